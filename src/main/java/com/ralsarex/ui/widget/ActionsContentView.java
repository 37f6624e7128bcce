/*
 * Hosts two FrameLayouts at the same origin: an actions panel at the left edge and a content panel
 * drawn over it. A horizontal drag moves the content panel's scroll X between 0, where content is
 * fully shown, and minus the actions width, where the actions are revealed. On release,
 * ContentScrollController animates the panel to whichever end is nearer. dispatchTouchEvent
 * decides for each event whether to swallow it, feed it to the GestureDetector, treat it as a tap
 * that shows content, or pass it to the children. The actions width is exactly mSpacing, or four
 * fifths of the device width, or the view width minus mSpacing when four fifths would leave less
 * than mSpacing of content visible.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ralsarex.R;
import com.ralsarex.utils.Utils;

/**
 * 底部Actions的布局,Actions可以隐藏
 * 
 */
public class ActionsContentView extends ViewGroup {

    private static final String TAG = ActionsContentView.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Spacing mode in which the actions width is four fifths of the device width, reduced so that
     * at least mSpacing of the content stays visible.
     */
    public static final int SPACING_RIGHT_OFFSET = 0;

    /**
     * Spacing mode in which the actions width equals mSpacing.
     */
    public static final int SPACING_ACTIONS_WIDTH = 1;

    private int mSpacingType = SPACING_RIGHT_OFFSET;

    private int mSpacing;

    /**
     * Four fifths of the device width, computed once in the constructor; for example, 1080 px
     * gives 1080*4/5 = 864.
     */
    private int maxActionViewWidth;

    private final FrameLayout viewActionsContainer;

    private final FrameLayout viewContentContainer;

    private final ContentScrollController mContentScrollController;

    private final GestureDetector mGestureDetector;

    /**
     * Set through setInBackgroud; while true, touch events are swallowed until the next DOWN or UP
     * clears it.
     */
    private boolean inBackground = false;

    /**
     * When locked, touches go straight to the children with no gesture handling.
     */
    private boolean locked = false;

