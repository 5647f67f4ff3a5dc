/*
 * Random-number and string-splitting helpers.
 */
import java.util.Random;
import java.util.Vector;

public class Utils {

   private static Random random = new Random();

   /**
    * Inclusive range: 3 to 5 takes abs(n) % 3 + 3. The clamps keep the result in range when abs of
    * the smallest int stays negative.
    */
   public static int randomInRange (int minVal, int maxVal) {
      int result;
      if ((result = Math.abs(random.nextInt()) % (maxVal - minVal + 1) + minVal) > maxVal) result = maxVal;
      if (result < minVal) result = minVal;
      return result;
   }

   /**
    * Returns null for a null or empty str and keeps empty pieces: "a,,b," split on "," gives "a",
    * "", "b", "". Text without the delimiter gives one element.
    */
   public static String[] split (String str, String delim) {
      String[] parts = (String[]) null;
      if (str == null || str.length() <= 0) return null;
      int delimLen = delim.length();
      Vector elements = new Vector();
      int startIdx = 0;
      int firstPos = str.indexOf(delim, 0);
      int strLen = str.length();
      if (firstPos < 0) {
         elements.addElement(str);
      } else {
         int pos;
         while (true) {
            if ((pos = str.indexOf(delim, startIdx)) == -1) {
               elements.addElement(str.substring(startIdx, strLen));
               break;
            }
            elements.addElement(str.substring(startIdx, pos));
            startIdx = pos + delimLen;
         }
      }
      parts = new String[elements.size()];
      for (int i = 0; i < parts.length; i++)
         parts[i] = (String) elements.elementAt(i);
      System.gc();
      return parts;
   }
}
