package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every widget: bounds, text, image, colours, flags, the owner page and the action
 * handler. Key hooks take (gameAction, keyCode); pointer hooks take (x, y). A colour of -1 means
 * unset. The page paints each visible component and sends it the keys while it is focused.
 */
public class Component {
	protected int x, y, width, height;
	protected String name = "", text = "", url = "", source = "";
	protected Image icon;
	protected Font font = Page.defaultFont;

	protected int color = 0xFFFFFF;
	protected int textColor = -1, accentColor = -1, highlightColor = -1, customColor = -1;
	protected int borderColor = 0x808080, normalColor = 0x404040, selectedColor = 0x3060A0;
	protected int selectedTextColor = 0xFFFFFF, defaultColor = 0xFFFFFF;
	protected boolean useCustomColor;

	protected boolean centered, leftAligned, rightAligned, wrapText;
	protected boolean bordered, decorated, roundedCorners;
	protected int alignment, margin, padding, layoutMode, iconPosition, offsetX, leftX, textYOffset;
	/** Read by Carousel: 10 clips it to its bounds, 8 draws its captions, -1 stops LEFT/RIGHT; Account sets 8. */
	protected int state;

	protected boolean visible = true, enabled = true, focusable, focused, selectable, selected;
	protected boolean dragging;
	protected int lastX, lastY;

	protected Page owner;
	protected Widget parent;
	protected ActionHandler handler;

	public Component() {
	}

	public Component(String name) {
		setName(name);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getPreferredHeight() {
		return height;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name != null ? name : "";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
		refresh();
	}

	/** A value chosen for this component (list choice, template); repaints when notify is set. */
	public void setValue(String value, boolean notify) {
		this.text = value != null ? value : "";
		if (notify) {
			refresh();
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url != null ? url : "";
	}

	/** The feed URL the page template gives a data widget. */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source != null ? source : "";
	}

	public Image getImage() {
		return icon;
	}

	public void setImage(Image image) {
		icon = image;
		refresh();
	}

	public void setContent(Image image, boolean visible) {
		icon = image;
		this.visible = visible;
		refresh();
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		if (font != null) {
			this.font = font;
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isFocusable() {
		return focusable && enabled;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
		updateState();
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		rewrap(wrapText);
	}

	public void setWidth(int width) {
		setSize(width, height);
	}

	public void setHeight(int height) {
		setSize(width, height);
	}

	/** Lays the component out for the space given; here it just takes that size. */
	public void layoutChanged(int width, int height) {
		setSize(width, height);
	}

	/** Wraps the text again for the current width; rows that wrap override it. */
	public void rewrap(boolean force) {
	}

	public void setScreen(Page page) {
		owner = page;
	}

	public void setActionHandler(ActionHandler handler) {
		this.handler = handler;
	}

	/** Passes the event to the handler, or to the owner page when that handles actions. */
	public boolean fireEvent(Logger event) {
		ActionHandler h = handler != null ? handler : owner instanceof ActionHandler ? (ActionHandler) owner : null;
		return h != null && h.handle(event);
	}

	/** Asks the owner page for a redraw. */
	public void refresh() {
		if (owner != null) {
			owner.repaint();
		}
	}

	/** Sets the text colour for the focus state and redraws. */
	public void updateState() {
		color = focused && highlightColor != -1 ? highlightColor : textColor != -1 ? textColor : defaultColor;
		refresh();
	}

	public boolean handleAction(int action, int keyCode) {
		return false;
	}

	public boolean keyReleased(int action, int keyCode) {
		return false;
	}

	public boolean keyHeld(int action, int keyCode) {
		return false;
	}

	/** A command from a tap or a container; handled as the key it names. */
	public boolean onCommand(int action, int keyCode) {
		return handleAction(action, keyCode);
	}

	/** True when the point is inside; records it as the start of a drag or tap. */
	public boolean onPointerPressed(int px, int py) {
		dragging = false;
		lastX = px;
		lastY = py;
		return visible && px >= x && py >= y && px < x + width && py < y + height;
	}

	public boolean pointerDragged(int px, int py) {
		dragging = true;
		return false;
	}

	/** A release without a drag is a tap. */
	public boolean pointerReleased(int px, int py) {
		boolean tapped = !dragging && onPointerTap(px, py);
		dragging = false;
		return tapped;
	}

	public boolean onPointerTap(int px, int py) {
		return false;
	}

	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(color);
	}

	/** Draws s at (tx, ty), centred in the width and/or height of this component when asked. */
	public void drawText(Graphics g, int rgb, String s, int tx, int ty, boolean hCenter, boolean vCenter) {
		g.setFont(font);
		g.setColor(rgb);
		g.drawString(s, hCenter ? tx + (width - font.stringWidth(s)) / 2 : tx,
				vCenter ? ty + (height - font.getHeight()) / 2 : ty, Graphics.LEFT | Graphics.TOP);
	}

	/** One filled, outlined segment. */
	public void drawSegment(Graphics g, int edge, int fill, int sx, int sy, int w, int h, int arc) {
		g.setColor(fill);
		g.fillRoundRect(sx, sy, w, h, arc, arc);
		g.setColor(edge);
		g.drawRoundRect(sx, sy, w - 1, h - 1, arc, arc);
	}

	/** The outline in borderColor when bordered, or in the highlight colour when focused. */
	public void paintBorder(Graphics g) {
		if (!bordered && !focused) {
			return;
		}
		g.setColor(bordered ? borderColor : highlightColor != -1 ? highlightColor : selectedColor);
		int arc = roundedCorners ? 8 : 0;
		g.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
	}

	/** The focus frame. */
	public void drawFocus(Graphics g) {
		g.setColor(highlightColor != -1 ? highlightColor : selectedColor);
		g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
		g.drawRoundRect(x + 1, y + 1, width - 3, height - 3, 6, 6);
	}

	/** A separator line under the component. */
	public void paintFooter(Graphics g) {
		g.setColor(accentColor != -1 ? accentColor : borderColor);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	}
}
