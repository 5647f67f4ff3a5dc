/*
 * Models a timed object that occupies one map tile, can be shoved along the grid, and when set off
 * spreads flames outward in four directions, one tile per step, up to range tiles. Each tick()
 * refreshes bounds, advances the push state machine, then the timer, then the flame spread.
 * render() draws the sprite and any live flames. Occupancy is shared through GameMap.stateGrid,
 * which holds slot (id + 1), so zero means empty and GameCanvas.bombs[value - 1] finds the
 * occupant. Flames read tileGrid, tileIndices and pickupGrid, and trigger the objects, other
 * walkers and pickups they reach.
 */
import javax.microedition.lcdui.Graphics;

public class Walker extends Entity
{
	/**
	 * Counts ticks that are not stalled. For types 0 and 2, reaching exactly 50 sets the walker
	 * off. For types 1 and 3 it only counts alerted, unstalled ticks.
	 */
	private int idleTicks;
	public boolean alerted;
	
	/**
	 * Copied from Actor.bombType at construction. Types 0 and 2 run on the 50-tick count, types 1
	 * and 3 wait for alert(), and types 2 and above spread flames that pass through what they hit.
	 */
	public int bombType;//bomb type
	private int range;
	SpriteData spriteData;
	private int tileX;//now position
	private int tileY;
	private boolean visible;
	/**
	 * Value written into stateGrid. It is id + 1, so no walker's value equals the empty-cell value
	 * 0.
	 */
	public int slot;
	/**
	 * When set, the constructor does not write slot into stateGrid, so this walker does not claim
	 * its starting cell.
	 */
	private boolean blocked;//tile already occupied
	
	/**
	 * 0 before arrive(), 1 while flames spread one tile per spawn call, 2 once range is reached
	 * and the walker waits for its chosen flame to end.
	 */
	private int phase;//explosion phase
	public boolean stalled;//being pushed
	
	/**
	 * 0 idle, 1 push requested, 2 sliding. direction 0 is up, 1 down, 2 left and 3 right, matching
	 * the neighbor each case tests.
	 */
	private byte state;//push move state
	private int direction;
	/**
	 * Incremented each tick for types 1 and 3 only.
	 */
	public int frames;
	
	/**
	 * Counts spawn calls. The first call allocates flames with range * 4 slots, four per distance
	 * step.
	 */
	private int updates;// spawn flames
	public Pickup[] flames;
	/**
	 * Per-direction stop flags, nonzero once that arm has hit something. After that the arm places
	 * no more flames.
	 */
	private byte firedUp;
	private byte firedLeft;
	private byte firedRight;
	private byte firedDown;
	/**
	 * distance is the tile offset of the current step, dirIndex the next flames slot (advanced
	 * through all four arms each step), and chosen the flames slot whose end finishes the walker.
	 */
	private int distance;
	private int dirIndex;
	private int chosen;
	
	/**
	 * Snaps to a whole tile, rounding up along the owner's direction (0 or 2) when the pixel
	 * position is not on a 16-pixel boundary. Example with 16-pixel tiles: owner direction 2 and x
	 * = 40 give tileX = 40 / 16 + 1 = 3 instead of 2.
	 */
	public Walker( SpriteData spriteData, int x, int y, int range, Actor owner, int id, int collisionWidth, int collisionHeight )
	{
		super( spriteData, x, y, collisionWidth, collisionHeight );
		this.visible = true;
		
		this.idleTicks = 0;
		this.alerted = false;
		
		//blocked
		this.blocked = false;
		
		//state
		this.state = 0;
		this.direction = 0;
		
		//init flames
		this.updates = 0;
		
		//init directions
		this.firedUp = 0;
		this.firedLeft = 0;
		this.firedRight = 0;
		this.firedDown = 0;
		
		this.distance = 0;
		this.dirIndex = 0;
		
		this.bombType = Actor.bombType;
		
		sprite.setAnimation( bombType );
		
		this.range = range;
		this.spriteData = spriteData;
		this.slot = id + 1;
		if( owner.direction == 0 )
		{
			if( y % 16 != 0 )
			{
				this.tileY = ( y - GameCanvas.hudHeight ) / GameMap.tileHeight + 1;
			}
			else
			{
				this.tileY = ( y - GameCanvas.hudHeight ) / GameMap.tileHeight;
			}
			
			this.tileX = x / GameMap.tileWidth;
		}
		else if( owner.direction == 2 )
		{
			if( x % 16 != 0 )
			{
				this.tileX = x / GameMap.tileWidth + 1;
			}
			else
			{
				this.tileX = x / GameMap.tileWidth;
			}
			
			this.tileY = ( y - GameCanvas.hudHeight ) / GameMap.tileHeight;
		}
		else
		{
			this.tileX = x / GameMap.tileWidth;
			this.tileY = ( y - GameCanvas.hudHeight ) / GameMap.tileHeight;
		}
		
		
		
		//if has block
		if( GameMap.stateGrid[this.tileY][this.tileX] > 0 )
		{
			this.blocked = true;
		}
		
		// A map object in tileGrid blocks the cell just as an occupant in stateGrid does.
		if( GameMap.tileGrid[this.tileY][this.tileX] > 0 )
		{
			this.blocked = true;
		}
		
		//register in the state grid if the tile is free
		if( !this.blocked )
		{
			GameMap.stateGrid[this.tileY][this.tileX] = this.slot;
		}
		
		//snap to the tile
		setPosition(this.tileX * 16, ( this.tileY + GameCanvas.hudHeight / GameMap.tileHeight ) * 16 );
		
	}
	
