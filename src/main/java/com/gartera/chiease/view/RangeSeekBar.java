package com.gartera.chiease.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

import java.math.BigDecimal;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical
 * range.
 *
 * @param <T> The Number type of the range values. One of Long, Double, Integer,
 *            Float, Short, Byte or BigDecimal.
 * @see OnRangeSeekBarChangeListener
 */
public class RangeSeekBar<T extends Number> extends AppCompatImageView {

    public static final Integer DEFAULT_MIN = 0;
    public static final Integer DEFAULT_MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both states decode the same drawable, so a pressed thumb looks the same as an idle one.
     * These field initializers run before init, and the thumb sizes below depend on thumbBitmap.
     */
    private final Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), 2131231873);
    private final Bitmap pressedThumbBitmap = BitmapFactory.decodeResource(getResources(), 2131231873);
    private final float thumbWidth = thumbBitmap.getWidth();
    private final float halfThumbWidth = 0.5f * thumbWidth;
    private final float halfThumbHeight = 0.5f * thumbBitmap.getHeight();
    /**
     * Minimum value of the range
     */
    private T absoluteMinValue;
    /**
     * Maximum value of the range
     */
    private T absoluteMaxValue;
    /**
     * Whether only the max thumb is shown and can be dragged
     */
    private boolean singleThumb;
    /**
     * Used internally to record touch event points
     */
    private float lastTouchX;
    /**
     * Set to true if the user is currently dragging the thumb to a new position
     */
    private boolean dragging;
    /**
     * Number type of absoluteMinValue and absoluteMaxValue
     */
    private NumberType numberType;
    /**
     * Callback listener interface to notify about the changed range values
     */
    private OnRangeSeekBarChangeListener<T> rangeChangeListener;
    /**
     * Absolute minimum value of the range as double
     */
    private double absoluteMinAsDouble;
    /**
     * Absolute maximum value of the range as double
     */
    private double absoluteMaxAsDouble;
    /**
     * Horizontal inset of the track. It is assigned only in onDraw, so it is 0 until the first
     * draw and conversions before then use the full width.
     */
    private float padding;
    /**
     * The currently selected min value in the range [0..1]
     */
    private double normalizedMin = 0d;
    /**
     * The currently selected max value in the range [0..1]
     */
    private double normalizedMax = 1d;
    /**
     * The thumb currently being touched, or null
     */
    private Thumb pressedThumb = null;
    /**
     * Distance a touch must move before it counts as a drag
     */
    private int touchSlop;
    /**
     * Should the widget notify the listener callback while the user is still dragging a thumb?
     * Default is false.
     */
    private boolean notifyWhileDragging = false;
    /**
     * Id of the pointer currently tracked
     */
    private int activePointerId = 255;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Stops a scrolling parent from taking over the gesture once a thumb is grabbed.
     */
    private void requestDisallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Centres the bitmap horizontally on screenCoord. The top edge is at y = 0, matching the
     * measured height of one thumb.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        Bitmap buttonToDraw = pressed ? pressedThumbBitmap : thumbBitmap;
        canvas.drawBitmap(buttonToDraw, screenCoord - halfThumbWidth, 0f, paint);
    }

    private Thumb getPressedThumb(float touchX) {
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMin);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMax);
        // Example: on a 400 px wide bar, a touch at x = 300 gives 0.75 > 0.5, so MIN is picked and
        // can move left.
        if (minThumbPressed && maxThumbPressed) {
            // If both thumbs are pressed (they lie on top of each other), choose the one
            // with more room to drag. this avoids "stealing" thumbs between the two values.
            return (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            return Thumb.MIN;
        } else if (maxThumbPressed) {
            return Thumb.MAX;
        }
        return null; // neither thumb was pressed
    }

    // Extract data from XML
    @SuppressWarnings("unchecked")
    private T readNumberAttribute(TypedArray typedArray, int attr, int defValue) {
        // peekValue returns null when the attribute is absent, and then the Integer default is
        // used.
        TypedValue tv = typedArray.peekValue(attr);
        if (tv == null) {
            return (T) Integer.valueOf(defValue);
        }
        // A float attribute yields Float and anything else yields Integer. The cast to T is
        // unchecked, so the declared type parameter is not enforced here.
        final boolean dec = (tv.type == TypedValue.TYPE_FLOAT);
        return dec ? (T) Float.valueOf(typedArray.getFloat(attr, defValue))
                : (T) Integer.valueOf(typedArray.getInteger(attr, defValue));
    }

    /**
     * Reads the range and single-thumb attributes and sizes the track stroke. The stroke is 2 dp
     * unless android:minHeight is set.
     */
    private void init(Context context, AttributeSet attrs) {
        float strokeWidth = DensityUtil.dpToPx(2f);
        if (attrs == null) {
            setDefaultValues();
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.RangeSeekBar, 0, 0);
            // The indexes refer to positions in R.styleable.RangeSeekBar and must follow that
            // styleable's order.
            T extractedMinValue = readNumberAttribute(a,
                    1,
                    DEFAULT_MIN);
            T extractedMaxValue = readNumberAttribute(a,
                    0,
                    DEFAULT_MAX);
            setRangeValues(extractedMinValue, extractedMaxValue);
            singleThumb = a.getBoolean(2, false);
            a.recycle();
            // android:minHeight is reused as the stroke width of the track lines.
            int[] attrsArray = new int[]{
                    android.R.attr.minHeight
            };
            TypedArray tintAttrs = context.obtainStyledAttributes(attrs, attrsArray);
            strokeWidth = tintAttrs.getDimension(0, strokeWidth);
            tintAttrs.recycle();
        }
        // Runs on both branches and derives the double bounds and numberType from the current min
        // and max.
        initValues();

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The hit window is half a thumb width on each side of the thumb centre, so it is one thumb
     * wide in total.
     */
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        return Math.abs(touchX - normalizedToScreenX(normalizedThumbValue)) <= halfThumbWidth;
    }

    /**
     * Maps 0..1 onto [padding, width - padding]. Example: width 400 and padding 20 map 0.5 to 200.
     */
    private float normalizedToScreenX(double normalizedCoord) {
        return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // Linear interpolation, rounded to two decimals before conversion. Example: range 0..1 as
        // Double maps 1/3 to 0.33, and range 0..5 as Integer maps 0.5 to 2.5, which the cast
        // truncates to 2.
        double v = absoluteMinAsDouble + normalized * (absoluteMaxAsDouble - absoluteMinAsDouble);
        v = Math.round(v * 100) / 100d;
        return (T) numberType.convert(v);
    }

    private final void onPointerUp(MotionEvent ev) {
        // Index of the pointer that went up, taken from the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Inverse of normalizedToScreenX, clamped to [0, 1]. Touches in the padding or past the ends
     * snap to the ends.
     */
    private double screenToNormalized(float screenCoord) {
        int width = getWidth();
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Ensures correct size of the widget.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses 200 px when the parent gives no width constraint.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The height is the thumb bitmap height. It only shrinks when the parent allows less and
        // never grows beyond the thumb.
        int height = thumbBitmap.getHeight();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Used only when no attributes are given. The unchecked casts make T an Integer here.
     */
    private void setDefaultValues() {
        absoluteMinValue = (T) DEFAULT_MIN;
        absoluteMaxValue = (T) DEFAULT_MAX;
        initValues();
    }

    private void initValues() {
        absoluteMinAsDouble = absoluteMinValue.doubleValue();
        absoluteMaxAsDouble = absoluteMaxValue.doubleValue();
        // numberType follows the class of the min value only, and both selected values are
        // converted to that type.
        numberType = NumberType.fromNumber(absoluteMinValue);
    }

    /**
     * Moves the pressed thumb to the active pointer's x. In single-thumb mode a MIN press is
     * ignored.
     */
    private final void trackTouch(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        final float x = event.getX(pointerIndex);

        if (Thumb.MIN.equals(pressedThumb) && !singleThumb) {
            setNormalizedMinValue(screenToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x));
        }
    }

    /**
     * Returns the normalized value from absolute value
     */
    private double valueToNormalized(T value) {
        if (0 == absoluteMaxAsDouble - absoluteMinAsDouble) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // The result is not clamped. Values outside the range give results outside [0, 1], and the
        // setNormalized callers clamp them.
        return (value.doubleValue() - absoluteMinAsDouble) / (absoluteMaxAsDouble - absoluteMinAsDouble);
    }

    /**
     * Sets normalized max value to internal max value
     */
    private void setNormalizedMaxValue(double value) {
        // Clamps to [normalizedMin, 1], so the max thumb can never pass the min thumb.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    /**
     * Sets normalized min value to internal min value
     */
    private void setNormalizedMinValue(double value) {
        // Clamps to [0, normalizedMax], so the min thumb can never pass the max thumb.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Returns the absolute maximum value of the range.
     *
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * Returns the absolute minimum value of the range.
     *
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * Get the currently selected max value.
     *
     * @return The currently selected max value.
     */
    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    /**
     * Get the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    void startDragging() {
        dragging = true;
    }

    void stopDragging() {
        dragging = false;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grey full track is drawn first, then the blue selected span over it, and the thumbs
        // last so they sit on top.
        paint.setColor(0xFFF3F4F4);
        // This is the only place padding is set. Hit tests before the first draw use 0.
        padding = halfThumbWidth;
        canvas.drawLine(padding, halfThumbHeight, getWidth() - padding, halfThumbHeight, paint);
        paint.setColor(0xFF62D8FF);
        canvas.drawLine(normalizedToScreenX(normalizedMin), halfThumbHeight, normalizedToScreenX(normalizedMax), halfThumbHeight, paint);
        if (!singleThumb) drawThumb(normalizedToScreenX(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToScreenX(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // Expects the Bundle built by onSaveInstanceState; any other Parcelable throws
        // ClassCastException. Only the normalized selection is restored, and the absolute range
        // must come from XML or setRangeValues.
        Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume touches, so the parent receives them.
        if (!isEnabled()) return false;

        int pointerIndex;
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                lastTouchX = event.getX(pointerIndex);
                pressedThumb = getPressedThumb(lastTouchX);
                // Only handle thumb presses.
                if (pressedThumb == null) {
                    // Touches away from both thumbs fall through to the image view's default
                    // handling.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                // Dragging already starts on ACTION_DOWN, so later moves in the same gesture go
                // straight to trackTouch.
                startDragging();
                trackTouch(event);
                requestDisallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (dragging) {
                        trackTouch(event);
                    } else {
                        // Start dragging once the touch slop is exceeded
                        pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            trackTouch(event);
                            requestDisallowParentIntercept();
                        }
                    }
                    // The listener fires on every move while this is set, even when the values did
                    // not change.
                    if (notifyWhileDragging && rangeChangeListener != null) {
                        rangeChangeListener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    trackTouch(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold should be treated as a tap
                    startDragging();
                    trackTouch(event);
                    stopDragging();
                }
                pressedThumb = null;
                invalidate();
                // ACTION_UP always reports the final values, whether or not anything moved.
                if (rangeChangeListener != null) {
                    rangeChangeListener.onValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            // The new pointer takes over tracking. lastTouchX is reset so the slop check measures
            // from its position.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                invalidate();
                break;
            // A cancel does not notify the listener and leaves pressedThumb set until the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Every action that reaches this point is consumed.
        return true;
    }

    /**
     * Sets new absolute minimum and maximum values for the range
     */
    public void setRangeValues(T absoluteMinValue, T absoluteMaxValue) {
        // The normalized selection is kept, so the selected values scale with the new bounds.
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        initValues();
    }

    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Registers given listener callback to notify about changed selected values.
     *
     * @param listener The listener to notify about changed selected values.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.rangeChangeListener = listener;
    }

    /**
     * Set the max value of the range to given value.
     * <p>
     * Will not invoke the onRangeSeekBarValuesChangedListener.
     */
    public void setSelectedMaxValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxAsDouble - absoluteMinAsDouble)) {
            setNormalizedMaxValue(1d);
        } else {
            // Values outside the range are clamped to the nearer end.
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * Set the min value of the range to given value.
     * <p>
     * Will not invoke the onRangeSeekBarValuesChangedListener.
     */
    public void setSelectedMinValue(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxAsDouble - absoluteMinAsDouble)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Thumb constants (min and max).
     */
    private enum Thumb {
        MIN, MAX
    }

    /**
     * Utility enumeration used to convert between Numbers and doubles.
     */
    private enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * Any other Number subclass throws. A null value throws NullPointerException while the
         * message is built.
         */
        public static <E extends Number> NumberType fromNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        /**
         * Narrowing casts truncate toward zero, so 2.99 becomes 2 for INTEGER. BYTE and SHORT wrap
         * outside their range; for example, 200.0 as BYTE becomes -56.
         */
        public Number convert(double d) {
            switch (this) {
                case LONG:
                    return (long) d;
                case DOUBLE:
                    return d;
                case INTEGER:
                    return (int) d;
                case FLOAT:
                    return (float) d;
                case SHORT:
                    return (short) d;
                case BYTE:
                    return (byte) d;
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(d);
                default:
                    throw new InstantiationError("can't convert " + this + " to a Number object");
            }
        }
    }

    /**
     * Callback listener interface to notify about changed range values.
     *
     * @param <T> The Number type the RangeSeekBar has been declared with.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
