/*
 * Shows a privacy agreement dialog that cannot be closed with the back button, built around one
 * text view with clickable links. setupAgreementText turns each bracketPattern match in the
 * welcome text into a pressable span. The first span opens the user agreement article, the second
 * opens the privacy policy, and any later ones do nothing. It then bolds the part wrapped in
 * braces and appends the agreement tip. Agree calls dismiss(), while disagree calls cancel(), so
 * only disagreeing fires a cancel listener.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.PressableSpan;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.TextItemBinding2;
import com.gartera.chiease.view.BaseDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyDialog extends BaseDialog {

    private TextItemBinding2 binding;

    public PrivacyDialog(Context context) {
        super(context);
        // Blocks back-button and outside-touch cancelling, but the explicit cancel() call on
        // disagree still works.
        setCancelable(false);
    }

    @OnViewClick(2131363073)
    private void clickAgree() {
        dismiss();
    }

    @OnViewClick(2131362885)
    private void clickDisagree() {
        cancel();
    }

    @Override
    protected int getHorizontalMargin() {
        return DensityUtil.dpToPx(10f);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = TextItemBinding2.inflate(inflater, parent, false);
        setupAgreementText();
        return binding.getRoot();
    }

    private void setupAgreementText() {
        // Each span's instance id is stored in the order found, so its index tells onClick which
        // document to open.
        ArrayList<Integer> spanIds = new ArrayList<>();
        SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getString(R.string.welcome_text));
        for (; ; ) {
            // A new matcher is created on every pass, because the previous replace changed the
            // builder's text.
            Matcher matcher = AppConstants.bracketPattern.matcher(builder);
            if (matcher.find()) {
                // The whole match is replaced by its captured group, which strips the delimiters
                // from the visible text.
                builder.replace(matcher.start(), matcher.end(), matcher.group(1));
                PressableSpan span = new PressableSpan(AppConstants.themeColorThree, 0xFF1788D2) {
                    @Override
                    public void onClick(View widget) {
                        int index = spanIds.indexOf(getInstanceId());
                        switch (index) {
                            case 0:
                                ArticleActivity.start(widget.getContext(), "user_agreement", R.string.user_agreement);
                                break;
                            case 1:
                                ArticleActivity.start(widget.getContext(), "privacy_policy", R.string.privacy_policy);
                                break;
                            default:
                                break;
                        }
                    }
                };
                spanIds.add(span.getInstanceId());
                // The span ends at matcher.end() - 2, which is the end of the replaced text only
                // when the match is one delimiter on each side of its group. For example, a
                // 7-character match at 5 to 12 with a 5-character group leaves the text at 5 to
                // 10.
                builder.setSpan(span, matcher.start(), matcher.end() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        // The greedy .+ spans from the first opening brace to the last closing brace, so only one
        // braced section is handled.
        Matcher str = Pattern.compile("\\{(.+)\\}").matcher(builder);
        if (str.find()) {
            String ending = " " + getContext().getString(R.string.agreement_tip);
            builder.replace(str.start(), str.end(), str.group(1) + ending);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // Bold covers the group plus the appended tip. For example, "{abc}" at 10 to 15
            // becomes "abc" followed by the tip, and the span runs from 10 to 13 plus the tip's
            // length.
            builder.setSpan(span, str.start(), str.end() - 2 + ending.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.actionText.setText(builder, TextView.BufferType.SPANNABLE);
        binding.actionText.setMovementMethod(PressableSpan.getMovementMethod());
        // A transparent highlight keeps the text view from tinting a link while it is pressed.
        binding.actionText.setHighlightColor(Color.TRANSPARENT);
    }
}
