package unnamed;

import java.util.Vector;

final class ReplyThread extends Thread {
	private final String text;
	private final Account account;
	private final TweetCommandListener listener;

	ReplyThread(TweetCommandListener parent, String message, Account view) {
		this.listener = parent;
		this.text = message;
		this.account = view;
	}

	public void run() {
		try {
			TweetForm.getComposer(TweetCommandListener.getForm(listener)).setBusy(true);

			FeedParser parser = new FeedParser("item", true);
			HttpClient connection = new HttpClient(AppScreen.navigator);

			HttpClient.setCredentials(Settings.get(account.getName() + "_" + "Username"), Settings.get(account.getName() + "_" + "Password"));
			connection.post(text, parser);

			Vector items = parser.getItems();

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

			TweetForm.getComposer(TweetCommandListener.getForm(listener)).setBusy(false);
		} catch (Exception e) {
			AppScreen.navigator.showMessage("Sorry. Could not reply: " + e.getMessage());
		}

		TweetForm.getComposer(TweetCommandListener.getForm(listener)).setBusy(false);
	}
}
