/*
 * A title bar inflated from XML, made of a left icon, a centered title, a right icon and a divider
 * line from the widget_top_bar layout. Construction reads the XML attributes and inflates the
 * layout, but the child views are only bound in onFinishInflate, which then applies the stored
 * title, icons and line flag. The chainable setters change those default views. replaceRightView
 * swaps the right icon for any view through ConstraintSet, after which the right-icon setters do
 * nothing and setRightVisible acts on the replacement.
 */
package com.gartera.chiease.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.bind.BindView;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.page.social.SocialFragment;

public class TopBar extends ConstraintLayout {

    /**
     * Filled by ViewBinder in onFinishInflate and null until then; replaceRightView sets
     * defaultRightView back to null.
     */
    @BindView(2131362840)
    protected ImageView defaultLeftView;
    @BindView(2131362853)
    protected TextView defaultCenterView;
    @BindView(2131362839)
    protected ImageView defaultRightView;
    @BindView(2131362844)
    protected View line;
    /**
     * The visibility setters use these only when the matching default view is null. rightView
     * holds the view given to replaceRightView.
     */
    protected View leftView;
    protected View rightView;
    protected View extraView;
    /**
     * Shared by replaceRightView and its deferred layout callback. Each use clones the current
     * layout first, so it never applies stale constraints.
     */
    protected ConstraintSet constraintSet = new ConstraintSet();

