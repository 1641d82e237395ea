package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.api.model.Information;

/**
 * Stand-in for the Sobot customer-chat SDK's chat screen (com.sobot.chat, not served here): no
 * agent is behind the stand-in, so the screen shows the service and the user that the app handed
 * over, and that no agent is online.
 */
public class SobotChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Information info = (Information) getIntent().getSerializableExtra("info");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        addText(root, "Customer service", 20);
        addText(root, "Service: " + info.getApp_key(), 16);
        addText(root, "You: " + (TextUtils.isEmpty(info.getUser_nick()) ? info.getPartnerid() : info.getUser_nick())
                + (TextUtils.isEmpty(info.getUser_emails()) ? "" : " (" + info.getUser_emails() + ")"), 16);
        addText(root, "No agent is online at the moment.", 16);
        setContentView(root);
    }

    private void addText(LinearLayout root, String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        view.setPadding(0, 0, 0, root.getPaddingTop() / 2);
        root.addView(view);
    }
}
