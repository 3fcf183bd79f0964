/*
 * Builds a side-scrolling course out of segments, one per entry of StageConfig.stageItems. Each
 * spawnStage call appends one segment's rocks, then any items, obstacles and enemies placed
 * relative to that segment's first rock. The constructor builds ten segments up front. update runs
 * each frame with the scroll distance: it appends one more segment when the last rock nears the
 * right screen edge, trims sprites that have passed the left edge, sets visibility and animates
 * collected items. Each list has its own SpriteLayer that is handed the list again after every
 * change, and reset adds those layers, plus a trail layer shared with every enemy, to the
 * SceneManager.
 */
package com.bratevia.golorunner.gamelogic.sceneview;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.golorunner.gamelogic.enemy.AssassinEnemy;
import com.bratevia.golorunner.gamelogic.enemy.BossEnemy;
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
 * Implements SpriteLists through reset, update, dispose and four getters that return the live
 * lists rather than copies.
 */
public final class StageSpawner implements SpriteLists
{
    /**
     * Rock sprites in spawn order; update checks the last element to decide when to spawn and
     * removes from the front, and getStaticSprites returns this list.
     */
    private ArrayList<Sprite> rocks;
    /**
     * Pickup sprites placed around a segment's first rock; getHitSprites returns this list and
     * update animates the ones whose bouncing flag is set.
     */
    private ArrayList<Sprite> rockItems;
    /**
     * Obstacle sprites in spawn order, returned by getOverlaySprites and trimmed from the front by
     * update.
     */
    private ArrayList<Sprite> obstacles;
    /**
     * EnemyBase instances held as Sprite, returned by getDynamicSprites; update removes at most
     * one of them per call.
     */
    private ArrayList<Sprite> enemies;
    /**
     * Each of these four layers is given its matching list with setSprites after every change to
     * that list, so the scene works from the current contents.
     */
    private SpriteLayer rockSegments;
    private SpriteLayer rockItemSegments;
    private SpriteLayer enemySegments;
    private SpriteLayer obstacleSegments;
    /**
     * Has no list of its own in this class; it is passed to every enemy constructor and added to
     * the scene by reset like the other layers.
     */
    private SpriteLayer trailSegments;
    /**
     * True only while dispose runs its single spawnStage call, which makes that call start again
     * from config entry 0.
     */
    private boolean rebuilding;
    /**
     * Last value passed to update. spawnStage uses it for the skin chance and the difficulty, so
     * the ten segments built in the constructor see zero because update has not run yet.
     */
    private float scrollDistance;
    /**
     * Cursor into StageConfig.stageItems. Once it is past the last entry, spawnStage adds nothing.
     */
    private int stageIndex;

    /**
     * Creates empty lists and layers and builds the opening segments. Each list is bound to its
     * layer only after all spawning is done, so each layer sees the full initial contents. Nothing
     * is added to the scene here; reset does that.
     */
    public StageSpawner()
    {
        this.rockSegments = null;
        this.rockItemSegments = null;
        this.enemySegments = null;
        this.obstacleSegments = null;
        this.trailSegments = null;
        this.rocks = null;
        this.rockItems = null;
        this.obstacles = null;
        this.enemies = null;
        this.rockSegments = new SpriteLayer();
        this.rockItemSegments = new SpriteLayer();
        this.enemySegments = new SpriteLayer();
        this.obstacleSegments = new SpriteLayer();
        this.trailSegments = new SpriteLayer();
        this.rocks = new ArrayList<>();
        this.rockItems = new ArrayList<>();
        this.obstacles = new ArrayList<>();
        this.enemies = new ArrayList<>();
        // Ten calls each consume the next config entry, so a config with fewer than ten entries
        // yields fewer segments, because the later calls find stageIndex past the end and return
        // without adding anything.
        spawnStage();
        spawnStage();
        spawnStage();
        spawnStage();
        spawnStage();
        spawnStage();
        spawnStage();
        spawnStage();
        spawnStage();
        spawnStage();
        this.rockSegments.setSprites(this.rocks);
        this.obstacleSegments.setSprites(this.obstacles);
        this.rockItemSegments.setSprites(this.rockItems);
        this.enemySegments.setSprites(this.enemies);
    }

