/**
 * Runs as a background thread that loads and drops the images and sprite models behind each screen
 * state, working only through static fields of GameCanvas and GameAssets. run wakes every 30 ms
 * and dispatches on GameCanvas.nextState and the static phase counter, so one state's loading is
 * spread over several passes: state 1 goes from phase 0 to 34, state 10 from 0 to 25 to 75, and
 * state 31 runs a single step. clearCaches empties the shared HUD images, entity arrays and map
 * between states. loadRoleAssets builds the player from the models chosen by GameCanvas.roleIndex
 * during state 10. reset puts done and phase back to their starting values so that a loop starts
 * again from its first step.
 */
public class GameThread extends Thread {

   /**
    * Static, so every GameThread instance shares one step counter. The values used are 0, 34, 25,
    * 75 and 40. No case matches 40, so once state 31 sets it, later passes in that state do
    * nothing until reset writes 0 again.
    */
   public static int phase = 0;
   /**
    * run checks this before each pass. The last step of states 1, 10 and 31 sets it, and the loop
    * then exits after that pass's 30 ms sleep. State 7 never sets it, so in that state
    * releaseModels is called again on every pass.
    */
   public boolean done = false;

   int screenWidth = 320;
   int screenHeight = 240;

   /**
    * Role models are filled by loadRoleAssets from GameCanvas.roleIndex and cleared in state 10,
    * phase 25, before that call. When loadPending stays false they are not reloaded and stay null.
    */
   SpriteData actorModel = null;
   SpriteData skillModel = null;
   SpriteData effectModel = null;
   /**
    * Shared loader for the state-1 menu sprites and the role models. Phase 75 uses a fresh local
    * loader for stage monsters instead.
    */
   ResourceImageLoader loader = new ResourceImageLoader();
   ResourceImageLoader altLoader = new ResourceImageLoader();

   /**
    * Menu preview models are loaded in state 1, phase 34, and wrapped into GameAssets.enemySprites
    * in the same order that loadRoleAssets uses for roleIndex 0 to 3. releaseModels drops them.
    */
   SpriteData swkModel;
   SpriteData frmmModel;
   SpriteData ldModel;
   SpriteData npcModel;

   /**
    * Set in phase 25 by the menuRow rules and read by loadRoleAssets, then cleared in the same
    * step. While it is false, the existing GameCanvas.player is kept.
    */
   private boolean loadPending = false;

   /**
    * Only the flag and the shared step counter are touched. Assets already loaded stay in place.
    */
   public void reset() {
      this.done = false;
      phase = 0;
   }

   /**
    * Static so that run can call it both at the top of a pass and again inside state 1, phase 0.
    * Each non-null entity is released before its slot is nulled, so the object's own release runs
    * while it is still reachable. The arrays keep their length and only their slots become empty.
    * The images loaded once in state 1, phase 0, such as shopImage and effectImages, are not
    * touched here, so they survive between states.
    */
   public static void clearCaches() {
      GameAssets.hudTopImage = null;
      GameAssets.equipmentImage = null;
      GameAssets.rageBarImage = null;
      GameAssets.itemStateImage = null;

      // Null slots are skipped, which makes calling this twice in a row harmless for the arrays.
      for(int i = 0; i < GameCanvas.enemies.length; ++i) {
         if(GameCanvas.enemies[i] != null) {
            GameCanvas.enemies[i].release();
            GameCanvas.enemies[i] = null;
         }
      }

      for(int i = 0; i < GameCanvas.pickups.length; ++i) {
         if(GameCanvas.pickups[i] != null) {
            GameCanvas.pickups[i].release();
            GameCanvas.pickups[i] = null;
         }
      }

      for(int i = 0; i < GameCanvas.bombs.length; ++i) {
         if(GameCanvas.bombs[i] != null) {
            GameCanvas.bombs[i].release();
            GameCanvas.bombs[i] = null;
         }
      }

      for(int i = 0; i < GameCanvas.projectiles.length; ++i) {
         if(GameCanvas.projectiles[i] != null) {
            GameCanvas.projectiles[i].release();
            GameCanvas.projectiles[i] = null;
         }
      }

      // The boss is handled apart from the arrays because it is a single field, not a slot.
      if(GameCanvas.boss != null) {
         GameCanvas.boss.release();
         GameCanvas.boss = null;
      }

      GameAssets.bombSprite = null;
      GameAssets.bossSprite = null;
      GameCanvas.releaseTipImages();
      if(GameCanvas.heroPanelAnim != null) {
         GameCanvas.heroPanelAnim = null;
      }

      // The map layer is dropped along with the GameMap cache, so state 10 must build a new
      // GameMap before loading a level.
      GameAssets.releaseHeadImages();
      GameCanvas.mapLayer = null;
      GameMap.clearCache();
      GameAssets.overlayImage = null;
   }

