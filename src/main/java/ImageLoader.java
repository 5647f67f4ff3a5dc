/*
 * Contract for loading sprite images, either through a SpriteLoader by path and type or as a grid.
 */
import javax.microedition.lcdui.Image;

public interface ImageLoader
{
	public abstract Image[] loadImages(String resPath, int type, int arg2, SpriteLoader game);


	public abstract Image[] loadImageGrid(String resPath, int width, int height, int gridWidth, int gridHeight, int startRow, int startCol);
}
