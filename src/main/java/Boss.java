/*
 * Runs a boss enemy as a per-type state machine that think() advances once per tick, choosing
 * moves and attacks and firing projectiles into the shared GameCanvas.projectiles array. setState
 * pairs a state number with a sprite animation, and many transitions wait until
 * sprite.consumePending() returns true. onHit subtracts health and moves the boss into a hurt or
 * death state (5 or 6), and the death state starts the next wave and pays gold. hitFlash drives a
 * blinking period during render and blocks further damage for most types. After the state logic,
 * think moves every projectile and frees the slots of inactive ones.
 */
import javax.microedition.lcdui.Graphics;

public class Boss extends Entity {
	/**
	 * Direction as moveForward applies it: 0 up, 1 down, 2 left, 3 right; types 1 and 4 pick their
	 * attack animation as facing + 4.
	 */
	public int facing = 0;
	/**
	 * 0 when idle, otherwise counts from 1 to 50 in tickAttack; while nonzero, types 1 to 4 take
	 * no damage and render blinks.
	 */
	public int hitFlash = 0;
	public int health = 0;
	public int speed = 1;

	public SpriteData skillImages = null;
	public SpriteData secondSkillImages = null;
	public SpriteData skill1Images = null;
	public SpriteData skill2Images = null;

	public int animCounter = 0;
	public int burstCounter = 0;
	public int hitCounter = 0;
	public int shotFlag = 0;

	private ResourceImageLoader skillLoader = new ResourceImageLoader();
	private int bossType = 0;
	public int state = 0;
	private int lastState = 0;
	private int idleTimer = 0;
	private int attackTimer = 0;
	/**
	 * The death states test this with a post-increment against zero, so the reward fires on the
	 * first tick that meets the condition.
	 */
	private byte finishedFlag = 0;
	public int scoreValue = 0;

	public Boss(SpriteData spriteData, int x, int y, int width, int height,
			int maxHealth, int type) {
		super(spriteData, x, y, width, height);
		bossType = type;
		setPosition(x, y + GameCanvas.hudHeight);
		boundsX = x;
		boundsY = y + GameCanvas.hudHeight;
		this.width = width;
		this.height = height;
		health = maxHealth;
		// Type 0 keeps state 0 and whatever animation the sprite already has; only types 1 to 4
		// set one here.
		if (bossType == 0) {
			skill1Images = skillLoader
					.loadSprite("/skills/boss1-skill1.anu");
			skill2Images = skillLoader
					.loadSprite("/skills/boss1-skill2.anu");
		}
		if (bossType == 1) {
			facing = 2;
			state = 2;
			sprite.setAnimation(facing);
			skillImages = skillLoader
					.loadSprite("/monster/boss2skill.anu");
		} else if (bossType == 2) {
			facing = 2;
			state = 2;
			sprite.setAnimation(1);
			skillImages = skillLoader
					.loadSprite("/monster/boss2skill.anu");
		} else if (bossType == 3) {
			facing = 0;
			state = 0;
			sprite.setAnimation(0);
			skillImages = skillLoader
					.loadSprite("/monster/zidan.anu");
			secondSkillImages = skillLoader
					.loadSprite("/monster/4.anu");
		} else if (bossType == 4) {
			facing = 1;
			state = 4;
			sprite.setAnimation(facing);
			speed = 4;
			skillImages = skillLoader
					.loadSprite("/monster/boss5skill.anu");
		}
	}

	public void startAttack() {
		if (hitFlash == 0) {
			hitFlash = 1;
		}
	}

	public void tickAttack() {
		// The post-increment lets the tick that finds 50 reset the counter, so a flash started at
		// 1 lasts 50 ticks.
		if (hitFlash > 0 && (hitFlash++) >= 50) {
			hitFlash = 0;
		}
	}

