/*
 * Checks SaveStore's int-by-key values and the purchase scenes. The class boots the game once.
 * Each test holds the emulator, builds its own game with Emulator.newGame after seeding "first",
 * and drives that game by keys, paints and custom events.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The save store and the purchase scenes, which stay unpaid: the emulator has no SMS.
 */
public class PurchaseTest {
   @BeforeClass
   public static void start() throws Exception {
      Emulator.boot("game.DXMIDlet");
      Emulator.awaitState(3);
   }

   @Before
   public void hold() throws Exception {
      Emulator.hold();
   }

   @After
   public void release() {
      // @After runs even when a test fails, so the emulator is released after every test.
      Emulator.release();
   }

   @Test
   public void storeKeepsIntsByKey() {
      assertEquals(6, SaveStore.loadValue("playerGrenade"));
      // A key that was never stored reads as 0.
      assertEquals(0, SaveStore.loadValue("never"));
      SaveStore.setDefault("key", 4);
      // setDefault does not overwrite: 4 then 9 leaves 4, and only saveValue replaces the value.
      SaveStore.setDefault("key", 9);
      assertEquals(4, SaveStore.loadValue("key"));
      SaveStore.saveValue("key", 7);
      assertEquals(7, SaveStore.loadValue("key"));
   }

   @Test
   public void aFailedSendIsShownAndTheMenuComesBack() {
      SaveStore.saveValue("first", 1);
      MainGame game = Emulator.newGame();
      // With "first" at 1, a new game opens the purchase scene (gameState 4) at stage 1.
      assertEquals(4, MainGame.gameState);
      assertEquals(1, MainGame.stage);
      game.keyPressed(-6);
      // The left soft key starts a send: saveData is set and the store reports state 2.
      assertNotNull(game.saveData);
      assertEquals(2, SaveStore.getState());
      assertEquals(2, StoryScene.tapCount);
      Image screen = Image.createImage(240, 320);
      for(int i = 0; i < 9; ++i) {
         // Paints frames 0 to 8 on a 240x320 offscreen image.
         game.paint(screen.getGraphics(), i);
      }

      game.handleCustomEvent(18, 0);
      // The first event 18 leaves the scene at gameState 4, which shows the failure; after frame 9
      // a second event 18 returns to the menu.
      assertEquals(4, MainGame.gameState);
      game.paint(screen.getGraphics(), 9);
      game.handleCustomEvent(18, 0);
      assertEquals(1, MainGame.gameState);
      assertEquals(3, game.state);
      assertNull(game.saveData);
      assertNull(game.player);
      assertTrue(game.mainMenu.open);
      // The failed send leaves "first" unchanged at 1.
      assertEquals(1, SaveStore.loadValue("first"));
   }

   @Test
   public void theRightSoftKeyLeavesAtOnce() {
      SaveStore.saveValue("first", 0);
      MainGame game = Emulator.newGame();
      game.keyPressed(-7);
      assertEquals(3, game.state);
      assertEquals(1, MainGame.gameState);
      // With "first" at 0 the scene was at stage 0, and the right soft key (-7) goes straight back
      // to the menu.
      assertEquals(0, MainGame.stage);
      assertTrue(game.mainMenu.open);
   }

   @Test
   public void losingTheLastLifeOpensTheReviveScene() {
      SaveStore.saveValue("first", 2);
      MainGame game = Emulator.newGame();
      assertEquals(1, MainGame.gameState);
      game.player.lives = 1;
      // With one life left, 70 damage ends play and opens the purchase scene at stage 4.
      game.player.takeDamage(70);
      assertEquals(4, MainGame.gameState);
      assertEquals(4, MainGame.stage);
      game.keyPressed(-6);
      assertEquals(2, SaveStore.getState());
      // Confirming the revive empties the saved "life" count.
      assertEquals(0, SaveStore.loadValue("life"));
   }
}
