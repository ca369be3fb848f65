package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

final class CommandHandler implements CommandListener {
    private final AppScreen shell;
    private final Navigator navigator;

    CommandHandler(AppScreen shell, Navigator navigator) {
        this.shell = shell;
        this.navigator = navigator;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == List.SELECT_COMMAND || command.getLabel().equals("Ok")) {
            navigator.navigate(shell.list.getString(shell.list.getSelectedIndex()));
            AppScreen.app.getDisplay().setCurrent(AppScreen.app.getPreviousScreen());
        }
        if (command.getLabel().equals("Cancel")) {
            navigator.goBack("");
            AppScreen.app.getDisplay().setCurrent(AppScreen.app.getPreviousScreen());
        }
    }
}
