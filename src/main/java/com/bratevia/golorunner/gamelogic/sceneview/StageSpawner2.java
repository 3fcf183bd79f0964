/*
 * Builds and scrolls a side-scrolling course of rocks, items, obstacles and enemies, one segment
 * per entry of StageConfig.stageItems. The constructor lays out ten segments and binds the four
 * sprite lists to their SpriteLayers. reset puts those layers and the effect layer into the
 * SceneManager. update is called with the current progress: it appends a segment when the last
 * rock nears the right screen edge, drops sprites that have scrolled past the left edge, sets
 * visibility and animates items flagged as bouncing. spawnIndex is the shared cursor into the
 * config list, and the stored progress drives the enemy difficulty in later segments.
 */
package com.bratevia.golorunner.gamelogic.sceneview;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.golorunner.gamelogic.enemy.AssassinEnemy;
import com.bratevia.golorunner.gamelogic.enemy.BossEnemy;
import com.bratevia.golorunner.gamelogic.enemy.BossMonster;
import com.bratevia.golorunner.gamelogic.enemy.Enemy;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.enemy.InstructorEnemy;
import com.bratevia.golorunner.gamelogic.enemy.LiumangEnemy;
import com.bratevia.golorunner.gamelogic.road.RoadGenerator;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Serves the generated sprites through the SpriteLists getters: rocks as static, enemies as
 * dynamic, items as hit and obstacles as overlay sprites. Each getter returns the live list, so
 * removals made in update are seen by the caller.
 */
public final class StageSpawner2 implements SpriteLists {
    /**
     * Layer for rock sprites. It is re-bound to the rocks list after every change to that list,
     * and the same pattern is used for the other three lists.
     */
    private SpriteLayer rockPool = null;
    private SpriteLayer itemPool = null;
    private SpriteLayer enemyPool = null;
    private SpriteLayer obstaclePool = null;
    /**
     * Never given sprites here; it is passed to every enemy constructor, and reset adds it to the
     * scene.
     */
    private SpriteLayer effectPool = null;

    /**
     * Index of the next StageConfig.stageItems entry to turn into a segment. It advances only
     * after a segment finishes without an exception.
     */
    private int spawnIndex;
    /**
     * True only for the duration of dispose, which makes generateSegment rewind spawnIndex to 0.
     */
    private boolean restarting;
    /**
     * Latest value passed to update. Enemy skin chance and difficulty in later segments are
     * derived from it.
     */
    private float progress;
    /**
     * Rock sprites in spawn order, left to right. update relies on this order: it reads the last
     * entry to decide when to spawn and trims from the front.
     */
    private ArrayList<Sprite> rocks = null;
    private ArrayList<Sprite> items = null;
    private ArrayList<Sprite> obstacles = null;
    private ArrayList<Sprite> enemies = null;

    /**
     * Generates the opening segments and binds the lists. No layer is added to the scene here, so
     * reset must run before anything is drawn.
     */
    public StageSpawner2() {
        this.rockPool = new SpriteLayer();
        this.itemPool = new SpriteLayer();
        this.enemyPool = new SpriteLayer();
        this.obstaclePool = new SpriteLayer();
        this.effectPool = new SpriteLayer();
        this.rocks = new ArrayList();
        this.items = new ArrayList();
        this.obstacles = new ArrayList();
        this.enemies = new ArrayList();
        // Ten segments are built up front, each from the next config entry. If stageItems has
        // fewer than ten entries, the extra calls add nothing because of the bounds check in
        // generateSegment.
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        this.generateSegment();
        // Binding happens after generation so that each layer receives the fully populated list.
        this.rockPool.setSprites(this.rocks);
        this.obstaclePool.setSprites(this.obstacles);
        this.itemPool.setSprites(this.items);
        this.enemyPool.setSprites(this.enemies);
    }

