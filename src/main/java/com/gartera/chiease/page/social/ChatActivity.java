/*
 * Runs one chat screen, either one-to-one or group, on top of the IM SDK. The static open methods
 * check ban, block and login state, then start the screen with a mode extra (0 for one-to-one, 1
 * for group) and the peer or group as data. onCreate reads that mode; one-to-one loads history at
 * once, while a group first loads its info and member list. Older pages are added at the top by
 * prependHistory, and sent or received messages are added at the bottom by addOrUpdateMessage.
 * Both keep the raw messages list and the displayed items list (which adds time and notice rows)
 * in step for the adapter. Event-bus subscribers feed in new messages, read receipts and block
 * events.
 */
package com.gartera.chiease.page.social;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PairAction;
import app.callback.TripleAction;
import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.IntentUtil;
import com.common.lib.util.MediaUtils;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ProfileBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.model.GroupInfo;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.live.IMManager;
import com.gartera.chiease.page.misc.ImageViewerActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PermissionUtils;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.umeng.lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Each instance serves exactly one conversation, chosen by the intent extras read in onCreate; the
 * raw and displayed message lists and the read timestamp all belong to that conversation.
 */
public class ChatActivity extends BaseActivity {
    private ProfileBinding binding;
    private IMManager imManager;
    private MiscServerApi serverApi;
    private MessageAdapter adapter;
    private UserProfile targetUser;
    private GroupInfo group;
    /**
     * Starts empty rather than null because buildChatMessage calls equals on it for every group
     * message, including ones built before onGroupInfoLoaded sets the owner.
     */
    private String ownerId = "";
    /**
     * Filled by onMembersLoaded after the group info arrives; messages built before then get no
     * tutor tag.
     */
    private final ArrayList<String> memberIds = new ArrayList<>();
    /**
     * The peer's last read time, in the same seconds unit as message timestamps. Outgoing messages
     * at or before it count as read.
     */
    private long readTimestamp;
    /**
     * onCreate appends the peer's IM id to this prefix, so each peer keeps its own read timestamp
     * in prefs.
     */
    private String readTimestampKey = "KEY_TIM_READ_TIMESTAMP_";
    /**
     * Only used for the delayed re-enable of the send control; onDestroy clears its pending
     * callbacks.
     */
    private final Handler handler = new Handler();
    private void onBackClick(View v) {
        finish();
    }


    private boolean isGroupChat;

    /**
     * Height of the refresh container, or 0 until that container has been laid out with a real
     * height.
     */
    private int maxListHeight;
    /**
     * True when a live-course card must go out ahead of the next text in a one-to-one chat;
     * cleared once the card send returns.
     */
    private boolean liveCardPending;

