/*
 * Lists the sections of a lesson, followed by one extra footer row that reports how far the lesson
 * has progressed. Both holder types extend IndexedHolder, which labels each row "n/total", where
 * total counts sections only. ItemHolder shows a section's text with tappable word spans, its
 * dialect line, coins, a star score and the user's recording. It reports clicks through the shared
 * itemClickListener, using action 1 for a tapped word, with the word text, and action 2 for play.
 * Methods such as showResult, showUserRecording and setProgressAngle let the caller update a bound
 * row in place.
 */
package com.gartera.chiease.page.dub.lesson;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.PressableSpan;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.util.TokenParser;
import com.gartera.chiease.view.RingProgressView;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;

import org.wltea.analyzer.core.Lexeme;

public class LessonAdapter extends ItemListAdapter<Section> {

    public LessonAdapter(Context context) {
        super(context);
    }

    /**
     * Adds one row for the footer, e.g. 5 sections give 6 rows and position 5 is the footer.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= super.getItemCount() ? 1 : 0;
    }

    /**
     * The footer position has no section, so callers and FooterHolder.bindItem receive null there.
     */
    @Override
    public Section getItem(int position) {
        return position >= super.getItemCount() ? null : super.getItem(position);
    }

    /**
     * View type 0, a section, gets the lesson item layout; view type 1, the footer, gets the
     * next-lesson layout.
     */
    @Override
    public IndexedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ItemHolder(inflater.inflate(R.layout.lesson_item, parent, false), itemClickListener);
        } else {
            return new FooterHolder(inflater.inflate(R.layout.layout_next_lesson, parent, false), itemClickListener);
        }
    }

    public class FooterHolder extends IndexedHolder {
        private @BindView(R.id.title)
        TextView title;
        private @BindView(R.id.tip)
        TextView tip;
        private @BindView(R.id.image)
        ImageView image;

        FooterHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }

        @Override
        public void bindItem(Context mContext, int position, Section item) {
            super.bindItem(mContext, position, item);
        }

        /**
         * When remaining equals maxOrder, the footer switches to a completion image and texts;
         * otherwise the tip shows maxOrder minus remaining, e.g. 10 and 7 give 3.
         */
        public void updateRemaining(int remaining, int maxOrder) {
            if (remaining == maxOrder) {
                image.setImageResource(R.drawable.ic_pub_good_1);
                title.setText(R.string.good_done);
                tip.setText(R.string.look_forward_next);
            } else {
                tip.setText(StringUtils.replacePlaceholders(tip.getContext().getString(R.string.keep_going_to_finish), maxOrder - remaining));
            }
        }

    }

    public class ItemHolder extends IndexedHolder {
        private @BindView(R.id.flag)
        View flag;
        private @BindView(R.id.avatar)
        ImageView avatar;
        private @BindView(R.id.play)
        ImageView play;
        private @BindView(R.id.star1)
        ImageView star1;
        private @BindView(R.id.star2)
        ImageView star2;
        private @BindView(R.id.star3)
        ImageView star3;
        private @BindView(R.id.chinese)
        TextView chinese;
        private @BindView(R.id.dialect)
        TextView dialect;
        private @BindView(R.id.coin)
        TextView coin;
        private @BindView(R.id.original)
        TextView original;
        private @BindView(R.id.recording)
        TextView recording;
        private @BindView(R.id.progress)
        RingProgressView progress;
        private String chineseText;
        /**
         * Rebuilt on every bind by applyChineseSpans; showScore does nothing while it is still
         * null.
         */
        private SpannableStringBuilder spannedText;
        /**
         * The play icon, recording text and recording color are captured from the inflated layout
         * on the first bind. They are restored for rows without a recording, because a recycled
         * holder otherwise keeps the previous row's recording state.
         */
        private boolean defaultsSaved;
        private Drawable defaultPlay;
        private CharSequence defaultRecording;
        private ColorStateList defaultRecordingColor;

        ItemHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }

        /**
         * Action code 2 tells the listener that the play button for this row's recording was
         * tapped.
         */
        private void onPlayClick(View view) {
            if (LessonAdapter.this.itemClickListener != null) {
                LessonAdapter.this.itemClickListener.onItemClick(itemView, position, 2);
            }
        }

        @Override
        public void bindItem(Context mContext, int position, Section item) {
            super.bindItem(mContext, position, item);
            if (!defaultsSaved) {
                defaultsSaved = true;
                defaultPlay = play.getDrawable();
                defaultRecording = recording.getText();
                defaultRecordingColor = recording.getTextColors();
            }
            flag.setVisibility(item.isDubbed() ? View.VISIBLE : View.GONE);
            chinese.setText(this.chineseText = item.getChinese());
            String dia = item.getDialect();
            // The dialect line is hidden when it is empty or identical to the Chinese text.
            if (chineseText.equals(dia) || TextUtils.isEmpty(dia)) {
                dialect.setVisibility(View.GONE);
            } else {
                dialect.setVisibility(View.VISIBLE);
                dialect.setText(dia);
            }
            // The duration is in milliseconds and is shown in seconds with one decimal, e.g. 1500
            // becomes "1.5s".
            original.setText(StringUtils.replacePlaceholders(mContext.getString(R.string.origin_sound), String.format("%.1fs", item.getDuration() / 1000f)));

            // This must run before showScore below, since showScore returns early while
            // spannedText is null.
            applyChineseSpans();

            showCoin(item);
            if (item.getResult() != null) {
                // Rebinding shows the stored score without the star animation.
                showScore(item.getResult(), true, false);
            } else {
                star1.setImageResource(R.drawable.ic_star_empty);
                star2.setImageResource(R.drawable.ic_star_empty);
                star3.setImageResource(R.drawable.ic_star_empty);
            }
            if (!TextUtils.isEmpty(item.getUserSound())) {
                showUserRecording(item.getUserSound());
            } else {
                play.setImageDrawable(defaultPlay);
                play.setOnClickListener(null);
                recording.setText(defaultRecording);
                recording.setTextColor(defaultRecordingColor);
            }
            // Clears any progress ring left over from a previous use of this recycled holder.
            progress.setAngle(0);
        }

        public Point getCoinLocation() {
            // getRight and getTop are relative to the coin view's parent, so the point is in the
            // parent's coordinates, not the screen's.
            return new Point(coin.getRight(), coin.getTop());
        }

        public void setProgressAngle(float angle) {
            // The angle is a fraction of a full turn, e.g. 0.25 becomes 90 degrees.
            this.progress.setAngle(360 * angle);
        }

        public void showCoin(Section item) {
            // When the user's coins equal the section's coins, a success text is shown; otherwise
            // the get_coin text is shown with its "①" replaced by the coin value.
            if (item.getUserCoin() == item.getCoin()) {
                coin.setText(R.string.success_add);
            } else {
                String coinText = LessonAdapter.this.context.getString(R.string.get_coin);
                // The index is taken before the replacement, so the colored, enlarged span covers
                // exactly the inserted number, e.g. a value of 15 spans two characters starting
                // where "①" was.
                int start = coinText.indexOf("①");
                String coinVal = String.valueOf(item.getCoin());
                coinText = coinText.replace("①", coinVal);
                SpannableStringBuilder span = new SpannableStringBuilder(coinText);
                span.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), start, start + coinVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(1.1f), start, start + coinVal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                coin.setText(span, TextView.BufferType.SPANNABLE);
            }
        }

        private void applyChineseSpans() {
            spannedText = new SpannableStringBuilder(chineseText);
            // Each token from TokenParser becomes a pressable span; tapping it reports action 1
            // together with the token's text.
            for (final Lexeme token : TokenParser.tokenize(chineseText)) {
                PressableSpan span = new PressableSpan(chinese.getCurrentTextColor(), AppConstants.themeColorThree) {
                    @Override
                    public void onClick(View widget) {
                        if (LessonAdapter.this.itemClickListener != null) {
                            LessonAdapter.this.itemClickListener.onItemClick(itemView, position, 1, token.getLexemeText());
                        }
                    }
                };
                // Token begin and end positions index into chineseText, which is the same text
                // spannedText was built from.
                spannedText.setSpan(span, token.getBeginPosition(), token.getEndPosition(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            chinese.setText(spannedText, TextView.BufferType.SPANNABLE);
            // Installs the movement method supplied by PressableSpan so that taps on the text
            // reach the spans.
            chinese.setMovementMethod(PressableSpan.getMovementMethod());
        }

        /**
         * The avatar is loaded only when a user is logged in and has a non-empty avatar. The play
         * button is returned so the caller can work with it.
         */
        public View showUserRecording(String recordPath) {
            if (!TextUtils.isEmpty(MyApplication.isLoggedIn() ? MyApplication.getUser().getAvatar() : null))
                ImageLoader2.load(MyApplication.getUser().getAvatar(), avatar);
            play.setImageResource(R.drawable.ic_play_2);
            play.setOnClickListener(this::onPlayClick);

            recording.setTextColor(AppConstants.themeColorTwo);
            // The duration is read from the recording file on every call.
            long length = SpeechEvalManager.getAudioDurationMs(recordPath, false);
            recording.setText(StringUtils.replacePlaceholders(recording.getContext().getString(R.string.duration_of_self), String.format("%.1fs", length / 1000f)));
            return play;
        }

        /**
         * Only acts when hasUserSound is true: it shows the dubbed flag, resets all three stars to
         * empty and then fills them by score.
         */
        private void showScore(Result resultStr, boolean hasUserSound, boolean animate) {
            if (spannedText == null) return;

            if (hasUserSound) {
                flag.setVisibility(View.VISIBLE);

                ArrayList<ImageView> starTrumpets = new ArrayList<>();
                // The score is truncated, so 79.9 becomes 79 and earns one star, not two.
                int score = (int) resultStr.total_score;

                star1.setImageResource(R.drawable.ic_star_empty);
                star2.setImageResource(R.drawable.ic_star_empty);
                star3.setImageResource(R.drawable.ic_star_empty);

                // The thresholds add up: a score of 85 fills star1 and star2; 90 or more fills all
                // three.
                if (score >= 70) {
                    star1.setImageResource(R.drawable.ic_star_full);
                    starTrumpets.add(star1);
                }
                if (score >= 80) {
                    star2.setImageResource(R.drawable.ic_star_full);
                    starTrumpets.add(star2);
                }
                if (score >= 90) {
                    star3.setImageResource(R.drawable.ic_star_full);
                    starTrumpets.add(star3);
                }
                // Only the filled stars scale from 0 to 1 over 300 ms; the overshoot briefly
                // enlarges them past full size before they settle.
                if (animate && starTrumpets.size() > 0) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
                    animator.setInterpolator(new OvershootInterpolator());
                    animator.addUpdateListener(animation -> {
                        float evAnim = (float) animation.getAnimatedValue();
                        for (ImageView imageView : starTrumpets) {
                            imageView.setScaleX(evAnim);
                            imageView.setScaleY(evAnim);
                        }
                    });
                    animator.start();
                }
            }
        }

        public void showResult(Result resultStr, boolean hasUserSound) {
            showScore(resultStr, hasUserSound, true);
        }
    }

    /**
     * Base holder for both row types; it shows the 1-based index over the section count and keeps
     * the position for click callbacks.
     */
    public class IndexedHolder extends BindingViewHolder<Section> {
        private @BindView(R.id.index)
        TextView index;
        protected int position;

        IndexedHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }


        @Override
        public void bindItem(Context mContext, int position, Section item) {
            this.position = position;
            SpannableStringBuilder span = new SpannableStringBuilder(String.valueOf(position + 1));
            span.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(1.15f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LessonAdapter.super.getItemCount() skips the footer added by this adapter, so with 5
            // sections position 2 reads "3/5".
            span.append('/').append(String.valueOf(LessonAdapter.super.getItemCount()));
            index.setText(span, TextView.BufferType.SPANNABLE);
        }
    }
}
