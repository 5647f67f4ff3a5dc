import static org.junit.Assert.*;

import org.junit.Test;

public class TutorialTest {

	/**
	 * Title row 0 is free and opens level -1 with its intro text; its mode-10 enemy locks
	 * the keys until 3 fires the skill, clearing the level leads to the boss trial, level 0, and
	 * clearing that goes back to the title.
	 */
	@Test
	public void tutorialThenBossTrialThenTitle() throws Exception {
		GameHarness.toTitle();
		GameHarness.key(GameHarness.LEFT);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitFor("level -1", () -> GameHarness.state() == 10 && GameHarness.getInt("GameCanvas", "missionLevel") == -1);
		GameHarness.waitFor("the intro text", () -> GameHarness.get("GameCanvas", "textLines") == GameHarness.get("GameAssets", "introTexts"));
		GameHarness.waitPlay(-1);

		Object[] enemies = (Object[]) GameHarness.get("GameCanvas", "enemies");
		GameHarness.call(enemies[0], "onHit");
		GameHarness.waitFor("the press-3 lock", () -> (Boolean) GameHarness.get("GameCanvas", "paused"));
		assertEquals(100, GameHarness.intOf(GameHarness.player(), "energy"));
		GameHarness.waitPlay(-1);

		// any other key shows the one-line "press 3" dialog, drawn with the speaker's head
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitFor("the press-3 dialog", () -> GameHarness.getInt("GameCanvas", "textState") == 1);
		Thread.sleep(200);
		assertNotNull(GameHarness.get("GameAssets", "backgroundImage"));
		GameHarness.waitPlay(-1);

		GameHarness.key('3');
		assertFalse((Boolean) GameHarness.get("GameCanvas", "paused"));
		GameHarness.waitPlay(0);
		assertNotNull(GameHarness.get("GameCanvas", "boss"));
		GameHarness.clearLevel();
		GameHarness.waitState(1);
	}
}
