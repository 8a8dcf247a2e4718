/*
 * Purchase prompt drawn in a fixed box while open is set. The constructor wraps the text into
 * lines once. paint draws those lines, then the count in tapCount, then a failure note when
 * SaveStore's state is 2, and finally both soft key labels at the box's bottom corners. start
 * opens the prompt and zeroes hits, and activate closes it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The purchase prompt: the message wrapped to the box, the count of messages sent and the soft
 * key labels. Once the send has failed it says so, and counts each such paint in hits.
 */
public final class StoryScene {
   public static int hits = 0;
   public static int tapCount = 0;
   public static long lastTapTime = 0L;
   private Font font;
   private int x;
   private int y;
   private int width;
   private int height;
   private Vector lines = new Vector();
   public boolean open = false;

   public StoryScene(MainGame game, String text, Font font, int x, int y, int w, int h) {
      this.font = font;
      this.x = x;
      this.y = y;
      this.width = w;
      this.height = h;
      int start = 0;
      for(int end = 1; end <= text.length(); ++end) {
         // A line ends before the character that would make it wider than the box less 8 pixels,
         // or at the text's end. The width measured runs from start through character end. If
         // characters 0 to 9 fit and 0 to 10 do not, then at end 10 the line holds characters 0 to
         // 9 and the next starts at 10. The end == length test comes first, so the measurement
         // never runs past the text.
         if(end == text.length() || font.substringWidth(text, start, end + 1 - start) > w - 8) {
            this.lines.addElement(text.substring(start, end));
            start = end;
         }
      }
   }

   public final void start() {
      this.open = true;
      hits = 0;
   }

   public final void activate() {
      this.open = false;
   }

   public final void paint(Graphics g, int frame) {
      if(!this.open) {
         return;
      }

      g.setColor(0);
      g.fillRect(this.x, this.y, this.width, this.height);
      g.setFont(this.font);
      g.setColor(16777215);
      int lineHeight = this.font.getHeight();
      int top = this.y + 10;
      for(int i = 0; i < this.lines.size(); ++i) {
         g.drawString((String)this.lines.elementAt(i), this.x + 4, top, 20);
         top += lineHeight;
      }

      g.drawString("已发送" + tapCount + "条", this.x + 4, top + lineHeight, 20);
      if(SaveStore.getState() == 2) {
         g.setColor(16711680);
         g.drawString("发送失败，请稍后再试", this.x + 4, top + 2 * lineHeight, 20);
         ++hits;
      }

      g.setColor(16776960);
      g.drawString("发送", this.x + 2, this.y + this.height - 2, 36);
      g.drawString("返回", this.x + this.width - 2, this.y + this.height - 2, 40);
   }
}
