/*
 * Message dialog with confirm and cancel buttons, an optional title and message, a close icon and
 * an optional custom layout. Each setter stores its value and, when the views already exist,
 * applies it at once. createContentView, which runs from BaseDialog.onCreate, looks up the views
 * and replays every stored value, so setters work both before and after show. Button clicks
 * dismiss the dialog and then notify the ButtonCallback; cancelling the dialog, for example with
 * back, also reaches onCancel through the cancel listener set in onCreate.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.callback.Action;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

public class MessageDialog extends BaseDialog {

    /**
     * Receives the outcome; onCancel covers the cancel button, the close icon and cancelling the
     * dialog.
     */
    public interface ButtonCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * The layout must contain btn_cancel, iv_close and btn_confirm, because listeners are set on
     * them without null checks; tv_title and tv1 may be absent, since their setters check for
     * null.
     */
    protected int layoutRes;
    protected CharSequence title, cancelText, confirmText;
    protected CharSequence message;
    /**
     * Starts at 0 (Gravity.NO_GRAVITY) and is always applied to the message view in
     * createContentView, so any gravity set on tv1 in the layout is replaced unless
     * setMessageGravity is called.
     */
    protected int messageGravity;
    protected TextView titleView, confirmButton, cancelButton;
    protected View closeView;
    protected TextView messageView;
    protected ButtonCallback listener;
    protected boolean transparentBackground;
    protected Action<View> contentInitializer;

    public MessageDialog(Context context) {
        super(context);
        this.layoutRes = R.layout.dlg_message;
    }

    /**
     * Runs when the dialog is cancelled, for example with back, and forwards to onCancel when a
     * callback is set.
     */
    private void dispatchCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(layoutRes, container, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // The width is fixed to the screen width minus 36 dp, for example 1080 − 108 = 972 px at
        // density 3. Because it is positive, BaseDialog skips its own width rule.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(36);
        titleView = root.findViewById(R.id.tv_title);
        // Replays the values stored by setters that were called before the views existed.
        setTitleText(title);
        messageView = root.findViewById(R.id.tv1);
        setMessage(message);
        setMessageGravity(messageGravity);
        cancelButton = root.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        setCancelText(cancelText);
        closeView = root.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::onCancelClick);
        confirmButton = root.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Confirm text is applied only when non-empty; otherwise the layout's own label stays.
        if (confirmText != null && confirmText.length() > 0) {
            setConfirmText(confirmText);
        }
        // Runs last, so the initializer sees the configured views and can override them.
        if (contentInitializer != null) {
            contentInitializer.accept(root);
        }
        return root;
    }

    public View getCloseView() {
        return closeView;
    }

    /**
     * Adapts a single boolean callback: true on confirm, false on any cancel path. It replaces any
     * listener set earlier.
     */
    public MessageDialog setConfirmCallback(Action<Boolean> callback) {
        listener = new ButtonCallback() {
            @Override
            public void onConfirm() {
                callback.accept(true);
            }

            @Override
            public void onCancel() {
                callback.accept(false);
            }
        };
        return this;
    }

    public MessageDialog setButtonListener(ButtonCallback listener) {
        this.listener = listener;
        return this;
    }


    public MessageDialog setCancelTextRes(int textRes) {
        return setCancelText(getContext().getString(textRes));
    }

    /**
     * Null or empty text hides the cancel button; the close icon still cancels.
     */
    public MessageDialog setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) {
            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(this.cancelText);
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public MessageDialog setConfirmTextRes(int textRes) {
        return setConfirmText(getContext().getString(textRes));
    }

    public MessageDialog setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
        return this;
    }

    public MessageDialog setContentInitializer(Action<View> initializer) {
        this.contentInitializer = initializer;
        return this;
    }

    public MessageDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * The dialog is dismissed before the callback runs, so it is already closed when onCancel is
     * called. dismiss does not fire the cancel listener, so onCancel runs once.
     */
    protected void onCancelClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    protected void onConfirmClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes effect only if setTransparentBackground is called before the dialog is created,
        // because the flag is read just once here.
        if (transparentBackground && getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Cancelling the dialog, for example with back, calls onCancel through this listener,
        // while the buttons call it directly.
        setOnCancelListener(this::dispatchCancel);
    }

    public MessageDialog setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        if (messageView != null) {
            messageView.setGravity(messageGravity);
        }
        return this;
    }

    public MessageDialog setMessageRes(int textRes) {
        return setMessage(getContext().getString(textRes));
    }

    /**
     * Null or empty text hides the message view.
     */
    public MessageDialog setMessage(CharSequence htmlString) {
        this.message = htmlString;
        if (messageView != null) {
            if (this.message != null && this.message.length() > 0) {
                messageView.setText(this.message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public MessageDialog setTitleRes(int textRes) {
        return setTitleText(getContext().getString(textRes));
    }

    /**
     * Routes Dialog.setTitle to the layout's title view instead of the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public MessageDialog setTitleText(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            if (this.title != null && this.title.length() > 0) {
                titleView.setText(this.title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public MessageDialog setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
        return this;
    }
}
