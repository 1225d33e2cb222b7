import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

// This canvas class implements the scores ranking.

public class CanRank extends Canvas{
	// Handle of owner and display.
	private Display display;
	private RedHerring owner;
	private int scrW, scrH; // Width and height of the screen.
	private int[] score = new int[5]; // Stack for storing current top5.
	private int lastscore; // Index of the last ranked score.

	// Construction, set up default scores.
	// They are stored as descendent order.
	public CanRank(Display display, RedHerring owner){
		this.display = display;
		this.owner = owner;
		scrW = getWidth();
		scrH = getHeight();
		// The defaults are 50, 40, 30, 20, 10, kept in descending order.
		for(int i = 0; i < 5; i++) score[i] = 10*(5-i);
		// Valid rows are 0 to 4, so 5 highlights no row.
		lastscore = 5;
	}

	// Start this screen on.
	public void start(){
		display.setCurrent(this);
		repaint();
	}

	// Set a score into the stack.
	public void setData(int index, int d){
		// Indexes 5 and above are ignored so the five-entry array is not overrun.
		if(index < 5) score[index] = d;
	}
	// The index of a new ranking score in the top5.
	public void setLastscore(int lastscore){
		this.lastscore = lastscore;
	}

	// Redraw myself on the screen.
	protected void paint(Graphics g){
		g.setFont(owner.fnt);
		Data.drawGrad(g, 0x00FF0080, 0, scrW, scrH);
		String text = "SCORE RANKING";
		Data.drawShadowString(g, text, (scrW - owner.fnt.stringWidth(text))/2, 3, 0x00FFFFFF);
		int y = 3 + owner.fnt.getHeight();
		for(int i = 0; i < 5; i++){
			text = (i+1)+": "+score[i]+"pts.";
			// The row at lastscore is drawn in a different colour.
			Data.drawShadowString(g, text, 4, y, lastscore == i ? 0x00FFFF40 :
						  		0x00FFFFFF);
			y += owner.fnt.getHeight() + 4;
		}
	}

	public void keyPressed(int code){
		// Translate DEV keys to GAME keys to handle different models.
		int ga = code == 0 ? 0 : getGameAction(code);
		boolean back = false, fire = false;
		switch(ga){
		case FIRE:
			fire = true;
			break;
		default:
			break;
		}
		if (fire) back = true;

		// Check Back command or clear command.
		if(code == 8) back = true;
		if(back){
			repaint();
			owner.returnToTitle();
		}
	}
}
