/*
 * Pops up a dialog with the avatars of two roles and closes it on its own three seconds after it
 * appears. It builds on SingleInstanceDialog, so show can return without displaying. The avatars
 * and the timer are set up only once the dialog is really showing. dismiss clears the handler, so
 * a manual close cancels the pending automatic one.
 */
package com.gartera.chiease.page.oral.test;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.lib.bind.BindView;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.view.SingleInstanceDialog;

public class RoleIntroDialog extends SingleInstanceDialog {

    @BindView(R.id.role1)
    private ImageView role1View;
    @BindView(R.id.role2)
    private ImageView role2View;

    private String role1Name;
    private String role2Name;

    /**
     * Created with the constructing thread's looper, so the delayed dismiss runs on that thread.
     */
    private Handler handler = new Handler();

    public RoleIntroDialog(Context context, String role1Name, String role2Name) {
        super(context);
        this.role1Name = role1Name;
        this.role2Name = role2Name;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.translucent);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.popup_oral_roles, root, false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes every pending callback, so an auto-dismiss queued by an earlier show cannot
        // close a later showing early.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        super.show();
        if (!isShowing()) {
            // Queued behind another dialog: the dismiss that shows it calls show() again.
            return;
        }
        // Avatars are looked up by role name when the dialog appears, not in the constructor.
        role1View.setImageResource(AppConstants.getAvatarResId(role1Name));
        role2View.setImageResource(AppConstants.getAvatarResId(role2Name));
        // Close automatically after three seconds
        handler.postDelayed(this::dismiss, 3000);
    }
}
