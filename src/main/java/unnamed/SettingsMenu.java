/*
 * Draws a full-screen text page while open is set: a title, one line per string 22 pixels apart,
 * and a back label in the bottom right corner. The public constructor fills the page with the help
 * text, and subclasses pass their own title and lines. Only the right soft key is handled: it
 * closes this page and reopens the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text page opened from the main menu, the help page itself; the right soft key goes back to
 * the menu.
 */
public class SettingsMenu {
   private GameScreen screen;
   private String title;
   private String[] lines;
   public boolean open = false;

   public SettingsMenu(GameScreen screen) {
      this(screen, "帮助", new String[]{"一路向右前进，消灭士兵、", "坦克、地雷和敌机。", "打掉路障和弹药箱可得到", "子弹、导弹、火箭和手雷。", "击落领队的飞机进入第二", "张地图，登上自己的飞机", "穿过云层，落到船上，", "击落超级飞机即可过关。"});
   }

   protected SettingsMenu(GameScreen screen, String title, String[] lines) {
      this.screen = screen;
      this.title = title;
      this.lines = lines;
   }

   public final void open() {
      this.open = true;
   }

   public final void handleKey(int code) {
      if(this.open && code == -7) {
         this.open = false;
         this.screen.mainMenu.open();
      }
   }

   public final void paint(Graphics g, int frame) {
      if(!this.open) {
         return;
      }

      g.setColor(1056816);
      g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      g.setColor(16776960);
      g.drawString(this.title, GameScreen.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
      g.setColor(16777215);
      for(int i = 0; i < this.lines.length; ++i) {
         // Lines start at y 56 and step by 22, so the eighth help line starts at 56 + 7 * 22 =
         // 210.
         g.drawString(this.lines[i], 12, 56 + i * 22, Graphics.TOP | Graphics.LEFT);
      }

      g.drawString("返回", GameScreen.screenWidth - 4, GameScreen.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
   }
}
