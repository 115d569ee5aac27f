/*
 * Lays out all of an adapter's rows at once in a vertical LinearLayout inside a ScrollView, with
 * no recycling. Each row is made focusable, and its click goes to whatever OnItemClickListener is
 * set when the click happens, together with the adapter and the row's position. Every key press
 * dispatched through the view is first reported to the MenuCallback, then handled as usual.
 */
package com.quavinia.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical column of the adapter's rows. A click on a row goes to the OnItemClickListener, and
 * each key pressed in it tells the MenuCallback that the user is moving in it.
 */
public class MyVerticalScrollView extends ScrollView {
	private LinearLayout mContainer;
	private OnItemClickListener mOnItemClickListener;
	private MenuCallback mCallback;

	public interface OnItemClickListener {
		void onItemClick(BaseAdapter parent, View view, int position);
	}

	public interface MenuCallback {
		void OnMenuCallback();
	}

	public MyVerticalScrollView(Context context) {
		this(context, null);
	}

	public MyVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView holds one child, so the rows go into this container.
		addView(mContainer);
	}

	public void setAdapter(final BaseAdapter adapter) {
		// Clearing first makes a second setAdapter replace the rows rather than append to them.
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// A null convertView asks for a fresh row; CommonAdapter inflates a new one in any
			// case.
			View row = adapter.getView(i, null, mContainer);
			row.setFocusable(true);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set before or after
					// setAdapter.
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(adapter, v, position);
					}
				}
			});
			mContainer.addView(row);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setCallback(MenuCallback callback) {
		mCallback = callback;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN counts, so one press and release calls the callback once. The event is
		// still dispatched either way.
		if (mCallback != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			mCallback.OnMenuCallback();
		}
		return super.dispatchKeyEvent(event);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public boolean isHide() {
		// INVISIBLE also counts as hidden, although hide only ever sets GONE.
		return getVisibility() == View.GONE || getVisibility() == View.INVISIBLE;
	}
}
