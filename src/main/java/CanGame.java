import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This class implements the detailed canvas of herring game

public class CanGame extends Canvas{
	// Screen, owner and dispaly obkects.
	private Display display;
	private RedHerring owner;
	private int scrW, scrH; // Width and height of the screen.

	/**
	 * Values 2 and 3 are also used: 2 shows the extended-play message after a passed round, and 3
	 * shows game over before the ranking.
	 */
	private int gameStat; // Game status, waitting, running or over?
						  // gameStat = 0 waitting
						  // gameStat = 1 gaming

	private Image bg; // Image for background of the game.

	private Object syncobj = new Object();
	private Spritex fish, rock, net;
	private int nx, ny;
	private int nxRlimit, nxLlimit;
	private boolean moveL, moveR; // Is the net moving to L or R, if not stay.
	/**
	 * This is also the net's frame index. A catch sets 2 and the next tick leaves 1; a rock sets 3
	 * and the next tick leaves 0.
	 */
	private int netStat; // Net status, normal, carrying fish and carrying stone.
						 // netStat = 0 normal
						 // netStat = 2 carrying fish
						 // netStat = 3 carrying stone.

	private int ticks; // Ticks for caculating the timer.
	/**
	 * The game loop ticks every 100 ms, so 10 ticks make one second and timer = 30 lasts about 30
	 * seconds.
	 */
	private int ticksLimit; // Ticks limit, used for caculating the timer.
	private int timer; // timer of the game itself.
	private int timerSummary; // timer for summary steps and making ready steps.
	private int timerOver; // timer for game over step
	private int min_pts; // Minimal points needed for the player could continue.

	private CanGameThread thr = null;
	private CreateObjectThread thrCreateObject = null;



	private int pts; // scores of this round.
	private int total; // total scores.
	private int rank; // rank of total scores in the rank list( top 5).
	private Vector fishes = new Vector(); // fishes on the screen.
	private Vector rocks = new Vector(); // stones on the screen.

	GameSound gs; //game sound
	private boolean sd_Flag=false; // sound switch

	// Construction, set up some constants and posutions.
	public CanGame(Display display, RedHerring owner){
		this.display = display;
		this.owner = owner;
		scrW = getWidth();
		scrH = getHeight();

		fish = new Spritex(owner, "/fish.png");
		fish.setSplit(4, 1);
		rock = new Spritex(owner, "/rock.png");
		rock.setSplit(1, 1);
		net = new Spritex(owner, "/net.png");
		net.setSplit(4, 1);

		// nx is the net's left edge. It is kept between nxLlimit and nxRlimit, so the whole net
		// stays on screen.
		nx = scrW/2;
		nxRlimit = scrW - net.getWidth();
		nxLlimit = Data.X_LEFT_LIMIT;
		ny = scrH - net.getHeight();

		moveL = false;
		moveR = false;
		netStat = Data.N_EMPTY;
		ticksLimit = 10;
		timer = Data.T_LIMIT;
		timerSummary = Data.T_LIMIT_SUMMARY;
		timerOver = Data.T_LIMIT_OVER;
		gameStat = Data.G_INTRO;
		// This is the score needed to pass a round. It rises by 2 after every passed round.
		min_pts = Data.MIN_PTS;
		// A rank of 5 means not in the top five; paint shows the top-5 line only for ranks below
		// 5.
		rank = 5;

		try{
			bg = Image.createImage("/bg.png");
		}
		catch(IOException e){
		}
		try {
		gs = new GameSound();
		} catch(Exception e){
			e.printStackTrace(); // gs stays null, and no tone is played.
		}

	}

	// Start run the object.
	public void start(){
		display.setCurrent(this);
		thr = new CanGameThread(this);
		thr.start();
	}

	// Release the object.
	public void destroy(){
		// Set the image to null for caculating the memory space for heap size.
		bg = null;
	}

	/**
	 * Restores the constructor's starting values plus scores and object lists for a new game. The
	 * net position and running threads are left as they are.
	 */
	public void initAll(){
		moveL = false;
		moveR = false;
		netStat = Data.N_EMPTY;
		ticksLimit = 10;
		timer = Data.T_LIMIT;
		timerSummary = Data.T_LIMIT_SUMMARY;
		timerOver = Data.T_LIMIT_OVER;
		gameStat = Data.G_INTRO;
		min_pts = Data.MIN_PTS;
		fishes.removeAllElements();
		rocks.removeAllElements();
		pts = 0;
		total = 0;
		rank = 5;
	}

