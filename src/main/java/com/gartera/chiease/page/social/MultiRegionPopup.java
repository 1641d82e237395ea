/*
 * Shows a popup where the user picks up to five regions from a list grouped by first letter, with
 * an "all regions" row at the top, and returns the choice through a callback. The constructor
 * replaces a null RegionSelection with an empty one. loadRegions then builds one flat items list
 * from the codes already chosen, and createContentView shows that list with
 * SelectMultiRegionActivity.RegionAdapter. loadRegions must run first, because the adapter and the
 * first scroll read items and initialPosition. toggleRegion keeps selectedCodes and each Region's
 * selected flag in step, and clickConfirm writes codes and display names back into the same
 * RegionSelection before calling onConfirm.
 */
package com.gartera.chiease.page.social;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.Action;

import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.FragmentListBinding;
import com.gartera.chiease.page.mine.SelectRegionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiRegionPopup extends PopupWindow {

    private final Context context;
    private final Action<RegionSelection> onConfirm;
    private final WindowManager windowManager;

    private List<SelectRegionActivity.Region> regions;
    private FragmentListBinding binding;
    private SelectMultiRegionActivity.RegionAdapter adapter;
    /**
     * Holds three kinds of item: allRegion at index 0, String letter headers, and Region rows; the
     * adapter picks a view type by checking for Region.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private final ArrayList<String> indexes = new ArrayList<>();
    /**
     * Index in items of the first region that starts out selected, or -1 if none does.
     */
    private int initialPosition = -1;
    /**
     * Region codes in the order they were chosen; an empty list means "all regions" is chosen.
     */
    private final ArrayList<String> selectedCodes = new ArrayList<>();
    /**
     * Rows whose code is null are handled as this entry by toggleRegion and by the row binding.
     */
    private SelectRegionActivity.Region allRegion;
    private RegionSelection data;

    public MultiRegionPopup(Context context, Action<RegionSelection> callback, RegionSelection data) {
        super(context);
        this.context = context;
        this.onConfirm = callback;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        applyWindowType();
        // With an empty selection, codes is empty, so loadRegions marks the "all" row as the
        // starting choice.
        if(data == null){
            data = new RegionSelection();
        }
        this.data = data;
        loadRegions();

        // Built only after loadRegions, because the adapter is given items and the first scroll
        // uses initialPosition.
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent background drawable, together with outside-touchable and focusable, lets a
        // tap outside the popup or the back key close it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * A header is added each time a region's first letter differs from the one before, so sections
     * group correctly only if regions arrive sorted by English name. Example: Albania, Algeria,
     * Brazil with codes "BR" gives [all, "A", Albania, Algeria, "B", Brazil] and initialPosition
     * 5.
     */
    private void loadRegions(){
        regions = SelectRegionActivity.loadRegions();
        if(null == regions || regions.isEmpty()){
            // With no regions, items stays empty and the popup closes itself.
            dismiss();
            return;
        }
        allRegion = new SelectRegionActivity.Region();
        items.add(allRegion);
        String codes = data.codes;
        if(!TextUtils.isEmpty(codes)){
            // Codes are kept in the order given, and duplicates are not removed here.
            selectedCodes.addAll(Arrays.asList(codes.split(",")));
        }else{
            allRegion.selected = true;
        }
        String last = null;
        for(SelectRegionActivity.Region r: regions){
            // Needs a non-empty English name, because substring(0, 1) throws on an empty string.
            final String key = r.en.substring(0, 1).toUpperCase();
            if(last == null || !last.equals(key)){
                indexes.add(key);
                items.add(key);
                last = key;
            }
            if(selectedCodes.contains(r.code)){
                r.selected = true;
                if(initialPosition < 0){
                    // Read before the add, so items.size() is the index this region is about to
                    // take.
                    initialPosition = items.size();
                }
            }else{
                r.selected = false;
            }
            items.add(r);
        }
    }

    @TargetApi(23)
    private void applyWindowType() {
        // A sub-panel window type places the popup above the window it is attached to.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    private View createContentView() {
        binding = FragmentListBinding.inflate(LayoutInflater.from(context));
        ViewBinder.bindView(this, binding.getRoot());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.list.setLayoutManager(layoutManager);
        adapter = new SelectMultiRegionActivity.RegionAdapter(context);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setItems(items);
        binding.list.setAdapter(adapter);

        // The list is scrolled only when the first selected region is at position 10 or later;
        // smaller positions stay at the top.
        if(initialPosition >= 10){
            layoutManager.scrollToPositionWithOffset(initialPosition, 0);
        }
        return binding.getRoot();
    }

    @OnViewClick(R.id.click_disagree)
    private void clickCancel(View view){
        dismiss();
    }

    @OnViewClick(R.id.footer)
    private void clickConfirm(View view){
        ArrayList<String> names = new ArrayList<>();
        for(String code: selectedCodes){
            SelectRegionActivity.Region region = SelectRegionActivity.findRegion(code);
            // A code with no matching region becomes "XX"; otherwise the Chinese or English name
            // is used, depending on the app language.
            names.add(region == null ? "XX" : AppLanguage.current() == AppLanguage.ZH ? region.cn : region.en);
        }
        // Names join with ", " for display and codes with "," for storage, so both lists stay in
        // selection order.
        data.codes = StringUtils.join(",", selectedCodes);
        data.names = StringUtils.join(", ", names);
        onConfirm.accept(data);
        dismiss();
    }

    private void onItemClick(View view, int position, int ct, Object... cas){
        toggleRegion(position, (SelectRegionActivity.Region) items.get(position));
    }

    /**
     * A tap on the "all" row clears every choice and redraws the whole list. A tap on a selected
     * region removes it, and falls back to "all" when none are left. An unselected region is added
     * only while fewer than five are chosen. Example: with five chosen, a sixth tap shows the
     * limit toast and changes nothing.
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
            // This check keeps each code in the list at most once.
            if(!selectedCodes.contains(region.code)){
                selectedCodes.add(region.code);
            }
        }else{
            Toast.makeText(context, R.string.selected_regions_limit, Toast.LENGTH_SHORT).show();
        }
    }
}
