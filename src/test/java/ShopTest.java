/*
 * Opens the shop with -7 during a story game and buys each of its three rows twice. buy moves
 * menuSelection down to a row, presses fire, reads awardIndex as the result code and presses '0'
 * to close the message.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {

	static int buy(int row) throws Exception {
		while (GameHarness.getInt("GameCanvas", "menuSelection") != row)
			GameHarness.key(GameHarness.DOWN);
		GameHarness.key(GameHarness.FIRE);
		int result = GameHarness.getInt("GameCanvas", "awardIndex");
		GameHarness.key('0');
		return result;
	}

	/**
	 * -7 in play opens the shop with the player's stats; remote and power cost 3000,
	 * an extra life 10000: "not enough" (0), "already have" (1), "success" (2).
	 */
	@Test
	public void buyRemotePowerAndLife() throws Exception {
		GameHarness.newStoryGame();
		// 16000 is 3000 + 3000 + 10000, exactly the three successful buys, so the second life buy
		// gets 0 and goldShown ends at 0.
		GameHarness.call(GameHarness.type("GameCanvas"), "addGold", 16000);
		GameHarness.waitFor("the gold to show", () -> GameHarness.getInt("GameCanvas", "goldShown") == 16000);
		GameHarness.key(GameHarness.SOFT_RIGHT);
		assertEquals(11, GameHarness.state());
		GameHarness.waitFor("the shop", () -> GameHarness.getInt("GameCanvas", "heroPanelState") == 2);
		assertNotNull(GameHarness.get("GameAssets", "storeIconOne"));
		assertNotNull(GameHarness.get("GameAssets", "storeIconTwo"));

		assertEquals(2, buy(0));
		// Remote alone gives bombType 1; with power added it is 3.
		assertEquals(1, GameHarness.getInt("Actor", "bombType"));
		assertEquals(1, buy(0));
		assertEquals(2, buy(1));
		assertEquals(3, GameHarness.getInt("Actor", "bombType"));
		assertEquals(1, buy(1));
		assertEquals(2, buy(2));
		assertEquals(4, GameHarness.getInt("Actor", "lives"));
		assertEquals(0, buy(2));
		assertEquals(4, GameHarness.getInt("Actor", "lives"));
		assertEquals(0, GameHarness.getInt("GameCanvas", "goldShown"));

		GameHarness.key(GameHarness.SOFT_RIGHT);
		GameHarness.waitState(10);
	}
}
