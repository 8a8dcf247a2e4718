package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite that moves and animates. Direction 0 is up, 1 right and 2 left. update, checkBounds,
 * draw and explode are what the entity lists call each frame.
 */
public class MovingSprite extends Sprite {
   public int speed;
   public int verticalSpeed;
   public int direction;
   public int health;
   public boolean halted;
   public int[] frameSequence;
   public int frameIndex;
   private int step;

   public MovingSprite(AnimatedImage animation) {
      super(animation);
   }

   /**
    * Steps frameIndex to the next frame, or to the next entry of frameSequence when one is set.
    */
   public final void animate() {
      if(this.frameSequence != null) {
         this.step = (this.step + 1) % this.frameSequence.length;
         this.frameIndex = this.frameSequence[this.step];
      } else {
         this.frameIndex = (this.frameIndex + 1) % this.animation.frameCount;
      }
   }

   public final void moveUp() {
      this.posY -= this.verticalSpeed;
   }

   public final void moveDown() {
      this.posY += this.verticalSpeed;
   }

   public final void moveLeft() {
      this.posX -= this.speed;
   }

   public final void moveRight() {
      this.posX += this.speed;
   }

   /**
    * Draws frame i mirrored left to right, or upside down when vertical is set.
    */
   public final void drawFrameFlip(Graphics g, int i, boolean vertical) {
      this.animation.drawFrame(g, i, this.posX, this.posY, vertical ? 1 : 2);
   }

   public void update() {
   }

   public void checkBounds() {
   }

   public void draw(Graphics g, int frame) {
      this.drawFrame(g, this.frameIndex);
   }

   public void explode() {
   }

   /**
    * Health goes down by the damage, and the sprite explodes once none is left.
    */
   public void takeDamage(int damage) {
      this.health -= damage;
      if(this.health <= 0) {
         this.explode();
      }
   }
}
