/*
 * Shows a pre-sale course page for the course id in the "param_id" extra. onCreate inflates the
 * layout, sets up sharing and starts loadSaleInfo. onAttachedToWindow creates the WebView helper.
 * When the summary arrives, refreshSaleView uses that helper to load a URL built from the course,
 * then sets the title and cover from the express flag and live state. The action button checks
 * login first, then opens an enrol dialog (states 8 and 9) or the express class page. A string
 * event on the event bus confirms a submitted enrolment. Share data is fetched once and cached in
 * courseShare.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.IntentUtil;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.binding.ArticleDetailBinding2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.specific.express.ExpressClassActivity;
import com.gartera.chiease.util.ShareInfo;
import com.gartera.chiease.util.WebViewHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;

import org.simple.eventbus.Subscriber;

public class InteractSaleDetailActivity extends BaseActivity {
    private InteractEnrolDialog enrolDialog;
    private MiscServerApi api;
    private CourseInfo saleInfo;
    private ArticleDetailBinding2 binding;
    private ShareInfo courseShare;
    protected WebViewHelper liveHelper;
    private final Handler handler = new Handler();

    /**
     * The first tap asks the server for share info behind a progress dialog, caches it and shares;
     * later taps reuse the cache. On an error or null data the dialog closes and nothing is
     * shared, and courseShare stays null, so the next tap asks again.
     */
    private void fetchAndShare(View view) {
        if (this.courseShare == null) {
            ActivityProgressDialog dialog = new ActivityProgressDialog(this);
            dialog.show();
            api.shareOnlineCourse(this.saleInfo.getCourseId(), new JsonResultParser<ShareInfo>() {
                @Override
                public void onSuccess(NetResponse<ShareInfo> res) {
                    dialog.dismiss();
                    if (res.hasError() || res.getData() == null) {
                        return;
                    }
                    courseShare = res.getData();
                    shareCourse();
                }
            });
        } else {
            shareCourse();
        }
    }

    private void setupShareButton() {
        // The method reference fits the click listener because fetchAndShare takes the clicked
        // View, which it does not use.
        this.binding.topBar.setRightIcon(R.drawable.android_filled_a4, this::fetchAndShare);
    }

    /**
     * Clearing the reference stops onActivityResult from passing results to a dialog that has
     * already closed.
     */
    private void onEnrolDialogDismissed(DialogInterface dialog) {
        this.enrolDialog = null;
    }

    /**
     * A failed request or a null course closes the page, because every later step reads saleInfo.
     */
    private void onSaleInfoLoaded(ActivityProgressDialog dialog, Boolean success, CourseInfo info) {
        dialog.dismiss();
        if (!success || info == null) {
            finish();
            return;
        }
        this.saleInfo = info;
        refreshSaleView();
    }

    private void loadSaleInfo() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // The id comes from the extra that start() puts on the intent.
        String courseId = getIntent().getStringExtra("param_id");
        new CourseApi(this).getPreSaleSummary(courseId, (success, course) -> {
            this.onSaleInfoLoaded(dialog, success, course);
        });
    }

    private void shareCourse() {
        Intent intent = IntentUtil.createShareIntent(this.courseShare.title + " " + this.courseShare.url, null);
        this.startActivity(Intent.createChooser(intent, this.getString(R.string.share)));
    }

    /**
     * Builds the page URL and then sets up the header. An empty visit URL falls back to the
     * built-in path. For a URL of "/p?a=1", with language "en" and course 42, the result is
     * "/p?a=1&source=app&lan=en&courseId=42". For a URL with no "?", the first parameter is joined
     * with "?". "&sp=false" is added only when the user is in the class.
     */
    private void refreshSaleView() {
        String url = saleInfo.getVisitUrl();
        if (TextUtils.isEmpty(url)) {
            url = "/uni-chiease/index.html#/pages/app/online-class/index";
        }
        url += (url.contains("?") ? "&" : "?");
        url += "source=app&lan=" + AppLanguage.current().getLocale().getLanguage();
        url += "&courseId=" + saleInfo.getCourseId();
        url += saleInfo.isInClass() ? "&sp=false" : "";
        this.liveHelper.loadUrl(url);
        this.binding.authorText.setVisibility(View.GONE);
        this.binding.dateText.setVisibility(View.GONE);
        // Express and regular courses both hide the cover and show courses_express for states
        // other than 8 and 9. They differ only in the title shown for 8 and 9.
        int liveStatus = saleInfo.getLiveState();
        if (saleInfo.isExpress()) {
            if (liveStatus == 8 || liveStatus == 9) {
                this.binding.titleText.setText(R.string.in_one_class);
            } else {
                this.binding.coverImage.setVisibility(View.GONE);
                this.binding.titleText.setText(R.string.courses_express);
            }
            return;
        }
        if (liveStatus == 8 || liveStatus == 9) {
            // State 8 shows ask_for_ended and state 9 shows ask_for_success.
            binding.titleText.setText(liveStatus == 8 ? R.string.ask_for_ended : R.string.ask_for_success);
        } else {
            this.binding.coverImage.setVisibility(View.GONE);
            this.binding.titleText.setText(R.string.courses_express);
        }
    }

    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, InteractSaleDetailActivity.class);
        intent.putExtra("param_id", courseId);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.divider_bottom_2)
    private void clickAction() {
        // Without a login, the method shows a prompt and returns before it reads saleInfo.
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(this);
            return;
        }
        int liveStatus = saleInfo.getLiveState();
        if (liveStatus == 8 || liveStatus == 9) {
            // The dialog is kept in a field so onActivityResult can pass region-picker results to
            // it until it is dismissed.
            this.enrolDialog = new InteractEnrolDialog(this, this.saleInfo);
            this.enrolDialog.setOnDismissListener(this::onEnrolDialogDismissed);
            this.enrolDialog.show();
        } else {
            ExpressClassActivity.launch(this, this.saleInfo);
        }
    }

    @OnViewClick(R.id.serviceButton)
    private void clickService() {
        SocialFragment.openCustomerService(this);
    }

    @Subscriber
    private void onEvent(String msg) {
        // Only this message is handled; other strings posted on the bus are ignored. The title is
        // changed only for non-express courses, and the confirmation text differs between the two
        // kinds.
        if ("event_online_enrol_submit".equals(msg)) {
            if (!saleInfo.isExpress()) {
                binding.titleText.setText(R.string.ask_for_success);
            }
            new IconMessageDialog(this).setMessageRes(saleInfo.isExpress() ? R.string.in_one_desc5 : R.string.in_one_desc4).setIconRes(R.drawable.outline_emoji_events_24).setButtonRes(R.string.ok).setWideLayout(true).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.enrolDialog != null) {
            this.enrolDialog.onRegionPicked(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This helper is the one refreshSaleView loads the course URL into.
        this.liveHelper = new WebViewHelper(this, this.binding.webView, null);
        this.liveHelper.setupWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ArticleDetailBinding2.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.setupShareButton();
        this.api = new MiscServerApi(this);
        this.loadSaleInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView helper before pending handler messages are removed.
        this.liveHelper.release();
        handler.removeCallbacksAndMessages(null);
    }
}
