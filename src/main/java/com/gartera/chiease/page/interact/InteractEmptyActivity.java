/*
 * Shows a placeholder page for a course. The three public starters pass the course id, the sale
 * flag and a page mode of 1, 2 or 3, and showEmptyState reads the mode to choose the title, image
 * and texts. The bottom button closes this page and opens InteractDetailActivity with the same
 * extras, so the id and sale flag pass straight through.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.common.lib.bind.OnViewClick;
import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ActivityProfileBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.SocialFragment;

public class InteractEmptyActivity extends BaseActivity {

    /**
     * A missing "param_target" is read as mode 2 in showEmptyState.
     */
    private static void launch(final Context context, final String id, final boolean isSale, int actionId) {
        Intent intent = new Intent(context, InteractEmptyActivity.class);
        intent.putExtra("param_id", id);
        intent.putExtra("param_mode", isSale);
        intent.putExtra("param_target", actionId);
        context.startActivity(intent);
    }

    public static void startEndedPage(final Context context, final String id, final boolean isSale) {
        launch(context, id, isSale, 3);
    }

    public static void startUpcomingPage(final Context context, final String id, final boolean isSale) {
        launch(context, id, isSale, 2);
    }

    public static void startNotStartedPage(final Context context, final String id, final boolean isSale) {
        launch(context, id, isSale, 1);
    }


    private ActivityProfileBinding binding;

    @OnViewClick(R.id.click_action)
    private void clickAction() {
        finish();
    }

    @OnViewClick(R.id.caption_text)
    private void clickLink() {
        SocialFragment.openCustomerService(this);
    }

    @OnViewClick(R.id.bottomMore)
    private void clickBottom() {
        finish();
        Intent intent = new Intent(this, InteractDetailActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    private void showEmptyState() {
        int mode = getIntent().getIntExtra("param_target", 2);
        String[] result;
        if (mode == 1) {
            binding.topBar.setCenterText(R.string.interact_not_started_title);
            binding.avatar.setImageResource(R.drawable.icon_interact);
            binding.bioText.setText(R.string.interact_not_started_intro);
            String text = getString(R.string.interact_not_started_text);
            // Keeps only the text before the first ellipsis or run of dots, e.g. "Soon... wait"
            // becomes "Soon". A text made only of dots splits to an empty array, so result[0]
            // throws and the full text is kept.
            try {
                result = text.split("…|\\.+");
                text = result[0];
            } catch (Exception ex) {
            }
            binding.followText.setText(text);
            binding.levelText.setVisibility(View.GONE);
            return;
        }

        // Mode 3 and every mode other than 1 share the rest of the page, differing only in image
        // and intro text.
        if (mode == 3) {
            binding.avatar.setImageResource(R.drawable.interact_empty_video);
            binding.bioText.setText(R.string.interact_card_date_comment);
        } else {
            binding.avatar.setImageResource(R.drawable.interact_empty_live);
            binding.bioText.setText(R.string.interact_card_date_pending);
        }

        // The text before the brackets is the message, the bracketed part is the link label
        String text = getString(R.string.interact_detail_text);
        String label = "";
        try {
            // For "Join now\n[Open]" the split gives "Join now\n" and "Open"; the newline is
            // dropped from the message and "Open" becomes the label. With no brackets, result[1]
            // throws after the message is already set, leaving the label empty.
            result = text.split("\\[|\\]");
            text = result[0].replaceAll("\\n", "");
            label = result[1];
        } catch (Exception ex) {
        }
        binding.followText.setText(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        final CenteredImageSpan centeredImageSpan = new CenteredImageSpan(this, R.drawable.icon_crown_pink, CenteredImageSpan.alignCenter);
        // The appended space carries the crown image span, so the icon sits after the label text.
        builder.append(" ");
        builder.setSpan(centeredImageSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.levelText.setText(builder);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showEmptyState();
    }
}
