package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field. FIRE or a tap opens the page's TextBox with its text; Ok puts the typed
 * text in, Cancel empties the field, or keeps its text when keep is set.
 */
public class TextEditor extends Component {
	private boolean keep;

	public TextEditor(String text) {
		this.text = text != null ? text : "";
		focusable = true;
		font = Page.TEXTFIELD_FONT;
		height = font.getHeight() + 6;
	}

	public void setKeep(boolean keep) {
		this.keep = keep;
	}

	public boolean handleAction(int action, int keyCode) {
		if ((action != Canvas.FIRE && keyCode != Page.FIRE_KEY) || !(owner instanceof AppScreen)) {
			return false;
		}
		AppScreen screen = (AppScreen) owner;
		screen.showText(name, text, keep ? new TextInputSaveListener(screen, this)
				: new TextInputListener(screen, this));
		return true;
	}

	public boolean onPointerTap(int px, int py) {
		return handleAction(Canvas.FIRE, Page.FIRE_KEY);
	}

	/** A white box with the text (the name in grey while empty), framed in the focus colour when focused. */
	public void paint(Graphics g) {
		super.paint(g);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(x, y, width, height);
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
		g.setColor(focused ? (highlightColor != -1 ? highlightColor : selectedColor) : borderColor);
		g.drawRect(x, y, width - 1, height - 1);
		if (focused) {
			g.drawRect(x + 1, y + 1, width - 3, height - 3);
		}
		g.setColor(text.length() > 0 ? (textColor != -1 ? textColor : 0) : 0x909090);
		g.drawString(text.length() > 0 ? text : name, x + 4, y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
	}
}
