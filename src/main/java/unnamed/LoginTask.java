package unnamed;

final class LoginTask extends Thread {
    private final Account page;

    LoginTask(Account page) {
        this.page = page;
    }

    public final void run() {
        page.setLoading(true);
        page.setProcessing(true);
        try {
            if (page.accountName.indexOf("Login") >= 0)
                page.accountName = StringUtils.replace(page.accountName, "Login", "");

            new WidgetRegistry();
            WidgetRegistry.register(
                    new StringBuffer().append(page.accountName).append("Widgets").toString());

            // Clear the saved credentials for this account.
            Settings.save(new StringBuffer().append(page.accountName).append("_Username").toString(), "");
            Settings.save(new StringBuffer().append(page.accountName).append("_Password").toString(), "");

            HomePage home = (HomePage) AppScreen.app.getPage("Home");
            AppScreen.app.showPage(home, true);
            AppScreen.app.setAccount(page.accountName);
            AppScreen.app.openAccount(page.accountName);
            page.completeLogin();
        } catch (Exception e) {
            Action.logError(new StringBuffer().append("@uninstallTemplate: ").append(e.toString()).toString());
        }
        page.setLoading(false);
        page.setProcessing(false);
    }
}
