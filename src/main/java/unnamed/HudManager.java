/*
 * Holds the pickups lying on the map. It scrolls and draws them through EntityList, and each
 * update gives the hero whatever he touches. update walks the Vector from the end, so a
 * removeElement inside the loop does not skip the next pickup. A pickup that passes the left edge
 * is dropped without effect.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Pickups on the ground. The hero takes what he touches, and a weapon he picks up is selected.
 */
public final class HudManager {
   public static Vector pickups = new Vector();

   public static void scroll() {
      EntityList.scroll(pickups);
   }

   public static void update() {
      GameMode player = EntityList.target;
      for(int i = pickups.size() - 1; i >= 0; --i) {
         Projectile pickup = (Projectile)pickups.elementAt(i);
         pickup.animate();
         if(pickup.posX + pickup.width < 0) {
            pickups.removeElement(pickup);
         } else if(player.collidesWith(pickup)) {
            // Kinds 0 to 2 add ammo and select weapons 1 to 3. Kind 7 adds five grenades and keeps
            // the current weapon. Any other kind is removed with no effect.
            switch(pickup.kind) {
            case 0:
               player.bulletAmmo += 100;
               player.weapon = 1;
               break;
            case 1:
               player.missileAmmo += 20;
               player.weapon = 2;
               break;
            case 2:
               player.rocketAmmo += 20;
               player.weapon = 3;
               break;
            case 7:
               player.grenades += 5;
            }

            pickups.removeElement(pickup);
         }
      }
   }

   public static void paint(Graphics g, int frame) {
      EntityList.paint(g, pickups, frame);
   }

   public static void clear() {
      pickups.removeAllElements();
   }
}
