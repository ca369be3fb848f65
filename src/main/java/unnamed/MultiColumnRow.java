/*
 * Draws one row of items, which may be strings or images, inside a component's box. Items either
 * stack one per line or spread over equal-width columns, and the row can also show an icon and an
 * attached indicator component. rewrap(true) stores each item's wrapped lines in rows, and paint
 * reads rows only when wrapText is set. Otherwise paint draws each item's toString directly and
 * picks the font, color and position from the item's index. When wrapText is off and item 0 is
 * text, paint reads the style's title font, so setStyle must be called before that paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MultiColumnRow extends Component {
	private Object[] items;
  private Vector rows;
  private boolean pending;
  /**
   * When true, the indicator is painted only while the row is focused; when false, it is painted
   * on every paint.
   */
  private boolean reversed;
  private Component indicator;
  /**
   * Column count taken from the style; with 1 the items stack vertically, and with more each item
   * gets width / columns pixels.
   */
  private int columns;
  /**
   * Extra left shift applied to text; setImage sets it to the image width, setOffset sets it
   * directly, and paint also uses it to place the icon.
   */
  private int offset;
  private LinkItem style;

  public MultiColumnRow(Object[] items) {
		this.items = items;
		rows = new Vector();
		bordered = selectable = wrapText = pending = false;
		this.indicator = null;
		this.columns = 1;
		this.offset = 0;
	}

	public final Object getItem(int index) {
		return items[index];
	}

  public final void attach(Component component, boolean reversed) {
    this.indicator = component;
    this.reversed = reversed;
    refresh();
  }

	/**
	 * Rows are rebuilt only when force is true, each item wrapped on spaces into its own String[].
	 * Wrap width = width − 10, minus the icon width, minus item 2's text width + 2 for item 0 when
	 * rightAligned with more than two items, minus the time sample width + padding in layoutMode
	 * 3. Example: width 200, 20-px icon, no other cases: 170.
	 */
	public final void rewrap(boolean force) {
    super.rewrap(force);

    if (force) {
      rows = new Vector();

      for (int i = 0; i < items.length; i++) {
        rows.addElement(StringUtils.wrapLines(new String[] { items[i].toString() }, " ",
         width - 10 - (icon != null ? icon.getWidth() : 0) -
         (rightAligned && i == 0 && items.length > 2 ? font.stringWidth(items[2].toString()) + 2 : 0) -
         (layoutMode == 3 ? font.stringWidth("88:88 P") + padding : 0),
        font));
      }
    }
  }

	public final void setStyle(LinkItem item) {
		style = item;
		columns = style.getColumnCount();
	}

	public final void setImage(Image image) {
    super.setImage(image);
		// A null image keeps the previous offset instead of resetting it.
		offset = image == null ? offset : image.getWidth();
		// Rewraps only in wrap mode; passing wrapText means passing true, so rows are rebuilt.
		if (wrapText) rewrap(wrapText);
    refresh();
	}

	public final void setOffset(int offset) {
	  this.offset = offset;
	}

	public final void paint(Graphics g) {
		super.paint(g);
		int left = x, top = y;
		g.setClip(left - 1, top - 1, width + 1, height + 1);

		if (highlightColor != -1 && focused) {
			g.setColor(highlightColor);
		} else if (textColor != -1) {
			g.setColor(textColor);
		}

		g.setFont(font);
		// Width of a sample time string, reserved as a leading column in layoutMode 3.
		int timeWidth = font.stringWidth("88:88 P");
		int columnX = left;
		// In wrap mode itemY moves down by each item's line count; the unwrapped path never
		// advances it.
		int itemY = (top + padding + 1);

		for (int i = 0; i < items.length; i++) {
			Object item = items[i];
			if (item instanceof Image) {
        Image image = (Image) item;
        g.drawImage(image, left + 5, itemY, Graphics.LEFT | Graphics.TOP);
      } else {
        if (!wrapText) {
  				if (i == 0) g.setFont(style.getTitleFont());
  				else g.setFont(font);
  				if (i == 1) g.setColor(accentColor != -1 ? accentColor : 0x808080);
  				if (i == 2) {
  					// The indicator is shown when not reversed, or when reversed and focused. It
  					// is sized to a quarter of the width + 4 and placed at the right edge if the
  					// row spans the parent's inner width, otherwise at three quarters. Item 2's
  					// text is then drawn in white over it.
  					if (indicator != null && (reversed && focused || !reversed)) {
  						indicator.setSize((width / 4) + 4, height - 3);
  						indicator.setPosition(parent != null && width == parent.getInnerWidth() ? left + width -
            indicator.getWidth() - 1 : left + (width / 4 * 3), top + 2);
  						indicator.paint(g);
              g.setColor(0xFFFFFF);
  					} else {
  						g.setColor(accentColor != -1 ? accentColor : 0xCFCFCF);
            }
  				}
  				if (i == 3) {
            g.setColor(0xFFFFFF);
  				}

          if (items.length > 1 && icon != null && alignment == 1)
            g.setClip(left - 1, top - 1, width - icon.getWidth() - 4, height + 1);
          if (items.length > 2 && i <= 0 && alignment != 9 && rightAligned)
            g.setClip(left - 1, top - 1, width - font.stringWidth(items[2].toString()) - 5, height + 1);

          // Example, 2 columns, width 200, left 10, offset 0, no icon, not rightAligned: item 0
          // gets x = 10 + 5 = 15, item 1 gets x = 10 + 100 = 110, with no 5-px inset.
          int x = (layoutMode == 3 && i >= 2 ?
           columnX + padding + 2 :
           (rightAligned && i >= 2 ?
           columnX + width - font.stringWidth(item.toString()) - 5 :
           (layoutMode == 3 ? timeWidth + padding : 0) + (columns > 1 ?
          (rightAligned && columns == 2 && i == 1 ? left + width - font.stringWidth(item.toString()) - 4 : left + (width / columns) * i) :
          columnX) + offset +
          ((icon != null && alignment == 1) || columns > 1 && i > 0 ? 0 : 5)));
          // In a single column, item i sits at itemY + fontHeight·i + 2; e.g. top 0, padding 2,
          // font height 12 puts item 1 at 3 + 12 + 2 = 17.
          int y = (centered ? top + (height / 2) - font.getHeight() / 2 :
           (layoutMode == 3 && i >= 2 ?
           top + padding + 1 :
           (rightAligned && i >= 2 ?
           itemY + (font.getHeight() * (i - 2)) + 2 :
           (columns > 1 ? itemY + 0 : (itemY + (font.getHeight() * i) + (2)))))
         );

         g.drawString(item.toString(), x, y, Graphics.LEFT | Graphics.TOP);
         // Restores the full clip narrowed by the icon or right-aligned cases above.
         g.setClip(left - 1, top - 1, width + 1, height + 1);

  			} else {
  				if (i == 1) g.setColor(accentColor != -1 ? accentColor : 0x808080);
          // rows stays empty until rewrap(true) runs, so in wrap mode nothing is drawn before
          // then.
          if (rows.size() > i) {
            for (int l = 0; l < ((String[]) rows.elementAt(i)).length; l++) {
    					g.drawString(((String[]) rows.elementAt(i))[l],
              layoutMode == 3 && i >= 2 ?
              columnX + padding + 2 :
              rightAligned && i >= 2 ?
              columnX + width - font.stringWidth(((String[]) rows.elementAt(i))[l]) - 5 :
              (layoutMode == 3 ? timeWidth + padding : 0) + offset +
              1 + (((columns > 1 ?
            (columnX + (width / columns) * l) : columnX) + 5)),
              layoutMode == 3 && i >= 2 ?
              top + padding + 1 :
              rightAligned && i >= 2 ? top  +
              (font.getHeight() * l + 1) :
              (columns > 1 ? itemY :
              (itemY + (font.getHeight() * l))),
              Graphics.LEFT | Graphics.TOP);
            }
            itemY += (font.getHeight() * ((String[]) rows.elementAt(i)).length);
          }
  			}
      }

			// columnX advances per item even when it is an image.
			if (columns > 1) {
				columnX += width / columns;
			}

      if (bordered) {
        g.setColor(accentColor);

        if (roundedCorners) {
          g.drawRoundRect(left, top, width - 1, height - 1, 5, 5);
        } else {
          g.drawRect(left, top, width - 1, height - 1);
        }
      }
		}

    if (icon != null) {
      // alignment 1 pins the icon to the right edge. With offset 0 it sits at left + 3, unless
      // wider than half the width, when it is centered on width / 2. Otherwise it is centered in
      // the offset span, clamped to left + 3. Example: offset 40, 16-px icon gives left + 12.
      g.drawImage(icon, alignment == 1 ?
      left + width - icon.getWidth() - 3 :
      (offset == 0 ?
      (icon.getWidth() > width / 2 ?
      (width / 2) - icon.getWidth() / 2 :
      left + 3) :
      ((offset / 2) - (icon.getWidth() / 2) <= 0 ?
      left + 3 : left +
      ((offset / 2) - (icon.getWidth() / 2)))),
      centered ? top + height / 2 - icon.getHeight() / 2 :
      top + (height - icon.getHeight()) / 2 + 1,
      Graphics.LEFT | Graphics.TOP);
    }
  }
}
