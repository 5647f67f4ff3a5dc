/*
 * Runs the whole game on one Canvas: a worker thread calls tick() and then repaint() in a loop,
 * sleeping 50 ms between passes. paint() and keyPressed() both switch on the shared static
 * gameState to draw and handle input for the logo, title menu, role and stage selection, play
 * field, shop, confirm screens, pause screen and SMS unlock screens. setState() changes screen
 * either at once or through loading state 9, where a GameThread loads and tick() later moves to
 * nextState. During play, tick() updates the enemy, bomb, pickup, map-object and boss arrays
 * unless updatesPaused is set, and paint() depth-sorts them into drawList before drawing the HUD
 * and overlays. Each overlay keeps its own small step number, usually opening, shown and closing
 * animation steps, and pauses updates while it is open. SMS unlock progress is kept in a record
 * store, and level progress is saved through ResourceManager.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {
    /**
     * Counts ticks in play state while missionLevel is -1; the post-increment test in tick()
     * requests the intro text lines only when it still reads 0.
     */
    public static int introTicks = 0;
    /**
     * Fixed pool of 20 projectile slots; paint() draws every non-null slot in play state, after
     * the sorted entities.
     */
    public static Projectile[] projectiles = new Projectile[20];
    /**
     * While true in play state, keyPressed() takes every key: key 51 starts the special attack
     * when energy is full and clears this flag, and any other key requests a text line.
     */
    public static boolean paused = false;
    /**
     * Camera offset subtracted from the player's world position when the special-attack sprite is
     * placed; the constructor sets it to the screen size and resetView() zeroes it between levels.
     */
    public static int cameraX;
    public static int cameraY;
    /**
     * Screen size in pixels used for clipping, centring and layout; ensureTextAnim() picks a
     * dialog variant only for heights 240, 208 and 176, so the default 320 keeps variant 0.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int unusedF = 0;
    public static int hudHeight = 48;
    /**
     * Drawn between the scrolling background and the sorted entities in play state, when not null.
     */
    public static GameMap mapLayer;
    public GameMIDlet midlet;
    /**
     * Last key pressed, zeroed by keyReleased(); tick() passes it to player.updateTurn() on every
     * unpaused play tick, so a held key keeps acting frame after frame.
     */
    public int lastKeyCode = 0;
    /**
     * Stamped at the start of each loop pass in run().
     */
    private long frameStartTime = 0L;
    private long lastFrameTime = 0L;
    /*人物*/
    public static int roleIndex = 0;
    public static int stageIndex = 0;
    public static int unusedK = 0;
    public static int unusedL = 50;
    public static int unusedM = 100;
    public Thread gameThread;
    /*解锁标记*/
    public static int[] saveData = new int[12];
    private int unusedAn = 0;
    private int unusedAo = 0;
    /**
     * Set to the new level after each cleared level in mission type 1.
     */
    public static int bestWave = 0;
    /**
     * Target of a loading transition; tick() copies it into gameState once the loader is done.
     */
    public static int nextState = 0;
    /**
     * State left by the last setState() call; the help screen returns to it.
     */
    public static int prevState = 0;
    /**
     * Screen selector read by tick(), paint() and keyPressed(); the constructor sets it to -1
     * before the thread starts, so the first frame sees -1 rather than 10.
     */
    public static int gameState = 10;
    private int unusedAp = 0;
    /**
     * Highlighted title menu row, 0 to 5 with wrap-around; it is also passed to setDialogState()
     * to choose where the role dialog leads.
     */
    public static int menuRow = 1;
    /**
     * Loader started by setState() with style 1; tick() polls its done flag in state 9 and drops
     * it once the switch happens.
     */
    private static GameThread loader;
    public static int unusedFlag = 0;
    public static boolean unusedB4 = false;
    /**
     * Ticks spent in loading state 9; the switch waits for at least 10 of them, about half a
     * second at the 50 ms sleep, even when loading ends sooner.
     */
    private int loadTicks = 0;
    /**
     * Reset to 0 when it reaches 100, so it stays within 0 to 99.
     */
    public static int tickCounter = 0;
    public BitmapFont fontRenderer;
    /**
     * Glyph size read from the font once in the constructor.
     */
    public int fontCharWidth;
    public int fontCharHeight;
    /**
     * Help page 0 to 3, cycled by the up and down keys and passed as the page to
     * drawWrappedText().
     */
    private int helpPage = 0;
    /**
     * Screen saved by hideNotify() and restored by the left soft key on the pause screen.
     */
    private int resumeState = 0;
    /**
     * Seven enemy slots; tick() nulls a slot once its enemy is inactive, and the level ends when
     * every slot is empty and no active boss remains.
     */
    public static Actor[] enemies = new Actor[7];
    public static Boss boss = null;
    /**
     * When true, tick() skips all entity updates in play state and keyPressed() routes keys to the
     * open menu or dialog instead of the player; each overlay sets it on opening and clears it on
     * closing.
     */
    public static boolean updatesPaused = false;
    public static boolean firstRun = true;
    public static boolean wavesCleared = false;
    /**
     * Help-arrow bob: bobTicks counts ticks, and with period 5 the offset rises by 2 at multiples
     * of 5 and falls by 2 at remainder 3, so it alternates between 0 and -2, e.g. -2 at tick 3, 0
     * at tick 5, -2 at tick 8.
     */
    private int bobOffset = 0;
    private int bobTicks = 0;
    private int bobPeriod = 5;
    /**
     * Full-width text for the help screen, handed whole to drawWrappedText() inside a 150 by 100
     * box, which shows the part selected by helpPage.
     */
    String helpText = "\u3000\u3000\u6309\u3000\u952e\u3000\u63a7\u3000\u5236\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\uff12\u3001\uff14\u3001\uff16\u3001\uff18\u3001\u5bfc\u822a\u952e\uff1a\u79fb\u52a8\u89d2\u8272\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\uff15\u952e\u548c\u5bfc\u822a\u786e\u8ba4\u952e\uff1a\u3000\u3000\u3000\u653e\u7f6e\u70b8\u5f39\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u5de6\u8f6f\u952e\uff1a\u7cfb\u7edf\u83dc\u5355\u3000\u3000\u3000\u3000\u53f3\u8f6f\u952e\uff1a\u9053\u5177\u5546\u5e97\u3000\u3000\u3000\u3000\uff11\u952e\uff1a\u5f15\u7206\u9065\u63a7\u70b8\u5f39\uff0f\u9065\u63a7\u5a01\u529b\u70b8\u5f39\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\uff13\u952e\uff1a\u4f7f\u7528\u79d8\u6280\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u5173\u3000\u4e8e\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u7248\u672c\uff1a\uff11\uff0e\uff10\u3000\u3000\u3000\u3000\u3000\u3000\u6e38\u620f\u8fd0\u884c\u5546\uff1a\u793a\u4f8b\u8fd0\u8425\u3000\u3000\u6e38\u620f\u63d0\u4f9b\u5546\uff1a\u793a\u4f8b\u7f51\u7edc\u79d1\u6280\u6709\u9650\u516c\u53f8\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u5ba2\u670d\u7535\u8bdd\uff1a\u3000\u3000\u3000\u3000\u3000\u3000\u3000\uff10\uff10\uff10\u2014\uff10\uff10\uff10\uff10\uff10\uff10\uff10\uff10\u5ba2\u670d\uff25\uff4d\uff41\uff49\uff4c\uff1a\u3000\u3000\u3000\u3000\uff48\uff45\uff4c\uff50\uff20\uff47\uff41\uff4d\uff45\uff0e\uff45\uff58\uff41\uff4d\uff50\uff4c\uff45\u3000\u3000\u3000\u3000";
    public boolean keysEnabledFlag = true;
    public static Actor player;
    /**
     * Eighteen bomb slots; a new bomb takes the first free slot, and only while fewer than
     * player.bombCount slots are in use.
     */
    public static Walker[] bombs = new Walker[18];
    /**
     * Displayed gold eases toward goldTarget in drawGoldCounter(); purchases subtract from both so
     * the display does not climb back up.
     */
    public static int goldShown = 0;
    public static int goldTarget = 0;
    /**
     * Remaining seconds on the level timer, counted down by tickTimer().
     */
    public static int timeLeft = 90;
    public Image logoImage;
    /**
     * Logo ticks, starting at 1; tick() leaves the logo once it exceeds 50.
     */
    public int splashTick = 1;
    public static boolean musicOn = false;
    /**
     * Title keys act on the menu only once this is true; it is set after 45 splash frames or by
     * any key press.
     */
    public static boolean splashDone = false;
    /**
     * Decides what follows a level: 0 is entered from title row 0 with level -1, 1 uses the saved
     * progress slots, 2 returns to the stage panel at the start of each stage group.
     */
    public static int missionType = 1;
    /**
     * Current level: -1 for mission type 0, otherwise 1 to 17, with 18 reached only on the way
     * back to the stage panel in type 2.
     */
    public static int missionLevel = 0;
    /**
     * drawList is the draw order for the frame, copied from sortedSprites after collectSprites()
     * depth-sorts into it; both hold up to 200 entries.
     */
    public static Entity[] drawList = new Entity[200];
    public static Entity[] sortedSprites = new Entity[200];
    /**
     * Special attack steps: 1 plays the boss sprite animation, 2 the sweep sprite, 3 applies hits
     * and returns to 0.
     */
    public static int roomState = 0;
    public static byte[] tipShown = new byte[11];
    /**
     * Fifteen pickup slots; pickups with state 0 are depth-sorted with the world, the others are
     * drawn over the HUD.
     */
    public static Pickup2[] pickups = new Pickup2[15];
    public Entity pendingDialog = null;
    /**
     * Created on the first paint in state -1, so nothing can draw with it before that frame.
     */
    public HudRenderer textRenderer = null;
    public static MidiPlayer musicPlayer;
    /**
     * Ticks spent in sending state 41: the send starts on tick 1 and the result screen follows on
     * tick 40, about two seconds later.
     */
    private int introCounter;
    public static int smsDummy;
    /**
     * First of the two values written by saveProgress(); loadProgress() restores it.
     */
    public static int smsSaved;
    /**
     * Successful sends so far; the gated title rows open only when it equals smsCount.
     */
    public static int smsResult;
    public static int smsCount;
    public static int[] smsValues;
    /**
     * Screen to return to once smsCount sends have succeeded.
     */
    public static int returnState;
    public static SmsScheduler smsStore;
    public String smsBody;
    public static ResourceImageLoader animLoader = new ResourceImageLoader();
    /**
     * Intro shine steps: 1 builds or rewinds the animation, 2 draws it until it ends, 0 is idle.
     */
    public static byte introState = 0;
    public Character introAnim = null;
    /**
     * Drawn in state 31; when its animation reports completion the game moves to the title through
     * a loading transition and the reference is dropped.
     */
    public static Character transitionAnim = null;
    /**
     * While true in play state, keyPressed() drives the system menu and renderMenu() draws it.
     */
    public static boolean menuOpen = false;
    public static Image menuItemImage = null;
    /**
     * menuCursor is the highlighted in-game menu row, wrapping over menuLabels; menuY is the top
     * row's y, recomputed in the constructor.
     */
    int menuCursor = 0;
    int menuY = 222;
    /**
     * Shop row 0 to 2, one per item, wrapped by the up and down keys.
     */
    public static int menuSelection = 0;
    /**
     * Shop panel steps: 0 closed, 1 opening animation, 2 shown, 3 closing animation.
     */
    public static int heroPanelState = 0;
    /**
     * Play-state frame counter; the post-increment test shows a level quote only on the first
     * counted frame.
     */
    public static int playFrames = 0;
    /**
     * Capped at 45 in renderSplash(), which then sets splashDone.
     */
    public static int splashFrames = 0;
    public boolean bombArmed = false;
    private int unusedAx = 15;
    private int unusedAy = 0;
    /**
     * Dialog frame animation shared by the shop, tip, role, settings, help and confirm screens, so
     * only one of them can own it at a time; each closing path nulls it so the next opener
     * rebuilds it in the animation it needs.
     */
    public static Character heroPanelAnim = null;
    public static Image editTextPic;
    public static Image editPic;
    public static Image tipImage;
    public static byte tipIndex = 0;
    /**
     * Tip dialog steps, same scheme as heroPanelState; tipIndex picks the message and the edu
     * image.
     */
    public static byte tipState = 0;
    /**
     * Role selection dialog steps, same scheme as heroPanelState.
     */
    public static int rolePanelState = 0;
    public static Character stagePanelAnim = null;
    /**
     * Counts paints in state 7 so requestStagePanel() opens the stage panel once per visit; reset
     * when the panel closes or its images are released.
     */
    public static int stageRequestCount = 0;
    public static int stagePanelState = 0;
    public static Image editTextImage = null;
    public static Image stageImage = null;
    public static Image stageNameImage = null;
    public static Image mapImage = null;
    /**
     * Stage group 0 to 4; its first level is stageChoice * 3 + 1, so 0 gives 1 and 4 gives 13.
     */
    public static int stageChoice = 0;
    /**
     * Arrow wiggle offset shared by the role and stage panels; each panel wraps it at its own
     * limit.
     */
    public static int rollFrame = 0;
    public static Image stageInfoImage = null;
    public static Character textAnim = null;
    /**
     * Animation set chosen by screen height: opening uses dialogVariant, the text loop
     * dialogVariant + 3 and closing dialogVariant + 6.
     */
    private static int dialogVariant = 0;
    /**
     * Text dialog steps: -1 idle, 0 opening, 1 showing, 2 closing; textMode 0 pages through
     * textLines, 1 shows textLine with a portrait.
     */
    public static int textState = -1;
    public static int textMode = 0;
    /**
     * Index of the current entry in textLines, bumped by confirm keys while a dialog pauses play
     * and reset when a new text animation is built.
     */
    public int dialogTicks = 0;
    public static String[] textLines = null;
    static String textLine = null;
    /**
     * roomFrame guards the one-time setup in each special-attack step; roomColumn is the first
     * tile row or column of the area the attack hits.
     */
    public int roomFrame = 0;
    public int roomColumn = 0;
    /**
     * Nonzero once the role dialog has been requested for the current visit to state 6;
     * setState(6, 0) and the dialog's closing reset it.
     */
    public static int roleTicks = 0;
    /**
     * Where the role dialog leads after closing: 0 to play through a loading transition, 1 to the
     * stage panel.
     */
    public static int returnFlag = 0;
    public boolean hasBomb = false;
    /**
     * Six background rows 64 pixels apart covering -64 to 256; scrollStep() keeps them 64 apart as
     * they move down.
     */
    int scrollA = -64;
    int scrollB = 0;
    int scrollC = 64;
    int scrollD = 128;
    int scrollE = 192;
    int scrollF = 256;
    private int unusedAa = 0;
    /**
     * While true the shop shows the purchase result picked by awardIndex and ignores shop keys;
     * the next key clears it.
     */
    public static boolean awardShown = false;
    public static int awardIndex = 0;
    /**
     * Enemy slots found empty on the last unpaused play tick; updateStageFlow() compares it with
     * enemies.length.
     */
    public static int emptySlots = 0;
    /**
     * Level-end steps: 0 watching for cleared enemies, 1 fireworks, 2 routing to the next screen.
     */
    public static int flowState = 0;
    public int unusedAj = 0;
    /**
     * Fireworks animation drawn over play during level-end step 1.
     */
    public Character awardAnim = null;
    int unusedAk = 0;
    int unusedAl = 10;
    int unusedAm = 0;
    /**
     * Timer display values plus the tick counter that paces each second.
     */
    private int minutes = 0;
    private int seconds = 0;
    private int secondTicks = 0;

    /**
     * 构造函数
     * 初始化一些参数,改变gameState(他是个很重要的标记量),启动线程
     * @param midlet 主类
     */
    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        // Full-screen mode is set before the size-based layout below.
        this.setFullScreenMode(true);
        cameraX = screenWidth;
        cameraY = screenHeight;
        // This fill is overwritten by clearSaveData() a few lines down, so saveData ends all zero
        // until a saved game is loaded.
        for (int i = 0; i < saveData.length; i = i + 1) {
            saveData[i] = 1;
        }
        GameAssets.flameImage = null;
        GameAssets.bombImage = ResourceManager.loadImage("colourfulgame.png");
        // Glyph width and height are cached right after the font is built.
        this.fontRenderer = new BitmapFont("/font.dat", true);
        this.fontCharWidth = this.fontRenderer.getCharWidth();
        this.fontCharHeight = this.fontRenderer.getCharHeight();
        //线程赋值,启动
        this.gameThread = new Thread(this);
        this.clearSaveData();
        musicPlayer = new MidiPlayer();
        // A failed logo load is ignored and logoImage stays null.
        try {
            this.logoImage = Image.createImage("/logo1.png");
        }
        catch (Exception ex) {}
        // Places the menu so its last row ends 38 pixels above the bottom at 20 pixels per row;
        // with four labels on a 320-high screen this gives 320 - 38 - 60 = 222.
        this.menuY = screenHeight - 38 - 20 * (GameAssets.menuLabels.length - 1);
        smsDummy = 100;
        smsResult = 0;
        smsCount = 2;//总共发送的短信数量
        // Must be allocated before loadProgress(), which fills it element by element.
        smsValues = new int[2];
        smsStore = new SmsScheduler("/sms.bin", -1);
        smsStore.setEnabled(false);
        // Overwrites smsSaved and smsResult when a record exists; otherwise the values set above
        // stay.
        loadProgress();//读取已发送的短信数量
        this.smsBody = readResource("/sms.txt");
        // The body read from the resource is appended to a fixed prefix before being handed to the
        // scheduler.
        smsStore.setMessage("SMS_SERVICE_CODE" + this.smsBody, "10660000");
        // -1 makes the first paint build the HudRenderer and then switch to the logo.
        gameState = -1;
        this.gameThread.start();//启动游戏线程
    }

    /**
     * 把saveData所有的值设置为零
     */
    public void clearSaveData() {
        for (int i = 0; i < saveData.length; i = i + 1) {
            saveData[i] = 0;
        }
    }

    /**
     * Clearing the flag lets tick() update entities again and sends keys back to the player in
     * play state.
     */
    public static void resumeUpdates() {
        updatesPaused = false;
    }

    /**
     * Set by each overlay as it opens; openMenu() refuses to open while it is set.
     */
    public static void pauseUpdates() {
        updatesPaused = true;
    }

    /**
     * Zeroes the camera; updateStageFlow() calls it before moving on from a level.
     */
    public static void resetView() {
        cameraX = 0;
        cameraY = 0;
    }

    /**
     * 绘制游戏上部的HUD
     * @param g 画笔
     */
    public void renderHud(Graphics g) {
        // The clip is reset to the full screen before each group of images so none is cut by a
        // clip left from earlier drawing.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(GameAssets.hudTopImage, 0, 0, 0);
        /*画金币*/
        this.drawGoldCounter(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Two equipment frames, at x 200 and x 219.
        for (int i = 0; i < 2; i = i + 1) {
            g.drawImage(GameAssets.equipmentImage, 181 + 19 * i + 19, 24, 0);
        }
        g.drawImage(GameAssets.playerFrames[roleIndex], 5, 5, 0);
        // Lives digit beside the role portrait.
        this.textRenderer.drawDigit(g, player.getLives(), 30, 3);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Loads ui/0.png upward on first use; only slot 0 is checked, so the whole array counts as
        // loaded once that slot is non-null.
        if (GameAssets.effectImages[0] == null) {
            for (int i = 0; i < GameAssets.effectImages.length; i++) {
                GameAssets.effectImages[i] = ResourceManager.loadImage("ui/" + i + ".png");
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(GameAssets.effectImages[0], 68, 25, 0);
        g.drawImage(GameAssets.effectImages[1], 94, 25, 0);
        // Kick and wall-pass icons appear only while those player abilities are on.
        if (player.canKick) {
            g.drawImage(GameAssets.effectImages[2], 201, 25, 0);
        }
        if (player.passWalls) {
            g.drawImage(GameAssets.effectImages[3], 220, 25, 0);
        }
        // Bomb type picks an icon from slot 4 upward: type 0 uses image 4, type 3 image 7.
        g.drawImage(GameAssets.effectImages[Actor.bombType + 4], 42, 25, 0);
    }

    public static void startIntro() {
        // Queues the shine; renderIntro() builds or rewinds it on the next play frame.
        introState = 1;
    }

    public void renderIntro(Graphics g) {
        switch (introState) {
            case 1:
                // Built once and reused; later starts only rewind it to animation 0.
                if (this.introAnim == null) {
                    this.introAnim = new Character(animLoader.loadSprite("/ui/UI-shine.anu"), 2, 3);
                }
                this.introAnim.setAnimation(0);
                introState = 2;
                break;
            case 2:
                this.introAnim.draw(g);
                // The shine ends when getAnimLength() reports 7.
                if (this.introAnim.getAnimLength() == 7) {
                    introState = 0;
                }
                break;
            default:
                break;
        }
    }

    public void renderTransition(Graphics g) {
        transitionAnim.draw(g);
        // consumePending() reports the end of the animation; the move to the title goes through
        // the loader.
        if (transitionAnim.consumePending()) {
            setState(1, 1);
            transitionAnim = null;
        }
    }

    /**
     * 绘制底部的状态栏
     * @param g 画笔
     */
    public void renderBottomBar(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        // screenWidth - w >> 1 parses as (screenWidth - w) >> 1, since subtraction binds tighter
        // than the shift, which centres the bar.
        g.drawImage(GameAssets.itemStateImage, screenWidth - GameAssets.itemStateImage.getWidth() >> 1, screenHeight - GameAssets.itemStateImage.getHeight(), 0);
        /*蓝条随着player.energy变长*/
        g.setClip((screenWidth - GameAssets.itemStateImage.getWidth() >> 1) + 13, screenHeight - GameAssets.itemStateImage.getHeight() + 5, GameAssets.rageBarImage.getWidth() * player.energy / 100, screenHeight);
        // The clip set just above is rageBarImage's width * energy / 100 wide, so the whole bar
        // image is drawn but only that share shows; energy 50 on a 140-pixel bar leaves 70 pixels.
        g.drawImage(GameAssets.rageBarImage, (screenWidth - GameAssets.itemStateImage.getWidth() >> 1) + 13, screenHeight - GameAssets.itemStateImage.getHeight() + 5, 0);
        this.textRenderer.drawDigit(g, player.bombCount, 59, 28);
        this.textRenderer.drawDigit(g, player.blastRange, 85, 28);
        // Speed is shown one less than moveSpeed, so a speed of 1 reads 0.
        this.textRenderer.drawDigit(g, player.moveSpeed - 1, 111, 28);
        /*绘制左右按钮*/
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(GameAssets.effectImages[8], 4, screenHeight - GameAssets.effectImages[8].getHeight() - 1, 0);
        g.drawImage(GameAssets.effectImages[9], screenWidth - GameAssets.effectImages[9].getWidth() - 4, screenHeight - GameAssets.effectImages[9].getHeight() - 1, 0);
        /*当蓝条跑满的时候,用随机颜色填充*/
        if (player.energy == 100) {
            // Each channel is |nextInt() % 255| + 1, which lies in 1 to 255, and a new colour is
            // picked on every frame while energy is exactly 100.
            g.setColor(Math.abs(ResourceManager.random.nextInt() % 255) + 1, Math.abs(ResourceManager.random.nextInt() % 255) + 1, Math.abs(ResourceManager.random.nextInt() % 255) + 1);
            g.fillRect((screenWidth - GameAssets.itemStateImage.getWidth() >> 1) + 13, screenHeight - GameAssets.itemStateImage.getHeight() + 5, 150, 5);
        }
    }

	public void openMenu() {
		// Refuses while updates are already paused, so the menu cannot open over a dialog that has
		// paused play.
		if(!updatesPaused) {
			menuOpen = true;
			menuCursor = 0;
			pauseUpdates();
		}
	}

	public void closeMenu() {
		menuOpen = false;
		// The cursor is reset so the next opening starts on the first row.
		menuCursor = 0;
		resumeUpdates();
	}

	public void renderMenu(Graphics g) {
		if(menuOpen) {
			// The cursor marker sits at x 69, just right of the 67-pixel label boxes, on row menuY
			// + menuCursor * 20.
			g.drawImage(GameAssets.effectImages[14], 69, menuY+menuCursor*20, 0);
			for(int i = 0; i < GameAssets.menuLabels.length; i ++) {
				g.drawImage(menuItemImage, 0, menuY+20*i, 0);
				textRenderer.drawWrappedText(
						GameAssets.menuLabels[i],
						2, //x
						menuY+20*i+2, //y
						67,//width
						19, //height
						0,//page
						g);
			}
			// On or off text for row 1, the row whose confirm calls toggleMusic(), redrawn from
			// musicOn each frame.
			textRenderer.drawWrappedText(
					musicOn ? "开":"关",
					35,					  //x
					menuY+20+2,  //y
					50,  //width
					50, //height
					0, //page
					g);
		}
	}

    public static void openHeroPanel() {
        // Ignored unless the panel is closed, so repeated presses do not restart it.
        if (heroPanelState == 0) {
            heroPanelState = 1;
            menuSelection = 0;
            GameAssets.loadHeadImages();
        }
    }

    public void renderHeroPanel(Graphics g) {
        switch (heroPanelState) {
            case 1:
                // Opening step: builds the shared frame if needed and pauses play on each frame
                // until the opening animation reports completion, then switches to the idle
                // animation 1.
                ensureMainDialog();
                pauseUpdates();
                if (GameAssets.headNameImage == null) {
                    GameAssets.headNameImage = ResourceManager.loadImage("headName.png");
                }
                heroPanelAnim.draw(g);
                if (heroPanelAnim.consumePending()) {
                    heroPanelAnim.setAnimation(1);
                    heroPanelState = 2;
                }
                break;
            case 2:
                heroPanelAnim.draw(g);
                GameAssets.loadMarkImages();
                g.drawImage(GameAssets.headKImage, heroPanelAnim.getLeft() + 15, heroPanelAnim.getTop() + 10, 0);
                // Portraits sit side by side in one strip; a 61x61 clip with the image shifted
                // left by roleIndex * 61 shows one, e.g. role 2 draws the strip at left + 18 -
                // 122.
                g.setClip(heroPanelAnim.getLeft() + 18, heroPanelAnim.getTop() + 32, 61, 61);
                g.drawImage(GameAssets.headImage, heroPanelAnim.getLeft() + 18 - roleIndex * 61, heroPanelAnim.getTop() + 32, 0);
                // Names use the same trick with 68x18 cells.
                g.setClip(heroPanelAnim.getLeft() + 16, heroPanelAnim.getTop() + 82, 68, 18);
                g.drawImage(GameAssets.headNameImage, heroPanelAnim.getLeft() + 16 - roleIndex * 68, heroPanelAnim.getTop() + 82, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(GameAssets.headStatusImage, heroPanelAnim.getLeft() + 95, heroPanelAnim.getTop() + 17, 0);
                g.drawImage(GameAssets.effectImages[4], heroPanelAnim.getLeft() + 99 + 5, heroPanelAnim.getTop() + 30, 0);
                g.drawImage(GameAssets.effectImages[0], heroPanelAnim.getLeft() + 99 + 5, heroPanelAnim.getTop() + 48, 0);
                g.drawImage(GameAssets.effectImages[1], heroPanelAnim.getLeft() + 99 + 5, heroPanelAnim.getTop() + 66, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                textRenderer.drawDigit(g, player.bombCount, heroPanelAnim.getLeft() + 151 - 5, heroPanelAnim.getTop() + 30);
                textRenderer.drawDigit(g, player.blastRange, heroPanelAnim.getLeft() + 151 - 5, heroPanelAnim.getTop() + 48);
                textRenderer.drawDigit(g, player.moveSpeed - 1, heroPanelAnim.getLeft() + 151 - 5, heroPanelAnim.getTop() + 66);
                g.setClip(0, 0, screenWidth, screenHeight);
                // Three item rows 25 pixels apart; the cursor image below uses the same spacing
                // through menuSelection.
                for (int i = 0; i < 3; i++) {
                    g.drawImage(GameAssets.storeIconOne, heroPanelAnim.getLeft() + 18, heroPanelAnim.getTop() + 107 + i * 25, 0);
                    g.drawImage(GameAssets.storeIconTwo, heroPanelAnim.getLeft() + 43, heroPanelAnim.getTop() + 107 + i * 25, 0);
                }
                g.drawImage(GameAssets.effectImages[5], heroPanelAnim.getLeft() + 22, heroPanelAnim.getTop() + 111, 0);
                g.drawImage(GameAssets.effectImages[6], heroPanelAnim.getLeft() + 22, heroPanelAnim.getTop() + 136, 0);
                g.drawImage(GameAssets.effectImages[10], heroPanelAnim.getLeft() + 22, heroPanelAnim.getTop() + 161, 0);
                fontRenderer.drawString(GameAssets.itemNames[0], heroPanelAnim.getLeft() + 51, heroPanelAnim.getTop() + 113, 0, g);
                fontRenderer.drawString(GameAssets.itemNames[1], heroPanelAnim.getLeft() + 51, heroPanelAnim.getTop() + 138, 0, g);
                fontRenderer.drawString(GameAssets.itemNames[2], heroPanelAnim.getLeft() + 51, heroPanelAnim.getTop() + 163, 0, g);
                g.setClip(0, 0, screenWidth, screenHeight);
                // Prices drawn here match the amounts chooseUpgrade() charges: 3000, 3000 and
                // 10000.
                textRenderer.drawNumber(g, 3000, heroPanelAnim.getLeft() + 110, heroPanelAnim.getTop() + 113);
                textRenderer.drawNumber(g, 3000, heroPanelAnim.getLeft() + 110, heroPanelAnim.getTop() + 138);
                textRenderer.drawNumber(g, 10000, heroPanelAnim.getLeft() + 110, heroPanelAnim.getTop() + 163);
                textRenderer.drawNumber(g, goldShown, heroPanelAnim.getLeft() + 69, heroPanelAnim.getTop() + 185);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(GameAssets.effectImages[12], heroPanelAnim.getLeft() + 51, heroPanelAnim.getTop() + 183, 0);
                g.drawImage(GameAssets.effectImages[13], heroPanelAnim.getLeft() + 5, heroPanelAnim.getTop() + 110 + menuSelection * 25, 0);
                g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
                g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
                break;
            // Closing returns straight to play, without a loading transition, once the animation
            // reports completion.
            case 3:
                heroPanelAnim.draw(g);
                if (heroPanelAnim.consumePending()) {
                    heroPanelState = 0;
                    heroPanelAnim = null;
                    resumeUpdates();
                    setState(10, 0);
                }
                break;
            default:
                break;
        }
    }

    public void beginHeroPanelClose() {
        // Needs the panel open, since heroPanelAnim must exist.
        heroPanelState = 3;
        heroPanelAnim.setAnimation(2);
    }

    public void beginRoomAnim() {
        // Starts the special attack drawn by renderRoomDialog() and pauses play until it finishes.
        roomState = 1;
        pauseUpdates();
    }

    public static void releaseMenuImages() {
        // Drops title-screen image references and requests a collection; setState() calls this
        // when entering states 6, 7 or 17.
        GameAssets.menuSelectImage = null;
        GameAssets.menuBackgroundImage = null;
        GameAssets.titleFrontImage = null;
        GameAssets.titleLeftImage = null;
        GameAssets.titleRightImage = null;
        GameAssets.titleShadeImage = null;
        GameAssets.titleImage = null;
        System.gc();
    }

    public static void releaseDialogImages() {
        // Also resets rolePanelState so the role dialog can open again; tick() calls this on every
        // tick of state 7.
        editTextPic = null;
        editPic = null;
        GameAssets.roleInfoImage = null;
        GameAssets.headNameImage = null;
        heroPanelAnim = null;
        GameAssets.headK1Image = null;
        GameAssets.headStatusImage = null;
        rolePanelState = 0;
    }

    public static void releaseStageImages() {
        // Resetting stageRequestCount here lets the stage panel open again on the next visit to
        // state 7.
        stageImage = null;
        stageNameImage = null;
        stageInfoImage = null;
        GameAssets.brickImage = null;
        stagePanelState = 0;
        stageRequestCount = 0;
        editTextImage = null;
        mapImage = null;
    }

    public static void releaseRoleImages() {
        // Called when entering the title state, so the dialog frame and confirm marks are rebuilt
        // when next needed.
        heroPanelAnim = null;
        editPic = null;
        editTextPic = null;
        GameAssets.wrongMarkImage = null;
        GameAssets.rightMarkImage = null;
    }

    public void renderSplash(Graphics g) {
        // Counts up to 45 frames and then holds there, marking the splash done.
        splashFrames = splashFrames + 1;
        if (splashFrames > 45) {
            splashFrames = 45;
            splashDone = true;
        }
        // 绘制背景
        drawScrollBgA(g);
        // 居中绘制图片
        g.drawImage(GameAssets.titleImage, (screenWidth - GameAssets.titleImage.getWidth()) / 2, (screenHeight - GameAssets.titleImage.getHeight()) / 2, 0);
        // Draws the selector frame for the current menuRow at 83, 277.
        this.textRenderer.drawFrame(g, GameAssets.menuSelectImage, menuRow, 83, 277);
    }

    public static void ensureMainDialog() {
        if (heroPanelAnim == null) {
            // Places the frame at (screenWidth / 2 - 88, screenHeight / 2 - 102), e.g. 32, 58 on a
            // 240x320 screen, and starts its opening animation 0.
            heroPanelAnim = new Character(animLoader.loadSprite("/ui/mainDialog.anu"), screenWidth / 2 - 88, screenHeight / 2 - 102);
            heroPanelAnim.setAnimation(0);
        }
    }

    public static void releaseTipImages() {
        editTextPic = null;
        editPic = null;
        tipImage = null;
    }

    public void renderTipDialog(Graphics g) {
        switch (tipState) {
            case 1:
                ensureMainDialog();
                // The dialog images are loaded on demand on each opening frame.
                if (editTextPic == null) {
                	editTextPic = ResourceManager.loadImage("ui/ed-txt.png");
                }
                if (editPic == null) {
                	editPic = ResourceManager.loadImage("ui/ed-pic.png");
                }
                if (GameAssets.wrongMarkImage == null) {
                    GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
                }
                if (GameAssets.rightMarkImage == null) {
                    GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
                }
                pauseUpdates();
                heroPanelAnim.draw(g);
                if (heroPanelAnim.consumePending()) {
                    heroPanelAnim.setAnimation(1);
                    tipState = 2;
                }
                break;
            case 2:
                heroPanelAnim.draw(g);
                GameAssets.loadMarkImages();
                g.drawImage(editTextPic, heroPanelAnim.getLeft() + 10, heroPanelAnim.getTop() + 120, 0);
                g.drawImage(editPic, heroPanelAnim.getLeft() + 10, heroPanelAnim.getTop() + 9, 0);
                g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
                g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
                // The tip picture is centred on the point (left + 88, top + 63) of the frame.
                g.drawImage(tipImage, heroPanelAnim.getLeft() + 10 + 78 - tipImage.getWidth() / 2, heroPanelAnim.getTop() + 9 + 54 - tipImage.getHeight() / 2, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                // The message is wrapped in a 147x65 box below the picture.
                this.textRenderer.drawWrappedText(GameAssets.tipMessages[tipIndex], heroPanelAnim.getLeft() + 10 + 5, heroPanelAnim.getTop() + 120 + 15, 147, 65, 0, g);
                break;
            case 3:
                heroPanelAnim.draw(g);
                if (heroPanelAnim.consumePending()) {
                    tipState = 0;
                    heroPanelAnim = null;
                    tipImage = null;
                    resumeUpdates();
                    // When tip 10 closes during level -1 a text line follows; showText() accepts
                    // it only if no text dialog is open.
                    if (missionLevel == -1 && tipIndex == 10) {
                        showText(GameAssets.warningTexts[0]);
                    }
                    editTextPic = null;
                    editPic = null;
                }
                break;
            default:
                break;
        }
    }

    public void renderRoleDialog(Graphics g) {
        switch (rolePanelState) {
            case 1:
                // Opening step loads every image the shown step needs, then switches to the idle
                // animation when the opening one reports completion.
                ensureMainDialog();
                pauseUpdates();
                heroPanelAnim.draw(g);
                if (GameAssets.headK1Image == null) {
                    GameAssets.headK1Image = ResourceManager.loadImage("headK1.png");
                }
                if (GameAssets.headImage == null) {
                    GameAssets.headImage = ResourceManager.loadImage("head.png");
                }
                if (GameAssets.roleInfoImage == null) {
                    GameAssets.roleInfoImage = ResourceManager.loadImage("roleInfo.png");
                }
                if (GameAssets.headNameImage == null) {
                    GameAssets.headNameImage = ResourceManager.loadImage("headName.png");
                }
                if (GameAssets.headStatusImage == null) {
                    GameAssets.headStatusImage = ResourceManager.loadImage("headStuts1.png");
                }
                if (GameAssets.wrongMarkImage == null) {
                    GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
                }
                if (GameAssets.rightMarkImage == null) {
                    GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
                }
                if (heroPanelAnim.consumePending()) {
                    heroPanelAnim.setAnimation(1);
                    rolePanelState = 2;
                }
                // The previous player is dropped on every opening frame.
                player = null;
                break;
            case 2:
                heroPanelAnim.draw(g);
                GameAssets.loadMarkImages();
                g.drawImage(GameAssets.titleBarImage, heroPanelAnim.getLeft() + 11, heroPanelAnim.getTop() + 101, 0);
                g.drawImage(GameAssets.headK1Image, heroPanelAnim.getLeft() + 8, heroPanelAnim.getTop() + 12, 0);
                // Portrait cells here are 62 wide, so role 1 shifts the strip 62 pixels left.
                g.setClip(heroPanelAnim.getLeft() + 26, heroPanelAnim.getTop() + 35, 62, 61);
                g.drawImage(GameAssets.headImage, heroPanelAnim.getLeft() + 26 - roleIndex * 62, heroPanelAnim.getTop() + 35, 0);
                g.setClip(heroPanelAnim.getLeft() + 97, heroPanelAnim.getTop() + 15, 68, 18);
                g.drawImage(GameAssets.headNameImage, heroPanelAnim.getLeft() + 97 - roleIndex * 68, heroPanelAnim.getTop() + 13, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(GameAssets.headStatusImage, heroPanelAnim.getLeft() + 115, heroPanelAnim.getTop() + 33, 0);
                g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
                g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
                // Arrows move outward by rollFrame pixels, 0 to 9, then snap back.
                g.drawImage(GameAssets.arrowImages[0], heroPanelAnim.getLeft() + 7 - rollFrame, heroPanelAnim.getTop() + 66, 0);
                g.drawImage(GameAssets.arrowImages[1], heroPanelAnim.getLeft() + 79 + rollFrame, heroPanelAnim.getTop() + 66, 0);
                // The enemySprites entry for the role serves as the animated preview, moved into
                // the panel each frame.
                GameAssets.enemySprites[roleIndex].setPosition(heroPanelAnim.getLeft() + 130, heroPanelAnim.getTop() + 47);
                GameAssets.enemySprites[roleIndex].draw(g);
                g.setClip(heroPanelAnim.getLeft() + 16, heroPanelAnim.getTop() + 115, 145, 57);
                // Info strip with 57-pixel rows, one per role.
                g.drawImage(GameAssets.roleInfoImage, heroPanelAnim.getLeft() + 16, heroPanelAnim.getTop() + 115 - roleIndex * 57, 0);
                rollFrame = rollFrame + 1;
                if (rollFrame >= 10) {
                    rollFrame = 0;
                }
                break;
            case 3:
                heroPanelAnim.draw(g);
                if (heroPanelAnim.consumePending()) {
                    rolePanelState = 0;
                    heroPanelAnim = null;
                    GameAssets.brickImage = null;
                    roleTicks = 0;
                    GameAssets.headK1Image = null;
                    GameAssets.headStatusImage = null;
                    GameAssets.roleInfoImage = null;
                    resumeUpdates();
                    // returnFlag 0 loads play; otherwise the stage panel opens at once in state 7.
                    if (returnFlag == 0) {
                        setState(10, 1);
                        break;
                    }
                    setState(7, 0);
                }
                break;
            default:
                break;
        }
    }

    public void closeRoleDialog() {
        // Closing animation 2 runs in step 3, which then routes on returnFlag.
        heroPanelAnim.setAnimation(2);
        rolePanelState = 3;
    }

    public static void setDialogState(int mode) {
        // Acts only from the closed step; mode 1 (title row 1) leads straight to play, any other
        // mode to the stage panel, and the role choice restarts at 0.
        if (rolePanelState == 0) {
            rolePanelState = 1;
            returnFlag = (mode == 1 ? 0 : 1);
            roleIndex = 0;
        }
    }

    public void requestStagePanel() {
        // Called from every paint of state 7; the post-increment lets only the first call through,
        // so calls made with counts 1, 2, 3 return at once.
        if (stageRequestCount++ != 0) {
            return;
        }
        if (stagePanelState == 0) {
            stagePanelState = 1;
        }
    }

    public void ensureStageAssets() {
        // Resets the text line index and lazily builds a separate stage frame animation, so the
        // stage panel does not share heroPanelAnim.
        this.dialogTicks = 0;
        if (stagePanelAnim == null) {
            stagePanelAnim = new Character(animLoader.loadSprite("/ui/mainDialog.anu"), screenWidth / 2 - 88, screenHeight / 2 - 102);
            stagePanelAnim.setAnimation(0);
        }
        if (editTextImage == null) {
            editTextImage = ResourceManager.loadImage("ui/ed-txt.png");
        }
        if (stageImage == null) {
            stageImage = ResourceManager.loadImage("stagePic.png");
        }
        if (stageNameImage == null) {
            stageNameImage = ResourceManager.loadImage("stageName.png");
        }
        if (mapImage == null) {
            mapImage = ResourceManager.loadImage("mapK.png");
        }
        if (GameAssets.wrongMarkImage == null) {
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        }
        if (GameAssets.rightMarkImage == null) {
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        }
    }

    public void renderStageDialog(Graphics g) {
        switch (stagePanelState) {
            case 1:
                this.ensureStageAssets();
                pauseUpdates();
                // The info strip is loaded on every opening frame and dropped when the panel
                // closes.
                stageInfoImage = ResourceManager.loadImage("stageInfoI.png");
                stagePanelAnim.draw(g);
                if (stagePanelAnim.consumePending()) {
                    stagePanelAnim.setAnimation(1);
                    stagePanelState = 2;
                }
                break;
            case 2:
                stagePanelAnim.draw(g);
                GameAssets.loadMarkImages();
                // Three strips cropped by stageChoice: names in 78x25 cells, pictures in 120x88
                // cells and info in 145x55 cells.
                g.setClip(stagePanelAnim.getLeft() + 5, stagePanelAnim.getTop() + 5, 78, 25);
                g.drawImage(stageNameImage, stagePanelAnim.getLeft() + 5 - stageChoice * 78, stagePanelAnim.getTop() + 5, 0);
                g.setClip(stagePanelAnim.getLeft() + 28, stagePanelAnim.getTop() + 30, 120, 88);
                g.drawImage(stageImage, stagePanelAnim.getLeft() + 28, stagePanelAnim.getTop() + 30 - stageChoice * 88, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(editTextImage, stagePanelAnim.getLeft() + 10, stagePanelAnim.getTop() + 120, 0);
                g.drawImage(GameAssets.arrowImages[0], stagePanelAnim.getLeft() + 3 - rollFrame, stagePanelAnim.getTop() + 57, 0);
                g.drawImage(GameAssets.arrowImages[1], stagePanelAnim.getLeft() + 145 + rollFrame, stagePanelAnim.getTop() + 57, 0);
                g.setClip(stagePanelAnim.getLeft() + 15, stagePanelAnim.getTop() + 125, 145, 55);
                g.drawImage(stageInfoImage, stagePanelAnim.getLeft() + 15, stagePanelAnim.getTop() + 125 - stageChoice * 55, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(GameAssets.rightMarkImage, stagePanelAnim.getLeft() + 0, stagePanelAnim.getTop() + 183, 0);
                g.drawImage(GameAssets.wrongMarkImage, stagePanelAnim.getLeft() + 157, stagePanelAnim.getTop() + 183, 0);
                // Compares the old value, so the offset drawn runs 0 to 5 before resetting; a
                // value of 9 left by the role panel also resets here.
                if (rollFrame++ >= 5) {
                    rollFrame = 0;
                }
                break;
            case 3:
                stagePanelAnim.draw(g);
                if (stagePanelAnim.consumePending()) {
                    stagePanelState = 0;
                    stageRequestCount = 0;
                    stagePanelAnim = null;
                    GameAssets.brickImage = null;
                    stageInfoImage = null;
                    resumeUpdates();
                    // Groups start at levels 1, 4, 7, 10 and 13.
                    missionLevel = stageChoice * 3 + 1;
                    setState(10, 1);
                }
                break;
            default:
                break;
        }
    }

    public void closeStagePanel() {
        // The level is set only after the closing animation finishes in step 3.
        stagePanelAnim.setAnimation(2);
        stagePanelState = 3;
    }

    public static void showTipDialog(int n) {
        // Ignored while a tip is open; the picture is loaded from edu/<index>.png only when none
        // is held, and closing the tip drops it so the next tip loads its own.
        if (tipState == 0) {
            tipState = 1;
            tipIndex = (byte) n;
            if (tipImage == null) {
                tipImage = ResourceManager.loadImage("edu/" + tipIndex + ".png");
            }
        }
    }

    public void ensureTextAnim() {
        if (textAnim == null) {
            this.dialogTicks = 0;
            // The bar is 48 pixels tall at the screen bottom; any other height keeps the last
            // dialogVariant, 0 at start.
            textAnim = new Character(animLoader.loadSprite("/dialog.anu"), 0, screenHeight - 48);
            if (screenHeight == 240) {
                dialogVariant = 0;
            } else if (screenHeight == 208) {
                dialogVariant = 1;
            } else if (screenHeight == 176) {
                dialogVariant = 2;
            }
            textAnim.setAnimation(dialogVariant);
        }
    }

    public void renderTextDialog(Graphics g) {
        switch (textState) {
            case 0:
                this.ensureTextAnim();
                pauseUpdates();
                textAnim.draw(g);
                // Opening ends when the animation length reads 4, after which the loop variant
                // (+3) starts.
                if (textAnim.getAnimLength() == 4) {
                    textState = 1;
                    textAnim.setAnimation(dialogVariant + 3);
                }
                break;
            case 1:
                textAnim.draw(g);
                g.setClip(0, 0, screenWidth, screenHeight);
                if (textMode == 0) {
                    // Mode 0 shows textLines[dialogTicks]; once confirm keys move the index past
                    // the last line, the closing animation starts.
                    if (this.dialogTicks < textLines.length) {
                        this.textRenderer.drawWrappedText(textLines[this.dialogTicks], 10, screenHeight - 48 + 8, screenWidth - 20, 40, 0, g);
                        break;
                    }
                    textState = 2;
                    textAnim.setAnimation(dialogVariant + 6);
                    break;
                }
                // Mode 1 shows one line with the role portrait head<roleIndex>.png placed just
                // above the bar.
                this.textRenderer.drawWrappedText(textLine, 10, screenHeight - 48 + 8, screenWidth - 20, 40, 0, g);
                g.setClip(0, 0, screenWidth, screenHeight);
                if (GameAssets.backgroundImage == null) {
                    GameAssets.backgroundImage = ResourceManager.loadImage("head" + roleIndex + ".png");
                }
                g.drawImage(GameAssets.backgroundImage, 0, screenHeight - 48 - GameAssets.backgroundImage.getHeight(), 0);
                break;
            case 2:
                textAnim.draw(g);
                // On close all text state is cleared, play resumes and textMode returns to 0.
                if (textAnim.getAnimLength() == 4) {
                    textState = -1;
                    textAnim = null;
                    textLines = null;
                    GameAssets.backgroundImage = null;
                    resumeUpdates();
                    textMode = 0;
                }
                break;
            default:
                break;
        }
    }

    public static void closeTextDialog() {
        // Requires textAnim to exist, so a text dialog must be open.
        textState = 2;
        textAnim.setAnimation(dialogVariant + 6);
    }

    public static void showTextLines(String[] texts) {
        // Ignored while a text dialog is open, so later requests are dropped rather than queued.
        if (textState == -1) {
            textState = 0;
            textLines = texts;
            textMode = 0;
        }
    }

    public static void showText(String text) {
        // Same gate as showTextLines(), but in single-line mode 1, which the confirm keys close
        // directly.
        if (textState == -1) {
            textState = 0;
            textLine = text;
            textMode = 1;
        }
    }

    public void renderRoomDialog(Graphics g) {
        switch (roomState) {
            case 1:
                // roomFrame makes each step set up its sprite once; it is zeroed again for the
                // next step.
                if (this.roomFrame == 0) {
                    GameAssets.bossSprite.setAnimation(0);
                    this.roomFrame++;
                }
                GameAssets.bossSprite.draw(g);
                if (GameAssets.bossSprite.consumePending()) {
                    roomState = 2;
                    this.roomFrame = 0;
                }
                break;
            case 2:
                if (this.roomFrame == 0) {
                    // Roles 1 and 2 sweep a horizontal band, roles 0 and 3 a vertical one, offset
                    // by 45 minus half the player size; for player.y 160 and height 16 the band
                    // top is 123 and roomColumn is 123 / 16 - 2 = 5.
                    if (roleIndex != 0 && roleIndex != 3) {
                        GameAssets.bombSprite.setPosition(0, player.y - (45 - player.height / 2) - cameraY);
                        this.roomColumn = (player.y - (45 - player.height / 2)) / 16 - 2;
                    } else {
                        // For player.x 100 and width 16: 100 - 37 = 63, so roomColumn is 63 / 16 =
                        // 3.
                        GameAssets.bombSprite.setPosition(player.x - (45 - player.width / 2) - cameraX, 0);
                        this.roomColumn = (player.x - (45 - player.width / 2)) / 16;
                    }
                    GameAssets.bombSprite.setAnimation(0);
                    this.roomFrame++;
                }
                GameAssets.bombSprite.draw(g);
                if (GameAssets.bombSprite.consumePending()) {
                    roomState = 3;
                    this.roomFrame = 0;
                }
                break;
            case 3:
                // Hits enemies whose tile column (roles 0 and 3) or row (roles 1 and 2) lies in
                // [roomColumn, roomColumn + 6), five tiles for role 2; role 1 hits every enemy in
                // level -1.
                switch (roleIndex) {
                    case 0:
                        for (int i = 0; i < enemies.length; i++) {
                            if (enemies[i] != null && enemies[i].tileCol >= this.roomColumn && enemies[i].tileCol < this.roomColumn + 6) {
                                enemies[i].onHit();
                            }
                        }
                        break;
                    case 1:
                        if (missionLevel == -1) {
                            for (int i = 0; i < enemies.length; i++) {
                                if (enemies[i] != null) {
                                    enemies[i].onHit();
                                }
                            }
                            break;
                        }
                        for (int i = 0; i < enemies.length; i++) {
                            if (enemies[i] != null && enemies[i].tileRow >= this.roomColumn && enemies[i].tileRow < this.roomColumn + 6) {
                                enemies[i].onHit();
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < enemies.length; i++) {
                            if (enemies[i] != null && enemies[i].tileRow >= this.roomColumn && enemies[i].tileRow < this.roomColumn + 5) {
                                enemies[i].onHit();
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < enemies.length; i++) {
                            if (enemies[i] != null && enemies[i].tileCol >= this.roomColumn && enemies[i].tileCol < this.roomColumn + 6) {
                                enemies[i].onHit();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The attack empties energy and resumes play whichever role used it.
                player.energy = 0;
                roomState = 0;
                resumeUpdates();
                break;
            default:
                break;
        }
    }

    public static void addGold(int n) {
        goldTarget = goldTarget + n;
        // Capped at 999999 because the gold counter draws six digits.
        if (goldTarget >= 999999) {
            goldTarget = 999999;
        }
    }

    /* 按当前状态绘制画面 */
    protected void paint(Graphics g) {
        // Every frame starts from a black screen, so each state redraws everything it shows.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch (gameState) {
            case -1:
                // Builds the renderer on the first frame and then moves to the logo.
                this.textRenderer = new HudRenderer(this);
                setState(0, 0);
                break;
            case 0:
                g.setColor(16777215);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(this.logoImage, (screenWidth - this.logoImage.getWidth()) / 2, (screenHeight - this.logoImage.getHeight()) / 2, 0);
                break;
            case 1:
                this.renderSplash(g);
                break;
            case 2:
                this.renderHelp(g);
                break;
            case 5:
                this.renderMusicSettings(g);
                break;
            case 6:
                this.renderTitle(g);
                break;
            case 7:
                this.requestStagePanel();
                this.drawScrollBgA(g);
                this.renderStageDialog(g);
                break;
            case 9:
                g.setClip(0, 0, screenWidth, screenHeight);
                if (GameAssets.playerSprite == null) {
                    // screenWidth - 123 >> 1 parses as (screenWidth - 123) >> 1, centring the
                    // loading sprite; it is built once and rewound by setState().
                    GameAssets.playerSprite = new Character(animLoader.loadSprite("/bombload.anu"), screenWidth - 123 >> 1, screenHeight - 22 >> 1);
                }
                GameAssets.playerSprite.draw(g);
                break;
            case 10:
                // Quote for the current role and level on the first counted play frame, for levels
                // 1 to 17.
                if (playFrames++ == 0 && missionLevel > 0 && missionLevel <= 17) {
                    showText(GameAssets.humorQuotes[roleIndex][missionLevel - 1]);
                }
                // Layer order matters: background, map, depth-sorted world, projectiles, HUD,
                // flying pickups, bottom bar, then overlays, so later dialogs cover earlier ones.
                this.collectSprites();
                this.drawScrollBgB(g);
                if (mapLayer != null) {
                    mapLayer.render(g);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                for (int i = 0; i < drawList.length; i++) {
                    if (drawList[i] != null) {
                        drawList[i].render(g);
                    }
                }
                for (int i = 0; i < projectiles.length; i++) {
                    if (projectiles[i] != null) {
                        projectiles[i].render(g);
                    }
                }
                this.renderHud(g);
                this.drawTimer(g);
                g.setClip(0, 0, screenWidth, screenHeight);
                // Pickups with nonzero state are drawn here over the HUD; those with state 0 are
                // already in drawList.
                for (int i = 0; i < pickups.length; i++) {
                    if (pickups[i] != null && pickups[i].state != 0) {
                        pickups[i].render(g);
                    }
                }
                this.renderBottomBar(g);
                this.renderIntro(g);
                g.setClip(0, 0, screenWidth, screenHeight);
                this.renderRoomDialog(g);
                this.renderTextDialog(g);
                this.renderTipDialog(g);
                this.renderMenu(g);
                if (this.awardAnim != null) {
                    this.awardAnim.draw(g);
                }
                break;
            case 11:
                this.drawScrollBgA(g);
                this.renderHeroPanel(g);
                this.renderAward(g);
                break;
            case 12:
                this.renderSoundPrompt(g);
                break;
            case 15:
                this.renderVictory(g);
                break;
            case 16:
                this.renderReviveConfirm(g);
                break;
            case 17:
                this.renderContinueConfirm(g);
                break;
            case 18:
                this.renderRestartConfirm(g);
                break;
            case 19:
                this.renderReturnConfirm(g);
                break;
            case 20:
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(16777215);
                // Pause screen; the label at the bottom left matches the -6 handler in state 20.
                this.fontRenderer.drawString("\u6e38\u620f\u6682\u505c\u4e2d\u3002\u3002\u3002", (screenWidth - 96) / 2, (screenHeight - 12) / 2, 16777215, g);
                this.fontRenderer.drawString("\u7ee7\u7eed\u6e38\u620f", 10, screenHeight - 24, 16777215, g);
                break;
            case 31:
                this.renderTransition(g);
                break;
            case 40:
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                for (int i = 0; i < GameAssets.subscriptionTexts.length; i++) {
                    this.fontRenderer.drawString(GameAssets.subscriptionTexts[i], 12, 10 + i * 14, 16777215, g);
                }
                // Sent and remaining counts in red full-width digits, e.g. one success of two
                // shows 1 and 1.
                this.fontRenderer.drawString(GameAssets.fullWidthDigits[smsResult], 72, 108, 16711680, g);
                this.fontRenderer.drawString(GameAssets.fullWidthDigits[smsCount - smsResult], 180, 108, 16711680, g);
                this.fontRenderer.drawString("\u53d1\u9001", 5, screenHeight - 20, 16777215, g);
                this.fontRenderer.drawString("\u8fd4\u56de", screenWidth - 30, screenHeight - 20, 16777215, g);
                break;
            case 41:
                this.fontRenderer.drawString("\u77ed\u4fe1\u53d1\u9001\u4e2d\u3002\u3002\u3002", (screenWidth - 96) / 2, (screenHeight - 12) / 2, 16777215, g);
                break;
            case 42:
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // Status 1 draws one message with a single key label, status -1 another with two
                // labels; any other status leaves the screen black.
                if (smsStore.getStatus() == 1) {
                    this.fontRenderer.drawString("\u6210\u529f\u53d1\u9001\u4e00\u6761\u77ed\u4fe1\u3002", (screenWidth - 108) / 2, (screenHeight - 12) / 2, 16777215, g);
                    this.fontRenderer.drawString("\u786e\u5b9a", 3, screenHeight - 15, 16777215, g);
                    break;
                }
                if (smsStore.getStatus() == -1) {
                    this.fontRenderer.drawString("\u53d1\u9001\u5931\u8d25\uff0c\u662f\u5426\u91cd\u53d1\u3002", (screenWidth - 120) / 2, (screenHeight - 12) / 2, 16777215, g);
                    this.fontRenderer.drawString("\u662f", 3, screenHeight - 15, 16777215, g);
                    this.fontRenderer.drawString("\u5426", screenWidth - 15, screenHeight - 15, 16777215, g);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绘制角色选择页面
     * @param g
     */
    public void renderTitle(Graphics g) {
        this.drawScrollBgA(g);
        // roleTicks makes the dialog request once per entry; setDialogState() also ignores
        // repeats.
        if (roleTicks == 0) {
            setDialogState(menuRow);
            roleTicks++;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        this.renderRoleDialog(g);
    }

    public int scrollStep(int n) {
        // Moves a row down 2 pixels and wraps it from 320 to -64, e.g. 318 gives 320 and becomes
        // -64, which keeps the six rows 64 apart.
        n = n + 2;
        if (n >= 320) {
            n = -64;
        }
        return n;
    }

    public void drawScrollBgA(Graphics g) {
        // The tile is loaded lazily, so screens that drop brickImage cause a reload here.
        if (GameAssets.brickImage == null) {
        	GameAssets.brickImage = ResourceManager.loadImage("menu/2.png");
        }
        if (GameAssets.brickImage != null) {
            g.setClip(0, 0, screenWidth, screenHeight);
            // Five 64-pixel columns span 320 pixels, wider than the 240-pixel screen.
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.brickImage, 64 * i, this.scrollA, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.brickImage, 64 * i, this.scrollB, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.brickImage, 64 * i, this.scrollC, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.brickImage, 64 * i, this.scrollD, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.brickImage, 64 * i, this.scrollE, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.brickImage, 64 * i, this.scrollF, 0);
            }
            // Offsets advance after drawing, one step per call.
            this.scrollA = this.scrollStep(this.scrollA);
            this.scrollB = this.scrollStep(this.scrollB);
            this.scrollC = this.scrollStep(this.scrollC);
            this.scrollD = this.scrollStep(this.scrollD);
            this.scrollE = this.scrollStep(this.scrollE);
            this.scrollF = this.scrollStep(this.scrollF);
        }
    }

    public void drawScrollBgB(Graphics g) {
        // Same tiling with overlayImage; with no overlay nothing is drawn and the rows do not
        // move.
        if (GameAssets.overlayImage != null) {
            g.setClip(0, 0, screenWidth, screenHeight);
            /*循环画,用来构成背景图*/
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.overlayImage, 64 * i, this.scrollA, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.overlayImage, 64 * i, this.scrollB, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.overlayImage, 64 * i, this.scrollC, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.overlayImage, 64 * i, this.scrollD, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.overlayImage, 64 * i, this.scrollE, 0);
            }
            for (int i = 0; i < 5; i++) {
                g.drawImage(GameAssets.overlayImage, 64 * i, this.scrollF, 0);
            }
            this.scrollA = this.scrollStep(this.scrollA);
            this.scrollB = this.scrollStep(this.scrollB);
            this.scrollC = this.scrollStep(this.scrollC);
            this.scrollD = this.scrollStep(this.scrollD);
            this.scrollE = this.scrollStep(this.scrollE);
            this.scrollF = this.scrollStep(this.scrollF);
        }
    }

    public void ensureOpenDialog(Graphics g) {
        // Starts the shared frame at animation 1, skipping the opening animation, for static
        // screens; the images are loaded only when the frame is built.
        if (heroPanelAnim == null) {
            heroPanelAnim = new Character(animLoader.loadSprite("/ui/mainDialog.anu"), screenWidth / 2 - 88, screenHeight / 2 - 102);
            heroPanelAnim.setAnimation(1);
            if (editPic == null) {
                editPic = ResourceManager.loadImage("ui/ed-pic.png");
            }
            if (GameAssets.wrongMarkImage == null) {
                GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
            }
            if (GameAssets.rightMarkImage == null) {
                GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
            }
        }
    }

    public void renderMusicSettings(Graphics g) {
        this.ensureOpenDialog(g);
        this.drawScrollBgA(g);
        heroPanelAnim.draw(g);
        if (editPic == null) {
            editPic = ResourceManager.loadImage("ui/ed-pic.png");
        }
        g.drawImage(editPic, heroPanelAnim.getLeft() + 9, heroPanelAnim.getTop() + 45, 0);
        this.fontRenderer.drawString("\u97f3\u4e50\u8bbe\u7f6e", heroPanelAnim.getLeft() + 60, heroPanelAnim.getTop() + 70, 16777215, g);
        // On or off label redrawn each frame from musicOn.
        if (musicOn) {
            this.fontRenderer.drawString("\u5f00", heroPanelAnim.getLeft() + 78, heroPanelAnim.getTop() + 120, 16777215, g);
        } else {
            this.fontRenderer.drawString("\u5173", heroPanelAnim.getLeft() + 78, heroPanelAnim.getTop() + 120, 16777215, g);
        }
        if (GameAssets.wrongMarkImage == null) {
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        }
        if (GameAssets.rightMarkImage == null) {
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        }
        g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
        g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
    }

    public void renderHelp(Graphics g)
    {
        ensureOpenDialog(g);
        drawScrollBgA(g);
        heroPanelAnim.draw(g);
        if (editPic == null)
            editPic = ResourceManager.loadImage("ui/ed-pic.png");
        g.drawImage(editPic, heroPanelAnim.getLeft() + 9, heroPanelAnim.getTop() + 45, 0);
        // The renderer shows page helpPage of the text inside a centred 150x100 box.
        textRenderer.drawWrappedText(helpText, (screenWidth - 150) / 2, (screenHeight - 100) / 2, 150, 100, helpPage, g);
        g.setColor(0xffffff);
        if (GameAssets.wrongMarkImage == null)
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        if (GameAssets.rightMarkImage == null)
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
        g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
        // The two arrows move in opposite directions with bobOffset.
        g.drawImage(GameAssets.upArrowImage, (screenWidth - GameAssets.upArrowImage.getWidth()) / 2, (screenHeight - editPic.getHeight()) / 2 - 20 + bobOffset, 0);
        g.drawImage(GameAssets.downArrowImage, (screenWidth - GameAssets.downArrowImage.getWidth()) / 2, (screenHeight + editPic.getHeight()) / 2 + 6 - bobOffset, 0);
    }

    /**
     * Shared layout of the four confirm screens: frame, panel image, a question and two option
     * labels; their keys are handled in keyPressed() states 16 to 19.
     */
    public void renderReviveConfirm(Graphics g) {
        this.ensureOpenDialog(g);
        this.drawScrollBgA(g);
        heroPanelAnim.draw(g);
        if (editPic == null) {
            editPic = ResourceManager.loadImage("ui/ed-pic.png");
        }
        g.drawImage(editPic, heroPanelAnim.getLeft() + 9, heroPanelAnim.getTop() + 45, 0);
        this.fontRenderer.drawString("\u662f\u5426\u9700\u8981\u590d\u6d3b\uff1f", heroPanelAnim.getLeft() + 45, heroPanelAnim.getTop() + 65, 16777215, g);
        this.fontRenderer.drawString("\u590d\u6d3b", heroPanelAnim.getLeft() + 20, heroPanelAnim.getTop() + 130, 16777215, g);
        this.fontRenderer.drawString("\u8fd4\u56de", heroPanelAnim.getLeft() + 130, heroPanelAnim.getTop() + 130, 16777215, g);
        if (GameAssets.wrongMarkImage == null) {
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        }
        if (GameAssets.rightMarkImage == null) {
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        }
        g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
        g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
    }

    /**
     * Confirm resumes from saveData slots 5 and 6; the right soft key leads to the restart prompt.
     */
    public void renderContinueConfirm(Graphics g) {
        this.ensureOpenDialog(g);
        this.drawScrollBgA(g);
        heroPanelAnim.draw(g);
        if (editPic == null) {
            editPic = ResourceManager.loadImage("ui/ed-pic.png");
        }
        g.drawImage(editPic, heroPanelAnim.getLeft() + 9, heroPanelAnim.getTop() + 45, 0);
        this.fontRenderer.drawString("\u662f\u5426\u7ee7\u7eed\u6e38\u620f\uff1f", heroPanelAnim.getLeft() + 45, heroPanelAnim.getTop() + 65, 16777215, g);
        this.fontRenderer.drawString("\u662f", heroPanelAnim.getLeft() + 20, heroPanelAnim.getTop() + 130, 16777215, g);
        this.fontRenderer.drawString("\u5426", heroPanelAnim.getLeft() + 140, heroPanelAnim.getTop() + 130, 16777215, g);
        if (GameAssets.wrongMarkImage == null) {
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        }
        if (GameAssets.rightMarkImage == null) {
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        }
        g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
        g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
    }

    /**
     * Confirm restarts at level 1 through role selection; the right soft key returns to the title.
     */
    public void renderRestartConfirm(Graphics g) {
        this.ensureOpenDialog(g);
        this.drawScrollBgA(g);
        heroPanelAnim.draw(g);
        if (editPic == null) {
            editPic = ResourceManager.loadImage("ui/ed-pic.png");
        }
        g.drawImage(editPic, heroPanelAnim.getLeft() + 9, heroPanelAnim.getTop() + 45, 0);
        this.fontRenderer.drawString("\u662f\u5426\u91cd\u5f00\u6e38\u620f\uff1f", heroPanelAnim.getLeft() + 45, heroPanelAnim.getTop() + 65, 16777215, g);
        this.fontRenderer.drawString("\u662f", heroPanelAnim.getLeft() + 20, heroPanelAnim.getTop() + 130, 16777215, g);
        this.fontRenderer.drawString("\u5426", heroPanelAnim.getLeft() + 140, heroPanelAnim.getTop() + 130, 16777215, g);
        if (GameAssets.wrongMarkImage == null) {
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        }
        if (GameAssets.rightMarkImage == null) {
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        }
        g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
        g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
    }

    /**
     * Reached from the in-game menu; the right soft key resumes play and confirm goes to the
     * title.
     */
    public void renderReturnConfirm(Graphics g) {
        this.ensureOpenDialog(g);
        this.drawScrollBgA(g);
        heroPanelAnim.draw(g);
        if (editPic == null) {
            editPic = ResourceManager.loadImage("ui/ed-pic.png");
        }
        g.drawImage(editPic, heroPanelAnim.getLeft() + 9, heroPanelAnim.getTop() + 45, 0);
        this.fontRenderer.drawString("\u662f\u5426\u8fd4\u56de\u6807\u9898\uff1f", heroPanelAnim.getLeft() + 45, heroPanelAnim.getTop() + 65, 16777215, g);
        this.fontRenderer.drawString("\u662f", heroPanelAnim.getLeft() + 20, heroPanelAnim.getTop() + 130, 16777215, g);
        this.fontRenderer.drawString("\u5426", heroPanelAnim.getLeft() + 140, heroPanelAnim.getTop() + 130, 16777215, g);
        if (GameAssets.wrongMarkImage == null) {
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        }
        if (GameAssets.rightMarkImage == null) {
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        }
        g.drawImage(GameAssets.rightMarkImage, heroPanelAnim.getLeft() + 0, heroPanelAnim.getTop() + 183, 0);
        g.drawImage(GameAssets.wrongMarkImage, heroPanelAnim.getLeft() + 157, heroPanelAnim.getTop() + 183, 0);
    }

    /**
     * The left soft key (-6) turns music on, the right soft key (-7) leaves it off.
     */
    public void renderSoundPrompt(Graphics g) {
        this.textRenderer.drawTitle(g, "\u662f\u5426\u5f00\u542f\u97f3\u4e50", screenWidth / 2, screenHeight / 2);
        this.textRenderer.drawTitle(g, "\u662f", 15, screenHeight - 30);
        this.textRenderer.drawTitle(g, "\u5426", screenWidth - 15, screenHeight - 30);
    }

    public static void toggleMusic() {
        // Flips the flag, then starts the background track or closes the player to match.
        musicOn = !musicOn;
        if (musicOn) {
            musicPlayer.playTrack("/midi/background.mid");
        } else {
            musicPlayer.close();
        }
    }

    public void renderVictory(Graphics g) {
        // Victory art for the role, loaded once and kept while the reference is set.
        if (GameAssets.storeIconOneVictory == null) {
            GameAssets.storeIconOneVictory = ResourceManager.loadImage("roleVictory" + roleIndex + ".png");
        }
        this.drawScrollBgA(g);
        g.drawImage(GameAssets.storeIconOneVictory, (screenWidth - GameAssets.storeIconOneVictory.getWidth()) / 2, screenHeight - 123 - GameAssets.storeIconOneVictory.getHeight(), 0);
        if (GameAssets.wrongMarkImage == null) {
            GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
        }
        if (GameAssets.rightMarkImage == null) {
            GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
        }
        g.drawImage(GameAssets.rightMarkImage, 10, screenHeight - 30, 0);
        g.drawImage(GameAssets.wrongMarkImage, screenWidth - 25, screenHeight - 30, 0);
    }

    public void chooseUpgrade() {
        // One purchase per result popup: awardIndex 0 means not enough gold, 1 already owned or at
        // the limit, 2 bought; the shop then shows resultMessages[awardIndex].
        if (!awardShown) {
            awardIndex = 0;
            switch (menuSelection) {
                case 0: {
                    // The remote bomb is refused when bombType is already 1 or 3.
                    if (Actor.bombType != 1 && Actor.bombType != 3) {
                        // Affordability checks goldShown, the displayed value; e.g. 3500 shown
                        // buys it and leaves 500.
                        if (goldShown >= 3000) {
                            goldShown = goldShown - 3000;
                            goldTarget = goldTarget - 3000;
                            player.enableRemote();
                            awardIndex = 2;
                        } else {
                            awardIndex = 0;
                        }
                    } else {
                        awardIndex = 1;
                    }
                    break;
                }
                case 1: {
                    // The power bomb is sold only while bombType is below 2.
                    if (Actor.bombType < 2) {
                        if (goldShown >= 3000) {
                            goldShown = goldShown - 3000;
                            goldTarget = goldTarget - 3000;
                            awardIndex = 2;
                            player.enablePower();
                        } else {
                            awardIndex = 0;
                        }
                    } else {
                        awardIndex = 1;
                    }
                    break;
                }
                case 2: {
                    // Extra life for 10000 gold, capped at 9 lives.
                    if (Actor.lives < 9) {
                        if (goldShown >= 10000) {
                            goldShown = goldShown - 10000;
                            goldTarget = goldTarget - 10000;
                            player.addLives(1);
                            awardIndex = 2;
                        } else {
                            awardIndex = 0;
                        }
                    } else {
                        awardIndex = 1;
                    }
                    break;
                }
                default:
                    break;
            }
            awardShown = true;
        }
    }

    public void renderAward(Graphics g) {
        if (awardShown) {
            // Result box centred on screen with its text inset 5 pixels.
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(GameAssets.storeIconTwo, screenWidth / 2 - GameAssets.storeIconTwo.getWidth() / 2, screenHeight / 2 - GameAssets.storeIconTwo.getHeight() / 2, 0);
            this.fontRenderer.drawString(GameAssets.resultMessages[awardIndex], screenWidth / 2 - GameAssets.storeIconTwo.getWidth() / 2 + 5, screenHeight / 2 - GameAssets.storeIconTwo.getHeight() / 2 + 5, 16777215, g);
        }
    }

    public void clearAward() {
        awardShown = false;
    }

    public void tick() {
        ++tickCounter;
        switch (gameState) {
            case 0:
                // The logo holds for about 50 ticks (splashTick 1 to 51) before the sound prompt.
                if (this.splashTick > 50) {
                    setState(12, 0);
                }
				this.splashTick = this.splashTick + 1;
                break;
            case 1:
                // Pins splashFrames at its cap once the splash is done.
                if (splashDone) {
                    splashFrames = 45;
                }
                break;
            case 2:
                // Help-arrow bob, as described at bobOffset.
                ++this.bobTicks;
                if (this.bobTicks % this.bobPeriod == 0) {
                    this.bobOffset = this.bobOffset + 2;
                }
                if (this.bobTicks % this.bobPeriod == 3) {
                    this.bobOffset = this.bobOffset - 2;
                }
                break;
            case 7:
                // Runs every tick in state 7, so the shared dialog frame and role step are reset
                // while the stage panel, which has its own animation, is shown.
                releaseDialogImages();
                break;
            case 9:
                try {
                    ++this.loadTicks;
                    // The switch assigns gameState directly, so setState() side effects for the
                    // target are not applied; a null loader lands in the catch.
                    if (loader.done && this.loadTicks >= 10) {
                        gameState = nextState;
                        loader = null;
                        this.loadTicks = 0;
                    }
                }
                catch (Exception ex) {
                    System.out.println("LOADING\u51fa\u9519\uff01");
                }
                break;
            case 10:
                // Level -1 opens with the intro lines on its first tick.
                if (missionLevel == -1 && introTicks++ == 0) {
                    showTextLines(GameAssets.introTexts);
                }
                if (!updatesPaused) {
                    emptySlots = 0;
                    // Enemies update and inactive ones are freed in the same pass; only slots
                    // already empty are counted, so a slot freed now counts from the next tick.
                    for (int i = 0; i < enemies.length; i++) {
                        if (enemies[i] != null) {
                            enemies[i].updateBehavior();
                            if (!enemies[i].isActive()) {
                                enemies[i] = null;
                            }
                        } else {
                            ++emptySlots;
                        }
                    }
                    // An exception from any bomb ends the bomb pass for this tick and is ignored;
                    // the remaining updates still run.
                    try {
                        for (int i = 0; i < bombs.length; i++) {
                            if (bombs[i] != null) {
                                bombs[i].tick();
                                if (!bombs[i].active) {
                                    bombs[i] = null;
                                }
                            }
                        }
                    }
                    catch (Exception ex) {}
                    for (int i = 0; i < pickups.length; i++) {
                        if (pickups[i] != null) {
                            pickups[i].update();
                            if (!pickups[i].isActive()) {
                                pickups[i] = null;
                            }
                        }
                    }
                    // Map objects are updated and freed the same way.
                    for (int i = 0; i < GameMap.objects.length; i++) {
                        if (GameMap.objects[i] != null) {
                            GameMap.objects[i].update();
                            if (!GameMap.objects[i].active) {
                                GameMap.objects[i] = null;
                            }
                        }
                    }
                    if (boss != null) {
                        boss.think();
                    }
                    // The player moves from the held key after all other entities.
                    player.updateTurn(this.lastKeyCode);
                    this.tickTimer();
                }
                // Runs even while paused, because the level-end fireworks play with updates
                // paused.
                this.updateStageFlow();
                break;
            case 19:
                if (GameAssets.brickImage == null) {
                    GameAssets.brickImage = ResourceManager.loadImage("menu/2.png");
                }
                break;
            case 41:
                this.introCounter = this.introCounter + 1;
                // The send starts on tick 1; tick 40 switches to the result screen.
                if (this.introCounter == 1) {
                    smsStore.startWorker(0);
                }
                if (this.introCounter == 40) {
                    this.introCounter = 0;
                    gameState = 42;
                }
                break;
            case 42:
                // completeCurrent() is called on every tick the store reports status 1.
                if (smsStore.getStatus() == 1) {
                    smsStore.completeCurrent();
                }
                break;
            default:
                break;
        }
        if (tickCounter >= 100) {
            tickCounter = 0;
        }
    }

    public void updateStageFlow() {
        switch (flowState) {
            case 0:
                // A level is clear when every enemy slot is empty and, if a boss exists, the boss
                // is inactive.
                if (emptySlots == enemies.length) {
                    if (boss != null) {
                        if (!boss.active) {
                            startWave();
                        }
                        break;
                    }
                    startWave();
                }
                break;
            case 1:
                if (this.awardAnim == null) {
                    // Fireworks built on first use; the step ends when the animation reports
                    // completion, clearing kick and wall-pass.
                    this.awardAnim = new Character(animLoader.loadSprite("/yanhua/yanhua.anu"), 0, 80);
                }
                if (this.awardAnim.consumePending()) {
                    flowState = 2;
                    player.canKick = false;
                    player.passWalls = false;
                }
                break;
            case 2:
                flowState = 0;
                this.awardAnim = null;
                resumeUpdates();
                resetView();
                switch (missionType) {
                    case 0:
                        // Type 0: level -1 becomes 0 for the next stage, and after level 0 the
                        // game returns to the title.
                        if (missionLevel == 0) {
                            player = null;
                            setState(1, 1);
                            break;
                        }
                        missionLevel = missionLevel + 1;
                        setState(10, 1);
                        break;
                    case 1:
                        // Unlock slots: levels 3, 6, 9 and 12 set saveData 7 to 10, e.g. level 9
                        // gives (8 / 3) + 7 = 9.
                        if ((missionLevel - 1) % 3 == 2 && missionLevel > 0 && missionLevel < 13) {
                            saveData[(missionLevel - 1) / 3 + 7] = 1;
                        } else if (missionLevel == 17) {
                            saveData[11] = 1;
                        }
                        // Level 17 ends the campaign: victory screen, saved level reset to 1, bomb
                        // count 0, then a save.
                        if (missionLevel == 17) {
                            setState(15, 0);
                            missionLevel = 1;
                            saveData[5] = missionLevel;
                            wavesCleared = true;
                            player.bombCount = 0;
                            ResourceManager.saveGame();
                            break;
                        }
                        // Otherwise advance, set bombCount to 1 and save.
                        missionLevel = missionLevel + 1;
                        player.bombCount = 1;
                        ResourceManager.saveGame();
                        firstRun = false;
                        wavesCleared = false;
                        if (missionType == 1) {
                            bestWave = missionLevel;
                        }
                        setState(10, 1);
                        break;
                    case 2:
                        missionLevel = missionLevel + 1;
                        // Type 2 returns to the stage panel at levels 4, 7, 10 and 13 and at 18,
                        // so the groups are 1-3, 4-6, 7-9, 10-12 and 13-17.
                        if (missionLevel < 14 && missionLevel % 3 == 1) {
                            GameThread.clearCaches();
                            setState(7, 0);
                            break;
                        }
                        if (missionLevel == 18) {
                            GameThread.clearCaches();
                            setState(7, 0);
                            break;
                        }
                        setState(10, 1);
                        break;
                    default:
                        break;
                }
                flowState = 0;
                break;
            default:
                break;
        }
    }

    public void run() {
        // Tick, then repaint, then a fixed 50 ms sleep, so a frame takes 50 ms plus the work;
        // repaint() only queues a paint, which runs on the system event thread.
        while (true) {
            this.frameStartTime = System.currentTimeMillis();
            this.tick();
            this.repaint();
            try {
                Thread.sleep(50L);			//线程休眠50ms
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void setState(int newState, int transitionStyle) {
        try {
            // Style 0 switches at once with resource side effects; style 1 shows loading state 9
            // and starts a GameThread, and tick() moves to newState later.
            if (transitionStyle == 0) {
                prevState = gameState;
                gameState = newState;
                // Entering role select, stage select or the continue prompt drops title images;
                // entering the title drops dialog images; entering role select rearms the role
                // dialog.
                if (newState == 6 || newState == 7 || newState == 17) {
                    releaseMenuImages();
                }
                if (newState == 1) {
                    releaseRoleImages();
                }
                if (newState == 6) {
                    roleTicks = 0;
                }
            } else if (transitionStyle == 1) {
                prevState = gameState;
                nextState = newState;
                gameState = 9;
                // Rewinds the loading animation so each load starts from its first frame.
                if (GameAssets.playerSprite != null) {
                    GameAssets.playerSprite.setAnimation(0);
                }
                GameAssets.brickImage = null;
                loader = null;
                // A fresh loader per transition, reset() before start().
                loader = new GameThread();
                loader.reset();
                loader.start();
            }
        }
        catch (Exception ex) {
            System.out.println("\u8f6c\u6362\u72b6\u6001\u51fa\u9519");
        }
    }

    public void keyPressed(int keyCode) {
    	// Kept for continuous movement in tick().
    	this.lastKeyCode = keyCode;

        // Codes 48 to 57 are the digit keys '0' to '9'; the negative device codes are paired here
        // as -1/-2 with 2/8, -3/-4 with 4/6 and -5 with 5, while -6 and -7 act as the left and
        // right soft keys.
        switch (gameState) {
            case 11:
                // Without a result popup, shop keys close the panel, buy, or move the cursor.
                if(!awardShown) {
                    switch (keyCode) {
                        case -7:
                            beginHeroPanelClose();
                            break;
                        case -6:
                        case -5:
                        case 53:
                            chooseUpgrade();
                            break;
                        case -2:
                        case 56:
                            menuSelection++;
                            if(menuSelection > 2) {
                                menuSelection = 0;
                            }
                            break;
                        case -1:
                        case 50:
                            menuSelection--;
                            if(menuSelection<0) {
                                menuSelection = 2;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // With a result shown, any key clears it; keyCode becomes 0 so the fall-through
                // into the title handling matches no case and changes nothing.
                if (keyCode != 0) {
                    clearAward();
                    keyCode = 0;
                }
                // 继续执行主菜单的按键处理
            case 1:
                // Menu keys act only after the splash; a key pressed before that only ends the
                // splash.
                if(splashDone) {
                    switch (keyCode) {
                        case -5:
                        case 53:
                            switch (menuRow) {
                                case 0:
                                    // Row 0: mission type 0 at level -1 with role 1, loaded
                                    // straight into play.
                                    missionType=0;
                                    missionLevel=-1;
                                    setState(10,1);
                                    roleIndex=1;
                                    break;
                                case 1:
                                    // Rows 1 and 2 need smsResult to reach smsCount; otherwise the
                                    // SMS screen opens and remembers this state.
                                    if(smsResult!=smsCount)
                                    {
                                        returnState=gameState;
                                        gameState=40;
                                        break;
                                    }
                                    ResourceManager.loadGame();
                                    // Slot 0 of the loaded save picks a new game (0, role select
                                    // at level 1) or the continue prompt (1).
                                    switch (saveData[0]) {
                                        case 0:
                                            setState(6,0);
                                            missionType=1;
                                            missionLevel=1;
                                            break;
                                        case 1:
                                            setState(17,0);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 2:
                                    if(smsResult!=smsCount)
                                    {
                                        returnState=gameState;
                                        gameState=40;
                                        break;
                                    }
                                    setState(6,0);
                                    missionType=2;
                                    break;
                                case 3:
                                    setState(5,0);
                                    break;
                                case 4:
                                    setState(2,0);
                                    break;
                                case 5:
                                    this.midlet.exitGame();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case -4:
                        case 54:
                            // Rows wrap over 0 to 5.
                            if(menuRow >= 5) {
                                menuRow = 0;
                                break;
                            }
                            menuRow++;
                            break;
                        case -3:
                        case 52:
                            if(menuRow <= 0) {
                                menuRow = 5;
                                break;
                            }
                            menuRow--;
                            break;
                        default:
                            break;
                    }
                }
                if (keyCode!=0){
                    splashDone=true;
                }
                break;
            case 2:
                switch (keyCode) {
                    case -7:
                    case -6:
                        // Help returns to whichever screen opened it, title or play.
                        setState(prevState,0);
                        break;
                    case -2:
                    case 56:
                        if (++helpPage > 3) {
                            helpPage = 0;
                        }
                        break;
                    case -1:
                    case 50:
                        if (--helpPage < 0) {
                            helpPage = 3;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                switch (keyCode) {
	                case -7:
	                    setState(1,1);
	                    break;
                	case -6:
                	case -5:
                	case 53:
                	    toggleMusic();
                        break;
                    default:
                        break;
	            }
            	break;
            case 6:
            	switch (keyCode) {
	            	case -7:
		                setState(1,1);
		                releaseDialogImages();
		                break;
	                case -6:
	                case -5:
	                case 53:
                        // Saves level 1 and the chosen role before the dialog closes and routes on
                        // returnFlag.
                        saveData[5]=1;
                        saveData[6]=roleIndex;
	                    closeRoleDialog();
	                    break;
	                case -4:
	                case 54:
	                    roleIndex=roleIndex+1;
	                    if (roleIndex>3){
	                        roleIndex=0;
	                    }
	                    break;
	                case -3:
	                case 52:
	                    roleIndex=roleIndex-1;
	                    if (roleIndex<0){
	                        roleIndex=3;
	                    }
	                    break;
	                default:
	                    break;
            	}
            	break;
            case 7:
                switch (keyCode) {
                    case -7:
                        setState(1,1);
                        releaseStageImages();
                        break;
                    case -6:
                    case -5:
                    case 53:
                        closeStagePanel();
                        break;
                    case -4:
                    case 54:
                        if (++stageChoice > 4) {
                            stageChoice = 0;
                        }
                        break;
                    case -3:
                    case 52:
                        if (--stageChoice < 0) {
                            stageChoice = 4;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                // In play, keys go to the player when unpaused, to the menu when it is open, and
                // otherwise to the open dialog.
                if (!updatesPaused) {
                    if (paused) {
                        if(keyCode == 51) {
                            if(player.energy >= 100) {
                                beginRoomAnim();
                                paused = false;
                            }
                            return;
                        }
                        showText(GameAssets.pressThreeTexts[0]);
                        return;
                    }
                    switch (keyCode) {
                        case -7:
                            setState(11,0);
                            openHeroPanel();
                            break;
                        case -6:
                            openMenu();
                            break;
                        case -5:
                        case 53: {
                            int cnt = 0;
                            for(int i=0;i<bombs.length;i++) {
                                if(bombs[i]!=null) {
                                    cnt++;
                                }
                            }
                            // Counts active bombs and places a new one in the first free slot at
                            // the player's bounds; a bomb that reports isBlocked() is removed at
                            // once, so the press does nothing.
                            if(cnt < player.bombCount) {
                                for(int i=0;i<bombs.length;i++) {
                                    if(bombs[i]==null) {
                                        bombs[i] = new Walker(GameAssets.screen,player.boundsX,player.boundsY,
                                                player.blastRange, player, i, 16, 16);
                                        if(bombs[i].isBlocked()) {
                                            bombs[i] = null;
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        // Key 1 detonates one remote bomb; key 3 fires the special attack at full
                        // energy.
                        case 49:
                            detonateBomb();
                            break;
                        case 51:
                            if(player.energy >= 100) {
                                beginRoomAnim();
                            }
                            break;
                        case 55:
                            // Key 7 jumps straight to the level-end sequence without pausing
                            // updates.
                            flowState=1;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                if (menuOpen) {
                    switch (keyCode) {
                        case -7:
                            closeMenu();
                            break;
                        case -5:
                        case 53:
                            switch (menuCursor) {
                                // Menu rows: 0 resume, 1 music, 2 help, 3 return-to-title prompt.
                                case 0:
                                    closeMenu();
                                    break;
                                case 1:
                                    toggleMusic();
                                    break;
                                case 2:
                                    setState(2,0);
                                    break;
                                case 3:
                                    Boss.clearProjectiles();
                                    pauseUpdates();
                                    GameAssets.brickImage = null;
                                    setState(19,0);
                                    closeMenu();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case -2:
                        case 56:
                            if (++menuCursor > GameAssets.menuLabels.length - 1) {
                                menuCursor = 0;
                            }
                            break;
                        case -1:
                        case 50:
                            if (--menuCursor < 0) {
                                menuCursor = GameAssets.menuLabels.length - 1;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                    case 53:
                        // Confirm and soft keys advance multi-line text, close a shown tip and
                        // close a single-line text.
                        this.dialogTicks++;
                        if (tipState == 2){
                            tipState = 3;
                            heroPanelAnim.setAnimation(2);
                        }
                        if (textMode == 1){
                            closeTextDialog();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                // The logo is dropped once the sound prompt takes a key.
                logoImage = null;
                switch (keyCode) {
                    case -7:
                        musicPlayer.stop();
                        musicOn=false;
                        // Both answers go through the loading state to transition state 31.
                        setState(31,1);
                        break;
                    case -6:
                        musicOn=true;
                        musicPlayer.playTrack("/midi/background.mid");
                        setState(31, 1);
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (keyCode) {
		            case -7:
                	case -6:
		            case -5:
		            case 53:
	                    setState(1 ,1);
	                    // Leaving the victory screen releases and drops the player.
	                    if (player!=null){
	                        player.release();
	                        player=null;
	                    }
						break;
		            default:
		                break;
                }
            	break;
            case 16:
                switch (keyCode) {
                	case -7:
	                    setState(1 ,1);
	                    break;
	                case -6:
	                case -5:
	                case 53:
	            		// Revive resets lives to 3 and returns straight to play.
	            		Actor.lives=3;
	                    setState(10,0);
            			break;
	                default:
	                    break;
            	}
            	break;
            case 17:
                switch (keyCode) {
                    case -7:
                        setState(18,0);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        ResourceManager.loadGame();
                        // Continue restores the level and role from slots 5 and 6.
                        missionLevel=saveData[5];
                        roleIndex=saveData[6];
                        missionType=1;
                        setState(10,1);
                        editPic = null;
                        break;
                    default:
                        break;
                }
            	break;
		    case 18:
                switch (keyCode) {
	    			case -7:
                        setState(1,1);
                        editPic = null;
                        break;
	                case -6:
	                case -5:
	                case 53:
                        // Restart begins again at level 1 through role selection.
                        missionLevel=1;
                        setState(6,0);
                        editPic = null;
	                    break;
	                default:
	                    break;
	            }
		    	break;
		    case 19:
		    	switch (keyCode) {
		    		case -7:
		    			// Backing out resumes play directly.
		    			resumeUpdates();
		    			setState(10,0);
		    			break;
	                case -6:
	                case -5:
	                case 53:
	                    setState(1 ,1);
	            		if (player!=null){
	            		    player.release();
                            player=null;
                        }
                        GameThread.clearCaches();
	                    break;
	                default:
	                    break;
		    	}
		    	break;
		    case 20:
		    	switch (keyCode) {
		    		case -6:
		    			// Resuming restarts the track if music is on; gameState goes straight back
		    			// to resumeState.
		    			if(musicOn){
			    			musicPlayer.playTrack("/midi/background.mid");
		    			}
                        gameState = resumeState;
		    			break;
		    		default:
		    		    break;
		    	}
		    	break;
            case 40:
                switch (keyCode) {
                    case -7:
                        // The right soft key leaves the SMS screen for the title, not for
                        // returnState.
                        gameState=1;
                        break;
                    case -6:
                        gameState=41;
                        break;
                    default:
                        break;
                }
                break;
            case 42:
                if(smsStore.getStatus() == 1) {
                    switch (keyCode) {
                        case -6:
                            // Counts a success and saves [smsSaved, smsResult]; e.g. the first
                            // success of two returns to the SMS screen, the second restores
                            // returnState.
                            smsResult++;
                            if(smsResult!=smsCount){
                                gameState=40;
                            }else {
                                gameState=returnState;
                            }
                            smsValues[0] = smsSaved;
                            smsValues[1] = smsResult;
                            saveProgress();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // On failure the right soft key goes back and the left retries.
                if (smsStore.getStatus() == -1){
                    switch (keyCode) {
                        case -7:
                            gameState=40;
                            break;
                        case -6:
                            gameState=41;
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
	    }
    }

    /**
     * 关卡中的敌人清空后开始过关流程
     */
    public static void startWave()
    {
        // Sets the level-end step; play is paused for levels up to 17.
        flowState = 1;
        if (missionLevel <= 17) {
        	pauseUpdates();
        } else if (missionLevel == 17) {
            pauseUpdates();
            setState(15, 0);
            missionLevel = 1;
        }
    }

	public void collectSprites() {
		// Rebuilt every frame: both arrays are cleared, map objects are copied to the front in
		// array order, then each moving entity is inserted by its bottom edge.
		for (int i = 0; i < sortedSprites.length; i++) {
			sortedSprites[i] = null;
			drawList[i] = null;
		}
		int pos = 0;
		for (int i = 0; i < GameMap.objects.length; i++) {
			if (GameMap.objects[i] != null) {
				sortedSprites[pos] = GameMap.objects[i];
				pos++;
			}
		}
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i] != null) {
				addSprite(enemies[i]);
			}
		}
		if (boss != null) {
			addSprite(boss);
		}
		addSprite(player);
		for (int i = 0; i < bombs.length; i++) {
			if (bombs[i] != null) {
				addSprite(bombs[i]);
			}
		}
		for (int i = 0; i < pickups.length; i++) {
			if (pickups[i] != null && pickups[i].state == 0) {
				addSprite(pickups[i]);
			}
		}
		// drawList receives the same order; paint() walks it from the front, so entities lower on
		// screen cover those above.
		for (int i = 0; i < drawList.length; i++) {
			drawList[i] = sortedSprites[i];
		}
	}

	/* 按底边位置插入排序,先画靠上的 */
	public void addSprite(Entity sprite) {
		// Walks to the first entry whose bottom edge (y + frameHeight) is larger than the new
		// sprite's, puts it there and shifts every later entry one slot right into the first null;
		// equal bottoms keep the new sprite after them. Bottoms 10, 30, 50 plus 20 give 10, 20,
		// 30, 50; with all 200 slots used the last carried entry is dropped.
		int pass = 0;
		Entity reserved = sprite;
		for (int i = 0; i < sortedSprites.length; i++) {
			if (sortedSprites[i] == null) {
				sortedSprites[i] = reserved;
				break;
			}
			if (pass == 0) {
				if (reserved.y + reserved.frameHeight < sortedSprites[i].y + sortedSprites[i].frameHeight) {
					Entity temp = sortedSprites[i];
					sortedSprites[i] = reserved;
					reserved = temp;
					pass++;
				}
			} else {
				Entity temp = sortedSprites[i];
				sortedSprites[i] = reserved;
				reserved = temp;
			}
		}
	}

    public void detonateBomb() {
        // Among bombs of type 1 or 3 not yet alerted, picks the one with the largest frames, ties
        // keeping the lower slot, and alerts only that one per key press.
        Walker target = null;
        for (int i = 0; i < bombs.length; i++) {
            if (bombs[i] != null && (bombs[i].bombType == 1 || bombs[i].bombType == 3) && !bombs[i].alerted) {
                if (target == null) {
                    target = bombs[i];
                } else if (target.frames < bombs[i].frames) {
                    target = bombs[i];
                }
            }
        }
        if (target != null) {
            target.alert();
        }
    }

    public boolean tickTimer() {
        // Display values are taken before any decrement in this call.
        minutes = timeLeft / 60;
        seconds = timeLeft % 60;
        // secondTicks is compared before it increments and resets to 0 when the check passes; when
        // timeLeft reaches 0, takeHit() runs once, as later passes skip at 0.
        if (secondTicks++ >= 25) {//每25帧减1秒
            secondTicks = 0;
            if (timeLeft > 0) {
                timeLeft--;
                if (timeLeft == 0) {
                    player.takeHit();
                }
            }
        }
        return false;
    }

    public void drawTimer(Graphics g) {
        // Four 9-pixel cells from x 73: minutes, glyph 10 as separator, then tens and units of
        // seconds; 90 seconds shows 1, separator, 3, 0.
        int i = 0;
        textRenderer.drawDigit(g, minutes, 73 + 9 * (i++), 5);
        textRenderer.drawDigit(g, 10, 73 + 9 * (i++), 5);
        textRenderer.drawDigit(g, seconds / 10, 73 + 9 * (i++), 5);
        textRenderer.drawDigit(g, seconds % 10, 73 + 9 * (i++), 5);
    }

    public void drawGoldCounter(Graphics g) {

        // Eases goldShown: gaps under 10, including any decrease, close at once, larger gaps are
        // halved; 0 toward 1000 runs 500, 750, 875, 937, 968, 984, 992, 1000.
        if (goldShown != goldTarget) {
            if (goldTarget - goldShown < 10) {
                goldShown += goldTarget - goldShown;
            }
            else {
                goldShown += (goldTarget - goldShown) / 2;
            }
        }
        String goldStr = goldShown + "";
        String[] numChars = new String[goldStr.length()];
        numChars[0] = goldStr.substring(0, 1);
        for (int i = 0; i < numChars.length; i++)
        {
            numChars[i] = goldStr.substring(i, i+1);
        }
        // Six cells from x 185, zero-padded on the left, so 4250 draws 0, 0, 4, 2, 5, 0.
        for (int i = 0; i < 6-goldStr.length(); i++)
        {
            textRenderer.drawDigit(g, 0, 185+i*9, 5);
        }
        for (int i = 6-goldStr.length(); i < 6; i++)
        {
            textRenderer.drawDigit(g, Integer.parseInt(numChars[i-(6-goldStr.length())]), 185+i*9, 5);
        }
    }

    public void keyReleased(int keyCode) {
    	// Any release clears the held key.
    	this.lastKeyCode = 0;
    }

    protected void showNotify() {
    }

    public void hideNotify() {
        // When hidden outside the SMS states the game enters pause state 20; resumeState is kept
        // when already paused, so a second hide does not overwrite it with 20.
        if (gameState != 40 && gameState != 41 && gameState != 42) {
            if (gameState != 20) {
                this.resumeState = gameState;
            }
            gameState = 20;
            if (musicOn) {
                musicPlayer.stop();
            }
        }
    }

    public static void resetState() {
        // Returns role, stage and title row to their start values.
        roleIndex = 0;
        stageIndex = 0;
        unusedK = 0;
        unusedL = 50;
        unusedM = 100;
        menuRow = 0;
    }

    public static void saveProgress() {
        try {
            // Record store bombPay holds one record with the smsValues ints, 8 bytes for two
            // values; record 1 is overwritten when present, otherwise added; errors are ignored.
            RecordStore rs = RecordStore.openRecordStore("bombPay", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            for (int i = 0; i < smsValues.length; ++i) {
                dos.writeInt(smsValues[i]);
            }
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, baos.toByteArray(), 0,
						baos.toByteArray().length);
			} else {
				rs.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
			}
            dos.close();
            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }

    public static void loadProgress() {
        try {
            RecordStore rs = RecordStore.openRecordStore("bombPay", true);
            // With no record the current values stay.
            if (rs.getNumRecords() <= 0) {
                rs.closeRecordStore();
                return;
            }
            byte[] data = rs.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            for (int i = 0; i < smsValues.length; ++i) {
                smsValues[i] = dis.readInt();
            }
            // Both cached fields are refreshed from the record.
            smsSaved = smsValues[0];
            smsResult = smsValues[1];
            dis.close();
            rs.closeRecordStore();
        }
        catch (Exception ex) {}
    }

    public String readResource(String path) {
        String result = "";
        // One read() into a 40-byte buffer; the string is built from the whole buffer with the
        // default encoding, and a missing resource or read error prints a message and returns the
        // empty string.
        byte[] b = new byte[40];
        try {
            InputStream stream = this.getClass().getResourceAsStream(path);
            stream.read(b);
            stream.close();
            result = new String(b);
        }
        catch (Exception e) {
            System.out.println("readUTF Error." + e.toString());
        }
        return result;
    }
}
