package org.velreren.android.video.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Row of adapter views laid out left to right, scrolled by dragging and flinging. Only the items
 * in view are created, each from a fresh getView call, and a tap on an item fires the item click
 * listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/** Told after every layout and scroll whether the row is at its left and right ends. */
	public interface OnHoriScroll {
		void onScorll(boolean onStart, boolean onEnd);
	}

	private ListAdapter mAdapter;
	private OnHoriScroll mOnHoriScroll;
	private int mSpacing;

	/** Adapter position of the first child, and that child's left edge. */
	private int mFirstPosition;
	private int mFirstLeft;
	/** Last height spec given, for the items added while scrolling. */
	private int mHeightMeasureSpec;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private float mDownX;
	private float mLastX;
	private int mFlingX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilt from the same first position on the next layout
			removeAllViewsInLayout();
			requestLayout();
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			// The fling starts from 0, and mFlingX holds the last position applied, so each frame
			// scrolls only the distance moved since the previous frame. It runs until the scroller
			// stops or a new touch force-finishes it.
			if (mScroller.computeScrollOffset()) {
				trackMotionScroll(mScroller.getCurrX() - mFlingX);
				mFlingX = mScroller.getCurrX();
				postOnAnimation(this);
			}
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * A new adapter starts at its first item; setting the adapter already held keeps the scroll
	 * position, so a list that grows by pages stays where it is.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// The observer has already been dropped and registered again above, so the same adapter
		// stays registered only once.
		boolean same = adapter == mAdapter;
		mAdapter = adapter;
		if (same) {
			mObserver.onChanged();
		} else {
			setSelection(0);
		}
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at position is the first one, at the left edge. */
	@Override
	public void setSelection(int position) {
		removeAllViewsInLayout();
		// The position is not clamped here; fill lowers it to the last item if the adapter is
		// shorter.
		mFirstPosition = position;
		mFirstLeft = getPaddingLeft();
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	public void setOnHoriScroll(OnHoriScroll onHoriScroll) {
		mOnHoriScroll = onHoriScroll;
	}

	/** Gap in pixels between two items. */
	public void setSpacing(int spacing) {
		mSpacing = spacing;
		requestLayout();
	}

	/**
	 * Moves the items by deltaX pixels, to the right when positive, stopping at either end, so
	 * Integer.MAX_VALUE goes back to the first item.
	 */
	public void trackMotionScroll(int deltaX) {
		// Bounded so that the offset cannot overflow; 2^24 pixels is past either end
		mFirstLeft += Math.max(-(1 << 24), Math.min(deltaX, 1 << 24));
		fill(getWidth());
		// Fill has to come first, because layoutChildren and notifyScroll use the children it
		// leaves.
		layoutChildren();
		invalidate();
		notifyScroll();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec is stored before any child is measured, because measureItem reads it.
		mHeightMeasureSpec = heightMeasureSpec;
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Children are measured again, because the height spec may have changed.
		for (int i = 0; i < getChildCount(); i++) {
			measureItem(getChildAt(i));
		}
		fill(width);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		// The height is the tallest child plus the vertical padding, resolved against the spec.
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		fill(right - left);
		layoutChildren();
		notifyScroll();
	}

	/**
	 * Adds the items that have come into view between the paddings of a row of the given width,
	 * keeps the first item from leaving the left edge and the last the right edge, then removes
	 * the items that are out of view.
	 */
	private void fill(int width) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int left = getPaddingLeft();
		int right = width - getPaddingRight();
		if (count == 0) {
			removeAllViewsInLayout();
			mFirstPosition = 0;
			mFirstLeft = left;
			return;
		}
		// The position is clamped in case the adapter has shrunk since the last fill.
		mFirstPosition = Math.min(mFirstPosition, count - 1);
		int shift;
		// The loop repeats because a shift to the right can open a gap at the left that needs
		// earlier items.
		do {
			while (mFirstLeft > left && mFirstPosition > 0) {
				mFirstLeft -= makeItem(--mFirstPosition, 0).getMeasuredWidth() + mSpacing;
			}
			int end = childrenEnd();
			while (end < right && mFirstPosition + getChildCount() < count) {
				end += makeItem(mFirstPosition + getChildCount(), -1).getMeasuredWidth() + mSpacing;
			}
			// childrenEnd includes one trailing spacing, hence + mSpacing. Example: 3 items 100
			// wide, spacing 10, width 250, no padding, dragged to mFirstLeft -200: end is 130,
			// shift is 250 - 130 + 10 = 130, mFirstLeft becomes -70 and the last item ends at 250.
			shift = mFirstPosition + getChildCount() == count ? Math.max(0, right - end + mSpacing) : 0;
			if (mFirstPosition == 0) {
				// At the first item the shift stops at the left padding, so a row shorter than the
				// view stays left-aligned.
				shift = Math.min(shift, left - mFirstLeft);
			}
			mFirstLeft += shift;
		} while (shift != 0);
		// Only children wholly left of the padding are removed; a child ending exactly at it
		// stays.
		while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() < left) {
			mFirstLeft += getChildAt(0).getMeasuredWidth() + mSpacing;
			mFirstPosition++;
			removeViewInLayout(getChildAt(0));
		}
		while (getChildCount() > 0) {
			View last = getChildAt(getChildCount() - 1);
			// This is the last child's left edge; the child is kept while it starts before the
			// right edge.
			if (childrenEnd() - mSpacing - last.getMeasuredWidth() < right) {
				break;
			}
			removeViewInLayout(last);
		}
	}

	/** Right edge of the last child plus the spacing, or the first left edge without children. */
	private int childrenEnd() {
		int end = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			end += getChildAt(i).getMeasuredWidth() + mSpacing;
		}
		return end;
	}

	private View makeItem(int position, int index) {
		// No view is passed for reuse, so getView builds every item anew.
		View child = mAdapter.getView(position, null, this);
		LayoutParams params = child.getLayoutParams();
		// Index 0 puts the item in front of the others, -1 after them.
		addViewInLayout(child, index, params != null ? params : generateDefaultLayoutParams(), true);
		measureItem(child);
		return child;
	}

	private void measureItem(View child) {
		LayoutParams params = child.getLayoutParams();
		// Only a fixed pixel width is exact; WRAP_CONTENT and MATCH_PARENT items are measured
		// without a limit and take their own width.
		child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				getChildMeasureSpec(mHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// By default an item fills the row's height.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void layoutChildren() {
		int x = mFirstLeft;
		// All items are placed at the top padding.
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mSpacing;
		}
	}

	private void notifyScroll() {
		if (mOnHoriScroll != null) {
			int count = getChildCount();
			// This reads the children's right edges, so it must follow layoutChildren. mAdapter is
			// non-null whenever count > 0, since fill removes every child when there is no
			// adapter.
			mOnHoriScroll.onScorll(mFirstPosition == 0 && mFirstLeft >= getPaddingLeft(), count == 0
					|| mFirstPosition + count == mAdapter.getCount()
					&& getChildAt(count - 1).getRight() <= getWidth() - getPaddingRight());
		}
	}

	/** Leaves taps to the children, but takes the touch over once it has become a drag. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down and move go to onTouchEvent so the slop is tracked even while a child handles the
		// touch; returning true afterwards takes the rest of the gesture from the child.
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			onTouchEvent(ev);
		}
		return mDragging;
	}

	/** A drag past the touch slop scrolls the row; a release without one clicks the item under it. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running fling; the runnable ends on its next frame.
			mScroller.forceFinished(true);
			mDownX = mLastX = x;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
				if (getParent() != null) {
					// This keeps a scrolling parent from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				int deltaX = (int) (x - mLastX);
				// Adding the whole pixels moved, rather than setting x, carries the fraction into
				// the next move: moves to 0.6 and 1.2 give deltas 0 and 1.
				mLastX += deltaX;
				trackMotionScroll(deltaX);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// The velocity is in pixels per second, capped at the maximum fling velocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					mFlingX = 0;
					// The scroller has no bounds; fill holds the row at either end while the
					// scroller runs out.
					mScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
					postOnAnimation(mFlingRunnable);
				}
			} else {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child bounds and the event x are both in this view's coordinates.
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, mFirstPosition + i, mAdapter.getItemId(mFirstPosition + i));
						break;
					}
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// ACTION_UP also reaches this, which resets the drag and releases the tracker.
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		}
		// Every event is consumed, so the rest of the gesture is delivered here.
		return true;
	}
}
