/*
 * Shows the outcome of a scored lesson. start packs a ScoredLesson and two integers into the
 * intent, onCreate reads them back and inflates the binding, and bindViews fills the views from
 * them in one pass. A passing result gets success titles and a plus icon, and a failing one gets
 * red styling, a sad image and a minus icon. The signed-in user's avatar and name are added when
 * present, along with today's date in the app language. The next button only closes the screen.
 */
package com.gartera.chiease.page.specific.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ProfileHeaderBinding3;
import com.gartera.chiease.course2.ScoredLesson;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.StatusBarHelper;

import java.text.DateFormat;
import java.util.Date;

public class BookResultActivity extends BaseActivity {

    private ProfileHeaderBinding3 binding;

    private ScoredLesson result;

    private int value;

    private int dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bindViews reads this directly, so it must be set before bindViews runs; start always
        // supplies it.
        result = (ScoredLesson) getIntent().getSerializableExtra("param_data");

        // Both integer extras default to 0 when absent, and then add nothing to the reward shown
        // in label5.
        value = getIntent().getIntExtra("param_value", 0);

        dataId = getIntent().getIntExtra("param_id", 0);

        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = ProfileHeaderBinding3.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.topBar.getDefaultLeftView().setImageResource(R.drawable.ic_cross_alt_3);

        bindViews();
    }

    private void bindViews() {
        binding.footer.setVisibility(View.GONE);
        binding.label2.setVisibility(View.VISIBLE);

        // Each threshold fills one more of the three star views. A count of 2 fills the first two
        // and leaves the third as laid out, and counts above 3 look the same as 3.
        int star = result.getUserStar();
        if (star >= 1)
            binding.avatarFrame.setImageResource(R.drawable.ic_star_filled);
        if (star >= 2)
            binding.avatarPic.setImageResource(R.drawable.ic_star_filled);
        if (star >= 3)
            binding.avatarIcon.setImageResource(R.drawable.ic_star_filled);
        binding.label3.setText(String.valueOf(result.getScore()));
        // The two intent integers are summed for display, e.g. 5 and 3 give "+8".
        binding.label5.setText("+" + (value + dataId));

        int id;
        if (result.isGood()) {
            binding.topBar.setCenterText(R.string.tips_result_success_01);
            // The percentage is the score minus one, floored at zero: a score of 85 shows "84%"
            // and a score of 0 shows "0%".
            binding.label6.setText(StringUtils.replacePlaceholders(getString(R.string.tips_result_success_02),
                    Math.max(result.getScore() - 1, 0) + "%"));
            // Kept so the icon can be prepended to label6 after either branch has set its text.
            id = R.drawable.ic_plus;
        } else {
            binding.avatarEdit.setImageResource(R.drawable.enc_feed_sad);
            binding.topBar.setCenterText(R.string.label_mid_result_title_failed);
            binding.label3.setTextColor(getResources().getColor(R.color.text_red_pressed));
            binding.label4.setText(R.string.label_mid_result_star_failed);
            binding.label4.setTextColor(getResources().getColor(R.color.text_red_pressed));
            binding.label6.setText(R.string.tips_result_failed);
            binding.divider2.setBackgroundColor(getResources().getColor(R.color.text_red_pressed));
            binding.divider1.setBackgroundResource(R.drawable.enc_dash_line_red);
            binding.avatar.setBorderColor(0xFF94EEF5);
            id = R.drawable.ic_minus;
            binding.label2.setBackgroundResource(R.drawable.enc_border_red_2);
        }

        if (MyApplication.isLoggedIn()) {
            UserProfile user = MyApplication.getUser();
            if (!TextUtils.isEmpty(user.getAvatar()))
                ImageLoader2.load(user.getAvatar(), binding.avatar);
            binding.label7.setText(StringUtils.ellipsize(user.getName(), 16));
        }

        // label6 already holds plain text from either branch. Two spaces are inserted in front,
        // the first is replaced by the plus or minus drawable, and the second leaves a gap before
        // the text.
        ImageSpan imageSpan = new ImageSpan(this, id, ImageSpan.ALIGN_BASELINE);
        SpannableStringBuilder builder = new SpannableStringBuilder(binding.label6.getText().toString());
        builder.insert(0, "  ");
        builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.label6.setText(builder, TextView.BufferType.SPANNABLE);

        // Uses the MEDIUM date style in the locale of the current app language, not the device
        // default.
        binding.label1.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(new Date()));
    }

    @OnViewClick(R.id.text009)
    private void clickNext() {
        finish();
    }

    /**
     * courseValue and periodDataId travel as "param_value" and "param_id", and the result screen
     * only shows them summed.
     */
    public static void start(Context context, ScoredLesson vt, int courseValue, int periodDataId) {
        Intent intent = new Intent(context, BookResultActivity.class);
        intent.putExtra("param_data", vt);
        intent.putExtra("param_value", courseValue);
        intent.putExtra("param_id", periodDataId);
        context.startActivity(intent);
    }

}
