/*
 * A download URL with counts of open connections and failures. Sorting puts fewer failures first
 * and, on a tie, fewer connections. For example, 0 failures with 3 connections comes before 1
 * failure with 0 connections. Equality and hashCode use only the URL.
 */
package com.quavinia.live.util;

public class DownloadSource implements Comparable<DownloadSource> {
    public String downloadUrl;
    public int connecting = 0;
    public int failtimes = 0;

    public DownloadSource(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int compareTo(DownloadSource another) {
        if (failtimes != another.failtimes) {
            return failtimes - another.failtimes;
        }
        return connecting - another.connecting;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadSource) {
            DownloadSource another = (DownloadSource) o;
            return downloadUrl.equals(another.downloadUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return downloadUrl.hashCode();
    }

    @Override
    public String toString() {
        return downloadUrl + ":" + connecting;
    }
}
