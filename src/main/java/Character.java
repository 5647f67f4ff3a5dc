/*
 * Wraps an ActorWrapper animator as a Mover with a screen position. The constructor starts
 * animation 0 and takes frame width and height from entries 2 and 3 of frame 0's data. tick only
 * raises a pending flag. consumePending reports that flag once and clears it, and setAnimation
 * also clears it, so a flag left from an old animation never carries over. draw advances the
 * animator one frame before rendering it.
 */
import javax.microedition.lcdui.Graphics;

public class Character implements Mover {

   private int x, y, frameWidth, frameHeight;
   private boolean pending;
   private ActorWrapper animator;

   public Character (SpriteData data, int screenX, int screenY) {
      this.animator = new ActorWrapper(data, this);
      this.animator.setAnimation(0);
      this.x = screenX;
      this.y = screenY;
      this.pending = false;
      int[] rect = this.animator.findFrameData(0);
      // With no frame data, frameWidth and frameHeight stay 0.
      if (rect != null) {
         this.frameWidth = rect[2];
         this.frameHeight = rect[3];
      }
      rect = (int[]) null;
   }

   public boolean consumePending () {
      if (this.pending) {
         this.pending = false;
         return true;
      }
      return false;
   }

   public void setAnimation (int idx) {
      this.animator.setAnimation(idx);
      this.pending = false;
   }

   public int getFrame () {
      return this.animator.getAnimation();
   }

   public void setPosition (int x, int y) {
      this.x = x;
      this.y = y;
   }

   public int getLeft () { return this.x; }
   public int getTop () { return this.y; }

   public void draw (Graphics g) {
      this.animator.advanceFrame();
      this.animator.render(g);
   }

   public int getAnimLength () {
      return this.animator.getFrame();
   }

   public void tick () {
      this.pending = true;
   }

   public int getX () { return this.x; }
   public int getY () { return this.y; }
   public byte getFacing () { return 0; }
   public void translate (int dx, int dy) { this.x += dx; this.y += dy; }
}
