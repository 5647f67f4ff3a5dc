import javax.microedition.lcdui.Graphics;

public class Entity {

	public boolean active = true; // false once the entity is finished
	public int x, y; // position
	public int boundsX, boundsY; // collision rectangle position
	public int width = 16, height = 16; // collision rectangle size
	public int yOffset = 0; // vertical offset between position and collision
							// box
	public Character sprite; // sprite being used to render the entity
	public int frameWidth = 0, frameHeight = 0;

	private int priority = 3;

	/**
	 * Initialises the entity.
	 * 
	 * @param spriteData
	 *            sprite data containing the sprite's cel data.
	 * @param x
	 *            initial x-position.
	 * @param y
	 *            initial y-position.
	 */
	public Entity(SpriteData spriteData, int x, int y) {
		sprite = new Character(spriteData, x, y);

		this.x = x;
		this.y = y;
		setPosition(x, y + GameCanvas.hudHeight);
		frameWidth = 16;
		frameHeight = 16;
	}

	/**
	 * Initialises the entity.
	 * 
	 * @param spriteData
	 *            sprite data containing the sprite's cel data.
	 * @param x
	 *            initial x-position.
	 * @param y
	 *            initial y-position.
	 * @param width
	 *            frame width.
	 * @param height
	 *            frame height; also sets the vertical collision offset.
	 */
	public Entity(SpriteData spriteData, int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		sprite = new Character(spriteData, x, y);
		yOffset = height - 16;
		setPosition(x, y + GameCanvas.hudHeight);
		frameWidth = width;
		frameHeight = height;
	}

	/**
	 * Renders the entity to the screen.
	 * 
	 * @param g
	 *            Graphics object to render with.
	 */
	public void render(Graphics g) {
		renderSprite(g);
	}

	public int getX() {
		return x;
	}

	public final int getY() {
		return y - GameCanvas.hudHeight;
	}

	public void syncSprite() {
		sprite.setPosition(x - GameCanvas.cameraX, y - GameCanvas.cameraY);
	}

	public void refreshSprite() {
		sprite.setPosition(x - GameCanvas.cameraX, y - GameCanvas.cameraY);
	}

	/**
	 * Sets the entity's position.
	 * 
	 * @param x
	 *            new x-position.
	 * @param y
	 *            new y-position.
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		sprite.setPosition(x - GameCanvas.cameraX, y - GameCanvas.cameraY);
	}

	/**
	 * Draws the entity's sprite.
	 * 
	 * @param g
	 *            Graphics object to render with.
	 */
	public void renderSprite(Graphics g) {
		sprite.draw(g);
	}

	/**
	 * Updates the collision rectangle's position.
	 */
	public void updateBounds() {
		boundsX = x;
		boundsY = y + yOffset;
	}

	/**
	 * Updates the collision rectangle's position, ignoring the vertical offset.
	 */
	public void resetBounds() {
		boundsX = x;
		boundsY = y;
	}

	/**
	 * Checks whether this entity intersects with another's collision rectangle.
	 * 
	 * @param other
	 *            the entity to intersect with.
	 * @return true if the two collision rectangles intersect with one another.
	 */
	public boolean collidesWith(Entity other) {
		if ((boundsX + width) <= other.boundsX)
			return false;
		if (boundsX >= (other.boundsX + other.width))
			return false;
		if ((boundsY + height) <= other.boundsY)
			return false;
		if (boundsY >= (other.boundsY + other.height))
			return false;

		return true;
	}

	/**
	 * Checks whether the entity is active.
	 * 
	 * @return true if the entity is active.
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Notifies the entity that it is no longer needed so it can release any
	 * resources such as memory being taken by its sprite.
	 */
	public void release() {

		sprite = null;

	}
}
