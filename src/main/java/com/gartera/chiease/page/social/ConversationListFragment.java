/*
 * Shows the user's chat conversations from the IM SDK, merged with a list of groups passed in the
 * fragment arguments, as a paged list. onActivityCreated reads the groups, sets up the list,
 * registers an SDK conversation listener and loads the first page. Each page result and each
 * listener callback goes through addConversations, which filters, merges by conversation ID and
 * re-sorts pinned groups first, then newest message first. EventBus subscribers keep rows current
 * when groups, user profiles or deletions change. Rows without a known profile request one, and
 * the result comes back through the same bus.
 */
package com.gartera.chiease.page.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DateUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.model.GroupInfo;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.binding.ItemUserBinding;
import com.gartera.chiease.binding.IconThreeTextRowBinding;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.live.IMManager;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PrefsUtil;
import app.res.image.loader.ImageLoader2;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("NotifyDataSetChanged")
public class ConversationListFragment extends BaseFragment {

    /**
     * Shared formatter for same-day times when the UI language is Chinese; the pattern puts the
     * AM/PM marker before the hour.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("a h:mm", Locale.CHINA);
    HeaderRecyclerView recyclerView;
    protected IMManager imManager;
    /**
     * Rows in display order; click positions index directly into this list.
     */
    protected List<ConversationItem> conversations = new ArrayList<>();
    protected ConversationAdapter adapter;
    protected ArrayList<GroupInfo> groups;
    /**
     * IM group IDs of the groups from the arguments; addConversations drops any group conversation
     * whose ID is not in here.
     */
    protected ArrayList<String> imGroupIds;
    /**
     * Sequence returned with the last page; the next non-first page request starts from it.
     */
    private long nextSeq;
    /**
     * True while a page request is outstanding; loadConversations ignores new requests until the
     * callback clears it.
     */
    private boolean loading;
    private boolean hasMore;

    /**
     * One row: either a placeholder built from a GroupInfo before any SDK data arrives, or an SDK
     * conversation, optionally joined with its GroupInfo or a fetched UserProfile.
     */
    static class ConversationItem {

        /**
         * profileRequested limits the profile lookup to one attempt per item.
         */
        boolean isGroup, profileRequested;
        V2TIMConversation conversation;
        GroupInfo group;
        UserProfile user;

        /**
         * Placeholder row with no SDK conversation, so its last time is 0 and its IDs come from
         * the group.
         */
        public ConversationItem(GroupInfo group) {
            this.group = group;
            this.isGroup = true;
        }

        /**
         * The group is kept only for group conversations; for one-to-one conversations it is
         * ignored.
         */
        public ConversationItem(V2TIMConversation c, GroupInfo group) {
            this.conversation = c;
            this.isGroup = c.getType() == V2TIMConversation.V2TIM_GROUP;
            if (isGroup)
                this.group = group;
        }

        /**
         * The SDK face URL wins; when it is empty, the row falls back to the group avatar or the
         * profile avatar, or null if neither is attached yet.
         */
        String getAvatarUrl() {
            String s = conversation != null ? conversation.getFaceUrl() : null;
            if (TextUtils.isEmpty(s)) {
                if (isGroup) {
                    return group != null ? group.getAvatar() : null;
                } else {
                    return user != null ? user.getAvatar() : null;
                }
            }
            return s;
        }

        /**
         * Placeholder IDs are "group_" or "c2c_" plus the IM ID. When an SDK conversation carries
         * the same string, it is merged into the existing row instead of being added; for example,
         * group g1 gives "group_g1".
         */
        String getConversationId() {
            return conversation != null ? conversation.getConversationID() :
                    (isGroup ? "group_" + group.getImGroupId() : "c2c_" + user.getImid());
        }

        String getGroupId() {
            return conversation != null ? conversation.getGroupID() : group.getImGroupId();
        }

        /**
         * Group rows prefer the GroupInfo name over the SDK show name. One-to-one rows use the SDK
         * show name until a profile is attached, then the profile name, prefixed with the region
         * flag and a space when showFlag is true.
         */
        String getDisplayName(boolean showFlag) {
            String s = conversation != null ? conversation.getShowName() : null;
            if (isGroup) {
                return group != null ? group.getName() : s;
            } else {
                if (user == null)
                    return s;
                String flag = showFlag ? user.getRegionFlag() + " " : "";
                return flag + user.getName();
            }
        }

        /**
         * Returns 0 with no conversation or no last message, which sorts such rows after every row
         * that has a message within the same pinned or unpinned block.
         */
        long getLastTime() {
            return conversation != null && conversation.getLastMessage() != null ?
                    conversation.getLastMessage().getTimestamp() : 0L;
        }

        String getUserId() {
            return conversation != null ? conversation.getUserID() : user.getImid();
        }

