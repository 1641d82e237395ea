/*
 * Shows the catalog of a book. On creation it reads the "param_id" extra, sets up the list, then
 * fetches the course units for that id while a progress dialog is shown. A successful, non-empty
 * result goes to the adapter; a failed or empty one closes the screen. Before display, each unit
 * with culture text gets an extra culture part and its parts are sorted by group. Clicks of type 1
 * find the unit and part, then either show login or VIP prompts for locked content or open the
 * culture, unit test or part screen.
 */
package com.gartera.chiease.page.specific.book;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.CourseUnit;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;

import java.util.Collections;
import java.util.List;

public class BookCatalogActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    private TopBar topBar;
    @BindView(R.id.recycler_view)
    private HeaderRecyclerView recyclerView;

    private BookPartAdapter catalogAdapter;
    private CourseApi bookRepository;

    /**
     * Catalog id from the intent. It is sent with the catalog request and passed on to the unit
     * test screen.
     */
    private String paramId;

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.theme_dark_color1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before loadCatalog runs, because the request needs it.
        paramId = getIntent().getStringExtra("param_id");
        setContentView(R.layout.book_catalog_activity);

        initViews();
        // Created after initViews, so the adapter exists before any result can reach showCatalog.
        bookRepository = new CourseApi(this);
        loadCatalog();
    }

    private void initViews() {
        topBar.setBackgroundColor(Color.TRANSPARENT);
        topBar.getDefaultLeftView().setImageResource(R.drawable.svg_arrow_white);
        String title = getString(R.string.settings_v2_label_catalog);
        topBar.setCenterText(StringUtils.nullToDefault(title, ""));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        catalogAdapter = new BookPartAdapter(this);
        catalogAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(catalogAdapter);

        // An empty footer at least 10 dp tall leaves space below the last item.
        View footer = new View(this);
        footer.setMinimumHeight(DensityUtil.dpToPx(10.0F));
        recyclerView.addFooterView(footer);
    }

    /**
     * Only type 1 clicks are handled. values[0] must be the CourseUnit, and i indexes its part
     * list, so the index must match the list as sorted in showCatalog.
     */
    private void onItemClick(View view, int i, int type, Object[] values) {
        if (type == 1) {
            if (values == null || values.length == 0) {
                return;
            }
            CourseUnit unit = (CourseUnit) values[0];
            CoursePart part = unit.getPartList().get(i);
            onPartClicked(unit, part);
        }
    }

    private void loadCatalog() {
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        bookRepository.getCourseMenuExt(paramId, ((httpStatus, data) -> onLoadResult(progressDialog, httpStatus, data)));
    }

    private void onLoadResult(ActivityProgressDialog progressDialog, Boolean httpStatus, List<CourseUnit> data) {
        progressDialog.dismiss();
        if (httpStatus && data != null && !data.isEmpty()) {
            showCatalog(data);
        } else {
            finish();
        }
    }

    private void showCatalog(List<CourseUnit> data) {
        for (CourseUnit partList : data) {
            // Units missing culture text or a part list are left as they are. For the others, a
            // culture part is appended and the list is sorted in place by ascending part group.
            // Collections.sort is stable, so the appended part stays after existing parts of the
            // same group.
            if (partList.getCultureMulti() != null && partList.getPartList() != null) {
                CoursePart cp = new CoursePart();
                cp.setNameMulti(partList.getCultureMulti());
                cp.setCulture();
                partList.getPartList().add(cp);
                Collections.sort(partList.getPartList(), (o1, o2) -> Integer.compare(o1.getPartGroup(), o2.getPartGroup()));
            }
        }
        catalogAdapter.setItems(data);
    }

    private void onPartClicked(CourseUnit unit, CoursePart part) {
        // A locked unit or an unavailable part is never opened. Both prompts can appear in turn
        // when the user is logged out and the part needs VIP without VIP2 status.
        if (unit.isLocked()||!part.isAvailable()) {
            if(!MyApplication.isLoggedIn()){
                LoginPromptDialog.showDefault(this);
            }
            if (part.isForVip() && !MyApplication.isVip2()) {
                VipExpiringDialog.showVipRenew(this, "spec_detail");
            }
            return;
        }
        // Culture parts open without finishing this screen, so going back returns to the catalog.
        // Test and regular parts finish it.
        if(part.isCulture()){
            BookCultureActivity.start(this, unit.getUnitId());
        } else {
            if(part.isTest()){
                BookUnitTestActivity.start(this, paramId, unit.getUnitId(), unit.getNameMulti().getValue());
            }else{
                BookPartActivity.start(this, part.getPartId());
            }
            finish();
        }
    }
}
