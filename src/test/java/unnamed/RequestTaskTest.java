/*
 * Calls RequestTask.execute directly against local servers. The first test serves one HTML page
 * with a root-relative link and image, and expects the component to get the link's text "News" but
 * an empty URL. The second points a feed at a port that refuses connections and checks that the
 * stored username survives the failed request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RequestTaskTest {
    @Test
    public void relativeLinksAndImagesOfAPageAreNotTaken() throws Exception {
        Phone.start();
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<p><a href=\"/news\">News</a><img src=\"/n.png\"></p>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        Component c = new Component("c");
        Vector items = new Vector(), commands = new Vector();
        items.addElement(c);
        commands.addElement("http://127.0.0.1:" + server.getAddress().getPort() + "/page");
        // The server is stopped and the component checked right after this call, so the assertions
        // rely on execute() having finished the request before it returns.
        new RequestTask(AppScreen.app, new AppScreen(AppScreen.app, "x"), "item", items, commands).execute();
        server.stop(0);
        assertEquals("", c.getUrl());
        assertEquals("News", c.getText());
    }

    @Test
    public void aFeedThatCannotBeReachedKeepsTheCredentials() throws Exception {
        Phone.start();
        // A socket bound to port 0 and closed at once leaves a port with no listener, so the feed
        // request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Settings.set("x_Username", "u");
        Vector items = new Vector(), commands = new Vector();
        items.addElement(new LinkItem("links"));
        commands.addElement("http://127.0.0.1:" + closed.getLocalPort() + "/feed");
        new RequestTask(AppScreen.app, new AppScreen(AppScreen.app, "x"), "item", items, commands).execute();
        assertEquals("u", Settings.get("x_Username"));
    }
}
