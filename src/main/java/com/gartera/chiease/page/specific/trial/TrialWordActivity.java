/*
 * Shows the words of one chapter as a trial list, under a VIP upsell footer. onCreate reads the
 * chapter from the intent, builds the title with icons, and requests the chapter's words with a
 * progress dialog on screen. Once they load, a row is inflated for each word with its index as the
 * tag, and tapping the row or its action icon opens the word's detail screen.
 */
package com.gartera.chiease.page.specific.trial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.ContainerBinding;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.VipPayActivity;
import com.gartera.chiease.page.zero.HotWordDetailActivity;
import com.gartera.chiease.page.zero.HotWordIndexActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.List;

public class TrialWordActivity extends BaseActivity {

    private Chapter chapter;
    private ContainerBinding binding;

    private void setupTitle() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.v2_page_trial));
        // Two spaces are put at the front, and the VIP icon replaces index 0 while index 1 stays
        // as a gap. The switch icon at the end works the same way, on the last of the two appended
        // spaces.
        ssb.insert(0, "  ");
        ssb.setSpan(
                new CenteredImageSpan(this, R.drawable.ic_vip, CenteredImageSpan.alignCenter),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssb.append("  ");
        ssb.setSpan(
                new CenteredImageSpan(this, R.drawable.shape_vip_switch, CenteredImageSpan.alignCenter),
                ssb.length() - 1,
                ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        binding.titleText.setText(ssb, TextView.BufferType.SPANNABLE);

        if (MyApplication.isVip2()) {
            // For VIP users the footer is hidden straight away, and the close analytics event is
            // logged as well.
            clickClose(null);
        }
    }

    private void onWordsLoaded(ActivityProgressDialog dialog, Boolean suc, List<Word2> words) {
        dialog.dismiss();
        // On failure the list stays empty and only the dialog is dismissed.
        if (suc && words != null) {
            bindWords(words);
        }
    }

    private void onWordClick(List<Word2> words, View view) {
        // The tag is the row index set in bindWords, and it must be an Integer or this cast fails.
        int position = (int) view.getTag();
        HotWordDetailActivity.startWithMode(this, words.get(position).getId(), position + 3, false);
        AnalyticsUtil.logEvent("trial_word_learn");
    }

    private void loadWords() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // The dialog is captured by the lambda so the callback can dismiss the one this call
        // showed. This needs chapter to have been read in onCreate.
        new CourseApi(this, true).getChapterLexicon(chapter.getChapterId(), (suc, words) -> onWordsLoaded(dialog, suc, words));
    }

    private void bindWords(List<Word2> words) {
        // One listener is shared by every row, and the index comes from each view's tag.
        View.OnClickListener clickListener = view -> onWordClick(words, view);
        for (int i = 0; i < words.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.item_hot_word_index, binding.containerLayout, false);
            final HotWordIndexActivity.WordViewHolder holder = new HotWordIndexActivity.WordViewHolder(itemView, null, 0);
            holder.bindItem(this, i, words.get(i));
            holder.itemView.setTag(i);
            holder.itemView.setOnClickListener(clickListener);
            // The action icon carries the same index as its row, so tapping either one opens the
            // same word.
            holder.itemView.findViewById(R.id.iv_action).setTag(i);
            holder.itemView.findViewById(R.id.iv_action).setOnClickListener(clickListener);
            // Rows are added without clearing the container, so this should run only once for each
            // load.
            binding.containerLayout.addView(holder.itemView);
        }
    }

    public static void start(Context context, Chapter chapter) {
        Intent intent = new Intent(context, TrialWordActivity.class);
        intent.putExtra("param_data", chapter);
        context.startActivity(intent);
    }

    public void clickAction(View view) {
        AnalyticsUtil.logEvent("trial_word_vip_click");
        VipPayActivity.start(this, "trial");
    }

    public void clickClose(View view) {
        AnalyticsUtil.logEvent("trial_word_vip_close");
        binding.footerInclude.getRoot().setVisibility(View.GONE);
    }

    public void clickLink(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chapter must be in the extra, because loadWords dereferences it.
        chapter = (Chapter) getIntent().getSerializableExtra("param_data");
        binding = ContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupTitle();
        loadWords();
    }
}
