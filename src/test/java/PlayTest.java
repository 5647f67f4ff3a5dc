import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Play on story level 1 (role 0): walls ring the map and boxes stand on every odd column of
 * every odd row from 3 to 17, but for the start corner and the enemies' tiles.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

	static Object player;

	@BeforeClass
	public static void storyLevelOne() throws Exception {
		GameHarness.newStoryGame();
		player = GameHarness.player();
	}

	static int grid(String name, int row, int col) throws Exception {
		return ((int[][]) GameHarness.get("GameMap", name))[row][col];
	}

	static Object[] enemies() throws Exception {
		return (Object[]) GameHarness.get("GameCanvas", "enemies");
	}

	static Object[] bombs() throws Exception {
		return (Object[]) GameHarness.get("GameCanvas", "bombs");
	}

	/** Stops the enemies where they are, as the freeze item does. */
	static void freeze() throws Exception {
		for (Object enemy : enemies())
			if (enemy != null)
				GameHarness.call(enemy, "startEffect");
	}

	/**
	 * Parks the enemies, which roam at random once a freeze ends, on a free tile far from the
	 * tests' tiles, freezes them for a full 15 seconds and readies the player on a tile.
	 */
	static void setUp(int col, int row) throws Exception {
		for (Object enemy : enemies())
			if (enemy != null) {
				GameHarness.call(enemy, "setTile", 16, 14);
				GameHarness.setField(enemy, "effectTimer", 0);
			}
		freeze();
		GameHarness.waitFor("the player to stand", () -> (Boolean) GameHarness.field(player, "active")
				&& GameHarness.intOf(player, "flashTimer") == 0);
		GameHarness.call(player, "setTile", col, row);
		Thread.sleep(100);
	}

	static int x() throws Exception {
		return GameHarness.intOf(player, "boundsX");
	}

	static int y() throws Exception {
		return GameHarness.intOf(player, "boundsY");
	}

	static int lives() throws Exception {
		return GameHarness.getInt("Actor", "lives");
	}

	/** Arrows and 2 4 6 8 walk; walls and boxes block, corners slide, the camera follows. */
	@Test
	public void a_move() throws Exception {
		setUp(1, 1);
		int y = y();
		GameHarness.hold(GameHarness.UP, 300);
		assertEquals("the wall blocks", y, y());
		GameHarness.hold('6', 200);
		assertTrue("2 4 6 8 walk", x() > 16);

		setUp(3, 2);
		GameHarness.hold(GameHarness.DOWN, 400);
		assertEquals("the box at (3, 3) blocks", y, y() - 16);

		GameHarness.setField(player, "x", 3 * 16 + 6);
		GameHarness.hold(GameHarness.DOWN, 800);
		assertEquals("slid around the box's corner", 4 * 16, x());
		assertTrue(y() > 48 + 3 * 16);

		setUp(2, 1);
		GameHarness.set("GameCanvas", "cameraY", 0);
		GameHarness.hold(GameHarness.DOWN, 2500);
		assertTrue("walked down column 2", y() > 48 + 10 * 16);
		assertTrue("the camera follows", GameHarness.getInt("GameCanvas", "cameraY") > 0);
	}

	/**
	 * 5 lays a bomb on the player's tile, one at a time with one bomb; it bursts after
	 * 50 ticks, breaks the box it reaches and stops there, kills an enemy in range, and costs
	 * the player a life when it stays.
	 */
	@Test
	public void b_bombs() throws Exception {
		setUp(3, 2);
		Object enemy = enemies()[1];
		GameHarness.call(enemy, "setTile", 5, 2);
		Object sheltered = enemies()[2];
		GameHarness.call(sheltered, "setTile", 3, 4);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.key(GameHarness.FIRE);
		Object bomb = bombs()[0];
		assertNotNull(bomb);
		assertNull("one bomb at a time", bombs()[1]);
		assertEquals(1, grid("stateGrid", 2, 3));
		GameHarness.call(player, "setTile", 6, 1);
		long laid = System.currentTimeMillis();
		GameHarness.waitFor("the burst", () -> GameHarness.intOf(bomb, "phase") != 0);
		assertTrue("50 ticks of 50 ms", System.currentTimeMillis() - laid > 2000);
		GameHarness.waitFor("the box to break", () -> grid("tileGrid", 3, 3) == 0);
		GameHarness.waitFor("the enemy to die", () -> enemies()[1] == null);
		GameHarness.waitFor("the bomb to clear", () -> bombs()[0] == null && grid("stateGrid", 2, 3) == 0);
		assertSame("the box stopped the flame", sheltered, enemies()[2]);
		assertEquals(3, lives());

		setUp(4, 1);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitFor("the player to be hit", () -> lives() == 2);
		GameHarness.waitFor("the bomb to clear", () -> bombs()[0] == null);
	}

	/** Breaks a box the way a flame does, with the item it drops, and walks onto the item. */
	static void collect(int kind) throws Exception {
		if (kind != 6)
			freeze();
		int[] at = drop(kind);
		int col = at[0], row = at[1];
		GameHarness.call(player, "setTile", col, row);
		GameHarness.waitFor("item " + kind + " to be taken", () -> grid("pickupGrid", row, col) == 0);
		GameHarness.waitFor("the tip of item " + kind, () -> GameHarness.getInt("GameCanvas", "tipState") == 2);
		assertEquals(kind, ((Number) GameHarness.get("GameCanvas", "tipIndex")).intValue());
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitFor("the tip to close", () -> GameHarness.getInt("GameCanvas", "tipState") == 0);
	}

	/** Breaks the first box left, with the player above it, and waits for its item: {col, row}. */
	static int[] drop(int kind) throws Exception {
		int[][] tiles = (int[][]) GameHarness.get("GameMap", "tileGrid");
		int row = 3, col = 3;
		while (tiles[row][col] == 0) {
			col += 2;
			if (col > 17) {
				col = 3;
				row += 2;
			}
		}
		Object box = ((Object[]) GameHarness.get("GameMap", "objects"))[tiles[row][col] - 1];
		// a box breaks as its animation plays, which is while it is on the screen
		GameHarness.call(player, "setTile", col, row - 1);
		Thread.sleep(1200);
		GameHarness.call(box, "setDropType", kind);
		GameHarness.call(box, "activate");
		int c = col, r = row;
		GameHarness.waitFor("item " + kind + " to drop", () -> grid("pickupGrid", r, c) != 0);
		Object item = ((Object[]) GameHarness.get("GameCanvas", "pickups"))[grid("pickupGrid", r, c) - 1];
		assertEquals(kind, GameHarness.intOf(item, "kind"));
		return new int[] { col, row };
	}

	/**
	 * Each item does its work when the player walks onto it, and shows its tip the
	 * first time.
	 */
	@Test
	public void c_items() throws Exception {
		setUp(1, 1);
		collect(9);
		assertNotEquals("vest", 0, GameHarness.intOf(player, "attackState"));
		int range = GameHarness.intOf(player, "blastRange");
		collect(0);
		assertEquals("range", range + 1, GameHarness.intOf(player, "blastRange"));
		int count = GameHarness.intOf(player, "bombCount");
		collect(1);
		assertEquals("bombs", count + 1, GameHarness.intOf(player, "bombCount"));
		int speed = GameHarness.intOf(player, "moveSpeed");
		collect(2);
		assertEquals("speed", speed + 1, GameHarness.intOf(player, "moveSpeed"));
		collect(3);
		assertEquals("remote", 1, GameHarness.getInt("Actor", "bombType"));
		collect(4);
		assertEquals("remote and power", 3, GameHarness.getInt("Actor", "bombType"));
		GameHarness.set("Actor", "bombType", 0);
		collect(5);
		assertEquals("remote power", 3, GameHarness.getInt("Actor", "bombType"));
		collect(7);
		assertTrue("kick", (Boolean) GameHarness.field(player, "canKick"));
		collect(8);
		assertTrue("pass walls", (Boolean) GameHarness.field(player, "passWalls"));
		int gold = GameHarness.getInt("GameCanvas", "goldTarget");
		collect(10);
		assertEquals("gold", gold + 50, GameHarness.getInt("GameCanvas", "goldTarget"));
		Object enemy = enemies()[4];
		GameHarness.waitFor("the enemies' freeze to end", () -> GameHarness.intOf(enemy, "attackState") == 0);
		collect(6);
		assertNotEquals("freeze", 0, GameHarness.intOf(enemy, "attackState"));
	}

	/** 1 sets off the oldest remote bomb; walking into a bomb with kick pushes it. */
	@Test
	public void d_remoteAndKick() throws Exception {
		setUp(6, 2);
		GameHarness.key(GameHarness.FIRE);
		Object bomb = bombs()[0];
		GameHarness.call(player, "setTile", 2, 2);
		Thread.sleep(3500);
		assertEquals("a remote bomb waits", 0, GameHarness.intOf(bomb, "phase"));
		GameHarness.key('1');
		GameHarness.waitFor("the burst", () -> GameHarness.intOf(bomb, "phase") != 0);
		GameHarness.waitFor("the bomb to clear", () -> bombs()[0] == null);

		setUp(4, 2);
		GameHarness.key(GameHarness.FIRE);
		Object kicked = bombs()[0];
		GameHarness.call(player, "setTile", 2, 2);
		GameHarness.hold(GameHarness.RIGHT, 600);
		GameHarness.waitFor("the bomb to slide to the wall", () -> grid("stateGrid", 2, 18) == 1);
		assertEquals(18 * 16, GameHarness.intOf(kicked, "x"));
		GameHarness.key('1');
		GameHarness.waitFor("the bomb to clear", () -> bombs()[0] == null);
	}

	/** 3 with a full rage bar plays the skill; enemies in its band are hit, the bar empties. */
	@Test
	public void e_skill() throws Exception {
		setUp(4, 6);
		Object inBand = enemies()[0], outside = enemies()[3];
		GameHarness.call(inBand, "setTile", 2, 10);
		GameHarness.key('3');
		assertEquals("no skill without a full bar", 0, GameHarness.getInt("GameCanvas", "roomState"));
		GameHarness.call(player, "addEnergy", 100);
		GameHarness.key('3');
		assertEquals(1, GameHarness.getInt("GameCanvas", "roomState"));
		GameHarness.waitFor("the skill film", () -> GameHarness.getInt("GameCanvas", "roomState") == 0);
		assertEquals(0, GameHarness.intOf(player, "energy"));
		GameHarness.waitFor("the enemy in the band to die", () -> enemies()[0] == null);
		assertSame(outside, enemies()[3]);
	}

	/** Hiding the MIDlet pauses the game; -6 resumes it. */
	@Test
	public void f_pause() throws Exception {
		org.microemu.MIDletBridge.getMIDletAccess((javax.microedition.midlet.MIDlet) GameHarness.midlet).pauseApp();
		assertEquals(20, GameHarness.state());
		GameHarness.key(GameHarness.FIRE);
		assertEquals(20, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_LEFT);
		assertEquals(10, GameHarness.state());
	}

	/**
	 * A flame reaches as far as the range and no farther, and sets off the bombs it
	 * reaches. After the items the player's bombs are remote ones.
	 */
	@Test
	public void g_rangeAndChain() throws Exception {
		setUp(5, 2);
		if (GameHarness.intOf(player, "bombCount") < 2)
			GameHarness.call(player, "addBombCount", 1);
		int range = GameHarness.intOf(player, "blastRange");
		Object reached = enemies()[3], beyond = enemies()[4];
		GameHarness.call(reached, "setTile", 5 + range, 2);
		GameHarness.call(beyond, "setTile", 5 + range + 1, 2);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.call(player, "setTile", 5 - range, 2);
		Thread.sleep(100);
		GameHarness.key(GameHarness.FIRE);
		Object first = bombs()[0], second = bombs()[1];
		assertNotNull(second);
		GameHarness.call(player, "setTile", 8, 6);
		GameHarness.key('1');
		GameHarness.waitFor("both bombs to burst", () -> GameHarness.intOf(first, "phase") != 0 && GameHarness.intOf(second, "phase") != 0);
		GameHarness.waitFor("the enemy in range to die", () -> enemies()[3] == null);
		GameHarness.waitFor("the bombs to clear", () -> bombs()[0] == null && bombs()[1] == null);
		assertSame(beyond, enemies()[4]);
	}

	/** A bomb whose blast finds no free tile, walled in by walls and bombs, still clears. */
	@Test
	public void h_hemmedInBombClears() throws Exception {
		setUp(1, 17);
		while (GameHarness.intOf(player, "bombCount") < 3)
			GameHarness.call(player, "addBombCount", 1);
		GameHarness.set("Actor", "bombType", 1);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.call(player, "setTile", 2, 18);
		Thread.sleep(100);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.set("Actor", "bombType", 0);
		GameHarness.call(player, "setTile", 1, 18);
		Thread.sleep(100);
		GameHarness.key(GameHarness.FIRE);
		assertNotNull(bombs()[2]);
		GameHarness.call(player, "setTile", 6, 12);
		GameHarness.waitFor("all three bombs to clear", () -> bombs()[0] == null && bombs()[1] == null && bombs()[2] == null);
	}

	/** A power bomb's flame burns the items it reaches and goes on, upwards as in the other ways. */
	@Test
	public void i_powerFlamePassesItems() throws Exception {
		setUp(1, 1);
		int[] at = drop(10);
		int col = at[0], row = at[1];
		GameHarness.set("Actor", "bombType", 2);
		GameHarness.call(player, "setTile", col, row + 1);
		Thread.sleep(100);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.set("Actor", "bombType", 0);
		GameHarness.call(player, "setTile", 1, 1);
		freeze();
		int beyond = 0;
		while (enemies()[beyond] == null)
			beyond++;
		GameHarness.call(enemies()[beyond], "setTile", col, row - 1);
		int e = beyond;
		GameHarness.waitFor("the flame to burn the item", () -> grid("pickupGrid", row, col) == 0);
		GameHarness.waitFor("the enemy beyond the item to die", () -> enemies()[e] == null);
		GameHarness.waitFor("the bomb to clear", () -> bombs()[0] == null);
	}
}
