/*
 * Wraps a ProgressDialog whose own layout is inflated in onCreate, with a ProgressBar and a
 * message TextView. Every setter and getter checks progressBar: before onCreate, values are
 * buffered in the pending fields, and after it they go straight to the bar. onCreate replays the
 * buffered values once the views exist. The constructor registers a listener with the host
 * BaseActivity so the dialog closes when that activity is destroyed, and dismiss unregisters it.
 */
package com.gartera.chiease.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.util.Logger;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;

public class ActivityProgressDialog extends ProgressDialog {
	/**
	 * Host activity resolved from the context; null when the context leads to no BaseActivity, in
	 * which case no close listener is registered and show does nothing.
	 */
	private final BaseActivity activity;
	/**
	 * Registered in the constructor and removed in dismiss, so one dialog holds at most this one
	 * listener on its activity.
	 */
	private final ActivityListener closeListener = new ActivityListener() {
		@Override
		public void onDestroy() {
			if (isShowing()) {
				Logger.debug("Dialog", "auto close " + getClass().getSimpleName() +
						" on " + activity.getClass().getSimpleName() + " close");
				dismiss();
			}
		}
	};
	/**
	 * Only recorded by setProgressStyle; after onCreate it decides whether setMessage goes to the
	 * superclass or to messageView.
	 */
	private int progressStyle = STYLE_SPINNER;
	private ProgressBar progressBar;
	private TextView messageView;
	private int pendingMax;
	private int pendingProgress;
	private int pendingSecondaryProgress;
	/**
	 * Increments are summed rather than overwritten: incrementProgressBy(3) then
	 * incrementProgressBy(4) before onCreate leave 7 here, replayed as a single increment.
	 */
	private int pendingIncrement;
	private int pendingSecondaryIncrement;
	private Drawable pendingProgressDrawable;
	private Drawable pendingIndeterminateDrawable;
	private CharSequence pendingMessage;
	private boolean pendingIndeterminate;

	public ActivityProgressDialog(Context context) {
		this(context, R.style.ProgressDialogStyle);
	}

	public ActivityProgressDialog(Context context, int theme) {
		super(context, theme);
		// Registration happens here rather than in show, so the listener exists even if the dialog
		// is never shown; dismiss is what removes it.
		activity = BaseActivity.findActivity(context);
		if (activity != null) {
			activity.addActivityListener(closeListener);
		}
	}

	private void refreshProgress() {

	}

	@Override
	public void dismiss() {
		// Guarded because the activity listener and callers may both dismiss; the listener removal
		// below still runs on a repeat call.
		if (isShowing()) {
			super.dismiss();
		}
		if (activity != null) {
			activity.removeActivityListener(closeListener);
		}
	}

	@Override
	public int getMax() {
		if (progressBar != null) {
			return progressBar.getMax();
		}
		// Before onCreate the getters report the buffered values, so a caller reads back what it
		// set even though no bar exists yet.
		return pendingMax;
	}

	@Override
	public int getProgress() {
		if (progressBar != null) {
			return progressBar.getProgress();
		}
		return pendingProgress;
	}

	@Override
	public int getSecondaryProgress() {
		if (progressBar != null) {
			return progressBar.getSecondaryProgress();
		}
		return pendingSecondaryProgress;
	}

	@Override
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			refreshProgress();
		} else {
			pendingIncrement += diff;
		}
	}

	@Override
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			refreshProgress();
		} else {
			pendingSecondaryIncrement += diff;
		}
	}

	@Override
	public boolean isIndeterminate() {
		if (progressBar != null) {
			return progressBar.isIndeterminate();
		}
		return pendingIndeterminate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLanguage.applyLocale(getContext().getResources(), AppLanguage.current());
		View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_progress_dialog, null);
		v.setBackgroundResource(R.drawable.common_dialog_background);
		progressBar = v.findViewById(R.id.progress);
		messageView = v.findViewById(R.id.message_view);

		// Only positive buffered values are replayed, so a buffered zero or negative value leaves
		// the layout's own default. Max comes before progress because ProgressBar clamps progress
		// to its max: setMax(100), setProgress(30) and incrementProgressBy(5) called before show
		// end here as max 100 and progress 35.
		if (pendingMax > 0) {
			setMax(pendingMax);
		}
		if (pendingProgress > 0) {
			setProgress(pendingProgress);
		}
		if (pendingSecondaryProgress > 0) {
			setSecondaryProgress(pendingSecondaryProgress);
		}
		if (pendingIncrement > 0) {
			incrementProgressBy(pendingIncrement);
		}
		if (pendingSecondaryIncrement > 0) {
			incrementSecondaryProgressBy(pendingSecondaryIncrement);
		}
		if (pendingProgressDrawable != null) {
			setProgressDrawable(pendingProgressDrawable);
		}
		if (pendingIndeterminateDrawable != null) {
			setIndeterminateDrawable(pendingIndeterminateDrawable);
		}
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		refreshProgress();
		// The pending values are already applied to the bar above, because progressBar is now
		// non-null and the setters write to it directly.
		super.onCreate(savedInstanceState);
		// Runs with progressBar set, so the buffered flag is applied directly to the bar instead
		// of being buffered again.
		setIndeterminate(pendingIndeterminate);
		// Called last, so the inflated layout v becomes the dialog content after the superclass
		// has built its own.
		setContentView(v);
	}

	@Override
	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			pendingIndeterminate = indeterminate;
		}
	}

	@Override
	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			pendingIndeterminateDrawable = d;
		}
	}

	@Override
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			refreshProgress();
		} else {
			pendingMax = max;
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			// Horizontal style keeps the superclass message handling; every other style writes
			// into this layout's messageView.
			if (progressStyle == STYLE_HORIZONTAL) {
				super.setMessage(message);
			} else {
				messageView.setText(message);
			}
		} else {
			pendingMessage = message;
		}
	}

	@Override
	public void setProgress(int value) {
		// Like the other setters, the value is only buffered until the layout exists.
		if (progressBar != null) {
			progressBar.setProgress(value);
			refreshProgress();
		} else {
			pendingProgress = value;
		}
	}

	@Override
	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			pendingProgressDrawable = d;
		}
	}

	@Override
	public void setProgressStyle(int style) {
		progressStyle = style;
	}

	@Override
	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			refreshProgress();
		} else {
			pendingSecondaryProgress = secondaryProgress;
		}
	}

	@Override
	public void show() {
		// Skips showing for a finishing or destroyed activity, and also when no BaseActivity was
		// found.
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			super.show();
		}
	}
}
