/*
 * Horizontal scroll view that passes each scroll position change to one optional listener. The
 * listener is set through a setter and is called after the platform's own handling.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	public interface OnScrollChangedListener {
		void onScrollChanged2(int x, int y, int oldx, int oldy);
	}

	private OnScrollChangedListener listener = null;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Platform handling runs first, so the view's state is already updated when the listener
		// gets the new and old offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null)
			listener.onScrollChanged2(l, t, oldl, oldt);
	}

	public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
		listener = scrollViewListener;
	}
}
