/*
 * Builds a chain of background buildings, each optionally topped by a row of collectible items and
 * a row of obstacles, from the entries in StageConfig.waveConfigs, and keeps them scrolling. The
 * constructor loads three building textures, spawns the first stage, then gives each list to its
 * SpriteLayer. Each update call runs doUpdateGround on the buildings: it spawns the next stage
 * once the last building reaches the screen width, drops sprites that have left on the left, and
 * sets onScreen flags for all three lists. It then animates items whose bouncing flag is set.
 * stageIndex is shared state that advances once per spawned stage, and restart raises resetting
 * around a single spawnStage call.
 */
package com.bratevia.golorunner.gamelogic.building;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.road.RoadGenerator;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The three lists are handed out live through the BuildingProvider getters, so callers see and
 * share every add and removal made here.
 */
public final class BuildingManager implements BuildingProvider {

    /**
     * Each layer renders one list; setSprites is called again after the list changes.
     */
    private SpriteLayer buildingLayer = null;
    private SpriteLayer itemLayer = null;
    private SpriteLayer obstacleLayer = null;

    /**
     * Lists grow at the end in spawn order, so index 0 is the leftmost sprite and pruning removes
     * from the front.
     */
    private ArrayList<Sprite> buildings = null;
    private ArrayList<Sprite> items = null;
    private ArrayList<Sprite> obstacles = null;

    /**
     * Index of the next waveConfigs entry to read; spawnStage raises it by one per stage it
     * builds.
     */
    private int stageIndex = 0;
    /**
     * True only for the duration of restart's spawnStage call; it switches spawnStage to index 0
     * and road-relative placement.
     */
    private boolean resetting = false;

    public BuildingManager() {
        buildingLayer = new SpriteLayer();
        itemLayer = new SpriteLayer();
        obstacleLayer = new SpriteLayer();

        buildings = new ArrayList<>();
        items = new ArrayList<>();
        obstacles = new ArrayList<>();

        // A load failure is only printed; construction goes on, and any error it causes in
        // spawnStage is caught there.
        try {
            AssetManager.getInstance().load("gamingsl", "b1");
            AssetManager.getInstance().load("gamingsl", "b2");
            AssetManager.getInstance().load("gamingsl", "b3");
        } catch (GameException e) {
            e.printStackTrace();
        }

        // The first stage is spawned before the lists are given to their layers.
        spawnStage();

        buildingLayer.setSprites(buildings);
        itemLayer.setSprites(items);
        obstacleLayer.setSprites(obstacles);
    }


