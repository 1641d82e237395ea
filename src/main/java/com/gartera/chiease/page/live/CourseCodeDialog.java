/*
 * A dialog that takes a course access code, sends it with the course id to the server for
 * checking, and on a valid answer closes itself and routes to the returned course or live room.
 * createContentView stores the binding that the click handlers and the check callback use later.
 * While a check is pending, the title is disabled and a progress view is shown, and the callback
 * restores both before it reads the result. The four-argument constructor supplies optional preset
 * text and hint visibility, which are applied when the content view is inflated.
 */
package com.gartera.chiease.page.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.LoadingFormBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.GeneralWebViewActivity;
import com.gartera.chiease.view.BaseDialog;

/**
 * 输入课程访问码
 */
public class CourseCodeDialog extends BaseDialog {
    private final MiscServerApi api;
    private final CourseInfo liveCourse;
    private LoadingFormBinding binding;
    // 是否显示提示文字
    private boolean hintVisible = true;
    /**
     * Text placed into the action view when the content view is created; it is skipped when null
     * or empty.
     */
    private String presetCode;

    public CourseCodeDialog(Context context, CourseInfo liveCourse) {
        super(context);
        this.liveCourse = liveCourse;
        this.api = new MiscServerApi(context);
    }

    /**
     * Delegates to the two-argument constructor, then replaces the default hint visibility (true)
     * and stores the preset code.
     */
    public CourseCodeDialog(Context context, CourseInfo liveCourse, String presetCode, boolean hintVisible) {
        this(context, liveCourse);
        this.presetCode = presetCode;
        this.hintVisible = hintVisible;
    }

    @OnViewClick(R.id.about)
    private void clickAbout() {
        GeneralWebViewActivity.start(getContext(), getContext().getString(R.string.label_about_us), liveCourse.getVisitUrl());
    }

    @OnViewClick(R.id.close)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(R.id.click_ok)
    private void clickOk() {
        DensityUtil.hideKeyboard(binding.input);
        // Input made only of whitespace trims to empty, so it gets the hint toast and no network
        // call.
        String code = binding.input.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), R.string.message_course_code_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        binding.title.setEnabled(false);
        binding.progress.setVisibility(View.VISIBLE);

        // The server answer is handled by onCodeChecked through a method reference.
        api.verifyLive(liveCourse.getCourseId(), code, this::onCodeChecked);
    }

    private void onCodeChecked(Boolean ok, CourseInfo result) {
        binding.title.setEnabled(true);
        binding.progress.setVisibility(View.GONE);
        // A failed call or a null result leaves the dialog open with no message, so the user can
        // try again.
        if (!ok || result == null) {
            return;
        }
        // A non-null result without a course id means the code was rejected.
        if (TextUtils.isEmpty(result.getCourseId())) {
            Toast.makeText(getContext(), R.string.message_invalid_course_code, Toast.LENGTH_SHORT).show();
        } else {
            dismiss();
            // 这里可能是普通课程和直播间
            LiveDetailActivity.routeToLive(getContext(), null, result);
        }
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        // The hint is cleared while the input has focus and restored when focus leaves.
        binding.input.setHint(hasFocus ? null : getContext().getString(R.string.message_course_code_hint));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = LoadingFormBinding.inflate(inflater, parent, false);
        binding.input.setOnFocusChangeListener(this::onFocusChanged);
        if (!TextUtils.isEmpty(presetCode)) {
            binding.action.setText(presetCode);
        }
        // Controls the extra message line through the flag passed to the constructor, which
        // defaults to visible.
        binding.message.setVisibility(hintVisible ? View.VISIBLE : View.GONE);
        return binding.getRoot();
    }
}