    private String title;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private boolean showLine;

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The four attributes are read by index within the TopBar styleable and kept in fields,
        // because the child views they style are not bound until onFinishInflate. The TypedArray
        // is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar, defStyle, 0);
        title = a.getString(3);
        leftIcon = a.getDrawable(1);
        rightIcon = a.getDrawable(2);
        showLine = a.getBoolean(0, false);
        a.recycle();
        initView();
    }

    /**
     * ConstraintSet addresses views by id, so a view without one gets the first of nine reserved
     * ids not already used inside this bar. If all nine are taken it throws instead of adding a
     * view it could not constrain.
     */
    private void ensureViewId(View view) {
        if (view.getId() != NO_ID) {
            return;
        }
        int[] viewIds = new int[]{
                R.id.id1, R.id.id2, R.id.id3,
                R.id.id4, R.id.id5, R.id.id6,
                R.id.id7, R.id.id8, R.id.id9
        };
        for (int id : viewIds) {
            View viewWithId = findViewById(id);
            if (viewWithId == null) {
                view.setId(id);
                return;
            }
        }
        throw new RuntimeException("Please set id for this view");
    }

    /**
     * Casts the context to Activity; onFinishInflate attaches this only when the context is one.
     */
    private void onBackClick(View v) {
        ((Activity) getContext()).onBackPressed();
    }

    /**
     * Falls back to leftView when no default left view is bound.
     */
    public TopBar setLeftVisible(boolean visible) {
        if (defaultLeftView == null) {
            leftView.setVisibility(visible ? VISIBLE : GONE);
        } else {
            defaultLeftView.setVisibility(visible ? VISIBLE : GONE);
        }

        return this;
    }

    public TopBar setLineVisible(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Once replaceRightView has run, defaultRightView is null, so this toggles the replacement
     * view instead.
     */
    public TopBar setRightVisible(boolean visible) {
        if (defaultRightView == null) {
            rightView.setVisibility(visible ? VISIBLE : GONE);
        } else {
            defaultRightView.setVisibility(visible ? VISIBLE : GONE);
        }

        return this;
    }

    public TextView getDefaultCenterView() {
        return defaultCenterView;
    }

    public ImageView getDefaultLeftView() {
        return defaultLeftView;
    }

    public ImageView getDefaultRightView() {
        return defaultRightView;
    }

    public View getLine() {
        return line;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        // Binding happens here rather than in the constructor because the bound children are only
        // complete once inflation ends. Edit mode returns early above, so the layout editor skips
        // binding.
        ViewBinder.bindView(this, this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Caps the title width at the screen width less margin_huge on both sides; for example, a
        // 1080 px screen and a 48 px margin give 984 px.
        defaultCenterView.setMaxWidth(dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.margin_huge) * 2);

        if (title != null) {
            defaultCenterView.setText(title);
        }
        if (leftIcon != null) {
            defaultLeftView.setImageDrawable(leftIcon);
        }
        // A right icon from XML also makes the right view visible. The left icon is only set, and
        // the line is shown only when the flag is true.
        if (rightIcon != null) {
            defaultRightView.setImageDrawable(rightIcon);
            defaultRightView.setVisibility(VISIBLE);
        }
        if (showLine) {
            line.setVisibility(VISIBLE);
        }

        if (getContext() instanceof Activity) {
            defaultLeftView.setOnClickListener(this::onBackClick);
        }
    }

    /**
     * Called from the constructor, so it runs before onFinishInflate; it inflates widget_top_bar
     * straight into this bar.
     */
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widget_top_bar, this, true);

        if (!isInEditMode()) {
            boolean fullScreen = false;
            // If the activity's theme cannot be read, the exception is printed and fullScreen
            // stays false, so the bar still gets the W1 background color.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                try {
                    PackageManager pm = activity.getPackageManager();
                    ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
                    // Activities using one of these two themes keep the bar without a background
                    fullScreen = info.theme == 2131951625
                            || info.theme == 2131951623;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!fullScreen) {
                setBackgroundColor(getResources().getColor(R.color.W1));
            }
        }
    }

    public TopBar replaceRightView(View view, boolean alignParent) {
        // Removing and nulling the default right view turns setRightIcon and setSettingsIcon into
        // no-ops from here on.
        removeView(defaultRightView);
        defaultRightView = null;
        ensureViewId(view);
        addView(view);
        // On a copy of the current constraints, the new view is pinned to the parent's top, right
        // and bottom. Its left edge follows lineStart, or stays free when alignParent is false
        // while the title is re-centered after layout.
        constraintSet.clone(this);
        constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        if (alignParent) {
            constraintSet.connect(view.getId(), ConstraintSet.LEFT, R.id.lineStart, ConstraintSet.RIGHT);
        } else {
            // The title's side margins depend on the new view's width, which is unknown until
            // layout, so this reports not ready while the width is still zero.
            ViewUtils.attachLayoutListener(view, new ViewUtils.LayoutWaiter() {
                @Override
                public boolean isReady(View target) {
                    if (target.getWidth() <= 0) {
                        return false;
                    }

                    if (defaultCenterView == null) {
                        return true;
                    }

                    // An equal margin on both sides keeps the title centered while clearing the
                    // right view; for example, a 120 px view plus 6 dp of 18 px gives 138 px on
                    // each side.
                    int margin = target.getWidth() + DensityUtil.dpToPx(6f);

                    constraintSet.clone(TopBar.this);
                    constraintSet.clear(R.id.centerView);
                    constraintSet.connect(R.id.centerView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(R.id.centerView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    constraintSet.connect(R.id.centerView, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, margin);
                    constraintSet.connect(R.id.centerView, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, margin);
                    constraintSet.applyTo(TopBar.this);
                    return true;
                }
            });
        }
        // Applies the top, right, bottom and optional lineStart constraints at once; the title
        // adjustment above comes only after layout.
        constraintSet.applyTo(this);
        rightView = view;
        return this;
    }

    public TopBar setLeftIcon(@DrawableRes int res, OnClickListener l) {
        if (defaultLeftView != null) {
            defaultLeftView.setImageResource(res);
            defaultLeftView.setVisibility(VISIBLE);
            defaultLeftView.setOnClickListener(l);
        }
        return this;
    }

    public TopBar setRightIcon(@DrawableRes int res, OnClickListener l) {
        if (defaultRightView != null) {
            defaultRightView.setImageResource(res);
            defaultRightView.setVisibility(VISIBLE);
            defaultRightView.setOnClickListener(l);
        }
        return this;
    }

    /**
     * Shows the default right view as a settings button with 10 dp padding on every side, and
     * opens customer service through SocialFragment when it is tapped.
     */
    public TopBar setSettingsIcon() {
        if (defaultRightView != null) {
            int size = DensityUtil.dpToPx(10f);
            defaultRightView.setVisibility(VISIBLE);
            defaultRightView.setPadding(size, size, size, size);
            defaultRightView.setImageResource(R.mipmap.ic_settings_white_24dp);
            defaultRightView.setOnClickListener(v -> SocialFragment.openCustomerService(v.getContext()));
        }

        return this;
    }


    /**
     * Both setCenterText overloads also make the title visible, and both do nothing when the
     * center view is not bound.
     */
    public TopBar setCenterText(@StringRes int res) {
        if (defaultCenterView != null) {
            defaultCenterView.setText(res);
            defaultCenterView.setVisibility(VISIBLE);
        }
        return this;
    }

    public TopBar setCenterText(CharSequence text) {
        if (defaultCenterView != null) {
            defaultCenterView.setText(text);
            defaultCenterView.setVisibility(VISIBLE);
        }
        return this;
    }

}
