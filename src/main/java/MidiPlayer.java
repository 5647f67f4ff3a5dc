/*
 * Plays one looping MIDI resource through a single MMAPI Player; the loaded flag gates play,
 * volume, stop and close. playTrack releases the previous player, loads the new file, starts it
 * and sets the volume to 50.
 */
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer {

   private Player player;
   public boolean loaded;

   /**
    * Does not set loaded itself; the caller must store the result, as playTrack does.
    */
   public boolean load (String fileName, String mediaType) {
      try {
         this.player = Manager.createPlayer(getClass().getResourceAsStream(fileName), mediaType);
         return true;
      } catch (IOException e) {
         return false;
      } catch (MediaException e) {
         return false;
      }
   }

   public void play () {
      if (!this.loaded) return;
      try {
         // -1 loops without end; realize and prefetch run before start.
         this.player.setLoopCount(-1);
         this.player.realize();
         this.player.prefetch();
         this.player.start();
      } catch (MediaException e) {
         e.printStackTrace();
      }
   }

   public void setVolume (int volume) {
      if (!this.loaded || this.player == null) return;
      ((VolumeControl) this.player.getControl("VolumeControl")).setLevel(volume);
   }

   public void stop () {
      if (!this.loaded || this.player == null) return;
      try { this.player.stop(); } catch (MediaException e) {}
   }

   /**
    * Releases the player and clears loaded, so later calls do nothing until a new load.
    */
   public void close () {
      if (!this.loaded || this.player == null) return;
      this.player.close();
      this.player = null;
      this.loaded = false;
   }

   public void playTrack (String name) {
      close();
      System.gc();
      this.loaded = load(name, "audio/midi");
      play();
      setVolume(50);
   }
}
