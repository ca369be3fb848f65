package unnamed;

import javax.microedition.lcdui.Font;

/** A scrolling list of link rows (MultiColumnRow, column 0 in the title font). */
public class LinkItem extends RowList {
	public LinkItem(String name) {
		super(name);
		rowHeight = getTitleFont().getHeight() + 2 * font.getHeight() + 6;
	}

	public int getColumnCount() {
		return columns;
	}

	public Font getTitleFont() {
		return Page.BOLD_FONT;
	}
}
