// Stand-in for the afinal library's net.tsz.afinal.http.AjaxCallBack (not on Maven Central).
// FinalHttp calls these on the main thread; callers override what they need.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	public void onStart() {
	}

	/** count: total bytes (-1 when unknown), current: bytes so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: the HTTP status, or 0 when no answer came. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
