/*
 * MIDlet lifecycle for the game: construction stores the Display and a static instance, and
 * startApp builds the GameCanvas on its first call and shows it. pauseApp calls hideNotify only
 * when that canvas is current, and exitGame ends the app.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
    Display display;
    GameCanvas gameScreen;
    public static int state = 0;
    public static GameMIDlet instance;
     
	public GameMIDlet()
	{
		display = Display.getDisplay(this);
		instance = this;
	}


	protected void startApp()
	{
		if (gameScreen == null)
		{
			gameScreen = new GameCanvas(this);
		}
		display.setCurrent(gameScreen);
	}


	protected void destroyApp(boolean isConditional)
	{
	}


	public void exitGame()
	{
		notifyDestroyed();
	}


	protected void pauseApp()
	{
		Display currentDisplay = Display.getDisplay(this);
		if (currentDisplay.getCurrent() == gameScreen)
		{
			gameScreen.hideNotify();
		}
	}
}
