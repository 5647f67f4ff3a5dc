import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	/** The MIDlet starts on its logo, then asks about music. */
	@Test
	public void a_logoThenMusicPrompt() throws Exception {
		GameHarness.start();
		List<Integer> seen = new ArrayList<Integer>();
		GameHarness.waitFor("the music prompt", () -> {
			int s = GameHarness.state();
			if (seen.isEmpty() || seen.get(seen.size() - 1) != s)
				seen.add(s);
			return s == 12;
		});
		assertTrue("states " + seen, seen.contains(0));
	}

	/** Yes turns the music on, plays the intro film, then shows the title. */
	@Test
	public void b_musicYesThenFilmThenTitle() throws Exception {
		GameHarness.key(GameHarness.SOFT_LEFT);
		assertTrue((Boolean) GameHarness.get("GameCanvas", "musicOn"));
		GameHarness.waitState(31);
		GameHarness.waitState(1);
	}
}
