/*
 * Shows the account tab: a header with the user's avatar, name, VIP state, coin and study counts,
 * and rows that open other screens. onActivityCreated creates the API client and calls initView.
 * initView reads the login flag once into loggedIn, then fills the header through updateUserInfo.
 * The header is refreshed again when the fragment is unhidden or a user-update event arrives, and
 * a login event reruns the whole of initView. Handlers that need an account check loggedIn and
 * either open their screen, usually logging an analytics event, or show a login prompt.
 */
package com.gartera.chiease.page.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.MineFragmentBinding;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.guide.UsingGuideActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.CourseUnlockQrcodeActivity;
import com.gartera.chiease.page.pay.VipIntroActivity;
import com.gartera.chiease.page.pay.VipPayActivity;
import com.gartera.chiease.page.specific.evaluate.EvaluateIntroActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.FlutterRouter;
import app.res.image.loader.ImageLoader2;

import org.simple.eventbus.Subscriber;

public class MineFragment extends BaseFragment {

    @OnViewClick(R.id.text_activation)
    private void clickActivation() {
        // Analytics is logged only on the logged-in path; a guest sees the default login prompt
        // and nothing else happens.
        if (loggedIn) {
            startActivity(new Intent(getContext(), ActivationCodeActivity.class));
            AnalyticsUtil.logEvent("my_invite_code");
        } else {
            LoginPromptDialog.showDefault(getContext());
        }
    }

    @OnViewClick(R.id.row_ebook)
    private void clickBook() {
        // Wrapping the ebook page in a Runnable lets the same action run either at once or from
        // the callback given to the login prompt.
        Runnable runnable = this::openEbook;
        if (loggedIn) {
            runnable.run();
        } else {
            LoginPromptDialog.showWithCallback(getContext(), ctx -> runnable.run());
        }
    }

    @OnViewClick(R.id.row_coin)
    private void clickCoin() {
        // No login check: guests and users alike reach the coin store, with the string "mine"
        // passed along.
        CoinStoreActivity.start(getContext(), "mine");
        AnalyticsUtil.logEvent("my_coin_click");
    }

    @OnViewClick(R.id.text_evaluate)
    private void clickEvaluate() {
        if (loggedIn) {
            EvaluateIntroActivity.start(getContext(), "mine");
            AnalyticsUtil.logEvent("my_evaluate");
        } else {
            LoginPromptDialog.showDefault(getContext());
        }
    }

    @OnViewClick(R.id.text_feedback)
    private void clickFeedback() {
        startActivity(new Intent(getContext(), FeedbackActivity.class));
        AnalyticsUtil.logEvent("my_feedback");
    }

    @OnViewClick(R.id.text_guide)
    private void clickGuide() {
        // The second argument is a path with a hash route and a query, not a full URL.
        UsingGuideActivity.start(getContext(), getString(R.string.text_help_title), "/uni-chiease/index.html#/pages/app/use-guide/index?source=app");
    }

    @OnViewClick({R.id.avatar, R.id.text_level, R.id.text_phone})
    private void clickInfo() {
        // Avatar, level text and phone text share this handler; a guest goes straight to the login
        // screen rather than the prompt dialog.
        if (loggedIn) {
            startActivity(new Intent(getContext(), MyInfoActivity.class));
        } else {
            LoginActivity.startDefault(getContext());
        }
    }

    @OnViewClick(R.id.text_invite)
    private void clickInvite() {
        if (loggedIn) {
            startActivity(new Intent(getContext(), InviteActivity.class));
            AnalyticsUtil.logEvent("my_invite");
        } else {
            LoginPromptDialog.showDefault(getContext());
        }
    }

    @OnViewClick(R.id.text_language)
    private void clickLanguage() {
        startActivity(new Intent(getContext(), SwitchLanguageActivity.class));
        AnalyticsUtil.logEvent("my_language");
    }

