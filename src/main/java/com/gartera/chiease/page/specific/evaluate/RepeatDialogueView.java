/*
 * Shows a dialogue question as a column of speaker bubbles, with one indicator dot per allowed
 * repeat, and plays the bubbles in order. A round starts from onRelease when autoPlay is set, or
 * from a tap on the bubble column. startRound resets the index, then playNextBubble expands one
 * bubble at a time, and expanding a bubble asks the host to load that turn's audio. onTimeout
 * starts the current bubble's progress ring for the given duration, and onShow ends it and
 * schedules the next bubble one second later. The playing flag, currentIndex and repeatCount carry
 * a round's state between these callbacks.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.lib.bind.BindView;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.BubbleLeftBinding;
import com.gartera.chiease.binding.RingProgressBinding2;
import com.gartera.chiease.binding.ScrollContentBinding;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.view.RingProgressView;

import app.res.image.loader.ImageLoader2;

import java.util.ArrayList;

/** Plays a dialogue bubble by bubble, repeated up to the question's repeat count. */
public class RepeatDialogueView extends QuestionModeBase {

    private ScrollContentBinding binding;
    private final ArrayList<BubbleHolder> bubbles = new ArrayList<>();
    /**
     * True from startRound until playNextBubble steps past the last bubble. It stops a second
     * round from starting mid-round and gates onTimeout and onShow.
     */
    private boolean playing;
    /**
     * Rounds started so far. startRound stops once this reaches the question's repeat times, and
     * updateRepeatIndicators lights this many dots.
     */
    private int repeatCount = 0;
    /**
     * Index of the bubble now playing: -1 before the first bubble of a round, and bubbles.size()
     * once the round has ended.
     */
    private int currentIndex = -1;
    /**
     * When false, onRelease only expands the first bubble without loading audio, so playback waits
     * for a tap.
     */
    private boolean autoPlay = true;

    public RepeatDialogueView(EvaluateHost host, boolean autoPlay) {
        super(host);
        this.autoPlay = autoPlay;
    }

    private void onStemClick(View view) {
        startRound();
    }

    private void scrollToBubble(BubbleHolder holder) {
        binding.scrollView.smoothScrollTo(0, holder.getScrollTop());
    }

    /**
     * Advances to the next bubble and activates it, which loads its audio, or finishes at once and
     * chains on after one second when the turn has no audio. While the host is locked it returns
     * without touching currentIndex.
     */
    private void playNextBubble() {
        if (host.locked) {
            return;
        }
        // The previous bubble is collapsed only when another bubble follows, so the last bubble
        // stays expanded after a round ends; startRound collapses it when the next round begins.
        if (currentIndex >= 0 && currentIndex + 1 < bubbles.size()) {
            bubbles.get(currentIndex).setActive(false);
        }
        currentIndex++;
        // Stepping past the last bubble ends the round, which lets startRound run again.
        if (currentIndex >= bubbles.size()) {
            playing = false;
            return;
        }
        BubbleHolder holder = bubbles.get(currentIndex);
        holder.setActive(true);
        // The scroll is posted with a short delay instead of running straight after setActive
        // requested the resize.
        handler.postDelayed(() -> scrollToBubble(holder), 50);
    }

    /**
     * Starts one playback round from the first bubble. It refuses while locked, without a dialogue
     * session, during a round, when host.isReady() is true, or at the repeat limit; with repeat
     * times 2, a third call returns without changes.
     */
    private void startRound() {
        if (host.locked || question.getStem() == null || question.getStem().getSession() == null) {
            return;
        }
        if (playing || host.isReady() || repeatCount >= question.getRepeatTimes()) {
            return;
        }
        repeatCount++;
        // The counter is raised before the dots are updated, so the first round lights the first
        // dot.
        updateRepeatIndicators();
        playing = true;
        currentIndex = -1;
        binding.scrollView.scrollTo(0, 0);
        // From the second round on, the previous round's last bubble is still expanded (see
        // playNextBubble) and is collapsed here.
        if (repeatCount > 1) {
            bubbles.get(bubbles.size() - 1).setActive(false);
        }
        playNextBubble();
    }

