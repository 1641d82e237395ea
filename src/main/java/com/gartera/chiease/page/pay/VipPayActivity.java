/*
 * Lists purchasable plans and pays for the chosen one. onCreate leaves at once for a user whose
 * VIP is a subscription. Otherwise it builds the views, then requests the plan list and the "vip"
 * column article from MiscServerApi. When the list arrives, initData drops subscription plans,
 * picks a starting plan and fills the RecyclerView. Plan clicks move the selected flag and refresh
 * the price area. The pay buttons hand the selected plan to PaymentManager, whose success callback
 * finishes the activity. products and selectedProduct are the shared state, and both stay null
 * until the list loads.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.DetailScrollBinding;
import com.gartera.chiease.binding.MultiTextBinding;
import com.gartera.chiease.model.Article;
import com.gartera.chiease.model.PurchaseItem;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.base.GeneralWebViewActivity;
import com.gartera.chiease.page.mine.ActivationCodeActivity;
import com.gartera.chiease.page.specific.book.BookGrammarActivity;
import com.gartera.chiease.page.zero.ConsultActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;

public class VipPayActivity extends BaseActivity {

    /**
     * When true, the list uses a single-row LinearLayoutManager with its height halved; when
     * false, it uses a two-row grid. The flag also decides which items get wide edge spacing.
     */
    private boolean horizontal = true;
    private ActivityProgressDialog loadingDialog;
    private MiscServerApi serverApi;
    private DetailScrollBinding binding;
    private PaymentManager exitGuard;
    private VipPlanAdapter adapter;
    private List<PurchaseItem> products;
    private PurchaseItem selectedProduct;
    /**
     * Main-thread handler for the delayed scroll and auto-pay; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    /**
     * Grows the shorter view to the taller one's height. For example, heights 40 and 60 set view1
     * to 60; equal heights change nothing.
     */
    private void equalizeHeight(View view1, View view2) {
        int height = Math.max(view1.getHeight(), view2.getHeight());
        if (height > view1.getHeight()) {
            view1.getLayoutParams().height = height;
            view1.requestLayout();
        } else if (height > view2.getHeight()) {
            view2.getLayoutParams().height = height;
            view2.requestLayout();
        }
    }

    /**
     * A null price gives "0". Trailing zeros are dropped without scientific notation, so 19.900
     * becomes "19.9" and 100.00 becomes "100".
     */
    private static String formatPrice(BigDecimal price) {
        return price == null ? "0" : price.stripTrailingZeros().toPlainString();
    }

    /**
     * Runs before the plan list exists, so the adapter and decoration start empty. products is
     * read only once items are laid out.
     */
    private void initViews() {
        TextView consultView = new TextView(this);
        consultView.setText(R.string.consult_user_contact);
        consultView.setTextColor(getResources().getColor(R.color.primary));
        consultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_size));
        consultView.setGravity(Gravity.CENTER_VERTICAL);
        consultView.setPadding(0, 0, DensityUtil.dpToPx(12), 0);
        consultView.setOnClickListener(this::onConsultClick);
        binding.topBar.replaceRightView(consultView, false);

        binding.titleText.setText(getString(R.string.join_vip_member));
        SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.vip_purchase_tips));
        Matcher matcher = AppConstants.bracketPattern.matcher(sb);
        // The match offsets still refer to the text before the replacement. The bold range
        // therefore ends two characters short of the old match end, which is the inserted group
        // when the match is that group plus one character on each side.
        if (matcher.find()) {
            sb.replace(matcher.start(), matcher.end(), matcher.group(1));
            sb.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.tagText.setText(sb);
        TextPaint paint = binding.tagText.getPaint();
        // The underline is set as a paint flag, not a span, so it covers the whole tag text.
        paint.setFlags(binding.tagText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // When isVip2() is true, both pay buttons show the renew text instead.
        if (MyApplication.isVip2()) {
            ((TextView) findViewById(R.id.btn_pay1)).setText(R.string.renew_vip_member);
            ((TextView) findViewById(R.id.btn_pay2)).setText(R.string.renew_vip_member);
        }
        binding.scrollView.setOnScrollChangeListener(this::onScrollChanged);
        adapter = new VipPlanAdapter(this);
        adapter.setOnItemClickListener(this::onPlanSelected);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int spacing2 = DensityUtil.dpToPx(12);
            private final int spacing3 = DensityUtil.dpToPx(16);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Uses the layout position. In one row, item 0 gets a 16dp left edge, the last
                // item a 16dp right edge, and every other right edge is 12dp; with 5 items,
                // position 4 gets 16dp on the right and positions 0-3 get 12dp. In the two-row
                // grid, positions 0 and 1 get the left edge and the last two positions the wide
                // right edge.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (pos == 0 || !horizontal && pos == 1) {
                    outRect.left = spacing3;
                }
                outRect.right = pos == products.size() - 1 || (!horizontal && pos == products.size() - 2) ? spacing3 : spacing2;
                outRect.bottom = spacing3;
            }
        });
        // Waits until actionText6 has a height, then sizes each pair of the six action texts to
        // one height. Returning true ends the waiting.
        ViewUtils.attachLayoutListener(binding.actionText6, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View v) {
                if (v.getHeight() > 0) {
                    equalizeHeight(binding.actionText1, binding.actionText2);
                    equalizeHeight(binding.actionText3, binding.actionText4);
                    equalizeHeight(binding.actionText5, binding.actionText6);
                    return true;
                }
                return false;
            }
        });
    }

    private void scrollToSelected() {
        // Runs from a delayed post in initData, so the adapter already holds its items.
        binding.recyclerView.scrollToPosition(products.indexOf(selectedProduct));
    }

    private void onConsultClick(View view) {
        ConsultActivity.launch(this, "vip", "vip");
    }

    /**
     * Shows the pinned action bar and divider once btn_pay1's on-screen top has scrolled above the
     * top bar's bottom, and hides them otherwise.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int[] location = new int[2];
        findViewById(R.id.btn_pay1).getLocationOnScreen(location);
        int visibility = location[1] < binding.topBar.getBottom() ? View.VISIBLE : View.GONE;
        binding.actionLayout.setVisibility(visibility);
        binding.divider.setVisibility(visibility);
    }

    /**
     * Clears the old selection before marking the new one and redraws both rows. Clicking the plan
     * that is already selected only refreshes its row and the price area.
     */
    private void onPlanSelected(View view, int position, int itemCode, Object[] param) {
        PurchaseItem pd = products.get(position);
        if (pd == null) {
            return;
        }
        if (selectedProduct != null && selectedProduct != pd) {
            selectedProduct.setSelected(false);
            adapter.notifyItemChanged(products.indexOf(selectedProduct));
        }
        selectedProduct = pd;
        updateSelectedPrice();
        selectedProduct.setSelected(true);
        adapter.notifyItemChanged(position);
    }

    @OnViewClick({R.id.btn_pay1, R.id.btn_pay2})
    private void clickAction() {
        AnalyticsUtil.logEvent("vip_member_activate_click");
        // Needs selectedProduct, which is set only in initData after the list loads.
        exitGuard.startPayment(selectedProduct.isSubscription(), selectedProduct.getId(), selectedProduct.getItemId(), null);
    }

    @OnViewClick(R.id.text_vip_code)
    private void clickCode() {
        startActivity(new Intent(this, ActivationCodeActivity.class));
        finish();
    }

    /**
     * A failure, a null list or an empty list closes the screen, opens the warning result page and
     * reports the device. Only a non-empty list reaches initData.
     */
    private void onVipListLoaded(Boolean success, List<PurchaseItem> data) {
        loadingDialog.dismiss();
        if (success && data != null && !data.isEmpty()) {
            products = data;
        } else {
            finish();
            PayResultActivity.startWarning(this, "vip");
            BackgroundTasks.reportDevice("Vip list is empty");
            return;
        }
        initData();
    }

    private void loadVipList() {
        loadingDialog.show();
        // The plan list and the article are requested one after the other. The article fills the
        // web view only when the response has no error and carries data; otherwise it is ignored.
        serverApi.getVipList(this::onVipListLoaded);
        serverApi.getArticleByColumnKey("vip", new JsonResultParser<Article>() {
            @Override
            public void onSuccess(NetResponse<Article> response) {
                if (!response.hasError()) {
                    Article data = response.getData();
                    if (data != null) {
                        String value = data.getContentMulti().getValue();
                        openContent(value);
                    }
                }
            }
        });
    }

    private void updateSelectedPrice() {
        if (selectedProduct == null) {
            return;
        }
        // With a discount, the subtitle shows the name, a newline and the struck-through list
        // price. For example, name "Year" and price 198.00 give "Year\n￥198" with "￥198" struck.
        // In both cases priceText shows the pay price.
        if (selectedProduct.hasDiscount()) {
            SpannableStringBuilder sb = new SpannableStringBuilder(selectedProduct.getNameMulti().getValue());
            sb.append('\n');
            int start = sb.length();
            sb.append('￥').append(formatPrice(selectedProduct.getPrice()));
            sb.setSpan(new StrikethroughSpan(), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.subtitleText.setText(sb, TextView.BufferType.SPANNABLE);
        } else {
            binding.subtitleText.setText(selectedProduct.getNameMulti().getValue());
        }
        binding.priceText.setText(formatPrice(selectedProduct.getPayPrice()));
    }

    private void openContent(String content) {
        BookGrammarActivity.loadHtmlContent(binding.webView, content);
        GeneralWebViewActivity.setupLinkInterception(binding.webView);
    }

    public static void start(Context context, String from) {
        // With no plan id, nothing is preselected by id and no automatic payment starts.
        start(context, from, null);
    }

    private void initData() {
        MyApplication.isVip2();
        int i = products.size();
        // Walks backwards, so removing an item does not shift the index of items still to be
        // checked.
        while (--i >= 0) {
            PurchaseItem purchaseItem = products.get(i);
            if (purchaseItem.isSubscription()) {
                products.remove(i);
            }
        }
        // If every plan was a subscription, the screen closes the same way as for an empty list.
        if (products.isEmpty()) {
            finish();
            PayResultActivity.startWarning(this, "vip");
            BackgroundTasks.reportDevice("Vip list is empty");
            return;
        }

        // Selection order: first the plan whose id equals the param_id extra, which also sets
        // autoPay; else the first plan marked for new users; else the first plan.
        this.selectedProduct = null;
        boolean autoPay = false;
        String id = getIntent().getStringExtra("param_id");
        if (!TextUtils.isEmpty(id)) {
            for (PurchaseItem purchaseItem : products) {
                if (id.equals(purchaseItem.getId())) {
                    autoPay = true;
                    selectedProduct = purchaseItem;
                    break;
                }
            }
        }
        if (selectedProduct == null) {
            for (PurchaseItem purchaseItem : products) {
                if (purchaseItem.isForNewUser()) {
                    selectedProduct = purchaseItem;
                    break;
                }
            }
        }
        if (selectedProduct == null) {
            selectedProduct = products.get(0);
        }
        updateSelectedPrice();
        selectedProduct.setSelected(true);
        // The row layout halves the RecyclerView height taken from the layout, while the grid
        // keeps the full height for its two rows.
        if (horizontal) {
            binding.recyclerView.getLayoutParams().height /= 2;
            binding.recyclerView.requestLayout();
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        }
        adapter.setItems(products);
        // The delays let the list lay out first. The auto-pay at 250ms runs after the scroll at
        // 200ms.
        handler.postDelayed(this::scrollToSelected, 200);
        if (autoPay) {
            handler.postDelayed(this::clickAction, 250);
        }
    }

    /**
     * from goes into param_value and planId into param_id. A planId that matches a loaded plan
     * selects that plan and starts payment automatically.
     */
    public static void start(Context context, String from, String planId) {
        Intent intent = new Intent(context, VipPayActivity.class);
        intent.putExtra("param_value", from);
        intent.putExtra("param_id", planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user for whom isVip2() is true and whose VIP is a subscription never sees this screen.
        // finish() happens before any view is inflated.
        if (MyApplication.isVip2()) {
            if (MyApplication.getUser().getUserVip().isSubscription()) {
                finish();
                return;
            }
        }
        binding = DetailScrollBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        serverApi = new MiscServerApi(this);
        loadingDialog = new ActivityProgressDialog(this);
        loadVipList();
        // clickAction, including the posted auto-pay, uses this PaymentManager. Payment success
        // finishes the activity.
        exitGuard = new PaymentManager(this);
        exitGuard.setSuccessCallback(this::finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending scroll and auto-pay runnables so they do not run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private static class VipPlanAdapter extends ItemListAdapter<PurchaseItem> {

        VipPlanAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets the adapter's click listener, which initViews routes to
            // onPlanSelected.
            return new VipPlanViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class VipPlanViewHolder extends ItemListAdapter.BindingViewHolder<PurchaseItem> {
        MultiTextBinding binding;

        VipPlanViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener cl) {
            super(MultiTextBinding.inflate(inflater, parent, false), cl);
            binding = getBinding();
            TextView labelView = binding.label;
            // The strike-through flag is set once per holder, since the label shows only the list
            // price.
            labelView.setPaintFlags(labelView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void bindItem(Context context, int position, PurchaseItem data) {
            // A null item keeps its slot but is hidden with INVISIBLE.
            if (data == null) {
                itemView.setVisibility(View.INVISIBLE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            itemView.setSelected(data.isSelected());
            if (data.isForNewUser()) {
                binding.value.setVisibility(View.VISIBLE);
                binding.value.setText(R.string.new_user_discount);
                binding.value.setBackgroundResource(R.drawable.bg_discount);
            } else {
                binding.value.setVisibility(View.GONE);
            }
            binding.caption.setText(data.getNameMulti().getValue());
            if (data.hasDiscount()) {
                binding.label.setVisibility(View.VISIBLE);
                binding.label.setText("￥" + formatPrice(data.getPrice()));
            } else {
                binding.label.setVisibility(View.GONE);
            }
            binding.subtitle.setText(formatPrice(data.getPayPrice()));
            String daysDesc;
            // A subscription plan shows fixed text, or with a discount a text filled with its list
            // price. Other plans show their day count, plus a savings line when discounted.
            if (data.isSubscription()) {
                if (data.hasDiscount()) {
                    daysDesc = StringUtils.replacePlaceholders(context.getString(R.string.vip_plan_subscription2), "￥" + formatPrice(data.getPrice()));
                } else {
                    daysDesc = context.getString(R.string.vip_plan_subscription);
                }
            } else {
                daysDesc = StringUtils.replacePlaceholders(context.getString(R.string.vip_plan_expire_format), data.getDay());
                if (data.hasDiscount()) {
                    daysDesc += "\n" + StringUtils.replacePlaceholders(context.getString(R.string.discount_save_format), "￥" + formatPrice(data.getDiscount()));
                }
            }
            binding.title.setText(daysDesc);
            // Plans longer than 300 days get the label background. A value of 0 clears any
            // background left from a recycled row.
            binding.title.setBackgroundResource(data.getDay() > 300 ? R.drawable.bg_vip_plan_label : 0);
        }
    }
}
