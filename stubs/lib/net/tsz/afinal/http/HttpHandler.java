// Stand-in for the afinal library's net.tsz.afinal.http.HttpHandler (not on Maven Central):
// the handle FinalHttp.download returns; the app only keeps it.
package net.tsz.afinal.http;

public class HttpHandler {
}
