/*
 * Wraps whatever adapter is set in an inner wrapper adapter. The wrapper shows a list of header
 * views before the items and footer views after them, or one empty view when the wrapped adapter
 * has no items. This view owns the header and footer lists and hands the same list objects to each
 * wrapper, so adding or removing a view only needs a notifyDataSetChanged on the current wrapper.
 * Header, footer and empty rows get negative view types that onCreateViewHolder maps back to the
 * stored View. Most other calls are forwarded to the inner adapter with the header count
 * subtracted. Layout params, grid span sizes and divider filters all come from the wrapper's
 * position ranges.
 */
package com.common.lib.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.common.lib.util.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部View的RecyclerView
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Shared by reference with every wrapper built in setAdapter. List order is the order on
     * screen, and a view's index is encoded in its row's view type.
     */
    protected ArrayList<View> headerViews = new ArrayList<>();
    protected ArrayList<View> footerViews = new ArrayList<>();

    /**
     * The wrapper captures this value when it is built, so changing it takes a new wrapper (see
     * setEmptyView).
     */
    protected View emptyView;
    /**
     * Null until setAdapter runs; while it is null, the count and position helpers return 0 or
     * false.
     */
    protected HeaderWrapperAdapter wrappedAdapter;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rewrites the view's layout params so it spans the cross axis. In a vertical list, width
     * becomes MATCH_PARENT and height keeps the view's own value, or WRAP_CONTENT if it had none.
     * In a horizontal list the two roles swap, and fillParent makes the main-axis size
     * MATCH_PARENT too. Nothing changes if no layout manager is set yet, or if it is neither
     * linear (grid included) nor staggered.
     */
    private void applyLayoutParams(View view, boolean fillParent) {
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Margins survive only when the old params are MarginLayoutParams. Other params are
        // replaced, and only their width or height is kept.
        ViewGroup.MarginLayoutParams lp = null;
        if(params instanceof ViewGroup.MarginLayoutParams) {
            lp = (ViewGroup.MarginLayoutParams) params;
        }
        int orientation;
        if(layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else {
            return;
        }

        // -2 is WRAP_CONTENT, the height used in a vertical list when the view has no params.
        int width, height = -2;
        if(orientation == LinearLayoutManager.HORIZONTAL) {
            if(fillParent) {
                width = LayoutParams.MATCH_PARENT;
            } else if(params != null) {
                width = params.width;
            } else {
                width = LayoutParams.WRAP_CONTENT;
            }
            height = LayoutParams.MATCH_PARENT;
        } else {
            width = LayoutParams.MATCH_PARENT;
            if(!fillParent) {
                if(params != null) {
                    height = params.height;
                }
            } else {
                height = LayoutParams.MATCH_PARENT;
            }
        }

        // The params are recreated as the layout manager's own type, copying margins from lp when
        // it exists.
        if(layoutManager instanceof GridLayoutManager) {
            if(lp == null) {
                lp = new GridLayoutManager.LayoutParams(width, height);
            } else {
                lp = new GridLayoutManager.LayoutParams(lp);
                lp.width = width;
                lp.height = height;
            }
        } else if(layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams p;
            if(lp == null) {
                p = new StaggeredGridLayoutManager.LayoutParams(width, height);
            } else {
                p = new StaggeredGridLayoutManager.LayoutParams(lp);
                p.width = width;
                p.height = height;
            }
            // Makes the row span every column of a staggered grid; a GridLayoutManager gets the
            // same effect from the span lookup in setLayoutManager.
            p.setFullSpan(true);
            lp = p;
        } else {
            if(lp == null) {
                lp = new RecyclerView.LayoutParams(width, height);
            } else {
                lp = new RecyclerView.LayoutParams(lp);
                lp.width = width;
                lp.height = height;
            }
        }
        view.setLayoutParams(lp);
    }

    /**
     * Params are adjusted only if a layout manager is already set; a footer added earlier keeps
     * its own params.
     */
    public void addFooterView(View v) {
        footerViews.add(v);
        applyLayoutParams(v, false);
        if(wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The new header goes last in the header list, so it sits directly before the first item row.
     */
    public void addHeaderView(View v) {
        headerViews.add(v);
        applyLayoutParams(v, false);
        if(wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only for positions that map to an item of the inner adapter. Header, footer and
     * empty-view rows give false, and so does any call before setAdapter. With 2 headers and 5
     * items, positions 2 to 6 return true.
     */
    public boolean isHeaderPosition(int position) {
        if(wrappedAdapter == null) {
            return false;
        }
        return wrappedAdapter.isInnerPosition(position);
    }

    /**
     * Filter answering true for every inner item row, the last one included, and false for header,
     * footer and empty rows.
     */
    public DividerItemDecoration.DividerFilter createHeaderFilter() {
        return new DividerItemDecoration.DividerFilter() {
            @Override
            public boolean shouldDrawDivider(RecyclerView parent, View view, int position) {
                return isHeaderPosition(position);
            }
        };
    }

    /**
     * heightInDp is converted to pixels with DensityUtil before it becomes the drawable's
     * intrinsic height. The margins go to LineDrawable as given, together with the context.
     */
    public DividerItemDecoration createDividerDecoration(float marginLeft, float marginRight, int color, float heightInDp) {
        LineDrawable drawable = new LineDrawable(getContext(), marginLeft, marginRight, color);
        drawable.setIntrinsicHeight(DensityUtil.dpToPx(heightInDp));
        return new DividerItemDecoration(drawable);
    }

    /**
     * Unlike createDividerDecoration, height goes to setIntrinsicHeight without a dp conversion,
     * and no context is passed.
     */
    public DividerItemDecoration createColorDividerDecoration(int paddingStart,
                                                              int paddingEnd,
                                                              int color,
                                                              int height) {
        LineDrawable drawable = new LineDrawable(paddingStart, paddingEnd, color);
        drawable.setIntrinsicHeight(height);
        return new DividerItemDecoration(drawable);
    }

    /**
     * Like createHeaderFilter, but it leaves out the last inner item. With 1 header and 4 items,
     * positions 1, 2 and 3 pass (0, 1, 2 < 3) and position 4 fails. With no wrapper,
     * isHeaderPosition is false and the && stops before wrappedAdapter is dereferenced.
     */
    public DividerItemDecoration.DividerFilter createDividerFilter() {
        return new DividerItemDecoration.DividerFilter() {
            @Override
            public boolean shouldDrawDivider(RecyclerView parent, View view, int position) {
                return isHeaderPosition(position) && (position - getHeaderCount()) < (wrappedAdapter.innerAdapter.getItemCount() - 1);
            }
        };
    }

    /**
     * Both counts stay 0 until setAdapter has created a wrapper, even if views were already added
     * to the lists.
     */
    public int getFooterCount() {
        if(wrappedAdapter == null) {
            return 0;
        }
        return wrappedAdapter.getFooterItemCount();
    }

    public int getHeaderCount() {
        if(wrappedAdapter == null) {
            return 0;
        }
        return wrappedAdapter.getHeaderItemCount();
    }

    /**
     * The view keeps the layout params applyLayoutParams gave it. A view not in the list still
     * triggers the refresh.
     */
    public void removeFooterView(View v) {
        footerViews.remove(v);
        if(wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses createHeaderFilter, so every inner item row qualifies, the last one included.
     */
    public void addHeaderDivider(float marginLeft, float marginRight, int color, float heightInDp) {
        DividerItemDecoration decoration = createDividerDecoration(marginLeft, marginRight, color, heightInDp);
        decoration.setFilter(createHeaderFilter());
        addItemDecoration(decoration);
    }

    /**
     * Uses createDividerFilter, which leaves out the last inner item; addColorDivider does the
     * same with the pixel-sized drawable.
     */
    public void addDivider(float marginLeft, float marginRight, int color, float heightInDp) {
        DividerItemDecoration decoration = createDividerDecoration(marginLeft, marginRight, color, heightInDp);
        decoration.setFilter(createDividerFilter());
        addItemDecoration(decoration);
    }

    public void addColorDivider(int paddingStart, int paddingEnd, int color, int height) {
        DividerItemDecoration decoration = createColorDividerDecoration(paddingStart, paddingEnd, color, height);
        decoration.setFilter(createDividerFilter());
        addItemDecoration(decoration);
    }

    /**
     * The old wrapper stops observing its inner adapter before a new one is built around the
     * shared header and footer lists and the current emptyView. A null adapter makes the wrapper
     * constructor throw IllegalArgumentException.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if(wrappedAdapter != null) {
            wrappedAdapter.release();
        }
        wrappedAdapter = new HeaderWrapperAdapter(adapter, emptyView, headerViews, footerViews);
        super.setAdapter(wrappedAdapter);
    }

    /**
     * The wrapper keeps emptyView in a final field, so the change only takes effect by rewrapping
     * the current inner adapter through setAdapter. The empty view is sized with fillParent, so it
     * fills the list in both directions.
     */
    public void setEmptyView(View view) {
        if(emptyView == view) {
            return;
        }
        emptyView = view;
        if(emptyView != null) {
            applyLayoutParams(emptyView, true);
        }
        if(wrappedAdapter != null) {
            setAdapter(wrappedAdapter.innerAdapter);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if(layout instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            if(gridLayoutManager.getSpanSizeLookup() == null || gridLayoutManager.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isHeaderPosition(position) ? 1 : gridLayoutManager.getSpanCount();
                    }
                });
            }
        }
    }

    /**
     * Marks holders built around a header, footer or empty view, so the wrapper never hands them
     * to the inner adapter.
     */
    private static class HeaderViewHolder extends ViewHolder {
        private HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Presents headers, then inner items, then footers as one list, or only the empty view when
     * the inner adapter is empty and an empty view exists. It listens to the inner adapter and
     * re-posts its notifications shifted by the header count.
     */
    private static class HeaderWrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter innerAdapter;
        private final View emptyView;

        private final ArrayList<View> headerViews;
        private final ArrayList<View> footerViews;

        /**
         * Inner item count after the last full change, insert or remove. It starts at 0, so with
         * an empty view the first insert causes a full refresh.
         */
        private int lastItemCount;

        private HeaderWrapperAdapter(Adapter adapter, View emptyView, ArrayList<View> headers, ArrayList<View> footers) {
            if(adapter == null) {
                throw new IllegalArgumentException("adapter can not be null");
            }
            innerAdapter = adapter;
            // dataObserver is set by a field initializer, which runs before this constructor body,
            // so it is already non-null here even though it is declared further down.
            innerAdapter.registerAdapterDataObserver(dataObserver);
            this.emptyView = emptyView;
            if(headers == null) {
                headerViews = new ArrayList<View>();
            } else {
                headerViews = headers;
            }
            if(footers == null) {
                footerViews = new ArrayList<View>();
            } else {
                footerViews = footers;
            }
            // Copies the inner adapter's private stable-ids flag onto this wrapper by reflection.
            // If the field can't be read or written, the exception is ignored and the wrapper
            // keeps its default.
            try {
                Field hasStableIds = Adapter.class.getDeclaredField("mHasStableIds");
                hasStableIds.setAccessible(true);
                hasStableIds.set(this, hasStableIds.get(adapter));
            } catch(Exception ignored) {
            }
        }

        /**
         * Unregisters the observer so the inner adapter's changes no longer reach this wrapper
         * once it is replaced.
         */
        private void release() {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        private int getFooterItemCount() {
            return footerViews.size();
        }

        private int getHeaderItemCount() {
            return headerViews.size();
        }

        /**
         * Subtracts the header count and checks the result against the inner count. In the empty
         * state the inner count is 0, so no position passes.
         */
        private boolean isInnerPosition(int position) {
            final int innerCount = innerAdapter.getItemCount();
            position = position - headerViews.size();
            return position >= 0 && position < innerCount;
        }

        /**
         * With an empty view, the empty state shows only that one row and hides headers and
         * footers. Without one, headers and footers still show.
         */
        @Override
        public int getItemCount() {
            if(innerAdapter.getItemCount() == 0) {
                if(emptyView != null) {
                    return 1;
                } else {
                    return getHeaderItemCount() + getFooterItemCount();
                }
            } else {
                return getHeaderItemCount() + getFooterItemCount() + innerAdapter.getItemCount();
            }
        }

        @Override
        public long getItemId(int position) {
            // Header, footer and empty view positions use their negative view type as id. Only
            // inner positions reach the inner adapter, with the header offset removed.
            if(!isInnerPosition(position)) {
                return getItemViewType(position);
            }
            return innerAdapter.getItemId(position - getHeaderItemCount());
        }

        // 空视图、头部、尾部使用负数类型：-0x10000、-(0x20000 + 序号)、-(0x40000 + 序号)
        @Override
        public int getItemViewType(int position) {
            // This test has to come first. In the empty state getItemCount is 1, and with any
            // headers, position 0 would otherwise be typed as a header.
            if(innerAdapter.getItemCount() == 0 && emptyView != null) {
                return 0xFFFF_0000;
            }

            final int numHeaders = getHeaderItemCount();
            if(position < numHeaders) {
                return -(position + 0x20000);
            }

            final int adapterCount = getItemCount();
            final int numFooters = getFooterItemCount();
            // Footers take the last numFooters positions, and the formula yields 0x40000 plus the
            // footer index. With 2 headers, 5 items and 2 footers the count is 9, so position 8
            // gives -(8 + 0x40000 + 2 - 9) = -(0x40000 + 1).
            if(position >= adapterCount - numFooters) {
                return -(position + 0x40000 + numFooters - adapterCount);
            }
            return innerAdapter.getItemViewType(position - numHeaders);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header, footer and empty rows are ready-made views and need no binding. Item rows
            // are bound with the header offset removed.
            if(!(holder instanceof HeaderViewHolder)) {
                innerAdapter.onBindViewHolder(holder, position - getHeaderItemCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if(!(holder instanceof HeaderViewHolder)) {
                innerAdapter.onBindViewHolder(holder, position - getHeaderItemCount(), payloads);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Negative types are decoded back to the stored view: 65536 is the empty view, bit
            // 0x20000 marks a header index and bit 0x40000 a footer index. Every other type goes
            // to the inner adapter, including negative ones that match none of these.
            if(viewType < 0) {
                int type = -viewType;
                if(type == 65536) {
                    return new HeaderViewHolder(emptyView);
                } else if((type & 0x20000) == 0x20000) {
                    return new HeaderViewHolder(headerViews.get(type - 0x20000));
                } else if((type & 0x40000) == 0x40000) {
                    return new HeaderViewHolder(footerViews.get(type - 0x40000));
                }
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            // Header holders answer false; all others defer to the inner adapter.
            if(holder instanceof HeaderViewHolder) {
                return false;
            }
            return innerAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if(!(holder instanceof HeaderViewHolder)) {
                innerAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if(!(holder instanceof HeaderViewHolder)) {
                innerAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if(!(holder instanceof HeaderViewHolder)) {
                innerAdapter.onViewRecycled(holder);
            }
        }

        /**
         * Turns inner adapter notifications into positions of this list by adding the header
         * count.
         */
        private final RecyclerView.AdapterDataObserver dataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                lastItemCount = innerAdapter.getItemCount();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderItemCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderItemCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Going from 0 items to some, with an empty view, replaces the single empty row
                // with headers, items and footers. A ranged insert can't express that, so the
                // whole list is refreshed.
                if(lastItemCount == 0 && emptyView != null) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(positionStart + getHeaderItemCount(), itemCount);
                }
                lastItemCount = innerAdapter.getItemCount();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Likewise, dropping to 0 items with an empty view collapses the list to the one
                // empty row, so a full refresh is posted.
                if(innerAdapter.getItemCount() == 0 && emptyView != null) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(positionStart + getHeaderItemCount(), itemCount);
                }
                lastItemCount = innerAdapter.getItemCount();
            }
        };
    }
}