    /**
     * Reads waveConfigs[stageIndex] and appends one building, then that entry's items and
     * obstacles, which are positioned from the building just made.
     */
    private void spawnStage() {
        try {
            if (resetting) {
                stageIndex = 0;
            }

            float offsetY;
            int buildingType;
            float buildingWidth;
            Sprite newBuilding = new Sprite();
            // Once stageIndex passes the last entry nothing is appended, so the chain ends and
            // later calls do nothing.
            if (stageIndex <= StageConfig.waveConfigs.size() - 1) {
                buildingType = StageConfig.waveConfigs.get(stageIndex).type;
                buildingWidth = StageConfig.waveConfigs.get(stageIndex).scale;
                // offsetY holds the entry's offsetX and is used only as a horizontal gap added to
                // the building's x.
                offsetY = StageConfig.waveConfigs.get(stageIndex).offsetX;
                float buildingHeightOffset = StageConfig.waveConfigs.get(stageIndex).offsetY;
                if (StageConfig.configLoaded) {
                    int[] levelData = StageConfig.levelData;
                    int index = StageConfig.index;
                }

                // add building
                newBuilding.id = "Building_id" + UUID.randomUUID();
                // The type picks the texture, e.g. type 2 gives "gamingsl_b2", one of the three
                // textures loaded in the constructor.
                newBuilding.textureName = "gamingsl_b" + buildingType;
                // The entry's scale multiplies both texture dimensions, e.g. a 400 by 600 texture
                // at scale 0.5 gives 200 by 300.
                newBuilding.width = AssetManager.getInstance().getTextureSize(newBuilding.textureName)[0] * buildingWidth;
                newBuilding.height = AssetManager.getInstance().getTextureSize(newBuilding.textureName)[1] * buildingWidth;
                // Hit width is a fixed per-type constant times scale, e.g. type 1 at scale 0.5
                // gives 249; a type other than 1 to 3 leaves hitWidth and the offsets at their
                // Sprite defaults.
                if (buildingType == 1) {
                    newBuilding.hitWidth = 498f * buildingWidth;
                } else if (buildingType == 2) {
                    newBuilding.hitWidth = 456f * buildingWidth;
                } else if (buildingType == 3) {
                    newBuilding.hitWidth = 591f * buildingWidth;
                }
                newBuilding.hitHeight = 100f * buildingWidth;

                // Collision box offsets are per-type constants, scaled like the size.
                if (buildingType == 1) {
                    newBuilding.offsetX = 0f;
                    newBuilding.offsetY = 129.5f * buildingWidth;
                } else if (buildingType == 2) {
                    newBuilding.offsetX = 1f * buildingWidth;
                    newBuilding.offsetY = 154.5f * buildingWidth;
                } else if (buildingType == 3) {
                    newBuilding.offsetX = 8f * buildingWidth;
                    newBuilding.offsetY = 188f * buildingWidth;
                }

                // y is the centre, so the bottom edge sits at the entry's offsetY, e.g. offset 100
                // and height 300 give y 250.
                newBuilding.y = buildingHeightOffset + newBuilding.height / 2;
                // Items and obstacles use the same 0.6 parallax, so they scroll at the same rate
                // as their building.
                newBuilding.parallaxX = 0.6f;
                newBuilding.parallaxY = 0.6f;

                // If pendingRoad is null during a restart, x keeps the value the new Sprite was
                // created with.
                if (resetting) {
                    // place the first building relative to the current road after a restart
                    if (RoadGenerator.pendingRoad != null) {
                        // Subtracts screen width times (1 - parallax), e.g. 1080 times 0.4 = 432
                        // for a 1080-wide screen.
                        newBuilding.x = RoadGenerator.pendingRoad.x + 304f - 304f - 124f - 250f + offsetY
                                - SceneManager.getInstance().getScreenWidth() * (1 - newBuilding.parallaxX);
                    }
                } else {
                    if (buildings.size() <= 0) {
                        newBuilding.x = offsetY;
                    } else {
                        Sprite lastBuilding = buildings.get(buildings.size() - 1);
                        // Places the new building so its left edge meets the previous one's right
                        // edge plus the gap, e.g. last x 500, width 200, new width 300, gap 40
                        // gives 100 + 500 + 150 + 40 = 790.
                        newBuilding.x = lastBuilding.width / 2 + lastBuilding.x + newBuilding.width / 2 + offsetY;
                    }
                }

                // Appended last so that doUpdateGround's spawn check watches this newest building.
                buildings.add(newBuilding);

                // add item
                if (StageConfig.waveConfigs.get(stageIndex).hasItems) {
                    int itemType = StageConfig.waveConfigs.get(stageIndex).itemType;
                    int itemCount = StageConfig.waveConfigs.get(stageIndex).itemCount;
                    // itemStartX is truncated to an int and shifts the row sideways; itemGap is
                    // truncated too and lifts the row vertically.
                    int itemOffsetX = (int) StageConfig.waveConfigs.get(stageIndex).itemStartX;
                    int itemOffsetY = (int) StageConfig.waveConfigs.get(stageIndex).itemGap;

                    for (int i = 0; i < itemCount; i++) {
                        Sprite item = new Sprite();
                        item.id = "buliditem_id" + itemType + i + UUID.randomUUID();
                        item.textureName = "gamingsl_item" + itemType;

                        // Each item type has a fixed size; a type not listed keeps the Sprite
                        // defaults. baseWidth and baseHeight are kept so update can shrink the
                        // item and restore its aspect ratio.
                        if (itemType == 0) {
                            item.width = 46f;
                            item.height = 56f;
                            item.baseWidth = 46f;
                            item.baseHeight = 56f;
                        } else if (itemType == 1) {
                            item.width = 58f;
                            item.height = 55f;
                            item.baseWidth = 58f;
                            item.baseHeight = 55f;
                        } else if (itemType == 2) {
                            item.width = 76f;
                            item.height = 75f;
                            item.baseWidth = 76f;
                            item.baseHeight = 75f;
                        } else if (itemType == 4) {
                            item.width = 120f;
                            item.height = 89f;
                            item.baseWidth = 120f;
                            item.baseHeight = 89f;
                        } else if (itemType == 10) {
                            item.width = 66f;
                            item.height = 87f;
                            item.baseWidth = 66f;
                            item.baseHeight = 87f;
                        } else if (itemType == 11) {
                            item.width = 63f;
                            item.height = 67f;
                            item.baseWidth = 63f;
                            item.baseHeight = 67f;
                        } else if (itemType == 12) {
                            item.width = 69f;
                            item.height = 77f;
                            item.baseWidth = 69f;
                            item.baseHeight = 77f;
                        } else if (itemType == 13) {
                            item.width = 50f;
                            item.height = 94f;
                            item.baseWidth = 50f;
                            item.baseHeight = 94f;
                        }

                        // Items are not solid and their hit box equals their drawn size.
                        item.solid = false;
                        item.hitWidth = item.width;
                        item.hitHeight = item.height;

                        // Puts the item on the building's top edge plus itemGap, e.g. building y
                        // 250 and height 300 give top 400, and item height 56 with gap 10 gives y
                        // 438.
                        item.y = newBuilding.y + newBuilding.height / 2 +
                                item.height / 2 + itemOffsetY;
                        // Items in a row are spaced by their width plus 15, e.g. the third 46-wide
                        // item sits 2 × 61 = 122 right of the first.
                        item.x = newBuilding.x + itemOffsetX + i * (item.width + 15);
                        item.parallaxX = 0.6f;
                        item.parallaxY = 0.6f;
                        item.type = itemType;

                        items.add(item);
                    }
                }

                // add obstacle
                if (StageConfig.waveConfigs.get(stageIndex).hasObstacles) {
                    int obstacleType = StageConfig.waveConfigs.get(stageIndex).obstacleType;
                    int obstacleCount = StageConfig.waveConfigs.get(stageIndex).obstacleCount;
                    // obstacleStartY is used as the horizontal start and obstacleStartX,
                    // truncated, as the vertical offset.
                    float obstacleOffsetX = StageConfig.waveConfigs.get(stageIndex).obstacleStartY;
                    int obstacleOffsetY = (int) StageConfig.waveConfigs.get(stageIndex).obstacleStartX;
                    int gap = (int) StageConfig.waveConfigs.get(stageIndex).obstacleGap;
                    float scale = StageConfig.waveConfigs.get(stageIndex).obstacleScale;

                    for (int i = 0; i < obstacleCount; i++) {
                        Sprite obstacle = new Sprite();
                        obstacle.id = "buildobstacle_id" + obstacleType + i + UUID.randomUUID();
                        obstacle.textureName = "gamingsl_zhangai" + obstacleType;

                        // Sizes are per-type constants times scale, and each hit box is shrunk by
                        // a per-type margin, e.g. type 0 at scale 1 gives 52 by 90 with a 28 by 70
                        // hit box. Types 0, 1 and 2 set solid to false; types 10 and 11 leave it
                        // unchanged.
                        if (obstacleType == 0) {
                            obstacle.width = 52f * scale;
                            obstacle.height = 90f * scale;
                            obstacle.baseWidth = 52f * scale;
                            obstacle.baseHeight = 90f * scale;
                            obstacle.hitWidth = obstacle.width - 24f * scale;
                            obstacle.hitHeight = obstacle.height - 20f * scale;

                            obstacle.solid = false;
                        } else if (obstacleType == 1) {
                            obstacle.width = 104f * scale;
                            obstacle.height = 112f * scale;
                            obstacle.baseWidth = 104f * scale;
                            obstacle.baseHeight = 112f * scale;
                            obstacle.hitWidth = obstacle.width - 60f * scale;
                            obstacle.hitHeight = obstacle.height - 28f * scale;

                            // The offset is shared across the loop, so each type-1 obstacle sits
                            // 10 lower than the one before, the first 10 and the second 20 below
                            // the entry's value.
                            obstacleOffsetY -= 10;
                            obstacle.solid = false;
                        } else if (obstacleType == 10) {
                            obstacle.width = 117f * scale;
                            obstacle.height = 100f * scale;
                            obstacle.baseWidth = 117f * scale;
                            obstacle.baseHeight = 100f * scale;
                            obstacle.hitWidth = obstacle.width - 6f * scale;
                            obstacle.hitHeight = obstacle.height - 6f * scale;
                        } else if (obstacleType == 11) {
                            obstacle.width = 139f * scale;
                            obstacle.height = 90f * scale;
                            obstacle.baseWidth = 139f * scale;
                            obstacle.baseHeight = 90f * scale;
                            obstacle.hitWidth = obstacle.width - 6f * scale;
                            obstacle.hitHeight = obstacle.height - 6f * scale;
                        } else if (obstacleType == 2) {
                            obstacle.width = 70f * scale;
                            obstacle.height = 101f * scale;
                            obstacle.baseWidth = 70f * scale;
                            obstacle.baseHeight = 101f * scale;
                            obstacle.hitWidth = obstacle.width - 20f * scale;
                            obstacle.hitHeight = obstacle.height - 40f * scale;

                            obstacle.solid = false;
                        }

                        // Sets the obstacle on the building's top edge, sunk by 4, plus the
                        // vertical offset.
                        obstacle.y = newBuilding.y + newBuilding.height / 2 +
                                obstacle.height / 2 - 4 + obstacleOffsetY;
                        // Obstacles in a row are spaced by their width plus the entry's gap.
                        obstacle.x = newBuilding.x + obstacleOffsetX + i * (obstacle.width + gap);

                        obstacle.type = obstacleType;
                        obstacle.scale = scale;

                        obstacle.parallaxX = 0.6f;
                        obstacle.parallaxY = 0.6f;

                        obstacles.add(obstacle);
                    }
                }

                // Advances only after a stage is fully built, so the next call reads the following
                // entry.
                stageIndex++;

                if (stageIndex > Integer.MAX_VALUE - 1) {
                    stageIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each layer is added only if the scene lacks it, so repeated calls add no duplicates; the
     * building layer goes through addLayer, the other two through add.
     */
    @Override
    public void addToScene() {
        try {
            if (!SceneManager.getInstance().contains(buildingLayer)) {
                SceneManager.getInstance().addLayer(buildingLayer);
            }

            if (!SceneManager.getInstance().contains(itemLayer)) {
                SceneManager.getInstance().add(itemLayer);
            }

            if (!SceneManager.getInstance().contains(obstacleLayer)) {
                SceneManager.getInstance().add(obstacleLayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // Only the building list is passed, but doUpdateGround also prunes and flags items and
        // obstacles through the fields.
        doUpdateGround(buildingLayer, buildings, SpawnMode.Building);

        for (Sprite item : items) {
            // Bouncing items spin, move, fade and shrink each call until fully transparent.
            if (item.bouncing) {
                if (item.type == 10 || item.type == 12 || item.type == 13) {
                    // With this speed, doUpdateGround turns these types by 25 degrees per call.
                    item.spinSpeed = 22;
                }

                final float DEFAULT_GRAVITY = 18f;
                final float ACCELERATION = 1f;
                // fallSpeed drops by 1 each call, so starting from 0 the y step is 17, 16 and so
                // on, reaches 0 on the 18th call and then reverses sign.
                item.fallSpeed -= ACCELERATION;
                item.y += DEFAULT_GRAVITY + item.fallSpeed;
                // From alpha 1 the item fades out in about 20 calls.
                item.alpha -= 0.05f;
                item.width -= 1f;

                // Width shrinks by 1 per call but never below 5 under its base width.
                if (item.width <= item.baseWidth - 5) {
                    item.width = item.baseWidth - 5;
                }

                // Height follows the width with the base aspect ratio, e.g. base 46 by 56 at width
                // 41 gives about 49.9.
                item.height = item.baseHeight / item.baseWidth * item.width;

                // A fully faded item stops bouncing and is marked inactive.
                if (item.alpha <= 0) {
                    item.alpha = 0f;
                    item.fallSpeed = 0f;
                    item.bouncing = false;
                    item.active = false;
                }

                if (item.type == 1 || item.type == 2) {
                    // animationPlayed makes each item play its effect only once.
                    if (!item.animationPlayed) {
                        StageController.effectPlayer.play("anim_jbgh", item.x - 20f, item.y, item.parallaxX, item.parallaxY);
                        item.animationPlayed = true;
                    }
                }

                if (item.type == 4 || item.type == 5) {
                    if (!item.animationPlayed) {
                        StageController.effectPlayer.play("anim_dgh", item.x, item.y, item.parallaxX, item.parallaxY);
                        item.animationPlayed = true;
                    }
                }
            }
        }
    }

    /**
     * Spawns, prunes and flags visibility; the building list decides when a new stage is spawned,
     * so items and obstacles appear with their building.
     */
    private void doUpdateGround(SpriteLayer layer, ArrayList<Sprite> sprites, SpawnMode blockType) {
        try {
            Sprite spawnBlock;
            if (sprites.size() > 0) {
                // spawn the next stage once the last block scrolls into view
                spawnBlock = sprites.get(sprites.size() - 1);

                // After the configs run out spawnStage adds nothing, so this branch keeps
                // re-setting the layers on each call while the last building stays within the
                // screen width.
                if (spawnBlock.screenX <= SceneManager.getInstance().getScreenWidth()) {
                    if (blockType == SpawnMode.Building)
                        spawnStage();

                    layer.setSprites(sprites);
                    itemLayer.setSprites(items);
                    obstacleLayer.setSprites(obstacles);
                }

                // Removes at most one sprite per call, and only when there are at least two
                // sprites and the second has passed the left edge; the first goes once screenX +
                // halfWidth / 2 < 0, e.g. halfWidth 100 means screenX below -50.
                if (sprites.size() >= 2 && sprites.get(1).screenX < 0) {
                    Sprite removeBlock = sprites.get(0);

                    if (removeBlock.halfWidth / 2 + removeBlock.screenX < 0)
                        sprites.remove(0);

                    layer.setSprites(sprites);
                }

                // hide sprites that are outside the screen
                for (Sprite sprite : sprites) {
                    // A sprite counts as on screen when any part of its half-extent box overlaps
                    // the screen rectangle.
                    if (sprite.screenX + sprite.halfWidth < 0
                            || sprite.screenX - sprite.halfWidth > SceneManager.getInstance().getScreenWidth()
                            || sprite.screenY + sprite.halfHeight < 0
                            || sprite.screenY - sprite.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        sprite.onScreen = false;
                    } else {
                        sprite.onScreen = true;
                    }
                }

                // Items are dropped from the front while at least ten remain and the second is
                // left of the screen, so at least nine are kept.
                while (items.size() >= 10 && items.get(1).screenX < 0) {
                    items.remove(0);
                    itemLayer.setSprites(items);
                }

                for (Sprite item : items) {
                    if (item.type == 10 || item.type == 12 || item.type == 13) {
                        // Rotation wraps to 0 at 360 instead of subtracting 360, so the next value
                        // starts over from 0.
                        item.rotation += (float) (item.spinSpeed + 3);

                        if (item.rotation >= 360f) {
                            item.rotation = 0f;
                        }
                    }

                    if (item.screenX + item.halfWidth < 0
                            || item.screenX - item.halfWidth > SceneManager.getInstance().getScreenWidth()
                            || item.screenY + item.halfHeight < 0
                            || item.screenY - item.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        item.onScreen = false;
                    } else {
                        item.onScreen = true;
                    }
                }

                // Obstacles are pruned the same way, keeping at least three.
                while (obstacles.size() >= 4 && obstacles.get(1).screenX < 0) {
                    obstacles.remove(0);
                    obstacleLayer.setSprites(obstacles);
                }

                for (Sprite obstacle : obstacles) {
                    if (obstacle.screenX + obstacle.halfWidth < 0
                            || obstacle.screenX - obstacle.halfWidth > SceneManager.getInstance().getScreenWidth()
                            || obstacle.screenY + obstacle.halfHeight < 0
                            || obstacle.screenY - obstacle.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        obstacle.onScreen = false;
                    } else {
                        obstacle.onScreen = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resetting is raised for a single spawnStage call, so the index restarts at 0 and the first
     * building is placed from the pending road; existing sprites stay in the lists.
     */
    @Override
    public void restart() {
        resetting = true;
        spawnStage();
        resetting = false;
    }

    @Override
    public ArrayList<Sprite> getItems() {
        return items;
    }

    @Override
    public ArrayList<Sprite> getObstacles() {
        return obstacles;
    }

    @Override
    public ArrayList<Sprite> getBuildings() {
        return buildings;
    }
}
