/*
 * Runs one request off the UI thread, keeping the detail screen busy while it waits, and shows the
 * reply as plain text or the error.
 */
package unnamed;

/** Requests the detail's apply link and shows the answer. */
final class ApplyTask extends Thread {
    private final DetailScreen screen;
    private final String url;

    ApplyTask(DetailScreen screen, String url) {
        this.screen = screen;
        this.url = url;
    }

    public final void run() {
        screen.setBusy(true);
        try {
            AppScreen.app.showMessage(StringUtils.stripHtml(new HttpClient(AppScreen.app).fetch(url)));
        } catch (Exception e) {
            AppScreen.app.showMessage("Could not apply: " + e.getMessage());
        }
        // This runs after both the success and the failure branch, so the busy state clears
        // whether or not the request worked.
        screen.setBusy(false);
    }
}
