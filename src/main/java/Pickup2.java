/*
 * Bonus pickup placed on a map cell and marked in GameMap.pickupGrid. On each update, while it is
 * uncollected, a touch by the player applies the bonus for kind, starts the player's shine and
 * begins the collect flight. The pickup rises 8 pixels per tick until the sprite top reaches 20,
 * then moves sideways 8 per tick toward x 19. After that GameCanvas.startIntro runs and the pickup
 * deactivates.
 */
import javax.microedition.lcdui.Graphics;

public class Pickup2 extends Entity {

   public int kind = 0;
   private int tileX, tileY;
   public int index = 0, state = 0;
   private byte tickCount = 0, fallDir = 0;

   public Pickup2 (SpriteData data, int startX, int startY, int kind, int index) {
      super(data, startX, startY);
      this.kind = kind;
      sprite.setAnimation(this.kind);
      this.tileX = startX / GameMap.tileWidth;
      this.tileY = startY / GameMap.tileHeight;
      // index keeps the zero-based slot, while the grid gets slot + 1 so that 0 can mean empty.
      this.index = index - 1;
      GameMap.pickupGrid[this.tileY][this.tileX] = index;
   }

   public void update () {
      updateBounds();
      animate();
      // Only state 0 collects, so the bonus applies once.
      if (state == 0 && collidesWith(GameCanvas.player)) {
         applyEffect();
         GameCanvas.player.startShine();
         startCollect();
      }
   }

   public void applyEffect () {
      // Apply the bonus effect of this pickup
      switch (kind) {
         case 0: GameCanvas.player.addBlastRange(1); showTipOnce(); break;
         case 1: GameCanvas.player.addBombCount(1); showTipOnce(); break;
         case 2: GameCanvas.player.addMoveSpeed(1); showTipOnce(); break;
         case 3: GameCanvas.player.enableRemote(); showTipOnce(); break;
         case 4: GameCanvas.player.enablePower(); showTipOnce(); break;
         case 5: GameCanvas.player.enableRemotePower(); showTipOnce(); break;
         case 6: for (int i = 0; i < GameCanvas.enemies.length; i++) if (GameCanvas.enemies[i] != null) GameCanvas.enemies[i].startEffect(); showTipOnce(); break;
         case 7: GameCanvas.player.enableKick(); showTipOnce(); break;
         case 8: GameCanvas.player.enablePassWalls(); showTipOnce(); break;
         case 9: GameCanvas.player.startEffect(); showTipOnce(); break;
         case 10: GameCanvas.addGold(50); showTipOnce(); break;
      }
   }

   /**
    * tipShown counts pickups per kind, so the dialog shows only on the first pickup of each kind.
    */
   public void showTipOnce () {
      if (GameCanvas.tipShown[kind] == 0) {
         GameCanvas.tipShown[kind]++;
         GameCanvas.showTipDialog(kind);
      }
   }

   public void render (Graphics g) {
      refreshSprite();
      sprite.draw(g);
   }

   public void remove () {
      active = false;
      GameMap.pickupGrid[tileY][tileX] = 0;
   }

   /**
    * Clears the cell at once, so the grid reads empty during the flight animation.
    */
   public void startCollect () {
      state = 1;
      GameMap.pickupGrid[tileY][tileX] = 0;
   }

   public void animate () {
      switch (state) {
         case 1:
            y -= 8;
            if (sprite.getTop() <= 20) state = 2;
            break;
         case 2:
            // Direction is fixed on the first tick of state 2: left when the sprite starts right
            // of x 19.
            if (tickCount++ == 0) {
               if (sprite.getLeft() > 19) fallDir = 1; else fallDir = 0;
            }
            if (fallDir == 1) {
               // Once x 19 is reached or crossed, the state moves to 3, after one more 8-pixel
               // step.
               if (sprite.getLeft() <= 19) state = 3;
               x -= 8;
            } else {
               if (sprite.getLeft() >= 19) state = 3;
               x += 8;
            }
            break;
         case 3:
            GameCanvas.startIntro();
            active = false;
            break;
         case 0: default:;
      }
   }
}
