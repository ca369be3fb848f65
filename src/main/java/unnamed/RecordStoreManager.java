/*
 * Stores Model entries in a named MIDP record store, one record per model. Each record holds
 * title, body, source, category and an optional date as UTF strings, in that order. Body newlines
 * are written as "&ldquo;n" and turned back into newlines on reading. The load, save and remove
 * methods each open the store, creating it if absent, and close it in finally. Loading and removal
 * scan every ID below getNextRecordID and take the model's ID from its record ID.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Each list's open…close section, and the showing and rewriting of a list (ModelLoader, Account.populate), run under this class's lock. */
public class RecordStoreManager extends Settings {
    public static synchronized Vector loadRecords(final String recordStoreName) throws RecordStoreException {
        RecordStore r_store = RecordStore.openRecordStore(recordStoreName, true);
        final Vector result = new Vector();
        
        try {
            if (r_store.getNumRecords() > 0) {
                // One 250-byte buffer is reused. A larger record replaces it with one 100 bytes
                // bigger than the record, and a new stream must wrap that array.
                byte[] buffer = new byte[250];
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(buffer));
                Model model;
                // IDs in this range that hold no record throw InvalidRecordIDException and are
                // skipped without logging.
                for (int i = 0; i < r_store.getNextRecordID(); i++) {
                    try {
                        final int recordSize;
                        if ((recordSize = r_store.getRecordSize(i)) > buffer.length) {
                            buffer = new byte[recordSize + 100];
                            inputStream = new DataInputStream(new ByteArrayInputStream(buffer));
                        }
                        
                        r_store.getRecord(i, buffer, 0);
                        // Reset returns to the stream's mark, offset 0 here, so each record is
                        // read from the start of the buffer.
                        inputStream.reset();
                        
                        (model = new Model()).setId(i + "");
                        model.setTitle(inputStream.readUTF());
                        model.setBody(StringUtils.replace(inputStream.readUTF(), "&ldquo;n", "\n"));
                        model.setSource(inputStream.readUTF());
                        model.setCategory(inputStream.readUTF());
                        try {
                            // A missing or unparseable date leaves the date unset but keeps the
                            // model.
                            model.setDate(FeedParser.parseRssDate(inputStream.readUTF()));
                        } catch (Exception e) {}
                        
                        result.addElement(model);
                    } catch (InvalidRecordIDException e) {} catch (Exception e) {
                        // Any other failure on one record is logged and the scan continues.
                        Logger.logError(e.toString());
                    }
                }
                
                inputStream.close();
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        } catch (Error e2) {
        } finally {
            closeStore(r_store);
        }
        
        return result;
    }
    
    public static synchronized int saveRecord(String recordStoreName, final Model model) throws RecordStoreException {
        RecordStore r_store = RecordStore.openRecordStore(recordStoreName, true);
        
        try {
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            final DataOutputStream stream = new DataOutputStream(byteStream);
            // When Model.mode is 0, the record at the model's old ID is deleted after the new one
            // is added. If the add throws, the old record stays.
            final boolean deleteRecord = (Model.mode == 0);
            
            stream.writeUTF(model.getTitle());
            stream.writeUTF(StringUtils.replace(model.getBody(), "\n", "&ldquo;n")); 
            stream.writeUTF(model.getSource());
            stream.writeUTF(model.getCategory());   
            if (model.getDate() != null) {
                final Calendar cal;
                (cal = Calendar.getInstance()).setTime(model.getDate());
                cal.setTimeZone(TimeZone.getTimeZone("GMT+3"));
                stream.writeUTF(cal.getTime().toString());
            }
            // The model's ID must parse as an int even when nothing will be deleted; a
            // NumberFormatException becomes a RecordStoreException. Example: ID "7", new record 12
            // gives model ID "12", deletes record 7 in mode 0 and returns 12.
            final int initialId = Integer.parseInt(model.getId());
            model.setId(r_store.addRecord(byteStream.toByteArray(), 0, byteStream.size()) + "");
            
            if (deleteRecord) {
                try {
                    // A failed delete, for example of an ID with no record, is ignored.
                    r_store.deleteRecord(initialId);
                } catch (Exception e) {
                }
            }
            
            stream.close();
            byteStream.close();
        } catch (Exception e) {
            throw new RecordStoreException(e.toString());
        } finally {
            closeStore(r_store);
        }
        
        return Integer.parseInt(model.getId());
    }
    
    public static synchronized void removeRecord(String recordStoreName, final Model model) throws RecordStoreException {
        final RecordStore r_store = RecordStore.openRecordStore(recordStoreName, true);
        
        try {
            if (r_store.getNumRecords() > 0) {
                byte[] buffer = new byte[250];
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(buffer));
                Model _model;
                for (int i = 0; i < r_store.getNextRecordID(); i++) {
                    try {
                        final int recordSize;
                        if ((recordSize = r_store.getRecordSize(i)) > buffer.length) {
                            buffer = new byte[recordSize + 100];
                            inputStream = new DataInputStream(new ByteArrayInputStream(buffer));
                        }
                        
                        r_store.getRecord(i, buffer, 0);
                        inputStream.reset();
                        
                        (_model = new Model()).setId(i + "");
                        _model.setTitle(inputStream.readUTF());
                        _model.setBody(StringUtils.replace(inputStream.readUTF(), "&ldquo;n", "\n"));
                        _model.setSource(inputStream.readUTF());
                        _model.setCategory(inputStream.readUTF());
                        try {
                            _model.setDate(FeedParser.parseRssDate(inputStream.readUTF()));
                        } catch (Exception e) {}
                        
                        // Matching is by title alone, so every record with an equal title is
                        // deleted, whatever the model's ID.
                        if (_model.getTitle().equals(model.getTitle())) {
                            r_store.deleteRecord(i);
                        }
                    } catch (InvalidRecordIDException e) {} catch (Exception e) {
                        Logger.logError(e.toString());
                    }
                }
                
                inputStream.close();
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        } catch (Error c) {
        }  finally {
            closeStore(r_store);
        }
    }
    
    public static synchronized void deleteStore(String recordStoreName) {
        try {
            // Any failure to delete the store is ignored.
            RecordStore.deleteRecordStore(recordStoreName);
        } catch (Exception e) {
        }
    }
    
}
