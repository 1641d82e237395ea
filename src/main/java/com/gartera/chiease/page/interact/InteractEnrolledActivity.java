/*
 * Shows an enrolment confirmation screen without a back arrow; its action button closes it and its
 * mail button lets the user pick an app to write to support.
 */
package com.gartera.chiease.page.interact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.HeaderBarBinding;
import com.gartera.chiease.page.base.BaseActivity;

public class InteractEnrolledActivity extends BaseActivity {


    @OnViewClick(R.id.click_action)
    private void clickAction() {
        finish();
    }

    @OnViewClick(R.id.click_mail)
    private void clickMail() {
        // ACTION_SENDTO with a mailto URI targets email apps.
        final Uri uri = Uri.parse("mailto:support@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        String emailTitle = getResources().getString(R.string.menu_send_email_us);
        startActivity(Intent.createChooser(intent, emailTitle));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderBarBinding binding = HeaderBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.topBar.setLeftVisible(false);
        // The detail text loses its square brackets and gains a colon, e.g. "Ask [us]" becomes
        // "Ask us:".
        binding.tipText.setText(getString(R.string.interact_card_detail_text).replace("[", "").replace("]", "") + ":");
    }
}
