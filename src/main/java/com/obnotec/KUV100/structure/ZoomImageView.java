/*
 * Pinch-zoom image view. baseMatrix fits the drawable, centred, into the view, and zoomMatrix
 * gathers the pinch scaling about each gesture's focus point. applyMatrix applies base first and
 * zoom second, so the focus points stay in view coordinates. The running zoom is held between one
 * and four times the fitted size.
 */
package com.obnotec.KUV100.structure;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture zooms with a pinch, between its fitted size and four times that,
 * about the point between the fingers.
 */
public class ZoomImageView extends ImageView {

	private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps each step so the running scale stays in range: at scale 3.5, a pinch
				// factor of 1.5 becomes 4/3.5, about 1.14, which leaves the scale at exactly 4.
				float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		float dw = getDrawable().getIntrinsicWidth(), dh = getDrawable().getIntrinsicHeight();
		// Fit keeps the aspect ratio. A 200x200 drawable in a 1000x500 view gets min(5, 2.5) =
		// 2.5, so it is drawn at 500x500 and shifted 250 px right to centre it.
		float fit = Math.min(w / dw, h / dh);
		baseMatrix.setScale(fit, fit);
		baseMatrix.postTranslate((w - dw * fit) / 2, (h - dh * fit) / 2);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return true;
	}

	private void applyMatrix() {
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(zoomMatrix);
		setImageMatrix(m);
	}
}
