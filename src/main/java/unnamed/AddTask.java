/*
 * On its own thread, sends the detail screen's list type and title, spaces as %20, to the server's
 * add request and shows the reply with HTML stripped, or the error, keeping the busy indicator on
 * meanwhile.
 */
package unnamed;

import com.widgets.app.AppConfig;

/** Sends the detail's item to the widgets server and shows its answer. */
final class AddTask extends Thread {
    private final DetailScreen screen;

    AddTask(DetailScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.setBusy(true);
        try {
            AppScreen.app.showMessage(StringUtils.stripHtml(new HttpClient(AppScreen.app).fetch(AppConfig.baseUrl + "data?type=add&id=" + DetailScreen.getListType(screen) + "&content=" + StringUtils.replace(screen.title, " ", "%20"))));
        } catch (Exception e) {
            AppScreen.app.showMessage("Could not add: " + e.getMessage());
        }
        screen.setBusy(false);
    }
}
