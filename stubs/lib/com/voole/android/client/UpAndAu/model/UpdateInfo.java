// Stand-in for the vendor's com.voole.android.client.UpAndAu.model.UpdateInfo: the upgrade
// server's answer as AppUpgradeAuxiliaryer hands it over.
package com.voole.android.client.UpAndAu.model;

public class UpdateInfo {

	private final String downloadUrl;

	public UpdateInfo(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/** The address of the new package; empty when there is no upgrade. */
	public String getDownloadUrl() {
		return downloadUrl;
	}
}
