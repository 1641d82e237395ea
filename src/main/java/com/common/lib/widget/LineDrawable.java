/*
 * Builds a thin filled rectangle of one colour, with intrinsic height DensityUtil.dpToPx(0.5f),
 * inset from the left and right edges of its bounds by InsetRectShape.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.common.lib.util.DensityUtil;

public class LineDrawable extends ShapeDrawable {

    public LineDrawable(int paddingLeft,int paddingRight, int color){
        super(new InsetRectShape(paddingLeft,paddingRight));
        getPaint().setColor(color);
        setIntrinsicHeight(DensityUtil.dpToPx(0.5f));
    }

    public LineDrawable(Context context,float paddingLeft,float paddingRight, int color){
        // The float paddings go through DensityUtil.dpToPx, and color is read as a colour resource
        // id.
        this(DensityUtil.dpToPx(paddingLeft), DensityUtil.dpToPx(paddingRight), context.getResources().getColor(color));
    }

    public static class InsetRectShape extends RectShape {
        private int paddingLeft;
        private int paddingRight;
        public InsetRectShape(int paddingLeft,int paddingRight) {
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
        }

        @Override
        protected void onResize(float width, float height) {
            // Recomputed on each resize: width 300 with paddings 16 and 0 gives a rectangle from
            // 16 to 300 at full height.
            rect().set(paddingLeft, 0, width-paddingRight, height);
        }
    }
}
