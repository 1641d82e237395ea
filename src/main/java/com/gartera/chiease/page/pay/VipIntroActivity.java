/*
 * A VIP introduction page showing the user's avatar, name and membership state, with buttons to
 * pay, consult or send mail. onCreate inflates the layout and runs initViews, which sets up a
 * title bar that fades in on scroll and equal heights for the card pairs once they are laid out.
 * updateVipState then fills the VIP or guest views. The source string given to start is passed on
 * to VipPayActivity. A subscriber method closes the page when "event_purchase_success" is
 * received.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.binding.ProfileBinding2;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.zero.ConsultActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.StatusBarHelper;

import java.text.DateFormat;
import java.util.Date;

import org.simple.eventbus.Subscriber;

public class VipIntroActivity extends BaseActivity {
    private ProfileBinding2 binding;

    private void equalizeHeights(View view, View view2) {
        // Raises the shorter view to the taller one's height; heights 120 and 150 set the first to
        // 150, and equal heights change nothing.
        int max = Math.max(view.getHeight(), view2.getHeight());
        if (max > view.getHeight()) {
            view.getLayoutParams().height = max;
            view.requestLayout();
        } else if (max > view2.getHeight()) {
            view2.getLayoutParams().height = max;
            view2.requestLayout();
        }
    }

    private void initViews() {
        // The spacer is sized to the status bar height so content starts below it.
        this.binding.statusBarSpace.getLayoutParams().height = DensityUtil.getStatusBarHeight(this);
        // The fade completes after scrolling twice this dimension.
        final float dimension = getResources().getDimension(2131165614) * 2.0f;
        this.binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
                VipIntroActivity.this.updateToolbarAlpha(dimension, nestedScrollView, i, i2, i3, i4);
            }
        });
        // 16777215 is 0x00FFFFFF, white with zero alpha, so the bar starts fully transparent along
        // with its line.
        this.binding.titleBar.setBackgroundColor(16777215);
        this.binding.titleBar.getLine().setAlpha(0.0f);
        UserProfile user = MyApplication.getUser();
        // An empty avatar shows the placeholder drawable directly; otherwise the same drawable is
        // passed to the loader.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader2.load(user.getAvatar(), this.binding.avatarView, 2131231632);
        } else {
            this.binding.avatarView.setImageResource(2131231632);
        }
        this.binding.nameText.setText(user.getName());
        // Waits on the third right card, so equalizing happens only after real heights exist.
        ViewUtils.attachLayoutListener(this.binding.cardRight3, new ViewUtils.LayoutWaiter() {
            @Override
            public final boolean isReady(View view) {
                return VipIntroActivity.this.onCardsLaidOut(view);
            }
        });
    }

    // Once laid out, gives each pair of cards the same height
    private boolean onCardsLaidOut(View view) {
        // Reports not ready while the card's height is still zero; only a positive height triggers
        // equalizing all three pairs.
        if (view.getHeight() <= 0) {
            return false;
        }
        equalizeHeights(this.binding.cardLeft1, this.binding.cardRight1);
        equalizeHeights(this.binding.cardLeft2, this.binding.cardRight2);
        equalizeHeights(this.binding.cardLeft3, this.binding.cardRight3);
        return true;
    }

    // Fades the title bar in as the page scrolls
    private void updateToolbarAlpha(float f2, NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
        // The ratio is scrollY capped at f2, divided by f2, giving a value from 0 to 1; with f2 =
        // 200 and scrollY = 50 the ratio is 0.25, the alpha is 63, and the color becomes
        // 0x3FFFFFFF.
        float min = Math.min(f2, i2) / f2;
        // The alpha is shifted into the top byte and masked, then OR-ed with 0xFFFFFF to keep the
        // RGB white.
        this.binding.titleBar.setBackgroundColor(((((int) (255.0f * min)) << 24) & (-16777216)) | 16777215);
        this.binding.titleBar.getLine().setAlpha(min);
    }

    private void updateVipState() {
        UserProfile user = MyApplication.getUser();
        if (MyApplication.isVip2()) {
            this.binding.vipMark.setVisibility(0);
            this.binding.vipStatusText.setText(2131888026);
            this.binding.vipIcon.setImageResource(2131232070);
            // Without VIP details the method returns after setting the mark, status text and icon,
            // and leaves the info and guest views unchanged.
            if (user.getUserVip() == null) {
                return;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(2131888056));
            DateFormat dateInstance = DateFormat.getDateInstance();
            int length = spannableStringBuilder.length();
            // Renewal time is read as epoch milliseconds and formatted with the default locale's
            // date style; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later is not
            // colored.
            spannableStringBuilder.append(dateInstance.format(new Date(user.getUserVip().getRenewalTime())));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(-7048122), length, spannableStringBuilder.length(), 33);
            // Subscriptions hide the action button; other memberships add an expiry line and show
            // the action.
            if (user.getUserVip().isSubscription()) {
                this.binding.actionText.setVisibility(8);
            } else {
                spannableStringBuilder.append('\n').append(getString(2131888023));
                int length2 = spannableStringBuilder.length();
                spannableStringBuilder.append(user.getUserVip().getExpireDate());
                spannableStringBuilder.setSpan(new ForegroundColorSpan(-7048122), length2, spannableStringBuilder.length(), 33);
                this.binding.actionText.setText(2131887139);
                this.binding.actionText.setVisibility(0);
            }
            this.binding.vipInfoText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            this.binding.vipInfoText.setVisibility(0);
            this.binding.guestTip.setVisibility(8);
            this.binding.guestPanel.setVisibility(8);
        } else {
            this.binding.vipMark.setVisibility(8);
            this.binding.vipStatusText.setText(2131888027);
            this.binding.vipIcon.setImageResource(2131232071);
            this.binding.vipInfoText.setVisibility(8);
            this.binding.guestTip.setVisibility(0);
            this.binding.guestPanel.setVisibility(0);
            this.binding.actionText.setText(2131887133);
            this.binding.actionText.setVisibility(0);
        }
    }

    public static void start(Context context, String str) {
        Intent intent = new Intent(context, VipIntroActivity.class);
        intent.putExtra("param_value", str);
        context.startActivity(intent);
    }

    @OnViewClick({2131362864, 2131362863})
    private void clickAction() {
        // Bound to two view ids, and forwards the source extra to the payment page.
        VipPayActivity.start(this, getIntent().getStringExtra("param_value"));
        // The event name depends on the membership state at click time.
        AnalyticsUtil.logEvent(MyApplication.isVip2() ? "vip_intro_renew" : "vip_intro_activate");
    }

    @OnViewClick(2131363297)
    private void clickConsult() {
        ConsultActivity.launch(this, "vip", "vip");
        AnalyticsUtil.logEvent("vip_intro_consult");
    }

    @OnViewClick(2131363026)
    private void clickMail() {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:info@company.example"));
        // The chooser is opened with no title.
        startActivity(Intent.createChooser(intent, null));
    }

    @Subscriber
    private void onEvent(String str) {
        // Any other string event is ignored.
        if ("event_purchase_success".equals(str)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        ProfileBinding2 inflate = ProfileBinding2.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        initViews();
        // Runs after initViews, and both rely on the binding set just above.
        updateVipState();
    }
}
