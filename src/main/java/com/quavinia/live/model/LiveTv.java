package com.quavinia.live.model;

import java.util.ArrayList;

/**
 * One channel read from a LiveTv element. The play URL is filled in later by AuthDao.
 */
public class LiveTv {
	private String tvId;
	private String title;
	private String playUrl;
	private ArrayList<Content> contents;

	/**
	 * The programme list starts empty, as LiveTvSort's does, so the parser can append to it.
	 */
	public LiveTv() {
		contents = new ArrayList<Content>();
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public ArrayList<Content> getContents() {
		return contents;
	}
}
