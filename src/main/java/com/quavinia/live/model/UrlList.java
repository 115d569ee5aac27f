/*
 * Holds the service addresses that UrlListParser reads from urllist elements, with one field for
 * each recognised key value; every field starts null and stays null if its key never appears.
 */
package com.quavinia.live.model;

public class UrlList {
	/**
	 * UrlListParser does not fill this field; only setB2bAuthUrl changes it.
	 */
	private String b2bAuthUrl = null;
	private String terminal_info_stat = null;

	private String liveTV;
	private String repeatTV;
	private String alert;
	private String status;
	private String message;
	/**
	 * Set from the voole_recommenended key; UrlListParser also saves it in preferences under
	 * film_url, and saves the bottom variant under film_url_back.
	 */
	private String voole_recommenended;
	private String voole_recommenended_bottom;

	public String getVoole_recommenended() {
		return voole_recommenended;
	}

	public void setVoole_recommenended(String voole_recommenended) {
		this.voole_recommenended = voole_recommenended;
	}

	public String getVoole_recommenended_bottom() {
		return voole_recommenended_bottom;
	}

	public void setVoole_recommenended_bottom(String voole_recommenended_bottom) {
		this.voole_recommenended_bottom = voole_recommenended_bottom;
	}

	public String getAlert() {
		return alert;
	}

	public String getB2bAuthUrl() {
		return b2bAuthUrl;
	}

	public String getLiveTV() {
		return liveTV;
	}

	public String getMessage() {
		return message;
	}

	public String getRepeatTV() {
		return repeatTV;
	}

	public String getStatus() {
		return status;
	}

	public String getTerminalInfoStat() {
		return terminal_info_stat;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setB2bAuthUrl(String b2bAuth) {
		b2bAuthUrl = b2bAuth;
	}

	public void setLiveTV(String liveTV) {
		this.liveTV = liveTV;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRepeatTV(String repeatTV) {
		this.repeatTV = repeatTV;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTerminalInfoStat(String terminal_info_stat) {
		this.terminal_info_stat = terminal_info_stat;
	}

	/**
	 * Returns only the live TV address, so printing a UrlList shows null when the livetv key was
	 * missing.
	 */
	@Override
	public String toString() {
		return liveTV;
	}
}
