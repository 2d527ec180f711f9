/*
 * A side panel sits to the left of the main content and is shown by scrolling the whole view to a
 * negative scrollX, between minus the sliding width and zero. onInterceptTouchEvent decides
 * whether a gesture is a mostly horizontal drag and, if so, passes it to onTouchEvent.
 * onTouchEvent makes the content follow the finger, then on release picks open or closed from
 * fling speed or position and animates there through the Scroller and computeScroll. setState
 * stores the result in mIsOpen and mSaveScrollX, which onMeasure reapplies, and tells the listener
 * only when the state flips.
 */
package com.solnerel.jiakao.data;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class LeftSliderLayout extends ViewGroup {
	
	/**
	 * Optional callback set through setOnLeftSliderLayoutListener; its intercept method can veto a
	 * touch before this layout looks at it at all.
	 */
	public interface OnLeftSliderLayoutStateListener {
		/**
		 * 左边隐蔽式控件的开关状态
		 * 
		 * @param isOpen
		 *            true: 隐蔽式控件打开状态; false: 隐蔽式控件关闭;
		 * 
		 */
		void OnLeftSliderLayoutStateChanged(boolean isOpen);

		/**
		 * 该方法调用时机在消息触发给孩子节点之前, 无论是拦截跟还是分发消息用户都应该实现并返回true,
		 * 除非该控件不希望在该类MotionEvent事件被触发;
		 * 
		 * @param event
		 * 
		 * @return true : 继续处理该事件; false: 不处理该事件;
		 */
		boolean OnLeftSliderLayoutInterceptTouch(MotionEvent event);
	}

	private static final String TAG = "LeftSliderLayout";
	/**
	 * The sizes and speeds below are in density-independent units and are turned into pixels once,
	 * in the constructor.
	 */
	private static final float DEF_SHADOW_WIDTH = 10.0F;
	private static final float MINOR_VELOCITY = 150.0F;
	private static final float SLIDING_WIDTH = 220.0F;
	private static final int VELOCITY_UNITS = 1000;
	/**
	 * REST lets children receive events; SCROLLING makes onInterceptTouchEvent take the gesture
	 * for this layout.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	
	/**
	 * 如果主页控件为第二个控件(添加 主页控件默认是第一个控件) 
	 * 如果带有阴影的背景则该背景为第一个控件
	 */
    private View mMainChild = null;

	/**
	 * 在移动的时候，跟踪X轴坐标
	 */
	private float mLastMotionX;
	
	/**
	 * 上次Y轴坐标
	 */
	private float mLastMotionY;
	

	/**
	 * 跟踪手势函数
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * 当前触摸状态
	 */
	private int mTouchState = TOUCH_STATE_REST;

	/**
	 * 确定这个动作是手势还是点击动作
	 */
	private int mTouchSlop;
	/**
	 * Set true once an up or cancel has been handled; while true and not dragging, onTouchEvent
	 * refuses touches outside the main child.
	 */
	private boolean mIsTouchEventDone = false;
	/**
	 * Changed only through setState.
	 */
	private boolean mIsOpen = false;

	private OnLeftSliderLayoutStateListener mListener = null;
	/**
	 * Offset that onMeasure restores; a drag updates it as it goes, and setState sets it to the
	 * final open or closed offset.
	 */
	private int mSaveScrollX = 0;
	/**
	 * When false, drags, release snapping, open() and close() do nothing, but the current offset
	 * is kept.
	 */
	private boolean mEnableSlide = true;
	
	/**
	 * 滑动动画
	 */
	private Scroller mScroller;
	private int mVelocityUnits;
	private int mMinorVelocity;
	private int mSlidingWidth;

	/**
	 * 定义阴影宽度
	 */
	private int mDefShadowWidth;


	public LeftSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);

		// Minimum horizontal travel, in pixels, before onInterceptTouchEvent treats a move as a
		// drag.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final float density = dm.density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. at density 1.5 the
		// sliding width 220 becomes 330 and the minor velocity 150 becomes 225.
		mVelocityUnits = (int)(VELOCITY_UNITS * density + 0.5f);
		mMinorVelocity = (int)(MINOR_VELOCITY * density + 0.5f);
		mSlidingWidth = (int)(SLIDING_WIDTH * density + 0.5f);
		mDefShadowWidth = (int)(DEF_SHADOW_WIDTH * density + 0.5f);
	}

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Each child is measured with this view's own specs, so both dimensions must be EXACTLY;
        // any other mode throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("LeftSliderLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("LeftSliderLayout only can run at EXACTLY mode!");
        }
        // keep only the first two children
        final int count = getChildCount();
        // Extra children are removed from the end, so only indexes 0 and 1 survive.
        for(int i = count - 1; i >= 2; i--) {
        	removeViewAt(i);
        }
        final int count2 = getChildCount();
        // With two children, index 1 is the main content and index 0 the panel; with one child it
        // is the main content and there is no panel; with none, mMainChild keeps its earlier
        // value.
        if(count2 > 0) {
        	if(count2 > 1) {
        		mMainChild = getChildAt(1);
        		View child = getChildAt(0);
        		child.measure(widthMeasureSpec, heightMeasureSpec);
        	}else {
        		mMainChild = getChildAt(0);
        	}
        	mMainChild.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Reapplies the saved offset so a remeasure leaves the panel open or closed as it was.
        scrollTo(mSaveScrollX, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (count <= 0) {
            return;
        }
        if(mMainChild != null) {
        	// The main child fills the view from its origin at its measured size.
        	mMainChild.layout(0, 0, mMainChild.getMeasuredWidth(), mMainChild.getMeasuredHeight());
        }
        if(count > 1) {
        	View child = getChildAt(0);
        	ViewGroup.LayoutParams params = child.getLayoutParams();
        	int width = 0;
        	// A match-parent panel is given only the shadow width instead of the full width, and a
        	// wrap-content one the sliding width that opening reveals.
        	if(params.width == ViewGroup.LayoutParams.FILL_PARENT ||
        			params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
        		width = mDefShadowWidth;
        	}else if(params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
        		width = mSlidingWidth;
        	}else {
        		// An explicit pixel width is used as given.
        		width = params.width;
        	}
        	// Placed entirely left of the view's origin, so it is visible only when scrollX is negative.
        	child.layout(-width, 0, 0, child.getMeasuredHeight());
        }
    }

	@Override
	public void computeScroll() {
		// Runs while drawing; while the Scroller is active it moves to the current animated
		// position and asks for another frame, and it stops once computeScrollOffset returns
		// false.
		if (this.mScroller.computeScrollOffset()) {
			Log.d(TAG, "computeScroll exeuted:x:" + this.mScroller.getCurrX() + "Y:" + this.mScroller.getCurrY());
			scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int scrollX = getScrollX();
		// Adding scrollX converts the touch into the main child's hit-rect coordinates; e.g. when
		// open at scrollX -330, a tap at x 100 maps to -230, which lies outside the main child, so
		// the event is not consumed.
		if(this.mMainChild != null && this.mTouchState != TOUCH_STATE_SCROLLING && this.mIsTouchEventDone) {
			// ignore touches outside the main child
			Rect rect = new Rect();
			this.mMainChild.getHitRect(rect);
			if(!rect.contains((int)event.getX() + scrollX, (int)event.getY())) {
				return false;
			}
		}
		// Created lazily and recycled on up or cancel, so each gesture gets a fresh tracker.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		mVelocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Remember where the motion event started
			if (!this.mScroller.isFinished()) {
				this.mScroller.abortAnimation();
			}
			this.mIsTouchEventDone = false;
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mEnableSlide) {
				break;
			}
			// A positive deltaX means the finger moved left, pushing scrollX toward 0. The sum is
			// clamped to the range from getMinScrollX to getMaxScrollX. When clamped, mLastMotionX
			// moves only by the applied amount; e.g. at scrollX -320 with a minimum of -330, a 20
			// px move to the right applies only -10.
			int deltaX = (int) (mLastMotionX - x);
			if (deltaX + scrollX< this.getMinScrollX()) {
				deltaX = this.getMinScrollX() - scrollX;
				mLastMotionX -= deltaX;
			} else if (deltaX + scrollX> this.getMaxScrollX()) {
				deltaX = this.getMaxScrollX() - scrollX;
				mLastMotionX -= deltaX;
			} else {
				mLastMotionX = x;
			}
			if (deltaX != 0) {
				scrollBy(deltaX, 0);
			}
			// Keeps the saved offset in step with the drag so a remeasure mid-gesture holds the
			// position.
			mSaveScrollX = getScrollX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mEnableSlide) {
				break;
			}
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(mVelocityUnits);

			// A positive velocity means the finger is moving right. A fast fling right opens and a
			// fast fling left closes; otherwise the panel snaps to the nearer end. For example,
			// with a minimum of -330, a scrollX of -100 (not past -165) closes, while -200 opens.
			if (scrollX < 0) {
				int velocityX = (int) velocityTracker.getXVelocity();
				if (velocityX > mMinorVelocity) {
					scrollByWithAnim(getMinScrollX() - scrollX);
					setState(true);
				} else if (velocityX < -mMinorVelocity) {
					scrollByWithAnim(-scrollX);
					setState(false);
				} else if (scrollX >= getMinScrollX() / 2) {
					scrollByWithAnim(-scrollX);
					setState(false);
				} else {
					scrollByWithAnim(getMinScrollX() - scrollX);
					setState(true);
				}
			} else if (scrollX > 0) {
				scrollByWithAnim(-scrollX);
				setState(false);
			} else {
				setState(false);
			}

			// Releases the tracker so the next gesture obtains a new one.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}

			// Ends the gesture and turns on the hit-rect filter at the top of this method for
			// later touches.
			this.mTouchState = TOUCH_STATE_REST;
			this.mIsTouchEventDone = true;
			break;
		}

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// A veto returns before any state is touched, so this gesture is neither tracked nor
		// intercepted here.
		if (mListener != null && !this.mListener.OnLeftSliderLayoutInterceptTouch(ev)) {
			// this view can not receive any touch event
			return false;
		}
		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		if ((action == MotionEvent.ACTION_MOVE)
				&& (this.mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Remember location of down touch
			mLastMotionX = x;
			mLastMotionY = y;
			// A touch that lands while an animation runs is marked as scrolling at once, so this
			// layout intercepts it and can stop the animation.
			this.mTouchState = this.mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		
		case MotionEvent.ACTION_MOVE:
			/*
			 * Locally do absolute value. mLastMotionX is set to the x value of
			 * the down event.
			 */
			final float xDiff = Math.abs(mLastMotionX - x);
			final float yDiff = Math.abs(mLastMotionY - y);
			int touchSlop = mTouchSlop;
			// The && checks travel first, so the division only runs when xDiff is at least 1. For
			// example, with a slop of 24, a move of 30 across and 20 down gives 0.67, which starts
			// a drag.
			if (((int) xDiff) > touchSlop && (yDiff / xDiff < 1.0f)) {
				this.mTouchState = TOUCH_STATE_SCROLLING;
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag
			this.mTouchState = TOUCH_STATE_REST;
			break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return this.mTouchState != TOUCH_STATE_REST;
	}

	/**
	 * Animation duration in milliseconds equals the distance in pixels, e.g. 330 px takes 330 ms;
	 * a zero distance is skipped. invalidate leads to computeScroll, which drives the frames.
	 */
	void scrollByWithAnim(int dx) {
		if (dx == 0) {
			return;
		}

		Log.d(TAG, "scrollByWithAnim:x:" + getScrollX() + "Y:" + Math.abs(dx));
		this.mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();

	}

	/**
	 * The fully open offset: the negative sliding width.
	 */
	private int getMinScrollX() {
		return -this.mSlidingWidth;
	}

	private int getMaxScrollX() {
		return 0;
	}

	/**
	 * 打开隐蔽式控件;
	 */
	public void open() {
		Log.d(TAG, "scroll by width:" + (getMinScrollX() - getScrollX()));
		// The state is recorded at once, before the animation finishes.
		if (mEnableSlide) {
			Log.d(TAG, "scroll by width:" + (getMinScrollX() - getScrollX()));
			scrollByWithAnim(getMinScrollX() - getScrollX());
			setState(true);
		}
	}

	/**
	 * 关闭隐蔽式控件;
	 */
	public void close() {
		if (mEnableSlide) {
			// Animates from the current offset back to zero.
			scrollByWithAnim((getScrollX() * -1));
			setState(false);
		}
	}

	/**
	 * 获取隐蔽式控件开关状态
	 * 
	 * @return true : 隐蔽式控件打开状态; false: 隐蔽式控件关闭状态;
	 */
	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * mSaveScrollX is set to the target offset, so a measure during the animation jumps to the
	 * final position. The listener fires only when the open or closed value actually changes.
	 */
	private void setState(boolean isOpen) {
		boolean isChanged = false;
		if ((this.mIsOpen && !isOpen) || (!this.mIsOpen && isOpen)) {
			isChanged = true;
		}
		this.mIsOpen = isOpen;
		if (isOpen) {
			// Open keeps the panel's offset, so a remeasure leaves it open.
			mSaveScrollX = getMinScrollX();
		} else {
			mSaveScrollX = 0;
		}
		if (isChanged && mListener != null)
			mListener.OnLeftSliderLayoutStateChanged(this.mIsOpen);
	}

	/**
	 * 使能隐蔽式控件滑动
	 * 
	 * @param isEnableSlide
	 *            true: 隐蔽式控件滑动使能； false: 隐蔽式控件滑动不使能;
	 * 
	 */
	public void enableSlide(boolean isEnableSlide) {
		mEnableSlide = isEnableSlide;
	}

	public void setOnLeftSliderLayoutListener(
			OnLeftSliderLayoutStateListener listener) {
		mListener = listener;
	}
}
