package com.bratevia.golorunner.gamescenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.engine.scene.layer.Layer;
import com.bratevia.game.input.InputSource;
import com.bratevia.golorunner.GdxTestSupport;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.input.ChooseGirlScene;
import com.bratevia.golorunner.gamescenes.input.ChooseRoleScene;
import com.bratevia.golorunner.gamescenes.input.ControllerInputQueue;
import com.bratevia.golorunner.gamescenes.input.DressedShopScene;
import com.bratevia.golorunner.gamescenes.input.GamingScene;
import com.bratevia.golorunner.gamescenes.input.HomeInputHandler;
import com.bratevia.golorunner.gamescenes.input.MenuInputHandler;
import com.bratevia.golorunner.gamescenes.input.RankInputHandler;
import com.bratevia.golorunner.gamescenes.input.RunnerInputQueue;
import com.bratevia.golorunner.gamescenes.input.SettingsInputHandler;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.GuideRegion;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.DialogManager;
import com.bratevia.golorunner.screen.GemShopScreen;
import com.bratevia.golorunner.screen.RoleChooseScreen;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * The program from its start, headless as on the desktop: GamingControl's own render loop, touches at the
 * pixels of the sprites a player taps, and the scene each tap leads to. The tests run in order on one
 * started game; each until the story ends in the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameFlowTest {
    private static GamingControl game;
    private static Application headless;

    @BeforeClass
    public static void start() throws Exception {
        GdxTestSupport.init();
        headless = Gdx.app;
        Gdx.app = spy(headless);
        doReturn(ApplicationType.Desktop).when(Gdx.app).getType();
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(960);
        when(graphics.getHeight()).thenReturn(640);
        when(graphics.getDeltaTime()).thenReturn(1 / 30f);
        Gdx.graphics = graphics;
        Gdx.input = mock(Input.class);

        // The start of the program, through the logo and the title into the main menu.
        game = new GamingControl();
        game.create();
        reach(HomeInputHandler.class);
        assertAssetsLoaded();
        frames(60);
        tap(480, 35);
        reach(RankInputHandler.class);
        storyMessageRead();
    }

    @AfterClass
    public static void stop() {
        Gdx.app = headless;
    }

    /** The main menu's entrance and, while no stage is won, its story message and that OK. */
    private static void storyMessageRead() {
        frames(60);
        tap(480, 200);
        frames(30);
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.render();
        }
    }

    /** A tap at a design point, as the input processor hands it on (pixels, y down). */
    private static void tap(int x, int y) {
        GamingControl.handleTap(x, 640 - y);
        game.render();
        GamingControl.handleTouchUp(x, 640 - y);
        frames(3);
    }

    /** A press, a sideways move and the release there. */
    private static void swipe(int x, int y, int toX) {
        GamingControl.handleTap(x, 640 - y);
        game.render();
        GamingControl.handleTouchDrag(toX, 640 - y);
        game.render();
        GamingControl.handleTouchUp(toX, 640 - y);
        frames(3);
    }

    /** Runs frames until the scene is of that type. */
    private static void reach(Class<? extends InputSource> scene) {
        for (int i = 0; i < 600 && !scene.isInstance(GamingControl.currentScene); i++) {
            game.render();
        }
        assertEquals(scene, GamingControl.currentScene.getClass());
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Sprite> spritesInScene() throws Exception {
        Field field = SceneManager.class.getDeclaredField("layers");
        field.setAccessible(true);
        ArrayList<Sprite> sprites = new ArrayList<>();
        for (Layer layer : (ArrayList<Layer>) field.get(SceneManager.getInstance())) {
            if (layer instanceof SpriteLayer) {
                sprites.addAll(((SpriteLayer) layer).getSprites());
            }
        }
        return sprites;
    }

    /** Every texture key the scene's sprites name resolves to a loaded region, font or particle. */
    private static void assertAssetsLoaded() throws Exception {
        AssetManager assets = AssetManager.getInstance();
        for (Sprite s : spritesInScene()) {
            String key = s.textureName;
            if (key != null && !key.isEmpty()) {
                assertTrue(key, assets.getFont(key) != null || assets.findParticle(key) != null || assets.getRegion(key) != null);
            }
        }
    }

    private static boolean shows(String id) throws Exception {
        for (Sprite s : spritesInScene()) {
            if (id.equals(s.id)) {
                return true;
            }
        }
        return false;
    }

    private static int saved(String key) {
        return Integer.parseInt(SaveManager.readValue(key));
    }

    private static Sprite sprite(String id) throws Exception {
        for (Sprite s : spritesInScene()) {
            if (id.equals(s.id)) {
                return s;
            }
        }
        return null;
    }

    /** A popup whose purchase falls short opens the gem shop. */
    private static void tapOpensTheGemShop(int x, int y) {
        try (MockedConstruction<GemShopScreen> shop = mockConstruction(GemShopScreen.class)) {
            tap(x, y);
            assertEquals(1, shop.constructed().size());
        }
    }

    @Test
    public void t01TheStartEndsInTheMainMenuWithTheSaveLoaded() throws Exception {
        assertTrue(SaveManager.loaded);
        assertEquals("0", SaveManager.readValue("w"));
        assertTrue(shows("stage_id") && shows("endless_id") && shows("weaponshop_id") && shows("addbtn_id2"));
        assertAssetsLoaded();
    }

    /** A shop, the hero or partner choice, entered from the main menu and left by its return. */
    private static void visit(int x, int y, Class<? extends InputSource> scene, int returnX, int returnY) throws Exception {
        enter(x, y, scene);
        leave(returnX, returnY);
    }

    /** A scene's return, back into the main menu. */
    private static void leave(int returnX, int returnY) {
        tap(returnX, returnY);
        reach(RankInputHandler.class);
        storyMessageRead();
    }

    private static void enter(int x, int y, Class<? extends InputSource> scene) throws Exception {
        tap(x, y);
        reach(scene);
        assertAssetsLoaded();
        frames(30);
    }

    /** A popup over the main menu, opened by its button and closed by its return. */
    private static void popup(int x, int y, int returnX, int returnY) throws Exception {
        tap(x, y);
        frames(30);
        assertTrue(shows("return_id"));
        assertAssetsLoaded();
        tap(returnX, returnY);
        frames(30);
        assertTrue(!shows("return_id"));
    }

    @Test
    public void t02EveryMenuScreenOpensWithItsAssetsAndCloses() throws Exception {
        visit(570, 90, SettingsInputHandler.class, 850, 585);
        visit(870, 90, MenuInputHandler.class, 850, 585);
        visit(720, 90, DressedShopScene.class, 850, 585);
        visit(366, 108, ChooseRoleScene.class, 854, 500);
        visit(146, 108, ChooseGirlScene.class, 854, 500);
        popup(235, 590, 850, 585);
        popup(470, 590, 850, 585);
        popup(705, 590, 850, 585);
        popup(570, 480, 850, 585);
        popup(730, 475, 250, 60);
        popup(860, 540, 850, 585);
    }

    @Test
    public void t03AHeroIsUnlockedWithGemsAndGetsItsStarterGear() throws Exception {
        SaveManager.writeValue("g", "300");
        enter(366, 108, ChooseRoleScene.class);
        // The first press opens the preview, whose OK lies under the finger: the release pays.
        tap(447, 90);
        assertEquals(0, saved("g"));
        assertEquals('0', SaveManager.readValue("r").charAt(1));
        assertTrue(GameUtils.hasWeapon(1, 1) && GameUtils.containsDresseddata(1, 1));
        tap(675, 90);
        tapOpensTheGemShop(480, 80);
        assertEquals('1', SaveManager.readValue("r").charAt(2));
        leave(854, 500);
    }

    @Test
    public void t04APartnerBoughtWithCoinsIsThenChosen() throws Exception {
        SaveManager.writeValue("c", "2500");
        enter(146, 108, ChooseGirlScene.class);
        tap(447, 84);
        assertEquals(500, saved("c"));
        tap(447, 84);
        reach(RankInputHandler.class);
        assertEquals("1", SaveManager.readValue("wg"));
        storyMessageRead();
    }

    @Test
    public void t05HeartsAndCoinsAreTradedForGems() throws Exception {
        SaveManager.writeValue("g", "70");
        int hearts = saved("i");
        int coins = saved("c");
        tap(235, 590);
        frames(30);
        tap(213, 113);
        assertEquals(45, saved("g"));
        assertEquals(hearts + 5, saved("i"));
        tapOpensTheGemShop(453, 113);
        tap(850, 585);
        frames(30);

        tap(470, 590);
        frames(30);
        tap(213, 113);
        assertEquals(25, saved("g"));
        assertEquals(coins + 1000, saved("c"));
        // A sideways swipe that ends on the button scrolls and buys nothing.
        swipe(213, 113, 263);
        assertEquals(25, saved("g"));
        tapOpensTheGemShop(453, 113);
        tap(850, 585);
        frames(30);
    }

    /** The Android host with a payment that goes through: a purchase comes back as its dopay: event. */
    public static class PaidHost {
        static final ArrayList<String> prices = new ArrayList<>();

        public static void purchase(String code) {
            GamingControl.pendingEvents.add("dopay:" + code);
        }

        public static void uMGameAgentEvent(String event, HashMap<String, String> params) {
            prices.add(params.get("price"));
        }

        public static void uMGameAgentPay(String order, int money) {
        }
    }

    @Test
    public void t06PacksGrantWhatTheyAreSoldAs() throws Exception {
        SaveManager.writeValue("g", "500");
        try (MockedStatic<ClassLoaderUtil> host = mockStatic(ClassLoaderUtil.class)) {
            host.when(() -> ClassLoaderUtil.loadClass("com.bratevia.sesj.launcher.GameApplication")).thenReturn(PaidHost.class);
            // A gem pack: on the desktop only its message, on Android its gems once paid.
            tap(705, 590);
            frames(30);
            tap(220, 113);
            assertEquals(500, saved("g"));
            doReturn(ApplicationType.Android).when(Gdx.app).getType();
            tap(220, 113);
            assertEquals(520, saved("g"));
            doReturn(ApplicationType.Desktop).when(Gdx.app).getType();
            tap(850, 585);
            frames(30);

            // 活动: the gem icon beside a price sells nothing; the second hero's set for 220 gems on the
            // desktop, the third one's paid on Android.
            tap(730, 475);
            frames(30);
            SaveManager.writeValue("g", "100");
            tapOpensTheGemShop(161, 203);
            assertEquals(100, saved("g"));
            assertFalse(GameUtils.hasWeapon(2, 1));
            SaveManager.writeValue("g", "520");
            tap(470, 203);
            assertEquals(300, saved("g"));
            assertTrue(GameUtils.hasWeapon(2, 2));
            doReturn(ApplicationType.Android).when(Gdx.app).getType();
            tap(745, 203);
            assertTrue(GameUtils.hasWeapon(2, 3));
        } finally {
            doReturn(ApplicationType.Desktop).when(Gdx.app).getType();
        }
        assertEquals(List.of("2", "20"), PaidHost.prices);
        tap(250, 60);
        frames(30);
        assertFalse(shows("return_id"));
    }

    /** In a shop: the item at (x, y), 购买 and the exchange's OK. */
    private static void buy(int x, int y) {
        tap(x, y);
        tap(795, 80);
        tap(600, 210);
    }

    @Test
    public void t07TheWeaponAndJewelryShopsSellForCoins() throws Exception {
        SaveManager.writeValue("c", "5000");
        int weapons = SaveManager.weapons.size();
        enter(570, 90, SettingsInputHandler.class);
        buy(715, 268);
        assertEquals(weapons + 1, SaveManager.weapons.size());
        Weapondata weapon = SaveManager.weapons.get(weapons);
        assertEquals(5000 - weapon.price, saved("c"));
        leave(850, 585);

        SaveManager.writeValue("c", "5000");
        int jewels = SaveManager.jewelry.size();
        enter(870, 90, MenuInputHandler.class);
        buy(715, 268);
        assertEquals(jewels + 1, SaveManager.jewelry.size());
        Jewelrydata jewel = SaveManager.jewelry.get(jewels);
        assertEquals(5000 - jewel.Price, saved("c"));
        leave(850, 585);
    }

    /** 开启宝箱, the reel until the reward card shows, and its 领取; gives the card's image. */
    private static String draw() throws Exception {
        tap(708, 120);
        for (int i = 0; i < 900 && !shows("item_id"); i++) {
            game.render();
        }
        String shown = sprite("item_id").textureName;
        tap(480, 80);
        return shown;
    }

    @Test
    public void t08ATreasureDrawCanFollowAClaimedOne() throws Exception {
        tap(570, 480);
        frames(30);
        draw();
        draw();
        assertEquals(1, saved("fdc"));
        // A draw that wins the 4% roll gives tier 4 gear.
        try (MockedStatic<GameUtils> odds = mockStatic(GameUtils.class, CALLS_REAL_METHODS)) {
            odds.when(() -> GameUtils.rollChance(0.01f)).thenReturn(false);
            odds.when(() -> GameUtils.rollChance(0.04f)).thenReturn(true);
            assertTrue(draw().endsWith("4"));
        }
        tap(850, 585);
        frames(30);
        assertFalse(shows("return_id"));
    }

    @Test
    public void t09WithNoHeartsNoRunStarts() throws Exception {
        SaveManager.writeValue("i", "0");
        GameHud.getInstance().refreshLabels();
        enter(720, 360, DressedShopScene.class);
        tap(197, 57);
        frames(60);
        assertEquals(DressedShopScene.class, GamingControl.currentScene.getClass());
        try (MockedConstruction<RoleChooseScreen> trade = mockConstruction(RoleChooseScreen.class)) {
            tap(480, 210);
            assertEquals(1, trade.constructed().size());
        }
        SaveManager.writeValue("i", "10");
        GameHud.getInstance().refreshLabels();
        leave(850, 585);
    }

    /** From the main menu into an endless run. */
    private static void endlessRun() throws Exception {
        enter(720, 360, DressedShopScene.class);
        tap(197, 57);
        reach(GamingScene.class);
        assertAssetsLoaded();
    }

    @Test
    public void t10TheEndlessResultsLeadBackFromTheDeathPanel() throws Exception {
        SaveManager.writeValue("g", "0");
        // From the weapon pre-run screen, past the dress screen's guide: the run goes by itself.
        enter(720, 360, DressedShopScene.class);
        enter(402, 435, SettingsInputHandler.class);
        tap(197, 57);
        reach(GamingScene.class);
        frames(400);
        assertTrue(shows("dialogcancel"));
        // A revive with no gems: the "钻石不足" note closes itself into the gem shop, which is left.
        tap(480, 210);
        frames(60);
        tap(850, 585);
        frames(30);
        tap(480, 180);
        frames(60);
        assertTrue(shows("panel_id"));
        tap(280, 70);
        reach(RankInputHandler.class);
        storyMessageRead();
    }

    @Test
    public void t11AnEndlessRunPaysAGemAt200Metres() throws Exception {
        int gems = saved("g");
        endlessRun();
        frames(30);
        sprite("object_role").x = 19950;
        frames(1);
        assertEquals(5, SaveManager.jsonStore.getInt("gem"));
        frames(400);
        // The revive declined, the results and their return.
        tap(750, 520);
        frames(60);
        tap(280, 70);
        reach(RankInputHandler.class);
        assertEquals(gems + 1, saved("g"));
        storyMessageRead();
    }

    @Test
    public void t12AHeartComesBackFiveMinutesAfterTheTimerStarted() throws Exception {
        SaveManager.writeValue("i", "9");
        SaveManager.writeValue("lovet", "" + (System.currentTimeMillis() - 300000));
        new GameHud().update(null);
        assertEquals(10, saved("i"));
        assertEquals("0", SaveManager.readValue("lovet"));
        // Below the cap the timer keeps what is left over of the time that passed.
        SaveManager.writeValue("i", "5");
        long start = System.currentTimeMillis() - 420000;
        SaveManager.writeValue("lovet", "" + start);
        new GameHud().update(null);
        assertEquals(6, saved("i"));
        assertEquals("" + (start + 300000), SaveManager.readValue("lovet"));
    }

    @Test
    public void t13TheMenusLeadIntoRunsAndBackThenIntoTheStory() throws Exception {
        // An endless run that ends at the first wall: the revive offer closed, the result panel's return.
        endlessRun();
        frames(400);
        assertTrue(shows("dialogcancel"));
        tap(750, 520);
        frames(60);
        assertTrue(shows("panel_id"));
        tap(280, 70);
        reach(RankInputHandler.class);

        // The story: chapter, level, pre-run screen, the tutorial stage.
        storyMessageRead();
        tap(720, 233);
        reach(RunnerInputQueue.class);
        assertAssetsLoaded();
        frames(60);
        tap(273, 320);
        reach(ControllerInputQueue.class);
        assertAssetsLoaded();
        frames(60);
        tap(190, 415);
        reach(DressedShopScene.class);
        assertAssetsLoaded();
        frames(30);
        tap(197, 57);
        reach(GamingScene.class);
        assertAssetsLoaded();
    }

    @Test
    public void t14ThePauseMenuRestartsForAHeartAndSavesItsToggles() throws Exception {
        int hearts = saved("i");
        tap(914, 538);
        tap(760, 80);
        assertFalse(Gdx.app.getPreferences("gamesetting").getBoolean("music", true));
        tap(760, 80);
        assertTrue(Gdx.app.getPreferences("gamesetting").getBoolean("music", false));
        Object run = GamingControl.currentScene;
        tap(480, 320);
        for (int i = 0; i < 600 && GamingControl.currentScene == run; i++) {
            game.render();
        }
        reach(GamingScene.class);
        assertEquals(hearts - 1, saved("i"));
    }

    @Test
    public void t15TheEndOfAStagePaysItsCoinsAndOpensTheNext() throws Exception {
        int coins = saved("c");
        // The tutorial's guided taps, then jumps until the stage ends.
        for (int i = 0; i < 6000 && !shows("panel_id"); i++) {
            if (GuideRegion.visible) {
                tap((int) GuideRegion.centerX, (int) GuideRegion.centerY);
            } else if (GuideManager.phase >= 16 && i % 12 == 0) {
                tap(800, 100);
            } else {
                game.render();
            }
        }
        // Checked as the panel opens, the frame the run's coins are paid.
        assertEquals(coins + SaveManager.jsonStore.getInt("coin") / 10, saved("c"));
        frames(60);
        assertFalse(shows("dialogcancel"));
        assertEquals('0', SaveManager.readValue("s1").charAt(1));
        tap(280, 70);
        reach(ControllerInputQueue.class);
    }

    @Test
    public void t16UnlockAllOpensEveryStageOfTheChapterForGems() throws Exception {
        SaveManager.writeValue("g", "100");
        frames(60);
        tap(830, 62);
        tap(600, 210);
        assertEquals(20, saved("g"));
        assertEquals("1", SaveManager.readValue("us1"));
        assertTrue(SaveManager.readValue("s1").startsWith("0000000000"));
    }
}
