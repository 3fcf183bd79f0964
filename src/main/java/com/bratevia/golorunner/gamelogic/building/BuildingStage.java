/*
 * Builds and scrolls a parallax band of buildings from the wave list in StageConfig, taking the
 * waves in order; each building may carry collectible items and obstacles. Each wave adds one
 * building sprite plus its items and obstacles to plain lists, and those lists are handed to four
 * sprite layers for drawing. update() spawns the next wave once the newest building has scrolled
 * into view, drops sprites that have passed the left edge, flags which are visible and animates
 * bouncing items. restart() rewinds the wave counter and places a fresh building beside the
 * pending road; the getters expose the same live lists to callers.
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

public final class BuildingStage implements BuildingProvider {
    /**
     * Each layer draws the list given to it through setSprites, and the code below calls
     * setSprites again after it changes one of the lists.
     */
    private SpriteLayer buildingGroup = null;
    private SpriteLayer itemGroup = null;
    private SpriteLayer obstacleGroup = null;
    private SpriteLayer huaGroup = null;
    private ArrayList<Sprite> buildings = null;
    private ArrayList<Sprite> items = null;
    private ArrayList<Sprite> obstacles = null;
    private ArrayList<Sprite> huas = null;
    /**
     * Counter appended to hua ids; it resets to 0 on reaching Integer.MAX_VALUE, so it never wraps
     * to a negative value.
     */
    private int idCounter;
    /**
     * True only while restart() runs; it makes spawnStage start from wave 0 and place the building
     * from the pending road instead of from the previous building.
     */
    private boolean resetting = false;
    /**
     * Index of the next wave in StageConfig.waveConfigs; once it passes the last wave, spawnStage
     * adds nothing until restart() sets it back to 0.
     */
    private int stageIndex;

    /**
     * The lists must exist before spawnStage runs because it appends to them. The first wave is
     * spawned here because update() does no spawning or culling at all while buildings is empty.
     */
    public BuildingStage() {
        buildingGroup = new SpriteLayer();
        itemGroup = new SpriteLayer();
        obstacleGroup = new SpriteLayer();
        huaGroup = new SpriteLayer();
        buildings = new ArrayList<>();
        items = new ArrayList<>();
        obstacles = new ArrayList<>();
        huas = new ArrayList<>();
        try {
            // A failed load is only printed, and construction goes on.
            AssetManager.getInstance().load("gaming", "b1");
            AssetManager.getInstance().load("gaming", "b2");
            AssetManager.getInstance().load("gaming", "b3");
        } catch (GameException e) {
            e.printStackTrace();
        }
        spawnStage();
        buildingGroup.setSprites(buildings);
        itemGroup.setSprites(items);
        obstacleGroup.setSprites(obstacles);

        try {
            Sprite hua = new Sprite();
            hua.id = "hua_id" + idCounter;
            hua.active = true;
            hua.textureName = "hua2_p";
            hua.y = 330;
            hua.parallaxX = 0;
            hua.parallaxY = 0;
            hua.solid = false;
            // huas was created empty just above, so the first hua here always lands at x = 480;
            // the other branch would space later ones 1000 apart.
            if (huas.size() <= 0) {
                hua.x = 480;
            } else {
                Sprite last = huas.get(huas.size() - 1);
                hua.x = last.x + 1000;
            }
            huas.add(hua);
            idCounter++;
            if (idCounter > Integer.MAX_VALUE - 1) {
                idCounter = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        huaGroup.setSprites(huas);
    }

    /**
     * Adds one building, plus its items and obstacles when the wave asks for them, to the shared
     * lists, then advances stageIndex. It does not hand the lists to the layers, so callers do
     * that. Any exception is printed, and whatever was added before it stays in the lists.
     */
    private void spawnStage() {
        try {
            if (resetting) {
                stageIndex = 0;
            }
            Sprite building = new Sprite();
            // Keeps get(stageIndex) in range; with an empty wave list nothing is ever spawned.
            if (stageIndex <= StageConfig.waveConfigs.size() - 1) {
                int bt = StageConfig.waveConfigs.get(stageIndex).type;
                float bs = StageConfig.waveConfigs.get(stageIndex).scale;
                float of = StageConfig.waveConfigs.get(stageIndex).offsetX;
                float oy = StageConfig.waveConfigs.get(stageIndex).offsetY;
                if (StageConfig.configLoaded) {
                    int[] rd = StageConfig.levelData;
                    int index = StageConfig.index;
                }
                building.id = "Building_id" + UUID.randomUUID();
                building.textureName = "gaming" + "_b" + bt;
                // Size is the texture size times the wave scale; for example, a 400x300 texture at
                // bs 0.5 gives 200x150.
                building.width = AssetManager.getInstance().getTextureSize(building.textureName)[0] * bs;
                building.height = AssetManager.getInstance().getTextureSize(building.textureName)[1] * bs;
                // hit box depends on the building type
                switch (bt) {
                    case 1:
                        // Type 1 gets a zero hit box and is made non-solid below; a type other
                        // than 1 to 3 keeps the hit width and offsets the Sprite starts with.
                        building.hitWidth = 0;
                        break;
                    case 2:
                        building.hitWidth = 729 * bs;
                        break;
                    case 3:
                        building.hitWidth = 504 * bs;
                        break;
                }
                // Set for every type, then zeroed for type 1 in the next switch; for example, type
                // 2 at bs 0.5 gets 50.
                building.hitHeight = 100 * bs;
                switch (bt) {
                    case 1:
                        building.hitHeight = 0;
                        building.solid = false;
                        break;
                    case 2:
                        building.offsetX = -100 * bs;
                        building.offsetY = 79 * bs;
                        break;
                    case 3:
                        building.offsetX = 0 * bs;
                        building.offsetY = 122 * bs;
                        break;

                }
                // Places the centre half the height past oy, so oy sets the building's edge on
                // that axis. Items and obstacles below sit on the opposite edge, at y + height /
                // 2.
                building.y = oy + building.height / 2;
                building.parallaxX = 0.6f;
                building.parallaxY = 0.6f;
                if (resetting) {
                    // after a restart the building is placed relative to the pending road
                    if (RoadGenerator.pendingRoad != null) {
                        // The constants reduce to pendingRoad.x - 374 + of, minus the screen width
                        // times (1 - parallaxX); with a screen width of 800 that subtracts 320. If
                        // pendingRoad is null, x keeps its initial value.
                        building.x = RoadGenerator.pendingRoad.x + 304 - 304 - 124 - 250 + of - SceneManager.getInstance().getScreenWidth() * (1 - building.parallaxX);
                    }
                } else {
                    if (buildings.size() <= 0) {
                        building.x = of;
                    } else {
                        Sprite last = buildings.get(buildings.size() - 1);
                        // Buildings are laid out by centre. For example, a last building at x 500
                        // with width 400 and a new building of width 300, with of 50, gives 500 +
                        // 200 + 150 + 50 = 900, so of is the gap between their edges.
                        building.x = last.x + last.width / 2 + building.width / 2 + of;
                    }
                }
                buildings.add(building);
                boolean hasItems = StageConfig.waveConfigs.get(stageIndex).hasItems;
                if (hasItems) {
                    int itemType = StageConfig.waveConfigs.get(stageIndex).itemType;
                    int itemCount = StageConfig.waveConfigs.get(stageIndex).itemCount;
                    int itemSX = (int) StageConfig.waveConfigs.get(stageIndex).itemStartX;
                    int itemGap = (int) StageConfig.waveConfigs.get(stageIndex).itemGap;
                    for (int i = 0; i < itemCount; i++) {
                        Sprite item = new Sprite();
                        item.id = "buliditem_id" + itemType + i + UUID.randomUUID();
                        item.textureName = "gaming" + "_item" + itemType;
                        // Sizes are fixed per itemType, and the base sizes are kept so the bounce
                        // in update() can shrink the width and rescale the height; a type with no
                        // branch keeps the size the Sprite starts with.
                        if (itemType == 0) {
                            item.width = 47.12f;
                            item.height = 58.52f;
                            item.baseWidth = 47.12f;
                            item.baseHeight = 58.52f;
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
                        } else if (itemType == 3) {
                            item.width = 48.91f;
                            item.height = 60.59f;
                            item.baseWidth = 48.91f;
                            item.baseHeight = 60.59f;
                        } else if (itemType == 10) {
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
                        }
                        item.solid = false;
                        item.hitWidth = item.width;
                        item.hitHeight = item.height;
                        // The item rests just past the building's far edge in y and is lifted by
                        // itemGap.
                        item.y = building.y + building.height / 2 + item.height / 2 + itemGap;
                        // Items are spaced 15 apart; for example, width 58 and itemSX 10 put item
                        // 2 at building.x + 10 + 2 * 73 = building.x + 156.
                        item.x = building.x + itemSX + i * (item.width + 15);
                        item.parallaxX = 0.6f;
                        item.parallaxY = 0.6f;
                        item.type = itemType;
                        items.add(item);
                    }
                }
                boolean hasObstacle = StageConfig.waveConfigs.get(stageIndex).hasObstacles;
                if (hasObstacle) {
                    int obstacleType = StageConfig.waveConfigs.get(stageIndex).obstacleType;
                    int obstacleCount = StageConfig.waveConfigs.get(stageIndex).obstacleCount;
                    float obstacleSX = StageConfig.waveConfigs.get(stageIndex).obstacleStartY;
                    int obstacleSY = (int) StageConfig.waveConfigs.get(stageIndex).obstacleStartX;
                    int obstacleGap = (int) StageConfig.waveConfigs.get(stageIndex).obstacleGap;
                    float obstacleScale = StageConfig.waveConfigs.get(stageIndex).obstacleScale;
                    for (int j = 0; j < obstacleCount; j++) {
                        Sprite obstacle = new Sprite();
                        obstacle.id = "buildobstacle_id" + obstacleType + j + UUID.randomUUID();
                        obstacle.textureName = "gaming" + "_zhangai" + obstacleType;
                        // Types 0 and 2 scale by the wave's obstacleScale, while types 1, 10 and
                        // 11 scale by the building scale bs. Hit boxes shrink from the sprite
                        // size; for example, type 0 at scale 1 is 40x90 with a 16x70 hit box.
                        if (obstacleType == 0) {
                            obstacle.width = 40 * obstacleScale;
                            obstacle.height = 90 * obstacleScale;
                            obstacle.baseWidth = 40 * obstacleScale;
                            obstacle.baseHeight = 90 * obstacleScale;
                            obstacle.hitWidth = obstacle.width - 24 * obstacleScale;
                            obstacle.hitHeight = obstacle.height - 20 * obstacleScale;
                            obstacle.solid = false;
                        } else if (obstacleType == 1) {
                            obstacle.width = 236 * bs;
                            obstacle.height = 80 * bs;
                            obstacle.baseWidth = 236 * bs;
                            obstacle.baseHeight = 80 * bs;
                            obstacle.hitWidth = obstacle.width - 20 * bs;
                            obstacle.hitHeight = obstacle.height - 20 * bs;
                            obstacle.solid = false;
                        } else if (obstacleType == 10) {
                            obstacle.width = 119.9f * bs;
                            obstacle.height = 100.1f * bs;
                            obstacle.baseWidth = 119.9f * bs;
                            obstacle.baseHeight = 100.1f * bs;
                            obstacle.hitWidth = obstacle.width;
                            obstacle.hitHeight = obstacle.height;
                        } else if (obstacleType == 11) {
                            obstacle.width = 153 * bs;
                            obstacle.height = 102 * bs;
                            obstacle.baseWidth = 153 * bs;
                            obstacle.baseHeight = 102 * bs;
                            obstacle.hitWidth = obstacle.width;
                            obstacle.hitHeight = obstacle.height;
                        } else if (obstacleType == 2) {
                            obstacle.width = 70 * obstacleScale;
                            obstacle.height = 101 * obstacleScale;
                            obstacle.baseWidth = 70 * obstacleScale;
                            obstacle.baseHeight = 101 * obstacleScale;
                            obstacle.hitWidth = obstacle.width - 20 * obstacleScale;
                            obstacle.hitHeight = obstacle.height - 40 * obstacleScale;
                            obstacle.solid = true;
                        }
                        // The fixed -4 sinks each obstacle slightly into the building edge, and
                        // obstacleSY adds the wave's offset; obstacleSX and obstacleGap space the
                        // obstacles along x.
                        int gap = -4;
                        obstacle.y = building.y + building.height / 2 + obstacle.height / 2 + gap + obstacleSY;
                        obstacle.x = building.x + obstacleSX + j * (obstacle.width + obstacleGap);
                        obstacle.type = obstacleType;
                        obstacle.scale = obstacleScale;
                        obstacle.parallaxX = 0.6f;
                        obstacle.parallaxY = 0.6f;
                        obstacles.add(obstacle);
                    }
                }

                // Reached only after the whole wave was built, so an exception partway through
                // leaves the index unchanged and the same wave is tried again on the next call.
                stageIndex++;
                if (stageIndex > Integer.MAX_VALUE - 1) {
                    stageIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void addToScene() {
        try {
            if (!SceneManager.getInstance().contains(buildingGroup)) {
                SceneManager.getInstance().add(buildingGroup);
            }
            if (!SceneManager.getInstance().contains(itemGroup)) {
                SceneManager.getInstance().addGroup(itemGroup);
            }

            if (!SceneManager.getInstance().contains(obstacleGroup)) {
                SceneManager.getInstance().add(obstacleGroup);
            }

            if (!SceneManager.getInstance().contains(huaGroup)) {
                SceneManager.getInstance().add(huaGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        SpriteLayer bLayer = buildingGroup;
        ArrayList<Sprite> bList = buildings;
        SpawnMode mode = SpawnMode.Building;
        try {
            if (bList.size() > 0) {
                Sprite last = bList.get(bList.size() - 1);
                // spawn the next building once the last one has scrolled into view
                if (last.screenX <= SceneManager.getInstance().getScreenWidth()) {
                    if (mode == SpawnMode.Building) {
                        // The new wave's items and obstacles are handed to their layers here
                        // because spawnStage only fills the lists.
                        spawnStage();
                        itemGroup.setSprites(items);
                        obstacleGroup.setSprites(obstacles);
                    } else {
                        SpawnMode other = SpawnMode.Hua;
                    }
                    bLayer.setSprites(bList);
                }

                // The head building is dropped only once the second one's screenX is below 0, and
                // at most one per call, so at least one building always remains.
                if (bList.size() >= 2) {
                    if (bList.get(1).screenX < 0) {
                        bList.remove(0);
                        bLayer.setSprites(bList);
                    }
                }
                // screenX and screenY are treated as centres: a sprite is off screen when it lies
                // wholly past any of the four edges, judged with halfWidth and halfHeight.
                for (Sprite building : bList) {
                    if (building.screenX + building.halfWidth < 0) {
                        building.onScreen = false;
                    } else if (building.screenX - building.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        building.onScreen = false;
                    } else {
                        if (building.screenY + building.halfHeight < 0) {
                            building.onScreen = false;
                        } else if (building.screenY - building.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                            building.onScreen = false;
                        } else {
                            building.onScreen = true;
                        }
                    }
                }
                // Items are removed from the front while the second one is left of the screen, but
                // only while 10 or more remain, so this never trims the list below 9.
                while (items.size() >= 10) {
                    if (items.get(1).screenX < 0) {
                        items.remove(0);
                        itemGroup.setSprites(items);
                    } else {
                        break;
                    }
                }
                for (Sprite item : items) {
                    if (item.type == 10 || item.type == 12 || item.type == 13) {
                        // Spin adds 3 + spinSpeed degrees per call and snaps to 0 rather than
                        // wrapping; for example, 350 + 25 = 375 becomes 0.
                        item.rotation += 3 + item.spinSpeed;
                        if (item.rotation >= 360) {
                            item.rotation = 0;
                        }
                    }
                    if (item.screenX + item.halfWidth < 0) {
                        item.onScreen = false;
                    } else if (item.screenX - item.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        item.onScreen = false;
                    } else {
                        if (item.screenY + item.halfHeight < 0) {
                            item.onScreen = false;
                        } else if (item.screenY - item.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                            item.onScreen = false;
                        } else {
                            item.onScreen = true;
                        }
                    }
                }
                // Obstacles get the same front trim, which stops once 3 remain.
                while (obstacles.size() >= 4) {
                    if (obstacles.get(1).screenX < 0) {
                        obstacles.remove(0);
                        obstacleGroup.setSprites(obstacles);
                    } else {
                        break;
                    }
                }
                for (Sprite obstacle : obstacles) {
                    if (obstacle.screenX + obstacle.halfWidth < 0) {
                        obstacle.onScreen = false;
                    } else if (obstacle.screenX - obstacle.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        obstacle.onScreen = false;
                    } else {
                        if (obstacle.screenY + obstacle.halfHeight < 0) {
                            obstacle.onScreen = false;
                        } else if (obstacle.screenY - obstacle.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                            obstacle.onScreen = false;
                        } else {
                            obstacle.onScreen = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For each bouncing item, every call lowers fallVelocity by 1 and then moves y by 18 +
        // fallVelocity, so the steps go 17, 16 and so on and turn negative after 18 calls; alpha
        // falls 0.05 per call, which takes 20 calls from 1.0.
        for (Sprite item : items) {
            if (item.bouncing) {
                if (item.type == 10 || item.type == 12 || item.type == 13) {
                    item.spinSpeed = 22;
                }
                item.fallVelocity -= 1;
                item.y += 18 + item.fallVelocity;
                item.alpha -= 0.05f;
                item.width -= 1;
                if (item.width <= item.baseWidth - 5) {
                    item.width = item.baseWidth - 5;
                }
                // Height follows the width to keep the base aspect ratio, and the width stops at
                // baseWidth - 5; for example, base 58x55 with width 53 gives a height of about
                // 50.3.
                item.height = item.baseHeight / item.baseWidth * item.width;
                // Once the item has fully faded, the bounce stops and its velocity is cleared.
                if (item.alpha <= 0) {
                    item.alpha = 0;
                    item.fallVelocity = 0;
                    item.bouncing = false;
                    item.collapsed = false;
                }
                if (item.type == 1 || item.type == 2) {
                    // animPlayed makes each item trigger its effect only once; types 1 and 2 share
                    // one effect and types 4 and 5 another, played at the item's current position.
                    if (!item.animPlayed) {
                        StageController.effectPlayer.play("anim_jbgh", item.x - 20, item.y, item.parallaxX, item.parallaxY);
                        item.animPlayed = true;
                    }
                }
                if (item.type == 4 || item.type == 5) {
                    if (!item.animPlayed) {
                        StageController.effectPlayer.play("anim_dgh", item.x, item.y, item.parallaxX, item.parallaxY);
                        item.animPlayed = true;
                    }
                }
            }
        }
    }

    @Override
    public final void restart() {
        resetting = true;
        spawnStage();
        resetting = false;
    }

    @Override
    public final ArrayList<Sprite> getItems() {
        return items;
    }

    @Override
    public final ArrayList<Sprite> getObstacles() {
        return obstacles;
    }

    @Override
    public final ArrayList<Sprite> getBuildings() {
        return buildings;
    }
}
