import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

// This form contains the help text to display.
public class CanHelp extends Form{
	private Display display; //显示

	// Construction.
	public CanHelp(Display display){
		super("Help"); //籍给定的标题伍始化 Form 
		this.display = display;

		// Add help text.
		append("As the name suggests, player must catch as many Herrings and score as many points as ");
		append("possible within a given time limit. Normal Herring is 1 point while a Red Herring is ");
		append("5 points. If a stone gets into the net, 2 points will be deducted. You have to achieve ");
		append("a minimum score to extend your play and catch more Herrings. You will be ranked according ");
		append("to the total points scored.");
	}

	// Start it now.
	public void start(){
		display.setCurrent(this);
	}
}
