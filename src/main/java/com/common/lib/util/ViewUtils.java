/*
 * Finds a view's neighbours in its parent, gets an activity's content frame, and runs a check
 * after each layout until it passes once.
 */
package com.common.lib.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewUtils {

	public static View getNextSibling(View view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent == null) {
			return null;
		}
		// The last child has no next sibling: with 4 children, index 3 gives 4, which fails the
		// bound.
		int nextIndex = parent.indexOfChild(view) + 1;
		if (nextIndex < parent.getChildCount()) {
			return parent.getChildAt(nextIndex);
		}
		return null;
	}

	public static View getPreviousSibling(View view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent == null) {
			return null;
		}
		int nextIndex = parent.indexOfChild(view) - 1;
		// The first child gives -1 and has no previous sibling.
		if (nextIndex >= 0) {
			return parent.getChildAt(nextIndex);
		}
		return null;
	}

	public static void attachLayoutListener(View view, LayoutWaiter waiter) {
		// The waiter must know its view before the first layout pass calls it.
		waiter.view = view;
		ViewTreeObserver observer = view.getViewTreeObserver();// 当前视图树的监听者
		observer.addOnGlobalLayoutListener(waiter);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static abstract class LayoutWaiter implements
			ViewTreeObserver.OnGlobalLayoutListener {

		private View view;

		/**
		 * Called on every global layout until it returns true.
		 */
		public abstract boolean isReady(View view);

		@Override
		@SuppressLint("WrongCall")
		public final void onGlobalLayout() {
			if (view != null) {
				if (view.getViewTreeObserver() != null) {
					// 当layout发生改变的时候执行该方法
					if (isReady(view)) {
						// 当前视图大小已经定下来了
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							view.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							view.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
						// Clearing the view makes any later call do nothing.
						view = null;
					}
				}
			}
		}
	}

	public static ViewGroup getContentView(Activity activity) {
		// This is the window's content frame, which holds the views set through setContentView.
		return activity.getWindow().findViewById(
				android.R.id.content);
	}
}
