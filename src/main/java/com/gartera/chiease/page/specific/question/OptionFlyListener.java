/*
 * Moves one child of a ConstraintLayout on each frame by reconnecting its left and top edges to
 * the parent with margins start plus value times offset. The value must be a Float. ChoicePage
 * drives it with a linear 0 to 1 animator; with startLeft 100 and endLeft 200 the left margin goes
 * 100, 200, 300 at values 0, 0.5 and 1.
 */
package com.gartera.chiease.page.specific.question;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * An implementation of {@link ValueAnimator.AnimatorUpdateListener}<br/>
 * that moves a view by updating its left and top constraints to the parent.
 */
public final class OptionFlyListener implements ValueAnimator.AnimatorUpdateListener {

	private final ConstraintSet constraintSet;
	private final ConstraintLayout container;
	private final int targetId;
	private final int startLeft;
	private final int endLeft;
	private final int startTop;
	private final int endTop;

	public OptionFlyListener(ConstraintSet constraintSet, ConstraintLayout container, int targetId, int startLeft, int endLeft, int startTop, int endTop) {
		this.constraintSet = constraintSet;
		this.container = container;
		this.targetId = targetId;
		this.startLeft = startLeft;
		this.endLeft = endLeft;
		this.startTop = startTop;
		this.endTop = endTop;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float fraction = (float) animation.getAnimatedValue();
		// Cloning each frame picks up the container's current constraints, so only the target's
		// two margins change.
		constraintSet.clone(container);
		constraintSet.connect(targetId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (int) (startLeft + endLeft * fraction));
		constraintSet.connect(targetId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, (int) (startTop + endTop * fraction));
		constraintSet.applyTo(container);
	}
}
