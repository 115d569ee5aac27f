package com.quavinia.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

public class ArialBlackTextView extends TextView {
	boolean isSuccess = true;
	static final String TAG = "ArialBlackTextView";
	float x;
	float y;
	// Constructor
	public ArialBlackTextView(Context context) {
		this(context, null);
	}

	public ArialBlackTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArialBlackTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			context.getAssets();
		}
	}

	@Override
	public void setTypeface(Typeface tf) {

		super.setTypeface(tf);
	}

	private void reset() {
		setScaleX(1f);
		setScaleY(1f);
		setX(x);
		setY(y);
		setAlpha(0.5f);
	}

	public void hide() {
		setText("");
		setVisibility(View.GONE);
	}

	public void startAni(final IChangeCallBack callback) {
		if (isSuccess) {
			isSuccess = false;
			x = getX();
			y = getY();
			ObjectAnimator animSX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.5f);
			ObjectAnimator animSY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.5f);
			ObjectAnimator animX = ObjectAnimator.ofFloat(this, "x", x, 500);
			ObjectAnimator animY = ObjectAnimator.ofFloat(this, "y", y, 0);
			ObjectAnimator animA = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0.f);
			AnimatorSet animSetXY = new AnimatorSet();
			animSetXY.setDuration(2000);
			animSetXY.setInterpolator(new AccelerateInterpolator());
			animSetXY.playTogether(animA, animSX, animSY, animX, animY);
			animSetXY.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					reset();
					isSuccess = true;
					if (callback != null) {
						callback.Onsuccess();
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animSetXY.start();
		}
	}

	public interface IChangeCallBack {
		public void Onsuccess();
	}
}
