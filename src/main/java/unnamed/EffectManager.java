/*
 * Keeps five static lists of Explosion effects and runs update, paint and scroll over every list
 * in turn. Each kind has its own last frame, and some missile and mine effects act when they
 * finish: a missile effect can chain a new missile blast, grant the player a bonus, or wipe every
 * manager back to stage 1, and a spreading mine effect calls spreadTo at points 30 pixels around
 * it. checkWaveComplete ends the stage once no spark effects remain and spawnTimer has reached 84.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Per-kind effect lists. Each Explosion advances one frame per update call and is removed
 * once it reaches its last frame.
 */
public final class EffectManager {
   public static Vector smokeEffects = new Vector();
   public static Vector bulletEffects = new Vector();
   public static Vector missileEffects = new Vector();
   public static Vector mineEffects = new Vector();
   public static Vector sparkEffects = new Vector();
   /**
    * The win countdown that checkWaveComplete reads; this class only resets it to 0.
    */
   public static int spawnTimer = 0;

   /**
    * A new game starts with no effects and no win countdown.
    */
   public static void attach(MainGame game) {
      clear();
      spawnTimer = 0;
   }

   public static void update(MainGame game) {
      Enumeration effects = bulletEffects.elements();

      Explosion effect;
      while(effects.hasMoreElements()) {
         // Bullet effects show frames 0, 1 and 2; an effect at frame 2 is removed on the next
         // update instead of advancing, so each one lasts three updates.
         if((effect = (Explosion)effects.nextElement()).frame >= 2) {
            bulletEffects.removeElement(effect);
         } else {
            ++effect.frame;
         }
      }

      effects = smokeEffects.elements();
      while(effects.hasMoreElements()) {
         if((effect = (Explosion)effects.nextElement()).frame >= 2) {
            smokeEffects.removeElement(effect);
         } else {
            ++effect.frame;
         }
      }

      effects = missileEffects.elements();
      while(effects.hasMoreElements()) {
         // Missile effects run on to frame 5, so they last six updates where bullet and smoke
         // effects last three.
         if((effect = (Explosion)effects.nextElement()).frame >= 5) {
            // A spawning effect queues a fresh missile blast at its own position and empties
            // missileTargets.
            if(effect.spawnsMissile) {
               Image missileImage = ResourceLoader.loadImage("/res/effect/missile.png");
               AnimatedImage missileEffect = new AnimatedImage(missileImage, 6, 1);
               missileEffects.addElement(new Explosion(effect.posX, effect.posY, missileEffect));
               EntityList.missileTargets.removeAllElements();
            } else if(effect.triggersBonus && game.player.phase == 2) {
               game.player.bonusActive = true;
            }

            // Wipes every manager and returns to stage 1. clear empties this list mid-loop,
            // so the enumeration stops and the removeElement below finds nothing.
            if(effect.endsLevel) {
               BulletManager.clear();
               HudManager.clear();
               clear();
               ObstacleManager.clear();
               EntityList.clearAll();
               BattleMap.stage = 1;
               if(game.player != null) {
                  game.player.reset();
               }
            }

            missileEffects.removeElement(effect);
         } else {
            ++effect.frame;
         }
      }

      effects = mineEffects.elements();
      while(effects.hasMoreElements()) {
         // At frame 2 a spreading mine effect calls spreadTo 30 pixels left and right; at frame 3
         // it calls spreadTo 30 pixels up and down, so the four points form a plus over two
         // updates.
         if((effect = (Explosion)effects.nextElement()).frame == 2 && effect.spreads) {
            effect.spreadTo(effect.posX + 30, effect.posY);
            effect.spreadTo(effect.posX - 30, effect.posY);
         }

         // Mine effects end at frame 3, one update later than bullet and smoke effects.
         if(effect.frame >= 3) {
            if(effect.spreads) {
               effect.spreadTo(effect.posX, effect.posY + 30);
               effect.spreadTo(effect.posX, effect.posY - 30);
            }

            mineEffects.removeElement(effect);
         } else {
            ++effect.frame;
         }
      }

      effects = sparkEffects.elements();
      while(effects.hasMoreElements()) {
         if((effect = (Explosion)effects.nextElement()).frame >= 3) {
            sparkEffects.removeElement(effect);
         } else {
            ++effect.frame;
         }
      }

   }

