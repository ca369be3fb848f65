/*
 * Stands in for: the widgets server http://widgets.example:8080/ (feeds, posts, detail pages, images) and the
 * map images of http://maps.google.com/staticmap, neither of which can be reached here.
 * The app JVM is pointed at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so request lines carry
 * the absolute URL and this server routes on host, path and query. Feeds come from its own store (read from a
 * data file, see stubs/widgets.txt); a post adds to that store. Written from the requests the app sends.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class WidgetServer {
    static final String BASE = "http://widgets.example:8080/";
    static final String SORRY = "Sorry, could not login. Please check your user name and password.";

    /** One entry of a list. */
    static final class Item {
        String title, description = "", thumb = "", point = "", category, link, apply = "";
        long date;
    }

    private final ServerSocket socket;
    private volatile boolean running = true;
    /** "account/category" -> items, newest first. */
    private final Map<String, List<Item>> lists = new HashMap<String, List<Item>>();
    /** account -> user name -> {password, thumb}. An account present here needs a login. */
    private final Map<String, Map<String, String[]>> users = new HashMap<String, Map<String, String[]>>();
    private final List<String> requests = new ArrayList<String>();

    private WidgetServer(int port, String dataFile) throws IOException {
        load(dataFile);
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "WidgetServer-" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Loads the store from dataFile and listens on 127.0.0.1:port (0 = any free port, see port()). */
    public static WidgetServer start(int port, String dataFile) throws IOException {
        return new WidgetServer(port, dataFile);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Request lines received so far, in order, e.g. "GET http://widgets.example:8080/data?... HTTP/1.1". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** How many request lines received so far contain the given text (e.g. "widget=Twitter&category=timeline"). */
    public int count(String part) {
        int n = 0;
        for (String line : requests()) {
            if (line.indexOf(part) >= 0) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- store

    private void load(String dataFile) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8));
        try {
            String line;
            int no = 0;
            while ((line = r.readLine()) != null) {
                no++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\s+", 5);
                if (f[0].equals("user") && f.length >= 4) {
                    Map<String, String[]> u = users.get(f[1]);
                    if (u == null) {
                        users.put(f[1], u = new HashMap<String, String[]>());
                    }
                    u.put(f[2], new String[] { f[3], f.length > 4 ? f[4] : "" });
                } else if (f[0].equals("item") && f.length == 5) {
                    String[] p = (f[4] + " ").split("\\|", -1);
                    Item it = new Item();
                    it.category = f[2];
                    it.title = p[0].trim();
                    it.description = p.length > 1 ? p[1].trim() : "";
                    it.thumb = p.length > 2 ? p[2].trim() : "";
                    it.point = p.length > 3 ? p[3].trim() : "";
                    it.apply = p.length > 4 ? p[4].trim() : "";
                    try {
                        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
                        in.setTimeZone(TimeZone.getTimeZone("GMT"));
                        it.date = in.parse(f[3]).getTime();
                    } catch (ParseException e) {
                        throw new IOException(dataFile + ":" + no + ": bad date " + f[3]);
                    }
                    list(f[1], f[2]).add(it);
                } else {
                    throw new IOException(dataFile + ":" + no + ": cannot read: " + line);
                }
            }
        } finally {
            r.close();
        }
        for (List<Item> l : lists.values()) {
            Collections.sort(l, (a, b) -> Long.compare(b.date, a.date));
        }
    }

    private List<Item> list(String account, String category) {
        String key = account + "/" + category;
        List<Item> l = lists.get(key);
        if (l == null) {
            lists.put(key, l = new ArrayList<Item>());
        }
        return l;
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Response(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void acceptLoop() {
        while (running) {
            final Socket s;
            try {
                s = socket.accept();
            } catch (IOException e) {
                if (running) {
                    System.out.println("WidgetServer: accept failed: " + e);
                }
                return;
            }
            Thread t = new Thread(new Runnable() {
                public void run() {
                    serve(s);
                }
            }, "WidgetServer-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.trim().length() == 0) {
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            String h;
            while ((h = readLine(in)) != null && h.length() > 0) {
                int c = h.indexOf(':');
                if (c > 0) {
                    headers.put(h.substring(0, c).trim().toLowerCase(Locale.US), h.substring(c + 1).trim());
                }
            }
            byte[] body = readBody(in, headers);
            synchronized (requests) {
                requests.add(line);
            }
            Response r;
            try {
                r = handle(line, headers, body);
            } catch (RuntimeException e) {
                r = new Response(500, "text/plain; charset=utf-8", "Server error: " + e);
            }
            write(s.getOutputStream(), r);
        } catch (IOException e) {
            // client went away
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String length = headers.get("content-length");
        if (length != null) {
            copy(in, b, Integer.parseInt(length.trim()));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[4096];
        while (n > 0) {
            int k = in.read(buf, 0, Math.min(n, buf.length));
            if (k < 0) {
                break;
            }
            out.write(buf, 0, k);
            n -= k;
        }
    }

    private static void write(OutputStream out, Response r) throws IOException {
        String reason = r.status == 200 ? "OK" : r.status == 400 ? "Bad Request" : r.status == 401 ? "Unauthorized"
                : r.status == 403 ? "Forbidden" : r.status == 404 ? "Not Found"
                : r.status == 500 ? "Internal Server Error" : "Status " + r.status;
        String head = "HTTP/1.1 " + r.status + " " + reason + "\r\nContent-Type: " + r.type + "\r\nContent-Length: "
                + r.body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(r.body);
        out.flush();
    }

    // ---------------------------------------------------------------- routing

    private Response handle(String line, Map<String, String> headers, byte[] body) {
        int sp1 = line.indexOf(' ');
        int sp2 = line.lastIndexOf(' ');
        if (sp1 < 0) {
            return text(400, "Bad request line");
        }
        String method = line.substring(0, sp1);
        String target = sp2 > sp1 && line.substring(sp2 + 1).startsWith("HTTP/") ? line.substring(sp1 + 1, sp2)
                : line.substring(sp1 + 1);
        target = target.trim();
        String host;
        if (target.regionMatches(true, 0, "http://", 0, 7)) {
            int end = 7;
            while (end < target.length() && target.charAt(end) != '/' && target.charAt(end) != '?') {
                end++;
            }
            host = target.substring(7, end);
            target = target.substring(end);
        } else {
            host = headers.containsKey("host") ? headers.get("host") : "";
        }
        if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        host = host.toLowerCase(Locale.US);
        int q = target.indexOf('?');
        String path = q >= 0 ? target.substring(0, q) : target;
        String query = q >= 0 ? target.substring(q + 1) : "";

        if (method.equals("POST") && body.length > 0) {
            String form = new String(body, StandardCharsets.ISO_8859_1);
            String first = form.indexOf('&') >= 0 ? form.substring(0, form.indexOf('&')) : form;
            if (first.indexOf('=') < 0 && query.length() > 0) {
                // the app cut the URL at a ',' and sent the rest as the body: join them again
                query = query + "," + form;
            } else {
                query = query.length() == 0 ? form : query + "&" + form;
            }
        }
        Map<String, String> params = parseQuery(query);

        if (host.equals("maps.google.com")) {
            return path.equals("/staticmap") ? map(params) : text(404, "No such map path: " + path);
        }
        if (!host.equals("widgets.example") && !host.equals("127.0.0.1") && !host.equals("localhost")) {
            return text(404, "Unknown host: " + host);
        }
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            int w = number(params.get("w"), 64);
            int h = number(params.get("h"), 48);
            if (w < 1 || h < 1 || w > 2048 || h > 2048) {
                return text(400, "Bad image size");
            }
            return new Response(200, "image/png", Png.placeholder(w, h, 0xC0C0C0, 0x808080, false));
        }
        if (path.equals("/data")) {
            return data(params, headers);
        }
        if (path.equals("/page")) {
            return page(params);
        }
        if (path.equals("/apply")) {
            return new Response(200, "text/html; charset=utf-8",
                    "<p>Application received: " + escape(decode(query)) + "</p>");
        }
        return text(404, "Not found: " + path);
    }

    private Response data(Map<String, String> p, Map<String, String> headers) {
        String type = p.get("type");
        String[] basic = basicAuth(headers.get("authorization"));
        for (String name : new String[] { p.get("q"), basic == null ? null : basic[0] }) {
            if (name != null && name.matches("error[1-5][0-9][0-9]")) {
                int code = Integer.parseInt(name.substring(5));
                return text(code, "HTTP " + code + " as asked by the user name " + name);
            }
        }
        if ("add".equals(type)) {
            String id = p.get("id");
            String content = p.get("content");
            if (id == null || id.length() == 0 || content == null || content.length() == 0) {
                return text(400, "id and content are needed");
            }
            Item it = new Item();
            it.title = content;
            it.category = id;
            it.date = System.currentTimeMillis();
            synchronized (this) {
                list(p.containsKey("widget") ? p.get("widget") : "add", id).add(0, it);
            }
            return text(200, "Added " + content + " to " + id + ".");
        }
        if (!"get".equals(type) && !"post".equals(type)) {
            return text(400, "Unknown type: " + type);
        }
        String widget = p.get("widget");
        if (widget == null || widget.length() == 0) {
            return text(400, "widget is needed");
        }
        String user = null;
        synchronized (this) {
            Map<String, String[]> accountUsers = users.get(widget);
            if (accountUsers != null) {
                user = login(accountUsers, p.get("q"), p.get("z"));
                if (user == null && basic != null) {
                    user = login(accountUsers, basic[0], basic[1]);
                }
                if (user == null && type.equals("post")) {
                    return text(401, "A post needs the user's name and password");
                }
                if (user == null) {
                    Item sorry = new Item();
                    sorry.title = SORRY;
                    sorry.description = SORRY;
                    sorry.category = "login";
                    sorry.link = "";
                    sorry.date = System.currentTimeMillis();
                    return feed(widget, p.containsKey("category") ? p.get("category") : "",
                            Collections.singletonList(sorry));
                }
            }
            if (type.equals("get")) {
                String category = p.containsKey("category") ? p.get("category") : "";
                return feed(widget, category, category.equals("search") ? search(widget, p.get("query")) : list(widget, category));
            }
            String listName = p.get("id");
            String content = p.get("content");
            if (listName == null || listName.length() == 0 || content == null || content.length() == 0) {
                return text(400, "id and content are needed");
            }
            Item it = new Item();
            it.title = user != null ? user : "";
            it.description = content;
            it.thumb = user != null ? accountUsers.get(user)[1] : "";
            it.category = p.containsKey("category") ? p.get("category") : "";
            it.date = System.currentTimeMillis();
            // a post heads the account's timeline, whatever list it was made from
            list(widget, "timeline").add(0, it);
            return feed(widget, "timeline", list(widget, "timeline"));
        }
    }

    private static String login(Map<String, String[]> accountUsers, String name, String password) {
        String[] u = name == null ? null : accountUsers.get(name);
        return u != null && u[0].equals(password) ? name : null;
    }

    private static String[] basicAuth(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String s = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int c = s.indexOf(':');
            return c < 0 ? null : new String[] { s.substring(0, c), s.substring(c + 1) };
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The items of the account's lists whose title or text holds the query. */
    private List<Item> search(String widget, String query) {
        List<Item> found = new ArrayList<Item>();
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, List<Item>> e : lists.entrySet())
            if (e.getKey().startsWith(widget + "/"))
                for (Item it : e.getValue())
                    if (q.length() > 0 && (it.title + " " + it.description).toLowerCase(Locale.ROOT).contains(q))
                        found.add(it);
        return found;
    }

    private Response feed(String widget, String category, List<Item> items) {
        SimpleDateFormat out = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder b = new StringBuilder();
        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        b.append("<rss version=\"2.0\" xmlns:georss=\"http://www.georss.org/georss\">\n<channel>\n");
        b.append("<title>").append(escape(widget)).append("</title>\n");
        for (int i = 0; i < items.size(); i++) {
            Item it = items.get(i);
            b.append("<item>\n");
            b.append("<title>").append(escape(it.title)).append("</title>\n");
            b.append("<description>").append(escape(it.description)).append("</description>\n");
            String list = category;
            int n = i;
            // a search result links to its item's place in the item's own list
            if (category.equals("search"))
                for (Map.Entry<String, List<Item>> e : lists.entrySet())
                    if (e.getKey().startsWith(widget + "/") && e.getValue().contains(it)) {
                        list = e.getKey().substring(widget.length() + 1);
                        n = e.getValue().indexOf(it);
                    }
            String link = it.link != null ? it.link
                    : BASE + "page?widget=" + encode(widget) + "&category=" + encode(list) + "&n=" + n
                    + (it.apply.length() > 0 ? " " + it.apply : "");
            b.append("<link>").append(escape(link)).append("</link>\n");
            b.append("<category>").append(escape(it.category)).append("</category>\n");
            b.append("<pubDate>").append(out.format(new Date(it.date))).append("</pubDate>\n");
            if (it.thumb.length() > 0) {
                b.append("<thumb>").append(escape(it.thumb)).append("</thumb>\n");
            }
            if (it.point.length() > 0) {
                b.append("<georss:point>").append(escape(it.point)).append("</georss:point>\n");
            }
            b.append("</item>\n");
        }
        b.append("</channel>\n</rss>\n");
        return new Response(200, "text/xml; charset=utf-8", b.toString());
    }

    private synchronized Response page(Map<String, String> p) {
        List<Item> l = lists.get(p.get("widget") + "/" + p.get("category"));
        int n = number(p.get("n"), -1);
        if (l == null || n < 0 || n >= l.size()) {
            return text(404, "No such item");
        }
        Item it = l.get(n);
        String img = it.thumb.length() == 0 ? BASE + "img/page" + n + ".png"
                : it.thumb.startsWith("http") ? it.thumb : BASE + it.thumb;
        img = img.indexOf('?') >= 0 ? img.substring(0, img.indexOf('?')) : img;
        return new Response(200, "text/html; charset=utf-8", "<html><body><p>" + escape(it.description)
                + "</p><p>" + escape(img) + "</p></body></html>");
    }

    /**
     * Only size is read here, and the answer is a generated PNG of that size whatever center, zoom
     * or markers were asked for, while the real static map service returns a rendered map of the
     * requested place.
     */
    private static Response map(Map<String, String> p) {
        String size = p.get("size");
        int x = size == null ? -1 : size.toLowerCase(Locale.US).indexOf('x');
        int w = x < 0 ? -1 : number(size.substring(0, x), -1);
        int h = x < 0 ? -1 : number(size.substring(x + 1), -1);
        if (w < 1 || h < 1 || w > 2048 || h > 2048) {
            return text(400, "size=WxH is needed");
        }
        return new Response(200, "image/png", Png.placeholder(w, h, 0xE8E4D8, 0xA0A0A0, true));
    }

    // ---------------------------------------------------------------- small helpers

    private static Response text(int status, String s) {
        return new Response(status, "text/plain; charset=utf-8", s);
    }

    private static int number(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Splits a query on '&'; the first value of a name wins. '+' stays '+' (the app sends spaces as %20). */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String part : query.split("&")) {
            if (part.length() == 0) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = decode(eq >= 0 ? part.substring(0, eq) : part);
            if (!m.containsKey(k)) {
                m.put(k, decode(eq >= 0 ? part.substring(eq + 1) : ""));
            }
        }
        return m;
    }

    /** Percent-decodes as UTF-8; a '%' not followed by two hex digits is kept as it is. */
    private static String decode(String s) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            int hi, lo;
            if (in[i] == '%' && i + 2 < in.length && (hi = Character.digit(in[i + 1], 16)) >= 0
                    && (lo = Character.digit(in[i + 2], 16)) >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes(StandardCharsets.UTF_8)) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_'
                    || c == '.' || c == '~') {
                b.append((char) c);
            } else {
                b.append('%').append(Character.toUpperCase(Character.forDigit((c >> 4) & 15, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return b.toString();
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '&': b.append("&amp;"); break;
            case '"': b.append("&quot;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }
}