	/**
	 * Stalling pauses the idleTicks count. For types 1 and 3 it also holds back an alert until
	 * resume().
	 */
	public void stall()
	{
		this.stalled = true;
	}
	
	public void resume()
	{
		this.stalled = false;
	}
	
	/**
	 * Sets the flag that tick() reads: types 0 and 2 go off on the next tick, types 1 and 3 on the
	 * second alerted, unstalled tick.
	 */
	public void alert()
	{
		this.alerted = true;
	}
	
	public boolean isBlocked()
	{
		return this.blocked;
	}
	
	/**
	 * Ignored unless the player can kick and no push is under way. The move itself starts on the
	 * next updateMove().
	 */
	public void aimDirection( int dir )
	{
		if( GameCanvas.player.canKick && this.state == 0 )
		{
			this.state = 1;
			this.direction = dir;
		}	
	}
	
	/**
	 * Only resets the push state. Callers restore stalled and the stateGrid cell themselves where
	 * needed.
	 */
	public void cancelMove()
	{
		//undefine now state
		this.state = 0;
	}
	
	//update move
	public void updateMove()
	{
		// A push runs over several ticks. State 1 checks the neighbor and frees the cell. State 2
		// moves 8 pixels per tick and, at each tile boundary, stops if the next cell is blocked.
		switch( this.state )
		{
			case 0:
			{
				//do nothing
				break;
			}
			case 1:
			{
				//position
				int y = this.boundsY - GameCanvas.hudHeight;
				int x = this.boundsX;
				
				switch( this.direction )
				{
					// A neighbor counts as blocked when tileIndices is negative or tileGrid or
					// stateGrid is nonzero. The same test is repeated at each later tile boundary
					// in state 2.
					case 0:
					{
						if( ( x % GameMap.tileWidth == 0 ) && ( GameMap.tileIndices[this.tileY - 1][this.tileX] < 0 || GameMap.tileGrid[this.tileY - 1][this.tileX] != 0 || GameMap.stateGrid[this.tileY - 1][this.tileX] != 0 ) )
						{
							cancelMove();
							return;
						}
						
						// Starting the slide idles the player, pauses this walker's count and
						// clears its old cell, so a sliding walker has no stateGrid entry until it
						// stops.
						GameCanvas.player.onIdle();
						this.state = 2;
						stall();
						
						GameMap.stateGrid[this.tileY][this.tileX] = 0;
						
						break;
					}
					case 1:
					{
						if( ( y % GameMap.tileHeight == 0 ) && ( GameMap.tileIndices[this.tileY + 1][this.tileX] < 0 || GameMap.tileGrid[this.tileY + 1][this.tileX] != 0 || GameMap.stateGrid[this.tileY + 1][this.tileX] != 0 ) )
						{
							cancelMove();
							return;
						}
						
						GameCanvas.player.onIdle();
						this.state = 2;
						stall();
						
						GameMap.stateGrid[this.tileY][this.tileX] = 0;
						
						break;
					}
					case 2:
					{
						if( ( x % GameMap.tileWidth == 0 ) && ( GameMap.tileIndices[this.tileY][this.tileX - 1] < 0 || GameMap.tileGrid[this.tileY][this.tileX - 1] != 0 || GameMap.stateGrid[this.tileY][this.tileX - 1] != 0 ) )
						{
							cancelMove();
							return;
						}
						
						GameCanvas.player.onIdle();
						this.state = 2;
						stall();
						
						GameMap.stateGrid[this.tileY][this.tileX] = 0;
						
						break;
					}
					case 3:
					{
						if( ( x % GameMap.tileWidth == 0 ) && ( GameMap.tileIndices[this.tileY][this.tileX + 1] < 0 || GameMap.tileGrid[this.tileY][this.tileX + 1] != 0 || GameMap.stateGrid[this.tileY][this.tileX + 1] != 0 ) )
						{
							cancelMove();
							return;
						}
						
						GameCanvas.player.onIdle();
						this.state = 2;
						stall();
						
						GameMap.stateGrid[this.tileY][this.tileX] = 0;
						
						break;
					}
						
						
				}
				
				break;
				
			}
			case 2:
			{
				//position
				int y = this.boundsY - GameCanvas.hudHeight;
				int x = this.boundsX;
				
				// Recomputed from bounds before the boundary test, so the neighbor lookups use the
				// tile the walker is in now.
				updateTile();
				
				switch( this.direction )
				{
					case 0:
					{
						if( y % GameMap.tileWidth == 0 )
				        {
				            if( GameMap.tileIndices[this.tileY - 1][this.tileX] < 0 || GameMap.tileGrid[this.tileY - 1][this.tileX] != 0 || GameMap.stateGrid[this.tileY - 1][this.tileX] != 0 )
				            {
				                // The break below leaves the direction switch, so the 8-pixel step
				                // is skipped and the walker rests here, registered again with its
				                // slot.
				                cancelMove();
				                
				                resume();
				                
				                GameMap.stateGrid[this.tileY][this.tileX] = this.slot;
				                
				                break;
				            }
				        }

				        // With 16-pixel tiles, two steps of 8 cross one tile, so the boundary test
				        // fires every second tick.
				        this.y -= 8;
						
						break;
					}
					case 1:
					{
						if( y % GameMap.tileHeight == 0 )
				        {
				            if( GameMap.tileIndices[this.tileY + 1][this.tileX] < 0 || GameMap.tileGrid[this.tileY + 1][this.tileX] != 0 || GameMap.stateGrid[this.tileY + 1][this.tileX] != 0 )
				            {
				                cancelMove();
				                
				                resume();
				                
				                GameMap.stateGrid[this.tileY][this.tileX] = this.slot;
				                
				                break;
				            }
				        }

				        this.y += 8;
				        
						break;
					}
					case 2:
					{
						if( x % GameMap.tileWidth == 0 )
				        {
				            if( GameMap.tileIndices[this.tileY][this.tileX - 1] < 0 || GameMap.tileGrid[this.tileY][this.tileX - 1] != 0 || GameMap.stateGrid[this.tileY][this.tileX - 1] != 0 )
				            {
				                cancelMove();
				                
				                resume();
				                
				                GameMap.stateGrid[this.tileY][this.tileX] = this.slot;
				                
				                break;
				            }
				        }

				        this.x -= 8;
						
						break;
					}
					case 3:
					{
						if( x % GameMap.tileWidth == 0 )
				        {
				            if( GameMap.tileIndices[this.tileY][this.tileX + 1] < 0 || GameMap.tileGrid[this.tileY][this.tileX + 1] != 0 || GameMap.stateGrid[this.tileY][this.tileX + 1] != 0 )
				            {
				                cancelMove();
				                
				                resume();
				                
				                GameMap.stateGrid[this.tileY][this.tileX] = this.slot;
				                
				                break;
				            }
				        }

				        this.x += 8;
						break;
					}
				}
				
				break;
			}
			
		}
	}
	
