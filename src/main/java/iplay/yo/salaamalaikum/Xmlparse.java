/*
 * Fetches a URL's body as a string and parses such text into a DOM document that getValue reads
 * element text from. Network and parse failures are logged and turned into null rather than
 * thrown, so callers have to handle null at each step.
 */
package iplay.yo.salaamalaikum;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fetches the web services' XML answers and reads values out of them.
 */
public class Xmlparse {

	/**
	 * Returns the body that the URL answers with, or null when it can't be reached.
	 */
	public String getXmlFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// getInputStream throws for HTTP error statuses, so those answers also land in the
			// catch and come back as null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at end of stream; the whole body is
			// then decoded as UTF-8 whatever charset the server declares.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("Xmlparse", "getXmlFromUrl " + url, e);
			return null;
		}
	}

	/**
	 * Returns null when there is no text or it isn't XML.
	 */
	public Document getDomElement(String xml) {
		if (xml == null || xml.length() == 0) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("Xmlparse", "getDomElement", e);
			return null;
		}
	}

	/**
	 * The text of the element's first child of that tag name; "" when it is absent or empty.
	 */
	public String getValue(Element item, String str) {
		// getElementsByTagName searches all descendants in document order, so item(0) is the first
		// match at any depth, and getTextContent joins the text of everything beneath it.
		Node node = item.getElementsByTagName(str).item(0);
		return node == null ? "" : node.getTextContent();
	}
}
