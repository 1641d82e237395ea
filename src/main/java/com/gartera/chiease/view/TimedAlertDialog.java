/*
 * An alert dialog with a message text and an optional button that dismisses itself a set delay
 * after show. Title and button setters store their values and apply them only once onCreate has
 * bound the views, which replays them. dismiss clears the Handler's pending messages, so closing
 * early by button or other means cancels the timer.
 */
package com.gartera.chiease.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;

public class TimedAlertDialog extends Dialog {
	private TextView titleView;
	private TextView buttonView;
	private CharSequence title;
	private CharSequence buttonText;
	private View.OnClickListener buttonListener;
	/**
	 * Delay in milliseconds, read at each show, so setDismissDelay must come before show to take
	 * effect.
	 */
	private long dismissDelay = 2000;
	private Handler handler = new Handler();

	public TimedAlertDialog(Context context) {
		super(context, R.style.WarningDialogStyle);
		setCanceledOnTouchOutside(true);
	}

	private void onButtonClicked(View.OnClickListener listener, View v) {
		// Dismisses first so the timer is cancelled before the caller's listener runs.
		dismiss();
		listener.onClick(v);
	}

	public TimedAlertDialog setDismissDelay(long dismissDelay) {
		this.dismissDelay = dismissDelay;
		return this;
	}

	public TimedAlertDialog setButtonRes(@StringRes int res, View.OnClickListener listener) {
		return setButtonText(getContext().getString(res), listener);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clears every callback on this handler, including the posted auto-dismiss, so it cannot
		// fire after a manual close.
		handler.removeCallbacksAndMessages(null);
	}

	public TimedAlertDialog setButtonText(CharSequence text, View.OnClickListener listener) {
		this.buttonText = text;
		this.buttonListener = listener;
		if (buttonView == null) {
			return this;
		}
		// Empty text hides the button and detaches any listener; with text but a null listener the
		// button shows and does nothing when tapped.
		if (!TextUtils.isEmpty(text)) {
			buttonView.setVisibility(View.VISIBLE);
			buttonView.setText(text);
			if (listener != null) {
				buttonView.setOnClickListener(v -> onButtonClicked(listener, v));
			} else {
				buttonView.setOnClickListener(null);
			}
		} else {
			buttonView.setVisibility(View.GONE);
			buttonView.setOnClickListener(null);
		}
		return this;
	}

	public TimedAlertDialog setTitleRes(@StringRes int res) {
		return setTitleText(getContext().getString(res));
	}

	public TimedAlertDialog setTitleText(CharSequence text) {
		this.title = text;
		if (titleView == null) {
			return this;
		}
		titleView.setText(title);
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before inflating, so string resources in the layout resolve in the
		// app's chosen language.
		AppLanguage.applyLocale(getContext().getResources(), AppLanguage.current());
		View v = LayoutInflater.from(getContext()).inflate(R.layout.timed_alert_dialog, null, false);
		setContentView(v);

		titleView = v.findViewById(R.id.tv_message);
		buttonView = v.findViewById(R.id.tv_button);
		// Replays values given before the views existed; after this, the setters update the views
		// directly.
		setTitleText(title);
		setButtonText(buttonText, buttonListener);
	}

	@Override
	public void show() {
		super.show();
		// A fresh timer is posted on every show, measured from this moment.
		handler.postDelayed(this::dismiss, dismissDelay);
	}
}
