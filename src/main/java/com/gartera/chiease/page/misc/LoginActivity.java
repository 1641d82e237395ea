/*
 * Hosts the sign-in screen: one of LoginFragment, SmsLoginFragment or PasswordLoginFragment sits
 * in the container, and third-party sign-in goes through the UMShare SDK. The password and SMS
 * fragments and loginWithPlatform all hand a successful login to onLoginSuccess. onLoginSuccess
 * stores the user, fetches study progress and then calls handleLoginResult, which may show a bonus
 * dialog before finishLogin. finishLogin picks the next step from the "param_target" extra, the
 * static loginCallback or, failing both, a restart event. The static fields loginCallback and
 * fromPrompt are shared between the static start helpers and the instance, so they must be set
 * before launch and are cleared after use or on destroy.
 */
package com.gartera.chiease.page.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.Action;
import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.widget.PressableSpan;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GridPanelBinding;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.ShareUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.MessageDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    /**
     * Accepts word characters, dashes and dots before the @, then one or more dot-terminated
     * labels and a letters-only ending, so an account with no dot after the @ fails. Both
     * fragments also use it.
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w\\-\\.]+@([\\w\\-]+\\.)+[a-zA-Z]+$");
    /**
     * Six to sixteen non-whitespace characters: "abc123" passes, while "abc12" and "abc 123" fail.
     */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile("^\\S{6,16}$");
    /**
     * Static so that a callback set by startWithCallback before launch reaches the new instance;
     * it runs once and is nulled in finishLogin or clickBack.
     */
    private static Action<Context> loginCallback;
    /**
     * An explicit intent to this activity. When it is passed as a target, finishLogin sees its own
     * class name and does not relaunch it.
     */
    public static final Intent LOGIN_INTENT = new Intent(MyApplication.getInstance(), LoginActivity.class);
    private GridPanelBinding binding;
    private Fragment currentFragment;
    /**
     * Count of follow-up requests still outstanding after login; handleLoginResult does nothing
     * while it is above zero.
     */
    private int pendingRequests;
    /**
     * Set only by startFromPrompt and reset in onDestroy. It decides which agreement-area views
     * show and makes clickBack log the event and run the callback.
     */
    private static boolean fromPrompt;

    /**
     * Package-private so that the fragments can send their login requests through the host
     * activity.
     */
    MiscServerApi miscServerApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        binding = GridPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupAgreementText();

        miscServerApi = new MiscServerApi(this);

        // onLoginSuccess writes this flag as true, so after the first successful login the quick
        // fragment opens instead of the password one.
        boolean loginFlag = PrefsUtil.getBoolean(this, "key_login_flag");
        if (loginFlag) {
            showQuickLogin();
        } else {
            showPasswordLogin();
        }
        hideTipView();
    }

    @SuppressLint("SetTextI18n")
    private void hideTipView() {
        TextView tipText = findViewById(R.id.tipText);
        tipText.setVisibility(View.GONE);
    }

    /**
     * 设置协议文本并赋予默认操作
     */
    private void setupAgreementText() {
        // From a prompt with skipRegister 0, both iconSeven (which keeps its space) and labelFour
        // are hidden. From a prompt otherwise, both stay. Not from a prompt, only labelFour goes.
        if (fromPrompt) {
            if (AppConstants.skipRegister == 0) {
                binding.iconSeven.setVisibility(View.INVISIBLE);
                binding.labelFour.setVisibility(View.GONE);
            }
        } else {
            binding.labelFour.setVisibility(View.GONE);
        }
        // Instance ids of the spans in creation order; a span's position in this list decides
        // which article it opens.
        ArrayList<Integer> ids = new ArrayList<>();
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.option_one));
        // The matcher is rebuilt on each pass over the edited builder, so every search restarts at
        // the beginning and the loop ends once no match is left.
        for (Matcher matcher; (matcher = AppConstants.bracketPattern.matcher(builder)).find(); ) {
            builder.replace(matcher.start(), matcher.end(), matcher.group(1));
            PressableSpan pressableSpan = new PressableSpan(0xffffe24d, 0xffffe24d) {
                @Override
                public void onClick(View widget) {
                    // The first span opens the user agreement and the second the privacy policy;
                    // any later span does nothing.
                    int i = ids.indexOf(getInstanceId());
                    if (i == 0) {
                        ArticleActivity.start(widget.getContext(), "user_agreement", R.string.agreement);
                    } else if (i == 1) {
                        ArticleActivity.start(widget.getContext(), "privacy_policy", R.string.privacy_policy);
                    }
                }
            };
            ids.add(pressableSpan.getInstanceId());
            // The matcher still holds offsets from before the replace, so the span covers the
            // match length minus two. That fits the inserted text exactly when the match wraps it
            // in two extra characters.
            builder.setSpan(pressableSpan, matcher.start(), matcher.end() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.labelOne.setText(builder, TextView.BufferType.SPANNABLE);
        binding.labelOne.setMovementMethod(PressableSpan.getMovementMethod());
        if (!AppConstants.facebookShareEnabled) {
            findViewById(R.id.clickFacebook).setVisibility(View.GONE);
        }
    }

    private void onBonusDismissed(DialogInterface dialog) {
        finishLogin();
    }

    private void handleLoginResult(UserProfile user, ActivityProgressDialog dialog) {
        // onLoginSuccess sets this to 1 before the study request, and the callback decrements it
        // before calling here, so completion waits for that request.
        if (pendingRequests > 0) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // A bonus above zero shows the dialog, whose dismissal calls finishLogin. A finishing
        // activity skips the dialog and goes straight to the toast and finishLogin.
        int bonus = user.getBonusVip();
        if (bonus > 0 && !isFinishing()) {
            VipBonusDialog bonusDialog = new VipBonusDialog(this, bonus);

            bonusDialog.setOnDismissListener(
                    this::onBonusDismissed
            );

            bonusDialog.show();
        } else {
            showToastRes(R.string.login_ok);
            finishLogin();
        }
    }

    private void finishLogin() {
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        // A target intent wins over the callback, which wins over the restart event. Only the last
        // branch posts event_restart instead of event_user_login.
        if (getIntent().hasExtra("param_target")) {
            EventBus.getDefault().post("event_user_login");
            Intent intent = getIntent().getParcelableExtra("param_target");
            // Skips relaunching this activity, which is the case for startDefault because
            // LOGIN_INTENT targets LoginActivity.
            if (!intent.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                startActivity(intent);
            }
        } else if (loginCallback != null) {
            EventBus.getDefault().post("event_user_login");
            loginCallback.accept(this);
            // Nulled so that a later login does not run the same callback again.
            loginCallback = null;
        } else {
            EventBus.getDefault().post(0, "event_restart");
        }
    }

    public static void start(Context context, Intent intent) {
        context.startActivity(createIntent(context, intent));
    }

    public static void startWithCallback(Context context, Action<Context> callback) {
        // Stored statically before launch because the callback cannot travel inside the intent.
        LoginActivity.loginCallback = callback;
        context.startActivity(createIntent(context, null));
    }


    public static void startDefault(Context context) {
        start(context, LOGIN_INTENT);
    }

    /**
     * 从登录提示进入，用户返回时也会执行回调
     *
     * @param callback 登录成功或返回时执行的操作
     */
    public static void startFromPrompt(Context context, Action<Context> callback) {
        // Must be set before the launch so that onCreate of the new instance sees it.
        fromPrompt = true;
        startWithCallback(context, callback);
    }


    public static Intent createIntent(Context context, Intent intent) {
        Intent magicIntent = new Intent(context, LoginActivity.class);
        // Intents without a component are dropped, so finishLogin then falls through to the
        // callback or restart branch.
        if (intent != null && intent.getComponent() != null) {
            magicIntent.putExtra("param_target", intent);
        }
        return magicIntent;
    }

    /**
     * 将结果转交给第三方登录 SDK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwarded so that the SDK can complete an authorization started by getPlatformInfo;
            // any exception it throws is discarded.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignore) {
        }
    }

    private void switchFragment(Class<? extends Fragment> target) {
        // The class name doubles as the fragment tag, so switching back to a fragment reuses the
        // existing instance along with its entered text.
        String targetName = target.getName();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // hide current
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // show next
        Fragment targetFragment = manager.findFragmentByTag(targetName);
        if (targetFragment == null) {
            targetFragment = Fragment.instantiate(this, targetName);
            transaction.add(R.id.container, targetFragment, targetName);
        }
        transaction.show(targetFragment);
        // currentFragment is updated before the asynchronous commit so that the next switch hides
        // the right fragment.
        currentFragment = targetFragment;
        transaction.commit();
    }

    @OnViewClick({R.id.clickBack, R.id.clickClose})
    private void clickBack() {
        onBackPressed();
        // Back and close both count as leaving the prompt: the event is logged with false and the
        // callback runs once, even though no login happened.
        if (fromPrompt) {
            miscServerApi.logEvent(false);
            if (loginCallback != null) {
                loginCallback.accept(this);
                loginCallback = null;
            }
        }
    }

    @OnViewClick(R.id.clickCheckBox)
    private void clickCheckBox() {
        // The selected state of iconOne is the agreement checkbox that isAgreementChecked reads.
        if (binding.iconOne.isSelected()) {
            binding.iconOne.setSelected(false);
            binding.iconOne.setImageResource(R.drawable.ic_checkbox_white_unchecked);
        } else {
            binding.iconOne.setSelected(true);
            binding.iconOne.setImageResource(R.drawable.ic_checkbox_white_checked);
        }
    }

    @OnViewClick(R.id.clickFacebook)
    private void clickFacebook() {
        shareLogin(SHARE_MEDIA.FACEBOOK);
    }

    @OnViewClick(R.id.clickTwitter)
    private void clickTwitter() {
        shareLogin(SHARE_MEDIA.TWITTER);
    }

    @OnViewClick(R.id.clickWeibo)
    private void clickWeibo() {
        shareLogin(SHARE_MEDIA.WHATSAPP);
    }

    @OnViewClick(R.id.clickWeixin)
    private void clickWeixin() {
        shareLogin(SHARE_MEDIA.WEIXIN);
    }

    private void shareLogin(SHARE_MEDIA platform) {
        // When the agreement box is unchecked, only the toast from isAgreementChecked appears.
        if (isAgreementChecked()) {
            new MessageDialog(this)
                    .setMessage(getString(R.string.ok_to_open_x))
                    .setConfirmText(getString(R.string.allow))
                    .setCancelText(getString(R.string.deny))
                    .setButtonListener(new MessageDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            fetchPlatformInfo(platform);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        }
    }

    private void fetchPlatformInfo(SHARE_MEDIA platform) {
        // On completion the SDK's profile map goes to loginWithPlatform; errors only show a toast
        // and cancel does nothing.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA medium, int i, Map<String, String> map) {
                loginWithPlatform(platform, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToastRes(R.string.authorize_fail);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    private void loginWithPlatform(SHARE_MEDIA platform, Map<String, String> data) {
        String gender = data.get("gender");
        String genderCode;

        // "男" or "male" in any case becomes "1", and "女" or "female" becomes "2". Anything else,
        // or a missing value, omits the sex parameter.
        if (gender != null) {
            if ("男".equals(gender) || "male".equals(gender.toLowerCase())) {
                genderCode = "1";
            } else if ("女".equals(gender) || "female".equals(gender.toLowerCase())) {
                genderCode = "2";
            } else {
                genderCode = null;
            }
        } else {
            genderCode = null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("platformType", ShareUtil.getPlatformName(platform));
        params.put("openId", data.get("uid"));
        params.put("headImg", data.get("iconurl"));
        String nickname = data.get("name");
        if (nickname != null) {
            // Longer names are cut, so a 20-character name keeps only its first 16 characters.
            if (nickname.length() > 16) {
                nickname = nickname.substring(0, 16);
            }
            params.put("nickname", nickname);
        }
        if (genderCode != null) {
            params.put("sex", genderCode);
        }

        // The token is sent only when the SDK map has an accessToken key.
        if (data.containsKey("accessToken")) {
            params.put("token", data.get("accessToken"));
        }

        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();

        miscServerApi.thirdLogin(params, new JsonResultParser<UserProfile>() {
            @Override
            public void onResponse(NetResponse<UserProfile> response) {
                // On error the dialog is closed here. On success onLoginSuccess takes over the
                // dialog and handleLoginResult closes it.
                if (response.hasError()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    onLoginSuccess(response.getData(), dialog);
                }
            }
        });
    }


    /**
     * Package-private entry for the fragments. It shows the agree tip and returns false when
     * unchecked, so callers must stop.
     */
    boolean isAgreementChecked() {
        boolean checked = binding.iconOne.isSelected();
        if (!checked) {
            showToastRes(R.string.agree_tip);
        }
        return checked;
    }

    void onLoginSuccess(final UserProfile user, ActivityProgressDialog dialog) {
        // 记录已登录过，下次进入时显示快捷登录
        PrefsUtil.putBoolean(this, "key_login_flag", true);
        // The user is stored before the study request, so the app keeps it even if that request
        // fails.
        MyApplication.setUser(user);
        // 获取学习进度
        pendingRequests = 1;
        miscServerApi.getStudyData(new JsonResultParser<StudyStatus>() {
            @Override
            public void onResponse(NetResponse<StudyStatus> response) {
                // A failed study request still completes the login, just without study status.
                if (!response.hasError()) {
                    user.setStudyStatus(response.getData());
                }
                pendingRequests--;
                handleLoginResult(user, dialog);
            }
        });
    }

    void showQuickLogin() {
        switchFragment(LoginFragment.class);
        binding.labelFive.setText(R.string.other_way);
        binding.iconThree.setImageResource(R.drawable.ic_mobile_white_24dp);
    }

    void showSmsLogin() {
        switchFragment(SmsLoginFragment.class);
        binding.labelFive.setText(R.string.other_way);
        binding.iconThree.setImageResource(R.drawable.ic_mobile_white_24dp);
    }

    void showPasswordLogin() {
        switchFragment(PasswordLoginFragment.class);
        // The password fragment gets its own footer text and icon; the quick and SMS views share
        // theirs.
        binding.labelFive.setText(R.string.register_or_login);
        binding.iconThree.setImageResource(R.drawable.ic_account_white_24dp);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so that a later launch not coming from a prompt starts with the default behavior;
        // the SDK resources tied to this activity are then released.
        fromPrompt = false;
        UMShareAPI.get(this).release();
    }
}
