/*
 * Checks the item rules in GameUtils against fixed expectations: the stats and price of preset
 * weapons, dresses and jewels chosen by category, rank and type; the tier rollTier gives a stage
 * under given saved progress; and whether stars written by saveRank appear in the stage-select
 * grid. The progress strings under s1 and s2 and the statics StageController.stageId and
 * StageSelectScreen.selectedStage are shared global state. setUp records them and tearDown writes
 * them back, so one test's progress never leaks into another.
 */
package com.bratevia.golorunner.items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.engine.scene.layer.Layer;
import com.bratevia.golorunner.GdxTestSupport;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScene;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.save.SaveManager;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The item rules the shops, drops and rewards rest on: preset items, the music tier of a stage and its saved stars. */
public class GameUtilsTest {
    /**
     * Values captured before each test and restored after it, because the tests overwrite the
     * shared save keys and both static selections.
     */
    private String chapter1;
    private String chapter2;
    private int stageId;
    private int chapter;

    @BeforeClass
    public static void gdx() {
        // The Gdx test setup runs once, before the save is initialized, and both are shared by
        // every test in the class.
        GdxTestSupport.init();
        SaveManager.initialize();
    }

    @Before
    public void setUp() {
        chapter1 = SaveManager.readValue("s1");
        chapter2 = SaveManager.readValue("s2");
        stageId = StageController.stageId;
        chapter = StageSelectScreen.selectedStage;
    }

    @After
    public void tearDown() {
        SaveManager.writeValue("s1", chapter1);
        SaveManager.writeValue("s2", chapter2);
        StageController.stageId = stageId;
        StageSelectScreen.selectedStage = chapter;
    }

    @Test
    public void aPresetWeaponHasItsTiersStatsAndPrice() {
        // The arguments are category, rank and type in that order, as the asserts on category, Rak
        // and Typ show. The asserts that follow fix every stat of that one preset.
        Weapondata w = GameUtils.createPresetWeapon(1, 2, 4);
        assertEquals(1, w.category);
        assertEquals(2, w.Rak);
        assertEquals(4, w.Typ);
        assertEquals("龙牙拳套", w.Name);
        assertEquals(27, w.Atk);
        assertEquals(-3, w.ExraMinAtk);
        assertEquals(4, w.ExraMaxAtk);
        assertEquals(32, w.Cri);
        // A delta of 0f demands an exact float match, so the preset must store exactly this
        // literal.
        assertEquals(0.34f, w.Spd, 0f);
        assertEquals(150, w.Rag);
        assertEquals(5, w.Hitback);
        assertEquals(80, w.price);
    }

    @Test
    public void aPresetDressHasItsTiersStatsAndPrice() {
        // Tier 5 of category 2: defence, potion recovery and damage reflection.
        Dresseddata d = GameUtils.createDress(2, 3, 5);
        assertEquals(2, d.category);
        assertEquals(3, d.Rak);
        assertEquals(5, d.Typ);
        assertTrue(d.IsDefense && d.IsBloodUp && d.IsDamageback);
        assertFalse(d.IsUnbeatableUp);
        assertEquals(0.55f, d.DefenseRate, 0f);
        assertEquals(0.65f, d.BloodUpRate, 0f);
        assertEquals(28, d.Damageback);
        assertEquals(120, d.Price);
    }

    @Test
    public void aPresetJewelHasItsTiersStatsAndPrice() {
        // Tier 6: critical rate, attack speed and lifesteal.
        Jewelrydata j = GameUtils.createJewelry(3, 4, 6);
        assertEquals(3, j.category);
        assertEquals(4, j.Rak);
        assertEquals(6, j.Typ);
        assertTrue(j.IsCri && j.IsAtkSpeed && j.IsSuckBlood);
        assertFalse(j.IsCriDamage);
        assertEquals(0.25f, j.CriRate, 0f);
        assertEquals(0.42f, j.AtkSpeedRate, 0f);
        assertEquals(0.30f, j.SuckBloodRate, 0f);
        assertEquals(26, j.SuckBlood);
        assertEquals(160, j.Price);
    }

