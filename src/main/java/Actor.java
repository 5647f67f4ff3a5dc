/*
 * Drives a tile-map actor in two roles. One is built by the five-argument constructor and steered
 * each tick by key codes through updateTurn; the others are built with a mode and a countdown and
 * move on their own through updateBehavior. Both paths turn pixel bounds into tile row and column,
 * then read the shared GameMap grids (tileIndices, tileGrid, stateGrid) to decide blocking and
 * corner sliding, and to call aimDirection on bombs in GameCanvas.bombs. Collisions with
 * GameCanvas.enemies or the boss run takeHit, which drains stats and lives. Lives, comboCount
 * and bombType are static, so every Actor instance reads and writes the same values.
 */
import javax.microedition.lcdui.Graphics;

public class Actor extends Entity {
	
	/**
	 * Pixels moved per tick. Also the step the camera scrolls in followCamera and the cap used by
	 * resolveSlide.
	 */
	public int moveSpeed;
	public int tileRow;
	public int tileCol;
	/**
	 * 0 moves up (y decreases), 1 down, 2 left, 3 right, as the key handling in updateTurn applies
	 * them. Walk animations use the same index, and attack animations use index plus 4.
	 */
	public int direction;
	/**
	 * 0 means idle and 1 means a step was taken this tick. In updateBehavior, 2 means the dying
	 * sequence that onHit starts.
	 */
	public int state;
	public int mode;
	public int blastRange;
	/**
	 * 0 when not flashing. Otherwise it counts up from 1 and wraps to 0 at 40. While it is
	 * nonzero, checkEnemyHits, takeHit and onHit all do nothing.
	 */
	public int flashTimer;
	/**
	 * Hits left before an autonomous actor dies. onHit decrements it through tickCountdown.
	 */
	public int countdown;
	public int bombCount;
	/**
	 * Static, so all actors share one count of lives. Every five-argument construction resets it to 3.
	 */
	public static int lives = 3;
	/**
	 * Static count of the times the lives ran out, wrapped at 3 by takeHit.
	 */
	public static int comboCount;
	/**
	 * Makes the dying animation start only on the first updateBehavior tick of state 2, because
	 * the post-increment is zero only once.
	 */
	private int phaseCounter;
	/**
	 * Tile position that checkRespawn and setTile use to respawn the actor.
	 */
	private int spawnCol;
	private int spawnRow;
	public int energy;
	/**
	 * 0 means idle. 1 means an effect was requested by startEffect. 2 means the effect is
	 * playing for 300 ticks. While it is nonzero, checkEnemyHits skips collisions; while it is 2,
	 * updateBehavior does not move the actor.
	 */
	public int attackState;
	/**
	 * Chooses the blocking test in updateTurn. When true, checkBlockedAhead ignores tileGrid; when
	 * false, checkSolidAhead also treats tileGrid cells as walls.
	 */
	public boolean passWalls;
	public boolean canKick;
	public Entity attackEffect;
	public Entity shineEffect;
	/**
	 * 0 means off, 1 means requested by startShine, and 2 means the shine effect is playing and
	 * drawn.
	 */
	public int shineState;
	/**
	 * Static bomb type from 0 to 3: 0 plain, 1 remote, 2 power, 3 remote power. The remote and the
	 * power each add one side, and 3 is terminal.
	 */
	public static int bombType;
	public int level;
	public int slot;
	/**
	 * Tick count written to GameCanvas.timeLeft each time a life is lost.
	 */
	private int delayFrames;
	public int lastState;
	private int moveCounter;
	private int stepCounter;
	private int effectTimer;
	
	/**
	 * Builds the key-driven actor at tile (col, row). Pixel bounds are 16 per tile, offset down by
	 * the HUD height, and the sprite is drawn yOffset above boundsY. It also loads the attack and
	 * shine effect sprites.
	 */
	public Actor(SpriteData data, int col, int row, int levelId, int slotId) {
		// The field resets below repeat the declaration defaults, and level and slot are then
		// overwritten with the arguments.
		super(data, col, row, levelId, slotId);
		moveSpeed = 4;
		direction = 0;
		state = 0;
		mode = 0;
		blastRange = 2;
		flashTimer = 0;
		countdown = 0;
		bombCount = 1;
		phaseCounter = 0;
		spawnCol = 0;
		spawnRow = 0;
		energy = 0;
		attackState = 0;
		passWalls = false;
		canKick = false;
		shineState = 0;
		level = 0;
		slot = 0;
		delayFrames = 300;
		moveCounter = 0;
		stepCounter = 0;
		effectTimer = 0;
		level = levelId;
		slot = slotId;
		boundsX = col * 16;
		boundsY = row * 16 + GameCanvas.hudHeight;
		setPosition(boundsX, boundsY - yOffset);
		// tileRow subtracts 3 from the rounded-down pixel row. The value stored here becomes the
		// respawn row passed to setTile.
		tileCol = boundsX / 16;
		tileRow = boundsY / 16 - 3;
		spawnCol = tileCol;
		spawnRow = tileRow;
		sprite.setAnimation(1);
		direction = 1;
		// Resets the static lives shared by every Actor to its starting value of 3.
		lives = 3;
		ResourceImageLoader loader = new ResourceImageLoader();
		SpriteData effectData = loader.loadSprite("/skills/bishaxiaoguo"+1+".anu");
		if (attackEffect == null) {
			this.attackEffect = new Entity(effectData, 0, 0);
		}
		effectData = loader.loadSprite("/shine" + ".anu");
		shineEffect = new Entity(effectData, 0, 0);		
	}
	
	/**
	 * Builds an autonomous actor. mode selects its movement rule in updateBehavior, and countdown
	 * is the number of hits it can take.
	 */
	public Actor(SpriteData data, int col, int row, int levelId, int slotId, int mode, int countdown) {
		super(data, col, row, levelId, slotId);
		moveSpeed = 4;
		direction = 0;
		state = 0;
		this.mode = 0;
		blastRange = 2;
		flashTimer = 0;
		this.countdown = 0;
		bombCount = 1;
		phaseCounter = 0;
		spawnCol = 0;
		spawnRow = 0;
		energy = 0;
		attackState = 0;
		passWalls = true;
		canKick = false;
		shineState = 0;
		level = 0;
		slot = 0;
		delayFrames = 300;
		moveCounter = 0;
		stepCounter = 0;
		effectTimer = 0;
		// nextInt() % 4 lies in -3..3, so Math.abs gives a start direction in 0..3. For example,
		// -7 % 4 = -3 becomes 3.
		this.direction = Math.abs(ResourceManager.random.nextInt() % 4);
		this.mode = mode;
		// Mode 0 always starts facing right, and mode 10 starts facing left, overriding the random
		// pick.
		if (mode ==0) {
			moveSpeed =1;
			direction = 3;
		}
		if (mode == 10) 
		{
			direction =2;
		}
		this.countdown = countdown;
		resetFrame();
		// Set after the mode checks, so every autonomous actor ends at speed 1 whatever its mode.
		moveSpeed =1;
		boundsX = col * 16;
		boundsY = row * 16 + GameCanvas.hudHeight;
		setPosition(boundsX, boundsY - yOffset);
		
		// Only the attack effect is loaded here; no shineEffect is created, and release() skips it
		// when null.
		ResourceImageLoader loader = new ResourceImageLoader();
		SpriteData effectData = loader.loadSprite("/skills/bishaxiaoguo"+3+".anu");
		if (attackEffect == null) 
		{
			this.attackEffect = new Entity(effectData, 0, 0);
		}

	}
	
