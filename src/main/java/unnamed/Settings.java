/*
 * Caches all settings in a Hashtable loaded from the store on first use; each set updates the
 * cache and rewrites the whole table as a single record. get and set are synchronized on the class
 * and both call load first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Key/value settings, kept as one record (key, value, key, value ...) in the
 * record store "Settings". A key that was never set reads as "".
 */
public class Settings {
	private static final String STORE = "Settings";
	/**
	 * Null until the first load; once made it is never reloaded, even if that load failed.
	 */
	private static Hashtable values;

	public static synchronized String get(String key) {
		load();
		String value = (String) values.get(key);
		return value == null ? "" : value;
	}

	public static synchronized void set(String key, String value) {
		load();
		// A null value is stored as ""; a null key makes Hashtable.put throw before anything is
		// written.
		values.put(key, value == null ? "" : value);
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Each pair is two writeUTF strings: for key "a" and value "1" that is 2+1+2+1 = 6
			// bytes.
			for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
				String name = (String) keys.nextElement();
				out.writeUTF(name);
				out.writeUTF((String) values.get(name));
			}
			out.close();
			byte[] data = bytes.toByteArray();
			store = RecordStore.openRecordStore(STORE, true);
			// The first record added to a store gets id 1, so later saves overwrite that one
			// record.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
			Logger.logError("@Settings.set: " + e.toString());
		} finally {
			closeStore(store);
		}
	}

	private static void load() {
		if (values != null) {
			return;
		}
		values = new Hashtable();
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				while (in.available() > 0) {
					values.put(in.readUTF(), in.readUTF());
				}
				in.close();
			}
		} catch (Exception e) {
			Logger.logError("@Settings.load: " + e.toString());
		} finally {
			closeStore(store);
		}
	}

	protected static void closeStore(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
