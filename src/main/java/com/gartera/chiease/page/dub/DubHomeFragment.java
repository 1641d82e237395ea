/*
 * Shows the dubbing home screen: a header holding a grid of course categories inside a collapsable
 * layout, and below it a paged three-column grid of recommended courses with pull-to-refresh and
 * loading on scroll. onActivityCreated builds the list, creates the API client, then requests the
 * categories and the first page. loadPage shares the loading, hasMore, loadSeq and pageIndex
 * fields with its response callback and with the scroll listener. The scroll listener uses them to
 * choose between fetching the next page and showing the end footer. Tapping a category, the
 * all-dubs link or a course opens the list or detail screens.
 */
package com.gartera.chiease.page.dub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.GridSpacingItemDecoration;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.DubCourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.course.model.CourseCategory;
import com.gartera.chiease.course.Course;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.view.CollapsableLayout;

import java.util.ArrayList;
import java.util.List;

public class DubHomeFragment extends BaseFragment {

  @BindView(R.id.collapsableLayout)
  private CollapsableLayout collapsableLayout;
  @BindView(R.id.gridLayout)
  private GridLayout gridLayout;
  @BindView(R.id.refreshLayout)
  private SwipeRefreshLayout refreshLayout;
  @BindView(R.id.recycler_view)
  private HeaderRecyclerView recyclerView;

  /**
   * End-of-list footer, inflated in initRecyclerView. addFooter and hideFooter check the footer
   * count first, so it is never attached twice or removed when absent.
   */
  private View footerView;
  private DubCourseApi dubApi;
  private CourseCoverAdapter adapter;
  /**
   * Backing list shared with the adapter. A refreshed response replaces it with a new list, and
   * its indices equal adapter positions minus the header count.
   */
  private List<Course> courses;
  /**
   * Set only after a full page arrives. The scroll listener reads it to choose between loading
   * more and showing the footer.
   */
  private boolean hasMore;
  private boolean loading;
  /**
   * Incremented by every request, and a response whose captured number no longer matches is
   * ignored. For example, a next-page request numbered 3 that is still pending when a refresh
   * takes number 4 is dropped when it arrives.
   */
  private int loadSeq;
  /**
   * Number of pages appended since the last refresh; a next-page request asks for pageIndex + 1.
   */
  private int pageIndex;

  @OnViewClick(R.id.tv_all_dub)
  private void clickAllDub() {
    DubCourseListActivity.start(getContext(), null);
  }

  /**
   * Needs dubApi and the list views to exist, so onActivityCreated calls it last.
   */
  private void initData() {
    dubApi.getDubCategories(false, this::onCategoriesLoaded);
    loadPage(true);
  }

  private void addFooter() {
    if (recyclerView.getFooterCount() == 0) {
      recyclerView.addFooterView(footerView);
    }
  }

  /**
   * The loading flag allows only one next-page request at a time; a refresh always runs and
   * supersedes any request still in flight. A refresh asks for page 1, and other loads ask for the
   * page after the last one loaded.
   */
  private void loadPage(final boolean refresh) {
    if (loading && !refresh) {
      return;
    }
    loading = true;
    final int seq = ++loadSeq;
    if (refresh) {
      // Jumps to the top and drops the footer while the first page reloads.
      recyclerView.scrollToPosition(0);
      refreshLayout.setRefreshing(true);
      hideFooter();
    }
    int pn = refresh ? 1 : pageIndex + 1;
    dubApi.getRecommendedCourses(null, pn, 20, new JsonResultParser<List<Course>>() {
      private void enableLoadMore() {
        hasMore = true;
      }

      @Override
      public void onResponse(NetResponse<List<Course>> resp) {
        if (seq != loadSeq) {
          return;
        }
        loading = false;
        refreshLayout.setRefreshing(false);
        // The spinner is stopped before this check so a failed request or a detached fragment does
        // not leave it spinning; in either case the list state is left unchanged.
        if (resp.hasError() || getActivity() == null) {
          return;
        }
        List<Course> list = resp.getData();
        if (refresh) {
          // A new list is handed to the adapter instead of clearing the old one, and pageIndex
          // restarts at 0 so the increment below makes it 1.
          courses = new ArrayList<>();
          adapter.setItems(courses);
          pageIndex = 0;
        }
        // hasMore is cleared on every current response and set again only after a full page, so
        // scrolling cannot trigger a load while this one settles.
        hasMore = false;
        // An empty page ends paging: hasMore stays false and the footer marks the end.
        if (list == null || list.isEmpty()) {
          addFooter();
          return;
        }
        pageIndex++;
        int start = courses.size();
        courses.addAll(list);
        // Adapter positions include header rows. With one header and 20 courses shown, 20 new
        // courses go to positions 21 to 40.
        adapter.notifyItemRangeInserted(start + recyclerView.getHeaderCount(), list.size());
        // a full page means more may follow; allow loading after a short delay
        if (list.size() >= 20) {
          refreshLayout.postDelayed(this::enableLoadMore, 300);
          hideFooter();
        } else {
          addFooter();
        }
      }
    });
  }

