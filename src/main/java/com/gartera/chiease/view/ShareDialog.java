/*
 * Shows a share-target dialog over an undimmed window whose background image is filled by a
 * ScreenshotTask run on the owning activity's content view. Tapping a target closes this dialog
 * and opens a MessageDialog asking for confirmation. Only on confirm is the matching SHARE_MEDIA
 * value handed to the callback supplied at construction, while the close button just dismisses.
 */
package com.gartera.chiease.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.callback.Action;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.util.ScreenshotTask;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.List;

public class ShareDialog extends SingleInstanceDialog {

    @BindView(2131362070)
    private ImageView background;
    /**
     * Kept apart from the dialog context because onCreate needs this activity's window to find the
     * content view passed to ScreenshotTask.
     */
    private Activity activity;
    private Action<SHARE_MEDIA> shareCallback;
    /**
     * Parallel to shareMedia: the position of a clicked view's id in this list selects the
     * SHARE_MEDIA at the same position, so both lists must keep the same order and length.
     */
    private List<Integer> shareIds = Arrays.asList(R.id.shareCopy, R.id.shareFacebook,
            R.id.shareInstagram, R.id.shareWhatsApp, R.id.shareTwitter,
            R.id.shareMessage);
    private List<SHARE_MEDIA> shareMedia = Arrays.asList(
            SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ);

    public ShareDialog(Activity activity, Action<SHARE_MEDIA> callback) {
        super(activity);
        this.activity = activity;
        this.shareCallback = callback;
        // The window is checked for null before the dim flag is cleared, so the area around the
        // dialog is not darkened.
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @OnViewClick(2131363303)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick({
            2131363309,
            2131363353,
            2131363355,
            2131363327,
            2131363356,
            2131363342,
    })
    private void clickShare(View view) {
        // This dialog is dismissed before the confirmation appears. The index is captured now so
        // the confirm callback, which runs later, still knows which target was chosen.
        dismiss();
        int index = shareIds.indexOf(view.getId());
        new MessageDialog(getContext())
                .setMessage(getContext().getString(R.string.share_tip))
                .setConfirmText(getContext().getString(R.string.confirm))
                .setCancelText(getContext().getString(R.string.cancel))
                .setButtonListener(new MessageDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        shareCallback.accept(shareMedia.get(index));
                    }

                    // Cancelling drops the choice without calling the share callback.
                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.dialog_share, container, false);
        // When facebookShareEnabled is false the shareCopy view is set to GONE, so it takes no
        // space in the layout.
        if (!AppConstants.facebookShareEnabled) {
            contentView.findViewById(R.id.shareCopy).setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ScreenshotTask(activity.getWindow().findViewById(android.R.id.content), background).execute();
    }
}
