/*
 * Shows a full-screen guide overlay with a dark scrim in place of the window's normal dimming. The
 * scrim has two transparent circles punched through it: one at topOffset and one near the bottom
 * of the screen. The guide text is placed 80dp below topOffset. While the dialog is shown, an
 * endlessly repeating animation bobs vg_feature1 up and down. Tapping anywhere or on the close
 * button dismisses the dialog, which also stops the animation.
 */
package com.gartera.chiease.page.dub.lesson;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.view.SingleInstanceDialog;

public class GuideDialog extends SingleInstanceDialog {

    private @BindView(R.id.vg_feature1)
    View vg_feature1;
    private @BindView(R.id.tv_text)
    View tv_text;

    private ValueAnimator animator;

    /**
     * Vertical pixel position given by the caller, used both for the text margin and as the top
     * edge of the upper hole in the scrim.
     */
    private int topOffset;

    public GuideDialog(Context context, int topOffset) {
        super(context);
        this.topOffset = topOffset;
    }

    private void onRootClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_guide, container, false);

        view.setOnClickListener(this::onRootClick);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        return view;
    }

    /**
     * Cancelling here stops the infinite animation started in onCreate, so it does not keep
     * running after the dialog is gone.
     */
    @Override
    public void dismiss() {
        animator.cancel();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // The system dimming is switched off so that only the scrim drawable darkens the
            // screen, which lets its holes show the content underneath.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawable(new ScrimDrawable(0x99000000));
        }
        // tv_text must already be bound when super.onCreate returns, and its parent must be a
        // RelativeLayout for this cast.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_text.getLayoutParams();
        lp.topMargin = topOffset + DensityUtil.dpToPx(80);
        tv_text.setLayoutParams(lp);
        startBounce();
    }

    private void startBounce() {
        // Moves vertically from 16dp above rest to rest over 1200 ms, reversing on each repeat,
        // with no repeat limit.
        animator = ObjectAnimator.ofFloat(vg_feature1, "translationY", -DensityUtil.dpToPx(16), 0).setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();

    }

    /**
     * Fills the window with its color, then clears two circles of radius 36dp centred horizontally
     * on the screen; the screen width and height are read once, when the drawable is created.
     */
    private class ScrimDrawable extends ColorDrawable {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int centerX = getContext().getResources().getDisplayMetrics().widthPixels / 2;
        private int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        private int holeRadius = DensityUtil.dpToPx(36);

        ScrimDrawable(int color) {
            super(color);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            paint.setColor(-1);
            // DST_OUT with an opaque paint erases whatever is already drawn inside each circle,
            // leaving a transparent hole instead of painting white.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // Placing the centre at topOffset plus the radius puts the circle's top edge exactly
            // at topOffset.
            canvas.drawCircle(centerX, topOffset + holeRadius, holeRadius, paint);
            // bottom button
            canvas.drawCircle(centerX, screenHeight - DensityUtil.dpToPx(44), holeRadius, paint);
        }
    }
}
