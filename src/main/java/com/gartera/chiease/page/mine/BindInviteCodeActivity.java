/*
 * Hosts three tabs in a radio group, each showing one fragment in a shared container: redeem code,
 * invite code, or MineSearchPage. initView builds two-line labels for two of the buttons and picks
 * the starting tab from the "param_mode" extra (1, 2, or anything else). It selects that tab with
 * a simulated click, so the first fragment loads through the same change listener as later taps.
 * If the user already has a bound invite code, the invite tab is hidden and a request for mode 2
 * falls back to the default tab.
 */
package com.gartera.chiease.page.mine;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.TabSwitchBinding;
import com.gartera.chiease.page.base.BaseActivity;

/**
 * 填写邀请码
 *
 */
public class BindInviteCodeActivity extends BaseActivity {

    private TabSwitchBinding binding;
    private Fragment currentFragment;

    private void initView() {
        binding.topBar.setSettingsIcon();
        SpannableStringBuilder builder2 = new SpannableStringBuilder(getString(2131886117));
        // The span is set before the heading and newline are inserted at index 0. Text inserted at
        // the start of an exclusive-exclusive span stays outside it, so only the second line gets
        // the smaller size.
        builder2.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131165361), false), 0, builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.insert(0, "\n").insert(0, getString(2131886115));
        binding.optionOneButton.setText(builder2);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(getString(2131886128));
        builder3.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(2131165361), false), 0, builder3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.insert(0, "\n").insert(0, getString(2131886127));
        binding.optionThreeButton.setText(builder3);

        binding.optionGroup.setOnCheckedChangeListener((group, checkedId) -> onModeChanged(group, checkedId));
        int type = getIntent().getIntExtra("param_mode", 0);
        // getUser() is dereferenced directly, so a logged-in user must exist when this screen
        // opens.
        if (!TextUtils.isEmpty(MyApplication.getUser().getBindInviteCode())) {
            binding.optionTwoButton.setVisibility(View.GONE);
            binding.optionOneButton.setBackgroundResource(2131230859);
            if (type == 2) type = 0;
        }
        if (type == 1) {
            // performClick checks the radio button, which fires onModeChanged and shows the
            // matching fragment.
            binding.optionOneButton.performClick();
        } else if (type == 2) {
            binding.optionTwoButton.performClick();
        } else {
            binding.optionThreeButton.performClick();
        }
    }

    private void onModeChanged(RadioGroup group, int checkedId) {
        Class<? extends Fragment> aClass;
        if (checkedId == binding.optionTwoButton.getId()) {
            aClass = InviteCodeFragment.class;
        } else if (checkedId == binding.optionOneButton.getId()) {
            aClass = RedeemCodeFragment.class;
        } else {
            aClass = MineSearchPage.class;
        }
        showFragment(aClass);
    }

    private void showFragment(Class<? extends Fragment> tabClass) {
        // Tapping the tab already shown does nothing, which avoids an empty transaction.
        if (currentFragment != null && currentFragment.getClass() == tabClass) return;
        String targetTag = tabClass.getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            trans.hide(currentFragment);
        }
        // The class name serves as the tag, so a fragment restored by the FragmentManager is
        // reused rather than added twice.
        Fragment fragment = fragmentManager.findFragmentByTag(targetTag);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, targetTag);
            trans.add(R.id.fragment, fragment, targetTag);
        }
        trans.show(fragment);
        // commitAllowingStateLoss does not throw when state has already been saved, but the change
        // can then be lost on restore.
        trans.commitAllowingStateLoss();
        // The field is updated right away even though the commit runs later, so a quick second tap
        // is judged against the new tab.
        currentFragment = fragment;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TabSwitchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }
}
