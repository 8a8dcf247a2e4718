/*
 * Runs one game screen of a side-scrolling shooter. It loads HUD art, turns posted events into
 * setup and per-frame logic, maps keys to number-key codes for the player, paints the scene and
 * HUD, and saves and restores progress through SaveStore keys. The static gameState picks the
 * mode: 1 is play, 2 is the in-game menu, and 4 is a full-screen StoryScene prompt chosen by stage
 * 1 to 4. startNewGame and continueGame both initialise the map, post events 10 and 11, then call
 * startLevel, which may switch to mode 4. Player, map and the static managers are released
 * together by releaseResources and rebuilt lazily.
 */
package unnamed;

import game.DXMIDlet;

import java.util.Enumeration;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainGame extends GameScreen
{

    /**
     * Picks which result line paintResult draws.
     */
    public static boolean passed = false;
    /**
     * Counts event-18 calls while a prompt is open. Value 5 is the trigger point in
     * handleCustomEvent.
     */
    public static int tickCount = 0;
    /**
     * Active prompt number, 1 to 4, or 0 when none. It selects which StoryScene is painted and
     * activated and which SaveStore key is written.
     */
    public static int stage = 0;
    /**
     * Prompt texts; entry i becomes the text of the (i+1)th StoryScene built in the constructor.
     */
    public String[] messages = new String[4];
    /**
     * One full-screen prompt for each stage value: first is 1, second is 2, third is 3, life is 4.
     */
    public StoryScene firstButton, secondButton, thirdButton, lifeButton;
    public MenuScreen menu = null;
    /**
     * Static mode flag shared by every path below. It starts at 1 (play). render skips the scene
     * when it is 3.
     */
    public static int gameState = 1;

    /**
     * Created at field init and handed to the map. releaseResources nulls both, and startNewGame
     * or continueGame rebuild them, which is why many paths null-check player and map.
     */
    public GameMode player = new GameMode(this);
    public BattleMap map = new BattleMap(this, this.player);
    /**
     * Used as a scratch holder in loadResources. It ends holding sign.png, which paintHud draws at
     * (4,2) next to the lives digit.
     */
    public Image numberImage = null;
    /**
     * Non-null while a SaveStore session opened by key -6 is pending. Both event 18 and
     * handleKeyPress require it before acting on the prompt.
     */
    public SaveStore saveData = null;

    /**
     * The order matters because numberImage is reassigned several times: numberSprites must be cut
     * from number.png before the field moves on to later images. It also builds the menu that mode
     * 2 uses.
     */
    public final void loadResources()
    {
        ResourceLoader.loadImage("/res/weapon/bul.png");
        ResourceLoader.loadImage("/res/weapon/bullet0up.png");
        ResourceLoader.loadImage("/res/weapon/bullet1up.png");
        this.numberImage = ResourceLoader.loadImage("/res/tBAA/number.png");
        // Splits the image into 10 single-row frames. paintHud draws frame d for digit d.
        this.numberSprites = new AnimatedImage(this.numberImage, 10, 1);
        this.numberImage = ResourceLoader.loadImage("/res/weapon/grenade.png");
        new AnimatedImage(this.numberImage, 4, 1);
        this.numberImage = ResourceLoader.loadImage("/res/tBAA/sign.png");
        this.bloodImage = ResourceLoader.loadImage("/res/tBAA/blood.png");
        // Two frames, drawn at x=32 and x=114 on either side of the health box that spans x 40 to
        // 114.
        this.bloodSprite = new AnimatedImage(this.bloodImage, 2, 1);
        this.bombIcon = ResourceLoader.loadImage("/res/tBAA/shoulei.png");
        this.bulletIcon = ResourceLoader.loadImage("/res/tBAA/zidan.png");
        // Three frames, one for each weapon value 1 to 3 in paintHud.
        this.bulletSprite = new AnimatedImage(this.bulletIcon, 3, 1);
        new EnemySpawner();
        this.menu = new MenuScreen(this);
    }

    /**
     * n is the posted event code, and n2 is passed on to player.handleEvent. Event 18 acts only in
     * mode 4 with a pending session. Events 10 and 11 act only in mode 1 with a live player.
     */
    public final void handleCustomEvent(int n, int n2)
    {
        // Prompt flow. The tickCount check runs before the increment, so the entry with tickCount
        // 5 raises lives, sets state 1 and leaves tickCount at 6. The save test below then passes
        // in that same call.
        if (gameState == 4 && saveData != null && n == 18) {
            // A session already in state 2 is not moved back to 1 and gets no extra life.
            if (tickCount == 5 && saveData != null && SaveStore.state != 2) {
                lives++;
                SaveStore.setState(1);
            }
            tickCount++;
            // Stage 1 stores the current lives under "first", which startLevel compares with 2.
            // Stages 2 and 3 store 1, which meets their threshold of 1. Stage 4 stores 3 under
            // "life", which the game starts load into player.lives.
            if (SaveStore.state == 1 && tickCount >= 6) {
                switch (stage) {
                    case 1: {
                        SaveStore.saveValue("first", lives);
                        break;
                    }
                    case 2: {
                        SaveStore.saveValue("second", 1);
                        break;
                    }
                    case 3: {
                        SaveStore.saveValue("third", 1);
                        break;
                    }
                    case 4: {
                        SaveStore.saveValue("life", 3);
                        break;
                    }
                }
            }
            // The prompt ends once the session reports state 2 and StoryScene has counted at least
            // 10 hits. The stage's scene is activated, then all prompt state is cleared.
            if (saveData != null && SaveStore.getState() == 2 && StoryScene.hits >= 10) {
                switch (stage) {
                    case 1: {
                        firstButton.activate();
                        break;
                    }
                    case 2: {
                        secondButton.activate();
                        break;
                    }
                    case 3: {
                        thirdButton.activate();
                        break;
                    }
                    case 4: {
                        lifeButton.activate();
                        break;
                    }
                }
                // Prompt fields are cleared before onStateChange(3), which calls releaseResources
                // and nulls player and map. After that the mode-1 branch below is skipped because
                // player is null.
                saveData = null;
                SaveStore.state = 0;
                stage = 0;
                super.post(null, 18);
                gameState = 1;
                onStateChange(3);
                setState(3);
            }
        }
        // Game logic runs only with a live player in play mode. Menu, prompt and released states
        // leave the world frozen.
        if (this.player != null && gameState == 1) {

            // Setup event, posted by startNewGame and continueGame before event 11. It empties
            // every entity list, points the lists at the current player, and resets bullets and
            // effects.
            if (n == 10) {
                super.post(null, 10);
                EntityList.resetTanks();
                EntityList.resetBombers();
                EntityList.resetSoldiers();
                EntityList.resetShots();
                EntityList.target(this.player);
                BulletManager.init();
                EffectManager.attach(this);
            }

            // Per-frame event. It handles the map-change fade first, then phase-4 scrolling and
            // spawning, then the plane phase machine, then the shared move, collide and cull pass.
            if (n == 11) {
                // BattleMap.stage 1 is the map change. While render shows the black loading
                // screen, the fade grows 2 per frame. From 0 it reaches 36 after 18 frames, and
                // then the second map loads, soldiers and turrets are cleared and stage becomes 2.
                // Saving here makes continueGame resume on the second map.
                if (BattleMap.stage == 1) {
                    this.player.fadeWidth += 2;
                    this.player.fadeHeight += 2;
                    if (this.player.fadeHeight >= 36) {
                        this.player.fadeWidth = 0;
                        this.player.fadeHeight = 0;

                        if (this.map != null) {
                            this.map.clearLayers();
                            this.map.loadSecondMap();
                        }

                        EntityList.soldiers.removeAllElements();
                        EntityList.turrets.removeAllElements();
                        BattleMap.stage = 2;
                        BattleMap.tick = 0;
                        BattleMap.enabled = true;

                        this.saveProgress();

                    }
                }

                // From distance 3100 onward in phase 4 the map scrolls on its own, even when
                // BattleMap.enabled is false.
                if (this.map.distance >= 3100 && this.player.phase == 4) {
                    this.map.scroll();
                }

                // Distances from 250 to 3000 in phase 4 auto-scroll only while enabled.
                // advanceScroll leaves this same window alone, so the two paths never scroll the
                // same frame. At most every 2000 ms, and only when no bullets, spawners or
                // missiles exist, one five-strong airborne spawner is queued at (250,227).
                if (this.map.distance <= 3000 && this.map.distance >= 250 && this.player.phase == 4) {
                    if (BattleMap.enabled) {
                        this.map.scroll();
                    }

                    if (System.currentTimeMillis() - this.lastSpawnTime >= 2000L && BulletManager.bullets.size() < 1 && BulletManager.spawners.size() < 1 && BulletManager.missiles.size() < 1) {
                        this.lastSpawnTime = System.currentTimeMillis();
                        ArmySpawner spawner = new ArmySpawner();
                        spawner.posX = 250;
                        spawner.posY = 227;
                        spawner.kind = 2;
                        spawner.count = 5;
                        spawner.active = false;
                        spawner.airborne = true;
                        BulletManager.spawners.addElement(spawner);
                    }
                }

                // The phase machine runs only while the player rides a plane. Phase 4 ends by
                // nulling plane, so this block then stops.
                if (this.player.plane != null) {
                    // Phase 0: the plane rises 5 per frame. While it is still at or below
                    // screenHeight/2-10 the world scrolls through advanceScroll. Above that line
                    // it flies right 8 per frame until it passes screenWidth+10, which starts
                    // phase 1.
                    if (this.player.phase == 0) {
                        this.player.plane.posY -= 5;
                        if (this.player.plane.posY >= screenHeight / 2 - 10) {
                            this.advanceScroll();
                        } else {
                            this.player.plane.posX += 8;
                            if (this.player.plane.posX >= screenWidth + 10) {
                                this.player.phase = 1;
                            }
                        }
                    } else if (this.player.phase == 1) {
                        // Phase 1: the fade grows 2 per frame and render draws it as a black grid.
                        // At 36 the old map images are dropped and the cloud background is loaded.
                        // All scroll counters are zeroed and the plane is parked off-screen at the
                        // bottom left. The save lets continueGame resume in phase 2.
                        this.player.fadeWidth += 2;
                        this.player.fadeHeight += 2;
                        if (this.player.fadeHeight >= 36) {
                            this.map.releaseImages();
                            this.player.phase = 2;
                            this.map.backBottom = ResourceLoader.loadImage("/res/map/cloud.png");
                            this.map.offsetX = 0;
                            this.map.offsetY = 0;
                            this.map.distance = 0;
                            this.map.travel = 0;
                            this.player.plane.posX = -this.player.plane.width - 5;
                            this.player.plane.posY = screenHeight;
                            this.saveProgress();
                        }
                    } else if (this.player.phase == 2) {
                        // Phase 2 has three steps. First the plane climbs diagonally, +5 x and -4
                        // y, to a fifth of the screen width while planeFire is unset. Then
                        // map.climb runs with a cloud pass. Once travel reaches 330 the plane
                        // cruises. Loading planeFire at the end of the cloud pass stops the
                        // diagonal climb for good.
                        if (this.player.plane.posX <= screenWidth / 5 && this.player.planeFire == null) {
                            this.player.plane.posX += 5;
                            this.player.plane.posY -= 4;
                        } else if (this.map.travel >= 330) {
                            this.player.showPlane = true;
                            this.map.eventTable = this.map.segmentTable;
                            // Cruise: the background slides left 2 per frame and offsetX wraps to
                            // 0 once the image has fully left the screen. Distance and scroll
                            // events advance only while enabled. The phase ends only when distance
                            // is at least 1000 and offsetX has just wrapped to 0.
                            if (this.map.distance < 1000 || this.map.offsetX != 0) {


                                if (BattleMap.enabled) {
                                    this.map.distance += 2;
                                    this.map.scrollEvents();

                                }

                                this.map.offsetX -= 2;
                                if (this.map.offsetX + this.map.backBottom.getWidth() <= 0) {
                                    this.map.offsetX = 0;
                                }
                            } else {
                                this.map.offsetY = -18;
                                this.player.phase = 3;
                            }
                        } else {
                            this.map.climb();
                            if (this.map.travel >= 100) {
                                // The cloud pass starts at y=-30 and falls 13 per frame. When it
                                // ends, cloudY is past the bottom, so the cloudY <= 0 test keeps
                                // it from starting again.
                                if (!this.player.cloudsVisible && this.player.cloudY <= 0) {
                                    this.player.cloudsVisible = true;
                                    this.player.cloudImage = ResourceLoader.loadImage("/res/map/clouds.png");
                                    this.player.cloudX = 0;
                                    this.player.cloudY = -30;
                                } else {
                                    this.player.cloudY += 13;
                                    if (this.player.cloudY >= screenHeight + 13) {
                                        this.player.cloudsVisible = false;
                                        this.player.planeFire = ResourceLoader.loadImage("/res/weapon/planefire.png");
                                        this.player.flashFrames = Sprite.load("/res/effect/flashl.png", 2, 1);
                                        this.player.plane.verticalSpeed = 10;
                                        this.player.plane.speed = 10;
                                    }
                                }
                            }
                        }
                    } else if (this.player.phase == 3) {
                        // Phase 3: before bridgeMode, the plane is nudged 10 at a time toward the
                        // band between 88 and 100 while the map descends.
                        if (this.map.bridgeMode) {
                            this.map.offsetY -= 13;

                            Enemy enemy;
                            // The loop's update step moves each obstacle up 13 after it is read,
                            // in step with offsetY. continueGame places restored boats at 262, the
                            // height that 587 reaches after 25 upward steps of 13.
                            for (Enumeration enumeration = ObstacleManager.obstacles.elements(); enumeration.hasMoreElements(); enemy.posY -= 13) {
                                enemy = (Enemy) enumeration.nextElement();
                            }
                        } else {
                            if (this.player.plane.posY >= 100) {
                                this.player.plane.posY -= 10;
                            }
                            if (this.player.plane.posY <= 88) {
                                this.player.plane.posY += 10;
                            }
                            this.map.descend();
                        }

                        // Once travel is at most 200, clouds enter from the bottom and rise 13 per
                        // frame. The cloudY >= 0 test only starts a pass from the state phase 2
                        // left behind, not midway through one.
                        if (this.map.travel <= 200) {
                            if (!this.player.cloudsVisible && this.player.cloudY >= 0) {
                                this.player.cloudsVisible = true;
                                this.player.cloudX = 0;
                                this.player.cloudY = screenHeight;
                                this.map.offsetX = 0;
                                // Held directions and fire are cleared so key states from before
                                // the pass do not carry over.
                                this.player.rightPressed = false;
                                this.player.firePressed = false;
                                this.player.downPressed = false;
                                this.player.upPressed = false;
                                this.player.leftPressed = false;
                            } else {
                                this.player.cloudY -= 13;
                                // The first frame the cloud reaches the top switches to
                                // bridgeMode. It loads the new background layers, adds two boats
                                // at the left edge and at screenWidth-45, and clears every entity
                                // list.
                                if (this.player.cloudY <= 0 && !this.map.bridgeMode) {
                                    this.map.bridgeMode = true;
                                    this.map.offsetY = screenHeight;
                                    this.map.offsetX = 0;
                                    this.map.layerX = 0;
                                    this.map.backTop = ResourceLoader.loadImage("/res/map/back_top.png");
                                    this.map.backMiddle = ResourceLoader.loadImage("/res/map/cloud.png");
                                    this.map.backBottom = ResourceLoader.loadImage("/res/map/back.png");
                                    Image image = ResourceLoader.loadImage("/res/roadblock/boat.png");
                                    Enemy boat1;
                                    (boat1 = new Enemy(new AnimatedImage(image, 1, 1))).frame = 3;
                                    boat1.setBox(1, 8, boat1.width - 2, 16);
                                    boat1.posY = 587;
                                    ObstacleManager.obstacles.addElement(boat1);
                                    (boat1 = new Enemy(new AnimatedImage(image, 1, 1))).frame = 3;
                                    boat1.setBox(1, 8, boat1.width - 2, 16);
                                    boat1.posY = 587;
                                    boat1.posX = screenWidth - 45;
                                    ObstacleManager.obstacles.addElement(boat1);
                                    EntityList.clearAll();
                                }

                                // The phase ends once the cloud layer is at least 10 pixels above
                                // the screen top. The save makes continueGame rebuild phase 4.
                                if (this.player.cloudY + screenHeight <= -10) {
                                    this.map.distance = 0;
                                    this.player.phase = 4;
                                    this.saveProgress();
                                }
                            }
                        }
                    } else if (this.player.phase == 4) {
                        // Phase 4: the plane drops 10 per frame until it touches an obstacle. The
                        // break handles only the first hit. Because plane becomes null, the phase
                        // machine is not entered on later frames.
                        this.player.plane.posY += 10;
                        Enemy enemy;
                        Enumeration enumeration2 = ObstacleManager.obstacles.elements();
                        while (enumeration2.hasMoreElements()) {
                            if ((enemy = (Enemy) enumeration2.nextElement()).collidesWith(this.player.plane)) {
                                AnimatedImage animatedImage = new AnimatedImage(ResourceLoader.loadImage("/res/effect/missile.png"), 6, 1);
                                // The explosion is placed 35 right and 10 below the plane's
                                // position, and the player lands 40 right of it.
                                EffectManager.missileEffects.addElement(new Explosion(this.player.plane.posX + 35, this.player.plane.posY + 10, animatedImage));
                                this.player.posX = this.player.plane.posX + 40;
                                this.player.posY = this.player.plane.posY;
                                this.player.flashFrames = null;
                                this.player.plane = null;
                                this.player.rightPressed = false;
                                this.player.firePressed = false;
                                this.player.downPressed = false;
                                this.player.upPressed = false;
                                this.player.leftPressed = false;
                                this.player.jumping = false;
                                this.player.shooting = false;
                                this.player.grenadeThrown = false;
                                this.player.crouching = false;
                                this.player.landing = true;
                                this.map.distance = 0;
                                this.map.travel = 0;
                                this.map.index = 0;
                                // Map counters restart at zero and the tank table drives events
                                // from here. KEY_NUM3 is then sent to the player as a key press.
                                this.map.eventTable = this.map.tankTable;
                                this.player.launched = true;
                                this.player.handleKey(KEY_NUM3);
                                break;
                            }
                        }
                    }
                }
                // Shared pass each frame: bullets move, then hit the player, then the dead are
                // culled, so culled bullets never take part in the next frame's checks.
                this.player.handleEvent(n, n2);
                BulletManager.move();
                BulletManager.checkHits(this.player);
                BulletManager.removeDead();
                EffectManager.update(this);
                EntityList.moveSoldiers();
                EntityList.moveTanks();
                EntityList.moveBombers();
                EntityList.moveShots();

                // Each tank flagged finished is handed the current time in milliseconds when asked
                // to fire.
                Enumeration enumeration3 = EntityList.tanks.elements();
                while (enumeration3.hasMoreElements()) {
                    Tank tank;
                    if ((tank = (Tank) enumeration3.nextElement()).finished) {
                        tank.fire(System.currentTimeMillis());
                    }
                }

                EntityList.checkHits(this.player);

                // Fast bombers fire one rocket when moving in direction 1 past a random x. Every
                // other bomber is asked to drop a bomb each frame.
                Enumeration enumeration4 = EntityList.planes.elements();
                while (enumeration4.hasMoreElements()) {
                    Bomber bomber;
                    if ((bomber = (Bomber) enumeration4.nextElement()).fast) {
                        Random random = new Random();
                        // Java's % keeps the sign of nextInt(), so negative draws are rejected
                        // along with values under 20. Accepted values run from 20 to 180
                        // inclusive.
                        int n4;
                        // pick a random trigger position between 20 and 180
                        while (((n4 = random.nextInt() % 200) < 20) || n4 > 180) {
                        }
                        // rocketFired limits each fast bomber to a single rocket.
                        if (bomber.direction == 1 && bomber.posX <= n4 && !bomber.rocketFired) {
                            bomber.fireRocket();
                        }
                    } else {
                        bomber.dropBomb();
                    }
                }

                // Dead entities are removed before animation, so culled ones are not animated this
                // frame.
                EntityList.removeDead();

                EntityList.animateSoldiers();
                EntityList.animateTanks();
                Enumeration enumeration5 = EntityList.planes.elements();
                while (enumeration5.hasMoreElements()) {
                    Bomber bomber2 = (Bomber) enumeration5.nextElement();
                    // Near the end of the map (distance 3440 or more), touching a halted bomber
                    // not yet marked ignoreGround makes it the player's plane. Scrolling is
                    // re-enabled, and the bomber leaves the planes list so the entity manager
                    // stops updating it.
                    if (this.map.distance >= 3440 && !bomber2.ignoreGround && bomber2.halted && this.player.collidesWith(bomber2)) {
                        this.player.reset();
                        this.player.shooting = false;
                        this.player.bonusReady = true;
                        this.player.cooldown = 0;
                        bomber2.ignoreGround = true;
                        BattleMap.enabled = true;
                        this.player.plane = bomber2;
                        this.player.plane.setBox(0, 0, bomber2.width, bomber2.height);
                        EntityList.planes.removeElement(bomber2);
                    }
                }
            }
        }

    }

    /**
     * Prompt completion: once the session is in state 1 and lives meet the stage threshold (2 for
     * stage 1, 1 otherwise), any key activates the stage's scene. Stage 4 also restores the player
     * to 3 lives, health 70 and zero cooldown. A health of 70 drawn from x 42 ends at 112, inside
     * the 74-pixel box.
     */
    public final void handleKeyPress(int keyCode) {
        if (gameState == 4 && saveData != null && SaveStore.getState() == 1 && (stage == 1 ? lives >= 2 : lives >= 1)) {
            switch (stage) {
                case 1: {
                    this.firstButton.activate();
                    break;
                }
                case 2: {
                    this.secondButton.activate();
                    break;
                }
                case 3: {
                    this.thirdButton.activate();
                    break;
                }
                case 4: {
                    this.lifeButton.activate();
                    if (this.player != null) {
                        this.player.lives = 3;
                        this.player.healthBar = 70;
                        this.player.cooldown = 0;
                    }
                    break;
                }
            }
            SaveStore.state = 0;
            saveData = null;
            super.post(null, 18);
            stage = 0;
            lives = 0;
            gameState = 1;
            return;
        }
        // Prompt still open: key -6 opens a session and records the tap on StoryScene. Key -7
        // activates the stage's scene, builds a fresh player and map, clears every static manager
        // and leaves through setState(3). Other keys are ignored. The lives tests mirror the
        // thresholds in startLevel.
        if (gameState == 4 && (SaveStore.state == 0 || (stage == 1 && lives < 2 || stage != 1 && lives < 1))) {
            if (keyCode == -6) {
                switch (stage) {
                    case 1: {
                        saveData = SaveStore.open(this);
                        break;
                    }
                    case 2: {
                        saveData = SaveStore.open(this);
                        break;
                    }
                    case 3: {
                        saveData = SaveStore.open(this);
                        break;
                    }
                    case 4: {
                        saveData = SaveStore.open(this);
                        break;
                    }
                }
                StoryScene.lastTapTime = System.currentTimeMillis();
                StoryScene.tapCount++;
                return;
            }
            if (keyCode == -7) {
                switch (stage) {
                    case 1: {
                        if (this.firstButton != null) {
                            this.firstButton.activate();
                        }
                        break;
                    }
                    case 2: {
                        if (this.secondButton != null) {
                            this.secondButton.activate();
                        }
                        break;
                    }
                    case 3: {
                        if (this.thirdButton != null) {
                            this.thirdButton.activate();
                        }
                        break;
                    }
                    case 4: {
                        if (this.lifeButton != null) {
                            this.lifeButton.activate();
                        }
                        break;
                    }
                }
                SaveStore.state = 0;
                stage = 0;
                gameState = 1;
                this.player = new GameMode(this);
                this.map = new BattleMap(this, this.player);
                BattleMap.enabled = true;
                BulletManager.clear();
                HudManager.clear();
                EffectManager.clear();
                ObstacleManager.clear();
                EntityList.clearAll();
                setState(3);
            }
            return;
        } else {
            // In play, -6 resets the player, pauses the map and opens the menu in mode 2.
            // onStateChange(0) later resumes the map.
            if (keyCode == -6 && gameState == 1) {
                this.player.reset();
                if (this.map != null) {
                    this.map.pause();
                }
                gameState = 2;
                this.menu.show();
                return;
            }
            if (gameState == 2) {
                this.menu.handleKey(keyCode);
                return;
            }
            if (gameState == 1) {
                // Directional game actions are turned into number-key codes (4, 6, 8, 5, 2), so
                // player.handleKey only deals with digits. FIRE leaves -7 as is, so that key is
                // not turned into a shot. Keys with no mapped action pass through unchanged.
                int gameAction = getGameAction(keyCode);
                switch (gameAction) {
                    case LEFT: {
                        keyCode = KEY_NUM4;
                        break;
                    }
                    case RIGHT: {
                        keyCode = KEY_NUM6;
                        break;
                    }
                    case DOWN: {
                        keyCode = KEY_NUM8;
                        break;
                    }
                    case FIRE: {
                        if (keyCode == -7) {
                            break;
                        }
                        keyCode = KEY_NUM5;
                        break;
                    }
                    case UP: {
                        keyCode = KEY_NUM2;
                        break;
                    }
                }
                this.player.handleKey(keyCode);
            }
        }
    }

    /**
     * Mirrors the key mapping in handleKeyPress, but only in play mode. Releases made in the menu
     * or on a prompt are dropped.
     */
    public final void handleKeyRelease(int keyCode) {
        if (this.player != null) {
            if (gameState != 4) {
                if (gameState == 1) {
                    switch (getGameAction(keyCode)) {
                        case LEFT: {
                            keyCode = KEY_NUM4;
                            break;
                        }
                        case RIGHT: {
                            keyCode = KEY_NUM6;
                            break;
                        }
                        case DOWN: {
                            keyCode = KEY_NUM8;
                            break;
                        }
                        case FIRE: {
                            if (keyCode == -7) {
                                break;
                            }
                            keyCode = KEY_NUM5;
                            break;
                        }
                        case UP: {
                            keyCode = KEY_NUM2;
                            break;
                        }
                    }
                    this.player.handleKeyReleased(keyCode);
                }
            }
        }
    }

    /**
     * Outside prompt mode, -6 releases everything and switches state to 3. This matches the
     * left-soft-key hint drawn by paintResult.
     */
    public final void handleExitKey(int keyCode) {
        if (gameState != 4 && keyCode == -6) {
            releaseResources();
            super.setState(3);
        }
    }

    /**
     * In mode 4 only the active prompt is drawn. Otherwise layers go back to front: map,
     * obstacles, bullets, player, entities, effects, HUD manager, own HUD. The fade grid, the
     * loading screen and the menu in mode 2 are drawn on top.
     */
    public final void render(Graphics graphics, int n)
    {
        if (gameState == 4) {
            switch (stage) {
                case 1: {
                    this.firstButton.paint(graphics, n);
                    break;
                }
                case 2: {
                    this.secondButton.paint(graphics, n);
                    break;
                }
                case 3: {
                    this.thirdButton.paint(graphics, n);
                    break;
                }
                case 4: {
                    this.lifeButton.paint(graphics, n);
                    break;
                }
            }
        } else {
            if (gameState != 3) {
                if (this.map != null) {
                    this.map.paint(graphics, n);
                }
                ObstacleManager.paint(graphics, n);
                BulletManager.paint(graphics, n);
                if (this.player != null) {
                    this.player.paint(graphics, n);
                }
                EntityList.paint(graphics, n);
                EffectManager.paint(graphics);
                HudManager.paint(graphics, n);
                this.paintHud(graphics);
                if (this.player != null && this.player.phase == 1) {
                    graphics.setColor(0);
                    // The 14 by 15 grid of 18 by 22 cells covers 252 by 330 pixels from the
                    // origin. Each rectangle grows with the fade size, so the covered area is
                    // fully black once width reaches 18 and height reaches 22.
                    for (int i = 0; i < 14; ++i) {
                        for (int j = 0; j < 15; ++j) {
                            graphics.fillRect(i * 18, j * 22, this.player.fadeWidth, this.player.fadeHeight);
                        }
                    }
                }

                // Covers the whole scene while the event-11 branch swaps to the second map. The
                // white text sits 120 pixels from the right and 32 from the bottom.
                if (BattleMap.stage == 1) {
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(16777215);
                    graphics.drawString("加载中……", screenWidth - 120, screenHeight - 32, 0);
                }
            }
            if (gameState == 2) {
                this.menu.paint(graphics, n);
            }
        }

    }

    /**
     * Draws a 50-pixel band centred vertically, with a 2-pixel border, then the result line and
     * the return hint. With a 320-pixel-tall screen the band spans y 135 to 185. Nothing is drawn
     * in prompt mode.
     */
    public final void paintResult(Graphics graphics) {
        if (gameState == 4) {
            return;
        }
        graphics.setColor(3682344);
        graphics.fillRect(0, (screenHeight - 50) / 2, screenWidth, 50);
        graphics.setColor(11897702);
        graphics.fillRect(2, (screenHeight - 50) / 2 + 2, screenWidth - 4, 46);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (passed) {
            graphics.setColor(16711680);
            graphics.drawString("恭喜你过关了！", 70, (screenHeight - 50) / 2 + 6, 0);
        } else {
            graphics.setColor(16711680);
            graphics.drawString("你 失 败 了 ！", 70, (screenHeight - 50) / 2 + 6, 0);
        }
        graphics.drawString("按左软键返回主菜单", 35, (screenHeight - 50) / 2 + 28, 0);
    }

    /**
     * Rebuilds player and map if they were released. A stored "life" value replaces the default
     * lives only when it is positive. Saving right away makes a later continue start from this
     * fresh state.
     */
    public final void startNewGame() {
        if (this.player == null) {
            this.player = new GameMode(this);
        }

        if (this.map == null) {
            this.map = new BattleMap(this, this.player);
        }

        System.gc();
        this.map.init();
        int n2;
        if ((n2 = SaveStore.loadValue("life")) > 0) {
            this.player.lives = n2;
        }

        this.saveProgress();
        gameState = 1;
        // Event 10 runs the setup branch of handleCustomEvent(int, int), and event 11 runs the
        // per-frame branch.
        super.post(null, 10, 10);
        super.post(null, 11, 100);
        this.startLevel(this.firstButton, "first", 1);
    }

    /**
     * State 0 resumes the map paused by the menu key. State 3 releases every resource.
     */
    public final void onStateChange(int n)
    {
        if (n == 0 && this.map != null) {
            this.map.resume();
        }

        if (n == 3) {
            this.releaseResources();
        }
    }

    public final void stageCleared() {
        setState(5);
    }

    public final void hideNotify() {
        super.hideNotify();

        if (this.player != null) {
            this.player.reset();
        }
    }

    public final void showNotify() {
        super.showNotify();
    }

    /**
     * Player and map are released and nulled, then the image cache and every static manager are
     * cleared and scrolling is re-enabled. Because that state is static, skipping any step would
     * leak entities into the next game.
     */
    private void releaseResources() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }

        if (this.map != null) {
            this.map.clearLayers();
            this.map.releaseImages();
            this.map = null;
        }

        ResourceLoader.cache.clear();
        BattleMap.enabled = true;
        BulletManager.clear();
        HudManager.clear();
        EffectManager.clear();
        ObstacleManager.clear();
        EntityList.clearAll();
        System.gc();
    }

    /**
     * Does nothing until the player reports ready.
     */
    public final void updatePlayer() {
        if (!this.player.ready) {
            return;
        }
        this.player.update();
    }

    /**
     * With scrolling disabled the player simply moves. Otherwise, past a quarter of the screen
     * width and outside phase 4's auto-scroll windows, the world scrolls instead. A player more
     * than 10 pixels past the quarter mark is pulled back 6 per call. For example, with a
     * 240-pixel width the quarter is 60, and posX 75 becomes 69 and then stays.
     */
    public final void advanceScroll() {
        if (!this.player.ready) {
            return;
        }
        if (!BattleMap.enabled) {
            this.player.advance();
        } else if (this.player.posX >= screenWidth / 4 && (this.map.distance < 3100 && (this.map.distance > 3000 || this.map.distance < 250) || this.player.phase != 4)) {
            if (this.player.posX > screenWidth / 4 + 10) {
                this.player.posX = this.player.posX <= screenWidth / 4 + 10 ? screenWidth / 4 : this.player.posX - 6;
            }

            this.map.scroll();
            BulletManager.scroll();
            ObstacleManager.scroll();
            ObstacleManager.update();
            EntityList.scrollAll();
            HudManager.scroll();
            HudManager.update();
            EffectManager.scroll();
        } else {
            this.player.advance();
        }

    }

    /**
     * The lives digit shows lives-1, clamped at 0. Grenades are drawn as tens then units, so 0 to
     * 99 display correctly. Ammo is drawn as three digits for the selected weapon, and weapon 0
     * shows no ammo.
     */
    private void paintHud(Graphics graphics) {
        if (this.player != null && this.numberImage != null) {
            graphics.drawImage(this.numberImage, 4, 2, 0);
            if (this.player.lives - 1 < 0) {
                this.numberSprites.drawFrame(graphics, 0, 18, 5);
            } else {
                this.numberSprites.drawFrame(graphics, this.player.lives - 1, 18, 5);
            }
        }

        if (this.bloodSprite != null) {
            this.bloodSprite.drawFrame(graphics, 0, 32, 6);
            this.bloodSprite.drawFrame(graphics, 1, 114, 6);
        }

        graphics.setColor(0);
        graphics.fillRect(40, 6, 74, 8);
        graphics.setColor(16711680);
        if (this.player != null) {
            graphics.fillRect(42, 8, this.player.healthBar, 4);
        }

        if (this.bombIcon != null) {
            graphics.drawImage(this.bombIcon, 134, 3, 0);
        }

        if (this.numberSprites != null && this.player != null) {
            this.numberSprites.drawFrame(graphics, this.player.grenades / 10, 150, 6);
            this.numberSprites.drawFrame(graphics, this.player.grenades % 10, 157, 6);
        }

        int n = 0;
        if (this.player != null && this.bulletSprite != null && this.player.weapon == 1) {
            this.bulletSprite.drawFrame(graphics, 0, 173, 2);
            n = this.player.bulletAmmo;
        } else if (this.player != null && this.bulletSprite != null && this.player.weapon == 2) {
            this.bulletSprite.drawFrame(graphics, 1, 173, 2);
            n = this.player.missileAmmo;
        } else if (this.player != null && this.bulletSprite != null && this.player.weapon == 3) {
            this.bulletSprite.drawFrame(graphics, 2, 173, 2);
            n = this.player.rocketAmmo;
        }

        if (this.player != null && this.numberSprites != null && this.player.weapon != 0) {
            this.numberSprites.drawFrame(graphics, n / 100, 191, 6);
            this.numberSprites.drawFrame(graphics, (n - n / 100 * 100) / 10, 198, 6);
            // Units digit. For n=127 the three frames are 1, (127-100)/10 = 2, and 127-100-20 = 7.
            this.numberSprites.drawFrame(graphics, (n - n / 100 * 100 - (n - n / 100 * 100) / 10 * 10) % 10, 205, 6);
        }
    }

    public Image bloodImage;
    public AnimatedImage numberSprites = null;
    public Image bombIcon;
    public Image bulletIcon;
    public AnimatedImage bloodSprite;
    public AnimatedImage bulletSprite;
    /**
     * Time of the last queued ArmySpawner in milliseconds. Starting at 0 lets the first spawn
     * happen as soon as the other conditions hold.
     */
    public long lastSpawnTime = 0L;




    /**
     * Unlike startLevel, this always shows the life prompt. It clears pending events, resets the
     * player and enters mode 4 with stage 4, seeding the tap count from the stored "life" value.
     */
    public final void showRevivePrompt() {
        lives = SaveStore.loadValue("life");
        StoryScene.tapCount = lives;
        super.pendingEvents = 0;
        this.player.reset();
        SaveStore.state = 0;
        this.lifeButton.start();
        stage = 4;
        gameState = 4;
    }

    /**
     * Restores the snapshot written by saveProgress. Ammo is rebuilt as quotient times 127 plus
     * remainder; 300 was stored as 2 and 46, giving 2*127+46 = 300. Only phases 0, 2 and 4 rebuild
     * scene objects here.
     */
    public final void continueGame() {
        if (this.player == null) {
            this.player = new GameMode(this);
        }

        if (this.map == null) {
            this.map = new BattleMap(this, this.player);
        }

        System.gc();
        this.map.init();
        this.player.lives = SaveStore.loadValue("life");
        this.player.grenades = SaveStore.loadValue("playerGrenade");
        this.player.weapon = SaveStore.loadValue("playerBulletType");
        this.player.bulletAmmo = SaveStore.loadValue("shang") * 127 + SaveStore.loadValue("yushu");
        this.player.missileAmmo = SaveStore.loadValue("playerMissile0");
        this.player.rocketAmmo = SaveStore.loadValue("playerMissile1");
        this.player.phase = SaveStore.loadValue("position");
        BattleMap.stage = SaveStore.loadValue("changeMap");


        switch (this.player.phase) {
            case 0: {
                // Stage 0 loads the first map. Stage 2 loads the second map and starts it at
                // distance 1504.
                if (BattleMap.stage == 0) {
                    this.map.loadFirstMap();
                } else if (BattleMap.stage == 2) {
                    this.map.loadSecondMap();
                    BattleMap.tick = 0;
                    BattleMap.enabled = true;
                    this.map.distance = 1504;
                }


                this.map.eventTable = this.map.eventData;
                break;
            }

            case 2: {
                this.map.backBottom = ResourceLoader.loadImage("/res/map/cloud.png");
                this.player.cloudImage = ResourceLoader.loadImage("/res/map/clouds.png");
                // travel 330 sends the phase-2 branch straight to cruising, skipping the climb and
                // the cloud pass.
                this.map.travel = 330;
                this.map.distance = 0;
                this.map.eventTable = this.map.segmentTable;
                Bomber plane;
                (plane = new Bomber(new AnimatedImage(ResourceLoader.loadImage("/res/weapon/playerplane.png"), 1, 1))).image = ResourceLoader.loadImage("/res/weapon/playerswing.png");
                plane.halted = true;
                plane.posX = 0;
                plane.posY = 100;
                plane.setBox(0, 0, plane.width, plane.height);
                plane.direction = 1;
                plane.target = this.player;
                plane.kind = 10;
                this.player.planeFire = ResourceLoader.loadImage("/res/weapon/planefire.png");
                this.player.flashFrames = Sprite.load("/res/effect/flashl.png", 2, 1);
                this.player.plane = plane;
                this.player.plane.verticalSpeed = 10;
                this.player.plane.speed = 10;
                this.player.showPlane = true;
                break;
            }
            case 4: {
                this.map.backTop = ResourceLoader.loadImage("/res/map/back_top.png");
                this.map.backMiddle = ResourceLoader.loadImage("/res/map/cloud.png");
                this.map.backBottom = ResourceLoader.loadImage("/res/map/back.png");
                this.map.eventTable = this.map.tankTable;
                Image image = ResourceLoader.loadImage("/res/roadblock/boat.png");
                Enemy boat1;
                (boat1 = new Enemy(new AnimatedImage(image, 1, 1))).frame = 3;
                boat1.setBox(1, 8, boat1.width - 2, 14);
                boat1.posY = 262;
                ObstacleManager.obstacles.addElement(boat1);
                (boat1 = new Enemy(new AnimatedImage(image, 1, 1))).frame = 3;
                boat1.setBox(1, 8, boat1.width - 2, 14);
                boat1.posY = 262;
                boat1.posX = screenWidth - 45;
                ObstacleManager.obstacles.addElement(boat1);
                // The player is set 8 pixels above the second boat's y, at x 50.
                this.player.posY = boat1.posY - 8;
                this.player.posX = 50;
                this.player.launched = true;
                break;
            }
        }

        gameState = 1;
        super.post(null, 10, 10);
        super.post(null, 11, 100);
        this.startLevel(this.firstButton, "first", 1);
    }

    /**
     * Writes every key continueGame reads except "life", which only the stage-4 prompt writes.
     * Ammo is split so that each stored part stays below 127.
     */
    private void saveProgress() {
        SaveStore.saveValue("changeMap", BattleMap.stage);
        SaveStore.saveValue("playerGrenade", this.player.grenades);


        SaveStore.saveValue("playerBulletType", this.player.weapon);
        // ammo is stored as quotient and remainder of 127
        SaveStore.saveValue("shang", this.player.bulletAmmo / 127);
        SaveStore.saveValue("yushu", this.player.bulletAmmo % 127);

        SaveStore.saveValue("playerMissile0", this.player.missileAmmo);
        SaveStore.saveValue("playerMissile1", this.player.rocketAmmo);
        SaveStore.saveValue("position", this.player.phase);

    }

    /**
     * Builds four full-screen prompts, one for each stage value, all using the small plain system
     * font.
     */
    public MainGame(DXMIDlet mIDlet) {
        super(mIDlet);

        this.messages[0] = "尊敬的用户，感谢您使用《反恐特种兵》正版，本游戏需要激活才能继续，只需发送短信秘籍2条（0元/条，共0元，不含通信费），即可激活本游戏。是否发送？";
        this.messages[1] = "游戏还在继续，下面的战斗将更加激烈，还有兴趣把战斗进行到底吗？请选择购买激活本游戏。只需发送短信秘籍1条（0元/条，共0元，不含通信费)。是否发送？";
        this.messages[2] = "游戏还在继续，下面的战斗将更加激烈！按确认键发送此信息您将可以体验后续的所有关卡。只需发送短信秘籍1条（0元/条，共0元，不含通信费）。是否发送？";
        this.messages[3] = "尊敬的用户，很遗憾游戏主角生命数已为0，只需发送短信秘籍1条（0元/条，共0元，不含通信费）按确认键选择复活，您可拥有3条生命，帮助您顺利战斗！是否发送？";

        this.firstButton = new StoryScene(this, this.messages[0], Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0, 0, screenWidth, screenHeight);
        this.secondButton = new StoryScene(this, this.messages[1], Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0, 0, screenWidth, screenHeight);
        this.thirdButton = new StoryScene(this, this.messages[2], Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0, 0, screenWidth, screenHeight);
        this.lifeButton = new StoryScene(this, this.messages[3], Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0, 0, screenWidth, screenHeight);
    }
    /**
     * Static prompt counter loaded from the SaveStore key of the current check. It is separate
     * from player.lives.
     */
    public static int lives = 0;

    /**
     * Clears pending events and resets the player, then reads key s. "first" needs a stored value
     * of at least 2 and any other key needs 1. Below that, the given scene starts and mode 4 takes
     * over with newStage. Otherwise play continues in mode 1.
     */
    public final void startLevel(StoryScene storyScene, String s, int newStage) {
        super.pendingEvents = 0;
        this.player.reset();
        SaveStore.state = 0;
        lives = SaveStore.loadValue(s);
        StoryScene.tapCount = lives;

        int required = (s.equals("first") || s == "first") ? 2 : 1;
        System.out.println(String.valueOf(s) + ":" + lives + ":" + required);

        if (lives < required) {
            storyScene.start();
            stage = newStage;
            gameState = 4;
        }
    }

}
