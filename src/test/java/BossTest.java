/*
 * Plays challenge stage 0 to its boss and checks the boss, then lost lives and the revive prompt.
 * JUnit runs the tests by name, a then b then c, and each starts from the game state the one
 * before left. levelThree pays, takes the default role and stage, clears levels 1 and 2 and keeps
 * the level 3 boss. b kills that boss, which brings the stage dialog back for c to start level 1.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Challenge stage 0 up to its boss on level 3, then lives and the revive prompt on level 1. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BossTest {

	/**
	 * Read once after level 3 has loaded; a and b act on it directly.
	 */
	static Object boss;

	@BeforeClass
	public static void levelThree() throws Exception {
		GameHarness.toTitle();
		GameHarness.pay();
		GameHarness.chooseRow(2);
		GameHarness.waitDialog("rolePanelState");
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitDialog("stagePanelState");
		GameHarness.key(GameHarness.FIRE);
		for (int level = 1; level <= 2; level++) {
			GameHarness.waitPlay(level);
			GameHarness.clearLevel();
		}
		GameHarness.waitPlay(3);
		boss = GameHarness.get("GameCanvas", "boss");
	}

	static Object[] enemies() throws Exception {
		return (Object[]) GameHarness.get("GameCanvas", "enemies");
	}

	static int lives() throws Exception {
		return GameHarness.getInt("Actor", "lives");
	}

	static Object readyPlayer() throws Exception {
		Object player = GameHarness.player();
		GameHarness.waitFor("the player to stand", () -> (Boolean) GameHarness.field(player, "active")
				&& GameHarness.intOf(player, "flashTimer") == 0 && GameHarness.intOf(player, "attackState") == 0);
		return player;
	}

	static Object shot() throws Exception {
		for (Object shot : (Object[]) GameHarness.get("GameCanvas", "projectiles"))
			if (shot != null)
				return shot;
		return null;
	}

	/** The boss walks and shoots; a shot that reaches the player costs a life. */
	@Test
	public void a_bossMovesAndShoots() throws Exception {
		for (Object enemy : enemies())
			if (enemy != null)
				GameHarness.call(enemy, "startEffect");
		// x is copied into a local so the lambda can compare each poll with the start position.
		int x = GameHarness.intOf(boss, "x");
		GameHarness.waitFor("the boss to move", () -> GameHarness.intOf(boss, "x") != x);
		GameHarness.waitFor("a shot", 30000, () -> shot() != null);
		Object player = readyPlayer();
		Object shot = shot();
		int gold = GameHarness.getInt("GameCanvas", "goldTarget");
		// Moving the shot onto the player's bounds and calling checkHit makes the hit happen at
		// once, without waiting for the shot's flight.
		GameHarness.setField(shot, "boundsX", GameHarness.intOf(player, "boundsX"));
		GameHarness.setField(shot, "boundsY", GameHarness.intOf(player, "boundsY"));
		GameHarness.call(shot, "checkHit");
		assertEquals(2, lives());
		assertEquals(gold, GameHarness.getInt("GameCanvas", "goldTarget"));
	}

	/** The boss takes hits, flashing between them, dies and pays its gold. */
	@Test
	public void b_bossTakesHitsDiesAndPays() throws Exception {
		GameHarness.waitFor("the boss to stop flashing", () -> GameHarness.intOf(boss, "hitFlash") == 0);
		int health = GameHarness.intOf(boss, "health");
		// The second hit comes while the boss still flashes from the first, so health drops by one
		// only: 5 becomes 4, not 3.
		GameHarness.call(boss, "onHit", 1);
		GameHarness.call(boss, "onHit", 1);
		assertEquals(health - 1, GameHarness.intOf(boss, "health"));
		int gold = GameHarness.getInt("GameCanvas", "goldTarget");
		GameHarness.waitFor("the boss to stop flashing", () -> GameHarness.intOf(boss, "hitFlash") == 0);
		// What is left after the first hit is health - 1, so this one hit takes the boss to zero.
		GameHarness.call(boss, "onHit", health - 1);
		GameHarness.waitFor("the boss to pay", () -> GameHarness.getInt("GameCanvas", "goldTarget") == gold + 1000);
		assertEquals(1, GameHarness.getInt("GameCanvas", "flowState"));
		GameHarness.waitState(7);
	}

	/**
	 * Touching an enemy or the timer running out costs a life; with none left the
	 * revive prompt comes: -6 plays on with 3 lives, -7 goes to the title.
	 */
	@Test
	public void c_livesTimerAndRevive() throws Exception {
		GameHarness.waitDialog("stagePanelState");
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitPlay(1);
		assertEquals(3, lives());
		Object enemy = enemies()[0];
		Object player = readyPlayer();
		// setTile takes tile coordinates: columns are 16 pixels wide and rows count from y 48, so
		// boundsY 80 is row 2.
		GameHarness.call(player, "setTile", GameHarness.intOf(enemy, "boundsX") / 16, (GameHarness.intOf(enemy, "boundsY") - 48) / 16);
		GameHarness.waitFor("the touch to cost a life", () -> lives() == 2);

		readyPlayer();
		// At 1 the timer runs out on its next count.
		GameHarness.set("GameCanvas", "timeLeft", 1);
		GameHarness.waitFor("the timer to cost a life", () -> lives() == 1);
		assertEquals(300, GameHarness.getInt("GameCanvas", "timeLeft"));

		readyPlayer();
		GameHarness.set("GameCanvas", "timeLeft", 1);
		// Lives are at 1, so this timeout takes the last one and brings state 16, the revive
		// prompt.
		GameHarness.waitState(16);
		GameHarness.key(GameHarness.SOFT_LEFT);
		assertEquals(10, GameHarness.state());
		assertEquals(3, lives());

		readyPlayer();
		// Revive gave back 3 lives, so they are set to 1 again for the next timeout to reach the
		// prompt.
		GameHarness.set("Actor", "lives", 1);
		GameHarness.set("GameCanvas", "timeLeft", 1);
		GameHarness.waitState(16);
		GameHarness.key(GameHarness.SOFT_RIGHT);
		GameHarness.waitState(1);
	}
}
