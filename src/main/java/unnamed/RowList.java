package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A scrolling list of rows, the common part of LinkItem and Event. UP and DOWN move between the
 * rows and return false at the ends; FIRE or a tap on a row fires Logger(row, 0, this list): code
 * 0 = a row was chosen, payload = the row (its parent is the list).
 */
abstract class RowList extends Widget {
	/** Columns of the rows (ListItem and MultiColumnRow read it); nothing changes it from 1. */
	int columns = 1;

	RowList(String name) {
		super(name);
		focusable = true;
	}

	public int getCount() {
		return items.size();
	}

	public void addComponent(Component row) {
		row.setFocusable(true);
		super.addComponent(row);
	}

	public boolean handleAction(int action, int keyCode) {
		if (action == Canvas.FIRE || keyCode == Page.FIRE_KEY) {
			return focusedChild != null && fireEvent(new Logger(focusedChild, 0, this));
		}
		return (action == Canvas.UP || action == Canvas.DOWN) && moveFocus(action == Canvas.DOWN ? 1 : -1);
	}

	public boolean onPointerTap(int px, int py) {
		return handleAction(Canvas.FIRE, Page.FIRE_KEY);
	}

	public boolean pointerDragged(int px, int py) {
		dragging = true;
		scrollBy(lastY - py);
		lastY = py;
		return true;
	}

	public void paint(Graphics g) {
		super.paint(g);
		paintRows(g);
	}
}
