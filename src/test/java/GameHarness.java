import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GameMIDlet in MicroEmulator inside the test JVM and reaches the game, which lives in
 * MicroEmulator's MIDlet class loader, by reflection.
 */
public final class GameHarness {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static Object midlet;
	static Object canvas;
	static ClassLoader loader;

	private GameHarness() {
	}

	/** Starts the MIDlet once per JVM and waits for its canvas. */
	static synchronized void start() throws Exception {
		if (midlet != null)
			return;
		System.setProperty("java.awt.headless", "true");
		Thread host = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "GameMIDlet" }), "host");
		host.setDaemon(true);
		host.start();
		long end = System.currentTimeMillis() + 30000;
		while ((midlet = MIDletBridge.getCurrentMIDlet()) == null || field(midlet, "gameScreen") == null) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the MIDlet did not start");
			Thread.sleep(50);
		}
		canvas = field(midlet, "gameScreen");
		loader = midlet.getClass().getClassLoader();
	}

	static Class<?> type(String name) throws Exception {
		return Class.forName(name, true, loader);
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = findField(owner.getClass(), name);
		return f.get(owner);
	}

	private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A static field of a game class. */
	static Object get(String cls, String name) throws Exception {
		return findField(type(cls), name).get(null);
	}

	static int getInt(String cls, String name) throws Exception {
		return ((Number) get(cls, name)).intValue();
	}

	static void set(String cls, String name, Object value) throws Exception {
		findField(type(cls), name).set(null, value);
	}

	static int intOf(Object owner, String name) throws Exception {
		return ((Number) field(owner, name)).intValue();
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		findField(owner.getClass(), name).set(owner, value);
	}

	static Object call(Object owner, String name, Object... args) throws Exception {
		for (Class<?> k = owner instanceof Class ? (Class<?>) owner : owner.getClass(); k != null; k = k.getSuperclass())
			for (Method m : k.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(owner instanceof Class ? null : owner, args);
				}
		throw new NoSuchMethodException(name);
	}

	static int state() throws Exception {
		return getInt("GameCanvas", "gameState");
	}

	/** Presses a key as MicroEmulator sends it. */
	static void key(int code) throws Exception {
		call(canvas, "keyPressed", code);
		Thread.sleep(60);
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(String what, Check check) throws Exception {
		waitFor(what, 20000, check);
	}

	static void waitFor(String what, long millis, Check check) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + " (gameState " + state() + ")");
			Thread.sleep(20);
		}
	}

	static void waitState(int s) throws Exception {
		waitFor("state " + s, () -> state() == s);
	}

	/** Holds a key down for a while, as a player walks. */
	static void hold(int code, long millis) throws Exception {
		call(canvas, "keyPressed", code);
		Thread.sleep(millis);
		call(canvas, "keyReleased", code);
		Thread.sleep(60);
	}

	/** From the start to the title menu, its animation ended, music off. */
	static void toTitle() throws Exception {
		start();
		waitState(12);
		key(SOFT_RIGHT);
		waitState(1);
		key('0');
	}

	/** Moves the title menu to a row and chooses it. */
	static void chooseRow(int row) throws Exception {
		while (getInt("GameCanvas", "menuRow") != row)
			key(RIGHT);
		key(FIRE);
	}

	/**
	 * Waits until the level has loaded and drawn its first frame, and its first dialog, if any, is
	 * closed. The game counts the next level up a moment before it loads it, so this looks again
	 * after a pause that is shorter than a load.
	 */
	static void waitPlay(int level) throws Exception {
		Check playing = () -> state() == 10 && getInt("GameCanvas", "missionLevel") == level
				&& getInt("GameCanvas", "playFrames") > 0;
		waitFor("level " + level, playing);
		Thread.sleep(300);
		waitFor("level " + level, playing);
		while (getInt("GameCanvas", "textState") != -1 || (Boolean) get("GameCanvas", "updatesPaused")) {
			key(FIRE);
			Thread.sleep(200);
		}
	}

	/** Waits until the role (6) or stage (7) dialog has opened and takes keys. */
	static void waitDialog(String panel) throws Exception {
		waitFor("the " + panel, () -> getInt("GameCanvas", panel) == 2);
	}

	/** A paid story game of role 0, from the title to level 1. */
	static void newStoryGame() throws Exception {
		toTitle();
		pay();
		chooseRow(1);
		waitDialog("rolePanelState");
		key(FIRE);
		waitPlay(1);
	}

	static Object player() throws Exception {
		return get("GameCanvas", "player");
	}

	/** Pays for the game: the one place where a test sets the purchase as made. */
	static void pay() throws Exception {
		set("GameCanvas", "smsResult", get("GameCanvas", "smsCount"));
	}

	/**
	 * Clears the level the way flames and bombs do, through the enemies' and the boss's hit
	 * paths, until the level is won: its fireworks start, or another screen comes.
	 */
	static void clearLevel() throws Exception {
		int level = getInt("GameCanvas", "missionLevel");
		waitFor("the level after " + level, 60000, () -> {
			if (state() != 10 || getInt("GameCanvas", "missionLevel") != level || getInt("GameCanvas", "flowState") != 0)
				return true;
			for (Object enemy : (Object[]) get("GameCanvas", "enemies"))
				if (enemy != null)
					call(enemy, "onHit");
			Object boss = get("GameCanvas", "boss");
			if (boss != null && intOf(boss, "health") > 0)
				call(boss, "onHit", intOf(boss, "health"));
			Thread.sleep(100);
			return false;
		});
	}
}
