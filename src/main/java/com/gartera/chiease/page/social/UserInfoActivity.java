/*
 * Shows a user's social profile and lets the viewer follow, chat with, report or block that user.
 * loadUser finds the key in the intent and fetches the profile; onUserLoaded then stores it in the
 * user field, and bindUser fills the views and calls updateFollowButtons. Follow and block
 * callbacks change that same UserProfile in place, and post "event_social_follow" or
 * "event_social_block". onEvent refreshes the buttons on a block event and reloads the profile on
 * "event_user_update". The static showMoreMenu, showBlockDialog and blockUser take a UserProfile
 * and a Context, so other screens can also use them.
 */
package com.gartera.chiease.page.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ProfileBinding3;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.mine.MyInfoActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconToast;
import com.gartera.chiease.view.MessageDialog;
import com.gartera.chiease.view.TopBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UserInfoActivity extends BaseActivity {

    private boolean isSelf;
    private UserProfile user;
    private ProfileBinding3 binding;

    /**
     * Blocking needs this confirmation; confirming calls blockUser, and cancelling does nothing.
     */
    private static void showBlockDialog(final Context activity, final UserProfile user){
        new MessageDialog(activity)
                .setTitleRes(R.string.block_user_title)
                .setMessageRes(R.string.block_user_message)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setConfirmTextRes(R.string.block_user_confirm)
                .setCancelTextRes(R.string.block_user_cancel)
                .setButtonListener(new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        blockUser(activity, user);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Sends the opposite of the current block state, so one method both blocks and unblocks. On
     * success it flips the local flag, posts "event_social_block" and updates the chat blacklist
     * by the user's IM id. The toast is shown only when blocking. On failure the dialog is closed
     * and nothing else changes.
     */
    private static void blockUser(final Context activity, final UserProfile user){
        final ActivityProgressDialog dialog = new ActivityProgressDialog(activity);
        dialog.show();
        new MiscServerApi(activity, true).setSocialBlock(!user.isBlock(), user.getNum(), success->{
            dialog.dismiss();
            if(success){
                user.setBlock(!user.isBlock());
                EventBus.getDefault().post("event_social_block");
                if(user.isBlock()){
                    new IconToast(activity).showText(R.string.block_success);
                    MyApplication.getLiveController().addToBlacklist(user.getImid(), null);
                }else{
                    MyApplication.getLiveController().removeFromBlacklist(user.getImid(), null);
                }
            }
        });
    }

    private void followUser() {
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // Asks the server for the opposite of the current follow state, so one call both follows
        // and unfollows.
        MainActivity.getServerApi(this).setSocialFollow(!user.isFollow(), user.getNum(),
                t -> onFollowResult(dialog, t));
    }

    private void bindStaticTexts() {
        binding.likesText.setText(getString(R.string.for_me__likes).replace("\n", ""));
        // Removes both ASCII and full-width colons from the label.
        binding.bioText.setText(getString(R.string.social_user_bio).replaceAll("[:：]", ""));
    }

    /**
     * The local follow flag is flipped only after the server reports success, so a failed call
     * leaves the buttons as they were.
     */
    private void onFollowResult(ActivityProgressDialog dialog, Boolean t) {
        dialog.dismiss();
        if(t){
            user.setFollow(!user.isFollow());
            updateFollowButtons();
            EventBus.getDefault().post("event_social_follow");
            new IconToast(this).showText("");
        }
    }

    private void onUserLoaded(ActivityProgressDialog dialog, UserProfile t) {
        dialog.dismiss();
        // If no profile comes back, the screen closes.
        if(t == null) finish();
        else{
            this.user = t;
            bindUser();
        }
    }

    /**
     * A non-empty "param_id" is used first; otherwise a positive "param_value" is turned into the
     * key, for example 1024 becomes "1024"; otherwise the screen closes. This also runs again on
     * "event_user_update".
     */
    private void loadUser() {
        String key = getIntent().getStringExtra("param_id");
        if(TextUtils.isEmpty(key)){
            int value = getIntent().getIntExtra("param_value", 0);
            if(value > 0){
                key = String.valueOf(value);
            }else{
                finish();
                return;
            }
        }
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        MainActivity.loadUserProfile(this, key, true, t -> onUserLoaded(dialog, t));
    }

    /**
     * For the viewer's own profile, or a blocked user, both buttons are turned off and nameText's
     * text and colours are left unchanged. Otherwise nameText shows the follow state.
     */
    private void updateFollowButtons(){
        if(isSelf || user.isBlock()){
            binding.levelText.setEnabled(false);
            binding.nameText.setEnabled(false);
        }else{
            binding.levelText.setEnabled(true);
            binding.nameText.setEnabled(true);
            if(user.isFollow()){
                binding.nameText.setText(R.string.following);
                binding.nameText.setBackgroundResource(R.drawable.bg_follow);
                binding.nameText.setTextColor(0xff5d6fea);
            }else{
                binding.nameText.setText(R.string.follow);
                binding.nameText.setBackgroundResource(R.drawable.bg_btn_style08);
                binding.nameText.setTextColor(0xffffffff);
            }
        }
    }

    /**
     * On the viewer's own profile the right top-bar button is hidden. Otherwise it opens a menu
     * where choice 0 reports the user and any other choice blocks or unblocks. Unblocking runs at
     * once, while blocking asks for confirmation first. The block state is read each time the menu
     * opens, and the menu is placed under anchor, or under the top bar when anchor is null.
     */
    public static void showMoreMenu(UserProfile user, TopBar topBar, View anchor, final String from){
        if(MyApplication.getUser().getNum() == user.getNum()){
            topBar.setRightVisible(false);
            return;
        }
        Context context = topBar.getContext();
        topBar.getDefaultRightView().setOnClickListener(view->{
            new ActionPopupWindow(context, user.isBlock(), which->{
                if(which == 0){
                    new ReportDialog(context, user).show();
                    AnalyticsUtil.logEventWithPairs("social_report", "from", from);
                }else{
                    if(user.isBlock()){
                        blockUser(context, user);
                        AnalyticsUtil.logEventWithPairs("social_unblock", "from", from);
                    }else{
                        showBlockDialog(context, user);
                        AnalyticsUtil.logEventWithPairs("social_block", "from", from);
                    }
                }
            }).showAsDropDown((anchor == null ? topBar : anchor), DensityUtil.dpToPx(4f), 0, Gravity.BOTTOM | Gravity.RIGHT);
        });
    }

    private void bindUser() {
        // Compares the viewer's number with the profile's number to decide whether this is the
        // viewer's own profile.
        isSelf = MyApplication.getUser().getNum() == user.getNum();
        showMoreMenu(user, binding.topBar, null, "info");
        int padding = DensityUtil.dpToPx(10f);
        binding.topBar.getDefaultRightView().setPadding(padding, padding, padding, padding);
        if(isSelf){
            // Shown only on the viewer's own profile; a tap on it opens MyInfoActivity.
            binding.followText.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(user.getAvatar())){
            ImageLoader2.load(user.getAvatar(), binding.avatarImage, R.mipmap.default_avatar);
        }else{
            binding.avatarImage.setImageResource(R.mipmap.default_avatar);
        }
        binding.avatarImage.setBorderColor(user.isVip() ? 0xffffda7b : 0xffffffff);
        binding.badgeImage.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
        String flag = user.getRegionFlag();
        if(!TextUtils.isEmpty(flag)){
            flag += " ";
        }
        binding.ageText.setText(flag + user.getName());
        binding.fansText.setText(user.getSignature());
        StudyStatus studyStatus = user.getStudyStatus();
        // Study figures are filled in only when the profile has them.
        if(studyStatus != null){
            binding.cityText.setText(String.valueOf(studyStatus.getStudyDuration()));
            binding.genderText.setText(String.valueOf(studyStatus.getStudyDay()));
            binding.signText.setText(String.valueOf(studyStatus.getDegree()));
        }
        updateFollowButtons();
    }

    @OnViewClick(R.id.follow_text)
    private void clickEdit(){
        startActivity(new Intent(this, MyInfoActivity.class));
    }

    @OnViewClick(R.id.click_action)
    private void clickFollow(){
        // Unfollowing asks for confirmation first, and following happens at once. The unfollow
        // event is logged when the dialog opens, whether or not the user confirms.
        if(user.isFollow()){
            new MessageDialog(this).setLayoutRes(R.layout.dialog_msg2)
                    .setTitleRes(R.string.social_unfollow_confirm)
                    .setCancelTextRes(R.string.cancel)
                    .setContentInitializer(view -> view.findViewById(R.id.image).setVisibility(View.GONE))
                    .setButtonListener(new MessageDialog.ButtonCallback() {
                        @Override
                        public void onConfirm() {
                            followUser();
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
            AnalyticsUtil.logEventWithPairs("social_unfollow", "from", "info");
        }else{
            followUser();
            AnalyticsUtil.logEventWithPairs("social_follow", "from", "info");
        }
    }

    @OnViewClick(R.id.level_text)
    private void clickChat(){
        // When the screen was opened with finishOnChat set, the chat button just closes this
        // screen instead of opening a new chat.
        if(getIntent().getBooleanExtra("param_mode", false)){
            finish();
        }else{
            ChatActivity.openChatForUser(this, user, null);
        }
        AnalyticsUtil.logEventWithPairs("social_chat", "from", "info");
    }

    /**
     * Opens the profile by the user's number; the chat button then always opens a chat.
     */
    public static void startByValue(Context context, int num) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("param_value", num);
        intent.putExtra("param_mode", false);
        context.startActivity(intent);
    }

    /**
     * Opens the profile by IM id; finishOnChat decides whether the chat button closes this screen.
     */
    public static void startById(Context context, String imid, boolean finishOnChat) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("param_id", imid);
        intent.putExtra("param_mode", finishOnChat);
        context.startActivity(intent);
    }

    @Subscriber
    private void onEvent(String key){
        if("event_social_block".equals(key)){
            // A block change made from this screen's menu has already changed the shared user, so
            // only the buttons need to be redrawn.
            updateFollowButtons();
        }else if("event_user_update".equals(key)){
            loadUser();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = ProfileBinding3.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The fixed labels are set before the profile request, so they do not depend on whether it
        // succeeds.
        bindStaticTexts();
        loadUser();
    }
}
