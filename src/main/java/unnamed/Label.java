package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text with an optional image: a filled (rounded) background when opaque, a border, the image on
 * the left (or in the middle when centred) and the text, wrapped to the width when multiline,
 * with an optional shadow. The alignment takes Graphics anchor bits: HCENTER (1), VCENTER (2),
 * RIGHT (8); the centred flag centres both ways.
 */
public class Label extends Component {
	protected boolean multiline, opaque;
	protected int backgroundColor = -1, shadowColor = -1, arcSize = 8;

	public Label(String text, boolean multiline) {
		this(text, multiline, false);
	}

	public Label(String text, boolean multiline, boolean centered) {
		this.text = text != null ? text : "";
		this.multiline = multiline;
		this.centered = centered;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public void setBackgroundColor(int rgb) {
		backgroundColor = rgb;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public void setBorder(boolean border) {
		bordered = border;
	}

	public void setRounded(boolean rounded) {
		roundedCorners = rounded;
	}

	public void setArcSize(int arcSize) {
		this.arcSize = arcSize;
	}

	public void setBold(boolean bold) {
		setStyle(Font.STYLE_BOLD, bold);
	}

	public void setItalic(boolean italic) {
		setStyle(Font.STYLE_ITALIC, italic);
	}

	private void setStyle(int bit, boolean on) {
		font = Font.getFont(font.getFace(), on ? font.getStyle() | bit : font.getStyle() & ~bit, font.getSize());
	}

	public void setTextColor(int rgb) {
		textColor = rgb;
		updateState();
	}

	public void setBorderColor(int rgb) {
		borderColor = rgb;
	}

	public void setHighlightColor(int rgb) {
		highlightColor = rgb;
	}

	public void setShadowColor(int rgb) {
		shadowColor = rgb;
	}

	/** Takes the width offered (a single line only what its text needs) and the height of the text, at least h. */
	public void layoutChanged(int w, int h) {
		int newWidth = multiline ? w : Math.min(w, font.stringWidth(text) + iconWidth() + 6);
		setSize(newWidth, Math.max(h, wrap(text, newWidth - iconWidth() - 4).length * font.getHeight() + 4));
	}

	protected int iconWidth() {
		return icon != null && !centered ? icon.getWidth() + 4 : 0;
	}

	/** s split at line breaks and wrapped at spaces to w pixels (one line when not multiline). */
	protected String[] wrap(String s, int w) {
		if (!multiline) {
			return new String[] { s };
		}
		return StringUtils.wrapLines(StringUtils.wrapLines(new String[] { s }, "\n", w, font), " ", w, font);
	}

	/** The text wrapped to the width. */
	protected String[] getLines() {
		return wrap(text, width - iconWidth() - 4);
	}

	public void paint(Graphics g) {
		super.paint(g);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(x, y, width + 1, height + 1);
		if (opaque && backgroundColor != -1) {
			g.setColor(backgroundColor);
			if (roundedCorners) {
				g.fillRoundRect(x, y, width, height, arcSize, arcSize);
			} else {
				g.fillRect(x, y, width, height);
			}
		}
		if (bordered || focused) {
			paintBorder(g);
		}
		if (icon != null) {
			g.drawImage(icon, centered ? x + width / 2 : x + 2, y + height / 2,
					(centered ? Graphics.HCENTER : Graphics.LEFT) | Graphics.VCENTER);
		}
		paintText(g, x + 2 + iconWidth(), x + width - 2);
		g.setClip(cx, cy, cw, ch);
	}

	/** Draws the lines between left and right, aligned as set. */
	protected void paintText(Graphics g, int left, int right) {
		String[] l = getLines();
		int fh = font.getHeight();
		int top = centered || (alignment & Graphics.VCENTER) != 0 ? y + (height - l.length * fh) / 2 : y + 2;
		for (int i = 0; i < l.length; i++) {
			drawLine(g, l[i], left, right, top + i * fh);
		}
	}

	/** One line at ty, with its shadow, in the text colour (the highlight colour when focused). */
	protected void drawLine(Graphics g, String s, int left, int right, int ty) {
		int anchor = Graphics.TOP | Graphics.LEFT;
		int tx = left;
		if (centered || (alignment & Graphics.HCENTER) != 0) {
			anchor = Graphics.TOP | Graphics.HCENTER;
			tx = (left + right) / 2;
		} else if ((alignment & Graphics.RIGHT) != 0) {
			anchor = Graphics.TOP | Graphics.RIGHT;
			tx = right;
		}
		g.setFont(font);
		if (shadowColor != -1) {
			g.setColor(shadowColor);
			g.drawString(s, tx + 1, ty + 1, anchor);
		}
		g.setColor(focused && highlightColor != -1 ? highlightColor : textColor != -1 ? textColor : color);
		g.drawString(s, tx, ty, anchor);
	}
}
