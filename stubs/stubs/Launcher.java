/*
 * Stands in for: a phone with its network and SMS radio. One entry point for a person: starts the replacement
 * widgets server (WidgetServer) on the port of the system property http.proxyPort (default 8089, and sets
 * http.proxyHost/http.proxyPort if missing so the app reaches it), installs the SMS stand-in (SmsRadio), then
 * opens the phone: org.microemu.app.Main with the remaining arguments, or org.microemu.app.Headless when the first
 * argument is --headless. The store file is stubs/widgets.txt (relative to the working directory) unless the
 * system property widgets.data names another.
 */
package stubs;

import java.util.Arrays;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "8089"));
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        String data = System.getProperty("widgets.data", "stubs/widgets.txt");
        WidgetServer server = WidgetServer.start(port, data);
        System.out.println("WidgetServer listening on 127.0.0.1:" + server.port() + " (store " + data + ")");
        SmsRadio.install();
        if (args.length > 0 && args[0].equals("--headless")) {
            org.microemu.app.Headless.main(Arrays.copyOfRange(args, 1, args.length));
        } else {
            org.microemu.app.Main.main(args);
        }
    }
}
