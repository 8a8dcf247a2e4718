/*
 * Plays the first map through MainGame's key handlers and game timer while the emulator's event
 * queue is held, so only the test advances the game. The emulator boots once for the class and
 * stores 2 under "first" before the menu is reached, and each test gets a new game from Gameplay.
 * Tests place content by setting the map's distance, hold fire until a group empties, and check
 * the lists, ammo, health and stage that result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The first map behind the purchase check ("first" seeded to 2 here), played frame by frame
 * through MainGame's keys and game timer.
 */
public class LevelTest extends Gameplay {
   @BeforeClass
   public static void start() throws Exception {
      Emulator.boot("game.DXMIDlet");
      // The emulator runs with an in-memory record store, so this value lasts only for this JVM.
      SaveStore.saveValue("first", 2);
      Emulator.awaitState(3);
   }

   /**
    * Adds a halted bullet, the list Tank also puts its shells in, 10 pixels right of the hero at
    * height y, for checkHits to test against him.
    */
   private void enemyShot(int y) {
      Bullet shot = new Bullet(Sprite.load("/res/weapon/bulletarmy.png", 1, 1));
      shot.halted = true;
      shot.posX = this.hero.posX + 10;
      shot.posY = y;
      EntityList.haltedBullets.addElement(shot);
   }

   /**
    * Holds key 5 (fire) and runs one frame at a time until the group reaches size, for at most 300
    * frames. The health bar is set back to 70 each frame, so hits taken while firing do not add up
    * over frames. If the limit runs out, the assert fails.
    */
   private void fireUntil(java.util.Vector group, int size) {
      this.game.keyPressed(53);
      for(int i = 0; i < 300 && group.size() != size; ++i) {
         this.hero.healthBar = 70;
         Emulator.frames(this.game, 1);
      }

      this.game.keyReleased(53);
      assertEquals(size, group.size());
   }

   @Test
   public void walkingRightScrollsTheMapAndWhatIsOnIt() {
      // Twenty frames holding 6 (walk right) move the map on by 120 while the hero's x stays
      // between 60 and 70. Two obstacles are placed on the way, and the first one is scrolled to
      // 240 - 56.
      this.game.keyPressed(54);
      Emulator.frames(this.game, 20);
      this.game.keyReleased(54);
      assertEquals(120, this.game.map.distance);
      assertTrue(this.hero.posX >= 60 && this.hero.posX <= 70);
      assertEquals(2, ObstacleManager.obstacles.size());
      assertEquals(240 - 56, ((Enemy)ObstacleManager.obstacles.elementAt(0)).posX);
      // Five frames without the key leave the distance unchanged, so the map moves only while the
      // hero walks.
      Emulator.frames(this.game, 5);
      assertEquals(120, this.game.map.distance);
   }

   @Test
   public void soldiersTanksAndMinesComeAndCanBeKilled() {
      // Weapon 3 with 99 rockets, the weapon a kind 2 pickup selects.
      this.hero.weapon = 3;
      this.hero.rocketAmmo = 99;
      this.spawn(8);
      assertEquals(1, EntityList.soldiers.size());
      this.fireUntil(EntityList.soldiers, 0);
      // The tank's row at 752 stops the map until the tank is dead.
      this.spawn(752);
      assertFalse(BattleMap.enabled);
      this.fireUntil(EntityList.tanks, 0);
      assertTrue(BattleMap.enabled);
      // Once the tank is gone, at least one shell it fired or its blast must still be in play.
      assertTrue(EntityList.haltedBullets.size() + EffectManager.missileEffects.size() > 0);
      // The mine at 248 leaves a spreading blast, which MineSprite sets only for a moving mine.
      this.spawn(248);
      this.fireUntil(EntityList.mines, 0);
      assertTrue(((Explosion)EffectManager.mineEffects.lastElement()).spreads);
      // The mine at 2464 is moved onto the hero, and a single frame sets it off and drops the bar
      // from 70 to 55.
      this.spawn(2464);
      ((MineSprite)EntityList.mines.elementAt(0)).posX = this.hero.posX;
      Emulator.frames(this.game, 1);
      assertEquals(0, EntityList.mines.size());
      assertEquals(55, this.hero.healthBar);
   }

   @Test
   public void aShotRoadblockDropsAPickupThatRaisesTheHud() {
      this.hero.weapon = 3;
      this.hero.rocketAmmo = 99;
      // A roadblock at 920, when shot away, leaves a pickup of kind 1 (missiles).
      this.spawn(920);
      this.fireUntil(ObstacleManager.obstacles, 0);
      assertEquals(1, ((Projectile)HudManager.pickups.elementAt(0)).kind);
      // Walks right for up to 40 frames until the hero touches the pickup, which adds 20 missiles
      // and selects weapon 2.
      this.game.keyPressed(54);
      for(int i = 0; i < 40 && HudManager.pickups.size() > 0; ++i) {
         Emulator.frames(this.game, 1);
      }

      assertEquals(0, HudManager.pickups.size());
      assertEquals(20, this.hero.missileAmmo);
      assertEquals(2, this.hero.weapon);
   }

