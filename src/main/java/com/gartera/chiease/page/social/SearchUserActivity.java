/*
 * Live user search: each edit of the search box sends the trimmed keyword to getWholeUsers and
 * shows the first 20 matches. results is handed to the adapter once in initViews and is then
 * cleared and refilled in place, with notifyDataSetChanged after each change. The searching flag
 * lets only one request run at a time, and edits made during a request are retried 200 ms later
 * from the current input. Blank input clears the list and removes the empty view.
 */
package com.gartera.chiease.page.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.IconTextItemBinding2;
import com.gartera.chiease.binding.ProfileCardBinding;
import com.gartera.chiease.binding.RecyclerSearchBinding;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseActivity {
    private RecyclerSearchBinding binding;
    private IconTextItemBinding2 emptyBinding;

    private MiscServerApi api;

    /**
     * Shared with the adapter and read by position in onResultClick.
     */
    private final ArrayList<UserProfile> results = new ArrayList<>();
    private SearchResultAdapter adapter;
    private boolean searching;

    private void initViews() {
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String kw = s.toString().trim();
                search(kw);
            }
        });
        binding.emptyText.setOnClickListener(v -> onClearClick(v));

        binding.recyclerView.setHasFixedSize(true);
        adapter = new SearchResultAdapter(this);
        adapter.setOnItemClickListener((view, position, clickType, params) -> onResultClick(view, position, clickType, params));
        adapter.setItems(results);
        binding.recyclerView.setAdapter(adapter);

        // Inflated against the recycler view for its layout parameters but not attached; search
        // sets it as the empty view once a keyword is sent.
        emptyBinding = IconTextItemBinding2.inflate(getLayoutInflater(), binding.recyclerView, false);
    }

    private void onClearClick(View v) {
        binding.searchInput.setText("");
    }

    private void onResultClick(View v, int position, int type, Object[] params) {
		UserInfoActivity.startByValue(this, results.get(position).getNum());
    }

    private void retrySearch() {
        String kw = binding.searchInput.getText().toString().trim();
        search(kw);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void search(String kw) {
        if (TextUtils.isEmpty(kw)) {
            // With blank input the empty view is removed, so an empty list shows nothing rather
            // than a no-results state.
            binding.recyclerView.setEmptyView(null);
            results.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // a search is still running: try again shortly with the current input
        if (searching) {
            // The retry reads the input when it fires, so its request uses the latest text.
            binding.getRoot().postDelayed(() -> retrySearch(), 200);
            return;
        }
        searching = true;
        binding.recyclerView.setEmptyView(emptyBinding.getRoot());
        // Only the first page of 20 users is requested.
        api.getWholeUsers(kw, 1, 20, (success, data) -> onSearchResult(success, data));
    }

    private void onSearchResult(Boolean success, List<UserProfile> data) {
        searching=false;
        // A failed request leaves the previous results on screen.
        if (!success) return;
        // If the box was cleared while the request ran, the late results are dropped and the list
        // stays empty.
        if (TextUtils.isEmpty(binding.searchInput.getText().toString().trim())) return;
        results.clear();
        if (data != null && !data.isEmpty()) {
            results.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerSearchBinding.inflateStandalone(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        api = new MiscServerApi(this);
    }

    private static class SearchResultAdapter extends ItemListAdapter<UserProfile> {
        public SearchResultAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchResultViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class SearchResultViewHolder extends ItemListAdapter.BindingViewHolder<UserProfile> {
        private final ProfileCardBinding binding = getBinding();
        public SearchResultViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ProfileCardBinding.inflate(inflater, parent, false), itemClickListener);
        }
        @Override
        public void bindItem(Context context, int i, UserProfile item) {
            if (TextUtils.isEmpty(item.getAvatar())) {
                binding.avatarView.setImageResource(R.drawable.avatar_default);
            } else {
                ImageLoader2.load(item.getAvatar(), binding.avatarView, R.drawable.avatar_default);
            }
            String flag = item.getRegionFlag();
            // A region flag and a space go before the name when present. Example: flag "X" and
            // name "Ann" give "X Ann"; an empty flag gives just "Ann".
            binding.textView2.setText((TextUtils.isEmpty(flag) ? "" : (flag + " ")) + item.getName());
            binding.badgeView.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);
            // VIP users get the badge and a colored avatar border; others get border color 0.
            binding.avatarView.setBorderColor(item.isVip() ? -9605 : 0);
            // Holders are reused, so these views are hidden again on every bind.
            binding.textView5.setVisibility(View.GONE);
            binding.textView3.setVisibility(View.GONE);
            binding.textView1.setText(item.getSignature());
        }
    }
}
