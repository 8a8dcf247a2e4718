/*
 * Paints the main menu over the whole screen and moves a highlight through its first itemCount
 * entries, which are 28 pixels apart from y 70. Keys are ignored and nothing is drawn unless open
 * is set. A chosen entry's index goes to GameScreen.handleCommand as the command number. itemCount
 * is set elsewhere and must be between 1 and ITEMS.length: at 0 the modulo divides by zero, and
 * above that paint indexes past ITEMS. dispose only resets the highlight to the top.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu: the first itemCount commands. UP and DOWN select, FIRE or the left soft key runs
 * the selected one through GameScreen.handleCommand.
 */
public final class MainMenu {
   public static int itemCount = 0;
   private static final String[] ITEMS = new String[]{"新游戏", "音乐开关", "继续游戏", "帮助", "关于", "按键说明", "退出"};
   private GameScreen screen;
   public int selected = 0;
   public boolean open = false;

   public MainMenu(GameScreen screen) {
      this.screen = screen;
   }

   public final void open() {
      this.open = true;
   }

   public final void close() {
      this.open = false;
   }

   public final void dispose() {
      this.selected = 0;
   }

   public final void handleKey(int code) {
      if(!this.open) {
         return;
      }

      int action = this.screen.getGameAction(code);
      if(action == Canvas.UP) {
         // Adding itemCount before subtracting keeps the result non-negative. With 7 items, UP
         // from 0 gives (0 + 6) % 7 = 6, the last entry.
         this.selected = (this.selected + itemCount - 1) % itemCount;
      } else if(action == Canvas.DOWN) {
         this.selected = (this.selected + 1) % itemCount;
      } else if(action == Canvas.FIRE || code == -6) {
         this.screen.handleCommand(this.selected);
      }
   }

   public final void paint(Graphics g, int frame) {
      if(!this.open) {
         return;
      }

      g.setColor(1056816);
      g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      for(int i = 0; i < itemCount; ++i) {
         int top = 70 + i * 28;
         if(i == this.selected) {
            g.setColor(16744448);
            g.fillRect(60, top - 4, GameScreen.screenWidth - 120, 24);
         }

         g.setColor(16777215);
         g.drawString(ITEMS[i], GameScreen.screenWidth / 2, top, Graphics.TOP | Graphics.HCENTER);
      }
   }
}