    public ActionsContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
        setClipToPadding(false);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ActionsContentView);

        // attribute indices: 0 spacing type, 1 spacing, 2 actions layout, 3 content layout
        mSpacingType = a.getInteger(0, SPACING_RIGHT_OFFSET);

        // Fallback spacing from resources, used when the attribute is absent.
        int spacingDefault = context.getResources().getDimensionPixelSize ( R.dimen.detault_actionscontentview_spacing);
        mSpacing = a
                .getDimensionPixelSize(1, spacingDefault);
        
        maxActionViewWidth = Utils.getDeviceWidth(context) * 4 / 5;

        int actionsLayout = a.getResourceId(2, 0);


        int contentLayout = a.getResourceId(3, 0);

        a.recycle();

        // A single controller serves both as the gesture listener and as the Runnable that drives
        // the animation frames.
        mContentScrollController = new ContentScrollController(new Scroller(context));
        mGestureDetector = new GestureDetector(context, mContentScrollController);
        // Long press is turned off so that a held finger does not end up as a long-press gesture.
        mGestureDetector.setIsLongpressEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(context);

        // The actions container is added first and the content container second, so the content is
        // drawn on top.
        viewActionsContainer = new FrameLayout(context);
        if (actionsLayout != 0) {
            inflater.inflate(actionsLayout, viewActionsContainer, true);
        }
        addView(viewActionsContainer, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        viewContentContainer = new FrameLayout(context);
        if (contentLayout != 0) {
            inflater.inflate(contentLayout, viewContentContainer, true);
        }
        addView(viewContentContainer, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    public ActionsContentView(Context context) {
        this(context, null);
    }

    public ActionsContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayout getActionsContainer() {
        return viewActionsContainer;
    }

    public FrameLayout getContentContainer() {
        return viewContentContainer;
    }

    public void setActionsView(final View view) {
        viewActionsContainer.removeAllViews();
        // A null view simply leaves the container empty.
        if (view != null) {
            viewActionsContainer.addView(view, new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        }
    }

    public void setActionsView(final int layoutResID) {
        viewActionsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutResID, viewActionsContainer, true);
    }

    public void setContentView(final View view) {
        viewContentContainer.removeAllViews();
        if (view != null) {
            viewContentContainer.addView(view, new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        }
    }

    public void setContentView(final int layoutResID) {
        viewContentContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(layoutResID, viewContentContainer, true);
    }

    public boolean isActionsShown() {
        return !mContentScrollController.isContentShown();
    }

    public void showActions() {
        mContentScrollController.hideContent();
    }

    public boolean isContentShown() {
        return mContentScrollController.isContentShown();
    }

    public void showContent() {
        mContentScrollController.showContent();
    }

    public void setInBackgroud(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void lock() {
        this.locked = true;
    }

    public void unlock() {
        this.locked = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While an animation runs, every event is swallowed. This check comes before the lock
        // check, so even a locked view ignores touches mid-animation.
        if (!mContentScrollController.isScrollFinished()) {
            if (DEBUG) {
                Log.d(TAG, "Scroll in progress");
            }
            return true;
        }

        if (locked) {
            return super.dispatchTouchEvent(ev);
        }

        final int action = ev.getAction();

        // 当界面不是最顶上那个界面的时候，拦截所有事件
        if (inBackground) {
            // An UP ends the background state and is consumed. A DOWN ends it and is then
            // processed normally. Every other action is consumed.
            if (action == MotionEvent.ACTION_UP) {
                inBackground = false;
                return true;
            } else if (action == MotionEvent.ACTION_DOWN) {
                inBackground = false;
            } else {
                return true;
            }
        }

        if (DEBUG) {
            Log.d(TAG, "X: " + ev.getX() + " Y: " + ev.getY());
        }

        // End of a horizontal drag: onUp snaps the content to shown or hidden.
        if (mContentScrollController.isHandled() && action == MotionEvent.ACTION_UP) {
            if (DEBUG) {
                Log.d(TAG, "Process the up event");
            }
            mContentScrollController.onUp(ev);
            return true;
        }

        // Once the first scroll step is judged horizontal, the event is not passed to the
        // children, and pressed states are cleared so that no child stays highlighted.
        if (mGestureDetector.onTouchEvent(ev)
                || mContentScrollController.isHandled()) {
            clearPressedState(this);

            if (DEBUG) {
                Log.d(TAG, "Intercept scroll event");
            }

            return false;
        }

        // With the actions revealed, scroll X is negative, so x + scrollX > 0 means the touch lies
        // on the visible strip of content. For example, scrollX -864 and x 900 give 36, so the
        // content slides back; x 500 goes to the actions.
        if (!isContentShown()
                && (ev.getX() + viewContentContainer.getScrollX()) > 0) {
            if (DEBUG) {
                Log.d(TAG, "Show content directly");
            }

            showContent();
            return true;
        }

        boolean isRightTouch = super.dispatchTouchEvent(ev);
        if (DEBUG) {
            Log.d(TAG, "Consumed motion event: " + isRightTouch);
        }

        return isRightTouch;
    }

    /**
     * Tracks one drag. mHandleEvent is null until the first scroll step picks a direction, then
     * TRUE for a horizontal drag and FALSE for a vertical one.
     */
    private class ContentScrollController implements
            GestureDetector.OnGestureListener, Runnable {
        private final Scroller mScroller;

        private Boolean mHandleEvent = null;

        private boolean mScrolled;

        private int mLastFlingX = 0;

        public ContentScrollController(final Scroller scroller) {
            mScroller = scroller;
        }

        /**
         * Called after each layout. If the actions are revealed and no animation runs, it re-snaps
         * to the full hide position; this is a no-op when scroll X already equals minus the bound.
         */
        public void init() {
            if (mScroller.isFinished()) {
                if (!isContentShown()) {
                    hideContent();
                }
            }
        }

        public boolean isHandled() {
            return mHandleEvent != null && mHandleEvent;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (DEBUG) {
                Log.d(TAG, "OnDown");
            }
            mScrolled = false;
            // Each DOWN clears direction tracking and stops any running animation.
            mHandleEvent = null;

            reset();

            return false;
        }

        /**
         * Not a GestureDetector callback; dispatchTouchEvent calls it on UP after a horizontal
         * drag.
         */
        public boolean onUp(MotionEvent e) {
            if (!isHandled()) {
                return false;
            }

            mHandleEvent = null;

            completeScrolling();

            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (DEBUG) {
                Log.d(TAG, "OnSingleTapUp");
            }

            return false;
        }

        public boolean isScrollFinished() {
            return mScroller.isFinished();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            if (mHandleEvent == null) {
                // distanceX is the previous x minus the current x, so dragging right gives
                // negative values that reveal the actions. A first step that is more vertical than
                // horizontal leaves the whole gesture to the children.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    mHandleEvent = Boolean.FALSE;

                    if (DEBUG) {
                        Log.d(TAG, "Scroll events of ViewFlow get priority");
                    }

                    return mHandleEvent;
                }

                mHandleEvent = Boolean.TRUE;
                scrollBy((int) distanceX);
                mScrolled = true;
            } else if (mHandleEvent) {
                scrollBy((int) distanceX);
            }


            return mHandleEvent;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // Flings are ignored; a release is resolved only by completeScrolling.
            return false;
        }

        /**
         * Keeps scroll X within [-bound, 0]. For example, with bound 864, scrollX -800 and deltaX
         * -100, dX is cut to -64.
         */
        private void scrollBy(final int deltaX) {
            int curScrollX = viewContentContainer.getScrollX();
            int bound = getRightBound();

            int dX = deltaX;
            if (deltaX < 0) {
                if (curScrollX + deltaX < -bound) {
                    dX = -bound - curScrollX;
                }
            } else {
                // Content is already fully shown, so it cannot move further left.
                if (curScrollX == 0) {
                    return;
                }

                if (curScrollX + deltaX > 0) {
                    dX = -curScrollX;
                }
            }

            viewContentContainer.scrollBy(dX, 0);
        }

        public boolean isContentShown() {
            int offset = viewContentContainer.getScrollX();
            if (!mScroller.isFinished()) {
                offset = mScroller.getFinalX();
            }

            return offset == 0;
        }

        public void hideContent() {
            // Before the first measure the panels have no size, so hiding and showing do nothing.
            if ((viewContentContainer.getMeasuredWidth() == 0)
                    || (viewContentContainer.getMeasuredHeight() == 0)) {
                return;
            }

            if (DEBUG) {
                Log.d(TAG, "Hide content in right");
            }

            int fromX = viewContentContainer.getScrollX();
            int viewFlowW = getWidth();
            int distX;

            // distX is fromX plus the actions width. Because of the inverted fling, the content
            // ends at scroll X = -width: from 0 with width 864, the scroller runs 0 to 864 and the
            // content ends at -864.
            if (mSpacingType == SPACING_ACTIONS_WIDTH) {
                distX = fromX + mSpacing;
            } else {
                if (viewFlowW - maxActionViewWidth < mSpacing) {
                    distX = fromX + (getWidth() - mSpacing);
                } else {
                    distX = fromX + maxActionViewWidth;
                }
            }

            fling(fromX, distX);
        }

        public void showContent() {
            if ((viewContentContainer.getMeasuredWidth() == 0)
                    || (viewContentContainer.getMeasuredHeight() == 0)) {
                return;
            }

            if (DEBUG) {
                Log.d(TAG, "Show content directly");
            }

            int fromX = viewContentContainer.getScrollX();
            // A distX equal to fromX makes the inverted fling end at 0: from -864 the scroller
            // runs -864 to -1728, and the applied deltas add up to +864.
            int distX = fromX;

            fling(fromX, distX);
        }

        private void completeScrolling() {
            int fromX = viewContentContainer.getScrollX();
            int distX = 0;

            int bound = getRightBound();

            // Release snaps at half the bound. With bound 864, halfBound is -432; scroll X -300
            // returns to shown, while -500 goes to fully hidden.
            int halfBound = -bound / 2;
            if (fromX > halfBound) {
                if (DEBUG) {
                    Log.d(TAG, "Restore show content");
                }

                distX = fromX;
            } else {
                if (DEBUG) {
                    Log.d(TAG, "Hide content");
                }

                int viewFlowW = getWidth();
                if (mSpacingType == SPACING_ACTIONS_WIDTH) {
                    distX = fromX + mSpacing;
                } else {
                    if (viewFlowW - maxActionViewWidth < mSpacing) {
                        distX = fromX + (getWidth() - mSpacing);
                    } else {
                        distX = fromX + maxActionViewWidth;
                    }
                }
            }

            fling(fromX, distX);

        }

        // run() applies the scroller's progress inverted, so distX is in scroller coordinates
        private void fling(final int fromX, final int distX) {
            // Marked as scrolled even when no movement follows.
            mScrolled = true;

            // A zero distance means the content is already at its target: 0 for show, or minus the
            // bound for hide.
            if (distX == 0) {
                if (DEBUG) {
                    Log.d(TAG, "Translation distance is 0");
                }
                return;
            }

            mScroller.startScroll(fromX, 0, distX, 0);
            mLastFlingX = fromX;

            // Frames are driven by posting this Runnable to the content container.
            viewContentContainer.post(this);
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                if (DEBUG) {
                    Log.d(TAG, "Scroll has been finished");
                }
                return;
            }

            boolean more = mScroller.computeScrollOffset();
            int newX = mScroller.getCurrX();
            // Traced from 0 to a scroller X of 864, the deltas add up to -864, which is the scroll
            // X the hide path targets.
            int delta = mLastFlingX - newX;

            if (delta != 0) {
                viewContentContainer.scrollBy(delta, 0);
                mLastFlingX = newX;
            }

            if (more) {
                // Re-posts itself until computeScrollOffset reports the end.
                viewContentContainer.post(this);
            }
        }

        public void reset() {
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
        }

        /**
         * Must match the actions width chosen in onMeasure.
         */
        private int getRightBound() {
            int width = getWidth();
            if (mSpacingType == SPACING_ACTIONS_WIDTH) {
                return mSpacing;
            }

            return width - maxActionViewWidth < mSpacing ? (getWidth() - mSpacing)
                    : maxActionViewWidth;
        }

        public boolean isScrolled() {
            return mScrolled;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int myWidth = getMeasuredWidth();
        final int myHeight = getMeasuredHeight();

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);
            // Only the actions container gets an exact width. For example, width 1080,
            // maxActionViewWidth 864 and mSpacing 300: 1080-864=216 < 300, so it gets 1080-300 =
            // 780.
            if (v == viewActionsContainer) {
                if (mSpacingType == SPACING_ACTIONS_WIDTH) {
                    viewActionsContainer.measure(MeasureSpec.makeMeasureSpec (
                            mSpacing, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    if (myWidth - maxActionViewWidth < mSpacing) {
                        viewActionsContainer
                                .measure(
                                        MeasureSpec.makeMeasureSpec(myWidth
                                                - mSpacing,
                                                MeasureSpec.EXACTLY),
                                        heightMeasureSpec);
                    } else {
                        viewActionsContainer
                                .measure(
                                        MeasureSpec
                                                .makeMeasureSpec(
                                                        maxActionViewWidth,
                                                        MeasureSpec.EXACTLY),
                                        heightMeasureSpec);

                    }
                }
            } else {
                // The content container takes the full size the parent offers.
                v.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        int width = 0;
        int height = 0;

        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);

            width = v.getMeasuredWidth();
            height = v.getMeasuredHeight();

            // Both children sit at the top-left corner; the content's horizontal position comes
            // only from its scroll X.
            v.layout(0, 0, width, height);
        }

        // Runs after layout so that the measured sizes hideContent checks are known.
        mContentScrollController.init();
    }

    /**
     * Depth-first search that clears the first pressed view it meets and returns true when one was
     * found.
     */
    private static boolean clearPressedState(final ViewGroup parent) {
        if (parent.isPressed()) {
            parent.setPressed(false);
            return true;
        }

        final int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            final View v = parent.getChildAt(i);

            if (v.isPressed()) {
                v.setPressed(false);
                return true;
            }

            if (v instanceof ViewGroup) {
                if (clearPressedState((ViewGroup) v)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True once a drag or an animation has started since the last DOWN.
     */
    public boolean isScrolled() {
        return mContentScrollController.isScrolled();
    }
}
