/*
 * A thread that, after an optional delay, builds the splash content on an Account page. It adds
 * the logo and title, then the subtitle, caption and footer only when their text is not empty,
 * then the loader. It then clears the content and title, navigates to "splash" and calls
 * finishSplash; any exception is logged.
 */
package unnamed;

final class SplashTask extends Thread {
    private final Account page;
    private final int delayMillis;

    SplashTask(Account page, int delayMillis) {
        this.page = page;
        this.delayMillis = delayMillis;
    }

    public final void run() {
        try {
            // A zero or negative delay skips the sleep.
            if (delayMillis > 0) {
                sleep(delayMillis);
            }

            page.addComponent(page.logo);
            page.addComponent(page.title);

            if (!page.subtitle.getText().equals("")) {
                page.addComponent(page.subtitle);
            }
            if (!page.caption.getText().equals("")) {
                page.addComponent(page.caption);
            }
            if (!page.footer.getText().equals("")) {
                page.addComponent(page.footer);
            }

            page.addComponent(page.loader);
            Account.setContent(page, null);
            page.setTitle("");

            // Navigation happens before finishSplash, so the splash screen is current when the
            // finishing step runs.
            page.navigator.goTo("splash");
            Account.finishSplash(page);
        } catch (Exception e) {
            Logger.logError(new StringBuffer().append("@handleSplash: ").append(e.toString()).toString());
        }
    }
}
