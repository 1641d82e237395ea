/*
 * Shows a redeem dialog that styles placeholder-filled resource strings and reports which button
 * was pressed. The caller builds it with a name and a count, can attach a result listener, and
 * shows it. When the dialog is created, renderMessage fills the subtitle, title and extra text
 * through the binding, which only createContentView assigns. Each button dismisses the dialog
 * first and then calls the listener with which 0 for the confirm view and 1 for the redeem view,
 * while close only dismisses.
 */
package com.gartera.chiease.page.specific.trial;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ItemDetailBinding;
import com.gartera.chiease.view.BaseDialog;

import java.util.regex.Matcher;

public class CoinRedeemDialog extends BaseDialog {

    private final String name;
    private final int count;

    private ItemDetailBinding binding;
    private DialogInterface.OnClickListener resultListener;

    public CoinRedeemDialog(Context context, String name, int count) {
        super(context);
        this.name = name;
        this.count = count;
    }

    /**
     * Must run after createContentView, because every text view is reached through binding. Each
     * loop builds a new matcher on every pass because the builder changes after each replacement.
     * The offsets that matcher.start() and matcher.end() return still describe the match before it
     * was replaced. If the pattern wraps the group in one character on each side, end() minus 2 is
     * the end of the inserted text. For example, "[5]" at 10 to 13 becomes "5", and its spans
     * cover 10 to 11.
     */
    private void renderMessage() {
        String msg = getContext().getString(R.string.v2_redeem_dlg_content);
        String replaced = StringUtils.replacePlaceholders(msg, String.valueOf(count), name);
        SpannableStringBuilder ssb = new SpannableStringBuilder(replaced);
        while (true) {
            Matcher matcher = AppConstants.bracketPattern.matcher(ssb);
            if (!matcher.find()) {
                break;
            }
            String part = matcher.group(1);
            ssb.replace(matcher.start(), matcher.end(), part);
            ssb.setSpan(
                    new RelativeSizeSpan(1.125f),
                    matcher.start(), matcher.end() - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            ssb.setSpan(
                    new ForegroundColorSpan(AppConstants.themeColorTwo),
                    matcher.start(), matcher.end() - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        binding.subtitle.setText(ssb);

        // The title is only replaced for a logged-in user who has a study status. Otherwise it
        // keeps whatever text the layout gives it.
        if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
            int coins = MyApplication.getUser().getStudyStatus().getCoin();
            String msg2 = getContext().getString(R.string.v2_redeem_dlg_title);
            msg2 = StringUtils.replacePlaceholders(msg2, coins);
            binding.title.setText(StringUtils.fromHtmlColored(msg2, AppConstants.themeColorOne));
        }

        // This is the same unwrap loop as above, but here the unwrapped part is made bold instead
        // of enlarged and colored.
        ssb = new SpannableStringBuilder(getContext().getString(R.string.v2_redeem_dlg_extra));
        while (true) {
            Matcher matcher = AppConstants.bracketPattern.matcher(ssb);
            if (!matcher.find()) {
                break;
            }
            String part = matcher.group(1);
            ssb.replace(matcher.start(), matcher.end(), part);
            ssb.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    matcher.start(), matcher.end() - 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        binding.extra.setText(ssb);
    }

    @OnViewClick(R.id.iv_clr)
    private void onCancelClick(View view) {
        dismiss();
    }

    @OnViewClick(R.id.qr_show)
    private void onConfirmClick(View view) {
        // Dismissing before the callback means the listener runs after the dialog has started
        // closing, and 0 tells it the confirm view was pressed.
        dismiss();
        if (resultListener != null) {
            resultListener.onClick(this, 0);
        }
    }

    @OnViewClick(R.id.tv_redeem)
    private void onRedeemClick(View view) {
        dismiss();
        if (resultListener != null) {
            // Passes 1 to the listener so it can tell redeem apart from confirm.
            resultListener.onClick(this, 1);
        }
    }

    @Override
    protected int getHorizontalMargin() {
        return DensityUtil.dpToPx(24.0F);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = ItemDetailBinding.inflate(inflater, parent, false);
        return binding.getRoot();
    }

    /**
     * Returns this so the call can be chained after the constructor. A null listener is allowed,
     * and the click handlers then only dismiss.
     */
    public CoinRedeemDialog setResultListener(DialogInterface.OnClickListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderMessage();
    }
}
