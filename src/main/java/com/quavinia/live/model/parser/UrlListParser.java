/*
 * Reads urllist elements from XML into one UrlList. The key attribute of each element, matched
 * ignoring case, picks the field that receives the element's trimmed text. The two recommendation
 * addresses are also written at once to the app's private preferences file, so they last across
 * restarts. The preferences handle is taken from the application context when the parser is
 * constructed. Call parser() before getUrlList.
 */
package com.quavinia.live.model.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavinia.live.LaucherApplication;
import com.quavinia.live.model.UrlList;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UrlListParser extends BaseParser {
	private static final String TAG = UrlListParser.class.getSimpleName();
	private UrlList urlList;
	SharedPreferences mPrefs = LaucherApplication.getAppContext()
			.getSharedPreferences("com.quavinia.live.prefs",
					Context.MODE_PRIVATE);

	public UrlListParser(String httpMessage) {
		super(httpMessage);
	}

	public UrlList getUrlList() {
		return urlList;
	}

	@Override
	public void parser() {
		try {
			XmlPullParserFactory xmlPullFactory = XmlPullParserFactory
					.newInstance();
			xmlPullFactory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = xmlPullFactory.newPullParser();

			StringReader stringReader = new StringReader(httpMessage);

			xmlPullParser.setInput(stringReader);
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event after setInput, so the UrlList exists
					// before any tag is read, and each new call to parser() starts from an empty
					// one.
					urlList = new UrlList();
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("urllist".equalsIgnoreCase(xmlPullParser.getName())) {
						int count = xmlPullParser.getAttributeCount();
						for (int index = 0; index < count; index++) {
							if ("key".equalsIgnoreCase(xmlPullParser
									.getAttributeName(index))) {
								String key = xmlPullParser
										.getAttributeValue(index);
								if ("livetv"
										.equalsIgnoreCase(key)) {
									// A key of LiveTV matches livetv, and element text ' x ' is
									// stored as 'x'. The break leaves the attribute loop because
									// nextText has already moved past this start tag.
									urlList.setLiveTV(xmlPullParser.nextText()
											.trim());
									break;
								} else if ("repeattv"
										.equalsIgnoreCase(key)) {
									urlList.setRepeatTV(xmlPullParser
											.nextText().trim());
									break;
								} else if ("alert"
										.equalsIgnoreCase(key)) {
									urlList.setAlert(xmlPullParser.nextText()
											.trim());
									break;
								} else if ("terminal_info_stat"
										.equalsIgnoreCase(key)) {
									urlList.setTerminalInfoStat(xmlPullParser
											.nextText().trim());
									break;
								} else if ("voole_recommenended"
										.equalsIgnoreCase(key)) {
									urlList.setVoole_recommenended(xmlPullParser
											.nextText().trim());
									// commit writes synchronously, so the address is saved before
									// parsing goes on; a later element with the same key
									// overwrites both the field and the stored value.
									mPrefs.edit()
											.putString(
													"film_url",
													urlList.getVoole_recommenended())
											.commit();
									break;
								} else if ("voole_recommenended_bottom"
										.equalsIgnoreCase(key)) {
									urlList.setVoole_recommenended_bottom(xmlPullParser
											.nextText().trim());
									mPrefs.edit()
											.putString(
													"film_url_back",
													urlList.getVoole_recommenended_bottom())
											.commit();
									break;
								}
								// only the first key attribute is considered
								break;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
			stringReader.close();
		} catch (Exception e) {
			// Values and preferences that were stored before a failure are kept.
			e.printStackTrace();
		}
	}
}
