/*
 * Shows a course's sales page in a web view with its price, and handles sharing and buying.
 * onCreate requests the advert named by the "param_id" extra; the reply fills the price area from
 * its detail JSON and loads its page URL, while onAttachedToWindow builds the web view helper, and
 * whichever of the two runs second loads the page. A tap on the title starts a purchase for
 * logged-in users who have not bought; success marks the course bought locally and shows a dialog
 * whose dismissal closes the page. The static launch method picks between this page and
 * LiteDetailActivity for a given advert.
 */
package com.gartera.chiease.page.specific.lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import com.common.lib.util.IntentUtil;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.WebPageBinding2;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.PaymentManager;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.util.ShareInfo;
import com.gartera.chiease.util.WebViewHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.simple.eventbus.EventBus;

public class LiteIntroActivity extends BaseActivity {
    private WebPageBinding2 introBinding;
    private MiscServerApi miscApi;
    private WebViewHelper webViewHelper;
    private Advert courseDetail;
    private PaymentManager payManager;
    /**
     * Runs the delayed video-start calls; onDestroy removes any still pending.
     */
    private final Handler handler = new Handler();
    private String courseId;
    private String courseName;
    private String courseImage;
    /**
     * courseId, courseName, courseImage and payChannel are copied out of the detail JSON by
     * bindDetail and read by sharing, the dialog and payment.
     */
    private String payChannel;
    /**
     * Cached after the first successful share request, so later taps reuse it.
     */
    private ShareInfo shareInfo;

    private void playVideo() {
        // Plays only the first video element; with none on the page it does nothing.
        String js = "var videos=document.getElementsByTagName('video');if (videos.length>0){videos[0].play();}";
        introBinding.webView.evaluateJavascript(js, null);
    }

    // Set once the purchase succeeded, so the dialog is shown only once
    private boolean buying;

    private void showBuyDialog() {
        if (buying) {
            return;
        }
        buying = true;
        // Flags the local detail as bought, so bindDetail disables the buy title and clickBuy
        // ignores later taps.
        courseDetail.getDetail().addProperty("courseIsBuy", 1);
        bindDetail();
        IconMessageDialog dialog = new IconMessageDialog(this)
                .setLayoutRes(R.layout.layout_message_dialog2)
                .setTitleRes(R.string.order_buy_ok)
                .setMessageText(getString(R.string.order_buy_ok_intro) + "\n" + courseName)
                .setMessageGravity(Gravity.CENTER)
                .setButtonRes(R.string.student_approve)
                .setCustomizer(v -> bindDialog(v))
                .setButtonListener((di, i) -> onDialogConfirm(di, i));
        // Closing the dialog in any way finishes the page.
        dialog.setOnDismissListener(di -> onDialogDismiss(di));
        dialog.show();
    }

    private void onShareClick(View v) {
        if (shareInfo == null) {
            ActivityProgressDialog dialog = new ActivityProgressDialog(this);
            // On an error or empty reply nothing is shared and shareInfo stays null, so the next
            // tap asks again.
            miscApi.shareOnlineCourse(courseId, new JsonResultParser<ShareInfo>() {
                @Override
                public void onSuccess(NetResponse<ShareInfo> response) {
                    dialog.dismiss();
                    if (response.hasError() || response.getData() == null) {
                        return;
                    }
                    shareInfo = response.getData();
                    share();
                }
            });
        } else {
            share();
        }
    }

    private void initViews() {
        introBinding.topBar.setCenterText(R.string.advert_detail_title);
        introBinding.topBar.setRightIcon(R.drawable.const_share_icon, v -> onShareClick(v));
        // The footer opens customer service; the title starts the purchase.
        introBinding.footerText.setOnClickListener(v -> onBuyClick(v));
        introBinding.titleText.setOnClickListener(v -> clickBuy(v));
    }

    private void bindDialog(View view) {
        // The course image is shown only when bindDetail found a non-empty one.
        if (!TextUtils.isEmpty(courseImage)) {
            ImageView viewById = view.findViewById(R.id.blank_view);
            viewById.setVisibility(View.VISIBLE);
            ImageLoader2.load(courseImage, viewById);
        }
        TextView viewById2 = view.findViewById(R.id.message_text);
        viewById2.setVisibility(View.VISIBLE);
        viewById2.setText(R.string.order_buy_ok_ask_service);
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        SocialFragment.openCustomerService(this);
    }

    private void onDialogDismiss(DialogInterface dialog) {
        finish();
    }

    private void finishOnLogin(Context context) {
        finish();
    }

    private void onBuyClick(View v) {
        SocialFragment.openCustomerService(this);
    }

    private void clickBuy(View v) {
        if (!MyApplication.isLoggedIn()) {
            // When the login prompt's callback runs, this page closes instead of going on with the
            // purchase.
            LoginPromptDialog.showWithCallback(this, context -> finishOnLogin(context));
            return;
        }
        JsonObject detail = courseDetail.getDetail();
        // Any non-zero value counts as bought and ends the tap here.
        if (detail.get("courseIsBuy").getAsInt() != 0) {
            return;
        }
        // The manager is made once and reused; its success callback opens the bought dialog.
        if (payManager == null) {
            payManager = new PaymentManager(this, "onlineClass");
            payManager.setSuccessCallback(() -> showBuyDialog());
        }
        payManager.startRenewPurchase(courseId, payChannel);
    }

