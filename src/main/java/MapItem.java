/*
 * Static map object that occupies grid cells and may drop a bonus. The constructor writes its
 * tileId into GameMap.tileGrid over a footprint chosen by mission level band and type, and sets a
 * matching hit box. GameMap must therefore have allocated tileGrid first, and the footprint must
 * fit inside the map. After activate, type 6 plays its reaction animation, clears its marked cell,
 * switches the player to animation 3 and spawns any drop as a Pickup2 in the first free
 * GameCanvas.pickups slot. Types below 6 replay the reaction and return to idle, and higher types
 * do nothing in update.
 */
import javax.microedition.lcdui.Graphics;

public class MapItem extends Entity {

   /**
    * Sprite position once the constructor has set the animation; render places the sprite here
    * each frame.
    */
   public int mapX = 0, mapY = 0, type = 0;
   private int tileX, tileY; //grid position in tile coordinates
   public int hitWidth = 0, hitHeight = 0; //bounding box size
   private int state = 0;
   public int dropType = 0; //bonus spawned when this item is cleared (bonus type + 1, 0 = none)
   private int counter = 0;
   public int tileId = 0; //tileGrid value used when placing this item
   private int phase = 0;

   public MapItem (SpriteData data, int screenX, int screenY, int type, int tileId) {
      super(data, screenX, screenY);
      this.type = type;
      sprite.setAnimation(type);
      this.mapX = sprite.getLeft();
      this.mapY = sprite.getTop();
      // Tile coordinates come from integer division: x 40 with 16-pixel tiles gives column 2.
      this.tileX = screenX / GameMap.tileWidth;
      this.tileY = screenY / GameMap.tileHeight;
      this.tileId = tileId;

      // These bands match GameMap's tilesets: 1-3, 4-6, 7-9 together with levels 0 and below,
      // 10-12, and everything else.
      if (GameCanvas.missionLevel > 0 && GameCanvas.missionLevel < 4) {
         switch (this.type) {
            case 0: fillTiles(4, 4); hitWidth = 64; hitHeight = 64; break;
            case 1: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 2: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 3: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            // Only the cell two rows down is marked, while the hit box spans three tiles of
            // height.
            case 4: GameMap.tileGrid[this.tileY + 2][this.tileX] = tileId; hitWidth = 16; hitHeight = 48; break;
            case 5: GameMap.tileGrid[this.tileY + 1][this.tileX + 1] = tileId; hitWidth = 16; hitHeight = 32; break;
            case 7: GameMap.tileGrid[this.tileY + 1][this.tileX] = tileId; hitWidth = 16; hitHeight = 32; break;
            case 8: GameMap.tileGrid[this.tileY][this.tileX] = tileId; GameMap.tileGrid[this.tileY][this.tileX + 1] = tileId; hitWidth = 32; hitHeight = 16; break;
            default: GameMap.tileGrid[this.tileY][this.tileX] = tileId; hitWidth = 16; hitHeight = 16;
         }
      } else if (GameCanvas.missionLevel > 3 && GameCanvas.missionLevel < 7) {
         switch (this.type) {
            case 0: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 1: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 2: GameMap.tileGrid[this.tileY + 1][this.tileX + 1] = tileId; hitWidth = 16; hitHeight = 16; break;
            case 3: case 4: case 5: case 6: case 7: GameMap.tileGrid[this.tileY + 1][this.tileX] = tileId; hitWidth = 16; hitHeight = 16; break;
            case 8: GameMap.tileGrid[this.tileY][this.tileX] = tileId; GameMap.tileGrid[this.tileY][this.tileX + 1] = tileId; hitWidth = 32; hitHeight = 16; break;
            default: GameMap.tileGrid[this.tileY][this.tileX] = tileId; hitWidth = 16; hitHeight = 16;
         }
      } else if ((GameCanvas.missionLevel > 6 && GameCanvas.missionLevel < 10) || GameCanvas.missionLevel < 1) {
         switch (this.type) {
            case 0: fillTiles(3, 4); hitWidth = 48; hitHeight = 64; break;
            case 1: fillTiles(3, 3); hitWidth = 48; hitHeight = 48; break;
            case 2: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 3: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 4: GameMap.tileGrid[this.tileY + 2][this.tileX] = tileId; hitWidth = 16; hitHeight = 48; break;
            case 5: case 6: case 7: GameMap.tileGrid[this.tileY + 1][this.tileX] = tileId; hitWidth = 16; hitHeight = 32; break;
            case 8: GameMap.tileGrid[this.tileY][this.tileX] = tileId; GameMap.tileGrid[this.tileY][this.tileX + 1] = tileId; hitWidth = 32; hitHeight = 16; break;
            default: GameMap.tileGrid[this.tileY][this.tileX] = tileId; hitWidth = 16; hitHeight = 16;
         }
      } else if (GameCanvas.missionLevel > 9 && GameCanvas.missionLevel < 13) {
         switch (this.type) {
            case 0: fillTiles(2, 3); hitWidth = 32; hitHeight = 48; break;
            case 1: case 3: GameMap.tileGrid[this.tileY + 1][this.tileX + 1] = tileId; hitWidth = 48; hitHeight = 32; break;
            case 2: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 4: case 5: GameMap.tileGrid[this.tileY + 2][this.tileX] = tileId; hitWidth = 16; hitHeight = 48; break;
            case 6: case 7: GameMap.tileGrid[this.tileY + 1][this.tileX] = tileId; hitWidth = 16; hitHeight = 32; break;
            case 8: GameMap.tileGrid[this.tileY][this.tileX] = tileId; GameMap.tileGrid[this.tileY][this.tileX + 1] = tileId; hitWidth = 32; hitHeight = 16; break;
            default: GameMap.tileGrid[this.tileY][this.tileX] = tileId; hitWidth = 16; hitHeight = 16;
         }
      } else {
         switch (this.type) {
            // Marks the three cells under the top cell but not the top one; the hit box is 16x54.
            case 0: GameMap.tileGrid[this.tileY + 1][this.tileX] = tileId; GameMap.tileGrid[this.tileY + 2][this.tileX] = tileId; GameMap.tileGrid[this.tileY + 3][this.tileX] = tileId; hitWidth = 16; hitHeight = 54; break;
            case 1: GameMap.tileGrid[this.tileY][this.tileX] = tileId; GameMap.tileGrid[this.tileY][this.tileX + 1] = tileId; GameMap.tileGrid[this.tileY][this.tileX + 2] = tileId; GameMap.tileGrid[this.tileY + 1][this.tileX + 1] = tileId; hitWidth = 48; hitHeight = 32; break;
            case 2: fillTiles(2, 2); hitWidth = 32; hitHeight = 32; break;
            case 3: GameMap.tileGrid[this.tileY + 1][this.tileX] = tileId; GameMap.tileGrid[this.tileY + 1][this.tileX + 1] = tileId; hitWidth = 32; hitHeight = 16; break;
            case 6: GameMap.tileGrid[this.tileY + 1][this.tileX] = tileId; hitWidth = 16; hitHeight = 32; break;
            default: GameMap.tileGrid[this.tileY][this.tileX] = tileId; hitWidth = 16; hitHeight = 16;
         }
      }
      // Height beyond one tile goes into Entity's yOffset: a 48-high box gives 32.
      if (hitHeight > 16) this.yOffset = hitHeight - 16;
   }

