/*
 * Linear interpolation of two Points for ValueAnimator, computing start + (end − start) × fraction
 * per axis; fraction 0.5 from (0, 800) to (200, −50) gives (100, 375).
 */
package com.jalvotor.android.reconstruct.widget.animation;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator{
	int width = 480;
	int height = 480;
	
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		Point p1 = (Point) startValue;
		Point p2 = (Point) endValue;
		float x = p1.getX()+(p2.getX()-p1.getX())*fraction;
		float y = p1.getY()+(p2.getY()-p1.getY())*fraction;
		return new Point(x, y);
	}

}
