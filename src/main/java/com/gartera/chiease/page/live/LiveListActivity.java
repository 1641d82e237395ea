/*
 * Shows live courses in a grid inside a list header, with a paged list of recorded courses below
 * it. The header has two tabs, recommended and followed. Each tab switch or full reload asks for
 * the first 20 live entries, and a reply that arrives for a tab that is no longer selected is
 * dropped and requested again. Recorded courses arrive 20 per page and are appended to one items
 * list that courseAdapter also reads, so later pages can be added as scrolling reaches them. The
 * flags refreshing and requesting allow one record request and one live request at a time, and
 * onResume reloads everything after a login or purchase event or when the data is older than 20
 * seconds.
 */
package com.gartera.chiease.page.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.CardDetailBinding;
import com.gartera.chiease.binding.GridCardBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoCourseListFragment;
import com.umeng.lib.R;

import app.res.image.loader.ImageLoader2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LiveListActivity extends BaseActivity {

    private RefreshListBinding contentBinding;

    private GridCardBinding headerBinding;
    private View footerView;

    private MiscServerApi serverApi;
    private CourseApi2 recordApi;

    private LiveListAdapter liveAdapter;
    private VideoCourseListFragment.VideoCourseAdapter courseAdapter;

    /**
     * Recorded lessons shown under the header, shared with courseAdapter, so an index here equals
     * a recycler position minus the header count; replaced by a new list on each successful
     * first-page load.
     */
    private List<VideoLesson> items;
    private boolean needReload;
    /**
     * Set false by every successful record load and set true again only 300 ms after a page of 20
     * or more arrives; while false, a load-more call only shows the end footer.
     */
    private boolean canLoadMore;
    /**
     * True while a record request is pending; loadRecords ignores calls until onRecordLoaded
     * clears it.
     */
    private boolean refreshing;
    /**
     * Pages appended since the last first-page load; the next request asks for pageIndex + 1, so
     * after two pages it asks for page 3.
     */
    private int pageIndex;
    /**
     * Time in ms of the last successful first-page load; it starts at 0, which makes the first
     * onResume see stale data.
     */
    private long lastLoadTime;
    private boolean followMode;
    /**
     * True while a live list request is pending; requestedFollowMode records the tab that request
     * was made for.
     */
    private boolean requesting;
    private boolean requestedFollowMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentBinding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(contentBinding.getRoot());

        initViews();

        serverApi = new MiscServerApi(this);
        recordApi = new CourseApi2(this);

        // Both calls reach loadLiveList with followMode false, and the second finds requesting
        // already set, so only one live request is sent.
        loadRecords(true);
        clickRecommend();
    }

    private void initViews() {
        contentBinding.getRoot().setBackgroundColor(getResources().getColor(2131099681));
        contentBinding.topBar.setCenterText(2131886979);
        contentBinding.refreshLayout.setOnRefreshListener(this::refresh);

        // While canLoadMore is false, the load-more callback never starts a request; it only makes
        // sure the end footer is shown.
        contentBinding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadRecords(false);
                } else {
                    addFooterIfEmpty();
                }
            }
        });

        courseAdapter = new VideoCourseListFragment.VideoCourseAdapter(this);
        // Recycler positions count the header rows, so the handler subtracts getHeaderCount before
        // indexing items.
        courseAdapter.setOnItemClickListener((v, position, vt, o) -> onCourseItemClick(v, position, vt, o));
        contentBinding.recyclerView.setAdapter(courseAdapter);

        headerBinding = GridCardBinding.inflate(getLayoutInflater());

        headerBinding.imageView.setOnClickListener(v -> onPublishClick(v));
        headerBinding.priceText.setOnClickListener(v -> onRecommendClick(v));
        headerBinding.titleText.setOnClickListener(v -> onFollowClick(v));

        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());

        // Built with null items; getCount reports 0 until onLiveListLoaded supplies a list.
        liveAdapter = new LiveListAdapter(
                getLayoutInflater(), null,
                (v, position, vt, o) -> onLiveItemClick(v, position, vt, o)
        );
        headerBinding.gridView.setAdapter(liveAdapter);
        // Tapping a grid cell always opens the live detail (view type 0); the price text inside a
        // cell reports view type 1 and opens the replay list instead.
        headerBinding.gridView.setOnItemClickListener((parent, view, position, id) -> onLiveItemSelected(parent, view, position, id));
        // Inflated once and reused as the end-of-list footer; addFooterIfEmpty attaches it and
        // showFooter detaches it.
        footerView = View.inflate(this, 2131559023, null);
    }

    private void refresh() {
        loadRecords(true);
    }

    private void onCourseItemClick(View v, int position, int vt, Object[] o) {
        onCourseClick(position - contentBinding.recyclerView.getHeaderCount());
    }

    private void onPublishClick(View v) {
        SocialFragment.openCustomerService(this);
    }

    private void onRecommendClick(View v) {
        clickRecommend();
    }

    private void onFollowClick(View v) {
        clickFollow();
    }

    private void onLiveItemClick(View v, int position, int vt, Object[] o) {
        // The price text's tag is the CourseInfo that getView stored for that cell.
        CourseInfo info = (CourseInfo) v.getTag();
        openLive(position, info, vt);
    }

    private void openLive(int position, CourseInfo info, int vt) {
        // View type 1 comes only from the price text in a cell, and every other value opens the
        // live detail by course id.
        if (vt == 1) {
            LiveReplayListActivity.start(this, info);
        } else {
            LiveDetailActivity.startById(this, info.getCourseId());
        }
    }

    @OnViewClick(R.id.hint_text)
    private void clickFollow() {
        // Selecting the tab happens at once, even if loadLiveList then returns early because a
        // request is pending.
        followMode = true;
        headerBinding.priceText.setSelected(false);
        headerBinding.titleText.setSelected(true);

        loadLiveList();
    }

    @OnViewClick(R.id.price_text_4)
    private void clickRecommend() {
        followMode = false;
        headerBinding.priceText.setSelected(true);
        headerBinding.titleText.setSelected(false);

        loadLiveList();
    }

    private void onLiveItemSelected(AdapterView parent, View view, int position, long id) {
        // The cell root has an unkeyed tag holding its CourseInfo, set at the end of getView and
        // kept apart from the keyed binding tag.
        CourseInfo info = (CourseInfo) view.getTag();
        openLive(position, info, 0);
    }

    private void allowLoadMore() {
        canLoadMore = true;
    }

    private void onCourseClick(int position) {
        // Here position no longer counts the header, so 0 is the first recorded lesson.
        VideoLesson lesson = items.get(position);
        // Only the first record is open to everyone; the rest need login and VIP
        if (position > 0) {
            if (!MyApplication.isLoggedIn()) {
                LoginPromptDialog.showDefault(this);
                return;
            }
            if (!MyApplication.isVip2()) {
                VipExpiringDialog.showVipRenew(this, "replay");
                return;
            }
        }
        VideoCourseDetailActivity.startSeriesCourse(this, lesson.getCourseId(), lesson.getLecturerId());
    }

    private void onRecordLoaded(boolean loadStart, Boolean ret, List<VideoLesson> list) {
        refreshing = false;
        needReload = false;
        contentBinding.refreshLayout.setRefreshing(false);

        // When the request fails, items, pageIndex and canLoadMore stay as they were, and only the
        // loading flags and spinner are reset.
        if (ret && list != null) {
            canLoadMore = false;
            if (loadStart) {
                // A first-page load drops earlier pages, gives the adapter a new empty list,
                // restarts pageIndex and stamps lastLoadTime for the staleness check in onResume.
                items = new ArrayList<>();
                courseAdapter.setItems(items);
                pageIndex = 0;
                lastLoadTime = System.currentTimeMillis();
            }
            // An empty page marks the end of the list without advancing pageIndex.
            if (list.isEmpty()) {
                addFooterIfEmpty();
                return;
            }

            pageIndex++;
            int size = items.size();
            items.addAll(list);
            // Insertion offset includes the header: with 20 items and one header, a new page of 20
            // is inserted at position 21.
            size += contentBinding.recyclerView.getHeaderCount();
            courseAdapter.notifyItemRangeInserted(size, list.size());
            // A full page means more may follow; load-more is enabled again after a 300 ms delay,
            // and the end footer is removed.
            if (list.size() >= 20) {
                contentBinding.recyclerView.postDelayed(this::allowLoadMore, 300);
                showFooter();
            } else {
                addFooterIfEmpty();
            }
        }
    }

    /**
     * Attaches the footer only when none is present, so repeated calls never add it twice.
     */
    private void addFooterIfEmpty() {
        if (contentBinding.recyclerView.getFooterCount() == 0) {
            contentBinding.recyclerView.addFooterView(footerView);
        }
    }

    private void onLiveListLoaded(Boolean ret, List<CourseInfo> list) {
        requesting = false;
        // The tab changed while this request was pending, so its result is discarded and the
        // current tab is requested.
        if (requestedFollowMode != followMode) {
            loadLiveList();
            return;
        }
        if (ret && list != null && !list.isEmpty()) {
            headerBinding.container.setVisibility(View.GONE);
            headerBinding.gridView.setVisibility(View.VISIBLE);
            liveAdapter.setItems(list);
        } else {
            // The container is shown only when the followed tab returns nothing or fails; on the
            // recommended tab the whole live area stays hidden.
            if (followMode) {
                headerBinding.container.setVisibility(View.VISIBLE);
            } else {
                headerBinding.container.setVisibility(View.GONE);
            }
            headerBinding.gridView.setVisibility(View.GONE);
        }
    }

    private void loadRecords(boolean loadStart) {
        // Blocks overlapping record requests, including an onResume reload that arrives while the
        // first load from onCreate is still pending.
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (loadStart) {
            // A full reload returns to the top, shows the spinner, takes away the end footer and
            // refreshes the live grid as well.
            contentBinding.recyclerView.scrollToPosition(0);
            contentBinding.refreshLayout.setRefreshing(true);

            showFooter();
            loadLiveList();
        }

        // Page numbers start at 1, and a first-page load always asks for page 1, whatever
        // pageIndex holds.
        recordApi.getVideoCoursesByCategory("record", null, loadStart ? 1 : 1 + pageIndex, 20,
                (ret, list) -> onRecordLoaded(loadStart, ret, list));
    }

    private void loadLiveList() {
        // While a live request is pending, a tab switch updates followMode and the selection; the
        // request for the new tab starts once the pending one returns.
        if (requesting) {
            return;
        }
        requesting = true;
        requestedFollowMode = followMode;

        serverApi.getLiveCourseList(
                followMode,
                1, 20,
                (ret, list) -> onLiveListLoaded(ret, list)
        );
    }

    /**
     * Removes the end footer if one is attached, so paging can go on.
     */
    private void showFooter() {
        if (contentBinding.recyclerView.getFooterCount() > 0) {
            contentBinding.recyclerView.removeFooterView(footerView);
        }
    }


    @Subscriber
    private void onEvent(String event) {
        // These events only mark the data stale; the reload waits for the next onResume.
        if ("event_user_login".equals(event) || "event_purchase_success".equals(event) || "event_coin_unlock_success".equals(event)) {
            needReload = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when an event asked for it or more than 20 seconds passed since the last
        // first-page load; lastLoadTime is only set on success, so failed loads keep retrying
        // here.
        if (needReload || System.currentTimeMillis() - lastLoadTime > 20000) {
            loadRecords(true);
        }
    }

    /**
     * Backs the live grid, with one card per CourseInfo; a cell reports view type 1 to the
     * listener only from its price text.
     */
    public static class LiveListAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private List<CourseInfo> items;
        private ItemListAdapter.ItemClickListener clickListener;

        public LiveListAdapter(LayoutInflater inflater, List<CourseInfo> items, ItemListAdapter.ItemClickListener clickListener) {
            this.inflater = inflater;
            this.items = items;
            this.clickListener = clickListener;
        }

        /**
         * When the price text is not visible, the tap is passed on as a click on the card root,
         * and otherwise the listener gets view type 1.
         */
        private void onItemClicked(CardDetailBinding binding, int position, View v) {
            if (v.getVisibility() != View.VISIBLE) {
                binding.getRoot().performClick();
            } else if (clickListener != null) {
                clickListener.onItemClick(v, position, 1);
            }
        }

        public void setItems(List<CourseInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CardDetailBinding binding;
            // Recycled cells keep their binding under a keyed tag, so the plain tag stays free for
            // the CourseInfo.
            if (convertView == null) {
                binding = CardDetailBinding.inflate(inflater, parent, false);
                binding.getRoot().setTag(R.id.tagkey, binding);
            } else {
                binding = (CardDetailBinding) convertView.getTag(R.id.tagkey);
            }
            // Set again on every bind because a recycled view now stands for a different position.
            binding.priceText.setOnClickListener(v -> {
                onItemClicked(binding, position, v);
            });
            CourseInfo info = items.get(position);
            binding.priceText.setTag(info);

            if (!TextUtils.isEmpty(info.getImagePath())) {
                ImageLoader2.load(info.getImagePath(), binding.cover);
            } else {
                binding.cover.setImageResource(2131231353);
            }

            binding.summaryText.setText(info.getNameMulti().getValue());
            if (!TextUtils.isEmpty(info.getLecturerAvatar())) {
                ImageLoader2.load(info.getLecturerAvatar(), binding.photo, 2131231676);
            } else {
                binding.photo.setImageResource(2131231676);
            }

            binding.subtitleText.setText(info.getLecturer());
            // Reset on every bind so a recycled cell does not keep an earlier notice date; the
            // branch below shows it again when needed.
            binding.tagText.setVisibility(View.GONE);

            if (info.isLiving()) {
                binding.titleText.setCompoundDrawablesWithIntrinsicBounds(2131232551, 0, 0, 0);
                binding.titleText.setText(StringUtils.formatCount(info.getHotnum()));

                binding.actionLayout.setVisibility(View.VISIBLE);
                // The GIF resource is loaded once per cell and after that only paused or resumed.
                if (binding.gifView.getMovie() == null) {
                    binding.gifView.setMovieResource(2131820549);
                }
                binding.gifView.setPaused(false);
                binding.priceText.setVisibility(View.INVISIBLE);
            } else {
                binding.titleText.setCompoundDrawablesWithIntrinsicBounds(2131232586, 0, 0, 0);
                binding.titleText.setText(StringUtils.formatCount(info.getReservedNum()));
                if (binding.gifView.getMovie() != null) {
                    binding.gifView.setPaused(true);
                }
                binding.actionLayout.setVisibility(View.GONE);
                // A notice time in the future is formatted with the app language's locale and
                // inserted into the notice text.
                if (info.getNoticeTime() > new Date().getTime()) {
                    binding.tagText.setVisibility(View.VISIBLE);
                    String dateText = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, AppLanguage.current().getLocale()).format(new Date(info.getNoticeTime()));
                    binding.tagText.setText(StringUtils.replacePlaceholders(parent.getContext().getString(2131886969), dateText));
                }
                // The price text, which opens the replay list, is visible only for finished
                // courses that have at least one review.
                binding.priceText.setVisibility(info.getReviewNum() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            if (TextUtils.isEmpty(info.getRemark())) {
                // INVISIBLE rather than GONE, so the card keeps the same layout whether or not a
                // remark exists.
                binding.dateText.setVisibility(View.INVISIBLE);
            } else {
                binding.dateText.setVisibility(View.VISIBLE);
                binding.dateText.setText(StringUtils.ellipsize(info.getRemark(), 20));
            }

            binding.getRoot().setTag(info);

            return binding.getRoot();
        }


    }
}
