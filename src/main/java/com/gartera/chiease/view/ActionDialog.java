/*
 * Shows a three-choice dialog (continue, restart from the beginning, finish) and reports the
 * choice to one DialogInterface.OnClickListener as index 0, 1 or 2. The content view is inflated
 * from dialog_action, and onCreate fills its three TextViews, text0 to text2, with string
 * resources that setButtonTexts can replace beforehand. Each button handler notifies the listener
 * first and then dismisses, and cancelling the dialog also reports 0, so backing out counts as
 * continuing.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;

public class ActionDialog extends SingleInstanceDialog {

    private DialogInterface.OnClickListener listener;
    private int continueText = R.string.continue_playing, restartText = R.string.restart_from_beginning, exitText = R.string.finish_playing;

    public ActionDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        this.listener = listener;
        if (getWindow() != null) {
            // Translucent black behind the content; the alpha byte 0x3F is about a quarter of full
            // opacity.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3F000000));
        }
        // Cancel reports the same index as the continue button. The dismiss calls in the button
        // handlers do not fire this listener, so a button press is reported only once.
        setOnCancelListener((dialog) -> {
            if (listener != null) {
                listener.onClick(this, 0);
            }
        });
    }

    @OnViewClick(R.id.text0)
    private void clickContinue() {
        if (listener != null) {
            listener.onClick(this, 0);
        }
        dismiss();
    }

    @OnViewClick(R.id.text1)
    private void clickRestart() {
        if (listener != null) {
            listener.onClick(this, 1);
        }
        dismiss();
    }

    @OnViewClick(R.id.text2)
    private void clickExit() {
        if (listener != null) {
            listener.onClick(this, 2);
        }
        dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_action, container, false);
    }

    /**
     * Must be called before the dialog is first shown, because onCreate is where the texts are
     * copied into the views; later calls only change the fields.
     */
    public ActionDialog setButtonTexts(@StringRes int continueText, @StringRes int restartText, @StringRes int exitText) {
        this.continueText = continueText;
        this.restartText = restartText;
        this.exitText = exitText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) rootView.findViewById(R.id.text0)).setText(continueText);
        ((TextView) rootView.findViewById(R.id.text1)).setText(restartText);
        ((TextView) rootView.findViewById(R.id.text2)).setText(exitText);
    }
}
