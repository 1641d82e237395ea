/*
 * Shows the same five-region, letter-grouped choice as a full screen, with a letter index beside
 * the list. It takes the chosen codes from the "param_data" extra, and on confirm it posts the
 * comma-joined codes under the EventBus tag "event_region_selected". onCreate runs initData before
 * initViews, because the views read items, indexes, sectionPositions and initialPosition. The flag
 * ignoreScroll is shared by the scroll listener and the index touch handler, so one does not
 * bounce the other for 50 ms. RegionAdapter and its two view holders live here and are reused by
 * MultiRegionPopup.
 */
package com.gartera.chiease.page.social;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.DividerItemDecoration;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.LineDrawable;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ItemRegionBinding;
import com.gartera.chiease.binding.LetterListBinding;
import com.gartera.chiease.binding.TextOnlyBinding2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.mine.SelectRegionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SelectMultiRegionActivity extends BaseActivity {

    private List<SelectRegionActivity.Region> regions;
    private LetterListBinding binding;
    private RegionAdapter adapter;
    private final ArrayList<Object> items = new ArrayList<>();
    private final ArrayList<String> indexes = new ArrayList<>();
    /**
     * Index in items of each letter header, in the same order as indexes, so letter i scrolls to
     * sectionPositions.get(i).
     */
    private final ArrayList<Integer> sectionPositions = new ArrayList<>();
    private int initialPosition = -1;
    /**
     * While true, scroll events do not move the letter index and index touches do not scroll the
     * list; it is cleared 50 ms after being set, and again when scrolling stops.
     */
    private boolean ignoreScroll;
    private final ArrayList<String> selectedCodes = new ArrayList<>();
    private SelectRegionActivity.Region allRegion;

    private void initViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new RegionAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setItems(items);
        binding.recyclerView.setAdapter(adapter);
        ShapeDrawable sd = new LineDrawable(this, 13f, 0f, R.color.divider_line);
        sd.setIntrinsicHeight(DensityUtil.dpToPx(0.5f));
        DividerItemDecoration decoration = new DividerItemDecoration(sd);
        // Dividers are drawn only between two regions that follow each other, never under a header
        // or the "all" row.
        decoration.setFilter((parent, view, position) -> shouldDrawDivider(parent, view, position));
        binding.recyclerView.addItemDecoration(decoration);
        binding.letterIndex.setIndexes(indexes);
        // A touch on the letter index scrolls the list to that letter's header.
        binding.letterIndex.setTouchConsumer(index -> onIndexTouched(layoutManager, index));
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the list settles, the letter index is synced with the final position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The flag is cleared first, so that the final sync is not dropped by a
                    // suppression still left over from the last scroll.
                    resetScrolling();
                    onScrolled(recyclerView, 0, 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ignoreScroll) return;
                Object obj = items.get(layoutManager.findFirstCompletelyVisibleItemPosition());
                String s;
                if (obj instanceof SelectRegionActivity.Region) {
                    SelectRegionActivity.Region r = (SelectRegionActivity.Region) obj;
                    // The "all" row (null code) is mapped to "A" instead of being read from its
                    // name.
                    s = r.code == null ? "A" : r.en.substring(0, 1).toUpperCase();
                }else {
                    // A header item is the letter itself.
                    s = obj.toString();
                }
                // Gives -1 when the letter is not in indexes, and that value is passed on as it
                // is.
                int index = indexes.indexOf(s);
                // briefly suppress feedback between the list and the letter index
                ignoreScroll = true;
                binding.recyclerView.postDelayed(SelectMultiRegionActivity.this::resetScrolling, 50);
                binding.letterIndex.setCurrentIndex(index);
            }
        });
        // As in the popup, the list is scrolled only when the first selected region is at position
        // 10 or later.
        if(initialPosition >= 10){
            layoutManager.scrollToPositionWithOffset(initialPosition, 0);
        }
    }

    private void onItemClick(View view, int position, int viewType, Object... cas){
        toggleRegion(position, (SelectRegionActivity.Region) items.get(position));
    }

    /**
     * Example: for [all, "A", Albania, Algeria, "B", Brazil], only Albania gets a divider. Algeria
     * is followed by a header, Brazil is last, and index 0 is followed by a String.
     */
    private boolean shouldDrawDivider(RecyclerView parent, View view, int position) {
        if(items.get(position) instanceof SelectRegionActivity.Region){
            if(position + 1 < items.size()){
                return items.get(position + 1) instanceof SelectRegionActivity.Region;
            }
        }
        return false;
    }

    private void resetScrolling(){
        ignoreScroll = false;
    }

    /**
     * Touches are ignored while a suppression is active. Setting the flag keeps the scroll events
     * this jump causes from pushing the index back to another letter. The index must be within the
     * range of sectionPositions.
     */
    private void onIndexTouched(LinearLayoutManager layoutManager, Integer index) {
        if(!ignoreScroll){
            ignoreScroll = true;
            binding.recyclerView.postDelayed(this::resetScrolling, 50);
            layoutManager.scrollToPositionWithOffset(sectionPositions.get(index), 0);
        }
    }

    /**
     * Follows the same rules as in the popup: "all" clears everything, a selected region is
     * removed and "all" returns when none are left, and a new region is added only while fewer
     * than five are chosen.
     */
    private void toggleRegion(int position, SelectRegionActivity.Region region){
        if(region.code == null){
            allRegion.selected = true;
            for(SelectRegionActivity.Region r: regions){
                r.selected = false;
            }
            adapter.notifyDataSetChanged();
            selectedCodes.clear();
        }else if(region.selected){
            region.selected = false;
            adapter.notifyItemChanged(position);
            selectedCodes.remove(region.code);
            if(selectedCodes.isEmpty()){
                allRegion.selected = true;
                adapter.notifyItemChanged(0);
            }
        }else if(selectedCodes.size() < 5){
            region.selected = true;
            adapter.notifyItemChanged(position);
            allRegion.selected = false;
            adapter.notifyItemChanged(0);
            if(!selectedCodes.contains(region.code)){
                selectedCodes.add(region.code);
            }
        }else{
            showToastRes(R.string.selected_regions_limit);
        }
    }

    /**
     * Shows a region as "flag English (Chinese)", or the "all regions" text for the null-code row,
     * with a check icon on the right.
     */
    private static class RegionViewHolder extends ItemListAdapter.BindingViewHolder<SelectRegionActivity.Region>{

        private final ItemRegionBinding binding;
        private final TextView textView;

        public RegionViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(ItemRegionBinding.inflate(inflater, parent, false), listener);
            binding = getBinding();
            textView = binding.getRoot();
            textView.setPadding(DensityUtil.dpToPx(16f), 0, DensityUtil.dpToPx(4f), 0);
        }

        @Override
        public void bindItem(Context context, int position, SelectRegionActivity.Region item) {
            if(item.code == null){
                textView.setText(R.string.all_regions);
            }else{
                textView.setText(String.format("%1$s %2$s (%3$s)", item.getFlag(), item.en, item.cn));
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.selected ? R.mipmap.select_yes : R.mipmap.select_no, 0);
            // A background of 0 is set when the row is not selected, because holders are reused
            // and could keep the tint from an earlier row.
            textView.setBackgroundColor(item.selected ? 0xffe5eaff : 0);
        }
    }

    private static class HeaderViewHolder extends ItemListAdapter.BindingViewHolder<String>{

        private final TextOnlyBinding2 binding;

        HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(TextOnlyBinding2.inflate(inflater, parent, false), listener);
            binding = getBinding();
            binding.getRoot().getLayoutParams().height = DensityUtil.dpToPx(28f);
            binding.getRoot().setBackgroundColor(0xfff2f2f2);
            // Clearing the root's click listener keeps taps on a header from being handled;
            // onItemClick casts each tapped item to Region.
            binding.getRoot().setOnClickListener(null);
        }

        @Override
        public void bindItem(Context context, int position, String item) {
            binding.getRoot().setText(item);
        }
    }

    public static class RegionAdapter extends ItemListAdapter<Object>{

        public RegionAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new HeaderViewHolder(inflater, parent, itemClickListener) : new RegionViewHolder(inflater, parent, itemClickListener);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a String header and type 2 is a Region row; onCreateViewHolder picks the
            // holder to match.
            return getItem(position) instanceof SelectRegionActivity.Region ? 2 : 1;
        }
    }

    @OnViewClick(R.id.click_disagree)
    private void clickCancel(){
        finish();
    }

    @OnViewClick(R.id.footer)
    private void clickConfirm(){
        // An empty selection, meaning "all regions", is posted as the join of an empty list.
        EventBus.getDefault().post(StringUtils.join(",", selectedCodes), "event_region_selected");
        finish();
    }

    private void initData(){
        regions = SelectRegionActivity.loadRegions();
        if(null == regions || regions.isEmpty()){
            finish();
            return;
        }
        allRegion = new SelectRegionActivity.Region();
        items.add(allRegion);
        // The chosen codes arrive as one comma-separated string.
        String codes = getIntent().getStringExtra("param_data");
        if(!TextUtils.isEmpty(codes)){
            selectedCodes.addAll(Arrays.asList(codes.split(",")));
        }else{
            allRegion.selected = true;
        }
        String last = null;
        for(SelectRegionActivity.Region r: regions){
            final String key = r.en.substring(0, 1).toUpperCase();
            if(last == null || !last.equals(key)){
                indexes.add(key);
                // Recorded before the header is added, so it is the header's own index.
                sectionPositions.add(items.size());
                items.add(key);
                last = key;
            }
            if(selectedCodes.contains(r.code)){
                r.selected = true;
                if(initialPosition < 0){
                    initialPosition = items.size();
                }
            }else{
                r.selected = false;
            }
            items.add(r);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LetterListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initData();
        initViews();
    }
}
