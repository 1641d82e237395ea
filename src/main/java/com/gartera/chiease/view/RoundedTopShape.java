/*
 * Shape that rebuilds a Path on each resize, fills it with a fixed color and uses it as the view
 * outline when the path is convex. A shape less than twice as wide as it is tall becomes a
 * rectangle with its bottom two corners rounded to radius min(width, height). A wider shape is
 * built from two arcs joined by a straight bottom line, with heightPercent setting the arc angles.
 */
package com.gartera.chiease.view;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RectShape;

public class RoundedTopShape extends RectShape {

    private float heightPercent;
    private Path path;
    private int color;

    /**
     * heightPercent must lie in 0..1; a value outside that range throws.
     */
    public RoundedTopShape(float heightPercent, int color) {
        if (heightPercent < 0 || heightPercent > 1) {
            throw new IllegalArgumentException("The height percent should be between 0 and 1.");
        }
        this.heightPercent = heightPercent;
        this.color = color;
        path = new Path();
    }

    @Override
    public RoundedTopShape clone() throws CloneNotSupportedException {
        // The path is copied, so resizing the clone leaves this shape's path unchanged.
        final RoundedTopShape shape = (RoundedTopShape) super.clone();
        shape.heightPercent = this.heightPercent;
        shape.color = this.color;
        shape.path = new Path(this.path);
        return shape;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The paint's color is overwritten on every draw.
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        // A non-convex path leaves the outline unchanged.
        if (path.isConvex()) {
            outline.setConvexPath(path);
        }
    }

    @Override
    protected void onResize(float width, float height) {
        super.onResize(width, height);
        path.reset();
        float radius = Math.min(width, height);
        if (width < 2 * height) {
            float[] radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
            path.addRoundRect(rect(), radii, Path.Direction.CW);
        } else {
            // Angle in degrees whose sine is height·(1−heightPercent)/radius. In this branch
            // radius equals height, so heightPercent 0.5 gives 30° and a sweep of −60°.
            float startAngle = (float) (180 * Math.asin(height * (1 - heightPercent) / radius) / Math.PI);
            float endAngle = startAngle - 90;
            // Left arc on a circle of radius height centred at (height, 0), starting at 180 −
            // startAngle and sweeping by endAngle; for 30° that is 150° back to 90°.
            path.arcTo(new RectF(0, -height, 2 * height, +height), 180 - startAngle, endAngle, true);
            path.lineTo(width - height, height);
            path.arcTo(new RectF(width - 2 * height, -height, width, height), 90, endAngle);
            path.close();
        }
    }
}
