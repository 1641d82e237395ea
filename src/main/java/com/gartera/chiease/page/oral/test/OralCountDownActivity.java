/*
 * Shows a three-second count-down before an oral test and lets the learner choose the test mode
 * during it. onCreate reads the lesson from the intent and calls initModeState, which starts the
 * count-down and decides from the lesson's sections whether a mode switch is offered.
 * startCountDown runs a ValueAnimator whose updates shrink the ring and swap digit images. When it
 * ends without being cancelled, it closes this screen and opens OralTestActivity with the mode
 * selected at that moment, and switching the mode restarts the count from three.
 */
package com.gartera.chiease.page.oral.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.page.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class OralCountDownActivity extends BaseActivity {
    private Lesson testData;

    /**
     * Digit images indexed by seconds left minus one; index 2, the three, is shown first.
     */
    private int[] numberImages = {R.drawable.number_1, R.drawable.number_2, R.drawable.number_3};
    private int currentNumberIndex = 2;
    @BindView(2131362079)
    private RingView ringView;
    @BindView(2131362125)
    private ImageView numberView;
    private ValueAnimator countDownAnimator;


    /**
     * 1 selects the line mode and 2 the voice-wave mode; the value is passed to the test screen as
     * its start mode.
     */
    private int currentMode;
    @BindView(2131363042)
    private TextView modeView;

    @BindView(2131363197)
    private TextView switchView;
    /**
     * True when the lesson's conversation sections use more than one role; only then can the mode
     * be switched.
     */
    private boolean conversationMode;

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.qmui_config_color_perple);
    }


    /**
     * The lesson is read back in onCreate with getSerializableExtra under the same key.
     */
    public static void start(Context context, Lesson data) {
        Intent intent = new Intent(context, OralCountDownActivity.class);
        intent.putExtra("param_data", data);
        context.startActivity(intent);
    }

    private void initModeState() {
        // The mode set below is read only when the animation ends three seconds later, so setting
        // it after starting still takes effect.
        startCountDown();

        // Keys are roles, so the map size counts distinct roles; e.g. sections spoken by A, B, A
        // give size 2, which turns on conversation mode with mode 2 preselected.
        Map<String, Boolean> map = new HashMap<>();
        for (Section section : testData.getSections()) {
            if (section.isConversation()) {
                map.put(section.getRole(), true);
            }
        }

        this.conversationMode = map.size() > 1;
        this.currentMode = conversationMode ? 2 : 1;

        // With a single role the switch becomes a plain label and clickSwitch ignores clicks on
        // it.
        if (!conversationMode) {
            this.switchView.setBackground(null);
            this.switchView.setText(R.string.only_role_play);
            this.modeView.setText(R.string.line_mode);
        }

    }

    private void updateRing(ValueAnimator animation) {
        int angle = (int) animation.getAnimatedValue();
        // 更新圆环角度
        ringView.setSweepAngle(angle);

        // 根据剩余时间更新数字图片
        int progress = angle / 120; // 每120度（1秒）切换一张
        if (progress < numberImages.length && progress != currentNumberIndex) {
            currentNumberIndex = progress;
            numberView.setImageResource(numberImages[currentNumberIndex]);
        }
    }

    private void startCountDown() {
        if (countDownAnimator != null && countDownAnimator.isRunning()) {
            countDownAnimator.cancel();
        }

        // Resetting to the three keeps the digit in step with a full ring when the count-down
        // restarts.
        currentNumberIndex = 2;
        numberView.setImageResource(numberImages[currentNumberIndex]);

        countDownAnimator = ValueAnimator.ofInt(360, 0);
        countDownAnimator.setDuration(3000);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.addUpdateListener(this::updateRing);
        countDownAnimator.addListener(new AnimatorListenerAdapter() {
            // Each start gets a fresh listener, so cancelling an old animator never opens the
            // test; Android calls onAnimationEnd after onAnimationCancel, which is why the flag is
            // checked there.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finish();
                    OralTestActivity.start(OralCountDownActivity.this, testData, currentMode);
                }
            }
        });
        countDownAnimator.start();
    }

    @OnViewClick(2131363197)
    private void clickSwitch() {
        if (!conversationMode) {
            return;
        }
        // Toggles between 1 and 2 and restarts the count, giving three full seconds in the new
        // mode.
        currentMode = currentMode == 1 ? 2 : 1;
        modeView.setText(currentMode == 1 ? R.string.line_mode : R.string.voice_wave_mode);
        switchView.setText(currentMode == 1 ? 2131887942 : 2131887943);

        startCountDown();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling sets the listener's flag so the test screen is not opened after leaving.
        if (countDownAnimator.isRunning()) {
            countDownAnimator.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        testData = (Lesson) getIntent().getSerializableExtra("param_data");

        setContentView(R.layout.ac_oral_count_down);
        initModeState();
    }
}
