/*
 * Shows the group chat for a live course. Once bindLiveInfo supplies the course and the user, it
 * registers message and group listeners on the shared live controller. It then joins the course
 * group, with delayed retries, and loads member roles to learn the owner and the admins. Incoming
 * texts and the user's own sent texts go into the messages list that the adapter renders, where a
 * null entry at index 0 stands for the notice row. Custom "mute" control messages switch the input
 * into a muted state, and auto-scrolling is held back while the user is touching the list.
 */
package com.gartera.chiease.page.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.Action;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.InputListBinding;
import com.gartera.chiease.binding.SingleTextBinding6;
import com.gartera.chiease.data.interact.ControlMessage;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.data.interact.ImUserProfile;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.view.TimedAlertDialog;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 课程直播聊天室
 */
public class LiveChatFragment extends BaseFragment {

    /**
     * Set only in bindLiveInfo; checkGroupState, sendText and addMessage read it, so they rely on
     * bindLiveInfo having run first.
     */
    private CourseInfo liveInfo;
    private ImUserProfile currentUser;
    private InputListBinding binding;
    private IMManager imClient;
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * User ID of the member with role 400, filled by collectAdminIds. While it is empty,
     * addMessage compares the course lecturer value with sender nicknames instead of IDs.
     */
    private String lecturerId;
    /**
     * IDs of role 400 and 300 members plus granted admins. Duplicates are skipped on add, and IDs
     * are removed on revoke, kick or leave.
     */
    private ArrayList<String> adminIds = new ArrayList<>();
    private String notice;
    /**
     * Set after a successful join and never reset. It gates setNotice's immediate insert and
     * sendText's rejoin-and-resend path.
     */
    private boolean joined;
    /**
     * Shared with the adapter through setItems, so every add or insert here must be followed by
     * the matching notify call.
     */
    private final ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Time of the latest touch on the list. addMessage auto-scrolls when this is more than 5000 ms
     * old.
     */
    private long lastTouchTime = 0;
    private final Handler handler = new Handler();
    /**
     * Kept as a field so the same instance can be removed in onDestroy.
     */
    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            onCustomMessage(sender, customData);
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            addMessage(new ChatMessage(msgID, sender, text));
        }
    };
    /**
     * Counts delayed join retries and is never reset, so the fragment waits and retries at most
     * three times over its whole life.
     */
    private int retryCount = 0;
    /**
     * A single Runnable instance, so removeCallbacks can cancel whichever scroll is pending.
     */
    private final Runnable scrollTask = this::scrollToLatest;

    @SuppressLint("ClickableViewAccessibility")
    private void initList() {
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(getContext());
        adapter.setItems(messages);
        binding.recyclerView.setAdapter(adapter);
        // View type 0 is the notice row, whose text is fixed when its holder is built. Keeping
        // none in the pool means a needed notice holder comes fresh from onCreateViewHolder with
        // the adapter's current notice.
        binding.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        binding.recyclerView.setOnTouchListener(this::onListTouch);
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The selected state of the send icon is the flag clickSend checks, so sending
                // only works when the trimmed text is non-empty.
                binding.imageRight.setSelected(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.input.setOnEditorActionListener(this::onEditorAction);
        binding.input.setOnKeyListener(this::onEnterKey);
    }

    /**
     * Logs in and joins the course group. On success it marks joined, loads member roles and
     * reports true; on failure it retries after a delay, and reports false once retries run out.
     */
    private void checkGroupState(Action<Boolean> callback) {
        imClient.loginAndJoinGroup(liveInfo.getGroupId(), currentUser, success -> {
            if (success) {
                joined = true;
                loadMembers();
                callback.accept(true);
                return;
            }

            if (retryCount < 3) {
                // Delays grow with the shared count: 200 ms, then 400 ms, then 600 ms. After that,
                // a fourth failure reports false.
                handler.postDelayed(() -> checkGroupState(callback), (++retryCount) * 200);
                return;
            }

            callback.accept(false);
        });
    }

    /**
     * Feeds the fetched members to collectAdminIds. A failed call or null list leaves adminIds and
     * lecturerId unchanged.
     */
    private void loadMembers() {
        imClient.getGroupMemberList2(liveInfo.getGroupId(), 0, 0L, (success, result) -> {
            if (success && result != null && result.getMemberInfoList() != null) {
                collectAdminIds(result.getMemberInfoList());
            }
        });
    }

    /**
     * Callback for the join in bindLiveInfo. A notice that arrives later is handled by setNotice
     * instead.
     */
    private void showNotice(Boolean success) {
        if (success && !TextUtils.isEmpty(notice)) {
            insertNoticeRow();
        }
    }

    /**
     * Any touch other than ACTION_UP cancels a pending scroll, and lifting the finger schedules
     * one 5 s later. Returning false lets the RecyclerView still scroll.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        lastTouchTime = System.currentTimeMillis();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.postDelayed(scrollTask, 5000);
        } else {
            handler.removeCallbacks(scrollTask);
        }
        return false;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Posting runs the send after this editor callback has returned.
            handler.post(this::clickSend);
            return true;
        }
        return false;
    }

    /**
     * Enter arrives as both a down and an up event, and each posts clickSend. Its 2000 ms gap lets
     * only the first one send.
     */
    private boolean onEnterKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            handler.post(this::clickSend);
            return true;
        }
        return false;
    }

    /**
     * Before the join succeeds, only the value is stored, and showNotice inserts the row after the
     * first successful join.
     */
    public void setNotice(String value) {
        notice = value;
        if (imClient != null && joined) {
            insertNoticeRow();
        }
    }

    public void setMuted(boolean muted) {
        if (muted) {
            // When the input is focused at the moment of muting, the mute tip is shown at once,
            // through the same handler as a click on the divider.
            if (binding.input.hasFocus()) {
                binding.input.clearFocus();
                clickMask(binding.divider);
            }
            binding.input.setText(null);
            DensityUtil.hideKeyboard(binding.input);
        }
        binding.input.setHint(muted ? R.string.text_muted : R.string.hint_input);
        // A visible divider means muted, and clicking it shows the mute tip.
        binding.divider.setVisibility(muted ? View.VISIBLE : View.GONE);
    }

    public void setBannerVisible(boolean visibility) {
        binding.bottomBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignored unless the fragment is attached. Each call adds msgListener again and replaces the
     * group listener before starting the join.
     */
    public void bindLiveInfo(CourseInfo liveInfo, ImUserProfile currentUser) {
        if (!isAdded()) {
            return;
        }
        this.liveInfo = liveInfo;
        this.currentUser = currentUser;
        imClient = MyApplication.getLiveController();
        imClient.addSimpleMsgListener2(msgListener);
        imClient.setGroupListener2(new V2TIMGroupListener() {

            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList == null || memberList.isEmpty()) {
                    return;
                }
                // Only joins to this course group matter. Full member info is fetched because the
                // enter event itself carries no role.
                if (!Objects.equals(groupID, liveInfo.getGroupId())) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                for (V2TIMGroupMemberInfo item : memberList) {
                    list.add(item.getUserID());
                }
                imClient.getGroupMembersInfo2(groupID, list, (s, r) -> {
                    collectAdminIdsOnJoin(s, r);
                });
            }

            private void collectAdminIdsOnJoin(Boolean s, List<V2TIMGroupMemberFullInfo> r) {
                if (s) {
                    collectAdminIds(r);
                }
            }

            @Override
            public void onGrantAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList != null) {
                    for (V2TIMGroupMemberInfo member : memberList) {
                        if (!adminIds.contains(member.getUserID())) {
                            adminIds.add(member.getUserID());
                        }
                    }
                }
            }

            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList != null) {
                    for (V2TIMGroupMemberInfo member : memberList) {
                        adminIds.remove(member.getUserID());
                    }
                }
            }

            @Override
            public void onRevokeAdministrator(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                if (memberList != null) {
                    for (V2TIMGroupMemberInfo member : memberList) {
                        adminIds.remove(member.getUserID());
                    }
                }
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                if (member != null) {
                    adminIds.remove(member.getUserID());
                }
            }
        });
        checkGroupState(this::showNotice);
    }

    /**
     * Runs on a click of image_more and is also posted from the editor listeners. It sends only
     * when the input holds text and at least 2000 ms have passed since the last send. For example,
     * a send at t=10000 blocks attempts until t=12000.
     */
    @OnViewClick(R.id.image_more)
    private void clickSend() {
        if (!binding.imageRight.isSelected()) {
            return;
        }
        if (lastSendTime > 0L && System.currentTimeMillis() - lastSendTime < 2000L) {
            return;
        }
        lastSendTime = System.currentTimeMillis();
        DensityUtil.hideKeyboard(binding.imageRight);
        // 3 is the resend budget that sendText counts down.
        sendText(binding.input.getText().toString().trim(), 3);
    }

    @OnViewClick(R.id.divider)
    private void clickMask(View v) {
        // Only shows a tip, and input stays as setMuted left it.
        new TimedAlertDialog(v.getContext()).setTitleRes(R.string.text_mute_tip).show();
    }

    private long lastSendTime;

    private void sendText(String text, int retry) {
        // The icon stays disabled until the callback, which keeps a second send from starting
        // while this one is in flight.
        binding.imageRight.setEnabled(false);
        imClient.sendGroupTextMessage2(getContext(), liveInfo.getGroupId(), text, false, (success, info) -> {
            binding.imageRight.setEnabled(true);
            if (success && info != null) {
                binding.input.setText("");
                // The local row is built from currentUser, since the message was not received
                // through msgListener.
                addMessage(new ChatMessage(info.getMsgID(), currentUser.getId(), currentUser.getNickName(), text));
                return;
            }
            // After a failure it rejoins through checkGroupState and resends with one less retry.
            // A budget of 3 gives up to four send attempts, and the rejoin uses the shared
            // retryCount.
            if (retry > 0 && joined) {
                checkGroupState(success1 -> {
                    if (success1) {
                        sendText(text, retry - 1);
                    }
                });
            }
        });
    }

    /**
     * Does nothing before initList has created the adapter. If index 0 already holds the null
     * notice entry, only the text is updated; otherwise a null entry is inserted at 0, which
     * shifts every message down by one.
     */
    private void insertNoticeRow() {
        if (adapter == null) {
            return;
        }
        if (!messages.isEmpty() && messages.get(0) == null) {
            adapter.setNotice(notice);
            adapter.notifyItemChanged(0);
            return;
        }
        messages.add(0, null);
        adapter.setNotice(notice);
        adapter.notifyItemInserted(0);
    }

    private void addMessage(ChatMessage info) {
        // Until the owner is known, the lecturer value from the course is matched against the
        // sender nickname; afterwards IDs are compared.
        String lecId = TextUtils.isEmpty(lecturerId) ? liveInfo.getLecturer() : lecturerId;
        String senderId = TextUtils.isEmpty(lecturerId) ? info.nickname : info.senderId;
        info.isHost = lecId.equals(senderId);
        info.isAdmin = adminIds.contains(info.senderId);
        info.isSelf = currentUser.getId().equals(info.senderId);
        messages.add(info);
        // Indexes count the null notice entry too, so size minus one is always the new row.
        adapter.notifyItemInserted(messages.size() - 1);

        handler.removeCallbacks(scrollTask);
        // Scrolls when the user has been idle for over 5 s or is already near the bottom. For
        // example, with 20 rows after the add, a last visible index of 17 or more (20 minus 3)
        // scrolls.
        if (System.currentTimeMillis() - lastTouchTime > 5000 || layoutManager.findLastVisibleItemPosition() >= messages.size() - 3) {
            handler.post(scrollTask);
        }
    }

    private void scrollToLatest() {
        int count = messages.size();
        if (count == 0) {
            return;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // When far behind, it first jumps to ten rows from the end, so the smooth scroll covers
        // few rows. For example, with count 100 and last visible 40, it jumps to 90 and then
        // glides to 99.
        if (lastVisible < count - 10) {
            binding.recyclerView.scrollToPosition(count - 10);
        }
        binding.recyclerView.smoothScrollToPosition(count - 1);
    }

    private void collectAdminIds(List<V2TIMGroupMemberFullInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // If several members have role 400, the last one in the list sets lecturerId.
        for (V2TIMGroupMemberFullInfo item : list) {
            // group owner
            if (item.getRole() == 400) {
                lecturerId = item.getUserID();
                if (!adminIds.contains(item.getUserID())) {
                    adminIds.add(item.getUserID());
                }
                continue;
            }
            // group admin
            if (item.getRole() == 300 && !adminIds.contains(item.getUserID())) {
                adminIds.add(item.getUserID());
            }
        }
    }

    /**
     * Data that ControlMessage cannot parse is ignored, and only the "mute" command acts, with
     * isOn choosing mute or unmute.
     */
    private void onCustomMessage(V2TIMGroupMemberInfo message, byte[] customData) {
        ControlMessage msg = ControlMessage.fromData(customData);
        if (msg == null) {
            return;
        }
        if ("mute".equals(msg.getData())) {
            setMuted(msg.isOn());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = InputListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending scroll, retry and send posts so none of them run after destruction.
        handler.removeCallbacksAndMessages(null);
        // imClient is set only by bindLiveInfo, which also sets liveInfo, so quitGroup here has a
        // group ID.
        if (imClient != null) {
            imClient.removeSimpleMsgListener2(msgListener);
            imClient.setGroupListener2(null);
            imClient.quitGroup(liveInfo.getGroupId(), null);
        }
    }

    /**
     * Chat row data. The three flags are filled in by addMessage, the nickname is never null, and
     * the timestamp is the local creation time.
     */
    public static class ChatMessage {
        public String msgId;
        public String senderId;
        public String nickname;
        public String text;
        public long timestamp;
        public boolean isHost;
        public boolean isAdmin;
        public boolean isSelf;

        public ChatMessage(String msgId, String senderId, String nickname, String text) {
            this.msgId = msgId;
            this.senderId = senderId;
            this.nickname = StringUtils.nullToEmpty(nickname);
            this.text = text;
            this.timestamp = System.currentTimeMillis();
        }

        public ChatMessage(String msgId, V2TIMGroupMemberInfo info, String text) {
            this.msgId = msgId;
            this.senderId = info.getUserID();
            this.nickname = StringUtils.nullToEmpty(info.getNickName());
            this.text = text;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Renders one line as a colored sender label followed by ": " and the text.
     */
    private static class MessageViewHolder extends ItemListAdapter.BindingViewHolder<ChatMessage> {

        final SingleTextBinding6 itemBinding;

        public MessageViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, ItemListAdapter.ItemClickListener clickListener) {
            super(SingleTextBinding6.inflate(inflater, parent, false), clickListener);
            itemBinding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, ChatMessage item) {
            SpannableStringBuilder msgTxt = new SpannableStringBuilder();
            // Own messages show the "me" string in the theme color. Others show the nickname, or
            // the visitor string when it is empty, in a fixed admin color or a fixed plain-member
            // color. The teacher suffix appears only for a host who is also an admin.
            if (item.isSelf) {
                msgTxt.append(context.getString(R.string.text_me));
                msgTxt.setSpan(new ForegroundColorSpan(AppConstants.themeColorNine), 0, msgTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                msgTxt.append(TextUtils.isEmpty(item.nickname) ? context.getString(R.string.text_stu_visitor) : item.nickname);
                if (item.isAdmin) {
                    msgTxt.setSpan(new ForegroundColorSpan(0xff00b100), 0, msgTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (item.isHost) {
                        int start = msgTxt.length();
                        msgTxt.append('(').append(context.getString(R.string.enroll_role_teacher)).append(")");
                        msgTxt.setSpan(new ForegroundColorSpan(AppConstants.themeColorNine), start, msgTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    msgTxt.setSpan(new ForegroundColorSpan(0xff1788d2), 0, msgTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            msgTxt.append(": ").append(item.text);
            itemBinding.getRoot().setText(msgTxt, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * The notice text is set once in the constructor, and bindItem does nothing, so rebinding
     * leaves the shown notice unchanged.
     */
    private static class NoticeViewHolder extends MessageViewHolder {

        public NoticeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, ItemListAdapter.ItemClickListener clickListener, String notice) {
            super(inflater, parent, clickListener);
            itemBinding.getRoot().setTextSize(14f);
            itemBinding.getRoot().setTextColor(AppConstants.themeColorEight);
            itemBinding.getRoot().setText(notice);
        }

        @Override
        public void bindItem(Context context, int position, ChatMessage item) { // nothing

        }
    }

    /**
     * Null items (the notice) get view type 0 and all others get type 1. The notice string reaches
     * a holder only when one is created.
     */
    public static class ChatAdapter extends ItemListAdapter<ChatMessage> {
        private String notice;

        public ChatAdapter(Context context) {
            super(context);
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == null ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new NoticeViewHolder(inflater, parent, itemClickListener, notice);
            }
            return new MessageViewHolder(inflater, parent, itemClickListener);
        }
    }
}
