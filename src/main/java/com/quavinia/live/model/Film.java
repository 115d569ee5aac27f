package com.quavinia.live.model;

/**
 * A recommended film read from a film element: its picture URL, its id and its name.
 */
public class Film {
	private String filmImg;
	private String filmMid;
	private String filmName;

	public String getFilmImg() {
		return filmImg;
	}

	public void setFilmImg(String filmImg) {
		this.filmImg = filmImg;
	}

	public String getFilmMid() {
		return filmMid;
	}

	public void setFilmMid(String filmMid) {
		this.filmMid = filmMid;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}
}
