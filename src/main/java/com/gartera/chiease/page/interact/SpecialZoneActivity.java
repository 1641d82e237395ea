/*
 * Shows special-zone content grouped by type. onCreate sets the title from the "param_data" extra,
 * then asks MiscServerApi for groups of the "param_value" type while a progress dialog is shown.
 * If more than one group returns, each becomes a tab tagged with its type, and selecting a tab
 * shows that type's InteractListFragment. Otherwise one fragment for the requested type is shown.
 * Fragments stay in the fragment manager under their tags and are hidden rather than removed, so a
 * tab shown again reuses its fragment.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.TabPagerBinding2;
import com.gartera.chiease.data.interact.LocalizedLabel;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class SpecialZoneActivity extends BaseActivity {
    private TabPagerBinding2 binding;
    /**
     * Type of the fragment now shown; lets a tab selection for the current type return early.
     */
    private String currentTag;
    MiscServerApi api;

    private void showTabs(List<LocalizedLabel> list) {
        TabLayout tabLayout = binding.tabLayout;
        tabLayout.setVisibility(View.VISIBLE);
        for (LocalizedLabel item : list) {
            // Each tab carries its type string as its tag, which onTabSelected casts back.
            tabLayout.addTab(tabLayout.newTab().setText(item.getLabel().getValue()).setTag(item.getType()));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String type = (String) tab.getTag();
                if (type.equals(currentTag)) {
                    return;
                }
                showFragment(type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // TabLayout selects the first tab when it is added, so select() here does not raise
        // onTabSelected; the first fragment is therefore shown directly.
        tabLayout.getTabAt(0).select();
        showFragment(list.get(0).getType());
    }

    private void showTitle() {
        String title = getIntent().getStringExtra("param_data");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.sp);
        }
        // Titles over 10 characters get the smaller y20 text size.
        if (title.length() > 10) {
            binding.topBar.getDefaultCenterView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.y20));
        }
        binding.topBar.setCenterText(title);
    }

    private void onDataLoaded(ActivityProgressDialog progress, String type, Boolean success, List<LocalizedLabel> list) {
        progress.dismiss();
        // Tabs appear only for a successful load with at least two groups. A failure, a null list,
        // or zero or one group falls back to a single fragment for the requested type.
        if (success && list != null && list.size() > 1) {
            showTabs(list);
        }
        else {
            showFragment(type);
        }
    }

    private void loadData() {
        String value = getIntent().getStringExtra("param_value");
        ActivityProgressDialog progress = new ActivityProgressDialog(this);
        progress.show();
        api.getSpGroups(value, (success, data) -> {
            onDataLoaded(progress, value, success, data);
        });
    }

    /**
     * Hides every visible fragment, then reuses or adds the fragment tagged with the class name
     * plus the type, e.g. "InteractListFragmentabc" for "abc". A null type, as sent by
     * StudyInfoActivity, gives the suffix "null".
     */
    private void showFragment(String type) {
        currentTag = type;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
        String tag = InteractListFragment.class.getSimpleName() + type;
        InteractListFragment fragment = (InteractListFragment) manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = InteractListFragment.newInstance(type);
            transaction.add(R.id.frameContainer, fragment, tag);
        }
        // Set on every show, reused fragments included, so each fragment uses this activity's api.
        fragment.setApi(api);
        transaction.show(fragment);
        transaction.commit();
    }


    public static void start(Context context, String type, String title) {
        context.startActivity(createIntent(context, type, title));
    }

    /**
     * The type goes in "param_value" and the title in "param_data"; either may be null, and
     * showTitle then uses the default string.
     */
    public static Intent createIntent(Context context, String type, String title) {
        Intent intent = new Intent(context, SpecialZoneActivity.class);
        intent.putExtra("param_value", type);
        intent.putExtra("param_data", title);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((binding = TabPagerBinding2.inflate(getLayoutInflater())).getRoot());
        showTitle();
        // The api must exist before loadData, which calls it straight away.
        api = new MiscServerApi(this);
        loadData();
    }
}
