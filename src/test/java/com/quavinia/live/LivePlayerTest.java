/*
 * Drives LivePlayer against a real LiveVideoView under Robolectric, advancing the main looper's
 * fake clock to fire the player's delayed work. One test checks the status and switch callbacks
 * the player sends over time, first after start alone and then after info events. The other checks
 * how varyScales changes the view's measured size. JUnit builds a new instance for each test, so
 * the fields start fresh every time.
 */
package com.quavinia.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.quavinia.live.view.LiveVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LivePlayerTest extends AppTest {

	/**
	 * Records callback names in arrival order, so each assertion compares the whole sequence as
	 * one string.
	 */
	List<String> reports = new ArrayList<String>();
	LiveVideoView video = new LiveVideoView(RuntimeEnvironment.getApplication());
	LivePlayer player = new LivePlayer(video);

	/**
	 * Runs every main-looper task due within ms of fake time; the player's timed checks only
	 * happen through this.
	 */
	void pause(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void reportsStartProceedStopAndAsksForSwitchesWhileNotPlaying() {
		player.setOnLiveSpeed(new LivePlayer.IliveCallBack() {
			@Override
			public void OnSpeed(String speed) {
			}

			@Override
			public void OnSwitchTV() {
				reports.add("switch");
			}

			@Override
			public void OnStatus(LivePlayer.State state) {
				reports.add(state.name());
			}
		});
		player.start("http://127.0.0.1:5656/play?url='http://live.example/1'");
		assertEquals("[START]", reports.toString());
		pause(9500);
		// With no info events after start, 9.5 s of idle time gives three switch requests and no
		// further status.
		assertEquals("[START, switch, switch, switch]", reports.toString());

		reports.clear();
		player.start("http://127.0.0.1:5656/play?url='http://live.example/2'");
		player.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		player.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
		// Each of the two info events reports the proceeding status once; STOP arrives between 5.5
		// s and 8.5 s after them.
		assertEquals("[START, PROCCEED, PROCCEED]", reports.toString());
		pause(5500);
		assertEquals("[START, PROCCEED, PROCCEED]", reports.toString());
		pause(3000);
		assertEquals("[START, PROCCEED, PROCCEED, STOP]", reports.toString());
	}

	@Test
	public void varyScalesSizesTheVideoView() {
		player.varyScales(4);
		video.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		assertEquals(1600, video.getMeasuredWidth());
		// Mode 4 under a 1600 by 1600 exact spec gives 1600 by 900, a 16:9 box fitted to the
		// width.
		assertEquals(900, video.getMeasuredHeight());
		player.varyScales(5);
		video.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
		// Mode 5 under a 1600 by 900 exact spec gives 1200 by 900, a 4:3 box fitted to the height.
		assertEquals(1200, video.getMeasuredWidth());
		assertEquals(900, video.getMeasuredHeight());
	}
}
