/*
 * Base fragment that gives each fragment a reusable Toast and an EventBus registration, both set
 * up in onActivityCreated and, for the bus, undone in onDestroy. It also passes its own
 * hidden-state changes on to its children.
 */
package com.gartera.chiease.page.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.simple.eventbus.EventBus;

public class BaseFragment extends com.common.lib.app.BaseFragment {

    /**
     * Only set in onActivityCreated, so the show methods work only after that point.
     */
    private Toast toast;

    public void showToastRes(final int resid) {
        showToast(getString(resid));
    }

    public void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public void showToastWithDuration(CharSequence text, int duration) {
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Passes hidden-state changes on to visible child fragments
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentManager childManager = getChildFragmentManager();
        // Null entries are skipped, and so are children that are already hidden, so those keep
        // their own hidden state.
        for (Fragment fragment : childManager.getFragments()) {
            if (fragment != null && !fragment.isHidden()) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }
}
