/*
 * Shows the grammar content of one chapter as a trial, with an upsell banner that opens the VIP
 * purchase page. onCreate reads the Chapter passed by start, builds a title with icon spans, and
 * requests the grammar point for that chapter id. When the request returns, each definition gets
 * an HTML web view followed by its example rows. The rows and the HTML are produced by
 * BookGrammarActivity's static helpers. VIP2 users get the banner hidden right away, and a failed
 * request closes the screen.
 */
package com.gartera.chiease.page.specific.trial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.ContainerItemBinding;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.GrammarPoint;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.VipPayActivity;
import com.gartera.chiease.page.specific.book.BookGrammarActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;

public class TrialGrammarActivity extends BaseActivity {

    private ContainerItemBinding binding;
    private Chapter chapter;

    /**
     * The chapter travels as a Serializable extra under "param_data", which onCreate casts back to
     * Chapter.
     */
    public static void start(Context context, Chapter chapter) {
        Intent intent = new Intent(context, TrialGrammarActivity.class);
        intent.putExtra("param_data", chapter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chapter must be read before loadGrammar runs, because loadGrammar reads
        // chapter.getChapterId() and has no null check.
        chapter = (Chapter) getIntent().getSerializableExtra("param_data");
        binding = ContainerItemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupTitle();
        loadGrammar();
    }

    /**
     * The title gets two leading and two trailing spaces, and an image span covers one character
     * at each end. The span at 0..1 puts the grammar-book icon over the first space. The span at
     * length-1..length puts the star bubble over the last space. The untouched inner space on each
     * side acts as a gap between icon and text.
     */
    private void setupTitle() {
        String title = getString(R.string.trial_grammar_title);
        SpannableStringBuilder sb = new SpannableStringBuilder(title);
        sb.insert(0, "  ");
        sb.setSpan(new CenteredImageSpan(this, R.drawable.ic_symbol_grammar_book, CenteredImageSpan.alignCenter), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("  ");
        int start = sb.length()- 1;
        sb.setSpan(new CenteredImageSpan(this, R.drawable.ic_bubble_star, CenteredImageSpan.alignCenter), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvTitle.setText(sb, TextView.BufferType.SPANNABLE);
        if (MyApplication.isVip2()) {
            // The banner is hidden by calling the click handler with a null view, so this path
            // also logs the close event.
            clickClose(null);
        }
    }

    private void loadGrammar() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        CourseApi api = new CourseApi(this, true);
        // A progress dialog stays up until the callback, and the callback dismisses it before
        // anything else.
        api.getGrammar(chapter.getChapterId(), (b, grammarPoint) -> onGrammarLoaded(dialog, b, grammarPoint));
    }

    private void onGrammarLoaded(ActivityProgressDialog dialog, Boolean b, GrammarPoint grammarPoint) {
        dialog.dismiss();
        // Only a success flag together with a non-null grammar point fills the list. Any other
        // result finishes the activity instead of leaving an empty screen. Exceptions thrown while
        // building the views are caught, so a partly built list is kept on screen.
        if (b && grammarPoint != null) {
            try {
                addExampleViews(grammarPoint);
            } catch (Exception e) {
            }
        } else {
            finish();
        }
    }

    /**
     * The definition, Chinese, translation, segmentation and pinyin arrays are parallel, one entry
     * per grammar definition. The method returns without adding anything unless all five are
     * non-null and as long as the definitions array. The translation language is detected once
     * from the whole translation array and passed to every row.
     */
    private void addExampleViews(GrammarPoint grammarPoint) {
        String[] definitions = grammarPoint.getDefinitionMulti().getValue();
        String[] zhList = grammarPoint.getExampleMulti().getZh();
        String[] valList = grammarPoint.getExampleMulti().getValueOrEn();
        String lang = grammarPoint.getExampleMulti().whatLangIs(valList).getCode();
        String[] wordsList = grammarPoint.getExampleMulti().getParticiple();
        String[] pinyinList = grammarPoint.getExampleMulti().getPinyin();

        if (definitions == null || definitions.length == 0) return;
        if (zhList == null || zhList.length != definitions.length) return;
        if (valList == null || valList.length != definitions.length) return;
        if (wordsList == null || wordsList.length != definitions.length) return;
        if (pinyinList == null || pinyinList.length != definitions.length) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int index = 0; index < definitions.length; index++) {
            // An empty definition is skipped. The spacer test uses the index, not the number of
            // items added. So if definition 0 is empty, definition 1 is still preceded by a 20dp
            // spacer.
            if (TextUtils.isEmpty(definitions[index])) continue;
            if (index > 0) {
                View marginView = new View(this);
                marginView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(20f)));
                binding.container.addView(marginView);
            }
            View grammarItemView = inflater.inflate(R.layout.item_grammar_item, binding.container, false);
            BookGrammarActivity.loadHtmlContent(grammarItemView.findViewById(R.id.webview), definitions[index]);
            LinearLayout grammarContainer = grammarItemView.findViewById(R.id.container);
            BookGrammarActivity.fillExampleRows(grammarContainer, inflater, zhList[index], valList[index],
                    lang, wordsList[index], pinyinList[index]);
            binding.container.addView(grammarItemView);
        }
    }

    public void clickLink(View view) {

    }

    public void clickAction(View view) {
        AnalyticsUtil.logEvent("trial_grammar_vip_click");
        VipPayActivity.start(this, "trial");
    }

    /**
     * The view may be null, as it is when setupTitle calls this for VIP2 users.
     */
    public void clickClose(View view) {
        AnalyticsUtil.logEvent("trial_grammar_vip_close");
        binding.statusPanel.getRoot().setVisibility(View.GONE);
    }
}
