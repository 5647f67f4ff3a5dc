/*
 * Reads a binary sprite resource into a SpriteData in one pass over a fixed order of counted
 * sections: collision pairs, image entries, per-frame tile entries, per-action module rectangles,
 * then four record tables and a table of index pairs. Each section is stored flattened into a
 * short or int array with a fixed stride. While the module rectangles are read, the ImageLoader is
 * asked for images using phase bits gathered from the tile entries, so the tile section must come
 * before the module section. The stream is closed in every case, and the flat arrays are attached
 * to spriteData only after every section has been read.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class LevelLoader
{  
    /**
     * Throws IllegalArgumentException before opening anything when p_ScaleImageLoader is null. Any
     * read failure propagates as an exception once the stream is closed, and no SpriteData is
     * returned.
     */
    public static SpriteData loadSprite( String fileName, boolean bIsAnimation, ImageLoader p_ScaleImageLoader, SpriteLoader loader ) throws IOException
    {
        if( p_ScaleImageLoader == null )
        {
            throw new IllegalArgumentException( "Image Loader cannot be null" );
        }

        // bIsAnimation is passed to SpriteData and also decides below whether images are loaded
        // per rectangle or per action.
        SpriteData spriteData = new SpriteData( bIsAnimation );
        DataInputStream p_DIS = new DataInputStream( new String().getClass().getResourceAsStream( fileName ) );
        
        short[] cxcycx2cy2;
	    short[] imgDef;
	    short[] framesIndex;
	    short[] modulesDef;
	    short[] framesTrans;
	    short[] actionIdx;
	    int[] datas;
	    int[] delays;
	    int[] actions;
	    int[] actionInfos;
	    short[] facesIndex;

        
        try
        {
        	/**CLIP**/
        	// header values, not used
        	p_DIS.readShort();
        	p_DIS.readUTF();

        	/**collision**/
	        byte collisionNum = p_DIS.readByte();
	        // Two shorts per collision entry: entry i occupies slots 2i and 2i+1.
	        cxcycx2cy2 = new short[collisionNum << 1];
	        for (int i = 0; i < collisionNum; i++)
	        {
	          cxcycx2cy2[(i << 1)+0] = p_DIS.readShort();
	          cxcycx2cy2[(i << 1)+1] = p_DIS.readShort();
	        }

        	/**IMAGE**/
	        int imgNum = p_DIS.readShort();
	        // Four slots per image (short, byte widened to short, short, short), so image i starts
	        // at 4i.
	        imgDef = new short[imgNum << 2];
	        for (int i = 0; i < imgNum; ++i)
	        {
	          imgDef[(i << 2)+0] = p_DIS.readShort();
	          imgDef[(i << 2)+1] = p_DIS.readByte();
	          imgDef[(i << 2)+2] = p_DIS.readShort();
	          imgDef[(i << 2)+3] = p_DIS.readShort();
	        }

        	/**FRAME**/
	        int displayTileNum = p_DIS.readShort();
	        // each tile entry takes four values
	        int tileCount = displayTileNum >> 2;
	        // displayTileNum counts shorts, not entries, so the per-frame counts below must add up
	        // to exactly displayTileNum / 4 entries to fill this array.
	        modulesDef = new short[displayTileNum];
	        
	        int frameNum = p_DIS.readShort();
	        int tilePos = 0;
	        framesIndex = new short[frameNum << 1];

	        for (int i = 0; i < frameNum; ++i)
	        {
	          // framesIndex keeps each frame's first and last modulesDef slot, inclusive. Example:
	          // frames with 2 and 1 entries give {0,7} and {8,11}. A frame with zero entries
	          // stores end = start - 1.
	          framesIndex[(i << 1)+0] = (short)tilePos;
	          int frameCount = p_DIS.readShort();
	          for (int j = 0; j < frameCount; ++j)
	          {
	            modulesDef[tilePos++] = p_DIS.readShort();
	            modulesDef[tilePos++] = p_DIS.readShort();
	            modulesDef[tilePos++] = p_DIS.readShort();
	            modulesDef[tilePos++] = p_DIS.readByte();
	          }

	          framesIndex[(i << 1)+1] = (short)(tilePos - 1);
	        }

        	/**module**/
	        int moduleNum = p_DIS.readShort();
	        byte actionNum = p_DIS.readByte();
	        framesTrans = new short[moduleNum << 2];
	        int transPos = 0;
	        // actionIdx[j] holds how many module rectangles come before action j, so rectangle k
	        // of action j starts at framesTrans[(actionIdx[j] + k) * 4].
	        actionIdx = new short[actionNum];
	        int actionTilePos = 0;

	        for (int j = 0; j < actionNum; ++j)
	        {
	          actionIdx[j] = (short)actionTilePos;
	          int imgPart = p_DIS.readShort();
	          Image[][] frameModuleImgId = new Image[imgPart][];
	          
	          for (int k = 0; k < imgPart; ++k)
	          {
	            short rx = framesTrans[transPos++] = p_DIS.readShort();
	            short ry = framesTrans[transPos++] = p_DIS.readShort();
	            short rw = framesTrans[transPos++] = p_DIS.readShort();
	            short rh = framesTrans[transPos++] = p_DIS.readShort();
	            // Animated sprites get one image grid per rectangle k. The phase bits come only
	            // from tile entries whose last value has bits 3-7 equal to this action j and a
	            // clear low bit, and whose first value minus actionIdx of that action equals k.
	            if (bIsAnimation)
	            {
	              byte phases = 0;
	              for (int fc = 0; fc < tileCount; ++fc)
	              {
	                int fcBase = fc << 2;
	                short moduleId = modulesDef[fcBase];
	                short F = modulesDef[(fcBase+3)];
	                // actionIdx[dire] is read before dire == j is tested, so every tile entry's
	                // dire must be below actionNum. Example: F = 0x16 gives dire 2, low bit 0 and
	                // phase bits 6, so phases >> 1 passes 3.
	                byte dire = (byte)((F & 0xF8) >> 3);
	                if (moduleId - actionIdx[dire] == k && (F & 0x1) == 0 && dire == j) {
	                  phases |= (byte)(F & 0x7);
	                }
	              }

	              frameModuleImgId[k] = p_ScaleImageLoader.loadImageGrid(fileName, j, rx, ry, rw, rh, (byte)(phases >> 1));
	            }
	          }
	          actionTilePos += imgPart;

	          // Static sprites load one set of images per action, ORing the phase bits of every
	          // qualifying entry of that action whatever its module.
	          if (!bIsAnimation)
	          {
	            byte phases = 0;
	            for (int fc = 0; fc < tileCount; ++fc)
	            {
	              short F = modulesDef[(fc << 2)+3];
	              if ((F & 0x1) == 0 && (byte)((F & 0xF8) >> 3) == j) {
	                phases |= (byte)(F & 0x7);
	              }
	            }

	            spriteData.parts.addElement(p_ScaleImageLoader.loadImages(fileName, j, phases >> 1, loader));
	          }
	          else
	          {
	            // parts gets exactly one element per action, in action order: either this
	            // per-rectangle Image grid or the loadImages result.
	            spriteData.parts.addElement(frameModuleImgId);
	          }
	        }

	        int n;

        	/**datas**/
	        n = p_DIS.readShort();
	        // Record strides: datas and actionInfos use 5 ints (four shorts then an int), actions
	        // and delays use 3 ints (two shorts then an int). Record i starts at i times the
	        // stride.
	        datas = new int[n * 5];
	        for (int i = 0; i < n; ++i)
	        {
	          datas[(i * 5)+0] = p_DIS.readShort();
	          datas[(i * 5)+1] = p_DIS.readShort();
	          datas[(i * 5)+2] = p_DIS.readShort();
	          datas[(i * 5)+3] = p_DIS.readShort();
	          datas[(i * 5)+4] = p_DIS.readInt();
	        }

        	/**actions**/
	        n = p_DIS.readShort();
	        actions = new int[n * 3];
	        for (int i = 0; i < n; ++i)
	        {
	          actions[(i * 3)+0] = p_DIS.readShort();
	          actions[(i * 3)+1] = p_DIS.readShort();
	          actions[(i * 3)+2] = p_DIS.readInt();
	        }

        	/**delays**/
	        n = p_DIS.readShort();
	        delays = new int[n * 3];
	        for (int i = 0; i < n; ++i)
	        {
	          delays[(i * 3)+0] = p_DIS.readShort();
	          delays[(i * 3)+1] = p_DIS.readShort();
	          delays[(i * 3)+2] = p_DIS.readInt();
	        }

        	/**actionInfos**/
	        n = p_DIS.readShort();
	        actionInfos = new int[n * 5];
	        for (int i = 0; i < n; ++i)
	        {
	          actionInfos[(i * 5)+0] = p_DIS.readShort();
	          actionInfos[(i * 5)+1] = p_DIS.readShort();
	          actionInfos[(i * 5)+2] = p_DIS.readShort();
	          actionInfos[(i * 5)+3] = p_DIS.readShort();
	          actionInfos[(i * 5)+4] = p_DIS.readInt();
	        }

        	/**facesIndex**/
	        n = p_DIS.readShort();
	        facesIndex = new short[n << 1];
	        for (int i = 0; i < n; ++i)
	        {
	          facesIndex[(i << 1)+0] = p_DIS.readShort();
	          facesIndex[(i << 1)+1] = p_DIS.readShort();
	        }
        }
        catch( Exception ex )
        {
            throw ex;
        }
        finally
        {
            // Runs on success and on failure alike, so the resource stream is released before any
            // exception leaves the method.
            if( p_DIS != null )
            {
                p_DIS.close();
            }
        }
        
        

        // Reached only after all sections were read. The mapping follows read order, not local
        // names: datas goes to frameIds, actions to frameDelays, delays to frameStarts and
        // actionInfos to frameLengths.
        spriteData.sequenceRanges = cxcycx2cy2;
        spriteData.frameData = imgDef;
        spriteData.cellRanges = framesIndex;
        spriteData.cellData = modulesDef;
        spriteData.moduleRects = framesTrans;
        spriteData.frameIds = datas;
        spriteData.frameDelays = actions;
        spriteData.frameStarts = delays;
        spriteData.frameLengths = actionInfos;
        spriteData.lookupA = facesIndex;
        spriteData.lookupB = actionIdx;
        return spriteData;
    }
}
