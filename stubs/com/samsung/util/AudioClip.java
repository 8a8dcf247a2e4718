// Stand-in for the handset's sound API (com.samsung.util.AudioClip), which no registry serves.
// It hands the clip to the emulator's MMAPI player.
package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class AudioClip {
   private Player player;

   /**
    * Reads the clip at path; a missing resource throws. Type 1 is MIDI.
    */
   public AudioClip(int type, String path) throws IOException, MediaException {
      InputStream in = this.getClass().getResourceAsStream(path);
      if(in == null) {
         throw new IOException(path);
      }

      this.player = Manager.createPlayer(in, type == 1 ? "audio/midi" : "audio/x-wav");
   }

   /**
    * Plays loops times (-1 for ever) at volume 0 to 5.
    */
   public void play(int loops, int volume) throws MediaException {
      this.player.realize();
      VolumeControl control = (VolumeControl)this.player.getControl("VolumeControl");
      if(control != null) {
         control.setLevel(volume * 20);
      }

      this.player.setLoopCount(loops);
      this.player.start();
   }

   public void stop() throws MediaException {
      this.player.stop();
   }
}
