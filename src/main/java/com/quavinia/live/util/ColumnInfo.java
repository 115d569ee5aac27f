/*
 * An ItemInfo of column type that carries a Film and an icon Bitmap. Its copy constructor copies
 * the title as a String and shares the same icon object.
 */
package com.quavinia.live.util;

import android.content.Intent;
import android.graphics.Bitmap;

import com.quavinia.live.LiveSettings;
import com.quavinia.live.model.Film;

public class ColumnInfo extends ItemInfo {
	Intent.ShortcutIconResource iconResource;
	Film film;

	@Override
	public Film getFilm() {
		return film;
	}

	@Override
	public void setFilm(Film film) {
		this.film = film;
	}

	public ColumnInfo() {
		itemType = LiveSettings.ITEM_TYPE_COLUMN;
	}

	public ColumnInfo(ColumnInfo info) {
		super(info);
		title = info.title.toString();
		mIcon=info.mIcon;
	}

	public void setIcon(Bitmap b) {
		mIcon = b;
	}
}
