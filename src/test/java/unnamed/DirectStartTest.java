/*
 * Boots the MIDlet and checks that it goes through state 1 to the main menu in state 3. It then
 * exits from the menu and waits for the MIDlet context to go.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * game.DXMIDlet starts at the title with no advert, and the menu's exit ends it.
 */
public class DirectStartTest {
   @Test
   public void startsAtTheTitleAndExitEndsTheMidlet() throws Exception {
      Emulator.boot("game.DXMIDlet");
      assertEquals(1, Emulator.awaitState(1).state);
      Emulator.awaitState(3);
      assertNotNull(MIDletBridge.getMIDletContext(Emulator.midlet));
      // One key must move the highlight from 0 to 6, which is the wrap that UP gives with seven
      // items.
      Emulator.key(-1);
      assertEquals(6, Emulator.midlet.gameScreen.mainMenu.selected);

      MIDletBridge.getMIDletAccess(Emulator.midlet).getDisplayAccess().keyPressed(-5);
      // Waits up to 2 s, in 20 ms steps, for the emulator to drop the context.
      for(int i = 0; i < 100 && MIDletBridge.getMIDletContext(Emulator.midlet) != null; ++i) {
         Thread.sleep(20L);
      }

      assertNull(MIDletBridge.getMIDletContext(Emulator.midlet));
   }
}