  private void hideFooter() {
    if (recyclerView.getFooterCount() > 0) {
      recyclerView.removeFooterView(footerView);
    }
  }

  private void initRecyclerView() {
    refreshLayout.setOnRefreshListener(this::onRefresh);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    recyclerView.setHasFixedSize(true);
    recyclerView.setBackgroundColor(getResources().getColor(R.color.page_bg));

    recyclerView.addOnScrollListener(new ListScrollListener(6) {
      @Override
      public void onLoadMore() {
        // When paging has ended or is waiting out the short delay after a page, the footer is
        // shown instead of requesting.
        if (hasMore) {
          loadPage(false);
        } else {
          addFooter();
        }
      }
    });
    adapter = new CourseCoverAdapter(getContext());
    adapter.setOnItemClickListener(this::onItemClick);
    recyclerView.setAdapter(adapter);

    View header = View.inflate(getContext(), R.layout.rv_header_dub, null);
    // Binds the fragment's annotated fields and clicks that live in the header, such as gridLayout
    // and the all-dubs link, so they are usable only after this call.
    ViewBinder.bindView(this, header);
    recyclerView.addHeaderView(header);

    footerView = View.inflate(getContext(), R.layout.rv_footer_gray, null);
    int space = DensityUtil.dpToPx(12);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(space).setIncludeTop(false));
  }

  private void onCategoriesLoaded(Boolean ok, List<CourseCategory> categories) {
    if (ok && categories != null) {
      showCategories(categories);
    }
  }

  private void onRefresh() {
    loadPage(true);
  }

  private void onItemClick(View v, int pos, int loc, Object[] para) {
    // Clicked positions count header rows. With one header, position 1 maps to courses index 0.
    int real = pos - recyclerView.getHeaderCount();
    DubCourseDetailActivity.start(getActivity(), courses.get(real), (View) para[0]);
  }

  private void showCategories(List<CourseCategory> cates) {
    if (getContext() == null) {
      return;
    }
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View.OnClickListener listener = this::onCategoryClick;
    int itemHeight = 0;
    for (CourseCategory category : cates) {
      View item = inflater.inflate(R.layout.layout_icon_name, gridLayout, false);
      item.setTag(category);
      item.setOnClickListener(listener);
      if (!TextUtils.isEmpty(category.getIcon())) {
        ImageView iconView = item.findViewById(R.id.imageView);
        ImageLoader2.load(category.getIcon(), iconView);
      }
      TextView name = item.findViewById(R.id.textView);
      name.setText(category.getNameMulti().getValue());
      gridLayout.addView(item);
      // measure once to find the height of a single row
      if (itemHeight == 0) {
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED));
        itemHeight = item.getMeasuredHeight();
        // Adds the vertical margins so the value covers a full grid cell.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        itemHeight += params.topMargin + params.bottomMargin;
      }
    }
    // The collapsed state shows two rows. Take an 80 px item with 8 px top and bottom margins and
    // 10 px grid padding above and below: the height is 2 × 96 + 20 = 212 px.
    int height = 2 * itemHeight + gridLayout.getPaddingTop() + gridLayout.getPaddingBottom();
    collapsableLayout.setCollapsedHeight(height);
  }

  private void onCategoryClick(View v) {
    CourseCategory category = (CourseCategory) v.getTag();
    DubCourseListActivity.start(getContext(), category);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.page_dub_home, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The list and adapter must exist before initData, because its first loadPage touches the
    // recycler view, the refresh layout and the adapter.
    initRecyclerView();
    dubApi = new DubCourseApi(getContext());
    initData();
  }
}
