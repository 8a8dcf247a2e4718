package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A foot soldier. He walks at the hero, stops within range to shoot, stabs when he touches him,
 * and plays his death frames before he is removed. One dropped from above falls to the ground
 * first.
 */
public final class EnemySpawner extends MovingSprite {
   public AnimatedImage moveFrames;
   public AnimatedImage fireFrames;
   public AnimatedImage dieFrames;
   public int cooldown = 0;
   private int knifeTime = 0;

   public EnemySpawner() {
      super(Sprite.load("/res/army/move/move.png", 4, 1));
      this.moveFrames = this.animation;
      this.fireFrames = Sprite.load("/res/army/standfire/standfire.png", 2, 1);
      this.dieFrames = Sprite.load("/res/army/die/die.png", 3, 1);
      this.health = 9;
      this.speed = 3;
      this.verticalSpeed = 8;
      this.direction = 2;
   }

   /**
    * Puts the soldier on the ground at the right edge.
    */
   public static void register(EnemySpawner soldier) {
      soldier.posX = GameScreen.screenWidth;
      soldier.posY = GameMode.GROUND;
      EntityList.soldiers.addElement(soldier);
   }

   public final void update() {
      GameMode hero = EntityList.target;
      if(this.health <= 0) {
         return;
      }

      if(this.posY < GameMode.GROUND) {
         this.moveDown();
         if(this.posY > GameMode.GROUND) {
            this.posY = GameMode.GROUND;
         }

         return;
      }

      int distance = hero.posX - this.posX;
      this.direction = distance < 0 ? 2 : 1;
      if(distance > 90 || distance < -90) {
         this.animation = this.moveFrames;
         if(this.direction == 2) {
            this.moveLeft();
         } else {
            this.moveRight();
         }
      } else {
         this.animation = this.fireFrames;
         if(++this.cooldown >= 15) {
            this.cooldown = 0;
            Bullet shot = new Bullet(Sprite.load("/res/weapon/bulletarmy.png", 1, 1));
            shot.halted = true;
            shot.direction = this.direction;
            shot.speed = 8;
            shot.posX = this.direction == 2 ? this.posX - shot.width : this.posX + this.width;
            shot.posY = this.posY + 12;
            EntityList.haltedBullets.addElement(shot);
         }
      }
   }

   public final void checkBounds() {
      if(this.posX < -this.width || this.posX > GameScreen.screenWidth + 40) {
         EntityList.soldiers.removeElement(this);
      }
   }

   /**
    * True once every 10 frames of contact, when the knife lands.
    */
   public final boolean stab() {
      return ++this.knifeTime % 10 == 0;
   }

   public final void draw(Graphics g, int frame) {
      if(this.direction == 1) {
         this.drawFrameFlip(g, this.frameIndex, false);
      } else {
         this.drawFrame(g, this.frameIndex);
      }
   }

   /**
    * Death: the die frames play from the first, and removeDead drops him after the last.
    */
   public final void explode() {
      this.animation = this.dieFrames;
      this.frameIndex = 0;
   }
}
