/*
 * Handles the Ok and Cancel commands of a text-entry screen: Ok submits the HomePage text box's
 * contents to the dialog, and both commands return the display to the app's main screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class OkCancelListener implements CommandListener {
	private final InputDialog dialog;
	private final HomePage screen;

	OkCancelListener(HomePage screen, InputDialog dialog) {
    this.screen = screen;
		this.dialog = dialog;
	}

	public final void commandAction(Command command, Displayable displayable) {
		// Commands are matched by label text; any other label does nothing.
		if (command.getLabel().equals("Ok")) {
			dialog.submit(screen.textBox.getString());
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
		}
    if (command.getLabel().equals("Cancel")) {
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
    }
	}
}