	public void render(Graphics g) {
		syncSprite();
		resetBounds();
		// Draws on three ticks and skips three, e.g. hitFlash 4 gives 4 % 6 = 4 and is skipped;
		// hitFlash 0 is always drawn.
		if (hitFlash % 6 < 3) {
			sprite.draw(g);
		}
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public void think() {
		tickAttack();
		switch (bossType) {
		case 0:
			switch (state) {
			case 0:
				// After 100 idle ticks, attacks alternate between states 2 and 3; lastState starts
				// at 0, so the first attack is state 2.
				if ((++idleTimer) >= 100) {
					idleTimer = 0;
					if (lastState == 2) {
						setState(3, 3);
					} else {
						setState(2, 2);
					}
				}
				break;
			case 2:
				lastState = state;
				// The && short circuit only counts attackTimer while getAnimLength() is 6, and
				// setState resets it, so the shot fires once per state entry.
				if (sprite.getAnimLength() == 6
						&& (++attackTimer) == 1) {
					// Writes fixed slots directly, replacing whatever is there, and unlike
					// spawnProjectile does not subtract hudHeight from y.
					GameCanvas.projectiles[0] = new Projectile(skill1Images,
							x + 28, y, 10, GameCanvas.player);
				}
				if (sprite.consumePending()) {
					setState(0, 0);
				}
				break;
			case 3:
				lastState = state;
				if (sprite.getAnimLength() == 6
						&& (++attackTimer) == 1) {
					GameCanvas.projectiles[0] = new Projectile(skill2Images,
							x + 28, y, 0, GameCanvas.player);
					GameCanvas.projectiles[1] = new Projectile(skill2Images,
							x + 28, y, 1, GameCanvas.player);
					GameCanvas.projectiles[2] = new Projectile(skill2Images,
							x + 28, y, 2, GameCanvas.player);
				}
				if (sprite.consumePending()) {
					setState(0, 0);
				}
				break;
			case 5:
				if (sprite.consumePending()) {
					setState(0, 0);
				}
				break;
			case 6:
				if (sprite.getAnimLength() == 15
						&& (finishedFlag++) == 0) {
					GameCanvas.startWave();
					GameCanvas.addGold(2000);
				}
				break;
			case 1:
			case 4:
			default:
				break;
			}
			break;
		case 1:
			switch (state) {
			case 1:
				moveForward();
				if (x <= 16) {
					facing = 3;
				} else if (x >= GameMap.mapWidth * 16 - width) {
					facing = 2;
				}
				// nextInt() can be negative, so the remainder runs from -59 to 59 and hits zero
				// about once in 60 ticks.
				if (ResourceManager.random.nextInt() % 60 == 0) {
					setState(2, facing + 4);
				}
				break;
			case 2:
				if (sprite.consumePending()) {
					// Fires two rows of three shots 15 pixels apart, with x offsets that depend on
					// the facing direction.
					if (facing == 2) {
						for (int i = 0; i < 3; i++) {
							spawnProjectile(skillImages,
									x + 27 + 15 * i, y, 5);
						}
						for (int i = 0; i < 3; i++) {
							spawnProjectile(skillImages,
									x + 34 + 15 * i, y + 24, 0);
						}
					} else if (facing == 3) {
						for (int i = 0; i < 3; i++) {
							spawnProjectile(skillImages,
									x + 23 + 15 * i, y, 5);
						}
						for (int i = 0; i < 3; i++) {
							spawnProjectile(skillImages,
									x + 19 + 15 * i, y + 24, 0);
						}
					}
					setState(1, facing);
				}
				break;
			case 6:
				if (sprite.getAnimLength() == 5
						&& (finishedFlag++) == 0) {
					GameCanvas.startWave();
					GameCanvas.addGold(1000);
				}
				break;
			case 0:
			case 3:
			case 4:
			case 5:
			default:
				break;
			}
			break;
		case 2:
			switch (state) {
			case 1:
				moveForward();
				if (x <= 16) {
					facing = 3;
				} else if (x >= GameMap.mapWidth * 16 - width) {
					facing = 2;
				}
				if (ResourceManager.random.nextInt() % 80 == 0) {
					// Health below 4 switches to the second attack.
					if (health < 4) {
						setState(3, 4);
					} else {
						setState(2, 2);
					}
				}
				break;
			case 2:
				// The attack stage is read from sprite.getFrame(), and each stage waits for
				// consumePending before moving on.
				switch (sprite.getFrame()) {
				case 2:
					if (sprite.consumePending()) {
						sprite.setAnimation(3);
						spawnProjectile(skillImages, x + 33, y, 11);
					}
					break;
				case 3:
					if (sprite.consumePending()) {
						setState(1, 1);
						// Empties every projectile slot, including shots from other sources.
						clearProjectiles();
					}
					break;
				case 0:
				case 1:
				default:
					break;
				}
				break;
			case 3:
				switch (sprite.getFrame()) {
				case 4:
					if (sprite.consumePending()) {
						sprite.setAnimation(5);
						spawnProjectile(skillImages, x + 4, y, 12);
					}
					break;
				case 5:
					if (sprite.consumePending()) {
						clearProjectiles();
						sprite.setAnimation(6);
					}
					break;
				case 6:
					if (sprite.consumePending()) {
						setState(1, 1);
					}
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				default:
					break;
				}
				break;
			case 6:
				if (sprite.getAnimLength() == 5
						&& (finishedFlag++) == 0) {
					GameCanvas.startWave();
					GameCanvas.addGold(1500);
				}
				break;
			case 0:
			case 4:
			case 5:
			default:
				break;
			}
			break;
		case 3:
			switch (state) {
			case 0:
				// animCounter starts at 0, so the first attack comes on the first tick and then
				// every 150 ticks; burstCounter values 0 and 1 give the burst of state 2 and value
				// 2 gives state 3, and the pattern repeats.
				if ((animCounter++) % 150 == 0) {
					if ((burstCounter++) % 3 == 2) {
						setState(3, 2);
					} else {
						setState(2, 1);
					}
				}
				break;
			case 2:
				if (sprite.consumePending()) {
					// Eight shots, types 0 to 7, at fixed offsets around the body.
					spawnProjectile(skillImages, x + 24, y + 6, 5);
					spawnProjectile(skillImages, x + 46, y + 31, 6);
					spawnProjectile(skillImages, x + 3, y + 31, 7);
					spawnProjectile(skillImages, x + 24, y + 53, 0);
					spawnProjectile(skillImages, x + 7, y + 43, 2);
					spawnProjectile(skillImages, x + 43, y + 47, 1);
					spawnProjectile(skillImages, x + 0, y + 41, 3);
					spawnProjectile(skillImages, x + 49, y + 41, 4);
					setState(0, 0);
				}
				break;
			case 3:
				switch (sprite.getFrame()) {
				case 2:
					if (sprite.consumePending()) {
						sprite.setAnimation(3);
					}
					break;
				case 3:
					// The post-increment holds this stage for 101 ticks before the effect spawns.
					if ((hitCounter++) >= 100) {
						spawnEffect(secondSkillImages, x + 18, y + 60);
						sprite.setAnimation(4);
						hitCounter = 0;
					}
					break;
				case 4:
					if (sprite.consumePending()) {
						setState(0, 0);
					}
					break;
				case 0:
				case 1:
				default:
					break;
				}
				break;
			case 5:
				if (sprite.consumePending()) {
					setState(0, 0);
				}
				break;
			case 6:
				if (sprite.getAnimLength() == 6
						&& (finishedFlag++) == 0) {
					GameCanvas.startWave();
					GameCanvas.addGold(2500);
				}
				break;
			case 1:
			case 4:
			default:
				break;
			}
			break;
		case 4:
			switch (state) {
			case 0:
				// Math.abs(Integer.MIN_VALUE) stays negative, but that value is divisible by 4, so
				// the result is always 0 to 3.
				facing = Math.abs(ResourceManager.random.nextInt()) % 4;
				if (burstCounter == 0) {
					burstCounter = 0;
					setState(1, facing + 4);
				} else {
					burstCounter = 0;
					setState(1, facing + 4);
				}
				// Starts the pass just off the edge the boss moves away from, lined up with the
				// player; e.g. facing 2 moves left from x = mapWidth * 16 at the player's y.
				switch (facing) {
				case 0:
					setPosition(GameCanvas.player.x, GameMap.mapHeight * 16);
					break;
				case 1:
					setPosition(GameCanvas.player.x, 0 - height);
					break;
				case 2:
					setPosition(GameMap.mapWidth * 16, GameCanvas.player.y);
					break;
				case 3:
					setPosition(0 - width, GameCanvas.player.y);
					break;
				default:
					break;
				}
				break;
			case 1:
				moveForward();
				// State 0 always leaves burstCounter at 0, so this check runs every tick; the boss
				// stops to fire once it has passed the player on its axis.
				if (burstCounter == 0) {
					switch (facing) {
					case 0:
						if (y < GameCanvas.player.y) {
							setState(2, facing + 4);
						}
						break;
					case 1:
						if (y > GameCanvas.player.y) {
							setState(2, facing + 4);
						}
						break;
					case 2:
						if (x < GameCanvas.player.x) {
							setState(2, facing + 4);
						}
						break;
					case 3:
						if (x > GameCanvas.player.x) {
							setState(2, facing + 4);
						}
						break;
					default:
						break;
					}
				}
				break;
			case 2:
				// shotFlag limits the shot to one per visit to this state.
				if (shotFlag == 0 && sprite.consumePending()) {
					shotFlag++;
					switch (facing) {
					case 0:
						// Adding hudHeight here cancels the subtraction in spawnProjectile, so the
						// net y is y - 30.
						spawnProjectile(skillImages, x + 19,
								y - 30 + GameCanvas.hudHeight, 13);
						break;
					case 1:
						spawnProjectile(skillImages, x + 16,
								y + 65 + GameCanvas.hudHeight, 13);
						break;
					case 2:
						spawnProjectile(skillImages, x - 30,
								y + 14 + GameCanvas.hudHeight, 13);
						break;
					case 3:
						spawnProjectile(skillImages, x + 109,
								y + 14 + GameCanvas.hudHeight, 13);
						break;
					default:
						break;
					}
					sprite.setAnimation(facing);
				}
				// Moves on to state 4 on the 101st tick, counting from animCounter 0.
				if ((animCounter++) == 100) {
					animCounter = 0;
					setState(4, facing + 4);
					shotFlag = 0;
				}
				break;
			case 4:
				moveForward();
				break;
			case 6:
				if (sprite.consumePending() && (finishedFlag++) == 0) {
					GameCanvas.startWave();
					GameCanvas.addGold(3000);
				}
				break;
			case 3:
			case 5:
			default:
				break;
			}
			// Only state 4 checks the map limits; leaving past -90, -70 or the far map edge sends
			// the boss back to state 0 for a new pass.
			if (state != 4) {
				break;
			}
			if (x < -90) {
				setState(0, 0);
				break;
			} else if (x > GameMap.mapWidth * 16) {
				setState(0, 0);
				break;
			} else if (y < -70) {
				setState(0, 0);
				break;
			} else if (y > GameMap.mapHeight * 16) {
				setState(0, 0);
				break;
			} else {
				break;
			}
		default:
			break;
		}
		// Runs for every boss type after the state logic, so projectiles move only while a boss
		// thinks.
		for (int i = 0; i < GameCanvas.projectiles.length; i++) {
			if (GameCanvas.projectiles[i] != null) {
				GameCanvas.projectiles[i].move();
				if (!GameCanvas.projectiles[i].isActive()) {
					GameCanvas.projectiles[i] = null;
				}
			}
		}
	}

	public void spawnProjectile(SpriteData spriteData, int x, int y, int type) {
		// Uses the first empty slot; if every slot is taken, the shot is dropped.
		for (int i = 0; i < GameCanvas.projectiles.length; i++) {
			if (GameCanvas.projectiles[i] == null) {
				GameCanvas.projectiles[i] = new Projectile(spriteData,
						x, y - GameCanvas.hudHeight, type, GameCanvas.player);
				break;
			}
		}
	}

	public static void clearProjectiles() {
		for (int i = 0; i < GameCanvas.projectiles.length; i++) {
			if (GameCanvas.projectiles[i] != null) {
				GameCanvas.projectiles[i] = null;
			}
		}
	}

	public void moveForward() {
		switch (facing) {
		case 0:
			y -= speed;
			break;
		case 1:
			y += speed;
			break;
		case 2:
			x -= speed;
			break;
		case 3:
			x += speed;
			break;
		default:
			break;
		}
		// Type 2 keeps its attack animations while walking, so it skips the animation sync.
		if (bossType != 2) {
			syncFacing();
		}
	}

	public void syncFacing() {
		// Calls setAnimation only when getFrame() differs from facing, which avoids resetting the
		// animation on every step.
		if (sprite.getFrame() != facing) {
			sprite.setAnimation(facing);
		}
	}

	private boolean takeDamage(int amount) {
		// Reports death at zero or below, e.g. health 3 with amount 1 leaves 2 and returns false.
		health -= amount;
		if (health <= 0) {
			return true;
		}
		return false;
	}

	public void onHit(int amount) {
		if (bossType == 1 || bossType == 2) {
			if (hitFlash == 0 && active) {
				if (takeDamage(amount)) {
					if (bossType == 1) {
						setState(6, 8);
					} else if (bossType == 2) {
						setState(6, 7);
					}
				} else {
					startAttack();
				}
			}
		} else if (bossType == 3) {
			if (hitFlash != 0 || !active) {
				return;
			}
			if (takeDamage(amount)) {
				setState(6, 6);
			} else {
				startAttack();
				setState(5, 5);
			}
		} else if (bossType == 4) {
			if (hitFlash == 0 && active) {
				if (takeDamage(amount)) {
					setState(6, 8);
					return;
				}
			}
			// Reached when the hit is survived or ignored; startAttack only starts a flash when
			// hitFlash is 0.
			startAttack();
		} else if (state != 5) {
			if (takeDamage(amount)) {
				setState(6, 5);
			} else {
				setState(5, 4);
			}
		}
	}

	public void spawnEffect(SpriteData spriteData, int x,
			int y) {
		for (int i = 0; i < GameCanvas.enemies.length; i++) {
			if (GameCanvas.enemies[i] == null) {
				// Integer division by 16, e.g. x 100 gives 6; if no enemy slot is free, nothing
				// spawns.
				GameCanvas.enemies[i] = new Actor(spriteData, x / 16, y / 16,
						27, 35, 0, 2);
				break;
			}
		}
	}

	public void setState(int newState, int animation) {
		state = newState;
		sprite.setAnimation(animation);
		// Resetting attackTimer lets the once-per-entry shots in states 2 and 3 fire again.
		attackTimer = 0;
	}

	public void release() {
		super.release();
		// Also empties the shared projectile array, since the boss owns those shots.
		clearProjectiles();
	}
}
