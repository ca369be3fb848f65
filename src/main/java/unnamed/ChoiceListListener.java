package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.widgets.app.AppConfig;

/**
 * Listener class for a choiceList object.
 */
final class ChoiceListListener implements CommandListener {
	
	private final AppConfig chooser;
	private final AppScreen screen;
	
	/**
	 * Constructor that instantiates listener with current screen and chooser.
	 * 
	 * @param screen the screen holding the list.
	 * @param chooser the navigator updated with the chosen String.
	 */
	ChoiceListListener(final AppScreen screen, final AppConfig chooser) {
		this.screen = screen;
		this.chooser = chooser;
	}
	
	/**
	 * Implementation of commandAction method from CommandListener interface.
	 * 
	 * @param command command from App display.
	 * @param displayable the object being handled.
	 */
	public final void commandAction(final Command command, final Displayable displayable) {
		
		if (command == List.SELECT_COMMAND) {
			chooser.setValue(screen.list.getString(screen.list.getSelectedIndex()));
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
			
		}
		
		else if (command.getLabel().equals("Ok")) {
			chooser.setValue(screen.list.getString(screen.list.getSelectedIndex()));
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
		}
		
		if (command.getLabel().equals("Cancel")) {
			chooser.setValue("");
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
		}
	}
	
}
