/*
 * Hosts two tabs in one activity, oral practice and dubbing, and shows each tab's fragment in the
 * same container. Once the window is attached, the launch extra picks which tab gets clicked
 * first. Every tab click goes through switchFragment, which hides fragments rather than replacing
 * them, so each fragment stays alive. currentFragment is the only shared state, and it tells the
 * next switch which fragment to hide.
 */
package com.gartera.chiease.page.oral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.lib.bind.BindView;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dub.DubHomeFragment;
import com.gartera.chiease.view.TabTopBar;

public class OralAndDubActivity extends BaseActivity {

    @BindView(R.id.topBar)
    private TabTopBar topBar;

    private Fragment currentFragment;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, OralAndDubActivity.class);
        intent.putExtra("param_id", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_and_dub);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        topBar.setTab1Text(R.string.oral_practice)
                .setTab2Text(R.string.dubbing)
                .setLineVisible(true);
        topBar.setOnTab1ClickListener(this::onOralTabClick)
                .setOnTab2ClickListener(this::onDubTabClick);

        // Clicking the tab in code runs the same listener as a user tap, so the first fragment is
        // added through switchFragment. A missing extra defaults to 1, the oral tab, and only 2
        // selects dubbing.
        int type = getIntent().getIntExtra("param_id", 1);
        (type == 2? topBar.getTab2() : topBar.getTab1()).performClick();
    }

    private void onOralTabClick(View v) {
        switchFragment(OralCourseFragment.class);
    }

    private void onDubTabClick(View v) {
        switchFragment(DubHomeFragment.class);
    }

    /**
     * Fragments are tagged with their class name, so each class is instantiated once and later
     * switches find it again by that tag.
     */
    private void switchFragment(Class<? extends Fragment> cls) {
        String name = cls.getName();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        } else {
            // Before any switch has run, including after the activity is recreated and the manager
            // has restored earlier fragments, every fragment in the container is hidden so none
            // shows over the chosen one.
            for (Fragment restored : manager.getFragments()) {
                if (restored.getId() == R.id.fragmentContainer) {
                    transaction.hide(restored);
                }
            }
        }

        Fragment fragment = manager.findFragmentByTag(name);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, name);
            transaction.add(R.id.fragmentContainer, fragment, name);
        }
        transaction.show(fragment);
        transaction.commit();
        // commit is carried out later, but currentFragment is updated now, so the next switch
        // hides this fragment.
        currentFragment = fragment;
    }
}