    @OnViewClick({R.id.card_vip, R.id.text_vip})
    private void clickPay() {
        if (loggedIn) {
            // VIP users go to the payment screen and others to the intro screen. The event name is
            // picked by a second isVip2 call, made after the screen starts.
            if (MyApplication.isVip2()) {
                VipPayActivity.start(getContext(), "mine");
            } else {
                VipIntroActivity.start(getContext(), "mine");
            }
            AnalyticsUtil.logEvent(MyApplication.isVip2() ? "my_vip_renew" : "my_vip_activate");
        } else {
            LoginPromptDialog.showDefault(getContext());
        }
    }

    @OnViewClick(R.id.iv_scan)
    private void clickScan() {
        // The intent is built before the check so that a guest's prompt can carry it through
        // showWithIntent.
        Intent intent = new Intent(getContext(), CourseUnlockQrcodeActivity.class);
        if (loggedIn) {
            startActivity(intent);
        } else {
            LoginPromptDialog.showWithIntent(getContext(), intent);
        }
    }

    @OnViewClick(R.id.text_setting)
    private void clickSetting() {
        startActivity(new Intent(getContext(), SettingActivity.class));
        AnalyticsUtil.logEvent("my_setting");
    }

    /**
     * Set in onCreateView, which runs before onActivityCreated, so it exists by the time initView
     * uses it.
     */
    private MineFragmentBinding binding;
    private UserApi apiClient;
    /**
     * Cached login state that only initView refreshes. updateUserInfo and the click handlers read
     * this copy, so after onHiddenChanged it still holds the value from the last initView.
     */
    private boolean loggedIn;

