/*
 * Stands in for: the phone's SMS radio (JSR-120 "sms://" connections). MicroEmulator's microemu-jsr-120 returns
 * null for Connector.open("sms://..."); install() registers an "sms" scheme handler with MicroEmulator's
 * ImplFactory so that Connector.open gives a MessageConnection that records each sent text message instead of
 * sending it: a line "SMS to <number>: <text>" on System.out, the same line appended to the file named by the
 * system property sms.log (if set), and "number|text" in the list sent().
 */
package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

public final class SmsRadio extends ConnectorAdapter {
    private static final Vector<String> SENT = new Vector<String>();

    /** Makes Connector.open("sms://...") answer with this stand-in. */
    public static void install() {
        ImplFactory.registerGCF("sms", new SmsRadio());
    }

    /** Messages sent so far, as "number|text", oldest first (a copy). */
    public static Vector<String> sent() {
        return new Vector<String>(SENT);
    }

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        if (!name.startsWith("sms://")) {
            throw new IllegalArgumentException("not an sms URL: " + name);
        }
        return new Link(name);
    }

    /** "sms://+15551234:0" -> "+15551234". */
    static String number(String address) {
        String s = address.startsWith("sms://") ? address.substring(6) : address;
        int colon = s.indexOf(':');
        return colon >= 0 ? s.substring(0, colon) : s;
    }

    static synchronized void record(String number, String text) throws IOException {
        String line = "SMS to " + number + ": " + text;
        System.out.println(line);
        String log = System.getProperty("sms.log");
        if (log != null && log.length() > 0) {
            OutputStream out = new FileOutputStream(log, true);
            try {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        }
        SENT.addElement(number + "|" + text);
    }

    /** A client message connection to one address. */
    static final class Link implements MessageConnection {
        private final String address;
        private boolean closed;

        Link(String address) {
            this.address = address;
        }

        public Message newMessage(String type) {
            return newMessage(type, address);
        }

        public Message newMessage(String type, String to) {
            if (!TEXT_MESSAGE.equals(type)) {
                throw new IllegalArgumentException("only text messages are supported: " + type);
            }
            Text m = new Text();
            m.setAddress(to);
            return m;
        }

        public int numberOfSegments(Message msg) {
            String t = msg instanceof TextMessage ? ((TextMessage) msg).getPayloadText() : null;
            return t == null || t.length() == 0 ? 1 : (t.length() + 159) / 160;
        }

        public Message receive() throws IOException {
            throw new IOException("no incoming messages on a client connection");
        }

        public void send(Message msg) throws IOException, InterruptedIOException {
            if (closed) {
                throw new IOException("connection closed");
            }
            if (!(msg instanceof TextMessage)) {
                throw new IllegalArgumentException("only text messages are supported");
            }
            String to = msg.getAddress() != null ? msg.getAddress() : address;
            String text = ((TextMessage) msg).getPayloadText();
            record(number(to), text == null ? "" : text);
            if (msg instanceof Text) {
                ((Text) msg).timestamp = new Date();
            }
        }

        public void setMessageListener(MessageListener l) throws IOException {
            // nothing ever arrives
        }

        public void close() {
            closed = true;
        }
    }

    static final class Text implements TextMessage {
        private String address;
        private String payload;
        Date timestamp;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
