/*
 * Shows one coin-store item, fetched by the id in the "param_id" extra, and lets the user redeem
 * it. loadGoods fetches the item, onGoodsLoaded stores it in goods, and bindGoods fills the page.
 * refreshExchangeState then sets the limit text and the state of the title view, which serves as
 * the action button. A click checks login and VIP status, then shows either a not-enough-coins
 * notice or CoinExchangeDialog; confirming runs startPayment, which goes through PaymentManager or
 * calls exchangeCoin. A success posts "event_purchase_success", which onEvent uses to raise the
 * local exchange count, and opens a success dialog whose button depends on the goods type.
 */
package com.gartera.chiease.page.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.SummaryItemBinding;
import com.gartera.chiease.binding.WebPageBinding3;
import com.gartera.chiease.model.Goods;
import com.gartera.chiease.model.Order;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.PaymentManager;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.specific.book.BookGrammarActivity;
import com.gartera.chiease.util.FlutterRouter;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.res.image.loader.ImageLoader2;

import java.text.DateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CoinGoodsDetailActivity extends BaseActivity {

    private WebPageBinding3 binding;
    /**
     * Set by onGoodsLoaded from the server response and replaced on each reload after login; it
     * stays null until the first load succeeds.
     */
    private Goods goods;
    private MiscServerApi api;

    /**
     * Created on the first paid purchase, reused for later ones, and released in onDestroy.
     */
    private PaymentManager paymentHelper;
    /**
     * startPayment clears it and showPurchaseSuccessDialog sets it, so one purchase attempt opens
     * the success dialog at most once even if success is reported more than once.
     */
    private boolean purchasing;

    /**
     * Checks run in order: a user who is not logged in is asked to log in first. VIP-only goods
     * then need a VIP2 membership that is not a trial, otherwise the renewal dialog opens with a
     * toast. Only a user who passes both checks reaches the purchase dialog.
     */
    private void onClickAction() {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(this);
        } else if (goods.isForVip() && (!MyApplication.isVip2() || MyApplication.getUser().getUserVip().isTrialVip())) {
            VipExpiringDialog.showVipRenew(this, "coin");
            Toast.makeText(this, R.string.coin_vip_renew, Toast.LENGTH_SHORT).show();
        } else {
            showPurchaseDialog();
        }
    }

    /**
     * Goods that need payment go through {@link PaymentManager}; all others are
     * exchanged for coins directly via {@code api.exchangeCoin()}.
     */
    private void startPayment() {
        // Re-arms the success dialog for this attempt.
        purchasing = false;
        if (goods.needPay()) {
            // The manager and its success callback are set up only once, so repeated purchases
            // share one instance.
            if (paymentHelper == null) {
                paymentHelper = new PaymentManager(this, "exchange");
                paymentHelper.setSuccessCallback(this::showPurchaseSuccessDialog);
            }
            // On success the callback registered above shows the success dialog.
            paymentHelper.startVipPurchase(goods.getId(), goods.getPayChannel());
        } else {
            // For a coin exchange, a progress dialog covers the page until exchangeCoin answers,
            // and onPurchaseResult dismisses it.
            ActivityProgressDialog dialog = new ActivityProgressDialog(this);
            dialog.show();
            api.exchangeCoin(goods.getId(), null, (suc, msg) -> onPurchaseResult(dialog, suc, msg));
        }
    }

    private void showPurchaseDialog() {
        // For example, 80 coins against a price of 100 gives the insufficient notice, while 100
        // against 100 opens the exchange dialog.
        boolean insufficientCoin = MyApplication.getUser().getStudyStatus().getCoin() < goods.getCoin();
        Dialog dialog;
        if (insufficientCoin) {
            dialog = new IconMessageDialog(this)
                    .setTitleRes(R.string.not_sufficient_coin)
                    .setMessageRes(R.string.coin_insufficient_hint)
                    .setMessageGravity(Gravity.CENTER)
                    .setIconRes(R.drawable.ic_warning_ff97c003)
                    .setButtonRes(R.string.to_earn)
            ;
        } else {
            // Only this branch can lead to startPayment, through the dialog's confirm button.
            dialog = new CoinExchangeDialog(this, goods)
                    .setOnConfirmListener(this::onPurchaseDialogConfirm);
        }
        dialog.show();
    }

    private void showPurchaseSuccessDialog() {
        // A second success report for the same attempt is ignored.
        if (purchasing) return;
        purchasing = true;
        // Button label by goods type: "elec_data" gets use_now, "onlineCourse" gets
        // customer_service, and any other type keeps how_to_use; onSuccessDialogConfirm acts on
        // the same two types.
        int resId = R.string.how_to_use;
        if ("elec_data".equals(goods.getGoodsType())) {
            resId = R.string.use_now;
        } else if ("onlineCourse".equals(goods.getGoodsType())) {
            resId = R.string.customer_service;
        }

        // The customizer fills the image and course hint in the custom layout, and the button runs
        // onSuccessDialogConfirm.
        new IconMessageDialog(this)
                .setLayoutRes(R.layout.dialog_custom_style1)
                .setTitleRes(R.string.purchase_success)
                .setMessageText(getString(R.string.coinpurchase) + "\n" + goods.getName2())
                .setMessageGravity(Gravity.CENTER)
                .setButtonRes(resId)
                .setCustomizer(this::bindSuccessDialogView)
                .setButtonListener(this::onSuccessDialogConfirm)
                .show();
    }

    private void initView() {

    }

    /**
     * The progress dialog is dismissed in every case. Only a successful exchange broadcasts the
     * event that updates the exchange count and shows the success dialog; a failure leaves the
     * page as it was.
     */
    private void onPurchaseResult(ActivityProgressDialog dialog, Boolean success, String message) {
        dialog.dismiss();
        if (success) {
            EventBus.getDefault().post("event_purchase_success");
            showPurchaseSuccessDialog();
        }
    }

    private void onPurchaseDialogConfirm(DialogInterface dialog, int which) {
        startPayment();
    }

    private void bindSuccessDialogView(View view) {
        // Show the goods image when there is one
        if (!TextUtils.isEmpty(goods.getImagePath())) {
            ImageView imgView = view.findViewById(R.id.image_view);
            imgView.setVisibility(View.VISIBLE);
            ImageLoader2.load(goods.getImagePath(), imgView);
        }
        // For online course: show an extra hint
        if("onlineCourse".equals(goods.getGoodsType())){
            TextView txtTip = view.findViewById(R.id.text_customer);
            txtTip.setVisibility(View.VISIBLE);
            txtTip.setText(R.string.purchase_success_hint);

        }
    }

    /**
     * For any type other than the two handled here, this listener does nothing.
     */
    private void onSuccessDialogConfirm(DialogInterface dialog, int which) {
        if ("elec_data".equals(goods.getGoodsType())) {
            // Open ebook detail page using the contentId
            FlutterRouter.openFlutterPageWithArgs(this, "/ebookDetail", "edId", goods.getContentId());
        } else if ("onlineCourse".equals(goods.getGoodsType())) {
            // Online course: open customer service
            SocialFragment.openCustomerService(this);
        }
    }

    /**
     * A failed or empty response closes the page, since nothing can be shown without goods. A
     * success replaces goods and rebinds every view.
     */
    private void onGoodsLoaded(ActivityProgressDialog dialog, Boolean success, Goods goods) {
        dialog.dismiss();
        if (success && goods != null) {
            this.goods = goods;
            bindGoods();
        } else {
            finish();
        }

    }

    private void loadGoods() {
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // Both start and startWithOrder put the id under "param_id".
        String id = getIntent().getStringExtra("param_id");
        api.getCoinGoodsDetail(id, (suc, goods) -> onGoodsLoaded(dialog, suc, goods));
    }

    /**
     * The title view acts as the action button; refreshExchangeState disables it once the limit is
     * reached or coins run short.
     */
    @OnViewClick(R.id.title)
    private void clickAction() {
        onClickAction();
    }

    @OnViewClick(R.id.back_image_view)
    private void clickBack() {
        finish();
    }

    /**
     * Runs after every successful load, including the reload after login.
     */
    private void bindGoods() {
        if (!TextUtils.isEmpty(goods.getImagePath())) {
            // The image view's height is set from the bitmap's aspect ratio so the whole image
            // shows at the view's width.
            ImageLoader2.load(goods.getImagePath(), new SimpleImageLoadingListener() {
                /**
                 * Scales the image view's height to the bitmap's aspect ratio.
                 */
                private void updateImageHeight(Bitmap loadedBitmap) {
                    // Integer math: a view 1080 px wide with a 600×400 bitmap gives 1080 × 400 /
                    // 600 = 720 px.
                    binding.iconRight.getLayoutParams().height = binding.iconRight.getWidth() * loadedBitmap.getHeight() / loadedBitmap.getWidth();
                    binding.iconRight.requestLayout();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                    // Zero-sized bitmaps skip the resize, which also keeps the division above from
                    // dividing by zero.
                    if (loadedBitmap.getWidth() > 0 && loadedBitmap.getHeight() > 0) {
                        Runnable runnable = () -> updateImageHeight(loadedBitmap);

                        // Width is 0 before the first layout pass; posting runs the resize after
                        // layout, when the real width is known.
                        if (binding.iconRight.getWidth() > 0) {
                            runnable.run();
                        } else {
                            binding.iconRight.post(runnable);
                        }
                    }

                    binding.iconRight
                            .setImageBitmap(loadedBitmap);
                }
            });

        }
        binding.date.setText(goods.getName2());
        refreshExchangeState();
        // Price text with coin icon
        binding.author.setText(CoinStoreActivity.buildPriceText(this, goods, R.drawable.ic_white_coin));
        BookGrammarActivity.loadHtmlContent(binding.webView, goods.getIntro2());

        // When opened from an order, the action button is hidden and replaced by a subtitle with
        // the purchase label and the order time.
        if (getIntent().hasExtra("param_data")) {
            Order order = (Order) getIntent().getSerializableExtra("param_data");
            binding.title.setVisibility(View.GONE);
            binding.subtitle.setVisibility(View.VISIBLE);
            long createTime = order.getOrderTime();
            String dateTimeText = "";
            // An order time of 0 or less leaves the date blank, so only the label line shows.
            if (createTime > 0) {
                DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
                dateTimeText = format.format(new Date(createTime));
            }
            binding.subtitle.setText(getString(R.string.coinpurchase) + "\n" + dateTimeText);
        }
    }

    /**
     * With a limit of 3, 0 exchanges shows "3", 1 exchange shows "1/3", and 3 exchanges disables
     * the button as purchased. A limit of 0 or less means unlimited. The coin and login checks
     * below run only while the button is still enabled.
     */
    private void refreshExchangeState() {
        // VIP-only goods get an extra line before the exchange limit
        String text = goods.isForVip() ? getString(R.string.vip_only) + "\n" : "";
        if (goods.getExchangeLimit() > 0) {
            String limitCount = goods.getExchangeNum() == 0 ? String.valueOf(goods.getExchangeLimit()) : (goods.getExchangeNum() + "/" + goods.getExchangeLimit());
            text = text + StringUtils.replacePlaceholders(getString(R.string.limit_exchange), limitCount);

            if (goods.getExchangeNum() >= goods.getExchangeLimit()) {
                binding.title.setEnabled(false);
                binding.title.setText(R.string.purchased);
            }
        } else {
            text = text + getString(R.string.unlimited_exchange);
        }

        binding.count.setText(text);
        if (binding.title.isEnabled()) {
            // Limit not reached — evaluate user's coin balance and login state
            int buttonText;
            if (MyApplication.isLoggedIn()) {
                UserProfile user = MyApplication.getUser();
                // A missing user or study status counts as 0 coins.
                int userCoin = user != null && user.getStudyStatus() != null ? user.getStudyStatus().getCoin() : 0;
                // With enough coins the button stays enabled with its current text.
                if (userCoin >= goods.getCoin()) return;
                binding.title.setEnabled(false);
                buttonText = R.string.not_sufficient_coin;
            } else {
                // A user who is not logged in gets the login prompt, and clicking it leads to
                // LoginPromptDialog through onClickAction.
                binding.title.setEnabled(true);
                buttonText = R.string.login_prompt;
            }
            binding.title.setText(buttonText);
        }
    }

    /**
     * The item itself is fetched from the server in onCreate.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, CoinGoodsDetailActivity.class);
        intent.putExtra("param_id", goodsId);
        context.startActivity(intent);
    }

    /**
     * Also passes the order, which makes bindGoods show the order time instead of the action
     * button.
     */
    public static void startWithOrder(Context context, Order order) {
        Intent intent = new Intent(context, CoinGoodsDetailActivity.class);
        intent.putExtra("param_id", order.getGoodsId());
        intent.putExtra("param_data", order);
        context.startActivity(intent);
    }

    /**
     * Confirmation dialog shown before a coin exchange.
     * Displays goods image, name and a message with the price highlighted.
     */
    private static class CoinExchangeDialog extends BaseDialog {

        private final Goods goods;
        /**
         * Set through setOnConfirmListener. If it stays null, confirming only closes the dialog.
         */
        private DialogInterface.OnClickListener confirmListener;

        /**
         * Assigned in createContentView; bindContent and every view access depend on it.
         */
        private SummaryItemBinding binding;

        public CoinExchangeDialog(Context context, Goods goods) {
            super(context);
            this.goods = goods;

        }

        /**
         * Fills in the goods image and name, and replaces the "①" marker in the
         * message with the coloured price.
         */
        private void bindContent() {
            if (!TextUtils.isEmpty(goods.getImagePath())) {
                ImageLoader2.load(goods.getImagePath(), binding.iconView);
            }
            binding.extraView.setText(goods.getName2());

            // If the string lacks the "①" marker, the message is shown as is, without the price.
            String fullText = getContext().getString(R.string.confirm_exchange_price);
            int markerIndex = fullText.indexOf("①");
            SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
            if (markerIndex >= 0) {
                SpannableStringBuilder priceBuilder = CoinStoreActivity.buildPriceText(getContext(), goods, R.drawable.ic_money_red_coin);
                // Colours the whole price text opaque orange-red, then replaces exactly the one
                // marker character with it.
                priceBuilder.setSpan(new ForegroundColorSpan(0xFFFF6535), 0, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.replace(markerIndex, markerIndex + 1, priceBuilder);
            }
            binding.subtitleView.setText(ssb, TextView.BufferType.SPANNABLE);
        }

        @OnViewClick({R.id.close_view, R.id.cancel_view})
        private void onCancelClick(View v) {
            dismiss();
        }

        @OnViewClick(R.id.comfirm_view)
        private void onConfirmClick(View v) {
            // The dialog closes before the listener runs, and the listener receives this dialog
            // with which = 0.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(this, 0);
            }
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container) {
            // The binding must exist before bindContent reads its views.
            binding = SummaryItemBinding.inflate(inflater, container, false);
            // Populate dynamic content
            bindContent();
            return binding.getRoot();
        }

        /**
         * Returns this so the call can be chained after the constructor, as showPurchaseDialog
         * does.
         */
        public CoinExchangeDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }

    }

    /**
     * Bus events are plain strings. A purchase success adds one exchange locally instead of
     * refetching: 1/3 becomes 2/3, and a third success disables the button. A login reloads the
     * goods so the VIP and coin checks use the new user.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_purchase_success".equals(event)) {
            goods.setExchangeNum(goods.getExchangeNum() + 1);
            refreshExchangeState();
        } else if ("event_user_login".equals(event)) {
            loadGoods();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = WebPageBinding3.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        // api must exist before loadGoods runs.
        api = new MiscServerApi(this);
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        // Only a paid purchase creates the payment manager, so there may be nothing to release.
        super.onDestroy();
        if(paymentHelper!=null){
            paymentHelper.release();
        }
    }
}
