/*
 * Inflates one row layout for a CommonAdapter position and caches the row's child views by id in a
 * SparseArray, so repeated lookups skip findViewById. The setters return the holder, so a convert
 * implementation can chain them.
 */
package com.quavinia.live.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavinia.live.util.BitmapHelp;

/**
 * Holds the views of one CommonAdapter row and its position.
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private final View mConvertView;
	private final Context mContext;
	private final int mPosition;

	ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mContext = context;
		mPosition = position;
		mViews = new SparseArray<View>();
		// With attachToRoot false, the parent only supplies layout params; whoever receives
		// getConvertView adds the row.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked. Asking for the wrong type, such as setText on an ImageView id,
		// fails with ClassCastException where the result is assigned.
		return (T) view;
	}

	public int getmPosition() {
		return mPosition;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * Shows a drawable resource; 0 clears the image.
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/**
	 * Shows the picture at url through BitmapHelp's BitmapUtils.
	 */
	public ViewHolder setImageResource(int viewId, String url) {
		ImageView view = getView(viewId);
		BitmapHelp.getBitmapUtils(mContext).display(view, url);
		return this;
	}
}
