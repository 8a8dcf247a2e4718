/*
 * Enemy tank that enters at the right edge, moves left at speed 2 until its right side is 30
 * pixels inside the screen, and then stays. Building a tank stops the map through
 * BattleMap.enabled. explode turns the map on again, removes the tank and its turret, and adds a
 * blast. update keeps the turret 25 pixels right of and 17 above the hull and adds it to
 * EntityList.turrets once. turret must be set before update or fire runs.
 */
package unnamed;

/**
 * A tank rolls in from the right edge and stops (finished); from then on fire shoots a shell at
 * the hero every two seconds. While it lives the map holds still.
 */
public final class Tank extends MovingSprite {
   public Sprite turret;
   public boolean heavy = false;
   public boolean finished = false;
   private long lastShot = 0L;

   public Tank(AnimatedImage animation) {
      super(animation);
      this.posX = GameScreen.screenWidth;
      this.speed = 2;
      this.health = 100;
      BattleMap.enabled = false;
   }

   public final void update() {
      if(!this.finished) {
         this.moveLeft();
         // On a 240 wide screen the tank stops once posX + width is 210 or less.
         this.finished = this.posX + this.width <= GameScreen.screenWidth - 30;
      }

      this.turret.posX = this.posX + 25;
      this.turret.posY = this.posY - 17;
      if(!EntityList.turrets.contains(this.turret)) {
         EntityList.turrets.addElement(this.turret);
      }
   }

   public final void fire(long now) {
      // Fires at most one shell per 2000 ms of now. lastShot starts at 0, so the first call with a
      // now of 2000 or more fires at once.
      if(now - this.lastShot < 2000L) {
         return;
      }

      this.lastShot = now;
      Bullet shell = new Bullet(Sprite.load(this.heavy ? "/res/weapon/tankbullet0.png" : "/res/weapon/tankbullet.png", 1, 1));
      shell.halted = true;
      shell.direction = 2;
      shell.level = this.heavy ? 3 : 2;
      shell.speed = 8;
      shell.posX = this.turret.posX - shell.width;
      shell.posY = this.turret.posY + 4;
      EntityList.haltedBullets.addElement(shell);
   }

   public final void explode() {
      BattleMap.enabled = true;
      EntityList.tanks.removeElement(this);
      EntityList.turrets.removeElement(this.turret);
      EffectManager.missileEffects.addElement(new Explosion(this.posX, this.posY - 25, Sprite.load("/res/effect/missile.png", 6, 1)));
   }
}
