/*
 * A Toast with a custom single-TextView layout that shows a fixed drawable on the text's left side
 * and a short duration; each showText call sets the text and shows the toast.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.gartera.chiease.R;

public class IconToast extends Toast {
	private final TextView textView;

	public IconToast(Context context) {
		super(context);
		// The layout's root must be a TextView, since the inflated view is cast and used as the
		// whole toast view.
		textView = (TextView) View.inflate(context, R.layout.icon_toast, null);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wechat_exclmatory, 0, 0, 0);
		setView(textView);
		setDuration(LENGTH_SHORT);
	}

	public void showText(@StringRes int resId) {
		textView.setText(resId);
		show();
	}

	public void showText(CharSequence cs) {
		textView.setText(cs);
		show();
	}
}
