/*
 * Login data that UserParser fills and that getUrl turns into a request address.
 */
package com.quavinia.live.model;

public class User {
	private String status;
	private String uid;
	private String hid;
	private String oemid;
	private String portal;
	private String sid;

	public String getHid() {
		return hid;
	}

	public String getOemid() {
		return oemid;
	}

	public String getPortal() {
		return portal;
	}

	public String getSid() {
		return sid;
	}

	public String getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * With portal P, uid 1, oemid 2 and hid 3, the result is P?uid=1&oemid=2&hid=3.
	 */
	public String getUrl() {
		return getPortal() + "?" + toString();
	}

	@Override
	public String toString() {
		// Values are not encoded, an unset value appears as the text null, and sid and status are
		// left out.
		return "uid=" + uid + "&oemid=" + oemid + "&hid=" + hid;
	}
}
