package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The hero. phase is the stage of the level: 0 on foot (and the flyout once he boards his
 * plane), 1 the fade, 2 the climb through the clouds, 3 the descent to the boats, 4 the boats.
 * weapon 0 is the pistol, 1 bullets, 2 missiles and 3 rockets.
 */
public final class GameMode extends MovingSprite {
   public static final int GROUND = 260;
   private static final String[] SHOTS = new String[]{"bullet", "bulletl", "bullet0", "bullet1"};
   public MainGame game;
   public int lives = 3;
   public int healthBar = 70;
   public int grenades = 6;
   public int weapon = 0;
   public int bulletAmmo = 0;
   public int missileAmmo = 0;
   public int rocketAmmo = 0;
   public int cooldown = 0;
   public int phase = 0;
   public Bomber plane = null;
   public boolean showPlane = false;
   public Image planeFire = null;
   public AnimatedImage flashFrames = null;
   public boolean cloudsVisible = false;
   public Image cloudImage = null;
   public int cloudX = 0;
   public int cloudY = 0;
   public int fadeWidth = 0;
   public int fadeHeight = 0;
   public boolean launched = false;
   public boolean landing = false;
   public boolean bonusReady = false;
   public boolean bonusActive = false;
   public boolean jumping = false;
   public boolean shooting = false;
   public boolean grenadeThrown = false;
   public boolean crouching = false;
   public boolean upPressed = false;
   public boolean downPressed = false;
   public boolean leftPressed = false;
   public boolean rightPressed = false;
   public boolean firePressed = false;
   private int fallSpeed = 0;

   public GameMode(MainGame game) {
      super(Sprite.load("/res/player/player.png", 4, 1));
      this.game = game;
      this.speed = 6;
      this.posX = 30;
      this.posY = GROUND;
      this.ready = true;
   }

   /**
    * Keypad codes: 2 jumps (held, shots go up), 8 crouches, 4 and 6 walk, 5 fires, 3 jumps
    * forward, 0 throws a grenade and # takes the next weapon that has ammo.
    */
   public final void handleKey(int code) {
      switch(code) {
      case Canvas.KEY_POUND:
         do {
            this.weapon = (this.weapon + 1) % 4;
         } while(this.ammo(this.weapon) <= 0);

         return;
      case Canvas.KEY_NUM0:
         this.grenadeThrown = true;
         return;
      case Canvas.KEY_NUM2:
         this.upPressed = true;
         this.jump();
         return;
      case Canvas.KEY_NUM3:
         this.landing = true;
         this.jump();
         return;
      case Canvas.KEY_NUM4:
         this.leftPressed = true;
         return;
      case Canvas.KEY_NUM5:
         this.firePressed = true;
         return;
      case Canvas.KEY_NUM6:
         this.rightPressed = true;
         return;
      case Canvas.KEY_NUM8:
         this.downPressed = true;
      default:
      }
   }

   public final void handleKeyReleased(int code) {
      switch(code) {
      case Canvas.KEY_NUM2:
         this.upPressed = false;
         return;
      case Canvas.KEY_NUM4:
         this.leftPressed = false;
         return;
      case Canvas.KEY_NUM5:
         this.firePressed = false;
         return;
      case Canvas.KEY_NUM6:
         this.rightPressed = false;
         return;
      case Canvas.KEY_NUM8:
         this.downPressed = false;
      default:
      }
   }

   private void jump() {
      if(this.plane == null && !this.jumping) {
         this.jumping = true;
         this.fallSpeed = -14;
      }
   }

   private int ammo(int w) {
      switch(w) {
      case 1:
         return this.bulletAmmo;
      case 2:
         return this.missileAmmo;
      case 3:
         return this.rocketAmmo;
      default:
         return 1;
      }
   }

   /**
    * One game frame. On foot he walks (right scrolls the map through MainGame) and updatePlayer
    * runs update; in the plane, once it has its fire, the keys steer it within the screen and he
    * fires from its nose. The win countdown runs here as well.
    */
   public final void handleEvent(int id, int frame) {
      if(this.plane == null) {
         if(this.rightPressed || this.landing) {
            this.game.advanceScroll();
         }

         if(this.leftPressed) {
            this.moveLeft();
            if(this.posX < 0) {
               this.posX = 0;
            }
         }

         this.game.updatePlayer();
      } else if((this.phase == 2 || this.phase == 3) && this.planeFire != null) {
         Bomber p = this.plane;
         if(this.upPressed) {
            p.moveUp();
         }

         if(this.downPressed) {
            p.moveDown();
         }

         if(this.leftPressed) {
            p.moveLeft();
         }

         if(this.rightPressed) {
            p.moveRight();
         }

         p.posX = Math.max(0, Math.min(p.posX, GameScreen.screenWidth - p.width));
         p.posY = Math.max(0, Math.min(p.posY, GameScreen.screenHeight - p.height));
         this.posX = p.posX + (p.width - this.width) / 2;
         this.posY = p.posY + (p.height - this.height) / 2;
         this.fire(p.posX + p.width, p.posY + p.height / 2, false);
      }

      if(EffectManager.spawnTimer > 0) {
         ++EffectManager.spawnTimer;
         EffectManager.checkWaveComplete(this.game);
      }
   }