	/**
	 * Packs stats and three GameCanvas globals into a 12-slot array. Only slots 0 to 7 are
	 * written, so slots 8 to 11 stay 0. restoreState reads the same slot order back.
	 */
	public int[] saveState() {
		int[] iArr = new int[12];
		iArr[0] = bombCount;
		iArr[1] = blastRange;
		iArr[2] = moveSpeed;
		iArr[3] = energy;
		iArr[4] = lives;
		iArr[5] = GameCanvas.missionLevel;
		iArr[6] = GameCanvas.roleIndex;
		iArr[7] = GameCanvas.goldTarget;
		return iArr;
	}
	
	/**
	 * Reverses saveState slot by slot. The array must have at least 8 entries. The static lives and
	 * the GameCanvas globals change for every actor.
	 */
	public void restoreState(int[] iArr) {
		bombCount = iArr[0];
		blastRange = iArr[1];
		moveSpeed = iArr[2];
		energy = iArr[3];
		lives = iArr[4];
		GameCanvas.missionLevel = iArr[5];
		GameCanvas.roleIndex = iArr[6];
		GameCanvas.goldTarget = iArr[7];
	}
	
	/**
	 * The floors here (speed 4, bombs 1, blast range 2) match the starting values of the five-argument
	 * constructor, so a penalty never drops a stat below its start.
	 */
	public void decreaseMoveSpeed() {
		moveSpeed--;
		if (moveSpeed < 4) {
			moveSpeed = 4;
		}
	}
	
	public void decreaseBombCount() {
		bombCount--;
		if (bombCount < 1) {
			bombCount = 1;
		}
	}
	
	public void decreaseBlastRange() {
		blastRange--;
		if (blastRange < 2) {
			blastRange = 2;
		}
	}
	
	/**
	 * Adds the remote side. From 0 it goes to 1, from 2 (power already had) it goes to 3, and
	 * once at 3 it never changes, because of the guard.
	 */
	public void enableRemote() {
		if (bombType < 3) {
			if (bombType == 2) {
				bombType = 3;
			} else {
				bombType = 1;
			}
		}
	}
	
	/**
	 * Mirror of enableRemote: 0 goes to 2 and 1 goes to 3. Remote and power, in either
	 * order, reach 3.
	 */
	public void enablePower() {
		if (bombType < 3) {
			if (bombType == 1) {
				bombType = 3;
			} else {
				bombType = 2;
			}
		}
	}
	
	public void enableRemotePower() {
		bombType = 3;
	}
	
	public void enableKick() {
		canKick = true;
	}
	
	/**
	 * Moves the actor to tile (col, row) and also makes that tile the new respawn point.
	 */
	public void setTile(int col, int row) {
		spawnCol = col;
		spawnRow = row;
		boundsX = col * 16;
		boundsY = row * 16 + GameCanvas.hudHeight;
		setPosition(boundsX, boundsY - yOffset);
		if (col == 1 && row == 1) {
			direction = 1;
		}
		// For any column other than 1, the camera jumps to its lowest scroll position. That is the
		// same bound followCamera clamps cameraY to: map height minus the visible area under the
		// HUD.
		if (col != 1) {
			GameCanvas.cameraY = GameMap.mapHeight * GameMap.tileHeight - (GameCanvas.screenHeight - GameCanvas.hudHeight);
		}
	}
	
	/**
	 * Only the upper cap is enforced, so a negative value can take energy below 0. The other add
	 * methods behave the same way.
	 */
	public void addEnergy(int value) {
		energy += value;
		if (energy >= 100) {
			energy = 100;
		}
	}
	
	public void addLives(int value) {
		lives += value;
		if (lives >= 9) {
			lives = 9;
		}
	}
	
	/**
	 * Returns true once the shared lives reach 0 or less, for example 1 becomes 0 and returns
	 * true. Every call also restarts GameCanvas.timeLeft at delayFrames.
	 */
	public boolean loseLife() {
		lives--;
		GameCanvas.timeLeft = this.delayFrames;
		if (lives <= 0) {
			return true;
		}
		return false;
	}
	
	public int getLives() {
		return lives;
	}
	
	public void addBombCount(int value) {
		bombCount += value;
		if (bombCount >= 9) {
			bombCount = 9;
		}
	}
	
	public void addBlastRange(int value) {
		blastRange += value;
		if (blastRange >= 8) {
			blastRange = 8;
		}
	}
	
	public void addMoveSpeed(int value) {
		moveSpeed += value;
		if (moveSpeed >= 6) {
			moveSpeed = 6;
		}
	}
	
	/**
	 * Advances a running flash by one tick. Started at 1, it ends after 39 calls when it hits 40
	 * and resets to 0. At 0 it stays idle.
	 */
	public void updateFlash() {
		if (flashTimer >= 1) {
			flashTimer++;
			if (flashTimer == 40) {
				flashTimer = 0;
			}
		}
	}
	
	public void startShine() {
		shineState = 1;
	}
	
	/**
	 * State 1 starts the shine animation and moves on to 2. State 2 keeps the effect on the
	 * actor's bounds until its sprite reports an animation length of 8, then turns it off.
	 */
	public void updateShine() {
		switch (shineState) {
			case 1:
				this.shineEffect.sprite.setAnimation(0);
				shineState = 2;
				this.shineEffect.setPosition(this.boundsX, this.boundsY);
				break;
			case 2:
				this.shineEffect.setPosition(this.boundsX, this.boundsY);
				if (this.shineEffect.sprite.getAnimLength() == 8) {
					shineState = 0;
				}
				break;
		}
	}
	
