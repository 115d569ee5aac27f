package com.quavinia.live.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.quavinia.live.model.Film;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ItemInfo {
	public static final int NO_ID = -1;
	/**
	 * 
	 * @description launcher item id
	 */
	public long id = NO_ID;

	/**
	 * 
	 * @description launcher item type
	 */
	public int itemType;
	/**
	 * 
	 * @description launcher item container
	 */
	public long container = NO_ID;

	/**
	 * 
	 * @description The position of the item in a drop-down folder or a group or
	 *              apps or widgets.
	 */
	int[] dropPos = null;
	/**
	 * 
	 * @description dragItem of tag
	 */
	public String tag = "";

	/**
	 * 
	 * @description application title
	 */
	public CharSequence title;

	/**
	 * 
	 * @description application icon
	 */
	public Bitmap mIcon;
	/**
	 * 
	 * @description icon and channel mark of the bottom plate image
	 */
	public Bitmap mBackground;
	Film film;

	public Film getFilm() {
		return film;
	}

	public void setFilm(Film film) {
		this.film = film;
	}

	public ItemInfo() {

	}

	ItemInfo(ItemInfo info) {
		id = info.id;
		itemType = info.itemType;
		container = info.container;
		tag = info.tag;
		iscon=info.iscon;
	}

	public String getPackageName(Intent intent) {
		String packageName = null;
		if (intent != null) {
			packageName = intent.getPackage();
			if (packageName == null) {
				if (intent.getComponent() != null)
					packageName = intent.getComponent().getPackageName();
			}
			if (packageName != null)
				return packageName;
		}
		return "";
	}

	static byte[] flattenBitmap(Bitmap bitmap) {
		// Try go guesstimate how much space the icon will take when serialized
		// to avoid unnecessary allocations/copies during the write.
		int size = bitmap.getWidth() * bitmap.getHeight() * 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream(size);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			Log.w("Favorite", "Could not write icon");
			return null;
		}
	}
	 public int iscon;
	public String toString() {
		return "Item(id=" + this.id + " type=" + this.itemType + " container="
				+ this.container + " tag=" + this.tag + " dropPos="
				+ this.dropPos + ")";
	}
}