    /**
     * Builds the content: description and stem texts, each hidden when empty, one dot per repeat,
     * and one bubble per speaker turn in session order. Once the text or dot row has been laid
     * out, it sizes the host's bottom scroll area.
     */
    @Override
    public void inflateView(LayoutInflater inflater, ConstraintLayout parent) {
        binding = ScrollContentBinding.inflateInto(inflater, parent);
        if (TextUtils.isEmpty(question.getQuestionDesc().getValue())) {
            binding.secondText.setVisibility(View.GONE);
        } else {
            binding.secondText.setText(question.getQuestionDesc().getValue());
        }
        if (question.getStem() == null || TextUtils.isEmpty(question.getStem().getText())) {
            binding.firstText.setVisibility(View.GONE);
        } else {
            EvaluateHost.bindMatchupText(binding.firstText, question.getStem(), null);
        }
        if (question.getRepeatTimes() > 0) {
            for (int i = 0; i < question.getRepeatTimes(); i++) {
                View dot = new View(inflater.getContext());
                dot.setBackgroundResource(R.drawable.music_wave_dot);
                // Width 0 with weight 1 and height -1 (match parent) gives every dot an equal
                // share of the row; dots after the first get a 2 dp gap on their left.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
                lp.weight = 1;
                if (i > 0) {
                    lp.leftMargin = DensityUtil.dpToPx(2);
                }
                binding.secondLayout.addView(dot, lp);
            }
        }
        if (question.getStem() != null && question.getStem().getSession() != null) {
            for (ExerciseQuestion.Speaker turn : question.getStem().getSession()) {
                // The holder inflates its layout straight into firstLayout, so list order and
                // on-screen order match.
                BubbleHolder holder = new BubbleHolder(inflater, binding.firstLayout, turn);
                holder.bindItem(inflater.getContext(), 0, turn);
                bubbles.add(holder);
            }
        }
        // A tap anywhere on the bubble column starts a round, subject to startRound's guards.
        binding.firstLayout.setOnClickListener(this::onStemClick);
        binding.scrollView.setNestedScrollingEnabled(false);
        // Height is read from the stem text when it is shown, otherwise from the dot row.
        View heightSource = binding.firstText.getVisibility() == View.VISIBLE ? binding.firstText : binding.secondLayout;
        ViewUtils.attachLayoutListener(heightSource, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View watched) {
                if (watched.getHeight() > 0) {
                    // The bottom scroll is at least 35% of the screen height, raised to the bottom
                    // of the dot row if that is lower, then capped at the parent's height. A 2000
                    // px screen gives 700; with the dot row ending at 800 in a 1500 px parent, the
                    // result is 800.
                    int dialogHeight = parent.getResources().getDisplayMetrics().heightPixels * 35 / 100;
                    int maxHeight = Math.max(dialogHeight, binding.secondLayout.getTop() + binding.secondLayout.getHeight());
                    host.binding.bottomScroll.getLayoutParams().height = Math.min(parent.getHeight(), maxHeight);
                    host.binding.bottomScroll.requestLayout();
                    return true;
                }
                // The watched view has no height yet, so nothing is applied.
                return false;
            }
        });
    }

    /**
     * Starts the ring on the playing bubble, filling over the given duration. It is ignored when
     * no round is running or the index is out of range, as before the first or after the last
     * bubble.
     */
    @Override
    public void onTimeout(long duration) {
        if (!playing || currentIndex < 0 || currentIndex >= bubbles.size()) {
            return;
        }
        bubbles.get(currentIndex).startProgress(duration);
    }

    /**
     * Ends the current bubble's progress, which also schedules the next bubble; the same guards as
     * onTimeout apply.
     */
    @Override
    public void onShow() {
        if (!playing || currentIndex < 0 || currentIndex >= bubbles.size()) {
            return;
        }
        bubbles.get(currentIndex).finishProgress();
    }

    /**
     * With autoPlay a round starts at once. Otherwise the first bubble is only expanded, and
     * passing false means no audio is loaded and no chaining begins.
     */
    @Override
    public void onRelease() {
        if (autoPlay) {
            startRound();
            return;
        }
        if (!bubbles.isEmpty()) {
            BubbleHolder first = bubbles.get(0);
            first.applyState(true, false);
        }
    }

    /**
     * Selects the first repeatCount dots and clears the rest; with 3 repeats after the second
     * round, dots 0 and 1 are selected. It is skipped when the question allows no repeats.
     */
    public void updateRepeatIndicators() {
        if (question.getRepeatTimes() <= 0 || repeatCount > question.getRepeatTimes()) {
            return;
        }
        for (int i = 0; i < binding.secondLayout.getChildCount(); i++) {
            binding.secondLayout.getChildAt(i).setSelected(i < repeatCount);
        }
    }

    /** One speaker turn: avatar, expanding bubble, play arrow and progress ring. */
    private class BubbleHolder extends ItemListAdapter.BindingViewHolder<ExerciseQuestion.Speaker> {

        @BindView(R.id.sub_layout)
        View bubbleView;
        @BindView(R.id.avatar)
        ImageView avatarView;
        @BindView(R.id.play)
        ImageView playView;
        @BindView(com.umeng.lib.R.id.progress_circular)
        RingProgressView progressView;
        ExerciseQuestion.Speaker turn;
        /**
         * Expanded and collapsed bubble sizes in pixels, switched by applyState.
         */
        int maxWidth = DensityUtil.dpToPx(180), maxHeight = DensityUtil.dpToPx(70);
        int minWidth = DensityUtil.dpToPx(79), minHeight = DensityUtil.dpToPx(33);
        /**
         * Gap kept above a bubble when scrolling to it.
         */
        int scrollOffset = DensityUtil.dpToPx(22);
        /**
         * Kept so applyState can change the bubble size in place and then request a layout.
         */
        ViewGroup.LayoutParams bubbleParams;
        /**
         * Frame animation on the play icon, run while the progress ring fills.
         */
        AnimationDrawable playDrawable;

        /**
         * Left-side turns use the left bubble layout and others the ring progress layout; either
         * is attached to parent when inflated.
         */
        public BubbleHolder(LayoutInflater inflater, ViewGroup parent, ExerciseQuestion.Speaker turn) {
            super(turn.isLeft() ? BubbleLeftBinding.inflate(inflater, parent, true) : RingProgressBinding2.inflate(inflater, parent, true), null);
            this.turn = turn;
            ViewBinder.bindView(this, itemView);
            bubbleParams = bubbleView.getLayoutParams();
            playDrawable = (AnimationDrawable) playView.getDrawable();
        }

        private void onAngleUpdate(ValueAnimator animator) {
            float angle = (float) animator.getAnimatedValue();
            progressView.setAngle(angle);
        }

        /**
         * Loads the avatar when one is given, using the header icon as placeholder, and starts the
         * bubble collapsed.
         */
        @Override
        public void bindItem(Context context, int position, ExerciseQuestion.Speaker item) {
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoader2.load(item.getAvatar(), avatarView, R.drawable.icon_header);
            }
            setActive(false);
        }

        /**
         * Leaves a 22 dp margin above the bubble; at 3x density, a bubble with top 100 px scrolls
         * to 34.
         */
        int getScrollTop() {
            return itemView.getTop() - scrollOffset;
        }

        /**
         * Turns the ring from 0 to 360 degrees at constant speed over totalTime milliseconds, so
         * for 3000 ms it reaches 120 degrees after one second. The host tracks the animator until
         * it ends.
         */
        void startProgress(long totalTime) {
            playDrawable.start();
            progressView.setVisibility(View.VISIBLE);
            progressView.setAngle(0);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(totalTime);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this::onAngleUpdate);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    host.untrackAnimator(animation);
                }
            });
            animator.start();
            host.trackAnimator(animator);
        }

        /**
         * Stops the play icon on its first frame and hides the ring. Unless the host is locked, it
         * then calls playNextBubble one second later, which sets the pause between turns.
         */
        void finishProgress() {
            playDrawable.stop();
            playDrawable.selectDrawable(0);
            progressView.setVisibility(View.GONE);
            if (!host.locked) {
                handler.postDelayed(RepeatDialogueView.this::playNextBubble, 1000);
            }
        }

        void setActive(boolean active) {
            applyState(active, active);
        }

        /**
         * Sets size, selection and icon visibility for the state. Only when both flags are true
         * does it load the turn's audio, or finish at once for a turn without audio so the round
         * still moves on.
         */
        void applyState(boolean active, boolean autoPlaysAudio) {
            bubbleParams.width = active ? maxWidth : minWidth;
            bubbleParams.height = active ? maxHeight : minHeight;
            bubbleView.requestLayout();
            bubbleView.setSelected(active);
            playView.setVisibility(active ? View.VISIBLE : View.GONE);
            progressView.setVisibility(active ? View.VISIBLE : View.GONE);
            if (active && autoPlaysAudio) {
                if (!TextUtils.isEmpty(turn.getAudio())) {
                    host.load(turn.getAudio(), true);
                } else {
                    finishProgress();
                }
            }
        }
    }
}
