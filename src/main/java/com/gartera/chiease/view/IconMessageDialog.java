/*
 * A dialog with a title, icon, message, close view and one button, built in createContentView from
 * a replaceable layout. Each setter stores its value and also updates the view when it exists, so
 * it works before or after the views are created, and createContentView replays the stored values.
 * An optional wide mode rewires the constraints to stack title, icon, message and button. A
 * customizer receives the finished layout last, so it can override anything set before.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.callback.Action;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

public class IconMessageDialog extends BaseDialog {
	@LayoutRes
	protected int layoutRes = R.layout.dialog_message;
	protected boolean wideLayout = false;
	protected TextView buttonView;
	protected CharSequence message;
	protected CharSequence buttonText;
	protected DialogInterface.OnClickListener buttonListener;
	protected TextView messageView;
	protected int messageGravity;
	protected TextView titleView;
	protected CharSequence title;
	protected ImageView iconView;
	protected View closeView;
	protected ConstraintLayout layout;
	protected int iconRes;
	/**
	 * No setter here; when set, it runs in onCreate after the superclass has finished.
	 */
	protected Runnable showCallback;
	protected Action<View> customizer;

	public IconMessageDialog(@NonNull Context context) {
		super(context);
	}

	/**
	 * Does nothing until the views exist, so setWideLayout called early only stores the flag, and
	 * createContentView calls this again. Each rewired view gets a new TOP anchor: icon 24dp below
	 * the title, message 20dp below the icon, button 32dp below the message.
	 */
	private void applyConstraints() {
		if (!wideLayout || messageView == null || iconView == null) return;
		ConstraintSet set = new ConstraintSet();
		set.clone(layout);
		set.clear(iconView.getId(), ConstraintSet.TOP);
		set.connect(iconView.getId(), ConstraintSet.TOP, titleView.getId(),
				ConstraintSet.BOTTOM, DensityUtil.dpToPx(24));

		set.clear(messageView.getId(), ConstraintSet.TOP);
		set.connect(messageView.getId(), ConstraintSet.TOP, iconView.getId(),
				ConstraintSet.BOTTOM, DensityUtil.dpToPx(20));

		set.clear(buttonView.getId(), ConstraintSet.TOP);
		set.connect(buttonView.getId(), ConstraintSet.TOP, messageView.getId(),
				ConstraintSet.BOTTOM, DensityUtil.dpToPx(32));
		set.applyTo(layout);
	}

	private void onCloseClicked(View v) {
		dismiss();
	}

	private void onButtonClicked(View v) {
		// Dismisses before calling the listener, passing the literal 1 as the button value.
		dismiss();
		if (buttonListener != null) {
			buttonListener.onClick(this, 1);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
		layout = (ConstraintLayout) inflater.inflate(layoutRes, parent, false);
		((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).width =
				getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(36);
		titleView = layout.findViewById(R.id.title_tv);
		setTitleText(title);
		messageView = layout.findViewById(R.id.message_tv);
		setMessageText(message);
		setMessageGravity(messageGravity);
		iconView = layout.findViewById(R.id.icon_image);
		// An icon resource of 0 means unset, leaving the layout's own image.
		if (iconRes != 0) {
			setIconRes(iconRes);
		}
		closeView = layout.findViewById(R.id.close_view);
		closeView.setOnClickListener(this::onCloseClicked);
		buttonView = layout.findViewById(R.id.button_tv);
		buttonView.setOnClickListener(this::onButtonClicked);
		// An empty or null button text keeps whatever text the layout defines.
		if (buttonText != null && buttonText.length() > 0) setButtonText(buttonText);
		applyConstraints();
		if (customizer != null) {
			// Runs after all stored values and constraints are applied, so its changes take
			// precedence.
			customizer.accept(layout);
		}
		return layout;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public IconMessageDialog setButtonRes(@StringRes int res) {
		return setButtonText(getContext().getString(res));
	}

	public IconMessageDialog setButtonText(CharSequence text) {
		this.buttonText = text;
		if (buttonView != null) {
			buttonView.setText(text);
		}
		return this;
	}

	public IconMessageDialog setIconRes(@DrawableRes int res) {
		this.iconRes = res;
		if (iconView != null) {
			iconView.setImageResource(res);
		}
		return this;
	}

	public IconMessageDialog setCustomizer(Action<View> customizer) {
		this.customizer = customizer;
		return this;
	}

	public IconMessageDialog setLayoutRes(@LayoutRes int layoutRes) {
		this.layoutRes = layoutRes;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (showCallback != null) {
			showCallback.run();
		}
	}

	public IconMessageDialog setButtonListener(DialogInterface.OnClickListener buttonListener) {
		this.buttonListener = buttonListener;
		return this;
	}

	public IconMessageDialog setWideLayout(boolean wideLayout) {
		this.wideLayout = wideLayout;
		applyConstraints();
		return this;
	}

	public IconMessageDialog setMessageGravity(int messageGravity) {
		this.messageGravity = messageGravity;
		if (messageView != null) {
			messageView.setGravity(messageGravity);
		}
		return this;
	}

	public IconMessageDialog setMessageRes(@StringRes int res) {
		return setMessageText(getContext().getString(res));
	}

	@Override
	public void setTitle(CharSequence title) {
		setTitleText(title);
	}

	public IconMessageDialog setMessageText(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			// An empty or null message hides the view with GONE, so it takes no space in the
			// layout.
			if (message != null && message.length() > 0) {
				messageView.setText(this.message);
				messageView.setVisibility(View.VISIBLE);
			} else {
				messageView.setVisibility(View.GONE);
			}
		}
		return this;
	}

	public IconMessageDialog setTitleRes(@StringRes int res) {
		return setTitleText(getContext().getString(res));
	}

	public IconMessageDialog setTitleText(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			if (title != null && title.length() > 0) {
				titleView.setText(this.title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
		return this;
	}

}
