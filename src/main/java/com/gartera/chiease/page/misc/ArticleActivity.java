/*
 * Shows one server-fetched article as HTML in a web view under a top bar. start packs an article
 * key and an optional title string resource into the intent. onCreate creates the API client and
 * then loadArticle reads those extras, shows a progress dialog, requests the article by column key
 * and, on success, passes its content to showHtml. A nonzero title resource takes priority over
 * the article's own title.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.net.NetResponse;

import com.common.lib.bind.BindView;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.Article;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

public class ArticleActivity extends BaseActivity {
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.webView)
    private WebView webView;
    private MiscServerApi serverApi;

    private void loadArticle() {
        String id = getIntent().getStringExtra("param_data");
        // Zero means no title resource was passed, and in that case the title is taken from the
        // article once it loads.
        int titleRes = getIntent().getIntExtra("param_id", 0);
        if (titleRes != 0) {
            topBar.setCenterText(titleRes);
        }
        topBar.setLineVisible(true);
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        serverApi.getArticleByColumnKey(id, new JsonResultParser<Article>() {
            @Override
            public void onSuccess(NetResponse<Article> response) {
                // The dialog is dismissed before the error check, so a response carrying an error
                // still clears the spinner.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!response.hasError()) {
                    Article article = response.getData();
                    if (article != null) {
                        String html = article.getContentMulti().getValue();
                        showHtml(html);
                        if (titleRes == 0 && article.getTitleMulti() != null) {
                            topBar.setCenterText(article.getTitleMulti().getValue());
                        }
                    }
                }
            }
        });

    }

    private void showHtml(String html) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // With a null base URL the content loads as about:blank, so relative links in the HTML
        // have no site to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    public static void start(Context context, String articleId, int titleStrRes) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra("param_data", articleId);
        intent.putExtra("param_id", titleStrRes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // The client must exist before loadArticle runs, because loadArticle calls it at once.
        serverApi = new MiscServerApi(this);
        loadArticle();
    }
}
