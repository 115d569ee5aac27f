package com.quavinia.live.model;

import java.util.ArrayList;

/**
 * The channel categories of a LiveClassList document. The list starts empty.
 */
public class LiveClassList {
	private ArrayList<LiveTvSort> liveTvSorts;

	public LiveClassList() {
		liveTvSorts = new ArrayList<LiveTvSort>();
	}

	public ArrayList<LiveTvSort> getLiveTvSorts() {
		return liveTvSorts;
	}
}
