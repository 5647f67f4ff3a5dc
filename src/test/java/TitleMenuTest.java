import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest {

	static int row() throws Exception {
		return GameHarness.getInt("GameCanvas", "menuRow");
	}

	/** Left and right cycle through all six rows, the free tutorial's row 0 included. */
	@Test
	public void a_rowsWrapThroughZeroToFive() throws Exception {
		GameHarness.toTitle();
		assertEquals(1, row());
		GameHarness.key(GameHarness.LEFT);
		assertEquals(0, row());
		GameHarness.key(GameHarness.LEFT);
		assertEquals(5, row());
		GameHarness.key(GameHarness.RIGHT);
		assertEquals(0, row());
		GameHarness.key(GameHarness.RIGHT);
		assertEquals(1, row());
	}

	/** Row 3 opens the music settings; 5 toggles the music, -7 goes back. */
	@Test
	public void b_musicSettings() throws Exception {
		GameHarness.chooseRow(3);
		assertEquals(5, GameHarness.state());
		boolean before = (Boolean) GameHarness.get("GameCanvas", "musicOn");
		GameHarness.key(GameHarness.FIRE);
		assertEquals(!before, GameHarness.get("GameCanvas", "musicOn"));
		GameHarness.key(GameHarness.FIRE);
		assertEquals(before, GameHarness.get("GameCanvas", "musicOn"));
		GameHarness.key(GameHarness.SOFT_RIGHT);
		GameHarness.waitState(1);
	}

	/** Row 4 shows help and about, paged with up and down, and goes back. */
	@Test
	public void c_helpPages() throws Exception {
		GameHarness.key('0');
		GameHarness.chooseRow(4);
		assertEquals(2, GameHarness.state());
		assertEquals(0, GameHarness.intOf(GameHarness.canvas, "helpPage"));
		GameHarness.key(GameHarness.DOWN);
		assertEquals(1, GameHarness.intOf(GameHarness.canvas, "helpPage"));
		GameHarness.key(GameHarness.UP);
		GameHarness.key(GameHarness.UP);
		assertEquals(3, GameHarness.intOf(GameHarness.canvas, "helpPage"));
		GameHarness.key(GameHarness.SOFT_LEFT);
		assertEquals(1, GameHarness.state());
	}

	/** Row 5 ends the MIDlet. */
	@Test
	public void d_exit() throws Exception {
		GameHarness.key('0');
		GameHarness.chooseRow(5);
		GameHarness.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != GameHarness.midlet);
	}
}