   public void setDropType (int bonusType) {
      dropType = bonusType + 1;
   }

   public void update () {
      updateBounds();
      if (type == 6) { //type 6 is cleared from the map once its animation ends
         switch (state) {
            case 1:
               // phase makes the reaction animation, numbered type + 12, start only once, on the
               // first tick of state 1.
               if (phase == 0) { phase++; sprite.setAnimation(type + 12); }
               if (sprite.consumePending()) state = 2; //animation finished
               break;
            case 2:
               // Clears the same cell the constructor marked for type 6: the top cell in levels
               // 1-3 and the cell below it in every other band.
               if (GameCanvas.missionLevel > 0 && GameCanvas.missionLevel < 4)
                  GameMap.tileGrid[this.tileY][this.tileX] = 0; //remove item tile from grid
               else
                  GameMap.tileGrid[this.tileY + 1][this.tileX] = 0; //remove item tile from grid
               active = false;
               GameCanvas.player.sprite.setAnimation(3);
               // If every slot is taken, no pickup is made. Otherwise the pickup gets slot s + 1
               // and kind dropType - 1, and sits on the cleared cell's row.
               if (this.dropType != 0)
                  for (int s = 0; s < GameCanvas.pickups.length; s++)
                     if (GameCanvas.pickups[s] == null) {
                        if (GameCanvas.missionLevel > 0 && GameCanvas.missionLevel < 4)
                           GameCanvas.pickups[s] = new Pickup2(GameAssets.nextScreen, tileX * GameMap.tileWidth, tileY * GameMap.tileHeight, dropType - 1, s + 1);
                        else
                           GameCanvas.pickups[s] = new Pickup2(GameAssets.nextScreen, tileX * GameMap.tileWidth, (tileY + 1) * GameMap.tileHeight, dropType - 1, s + 1);
                        break;
                     }
               break;
            case 0: default:;
         }
      } else if (type < 6) //other items: idle animation only
         updateIdle();
   }

   /**
    * Skips drawing when the box lies wholly off screen: mapX 300 with cameraX 100 and width 176
    * gives 200 > 176, so nothing is drawn.
    */
   public void render (Graphics g) {
      if (mapX - GameCanvas.cameraX + hitWidth < 0 || mapX - GameCanvas.cameraX > GameCanvas.screenWidth) return;
      if (mapY - GameCanvas.cameraY + hitHeight < 0 || mapY - GameCanvas.cameraY > GameCanvas.screenHeight) return;
      setPosition(mapX, mapY);
      sprite.draw(g);
   }

   public void updateIdle () {
      switch (state) {
         case 1:
            if (phase == 0) { phase++; sprite.setAnimation(type + 12); }
            // Returns to the idle animation and state 0 when the animator's getFrame value, read
            // through getAnimLength, equals 10.
            if (sprite.getAnimLength() == 10) {
               phase = 0; state = 0;
               sprite.setAnimation(type);
            }
            break;
         case 0: default:;
      }
   }

   /**
    * For type 6 this begins removal; types below 6 replay their reaction once.
    */
   public void activate () {
      state = 1; //start the item's reaction animation
   }

   /**
    * Marks w columns by h rows of cells, going right and down from the item's tile.
    */
   public void fillTiles (int w, int h) {
      for (int cx = 0; cx < w; cx++)
         for (int cy = 0; cy < h; cy++)
            GameMap.tileGrid[tileY + cy][tileX + cx] = tileId;
   }
}
