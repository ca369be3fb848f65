/*
 * Shows a camera viewfinder screen for an Account. The constructor lays out a status label holding
 * the viewfinder image and starts a CaptureThread. The fire key or "Ok" starts a capture through
 * Account's static helpers. "Back" or "Cancel" hides the camera view and returns to the page given
 * at construction.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;

public final class CameraScreen extends AppScreen {
	private Label status;
	private Page previousPage;
	private final Account account;

	public CameraScreen(Account account, Page previousPage) {
		super(app, "Camera");
		this.account = account;
		this.previousPage = previousPage;
		setLeftLabel("Ok");
		setRightLabel("Back");
		addComponent(titleIcon);
		addComponent(statusBar);
		status = new Label("", true, true);
		status.setTextColor(0xa0a0a0);
		status.setImage(viewfinder);
		status.setSize(getScreenWidth() - 10,
				viewfinder.getHeight() + 8);
		// Centres the label vertically in the content area: top = content height / 2 - label
		// height / 2.
		status.setPosition(5, getContentHeight() / 2 - status.getHeight()
				/ 2);
		addComponent(status);
		// Each construction of the screen starts its own capture thread.
		new CaptureThread(this, account).start();
	}

	@Override
	public final void onKey(int keyCode) {
		super.onKey(keyCode);
		if (mapKey(keyCode) == Canvas.FIRE) {
			onScreenEvent("Ok");
		}
	}

	public final void onScreenEvent(String action) {
		if (action.equals("Ok")) {
			// Clears the left label so "Ok" is no longer offered; capture starts only if Account
			// already has a camera view, and otherwise nothing happens.
			setLeftLabel("");
			VideoControl view = Account.getCameraView(account);
			if (view != null) {
				status.setText("Capturing Image..");
				Account.startCapture(account);
				view.setVisible(false);
			}
		}
	}

	public final void onCommandText(String action) {
		super.onCommandText(action);
		if (action.equals("Back")) {
			if (Account.getCameraView(account) != null) {
				Account.getCameraView(account).setVisible(false);
			}
			app.show(previousPage, false);
		}
		if (action.equals("Cancel")) {
			if (Account.getCameraView(account) != null) {
				Account.getCameraView(account).setVisible(false);
			}
			app.show(previousPage, false);
		}
	}

	/**
	 * Static accessor that exposes the private account field to other classes in the package.
	 */
	static Account getAccount(CameraScreen screen) {
		return screen.account;
	}
}