   @Test
   public void aBomberBombsTheHeroAndFallsToShotsFromBelow() {
      // A bomber at 3424. Frames run until it has dropped something into EntityList.mines, and
      // that something must be a Mine.
      this.spawn(3424);
      Bomber plane = (Bomber)EntityList.planes.elementAt(0);
      for(int i = 0; i < 100 && EntityList.mines.size() == 0; ++i) {
         Emulator.frames(this.game, 1);
      }

      assertTrue(EntityList.mines.elementAt(0) instanceof Mine);
      this.hero.weapon = 3;
      this.hero.rocketAmmo = 99;
      // Key 2, which the keys page gives as jumping and, while held, shooting upward, aims the
      // rockets at the plane.
      this.game.keyPressed(50);
      this.fireUntil(EntityList.planes, 0);
      // Health at or below 0 shows the plane was shot down, not just removed off screen.
      assertTrue(plane.health <= 0);
   }

   @Test
   public void hitsTakeTheBarAndThenALife() {
      // A shot 10 pixels below the hero's top hits him: the bar falls by 5 to 65 and the shot is
      // used up.
      this.enemyShot(this.hero.posY + 10);
      EntityList.checkHits(this.hero);
      assertEquals(65, this.hero.healthBar);
      assertEquals(0, EntityList.haltedBullets.size());
      // Another 65 empties the bar, which costs a life and leaves 2. The bar refills to 70 and
      // play goes on in gameState 1.
      this.hero.takeDamage(65);
      assertEquals(2, this.hero.lives);
      assertEquals(70, this.hero.healthBar);
      assertEquals(1, MainGame.gameState);
   }

   @Test
   public void thePauseMenuContinuesOrLeaves() throws Exception {
      // -6, the left soft key, pauses and sets gameState 2. Walking frames then leave the distance
      // at 0, and -5 must take the highlighted continue entry back to gameState 1.
      this.game.keyPressed(-6);
      assertEquals(2, MainGame.gameState);
      this.game.keyPressed(54);
      Emulator.frames(this.game, 3);
      assertEquals(0, this.game.map.distance);
      this.game.keyPressed(-5);
      assertEquals(1, MainGame.gameState);
      int cloud = this.game.map.cloud1X;
      this.spawn(8);
      // The queue is let go for a second so that the game's own timer runs. The clouds must move,
      // and the soldier placed at 8 must still be there.
      Emulator.release();
      Thread.sleep(1000L);
      Emulator.hold();
      assertTrue(this.game.map.cloud1X > cloud);
      assertEquals(1, EntityList.soldiers.size());
      // Pausing again, moving the highlight and choosing gives the second entry. The screen goes
      // to state 3, the main menu, and the game drops its player.
      this.game.keyPressed(-6);
      this.game.keyPressed(-2);
      this.game.keyPressed(-5);
      assertEquals(3, this.game.state);
      assertNull(this.game.player);
   }

   @Test
   public void theLeadersDeathBringsTheSecondMap() {
      // The row at 1504 brings the leader. While it lives, 40 frames of walking leave the distance
      // at 1504 and keep the plane fully on the 240 wide screen.
      this.spawn(1504);
      Bomber leader = (Bomber)EntityList.planes.elementAt(0);
      assertTrue(leader.isLeader);
      this.game.keyPressed(54);
      Emulator.frames(this.game, 40);
      this.game.keyReleased(54);
      assertEquals(1504, this.game.map.distance);
      assertTrue(EntityList.planes.contains(leader));
      assertTrue(leader.posX >= 0 && leader.posX + leader.width <= 240);
      this.hero.weapon = 3;
      this.hero.rocketAmmo = 99;
      this.game.keyPressed(50);
      this.fireUntil(EntityList.planes, 0);
      // After the leader falls, the stage must turn to 2 within 40 frames, and 2 must be saved
      // under changeMap.
      for(int i = 0; i < 40 && BattleMap.stage != 2; ++i) {
         Emulator.frames(this.game, 1);
      }

      assertEquals(2, BattleMap.stage);
      assertEquals(2, SaveStore.loadValue("changeMap"));
   }

   @Test
   public void continueResumesTheSecondMapWithTheSavedAmmo() {
      // The ammo, weapon and grenades set here must come back after leaving to the menu through
      // the pause menu and continuing with command 2 and timer 10. The game must resume at stage 2
      // and distance 1504.
      this.hero.bulletAmmo = 300;
      this.hero.weapon = 1;
      this.hero.grenades = 9;
      BattleMap.stage = 1;
      Emulator.frames(this.game, 18);
      this.game.keyPressed(-6);
      this.game.keyPressed(-2);
      this.game.keyPressed(-5);
      this.game.handleCommand(2);
      this.game.handleCustomEvent(10, 0);
      assertEquals(2, BattleMap.stage);
      assertEquals(1504, this.game.map.distance);
      assertEquals(300, this.game.player.bulletAmmo);
      assertEquals(1, this.game.player.weapon);
      assertEquals(9, this.game.player.grenades);
   }

