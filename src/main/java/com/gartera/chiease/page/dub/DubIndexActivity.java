package com.gartera.chiease.page.dub;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartera.chiease.R;
import com.gartera.chiease.binding.FrameTopBarBinding;
import com.gartera.chiease.page.base.BaseActivity;

/**
 * Container screen titled cn_course whose body is a single DubHomeFragment tagged "dub". A new
 * fragment instance is created only when none is present; on recreation the restored one is kept.
 */
public class DubIndexActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameTopBarBinding binding = FrameTopBarBinding.inflateStandalone(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.topBar.setCenterText(R.string.cn_course);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("dub") == null) {
            FragmentTransaction ft = fm.beginTransaction();
            DubHomeFragment fragment = new DubHomeFragment();
            ft.add(binding.container.getId(), fragment, "dub");
            ft.show(fragment);
            ft.commit();
        }
    }
}
