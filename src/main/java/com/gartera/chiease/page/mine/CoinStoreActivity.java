/*
 * Shows a coin store: a header with the user's coin balance, and a list of goods categories where
 * each card holds a grid of goods that can expand to show all of them. onCreate builds the views
 * and reads the balance from the cached user. loadData then fetches the user's study status and
 * the category list at the same time, and the category results refill the shared categories list
 * that the adapter draws. Tapping a card's footer toggles its expansion and, while the category
 * reports more goods, fetches the rest into that category. The isRequesting flag is shared by the
 * category and goods requests, so only one of them runs at a time.
 */
package com.gartera.chiease.page.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.CenteredImageSpan;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GridContentBinding;
import com.gartera.chiease.binding.ListItemBinding2;
import com.gartera.chiease.binding.NewsItemBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.binding.RoundAvatarItemBinding;
import com.gartera.chiease.model.Goods;
import com.gartera.chiease.model.Goods.GoodsCategory;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ArticleActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;
import app.net.NetResponse;
import app.res.image.loader.ImageLoader2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CoinStoreActivity extends BaseActivity {

    private static final int SPACING = DensityUtil.dpToPx(6f);
    private static final int DOUBLE_SPACING = 2 * SPACING;

    private RefreshListBinding2 binding;
    private CoinStoreAdapter adapter;
    /**
     * Cleared and refilled in place rather than reassigned; click positions from the adapter are
     * resolved against this list after the header rows are subtracted.
     */
    private final ArrayList<GoodsCategory> categories = new ArrayList<>();
    private int coinCount;
    private MiscServerApi api;
    /**
     * Empty-state view added as a list footer only when no category can be shown; removeFooter and
     * addFooterIfEmpty check the footer count first, so it is never attached twice.
     */
    private View footerView;
    /**
     * Set when a category or goods request starts and cleared in its callback; while it is set,
     * both loadData and loadMoreGoods return at once. The study-status request does not use it.
     */
    private boolean isRequesting;
    private ListItemBinding2 headerBinding;

    private void initViews() {
        // Pull-to-refresh is switched off; reloads come only from loadData.
        binding.refreshLayout.setEnabled(false);
        binding.recyclerView.setBackgroundColor(Color.WHITE);

        adapter = new CoinStoreAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        adapter.setItems(categories);

        // Inflated against the list but not attached, so addHeaderView can attach it. The top
        // padding equals the status bar height, so the header content starts below the status bar.
        headerBinding = ListItemBinding2.inflate(getLayoutInflater(), binding.recyclerView, false);
        headerBinding.contentLayout.setPadding(0, DensityUtil.getStatusBarHeight(this), 0, 0);
        binding.recyclerView.addHeaderView(headerBinding.getRoot());

        // Binds this activity's @OnViewClick handlers to views inside the header, so back, record
        // and tip taps are found there.
        ViewBinder.bindView(this, headerBinding.getRoot());

        footerView = View.inflate(this, R.layout.common_no_data_small, null);
        ((TextView) footerView.findViewById(R.id.tip_text)).setText(R.string.label_no_goods);
    }

    /**
     * Listener positions include header rows, so the header count is subtracted before indexing
     * categories. Type 1 comes from a card's footer and type 2 from a goods cell, which carries
     * its Goods as data[0].
     */
    private void onItemClick(View v, int position, int type, Object[] data) {
        position -= binding.recyclerView.getHeaderCount();
        GoodsCategory category = categories.get(position);
        if (type == 1) {
            // Remaining goods are requested only when a collapsed category still reports more. The
            // expanded state then flips even if loadMoreGoods returned early, so the card opens
            // with the goods it already holds.
            if (!category.isExtended() && category.hasMore()) {
                loadMoreGoods(category, position);
            }
            category.setExtended(!category.isExtended());
            adapter.notifyItemChanged(position);
        } else if (type == 2) {
            Goods good = (Goods) data[0];
            CoinGoodsDetailActivity.start(this, good.getId());
        }
    }

    /**
     * Clears isRequesting and dismisses the dialog on every outcome; on failure or a null list the
     * categories already shown stay as they are.
     */
    private void onCategoriesLoaded(ActivityProgressDialog progressDialog, Boolean success, List<GoodsCategory> list) {
        isRequesting = false;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (success && list != null) {

            // An empty response returns before the clear, so earlier categories are kept and only
            // the empty footer is added.
            if (list.isEmpty()) {
                addFooterIfEmpty();
                return;
            }

            categories.clear();
            for (GoodsCategory category : list) {
                // Categories without goods are dropped: a response of three categories where one
                // has an empty list shows two cards, and the footer appears if none are left.
                if (category.getGoodsList() == null || category.getGoodsList().isEmpty()) continue;
                categories.add(category);
            }
            adapter.notifyDataSetChanged();
            if (categories.isEmpty()) {
                addFooterIfEmpty();
            }
        }
    }

    /**
     * Appends only goods the category does not already contain, by Goods equality, so goods
     * already held are not listed twice. A failed request leaves hasMore untouched, so a later
     * expand tries again.
     */
    private void onGoodsLoaded(GoodsCategory category, int position, Boolean success, List<Goods> list) {
        isRequesting = false;

        if (success && list != null) {
            // Marks the category as having no more goods once the request succeeds.
            category.setHasMoreGoods(0);

            for (Goods good : list) {
                if (!category.getGoodsList().contains(good)) {
                    category.getGoodsList().add(good);
                }
            }

            // position is already the category index with the header rows removed.
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Scrolls to the top and shows a progress dialog that onCategoriesLoaded dismisses. It clears
     * the empty footer, then starts the status request and the category request in parallel.
     */
    private void loadData() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;

        binding.recyclerView.scrollToPosition(0);

        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();

        removeFooter();

        fetchUserStatus();

        api.getCateGoodsList((succeed, list) -> onCategoriesLoaded(progressDialog, succeed, list));
    }

    private void loadMoreGoods(GoodsCategory category, int position) {

        if (isRequesting) {
            return;
        }

        isRequesting = true;

        // The callback captures category and position, so results are merged into that same
        // category object and only its card is rebound.
        api.getCoinGoods(category.getCategoryId(), (succeed, list) -> onGoodsLoaded(category, position, succeed, list));
    }

    /**
     * Stores the fetched status on the logged-in user, posts event_user_update, then redraws the
     * balance. Nothing changes when nobody is logged in or when the response has an error.
     */
    private void fetchUserStatus() {
        api.getStudyData(new JsonResultParser<StudyStatus>() {
            @Override
            public void onSuccess(NetResponse<StudyStatus> response) {
                if (!response.hasError()) {
                    StudyStatus status = response.getData();
                    if (MyApplication.getUser() != null) {
                        MyApplication.getUser().setStudyStatus(status);
                        EventBus.getDefault().post("event_user_update");
                        refreshCoinCount();
                    }
                }
            }
        });
    }

    private void removeFooter() {
        if (binding.recyclerView.getFooterCount() > 0) {
            binding.recyclerView.removeFooterView(footerView);
        }
    }

    private void addFooterIfEmpty() {
        if (binding.recyclerView.getFooterCount() == 0) {
            binding.recyclerView.addFooterView(footerView);
        }
    }

    private void refreshCoinCount() {
        UserProfile user = MyApplication.getUser();
        // The balance falls back to 0 when there is no user or no study status, so the header
        // always shows a number.
        coinCount = user == null || user.getStudyStatus() == null ? 0 : user.getStudyStatus().getCoin();
        headerBinding.titleText.setText(String.valueOf(coinCount));
    }

    /**
     * stripTrailingZeros followed by toPlainString drops trailing zeros without scientific
     * notation: 12.50 becomes "12.5" and 100.00 becomes "100" instead of "1E+2". A null price
     * prints "0".
     */
    public static String formatPrice(BigDecimal price) {
        return price == null ? "0" : price.stripTrailingZeros().toPlainString();
    }

    /**
     * Paid goods show "mark price + coins" and other goods just the coin count, each followed by
     * two spaces. For mark "$", price 9.90 and 50 coins the text is "$ 9.9 + 50" plus the spaces.
     * The mark is drawn at 76% size, the space after it at 25% as a narrow gap, and the first
     * trailing space at 30% before the icon.
     */
    public static SpannableStringBuilder buildPriceText(Context context, Goods good, int iconId) {

        SpannableStringBuilder text = new SpannableStringBuilder();

        if (good.needPay()) {
            text.append(good.getCurrencyMark());
            text.setSpan(new RelativeSizeSpan(0.76f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.append(" ");
            text.setSpan(new RelativeSizeSpan(0.25f), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text.append(formatPrice(good.getPrice()));

            text.append(" + ");
        }

        text.append(String.valueOf(good.getCoin()));

        // the last of the two trailing spaces is replaced by the coin icon
        text.append("  ");
        text.setSpan(new RelativeSizeSpan(0.3f), text.length() - 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new CenteredImageSpan(context, iconId, CenteredImageSpan.alignCenter), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * One-time introduction to coins: the action button opens the coin article, and confirm or
     * close only dismisses it.
     */
    private static class CoinWelcomeDialog extends BaseDialog {

        private final static String KEY_HAS_COIN_WELCOME_SHOWN = "KEY_HAS_COIN_WELCOME_SHOWN";

        private NewsItemBinding binding;

        public CoinWelcomeDialog(Context context) {
            super(context);
        }

        /**
         * Shows the dialog unless the stored flag already reads true, and writes the flag right
         * after showing, so it appears once while that preference is kept.
         */
        private static void showWelcomeIfNeeded(Context context) {
            if (!PrefsUtil.getBoolean(context, KEY_HAS_COIN_WELCOME_SHOWN)) {
                new CoinWelcomeDialog(context).show();
                PrefsUtil.putBoolean(context, KEY_HAS_COIN_WELCOME_SHOWN, true);
            }
        }

        @OnViewClick(R.id.action_text)
        private void onActionClick(View view) {
            dismiss();
            // Dismisses first, then opens the coin article from the dialog's context.
            ArticleActivity.start(view.getContext(), "coin", R.string.label_coin);
        }

        @OnViewClick({R.id.confirm_text, R.id.close_view})
        private void onConfirmClick(View view) {
            dismiss();
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
            binding = NewsItemBinding.inflate(inflater, parent, false);
            return binding.getRoot();
        }
    }

    private static class CoinStoreAdapter extends ItemListAdapter<GoodsCategory> {

        public CoinStoreAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(inflater, parent, itemClickListener);
        }
    }

    /**
     * Renders one category card: its name, a footer toggle, and a container of goods views that is
     * rebuilt on every bind. Clicks report the holder's layout position, which includes header
     * rows; onItemClick removes them.
     */
    private static class CategoryViewHolder extends ItemListAdapter.BindingViewHolder<GoodsCategory> {

        private final GridContentBinding itemBinding = getBinding();
        private final ItemListAdapter.ItemClickListener listener;

        public CategoryViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(GridContentBinding.inflate(inflater, parent, false), listener);
            this.listener = listener;
            itemBinding.vFooter.setOnClickListener(v -> onCategoryClick(listener, v));
        }

        private void onGoodsClick(Goods goods, View v) {
            // The goods object travels as the varargs data, so it arrives as data[0] in
            // onItemClick.
            listener.onItemClick(itemView, getLayoutPosition(), 2, goods);
        }

        private void onCategoryClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        @Override
        public void bindItem(Context context, int index, GoodsCategory category) {
            itemBinding.tvTips.setText(category.getNameMulti().getValue());

            // The footer shows when more than four goods are loaded or the server reports more. A
            // card with 3 goods and nothing more has no footer.
            itemBinding.vFooter.setVisibility(category.getGoodsList() != null && category.getGoodsList().size() > 4 || category.hasMore() ? View.VISIBLE : View.GONE);

            if (category.isExtended()) {
                itemBinding.tvHit.setText(R.string.go_back);
                itemBinding.tvHit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_gray2, 0);

            } else {
                itemBinding.tvHit.setText(R.string.view_more);
                itemBinding.tvHit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_gray2, 0);
            }

            // Old goods views are discarded on every bind, since this card is recycled across
            // categories.
            itemBinding.container.removeAllViews();
            if (category.getGoodsList() != null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Collapsed cards show at most four goods: a category with 7 loaded goods shows 4
                // until expanded, then all 7.
                int count = category.isExtended() ? category.getGoodsList().size() : Math.min(category.getGoodsList().size(), 4);
                for (int i = 0; i < count; i++) {
                    Goods t = category.getGoodsList().get(i);

                    GoodsViewHolder holder = new GoodsViewHolder(inflater, itemBinding.container, listener);
                    // The index passed is the current child count, which is the goods' position in
                    // the container.
                    holder.bindItem(context, itemBinding.container.getChildCount(), t);

                    itemBinding.container.addView(holder.itemView);

                    holder.itemView.setOnClickListener(v -> onGoodsClick(t, v));
                }

                // an invisible placeholder keeps a single item from filling the whole row
                if (category.getGoodsList().size() == 1) {
                    GoodsViewHolder holder = new GoodsViewHolder(inflater, itemBinding.container, listener);
                    holder.itemView.setVisibility(View.INVISIBLE);
                    itemBinding.container.addView(holder.itemView);
                }
            }
        }
    }

    /**
     * Draws one goods cell with its picture or a stub, its second name and the price text with the
     * coin icon. CategoryViewHolder builds it directly instead of an adapter.
     */
    private static class GoodsViewHolder extends ItemListAdapter.BindingViewHolder<Goods> {

        private final RoundAvatarItemBinding itemBinding = getBinding();

        public GoodsViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(RoundAvatarItemBinding.inflate(inflater, parent, false), listener);
        }

        @Override
        public void bindItem(Context context, int index, Goods goods) {
            if (!TextUtils.isEmpty(goods.getImagePath())) {
                ImageLoader2.load(goods.getImagePath(), itemBinding.avatarImage);
            } else {
                itemBinding.avatarImage.setImageResource(com.umeng.lib.R.drawable.ic_stub);
            }

            itemBinding.detailText.setText(goods.getName2());

            // The SPANNABLE buffer type keeps the size and icon spans from buildPriceText.
            itemBinding.nameText.setText(buildPriceText(context, goods, R.drawable.ic_coin), TextView.BufferType.SPANNABLE);
        }
    }

    public static void start(Context context, String subTitle) {
        Intent intent = new Intent(context, CoinStoreActivity.class);
        // The subtitle travels as the param_value extra.
        intent.putExtra("param_value", subTitle);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.back_view)
    private void clickBack() {
        finish();
    }

    @OnViewClick(R.id.right_text)
    private void clickLog(View v) {
        if (MyApplication.isLoggedIn()) {
            startActivity(new Intent(this, CoinRecordActivity.class));
        } else {
            LoginPromptDialog.showDefault(this);
        }
    }

    @OnViewClick(R.id.sub_title_text)
    private void clickTip() {
        ArticleActivity.start(this, "coin", R.string.label_coin);
    }

    @Subscriber
    private void onEvent(String event) {
        if ("event_purchase_success".equals(event)) {
            loadData();
        }
        if ("event_user_login".equals(event)) {
            fetchUserStatus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = RefreshListBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();

        refreshCoinCount();

        api = new MiscServerApi(this);

        loadData();

        CoinWelcomeDialog.showWelcomeIfNeeded(this);
    }
}