	// Redraw all the elements in the canvas.
	protected void paint(Graphics g){
		g.setFont(owner.fnt);
		// Draw the background.
		if (bg != null)
			g.drawImage(bg, scrW/2, 0, Graphics.TOP | Graphics.HCENTER);

		//The objects displayed on screen may be all modified at any time
		//by any other thread, so synchronization is needed.
		synchronized(syncobj){
			// Game summary stat.
			if(gameStat == Data.G_INTRO){
				Data.drawShadowString(g, "TOTAL: "+total, 30, 3, 0x0000FF);
				Data.drawShadowString(g, Data.T_LIMIT+"", 10, 72, 0xFD8503);
				Data.drawShadowString(g, pts+"", 10, 109, 0x38E826);
				net.setForm(netStat);
				net.drawImage(g, nx, ny);

				// The x term centres each line and then shifts it 10 px right; each further line
				// goes font height + 1 lower.
				int y = scrH/2 - 1*owner.fnt.getHeight();
				String text = "TO EXTEND PLAY,";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2, y, 0xFF0000);
				text = "SCORE "+min_pts+" PTS IN "+Data.T_LIMIT+" SEC";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2,
									  y += owner.fnt.getHeight()+1, 0xFF0000);
				y += (owner.fnt.getHeight()+1);
				text = timerSummary+"";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2, y, 0xFF0000);
			}
			// Game made ready stat.
			else if(gameStat == Data.G_SUMMARY){
				Data.drawShadowString(g, "TOTAL: "+total, 30, 3, 0x0000FF);
				Data.drawShadowString(g, Data.T_LIMIT+"", 10, 72, 0xFD8503);
				Data.drawShadowString(g, pts+"", 10, 109, 0x38E826);
				net.setForm(netStat);
				net.drawImage(g, nx, ny);


				int y = scrH/2 - 3*owner.fnt.getHeight();
				String text = "CONGRATULATION!";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2, y, 0xFF0000);
				text = "YOUR PLAY IS EXTENDED.";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2,
									  y += owner.fnt.getHeight()+1, 0xFF0000);
				text = "TO EXTEND AGAIN,";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2,
									  y += owner.fnt.getHeight()+1, 0xFF0000);
				text = "SCORE "+min_pts+" PTS IN "+Data.T_LIMIT+" SEC";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2,
									  y += owner.fnt.getHeight()+1, 0xFF0000);
				text = timerSummary+"";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2,
									  y += owner.fnt.getHeight()+1, 0xFF0000);
			}
			// Game over stat.
			else if(gameStat == Data.G_OVER){
				Data.drawShadowString(g, "TOTAL: "+total, 30, 3, 0x0000FF);
				Data.drawShadowString(g, Data.T_LIMIT+"", 10, 72, 0xFD8503);
				Data.drawShadowString(g, pts+"", 10, 109, 0x38E826);
				net.setForm(netStat);
				net.drawImage(g, nx, ny);

				int y = scrH/2 - 2*owner.fnt.getHeight();
				String text = "GAME OVER.";
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2, y, 0xFF0000);
				text = "YOU SHORT OF "+(min_pts-pts)+" PTS";
				y += owner.fnt.getHeight()+1;
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2, y, 0xFF0000);
				text = "YOUR TOTAL SCORE: "+total;
				y += owner.fnt.getHeight()+1;
				Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2, y, 0xFF0000);
				if(rank < 5){
					text = "YOU ARE TOP 5";
					y += owner.fnt.getHeight()+1;
					Data.drawShadowString(g, text, 10+(scrW - owner.fnt.stringWidth(text))/2, y, 0xFF0000);
				}
			}
			// General gaming stat.
			else{
				Data.drawShadowString(g, "TOTAL: "+total, 30, 3, 0x0000FF);
				// The countdown turns red for the last 10 seconds.
				Data.drawShadowString(g, timer+"", 10, 72, timer <= 10?0xFF0000:0xFD8503);
				Data.drawShadowString(g, pts+"", 10, 109, 0x38E826);
				net.setForm(netStat);
				net.drawImage(g, nx, ny);

				Fish fi;
				Rock ro;
				for(int i = 0; i < fishes.size(); i++){
					fi = (Fish)fishes.elementAt(i);
					fish.setForm(fi.getForm());
					fish.drawImage(g, fi.getX(), fi.getY());
					fi = null;
				}
				for(int i = 0; i < rocks.size(); i++){
					ro = (Rock)rocks.elementAt(i);
					rock.setForm(0);
					rock.drawImage(g, ro.getX(), ro.getY());
					ro = null;
				}
			}
		}
	}

	public void keyPressed(int code){
		// Translate DEV keys to GAME keys to handle different models.
		int ga = code == 0 ? 0 : getGameAction(code);

		boolean left = false, right = false, fire = false;
		switch(ga){
		case LEFT: left = true; break;
		case RIGHT: right = true; break;
		case FIRE: fire = true; break;
		default: break;
		}
		if (fire);

		// Have we pressed the left key or the right key?
		if (left) moveL = true;
		if (right) moveR = true;
	}

	// Has sb. released a key?
	public void keyReleased(int code){
		// Translate DEV keys to GAME keys to handle different models.
		int ga = code == 0 ? 0 : getGameAction(code);

		boolean left = false, right = false, fire = false;
		switch(ga){
		case LEFT: left = true; break;
		case RIGHT: right = true; break;
		case FIRE: fire = true; break;
		default: break;
		}
		if (fire);

		// Move the net to a stat or not?
		if (left) moveL = false;
		if (right) moveR = false;
	}

	// Refresh the stat of all game elements in the game.
	// This method is invoked periodically by the game thread.
	public void refreshGameOjects(){
		// Game summary status.
		if(gameStat == Data.G_INTRO){
			ticks++;
			if(ticks >= ticksLimit){
				timerSummary--;
				ticks = 0;
			}
			// gameStat must be 1 before createFishOjects, which returns early in any other state,
			// so fish appear at once.
			if(timerSummary <= 0){
				gameStat = Data.G_PLAYING;
				thrCreateObject = new CreateObjectThread(this);
				thrCreateObject.start();
				createFishOjects();
				ticks = 0;
			}
			repaint(); // Redraw this canvas.
		}
		// Made ready status.
		else if(gameStat == Data.G_SUMMARY){
			ticks++;
			if(ticks >= ticksLimit){
				timerSummary--;
				ticks = 0;
			}
			if(timerSummary <= 0){
				gameStat = Data.G_PLAYING;
				thrCreateObject = new CreateObjectThread(this);
				thrCreateObject.start();
				createFishOjects();
				ticks = 0;
			}
			repaint(); // Redraw this canvas.
		}
		// Game over status.
		else if(gameStat == Data.G_OVER){
			ticks++;
			if(ticks >= ticksLimit){
				timerOver--;
				ticks = 0;
			}
			// After timerOver seconds the ranking opens only for a top-five total. This runs on
			// the game thread, which therefore ends itself here.
			if(timerOver <= 0){
				if(rank < 5) owner.showRanking();
				killCreateObjectThread();
				killCanGameThread(); // Kill it!!!
				fishes.removeAllElements();
				rocks.removeAllElements();
			}
		}
		// General gaming status.
		else{
			ticks++;
			if(ticks >= ticksLimit){
				timer--;
				ticks = 0;
			}
			// Condition or game status turns to another one.
			if(timer <= 0){
				// Condition tells us go to the next level of the game.
				if(pts >= min_pts){
					gameStat = Data.G_SUMMARY;
					timerSummary = Data.T_LIMIT_SUMMARY;
					killCreateObjectThread(); // Kill the thread for creating game objects.
					synchronized(syncobj){ fishes.removeAllElements(); rocks.removeAllElements(); }
					timer = Data.T_LIMIT;
					pts = 0;
					min_pts += 2;
					ticks = 0;
					repaint(); // Redraw this canvas.
					return;
				}
				// Condition tells us game should be over.
				else{
					gameStat = Data.G_OVER;
					ticks = 0;
					// updateScore returns the rank, with 5 meaning unranked, which decides whether
					// the ranking opens.
					rank = owner.updateScore(total);
					repaint(); // Redraw this canvas.
					return;
				}
			}

			// Modify some game objects' postions and statuses.
			if(moveL){
				// The net moves 4 px per tick (40 px a second) and is clamped at each limit.
				nx -= Data.N_SPEED;
				if(nx < nxLlimit) nx = nxLlimit;
			}
			else{
				if(moveR) nx += Data.N_SPEED;
				if(nx > nxRlimit) nx = nxRlimit;
			}
			if(netStat == Data.N_F_SINK) netStat = Data.N_CAUGHT; // Give it a disdolve trick.
			else if(netStat == Data.N_R_SINK) netStat = Data.N_EMPTY; // Give it a disdolve trick.

			Fish fi;
			Rock ro;
			for(int i = 0; i < fishes.size(); i++){
				fi = (Fish)fishes.elementAt(i);
				// Fish and rocks fall 3 px per tick, about 30 px a second.
				fi.setY(fi.getY()+Data.FISH_FALLING_SPEED);
				// Check to see if the fish will reach the bottom border.
				// If so, delete it!!!
				if(fi.getY() > scrH){
					synchronized(syncobj){ fishes.removeElementAt(i--); }
				}
				else if(fi.getX() >= nx && (fi.getX()+fish.getWidth()) <= (nx+net.getWidth()) &&
						fi.getY() > (scrH-net.getHeight()-fish.getHeight()/2)){
					netStat = Data.N_F_SINK;
					// Normal herring scores 1 and plays a sound when sound is on, red herring scores 5.
					if(fi.getForm()==0||fi.getForm()==1){ pts += Data.Y_PTS; total += Data.Y_PTS; if(sd_Flag && gs != null) gs.fish(1);}
					else {pts += Data.R_PTS; total += Data.R_PTS;}
					synchronized(syncobj){ fishes.removeElementAt(i--); }
				}
				else{
				 	// The fish should be flashed!!!
					if(fi.getForm()==0) fi.setForm(1);
					else if(fi.getForm()==1) fi.setForm(0);
					else if(fi.getForm()==2) fi.setForm(3);
					else fi.setForm(2);
				}
				fi = null;
			}
			for(int i = 0; i < rocks.size(); i++){
				ro = (Rock)rocks.elementAt(i);
				ro.setY(ro.getY()+Data.FISH_FALLING_SPEED);
				if(ro.getY() > scrH){
					synchronized(syncobj){ rocks.removeElementAt(i--); }
				}
				else if(ro.getX() >= nx && (ro.getX()+rock.getWidth()) <= (nx+net.getWidth()) &&
						ro.getY() > (scrH-net.getHeight()-rock.getHeight()/2)){
					netStat = Data.N_R_SINK;
					pts += Data.ROCK_PTS;
					total += Data.ROCK_PTS;
					if(sd_Flag && gs != null) gs.rock(1);
					synchronized(syncobj){ rocks.removeElementAt(i--); }
				}
				ro = null;
			}

			repaint(); // Redraw this canvas.
		}
	}

	// Create some fishes by a condition in random way.
	public void createFishOjects(){
		if(gameStat != Data.G_PLAYING) return;

		// Roll 0–49 aims for one fish, 50–80 for two, otherwise three. One fewer is added while
		// fish are already on screen.
		int fishNum = (fishes.size() == 0 ? 0 : 1);
		int tmp = Data.random(100);
		fishNum = tmp >= 0 & tmp <= 49 ? 1-fishNum : (tmp >= 50 & tmp <= 80 ? 2-fishNum : 3-fishNum);
		for(int i = 0; i < fishNum; i++){
			// The spawn x starts at nxLlimit, the same left margin the net keeps.
			tmp = Data.random(scrW-fish.getWidth()-nxLlimit);
			Fish fi = new Fish();
			fi.setX(tmp+nxLlimit);
			fi.setY(1);
			tmp = Data.random(100);
			// Roll 0–79 gives a normal herring (form 0); anything else gives a red one (form 2).
			if(tmp >= 0 & tmp <= 79){
				fi.setType(0xFFFF00);
				fi.setForm(0);
			}
			else{
				fi.setType(0xFF0000);
				fi.setForm(2);
			}
			fishes.addElement(fi);
			fi = null;
		}
	}

	// Create some rocks by a condition in random way.
	public void createRockOjects(){
		if(gameStat != Data.G_PLAYING) return;

		int rockNum;
		int tmp = Data.random(100);
		// Roll 0–75 adds no rock, 76–90 adds one, otherwise two.
		rockNum = tmp >= 0 & tmp <= 75 ? 0 : (tmp >= 76 & tmp <= 90 ? 1 : 2);
		for(int i = 0; i < rockNum; i++){
			tmp = Data.random(scrW-rock.getWidth()-nxLlimit);
			Rock ro = new Rock();
			ro.setX(tmp+nxLlimit);
			ro.setY(1);
			rocks.addElement(ro);
			ro = null;
		}
	}


	// Kill the game ongoing thread.
	public void killCanGameThread(){
		if(thr != null){
			thr.kill();
			//Waiting for game ongoing thread ending, unless we are that thread.
			while(thr.isAlive() && thr != Thread.currentThread()){}
			thr = null;
		}
	}
	// Kill the createobjects thread.
	public void killCreateObjectThread(){
		if(thrCreateObject != null){
			thrCreateObject.kill();
			//Waiting for createobjects thread ending.
			while(thrCreateObject.isAlive()){}
			thrCreateObject = null;
		}
	}

	public void setSound(boolean sd){
		sd_Flag=sd;
	}
}