   // Loads the resources of the current state step by step until done is set.
   public void run() {
      // Each pass runs one step for the current state and then sleeps. Because phase is advanced
      // at the end of a step, the next step runs on the next pass, roughly 30 ms later.
      while(!this.done) {
         // Menu images are freed on every pass while the target is state 10 or 6, not only on the
         // first pass.
         if(GameCanvas.nextState == 10 || GameCanvas.nextState == 6) {
            GameCanvas.releaseMenuImages();
         }

         // Caches are cleared at the start of every pass unless the previous or the next state is
         // 10. For example, going from state 10 to state 1 skips this, which is why phase 0 of
         // state 1 clears again when missionType is positive.
         if(GameCanvas.prevState != 10 && GameCanvas.nextState != 10) {
            clearCaches();
         }

         switch(GameCanvas.nextState) {
         case 1:
            switch(phase) {
            case 0:
               GameCanvas.resetState();
               // Slot 0 serves as a marker for the whole array: if it is loaded, every slot is
               // assumed loaded. The paths run ui/0.png, ui/1.png and so on up to the array length
               // minus one.
               if(GameAssets.effectImages[0] == null) {
                  for(int i = 0; i < GameAssets.effectImages.length; ++i) {
                     GameAssets.effectImages[i] = ResourceManager.loadImage(new StringBuffer().append("ui/").append(i).append(".png").toString());
                  }
               }

               // These null checks load each image once per run of the program, since clearCaches
               // never nulls these fields.
               if(GameAssets.shopImage == null) {
                  GameAssets.shopImage = ResourceManager.loadImage("ui/killImg.png");
               }

               if(GameAssets.backButtonImage == null) {
                  GameAssets.backButtonImage = ResourceManager.loadImage("ui/pongImg.png");
               }

               if(GameAssets.upArrowImage == null) {
                  GameAssets.upArrowImage = ResourceManager.loadImage("upPoint.png");
               }

               if(GameAssets.downArrowImage == null) {
                  GameAssets.downArrowImage = ResourceManager.loadImage("downPoint.png");
               }

               // Needed when coming from state 10, where the clear at the top of the pass was
               // skipped.
               if(GameCanvas.missionType > 0) {
                  clearCaches();
               }

               GameAssets.flameImage = null;
               GameAssets.bombImage = null;
               GameCanvas.menuItemImage = ResourceManager.loadImage("leftSoftMenuground.png");
               GameCanvas.splashDone = false;
               GameAssets.iconImage = null;
               // The next pass continues with phase 34 after the sleep.
               phase = 34;
               break;
            case 34:
               if(GameAssets.wrongMarkImage == null) {
                  GameAssets.wrongMarkImage = ResourceManager.loadImage("ui/back.png");
               }

               if(GameAssets.rightMarkImage == null) {
                  GameAssets.rightMarkImage = ResourceManager.loadImage("ui/sure.png");
               }

               if(GameAssets.brickImage == null) {
                  GameAssets.brickImage = ResourceManager.loadImage("menu/2.png");
               }

               // menuRow 1 is later read in state 10, where it decides whether the role is
               // reloaded and whether saveData is restored.
               GameCanvas.splashFrames = 0;
               GameCanvas.menuRow = 1;

               // Loads role0.png, role1.png and so on, one per slot of playerFrames.
               for(int i = 0; i < GameAssets.playerFrames.length; ++i) {
                  GameAssets.playerFrames[i] = ResourceManager.loadImage(new StringBuffer().append("role").append(i).append(".png").toString());
               }

               GameAssets.screen = this.loader.loadSprite("/boom1.anu");
               GameAssets.nextScreen = this.loader.loadSprite("/item.anu");
               this.loadMenuImages();
               GameAssets.arrowImages[0] = ResourceManager.loadImage("arrowLeft.png");
               GameAssets.arrowImages[1] = ResourceManager.loadImage("arrowRight.png");
               if(GameAssets.menuSelectImage == null) {
                  GameAssets.menuSelectImage = ResourceManager.loadImage("menuSelect.png");
               }

               GameAssets.titleBarImage = ResourceManager.loadImage("choosePeole.png");
               GameAssets.headKImage = ResourceManager.loadImage("headK.png");
               GameAssets.headImage = ResourceManager.loadImage("head.png");
               GameAssets.headNameImage = ResourceManager.loadImage("headName.png");
               GameAssets.headStatusImage = ResourceManager.loadImage("headStuts.png");
               // The four models are wrapped in Characters at 0,0, and the loop below puts each
               // entry on animation 5. Slot order matches roleIndex 0 to 3 in loadRoleAssets.
               this.swkModel = this.loader.loadSprite("/swk.anu");
               this.frmmModel = this.loader.loadSprite("/frmm.anu");
               this.ldModel = this.loader.loadSprite("/ld.anu");
               this.npcModel = this.loader.loadSprite("/npc_qinqiong.anu");
               GameAssets.enemySprites[0] = new Character(this.swkModel, 0, 0);
               GameAssets.enemySprites[1] = new Character(this.frmmModel, 0, 0);
               GameAssets.enemySprites[2] = new Character(this.ldModel, 0, 0);
               GameAssets.enemySprites[3] = new Character(this.npcModel, 0, 0);

               for(int i = 0; i < GameAssets.enemySprites.length; ++i) {
                  GameAssets.enemySprites[i].setAnimation(5);
               }

               // State 1 ends here, and the loop stops after this pass's sleep.
               this.done = true;
               break;
            default:
               break;
            }
            break;
         case 7:
            // This branch never sets done or phase, so the thread keeps nulling the same fields
            // every 30 ms while nextState stays 7.
            this.releaseModels();
            break;
         case 31:
            switch(phase) {
            case 0:
               // The movie sprite is centred horizontally, assuming a width of 240. For example,
               // with screenWidth 320 the x is (320 - 240) / 2 = 40.
               SpriteData movieModel = this.loader.loadSprite("/movie/movie.anu");
               GameCanvas.transitionAnim = new Character(movieModel, 0, 0);
               GameCanvas.transitionAnim.setPosition((GameCanvas.screenWidth - 240) / 2, 0);
               phase = 40;
               this.done = true;
               break;
            default:
               break;
            }
            break;
         case 10:
            switch(phase) {
            case 0:
               // This first step frees the menu previews and swaps menu art for the role's
               // background, head<roleIndex>.png, and the in-game HUD images.
               this.releaseModels();
               GameCanvas.emptySlots = 0;
               GameCanvas.playFrames = 0;
               GameAssets.backgroundImage = ResourceManager.loadImage(new StringBuffer().append("head").append(GameCanvas.roleIndex).append(".png").toString());
               GameCanvas.releaseMenuImages();
               GameCanvas.releaseStageImages();
               // Nulling each field before reloading it drops the old reference before loadImage
               // allocates the new image.
               GameAssets.hudTopImage = null;
               GameAssets.equipmentImage = null;
               GameAssets.rageBarImage = null;
               GameAssets.itemStateImage = null;
               GameAssets.hudTopImage = ResourceManager.loadImage("ui/UI-up.png");
               GameAssets.equipmentImage = ResourceManager.loadImage("ui/UI-equipment.png");
               GameAssets.rageBarImage = ResourceManager.loadImage("ui/UI-angry.png");
               GameAssets.itemStateImage = ResourceManager.loadImage("ui/UI-itemState.png");

               // Unlike clearCaches, these slots are nulled without calling release. The
               // projectiles array is not touched here.
               for(int i = 0; i < GameCanvas.enemies.length; ++i) {
                  GameCanvas.enemies[i] = null;
               }

               for(int i = 0; i < GameCanvas.pickups.length; ++i) {
                  GameCanvas.pickups[i] = null;
               }

               for(int i = 0; i < GameCanvas.bombs.length; ++i) {
                  GameCanvas.bombs[i] = null;
               }

               GameCanvas.boss = null;
               // bombType is reset only when a player already exists. loadRoleAssets later
               // overwrites it whenever it builds a new player.
               if(GameCanvas.player != null) {
                  Actor.bombType = 0;
               }

               GameCanvas.releaseRoleImages();
               phase = 25;
               GameCanvas.introState = 0;
               break;
            // The role is chosen from menuRow and missionLevel. In menuRow 0, only level -1 loads,
            // and it forces roleIndex 1. In menuRow 1, level -1 or 0 always loads, while any other
            // level loads only when no player exists; levels below -1 never load. In menuRow 2,
            // any old player is released and a load is always done. For example, menuRow 1 at
            // level 5 with a player present keeps that player.
            case 25:
               this.actorModel = null;
               this.skillModel = null;
               GameCanvas.cameraX = 0;
               GameCanvas.cameraY = 0;
               switch(GameCanvas.menuRow) {
               case 0:
                  if(GameCanvas.missionLevel == -1) {
                     this.loadPending = true;
                     GameCanvas.roleIndex = 1;
                  }
                  break;
               case 1:
                  if(GameCanvas.missionLevel > 0 && GameCanvas.missionLevel < 13) {
                     if(GameCanvas.player == null) {
                        this.loadPending = true;
                     }
                  } else if(GameCanvas.missionLevel != -1 && GameCanvas.missionLevel != 0) {
                     if(GameCanvas.missionLevel > 12 && GameCanvas.player == null) {
                        this.loadPending = true;
                     }
                  } else {
                     this.loadPending = true;
                  }
                  break;
               case 2:
                  if(GameCanvas.player != null) {
                     GameCanvas.player.release();
                  }

                  this.loadPending = true;
                  break;
               default:
                  break;
               }

               // After this call GameCanvas.player must be non-null, either newly built or kept
               // from earlier, because the lines below write to it directly.
               this.loadRoleAssets();
               GameCanvas.player.x = 0;
               GameCanvas.player.y = 0;
               GameCanvas.player.state = 0;
               GameCanvas.mapLayer = null;
               GameCanvas.mapLayer = new GameMap();
               // Maps exist only up to level 17. The path is built from the level number, so level
               // 3 gives /map/map-3.md and level -1 gives /map/map--1.md.
               if(GameCanvas.missionLevel <= 17) {
                  GameCanvas.mapLayer.loadLevel(new StringBuffer().append("/map/map-").append(GameCanvas.missionLevel).append(".md").toString(), GameCanvas.missionLevel);
               }

               // This is the default start tile. Several stages in phase 75 move the player to
               // tile 7,18 or 1,2 instead.
               GameCanvas.player.setTile(1, 1);
               GameAssets.digitImage = ResourceManager.loadImage("scoreI.png");
               // Clearing the flag here means a later loadRoleAssets call will not rebuild the
               // player unless phase 25 sets the flag again.
               this.loadPending = false;
               phase = 75;
               System.gc();
               break;
            // Stage contents are chosen by missionLevel: which monster sprites are loaded, which
            // enemies slots are filled, whether a Boss is created, and the time limit. The limit
            // is 300, 360 or 420 for most levels and 600 for level 17. A missionLevel outside -1
            // to 17 spawns nothing, but the step still finishes and sets done.
            case 75: {
               ResourceImageLoader localLoader = new ResourceImageLoader();
               switch(GameCanvas.missionLevel) {
               // Level -1 also resets introTicks, and it is the only level that does.
               case -1: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/1.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/2.anu");
                  GameCanvas.player.setTile(1, 2);
                  GameCanvas.introTicks = 0;
                  GameCanvas.enemies[0] = new Actor(spriteA, 3, 18, 18, 23, 10, 1);
                  GameCanvas.enemies[1] = new Actor(spriteB, 13, 18, 18, 23, 0, 1);
                  GameCanvas.enemies[2] = new Actor(spriteB, 12, 17, 18, 23, 0, 1);
                  GameCanvas.timeLeft = 300;
                  break;
               }
               // Level 0 has a boss but no regular enemies, and it is the only level that shows
               // the challenge texts.
               case 0: {
                  GameCanvas.player.setTile(1, 2);
                  SpriteData spriteA = localLoader.loadSprite("/monster/boss1.anu");
                  GameCanvas.boss = new Boss(spriteA, 84, 0, 76, 79, 5, 0);
                  GameCanvas.showTextLines(GameAssets.bossChallengeTexts);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 300;
                  break;
               }
               case 1: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/1.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/2.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 16, 18, 23, 1, 1);
                  GameCanvas.enemies[1] = new Actor(spriteA, 7, 8, 18, 23, 1, 1);
                  GameCanvas.enemies[2] = new Actor(spriteB, 8, 15, 18, 19, 1, 1);
                  GameCanvas.enemies[3] = new Actor(spriteB, 13, 16, 18, 19, 1, 1);
                  GameCanvas.enemies[4] = new Actor(spriteA, 13, 6, 18, 23, 1, 1);
                  GameCanvas.timeLeft = 300;
                  break;
               }
               case 2: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/1.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/2.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/6.anu");
                  GameCanvas.enemies[0] = new Actor(spriteC, 1, 14, 18, 19, 0, 2);
                  GameCanvas.enemies[1] = new Actor(spriteA, 3, 11, 18, 19, 0, 1);
                  GameCanvas.enemies[2] = new Actor(spriteB, 8, 12, 18, 19, 0, 1);
                  GameCanvas.enemies[3] = new Actor(spriteA, 14, 4, 18, 19, 0, 1);
                  GameCanvas.enemies[4] = new Actor(spriteB, 15, 16, 18, 19, 0, 1);
                  GameCanvas.enemies[5] = new Actor(spriteC, 16, 9, 18, 19, 0, 2);
                  GameCanvas.timeLeft = 360;
                  break;
               }
               case 3: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/6.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/boss2.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 18, 18, 19, 0, 1);
                  GameCanvas.enemies[1] = new Actor(spriteA, 13, 12, 18, 19, 0, 1);
                  GameCanvas.boss = new Boss(spriteB, 16, 176, 86, 33, 12, 1);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 4: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/2.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/4.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 11, 18, 19, 0, 1);
                  GameCanvas.enemies[1] = new Actor(spriteC, 3, 16, 18, 23, 1, 2);
                  GameCanvas.enemies[2] = new Actor(spriteC, 8, 9, 18, 23, 1, 2);
                  GameCanvas.enemies[3] = new Actor(spriteB, 11, 18, 18, 19, 2, 1);
                  GameCanvas.enemies[4] = new Actor(spriteA, 13, 3, 18, 23, 0, 1);
                  GameCanvas.timeLeft = 300;
                  break;
               }
               case 5: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/2.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/4.anu");
                  GameCanvas.enemies[0] = new Actor(spriteC, 1, 15, 18, 19, 1, 2);
                  GameCanvas.enemies[1] = new Actor(spriteA, 3, 18, 18, 19, 0, 1);
                  GameCanvas.enemies[2] = new Actor(spriteA, 6, 8, 18, 19, 0, 1);
                  GameCanvas.enemies[3] = new Actor(spriteC, 11, 1, 18, 19, 1, 2);
                  GameCanvas.enemies[4] = new Actor(spriteB, 13, 17, 18, 19, 2, 1);
                  GameCanvas.enemies[5] = new Actor(spriteB, 15, 18, 18, 19, 2, 1);
                  GameCanvas.timeLeft = 360;
                  break;
               }
               case 6: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/4.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/boss3.anu");
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 18, 18, 19, 1, 1);
                  GameCanvas.enemies[1] = new Actor(spriteA, 13, 18, 18, 19, 1, 2);
                  GameCanvas.boss = new Boss(spriteB, 80, 48, 76, 32, 13, 2);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 7: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/1.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/5.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 16, 18, 19, 0, 1);
                  GameCanvas.enemies[1] = new Actor(spriteC, 7, 8, 18, 19, 0, 3);
                  GameCanvas.enemies[2] = new Actor(spriteC, 8, 15, 18, 19, 1, 3);
                  GameCanvas.enemies[3] = new Actor(spriteA, 13, 6, 18, 19, 0, 1);
                  GameCanvas.enemies[4] = new Actor(spriteB, 13, 16, 18, 19, 2, 1);
                  GameCanvas.timeLeft = 300;
                  break;
               }
               case 8: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/1.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/5.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 11, 18, 19, 0, 1);
                  GameCanvas.enemies[1] = new Actor(spriteC, 6, 18, 18, 19, 0, 3);
                  GameCanvas.enemies[2] = new Actor(spriteA, 10, 1, 18, 19, 1, 1);
                  GameCanvas.enemies[3] = new Actor(spriteC, 11, 12, 18, 19, 0, 3);
                  GameCanvas.enemies[4] = new Actor(spriteB, 15, 17, 18, 19, 2, 1);
                  GameCanvas.enemies[5] = new Actor(spriteB, 18, 4, 18, 19, 2, 1);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 9: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/1.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/boss1.anu");
                  GameCanvas.enemies[0] = new Actor(spriteB, 2, 17, 18, 19, 2, 1);
                  GameCanvas.enemies[1] = new Actor(spriteA, 3, 1, 18, 19, 1, 1);
                  GameCanvas.enemies[2] = new Actor(spriteA, 11, 1, 18, 19, 0, 1);
                  GameCanvas.enemies[3] = new Actor(spriteB, 12, 17, 18, 19, 2, 1);
                  GameCanvas.boss = new Boss(spriteC, 84, 0, 76, 79, 29, 0);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 10: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/4.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/6.anu");
                  GameCanvas.enemies[0] = new Actor(spriteB, 1, 16, 18, 19, 1, 2);
                  GameCanvas.enemies[1] = new Actor(spriteC, 2, 9, 18, 19, 0, 2);
                  GameCanvas.enemies[2] = new Actor(spriteB, 12, 18, 18, 19, 1, 2);
                  GameCanvas.enemies[3] = new Actor(spriteA, 11, 11, 18, 19, 2, 2);
                  GameCanvas.enemies[4] = new Actor(spriteC, 13, 1, 18, 19, 1, 2);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 11: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/4.anu");
                  SpriteData spriteC = localLoader.loadSprite("/monster/5.anu");
                  SpriteData spriteD = localLoader.loadSprite("/monster/6.anu");
                  GameCanvas.enemies[0] = new Actor(spriteC, 1, 16, 18, 19, 0, 3);
                  GameCanvas.enemies[1] = new Actor(spriteD, 4, 7, 18, 19, 0, 2);
                  GameCanvas.enemies[2] = new Actor(spriteB, 9, 11, 18, 19, 1, 2);
                  GameCanvas.enemies[3] = new Actor(spriteB, 11, 7, 18, 19, 1, 2);
                  GameCanvas.enemies[4] = new Actor(spriteC, 13, 2, 18, 19, 0, 2);
                  GameCanvas.enemies[5] = new Actor(spriteA, 16, 18, 18, 19, 2, 1);
                  GameCanvas.enemies[6] = new Actor(spriteA, 18, 8, 18, 19, 2, 2);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               // Slot 0 is left as phase 0 set it, which is null, so this stage's enemies start at
               // index 1.
               case 12: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/5.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/boss4.anu");
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.enemies[1] = new Actor(spriteA, 2, 8, 18, 19, 1, 3);
                  GameCanvas.enemies[2] = new Actor(spriteA, 13, 2, 18, 19, 1, 3);
                  GameCanvas.boss = new Boss(spriteB, 96, 112, 50, 73, 18, 3);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 13: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/1.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/boss2.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 1, 18, 19, 1, 2);
                  GameCanvas.enemies[1] = new Actor(spriteA, 13, 1, 18, 19, 1, 2);
                  GameCanvas.boss = new Boss(spriteB, 80, 96, 86, 33, 12, 1);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 14: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/4.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/boss3.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 4, 27, 35, 1, 2);
                  GameCanvas.enemies[1] = new Actor(spriteA, 10, 4, 27, 35, 1, 2);
                  GameCanvas.boss = new Boss(spriteB, 80, 48, 76, 32, 13, 2);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 15: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/3.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/boss1.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 1, 18, 19, 1, 2);
                  GameCanvas.enemies[1] = new Actor(spriteA, 13, 1, 18, 19, 1, 2);
                  GameCanvas.boss = new Boss(spriteB, 80, 16, 76, 79, 29, 0);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               case 16: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/5.anu");
                  SpriteData spriteB = localLoader.loadSprite("/monster/boss4.anu");
                  GameCanvas.enemies[0] = new Actor(spriteA, 1, 1, 18, 19, 1, 3);
                  GameCanvas.enemies[1] = new Actor(spriteA, 13, 1, 18, 19, 1, 3);
                  GameCanvas.boss = new Boss(spriteB, 96, 112, 50, 73, 18, 3);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 420;
                  break;
               }
               // The final stage has only a boss, with the longest time limit of 600.
               case 17: {
                  SpriteData spriteA = localLoader.loadSprite("/monster/boss5.anu");
                  GameCanvas.boss = new Boss(spriteA, 48, 32, 65, 64, 20, 4);
                  GameCanvas.player.setTile(7, 18);
                  GameCanvas.timeLeft = 600;
                  break;
               }
               default:
                  break;
               }

               // Ending here stops the loop after the sleep. System.gc then gives the temporary
               // loader and the dropped assets a chance to be collected.
               this.done = true;
               System.gc();
               break;
            }
            default:
               break;
            }
            break;
         default:
            break;
         }

         // An interrupt only prints its stack trace. The loop keeps running until done is set.
         try {
            Thread.sleep(30L);
         } catch (InterruptedException ex) {
            ex.printStackTrace();
         }
      }

   }

   /**
    * Nothing happens unless loadPending is set. Each roleIndex from 0 to 3 selects a body model, a
    * skill model and an effect model. Any other index leaves the three fields unchanged, and after
    * phase 25 that means null. A new player Actor is then built from the body model, and two
    * Characters are built from the other two models.
    */
   public void loadRoleAssets() {
      if(this.loadPending) {
         switch(GameCanvas.roleIndex) {
         case 0:
            this.actorModel = this.loader.loadSprite("/swk.anu");
            this.skillModel = this.loader.loadSprite("/skills/bisa-4.anu");
            this.effectModel = this.loader.loadSprite("/skills/bs4.anu");
            break;
         case 1:
            this.actorModel = this.loader.loadSprite("/frmm.anu");
            this.skillModel = this.loader.loadSprite("/skills/bisa-2.anu");
            this.effectModel = this.loader.loadSprite("/skills/bs2.anu");
            break;
         case 2:
            this.actorModel = this.loader.loadSprite("/ld.anu");
            this.skillModel = this.loader.loadSprite("/skills/bisa-3.anu");
            this.effectModel = this.loader.loadSprite("/skills/bs3.anu");
            break;
         case 3:
            this.actorModel = this.loader.loadSprite("/npc_qinqiong.anu");
            this.skillModel = this.loader.loadSprite("/skills/bisa-1.anu");
            this.effectModel = this.loader.loadSprite("/skills/bs1.anu");
            break;
         default:
            break;
         }

         GameCanvas.player = new Actor(this.actorModel, 3, 1, 24, 35);
         GameAssets.bossSprite = new Character(this.skillModel, 0, 0);
         GameAssets.bombSprite = new Character(this.effectModel, 0, 0);
         // The bomb type is copied from GameCanvas.unusedFlag each time a new player is built.
         Actor.bombType = GameCanvas.unusedFlag;
         // Saved progress is applied only when continuing from menuRow 1 and the first save value
         // is non-zero.
         if(GameCanvas.menuRow == 1 && GameCanvas.saveData[0] != 0) {
            GameCanvas.player.restoreState(GameCanvas.saveData);
         }
      }

   }

   /**
    * The title bar, the four preview models and the first four enemySprites slots are dropped, so
    * state 1 has to rebuild them all before the menu can show previews again.
    */
   public void releaseModels() {
      GameAssets.titleBarImage = null;
      this.swkModel = null;
      this.frmmModel = null;
      this.ldModel = null;
      this.npcModel = null;

      for(int i = 0; i < 4; ++i) {
         GameAssets.enemySprites[i] = null;
      }

   }

   /**
    * Both menu images are loaded every time without a null check, replacing whatever the fields
    * held.
    */
   public void loadMenuImages() {
      GameAssets.titleImage = ResourceManager.loadImage("menu/menu.png");
      GameAssets.menuBackgroundImage = ResourceManager.loadImage("menu/menuBg.png");
   }
}
