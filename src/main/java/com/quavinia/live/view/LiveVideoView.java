package com.quavinia.live.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose size follows a display scale: 1 fits the width, 2 fits the height, 3 fills the
 * screen, 4 is 16:9, 5 is 4:3, and 6 or 0 is the video's own size. Before any scale is chosen it
 * measures as a VideoView does.
 */
public class LiveVideoView extends VideoView implements MediaPlayer.OnPreparedListener {
	private int mScale = -1;
	private int mVideoWidth;
	private int mVideoHeight;

	public LiveVideoView(Context context) {
		this(context, null);
	}

	public LiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		requestLayout();
	}

	public void selectScales(int scale) {
		mScale = scale;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean known = mVideoWidth > 0 && mVideoHeight > 0;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (mScale) {
		case 1:
			if (known) {
				height = width * mVideoHeight / mVideoWidth;
			}
			break;
		case 2:
			if (known) {
				width = height * mVideoWidth / mVideoHeight;
			}
			break;
		case 3:
			break;
		case 4:
			width = Math.min(width, height * 16 / 9);
			height = width * 9 / 16;
			break;
		case 5:
			width = Math.min(width, height * 4 / 3);
			height = width * 3 / 4;
			break;
		case 0:
		case 6:
			if (known) {
				width = mVideoWidth;
				height = mVideoHeight;
				break;
			}
		default:
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(width, height);
	}
}
