/*
 * Shows a course's catalog in a list and opens the chosen unit. onCreate reads the course id from
 * the intent, sets up the list, creates the API client and then loads the menu behind a progress
 * dialog. The loaded items go straight into the adapter. A tap on an open unit launches the unit
 * screen and closes this one, while a failed load closes it at once.
 */
package com.gartera.chiease.page.specific.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.Unit;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

import java.util.List;

public class CourseCatalogActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    private TopBar topBar;
    @BindView(R.id.recycler_view)
    private HeaderRecyclerView recyclerView;

    private CourseChapterAdapter catalogAdapter;

    private CourseApi courseApi;
    private String courseId;

    private void initViews() {
        topBar.setBackgroundColor(Color.TRANSPARENT);
        topBar.getDefaultLeftView().setImageResource(R.mipmap.arrow_close_white);
        Course course = AppConstants.defaultCategory;
        // The title falls back to an empty string when no default course is set, and is placed
        // into the italic catalog label.
        String title = course == null ? "" : course.getNameMulti().getValue();
        topBar.setCenterText(StringUtils.replacePlaceholders(getString(R.string.label_catalog_italic), title));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        catalogAdapter = new CourseChapterAdapter(this);
        catalogAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(catalogAdapter);
        View v = new View(this);
        // A blank 10dp footer leaves space under the last item.
        v.setMinimumHeight(DensityUtil.dpToPx(10f));
        recyclerView.addFooterView(v);
    }

    /**
     * Handles only action 1 with a level in args[0]; position indexes into that level's units.
     * Taps on locked levels or units are ignored, and test units also need checkCourseAccess to
     * pass before launching.
     */
    private void onItemClick(View v, int position, int action, Object... args) {
        if (action != 1) return;
        if (args == null || args.length == 0) return;
        CourseLevel courseLevel = (CourseLevel) args[0];
        Unit unit = courseLevel.getUnits().get(position);
        if (courseLevel.isLocked() || unit.isLocked()) return;
        if (unit.isTest()) {
            if (!CourseUnitActivity.checkCourseAccess(this)) return;
        }
        CourseUnitActivity.launchUnit(CourseCatalogActivity.this, courseLevel, unit);
        // 选中当前元素后，关闭当前页面
        finish();
    }

    private void onCatalogLoaded(ActivityProgressDialog pd, Boolean success, List data) {
        pd.dismiss();
        // The dialog is dismissed on both paths; a failed load leaves nothing to show, so the page
        // closes.
        if (!success) {
            finish();
            return;
        }
        catalogAdapter.setItems(data);
    }

    private void loadCatalog() {
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        courseApi.getCourseMenu(this, courseId, (success, data) -> onCatalogLoaded(progressDialog, success, data));
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.chosen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra("param_id");
        setContentView(R.layout.activity_course_catalog);
        initViews();

        // The API client must exist before loadCatalog, which calls it at once.
        courseApi = new CourseApi(this);
        loadCatalog();
    }

    /**
     * Stores the id under param_id, the key onCreate reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CourseCatalogActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }
}
