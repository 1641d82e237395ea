/*
 * Shows a grammar lesson. loadData fetches the grammar points for the id in the "param_id" extra
 * and opens a study record. showExamples turns each point's parallel definition and example arrays
 * into inflated items, and loadHtmlContent renders each definition in a WebView that resizes
 * itself from a JavaScript callback. fillExampleRows lays out the example sentences with pinyin
 * spans and translations. Visible time is summed between onResume and onPause, and onBackPressed
 * submits it as seconds against the study id before leaving, but only once the separate study
 * request has returned an id.
 */
package com.gartera.chiease.page.specific.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.GrammarPoint;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.LabelSpan;
import com.gartera.chiease.view.TopBar;

import java.util.List;

import org.simple.eventbus.EventBus;

public class BookGrammarActivity extends BaseActivity {

    @BindView(R.id.container)
    private LinearLayout container;

    /**
     * studyDurationMs accumulates visible time across pause/resume cycles; resumeTimeMs is the
     * moment of the latest resume, and 0 means the time since then has already been added.
     */
    private long studyDurationMs, resumeTimeMs;
    /**
     * Set only when initGrammarStudy succeeds; while it is empty, onBackPressed leaves without
     * submitting.
     */
    private String studyId;
    private CourseApi apiClient;
    /**
     * Stays true from the moment a submit is sent until the activity leaves, so repeated back
     * presses during the request are ignored.
     */
    private boolean submitting;

