/*
 * Runs the dress shop's coin and gem purchase actions against a mocked DressScene and checks the
 * saved balance and SaveManager's owned dresses. A short balance must construct the matching shop
 * screen, intercepted and counted, and change nothing. Each test opens a static mock of GameHud
 * and closes it afterwards. The last test builds a role preview twice on one panel and counts the
 * hero figures.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.golorunner.GdxTestSupport;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.CoinShopScreen;
import com.bratevia.golorunner.screen.GemShopScreen;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

/**
 * The dress shop's exchange callbacks, DressBuyAction (coins, "c") and DressBuyAltAction (gems,
 * "g"), built with the balance read from the save as DressScene builds them. The scene's layout is
 * not built: the scene holds only the state the callbacks read (price label, selected dress, list),
 * and its display refresh and the HUD are mocks.
 */
public class DressBuyTest {
    /**
     * Opened in setUp and closed in tearDown, because Mockito refuses a second static mock of the
     * same class while one is still open on the thread.
     */
    private MockedStatic<GameHud> hud;
    private DressScene scene;

    @BeforeClass
    public static void gdx() {
        GdxTestSupport.init();
    }

    @Before
    public void setUp() {
        hud = mockStatic(GameHud.class);
        hud.when(GameHud::getInstance).thenReturn(mock(GameHud.class));
        // A mock, so DressScene's constructor and layout never run. Only the public fields the
        // actions read are filled in below.
        scene = mock(DressScene.class);
        scene.priceLabel = new Sprite();
        // The price label's value is the price the actions charge: 300 coins unless a test changes
        // it.
        scene.priceLabel.value = 300;
        scene.actionButton = new Sprite();
        scene.actionButton.value = 0;
        scene.selectedDress = new Dresseddata();
        scene.selectedDress.NotOwn = true;
        scene.dressItems = new ArrayList<Dresseddata>();
        scene.dressItems.add(scene.selectedDress);
        // The owned dress list is static on SaveManager. It is emptied so a purchase from an
        // earlier test cannot satisfy a contains check.
        SaveManager.dresses.clear();
    }

    @After
    public void tearDown() {
        hud.close();
    }

    /**
     * Save values are stored as strings, so the balance is parsed before it is handed to an
     * action.
     */
    private static int balance(String key) {
        return Integer.parseInt(SaveManager.readValue(key));
    }

    @Test
    public void enoughCoinsPaysThePriceAndAddsTheDress() {
        SaveManager.writeValue("c", "500");
        // 500 coins less the 300 price leaves 200.
        new DressBuyAction(scene, balance("c")).execute();
        assertEquals("200", SaveManager.readValue("c"));
        assertTrue(SaveManager.dresses.contains(scene.selectedDress));
    }

    @Test
    public void tooFewCoinsBuysNothing() {
        // One coin below the price, so the coin shop opens and neither the balance nor the dress
        // list changes.
        SaveManager.writeValue("c", "299");
        try (MockedConstruction<CoinShopScreen> shop = mockConstruction(CoinShopScreen.class)) {
            new DressBuyAction(scene, balance("c")).execute();
            assertEquals(1, shop.constructed().size());
        }
        assertEquals("299", SaveManager.readValue("c"));
        assertFalse(SaveManager.dresses.contains(scene.selectedDress));
    }

    @Test
    public void enoughGemsPaysThePriceAndAddsTheDress() {
        // 40 gems less the 25 price leaves 15.
        SaveManager.writeValue("g", "40");
        scene.priceLabel.value = 25;
        new DressBuyAltAction(scene, balance("g")).execute();
        assertEquals("15", SaveManager.readValue("g"));
        assertTrue(SaveManager.dresses.contains(scene.selectedDress));
    }

    @Test
    public void tooFewGemsBuysNothing() {
        // One gem short of 25.
        SaveManager.writeValue("g", "24");
        scene.priceLabel.value = 25;
        try (MockedConstruction<GemShopScreen> shop = mockConstruction(GemShopScreen.class)) {
            new DressBuyAltAction(scene, balance("g")).execute();
            assertEquals(1, shop.constructed().size());
        }
        assertEquals("24", SaveManager.readValue("g"));
        assertFalse(SaveManager.dresses.contains(scene.selectedDress));
    }

    /** DressScene builds its preview again on the same panel when a dress is equipped. */
    @Test
    public void thePreviewBuiltAgainShowsTheHeroOnce() throws Exception {
        // The panel is given these static equipped items. It is built directly, without any scene.
        PlayerCharacter.equippedWeapon = GameUtils.createPresetWeapon(0, 0, 1);
        PlayerCharacter.equippedDress = GameUtils.createDress(0, 0, 1);
        // Registers a default BitmapFont under this key so a font is found without loading a font
        // file.
        AssetManager.getInstance().putFont("ty_all36_cn", new BitmapFont());
        RoleSelectPanel panel = new RoleSelectPanel(235f, 329f);
        panel.setEquipment(0, PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, null);
        // The second identical call stands for the rebuild. If it added a hero sprite without
        // removing the first one, the count below would be 2.
        panel.setEquipment(0, PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, null);
        int figures = 0;
        for (Sprite s : ((SpriteLayer) panel.getLayer()).getSprites()) {
            // Sprites with id role_id are the hero figures being counted.
            if (s.id.equals("role_id")) {
                figures++;
            }
        }
        assertEquals(1, figures);
    }
}
