/*
 * Runs the first-run questionnaire: a pager of option pages, starting with language, that grows
 * one page at a time as answers come in. Pages post "event_next" through EventBus with their own
 * index, and this activity moves to the following page after a short delay, creating it on first
 * visit. "event_go" and a language-change string event update the buttons and texts. A privacy
 * dialog opens over the pager; accepting it records consent and starts third-party SDKs, while
 * cancelling closes the screen. Go submits four answer values with up to three retries, Skip
 * submits an empty list, and both end the guide.
 */
package com.gartera.chiease.page.guide;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.lib.bind.OnViewClick;
import com.common.lib.widget.photoview.HackyViewPager;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GuideInfoBinding;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.page.misc.PrivacyDialog;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.mob.MobSDK;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 用户答题信息收集
 */

public class GuideInfoActivity extends BaseActivity {
    private GuideInfoBinding binding;
    /**
     * Shared with GuidePagerAdapter: a position in this list is the pager position, so page 0 is
     * language, and indices 1 to 4 are read by submitSelections and updateIndicators.
     */
    private final ArrayList<GuideOptionFragment> pages = new ArrayList<>();
    private HackyViewPager viewPager;

    private GuidePagerAdapter pagerAdapter;

    /**
     * Set by the cancel listener so that the dismiss listener, which also runs after a cancel,
     * does not record consent.
     */
    private boolean cancelled;
    private void onCancelled(DialogInterface dialog) {
        cancelled = true;
        finish();
    }

