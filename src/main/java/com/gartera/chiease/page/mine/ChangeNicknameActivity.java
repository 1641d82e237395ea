/*
 * Edits the nickname passed in under "param_data" and returns the trimmed new value under the same
 * key with RESULT_OK. Submitting applies two checks, each with its own toast: a minimum visual
 * length of 3 from StringUtils, then the character pattern.
 */
package com.gartera.chiease.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.TopBar;

import java.util.regex.Pattern;

public class ChangeNicknameActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    private TopBar topbar;
    @BindView(R.id.input_2)
    private EditText editText;
    /**
     * The whole trimmed text must be 2 to 16 characters, none of them a double quote, apostrophe,
     * #, %, @, slash or backslash. For example, "Tom#1" is rejected.
     */
    private final Pattern nicknamePattern = Pattern.compile("[^\"'#%@/\\\\]{2,16}");

    private void initView() {
        topbar.setCenterText(2131886223);
        String nickname = getIntent().getStringExtra("param_data");
        editText.setText(nickname);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558445);
        initView();
    }

    /**
     * Callers launch this for a result and read the new nickname back from the same "param_data"
     * key.
     */
    public static Intent createIntent(Context context, String nickname) {
        Intent intent = new Intent(context, ChangeNicknameActivity.class);
        intent.putExtra("param_data", nickname);
        return intent;
    }

    @OnViewClick(R.id.comment_button)
    private void clickSubmit() {
        String nickname = editText.getText().toString().trim();
        // The empty check comes first so the visual-length helper never sees an empty string.
        if (TextUtils.isEmpty(nickname) || StringUtils.getVisualLength(nickname) < 3) {
            showToastRes(2131886225);
            return;
        }
        if (!nicknamePattern.matcher(nickname).matches()) {
            showToastRes(2131886224);
            return;
        }
        Intent data = new Intent();
        data.putExtra("param_data", nickname);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
