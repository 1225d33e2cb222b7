/*
 * Tells the player their play credits have run out and offers a Back command that shuts the game
 * down through its RedHerring midlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

// The advertisement screen.
class AdScreen extends Form implements CommandListener {

	private final RedHerring midlet;

	public AdScreen(RedHerring midlet){
		super("RedHerring");
		this.midlet = midlet;

		append("Your number of play credits have expired! To continue playing, please go to " +
			   "http://www.game-portal.example to download this game again.");

		// Add the Back command.
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d){
		// An exception from destroyApp is ignored, so notifyDestroyed is still reached and the
		// midlet exits.
		try {midlet.destroyApp(false);}
		catch (Exception e) {}
		midlet.notifyDestroyed();
	}
}
