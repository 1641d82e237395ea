/*
 * Shows one online course. onCreate reads the sale flag and requests the course by its id extra.
 * onCourseLoaded then either closes the screen or stores the course and calls bindCourseState.
 * That method loads a course URL with added query values into the web helper created in
 * onAttachedToWindow, so the window must be attached before the course arrives. It then hides both
 * view groups and shows again only what the sale mode and live state call for. A countdown reposts
 * itself each second on the shared Handler, which onDestroy clears.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.WebPageBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.util.WebViewHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.Subscriber;

public class InteractDetailActivity extends BaseActivity {

    /**
     * Puts the course id under "param_id" and the sale flag under "param_mode"; loadCourse and
     * onCreate read them back by those keys.
     */
    public static void start(final Context context, final String id, final boolean isSale) {
        Intent intent = new Intent(context, InteractDetailActivity.class);
        intent.putExtra("param_id", id);
        intent.putExtra("param_mode", isSale);
        context.startActivity(intent);
    }

    protected WebViewHelper playerHelper;
    private WebPageBinding binding;
    private final Handler handler = new Handler();
    private MiscServerApi api;
    private CourseInfo course;
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    private boolean isSaleMode;
    private InteractEnrolFormDialog enrolDialog;

    /**
     * Hides every child and then the container, so bindCourseState can start from nothing shown
     * and turn back on only the children a state needs.
     */
    private void hideGroup(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
        container.setVisibility(View.GONE);
    }

    private void setupViews() {
        binding.topBar.setLeftVisible(true);
    }

    /**
     * Guests get the login prompt instead. The dialog is kept in a field so onActivityResult can
     * pass region picks to it, and the dismiss listener clears it.
     */
    @OnViewClick(R.id.name_text_4)
    private void clickEnrol() {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(this);
        } else {
            enrolDialog = new InteractEnrolFormDialog(this, course.getCourseId());
            enrolDialog.setOnDismissListener(this::onEnrolDismissed);
            enrolDialog.show();
        }
    }

    private void onEnrolDismissed(DialogInterface dialog) {
        enrolDialog = null;
    }

    /**
     * In sale mode this screen is closed after opening the sale list; otherwise the live page
     * opens and this screen stays below it.
     */
    @OnViewClick(R.id.speed_text_2)
    private void clickPlay() {
        if (isSaleMode) {
            InteractSaleListActivity.start(this);
            finish();
        } else {
            InteractLiveActivity.launch(this, course);
        }
    }

    @OnViewClick(R.id.status_text_3)
    private void clickReplay() {
        ReplayListActivity.start(this, course);
    }

    @OnViewClick(R.id.icon_view_3)
    private void clickTip() {
        SocialFragment.openCustomerService(this);
    }

    /**
     * The progress dialog is handed to the callback so it is dismissed there, on success or
     * failure.
     */
    private void loadCourse() {
        final ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        final String id = getIntent().getStringExtra("param_id");
        api.getOnlineClassDetail(id, (success, courseInfo) -> onCourseLoaded(progressDialog, success, courseInfo));
    }

    // Removes the square brackets and colours the text they enclosed
    private SpannableStringBuilder highlightBrackets(final String text, final int color, final int fromStart) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern compile = Pattern.compile("(\\[[^\\[\\]]*\\])");
        Matcher matcher = compile.matcher(text);
        while (matcher.find()) {
            final String group = matcher.group();
            builder.replace(matcher.start(), matcher.end(), group.substring(1, group.length() - 1));
            // For one bracket pair, e.g. "ab[cd]e>" with fromStart 1, the match spans 2 to 6 and
            // the builder becomes "abcde>". The span then runs from 2 to 6 - 2 + 1 = 5, colouring
            // "cde"; with fromStart 0 it colours only "cd".
            builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end() - 2 + fromStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private void bindCourseState() {
        String url = course.getVisitUrl();
        if (TextUtils.isEmpty(url)) {
            // An empty visit URL falls back to this fixed online-class page path.
            url = "/uni-chiease/index.html#/pages/app/online-class/index";
        }

        final String langCode = AppLanguage.current().getLocale().getLanguage();
        // Joins with "&" when the URL already has a query and starts one otherwise, e.g. "/p?a=1"
        // becomes "/p?a=1&source=app&lan=en&courseId=...". The "&sp=false" part is added only
        // while the user is in the class.
        url += url.contains("?") ? "&" : "?";
        url += "source=app&lan=" + langCode + "&courseId=" + course.getCourseId() + (!course.isInClass() ? "" : "&sp=false");
        playerHelper.loadUrl(url);

        // Both groups are reset to hidden on each bind; the branches below then show only their
        // own children.
        hideGroup(binding.webContainer);
        hideGroup(binding.contentLayout);
        // Sale mode shows only the title text at a fixed 230dp width and skips every live-state
        // branch.
        if (isSaleMode) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.addressText.setVisibility(View.VISIBLE);
            binding.addressText.getLayoutParams().width = DensityUtil.dpToPx(230f);
            binding.addressText.requestLayout();
            binding.addressText.setText(R.string.interact_card_title2);
            return;
        }
        // The first two entries of this array are joined with a space for the date line in states
        // 1, 2 and 3.
        String[] dateRange = course.getStateText(this, dateFormat);
        int state = course.getLiveState();
        // State 8 always shows nameText; the countdown row appears only with a positive discount
        // and a notice time still in the future.
        if (state == 8) {
            if (course.getDiscount() > 0 && course.getNoticeTime() > 0 && course.getNoticeTime() > new Date().getTime()) {
                binding.webContainer.setVisibility(View.VISIBLE);
                binding.emailText.setVisibility(View.VISIBLE);
                binding.amountText.setVisibility(View.VISIBLE);
                updateCountdown();
            }
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.nameText.setVisibility(View.VISIBLE);
        } else if (state == 9) {
            binding.webContainer.setVisibility(View.VISIBLE);
            binding.phoneText.setVisibility(View.VISIBLE);
            binding.phoneText.setText(R.string.interact_card_date_comment);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.codeText.setVisibility(View.VISIBLE);
            // States 9 and 0 append ">" and colour the bracketed part of their text orange; see
            // highlightBrackets for the span range.
            binding.codeText.setText(highlightBrackets(getString(R.string.interact_card_detail_text) + ">", 0xffff8f2b, 1));
        } else if (state == 0) {
            binding.webContainer.setVisibility(View.VISIBLE);
            binding.phoneText.setVisibility(View.VISIBLE);
            binding.phoneText.setText(R.string.interact_card_date_pending);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.codeText.setVisibility(View.VISIBLE);
            binding.codeText.setText(highlightBrackets(getString(R.string.interact_detail_text) + ">", 0xffff8f2b, 1));
        } else if (state == 1) {
            binding.webContainer.setVisibility(View.VISIBLE);
            binding.phoneText.setVisibility(View.VISIBLE);
            binding.phoneText.setText(dateRange[0] + " " + dateRange[1]);
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.addressText.setVisibility(View.VISIBLE);
            // With no reviews the address text widens to 230dp; with reviews, statusText is shown
            // beside it instead.
            if (course.getReviewNum() <= 0) {
                binding.addressText.getLayoutParams().width = DensityUtil.dpToPx(230f);
                binding.addressText.requestLayout();
            } else {
                binding.statusText.setVisibility(View.VISIBLE);
            }
        } else if (state == 3 || state == 2) {
            binding.webContainer.setVisibility(View.VISIBLE);
            binding.phoneText.setVisibility(View.VISIBLE);
            binding.phoneText.setText(dateRange[0] + " " + dateRange[1]);
            if (course.getReviewNum() > 0) {
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.statusText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A failed or null result closes the screen, so bindCourseState only runs with a loaded
     * course.
     */
    private void onCourseLoaded(final ActivityProgressDialog dialog, final Boolean success, final CourseInfo info) {
        dialog.dismiss();
        if (!success || info == null) {
            finish();
        } else {
            course = info;
            bindCourseState();
        }
    }

    /**
     * Splits the remaining time into days plus zero-padded hours, minutes and seconds. For
     * example, 90061000 ms is 90061 s: 1 day, with 3661 s left, gives "1 <day unit> 01:01:01",
     * with no space before the unit in Chinese. It reposts every 1000 ms, and once the notice time
     * passes it hides the countdown row and stops.
     */
    private void updateCountdown() {
        long diff = course.getNoticeTime() - new Date().getTime();
        if (diff <= 0) {
            binding.webContainer.setVisibility(View.GONE);
            return;
        }
        int value = (int) (diff / 1000);
        String text = "";
        int day = value / (3600 * 24);
        value = value % (3600 * 24);
        if (day > 0) {
            text += day + (AppLanguage.current() == AppLanguage.ZH ? "" : " ") + getString(R.string.timeetc_day) + " ";
        }
        int hour = value / 3600;
        value = value % 3600;
        text += hour > 9 ? hour : "0" + hour;
        int min = value / 60;
        value = value % 60;
        text += ":" + (min > 9 ? min : "0" + min);
        text += ":" + (value > 9 ? value : "0" + value);

        binding.amountText.setText(text);
        handler.postDelayed(this::updateCountdown, 1000L);
    }

    /**
     * Closes the page once an enrolment form is submitted.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_online_enrol_submit".equals(event)) {
            finish();
        }
    }

    /**
     * Creates the web helper that bindCourseState loads into and onDestroy releases.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        playerHelper = new WebViewHelper(this, binding.webView, null);
        playerHelper.setupWebView();
    }

    /**
     * Region-picker results go to the enrol dialog while it is open; after dismissal the field is
     * null and results are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (enrolDialog != null) {
            enrolDialog.onRegionPicked(requestCode, resultCode, data);
        }
    }

    /**
     * The sale flag and API are set before loadCourse, which uses the API at once and whose
     * callback reads the flag.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSaleMode = getIntent().getBooleanExtra("param_mode", false);
        binding = WebPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
        api = new MiscServerApi(this);
        loadCourse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerHelper.release();
        // Removing every pending callback stops the self-reposting countdown from touching views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
