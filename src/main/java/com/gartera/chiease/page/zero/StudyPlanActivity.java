/*
 * Shows one study plan and sends the user into its catalogs. onCreate reads the plan id from the
 * intent, and loadStudyPlan fetches the plan behind a progress dialog. onPlanLoaded then either
 * finishes the screen or binds the title, goals and one numbered card per catalog into the content
 * container. Tapping a card, the start button or the footer opens StudyPlanCatalogActivity for a
 * chosen catalog. At most once per day a footer prompt bounces in, waits five seconds and fades
 * out; its running animators and delayed hide are tracked in animators and handler so
 * cancelAnimations can stop them together on tap or destroy.
 */
package com.gartera.chiease.page.zero;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GuidelineBinding;
import com.gartera.chiease.binding.ToolbarLayoutBinding;
import com.gartera.chiease.model.StudyCatalog;
import com.gartera.chiease.model.StudyPlan;
import com.gartera.chiease.model.StudyPlanSummary;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.common.lib.widget.ItemListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

public class StudyPlanActivity extends BaseActivity {
    /**
     * Holds only the delayed hideToast posts, so cancelAnimations can clear them all at once. The
     * one-second delay in showDailyTestPrompt is posted on a separate Handler and is not removed
     * by cancelAnimations.
     */
    private Handler handler = new Handler();
    private MiscServerApi api;
    /**
     * Footer animators that are still running. Each one removes itself in its end listener, and
     * cancelAnimations empties the list.
     */
    private ArrayList<Animator> animators = new ArrayList<>();
    private ToolbarLayoutBinding binding;
    /**
     * Starts as the intent extra and is replaced by the loaded plan's id. It is also passed to the
     * consult screen.
     */
    private String planId;
    private StudyPlan plan;

