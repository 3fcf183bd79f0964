/*
 * Builds an endless side-scrolling road one segment at a time from the entries of
 * StageConfig.objectConfigs, placing rocks, items, obstacles and enemies relative to each new road
 * piece. Each segment is placed just right of the previous one, so every list grows in
 * left-to-right order. The constructor preloads textures and seeds ten segments. After that,
 * update is called every frame with the run's progress: it appends segments as the road end nears
 * the screen, trims sprites that scrolled off the left, marks what is visible and animates
 * collected items. Progress also drives hidden roads, boss chances and enemy strength, and
 * StageConfig's static fields are read and advanced in place. Callers learn of level changes, a
 * nearing end and exhaustion through isFinished and the read-and-clear consume methods.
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

/**
 * Owns one SpriteLayer per sprite list plus an effect layer, and exposes the live lists through
 * the GameActor getters.
 */
public final class RoadGenerator implements GameActor {
    /**
     * Each layer below gets its matching list through setSprites; effectLayer has no list of its
     * own and is only handed to enemy constructors and attached to the scene.
     */
    private SpriteLayer roadLayer = null;
    private SpriteLayer rockLayer = null;
    private SpriteLayer itemLayer = null;
    private SpriteLayer enemyLayer = null;
    private SpriteLayer obstacleLayer = null;
    private SpriteLayer effectLayer = null;
    /**
     * Lists are kept in creation order, which follows the road from left to right; update relies
     * on this when it trims from index 0.
     */
    private ArrayList<Sprite> roads = null;
    private ArrayList<Sprite> rocks = null;
    private ArrayList<Sprite> items = null;
    private ArrayList<Sprite> obstacles = null;
    private ArrayList<Sprite> enemies = null;
    /**
     * Index into StageConfig.objectConfigs of the next entry to build; reset to 0 whenever a new
     * level config is loaded.
     */
    private int spawnIndex;
    /**
     * Set when addRoadSegment moves on to the next level. It makes update build four extra
     * segments and stays set until consumeStageLoop reads it.
     */
    private boolean stageLooped;
    /**
     * Set only when StageConfig.configLoaded is false and exactly seven entries remain; cleared by
     * consumeNearEnd.
     */
    private boolean nearEnd;
    /**
     * Set when the entries run out and no further level can be loaded; every later addRoadSegment
     * call then returns before building anything.
     */
    private boolean finished = false;
    /**
     * Last value passed to update; it scales the hidden-road chance, the boss chance and enemy hp
     * and stun in addRoadSegment.
     */
    private float progress;
    /**
     * Static and shared. It holds the road Sprite that was being built when the next level config
     * was loaded, and this class never reads it back.
     */
    public static Sprite pendingRoad = null;

