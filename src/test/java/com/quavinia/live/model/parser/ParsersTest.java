/*
 * Feeds fixed XML strings to the four parsers and checks the model objects they build. The tests
 * also check each parser's edge rules: which text is trimmed, which tag and attribute spellings
 * match, what happens to unknown elements, and when an element outside its expected parent ends
 * parsing. Each parser takes the XML, runs with parser(), and is then read through its getter. The
 * URL list parser also writes the film URLs to the shared prefs.
 */
package com.quavinia.live.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavinia.live.AppTest;
import com.quavinia.live.LiveConfig;
import com.quavinia.live.model.Film;
import com.quavinia.live.model.LiveClassList;
import com.quavinia.live.model.LiveTv;
import com.quavinia.live.model.UrlList;
import com.quavinia.live.model.User;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ParsersTest extends AppTest {

	@Test
	public void userParserKeepsTextAsIsAndStopsAtAFieldOutsideUser() {
		UserParser parser = new UserParser("<result><user><status> 0 </status><uid>7</uid>"
				+ "<HID>9</HID><oemid>3</oemid><portal>http://portal.example/</portal>"
				+ "<sid>5</sid><extra>x</extra></user></result>");
		parser.parser();
		User user = parser.getUser();
		// Text keeps its spaces, the upper-case HID tag still fills hid, and sid comes back null.
		assertEquals(" 0 ", user.getStatus());
		assertEquals("7", user.getUid());
		assertEquals("9", user.getHid());
		assertEquals("3", user.getOemid());
		assertEquals("http://portal.example/", user.getPortal());
		assertNull(user.getSid());

		// status appears before user, so there is no user to fill, and the parser gives no user at
		// all.
		parser = new UserParser("<result><status>0</status><user><uid>7</uid></user></result>");
		parser.parser();
		assertNull(parser.getUser());
	}

	@Test
	public void urlListParserTrimsIgnoresUnknownKeysAndStoresFilmUrls() {
		UrlListParser parser = new UrlListParser("<?xml version=\"1.0\"?><response>"
				+ "<urllist key=\"LiveTV\"> http://live.example/ </urllist>"
				+ "<urllist key=\"unknown\">http://other.example/</urllist>"
				+ "<urllist key=\"voole_recommenended\">\n http://films.example/a?x=1&amp;y=2 \n</urllist>"
				+ "<urllist key=\"voole_recommenended_bottom\">http://films.example/first</urllist>"
				+ "<urllist key=\"voole_recommenended_bottom\">http://films.example/back</urllist>"
				+ "</response>");
		parser.parser();
		UrlList urls = parser.getUrlList();
		// LiveTV's value is trimmed, and the unknown key is skipped.
		assertEquals("http://live.example/", urls.getLiveTV());
		// The &amp; entity becomes &, and the newlines and spaces around the value are trimmed.
		assertEquals("http://films.example/a?x=1&y=2", urls.getVoole_recommenended());
		// When a key repeats, the later value wins.
		assertEquals("http://films.example/back", urls.getVoole_recommenended_bottom());
		assertNull(urls.getRepeatTV());
		assertNull(urls.getAlert());
		assertNull(urls.getTerminalInfoStat());
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(LiveConfig.sSharedPreferencesKey, Context.MODE_PRIVATE);
		// The same two film URLs land in prefs as film_url and film_url_back.
		assertEquals("http://films.example/a?x=1&y=2", prefs.getString("film_url", null));
		assertEquals("http://films.example/back", prefs.getString("film_url_back", null));
	}

	@Test
	public void channelParserNestsElementsAndStopsAtAMissingParent() {
		ChannelTvParser parser = new ChannelTvParser("<LiveClassList>"
				+ "<LiveTvSort assortname=\"News\" Other=\"x\">"
				+ "<LiveTv TvId=\"101\" title=\"One\" junk=\"j\">"
				+ "<Content PlayerTime=\"08:00\" StopTime=\"09:00\" ProgramName=\"Morning\"/></LiveTv>"
				+ "<LiveTv TvId=\"102\" Title=\"Two\"/></LiveTvSort>"
				+ "<LiveTvSort AssortName=\"Sport\"/></LiveClassList>");
		parser.parser();
		LiveClassList list = parser.getmLiveClassList();
		// assortname and title match in any case, and unknown attributes are ignored.
		assertEquals(2, list.getLiveTvSorts().size());
		assertEquals("News", list.getLiveTvSorts().get(0).getAssortName());
		assertEquals("Sport", list.getLiveTvSorts().get(1).getAssortName());
		ArrayList<LiveTv> news = list.getLiveTvSorts().get(0).getLiveTvs();
		assertEquals(2, news.size());
		assertEquals("101", news.get(0).getTvId());
		assertEquals("One", news.get(0).getTitle());
		assertEquals("Two", news.get(1).getTitle());
		// A Content element goes under the LiveTv that encloses it, keeping its times and program
		// name.
		assertEquals(1, news.get(0).getContents().size());
		assertEquals("Morning", news.get(0).getContents().get(0).getProgramName());
		assertEquals("09:00", news.get(0).getContents().get(0).getStopTime());
		// A LiveTvSort with no children still appears, with an empty channel list.
		assertEquals(0, list.getLiveTvSorts().get(1).getLiveTvs().size());

		// Without a LiveClassList root there is no list to add a sort to, so the list is null.
		parser = new ChannelTvParser("<LiveTvSort AssortName=\"A\"/>");
		parser.parser();
		assertNull(parser.getmLiveClassList());

		// A Content with no enclosing LiveTv stops parsing, so the sort after it is never added
		// and the list stays empty.
		parser = new ChannelTvParser("<LiveClassList><Content ProgramName=\"x\"/>"
				+ "<LiveTvSort AssortName=\"A\"/></LiveClassList>");
		parser.parser();
		assertEquals(0, parser.getmLiveClassList().getLiveTvSorts().size());
	}

	@Test
	public void filmParserTrimsAndKeepsFilmsBeforeAStrayName() {
		FilmParser parser = new FilmParser("<FilmList>"
				+ "<Film ImgUrlB=\" http://img.example/1.jpg \" mid=\" 11 \" other=\"z\">"
				+ "<FilmName>  Film One \n</FilmName><Unknown>u</Unknown></Film>"
				+ "<film Mid=\"12\"><filmname>Two</filmname></film></FilmList>");
		parser.parser();
		ArrayList<Film> films = parser.getFilms();
		assertEquals(2, films.size());
		// Attribute values and the name are trimmed; unknown attributes and child elements are
		// ignored.
		assertEquals("http://img.example/1.jpg", films.get(0).getFilmImg());
		assertEquals("11", films.get(0).getFilmMid());
		assertEquals("Film One", films.get(0).getFilmName());
		// Lower-case film and filmname match too; the second film has no image attribute, so its
		// image stays null.
		assertNull(films.get(1).getFilmImg());
		assertEquals("Two", films.get(1).getFilmName());

		// A filmname outside any film stops parsing: the first film is kept and the one after it
		// is dropped.
		parser = new FilmParser("<list><film Mid=\"1\"><filmname>A</filmname></film>"
				+ "<filmname>stray</filmname><film Mid=\"2\"/></list>");
		parser.parser();
		assertEquals(1, parser.getFilms().size());
		assertEquals("A", parser.getFilms().get(0).getFilmName());

		// An empty list gives an empty film list, not null.
		parser = new FilmParser("<list/>");
		parser.parser();
		assertEquals(0, parser.getFilms().size());
	}
}
