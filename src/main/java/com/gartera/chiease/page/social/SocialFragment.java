/*
 * Shows the social tab: a header card with the newest notice, the message-center unread dot and a
 * customer-service preview, above a list that merges the server's group list with Tencent IM
 * conversations. onActivityCreated sets up the IM manager and the customer-service SDK and fires
 * the notice requests. For a logged-in user it also loads the profile and groups, and a reset
 * conversation load follows once the groups arrive. Each page of conversations is merged into
 * `conversations`, sorted, then flattened into `items`, where Integer markers stand for the toggle
 * row (1) and the empty view (2). EventBus events patch groups, users and deletions in place.
 */
package com.gartera.chiease.page.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ItemListAdapter.BindingViewHolder;
import com.common.lib.widget.ItemListAdapter.ItemClickListener;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiConfig;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.FrameItemBinding;
import com.gartera.chiease.binding.ListItemMenuBinding;
import com.gartera.chiease.binding.ProfileCardBinding;
import com.gartera.chiease.binding.UserInfoBinding;
import com.gartera.chiease.model.GroupInfo;
import com.gartera.chiease.model.Message2;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.live.IMManager;
import com.gartera.chiease.page.mine.MessageCenterActivity;
import com.gartera.chiease.page.mine.MessageDetailActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.MessageDialog;
import app.res.image.loader.ImageLoader2;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * All fields are touched only from lifecycle methods, UI callbacks and subscriber methods. `items`
 * is the adapter's list and is rebuilt from `conversations` after every change.
 */
@SuppressLint("NotifyDataSetChanged")
public class SocialFragment extends BaseFragment {
    /**
     * Created in onCreateView; it hosts recyclerView and drives refreshAll on a pull-down.
     */
    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    /**
     * Header card inflated once in initViews; the notice, unread, service and friend-list widgets
     * all live here.
     */
    private UserInfoBinding headerBinding;
    /**
     * A single inflated view that every EmptyHolder uses as its root. Its texts are set directly
     * wherever the empty marker 2 is put into items.
     */
    private ListItemMenuBinding emptyBinding;

    /**
     * Assigned in onActivityCreated. It must be set before any call to fetchConversations, which
     * checks its login state.
     */
    private IMManager imManager;
    private ConversationAdapter adapter;
    private UserApi socialApi;
    /**
     * The newest notice seen so far, chosen by updateNotice. It stays null until one arrives, and
     * onNoticeClick ignores taps until then.
     */
    private Message2 latestNotice;

    /**
     * Set on every successful profile load. While true, fetchConversations shows only the empty
     * view and handleConversations drops all updates.
     */
    private boolean isBanned;
    /**
     * Read by the scroll listener. onConversationsLoaded clears it and restores it 300 ms later
     * from the page result.
     */
    private boolean hasMore;
    private boolean isLoading;
    /**
     * Generation counter. Each request captures the value after incrementing it, and a callback
     * whose captured value no longer matches is dropped.
     */
    private int loadSeq;
    /**
     * Paging cursor returned by the last page. A reset ignores it and starts from 0.
     */
    private long nextSeq;
    /**
     * Whether every group is listed or only the first two. It is set on a non-sort reset and
     * flipped by the toggle row.
     */
    private boolean showAllGroups;
    /**
     * Groups from the server's group list, replaced by each onGroupsLoaded. `groupIds` holds their
     * IM group ids in the same order and serves as the filter for group conversations.
     */
    private final ArrayList<GroupInfo> groups = new ArrayList<>();
    protected final ArrayList<String> groupIds = new ArrayList<>();
    /**
     * Flattened adapter rows: ConversationItem objects plus Integer markers, 1 for the group
     * toggle row and 2 for the empty view.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    /**
     * Merged, sorted conversation items. After a reset it starts with one placeholder per server
     * group, so groups appear even with no IM conversation.
     */
    private final ArrayList<ConversationItem> conversations = new ArrayList<>();
    /**
     * Index in items of the toggle row, or -1 when there are no groups. onItemClick compares the
     * clicked index against it.
     */
    private int toggleIndex = -1;

    private void openFriendList(@NonNull View v) {
        startActivity(new Intent(v.getContext(), FriendActivity.class));
    }

    /**
     * Runs 300 ms after a page arrives. It re-enables paging only if the SDK reports more
     * conversations.
     */
    private void updateHasMore(V2TIMConversationResult o) {
        hasMore = !o.isFinished();
    }

