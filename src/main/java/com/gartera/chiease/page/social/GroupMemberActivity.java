/*
 * Shows a group's members as a paged list split into a managers/admins section and a plain members
 * section, and lets the user open a profile or act on a member through confirmation dialogs.
 * onCreate reads the group and starts loadMembers, whose callbacks append pages into members.
 * refreshList then sorts that list by role and rebuilds listItems, the mixed header/profile list
 * the adapter renders. Row clicks travel from the view holders' listeners through onItemAction, by
 * click type, to a dialog; confirmed role changes call setGroupManager and then reload from page
 * 1. A request sequence number makes only the latest load's callback count.
 */
package com.gartera.chiease.page.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.AvatarInfoBinding;
import com.gartera.chiease.binding.ProfileItemBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.TextItemBinding4;
import com.gartera.chiease.model.GroupInfo;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.MessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupMemberActivity extends BaseActivity {
    /**
     * Greedy match from the first double quote to the last one in the message;
     * buildHighlightedTitle colors the text between them.
     */
    private static final Pattern QUOTE_PATTERN = Pattern.compile("\".*\"");
    private RefreshListBinding binding;
    private MiscServerApi api;
    private GroupInfo group;

    private MemberAdapter adapter;
    private List<UserProfile> members;
    private List<Object> listItems;
    /**
     * Number of pages appended so far; the next page requested is page + 1, and a reload resets it
     * to 0 before counting the first page.
     */
    private int page;
    /**
     * hasMore gates the scroll listener and is set only after a full page; loading marks a request
     * in flight.
     */
    private boolean hasMore, loading;
    /**
     * Incremented on each request; a callback carrying an older value is ignored.
     */
    private int loadSeq;

    private void initList() {
        binding.topBar.setCenterText(R.string.members);

        // The pull gesture is off; the refresh layout only serves as a spinner during reloads.
        binding.refreshLayout.setEnabled(false);
        binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // Further pages are requested only after a full page has arrived. loadMembers
                // itself drops next-page calls made while a request is in flight.
                if (hasMore) loadMembers(false);
            }
        });

        adapter = new MemberAdapter(this);
        adapter.setOnItemClickListener((view, position, clickType, params) -> onItemAction(view, position, clickType, params));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group comes as a serializable extra set by start; loadMembers reads its id, so it
        // must be set before the first load.
        this.group = (GroupInfo) getIntent().getSerializableExtra("param_data");
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The adapter must exist before loadMembers, because the load callback writes into it.
        initList();
        // Created before the first request, which uses it at once.
        api = new MiscServerApi(this);
        loadMembers(true);
    }

    private void loadMembers(boolean reload) {
        // While a request is in flight, a next-page call returns without doing anything. A reload
        // always runs and supersedes any request still in flight.
        if (loading && !reload) return;
        loading = true;
        // Captured per request and compared with loadSeq when the callback arrives. Example: a
        // page request gets seq 3, then a reload gets seq 4, so when the page answers 3 != 4 and
        // it is dropped.
        final int seq = ++loadSeq;
        if (reload) binding.refreshLayout.setRefreshing(true);
        // Page numbers start at 1, and each page asks for up to 20 members.
        api.getGroupMembers(group.getId(), reload ? 1 : page + 1, 20, (success, data) -> {
            if (seq == loadSeq) onMembersLoaded(reload, success, data);
        });
    }

    private void onMembersLoaded(boolean loadFirst, Boolean success, List<UserProfile> data) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        // A failed load leaves the list, page and hasMore as they were, so if paging was on,
        // scrolling can ask for the same page again.
        if (!success) return;
        // On a reload the member list and adapter items are replaced before appending, so earlier
        // pages are dropped only once the new first page has succeeded.
        if (loadFirst) {
            members = new ArrayList<>();
            adapter.setItems(listItems = new ArrayList<>());
            page = 0;
        }
        // Cleared on every successful load; an empty or short page leaves further paging off.
        hasMore = false;
        if (data == null || data.isEmpty()) return;

        members.addAll(data);
        refreshList();
        // Advances only when data arrived, so an empty page leaves the next page number unchanged.
        page++;

        // A page of 20 or more means more may follow, and scroll loading is re-armed after 300 ms.
        // Example: 20 results turn hasMore on after the delay; 13 results leave it off.
        if (data.size() >= 20) {
            binding.recyclerView.postDelayed(() -> enableLoadMore(), 300);
        }
    }

    private void enableLoadMore() {
        hasMore = true;
    }

    private void onItemAction(View v, int pos, int type, Object[] params) {
        // Click type 0 carries no action.
        if (type == 0) return;
        // Types 1 to 4 are sent by the profile-row holders, whose positions in listItems hold
        // UserProfile items, so the cast holds for them.
        UserProfile member = (UserProfile) adapter.getItem(pos);
        if (type == 1) {
            UserInfoActivity.startByValue(this, member.getNum());
        } else if (type == 2) {
            //修改管理
            showAdminDialog(pos, member);
        } else if (type == 3) {
            showRemoveDialog(pos, member);
        } else if (type == 4) {
            // 踢出群聊
            showTransferDialog(pos, member);
        }
    }

    private void showTransferDialog(int pos, UserProfile member) {
        MessageDialog dialog = new MessageDialog(this)
                .setTitleRes(R.string.remove_user)
                .setMessage(buildHighlightedTitle(R.string.transfer_group_masker, member.getName()))
                .setConfirmTextRes(R.string.transfer_group_masker_confirm)
                .setCancelTextRes(R.string.cancel)
                .setConfirmCallback(confirm -> {
                    // Whatever the dialog answer, the callback only shows a toast.
                    onKickUnsupported(confirm);
                });
        dialog.show();
    }

    private void onKickUnsupported(Boolean confirm) {
        showToast("不支持踢人...");
    }

    private void showAdminDialog(int pos, UserProfile member) {
        MessageDialog dialog = new MessageDialog(this)
                .setTitleRes(R.string.remove_admin)
                .setMessage(buildHighlightedTitle(R.string.group_remove_admin_tips, member.getName()))
                .setConfirmTextRes(R.string.remove)
                .setCancelTextRes(R.string.cancel)
                .setConfirmCallback(confirm -> {
                    // Reached from the nameText click on role 2 rows (type 2).
                    onRevokeAdminConfirmed(member, confirm);
                });
        dialog.show();
    }

    private void onRevokeAdminConfirmed(UserProfile member, Boolean confirm) {
        // Cancel changes nothing; confirm passes false as the flag to setMemberAdmin.
        if (!confirm) return;
        setMemberAdmin(member, false);
    }

    private SpannableStringBuilder buildHighlightedTitle(int messageResId, String name) {
        String template = getString(messageResId);
        // Fills the template's placeholder with the member's name before the quote match runs.
        String formatted = StringUtils.replacePlaceholders(template, name);

        SpannableStringBuilder span = new SpannableStringBuilder(formatted);
        Matcher matcher = QUOTE_PATTERN.matcher(span);
        // If the message has no pair of quotes, no span is added. Example: in 'Remove "Ann"?' the
        // match is '"Ann"', and start+1 to end-1 colors the three letters without the quotes.
        if (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(AppConstants.themeColorFour), matcher.start() + 1, matcher.end() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return span;
    }

    private void showRemoveDialog(int pos, UserProfile member) {
        MessageDialog dialog = new MessageDialog(this)
                .setTitleRes(R.string.mute_set)
                .setMessage(buildHighlightedTitle(R.string.mute_set_tips, member.getName()))
                .setConfirmTextRes(R.string.mute_set_confirm)
                .setCancelTextRes(R.string.cancel)
                .setConfirmCallback(confirm -> {
                    // Reached from the nameView click on plain profile rows (type 3).
                    onMuteConfirmed(member, confirm);
                });
        dialog.show();
    }

    private void onMuteConfirmed(UserProfile member, Boolean confirm) {
        if (!confirm) return;
        // Same request path as revoking admin, but with true as the flag.
        setMemberAdmin(member, true);
    }

    private void setMemberAdmin(UserProfile member, boolean free) {
        // The progress dialog stays up until setGroupManager answers; onMuteDone dismisses it on
        // success and on failure.
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        api.setGroupManager(group.getId(), String.valueOf(member.getNum()), free, success -> onMuteDone(dialog, success));
    }

    private void onMuteDone(ActivityProgressDialog dialog, Boolean success) {
        dialog.dismiss();
        // A successful change reloads from page 1 so sections and counts reflect the new roles.
        if (success) loadMembers(true);
    }

    private void refreshList() {
        // Highest role first; Collections.sort is stable, so members with the same role keep their
        // load order.
        Collections.sort(members, (o1, o2) -> Integer.compare(o2.getRole(), o1.getRole()));

        // After the sort all roles above 0 lead the list, so counting stops at the first role of 0
        // or less and adminCount equals the number of such members.
        int adminCount = 0;
        for (UserProfile profile : members) {
            if (profile.getRole() > 0) adminCount++;
            else break;
        }

        // Rebuilt from scratch each time. Example: roles 4,0,2,0 sort to 4,2,0,0, giving a
        // managers/admin header with count 2, two profiles, a members header with count 2, and two
        // profiles.
        listItems = new ArrayList<>();
        if (adminCount > 0) {
            listItems.add(getString(R.string.managers) + ", " + getString(R.string.admin) + " (" + adminCount + ")");
            for (int i = 0; i < adminCount; i++) listItems.add(members.get(i));
        }

        // The members header is added even when every member has a role above 0, and then shows a
        // count of 0.
        listItems.add(getString(R.string.members) + " (" + (members.size() - adminCount) + ")");
        for (int i = adminCount; i < members.size(); i++) listItems.add(members.get(i));

        adapter.setItems(listItems);
    }

    public static void start(Context context, GroupInfo group) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        // Stored as a serializable extra under the key onCreate reads.
        intent.putExtra("param_data", group);
        context.startActivity(intent);
    }

    /**
     * An inner class, so the holders it creates can read the activity's group.
     */
    private class MemberAdapter extends ItemListAdapter<Object> {
        public MemberAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Strings from refreshList are section headers (type 1), and profiles with role 2 or 4
            // use the badge layout (type 2). Every other profile uses the plain layout (type 3),
            // including roles 1 and 3, which refreshList still counts in the top section.
            Object di = getItem(position);
            if (di instanceof String) {
                return 1;
            }
            UserProfile data = (UserProfile) di;
            return data.getRole() == 2 || data.getRole() == 4 ? 2 : 3;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new SectionHeaderViewHolder(inflater, parent, itemClickListener);
            } else if (viewType == 2) {
                return new RoleMemberViewHolder(inflater, parent, itemClickListener);
            } else {
                return new AdminMemberViewHolder(inflater, parent, itemClickListener);
            }
        }
    }

    /**
     * Plain row for profiles outside roles 2 and 4. Listeners are attached once per holder and
     * read getLayoutPosition at click time, so a reused holder reports the row it currently shows.
     */
    private class AdminMemberViewHolder extends ItemListAdapter.BindingViewHolder<UserProfile> {
        private final ProfileItemBinding binding = getBinding();

        public AdminMemberViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ProfileItemBinding.inflate(inflater, parent, false), itemClickListener);
            if (itemClickListener != null) {
                binding.avatar.setOnClickListener(v -> onAvatarClick(itemClickListener, v));
                binding.contentView.setOnClickListener(v -> onNameClick(itemClickListener, v));
                // nameView sends type 3 (mute dialog) and timeView sends type 4 (transfer dialog).
                binding.nameView.setOnClickListener(v -> onAdminClick(itemClickListener, v));
                binding.timeView.setOnClickListener(v -> onRemoveClick(itemClickListener, v));
            }
        }

        private void onAvatarClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onNameClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onAdminClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 3);
        }

        private void onRemoveClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 4);
        }

        @Override
        public void bindItem(Context context, int i, UserProfile item) {
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoader2.load(item.getAvatar(), binding.avatar, R.drawable.avatar_default);
            } else {
                binding.avatar.setImageResource(R.drawable.avatar_default);
            }
            binding.contentView.setText(item.getName());
            // Holders are reused, so views are reset on every bind; divider and timeView stay
            // hidden, and nameView, the type 3 action, is shown only when the current user owns
            // the group.
            binding.nameView.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
            binding.timeView.setVisibility(View.GONE);
            if (group.isOwner()) {
                binding.nameView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Badge row for roles 2 and 4; nameText sends type 2, which opens the remove-admin dialog.
     */
    private class RoleMemberViewHolder extends ItemListAdapter.BindingViewHolder<UserProfile> {
        private final AvatarInfoBinding binding = getBinding();

        public RoleMemberViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(AvatarInfoBinding.inflate(inflater, parent, false), itemClickListener);
            if (itemClickListener != null) {
                binding.avatarImage.setOnClickListener(v -> onAvatarClick(itemClickListener, v));
                binding.levelText.setOnClickListener(v -> onNameClick(itemClickListener, v));
                binding.nameText.setOnClickListener(v -> onMoreClick(itemClickListener, v));
            }
        }

        private void onAvatarClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onNameClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onMoreClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        @Override
        public void bindItem(Context context, int i, UserProfile item) {
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoader2.load(item.getAvatar(), binding.avatarImage, R.drawable.avatar_default);
            } else {
                binding.avatarImage.setImageResource(R.drawable.avatar_default);
            }
            binding.levelText.setText(item.getName());
            // Role 4 gets the red managers badge and its nameText action is hidden; role 2 gets
            // the orange admin badge, and its action is visible only to the group owner.
            if (item.getRole() == 4) {
                binding.scoreText.setBackgroundResource(R.drawable.bg_circle_red);
                binding.scoreText.setText(R.string.managers);
                binding.nameText.setVisibility(View.GONE);
            } else {
                binding.scoreText.setBackgroundResource(R.drawable.bg_circle_orange);
                binding.scoreText.setText(R.string.admin);
                binding.nameText.setVisibility(group.isOwner() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Static because it needs nothing from the activity; it writes the header string into the root
     * view as text.
     */
    private static class SectionHeaderViewHolder extends ItemListAdapter.BindingViewHolder<String> {
        private final TextItemBinding4 binding = getBinding();

        public SectionHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(TextItemBinding4.inflate(inflater, parent, false), itemClickListener);
        }

        @Override
        public void bindItem(Context context, int i, String item) {
            binding.getRoot().setText(item);
        }
    }
}
