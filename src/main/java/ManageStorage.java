/*
 * Keeps records in one named record store and addresses them by slot number through recId, which
 * maps each slot to a record ID. The constructor opens the store. A caller then either adds
 * records with init on first use or rebuilds the slot table with reset, reads or writes slots with
 * load and save, and finally calls close.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ManageStorage {
  static final String REC_NAME = "RedHerring";
  private RecordStore storage;
  private RecordEnumeration renum;
  private int[] recId;
  private int recNum = 0;
  private MIDlet owner;
  
  public ManageStorage(MIDlet owner, int maxrec) {
    this.owner = owner;
    open(maxrec);
    }
  
  boolean delete() {
    try {
      RecordStore.deleteRecordStore(REC_NAME);
      } catch (Exception e) {}
    return true;
    }
  
  boolean open(int maxrec) {
    boolean res = true;
    
    try {
      storage = RecordStore.openRecordStore(REC_NAME, true);
      renum = storage.enumerateRecords(null, null, true);
      int n = renum.numRecords();
      // The slot table holds maxrec entries, or one more than the current record count when maxrec
      // is 0.
      if( maxrec != 0 ) recNum = maxrec;
      else recNum = n +1;
      recId = new int[recNum];
      } catch(RecordStoreException rse) { res = false; }
    return res;
    }
  
  
  public void close() {
    try { storage.closeRecordStore();
    } catch (RecordStoreException rse) {}
    }
  
  public int getRecords() {
    return renum.numRecords();
    }
  
  /**
   * Adds data as a new record and remembers its ID in slot idx; store errors are ignored, while a
   * slot outside the table rethrows.
   */
  public void init(int idx, byte[] data) {
    try {
      int id = storage.addRecord(data, 0, data.length);
      recId[idx] = id;
      } catch (RecordStoreException rse) {
      } catch (ArrayIndexOutOfBoundsException ae) {
          throw(ae); }
    }
  
  public void save(int idx, byte[] data) {
    try {
      storage.setRecord(recId[idx], data, 0, data.length);
      } catch (RecordStoreException rse) {
      } catch (ArrayIndexOutOfBoundsException ae) {
          throw(ae); }
      }
  
  /**
   * Slot n gets the n-th record added, as init() has it: the IDs are kept in ascending order,
   * whatever order the enumeration returns them in.
   */
  public void reset() {
    renum.reset();
    try {
      for(int n = 0; n < getRecords(); n++) {
        int id = renum.nextRecordId();
        int m = n;
        for(; m > 0 && recId[m-1] > id; m--) recId[m] = recId[m-1];
        recId[m] = id;
        }
        } catch(InvalidRecordIDException ire) {}
    }
  
  /**
   * Returns a 1-byte array when the record cannot be read.
   */
  public byte[] load(int idx) {
    byte[] dst = new byte[1];
    try {
      dst = storage.getRecord(recId[idx]);
      } catch(RecordStoreException rse) {
      } catch (ArrayIndexOutOfBoundsException ae) {
          throw(ae); }
    return dst;
    }
  }
