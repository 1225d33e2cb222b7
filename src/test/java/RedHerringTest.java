/*
 * Starts the MIDlet in the headless emulator with an in-memory record store and the system class
 * loader, waits for the title screen, and takes the game canvas from the MIDlet's private field.
 * Screens are driven the way a user would drive them: key presses go through each canvas's key
 * code for a game action, and commands go straight to commandAction using the MIDlet's own Command
 * fields. Game tests avoid the game's threads. playRound resets the game into a running round, and
 * each tick is then one direct call to refreshGameOjects. Private state is read and written
 * through reflection.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Starts the MIDlet as the emulator does, then plays each job through its screens. */
public class RedHerringTest {
  private RedHerring midlet;
  private CanGame game;

  @Before
  public void startMidlet() throws Exception {
    org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "RedHerring"});
    midlet = (RedHerring) org.microemu.MIDletBridge.getCurrentMIDlet();
    shows(CanTitle.class);
    game = (CanGame) get(midlet, "game");
  }

  @After
  public void stopGame() {
    midlet.stopGame();
  }

  /**
   * getDeclaredField looks only at fields declared on the object's runtime class, so an inherited
   * or misspelt name throws and fails the test.
   */
  static Object get(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static void set(Object o, String name, Object value) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, value);
  }

  private Displayable current() {
    return Display.getDisplay(midlet).getCurrent();
  }

  /** Display.setCurrent takes effect on the emulator's event thread, so the test waits for it. */
  private Displayable shows(Class<?> screen) throws Exception {
    // Polls up to 100 times at 50 ms, about five seconds, before the assert fails.
    for (int wait = 0; !screen.isInstance(current()) && wait < 100; wait++) Thread.sleep(50);
    assertTrue(screen.isInstance(current()));
    return current();
  }

  /**
   * Calls keyPressed directly, so only the title and ranking screens are handled. Any canvas that
   * is not a CanTitle is cast to CanRank.
   */
  private void press(int... gameActions) {
    Canvas canvas = (Canvas) current();
    for (int action : gameActions) {
      int code = canvas.getKeyCode(action);
      if (canvas instanceof CanTitle) ((CanTitle) canvas).keyPressed(code);
      else ((CanRank) canvas).keyPressed(code);
    }
  }

  private void command(String name) throws Exception {
    midlet.commandAction((Command) get(midlet, name), current());
  }

  private String labels() throws Exception {
    // getCommands is not public on Displayable, so it is reached by reflection. The labels come
    // back in the order the commands were added, joined by single spaces.
    Method m = Displayable.class.getDeclaredMethod("getCommands");
    m.setAccessible(true);
    String s = "";
    for (Object c : (Vector) m.invoke(current())) s += ((Command) c).getLabel() + " ";
    return s.trim();
  }

  private void tick(int n) {
    for (int i = 0; i < n; i++) game.refreshGameOjects();
  }

  /** Puts the game into a running round with no threads, so that ticks come from the test. */
  private void playRound() throws Exception {
    // initAll resets the round. Setting gameStat to 1 skips the intro, so the game's threads never
    // need to run.
    game.initAll();
    set(game, "gameStat", 1);
  }

  /**
   * Places the fish at the net's x and 20 pixels above the bottom, so the next tick counts it as
   * caught. Per Fish, form 0 is a herring and 2 is a red herring.
   */
  private void drop(int form) throws Exception {
    Fish fish = new Fish();
    fish.setX((Integer) get(game, "nx"));
    fish.setY(game.getHeight() - 20);
    fish.setForm(form);
    ((Vector) get(game, "fishes")).addElement(fish);
  }

  @Test
  public void titleSelectionWrapsAroundThreeItems() throws Exception {
    CanTitle title = (CanTitle) current();
    assertEquals("Help Exit", labels());
    // From item 0, UP wraps to the last of the three items, 2, and DOWN from 2 wraps back to 0.
    press(Canvas.UP);
    assertEquals(2, get(title, "menu"));
    press(Canvas.DOWN);
    assertEquals(0, get(title, "menu"));
    press(Canvas.DOWN);
    assertEquals(1, get(title, "menu"));
  }

  @Test
  public void soundSettingIsSavedAndReadBack() throws Exception {
    CanTitle title = (CanTitle) current();
    // Two DOWNs select item 2, and FIRE turns sound on. The new title screen after returnToTitle
    // reads the setting back.
    press(Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
    assertEquals(true, get(title, "sound_on"));
    midlet.returnToTitle();
    for (int wait = 0; current() == title && wait < 100; wait++) Thread.sleep(50);
    assertEquals(true, get(current(), "sound_on"));
  }

  @Test
  public void gameStartRunsTheIntroThenHerringFall() throws Exception {
    press(Canvas.FIRE);
    assertSame(game, shows(CanGame.class));
    // stopGame halts the game's threads, leaving it in the intro (gameStat 0). Thirty manual ticks
    // end the intro and start herring falling.
    midlet.stopGame();
    assertEquals(0, get(game, "gameStat"));
    tick(30);
    assertEquals(1, get(game, "gameStat"));
    assertTrue(((Vector) get(game, "fishes")).size() > 0);
  }

  @Test
  public void catchesScoreAndTheNetStopsAtItsLimits() throws Exception {
    playRound();
    drop(0);
    tick(1);
    // A herring scores 1, a red herring 5 (1 to 6), and a rock takes 2 away (6 to 4). total
    // follows pts.
    assertEquals(1, get(game, "pts"));
    drop(2);
    tick(1);
    assertEquals(6, get(game, "pts"));
    Rock rock = new Rock();
    rock.setX((Integer) get(game, "nx"));
    rock.setY(game.getHeight() - 20);
    ((Vector) get(game, "rocks")).addElement(rock);
    tick(1);
    assertEquals(4, get(game, "pts"));
    assertEquals(4, get(game, "total"));

    game.keyPressed(game.getKeyCode(Canvas.LEFT));
    // Forty ticks holding LEFT move the net further than it can go, so it stops at x 30. Holding
    // RIGHT stops it at width minus 40.
    tick(40);
    assertEquals(30, get(game, "nx"));
    game.keyReleased(game.getKeyCode(Canvas.LEFT));
    game.keyPressed(game.getKeyCode(Canvas.RIGHT));
    tick(40);
    assertEquals(game.getWidth() - 40, get(game, "nx"));
  }

  @Test
  public void aFishThatLeavesTheScreenIsRemovedOnlyWhilePaintIsNotDrawingTheList() throws Exception {
    playRound();
    drop(0);
    Vector fishes = (Vector) get(game, "fishes");
    ((Fish) fishes.elementAt(0)).setY(game.getHeight());
    Thread gameThread = new Thread(() -> tick(1));
    // Holding syncobj makes the tick block before it removes the fish. After up to 300 ms the fish
    // is still listed, and it goes only once the lock is released.
    synchronized (get(game, "syncobj")) {
      gameThread.start();
      gameThread.join(300);
      assertEquals(1, fishes.size());
    }
    gameThread.join();
    assertEquals(0, fishes.size());
  }

  @Test
  public void minimumScoreExtendsPlayAndShortfallEndsIntoTheRanking() throws Exception {
    playRound();
    set(game, "pts", 26);
    set(game, "total", 26);
    // With 26 points the round ends short of the minimum. gameStat becomes 2, min_pts rises to 28
    // and pts starts again from 0.
    tick(300);
    assertEquals(2, get(game, "gameStat"));
    assertEquals(28, get(game, "min_pts"));
    assertEquals(0, get(game, "pts"));

    set(game, "gameStat", 1);
    set(game, "total", 45);
    // A total of 45 ends the game (gameStat 3). Twenty ticks later the ranking shows 45 placed at
    // index 1, between 50 and 40.
    tick(300);
    assertEquals(3, get(game, "gameStat"));
    tick(20);
    CanRank rank = (CanRank) shows(CanRank.class);
    assertEquals(1, get(rank, "lastscore"));
    assertArrayEquals(new int[] {50, 45, 40, 30, 20}, (int[]) get(rank, "score"));
  }

  @Test
  public void stopReturnsToTheTitleWithExitAndHelp() throws Exception {
    press(Canvas.FIRE);
    command("comAbort");
    shows(CanTitle.class);
    assertEquals("Help Exit", labels());
  }

  @Test
  public void rankingShowsTopFiveAndEachWayBackLeadsToTheTitle() throws Exception {
    press(Canvas.DOWN, Canvas.FIRE);
    assertArrayEquals(new int[] {50, 40, 30, 20, 10}, (int[]) get(shows(CanRank.class), "score"));
    press(Canvas.FIRE);
    shows(CanTitle.class);
    press(Canvas.DOWN, Canvas.FIRE);
    ((CanRank) shows(CanRank.class)).keyPressed(8);
    shows(CanTitle.class);
    press(Canvas.DOWN, Canvas.FIRE);
    shows(CanRank.class);
    command("comRet");
    shows(CanTitle.class);
    assertEquals("Help Exit", labels());
  }

  @Test
  public void helpAndItsReturn() throws Exception {
    command("comHelp");
    shows(CanHelp.class);
    command("comRet");
    shows(CanTitle.class);
    assertEquals("Help Exit", labels());
  }

  @Test
  public void exitSavesTheRankingForTheNextStart() throws Exception {
    // Placing 45 then exiting saves the table, and a freshly constructed RedHerring reads it back.
    midlet.updateScore(45);
    command("comExit");
    for (int wait = 0; org.microemu.MIDletBridge.getCurrentMIDlet() == midlet && wait < 100; wait++) Thread.sleep(50);
    assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    assertArrayEquals(new int[] {50, 45, 40, 30, 20}, (int[]) get(new RedHerring(), "score"));
  }

  @Test
  public void aStartWithoutExitReadsTheSeededRankingInOrder() throws Exception {
    RedHerring next = new RedHerring();
    assertArrayEquals(new int[] {50, 40, 30, 20, 10}, (int[]) get(next, "score"));
    // 5 is the same place updateScore gives a score below every entry.
    assertEquals(5, get(next, "lastscore"));
  }

  @Test
  public void updateScorePlacesMiddleTieAndBelow() {
    // Each call changes the table the next one sees. 35 in {50,40,30,20,10} goes to index 2. 30 in
    // {50,40,35,30,20} takes the existing 30's index 3. 5 is below everything and gets 5. 50 ties
    // the top and gets 0.
    assertEquals(2, midlet.updateScore(35));
    assertEquals(3, midlet.updateScore(30));
    assertEquals(5, midlet.updateScore(5));
    assertEquals(0, midlet.updateScore(50));
  }

  @Test
  public void aCatchPlaysAToneOnlyWithSoundOn() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      playRound();
      game.setSound(false);
      drop(0);
      tick(1);
      assertEquals("", printed.toString());
      game.setSound(true);
      drop(0);
      tick(1);
    } finally {
      System.setOut(out);
    }
    // Exactly one line means only the catch made with sound on played a tone.
    assertEquals("Sound: tone played", printed.toString().trim());
  }
}