	public void updateTile()
	{
	    // Example: boundsY 80 and boundsX 48 give tileY 80 / 16 - 3 = 2 and tileX 3.
	    this.tileY = this.boundsY / 16 - 3;
	    this.tileX = this.boundsX / 16;
	}
	
	public void tick()
	{
		// Must run first, because updateMove and updateTile read boundsX and boundsY.
		updateBounds();
		
		updateMove();
		
		if( this.bombType == 2 || this.bombType == 0 )
		{
			
			//count down while not pushed
			if( !this.stalled )
			{
				
				this.idleTicks++;
			
			}
			// An alert before tick 50 sets the walker off early. idleTicks keeps counting, so
			// arrive() runs again at 50, but its phase check keeps a finished spread from going
			// back to phase 1.
			if( this.idleTicks == 50 || this.alerted )
			{
				
				arrive();
				
			}
			updateFlames();
		}
		else if( this.bombType == 3 || this.bombType == 1 )
		{
			this.frames++;
			//only goes off when alerted
			if( this.alerted && !this.stalled )
			{
				// Post-increment: the first alerted, unstalled tick compares 0 and the second
				// compares 1, so arrive() runs once, one tick after the alert.
				if( this.idleTicks++ == 1 )
				{
					arrive();
				}
			}
			updateFlames();
		}
	}
	
