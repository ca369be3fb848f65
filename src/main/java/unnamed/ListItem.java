/*
 * Draws a list row made of items, each either an Image or an object drawn through toString, with
 * an optional icon. Inherited flags choose the layout: wrapText, rightAligned, centered, alignment
 * and columns. Without wrapText, each item is drawn on one line with a color chosen by its index.
 * With wrapText, rewrap(true) first stores wrapped lines per item, and paint draws those. The clip
 * is narrowed to keep text off the icon or the right-aligned third item, then restored after each
 * item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListItem extends Component {
	/**
	 * paint treats index 0 as the main text, 1 as grey, 2 as lighter and right-hugging when
	 * rightAligned, and 3 as white.
	 */
	private Object[] items;
	/**
	 * Holds one String[] per item, filled only by rewrap(true).
	 */
	private Vector wrappedLines;
	/**
	 * Horizontal space reserved before the text, set by setImage or setIconWidth.
	 */
	private int iconWidth;
	private int columns;

	public ListItem(Object[] items) {
		this.items = items;
		this.wrappedLines = new Vector();
		bordered = false;
		decorated = false;
		wrapText = false;
		columns = 1;
		iconWidth = 0;
	}

	/**
	 * itemId must be within 0 to items.length - 1, or the array access throws.
	 */
	public final Object getItem(int itemId) {
		return items[itemId];
	}

	@Override
	public final void rewrap(boolean force) {
		super.rewrap(force);
		if (force) {
			wrappedLines = new Vector();
			for (int i = 0; i < items.length; i++) {
				// Wrap width is width - 10 - icon width, minus item 2's width + 2 for item 0 when
				// rightAligned with three or more items. With width 200, icon 20 and item 2 at 30,
				// item 0 gets 138 and the others get 170.
				wrappedLines.addElement(StringUtils.wrapLines(
						new String[] { items[i].toString() },
						" ", width - 10
								- (icon != null ? icon.getWidth() : 0)
								- (rightAligned && i == 0 && items.length > 2 ? font
										.stringWidth(items[2].toString()) + 2
										: 0), font));
			}
		}
	}

	public final void setColumns(Event theEvent) {
		// The column count changes x positions and the vertical step in paint.
		columns = theEvent.getColumns();
	}

	public final void setImage(Image img) {
		super.setImage(img);
		// A null image leaves iconWidth unchanged.
		iconWidth = img == null ? iconWidth : img.getWidth();
		if (wrapText) {
			rewrap(wrapText);
		}
		refresh();
	}

	public final void setIconWidth(int iconWidth) {
		this.iconWidth = iconWidth;
	}

	public final void paint(Graphics g) {
		super.paint(g);
		// The clip extends one pixel past the bounds so the border edges are kept.
		g.setClip(x - 1, y - 1, width + 1, height + 1);
		if (highlightColor != -1 && focused) {
			g.setColor(highlightColor);
		} else if (textColor != -1) {
			g.setColor(textColor);
		}
		int centerX = x;
		int textY = y + 3;
		for (int i = 0; i < items.length; i++) {
			Object item;
			if ((item = items[i]) instanceof Image) {
				Image image = (Image) item;
				g.drawImage(image, x + 5, textY, Graphics.LEFT | Graphics.TOP);
			} else if (!wrapText) {
				if (i == 1)
					g.setColor(textColor != -1 ? textColor : 0x808080);
				if (i == 2) {
					g.setColor(textColor != -1 ? textColor : 0xcfcfcf);
					// The font switch stays on the component, so later items, measurements and
					// paints use Page.defaultFont.
					font = Page.defaultFont;
				}
				if (i == 3)
					g.setColor(0xffffff);
				// An icon on the right (alignment 1) narrows the clip so text stops before it;
				// with rightAligned, item 0 is clipped before item 2's text.
				if (items.length > 1 && icon != null && alignment == 1) {
					g.setClip(x - 1, y - 1, width - icon.getWidth() - 4,
							height + 1);
				}
				if (items.length > 2 && i <= 0 && alignment != 9 && rightAligned) {
					g.setClip(x - 1, y - 1, width - font.stringWidth(items[2].toString()) - 5,
					                       height + 1);
				}
				// Centered mode skips item 1. When rightAligned, items 2 and up hug the right
				// edge, and centered text sits on the middle. Otherwise x is the column start
				// (plus width / columns × i when columns > 1), plus iconWidth, plus 5. It is minus
				// 5 instead when an icon sits right or this is a later column. Without columns,
				// item i's y is textY + font height × i + 2; right-aligned items count rows from
				// item 2.
				if (!centered || i != 1) {
					g.drawString(item.toString(), i >= 2 && rightAligned ? centerX
							+ width - font.stringWidth(item.toString()) - 5
							: centered ? centerX + width / 2
									- font.stringWidth(item.toString()) / 2 - 1
									: (columns > 1 ? centerX + width / columns
											* i : centerX)
											+ iconWidth + (icon != null
											&& alignment == 1 || columns > 1
											&& i > 0 ? (icon != null ? -5 : 0) : 5),
					i >= 2 && rightAligned ? (textY + font.getHeight() * (i - 2)) + 2 : columns > 1 ? textY : (textY + font
							.getHeight() * i) + 2, Graphics.LEFT | Graphics.TOP);
				}
				g.setClip(x - 1, y - 1, width + 1, height + 1);
			} else {
				if (i == 1)
					g.setColor(accentColor != -1 ? accentColor : 0x808080);
				// Only items that rewrap has wrapped are drawn. Line j goes one font height lower,
				// or into column j when columns > 1, and textY then moves past all of the item's
				// lines.
				if (wrappedLines.size() > i) {
					for (int j = 0; j < ((String[]) wrappedLines.elementAt(i)).length; j++) {
						g.drawString(((String[]) wrappedLines.elementAt(i))[j],
								rightAligned ? centerX + width
										- font.stringWidth(((String[]) wrappedLines.elementAt(i))[j]) - 5
										: centered ? centerX + width / 2
												- font.stringWidth(((String[]) wrappedLines.elementAt(i))[j]) / 2 - 5
												: (icon != null && alignment == 0 ? icon
														.getWidth() + 3 : 0)
														+ ((columns > 1 ? centerX + width / columns
																* j : centerX) + 5),
						rightAligned ? (textY + font.getHeight() * j) + 1 : columns > 1 ? textY : textY
								+ font.getHeight() * j, Graphics.LEFT | Graphics.TOP);
					}
					textY += font.getHeight()
							* ((String[]) wrappedLines.elementAt(i)).length;
				}
			}
			if (columns > 1) {
				// With several columns, each item moves textY down by height / columns. When
				// centered with an icon, item 0 also adds a quarter of the height plus half the
				// icon height plus 2.
				textY += (icon != null && centered && i == 0 ? this.height / 4
						+ icon.getHeight() / 2 + 2
						: 0)
						+ this.height / columns;
			}
			// The border is drawn once per item in accentColor, rounded with a 5-pixel arc when
			// roundedCorners is set.
			if (bordered) {
				g.setColor(accentColor);
				if (roundedCorners) {
					g.drawRoundRect(x, y, width - 1, height - 1, 5, 5);
				} else {
					g.drawRect(x, y, width - 1, height - 1);
				}
			}
		}
		if (icon != null) {
			// Centres the icon when centered, or places it 3 pixels from the right edge when
			// alignment is 1. If iconWidth is 0, x is width / 2 - icon / 2 for icons wider than
			// half the row, else x + 3. Otherwise the icon is centred within iconWidth: iconWidth
			// 40 with a 16-pixel icon gives x + 12.
			g.drawImage(icon,
					centered ? x + width / 2 - icon.getWidth() / 2
							: alignment == 1 ? x + width - icon.getWidth() - 3
									: iconWidth == 0 ? (icon.getWidth() > width / 2 ? width / 2
											- icon.getWidth() / 2
											: x + 3)
											: (iconWidth / 2 - icon
													.getWidth() / 2 <= 0 ? x + 3
													: x
															+ (iconWidth / 2 - icon
																	.getWidth() / 2)),
					y + (height - icon.getHeight()) / 2 + 1,
					Graphics.LEFT | Graphics.TOP);
		}
		// paintBorder runs after every paint, whatever the bordered flag says.
		paintBorder(g);
	}
}
