/*
 * Takes a JPEG snapshot from the account's camera view in the background, stores its bytes on the
 * account and goes back a page. The image is scaled into every component named "{ProfileImage}" or
 * "{Icon}", and the page is repainted. The camera player is then stopped, closed and cleared. On
 * any failure a message is shown, the camera view is hidden, the player is closed and the page is
 * shown again.
 */
package unnamed;

import com.widgets.app.AppConfig;
import javax.microedition.lcdui.Image;

final class SnapshotThread extends Thread {
	private final Account account;
	private final Page page;

	SnapshotThread(Account account, Page page) {
		this.account = account;
		this.page = page;
	}

	public void run() {
		try {
			// Height is four fifths of the width, rounded down to a multiple of 4: a 240-pixel
			// width gives (240 / 5) << 2 = 192.
			String encoding = "encoding=jpeg&width=" + account.getScreenWidth() + "&height=" + ((account.getScreenWidth() / 5) << 2);
			byte[] data = Account.getCameraView(account).getSnapshot(encoding);
			int i;

			Account.setSnapshot(account, data);
			AppScreen.navigator.goTo("back");

			Image snapshot = Image.createImage(data, 0, data.length);

			// A profile image is scaled 3 pixels smaller than its slot, and the slot is then
			// resized to the image plus 6 and enabled; an icon is scaled to fill its slot exactly.
			for (i = 0; i < account.components.size(); i++) {
				if (((Component) account.components.elementAt(i)).getName().equals("{ProfileImage}")) {
					((Component) account.components.elementAt(i)).setContent(account.renderer.resizeImage(((Component) account.components.elementAt(i)).getName(), snapshot, ((Component) account.components.elementAt(i)).getWidth() - 3, ((Component) account.components.elementAt(i)).getHeight() - 3), AppConfig.getLayoutState().visible);
					((Component) account.components.elementAt(i)).setSize(((Component) account.components.elementAt(i)).getImage().getWidth() + 6, ((Component) account.components.elementAt(i)).getImage().getHeight() + 6);
					((Component) account.components.elementAt(i)).setEnabled(true);
					((Component) account.components.elementAt(i)).setVisible(true);
				}

				if (((Component) account.components.elementAt(i)).getName().equals("{Icon}")) {
					((Component) account.components.elementAt(i)).setContent(account.renderer.resizeImage(((Component) account.components.elementAt(i)).getName(), snapshot, ((Component) account.components.elementAt(i)).getWidth(), ((Component) account.components.elementAt(i)).getHeight()), AppConfig.getLayoutState().visible);
				}
			}

			page.repaint();
			Account.getPlayer(account).stop();
			Account.getPlayer(account).close();
			Account.setPlayer(account, null);
		} catch (Exception e) {
			AppScreen.navigator.showMessage("Please try again later.");
			Account.getCameraView(account).setVisible(false);
			Account.getPlayer(account).close();
			Account.setPlayer(account, null);
			AppScreen.navigator.show(page, false);
		}
	}
}
