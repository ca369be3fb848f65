/*
 * Shows the details of one item: a status label with the title and optional thumbnail, a bar below
 * it holding the text label, an action button, and an options carousel that slides in over the
 * content. show() stores the item's fields, lays out and attaches the labels, marks the screen
 * busy and starts a FetchTask with this screen. handle() dispatches button clicks by their text to
 * navigation, record-store saves and removals, or background tasks, using the fields show()
 * stored. onScreenEvent("") toggles focus between the options carousel and the content, and
 * onCommandText("Back") resets the labels and returns to the previous page.
 */
package unnamed;

import java.util.Vector;

import com.widgets.app.AppConfig;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class DetailScreen extends AppScreen {
	/**
	 * Compared against mode in handle() and onCommandText(): after an action, TIMELINE, SEARCH,
	 * LIST, PORTFOLIO and PROFILE reopen the options menu, while NONE and FAVOURITES do not.
	 */
	public static int MODE_NONE = 0;
	public static int MODE_LIST = 1;
	public static int MODE_TIMELINE = 2;
	public static int MODE_SEARCH = 3;
	public static int MODE_PROFILE = 4;
	public static int MODE_FAVOURITES = 5;

	public static int MODE_PORTFOLIO = 9;

	private String listType;
	private String listName;
	private String author;
	private String body;
	private String url;

	private TextLabel statusLabel;
	private TimedBarItem loadingLabel;
	private ButtonItem actionItem;
	private TextLabel titleLabel;

	private boolean busy;
	private int mode;

	private StringHolder buffer;

	public DetailScreen(AppConfig configuration, String title) {
		super(configuration, title);

		busy = false;

		buffer = new StringHolder();
		this.setSubtitle("");
		this.setDescription("");
		contents.setSize(screenWidth + 1, screenHeight);
		contents.setFocusable(true);

		actionItem = new ButtonItem("");
		actionItem.setEnabled(true);
		actionItem.setVisible(true);

		statusLabel = new TextLabel();
		statusLabel.setText("Loading..");
		statusLabel.setFont(labelFont);
		statusLabel.setBold(true);
		statusLabel.setFocusable(false);
		statusLabel.setMultiline(true);
		// Two text lines plus one pixel: with a 14-pixel font the label is (14 << 1) + 1 = 29
		// pixels high.
		statusLabel.setSize(getScreenWidth() + 2, (statusLabel.getFont().getHeight() << 1) + 1);
		statusLabel.setPosition(-1, -1);
		statusLabel.setAlignment(Graphics.HCENTER | Graphics.VCENTER);

		titleLabel = new TextLabel();
		titleLabel.setFont(textFont);
		titleLabel.setText("...");

		loadingLabel = new TimedBarItem("", null, null, titleLabel);
		// The bar runs from the status label's bottom edge down to the menu bar, plus one text
		// line; e.g. status at y = -1 with height 29 ends at 28, so with the menu bar at 300 and a
		// 14-pixel font the bar is 300 - 28 + 14 = 286 high, placed at y = 28.
		loadingLabel.setSize(statusLabel.getWidth(), (menuBar.getY() - (statusLabel.getY() + statusLabel.getHeight())) + titleLabel.getFont().getHeight());
		loadingLabel.setPosition(statusLabel.getX(), statusLabel.getY() + statusLabel.getHeight());

		addComponent(contents);
		contents.addComponent(loadingLabel);

		try {
			Vector panels = new Vector();

			Model configItem = new Model();
			Model navigationItem = new Model();

			configItem.setTitle("Share");
			configItem.setIconPath("/res/ic_menu_share.png");
			navigationItem.setTitle("Close");
			navigationItem.setIconPath("/res/ic_menu_close_clear_cancel.png");

			panels.addElement(configItem);
			panels.addElement(navigationItem);

			// Starts to the right of the screen with zero width, and is the second menu inside
			// optionsMenu.
			contentBox = new Carousel("cont1", new String[]{}, new Menu[]{});
			contentBox.setFocusable(true);
			contentBox.setPosition(getScreenWidth() + 5, getContentHeight());
			contentBox.setSize(0, getContentHeight());
			contentBox.setFocusable(true);

			optionsMenu = new Carousel("Options", new String[]{"", ""}, new Menu[]{
					new Menu("c4"), contentBox
			});

			// Card offset is twice the menu bar height minus 2, plus 2 in landscape, minus
			// screenHeight / 200 on screens taller than 300; e.g. a 30-pixel bar on a 240x320
			// portrait screen gives 60 - 2 + 0 - 1 = 57.
			layoutCards(panels, (menuBar.getHeight() << 1) - 2 + (screenHeight > screenWidth ? 0 : 2) - (screenHeight > 300 ? screenHeight / 200 : 0));

			optionsMenu.setPosition(0, 0);
			addComponent(optionsMenu);
			optionsMenu.setFocusable(false);
			optionsMenu.setFocused(false);
		} catch (Exception e) {
			Logger.logError(e.toString());
		}

		addComponent(menuBar);
		addComponent(header);

		addComponent(overlay);
		addComponent(titleBar);
		titleBar.setText("Options");
	}

	/**
	 * Fields stored here are read later by handle() when a button is clicked; the returned value
	 * is always an empty string.
	 */
	public Object show(String type, String name, String title, String author, String url, String description, Image thumbnail, int textStyle, int titleStyle, int width, int actionHeight, int mode) {
		this.listType = type;
		this.listName = name;
		this.title = title;
		this.author = author;
		this.url = url;
		this.body = description;
		this.mode = mode;

		try {
			contents.setWidth(width);
			actionItem.setWidth(width);
			actionItem.setHeight(actionHeight);
			actionItem.setActionHandler(this);
			actionItem.setScreen(this);

			titleLabel.setText("...");
			titleLabel.setCaption("");
			titleLabel.setScreen(this);
			titleLabel.setActionHandler(this);
			loadingLabel.setActionHandler(this);
			loadingLabel.setScreen(this);
			statusLabel.setText(title);
			statusLabel.setFontStyle(titleStyle);
			statusLabel.setWidth(width);
			statusLabel.setImage(thumbnail);
			// The label grows only when the thumbnail plus a 5-pixel margin is taller than it;
			// e.g. a 40-pixel image on a 29-pixel label gives 45, and the bar is then resized and
			// moved so it still starts at the label's new bottom edge.
			if ((thumbnail != null) && ((thumbnail.getHeight() + 5) > statusLabel.getHeight())) {
				statusLabel.setSize(statusLabel.getWidth(), thumbnail.getHeight() + 5);
				loadingLabel.setPlayer(titleLabel);
				loadingLabel.setSize(statusLabel.getWidth(), (menuBar.getY() - (statusLabel.getY() + statusLabel.getHeight())) + titleLabel.getFont().getHeight());
				loadingLabel.setPosition(statusLabel.getX(), statusLabel.getY() + statusLabel.getHeight());
			}

			// The contains checks let show() run again on the same screen without adding a
			// component twice.
			if (!contents.contains(statusLabel)) {
				contents.addComponent(statusLabel);
			}

			if (!contents.contains(actionItem)) {
				contents.addComponent(actionItem);
			}

			titleLabel.setFontStyle(textStyle);
			loadingLabel.setWidth(width);

			if (!contents.contains(loadingLabel)) {
				contents.addComponent(loadingLabel);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}

		// Busy is set before the fetch starts; onCommandText() clears it on Back.
		setBusy(true);
		FetchTask task = new FetchTask(this, title, author, name, mode, url, type);
		task.start();

		return "";
	}

	public boolean onPointerPressed(int x, int y) {
		super.onPointerPressed(x, y);

		return false;
	}

	/**
	 * The focused component gets the key first unless it is a Menu, then a focused Menu; if
	 * neither consumes it, the arrow keys move focus, and the soft keys are checked afterwards.
	 */
	public void onKey(int code) {
		int gameAction = mapKey(code);
		Component candidate = focused;
		boolean processed = false;

		if ((focused != null) && !(focused instanceof Menu)) {
			processed = focused.handleAction(gameAction, code);
		}

		if (!processed) {
			if (candidate instanceof Menu) {
				processed = candidate.handleAction(gameAction, code);
			}

			if (!processed) {
				// Arrow keys move focus only while the options menu sits low, with its top more
				// than contentHeight - 10; UP and LEFT go to the previous component, DOWN and
				// RIGHT to the next.
				if (optionsMenu.getY() > (getContentHeight() - 10)) {
					if (gameAction == Canvas.UP) {
						candidate = findPrevious(focused);
					}

					if (gameAction == Canvas.DOWN) {
						candidate = findNext(focused);
					}

					if (gameAction == Canvas.LEFT) {
						candidate = findPrevious(focused);
					}

					if (gameAction == Canvas.RIGHT) {
						candidate = findNext(focused);
					}
				}
			}

			// Focus changes only when a different component was found, and the old one is
			// unfocused first.
			if (candidate != null && candidate != focused) {
				if (focused != null) {
					focused.setFocused(false);
				}
				focused = candidate;
				focused.setFocused(true);
				refreshFocus();
			}

			// The left soft key goes to onScreenEvent() and the right one to onCommandText().
			if ((code == leftSoftKey) && (leftCommand != null)) {
				onScreenEvent(leftCommand);
			}

			if ((code == rightSoftKey) && (rightCommand != null)) {
				onCommandText(rightCommand);
			}
		}
	}

	/**
	 * Acts only on events with code 1. A ButtonItem is matched by its label in the order below,
	 * first match wins, and true is returned even when no label matched; a TextLabel with a
	 * non-empty url opens it; anything else returns false.
	 */
	public boolean handle(Logger event) {
		boolean handled = false;

		if (event.getCode() == 1) {
			if (event.getPayload() instanceof ButtonItem) {
				ButtonItem clicked = (ButtonItem) event.getPayload();

				if (clicked.getText().equals("Open")) {
					String temp = "Opening:" + ((url.indexOf("http://") >= 0) ? url.substring(url.indexOf("http://")) : url);
					System.out.println(temp);

					navigator.show((url.indexOf("http://") >= 0) ? url.substring(url.indexOf("http://")) : url, true);
				} else if (clicked.getText().equals("Map")) {
					System.out.println("Opening map..");

					MapScreen temp = (MapScreen) navigator.findPage("Google Maps");

					temp.load(new String[]{title}, new String[]{titleLabel.getText()}, new String[]{url}, 0);
					navigator.show(temp, true);
				} else if (!clicked.getUrl().equals("")) {
					String temp = "Opening : " + clicked.getUrl();
					System.out.println(temp);

					navigator.show(clicked.getUrl(), false);
				} else if (clicked.getText().equals("Share")) {
					Page view = navigator.findPage(clicked.getText());

					// The Share page is created from its template on first use and then looked up
					// again.
					if (view == null) {
						navigator.createPage(clicked.getText(), "/res/templates/" + clicked.getText() + ".xml", new FeedItem(), new String[]{}, new String[]{}, null, 6410072, 1);
						view = navigator.findPage(clicked.getText());
					}

					if (view != null) {
						// The page is enqueued once before and once after it is shown, the second
						// time with "9"; its settings then receive the item's title, author and
						// list name.
						AppConfig.itemProcessor.enqueue(view, null, null);
						navigator.show(view, true);
						AppConfig.itemProcessor.enqueue(view, "9", null);
						((Account) view).getSettings().setTitle(title);
						((Account) view).getSettings().setAuthor(author);
						((Account) view).getSettings().setListName(listName);
					}
				} else if (clicked.getText().equals("Back")) {
					onCommandText("Back");
				} else if (clicked.getText().equals("Close")) {
					onCommandText("Back");
				} else if (clicked.getText().equalsIgnoreCase("Add")) {
					AddTask task = new AddTask(this);
					task.start();

					if ((mode == MODE_TIMELINE) || (mode == MODE_SEARCH) || (mode == MODE_LIST) || (mode == MODE_PORTFOLIO) || (mode == MODE_PROFILE)) {
						showMenu(optionsMenu);
					}
				} else if (clicked.getText().equalsIgnoreCase("Add to Portfolio")) {
					try {
						Model entry = new Model();

						entry.setId("0");
						entry.setTitle(title);
						entry.setAuthor(author);
						entry.setSource(url);
						entry.setBody(body);

						RecordStoreManager manager = new RecordStoreManager();
						// The store name joins listName, listType and a suffix, e.g. "Main" and
						// "Stocks" give "Main_StocksPortfolio"; the Remove branches use listName +
						// "_" + listType only, which names this same store when listType already
						// ends in "Portfolio".
						manager.saveRecord(listName + "_" + listType + "Portfolio", entry);

						String temp = title + " added to " + listName + " portfolio.";
						System.out.println(temp);

						// Looks up the Account page named after the list, marks it unread, shows
						// it and scrolls its carousel; any failure, including a missing page, is
						// only logged and the menu is still reopened below.
						Account view = (Account) navigator.findPage(listName);

						view.setUnread(1);
						navigator.show(view, true);
						navigator.updateSoftKeys(getName());

						if (view.getCarousel() != null) {
							view.getCarousel().scroll(1, 1);
						}
					} catch (Exception e) {
						Logger.logError(e.toString());
					}

					if ((mode == MODE_TIMELINE) || (mode == MODE_SEARCH) || (mode == MODE_LIST) || (mode == MODE_PORTFOLIO) || (mode == MODE_PROFILE)) {
						showMenu(optionsMenu);
					}
				} else if (clicked.getText().equalsIgnoreCase("Add to Fantasy")) {
					try {
						Model entry = new Model();

						entry.setId("0");
						entry.setTitle(title);
						entry.setAuthor(author);
						entry.setSource(url);
						entry.setBody(body);

						RecordStoreManager manager = new RecordStoreManager();
						manager.saveRecord(listName + "_" + listType + "Fantasy", entry);

						String temp = title + " added to " + listName + " fantasy.";
						System.out.println(temp);

						Account view = (Account) navigator.findPage(listName);

						view.setUnread(1);
						navigator.show(view, true);
						navigator.updateSoftKeys(getName());

						if (view.getCarousel() != null) {
							view.getCarousel().scroll(1, 1);
						}
					} catch (Exception e) {
						Logger.logError(e.toString());
					}

					if ((mode == MODE_TIMELINE) || (mode == MODE_SEARCH) || (mode == MODE_LIST) || (mode == MODE_PORTFOLIO) || (mode == MODE_PROFILE)) {
						showMenu(optionsMenu);
					}
				} else if (clicked.getText().equalsIgnoreCase("Remove") && listType.endsWith("Portfolio")) {
					try {
						Model entry = new Model();

						entry.setId("0");
						entry.setTitle(title);
						entry.setAuthor(author);
						entry.setUrl(url);
						entry.setIconPath(body);

						RecordStoreManager manager = new RecordStoreManager();
						manager.removeRecord(listName + "_" + listType, entry);

						String temp = title + " removed from " + listName + " portfolio.";
						System.out.println(temp);

						Account view = (Account) navigator.findPage(listName);

						view.setUnread(1);
						navigator.show(view, true);
						navigator.updateSoftKeys(getName());

						if (view.getCarousel() != null) {
							view.getCarousel().scroll(1, 1);
						}
					} catch (Exception e) {
						Logger.logError(e.toString());
					}

					if ((mode == MODE_TIMELINE) || (mode == MODE_SEARCH) || (mode == MODE_LIST) || (mode == MODE_PORTFOLIO) || (mode == MODE_PROFILE)) {
						showMenu(optionsMenu);
					}
				} else if (clicked.getText().equalsIgnoreCase("Remove") && listType.endsWith("Fantasy")) {
					try {
						Model entry = new Model();

						entry.setId("0");
						entry.setTitle(title);
						entry.setAuthor(author);
						entry.setUrl(url);
						entry.setIconPath(body);

						RecordStoreManager manager = new RecordStoreManager();
						manager.removeRecord(listName + "_" + listType, entry);

						String temp = title + " removed from " + listName + " fantasy.";
						System.out.println(temp);

						Account view = (Account) navigator.findPage(listName);

						view.setUnread(1);
						navigator.show(view, true);
						navigator.updateSoftKeys(getName());

						if (view.getCarousel() != null) {
							view.getCarousel().scroll(1, 1);
						}
					} catch (Exception e) {
						Logger.logError(e.toString());
					}

					if ((mode == MODE_TIMELINE) || (mode == MODE_SEARCH) || (mode == MODE_LIST) || (mode == MODE_PORTFOLIO) || (mode == MODE_PROFILE)) {
						showMenu(optionsMenu);
					}
				} else if (clicked.getText().equals("Apply")) {
					// Take the last space-separated token and resolve relative paths against the base url
					String temp = (url.lastIndexOf(' ') > 0) ? url.substring(url.lastIndexOf(' ') + 1) : url;
					// Strips a leading space when the only space is at index 0, which the check
					// above skips because it needs an index above 0; e.g. " /a" becomes "/a".
					temp = (temp.startsWith(" ") ? temp.substring(1) : temp);
					// Anything not starting with "http" or "/" is prefixed with the base url, e.g.
					// "x.php" becomes baseUrl + "x.php"; paths starting with "/" are kept as they
					// are.
					temp = ((!temp.startsWith("http") && !temp.startsWith("/")) ? AppConfig.baseUrl + temp : temp);
					System.out.println(temp);

					ApplyTask task = new ApplyTask(this, temp);
					task.start();
				} else if (clicked.getText().equals("Retweet") || clicked.getText().equals("Reply") || clicked.getText().equals("Favourite")) {
					// The lowercased label, e.g. "retweet", is passed to the form as its action.
					String temp = clicked.getText().toLowerCase();

					TweetForm composer = new TweetForm(this, temp);
					composer.start();

					if ((mode == MODE_TIMELINE) || (mode == MODE_SEARCH) || (mode == MODE_LIST) || (mode == MODE_PORTFOLIO) || (mode == MODE_PROFILE)) {
						showMenu(optionsMenu);
					}
				}

				// After any button, if the options menu is raised (its top above contentHeight -
				// 10), onScreenEvent("") toggles it closed.
				if (optionsMenu.getY() < (getContentHeight() - 10)) {
					onScreenEvent("");
				}

				return true;
			} else if ((event.getPayload() instanceof TextLabel) && (((TextLabel) event.getPayload()).getUrl().length() > 0)) {
				String temp = "Opening:" + ((TextLabel) event.getPayload()).getUrl();
				System.out.println(temp);

				navigator.show(((TextLabel) event.getPayload()).getUrl(), true);

				return true;
			}
		}

		return handled;
	}

	/**
	 * Only an empty event is handled here: if the options menu is not focused it scrolls in and
	 * takes focus while the content stops being focusable; otherwise focus goes to the next
	 * component after the menu, or to the blank panel when none exists, and the menu scrolls back.
	 */
	public void onScreenEvent(String event) {
		super.onScreenEvent(event);

		if (event.equals("") && (optionsMenu != null) && (contents != null)) {
			if (!optionsMenu.isFocused() && (focused != optionsMenu)) {
				optionsMenu.scroll(1, 0);
				optionsMenu.setFocusable(true);
				contentBox.setFocusable(true);
				optionsMenu.setFocused(true);
				setFocus(optionsMenu);
				contents.setFocusable(false);
			} else {
				contents.setFocusable(true);
				optionsMenu.setFocusable(false);
				contentBox.setFocusable(false);

				Component candidate = findNext(optionsMenu);

				if (candidate == null) {
					AppConfig.blankPanel.setFocusable(true);
					setFocus(AppConfig.blankPanel);
				} else {
					setFocus(candidate);
				}

				optionsMenu.scroll(-1, 0);
			}

			navigator.updateSoftKeys(getName());
		}
	}

	/**
	 * A null text is ignored. "" and "Back" clear busy, reset both labels, hand focus back to the
	 * content and show the "back" page; if that page is this screen, Home is shown instead, so
	 * Back never reopens the same screen.
	 */
	public void onCommandText(String text) {
		super.onCommandText(text);

		if (text == null) {
			return;
		}

		if (text.equals("") || text.equals("Back")) {
			setBusy(false);

			statusLabel.setText("...");
			titleLabel.setText("...");

			if (optionsMenu != null) {
				contents.setFocusable(true);
				setFocus(contents);
				optionsMenu.setFocusable(false);
				optionsMenu.scroll(-1, 0);
				optionsMenu.setFocused(false);

				if ((mode == MODE_TIMELINE) || (mode == MODE_SEARCH) || (mode == MODE_LIST) || (mode == MODE_PORTFOLIO) || (mode == MODE_PROFILE)) {
					showMenu(optionsMenu);
				}
			}

			Page view = navigator.findPage("back");

			if (view == this) {
				navigator.goTo("Home");
			} else {
				navigator.show(view, true);
			}

			navigator.updateSoftKeys(getName());
		}
	}

	/**
	 * Static accessors that let other classes in the package read this screen's list type and
	 * title label.
	 */
	static String getListType(DetailScreen screen) {
		return screen.listType;
	}

	static TextLabel getTitleLabel(DetailScreen screen) {
		return screen.titleLabel;
	}

	/**
	 * The title bar and overlay are painted after the base content, so they appear on top whenever
	 * they are shown.
	 */
	public void paintContent(Graphics g) {
		super.paintContent(g);

		if (isShown(titleBar)) {
			titleBar.paint(g);
		}

		if (isShown(overlay)) {
			overlay.paint(g);
		}
	}
}
