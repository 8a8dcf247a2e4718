/*
 * Steps and checks the air drops each frame, using EntityList's shared helpers for every list.
 * move updates the drops, then the falling soldiers, and hands any soldier that reaches GROUND
 * from missiles to bullets; the landed ones are updated last. checkHits, removeDead, scroll and
 * paint then work on missiles and bullets together.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The air drops: spawners are the drops, missiles the soldiers still falling from them and
 * bullets those that have landed and fight on.
 */
public final class BulletManager {
   public static Vector spawners = new Vector();
   public static Vector bullets = new Vector();
   public static Vector missiles = new Vector();

   public static void init() {
      clear();
   }

   public static void move() {
      // Runs backwards because ArmySpawner.update removes its own drop once its count runs out,
      // and that must not skip the next one.
      for(int i = spawners.size() - 1; i >= 0; --i) {
         ((ArmySpawner)spawners.elementAt(i)).update();
      }

      for(int i = missiles.size() - 1; i >= 0; --i) {
         EnemySpawner soldier = (EnemySpawner)missiles.elementAt(i);
         soldier.update();
         soldier.animate();
         // A soldier reaching GROUND is taken out at index i and appended to bullets. The backward
         // loop keeps the lower indices valid after the removal.
         if(soldier.posY >= GameMode.GROUND) {
            missiles.removeElementAt(i);
            bullets.addElement(soldier);
         }
      }

      for(int i = bullets.size() - 1; i >= 0; --i) {
         EnemySpawner soldier = (EnemySpawner)bullets.elementAt(i);
         soldier.update();
         soldier.animate();
      }
   }

   public static void checkHits(GameMode player) {
      EntityList.shoot(missiles);
      EntityList.shoot(bullets);
      // Only landed soldiers can knife the hero; falling ones can be shot but never stab.
      EntityList.stab(bullets, player);
   }

   public static void removeDead() {
      EntityList.removeDead(missiles);
      EntityList.removeDead(bullets);
   }

   public static void scroll() {
      // The drops move with the map as well, so soldiers keep landing at the point they were
      // dropped over.
      for(int i = 0; i < spawners.size(); ++i) {
         ((ArmySpawner)spawners.elementAt(i)).posX -= 8;
      }

      EntityList.scroll(missiles);
      EntityList.scroll(bullets);
   }

   /**
    * The drops hold no image and are not drawn; only their soldiers are.
    */
   public static void paint(Graphics g, int frame) {
      EntityList.paint(g, missiles, frame);
      EntityList.paint(g, bullets, frame);
   }

   public static void clear() {
      spawners.removeAllElements();
      bullets.removeAllElements();
      missiles.removeAllElements();
   }
}
