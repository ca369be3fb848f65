/*
 * Static text helpers: splitting and replacing substrings, percent-encoding URL query text, greedy
 * word-wrapping by a font's pixel widths, and turning HTML snippets into plain text. wrapLines
 * calls wrapSegment, which calls split. stripHtml uses replace to turn paragraph and break markup
 * into newlines before removing tags, then decodes entities. No method reads or writes shared
 * state.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class StringUtils {
	private static final Hashtable entities;

  /**
   * Splits on each literal occurrence of splitStr and returns at least one element; leading,
   * trailing or adjacent separators give empty strings, e.g. split("a,,b", ",") is {"a","","b"}.
   */
  public static String[] split(String str, String splitStr) {
		String substring = str;
		String[] ret = null;

		int index = substring.indexOf(splitStr);
		Vector matches = new Vector();
		int len = splitStr.length();

		while(index>=0) {
			matches.addElement(substring.substring(0, index));
			substring = substring.substring(index + len);
			index = substring.indexOf(splitStr);
		}
		matches.addElement(substring);
		ret = new String[matches.size()];

		if (matches.size()>0) {
			for (int i=0; i<matches.size(); ++i) {
				ret[i] = (String) matches.elementAt(i);
			}
		}

		return ret;
	}

  /**
   * Each search resumes after the inserted t, so a t that contains f is not scanned again. Null s
   * or f returns s unchanged, and a null t deletes matches. Example: replace("aXbX","X","YY")
   * gives "aYYbYY".
   */
  public static String replace(String s, String f, String t) {
		String r = s, pre, post;

		if (r==null) return r;
		if (null==f) return r;
		if (t==null) t="";

		for (int i=s.indexOf(f);i!=-1;i=r.indexOf(f, i + t.length())) {
			pre = r.substring(0, i);
			post = r.substring(i + f.length());
			r = new StringBuffer(pre).append(t).append(post).toString();
		}

		return r;
	}

	/** Percent-encodes the UTF-8 bytes of s for a URL's query, keeping letters, digits and - _ . ~ */
	public static String urlEncode(String s) {
		StringBuffer out = new StringBuffer();
		byte[] b;
		try {
			b = s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// Falls back to the platform default encoding if UTF-8 is unsupported.
			b = s.getBytes();
		}
		for (int i = 0; i < b.length; i++) {
			// Masking turns signed bytes into 0–255, so "é" (UTF-8 C3 A9) encodes as "%C3%A9" and
			// a space as "%20".
			int c = b[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0)
				out.append((char) c);
			else
				out.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
		}
		return out.toString();
	}

	public static String[] wrapLines(Object[] lines, String splitStr, int columnWidth, Font f) {
		Vector wrappedLines = new Vector(lines.length);
		for (int i = 0; i < lines.length; i++) {
			// Entries that fit the width and contain no newline are kept whole; all others are
			// wrapped, and the pieces are flattened into one array.
			if (f.stringWidth(lines[i].toString()) <= columnWidth && lines[i].toString().indexOf("\n") < 0) {
				wrappedLines.addElement(lines[i].toString());
			} else {
				String[] ls = wrapSegment(lines[i].toString(), splitStr, f, columnWidth);
				for (int l = 0; l < ls.length; l++) {
					wrappedLines.addElement(ls[l]);
				}
			}
		}
		String[] linesArray = new String[wrappedLines.size()];
		for (int i = 0; i < linesArray.length; i++) {
			linesArray[i] = (String) wrappedLines.elementAt(i);
		}
		return linesArray;
	}

  /**
   * Packs words greedily, joined by single spaces. A word wider than the column still gets its own
   * unbroken line. Example: width 50, words 20 px, space 5: "aa bb" reaches 45, and adding " cc"
   * would be 70, so "cc" starts a new line. With splitStr "\n", each word after the first starts a
   * new line.
   */
  private static String[] wrapSegment(String line, String splitStr, Font f, int columnWidth) {
		String[] words = split(line, splitStr);
		Vector wrappedLines = new Vector();
		StringBuffer buf = new StringBuffer();

		int bufferWidth = 0;
		for (int i = 0; i < words.length; i++) {
			String word = words[i];
			if (bufferWidth != 0 && (bufferWidth + f.stringWidth(" " + word) > columnWidth ||
         splitStr.equals("\n"))) {
				// Newlines inside the buffer become separate output lines.
				String[] parts = split(buf.toString(), "\n");
				for (int p = 0; p < parts.length; p++) wrappedLines.addElement(parts[p]);
				buf.delete(0, buf.length());
				buf.append(word);
				bufferWidth = f.stringWidth(word);
			} else if (bufferWidth == 0) {
				buf.append(word);
				bufferWidth += f.stringWidth(word);
			} else {
				buf.append(' '); buf.append(word);
				bufferWidth += f.stringWidth(" " + word);
			}
		}
		if (buf.length() != 0) {
			String[] remaining = split(buf.toString(), "\n");
			for (int i = 0; i < remaining.length; i++) {
				wrappedLines.addElement(remaining[i]);
			}
		}
		String[] linesArray = new String[wrappedLines.size()];
		for (int i = 0; i < linesArray.length; i++) {
			linesArray[i] = (String) wrappedLines.elementAt(i);
		}

		return linesArray;
	}

  /**
   * Input without '<' is only entity-decoded. Otherwise tags are removed first and entities
   * decoded afterwards, so "&lt;b&gt;" survives as the text "<b>". Any exception is logged and the
   * input returned unchanged.
   */
  public static String stripHtml(String html) {
		try {
			int start = html.indexOf("<");
			int end;
			if (start == -1) {
				html = decodeEntities(html);
				return html;
			}
			String text = "";

			String toStrip = StringUtils.replace(html, "</p>", "\n");
			toStrip = StringUtils.replace(toStrip, "<br/>", "\n");
			toStrip = StringUtils.replace(toStrip, "<br>", "\n");
			toStrip = StringUtils.replace(toStrip, "<![CDATA[", "");
			toStrip = StringUtils.replace(toStrip, "]]>", "");

			start = toStrip.indexOf("<", 0);
			while (start>=0) {
				end = toStrip.indexOf(">", start);
				// an unclosed tag is kept as text
				if (end == -1) break;
				text += toStrip.substring(0, start);
				toStrip = toStrip.substring(end+1);

				start = toStrip.indexOf("<", 0);
			}
			text += toStrip;
      text = text.trim();
			text = decodeEntities(text);
			return text;
		} catch (Exception ex) {
			Logger.logError("Error while removing HTML: " + ex.toString());
			return html;
		}
	}

	/**
	 * "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
	 */
	private static String decodeEntities(String text) {
		text = replace(text, "&lt;", "<");
		text = replace(text, "&gt;", ">");
		text = replace(text, "&nbsp;", " ");
		text = replace(text, "&auml;", "ä");
		text = replace(text, "&ouml;", "ö");
		text = replace(text, "&quot;", "\"");
		text = replace(text, "&lquot;", "'");
		text = replace(text, "&ldquo;", "\"");
		text = replace(text, "&rdquo;", "\"");
		text = replace(text, "&bdquo;", "„");
		text = replace(text, "&rquot;", "'");
		text = replace(text, "&rsquo;", "'");
		text = replace(text, "&lsquo;", "'");
		text = replace(text, "&sbquo;", "‚");
		text = replace(text, "&#xd;", "\r");
		text = replace(text, "&#xD;", " ");
		text = replace(text, "&#64;", "@");
		text = replace(text, "&#91;", "[");
		text = replace(text, "&#92;", "\\");
		text = replace(text, "&#93;", "]");
		text = replace(text, "&#94;", "^");
		text = replace(text, "&#95;", "_");
		text = replace(text, "&#96;", "'");
		text = replace(text, "&#160;", " ");
		text = replace(text, "&#163;", "£");
		text = replace(text, "&#165;", "¥");
		text = replace(text, "&#215;", "x");
		text = replace(text, "&#233;", "é");
		text = replace(text, "&#8206;", "");
		text = replace(text, "&#8211;", "-");
		text = replace(text, "&#8210;", "—");
		text = replace(text, "&#8212;", "—");
		text = replace(text, "&#8213;", "—");
		text = replace(text, "&#8214;", "‖");
		text = replace(text, "&#8215;", "‗");
		text = replace(text, "&#8216;", "'");
		text = replace(text, "&#8217;", "'");
		text = replace(text, "&#8220;", "\"");
		text = replace(text, "&#8221;", "\"");
		text = replace(text, "&#8230;", "...");
		text = replace(text, "&#8242;", "′");
		text = replace(text, "&#8243;", "″");
		text = replace(text, "&#34;", "\"");
		text = replace(text, "&#35;", "#");
		text = replace(text, "&#36;", "$");
		text = replace(text, "&#37;", "%");
		text = replace(text, "&#39;", "'");
		text = replace(text, "&#034;", "\"");
		text = replace(text, "&#035;", "#");
		text = replace(text, "&#036;", "$");
		text = replace(text, "&#037;", "%");
		text = replace(text, "&#039;", "'");
		text = replace(text, "&#145;", "'");
		text = replace(text, "&#176;", "°");
		text = replace(text, "&#180;", "'");
		text = replace(text, "&deg;", "°");
		text = replace(text, "&copy;", "©");
		text = replace(text, "&egrave;", "e");
		text = replace(text, "Ã¤", "ä");
		text = replace(text, "Ã¶", "ö");
		text = replace(text, "â??", "'");
		text = replace(text, "â‚¬", "€");
		text = replace(text, "\uffc3\uffa2\uffc2\uff82\uffc2\uffac", "");
		text = replace(text, "\u0091", "");
		text = replace(text, new StringBuffer().append((char) 226).append((char) 128).append((char) 153).toString(), "'");
		text = replace(text, new StringBuffer().append((char) 226).append((char) 128).append((char) 166).toString(), "...");
		text = replace(text, new StringBuffer().append((char) 226).append((char) 128).append((char) 156).toString(), "\"");
		text = replace(text, new StringBuffer().append((char) 226).append((char) 128).append((char) 157).toString(), "\"");
		text = replace(text, "&#38;", "&");
		text = replace(text, "&#038;", "&");
		text = replace(text, "&amp;", "&");

		return text;
	}

  /**
   * Checks only prefixes and suffixes: "example.com" is true but "example.com/x" is false, and any
   * string ending in "()" counts.
   */
  public static boolean isUrl(String url) {
		if (url.startsWith("http://") ||
				url.startsWith("https://") ||
				url.startsWith("www.") ||
				url.endsWith(".com") ||
				url.endsWith(".org") ||
				url.endsWith(".net") ||
				url.endsWith("()"))
			return true;
		return false;
	}

  static
  {
    entities = new Hashtable();
  }
}
