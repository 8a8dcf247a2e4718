package unnamed;

import static org.junit.Assert.assertEquals;

import game.DXMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet in the headless emulator inside the test JVM (each test class has
 * a JVM of its own), presses keys through the emulator's event queue, and can hold that queue so
 * that a test drives the game frame by frame with no timer, key or paint in between.
 */
final class Emulator {
   static DXMIDlet midlet;
   private static final Object lock = new Object();
   private static boolean held = false;

   static DXMIDlet boot(String midletClass) throws Exception {
      Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "--rms", "memory", midletClass});
      for(int i = 0; i < 500 && !(MIDletBridge.getCurrentMIDlet() instanceof DXMIDlet); ++i) {
         Thread.sleep(20L);
      }

      midlet = (DXMIDlet)MIDletBridge.getCurrentMIDlet();
      return midlet;
   }

   /**
    * Presses and releases a key as the emulator delivers it, and waits until the game took it.
    */
   static void key(int code) throws Exception {
      DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
      display.keyPressed(code);
      display.keyReleased(code);
      hold();
      release();
   }

   /**
    * Waits up to 10 s for the screen to reach state.
    */
   static MainGame awaitState(int state) throws Exception {
      for(int i = 0; i < 500 && (midlet.gameScreen == null || midlet.gameScreen.state != state); ++i) {
         Thread.sleep(20L);
      }

      assertEquals(state, midlet.gameScreen.state);
      return (MainGame)midlet.gameScreen;
   }

   static void hold() throws InterruptedException {
      Display.getDisplay(midlet).callSerially(new Runnable() {
         public void run() {
            synchronized(Emulator.lock) {
               Emulator.held = true;
               Emulator.lock.notifyAll();
               while(Emulator.held) {
                  try {
                     Emulator.lock.wait();
                  } catch (InterruptedException e) {
                     return;
                  }
               }
            }
         }
      });
      synchronized(lock) {
         while(!held) {
            lock.wait();
         }
      }
   }

   static void release() {
      synchronized(lock) {
         held = false;
         lock.notifyAll();
      }
   }

   /**
    * From wherever the game is (with the queue held), back to the main menu and a new game, set
    * up as timer 10 does it.
    */
   static MainGame newGame() {
      MainGame game = (MainGame)midlet.gameScreen;
      MainGame.gameState = 1;
      game.onStateChange(3);
      game.setState(3);
      game.handleCommand(0);
      game.handleCustomEvent(10, 0);
      return game;
   }

   /**
    * Runs n game frames, painting each as the repaint timer would.
    */
   static void frames(MainGame game, int n) {
      Image screen = Image.createImage(240, 320);
      for(int i = 0; i < n; ++i) {
         game.handleCustomEvent(11, i);
         game.paint(screen.getGraphics(), i);
      }
   }
}