   /**
    * Jumping and falling to the ground (to the boats once launched), crouching and firing.
    */
   public final void update() {
      int floor = GROUND;
      if(this.launched) {
         for(int i = 0; i < ObstacleManager.obstacles.size(); ++i) {
            Enemy boat = (Enemy)ObstacleManager.obstacles.elementAt(i);
            if(boat.frame == 3) {
               floor = boat.posY - 8;
               break;
            }
         }
      }

      if(this.jumping || this.posY < floor) {
         this.posY += this.fallSpeed;
         this.fallSpeed += 2;
      }

      if(this.posY >= floor) {
         this.posY = floor;
         this.fallSpeed = 0;
         this.jumping = false;
         this.landing = false;
      }

      this.crouching = this.downPressed && !this.jumping;
      this.setBox(0, this.crouching ? 20 : 0, this.width, this.crouching ? this.height - 20 : this.height);
      if(this.rightPressed || this.leftPressed) {
         this.animate();
      }

      this.fire(this.posX + this.width, this.posY + (this.crouching ? 26 : 14), this.upPressed);
   }

   /**
    * Fires the current weapon when the cooldown allows, spending its ammo (the pistol comes back
    * at 0), and throws a grenade when one was asked for.
    */
   private void fire(int x, int y, boolean up) {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      this.shooting = this.firePressed && this.cooldown == 0;
      if(this.shooting) {
         Bullet shot = new Bullet(Sprite.load("/res/weapon/" + SHOTS[this.weapon] + (up ? "up.png" : ".png"), 1, 1));
         shot.level = this.weapon;
         shot.direction = up ? 0 : 1;
         shot.speed = 16;
         shot.verticalSpeed = 16;
         shot.posX = up ? x - this.width / 2 : x;
         shot.posY = up ? this.posY - shot.height : y;
         EntityList.bullets.addElement(shot);
         this.cooldown = 2;
         if(this.weapon == 1) {
            --this.bulletAmmo;
         } else if(this.weapon == 2) {
            --this.missileAmmo;
         } else if(this.weapon == 3) {
            --this.rocketAmmo;
         }

         if(this.ammo(this.weapon) <= 0) {
            this.weapon = 0;
         }
      }

      if(this.grenadeThrown) {
         this.grenadeThrown = false;
         if(this.grenades > 0) {
            --this.grenades;
            Bullet grenade = new Bullet(Sprite.load("/res/weapon/grenade.png", 4, 1));
            grenade.level = 4;
            grenade.direction = 1;
            grenade.speed = 12;
            grenade.posX = x;
            grenade.posY = y;
            EntityList.bullets.addElement(grenade);
         }
      }
   }

   /**
    * healthBar goes down by the damage; at 0 a life goes and the bar fills again, and with no
    * life left the revive scene opens.
    */
   public final void takeDamage(int damage) {
      this.healthBar -= damage;
      if(this.healthBar <= 0) {
         --this.lives;
         this.healthBar = 70;
         if(this.lives <= 0) {
            this.game.showRevivePrompt();
         }
      }
   }

   /**
    * One step right, within the screen.
    */
   public final void advance() {
      this.posX = Math.min(this.posX + this.speed, GameScreen.screenWidth - this.width);
   }

   public final void reset() {
      this.upPressed = false;
      this.downPressed = false;
      this.leftPressed = false;
      this.rightPressed = false;
      this.firePressed = false;
      this.jumping = false;
      this.shooting = false;
      this.grenadeThrown = false;
      this.crouching = false;
   }

   public final void release() {
      ResourceLoader.unloadImage("/res/player/player.png");
      this.planeFire = null;
      this.flashFrames = null;
      this.cloudImage = null;
   }

   /**
    * The hero, or his plane once he has boarded, with its fire and muzzle flash while showPlane;
    * then the cloud overlay.
    */
   public final void paint(Graphics g, int frame) {
      if(this.plane != null) {
         this.plane.draw(g, frame);
         if(this.showPlane && this.planeFire != null) {
            g.drawImage(this.planeFire, this.plane.posX - this.planeFire.getWidth(), this.plane.posY + this.plane.height / 2, Graphics.TOP | Graphics.LEFT);
         }

         if(this.showPlane && this.flashFrames != null && this.shooting) {
            this.flashFrames.drawFrame(g, frame, this.plane.posX + this.plane.width, this.plane.posY + this.plane.height / 2);
         }
      } else {
         this.drawFrame(g, this.crouching ? 2 : (this.jumping ? 3 : this.frameIndex % 2));
      }

      if(this.cloudsVisible && this.cloudImage != null) {
         g.drawImage(this.cloudImage, this.cloudX, this.cloudY, Graphics.TOP | Graphics.LEFT);
      }
   }
}
