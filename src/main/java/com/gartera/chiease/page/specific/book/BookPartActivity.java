/*
 * Shows one course part as a vertical list of lesson cards, with connector lines built in a
 * separate panel that follows the card list's scroll. On resume, when initFirst is set, the part
 * detail is fetched through CourseApi. The callback stores the part, rebuilds the cards, then
 * requests the wrong-question count, which refreshes the text that opens the wrong-question
 * screen. A "event_spec_course_update" event sets initFirst again so the next resume reloads.
 * Tapping a card opens the screen for that lesson's type unless the lesson is locked.
 */
package com.gartera.chiease.page.specific.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.MultiTextCardBinding;
import com.gartera.chiease.binding.ScrollDetailBinding;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.ExerciseCourse;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.specific.misc.WrongQuestionEntranceActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BookPartActivity extends BaseActivity {

    /**
     * Inflated in onCreate before initViews runs, because every view access in this class goes
     * through it.
     */
    private ScrollDetailBinding binding;

    private CourseApi api;
    /**
     * Starts at 0 and changes only on a successful wrong-set response. It is shown in contentText
     * and passed on to the wrong-question screen.
     */
    private int wrongCount;
    /**
     * Holds nothing until the first successful detail load. The vocabulary, wrong-question and
     * lesson click handlers all read it.
     */
    private CoursePart part;
    /**
     * True means onResume must fetch. It is cleared when a load finishes, whether it succeeds or
     * fails, and set again by the course-update event.
     */
    private boolean initFirst = true;

    /**
     * contentPanel copies every scroll of bottomLayout and consumes all touches itself, so it
     * moves only in step with the card list. updateWrongCountTxt runs here so the text shows a
     * count of 0 before any load finishes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        int topHeight = DensityUtil.dpToPx(12);
        binding.topBar.getDefaultRightView().setPadding(topHeight, topHeight, topHeight, topHeight);
        binding.topBar.setRightIcon(R.drawable.svg_kefu_111_fill12, v -> SocialFragment.openCustomerService(v.getContext()));
        binding.topBar.getDefaultLeftView().setImageResource(R.drawable.svg_return_b);
        binding.topBar.getDefaultCenterView().setTextColor(Color.WHITE);
        binding.bottomLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            binding.contentPanel.scrollTo(scrollX, scrollY);
        });
        binding.contentPanel.setOnTouchListener((v, event) -> true);

        binding.subtitleText.setOnClickListener(this::clickVocabulary);
        binding.contentText.setOnClickListener(this::clickWrong);
        updateWrongCountTxt();
    }

    /**
     * A failed or empty response keeps the previous count and text.
     */
    private void onWrongCountLoaded(Boolean success, ExerciseCourse course) {
        if (success && course != null) {
            wrongCount = course.getWrongSetSize();
            updateWrongCountTxt();
        }
    }

    /**
     * Runs for both success and failure, so the dialog is always dismissed here. On success the
     * part is also stored in AppConstants.currentPart, where BookReportActivity reads it. The
     * wrong-count request uses the V2 endpoint only when the part has a non-empty V2 zip path.
     */
    private void onPlanDetailLoaded(ActivityProgressDialog dialog, String partId, Boolean success, CoursePart data) {
        dialog.dismiss();
        // Cleared before the success check, so a failed load is not retried on resume; the failure
        // branch closes the screen anyway.
        initFirst = false;
        if (success && data != null) {
            this.part = data;
            AppConstants.currentPart = this.part;
            renderLessons();
            if (TextUtils.isEmpty(data.getZipPathV2())) api.getWrongSetInfoExt(partId, this::onWrongCountLoaded);
            else api.getWrongSetInfoExtV2(partId, this::onWrongCountLoaded);

        } else {
            finish();
        }
    }

    /**
     * Binds one Lesson into a card. Here it is never recycled: renderLessons creates one holder
     * per lesson and adds its itemView straight into a LinearLayout.
     */
    private static class LessonViewHolder extends ItemListAdapter.BindingViewHolder<Lesson> {
        private int position;
        private final MultiTextCardBinding binding;


        LessonViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(MultiTextCardBinding.inflate(layoutInflater, parent, false), itemClickListener);
            binding = getBinding();
            if (itemClickListener != null) {
                // Taps on the card and on the text1 button both reach the same listener, because
                // text1 forwards to performClick. Both report the position stored by bindItem,
                // with id 0.
                itemView.setOnClickListener(v -> onItemClick(itemClickListener, v));
                binding.text1.setOnClickListener(this::onActionClick);
            }
        }

        private void onItemClick(ItemListAdapter.ItemClickListener itemClickListener, View clickView) {
            itemClickListener.onItemClick(itemView, position, 0);
        }

        private void onActionClick(View actionView) {
            itemView.performClick();
        }

        void clear() {

        }

        @Override
        public void bindItem(Context context, int position, Lesson item) {
            this.position = position;
            binding.ivIcon.setImageResource(item.getIcon());
            binding.text5.setText(item.getTypeTitle(context));
            binding.text6.setText(item.getTypeIntro(context));
            binding.text2.setVisibility(View.GONE);
            binding.text3.setVisibility(View.GONE);
            // Word and conversation lessons show progress as "userNum/num", for example "3/10"
            // with the 3 in blue. Other types show only a score, and only for tests scoring above
            // zero.
            if (item.getType() != Lesson.TYPE_WORD && item.getType() != Lesson.TYPE_CONVERSATION) {
                if (item.getType() == Lesson.TYPE_TEST && item.getScore() > 0) {
                    binding.text3.setText(context.getString(R.string.score) + ": " + item.getScore());
                    binding.text3.setVisibility(View.VISIBLE);
                }
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(item.getUserNum()));
                builder.setSpan(new ForegroundColorSpan(0xFF5A6FFE), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append('/').append(String.valueOf(item.getNum()));
                binding.text2.setText(builder);
                binding.text2.setVisibility(View.VISIBLE);
            }
            // Status 2 shows the completed badge and a revision or retry button. Statuses 0 and 1
            // get their own label and a GO button. Any other status leaves text4 as the layout set
            // it.
            binding.bgId.setVisibility(item.getStatus() == 2 ? View.VISIBLE : View.GONE);

            if (item.getStatus() == 2) {
                binding.text4.setText(R.string.completed);
                binding.text4.setTextColor(0xFF999999);
                binding.text1.setText(item.getType() == 1 ? R.string.revision : R.string.retry);
                binding.text1.setBackgroundResource(R.drawable.shape_radius_4_ffe2c1_bg);
                binding.text1.setTextColor(0xFFFF8A35);
            } else {
                if (item.getStatus() == 0) {
                    binding.text4.setText(R.string.has_studied);
                    binding.text4.setTextColor(0xFF5A6FFE);
                } else if (item.getStatus() == 1) {
                    binding.text4.setText(R.string.has_locked);
                    binding.text4.setTextColor(0xFFFF8A35);
                }
                binding.text1.setText("GO");
                binding.text1.setBackgroundResource(R.drawable.shape_radius_4_7bb5ff_bg);
                binding.text1.setTextColor(0xFFFFFFFF);
            }
        }
    }

    /**
     * The position is the index in the lessons list, because renderLessons binds with the loop
     * index even when it skips null entries.
     */
    private void onLessonItemClick(LessonAdapter adapter, View view, int position, int id, Object[] args) {
        openLesson(position, adapter.getItem(position));
    }

    /**
     * The part id comes from the "param_id" extra written by start. The dialog is handed to the
     * callback so it is dismissed when the load completes.
     */
    private void loadPartDetail() {
        ActivityProgressDialog progressBar = new ActivityProgressDialog(this);
        progressBar.show();
        String partId = getIntent().getStringExtra("param_id");
        api.getPartDetailExtV2(partId, (success, data) -> onPlanDetailLoaded(progressBar, partId, success, data));
    }

    /**
     * Both panels are emptied and scrolled to the top before rebuilding, so a reload after a
     * course update does not stack duplicate cards or lines.
     */
    private void renderLessons() {
        binding.titleText.setText(part.getNameMulti().getValue());
        binding.bottomPanel.removeAllViews();
        binding.bottomLayout.scrollTo(0, 0);
        binding.sandPanel.removeAllViews();
        binding.contentPanel.scrollTo(0, 0);

        part.initLessons();
        List<Lesson> lessons = part.getLessons();
        if (lessons != null && !lessons.isEmpty()) {
            // The adapter is only used to create holders, look up items and deliver clicks. It is
            // never attached to a RecyclerView.
            LessonAdapter adapter = new LessonAdapter(this);
            adapter.setOnItemClickListener((view, position, id, args) -> onLessonItemClick(adapter, view, position, id, args));
            adapter.setItems(lessons);
            LessonViewHolder recentHolder = null;
            LessonViewHolder mHolder;
            for (int i = 0; i < lessons.size(); i++) {
                Lesson course = lessons.get(i);
                if (course == null) continue;
                mHolder = adapter.onCreateViewHolder(binding.bottomPanel, 0);
                mHolder.bindItem(this, i, course);
                binding.bottomPanel.addView(mHolder.itemView);
                if (course.isRecent()) recentHolder = mHolder;
                // Each card after the first adds one connector line, so n cards give n-1 lines.
                // The first line gets a 104dp top margin and later ones 77dp. With 3 lessons,
                // lines are added at i=1 (104dp) and i=2 (77dp), then a 97dp spacer follows. The
                // spacer is tied to the last index, so it is added only when the last lesson is
                // not null.
                if (binding.bottomPanel.getChildCount() > 1) {
                    ImageView line = new ImageView(this);
                    line.setScaleType(ImageView.ScaleType.FIT_XY);
                    line.setImageResource(R.drawable.svg_vector_line_29);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(45));
                    lineParams.topMargin = DensityUtil.dpToPx(binding.sandPanel.getChildCount() == 0 ? 104 : 77);
                    binding.sandPanel.addView(line, lineParams);
                    if (i == lessons.size() - 1) {
                        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(97));
                        View space = new View(this);
                        binding.sandPanel.addView(space, spaceParams);
                    }
                }
            }
            if (recentHolder != null) recentHolder.clear();
        }
    }

    private static class LessonAdapter extends ItemListAdapter<Lesson> {

        LessonAdapter(Context context) {
            super(context);
        }

        @Override
        public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LessonViewHolder(inflater, parent, itemClickListener);
        }
    }

    /**
     * Locked lessons, and types other than these four, do nothing. Word and conversation lessons
     * share BookOralActivity; the boolean is true for word lessons.
     */
    private void openLesson(int index, Lesson item) {
        if (item.isLocked()) return;
        if (item.getType() == Lesson.TYPE_WORD) {
            BookOralActivity.start(this, part.getPartId(), true);
        } else if (item.getType() == Lesson.TYPE_CONVERSATION) {
            BookOralActivity.start(this, part.getPartId(), false);
        } else if (item.getType() == Lesson.TYPE_GRAMMAR) {
            BookGrammarActivity.start(this, part.getPartId());
        } else if (item.getType() == Lesson.TYPE_TEST) {
            BookLessonActivity.startFromData(this, part);
        }
    }

    /**
     * Puts wrongCount into the placeholder of R.string.book_wrong and renders the HTML with
     * highlight colour 0xFF4166F0.
     */
    private void updateWrongCountTxt() {
        binding.contentText.setText(StringUtils.fromHtmlColored(
                        StringUtils.replacePlaceholders(getString(R.string.book_wrong), wrongCount), 0xFF4166F0
                )
        );
    }

    /**
     * The event is posted before the new activity exists, so only an already open instance that
     * receives it finishes. The new one is not affected.
     */
    public static void start(Context context, String planId) {
        EventBus.getDefault().post("event_spec_unit_open");
        Intent intent = new Intent(context, BookPartActivity.class);
        intent.putExtra("param_id", planId);
        context.startActivity(intent);
    }

    private void clickVocabulary(View view) {
        BookVocabularyActivity.start(this, part.getLessonId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = ScrollDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // The API can be created after initViews because nothing uses it until onResume, which
        // runs after onCreate.
        api = new CourseApi(this);
    }

    @Override
    protected int getStatusBarColor() {
        return AppConstants.themeColorThree;
    }

    @Subscriber
    private void onEvent(String eKey) {
        if ("event_spec_course_update".equals(eKey)) initFirst = true;
        // A new unit is being opened through start, so this instance closes and leaves room for
        // it.
        if ("event_spec_unit_open".equals(eKey)) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initFirst) loadPartDetail();
    }

    /**
     * Passes the loaded part together with the count currently shown.
     */
    private void clickWrong(View view) {
        WrongQuestionEntranceActivity.startForBook(this, part, wrongCount);
    }
}
