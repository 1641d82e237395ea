/*
 * Shows a bought lite course: a header with the course image and name sits above a list of its
 * parts, and tapping a part opens a lesson. onCreate sets up the list, then loadCourse either
 * fetches an advert by the "param_id" extra and reads the course ids from its detail JSON, or
 * takes both ids straight from the extras written by start. loadAdvert then starts two requests
 * one after the other without waiting: the pre-sale summary, which fills the header and dismisses
 * the shared progress dialog, and the part list, which fills the adapter. An
 * "event_spec_course_update" event marks the parts stale, so onResume fetches them again.
 */
package com.gartera.chiease.page.specific.lite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.MediaUtils;
import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.IconTextRowBinding;
import com.gartera.chiease.binding.RecyclerPageBinding;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.specific.express.ExpressLessonActivity;
import com.gartera.chiease.page.specific.express.MeetDetailActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LiteDetailActivity extends BaseActivity {
    private RecyclerPageBinding detailBinding;
    private IconTextRowBinding contentBinding;
    /**
     * Pre-sale summary from getPreSaleSummary; bindHeader reads it, so it must be set before that
     * call.
     */
    private CourseInfo advertInfo;
    /**
     * After the first successful load this list backs the adapter; later loads refill this same
     * list instead of replacing it, and gotoPart indexes into it.
     */
    private ArrayList<CoursePart> parts;
    private MeetDetailActivity.MeetPartAdapter partAdapter;
    /**
     * Advert handed to the intro page; null until a detail load or onAdvertLoaded supplies one,
     * and clickIntro does nothing while it is null.
     */
    private Advert courseDetail;
    /**
     * courseId feeds the summary request and extendCourseId the part list; both stay null if the
     * detail JSON lacks the keys.
     */
    private String courseId;
    private String extendCourseId;

    private void initRecycler() {
        partAdapter = new MeetDetailActivity.MeetPartAdapter(this, true);
        partAdapter.setOnItemClickListener((v, position, childPosition, args) -> onPartClick(v, position, childPosition, args));
        detailBinding.recyclerView.setAdapter(partAdapter);
        // Inflated against the recycler but not attached, because addHeaderView adds it; header
        // rows shift adapter positions, which onPartClick undoes.
        contentBinding = IconTextRowBinding.inflate(getLayoutInflater(), detailBinding.recyclerView, false);
        detailBinding.recyclerView.addHeaderView(contentBinding.getRoot());
    }

    private void onPartReady(ActivityProgressDialog dialog, int position, Boolean success, CoursePart part) {
        // The dialog is dismissed whatever the outcome; on failure the tap simply does nothing.
        dialog.dismiss();
        if (success && part != null) {
            // The whole part list goes along with the chosen part and its child index.
            ExpressLessonActivity.launch(this, parts, part, position);
        }
    }

    private void onPartClick(View v, int position, int childPosition, Object[] args) {
        // Adapter positions count header rows, so with one header, adapter position 3 becomes
        // parts index 2.
        gotoPart(new Pair<>(position - detailBinding.recyclerView.getHeaderCount(), childPosition));
    }

    private void onAdvertLoaded(ActivityProgressDialog dialog, Boolean success, CourseInfo info) {
        // This also closes the dialog opened in loadCourse, since onDetailLoaded leaves it open on
        // success.
        dialog.dismiss();
        if (success && info != null) {
            advertInfo = info;
            bindHeader();
            // On the extras-only path no Advert exists, so a bare one with just the summary's
            // advert id is made, which lets the intro link work.
            if (courseDetail == null && info.getAdvertId() != null) {
                courseDetail = new Advert();
                courseDetail.setAdvertId(info.getAdvertId());
                detailBinding.titleText.setText(R.string.order_buy);
            }
        } else {
            // Without a summary the page has nothing to show, so it closes.
            finish();
        }
    }

    private void onDetailLoaded(ActivityProgressDialog dialog, Boolean success, Advert result) {
        if (success && result != null) {
            courseDetail = result;
            try {
                JsonObject detail = result.getDetail();
                // Missing keys give null ids; a null detail throws here and the page closes in the
                // catch below.
                courseId = detail.has("courseId") ? detail.get("courseId").getAsString() : null;
                extendCourseId = detail.has("extendCourseId") ? detail.get("extendCourseId").getAsString() : null;
                loadAdvert(dialog);
            } catch (Exception ignore) {
                dialog.dismiss();
                finish();
            }
        } else {
            dialog.dismiss();
            finish();
        }
    }

    private void onPartsLoaded(Boolean success, List<CoursePart> items) {
        // Reset even on failure, so a failed reload is not retried on the next resume.
        needReload = false;
        if (success && items != null) {
            // The first load hands a new list to the adapter; later loads clear and refill it so
            // the adapter keeps the same reference.
            if (parts == null) {
                parts = new ArrayList<>();
                partAdapter.setItems(parts);
            } else {
                parts.clear();
            }
            parts.addAll(items);
            partAdapter.notifyDataSetChanged();
        }
    }

    private void loadAdvert(ActivityProgressDialog dialog) {
        // The summary callback dismisses the dialog; the part list request starts right after,
        // without waiting for it.
        courseApi.getPreSaleSummary(courseId, (success, info) -> onAdvertLoaded(dialog, success, info));
        loadParts();
    }

    private void loadCourse() {
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // A non-empty "param_id" comes from LiteIntroActivity.launch; otherwise the ids come from
        // the extras written by start.
        String id = getIntent().getStringExtra("param_id");
        if (!TextUtils.isEmpty(id)) {
            MiscServerApi api = new MiscServerApi(this, true);
            api.getAdvert(id, (success, result) -> onDetailLoaded(dialog, success, result));
        } else {
            courseId = getIntent().getStringExtra("param_value");
            extendCourseId = getIntent().getStringExtra("param_data");
            loadAdvert(dialog);
            // The title stays blank unless onAdvertLoaded later sets it.
            detailBinding.titleText.setText("");
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadParts() {
        // Called on the first load and again from onResume after an update event.
        courseApi.getPartListExtV2(extendCourseId, (success, items) -> onPartsLoaded(success, items));
    }

    private void bindHeader() {
        if (TextUtils.isEmpty(advertInfo.getImagePath())) {
            contentBinding.ivIcon.setVisibility(View.GONE);
        } else {
            ImageLoader2.load(advertInfo.getImagePath(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Scale to the row width, capped at 200dp
                    int height = Math.min(contentBinding.getRoot().getWidth() * bitmap.getHeight() / bitmap.getWidth(), DensityUtil.dpToPx(200f));
                    // For a 1080px-wide row and an 800×600 bitmap this gives 1080*600/800 = 810px,
                    // cut to the 200dp limit if that is smaller; multiplying first keeps integer
                    // division from losing the ratio.
                    contentBinding.ivIcon.getLayoutParams().height = height;
                    contentBinding.ivIcon.requestLayout();
                    contentBinding.ivIcon.setImageBitmap(bitmap);
                }
            });
        }
        SpannableStringBuilder text = new SpannableStringBuilder(advertInfo.getName());
        // Only the first tag entry is used, and only if it is a non-empty string.
        if (advertInfo.getTag() != null && !advertInfo.getTag().isEmpty() && !TextUtils.isEmpty(advertInfo.getTag().get(0))) {
            ImageLoader2.load(advertInfo.getTag().get(0), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Prefix the name with the tag image
                    Bitmap bmp = MediaUtils.scaleBitmap(bitmap, 0, DensityUtil.dpToPx(20.0f));
                    CenteredImageSpan span = new CenteredImageSpan(LiteDetailActivity.this, bmp, CenteredImageSpan.ALIGN_CENTER);
                    // Two spaces go in front; the span covers the first, so the icon replaces it
                    // and the second stays as a gap before the name.
                    text.insert(0, "  ");
                    text.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentBinding.vValue.setText(text, TextView.BufferType.SPANNABLE);
                }
            });
        }
        // The plain name shows at once; because the callback edits and re-sets this same builder,
        // the icon appears whenever its image arrives.
        contentBinding.vValue.setText(text);
    }

    public static void start(Context context, String courseId, String extendCourseId) {
        Intent intent = new Intent(context, LiteDetailActivity.class);
        // No "param_id" extra is set, so loadCourse takes the ids from these extras and skips the
        // advert request.
        intent.putExtra("param_value", courseId);
        intent.putExtra("param_data", extendCourseId);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.more_text)
    private void clickIntro() {
        if (courseDetail == null) {
            return;
        }
        // Passing true opens the intro page even when the course is already bought.
        LiteIntroActivity.launch(this, courseDetail, true);
    }

    @OnViewClick(R.id.service_text)
    private void clickService() {
        SocialFragment.openCustomerService(this);
    }

    private void gotoPart(Pair<Integer, Integer> data) {
        int courseIndex = data.first;
        int partIndex = data.second;
        final ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // courseIndex must fall inside parts; the part detail is fetched before the lesson opens.
        String partId = parts.get(courseIndex).getPartId();
        courseApi.getPartDetailExtV3(partId, (success, part) -> onPartReady(dialog, partIndex, success, part));
    }

    @Subscriber
    private void onEvent(String event) {
        if ("event_spec_course_update".equals(event)) {
            // Only a flag is set here; the reload waits for the next onResume.
            needReload = true;
        }
    }

    private CourseApi courseApi;
    private boolean needReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailBinding = RecyclerPageBinding.inflate(getLayoutInflater());
        setContentView(detailBinding.getRoot());
        initRecycler();
        // Must exist before loadCourse, which starts requests through it; initRecycler runs
        // earlier so the adapter exists when the parts arrive.
        courseApi = new CourseApi(this);
        loadCourse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            loadParts();
        }
    }
}
