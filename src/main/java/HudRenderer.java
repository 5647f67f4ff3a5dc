/*
 * Draws HUD pieces by clipping: an image holding many cells is drawn offset so only the chosen
 * cell shows inside the clip. Titles are drawn twice in two clip bands for a two-tone look, and
 * paged text uses the game's fixed-width font.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HudRenderer {

   private GameCanvas game;

   public HudRenderer (GameCanvas game) {
      this.game = game;
   }

   /**
    * Cells are 82x22 and stacked vertically, so idx 2 shifts the image up 44 pixels.
    */
   public void drawFrame (Graphics g, Image img, int idx, int x, int y) {
      g.setClip(x, y, 82, 22);
      g.drawImage(img, x, y - (idx * 22), 20);
   }

   /**
    * Digits sit 9 pixels apart, each taken from an 8-wide cell in a horizontal strip, so digit 7
    * shifts the strip left 56.
    */
   public void drawNumber (Graphics g, int num, int x, int y) {
      String str = num + "";
      String[] digits = new String[str.length()];
      digits[0] = str.substring(0, 1);
      for (int i = 0; i < digits.length; i++)
         digits[i] = str.substring(i, i + 1);
      for (int i = 0; i < digits.length; i++)
         drawDigit(g, Integer.parseInt(digits[i]), x + (i * 9), y);
   }

   public void drawDigit (Graphics g, int idx, int x, int y) {
      g.setClip(x, y, 8, 13);
      g.drawImage(GameAssets.digitImage, x - (idx * 8), y, 0);
   }

   public void drawTitle (Graphics g, String str, int x, int y) {
      g.setClip(0, y, game.screenWidth, 8);
      g.setColor(16776960);
      g.drawString(str, x, y, 17);
      g.setClip(0, y + 8, game.screenWidth, 16);
      g.setColor(65280);
      g.drawString(str, x, y, 17);
      g.setClip(0, 0, game.screenWidth, game.screenHeight);
   }

   public boolean drawWrappedText (String text, int x, int y, int w, int height, int page, Graphics g) {
      int lineHeight = game.fontCharHeight + 3;
      int lineCount = height / lineHeight;
      int charsPerLine = w / game.fontCharWidth;
      String[] lines = new String[lineCount];
      if ((page + 1) * charsPerLine * lineCount - text.length() > charsPerLine * lineCount) return false;
      for (int i = 0; i < lineCount; i++) {
         if (i * charsPerLine + charsPerLine + page * lineCount * charsPerLine >= text.length()) {
            lines[i] = text.substring(i * charsPerLine + page * lineCount * charsPerLine, text.length());
            game.fontRenderer.drawString(lines[i], x, y + (i * lineHeight), 16777215, g);
            return true;
         }
         lines[i] = text.substring(i * charsPerLine + page * lineCount * charsPerLine, i * charsPerLine + charsPerLine + page * lineCount * charsPerLine);
         game.fontRenderer.drawString(lines[i], x, y + (i * lineHeight), 16777215, g);
      }
      return true;
   }
}
