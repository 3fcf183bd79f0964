/*
 * Builds an endless scrolling track from the entries of StageConfig.objectConfigs. Each
 * spawnSegment call turns the next entry into one road sprite plus optional rocks, items,
 * obstacles and enemies, all placed relative to that road and appended to five lists. The
 * constructor preloads textures and builds ten segments. Each update call, given the distance
 * travelled, spawns more segments when the last road reaches the right screen edge, trims sprites
 * that scrolled off the left, sets visibility and animates falling items. The lists are bound to
 * SpriteLayers, which attachLayers adds to the SceneManager; the flags finished, stageChanged and
 * nearEnd are set during generation and read through the getter and consume methods.
 */
package com.bratevia.golorunner.gamelogic.road;

import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.enemy.AssassinEnemy;
import com.bratevia.golorunner.gamelogic.enemy.BossEnemy;
import com.bratevia.golorunner.gamelogic.enemy.BossMonster;
import com.bratevia.golorunner.gamelogic.enemy.Enemy;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.enemy.InstructorEnemy;
import com.bratevia.golorunner.gamelogic.enemy.LiumangEnemy;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Owns every sprite it generates; the getters hand out the live lists, so callers see the same
 * objects that update later trims from the front.
 */
public final class RoadGenerator2 implements GameActor {

   /**
    * Holds the last value passed to update; spawnSegment reads it to scale its random choices, so
    * the ten segments built in the constructor all see 0.
    */
   private float distance;

   // 分层批次容器
   private SpriteLayer roadBatch = null;
   private SpriteLayer rockBatch = null;
   private SpriteLayer itemBatch = null;
   private SpriteLayer enemyBatch = null;
   private SpriteLayer obstacleBatch = null;
   /**
    * Unlike the other five layers, this one is never bound to a list here; each enemy constructor
    * receives it, and attachLayers adds it to the scene last.
    */
   private SpriteLayer enemyContext = null;

   // 游戏精灵对象列表
   private ArrayList<Sprite> roads = null;
   private ArrayList<Sprite> rocks = null;
   private ArrayList<Sprite> items = null;
   private ArrayList<Sprite> obstacles = null;
   /**
    * Holds EnemyBase objects typed as Sprite, so the shared trimming and visibility code in update
    * can treat them like any other sprite.
    */
   private ArrayList<Sprite> enemies = null;

   // 是否结束
   private boolean finished = false;

   // 当前关卡配置中的片段索引
   private int stageIndex;

   // 是否切换关卡
   private boolean stageChanged;

   // 是否接近末尾
   private boolean nearEnd;

   public static Sprite currentRoad = null;

   /**
    * Order matters here: the lists must exist before spawnSegment appends to them, and
    * preloadAssets must run first because spawnSegment asks AssetManager for texture sizes.
    */
   public RoadGenerator2() {
      // 初始化数据结构
      roadBatch = new SpriteLayer();
      rockBatch = new SpriteLayer();
      itemBatch = new SpriteLayer();
      enemyBatch = new SpriteLayer();
      obstacleBatch = new SpriteLayer();
      enemyContext = new SpriteLayer();
      roads = new ArrayList<>();
      rocks = new ArrayList<>();
      items = new ArrayList<>();
      obstacles = new ArrayList<>();
      enemies = new ArrayList<>();
      // 预加载资源文件
      preloadAssets();

      // 首次生成初始道路（预生成 10 个地图块）
      for (int i = 0; i < 10; i++) {
         // Each call appends one road and advances stageIndex. Once the config runs out without a
         // loaded stage, finished is set and every remaining call returns early.
         spawnSegment();
      }

      // 初始绑定批次
      roadBatch.setSprites(roads);
      rockBatch.setSprites(rocks);
      obstacleBatch.setSprites(obstacles);
      itemBatch.setSprites(items);
      enemyBatch.setSprites(enemies);
   }

   // 装载所有资源文件
   private static void preloadAssets() {
      // A GameException from any load skips all the names after it and is only printed, so the
      // constructor still goes on to spawn segments.
      try {
         // The group and names here match the texture names spawnSegment builds by joining the two
         // with an underscore, such as "gamingsl_road1" or "gamingsl_rock3".
         AssetManager.getInstance().load("gamingsl", "road1");
         AssetManager.getInstance().load("gamingsl", "road2");
         AssetManager.getInstance().load("gamingsl", "road3");
         AssetManager.getInstance().load("gamingsl", "rock1");
         AssetManager.getInstance().load("gamingsl", "rock2");
         AssetManager.getInstance().load("gamingsl", "rock3");
         AssetManager.getInstance().load("gamingsl", "rock4");
         AssetManager.getInstance().load("gamingsl", "rock5");
         AssetManager.getInstance().load("gamingsl", "rock6");
         AssetManager.getInstance().load("gamingsl", "rock7");
         AssetManager.getInstance().load("gamingsl", "item0");
         AssetManager.getInstance().load("gamingsl", "item1");
         AssetManager.getInstance().load("gamingsl", "item2");
         AssetManager.getInstance().load("gamingsl", "item10");
         AssetManager.getInstance().load("gamingsl", "item11");
         AssetManager.getInstance().load("gamingsl", "item12");
         AssetManager.getInstance().load("gamingsl", "item13");
         AssetManager.getInstance().load("gamingsl", "item14");
         AssetManager.getInstance().load("gamingsl", "zhangai0");
         AssetManager.getInstance().load("gamingsl", "zhangai1");
         AssetManager.getInstance().load("gamingsl", "zhangai2");
         AssetManager.getInstance().load("gamingsl", "zhangai2-1");
         AssetManager.getInstance().load("gamingsl", "zhangai2-2");
         AssetManager.getInstance().load("gamingsl", "zhangai10");
         AssetManager.getInstance().load("gamingsl", "zhangai11");
         AssetManager.getInstance().load("gamingsl", "zhangai11-2");
         // Loads the seven numbered names 1 through 7; the loop stops before 8.
         for (int i = 1; i < 8; i ++) {
            AssetManager.getInstance().load("gamingsl", "wbbroken"+i);
         }
         AssetManager.getInstance().load("gamingsl", "item4");
         AssetManager.getInstance().load("gamingsl", "item5");
         AssetManager.getInstance().load("gamingsl", "item5-2");
      } catch (GameException e) {
         e.printStackTrace();
      }
   }

