/**
 * Movable object: position, facing, a relative move by dx and dy, and a tick callback.
 */
public interface Mover {

   int getX ();
   int getY ();
   byte getFacing ();
   void translate (int dx, int dy);
   void tick ();
}
