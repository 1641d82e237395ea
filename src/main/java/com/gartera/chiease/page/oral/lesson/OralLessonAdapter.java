/*
 * Turns a mixed list of lesson sections and plain title strings into three kinds of row:
 * image-and-text, conversation and title. getItemViewType picks the kind from each item's class
 * and conversation flag, and onCreateViewHolder maps that number to a holder. Section rows share
 * ItemViewHolder, which shows a progress label and reports row taps with the position stored as
 * the view tag. select and deselect switch a row between its expanded and collapsed look, and
 * subclasses extend both. Conversation rows also build tappable word spans with optional pinyin,
 * mask the translation and show coins, scores and evaluation colouring.
 */
package com.gartera.chiease.page.oral.lesson;

import android.content.Context;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.TouchableTextSpan;
import com.iflytek.ise.result.Result;

public class OralLessonAdapter extends ItemListAdapter<Object> {
    public OralLessonAdapter(Context context) {
        super(context);
    }

    @Override
    public BindingViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Each holder gets getItemCount() as it stands when the holder is created, and
            // ItemViewHolder uses it as the total only when a section's status is 0.
            return new ImageTextViewHolder(inflater.inflate(R.layout.item_oral_lesson_top, parent, false), getItemCount(), itemClickListener);
        } else if (viewType == 1) {
            return new ConversationViewHolder(inflater.inflate(R.layout.item_oral_lesson_item, parent, false), getItemCount(), itemClickListener);
        } else {
            return new TitleViewHolder(inflater.inflate(R.layout.item_summary_title, parent, false), itemClickListener);
        }
    }


    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        if (data instanceof Section) {
            return ((Section) data).isConversation() ? 1 : 0;
        } else {
            return 2;
        }
    }

    public static class ItemViewHolder extends BindingViewHolder<Section> {
        @BindView(R.id.indexView)
        private TextView index;
        /**
         * select sets this and deselect clears it; setPinyinVisible reads it to decide whether
         * rebuilt spans accept taps.
         */
        protected boolean selected;
        protected int position;
        protected int itemCount;
        protected ItemClickListener listener;

        public ItemViewHolder(View itemView, int itemCount, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.itemCount = itemCount;
            this.listener = itemClickListener;
            if (itemClickListener != null) {
                // The position comes from the tag set in bindItem; action code 0 marks a whole-row
                // tap, while word spans report code 1.
                itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, (Integer) v.getTag(), 0));
            }
        }

        @Override
        public void bindItem(Context context, int position, Section data) {
            this.position = position;
            itemView.setTag(position);
            // Status 0 shows position + 1 over itemCount; otherwise the low 8 bits are the shown
            // number and the higher bits the total. Example: status 0x0503 reads 3/5, and only the
            // 3 is coloured and enlarged because the spans are set before the append.
            int count = data.getStatus() == 0 ? (position + 1) : (data.getStatus() & 0xFF);
            SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(count));
            text.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(1.15f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append('/').append(String.valueOf(data.getStatus() == 0 ? itemCount : data.getStatus() >> 8));
            index.setText(text, TextView.BufferType.SPANNABLE);
        }

        public void deselect() {
            selected = false;
            index.setVisibility(View.GONE);
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.item_background));
        }

        /**
         * Does nothing here; ConversationViewHolder overrides it to hide its labels when width is
         * 0.
         */
        public void updateLabels(int width) {

        }

        public void select(View view) {
            selected = true;
            index.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.bg_blue_light));
        }

        public void setPinyinVisible(boolean pinyinVisible) {

        }
    }

    public static class ConversationViewHolder extends ItemViewHolder {

        @BindView(R.id.avatar)
        private ImageView avatar;
        @BindView(R.id.tag)
        private TextView tag;
        @BindView(R.id.dialect)
        private TextView dialect;
        @BindView(R.id.show)
        private TextView show;
        @BindView(R.id.chinese)
        private TextView chinese;
        @BindView(R.id.coin)
        private TextView coin;
        @BindView(R.id.score)
        private TextView score;
        @BindView(R.id.container)
        private ViewGroup container;
        private Section section;
        private SpannableStringBuilder highlightedText;
        private boolean showPinyin = true;
        /**
         * deselect removes this from the text view but keeps it here, so select can attach it
         * again.
         */
        private MovementMethod movementMethod;

        public ConversationViewHolder(View itemView, int itemCount, ItemClickListener itemClickListener) {
            super(itemView, itemCount, itemClickListener);
            dialect.setOnClickListener(view -> {
                // On a collapsed row, a tap on the translation is passed on as a row click, which
                // goes to the row click listener.
                if (container.getVisibility() == View.GONE) {
                    itemView.performClick();
                    return;
                }

                // The mask text itself is how the toggle knows the translation is hidden.
                if ("***".equals(dialect.getText().toString())) {
                    dialect.setText(section.getDialect());
                    dialect.setGravity(Gravity.LEFT);
                    show.setText(R.string.hide);
                } else {
                    maskDialect();
                }
            });
        }

        private void maskDialect() {
            dialect.setText("***");
            dialect.setGravity(Gravity.CENTER_HORIZONTAL);
            show.setText(R.string.show3);
        }

        private void buildChineseSpans() {
            String text = section.getChinese();
            String participle = section.getParticiple();
            String pinyin = section.getPinyin();
            // Wrapping the focus list and each word in commas makes contains match whole entries
            // only. Example: focus ab,cd becomes ,ab,cd, which contains ,cd, but not ,b,.
            String focus = "," + section.getFocus() + ",";
            highlightedText = new SpannableStringBuilder(text);
            if (!TextUtils.isEmpty(participle)) {
                String[] parts = participle.split(",");
                // Pinyin is matched to words by index; with pinyin hidden or absent, every span
                // gets a null reading.
                String[] pinyins = showPinyin && !TextUtils.isEmpty(pinyin) ? pinyin.split(",") : null;
                int index, start = 0;
                for (int i = 0; i < parts.length; i++) {
                    // Searching from the end of the previous match maps repeated words to
                    // successive occurrences. A word that is not found gets no span and leaves
                    // start unchanged, but its pinyin slot is still used up because i advances.
                    index = text.indexOf(parts[i], start);
                    if (index >= 0) {
                        String data = parts[i];
                        String py = pinyins != null && pinyins.length > i ? pinyins[i].trim() : null;
                        boolean focusItem = focus.contains("," + data + ",");
                        TouchableTextSpan span = new TouchableTextSpan(chinese, py) {
                            @Override
                            public void onClick(View view) {
                                // Only focus words report taps, with action code 1, the row
                                // position and the word itself.
                                if (focusItem && ConversationViewHolder.this.listener != null) {
                                    ConversationViewHolder.this.listener.onItemClick(ConversationViewHolder.this.itemView,
                                            ConversationViewHolder.this.position, 1, data);
                                }
                            }
                        };
                        if (focusItem) {
                            span.setUnderline(AppConstants.themeColorThree);
                        }
                        highlightedText.setSpan(span, index, index + data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = index + data.length();
                    }
                }
            }
            chinese.setText(highlightedText, TextView.BufferType.SPANNABLE);
            movementMethod = TouchableTextSpan.getMovementMethod(chinese.isTextSelectable());
            chinese.setMovementMethod(movementMethod);
        }

        @Override
        public void bindItem(Context context, int position, Section data) {
            super.bindItem(context, position, data);
            this.section = data;
            avatar.setImageResource(data.getRoleAvatar());
            // Plain text first; buildChineseSpans below replaces it with the spanned version.
            chinese.setText(data.getChinese());
            // Without a translation, the translation, tag and show toggle are hidden.
            if (TextUtils.isEmpty(data.getDialect())) {
                dialect.setVisibility(View.GONE);
                tag.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
            } else {
                dialect.setVisibility(View.VISIBLE);
                tag.setText(StringUtils.isEmpty(data.getAttributeName()) ? "" : data.getAttributeName());
                tag.setVisibility(TextUtils.isEmpty(tag.getText().toString()) ? View.GONE : View.VISIBLE);
            }

            showCoin(data);
            buildChineseSpans();
            // Every bind ends collapsed, which masks the translation and detaches span clicks; a
            // score badge appears only if the user has a recording.
            deselect();
            if (!TextUtils.isEmpty(data.getUserSound())) {
                showScore(data.getScore(), false);
            } else {
                score.setVisibility(View.GONE);
            }
        }

        @Override
        public void deselect() {
            super.deselect();
            // An Android view can have only one parent, so removing children here lets the view
            // added in select be placed in another row.
            container.removeAllViews();
            container.setVisibility(View.GONE);

            int textColor = chinese.getResources().getColor(R.color.text_secondary);
            chinese.setTextColor(textColor);
            dialect.setTextColor(textColor);
            dialect.setBackgroundResource(R.drawable.bg_oral_item);
            maskDialect();
            show.setVisibility(View.GONE);

            // Without a movement method, spans in a collapsed row receive no taps.
            chinese.setMovementMethod(null);
        }

        @Override
        public void updateLabels(int width) {
            // A width of 0 hides the translation and tag whatever their content.
            boolean hide = width == 0 || TextUtils.isEmpty(section.getDialect());
            dialect.setVisibility(hide ? View.GONE : View.VISIBLE);
            tag.setVisibility(hide || TextUtils.isEmpty(tag.getText().toString()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void select(View view) {
            super.select(view);
            container.setVisibility(View.VISIBLE);
            container.addView(view);
            chinese.setTextColor(AppConstants.themeColorSeven);
            dialect.setTextColor(0xFF555555);
            dialect.setBackgroundResource(R.drawable.bg_oral_item_selected);
            show.setVisibility(TextUtils.isEmpty(section.getDialect()) ? View.GONE : View.VISIBLE);
            chinese.setMovementMethod(movementMethod);
        }

        @Override
        public void setPinyinVisible(boolean visible) {
            this.showPinyin = visible;
            buildChineseSpans();
            // Rebuilding makes a new movement method, which is attached only while the row is
            // selected.
            chinese.setMovementMethod(selected ? movementMethod : null);
        }

        public Point getCoinPosition() {
            // getRight and getTop are relative to the coin label's parent, so the point is the
            // label's top-right corner in that parent.
            return new Point(coin.getRight(), coin.getTop());
        }

        public void showScore(int value, boolean withAnim) {
            score.setVisibility(View.VISIBLE);
            score.setText(String.valueOf(value));
            // Below 70 gets the bitter background and 70 or more the sweet one, so 69 is bitter
            // and 70 is sweet.
            score.setBackgroundResource(70 > value ? R.drawable.bg_bitter : R.drawable.bg_sweet);

            if (withAnim) {
                // Slides the badge in from one of its own widths to the right over 200 ms;
                // setFillBefore applies the start position before the first frame.
                TranslateAnimation slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
                slideInAnimation.setDuration(200);
                slideInAnimation.setFillBefore(true);
                score.startAnimation(slideInAnimation);
            }
        }

        public void showCoin(Section data) {
            if (data.getUserCoin() == data.getCoin()) {
                coin.setText(R.string.coin);
            } else {
                String str = itemView.getContext().getString(R.string.coins);
                // The coins string must contain the placeholder. Its index is taken before
                // replacement and stays valid because the value starts at that same position, so
                // the spans cover exactly the inserted digits of the first placeholder.
                int index = str.indexOf("①");
                String value = String.valueOf(data.getCoin());
                String replaced = str.replace("①", value);
                SpannableStringBuilder builder = new SpannableStringBuilder(replaced);
                builder.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), index, index + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(1.1f), index, index + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                coin.setText(builder, TextView.BufferType.SPANNABLE);
            }
        }

        public void showEvaluation(Result result, boolean showScore) {
            // Colouring is drawn over the spanned text from buildChineseSpans, and the five
            // colours are passed to SpeechEvalManager in this fixed order.
            if (highlightedText != null) {
                int[] colors = new int[]{AppConstants.themeColorSeven, AppConstants.themeColorSix, AppConstants.themeColorSix, AppConstants.themeColorFour, AppConstants.themeColorSix};
                chinese.setText(SpeechEvalManager.highlightResult(highlightedText, result, colors), TextView.BufferType.SPANNABLE);
                chinese.setMovementMethod(movementMethod);
            }

            if (showScore) {
                // The total score is truncated, so 84.9 shows as 84.
                showScore((int) result.total_score, true);
            }
        }
    }

    public static class TitleViewHolder extends BindingViewHolder<String> {
        @BindView(R.id.titleView)
        private TextView title;

        public TitleViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, null);
        }

        @Override
        public void bindItem(Context context, int position, String data) {
            title.setText(data);
        }
    }

    public static class ImageTextViewHolder extends ItemViewHolder {
        @BindView(R.id.imageView)
        private ImageView image;
        @BindView(R.id.textView)
        private TextView text;
        /**
         * Set during bind so that select knows whether there is an image to reveal.
         */
        boolean hasImage;

        public ImageTextViewHolder(View itemView, int itemCount, ItemClickListener itemClickListener) {
            super(itemView, itemCount, itemClickListener);
        }

        @Override
        public void bindItem(Context context, int position, Section data) {
            super.bindItem(context, position, data);
            if (!TextUtils.isEmpty(data.getImagePath())) {
                hasImage = true;
                ImageLoader2.load(data.getImagePath(), image);
            } else {
                hasImage = false;
                image.setVisibility(View.GONE);
            }
            text.setText(data.getContentMulti().getValue());
            // The image is loaded but deselect hides it; select shows it again when hasImage is
            // true.
            deselect();
        }

        @Override
        public void deselect() {
            super.deselect();
            image.setVisibility(View.GONE);
            // Collapsed rows show at most three lines, and select raises the limit to 999.
            text.setMaxLines(3);
        }

        @Override
        public void select(View view) {
            super.select(view);
            if (hasImage) {
                image.setVisibility(View.VISIBLE);
            }
            text.setMaxLines(999);
        }
    }
}
