import static org.junit.Assert.*;

import org.junit.Test;

public class PurchaseTest {

	static int status() throws Exception {
		return (Integer) GameHarness.call(GameHarness.get("GameCanvas", "smsStore"), "getStatus");
	}

	/**
	 * Story and challenge are sold by SMS. The host has no SMS connection, so the send
	 * fails, the resend is offered, and the game stays unpaid.
	 */
	@Test
	public void smsNoticeSendFailsResendBack() throws Exception {
		GameHarness.toTitle();
		GameHarness.chooseRow(2);
		assertEquals(40, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_RIGHT);
		assertEquals(1, GameHarness.state());

		GameHarness.chooseRow(1);
		assertEquals(40, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_LEFT);
		assertEquals(41, GameHarness.state());
		GameHarness.waitState(42);
		GameHarness.waitFor("the send to fail", () -> status() == -1);
		GameHarness.key(GameHarness.SOFT_LEFT);
		assertEquals(41, GameHarness.state());
		GameHarness.waitState(42);
		GameHarness.waitFor("the send to fail again", () -> status() == -1);
		GameHarness.key(GameHarness.SOFT_RIGHT);
		assertEquals(40, GameHarness.state());
		GameHarness.key(GameHarness.SOFT_RIGHT);
		assertEquals(1, GameHarness.state());
		assertEquals(0, GameHarness.getInt("GameCanvas", "smsResult"));
	}
}
