package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A plane. It comes in from the right (direction 1); fast ones bob between minY and maxY, slow
 * ones bomb the hero from above, and once past him they turn back (direction 2, drawn with the
 * shadow frames) and leave. The leader and the superplane (kind 2) stay and sweep from edge to
 * edge. A swinging one is the hero's plane: it rolls in on the ground and halts.
 */
public final class Bomber extends MovingSprite {
   public boolean isLeader = false;
   public boolean fast = false;
   public int maxY;
   public int minY;
   public GameMode target;
   public int kind;
   public AnimatedImage shadow;
   public Image image;
   public boolean swinging = false;
   public boolean ignoreGround = false;
   public boolean rocketFired = false;
   private int bombDelay = 0;

   public Bomber(AnimatedImage animation) {
      super(animation);
      this.speed = 4;
      this.verticalSpeed = 2;
      this.health = 30;
   }

   public final void update() {
      if(this.swinging) {
         if(!this.halted) {
            this.moveLeft();
            this.halted = this.posX + this.width <= GameScreen.screenWidth - 10;
         }

         return;
      }

      if(this.kind == 2 && this.posY < 20) {
         this.posY += 2;
         return;
      }

      this.speed = this.fast ? 8 : 4;
      if(this.fast) {
         this.posY += this.verticalSpeed;
         if(this.posY >= this.maxY || this.posY <= this.minY) {
            this.verticalSpeed = -this.verticalSpeed;
         }
      }

      boolean sweeps = this.isLeader || this.kind == 2;
      if(this.direction == 1) {
         this.moveLeft();
         if(sweeps ? this.posX <= 0 : this.posX + this.width < this.target.posX) {
            this.direction = 2;
         }
      } else {
         this.moveRight();
         if(sweeps && this.posX + this.width >= GameScreen.screenWidth) {
            this.direction = 1;
         }
      }
   }

   public final void checkBounds() {
      if(this.posX > GameScreen.screenWidth + 10 || this.posX + this.width < -10) {
         EntityList.planes.removeElement(this);
      }
   }

   /**
    * Drops a bomb when over the hero, at most one every 10 frames.
    */
   public final void dropBomb() {
      if(this.swinging || --this.bombDelay > 0) {
         return;
      }

      int centre = this.posX + this.width / 2;
      int heroCentre = this.target.posX + this.target.width / 2;
      if(centre - heroCentre < 16 && heroCentre - centre < 16) {
         this.bombDelay = 10;
         Mine bomb = new Mine(Sprite.load("/res/weapon/bomb.png", 4, 1));
         bomb.posX = centre - bomb.width / 2;
         bomb.posY = this.posY + this.height;
         EntityList.mines.addElement(bomb);
      }
   }

   public final void fireRocket() {
      this.rocketFired = true;
      Bullet rocket = new Bullet(Sprite.load("/res/weapon/tankbullet0.png", 1, 1));
      rocket.halted = true;
      rocket.direction = 2;
      rocket.level = 1;
      rocket.speed = 12;
      rocket.posX = this.posX - rocket.width;
      rocket.posY = this.posY + this.height / 2;
      EntityList.haltedBullets.addElement(rocket);
   }

   /**
    * Turned back it shows the shadow frames; image, when set, alternates with the frame.
    */
   public final void draw(Graphics g, int frame) {
      if(this.direction == 2 && this.shadow != null) {
         this.shadow.drawFrame(g, 0, this.posX, this.posY);
      } else if(this.image != null && frame % 2 == 1) {
         g.drawImage(this.image, this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
      } else {
         this.drawFrame(g, 0);
      }
   }

   /**
    * Shot down: a blast that ends map 1 for the leader, and for the superplane sets off the
    * sparks, the follow-up blast and the win countdown. The first losses of a formation in
    * phase 2 leave a bonus blast.
    */
   public final void explode() {
      EntityList.planes.removeElement(this);
      Explosion blast = new Explosion(this.posX, this.posY, Sprite.load("/res/effect/missile.png", 6, 1));
      blast.endsLevel = this.isLeader;
      for(int i = 0; i < EntityList.planes.size(); ++i) {
         if(((Bomber)EntityList.planes.elementAt(i)).animation == this.animation) {
            blast.triggersBonus = true;
         }
      }

      if(this.kind == 2) {
         blast.spawnsMissile = true;
         EffectManager.spawnTimer = 1;
         for(int i = 0; i < 3; ++i) {
            EffectManager.sparkEffects.addElement(new Explosion(this.posX + i * this.width / 3, this.posY + this.height / 2, Sprite.load("/res/effect/grenade.png", 4, 1)));
         }
      }

      EffectManager.missileEffects.addElement(blast);
   }
}