    private void onDismissed(DialogInterface dialog) {
        if (!cancelled) {
            PrefsUtil.setAgreementAccepted(this);
            MyApplication.initThirdPartySdks();
            MobSDK.submitPolicyGrantResult(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        binding = GuideInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupPages();
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOnCancelListener(this::onCancelled);
        dialog.setOnDismissListener(this::onDismissed);
        dialog.show();
    }

    private void setupPages() {
        pages.add(new GuideLanguageFragment());
        viewPager = binding.viewPager;
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 covers all five possible pages, so fragments created earlier keep their
        // views while the user moves ahead or back.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setLocked(true);
        updateIndicators(0);
    }

    /**
     * The system back key sends the whole task to the background instead of leaving the guide;
     * stepping back between pages is done only by backButton.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
        moveTaskToBack(true);
    }

    @Subscriber(tag = "event_next")
    private void next(int index) {
        // The 800 ms delay keeps the tapped option highlighted before the pager moves; index is
        // the position of the page that sent the event.
        new Handler().postDelayed(() -> navigateLater(index), 800);
    }

    @Subscriber(tag = "event_go")
    private void onEventGo(boolean hasSelection) {
        binding.goButton.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
    }

    @Subscriber
    private void onEvent(String event) {
        // The language page posts this plain string after changing locale; every page created so
        // far is re-texted with resources for the new language.
        if ("event_change_language".equals(event)) {
            final Resources resources = getLocalizedResources(this);
            if (resources == null) {
                // Without localized resources the visible texts stay as they are.
                return;
            }
            binding.titleText.setText(resources.getString(R.string.guide_page_title));
            binding.subtitleText.setText(resources.getString(R.string.guide_submit_hint));
            for (GuideOptionFragment item : pages) {
                item.updateTexts(resources);
            }
        }
    }

    private void navigateLater(int lastPage) {
        navigateTo(lastPage);
    }

    public static Resources getLocalizedResources(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        Resources res;
        try {
            // Resources for this activity component are forced to the current app language, so
            // strings come in that language whatever the calling context's configuration is.
            res = pm.getResourcesForActivity(new ComponentName(context, GuideInfoActivity.class));
            Configuration conf = res.getConfiguration();
            conf.setLocale(AppLanguage.current().getLocale());
            res.updateConfiguration(conf, res.getDisplayMetrics());
        } catch (Exception ignore) {
            return null;
        }
        return res;
    }

    private void navigateTo(int lastPage) {
        int nextPage = lastPage + 1;
        // A page is created only the first time it is reached; going back and answering again
        // reuses the existing fragment. Example: on first run pages holds 1 item, the language
        // page posts 0, so nextPage is 1 and 1 <= 1; GuideStepOneFragment is appended and the
        // adapter is told before the pager moves to it.
        if (pages.size() <= nextPage) {
            switch (nextPage) {
                case 1:
                    pages.add(new GuideStepOneFragment());
                    break;
                case 2:
                    pages.add(new GuideIntroStep());
                    break;
                case 3:
                    pages.add(new GuideStepThreeFragment());
                    break;
                case 4:
                    pages.add(new GuideInterestFragment());
                    break;
            }
            // Must come before setCurrentItem so the adapter's count already includes the new
            // page.
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(nextPage);
        updateIndicators(nextPage);
    }


    private void updateIndicators(int index) {
        int n = binding.indicatorLayout.getChildCount();
        View child;
        while (--n >= 0) {
            child = binding.indicatorLayout.getChildAt(n);
            // Indicators fill up to the current page: index 2 selects children 0, 1 and 2.
            child.setSelected(n <= index);
        }
        binding.backButton.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
        // pages.get(4) is evaluated only when index is 4, so the short-circuit keeps it from
        // running before the fifth page exists.
        binding.goButton.setVisibility(index == 4 &&
                !TextUtils.isEmpty(pages.get(4).getSelectedValue()) ? View.VISIBLE : View.GONE);
    }

    @OnViewClick(R.id.goButton)
    private void clickGo() {
        submitSelections();
    }

    @OnViewClick(R.id.skipButton)
    private void clickSkip() {
        // The empty list is sent with no callback, so the guide ends without waiting for the
        // server.
        new MiscServerApi(this, true).submitChoices(new ArrayList<>(), null);
        AnalyticsUtil.logEvent("guide_skip");
        finishGuide();
    }

    @OnViewClick(R.id.backButton)
    private void clickBack() {
        // backButton is hidden on page 0 by updateIndicators, so this path does not take the index
        // below 0.
        int index = viewPager.getCurrentItem() - 1;
        viewPager.setCurrentItem(index);
        updateIndicators(index);
    }

    private void submitSelections() {
        AnalyticsUtil.logEvent("guide_go");
        ArrayList<String> selections = new ArrayList<>();
        // Values go in page order 1 to 4; the language page is not part of the list. Go is shown
        // only on page 4, so all four pages exist by then.
        selections.add(pages.get(1).getSelectedValue());
        selections.add(pages.get(2).getSelectedValue());
        selections.add(pages.get(3).getSelectedValue());
        selections.add(pages.get(4).getSelectedValue());
        submitInterests(selections);
    }

    /**
     * Retries left for a failed submission: with 3, up to four requests are made before the guide
     * ends regardless of the result.
     */
    private int retryCount = 3;
    private void submitInterests(ArrayList<String> selections) {
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // Each attempt shows its own progress dialog, which onSubmitResult dismisses before
        // deciding whether to retry.
        new MiscServerApi(this, true).submitChoices(selections, result ->
                        onSubmitResult(dialog, selections, result)
        );
    }

    private void onSubmitResult(ActivityProgressDialog dialog,
                                ArrayList<String> selections, Boolean result) {
        dialog.dismiss();
        // A true result, or a false one once retryCount has reached 0, ends the guide.
        if (!result && retryCount > 0) {
            retryCount--;
            submitInterests(selections);
            return;
        }
        finishGuide();
    }

    /**
     * Version 1 makes hasSeenGuide true on the next launch. When skipRegister is 0 or 1, the
     * login prompt comes before the main page.
     */
    private void finishGuide() {
        PrefsUtil.setGuideVersion(this, 1);
        finish();
        if (AppConstants.skipRegister == 0 || AppConstants.skipRegister == 1) {
            LoginActivity.startFromPrompt(this, MainActivity::launchWithMode);
        } else {
            MainActivity.launchWithMode(this);
        }
    }

    private class GuidePagerAdapter extends FragmentPagerAdapter {
        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count and items come from the shared pages list, so appending there and calling
            // notifyDataSetChanged is how a page is added.
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

}
