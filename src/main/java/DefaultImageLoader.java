/*
 * Shared, lazily created ImageLoader. loadImages asks the given SpriteLoader for one image by path
 * and type and wraps it in a one-element array, while loadImageGrid returns null.
 */
import javax.microedition.lcdui.Image;

public class DefaultImageLoader implements ImageLoader
{
	private static DefaultImageLoader instance = null;


	public static DefaultImageLoader getInstance()
	{
		if (instance == null)
		{
			instance = new DefaultImageLoader();
		}
		
		return instance;
	}


	public Image[] loadImages(String resPath, int type, int arg2, SpriteLoader game)
	{
		Image[] images = new Image[1];
		images[0] = game.loadImage(resPath, type);
		return images;
	}


	public Image[] loadImageGrid(String path, int width, int height, int x, int y, int col, int row)
	{
		return null;
	}
}