    /**
     * Sets both statics as the stage flow would, then asks rollTier for the stage. Only the stage
     * id is passed, yet chapters 1 and 2 give different tiers for stage 103, so the chapter
     * reaches rollTier through selectedStage.
     */
    private static int tierOf(int chapter, int stage) {
        StageSelectScreen.selectedStage = chapter;
        StageController.stageId = stage;
        return GameUtils.rollTier(StageController.stageId);
    }

    /**
     * Gathers a hundred rolls into a sorted set, so the result is exactly the tiers seen. The
     * replay assertion needs every allowed tier to turn up within those hundred draws.
     */
    private static Set<Integer> replayTiers(int chapter, int stage) {
        Set<Integer> tiers = new TreeSet<>();
        for (int i = 0; i < 100; i++) {
            tiers.add(tierOf(chapter, stage));
        }
        return tiers;
    }

    @Test
    public void aNewStagePlaysItsChaptersTierAndAReplayEitherOfTheChaptersTwo() {
        // Stages 101 and 102 open: 101 has been won, 102 not yet.
        SaveManager.writeValue("s1", "00111111111111111111");
        SaveManager.writeValue("s2", "00111111111111111111");
        // A stage not yet played gets a fixed tier: chapter 1 maps 103 to 1 and 104 to 2, and
        // chapter 2 shifts both by two, to 3 and 4.
        assertEquals(1, tierOf(1, 103));
        assertEquals(2, tierOf(1, 104));
        assertEquals(3, tierOf(2, 103));
        assertEquals(4, tierOf(2, 104));
        // Replaying the won stage 101 may give either tier of its chapter, and never a tier from
        // the other chapter.
        assertEquals(Set.of(1, 2), replayTiers(1, 101));
        assertEquals(Set.of(3, 4), replayTiers(2, 101));
    }

    @SuppressWarnings("unchecked")
    private static StageGrid shownGrid() throws Exception {
        Field field = SceneManager.class.getDeclaredField("layers");
        field.setAccessible(true);
        for (Layer layer : (ArrayList<Layer>) field.get(SceneManager.getInstance())) {
            if (layer instanceof StageGrid) {
                return (StageGrid) layer;
            }
        }
        return null;
    }

    /**
     * Collects the texture names of the children of the grid sprite whose id is stage_id plus the
     * number, for example stage_id103. Index i of the result is star i.
     */
    private static String[] stars(StageGrid grid, int stage) {
        Sprite[] children = grid.getSpriteById("stage_id" + stage).children;
        String[] names = new String[children.length];
        for (int i = 0; i < children.length; i++) {
            names[i] = children[i].textureName;
        }
        return names;
    }

    @Test
    public void theStarsBattleSavesForAStageAreTheOnesLevelSelectShows() throws Exception {
        SaveManager.writeValue("s1", "00011111111111111111");
        StageSelectScreen.selectedStage = 1;
        StageController.stageId = 103;
        // saveRank takes the rank, the stage and the chapter. Rank 2 on stage 103 should show as
        // two lit stars followed by one gray star.
        GameUtils.saveRank(2, StageController.stageId, StageSelectScreen.selectedStage);
        try {
            StageSelectScene scene = new StageSelectScene();
            scene.onEnter();
            StageGrid grid = shownGrid();
            assertArrayEquals(new String[] {"stageui_star", "stageui_star", "stageui_star_gray"}, stars(grid, 103));
            // The neighbouring stage 102 keeps three empty texture names, so the rank reaches only
            // the stage it was saved for.
            assertArrayEquals(new String[] {"", "", ""}, stars(grid, 102));
            scene.release();
        } finally {
            // tearDown restores only the s1 and s2 strings and the two statics, so the rank saved
            // above is reset here to 0, even when an assertion fails.
            GameUtils.saveRank(0, 103, 1);
        }
    }
}
