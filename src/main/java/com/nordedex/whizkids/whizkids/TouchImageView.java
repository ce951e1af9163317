/*
 * One Matrix is the picture's only transform. fit() resets it with zoom 1, pinches post scales
 * about the fingers' focus and drags post translations, and keepInView() corrects the result after
 * each change.
 */
package com.nordedex.whizkids.whizkids;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be pinch-zoomed (1x to 4x) and dragged.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;
	/**
	 * Total scale against the fitted size, kept between 1 and MAX_ZOOM by onScale.
	 */
	private float zoom = 1f;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps each step so the product stays in range: at zoom 3 a factor of 2 becomes
				// 4/3, giving 4, and at zoom 1 a factor of 0.5 becomes 1.
				float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
				zoom *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Scales the picture to fit the view and centres it, zoom 1. */
	private void fit() {
		Drawable d = getDrawable();
		// Before layout, or for a drawable with no intrinsic size, there is nothing to fit;
		// onSizeChanged calls fit again once sizes exist.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		zoom = 1f;
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	/** Moves the picture back so that it covers the view where it is larger, and is centred where it is smaller. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// A picture smaller than the view is centred, so a 200-wide picture at left 10 in a
			// 300-wide view shifts by 50 - 10 = 40.
			return (size - (end - start)) / 2 - start;
		}
		// In a picture larger than the view, an end that stops short of the view's edge is moved
		// to that edge, so no empty band shows.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// During a pinch the scale detector owns the motion, so the picture is not also
			// dragged as the focus moves.
			if (!scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				keepInView();
			}
			last.set(event.getX(), event.getY());
			break;
		}
		return true;
	}
}
