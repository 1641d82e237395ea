/*
 * Shows a shareable result card for a finished lesson, then hands over to the detailed report.
 * start packs the Lesson2 and two integers into extras, and onCreate reads them, inflates the
 * layout and calls bindResult. bindResult styles the card for a passed or failed lesson, adds the
 * logged-in user's avatar and name, and stamps today's date. The share button builds one
 * ShareController, which calls back into submitShare to send the report and both integers. finish
 * is overridden so that closing this screen opens LessonReportActivity with the same intent.
 */
package com.gartera.chiease.page.specific.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.CircularImageView;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.TopBar;

import java.text.DateFormat;
import java.util.Date;

public class LessonResultActivity extends BaseActivity {

    @BindView(R.id.title_bar) // 标题栏
    private TopBar topBar;
    @BindView(R.id.avatar) // 用户头像
    private CircularImageView avatarView;
    @BindView(R.id.bg) // 评语背景图片
    private ImageView bgView;
    @BindView(R.id.score) // 分数
    private TextView scoreView;
    @BindView(R.id.star1) // 星星1
    private ImageView star1View;
    @BindView(R.id.star2) // 星星2
    private ImageView star2View;
    @BindView(R.id.star3) // 星星3
    private ImageView star3View;
    @BindView(R.id.text1) // 评语-中间
    private TextView text1View;
    @BindView(R.id.text2) // 评语-金币数
    private TextView text2View;
    @BindView(R.id.text3) // 评语-右边
    private TextView text3View;
    @BindView(R.id.date) // 日期
    private TextView dateView;
    @BindView(R.id.line) // 线
    private View lineView;
    @BindView(R.id.comment) // 右侧评语背景
    private View commentView;
    @BindView(R.id.name) // 用户名字
    private TextView nameView;

    private Lesson2 report;
    /**
     * Holds the "param_value" extra, not the lesson score; together with id it is sent on share
     * and summed into the coin text.
     */
    private int score;
    private int id;

    /**
     * Created on the first share tap and reused on later taps.
     */
    private ShareController shareHelper;
    /**
     * Called by ShareController with the API and result callback it supplies.
     */
    private void submitShare(MiscServerApi api, JsonResultParser callback) {
        api.shareCusStudy(report, score, id, callback);
    }

    /** 填充数据并展示界面 */
    private void bindResult() {
        // Same star rule as the report screen, using the icon_star2 drawable.
        int userStar = report.getUserStar();
        if (userStar >= 1) {
            star1View.setImageResource(R.drawable.icon_star2);
        }
        if (userStar >= 2) {
            star2View.setImageResource(R.drawable.icon_star2);
        }
        if (userStar >= 3) {
            star3View.setImageResource(R.drawable.icon_star2);
        }

        // 分数
        scoreView.setText(String.valueOf(report.getScore()));

        // 金币
        text2View.setText("+" + (score + id));
        // The coin text just above is "+" followed by param_value plus param_id, so 10 and 5 show
        // "+15". iconResId is set in both branches below and drawn in front of text3View's text.
        int iconResId;

        // A passed lesson puts the score minus one, floored at 0, into share1_ratio with a percent
        // sign: score 85 gives "84%", score 0 gives "0%". A failed lesson switches the background,
        // title, comment and colours to the red variant and uses the second coin icon.
        if (report.isGood()) {
            // 合格
            topBar.setCenterText(R.string.share1_tittle);
            // 右侧评论
            text3View.setText(StringUtils.replacePlaceholders(
                    getString(R.string.share1_ratio),
                    Math.max(report.getScore() - 1, 0) + "%"
            ));
            iconResId = R.drawable.icon_coin1;
        } else {
            // 不合格
            bgView.setImageResource(R.drawable.bg_share2);
            topBar.setCenterText(R.string.share2_tittle);
            scoreView.setTextColor(getResources().getColor(R.color.text_red));
            text1View.setText(R.string.info3_low1);
            text1View.setTextColor(getResources().getColor(R.color.text_red));
            text3View.setText(R.string.share2_ratio);
            lineView.setBackgroundColor(getResources().getColor(R.color.text_red));
            commentView.setBackgroundResource(R.drawable.bg_my_light_red);
            avatarView.setBorderColor(0xFF94EEF5);
            iconResId = R.drawable.icon_coin2;
        }

        // 用户信息
        if (MyApplication.isLoggedIn()) {
            UserProfile userProfile = MyApplication.getUser();
            if (!TextUtils.isEmpty(userProfile.getAvatar())) {
                ImageLoader2.load(userProfile.getAvatar(), avatarView);
            }
            nameView.setText(StringUtils.ellipsize(userProfile.getName(), 16));
        }

        // 在右侧评语前插入图标
        ImageSpan imageSpan = new ImageSpan(this, iconResId, ImageSpan.ALIGN_BASELINE);
        // text3View's text is read here, so both branches above must have set it first. Two spaces
        // are prepended and the image span covers only the first, so the icon replaces it and the
        // second stays as a gap before the text.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text3View.getText().toString());
        spannable.insert(0, "  ");
        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3View.setText(spannable, TextView.BufferType.SPANNABLE);

        // The date is today's, formatted in medium style for the app's current language, not a
        // date taken from the report.
        dateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(new Date()));
    }

    /**
     * These three extras are the ones finish forwards to LessonReportActivity.
     */
    public static void start(Context context, Lesson2 report, int value, int id) {
        Intent intent = new Intent(context, LessonResultActivity.class);
        intent.putExtra("param_data", report);
        intent.putExtra("param_value", value);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.share)
    private void clickShare() {
        if (shareHelper == null) {
            shareHelper = new ShareController(this, (api, callback) -> submitShare(api, callback));
        }
        shareHelper.startShare();
    }

    @Override
    public void finish() {
        // After closing, starts the report screen with this activity's intent, so every call to
        // finish leads there.
        super.finish();
        LessonReportActivity.start(this, getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView and bindResult, which uses all three fields.
        report = (Lesson2) getIntent().getSerializableExtra("param_data");
        score = getIntent().getIntExtra("param_value", 0);
        id = getIntent().getIntExtra("param_id", 0);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_sentence_result);
        topBar.getDefaultLeftView().setImageResource(R.drawable.icon_back_dark);
        bindResult();
    }
}
