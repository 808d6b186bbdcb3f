/*
 * Collects each element's trimmed text into content, keyed by local name, or by qName when
 * namespaces are off. The buffer resets at every start and end tag, so a parent keeps only the
 * text after its last child, and a repeated name keeps its last value.
 */
package org.velreren.android.corejar.thread.impl;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析XML接口: 节点名对应节点的文本
 */
public class XMLHandler extends DefaultHandler {

	public Map<String, String> content = new HashMap<String, String>();

	private StringBuilder mText = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		content.put(localName.length() > 0 ? localName : qName, mText.toString().trim());
		mText.setLength(0);
	}
}
