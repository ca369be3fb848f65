/*
 * Handles commands from a TextBox. "Ok" marks the form's screen busy, returns the display to the
 * app screen, and builds a post URL from the screen's list type, the form's category, the screen
 * title and the URL-encoded text. It then starts a ReplyThread with the page found as "Twitter".
 * "Cancel" only returns the display to the app screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TweetCommandListener implements CommandListener {
	private final TextBox textBox;
	private final TweetForm composer;

	TweetCommandListener(TweetForm composer, TextBox comment) {
		this.composer = composer;
		this.textBox = comment;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c.getLabel().equals("Ok")) {
			TweetForm.getScreen(composer).setBusy(true);
			// The page named "Twitter" is cast to Account; the cast throws if that page is not
			// one.
			Account account = (Account) AppScreen.app.findPage("Twitter");
			// The display switches back before the request starts, and the request itself runs on
			// the ReplyThread.
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
			// The content is "@", the raw screen title, an encoded space and the encoded text;
			// only the text goes through urlEncode.
			final String url = new StringBuffer()
					.append("http://widgets.example:8080/data?type=post&widget=Twitter&id=")
					.append(DetailScreen.getListType(TweetForm
							.getScreen(composer))).append("&category=")
					.append(TweetForm.getCategory(composer)).append("&content=@")
					.append(TweetForm.getScreen(composer).title).append("%20")
					.append(StringUtils.urlEncode(textBox.getString())).append("&response=xml").toString();
			AppScreen.app.addAccount(account);
			new ReplyThread(this, url, account).start();
		}
		if (c.getLabel().equals("Cancel")) {
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
		}
	}

	/**
	 * Static accessor that exposes the form this listener posts for.
	 */
	static TweetForm getForm(TweetCommandListener listener) {
		return listener.composer;
	}
}
