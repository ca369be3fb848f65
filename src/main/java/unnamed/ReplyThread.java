/*
 * Posts a reply to the given url in the background, using the account's stored username and
 * password, and parses the "item" elements of the response. The items fill the first view the
 * account has, in the order carousel, timeline, search, favourites; the account is then shown with
 * a success message. The form's screen stays marked busy while the request runs.
 */
package unnamed;

import java.util.Vector;

final class ReplyThread extends Thread {
	private final String url;
	private final Account account;
	private final TweetCommandListener listener;

	ReplyThread(TweetCommandListener parent, String url, Account view) {
		this.listener = parent;
		this.url = url;
		this.account = view;
	}

	public void run() {
		try {
			TweetForm.getScreen(TweetCommandListener.getForm(listener)).setBusy(true);

			FeedParser parser = new FeedParser("item", true);
			HttpClient connection = new HttpClient(AppScreen.navigator);

			HttpClient.setCredentials(Settings.get(account.getName() + "_" + "Username"), Settings.get(account.getName() + "_" + "Password"));
			connection.post(url, parser);

			Vector items = parser.getItems();

			// An empty or missing response leaves the views unchanged and shows no message.
			if ((items != null) && !items.isEmpty()) {
				if (account.getCarousel() != null) {
					account.populate(account.getCarousel(), items);
				} else if (account.getTimeline() != null) {
					account.populate(account.getTimeline(), items);
				} else if (account.getSearch() != null) {
					account.populate(account.getSearch(), items);
				} else if (account.getFavourites() != null) {
					account.populate(account.getFavourites(), items);
				} else {
					account.clearView();
				}

				AppScreen.navigator.show(account, false);
				AppScreen.navigator.showMessage("Replied successfully!");
			}

			TweetForm.getScreen(TweetCommandListener.getForm(listener)).setBusy(false);
		} catch (Exception e) {
			AppScreen.navigator.showMessage("Sorry. Could not reply: " + e.getMessage());
		}

		// Runs after the catch as well, so busy is cleared on the failure path too.
		TweetForm.getScreen(TweetCommandListener.getForm(listener)).setBusy(false);
	}
}
