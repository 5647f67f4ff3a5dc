import javax.microedition.lcdui.Graphics;

public class Pickup extends Entity {

	/**
	 * Initialises the pickup.
	 * 
	 * @param spriteData
	 *            sprite data to use.
	 * @param x
	 *            initial x-position.
	 * @param y
	 *            initial y-position.
	 */
	public Pickup(SpriteData spriteData, int x, int y) {
		super(spriteData, x, y);

		// initial sprite animation
		sprite.setAnimation(5);
	}

	/**
	 * Updates the pickup.
	 */
	public void update() {
		// update the entity's collision rectangle position
		updateBounds();

		if (collidesWith(GameCanvas.player)) {
			// collision with the player
			GameCanvas.player.takeHit();
		}

		// test for collision with all enemies
		for (int i = 0; i < GameCanvas.enemies.length; i++) {
			if (GameCanvas.enemies[i] != null) {
				if (collidesWith(GameCanvas.enemies[i])) {
					GameCanvas.enemies[i].onHit();
				}
			}
		}

		// test for collision with the boss (if he exists)
		if (GameCanvas.boss != null) {
			if (collidesWith(GameCanvas.boss)) {
				GameCanvas.boss.onHit(1);
			}
		}

		if (sprite.consumePending()) {
			active = false; // animation has finished, this pickup is no longer
							// needed
		}
	}

	/**
	 * Renders the pickup.
	 */
	public void render(Graphics g) {
		refreshSprite();
		sprite.draw(g);
	}
}
