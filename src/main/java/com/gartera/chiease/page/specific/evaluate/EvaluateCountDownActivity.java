/*
 * Shows a three-second ring count-down with numbered images, then closes and reports to the caller
 * through its result. When no degree is stored, startCountDown hides the page and shows
 * LevelPickerDialog first; a choice sets RESULT_FIRST_USER with a param_id start level and starts
 * the ring, while backing out sets RESULT_CANCELED. updateFrame drives the ring angle and image
 * from the animator, and loginRequired keeps the animation's end from replacing the picked result
 * with RESULT_OK.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.common.lib.bind.BindView;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.oral.test.RingView;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;

/**
 * @deprecated 水平测试的开始倒数页面
 */
@Deprecated
public class EvaluateCountDownActivity extends BaseActivity {
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.ringView)
    private RingView ringView;
    @BindView(R.id.numberView)
    private ImageView numberView;
    private static final int[] frameImages = new int[]{R.drawable.round_number_1, R.drawable.round_number_2, R.drawable.round_number_3};
    private ValueAnimator animator;
    /**
     * Index into frameImages, starting at the last image; updateFrame swaps the image only when
     * the index changes.
     */
    private int currentFrame = frameImages.length - 1;

    private void startCountDown() {
        topBar.getDefaultLeftView().setImageResource(R.drawable.icon_close);
        currentFrame = frameImages.length - 1;
        numberView.setImageResource(frameImages[currentFrame]);
        // The angle runs from 360 down to 0 over three seconds at a steady rate.
        animator = ValueAnimator.ofInt(360, 0).setDuration(3_000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> updateFrame(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!loginRequired) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        });
        if (MyApplication.hasDegree()) {
            animator.start();
        } else {
            loginRequired = true;
            ViewGroup group = (ViewGroup) topBar.getParent();
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.GONE);
            }
            new LevelPickerDialog(this, (dialog, which) -> onLoginChoice(group, dialog, which)).show();
        }
    }

    private void updateFrame(ValueAnimator animator) {
        int angle = (int) animator.getAnimatedValue();
        ringView.setSweepAngle(angle);
        // Each 120 degrees is one image: 360 gives 3, out of range and skipped, 359 to 240 gives
        // 2, 239 to 120 gives 1 and below 120 gives 0; an angle of 200 shows frameImages[1].
        int index = angle / 120;
        if (index < frameImages.length && index != currentFrame) {
            currentFrame = index;
            numberView.setImageResource(frameImages[index]);
        }
    }

    private boolean loginRequired;

    private void onLoginChoice(ViewGroup group, DialogInterface dialog, int which) {
        // A negative choice is handled like back, which sets the cancel result.
        if (which < 0) {
            onBackPressed();
        } else {
            // Choice 2 maps to start level 4, 1 to 3 and any other to 1; the hidden children are
            // shown again before the ring starts.
            setResult(Activity.RESULT_FIRST_USER, new Intent().putExtra("param_id", which == 2 ? 4 : which == 1 ? 3 : 1));
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.VISIBLE);
            }
            animator.start();
        }
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EvaluateCountDownActivity.class), requestCode);
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before the page finishes so the caller receives it.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        setContentView(R.layout.activity_evaluate_count_down);
        startCountDown();
    }
}