    private void onDetailLoaded(Boolean success, Advert result) {
        if (success && result != null) {
            courseDetail = result;
            bindDetail();
            // The web view helper is made in onAttachedToWindow. Until then it is null, and that
            // method loads the URL when the detail came first, so either order loads the page.
            if (webViewHelper != null) {
                webViewHelper.loadUrl(result.getTargetAddress());
            }
            // Video start is tried at 1, 3 and 5 seconds, so a video that appears while the page
            // is still loading still gets started.
            handler.postDelayed(() -> playVideo(), 1000);
            handler.postDelayed(() -> playVideo(), 3000);
            handler.postDelayed(() -> playVideo(), 5000);
        } else {
            finish();
        }
    }

    private void loadDetail() {
        String advertId = getIntent().getStringExtra("param_id");
        miscApi.getAdvert(advertId, (success, result) -> onDetailLoaded(success, result));
    }

    private void share() {
        String url = shareInfo.url;
        // Example: a URL ending in /s with language en becomes /s?&lan=en&advertId=42; "?" is
        // added only if missing and lan only if absent, but advertId is always appended.
        if (!url.contains("?")) {
            url = url + "?";
        }
        if (!url.contains("lan=")) {
            url = url + "&lan=" + AppLanguage.current().getCode().toLowerCase();
        }
        url = url + "&advertId=" + courseDetail.getAdvertId();
        // Title and URL are sent as one text, joined by a space.
        Intent intent = IntentUtil.createShareIntent(shareInfo.title + " " + url, null);
        startActivity(Intent.createChooser(intent, getString(R.string.social_share)));
    }

    @SuppressLint("SetTextI18n")
    private void bindDetail() {
        try {
            JsonObject detail = courseDetail.getDetail();
            // Fields are read in order; a missing one throws, and the catch ends binding at that
            // point, leaving anything already set in place.
            courseId = detail.get("courseId").getAsString();
            courseName = detail.get("courseName").getAsString();
            courseImage = detail.get("courseImg").getAsString();
            payChannel = detail.get("payChannel").getAsString();
            int courseIsBuy = detail.get("courseIsBuy").getAsInt();
            if (courseIsBuy == 0) {
                introBinding.titleText.setEnabled(true);
                introBinding.titleText.setText("");
                // Only "USD" shows a dollar sign; any other currency shows ¥.
                String ch = "USD".equals(detail.get("currency").getAsString()) ? "$" : "¥";
                introBinding.subtitleText.setText(ch + formatPrice(detail.get("priceDec").getAsFloat()) + " " + getString(R.string.knowledge_advert_price));
                // With a discount, the subtitle shows the discounted price and contentText the
                // full price struck through; return keeps the final clearing of contentText from
                // wiping it.
                if (detail.has("discountDec")) {
                    introBinding.subtitleText.setText(ch + formatPrice(detail.get("discountDec").getAsFloat()) + " " + getString(R.string.knowledge_advert_price));
                    introBinding.contentText.setText(ch + formatPrice(detail.get("priceDec").getAsFloat()));
                    introBinding.contentText.getPaint().setFlags(introBinding.contentText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    return;
                }
            } else {
                introBinding.titleText.setEnabled(false);
                introBinding.titleText.setText(R.string.order_bought);
                introBinding.subtitleText.setText("");
            }
            introBinding.contentText.setText("");
        } catch (Exception ignore) {
        }
    }

    public static void start(Context context, Advert advert) {
        launch(context, advert, false);
    }

    public static void launch(Context context, Advert advert, boolean intro) {
        // Unless intro is set, an advert without a detail or without courseIsBuy opens nothing.
        if (!intro)
            if (advert.getDetail() == null || !advert.getDetail().has("courseIsBuy")) {
                return;
            }
        // With intro true this intro page always opens; otherwise only a value of exactly 1 opens
        // the detail page.
        boolean bought = !intro && (advert.getDetail().get("courseIsBuy").getAsInt() == 1);
        Intent intent = new Intent(context, bought ? LiteDetailActivity.class : LiteIntroActivity.class);
        // Both pages read this "param_id" extra to fetch the advert again.
        intent.putExtra("param_id", advert.getAdvertId());
        context.startActivity(intent);
    }

    private String formatPrice(float price) {
        // Locale.CHINA keeps a dot as decimal separator so ".00" can match: 99.0 gives "99", while
        // 19.9 gives "19.90".
        return String.format(Locale.CHINA, "%.2f", price).replace(".00", "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        webViewHelper = new WebViewHelper(this, introBinding.webView);
        webViewHelper.setupWebView();
        // When the detail has already arrived, the page is loaded here.
        if (courseDetail != null) {
            webViewHelper.loadUrl(courseDetail.getTargetAddress());
        }
    }

    @Override
    public void onBackPressed() {
        // While the helper reports its bridge ready, back presses are consumed and the page stays
        // open.
        if (webViewHelper.isBridgeReady()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        introBinding = WebPageBinding2.inflate(getLayoutInflater());
        setContentView(introBinding.getRoot());
        initViews();
        miscApi = new MiscServerApi(this);
        // Needs miscApi, created just above.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Removes pending video-start calls so none runs after the web view is released.
        handler.removeCallbacksAndMessages(null);
        if (webViewHelper != null) {
            webViewHelper.release();
        }
        if (payManager != null) {
            payManager.release();
        }
        // Posted on every close so subscribers to "event_video_advert_close" can react.
        EventBus.getDefault().post("event_video_advert_close");
        super.onDestroy();
    }
}
