/*
 * Places each PointEntity on a circle around the center of a square of side width. The angle comes
 * from the point's list index, starting at the top and going clockwise, and the distance from its
 * clamped level. onDraw draws the level's bitmap, or a red dot if decoding gave null, with the
 * name below it. On finger up within the hit radius of a point, the first such point is reported
 * to the listener. Drawing and hit testing share the same position math, so they always agree.
 */
package com.ralsarex.ui.widget.radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ralsarex.R;

import java.util.List;

/**
 * 雷达上的问题点：各点按序号均匀分布在圆周方向上，级别越高离圆心越近，
 * 以级别图标(ic_radar_normal/lower/mid/high)和名称画出，点击时回调
 */
public class CoordinateView extends View {

	public interface OnPointClickListener {
		void onPointClick(PointEntity entity);
	}

	/**
	 * Indexed by the level after clamping to 0..3.
	 */
	private static final int[] LEVEL_ICONS = { R.drawable.ic_radar_normal, R.drawable.ic_radar_lower,
			R.drawable.ic_radar_mid, R.drawable.ic_radar_high };

	private int mWidth;
	private List<PointEntity> mPointEntities;
	private Bitmap[] mIcons = new Bitmap[LEVEL_ICONS.length];
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPointClickListener mOnPointClickListener;

	/**
	 * @param width 雷达正方形的边长
	 */
	public CoordinateView(Context context, int width, List<PointEntity> pointEntities) {
		super(context);
		mWidth = width;
		mPointEntities = pointEntities;
		for (int i = 0; i < LEVEL_ICONS.length; i++) {
			mIcons[i] = BitmapFactory.decodeResource(getResources(), LEVEL_ICONS[i]);
		}
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
	}

	public void setOnPointClickListener(OnPointClickListener listener) {
		mOnPointClickListener = listener;
	}

	/**
	 * Clamps out-of-range levels, for example 7 to 3 and -1 to 0, so the icon lookup and radius
	 * stay valid.
	 */
	private int level(PointEntity entity) {
		return Math.max(0, Math.min(entity.getLevel(), LEVEL_ICONS.length - 1));
	}

	private float pointX(int index) {
		// Subtracting PI/2 puts index 0 at the top. Because canvas y grows downward, rising angles
		// go clockwise; with 4 points they sit at top, right, bottom and left.
		double angle = 2 * Math.PI * index / mPointEntities.size() - Math.PI / 2;
		return (float) (mWidth / 2 + radius(index) * Math.cos(angle));
	}

	private float pointY(int index) {
		double angle = 2 * Math.PI * index / mPointEntities.size() - Math.PI / 2;
		return (float) (mWidth / 2 + radius(index) * Math.sin(angle));
	}

	private float radius(int index) {
		// Level 0 sits at 0.8 of half the width, and each level moves 0.18 inward. With width 400,
		// levels 0 to 3 sit at 160, 124, 88 and 52.
		return mWidth / 2f * (0.8f - 0.18f * level(mPointEntities.get(index)));
	}

	private float hitRadius() {
		// 16 dp in pixels; also sets the fallback dot size and the gap above the name.
		return getResources().getDisplayMetrics().density * 16;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < mPointEntities.size(); i++) {
			float x = pointX(i);
			float y = pointY(i);
			Bitmap icon = mIcons[level(mPointEntities.get(i))];
			if (icon != null) {
				canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, mPaint);
			} else {
				mPaint.setColor(Color.RED);
				canvas.drawCircle(x, y, hitRadius() / 2, mPaint);
			}
			mPaint.setColor(Color.WHITE);
			// String.valueOf draws a null name as the text "null".
			canvas.drawText(String.valueOf(mPointEntities.get(i).getName()), x, y + hitRadius() + mPaint.getTextSize(), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mOnPointClickListener != null) {
			for (int i = 0; i < mPointEntities.size(); i++) {
				// Only the first point in list order within the radius is reported.
				if (Math.hypot(event.getX() - pointX(i), event.getY() - pointY(i)) < hitRadius()) {
					mOnPointClickListener.onPointClick(mPointEntities.get(i));
					break;
				}
			}
		}
		// Always returns true, so the view receives the whole gesture up to ACTION_UP.
		return true;
	}
}
