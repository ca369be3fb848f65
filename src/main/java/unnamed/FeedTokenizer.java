package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Walks the start tags of an XML stream (kXML underneath). After next() the
 * tag's name, its attributes and the text right after it (up to the next tag,
 * trimmed) stay available until the following next().
 */
public final class FeedTokenizer {
	private final StreamReader input;
	private final KXmlParser parser = new KXmlParser();
	private int event = XmlPullParser.START_DOCUMENT;
	private String name = "";
	private String text = "";
	private String attributes = "";

	/**
	 * @param relaxed tolerate HTML entities, bare '&' and unclosed tags
	 */
	public FeedTokenizer(final StreamReader input, boolean relaxed) {
		this.input = input;
		try {
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", relaxed);
			parser.setInput(new InputStream() {
				public int read() {
					return input.read();
				}
			}, null);
		} catch (XmlPullParserException e) {
			Logger.logError("@FeedTokenizer: " + e.getMessage());
			event = XmlPullParser.END_DOCUMENT;
		}
	}

	/**
	 * Moves to the next start tag; returns its depth (1 for the root), or 0 at
	 * the end of the document. Malformed XML or a broken stream ends it too.
	 */
	public final int next() {
		while (event != XmlPullParser.START_TAG) {
			if (event == XmlPullParser.END_DOCUMENT) {
				return 0;
			}
			advance();
		}
		int depth = parser.getDepth();
		name = parser.getName();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			buffer.append(i > 0 ? " " : "").append(parser.getAttributeName(i)).append("=\"")
					.append(parser.getAttributeValue(i)).append('"');
		}
		attributes = buffer.toString();
		text = "";
		advance();
		if (event == XmlPullParser.TEXT) {
			text = parser.getText().trim();
			advance();
		}
		return depth;
	}

	private void advance() {
		try {
			event = parser.next();
		} catch (XmlPullParserException e) {
			Logger.logError("@FeedTokenizer: " + e.getMessage());
			event = XmlPullParser.END_DOCUMENT;
		} catch (IOException e) {
			Logger.logError("@FeedTokenizer: " + e.toString());
			event = XmlPullParser.END_DOCUMENT;
		}
	}

	/** Name of the current start tag, prefix included (e.g. "media:thumbnail"). */
	public final String getName() {
		return name;
	}

	/** Text between the current start tag and the next tag; "" if none. */
	public final String getText() {
		return text;
	}

	/** Attributes of the current start tag as name="value" name2="value2"; "" if tag is not the current one. */
	public final String getAttributes(String tag) {
		return tag.equals(name) ? attributes : "";
	}

	public final void close() {
		try {
			input.close();
		} catch (Exception e) {
		}
	}
}
