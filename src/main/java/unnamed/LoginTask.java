/*
 * A worker thread that deletes the account's stored widget data and clears its saved username and
 * password. It then shows the Home page, makes the account current and opens it, and finally calls
 * completeLogin. The loading and busy flags are set around the whole job and are cleared even when
 * an exception is caught and logged.
 */
package unnamed;

final class LoginTask extends Thread {
    private final Account page;

    LoginTask(Account page) {
        this.page = page;
    }

    public final void run() {
        page.setLoading(true);
        page.setBusy(true);
        try {
            // Removing "Login" writes back into page.accountName, so the store name and settings
            // keys below, and every later user of the page, see the stripped name.
            if (page.accountName.indexOf("Login") >= 0)
                page.accountName = StringUtils.replace(page.accountName, "Login", "");

            // The store name is the account name followed by "Widgets"; for example, "Mail" gives
            // "MailWidgets".
            RecordStoreManager.deleteStore(
                    new StringBuffer().append(page.accountName).append("Widgets").toString());

            // Clear the saved credentials for this account.
            Settings.set(new StringBuffer().append(page.accountName).append("_Username").toString(), "");
            Settings.set(new StringBuffer().append(page.accountName).append("_Password").toString(), "");

            // If the page found under "Home" is not a HomePage, the cast throws, the catch below
            // logs it, and completeLogin is not called.
            HomePage home = (HomePage) AppScreen.app.findPage("Home");
            AppScreen.app.show(home, true);
            AppScreen.app.setAccount(page.accountName);
            AppScreen.app.openAccount(page.accountName);
            page.completeLogin();
        } catch (Exception e) {
            Logger.logError(new StringBuffer().append("@uninstallTemplate: ").append(e.toString()).toString());
        }
        // These calls come after the try/catch, so the flags are reset on failure as well.
        page.setLoading(false);
        page.setBusy(false);
    }
}
