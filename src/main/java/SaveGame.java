import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the saved game text (the high score, "<number>@") as record 1 of a record store of its
 * own, so that it survives a restart. Record store failures are swallowed.
 */
public class SaveGame {

    /**
     * Record 1 of this store holds the whole save; the store is opened with create true, so a
     * first read makes an empty store.
     */
    static final String DBNAME = "SaveGame";

    /**
     * Returns the text last saved, or null when nothing has been saved yet.
     */
    static String getGameData() {
        try {
            RecordStore rs = RecordStore.openRecordStore(DBNAME, true);
            try {
                return new String(rs.getRecord(1));
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception ex) {
            // An empty store has no record 1, so getRecord throws and this returns null.
            return null;
        }
    }

    /**
     * Keeps str, replacing what was saved before.
     */
    static void saveGame(String str) {
        try {
            RecordStore rs = RecordStore.openRecordStore(DBNAME, true);
            byte b[] = str.getBytes();
            // The first save adds record 1 and later saves overwrite it, so the store never holds
            // more than one record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(1, b, 0, b.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
    }
}
