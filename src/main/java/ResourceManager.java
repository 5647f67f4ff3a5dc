/*
 * Static helpers for images and saved progress. loadImage reads a bundled PNG by path. saveGame
 * and loadGame keep one RMS record, in the store named bombMan, holding eight ints that pass
 * through the shared GameCanvas.saveData array. saveGame fills that array from player and game
 * state; loadGame only refills it and leaves callers to apply it. Each save and load retries once
 * if the first attempt throws, and a static block sets frameCount to 0 and creates the shared
 * Random.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ResourceManager
{
	public static int frameCount;
	public static Random random;


	public ResourceManager()
	{
	}


	/**
	 * Prepends "/" so names resolve from the root of the application's resources; any exception,
	 * including a missing file, yields null.
	 */
	public static Image loadImage(String filename)
	{
		Image image = null;
		
		try
		{
			image = Image.createImage("/" + filename);
		}
		catch (Exception e)
		{
		}
		
		return image;
	}


	public static void saveGame()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("bombMan", true);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bout);
			// saveState() supplies the array, which must hold at least eight ints because all
			// eight slots are written below.
			GameCanvas.saveData = GameCanvas.player.saveState();
			
			// Only mission levels 1 to 16 overwrite the slots with live values; at any other level
			// the values from saveState are written unchanged.
			if (GameCanvas.missionLevel > 0 && GameCanvas.missionLevel < 17)
			{
				GameCanvas.saveData[0] = GameCanvas.player.bombCount;
				GameCanvas.saveData[1] = GameCanvas.player.blastRange;
				GameCanvas.saveData[2] = GameCanvas.player.moveSpeed;
				GameCanvas.saveData[3] = GameCanvas.player.energy;
				GameCanvas.saveData[4] = Actor.lives;
				GameCanvas.saveData[5] = GameCanvas.missionLevel;
				GameCanvas.saveData[6] = GameCanvas.roleIndex;
				GameCanvas.saveData[7] = GameCanvas.goldTarget;
			}
			
			// Writes eight big-endian ints (32 bytes) in slot order. loadGame reads them back in
			// the same order, so the two methods must change together.
			dout.writeInt(GameCanvas.saveData[0]);
			dout.writeInt(GameCanvas.saveData[1]);
			dout.writeInt(GameCanvas.saveData[2]);
			dout.writeInt(GameCanvas.saveData[3]);
			dout.writeInt(GameCanvas.saveData[4]);
			dout.writeInt(GameCanvas.saveData[5]);
			dout.writeInt(GameCanvas.saveData[6]);
			dout.writeInt(GameCanvas.saveData[7]);
			
			byte[] data = bout.toByteArray();
			
			// The store holds just this record: an existing store updates record id 1, and an
			// empty one adds the record, which RMS numbers 1 in a fresh store.
			if (rs.getNumRecords() > 0)
			{
				rs.setRecord(1, data, 0, data.length);
			}
			else
			{
				rs.addRecord(data, 0, data.length);
			}
			
			bout.close();
			bout = null;
			dout.close();
			dout = null;
			rs.closeRecordStore();
			rs = null;
		}
		catch (Exception e)
		{
			// Unlike the first attempt, the retry writes live values at every mission level; a
			// second failure is ignored and nothing is saved.
			try
			{
				RecordStore rs = RecordStore.openRecordStore("bombMan", true);
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream dout = new DataOutputStream(bout);
				GameCanvas.saveData = GameCanvas.player.saveState();
				GameCanvas.saveData[0] = GameCanvas.player.bombCount;
				GameCanvas.saveData[1] = GameCanvas.player.blastRange;
				GameCanvas.saveData[2] = GameCanvas.player.moveSpeed;
				GameCanvas.saveData[3] = GameCanvas.player.energy;
				GameCanvas.saveData[4] = Actor.lives;
				GameCanvas.saveData[5] = GameCanvas.missionLevel;
				GameCanvas.saveData[6] = GameCanvas.roleIndex;
				GameCanvas.saveData[7] = GameCanvas.goldTarget;
				dout.writeInt(GameCanvas.saveData[0]);
				dout.writeInt(GameCanvas.saveData[1]);
				dout.writeInt(GameCanvas.saveData[2]);
				dout.writeInt(GameCanvas.saveData[3]);
				dout.writeInt(GameCanvas.saveData[4]);
				dout.writeInt(GameCanvas.saveData[5]);
				dout.writeInt(GameCanvas.saveData[6]);
				dout.writeInt(GameCanvas.saveData[7]);
				byte[] data = bout.toByteArray();
				
				if (rs.getNumRecords() > 0)
				{
					rs.setRecord(1, data, 0, data.length);
				}
				else
				{
					rs.addRecord(data, 0, data.length);
				}
				
				bout.close();
				bout = null;
				dout.close();
				dout = null;
				rs.closeRecordStore();
				rs = null;
			}
			catch (Exception e1)
			{
			}
		}
	}


	public static void loadGame()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("bombMan", true);
			
			// With no record, the store is closed and saveData keeps its current contents.
			if (rs.getNumRecords() <= 0)
			{
				rs.closeRecordStore();
				return;
			}
			
			byte[] data = rs.getRecord(1);
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			DataInputStream din = new DataInputStream(bin);
			
			// Reads into the existing saveData array, which must already have eight slots. A
			// record shorter than 32 bytes throws partway through, leaving the earlier slots
			// filled.
			GameCanvas.saveData[0] = din.readInt();
			GameCanvas.saveData[1] = din.readInt();
			GameCanvas.saveData[2] = din.readInt();
			GameCanvas.saveData[3] = din.readInt();
			GameCanvas.saveData[4] = din.readInt();
			GameCanvas.saveData[5] = din.readInt();
			GameCanvas.saveData[6] = din.readInt();
			GameCanvas.saveData[7] = din.readInt();
			din.close();
			din = null;
			bin.close();
			bin = null;
			rs.closeRecordStore();
			rs = null;
		}
		catch (Exception e)
		{
			try
			{
				RecordStore rs = RecordStore.openRecordStore("bombMan", true);
				
				if (rs.getNumRecords() <= 0)
				{
					rs.closeRecordStore();
					return;
				}
				
				byte[] data = rs.getRecord(1);
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				DataInputStream din = new DataInputStream(bin);
				
				GameCanvas.saveData[0] = din.readInt();
				GameCanvas.saveData[1] = din.readInt();
				GameCanvas.saveData[2] = din.readInt();
				GameCanvas.saveData[3] = din.readInt();
				GameCanvas.saveData[4] = din.readInt();
				GameCanvas.saveData[5] = din.readInt();
				GameCanvas.saveData[6] = din.readInt();
				GameCanvas.saveData[7] = din.readInt();
				din.close();
				din = null;
				bin.close();
				bin = null;
				rs.closeRecordStore();
				rs = null;
			}
			catch (Exception e1)
			{
				// A second failure returns silently, so the caller cannot tell a failed load from
				// a missing save.
				return;
			}
		}
	}


	/**
	 * Runs once when the class loads: the frame counter starts at 0 and one Random serves all
	 * callers.
	 */
	static
	{
		frameCount = 0;
		random = new Random();
	}

}
