/*
 * Shows a paged grid of hanzi entries under a top bar that fades in as the list scrolls.
 * setupViews picks the column count from the screen width in dp and adds two headers, a spacer and
 * a cover image. It also adds the spacing and scroll listeners that fade the bar and trigger
 * load-more. loadPage requests pages of 20 through CourseApi2, guarded by the loading flag.
 * onPageLoaded resets the list on the initial load, appends each page and re-arms load-more only
 * after a full page. Clicking an entry opens HanziDetailActivity with its id and the colour from
 * params[0].
 */
package com.gartera.chiease.page.zero;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.GridSpacingItemDecoration;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.course.word.WordEntry;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class HanziIndexActivity extends BaseActivity {

	private WordListAdapter adapter;
	private List<WordEntry> items;

	@BindView(R.id.recycler_view)
	private HeaderRecyclerView recyclerView;
	@BindView(R.id.topbar)
	private TopBar topbar;

	private ActivityProgressDialog loadingDialog;
	private boolean loading;
	private boolean loadMorePending;
	private int pageIndex;

	private void setupViews() {
		// Converts the pixel width to dp: 1080px at density 3.0 is 360dp, which gives 2 columns.
		float width = getResources().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density;
		final int spanCount;
		if (width > 450) {
			spanCount = 3;
		} else if (width > 300) {
			spanCount = 2;
		} else {
			spanCount = 1;
		}

		GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);

		adapter = new WordListAdapter(this);
		adapter.setOnItemClickListener(this::onItemClick);
		recyclerView.setAdapter(adapter);

		View header = new View(this);
		header.setBackgroundColor(0xFFFCF2E6);
		header.setLayoutParams(new RecyclerView.LayoutParams(-1, 0));
		ViewUtils.attachLayoutListener(header, new ViewUtils.LayoutWaiter() {
			@Override
			public boolean isReady(View view) {
				// The spacer starts at 0 height and stays false until it has a width. Its height
				// is then set to the top bar's bottom, so the content starts below the overlaid
				// bar.
				if (view.getWidth() > 0) {
					((RecyclerView.LayoutParams) view.getLayoutParams()).height = topbar.getBottom();
					view.requestLayout();
					return true;
				}
				return false;
			}
		});
		recyclerView.addHeaderView(header);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The cover keeps a 1125:435 ratio, so a 1080px screen gives 469800 / 1125 = 417px. The
		// same height is the fade distance below.
		int headerHeight = screenWidth * 435 / 1125;
		ImageView cover = new ImageView(this);
		cover.setImageResource(R.drawable.bg_hanzi_index);
		cover.setLayoutParams(new RecyclerView.LayoutParams(screenWidth, headerHeight));
		recyclerView.addHeaderView(cover);

		int spacing = DensityUtil.dpToPx(24f);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing).setIncludeTop(true));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				int scrollY = recyclerView.computeVerticalScrollOffset();
				// The top bar goes from transparent to opaque white over the cover's height and
				// then stays opaque.
				float alpha = Math.min(scrollY, headerHeight) * 1f / headerHeight;
				topbar.setBackgroundColor(((int) (255 * alpha) << 24) | 0xFFFFFF);
			}
		});
		recyclerView.addOnScrollListener(new ListScrollListener(spanCount * 2) {
			@Override
			public void onLoadMore() {
				// Only loads when a full page has re-armed loadMorePending.
				if (loadMorePending) {
					loadPage(false);
				}
			}
		});

		loadingDialog = new ActivityProgressDialog(this);
	}

	private void onItemClick(View v,int position, int code,Object[] params) {
		int index = position - recyclerView.getHeaderCount();
		// Subtracts the two headers to index items. params[0] must be an Integer colour supplied
		// by the adapter.
		HanziDetailActivity.start(HanziIndexActivity.this, items.get(index).getId(), (Integer) params[0]);
	}

	private void enableLoadMore() {
		loadMorePending = true;
	}

	private void onPageLoaded(boolean init, boolean success, List<WordEntry> ret) {
		// The loading flag and dialog are cleared even on failure, so a later request is not
		// blocked.
		loading = false;
		loadingDialog.dismiss();
		if (!success) {
			return;
		}

		if (init) {
			items = new ArrayList<>();
			adapter.setItems(items);
			pageIndex = 0;
		}

		// Cleared here, so load-more stays off unless this page is full.
		loadMorePending = false;
		if (ret != null && !ret.isEmpty()) {
			pageIndex++;

			int preSize = items.size();
			items.addAll(ret);
			// Insert positions are offset by the headers: appending 20 to 20 existing items with 2
			// headers inserts at adapter position 22.
			adapter.notifyItemRangeInserted(preSize + recyclerView.getHeaderCount(), ret.size());

			// A full page of 20 implies there may be more; load-more is re-armed after 300ms. A
			// shorter page ends paging.
			if (ret.size() >= 20) {
				recyclerView.postDelayed(this::enableLoadMore, 300L);
			}
		}
	}

	private CourseApi2 hanziApi;

	private void loadPage(boolean init) {
		// Drops any request while one is in flight.
		if (loading) {
			return;
		}
		loading = true;
		if (init) {
			loadingDialog.show();
		}

		// Pages are 1-based: the initial load asks for page 1, and later loads ask for the page
		// after the last one that returned data.
		int pageIndex = init ? 1 : this.pageIndex + 1;
		hanziApi.getHanziCourseList(pageIndex, 20, (b, ret) -> onPageLoaded(init, b, ret));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper.setLightStatusBar(getWindow(), true, true);
		setContentView(R.layout.activity_zero_basic_hanzi_index);
		setupViews();

		hanziApi = new CourseApi2(this);
		loadPage(true);
	}

}
