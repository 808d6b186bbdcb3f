package org.velreren.android.video.view.Hori;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import org.velreren.android.video.view.HorizontalListView;

/**
 * Horizontal gallery whose items start at the left edge. A HorizontalListView filling it lays
 * out, scrolls and taps the items; the gallery passes its item clicks on to its own listener.
 */
public class HoriGallery extends HoriAdapterView<SpinnerAdapter> {

	private final HorizontalListView mList;

	public HoriGallery(Context context) {
		this(context, null);
	}

	public HoriGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is built without attrs, so XML attributes set on the gallery do not reach it.
		mList = new HorizontalListView(context, null);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks reach the gallery's own listener with the gallery, not the inner list, as
				// parent.
				performItemClick(view, position, id);
			}
		});
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The adapter must also be a ListAdapter, as every BaseAdapter is. */
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		// A SpinnerAdapter that is not a ListAdapter throws ClassCastException here.
		mList.setAdapter((ListAdapter) adapter);
	}

	public void setSpacing(int spacing) {
		mList.setSpacing(spacing);
	}

	/**
	 * Moves the items by deltaX pixels, to the right when positive, stopping at either end, so
	 * Integer.MAX_VALUE goes back to the first item.
	 */
	public void trackMotionScroll(int deltaX) {
		mList.trackMotionScroll(deltaX);
	}

	@Override
	public int getFirstPosition() {
		return mList.getFirstVisiblePosition();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mList.measure(widthMeasureSpec, heightMeasureSpec);
		// The gallery takes exactly the size the list measured.
		setMeasuredDimension(mList.getMeasuredWidth(), mList.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The list fills the whole gallery in the gallery's own coordinates.
		mList.layout(0, 0, right - left, bottom - top);
	}
}