    private LinearLayoutManager layoutManager;
    /**
     * Puts the last displayed row at the top edge of the viewport; with fewer rows than fit on
     * screen this just shows the whole list.
     */
    private void scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(items.size() - 1, 0);
    }

    /**
     * Runs on every global layout of the list. It caps the list height at the container height
     * once that height is known (greater than 0), so a growing list never overflows its container.
     */
    private void adjustListHeight() {
        if(maxListHeight > 0 && binding.listView.getHeight() > maxListHeight) {
            ViewGroup.LayoutParams lp = binding.listView.getLayoutParams();
            lp.height = maxListHeight;
            binding.listView.requestLayout();
        }
    }



    /**
     * Guards against overlapping page requests, since both pull-to-refresh and scrolling near the
     * top call loadHistory. It is cleared in onHistoryLoaded.
     */
    private boolean loading;
    /**
     * Requests the next page of 20 messages before oldestMessage (null on the first call). Once a
     * page has shown no more history, it only stops the refresh spinner.
     */
    private void loadHistory() {
        if (loading) {
            return;
        }
        if(!hasMoreHistory){
            binding.refreshLayout.setRefreshing(false);
            return;
        }

        loading = true;
        binding.refreshLayout.setRefreshing(true);
        // Both branches report to onHistoryLoaded, which clears the loading flag and hands a
        // non-empty page to prependHistory.
        PairAction<Boolean, List> callback = this::onHistoryLoaded;
        if(isGroupChat){
            imManager.getGroupHistoryMessageList2(group.getImGroupId(), 20, oldestMessage, callback);
        } else{
            imManager.getC2CHistoryMessageList2(targetUser.getImid(), 20, oldestMessage, callback);
        }

    }


    /**
     * Posted so the scroll runs after the RecyclerView has handled the pending adapter change;
     * scrolling at once could target a position the layout does not know yet.
     */
    private void scrollToBottomLater() {
        binding.listView.post(this::scrollToBottom);
    }






    private void openImageViewer(String imageUrl) {
        ImageViewerActivity.start(this, imageUrl);
    }


    /**
     * Starts the chat directly when the IM controller is logged in. Otherwise it fetches IM
     * account info, fills in the app user's IM id if it is empty, logs in, and starts the chat
     * only if login succeeds. If the fetch or login fails, the only visible effect is the
     * dismissed progress dialog.
     */
    private static void startChatWithLoginCheck(Context context, Intent intent){

        if (MyApplication.getLiveController().isLoggedIn()) {
            context.startActivity(intent);
        } else {
            final ActivityProgressDialog progressDialog = new ActivityProgressDialog(context);
            progressDialog.show();

            new MiscServerApi(context, true).getImInfo((b, me) -> {
                progressDialog.dismiss();
                if (b && me != null) {
                    if(TextUtils.isEmpty(MyApplication.getUser().getImid())){
                        MyApplication.getUser().setImid(me.getId());
                    }

                    MyApplication.getLiveController().login(me, b1 -> {
                        if(b1){
                            context.startActivity(intent);
                        }
                    });
                }
            });
        }
    }

    /**
     * Refuses banned or blocked users with a toast. Otherwise it packs the user, one-to-one mode 0
     * and the optional course (extra param_target, which drives the live-card logic in onCreate)
     * into the intent.
     */
    public static void openChatForUser(Context context, UserProfile user, CourseInfo courseInfo){
        if (user.isBanned()) {
            Toast.makeText(context, R.string.tip_user_banned, Toast.LENGTH_SHORT).show();
            return;
        }
        if (user.isBlock()) {
            Toast.makeText(context, R.string.message_is_blocked_to_you, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("param_data", user);
        intent.putExtra("param_mode", 0);
        if(courseInfo != null){
            intent.putExtra("param_target", courseInfo);
        }
        startChatWithLoginCheck(context, intent);

    }
    public static void openChatById(Context context, String targetUid){
        openChatByIdWithTarget(context, targetUid, null);
    }
    /**
     * An empty id does nothing. A logged-out user gets a login prompt whose callback calls this
     * method again with the same arguments. A logged-in user has the profile loaded first, and a
     * null profile silently ends the flow.
     */
    public static void openChatByIdWithTarget(Context context, String targetUid, CourseInfo courseInfo){
        if(TextUtils.isEmpty(targetUid)){
            return;
        }
        if(!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showWithCallback(context, context1 -> {
                openChatByIdWithTarget(context1, targetUid, courseInfo);
            });
            return;
        }

        final ActivityProgressDialog progressDialog = new ActivityProgressDialog(context);
        progressDialog.show();
        MainActivity.loadUserProfile(context, targetUid, true, userProfile -> {
            progressDialog.dismiss();
            if (userProfile != null) {
                openChatForUser(context, userProfile, courseInfo);
            }
        });
    }

    /**
     * Group chats skip the ban and block checks that one-to-one chats run, and go straight to the
     * IM login check with mode 1.
     */
    public static void openGroupChat(Context context, GroupInfo groupInfo){
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("param_data", groupInfo);
        intent.putExtra("param_mode", 1);
        startChatWithLoginCheck(context, intent);
    }



    private void sendImageFile(String file) {
        if(TextUtils.isEmpty(file)){
            return;
        }
        if(file.startsWith("file://")){
            file = file.substring(7);
        }

        TripleAction<Boolean, Integer, V2TIMMessage> callback = this::onImageProgress;
        if(isGroupChat){
            imManager.sendGroupImageMessage(this, file, group.getImGroupId(), callback);
        } else{
            imManager.sendC2CImageMessage(this, file, targetUser.getImid(), callback);
        }
    }

    /**
     * Loads the group record from the server first; when no data comes back, the dialog closes and
     * nothing opens.
     */
    public static void openGroupChatById(Context context, String id){
        final ActivityProgressDialog progressDialog = new ActivityProgressDialog(context);
        progressDialog.show();

        MainActivity.getServerApi(context).getGroupDetail(id, (success, data) -> {
            progressDialog.dismiss();
            if (data != null) {
                openGroupChat(context, data);
            }
        });
    }




    /**
     * Both overrides only delegate to the default handler. Displayed messages come from the
     * event-bus subscriber onRecvNewMessage instead; this listener is just registered in onCreate
     * and removed in onDestroy.
     */
    private final V2TIMSimpleMsgListener c2cListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            super.onRecvC2CTextMessage(msgID, sender, text);
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the image picker launched from onStoragePermission; the picked
            // content URI is resolved to a file path before sending.
            case 1:
                if(data != null && data.getData() != null) {
                    String file = MediaUtils.getPath(this, data.getData());
                    sendImageFile(file);
                }
                break;

        }
    }

    /**
     * Each callback first compares the group id with the current group, because the listener can
     * report changes from any group.
     */
    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {

        @Override
        public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
            if(groupID.equals(group.getImGroupId()) && changeInfos != null){
                for(V2TIMGroupChangeInfo info : changeInfos){
                    // Only changes of the notification kind are handled; showGroupNotice then
                    // decides whether the text is new enough to show.
                    if(info.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION){
                        showGroupNotice(info.getValue());
                    }
                }
            }

        }

        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            appendJoinNotices(groupID, memberList);
        }

        @Override
        public void onMemberInvited(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            appendJoinNotices(groupID, memberList);
        }

        // Appends one notice row per joined member. The regex is greedy, so it matches from the
        // first double quote to the last one, and the +1/-1 offsets colour only the text between
        // them: in a formatted line such as "Amy" joined, only Amy is coloured. A line without two
        // quotes gets no colour.
        private void appendJoinNotices(String groupID, List<V2TIMGroupMemberInfo> memberList){
            if(groupID.equals(group.getImGroupId()) && memberList != null) {
                for (V2TIMGroupMemberInfo member : memberList) {
                    SpannableStringBuilder sp = new SpannableStringBuilder(StringUtils.replacePlaceholders(getString(R.string.group_some_are_joined), member.getNickName()));
                    Matcher m = Pattern.compile("\".*\"").matcher(sp);
                    if (m.find()) {
                        sp.setSpan(new ForegroundColorSpan(AppConstants.themeColorFour), m.start() + 1, m.end() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // The single-argument constructor gives kind 0, the plain notice layout; the
                    // adapter is told about just this insertion so existing rows are not rebound.
                    items.add(new ChatMessage(sp));
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }
        }
    };

    /**
     * Shared by view types 0 and 1, which differ only in layout; it shows the row's prepared text.
     */
    private static class NoticeViewHolder extends ItemListAdapter.BindingViewHolder<ChatMessage>{
        @BindView(R.id.tv_text) TextView tv_text;
        public NoticeViewHolder(View view, ItemListAdapter.ItemClickListener itemClickListener) {
            super(view, itemClickListener);
        }

        @Override
        public void bindItem(Context context, int position, ChatMessage data) {
            tv_text.setText(data.text);
        }
    }

    /**
     * Binds view types 2 and 3 (other people's and own messages), which share this holder but use
     * different layouts.
     */
    private static class MessageViewHolder extends ItemListAdapter.BindingViewHolder<ChatMessage>{
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_tag) TextView tv_tag;
        @BindView(R.id.tv_text) TextView tv_text;
        @BindView(R.id.iv_image) ImageView iv_image;
        @BindView(R.id.tv_read) TextView tv_read;


        /**
         * Size limits for inline images in pixels; their ratio imageAspectRatio is 240/160 = 1.5
         * at any density.
         */
        private static final int maxImageWidth = DensityUtil.dpToPx(240);
        private static final int maxImageHeight = DensityUtil.dpToPx(160);
        private static final float imageAspectRatio = maxImageWidth * 1.0f / maxImageHeight;


        /**
         * Clicks are forwarded to the adapter listener with index 1 for the avatar and 2 for the
         * image; onItemClick branches on those indexes.
         */
        public MessageViewHolder(View view, ItemListAdapter.ItemClickListener itemClickListener, int kind) {
            super(view, itemClickListener);

            if(itemClickListener != null) {
                iv_avatar.setOnClickListener(view1 -> onAvatarClick(itemClickListener, view1));
                iv_image.setOnClickListener(view1 -> onImageClick(itemClickListener, view1));

            }
        }

        private void onAvatarClick(ItemListAdapter.ItemClickListener itemClickListener, View view) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onImageClick(ItemListAdapter.ItemClickListener itemClickListener, View view) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        /**
         * Shows the image at list index 2 (getImageAt falls back to index 0 when the list is
         * shorter), using its URL or, before upload, the local path. When both the known width and
         * height fit the limits, the size is kept. Otherwise, with limits of 480x320 px, a
         * 1000x500 image (ratio 2 > 1.5) is bounded by width to 480x240, and a 600x900 image
         * (ratio 0.67) is bounded by height to 213x320.
         */
        private void bindImage(V2TIMImageElem imageElem){
            V2TIMImageElem.V2TIMImage image = getImageAt(imageElem, 2);
            // With no image or no usable source, the view is reset to the stub drawable instead of
            // keeping a recycled row's picture.
            if(image == null){
                onRecycled();
                return;
            }
            String url = image.getUrl();
            if(TextUtils.isEmpty(url)){
                url = imageElem.getPath();
            }
            if(TextUtils.isEmpty(url)){
                onRecycled();
                return;
            }
            if(image.getWidth() > 0 && image.getHeight() > 0){
                int w, h;
                if(image.getWidth() <= maxImageWidth && image.getHeight() <= maxImageHeight) {
                    w = image.getWidth();
                    h = image.getHeight();
                } else{
                    float ar = image.getWidth() * 1.0f / image.getHeight();
                    if(ar > imageAspectRatio) {
                        w = maxImageWidth;
                        h = (int) (w / ar);
                    } else{
                        h  = maxImageHeight;
                        w = (int) (ar * h);
                    }
                }
                iv_image.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            }
            // A leading slash marks a local file path, which gets the file scheme so the loader
            // treats it as a file and not a web URL.
            ImageLoader2.load(url.startsWith("/") ? "file://" + url : url, iv_image);
        }

        /**
         * A read message shows the finished label. An unread one shows its upload percentage while
         * it is strictly between 0 and 100. Any other case hides the label with INVISIBLE, which
         * keeps its space so the bubble layout does not shift.
         */
        void bindReadStatus(ChatMessage message){
            if(message.read){
                tv_read.setVisibility(View.VISIBLE);
                tv_read.setText(R.string.assess_finished);
            } else{
                if(message.progress > 0 && message.progress < 100){
                    tv_read.setVisibility(View.VISIBLE);
                    tv_read.setText(message.progress + "%");
                } else {
                    tv_read.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Called when a view is recycled and by bindImage when there is no image, so a stale
         * picture never stays in a reused row.
         */
        @Override
        public void onRecycled() {
            iv_image.setImageResource(R.drawable.ic_stub);
        }

        /**
         * Rebinds every part of the row: avatar with a default fallback, role tag, name, then text
         * or image depending on the element type, and finally the read or progress label.
         */
        @Override
        public void bindItem(Context context, int position, ChatMessage data) {
            V2TIMMessage message = data.message;




            if(!TextUtils.isEmpty(data.getAvatarUrl())){
                ImageLoader2.load(data.getAvatarUrl(), iv_avatar, R.drawable.default_avatar_female);
            } else{
                iv_avatar.setImageResource(R.drawable.default_avatar_female);
            }

            // Tag types are exclusive and checked in this order; any other value, including the
            // default 0, hides the tag.
            if(data.tagType == kImid){
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(R.string.translator);
                tv_tag.setBackgroundResource(R.drawable.bg_chat_translator_flag);
            } else if(data.tagType == kGroupLeader){
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(R.string.group_leader);
                tv_tag.setBackgroundResource(R.drawable.bg_chat_group_leader_flag);
            }else if(data.tagType == kTutor){
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(R.string.tutor);
                tv_tag.setBackgroundResource(R.drawable.bg_chat_tutor_flag);
            } else{
                tv_tag.setVisibility(View.GONE);
            }
            tv_name.setText(data.getDisplayName());


            if(message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT){
                tv_text.setVisibility(View.VISIBLE);
                tv_text.setText(message.getTextElem().getText());
            }else{
                tv_text.setVisibility(View.GONE);
            }

            if(message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE){
                iv_image.setVisibility(View.VISIBLE);
                bindImage(message.getImageElem());
            }else{
                iv_image.setVisibility(View.GONE);
            }
            bindReadStatus(data);
        }

        /**
         * Partial rebinds from addOrUpdateMessage and read receipts. "image" reloads the picture
         * once an upload completes, and "progress" refreshes only the status label. Only the first
         * payload is examined, and an empty payload list means a full bind.
         */
        @Override
        public void bindWithPayloads(Context context, int position, ChatMessage data, List<Object> payloads) {
            if(payloads.isEmpty()){
                bindItem(context, position, data);
                return;
            }
            if("image".equals(payloads.get(0))){
                bindImage(data.message.getImageElem());
                bindReadStatus(data);
            }
            if("progress".equals(payloads.get(0))){
                bindReadStatus(data);
            }

        }


    }


    /**
     * The view type is the row's kind: 0 is a time or plain notice, 1 is a tag-style notice, 3 is
     * the user's own message, and any other value (2) is someone else's message.
     */
    private static class MessageAdapter extends ItemListAdapter<ChatMessage>{
        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).kind;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == 0){
                return new NoticeViewHolder(inflater.inflate(R.layout.item_chat_notice, parent, false), itemClickListener);
            }
            if(viewType == 1){
                return new NoticeViewHolder(inflater.inflate(R.layout.item_chat_tag_notice, parent, false), itemClickListener);
            }
            int layId = R.layout.item_chat_other;
            if(viewType == 3){
                layId = R.layout.item_chat_mine;
            }


            return new MessageViewHolder(inflater.inflate(layId, parent, false), itemClickListener, viewType);
        }
    }

    /**
     * Display rows in screen order. Besides messages it holds time rows and notice rows, so its
     * indexes do not match the messages list.
     */
    private final ArrayList<ChatMessage> items = new ArrayList<>();

    /**
     * Raw messages in chronological order. Only their first and last timestamps are read, to
     * decide whether a new time row is needed at the top or bottom.
     */
    private final ArrayList<V2TIMMessage> messages = new ArrayList<>();

    /**
     * A single row type for the list: it has either text (time or notice rows, kinds 0 and 1) or
     * message (kinds 2 and 3). user is set only for message rows built by buildChatMessage.
     */
    private static class ChatMessage{
        V2TIMMessage message;
        UserProfile user;

        CharSequence text;
        int kind;
        int progress;
        boolean read;
        int tagType;

        /**
         * Prefers the attached profile. In group chats targetUser is null, so the sender face URL
         * carried on the message is used instead.
         */
        String getAvatarUrl(){
            if(user != null){
                return user.getAvatar();
            } else if(message != null){
                return message.getFaceUrl();
            }
            return null;
        }

        String getDisplayName(){
            if(user != null){
                return user.getName();
            } else if(message != null){
                return message.getNickName();
            }
            return null;
        }

        ChatMessage(CharSequence text) {
            this(text, false);
        }
        ChatMessage(CharSequence text, boolean isNotice) {
            this.text = text;
            this.kind = isNotice ? 1 : 0;
        }

        ChatMessage(V2TIMMessage message, boolean isMine){
            this.message = message;
            this.kind = isMine ? 3 : 2;
        }
    }


    /**
     * Only message rows have clickable parts, so message is non-null for indexes 1 and 2. Index 1
     * opens the sender's profile, with the flag true only in one-to-one chats. Index 2 opens the
     * image at list index 0 in the viewer.
     */
    private void onItemClick(View view, int position, int index, Object[] payloads) {
        V2TIMMessage message = items.get(position).message;
        if(index == 1){
            UserInfoActivity.startById(this, message.getSender(), !isGroupChat);
            AnalyticsUtil.logEventWithPairs("social_info", "from", "chat");
        } else if(index == 2){//image
            openImageViewer(getImageUrl(message.getImageElem(), 0));
        }
    }

    /**
     * Anchor for the next history request: the last element of the most recently loaded page, or
     * null before any page.
     */
    private V2TIMMessage oldestMessage;

    /**
     * Every progress report updates the matching row. A value above 100 also reports the sent
     * image to the server with type 1, its URL and the message sequence, passing whichever of peer
     * number or group id applies.
     */
    private void onImageProgress(Boolean b, Integer progress, V2TIMMessage message) {
        if(b && message != null){
            addOrUpdateMessage(message, progress);
            if(progress > 100){//upload completed
                serverApi.sendGroupMessage(targetUser == null ? null : String.valueOf(targetUser.getNum()), group == null? null : group.getId(), 1, getImageUrl(message.getImageElem(), 0), message.getSeq(), null);
            }
        }
    }

    /**
     * Opens the system image picker with request code 1; any exception from launching it is
     * ignored, so the tap simply does nothing.
     */
    private void onStoragePermission(Boolean granted) {
        if(granted){
            try {
                startActivityForResult(IntentUtil.pickImageIntent(), 1);
            } catch (Exception e){
            }
        }
    }

    /**
     * backImage is the view that clickSend checks and disables; re-enabling it here ends the send
     * cooldown.
     */
    private void enableSendButton(){
        binding.backImage.setEnabled(true);
    }

    /**
     * The cooldown ends two seconds after any result, success or not. On success the message is
     * appended, and the input is cleared, which through the text watcher also clears backImage's
     * selected state. The text is then reported to the server with type 0.
     */
    private void onTextSent(String text, Boolean b, V2TIMMessage message) {
        handler.postDelayed(this::enableSendButton, 2000);
        if(b){
            addOrUpdateMessage(message, 0);
            binding.searchInput.setText("");

            DensityUtil.hideKeyboard(binding.searchInput);
            serverApi.sendGroupMessage(targetUser == null ? null : String.valueOf(targetUser.getNum()), group == null? null : group.getId(), 0, text, message.getSeq(), null);
        }
    }

    /**
     * Runs whatever the send result is: it deletes the card message through the message manager,
     * clears the pending flag and stores the send time under from_live_ plus the course id.
     * onCreate compares that time against a five-minute window.
     */
    private void onLiveCardSent(CourseInfo courseInfo, Boolean b, V2TIMMessage message) {
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(message), null);
        liveCardPending = false;
        PrefsUtil.putLong(this, "from_live_" + courseInfo.getCourseId(), System.currentTimeMillis());
    }



    /**
     * Looks in only the last 20 rows for the same message ID, since progress updates concern
     * recent sends. A match updates progress capped at 100. A new message gets a time row first
     * when it is more than 300 seconds from the previous raw message: last at 1000 and new at 1400
     * gives a gap of 400, so a time row is added. The list is then fully refreshed and scrolled to
     * the bottom.
     */
    private void addOrUpdateMessage(V2TIMMessage message, int progress) {
        for(int i = Math.max(0, items.size() - 20); i < items.size(); i++){
            if(items.get(i).message != null && message.getMsgID().equals(items.get(i).message.getMsgID())){
                // Only the final report, above 100, needs the image reloaded from its uploaded
                // URL; earlier reports just move the percentage.
                boolean update = progress > 100;
                items.get(i).progress = Math.min(progress, 100);
                adapter.notifyItemChanged(i, update ? "image" : "progress");
                return;
            }
        }

        String time = ConversationListFragment.formatTime(message.getTimestamp() * 1000, true);
        V2TIMMessage last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        messages.add(message);
        if(last == null || Math.abs(message.getTimestamp() - last.getTimestamp()) > 300){
            //最后一条消息与上次消息间隔5分钟以上
            items.add(new ChatMessage(time));
        }
        items.add(buildChatMessage(message));
        adapter.notifyDataSetChanged();
        scrollToBottomLater();

    }

    private boolean hasMoreHistory = true;
    /**
     * Inserts each message of a page at the front, so a page ordered newest first ends up in
     * chronological order, and its last element becomes the anchor for the next page.
     * onHistoryLoaded only passes non-empty pages here.
     */
    private void prependHistory(List<V2TIMMessage> list) {
        // Captured before inserting, so only the first page jumps to the bottom; later pages keep
        // the position the user scrolled to.
        boolean isEmpty = items.isEmpty();

        // A page shorter than the requested 20 means the start of history was reached, so
        // pull-to-refresh is turned off.
        hasMoreHistory = list.size() >= 20;
        if(!hasMoreHistory){
            binding.refreshLayout.setEnabled(false);
        }
        oldestMessage = list.get(list.size() - 1);
        for (V2TIMMessage message : list) {
            // Element types that cannot be shown are skipped and also left out of messages, so
            // they never affect time-row decisions.
            if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                    && message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
                    && message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                    ) {
                continue;
            }

            //消息时间戳与上一条消息大于300秒显示时间
            String time = ConversationListFragment.formatTime(message.getTimestamp() * 1000, true);
            // The row at the top is the time row of the current oldest message. When the older
            // message is more than 300 seconds away, it gets its own message row and time row
            // above. Otherwise it goes at index 1 under that time row, whose text is moved back to
            // the older time: a top message at 2000 and an older one at 1900 share one row
            // relabelled with 1900.
            V2TIMMessage last = messages.isEmpty() ? null : messages.get(0);
            messages.add(0, message);
            if(last == null || Math.abs(message.getTimestamp() - last.getTimestamp()) > 300){
                //最后一条消息与上次消息间隔5分钟以上
                items.add(0, buildChatMessage(message));
                items.add(0, new ChatMessage(time));
            } else{
                items.add(1, buildChatMessage(message));
                items.get(0).text = time;
            }
        }
        adapter.notifyDataSetChanged();
        if(isEmpty){
            scrollToBottomLater();
        }
    }

    /**
     * In one-to-one chats, a custom message whose JSON type is from_live becomes a tag notice
     * naming the peer and the live course; unparsable data falls through to a normal row. Any
     * other message becomes kind 3 when the app user sent it, or kind 2 otherwise.
     */
    private ChatMessage buildChatMessage(V2TIMMessage message) {
        if(!isGroupChat && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM){
            try {
                String dataStr = new String(message.getCustomElem().getData());
                JsonObject o = new Gson().fromJson(dataStr, JsonObject.class);
                if(o.has("type") && "from_live".equals(o.get("type").getAsString())){
                    String name = o.get("liveName").getAsString();
                    String text = StringUtils.replacePlaceholders(getString(R.string.conversation_some_from_some_live), targetUser.getName(), name);
                    return new ChatMessage(text, true);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        boolean isMine = MyApplication.getUser().getImid().equals(message.getSender());
        ChatMessage chatMessage = new ChatMessage(message, isMine);
        chatMessage.user = isMine ? MyApplication.getUser() : targetUser;
        // Read status applies only to one-to-one chats: incoming rows always count as read, and
        // own rows count as read once their timestamp is at or before the peer's receipt time.
        chatMessage.read = !isGroupChat && (chatMessage.kind == 2 || chatMessage.message.getTimestamp() <= readTimestamp);
        if(isGroupChat) {
            // The owner tag takes priority over membership of the loaded member list.
            if(ownerId.equals(message.getSender())) {
                chatMessage.tagType = kGroupLeader;
            } else if(memberIds.contains(message.getSender())) {
                chatMessage.tagType = kTutor;
            }
        } else{
            if(message.getSender().equals(AppConstants.csim)){
                chatMessage.tagType = kImid;
            }
        }
        return chatMessage;
    }



    /**
     * Returns null for a missing element or empty list; an out-of-range index falls back to the
     * first image rather than failing.
     */
    private static V2TIMImageElem.V2TIMImage getImageAt(V2TIMImageElem imageElem, int type){
        if(imageElem == null){
            return null;
        }
        List<V2TIMImageElem.V2TIMImage> imageList = imageElem.getImageList();
        if(imageList != null && !imageList.isEmpty()){
            int index = type;
            if(index < 0 || index >= imageList.size()){
                index = 0;
            }
            return imageList.get(index);
        }

        return null;
    }

    /**
     * Same fallback as bindImage: the URL, else the element's local path, with the file scheme
     * added to absolute paths.
     */
    private static String getImageUrl(V2TIMImageElem imageElem, int type){
        V2TIMImageElem.V2TIMImage image = getImageAt(imageElem, type);
        if(image == null){
            return null;
        }
        String url = image.getUrl();
        if(TextUtils.isEmpty(url)){
            url = imageElem.getPath();
        }
        return url.startsWith("/") ? "file://" + url : url;
    }

    /**
     * Tag markers compared in bindItem; 0 (no tag) is the default for rows that match none of
     * them.
     */
    private static final int kImid = -1;
    private static final int kGroupLeader = 400;
    private static final int kTutor = 300;

    /**
     * A failed request leaves hasMoreHistory as it was, so a later pull can retry. A successful
     * empty page stops further requests, although pull-to-refresh stays enabled.
     */
    private void onHistoryLoaded(Boolean b, List data) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        if(b && data != null && !data.isEmpty()){
            prependHistory(data);
        } else if(b){
            hasMoreHistory = false;
        }
    }

    /**
     * Collects user IDs from the one member page requested in onGroupInfoLoaded; these drive the
     * tutor tag on messages built afterwards.
     */
    private void onMembersLoaded(Boolean b, V2TIMGroupMemberInfoResult list) {
        if(b && list != null){
            for(V2TIMGroupMemberFullInfo info : list.getMemberInfoList()){
                memberIds.add(info.getUserID());
            }
        }
    }

    private void openGroupSetting(View view) {
        GroupSettingActivity.start(view.getContext(), group.getId());
    }

    /**
     * Stores an MD5 of each notice text per group in prefs, so the same notice is shown only once
     * across visits and a changed notice shows again. An empty notice is recorded but adds no row.
     */
    private void showGroupNotice(String notice){
        String key = "group_notice_" + group.getImGroupId();
        String sign = StringUtils.md5LowerCase(notice);
        if(!sign.equals(PrefsUtil.getString(this, key))){
            if(!TextUtils.isEmpty(notice)){
                SpannableStringBuilder sp = new SpannableStringBuilder(getString(R.string.group_notice));
                // Enlarges only the heading; the notice body is appended after a newline at normal
                // size.
                sp.setSpan(new RelativeSizeSpan(1.13f), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append('\n').append(notice);
                items.add(new ChatMessage(sp, true));
                adapter.notifyItemInserted(items.size() - 1);
                scrollToBottomLater();
            }

            PrefsUtil.putString(this, key, sign);
        }
    }

    /**
     * Closes the screen when the group info is missing or the role is 0. Otherwise it sets up
     * tags, title and settings entry, marks the group read, which broadcasts a social update
     * event, listens for group changes, loads history and shows the current notice.
     */
    private void onGroupInfoLoaded(V2TIMGroupInfo data) {
        if(data == null || data.getRole() == 0){
            finish();
            return;
        }

        ownerId = group.getOwner();
        imManager.getGroupMemberList2(group.getImGroupId(), 2, 0L, this::onMembersLoaded);

        binding.topBar.setCenterText(data.getGroupName());
        binding.topBar.getDefaultRightView().setImageResource(R.drawable.icon_setting);
        binding.topBar.getDefaultRightView().setOnClickListener(this::openGroupSetting);
        imManager.markGroupMessageAsRead(data.getGroupID(), b -> EventBus.getDefault().post("event_social_update"));
        imManager.setGroupListener2(groupListener);
        loadHistory();
        showGroupNotice(data.getNotification());
    }

    /**
     * Wires the list, refresh and input controls. It must run before any message arrives, since
     * every append goes through the adapter created here.
     */
    private void initViews() {
        binding.refreshLayout.setOnRefreshListener(this::loadHistory);
        binding.listView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        // The container's height is the cap for the list; the second listener reapplies the cap
        // whenever the list's own layout changes.
        binding.refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::updateListHeight);
        binding.listView.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustListHeight);
        adapter = new MessageAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.listView.setAdapter(adapter);
        adapter.setItems(items);
        binding.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only upward scrolls matter: when one of the first three rows becomes visible,
                // the next page is requested early; the loading flag stops repeated calls while
                // one is in flight.
                if(dy < 0){
                    int p = layoutManager.findFirstVisibleItemPosition();
                    if(p >= 0 && p < 3 && hasMoreHistory){
                        loadHistory();
                    }

                }
            }
        });

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The selected state records whether the input has non-blank text; clickSend
                // ignores taps while it is false.
                binding.backImage.setSelected(!TextUtils.isEmpty(charSequence.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnViewClick(R.id.icon_image)
    private void clickImage(){
        // From Android 13 (TIRAMISU) image access uses the media images permission; older versions
        // use external storage read.
        PermissionUtils.requestStoragePermissions(this, this::onStoragePermission, new int[]{R.string.need_sdcard_permission, R.string.select_image}, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * Ignores taps without text and disables the control until onTextSent re-enables it. In a
     * one-to-one chat with a pending card, the course card is sent as a custom message and the
     * text is sent straight after, without waiting for the card's result.
     */
    @OnViewClick(R.id.icon_view_2)
    private void clickSend(){
        if(!binding.backImage.isSelected()){
            return;
        }
        binding.backImage.setEnabled(false);

        String text = binding.searchInput.getText().toString().trim();
        PairAction<Boolean, V2TIMMessage> callback = (b, e) -> onTextSent(text, b, e);
        if(isGroupChat){
            imManager.sendGroupTextMessage2(this, group.getImGroupId(), text, false, callback);
        } else{

            if(liveCardPending){
                CourseInfo courseInfo = (CourseInfo) getIntent().getSerializableExtra("param_target");

                JsonObject json = new JsonObject();
                json.addProperty("type", "from_live");
                json.addProperty("liveId", String.valueOf(courseInfo.getCourseId()));
                // Uses the course's Chinese name when present, otherwise its default value, via
                // nullToDefault.
                json.addProperty("liveName", String.valueOf(StringUtils.nullToDefault(courseInfo.getNameMulti().getZh(), courseInfo.getNameMulti().getValue())));
                imManager.sendC2CCustomMessage2(this, json.toString(), targetUser.getImid(), (b, message) -> onLiveCardSent(courseInfo, b, message));
            }
            imManager.sendC2CTextMessage(this, text, targetUser.getImid(), callback);
        }
    }

    /**
     * Skips layouts where the container still has zero height, so maxListHeight only takes
     * measured values.
     */
    private void updateListHeight(){
        if(binding.refreshLayout.getHeight() > 0){
            maxListHeight = binding.refreshLayout.getHeight();
            adjustListHeight();
        }
    }

    @Subscriber
    private void onEvent(String event){
        // A block event from elsewhere in the app closes the chat at once.
        if("event_social_block".equals(event)){
            finish();
        }
    }

    /**
     * Handles receipts only for the current peer. It stores the new read time in prefs under the
     * per-peer key, recomputes the read flag of every message row, and sends a progress payload
     * only to rows whose flag changed.
     */
    @Subscriber(tag = "event_tim_onRecvC2CReadReceipt")
    private void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receipts){
        if(isGroupChat){
            return;
        }
        for(V2TIMMessageReceipt r : receipts){
            if(targetUser.getImid().equals(r.getUserID())){
                readTimestamp = r.getTimestamp();
                PrefsUtil.putLong(this, readTimestampKey, readTimestamp);
                for(int i = 0; i < items.size(); i++){
                    ChatMessage c = items.get(i);
                    if(c.message != null){
                        boolean read = c.kind == 2 || c.message.getTimestamp() <= readTimestamp;
                        if(c.read != read){
                            c.read = read;
                            adapter.notifyItemChanged(i, "progress");
                        }
                    }
                }
            }
        }

    }

    @Subscriber(tag = "event_tim_onRecvNewMessage")
    private void onRecvNewMessage(V2TIMMessage message){
        // Only text, image and custom messages are shown; other element types are dropped before
        // any routing.
        if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
                && message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
                && message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                ) {
            return;
        }
        // Group chats drop custom messages and keep those addressed to this group. One-to-one
        // chats keep messages from the peer that carry no group id, so group messages from the
        // same user stay out. Each kept message is marked read at once because it is on screen.
        if(isGroupChat){
            if(message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM){
                return;
            }
            if(group.getImGroupId().equals(message.getGroupID())){
                addOrUpdateMessage(message, 0);
                imManager.markGroupMessageAsRead(group.getImGroupId(), null);
            }
        } else{
            if(message.getSender().equals(targetUser.getImid()) && message.getGroupID() == null){
                addOrUpdateMessage(message, 0);
                imManager.markC2CMessageAsRead2(targetUser.getImid(), null);
            }
        }
    }

    /**
     * Views come first because later steps append rows through the adapter. The mode extra decides
     * whether param_data is a group or a user. A one-to-one chat loads its stored read time before
     * history so rows get the right read flags. A course extra shows the intro panel and may arm
     * the live card. serverApi is created last, and only send callbacks use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        imManager = MyApplication.getLiveController();
        imManager.addSimpleMsgListener2(c2cListener);
        isGroupChat = getIntent().getIntExtra("param_mode", 0) == 1;
        if(isGroupChat){
            group = (GroupInfo) getIntent().getSerializableExtra("param_data");
            imManager.getGroupInfo2(group.getImGroupId(), this::onGroupInfoLoaded);
        } else{
            targetUser = (UserProfile) getIntent().getSerializableExtra("param_data");
            readTimestampKey += targetUser.getImid();
            readTimestamp = PrefsUtil.getLong(this, readTimestampKey, 0);
            imManager.markC2CMessageAsRead2(targetUser.getImid(), b -> EventBus.getDefault().post("event_social_update"));
            binding.topBar.setCenterText(targetUser.getRegionFlag() + targetUser.getName());
            UserInfoActivity.showMoreMenu(targetUser, binding.topBar, binding.spacer, "chat");

            loadHistory();

            if(getIntent().hasExtra("param_target")){
                CourseInfo courseInfo = (CourseInfo) getIntent().getSerializableExtra("param_target");
                long lastTime = PrefsUtil.getLong(this, "from_live_" + courseInfo.getCourseId(), 0);
                // A card is armed only when none was sent for this course in the last 300000 ms
                // (five minutes).
                if(System.currentTimeMillis() - lastTime > 5 * 60 * 1000){
                    liveCardPending = true;
                }
                binding.contentLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(courseInfo.getLecturerAvatar())){
                    ImageLoader2.load(courseInfo.getLecturerAvatar(), binding.avatarImage);
                }
                binding.tipText.setText(StringUtils.replacePlaceholders(getString(R.string.start_chat_tips), courseInfo.getLecturer()));
                if(!TextUtils.isEmpty(courseInfo.getRemark())){
                    binding.hintText.setText(courseInfo.getRemark());
                }

                binding.emptyText.setOnClickListener(this::onBackClick);
            }
        }
        serverApi = new MiscServerApi(this);
    }

    /**
     * Unregisters both IM listeners and drops any pending send-button re-enable, so no callback
     * touches the finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imManager.removeSimpleMsgListener2(c2cListener);
        imManager.setGroupListener2(null);
        handler.removeCallbacksAndMessages(null);
    }
}
