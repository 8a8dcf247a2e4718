/*
 * Drives the plane stage in the emulated game held by Gameplay. The class setup boots the game,
 * seeds save values and waits for state 3. Each test then either plays on from the running game or
 * resumes a saved phase through continueFrom. It steps frames with Emulator.frames and asserts on
 * the hero, the map distance and the shared entity, bullet and effect lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plane phases, the boats, the superplane and the result banner, with "first", "second" and
 * "third" seeded behind the purchase check.
 */
public class PlaneTest extends Gameplay {
   @BeforeClass
   public static void start() throws Exception {
      // The save values are written after boot but before awaitState(3), so they are already
      // stored when the game reaches state 3.
      Emulator.boot("game.DXMIDlet");
      SaveStore.saveValue("first", 2);
      SaveStore.saveValue("second", 1);
      SaveStore.saveValue("third", 1);
      Emulator.awaitState(3);
   }

   /**
    * Continues from a save taken in phase.
    */
   private void continueFrom(int phase) {
      // Saving position before the continue command makes the game resume at that phase;
      // continueFrom(4) matches the position 4 that the boarding test leaves saved.
      SaveStore.saveValue("position", phase);
      SaveStore.saveValue("changeMap", 2);
      MainGame.gameState = 1;
      this.game.onStateChange(3);
      this.game.setState(3);
      this.game.handleCommand(2);
      this.game.handleCustomEvent(10, 0);
      // The hero is re-read from game.player so that later assertions act on the player present
      // after the continue.
      this.hero = this.game.player;
      // gameState must still be 1 here; the purchase tests see it move to 4 when the purchase
      // scene opens instead.
      assertEquals(1, MainGame.gameState);
   }

   private Bomber spawnPlane(int d) {
      this.spawn(d);
      // Returns the newest entry of EntityList.planes as a Bomber, so it relies on spawn having
      // appended the plane.
      return (Bomber)EntityList.planes.lastElement();
   }

   @Test
   public void boardingThePlaneRunsEveryPhaseToTheBoats() {
      BattleMap.stage = 2;
      this.game.map.loadSecondMap();
      Bomber plane = this.spawnPlane(3672);
      // Waits at most 30 frames for the plane to halt.
      for(int i = 0; i < 30 && !plane.halted; ++i) {
         Emulator.frames(this.game, 1);
      }

      assertTrue(plane.halted);
      this.game.keyPressed(54);
      // Until the hero boards, the map must not scroll: the distance stays at the 3672 used for
      // the spawn on every waiting frame.
      for(int i = 0; i < 60 && this.hero.plane == null; ++i) {
         assertEquals(3672, this.game.map.distance);
         Emulator.frames(this.game, 1);
      }

      String phases = "";
      for(int i = 0; i < 2000 && (this.hero.plane != null || this.hero.phase != 4); ++i) {
         // Health is reset to 70 on every frame so that damage taken in flight cannot end the run
         // before phase 4.
         this.hero.healthBar = 70;
         Emulator.frames(this.game, 1);
         // Appends a phase only when it differs from the last one recorded; for example, phases
         // 0,0,1,1,2 give "012".
         if(!phases.endsWith("" + this.hero.phase)) {
            phases = phases + this.hero.phase;
         }
      }

      // "01234" means each phase from 0 to 4 came once, in order, with no return to an earlier
      // one.
      assertEquals("01234", phases);
      assertTrue(this.hero.bonusReady);
      assertTrue(this.hero.launched);
      assertNull(this.hero.plane);
      Emulator.frames(this.game, 20);
      assertEquals(254, this.hero.posY);
      // The landing saves position 4, which later tests resume through continueFrom(4).
      assertEquals(4, SaveStore.loadValue("position"));
   }

   @Test
   public void theBoatsBringAirDropsAndTheSuperplane() {
      this.continueFrom(4);
      assertEquals(2, ObstacleManager.obstacles.size());
      this.game.keyPressed(54);
      // Steps at most 60 frames until two bullets exist.
      for(int i = 0; i < 60 && BulletManager.bullets.size() < 2; ++i) {
         this.hero.healthBar = 70;
         Emulator.frames(this.game, 1);
      }

      assertTrue(this.game.map.distance >= 250);
      assertEquals(2, BulletManager.bullets.size());
      assertTrue(BulletManager.missiles.size() + BulletManager.spawners.size() > 0);
      Bomber boss = this.spawnPlane(3136);
      // The spawn at distance 3136 yields the superplane: kind 2 with 500 health.
      assertEquals(2, boss.kind);
      assertEquals(500, boss.health);
      Emulator.frames(this.game, 40);
      assertEquals(20, boss.posY);
   }

   @Test
   public void theSuperplanesDeathShowsTheBannerAfterTheCountdown() {
      this.continueFrom(4);
      Bomber boss = this.spawnPlane(3136);
      // 500 damage equals the superplane's full health, so this single hit kills it.
      boss.takeDamage(500);
      assertEquals(1, EffectManager.spawnTimer);
      assertEquals(3, EffectManager.sparkEffects.size());
      assertTrue(((Explosion)EffectManager.missileEffects.lastElement()).spawnsMissile);
      // The banner countdown: state 4 comes after 82 frames and state 5 one frame later.
      Emulator.frames(this.game, 82);
      assertEquals(4, this.game.state);
      Emulator.frames(this.game, 1);
      assertEquals(5, this.game.state);
      assertTrue(MainGame.passed);
      // The left soft key (-6) on the banner returns to state 3 and clears the player.
      this.game.keyPressed(-6);
      assertEquals(3, this.game.state);
      assertNull(this.game.player);
   }

   @Test
   public void continueResumesInTheCloudsWhereAFormationLossGivesTheBonus() {
      this.continueFrom(2);
      assertEquals(2, this.hero.phase);
      assertTrue(this.hero.showPlane);
      Emulator.frames(this.game, 15);
      // 15 frames after the continue, the distance is 30 and one plane is present.
      assertEquals(30, this.game.map.distance);
      assertEquals(1, EntityList.planes.size());
      this.game.map.distance = 390;
      this.game.map.scrollEvents();
      this.game.map.scrollEvents();
      this.game.map.scrollEvents();
      // Three scrollEvents calls at distance 390 add four planes to the one already present.
      assertEquals(5, EntityList.planes.size());
      ((Bomber)EntityList.planes.lastElement()).takeDamage(30);
      // The bonus is not granted at the moment the plane is destroyed; it turns on within the next
      // 6 frames.
      assertFalse(this.hero.bonusActive);
      Emulator.frames(this.game, 6);
      assertTrue(this.hero.bonusActive);
   }

   @Test
   public void theHeroBoardsOnlyPastDistance3440AndOnlyOnce() {
      Bomber plane = new Bomber(Sprite.load("/res/weapon/playerplane.png", 1, 1));
      plane.swinging = true;
      plane.halted = true;
      plane.posX = this.hero.posX;
      plane.posY = this.hero.posY;
      EntityList.planes.addElement(plane);
      // At 3432 the hero stays off the plane even though the plane sits on the hero's position.
      this.game.map.distance = 3432;
      Emulator.frames(this.game, 1);
      assertNull(this.hero.plane);
      this.game.map.distance = 3440;
      // At 3440, boarding still waits while the plane has ignoreGround set.
      plane.ignoreGround = true;
      Emulator.frames(this.game, 1);
      assertNull(this.hero.plane);
      plane.ignoreGround = false;
      Emulator.frames(this.game, 1);
      assertTrue(this.hero.plane == plane);
      // After boarding, the plane is no longer in EntityList.planes.
      assertFalse(EntityList.planes.contains(plane));
   }
}
