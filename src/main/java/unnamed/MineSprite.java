package unnamed;

/**
 * A ground mine. A still one moves only with the map; a moving one rolls left by speed, and its
 * blast spreads.
 */
public final class MineSprite extends MovingSprite {
   public boolean moving = false;

   public MineSprite(AnimatedImage animation) {
      super(animation);
      this.health = 1;
   }

   public final void update() {
      this.animate();
      if(this.moving) {
         this.moveLeft();
      }
   }

   public final void checkBounds() {
      if(this.posX + this.width < 0) {
         EntityList.mines.removeElement(this);
      }
   }

   public final void explode() {
      Explosion blast = new Explosion(this.posX, this.posY - 30, Sprite.load("/res/effect/mine.png", 4, 1));
      blast.spreads = this.moving;
      EffectManager.mineEffects.addElement(blast);
      EntityList.mines.removeElement(this);
   }
}
