package org.velreren.android.video.view.Hori;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the horizontal adapter views: holds the adapter and the item click listener.
 */
public abstract class HoriAdapterView<T extends Adapter> extends ViewGroup {

	/** Called when an item of the view has been clicked. */
	public interface OnItemClickListener {
		void onItemClick(HoriAdapterView<?> parent, View view, int position, long id);
	}

	private T mAdapter;
	private OnItemClickListener mOnItemClickListener;

	public HoriAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public T getAdapter() {
		return mAdapter;
	}

	/**
	 * This only stores the adapter; subclasses pass it on to the view that shows the items.
	 */
	public void setAdapter(T adapter) {
		mAdapter = adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** Adapter position of the first item shown. */
	public abstract int getFirstPosition();

	/** Calls the item click listener, if one is set, and returns whether it was called. */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		// The click sound plays only when a listener is set, in step with the return value.
		playSoundEffect(SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
