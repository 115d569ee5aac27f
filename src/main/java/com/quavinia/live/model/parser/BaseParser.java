/*
 * Keeps the raw response text for subclasses, whose parser() turns it into a result that their
 * getters return.
 */
package com.quavinia.live.model.parser;

public abstract class BaseParser {
	String httpMessage;

	public abstract void parser();

	public BaseParser(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	public String getHttpMessage() {
		return httpMessage;
	}

	public void setHttpMessage(String httpMessage) {
		this.httpMessage = httpMessage;
	}
}
