package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into a grid of equal frames, counted row by row.
 */
public final class AnimatedImage {
   public Image image;
   public int frameWidth;
   public int frameHeight;
   public int frameCount;
   private int cols;

   public AnimatedImage(Image image, int cols, int rows) {
      this.image = image;
      this.cols = cols;
      this.frameCount = cols * rows;
      this.frameWidth = image.getWidth() / cols;
      this.frameHeight = image.getHeight() / rows;
   }

   public final void drawFrame(Graphics g, int frame, int x, int y) {
      this.drawFrame(g, frame, x, y, 0);
   }

   /**
    * Frame numbers wrap around the frame count. transform is a MIDP Sprite transform (0 none).
    */
   public final void drawFrame(Graphics g, int frame, int x, int y, int transform) {
      frame %= this.frameCount;
      g.drawRegion(this.image, frame % this.cols * this.frameWidth, frame / this.cols * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
   }
}
