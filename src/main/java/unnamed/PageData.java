package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A detail page's rich text as PageLoader fills it in the background: the lines (edited in place
 * as their URLs are taken out), the header image, and the inline images by line index
 * (Integer -> Image). The listener, a TextLabel, shows it and is told when loading is done. The
 * statics are the accessors PageLoader calls; setNextToken writes the same field as setToken.
 */
public class PageData {
	private final Page page;
	private final TextLabel listener;
	private final String[] lines;
	private final Hashtable images = new Hashtable();
	private String header, url, text = "", token = "";
	private Image headerImage;
	private int index = -1;
	/** Images wider than this are scaled down to it. */
	int maxWidth;

	public PageData(Page page, TextLabel listener, String[] lines, String header, String url, int maxWidth) {
		this.page = page;
		this.listener = listener;
		this.lines = lines != null ? lines : new String[0];
		this.header = header != null ? header : "";
		this.url = url != null ? url : "";
		this.maxWidth = maxWidth;
	}

	public Page getPage() {
		return page;
	}

	/** Repaints the page now that it is loaded. */
	public void finishLoading() {
		if (page != null) {
			page.repaint();
		}
	}

	static String getHeader(PageData d) {
		return d.header;
	}

	static void setHeader(PageData d, String header) {
		d.header = header != null ? header : "";
	}

	static Image getHeaderImage(PageData d) {
		return d.headerImage;
	}

	static void setHeaderImage(PageData d, Image image) {
		d.headerImage = image;
	}

	static String[] getLines(PageData d) {
		return d.lines;
	}

	static String getUrl(PageData d) {
		return d.url;
	}

	static void setUrl(PageData d, String url) {
		d.url = url != null ? url : "";
	}

	static String getText(PageData d) {
		return d.text;
	}

	static void setText(PageData d, String text) {
		d.text = text != null ? text : "";
	}

	static String getToken(PageData d) {
		return d.token;
	}

	static void setToken(PageData d, String token) {
		d.token = token != null ? token : "";
	}

	static void setNextToken(PageData d, String token) {
		setToken(d, token);
	}

	static Hashtable getImages(PageData d) {
		return d.images;
	}

	static int getIndex(PageData d) {
		return d.index;
	}

	static void setIndex(PageData d, int index) {
		d.index = index;
	}

	static TextLabel getListener(PageData d) {
		return d.listener;
	}
}
