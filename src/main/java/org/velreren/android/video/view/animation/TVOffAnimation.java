/*
 * Scales the view about its own centre to mimic a TV switching off: it first flattens the picture
 * vertically into a thin line, then shrinks that line horizontally to nothing. initialize stores
 * the centre that applyTransformation scales around.
 */
package org.velreren.android.video.view.animation;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 关电视效果: 画面先压成一条横线, 再缩成一个点
 */
public class TVOffAnimation extends Animation {

	private float mCenterX;
	private float mCenterY;

	public TVOffAnimation() {
		setDuration(500);
		setFillAfter(true);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCenterX = width / 2f;
		mCenterY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		// The first 80% of time maps y-scale from 1 down to a 0.01 floor (at 0.4 it is 0.5), then
		// x-scale runs from 1 at 0.8 to 0.5 at 0.9 and 0 at 1.0, with y held at 0.01.
		if (interpolatedTime < 0.8f) {
			// 纵向压扁到一条线
			matrix.setScale(1f, Math.max(0.01f, 1f - interpolatedTime / 0.8f), mCenterX, mCenterY);
		} else {
			// 横向缩成一个点
			matrix.setScale(1f - (interpolatedTime - 0.8f) / 0.2f, 0.01f, mCenterX, mCenterY);
		}
	}
}
