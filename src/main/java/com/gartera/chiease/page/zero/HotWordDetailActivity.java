/*
 * Shows one word's detail. onCreate inflates the binding, then initViews sets up the fading top
 * bar, a gradient picked from the "param_value" extra, a JavaScript bridge that sizes the
 * definition WebView, and the audio player. loadDetail then fetches the word by the "param_id"
 * extra behind a cancellable progress dialog. On success bindWord fills the per-character tiles,
 * texts, cover image, definition HTML and example rows; a failed load, or an empty word or pinyin,
 * finishes the activity. The bridge records collapsedHeight and expandedHeight, which clickExtend
 * switches between.
 */
package com.gartera.chiease.page.zero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.WebPageBinding5;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.oral.OralCourseListActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.RippleBackgroundDrawable;

public class HotWordDetailActivity extends BaseActivity {
    /**
     * Three two-colour pairs, used when the index value is 0, 1 or 2; the index screen passes
     * these values for its three header cards.
     */
    private static final int[] gradientPairs = {-132511, -1198835, -1708807, -6773312, -81558, -1276625};
    /**
     * Six two-colour pairs, cycled for index values of 3 and above.
     */
    private static final int[] gradientPalette = {-3938306, -8610061, -6713, -1139109, -5049113, -11289952,
            -11827, -823150, -995073, -6979596, -3082077, -7157930};

