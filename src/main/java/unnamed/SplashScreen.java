package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The loading screen. run loads the game's images, builds the menu screens, starts the music and
 * opens the main menu.
 */
public final class SplashScreen implements Runnable {
   private GameScreen screen;

   public SplashScreen(GameScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.loadResources();
      this.screen.createMainMenu();
      this.screen.createScoreScreen();
      this.screen.createOptionScreen();
      this.screen.setSoundEnabled(this.screen.soundOn);
      this.screen.setState(3);
   }

   public final void paint(Graphics g, int frame) {
      g.setColor(0);
      g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      g.setColor(16777215);
      g.drawString("加载中……", GameScreen.screenWidth / 2, GameScreen.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
   }
}