    /**
     * Builds one group of views per example line. The four texts are parallel newline-separated
     * lists, so line j of zhs, contents, participle and pinyin belong together. Any empty input or
     * a differing line count hides the container and the view just before it.
     */
    public static void fillExampleRows(LinearLayout container, LayoutInflater inflater, String zhs, String contents, String lang, String participle, String pinyin) {
        if (TextUtils.isEmpty(zhs) || TextUtils.isEmpty(contents) || TextUtils.isEmpty(participle) || TextUtils.isEmpty(pinyin)) {
            container.setVisibility(View.GONE);
            ViewUtils.getPreviousSibling(container).setVisibility(View.GONE);
            return;
        }
        // String.split drops trailing empty strings, so a trailing newline adds no extra line;
        // "a\nb\n" gives two entries.
        String[] arrayZh = zhs.split("\n");
        String[] arrayContent = contents.split("\n");
        String[] arrayParticiple = participle.split("\n");
        String[] arrayPinyin = pinyin.split("\n");
        int count = arrayZh.length;
        if (count != arrayContent.length || count != arrayParticiple.length || count != arrayPinyin.length) {
            container.setVisibility(View.GONE);
            ViewUtils.getPreviousSibling(container).setVisibility(View.GONE);
            return;
        }

        // A line whose word count differs from its pinyin count is skipped entirely, with no
        // divider or rows.
        for (int j = 0; j < count; j++) {
            // Words are whitespace-separated and readings comma-separated; "我 是 学生" with
            // "wǒ,shì,xuésheng" gives three words matched to three labels by index.
            String[] pieceList = arrayParticiple[j].split("\\s+");
            String[] labelList = arrayPinyin[j].split(",");
            if (pieceList.length != labelList.length) {
                continue;
            }
            // The separator goes before every group except when the container is still empty, so
            // the first group has no divider above it.
            if (container.getChildCount() > 0) {
                View view = new View(inflater.getContext());
                view.setBackgroundColor(container.getResources().getColor(R.color.gray_line));
                LinearLayout.LayoutParams dvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.5f));
                dvLp.leftMargin = DensityUtil.dpToPx(13f);
                dvLp.bottomMargin = dvLp.rightMargin = DensityUtil.dpToPx(16f);
                container.addView(view, dvLp);
            }
            String string = arrayZh[j];
            if (!TextUtils.isEmpty(string)) {
                View pinyinView0 = inflater.inflate(R.layout.exercise_v2_pinyin, container, false);
                pinyinView0.setPadding(pinyinView0.getPaddingLeft(), pinyinView0.getPaddingTop(), pinyinView0.getPaddingRight(), DensityUtil.dpToPx(12f));
                TextView text0 = pinyinView0.findViewById(R.id.title);
                text0.setTextSize(15);
                // attach each pinyin label to its word in the sentence
                SpannableStringBuilder builder = new SpannableStringBuilder(string);
                // pos moves past each matched word so the search continues from there; a repeated
                // word is matched to its next occurrence rather than the first, and a word that is
                // not found is left without a label.
                int pos = 0;
                for (int k = 0; k < pieceList.length; k++) {
                    String pieceItem = pieceList[k].trim();
                    int index = string.indexOf(pieceItem, pos);
                    if (index >= 0) {
                        pos = index + pieceItem.length();
                        builder.setSpan(new LabelSpan(text0, labelList[k].trim()), index, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                text0.setText(builder, TextView.BufferType.SPANNABLE);
                container.addView(pinyinView0);
            }
            string = arrayContent[j];
            if (!TextUtils.isEmpty(string)) {
                View layoutContent = inflater.inflate(R.layout.exercise_v2_content, container, false);
                layoutContent.setPadding(layoutContent.getPaddingLeft(), layoutContent.getPaddingTop(), layoutContent.getPaddingRight(), DensityUtil.dpToPx(16f));
                ((TextView) layoutContent.findViewById(R.id.title)).setText(arrayContent[j]);
                ((TextView) layoutContent.findViewById(R.id.label)).setText(lang);
                container.addView(layoutContent);
            }
        }
    }

    /**
     * For each grammar point, the definition, Chinese, translation, segmentation and pinyin arrays
     * are indexed together. A point is therefore skipped as a whole unless all of them exist with
     * the definition's length, and within a point, entries with an empty definition are skipped.
     */
    private void showExamples(List<GrammarPoint> grammarList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (GrammarPoint examples : grammarList) {
            String[] description = examples.getDefinitionMulti().getValue();
            String[] zhs = examples.getExampleMulti().getZh();
            String[] contents = examples.getExampleMulti().getValueOrEn();
            // The language label is derived once from the whole translation array and reused for
            // every example of this point.
            String lang = examples.getExampleMulti().whatLangIs(contents).getDisplayName();
            String[] participles = examples.getExampleMulti().getParticiple();
            String[] pinyins = examples.getExampleMulti().getPinyin();
            if (description == null || description.length == 0 || zhs == null || zhs.length != description.length ||
                    contents == null || contents.length != description.length || participles == null || participles.length != description.length || pinyins == null || pinyins.length != description.length) {
                continue;
            }

            for (int i = 0; i < description.length; i++) {
                if (TextUtils.isEmpty(description[i])) {
                    continue;
                }
                // A 20dp spacer goes between items once the container holds more than two
                // children. Items and spacers are inserted before the container's last child, so
                // that child stays at the bottom.
                if (container.getChildCount() > 2) {
                    View view = new View(this);
                    LinearLayout.LayoutParams dvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(20f));
                    container.addView(view, container.getChildCount() - 1, dvLp);
                }
                View layoutDesc = inflater.inflate(R.layout.grammar_example_item, container, false);
                WebView web = layoutDesc.findViewById(R.id.web);
                loadHtmlContent(web, description[i]);
                LinearLayout children = layoutDesc.findViewById(R.id.more_container);
                fillExampleRows(children, inflater, zhs[i], contents[i], lang, participles[i], pinyins[i]);
                container.addView(layoutDesc, container.getChildCount() - 1);
            }
        }
    }

