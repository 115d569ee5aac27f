/*
 * A named group of channels, which ChannelTvParser fills from a LiveTvSort element.
 */
package com.quavinia.live.model;

import java.util.ArrayList;

public class LiveTvSort {
	private String assortName;
	private ArrayList<LiveTv> liveTvs;
	
	/**
	 * Starts with an empty list so that channels can be added right after construction.
	 */
	public LiveTvSort(){
		liveTvs = new ArrayList<LiveTv>();
	}
	
	public String getAssortName() {
		return assortName;
	}

	public void setAssortName(String assortName) {
		this.assortName = assortName;
	}

	public ArrayList<LiveTv> getLiveTvs() {
		return liveTvs;
	}

	public void setLiveTvs(ArrayList<LiveTv> liveTvs) {
		this.liveTvs = liveTvs;
	}

}
