/*
 * Full-width popup that lists string options and dims the screen below its anchor with a separate
 * translucent window added through WindowManager. setItems builds the rows from the current
 * selectedIndex and highlightIndex, so those two must be set before setItems for their styling to
 * appear. Showing the popup adds the overlay before the popup itself, and dismiss removes the
 * overlay before closing the popup. Tapping an item dismisses the popup and then reports the
 * item's index to the listener.
 */
package com.gartera.chiease.page.oral;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

import java.util.ArrayList;
import java.util.List;

public class OralDropdownPopup extends PopupWindow {
    private Context context;
    private WindowManager windowManager;
    private View overlayView;
    private boolean overlayEnabled = true;
    private LinearLayout contentLayout;
    private DialogInterface.OnClickListener itemClickListener;
    private List<String> items = new ArrayList<>();

    /**
     * Both -1 by default, which matches no row because row indices start at 0.
     */
    private int selectedIndex = -1;
    private int highlightIndex = -1;

    public OralDropdownPopup(Context context) {
        super(context);
        this.context = context;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        initWindowType();

        // createContentView assigns contentLayout, which buildItems needs, so items can be set
        // only after construction.
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    private void showOverlay(IBinder binder, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The overlay runs from y to the bottom of the screen. With a screen height of 2000 px and
        // y = 300, the window is 1700 px tall and starts at 300.
        params.height = Resources.getSystem().getDisplayMetrics().heightPixels - y;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The anchor's window token attaches this panel-type window to that window.
        params.token = binder;

        params.gravity = Gravity.TOP;
        params.y = y;
        params.windowAnimations = android.R.style.Animation_Toast;

        overlayView = new View(context);
        overlayView.setBackgroundColor(0xb2000000);

        overlayView.setFitsSystemWindows(false);
        // The back key on the overlay removes only the overlay and consumes the event; the popup
        // stays open.
        overlayView.setOnKeyListener(this::onOverlayKey);
        windowManager.addView(overlayView, params);
    }

    private void buildItems() {
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.5f));
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50f));
        View.OnClickListener onItemClickListener = this::onItemClick;
        // Each item is preceded by a 0.5 dp divider, so n items produce 2n child views.
        for (int i = 0; i < items.size(); i++) {
            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.border));
            contentLayout.addView(line, lineParams);

            TextView textView = new TextView(new ContextThemeWrapper(context, R.style.text_content));
            textView.setText(items.get(i));
            textView.setBackgroundResource(R.drawable.bg_button);

            // The index stored in the tag is what onItemClick reports.
            textView.setTag(i);
            textView.setOnClickListener(onItemClickListener);

            // The selected row gets larger, bold, orange text. The highlighted row gets a tick
            // icon. One row can have both.
            if (i == selectedIndex) {
                textView.setTextSize(16);
                textView.setTextColor(0xfff19f00);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (i == highlightIndex) {
                textView.setCompoundDrawablePadding(DensityUtil.dpToPx(4f));
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tick3_primary, 0, 0, 0);
            }
            contentLayout.addView(textView, itemLayoutParams);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initWindowType() {
        // setWindowLayoutType exists only from API 23 onward, which the annotation marks.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    private View createContentView() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_page));
        return contentLayout;
    }

    private boolean onOverlayKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeOverlay();
            return true;
        }
        return false;
    }

    private void onItemClick(View v) {
        // Dismissing first removes the overlay and fires any dismiss listener before the item
        // callback runs.
        dismiss();

        if (itemClickListener != null) {
            // No dialog exists here, so the first argument is null and which is the item's index.
            itemClickListener.onClick(null, (Integer) v.getTag());
        }
    }
    private void removeOverlay() {
        if (overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
            // Nulling the field makes later dismiss calls skip the removal.
            overlayView = null;
        }
    }

    @Override
    public void dismiss() {
        // A failure while removing the overlay is only logged, so the popup itself still closes.
        try {
            removeOverlay();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    public void setOnItemClickListener(DialogInterface.OnClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * The given items are copied into this list, and the rows are rebuilt right away. A null or
     * empty list leaves no rows.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        buildItems();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            if (overlayEnabled) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);

                // The overlay starts at the anchor's bottom edge in window coordinates. An anchor
                // with its top at 200 px and a height of 48 px gives y = 248.
                int y = location[1] + anchor.getHeight();
                showOverlay(anchor.getWindowToken(), y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            if (overlayEnabled) {
                // Here the popup's own y is used directly as the overlay's top.
                showOverlay(parent.getWindowToken(), y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
