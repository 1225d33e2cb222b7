/*
 * Runs the application: it builds the title, game, help and ranking screens, attaches soft-key
 * commands and routes each command by the screen it came from. It also keeps a top-five score list
 * and the rank of the last score. These are loaded from storage in the constructor and written
 * back when the app is destroyed unconditionally.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class RedHerring extends MIDlet implements CommandListener {
  private Display display;
  private CanGame game; 
  private CanHelp help;
  private CanTitle title;
  private CanRank rank;

  private Command comExit, comAbort;
  private Command comSts, comHelp, comRet;
  public Font fnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  private ManageStorage ms;
  /**
   * Top five scores in descending order, kept that way by updateScore.
   */
  private int[] score = new int[5];
  /**
   * Rank of the latest score, 0 to 4, or 5 when it did not place.
   */
  private int lastscore;

  public RedHerring(){
    display = Display.getDisplay(this);
    openRanking();
    }

  public void startApp() throws MIDletStateChangeException {
    title = new CanTitle(display, this);
    game = new CanGame(display, this);
    help = new CanHelp(display);
    rank = new CanRank(display, this);

    comExit = new Command(Data.softkeyLabel[0], Command.BACK, 4);
    comAbort = new Command(Data.softkeyLabel[1], Command.BACK, 3); 
    comHelp = new Command(Data.softkeyLabel[2], Command.BACK, 2); 
    comRet = new Command(Data.softkeyLabel[3], Command.BACK, 1); 
    
    title.addCommand(comExit);
    title.addCommand(comHelp);
    title.setCommandListener(this);
    
    game.addCommand(comAbort);
    game.setCommandListener(this);
    
    help.addCommand(comRet);
    help.setCommandListener(this);
    
    rank.addCommand(comRet);
    rank.setCommandListener(this);

    title.start(); 
    }

  public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    if(unconditional) saveRanking();
    }

  public void pauseApp() {}

  private void openRanking() {
    ms = new ManageStorage(this, Data.REC_MAX);

    // Slots 0 to 4 hold the scores and slot 5 holds lastscore, each as decimal text; reset must
    // run before load so that the slots map to records in the order they were added.
    if(ms.getRecords() == 0) {
      // first run: seed a default ranking
      for(int n = 0; n < 5; n++) {
        // Default scores 50, 40, 30, 20, 10.
        score[n] = 10 * (5 - n);
        byte[] buf = String.valueOf(score[n]).getBytes();
        ms.init(n, buf);
        }
      lastscore = 5;
      byte[] buf = String.valueOf(lastscore).getBytes();
      ms.init(5, buf);
    } else {
      ms.reset();
      for(int n = 0; n < 5; n++) {
        byte[] buf = ms.load(n);
        String s = new String(buf);
        score[n] = Integer.parseInt(s);
        }
      byte[] buf = ms.load(5);
      String s = new String(buf);
      lastscore = Integer.parseInt(s);
      } 
    ms.close();
    }
  
  /**
   * Reopens storage and overwrites the six slots with the current ranking.
   */
  private void saveRanking() {
    ms = new ManageStorage(this, Data.REC_MAX);
    
    ms.reset();
    for(int n = 0; n < 5; n++) {
      byte[] buf = String.valueOf(score[n]).getBytes();
      ms.save(n, buf);
      }
    byte[] buf = String.valueOf(lastscore).getBytes();
    ms.save(5, buf);
    ms.close();
    }
  
  public void commandAction(Command c, Displayable d) {

    if(d == title) {
      if(c == comExit) {
        try {
          destroyApp(true);
          notifyDestroyed();
        } catch (MIDletStateChangeException mlme) {}
      } else if (c == comHelp) {
        help.start();
        }
      
    } else if (d == game) {
      if(c == comAbort){
        stopGame();
        returnToTitle();
        }
      
    } else if (d == help) {
      if(c == comRet){
        returnToTitle();
        }
    } else if (d == rank) {
      if(c == comRet){
        returnToTitle();
        }
      }
    }
    
  /**
   * The rebuilt title screen gets Exit and Help, as the first title screen does.
   */
  public void returnToTitle() {
    // A fresh canvas replaces the old one, so the menu returns to its first entry and both
    // settings are read again from storage.
    title = null;
    title = new CanTitle(display, this);
    title.addCommand(comExit);
    title.addCommand(comHelp);
    title.setCommandListener(this);
    title.start();
    }
  
  public void startGame(boolean sound) {
    game.initAll();
    game.setSound(sound);
    game.start();
    }

  public void startAd() {
    display.setCurrent(new AdScreen(this));
  }
  
  public void stopGame() {
    game.killCanGameThread();
    game.killCreateObjectThread();    
    }
  
  public void returnGame() {
    game.start();
    }
  
  public void showRanking() {
    for(int n = 0; n < 5; n++) {
      rank.setData(n, score[n]);
      }
    rank.setLastscore(lastscore);
    rank.start();
    }
  
  /**
   * Inserts target into the descending list and returns its rank, or 5 when it is below all five.
   * A tie goes above the existing score, and the fifth score drops out. Example: with 50, 40, 30,
   * 20, 10 and target 35, the loop stops at n 2, shifts the list to 50, 40, 35, 30, 20 and returns
   * 2.
   */
  public int updateScore(int target) {
    boolean insert = false;
    int n = 0;
    int pos = 5;
    while(!insert && (n < 5)) {
      if(target < score[n]) n++;
      else {
        insert = true;
        pos = n;
        for(int m = 4; m > n; m--) {
          score[m] = score[m-1];
          }
        score[n] = target;
        }
    }
    lastscore = pos;
    return pos;
    }
}
