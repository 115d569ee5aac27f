package com.quavinia.live;

import static android.os.Looper.getMainLooper;
import static com.quavinia.live.Jobs.app;
import static com.quavinia.live.Jobs.dialogText;
import static com.quavinia.live.Jobs.dialogWith;
import static com.quavinia.live.Jobs.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.quavinia.live.host.StubServers;
import com.quavinia.live.manager.AuthDao;
import com.quavinia.live.util.AsynFileDown;
import com.quavinia.live.util.DownInfo;
import com.quavinia.live.util.FileDownTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs that fetch from the vendor's servers: the lists and update checks, and the downloads. */
public class DownloadJobsTest extends AppTest {

	@AfterClass
	public static void stopServers() {
		StubServers.stop();
	}

	/** A network coming up brings both film lists, shows them, then the update prompt and upgrade offer. */
	@Test
	public void networkUp() throws Exception {
		LiveActivity a = Jobs.live().get();
		Jobs.networkUp();
		assertEquals(3, AuthDao.getFilmsBack().size());
		ViewGroup films = (ViewGroup) ((ViewGroup) a.findViewById(R.id.my_vertical_scroller)).getChildAt(0);
		until(() -> films.getChildCount() == 4 && dialogWith(R.id.update_msg) != null
				&& dialogWith(R.id.app_title) != null);
		assertEquals(String.format(app().getString(R.string.new_version_update_prompt), "1.0", "1.1")
				+ "\n换台更快，修正收藏", dialogText(R.id.update_msg));
		assertEquals(app().getString(R.string.live_down_apk), dialogText(R.id.app_title));
	}

	/** The download dialog's button fetches the file into the files folder and starts the installer; a failure is shown and may be retried. */
	@Test
	public void downloadDialog() throws Exception {
		StubServers.stop();
		LiveActivity a = Robolectric.buildActivity(LiveActivity.class).setup().get();
		new ShowDownDialog(a, LiveConfig.DOWN_APK, "voole.apk", R.string.voole_down_apk).show();
		Dialog offer = dialogWith(R.id.app_setup);
		offer.findViewById(R.id.app_setup).performClick();
		until(() -> offer.findViewById(R.id.app_setup).isEnabled());
		assertEquals(app().getString(R.string.download_failed_content), dialogText(R.id.app_detail));
		StubServers.start(new File("stubs/data"));
		offer.findViewById(R.id.app_setup).performClick();
		until(() -> !offer.isShowing());
		assertEquals("100%", dialogText(R.id.app_detail));
		File apk = new File(a.getFilesDir(), "voole.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/apk/com.voole.epg-2.0.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** Whether a loader's thread is still there. */
	static boolean loaderThreads() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().startsWith(AsynFileDown.class.getName())));
	}

	/** A download cut short is resumed from the position kept in the cache table, also after a failed try; no thread stays. */
	@Test
	public void resumableDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A file of known length that takes Range (a live stream has neither).
		String url = LiveConfig.IMG_DOMAIN + "pictures/film-a.png";
		byte[] whole = Files.readAllBytes(new File("stubs/data/pictures/film-a.png").toPath());
		// An earlier run stopped half way: its row in the cache table, its part (zeros here) on the card.
		File target = new File(Environment.getExternalStorageDirectory(), "film-a.png");
		byte[] part = new byte[whole.length / 2];
		Files.write(target.toPath(), part);
		DownInfo earlier = new DownInfo();
		earlier.download_URL = url;
		earlier.download_size = whole.length;
		earlier.download_position = part.length;
		earlier.download_target = target.getPath();
		LiveModel model = LiveModel.GetInstance(app());
		model.addDown(earlier);

		DownInfo[] seen = new DownInfo[1];
		StubServers.stop();
		FileDownTask.getInstance().loadFileAsyn(url, down -> seen[0] = down);
		until(() -> !loaderThreads());
		shadowOf(getMainLooper()).idle();
		StubServers.start(new File("stubs/data"));
		FileDownTask.getInstance().loadFileAsyn(url, down -> seen[0] = down);
		until(() -> seen[0] != null && seen[0].download_position == whole.length && !loaderThreads());
		assertEquals(whole.length, model.getDown(url).download_position);
		// Only the rest was asked for: the part written before stays as it was.
		byte[] expected = Arrays.copyOf(part, whole.length);
		System.arraycopy(whole, part.length, expected, part.length, whole.length - part.length);
		assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
	}
}
