/*
 * Lets the user pick a country or region from an alphabetical list and returns it as the activity
 * result. Region data is read from the "country.js" asset, parsed with Gson, sorted by English
 * name and kept in a static list shared with findRegion. initData flattens that list into letter
 * headers and regions and records where each letter starts. The adapter renders the two item kinds
 * differently, and the side letter index and the list scroll each other. A region code passed in
 * the intent is highlighted and scrolled into view on open.
 */
package com.gartera.chiease.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.DividerItemDecoration;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.LineDrawable;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.LetterIndexListBinding;
import com.gartera.chiease.binding.TextOnlyBinding2;
import com.gartera.chiease.page.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectRegionActivity extends BaseActivity {

    private LetterIndexListBinding binding;

    /**
     * Letter header strings and Region objects in display order, e.g. ["A", Albania, Algeria, "B",
     * Belgium].
     */
    private final ArrayList<Object> items = new ArrayList<>();
    /**
     * The distinct first letters in order, e.g. ["A", "B"]. Entry n matches entry n of
     * sectionPositions.
     */
    private final ArrayList<String> indexes = new ArrayList<>();
    /**
     * Position in items of each letter's header, e.g. [0, 3] for the list above.
     */
    private final ArrayList<Integer> sectionPositions = new ArrayList<>();
    /**
     * Position in items of the region matching the passed code, or -1 if none matches.
     */
    private int selectedIndex = -1;

    /**
     * Static cache filled by loadRegions and kept for the life of the process once non-empty.
     */
    private static List<Region> regions;

    private boolean ignoreScroll;

    @Keep
    public static class Region implements Serializable {
        public String cn;
        public String en;
        public String code;

        @Expose(serialize = false, deserialize = false)
        public boolean selected;

        /**
         * Builds a flag emoji by shifting each letter of a two-letter code into the Unicode
         * regional indicator range; 127397 is the offset from 'A' to regional indicator A. For
         * example, "de" becomes "DE" and then two indicator characters that together display as a
         * flag. UK is treated as GB, and TW, HK and MO all get the CN flag. Any input that isn't
         * two characters gives an empty string.
         */
        public static String getFlag(String ccc) {
            if (ccc == null || ccc.length() != 2) return "";
            ccc = ccc.toUpperCase();
            if ("UK".equals(ccc)) ccc = "GB";
            if ("TW".equals(ccc) || "HK".equals(ccc) || "MO".equals(ccc)) ccc = "CN";
            int first = ccc.charAt(0) + (127397);
            int second = ccc.charAt(1) + (127397);
            return (new String(Character.toChars(first))) + (new String(Character.toChars(second)));
        }

        public String getFlag() {
            return getFlag(code);
        }
    }


    /**
     * Matches the code exactly and case-sensitively after mapping TW, HK and MO to CN. Returns
     * null for an empty code, when no data is loaded, or when nothing matches.
     */
    public static Region findRegion(String ccc) {
        if (TextUtils.isEmpty(ccc)) return null;
        if ("TW".equals(ccc) || "HK".equals(ccc) || "MO".equals(ccc)) ccc = "CN";

        loadRegions();
        if (regions == null || regions.isEmpty()) return null;

        for (Region region : regions) {
            if (region.code.equals(ccc)) {
                return region;
            }
        }
        return null;
    }

    /**
     * Loads only while the cache is null or empty, so a failed or empty load is tried again on the
     * next call. On an IOException the error is printed and the previous value, possibly null, is
     * returned.
     */
    public static List<Region> loadRegions() {
        if (regions == null || regions.isEmpty()) {
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(MyApplication.getInstance().getAssets().open("country.js")));
                regions = new Gson().fromJson(r, new TypeToken<List<Region>>() {
                }.getType());
                r.close();

                // Sorting by English name lets initData group regions by first letter in a single
                // pass.
                Collections.sort(regions, (o1, o2) -> o1.en.compareTo(o2.en));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return regions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LetterIndexListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initData();
        setupList();

    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.listLayout.setLayoutManager(linearLayoutManager);

        RegionAdapter adapter = new RegionAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setItems(items);
        binding.listLayout.setAdapter(adapter);

        // Dividers are half a dp high and drawn only where isFollowedByRegion allows.
        LineDrawable lineDrawable = new LineDrawable(this, 13, 0, R.color.line_split);
        lineDrawable.setIntrinsicHeight(DensityUtil.dpToPx(0.5f));
        DividerItemDecoration decoration = new DividerItemDecoration(lineDrawable);
        decoration.setFilter(this::isFollowedByRegion);
        binding.listLayout.addItemDecoration(decoration);

        binding.letterIndex.setIndexes(indexes);
        // A touch on letter i scrolls to entry i of sectionPositions.
        binding.letterIndex.setTouchConsumer(i -> scrollToSection(linearLayoutManager, i));

        // Moves the letter index to match the list. After each update, ignoreScroll blocks further
        // updates and index touches for 50 ms; when scrolling stops the block is lifted and the
        // index is synced. This also keeps the programmatic scroll from
        // scrollToSection from feeding back.
        binding.listLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the list settles, the letter index is synced with the final position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resetScrollFlag();
                    onScrolled(recyclerView, 0, 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ignoreScroll) return;

                // The first fully visible item decides the letter. A region gives the uppercase
                // first letter of its English name, the same key initData used, and a header gives
                // its own text, so indexOf finds the matching letter.
                int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                Object item = items.get(pos);
                String text;
                if (item instanceof Region) {
                    text = ((Region) item).en.substring(0, 1).toUpperCase();
                } else {
                    text = item.toString();
                }
                pos = indexes.indexOf(text);
                ignoreScroll = true;
                binding.listLayout.postDelayed(SelectRegionActivity.this::resetScrollFlag, 50);
                binding.letterIndex.setCurrentIndex(pos);
            }
        });

        // Puts the preselected region at the top of the list on open.
        if (selectedIndex >= 0) {
            linearLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
        }
    }

    private void resetScrollFlag() {
        ignoreScroll = false;
    }

    private void scrollToSection(LinearLayoutManager linearLayoutManager, Integer sectionId) {
        if (ignoreScroll) {
            return;
        }

        ignoreScroll = true;
        binding.listLayout.postDelayed(this::resetScrollFlag, 50);
        linearLayoutManager.scrollToPositionWithOffset(sectionPositions.get(sectionId), 0);
    }

    // A divider is drawn only between two consecutive regions
    private boolean isFollowedByRegion(RecyclerView parent, View child, int pos) {
        return (items.get(pos) instanceof Region) &&
                pos + 1 < items.size() && (items.get(pos + 1) instanceof Region);
    }

    private void onItemClick(View view, int pos, int type, Object[] payloads) {
        // The cast relies on only region rows being clickable, since TextViewHolder removes its
        // click listener.
        Region region = (Region) items.get(pos);
        returnRegion(region);
    }

    /**
     * ccc is a region code compared with Region.code to preselect a row.
     */
    public static Intent buildIntent(Context activity, String ccc) {
        Intent intent = new Intent(activity, SelectRegionActivity.class);
        intent.putExtra("param_data", ccc);
        return intent;
    }

    private void returnRegion(Region region) {
        Intent data = new Intent();
        // The Region goes back as a Serializable extra under the same "param_data" key used for
        // the input code.
        data.putExtra("param_data", region);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void initData() {
        loadRegions();
        // With no region data there is nothing to show, so the screen closes without setting a
        // result.
        if (regions == null || regions.isEmpty()) {
            finish();
            return;
        }

        String ccc = getIntent().getStringExtra("param_data");

        String prevIndex = null;
        for (Region region : regions) {
            // Sorting makes equal first letters adjacent, so a header is added only when the
            // letter changes. Each header's position is recorded before it is appended: after two
            // "A" regions, items has 3 entries, so "B" goes to position 3.
            String index = region.en.substring(0, 1).toUpperCase();
            if (prevIndex == null || !prevIndex.equals(index)) {
                indexes.add(index);
                sectionPositions.add(items.size());
                items.add(index);

                prevIndex = index;
            }
            if (region.code.equals(ccc)) {
                // Taken before the add, so it is the region's own position. A later region with
                // the same code would overwrite it.
                selectedIndex = items.size();
            }
            items.add(region);
        }
    }

    private class RegionAdapter extends ItemListAdapter<Object> {

        public RegionAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            // Type 1 is a letter header (String) and type 2 is a Region; onCreateViewHolder
            // chooses the holder by these values.
            return (item instanceof Region) ? 2 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 1 ? new TextViewHolder(inflater, parent, itemClickListener) :
                    new RegionViewHolder(inflater, parent, itemClickListener);
        }

    }

    private class RegionViewHolder extends ItemListAdapter.BindingViewHolder<Region> {
        private final TextOnlyBinding2 binding;

        public RegionViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(TextOnlyBinding2.inflate(layoutInflater, parent, false), listener);
            binding = getBinding();
            View itemView = binding.getRoot();
            itemView.getLayoutParams().height = DensityUtil.dpToPx(44f);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            ((TextView) itemView).setTextSize(15);
        }

        @Override
        public void bindItem(Context context, int position, Region item) {
            // Shows the flag, then the en name with the cn name in parentheses. The row at
            // selectedIndex gets themeColorThree and all others themeColorSeven.
            binding.getRoot().setText(String.format("%1$s %2$s (%3$s)", item.getFlag(), ((Region) item).en, ((Region) item).cn));
            binding.getRoot().setTextColor(selectedIndex == position ? AppConstants.themeColorThree : AppConstants.themeColorSeven);
        }
    }

    private static class TextViewHolder extends ItemListAdapter.BindingViewHolder<String> {
        private final TextOnlyBinding2 binding;

        TextViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(TextOnlyBinding2.inflate(layoutInflater, parent, false), listener);
            binding = getBinding();
            binding.getRoot().getLayoutParams().height = DensityUtil.dpToPx(28f);
            binding.getRoot().setBackgroundColor(0xFFF2F2F2);
            // Removing the listener keeps header taps from reaching onItemClick, which casts every
            // clicked item to Region.
            binding.getRoot().setOnClickListener(null);
        }

        @Override
        public void bindItem(Context context, int position, String item) {
            binding.getRoot().setText(item);
        }
    }

}
