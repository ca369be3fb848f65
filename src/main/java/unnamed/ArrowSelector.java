/*
 * Shows a row of text segments between a left and a right arrow image, with one segment
 * highlighted as the current choice. The labels come from the constructor or from a "|"-separated
 * value, and setLabels recomputes the width and resets the choice to the first label. Pointer taps
 * on an arrow and the LEFT/RIGHT key actions move the selection by one. A tap between the arrows
 * picks the label under the pointer. Each change calls refresh and fires a Logger event carrying
 * the chosen label's text.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ArrowSelector extends Component {
    
    private String[] labels;
    private int selectedIndex;
    private Image leftArrow;
    private Image rightArrow;
    
    public ArrowSelector(final Image image, final String[] string) {
        leftArrow = ImageLoader.loadImage("/res/left_arrow.png", true);
        rightArrow = ImageLoader.loadImage("/res/right_arrow.png", true);
        setLabels(string);
        // The height is one text line plus two pixels.
        height = font.getHeight() + 2;
        focusable = true;
    }
    
    public final void setValue(final String string, final boolean b) {
        super.setValue(string, b);
        setLabels(StringUtils.split(string, "|"));
    }
    
    private void setLabels(final String[] array) {
        labels = array;
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            n += font.stringWidth(array[i]) + 4;
        }
        // Each label counts its width plus 4, then room is added for two arrows with a 3-pixel gap
        // each, plus one pixel; the left arrow's width stands for both sides. Example: labels 20
        // and 30 wide with a 10-pixel arrow give 24 + 34 + 26 + 1 = 85.
        width = n + (leftArrow.getWidth() + 3) * 2 + 1;
        selectedIndex = 0;
        refresh();
    }
    
    public final boolean onPointerPressed(int x, int y) {
        boolean b;
        if (b = super.onPointerPressed(x, y)) {
            // A tap over the left arrow and its gap steps back, and a tap near the right edge
            // steps forward; handleAction ignores a step past either end.
            if (x < getX() + leftArrow.getWidth() + 3 + 1) {
                this.handleAction(Canvas.LEFT, -1);
            } else if (x > getX() + getWidth() - rightArrow.getWidth() - 3 - 4) {
                this.handleAction(Canvas.RIGHT, -1);
            } else {
                try {
                    //get selected value from clicked pos
                    int n = getX() + leftArrow.getWidth() + 3;
                    // Adds label widths from the left and stops at the first label whose right
                    // edge lies past x. It never passes the last index, so a tap beyond the last
                    // segment selects that segment.
                    for (this.selectedIndex = 0; this.selectedIndex < labels.length - 1 && x >= (n += font.stringWidth(labels[this.selectedIndex]) + 4); this.selectedIndex++);

                    this.refresh();
                    this.fireEvent(new Logger(this, 0, this.labels[this.selectedIndex]));
                } catch (Exception e) {
                }
            }
        }
        // Returns whether the base class accepted the press, even when the selection did not
        // change.
        return b;
    }
    
    public final boolean handleAction(final int action, final int keyCode) {
        if (action == Canvas.LEFT && this.selectedIndex > 0) {
            --this.selectedIndex;
            this.refresh();
            this.fireEvent(new Logger(this, 0, this.labels[this.selectedIndex]));
            return true;
        }
        if (action == Canvas.RIGHT && this.selectedIndex < this.labels.length - 1) {
            ++this.selectedIndex;
            this.refresh();
            this.fireEvent(new Logger(this, 0, this.labels[this.selectedIndex]));
            return true;
        }
        return false;
    }
    
    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.refresh();
    }
    
    public final void layoutChanged(final int n, final int n2) {
    }
    
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        // With fewer than two labels only the base painting is drawn, so there are no arrows or
        // segments.
        if (labels.length < 2) {
            return;
        }
        int n = x;

        graphics.drawImage(leftArrow, n, y + (getHeight() - leftArrow.getHeight()) / 2 + 1, Graphics.LEFT | Graphics.TOP);
        n += ((leftArrow == null) ? 0 : leftArrow.getWidth()) + 3;
        for (int i = 0; i < labels.length; ++i) {
            final int n2 = font.stringWidth(labels[i]) + 5;
            graphics.setColor(normalColor);
            if (i == selectedIndex) {
                drawSegment(graphics, borderColor, selectedColor, n, y, n2, height, 0);
                
                graphics.setFont(font);
                graphics.setColor((i == selectedIndex) ? selectedTextColor : textColor);
                graphics.drawString(labels[i], n + 2, y + height / 2 - font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            else {
                drawSegment(graphics, borderColor, normalColor, n, y, n2, height, 0);

                graphics.setFont(font);
                graphics.setColor((i == selectedIndex) ? selectedTextColor : textColor);
                graphics.drawString(labels[i], n + 2 + (n2 - n2) / 2, y + height / 2 - font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            }
            // A separator line marks the left edge of each segment after the first.
            if (i != 0) {
                graphics.setColor(textColor);
                graphics.drawLine(n, y + 2, n, y + height - 1);
            }
            n += n2 - 1;
        }

        n += 4;
        graphics.drawImage(rightArrow, n, y + (getHeight() - rightArrow.getHeight()) / 2 + 1, Graphics.LEFT | Graphics.TOP);
    }
    
}