    private void initView() {
        // Scroll-driven fading of the divider is set up only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            // The fade distance is twice the title height: if that height is 48px, the divider is
            // fully opaque after 96px of scrolling.
            float threshold = getResources().getDimension(R.dimen.home_title_height) * 2;
            binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    updateTitleAlpha(threshold, v, scrollX, scrollY, oldScrollX, oldScrollY));
            // The divider starts transparent and gone, spanning the full width with the status
            // bar's height, so it appears only once scrolling passes the threshold.
            binding.dividerTop.setAlpha(0);
            binding.dividerTop.setVisibility(View.GONE);
            binding.dividerTop.setLayoutParams(new FrameLayout.LayoutParams(-1, DensityUtil.getStatusBarHeight(getContext())));

        }
        // This runs on every initView, including after login, but it only ever hides the rows.
        if (!AppConstants.versionPublished) {
            binding.row5.setVisibility(View.GONE);
            binding.row1.setVisibility(View.GONE);
        }

        // loggedIn must be read before updateUserInfo, which branches on it.
        loggedIn = MyApplication.isLoggedIn();
        updateUserInfo();
    }

    private void openEbook() {
        FlutterRouter.openFlutterPage(getContext(), "/ebookMine", null);
    }

    private void updateTitleAlpha(float threshold, NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha is scroll distance over threshold, capped at 1. With threshold 96, scrollY 12
        // gives 0.125 and the divider stays gone; scrollY 48 gives 0.5 and it shows; scrollY 300
        // caps at 1. An alpha of 0.2 or less removes the divider from layout instead of drawing it
        // faintly.
        float alpha = Math.min(threshold, scrollY) / threshold;
        binding.dividerTop.setAlpha(alpha);
        binding.dividerTop.setVisibility(alpha > 0.2F ? View.VISIBLE : View.GONE);
    }

    /**
     * It first resets the shared views to a base state: default avatar, both panels gone and
     * iconTwo gone. It then fills in either guest or member details, so repeated calls never leave
     * a panel visible from the previous state.
     */
    private void updateUserInfo() {
        UserProfile user = MyApplication.getUser();
        // With no user object nothing is changed, whether or not loggedIn is set.
        if (user == null) {
            return;
        }
        binding.titleText.setText(AppLanguage.current().getDisplayName());
        binding.avatar.setImageResource(R.drawable.default_user);
        binding.contentLayout.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.iconTwo.setVisibility(View.GONE);

        ((ViewGroup.MarginLayoutParams) binding.dividerBottom.getLayoutParams()).topMargin = DensityUtil.dpToPx(loggedIn ? 4F : 18F);
        binding.dividerBottom.requestLayout();

        // The guest branch returns before the avatar load, so guests always see the default avatar
        // set above; emailText loses its icon and shows the coin-count string.
        if (!loggedIn) {
            binding.levelText.setText(R.string.text_not_logged);
            binding.phoneText.setText(R.string.text_click_login);
            binding.emailText.setText(R.string.text_coin_count);
            binding.emailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            binding.countText.setText(R.string.text_coin_count);
            binding.contentLayout.setVisibility(View.GONE);
            binding.addressText.setText(R.string.text_set_invitation_code);
            binding.iconOne.setImageResource(R.drawable.icon_user_invite_code);
            return;
        }
        // An empty avatar URL keeps the default drawable; otherwise ImageLoader2 gets the default
        // as its fallback image.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader2.load(user.getAvatar(), binding.avatar, R.drawable.default_user);
        }
        if (!TextUtils.isEmpty(user.getName())) {
            // The name goes to StringUtils.ellipsize with a limit of 24; an empty name shows "--".
            binding.levelText.setText(StringUtils.ellipsize(user.getName(), 12 * 2));
        } else {
            binding.levelText.setText("--");
        }
        binding.phoneText.setText(StringUtils.emptyToDefault(user.getSignature(), getString(R.string.text_edit_profile)));
        binding.emailText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mine_coin1, 0, 0, 0);
        // countText is cleared here and refilled below from the study status.
        binding.countText.setText("");
        binding.iconTwo.setVisibility(View.VISIBLE);
        if (MyApplication.isVip2()) {
            // 会员
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.iconFour.setImageResource(R.drawable.icon_emphasize_vip);
            binding.rankText.setText(R.string.text_do_it_now_2);
            // Subscription members see neither the VIP label nor the expiry line. Others get a
            // trial or regular VIP label, plus an expiry line only when getExpiryDate() is
            // positive; its text comes from getExpireDate().
            if (user.getUserVip().isSubscription()) {
                binding.nameText.setVisibility(View.GONE);
                binding.scoreText.setVisibility(View.GONE);
            } else {
                binding.nameText.setVisibility(View.VISIBLE);
                binding.nameText.setText(user.getUserVip().isTrialVip() ? R.string.text_free_trial_vip : R.string.text_vip);
                if (user.getUserVip().getExpiryDate() > 0) {
                    binding.scoreText.setVisibility(View.VISIBLE);
                    binding.scoreText.setText(StringUtils.replacePlaceholders(getString(R.string.text_vip_expire_date), user.getUserVip().getExpireDate()));
                } else {
                    binding.scoreText.setVisibility(View.GONE);
                }
            }
        } else {
            // 非会员
            binding.bottomLayout.setVisibility(View.VISIBLE);
        }

        // Without a study status, the coin count shows 0 and the studied-count placeholder is
        // filled with 0.
        if (user.getStudyStatus() != null) {
            binding.emailText.setText(String.valueOf(user.getStudyStatus().getCoin()));
            binding.countText.setText(StringUtils.replacePlaceholders(getString(R.string.text_studied_count), user.getStudyStatus().getDegree()));
        } else {
            binding.emailText.setText("0");
            binding.countText.setText(StringUtils.replacePlaceholders(getString(R.string.text_studied_count), 0));
        }

        // The label and the icon both follow canBindInviteCode, so they always change together.
        binding.addressText.setText(user.canBindInviteCode() ? R.string.text_set_invitation_code : R.string.text_invite_code_has_bound);
        binding.iconOne.setImageResource(user.canBindInviteCode() ? R.drawable.icon_user_invite_code : R.drawable.icon_user_invite_code_success);
    }

    @Subscriber
    private void onEvent(String event) {
        // Events arrive as plain strings. A login event reruns initView, so loggedIn is re-read
        // and the scroll listener is set again, while an update event only refreshes the header.
        if ("event_user_login".equals(event)) {
            initView();
        }
        if ("event_user_update".equals(event)) {
            updateUserInfo();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The client is created here, before initView runs.
        apiClient = new UserApi(getContext());
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MineFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the header each time the tab is shown again, using the loggedIn value already
        // cached.
        if (!hidden) {
            updateUserInfo();
        }
    }

}
