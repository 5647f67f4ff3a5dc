/*
 * Base for image loaders. loadSprite passes the path and this loader to LevelLoader, and on any
 * exception prints the path and returns null, which callers must handle.
 */
import javax.microedition.lcdui.Image;

public abstract class SpriteLoader {

   public abstract Image loadImage (String path, int flags);

   public SpriteData loadSprite (String path) {
      try {
         return LevelLoader.loadSprite(path, false, DefaultImageLoader.getInstance(), this);
      } catch (Exception e) {
         System.out.println(new StringBuffer("load sprite(").append(path).append(") data error.").toString());
         e.printStackTrace();
         return null;
      }
   }
}