	//self popup
	public void arrive()
	{
		// Clearing the flag stops types 0 and 2 from calling arrive() again on the next tick.
		this.alerted = false;
		
		//i wake up use this sprite animation
		sprite.setAnimation( 4 );
		
		// Keeps phase 2 once it is reached, so a repeat call cannot restart a finished spread.
		if( this.phase != 2 )
		{
			this.phase = 1;
		}
		
		//the player standing on this tile is hit
		if( this.tileY == ( GameCanvas.player.boundsY - GameCanvas.hudHeight ) / 16 && this.tileX == GameCanvas.player.boundsX / 16 )
		{
			GameCanvas.player.takeHit();
		}
	}
	
	public void updateFlames()
	{
		// Flames spread and age only while the sprite shows frame 4. On any other frame nothing
		// here changes.
		if( sprite.getFrame() == 4 )
		{
			// Types 2 and 3 use spawnPowerFlames, types 0 and 1 use spawnFlames.
			if( this.bombType >= 2 )
			{
				spawnPowerFlames();
			}
			else
			{
				spawnFlames();
			}
			
			// Runs after the spawn call because the first spawn allocates flames. A flame whose
			// update clears active is dropped to null, which is what phase 2 waits for.
			for( int i = 0; i < flames.length; i++ )
			{
				if( flames[i] != null )
				{
					flames[i].update();
					
					if( !flames[i].active )
					{
						flames[i] = null;
					}
				}
			}
			
			// Hides only this walker's sprite. Flames keep updating and rendering.
			if( sprite.getAnimLength() == 6 )
			{
				this.visible = false;
			}
		}
	}
	
	public void spawnFlames()
	{
		this.updates++;
		
		if( this.updates == 1 )
		{
			// Arm d at distance s uses slot 4 * (s - 1) + d. The spread stops at distance ==
			// range, so slots stay below range * 4.
			this.flames = new Pickup[this.range * 4];
		}
		
		switch( this.phase )
		{
			case 1:
			{
				// Each call moves one tile outward and walks dirIndex through the four blocks
				// below in order up, left, right, down. A stopped arm still advances dirIndex and
				// leaves its slot null. Example: distance 2 uses slots 4 to 7.
				this.distance++;
				
				if( this.dirIndex % 4 == 0 )
				{
					if( firedUp == 0 )
					{
						// Checks run in a fixed order: map object (activate), negative
						// tileIndices, another walker (alert), pickup (remove). The first match
						// stops this arm with no flame on that cell, and only a clear cell gets a
						// flame.
						if( GameMap.tileGrid[this.tileY - this.distance][this.tileX] != 0 )
						{
							firedUp++;
							
							GameMap.objects[GameMap.tileGrid[this.tileY - this.distance][this.tileX] - 1].activate();
						}
						else if( GameMap.tileIndices[this.tileY - this.distance][this.tileX] < 0 )
						{
							firedUp++;
						}
						else if( GameMap.stateGrid[this.tileY - this.distance][this.tileX] != 0 )
						{
							firedUp++;
							
							GameCanvas.bombs[GameMap.stateGrid[this.tileY - this.distance][this.tileX] - 1].alert();
						}
						else if( GameMap.pickupGrid[this.tileY - this.distance][this.tileX] != 0 )
						{
							firedUp++;
							
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY - this.distance][this.tileX] - 1].remove();
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY - this.distance ) * 16 );
						}
					}
					
