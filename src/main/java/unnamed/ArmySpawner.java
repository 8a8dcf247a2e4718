package unnamed;

/**
 * An air drop in BulletManager.spawners. Every 10 frames it lets one of its count soldiers down at
 * its place, into BulletManager.missiles while they fall when airborne, else straight onto the
 * ground in BulletManager.bullets; it leaves once the last is out.
 */
public final class ArmySpawner {
   public int posX;
   public int posY;
   public int kind;
   public int count;
   public boolean active;
   public boolean airborne;
   private int delay = 0;

   public static void register(ArmySpawner spawner) {
      BulletManager.spawners.addElement(spawner);
   }

   public final void update() {
      if(--this.delay > 0) {
         return;
      }

      this.delay = 10;
      EnemySpawner soldier = new EnemySpawner();
      soldier.posX = this.posX;
      soldier.posY = this.posY;
      if(this.airborne) {
         BulletManager.missiles.addElement(soldier);
      } else {
         BulletManager.bullets.addElement(soldier);
      }

      if(--this.count <= 0) {
         BulletManager.spawners.removeElement(this);
      }
   }
}
