package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the play tests: each test starts a new game with the event queue held, and drives it
 * frame by frame through MainGame's keys and game timer.
 */
public abstract class Gameplay {
   protected MainGame game;
   protected GameMode hero;

   @Before
   public void newGame() throws Exception {
      Emulator.hold();
      this.game = Emulator.newGame();
      this.hero = this.game.player;
      assertEquals(1, MainGame.gameState);
   }

   @After
   public void release() {
      Emulator.release();
   }

   /**
    * Puts the map just before the row at distance d and scrolls onto it.
    */
   protected void spawn(int d) {
      this.game.map.distance = d - 8;
      this.game.map.scroll();
   }
}
