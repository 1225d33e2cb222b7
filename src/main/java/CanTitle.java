/*
 * Shows the title menu and keeps two persisted values. The canvas draws a blue-to-black gradient,
 * an optional logo and three centred entries, with the selected entry in white. Up and down move
 * the selection with wrap-around, and fire acts on it through the owning MIDlet. The sound flag
 * and a play count are each stored as a 4-byte int in the newest record of their own record store.
 * The constructor opens both stores and reads both values, creating a default record on first use,
 * and destroy closes the stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class CanTitle  extends Canvas {
  private Display display;
  private RedHerring owner;
  private Image logo = null;

  private int scrW,scrH;
  /**
   * Selected entry: 0 start, 1 ranking, 2 sound; keyPressed keeps it within 0 to 2.
   */
  private int menu;

  private RecordStore recordStore;
  private boolean sound_on = false;

  private RecordStore controlStore;
  private int control = 0;
  private final int PLAYTIME = 3;
  private final boolean nolimit = true;

  public CanTitle(Display display, RedHerring owner) {
    this.display = display;
    this.owner = owner;

    scrW = this.getWidth();
    scrH = this.getHeight();

    // One try covers every step, so a failure at any point skips the rest: if the logo cannot be
    // loaded, neither store is opened, sound stays off and control stays 0.
    try {
      logo = Image.createImage("/logo.png");
      recordStore = RecordStore.openRecordStore("com.orangegum.j2me.Fish2",true);
      controlStore = RecordStore.openRecordStore("com.orangegum.j2me.Fish3", true);
      sound_on = readSetting();
      control = readControl();
      System.out.println("can play "+control+" times");
    } catch (java.io.IOException ex) {
			} catch (Exception ex) {
      }

  }

  public void start() {
    menu = 0;
    display.setCurrent(this);
    repaint();
    }

  /**
   * Closes both stores; a failure to close is ignored and the fields are not cleared.
   */
  public void destroy() {
    logo = null;
    try {
      if(recordStore != null) recordStore.closeRecordStore();
      if(controlStore != null) controlStore.closeRecordStore();
    } catch (RecordStoreException ex) {
      }
  }

  protected void paint(Graphics g) {
    Data.drawGrad(g, 0x0080FF, 0x000000, scrW, scrH);

    g.setFont(owner.fnt);
    // Rows start 7 pixels down, or below the logo when it loaded, and each row advances by the
    // font height plus one pixel.
    int ypos = 7;
    if(logo != null) {
      g.drawImage(logo, scrW/2, 2, Graphics.TOP|Graphics.HCENTER);
      ypos += logo.getHeight();
      }

    if(menu == 0)
      g.setColor(0xffffff); else
                g.setColor(0x404040);
    String str = "GAME START";
    // Centring: with a 128-pixel screen and a 60-pixel string, x is (128-60)/2 = 34.
    g.drawString(str, (scrW-owner.fnt.stringWidth(str))/2, ypos, 0);
    ypos += (owner.fnt.getHeight()+1);
    if(menu == 1)
      g.setColor(0xffffff); else
                g.setColor(0x404040);
    str = "RANKING";
    g.drawString(str, (scrW-owner.fnt.stringWidth(str))/2, ypos, 0);
    ypos += (owner.fnt.getHeight()+1);
    if(menu == 2)
      g.setColor(0xffffff); else
                g.setColor(0x404040);
    if(sound_on) str = "Sound On"; else str = "Sound Off";
    g.drawString(str, (scrW-owner.fnt.stringWidth(str))/2, ypos, 0);
    ypos += (owner.fnt.getHeight()+1);

    g.setColor(0x80FF80);
    str = "(C)2002 Blue Pebble";
    g.drawString(str, (scrW-owner.fnt.stringWidth(str))/2, ypos, 0);
    }

  public void keyPressed(int keyCode) {

    int key;
    // A key code of 0 is mapped to no action without calling getGameAction, so it matches none of
    // the cases below.
    if (keyCode == 0) key = 0;
    else key = this.getGameAction(keyCode);

    switch( key ) {
      case Canvas.UP:
        menu--;
        // Wraps upward past the first entry to the last: 0 becomes -1, then 2.
        if(menu == -1) menu = 2;
        repaint();
        break;

      case Canvas.DOWN:
        menu++;
        // Wraps downward past the last entry to the first: 2 becomes 3, then 0.
        if(menu == 3) menu = 0;
        repaint();
        break;

      case Canvas.FIRE:
        if(menu == 0) {
          owner.startGame(sound_on);
          }
        if(menu == 2) {
          sound_on = !sound_on;
          }
        // The flag is written on every fire press, whichever entry is selected, and after the
        // toggle so the new value is the one stored.
        saveSetting(sound_on);

        if(menu == 1) {
          owner.showRanking();
          }

        repaint();
        break;
      }
    }

  /**
   * Overwrites the newest record of the control store with contrdata as a 4-byte int. setRecord
   * only replaces an existing record, so this relies on readControl having added one first;
   * failures are only printed.
   */
  public void saveControl(int contrdata) {
    int _index = 0;
    byte[] saveBuf = null;
    int[] recordId = new int[1];

    if (controlStore == null)
      return;

    try {
      // the most recently added record holds the value
      _index = controlStore.getNextRecordID();
      if (_index > 0) {
        // Record IDs start at 1: after one addRecord the next ID is 2, so record 1 is replaced. If
        // getNextRecordID fails, the ID stays 0.
        recordId[0] = _index - 1;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    ByteArrayOutputStream bas = new ByteArrayOutputStream();
    DataOutputStream ds = new DataOutputStream(bas);

    try {
        ds.writeInt(contrdata);
    } catch (Exception e) {
        System.out.println("Can't save:" + e);
    }

    saveBuf = bas.toByteArray();

    try {
      controlStore.setRecord(recordId[0], saveBuf, 0, saveBuf.length);
    } catch (RecordStoreException e) {
      System.out.println("Unable to save:" + e);
      }
    }

  /**
   * Returns the int in the newest control record. On an empty store it adds a record holding 3 and
   * returns 3; an empty record yields 0, and any exception is printed and also yields 0.
   */
  public int readControl() {
    int _index = 0;
    byte[] readBuf = null;
    int[] readScore = new int[1];
    readScore[0] = 0;
    int[] recordId = new int[1];
    recordId[0] = 0;

    if (controlStore == null) return 3;

    try {
      if (controlStore.getNumRecords() == 0) {
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bas);
        try {
            ds.writeInt(3);
        } catch (Exception e) {
            System.out.println("Can't save:" + e);
        }
        readBuf = bas.toByteArray();
        recordId[0] = controlStore.addRecord(readBuf, 0, readBuf.length);
        return 3;
      } else {
        _index = controlStore.getNextRecordID();
        if (_index > 0) {
          recordId[0] = _index - 1;
        }

        readBuf = controlStore.getRecord(recordId[0]);

        if (readBuf != null) {
          ByteArrayInputStream bas = new ByteArrayInputStream(readBuf);
          DataInputStream ds = new DataInputStream(bas);
          readScore[0] = ds.readInt();
        } else {
          readScore[0] = 0;
           }
         }

       } catch (Exception e) {
        System.out.println("unable to load:" + e);
      }
    return readScore[0];
    }

  /**
   * Stores the sound flag as the int 1 or 0 in the newest record of the settings store, with the
   * same next-ID-minus-one lookup as saveControl, so readSetting must have created the record
   * first.
   */
  public void saveSetting(boolean soundon) {
    int nextId = 0;
    byte[] saveBuf = null;
    int recordId = 0;
    int soundsettings = 0;

    if(soundon) soundsettings = 1;

    if (recordStore == null)
      return;

    try {
      nextId = recordStore.getNextRecordID();
      if (nextId > 0) {
        recordId = nextId - 1;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    ByteArrayOutputStream bas = new ByteArrayOutputStream();
    DataOutputStream ds = new DataOutputStream(bas);

    try {
        ds.writeInt(soundsettings);
    } catch (Exception e) {
        System.out.println("Can't save:" + e);
    }

    saveBuf = bas.toByteArray();

    try {
      recordStore.setRecord(recordId, saveBuf, 0, saveBuf.length);
    } catch (RecordStoreException e) {
      System.out.println("Unable to save:" + e);
      }
    }

  /**
   * Returns true only when the newest settings record holds 1. An empty store gets a record
   * holding 0 and yields false, as do a missing store, an empty record, any other value and any
   * exception.
   */
  public boolean readSetting() {
    int nextId = 0;
    byte[] readBuf = null;
    int setting = 0;
    int recordId = 0;

    if (recordStore == null) return false;

    try {
      if (recordStore.getNumRecords() == 0) {
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bas);
        try {
            ds.writeInt(0);
        } catch (Exception e) {
            System.out.println("Can't save:" + e);
        }
        readBuf = bas.toByteArray();
        recordId = recordStore.addRecord(readBuf, 0, readBuf.length);
      } else {
        nextId = recordStore.getNextRecordID();
        if (nextId > 0) {
          recordId = nextId - 1;
        }

        readBuf = recordStore.getRecord(recordId);

        if (readBuf != null) {
          ByteArrayInputStream bas = new ByteArrayInputStream(readBuf);
          DataInputStream ds = new DataInputStream(bas);
          setting = ds.readInt();
        } else {
          setting = 0;
           }
         }

       } catch (Exception e) {
        System.out.println("unable to load:" + e);
      }
    if(setting == 1) {
      return true;
      } else return false;
    }

}
