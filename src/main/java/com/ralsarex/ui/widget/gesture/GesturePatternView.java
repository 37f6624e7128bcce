/*
 * Draws a 3x3 grid of points centered in the view and records, in order, the points (0 to 8) the
 * finger passes over during one touch. onTouchEvent updates the selection list and touch position,
 * then invalidates; onDraw draws the connecting lines, a line from the last point to the finger,
 * and the points. On finger up the indexes are joined into a digit string and passed to the
 * listener. verifyPassword and resetPassWord compare that string with, or store it as, the gesture
 * code in PreferenceUtils.
 */
package com.ralsarex.ui.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsarex.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指依次划过的点(序号0～8)连成密码串，抬手时交给OnCompleteListener；
 * 设置的密码存在PreferenceUtils的手势码里
 */
public class GesturePatternView extends View {

	public interface OnCompleteListener {
		void onComplete(String mPassword);
	}

	private OnCompleteListener mOnCompleteListener;
	/**
	 * Selection order; an index never appears twice because onTouchEvent checks contains before
	 * adding.
	 */
	private List<Integer> mSelected = new ArrayList<Integer>();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Latest touch position, used for the line from the last selected point to the finger.
	 */
	private float mTouchX, mTouchY;
	private boolean mTouching = false;

	public GesturePatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(6);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mOnCompleteListener = listener;
	}

	/**
	 * 与已设置的手势码比较
	 */
	public boolean verifyPassword(String password) {
		return password.equals(PreferenceUtils.instance.getGestureCode(getContext()));
	}

	/**
	 * 保存为新的手势码
	 */
	public void resetPassWord(String password) {
		PreferenceUtils.instance.setGestureCode(getContext(), password);
	}

	/**
	 * 清除已划的点
	 */
	public void clearPassword() {
		mSelected.clear();
		invalidate();
	}

	private float cellSize() {
		// The grid is square and sized to the shorter side; for example, 600x900 gives cells of
		// 200.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float pointX(int index) {
		// Offsets the grid to the center, then picks column index % 3. With 600x900: index 5 is
		// column 2, so x = 0 + 2.5 * 200 = 500, and pointY gives row 1, so y = 150 + 1.5 * 200 =
		// 450.
		return (getWidth() - 3 * cellSize()) / 2 + (index % 3 + 0.5f) * cellSize();
	}

	private float pointY(int index) {
		return (getHeight() - 3 * cellSize()) / 2 + (index / 3 + 0.5f) * cellSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = cellSize() / 4;
		mPaint.setColor(Color.parseColor("#1E88E5"));
		// Each line joins two consecutive selections, so the path follows selection order.
		for (int i = 1; i < mSelected.size(); i++) {
			canvas.drawLine(pointX(mSelected.get(i - 1)), pointY(mSelected.get(i - 1)),
					pointX(mSelected.get(i)), pointY(mSelected.get(i)), mPaint);
		}
		if (mTouching && !mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(pointX(last), pointY(last), mTouchX, mTouchY, mPaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean selected = mSelected.contains(i);
			mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
			mPaint.setColor(selected ? Color.parseColor("#1E88E5") : Color.GRAY);
			canvas.drawCircle(pointX(i), pointY(i), radius, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new press starts a new pattern.
			mSelected.clear();
			mTouching = true;
			// 按下处可能就在一个点上
		case MotionEvent.ACTION_MOVE:
			// A point counts as hit within a third of a cell from its center; with 200 cells that
			// is about 66.7 pixels.
			for (int i = 0; i < 9; i++) {
				if (!mSelected.contains(i)
						&& Math.hypot(mTouchX - pointX(i), mTouchY - pointY(i)) < cellSize() / 3) {
					mSelected.add(i);
				}
			}
			break;
		// Any other action ends the touch, but only ACTION_UP with at least one point reports a
		// pattern.
		default:
			mTouching = false;
			if (event.getAction() == MotionEvent.ACTION_UP && !mSelected.isEmpty() && mOnCompleteListener != null) {
				StringBuilder password = new StringBuilder();
				// For example, the top row left to right and then the center gives "0124".
				for (int index : mSelected) {
					password.append(index);
				}
				mOnCompleteListener.onComplete(password.toString());
			}
			break;
		}
		invalidate();
		return true;
	}
}