   /**
    * Lists are drawn in a fixed order of bullet, smoke, missile, mine and spark, so later kinds
    * are drawn over earlier ones.
    */
   public static void paint(Graphics g) {
      Enumeration tEffs = bulletEffects.elements();

      Explosion tEff;
      while(tEffs.hasMoreElements()) {
         tEff = (Explosion)tEffs.nextElement();
         tEff.animation.drawFrame(g, tEff.frame, tEff.posX, tEff.posY);
      }

      tEffs = smokeEffects.elements();
      while(tEffs.hasMoreElements()) {
         tEff = (Explosion)tEffs.nextElement();
         tEff.animation.drawFrame(g, tEff.frame, tEff.posX, tEff.posY);
      }

      tEffs = missileEffects.elements();
      while(tEffs.hasMoreElements()) {
         tEff = (Explosion)tEffs.nextElement();
         tEff.animation.drawFrame(g, tEff.frame, tEff.posX, tEff.posY);
      }

      tEffs = mineEffects.elements();
      while(tEffs.hasMoreElements()) {
         tEff = (Explosion)tEffs.nextElement();
         tEff.animation.drawFrame(g, tEff.frame, tEff.posX, tEff.posY);
      }

      tEffs = sparkEffects.elements();
      while(tEffs.hasMoreElements()) {
         tEff = (Explosion)tEffs.nextElement();
         tEff.animation.drawFrame(g, tEff.frame, tEff.posX, tEff.posY);
      }

   }

   /**
    * Calls Explosion.update on every effect of every kind; frame counting stays in
    * update(MainGame).
    */
   public static void scroll() {
      Enumeration tEffs = bulletEffects.elements();

      while(tEffs.hasMoreElements()) {
         ((Explosion)tEffs.nextElement()).update();
      }

      tEffs = smokeEffects.elements();

      while(tEffs.hasMoreElements()) {
         ((Explosion)tEffs.nextElement()).update();
      }

      tEffs = missileEffects.elements();

      while(tEffs.hasMoreElements()) {
         ((Explosion)tEffs.nextElement()).update();
      }

      tEffs = mineEffects.elements();

      while(tEffs.hasMoreElements()) {
         ((Explosion)tEffs.nextElement()).update();
      }

      tEffs = sparkEffects.elements();

      while(tEffs.hasMoreElements()) {
         ((Explosion)tEffs.nextElement()).update();
      }

   }

   public static void checkWaveComplete(MainGame game) {
      // Both conditions must hold: no spark effect left and spawnTimer at 84 or more. Resetting
      // spawnTimer before stageCleared stops the next call from clearing the stage again.
      if(sparkEffects.size() < 1 && spawnTimer >= 84) {
         spawnTimer = 0;
         MainGame.passed = true;
         game.stageCleared();
      }

   }

   /**
    * Image and animation references are dropped before the lists are emptied. Because the lists
    * end empty, paint never meets a nulled animation.
    */
   public static void clear() {
      Enumeration effects = bulletEffects.elements();

      Explosion tEff;
      while(effects.hasMoreElements()) {
         if((tEff = (Explosion)effects.nextElement()).animation != null) {
            (tEff.animation).image = null;
            tEff.animation = null;
         }
      }

      effects = mineEffects.elements();

      while(effects.hasMoreElements()) {
         if((tEff = (Explosion)effects.nextElement()).animation != null) {
            (tEff.animation).image = null;
            tEff.animation = null;
         }
      }

      effects = sparkEffects.elements();

      while(effects.hasMoreElements()) {
         if((tEff = (Explosion)effects.nextElement()).animation != null) {
            (tEff.animation).image = null;
            tEff.animation = null;
         }
      }

      effects = missileEffects.elements();

      while(effects.hasMoreElements()) {
         if((tEff = (Explosion)effects.nextElement()).animation != null) {
            (tEff.animation).image = null;
            tEff.animation = null;
         }
      }

      effects = smokeEffects.elements();

      while(effects.hasMoreElements()) {
         if((tEff = (Explosion)effects.nextElement()).animation != null) {
            (tEff.animation).image = null;
            tEff.animation = null;
         }
      }

      bulletEffects.removeAllElements();
      sparkEffects.removeAllElements();
      mineEffects.removeAllElements();
      missileEffects.removeAllElements();
      smokeEffects.removeAllElements();
   }
}
