// Stand-in for the advert service that the advert-first MIDlet shows before the game; the
// service itself is not rebuilt. It shows a plain advert screen: any key starts the game, the
// right soft key ends the MIDlet.
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdvertTorpedoLi extends Canvas {
   private static AdvertTorpedoLi instance = null;
   private ExtendTorpedoMidlet midlet;

   private AdvertTorpedoLi(MIDlet midlet) {
      this.midlet = (ExtendTorpedoMidlet)midlet;
      this.setFullScreenMode(true);
   }

   public static AdvertTorpedoLi Instance(MIDlet midlet) {
      if(instance == null) {
         instance = new AdvertTorpedoLi(midlet);
      }

      return instance;
   }

   public boolean isStartScreen() {
      return true;
   }

   protected void paint(Graphics g) {
      g.setColor(16777215);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.setColor(0);
      g.drawString("广告", this.getWidth() / 2, this.getHeight() / 2 - 20, Graphics.TOP | Graphics.HCENTER);
      g.drawString("按任意键开始游戏", this.getWidth() / 2, this.getHeight() / 2 + 10, Graphics.TOP | Graphics.HCENTER);
      g.drawString("退出", this.getWidth() - 4, this.getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
   }

   protected void keyPressed(int code) {
      if(code == -7) {
         this.midlet.destroyOriginApp();
         this.midlet.notifyDestroyed();
      } else {
         // startOriginApp waits until the game screen is current, which only this event thread
         // can bring about, so the call runs on a thread of its own.
         new Thread() {
            public void run() {
               AdvertTorpedoLi.this.midlet.startOriginApp();
            }
         }.start();
      }
   }
}
