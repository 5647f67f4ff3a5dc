import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The paid story mode, played in order: one game from its first level to the victory. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {

	static int level() throws Exception {
		return GameHarness.getInt("GameCanvas", "missionLevel");
	}

	/** Reads the saved game back from RMS "bombMan" through the game's own loader. */
	static int[] saved() throws Exception {
		int[] flags = (int[]) GameHarness.get("GameCanvas", "saveData");
		java.util.Arrays.fill(flags, 0);
		GameHarness.call(GameHarness.type("ResourceManager"), "loadGame");
		return flags.clone();
	}

	/** With no save, row 1 asks for a role among four, then plays level 1. */
	@Test
	public void a_newStoryGame() throws Exception {
		GameHarness.toTitle();
		GameHarness.pay();
		GameHarness.chooseRow(1);
		assertEquals(6, GameHarness.state());
		GameHarness.waitDialog("rolePanelState");
		GameHarness.key(GameHarness.LEFT);
		assertEquals(3, GameHarness.getInt("GameCanvas", "roleIndex"));
		GameHarness.key(GameHarness.RIGHT);
		GameHarness.key(GameHarness.RIGHT);
		GameHarness.key(GameHarness.RIGHT);
		assertEquals(2, GameHarness.getInt("GameCanvas", "roleIndex"));
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitPlay(1);
		assertEquals(2, GameHarness.getInt("GameCanvas", "roleIndex"));
		assertEquals(1, GameHarness.getInt("GameCanvas", "missionType"));
	}

	/** Clearing a level plays the fireworks, saves the game and loads the next level. */
	@Test
	public void b_levelClearSavesAndGoesOn() throws Exception {
		GameHarness.clearLevel();
		assertEquals(1, GameHarness.getInt("GameCanvas", "flowState"));
		GameHarness.waitPlay(2);
		int[] save = saved();
		assertEquals(2, save[5]);
		assertEquals(2, save[6]);
		assertEquals(1, save[0]);
	}

	/** -6 opens the in-game menu: continue, music, help, and back to the title. */
	@Test
	public void c_inGameMenu() throws Exception {
		GameHarness.key(GameHarness.SOFT_LEFT);
		assertTrue((Boolean) GameHarness.get("GameCanvas", "menuOpen"));
		GameHarness.key(GameHarness.FIRE);
		assertFalse((Boolean) GameHarness.get("GameCanvas", "menuOpen"));
		assertFalse((Boolean) GameHarness.get("GameCanvas", "updatesPaused"));

		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.key(GameHarness.DOWN);
		boolean music = (Boolean) GameHarness.get("GameCanvas", "musicOn");
		GameHarness.key(GameHarness.FIRE);
		assertEquals(!music, GameHarness.get("GameCanvas", "musicOn"));
		GameHarness.key(GameHarness.DOWN);
		GameHarness.key(GameHarness.FIRE);
		assertEquals(2, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_RIGHT);
		assertEquals(10, GameHarness.state());

		GameHarness.key(GameHarness.DOWN);
		GameHarness.key(GameHarness.FIRE);
		assertEquals(19, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_RIGHT);
		assertEquals(10, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.key(GameHarness.UP);
		GameHarness.key(GameHarness.FIRE);
		assertEquals(19, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitState(1);
	}

	/** With a save, row 1 asks "continue?": no asks "restart?", yes loads the save. */
	@Test
	public void d_continueSavedGame() throws Exception {
		GameHarness.key('0');
		GameHarness.chooseRow(1);
		assertEquals(17, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_RIGHT);
		assertEquals(18, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_RIGHT);
		GameHarness.waitState(1);
		GameHarness.key('0');
		GameHarness.chooseRow(1);
		assertEquals(17, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitPlay(2);
		assertEquals(2, GameHarness.getInt("GameCanvas", "roleIndex"));
		assertEquals(1, GameHarness.intOf(GameHarness.player(), "bombCount"));
	}

	/** Every level loads and plays; after level 17 comes the victory screen. */
	@Test
	public void e_playsThroughToVictory() throws Exception {
		while (GameHarness.state() != 15) {
			int level = level();
			GameHarness.waitPlay(level);
			Thread.sleep(1000);
			assertEquals(10, GameHarness.state());
			GameHarness.clearLevel();
			GameHarness.waitFor("the next level or the victory", 30000,
					() -> GameHarness.state() == 15 || (GameHarness.state() == 10 && level() == level + 1));
		}
		assertEquals(0, saved()[0]);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitState(1);
	}
}
