/*
 * Boots the advert-first MIDlet and follows it from the advert screen to the main menu, then runs
 * the menu commands by emulated keys. Setup waits for the advert, checks that a pause and resume
 * keep it current, presses FIRE and waits for state 1 and then state 3. Every test shares one
 * static game and reaches items through select, so each test starts from whatever the previous
 * test left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The advert-first MIDlet as the emulator starts it, and the main menu's commands through its
 * keys (UP -1, DOWN -2, FIRE -5, right soft key -7).
 */
public class StartTest {
   /**
    * The game in state 3, set once in start and shared by every test.
    */
   private static MainGame game;

   @BeforeClass
   public static void start() throws Exception {
      Emulator.boot("unnamed.ExtendTorpedoMidlet");
      // Polls at most 100 times at 20 ms, about two seconds, for the advert to become current.
      for(int i = 0; i < 100 && !(Display.getDisplay(Emulator.midlet).getCurrent() instanceof AdvertTorpedoLi); ++i) {
         Thread.sleep(20L);
      }

      assertTrue(Display.getDisplay(Emulator.midlet).getCurrent() instanceof AdvertTorpedoLi);
      // No game screen exists until a key on the advert starts the game.
      assertNull(Emulator.midlet.gameScreen);
      // A pause and resume while the advert shows keep it up, and its key still starts the game.
      MIDletAccess access = MIDletBridge.getMIDletAccess(Emulator.midlet);
      access.pauseApp();
      access.startApp();
      assertTrue(Display.getDisplay(Emulator.midlet).getCurrent() instanceof AdvertTorpedoLi);
      Emulator.key(-5);
      // The game passes through state 1 before the menu's state 3.
      assertEquals(1, Emulator.awaitState(1).state);
      game = Emulator.awaitState(3);
   }

   /**
    * Presses UP once, then DOWN until item is selected, then FIRE; item must be reachable by DOWN
    * presses or the loop never ends.
    */
   private static void select(int item) throws Exception {
      Emulator.key(-1);
      while(game.mainMenu.selected != item) {
         Emulator.key(-2);
      }

      Emulator.key(-5);
   }

   @Test
   public void advertKeyLeadsThroughTitleAndLoadingToTheMenu() {
      assertTrue(Display.getDisplay(Emulator.midlet).getCurrent() == game);
      assertTrue(game.mainMenu.open);
      assertNotNull(game.menu);
      assertNotNull(game.bgm);
      assertTrue(game.soundOn);
   }

   @Test
   public void pagesOpenAndTheRightSoftKeyReturns() throws Exception {
      // Menu items 3, 4 and 5 open these pages in this order.
      SettingsMenu[] pages = new SettingsMenu[]{game.helpPage, game.scoreScreen, game.optionScreen};
      for(int i = 0; i < 3; ++i) {
         select(3 + i);
         assertTrue(pages[i].open);
         assertFalse(game.mainMenu.open);
         // The right soft key closes the open page and reopens the main menu.
         Emulator.key(-7);
         assertFalse(pages[i].open);
         assertTrue(game.mainMenu.open);
      }
   }

   @Test
   public void musicCommandFlipsTheSoundUntilTheNextKey() throws Exception {
      select(1);
      // Item 1 turns sound off and drops the music player, and it shows the HUD.
      assertFalse(game.soundOn);
      assertNull(game.bgm);
      assertTrue(game.hud.shown);
      select(1);
      assertTrue(game.soundOn);
      assertNotNull(game.bgm);
      // The next key press after the toggle hides the HUD again.
      Emulator.key(-2);
      assertFalse(game.hud.shown);
   }

   @Test
   public void newGameAndContinueOpenThePurchaseScene() throws Exception {
      // Runs item 0 and then item 2; each opens the purchase scene at stage 1, and the right soft
      // key returns to the menu.
      for(int command = 0; command <= 2; command += 2) {
         select(command);
         assertEquals(4, game.state);
         assertEquals(4, MainGame.gameState);
         assertEquals(1, MainGame.stage);
         Emulator.key(-7);
         assertEquals(3, game.state);
         assertTrue(game.mainMenu.open);
      }
   }
}
