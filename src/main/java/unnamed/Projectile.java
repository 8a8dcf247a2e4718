package unnamed;

/**
 * A pickup in HudManager.pickups. kind 0 is bullets, 1 missiles, 2 rockets and 7 grenades.
 */
public final class Projectile extends MovingSprite {
   public int kind;

   public Projectile(AnimatedImage animation) {
      super(animation);
   }
}
