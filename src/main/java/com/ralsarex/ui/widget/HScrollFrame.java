/*
 * Pages its children one per screen along one axis: horizontal by default, or vertical when built
 * through the protected constructor. Layout places child i at i page widths (or heights) and
 * scrolls to mCurScreen. A drag is claimed in onInterceptTouchEvent, continued in onTouchEvent and
 * ended by snapToScreen, which animates through the Scroller that computeScroll drives frame by
 * frame. mCurScreen is the page index these paths share. It is reported through the listener
 * whenever it is set directly or changes on a snap.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 分页容器：每个子view占满一屏，左右滑动按屏切换(VScrollFrame为上下)，换屏时通知监听者
 */
public class HScrollFrame extends ViewGroup {

	/**
	 * 换屏监听：currentTab为当前屏序号，totalTab为总屏数
	 */
	public interface OnScreenChangeListener {
		void screenChange(int currentTab, int totalTab);
	}

	/**
	 * True moves every position, size and scroll calculation onto the y axis.
	 */
	private boolean mVertical;
	private Scroller mScroller;
	private int mTouchSlop;
	private int mCurScreen = 0;
	/**
	 * Finger position along the paging axis at touch-down, the perpendicular coordinate at
	 * touch-down, and the position at the last handled move.
	 */
	private float mDownPos, mDownCross, mLastPos;
	/**
	 * True once this container owns the current gesture; onInterceptTouchEvent returns this value.
	 */
	private boolean mDragging = false;
	private OnScreenChangeListener mOnScreenChangeListener;

	public HScrollFrame(Context context) {
		this(context, false);
	}

	protected HScrollFrame(Context context, boolean vertical) {
		super(context);
		mVertical = vertical;
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}

	/**
	 * 直接定位到第page屏(超出范围时取最近的一屏)，并通知监听者
	 */
	public void setCurPageNum(int page) {
		mCurScreen = limit(page);
		// The jump itself happens in onLayout, which scrolls to mCurScreen when no animation is
		// running; the listener is told even if the page number is unchanged.
		requestLayout();
		notifyScreenChange();
	}

	/**
	 * 滑动到第whichScreen屏，屏号改变时通知监听者
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = limit(whichScreen);
		int from = mVertical ? getScrollY() : getScrollX();
		// Distance from the present scroll offset to the target page, e.g. page width 1080,
		// scrollX 1300 and target 1 give 1080 - 1300 = -220.
		int delta = whichScreen * pageSize() - from;
		if (mVertical) {
			mScroller.startScroll(0, from, 0, delta, 400);
		} else {
			mScroller.startScroll(from, 0, delta, 0, 400);
		}
		// Invalidating starts the draw loop in which computeScroll advances the Scroller.
		invalidate();
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			notifyScreenChange();
		}
	}

	private int limit(int page) {
		// Clamps into [0, childCount - 1]; with no children the inner min is -1 and the result is
		// 0.
		return Math.max(0, Math.min(page, getChildCount() - 1));
	}

	private int pageSize() {
		return mVertical ? getHeight() : getWidth();
	}

	private void notifyScreenChange() {
		if (mOnScreenChangeListener != null) {
			mOnScreenChangeListener.screenChange(mCurScreen, getChildCount());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// 高度未定时取最高的一屏
		boolean exact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
		// For a height that is not exact, starting at 0 lets the loop raise it to the tallest
		// child.
		int height = exact ? MeasureSpec.getSize(heightMeasureSpec) : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are forced to the container's full width, so each one fills exactly one
			// page.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exact
					? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
			if (!exact) {
				height = Math.max(height, child.getMeasuredHeight());
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (mVertical) {
				child.layout(0, i * height, width, (i + 1) * height);
			} else {
				child.layout(i * width, 0, (i + 1) * width, height);
			}
		}
		// Skipped while a Scroller animation runs, so a layout pass does not cut a slide short.
		if (mScroller.isFinished()) {
			scrollTo(mVertical ? 0 : mCurScreen * width, mVertical ? mCurScreen * height : 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Requests another frame until computeScrollOffset reports the animation finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float pos = mVertical ? ev.getY() : ev.getX();
		float cross = mVertical ? ev.getX() : ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownPos = mLastPos = pos;
			mDownCross = cross;
			// Touching while a slide is still animating claims the gesture at once, letting the
			// finger catch the moving pages.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// 沿翻页方向移动超过阈值且多于另一方向、手指下也没有能朝该方向滚动的子view时，由本容器接管
			if (!mDragging && Math.abs(pos - mDownPos) > mTouchSlop
					&& Math.abs(pos - mDownPos) > Math.abs(cross - mDownCross)
					&& !canScroll(this, pos < mDownPos ? 1 : -1, ev.getX(), ev.getY())) {
				mDragging = true;
				// Resetting the last position here keeps the first drag step from jumping by the
				// slop distance already travelled.
				mLastPos = pos;
			}
			break;
		default:
			// Up, cancel and any other action end the gesture, so the next gesture starts
			// unclaimed.
			mDragging = false;
			break;
		}
		return mDragging;
	}

	/**
	 * v或其在(x, y)处的子view能否朝direction方向(1为向后)滚动
	 */
	private boolean canScroll(View v, int direction, float x, float y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Children are walked from last to first, top-most first, and the coordinates are
			// shifted into each child's space by adding this view's scroll and subtracting the
			// child's offset.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				float cx = x + v.getScrollX() - child.getLeft();
				float cy = y + v.getScrollY() - child.getTop();
				if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
						&& canScroll(child, direction, cx, cy)) {
					return true;
				}
			}
		}
		// The frame itself is excluded, so only a child's ability to scroll along the paging axis
		// can keep the gesture from being claimed.
		return v != this && (mVertical ? v.canScrollVertically(direction) : v.canScrollHorizontally(direction));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float pos = mVertical ? ev.getY() : ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops any running slide so the finger takes over from the current offset.
			mScroller.abortAnimation();
			mDownPos = mLastPos = pos;
			break;
		case MotionEvent.ACTION_MOVE:
			int current = mVertical ? getScrollY() : getScrollX();
			// A finger moving toward the start gives a positive delta and scrolls forward; the
			// result is clamped between the first page and the last page's offset.
			int target = Math.max(0, Math.min(current + (int) (mLastPos - pos),
					(getChildCount() - 1) * pageSize()));
			scrollBy(mVertical ? 0 : target - current, mVertical ? target - current : 0);
			mLastPos = pos;
			break;
		default:
			// 拖过五分之一屏即翻到相邻屏，否则回到当前屏
			float moved = pos - mDownPos;
			int page = mCurScreen;
			// The threshold is a fifth of a page, e.g. 216 px on a 1080 px page: a drag of -300
			// goes to the next page and one of 100 returns to the current page; snapToScreen
			// clamps past either end.
			if (moved < -pageSize() / 5) {
				page++;
			} else if (moved > pageSize() / 5) {
				page--;
			}
			mDragging = false;
			snapToScreen(page);
			break;
		}
		return true;
	}
}
