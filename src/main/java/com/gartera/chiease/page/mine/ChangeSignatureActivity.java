/*
 * Edits a signature passed in under "param_data" and returns the trimmed text under the same key
 * with RESULT_OK. A counter beside the field shows the trimmed length out of 50 and updates on
 * every change, including when the initial text is filled in.
 */
package com.gartera.chiease.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;

public class ChangeSignatureActivity extends BaseActivity {

    @BindView(2131363164)
    private EditText editText;
    @BindView(R.id.count)
    private TextView countView;

    private void initView() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is refreshed during the change, so the label follows each keystroke
                // and each paste.
                updateCount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String signature = getIntent().getStringExtra("param_data");
        // The watcher is attached before the text is set, so the counter is right as soon as the
        // screen opens.
        editText.setText(signature);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558446);
        initView();
    }

    public static Intent createIntent(Context context, String signature) {
        Intent intent = new Intent(context, ChangeSignatureActivity.class);
        intent.putExtra("param_data", signature);
        return intent;
    }

    private void updateCount() {
        // Surrounding spaces are not counted; for example, "  hi " shows 2/50.
        int count = editText.getText().toString().trim().length();
        countView.setText(count + "/50");
    }

    @OnViewClick(R.id.submit_button)
    private void clickSubmit() {
        // Nothing is validated here, so an empty signature is returned as is.
        String signature = editText.getText().toString().trim();
        Intent data = new Intent();
        data.putExtra("param_data", signature);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
