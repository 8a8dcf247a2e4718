/*
 * Runs each obstacle's update when the map scrolls and its checkBounds on each game update. Both
 * loops walk from the end, so an element removed during a call does not make the loop skip the
 * next one. paint draws every obstacle with frame 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Roadblocks (frame 0 and 1), ammo boxes (2) and boats (3).
 */
public final class ObstacleManager {
   public static Vector obstacles = new Vector();

   public static void scroll() {
      for(int i = obstacles.size() - 1; i >= 0; --i) {
         ((Enemy)obstacles.elementAt(i)).update();
      }
   }

   public static void update() {
      for(int i = obstacles.size() - 1; i >= 0; --i) {
         ((Enemy)obstacles.elementAt(i)).checkBounds();
      }
   }

   public static void paint(Graphics g, int frame) {
      for(int i = 0; i < obstacles.size(); ++i) {
         ((Enemy)obstacles.elementAt(i)).drawFrame(g, 0);
      }
   }

   public static void clear() {
      obstacles.removeAllElements();
   }
}
