/*
 * Sends a text SMS on a background thread using the wireless messaging API. send validates the
 * number, then gives the address and text to a fresh SmsSender and starts a thread for it, so the
 * caller's instance keeps no message state. run opens the connection, sends the message, reports
 * the result through the config's message display, and closes the connection.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import com.widgets.app.AppConfig;

public final class SmsSender implements Runnable {
	private AppConfig config;
	private String port;
	private String address;
	private String text;


	public SmsSender(AppConfig config) {
		this.config = config;
		port = "0";
		address = null;
		text = null;
	}

	/**
	 * @param address phone number to send sms to
	 * @param text text to send
	 * @throws java.lang.Exception if the phone number is invalid
	 */
	public final void send(String address, String text) {
		if (!isNumberValid(address)) {
			// The checked Exception escapes without a throws clause; at runtime the caller
			// receives that Exception, not a RuntimeException.
			throw SmsSender.<RuntimeException>sneakyThrow(new Exception("Invalid phone number"));
		}

		SmsSender sender = new SmsSender(config);
		sender.address = "sms://" + address;
		sender.text = text;
		Thread t = new Thread(sender);
		t.start();
	}

	public final void run() {
		String addr = address + ":" + port;
		MessageConnection conn = null;
		try {
			conn = (MessageConnection) Connector.open(addr);
			TextMessage msg = (TextMessage) conn.newMessage("text");
			msg.setAddress(addr);
			msg.setPayloadText(text);
			conn.send(msg);
			config.showMessage("SMS sent to " + StringUtils.replace(address, "sms://", "") + ".");
		} catch (Throwable e) {
			System.out.println("Send caught: ");
			System.out.print(e.toString());
			config.showMessage("Sorry. Could not send SMS: " + e.getMessage());
		}
		if (null != conn)
			try {
				conn.close();
			} catch (IOException e) {
				System.out.println("Closing connection caught: ");
			}
	}

	/**
	 * Accepts an optional leading '+' followed by one or more digits and nothing else. "" and "+"
	 * are false, "+4412" is true, "12-3" is false.
	 */
	private boolean isNumberValid(String number) {
		boolean valid = false;
		if (number.length() != 0) {
			char[] numChars = number.toCharArray();

			int istart = 0;
			if (numChars[0] == '+') {
				istart = 1;
			}

			valid = istart < numChars.length;
			for (int i = istart; i < numChars.length; i++) {
				char c = numChars[i];
				if (!Character.isDigit(c)) {
					valid = false;
					break;
				}
			}
		}
		return valid;
	}

	// throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown unchanged.
		throw (T) thrown;
	}

}
