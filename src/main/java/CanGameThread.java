import javax.microedition.lcdui.Graphics;

// This class implements the game loop thread.

class CanGameThread extends Thread{
	private CanGame game; // The game redherring on.


	public boolean alive; // Is it alive now?

	// Construction
	public CanGameThread(CanGame game){
		this.game = game;
		alive = true; // Yes, it is alive right now.
	}

	// Start it running.
	public void start(){
		super.start();
	}

	// Run like hell...
	public void run(){
		// alive is read once per tick, so after kill at most one more refresh runs.
		while(alive){
			try{
				// This 100 ms sleep is the tick length that CanGame's per-second counters assume.
				Thread.sleep(Data.CANVAS_REFRESH_RATE);
			}
			catch(InterruptedException e){
			}
			// Refresh the stat of game objects.
			game.refreshGameOjects();
		}
	}

	// Paint the game screen.
	public void update(Graphics g){
		game.paint(g);
	}

	// Kill it! Kill it! and Kill it!!!
	public void kill(){
		alive = false;
	}
}
