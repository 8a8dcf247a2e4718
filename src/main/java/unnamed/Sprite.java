/*
 * Places an animation at posX, posY and tests overlap against a box set relative to that corner.
 * The constructor sizes the sprite and its box from one frame, so by default the whole frame
 * collides. setBox narrows or shifts the box without changing width or height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A positioned animation with a collision box relative to its top left corner.
 */
public class Sprite extends Actor {
   public AnimatedImage animation;
   public int posX;
   public int posY;
   public int width;
   public int height;
   private int boxX;
   private int boxY;
   private int boxWidth;
   private int boxHeight;

   public Sprite(AnimatedImage animation) {
      this.animation = animation;
      this.width = animation.frameWidth;
      this.height = animation.frameHeight;
      this.setBox(0, 0, this.width, this.height);
   }

   public final void setBox(int x, int y, int w, int h) {
      this.boxX = x;
      this.boxY = y;
      this.boxWidth = w;
      this.boxHeight = h;
   }

   public final boolean collidesWith(Sprite s) {
      int left = this.posX + this.boxX;
      int top = this.posY + this.boxY;
      int otherLeft = s.posX + s.boxX;
      int otherTop = s.posY + s.boxY;
      // Two boxes overlap only when, on both axes, each one starts before the other ends. Boxes
      // that merely touch do not collide: one spanning x 0 to 50 and another starting at x 50
      // return false.
      return left < otherLeft + s.boxWidth && otherLeft < left + this.boxWidth && top < otherTop + s.boxHeight && otherTop < top + this.boxHeight;
   }

   /**
    * A hit for damage points; sprites that can't be hurt ignore it.
    */
   public void takeDamage(int damage) {
   }

   public final void drawFrame(Graphics g, int i) {
      this.animation.drawFrame(g, i, this.posX, this.posY);
   }

   public static AnimatedImage load(String path, int cols, int rows) {
      return new AnimatedImage(ResourceLoader.loadImage(path), cols, rows);
   }
}
