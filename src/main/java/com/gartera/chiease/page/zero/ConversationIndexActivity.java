/*
 * Shows one course as a lesson list under a header of course details. onCreate builds the list and
 * calls loadCourse, which fetches the course behind a progress dialog. On success, onCourseLoaded
 * stores the course here and in AppConstants.currentOralCourse, fills the header and lesson
 * states, then hands the lessons to the adapter. An "event_oral_course_update" string event
 * reloads at once while the activity is resumed; otherwise it sets pendingRefresh so the next
 * onResume reloads. onDestroy clears the shared course.
 */
package com.gartera.chiease.page.zero;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.oral.OralChapterAdapter;
import com.gartera.chiease.util.BitmapLoadTask;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import app.res.image.loader.ImageLoader2;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class ConversationIndexActivity extends BaseActivity {

	@BindView(R.id.recycler_view)
	private HeaderRecyclerView recyclerView;

	@BindView(R.id.txt_title)
	private TextView titleView;
	@BindView(R.id.txt_intro)
	private TextView introView;
	@BindView(R.id.img_cover)
	private ImageView coverView;
	@BindView(R.id.img_cover_bg)
	private ImageView coverBgView;
	@BindView(R.id.txt_difficulty)
	private TextView difficultyView;
	@BindView(R.id.txt_student)
	private TextView studentCountView;
	@BindView(R.id.vg_fresh)
	private View freshView;

	private CourseApi2 courseApi;
	private Course course;

	private OralChapterAdapter lessonAdapter;

	private void setupRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		lessonAdapter = new OralChapterAdapter(this);
		lessonAdapter.setOnItemClickListener(this::onLessonClick);
		recyclerView.setAdapter(lessonAdapter);

		// -1 is MATCH_PARENT; the same 10dp-high params object is shared by the spacer header and
		// footer.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, DensityUtil.dpToPx(10f));
		View header = new View(this);
		header.setLayoutParams(layoutParams);
		recyclerView.addHeaderView(header);

		View footer = new View(this);
		footer.setLayoutParams(layoutParams);
		recyclerView.addFooterView(footer);
	}

	private void onLessonClick(View v,int position, int code,Object[] params) {
		// Adapter positions count the spacer header, so it is subtracted to get the lesson index:
		// position 3 with one header is lesson 2. Lesson rows exist only after onCourseLoaded has
		// set course.
		int index = position - recyclerView.getHeaderCount();
		Lesson lesson = course.getLessons().get(index);
		// Locked lessons only show a hint toast and never open the detail page.
		if (lesson.isLocked()) {
			showToastRes(R.string.unlock_lesson_hint);
			return;
		}

		ConversationDetailActivity.launch(this, lesson);
	}

	private void onCourseLoaded(ActivityProgressDialog progressDialog, boolean success, Course ret) {
		progressDialog.dismiss();
		// On failure the dialog is still dismissed and the previously bound views and list stay as
		// they were.
		if (!success || ret == null) {
			return;
		}

		this.course = ret;
		// Shared static copy that other screens can read; onDestroy resets it to null.
		AppConstants.currentOralCourse = course;
		// bindCourseViews marks lesson states on the same list object, so it runs before setItems
		// and the adapter binds rows with those states already set.
		bindCourseViews();
		lessonAdapter.setItems(course.getLessons());
	}

	private void loadCourse() {
		ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
		progressDialog.show();
		courseApi.getZeroBasicOralCourse((b, ret) -> onCourseLoaded(progressDialog, b, ret));
	}

	private void bindCourseViews() {
		ImageLoader2.load(course.getImagePath(), coverView, R.drawable.img_vip_course_default_cover);

		// The cover falls back to a default drawable on its own, but the background task is
		// started only when an image path exists.
		if (!TextUtils.isEmpty(course.getImagePath())) {
			BitmapLoadTask task = new BitmapLoadTask(coverBgView, 50f, 30f);
			task.execute(course.getImagePath());
		}

		titleView.setText(course.getName());
		if (TextUtils.isEmpty(course.getIntro())) {
			introView.setVisibility(View.GONE);
		} else {
			introView.setVisibility(View.VISIBLE);
			introView.setText(course.getIntro());
		}
		difficultyView.setText(course.getDegreeName(this));
		studentCountView.setText(StringUtils.replacePlaceholders(getString(R.string.string_format_student_count), course.getStudyNum()));
		freshView.setVisibility(View.GONE);

		List<Lesson> lessons = course.getLessons();
		if (lessons != null && !lessons.isEmpty()) {
			// The first getFinishChapter lessons are marked challenged and the next one
			// progressing: with 5 lessons and finishChapter 2, lessons 0 and 1 are challenged and
			// lesson 2 is progressing. When finishChapter equals the size, no lesson is
			// progressing.
			for (int i = 0; i < course.getFinishChapter(); ++i) {
				lessons.get(i).setChallenged();
			}
			if (course.getFinishChapter() < lessons.size()) {
				lessons.get(course.getFinishChapter()).setProgressing();
			}
		}
	}

	@Subscriber
	private void onEvent(String event) {
		if ("event_oral_course_update".equals(event)) {
			// Reloading only while resumed avoids a fetch for a hidden screen; the flag defers it
			// to onResume.
			if (isResumed()) {
				loadCourse();
			} else {
				pendingRefresh = true;
			}
		}
	}

	/**
	 * 从其他页面返回时需要刷新数据
	 */
	private boolean pendingRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper.setLightStatusBar(getWindow(), true, true);
		setContentView(R.layout.activity_zero_basic_conversation_index);
		setupRecyclerView();

		courseApi = new CourseApi2(this);
		loadCourse();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConstants.currentOralCourse = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingRefresh) {
			// The flag is cleared before loading so one update event leads to exactly one reload.
			pendingRefresh = false;
			loadCourse();
		}
	}
}
