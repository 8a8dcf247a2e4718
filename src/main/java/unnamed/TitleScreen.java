/*
 * Fills the screen with the welcome text and, on the first paint at least 2000 ms after open,
 * moves the screen to state 2. open must run first, because with openTime still 0 the check passes
 * at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The title, shown for two seconds before loading starts.
 */
public final class TitleScreen {
   private GameScreen screen;
   private long openTime = 0L;

   public TitleScreen(GameScreen screen) {
      this.screen = screen;
   }

   public final void open() {
      this.openTime = System.currentTimeMillis();
   }

   public final void paint(Graphics g, int frame) {
      g.setColor(2105376);
      g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      g.setColor(16776960);
      g.drawString("欢迎进入游戏", GameScreen.screenWidth / 2, GameScreen.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
      if(System.currentTimeMillis() - this.openTime >= 2000L) {
         this.screen.setState(2);
      }
   }
}