					this.dirIndex++;
				}
				
				if( this.dirIndex % 4 == 1 )
				{
					if( firedLeft == 0 )
					{
						if( GameMap.tileGrid[this.tileY][this.tileX - this.distance] != 0 )
						{
							firedLeft++;
							
							GameMap.objects[GameMap.tileGrid[this.tileY][this.tileX - this.distance] - 1].activate();
						}
						else if( GameMap.tileIndices[this.tileY][this.tileX - this.distance] < 0 )
						{
							firedLeft++;
						}
						else if( GameMap.stateGrid[this.tileY][this.tileX - this.distance] != 0 )
						{
							firedLeft++;
							
							GameCanvas.bombs[GameMap.stateGrid[this.tileY][this.tileX - this.distance] - 1].alert();
						}
						else if( GameMap.pickupGrid[this.tileY][this.tileX - this.distance] != 0 )
						{
							firedLeft++;
							
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY][this.tileX - this.distance] - 1].remove();
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX - this.distance ) * 16, this.tileY * 16 );
						}
					}
					
					this.dirIndex++;
				}

				if( this.dirIndex % 4 == 2 )
				{
					if( firedRight == 0 )
					{
						if( GameMap.tileGrid[this.tileY][this.tileX + this.distance] != 0 )
						{
							firedRight++;
							
							GameMap.objects[GameMap.tileGrid[this.tileY][this.tileX + this.distance] - 1].activate();
						}
						else if( GameMap.tileIndices[this.tileY][this.tileX + this.distance] < 0 )
						{
							firedRight++;
						}
						else if( GameMap.stateGrid[this.tileY][this.tileX + this.distance] != 0 )
						{
							firedRight++;
							
							GameCanvas.bombs[GameMap.stateGrid[this.tileY][this.tileX + this.distance] - 1].alert();
						}
						else if( GameMap.pickupGrid[this.tileY][this.tileX + this.distance] != 0 )
						{
							firedRight++;
							
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY][this.tileX + this.distance] - 1].remove();
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX + this.distance ) * 16, this.tileY * 16 );
						}
					}
					
					this.dirIndex++;
				}

				if( this.dirIndex % 4 == 3 )
				{
					if( firedDown == 0 )
					{
						if( GameMap.tileGrid[this.tileY + this.distance][this.tileX] != 0 )
						{
							this.firedDown++;
							
							GameMap.objects[GameMap.tileGrid[this.tileY + this.distance][this.tileX] - 1].activate();
						}
						else if( GameMap.tileIndices[this.tileY + this.distance][this.tileX] < 0 )
						{
							firedDown++;
						}
						else if( GameMap.stateGrid[this.tileY + this.distance][this.tileX] != 0 )
						{
							this.firedDown++;
							
							GameCanvas.bombs[GameMap.stateGrid[this.tileY + this.distance][this.tileX] - 1].alert();
						}
						else if( GameMap.pickupGrid[this.tileY + this.distance][this.tileX] != 0 )
						{
							this.firedDown++;
							
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY + this.distance][this.tileX] - 1].remove();
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY + this.distance ) * 16 );
						}
					}
					
					this.dirIndex++;
				}
				
				// Reached after the step where distance equals range. pickIndex then picks the
				// flame whose removal ends this walker.
				if( this.distance >= this.range )
				{
					this.phase = 2;
					
					this.chosen = pickIndex( this.flames );
				}
				
				break;
			}
			case 2:
			{
				// chosen 0 means no flame was placed, or only slot 0 was. The walker then stays
				// active only while its sprite is visible, and its cell is freed.
				if( this.chosen == 0 )
				{
					this.active = this.visible;
					
					//refresh stateMap
					GameMap.stateGrid[this.tileY][this.tileX] = 0;
					
					break;
				}
				
				// Otherwise the walker ends once updateFlames has dropped the chosen flame, and
				// its cell is freed.
				if( this.flames[this.chosen] == null )
				{
					this.active = false;
					
					//refresh stateMap
					GameMap.stateGrid[this.tileY][this.tileX] = 0;
				}
				break;
			}
		}
	}
	
	public void spawnPowerFlames()
	{
		this.updates++;
		
		if( this.updates == 1 )
		{
			this.flames = new Pickup[this.range * 4];
		}
		
		switch( this.phase )
		{
			case 1:
			{
				this.distance++;
				
				if( this.dirIndex % 4 == 0 )
				{
					if( firedUp == 0 )
					{
						// Power arms stop only where tileIndices is negative, still activating any
						// map object there. Objects, walkers and pickups are triggered, get a
						// flame on their cell, and the arm keeps going.
						if( GameMap.tileIndices[this.tileY - this.distance][this.tileX] < 0 )
						{
							firedUp++;
							
							if( GameMap.tileGrid[this.tileY - this.distance][this.tileX] > 0 )
							{
								GameMap.objects[GameMap.tileGrid[this.tileY - this.distance][this.tileX] - 1].activate();
							}
						}
						else if( GameMap.tileGrid[this.tileY - this.distance][this.tileX] != 0 )
						{
							GameMap.objects[GameMap.tileGrid[this.tileY - this.distance][this.tileX] - 1].activate();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY - this.distance ) * 16 );
						}
						else if( GameMap.stateGrid[this.tileY - this.distance][this.tileX] != 0 )
						{
							if( GameCanvas.bombs[GameMap.stateGrid[this.tileY - this.distance][this.tileX] - 1] != null )
							{
								GameCanvas.bombs[GameMap.stateGrid[this.tileY - this.distance][this.tileX] - 1].alert();
							}
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY - this.distance ) * 16 );
						}
						else if( GameMap.pickupGrid[this.tileY - this.distance][this.tileX] != 0 )
						{
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY - this.distance][this.tileX] - 1].remove();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY - this.distance ) * 16 );
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY - this.distance ) * 16 );
						}
					}
					
					this.dirIndex++;
				}
				
				if( this.dirIndex % 4 == 1 )
				{
					if( firedLeft == 0 )
					{
						if( GameMap.tileIndices[this.tileY][this.tileX - this.distance] < 0 )
						{
							firedLeft++;
							
							if( GameMap.tileGrid[this.tileY][this.tileX - this.distance] > 0 )
							{
								GameMap.objects[GameMap.tileGrid[this.tileY][this.tileX - this.distance] - 1].activate();
							}
						}
						else if( GameMap.tileGrid[this.tileY][this.tileX - this.distance] != 0 )
						{
							GameMap.objects[GameMap.tileGrid[this.tileY][this.tileX - this.distance] - 1].activate();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX - this.distance ) * 16, this.tileY * 16 );
						}
						else if( GameMap.stateGrid[this.tileY][this.tileX - this.distance] != 0 )
						{
							if( GameCanvas.bombs[GameMap.stateGrid[this.tileY][this.tileX - this.distance] - 1] != null )
							{
								GameCanvas.bombs[GameMap.stateGrid[this.tileY][this.tileX - this.distance] - 1].alert();
							}
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX - this.distance ) * 16, this.tileY * 16 );
						}
						else if( GameMap.pickupGrid[this.tileY][this.tileX - this.distance] != 0 )
						{
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY][this.tileX - this.distance] - 1].remove();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX - this.distance ) * 16, this.tileY * 16 );
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX - this.distance ) * 16, this.tileY * 16 );
						}
					}
					
					this.dirIndex++;
				}

				if( this.dirIndex % 4 == 2 )
				{
					if( firedRight == 0 )
					{
						if( GameMap.tileIndices[this.tileY][this.tileX + this.distance] < 0 )
						{
							firedRight++;
							
							if( GameMap.tileGrid[this.tileY][this.tileX + this.distance] > 0 )
							{
								GameMap.objects[GameMap.tileGrid[this.tileY][this.tileX + this.distance] - 1].activate();
							}
						}
						else if( GameMap.tileGrid[this.tileY][this.tileX + this.distance] != 0 )
						{
							GameMap.objects[GameMap.tileGrid[this.tileY][this.tileX + this.distance] - 1].activate();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX + this.distance ) * 16, this.tileY * 16 );
						}
						else if( GameMap.stateGrid[this.tileY][this.tileX + this.distance] != 0 )
						{
							if( GameCanvas.bombs[GameMap.stateGrid[this.tileY][this.tileX + this.distance] - 1] != null )
							{
								GameCanvas.bombs[GameMap.stateGrid[this.tileY][this.tileX + this.distance] - 1].alert();
							}
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX + this.distance ) * 16, this.tileY * 16 );
						}
						else if( GameMap.pickupGrid[this.tileY][this.tileX + this.distance] != 0 )
						{
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY][this.tileX + this.distance] - 1].remove();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX + this.distance ) * 16, this.tileY * 16 );
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, ( this.tileX + this.distance ) * 16, this.tileY * 16 );
						}
					}
					
					this.dirIndex++;
				}

				if( this.dirIndex % 4 == 3 )
				{
					if( firedDown == 0 )
					{
						if( GameMap.tileIndices[this.tileY + this.distance][this.tileX] < 0 )
						{
							this.firedDown++;
							
							if( GameMap.tileGrid[this.tileY + this.distance][this.tileX] > 0 )
							{
								GameMap.objects[GameMap.tileGrid[this.tileY + this.distance][this.tileX] - 1].activate();
							}
						}
						else if( GameMap.tileGrid[this.tileY + this.distance][this.tileX] != 0 )
						{
							GameMap.objects[GameMap.tileGrid[this.tileY + this.distance][this.tileX] - 1].activate();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY + this.distance ) * 16 );
						}
						else if( GameMap.stateGrid[this.tileY + this.distance][this.tileX] != 0 )
						{
							if( GameCanvas.bombs[GameMap.stateGrid[this.tileY + this.distance][this.tileX] - 1] != null )
							{
								GameCanvas.bombs[GameMap.stateGrid[this.tileY + this.distance][this.tileX] - 1].alert();
							}
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY + this.distance ) * 16 );
						}
						else if( GameMap.pickupGrid[this.tileY + this.distance][this.tileX] != 0 )
						{
							GameCanvas.pickups[GameMap.pickupGrid[this.tileY + this.distance][this.tileX] - 1].remove();
							
							//createFlame
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY + this.distance ) * 16 );
						}
						else
						{
							this.flames[this.dirIndex] = new Pickup( this.spriteData, this.tileX * 16, ( this.tileY + this.distance ) * 16 );
						}
					}
					
					this.dirIndex++;
				}
				
				if( this.distance >= this.range )
				{
					this.phase = 2;
					
					this.chosen = pickIndex( this.flames );
				}
				
				break;
			}
			case 2:
			{
				if( this.chosen == 0 )
				{
					this.active = this.visible;
					
					//refresh stateMap
					GameMap.stateGrid[this.tileY][this.tileX] = 0;
					
					break;
				}
				
				if( this.flames[this.chosen] == null )
				{
					this.active = false;
					
					//refresh stateMap
					GameMap.stateGrid[this.tileY][this.tileX] = 0;
				}
				break;
			}
		}
	}
	
	/**
	 * Returns the highest index holding a flame, or 0 when none does. Example: {a, null, b, null}
	 * gives 2. A completely filled array gives length - 1, the same last index.
	 */
	private int pickIndex( Pickup[] flames )
	{
		int i1 = 0;
		int j1 = 0;
		for( int k1 = 0; k1 < flames.length; k1++ )
		{
			if( flames[k1] != null )
			{
				j1++;

				i1 = k1;
			}
		}

		if( j1 == flames.length )
		{
			return flames.length - 1;
		}
		
		if( j1 > 0 )
		{
			return i1;
		}
		else
		{
			return 0;
		}
	}
	
	public void render( Graphics g )
	{
		// refreshSprite runs only for visible walkers, right before drawing.
		if( this.visible )
		{
			refreshSprite();
			sprite.draw( g );
		}
		
		
		// Flames are drawn even after the walker hides. flames stays null until the first spawn
		// call.
		if( this.flames != null )
		{
			for( int i = 0; i < this.flames.length; i++ )
			{
				if( this.flames[i] != null )
				{
					this.flames[i].render( g );
				}
			}
		}
	}
	
}
