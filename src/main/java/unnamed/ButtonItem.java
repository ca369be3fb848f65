/*
 * A selectable, focusable button that turns fire-key presses and pointer taps into press and
 * release events, and paints its border, focus mark, icon and text. A pointer press goes through
 * handleAction and a pointer release through keyReleased, so touch and keys share one path. Each
 * of these sets the pressed flag, refreshes state through updateState and fires a Logger event
 * with code 0 for press or 1 for release; the event carries the text, or the icon when text is
 * null. paint places the icon by checking the alignment flags in a fixed order, then draws the
 * text beside or below it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends Component {
    private boolean pressed;
    private boolean highlighted;
    private boolean flat;
    private boolean leftAligned;
    private boolean multiline;

    /**
     * Defaults are centered, selectable, focusable and left-aligned for the icon, with no border,
     * flat style or multiline layout.
     */
    ButtonItem() {
        this.selectable = true;
        this.centered = true;
        this.focusable = true;
        this.highlighted = false;
        this.bordered = false;
        this.flat = false;
        this.leftAligned = true;
        this.multiline = false;
    }

    public ButtonItem(String text) {
        this();
        this.text = text;
    }

    public final void disableFocus(boolean flag) {
        focusable = false;
    }

    public final void enableMultiline(boolean flag) {
        multiline = true;
    }

    public final void disableLeftAlign(boolean flag) {
        leftAligned = false;
    }

    @Override
    public final boolean onPointerPressed(int px, int py) {
        handleAction(Canvas.FIRE, Page.FIRE_KEY);
        return true;
    }

    @Override
    public final boolean pointerReleased(int px, int py) {
        keyReleased(Canvas.FIRE, Page.FIRE_KEY);
        return true;
    }

    @Override
    public final boolean handleAction(int action, int keyCode) {
        if (action == Canvas.FIRE || keyCode == Page.FIRE_KEY) {
            pressed = true;
            // focused is cleared only for the updateState call and then restored, so the pressed
            // look is computed as if unfocused while the button keeps its focus afterward.
            boolean saved = focused;
            focused = false;
            updateState();
            focused = saved;
            fireEvent(new Logger(this, 0, text == null ? (Object) icon : (Object) text));
            return true;
        }
        return false;
    }

    @Override
    public final boolean keyReleased(int action, int keyCode) {
        if (action == Canvas.FIRE || keyCode == Page.FIRE_KEY) {
            pressed = false;
            updateState();
            fireEvent(new Logger(this, 1, text == null ? (Object) icon : (Object) text));
            return true;
        }
        return false;
    }

    @Override
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        int posX = x, posY = y;

        // The clip reaches 4 pixels past the left, right and top edges and 11 pixels below the
        // bottom, so borders and the focus mark drawn outside the bounds stay visible.
        graphics.setClip(posX - 4, posY - 4, width + 8, (height + 15));

        // Border rendering
        if (bordered) {
            paintBorder(graphics);
        }

        // Focus state rendering
        if (focused) {
            drawFocus(graphics);
        }

        // Horizontal text offset
        int textX = offsetX + (centered ? 0 : (rightAligned ? (width - font.stringWidth(text) - 10) : leftX));

        // Icon rendering
        if (icon != null) {
            // The icon sits 4 pixels below the top when right-aligned or multiline, and is
            // otherwise centered vertically; height 40 with a 16-pixel icon gives posY + 12.
            int iconY = rightAligned || multiline ? posY + 4 : posY + (height - icon.getHeight()) / 2;

            int iconX;

            // iconPosition 1 overrides every alignment flag, and centered wins over rightAligned,
            // so the order of these checks decides where the icon goes.
            if (iconPosition == 1) {
                iconX = posX + 4;
            } else if (centered) {
                iconX = posX + width / 2 - icon.getWidth() / 2;
            } else if (rightAligned) {
                // This ends the icon just left of the right-aligned text: width 100, text 40 and
                // icon 16 give posX + 33, ending at 49, one pixel before the text at 50 when
                // offsetX is 0.
                iconX = posX + width - font.stringWidth(text) - icon.getWidth() - 11;
            } else if (leftAligned) {
                iconX = posX + 4;
            } else {
                iconX = posX + (width - icon.getWidth()) / 2;
            }

            graphics.drawImage(icon, iconX, iconY, Graphics.TOP | Graphics.LEFT);
        }

        // Text rendering
        if (text != null) {
            graphics.setColor(color);
            // textYOffset stays at -2 in the field, so later paints keep using it.
            if (multiline && !focusable)
                textYOffset = -2;

            // customColor is used only when enabled and not -1. x moves right by the icon width
            // when the icon sits beside the text. y is the top for focusable buttons, below the
            // icon plus 10 for multiline ones, and otherwise near the bottom edge.
            drawText(graphics, (useCustomColor && customColor != -1 ? customColor : defaultColor), text,
                    (centered || icon == null || rightAligned ? posX + textX : (posX + icon.getWidth()) + textX),
                    (focusable ? posY
                            : (multiline ? posY + (icon == null ? 0 : icon.getHeight() + (10))
                                    : posY + height - font.getHeight() + textYOffset - 1)),
                    centered, focusable);
        }
    }
}
