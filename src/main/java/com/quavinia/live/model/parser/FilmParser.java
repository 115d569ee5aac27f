/*
 * Collects a flat list of films from XML. For each film element, the ImgUrlB and Mid attributes
 * and the text of its filmname child, all trimmed, make up one Film, which is added to the list
 * when the film element closes. Call parser() before getFilms.
 */
package com.quavinia.live.model.parser;

import com.quavinia.live.model.Film;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FilmParser extends BaseParser {
	private static final String TAG = FilmParser.class.getSimpleName();
	/**
	 * Stays null if parser() fails before the list is created, for example on a null message;
	 * otherwise it holds every film that closed before parsing ended.
	 */
	private ArrayList<Film> films = null;
	private Film film;

	public FilmParser(String httpMessage) {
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

			films = new ArrayList<Film>();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("film".equalsIgnoreCase(xmlPullParser.getName())) {
						film = new Film();
						int count = xmlPullParser.getAttributeCount();
						for (int index = 0; index < count; index++) {
							if ("ImgUrlB".equalsIgnoreCase(xmlPullParser
									.getAttributeName(index))) {
								film.setFilmImg(xmlPullParser.getAttributeValue(
										index).trim());
							} else if ("Mid".equalsIgnoreCase(xmlPullParser
									.getAttributeName(index))) {
								film.setFilmMid(xmlPullParser.getAttributeValue(
										index).trim());
							}
						}
					} else if ("filmname".equalsIgnoreCase(xmlPullParser
							.getName())) {
						// nextText moves the parser to the end tag of filmname; a filmname outside
						// any film meets a null film, which throws and ends parsing with the films
						// found so far.
						film.setFilmName(xmlPullParser.nextText().trim());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("film".equalsIgnoreCase(xmlPullParser.getName())) {
						films.add(film);
						// Cleared so that a later filmname cannot write into a film that is
						// already in the list.
						film = null;
					}

					break;
				}
				eventType = xmlPullParser.next();
			}
			stringReader.close();
		} catch (Exception e) {
			System.out.println("PARSER ERROR !");
		}
	}

	public ArrayList<Film> getFilms() {
		return films;
	}
}
