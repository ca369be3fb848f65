package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A container: it keeps its items, one of them focused, passes keys to the focused item and
 * pointer events to the item under the pointer, and moves the focus between focusable items
 * when the item does not take a direction key. paint does not draw the items (a Carousel places
 * and draws them itself; paintItems draws them where they stand). With rowHeight set (LinkItem,
 * Event) the items are stacked rows that scroll: stackItems, showFocused, scrollBy, paintRows.
 */
public class Widget extends Component {
	protected Vector items = new Vector();
	protected Component focusedChild;
	/** Height given to stacked rows that have none, and the pixels they are scrolled up by. */
	protected int rowHeight, scrollY;

	public Widget(String name) {
		super(name);
	}

	public void addComponent(Component c) {
		if (c == null || items.contains(c)) {
			return;
		}
		items.addElement(c);
		c.parent = this;
		if (owner != null) {
			c.setScreen(owner);
		}
		if (focused && focusedChild == null && c.isFocusable()) {
			focusChild(c);
		}
	}

	public boolean contains(Component c) {
		return items.contains(c);
	}

	public void removeAll() {
		items.removeAllElements();
		focusedChild = null;
		scrollY = 0;
		refresh();
	}

	public void focusChild(Component c) {
		if (focusedChild != null && focusedChild != c) {
			focusedChild.setFocused(false);
		}
		focusedChild = c;
		if (c != null) {
			c.setFocused(true);
		}
	}

	public Component getFocusedItem() {
		return focusedChild;
	}

	/** The item after c, or null. */
	public Component getNeighbor(Component c) {
		int i = items.indexOf(c) + 1;
		return i > 0 && i < items.size() ? (Component) items.elementAt(i) : null;
	}

	public int getInnerWidth() {
		return width - 2 * padding;
	}

	public void setScreen(Page page) {
		super.setScreen(page);
		for (int i = 0; i < items.size(); i++) {
			((Component) items.elementAt(i)).setScreen(page);
		}
	}

	/** Taking the focus focuses the remembered item, or the first focusable one. */
	public void setFocused(boolean focused) {
		super.setFocused(focused);
		if (focusedChild != null) {
			focusedChild.setFocused(focused);
		} else if (focused) {
			moveFocus(1);
		}
	}

	public boolean handleAction(int action, int keyCode) {
		if (focusedChild != null && focusedChild.handleAction(action, keyCode)) {
			return true;
		}
		if (action == Canvas.UP || action == Canvas.LEFT) {
			return moveFocus(-1);
		}
		if (action == Canvas.RIGHT || action == Canvas.DOWN) {
			return moveFocus(1);
		}
		return false;
	}

	public boolean keyReleased(int action, int keyCode) {
		return focusedChild != null && focusedChild.keyReleased(action, keyCode);
	}

	public boolean keyHeld(int action, int keyCode) {
		return focusedChild != null && focusedChild.keyHeld(action, keyCode);
	}

	/** Focuses the item under the pointer and passes the press on. */
	public boolean onPointerPressed(int px, int py) {
		if (!super.onPointerPressed(px, py)) {
			return false;
		}
		Component c = itemAt(px, py);
		if (c != null) {
			if (c.isFocusable()) {
				focusChild(c);
			}
			c.onPointerPressed(px, py);
		}
		return true;
	}

	public boolean pointerDragged(int px, int py) {
		Component c = itemAt(px, py);
		return c != null && c.pointerDragged(px, py);
	}

	public boolean pointerReleased(int px, int py) {
		Component c = itemAt(px, py);
		boolean taken = c != null && c.pointerReleased(px, py);
		return super.pointerReleased(px, py) || taken;
	}

	/** The top-most visible item containing the point, or null. */
	protected Component itemAt(int px, int py) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Component c = (Component) items.elementAt(i);
			if (c.isVisible() && px >= c.x && py >= c.y && px < c.x + c.width && py < c.y + c.height) {
				return c;
			}
		}
		return null;
	}

	/** Focuses the next (1) or previous (-1) focusable item; false when there is none. */
	protected boolean moveFocus(int step) {
		int i = focusedChild == null ? (step > 0 ? 0 : -1) : items.indexOf(focusedChild) + step;
		for (; i >= 0 && i < items.size(); i += step) {
			Component c = (Component) items.elementAt(i);
			if (c.isVisible() && c.isFocusable()) {
				focusChild(c);
				showFocused();
				refresh();
				return true;
			}
		}
		return false;
	}

	/** Scrolls the stacked rows (rowHeight > 0) so that the focused one is inside the bounds. */
	protected void showFocused() {
		Component c = focusedChild;
		if (rowHeight <= 0 || c == null) {
			return;
		}
		stackItems();
		if (c.y < y) {
			scrollY -= y - c.y;
		} else if (c.y + c.height > y + height) {
			scrollY += Math.min(c.y - y, c.y + c.height - y - height);
		}
		stackItems();
	}

	/** Stacks the items under each other at the inner width, scrolled by scrollY; returns their total height. */
	protected int stackItems() {
		int top = 0;
		for (int i = 0; i < items.size(); i++) {
			Component c = (Component) items.elementAt(i);
			if (c.width != getInnerWidth() || c.height <= 0) {
				c.setSize(getInnerWidth(), c.height > 0 ? c.height : rowHeight);
			}
			c.setPosition(x + padding, y + top - scrollY);
			top += c.height;
		}
		return top;
	}

	/** Scrolls the stacked rows by dy pixels, kept inside their total height. */
	protected void scrollBy(int dy) {
		scrollY = Math.max(0, Math.min(scrollY + dy, stackItems() - height));
		stackItems();
		refresh();
	}

	/** Draws the visible items where they stand. */
	public void paintItems(Graphics g) {
		for (int i = 0; i < items.size(); i++) {
			if (((Component) items.elementAt(i)).isVisible()) {
				((Component) items.elementAt(i)).paint(g);
			}
		}
	}

	/** Draws the stacked rows that lie inside the bounds, the focused one on a highlight bar. */
	protected void paintRows(Graphics g) {
		stackItems();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.setClip(x, y, width, height);
		g.setColor(normalColor);
		g.fillRect(x, y, width, height);
		for (int i = 0; i < items.size(); i++) {
			Component c = (Component) items.elementAt(i);
			// rows set their own clip, so only those wholly inside are drawn
			if (c.isVisible() && c.y >= y && (c.y + c.height <= y + height || c.height > height)) {
				if (c == focusedChild && focused) {
					g.setColor(selectedColor);
					g.fillRect(c.x, c.y, c.width, c.height);
				}
				c.paint(g);
				g.setClip(x, y, width, height);
			}
		}
		g.setColor(borderColor);
		g.drawRect(x, y, width - 1, height - 1);
		g.setClip(cx, cy, cw, ch);
	}
}
