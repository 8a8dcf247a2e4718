/*
 * Drives the scrolling battlefield. Each scroll call adds 8 to a distance counter and shifts the
 * background offsets. It then calls scrollEvents, which asks findEvent for a table row matching
 * that distance; a matching row is marked fired, may start a level, and spawns what its type
 * column names into ObstacleManager, EntityList or a spawner registry. paint draws the background
 * for the current mode phase from offsetX, offsetY and layerX, which scroll, climb and descend
 * update and wrap. init loads the stage-0 images and schedules timer 1, whose ticks handleEvent
 * turns into cloud drift.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleMap extends Actor {
    /**
     * Static, so every instance shares it. paint reads it only in phase 0, where 0 draws the
     * sky-and-grass scene and 2 the stacked back images; init resets it to 0.
     */
    public static int stage = 0; // 地图阶段
    public static int tick = 0;

    /**
     * Only the x positions change, in handleEvent. init starts them at 0 and 110; the y values
     * stay fixed.
     */
    public int cloud1X; // x坐标
    public int cloud1Y = 40; // y坐标
    public int cloud2X;
    public int cloud2Y = 30;

    /**
     * Cleared when the lead plane at distance 1504 spawns, or when the swinging plane spawns.
     * Nothing in this class sets it back to true.
     */
    public static boolean enabled = true; // 启用

    /**
     * findEvent's binary search scans this outside phase 2, and scrollEvents reads the row at
     * index from it. The constructor points it at eventData itself, so fired flags written through
     * it land in eventData.
     */
    public int[][] eventTable = null; // 当前使用的事件表

    /**
     * Each row is {distance, value, fired flag, type, variant}. Rows must stay sorted ascending by
     * distance for the binary search. Each distance must be a multiple of 8, because scroll steps
     * distance by 8 and findEvent needs an exact match; a row at 100 would never fire. Value is a
     * weapon to drop (10 means none) for roadblocks and ammo boxes, and a y position for planes in
     * phase 2.
     */
    public int[][] eventData = { // 地图事件触发表
            { 8, 5, 0, 0, 0 },
            { 40, 5, 0, 0, 0 },
            { 56, 5, 0, 0, 0 },
            { 72, 0, 0, 4, 0 },
            { 104, 7, 0, 4, 0 },
            { 160, 5, 0, 0, 0 },
            { 192, 5, 0, 0, 0 },
            { 232, 5, 0, 1, 0 },
            { 248, 180, 0, 6, 0 },
            { 256, 10, 0, 3, 0 },
            { 288, 5, 0, 0, 0 },
            { 296, 5, 0, 0, 0 },
            { 352, 5, 0, 0, 0 },
            { 360, 5, 0, 0, 0 },
            { 368, 180, 0, 6, 0 },
            { 488, 180, 0, 6, 0 },
            { 496, 10, 0, 3, 0 },
            { 728, 180, 0, 6, 0 },
            { 752, 180, 0, 7, 0 },
            { 920, 1, 0, 3, 0 },
            { 968, 180, 0, 6, 0 },
            { 1080, 5, 0, 0, 0 },
            { 1104, 5, 0, 0, 0 },
            { 1136, 5, 0, 0, 0 },
            { 1168, 5, 0, 0, 0 },
            { 1200, 0, 0, 4, 0 },
            { 1208, 180, 0, 6, 0 },
            { 1248, 1, 0, 3, 0 },
            { 1448, 180, 0, 0, 0 },
            { 1504, 180, 0, 8, 0 },
            { 1528, 10, 0, 3, 1 },
            { 1600, 5, 0, 1, 0 },
            { 1608, 180, 0, 6, 0 },
            { 1624, 7, 0, 4, 0 },
            { 1752, 180, 0, 0, 0 },
            { 1776, 180, 0, 1, 0 },
            { 1808, 180, 0, 1, 0 },
            { 1848, 180, 0, 1, 0 },
            { 1944, 0, 0, 4, 0 },
            { 2008, 2, 0, 3, 1 },
            { 2168, 180, 0, 6, 0 },
            { 2248, 180, 0, 7, 1 },
            { 2464, 180, 0, 5, 0 },
            { 2512, 180, 0, 6, 0 },
            { 2664, 180, 0, 5, 0 },
            { 2752, 180, 0, 6, 0 },
            { 2864, 180, 0, 5, 0 },
            { 2896, 180, 0, 5, 0 },
            { 3064, 180, 0, 5, 0 },
            { 3096, 180, 0, 5, 0 },
            { 3128, 180, 0, 5, 0 },
            { 3160, 180, 0, 5, 0 },
            { 3192, 180, 0, 5, 0 },
            { 3224, 180, 0, 5, 0 },
            { 3344, 180, 0, 6, 0 },
            { 3424, 180, 0, 8, 0 },
            { 3432, 180, 0, 7, 1 },
            { 3528, 5, 0, 0, 0 },
            { 3544, 5, 0, 0, 0 },
            { 3552, 7, 0, 4, 0 },
            { 3672, 180, 0, 8, 10 }
    };

    /**
     * In phase 2 findEvent scans this table instead. Rows are {distance threshold, plane y, fired
     * flag, type, variant, wingmen}. A row fires once distance reaches or passes its threshold,
     * not only on equality.
     */
    public int[][] segmentTable; // 分段表

    public int[][] tankTable = {
            { 160, 30, 0, 9, 0 },
            { 800, 30, 0, 8, 0 },
            { 1600, 30, 0, 8, 0 },
            { 2000, 30, 0, 8, 0 },
            { 2400, 30, 0, 8, 0 },
            { 2800, 30, 0, 8, 0 },
            { 3136, 0, 0, 8, 2 }
    };

    /**
     * Row found by the most recent successful findEvent. scrollEvents reads it straight after, so
     * it only means something when findEvent has just returned true.
     */
    public int index = 0;
    /**
     * Grows by a fixed 8 per scroll, whatever speedX is, and is the key matched against the event
     * tables.
     */
    public int distance = 0; // 虚拟的真实坐标
    /**
     * Vertical progress: plus 5 per climb and minus 5 per descend, whatever speedY is.
     */
    public int travel = 0; // 虚拟的真实坐标
    public Image backBottom;
    public Image backMiddle;
    public Image backTop;
    public Image backShu;

    public Image sky;
    public Image sun;
    public Image grass;
    public Image tree1;
    public Image tree2;
    public Image cloudImage1;
    public Image cloudImage2;

    /**
     * Goes negative as the map moves left. scroll resets it to 0 once a whole image width has
     * passed, so paint needs only one extra copy to fill the right edge.
     */
    public int offsetX = 0; // x轴上的偏移
    public int offsetY = 0; // y轴上的偏移
    /**
     * Moves by speedX together with offsetX. scroll wraps it only in phase 4, and there on
     * backTop's width rather than backBottom's.
     */
    public int layerX = 0; // 背景层偏移，用于不同移动速度的背景
    public int speedX = 8; // 地图向左移动的速度
    public int speedY = 5; // 地图向下移动的速度
    /**
     * Only phase 3 reads it, switching paint from the tiled backBottom grid to the stacked middle
     * and top strips.
     */
    public boolean bridgeMode; // 是否绘制分层背景
    public GameMode mode = null; // 游戏模式
    public MainGame screen = null;

    public BattleMap(MainGame game, GameMode player) {
        screen = game;
        mode = player;
        // Background images are loaded up front so paint can use them in any mode;
        // releaseImages clears them.
        backBottom = ResourceLoader.loadImage("/res/map/back_bottom.png");
        backMiddle = ResourceLoader.loadImage("/res/map/back_middle.png");
        backTop = ResourceLoader.loadImage("/res/map/back_top.png");
        backShu = ResourceLoader.loadImage("/res/map/back_shu.png");
        eventTable = eventData;
        // Like eventData, this is a new array for each instance, so fired flags start at 0 for
        // every new BattleMap. The last column gives the wingmen count: 2 adds one wingman and 3
        // adds two.
        segmentTable = new int[][] {
                { 30, 30, 0, 8, 0, 0 },
                { 150, 260, 0, 8, 0, 0 },
                { 270, 180, 0, 8, 0, 0 },
                { 390, 260, 0, 8, 0, 2 },
                { 510, 260, 0, 8, 0, 2 },
                { 750, 260, 0, 8, 0, 3 },
                { 870, 260, 0, 8, 0, 3 }
        };
    }

    /**
     * Called by scroll after each step. It acts only when findEvent finds a row for the current
     * distance whose fired flag is still 0. A level start is tried first, keyed on the row's
     * distance and the mode phase. Then the row's type column picks what to spawn, so a
     * level-start row still spawns its own entity.
     */
    public final void scrollEvents() { // 刷新事件
        if (findEvent(distance) && eventTable[index][2] == 0) {
            switch (eventTable[index][0]) {
                // Example: from distance 0, row 27 {1248,1,0,3,0} is reached on the 156th scroll
                // (156 × 8 = 1248). In phase 0 it starts the first level and then still spawns a
                // roadblock that drops weapon 1.
                case 1248: // 到达指定距离时触发
                    if (mode.phase == 0) {
                        screen.startLevel(screen.firstButton, "first", 1);
                    }
                    break;
                case 3672:
                    if (mode.phase == 0) {
                        screen.startLevel(screen.secondButton, "second", 2);
                    }
                    break;
                // 870 is not a distance in eventData; it appears only as segmentTable's last
                // threshold.
                case 870:
                    if (mode.phase == 2) {
                        screen.startLevel(screen.thirdButton, "third", 3);
                    }
            }
            // The flag is set before spawning so each row runs once. eventTable is the table
            // MainGame set, not a copy (segmentTable in mode 2, the table findEvent scans there),
            // so the flag stays set for the life of this map.
            eventTable[index][2] = 1;
            switch (eventTable[index][3]) { // 3:路障；4:弹药箱；5:地雷；6:移动地雷；7:坦克；8:飞机；9:船
                // Types 0 and 1 both register a new EnemySpawner. The row at distance 8 is of this
                // kind and fires on the very first scroll.
                case 0:
                case 1:
                    EnemySpawner.register(new EnemySpawner());
                    break;
                case 2:
                    ArmySpawner.register(new ArmySpawner());
                    break;
                case 3: // 出现路障
                    // Variant 0 uses roadblock.png shown at frame 0; any other variant uses
                    // roadblock1.png at frame 1. The obstacle enters at the right screen edge on y
                    // 255.
                    AnimatedImage frame_3 = new AnimatedImage(
                            ResourceLoader.loadImage(
                                    (eventTable[index][4] == 0) ? "/res/roadblock/roadblock.png"
                                            : "/res/roadblock/roadblock1.png"),
                            1, 1);
                    Enemy block = new Enemy(frame_3);
                    block.setBox(2, 2, block.width - 4, block.height - 2);
                    block.frame = (eventTable[index][4] == 0) ? 0 : 1;
                    // Value 10 means the obstacle drops nothing; any other value becomes the
                    // weapon it drops. For example, row {920,1,0,3,0} drops weapon 1, while row
                    // {256,10,0,3,0} drops none.
                    if (eventTable[index][1] != 10) {
                        block.dropsWeapon = true;
                        block.weaponType = eventTable[index][1];
                    }
                    block.posX = GameScreen.screenWidth;
                    block.posY = 255;
                    ObstacleManager.obstacles.addElement(block);
                    break;
                case 4: // 弹药箱
                    AnimatedImage frame_4 = new AnimatedImage(
                            ResourceLoader.loadImage("/res/roadblock/ammobox.png"), 1, 1);
                    Enemy box = new Enemy(frame_4);
                    // Ammo boxes get a fixed 26 by 27 hitbox at offset 2,2, frame 2 and 20 health,
                    // and sit at y 267.
                    box.setBox(2, 2, 25, 26);
                    box.frame = 2;
                    box.health = 20;
                    if (eventTable[index][1] != 10) {
                        box.dropsWeapon = true;
                        box.weaponType = eventTable[index][1];
                    }
                    box.posX = GameScreen.screenWidth;
                    box.posY = 267;
                    ObstacleManager.obstacles.addElement(box);
                    break;
                case 5:
                    // Static mine with a two-frame image, placed at the right edge on y 281.
                    AnimatedImage frame_5 = new AnimatedImage(
                            ResourceLoader.loadImage("/res/weapon/mine.png"), 1, 2);
                    MineSprite mine = new MineSprite(frame_5);
                    mine.setBox(6, 4, 22, 10);
                    mine.posX = GameScreen.screenWidth;
                    mine.posY = 281;
                    EntityList.mines.addElement(mine);
                    break;
                case 6:
                    // Moving mine with a four-frame image and speed 4, entering at y 266.
                    AnimatedImage frame_6 = new AnimatedImage(
                            ResourceLoader.loadImage("/res/weapon/movemine.png"), 4, 1);
                    MineSprite mine_6 = new MineSprite(frame_6);
                    mine_6.setBox(2, 2, 26, 26);
                    mine_6.moving = true;
                    mine_6.speed = 4;
                    mine_6.posX = GameScreen.screenWidth;
                    mine_6.posY = 266;
                    EntityList.mines.addElement(mine_6);
                    break;
                case 7:
                    AnimatedImage frame_7 = new AnimatedImage(
                            ResourceLoader.loadImage("/res/weapon/tankbottom.png"), 1, 1);
                    Tank tank = new Tank(frame_7);
                    tank.setBox(2, 2, tank.width - 4, tank.height - 4);
                    // Any nonzero variant makes a heavy tank with 200 health, as in row
                    // {2248,180,0,7,1}. Variant 0 leaves Tank's own health untouched.
                    if (eventTable[index][4] != 0) {
                        tank.heavy = true;
                        tank.health = 200;
                    }
                    AnimatedImage frame_top = new AnimatedImage(
                            ResourceLoader.loadImage("/res/weapon/tanktop.png"), 1, 1);
                    tank.turret = new Sprite(frame_top);
                    tank.posY = 270;
                    // The turret is placed relative to the tank's position, 25 to the right and 17
                    // above, so posY must be set first.
                    tank.turret.posX = (tank.posX + 25);
                    tank.turret.posY = (tank.posY - 17);
                    tank.turret.setBox(8, 2, tank.turret.width - 9, tank.turret.height - 2);
                    EntityList.tanks.addElement(tank);
                    break;
                case 8:
                    // The variant picks the image: 0 gives planeleft, 2 gives superplane, and any
                    // other value, such as the end row's 10, gives playerplane.
                    AnimatedImage frame_8 = new AnimatedImage(
                            ResourceLoader.loadImage(
                                    (eventTable[index][4] == 0) ? "/res/weapon/planeleft.png"
                                            : (eventTable[index][4] == 2) ? "/res/weapon/superplane.png"
                                                    : "/res/weapon/playerplane.png"),
                            1, 1);
                    Bomber plane = new Bomber(frame_8);
                    // Variant 0 is a plane that enters from the right at y 30, with a shadow
                    // sprite and a hitbox trimmed 14 px from the top.
                    if (eventTable[index][4] == 0) {
                        plane.posX = GameScreen.screenWidth;
                        plane.posY = 30;
                        if (eventTable[index][0] == 1504) {
                            plane.isLeader = true;
                            enabled = false;
                        }
                        // In phase 2 the plane is fast and takes its y from column 1, with minY
                        // and maxY 30 below and above it. Column 5 adds escorts. Example: segment
                        // row {390,260,0,8,0,2} gives a leader at y 260 (230 to 290) and one
                        // wingman at y 30 (0 to 60). A 3 adds a second wingman at y 160 (130 to
                        // 190).
                        if (mode.phase == 2) {
                            if (eventTable[index][5] == 2) { // 2架梯队
                                Bomber wingman = new Bomber(frame_8);
                                wingman.fast = true;
                                wingman.posX = GameScreen.screenWidth;
                                wingman.posY = 30;
                                wingman.maxY = wingman.posY + 30;
                                wingman.minY = wingman.posY - 30;
                                wingman.direction = 1;
                                wingman.target = mode;
                                wingman.kind = eventTable[index][4];
                                wingman.shadow = Sprite.load("/res/weapon/planeright.png", 1, 1);
                                wingman.setBox(2, 14, plane.width - 4, plane.height - 16);
                                EntityList.planes.addElement(wingman);
                            } else if (eventTable[index][5] == 3) {
                                Bomber wingman = new Bomber(frame_8);
                                wingman.fast = true;
                                wingman.posX = GameScreen.screenWidth;
                                wingman.posY = 30;
                                wingman.maxY = wingman.posY + 30;
                                wingman.minY = wingman.posY - 30;
                                wingman.direction = 1;
                                wingman.target = mode;
                                wingman.kind = eventTable[index][4];
                                wingman.shadow = Sprite.load("/res/weapon/planeright.png", 1, 1);
                                wingman.setBox(2, 14, plane.width - 4, plane.height - 16);
                                EntityList.planes.addElement(wingman);

                                Bomber secondWingman = new Bomber(frame_8);
                                secondWingman.fast = true;
                                secondWingman.posX = GameScreen.screenWidth;
                                secondWingman.posY = 160;
                                secondWingman.maxY = secondWingman.posY + 30;
                                secondWingman.minY = secondWingman.posY - 30;
                                secondWingman.direction = 1;
                                secondWingman.target = mode;
                                secondWingman.kind = eventTable[index][4];
                                secondWingman.shadow = Sprite.load("/res/weapon/planeright.png", 1, 1);
                                secondWingman.setBox(2, 14, plane.width - 4, plane.height - 16);
                                EntityList.planes.addElement(secondWingman);
                            }
                            plane.fast = true;
                            plane.posY = eventTable[index][1];
                            plane.maxY = plane.posY + 30;
                            plane.minY = plane.posY - 30;
                        }
                        plane.shadow = Sprite.load("/res/weapon/planeright.png", 1, 1);
                        plane.setBox(2, 14, plane.width - 4, plane.height - 16);
                    } else {
                        // Variant 2 gets 500 health and starts horizontally centred, 42 px above
                        // the top edge, with its hitbox trimmed 10 px at the bottom. Any other
                        // nonzero variant switches to the swing image, clears enabled, and enters
                        // from the right at y 262 with a 20 px wide hitbox.
                        if (eventTable[index][4] == 2) {
                            plane.kind = 2;
                            plane.health = 500;
                            plane.posX = (GameScreen.screenWidth - plane.width) / 2;
                            plane.posY = -42;
                            plane.setBox(0, 0, plane.width, plane.height - 10);
                        } else {
                            plane.image = ResourceLoader.loadImage("/res/weapon/playerswing.png");
                            plane.swinging = true;
                            enabled = false;
                            plane.posX = GameScreen.screenWidth;
                            plane.posY = 262;
                            plane.setBox(55, 5, 20, plane.height - 10);
                        }
                    }
                    // All plane branches finish here. kind is overwritten with the row's variant,
                    // so the value set in the variant-2 branch is the same one.
                    plane.direction = 1;
                    plane.target = mode;
                    plane.kind = eventTable[index][4];
                    EntityList.planes.addElement(plane);
                    break;
                case 9:
                    // Boat shown at frame 3, entering from the right at y 262 with a hitbox 16 px
                    // tall starting 8 px down.
                    Image image = ResourceLoader.loadImage("/res/roadblock/boat.png");
                    AnimatedImage frame_9 = new AnimatedImage(image, 1, 1);
                    Enemy boat = new Enemy(frame_9);
                    boat.frame = 3;
                    boat.setBox(1, 8, boat.width - 1, 16);
                    boat.posY = 262;
                    boat.posX = GameScreen.screenWidth;
                    ObstacleManager.obstacles.addElement(boat);
                    break;
            }
        }
    }

    /**
     * Draws only the background, chosen by mode.phase and, in phase 0, by stage. Every branch
     * except phase 0 stage 0 uses the back images without null checks, so those images must be
     * loaded and not released while such a branch is painted.
     */
    public final void paint(Graphics g, int i) {
        if (mode.phase == 0) {
            if (stage == 0) {
                // These images exist only between loadFirstMap and clearLayers, hence the null
                // checks.
                if (this.sky != null) {
                    // Sky tiles at 30 px steps: x 0, 30, up to 210.
                    for (int l = 0; l < 8; l++) {
                        g.drawImage(this.sky, l * 30, 0, 0);
                    }
                }
                if (this.sun != null) {
                    g.drawImage(this.sun, 0, (GameScreen.screenHeight - 180), 0);
                }
                if (this.cloudImage1 != null) {
                    g.drawImage(this.cloudImage1, this.cloud1X, this.cloud1Y, 0);
                }
                if (this.cloudImage2 != null) {
                    g.drawImage(this.cloudImage2, this.cloud2X, this.cloud2Y, 0);
                    g.drawImage(this.cloudImage2, this.cloud2X + 20, this.cloud2Y + 5, 0);
                }
                if (this.tree1 != null) {
                    g.drawImage(this.tree1, 33, 162, 0);
                }
                if (this.tree2 != null) {
                    // Tree2 scrolls with offsetX. Once it has moved left, a second copy at
                    // screenWidth + offsetX fills the right side; for example, offsetX -40 draws
                    // at -40 and at screenWidth - 40.
                    g.drawImage(this.tree2, offsetX, 190, 0);
                    if (offsetX < 0) {
                        g.drawImage(this.tree2, GameScreen.screenWidth + offsetX, 190, 0);
                    }
                }
                if (this.grass != null) {
                    // Grass is laid twice side by side from offsetX, and the pair is repeated one
                    // screen width to the right while shifted.
                    g.drawImage(grass, offsetX, (GameScreen.screenHeight - grass.getHeight()),
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(grass, offsetX + grass.getWidth(), (GameScreen.screenHeight - grass.getHeight()),
                            Graphics.TOP | Graphics.LEFT);
                    if (offsetX < 0) {
                        g.drawImage(grass, GameScreen.screenWidth + offsetX,
                                (GameScreen.screenHeight - grass.getHeight()), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(grass, GameScreen.screenWidth + offsetX + grass.getWidth(),
                                (GameScreen.screenHeight - grass.getHeight()), Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else if (stage == 2) {
                // Stacks top, middle, the tree strip 55 px below the top image, and bottom, all
                // from offsetX and offsetY; the top and bottom images are doubled horizontally.
                // The offsetX < 0 block repeats the whole stack one screen width to the right.
                g.drawImage(backTop, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(backTop, offsetX + backTop.getWidth(), offsetY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(backMiddle, offsetX, offsetY + backTop.getHeight(), Graphics.TOP | Graphics.LEFT);
                g.drawImage(backShu, offsetX, offsetY + backTop.getHeight() + 55, Graphics.TOP | Graphics.LEFT);
                g.drawImage(backBottom, offsetX, offsetY + backTop.getHeight() + backMiddle.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(backBottom, offsetX + backBottom.getWidth(),
                        offsetY + backTop.getHeight() + backMiddle.getHeight(), Graphics.TOP | Graphics.LEFT);
                if (offsetX < 0) {
                    int w = GameScreen.screenWidth;
                    g.drawImage(backTop, w + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backTop, w + offsetX + backTop.getWidth(), offsetY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backMiddle, w + offsetX, offsetY + backTop.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backShu, w + offsetX, offsetY + backTop.getHeight() + 55,
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backBottom, w + offsetX, offsetY + backTop.getHeight() + backMiddle.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backBottom, w + offsetX + backBottom.getWidth(),
                            offsetY + backTop.getHeight() + backMiddle.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }
        } else if (mode.phase == 2) {
            // A 3 by 8 grid of backBottom tiles shifted by both offsets. The extra row at offsetY
            // - 48 covers the band above the grid that climb opens as offsetY grows, because climb
            // resets offsetY once it reaches 48. Example: offsetY 20 puts the grid top at 20 and
            // the extra row at -28.
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 8; k++) {
                    g.drawImage(backBottom, offsetX + (j) * backBottom.getWidth(),
                            offsetY + (k) * backBottom.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            for (int j = 0; j < 3; j++) {
                g.drawImage(backBottom, offsetX + (j) * backBottom.getWidth(), offsetY - 48,
                        Graphics.TOP | Graphics.LEFT);
            }
        } else if (mode.phase == 3) {
            if (!bridgeMode) {
                // Same grid, plus two tiles at 384 + offsetY. descend keeps offsetY between -45
                // and 0 in this phase.
                for (int j = 0; j < 3; j++) {
                    for (int k = 0; k < 8; k++) {
                        g.drawImage(backBottom, offsetX + (j) * backBottom.getWidth(),
                                offsetY + (k) * backBottom.getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int j = 0; j < 2; j++) {
                    g.drawImage(backBottom, offsetX + (j) * backBottom.getWidth(),
                            384 + offsetY,
                            Graphics.TOP | Graphics.LEFT);
                }
            } else {
                // Three backMiddle rows under a backTop strip, repeated in three columns from
                // layerX, with two backBottom tiles at x offsetX stacked from y 258 + offsetY.
                for (int j = 0; j < 3; j++) {
                    g.drawImage(backMiddle, layerX + (j) * backMiddle.getWidth(), offsetY + backTop.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backMiddle, layerX + (j) * backMiddle.getWidth(),
                            offsetY + backTop.getHeight() + backMiddle.getHeight(), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backMiddle, layerX + (j) * backMiddle.getWidth(),
                            offsetY + backTop.getHeight() + 2 * backMiddle.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backTop, layerX + (j) * backTop.getWidth(), offsetY, Graphics.TOP | Graphics.LEFT);
                }
                for (int j = 0; j < 2; j++) {
                    g.drawImage(backBottom, offsetX, offsetY + 258 + j * backBottom.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        } else if (mode.phase == 4) {
            // Same layering as phase 3's bridge mode. While offsetX <= 0, a column of three more
            // backBottom tiles at offsetX plus one tile width fills the right.
            for (int j = 0; j < 3; j++) {
                g.drawImage(backMiddle, layerX + (j) * backMiddle.getWidth(),
                        offsetY + backTop.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(backMiddle, layerX + (j) * backMiddle.getWidth(),
                        offsetY + backTop.getHeight() + backMiddle.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(backMiddle, layerX + (j) * backMiddle.getWidth(),
                        offsetY + backTop.getHeight() + 2 * backMiddle.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(backTop, layerX + (j) * backTop.getWidth(), offsetY,
                        Graphics.TOP | Graphics.LEFT);
            }
            for (int j = 0; j < 2; j++) {
                g.drawImage(backBottom, offsetX, offsetY + 258 + j * backBottom.getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }
            if (offsetX <= 0) {
                for (int j = 0; j < 3; j++) {
                    g.drawImage(backBottom, offsetX + backBottom.getWidth(),
                            offsetY + 258 + j * backBottom.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Advances one step: distance by 8, and offsetX and layerX by speedX. An offset resets to 0
     * once it has moved a full image width left. Events are then fired for the new distance, so a
     * row at 8 fires on the first call. No offset is wrapped in phase 3, and layerX is wrapped
     * only in phase 4.
     */
    public final void scroll() {
        distance += 8;
        offsetX -= speedX;
        layerX -= speedX;
        if (mode.phase == 0) { // 处理偏移
            // Phase 0 measures backMiddle even during stage 0, so backMiddle must be loaded
            // whenever scroll runs in phase 0.
            if ((offsetX + backMiddle.getWidth()) <= 0)
                offsetX = 0;
        } else if (mode.phase == 2) {
            if ((offsetX + backBottom.getWidth()) <= 0)
                offsetX = 0;
        } else if (mode.phase == 4) {
            if ((offsetX + backBottom.getWidth()) <= 0)
                offsetX = 0;
            if ((layerX + backTop.getWidth()) <= 0)
                layerX = 0;
        }
        scrollEvents();
    }

    /**
     * With speedY 5, phase 2 runs offsetY through 0, 5, ..., 45; 50 is then reset to 0, matching
     * paint's extra row at offsetY - 48. Other phases never wrap offsetY here.
     */
    public final void climb() {
        travel += 5;
        offsetY += speedY;
        if (mode.phase == 2 && offsetY >= 48)
            offsetY = 0;
    }

    /**
     * Mirror of climb for phase 3: offsetY runs 0, -5, ..., -45, and -50 is reset to 0.
     */
    public final void descend() {
        travel -= 5;
        offsetY -= speedY;
        if (mode.phase == 3 && offsetY <= -48)
            offsetY = 0;
    }

    /**
     * Returns true and sets index when a row applies to this distance. In phase 2 it takes the
     * first segmentTable row whose threshold is reached and whose flag is 0, so a threshold that
     * was passed still fires later. Elsewhere a binary search over the sorted distance column
     * needs an exact hit and ignores the flag, which scrollEvents checks.
     */
    private boolean findEvent(int otherDistance) { // 遍历事件表查找触发事件
        boolean rtn = false;
        if (mode.phase == 2) {
            for (int i = 0; i < segmentTable.length; i++) {
                if (otherDistance >= segmentTable[i][0] && segmentTable[i][2] == 0) {
                    rtn = true;
                    index = i;
                    break;
                }
            }
        } else {
            int low = 0;
            int high = (eventTable.length);
            // high is exclusive, hence mid = (low + high - 1) / 2. Trace for 72: mid 30 (1528)
            // sets high 30; mid 14 (368) sets high 14; mid 6 (192) sets high 6; mid 2 (56) sets
            // low 3; mid 4 (104) sets high 4; mid 3 matches row 3.
            while (low <= high - 1) {
                int mid = (low + high - 1) / 2;
                if (eventTable[mid][0] == otherDistance) {
                    rtn = true;
                    index = mid;
                    break;
                } else {
                    if (eventTable[mid][0] < otherDistance) {
                        low = mid + 1;
                    } else {
                        high = mid;
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * Loads the stage-0 scene images that paint null-checks. Called from init and undone by
     * clearLayers.
     */
    public final void loadFirstMap() { // 加载游戏背景图片
        sky = ResourceLoader.loadImage("/res/map/cj1bj.png");
        grass = ResourceLoader.loadImage("/res/map/cj1cao.png");
        tree1 = ResourceLoader.loadImage("/res/map/cj1shu1.png");
        tree2 = ResourceLoader.loadImage("/res/map/cj1shu2.png");
        sun = ResourceLoader.loadImage("/res/map/cj1taiyang.png");
        cloudImage1 = ResourceLoader.loadImage("/res/map/cj1yun1.png");
        cloudImage2 = ResourceLoader.loadImage("/res/map/cj1yun2.png");
        System.gc();
    }

    /**
     * Nulls the stage-0 image fields so paint skips them, unloads those paths, and then also
     * unloads the weapon, enemy and effect images.
     */
    public final void clearLayers() {
        sky = null;
        grass = null;
        tree1 = null;
        tree2 = null;
        sun = null;
        cloudImage1 = null;
        cloudImage2 = null;
        ResourceLoader.unloadImage("/res/map/cj1bj.png");
        ResourceLoader.unloadImage("/res/map/cj1cao.png");
        ResourceLoader.unloadImage("/res/map/cj1shu1.png");
        ResourceLoader.unloadImage("/res/map/cj1shu2.png");
        ResourceLoader.unloadImage("/res/map/cj1taiyang.png");
        ResourceLoader.unloadImage("/res/map/cj1yun1.png");
        ResourceLoader.unloadImage("/res/map/cj1yun2.png");
        unloadWeaponImages();
    }

    /**
     * Reloads the four back images that the constructor loads and releaseImages drops. It must run
     * after a release before paint uses any branch other than phase 0 stage 0, and before scroll
     * runs in phases 0, 2 or 4.
     */
    public final void loadSecondMap() {
        backBottom = ResourceLoader.loadImage("/res/map/back_bottom.png");
        backMiddle = ResourceLoader.loadImage("/res/map/back_middle.png");
        backTop = ResourceLoader.loadImage("/res/map/back_top.png");
        backShu = ResourceLoader.loadImage("/res/map/back_shu.png");
        System.gc();
    }

    /**
     * Leaves the back image fields null, so paint and scroll must not use them until loadSecondMap
     * has run.
     */
    public final void releaseImages() {
        backBottom = null;
        backMiddle = null;
        backTop = null;
        backShu = null;
        ResourceLoader.unloadImage("/res/map/back_bottom.png");
        ResourceLoader.unloadImage("/res/map/back_middle.png");
        ResourceLoader.unloadImage("/res/map/back_top.png");
        ResourceLoader.unloadImage("/res/map/back_shu.png");
        unloadWeaponImages();
    }

    /**
     * Shared by both release methods. It also unloads two stage-0 map images that clearLayers has
     * already unloaded by path.
     */
    private static void unloadWeaponImages() {
        ResourceLoader.unloadImage("/res/weapon/bulletarmy.png");
        ResourceLoader.unloadImage("/res/weapon/bullet0.png");
        ResourceLoader.unloadImage("/res/weapon/bullet0up.png");
        ResourceLoader.unloadImage("/res/weapon/bullet1.png");
        ResourceLoader.unloadImage("/res/weapon/bullet1up.png");
        ResourceLoader.unloadImage("/res/weapon/bulletl.png");
        ResourceLoader.unloadImage("/res/weapon/bulletlup.png");
        ResourceLoader.unloadImage("/res/weapon/bullet.png");
        ResourceLoader.unloadImage("/res/weapon/bulletup.png");
        ResourceLoader.unloadImage("/res/weapon/planeleft.png");
        ResourceLoader.unloadImage("/res/weapon/planeright.png");
        ResourceLoader.unloadImage("/res/weapon/bomb.png");
        ResourceLoader.unloadImage("/res/weapon/tankbottom.png");
        ResourceLoader.unloadImage("/res/weapon/tanktop.png");
        ResourceLoader.unloadImage("/res/weapon/tank.png");
        ResourceLoader.unloadImage("/res/weapon/movemine.png");
        ResourceLoader.unloadImage("/res/weapon/grenade.png");
        ResourceLoader.unloadImage("/res/weapon/tankbullet0.png");
        ResourceLoader.unloadImage("/res/weapon/tankbullet.png");

        ResourceLoader.unloadImage("/res/roadblock/ammobox.png");
        ResourceLoader.unloadImage("/res/roadblock/roadblock.png");
        ResourceLoader.unloadImage("/res/roadblock/gift.png");

        ResourceLoader.unloadImage("/res/army/stand/stand.png");
        ResourceLoader.unloadImage("/res/army/move/move.png");
        ResourceLoader.unloadImage("/res/army/standfire/standfire.png");
        ResourceLoader.unloadImage("/res/army/giveup/giveup.png");
        ResourceLoader.unloadImage("/res/army/knife/knife.png");
        ResourceLoader.unloadImage("/res/army/die/die.png");

        ResourceLoader.unloadImage("/res/effect/bullet.png");
        ResourceLoader.unloadImage("/res/effect/grenade.png");
        ResourceLoader.unloadImage("/res/effect/mine.png");
        ResourceLoader.unloadImage("/res/effect/missile.png");
        ResourceLoader.unloadImage("/res/effect/other.png");

        ResourceLoader.unloadImage("/res/map/cj1bj.png");
        ResourceLoader.unloadImage("/res/map/cj1cao.png");
        System.gc();
    }

    public final void handleEvent(int id, int frame) {
        // Clouds move only on their timer, id 1. They drift 1 px right per call and re-enter from
        // beyond the left edge at -120 and -100.
        if (id == 1) {
            cloud1X++;
            if (cloud1X > GameScreen.screenWidth) {
                cloud1X = -120;
            }
            cloud2X++;
            if (cloud2X > GameScreen.screenWidth) {
                cloud2X = -100;
            }
        }
    }

    /**
     * Turns timer 1, the clouds' drift, back on; pause turns it off.
     */
    public final void resume() {
        screen.setScrolling(this, 1, true);
    }

    public final void pause() {
        screen.setScrolling(this, 1, false);
    }

    /**
     * Order matters: stage and cloud positions are reset and the stage-0 images loaded before
     * ready is set. The post call then schedules timer 1 with 800, so handleEvent starts getting
     * cloud ticks.
     */
    public final void init() {
        stage = 0;
        cloud1X = 0;
        cloud2X = 110;
        loadFirstMap();
        ready = true;
        screen.post(this, 1, 800);
    }
}