        /**
         * Only group rows with an attached GroupInfo can be pinned.
         */
        boolean isTop() {
            return isGroup && group != null && group.isTop();
        }

    }

    private void openConversation(ConversationItem item) {
        if (item.isGroup) {
            ChatActivity.openGroupChatById(getContext(), item.getGroupId());
        } else
            ChatActivity.openChatById(getContext(), item.getUserId());
        AnalyticsUtil.logEventWithPairs("social_chat", "from", "message");
    }

    /**
     * Linear scan of groups by IM group ID; returns null for one-to-one conversations and for
     * groups not in the list.
     */
    private GroupInfo findGroup(V2TIMConversation c) {
        if (c.getType() == V2TIMConversation.V2TIM_GROUP) {
            for (GroupInfo group : groups) {
                if (group.getImGroupId().equals(c.getGroupID())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Takes milliseconds. A timestamp on the current day shows only the time. Other days show a
     * medium date plus a short time when date is true, or the medium date alone when it is false.
     */
    public static String formatTime(long timestamp, boolean date) {
        Date date2 = new Date(timestamp);
        Date now = new Date();
        if (DateUtils.isSameDay(date2, now)) {
            if (AppLanguage.current().getLocale() == Locale.CHINESE) {
                return timeFormat.format(date2);
            } else
                return new SimpleDateFormat("h:mm a",
                        AppLanguage.current().getLocale()).format(date2);
        }
        DateFormat dateFormat = date ? DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT, AppLanguage.current().getLocale())
                : DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale());
        return dateFormat.format(date2);

    }

    /**
     * In group-only mode no listener is registered, so the list changes only on reload. Changed
     * and new conversations follow the same path: merge into the list, update unread counts, then
     * repost the raw list on the bus.
     */
    private void addConversationListener() {
        if (!isGroupListOnly()) {
            imManager.setConversationListener2(new V2TIMConversationListener() {
                @Override
                public void onConversationChanged(List<V2TIMConversation> conversationList) {
                    addConversations(conversationList);
                    imManager.updateUnreadCounts(conversationList, true);
                    EventBus.getDefault().post(conversationList, "event_social_conversation_update");
                }

                @Override
                public void onNewConversation(List<V2TIMConversation> conversationList) {
                    addConversations(conversationList);
                    imManager.updateUnreadCounts(conversationList, true);
                    EventBus.getDefault().post(conversationList, "event_social_conversation_update");
                }

                @Override
                public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                    EventBus.getDefault().post(totalUnreadCount, "event_tim_message_update");
                }
            });
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // Fetches the next page only while hasMore is true; loadConversations also drops the call
        // during an outstanding request.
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
        recyclerView.setAdapter(adapter);
        // Empty view: a row whose third text posts the event that opens the add-friend screen.
        IconThreeTextRowBinding mainBinding = IconThreeTextRowBinding.inflate(
                getLayoutInflater(), recyclerView, false);
        mainBinding.text3.setOnClickListener(v ->
                EventBus.getDefault().post("event_goto_add_friend")
        );
        recyclerView.setEmptyView(mainBinding.getRoot());
        recyclerView.addDivider(
                80, 0, R.color.color_all_dividerCard, 0.5f);
    }

    private void onItemClick(View view, int position, int childPosition, Object[] extras) {
        openConversation(conversations.get(position));
    }

    /**
     * A login or a general social update reloads from the first page. It is ignored while a
     * request is outstanding or the SDK is not logged in.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_tim_onLogin".equals(event) || "event_social_update".equals(event)) {
            loadConversations(true);
        }
    }

    /**
     * Replaces the GroupInfo in both groups and the matching row. A change in pin state can move
     * the row, so it triggers a full re-sort; otherwise only that row is redrawn.
     */
    @Subscriber(tag = "event_social_group_update")
    private void onGroupUpdate(GroupInfo group) {
        boolean topChange = false;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getImGroupId().equals(group.getImGroupId())) {
                groups.set(i, group);
                break;
            }
        }
        for (int i = 0; i < conversations.size(); i++) {
            ConversationItem cv = conversations.get(i);
            if (cv.isGroup && cv.getGroupId().equals(group.getImGroupId())) {
                // Must be read before cv.group is replaced, because isTop reads the row's current
                // group.
                topChange = cv.isTop() != group.isTop();
                cv.group = group;
                if (topChange)
                    sortConversations();
                else adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the first one-to-one row for this IM ID and also deletes its SDK conversation, with
     * no callback. Placeholder rows without a conversation are only removed from the list.
     */
    @Subscriber(tag = "event_social_user_deleted")
    private void onUserDeleted(String imid) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            ConversationItem cv = conversations.get(i);
            if (!cv.isGroup && imid.equals(cv.getUserId())) {
                conversations.remove(i);
                adapter.notifyItemRemoved(i);
                if (cv.conversation != null) {
                    V2TIMManager.getConversationManager().deleteConversation(
                            cv.conversation.getConversationID(), null);
                }
                break;
            }
        }
    }

    /**
     * Attaches the profile to the first matching one-to-one row; profiles fetched by
     * requestUserProfile arrive here.
     */
    @Subscriber(tag = "event_social_user_update")
    private void onUserUpdate(UserProfile profile) {
        for (int i = 0; i < conversations.size(); i++) {
            if (!conversations.get(i).isGroup && conversations.get(i).getUserId().equals(profile.getImid())) {
                conversations.get(i).user = profile;
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Returns false here, so all conversation types are shown; a subclass can override it to keep
     * only groups.
     */
    protected boolean isGroupListOnly() {
        return false;
    }

    private void updateHasMore(V2TIMConversationResult result) {
        hasMore = !result.isFinished();
    }

    /**
     * loading is cleared before the success check, so a failed request does not block later loads;
     * on failure the list stays as it was.
     */
    private void onConversationsLoaded(boolean isFirstPage, Boolean success, V2TIMConversationResult result) {
        loading = false;
        if (!success) {
            return;
        }
        // The first page rebuilds the list from group placeholders, so groups without SDK
        // conversations still appear, and the conversations are then merged into them.
        if (isFirstPage) {
            conversations.clear();
            for (GroupInfo g : groups) {
                conversations.add(new ConversationItem(g));
            }
            adapter.setItems(conversations);
        }
        // hasMore stays false for 300 ms after a page arrives, so onLoadMore does nothing in that
        // window; after that the SDK's finished flag is applied.
        hasMore = false;
        recyclerView.postDelayed(() -> updateHasMore(result), 300L);
        nextSeq = result.getNextSeq();
        addConversations(result.getConversationList());
    }

    private void loadConversations(boolean isFirstPage) {
        if (loading || !imManager.isLoggedIn()) {
            return;
        }
        // The first page always starts from sequence 0, discarding nextSeq.
        long seq = isFirstPage ? 0L : nextSeq;
        loading = true;

        imManager.getConversationList2(seq, (success, result) -> onConversationsLoaded(isFirstPage, success, result));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imManager = MyApplication.getLiveController();

        // The arguments must hold an ArrayList of GroupInfo under "param_data". setupRecyclerView
        // must run before the load, because the load callback uses adapter and recyclerView.
        groups = (ArrayList<GroupInfo>) getArguments().getSerializable("param_data");
        imGroupIds = new ArrayList<>();
        for (GroupInfo groupInfo : groups) {
            imGroupIds.add(groupInfo.getImGroupId());
        }
        setupRecyclerView();
        addConversationListener();
        loadConversations(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new HeaderRecyclerView(inflater.getContext());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    class ConversationAdapter extends ItemListAdapter<ConversationItem> {

        public ConversationAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConversationViewHolder(inflater, parent, itemClickListener);
        }

    }

    class ConversationViewHolder extends ItemListAdapter.BindingViewHolder<ConversationItem> {

        private final ItemUserBinding binding = getBinding();

        public ConversationViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener onItemClickListener) {
            super(ItemUserBinding.inflate(inflater, parent, false), onItemClickListener);
        }

        /**
         * Only one-to-one rows without a profile ask, and only once. A non-null result is posted
         * as event_social_user_update, which onUserUpdate uses to attach it and redraw the row.
         */
        private void requestUserProfile(Context context, ConversationItem item) {
            if (!item.isGroup && item.user == null && !item.profileRequested) {
                item.profileRequested = true;
                MainActivity.loadUserProfile(context, item.getUserId(), false, profile -> {
                    if (profile != null) {
                        EventBus.getDefault().post(profile, "event_social_user_update");
                    }
                });
            }
        }

        private void bindConversation(Context context, ConversationItem item) {
            // noAvatar ends up true whenever the row lacks an avatar URL or a display name or, for
            // one-to-one rows, a profile; for one-to-one rows that triggers requestUserProfile.
            boolean noAvatar = true;
            if (!TextUtils.isEmpty(item.getAvatarUrl())) {
                ImageLoader2.load(item.getAvatarUrl(), binding.avatar, R.drawable.img_default_avatar2);
                noAvatar = false;
            } else {
                binding.avatar.setImageResource(R.drawable.img_default_avatar2);
                noAvatar = true;
            }
            // When the one-to-one user ID equals AppConstants.csim, the title is shown and
            // the region flag is left out.
            boolean isCs = !item.isGroup && !TextUtils.isEmpty(AppConstants.csim)
                    && AppConstants.csim.equals(item.getUserId());
            binding.title.setVisibility(isCs ? View.VISIBLE : View.GONE);
            // The name check ignores the flag, so only a missing name counts here.
            if (TextUtils.isEmpty(item.getDisplayName(false))) {
                noAvatar = true;
            }
            binding.status.setText(item.getDisplayName(!isCs));

            // Visibility is reset on every bind because view holders are reused across rows.
            binding.action.setVisibility(View.GONE);
            if (!item.isGroup) {
                if (item.user == null) {
                    noAvatar = true;
                } else {
                    binding.action.setVisibility(item.user.isVip() ? View.VISIBLE : View.GONE);
                }
            }

            binding.badge.setVisibility(View.GONE);
            binding.icon.setVisibility(View.GONE);
            if (item.isGroup && item.group != null) {
                binding.badge.setVisibility(item.group.isTop() ? View.VISIBLE : View.GONE);

                binding.icon.setVisibility(item.group.isMute() ? View.VISIBLE : View.GONE);
            } else {
                if (noAvatar) {
                    requestUserProfile(context, item);
                }
            }
        }

        @Override
        public void bindItem(Context context, int position, ConversationItem item) {
            // Group rows get the room icon to the left of the name; 0 clears the icon on
            // one-to-one rows.
            binding.status.setCompoundDrawablesWithIntrinsicBounds(
                    item.isGroup ? R.drawable.ic_room_24px : 0, 0, 0, 0);
            bindConversation(context, item);

            V2TIMMessage lastMessage = item.conversation == null ? null :
                    item.conversation.getLastMessage();

            if (lastMessage == null) {
                binding.count.setText("");
                binding.time.setText("");
            } else {
                // Text messages show their text, image messages show a fixed string, and every
                // other type leaves the preview blank.
                if (lastMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    binding.count.setText(lastMessage.getTextElem().getText());
                } else if (lastMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                    binding.count.setText(R.string.video_msg_tip2);
                } else {
                    binding.count.setText("");
                }
                // The SDK timestamp is multiplied by 1000 because formatTime builds a Date from
                // milliseconds.
                binding.time.setText(formatTime(lastMessage.getTimestamp() * 1000, false));
            }

            int msgCount = item.conversation == null ? 0 : item.conversation.getUnreadCount();
            if (msgCount > 0) {
                binding.subtitle.setVisibility(View.VISIBLE);
                // Unread counts are capped at 99 for display; for example, 150 shows "99".
                binding.subtitle.setText(String.valueOf(Math.min(msgCount, 99)));
            } else {
                binding.subtitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the SDK listener so its callbacks no longer reach this fragment after
        // destruction.
        imManager.setConversationListener2(null);
    }

    /**
     * Pinned rows come first (the XOR is true when exactly one is pinned), then rows by last time,
     * newest first. For example, unpinned rows at 200 and 100 with a pinned row at 50 sort as 50,
     * 200, 100.
     */
    protected void sortConversations() {
        Collections.sort(conversations, (o1, o2) -> {
            if (o1.isTop() ^ o2.isTop()) {
                return o1.isTop() ? -1 : 1;
            }
            return Long.compare(o2.getLastTime(), o1.getLastTime());
        });
        adapter.notifyDataSetChanged();
    }

    protected void addConversations(List<V2TIMConversation> list) {
        int sz1 = conversations.size();
        for (V2TIMConversation c : list) {
            // Skips conversations whose user ID is the logged-in user's own IM ID and, in
            // group-only mode, every non-group conversation.
            if (MyApplication.getUser().getImid().equals(c.getUserID()) ||
                    (isGroupListOnly() && c.getType() != V2TIMConversation.V2TIM_GROUP))
                continue;
            // Before such a group conversation is skipped, its unread count is reset to 0 through
            // imManager.
            if (c.getType() == V2TIMConversation.V2TIM_GROUP && !imGroupIds.contains(c.getGroupID())) {
                // skip conversations of groups that are not in the list
                imManager.updateUnreadCount(c, 0);
                continue;
            }
            // Merges by conversation ID: a matching row only swaps in the new conversation object,
            // so placeholders and earlier pages are updated in place rather than duplicated.
            boolean added = false;
            for (ConversationItem cv : conversations) {
                if (cv.getConversationId().equals(c.getConversationID())) {
                    cv.conversation = c;
                    added = true;
                    break;
                }
            }
            if (!added) {
                conversations.add(new ConversationItem(c, findGroup(c)));
            }
        }
        sortConversations();
        // The flag is set once any non-empty batch arrives, even if every entry in it was filtered
        // out.
        if (!list.isEmpty() && !PrefsUtil.getBoolean(getContext(), "key_has_message", false)) {
            PrefsUtil.putBoolean(getContext(), "key_has_message", true);
        }
    }
}
