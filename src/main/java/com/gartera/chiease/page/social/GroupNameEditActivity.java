/*
 * Edit screen for a group name, limited to 30 characters, with a live counter of characters left
 * and a hint view enabled only while the trimmed input is not blank. initViews installs the length
 * filter and the watcher before it sets the starting text from the "param_data" extra, so that
 * text passes through both.
 */
package com.gartera.chiease.page.social;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.SearchBarBinding;
import com.gartera.chiease.page.base.BaseActivity;

public class GroupNameEditActivity extends BaseActivity {
    private SearchBarBinding binding;

    private void initViews() {
        binding.topBar.setCenterText(R.string.search);
        // The filter cuts input at 30 characters, the same limit updateCounter counts against.
        binding.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCounter();
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.hint.setEnabled(!TextUtils.isEmpty(binding.input.getText().toString().trim()));
            }
        });
        // Set after the watcher is added, so the counter and the hint reflect the starting text.
        binding.input.setText(getIntent().getStringExtra("param_data"));
		binding.title.setText(getString(R.string.group_name)+":");
    }

    private void updateCounter() {
        // Counts trimmed text, so spaces at either end don't use up the allowance. Example: "  abc
        // " leaves 30 - 3 = 27.
        int max = 30 - binding.input.getText().toString().trim().length();
        binding.action.setText(StringUtils.replacePlaceholders(getString(R.string.max_words), max));
    }

    @OnViewClick(R.id.clear_input)
    private void clickClear() {
        binding.input.setText("");
    }

    @OnViewClick(R.id.comment_button)
    private void clickSubmit() {
        String name = binding.input.getText().toString().trim();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
    }
}
