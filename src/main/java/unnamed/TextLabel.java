package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A multi-line label that scrolls when its text is taller than it is: the player of a
 * TimedBarItem, which draws the scroll bar for it, or a scroll target of its own (UP/DOWN, with
 * its own thumb). With a PageData set it shows that page instead of its text: the header image,
 * then each line wrapped to the width with the image stored for that line index under it.
 * FIRE or a tap with a url fires Logger(this, 1, url).
 */
public class TextLabel extends Label {
	private int scrollOffset;
	private boolean scrollbarVisible = true;
	private TimedBarItem container;
	PageData pageData;
	private String caption = "";

	public TextLabel() {
		super("", true);
		focusable = true;
	}

	public void setText(String text) {
		scrollOffset = 0;
		super.setText(text);
	}

	public void setCaption(String caption) {
		this.caption = caption != null ? caption : "";
		refresh();
	}

	public void setFontStyle(int style) {
		font = Font.getFont(font.getFace(), style & (Font.STYLE_BOLD | Font.STYLE_ITALIC | Font.STYLE_UNDERLINED), font.getSize());
	}

	public void setPageData(PageData pageData) {
		this.pageData = pageData;
		scrollOffset = 0;
		refresh();
	}

	/** PageLoader is done: the lines are final and the images are in. */
	public void onPageLoaded(Page page) {
		refresh();
	}

	public void setContainer(TimedBarItem container) {
		this.container = container;
	}

	public void setScrollbarVisible(boolean visible) {
		scrollbarVisible = visible;
	}

	/** A given height is kept (the text scrolls in it); 0 takes the height of the text. */
	public void layoutChanged(int w, int h) {
		setSize(w, height);
		setSize(w, h > 0 ? h : getTotalLength());
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public int getVisibleLength() {
		return height;
	}

	public int getTotalLength() {
		return paintContent(null, 0);
	}

	/** Length of a thumb on a bar as tall as this label. */
	public int getTrackLength() {
		int total = getTotalLength();
		return total <= height ? height : height * height / total;
	}

	public boolean isFullyVisible() {
		return getTotalLength() <= height;
	}

	public boolean canScrollUp() {
		return scrollOffset > 0;
	}

	public boolean canScrollDown() {
		return scrollOffset + height < getTotalLength();
	}

	public void scrollUp() {
		scrollOffset = Math.max(0, scrollOffset - font.getHeight());
		refresh();
	}

	public void scrollDown() {
		scrollOffset = Math.max(0, Math.min(scrollOffset + font.getHeight(), getTotalLength() - height));
		refresh();
	}

	/** FIRE opens the url; inside a TimedBarItem the container scrolls, alone UP/DOWN scroll here. */
	public boolean handleAction(int action, int keyCode) {
		if ((action == Canvas.FIRE || keyCode == Page.FIRE_KEY) && url.length() > 0) {
			return fireEvent(new Logger(this, 1, url));
		}
		if (container == null && action == Canvas.UP && canScrollUp()) {
			scrollUp();
			return true;
		}
		if (container == null && action == Canvas.DOWN && canScrollDown()) {
			scrollDown();
			return true;
		}
		return false;
	}

	public boolean onPointerTap(int px, int py) {
		return handleAction(Canvas.FIRE, Page.FIRE_KEY);
	}

	/** The whole text fits: a plain label; otherwise the lines from the top, moved up by the scroll. */
	protected void paintText(Graphics g, int left, int right) {
		if (pageData == null && caption.length() == 0 && isFullyVisible()) {
			super.paintText(g, left, right);
			return;
		}
		g.clipRect(x, y, width, height);
		paintContent(g, y - scrollOffset);
		int total = getTotalLength();
		if (scrollbarVisible && total > height) {
			g.setColor(0xA0A0A0);
			g.fillRect(x + width - 4, y + scrollOffset * height / total, 3, getTrackLength());
		}
	}

	/** Walks the content from top (drawing it when g is set) and returns its height. */
	private int paintContent(Graphics g, int top) {
		int h = 0;
		int fh = font.getHeight();
		int left = x + 2 + iconWidth(), right = x + width - 2;
		if (pageData == null) {
			String[] l = getLines();
			for (int i = 0; i < l.length; i++, h += fh) {
				if (g != null) {
					drawLine(g, l[i], left, right, top + h);
				}
			}
		} else {
			Image image = PageData.getHeaderImage(pageData);
			h += drawImage(g, image, top + h);
			String[] src = PageData.getLines(pageData);
			Hashtable images = PageData.getImages(pageData);
			for (int i = 0; i < src.length; i++) {
				String[] l = wrap(src[i], right - left);
				for (int j = 0; j < l.length; j++, h += fh) {
					if (g != null) {
						drawLine(g, l[j], left, right, top + h);
					}
				}
				h += drawImage(g, (Image) images.get(new Integer(i)), top + h);
			}
		}
		if (caption.length() > 0) {
			if (g != null) {
				g.setColor(accentColor != -1 ? accentColor : 0x808080);
				g.drawString(caption, left, top + h, Graphics.TOP | Graphics.LEFT);
			}
			h += fh;
		}
		return h;
	}

	private int drawImage(Graphics g, Image image, int ty) {
		if (image == null) {
			return 0;
		}
		if (g != null) {
			g.drawImage(image, x + width / 2, ty, Graphics.TOP | Graphics.HCENTER);
		}
		return image.getHeight() + 2;
	}
}