    /**
     * Appends one segment built from the config entry at stageIndex, then advances the cursor. Any
     * exception thrown while building is caught and printed. In that case the sprites added before
     * the failure stay in the lists and the cursor is not advanced, so the next call starts over
     * on the same entry.
     */
    private void spawnStage()
    {
        try
        {
            // Set only by dispose. It forces this call to use the first entry, and the cursor then
            // continues from 1.
            if (this.rebuilding)
            {
                this.stageIndex = 0;
            }
            // Guards the get calls below; with an empty stageItems list, or the cursor past its
            // end, the whole segment is skipped.
            if (this.stageIndex <= StageConfig.stageItems.size() - 1)
            {
                // The value read as rockType picks both the texture suffix and the type stored on
                // every rock of this segment.
                int stageNumber = StageConfig.stageItems.get(this.stageIndex).rockType;
                int rockCount = StageConfig.stageItems.get(this.stageIndex).rockCount;
                float scale = StageConfig.stageItems.get(this.stageIndex).rockScale;
                float rockOffset = StageConfig.stageItems.get(this.stageIndex).rockOffsetX;
                float offsetY = StageConfig.stageItems.get(this.stageIndex).rockY;
                float gap = StageConfig.stageItems.get(this.stageIndex).rockGap;
                // On selected stage 1 with config loaded, the configured rock type only picks a
                // range. A value of 4 or less becomes a random 1 to 4, and anything above 4
                // becomes a random 5 to 7, because the cast truncates values in [1, 5) and [5, 8).
                if (StageConfig.configLoaded && StageSelectScreen.selectedStage == 1)
                {
                    if (stageNumber <= 4)
                    {
                        stageNumber = (int) (Math.random() * 4.0d + 1.0d);
                    } else if (stageNumber > 4)
                    {
                        stageNumber = (int) (Math.random() * 3.0d + 5.0d);
                    }
                }
                // items, obstacles and enemies of this segment are placed relative to its first rock
                Sprite firstRock = null;
                int rockIndex = 0;
                while (rockIndex < rockCount)
                {
                    Sprite rock = new Sprite();
                    // The count prefix repeats across segments; the appended random UUID is what
                    // keeps the ids distinct.
                    rock.id = "rock_id" + rockCount + UUID.randomUUID();
                    rock.textureName = "gaming_rock" + stageNumber;
                    // The size is the texture's pixel size times the entry's scale, and the hit
                    // box is 2·scale narrower and 4·scale shorter. For example, a 100 × 80 texture
                    // at scale 1.5 gives a 150 × 120 rock with a 147 × 114 hit box.
                    rock.width = AssetManager.getInstance().getTextureSize(rock.textureName)[0] * scale;
                    rock.height = AssetManager.getInstance().getTextureSize(rock.textureName)[1] * scale;
                    rock.hitWidth = rock.width - 2.0f * scale;
                    rock.hitHeight = rock.height - 4.0f * scale;
                    rock.y = offsetY;
                    // With config loaded and a pending road, the row starts 304 past that road's x
                    // plus the entry offset; otherwise it starts at the offset alone. Each later
                    // rock steps by its width plus the gap: width 150 and gap 20 put the third
                    // rock (index 2) at start + 340.
                    if (StageConfig.configLoaded && RoadGenerator.pendingRoad != null)
                    {
                        rock.x = RoadGenerator.pendingRoad.x + 304.0f + rockOffset + rockIndex * (rock.width + gap);
                    } else
                    {
                        rock.x = rockOffset + rockIndex * (rock.width + gap);
                    }
                    // The type stored is the possibly randomised number, so it always matches the
                    // texture chosen above.
                    rock.type = stageNumber;
                    this.rocks.add(rock);
                    if (rockIndex == 0)
                    {
                        firstRock = rock;
                    }
                    rockIndex++;
                }
                // Items come in two shapes. With itemTypes set, there is one group per array
                // entry, each group repeating itemCount items of that entry's type. With itemTypes
                // null, a single group of itemType is built.
                if (StageConfig.stageItems.get(this.stageIndex).hasItems)
                {
                    int itemType = StageConfig.stageItems.get(this.stageIndex).itemType;
                    int itemCount = StageConfig.stageItems.get(this.stageIndex).itemCount;
                    float itemOffsetX = StageConfig.stageItems.get(this.stageIndex).itemOffsetX;
                    // The y offset is truncated to an int, so a configured 12.7 places items as if
                    // it were 12.
                    int itemOffsetY = (int) StageConfig.stageItems.get(this.stageIndex).itemOffsetY;
                    int[] itemTypes = StageConfig.stageItems.get(this.stageIndex).itemTypes;
                    // Extra x shift added once per group index, so group 0 is not shifted at all.
                    float groupSpacing = StageConfig.stageItems.get(this.stageIndex).itemGroupSpacing;
                    if (itemTypes != null)
                    {
                        for (int groupIndex = 0; groupIndex < itemTypes.length; groupIndex++)
                        {
                            int groupType = itemTypes[groupIndex];
                            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                            {
                                Sprite item = new Sprite();
                                item.id = "rockitem_id" + groupType + itemIndex + UUID.randomUUID();
                                item.textureName = "gaming_item" + groupType;
                                // Display size and base size come from a fixed per-type table, and
                                // types not listed keep whatever new Sprite() sets. update later
                                // uses the base size to keep the aspect ratio while shrinking a
                                // collected item.
                                if (groupType == 0)
                                {
                                    item.width = 47.12f;
                                    item.height = 58.52f;
                                    item.baseWidth = 47.12f;
                                    item.baseHeight = 58.52f;
                                } else if (groupType == 1)
                                {
                                    item.width = 58.0f;
                                    item.height = 55.0f;
                                    item.baseWidth = 58.0f;
                                    item.baseHeight = 55.0f;
                                } else if (groupType == 2)
                                {
                                    item.width = 76.0f;
                                    item.height = 75.0f;
                                    item.baseWidth = 76.0f;
                                    item.baseHeight = 75.0f;
                                } else if (groupType == 4)
                                {
                                    item.width = 120.0f;
                                    item.height = 89.0f;
                                    item.baseWidth = 120.0f;
                                    item.baseHeight = 89.0f;
                                } else if (groupType == 10)
                                {
                                    item.width = 66.0f;
                                    item.height = 87.0f;
                                    item.baseWidth = 66.0f;
                                    item.baseHeight = 87.0f;
                                } else if (groupType == 11)
                                {
                                    item.width = 63.0f;
                                    item.height = 67.0f;
                                    item.baseWidth = 63.0f;
                                    item.baseHeight = 67.0f;
                                } else if (groupType == 12)
                                {
                                    item.width = 69.0f;
                                    item.height = 77.0f;
                                    item.baseWidth = 69.0f;
                                    item.baseHeight = 77.0f;
                                } else if (groupType == 13)
                                {
                                    item.width = 50.0f;
                                    item.height = 94.0f;
                                    item.baseWidth = 50.0f;
                                    item.baseHeight = 94.0f;
                                }
                                // Items use their full size as the hit box, with no margin trimmed
                                // as for rocks and obstacles.
                                item.hitWidth = item.width;
                                item.hitHeight = item.height;
                                // Items sit at the first rock's y plus half its height plus the
                                // offset. x steps by item width plus 15 per item and by
                                // groupSpacing per group: type 1 (58 wide) at itemIndex 2 and
                                // groupIndex 1 with spacing 300 lands at first rock x + offset +
                                // 146 + 300.
                                item.y = firstRock.y + (firstRock.height / 2.0f) + itemOffsetY;
                                item.x = firstRock.x + itemOffsetX + (itemIndex * (item.width + 15.0f)) + (groupIndex * groupSpacing);
                                item.type = groupType;
                                // Items are placed as non-solid.
                                item.solid = false;
                                this.rockItems.add(item);
                            }
                        }
                    } else
                    {
                        // Same placement as the grouped branch but without any group shift. Every
                        // item here has the same type, so the step is constant.
                        for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
                        {
                            Sprite item = new Sprite();
                            item.id = "rockitem_id" + itemType + itemIndex + UUID.randomUUID();
                            item.textureName = "gaming_item" + itemType;
                            if (itemType == 0)
                            {
                                item.width = 47.12f;
                                item.height = 58.52f;
                                item.baseWidth = 47.12f;
                                item.baseHeight = 58.52f;
                            } else if (itemType == 1)
                            {
                                item.width = 58.0f;
                                item.height = 55.0f;
                                item.baseWidth = 58.0f;
                                item.baseHeight = 55.0f;
                            } else if (itemType == 2)
                            {
                                item.width = 76.0f;
                                item.height = 75.0f;
                                item.baseWidth = 76.0f;
                                item.baseHeight = 75.0f;
                            } else if (itemType == 4)
                            {
                                item.width = 120.0f;
                                item.height = 89.0f;
                                item.baseWidth = 120.0f;
                                item.baseHeight = 89.0f;
                            } else if (itemType == 10)
                            {
                                item.width = 66.0f;
                                item.height = 87.0f;
                                item.baseWidth = 66.0f;
                                item.baseHeight = 87.0f;
                            } else if (itemType == 11)
                            {
                                item.width = 63.0f;
                                item.height = 67.0f;
                                item.baseWidth = 63.0f;
                                item.baseHeight = 67.0f;
                            } else if (itemType == 12)
                            {
                                // In this branch type 12 is sized 84 × 72.8, while the grouped
                                // branch above sizes it 69 × 77.
                                item.width = 84.0f;
                                item.height = 72.8f;
                                item.baseWidth = 84.0f;
                                item.baseHeight = 72.8f;
                            } else if (itemType == 13)
                            {
                                item.width = 50.0f;
                                item.height = 94.0f;
                                item.baseWidth = 50.0f;
                                item.baseHeight = 94.0f;
                            }
                            item.hitWidth = item.width;
                            item.hitHeight = item.height;
                            item.y = firstRock.y + (firstRock.height / 2.0f) + itemOffsetY;
                            item.x = firstRock.x + itemOffsetX + (itemIndex * (item.width + 15.0f));
                            item.type = itemType;
                            item.solid = false;
                            this.rockItems.add(item);
                        }
                    }
                }
                // Obstacles follow the same two shapes as items, a group per entry of
                // obstacleTypes or a single group of obstacleType, with a configurable gap in
                // place of the fixed 15.
                if (StageConfig.stageItems.get(this.stageIndex).hasObstacles)
                {
                    int obstacleKind = StageConfig.stageItems.get(this.stageIndex).obstacleType;
                    int obstacleCount = StageConfig.stageItems.get(this.stageIndex).obstacleCount;
                    float obstacleOffsetX = StageConfig.stageItems.get(this.stageIndex).obstacleOffsetX;
                    float obstacleScale = StageConfig.stageItems.get(this.stageIndex).obstacleScale;
                    int obstacleOffsetY = (int) StageConfig.stageItems.get(this.stageIndex).obstacleOffsetY;
                    // Both the y offset and the gap are truncated to int before use.
                    int obstacleGap = (int) StageConfig.stageItems.get(this.stageIndex).obstacleGap;
                    int[] obstacleTypes = StageConfig.stageItems.get(this.stageIndex).obstacleTypes;
                    float groupSpacing = StageConfig.stageItems.get(this.stageIndex).obstacleGroupSpacing;
                    if (obstacleTypes != null)
                    {
                        for (int groupIndex = 0; groupIndex < obstacleTypes.length; groupIndex++)
                        {
                            int groupKind = obstacleTypes[groupIndex];
                            // With config loaded and a count of one, the kind may be swapped. Kind
                            // 1 becomes 0 when rollChance(0.25f) returns true. Kind 11 becomes 10
                            // when rollChance(0.6f) returns true, which also sets a random count
                            // of 1 to 4 and a gap of 200. These are shared locals, so the new
                            // count and gap also hold for every later group, and a count other
                            // than 1 turns the swap off for those groups.
                            if (StageConfig.configLoaded && obstacleCount == 1)
                            {
                                if (groupKind == 1)
                                {
                                    if (GameUtils.rollChance(0.25f))
                                    {
                                        groupKind = 0;
                                    }
                                } else if (groupKind == 11 && GameUtils.rollChance(0.6f))
                                {
                                    groupKind = 10;
                                    obstacleCount = (int) (Math.random() * 4.0d + 1.0d);
                                    obstacleGap = 200;
                                }
                            }
                            for (int obstacleIndex = 0; obstacleIndex < obstacleCount; obstacleIndex++)
                            {
                                Sprite obstacle = new Sprite();
                                obstacle.id = "rockobstacle_id" + groupKind + obstacleIndex + UUID.randomUUID();
                                obstacle.textureName = "gaming_zhangai" + groupKind;
                                // Sizes are base dimensions times obstacleScale. Kinds 0, 1 and 2
                                // shrink their hit boxes by scaled margins and set solid
                                // explicitly, while kinds 10 and 11 use the full size as the hit
                                // box and leave solid untouched. For example, kind 2 at scale 1 is
                                // 70 × 101 with a 50 × 61 hit box.
                                if (groupKind == 0)
                                {
                                    obstacle.width = 50.0f * obstacleScale;
                                    obstacle.height = 86.0f * obstacleScale;
                                    obstacle.baseWidth = 50.0f * obstacleScale;
                                    obstacle.baseHeight = 86.0f * obstacleScale;
                                    obstacle.hitWidth = obstacle.width - 24.0f * obstacleScale;
                                    obstacle.hitHeight = obstacle.height - 20.0f * obstacleScale;
                                    obstacle.solid = false;
                                } else if (groupKind == 1)
                                {
                                    obstacle.width = 236.0f * obstacleScale;
                                    obstacle.height = 80.0f * obstacleScale;
                                    obstacle.baseWidth = 236.0f * obstacleScale;
                                    obstacle.baseHeight = 80.0f * obstacleScale;
                                    obstacle.hitWidth = obstacle.width - 20.0f * obstacleScale;
                                    obstacle.hitHeight = obstacle.height - 20.0f * obstacleScale;
                                    obstacle.solid = false;
                                } else if (groupKind == 10)
                                {
                                    obstacle.width = 119.9f * obstacleScale;
                                    obstacle.height = 100.1f * obstacleScale;
                                    obstacle.baseWidth = 119.9f * obstacleScale;
                                    obstacle.baseHeight = 100.1f * obstacleScale;
                                    obstacle.hitWidth = obstacle.width;
                                    obstacle.hitHeight = obstacle.height;
                                } else if (groupKind == 11)
                                {
                                    obstacle.width = 153.0f * obstacleScale;
                                    obstacle.height = 102.0f * obstacleScale;
                                    obstacle.baseWidth = 153.0f * obstacleScale;
                                    obstacle.baseHeight = 102.0f * obstacleScale;
                                    obstacle.hitWidth = obstacle.width;
                                    obstacle.hitHeight = obstacle.height;
                                } else if (groupKind == 2)
                                {
                                    obstacle.width = 70.0f * obstacleScale;
                                    obstacle.height = 101.0f * obstacleScale;
                                    obstacle.baseWidth = 70.0f * obstacleScale;
                                    obstacle.baseHeight = 101.0f * obstacleScale;
                                    obstacle.hitWidth = obstacle.width - 20.0f * obstacleScale;
                                    obstacle.hitHeight = obstacle.height - 40.0f * obstacleScale;
                                    obstacle.solid = true;
                                }
                                // y is the first rock's y plus half the rock height plus half the
                                // obstacle's own height, minus 4, plus the offset. With rock y
                                // 100, rock height 120 and obstacle height 86, that gives 100 + 60
                                // + 43 − 4 = 199 before the offset.
                                obstacle.y = firstRock.y + (firstRock.height / 2.0f) + (obstacle.height / 2.0f) + (-4.0f) + obstacleOffsetY;
                                // Each obstacle steps by its own width plus the gap, and each
                                // group by groupSpacing; with kind 10 at scale 1 and gap 200, the
                                // second one (index 1) sits 319.9 past the first.
                                obstacle.x = firstRock.x + obstacleOffsetX + (obstacleIndex * (obstacle.width + obstacleGap)) + (groupIndex * groupSpacing);
                                obstacle.type = groupKind;
                                // The scale is stored on the sprite alongside the already scaled
                                // sizes.
                                obstacle.scale = obstacleScale;
                                this.obstacles.add(obstacle);
                            }
                        }
                    } else
                    {
                        // Single-group form. The swap check runs inside the loop, so when kind 11
                        // turns into 10 on the first pass, the new count becomes this same loop's
                        // bound. The segment then ends up with 1 to 4 kind-10 obstacles spaced by
                        // 200.
                        for (int obstacleIndex = 0; obstacleIndex < obstacleCount; obstacleIndex++)
                        {
                            // After a swap to kind 10, later passes that still see a count of one
                            // match neither 1 nor 11, so nothing changes again.
                            if (StageConfig.configLoaded && obstacleCount == 1)
                            {
                                if (obstacleKind == 1)
                                {
                                    if (GameUtils.rollChance(0.25f))
                                    {
                                        obstacleKind = 0;
                                    }
                                } else if (obstacleKind == 11 && GameUtils.rollChance(0.6f))
                                {
                                    obstacleKind = 10;
                                    obstacleCount = (int) (Math.random() * 4.0d + 1.0d);
                                    obstacleGap = 200;
                                }
                            }
                            Sprite obstacle = new Sprite();
                            obstacle.id = "rockobstacle_id" + obstacleKind + obstacleIndex + UUID.randomUUID();
                            obstacle.textureName = "gaming_zhangai" + obstacleKind;
                            if (obstacleKind == 0)
                            {
                                obstacle.width = 50.0f * obstacleScale;
                                obstacle.height = 86.0f * obstacleScale;
                                obstacle.baseWidth = 50.0f * obstacleScale;
                                obstacle.baseHeight = 86.0f * obstacleScale;
                                obstacle.hitWidth = obstacle.width - 24.0f * obstacleScale;
                                obstacle.hitHeight = obstacle.height - 20.0f * obstacleScale;
                                obstacle.solid = false;
                            } else if (obstacleKind == 1)
                            {
                                obstacle.width = 236.0f * obstacleScale;
                                obstacle.height = 80.0f * obstacleScale;
                                obstacle.baseWidth = 236.0f * obstacleScale;
                                obstacle.baseHeight = 80.0f * obstacleScale;
                                obstacle.hitWidth = obstacle.width - 20.0f * obstacleScale;
                                obstacle.hitHeight = obstacle.height - 20.0f * obstacleScale;
                                obstacle.solid = false;
                            } else if (obstacleKind == 10)
                            {
                                obstacle.width = 119.9f * obstacleScale;
                                obstacle.height = 100.1f * obstacleScale;
                                obstacle.baseWidth = 119.9f * obstacleScale;
                                obstacle.baseHeight = 100.1f * obstacleScale;
                                obstacle.hitWidth = obstacle.width;
                                obstacle.hitHeight = obstacle.height;
                            } else if (obstacleKind == 11)
                            {
                                obstacle.width = 153.0f * obstacleScale;
                                obstacle.height = 102.0f * obstacleScale;
                                obstacle.baseWidth = 153.0f * obstacleScale;
                                obstacle.baseHeight = 102.0f * obstacleScale;
                                obstacle.hitWidth = obstacle.width;
                                obstacle.hitHeight = obstacle.height;
                            } else if (obstacleKind == 2)
                            {
                                obstacle.width = 70.0f * obstacleScale;
                                obstacle.height = 101.0f * obstacleScale;
                                obstacle.baseWidth = 70.0f * obstacleScale;
                                obstacle.baseHeight = 101.0f * obstacleScale;
                                obstacle.hitWidth = obstacle.width - 20.0f * obstacleScale;
                                obstacle.hitHeight = obstacle.height - 40.0f * obstacleScale;
                                obstacle.solid = true;
                            }
                            obstacle.y = firstRock.y + (firstRock.height / 2.0f) + (obstacle.height / 2.0f) + (-4.0f) + obstacleOffsetY;
                            obstacle.x = firstRock.x + obstacleOffsetX + (obstacleIndex * (obstacle.width + obstacleGap));
                            obstacle.type = obstacleKind;
                            obstacle.scale = obstacleScale;
                            this.obstacles.add(obstacle);
                        }
                    }
                }
                // Enemies take their settings from the entry. With config loaded, the loop below
                // overwrites kind, hp, stun, attack interval and speed per enemy.
                if (StageConfig.stageItems.get(this.stageIndex).hasEnemies)
                {
                    int enemyKind = StageConfig.stageItems.get(this.stageIndex).enemyType;
                    int variantCode = StageConfig.stageItems.get(this.stageIndex).skinCode;
                    int enemyCount = StageConfig.stageItems.get(this.stageIndex).enemyCount;
                    // The field read as enemyScale is used as the speed. It sets the enemy's speed
                    // and also scales its hit box and width further down.
                    float enemySpeed = StageConfig.stageItems.get(this.stageIndex).enemyScale;
                    int behaviorState = StageConfig.stageItems.get(this.stageIndex).enemyState;
                    int tierCode = StageConfig.stageItems.get(this.stageIndex).enemyTier;
                    float startX = StageConfig.stageItems.get(this.stageIndex).enemyOffsetX;
                    float enemyOffsetY = StageConfig.stageItems.get(this.stageIndex).enemyOffsetY;
                    float spacing = StageConfig.stageItems.get(this.stageIndex).enemySpacing;
                    int knockbackX = StageConfig.stageItems.get(this.stageIndex).enemyKnockback;
                    int hp = StageConfig.stageItems.get(this.stageIndex).enemyHp;
                    // attackInterval and enemySpeed are rescaled from their current value on every
                    // pass, so with config loaded each enemy's value compounds on the previous
                    // enemy's value rather than restarting from the entry.
                    float attackInterval = StageConfig.stageItems.get(this.stageIndex).enemyAttackInterval;
                    int stunFrames = StageConfig.stageItems.get(this.stageIndex).enemyStun;
                    for (int enemyIndex = 0; enemyIndex < enemyCount; enemyIndex++)
                    {
                        // Skin and tier are re-read on every pass because both are reduced by
                        // subtraction further down, so each enemy decodes from the raw entry
                        // values.
                        int skinValue = StageConfig.stageItems.get(this.stageIndex).skinCode;
                        int tierValue = StageConfig.stageItems.get(this.stageIndex).enemyTier;
                        if (StageConfig.configLoaded)
                        {
                            // A tier above 20000 is a boss entry. Its kind becomes 4 to 6 when
                            // rollChance(0.6f) returns true, otherwise 1 to 3, and its skin is
                            // chosen from scroll distance instead of the config.
                            if (tierValue > 20000)
                            {
                                if (GameUtils.rollChance(0.6f))
                                {
                                    enemyKind = (int) (Math.random() * 3.0d + 4.0d);
                                } else
                                {
                                    enemyKind = (int) (Math.random() * 3.0d + 1.0d);
                                }
                                // The skin chance grows linearly with scroll distance and is
                                // capped at 1 from 14000 on, so a distance of 7000 gives 0.5. At
                                // the cap the skin is 60000 or 70000. Below the cap it is the
                                // first element of the array returned for 10000, 30000 and 40000.
                                // When the roll fails, the skin is 1.
                                float skinChance = this.scrollDistance / 14000.0f;
                                if (skinChance >= 1.0f) skinChance = 1.0f;
                                if (GameUtils.rollChance(skinChance))
                                {
                                    if (skinChance >= 1.0f)
                                    {
                                        skinValue = (int) (Math.random() * 2.0d + 6.0d) * 10000;
                                    } else
                                    {
                                        skinValue = GameUtils.shuffleAndRecordIndexes(new Integer[]{10000, 30000, 40000})[0];
                                    }
                                } else
                                {
                                    skinValue = 1;
                                }
                            } else
                            {
                                // Entries that are not boss entries get a random kind 1 to 4 and
                                // keep the configured skin.
                                enemyKind = (int) (Math.random() * 4.0d + 1.0d);
                            }
                            // difficulty is distance / 80000, capped at 100. hp = 32·difficulty
                            // and stun limit = 80·difficulty, capped at 130, both truncated. At
                            // distance 120000, difficulty is 1.5, giving hp 48 and a stun limit of
                            // 120. The configured hp is discarded in this path.
                            float difficulty = this.scrollDistance / 80000.0f;
                            if (difficulty >= 100.0f)
                            {
                                difficulty = 100.0f;
                            }
                            hp = (int) ((4.0f * difficulty * 8.0f));
                            int stunLimit = (int) ((difficulty * 10.0f * 8.0f));
                            if (stunLimit >= 130)
                            {
                                stunLimit = 130;
                            }
                            // Stun frames fall between half and just under all of the limit, so a
                            // limit of 120 gives 60 to 119.
                            stunFrames = (int) (stunLimit * (0.5d + Math.random() * 0.5d));
                            // The interval is multiplied by a factor in [0.8, 1.3) and then
                            // clamped to 0.5–1.5; a configured 1.0 therefore ends between 0.8 and
                            // 1.3.
                            attackInterval = (float) (attackInterval * (0.8d + Math.random() * 0.5d));
                            if (attackInterval >= 1.5d)
                            {
                                attackInterval = 1.5f;
                            }
                            if (attackInterval <= 0.5d)
                            {
                                attackInterval = 0.5f;
                            }
                            // Speed is multiplied by a factor in [0.85, 1.2) and floored at 1.0.
                            // After the floor, the hp check can only see exactly 1.0, which it
                            // raises to 1.2 for enemies with 50 hp or more. That needs a
                            // difficulty of at least about 1.5625.
                            enemySpeed = (float) (enemySpeed * (0.85d + Math.random() * 0.35d));
                            if (enemySpeed <= 1.0f)
                            {
                                enemySpeed = 1.0f;
                            }
                            if (hp >= 50 && enemySpeed <= 1.0f)
                            {
                                enemySpeed = 1.2f;
                            }
                        }
                        // Kinds 1, 2, 3, 4 and 6 map to the five enemy classes, each built with
                        // the speed and the shared trail layer.
                        EnemyBase liumangEnemy = enemyKind == 1 ? new LiumangEnemy(enemySpeed, this.trailSegments) :
                                enemyKind == 2 ? new InstructorEnemy(enemySpeed, this.trailSegments) :
                                enemyKind == 4 ? new Enemy(enemySpeed, this.trailSegments) :
                                enemyKind == 3 ? new AssassinEnemy(enemySpeed, this.trailSegments) :
                                enemyKind == 6 ? new BossEnemy(enemySpeed, this.trailSegments) : null;

                        // Enemies start as non-solid; only bosses are switched to solid further
                        // down.
                        liumangEnemy.solid = false;
                        // the skin code packs ability flags in its ten-thousands
                        if (skinValue >= 160000)
                        {
                            liumangEnemy.statusEnabled = true;
                            liumangEnemy.specialEnabled = true;
                            skinValue -= 160000;
                        } else if (skinValue >= 150000)
                        {
                            liumangEnemy.immuneToKnockback = true;
                            liumangEnemy.statusEnabled = true;
                            skinValue -= 150000;
                        } else if (skinValue >= 140000)
                        {
                            liumangEnemy.immuneToKnockback = true;
                            liumangEnemy.statusEnabled = true;
                            liumangEnemy.comboEnabled = true;
                            skinValue -= 140000;
                        } else if (skinValue >= 130000)
                        {
                            liumangEnemy.immuneToKnockback = true;
                            liumangEnemy.alertEnabled = true;
                            liumangEnemy.comboEnabled = true;
                            skinValue -= 130000;
                        } else if (skinValue >= 120000)
                        {
                            liumangEnemy.statusEnabled = true;
                            liumangEnemy.specialEnabled = true;
                            liumangEnemy.comboEnabled = true;
                            skinValue -= 120000;
                        } else if (skinValue >= 110000)
                        {
                            liumangEnemy.invulnerable = true;
                            liumangEnemy.statusEnabled = true;
                            skinValue -= 110000;
                        } else if (skinValue >= 100000)
                        {
                            liumangEnemy.invulnerable = true;
                            skinValue -= 100000;
                        } else if (skinValue >= 90000)
                        {
                            liumangEnemy.comboEnabled = true;
                            liumangEnemy.alertEnabled = true;
                            skinValue -= 90000;
                        } else if (skinValue >= 80000)
                        {
                            liumangEnemy.specialEnabled = true;
                            liumangEnemy.immuneToKnockback = true;
                            skinValue -= 80000;
                        } else if (skinValue >= 70000)
                        {
                            liumangEnemy.alertEnabled = true;
                            liumangEnemy.immuneToKnockback = true;
                            skinValue -= 70000;
                        } else if (skinValue >= 60000)
                        {
                            liumangEnemy.immuneToKnockback = true;
                            liumangEnemy.statusEnabled = true;
                            skinValue -= 60000;
                        } else if (skinValue >= 50000)
                        {
                            liumangEnemy.comboEnabled = true;
                            skinValue -= 50000;
                        } else if (skinValue >= 40000)
                        {
                            liumangEnemy.alertEnabled = true;
                            skinValue -= 40000;
                        } else if (skinValue >= 30000)
                        {
                            skinValue -= 30000;
                            liumangEnemy.immuneToKnockback = true;
                        } else if (skinValue >= 20000)
                        {
                            skinValue -= 20000;
                            liumangEnemy.specialEnabled = true;
                        } else if (skinValue >= 10000)
                        {
                            skinValue -= 10000;
                            liumangEnemy.statusEnabled = true;
                        }
                        // level records the class choice, and speed is the rescaled value also
                        // used for the sizes below.
                        liumangEnemy.level = enemyKind;
                        liumangEnemy.speed = enemySpeed;
                        liumangEnemy.id = "enemy_id" + enemyKind + enemyIndex + UUID.randomUUID();
                        liumangEnemy.behaviorState = behaviorState;
                        // Each starting value is stored twice, as a working field and a saved copy
                        // (knockbackX/savedKnockbackX, hp/maxHp, stunFrames/baseStunFrames), so an
                        // enemy starts with both equal.
                        liumangEnemy.knockbackX = knockbackX;
                        liumangEnemy.savedKnockbackX = knockbackX;
                        liumangEnemy.attackInterval = attackInterval;
                        liumangEnemy.hp = hp;
                        liumangEnemy.maxHp = hp;
                        liumangEnemy.stunFrames = stunFrames;
                        liumangEnemy.baseStunFrames = stunFrames;
                        // The hit box is 200 × 136 times speed, and kind 3 gets 300·speed of extra
                        // display width. At speed 1.2 that is a 240 × 163.2 hit box, and a width
                        // of 600 for kind 3.
                        liumangEnemy.hitWidth = 200.0f * enemySpeed;
                        liumangEnemy.hitHeight = 136.0f * enemySpeed;
                        liumangEnemy.width = liumangEnemy.hitWidth + (enemyKind == 3 ? 300.0f * enemySpeed : 0.0f);
                        liumangEnemy.velocityY = 0.0f;
                        // The pivot is half the hit height, and baseHalfHeight keeps that starting
                        // value.
                        liumangEnemy.pivotY = liumangEnemy.hitHeight / 2.0f;
                        // x steps by spacing per enemy from the first rock's x plus startX. y uses
                        // the rock line minus 4 plus the offset, without the half-height term used
                        // for obstacles. baseX and spawnY keep this spawn point.
                        liumangEnemy.x = firstRock.x + startX + (enemyIndex * spacing);
                        liumangEnemy.y = firstRock.y + (firstRock.height / 2.0f) - 4.0f + enemyOffsetY;
                        liumangEnemy.baseX = liumangEnemy.x;
                        liumangEnemy.spawnY = liumangEnemy.y;
                        liumangEnemy.baseHalfHeight = liumangEnemy.pivotY;
                        // Tier decoding: above 20000 sets boss and subtracts 20000, and above
                        // 10000 sets airborne and subtracts 10000. So 20005 gives boss with tier
                        // 5, and 10003 gives airborne with tier 3. Exactly 20000 falls in the
                        // airborne band and leaves 10000.
                        if (tierValue > 20000)
                        {
                            liumangEnemy.boss = true;
                            tierValue -= 20000;
                        } else if (tierValue > 10000)
                        {
                            liumangEnemy.airborne = true;
                            tierValue -= 10000;
                        }
                        liumangEnemy.tier = tierValue;
                        liumangEnemy.label = "skin" + skinValue;
                        // timeScale = 1 + (1.5 − interval) / 1.5, so an interval of 1.5 gives 1.0
                        // and 0.5 gives about 1.67; faster attacks animate faster. Each kind then
                        // multiplies by its own factor: 1.0, 0.9, 0.88, 0.95 or 0.95.
                        float timeScale = 1.0f + ((1.5f - attackInterval) / 1.5f);
                        // behaviorState 1, 2 and 3 pick a looping animation on track 0, and any
                        // other state leaves the animation as constructed.
                        if (enemyKind == 1)
                        {
                            if (behaviorState == 1)
                            {
                                liumangEnemy.animation.setAnimation(0, "breath", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 1.0f);
                            } else if (behaviorState == 2)
                            {
                                liumangEnemy.animation.setAnimation(0, "walk", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 1.0f);
                            } else if (behaviorState == 3)
                            {
                                liumangEnemy.animation.setAnimation(0, "attack", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 1.0f);
                            }
                        } else if (enemyKind == 2)
                        {
                            if (behaviorState == 1)
                            {
                                liumangEnemy.animation.setAnimation(0, "breath", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.9f);
                            } else if (behaviorState == 2)
                            {
                                liumangEnemy.animation.setAnimation(0, "walk", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.9f);
                            } else if (behaviorState == 3)
                            {
                                liumangEnemy.animation.setAnimation(0, "attack", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.9f);
                            }
                        } else if (enemyKind == 4)
                        {
                            if (behaviorState == 1)
                            {
                                liumangEnemy.animation.setAnimation(0, "breath", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.88f);
                            } else if (behaviorState == 2)
                            {
                                liumangEnemy.animation.setAnimation(0, "walk", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.88f);
                            } else if (behaviorState == 3)
                            {
                                liumangEnemy.animation.setAnimation(0, "attack", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.88f);
                            }
                        } else if (enemyKind == 3)
                        {
                            if (behaviorState == 1)
                            {
                                liumangEnemy.animation.setAnimation(0, "breath", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.95f);
                            } else if (behaviorState == 2)
                            {
                                liumangEnemy.animation.setAnimation(0, "walk", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.95f);
                            } else if (behaviorState == 3)
                            {
                                liumangEnemy.animation.setAnimation(0, "attack", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.95f);
                            }
                        } else if (enemyKind == 6)
                        {
                            if (behaviorState == 1)
                            {
                                liumangEnemy.animation.setAnimation(0, "breath", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.95f);
                            } else if (behaviorState == 2)
                            {
                                liumangEnemy.animation.setAnimation(0, "walk", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.95f);
                            } else if (behaviorState == 3)
                            {
                                liumangEnemy.animation.setAnimation(0, "attak", true);
                                liumangEnemy.animation.setTimeScale(timeScale * 0.95f);
                            }
                        }
                        // Bosses become solid and get a larger 300 × 450 hit box times speed, with
                        // the pivot re-centred on it. The display width set earlier is not
                        // changed.
                        if (liumangEnemy.boss)
                        {
                            liumangEnemy.solid = true;
                            liumangEnemy.hitWidth = 300.0f * enemySpeed;
                            liumangEnemy.hitHeight = 450.0f * enemySpeed;
                            liumangEnemy.pivotY = liumangEnemy.hitHeight / 2.0f;
                        }
                        liumangEnemy.onDestroy();
                        this.enemies.add(liumangEnemy);
                    }
                }
                // Advanced only after the whole segment is built, so a failure earlier leaves the
                // cursor on the same entry.
                this.stageIndex++;
                // Wraps to 0 one below Integer.MAX_VALUE, so the increment above never overflows.
                if (this.stageIndex > 2147483646)
                {
                    this.stageIndex = 0;
                }
            }
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Adds the five layers to the SceneManager in the order rocks, obstacles, items, enemies,
     * trail, skipping any layer already present, so repeated calls add no duplicates. Failures are
     * printed and the remaining layers in the order are skipped.
     */
    @Override
    public final void reset()
    {
        try
        {
            if (!SceneManager.getInstance().hasLayer(this.rockSegments))
            {
                SceneManager.getInstance().addLayer(this.rockSegments);
            }
            if (!SceneManager.getInstance().hasLayer(this.obstacleSegments))
            {
                SceneManager.getInstance().addLayer(this.obstacleSegments);
            }
            if (!SceneManager.getInstance().hasLayer(this.rockItemSegments))
            {
                SceneManager.getInstance().addLayer(this.rockItemSegments);
            }
            if (!SceneManager.getInstance().hasLayer(this.enemySegments))
            {
                SceneManager.getInstance().addLayer(this.enemySegments);
            }
            if (!SceneManager.getInstance().hasLayer(this.trailSegments))
            {
                SceneManager.getInstance().addLayer(this.trailSegments);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Takes the current scroll distance and stores it first, so any segment spawned in this same
     * call already uses it. Spawning, trimming and culling happen only while at least one rock
     * exists. The item animation loop below runs regardless.
     */
    @Override
    public final void update(float f)
    {
        this.scrollDistance = f;
        try
        {
            if (this.rocks.size() > 0)
            {
                // One segment per call. While the last rock is still within screen width + 300,
                // later calls keep adding one segment each until it moves past that line.
                if (this.rocks.get(this.rocks.size() - 1).screenX <= SceneManager.getInstance().getScreenWidth() + 300.0f)
                {
                    spawnStage();
                    this.rockSegments.setSprites(this.rocks);
                    this.rockItemSegments.setSprites(this.rockItems);
                    this.obstacleSegments.setSprites(this.obstacles);
                    this.enemySegments.setSprites(this.enemies);
                }
                // Front rocks are dropped while 25 or more remain and the second rock is left of x
                // 0, so this stops at 24 rocks. A rock is removed only after the one behind it has
                // also crossed the left edge.
                while (this.rocks.size() >= 25 && this.rocks.get(1).screenX < 0.0f)
                {
                    this.rocks.remove(0);
                    this.rockSegments.setSprites(this.rocks);
                }

                for (Sprite rock : this.rocks)
                {
                    // A rock is hidden when its box, taken as halfWidth and halfHeight around its
                    // screen position, lies wholly off any side of the screen.
                    if (rock.screenX + rock.halfWidth < 0.0f || rock.screenX - rock.halfWidth > SceneManager.getInstance().getScreenWidth())
                    {
                        rock.visible = false;
                    } else if (rock.screenY + rock.halfHeight < 0.0f || rock.screenY - rock.halfHeight > SceneManager.getInstance().getScreenHeight())
                    {
                        rock.visible = false;
                    } else
                    {
                        rock.visible = true;
                    }
                }
                // Same front trimming for items, with a floor of 9 remaining.
                while (this.rockItems.size() >= 10 && this.rockItems.get(1).screenX < 0.0f)
                {
                    this.rockItems.remove(0);
                    this.rockItemSegments.setSprites(this.rockItems);
                }
                for (Sprite item : this.rockItems)
                {
                    // Types 10, 12 and 13 rotate by spinSpeed + 3 each frame and reset to 0 at 360
                    // or more. With spinSpeed 22, set while bouncing, that adds 25 per frame.
                    if (item.type == 10 || item.type == 12 || item.type == 13)
                    {
                        item.rotation += item.spinSpeed + 3;
                        if (item.rotation >= 360.0f)
                        {
                            item.rotation = 0.0f;
                        }
                    }
                    if (item.screenX + item.halfWidth < 0.0f || item.screenX - item.halfWidth > SceneManager.getInstance().getScreenWidth())
                    {
                        item.visible = false;
                    } else if (item.screenY + item.halfHeight < 0.0f || item.screenY - item.halfHeight > SceneManager.getInstance().getScreenHeight())
                    {
                        item.visible = false;
                    } else
                    {
                        item.visible = true;
                    }
                }
                // Obstacles trim down to 3 remaining, using the same rule as rocks and items.
                while (this.obstacles.size() >= 4 && this.obstacles.get(1).screenX < 0.0f)
                {
                    this.obstacles.remove(0);
                    this.obstacleSegments.setSprites(this.obstacles);
                }
                for (Sprite obstacle : this.obstacles)
                {
                    if (obstacle.screenX + obstacle.halfWidth < 0.0f || obstacle.screenX - obstacle.halfWidth > SceneManager.getInstance().getScreenWidth())
                    {
                        obstacle.visible = false;
                    } else if (obstacle.screenY + obstacle.halfHeight < 0.0f || obstacle.screenY - obstacle.halfHeight > SceneManager.getInstance().getScreenHeight())
                    {
                        obstacle.visible = false;
                    } else
                    {
                        obstacle.visible = true;
                    }
                }
                // Unlike the loops above, this is a single check, so at most one enemy is removed
                // per call even when several have scrolled off.
                if (this.enemies.size() >= 2 && this.enemies.get(1).screenX < 0.0f)
                {
                    this.enemies.remove(0);
                    this.enemySegments.setSprites(this.enemies);
                }
                for (Sprite enemy : this.enemies)
                {
                    // Enemies are culled on x only; vertical position never hides them.
                    if (enemy.screenX + enemy.halfWidth < 0.0f || enemy.screenX - enemy.halfWidth > SceneManager.getInstance().getScreenWidth())
                    {
                        enemy.visible = false;
                    } else
                    {
                        enemy.visible = true;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs outside the try on every item each frame. bouncing is never set true in this class,
        // so this animation starts only when other code sets it on a sprite from this list.
        for (Sprite sprite : this.rockItems)
        {
            if (sprite.bouncing)
            {
                if (sprite.type == 10 || sprite.type == 12 || sprite.type == 13)
                {
                    sprite.spinSpeed = 22;
                }
                // fallSpeed drops 0.8 per frame, and y grows by 13 + fallSpeed. Starting from a
                // fallSpeed of 0, the steps are +12.2, +11.4 and so on, and they turn negative
                // once fallSpeed is below −13.
                sprite.fallSpeed -= 0.8f;
                sprite.y += 13.0f + sprite.fallSpeed;
                // Alpha falls 0.05 per frame, so from an alpha of 1 the item fades in about 20
                // frames. It then stops bouncing, loses its fall speed and is marked unhittable.
                sprite.alpha -= 0.05f;
                // Width shrinks 1 per frame down to baseWidth − 5, and height follows the base
                // aspect ratio. Example: type 2 (76 × 75) reaches 71 × about 70.1 after 5 frames.
                sprite.width -= 1.0f;
                if (sprite.width <= sprite.baseWidth - 5.0f)
                {
                    sprite.width = sprite.baseWidth - 5.0f;
                }
                sprite.height = (sprite.baseHeight / sprite.baseWidth) * sprite.width;
                if (sprite.alpha <= 0.0f)
                {
                    sprite.alpha = 0.0f;
                    sprite.fallSpeed = 0.0f;
                    sprite.bouncing = false;
                    sprite.hittable = false;
                }
                // Types 1 and 2 play one effect and types 4 and 5 another, each only once per item
                // because soundPlayed is set. The first effect is placed at x − 20 with a vertical
                // jitter in [−5, 5).
                if ((sprite.type == 1 || sprite.type == 2) && !sprite.soundPlayed)
                {
                    StageController.effectPlayer.play("anim_jbgh", sprite.x - 20.0f, sprite.y + (float) (Math.random() * 10.0d - 5.0d));
                    sprite.soundPlayed = true;
                }
                if ((sprite.type == 4 || sprite.type == 5) && !sprite.soundPlayed)
                {
                    StageController.effectPlayer.play("anim_dgh", sprite.x, sprite.y);
                    sprite.soundPlayed = true;
                }
            }
        }
    }

    /**
     * Raises rebuilding for exactly one spawnStage call. That call appends a segment from config
     * entry 0 and leaves the cursor at 1; the lists and layers are not cleared.
     */
    @Override
    public final void dispose()
    {
        this.rebuilding = true;
        spawnStage();
        this.rebuilding = false;
    }

    /**
     * Returns the live rock list, so changes made by a caller affect spawning and trimming in
     * update.
     */
    @Override
    public final ArrayList<Sprite> getStaticSprites()
    {
        return this.rocks;
    }

    /**
     * Returns the live enemy list that update trims from the front.
     */
    @Override
    public final ArrayList<Sprite> getDynamicSprites()
    {
        return this.enemies;
    }

    /**
     * Returns the live item list, whose bouncing entries update animates and fades.
     */
    @Override
    public final ArrayList<Sprite> getHitSprites()
    {
        return this.rockItems;
    }

    /**
     * Returns the live obstacle list that update trims down to 3 and culls for visibility.
     */
    @Override
    public final ArrayList<Sprite> getOverlaySprites()
    {
        return this.obstacles;
    }
}
