/*
 * Shows one catalog of a study plan as a list of either its parts or its courses. The static start
 * fetches the catalog from the server behind a progress dialog and opens this screen with the
 * catalog as a serializable extra, or jumps straight to the test entrance for a single-test
 * catalog. setupViews builds the header, a feedback button for the suggestion screen and the list.
 * The list is filled from the items field, and both PartViewHolder and onItemClick branch on
 * whether an entry is a StudyPart or a CourseItem2.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ItemInfoBinding;
import com.gartera.chiease.binding.TopBarListBinding2;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.model.StudyCatalog;
import com.gartera.chiease.model.StudyPart;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import app.res.image.loader.ImageLoader2;

import java.util.ArrayList;

public class StudyPlanCatalogActivity extends BaseActivity {

    private TopBarListBinding2 binding;
    private StudyCatalog catalog;
    /**
     * Shared by the adapter and onItemClick, with adapter position equal to list index. setupViews
     * fills it with one addAll, so it holds only courses or only parts.
     */
    private ArrayList<Object> items = new ArrayList<>();

    public static void start(Context context, String catalogId) {
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(context);
        progressDialog.show();
        // On failure or a null catalog, the dialog is dismissed and nothing opens.
        new MiscServerApi(context, true).startStudyPlan(catalogId, (success, item) -> {
            progressDialog.dismiss();
            if (success && item != null) {
                if (item.getPartList() != null && item.getPartList().size() == 1 && item.getPartList().get(0).isTest()) {//若只有一个测试组件
                    StudyPlanTestEntranceActivity.launch(context, item.getPartList().get(0).getPartId());
                } else {
                    Intent intent = new Intent(context, StudyPlanCatalogActivity.class);
                    // The whole catalog travels in the intent, and onCreate casts it back to
                    // StudyCatalog.
                    intent.putExtra("param_data", item);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalog = (StudyCatalog) getIntent().getSerializableExtra("param_data");
        binding = TopBarListBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
    }

    private void setupViews() {
        binding.topBar.setCenterText(catalog.getNameMulti().getValue());
        TextView textView = new TextView(this);
        textView.setText(R.string.study_plan_suggestion_title);
        textView.setTextColor(getResources().getColor(R.color.colorHighlightBright));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_behind));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(0, 0, DensityUtil.dpToPx(12), 0);
        textView.setOnClickListener(this::onFeedbackClick);
        // The feedback text replaces the top bar's right view.
        binding.topBar.replaceRightView(textView, false);
        if (!TextUtils.isEmpty(catalog.getImagePath())) {
            ImageLoader2.load(catalog.getImagePath(), binding.iconImage);
        }

        ItemListAdapter adapter = new PartAdapter(this);
        adapter.setOnItemClickListener((v, position, subPosition, args) -> onItemClick(v, position, subPosition, args));
        binding.recyclerView.setAdapter(adapter);

        // Example: one part with three courses shows the three courses; one part with no courses
        // shows that part; three parts show the parts whatever the courses; a null part list with
        // no courses shows nothing.
        if (catalog.getPartList() == null || catalog.getPartList().size() == 1) {
            if (catalog.getCourseList() != null && !catalog.getCourseList().isEmpty()) {
                items.addAll(catalog.getCourseList());
            } else if (catalog.getPartList() != null) {
                items.addAll(catalog.getPartList());
            }
        } else {
            items.addAll(catalog.getPartList());
        }
        // Called after items is filled, and the adapter is given this same list that onItemClick
        // indexes.
        adapter.setItems(items);
    }

    private void onFeedbackClick(View view) {
        // Passes the user's current plan id from the study plan summary, not this catalog's id.
        StudyPlanSuggestionActivity.start(this, MyApplication.getUser().getStudyPlanSummary().getCurrentPlan());
    }

    private void onItemClick(View v, int position, int subPosition, Object[] args) {
        // Position maps straight to an index because this list has no header.
        Object object = items.get(position);
        if (object instanceof StudyPart) {
            StudyPart o = (StudyPart) object;
            boolean isTest = o.isTest();
            String id = o.getPartId();
            if (isTest) {  //进入测试
                StudyPlanTestEntranceActivity.launch(this, id);
            } else {
                StudyPlanCourseListActivity.startFromPart(this, id);
            }
        } else {
            // Anything that is not a StudyPart is cast to CourseItem2.
            CourseItem2 item = (CourseItem2) object;
            item.start(this);
        }
    }

    /**
     * Non-static so that PartViewHolder can read the activity's items list.
     */
    private class PartAdapter extends ItemListAdapter<Object> {
        public PartAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartViewHolder(inflater, parent, itemClickListener);
        }
    }

    private class PartViewHolder extends ItemListAdapter.BindingViewHolder<Object> {
        ItemInfoBinding itemBinding;

        public PartViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ItemInfoBinding.inflate(inflater, parent, false), itemClickListener);
            itemBinding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, Object object) {
            int iconRes = 0;
            LocalizedText textMulti = null;
            String imagePath = null;
            if (object instanceof StudyPart) {
                StudyPart item = (StudyPart) object;
                imagePath = item.getIcon();
                textMulti = item.getNameMulti();
            } else {
                CourseItem2 course = (CourseItem2) object;
                // A course gets the fixed catalog icon only when it is the only entry. Otherwise,
                // with no image path, it falls through to a numbered label.
                if (items.size() == 1) {
                    iconRes = R.drawable.ic_catelog_icon_1p;
                }
                textMulti = course.getNameMulti();
            }
            // With no icon of either kind, a number is shown instead; for example, the third of
            // several courses shows "3".
            if (iconRes == 0 && TextUtils.isEmpty(imagePath)) {
                itemBinding.icon.setVisibility(View.GONE);
                itemBinding.label2.setVisibility(View.VISIBLE);
                itemBinding.label3.setVisibility(View.VISIBLE);
                itemBinding.label3.setText(String.valueOf(position + 1));
            } else {
                itemBinding.icon.setVisibility(View.VISIBLE);
                itemBinding.label2.setVisibility(View.GONE);
                itemBinding.label3.setVisibility(View.GONE);
                if (iconRes != 0) {
                    itemBinding.icon.setImageResource(iconRes);
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    ImageLoader2.load(imagePath, itemBinding.icon);
                }
            }

            // The getZh() name goes in label4 and the getValueOrEn() name goes in label1.
            itemBinding.label4.setText(textMulti.getZh());
            itemBinding.label1.setText(textMulti.getValueOrEn());
        }
    }
}
