package unnamed;

/**
 * One blast in an EffectManager list. EffectManager steps frame and drops it after the last one;
 * the flags tell it what the blast sets off.
 */
public final class Explosion {
   public int posX;
   public int posY;
   public AnimatedImage animation;
   public int frame = 0;
   public boolean spawnsMissile = false;
   public boolean triggersBonus = false;
   public boolean endsLevel = false;
   public boolean spreads = false;

   public Explosion(int x, int y, AnimatedImage animation) {
      this.posX = x;
      this.posY = y;
      this.animation = animation;
   }

   /**
    * Moves with the map, 8 px left.
    */
   public final void update() {
      this.posX -= 8;
   }

   /**
    * Adds a mine blast of the same animation at x, y.
    */
   public final void spreadTo(int x, int y) {
      EffectManager.mineEffects.addElement(new Explosion(x, y, this.animation));
   }
}
