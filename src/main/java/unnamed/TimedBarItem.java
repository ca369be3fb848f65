/*
 * Wraps the player, a TextLabel, passing it size, position, taps, commands, actions. It also draws a
 * rounded scroll bar and optional images centred on its top and bottom edges. If the player
 * declines an up (1) or down (6) action and can scroll that way, the item scrolls it. It then
 * moves the bar to scrollOffset * height / totalLength below y. trackLength sets the bar length.
 * playbackError is set when updateProgress fails and keeps the bar from following scrolls until an
 * update succeeds.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimedBarItem extends Item {
    private Image topImage;
    private Image bottomImage;
    private TextLabel player;
    private int barY = 0;
    private int trackLength = 0;
    private boolean playbackError = false;
    /**
     * The bar is width / 60 wide. Its height is trackLength minus 2 when trackLength is over 6,
     * with the same 2 pixels added to its top: trackLength 40 gives a 38 pixel bar starting 2
     * below barY.
     */
    private Label progressBar;

    public TimedBarItem(String title, Image topImage, Image bottomImage, TextLabel player) {
        super(title);
        
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.player = player;

        progressBar = new Label("", false);
        progressBar.setBackgroundColor(10526880);
        progressBar.setOpaque(true);
        progressBar.setRounded(true);
        progressBar.setArcSize(8);

        // Without a player the bar is neither sized nor placed, and paint draws only the base
        // item.
        if (player != null) {
            trackLength = player.getTrackLength();
            hasPlayer = true;
            player.setContainer(this);
            player.setScrollbarVisible(false);
            progressBar.setSize(width / 60, trackLength - (trackLength > 6 ? 2 : 0));
            progressBar.setPosition(width - progressBar.getWidth() - 3,
                    y + barY + (trackLength > 6 ? 2 : 0));
        }
    }

    public final void setScreen(Page page) {
    	super.setScreen(page);
        if (player != null)
            player.setScreen(page);
    }
    
    public final void setPlayer(TextLabel player) {
        this.player = player;
        trackLength = player.getTrackLength();
        player.setContainer(this);
        player.setSize(width, height);
        player.setPosition(x, y);
        progressBar.setSize(width / 60, trackLength - (trackLength > 6 ? 2 : 0));
    }

    /**
     * Bar length becomes visible length * height / progress; e.g. visible 50, height 100 and
     * progress 200 give 25. A zero progress or a null player throws, which sets playbackError
     * instead.
     */
    public final void updateProgress(int progress) {
        try {
            trackLength = player.getVisibleLength() * height / progress;
            progressBar.setSize(width / 60, trackLength - (trackLength > 6 ? 2 : 0));
            playbackError = false;
        } catch (Exception e) {
            playbackError = true;
        }
    }

    public final void setSize(int w, int h) {
    	super.setSize(w, h);
    	if (player != null) player.setSize(w, h);
    }

    public final void setPosition(int x, int y) {
    	super.setPosition(x, y);
    	if (player != null) player.setPosition(x, y);
    }

    public final boolean onPointerTap(int x, int y) {
    	super.onPointerTap(x, y);
    	if (player != null) player.onPointerTap(x, y);
    	return true;
    }

	/**
	 * Each event is compared with the previous one, so only moves over 5 pixels per event send an
	 * action.
	 */
	public final boolean pointerDragged(int x, int y) {
		if (!this.dragging) {
			this.dragging = true;
			lastY = y;
			lastX = x;
		}
		if (this.lastY > y + 5) // down
			handleAction(Canvas.DOWN, -1);
		else if (this.lastY < y - 5) // up
			handleAction(Canvas.UP, -1);
		lastX = x;
		lastY = y;
		return true;
	}
    
    /**
     * Same bar placement as in handleAction but without the playbackError check; e.g. offset 50 of
     * 200 in a 100 pixel item puts the bar top 25 + 2 pixels below y.
     */
    public final void updateBar() {
        barY = player.getScrollOffset() * height / player.getTotalLength();
        progressBar.setPosition(width - progressBar.getWidth() - 3,
                y + barY + (trackLength > 6 ? 2 : 0));
    }

    public final void layoutChanged(int w, int h) {
    	super.layoutChanged(w, h);
    	if (player != null) {
    		player.layoutChanged(w, h);
    		player.setSize(width, height);
    	}
    }
    
    /**
     * The player gets the action first; the item scrolls only when the player declines and can
     * move that way. Returns false when neither happens.
     */
    public final boolean handleAction(int action, int keyCode) {
        if (player == null)
            return false;
        if (player.handleAction(action, keyCode)) {
            return true;
        } else if (action == Canvas.UP && player.canScrollUp()) {
            player.scrollUp();
            if (!playbackError) {
                barY = player.getScrollOffset() * height / player.getTotalLength();
                progressBar.setPosition(width - progressBar.getWidth() - 3,
                        y + barY + (trackLength > 6 ? 2 : 0));
            }
            refresh();
            return true;
        } else if (action == Canvas.DOWN && player.canScrollDown()) {
            player.scrollDown();
            if (!playbackError) {
                barY = player.getScrollOffset() * height / player.getTotalLength();
                progressBar.setPosition(width - progressBar.getWidth() - 3,
                        y + barY + (trackLength > 6 ? 2 : 0));
            }
            refresh();
            return true;
        }
        return false;
    }
    
    /**
     * Forwards the command to the player and returns whether the player took it.
     */
    public final boolean onCommand(int command, int keyCode) {
        return player != null && player.onCommand(command, keyCode);
    }

    /**
     * Runs the key through handleAction and returns its result.
     */
    public final boolean onKeyCommand(int code, int value) {
    	return handleAction(code, value);
    }
    
    public final void paint(Graphics g) {
    	super.paint(g);
        if (player == null)
            return;
        
        player.paint(g);
        // The clip reaches from 1 pixel above and left of the item to 2 past its right and bottom.
        // Images are drawn with anchor 20 (Graphics.TOP | Graphics.LEFT), centred horizontally and
        // straddling the edges. The bar is skipped when the player reports itself fully visible.
        g.setClip(x - 1, y - 1, width + 3, height + 3);

        if (topImage != null)
            g.drawImage(topImage, x + (width - topImage.getWidth()) / 2,
                    y - topImage.getHeight() / 2 - 1, 20);
        if (!(player != null ? player.isFullyVisible() : false))
            progressBar.paint(g);
        if (bottomImage != null)
            g.drawImage(bottomImage, x + (width - bottomImage.getWidth()) / 2,
                    y + height - bottomImage.getHeight() / 2, 20);
    }
}
