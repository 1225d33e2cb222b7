/*
 * Runs a background loop that, once per FISH_CREATION_RATE milliseconds, asks the game to create
 * fish and rock objects until kill clears alive; the flag is checked only between rounds.
 */
import javax.microedition.lcdui.Graphics;

class CreateObjectThread extends Thread {
  private CanGame game;
  public boolean alive;

  public CreateObjectThread(CanGame game) {
    this.game = game;

    alive = true;
    }

  public void start() {
    super.start();
    }

  public void run() {
      while (alive) {
        try{Thread.sleep(Data.FISH_CREATION_RATE);} catch (InterruptedException ie) {}
        game.createFishOjects();
        game.createRockOjects();
        }
      }

    public void update(Graphics g) {
      game.paint(g);
  }

  public void kill() {
    alive = false;
  }

}