   /**
    * One player bullet is checked against a boat (frame 3), the hero's swinging plane and a
    * soldier with 0 health. The boat keeps 60, the plane keeps 30 and the bullet stays in the
    * list. With a live soldier added, the next check lowers that soldier to 6 and uses up the
    * bullet.
    */
   @Test
   public void shotsPassBoatsTheHerosPlaneAndTheDying() {
      Enemy boat = new Enemy(Sprite.load("/res/roadblock/boat.png", 1, 1));
      boat.frame = 3;
      Bomber plane = new Bomber(Sprite.load("/res/weapon/playerplane.png", 1, 1));
      plane.swinging = true;
      EnemySpawner dying = new EnemySpawner();
      dying.health = 0;
      EnemySpawner soldier = new EnemySpawner();
      ObstacleManager.obstacles.addElement(boat);
      EntityList.planes.addElement(plane);
      EntityList.soldiers.addElement(dying);
      Bullet shot = new Bullet(Sprite.load("/res/weapon/bullet.png", 1, 1));
      EntityList.bullets.addElement(shot);
      EntityList.checkHits(this.hero);
      assertEquals(60, boat.health);
      assertEquals(30, plane.health);
      assertEquals(1, EntityList.bullets.size());
      EntityList.soldiers.addElement(soldier);
      EntityList.checkHits(this.hero);
      assertEquals(6, soldier.health);
      assertEquals(0, EntityList.bullets.size());
   }

   @Test
   public void aJumpLandsAgainAndACrouchDucksShots() {
      // Key 2 starts a jump: after 3 frames the hero is above GROUND, and 15 more frames land him
      // on it again.
      this.game.keyPressed(50);
      Emulator.frames(this.game, 3);
      assertTrue(this.hero.jumping && this.hero.posY < GameMode.GROUND);
      Emulator.frames(this.game, 15);
      assertFalse(this.hero.jumping);
      assertEquals(GameMode.GROUND, this.hero.posY);
      // Key 8 crouches, so a shot 12 pixels below his top misses and the bar stays at 70.
      this.game.keyPressed(56);
      Emulator.frames(this.game, 1);
      this.enemyShot(this.hero.posY + 12);
      EntityList.checkHits(this.hero);
      assertEquals(70, this.hero.healthBar);
   }

   @Test
   public void firingSpendsAmmoBackToThePistolAndHashSkipsEmptyWeapons() {
      // With one bullet left, a single shot spends it and falls back to weapon 0.
      this.hero.weapon = 1;
      this.hero.bulletAmmo = 1;
      this.hero.rocketAmmo = 5;
      this.game.keyPressed(53);
      Emulator.frames(this.game, 1);
      assertEquals(0, this.hero.bulletAmmo);
      assertEquals(0, this.hero.weapon);
      // # skips weapons with no ammo: from 0 it goes to 3, where the rockets are, and then round
      // to 0.
      this.game.keyPressed(35);
      assertEquals(3, this.hero.weapon);
      this.game.keyPressed(35);
      assertEquals(0, this.hero.weapon);
      // Key 0 throws a grenade, leaving 5, and the newest bullet has level 4.
      this.game.keyPressed(48);
      Emulator.frames(this.game, 1);
      assertEquals(5, this.hero.grenades);
      assertEquals(4, ((Bullet)EntityList.bullets.lastElement()).level);
   }

   @Test
   public void theMapScrollsOnlyInsideTheBand() {
      // At x 36 a scroll step moves neither the hero nor the map. At x 80 the hero goes back 6 to
      // 74 and the map moves on by 8. With BattleMap.enabled off, the step leaves the hero at 80
      // instead.
      this.game.advanceScroll();
      assertEquals(36, this.hero.posX);
      assertEquals(0, this.game.map.distance);
      this.hero.posX = 80;
      this.game.advanceScroll();
      assertEquals(74, this.hero.posX);
      assertEquals(8, this.game.map.distance);
      BattleMap.enabled = false;
      this.game.advanceScroll();
      assertEquals(80, this.hero.posX);
      BattleMap.enabled = true;
      // In phase 4 the map holds at 504 but still moves from 3048 to 3056.
      this.hero.phase = 4;
      this.game.map.distance = 504;
      this.game.advanceScroll();
      assertEquals(504, this.game.map.distance);
      this.game.map.distance = 3048;
      this.game.advanceScroll();
      assertEquals(3056, this.game.map.distance);
   }

   @Test
   public void eventsFireOnlyOnTheirExactDistanceAndOnce() {
      // A row fires only when the distance equals its value, and only once: two calls at 72 and
      // one at 73 leave a single obstacle. Distance 8 adds a soldier, and 3672 adds a swinging
      // plane.
      this.game.map.distance = 72;
      this.game.map.scrollEvents();
      this.game.map.scrollEvents();
      this.game.map.distance = 73;
      this.game.map.scrollEvents();
      assertEquals(1, ObstacleManager.obstacles.size());
      this.game.map.distance = 8;
      this.game.map.scrollEvents();
      assertEquals(1, EntityList.soldiers.size());
      this.game.map.distance = 3672;
      this.game.map.scrollEvents();
      assertTrue(((Bomber)EntityList.planes.elementAt(0)).swinging);
   }
}
