/*
 * A SAX handler for a parser to drive; once parsing ends, getResult returns the map it filled.
 */
package com.game.andalas.solitaire.util;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a picture list, <pictures><picture name="..." />...</pictures>, into a map from "0" ..
 * "n-1" to the names, in list order.
 */
public class PictureXmlHandler extends DefaultHandler {
	private HashMap<String, Object> result = new HashMap<String, Object>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// The current map size serves as the key, numbering entries from 0 as elements arrive;
		// other elements are skipped, and a picture without a name maps to null.
		if ("picture".equals(qName)) {
			result.put(String.valueOf(result.size()),
					attributes.getValue("name"));
		}
	}

	public HashMap<String, Object> getResult() {
		return result;
	}
}
