/*
 * Shows a trial course's detail page: header text, like count and state, an unlock banner and a
 * row list with two tabs. The lesson tab shows course items plus word, grammar and conversation
 * lessons; the test tab shows test lessons. onCreate sets up the list and loads the course by the
 * id in the intent. On success bindCourse fills the header, works out the list's height limit and
 * selects the lesson tab. Tapping a row checks login and availability, then starts the matching
 * trial activity. Unlocking goes through a coin dialog or a VIP renewal prompt, and event-bus
 * messages either reload the course at once or mark it for reload in onResume.
 */
package com.gartera.chiease.page.specific.trial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.DetailPanelBinding;
import com.gartera.chiease.binding.ToolbarListBinding;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.course2.CourseDetail;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.UnlockDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.videocourse.SuggestionActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TrialCourseDetailActivity extends BaseActivity {

    private ToolbarListBinding binding;
    private CourseApi courseApi;
    private CourseListAdapter adapter;
    /**
     * The adapter is handed this same list in setupList. The tab methods clear and refill it in
     * place, then call notifyDataSetChanged, and onListItemClick indexes it by adapter position.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private CourseDetail course;
    private View footerView;
    /**
     * Set by the course-update event and checked in onResume. A successful load clears it so the
     * reload does not repeat.
     */
    private boolean courseUpdated;
    /**
     * Computed in updateActionVisibility and read by updateListHeight. bindCourse calls them in
     * that order, so the limit is set before any tab sizes the list.
     */
    private int listMaxHeight;

    public static void start(Context ctx, String courseId) {
        Intent intent = new Intent(ctx, TrialCourseDetailActivity.class);
        intent.putExtra("param_id", courseId);
        ctx.startActivity(intent);
    }

    /**
     * The estimated height is capped by listMaxHeight. Example: at density 3 a row is 306px, so 4
     * rows give 1224px plus the footer's layout height. With a limit of 1000px the list gets
     * 1000px and scrolls.
     */
    private void updateListHeight(){
        // every row is 102dp high, plus the footer
        int itemHeight = DensityUtil.dpToPx(102f) * adapter.getItemCount();
        int height = itemHeight + footerView.getLayoutParams().height;
        binding.headerList.getLayoutParams().height = Math.min(height, listMaxHeight);
        binding.headerList.requestLayout();
    }

    private void setupList() {
        // Both branches remove the app bar's shadow. Lollipop and later clear the state list
        // animator; older versions reset elevation to 0 on each offset change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.appBar.setStateListAnimator(null);
        } else {
            binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> ViewCompat.setElevation(appBarLayout, 0));
        }
        binding.headerList.setHasFixedSize(true);
        adapter = new CourseListAdapter(this);
        adapter.setOnItemClickListener(this::onListItemClick);
        adapter.setItems(items);
        binding.headerList.setAdapter(adapter);
        // The grey line is added as a list footer, and its layout height counts in
        // updateListHeight.
        footerView = getLayoutInflater().inflate(R.layout.list_item_grey_line, binding.headerList, false);
        binding.headerList.addFooterView(footerView);
        binding.headerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView v, int dx, int dy) {
                // The bottom divider shows only while the list scrolls down (dy > 0) and hides on
                // any other scroll event.
                binding.bottomDivider.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void onListItemClick(View view, int position, int type, Object[] viewArgs) {
        Object obj = items.get(position);
        openItem(obj);
    }

    /**
     * cnt is the success flag. If it is false or no course arrives, the activity closes.
     */
    private void onCourseLoaded(ActivityProgressDialog dialog, Boolean cnt, CourseDetail item) {
        dialog.dismiss();
        if (cnt && item != null) {
            courseUpdated = false;
            this.course = item;
            bindCourse();
        } else {
            finish();
        }
    }

    private void loadCourse() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        String id = getIntent().getStringExtra("param_id");
        courseApi.getSimpleCourseDetail(id, (cnt, item) -> onCourseLoaded(dialog, cnt, item));
    }

    /**
     * The limit starts as the root height minus the top bar and a fixed 55dp. It then loses the
     * height of whichever panel is shown, which is why this reads measured view heights.
     */
    private void updateActionVisibility(){
        listMaxHeight = binding.getRoot().getHeight() - binding.topBar.getHeight() - DensityUtil.dpToPx(55f);
        binding.contentLayout.setVisibility(View.GONE);
        binding.bannerLayout.setVisibility(View.GONE);
        binding.footerDivider.setVisibility(View.GONE);
        int status = course.getCourseState();
        // State 3 shows the like panel only to logged-in users and never the unlock banner.
        // Logged-out users see neither panel, so only the fixed terms reduce the limit.
        if (status == 3) {
            if(MyApplication.isLoggedIn()) {
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.footerDivider.setVisibility(View.VISIBLE);
                listMaxHeight -= binding.contentLayout.getLayoutParams().height;
                refreshLikeState();
            }
            return;
        }
        binding.bannerLayout.setVisibility(View.VISIBLE);
        binding.footerDivider.setVisibility(View.VISIBLE);
        listMaxHeight -= binding.bannerLayout.getLayoutParams().height;
        // Any state other than 1 or 3 shows the banner as a plain unlock prompt. The coin drawable
        // is removed and a larger text size is applied; state 1 shows the coin price instead.
        if (status == 1) {
            binding.addressText.setText(String.valueOf(course.getCoin()));
        } else {
            binding.addressText.setText(R.string.trial_unlock);
            binding.addressText.setCompoundDrawables(null, null, null, null);
            binding.addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.textSizeSuperTwo));
            binding.subtitleText.setText(R.string.trial_unlock_intro);
        }
    }

    private void bindCourse() {
        // Analytics always logs the Chinese course name, while the header uses the localized
        // value.
        AnalyticsUtil.logEventWithPairs("trial_detail", "name", course.getNameMulti().getZh());
        if(!TextUtils.isEmpty(course.getImagePath())){
            ImageLoader2.load(course.getImagePath(), binding.backIcon);
        }
        binding.actionText.setText(course.getNameMulti().getValue());
        binding.timeText.setText(course.getSuitMulti().getValue());
        binding.shopNameText.setText(StringUtils.replacePlaceholders(getString(R.string.format_vip_number), course.getStudyNum()));
        binding.salesText.setText(StringUtils.replacePlaceholders(getString(R.string.format_like_number), course.getLikeNum()));
        binding.originalPriceText.setText(course.getIntroMulti().getValue());
        updateActionVisibility();
        // After initLessons, null entries are removed from back to front so a removal does not
        // shift indexes still to be checked.
        if(course.getChapter()!=null) {
            course.getChapter().initLessons(false);
            List<Lesson> lessonList = course.getChapter().getLessons();
            for(int i=lessonList.size()-1; i>=0; i--){
                if(lessonList.get(i)==null){
                    lessonList.remove(i);
                }
            }
        }
        // Deselecting the lesson tab first stops clickCourse's early return, so a reload rebuilds
        // the rows. The null view skips the click analytics.
        binding.priceText.setSelected(false);
        clickCourse(null);
    }

    /**
     * Checks run in order: login, then course availability (which leads to the buy flow), then
     * dispatch by item type. A CourseItem2 that is not "video" does nothing.
     */
    private void openItem(Object item) {
        if(!MyApplication.isLoggedIn()){
            LoginPromptDialog.showDefault(this);
            return;
        }
           if (!course.isAvailable()) {
            clickBuy(null);
            return;
        }
        if (item instanceof CourseItem2) {
            CourseItem2 lesson = (CourseItem2) item;
            if ("video".equals(lesson.getCourseType())) {
                // The player gets every video item of the course as its list, in course order, and
                // starts at the tapped item's id.
                ArrayList<VideoLesson> videos = new ArrayList<>();
                List<CourseItem2> list = course.getCourseList();
                for (CourseItem2 cl : list) {
                    if ("video".equals(cl.getCourseType())) {
                        VideoLesson video = new VideoLesson();
                        video.setCourseId(cl.getCourseId());
                        video.setNameMulti(cl.getNameMulti());
                        videos.add(video);
                    }
                }
                TrialVideoActivity.start(TrialCourseDetailActivity.this, lesson.getCourseId(), videos);
                AnalyticsUtil.logEventWithPairs("trial_video_click","name", lesson.getNameMulti().getZh());
            }
        } else if (item instanceof Lesson) {
            Lesson lesson = (Lesson) item;
            // An empty string is logged when the chapter has no name data.
            String chapterName = course.getChapter().getNameMulti()==null?"":course.getChapter().getNameMulti().getZh();
            // Lesson types 0 to 3 open the word, grammar, conversation and test screens. All of
            // them receive the course's single chapter, and any other type does nothing.
            switch (lesson.getType()) {
                case 0:
                    TrialWordActivity.start(this, course.getChapter());
                    AnalyticsUtil.logEventWithPairs("trial_word_click","name", chapterName);
                    break;
                case 1:
                    TrialGrammarActivity.start(this, course.getChapter());
                    AnalyticsUtil.logEventWithPairs("trial_grammar_click","name", chapterName);
                    break;
                case 2:
                    TrialConversationActivity.start(this, course.getChapter());
                    AnalyticsUtil.logEventWithPairs("trial_conversation_click","name", chapterName);
                    break;
                case 3:
                    TrialLessonActivity.start(this, course.getCourseId(), course.getChapter(), 3);
                    AnalyticsUtil.logEvent("trial_test_click");
                    break;
            }
        }
    }

    /**
     * Redraws the like count, the selected state and the heart icon from the course fields.
     * clickLike relies on this to show its local change.
     */
    private void refreshLikeState() {
        binding.salesText.setText(StringUtils.replacePlaceholders(getString(R.string.format_like_number), course.getLikeNum()));
        binding.titleText.setSelected(course.isLiked());
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(course.isLiked()?R.drawable.icon_heart_selected:R.drawable.icon_heart_normal, 0,0, 0);
    }

    private void unlockWithCoin() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        new MiscServerApi(this, true).buyCourse(course, success -> onCoinUnlocked(dialog, success));
    }

    private void onCoinUnlocked(ActivityProgressDialog dialog, Boolean success) {
        dialog.dismiss();
        if (success) {
            // After the server confirms, the course price is subtracted from the locally held coin
            // balance. The posted event is one that onEvent treats as a trigger to reload the
            // course.
            MyApplication.getUser().getStudyStatus().setCoin(MyApplication.getUser().getStudyStatus().getCoin() - course.getCoin());
            EventBus.getDefault().post("event_coin_unlock_success");
        }
    }

    private void onUnlockConfirm(Boolean unlock) {
        if (unlock) {
            AnalyticsUtil.logEvent("trial_coin_unlock_confirm");
            unlockWithCoin();
        } else {
            AnalyticsUtil.logEvent("trial_coin_unlock_cancel");
        }
    }

    /**
     * A course update only sets a flag, so the reload happens on the next onResume. A coin unlock
     * or a purchase reloads right away.
     */
    @Subscriber
    private void onEvent(String name) {
        if ("event_spec_course_update".equals(name)) {
            courseUpdated = true;
        }else if("event_coin_unlock_success".equals(name) || "event_purchase_success".equals(name)){
            loadCourse();
        }
    }

    /**
     * Requires login and a loaded study status. For state 1, a balance of 50 against a price of 30
     * opens the unlock dialog, while a price of 80 opens the legacy renewal prompt. Every other
     * state goes to the VIP renewal prompt.
     */
    public void clickBuy(View v) {
        if(!MyApplication.isLoggedIn() || MyApplication.getUser().getStudyStatus()==null){
            LoginPromptDialog.showDefault(this);
            return;
        }
        if (course.getCourseState()==1) {
            AnalyticsUtil.logEvent("trial_coin_unlock");
            int myCoin = MyApplication.getUser().getStudyStatus().getCoin();
            if (myCoin >= course.getCoin()) {
                new UnlockDialog(this, course)
                        .setCallback(this::onUnlockConfirm)
                        .show();
            } else {
                VipExpiringDialog.showVipRenewLegacy(this, "trial");
            }
        } else{
            AnalyticsUtil.logEvent("trial_vip_unlock");
            VipExpiringDialog.showVipRenew(this, "trial");
        }
    }

    public void clickSuggest(View v){
        AnalyticsUtil.logEvent("trial_suggest");
        SuggestionActivity.start(this, "simplecourse", this.course.getCourseId());
    }

    /**
     * The tab is tracked by the selected state of priceText (lessons) and statusText (tests), and
     * selecting the current tab again does nothing. Course items come first, then the chapter's
     * word, grammar and conversation lessons in their stored order.
     */
    public void clickCourse(View v) {
        if(v!=null) {
            AnalyticsUtil.logEvent("trial_click_lesson_list");
        }
        if (binding.priceText.isSelected())
            return;
        binding.priceText.setSelected(true);
        binding.statusText.setSelected(false);
        binding.topDivider.setVisibility(View.VISIBLE);
        binding.middleDivider.setVisibility(View.GONE);
        binding.headerList.scrollToPosition(0);
        items.clear();
        if(course.getCourseList()!=null && !course.getCourseList().isEmpty()) {
            items.addAll(course.getCourseList());
        }
        if(course.getChapter()!=null && course.getChapter().getLessons()!=null) {
            for(Lesson lesson: course.getChapter().getLessons()){
                if(lesson.getType()==Lesson.TYPE_WORD || lesson.getType()==Lesson.TYPE_GRAMMAR || lesson.getType()==Lesson.TYPE_CONVERSATION) {
                    items.add(lesson);
                }
            }
        }
        updateListHeight();
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the like locally before the request. A liked course with 10 likes becomes unliked
     * with 9. The null callback means the request's result does not change the shown state.
     */
    public void clickLike(View v){
        AnalyticsUtil.logEvent("trial_like");
        int like = course.isLiked() ? -1 : 1;
        course.setLiked(like==1);
        course.setLikeNum(course.getLikeNum()+like);
        refreshLikeState();
        courseApi.likeSimpleCourse(course.getCourseId(), like==1, null);
    }

    /**
     * Mirrors clickCourse but keeps only test lessons, and it swaps which divider is visible.
     */
    public void clickTest(View v) {
        if(v!=null) {
            AnalyticsUtil.logEvent("trial_click_test_list");
        }
        if (binding.statusText.isSelected()) {
            return;
        }
        binding.priceText.setSelected(false);
        binding.statusText.setSelected(true);
        binding.topDivider.setVisibility(View.GONE);
        binding.middleDivider.setVisibility(View.VISIBLE);
        binding.headerList.scrollToPosition(0);
        items.clear();
        if(course.getChapter()!=null && course.getChapter().getLessons()!=null) {
            for(Lesson lesson: course.getChapter().getLessons()){
                if(lesson.getType()==Lesson.TYPE_TEST) {
                    items.add(lesson);
                }
            }
        }
        updateListHeight();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         binding = ToolbarListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupList();
        courseApi = new CourseApi(this);
        loadCourse();
        AppConstants.defaultCategory = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (courseUpdated) {
            loadCourse();
        }
    }

    /**
     * There is one view type, so every row, course item or lesson, uses CourseItemHolder.
     */
    static class CourseListAdapter extends ItemListAdapter<Object> {

        public CourseListAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseItemHolder(inflater, parent, itemClickListener);
        }
    }

    static class CourseItemHolder extends ItemListAdapter.BindingViewHolder<Object> {

        /**
         * Indexed directly by lesson type, so types must be 0 to 3 (word, grammar, conversation,
         * test). This is the same mapping openItem uses.
         */
        static final int[] iconIds = {R.drawable.icon_word_purple, R.drawable.icon_grammar_purple, R.drawable.icon_sentence_purple, R.drawable.icon_test_purple};

        DetailPanelBinding binding;

        public CourseItemHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener clickListener) {
            super(DetailPanelBinding.inflate(inflater, parent, false), clickListener);
            binding = getBinding();
        }

        @Override
        public void bindItem(Context ctx, int pos, Object item) {
            if (item instanceof CourseItem2) {
                CourseItem2 courseItem = (CourseItem2) item;
                // Video items get the video card icon; resource 0 clears the image for the others.
                binding.iconImage.setImageResource(courseItem.isVideo()?R.drawable.icon_video_card:0);
                binding.detailText.setText(courseItem.getNameMulti().getZh());
                binding.titleText.setText(courseItem.getNameMulti().getValueOrEn());
                // The subtitle view is visible only for items whose status is 2.
                binding.subtitleText.setVisibility(courseItem.getStatus()==2 ? View.VISIBLE:View.GONE);
            } else if (item instanceof Lesson) {
                Lesson lesson = (Lesson) item;
                binding.iconImage.setImageResource(iconIds[lesson.getType()]);
                // Lessons without name data fall back to the title and intro for their type.
                if (lesson.getNameMulti() != null) {
                    binding.detailText.setText(lesson.getNameMulti().getZh());
                    binding.titleText.setText(lesson.getNameMulti().getValueOrEn());
                } else {
                    binding.detailText.setText(lesson.getTypeTitle(ctx));
                    binding.titleText.setText(lesson.getTypeIntro(ctx));
                }
                binding.subtitleText.setVisibility(lesson.getStatus()==2 ? View.VISIBLE:View.GONE);
            }
        }
    }
}