    /**
     * Turns the config entry at spawnIndex into sprites: first the rocks, then optional items,
     * obstacles and enemies, all positioned from the first rock. Any exception is printed and
     * swallowed. Sprites added before the failure stay in the lists, and because the increment is
     * the last step, the same entry is tried again on the next call.
     */
    private void generateSegment() {
        try {
            // Set only by dispose, so that call always rebuilds from the first entry.
            if (this.restarting) {
                this.spawnIndex = 0;
            }

            // Past the last entry nothing is generated, and further calls are no-ops. With an
            // empty list, size() - 1 is -1 and no segment is ever built.
            if (this.spawnIndex <= StageConfig.stageItems.size() - 1) {
                int type = StageConfig.stageItems.get(this.spawnIndex).rockType;
                int count = StageConfig.stageItems.get(this.spawnIndex).rockCount;
                float scale = StageConfig.stageItems.get(this.spawnIndex).rockScale;
                float offsetX = StageConfig.stageItems.get(this.spawnIndex).rockOffsetX;
                float y = StageConfig.stageItems.get(this.spawnIndex).rockY;
                float spacing = StageConfig.stageItems.get(this.spawnIndex).rockGap;
                // With a loaded config on stage 1, the configured rock type is replaced by a
                // random type from the same band. Types up to 4 become 1 to 4; for example, random
                // 0.99 gives 4.96, which truncates to 4. Types above 4 become 5 to 7.
                if (StageConfig.configLoaded && StageSelectScreen.selectedStage == 1) {
                    if (type <= 4) {
                        type = (int)(Math.random() * 4.0D + 1.0D);
                    } else if (type > 4) {
                        type = (int)(Math.random() * 3.0D + 5.0D);
                    }
                }

                // Items, obstacles and enemies are placed relative to the first rock of the segment.
                Sprite lastRock = null;

                // Lays out count rocks left to right, each one step of rock.width + spacing
                // further along.
                for (int i = 0; i < count; ++i) {
                    Sprite rock = new Sprite();
                    // The random UUID keeps ids unique even when several segments share the same
                    // count.
                    rock.id = "rock_id" + count + UUID.randomUUID();
                    rock.textureName = "gamingsl_rock" + type;
                    // Size is the texture's pixel size times rockScale. For example, a 100x50
                    // texture at scale 1.5 gives a rock of 150x75.
                    rock.width = AssetManager.getInstance().getTextureSize(rock.textureName)[0] * scale;
                    rock.height = AssetManager.getInstance().getTextureSize(rock.textureName)[1] * scale;
                    // The hitbox is trimmed by 2 * scale in width and 4 * scale in height. In the
                    // 150x75 example at scale 1.5 this gives 147x69.
                    rock.hitWidth = rock.width - 2.0F * scale;
                    rock.hitHeight = rock.height - 4.0F * scale;
                    rock.y = y;
                    // While a road is pending, rocks start 304 units plus offsetX past its x. For
                    // example, pendingRoad.x 1000, offsetX 50, width 150 and spacing 20 put rock 0
                    // at 1354 and rock 1 at 1524. Otherwise the row starts at offsetX.
                    if (StageConfig.configLoaded && RoadGenerator.pendingRoad != null) {
                        rock.x = RoadGenerator.pendingRoad.x + 304.0F + offsetX + (float)i * (rock.width + spacing);
                    } else {
                        rock.x = (float)i * (rock.width + spacing) + offsetX;
                    }

                    rock.type = type;
                    this.rocks.add(rock);
                    // Only the first rock is kept. If count is 0 or negative, lastRock stays null,
                    // the first placement that reads it below throws, and the catch skips the rest
                    // of the segment.
                    if (i == 0) {
                        lastRock = rock;
                    }
                }

                // When itemTypes is set, it replaces itemType: each listed type lays its own row
                // of itemCount items, and each row is shifted right by itemGroupSpacing times its
                // index.
                if (StageConfig.stageItems.get(this.spawnIndex).hasItems) {
                    int itemType = StageConfig.stageItems.get(this.spawnIndex).itemType;
                    int itemCount = StageConfig.stageItems.get(this.spawnIndex).itemCount;
                    float itemMargin = StageConfig.stageItems.get(this.spawnIndex).itemOffsetX;
                    int itemYOffset = (int)StageConfig.stageItems.get(this.spawnIndex).itemOffsetY;
                    int[] itemTypes = StageConfig.stageItems.get(this.spawnIndex).itemTypes;
                    float itemSpacing = StageConfig.stageItems.get(this.spawnIndex).itemGroupSpacing;
                    if (itemTypes != null) {
                        for (int typeIndex = 0; typeIndex < itemTypes.length; ++typeIndex) {
                            int currentType = itemTypes[typeIndex];

                            for (int n = 0; n < itemCount; ++n) {
                                Sprite coin = new Sprite();
                                coin.id = "rockitem_id" + currentType + n + UUID.randomUUID();
                                coin.textureName = "gamingsl_item" + currentType;
                                // Each known type gets a fixed size, copied into baseWidth and
                                // baseHeight for the shrink step in update. Any other type, such
                                // as 3 or 5, keeps the size a new Sprite starts with.
                                if (currentType == 0) {
                                    coin.width = 47.12F;
                                    coin.height = 58.52F;
                                    coin.baseWidth = 47.12F;
                                    coin.baseHeight = 58.52F;
                                } else if (currentType == 1) {
                                    coin.width = 58.0F;
                                    coin.height = 55.0F;
                                    coin.baseWidth = 58.0F;
                                    coin.baseHeight = 55.0F;
                                } else if (currentType == 2) {
                                    coin.width = 76.0F;
                                    coin.height = 75.0F;
                                    coin.baseWidth = 76.0F;
                                    coin.baseHeight = 75.0F;
                                } else if (currentType == 4) {
                                    coin.width = 120.0F;
                                    coin.height = 89.0F;
                                    coin.baseWidth = 120.0F;
                                    coin.baseHeight = 89.0F;
                                } else if (currentType == 10) {
                                    coin.width = 66.0F;
                                    coin.height = 87.0F;
                                    coin.baseWidth = 66.0F;
                                    coin.baseHeight = 87.0F;
                                } else if (currentType == 11) {
                                    coin.width = 63.0F;
                                    coin.height = 67.0F;
                                    coin.baseWidth = 63.0F;
                                    coin.baseHeight = 67.0F;
                                } else if (currentType == 12) {
                                    coin.width = 84.0F;
                                    coin.height = 72.8F;
                                    coin.baseWidth = 84.0F;
                                    coin.baseHeight = 72.8F;
                                } else if (currentType == 13) {
                                    coin.width = 50.0F;
                                    coin.height = 94.0F;
                                    coin.baseWidth = 50.0F;
                                    coin.baseHeight = 94.0F;
                                }

                                // Items use their full size as the hitbox.
                                coin.hitWidth = coin.width;
                                coin.hitHeight = coin.height;
                                // Height is measured from rock.y + height / 2 plus the offset. For
                                // example, a rock with y 200 and height 75 and an offset of 40
                                // gives 277.5.
                                coin.y = lastRock.y + lastRock.height / 2.0F + (float)itemYOffset;
                                // Items are 15 units apart plus their own width, and each row is
                                // shifted by group spacing. For example, type 1 (width 58), rock x
                                // 1354, margin 30, spacing 300, n = 2 and typeIndex = 1 give 1354
                                // + 30 + 146 + 300 = 1830.
                                coin.x = lastRock.x + itemMargin + (float)n * (coin.width + 15.0F) + (float)typeIndex * itemSpacing;
                                coin.type = currentType;
                                coin.solid = false;
                                this.items.add(coin);
                            }
                        }
                    } else {
                        // Single-type layout: the same size table and placement as above, without
                        // the row shift.
                        for (int n = 0; n < itemCount; ++n) {
                            Sprite itemSprite = new Sprite();
                            itemSprite.id = "rockitem_id" + itemType + n + UUID.randomUUID();
                            itemSprite.textureName = "gamingsl_item" + itemType;
                            if (itemType == 0) {
                                itemSprite.width = 47.12F;
                                itemSprite.height = 58.52F;
                                itemSprite.baseWidth = 47.12F;
                                itemSprite.baseHeight = 58.52F;
                            } else if (itemType == 1) {
                                itemSprite.width = 58.0F;
                                itemSprite.height = 55.0F;
                                itemSprite.baseWidth = 58.0F;
                                itemSprite.baseHeight = 55.0F;
                            } else if (itemType == 2) {
                                itemSprite.width = 76.0F;
                                itemSprite.height = 75.0F;
                                itemSprite.baseWidth = 76.0F;
                                itemSprite.baseHeight = 75.0F;
                            } else if (itemType == 4) {
                                itemSprite.width = 120.0F;
                                itemSprite.height = 89.0F;
                                itemSprite.baseWidth = 120.0F;
                                itemSprite.baseHeight = 89.0F;
                            } else if (itemType == 10) {
                                itemSprite.width = 66.0F;
                                itemSprite.height = 87.0F;
                                itemSprite.baseWidth = 66.0F;
                                itemSprite.baseHeight = 87.0F;
                            } else if (itemType == 11) {
                                itemSprite.width = 63.0F;
                                itemSprite.height = 67.0F;
                                itemSprite.baseWidth = 63.0F;
                                itemSprite.baseHeight = 67.0F;
                            } else if (itemType == 12) {
                                itemSprite.width = 84.0F;
                                itemSprite.height = 72.8F;
                                itemSprite.baseWidth = 84.0F;
                                itemSprite.baseHeight = 72.8F;
                            } else if (itemType == 13) {
                                itemSprite.width = 50.0F;
                                itemSprite.height = 94.0F;
                                itemSprite.baseWidth = 50.0F;
                                itemSprite.baseHeight = 94.0F;
                            }

                            itemSprite.hitWidth = itemSprite.width;
                            itemSprite.hitHeight = itemSprite.height;
                            itemSprite.y = lastRock.y + lastRock.height / 2.0F + (float)itemYOffset;
                            itemSprite.x = lastRock.x + itemMargin + (float)n * (itemSprite.width + 15.0F);
                            itemSprite.type = itemType;
                            itemSprite.solid = false;
                            this.items.add(itemSprite);
                        }
                    }
                }

                if (StageConfig.stageItems.get(this.spawnIndex).hasObstacles) {
                    int obstacleType = StageConfig.stageItems.get(this.spawnIndex).obstacleType;
                    int obstacleCount = StageConfig.stageItems.get(this.spawnIndex).obstacleCount;
                    float obstacleOffset = StageConfig.stageItems.get(this.spawnIndex).obstacleOffsetX;
                    float obstacleScale = StageConfig.stageItems.get(this.spawnIndex).obstacleScale;
                    int obstacleYOffset = (int)StageConfig.stageItems.get(this.spawnIndex).obstacleOffsetY;
                    int obstacleGap = (int)StageConfig.stageItems.get(this.spawnIndex).obstacleGap;
                    int[] obstacleTypes = StageConfig.stageItems.get(this.spawnIndex).obstacleTypes;
                    float obstacleSpacing = StageConfig.stageItems.get(this.spawnIndex).obstacleGroupSpacing;
                    // With an obstacleTypes array, each listed type lays its own row, shifted by
                    // obstacleGroupSpacing times its index.
                    if (obstacleTypes != null) {
                        for (int typeIndex = 0; typeIndex < obstacleTypes.length; ++typeIndex) {
                            int currentType = obstacleTypes[typeIndex];
                            // A random swap is applied only when the config is loaded and exactly
                            // one obstacle is asked for. Type 1 becomes 0 with a 0.25 roll. Type
                            // 11 becomes 10 with a 0.6 roll, and then the count is set to 1 to 4
                            // with a gap of 200. obstacleCount is shared across the rows, so a
                            // changed count also applies to the types that follow.
                            if (StageConfig.configLoaded && obstacleCount == 1) {
                                if (currentType == 1) {
                                    if (GameUtils.rollChance(0.25F)) {
                                        currentType = 0;
                                    }
                                } else if (currentType == 11 && GameUtils.rollChance(0.6F)) {
                                    currentType = 10;
                                    obstacleCount = (int)(Math.random() * 4.0D + 1.0D);
                                    obstacleGap = 200;
                                }
                            }

                            for (int n = 0; n < obstacleCount; ++n) {
                                Sprite obstacle = new Sprite();
                                obstacle.id = "rockobstacle_id" + currentType + n + UUID.randomUUID();
                                obstacle.textureName = "gamingsl_zhangai" + currentType;
                                // Width and height are base sizes times obstacleScale. Types 0, 1
                                // and 2 shrink their hitbox, while 10 and 11 use the full size.
                                // Only 0, 1 and 2 set solid, and only type 2 sets it to true; 10
                                // and 11 keep the solid value a new Sprite has.
                                if (currentType == 0) {
                                    obstacle.width = 66.4F * obstacleScale;
                                    obstacle.height = 89.6F * obstacleScale;
                                    obstacle.baseWidth = 66.4F * obstacleScale;
                                    obstacle.baseHeight = 89.6F * obstacleScale;
                                    obstacle.hitWidth = obstacle.width - 24.0F * obstacleScale;
                                    obstacle.hitHeight = obstacle.height - 20.0F * obstacleScale;
                                    obstacle.solid = false;
                                } else if (currentType == 1) {
                                    obstacle.width = 167.0F * obstacleScale;
                                    obstacle.height = 91.0F * obstacleScale;
                                    obstacle.baseWidth = 167.0F * obstacleScale;
                                    obstacle.baseHeight = 91.0F * obstacleScale;
                                    obstacle.hitWidth = obstacle.width - 60.0F * obstacleScale;
                                    obstacle.hitHeight = obstacle.height - 28.0F * obstacleScale;
                                    obstacle.solid = false;
                                } else if (currentType == 10) {
                                    obstacle.width = 119.9F * obstacleScale;
                                    obstacle.height = 100.1F * obstacleScale;
                                    obstacle.baseWidth = 119.9F * obstacleScale;
                                    obstacle.baseHeight = 100.1F * obstacleScale;
                                    obstacle.hitWidth = obstacle.width;
                                    obstacle.hitHeight = obstacle.height;
                                } else if (currentType == 11) {
                                    obstacle.width = 153.0F * obstacleScale;
                                    obstacle.height = 102.0F * obstacleScale;
                                    obstacle.baseWidth = 153.0F * obstacleScale;
                                    obstacle.baseHeight = 102.0F * obstacleScale;
                                    obstacle.hitWidth = obstacle.width;
                                    obstacle.hitHeight = obstacle.height;
                                } else if (currentType == 2) {
                                    obstacle.width = 70.0F * obstacleScale;
                                    obstacle.height = 101.0F * obstacleScale;
                                    obstacle.baseWidth = 70.0F * obstacleScale;
                                    obstacle.baseHeight = 101.0F * obstacleScale;
                                    obstacle.hitWidth = obstacle.width - 20.0F * obstacleScale;
                                    obstacle.hitHeight = obstacle.height - 40.0F * obstacleScale;
                                    obstacle.solid = true;
                                }

                                // The obstacle's y sits half its own height above the rock's y +
                                // height / 2, lowered by 4 and then moved by the offset. For
                                // example, a rock with y 200 and height 75 and a type 0 obstacle
                                // at scale 1 (height 89.6) with no offset give 200 + 37.5 + 44.8 -
                                // 4 = 278.3.
                                obstacle.y = lastRock.y + lastRock.height / 2.0F + obstacle.height / 2.0F - 4.0F + (float)obstacleYOffset;
                                // Within a row, obstacles are spaced by their width plus
                                // obstacleGap. For example, type 1 at scale 1 (width 167) with gap
                                // 200 puts n = 1 at 367 units past the row start.
                                obstacle.x = lastRock.x + obstacleOffset + (float)n * (obstacle.width + (float)obstacleGap) + (float)typeIndex * obstacleSpacing;
                                obstacle.type = currentType;
                                obstacle.scale = obstacleScale;
                                this.obstacles.add(obstacle);
                            }
                        }
                    } else {
                        // The swap check sits inside the loop but can only fire on the first pass.
                        // If type 11 turns into 10, obstacleCount grows, and the loop runs on to
                        // the new count with the new type and gap.
                        for (int n = 0; n < obstacleCount; ++n) {
                            if (StageConfig.configLoaded && obstacleCount == 1) {
                                if (obstacleType == 1) {
                                    if (GameUtils.rollChance(0.25F)) {
                                        obstacleType = 0;
                                    }
                                } else if (obstacleType == 11 && GameUtils.rollChance(0.6F)) {
                                    obstacleType = 10;
                                    obstacleCount = (int)(Math.random() * 4.0D + 1.0D);
                                    obstacleGap = 200;
                                }
                            }

                            Sprite obstacleSprite = new Sprite();
                            obstacleSprite.id = "rockobstacle_id" + obstacleType + n + UUID.randomUUID();
                            obstacleSprite.textureName = "gamingsl_zhangai" + obstacleType;
                            if (obstacleType == 0) {
                                obstacleSprite.width = 66.4F * obstacleScale;
                                obstacleSprite.height = 89.6F * obstacleScale;
                                obstacleSprite.baseWidth = 66.4F * obstacleScale;
                                obstacleSprite.baseHeight = 89.6F * obstacleScale;
                                obstacleSprite.hitWidth = obstacleSprite.width - 24.0F * obstacleScale;
                                obstacleSprite.hitHeight = obstacleSprite.height - 20.0F * obstacleScale;
                                obstacleSprite.solid = false;
                            } else if (obstacleType == 1) {
                                obstacleSprite.width = 167.0F * obstacleScale;
                                obstacleSprite.height = 91.0F * obstacleScale;
                                obstacleSprite.baseWidth = 167.0F * obstacleScale;
                                obstacleSprite.baseHeight = 91.0F * obstacleScale;
                                obstacleSprite.hitWidth = obstacleSprite.width - 60.0F * obstacleScale;
                                obstacleSprite.hitHeight = obstacleSprite.height - 28.0F * obstacleScale;
                                obstacleSprite.solid = false;
                            } else if (obstacleType == 10) {
                                obstacleSprite.width = 119.9F * obstacleScale;
                                obstacleSprite.height = 100.1F * obstacleScale;
                                obstacleSprite.baseWidth = 119.9F * obstacleScale;
                                obstacleSprite.baseHeight = 100.1F * obstacleScale;
                                obstacleSprite.hitWidth = obstacleSprite.width;
                                obstacleSprite.hitHeight = obstacleSprite.height;
                            } else if (obstacleType == 11) {
                                obstacleSprite.width = 153.0F * obstacleScale;
                                obstacleSprite.height = 102.0F * obstacleScale;
                                obstacleSprite.baseWidth = 153.0F * obstacleScale;
                                obstacleSprite.baseHeight = 102.0F * obstacleScale;
                                obstacleSprite.hitWidth = obstacleSprite.width;
                                obstacleSprite.hitHeight = obstacleSprite.height;
                            } else if (obstacleType == 2) {
                                obstacleSprite.width = 70.0F * obstacleScale;
                                obstacleSprite.height = 101.0F * obstacleScale;
                                obstacleSprite.baseWidth = 70.0F * obstacleScale;
                                obstacleSprite.baseHeight = 101.0F * obstacleScale;
                                obstacleSprite.hitWidth = obstacleSprite.width - 20.0F * obstacleScale;
                                obstacleSprite.hitHeight = obstacleSprite.height - 40.0F * obstacleScale;
                                obstacleSprite.solid = true;
                            }

                            obstacleSprite.y = lastRock.y + lastRock.height / 2.0F + obstacleSprite.height / 2.0F - 4.0F + (float)obstacleYOffset;
                            obstacleSprite.x = lastRock.x + obstacleOffset + (float)n * (obstacleSprite.width + (float)obstacleGap);
                            obstacleSprite.type = obstacleType;
                            obstacleSprite.scale = obstacleScale;
                            this.obstacles.add(obstacleSprite);
                        }
                    }
                }

                // Enemies read their settings once per segment. In the loop, enemyType, health,
                // stun, attack interval and scale carry over from one enemy to the next.
                if (StageConfig.stageItems.get(this.spawnIndex).hasEnemies) {
                    int enemyType = StageConfig.stageItems.get(this.spawnIndex).enemyType;
                    int skinId = StageConfig.stageItems.get(this.spawnIndex).skinCode;
                    int enemyCount = StageConfig.stageItems.get(this.spawnIndex).enemyCount;
                    float enemyScale = StageConfig.stageItems.get(this.spawnIndex).enemyScale;
                    int enemyState = StageConfig.stageItems.get(this.spawnIndex).enemyState;
                    int enemyTier = StageConfig.stageItems.get(this.spawnIndex).enemyTier;
                    float enemyOffsetX = StageConfig.stageItems.get(this.spawnIndex).enemyOffsetX;
                    float enemyOffsetY = StageConfig.stageItems.get(this.spawnIndex).enemyOffsetY;
                    float enemySpacing = StageConfig.stageItems.get(this.spawnIndex).enemySpacing;
                    int enemyKnockback = StageConfig.stageItems.get(this.spawnIndex).enemyKnockback;
                    int enemyHealth = StageConfig.stageItems.get(this.spawnIndex).enemyHp;
                    float enemyAttackInterval = StageConfig.stageItems.get(this.spawnIndex).enemyAttackInterval;
                    int enemyStunFrames = StageConfig.stageItems.get(this.spawnIndex).enemyStun;

                    for (int n = 0; n < enemyCount; ++n) {
                        // Skin and tier are re-read for each enemy, because the flag and tier
                        // decoding below subtracts from them.
                        int skin = StageConfig.stageItems.get(this.spawnIndex).skinCode;
                        int tier = StageConfig.stageItems.get(this.spawnIndex).enemyTier;
                        if (StageConfig.configLoaded) {
                            // A tier above 20000 produces a boss. With a 0.6 roll its type becomes
                            // 4 to 6, otherwise 1 to 3.
                            if (tier > 20000) {
                                if (GameUtils.rollChance(0.6F)) {
                                    enemyType = (int)(Math.random() * 3.0D + 4.0D);
                                } else {
                                    enemyType = (int)(Math.random() * 3.0D + 1.0D);
                                }

                                // The skin chance grows with progress and is capped at 1. For
                                // example, progress 7000 gives 0.5.
                                float chance = this.progress / 14000.0F;
                                if (chance >= 1.0F) {
                                    chance = 1.0F;
                                }

                                if (GameUtils.rollChance(chance)) {
                                    if (chance >= 1.0F) {
                                        // At full chance the skin is 60000 or 70000: Math.random()
                                        // * 2 + 6 truncates to 6 or 7 before the multiplication.
                                        // Below full chance it is the first entry of the shuffled
                                        // 10000/30000/40000 set.
                                        skin = (int)(Math.random() * 2.0D + 6.0D) * 10000;
                                    } else {
                                        skin = GameUtils.shuffleAndRecordIndexes(new Integer[]{10000, 30000, 40000})[0];
                                    }
                                } else {
                                    skin = 1;
                                }
                            } else {
                                // Enemies that are not bosses get a random type from 1 to 4.
                                enemyType = (int)(Math.random() * 4.0D + 1.0D);
                            }

                            // Difficulty is progress / 80000, capped at 100. Health becomes 32 *
                            // difficulty, replacing the configured hp. For example, progress
                            // 160000 gives difficulty 2 and health 64. Progress below 2500 gives
                            // health 0.
                            float difficulty = this.progress / 80000.0F;
                            if (difficulty >= 100.0F) {
                                difficulty = 100.0F;
                            }

                            enemyHealth = (int)(4.0F * difficulty * 8.0F);
                            // The stun maximum is 80 * difficulty, capped at 130. The actual value
                            // is 50% up to just under 100% of that. At difficulty 2 the maximum is
                            // 160, capped to 130, so stun falls between 65 and 129.
                            int maxStunFrames = (int)(difficulty * 10.0F * 8.0F);
                            if (maxStunFrames >= 130) {
                                maxStunFrames = 130;
                            }

                            enemyStunFrames = (int)((double)maxStunFrames * (Math.random() * 0.5D + 0.5D));
                            // The attack interval is multiplied by 0.8 to 1.3 and then clamped to
                            // the range 0.5 to 1.5. Because the variable carries over, each
                            // enemy's factor compounds on the previous one.
                            enemyAttackInterval = (float)((double)enemyAttackInterval * (Math.random() * 0.5D + 0.8D));
                            if ((double)enemyAttackInterval >= 1.5D) {
                                enemyAttackInterval = 1.5F;
                            }

                            if ((double)enemyAttackInterval <= 0.5D) {
                                enemyAttackInterval = 0.5F;
                            }

                            // Scale is multiplied by 0.85 to 1.2, then raised to at least 1.0.
                            // This also compounds across the enemies of one segment.
                            enemyScale = (float)((double)enemyScale * (Math.random() * 0.35D + 0.85D));
                            if (enemyScale <= 1.0F) {
                                enemyScale = 1.0F;
                            }

                            // After the floor above, this applies only when scale is exactly 1.0.
                            // Health of 50 or more requires progress of at least 125000, which
                            // bumps the scale to 1.2.
                            if (enemyHealth >= 50 && enemyScale <= 1.0F) {
                                enemyScale = 1.2F;
                            }
                        }

                        EnemyBase enemy = null;
                        // A type outside 1 to 6 leaves enemy null. The next line then throws, and
                        // the catch at the end of the method ends the segment there.
                        switch(enemyType) {
                        case 1:
                            enemy = new LiumangEnemy(enemyScale, this.effectPool);
                            break;
                        case 2:
                            enemy = new InstructorEnemy(enemyScale, this.effectPool);
                            break;
                        case 3:
                            enemy = new AssassinEnemy(enemyScale, this.effectPool);
                            break;
                        case 4:
                            enemy = new Enemy(enemyScale, this.effectPool);
                            break;
                        case 5:
                            enemy = new BossMonster(enemyScale, this.effectPool);
                            break;
                        case 6:
                            enemy = new BossEnemy(enemyScale, this.effectPool);
                        }

                        enemy.solid = false;
                        // Skin codes of 10000 and above carry extra enemy flags.
                        if (skin >= 160000) {
                            skin -= 160000;
                            enemy.statusEnabled = true;
                            enemy.specialEnabled = true;
                        } else if (skin >= 150000) {
                            skin -= 150000;
                            enemy.immuneToKnockback = true;
                            enemy.statusEnabled = true;
                        } else if (skin >= 140000) {
                            skin -= 140000;
                            enemy.immuneToKnockback = true;
                            enemy.statusEnabled = true;
                            enemy.comboEnabled = true;
                        } else if (skin >= 130000) {
                            skin -= 130000;
                            enemy.immuneToKnockback = true;
                            enemy.alertEnabled = true;
                            enemy.comboEnabled = true;
                        } else if (skin >= 120000) {
                            skin -= 120000;
                            enemy.statusEnabled = true;
                            enemy.specialEnabled = true;
                            enemy.comboEnabled = true;
                        } else if (skin >= 110000) {
                            skin -= 110000;
                            enemy.invulnerable = true;
                            enemy.statusEnabled = true;
                        } else if (skin >= 100000) {
                            skin -= 100000;
                            enemy.invulnerable = true;
                        } else if (skin >= 90000) {
                            skin -= 90000;
                            enemy.comboEnabled = true;
                            enemy.alertEnabled = true;
                        } else if (skin >= 80000) {
                            skin -= 80000;
                            enemy.specialEnabled = true;
                            enemy.immuneToKnockback = true;
                        } else if (skin >= 70000) {
                            skin -= 70000;
                            enemy.alertEnabled = true;
                            enemy.immuneToKnockback = true;
                        } else if (skin >= 60000) {
                            skin -= 60000;
                            enemy.immuneToKnockback = true;
                            enemy.statusEnabled = true;
                        } else if (skin >= 50000) {
                            skin -= 50000;
                            enemy.comboEnabled = true;
                        } else if (skin >= 40000) {
                            skin -= 40000;
                            enemy.alertEnabled = true;
                        } else if (skin >= 30000) {
                            skin -= 30000;
                            enemy.immuneToKnockback = true;
                        } else if (skin >= 20000) {
                            skin -= 20000;
                            enemy.specialEnabled = true;
                        } else if (skin >= 10000) {
                            skin -= 10000;
                            enemy.statusEnabled = true;
                        }

                        // With a loaded config, ground enemies that are not bosses of types 1, 3
                        // and 4 get their skin redrawn from a fixed list. airborne and boss are
                        // read here before the tier decoding below sets them, so they hold
                        // whatever the enemy constructor left. Type 1 keeps skins 13 to 16 and 21
                        // to 24, and type 4 is always redrawn.
                        if (StageConfig.configLoaded) {
                            if (enemyType == 1 && !enemy.airborne && !enemy.boss && (skin < 13 || skin > 16) && (skin < 21 || skin > 24)) {
                                skin = GameUtils.shuffleInts(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 18, 19, 20, 25, 26, 27, 28})[0];
                            }

                            if (enemyType == 3 && !enemy.airborne && !enemy.boss && skin < 8) {
                                skin = GameUtils.shuffleInts(new int[]{0, 1, 2, 3, 4, 5, 6, 7})[0];
                            }

                            if (enemyType == 4 && !enemy.airborne && !enemy.boss) {
                                skin = GameUtils.shuffleInts(new int[]{0, 1, 2, 3, 4, 5})[0];
                            }
                        }

                        // Both current and saved copies of knockback, hp and stun are set from the
                        // same values, so the enemy starts with current equal to base.
                        enemy.level = enemyType;
                        enemy.speed = enemyScale;
                        enemy.id = "enemy_id" + enemyType + n + UUID.randomUUID();
                        enemy.behaviorState = enemyState;
                        enemy.knockbackX = enemyKnockback;
                        enemy.savedKnockbackX = enemyKnockback;
                        enemy.attackInterval = enemyAttackInterval;
                        enemy.hp = enemyHealth;
                        enemy.maxHp = enemyHealth;
                        enemy.stunFrames = enemyStunFrames;
                        enemy.baseStunFrames = enemyStunFrames;
                        // The hitbox is 200x136 scaled. Type 3 adds 300 * scale to the drawn width
                        // only: at scale 1.2, hitWidth is 240 and width is 600.
                        enemy.hitWidth = 200.0F * enemyScale;
                        enemy.hitHeight = 136.0F * enemyScale;
                        enemy.width = (enemyType == 3 ? 300.0F * enemyScale : 0.0F) + enemy.hitWidth;
                        enemy.pivotX = 0.0F;
                        // The pivot is at half the hitbox height, and it is stored again as
                        // baseHalfHeight below.
                        enemy.pivotY = enemy.hitHeight / 2.0F;
                        // Enemies are spaced by enemySpacing from the first rock's x plus the
                        // offset. Their y is the rock's y + height / 2, minus 4, plus the offset.
                        enemy.x = lastRock.x + enemyOffsetX + (float)n * enemySpacing;
                        enemy.y = lastRock.y + lastRock.height / 2.0F - 4.0F + enemyOffsetY;
                        enemy.baseX = enemy.x;
                        enemy.spawnY = enemy.y;
                        enemy.baseHalfHeight = enemy.pivotY;
                        // Tier flags are decoded like skin flags: above 20000 marks a boss, above
                        // 10000 marks airborne, and the band is subtracted. For example, 20003
                        // gives a boss with tier 3, while exactly 20000 falls into the airborne
                        // branch and leaves 10000.
                        if (tier > 20000) {
                            enemy.boss = true;
                            tier -= 20000;
                        } else if (tier > 10000) {
                            enemy.airborne = true;
                            tier -= 10000;
                        }

                        enemy.tier = tier;
                        enemy.label = "skin" + skin;
                        // A shorter attack interval speeds up the animation. With the clamped
                        // interval, 0.5 gives 1 + 1 / 1.5 ≈ 1.67 and 1.5 gives 1.0. Each type then
                        // applies its own multiplier.
                        float speedFactor = 1.0F + (1.5F - enemyAttackInterval) / 1.5F;
                        float animSpeed;
                        // States 1 to 3 pick a looping animation on track 0. Any other state
                        // leaves the animation and time scale as the constructor set them.
                        if (enemyType == 1) {
                            if (enemyState == 1) {
                                enemy.animation.setAnimation(0, "breath", true);
                                animSpeed = speedFactor * 1.0F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 2) {
                                enemy.animation.setAnimation(0, "walk", true);
                                animSpeed = speedFactor * 1.0F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 3) {
                                enemy.animation.setAnimation(0, "attack", true);
                                animSpeed = speedFactor * 1.0F;
                                enemy.animation.setTimeScale(animSpeed);
                            }
                        } else if (enemyType == 2) {
                            if (enemyState == 1) {
                                enemy.animation.setAnimation(0, "jump", true);
                                animSpeed = speedFactor * 0.9F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 2) {
                                enemy.animation.setAnimation(0, "walk", true);
                                animSpeed = speedFactor * 0.9F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 3) {
                                enemy.animation.setAnimation(0, "attack", true);
                                animSpeed = speedFactor * 0.9F;
                                enemy.animation.setTimeScale(animSpeed);
                            }
                        } else if (enemyType == 4) {
                            if (enemyState == 1) {
                                enemy.animation.setAnimation(0, "breath", true);
                                animSpeed = speedFactor * 0.88F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 2) {
                                enemy.animation.setAnimation(0, "walk", true);
                                animSpeed = speedFactor * 0.88F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 3) {
                                enemy.animation.setAnimation(0, "attack", true);
                                animSpeed = speedFactor * 0.88F;
                                enemy.animation.setTimeScale(animSpeed);
                            }
                        } else if (enemyType == 3) {
                            if (enemyState == 1) {
                                enemy.animation.setAnimation(0, "breath", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 2) {
                                enemy.animation.setAnimation(0, "walk", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 3) {
                                enemy.animation.setAnimation(0, "attack", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            }
                        } else if (enemyType == 5) {
                            if (enemyState == 1) {
                                enemy.animation.setAnimation(0, "breath", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 2) {
                                enemy.animation.setAnimation(0, "walk", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 3) {
                                enemy.animation.setAnimation(0, "attak", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            }
                        } else if (enemyType == 6) {
                            if (enemyState == 1) {
                                enemy.animation.setAnimation(0, "breath", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 2) {
                                enemy.animation.setAnimation(0, "walk", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            } else if (enemyState == 3) {
                                enemy.animation.setAnimation(0, "attak", true);
                                animSpeed = speedFactor * 0.95F;
                                enemy.animation.setTimeScale(animSpeed);
                            }
                        }

                        // Bosses get a taller 300x450 scaled hitbox and become solid. The pivot is
                        // moved to the new half height (225 at scale 1), while width keeps the
                        // value computed above.
                        if (enemy.boss) {
                            enemy.solid = true;
                            enemy.hitWidth = 300.0F * enemyScale;
                            enemy.hitHeight = 450.0F * enemyScale;
                            enemy.pivotY = enemy.hitHeight / 2.0F;
                        }

                        enemy.onDestroy();
                        this.enemies.add(enemy);
                    }
                }

                // Advanced only after every part of the segment has been built.
                ++this.spawnIndex;

                // Wraps back to 0 once the index reaches Integer.MAX_VALUE, before a further
                // increment could overflow.
                if (this.spawnIndex > 2147483646) {
                    this.spawnIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds each of the five layers to the scene only if it is not already there, so repeated calls
     * do not add duplicates. Layers are added in the order rocks, obstacles, items, enemies,
     * effects.
     */
    @Override
    public final void reset() {
        try {
            if (!SceneManager.getInstance().contains(this.rockPool)) {
                SceneManager.getInstance().addLayer(this.rockPool);
            }

            if (!SceneManager.getInstance().contains(this.obstaclePool)) {
                SceneManager.getInstance().addLayer(this.obstaclePool);
            }

            if (!SceneManager.getInstance().contains(this.itemPool)) {
                SceneManager.getInstance().addLayer(this.itemPool);
            }

            if (!SceneManager.getInstance().contains(this.enemyPool)) {
                SceneManager.getInstance().addLayer(this.enemyPool);
            }

            if (!SceneManager.getInstance().contains(this.effectPool)) {
                SceneManager.getInstance().addLayer(this.effectPool);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * progress is stored before anything else, so a segment generated in this same call already
     * uses the new value.
     */
    @Override
    public final void update(float progress) {
        this.progress = progress;

        try {
            // With no rocks, the spawn, trim and visibility steps are skipped, but the
            // bouncing-item pass after the try block still runs.
            if (this.rocks.size() > 0) {
                // At most one segment is added per call, once the last rock's screen x is within
                // 300 units past the right edge. When the config entries are used up, this stays
                // true every frame but adds nothing.
                if (this.rocks.get(this.rocks.size() - 1).screenX <= (float)SceneManager.getInstance().getScreenWidth() + 300.0F) {
                    this.generateSegment();
                    this.rockPool.setSprites(this.rocks);
                    this.itemPool.setSprites(this.items);
                    this.obstaclePool.setSprites(this.obstacles);
                    this.enemyPool.setSprites(this.enemies);
                }

                // The first rock is dropped only once the second rock has also passed the left
                // edge, and only while 30 or more rocks remain.
                while(this.rocks.size() >= 30 && this.rocks.get(1).screenX < 0.0F) {
                    this.rocks.remove(0);
                    this.rockPool.setSprites(this.rocks);
                }

                for (Sprite rock : this.rocks) {
                    // A sprite is visible only when its half-width and half-height box around the
                    // screen position overlaps the screen rectangle.
                    if (!(rock.screenX + rock.halfWidth < 0.0F) && !(rock.screenX - rock.halfWidth > (float)SceneManager.getInstance().getScreenWidth())) {
                        if (!(rock.screenY + rock.halfHeight < 0.0F) && !(rock.screenY - rock.halfHeight > (float)SceneManager.getInstance().getScreenHeight())) {
                            rock.visible = true;
                        } else {
                            rock.visible = false;
                        }
                    } else {
                        rock.visible = false;
                    }
                }

                // Items are trimmed the same way, with a threshold of 10.
                while(this.items.size() >= 10 && this.items.get(1).screenX < 0.0F) {
                    this.items.remove(0);
                    this.itemPool.setSprites(this.items);
                }

                for (Sprite item : this.items) {
                    // Types 10, 12 and 13 spin by spinSpeed + 3 each call. On reaching 360 the
                    // rotation resets to 0 rather than wrapping, so 358 + 5 becomes 0, not 3.
                    if (item.type == 10 || item.type == 12 || item.type == 13) {
                        item.rotation += (float)(item.spinSpeed + 3);
                        if (item.rotation >= 360.0F) {
                            item.rotation = 0.0F;
                        }
                    }

                    if (!(item.screenX + item.halfWidth < 0.0F) && !(item.screenX - item.halfWidth > (float)SceneManager.getInstance().getScreenWidth())) {
                        if (!(item.screenY + item.halfHeight < 0.0F) && !(item.screenY - item.halfHeight > (float)SceneManager.getInstance().getScreenHeight())) {
                            item.visible = true;
                        } else {
                            item.visible = false;
                        }
                    } else {
                        item.visible = false;
                    }
                }

                // Obstacles are trimmed the same way, with a threshold of 4.
                while(this.obstacles.size() >= 4 && this.obstacles.get(1).screenX < 0.0F) {
                    this.obstacles.remove(0);
                    this.obstaclePool.setSprites(this.obstacles);
                }

                for (Sprite obstacle : this.obstacles) {
                    if (!(obstacle.screenX + obstacle.halfWidth < 0.0F) && !(obstacle.screenX - obstacle.halfWidth > (float)SceneManager.getInstance().getScreenWidth())) {
                        if (!(obstacle.screenY + obstacle.halfHeight < 0.0F) && !(obstacle.screenY - obstacle.halfHeight > (float)SceneManager.getInstance().getScreenHeight())) {
                            obstacle.visible = true;
                        } else {
                            obstacle.visible = false;
                        }
                    } else {
                        obstacle.visible = false;
                    }
                }

                // Unlike the lists above, this is an if, so at most one enemy is removed per call.
                if (this.enemies.size() >= 2 && this.enemies.get(1).screenX < 0.0F) {
                    this.enemies.remove(0);
                    this.enemyPool.setSprites(this.enemies);
                }

                // Enemy visibility checks only the horizontal range.
                for (Sprite enemy : this.enemies) {
                    if (!(enemy.screenX + enemy.halfWidth < 0.0F) && !(enemy.screenX - enemy.halfWidth > (float)SceneManager.getInstance().getScreenWidth())) {
                        enemy.visible = true;
                    } else {
                        enemy.visible = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try block, so an exception here is not caught by this method. Each call
        // lowers verticalVelocity by 0.8 and moves y by 13 plus that velocity. The item moves 12.2
        // on the first call, and the step turns negative after about 16 calls.
        for (Sprite item : this.items) {
            if (item.bouncing) {
                // Type 14 also gets a spin speed here, although the rotation step above turns only
                // types 10, 12 and 13.
                if (item.type == 10 || item.type == 12 || item.type == 13 || item.type == 14) {
                    item.spinSpeed = 22;
                }

                item.verticalVelocity += -0.8F;
                item.y += 13.0F + item.verticalVelocity;
                // Alpha drops by 0.05 per call, so fading from 1.0 takes 20 calls.
                item.alpha -= 0.05F;
                // Width shrinks by 1 per call down to baseWidth - 5, and height follows the base
                // aspect ratio. For example, type 1 settles at 53 wide and 55 / 58 * 53 ≈ 50.3
                // high.
                item.width--;
                if (item.width <= item.baseWidth - 5.0F) {
                    item.width = item.baseWidth - 5.0F;
                }

                item.height = item.baseHeight / item.baseWidth * item.width;
                // Once fully faded, the item stops bouncing and its flashing flag is cleared, so
                // this block skips it on later calls.
                if (item.alpha <= 0.0F) {
                    item.alpha = 0.0F;
                    item.verticalVelocity = 0.0F;
                    item.bouncing = false;
                    item.flashing = false;
                }

                // sfxPlayed makes each item's effect play once. Types 1 and 2 play one effect 20
                // units to the left with a vertical jitter of up to ±5, and types 4 and 5 play
                // another at the item's position.
                if ((item.type == 1 || item.type == 2) && !item.sfxPlayed) {
                    StageController.effectPlayer.play("anim_jbgh", item.x - 20.0F, item.y + (float)(Math.random() * 10.0D - 5.0D));
                    item.sfxPlayed = true;
                }

                if ((item.type == 4 || item.type == 5) && !item.sfxPlayed) {
                    StageController.effectPlayer.play("anim_dgh", item.x, item.y);
                    item.sfxPlayed = true;
                }
            }
        }

    }

    /**
     * Builds one segment from the first config entry, leaving spawnIndex at 1. The existing sprite
     * lists are not cleared, and the layers are not re-bound here.
     */
    @Override
    public final void dispose() {
        this.restarting = true;
        this.generateSegment();
        this.restarting = false;
    }

    /**
     * Returns the live rocks list, which update trims and generateSegment appends to.
     */
    @Override
    public final ArrayList<Sprite> getStaticSprites() {
        return this.rocks;
    }

    @Override
    public final ArrayList<Sprite> getDynamicSprites() {
        return this.enemies;
    }

    @Override
    public final ArrayList<Sprite> getHitSprites() {
        return this.items;
    }

    @Override
    public final ArrayList<Sprite> getOverlaySprites() {
        return this.obstacles;
    }
}
