/*
 * Draws a cover-flow style strip of images, each with a mirrored, fading reflection, and a caption
 * under the centre image. Images and captions are kept in parallel Vectors, and addItem also
 * stores a pre-wrapped copy of each caption, which only paint reads. Drags and actions change
 * position, direction and stepIndex. Each action also starts a 100 ms Timer running ScrollTask if
 * none is running yet. paint reads those fields to place visibleCount tilted images, and any
 * exception raised while painting is printed and ends that frame.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BannerItem extends Component {
    private Vector images = new Vector();
    private Vector texts = new Vector();
    /**
     * Wrapped lines per caption. Only addItem fills this, so captions given to the constructor
     * have no entry here and paint shows no text for them.
     */
    private Vector wrappedTexts = new Vector();
    /**
     * Number of image slots paint draws; the middle slot, (visibleCount - 1) / 2, is the centre
     * one (3 for 7).
     */
    private int visibleCount = 7;
    /**
     * Sub-steps per one-slot move; paint divides by it to turn stepIndex into a pixel offset, an
     * angle and a caption shade.
     */
    int maxSteps = 6;
    /**
     * Divisor for selectProgress when paint widens the centre image.
     */
    int focusRange = 5;
    /**
     * Index of the image in the leftmost slot; it is not bounded here and is folded into range by
     * wrapIndex.
     */
    int position = 0;
    int direction = 0;
    /**
     * Sub-step of the current move, from 0 up to maxSteps - 1; paint shifts every slot right by 50
     * * stepIndex / maxSteps pixels.
     */
    int stepIndex = 0;
    int pendingMove = 0;
    private int itemWidth = 0;
    int selectProgress = 0;
    private int spareCounter = 0;
    /**
     * Non-null while the scroll timer runs, so handleAction starts at most one.
     */
    Timer animTimer = null;

    public BannerItem(String name, String[] strings, Image[] images) {
        super(name);
        focusable = true;
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                this.images.addElement(images[i]);
            }
        }
        if (strings != null) {
            for (int i = 0; i < strings.length; i++) {
                this.texts.addElement(strings[i]);
            }
        }
    }

    /**
     * Stores the caption and image and returns the new caption count. The caption is split first
     * at "\n" and then at spaces into lines no wider than four fifths of the width: a width of 240
     * gives (240 / 5) << 2 = 192 pixels. A null caption is wrapped as "" but still stored as null,
     * and a null image adds nothing, so images and texts can differ in length.
     */
    public final int addItem(String text, Image image) {
        this.texts.addElement(text);
        String[] lines = StringUtils.wrapLines(new String[]{text != null ? text :
                ""}, "\n", ((this.width / 5) << 2), this.font);
        lines = StringUtils.wrapLines(lines, " ", ((this.width / 5) << 2), this.font);
        this.wrappedTexts.addElement(lines);
        if (image != null) {
            this.images.addElement(image);
        }
        refresh();
        return this.texts.size();
    }

    /**
     * Index of the image in the middle slot, as paint computes it; e.g. 8 images, position 10 and
     * visibleCount 7 give (10 + 3) % 8 = 5; 0 while there is no image.
     */
    public final int getCenterIndex() {
        return this.images.isEmpty() ? 0 : this.wrapIndex(this.position + (this.visibleCount - 1) / 2);
    }

    public final String getText(int idx) {
        return (String) this.texts.elementAt(idx);
    }

    /**
     * Maps any int onto 0..size-1. Adding 10 * size before the remainder makes small negatives
     * positive: n = -3 with 5 images gives 47 % 5 = 2. A more negative n leaves a remainder in
     * (-size, 0], and the next pass makes that non-negative.
     */
    private int wrapIndex(int n) {
        while ((n = (n + 10 * this.images.size()) % this.images.size()) < 0) {
        }
        return n;
    }

    private Image getImage(int idx) {
        return (Image) this.images.elementAt(idx);
    }

    public final void setImage(Image img, int idx) {
        this.images.setElementAt(img, idx);
        refresh();
    }

    public final void clear() {
        this.texts.removeAllElements();
        this.images.removeAllElements();
        this.wrappedTexts.removeAllElements();
    }

    public final int getImageCount() {
        return this.images.size();
    }

    public final boolean onPointerPressed(int x, int y) {
    	return true;
    }

    /**
     * A tap is handled like the fire key.
     */
    public final boolean onPointerTap(int x, int y) {
        onCommand(Canvas.FIRE, Page.FIRE_KEY);
        return true;
    }

	/**
	 * The first drag event only records the start point. Later events compare with the previous
	 * event, not the start, so a drag moving 20 pixels or less per event never scrolls. A fast
	 * leftward move sends LEFT and a rightward one sends RIGHT.
	 */
	public final boolean pointerDragged(int x, int y) {
		if (!this.dragging) {
			this.dragging = true;
			lastY = y;
			lastX = x;
		}
		if (this.lastX > x + 20)
			handleAction(Canvas.LEFT, -1);
		else if (this.lastX < x - 20)
			handleAction(Canvas.RIGHT, -1);
		lastX = x;
		lastY = y;
		return true;
	}

    /**
     * FIRE fires a Logger event. LEFT advances position by one and starts a leftward move
     * at the last sub-step, RIGHT starts a rightward move, and DOWN only sets pendingMove.
     * Every action, unknown ones included, starts the scroll timer if it is absent and repaints;
     * only LEFT and RIGHT return true.
     */
    public final boolean handleAction(int action, int keyCode) {
        boolean b = false;
        switch (action) {
            case Canvas.FIRE:
                fireEvent(new Logger(this, 1, ""));
                break;
            case Canvas.LEFT:
                if (this.selectProgress != 0) {
                    this.pendingMove = -1;
                }
                this.stepIndex = this.maxSteps - 1;
                ++this.position;
                this.direction = -1;
                b = true;
                break;
            case Canvas.RIGHT:
                if (this.selectProgress != 0) {
                    this.pendingMove = -1;
                }
                // A rightward action that arrives mid-move resets stepIndex to 0. If the move
                // under way was also rightward, it first undoes one position step.
                if (this.stepIndex != 0) {
                    if (this.direction == 1) {
                        this.position -= this.direction;
                    }
                    this.stepIndex = 0;
                }
                this.direction = 1;
                b = true;
                break;
            case Canvas.DOWN:
            	this.pendingMove = -1;
            	break;
        }
        if (this.animTimer == null) {
            (this.animTimer = new Timer()).schedule(new ScrollTask(this), 100L, 100L);
        }
        this.refresh();
        return b;
    }

    public final void setWidth(int n) {
        super.setWidth(n);
        // paint overwrites itemWidth with each drawn image's own width, so this value lasts only
        // until the next paint.
        this.itemWidth = this.getWidth() / 2;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (this.images.isEmpty())
            return;
        
        try {
            int centerY;
            // Half-heights above 50 are raised by 20 pixels; reflections and caption are drawn
            // below centerY.
            if ((centerY = this.height / 2) > 50) {
                centerY -= 20;
            }
            // Left edge that centres the slots: with 7 slots, (7 - 1) / 2 * 100 = 300, so a 240
            // pixel width gives startX = -30 and the outer slots begin off screen.
            int startX = (this.width - (this.visibleCount - 1) / 2 * 100) / 2;
            // With maxSteps 6, stepIndex 3 shifts every slot 25 pixels right and turns it by 22
            // degrees.
            int itemOffset = 50 * this.stepIndex / this.maxSteps;
            int angleOffset = this.stepIndex * 45 / this.maxSteps;
            // smallest top edge drawn so far per screen column
            int[] zBuffer = new int[this.width];
            // Starting each column at 1000 lets the first image drawn there pass the test; a later
            // image is drawn in that column only if its top reaches higher.
            for (int i = 0; i < zBuffer.length; ++i) {
                zBuffer[i] = 1000;
            }
            for (int j = 0; j < this.visibleCount; j++) {
                int angle;
                // The middle slot gets angle 0, and each slot away from it adds 45 degrees,
                // clamped to ±45; e.g. j = 0 with stepIndex 0 gives 135, clamped to 45.
                if ((angle = -angleOffset - (j - (this.visibleCount - 1) / 2) * 45) < -45) {
                    angle = -45;
                }
                if (angle > 45) {
                    angle = 45;
                }
                Image image = this.getImage(this.wrapIndex(this.position + j));
                this.itemWidth = image != null ? image.getWidth() : 0;
                int drawWidth = this.itemWidth;
                // Only the centre image widens, growing from its own width toward the
                // full strip width as selectProgress rises to focusRange.
                if (j == (this.visibleCount - 1) / 2) {
                    drawWidth = this.itemWidth + (this.width - this.itemWidth) * this.selectProgress / this.focusRange;
                }
                int centerX = startX + j * 50 + itemOffset;
                if (image != null) {
                    int imageWidth = image.getWidth();
                    int imageHeight = image.getHeight();
                    // Scaling the height by drawWidth / imageWidth keeps the aspect ratio.
                    int fullHeight = imageHeight * drawWidth / imageWidth;
                    int absAngle = angle;
                    if (angle < 0) {
                        absAngle = -angle;
                    }
                    // A turned image is narrowed and its far edge shortened. At 45 degrees it
                    // spans (90 - 45) / 90, half its width, and a fullHeight of 80 shrinks to 80 -
                    // 45 * 80 / 4 / 45 = 60 at the far edge.
                    int columns = (90 - absAngle) * drawWidth / 90;
                    int shortHeight = fullHeight - absAngle * fullHeight / 4 / 45;
                    int startHeight = fullHeight;
                    int endHeight = shortHeight;
                    // Negative angles put the short edge on the left.
                    if (angle < 0) {
                        startHeight = shortHeight;
                        endHeight = fullHeight;
                    }
                    int left = centerX - columns / 2;
                    int[] sourceColumn = new int[imageHeight];
                    int[] rgbData = new int[fullHeight];
                    int[] reflection = new int[fullHeight];
                    for (int k = 0; k < columns; k++) {
                        // Column heights run linearly from startHeight to endHeight across the
                        // columns, each column centred on centerY.
                        int columnHeight = startHeight + k * (endHeight - startHeight) / columns;
                        // A column is drawn only when its x lies between 1 and width - 1 and its
                        // top is above everything drawn there so far. Taller columns therefore
                        // hide shorter ones drawn after them.
                        if (left + k > 0 && left + k < this.getWidth() && zBuffer[left + k] > centerY - columnHeight / 2) {
                            zBuffer[left + k] = centerY - columnHeight / 2;
                            // Reads one source column, chosen in proportion to k, into
                            // sourceColumn.
                            image.getRGB(sourceColumn, 0, 1, k * imageWidth / columns, 0, 1, imageHeight);
                            int reflectionHeight = columnHeight / 3;
                            int step;
                            // Fixed-point scaling with 8 fraction bits: step is imageHeight * 256
                            // / columnHeight, and sourcePos starts one step early so the first
                            // read is row 0. For example, 100 source rows squeezed into a 50 pixel
                            // column read rows 0, 2, 4 and so on.
                            int sourcePos = -(step = (imageHeight << 8) / columnHeight);
                            for (int m = 0; m < columnHeight; m++) {
                                rgbData[m] = sourceColumn[(sourcePos += step) >> 8];
                            }
                            // The reflection is the bottom third of the column flipped upside
                            // down. It keeps the RGB and takes its alpha byte from bits 16 to 23
                            // of alpha, which drops by alphaStep per row, so the reflection fades
                            // away from the column.
                            long alphaStep = (37273L << 8) / reflectionHeight;
                            long alpha = 13631488L;
                            for (int m = 0; m < reflectionHeight; m++) {
                                reflection[m] = rgbData[columnHeight - m - 1] & 0xFFFFFF | (int) ((alpha & 0xFF0000L) << 8);
                                alpha -= alphaStep;
                            }
                            // Only the reflection is drawn with alpha processing, 2 pixels below
                            // the column's bottom.
                            g.drawRGB(rgbData, 0, 1, left + k, centerY - columnHeight / 2, 1, columnHeight, false);
                            g.drawRGB(reflection, 0, 1, left + k, centerY + columnHeight / 2 + 2, 1, reflectionHeight, true);
                        }
                    }
                }
            }
            g.setFont(this.font);
            if (this.texts != null) {
                int centerIndex = this.wrapIndex(this.position + (this.visibleCount - 1) / 2);
                String text;
                if ((text = getText(centerIndex)) != null) {
                    // The caption's grey fades as a move progresses: stepIndex 0 gives white
                    // (255), and stepIndex 3 of 6 gives 127.
                    int shade = 255 * (this.maxSteps - this.stepIndex) / this.maxSteps;
                    g.setColor((shade << 16) + (shade << 8) + shade);
                    if (this.wrappedTexts.size() > centerIndex) {
                        for (int i = 0; i < ((String[]) this.wrappedTexts.elementAt(centerIndex)).length; i++) {
                            // Lines are stacked upward, with the last line anchored on the bottom
                            // edge.
                            g.drawString(((String[]) this.wrappedTexts.elementAt(centerIndex))[i], this.width / 2,
                                    this.height - this.font.getHeight() * (((String[]) this.wrappedTexts.elementAt(centerIndex)).length - i - 1),
                                    Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }
}
