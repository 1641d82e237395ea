/*
 * Runs the chat overlay of a live course page. bindCourse attaches listeners to the app's IM
 * manager and reuses its login or fetches one through the API. It then joins the course group,
 * retrying up to three times. Group text goes into a height-capped RecyclerView, and custom JSON
 * notices drive muting, the enrol banner, the next-live label and queued enter/like banners that
 * play one at a time. Local likes animate at once, broadcast at most one notice per 10 s and are
 * reported to the server in batches. release runs on activity destroy and flushes likes, clears
 * callbacks and animators, and leaves the group.
 */
package com.gartera.chiease.page.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.app.ActivityListener;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.CenteredImageSpan;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.FooterBinding;
import com.gartera.chiease.binding.TextItemBinding5;
import com.gartera.chiease.binding.VideoPostBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.data.interact.ImUserProfile;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.SingleInstanceDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.umeng.lib.R;

import java.text.DateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LiveChatController {
    private CourseInfo course;
    private ImUserProfile user;
    private final LivePortraitActivity activity;

    /**
     * User IDs of the group owner and administrators. Filled from member lists and grant events,
     * trimmed on revoke, leave and kick. Each message's admin flag and each banner's admin badge
     * are read from this set.
     */
    private final HashSet<String> adminIds = new HashSet<>();
    /**
     * Set from the owner-role member found by collectAdmins. While it is empty, addMessage decides
     * the host flag by comparing nicknames with the course lecturer instead of IDs.
     */
    private String hostId;
    private IMManager imManager;

    private ChatMessageAdapter adapter;
    private boolean landscape;
    /**
     * While true, showLikeCard and showEnterCard look nothing up and the banner players start
     * nothing. Items already queued wait for the next play call.
     */
    private boolean hidden;
    private LimitedHeightLayoutManager layoutManager;
    private Animator likeAnimator;
    /**
     * Stays true from the first like tap until hideLike runs, so rapid taps don't push the 1.8 s
     * hide timer back.
     */
    private boolean likeAnimating;

    private Animator enterAnimator;

    /**
     * Time of the last touch on the chat list. addMessage auto-scrolls only when this is more than
     * 5 s old or the list is already near the bottom.
     */
    private long lastTouchTime = 0L;
    /**
     * Every delayed action (auto-scroll, like hide, like report, join retry, deferred send) is
     * posted here, so release can drop them all with one call.
     */
    private final Handler handler = new Handler();
    /**
     * Start time of the last send attempt, used to drop sends made within 2 s of it.
     */
    private long lastSendTime;

    /* ---------- IM 监听 ---------- */
    private final V2TIMSimpleMsgListener imListener = new V2TIMSimpleMsgListener() {

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            // The listener sees every group the IM manager delivers, so text from any group other
            // than the bound course's is dropped.
            if (!Objects.equals(groupID, course.getGroupId())) return;
            addMessage(new ChatMessage(msgID, sender, text));
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            // Custom payloads are decoded as JSON notices by onCustomMessage.
            onCustomMessage(sender, customData);
        }

        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            // A one-to-one text from AppConstants.csim only shows the prompt gif, and only while
            // the activity is resumed. The text itself is not displayed.
            if (sender.getUserID().equals(AppConstants.csim) && activity.isResumed()) {
                showPrompt();
            }
        }
    };
    /**
     * Counts failed joins over the controller's whole life. It is never reset, so at most three
     * retries ever happen.
     */
    private int retryCount = 0;

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // The layout manager clamps the list's measured height: 160 dp here in portrait, switched
        // to 120 dp for landscape by setLandscape.
        binding.recyclerView.setLayoutManager(layoutManager = new LimitedHeightLayoutManager(activity));
        layoutManager.setMaxHeight(DensityUtil.dpToPx(160));
        adapter = new ChatMessageAdapter(activity);
        adapter.setItems(messages);
        binding.recyclerView.setAdapter(adapter);

        // Any touch records the time and cancels a pending auto-scroll. Lifting the finger
        // schedules a scroll to the newest message 5 s later. Returning false leaves normal
        // scrolling to the RecyclerView. Clearing focus also restores the header views hidden by
        // setOverlayVisible.
        binding.recyclerView.setOnTouchListener((v, event) -> {

            lastTouchTime = System.currentTimeMillis();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                handler.postDelayed(scrollToLatest, 5000L);
            } else {
                handler.removeCallbacks(scrollToLatest);
            }
            if (binding.inputEdit.hasFocus()) {
                binding.inputEdit.clearFocus();
            }
            return false;
        });
        // Sends on the IME send/done action or on Enter. The send is posted so it runs after key
        // handling. If this listener and the key listener below both fire for one Enter, the
        // second sendInputText call lands within 2 s and is dropped by the lastSendTime check.
        binding.inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                handler.post(this::sendInputText);
                return true;
            }
            return false;
        });
        binding.inputEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                handler.post(this::sendInputText);
                return true;
            }
            return false;
        });
        // In portrait only, focusing the input hides the other header children and losing focus
        // restores them. Landscape leaves the layout untouched.
        binding.inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!landscape)
                setOverlayVisible(hasFocus);
        });
        // The click targets here are wired by binding name: backImage sends a like, loadingGif
        // (the apply banner) books the course, and likeImage opens customer service.
        binding.backImage.setOnClickListener(this::clickLike);
        binding.loadingGif.setOnClickListener(this::onEnrollClick);
        binding.likeImage.setOnClickListener(this::openProfile);

    }

    /* ---------- 生命周期 ---------- */
    private VideoPostBinding binding;
    private final MiscServerApi api;

    /**
     * Only builds views and hooks release to activity destroy. No IM work starts until bindCourse
     * supplies the course.
     */
    public LiveChatController(LivePortraitActivity activity, MiscServerApi api, VideoPostBinding binding) {
        this.activity = activity;
        this.api = api;
        this.binding = binding;

        activity.addActivityListener(new ActivityListener() {
            @Override
            public void onDestroy() {
                release();
            }
        });
        initViews();
    }

    private void joinGroup() {
        // Needs user and course already set. The result comes back through onJoinResult.
        imManager.loginAndJoinGroup(course.getGroupId(), user, this::onJoinResult);
    }

    /**
     * A failed join retries with a growing delay: 200 ms, then 400 ms, then 600 ms. After the
     * third failure it gives up silently.
     */
    private void onJoinResult(Boolean success) {
        if (success) {
            sendEnterNotice();
        } else {
            if (retryCount < 3) {
                retryCount++;
                handler.postDelayed(this::joinGroup, 200L * retryCount);
            }
        }
    }

    private void sendEnterNotice() {
        // Announces our own entry to the group as a notice_enter JSON notice, then loads the
        // member list to seed adminIds and hostId.
        String text = "{\"type\":\"notice_enter\",\"userName\":\"" + MyApplication.getUser().getName() + "\",\"userId\":\"" + user.getId() + "\"}";
        sendGroupCustomMessage(text);
        imManager.getGroupMemberList2(course.getGroupId(),0,0,(ok, result) -> {
            if (ok && result != null && result.getMemberInfoList() != null) {
                collectAdmins(result.getMemberInfoList());
            }
        });
    }

    /**
     * getBytes uses the platform default charset, and onCustomMessage decodes with new String
     * using the same default, so both ends agree on the device. The send result is ignored.
     */
    private void sendGroupCustomMessage(String text) {
        imManager.sendGroupCustomMessage(activity,course.getGroupId(), text.getBytes(), (ok, msg) -> {
        });
    }

    /**
     * Only adds IDs. Removals come through the group listener set in bindCourse. With several
     * owner-role entries, hostId ends up as the last one in the list.
     */
    private void collectAdmins(List<V2TIMGroupMemberFullInfo> members) {
        if (members == null || members.isEmpty()) return;
        for (V2TIMGroupMemberFullInfo m : members) {
            // 400: group owner (host), 300: administrator
            if (m.getRole() == 400) {
                adminIds.add(m.getUserID());
                hostId = m.getUserID();
            } else if (m.getRole() == 300) {
                adminIds.add(m.getUserID());
            }
        }
    }

    /**
     * Caps the height the RecyclerView measures to. A maxHeight of 0 means no cap. Example:
     * content wants 900 px with a cap of 480 px, so the list measures 480 px and scrolls.
     */
    private static class LimitedHeightLayoutManager extends LinearLayoutManager {
        private int maxHeight;

        public LimitedHeightLayoutManager(Context context) {
            super(context);
        }

        public void setMaxHeight(int maxPixel) {
            maxHeight = maxPixel;
        }

        @Override
        public void setMeasuredDimension(int widthSize, int heightSize) {
            super.setMeasuredDimension(widthSize, (maxHeight > 0 ? Math.min(heightSize, maxHeight) : heightSize));
        }
    }

    /**
     * One chat row. isHost, isAdmin and isSelf are set once by addMessage when the row is inserted
     * and are not recomputed when roles change later.
     */
    private static class ChatMessage {
        public String msgId;
        public String userId;
        public String nickname;
        public String text;
        public boolean isAdmin;
        public UserProfile user;
        public long time;
        public boolean isSelf;
        public boolean isHost;

        public ChatMessage(String msgId, V2TIMGroupMemberInfo sender, String text) {
            this(msgId, sender.getUserID(), StringUtils.nullToEmpty(sender.getNickName()), text);
        }

        public ChatMessage(String msgId, String userId, String nickname, String text) {
            this.msgId = msgId;
            this.userId = userId;
            this.nickname = StringUtils.nullToEmpty(nickname);
            this.text = text;
            // Records when the row was created locally, not when the server sent it.
            this.time = System.currentTimeMillis();
            // Takes the cached profile if one exists. Otherwise it loads one asynchronously, and
            // setUser broadcasts it so onUserUpdate attaches it and redraws the list.
            this.user = MainActivity.getCachedUserProfile(userId);
            if (user == null) {
                MainActivity.loadUserProfile(null, userId, false, this::setUser);
            }
        }

        private void setUser(UserProfile profile) {
            if (profile != null) {
                this.user = profile;
                // The tag must match the @Subscriber tag on onUserUpdate.
                EventBus.getDefault().post(profile, "event_social_user_update");
            }
        }
    }

    private static class ChatMessageViewHolder extends ItemListAdapter.BindingViewHolder<ChatMessage> {
        TextItemBinding5 itemBinding;

        public ChatMessageViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener clickListener) {
            super(TextItemBinding5.inflate(inflater, parent, false), clickListener);
            itemBinding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, ChatMessage item) {

            // A row is made of the badge image span, then "name: " in the badge colour, then the
            // uncoloured text. The name is chosen in order: the self label, then the admin label,
            // then the nickname, then the guest label. Example: an admin nicknamed "Amy" is shown
            // under the admin label, not as "Amy".
            Pair<SpannableStringBuilder, Integer> pair = buildBadge(context, item.isAdmin, item.user);
            SpannableStringBuilder ssb = pair.first;
            int start = ssb.length();
            String name = item.isSelf ? context.getString(R.string.userself) : (item.isAdmin ? context.getString(R.string.nickname_is_course_admin) : (!TextUtils.isEmpty(item.nickname) ? item.nickname : context.getString(R.string.nickname_is_guest)));
            ssb.append(name);
            ssb.append(": ");
            ssb.setSpan(new ForegroundColorSpan(pair.second), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(item.text);
            itemBinding.getRoot().setText(ssb, TextView.BufferType.SPANNABLE);
        }

    }

    private static class ChatMessageAdapter extends ItemListAdapter<ChatMessage> {

        public ChatMessageAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflater and itemClickListener come from ItemListAdapter.
            return new ChatMessageViewHolder(inflater, parent, itemClickListener);
        }
    }

    /* ---------- UI 动画 ---------- */
    private final Runnable scrollToLatest = this::scrollToBottom;
    private final Runnable hideLike = this::hideLikeAnimation;
    private long lastLikeTime=0;

    private void clickLike(View v) {
        // The like count goes up locally right away. The server only learns of it through the
        // batched report below.
        showLikeAnimation();
        course.setLikeNum(course.getLikeNum() + 1);
        binding.contentText.setText(StringUtils.replacePlaceholders(activity.getString(R.string.like_format), StringUtils.formatCount(course.getLikeNum())));
        long now = System.currentTimeMillis();
        // Example: taps at 0 s, 4 s and 11 s broadcast and show a card at 0 s and 11 s only. While
        // the input is disabled (muted), no notice is sent, but the own card still shows and the
        // 10 s window still restarts.
        if (now - lastLikeTime > 10_000L) { // 10s 内最多发 1 条
            if(binding.inputEdit.isEnabled()) {
                String text = "{\"type\":\"notice_like\",\"userName\":\"" + MyApplication.getUser().getName() + "\",\"userId\":\"" + user.getId() + "\"}";
                sendGroupCustomMessage(text);
            }
            lastLikeTime = now;
            showLikeCard(user.getId(), MyApplication.getUser().getName());

        }
        // Each tap restarts a 3 s timer, and the tenth pending tap reports at once. Example: 10
        // fast taps send one report of 10. Four taps followed by a pause send a report of 4 three
        // seconds later.
        handler.removeCallbacks(reportLikes);
        pendingLikes++;
        if (pendingLikes > 9) {
            reportPendingLikes();
        } else
            handler.postDelayed(reportLikes, 3000); // 3s 无动作补发

    }

    private void showLikeAnimation() {
        binding.emojiGif.setVisibility(View.VISIBLE);
        // The gif resource is loaded on first use only, then just paused and resumed.
        if (binding.emojiGif.getMovie() == null)
            binding.emojiGif.setMovieResource(R.raw.like_emoji);
        if (!likeAnimating) {
            likeAnimating = true;
            binding.emojiGif.setPaused(false);
            handler.removeCallbacks(hideLike);
            handler.postDelayed(hideLike, 1800L);
        }
    }

    private void hideLikeAnimation() {
        likeAnimating = false;
        binding.emojiGif.setPaused(true);
        binding.emojiGif.setVisibility(View.GONE);
    }

    /**
     * Jumps first to ten items before the end, so the smooth scroll covers at most about ten rows.
     * Example: 200 messages with the last visible at 50 jumps to 190, then glides to 199.
     */
    private void scrollToBottom() {
        int count = messages.size();
        if (count == 0) return;
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int offset = 10;
        if (lastVisiblePosition < count - offset) {
            binding.recyclerView.scrollToPosition(count - offset);
        }
        binding.recyclerView.smoothScrollToPosition(count - 1);

    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void release() {
        // Likes are reported before the handler is cleared, because clearing drops the pending
        // reportLikes runnable and its count would be lost.
        reportPendingLikes();
        handler.removeCallbacksAndMessages(null); // 清理未完成的回调
        if (enterAnimator != null) {
            // Listeners are removed before cancel because cancelling ends the set, and
            // onAnimationEnd would otherwise start the next queued banner.
            enterAnimator.removeAllListeners();
            enterAnimator.cancel();
        }
        if (likeAnimator != null) {
            likeAnimator.removeAllListeners();
            likeAnimator.cancel();
        }
        if (imManager != null) {
            imManager.removeSimpleMsgListener2(imListener);
            imManager.setGroupListener2(null);
            imManager.quitGroup(course.getGroupId(), null);
        }
    }

    private final ArrayList<ChatMessage> messages = new ArrayList<>();

    private void addMessage(ChatMessage message) {
        // When hostId is known, the sender's ID is compared with it. Otherwise the sender's
        // nickname is compared with the course lecturer. Example: hostId empty, lecturer "Li",
        // nickname "Li" gives isHost true.
        String hostId2 = !TextUtils.isEmpty(hostId) ? hostId : StringUtils.nullToEmpty(course.getLecturer());
        String id = !TextUtils.isEmpty(hostId) ? message.userId : message.nickname;
        message.isHost = hostId2.equals(id);
        message.isAdmin = adminIds.contains(message.userId);
        // user must already be set by bindCourse or onUserLoaded.
        message.isSelf = user.getId().equals(message.userId);
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        handler.removeCallbacks(scrollToLatest);
        long diff = System.currentTimeMillis() - lastTouchTime;
        // Scrolls when the list hasn't been touched for 5 s or is within three rows of the end.
        // Example: after adding row 100 (size 100), a last visible position of 97 scrolls, while
        // 80 with a touch 2 s ago does not.
        if (diff > 5000 || layoutManager.findLastVisibleItemPosition() >= messages.size() - 3) {
            handler.post(scrollToLatest);
        }
    }

    /* ---------- 交互逻辑 ---------- */
    private void onEnrollClick(View v) {
        // The progress dialog stays up until the booking callback, which dismisses it whatever the
        // result.
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(activity);
        progressDialog.show();
        api.bookLive(course.getCourseId(), success -> onApplyResult(progressDialog, success));
    }

    private void onApplyResult(ActivityProgressDialog progressDialog, Boolean success) {
        progressDialog.dismiss();
        // Only success marks the course applied, hides the banner and shows the countdown. Failure
        // just closes the progress dialog.
        if (success) {
            course.setApplied(true);
            hideApplyBanner();
            new CountdownDialog(activity).show();
        }
    }

    /**
     * Confirmation dialog that counts down from 5 s and then closes itself. It can also be closed
     * early by the backImage click.
     */
    private static class CountdownDialog extends SingleInstanceDialog {
        private final Handler handler = new Handler();
        private long deadline;
        private FooterBinding applyBinding;

        public CountdownDialog(Context context) {
            super(context);
            if (getWindow() != null) {
                ColorDrawable background = new ColorDrawable(0xB2000000);
                getWindow().setBackgroundDrawable(background);
            }
            setOnDismissListener(this::onDismiss);
        }

        @OnViewClick(R.id.backImage)
        private void clickAction() {
            dismiss();
        }

        private void updateCountdown() {
            // Integer division truncates. Example: 3200 ms left shows 3. The 200 ms tick keeps the
            // label within 200 ms of each whole-second change, and reaching 0 dismisses the
            // dialog.
            int time = (int) (Math.max(deadline - System.currentTimeMillis(), 0L) / 1000L);
            applyBinding.labelOne.setText(getContext().getString(R.string.format_enrolled_and_confirm_content) + " (" + time + ")");
            if (time <= 0) {
                dismiss();
            } else handler.postDelayed(this::updateCountdown, 200);
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
            applyBinding = FooterBinding.inflate(inflater, parent, false);
            // The 5 s window starts when the content view is created, not when the dialog is
            // constructed.
            deadline = System.currentTimeMillis() + 5000L;
            updateCountdown();
            return applyBinding.getRoot();
        }

        private void onDismiss(DialogInterface dialog) {
            // Stops the tick chain after any dismiss, so updateCountdown never touches a closed
            // dialog.
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * On failure user stays unset and nothing joins. There is no retry on this path.
     */
    private void onUserLoaded(Boolean ok, ImUserProfile imUserProfile) {
        if (ok && imUserProfile != null) {
            user = imUserProfile;
            joinGroup();
        }
    }

    /**
     * A missing field makes JsonObject.get return null. The resulting exception, like any parse
     * error, is swallowed, and unknown types fall through without effect.
     */
    private void onCustomMessage(V2TIMGroupMemberInfo sender, byte[] customData) {
        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(new String(customData), JsonObject.class);
            String type = jsonObject.get("type").getAsString();
            switch (type) {
                case "notice_mute_user":
                    // A mute notice applies only when its userId is ours.
                    if (jsonObject.get("userId").getAsString().equals(user.getId())) {
                        setMuted(jsonObject.get("mute").getAsBoolean());
                    }
                    break;
                case "notice_enrol":
                    // A missing show field counts as false. The banner also stays hidden once the
                    // course is applied.
                    boolean isTrue = jsonObject.has("show") && jsonObject.get("show").getAsBoolean();
                    if (isTrue && !course.isApplied())
                        showApplyBanner();
                    else
                        hideApplyBanner();
                    break;
                case "notice_next_live":
                    boolean show = jsonObject.has("show") && jsonObject.get("show").getAsBoolean();
                    if (show) {
                        // time is read as epoch milliseconds and shown in the device's short
                        // date-time format.
                        long time = jsonObject.get("time").getAsLong();
                        String timeStr = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
                        binding.replyText.setVisibility(View.VISIBLE);
                        binding.replyText.setText(activity.getString(R.string.title_next_live) + ":\n" + timeStr);
                    } else
                        binding.replyText.setVisibility(View.GONE);
                    break;
                case "notice_enter":
                    showEnterCard(jsonObject.get("userId").getAsString(), jsonObject.get("userName").getAsString());
                    break;
                case "notice_like":
                    showLikeCard(jsonObject.get("userId").getAsString(), jsonObject.get("userName").getAsString());
                    break;
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Muting clears focus, text and keyboard and shows a toast. Unmuting only restores the hint
     * and enables the input. The enabled state also decides whether clickLike broadcasts like
     * notices.
     */
    public void setMuted(boolean muted) {
        if (muted) {
            if (binding.inputEdit.hasFocus())
                binding.inputEdit.clearFocus();
            binding.inputEdit.setText(null);
            DensityUtil.hideKeyboard(binding.inputEdit);
            Toast.makeText(activity, activity.getString(R.string.pending_review_tip), Toast.LENGTH_SHORT).show();
        }
        binding.inputEdit.setHint(muted ? R.string.hint_input_muted : R.string.hint_input);
        binding.inputEdit.setEnabled(!muted);
    }

    /**
     * Shows the apply banner, loading its gif on first use.
     */
    private void showApplyBanner() {
        binding.loadingGif.setVisibility(View.VISIBLE);
        if (binding.loadingGif.getMovie() == null)
            binding.loadingGif.setMovieResource(R.raw.loading);
        binding.loadingGif.setPaused(false);
        binding.titleText.setVisibility(View.VISIBLE);
    }

    private void hideApplyBanner() {
        if (binding.loadingGif.getMovie() != null)
            binding.loadingGif.setPaused(true);
        binding.loadingGif.setVisibility(View.GONE);
        binding.titleText.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the margins, the input's constraint params, the list size and the banner position
     * for the orientation. It then re-posts one scroll to the newest message, removing any pending
     * one first so it never runs twice.
     */
    public void setLandscape(boolean land) {
        landscape = land;
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) (binding.toolbarLayout.getLayoutParams());
        lp0.topMargin = DensityUtil.dpToPx(land ? 10 : 45);
        binding.toolbarLayout.requestLayout();


        RelativeLayout.LayoutParams hp = (RelativeLayout.LayoutParams) (binding.headerLayout.getLayoutParams());
        hp.bottomMargin = DensityUtil.dpToPx(land ? 1 : 5);
        binding.headerLayout.requestLayout();

        // Stretches the input between the parent's left edge and headerLayout, vertically centred
        // by the top and bottom constraints.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, DensityUtil.dpToPx(40));
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.rightToLeft = binding.headerLayout.getId();
        lp.leftMargin = DensityUtil.dpToPx(land ? 350 : 10);
        lp.rightMargin = DensityUtil.dpToPx(16);
        binding.inputEdit.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) (binding.loadingGif.getLayoutParams());
        RelativeLayout.LayoutParams lp3;
        // Landscape puts a 325 dp list at the bottom with the banner right of the avatar. Portrait
        // puts a 300 dp list above the footer with the banner 20 dp below likeImage.
        if (land) {
            layoutManager.setMaxHeight(DensityUtil.dpToPx(120));
            lp3 = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(325), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The other orientation's rule is removed first, so repeated switches never leave
            // BELOW and RIGHT_OF set together.
            lp2.removeRule(RelativeLayout.BELOW);
            lp2.addRule(RelativeLayout.RIGHT_OF, binding.avatarImage.getId());
            lp2.topMargin = 0;
        } else {
            layoutManager.setMaxHeight(DensityUtil.dpToPx(160));
            lp3 = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.addRule(RelativeLayout.ABOVE, binding.footerLayout.getId());
            lp2.removeRule(RelativeLayout.RIGHT_OF);
            lp2.addRule(RelativeLayout.BELOW, binding.likeImage.getId());
            lp2.topMargin = DensityUtil.dpToPx(20);
        }
        lp3.leftMargin = DensityUtil.dpToPx(10);
        lp3.bottomMargin = DensityUtil.dpToPx(5);
        binding.recyclerView.setLayoutParams(lp3);
        handler.removeCallbacks(scrollToLatest);
        handler.post(scrollToLatest);
        binding.loadingGif.requestLayout();
    }

    private int pendingLikes; // 已点赞未上报数
    private final Runnable reportLikes = this::reportPendingLikes;

    /**
     * The count is taken and zeroed before the request, so taps during the request start a new
     * batch. On failure the batch is added back. Example: a report of 5 fails after 2 new taps,
     * leaving 7 pending.
     */
    private void reportPendingLikes() {
        if (pendingLikes <= 0) return;
        int toRemoves = pendingLikes;
        pendingLikes = 0;
        api.likeLiveCourse(course.getCourseId(), toRemoves, b -> {
            if (!b) {
                pendingLikes += toRemoves;
            }
        });
    }

    /**
     * r is the number of extra attempts left. sendInputText passes 0, so a failed send is not
     * retried and the text stays in the input. On success the input is cleared, the message is
     * added locally and logged to the server with its sequence number.
     */
    private void sendText(String text, int r) {
        imManager.sendGroupTextMessage2(activity,course.getGroupId(), text, false, (ok, message) -> {
            if (ok && message != null) {
                binding.inputEdit.setText("");
                // The nickname falls back to the app user's name when the IM profile has none.
                addMessage(new ChatMessage(message.getMsgID(), user.getId(), StringUtils.nullToDefault(user.getNickName(), MyApplication.getUser().getName()), text));
                api.sendLiveMessage(course.getCourseId(), 0, text, message.getSeq(), null);
            } else if (r > 0) {
                sendText(text, r - 1);
            }
        });
    }


    private void sendInputText() {
        // Blank input is ignored, and a second send within 2 s of the last one is dropped.
        String text = binding.inputEdit.getText().toString().trim();
        if (text.length() == 0) return;
        if (lastSendTime > 0 && System.currentTimeMillis() - lastSendTime < 2000) return;
        lastSendTime = System.currentTimeMillis();
        DensityUtil.hideKeyboard(binding.inputEdit);
        binding.inputEdit.clearFocus();
        sendText(text, 0);
    }

    /**
     * The course is stored first because the listeners and joinGroup read it. The listeners are
     * attached before joining, so messages arriving right after the join are handled.
     */
    public void bindCourse(CourseInfo courseInfo) {
        this.course = courseInfo;
        setMuted(courseInfo.isMuted());
        imManager = MyApplication.getLiveController();
        imManager.addSimpleMsgListener2(imListener);
        imManager.setGroupListener2(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList == null || memberList.isEmpty() || !Objects.equals(groupID, courseInfo.getGroupId()))
                    return;
                ArrayList<String> userIds = new ArrayList<>();
                for (V2TIMGroupMemberInfo m : memberList) {
                    userIds.add(m.getUserID());
                    // Each entering member gets an enter card. Their full info is then fetched so
                    // collectAdmins can pick up their role.
                    showEnterCard(m.getUserID(), m.getNickName());
                }
                imManager.getGroupMembersInfo2(groupID, userIds, (ok, list) -> onAdminsLoaded(ok, list));
            }

            private void onAdminsLoaded(Boolean ok, List list) {
                if (ok)
                    collectAdmins(list);
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                // Leave and kick events only remove from adminIds. hostId keeps its value.
                if (member != null)
                    adminIds.remove(member.getUserID());
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList != null) {
                    for (V2TIMGroupMemberInfo m : memberList)
                        adminIds.remove(m.getUserID());
                }

            }

            @Override
            public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList != null) {
                    for (V2TIMGroupMemberInfo m : memberList)
                        adminIds.add(m.getUserID());

                }
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList != null) {
                    for (V2TIMGroupMemberInfo m : memberList)
                        adminIds.remove(m.getUserID());
                }

            }
        });
        // Reuses an existing IM login when there is one. Otherwise the IM profile is fetched and
        // onUserLoaded joins the group.
        if (MyApplication.getLiveController().isLoggedIn() && MyApplication.getLiveController().getLoginInfo() != null) {
            user = MyApplication.getLiveController().getLoginInfo();
            joinGroup();
        } else
            api.getImInfo((ok, profile) -> onUserLoaded(ok, profile));
    }
    /**
     * Banner queues. likeQueue accepts repeats, while enqueueEnter skips a profile already waiting
     * in enterQueue.
     */
    private final ArrayDeque<UserProfile> likeQueue = new ArrayDeque<>();
    private final ArrayDeque<UserProfile> enterQueue = new ArrayDeque<>();

    /**
     * Admin wins over everything. Otherwise a trainee gets level 1 (student badge, gold) over a
     * VIP's level 2 (user badge, green), and anyone else gets no badge and the default cyan. The
     * builder holds either an image span over the first character of personSymbol or nothing.
     */
    private static Pair<SpannableStringBuilder, Integer> buildBadge(Context context, boolean admin, UserProfile user) {
        int badgeRes = 0;
        int color = 0xFF77F7FF;
        if (admin) {
            badgeRes = R.drawable.lv_admin;
            color = 0xFF69CFFE;
        } else {
            if (user != null) {
                int level = user.isTrainee() ? 1 : user.isVip() ? 2 : 0;
                badgeRes = level == 1 ? R.drawable.lv_student : (level == 2 ? R.drawable.lv_user : 0);
                color = level == 1 ? 0xFFFFD377 : (level == 2 ? 0xFF6AFAB3 : 0xFF77F7FF);
            }
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (badgeRes != 0) {
            ssb.append(personSymbol);
            ssb.setSpan(new CenteredImageSpan(context, badgeRes, CenteredImageSpan.alignCenter),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return new Pair<>(ssb, color);
    }

    /**
     * Null profiles are dropped, so an entry whose profile fails to load shows no card.
     */
    private void enqueueEnter(UserProfile user) {
        if (user == null || enterQueue.contains(user)) return;
        enterQueue.add(user);
        playEnterBanner();
    }

    /**
     * When no profile loads, a placeholder carrying just the notice's nickname is queued, so like
     * cards still show for unknown users.
     */
    private void enqueueLike(String nickname, UserProfile user) {
        if(user==null)
        {
            user=new UserProfile();
            user.setNickname(nickname);
        }
        likeQueue.add(user);
        playLikeBanner();
    }

    private final static String personSymbol="  ";
    /* 播放动画 */
    private void playEnterBanner() {
        // Plays one banner at a time. Each animation's end callback pulls the next profile from
        // the queue, and hidden stops the chain.
        if (hidden) return;
        if (enterAnimator != null && enterAnimator.isRunning()) return;

        UserProfile user = enterQueue.poll();
        if (user == null) return;
        String nickName = user.getName();
        // Names longer than 10 visual units are shortened to the StringUtils head with "***", plus
        // the original last character.
        if (StringUtils.getVisualLength(nickName) > 10) {
            String head = StringUtils.ellipsizeWithSuffix(nickName, 4, "***");
            String tail = nickName.substring(nickName.length() - 1);
            nickName = head + tail;
        }
        SpannableStringBuilder ssb=buildBadge(activity, adminIds.contains(user.getImid()), user).first;
        // Pads with blanks when there is no badge, so the text starts at the same spot as badged
        // lines.
        if(ssb.length()==0)
            ssb.append("  ");
        ssb.append(StringUtils.replacePlaceholders(activity.getString(R.string.user_enter_room), nickName));

        binding.subtitleText.setText(ssb, TextView.BufferType.SPANNABLE);
        binding.bottomLayout.setVisibility(View.VISIBLE);
        int screenW = activity.getResources().getDisplayMetrics().widthPixels;
        /* 1. 设为可见，先移到左侧 */
        binding.bottomLayout.setVisibility(View.VISIBLE);
        // Slides in from one screen-width to the left over 300 ms, holds for 1500 ms (an alpha 1
        // to 1 animation used as a timed pause), then fades out over 300 ms: 2.1 s per banner.
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(binding.bottomLayout, "translationX", -screenW, 0f).setDuration(300);
        ObjectAnimator holdAnim = ObjectAnimator.ofFloat(binding.bottomLayout, "alpha", 1f, 1f).setDuration(1500);
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(binding.bottomLayout, "alpha", 1f, 0f).setDuration(300);
        enterAnimator = new AnimatorSet();
        ((AnimatorSet) enterAnimator).playSequentially(inAnim, holdAnim, outAnim);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                binding.bottomLayout.setVisibility(View.GONE);
                // Alpha is reset because the fade leaves it at 0 and the next slide-in doesn't
                // animate alpha.
                binding.bottomLayout.setAlpha(1f);
                playEnterBanner(); // 继续播下一条
            }
        });
        enterAnimator.start();
    }

    /* 播放动画 */
    private void playLikeBanner() {
        // Same pattern as playEnterBanner, with its own layout, queue and animator, so like and
        // enter banners can run at the same time.
        if (hidden) return;
        if (likeAnimator != null && likeAnimator.isRunning()) return;

        UserProfile user = likeQueue.poll();
        if (user == null) return;
        String nickName = user.getName();
        if (StringUtils.getVisualLength(nickName) > 10) {
            String head = StringUtils.ellipsizeWithSuffix(nickName, 4, "***");
            String tail = nickName.substring(nickName.length() - 1);
            nickName = head + tail;
        }
        SpannableStringBuilder ssb=buildBadge(activity, adminIds.contains(user.getImid()), user).first;
        if(ssb.length()==0)
            ssb.append(personSymbol);
        ssb.append(StringUtils.replacePlaceholders(activity.getString(R.string.user_likes_the_course), nickName));

        binding.countText.setText(ssb, TextView.BufferType.SPANNABLE);
        binding.commentLayout.setVisibility(View.VISIBLE);
        int screenW = activity.getResources().getDisplayMetrics().widthPixels;
        /* 1. 设为可见，先移到左侧 */
        binding.commentLayout.setVisibility(View.VISIBLE);
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(binding.commentLayout, "translationX", -screenW, 0f).setDuration(300);
        ObjectAnimator holdAnim = ObjectAnimator.ofFloat(binding.commentLayout, "alpha", 1f, 1f).setDuration(1500);
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(binding.commentLayout, "alpha", 1f, 0f).setDuration(300);
        likeAnimator = new AnimatorSet();
        ((AnimatorSet) likeAnimator).playSequentially(inAnim, holdAnim, outAnim);
        likeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                binding.commentLayout.setVisibility(View.GONE);
                binding.commentLayout.setAlpha(1f);
                playLikeBanner(); // 继续播下一条
            }
        });
        likeAnimator.start();
    }

    private void showLikeCard(String userId, String userName) {
        if (hidden) return;
        // The card is queued only after the profile lookup returns. userName serves as the
        // nickname if no profile loads.
        MainActivity.loadUserProfile(activity, userId, false, profile -> enqueueLike(userName, profile));
    }

    private void showEnterCard(String userId, String userName) {
        if (hidden) return;
        // The enter card waits for the profile lookup.
        MainActivity.loadUserProfile(activity, userId, false, profile -> enqueueEnter(profile));
    }

    @Subscriber(tag = "event_social_user_update")
    private void onUserUpdate(UserProfile user) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).userId.equals(user.getImid())) {
                messages.get(i).user = user;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Despite the name, true hides every header child except the input and saves each one's
     * visibility in a tag, while false restores only views that carry a saved tag.
     */
    private void setOverlayVisible(boolean visible) {
        if (visible) {
            // Showing the input also stops the like gif and the prompt so they don't sit over the
            // keyboard area.
            hideLike.run();
            hidePrompt();

        }
        for (int i = 0; i < binding.headerLayout.getChildCount(); i++) {
            View view = binding.headerLayout.getChildAt(i);

            if (view == binding.inputEdit) continue;
            if (visible) {
                view.setTag(R.id.tagkey, view.getVisibility());
                view.setVisibility(View.GONE);
            } else {
                Object object = view.getTag(R.id.tagkey);
                if (object == null) continue;
                view.setVisibility((int) object);
            }
        }
    }

    /**
     * Hides the prompt gif, then opens customer service.
     */
    private void openProfile(View v) {
        hidePrompt();
        SocialFragment.openCustomerService(v.getContext());
    }

    /**
     * Shows the prompt gif, loading its movie on first use.
     */
    private void showPrompt() {
        binding.giftGif.setVisibility(View.VISIBLE);
        if (binding.giftGif.getMovie() == null)
            binding.giftGif.setMovieResource(R.raw.prompt);
        binding.giftGif.setPaused(false);
    }

    private void hidePrompt() {
        binding.giftGif.setPaused(true);
        binding.giftGif.setVisibility(View.GONE);
    }
}
