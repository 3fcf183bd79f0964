package com.bratevia.golorunner.gamelogic.stageconfig;

import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.gamelogic.spawns.Formation;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The layout of the running stage, loaded from scripts/configs/stages.json: road segments,
 * scenery segments, building waves and coin formations, each list read in order by its
 * generator. In endless mode levelData holds the order in which the stages follow each other.
 */
public class StageConfig {
    public enum CollisionType {
        Item,
        Obstacle,
        Drop,
        Road,
        Rock,
        RockRoad,
        Enemy,
        Build
    }

    /**
     * One road piece and what stands on it (RoadGenerator, RoadGenerator2). Offsets are relative
     * to the road's centre and its top edge.
     */
    public static class RoadSegment {
        public int roadType;
        /** Height variant: 1..12 in chapter 1 (texture road3/6/9/12), 1..8 in chapter 2. */
        public int roadVariant;
        /** Extra gap to the previous road. */
        public float spacing;
        public boolean hasRocks;
        public int rockType;
        public int rockCount;
        public float rockScale;
        public float rockXOffset;
        public float rockSpacing;
        public float rockYOffset;
        public boolean hasItems;
        public int itemType;
        public int itemCount;
        public float itemXOffset;
        public float itemYOffset;
        public int[] itemTypes;
        public float itemSpacing;
        public boolean hasObstacles;
        public int obstacleType;
        public int obstacleCount;
        public float obstacleScale;
        public float obstacleXOffset;
        public float obstacleYOffset;
        public float obstacleGap;
        public int[] obstacleTypes;
        public float obstacleStepY;
        public boolean hasEnemies;
        public int enemyType;
        /** Skin number; from 10000 up the ten-thousands encode abilities. */
        public int enemyModifiers;
        public int enemyCount;
        public float enemyScale;
        public int enemyBehavior;
        /** Above 20000 a boss, above 10000 airborne; the rest is the tier. */
        public int enemyTier;
        public float enemyXOffset;
        public float enemyYOffset;
        public float enemySpacing;
        public int enemyKnockback;
        public int enemyHp;
        public float enemyAttackInterval;
        public int enemyStunFrames;
    }

    /**
     * A row of rocks at a fixed position, with items, obstacles and enemies placed relative to
     * its first rock (StageSpawner, StageSpawner2).
     */
    public static class SceneSegment {
        public int rockType;
        public int rockCount;
        public float rockScale;
        public float rockOffsetX;
        public float rockY;
        public float rockGap;
        public boolean hasItems;
        public int itemType;
        public int itemCount;
        public float itemOffsetX;
        public float itemOffsetY;
        public int[] itemTypes;
        public float itemGroupSpacing;
        public boolean hasObstacles;
        public int obstacleType;
        public int obstacleCount;
        public float obstacleOffsetX;
        public float obstacleScale;
        public float obstacleOffsetY;
        public float obstacleGap;
        public int[] obstacleTypes;
        public float obstacleGroupSpacing;
        public boolean hasEnemies;
        public int enemyType;
        public int skinCode;
        public int enemyCount;
        public float enemyScale;
        public int enemyState;
        public int enemyTier;
        public float enemyOffsetX;
        public float enemyOffsetY;
        public float enemySpacing;
        public int enemyKnockback;
        public int enemyHp;
        public float enemyAttackInterval;
        public int enemyStun;
    }

    /**
     * One building with the items and obstacles on its roof (BuildingStage, BuildingManager).
     */
    public static class BuildingWave {
        public int type;
        public float scale;
        /** Gap to the previous building. */
        public float offsetX;
        /** Bottom edge of the building. */
        public float offsetY;
        public boolean hasItems;
        public int itemType;
        public int itemCount;
        public float itemStartX;
        /** Height of the items above the roof. */
        public float itemGap;
        public boolean hasObstacles;
        public int obstacleType;
        public int obstacleCount;
        /** x offset of the first obstacle (the name is crossed with obstacleStartX). */
        public float obstacleStartY;
        /** y offset of the obstacles. */
        public float obstacleStartX;
        public float obstacleGap;
        public float obstacleScale;
    }

    /** The endless-mode flag. */
    public static boolean configLoaded;
    /** Position in levelData of the running stage. */
    public static int index;
    /** Endless mode: stage numbers 1..10 in playing order; stage n is loaded as n + 100. */
    public static int[] levelData;
    public static ArrayList<RoadSegment> objectConfigs = new ArrayList<>();
    public static ArrayList<SceneSegment> stageItems = new ArrayList<>();
    public static ArrayList<BuildingWave> waveConfigs = new ArrayList<>();
    public static ArrayList<Formation> spawns = new ArrayList<>();

    private static StageFile stageFile;

    /**
     * Starts the endless sequence: the ten stages in random order, beginning with the first.
     */
    public static void loadStage() {
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            order.add(i);
        }
        Collections.shuffle(order);
        levelData = new int[order.size()];
        for (int i = 0; i < levelData.length; i++) {
            levelData[i] = order.get(i);
        }
        index = 0;
        loadStage(levelData[0] + 100);
    }

    /**
     * Fills the four lists with stage stageId (101..110) of chapter StageSelectScreen.selectedStage.
     * An unknown stage leaves them empty.
     */
    public static void loadStage(int stageId) {
        if (stageFile == null) {
            stageFile = new Gson().fromJson(Gdx.files.internal("scripts/configs/stages.json").readString("UTF-8"),
                    StageFile.class);
        }
        objectConfigs.clear();
        stageItems.clear();
        waveConfigs.clear();
        spawns.clear();
        Map<String, StageData> chapter = stageFile.chapters.get("" + StageSelectScreen.selectedStage);
        StageData data = chapter != null ? chapter.get("" + stageId) : null;
        if (data == null) {
            Gdx.app.error("StageConfig", "no stage " + StageSelectScreen.selectedStage + "/" + stageId);
            return;
        }
        objectConfigs.addAll(data.objectConfigs);
        stageItems.addAll(data.stageItems);
        waveConfigs.addAll(data.waveConfigs);
        for (FormationSpec spec : data.spawns) {
            spawns.add(new Formation(spec.kind, spec.originX, spec.originY));
        }
    }

    /** stages.json: chapter number -> stage id -> layout. */
    private static class StageFile {
        Map<String, Map<String, StageData>> chapters;
    }

    private static class StageData {
        ArrayList<RoadSegment> objectConfigs = new ArrayList<>();
        ArrayList<SceneSegment> stageItems = new ArrayList<>();
        ArrayList<BuildingWave> waveConfigs = new ArrayList<>();
        ArrayList<FormationSpec> spawns = new ArrayList<>();
    }

    private static class FormationSpec {
        int kind;
        float originX;
        float originY;
    }
}
