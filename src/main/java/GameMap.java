/*
 * Loads a level from a binary map resource and draws its tiles, sharing the result through static
 * fields. loadLevel first picks a tileset and object sprite by mission level. It then reads a
 * big-endian stream: map width and height as shorts, tile width and height as bytes, one tile byte
 * per cell row by row, an item count, and x, y and type for each item. Each item becomes a MapItem
 * whose constructor writes into tileGrid, so the grids are allocated before items are built, and
 * drop bonuses are assigned per item after that. render draws only cells near the camera, below a
 * HUD band.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMap {

   public static int mapWidth, mapHeight;
   private int columns = 8, rows;
   public static int tileWidth = 16, tileHeight = 16;
   /**
    * Tile numbers as read from the file; render uses abs(value) - 1 as a zero-based index into the
    * tileset, so the sign does not change the picture.
    */
   public static byte[][] tileIndices;
   private static Image tileset;
   public int offsetX = 0, offsetY = 0;
   public static MapItem[] objects;
   private static SpriteData objectData;
   private ResourceImageLoader loader;
   /**
    * Per-cell tileId of the MapItem covering that cell, 0 where none; MapItem writes and clears
    * these.
    */
   public static int[][] tileGrid;
   public static int[][] stateGrid;
   /**
    * Per-cell pickup marker: Pickup2 stores its slot number plus one, so 0 means no pickup.
    */
   public static int[][] pickupGrid;
   int tilesPerRow = 0;

   /**
    * Drops the tileset, the object sprite data and every item reference, keeping the objects array
    * itself and its length.
    */
   public static void clearCache () {
      tileset = null;
      objectData = null;
      if (objects != null) {
         for (int i = 0; i < objects.length; i++)
            objects[i] = null;
      }
   }

   public void render (Graphics g) {
      // Visible cell window: cameraX 40, tile width 16 and screen width 176 give columns 2 to
      // 176/16 + 1 + 2 = 14. The +1 covers a partly shown tile, and rows use the height left under
      // the HUD.
      int minRow = GameCanvas.cameraY / tileHeight;
      int minCol = GameCanvas.cameraX / tileWidth;
      int maxRow = (GameCanvas.screenHeight - GameCanvas.hudHeight) / tileHeight + 1 + GameCanvas.cameraY / tileHeight;
      int maxCol = GameCanvas.screenWidth / tileWidth + 1 + GameCanvas.cameraX / tileWidth;
      for (int row = 0; row < mapHeight; row++)
         for (int col = 0; col < mapWidth; col++) {
            if (row < minRow || row > maxRow || col < minCol || col > maxCol) continue;
            // Clip to the cell on screen, shifted down by the HUD height, then draw the whole
            // tileset moved up and left so only the wanted tile falls inside the clip. Tile 11
            // with 8 columns is zero-based 10, which is column 2, row 1, so the image shifts by 32
            // and 16 pixels.
            g.setClip(col * tileWidth - GameCanvas.cameraX, row * tileHeight - GameCanvas.cameraY + GameCanvas.hudHeight, tileWidth, tileHeight);
            g.drawImage(tileset, col * tileWidth - GameCanvas.cameraX - ((Math.abs(tileIndices[row][col]) - 1) % columns) * tileWidth, row * tileHeight - GameCanvas.cameraY + GameCanvas.hudHeight - ((Math.abs(tileIndices[row][col]) - 1) / columns) * tileHeight, 0);
         }
   }

   public void loadLevel (String fileName, int missionLevel) {
      this.loader = new ResourceImageLoader();
      GameAssets.doorImage = null;
      // Level bands choose the art: -1, 0 and 7 to 9 share one set, then 1 to 3, 4 to 6 and 10 to
      // 12 each have their own. Any other value, such as above 12, takes the last set, and only 4
      // to 6 and that last set load a door image.
      switch (missionLevel) {
	      case -1: case 0: case 7: case 8: case 9:
	         this.tileset = ResourceManager.loadImage("map/map-3P.png");
	         this.objectData = loader.loadSprite("/object/map-3B.anu");
	         break;
	      case 1: case 2: case 3:
	         this.tileset = ResourceManager.loadImage("map/map-1P.png");
	         this.objectData = loader.loadSprite("/object/map-1B.anu");
	         break;
	      case 4: case 5: case 6:
	         GameAssets.doorImage = ResourceManager.loadImage("map/map-2B.png");
	         this.tileset = ResourceManager.loadImage("map/map-2P.png");
	         this.objectData = loader.loadSprite("/object/map-2B.anu");
	         break;
         case 10: case 11: case 12:
         	this.tileset = ResourceManager.loadImage("map/map-4P.png");
         	this.objectData = loader.loadSprite("/object/map-4B.anu");
         	break;
         default:
            GameAssets.doorImage = ResourceManager.loadImage("map/map-5B.png");
            this.tileset = ResourceManager.loadImage("map/map-5P.png");
            this.objectData = loader.loadSprite("/object/map-5B.anu");
            break;
      }
      InputStream is = getClass().getResourceAsStream(fileName);
      DataInputStream dis = new DataInputStream(is);
      // Empties the shared draw list before the new level's items are created.
      for (int i = 0; i < GameCanvas.drawList.length; i++)
         GameCanvas.drawList[i] = null;
      try {
         mapWidth = dis.readShort();
         mapHeight = dis.readShort();
         tileWidth = dis.readByte();
         tileHeight = dis.readByte();
         tileIndices = new byte[mapHeight][mapWidth];
         tileGrid = new int[mapHeight][mapWidth];
         stateGrid = new int[mapHeight][mapWidth];
         pickupGrid = new int[mapHeight][mapWidth];
         // Column count of the tileset, which render uses to locate tiles; this needs the tileset
         // loaded above. Any failure here or while reading is printed by the catch, and fields
         // assigned so far stay in place.
         columns = this.tileset.getWidth() / tileWidth;
         rows = this.tileset.getHeight() / tileHeight;
         this.tilesPerRow = this.tileset.getWidth() / tileWidth;
         for (int row = 0; row < mapHeight; row++)
            for (int col = 0; col < mapWidth; col++)
               tileIndices[row][col] = dis.readByte();
         short count = dis.readShort();
         // Read item placements from map file and instantiate MapItem objects
         objects = new MapItem[count];
         // Ids count up from 1 in file order and become each item's tileId, so 0 stays free for
         // empty cells.
         int id = 0;
         for (int i = 0; i < count; i++) {
            short posX = dis.readShort();
            short posY = dis.readShort();
            byte type = dis.readByte();
            objects[i] = new MapItem(this.objectData, posX, posY, type - 1, ++id);
            // Positive levels roll drops by weight: (level - 1) / 3 maps 1-3 to band 0, 4-6 to 1,
            // 7-9 to 2 and 10-12 to 3, and levels above 12 reuse band 3's weights. Other levels
            // use assignDropByLevel. This reads GameCanvas.missionLevel, not the missionLevel
            // argument.
            if (GameCanvas.missionLevel > 0) {
               if (GameCanvas.missionLevel > 12) scatterItems(objects[i], 70, 6, 4, 5);
               else switch ((GameCanvas.missionLevel - 1) / 3) {
                  case 0: scatterItems(objects[i], 70, 6, 4, 3); break;
                  case 1: scatterItems(objects[i], 70, 6, 4, 4); break;
                  case 2: scatterItems(objects[i], 70, 6, 4, 4); break;
                  case 3: scatterItems(objects[i], 70, 6, 4, 5); break;
               }
            } else assignDropByLevel(objects[i]);
         }
         is.close();
         dis.close();
         is = null;
         dis = null;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Rolls 0 to 99 against cumulative weights. With 70, 6, 4, 3: below 70 gives bonus 10, 70-75
    * one of 0 to 2, 76-79 bonus 6 or 9, 80-82 one of 3, 4, 5, 7 or 8, and 83-99 leaves the item
    * without a drop.
    */
   public void scatterItems (MapItem item, int wPos1, int wPos2, int wPos3, int wPos4) {
      int spawn = Math.abs(ResourceManager.random.nextInt() % 100);
      if (spawn < wPos1) {
         item.setDropType(10);
      } else if (spawn < wPos1 + wPos2) {
         item.setDropType(Math.abs(ResourceManager.random.nextInt() % 3));
      } else if (spawn < wPos1 + wPos2 + wPos3) {
         if (Math.abs(ResourceManager.random.nextInt() % 2) == 0) item.setDropType(6); else item.setDropType(9);
      } else if (spawn < wPos1 + wPos2 + wPos3 + wPos4) {
         switch (Math.abs(ResourceManager.random.nextInt() % 5)) {
            case 0: item.setDropType(3); break;
            case 1: item.setDropType(4); break;
            case 2: item.setDropType(5); break;
            case 3: item.setDropType(7); break;
            case 4: item.setDropType(8); break;
         }
      }
   }

   /**
    * Level -1 sets drops by placement id. Level 0 gives bonuses 0, 1 and 2 ten percent of the time
    * each and bonus 10 otherwise. Any other level sets nothing here.
    */
   public void assignDropByLevel (MapItem item) {
      if (GameCanvas.missionLevel == -1) {
         switch (item.tileId) {
	         case 2: case 16: item.setDropType(1); break;
            case 3: item.setDropType(0); break;
            case 17: case 19: item.setDropType(2); break;
            case 21: item.setDropType(7); break;
            case 22: case 23: item.setDropType(10); break;
         }
      } else if (GameCanvas.missionLevel == 0) {
         int r = Math.abs(ResourceManager.random.nextInt()) % 100;
         if (r < 10) item.setDropType(0);
         else if (r < 20) item.setDropType(1);
         else if (r < 30) item.setDropType(2);
         else item.setDropType(10);
      }
   }
}
