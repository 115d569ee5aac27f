/*
 * Builds a channel number from digit key presses in a TextView and hands it to an IKeyCallBack
 * after a pause. numAction adds the digit and restarts a 2-second timer. When numRunnable fires, a
 * lone 0 shows the no-program message and numeric text goes to onKeyBack. Non-numeric text clears
 * and hides the view.
 */
package com.quavinia.live.util;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavinia.live.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class KeyUtils {
	TextView mNumView;
	IKeyCallBack keyCall;
	Handler mHandler = new Handler();
	int time = 0;

	Runnable numRunnable = new Runnable() {


		@Override
		public void run() {
			if (mNumView.getText().equals("0")) {
				noProgram();
				mHandler.removeCallbacks(numRunnable);
			} else {
				if (!mNumView.getText().toString().equals("")) {
					if (!isNumeric(mNumView.getText().toString())) {
						mNumView.setText("");
						mNumView.setVisibility(View.GONE);
						return;
					} else {

						String station = mNumView.getText().toString();
						mHandler.removeCallbacks(numRunnable);
						mHandler.postDelayed(this, 2000);
						keyCall.onKeyBack(station);
					}
				} else {
					mHandler.removeCallbacks(numRunnable);
				}
				time++;
				if (time > 0) {
					mHandler.removeCallbacks(numRunnable);
				}
			}

		}
	};
	
	public  interface IKeyCallBack {
		public  void onKeyBack(String num);
	}

	public KeyUtils(TextView numView) {
		mNumView = numView;
	}

	/**
	 * An empty string also matches, since the pattern allows zero digits.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public void setOnKey(IKeyCallBack callBack) {
		this.keyCall = callBack;
	}

	/**
	 * Shows the no-program text, then clears and hides the view 2.5 seconds later.
	 */
	public void noProgram() {
		mNumView.setText(R.string.no_program);
		mNumView.postDelayed(new Runnable() {

			@Override
			public void run() {

				mNumView.setText("");
				mNumView.setVisibility(View.GONE);

			}
		}, 2500);
	}

	public void numAction(int keyCode) {

		String cur = mNumView.getText().toString();

		// Maps each KEYCODE_0 to KEYCODE_9 value, as a string, to its digit. Any other key code
		// has no entry and leaves the text unchanged.
		Map<String, String> keyDigits = new HashMap<String, String>();
		int[] digitKeys = { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1,
				KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4,
				KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
				KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9 };

		int len = digitKeys.length;
		for (int i = 0; i < len; i++) {
			keyDigits.put(String.valueOf(digitKeys[i]), i + "");
		}
		// A lone 0 is replaced rather than extended, so pressing 0 then 5 shows 5, not 05.
		if (cur.equals("0")) {
			if (keyDigits.get(String.valueOf(keyCode)) != null) {
				mNumView.setVisibility(View.VISIBLE);
				String station = keyDigits.get(String.valueOf(keyCode)) // 将keyCode转化为相应的字符
						.toString();

				mNumView.setText(station);
			}
		} else {
			// At most four digits are kept: 1234 stays 1234 when 5 is pressed, though the timer is
			// still restarted.
			if (cur.length() < 4) {
				if (keyDigits.get(String.valueOf(keyCode)) != null) {
					mNumView.setVisibility(View.VISIBLE);
					String station = cur // 将keyCode转化为相应的字符
							+ keyDigits.get(String.valueOf(keyCode)).toString();
					mNumView.setText(station);
				}
			}

		}
		mHandler.removeCallbacks(numRunnable);
		mHandler.postDelayed(numRunnable, 2000);

	}

}
