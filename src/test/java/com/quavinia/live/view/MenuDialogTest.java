/*
 * Shows MenuDialog with a callback that reports the item as a favourite and records each call. It
 * then clicks the four rows in turn and checks the row icons, the detail text, the values saved in
 * the app's shared preferences and the order of the callback calls.
 */
package com.quavinia.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavinia.live.AppTest;
import com.quavinia.live.LiveConfig;
import com.quavinia.live.R;
import com.quavinia.live.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuDialogTest extends AppTest {

	List<String> calls = new ArrayList<String>();
	ListView list;

	/**
	 * Clicks the list's child view at that position, passing the position as the id as well. It
	 * returns the view so its icon or detail can be read after the click.
	 */
	View click(int row) {
		View view = list.getChildAt(row);
		list.performItemClick(view, row, row);
		return view;
	}

	/**
	 * Gives the drawable resource id that the row icon was created from, or 0 when no drawable is
	 * set; this relies on Robolectric recording the source resource.
	 */
	static int icon(View row) {
		ImageView img = (ImageView) row.findViewById(R.id.menu_dialog_item_img);
		return img.getDrawable() == null ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	static String detail(View row) {
		return ((TextView) row.findViewById(R.id.menu_dialog_item_detail)).getText().toString();
	}

	@Test
	public void rowsToggleFavouriteAndAutoStartStepTheScaleAndOpenContact() {
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		SharedPreferences prefs = screen.getSharedPreferences(LiveConfig.sSharedPreferencesKey, Context.MODE_PRIVATE);
		MenuDialog dialog = new MenuDialog(screen, R.style.Menu_Transparent);
		dialog.setCallback(new MenuDialog.MenuDialogCallback() {
			@Override
			public boolean isFavorite() {
				return true;
			}

			@Override
			public void onFavorite(boolean fav) {
				calls.add("favorite " + fav);
			}

			@Override
			public void onScale(int value) {
				calls.add("scale " + value);
			}

			@Override
			public void onContact() {
				calls.add("contact");
			}

			@Override
			public void onMenuDialogCallback() {
			}
		});
		dialog.show();
		// Runs posted work so the list has laid out its child views before getChildAt is used.
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) dialog.findViewById(R.id.menu_dialog_list);

		assertEquals(R.drawable.fav_select, icon(list.getChildAt(0)));
		assertEquals(0, icon(list.getChildAt(1)));
		assertEquals("全屏", detail(list.getChildAt(2)));

		// Each click is expected to change its own row in place: the favourite icon flips,
		// auto-start toggles and is saved, and the scale row moves to its next value, saved as 3.
		assertEquals(R.drawable.fav_nomal, icon(click(0)));
		assertEquals(R.drawable.confirm, icon(click(1)));
		assertTrue(prefs.getBoolean("auto_start", false));
		assertEquals(0, icon(click(1)));
		assertFalse(prefs.getBoolean("auto_start", true));
		assertEquals("水平", detail(click(2)));
		assertEquals(3, prefs.getInt("scale_default", -1));
		click(3);
		// The recorded favourite value is true, the same value isFavorite returns.
		assertEquals("[favorite true, scale 3, contact]", calls.toString());
	}
}
