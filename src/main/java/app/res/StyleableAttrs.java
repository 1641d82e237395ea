/*
 * Gives named constants for the RoundRectImageView styleable attribute set and for the indices in
 * it of its mode, radius, radiusX, radiusY and corners attributes, all taken from the generated R
 * class.
 */
package app.res;

/**
 * 显式声明用到的样式属性
 */
public final class StyleableAttrs {
    public static final int[] ROUND_RECT_IMAGE_VIEW = R.styleable.RoundRectImageView;
    public static final int ROUND_RECT_IMAGE_VIEW_MODE = R.styleable.RoundRectImageView_mode;
    public static final int ROUND_RECT_IMAGE_VIEW_RADIUS = R.styleable.RoundRectImageView_radius;
    public static final int ROUND_RECT_IMAGE_VIEW_RADIUS_X = R.styleable.RoundRectImageView_radiusX;
    public static final int ROUND_RECT_IMAGE_VIEW_RADIUS_Y = R.styleable.RoundRectImageView_radiusY;
    public static final int ROUND_RECT_IMAGE_VIEW_CORNERS = R.styleable.RoundRectImageView_corners;
}