    /**
     * Loads every texture the generator uses under the "gaming" group. addRoadSegment later refers
     * to them as "gaming_" plus the name and reads road and rock sizes through getSize, so this
     * must run before the first segment is built. All loads share one try, so a failing load
     * prints its stack trace and skips every load after it.
     */
    private static void preloadTextures() {
        try {
            AssetManager.getInstance().load("gaming", "road3");
            AssetManager.getInstance().load("gaming", "road6");
            AssetManager.getInstance().load("gaming", "road9");
            AssetManager.getInstance().load("gaming", "road12");
            AssetManager.getInstance().load("gaming", "rock1");
            AssetManager.getInstance().load("gaming", "rock2");
            AssetManager.getInstance().load("gaming", "rock3");
            AssetManager.getInstance().load("gaming", "rock4");
            AssetManager.getInstance().load("gaming", "rock5");
            AssetManager.getInstance().load("gaming", "rock6");
            AssetManager.getInstance().load("gaming", "rock7");
            AssetManager.getInstance().load("gaming", "item0");
            AssetManager.getInstance().load("gaming", "item1");
            AssetManager.getInstance().load("gaming", "item2");
            AssetManager.getInstance().load("gaming", "item3");
            AssetManager.getInstance().load("gaming", "item10");
            AssetManager.getInstance().load("gaming", "item11");
            AssetManager.getInstance().load("gaming", "item12");
            AssetManager.getInstance().load("gaming", "item13");
            AssetManager.getInstance().load("gaming", "item14");
            AssetManager.getInstance().load("gaming", "zhangai0");
            AssetManager.getInstance().load("gaming", "zhangai1");
            AssetManager.getInstance().load("gaming", "zhangai2");
            AssetManager.getInstance().load("gaming", "zhangai2-1");
            AssetManager.getInstance().load("gaming", "zhangai2-2");
            AssetManager.getInstance().load("gaming", "zhangai10");
            AssetManager.getInstance().load("gaming", "zhangai11");
            AssetManager.getInstance().load("gaming", "zhangai11-2");
            // Loads the eight frames woodboxbroken0001 through woodboxbroken0008.
            for (int i = 1; i < 9; i++) {
                AssetManager.getInstance().load("gaming", "woodboxbroken000" + i);
            }
            AssetManager.getInstance().load("gaming", "item4");
            AssetManager.getInstance().load("gaming", "item5");
            AssetManager.getInstance().load("gaming", "item5-2");
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one segment from objectConfigs[spawnIndex], appends the road, then its rocks, items,
     * obstacles and enemies, and advances spawnIndex. Any exception is printed and the rest of the
     * segment is skipped. Sprites already added to the lists stay there, and spawnIndex is not
     * advanced in that case.
     */
    private void addRoadSegment() {
        try {
            // Created before the bounds check so the same object can be stored in pendingRoad when
            // a new level is loaded.
            Sprite road = new Sprite();
            // Past the last entry. With configLoaded the level index advances cyclically through
            // levelData; for example, a length of 3 with index 2 goes back to 0. Without it,
            // finished is set and nothing is added.
            if (spawnIndex > StageConfig.objectConfigs.size() - 1) {
                if (StageConfig.configLoaded) {
                    if (StageConfig.index >= StageConfig.levelData.length - 1) {
                        StageConfig.index = 0;
                    } else {
                        StageConfig.index++;
                    }
                    // The loaded level is the levelData value plus 100. Reading restarts at entry
                    // 0, so an empty loaded list makes the get below throw into the outer catch.
                    StageConfig.loadStage(StageConfig.levelData[StageConfig.index] + 100);
                    spawnIndex = 0;
                    pendingRoad = road;
                    stageLooped = true;
                } else {
                    finished = true;
                    return;
                }
            }
            // A random UUID suffix keeps every road id unique, even across repeated levels.
            road.id = "road_id" + java.util.UUID.randomUUID();
            int type = StageConfig.objectConfigs.get(spawnIndex).roadType;
            int index = StageConfig.objectConfigs.get(spawnIndex).roadVariant;
            // spacing is truncated to an int before use, so 30.9 becomes 30.
            int spacing = (int) StageConfig.objectConfigs.get(spawnIndex).spacing;
            // Only with configLoaded and selected stage 1 are variants swapped. Variants 1 to 3
            // turn into 10 to 12 with a 20% chance, and 10 to 12 turn back with a 10% chance. The
            // else-if chain allows at most one swap per segment. A swapped variant changes the
            // texture group but keeps the same vertical offset, because 10 to 12 mirror the
            // offsets of 3, 1 and 2.
            if (StageConfig.configLoaded) {
                if (StageSelectScreen.selectedStage == 1) {
                    if (index == 1) {
                        if (GameUtils.rollChance(0.2f)) index = 10;
                    } else if (index == 2) {
                        if (GameUtils.rollChance(0.2f)) index = 11;
                    } else if (index == 3) {
                        if (GameUtils.rollChance(0.2f)) index = 12;
                    } else if (index == 10) {
                        if (GameUtils.rollChance(0.1f)) index = 1;
                    } else if (index == 11) {
                        if (GameUtils.rollChance(0.1f)) index = 2;
                    } else if (index == 12) {
                        if (GameUtils.rollChance(0.1f)) index = 3;
                    }
                }
            }
            // Variants map to textures in groups of three: 3 or less gives road3, 4 to 6 road6, 7
            // to 9 road9 and 10 to 12 road12. Above 12, none of these lines sets a texture.
            if (index <= 3) road.textureName = "gaming_road3";
            if (index > 3 && index <= 6) road.textureName = "gaming_road6";
            if (index > 6 && index <= 9) road.textureName = "gaming_road9";
            if (index > 9 && index <= 12) road.textureName = "gaming_road12";
            // getSize returns the texture's width and height; the sprite's drawn size is taken
            // straight from it.
            road.width = AssetManager.getInstance().getSize(road.textureName)[0];
            road.height = AssetManager.getInstance().getSize(road.textureName)[1];
            // The hit box is 12 units smaller than the drawn size in each dimension.
            road.hitWidth = road.width - 12f;
            road.hitHeight = road.height - 12f;
            // y is the road's centre, set to half its height minus a per-variant drop. For
            // example, variant 1 with height 400 gives 200 - 190 = 10. The edge at road.y +
            // height/2 is the line every attached sprite below is placed against.
            if (index == 3) road.y = road.height / 2f - 2f;
            else if (index == 1) road.y = road.height / 2f - 190f;
            else if (index == 2) road.y = road.height / 2f - 120f;
            else if (index == 6) road.y = road.height / 2f - 2f;
            else if (index == 4) road.y = road.height / 2f - 72f;
            else if (index == 5) road.y = road.height / 2f - 40f;
            else if (index == 9) road.y = road.height / 2f;
            else if (index == 7) road.y = road.height / 2f - 93f;
            else if (index == 8) road.y = road.height / 2f - 66f;
            // This second chain is a separate if that only matches variants 10 to 12, so variants
            // 1 to 9 keep the value set above.
            if (index == 12) road.y = road.height / 2f - 2f;
            else if (index == 10) road.y = road.height / 2f - 190f;
            else if (index == 11) road.y = road.height / 2f - 120f;
            // The variant is stored because the next segment reads it to choose its overlap.
            road.type = type;
            road.roadVariant = index;
            // x is a centre, so the new centre is the last road's centre plus both half widths,
            // the overlap and the configured spacing. The overlap is -12 by default, -20 when both
            // roads are in 4 to 6, and 0 when both are in 7 to 9. For example, left x 0 and width
            // 600, new width 400, both variant 5 and spacing 30 give 0 + 300 + 200 - 20 + 30 =
            // 510.
            if (roads.size() > 0) {
                Sprite left = roads.get(roads.size() - 1);
                float overlap = -12.0f;
                if (left.roadVariant <= 3 && index <= 3) overlap = -12.0f;
                else if (left.roadVariant > 3 && left.roadVariant <= 6 && index > 3 && index <= 6) overlap = -20.0f;
                else if (left.roadVariant > 6 && left.roadVariant <= 9 && index > 6 && index <= 9) overlap = 0.0f;
                else if (left.roadVariant > 9 && left.roadVariant <= 12 && index > 9 && index <= 12) overlap = -12.0f;
                road.x = left.x + left.width / 2f + road.width / 2f + overlap + spacing;
            } else {
                // The first segment has no neighbour, so it starts at a fixed centre.
                road.x = -304f;
            }
            // Type 2 roads may be hidden, with a chance of progress / 140000 capped at 1; progress
            // 70000 gives a 50% chance. A hidden road is still listed and still carries its rocks,
            // items, obstacles and enemies.
            if (type == 2) {
                float chance = progress / 140000f;
                if (chance >= 1f) chance = 1f;
                if (StageConfig.configLoaded) {
                    if (GameUtils.rollChance(chance)) road.visible = false;
                }
            }
            roads.add(road);
            // Rocks are laid in a row starting at road.x + xOffset.
            if (StageConfig.objectConfigs.get(spawnIndex).hasRocks) {
                int rockType = StageConfig.objectConfigs.get(spawnIndex).rockType;
                int rockCount = StageConfig.objectConfigs.get(spawnIndex).rockCount;
                float rockScale = StageConfig.objectConfigs.get(spawnIndex).rockScale;
                float xOffset = StageConfig.objectConfigs.get(spawnIndex).rockXOffset;
                // yOffset here carries rockSpacing and is used as the horizontal gap between
                // rocks, while offset carries rockYOffset and shifts them vertically.
                int yOffset = (int) StageConfig.objectConfigs.get(spawnIndex).rockSpacing;
                float offset = StageConfig.objectConfigs.get(spawnIndex).rockYOffset;
                // On stage 1 with configLoaded, rock types 4 or less are re-rolled to 1..4 and
                // larger types to 5..7, staying within the seven preloaded rock textures.
                if (StageConfig.configLoaded) {
                    if (StageSelectScreen.selectedStage == 1) {
                        if (rockType <= 4) rockType = (int) ((Math.random() * 4) + 1);
                        else if (rockType > 4) rockType = (int) ((Math.random() * 3) + 5);
                    }
                }
                for (int i = 0; i < rockCount; i++) {
                    Sprite rock = new Sprite();
                    rock.id = "rock_id" + i + java.util.UUID.randomUUID();
                    rock.textureName = "gaming_rock" + rockType;
                    // Rocks are drawn at 80% of their texture size times rockScale, with the hit
                    // box trimmed by 2 and 4 units times the scale.
                    rock.width = AssetManager.getInstance().getSize(rock.textureName)[0] * 0.8f * rockScale;
                    rock.height = AssetManager.getInstance().getSize(rock.textureName)[1] * 0.8f * rockScale;
                    rock.hitWidth = rock.width - 2f * rockScale;
                    rock.hitHeight = rock.height - 4f * rockScale;
                    // The rock's centre sits half its height beyond the road edge, sunk 5 units
                    // and then shifted by offset.
                    rock.y = road.y + road.height / 2f + rock.height / 2f - 5f + offset;
                    // Each rock steps by its width plus the gap minus 4 times the scale. With
                    // width 80, gap 20 and scale 1 the step is 96, so rock i sits at road.x +
                    // xOffset + 96i.
                    rock.x = road.x + xOffset + ((rock.width + yOffset - 4f * rockScale) * i);
                    rocks.add(rock);
                }
            }
            // Items come in two forms. A non-null itemTypes array gives one row of itemCount items
            // per listed type, each row shifted by itemSpacing times its group index; otherwise
            // there is one row of itemType.
            if (StageConfig.objectConfigs.get(spawnIndex).hasItems) {
                int itemType = StageConfig.objectConfigs.get(spawnIndex).itemType;
                int itemCount = StageConfig.objectConfigs.get(spawnIndex).itemCount;
                float xOffset = StageConfig.objectConfigs.get(spawnIndex).itemXOffset;
                int yOffset = (int) StageConfig.objectConfigs.get(spawnIndex).itemYOffset;
                int[] itemTypes = StageConfig.objectConfigs.get(spawnIndex).itemTypes;
                float groupSpacing = StageConfig.objectConfigs.get(spawnIndex).itemSpacing;
                // The 20% swap of type 12 to 14 changes only itemType, so it affects the
                // single-row branch and never the itemTypes rows.
                if (StageConfig.configLoaded) {
                    if (itemType == 12) {
                        if (GameUtils.rollChance(0.2f)) itemType = 14;
                    }
                }
                if (itemTypes != null) {
                    for (int g = 0; g < itemTypes.length; g++) {
                        int type2 = itemTypes[g];
                        for (int i = 0; i < itemCount; i++) {
                            Sprite item = new Sprite();
                            item.id = "rockitem_id" + type2 + i + java.util.UUID.randomUUID();
                            item.textureName = "gaming_item" + type2;
                            // Sizes are fixed per type. baseWidth and baseHeight keep the starting
                            // size, which update's bounce uses to shrink the item and keep its
                            // aspect ratio. A type with no case here keeps whatever size Sprite
                            // starts with.
                            if (type2 == 0) {
                                item.width = 47.12f;
                                item.height = 58.52f;
                                item.baseWidth = 47.12f;
                                item.baseHeight = 58.52f;
                            } else if (type2 == 1) {
                                item.width = 58f;
                                item.height = 55f;
                                item.baseWidth = 58;
                                item.baseHeight = 55f;
                            } else if (type2 == 2) {
                                item.width = 76.0f;
                                item.height = 75.0f;
                                item.baseWidth = 76.0f;
                                item.baseHeight = 75.0f;
                            } else if (type2 == 4) {
                                item.width = 120.0f;
                                item.height = 89.0f;
                                item.baseWidth = 120.0f;
                                item.baseHeight = 89.0f;
                            } else if (type2 == 10) {
                                item.width = 66.0f;
                                item.height = 87.0f;
                                item.baseWidth = 66.0f;
                                item.baseHeight = 87.0f;
                            } else if (type2 == 11) {
                                item.width = 63.0f;
                                item.height = 67.0f;
                                item.baseWidth = 63.0f;
                                item.baseHeight = 67.0f;
                            } else if (type2 == 12) {
                                item.width = 84.0f;
                                item.height = 72.8f;
                                item.baseWidth = 84.0f;
                                item.baseHeight = 72.8f;
                            } else if (type2 == 13) {
                                item.width = 50.0f;
                                item.height = 94.0f;
                                item.baseWidth = 50.0f;
                                item.baseHeight = 94.0f;
                            } else if (type2 == 14) {
                                item.width = 80.0f;
                                item.height = 97.0f;
                                item.baseWidth = 80.0f;
                                item.baseHeight = 97.0f;
                                item.textureName = "gaming_item14";
                            }
                            // The item hit box equals its drawn size, and items are non-solid.
                            item.hitWidth = item.width;
                            item.hitHeight = item.height;
                            // Unlike rocks and obstacles, no half height is added, so yOffset
                            // alone sets the centre relative to the road edge.
                            item.y = road.y + road.height / 2f + yOffset;
                            // Items step by width plus 15, and rows by groupSpacing. For example,
                            // type 1 (width 58) at i = 2 in row 1 with spacing 300 sits at road.x
                            // + xOffset + 146 + 300.
                            item.x = road.x + xOffset + ((item.width + 15f) * i) + groupSpacing * g;
                            item.type = type2;
                            item.solid = false;
                            // Type 10 items are only listed while PlayerCharacter.equippedWeapon
                            // is null.
                            if (type2 != 10 || PlayerCharacter.equippedWeapon == null) items.add(item);
                        }
                    }
                } else {
                    for (int i = 0; i < itemCount; i++) {
                        Sprite item = new Sprite();
                        item.id = "roaditem_id" + itemType + i + java.util.UUID.randomUUID();
                        item.textureName = "gaming_item" + itemType;
                        if (itemType == 0) {
                            item.width = 47.12f;
                            item.height = 58.52f;
                            item.baseWidth = 47.12f;
                            item.baseHeight = 58.52f;
                        } else if (itemType == 1) {
                            item.width = 58f;
                            item.height = 55f;
                            item.baseWidth = 58;
                            item.baseHeight = 55f;
                        } else if (itemType == 2) {
                            item.width = 76.0f;
                            item.height = 75.0f;
                            item.baseWidth = 76.0f;
                            item.baseHeight = 75.0f;
                        } else if (itemType == 4) {
                            item.width = 120.0f;
                            item.height = 89.0f;
                            item.baseWidth = 120.0f;
                            item.baseHeight = 89.0f;
                        } else if (itemType == 3) {
                            item.width = 48.91f;
                            item.height = 60.59f;
                            item.baseWidth = 48.91f;
                            item.baseHeight = 60.59f;
                        } else if (itemType == 10) {
                            item.width = 66.0f;
                            item.height = 87.0f;
                            item.baseWidth = 66.0f;
                            item.baseHeight = 87.0f;
                        } else if (itemType == 11) {
                            item.width = 63.0f;
                            item.height = 67.0f;
                            item.baseWidth = 63.0f;
                            item.baseHeight = 67.0f;
                        } else if (itemType == 12) {
                            item.width = 84.0f;
                            item.height = 72.8f;
                            item.baseWidth = 84.0f;
                            item.baseHeight = 72.8f;
                        } else if (itemType == 13) {
                            item.width = 50.0f;
                            item.height = 94.0f;
                            item.baseWidth = 50.0f;
                            item.baseHeight = 94.0f;
                        } else if (itemType == 14) {
                            item.width = 80.0f;
                            item.height = 97.0f;
                            item.baseWidth = 80.0f;
                            item.baseHeight = 97.0f;
                            item.textureName = "gaming_item14";
                        }
                        item.hitWidth = item.width;
                        item.hitHeight = item.height;
                        item.y = road.y + road.height / 2f + yOffset;
                        item.x = road.x + xOffset + ((item.width + 15f) * i);
                        item.type = itemType;
                        item.solid = false;
                        // Same rule as the row branch: type 10 items are skipped while a weapon is
                        // equipped.
                        if (itemType != 10 || PlayerCharacter.equippedWeapon == null) items.add(item);
                    }
                }
            }
            // Obstacles use the same two forms as items. An obstacleTypes array gives one row per
            // type, with rows shifted by obstacleStepY times the group index along x.
            if (StageConfig.objectConfigs.get(spawnIndex).hasObstacles) {
                int obstacleType = StageConfig.objectConfigs.get(spawnIndex).obstacleType;
                int obstacleCount = StageConfig.objectConfigs.get(spawnIndex).obstacleCount;
                float obstacleScale = StageConfig.objectConfigs.get(spawnIndex).obstacleScale;
                float xOffset = StageConfig.objectConfigs.get(spawnIndex).obstacleXOffset;
                int yOffset = (int) StageConfig.objectConfigs.get(spawnIndex).obstacleYOffset;
                int gap = (int) StageConfig.objectConfigs.get(spawnIndex).obstacleGap;
                int[] obstacleTypes = StageConfig.objectConfigs.get(spawnIndex).obstacleTypes;
                float groupSpacing = StageConfig.objectConfigs.get(spawnIndex).obstacleStepY;
                if (obstacleTypes != null) {
                    for (int g = 0; g < obstacleTypes.length; g++) {
                        int type2 = obstacleTypes[g];
                        // Only single-obstacle entries with configLoaded are varied. Type 0 and 1
                        // swap with a 20% chance, and type 11 becomes type 10 with a 60% chance,
                        // with a count of 1 or 2 and a gap of 200. The changed count and gap stay
                        // in effect for the remaining rows of this segment.
                        if (StageConfig.configLoaded && obstacleCount == 1) {
                            if (type2 == 0) {
                                if (GameUtils.rollChance(0.2f)) type2 = 1;
                            } else if (type2 == 1) {
                                if (GameUtils.rollChance(0.2f)) type2 = 0;
                            } else if (type2 == 11) {
                                if (GameUtils.rollChance(0.6f)) {
                                    type2 = 10;
                                    obstacleCount = (int) (Math.random() * 2 + 1);
                                    gap = 200;
                                }
                            }
                        }
                        for (int i = 0; i < obstacleCount; i++) {
                            Sprite obstacle = new Sprite();
                            obstacle.id = "rockobstacle_id" + type2 + i + java.util.UUID.randomUUID();
                            obstacle.textureName = "gaming_zhangai" + type2;
                            // Sizes are base dimensions times obstacleScale. Types 0, 1 and 2 have
                            // hit boxes trimmed by scaled margins. Only type 2 is made solid and
                            // types 0 and 1 non-solid, while types 10 and 11 leave solid as it is.
                            if (type2 == 0) {
                                obstacle.width = 50f * obstacleScale;
                                obstacle.height = 86f * obstacleScale;
                                obstacle.baseWidth = 50f * obstacleScale;
                                obstacle.baseHeight = 86f * obstacleScale;
                                obstacle.hitWidth = obstacle.width - 24f * obstacleScale;
                                obstacle.hitHeight = obstacle.height - 20f * obstacleScale;
                                obstacle.solid = false;
                            } else if (type2 == 1) {
                                obstacle.width = 236f * obstacleScale;
                                obstacle.height = 80f * obstacleScale;
                                obstacle.baseWidth = 236f * obstacleScale;
                                obstacle.baseHeight = 80f * obstacleScale;
                                obstacle.hitWidth = obstacle.width - 20f * obstacleScale;
                                obstacle.hitHeight = obstacle.height - 20f * obstacleScale;
                                obstacle.solid = false;
                            } else if (type2 == 10) {
                                obstacle.width = 119.9f * obstacleScale;
                                obstacle.height = 100.1f * obstacleScale;
                                obstacle.baseWidth = 119.9f * obstacleScale;
                                obstacle.baseHeight = 100.1f * obstacleScale;
                                obstacle.hitWidth = obstacle.width;
                                obstacle.hitHeight = obstacle.height;
                            } else if (type2 == 11) {
                                obstacle.width = 153f * obstacleScale;
                                obstacle.height = 102f * obstacleScale;
                                obstacle.baseWidth = 153f * obstacleScale;
                                obstacle.baseHeight = 102f * obstacleScale;
                                obstacle.hitWidth = obstacle.width;
                                obstacle.hitHeight = obstacle.height;
                            } else if (type2 == 2) {
                                obstacle.width = 70f * obstacleScale;
                                obstacle.height = 101f * obstacleScale;
                                obstacle.baseWidth = 70f * obstacleScale;
                                obstacle.baseHeight = 101f * obstacleScale;
                                obstacle.hitWidth = obstacle.width - 20f * obstacleScale;
                                obstacle.hitHeight = obstacle.height - 40f * obstacleScale;
                                obstacle.solid = true;
                            }
                            // The obstacle's centre is half its height beyond the road edge, sunk
                            // 4 units, plus yOffset. Each obstacle steps by its width plus the
                            // gap; type 1 at scale 0.5 with gap 200 steps 118 + 200 = 318.
                            obstacle.y = road.y + road.height / 2f + obstacle.height / 2f - 4f + yOffset;
                            obstacle.x = road.x + xOffset + ((obstacle.width + gap) * i) + (groupSpacing * g);
                            obstacle.type = type2;
                            // The scale is kept on the sprite alongside the already scaled sizes.
                            obstacle.scale = obstacleScale;
                            obstacles.add(obstacle);
                        }
                    }
                } else {
                    // Same single-obstacle variation as in the row branch, applied to
                    // obstacleType.
                    if (StageConfig.configLoaded && obstacleCount == 1) {
                        if (obstacleType == 0) {
                            if (GameUtils.rollChance(0.2f)) obstacleType = 1;
                        } else if (obstacleType == 1) {
                            if (GameUtils.rollChance(0.2f)) obstacleType = 0;
                        } else if (obstacleType == 11) {
                            if (GameUtils.rollChance(0.6f)) {
                                obstacleType = 10;
                                obstacleCount = (int) (Math.random() * 2 + 1);
                                gap = 200;
                            }
                        }
                    }
                    for (int i = 0; i < obstacleCount; i++) {
                        Sprite obstacle = new Sprite();
                        obstacle.id = "roadobstacle_id" + obstacleType + i + java.util.UUID.randomUUID();
                        obstacle.textureName = "gaming_zhangai" + obstacleType;
                        if (obstacleType == 0) {
                            obstacle.width = 50f * obstacleScale;
                            obstacle.height = 86f * obstacleScale;
                            obstacle.baseWidth = 50f * obstacleScale;
                            obstacle.baseHeight = 86f * obstacleScale;
                            obstacle.hitWidth = obstacle.width - 24f * obstacleScale;
                            obstacle.hitHeight = obstacle.height - 20f * obstacleScale;
                            obstacle.solid = false;
                        } else if (obstacleType == 1) {
                            obstacle.width = 236f * obstacleScale;
                            obstacle.height = 80f * obstacleScale;
                            obstacle.baseWidth = 236f * obstacleScale;
                            obstacle.baseHeight = 80f * obstacleScale;
                            obstacle.hitWidth = obstacle.width - 20f * obstacleScale;
                            obstacle.hitHeight = obstacle.height - 20f * obstacleScale;
                            obstacle.solid = false;
                        } else if (obstacleType == 10) {
                            obstacle.width = 119.9f * obstacleScale;
                            obstacle.height = 100.1f * obstacleScale;
                            obstacle.baseWidth = 119.9f * obstacleScale;
                            obstacle.baseHeight = 100.1f * obstacleScale;
                            obstacle.hitWidth = obstacle.width;
                            obstacle.hitHeight = obstacle.height;
                        } else if (obstacleType == 11) {
                            obstacle.width = 153f * obstacleScale;
                            obstacle.height = 102f * obstacleScale;
                            obstacle.baseWidth = 153f * obstacleScale;
                            obstacle.baseHeight = 102f * obstacleScale;
                            obstacle.hitWidth = obstacle.width;
                            obstacle.hitHeight = obstacle.height;
                        } else if (obstacleType == 2) {
                            obstacle.width = 70f * obstacleScale;
                            obstacle.height = 101f * obstacleScale;
                            obstacle.baseWidth = 70f * obstacleScale;
                            obstacle.baseHeight = 101f * obstacleScale;
                            obstacle.hitWidth = obstacle.width - 20f * obstacleScale;
                            obstacle.hitHeight = obstacle.height - 40f * obstacleScale;
                            obstacle.solid = true;
                        }
                        obstacle.y = road.y + road.height / 2f + obstacle.height / 2f - 4f + yOffset;
                        obstacle.x = road.x + xOffset + ((obstacle.width + gap) * i);
                        obstacle.type = obstacleType;
                        obstacle.scale = obstacleScale;
                        obstacles.add(obstacle);
                    }
                }
            }
            // Builds enemyCount enemies in a row. Their class, abilities, boss or airborne flag
            // and animation come from encoded config values, which are varied by progress when
            // configLoaded is true.
            if (StageConfig.objectConfigs.get(spawnIndex).hasEnemies) {
                int heroType = StageConfig.objectConfigs.get(spawnIndex).enemyType;
                int skin = StageConfig.objectConfigs.get(spawnIndex).enemyModifiers;
                int count = StageConfig.objectConfigs.get(spawnIndex).enemyCount;
                float scale = StageConfig.objectConfigs.get(spawnIndex).enemyScale;
                int statusIndex = StageConfig.objectConfigs.get(spawnIndex).enemyBehavior;
                int tier = StageConfig.objectConfigs.get(spawnIndex).enemyTier;
                float xOffset = StageConfig.objectConfigs.get(spawnIndex).enemyXOffset;
                float yOffset = StageConfig.objectConfigs.get(spawnIndex).enemyYOffset;
                float enemySpacing = StageConfig.objectConfigs.get(spawnIndex).enemySpacing;
                int knockback = StageConfig.objectConfigs.get(spawnIndex).enemyKnockback;
                int hp = StageConfig.objectConfigs.get(spawnIndex).enemyHp;
                float attackInterval = StageConfig.objectConfigs.get(spawnIndex).enemyAttackInterval;
                int stunFrames = StageConfig.objectConfigs.get(spawnIndex).enemyStunFrames;
                // skin and tier are re-read for every enemy because the decoding below subtracts
                // from them. attackInterval and scale are not re-read, so each enemy's random
                // factor multiplies onto the previous enemy's value within the segment.
                for (int i = 0; i < count; i++) {
                    skin = StageConfig.objectConfigs.get(spawnIndex).enemyModifiers;
                    tier = StageConfig.objectConfigs.get(spawnIndex).enemyTier;
                    if (StageConfig.configLoaded) {
                        // For boss-tier entries, there is a 60% chance heroType is rolled from
                        // 4..6 and otherwise from 1..3. Then a boss roll with chance progress /
                        // 14000, capped at 1, picks an ability code. At the cap the code is 60000
                        // or 70000; below it, the code is the first element of the shuffled array
                        // of 10000, 30000 and 40000. A failed roll gives skin 1, which carries no
                        // abilities.
                        if (tier > 20000) {
                            if (GameUtils.rollChance(0.6f)) {
                                heroType = (int) (Math.random() * 3 + 4);
                            } else {
                                heroType = (int) (Math.random() * 3 + 1);
                            }
                            float bossChance = progress / 14000f;
                            if (bossChance >= 1f) bossChance = 1f;
                            if (GameUtils.rollChance(bossChance)) {
                                if (bossChance >= 1f) {
                                    skin = (int) (Math.random() * 2 + 6) * 10000;
                                } else {
                                    skin = GameUtils.shuffleAndRecordIndexes(new Integer[]{10000, 30000, 40000})[0];
                                }
                            } else {
                                skin = 1;
                            }
                        } else {
                            // Non-boss entries roll heroType from 1..4.
                            heroType = (int) (Math.random() * 4 + 1);
                        }

                        // difficultyChance is progress / 80000 capped at 100, and hp is 32 times
                        // it, truncated. Progress 40000 gives 0.5 and hp 16.
                        float difficultyChance = progress / 80000f;
                        if (difficultyChance >= 100f) difficultyChance = 100f;
                        hp = (int) (4 * difficultyChance * 8);

                        // The stun base is 80 times difficultyChance capped at 130, and each enemy
                        // gets 50% to just under 100% of it. At 0.5 the base is 40, so stunFrames
                        // falls in 20..39.
                        int stunBaseFrames = (int) (10f * difficultyChance * 8);
                        if (stunBaseFrames >= 130) stunBaseFrames = 130;
                        stunFrames = (int) (stunBaseFrames * (Math.random() * 0.5 + 0.5)); // 每个敌人硬直时间可能略有差异

                        // Multiplied by a factor in 0.8..1.3, then clamped to 0.5..1.5.
                        attackInterval = (float) (attackInterval * (Math.random() * 0.5 + 0.8)); // 每个敌人攻击间隔可能略有差异
                        if (attackInterval >= 1.5f) attackInterval = 1.5f;
                        if (attackInterval <= 0.5f) attackInterval = 0.5f;

                        // Multiplied by 0.85..1.2 and floored at 1. Strong enemies with hp 50 or
                        // more that ended at exactly 1 are raised to 1.2.
                        scale = (float) (scale * (Math.random() * 0.35 + 0.85)); // 每个敌人大小可能略有差异
                        if (scale <= 1f) scale = 1f;

                        if (hp >= 50) {
                            if (scale <= 1.0f) scale = 1.20f;
                        }
                    }
                    // heroType selects the class: 1 Liumang, 2 Instructor, 3 Assassin, 4 Enemy, 5
                    // BossMonster, 6 BossEnemy. Each one shares effectLayer.
                    EnemyBase enemy = null;
                    if (heroType == 1) {
                        enemy = new LiumangEnemy(scale, effectLayer);
                    } else if (heroType == 2) {
                        enemy = new InstructorEnemy(scale, effectLayer);
                    } else if (heroType == 4) {
                        enemy = new Enemy(scale, effectLayer);
                    } else if (heroType == 3) {
                        enemy = new AssassinEnemy(scale, effectLayer);
                    } else if (heroType == 5) {
                        enemy = new BossMonster(scale, effectLayer);
                    } else if (heroType == 6) {
                        enemy = new BossEnemy(scale, effectLayer);
                    }
                    // Enemies start non-solid, and only bosses are switched to solid below. The
                    // band chain below tests from 160000 downward, so exactly one band applies its
                    // fixed flag set. For example, 70003 sets alertEnabled and immuneToKnockback
                    // and leaves skin 3. Values under 10000, such as the rolled 1, pass through
                    // unchanged.
                    enemy.solid = false;
                    // 万位以上编码敌人能力，余数为皮肤编号
                    if (skin >= 160000) {
                        enemy.statusEnabled = true;
                        enemy.specialEnabled = true;
                        skin = skin - 160000;
                    } else if (skin >= 150000) {
                        enemy.statusEnabled = true;
                        enemy.immuneToKnockback = true;
                        skin = skin - 150000;
                    } else if (skin >= 140000) {
                        enemy.statusEnabled = true;
                        enemy.comboEnabled = true;
                        enemy.immuneToKnockback = true;
                        skin = skin - 140000;
                    } else if (skin >= 130000) {
                        enemy.alertEnabled = true;
                        enemy.comboEnabled = true;
                        enemy.immuneToKnockback = true;
                        skin = skin - 130000;
                    } else if (skin >= 120000) {
                        enemy.specialEnabled = true;
                        enemy.comboEnabled = true;
                        enemy.statusEnabled = true;
                        skin = skin - 120000;
                    } else if (skin >= 110000) {
                        enemy.invulnerable = true;
                        enemy.statusEnabled = true;
                        skin = skin - 110000;
                    } else if (skin >= 100000) {
                        enemy.invulnerable = true;
                        skin = skin - 100000;
                    } else if (skin >= 90000) {
                        enemy.comboEnabled = true;
                        enemy.alertEnabled = true;
                        skin = skin - 90000;
                    } else if (skin >= 80000) {
                        enemy.specialEnabled = true;
                        enemy.immuneToKnockback = true;
                        skin = skin - 80000;
                    } else if (skin >= 70000) {
                        enemy.alertEnabled = true;
                        enemy.immuneToKnockback = true;
                        skin = skin - 70000;
                    } else if (skin >= 60000) {
                        enemy.statusEnabled = true;
                        enemy.immuneToKnockback = true;
                        skin = skin - 60000;
                    } else if (skin >= 50000) {
                        enemy.comboEnabled = true;
                        skin = skin - 50000;
                    } else if (skin >= 40000) {
                        enemy.alertEnabled = true;
                        skin = skin - 40000;
                    } else if (skin >= 30000) {
                        enemy.immuneToKnockback = true;
                        skin = skin - 30000;
                    } else if (skin >= 20000) {
                        enemy.specialEnabled = true;
                        skin = skin - 20000;
                    } else if (skin >= 10000) {
                        enemy.statusEnabled = true;
                        skin = skin - 10000;
                    }
                    // level records heroType, and speed takes the final scale value.
                    enemy.level = heroType;
                    enemy.speed = scale;
                    enemy.id = "enemy_id" + heroType + i + java.util.UUID.randomUUID();
                    enemy.behaviorState = statusIndex;
                    // The knockback and stun values are stored twice, so the saved and base copies
                    // keep the starting values.
                    enemy.knockbackX = knockback;
                    enemy.savedKnockbackX = knockback;
                    enemy.attackInterval = attackInterval;
                    enemy.hp = hp;
                    enemy.maxHp = hp;
                    enemy.stunFrames = stunFrames;
                    enemy.baseStunFrames = stunFrames;
                    // The hit box is 220 by 150 times scale. Assassins (type 3) get an extra 300
                    // times scale of drawn width beyond the hit box.
                    enemy.hitWidth = 220f * scale;
                    enemy.hitHeight = 150f * scale;
                    enemy.width = enemy.hitWidth + (heroType == 3 ? (300f * scale) : 0f);
                    enemy.velocityX = 0;
                    enemy.halfHeight = enemy.hitHeight / 2f;
                    // Enemies are spaced by enemySpacing. The y value is 4 units inside the road
                    // edge plus yOffset, with no half height added. baseX and spawnY remember the
                    // spawn point.
                    enemy.x = road.x + xOffset + (enemySpacing * i);
                    enemy.y = road.y + road.height / 2f - 4f + yOffset;
                    enemy.baseX = enemy.x;
                    enemy.spawnY = enemy.y;
                    enemy.baseHalfHeight = enemy.halfHeight;
                    // Tier above 20000 marks a boss, and tier above 10000 marks an airborne enemy;
                    // the band is stripped, so 20003 becomes boss tier 3. A value of exactly 20000
                    // is not above 20000, so it falls to the airborne branch and leaves tier
                    // 10000.
                    if (tier > 20000) {
                        enemy.boss = true;
                        tier = tier - 20000;
                    } else if (tier > 10000) {
                        enemy.airborne = true;
                        tier = tier - 10000;
                    }
                    enemy.tier = tier;
                    // The label keeps the remainder left after the ability band was removed, for
                    // example "skin3".
                    enemy.label = ("skin" + skin);
                    // Faster attack intervals play animations faster. An interval of 1.5 gives
                    // 1.0, 0.75 gives 1.5, and 0.5 gives about 1.67; each class then applies its
                    // own multiplier.
                    float animScale = 1f + (1.5f - attackInterval) / 1.5f;
                    // statusIndex 1 loops breath, 2 loops walk and 3 loops the class's attack
                    // animation, whose name differs for types 5 and 6. Any other statusIndex
                    // leaves the animation as constructed.
                    if (heroType == 1) {
                        if (statusIndex == 1) {
                            enemy.animation.setAnimation(0, "breath", true);
                            enemy.animation.setTimeScale(animScale * 1f);
                        } else if (statusIndex == 2) {
                            enemy.animation.setAnimation(0, "walk", true);
                            enemy.animation.setTimeScale(animScale * 1f);
                        } else if (statusIndex == 3) {
                            enemy.animation.setAnimation(0, "attack", true);
                            enemy.animation.setTimeScale(animScale * 1f);
                        }
                    } else if (heroType == 2) {
                        if (statusIndex == 1) {
                            enemy.animation.setAnimation(0, "breath", true);
                            enemy.animation.setTimeScale(animScale * 0.9f);
                        } else if (statusIndex == 2) {
                            enemy.animation.setAnimation(0, "walk", true);
                            enemy.animation.setTimeScale(animScale * 0.9f);
                        } else if (statusIndex == 3) {
                            enemy.animation.setAnimation(0, "attack", true);
                            enemy.animation.setTimeScale(animScale * 0.9f);
                        }
                    } else if (heroType == 4) {
                        if (statusIndex == 1) {
                            enemy.animation.setAnimation(0, "breath", true);
                            enemy.animation.setTimeScale(animScale * 0.88f);
                        } else if (statusIndex == 2) {
                            enemy.animation.setAnimation(0, "walk", true);
                            enemy.animation.setTimeScale(animScale * 0.88f);
                        } else if (statusIndex == 3) {
                            enemy.animation.setAnimation(0, "attack", true);
                            enemy.animation.setTimeScale(animScale * 0.88f);
                        }
                    } else if (heroType == 3) {
                        if (statusIndex == 1) {
                            enemy.animation.setAnimation(0, "breath", true);
                            enemy.animation.setTimeScale(animScale * 0.95f);
                        } else if (statusIndex == 2) {
                            enemy.animation.setAnimation(0, "walk", true);
                            enemy.animation.setTimeScale(animScale * 0.95f);
                        } else if (statusIndex == 3) {
                            enemy.animation.setAnimation(0, "attack", true);
                            enemy.animation.setTimeScale(animScale * 0.95f);
                        }
                    } else if (heroType == 5) {
                        if (statusIndex == 1) {
                            enemy.animation.setAnimation(0, "breath", true);
                            enemy.animation.setTimeScale(animScale * 1f);
                        } else if (statusIndex == 2) {
                            enemy.animation.setAnimation(0, "walk", true);
                            enemy.animation.setTimeScale(animScale * 1f);
                        } else if (statusIndex == 3) {
                            enemy.animation.setAnimation(0, "weapon_attack", true);
                            enemy.animation.setTimeScale(animScale * 1f);
                        }
                    } else if (heroType == 6) {
                        if (statusIndex == 1) {
                            enemy.animation.setAnimation(0, "breath", true);
                            enemy.animation.setTimeScale(animScale * 0.95f);
                        } else if (statusIndex == 2) {
                            enemy.animation.setAnimation(0, "walk", true);
                            enemy.animation.setTimeScale(animScale * 0.95f);
                        } else if (statusIndex == 3) {
                            enemy.animation.setAnimation(0, "attak", true);
                            enemy.animation.setTimeScale(animScale * 0.95f);
                        }
                    }
                    // Bosses become solid and replace the hit box set above with 300 by 450 times
                    // scale. Their drawn width stays unchanged.
                    if (enemy.boss) {
                        enemy.solid = true;
                        enemy.hitWidth = 300f * scale;
                        enemy.hitHeight = 450f * scale;
                        enemy.halfHeight = enemy.hitHeight / 2f;
                    }
                    enemy.onDestroy();
                    enemies.add(enemy);
                }
            }
            // The wrap check after the increment resets only when spawnIndex has reached
            // Integer.MAX_VALUE.
            spawnIndex++;
            if (spawnIndex > Integer.MAX_VALUE - 1) {
                spawnIndex = 0;
            }
            // nearEnd is only raised when configLoaded is false, and only when exactly seven
            // entries remain. With 20 entries it fires once spawnIndex reaches 13, which happens
            // once per pass.
            if (!StageConfig.configLoaded) {
                if (StageConfig.objectConfigs.size() - spawnIndex == 7) {
                    nearEnd = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layers and lists must exist before any segment is built, since addRoadSegment appends to the
     * lists. Ten segments are seeded so the road reaches ahead before the first update, and fewer
     * are built if the entries run out first. The lists are then handed to their layers.
     */
    public RoadGenerator() {
        roadLayer = new SpriteLayer();
        rockLayer = new SpriteLayer();
        itemLayer = new SpriteLayer();
        enemyLayer = new SpriteLayer();
        obstacleLayer = new SpriteLayer();
        effectLayer = new SpriteLayer();
        roads = new ArrayList<>();
        rocks = new ArrayList<>();
        items = new ArrayList<>();
        obstacles = new ArrayList<>();
        enemies = new ArrayList<>();
        preloadTextures();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        addRoadSegment();
        roadLayer.setSprites(roads);
        rockLayer.setSprites(rocks);
        obstacleLayer.setSprites(obstacles);
        itemLayer.setSprites(items);
        enemyLayer.setSprites(enemies);
    }

    /**
     * Each layer is added only if the scene does not already contain it, so repeated calls do not
     * duplicate layers. Road, rock, enemy and effect layers go through add, while obstacle and
     * item layers go through addLayer.
     */
    @Override
    public void attachLayers() {
        try {
            if (!SceneManager.getInstance().contains(roadLayer)) {
                SceneManager.getInstance().add(roadLayer);
            }
            if (!SceneManager.getInstance().contains(rockLayer)) {
                SceneManager.getInstance().add(rockLayer);
            }
            if (!SceneManager.getInstance().contains(obstacleLayer)) {
                SceneManager.getInstance().addLayer(obstacleLayer);
            }
            if (!SceneManager.getInstance().contains(itemLayer)) {
                SceneManager.getInstance().addLayer(itemLayer);
            }
            if (!SceneManager.getInstance().contains(enemyLayer)) {
                SceneManager.getInstance().add(enemyLayer);
            }
            if (!SceneManager.getInstance().contains(effectLayer)) {
                SceneManager.getInstance().add(effectLayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * progress is stored before anything else so segments built this frame use the current value.
     * All list work needs at least one road, and extending needs two.
     */
    @Override
    public void update(float spawnProgress) {
        progress = spawnProgress;
        try {
            if (roads.size() > 0) {
                if (roads.size() > 1) {
                    // Once the last road's screen centre is within the screen width, one segment
                    // is added. Four more follow while stageLooped is set, and since only
                    // consumeStageLoop clears that flag, each extension adds five segments until
                    // the caller consumes it. Lists are then re-handed to their layers.
                    if (roads.get(roads.size() - 1).screenX <= SceneManager.getInstance().getScreenWidth()) {
                        addRoadSegment();
                        if (stageLooped) {
                            addRoadSegment();
                            addRoadSegment();
                            addRoadSegment();
                            addRoadSegment();
                        }
                        roadLayer.setSprites(roads);
                        rockLayer.setSprites(rocks);
                        itemLayer.setSprites(items);
                        obstacleLayer.setSprites(obstacles);
                        enemyLayer.setSprites(enemies);
                    }
                }
                // At least 16 roads must be listed before trimming, and the front road is dropped
                // only once the road after it has its centre left of the screen. At least 15 roads
                // therefore always remain.
                while (roads.size() >= 16 && roads.get(1).screenX < 0) {
                    roads.remove(0);
                    roadLayer.setSprites(roads);
                }
                // Culling uses half extents against all four screen edges. Any sprite wholly
                // beyond one edge is marked off-screen, and everything else is marked on-screen.
                for (Sprite item : roads) {
                    if (item.screenX + item.halfWidth < 0) {
                        item.onScreen = false;
                        continue;
                    }
                    if (item.screenX - item.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        item.onScreen = false;
                        continue;
                    }
                    if (item.screenY + item.halfHeight < 0) {
                        item.onScreen = false;
                        continue;
                    }
                    if (item.screenY - item.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        item.onScreen = false;
                        continue;
                    }
                    item.onScreen = true;
                }
                // Rocks are trimmed the same way, but only once 25 or more are listed.
                while (rocks.size() >= 25 && rocks.get(1).screenX < 0) {
                    rocks.remove(0);
                    rockLayer.setSprites(rocks);
                }
                for (Sprite rock : rocks) {
                    if (rock.screenX + rock.halfWidth < 0) {
                        rock.onScreen = false;
                        continue;
                    }
                    if (rock.screenX - rock.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        rock.onScreen = false;
                        continue;
                    }
                    if (rock.screenY + rock.halfHeight < 0) {
                        rock.onScreen = false;
                        continue;
                    }
                    if (rock.screenY - rock.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        rock.onScreen = false;
                        continue;
                    }
                    rock.onScreen = true;
                }
                // Items are trimmed once 10 or more are listed.
                while (items.size() >= 10 && items.get(1).screenX < 0) {
                    items.remove(0);
                    itemLayer.setSprites(items);
                }
                for (Sprite item : items) {
                    // Types 10, 12, 13 and 14 spin by spinSpeed + 3 degrees per frame and reset to
                    // 0 on reaching 360. With spinSpeed 22, the rotation goes 350, then 375, then
                    // 0.
                    if (item.type == 10 || item.type == 12 || item.type == 13 || item.type == 14) {
                        item.rotation = item.rotation + (item.spinSpeed + 3);
                        if (item.rotation >= 360) {
                            item.rotation = 0;
                        }
                    }
                    if (item.screenX + item.halfWidth < 0) {
                        item.onScreen = false;
                        continue;
                    }
                    if (item.screenX - item.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        item.onScreen = false;
                        continue;
                    }
                    if (item.screenY + item.halfHeight < 0) {
                        item.onScreen = false;
                        continue;
                    }
                    if (item.screenY - item.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        item.onScreen = false;
                        continue;
                    }
                    item.onScreen = true;
                }
                // Obstacles are trimmed once 12 or more are listed.
                while (obstacles.size() >= 12 && obstacles.get(1).screenX < 0) {
                    obstacles.remove(0);
                    obstacleLayer.setSprites(obstacles);
                }
                for (Sprite obstacle : obstacles) {
                    if (obstacle.screenX + obstacle.halfWidth < 0) {
                        obstacle.onScreen = false;
                        continue;
                    }
                    if (obstacle.screenX - obstacle.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        obstacle.onScreen = false;
                        continue;
                    }
                    if (obstacle.screenY + obstacle.halfHeight < 0) {
                        obstacle.onScreen = false;
                        continue;
                    }
                    if (obstacle.screenY - obstacle.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        obstacle.onScreen = false;
                        continue;
                    }
                    obstacle.onScreen = true;
                }
                // This uses an if rather than a while, so at most one enemy is dropped per frame,
                // and only while two or more remain.
                if (enemies.size() >= 2 && enemies.get(1).screenX < 0) {
                    enemies.remove(0);
                    enemyLayer.setSprites(enemies);
                }
                // Enemies are culled horizontally only.
                for (Sprite enemy : enemies) {
                    if (enemy.screenX + enemy.halfWidth < 0) {
                        enemy.onScreen = false;
                        continue;
                    }
                    if (enemy.screenX - enemy.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        enemy.onScreen = false;
                        continue;
                    }
                    enemy.onScreen = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so bouncing items still animate after an exception above.
        // Each frame fallSpeed drops by 0.8 and y moves by 13 plus fallSpeed. Starting from 0, the
        // item first rises 12.2 units, and its rise slows to zero after about 16 frames. Alpha
        // falls 0.05 per frame, so an item at alpha 1 fades in 20 frames. When it fades out, it is
        // hidden and its bounce state is cleared, but it stays listed.
        for (Sprite item : items) {
            if (item.bouncing) {
                if (item.type == 10 || item.type == 12 || item.type == 13 || item.type == 14) {
                    item.spinSpeed = 22;
                }
                item.fallSpeed -= 0.8f;
                item.y += 13f + item.fallSpeed;
                item.alpha -= 0.05f;
                // The width shrinks by 1 per frame, down to 5 below its base, and the height
                // follows the base aspect ratio.
                item.width -= 1f;
                if (item.width <= item.baseWidth - 5f) {
                    item.width = item.baseWidth - 5f;
                }
                item.height = (item.baseHeight / item.baseWidth) * item.width;
                if (item.alpha <= 0) {
                    item.alpha = 0;
                    item.fallSpeed = 0;
                    item.bouncing = false;
                    item.visible = false;
                }
                // effectPlayed makes each item trigger its effect only once. Types 1 and 2 play at
                // x - 20 with up to 5 units of random vertical jitter.
                if (item.type == 1 || item.type == 2) {
                    if (!item.effectPlayed) {
                        StageController.effectPlayer.play("anim_jbgh", item.x - 20f, item.y + (float) (Math.random() * 10 - 5f));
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

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Read-and-clear, so each level change is reported once. Clearing also stops update from
     * adding the four extra segments.
     */
    @Override
    public boolean consumeStageLoop() {
        boolean value = stageLooped;
        stageLooped = false;
        return value;
    }

    /**
     * Read-and-clear, so the near-end signal is reported once per raise.
     */
    @Override
    public boolean consumeNearEnd() {
        boolean value = nearEnd;
        nearEnd = false;
        return value;
    }

    /**
     * These getters return the same list objects that this class appends to and trims, not
     * snapshots.
     */
    @Override
    public ArrayList<Sprite> getRoads() {
        return roads;
    }

    @Override
    public ArrayList<Sprite> getRocks() {
        return rocks;
    }

    @Override
    public ArrayList<Sprite> getEnemies() {
        return enemies;
    }

    @Override
    public ArrayList<Sprite> getItems() {
        return items;
    }

    @Override
    public ArrayList<Sprite> getObstacles() {
        return obstacles;
    }
}
