package com.bratevia.golorunner.gamelogic.battleui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.GdxTestSupport;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.DialogManager;
import com.bratevia.golorunner.screen.GemShopScreen;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * The revive flow after a death: Battle.show(2) counts down, opens its revive panel and the revive
 * dialog, and the dialog's OK runs ReviveConfirmAction. The player is not needed in the revive
 * modes, so the Battle gets none; the HUD is a mock.
 */
public class ReviveTest {
    private MockedStatic<GameHud> hud;
    private Battle battle;

    @BeforeClass
    public static void gdx() {
        GdxTestSupport.init();
        // The fonts the title screen and the logo leave behind: the panel measures its title, the
        // dialog builds its text fonts from the "fzcy" generator.
        AssetManager.getInstance().putFontGenerator("fzcy", new FreeTypeFontGenerator(Gdx.files.internal("font/fz.ttf")));
        AssetManager.getInstance().putFont("ty_all46_cn", new BitmapFont());
    }

    @Before
    public void setUp() {
        hud = mockStatic(GameHud.class);
        hud.when(GameHud::getInstance).thenReturn(mock(GameHud.class));
        SaveManager.writeValue("s1", "01111111111111111111");
        // The run's counters, as StageController.startStage resets them.
        for (String key : new String[] {"coin", "gem", "time", "kill", "distance", "integral"}) {
            SaveManager.jsonStore.put(key, 0);
        }
        battle = new Battle(null);
    }

    @After
    public void tearDown() {
        hud.close();
    }

    /** The death panel: show(2), then frames until the countdown has opened the revive panel. */
    private void die() throws InterruptedException {
        battle.show(2);
        for (int i = 0; i < 2000 && !SceneManager.getInstance().contains(battle.mainGroup); i++) {
            battle.update(null);
            Thread.sleep(5);
        }
        assertTrue(SceneManager.getInstance().contains(battle.mainGroup));
    }

    private static void tap(float x, float y) {
        TouchEvent up = new TouchEvent();
        up.x = (int) x;
        up.y = (int) y;
        up.up = true;
        DialogManager.getInstance().offerInput(up);
        DialogManager.getInstance().processNext();
    }

    /** OK of the revive dialog (Battle moves it to x 480; y stays 210). */
    private static void confirm() {
        tap(480, 210);
    }

    private static String gems() {
        return SaveManager.readValue("g");
    }

    @Test
    public void eachReviveCostsTheGemPriceOfItsCount() throws Exception {
        SaveManager.writeValue("g", "100");
        die();
        confirm();
        assertEquals("90", gems());
        assertTrue(battle.consumeReviveRequest());
        assertFalse(battle.isShown());
        die();
        confirm();
        assertEquals("70", gems());
        die();
        confirm();
        assertEquals("20", gems());
        assertTrue(battle.consumeReviveRequest());
    }

    @Test
    public void noReviveIsSoldPastTheLastTier() throws Exception {
        SaveManager.writeValue("g", "100");
        battle.stageLevel = 4;
        die();
        assertFalse(DialogManager.getInstance().hasDialogs());
        // The revive button now only shows the limit message.
        battle.update(press(battle.revivalButton.x, battle.revivalButton.y));
        assertTrue(DialogManager.getInstance().hasDialogs());
        confirm();
        assertFalse(DialogManager.getInstance().hasDialogs());
        assertEquals("100", gems());
        assertFalse(battle.consumeReviveRequest());
        assertTrue(battle.isShown());
    }

    @Test
    public void tooFewGemsOpenTheGemShop() throws Exception {
        SaveManager.writeValue("g", "9");
        die();
        try (MockedConstruction<GemShopScreen> shop = mockConstruction(GemShopScreen.class)) {
            confirm();
            assertEquals(1, shop.constructed().size());
        }
        assertEquals("9", gems());
        assertFalse(battle.consumeReviveRequest());
        assertTrue(battle.isShown());
    }

    private static TouchEvent press(float x, float y) {
        TouchEvent down = new TouchEvent();
        down.x = (int) x;
        down.y = (int) y;
        down.down = true;
        return down;
    }
}
