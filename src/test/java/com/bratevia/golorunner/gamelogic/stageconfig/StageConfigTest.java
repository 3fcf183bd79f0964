/*
 * Checks how StageConfig loads stages from scripts/configs/stages.json, reading the same file with
 * Gson to compare list sizes and a few fields. A stage is looked up under chapters by the chapter
 * in StageSelectScreen.selectedStage and by the stage id. Endless mode loads a shuffled order of
 * ten stages, and RoadGenerator moves StageConfig through it as its segments run out. The tests
 * set static fields and put them back at the end.
 */
package com.bratevia.golorunner.gamelogic.stageconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.gamelogic.road.RoadGenerator;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import com.bratevia.golorunner.GdxTestSupport;
import org.junit.BeforeClass;
import org.junit.Test;

public class StageConfigTest {
    /**
     * The chapters object of the file, parsed once for all tests.
     */
    private static JsonObject chapters;

    @BeforeClass
    public static void start() {
        GdxTestSupport.init();
        chapters = JsonParser.parseString(Gdx.files.internal("scripts/configs/stages.json").readString("UTF-8"))
                .getAsJsonObject().getAsJsonObject("chapters");
    }

    /**
     * Compares the four list sizes of chapters[chapter][stageId] with StageConfig's lists, then
     * the third object config's road variant and the first spawn's kind and originX. It expects at
     * least three object configs and one spawn.
     */
    private static void assertLoaded(int chapter, int stageId) {
        JsonObject stage = chapters.getAsJsonObject("" + chapter).getAsJsonObject("" + stageId);
        assertEquals(stage.getAsJsonArray("objectConfigs").size(), StageConfig.objectConfigs.size());
        assertEquals(stage.getAsJsonArray("stageItems").size(), StageConfig.stageItems.size());
        assertEquals(stage.getAsJsonArray("waveConfigs").size(), StageConfig.waveConfigs.size());
        assertEquals(stage.getAsJsonArray("spawns").size(), StageConfig.spawns.size());
        JsonObject road = stage.getAsJsonArray("objectConfigs").get(2).getAsJsonObject();
        assertEquals(road.get("roadVariant").getAsInt(), StageConfig.objectConfigs.get(2).roadVariant);
        JsonObject spawn = stage.getAsJsonArray("spawns").get(0).getAsJsonObject();
        // An omitted kind (stage 107) reads as 0.
        assertEquals(spawn.has("kind") ? spawn.get("kind").getAsInt() : 0, StageConfig.spawns.get(0).kind);
        assertEquals(spawn.get("originX").getAsFloat(), StageConfig.spawns.get(0).originX, 0f);
        assertFalse(StageConfig.spawns.get(0).pieces.isEmpty());
    }

    @Test
    public void loadsTheStageOfTheSelectedChapter() {
        // The same stage id is loaded under chapters 1 and 2, so each assert shows the chapter was
        // taken from selectedStage.
        StageSelectScreen.selectedStage = 1;
        StageConfig.loadStage(103);
        assertLoaded(1, 103);
        StageSelectScreen.selectedStage = 2;
        StageConfig.loadStage(103);
        assertLoaded(2, 103);
        // Put back to chapter 1 because this static field outlives the test.
        StageSelectScreen.selectedStage = 1;
    }

    @Test
    public void endlessStartsAShuffledSequence() {
        StageSelectScreen.selectedStage = 1;
        // The no-argument loadStage starts endless mode at index 0. The stage loaded is
        // levelData[0] + 100, so an entry of 7 loads stage 107.
        StageConfig.loadStage();
        assertEquals(0, StageConfig.index);
        // Sorted on a copy so levelData keeps its shuffled order for the next assert.
        int[] sorted = StageConfig.levelData.clone();
        Arrays.sort(sorted);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, sorted);
        assertLoaded(1, StageConfig.levelData[0] + 100);
    }

    @Test
    public void endlessRollsOverToTheNextStageWhenItsSegmentsRunOut() {
        // The endless start as GamingControl does it, then the road as StageController drives it.
        StageSelectScreen.selectedStage = 1;
        StageConfig.loadStage();
        // Set as the endless start sets it, and cleared in the finally block.
        StageConfig.configLoaded = true;
        try {
            RoadGenerator road = new RoadGenerator();
            // Ten stages in turn, and after the last the first again.
            for (int stage = 1; stage <= StageConfig.levelData.length; stage++) {
                boolean looped = false;
                // Updates with delta 0, up to 100 frames per stage, until consumeStageLoop reports
                // the roll-over.
                for (int frame = 0; frame < 100 && !looped; frame++) {
                    road.update(0);
                    looped = road.consumeStageLoop();
                }
                assertTrue(looped);
                // After the nth stage the index is n % 10: 1 through 9, then 0 after the tenth,
                // when the sequence returns to its first stage.
                assertEquals(stage % StageConfig.levelData.length, StageConfig.index);
                assertLoaded(1, StageConfig.levelData[StageConfig.index] + 100);
            }
            // Wrapping keeps the endless road running instead of finishing it.
            assertFalse(road.isFinished());
        } finally {
            // Cleared so later tests see no loaded config and no pending road.
            StageConfig.configLoaded = false;
            RoadGenerator.pendingRoad = null;
        }
    }
}
