/*
 * Collects a report about a user and submits it to the server: a category from a first row of two
 * options, a reason from a second row of five, and free text. The text input is shown only for the
 * reason with value 0. Each row is a single-choice set of bubble spans inside one TextView; a tap
 * updates the selection fields and recomputes whether valueText is enabled. Submitting shows a
 * progress dialog, and only a successful result shows a toast and closes the report dialog.
 */
package com.gartera.chiease.page.social;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.Action;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.binding.EditTextFormBinding;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;
import com.gartera.chiease.view.BubbleTextSpan;
import com.gartera.chiease.view.IconToast;

public class ReportDialog extends BaseDialog {

    private EditTextFormBinding binding;

    private static final int[] firstRowTexts = {R.string.report_content, R.string.report_user};
    private static final int[] secondRowTexts = {R.string.report_reason_1, R.string.report_reason_2,
            R.string.report_reason_3, R.string.report_reason_4, R.string.report_reason_5,};
    /**
     * Parallel to secondRowTexts: the fifth reason is sent as 0, the value that reveals the text
     * input and requires text.
     */
    private static final int[] secondRowValues = {1, 2, 3, 4, 0};

    /**
     * -1 means nothing is chosen yet, which keeps valueText disabled.
     */
    private int selectedFirst = -1;
    private int selectedSecond = -1;
    private UserProfile user;

    public ReportDialog(@NonNull Context context, UserProfile user) {
        super(context, true);
        this.user = user;
    }

    @OnViewClick(R.id.avatar_image)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(R.id.phone_error)
    private void clickSubmit() {
        // Sends the trimmed text with the user's number and both selections; the progress dialog
        // is passed to the result handler so it can close it.
        String content = binding.inputEdit.getText().toString().trim();
        ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
        dialog.show();
        new MiscServerApi(getContext(), true)
                .submitReport(user.getNum(), selectedFirst, selectedSecond, content,
                        b -> onSubmitResult(dialog, b));
    }

    private static class OptionSpan extends BubbleTextSpan {

        private final Action<Integer> onSelected;
        private final int value;

        /**
         * value is what the callback receives when this span is tapped; the constructor sets the
         * text size, padding and offset in dp.
         */
        OptionSpan(TextView textView, int value, Action<Integer> onSelected) {
            super(textView);
            this.onSelected = onSelected;
            this.value = value;
            paint2.setTextSize(DensityUtil.dpToPx(15.0F));
            setPadding(DensityUtil.dpToPx(20.0F), DensityUtil.dpToPx(6.0F));
            setOffset(DensityUtil.dpToPx(8.0F), DensityUtil.dpToPx(8.0F));
        }

        @Override
        protected void drawBackground(Canvas canvas, RectF rect, Paint paint) {
            int color;
            // A corner radius of half the rect height gives fully rounded ends. A selected span
            // draws a light fill and then a theme-colored outline; an unselected span draws only a
            // grey outline. A stroke width of 0 draws a hairline.
            float r = rect.height() / 2;
            if (isSelected()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xfffff9e7);
                canvas.drawRoundRect(rect, r, r, paint);
                color = AppConstants.themeColorOne;
            } else {
                color = 0xffbebebe;
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0);
            canvas.drawRoundRect(rect, r, r, paint);
        }

        @Override
        protected void drawText(Canvas canvas, CharSequence text,
                                int start, int end, float x, int y, Paint paint) {
            paint2.setColor(isSelected() ? AppConstants.themeColorTwo : AppConstants.themeColorSeven);
            canvas.drawText(text, start, end, x, y, paint2);
        }


        @Override
        public void onTagClick(View widget) {
            // Tapping the span that is already selected does nothing, so the callback never fires
            // twice for the same choice.
            if (isSelected()) {
                return;
            }
            // Clears every OptionSpan in the same TextView; each row has its own TextView, so the
            // choice is single per row.
            Spanned s = (Spanned) getTextView().getText();
            OptionSpan[] ss = s.getSpans(0, s.length(), OptionSpan.class);
            for (OptionSpan os : ss) {
                os.setSelected(false);
            }
            setSelected(true);
            onSelected.accept(value);
        }
    }

    /**
     * Each option is appended and spanned over exactly its own characters. The first row reports
     * its index (0 or 1); the second row maps through secondRowValues.
     */
    private void setupSpans() {
        SpannableStringBuilder str = new SpannableStringBuilder();
        for (int i = 0; i < firstRowTexts.length; i++) {
            int j = str.length();
            str.append(getContext().getString(firstRowTexts[i]));
            str.setSpan(new OptionSpan(binding.unitText, i, this::onFirstSelected), j, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.unitText.setText(str, TextView.BufferType.SPANNABLE);

        str = new SpannableStringBuilder();
        for (int i = 0; i < secondRowTexts.length; i++) {
            int j = str.length();
            str.append(getContext().getString(secondRowTexts[i]));
            str.setSpan(new OptionSpan(binding.actionText, secondRowValues[i], this::onSecondSelected), j, str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.actionText.setText(str, TextView.BufferType.SPANNABLE);
        // Every edit rechecks whether submit is enabled, since the reason with value 0 depends on
        // the text.
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        binding.inputEdit.setOnEditorActionListener(this::onEditorAction);
        binding.inputEdit.setOnKeyListener(this::onKey);
    }

    private void onSubmitResult(ActivityProgressDialog dialog, Boolean b) {
        dialog.dismiss();
        // On failure only the progress dialog closes, and the report dialog stays open with its
        // inputs intact.
        if (b) {
            new IconToast(getContext()).showText(R.string.report_tip);
            dismiss();
        }
    }

    private void onFirstSelected(Integer value) {
        selectedFirst = value;
        updateSubmitEnabled();
    }

    private void onSecondSelected(Integer value) {
        selectedSecond = value;
        updateSubmitEnabled();
        // The text field is visible only while the reason with value 0 is selected.
        binding.inputEdit.setVisibility(selectedSecond == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Send, done or Enter hides the keyboard and consumes the event; Enter from a key listener is
     * handled the same way in onKey.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            DensityUtil.hideKeyboard(binding.inputEdit);
            return true;
        }
        return false;
    }

    private boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            DensityUtil.hideKeyboard(binding.inputEdit);
            return true;
        }
        return false;
    }

    private void updateSubmitEnabled() {
        String content = binding.inputEdit.getText().toString().trim();
        // Text is required only when the reason value is 0 or less. For example, reason 0 with
        // blank text stays disabled, while reason 3 ignores the text; a category must also be
        // chosen.
        boolean enable = !(selectedSecond <= 0 && TextUtils.isEmpty(content));
        binding.valueText.setEnabled(selectedFirst >= 0 && selectedSecond >= 0 && enable);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // binding is assigned before setupSpans, which reads its views.
        binding = EditTextFormBinding.inflate(inflater, parent, false);
        setupSpans();
        return binding.getRoot();
    }
}
