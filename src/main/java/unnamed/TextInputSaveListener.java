package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listener class for a text editor object that keeps its text on cancel.
 */
final class TextInputSaveListener implements CommandListener {
	
	private final TextEditor editor;
	private final AppScreen screen;
	
    /**
     * Constructor that instantiates listener with current screen and TextEditor.
     * @param screen the screen holding the text box.
     * @param editor the editor updated with the entered text.
     */
	TextInputSaveListener(final AppScreen screen, final TextEditor editor) {
		this.screen = screen;
		this.editor = editor;
	}
	
	/**
	 * Implementation of commandAction method from CommandListener class.
	 * 
	 * @param command command clicked on App display.
	 * @param displayable the object being handled.
	 */
	public final void commandAction(final Command command, final Displayable displayable) {
		
		if (command.getLabel().equals("Ok")) {

				editor.setText(screen.textBox.getString());
				AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
		}

		if (command.getLabel().equals("Cancel")) {
			AppScreen.app.getDisplay().setCurrent(AppScreen.app.getScreen());
		}
		
	}
	
}
