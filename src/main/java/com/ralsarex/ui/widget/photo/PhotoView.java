/*
 * Shows an image through two matrices: mBaseMatrix fits the drawable centered in the view, and
 * mSuppMatrix holds the user's zoom and pan on top of it. The pinch, double-tap and drag handlers
 * each change mSuppMatrix and then call applyMatrix. applyMatrix combines both matrices, shifts
 * the result so the image stays centered or covers the view, and sets it as the image matrix. The
 * base matrix is rebuilt when the drawable or the view size changes, which also resets the zoom to
 * mMinScale. A confirmed single tap is forwarded to the view given in the constructor.
 */
package com.ralsarex.ui.widget.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先适应大小居中，双指缩放、拖动查看，双击在最小倍数和放大间切换，
 * 单击时点一下构造时给的view
 */
public class PhotoView extends ImageView {
	/**
	 * Upper limit of the zoom held in mSuppMatrix, measured relative to the fitted size.
	 */
	private static final float MAX_SCALE = 3f;

	// 适应大小居中的矩阵，和在其上的缩放拖动
	private Matrix mBaseMatrix = new Matrix();
	private Matrix mSuppMatrix = new Matrix();
	private float mMinScale = 1f;
	private View mClickView;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context, View clickView) {
		super(context);
		mClickView = clickView;
		// MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the target scale to mMinScale..MAX_SCALE, then applies the ratio to the
				// current scale. For example, at 2 with factor 2 the target 4 clamps to 3, so the
				// ratio applied is 1.5.
				float scale = Math.max(mMinScale, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
				mSuppMatrix.postScale(scale / getScale(), scale / getScale(), detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mClickView != null) {
					mClickView.performClick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// If zoomed in past the minimum, returns to it; otherwise zooms to twice the
				// minimum around the tap.
				zoomTo(getScale() > mMinScale ? mMinScale : mMinScale * 2, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are old position minus new, so they are negated to move the
				// image with the finger; applyMatrix then limits the pan.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
	}

	/**
	 * 设置最小倍数(相对适应大小)，并回到该倍数居中显示
	 */
	public void setMinScale(float minScale) {
		mMinScale = minScale;
		// setScale replaces any earlier zoom and pan, so this resets the view to the minimum scale
		// about the view center.
		mSuppMatrix.setScale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// 放大时拖动归图片，不翻页
			getParent().requestDisallowInterceptTouchEvent(getScale() > mMinScale);
		}
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// here.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	private float getScale() {
		// Reads only the X scale of mSuppMatrix; this is enough because every scale applied to it
		// is uniform and unrotated.
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomTo(final float target, final float focusX, final float focusY) {
		final float start = getScale();
		final long startTime = System.currentTimeMillis();
		Compat.postOnAnimation(this, new Runnable() {
			@Override
			public void run() {
				// Progress runs from 0 to 1 over 200 ms.
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / 200f);
				// Divides by the current scale so that postScale moves from the present scale to
				// the interpolated one. For example, from 1 to 2 at t = 0.5 with current scale
				// 1.2, it applies 1.5 / 1.2 = 1.25.
				float scale = (start + (target - start) * t) / getScale();
				mSuppMatrix.postScale(scale, scale, focusX, focusY);
				applyMatrix();
				// Reposts itself each frame until the 200 ms have passed.
				if (t < 1f) {
					Compat.postOnAnimation(PhotoView.this, this);
				}
			}
		});
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		// 父类构造中设图时本类字段尚未初始化
		if (mBaseMatrix == null || drawable == null || getWidth() == 0) {
			return;
		}
		// CENTER keeps the aspect ratio and fits the whole drawable. For example, 1000x500 in a
		// 500x500 view scales by 0.5 and shifts y by 125.
		mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// Reapplies the minimum scale, which also resets any zoom and pan.
		setMinScale(mMinScale);
	}

	/**
	 * 图片比view小的方向上居中，大的方向上不露出空白
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Applies the base matrix first, then the user matrix. The correction is added to both
		// mSuppMatrix and this local copy, so the stored state stays corrected.
		Matrix matrix = new Matrix(mBaseMatrix);
		matrix.postConcat(mSuppMatrix);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = fix(rect.left, rect.right, getWidth());
		float dy = fix(rect.top, rect.bottom, getHeight());
		mSuppMatrix.postTranslate(dx, dy);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	/**
	 * Returns the shift along one axis. If the image fits, it is centered; otherwise any gap at
	 * the start or end is closed. For example, start -50 and end 350 in size 400 gives 50; start
	 * 20 and end 620 gives -20.
	 */
	private static float fix(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
