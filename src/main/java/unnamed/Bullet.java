/*
 * A player projectile that moves each update according to its direction and level. It leaves the
 * shared bullet lists once it is ten pixels outside the screen, and on explode it queues a hit
 * effect in EffectManager before removing itself. The halted flag decides whether
 * EntityList.haltedBullets or EntityList.bullets holds it, so every removal checks that flag the
 * same way. Damage rises with level, and level 0 hits harder when halted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class  Bullet extends MovingSprite {
   /**
    * Both limits sit 10 pixels past the screen edges and are computed when this class initialises,
    * giving 250 and 330 once GameScreen has set 240 by 320.
    */
   public static  final int rightLimit = GameScreen.screenWidth + 10;
   public static final int bottomLimit = GameScreen.screenHeight + 10;
   public int level = 0;

   public Bullet(AnimatedImage animation) {
      super(animation);
      this.speed = 4;
      this.verticalSpeed = 4;
   }

   public final void update() {
      // Level 4 moves down every update, and also right for direction 1 or up for direction 0; the
      // other levels move along one axis only, with direction 2 going left.
      if(this.level == 4) {
         this.animate();
         this.moveDown();
         if(this.direction == 1) {
            this.moveRight();
         } else if(this.direction == 0) {
            this.moveUp();
         }
      } else {
         switch(this.direction) {
         case 0:
            this.moveUp();
            return;
         case 1:
            this.moveRight();
            return;
         case 2:
            this.moveLeft();
            return;
         // Any other direction leaves the bullet where it is.
         default:
         }
      }
   }

   public final void checkBounds() {
      // The limits count as outside, so a bullet at exactly posX 250 with rightLimit 250, or at
      // -10, is removed.
      if(this.posY >= bottomLimit || this.posY <= -10 || this.posX >= rightLimit || this.posX <= -10) {
         if(this.halted) {
            EntityList.haltedBullets.removeElement(this);
         } else {
            EntityList.bullets.removeElement(this);
         }
      }
   }

   public final int getDamage() {
      int damage = 1;
      int value;
      // Level 0 deals 3, or 5 when halted, and levels 1 to 3 deal 10, 15 and 20; any other level,
      // including 4, falls to default and deals 1.
      switch(this.level) {
      case 0:
         value = this.halted ? 5 : 3;
         break;
      case 1:
         value = 10;
         break;
      case 2:
         value = 15;
         break;
      case 3:
         value = 20;
         break;
      default:
         return damage;
      }

      damage = value;
      return damage;
   }

   public final void draw(Graphics g, int ix) {
      if(this.halted) {
         // Only a halted bullet heading in direction 1 is drawn mirrored through drawFrameFlip;
         // all others draw frame 0.
         if(this.direction == 1) {
            this.drawFrameFlip(g, ix, false);
            return;
         }
      }

      this.drawFrame(g, 0);
   }

   public final void explode() {
      Explosion bulletEffect = null;
      Explosion smokeEffect = null;
      Image b_Img = null;
      Image s_Img = null;
      AnimatedImage smokeAnim = null;
      AnimatedImage b_Anim = null;

      // Levels 0, 1 and 4 queue a bullet spark at the bullet's position, and levels 2 and 3 queue
      // smoke a quarter width to the right and 15 pixels higher; other levels add no effect but
      // still remove the bullet below.
      switch(this.level) {
      case 0:
         b_Img = ResourceLoader.loadImage("/res/effect/bullet.png");
         b_Anim = new AnimatedImage(b_Img, 1, 3);
         bulletEffect = new Explosion(this.posX, this.posY, b_Anim);
         EffectManager.bulletEffects.addElement(bulletEffect);
         break;
      case 1:
         b_Img = ResourceLoader.loadImage("/res/effect/bullet.png");
         b_Anim = new AnimatedImage(b_Img, 1, 3);
         bulletEffect = new Explosion(this.posX, this.posY, b_Anim);
         EffectManager.bulletEffects.addElement(bulletEffect);
         break;
      case 2:
         s_Img = ResourceLoader.loadImage("/res/effect/other.png");
         smokeAnim = new AnimatedImage(s_Img, 1, 3);
         smokeEffect = new Explosion(this.posX + this.width / 4, this.posY - 15, smokeAnim);
         EffectManager.smokeEffects.addElement(smokeEffect);
         break;
      case 3:
         s_Img = ResourceLoader.loadImage("/res/effect/other.png");
         smokeAnim = new AnimatedImage(s_Img, 1, 3);
         smokeEffect = new Explosion(this.posX + this.width / 4, this.posY - 15, smokeAnim);
         EffectManager.smokeEffects.addElement(smokeEffect);
         break;
      case 4:
         b_Img = ResourceLoader.loadImage("/res/effect/bullet.png");
         b_Anim = new AnimatedImage(b_Img, 1, 3);
         bulletEffect = new Explosion(this.posX, this.posY, b_Anim);
         EffectManager.bulletEffects.addElement(bulletEffect);
         break;
      default:
         break;
      }

      if (this.halted) {
         EntityList.haltedBullets.removeElement(this);
      } else {
         EntityList.bullets.removeElement(this);
      }
   }
}
