/**
 * Plain record of one level: names, path, number, unlock and completion flags, and stars.
 */
public class LevelInfo {

   public String name, path, title;
   public byte level;
   public boolean unlocked, completed;
   public byte stars;
}
