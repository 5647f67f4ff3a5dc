import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class BitmapFont {

	private Hashtable glyphs; // table of char glyphs (byte[])
	private int glyphSize; // size (in bytes) of each glyph
	private int charWidth, // character width/height
			charHeight;

	private boolean buffered;
	private int[] lineBuffer;

	/**
	 * Initialises the BitmapFont.
	 * 
	 * @param fileName
	 *            path and filename of the font.
	 * @param buffered
	 *            whether to allocate a line buffer for the glyphs.
	 */
	public BitmapFont(String fileName, boolean buffered) {

		this.buffered = buffered;
		glyphs = new Hashtable();
		loadFont(fileName);

	}

	/**
	 * Loads the font
	 */
	private void loadFont(String fileName) {

		InputStream is = getClass().getResourceAsStream(fileName); // open font
																	// file for
																	// reading
		DataInputStream dis = new DataInputStream(is);

		try {
			// read header information
			short glyphCount = dis.readShort(); // get number of glyphs
			glyphSize = dis.readByte(); // get size of each glyph
			charWidth = glyphSize / 2;
			charHeight = glyphSize / 2;

			if (buffered)
				lineBuffer = new int[16 * charHeight];

			// read the glyphs
			for (int i = 0; i < glyphCount; i++) {
				Short glyphCode = new Short(dis.readShort()); // read glyph
																// character
				byte[] glyph = new byte[glyphSize];
				dis.read(glyph);

				glyphs.put(glyphCode, glyph);
			}

			dis.close();
			is.close();
			is = null;
			dis = null;
		} catch (IOException e) {

		}
	}

	/**
	 * Draws a character on the specified graphics object.
	 * 
	 * @param ch
	 *            character to draw.
	 * @param x
	 *            screen x-position to draw at.
	 * @param y
	 *            screen y-position to draw at.
	 * @param color
	 *            RGB value of color to draw in.
	 * @param g
	 *            Graphics object to draw on.
	 */
	public void drawChar(char ch, int x, int y, int color, Graphics g) {

		byte[] glyph = (byte[]) glyphs.get(new Short((short) ch));

		// a character the font has no glyph for stays blank
		if (glyph == null)
			return;

		g.setColor(color);

		for (int i = 0; i < charHeight; i++) {
			for (int j = 0; j < 2; j++) {
				for (int p = 0; p < 8; p++) {
					if ((glyph[(i << 1) + j] & (128 >> p)) != 0) {
						g
								.drawLine(x + (j << 3) + p, y + i, x
										+ (j << 3) + p, y + i);
					}
				}
			}
		}
	}

	/**
	 * Draws a string to the specified graphic object.
	 * 
	 * @param text
	 *            String to print.
	 * @param x
	 *            Screen x-position to print at.
	 * @param y
	 *            Screen y-position to print at.
	 * @param color
	 *            RGB color to print with.
	 * @param g
	 *            Graphics object to print on.
	 */
	public void drawString(String text, int x, int y, int color, Graphics g) {

		if (text == null)
			return;

		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			drawChar(chars[i], x, y, color, g);

			x += getCharWidth();
		}

		chars = null;
	}

	/**
	 * Returns the font's character width.
	 */
	public int getCharWidth() {

		return charWidth;

	}

	/**
	 * Returns the font's character height.
	 */
	public int getCharHeight() {

		return charHeight;

	}
}
