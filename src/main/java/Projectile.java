/*
 * Enemy projectile whose kind sets its hit box at construction, how it moves each tick, and
 * whether it is drawn. move refreshes the bounds, steps the box, tests contact with
 * GameCanvas.player and then lets checkBounds deactivate shots that leave the map. Kinds 0 to 7
 * step in fixed directions and kind 10 follows its sprite animation. Kinds 11 and 12 are undrawn
 * full-height columns, and kind 13 flies toward the player's position at spawn time.
 */
import javax.microedition.lcdui.Graphics;

public class Projectile extends Entity
{
	public int kind;
	public int speedX;
	public int speedY;


	public Projectile(SpriteData spriteData, int startX, int startY, int kind, Actor owner)
	{
		super(spriteData, startX, startY);
		this.kind = 0;
		this.speedX = 4;
		this.speedY = 0;
		this.kind = kind;
		this.x = startX;
		this.y = startY;
		
		// Only kinds 10 to 13 get a custom box here; other kinds keep what the Entity constructor
		// set. Kinds 11 and 12 span the whole map height (mapHeight * 16 pixels) and are 16 or 61
		// pixels wide.
		switch (kind)
		{
		case 10:
			boundsX = owner.boundsX;
			boundsY = owner.boundsY + 16;
			width = 16;
			height = 16;
			break;
			
		case 11:
			boundsX = startX;
			boundsY = startY;
			width = 16;
			height = GameMap.mapHeight * 16;
			break;
			
		case 12:
			boundsX = startX;
			boundsY = startY;
			width = 61;
			height = GameMap.mapHeight * 16;
			break;
			
		case 13:
			int[] velocity = new int[2];
			width = 30;
			height = 30;
			boundsX = startX;
			boundsY = startY;
			// Aims once, at the player's box corner at spawn time, with scale 5, so the velocity
			// stays fixed after launch.
			velocity = computeVelocity(startX, startY, GameCanvas.player.boundsX, GameCanvas.player.boundsY, 5);
			speedX = velocity[0];
			speedY = velocity[1];
			break;
		}
	}


	public void move()
	{
		updateBounds();
		
		// For kinds 0 to 7, speedX is the step size. With the default of 4, kind 0 moves 4 down
		// per tick and kind 1 moves (+2, +3).
		switch (kind)
		{
		case 0:
			boundsY += speedX;
			checkHit();
			break;
			
		case 1:
			boundsY += speedX - 1;
			boundsX += speedX - 2;
			checkHit();
			break;
			
		case 2:
			boundsY += speedX - 1;
			boundsX -= speedX - 2;
			checkHit();
			break;
			
		case 3:
			boundsX -= speedX;
			checkHit();
			break;
			
		case 4:
			boundsX += speedX;
			checkHit();
			break;
			
		case 5:
			boundsY -= speedX;
			checkHit();
			break;
			
		case 6:
			boundsY -= speedX - 1;
			boundsX += speedX - 2;
			checkHit();
			break;
			
		case 7:
			boundsY -= speedX - 1;
			boundsX -= speedX - 2;
			checkHit();
			break;
			
		case 10:
			// Hits only once the sprite's animation length is above 11 and while the player is
			// active and not flashing; the shot ends when its sprite reports a pending event.
			if (sprite.getAnimLength() > 11 && GameCanvas.player.flashTimer <= 0 && GameCanvas.player.active && collidesWith(GameCanvas.player))
			{
				GameCanvas.player.takeHit();
			}
			
			if (sprite.consumePending())
			{
				active = false;
			}
			break;
			
		case 13:
			boundsX += speedX;
			boundsY += speedY;
			checkHit();
			break;
			
		// Kinds 11, 12 and any other kind stay in place and only test contact.
		default:
			checkHit();
			break;
		}
		
		checkBounds();
	}


	public void checkBounds()
	{
		// Kinds below 11 end when the box corner goes past the map size in pixels or below -16 on
		// either axis. Kind 13 uses its own width as that lower margin, and kinds 11 and 12 are
		// never ended here.
		if (kind < 11)
		{
			if (boundsY > GameMap.mapHeight * 16 || boundsY < -16)
			{
				active = false;
			}
			else if (boundsX > GameMap.mapWidth * 16 || boundsX < -16)
			{
				active = false;
			}
		}
		else
		{
			if (kind == 13)
			{
				if (boundsY > GameMap.mapHeight * 16 || boundsY < -width)
				{
					active = false;
				}
				else if (boundsX > GameMap.mapWidth * 16 || boundsX < -width)
				{
					active = false;
				}
			}
		}
	}


	// Aims from (x1, y1) at (x2, y2): the longer axis moves at full speed, the other in proportion; result scaled by scale / 10.
	public int[] computeVelocity(int x1, int y1, int x2, int y2, int scale)
	{
		int ndy = 0;
		int ndx = 0;
		int speed = 9;
		
		if (Math.abs(x1 - x2) > Math.abs(y1 - y2))
		{
			ndx = x1 < x2 ? speed : -speed;
			// Example: from (0, 0) to (20, 10) with scale 5, x is the longer axis, so ndx = 9 and
			// ndy = 10 * 9 / 20 = 4; the scaled result is (4, 2).
			ndy = y1 < y2 ? Math.abs(y1 - y2) * speed / Math.abs(x1 - x2) : -Math.abs(y1 - y2) * speed / Math.abs(x1 - x2);
		}
		else if (Math.abs(x1 - x2) < Math.abs(y1 - y2))
		{
			ndy = y1 < y2 ? speed : -speed;
			ndx = x1 < x2 ? Math.abs(x1 - x2) * speed / Math.abs(y1 - y2) : -Math.abs(x1 - x2) * speed / Math.abs(y1 - y2);
		}
		else
		{
			// Equal distances, including the same point, use full speed on both axes. A zero
			// offset counts as not less, so aiming from (5, 5) at itself gives (-9, -9), which
			// scale 5 turns into (-4, -4).
			ndy = y1 < y2 ? speed : -speed;
			ndx = x1 < x2 ? speed : -speed;
		}
		
		return new int[]
				{
				ndx * scale / 10, ndy * scale / 10
				};
	}


	public void render(Graphics g)
	{
		refreshSprite();
		// Kinds 11 and 12 are moved and hit-tested but never drawn.
		if (kind < 11 || kind == 13)
		{
			renderSprite(g);
		}
	}


	public void checkHit()
	{
		// A hit needs the player to be active, not flashing (flashTimer at or below 0) and
		// overlapping this box.
		if (GameCanvas.player.flashTimer <= 0 && GameCanvas.player.active && collidesWith(GameCanvas.player))
		{
			GameCanvas.player.takeHit();
		}
	}
}
