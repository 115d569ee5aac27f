/*
 * One programme entry of a channel, holding the start time, stop time and name as the raw
 * attribute strings that ChannelTvParser copies from each Content element.
 */
package com.quavinia.live.model;

import java.io.Serializable;

public class Content implements Serializable{
	private String playerTime;
	private String stopTime;
	private String programName;
	
	public String getPlayerTime() {
		return playerTime;
	}
	public void setPlayerTime(String playerTime) {
		this.playerTime = playerTime;
	}
	public String getStopTime() {
		return stopTime;
	}
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	
}
