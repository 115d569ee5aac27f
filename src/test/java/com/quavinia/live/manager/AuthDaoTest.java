/*
 * Runs AuthDao's request steps against a local HttpServer that answers both the auth paths and the
 * live-TV paths, changing the answers between calls. Each step sets its has flag only once a
 * usable answer arrives. Later steps need earlier ones: the channel request goes to the livetv URL
 * from the URL list, and the play-URL request fills the model's channels. Config.auth and
 * Config.playauth are pointed at the server before any call.
 */
package com.quavinia.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavinia.live.AppTest;
import com.quavinia.live.LaucherApplication;
import com.quavinia.live.constant.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AuthDaoTest extends AppTest {

	@Test
	public void eachMissingAnswerStopsItsStepAndAMissingPlayUrlIsEmpty() throws Exception {
		// The local auth proxy and the live-TV host: a path answers its body, others 404.
		final Map<String, String> answers = new HashMap<String, String>();
		// Port 0 lets the system choose a free port, which is read back into base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = answers.get(exchange.getRequestURI().getPath());
				byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
				// A path with no answer gets 404 with no body; for an empty body, length -1 tells
				// HttpServer to send none.
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Config.auth = base + "/user";
		Config.playauth = base;
		try {
			AuthDao.requestUser();
			assertFalse(AuthDao.hasUser());
			answers.put("/user", "<result><user><uid>7</uid><oemid>3</oemid><hid>9</hid></user></result>");
			AuthDao.requestUser();
			assertTrue(AuthDao.hasUser());

			AuthDao.requestUrlLists();
			assertFalse(AuthDao.hasUrlList());
			// A URL list without a livetv key still counts as loaded, but the channel request then
			// has no host and leaves the class list unset.
			answers.put("/", "<response><urllist key=\"alert\">x</urllist></response>");
			AuthDao.requestUrlLists();
			assertTrue(AuthDao.hasUrlList());
			AuthDao.requestLiveTvChannel();
			assertFalse(AuthDao.hasLiveClassList());

			answers.put("/", "<response><urllist key=\"livetv\">" + base + "/</urllist></response>");
			AuthDao.requestUrlLists();
			AuthDao.requestLiveTvChannel();
			// With livetv set, a 404 and then a body not shaped as LiveClassList both leave the
			// flag false; only the proper list sets it.
			assertFalse(AuthDao.hasLiveClassList());
			answers.put("/b2b/livetv/service.php", "<error>no channels</error>");
			AuthDao.requestLiveTvChannel();
			assertFalse(AuthDao.hasLiveClassList());
			answers.put("/b2b/livetv/service.php", "<LiveClassList><LiveTvSort AssortName=\"News\">"
					+ "<LiveTv TvId=\"101\" Title=\"One\"/></LiveTvSort></LiveClassList>");
			AuthDao.requestLiveTvChannel();
			assertTrue(AuthDao.hasLiveClassList());

			answers.put("/playauth", "{\"status\":\"1\"}");
			AuthDao.requestLiveTVPlayUrl();
			Map<String, String> channel = LaucherApplication.getAppContext().mModel.getMainMenuInfo(0).get(0);
			assertEquals("One", channel.get("title"));
			// A playauth answer with no play URL leaves the channel's urls empty, while its title
			// comes from the class list.
			assertEquals("", channel.get("urls"));
		} finally {
			server.stop(0);
		}
	}
}
