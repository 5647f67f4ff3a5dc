import java.util.Vector;

public class SpriteData {

   public short[] xs, ys, widths, heights;
   public int[] frameIds, frameDelays;
   public int[] frameStarts, frameLengths;
   public short[] lookupA, lookupB;

   short[] dataBuf;
   boolean isFixed;
   Vector parts = new Vector();

   protected SpriteData (boolean bool) {
      this.isFixed = bool;
   }
}
