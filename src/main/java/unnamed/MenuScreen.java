/*
 * Pause menu with two entries. UP or DOWN toggles between them, since 1 - selected flips 0 and 1.
 * Choosing either entry first sets MainGame.gameState back to 1. Continue then tells the game of
 * state 0. Leaving tells it of state 3 and switches the screen to state 3, the main menu. show
 * resets the highlight to the first entry.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The pause menu the left soft key opens in play: continue, or back to the main menu.
 */
public final class MenuScreen {
   private static final String[] ITEMS = new String[]{"继续游戏", "返回主菜单"};
   private MainGame game;
   private int selected = 0;

   public MenuScreen(MainGame game) {
      this.game = game;
   }

   public final void show() {
      this.selected = 0;
   }

   public final void handleKey(int code) {
      int action = this.game.getGameAction(code);
      if(action == Canvas.UP || action == Canvas.DOWN) {
         this.selected = 1 - this.selected;
      } else if(action == Canvas.FIRE || code == -6) {
         MainGame.gameState = 1;
         if(this.selected == 0) {
            this.game.onStateChange(0);
         } else {
            this.game.onStateChange(3);
            this.game.setState(3);
         }
      }
   }

   public final void paint(Graphics g, int frame) {
      g.setColor(0);
      g.fillRect(40, 110, GameScreen.screenWidth - 80, 90);
      for(int i = 0; i < ITEMS.length; ++i) {
         g.setColor(i == this.selected ? 16744448 : 16777215);
         g.drawString(ITEMS[i], GameScreen.screenWidth / 2, 130 + i * 30, Graphics.TOP | Graphics.HCENTER);
      }
   }
}
