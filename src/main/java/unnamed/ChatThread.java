/*
 * Shows a scrolling chat thread in which each message has a sender, a bracketed timestamp and
 * wrapped text, drawn next to a balloon icon. addMessage appends one entry to each of four
 * parallel Vectors and lays the thread out again. wrapText rebuilds the wrapped lines and resizes
 * the scrollbar thumb. paint re-wraps and draws the visible window of messages. handleAction moves
 * the selection with UP and DOWN, shifts firstVisible to keep the selection in view, moves the
 * thumb and fires an event.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChatThread extends Component {
	/**
	 * messages, senders, timestamps and colors are parallel: index i in each belongs to the same
	 * message, so they must always grow and shrink together.
	 */
	private Vector messages;
	private Vector senders;
	private Vector timestamps;
	private Vector colors;
	/**
	 * wrappedLines and lineColors hold one entry per wrapped line across all messages; pending
	 * collects the lines of the message currently being wrapped.
	 */
	private Vector wrappedLines;
	private Vector lineColors;
	private Vector renderedLines;
	private Vector pending;
	/**
	 * selected is the highlighted message index, firstVisible is the first message paint draws,
	 * and visibleCount is how many it draws, starting at 1.
	 */
	private int selected;
	private int firstVisible;
	private int visibleCount;
	/**
	 * padding is subtracted from width to get the wrap width; gap is the vertical space added
	 * after each message.
	 */
	private int padding;
	private int gap;
	private int lineHeight;
	/**
	 * thumbY and thumbLength are the scrollbar thumb's offset below y and its height in pixels.
	 */
	private int thumbY;
	private int thumbLength;
	private Label scrollBar;

	ChatThread() {
		this.lineHeight = font.getHeight();
		firstVisible = 0;
		visibleCount = 1;
		// With padding 30, a component 200 pixels wide wraps text at 170 pixels.
		padding = 30;
		gap = 5;
		focusable = true;
		messages = new Vector();
		senders = new Vector();
		timestamps = new Vector();
		colors = new Vector();
		wrappedLines = new Vector();
		lineColors = new Vector();
		renderedLines = new Vector();
		pending = new Vector();
		scrollBar = new Label("", false);
		scrollBar.setBackgroundColor(0xa0a0a0);
		scrollBar.setOpaque(true);
		scrollBar.setBorder(true);
		scrollBar.setAlignment(8);
	}

	public ChatThread(int font) {
		this();
	}

	/** Appends a message (sender, time shown in brackets, text) and lays the thread out again. */
	public final void addMessage(String sender, String time, String text) {
		// Nulls become empty strings, so the parallel Vectors stay the same length and paint's
		// casts and width measurements never meet null.
		senders.addElement(sender != null ? sender : "");
		timestamps.addElement(time != null ? time : "");
		messages.addElement(text != null ? text : "");
		// Stores the component's current color as this message's sender color, which paint reads
		// back.
		colors.addElement(new Integer(color));
		// Layout is redone only when width exceeds padding, which keeps the wrap width positive.
		if (width > padding)
			layoutChanged(width, height);
		refresh();
	}

	/** Drops the messages: the thread shows only those added after. */
	public final void clear() {
		senders.removeAllElements();
		timestamps.removeAllElements();
		messages.removeAllElements();
		colors.removeAllElements();
		// Resets selection and scroll to the top; the thread is not repainted here.
		selected = firstVisible = 0;
	}

	/**
	 * Sums lineHeight × (wrapped lines + 1) over all messages, where the extra line is the sender
	 * header. With lineHeight 15 and messages wrapping to 2 lines and 1 line, the total is 45 + 30
	 * = 75.
	 */
	private int totalHeight() {
		int heightLimit = 0;
		for (int i = 0; i < messages.size(); i++) {
			String[] messageLines = StringUtils.wrapLines(
					new String[] { (String) messages.elementAt(i) },
					" ", width - padding, font);
			heightLimit += lineHeight * (messageLines.length + 1);
		}
		return heightLimit;
	}

	public final void layoutChanged(int w, int h) {
		super.layoutChanged(w, h);
		// Sets the thumb to full height first; wrapText then rescales it once per message.
		thumbLength = h;
		wrapText(this);
	}

	public final int getPreferredHeight() {
		return super.getPreferredHeight();
	}

	/**
	 * Sets thumbLength to the visible messages' height scaled by height / offset, where offset is
	 * the total height. For example, 60 visible pixels out of 240 in a component 120 high gives
	 * 30. The result is capped at height, and any exception is printed while thumbLength keeps its
	 * last value.
	 */
	private void updateScrollBar(int offset) {
		try {
			ChatThread chat = this;
			int heightLimit = 0;
			int i = chat.firstVisible;
			while (i < chat.firstVisible + chat.visibleCount) {
				String[] messageLines = StringUtils
						.wrapLines(
								new String[] { (String) chat.messages
										.elementAt(i) }, " ", chat.width
										- chat.padding, chat.font);
				heightLimit += chat.lineHeight * (messageLines.length + 1);
				i++;
			}
			thumbLength = heightLimit * height / offset;
			if (thumbLength > height) {
				thumbLength = height;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UP is allowed while selected is above 0; DOWN is allowed only while messages remain below
	 * the visible window, judged by firstVisible rather than selected.
	 */
	private boolean hasPrevious() {
		if (selected > 0) {
			return true;
		}
		return false;
	}

	private boolean hasNext() {
		if (firstVisible + visibleCount < messages.size()) {
			return true;
		}
		return false;
	}

	public final boolean handleAction(int action, int keyCode) {
		if (action == Canvas.UP && hasPrevious()) {
			selected--;
			if (selected < firstVisible)
				firstVisible--;
			// The thumb offset is selected × height / message count; selecting message 2 of 8 in a
			// height of 120 gives 30. Event type 3 carries the new index.
			int offset = selected * height;
			thumbY = offset / messages.size();
			refresh();
			fireEvent(new Logger(this, 3,
					new Integer(selected)));
			return true;
		} else if (action == Canvas.DOWN && hasNext()) {
			selected++;
			if (selected >= firstVisible + visibleCount)
				firstVisible++;
			int offset = selected * height;
			thumbY = offset / messages.size();
			refresh();
			fireEvent(new Logger(this, 3,
					new Integer(selected)));
			return true;
		}
		return false;
	}

	public final boolean onPointer(int eventType, int pointerId) {
		return false;
	}

	public final void paint(Graphics g) {
		super.paint(g);
		// Drawing starts 2 pixels below the top. Each message takes a header line, then its
		// wrapped lines, then gap.
		int offset = y + 2;
		for (int i = 0; i < Math
				.min(messages.size() - firstVisible, visibleCount); i++) {
			String[] messageLines = StringUtils
					.wrapLines(new String[] { (String) messages
							.elementAt(firstVisible + i) }, " ", width
							- padding, font);
			try {
				// The icon is reloaded for every message on each paint. If loading fails, icon
				// keeps its previous value; while it is null, text starts 4 pixels from x.
				icon = Image.createImage("/res/chatballoon.png");
				// Centres the icon vertically on the message block, which is lineHeight × (lines +
				// 1) high.
				g.drawImage(icon, x + 2, offset
						+ (lineHeight * (messageLines.length + 1) - icon
								.getHeight()) / 2 + 2,
						Graphics.LEFT | Graphics.TOP);
			} catch (Exception e) {
			}
			int iconWidth = icon == null ? 0 : icon.getWidth();
			drawText(g, ((Integer) colors.elementAt(firstVisible + i))
					.intValue(), (String) senders.elementAt(firstVisible + i),
					x + iconWidth + 4, offset + 2, false, false);
			// The timestamp goes 4 pixels past the measured width of the sender name, in
			// accentColor.
			drawText(g, accentColor, new StringBuffer().append("(")
					.append((String) timestamps.elementAt(firstVisible + i)).append(")")
					.toString(), x + iconWidth + 4
					+ font.stringWidth((String) senders.elementAt(firstVisible + i)) + 4,
					offset + 2, false, false);
			offset += lineHeight;
			for (int j = 0; j < messageLines.length; j++) {
				drawText(g, textColor, messageLines[j], x + iconWidth + 4,
						offset + 2, false, false);
				offset += lineHeight;
			}
			offset += gap;
		}
		// The thumb shows only when there is more to scroll in either direction. It is width / 60
		// wide and is inset 2 pixels at each end when longer than 6.
		if (hasPrevious() || hasNext()) {
			int thumbY = y + this.thumbY;
			scrollBar.setSize(width / 60, this.thumbLength
					- (this.thumbLength > 6 ? 4 : 0));
			scrollBar.setPosition(width - scrollBar.getWidth() - 3, thumbY
					+ (this.thumbLength > 6 ? 2 : 0));
			scrollBar.paint(g);
		}
		if (bordered) {
			paintBorder(g);
		}
		if (decorated) {
			paintFooter(g);
		}
	}

	/**
	 * Rebuilds wrappedLines and lineColors for all messages. Each trimmed message is split into
	 * lines no wider than width - padding: at the last fitting space or newline if there is one,
	 * otherwise at the width limit. Every finished line takes its message's color, and
	 * updateScrollBar runs once per message with the total height.
	 */
	private void wrapText(ChatThread chat) {
		chat.wrappedLines.removeAllElements();
		chat.lineColors.removeAllElements();
		int i = 0;
		while (i < chat.messages.size()) {
			String message = (String) chat.messages.elementAt(i);
			Integer color = (Integer) chat.colors.elementAt(i);
			String remainder = message;
			ChatThread chat2 = chat;
			chat.pending.removeAllElements();
			String remaining = new String(remainder).trim();
			while (true) {
				if (chat2.font.stringWidth(remaining) <= chat2.width
						- chat2.padding) {
					chat2.pending.addElement(remaining);
					for (int j = 0; j < chat2.pending.size(); j++) {
						chat2.wrappedLines.addElement(chat2.pending.elementAt(j));
						chat2.lineColors.addElement(color);
					}
					chat2.updateScrollBar(chat2.totalHeight());
					i++;
					break;
				}
				// Break at the last space or newline that still fits.
				int textLengthAtI;
				for (textLengthAtI = remaining.length() - 1; textLengthAtI >= 0
						&& (chat2.font.substringWidth(remaining, 0,
								textLengthAtI) > chat2.width - chat2.padding || (remaining
								.charAt(textLengthAtI) != ' ' && remaining
								.charAt(textLengthAtI) != '\n')); textLengthAtI--)
					;
				// A break at index 0 would make an empty line, so it is rejected. The space or
				// newline at the break point is dropped from both pieces.
				if (textLengthAtI > 0) {
					chat2.pending.addElement(remaining.substring(0,
							textLengthAtI));
					remaining = remaining.substring(textLengthAtI + 1);
					continue;
				}
				// No break point: cut at the width limit.
				int i2;
				// Takes the first prefix whose width reaches the limit, so a hard-cut line can be
				// up to one character wider than width - padding.
				for (i2 = 1; chat2.font.substringWidth(remaining, 0, i2) < chat2.width
						- chat2.padding; i2++)
					;
				chat2.pending.addElement(remaining.substring(0, i2));
				remaining = remaining.substring(i2);
			}
		}
	}
}
