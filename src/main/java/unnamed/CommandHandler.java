/*
 * Handles list-screen commands. Select or "Ok" sends the navigator to the chosen entry's string,
 * and "Cancel" sends it to the empty string; both then put the app's main screen back on the
 * display.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.widgets.app.AppConfig;

final class CommandHandler implements CommandListener {
    private final AppScreen shell;
    private final AppConfig navigator;

    CommandHandler(AppScreen shell, AppConfig navigator) {
        this.shell = shell;
        this.navigator = navigator;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // SELECT_COMMAND is matched by identity, and labels by exact, case-sensitive text.
        if (command == List.SELECT_COMMAND || command.getLabel().equals("Ok")) {
            navigator.goTo(shell.list.getString(shell.list.getSelectedIndex()));
            AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
        }
        // This is a separate check rather than an else; only a command labelled "Cancel" reaches
        // this branch.
        if (command.getLabel().equals("Cancel")) {
            navigator.goTo("");
            AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
        }
    }
}