   // 根据关卡配置生成下一个道路片段
   private void spawnSegment() {
      // One try covers the whole segment. Any exception is printed, and the segment is left partly
      // built: sprites already appended stay in their lists, and stageIndex is not advanced.
      try {

         // The road is created before the end-of-config check so that, when a new stage loads,
         // this same object can be handed to RoadGenerator.pendingRoad.
         Sprite road = new Sprite();

         // True when stageIndex is past the last entry. With an empty objectConfigs the size minus
         // one is -1, so it is true even for index 0.
         if (stageIndex > (StageConfig.objectConfigs.size() - 1)) {
            // 没有后续关卡时标记结束
            if (!StageConfig.configLoaded) {
               finished = true;
               return;
            } else {
               // Cycles through levelData: at the last entry it goes back to 0, otherwise it moves
               // to the next one. For example, with three entries and index 2, it loads
               // levelData[0] + 100.
               if (StageConfig.index >= StageConfig.levelData.length - 1)
               {
                  StageConfig.index = 0;
                  StageConfig.loadStage(StageConfig.levelData[StageConfig.index] + 100);
               } else {
                  StageConfig.index ++;
                  StageConfig.loadStage(StageConfig.levelData[StageConfig.index] + 100);
               }
               // Restarts at the first entry of the list, so the rest of this call reads from the
               // newly loaded stage.
               stageIndex = 0;
               // 设置下一关的第一个道路对象为当前道路
               RoadGenerator.pendingRoad = road;
               // update reads this to spawn four extra segments, and it stays set until
               // consumeStageLoop returns it and clears it.
               stageChanged = true;
            }
         }

         // The random UUID suffix makes ids unique across segments, even where the prefix and the
         // later counters repeat.
         road.id = "road_id" + UUID.randomUUID();
         int type = StageConfig.objectConfigs.get(stageIndex).roadType;
         int level = StageConfig.objectConfigs.get(stageIndex).roadVariant;
         int offset = (int) StageConfig.objectConfigs.get(stageIndex).spacing;
         int category = 0;
         // Maps the variant to a texture group: 3 or less gives 1 (including 0 and negatives), 4–6
         // gives 2, 7–8 gives 3, and anything larger is used as is; for example, 5 gives
         // "gamingsl_road2" and 9 gives "gamingsl_road9".
         if (level <= 3) {
            category = 1;
         } else if (level > 3 && level <= 6) {
            category = 2;
         } else if (level > 6 && level <= 8) {
            category = 3;
         } else {
            category = level;
         }
         road.textureName = "gamingsl_road" + category;
         // Width and height come from the texture's size, index 0 and index 1 of the returned
         // array, so a road is drawn at its native size.
         road.width =  AssetManager.getInstance().getSize(road.textureName)[0];
         road.height = AssetManager.getInstance().getSize(road.textureName)[1];
         // 碰撞区域
         road.hitWidth = road.width - 6 * 2;
         // Both hit sizes shrink by 6 on each side; for example, a 400 by 120 texture gives a 388
         // by 108 hit box.
         road.hitHeight = road.height - 6 * 2;
         // y is half the road's height shifted by a fixed amount per variant. Variants 3, 6 and 8
         // get no shift, and variants outside 1–8 get no y at all here. For example, height 200
         // with level 1 gives 100 - 160 = -60.
         if (level == 1) {
            road.y = road.height/2 - 160;
         } else if (level == 2) {
            road.y = road.height/2 - 80;
         } else if (level == 3){
            road.y = road.height/2;
         } else if (level == 4){
            road.y = road.height/2 - 97;
         } else if (level == 5){
            road.y = road.height/2 - 48;
         } else if (level == 6){
            road.y = road.height/2;
         } else if (level == 7) {
            road.y = road.height/2 - 68;
         } else if (level == 8) {
            road.y = road.height/2;
         }
         road.type = type;
         road.level = level;
         road.category = category;
         // The first road is centred at -304. Every later road is centred so its left edge meets
         // the previous road's right edge, adjusted by the overlap miniOffset and the config
         // spacing.
         if (roads.size() <= 0) {
            road.x = -304.0f;
         } else {
            Sprite lastRoad = roads.get(roads.size() - 1);
            // A negative offset overlaps neighbouring roads. The default overlap is 8; some
            // category pairs use 10 or 5. For example, last x 0 with width 400, new width 400,
            // offset 0 gives x = 0 + 200 + 200 - 8 = 392.
            float miniOffset = -8f;
            // 防止道路之间出现空隙
            if (lastRoad.category == 3 && category == 3) {
               miniOffset = -10;
            } else if (lastRoad.category == 1 && category == 2) {
               miniOffset = -10;
            } else if (lastRoad.category == 1 && category == 7) {
               miniOffset = -5;
            }
            road.x = lastRoad.x + lastRoad.width / 2 + road.width / 2 + miniOffset + offset;
         }
         // 类型 2 的道路随路程增加可能被禁用
         if (type == 2) {
            // The chance grows linearly with distance and is capped at 1. For example, distance
            // 20000 gives 0.25, and 80000 or more disables every type 2 road while a stage config
            // is loaded.
            float chance = distance / 80000.0f;
            if (chance >= 1.0f) {
               chance = 1.0f;
            }
            if (StageConfig.configLoaded && GameUtils.rollChance(chance)) {
               road.enabled = false;
            }
         }
         // A disabled road is still added, so the next road still chains its x from this one.
         roads.add(road);

         // 生成当前道路上附加障碍物（岩石、物品）
         // 岩石
         if (StageConfig.objectConfigs.get(stageIndex).hasRocks) {
            int rockType = StageConfig.objectConfigs.get(stageIndex).rockType;
            int rockCount = StageConfig.objectConfigs.get(stageIndex).rockCount;
            float rockScale = StageConfig.objectConfigs.get(stageIndex).rockScale;
            float offsetXX = StageConfig.objectConfigs.get(stageIndex).rockXOffset;
            int offestX = (int) StageConfig.objectConfigs.get(stageIndex).rockSpacing;
            float offsetY0 = StageConfig.objectConfigs.get(stageIndex).rockYOffset;
            // Only in selected stage 1 with a loaded config: a type of 4 or less becomes a random
            // 1–4, and anything larger becomes a random 5–7, since the casts truncate 1.0–4.99 and
            // 5.0–7.99.
            if (StageConfig.configLoaded && StageSelectScreen.selectedStage == 1) {
               if (rockType <= 4) {
                  rockType = (int) (Math.random() * 4 + 1);
               } else if (rockType > 4) {
                  rockType = (int) (Math.random() * 3 + 5);
               }
            }
            // The drawn size is 80% of the configured scale; for example, rockScale 1.25 gives
            // rockSize 1.0.
            float rockSize = rockScale * 0.8f;
            // 间距按缩放减去 8
            float miniOffset = 8;
            // The gap between rocks shrinks by 8 per unit of size and is truncated to int; for
            // example, spacing 30 with size 1.0 gives 22.
            int offsetXxx = (int) (offestX - miniOffset * rockSize);
            for (int i = 0; i < rockCount; i++) {
               Sprite rock = new Sprite();
               rock.id = "rock_id" + i + UUID.randomUUID();
               rock.textureName = "gamingsl_rock" + rockType;
               rock.width = AssetManager.getInstance().getSize(rock.textureName)[0] * rockSize;
               rock.height = AssetManager.getInstance().getSize(rock.textureName)[1] * rockSize;
               // Unlike the road, these trims are totals, not per side: 2 times size off the width
               // and 9 times size off the height.
               rock.hitWidth = rock.width - 2 * rockSize;
               rock.hitHeight = rock.height - 9 * rockSize;
               // The rock's centre sits half a rock height past the road's edge at road.y +
               // road.height / 2, so the two edges meet with 5 of overlap before rockYOffset is
               // added.
               rock.y = road.y + road.height / 2 + rock.height / 2 - 5 + offsetY0;
               // Rocks form a row; for example, with width 50 and gap 22, rock 0 sits at the base
               // x and rock 1 sits 72 further on.
               rock.x = road.x + offsetXX + (i * (rock.width + offsetXxx));
               rocks.add(rock);
            }
         }
         // 物品
         if (StageConfig.objectConfigs.get(stageIndex).hasItems) {
            int itemType = StageConfig.objectConfigs.get(stageIndex).itemType;
            int itemCount = StageConfig.objectConfigs.get(stageIndex).itemCount;
            float offsetXX = StageConfig.objectConfigs.get(stageIndex).itemXOffset;
            int offestY = (int)StageConfig.objectConfigs.get(stageIndex).itemYOffset;
            int[] stack = StageConfig.objectConfigs.get(stageIndex).itemTypes;
            float offsetXXX = StageConfig.objectConfigs.get(stageIndex).itemSpacing;
            // 类型 12 有 15% 几率替换为类型 14
            if (StageConfig.configLoaded && itemType == 12) {
               if (GameUtils.rollChance(0.15f)) {
                  itemType = 14;
               }
            }
            // Each entry in itemTypes gives its own row of itemCount items of that type, and each
            // row is shifted along x by itemSpacing times its position in the array.
            if (stack != null) {
               for (int k = 0; k < stack.length; k++) {
                  itemType = stack[k];
                  for (int i = 0; i < itemCount; i++) {
                     Sprite item = new Sprite();
                     // The id joins type and row index; the UUID suffix keeps ids distinct when
                     // those repeat across rows.
                     item.id = "rockitem_id" + itemType + i + UUID.randomUUID();
                     item.textureName = "gamingsl_item" + itemType;
                     // Each type uses fixed sizes, and its base size is the same.
                     // Types not listed keep the sizes Sprite starts with.
                     if (itemType == 0) {
                        item.width = 46;
                        item.height = 56;
                        item.baseWidth = 46;
                        item.baseHeight = 56;
                     } else if (itemType == 1) {
                        item.width = 58;
                        item.height = 55;
                        item.baseWidth = 58;
                        item.baseHeight = 55;
                     } else if (itemType == 2) {
                        item.width = 76;
                        item.height = 75;
                        item.baseWidth = 76;
                        item.baseHeight = 75;
                     } else if (itemType == 4) {
                        item.width = 120;
                        item.height = 89;
                        item.baseWidth = 120;
                        item.baseHeight = 89;
                     } else if (itemType == 10)  {
                        item.width = 66;
                        item.height = 87;
                        item.baseWidth = 66;
                        item.baseHeight = 87;
                     } else if (itemType == 11) {
                        item.width = 63;
                        item.height = 67;
                        item.baseWidth = 63;
                        item.baseHeight = 67;
                     } else if (itemType == 12) {
                        item.width = 84;
                        item.height = 72.8f;
                        item.baseWidth = 84;
                        item.baseHeight = 72.8f;
                     } else if (itemType == 13) {
                        item.width = 50;
                        item.height = 94;
                        item.baseWidth = 50;
                        item.baseHeight = 94;
                     } else if (itemType == 14) {
                        item.width = 80;
                        item.height = 97;
                        item.baseWidth = 80;
                        item.baseHeight = 97;
                        item.textureName = "gamingsl_item14";
                     }
                     // Items use their full drawn size as the hit box, with no trim.
                     item.hitWidth = item.width;
                     item.hitHeight = item.height;
                     // 设置物品位置
                     item.y = road.y + road.height / 2 + offestY;
                     // Items in a row are 15 apart beyond their width; for example, width 46,
                     // itemXOffset 0 and itemSpacing 100 put row 1, item 2 at road.x + 2 * 61 +
                     // 100 = road.x + 222.
                     item.x = road.x + offsetXX + i * (item.width + 15) + k * offsetXXX;
                     // 设置特殊标记
                     item.type = itemType;
                     // 初始化默认是不激活的
                     item.solid = false;
                     // Type 10 items are dropped while the player has a weapon equipped. The
                     // counter still advances, so the item's slot in the row stays empty rather
                     // than closing up.
                     if (itemType == 10 && PlayerCharacter.equippedWeapon != null) {
                        continue;
                     }
                     items.add(item);
                  }
               }
            } else {
               // The single-type branch uses the same size table, hit box and weapon skip as the
               // rows above, but has no per-row x shift.
               for (int i = 0; i < itemCount; i++) {
                  Sprite item = new Sprite();
                  item.id = "roaditem_id" + itemType + i + UUID.randomUUID();
                  item.textureName = "gamingsl_item" + itemType;
                  if (itemType == 0) {
                     item.width = 46;
                     item.height = 56;
                     item.baseWidth = 46;
                     item.baseHeight = 56;
                  } else if (itemType == 1) {
                     item.width = 58;
                     item.height = 55;
                     item.baseWidth = 58;
                     item.baseHeight = 55;
                  } else if (itemType == 2) {
                     item.width = 76;
                     item.height = 75;
                     item.baseWidth = 76;
                     item.baseHeight = 75;
                  } else if (itemType == 4) {
                     item.width = 120;
                     item.height = 89;
                     item.baseWidth = 120;
                     item.baseHeight = 89;
                  } else if (itemType == 10)  {
                     item.width = 66;
                     item.height = 87;
                     item.baseWidth = 66;
                     item.baseHeight = 87;
                  } else if (itemType == 11) {
                     item.width = 63;
                     item.height = 67;
                     item.baseWidth = 63;
                     item.baseHeight = 67;
                  } else if (itemType == 12) {
                     item.width = 84;
                     item.height = 72.8f;
                     item.baseWidth = 84;
                     item.baseHeight = 72.8f;
                  } else if (itemType == 13) {
                     item.width = 50;
                     item.height = 94;
                     item.baseWidth = 50;
                     item.baseHeight = 94;
                  } else if (itemType == 14) {
                     item.width = 80;
                     item.height = 97;
                     item.baseWidth = 80;
                     item.baseHeight = 97;
                     item.textureName = "gamingsl_item14";
                  }
                  item.hitWidth = item.width;
                  item.hitHeight = item.height;
                  // 设置物品位置
                  item.y = road.y + road.height / 2 + offestY;
                  // For example, three type 0 items at itemXOffset 0 sit at road.x, road.x + 61
                  // and road.x + 122.
                  item.x = road.x + offsetXX + i * (item.width + 15);
                  // 设置特殊标记
                  item.type = itemType;
                  // 初始化默认是不激活的
                  item.solid = false;
                  if (itemType == 10 && PlayerCharacter.equippedWeapon != null) {
                     continue;
                  }
                  items.add(item);
               }
            }
         }
         // 障碍物生成
         if (StageConfig.objectConfigs.get(stageIndex).hasObstacles) {
            int obstacleType = StageConfig.objectConfigs.get(stageIndex).obstacleType;
            int obstacleCount = StageConfig.objectConfigs.get(stageIndex).obstacleCount;
            float scaleX0 = StageConfig.objectConfigs.get(stageIndex).obstacleScale;
            float offsetXX = StageConfig.objectConfigs.get(stageIndex).obstacleXOffset;
            int offestYY = (int) StageConfig.objectConfigs.get(stageIndex).obstacleYOffset;
            int offestX = (int) StageConfig.objectConfigs.get(stageIndex).obstacleGap;
            int[] stack = StageConfig.objectConfigs.get(stageIndex).obstacleTypes;
            // Despite its name, this value is added to x once per entry in obstacleTypes, so each
            // entry's row starts further along the road.
            float offsetXXX = StageConfig.objectConfigs.get(stageIndex).obstacleStepY;
            // 组合版
            if (stack != null) {
               for (int k = 0; k < stack.length; k++) {
                  obstacleType = stack[k];
                  // Random swaps happen only with a loaded config and a configured count of
                  // exactly one. obstacleCount and offestX are not reset per entry, so a swap to
                  // type 10 carries its new count and the 200 gap into later entries.
                  if (StageConfig.configLoaded && obstacleCount == 1) {
                     // 类型 0 有 20% 几率变为类型 1
                     if (obstacleType == 0) {
                        if (GameUtils.rollChance(0.2f)) {
                           obstacleType = 1;
                        }
                     } else if (obstacleType == 1) {
                        // 类型 1 有 20% 几率变为类型 0
                        if (GameUtils.rollChance(0.2f)) {
                           obstacleType = 0;
                        }
                     } else if (obstacleType == 11) {
                        // 类型 11 有 60% 几率变为类型 10，数量随机 1-4 个
                        if (GameUtils.rollChance(0.6f)) {
                           obstacleType = 10;
                           // Truncating 1.0 to 4.99 gives a count of 1 to 4; the 200 gap then
                           // spaces them widely.
                           obstacleCount = (int) (Math.random() * 4 + 1);
                           offestX = 200;
                        }
                     }
                  }
                  // 正常的障碍物
                  for (int i = 0; i < obstacleCount; i++) {
                     Sprite obstacle = new Sprite();
                     obstacle.id = "rockobstacle_id" + obstacleType + i + UUID.randomUUID();
                     obstacle.textureName = "gamingsl_zhangai" + obstacleType;
                     // The base sizes are multiplied by the config scale, and the hit box trims
                     // are scaled too. For example, type 0 at scale 1.5 is 99.6 wide with a hit
                     // width of 99.6 - 36 = 63.6. Types outside 0, 1, 2, 10 and 11 get no size
                     // here, and types 10 and 11 leave solid unchanged.
                     if (obstacleType == 0) {
                        obstacle.width = 66.4f * scaleX0;
                        obstacle.height = 89.6f * scaleX0;
                        obstacle.baseWidth = 66.4f * scaleX0;
                        obstacle.baseHeight = 89.6f * scaleX0;
                        obstacle.hitWidth = obstacle.width - 12 * 2 * scaleX0;
                        obstacle.hitHeight = obstacle.height - 10 * 2 * scaleX0;
                        obstacle.solid = false;
                     } else if (obstacleType == 1) {
                        obstacle.width = 167 * scaleX0;
                        obstacle.height = 91 * scaleX0;
                        obstacle.baseWidth = 167 * scaleX0;
                        obstacle.baseHeight = 91 * scaleX0;
                        obstacle.hitWidth = obstacle.width - 30 * 2 * scaleX0;
                        obstacle.hitHeight = obstacle.height - 14 * 2 * scaleX0;
                        obstacle.solid = false;
                     } else if (obstacleType == 10) {
                        obstacle.width = 117 * scaleX0;
                        obstacle.height = 100 * scaleX0;
                        obstacle.baseWidth = 117 * scaleX0;
                        obstacle.baseHeight = 100 * scaleX0;
                        obstacle.hitWidth = obstacle.width - 3*2 * scaleX0 ;
                        obstacle.hitHeight = obstacle.height - 3*2* scaleX0;
                     } else if (obstacleType == 11) {
                        obstacle.width = 139 * scaleX0;
                        obstacle.height = 90 * scaleX0;
                        obstacle.baseWidth = 139 * scaleX0;
                        obstacle.baseHeight = 90 * scaleX0;
                        obstacle.hitWidth = obstacle.width - 3 *2* scaleX0;
                        obstacle.hitHeight = obstacle.height - 3*2 * scaleX0;
                     } else if (obstacleType == 2) {
                        obstacle.width = 70 * scaleX0;
                        obstacle.height = 101 * scaleX0;
                        obstacle.baseWidth = 70 * scaleX0;
                        obstacle.baseHeight = 101 * scaleX0;
                        obstacle.hitWidth = obstacle.width - 10 * 2 * scaleX0;
                        obstacle.hitHeight = obstacle.height - 20 * 2 * scaleX0;
                        obstacle.solid = true;
                     }
                     // 障碍物y值通常需要 - 4
                     float offsetYxx = 0;
                     // As with rocks, the obstacle's edge meets the road's edge, here with 4 of
                     // overlap before obstacleYOffset; offsetYxx is always 0.
                     obstacle.y = road.y + road.height / 2 + obstacle.height / 2 - 4 + offestYY + offsetYxx;
                     // For example, type 1 at scale 1 with gap 20 and step 300 puts the second
                     // obstacle of row 1 at road.x + 187 + 300 plus obstacleXOffset.
                     obstacle.x = (road.x + offsetXX + (i * (obstacle.width + offestX))+ (offsetXXX * k));
                     obstacle.type = obstacleType;
                     // The config scale is kept on the sprite because width and height already
                     // include it.
                     obstacle.scale = scaleX0;
                     obstacles.add(obstacle);
                  }
               }
            } else {
               // The same swap rules as in the combined branch. Since there is only one row here,
               // the new count and gap apply to exactly this row.
               if (StageConfig.configLoaded && obstacleCount == 1) {
                  // 类型 0 有 20% 几率变为类型 1
                  if (obstacleType == 0) {
                     if (GameUtils.rollChance(0.2f)) {
                        obstacleType = 1;
                     }
                  } else if (obstacleType == 1) {
                     // 类型 1 有 20% 几率变为类型 0
                     if (GameUtils.rollChance(0.2f)) {
                        obstacleType = 0;
                     }
                  } else if (obstacleType == 11) {
                     // 类型 11 有 60% 几率变为类型 10，数量随机 1-4 个
                     if (GameUtils.rollChance(0.6f)) {
                        obstacleType = 10;
                        obstacleCount = (int) (Math.random() * 4 + 1);
                        offestX = 200;
                     }
                  }
               }
               // 正常的障碍物
               for (int i = 0; i < obstacleCount; i++) {
                  Sprite obstacle = new Sprite();
                  obstacle.id = "roadobstacle_id" + obstacleType + i + UUID.randomUUID();
                  obstacle.textureName = "gamingsl_zhangai" + obstacleType;
                  if (obstacleType == 0) {
                     obstacle.width = 66.4f * scaleX0;
                     obstacle.height = 89.6f * scaleX0;
                     obstacle.baseWidth = 66.4f * scaleX0;
                     obstacle.baseHeight = 89.6f * scaleX0;
                     obstacle.hitWidth = obstacle.width - 12 * 2 * scaleX0;
                     obstacle.hitHeight = obstacle.height - 10 * 2 * scaleX0;
                     obstacle.solid = false;
                  } else if (obstacleType == 1) {
                     obstacle.width = 167 * scaleX0;
                     obstacle.height = 91 * scaleX0;
                     obstacle.baseWidth = 167 * scaleX0;
                     obstacle.baseHeight = 91 * scaleX0;
                     obstacle.hitWidth = obstacle.width - 30 * 2 * scaleX0;
                     obstacle.hitHeight = obstacle.height - 14 * 2 * scaleX0;
                     obstacle.solid = false;
                  } else if (obstacleType == 10) {
                     obstacle.width = 117 * scaleX0;
                     obstacle.height = 100 * scaleX0;
                     obstacle.baseWidth = 117 * scaleX0;
                     obstacle.baseHeight = 100 * scaleX0;
                     obstacle.hitWidth = obstacle.width - 3*2 * scaleX0 ;
                     obstacle.hitHeight = obstacle.height - 3*2* scaleX0;
                  } else if (obstacleType == 11) {
                     obstacle.width = 139 * scaleX0;
                     obstacle.height = 90 * scaleX0;
                     obstacle.baseWidth = 139 * scaleX0;
                     obstacle.baseHeight = 90 * scaleX0;
                     obstacle.hitWidth = obstacle.width - 3 * 2 * scaleX0;
                     obstacle.hitHeight = obstacle.height - 3 * 2 * scaleX0;
                  } else if (obstacleType == 2) {
                     obstacle.width = 70 * scaleX0;
                     obstacle.height = 101 * scaleX0;
                     obstacle.baseWidth = 70 * scaleX0;
                     obstacle.baseHeight = 101 * scaleX0;
                     obstacle.hitWidth = obstacle.width - 10 * 2 * scaleX0;
                     obstacle.hitHeight = obstacle.height - 20 * 2 * scaleX0;
                     obstacle.solid = true;
                  }
                  // 障碍物y值通常需要 - 4
                  float offsetYxx = 0;
                  obstacle.y = road.y + road.height / 2 + obstacle.height / 2 - 4 + offestYY + offsetYxx;
                  // For example, two type 0 obstacles at scale 1 with gap 10 and obstacleXOffset 0
                  // sit at road.x and road.x + 76.4.
                  obstacle.x = road.x + offsetXX + i * (obstacle.width + offestX);
                  obstacle.type = obstacleType;
                  obstacle.scale = scaleX0;
                  obstacles.add(obstacle);
               }
            }
         }
         // 敌人生成
         if (StageConfig.objectConfigs.get(stageIndex).hasEnemies) {

            int enemyType = StageConfig.objectConfigs.get(stageIndex).enemyType;
            int enemyCount = StageConfig.objectConfigs.get(stageIndex).enemyCount;
            int enemyLevel = StageConfig.objectConfigs.get(stageIndex).enemyModifiers;
            float enemyScale = StageConfig.objectConfigs.get(stageIndex).enemyScale;
            int enemyBehiavior = StageConfig.objectConfigs.get(stageIndex).enemyBehavior;
            int enemyRank = StageConfig.objectConfigs.get(stageIndex).enemyTier;
            float enemyXxxxx = StageConfig.objectConfigs.get(stageIndex).enemyXOffset;
            float enemyYyyyy = StageConfig.objectConfigs.get(stageIndex).enemyYOffset;
            float enemySpacing = StageConfig.objectConfigs.get(stageIndex).enemySpacing;
            int enemyKb = StageConfig.objectConfigs.get(stageIndex).enemyKnockback;
            int maxHp = StageConfig.objectConfigs.get(stageIndex).enemyHp;
            float interval = StageConfig.objectConfigs.get(stageIndex).enemyAttackInterval;
            int bStunFrame = StageConfig.objectConfigs.get(stageIndex).enemyStunFrames;
            // enemyLevel and enemyRank are reloaded at the top of each pass because the decoding
            // below subtracts from them. interval and enemyScale are not reloaded, so with a
            // loaded config each enemy scales the previous enemy's values.
            for (int i = 0; i < enemyCount; i++) {
               enemyLevel = StageConfig.objectConfigs.get(stageIndex).enemyModifiers;
               enemyRank = StageConfig.objectConfigs.get(stageIndex).enemyTier;
               if (StageConfig.configLoaded) {
                  // Ranks above 20000 pick a random type: 60% of the time 4–6, otherwise 1–3.
                  if (enemyRank > 20000) {
                     if (GameUtils.rollChance(0.6f)) {
                        enemyType = (int) (Math.random() * 3 + 4);
                     } else {
                        enemyType = (int) (Math.random() * 3 + 1);
                     }
                     // 根据路程判断，越长出现概率越大
                     float chance = distance / (8000.0f * 1.75f);
                     if (chance >= 1.0f) {
                        chance = 1.0f;
                     }
                     if (GameUtils.rollChance(chance)) {
                        // 获取随机的怪物等级
                        if (chance >= 1.0f) {
                           int unit = (int) (Math.random() * 2 + 6);
                           enemyLevel = unit * 10000;
                        } else {
                           Integer[] strings = new Integer[]{10000, 30000, 40000};
                           int[] shuffledArray = GameUtils.shuffleAndRecordIndexes(strings);
                           // 默认选择第一个
                           enemyLevel = shuffledArray[0];
                        }
                     } else {
                        // 1 is below every band in the decoding below, so no modifier flags are
                        // set and the skin number stays 1.
                        enemyLevel = 1;
                     }
                  } else {
                     enemyType = (int) (Math.random()*4 + 1);
                  }
                  // 根据路程判断
                  float speedX = distance / (8000.0f * 10f);
                  if (speedX >= 100.0f) {
                     speedX = 100.0f;
                  }
                  // HP is 32 times speedX, truncated; for example, speedX 0.5 gives 16, and
                  // distance 0 gives 0 HP.
                  int pHp = (int) (8 * (speedX * 4) * 1.0f);
                  maxHp = pHp;
                  // For example, speedX 0.5 gives 40 stun frames, capped at 130. The random factor
                  // in [0.5, 1) then gives 20 to 39.
                  int pStun = ((int) (speedX * 10 * 8));
                  // 目前上限
                  if (pStun >= 130) {
                     pStun = 130;
                  }
                  bStunFrame = ((int) (pStun * (0.5 + Math.random()* 0.5)));
                  // The interval is multiplied by a random factor in [0.8, 1.3) and then clamped
                  // to [0.5, 1.5].
                  interval *= Math.random() * 0.5 + 0.8;
                  // 限制间隔范围
                  if (interval >= 1.5) {
                     interval = 1.5f;
                  }
                  if (interval <= 0.5) {
                     interval = 0.5f;
                  }
                  // 随机一个大小
                  enemyScale *= Math.random() *0.35 + 0.85;
                  if (enemyScale <= 1.0f) {
                     enemyScale = 1f;
                  }
                  // After that floor, a scale of 1.0 or less can only be exactly 1.0. Once pHp
                  // reaches 50 (speedX at least 1.5625, about distance 125000), such enemies
                  // become 1.2.
                  if (pHp >= 50 && enemyScale <= 1.0f) {
                     enemyScale *= 1.2f;
                  }
               }
               // Chooses the class by type number, and each one gets enemyContext. Types 1–6 are
               // handled, and the order of the checks does not matter because they are exact
               // matches.
               EnemyBase e = null;
               if (enemyType == 1) {
                  e = new LiumangEnemy(enemyScale, enemyContext);
               } else if (enemyType == 2) {
                  e = new InstructorEnemy(enemyScale, enemyContext);
               } else if (enemyType == 4) {
                  e = new Enemy(enemyScale, enemyContext);
               } else if (enemyType == 3) {
                  e = new AssassinEnemy(enemyScale, enemyContext);
               } else if (enemyType == 5) {
                  e = new BossMonster(enemyScale, enemyContext);
               } else if (enemyType == 6) {
                  e = new BossEnemy(enemyScale, enemyContext);
               }
               // 默认不激活
               e.solid = false;
               // 等级按万位编码附加属性
               if (enemyLevel >= 160000) {
                  enemyLevel -= 160000;
                  e.statusEnabled = true;
                  e.specialEnabled = true;
               } else if (enemyLevel >= 150000) {
                  enemyLevel -= 150000;
                  e.immuneToKnockback = true;
                  e.statusEnabled = true;
               } else if (enemyLevel >= 140000) {
                  enemyLevel -= 140000;
                  e.immuneToKnockback = true;
                  e.statusEnabled = true;
                  e.comboEnabled = true;
               } else if (enemyLevel >= 130000) {
                  enemyLevel -= 130000;
                  e.immuneToKnockback = true;
                  e.alertEnabled = true;
                  e.comboEnabled = true;
               } else if (enemyLevel >= 120000) {
                  enemyLevel -= 120000;
                  e.statusEnabled = true;
                  e.specialEnabled = true;
                  e.comboEnabled = true;
               } else if (enemyLevel >= 110000) {
                  enemyLevel -= 110000;
                  e.invulnerable = true;
                  e.statusEnabled = true;
               } else if (enemyLevel >= 100000) {
                  enemyLevel -= 100000;
                  e.invulnerable = true;
               } else if (enemyLevel >= 90000) {
                  enemyLevel -= 90000;
                  e.comboEnabled = true;
                  e.alertEnabled = true;
               } else if (enemyLevel >= 80000) {
                  enemyLevel -= 80000;
                  e.specialEnabled = true;
                  e.immuneToKnockback = true;
               } else if (enemyLevel >= 70000) {
                  enemyLevel -= 70000;
                  e.alertEnabled = true;
                  e.immuneToKnockback = true;
               } else if (enemyLevel >= 60000) {
                  enemyLevel -= 60000;
                  e.immuneToKnockback = true;
                  e.statusEnabled = true;
               } else if (enemyLevel >= 50000) {
                  enemyLevel -= 50000;
                  e.comboEnabled = true;
               } else if (enemyLevel >= 40000) {
                  enemyLevel -= 40000;
                  e.alertEnabled = true;
               } else if (enemyLevel >= 30000) {
                  enemyLevel -= 30000;
                  e.immuneToKnockback = true;
               } else if (enemyLevel >= 20000) {
                  enemyLevel -= 20000;
                  e.specialEnabled = true;
               } else if (enemyLevel >= 10000) {
                  enemyLevel -= 10000;
                  e.statusEnabled = true;
               }
               if (StageConfig.configLoaded) {
                  boolean monster = e.airborne | e.boss;
                  // For plain type 1 enemies, a skin outside 13–16 and 21–24 is replaced by a
                  // random one from the listed twenty, which leave out those two ranges.
                  if (enemyType == 1 && !monster) {
                     if (!(enemyLevel >= 13 && enemyLevel <= 16) && !(enemyLevel >= 21 && enemyLevel <= 24)) {
                        int[] arr = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,17,18,19,20,25,26,27,28};
                        enemyLevel = GameUtils.shuffleInts(arr)[0];
                     }
                  }
                  if (enemyType == 3 && !monster) {
                     if (enemyLevel < 8) {
                        // Index 0 is never assigned and stays 0, so the random pick is 0 through
                        // 7.
                        int[] arr = new int[8];
                        arr[1] = 1;
                        arr[2] = 2;
                        arr[3] = 3;
                        arr[4] = 4;
                        arr[5] = 5;
                        arr[6] = 6;
                        arr[7] = 7;
                        enemyLevel = GameUtils.shuffleInts(arr)[0];
                     }
                  }
                  if (enemyType == 4 && !monster) {
                     // Type 4 always gets a random skin of 0 through 5, whatever the decoded value
                     // was; index 0 stays 0.
                     int[] arr = new int[6];
                     arr[1] = 1;
                     arr[2] = 2;
                     arr[3] = 3;
                     arr[4] = 4;
                     arr[5] = 5;
                     enemyLevel = GameUtils.shuffleInts(arr)[0];
                  }
               }
               // level receives the type number, while the decoded skin number only goes into
               // label below.
               e.level = enemyType;
               e.speed = enemyScale;
               e.id = "enemy_id" + enemyType + i + UUID.randomUUID();
               e.behaviorState = enemyBehiavior;
               // The knockback is stored twice, so one copy keeps the configured value if the
               // other is changed later.
               e.knockbackX = enemyKb;
               e.savedKnockbackX = enemyKb;
               e.attackInterval = interval;
               e.hp = maxHp;
               e.maxHp = maxHp;
               e.stunFrames = bStunFrame;
               e.baseStunFrames = bStunFrame;
               // 碰撞区域
               e.hitWidth = 200 * enemyScale;
               e.hitHeight = 136 * enemyScale;
               if (enemyLevel == 3 || enemyLevel == 4) {
                  e.hitWidth = 180 * enemyScale;
                  e.hitHeight = 136 * enemyScale;
               } else if (enemyLevel == 2) {
                  e.hitWidth = 200 * enemyScale;
                  e.hitHeight = 140 * enemyScale;
               }
               if (enemyType == 2) {
                  e.hitWidth = 120 * enemyScale;
                  e.hitHeight = 155 * enemyScale;
               }
               if (enemyType == 3) {
                  e.hitWidth = 230 * enemyScale;
                  e.hitHeight = 190 * enemyScale;
               }
               if (enemyType == 4) {
                  e.hitWidth = 210 * enemyScale;
                  e.hitHeight = 160 * enemyScale;
               }
               if (enemyType == 5) {
                  e.hitWidth = 450 * enemyScale;
                  e.hitHeight = 220 * enemyScale;
               }
               // 类型 3 的宽度额外增加 300
               e.width = e.hitWidth  + (enemyType==3?300f*enemyScale:0);
               e.velocityX = 0;
               // The pivot is half the hit height here; a boss gets it recomputed below from its
               // larger box.
               e.pivotY = e.hitHeight / 2;
               // Enemies are placed along x by the config spacing; for example, x offset 100 and
               // spacing 250 put the third enemy at road.x + 600.
               e.x = road.x + enemyXxxxx + (i * enemySpacing);
               e.y = road.y + road.height / 2 - 4 +enemyYyyyy;
               // Records where the enemy spawned, along with its half height.
               e.baseX = e.x;
               e.spawnY = e.y;
               e.baseHalfHeight = e.pivotY;
               // Rank bands: above 20000 makes a boss and above 10000 makes an airborne enemy,
               // each keeping the remainder as tier. For example, 20005 gives a boss with tier 5,
               // and exactly 20000 gives an airborne enemy with tier 10000.
               if (enemyRank > 20000) {
                  e.boss = true;
                  // 原始等级
                  enemyRank -= 20000;
               } else if (enemyRank > 10000) {
                  e.airborne = true;
                  enemyRank -= 10000;
               }
               e.tier = enemyRank;
               // The skin label uses the decoded number; for example, level 70003 becomes "skin3".
               e.label = "skin" + enemyLevel;
               // 根据攻击间隔调整动画播放速度
               float speed = 1.0f + (1.5f - interval) / 1.5f;
               // Behaviour 1, 2 and 3 choose breath, walk or an attack animation, the last using a
               // per-type name ("weapon_attack" for 5, "attak" for 6). Each type has its own time
               // multiplier, and any other behaviour value leaves the animation unset.
               if (enemyType == 1) {
                  if (enemyBehiavior == 1) {
                     e.animation.setAnimation(0, "breath", true);
                     e.animation.setTimeScale(speed * 1.00f);
                  } else if (enemyBehiavior == 2) {
                     e.animation.setAnimation(0, "walk", true);
                     e.animation.setTimeScale(speed * 1.00f);
                  } else if (enemyBehiavior == 3) {
                     e.animation.setAnimation(0, "attack", true);
                     e.animation.setTimeScale(speed * 1.00f);
                  }
               } else if (enemyType == 2) {
                  if (enemyBehiavior == 1) {
                     e.animation.setAnimation(0, "breath", true);
                     e.animation.setTimeScale(speed * 0.90f);
                  } else if (enemyBehiavior == 2) {
                     e.animation.setAnimation(0, "walk", true);
                     e.animation.setTimeScale(speed * 0.90f);
                  } else if (enemyBehiavior == 3) {
                     e.animation.setAnimation(0, "attack", true);
                     e.animation.setTimeScale(speed * 0.90f);
                  }
               } else if (enemyType == 4) {
                  if (enemyBehiavior == 1) {
                     e.animation.setAnimation(0, "breath", true);
                     e.animation.setTimeScale(speed * 0.88f);
                  } else if (enemyBehiavior == 2) {
                     e.animation.setAnimation(0, "walk", true);
                     e.animation.setTimeScale(speed * 0.88f);
                  } else if (enemyBehiavior == 3) {
                     e.animation.setAnimation(0, "attack", true);
                     e.animation.setTimeScale(speed *0.88f );
                  }
               } else if (enemyType == 3) {
                  if (enemyBehiavior == 1) {
                     e.animation.setAnimation(0, "breath", true);
                     e.animation.setTimeScale(speed * 0.95f);
                  } else if (enemyBehiavior == 2) {
                     e.animation.setAnimation(0, "walk", true);
                     e.animation.setTimeScale(speed * 0.95f);
                  } else if (enemyBehiavior == 3) {
                     e.animation.setAnimation(0, "attack", true);
                     e.animation.setTimeScale(speed * 0.95f);
                  }
               } else if (enemyType == 5) {
                  if (enemyBehiavior == 1) {
                     e.animation.setAnimation(0, "breath", true);
                     e.animation.setTimeScale(speed * 1.0f);
                  } else if (enemyBehiavior == 2) {
                     e.animation.setAnimation(0, "walk", true);
                     e.animation.setTimeScale(speed * 1.0f);
                  } else if (enemyBehiavior == 3) {
                     e.animation.setAnimation(0, "weapon_attack", true);
                     e.animation.setTimeScale(speed * 1.0f);
                  }
               } else if (enemyType == 6) {
                  if (enemyBehiavior == 1) {
                     e.animation.setAnimation(0, "breath", true);
                     e.animation.setTimeScale(speed * 0.95f);
                  } else if (enemyBehiavior == 2) {
                     e.animation.setAnimation(0, "walk", true);
                     e.animation.setTimeScale(speed * 0.95f);
                  } else if (enemyBehiavior == 3) {
                     e.animation.setAnimation(0, "attak", true);
                     e.animation.setTimeScale(speed * 0.95f);
                  }
               }
               // A boss becomes solid with a 300 by 450 box times scale, replacing the box set
               // above. width was already computed from the earlier hit width and is not updated.
               if (e.boss) {
                  e.solid = true;
                  e.hitWidth = 300 * enemyScale;
                  e.hitHeight = 450 * enemyScale;
                  e.pivotY = e.hitHeight / 2;
               }
               e.onDestroy();
               enemies.add(e);
            }
         }
         // Advanced only after the whole segment succeeds, so an exception earlier makes the next
         // call retry the same entry.
         stageIndex++;
         // Only true at Integer.MAX_VALUE, so the index goes back to 0 before it can overflow.
         if (stageIndex > Integer.MAX_VALUE - 1) {
            stageIndex = 0;
         }
         // 检查当前关卡配置是否接近末尾
         if (!StageConfig.configLoaded) {
            // Set when exactly seven entries remain and no stage config is loaded; for example,
            // size 20 with stageIndex 13. Because the test is for equality, it is set once per
            // pass through the list.
            if ((StageConfig.objectConfigs.size() - stageIndex) == 7) {
               nearEnd = true;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 注册批次到场景
    */
   @Override
   public final void attachLayers() {
      // The contains checks let this be called more than once without adding a layer twice. Layers
      // are added in a fixed order, ending with enemyContext.
      try {
         if (!SceneManager.getInstance().contains(roadBatch)) SceneManager.getInstance().add(roadBatch);
         if (!SceneManager.getInstance().contains(rockBatch)) SceneManager.getInstance().add(rockBatch);
         if (!SceneManager.getInstance().contains(obstacleBatch)) SceneManager.getInstance().add(obstacleBatch);
         if (!SceneManager.getInstance().contains(itemBatch)) SceneManager.getInstance().add(itemBatch);
         if (!SceneManager.getInstance().contains(enemyBatch)) SceneManager.getInstance().add(enemyBatch);
         if (!SceneManager.getInstance().contains(enemyContext)) SceneManager.getInstance().add(enemyContext);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 根据屏幕坐标更新对象可见性，移除离屏对象，补充生成新道路
    */
   @Override
   public final void update(float distance) {
      // Stored before any spawning, so segments created during this frame use the current
      // distance.
      this.distance = distance;
      try {
         // 道路生成和清理
         // 小于等于0不需要更新
         if (roads.size() > 0) {
            if (roads.size() > 1) {
               // 获取最远的道路
               Sprite furthest = roads.get(roads.size() - 1);
               // screenX is a sprite's centre, as the visibility tests below show. A new segment
               // is built once the last road's centre reaches the right edge of the screen.
               if (furthest.screenX <= SceneManager.getInstance().getScreenWidth()) {
                  spawnSegment();
                  // 关卡切换时额外生成 4 个片段
                  if (stageChanged) {
                     spawnSegment();
                     spawnSegment();
                     spawnSegment();
                     spawnSegment();
                  }
                  // 刷新绑定
                  roadBatch.setSprites(roads);
                  rockBatch.setSprites(rocks);
                  itemBatch.setSprites(items);
                  obstacleBatch.setSprites(obstacles);
                  enemyBatch.setSprites(enemies);
               }
            }

            // At least 15 roads are always kept. The front road is removed only once the road
            // after it has its centre past the left edge, so a partly visible first road is never
            // removed.
            while (roads.size() >= 16) {
               if (roads.get(1).screenX < 0) {
                  roads.remove(0);
                  // 刷新绑定
                  roadBatch.setSprites(roads);
               } else {
                  break;
               }
            }

            // 根据道路片段的屏幕坐标决定其可见性
            for (Sprite road : roads) {
               // A road is visible while any part of it overlaps the screen in both axes.
               if ((road.screenX + road.halfWidth) < 0 || (road.screenX - road.halfWidth) > SceneManager.getInstance().getScreenWidth()) {
                  road.visible = false;
               } else if ((road.screenY + road.halfHeight) < 0 || (road.screenY - road.halfHeight) > SceneManager.getInstance().getScreenHeight()) {
                  road.visible = false;
               } else {
                  road.visible = true;
               }
            }

            // 移除离屏岩石
            while (rocks.size() >= 30) {
               if (rocks.get(1).screenX < 0) {
                  rocks.remove(0);
                  // 刷新绑定
                  rockBatch.setSprites(rocks);
               } else {
                  break;
               }
            }

            // 根据岩石的屏幕坐标决定其可见性
            for (Sprite rock : rocks) {
               if ((rock.screenX + rock.halfWidth) < 0 || (rock.screenX - rock.halfWidth) > SceneManager.getInstance().getScreenWidth()) {
                  rock.visible = false;
               } else if ((rock.screenY + rock.halfHeight) < 0 || (rock.screenY - rock.halfHeight) > SceneManager.getInstance().getScreenHeight()) {
                  rock.visible = false;
               } else {
                  rock.visible = true;
               }
            }

            // 移除离屏物品
            while (items.size() >= 10) {
               if (items.get(1).screenX < 0) {
                  items.remove(0);
                  // 刷新绑定
                  itemBatch.setSprites(items);
               } else {
                  break;
               }
            }

            // 旋转部分物品，并根据屏幕坐标决定其可见性
            for (Sprite item : items) {
               // These four types spin by spinSpeed + 3 degrees per frame. The angle resets to 0
               // instead of wrapping, so 358 plus 5 becomes 0, not 3.
               if (item.type == 10 || item.type == 12 || item.type == 13 || item.type == 14) {
                  item.rotation += (item.spinSpeed + 3);
                  if (item.rotation >= 360) {
                     item.rotation = 0;
                  }
               }
               if ((item.screenX + item.halfWidth) < 0 || (item.screenX - item.halfWidth) > SceneManager.getInstance().getScreenWidth()) {
                  item.visible = false;
               } else if ((item.screenY + item.halfHeight) < 0 || (item.screenY - item.halfHeight) > SceneManager.getInstance().getScreenHeight()) {
                  item.visible = false;
               } else {
                  item.visible = true;
               }
            }

            // 移除离屏障碍物
            while (obstacles.size() >= 12) {
               if (obstacles.get(1).screenX < 0) {
                  obstacles.remove(0);
                  // 刷新绑定
                  obstacleBatch.setSprites(obstacles);
               } else {
                  break;
               }
            }

            // 根据障碍物的屏幕坐标决定其可见性
            for (Sprite obs : obstacles) {
               if ((obs.screenX + obs.halfWidth) < 0 || (obs.screenX - obs.halfWidth) > SceneManager.getInstance().getScreenWidth()) {
                  obs.visible = false;
               } else if ((obs.screenY + obs.halfHeight) < 0 || (obs.screenY - obs.halfHeight) > SceneManager.getInstance().getScreenHeight()) {
                  obs.visible = false;
               } else {
                  obs.visible = true;
               }
            }

            // 每次最多移除一个离屏敌人
            if (enemies.size() >= 2 && enemies.get(1).screenX < 0) {
               enemies.remove(0);
               // 刷新绑定
               enemyBatch.setSprites(enemies);
            }

            // 根据敌人的横向屏幕坐标决定其可见性
            for (Sprite enemy : enemies) {
               // Enemies are tested only horizontally, so an enemy far above or below the screen
               // still counts as visible.
               if ((enemy.screenX + enemy.halfWidth) < 0 || (enemy.screenX - enemy.halfWidth) > SceneManager.getInstance().getScreenWidth()) {
                  enemy.visible = false;
               } else {
                  enemy.visible = true;
               }
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // 掉落中的物品处理
      for (Sprite item : items) {
         if (item.bouncing) {
            if (item.type == 10  || item.type == 12 || item.type == 13 || item.type == 14) {
               // Items that spin speed up while falling, turning 25 degrees per frame in the loop
               // above.
               item.spinSpeed = 22;
            }
            // 物体掉落并播放掉落特效
            item.fallVelocity -= (0.8f);
            item.y += (13 + item.fallVelocity);
            // 缩小一点
            item.fallTimer -= (0.05f);
            item.width -= 1f;
            // Width shrinks by 1 per frame but never below 5 under its base width.
            if (item.width <= (item.baseWidth - 5)) {
               item.width = (item.baseWidth - 5);
            }
            // 按原始宽高比计算高度
            item.height = (item.baseHeight / item.baseWidth) * item.width;

            // 掉落结束
            if (item.fallTimer <= 0) {
               item.fallTimer = 0f;
               item.fallVelocity = 0f;
               item.bouncing = false;
               item.enabled = false;
            }
            // The effectPlayed flag makes each item play its effect once. Types 1 and 2 use one
            // effect, offset 20 to the left with a random shift of up to 5 in y; types 4 and 5 use
            // another at the item's own position.
            if (item.type == 1 || item.type == 2) {
               if (!item.effectPlayed) {
                  StageController.effectPlayer.play("anim_jbgh", item.x - 20, item.y + (float) (Math.random() * 10 - 5));
                  item.effectPlayed = true;
               }
            }
            if (item.type == 4 || item.type == 5) {
               if (!item.effectPlayed) {
                  StageController.effectPlayer.play("anim_dgh", item.x, item.y);
                  item.effectPlayed = true;
               }
            }
         }
      }
   }

   /**
    * 是否已没有可生成的内容
    */
   @Override
   public final boolean isFinished() {
      // Becomes true only when the config runs out while no stage config is loaded, and it is
      // never reset.
      return this.finished;
   }

   /**
    * 返回并清除关卡切换标志
    */
   @Override
   public final boolean consumeStageLoop() {
      // Reading clears the flag, so only the first caller after a stage change sees true; update
      // also reads it without clearing it.
      boolean stateLevel = stageChanged;
      stageChanged = false;
      return stateLevel;

   }

   /**
    * 返回并清除接近末尾标志
    */
   @Override
   public final boolean consumeNearEnd() {
      // Reading clears the flag, so each time seven entries remain is reported once.
      boolean eod = nearEnd;
      nearEnd = false;
      return eod;
   }

   /**
    * 获取道路精灵对象
    */
   @Override
   public final ArrayList<Sprite> getRoads() {
      // Returns the live list, not a copy, so update can remove its first elements between calls.
      return roads;
   }

   /**
    * 获取岩石精灵对象
    */
   @Override
   public final ArrayList<Sprite> getRocks() {
      // Live list, trimmed from the front by update once it holds 30 or more.
      return rocks;
   }

   /**
    * 获取敌人精灵对象
    */
   @Override
   public final ArrayList<Sprite> getEnemies() {
      // Live list of EnemyBase objects; update removes at most one per frame from the front.
      return enemies;
   }

   /**
    * 获取道具精灵对象
    */
   @Override
   public final ArrayList<Sprite> getItems() {
      // Live list; falling items stay in it, disabled, until trimming removes them from the front.
      return items;
   }

   /**
    * 获取障碍物精灵对象
    */
   @Override
   public final ArrayList<Sprite> getObstacles() {
      // Live list, trimmed from the front once it holds 12 or more.
      return obstacles;
   }

}
