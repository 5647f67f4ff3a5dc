import static org.junit.Assert.*;

import org.junit.Test;

public class ChallengeTest {

	/**
	 * Row 2 asks for a role, then a stage among five; play starts at stage * 3 + 1 and
	 * returns to the stage choice after the stage's third level.
	 */
	@Test
	public void roleThenStageThenThreeLevels() throws Exception {
		GameHarness.toTitle();
		GameHarness.pay();
		GameHarness.chooseRow(2);
		assertEquals(6, GameHarness.state());
		GameHarness.waitDialog("rolePanelState");
		GameHarness.key(GameHarness.RIGHT);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitState(7);
		GameHarness.waitDialog("stagePanelState");
		GameHarness.key(GameHarness.LEFT);
		assertEquals(4, GameHarness.getInt("GameCanvas", "stageChoice"));
		GameHarness.key(GameHarness.RIGHT);
		GameHarness.key(GameHarness.RIGHT);
		assertEquals(1, GameHarness.getInt("GameCanvas", "stageChoice"));
		GameHarness.key(GameHarness.FIRE);
		for (int level = 4; level <= 6; level++) {
			GameHarness.waitPlay(level);
			assertEquals(1, GameHarness.getInt("GameCanvas", "roleIndex"));
			GameHarness.clearLevel();
		}
		GameHarness.waitState(7);
	}
}
