/*
 * Group settings screen: loads the group's details and a preview of its first members, then shows
 * name, id, member count and notice. From here the user can pin or mute the group and open the
 * member list, a member profile or the notice editor. loadData fires two requests, and a shared
 * counter closes the progress dialog once both have answered. The pin and mute switches send a
 * request only when the switch differs from the stored group state, roll the switch back on
 * failure, and post an EventBus update on success. Notice edits come back through
 * onActivityResult, which rebinds the screen.
 */
package com.gartera.chiease.page.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ActivityMessageListBinding;
import com.gartera.chiease.binding.CircularAvatarItemBinding;
import com.gartera.chiease.model.GroupInfo;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IconMessageDialog;

import java.util.List;

import org.simple.eventbus.EventBus;

public class GroupSettingActivity extends BaseActivity {
    private ActivityMessageListBinding binding;
    private MiscServerApi api;

    private GroupInfo group;
    private MemberPreviewAdapter memberAdapter;

    private ActivityProgressDialog loadingDialog;
    /**
     * Requests still outstanding from loadData; each callback counts it down, and the dialog is
     * dismissed when it reaches 0.
     */
    private int pendingRequests;

    private void onNoticeClick(View v) {
        if (group.isManager()) {
            // Request code 101 is the one onActivityResult checks.
            GroupNoticeEditActivity.start(this, group, 101);
        } else {
            new IconMessageDialog(this).setTitleText(null).setMessageRes(R.string.group_notice_tips)
                    .setButtonRes(R.string.i_known)
                    .setMessageGravity(Gravity.CENTER_HORIZONTAL).show();
        }
    }

    private void initViews() {
		binding.countText.setOnClickListener(v -> onMembersClick(v));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        memberAdapter = new MemberPreviewAdapter(this);
        memberAdapter.setOnItemClickListener((view, position, clickType, params) -> onMemberClick(view, position, clickType, params));
        binding.recyclerView.setAdapter(memberAdapter);

        // deleteCheck works as the pin switch and selectAllCheck as the mute switch.
        binding.deleteCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onTopToggled(buttonView, isChecked));
        binding.selectAllCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onMuteToggled(buttonView, isChecked));
    }

    private void onMembersClick(View v) {
        GroupMemberActivity.start(this, group);
    }

    private void onMemberClick(View v, int position, int type, Object[] params) {
        UserProfile profile = memberAdapter.getItem(position);
		UserInfoActivity.startByValue(this, profile.getNum());
    }

    private void onTopToggled(CompoundButton buttonView, boolean isChecked) {
        // Nothing is sent before the group has loaded, or when the switch already matches the
        // stored state. That covers the setChecked calls from bindGroup and from the rollback
        // below, so neither sends a request.
        if (group == null || group.isTop() == isChecked) return;
        api.setGroupTop(group.getId(), isChecked, success -> onTopChanged(isChecked, success));
    }

    private void onTopChanged(boolean isTop, Boolean success) {
        if (!success) {
            // Puts the switch back to the stored state; the guard in onTopToggled then stops it
            // from sending again.
            binding.deleteCheck.setChecked(group.isTop());
            return;
        }
        // The model keeps the flag as an int, 1 for on and 0 for off.
        group.setTop(isTop ? 1 : 0);
        // Subscribers to this tag receive the updated group object.
        EventBus.getDefault().post(group, "event_social_group_update");
    }

    private void onMuteToggled(CompoundButton buttonView, boolean isChecked) {
        if (group == null || group.isMute() == isChecked) return;
        api.setGroupMute(group.getId(), isChecked, success -> onMuteChanged(isChecked, success));
    }

    private void onMuteChanged(boolean isMute, Boolean success) {
        if (!success) {
            binding.selectAllCheck.setChecked(group.isMute());
            return;
        }
        group.setMute(isMute ? 1 : 0);
        EventBus.getDefault().post(group, "event_social_group_update");
        // The new mute state is also passed to the live controller under the group's IM id, with
        // no callback.
        MyApplication.getLiveController().setGroupMute(group.getImGroupId(), isMute, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMessageListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Views and the preview adapter are set up before loadData, since its callbacks write into
        // them.
        initViews();
        api = new MiscServerApi(this);
        loadData();
    }

    private void loadData() {
        // Matches the two requests started below.
        pendingRequests = 2;
        loadingDialog = new ActivityProgressDialog(this);
        loadingDialog.show();

        String groupId = getIntent().getStringExtra("param_id");
        api.getGroupDetail(groupId, (success, group) -> onGroupLoaded(success, group));
        // Only 10 members, with page 0, are requested for the horizontal preview.
        api.getGroupMembers(groupId, 0, 10, (success, members) -> onMembersLoaded(success, members));
    }

    private void onMembersLoaded(Boolean success, List<UserProfile> members) {
        // A failed member request still counts down, so the dialog does not wait on it.
        if (success && members != null) {
            memberAdapter.setItems(members);
        }
        pendingRequests--;
        if (pendingRequests <= 0) loadingDialog.dismiss();
    }

    private void onGroupLoaded(Boolean success, GroupInfo data) {
        // Without the group details the screen cannot work, so it closes at once instead of
        // waiting for the member request.
        if (!success || data == null) {
            loadingDialog.dismiss();
            finish();
            return;
        }
        group = data;
        bindGroup();
        pendingRequests--;
        if (pendingRequests <= 0) loadingDialog.dismiss();
    }

    private void bindGroup() {
        binding.countText.setText(StringUtils.replacePlaceholders(getString(R.string.group_num), group.getMembers()));
        binding.timeText.setText(group.getName());
        String notice = group.getNotice();
        // An empty notice puts a placeholder in emptyText and hides hintText; otherwise emptyText
        // is blanked and hintText carries the notice.
        if (TextUtils.isEmpty(notice)) {
            binding.emptyText.setText(R.string.no_group_notice);
            binding.hintText.setVisibility(View.GONE);
        } else {
            binding.emptyText.setText("");
            binding.hintText.setVisibility(View.VISIBLE);
            binding.hintText.setText(notice);
        }
        binding.titleText.setText(group.getId());
        // These setChecked calls fire the switch listeners, which return early because the values
        // equal the group's own state.
        binding.deleteCheck.setChecked(group.isTop());
        binding.selectAllCheck.setChecked(group.isMute());

        // emptyText stays clickable in both cases and leads to onNoticeClick.
        binding.emptyText.setOnClickListener(v -> onNoticeClick(v));
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, GroupSettingActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Replaces the group with the copy returned by GroupNoticeEditActivity, which carries
            // the saved notice.
            group = (GroupInfo) data.getSerializableExtra("param_data");
            bindGroup();
        }
    }

    /**
     * Single-type adapter over the preview members; clicks go to onMemberClick, which opens the
     * profile by number.
     */
    private static class MemberPreviewAdapter extends ItemListAdapter<UserProfile> {
        public MemberPreviewAdapter(Context context) {
            super(context);
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MemberViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class MemberViewHolder extends ItemListAdapter.BindingViewHolder<UserProfile> {
        private final CircularAvatarItemBinding binding=getBinding();
        public MemberViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(CircularAvatarItemBinding.inflate(inflater, parent, false), itemClickListener);
        }
        @Override
        public void bindItem(Context context, int i, UserProfile item) {
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoader2.load(item.getAvatar(), binding.avatarImage, R.drawable.avatar_default);
            } else {
                binding.avatarImage.setImageResource(R.drawable.avatar_default);
            }
            binding.nameText.setText(item.getName());
        }
    }
}