    /**
     * Renders a definition fragment and grows the WebView to fit it. A fragment not starting with
     * <html is wrapped with a script that reports document.body.scrollHeight to the "Android"
     * interface on load. The script also sets divs under .annotation_list right-to-left when their
     * text matches the listed character ranges. A full document is loaded unchanged, so no height
     * callback is set up for it.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void loadHtmlContent(WebView web, String html) {
        // The height from the layout is the floor: the view is only ever enlarged beyond it.
        int height0 = web.getLayoutParams().height;
        WebSettings ws = web.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setAllowUniversalAccessFromFileURLs(true);
        web.setVerticalScrollBarEnabled(false);
        web.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //noinspection all
        web.addJavascriptInterface(new Object() {
            private boolean loaded;
            @JavascriptInterface
            public void onLoad(int height) {
                // JavaScript interface methods are not called on the main thread, so view changes
                // are posted back to the WebView.
                web.post(() -> {
                    // The first report above 300 is not applied. Instead the height is requested
                    // again 200 ms later, and that second value is used because loaded is then
                    // true.
                    if (height > 300 && !loaded) {
                        loaded = true;
                        String js = "javascript:setTimeout(function(){Android.onLoad(document.body.scrollHeight)}," +
                                "200)";
                        web.loadUrl(js);
                        return;
                    }
                    // The CSS height is scaled to pixels; scrollHeight 250 at scale 2.0 gives 500,
                    // which replaces a layout height of 200 but not one of 600.
                    int inc = (int) (height * web.getScale());
                    if (inc > height0) {
                        web.getLayoutParams().height = inc;
                        web.requestLayout();
                    }
                });
            }
        }, "Android");
        if (!html.startsWith("<html") && !html.startsWith("<HTML")) {
            html = "<html>" + html +
                    "<script>window.onload=function(){Android.onLoad(document.body.scrollHeight);" +
                    "var reg=/[\\u0600-\\u06ff]|[\\u0750-\\u077f]|[\\ufb50-\\ufc3f]|[\\ufe70-\\ufefc]/;" +
                    "var divs=document.querySelectorAll('.annotation_list div');" +
                    "for(var i=0;i<divs.length;i++){if (reg.test(divs[i].innerHTML)) {" +
                    "divs[i].dir='rtl';divs[i].style.textAlign='right'" +
                    "}}}</script></html>";
        }

        web.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    private void setupTopBar() {
        TopBar topBar = findViewById(R.id.top_bar);
        topBar.setSettingsIcon();
        // The tv_explicit view is hidden when AppConstants holds no current part.
        if (AppConstants.currentPart == null) {
            findViewById(R.id.tv_explicit).setVisibility(View.GONE);
        }
    }

    private void loadData() {
        ActivityProgressDialog progress = new ActivityProgressDialog(this);
        progress.show();
        String paramId = getIntent().getStringExtra("param_id");
        // The list and the study record are requested independently. A failed or empty list closes
        // the screen, while a failed study record only means no time is submitted later.
        apiClient.getGrammarList(paramId, (done, data) -> {
            progress.dismiss();
            if (!done || data == null || data.isEmpty()) {
                finish();
                return;
            }
            try {
                showExamples(data);
            } catch (Exception ignored) {
            }
        });

        apiClient.initGrammarStudy(paramId, (done, id)-> {
            if (done) {
                studyId = id;
            }
        });
    }

    public static void start(Context context, String grammarId) {
        Intent it = new Intent(context, BookGrammarActivity.class);
        it.putExtra("param_id", grammarId);
        context.startActivity(it);
    }

    @Override
    public void onBackPressed() {
        if (submitting) {
            return;
        }
        // Adds the still-open visible period, as onPause would, so the submitted time includes it.
        if (resumeTimeMs > 0) {
            studyDurationMs += System.currentTimeMillis() - resumeTimeMs;
            resumeTimeMs = 0;
        }
        // A duration below one second still passes this check and is sent as 0.
        if (studyDurationMs > 0 && !TextUtils.isEmpty(studyId)) {
            submitting = true;
            // The duration is truncated to whole seconds, so 65400 ms sends 65. The update event
            // is posted and the screen is left whatever the outcome of the request.
            apiClient.submitGrammarResult(studyId, (int)(studyDurationMs / 1000), (done)-> {
                EventBus.getDefault().post("event_spec_course_update");
                super.onBackPressed();
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_grammar);
        setupTopBar();
        apiClient = new CourseApi(this);
        loadData();
        CoinTipDialog.showOnce(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Folds the period since the last resume into the total and clears resumeTimeMs so
        // onBackPressed does not count it twice.
        if (resumeTimeMs > 0) {
            studyDurationMs += System.currentTimeMillis() - resumeTimeMs;
            resumeTimeMs = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new visible period, which onPause or onBackPressed later adds to the total.
        resumeTimeMs = System.currentTimeMillis();
    }
}
