/*
 * Acts on two menu commands: command 1 flips music through GameScreen.setSoundEnabled and raises a
 * banner, and command 6 destroys and ends the MIDlet. While shown is set, paint draws the banner
 * in a box 40 pixels tall across the screen's middle, reading soundOn as it paints. Any key that
 * reaches onKeyPressed clears shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu commands 1 and 6: music on and off, shown over the menu until the next key, and exit.
 */
public final class Hud {
   private GameScreen screen;
   public boolean shown = false;

   public Hud(GameScreen screen) {
      this.screen = screen;
   }

   public final void onCommand(int command) {
      if(command == 1) {
         this.screen.setSoundEnabled(!this.screen.soundOn);
         this.shown = true;
      } else if(command == 6) {
         this.screen.midlet.destroyApp(true);
         this.screen.midlet.notifyDestroyed();
      }
   }

   public final void onKeyPressed(int code) {
      this.shown = false;
   }

   public final void paint(Graphics g, int frame) {
      if(!this.shown) {
         return;
      }

      g.setColor(0);
      g.fillRect(50, GameScreen.screenHeight / 2 - 20, GameScreen.screenWidth - 100, 40);
      g.setColor(16777215);
      g.drawString(this.screen.soundOn ? "音乐：开" : "音乐：关", GameScreen.screenWidth / 2, GameScreen.screenHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
   }
}