    /**
     * mode is stored as "param_mode" and read only in onBackPressed, where true makes going back
     * also launch the main screen.
     */
    public static void start(Context context, String planId, boolean mode) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        intent.putExtra("param_id", planId);
        intent.putExtra("param_mode", mode);
        context.startActivity(intent);
    }

    private static class CatalogAdapter extends ItemListAdapter<StudyCatalog> {
        public CatalogAdapter(Context context) {
            super(context);
        }

        @Override
        public CatalogItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CatalogItemViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class CatalogItemViewHolder extends ItemListAdapter.BindingViewHolder<StudyCatalog> {
        /**
         * The three arrays are parallel and indexed by position modulo their length (6), so the
         * seventh catalog, at position 6, reuses the first color pair and icon.
         */
        static final int[] textColors = new int[]{0xFFF5CB6D, 0xFF9EC1DE, 0xFFA3D3B3, 0xFFB7BCEA, 0xFFFCB8AC, 0xFF88E1E9};
        static final int[] backgroundColors = new int[]{0xFFFFF4DB, 0xFFE7F4FF, 0xFFE5F4EA, 0xFFEBEDFF, 0xFFFFEEEB, 0xFFDBFCFF};
        static final int[] iconResIds = new int[]{R.drawable.ic_plan_icon_1p,R.drawable.ic_plan_icon_2p, R.drawable.ic_plan_icon_3p, R.drawable.ic_plan_icon_4p, R.drawable.ic_plan_icon_5p, R.drawable.ic_plan_icon_6p};
        /**
         * Kept here because these holders are added by hand to a plain container rather than
         * managed by a RecyclerView, so the click handler needs the position that was last bound.
         */
        int position;
        static float cornerRadius = DensityUtil.dpToPx(12);
        /**
         * Eight values because RoundRectShape takes an x and a y radius for each of the four
         * corners, all set to 12dp here.
         */
        static float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        GuidelineBinding itemBinding;

        public CatalogItemViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(GuidelineBinding.inflate(inflater, parent, false), itemClickListener);
            if (itemClickListener != null) {
                itemView.setOnClickListener(v -> onItemClicked(itemClickListener, v));
            }
            itemBinding = getBinding();
        }

        private void onItemClicked(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            // Reports the stored position with sub-position 0. bindPlan's listener uses it
            // directly as an index into the plan's catalog list.
            itemClickListener.onItemClick(itemView, position, 0);
        }

        @Override
        public void bindItem(Context context, int position, StudyCatalog item) {
            this.position = position;
            // Example: position 7 gives index 1, so the card uses the second background, icon and
            // text color and shows the label "8".
            int index = position % textColors.length;
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(cornerRadii, null, null));
            shapeDrawable.getPaint().setColor(backgroundColors[index]);
            itemView.setBackground(shapeDrawable);

            itemBinding.imageSecond.setImageResource(iconResIds[index]);
            itemBinding.textFirst.setText(String.valueOf(position + 1));
            itemBinding.textFirst.setTextColor(textColors[index]);
            // The getZh() name goes in textThird and the getValueOrEn() name goes in textSecond.
            itemBinding.textThird.setText(item.getNameMulti().getZh());
            itemBinding.textSecond.setText(item.getNameMulti().getValueOrEn());
        }
    }

    private void showDailyTestPrompt() {
        // The date is formatted as yyyyMMdd in the default locale and compared as a string with
        // the day stored under the key. The day is saved right away, even if the screen closes
        // before the delayed showToast runs; showToast then returns early on isFinishing.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String key = "key_study_plan_test_shown";
        if (!today.equals(PrefsUtil.getString(this, key))) {
            new Handler().postDelayed(() -> showToast(), 1000);
            PrefsUtil.putString(this, key, today);
        }
    }

    private void cancelAnimations() {
        // Pending hides are dropped first. Listeners are removed before cancel because cancel
        // fires onAnimationEnd, which would otherwise schedule another hide or make the footer
        // gone.
        handler.removeCallbacksAndMessages(null);
        for (Animator animator : animators) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animators.clear();
    }

    private void applyLineSpacing() {
        // For any language other than Chinese, label4 uses a 0.85 line-spacing multiplier.
        if (AppLanguage.current() != AppLanguage.ZH) {
            binding.label4.setLineSpacing(0, 0.85f);
        }
    }

    /**
     * A failed call or a null plan closes the screen. On success, bindPlan may still finish the
     * screen when the catalog list is null, and the daily prompt is scheduled anyway; showToast's
     * isFinishing check covers that case.
     */
    private void onPlanLoaded(ActivityProgressDialog dialog, Boolean success, StudyPlan item) {
        dialog.dismiss();
        if (success && item != null) {
            this.planId = item.getId();
            this.plan = item;
            bindPlan();
            showDailyTestPrompt();
        } else {
            finish();
        }
    }

    private void onCatalogClick(View v, int position, int subPosition, Object[] args) {
        // position is an index into getCatalogList, because bindPlan binds catalog i as card i.
        StudyPlanCatalogActivity.start(v.getContext(), plan.getCatalogList().get(position).getCatelogId());
    }

    private void loadStudyPlan() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();

        // The callback captures the dialog so it is dismissed whatever the result.
        api.getStudyPlanDetail(planId, (success, item) -> onPlanLoaded(dialog, success, item));
    }

    private void bindPlan() {
        binding.titleText.setText(plan.getNameMulti().getValue());
        binding.label4.setText(plan.getStudyObjectMulti().getValue());
        // The target duration is divided by 60 before it fills the tips placeholder; for example,
        // 1800 becomes 30.
        binding.label5.setText(StringUtils.replacePlaceholders(getString(R.string.study_plan_tips), plan.getTargetStudyDuration() / 60));
        // The content is cleared before the null check, so binding again never stacks a second set
        // of cards.
        binding.content.removeAllViews();
        if (plan.getCatalogList() == null) {
            finish();
            return;
        }
        // This adapter is never attached to a RecyclerView. It only creates holders and carries
        // the click listener, so the listener must be set before onCreateViewHolder, because each
        // holder wires the click at construction and only when the listener is non-null.
        CatalogAdapter adapter = new CatalogAdapter(this);
        adapter.setOnItemClickListener((v, position, subPosition, args) -> onCatalogClick(v, position, subPosition, args));
        for (int i = 0; i < plan.getCatalogList().size(); i++) {
            CatalogItemViewHolder viewHolder = adapter.onCreateViewHolder(binding.content, 0);
            viewHolder.bindItem(this, i, plan.getCatalogList().get(i));
            binding.content.addView(viewHolder.itemView);
        }
    }

    private void showToast() {
        // The prompt runs one second after loading, so the activity may already be closing.
        if (isFinishing()) return;
        // Cancelling first means a repeat call starts again from a fully visible footer instead of
        // running alongside a fade in progress.
        cancelAnimations();
        binding.footer.setVisibility(View.VISIBLE);
        binding.footer.setAlpha(1);

        ConstraintSet constraintSet = new ConstraintSet();
        // The root's constraints are cloned once; each frame edits only the footer's bottom
        // connection and applies the set again.
        constraintSet.clone(binding.getRoot());
        final int bottomMargin = DensityUtil.dpToPx(62);
        // The value runs from 0 to 1 with a bounce over 700 ms and scales the 62dp bottom margin;
        // a value of 0.5 gives half of 62dp in pixels.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(700);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.addUpdateListener(animation -> updateToastOffset(constraintSet, bottomMargin, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                // The hide is scheduled on the tracked handler so that a tap or onDestroy can
                // still cancel it.
                handler.postDelayed(() -> hideToast(), 5000);
            }
        });
        valueAnimator.start();
        animators.add(valueAnimator);
    }

    private void updateToastOffset(ConstraintSet constraintSet, int bottomMargin, ValueAnimator animator) {
        // Connecting to 0 means the parent (ConstraintSet.PARENT_ID). The margin is cast to int,
        // so fractions of a pixel are dropped.
        constraintSet.connect(R.id.footer, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM, (int) (bottomMargin * (float) animator.getAnimatedValue()));
        constraintSet.applyTo(binding.getRoot());
    }

    private void hideToast() {
        // Fades the footer from alpha 1 to 0 over one second and makes it gone at the end.
        // showToast resets the alpha to 1 before the footer is shown again.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.footer, "alpha", 1, 0).setDuration(1000);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                binding.footer.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
        animators.add(objectAnimator);
    }

    @OnViewClick(R.id.clickBack)
    private void clickBack() {
        onBackPressed();
    }

    @OnViewClick(R.id.clickChat)
    private void clickChat() {
        ConsultActivity.launch(this, "plan", planId);
    }

    @OnViewClick(R.id.clickStart)
    private void clickStart() {
        // Does nothing without a plan summary. Otherwise it resumes the current catalog, or falls
        // back to the plan's first catalog if there is one.
        StudyPlanSummary summary = MyApplication.getUser().getStudyPlanSummary();
        if (summary != null) {
            if (TextUtils.isEmpty(summary.getCurrentCatelog()) && plan.getCatalogList().isEmpty()) {
                return;
            }
            StudyPlanCatalogActivity.start(this, !TextUtils.isEmpty(summary.getCurrentCatelog()) ? summary.getCurrentCatelog() : plan.getCatalogList().get(0).getCatelogId());
        }
    }

    @OnViewClick(R.id.footer)
    private void clickToast() {
        // Stops the pending hide and any running animation so that no later callback touches the
        // footer.
        cancelAnimations();
        binding.footer.setVisibility(View.GONE);
        // Opens the last catalog in the plan, if there is one.
        if (plan.getCatalogList().isEmpty()) {
            return;
        }
        StudyPlanCatalogActivity.start(this, plan.getCatalogList().get(plan.getCatalogList().size() - 1).getCatelogId());
    }

    @Subscriber
    private void onEvent(String event) {
        // Other string events are ignored; only a scene change closes this screen.
        if ("event_change_scene".equals(event)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Defaults to false when the screen was started without the extra.
        boolean modeResult = getIntent().getBooleanExtra("param_mode", false);
        if (modeResult) {
            MainActivity.launchWithMode(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        planId = getIntent().getStringExtra("param_id");
        binding = ToolbarLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must come after binding is inflated, because it reads binding.label4.
        applyLineSpacing();
        // The api must exist before loadStudyPlan uses it.
        api = new MiscServerApi(this);
        loadStudyPlan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensures no pending hide or running animator acts on the footer after destruction.
        cancelAnimations();
    }
}
