/*
 * Holder for a sprite's sequence, frame, cell and module tables; the constructor only sets
 * isFixed, and parts starts as an empty Vector.
 */
import java.util.Vector;

public class SpriteData {

   public short[] sequenceRanges, frameData, cellData, moduleRects;
   public int[] frameIds, frameDelays;
   public int[] frameStarts, frameLengths;
   public short[] lookupA, lookupB;

   short[] cellRanges;
   boolean isFixed;
   Vector parts = new Vector();

   protected SpriteData (boolean bool) {
      this.isFixed = bool;
   }
}
