/*
 * Runs queued page work on one background thread started by start. enqueue appends to three
 * Vectors under the queue lock and wakes the worker. run then takes the head of each list and acts
 * outside the lock. Each page is dequeued with its own target and data, either of which may be
 * null. The work done depends on what was found: a page with a widget and a Vector is populated,
 * a widget with a loaded image gets it, a page with a command string runs it, and a page alone is
 * repainted.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import com.widgets.app.AppConfig;

public final class LoadQueue implements Runnable {
    private boolean running = false;

    private Vector queue = new Vector();
    private Vector queuedTargets = new Vector();
    private Vector queuedData = new Vector();

    private Page currentScreen;
    private String currentCommand;
    private Component currentWidget;
    private Image currentImage;
    private Vector currentVector;

    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
    	while (true) {
    		// Fields are cleared on every pass so nothing from the previous item is acted on
    		// again.
    		currentScreen = null;
    		currentCommand = null;
    		currentWidget = null;
    		currentImage = null;
    		currentVector = null;
    		synchronized (queue) {
    			if (queue.size() > 0) {
    				currentScreen = (Page) queue.elementAt(0);
    				queue.removeElementAt(0);
    				if (!queuedTargets.isEmpty()) {
    					if (queuedTargets.elementAt(0) instanceof Component)
    						currentWidget = (Component) queuedTargets.elementAt(0);
    					else
    						currentCommand = (String) queuedTargets.elementAt(0);
    					queuedTargets.removeElementAt(0);
    				}
    				if (!queuedData.isEmpty()) {
    					// A Vector is taken as it is. A string that is a URL or starts with
    					// "/res/" is loaded as an image here, while the lock is still held, using
    					// AppConfig's visible setting.
    					Object data = queuedData.elementAt(0);
    					queuedData.removeElementAt(0);
    					if (data instanceof Vector)
    						currentVector = (Vector) data;
    					else if (data != null && (StringUtils.isUrl(data.toString()) || data.toString().startsWith("/res/")))
    						currentImage = new ImageLoader().loadImage(data.toString(), AppConfig.getLayoutState().visible);
    				}
    			} else {
    				// With nothing queued, the worker blocks until enqueue calls notify; after
    				// waking it loops and checks again.
    				try {
    					queue.wait();
    				} catch (InterruptedException e) {
    				}
    			}
    		}
    		if (currentScreen != null && currentWidget != null && currentVector != null)
    			((AppScreen) currentScreen).populate(currentWidget, currentVector);
    		else if (currentWidget != null && currentImage != null)
    			currentWidget.setImage(currentImage);
    		else if (currentScreen != null && currentCommand != null) {
    			// The loading flag is set around the work; "0", "1" and "9" map to showScreen with
    			// that number, and any other string goes to executeCommand.
    			currentScreen.setLoading(true);
    			if (currentCommand.equals("0"))
    				currentScreen.showScreen(0);
    			else if (currentCommand.equals("1"))
    				currentScreen.showScreen(1);
    			else if (currentCommand.equals("9"))
    				currentScreen.showScreen(9);
    			else
    				currentScreen.executeCommand(currentCommand);
    			currentScreen.setLoading(false);
    		} else if (currentScreen != null)
    			currentScreen.repaint();
    	}
    }

    /**
     * Adds nothing and returns false when the page is already queued and no data comes with it;
     * with data, the same page can be queued again. The target and data are queued with the page,
     * nulls included, so each page is served with its own.
     */
    public final boolean enqueue(Page screen, Object target, Object data) {
    	synchronized (queue) {
    		// While an item is being handled, a target-less request from an Account shows a
    		// loading status naming the current page's title.
    		Page current = currentScreen;
    		if (current != null && target == null && screen instanceof Account)
    			((Account) screen).setStatus("Please Wait. Loading " + current.getTitle()+"..");
    		if (!queue.contains(screen) || data != null) {
    			queue.addElement(screen);
    			queuedTargets.addElement(target);
    			queuedData.addElement(data);
    			queue.notify();
    			return true;
    		}
    	}
    	return false;
	}
}