    private WebPageBinding5 binding;
    /**
     * Read from "param_mode" with a default of true; it is passed to the detail request, and when
     * false it hides the "more" action.
     */
    private boolean detailMode;
    /**
     * Pixel height the WebView shows when folded; the JavaScript bridge sets it and clickExtend
     * reads it.
     */
    private int collapsedHeight;
    /**
     * Full pixel height of the definition content plus 16dp of padding; the JavaScript bridge sets
     * it.
     */
    private int expandedHeight;
    /**
     * Ripple on the view most recently tapped for audio; the player callbacks start and stop it,
     * and onDestroy resets it.
     */
    private RippleBackgroundDrawable popup;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initViews() {
        // 滑动时渐显标题栏
        final int delta = DensityUtil.dpToPx(100f);
        // The top bar's opacity follows scrollY over the first 100dp of scrolling and stays at 1
        // beyond that.
        binding.contentScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, i, i2, i3, i4) -> {
            final float alpha = i2 > delta ? 1f : i2 * 1.0f / delta;
            // Opacity goes into the alpha byte over white, so alpha 0.5 gives (int) 127.5 = 127,
            // which is 0x7FFFFFFF.
            binding.topBar.setBackgroundColor(((int) (alpha * 0xFF)) << 24 | 0x00FFFFFF);
            binding.topBar.getDefaultCenterView().setAlpha(alpha);
            binding.topBar.getLine().setAlpha(alpha);
        });

        // 设置背景颜色
        binding.topBar.setBackgroundColor(0);
        binding.topBar.getDefaultCenterView().setAlpha(0f);
        binding.topBar.getLine().setAlpha(0f);

        // 设置背景颜色
        int[] gradientColors = new int[2];
        // Example: value 1 copies gradientPairs[2..3], while any value from 3 up takes a pair from
        // gradientPalette.
        final int index = getIntent().getIntExtra("param_value", 0);
        if (index < 3) {
            System.arraycopy(gradientPairs, index * 2, gradientColors, 0, 2);
        } else {
            // The palette holds 12 / 2 = 6 pairs, so value 10 gives (10 - 3) % 6 = 1 and copies
            // gradientPalette[2..3].
            final int safeIndex = (index - 3) % (gradientPalette.length / 2);
            System.arraycopy(gradientPalette, safeIndex * 2, gradientColors, 0, 2);
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
        binding.topDivider.setBackground(gradientDrawable);

        WebSettings ws = binding.webView.getSettings();
        ws.setJavaScriptEnabled(true); // 如果加载的网页需要执行js的，要加上这一配置信息
        ws.setDefaultTextEncodingName("UTF-8");

        binding.webView.setVerticalScrollBarEnabled(false);
        binding.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Registered as "Android", the name the script that bindWord appends uses to call onLoad;
        // initViews must therefore run before bindWord loads the HTML.
        binding.webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onLoad(final int h) {
                // JavascriptInterface methods run on a WebView background thread, so the view
                // changes are posted to the UI thread.
                binding.webView.post(() -> {
                    // h is the page's scrollHeight in CSS pixels, and the scale turns it into view
                    // pixels; for example h 300 at scale 2 gives 600.
                    final int contentHeight = (int) (h * binding.webView.getScale());
                    final int paddings = DensityUtil.dpToPx(16f);
                    expandedHeight = contentHeight + paddings;
                    // With the 600 from above and a density of 2: 600 + 32 = 632 exceeds 500
                    // (250dp), so the info row appears and the view folds to 400 px.
                    if (expandedHeight > DensityUtil.dpToPx(250f)) {
                        binding.infoLayout.setVisibility(View.VISIBLE);
                        collapsedHeight = DensityUtil.dpToPx(200f);
                        binding.webView.getLayoutParams().height = collapsedHeight;
                    } else {
                        // Short content shows in full; both heights are equal, so clickExtend's
                        // toggle leaves the size as it is.
                        collapsedHeight = expandedHeight;
                        binding.webView.getLayoutParams().height = collapsedHeight;
                    }

                    // The layout params height was changed in place, so a relayout is needed for
                    // it to take effect.
                    binding.webView.requestLayout();
                });
            }
        }, "Android");

        // The ripple on the tapped view starts once the audio is prepared and stops on any state
        // change. Errors are routed through the same stop path.
        player = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (popup != null) {
                    popup.stop();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long position) {
                if (popup != null) {
                    popup.start();
                }
            }

            @Override
            public void onError(int code, int index) {
                onPlayingChanged(false);
            }
        });

        // When false, the "more" button is hidden and the scroll content gets 16dp of bottom
        // padding in its place.
        detailMode = getIntent().getBooleanExtra("param_mode", true);
        if (!detailMode) {
            findViewById(R.id.more).setVisibility(View.GONE);
            binding.contentScroll.getChildAt(0).setPadding(0, 0, 0, DensityUtil.dpToPx(16f));
        }
    }

    private Word2 hotWord;
    private ExoAudioPlayer player;

    /**
     * Cancelling the progress dialog abandons the detail and closes the screen.
     */
    private void onDialogCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Runs when the detail request completes; it always dismisses the dialog, and anything but a
     * successful non-null word closes the activity.
     */
    private void onWordLoaded(final ActivityProgressDialog dialog, final Boolean success, final Word2 data) {
        dialog.dismiss();
        if (success && data != null) {
            hotWord = data;
            bindWord();
        } else {
            finish();
        }
    }

    private void scrollToTop() {
        binding.contentScroll.scrollTo(0, 0);
    }

    /**
     * The dialog appears before the request starts, and its cancel listener finishes the activity.
     */
    private void loadDetail() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setOnCancelListener(this::onDialogCancel);
        dialog.show();

        String itemId = getIntent().getStringExtra("param_id");
        new CourseApi2(this, true).getLexiconDetail(itemId, detailMode, (success, data) -> {
            onWordLoaded(dialog, success, data);
        });
    }

    /**
     * An empty path does nothing. Otherwise any current playback is stopped, a new ripple is
     * attached to target and stored in popup so the callbacks can start it once prepared, and
     * playback begins.
     */
    private void playVoice(String path, View target) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (player.isPlaying()) {
            player.stopPlayback();
        }

        popup = RippleBackgroundDrawable.attachTo(target, Integer.MAX_VALUE);

        player.play(path);
    }

    private void bindWord() {
        // Posted so the scroll reset runs after the views added below have been laid out.
        binding.contentScroll.post(this::scrollToTop);

        String word = hotWord.getWord();
        String pinyin = hotWord.getPinyin();
        // Both the characters and their pinyin are needed to build the tiles, so a word without
        // either closes the screen.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(pinyin)) {
            finish();
            return;
        }

        // Tiles are 120dp squares that shrink together to fit the width. For example, at density 3
        // with a 1080 px screen: 4 × 360 = 1440 > 936, so the scale is 0.65 and each tile is 234
        // px.
        int wordWidth = DensityUtil.dpToPx(120f);
        int maxWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(48f);
        int totalWidth = word.length() * wordWidth;
        float scaleFactor = 1f;
        if (totalWidth > maxWidth) {
            scaleFactor = maxWidth * 1.0f / totalWidth;
            wordWidth = (int) (wordWidth * scaleFactor);
        }

        binding.topBar.setCenterText(word);
        // Syllables are split on runs of spaces and the i-th goes to the i-th character;
        // characters with no syllable keep the layout's default pinyin text.
        String[] pinyinArray = pinyin.split("\\u0020+");
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < word.length(); i++) {
            View item = inflater.inflate(R.layout.hot_word_detail_word, binding.footerLayout, false);

            TextView pinyinTextView = item.findViewById(R.id.pinyin);
            // Text sizes shrink by the same factor as the tile width, so the glyphs stay in
            // proportion to the tiles.
            pinyinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pinyinTextView.getTextSize() * scaleFactor);
            if (pinyinArray.length > i) {
                pinyinTextView.setText(pinyinArray[i]);
            }

            TextView wordTextView = item.findViewById(R.id.tv_word);
            wordTextView.setText(word.substring(i, i + 1));
            wordTextView.setLayoutParams(new LinearLayout.LayoutParams(wordWidth, wordWidth));
            wordTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordTextView.getTextSize() * scaleFactor);
            binding.footerLayout.addView(item);
        }

        binding.authorText.setText(hotWord.getShortWordMulti().getValueOrEn());
        binding.summaryText.setText(hotWord.getWordMulti().getValueOrEn());

        if (!TextUtils.isEmpty(hotWord.getImagePath())) {
            binding.coverImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(hotWord.getImagePath(), binding.coverImage);
        }

        // The definition HTML is wrapped with a script that reports document.body.scrollHeight to
        // the bridge on window load; with no definition the WebView stays empty and keeps its
        // layout height.
        String html = hotWord.getDefinitionMulti().getValue();
        if (!TextUtils.isEmpty(html)) {
            // callback js函数
            html = "<html>" + html + "<script>window.onload=function(){"
                    + "Android.onLoad(document.body.scrollHeight)"
                    + "}</script></html>";
            binding.webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
        }

        // At most two example rows: the Chinese text, then the localized text labelled with the
        // current app language code, each added only when non-empty.
        String exampleZh = hotWord.getExampleMulti().getZh();
        String exampleValue = hotWord.getExampleMulti().getValueOrEn();
        if (!TextUtils.isEmpty(exampleZh)) {
            View item = inflater.inflate(R.layout.hot_word_detail_inferno_zh, binding.actionsLayout, false);
            ((TextView) item.findViewById(R.id.content)).setText(exampleZh);
            binding.actionsLayout.addView(item);
        }

        if (!TextUtils.isEmpty(exampleValue)) {
            View item = inflater.inflate(R.layout.hot_word_detail_inferno_fr, binding.actionsLayout, false);
            ((TextView) item.findViewById(R.id.content)).setText(exampleValue);
            ((TextView) item.findViewById(R.id.lang)).setText(AppLanguage.current().getLanguageCode());
            binding.actionsLayout.addView(item);
        }

        // With no example rows, the whole container around actionsLayout is hidden.
        if (binding.actionsLayout.getChildCount() == 0) {
            ((View) binding.actionsLayout.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the screen in detail mode; startWithMode lets callers choose the mode.
     */
    public static void start(Context context, String itemId, int value) {
        startWithMode(context, itemId, value, true);
    }

    @OnViewClick(R.id.extend)
    private void clickExtend() {
        // The choice depends on the current measured height: anything taller than collapsedHeight
        // folds, anything else expands; the arrow icon swaps to match.
        if (binding.webView.getHeight() > collapsedHeight) {
            binding.webView.getLayoutParams().height = collapsedHeight;
            binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_zero_word_detail_more, 0);
        } else {
            binding.webView.getLayoutParams().height = expandedHeight;
            binding.subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_zero_word_detail_hidden, 0);
        }
        binding.webView.requestLayout();
    }

    @OnViewClick(R.id.more)
    private void clickMore() {
        // Opens the oral course list under "workplace", passing the word for both of the last two
        // arguments.
        OralCourseListActivity.start(this, "workplace", hotWord.getWord(), hotWord.getWord());
    }

    @OnViewClick(R.id.play_voice)
    private void clickPlay() {
        // The ripple is shown on the footer divider rather than on the tapped button.
        playVoice(hotWord.getVoicePath(), binding.footerDivider);
    }

    /**
     * The three extra names here are the ones initViews and loadDetail read.
     */
    public static void startWithMode(Context context, String itemId, int value, boolean detailMode) {
        Intent intent = new Intent(context, HotWordDetailActivity.class);
        intent.putExtra("param_id", itemId);
        intent.putExtra("param_value", value);
        intent.putExtra("param_mode", detailMode);
        context.startActivity(intent);
    }

    // callback

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding inflation and setContentView must precede initViews, which accesses binding
        // views, and initViews must precede loadDetail so the bridge and player exist before any
        // word is bound.
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = WebPageBinding5.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the last ripple when the screen goes away; popup is null if no audio was ever
        // played.
        if (popup != null) {
            popup.reset();
        }
    }

}