	/**
	 * Returns true when the hit countdown reaches 0 or goes below it. Each call spends one hit.
	 */
	public boolean tickCountdown() {
		countdown--;
		if (countdown <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Starts a flash only when none is running, so repeated hits cannot extend it.
	 */
	public void startFlash() {
		if (flashTimer == 0) {
			flashTimer = 1;
		}
	}
	
	@Override
	public void render(Graphics g) {
		syncSprite();
		// blink while flashing
		if (flashTimer % 6 < 3) {
			this.renderSprite(g);
		}
		if (this.attackState == 2) {
			this.attackEffect.render(g);
		}
		if (shineState == 2) {
			shineEffect.render(g);
		}
	}
	
	public void setDirection(int d) {
		direction = d;
	}
	
	/**
	 * Only the four negative key codes set state to 1. The number-key codes that updateTurn also
	 * accepts (50, 52, 54, 56) leave state at 0.
	 */
	public void setStateFromInput(int keyCode) {
		 if (keyCode == -1
				|| keyCode == -2
				|| keyCode == -3
				|| keyCode == -4
			) {
			state = 1;
		} else {
			state = 0;
		}	
	}
	
	public void onIdle() {
	}

	/**
	 * Sets the animation only when the current frame differs from direction + 4, so calling this
	 * every tick does not keep restarting it.
	 */
	public void setAttackFrame() {
		if (sprite.getFrame() != direction + 4) {
			sprite.setAnimation(direction + 4);
		}
	}
	
	public void setWalkFrame() {
		if (sprite.getFrame() != direction) {
			sprite.setAnimation(direction);
		}
	}
	
	public void resetFrame() {
		if (state == 0) {
			sprite.setAnimation(direction);
		}
	}
	
	/**
	 * Scrolls the camera by moveSpeed when the actor is within the margin of a screen edge,
	 * clamping to the map. The bottom band is 70 pixels wider than marginY. With margins 80 and
	 * 110, the camera scrolls down once the actor is more than screenHeight − 180 below cameraY.
	 */
	public void followCamera(int marginX, int marginY) {
		if ((getX() - GameCanvas.cameraX) < marginX) {
			GameCanvas.cameraX -= moveSpeed;
			if (GameCanvas.cameraX < 0) {
				GameCanvas.cameraX = 0;
			}
		} else if ((getX() - GameCanvas.cameraX) > (GameCanvas.screenWidth - marginX)) {
			GameCanvas.cameraX += moveSpeed;
			// Right limit: map pixel width minus screen width, so the view never shows past the
			// map's right edge.
			if (GameCanvas.cameraX > (GameMap.mapWidth * GameMap.tileWidth - GameCanvas.screenWidth)) {
				GameCanvas.cameraX = (GameMap.mapWidth * GameMap.tileWidth - GameCanvas.screenWidth);
			}
		}
		if ((getY() - GameCanvas.cameraY) < marginY) {
			GameCanvas.cameraY -= moveSpeed;
			if (GameCanvas.cameraY < 0) {
				GameCanvas.cameraY = 0;
			}
		} else if ((getY() - GameCanvas.cameraY) > (GameCanvas.screenHeight - marginY - 70)) {
			GameCanvas.cameraY += moveSpeed;
			if (GameCanvas.cameraY > (GameMap.mapHeight * GameMap.tileHeight - GameCanvas.screenHeight + GameCanvas.hudHeight)) {
				GameCanvas.cameraY = GameMap.mapHeight * GameMap.tileHeight - GameCanvas.screenHeight + GameCanvas.hudHeight;
			}
		}
	}
	
	public void checkBossHit() {
		if (GameCanvas.boss != null) {
			if (collidesWith(GameCanvas.boss)) {
				takeHit();
			}
		}
	}
	
	public void updateTurn(int keyCode) {
		this.updateBounds();
		this.checkEnemyHits();
		this.checkBossHit();
		this.checkRespawn();
		if (active) {
			switch (keyCode) {
				// The negative codes and the number keys 2/8/4/6 (Canvas key codes 50/56/52/54)
				// both map to up, down, left and right.
				case -1:
				case 50:
					this.setDirection(0);
					this.setAttackFrame();
					if (!passWalls) {
						// When blocked, the actor first closes any gap left before the tile edge
						// (computeOffset). If it is already flush, it slides sideways around a
						// corner (computeSlide). Otherwise it moves a full moveSpeed.
						if (checkSolidAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								y -= computeOffset(direction);
							} else {
								x += computeSlideWithWalls(direction);
							}
						} else {
							y -= moveSpeed;
						}
					} else {
						if (checkBlockedAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								y -= computeOffset(direction);
							} else {
								x += computeSlide(direction);
							}
						} else {
							y -= moveSpeed;
						}						
					}
					break;
				case -2:
				case 56:
					this.setDirection(1);
					this.setAttackFrame();
					if (!passWalls) {
						if (checkSolidAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								y += computeOffset(direction);
							} else {
								x += computeSlideWithWalls(direction);
							}
						} else {
							y += moveSpeed;
						}						
					} else {
						if (checkBlockedAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								y += computeOffset(direction);
							} else {
								x += computeSlide(direction);
							}
						} else {
							y += moveSpeed;
						}						
					}
					break;
				case -3:
				case 52:
					this.setDirection(2);
					this.setAttackFrame();
					if (!passWalls) {
						if (checkSolidAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								x -= computeOffset(direction);
							} else {
								y += computeSlideWithWalls(direction);
							}
						} else {
							x -= moveSpeed;
						}						
					} else {
						if (checkBlockedAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								x -= computeOffset(direction);
							} else {
								y += computeSlide(direction);
							}
						} else {
							x -= moveSpeed;
						}						
					}
					break;
				case -4:
				case 54:
					this.setDirection(3);
					this.setAttackFrame();
					if (!passWalls) {
						if (checkSolidAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								x += computeOffset(direction);
							} else {
								y += computeSlideWithWalls(direction);
							}
						} else {
							x += moveSpeed;
						}						
					} else {
						if (checkBlockedAhead(direction) == true) {
							if (computeOffset(direction) != 0) {
								x += computeOffset(direction);
							} else {
								y += computeSlide(direction);
							}
						} else {
							x += moveSpeed;
						}						
					}
					break;
			}
			// Switches to the walk animation when idle and state differs from lastState. The state
			// is then recomputed from the key.
			if (state == 0 && lastState != state) {
				sprite.setAnimation(direction);
			}
			setStateFromInput(keyCode);
			resetFrame();
			followCamera(80, 110);
			this.updateEffect();
			this.updateShine();
		}
		this.updateFlash();
	}
	
	public void enablePassWalls() {
		passWalls = true;
	}

	public void checkRespawn() {
		if (!active) {
			if (sprite.getAnimLength() == 3) {
				active = true;
				startFlash();
				setTile(spawnCol, spawnRow);
				sprite.setAnimation(1);
				setDirection(1);
			}
		}
	}
	
	public void checkEnemyHits() {
		if (active) {
			if (flashTimer == 0) {
				if (attackState == 0) {
					for (int i = 0; i < GameCanvas.enemies.length; i++) {
						if (GameCanvas.enemies[i] != null) {
							if (collidesWith(GameCanvas.enemies[i])) {
								takeHit();
							}
						}
					}											
				}
			}
		}
	}
	
	/**
	 * Only proceeds when the actor is active, not flashing, has no effect running and missionLevel
	 * is at least 1. With missionLevel below 1 it only starts a flash. Otherwise it plays
	 * animation 8, deactivates the actor until checkRespawn, lowers bomb count, speed and blast range
	 * by one each, and spends one life.
	 */
	public void takeHit() {
		if (!active || flashTimer != 0 || attackState != 0 || GameCanvas.missionLevel <= 0) {
			if (GameCanvas.missionLevel < 1) {
				startFlash();
			}
		} else {
			sprite.setAnimation(8);
			active = false;
			shineState = 0;
			decreaseBombCount();
			decreaseMoveSpeed();
			decreaseBlastRange();
			// When the lives run out, the revive prompt (state 16) opens. Every third run-out goes on
			// to the title (state 1): comboCount 2 becomes 3, then resets to 0.
			if (loseLife()) {
				GameCanvas.setState(16, 0);
				comboCount++;
				if (comboCount == 3) {
					comboCount = 0;
					GameCanvas.setState(1, 1);
				}
			}
		}
	}

	/**
	 * Returns the sideways correction for a blocked move as an x offset for up and down, or a y
	 * offset for left and right. Map cells count as blocking if tileIndices is negative or
	 * tileGrid or stateGrid is nonzero. Also refreshes tileRow and tileCol.
	 */
	public int computeSlideWithWalls(int dir) {
		int py = boundsY - GameCanvas.hudHeight;
		int px = boundsX;
		tileRow = py / GameMap.tileHeight;
		tileCol = px / GameMap.tileWidth;
		int rem = 0;
		switch (dir) {
			case 0: {
				// rem is the misalignment across the direction of travel. At 0 the actor already
				// lines up with one cell, and no slide is returned.
				rem = px % GameMap.tileWidth;
				if (rem == 0) {
					break;
				}
				boolean solidLeft = GameMap.tileIndices[tileRow - 1][tileCol] < 0 ;
				boolean solidRight = GameMap.tileIndices[tileRow - 1][tileCol + 1] < 0 ;
				boolean wallLeft = GameMap.tileGrid[tileRow - 1][tileCol] != 0 ;
				boolean wallRight = GameMap.tileGrid[tileRow - 1][tileCol + 1] != 0 ;
				boolean bombLeft = GameMap.stateGrid[tileRow - 1][tileCol] != 0 ;
				boolean bombRight = GameMap.stateGrid[tileRow - 1][tileCol + 1] != 0 ;
				// The right cell is passed as the first flag and the left cell as the second, the
				// order resolveSlide expects.
				rem = resolveSlide(solidRight || wallRight || bombRight, solidLeft || wallLeft || bombLeft, 6, rem);
				break;
			}
			case 1: {
				rem = px % GameMap.tileWidth;
				if (rem == 0) {
					break;
				}
				boolean solidLeft = GameMap.tileIndices[tileRow + 1][tileCol] < 0 ;
				boolean solidRight = GameMap.tileIndices[tileRow + 1][tileCol + 1] < 0 ;
				boolean wallLeft = GameMap.tileGrid[tileRow + 1][tileCol] != 0 ;
				boolean wallRight = GameMap.tileGrid[tileRow + 1][tileCol + 1] != 0 ;
				boolean bombLeft = GameMap.stateGrid[tileRow + 1][tileCol] != 0 ;
				boolean bombRight = GameMap.stateGrid[tileRow + 1][tileCol + 1] != 0 ;
				rem = resolveSlide(solidRight || wallRight || bombRight, solidLeft || wallLeft || bombLeft, 6, rem);
				break;
			}
			case 2: {
				rem = py % GameMap.tileHeight;
				if (rem == 0) {
					break;
				}
				// For horizontal moves the two candidate cells are the column beside the actor in
				// its own row (upper) and the row below (lower).
				boolean solidLower = GameMap.tileIndices[tileRow + 1][tileCol - 1] < 0 ;
				boolean solidUpper = GameMap.tileIndices[tileRow][tileCol - 1] < 0 ;
				boolean wallLower = GameMap.tileGrid[tileRow + 1][tileCol - 1] != 0 ;
				boolean wallUpper = GameMap.tileGrid[tileRow][tileCol - 1] != 0 ;
				boolean bombLower = GameMap.stateGrid[tileRow + 1][tileCol - 1] != 0 ;
				boolean bombUpper = GameMap.stateGrid[tileRow][tileCol - 1] != 0 ;
				rem = resolveSlide(solidUpper || wallUpper || bombUpper, solidLower || wallLower || bombLower, 6, rem);
				break;
			}
			case 3: {
				rem = py % GameMap.tileHeight;
				if (rem == 0) {
					break;
				}
				boolean solidLower = GameMap.tileIndices[tileRow + 1][tileCol + 1] < 0 ;
				boolean solidUpper = GameMap.tileIndices[tileRow][tileCol + 1] < 0 ;
				boolean wallLower = GameMap.tileGrid[tileRow + 1][tileCol + 1] != 0 ;
				boolean wallUpper = GameMap.tileGrid[tileRow][tileCol + 1] != 0 ;
				boolean bombLower = GameMap.stateGrid[tileRow + 1][tileCol + 1] != 0 ;
				boolean bombUpper = GameMap.stateGrid[tileRow][tileCol + 1] != 0 ;
				rem = resolveSlide(solidUpper || wallUpper || bombUpper, solidLower || wallLower || bombLower, 6, rem);
				break;
			}
		}
		return rem;
	}
	
	/**
	 * Same as computeSlideWithWalls, except that tileGrid is ignored; only negative tileIndices
	 * and nonzero stateGrid block. updateTurn uses this variant when passWalls is true.
	 */
	public int computeSlide(int dir) {
		int py = boundsY - GameCanvas.hudHeight;
		int px = boundsX;
		tileRow = py / GameMap.tileHeight;
		tileCol = px / GameMap.tileWidth;
		int rem = 0;
		switch (dir) {
			case 0: {
				rem = px % GameMap.tileWidth;
				if (rem == 0) {
					break;
				}
				boolean solidLeft = GameMap.tileIndices[tileRow - 1][tileCol] < 0 ;
				boolean solidRight = GameMap.tileIndices[tileRow - 1][tileCol + 1] < 0 ;
				boolean bombLeft = GameMap.stateGrid[tileRow - 1][tileCol] != 0 ;
				boolean bombRight = GameMap.stateGrid[tileRow - 1][tileCol + 1] != 0 ;
				rem = resolveSlide(solidRight || bombRight, solidLeft || bombLeft, 6, rem);
				break;
			}
			case 1: {
				rem = px % GameMap.tileWidth;
				if (rem == 0) {
					break;
				}
				boolean solidLeft = GameMap.tileIndices[tileRow + 1][tileCol] < 0 ;
				boolean solidRight = GameMap.tileIndices[tileRow + 1][tileCol + 1] < 0 ;
				boolean bombLeft = GameMap.stateGrid[tileRow + 1][tileCol] != 0 ;
				boolean bombRight = GameMap.stateGrid[tileRow + 1][tileCol + 1] != 0 ;
				rem = resolveSlide(solidRight || bombRight, solidLeft || bombLeft, 6, rem);
				break;
			}
			case 2: {
				rem = py % GameMap.tileHeight;
				if (rem == 0) {
					break;
				}
				boolean solidLower = GameMap.tileIndices[tileRow + 1][tileCol - 1] < 0 ;
				boolean solidUpper = GameMap.tileIndices[tileRow][tileCol - 1] < 0 ;
				boolean bombLower = GameMap.stateGrid[tileRow + 1][tileCol - 1] != 0 ;
				boolean bombUpper = GameMap.stateGrid[tileRow][tileCol - 1] != 0 ;
				rem = resolveSlide(solidUpper || bombUpper, solidLower || bombLower, 6, rem);
				break;
			}
			case 3: {
				rem = py % GameMap.tileHeight;
				if (rem == 0) {
					break;
				}
				boolean solidLower = GameMap.tileIndices[tileRow + 1][tileCol + 1] < 0 ;
				boolean solidUpper = GameMap.tileIndices[tileRow][tileCol + 1] < 0 ;
				boolean bombLower = GameMap.stateGrid[tileRow + 1][tileCol + 1] != 0 ;
				boolean bombUpper = GameMap.stateGrid[tileRow][tileCol + 1] != 0 ;
				rem = resolveSlide(solidUpper || bombUpper, solidLower || bombLower, 6, rem);
				break;
			}
		}
		return rem;
	}
	
	// Nudges the actor past a corner when only one of the two cells ahead is blocked.
	public int resolveSlide(boolean firstBlocked, boolean secondBlocked, int step, int rem) {
		// The branch depends on the direction field, not on the dir passed to the callers. The
		// caller must have set direction first, as updateTurn does.
		if ((firstBlocked && secondBlocked)) {
			return 0;
		} else if (firstBlocked) {
			if (direction < 2) {
				if (rem < moveSpeed) {
					return -rem;
				} else {
					return -moveSpeed;
				}				
			} else {
				if ((GameMap.tileHeight - rem) < moveSpeed) {
					return GameMap.tileHeight - rem;
				} else {
					return moveSpeed;
				}				
			}
		} else if (secondBlocked) {
			if (direction < 2) {
				if ((GameMap.tileHeight - rem) < moveSpeed) {
					return GameMap.tileHeight - rem;
				} else {
					return moveSpeed;
				}				
			} else {
				if (rem < moveSpeed) {
					return -rem;
				} else {
					return -moveSpeed;
				}				
			}

		}	
		return 0;		
	}
	
	/**
	 * Returns the pixel gap to the next tile edge in the direction of travel, or 0 when flush. Up
	 * with py 37 and height 16 gives 5, landing on 32. Down gives 16 − 5 = 11.
	 */
	public int computeOffset(int dir) {
		int py = boundsY - GameCanvas.hudHeight;
		int px = boundsX;
		int rem = 0;
		switch (dir) {
			case 0:
				rem = py % GameMap.tileHeight;
				break;
			case 1:
				rem = py % GameMap.tileHeight;
				if (rem != 0) {
					rem = GameMap.tileHeight - rem;
				}
				break;
			case 2:
				rem = px % GameMap.tileWidth;
				break;
			case 3:
				rem = px % GameMap.tileWidth;
				if (rem != 0) {
					// Right uses half the remaining gap plus one: px 37 gives rem 5, and (16 − 5)
					// / 2 + 1 = 6.
					rem = (GameMap.tileWidth - rem) / 2 + 1;
				}
				break;
		}
		return rem;
	}
	

	/**
	 * Returns true when the next moveSpeed step would enter a blocked cell. Any tileGrid wall,
	 * negative tileIndices or nonzero stateGrid blocks. A positive stateGrid value names a bomb,
	 * which receives addEnergy(dir). The ±1 and ±2 lookups assume the actor is not on the
	 * outermost map row or column.
	 */
	public boolean checkSolidAhead(int dir) {
		int py = boundsY - GameCanvas.hudHeight;
		int px = boundsX;
		tileRow = py / GameMap.tileHeight;
		tileCol = px / GameMap.tileWidth;
		switch (dir) {
			case 0:
				// A step that stays inside the current row while misaligned is always free. py 37
				// at speed 4 stays in row 2 and returns false. From py 32, a step to 28 crosses
				// into row 1, so it is checked.
				if (((py - moveSpeed) / GameMap.tileHeight == py / GameMap.tileHeight) && py % GameMap.tileHeight != 0) {
					return false;
				}
				// When flush with a column the actor covers one cell ahead; otherwise it straddles
				// two, and both must be clear.
				if (px % GameMap.tileWidth == 0) {
					if (GameMap.tileIndices[tileRow - 1][tileCol] >= 0 && GameMap.tileGrid[tileRow - 1][tileCol] == 0 && GameMap.stateGrid[tileRow - 1][tileCol] == 0) {
						return false;
					}
					// stateGrid holds bomb numbers starting at 1, so bombs[bombId − 1] is the
					// bomb. Only an active bomb is told about the push before the move is reported
					// blocked.
					int bombId = GameMap.stateGrid[tileRow - 1][tileCol];
					if (bombId > 0) {
						if (GameCanvas.bombs[bombId - 1] != null) {
							if (GameCanvas.bombs[bombId - 1].active) {
								GameCanvas.bombs[bombId - 1].aimDirection(dir);
							}
						}										
					}
				} else {
					if (GameMap.stateGrid[tileRow - 1][tileCol] == 0 && GameMap.stateGrid[tileRow - 1][tileCol + 1] == 0) {
						if (GameMap.tileGrid[tileRow - 1][tileCol] == 0 && GameMap.tileGrid[tileRow - 1][tileCol + 1] == 0) {
							return GameMap.tileIndices[tileRow - 1][tileCol] < 0 || GameMap.tileIndices[tileRow - 1][tileCol + 1] < 0 ? true : false; 						
						} else {
							return true;
						}
					} else {
						int bombId = 0;
						// If both cells hold bombs, the one in the second column wins.
						if (GameMap.stateGrid[tileRow - 1][tileCol + 1] > 0) {
							bombId = GameMap.stateGrid[tileRow - 1][tileCol + 1];
						} else if (GameMap.stateGrid[tileRow - 1][tileCol] > 0) {
							bombId = GameMap.stateGrid[tileRow - 1][tileCol];
						}
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}
						}
					}
				}	
				return true;
			case 1:
				if (((py + moveSpeed) / GameMap.tileHeight == py / GameMap.tileHeight) && py % GameMap.tileHeight != 0) {
					return false;
				}
				if (py % GameMap.tileHeight == 0) {
					if (px % GameMap.tileWidth == 0) {
						if (GameMap.tileIndices[tileRow + 1][tileCol] >= 0 && GameMap.tileGrid[tileRow + 1][tileCol] == 0 && GameMap.stateGrid[tileRow + 1][tileCol] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow + 1][tileCol];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 1][tileCol] == 0 && GameMap.stateGrid[tileRow + 1][tileCol + 1] == 0) {
							if (GameMap.tileGrid[tileRow + 1][tileCol] == 0 && GameMap.tileGrid[tileRow + 1][tileCol + 1] == 0) {
								return GameMap.tileIndices[tileRow + 1][tileCol] < 0 || GameMap.tileIndices[tileRow + 1][tileCol + 1] < 0 ? true : false; 													
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 1][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol + 1];
							} else if (GameMap.stateGrid[tileRow + 1][tileCol] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}					
					}	
				} else {
					// When misaligned vertically, rounding down leaves tileRow on the upper of the
					// two covered rows. The row being entered is tileRow + 2: py 46 covers rows 2
					// and 3, and a step to 50 reaches row 4.
					if (px % GameMap.tileWidth == 0) {
						if (GameMap.tileIndices[tileRow + 2][tileCol] >= 0 && GameMap.tileGrid[tileRow + 2][tileCol] == 0 && GameMap.stateGrid[tileRow + 2][tileCol] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow + 2][tileCol];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 2][tileCol] == 0 && GameMap.stateGrid[tileRow + 2][tileCol + 1] == 0) {
							if (GameMap.tileGrid[tileRow + 2][tileCol] == 0 && GameMap.tileGrid[tileRow + 2][tileCol + 1] == 0) {
								return GameMap.tileIndices[tileRow + 2][tileCol] < 0 || GameMap.tileIndices[tileRow + 2][tileCol + 1] < 0 ? true : false; 													
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 2][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow + 2][tileCol + 1];
							} else if (GameMap.stateGrid[tileRow + 2][tileCol] > 0) {
								bombId = GameMap.stateGrid[tileRow + 2][tileCol];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}						
					}					
				}	
				return true;
			case 2:
				if (((px - moveSpeed) / GameMap.tileWidth == px / GameMap.tileWidth) && px % GameMap.tileHeight != 0) {
					return false;
				}
				if (py % GameMap.tileHeight == 0) {
					if (GameMap.tileIndices[tileRow][tileCol - 1] >= 0 && GameMap.tileGrid[tileRow][tileCol - 1] == 0 && GameMap.stateGrid[tileRow][tileCol - 1] == 0) {
						return false;
					}
					int bombId = GameMap.stateGrid[tileRow][tileCol - 1];
					if (bombId > 0) {
						if (GameCanvas.bombs[bombId - 1] != null) {
							if (GameCanvas.bombs[bombId - 1].active) {
								GameCanvas.bombs[bombId - 1].aimDirection(dir);
							}
						}										
					}
				} else {
					if (GameMap.stateGrid[tileRow + 1][tileCol - 1] == 0 && GameMap.stateGrid[tileRow][tileCol - 1] == 0) {
						if (GameMap.tileGrid[tileRow + 1][tileCol - 1] == 0 && GameMap.tileGrid[tileRow][tileCol - 1] == 0) {
							return GameMap.tileIndices[tileRow + 1][tileCol - 1] < 0 || GameMap.tileIndices[tileRow][tileCol - 1] < 0 ? true : false; 													
						} else {
							return true;
						}
					} else {
						int bombId = 0;
						if (GameMap.stateGrid[tileRow + 1][tileCol - 1] > 0) {
							bombId = GameMap.stateGrid[tileRow + 1][tileCol - 1];
						} else if (GameMap.stateGrid[tileRow][tileCol - 1] > 0) {
							bombId = GameMap.stateGrid[tileRow][tileCol - 1];
						}
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}
						}
					}													
				}										
				return true;
			case 3:
				if (((px + moveSpeed) / GameMap.tileWidth == px / GameMap.tileWidth) && px % GameMap.tileWidth != 0) {
					return false;
				}
				if (px % GameMap.tileWidth == 0) {
					if (py % GameMap.tileHeight == 0) {
						if (GameMap.tileIndices[tileRow][tileCol + 1] >= 0 && GameMap.tileGrid[tileRow][tileCol + 1] == 0 && GameMap.stateGrid[tileRow][tileCol + 1] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow][tileCol + 1];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 1][tileCol + 1] == 0 && GameMap.stateGrid[tileRow][tileCol + 1] == 0) {
							if (GameMap.tileGrid[tileRow + 1][tileCol + 1] == 0 && GameMap.tileGrid[tileRow][tileCol + 1] == 0) {
								return GameMap.tileIndices[tileRow + 1][tileCol + 1] < 0 || GameMap.tileIndices[tileRow][tileCol + 1] < 0 ? true : false; 													
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 1][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol + 1];
							} else if (GameMap.stateGrid[tileRow][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow][tileCol + 1];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}												
					}					
				} else {
					// Misaligned on x, so the column being entered is tileCol + 2, for the same
					// reason as tileRow + 2 when moving down.
					if (py % GameMap.tileHeight == 0) {
						if (GameMap.tileIndices[tileRow][tileCol + 2] >= 0 && GameMap.tileGrid[tileRow][tileCol + 2] == 0 && GameMap.stateGrid[tileRow][tileCol + 2] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow][tileCol + 2];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 1][tileCol + 2] == 0 && GameMap.stateGrid[tileRow][tileCol + 2] == 0) {
							if (GameMap.tileGrid[tileRow + 1][tileCol + 2] == 0 && GameMap.tileGrid[tileRow][tileCol + 2] == 0) {
								return GameMap.tileIndices[tileRow + 1][tileCol + 2] < 0 || GameMap.tileIndices[tileRow][tileCol + 2] < 0 ? true : false; 													
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 1][tileCol + 2] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol + 2];
							} else if (GameMap.stateGrid[tileRow][tileCol + 2] > 0) {
								bombId = GameMap.stateGrid[tileRow][tileCol + 2];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}						
					}					
				}	
				return true;
		}
		return false;
	}
	
	/**
	 * Same decision tree as checkSolidAhead, but tileGrid is ignored. Only negative tileIndices
	 * and stateGrid entries block, and bombs are still told through addEnergy.
	 */
	public boolean checkBlockedAhead(int dir) {
		int py = boundsY - GameCanvas.hudHeight;
		int px = boundsX;
		tileRow = py / GameMap.tileHeight;
		tileCol = px / GameMap.tileWidth;
		switch (dir) {
			case 0:
				if (((py - moveSpeed) / GameMap.tileHeight == py / GameMap.tileHeight) && py % GameMap.tileHeight != 0) {
					return false;
				}
				if (px % GameMap.tileWidth == 0) {
					if (GameMap.tileIndices[tileRow - 1][tileCol] >= 0 && GameMap.stateGrid[tileRow - 1][tileCol] == 0) {
						return false;
					}
					if (GameMap.stateGrid[tileRow - 1][tileCol] != 0) {
						int bombId = GameMap.stateGrid[tileRow - 1][tileCol];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}						
					}
				} else {
					if (GameMap.stateGrid[tileRow - 1][tileCol] == 0 && GameMap.stateGrid[tileRow - 1][tileCol + 1] == 0) {
						// Straddling two free-state cells is blocked if either one has a negative
						// tile index.
						if (GameMap.tileIndices[tileRow - 1][tileCol] >= 0 && GameMap.tileIndices[tileRow - 1][tileCol + 1] >= 0) {
							return false;							
						} else {
							return true;
						}
					} else {
						int bombId = 0;
						if (GameMap.stateGrid[tileRow - 1][tileCol + 1] > 0) {
							bombId = GameMap.stateGrid[tileRow - 1][tileCol + 1];
						} else if (GameMap.stateGrid[tileRow - 1][tileCol] > 0) {
							bombId = GameMap.stateGrid[tileRow - 1][tileCol];
						}
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}
						}
					}
				}	
				return true;
			case 1:
				if (((py + moveSpeed) / GameMap.tileHeight == py / GameMap.tileHeight) && py % GameMap.tileHeight != 0) {
					return false;
				}
				if (py % GameMap.tileHeight == 0) {
					if (px % GameMap.tileWidth == 0) {
						if (GameMap.tileIndices[tileRow + 1][tileCol] >= 0 && GameMap.stateGrid[tileRow + 1][tileCol] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow + 1][tileCol];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 1][tileCol] == 0 && GameMap.stateGrid[tileRow + 1][tileCol + 1] == 0) {
							if (GameMap.tileIndices[tileRow + 1][tileCol] >= 0 && GameMap.tileIndices[tileRow + 1][tileCol + 1] >= 0) {
								return false;							
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 1][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol + 1];
							} else if (GameMap.stateGrid[tileRow + 1][tileCol] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}					
					}	
				} else {
					if (px % GameMap.tileWidth == 0) {
						if (GameMap.tileIndices[tileRow + 2][tileCol] >= 0 && GameMap.stateGrid[tileRow + 2][tileCol] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow + 2][tileCol];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 2][tileCol] == 0 && GameMap.stateGrid[tileRow + 2][tileCol + 1] == 0) {
							if (GameMap.tileIndices[tileRow + 2][tileCol] >= 0 && GameMap.tileIndices[tileRow + 2][tileCol + 1] >= 0) {
								return false;							
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 2][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow + 2][tileCol + 1];
							} else if (GameMap.stateGrid[tileRow + 2][tileCol] > 0) {
								bombId = GameMap.stateGrid[tileRow + 2][tileCol];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}						
					}					
				}	
				return true;
			case 2:
				if (((px - moveSpeed) / GameMap.tileWidth == px / GameMap.tileWidth) && px % GameMap.tileHeight != 0) {
					return false;
				}
				if (py % GameMap.tileHeight == 0) {
					if (GameMap.tileIndices[tileRow][tileCol - 1] >= 0 && GameMap.stateGrid[tileRow][tileCol - 1] == 0) {
						return false;
					}
					int bombId = GameMap.stateGrid[tileRow][tileCol - 1];
					if (bombId > 0) {
						if (GameCanvas.bombs[bombId - 1] != null) {
							if (GameCanvas.bombs[bombId - 1].active) {
								GameCanvas.bombs[bombId - 1].aimDirection(dir);
							}
						}										
					}
				} else {
					if (GameMap.stateGrid[tileRow + 1][tileCol - 1] == 0 && GameMap.stateGrid[tileRow][tileCol - 1] == 0) {
						if (GameMap.tileIndices[tileRow + 1][tileCol - 1] >= 0 && GameMap.tileIndices[tileRow][tileCol - 1] >= 0) {
							return false;							
						} else {
							return true;
						}
					} else {
						int bombId = 0;
						if (GameMap.stateGrid[tileRow + 1][tileCol - 1] > 0) {
							bombId = GameMap.stateGrid[tileRow + 1][tileCol - 1];
						} else if (GameMap.stateGrid[tileRow][tileCol - 1] > 0) {
							bombId = GameMap.stateGrid[tileRow][tileCol - 1];
						}
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}
						}
					}													
				}										
				return true;
			case 3:
				if (((px + moveSpeed) / GameMap.tileWidth == px / GameMap.tileWidth) && px % GameMap.tileWidth != 0) {
					return false;
				}
				if (px % GameMap.tileWidth == 0) {
					if (py % GameMap.tileHeight == 0) {
						if (GameMap.tileIndices[tileRow][tileCol + 1] >= 0 && GameMap.stateGrid[tileRow][tileCol + 1] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow][tileCol + 1];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 1][tileCol + 1] == 0 && GameMap.stateGrid[tileRow][tileCol + 1] == 0) {
							if (GameMap.tileIndices[tileRow + 1][tileCol + 1] >= 0 && GameMap.tileIndices[tileRow][tileCol + 1] >= 0) {
								return false;							
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 1][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol + 1];
							} else if (GameMap.stateGrid[tileRow][tileCol + 1] > 0) {
								bombId = GameMap.stateGrid[tileRow][tileCol + 1];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}												
					}					
				} else {
					if (py % GameMap.tileHeight == 0) {
						if (GameMap.tileIndices[tileRow][tileCol + 2] >= 0 && GameMap.stateGrid[tileRow][tileCol + 2] == 0) {
							return false;
						}
						int bombId = GameMap.stateGrid[tileRow][tileCol + 2];
						if (bombId > 0) {
							if (GameCanvas.bombs[bombId - 1] != null) {
								if (GameCanvas.bombs[bombId - 1].active) {
									GameCanvas.bombs[bombId - 1].aimDirection(dir);
								}
							}										
						}
					} else {
						if (GameMap.stateGrid[tileRow + 1][tileCol + 2] == 0 && GameMap.stateGrid[tileRow][tileCol + 2] == 0) {
							if (GameMap.tileIndices[tileRow + 1][tileCol + 2] >= 0 && GameMap.tileIndices[tileRow][tileCol + 2] >= 0) {
								return false;							
							} else {
								return true;
							}
						} else {
							int bombId = 0;
							if (GameMap.stateGrid[tileRow + 1][tileCol + 2] > 0) {
								bombId = GameMap.stateGrid[tileRow + 1][tileCol + 2];
							} else if (GameMap.stateGrid[tileRow][tileCol + 2] > 0) {
								bombId = GameMap.stateGrid[tileRow][tileCol + 2];
							}
							if (bombId > 0) {
								if (GameCanvas.bombs[bombId - 1] != null) {
									if (GameCanvas.bombs[bombId - 1].active) {
										GameCanvas.bombs[bombId - 1].aimDirection(dir);
									}
								}
							}
						}						
					}					
				}	
				return true;
		}
		return false;
	}
	
	/**
	 * Used by updateTurn. It runs the same 1 → 2 → 0 cycle as updateEffectAtBounds, but places the
	 * effect at getX(), getY() + hudHeight instead of at the bounds. The effect plays for 300
	 * ticks before attackState returns to 0.
	 */
	public void updateEffect() {
		switch (this.attackState) {
			case 1:
				this.attackEffect.sprite.setAnimation(0);
				this.attackEffect.setPosition(this.getX(), this.getY() + GameCanvas.hudHeight);
				this.attackState = 2;
				break;
			case 2:
				this.attackEffect.setPosition(this.getX(), this.getY() + GameCanvas.hudHeight);
				this.effectTimer++;
				if (this.effectTimer >= 300) {
					this.effectTimer = 0;
					this.attackState = 0;
				}
				break;
		}
	}
	
	/**
	 * Post-increment means the direction changes on every fifth call. The counter reads 0, 1, 2
	 * and 3 on the first four calls and 4 on the fifth, which triggers a new random direction and
	 * resets it.
	 */
	public void randomizeDirection() {
		if ((moveCounter++) >= 4) {
			moveCounter = 0;								
			direction = Math.abs(ResourceManager.random.nextInt() % 4);
		}		
	}
	
	/**
	 * One autonomous tick. Tile coordinates are refreshed first, because isPathBlocked reads
	 * tileRow and tileCol. States 0 and 1 reset to idle and, unless an effect is playing, pick a
	 * move by mode. State 2 plays the death sequence.
	 */
	public void updateBehavior() {
		tileRow = (boundsY - GameCanvas.hudHeight) / GameMap.tileHeight;
		tileCol = (boundsX) / GameMap.tileWidth;
		switch (state) {
			case 0:
			case 1:
				state = 0;
				updateBounds();
				if (attackState != 2) {
					switch (mode) {
					case 0:
						// Modes 0 and 3 use the strict test, where tileGrid also blocks. Blocked
						// actors only advance the random-turn counter and stay in place this tick.
						if (isTileBlockedStrict(direction)) {
							randomizeDirection();
						} else {
							moveStep(direction);
						}
						break;
					case 1:
						// Mode 1 looks up to three tiles ahead for nonzero stateGrid entries and
						// reverses direction when one is found, without moving on that tick.
						if (!isPathBlocked()) {
							if (isTileBlockedStrict(direction)) {
								randomizeDirection();
							} else {
								moveStep(direction);
							}
						} else {
							if (direction == 0) {
								direction = 1;
							} else if (direction == 1) {
								direction = 0;
							} else if (direction == 2) {
								direction = 3;
							} else if (direction == 3) {
								direction = 2;
							}
						}
						break;
					case 2:
						// Mode 2 uses the lenient test and also re-rolls direction at tile corners
						// inside moveStep.
						if (isTileBlocked(direction)) {
							randomizeDirection();
						} else {
							moveStep(direction);
						}
						break;
					case 3:
						if (isTileBlockedStrict(direction)) {
							randomizeDirection();
						} else {
							moveStep(direction);
						}
						break;
					}
					resetFrame();				
				}
				this.updateEffectAtBounds();
				updateFlash();
				break;
			case 2:
				if (phaseCounter++ == 0) {
					this.sprite.setAnimation(4);						
				}
				// Once the death animation reports length 4, the actor deactivates and gives the
				// player 3 energy. A mode 10 actor also shows the hint text, fills the player's
				// energy to 100 and sets GameCanvas.paused, the press-3 lock.
				if (this.sprite.getAnimLength() == 4) {
					this.active = false;
					GameCanvas.player.addEnergy(3);
					if (this.mode == 10) 
					{
						GameCanvas.showTextLines(GameAssets.rageHintTexts);
						GameCanvas.player.energy = 100;
						GameCanvas.paused = true;
					}

				}
				break;
		}		
	}
	
	/**
	 * Scans stateGrid at 1, 2 and 3 tiles ahead, stopping early at the map edge. Facing up from
	 * row 1, it checks row 0 and then stops, because row −1 is off the map. Down and right stop
	 * one short of the last row or column.
	 */
	public boolean isPathBlocked() {
		switch (direction) {
			case 0:
				for (int i =1; i < 4; i++) {
					if ((tileRow - i < 0)) {
						break;
					} else {
						if (GameMap.stateGrid[tileRow - i][tileCol] != 0) {
							return true;
						}						
					}
				}					
				break;
			case 1:
				for (int i =1; i < 4; i++) {
					if ((tileRow + i >= GameMap.mapHeight - 1)) {
						break;
					} else {
						if (GameMap.stateGrid[tileRow + i][tileCol] != 0) {
							return true;
						}						
					}
				}				
				break;
			case 2:
				for (int i =1; i < 4; i++) {
					if ((tileCol - i < 0)) {
						break;
					} else {
						if (GameMap.stateGrid[tileRow][tileCol - i] != 0) {
							return true;
						}						
					}
				}			
				break;
			case 3:
				for (int i =1; i < 4; i++) {
					if ((tileCol + i >= GameMap.mapWidth - 1)) {
						break;
					} else {
						if (GameMap.stateGrid[tileRow][tileCol + i] != 0) {
							return true;
						}						
					}
				}			
				break;
		}
		return false;
	}
	
	/**
	 * Sets state 1 and moves one moveSpeed step. With a threshold of 1, stepCounter resets on
	 * every call, so a step happens each time.
	 */
	public void moveStep(int direction) {
		state = 1;
		stepCounter++;
		if (stepCounter == 1) {
			stepCounter = 0;
			switch (direction) {
				case 0:
					y -= moveSpeed;
					setWalkFrame();
					break;
				case 1:
					y += moveSpeed;
					setWalkFrame();
					break;
				case 2:
					x -= moveSpeed;
					setWalkFrame();
					break;
				case 3:
					x += moveSpeed;
					setWalkFrame();
					break;
			}			
		}
		if (mode ==2) 
		{
			// Mode 2 may turn whenever both pixel bounds are multiples of 16, subject to
			// randomizeDirection's five-call rhythm.
			if ((boundsY % 16 == 0) && boundsX % 16 == 0) {
				randomizeDirection();						
			}			
		}

	}
	
	/**
	 * Only decides at tile alignment on the axis of travel; mid-tile it returns false, so the
	 * actor finishes the tile. At alignment, the next cell blocks when its tile index is negative
	 * or its state is nonzero.
	 */
	public boolean isTileBlocked(int direction) {
		int py = boundsY - GameCanvas.hudHeight;
		switch (direction) {
			case 0:
				if (py % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16 - 1][boundsX / 16] >= 0 && GameMap.stateGrid[py / 16 - 1][boundsX / 16] == 0) {
					return false;
				}
				return true;
			case 1:
				if (py % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16 + 1][boundsX / 16] >= 0 && GameMap.stateGrid[py / 16 + 1][boundsX / 16] == 0) {
					return false;
				} else {
					return true;
				}
			case 2:
				if (boundsX % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16][boundsX / 16 - 1] >= 0 && GameMap.stateGrid[py / 16][boundsX / 16 - 1] == 0) {
					return false;
				} else {
					return true;
				}
			case 3:
				if (boundsX % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16][boundsX / 16 + 1] >= 0 && GameMap.stateGrid[py / 16][boundsX / 16 + 1] == 0) {
					return false;
				} else {
					return true;
				}
		}
		return false;
	}
	
	/**
	 * Like isTileBlocked, but a nonzero tileGrid cell also blocks.
	 */
	public boolean isTileBlockedStrict(int direction) {
		int py = boundsY - GameCanvas.hudHeight;
		switch (direction) {
			case 0:
				if (py % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16 - 1][boundsX / 16] >= 0 && GameMap.tileGrid[py / 16 - 1][boundsX / 16] == 0 && GameMap.stateGrid[py / 16 - 1][boundsX / 16] == 0) {
					return false;
				}
				return true;
			case 1:
				if (py % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16 + 1][boundsX / 16] >= 0 && GameMap.tileGrid[py / 16 + 1][boundsX / 16] == 0 && GameMap.stateGrid[py / 16 + 1][boundsX / 16] == 0) {
					return false;
				} else {
					return true;
				}
			case 2:
				if (boundsX % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16][boundsX / 16 - 1] >= 0 && GameMap.tileGrid[py / 16][boundsX / 16 - 1] == 0 && GameMap.stateGrid[py / 16][boundsX / 16 - 1] == 0) {
					return false;
				} else {
					return true;
				}
			case 3:
				if (boundsX % 16 != 0) {
					return false;
				}
				if (GameMap.tileIndices[py / 16][boundsX / 16 + 1] >= 0 && GameMap.tileGrid[py / 16][boundsX / 16 + 1] == 0 && GameMap.stateGrid[py / 16][boundsX / 16 + 1] == 0) {
					return false;
				} else {
					return true;
				}
		}
		return false;
	}
	
	/**
	 * Ignored while flashing. With countdown 2, the first hit leaves 1 and starts a flash. The
	 * next hit after the flash reaches 0, which sets state 2 for the death sequence and adds 25 to
	 * the score.
	 */
	public void onHit() {
		if (flashTimer == 0) {
			if (tickCountdown()) {
				state = 2;
				GameCanvas.addGold(25);
			} else {
				startFlash();
			}
		}
	}
	
	/**
	 * Starts the effect cycle only from idle. A call while the effect is pending or playing does
	 * not restart its 300-tick timer.
	 */
	public void startEffect() {
		if (attackState == 0) {
			attackState = 1;
		}
	}

	public void updateEffectAtBounds() {
		switch (attackState) {
			case 1:
				this.attackEffect.sprite.setAnimation(0);
				attackState = 2;
				this.attackEffect.setPosition(this.boundsX, this.boundsY);
				break;
			case 2:
				this.attackEffect.setPosition(this.boundsX, this.boundsY);
				effectTimer++;
				if (this.effectTimer >= 300) {
					this.effectTimer = 0;
					attackState = 0;
				}
				break;
		}		
	}

	@Override
	public void release() {
		super.release();
		if (this.attackEffect != null)
		this.attackEffect.release();
		if (this.shineEffect != null)
		this.shineEffect.release();
	}
	
}
