package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView that zooms with two fingers and still takes single-tap clicks. */
public class TouchImageView extends ImageView {
	/**
	 * The zoom range runs from 1 (fitted) to 4 times the fitted size.
	 */
	private static final float MAX_SCALE = 4f;

	private ScaleGestureDetector mScaleDetector;
	private Matrix mMatrix = new Matrix();
	/** Zoom relative to the fitted picture, 1 = fitted. */
	private float mScale = 1f;
	/** Whether the current touch has zoomed, so its last finger up is no click. */
	private boolean mZoomed;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Starts fitted. The MATRIX scale type is used only while zoomed.
		setScaleType(ScaleType.FIT_CENTER);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						if (getScaleType() != ScaleType.MATRIX) {
							// Start from the fitted picture's matrix.
							mMatrix.set(getImageMatrix());
							setScaleType(ScaleType.MATRIX);
							mScale = 1f;
						}
						return true;
					}

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The zoom is clamped to 1..4. For example, mScale 3.5 with a factor of
						// 1.5 gives 4, so the step is 4 / 3.5 ≈ 1.14.
						float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale
								* detector.getScaleFactor()));
						float factor = newScale / mScale;
						mScale = newScale;
						// Scales about the fingers' focus point, so the spot under the fingers
						// stays in place.
						mMatrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						setImageMatrix(mMatrix);
						return true;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
						// Zoomed all the way out: back to the fitted picture.
						if (mScale <= 1f) {
							setScaleType(ScaleType.FIT_CENTER);
						}
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, including ones handled below.
		mScaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Each new touch starts out not zoomed.
			mZoomed = false;
		}
		if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
			// Keep the pager from taking the pinch as a swipe.
			if (!mZoomed && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Once zoomed, the rest of this touch belongs to the zoom, even with one finger left.
			mZoomed = true;
			return true;
		}
		if (mZoomed) {
			if (action == MotionEvent.ACTION_UP) {
				// End the press without a click.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The cancel clears the pressed state begun at ACTION_DOWN, so no click fires.
				super.onTouchEvent(cancel);
				// The copy made by obtain must be recycled.
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// A new picture starts fitted.
		mScale = 1f;
		setScaleType(ScaleType.FIT_CENTER);
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		mScale = 1f;
		setScaleType(ScaleType.FIT_CENTER);
		super.setImageResource(resId);
	}
}
