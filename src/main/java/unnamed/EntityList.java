/*
 * Holds every enemy and shot of a level in static lists, with target as the hero they all aim at.
 * Each frame the game moves the groups, checks hits, removes the dead, scrolls with the map and
 * paints. The per-group helpers are package-level so BulletManager can run the same steps on its
 * own lists. Most loops that can remove elements run from the end backwards.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The enemies and shots of a level. bullets are the hero's, haltedBullets the enemies'; mines
 * holds ground mines and dropped bombs.
 */
public final class EntityList {
   public static Vector soldiers = new Vector();
   public static Vector tanks = new Vector();
   public static Vector planes = new Vector();
   public static Vector bullets = new Vector();
   public static Vector haltedBullets = new Vector();
   public static Vector mines = new Vector();
   public static Vector turrets = new Vector();
   public static Vector missileTargets = new Vector();
   /**
    * The hero that every group aims at.
    */
   public static GameMode target = null;

   public static void resetTanks() {
      // Turrets are cleared along with tanks; no other reset touches them.
      tanks.removeAllElements();
      turrets.removeAllElements();
   }

   public static void resetBombers() {
      planes.removeAllElements();
   }

   public static void resetSoldiers() {
      soldiers.removeAllElements();
   }

   public static void resetShots() {
      bullets.removeAllElements();
      haltedBullets.removeAllElements();
      mines.removeAllElements();
   }

   /**
    * EnemySpawner.update reads target without a null check, so this must be called before soldiers
    * are moved.
    */
   public static void target(GameMode player) {
      target = player;
   }

   public static void moveSoldiers() {
      move(soldiers);
   }

   public static void moveTanks() {
      move(tanks);
   }

   public static void moveBombers() {
      move(planes);
   }

   public static void moveShots() {
      move(bullets);
      move(haltedBullets);
      move(mines);
   }

   static void move(Vector group) {
      // Backwards because update or checkBounds may remove the sprite from this same group, for
      // example when a plane flies off screen.
      for(int i = group.size() - 1; i >= 0; --i) {
         MovingSprite sprite = (MovingSprite)group.elementAt(i);
         sprite.update();
         sprite.checkBounds();
      }
   }

   /**
    * The hero's bullets against every enemy, then enemy shots, mines, bombs and knives against
    * the hero.
    */
   public static void checkHits(GameMode player) {
      // The hero's bullets are tried against each group in turn. A bullet that hits a soldier is
      // therefore not tried against tanks in the same frame.
      shoot(soldiers);
      shoot(tanks);
      shoot(planes);
      shoot(mines);
      shoot(ObstacleManager.obstacles);
      // Backwards so that explode can take the shot out of the list without skipping the next one.
      for(int i = haltedBullets.size() - 1; i >= 0; --i) {
         Bullet shot = (Bullet)haltedBullets.elementAt(i);
         if(player.collidesWith(shot)) {
            player.takeDamage(shot.getDamage());
            shot.explode();
         }
      }

      for(int i = mines.size() - 1; i >= 0; --i) {
         MovingSprite mine = (MovingSprite)mines.elementAt(i);
         if(player.collidesWith(mine)) {
            // Mines and bombs both deal Mine.damage(), whatever they are.
            player.takeDamage(Mine.damage());
            mine.explode();
         }
      }

      stab(soldiers, player);
   }

   /**
    * Each of the hero's bullets hits the first target it touches and blows up there. Boats, the
    * hero's own plane, the dying and bombs are not targets.
    */
   static void shoot(Vector targets) {
      for(int i = bullets.size() - 1; i >= 0; --i) {
         Bullet shot = (Bullet)bullets.elementAt(i);
         // The break ends the search for this bullet after its first hit. A bullet that touches
         // two targets therefore damages only the one nearest the end of the list.
         for(int j = targets.size() - 1; j >= 0; --j) {
            Sprite target = (Sprite)targets.elementAt(j);
            boolean hittable;
            if(target instanceof Enemy) {
               hittable = ((Enemy)target).frame != 3;
            } else if(target instanceof Bomber && ((Bomber)target).swinging) {
               hittable = false;
            } else {
               // Any target that is not an Enemy must be a MovingSprite, or this cast fails.
               hittable = ((MovingSprite)target).health > 0;
            }

            if(hittable && shot.collidesWith(target)) {
               target.takeDamage(shot.getDamage());
               shot.explode();
               break;
            }
         }
      }
   }

   static void stab(Vector group, GameMode player) {
      for(int i = group.size() - 1; i >= 0; --i) {
         EnemySpawner soldier = (EnemySpawner)group.elementAt(i);
         // Short-circuiting means stab() is only counted on frames of live contact. At 5 damage
         // per 10 contact frames, a full healthBar of 70 lasts 14 stabs, or 140 frames.
         if(soldier.health > 0 && soldier.collidesWith(player) && soldier.stab()) {
            player.takeDamage(5);
         }
      }
   }

   public static void removeDead() {
      removeDead(soldiers);
   }

   /**
    * Drops soldiers whose death animation has run to its last frame.
    */
   static void removeDead(Vector group) {
      for(int i = group.size() - 1; i >= 0; --i) {
         EnemySpawner soldier = (EnemySpawner)group.elementAt(i);
         // The die animation has 3 frames, so a dead soldier goes once frameIndex reaches 2.
         if(soldier.health <= 0 && soldier.frameIndex >= soldier.animation.frameCount - 1) {
            group.removeElementAt(i);
         }
      }
   }

   public static void animateSoldiers() {
      animate(soldiers);
   }

   public static void animateTanks() {
      animate(tanks);
   }

   static void animate(Vector group) {
      for(int i = 0; i < group.size(); ++i) {
         ((MovingSprite)group.elementAt(i)).animate();
      }
   }

   /**
    * Moves the ground and everything on it 8 px left with the map.
    */
   public static void scrollAll() {
      // The hero's and enemies' shots and the turrets are not moved here, so they keep their
      // screen positions while the map scrolls.
      scroll(soldiers);
      scroll(tanks);
      scroll(planes);
      scroll(mines);
   }

   static void scroll(Vector group) {
      for(int i = 0; i < group.size(); ++i) {
         ((Sprite)group.elementAt(i)).posX -= 8;
      }
   }

   public static void paint(Graphics g, int frame) {
      // Mines are drawn first, beneath everything, and the shot lists last, on top.
      paint(g, mines, frame);
      paint(g, soldiers, frame);
      paint(g, tanks, frame);
      paint(g, turrets, frame);
      paint(g, planes, frame);
      paint(g, bullets, frame);
      paint(g, haltedBullets, frame);
   }

   static void paint(Graphics g, Vector group, int frame) {
      for(int i = 0; i < group.size(); ++i) {
         Sprite sprite = (Sprite)group.elementAt(i);
         if(sprite instanceof MovingSprite) {
            ((MovingSprite)sprite).draw(g, frame);
         } else {
            // Sprites that are not MovingSprite always show their first frame.
            sprite.drawFrame(g, 0);
         }
      }
   }

   public static void clearAll() {
      soldiers.removeAllElements();
      tanks.removeAllElements();
      planes.removeAllElements();
      bullets.removeAllElements();
      haltedBullets.removeAllElements();
      mines.removeAllElements();
      turrets.removeAllElements();
      // missileTargets is emptied only here.
      missileTargets.removeAllElements();
   }
}
