/*
 * Fills a User from XML. A user start tag creates the User, and the status, uid, hid, oemid and
 * portal child tags copy their untrimmed text into it through nextText. Tag names are matched
 * ignoring case, and the sid field is never set here. Call parser() before getUser.
 */
package com.quavinia.live.model.parser;

import android.util.Log;

import com.quavinia.live.model.User;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserParser extends BaseParser {
	private static final String TAG = UserParser.class.getSimpleName();
	private User user;

	public UserParser(String httpMessage) {
		super(httpMessage);
	}

	/**
	 * A preset user is kept only if the response has no user tag; such a tag replaces it.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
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
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("user".equalsIgnoreCase(xmlPullParser.getName())) {
						user = new User();
					} else if ("status".equalsIgnoreCase(xmlPullParser
							.getName())) {
						// A child tag that comes before any user tag meets a null user unless
						// setUser supplied one; the exception is logged and parsing stops with the
						// fields read so far.
						user.setStatus(xmlPullParser.nextText());
					} else if ("uid"
							.equalsIgnoreCase(xmlPullParser.getName())) {
						user.setUid(xmlPullParser.nextText());
					} else if ("hid"
							.equalsIgnoreCase(xmlPullParser.getName())) {
						user.setHid(xmlPullParser.nextText());
					} else if ("oemid"
							.equalsIgnoreCase(xmlPullParser.getName())) {
						user.setOemid(xmlPullParser.nextText());
					} else if ("portal"
							.equalsIgnoreCase(xmlPullParser.getName())) {
						user.setPortal(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xmlPullParser.next();
			}
			stringReader.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
