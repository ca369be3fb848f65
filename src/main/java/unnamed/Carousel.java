/*
 * Shows one item at a time from a row or column of images, child widgets or text captions, and
 * slides between them. scroll moves selectedIndex by one while drawnIndex keeps the previous item.
 * paint then moves both items over animationDuration milliseconds from animationStart, and sets
 * drawnIndex to selectedIndex once that time has passed, which ends the slide. Key, hold, tap and
 * drag handlers all end in scroll, and the first accepted scroll starts a Timer that runs a
 * PollTask every 10 ms. labels and captions grow together, one wrapped caption per label, and in
 * state 8 the caption of the selected item is drawn.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class Carousel extends Menu {

	/**
	 * Scroll axis: 1 slides horizontally and reacts to LEFT/RIGHT, 0 slides vertically and reacts
	 * to UP/DOWN while open; scroll ignores any call whose layout argument differs from this
	 * value.
	 */
	private int layout;
	/**
	 * Index of the item being shown or slid to; a new move is accepted only while it equals
	 * drawnIndex.
	 */
	private int selectedIndex;
	/**
	 * Item being slid away from; it differs from selectedIndex only during a slide, and paint
	 * catches it up once animationDuration has elapsed.
	 */
	private int drawnIndex;

	private Image rightArrow;
	private Image leftArrow;
	private Image rightArrowDisabled;
	private Image leftArrowDisabled;
	private Image downArrowDisabled;
	private Image upArrowDisabled;
	private Image downArrow;
	private Image upArrow;

	private String[] labels = null;
	private Image[] images = null;
	private Widget[] children = null;

	/**
	 * Length of one slide in milliseconds; paint clamps the elapsed time to it, so a slide ends on
	 * the first paint at least 500 ms after scroll.
	 */
	private int animationDuration = 500;
	private long animationStart = 0;

	private Label hintLabel;
	private boolean open;
	private boolean hintShown;
	private int hintOffset;
	private Image scrollHintImage;

	/**
	 * One String[] of wrapped lines per label, at the same index as labels; an empty or null label
	 * still adds an empty array so the indexes stay aligned.
	 */
	private Vector captions;

	/**
	 * Created on the first accepted scroll and then kept; from then on it runs a PollTask on this
	 * carousel every 10 ms.
	 */
	Timer timer = null;

	/**
	 * Set when UP is released on the first item, or DOWN on the last, of an open vertical
	 * carousel; the next UP or DOWN press is then not consumed. A press in the opposite direction
	 * clears the other flag.
	 */
	private boolean startPressed;
	private boolean endPressed;

	/**
	 * Let a focused ButtonItem narrower than half the carousel take the first LEFT/RIGHT press;
	 * the carousel scrolls on a later press, once the item is near that edge.
	 */
	private boolean dragLeft;
	private boolean dragRight;
	protected boolean animating;

	
	/**
	 * content selects the mode: an Image[] fills images, a Widget[] fills children and registers
	 * each one as a component, and anything else leaves both null. Arrow images that fail to load
	 * are printed to standard output and stay null.
	 */
	public Carousel(String name, String[] labels, Object content) {

		super(name);

		focusable = true;
		open = false;
		hintShown = false;
		centered = true;
		leftAligned = true;
		layout = 1;
		captions = new Vector();

		try {
			rightArrow = Image.createImage("/res/right.png");
			leftArrow = Image.createImage("/res/left.png");
			rightArrowDisabled = Image.createImage("/res/right_disabled.png");
			leftArrowDisabled = Image.createImage("/res/left_disabled.png");
			downArrowDisabled = Image.createImage("/res/down2_disabled.png");
			upArrowDisabled = Image.createImage("/res/up2_disabled.png");
			downArrow = Image.createImage("/res/down2.png");
			upArrow = Image.createImage("/res/up2.png");
		} catch (Exception e) {
			System.out.print(e.toString());
		}

		// labels starts empty so that addLabel can append each given label and build its caption.
		this.labels = new String[0];
		for (int i = 0; labels != null && i < labels.length; i++)
			addLabel(labels[i]);
		this.images = content instanceof Image[] ? (Image[]) content : null;
		this.children = content instanceof Widget[] ? (Widget[]) content : null;

		hintLabel = new Label("", false);
		hintLabel.setAlignment(0);

		if (children != null) {
			for (int i = 0, len = children.length; i < len; i++) {
				addComponent((Component) children[i]);
			}
		}
	}

	
	/**
	 * Uses empty arrays rather than null, so paint finds a count of zero and returns early while
	 * closed.
	 */
	public final void clear() {
		labels = new String[0];
		images = new Image[0];
		children = new Widget[0];
		captions.removeAllElements();
		selectedIndex = drawnIndex = 0;
		refresh();
	}

	
	public final int getItemCount() {
		return labels != null ? labels.length : 0;
	}

	
	public final String getLabel(int index) {
		return labels[index];
	}

	
	public final String[] getLabels() {
		return labels;
	}

	
	/**
	 * Appends label after the existing ones by copying into an array one slot longer; the new
	 * slot's index equals the old length.
	 */
	public final void addLabel(String label) {
		int index = labels.length;
		String lbl = label;
		try {
			String[] tmp = labels;
			labels = new String[labels.length + 1];
			int n = 0;
			for (int i = 0, len = labels.length; i < len; i++) {
				if (i < tmp.length) labels[i] = tmp[n];
				if (i == index) {
					labels[index] = lbl;

					if (labels[index] != null && !labels[index].equals("")) {
						// Caption lines are wrapped to (width/5)<<2, four fifths of the width,
						// measured with font: first on line breaks, then on spaces. For width 240
						// the limit is 48<<2 = 192.
						captions.addElement(StringUtils.wrapLines(StringUtils.wrapLines(new String[] { labels[index] != null ? labels[index] : "" },
								"\n", (((width / 5) << 2)), font), " ",
								(((width / 5) << 2)), font));

					} else {
						captions.addElement(new String[0]);
					}
				} else {
					n++;
				}
			}
			refresh();
		} catch (Exception e) {
			System.out.print(e.toString());
		}
	}

	
	/**
	 * Appends widget to children, creating the array if there is none, and registers it as a
	 * component.
	 */
	public final void addChild(Widget widget) {
		try {
			children = (children != null) ? children : new Widget[0];
			Widget[] tmp = children;

			children = new Widget[children.length + 1];
			int n = tmp.length;
			for (int i = 0; i < n; i++) {
				children[i] = tmp[i];
			}
			children[children.length - 1] = widget;

			addComponent((Component) widget);

			refresh();
		} catch (Exception e) {
			System.out.print(e.toString());
		}
	}

	
	public final Widget[] getChildren() {
		return children;
	}

	
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	
	/**
	 * Requires children to hold selection. drawnIndex is set to the current index first, so scroll
	 * accepts the move even during a slide. The move is the signed distance to selection, and
	 * scroll still rejects a target outside 0 to labels.length - 1.
	 */
	public final void setSelectedIndex(int selection) {
		children[selection].setSelected(true);
		focusChild((Component) children[selection]);

		if (selection != selectedIndex) {
			drawnIndex = selectedIndex;
			scroll(selection - selectedIndex, layout);
		}
	}

	
	/**
	 * Same append pattern as addChild, but failures are swallowed without output.
	 */
	public final void addImage(Image image) {
		try {
			images = (images != null) ? images : new Image[0];
			Image[] tmp = images;
			images = new Image[images.length + 1];

			int n = tmp.length;
			for (int i = 0; i < n; i++) {
				images[i] = tmp[i];
			}
			images[images.length - 1] = image;
			refresh();
		} catch (Exception e) {
		}
	}

	
	public final void setImage(Image image, int index) {
		images[index] = image;
		refresh();
	}

	
	public final boolean getOpen() {
		return open;
	}

	
	public final void setOpen(boolean open) {
		this.open = open;
	}

	
	public final boolean isPressable() {
		return false;
	}

	
	public final boolean isSelectable() {
		return false;
	}

	
	/**
	 * Places hintLabel from hintOffset down to the bottom of the carousel and registers it as a
	 * component.
	 */
	public final void showHint(boolean show, int index, int height) {
		hintShown = show;
		hintOffset = height;
		hintLabel.setSize(width, this.height - hintOffset);
		hintLabel.setPosition(x, hintOffset);
		addComponent(hintLabel);
	}

	
	public final int getLayout() {
		return layout;
	}

	
	public final void setLayout(int layout) {
		this.layout = layout;
	}

	
	/**
	 * Moves the selection by direction, normally 1 or -1, along the given layout and starts a
	 * slide. It returns false when layout differs from the current one, when a slide is still
	 * running, when the target falls outside the range given by labels.length, or when an
	 * exception occurs.
	 */
	public final boolean scroll(int direction, int layout) {
		animating = true;
		
		if (this.layout != layout) {
			return false;
		}
		try {
			if ((drawnIndex != selectedIndex)
					|| !(selectedIndex + direction >= 0)
					|| !(selectedIndex + direction < labels.length)) {
				return false;
			}
			// Recording the old index before advancing is what lets paint animate between the two
			// items.
			drawnIndex = selectedIndex;
			selectedIndex += direction;
			animationStart = System.currentTimeMillis();
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new PollTask(this), 10, 10);
			}

			if (owner != null)
				owner.repaint();

			if (children == null)
				return true;

			// Only the new item is marked selected and focused; every other child is deselected.
			for (int i = 0, len = children.length; i < len; i++) {
				if (i == selectedIndex) {
					children[i].setSelected(true);
					focusChild((Component) children[i]);
				} else {
					children[i].setSelected(false);
				}

				// If a child is itself a Carousel, a forward move loads the scroll-down hint image
				// and a backward move drops it; paint shows the image only while hintShown is set.
				if (direction == 1 && children[i] instanceof Carousel) {
					ImageLoader imgLoader = new ImageLoader();
					scrollHintImage = imgLoader.loadImage(
							"/res/scroll_down.png", true);
				}
				
				if (direction == -1 && children[i] instanceof Carousel) {
					scrollHintImage = null;
				}
			}
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	
	/**
	 * A release that ends a drag on an open carousel is ignored.
	 */
	public final boolean pointerReleased(int pointerX, int pointerY) {
		if (dragging && open) {
			return false;
		}

		// Taps within one arrow width of the right edge (layout 1), or within half an arrow height
		// of the bottom (layout 0), scroll forward. The mirrored zones scroll back, and any other
		// tap fires event code 5.
		super.pointerReleased(pointerX, pointerY);

		// layout 1 scrolls horizontally, layout 0 vertically
		if ((pointerX > (getX() + width + 3 - (rightArrow.getWidth()))
				&& layout == 1 || pointerY > (getY() + height + 3 - (downArrowDisabled
				.getHeight() / 2)) && layout == 0)) {
			scroll(1, layout);
		} else if ((pointerX < (getX() - 2 + (rightArrow.getWidth()))
				&& layout == 1 || pointerY < (getY() - 2 + (upArrowDisabled
				.getHeight() / 2)) && layout == 0)) {
			scroll(-1, layout);
		} else {
			fireEvent(new Logger(this, 5, null));
		}
		dragging = false;
		return true;
	}

	
	/**
	 * Each drag step of more than width/30 pixels since the last event scrolls once: leftward
	 * movement scrolls forward and rightward movement scrolls back. With width 240 the threshold
	 * is 8. Nothing scrolls when the superclass consumed the drag.
	 */
	public final boolean pointerDragged(int pointerX, int pointerY) {
		boolean found = super.pointerDragged(pointerX, pointerY);

		// The first drag event only records the starting point.
		if (!dragging) {
			dragging = true;
			lastY = pointerY;
			lastX = pointerX;

		}
		if ((lastX > (pointerX + width / 30)) && !found) {
			scroll(1, layout);
		} else if ((lastX < (pointerX - width / 30)) && !found) {
			scroll(-1, layout);
		}

		lastX = pointerX;
		lastY = pointerY;
		return true;
	}

	
	/**
	 * FIRE fires event code 0. LEFT and RIGHT scroll a horizontal carousel unless state is -1 or
	 * the keys 4/6 produced them. UP and DOWN scroll an open vertical carousel.
	 */
	public final boolean handleAction(int action, int keyCode) {
		super.handleAction(action, keyCode);

		Component item = getFocusedItem();

		if (action == GameCanvas.FIRE || keyCode == Page.FIRE_KEY) {
			refresh();
			fireEvent(new Logger(this, 0, null));
			return true;
		}

		// right
		if ((action == GameCanvas.RIGHT && keyCode != GameCanvas.KEY_NUM6)
				&& state != -1) {
			dragLeft = false;
			// A focused ButtonItem narrower than half the carousel takes the first press unless
			// dragRight is already set; dragRight is recomputed below.
			if (!(dragRight)
					&& (item instanceof ButtonItem && item.getWidth() < getWidth() / 2)) {
			} else {
				// While a TextEditor is focused, the arrow keys stay with it and no scroll
				// happens; scroll(1, 1) acts only in layout 1.
				if (!(item instanceof TextEditor)) {
					scroll(1, 1);
				}
				dragLeft = false;
				dragRight = false;
			}

			refresh();
			// Unless the neighbor is a ButtonItem, dragRight becomes true when the item's x plus
			// twice its width passes the right edge. For example, an item at x 150 with width 60
			// in a carousel at x 0 with width 240 gives 150 + 120 = 270 > 240.
			dragRight = (item != null && !(getNeighbor(item) instanceof ButtonItem))
					? (item.getX() + (item.getWidth() << 1)) > (this.x + getWidth())
					: false;
			return true;
		}

		// left
		if ((action == GameCanvas.LEFT && keyCode != GameCanvas.KEY_NUM4)
				&& state != -1) {
			dragRight = false;
			if (!(dragLeft)
					&& (item instanceof ButtonItem && item.getWidth() < getWidth() / 2)) {
			} else {
				if (!(item instanceof TextEditor)) {
					scroll(-1, 1);
				}
				dragLeft = false;
				dragRight = false;
			}

			refresh();
			// Mirror rule: dragLeft is set when the item's x minus its width falls left of the
			// carousel's x.
			dragLeft = (item != null && !(getNeighbor(item) instanceof ButtonItem))
					? ((item.getX() - item.getWidth()) < this.x)
					: false;
			return true;
		}

		// up
		if (action == GameCanvas.UP) {
			// scroll(-1, 0) acts only in layout 0. The key is consumed unless startPressed is set,
			// there are no items or the layout is horizontal; in those cases false is returned.
			if (open) {
				dragLeft = false;
				dragRight = false;
				endPressed = false;
				scroll(-1, 0);
				refresh();
				if (startPressed
						|| getItemCount() <= 0
						|| layout != 0) {

				} else {

					return true; // captures the key event
				}
			} else {
				refresh();
			}

		}

		// down
		if (action == GameCanvas.DOWN) {
			// Mirror of UP, using endPressed.
			if (open) {
				dragLeft = false;
				dragRight = false;
				startPressed = false;
				scroll(1, 0);
				refresh();
				if (endPressed
						|| getItemCount() <= 0
						|| layout != 0) {

				} else {

					return true; // captures the key event

				}
			} else {
				refresh();
			}
		}

		return false;
	}

	
	/**
	 * The focused child sees the release first; if it does not consume a FIRE on an open carousel,
	 * event code 1 is fired.
	 */
	public final boolean keyReleased(int action, int keyCode) {
		boolean found = false;
		if (focusedChild != null) {
			found = focusedChild.keyReleased(action, keyCode);
		}
		if (!found && (action == GameCanvas.FIRE || 
				keyCode == Page.FIRE_KEY)
				&& open) {
			refresh();
			try {
				fireEvent(new Logger(this, 1, null));
			} catch (Exception e) {
			}
			return true;
		}

		if (action == GameCanvas.UP) {

			// Releasing UP on the first item sets startPressed, so the next UP press passes
			// through.
			if (open && (selectedIndex == 0 && layout == 0)) {

				startPressed = true;
			}
		}

		if (action == GameCanvas.DOWN) {
			if (open
					&& (selectedIndex == getItemCount() - 1 && layout == 0)) {
				endPressed = true;
			}
		}
		return false;
	}

	
	/**
	 * Repeats the press handling on each hold event. scroll refuses new steps while a slide runs,
	 * so holding a key moves at most one item per slide.
	 */
	public final boolean keyHeld(int action, int keyCode) {
		super.keyHeld(action, keyCode);
		handleAction(action, keyCode);

		return false;

	}

	
	public final void paint(Graphics g) {
		super.paint(g);
		if (state == 10) {
			g.setClip(x - 1, y - 1, width + 2, height + 2);
		}

		// count is the number of items that can be navigated: the images if an image array exists,
		// else the children while closed, else 0.
		int count = images != null ? images.length : children != null && !open ? children.length
				: 0;
		if (count == 0 && !open) {
			return;
		}

		// Offsets are measured from x in layout 1 and from y in layout 0. For horizontal images
		// with width 240, direction 1 and 250 ms elapsed: oldX = 120 - 250*240/500 = 0 and newX =
		// 0 + 240 = 240. At 500 ms they reach -120 and 120, which puts the new image at the
		// centre.
		if (selectedIndex != drawnIndex) {
			animating = true;
			int animationTimer = (int) (System.currentTimeMillis() - animationStart);
			animationTimer = (animationTimer > animationDuration) ? animationDuration
					: animationTimer;

			int direction = (selectedIndex > drawnIndex) ? 1 : -1;
			int oldX = 0;
			int newX = 0;
			// Closed children start from offset 1 (width/width or height/height); everything else
			// starts from half the width or height.
			oldX = (layout == 1) ? (children != null && !open ? (width / width)
					: (width / 2))
					- (direction * animationTimer * width / animationDuration)
					: (height / (children != null && !open ? height : 2)) - (animationTimer
							* direction * (height) / animationDuration);
			// In layout 0 the incoming item is placed height + height/15 + 6 away, plus 3 more
			// when the carousel is wider than tall. While hintShown is set, it is exactly one
			// height away.
			newX = oldX
					+ (layout == 1 ? width : ((hintShown) ? height
							: (height + (height / 15) + 6 + ((height < width) ? 3
									: 0)))) * direction;

			if (images != null && images.length > 0) {
				if (images[drawnIndex] != null) {
					if (layout == 1)
						g.drawImage(images[drawnIndex], x + oldX,
								centered ? (y + height / 2) : (y + margin),
								(centered ? Graphics.VCENTER : Graphics.TOP)
										| (leftAligned ? Graphics.HCENTER : Graphics.RIGHT));
					else
						g.drawImage(images[drawnIndex], leftAligned ? (x
								+ (width / 2)) : (x + margin), y + oldX, // vertical
								(centered ? Graphics.VCENTER : Graphics.TOP)
										| (leftAligned ? Graphics.HCENTER : Graphics.LEFT));
				}

				if (images[selectedIndex] != null) {
					if (layout == 1)
						g.drawImage(images[selectedIndex], x + newX,
								centered ? (y + height / 2) : (y + margin),
								(centered ? Graphics.VCENTER : Graphics.TOP)
										| (leftAligned ? Graphics.HCENTER : Graphics.RIGHT));
					else
						// vertical
						g.drawImage(images[selectedIndex], leftAligned ? (x
								+ (width / 2)) : (x + margin), y + newX,
								(centered ? Graphics.VCENTER : Graphics.TOP)
										| (leftAligned ? Graphics.HCENTER : Graphics.LEFT));
				}
			} else if (children != null && !open) {
				// Children are moved here rather than drawn; the loop over items below paints them
				// at these positions.
				if (children[drawnIndex] != null)
					if (layout == 1) {
						children[drawnIndex].setPosition(x + oldX,
								children[drawnIndex].getY());
					} else {
						// vertical
						children[drawnIndex].setPosition(
								children[selectedIndex].getX(), y + oldX);
					}

				if (children[selectedIndex] != null) {
					if (layout == 1) {
						children[selectedIndex].setPosition(x + newX,
								children[selectedIndex].getY());
					} else {
						// vertical
						children[selectedIndex].setPosition(
								children[selectedIndex].getX(), y + newX);

					}
				}
			}

			// Ends the slide; scroll accepts no new move until this catch-up happens.
			if (animationTimer >= animationDuration) {
				drawnIndex = selectedIndex;
			}

		} else {
			animating = true;
			if (images != null && images.length > 0) {
				if (images[selectedIndex] != null) {

					if (layout == 1)
						g.drawImage(images[selectedIndex], x + (width / 2),
								centered ? (y + height / 2) : (y + margin),
								(centered ? Graphics.VCENTER : Graphics.TOP)
										| (leftAligned ? Graphics.HCENTER : Graphics.RIGHT));
					else
						// vertical
						g
								.drawImage(
										images[selectedIndex],
										(leftAligned ? (x + (width / 2))
												: (x + margin)), y
												+ (height / 2), (centered ? Graphics.VCENTER
												: Graphics.TOP)
												| (leftAligned ? Graphics.HCENTER : Graphics.LEFT));
				}
			} else if (children != null && !open) {
				if (children[selectedIndex] != null) {
					children[selectedIndex].setPosition(x, children[selectedIndex]
							.getY());

				}
			}
		}
		

		for (int i = 0, len = items.size(); i < len; i++) {
			
			if (((Component) items.elementAt(i)).isVisible()) {
				((Component) items.elementAt(i)).paint(g);
			}
		}

		// Outside state 10 the clip grows by 15 pixels on each side, so arrows drawn beyond the
		// bounds stay visible: the left arrow at x - 9 and the right arrow anchored at x + width +
		// 10.
		if (state == 10) {
			g.setClip(x - 1, y - 1, width + 2, height + 2);
		} else {
			g.setClip(x - 15, y - 15, width + 30, height + 30);
		}

		// The back arrow is drawn when an earlier item exists. Vertical arrows appear only while
		// open, and focused picks the enabled image.
		if ((open && images != null && images.length > 0
				|| children != null && children.length > 0 && selectedIndex > 0)
				&& (selectedIndex > 0)) {
			if (layout == 0) {

				if (open) {
					g.drawImage(focused ? upArrow : upArrowDisabled, x
							+ (width / 2), y - (upArrow.getHeight() / 2),
							Graphics.HCENTER | Graphics.TOP);
				}
			} else {
				g.drawImage(focused ? leftArrow : leftArrowDisabled, x - 9,
						centered ? (y + height / 2) : (y + height / 5),
						(centered ? Graphics.VCENTER : Graphics.TOP) | Graphics.LEFT);
			}
		}

		// The forward arrow is drawn only while selectedIndex is below count - 1.
		if ((open && images != null && images.length > 0
				|| children != null && children.length > 0 && selectedIndex < children.length - 1)
				&& (selectedIndex < count - 1)) {
			if (layout == 0) {

				if (open) {
					g.drawImage(focused ? downArrow : downArrowDisabled, x
							+ (width / 2), y + height + (upArrow.getHeight() / 2),
							Graphics.HCENTER | Graphics.BOTTOM);
				}
			} else {
				g.drawImage(focused ? rightArrow : rightArrowDisabled,
						x + width + 10, centered ? (y + height / 2)
								: (y + height / 5),
						(centered ? Graphics.VCENTER : Graphics.TOP) | Graphics.RIGHT);
			}
		}
		if (hintShown) {
			if (scrollHintImage != null) {
				g.drawImage(scrollHintImage, x + 4, height
						- scrollHintImage.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
			}
		}

		// In state 8 the selected label's caption lines are stacked upward from the bottom edge in
		// layout 1, or drawn from the vertical middle in layout 0. The size check skips indexes
		// that have no caption.
		if (state == 8) {
			g.setColor(focused && highlightColor != -1 ? highlightColor : color);
			g.setFont(font);
			if (captions.size() > selectedIndex) {
				for (int i = 0; i < ((String[]) captions.elementAt(selectedIndex)).length; i++) {
					g.drawString(((String[]) captions.elementAt(selectedIndex))[i],
							layout == 1 ? (x + (width / 2))
									: ((leftAligned) ? (x + (width / 2))
											: ((rightAligned) ? (x + width - margin)
													: (x + margin))),
							layout == 1 ? (y + height
									- (font.getHeight() * (((String[]) captions.elementAt(selectedIndex)).length - i)))
									: (y + (height / 2)) - (font.getHeight() / 2),
							layout == 1 ? Graphics.BOTTOM | Graphics.HCENTER
									: (rightAligned) ? Graphics.TOP | Graphics.RIGHT
											: Graphics.TOP | Graphics.HCENTER);
				}
			}
		}

		g.setClip(x - 1, y - 1, width + 3, height + (((width < height) ? (width / 25)
				: (height / 33)) + 3));

		int dots = 0;
		// Page dots are drawn only for a closed horizontal carousel with more than one child; dots
		// is assigned inside the condition, so otherwise it stays 0. Dot size is width/33 when the
		// carousel is narrower than tall, else height/40: 240x320 gives 7. The selected dot is
		// light grey and the others are dark.
		if (!(children == null || open || (layout != 1 || (dots = children.length) <= 1))) {
			for (int i = 0; i < dots; i++) {
				g.setColor((selectedIndex == i) ? 0xf0f0f0 : 0x606060);
				// Dot i sits left of x + width/2 + width/20 by half of (dots - i - 1) times (dot
				// size + width/20), so the last dot is the rightmost.
				g.fillArc(x
						+ (width / 2)
						+ (width / 20)
						- ((dots - (i + 1))
								* (width < height ? width / 33 : height / 40) + (dots - (i + 1)) * width / 20) / 2,
						y + height
								- (width < height ? width / 33 : height / 40)
								- 2, width < height ? width / 33 : height / 40,
						width < height ? width / 33 : height / 40, 0, 360);
			}
		}

		// animating is cleared only once no slide remains.
		if (selectedIndex == drawnIndex) {
			animating = false;
		}
	}
}
