/*
 * A year/month/day wheel dialog for picking a date. createContentView binds the views and fills
 * the wheels from the year range and a starting date: the selected millis if in range, else now,
 * else the range start. It then registers change listeners, so a year or month change rebuilds the
 * day wheel to that month's length and refreshes the title with the formatted date. Confirm and
 * cancel both dismiss first; confirm passes the wheel date to the listener, and cancel notifies it
 * only if it is a CancelListener. The year range and selectedMillis are read only inside
 * createContentView.
 */
package com.gartera.chiease.view.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DateUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.view.BaseDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WheelDatePickerDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    private TextView mTitleView;
    @BindView(R.id.tv_cancel)
    private TextView mCancelView;
    @BindView(R.id.tv_confirm)
    private TextView mConfirmView;
    @BindView(R.id.wv_year)
    private WheelView mYearView;
    @BindView(R.id.wv_month)
    private WheelView mMonthView;
    @BindView(R.id.wv_day)
    private WheelView mDayView;

    /**
     * Compared by value; at DAY (3) updateDays and updateTitle proceed, and getSelectedDate reads
     * the month wheel only above YEAR and the day wheel only above MONTH.
     */
    private DatePart unit = DatePart.DAY;

    /**
     * Both bounds are inclusive: the year wheel holds minYear..maxYear, so the defaults give 101
     * entries.
     */
    private int minYear = 1931;
    private int maxYear = 2031;
    /**
     * Stays 0 until setSelectedMillis; it is used only when it lies between midnight of 1 January
     * minYear and midnight of 31 December maxYear.
     */
    private long selectedMillis;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private DateSelectListener selectListener;

    /**
     * Field initializers run before the constructor body, so calendar is already built here and
     * this holds the construction time.
     */
    private final long nowMillis;
    private CharSequence title;
    private final Calendar calendar = new GregorianCalendar();
    public WheelDatePickerDialog(Context context) {
        super(context);
        this.nowMillis = calendar.getTimeInMillis();
    }

    /**
     * Assigned in createContentView; updateDays and getSelectedDate dereference yearAdapter and
     * dayAdapter, so wheel callbacks must not run before it.
     */
    private NumericWheelAdapter yearAdapter;
    private NumericWheelAdapter monthAdapter;
    private NumericWheelAdapter dayAdapter;

    /**
     * The old day value is read before the adapter is replaced; if it no longer fits, e.g. day 31
     * moving to a 30-day month, the wheel jumps to index 0, day 1. month is zero-based.
     */
    private void updateDays(int year, int month) {
        if (unit.value < DatePart.DAY.value) {
            return;
        }
        int index = mDayView.getCurrentItem();
        int temp = dayAdapter.getValue(index);
        int n = getDaysInMonth(year, month);
        dayAdapter = new NumericWheelAdapter(1, n + 1);
        mDayView.setAdapter(dayAdapter);
        if (temp > n) {
            mDayView.setCurrentItem(0);
        }
    }

    /**
     * Month index 0..11 maps straight to Calendar's zero-based month because the month wheel lists
     * 1..12; the time is local midnight.
     */
    private Calendar getSelectedDate() {
        int unitValue = unit.value;
        int year = yearAdapter.getValue(mYearView.getCurrentItem());
        int month = unitValue > DatePart.YEAR.value ? mMonthView.getCurrentItem() : 0;
        int date = unitValue > DatePart.MONTH.value ? dayAdapter.getValue(mDayView.getCurrentItem()) : 1;
        return new GregorianCalendar(year, month, date);
    }

    /**
     * Goes to the 1st, forward one month, back one day; e.g. year 2024, month 1 gives 1 March
     * minus a day, so 29.
     */
    private int getDaysInMonth(int year, int month) {
        Calendar selected = new GregorianCalendar(year, month, 1);
        selected.add(Calendar.MONTH, 1);
        selected.add(Calendar.DATE, -1);
        return selected.get(Calendar.DATE);
    }

    /**
     * Dismisses before notifying; a plain DateSelectListener hears nothing on cancel.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (null != selectListener && selectListener instanceof CancelListener) {// cancel listener
            ((CancelListener) selectListener).onCancel(this);
        }
    }

    /**
     * The local calendar shadows the field, so the dialog's construction-time calendar is not
     * changed.
     */
    private void onConfirmClick(View view) {
        dismiss();
        if (null != selectListener) {
            Calendar calendar = getSelectedDate();
            selectListener.onDateSelected(this, calendar.getTimeInMillis(), calendar);
        }
    }

    /**
     * The month wheel index is passed as the zero-based month, keeping the day count right for
     * February in leap years.
     */
    private void onYearChanged(WheelView wheel, int oIndex, int index) {
        updateDays(yearAdapter.getValue(index), mMonthView.getCurrentItem());
        updateTitle();
    }

    private void onMonthChanged(WheelView wheel, int oIndex, int index) {
        updateDays(yearAdapter.getValue(mYearView.getCurrentItem()), index);
        updateTitle();
    }

    private void onDayChanged(WheelView wheel, int oIndex, int index) {
        updateTitle();
    }

    /**
     * Pattern index is 6 - unit.value; e.g. DAY gives 3, "yyyy-MM-dd", and SECOND would give 0.
     * The formatted text replaces the stored title.
     */
    private void updateTitle() {
        int unitValue = unit.value;
        if (unitValue < DatePart.DAY.value) {
            return;
        }
        int i = 6 - unitValue;
        setTitleText(DateUtils.format(getSelectedDate().getTime(), DATE_PATTERNS[i]));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Views are bound before any of them is touched, and stored title and button texts are
        // applied now because the setters could not reach unbound views.
        View view = inflater.inflate(R.layout.dialog_wheel_date_picker, container, false);
        ViewBinder.bindView(this, view);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        mCancelView.setOnClickListener(v -> onCancelClick(v));
        if (!TextUtils.isEmpty(cancelText)) {
            mCancelView.setText(cancelText);
        }
        mConfirmView.setOnClickListener(v -> onConfirmClick(v));
        if (!TextUtils.isEmpty(confirmText)) {
            mConfirmView.setText(confirmText);
        }

        monthAdapter = new NumericWheelAdapter(1, 13);
        mMonthView.setAdapter(monthAdapter);

        // Equal bounds are rejected too, so a one-year range cannot be shown.
        if (minYear >= maxYear) {
            throw new IllegalArgumentException("Year range error");
        }

        long minMillis = new GregorianCalendar(minYear, 0, 1).getTimeInMillis();
        long maxMillis = new GregorianCalendar(maxYear, 11, 31).getTimeInMillis();
        long millis;
        // Preference order: selected date, then now, then the range start.
        if (selectedMillis >= minMillis && selectedMillis <= maxMillis) {
            // selected date within range
            millis = selectedMillis;
        } else if (nowMillis >= minMillis && nowMillis <= maxMillis) {
            // now within range
            millis = nowMillis;
        } else {
            // fall back to the first day of the range
            millis = minMillis;
        }

        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(millis);
        int y = c.get(Calendar.YEAR);
        yearAdapter = new NumericWheelAdapter(minYear, maxYear + 1);
        mYearView.setAdapter(yearAdapter);
        // Year index is the offset from minYear; e.g. 2024 with minYear 1931 gives 93.
        int yi = y - minYear;
        mYearView.setCurrentItem(yi);

        int m = c.get(Calendar.MONTH);
        mMonthView.setCurrentItem(m);
        int day = c.get(Calendar.DATE);
        // The day wheel is first sized to the starting month, and day d sits at index d - 1.
        int n = getDaysInMonth(y, m);
        dayAdapter = new NumericWheelAdapter(1, n + 1);
        mDayView.setAdapter(dayAdapter);
        int di = day - 1;
        mDayView.setCurrentItem(di);

        // Listeners are added only after the initial positions are set, so those setCurrentItem
        // calls cannot reach the change handlers; updateTitle then shows the starting date once.
        mYearView.addChangingListener((wheelView, oldIndex, newIndex) -> onYearChanged(wheelView, oldIndex, newIndex));
        mMonthView.addChangingListener((wheelView, oldIndex, newIndex) -> onMonthChanged(wheelView, oldIndex, newIndex));
        mDayView.addChangingListener((wheelView, oldIndex, newIndex) -> onDayChanged(wheelView, oldIndex, newIndex));
        updateTitle();
        return view;
    }

    /**
     * Setters return this for chaining.
     */
    public WheelDatePickerDialog setSelectListener(DateSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public WheelDatePickerDialog setSelectedMillis(long selectedMillis) {
        this.selectedMillis = selectedMillis;
        return this;
    }

    /**
     * Routed through setTitleText so the title is also stored for when the view is created.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public interface DateSelectListener {
        void onDateSelected(WheelDatePickerDialog dialog, long millis, Calendar calendar);
    }

    /**
     * Extends DateSelectListener so the single object passed to setSelectListener can take both
     * confirm and cancel.
     */
    public interface CancelListener extends DateSelectListener {
        void onCancel(WheelDatePickerDialog dialog);
    }

    /**
     * Finest date field the picker selects.
     */
    public enum DatePart {
        YEAR(1),

        MONTH(2),

        DAY(3),

        HOUR(4),

        MINUTE(5),

        SECOND(6);
        /**
         * Used both for ordering comparisons and as the DATE_PATTERNS offset.
         */
        private final int value;

        DatePart(int value) {
            this.value = value;
        }
    }

    /**
     * Ordered from SECOND down to YEAR, matching the index 6 - value.
     */
    private static final String[] DATE_PATTERNS = new String[]{
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd HH",
            "yyyy-MM-dd",
            "yyyy-MM",
            "yyyy",
    };

    public WheelDatePickerDialog setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    /**
     * Null or empty content hides the title view; before the view exists the text is only stored.
     */
    public WheelDatePickerDialog setTitleText(CharSequence content) {
        this.title = content;
        if (null != mTitleView) {
            if (null == content || content.length() <= 0) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setText(this.title);
            }
        }
        return this;
    }





    /**
     * Wheel adapter over integer values; single-digit values are shown zero-padded.
     *
     */
    private static class NumericWheelAdapter implements WheelAdapter {

        private int[] numbers;
        private String[] labels;

        /**
         * Length of the longest padded label, e.g. 2 for months and 4 for years.
         */
        private int maxLength = 0;

        /**
         * Constructor
         * @param minValue the wheel min value
         * @param maxValue the wheel max value (exclusive)
         */
        public NumericWheelAdapter(int minValue, int maxValue) {
            // maxValue is exclusive; equal bounds give an empty array, which the next constructor
            // rejects.
            this(range(minValue, maxValue));
        }

        /**
         * Constructor
         * @param numbers the wheel numbers
         */
        public NumericWheelAdapter(int[] numbers){
            if (null == numbers || numbers.length == 0){
                throw new IllegalArgumentException("Numbers can not be empty.");
            }
            this.maxLength = 0;
            this.numbers = numbers;
            this.labels = new String[numbers.length];
            // Values from 0 to 9 are zero-padded, e.g. 7 becomes "07"; multi-digit values are kept
            // as they are.
            for (int n = numbers.length, i = n - 1; i >= 0; --i) {
                labels[i] = String.valueOf(numbers[i]);
                if (labels[i].length() == 1){
                    labels[i] = "0" + labels[i];
                }
                maxLength = Math.max(maxLength, labels[i].length());
            }
        }

        /**
         * Builds max - min consecutive values; e.g. range(1, 13) gives 1..12.
         */
        private static int[] range(int min, int max) {
            int count = max - min;
            int[] result = new int[count];
            for (int i = 0; i < count; i++) {
                result[i] = min;
                min ++;
            }
            return result;
        }

        @Override
        public String getLabel(int index) {
            return labels[index];
        }

        @Override
        public int getMaxLength() {
            return maxLength;
        }

        /**
         * Returns the same padded label as getLabel.
         */
        @Override
        public String getItem(int index) {
            return labels[index];
        }

        /**
         * Maps a wheel index back to its number, e.g. index 0 of the day wheel is 1.
         */
        public int getValue(int index) {
            return numbers[index];
        }

        @Override
        public int getItemsCount() {
            // labels is always set by the constructor, so this equals numbers.length.
            return labels == null ? 0 : labels.length;
        }

    }

}
