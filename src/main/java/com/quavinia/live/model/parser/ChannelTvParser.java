/*
 * Builds a four-level channel guide from XML: a LiveClassList holds LiveTvSort groups, each group
 * holds LiveTv channels, and each channel holds Content programmes. Element and attribute names
 * are matched ignoring case. A start tag creates the object for its level and copies its known
 * attributes, and the matching end tag adds that object to the open object one level up, which is
 * kept in the m-prefixed fields. This relies on the XML nesting the levels in that order, and
 * callers must run parser() before reading getmLiveClassList.
 */
package com.quavinia.live.model.parser;

import com.quavinia.live.model.Content;
import com.quavinia.live.model.LiveClassList;
import com.quavinia.live.model.LiveTv;
import com.quavinia.live.model.LiveTvSort;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelTvParser extends BaseParser {
	private static final String TAG = ChannelTvParser.class.getSimpleName();

	/**
	 * Stays null until a LiveClassList start tag is seen, so a response without one yields null.
	 */
	private LiveClassList mLiveClassList;
	/**
	 * Holds the current open object for each level; each is replaced by the next start tag of its
	 * kind and read by the end tag that closes it.
	 */
	private LiveTvSort mLiveTvSort;
	private LiveTv mLiveTv;
	private Content mContent;

	public LiveClassList getmLiveClassList() {
		return mLiveClassList;
	}

	public ChannelTvParser(String httpMessage) {
		super(httpMessage);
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
					if ("LiveClassList"
							.equalsIgnoreCase(xmlPullParser.getName())) {
						// A second LiveClassList tag starts a fresh list, so the getter returns
						// only the groups added after it.
						mLiveClassList = new LiveClassList();
					} else if ("LiveTvSort".equalsIgnoreCase(xmlPullParser
							.getName())) {
						mLiveTvSort = new LiveTvSort();
						int count = xmlPullParser.getAttributeCount();
						String value;
						for (int index = 0; index < count; index++) {
							value = xmlPullParser.getAttributeValue(index);
							if ("AssortName"
									.equalsIgnoreCase(xmlPullParser
											.getAttributeName(index))) {
								mLiveTvSort.setAssortName(value);
							}
						}
					} else if ("LiveTv".equalsIgnoreCase(xmlPullParser
							.getName())) {
						mLiveTv = new LiveTv();
						int count = xmlPullParser.getAttributeCount();
						String value;
						for (int index = 0; index < count; index++) {
							value = xmlPullParser.getAttributeValue(index);
							// Attributes other than TvId and Title are ignored, and a missing one
							// leaves that field unset.
							if ("TvId".equalsIgnoreCase(xmlPullParser
									.getAttributeName(index))) {
								mLiveTv.setTvId(value);
							} else if ("Title"
									.equalsIgnoreCase(xmlPullParser
											.getAttributeName(index))) {
								mLiveTv.setTitle(value);
							}

						}
					} else if ("Content".equalsIgnoreCase(xmlPullParser
							.getName())) {
						mContent = new Content();
						int count = xmlPullParser.getAttributeCount();
						String value;
						for (int index = 0; index < count; index++) {
							value = xmlPullParser.getAttributeValue(index);
							if ("PlayerTime"
									.equalsIgnoreCase(xmlPullParser
											.getAttributeName(index))) {
								mContent.setPlayerTime(value);
							} else if ("StopTime"
									.equalsIgnoreCase(xmlPullParser
											.getAttributeName(index))) {
								mContent.setStopTime(value);
							} else if ("ProgramName"
									.equalsIgnoreCase(xmlPullParser
											.getAttributeName(index))) {
								mContent.setProgramName(value);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("LiveTvSort".equalsIgnoreCase(xmlPullParser
							.getName())) {
						// If an end tag arrives with no open object at the level above, the null
						// reference throws and parsing stops; the empty catch keeps whatever was
						// attached before that.
						mLiveClassList.getLiveTvSorts().add(mLiveTvSort);
					} else if ("LiveTv".equalsIgnoreCase(xmlPullParser
							.getName())) {
						mLiveTvSort.getLiveTvs().add(mLiveTv);
					} else if ("Content".equalsIgnoreCase(xmlPullParser
							.getName())) {
						mLiveTv.getContents().add(mContent);
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
			stringReader.close();
		} catch (Exception e) {
		}
	}
}