    /**
     * Callback for a conversation page. On failure only isLoading is cleared and the list stays as
     * it was. On a reset, conversations is reseeded with a placeholder per group before the page
     * is merged.
     */
    private void onConversationsLoaded(boolean reset, boolean sort, Boolean ok, V2TIMConversationResult msg) {
        isLoading = false;
        if (ok) {
            if (reset) {
                items.clear();
                conversations.clear();
                for (GroupInfo g : groups) {
                    conversations.add(new ConversationItem(g));
                }
                // A plain reset decides the initial collapse: 2 groups gives showAllGroups true, 3
                // gives false, so only two show. A sort reset (event_social_update) keeps the
                // user's toggle choice.
                if (!sort) {
                    showAllGroups = groups.size() <= 2;
                }
            }
            // Paging stays off until the delayed update, so during those 300 ms the scroll
            // listener's onLoadMore requests nothing.
            hasMore = false;
            recyclerView.postDelayed(() -> updateHasMore(msg), 300);
            nextSeq = msg.getNextSeq();
            handleConversations(msg.getConversationList());
        }
    }

    private void reloadConversations() {
        loadConversations(true);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Both notice callbacks request page 1 of size 1, so only the first element is used.
     * updateNotice keeps whichever of the two results is newer, whatever order they arrive in.
     */
    private void onNoticeLoaded(Boolean aBoolean, List messages) {
        if (aBoolean && messages != null && !messages.isEmpty()) {
            updateNotice((Message2) messages.get(0));
        }
    }

    private void onNoticeListLoaded(Boolean aBoolean, List messages) {
        if (aBoolean && messages != null && !messages.isEmpty()) {
            updateNotice((Message2) messages.get(0));
        }
    }

    /**
     * Shows the header's unread indicator when the message center reports at least one unread
     * message; a failed request leaves it as it is.
     */
    private void onUnreadCountLoaded(Boolean aBoolean, Integer integer) {
        if (aBoolean && integer != null) {
            headerBinding.emailText.setVisibility(integer > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Copies the IM id and number onto the global user. handleConversations later compares each
     * conversation against this IM id to skip the user's own conversation.
     */
    private void onUserProfileLoaded(Boolean ok, UserProfile msg) {
        if (ok && msg != null) {
            MyApplication.getUser().setImid(msg.getImid());
            MyApplication.getUser().setNum(msg.getNum());
            // Assigns and tests at once, so a later profile without a ban clears the flag again.
            if (isBanned = msg.isBanned()) {
                headerBinding.nameText.setVisibility(View.GONE);
                emptyBinding.icon.setImageResource(R.drawable.icon_8562153107c1);
                String text = getString(R.string.str_30291);
                text += "\n" + getString(R.string.str_30292);
                // The ban end time is a millisecond value passed to Date and formatted as medium
                // date and time in the app's current language locale.
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, AppLanguage.current().getLocale());
                text += " " + df.format(new Date(msg.getUserSocial().getBanTimeEd()));
                emptyBinding.descText.setText(text);
                emptyBinding.titleText.setText(R.string.str_30289);
                // Replaces whatever list was shown with only the empty view, which now carries the
                // ban message.
                items.clear();
                items.add(2);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Groups are cleared even when the request fails, which leaves no groups and no group filter.
     * The callback r runs in every case, so a reload still follows.
     */
    private void onGroupsLoaded(Runnable r, Boolean b, List list) {
        groups.clear();
        groupIds.clear();
        if (b && list != null && !list.isEmpty()) {
            groups.addAll(list);
            for (GroupInfo group : groups) {
                groupIds.add(group.getImGroupId());
            }
        }
        if (r != null) r.run();
    }

    private void reloadAfterLogin() {
        loadConversations(true);
    }

    private void loadConversations(boolean reset) {
        fetchConversations(reset, false);
    }

    /**
     * Either reloads from the first page (reset) or appends the next page. `sort` only changes how
     * onConversationsLoaded treats showAllGroups.
     */
    private void fetchConversations(boolean reset, boolean sort) {
        if (isBanned) {
            items.clear();
            items.add(2);
            adapter.notifyDataSetChanged();
            return;
        }
        // A reset always runs and supersedes any page request still in flight.
        if ((isLoading && !reset) || !imManager.isLoggedIn()) {
            return;
        }
        isLoading = true;
        // Example: a page request takes seq 4, then a reset takes seq 5 before the page returns.
        // The page callback sees 4 != 5 and is ignored, so stale data cannot overwrite the reset.
        final int seq = ++loadSeq;
        imManager.getConversationList2(reset ? 0 : nextSeq, (b, o) -> {
            if (seq == loadSeq) {
                onConversationsLoaded(reset, sort, b, o);
            }
        });
    }

    /**
     * Pull-to-refresh handler. It re-fetches the notices, the profile and groups (followed by a
     * conversation reset) and the service card. The spinner is stopped after a fixed 1.5 s,
     * whether or not the requests have finished.
     */
    private void refreshAll() {
        bindApiCallbacks();
        loadUserProfile(this::reloadConversations);
        refreshServiceCard();
        refreshLayout.postDelayed(this::stopRefreshing, 1500);
    }

    private void bindApiCallbacks() {
        // 通知信息
        socialApi.getNotices(1, 1, this::onNoticeLoaded);
        // 消息中心
        socialApi.getMessages(1, 1, this::onNoticeListLoaded);
        // 未读消息数量
        socialApi.getUnreadCount(this::onUnreadCountLoaded);
    }

    /**
     * Starts two independent server requests. The runnable is chained only to the group list, so a
     * conversation reload always runs with groupIds filled, while the profile may land before or
     * after it.
     */
    private void loadUserProfile(Runnable runnable) {
        //拉取个人用户信息
        MainActivity.getServerApi(getContext()).getSocialDetail(this::onUserProfileLoaded);
        MainActivity.getServerApi(getContext()).getGroupList((b, o) -> onGroupsLoaded(runnable, b, o));
    }

    /**
     * Static entry point that opens the customer-service chat. The partner id is the app user id
     * and the remark is the language code. Nickname, login name, email and avatar are added only
     * for a logged-in user.
     */
    public static void openCustomerService(Context context) {
        UserProfile userProfile = MyApplication.getUser();
        Information info = new Information();
        // 商户标识key
        info.setApp_key(ApiConfig.getAppKey());
        // 商户用户唯一标识
        info.setPartnerid(userProfile.getUserId());
        // 会话标签
        info.setRemark(AppLanguage.current().getCode());
        if (MyApplication.isLoggedIn()) {
            // 用户昵称
            info.setUser_nick((ApiConfig.getEnvIndex() == 0 ? "" : "【测试】") + userProfile.getName());
            // 用户姓名
            info.setUser_name(userProfile.getLoginName());
            // 用户邮箱
            info.setUser_emails(userProfile.getEmail());
            //客户头像
            info.setFace(userProfile.getAvatar());
        }

        ZCSobotApi.openZCChat(context, info);
    }

    /**
     * Fills the header's service card from state kept by the host MainActivity, which must be the
     * activity this fragment is attached to. Agent avatar and name are cached in prefs under
     * "sobot_avatar" and "sobot_name", so later calls without a current service message still show
     * them.
     */
    private void refreshServiceCard() {
        if (getActivity() != null && headerBinding != null) {
            String lastMessageContent;
            String imageUrl = null;
            String agentName = null;
            MainActivity mainActivity = (MainActivity) getActivity();
            headerBinding.emailText.setVisibility(mainActivity.unreadCount > 0 ? View.VISIBLE : View.GONE);
            if (mainActivity.sobotUnreadCount > 0) {
                headerBinding.genderText.setVisibility(View.VISIBLE);
                headerBinding.genderText.setText(String.valueOf(mainActivity.sobotUnreadCount));
            } else {
                headerBinding.genderText.setVisibility(View.GONE);
            }
            if (mainActivity.sobotMessage != null) {
                // Chooses between the message's two avatar fields through emptyToDefault and
                // stores a non-empty result for later calls.
                imageUrl = com.common.lib.util.StringUtils.emptyToDefault(mainActivity.sobotMessage.getAface(), mainActivity.sobotMessage.getFace());
                if (!TextUtils.isEmpty(imageUrl)) {
                    PrefsUtil.putString(getContext(), "sobot_avatar", imageUrl);
                }
                agentName = com.common.lib.util.StringUtils.emptyToDefault(mainActivity.sobotMessage.getAname(), mainActivity.sobotMessage.getName());
                if (!TextUtils.isEmpty(agentName)) {
                    PrefsUtil.putString(getContext(), "sobot_name", agentName);
                }
                // The activity's own last-message text is offered first. When there is no service
                // message, the SDK's stored last message fills the other slot of emptyToDefault.
                lastMessageContent = com.common.lib.util.StringUtils.emptyToDefault(mainActivity.lastMessageContent, mainActivity.sobotMessage.getContent());
                headerBinding.companyText.setText(mainActivity.sobotMessage.getServiceOutTime());
            } else {
                lastMessageContent = com.common.lib.util.StringUtils.emptyToDefault(mainActivity.lastMessageContent, ZCSobotApi.getLastMessage(mainActivity));
            }
            // An empty text, a text starting with "{" or the rich-text placeholder string is
            // replaced by a fixed welcome line.
            if (TextUtils.isEmpty(lastMessageContent) || lastMessageContent.startsWith("{") || "富文本".equals(lastMessageContent)) {
                lastMessageContent = "Dear user, welcome to join the CHIease Chinese learning.";
            }
            headerBinding.addressText.setText(lastMessageContent);
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = PrefsUtil.getString(getContext(), "sobot_avatar");
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader2.load(imageUrl, headerBinding.avatarImage, R.drawable.uxin_default_header_icon_circle);
            }
            if (TextUtils.isEmpty(agentName)) {
                agentName = PrefsUtil.getString(getContext(), "sobot_name");
            }
            // Example: an agent name "Amy" gives the title resource followed by "(Amy)"; with no
            // name the title is shown alone.
            String nameSuffix = !TextUtils.isEmpty(agentName) ? "(" + agentName + ")" : "";
            headerBinding.remarkText.setText(getString(R.string.home_text_264) + nameSuffix);
        }
        // Runs even when the header is not ready. If the IM controller reports the user as kicked
        // offline, it shows a dialog whose confirm starts a background user fetch.
        if (MyApplication.isLoggedIn() && MyApplication.getLiveController().isKickedOffline()) {
            new MessageDialog(getContext()).setMessageRes(R.string.error_14290).setButtonListener(new MessageDialog.ButtonCallback() {
                @Override
                public void onConfirm() {
                    BackgroundTasks.runTask(SocialFragment.this.getContext(), new BackgroundTasks.FetchUserTask());
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * Flattens conversations into items. It expects all groups at the head of conversations, which
     * sortAndRebuild ensures, and at least one item per group, which a reset's placeholders
     * ensure. Example with 5 groups collapsed: toggleIndex is 2 and items becomes conv[0],
     * conv[1], marker 1, then conv[5] onward, hiding groups 3 to 5.
     */
    private void rebuildItems() {
        items.clear();
        int size = groups.size();
        if (size == 0) {
            toggleIndex = -1;
            items.addAll(conversations);
        } else {
            // With 1 group the marker is still added at index 1; ToggleHolder hides its frame
            // because there are no more than 2 groups.
            toggleIndex = showAllGroups ? size : Math.min(size, 2);
            items.addAll(conversations.subList(0, toggleIndex));
            items.add(1);
            // One-to-one items start right after all groups (index `size`), even when some groups
            // are collapsed.
            if (size < conversations.size()) {
                items.addAll(conversations.subList(size, conversations.size()));
            }
        }
        // Nothing to show: the friend-list entry is hidden and the empty view is shown with the
        // empty-list text.
        if (items.isEmpty()) {
            headerBinding.nameText.setVisibility(View.GONE);
            items.add(2);
            emptyBinding.titleText.setText(R.string.empty_10578);
        } else {
            headerBinding.nameText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Merges SDK conversations into conversations, matching on conversation id. An existing item
     * only swaps in the fresh SDK object, so its group, profile and request flag are kept. The
     * list is re-sorted and rebuilt afterwards.
     */
    private void handleConversations(@NonNull List<V2TIMConversation> list) {
        if (isBanned) {
            return;
        }
        for (V2TIMConversation conversation : list) {
            if (MyApplication.getUser().getImid().equals(conversation.getUserID())) {
                continue;
            }
            // A group conversation for a group missing from the server list gets its unread count
            // set to 0 and is left out of the list.
            if (conversation.getType() == V2TIMConversation.V2TIM_GROUP && !groupIds.contains(conversation.getGroupID())) {
                imManager.updateUnreadCount(conversation, 0);
                continue;
            }
            boolean found = false;
            for (ConversationItem ex : conversations) {
                // Placeholders build their id as "group_" plus the group id, so the SDK
                // conversation for that group updates the placeholder instead of adding a second
                // row.
                if (ex.getConversationId().equals(conversation.getConversationID())) {
                    ex.conversation = conversation;
                    found = true;
                    break;
                }
            }
            if (!found) {
                conversations.add(new ConversationItem(conversation, findGroupFor(conversation)));
            }
        }
        sortAndRebuild();
    }

    /**
     * Keeps the newer notice by handleTime. Example: the current notice is at 10:00 and the new
     * one at 09:00, so the current one stays. A new notice without a time replaces only a current
     * notice that is missing or has no time.
     */
    private void updateNotice(Message2 message) {
        if (message == null) {
            return;
        }
        if (latestNotice == null || latestNotice.handleTime() == null
                || (message.handleTime() != null && message.handleTime().after(latestNotice.handleTime()))) {
            latestNotice = message;
            headerBinding.birthdayText.setText(latestNotice.getTitleMulti().getValue() + ": " + latestNotice.getContentMulti().getValue());
        }
    }

    /**
     * Group rows open the group chat with the server GroupInfo, which is null for a group that has
     * no server entry. Other rows open a direct chat by peer IM id. Every open logs the same
     * analytics event.
     */
    private void openConversationItem(ConversationItem item) {
        if (item.isGroup) {
            ChatActivity.openGroupChat(getContext(), item.group);
        } else {
            ChatActivity.openChatById(getContext(), item.getPeerId());
        }
        AnalyticsUtil.logEventWithPairs("social_chat", "from", "message");
    }

    /**
     * Click on the empty view's title. A banned user goes to customer service and a logged-out
     * user goes to login. After login, an "event_restart" event carrying the contact-list menu id
     * is posted. A logged-in user goes to the friend list.
     */
    private void onChatButtonClick(@NonNull View v) {
        if (isBanned) {
            onServiceClick(v);
        } else if (!MyApplication.isLoggedIn()) {
            LoginActivity.startWithCallback(v.getContext(), context -> EventBus.getDefault().post(R.id.menu_main_contact_list, "event_restart"));
        } else {
            startActivity(new Intent(v.getContext(), FriendActivity.class));
        }
    }

    /**
     * Only view type 1, the toggle row, flips the collapse state and rebuilds the list in place.
     */
    private void onToggleRow(int i) {
        if (i == 1) {
            showAllGroups = !showAllGroups;
            rebuildItems();
        }
    }

    private void onServiceClick(@NonNull View v) {
        openCustomerService(v.getContext());
    }

    /**
     * String events posted on the EventBus. "event_social_update" reloads from the start with
     * sort=true, so the collapse state is kept. Service messages refresh the card only while the
     * fragment is visible.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_tim_onLogin".equals(event)) {
            loadConversations(true);
        } else if ("event_user_login".equals(event)) {
            // a login from another tab: what onActivityCreated does for a logged-in user
            registerConversationListener();
            loadUserProfile(this::reloadAfterLogin);
        } else if ("event_social_update".equals(event)) {
            fetchConversations(true, true);
        } else if ("event_sobot_new_message".equals(event) && isVisible()) {
            refreshServiceCard();
        }
    }

    /**
     * Replaces the group in `groups` and on its conversation item. A change of pin state moves the
     * row, so the whole list is re-sorted. Otherwise only that row is redrawn.
     */
    @Subscriber(tag = "event_social_group_update")
    private void onGroupUpdate(@NonNull GroupInfo group) {
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo g = groups.get(i);
            if (g.getImGroupId().equals(group.getImGroupId())) {
                groups.set(i, group);
                break;
            }
        }
        for (ConversationItem item : conversations) {
            if (item.isGroup && item.getGroupId().equals(group.getImGroupId())) {
                boolean sort = item.isTop() != group.isTop();
                item.group = group;
                if (sort) {
                    sortAndRebuild();
                    return;
                }
                break;
            }
        }
        // Finds the group's row in items, which can differ from its index in conversations because
        // of the toggle marker and collapsed groups, and redraws only that row.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ConversationItem) {
                ConversationItem item = (ConversationItem) items.get(i);
                if (item.isGroup && item.getGroupId().equals(group.getImGroupId())) {
                    item.group = group;
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Removes the one-to-one item for this IM id from both lists and deletes the matching SDK
     * conversation without a callback. Each scan runs from the end and stops at the first match.
     */
    @Subscriber(tag = "event_social_user_deleted")
    private void onUserDeleted(@NonNull String imid) {
        for (int i = conversations.size(); --i >= 0; ) {
            ConversationItem item = conversations.get(i);
            if (!item.isGroup && imid.equals(item.getPeerId())) {
                conversations.remove(i);
                if (item.conversation != null) {
                    V2TIMManager.getConversationManager().deleteConversation(item.conversation.getConversationID(), null);
                }
                break;
            }
        }
        for (int i = items.size(); --i >= 0; ) {
            if (items.get(i) instanceof ConversationItem) {
                ConversationItem item = (ConversationItem) items.get(i);
                if (!item.isGroup && imid.equals(item.getPeerId())) {
                    items.remove(i);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * Posted by ConversationHolder.requestUserInfo. It attaches the profile to every matching
     * one-to-one item, then redraws the first matching row.
     */
    @Subscriber(tag = "event_social_user_update")
    private void onUserUpdate(@NonNull UserProfile profile) {
        for (ConversationItem item : conversations) {
            if (!item.isGroup && item.getPeerId().equals(profile.getImid())) {
                item.userInfo = profile;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ConversationItem) {
                ConversationItem item = (ConversationItem) items.get(i);
                if (!item.isGroup && item.getPeerId().equals(profile.getImid())) {
                    item.userInfo = profile;
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns the server group for a group conversation, or null for one-to-one chats and for
     * unknown groups.
     */
    private GroupInfo findGroupFor(@NonNull V2TIMConversation conversation) {
        if (conversation.getType() == V2TIMConversation.V2TIM_GROUP) {
            for (GroupInfo group : groups) {
                if (group.getImGroupId().equals(conversation.getGroupID())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * New and changed conversations go through the same merge and then have their unread counts
     * updated. The total unread count is posted as a long under "event_tim_message_update".
     */
    private void registerConversationListener() {
        imManager.setConversationListener2(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                handleConversations(conversationList);
                imManager.updateUnreadCounts(conversationList, true);
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                handleConversations(conversationList);
                imManager.updateUnreadCounts(conversationList, true);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                EventBus.getDefault().post(totalUnreadCount, "event_tim_message_update");
            }
        });
    }

    /**
     * Builds the list inside the refresh layout, adds the header and wires all click handlers. The
     * scroll listener asks for the next page only while hasMore is true.
     */
    private void initViews() {
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setFitsSystemWindows(true);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
        refreshLayout.setOnRefreshListener(this::refreshAll);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadConversations(false);
                }
            }
        });
        adapter = new ConversationAdapter(getContext());
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        headerBinding = UserInfoBinding.inflate(getLayoutInflater(), recyclerView, false);
        recyclerView.addHeaderView(headerBinding.getRoot());
        headerBinding.phoneText.setOnClickListener(this::onMessageCenterClick);
        headerBinding.leftPanel.setOnClickListener(this::onNoticeClick);
        headerBinding.rightPanel.setOnClickListener(this::onServiceClick);
        headerBinding.nameText.setVisibility(MyApplication.isLoggedIn() ? View.VISIBLE : View.GONE);
        headerBinding.nameText.setOnClickListener(this::openFriendList);

        // Inflated once with recyclerView as the layout parent but not attached; EmptyHolder later
        // uses this root as its row view.
        emptyBinding = ListItemMenuBinding.inflate(getLayoutInflater(), recyclerView, false);
        emptyBinding.titleText.setOnClickListener(this::onChatButtonClick);
    }

    /**
     * position counts the header rows, so the header count is subtracted to index into items.
     * Conversation rows open a chat; the row at toggleIndex passes its view type to onToggleRow.
     */
    private void onItemClick(View view, int position, int viewType, Object[] param) {
        int i = position - recyclerView.getHeaderCount();
        Object obj = items.get(i);
        if (obj instanceof ConversationItem) {
            openConversationItem((ConversationItem) obj);
        } else if (i == toggleIndex) {
            onToggleRow(viewType);
        }
    }

    private void onMessageCenterClick(@NonNull View view) {
        startActivity(new Intent(view.getContext(), MessageCenterActivity.class));
    }

    private void onNoticeClick(@NonNull View view) {
        if (latestNotice != null) {
            MessageDetailActivity.openMessageTarget(view.getContext(), latestNotice);
        }
    }

    /**
     * The order matters: imManager must exist before any conversation fetch, and socialApi before
     * bindApiCallbacks. The customer-service SDK gets its notification icons, the lowercase app
     * language and, when a user object exists, an IM connection check for that user.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imManager = MyApplication.getLiveController();
        imManager.refreshConversations();
        // small and large notification icons
        ZCSobotApi.setNotificationFlag(getActivity(), true, 2131689473, 2131689472);
        ZCSobotApi.setInternationalLanguage(getActivity(), AppLanguage.current().getCode().toLowerCase(), true);
        if (MyApplication.getUser() != null) {
            ZCSobotApi.checkIMConnected(getActivity(), MyApplication.getUser().getUserId());
        }

        socialApi = new UserApi(getActivity());
        bindApiCallbacks();
        // 绑定聊天列表变化监听
        if (MyApplication.isLoggedIn()) {
            registerConversationListener();
            loadUserProfile(this::reloadAfterLogin);
        } else {
            emptyBinding.titleText.setText(R.string.empty_2287);
            items.clear();
            items.add(2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorting must come before rebuildItems, which takes the first groups.size() entries as
     * groups. Example: a pinned group, an unpinned group and chats at times 200 and 100 end up in
     * that order.
     */
    protected void sortAndRebuild() {
        // Group items always come before one-to-one items, and pinned groups before other groups.
        // Otherwise the newest last message comes first. Items with no last message count as
        // timestamp 0 and sort last.
        Collections.sort(conversations, (i1, i2) -> i1.isGroup ^ i2.isGroup ? (i1.isGroup ? -1 : 1) : i1.isTop() ^ i2.isTop() ? (i1.isTop() ? -1 : 1) : Long.compare(i2.getLastTimestamp(), i1.getLastTimestamp()));
        rebuildItems();
    }

    /**
     * Views are built in code and wired in initViews here, so every binding exists before
     * onActivityCreated uses them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        recyclerView = new HeaderRecyclerView(inflater.getContext());
        initViews();
        return refreshLayout;
    }

    /**
     * The tab is shown again after being hidden, so the service card is refreshed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshServiceCard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshServiceCard();
    }

    /**
     * Views come from the markers and items in items: type 0 is a conversation card, type 1 the
     * toggle row, and any other type the shared empty view.
     */
    private class ConversationAdapter extends ItemListAdapter<Object> {
        public ConversationAdapter(Context context) {
            super(context);
        }

        // 0: conversation, otherwise the Integer marker stored in the list (1: toggle row, 2: empty view)
        @Override
        public int getItemViewType(int pos) {
            return getItem(pos) instanceof ConversationItem ? 0 : (int) getItem(pos);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == 0 ? new ConversationHolder(inflater, parent, itemClickListener) :
                    viewType == 1 ? new ToggleHolder(inflater, parent, itemClickListener) :
                            new EmptyHolder(itemClickListener);
        }
    }

    /**
     * Binds one conversation card. Missing profile data is fetched lazily from the bind itself.
     */
    private static class ConversationHolder extends BindingViewHolder<ConversationItem> {
        private final ProfileCardBinding binding = getBinding();

        public ConversationHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, ItemClickListener listener) {
            super(ProfileCardBinding.inflate(inflater, parent, false), listener);
        }

        /**
         * At most one profile request per item, guarded by avatarRequested. A non-null result
         * returns through "event_social_user_update" to onUserUpdate, which redraws the row. A
         * null result leaves the flag set, so that item is not asked for again.
         */
        private void requestUserInfo(Context context, ConversationItem item) {
            if (!item.isGroup && item.userInfo == null && !item.avatarRequested) {
                item.avatarRequested = true;
                MainActivity.loadUserProfile(context, item.getPeerId(), false, u -> {
                    if (u != null) {
                        EventBus.getDefault().post(u, "event_social_user_update");
                    }
                });
            }
        }

        /**
         * `requested` ends up true when the avatar URL or the name is empty, or when a one-to-one
         * item has no profile yet, and then a profile fetch is started. The badge and border are
         * reset on every bind because holders are recycled.
         */
        private void bindAvatar(@NonNull Context context, @NonNull ConversationItem item) {
            int defaultRes = item.isGroup ? R.drawable.avatar_group : R.drawable.ic_account_circle;
            boolean requested = TextUtils.isEmpty(item.getAvatarUrl());
            if (requested) {
                binding.avatarView.setImageResource(defaultRes);
            } else {
                ImageLoader2.load(item.getAvatarUrl(), binding.avatarView, defaultRes);
            }
            if (TextUtils.isEmpty(item.getDisplayName(false))) {
                requested = true;
            }
            binding.textView2.setText(item.getDisplayName(true));
            binding.badgeView.setVisibility(View.GONE);
            binding.avatarView.setBorderColor(0);
            if (!item.isGroup) {
                if (item.userInfo != null) {
                    binding.badgeView.setVisibility(item.userInfo.isVip() ? View.VISIBLE : View.GONE);
                    // VIP users get a badge and an opaque gold border; everyone else gets border
                    // color 0.
                    binding.avatarView.setBorderColor(item.userInfo.isVip() ? 0xFFFFDA7B : 0);
                } else {
                    requested = true;
                }
            }
            if (requested) {
                requestUserInfo(context, item);
            }
        }

        @Override
        public void bindItem(Context context, int position, ConversationItem item) {
            binding.textView4.setVisibility(item.isGroup ? View.VISIBLE : View.GONE);
            bindAvatar(context, item);

            // 刷新消息内容
            V2TIMMessage message = item.conversation == null ? null : item.conversation.getLastMessage();
            if (message == null) {
                binding.textView1.setText("");
                binding.textView5.setText("");
            } else {
                if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    binding.textView1.setText(message.getTextElem().getText());
                } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                    binding.textView1.setText(R.string.image1);
                } else {
                    binding.textView1.setText("");
                }
                binding.textView5.setText(ConversationListFragment.formatTime(message.getTimestamp() * 1000, false));
            }
            // 未读数量
            int unreadCount = item.conversation == null ? 0 : item.conversation.getUnreadCount();
            if (unreadCount > 0) {
                binding.textView3.setVisibility(View.VISIBLE);
                // Example: 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
                binding.textView3.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
            } else {
                binding.textView3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A list row backed by an SDK conversation, a server group, or both. A group placeholder
     * starts with no conversation until the SDK reports one with the same id.
     */
    private static class ConversationItem {
        boolean isGroup;
        private V2TIMConversation conversation;
        GroupInfo group;
        UserProfile userInfo;
        boolean avatarRequested;

        public ConversationItem(GroupInfo group) {
            this.group = group;
            isGroup = true;
        }

        /**
         * `group` is kept only for group conversations; for one-to-one chats the argument is
         * ignored.
         */
        public ConversationItem(V2TIMConversation conversation, GroupInfo group) {
            this.conversation = conversation;
            isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
            if (isGroup) {
                this.group = group;
            }
        }

        /**
         * The SDK face URL is used first. When it is empty, the server group avatar or the user
         * profile avatar is used.
         */
        String getAvatarUrl() {
            String s = conversation != null ? conversation.getFaceUrl() : null;
            if (TextUtils.isEmpty(s)) {
                return isGroup ? (group != null ? group.getAvatar() : null) : userInfo != null ? userInfo.getAvatar() : null;
            }
            return s;
        }

        /**
         * Without an SDK conversation the id is built from the group id or the profile's IM id,
         * using the "group_" and "c2c_" prefixes that handleConversations matches against.
         */
        String getConversationId() {
            return conversation != null ? conversation.getConversationID() : (isGroup ? "group_" + group.getImGroupId() : "c2c_" + userInfo.getImid());
        }

        String getGroupId() {
            return conversation != null ? conversation.getGroupID() : group.getImGroupId();
        }

        /**
         * Groups prefer the server group name and users prefer the profile name; the SDK show name
         * is used only when those are missing. Example: a profile region flag plus a space comes
         * before the name when withCountryFlag is true.
         */
        String getDisplayName(boolean withCountryFlag) {
            String name = conversation != null ? conversation.getShowName() : null;
            if (isGroup) {
                return group != null ? group.getName() : name;
            } else {
                return userInfo != null ? (withCountryFlag ? userInfo.getRegionFlag() + " " : "") + userInfo.getName() : name;
            }
        }

        String getPeerId() {
            return conversation != null ? conversation.getUserID() : userInfo.getImid();
        }

        /**
         * Items without a last message count as 0, so they sort after every item with a message.
         */
        long getLastTimestamp() {
            return conversation != null && conversation.getLastMessage() != null ? conversation.getLastMessage().getTimestamp() : 0;
        }

        /**
         * Only a group with a server entry can be pinned; one-to-one items are never pinned.
         */
        boolean isTop() {
            return isGroup && group != null && group.isTop();
        }
    }

    /**
     * Holds the single shared empty view. Nothing is bound here because its texts are set through
     * emptyBinding wherever marker 2 is added.
     */
    private class EmptyHolder extends BindingViewHolder<Object> {
        public EmptyHolder(ItemClickListener listener) {
            super(emptyBinding.getRoot(), listener);
        }

        @Override
        public void bindItem(Context context, int position, Object m) {

        }
    }

    /**
     * The toggle row. A tap reports view type 1 through the shared click listener, which leads to
     * onToggleRow.
     */
    private class ToggleHolder extends BindingViewHolder<Object> {
        private final FrameItemBinding binding = getBinding();

        public ToggleHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, ItemClickListener listener) {
            super(FrameItemBinding.inflate(inflater, parent, false), listener);
            binding.contentFrame.setOnClickListener((v) -> onToggleClicked(listener, v));
        }

        private void onToggleClicked(ItemClickListener listener, View v) {
            // Passes the holder's layout position, which onItemClick turns into an items index by
            // subtracting the header count.
            listener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        @Override
        public void bindItem(Context context, int position, Object m) {
            // The toggle shows only with more than two groups, and its label and arrow follow the
            // current collapse state.
            binding.contentFrame.setVisibility(groups.size() > 2 ? View.VISIBLE : View.GONE);
            binding.titleText.setText(showAllGroups ? R.string.faq_text_process : R.string.faq_text_counter);
            binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, showAllGroups ? R.drawable.ic_expand_less : R.drawable.ic_expand_more, 0);
        }
    }
}
