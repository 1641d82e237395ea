/*
 * Lays out a list of Section items as dubbing rows. onCreateViewHolder always builds a
 * DubLessonViewHolder. Its bindItem first lets DubIndexViewHolder draw the "n/total" counter and
 * save the position. It then fills the Chinese and dialect text, the duration, the coin reward,
 * the score stars and the user's recording state. Each holder caches the layout's default play
 * icon and recording label on its first bind, so recycled rows can be reset. Play taps go to the
 * adapter's itemClickListener with code 2, and the ring progress is driven from outside through
 * setProgressAngle.
 */
package com.gartera.chiease.page.dub.lesson;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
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
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.RingProgressView;

import java.util.ArrayList;

public class DubLessonAdapter extends ItemListAdapter<Section> {

    public DubLessonAdapter(Context context) {
        super(context);
    }

    @Override
    public DubIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DubLessonViewHolder(inflater.inflate(R.layout.listitem_dub_lesson, parent, false),
                itemClickListener);
    }

    /**
     * Draws the row counter and keeps the bound position for click callbacks made after binding.
     */
    public class DubIndexViewHolder extends BindingViewHolder<Section> {
        protected int position;
        @BindView(R.id.index)
        private TextView index;
        DubIndexViewHolder(View view, ItemListAdapter.ItemClickListener itemClickListener) {
            super(view, itemClickListener);
        }
        @Override
        public void bindItem(Context context, int position, Section item) {
            this.position = position;
            SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(position + 1));
            int length = ssb.length();
            // Only the one-based number gets the theme colour and 1.15x size. The spans are
            // exclusive at both ends, so the "/total" appended after them stays plain; for
            // position 2 in a list of 10 the text reads "3/10" with only "3" highlighted.
            ssb.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(1.15f), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append('/').append(String.valueOf(getItemCount()));
            index.setText(ssb, TextView.BufferType.SPANNABLE);
        }
    }

    public class DubLessonViewHolder extends DubIndexViewHolder {
        @BindView(R.id.flag)
        private View flag;
        @BindView(R.id.chinese)
        private TextView chinese;
        @BindView(R.id.dialect)
        private TextView dialect;
        @BindView(R.id.original)
        private TextView original;
        @BindView(R.id.avatar)
        private ImageView avatar;
        @BindView(R.id.play)
        private ImageView play;
        @BindView(R.id.recording)
        private TextView recording;
        @BindView(R.id.progress)
        private RingProgressView progress;
        @BindView(R.id.coin)
        private TextView coin;
        @BindView(R.id.star1)
        private ImageView star1;
        @BindView(R.id.star2)
        private ImageView star2;
        @BindView(R.id.star3)
        private ImageView star3;
        private String chineseText;
        /**
         * Set on the first bind, after the layout's own play icon and recording label have been
         * captured for the else branch below to restore.
         */
        private boolean defaultsSaved;
        private Drawable defaultPlayIcon;
        private CharSequence defaultRecordingText;
        private ColorStateList defaultRecordingColors;

        DubLessonViewHolder(View view, ItemListAdapter.ItemClickListener itemClickListener) {
            super(view, itemClickListener);
        }

        @Override
        public void bindItem(Context context, int position, Section item) {
            super.bindItem(context, position, item);
            flag.setVisibility(View.GONE);
            chineseText = item.getChinese();
            chinese.setText(chineseText);
            String dialectText = item.getDialect();
            // The dialect line is hidden when it is empty or identical to the Chinese text, so it
            // only appears when it differs.
            if (chineseText.equals(dialectText) || TextUtils.isEmpty(dialectText)) {
                dialect.setVisibility(View.GONE);
            } else {
                dialect.setVisibility(View.VISIBLE);
                dialect.setText(dialectText);
            }
            // The section duration is in milliseconds and shown with one decimal, e.g. 3200
            // becomes "3.2s".
            original.setText(StringUtils.replacePlaceholders(context.getString(R.string.und88), String.format("%.1fs", item.getDuration() / 1000f)));
            // coin
            showCoin(item);
            // updateStars empties the stars first, so a row without a score shows none. They are
            // not animated on bind.
            updateStars(item.getScore(), true, false);
            // The defaults must be captured before showUserSound can swap the icon and label;
            // otherwise a holder first bound to a recorded row would store the pause icon as its
            // default.
            if (!defaultsSaved) {
                defaultsSaved = true;
                defaultPlayIcon = play.getDrawable();
                defaultRecordingText = recording.getText();
                defaultRecordingColors = recording.getTextColors();
            }
            if (!TextUtils.isEmpty(item.getUserSound())) {
                showUserSound(item.getUserSound());
            } else {
                // Restoring the cached defaults and dropping the click listener undoes what
                // showUserSound did if this recycled holder last showed a recorded row.
                play.setImageDrawable(defaultPlayIcon);
                play.setOnClickListener(null);
                recording.setText(defaultRecordingText);
                recording.setTextColor(defaultRecordingColors);
            }
            // Resets any ring progress left over from the row this holder showed before.
            progress.setAngle(0f);
        }

        /**
         * Takes a fraction of a full turn: 0.25 draws 90 degrees and 1 a full ring.
         */
        public void setProgressAngle(float angle) {
            progress.setAngle(360f * angle);
        }

        public void showCoin(Section item) {
            // When the user's coins for this section equal its reward, a fixed label replaces the
            // reward text.
            if (item.getUserCoin() == item.getCoin()) {
                coin.setText(R.string.ihave1);
            } else {
                String coinDesc = DubLessonAdapter.this.context.getString(R.string.getcion1);
                // \u2460 marks where the coin count is inserted and highlighted
                int index = coinDesc.indexOf('\u2460');
                String coinStr = String.valueOf(item.getCoin());
                coinDesc = coinDesc.replace("\u2460", coinStr);
                SpannableStringBuilder ssb = new SpannableStringBuilder(coinDesc);
                // The spans cover exactly the inserted count; with a reward of 15 and the marker
                // at index 4, characters 4 and 5 are highlighted.
                ssb.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), index, index + coinStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new RelativeSizeSpan(1.1f), index, index + coinStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                coin.setText(ssb, TextView.BufferType.SPANNABLE);
            }
        }

        public void showUserSound(String userSound) {
            // The avatar loads only for a logged-in user who has one; otherwise the image view
            // keeps what it showed before.
            if (MyApplication.isLoggedIn() && !TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
                ImageLoader2.load(MyApplication.getUser().getAvatar(), avatar);
            }
            play.setImageResource(R.drawable.pause3);
            // The play button gets a click listener only on rows with a recording.
            play.setOnClickListener(this::onPlayClick);
            recording.setTextColor(AppConstants.themeColorTwo);
            // The label shows the length measured from the recorded audio itself, not the section
            // duration.
            long duration = SpeechEvalManager.getAudioDurationMs(userSound, false);
            recording.setText(StringUtils.replacePlaceholders(recording.getContext().getString(R.string.und20), String.format("%.1fs", duration / 1000f)));
        }

        /**
         * Reports the tap with the position saved at bind time and code 2, so the listener can
         * tell a play tap from other item clicks.
         */
        private void onPlayClick(View view) {
            if (DubLessonAdapter.this.itemClickListener != null) {
                DubLessonAdapter.this.itemClickListener.onItemClick(itemView, position, 2);
            }
        }

        /**
         * Scores of at least 70, 80 and 90 fill one, two and three stars; a score of 85 fills the
         * first two and leaves the third empty. With show false nothing changes.
         */
        private void updateStars(int score, boolean show, boolean animate) {
            if (show) {
                ArrayList<ImageView> items = new ArrayList<>();
                star1.setImageResource(R.drawable.star_empty);
                star2.setImageResource(R.drawable.star_empty);
                star3.setImageResource(R.drawable.star_empty);
                if (score >= 70) {
                    star1.setImageResource(R.drawable.star_full);
                    items.add(star1);
                }

                if (score >= 80) {
                    star2.setImageResource(R.drawable.star_full);
                    items.add(star2);
                }

                if (score >= 90) {
                    star3.setImageResource(R.drawable.star_full);
                    items.add(star3);
                }

                // Only the filled stars are animated, scaling from 0 to full size over 300 ms with
                // a slight overshoot; empty stars keep their current scale.
                if (animate && items.size() > 0) {
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
                    OvershootInterpolator interpolator = new OvershootInterpolator();
                    animator.setInterpolator(interpolator);
                    animator.addUpdateListener(animation -> {
                        float fraction = (float) animation.getAnimatedValue();
                        for (ImageView item : items) {
                            item.setScaleX(fraction);
                            item.setScaleY(fraction);
                        }
                    });
                    animator.start();
                }
            }
        }
    }
}
