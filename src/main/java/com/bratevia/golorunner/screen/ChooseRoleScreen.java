/*
 * Shows a scroll panel of four reward cards for the current PlayerCharacter.roleType and handles
 * taps on those cards and on a separate button group. buildRoleItems reads the per-role claim
 * flags from SaveManager. It builds each card as a background sprite with sixteen child sprites,
 * and registers every card with both the scroll panel and itemGroup. show resets state to 0 and
 * adds the three sprite groups to the SceneManager. handleInput tells taps from scroll drags and
 * opens item info screens for taps inside the panel; a tap on selectedButton sets state to 1,
 * removes the groups and unloads the preloaded text assets. hide refreshes two labels from saved
 * values and rebuilds the cards from the currently saved claim flags.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.game.scroll.ScrollPanel;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChooseRoleScreen extends Screen {
    /**
     * Value returned by getState: set to 0 by show and to 1 when a release lands on
     * selectedButton.
     */
    private int state;
    private SpriteGroup backgroundGroup;
    private SpriteGroup buttonGroup;
    /**
     * Holds every card sprite plus the panel's two arrows; handleInput hit-tests it on a tap
     * inside the panel.
     */
    private SpriteGroup itemGroup;
    /**
     * Matched against buttonGroup hits by id, not by reference.
     */
    private Sprite selectedButton;
    private Sprite titleLabel;
    private Sprite subtitleLabel;
    /**
     * Scroll panel that positions the cards; its size and center also define each card's mask, and
     * it supplies the arrow sprites.
     */
    private ScrollPanel layout;
    /**
     * When true, selecting also unloads the chooserole, startui and items atlases.
     */
    private boolean clearOnSelect;
    /**
     * Asset keys returned by GameUtils.preloadFont, six per card, unloaded one by one when
     * selectedButton is tapped.
     */
    private ArrayList<String> textKeys;
    /**
     * Raw comma-separated claim flags for the current role; when null, the claim buttons keep
     * their default text and stay touchable.
     */
    private String claimStatus;
    /**
     * Card counter: reset before the loop and advanced once per card, so inside the loop it always
     * equals slot and ids built from either match.
     */
    private int index;
    private ArrayList<Sprite> roleItems;
    /**
     * Screen position of the last touch-down, used as the reference for the drag threshold.
     */
    private Vector2 touchPos;
    /**
     * Set once a drag moves far enough vertically; a release while set never counts as a tap
     * inside the panel.
     */
    private boolean dragging;


    /**
     * Rebuilds the four cards from scratch. Each card's children are laid out in a fixed index
     * scheme, and only the claim button child is made touchable. Callers must clear layout and
     * itemGroup first, because this method only adds to them.
     */
    private void buildRoleItems() {
        // The claim status is stored per role type
        String saveKey = "fg";
        // Any roleType other than 0, 1 or 2 keeps the default key "fg".
        if (PlayerCharacter.roleType == 0) {
            saveKey = "fg";
        } else if (PlayerCharacter.roleType == 1) {
            saveKey = "fg_1";
        } else if (PlayerCharacter.roleType == 2) {
            saveKey = "fg_2";
        }
        this.claimStatus = SaveManager.readValue(saveKey);
        index = 0;
        // Only roleItems is cleared here; layout and itemGroup are cleared by hide before it calls
        // this method.
        this.roleItems.clear();
        for (int slot = 0; slot < 4; slot++) {
            Sprite roleSprite = new Sprite();
            roleSprite.id = "roleselslotidMT_" + index;
            roleSprite.textureName = "chooserole_renwubg";
            roleSprite.baseWidth = 270;
            roleSprite.baseHeight = 322;
            roleSprite.width = 270;
            roleSprite.height = 322;
            roleSprite.depth = 292;
            // The mask rectangle takes the scroll panel's current size and center, so it is fixed
            // when the card is built.
            roleSprite.maskName = "mask_masksq";
            roleSprite.maskHeight = this.layout.getHeight();
            roleSprite.maskWidth = this.layout.getWidth();
            roleSprite.maskX = this.layout.getCenterX();
            roleSprite.maskY = this.layout.getCenterY();
            // The card background takes no touches; the claim button child set later is the only
            // touchable child.
            roleSprite.touchable = false;
            roleSprite.offsetX = 0;
            roleSprite.offsetY = 0;
            roleSprite.index = index;
            // Child slots: 0 header, 1-2 weapon icons, 3-4 dress icons, 5-6 jewelry icons, 7
            // framed text label, 8 gem icon with amount, 9-14 name and description text for
            // weapon, dress and jewelry, 15 claim button.
            Sprite[] children = new Sprite[16];
            children[0] = new Sprite();
            children[0].id = "title_sub_id" + index;
            children[0].textureName = "chooserole_namebg";
            children[0].width = 235;
            children[0].height = 69;
            children[0].x = 0;
            children[0].y = 160;
            children[0].offsetX = 0;
            children[0].offsetY = 0;
            children[0].touchable = false;
            // Header text is picked by card index from a fixed six-entry table, so card 0 gets the
            // first entry.
            children[0].text = new String[]{"30\u5143\u8c6a\u534e\u5927\u793c\u5305", "20\u5143\u8c6a\u534e\u5927\u793c\u5305", "8\u5143\u8c6a\u534e\u5927\u793c\u5305", "6\u5143\u8c6a\u534e\u5927\u793c\u5305", "4\u5143\u8c6a\u534e\u5927\u793c\u5305", "2\u5143\u8c6a\u534e\u5927\u793c\u5305"}[index];
            children[0].textSize = 6;
            children[0].outlineWidth = 3;
            children[0].shadowWidth = 2;
            children[0].outlineColor = ColorUtil.fromHex(-13530608L);
            children[0].fontName = "ty_all28_cn";
            children[0].textColor = ColorUtil.toColor(-1L);
            Weapondata weapondata;
            Dresseddata dresseddata;
            Jewelrydata jewelrydata;
            // Equipment per card: slots 0 and 1 get all three pieces, slot 2 has no jewelry and
            // slot 3 has no weapon; a missing piece gets hidden placeholders below.
            if (slot == 0) {
                weapondata = GameUtils.createWeapon2(PlayerCharacter.roleType);
                dresseddata = GameUtils.createDress(PlayerCharacter.roleType);
                jewelrydata = GameUtils.createJewelry2(PlayerCharacter.roleType);
            } else if (slot == 1) {
                weapondata = GameUtils.createLightningWeapon(PlayerCharacter.roleType);
                dresseddata = GameUtils.createMaskArmor(PlayerCharacter.roleType);
                jewelrydata = GameUtils.createLightningJewelry(PlayerCharacter.roleType);
            } else if (slot == 2) {
                weapondata = GameUtils.createWaterWeapon(PlayerCharacter.roleType);
                dresseddata = GameUtils.createGogglesArmor(PlayerCharacter.roleType);
                jewelrydata = null;
            } else if (slot == 3) {
                dresseddata = GameUtils.createShieldArmor(PlayerCharacter.roleType);
                jewelrydata = GameUtils.createGemJewelry(PlayerCharacter.roleType);
                weapondata = null;
            } else if (slot == 4) {
                dresseddata = GameUtils.createHeadArmor(PlayerCharacter.roleType);
                jewelrydata = GameUtils.createGreenGemJewelry(PlayerCharacter.roleType);
                weapondata = null;
            } else if (slot == 5) {
                jewelrydata = GameUtils.createJewelry(PlayerCharacter.roleType);
                weapondata = null;
                dresseddata = null;
            } else {
                weapondata = null;
                dresseddata = null;
                jewelrydata = null;
            }
            if (weapondata != null) {
                // The positioning that follows dereferences children[1] and children[2], so the
                // weapon helper has to fill both; otherwise two invisible placeholders take their
                // place.
                GameUtils.createWeaponItems(children, weapondata);
            } else {
                children[1] = new Sprite();
                children[2] = new Sprite();
                children[1].visible = false;
                children[2].visible = false;
            }
            children[1].width = 58;
            children[1].height = 58;
            children[1].x = -82;
            children[1].y = 88;
            children[2].width = 58;
            children[2].height = 58;
            children[2].x = -82;
            children[2].y = 88;
            if (dresseddata != null) {
                GameUtils.createDressItems(children, 3, dresseddata);
            } else {
                children[3] = new Sprite();
                children[4] = new Sprite();
                children[3].visible = false;
                children[4].visible = false;
            }
            children[3].width = 58;
            children[3].height = 58;
            children[3].x = -82;
            // Without a weapon the dress row moves up into the weapon row: y is 22 with a weapon
            // and 88 without, a shift of 66 that the jewelry row repeats (-44 becomes 22).
            children[3].y = weapondata != null ? 22 : 88;
            children[4].width = 58;
            children[4].height = 58;
            children[4].x = -82;
            children[4].y = weapondata != null ? 22 : 88;
            if (jewelrydata != null) {
                GameUtils.createJewelryItems(children, 5, jewelrydata);
            } else {
                children[5] = new Sprite();
                children[6] = new Sprite();
                children[5].visible = false;
                children[6].visible = false;
            }
            children[5].width = 58;
            children[5].height = 58;
            children[5].x = -82;
            children[5].y = weapondata != null ? -44 : 22;
            children[6].width = 58;
            children[6].height = 58;
            children[6].x = -82;
            children[6].y = weapondata != null ? -44 : 22;
            if (slot == 5) {
                children[5].y = 77;
                children[6].y = 77;
            }
            children[7] = new Sprite();
            children[8] = new Sprite();
            children[7].id = "zsk_id" + slot;
            // Every card starts with items_itemk3; slots 1 and 2 switch to items_itemk2 and slot 3
            // to items_itemk1.
            children[7].textureName = "items_itemk3";
            if (slot == 0) {
                children[7].textureName = "items_itemk3";
            }
            if (slot == 1) {
                children[7].textureName = "items_itemk2";
            }
            if (slot == 2) {
                children[7].textureName = "items_itemk2";
            }
            if (slot == 3) {
                children[7].textureName = "items_itemk1";
            }
            children[7].width = 58;
            children[7].height = 58;
            children[7].x = -82;
            // Slots 0 and 1 fill all three icon rows (88, 22, -44), so their label sits lower at
            // -110. Slots 2 and 3 each leave the -44 row empty, so their label uses it.
            if (slot == 0) {
                children[7].y = -110;
                children[7].text = "\u4e00\u7bb1\u94bb\u77f3";
                children[7].fontName = "ty_all20_cn";
                // getRarityColors returns the text color at [0] and the outline color at [1]; slot
                // 0 uses tier 2, slots 1 and 2 tier 1, slot 3 tier 0.
                Color[] colors = GameUtils.getRarityColors(2);
                children[7].textColor = colors[0];
                children[7].shadowWidth = 2;
                children[7].outlineColor = colors[1];
                children[7].outlineWidth = 3;
                children[7].fontSize = 72;
                children[7].align = 1;
                children[7].textSize = 14;
            }
            if (slot == 1) {
                children[7].y = -110;
                children[7].text = "\u4e00\u5927\u5305\u94bb\u77f3";
                children[7].fontName = "ty_all20_cn";
                Color[] colors = GameUtils.getRarityColors(1);
                children[7].textColor = colors[0];
                children[7].shadowWidth = 2;
                children[7].outlineColor = colors[1];
                children[7].outlineWidth = 3;
                children[7].fontSize = 72;
                children[7].align = 1;
                children[7].textSize = 14;
            }
            if (slot == 2) {
                children[7].y = -44;
                children[7].text = "\u4e00\u5305\u94bb\u77f3";
                children[7].fontName = "ty_all20_cn";
                Color[] colors = GameUtils.getRarityColors(1);
                children[7].textColor = colors[0];
                children[7].shadowWidth = 2;
                children[7].outlineColor = colors[1];
                children[7].outlineWidth = 3;
                children[7].fontSize = 72;
                children[7].align = 1;
                children[7].textSize = 14;
            }
            if (slot == 3) {
                children[7].y = -44;
                children[7].text = "\u4e00\u5806\u94bb\u77f3";
                children[7].fontName = "ty_all20_cn";
                Color[] colors = GameUtils.getRarityColors(0);
                children[7].textColor = colors[0];
                children[7].shadowWidth = 2;
                children[7].outlineColor = colors[1];
                children[7].outlineWidth = 3;
                children[7].fontSize = 72;
                children[7].align = 1;
                children[7].textSize = 14;
            }
            // The gem child starts at -110 and, for slots 2 and 3, moves to -44, staying on the
            // same row as the label in children[7].
            children[8].id = "zs_id" + slot;
            children[8].textureName = "ty_gem2";
            children[8].width = 42;
            children[8].height = 38;
            children[8].x = -82;
            children[8].y = -110;
            if (slot == 0) {
                children[8].y = -110;
                children[8].text = "+19000\u94bb\u77f3";
                children[8].fontName = "ty_all18_cn";
                children[8].textColor = ColorUtil.toColor(-52L);
                children[8].fontSize = 69;
                children[8].align = 1;
                children[8].textSize = -13;
            }
            if (slot == 1) {
                children[8].y = -110;
                children[8].text = "+11000\u94bb\u77f3";
                children[8].fontName = "ty_all18_cn";
                children[8].textColor = ColorUtil.toColor(-52L);
                children[8].fontSize = 69;
                children[8].align = 1;
                children[8].textSize = -13;
            }
            if (slot == 2) {
                children[8].y = -44;
                children[8].text = "+3000\u94bb\u77f3";
                children[8].fontName = "ty_all18_cn";
                children[8].textColor = ColorUtil.toColor(-52L);
                children[8].fontSize = 69;
                children[8].align = 1;
                children[8].textSize = -13;
            }
            if (slot == 3) {
                children[8].y = -44;
                children[8].text = "+2000\u94bb\u77f3";
                children[8].fontName = "ty_all18_cn";
                children[8].textColor = ColorUtil.toColor(-52L);
                children[8].fontSize = 69;
                children[8].align = 1;
                children[8].textSize = -13;
            }
            // Each name label preloads a font asset at size 20 under its text plus "_name" and
            // stores the returned key as its texture. The key is also recorded in textKeys for
            // unloading. A missing piece still preloads a key, built from an empty text.
            children[9] = new Sprite();
            children[9].id = "weaponname_sub_id" + index;
            children[9].text = weapondata != null ? weapondata.Name : "";
            children[9].textureName = GameUtils.preloadFont(children[9].text + "_name", 20);
            this.textKeys.add(children[9].textureName);
            children[9].x = -40;
            children[9].y = 112;
            children[9].offsetX = 0;
            children[9].offsetY = 0;
            children[9].touchable = false;
            // Rarity colors are applied only when the weapon exists; otherwise the label keeps the
            // Sprite defaults.
            Color[] colors9;
            if (weapondata != null) {
                colors9 = GameUtils.weaponColors(weapondata);
                children[9].textColor = colors9[0];
                children[9].shadowWidth = 2;
                children[9].outlineColor = colors9[1];
                children[9].outlineWidth = 3;
            }
            children[10] = new Sprite();
            children[10].id = "weapondes_sub_id" + index;
            children[10].text = weapondata != null ? weapondata.Des : "";
            // The weapon description is preloaded at size 18 with its text as the key and no
            // suffix, unlike the dress and jewelry descriptions.
            children[10].textureName = GameUtils.preloadFont(children[10].text, 18);
            this.textKeys.add(children[10].textureName);
            children[10].x = -40;
            children[10].y = 78;
            children[10].offsetX = 0;
            children[10].offsetY = 0;
            children[10].touchable = false;
            children[10].textColor = ColorUtil.fromHex(-52L);
            children[11] = new Sprite();
            children[11].id = "dressname_sub_id" + index;
            children[11].text = dresseddata != null ? dresseddata.Name : "";
            children[11].textureName = GameUtils.preloadFont(children[11].text + "_name", 20);
            this.textKeys.add(children[11].textureName);
            children[11].x = -40;
            // Text rows shift the same way as the icons: with a weapon the pairs sit at 112/78,
            // 46/12 and -20/-54. Without one, each moves up by 66, so the dress pair lands on
            // 112/78 and the jewelry pair on 46/12.
            children[11].y = weapondata != null ? 46 : 112;
            children[11].offsetX = 0;
            children[11].offsetY = 0;
            children[11].touchable = false;
            Color[] colors11;
            if (dresseddata != null) {
                colors11 = GameUtils.dresseddataColors(dresseddata);
                children[11].textColor = colors11[0];
                children[11].shadowWidth = 2;
                children[11].outlineColor = colors11[1];
                children[11].outlineWidth = 3;
            }
            children[12] = new Sprite();
            children[12].id = "dressdes_sub_id" + index;
            children[12].text = dresseddata != null ? dresseddata.Des : "";
            children[12].textureName = GameUtils.preloadFont(children[12].text + "_des", 18);
            this.textKeys.add(children[12].textureName);
            children[12].x = -40;
            children[12].y = weapondata != null ? 12 : 78;
            children[12].offsetX = 0;
            children[12].offsetY = 0;
            children[12].touchable = false;
            children[12].textColor = ColorUtil.fromHex(-52L);
            children[13] = new Sprite();
            children[13].id = "jewelryname_sub_id" + index;
            children[13].text = jewelrydata != null ? jewelrydata.Name : "";
            children[13].textureName = GameUtils.preloadFont(children[13].text + "_name", 20);
            this.textKeys.add(children[13].textureName);
            children[13].x = -40;
            // Jewelry name row: -20 when the card has a weapon, 46 when it does not.
            children[13].y = weapondata != null ? -20 : 46;
            if (slot == 5) {
                children[13].y = 106;
            }
            children[13].offsetX = 0;
            children[13].offsetY = 0;
            children[13].touchable = false;
            Color[] colors13;
            if (jewelrydata != null) {
                colors13 = GameUtils.jewelryColors(jewelrydata);
                children[13].textColor = colors13[0];
                children[13].shadowWidth = 2;
                children[13].outlineColor = colors13[1];
                children[13].outlineWidth = 3;
            }
            children[14] = new Sprite();
            children[14].id = "jewelrydes_sub_id" + index;
            children[14].text = jewelrydata != null ? jewelrydata.Des : "";
            children[14].textureName = GameUtils.preloadFont(children[14].text + "_des", 18);
            this.textKeys.add(children[14].textureName);
            children[14].x = -40;
            children[14].y = weapondata != null ? -54 : 12;
            if (slot == 5) {
                children[14].y = 68;
            }
            children[14].offsetX = 0;
            children[14].offsetY = 0;
            children[14].touchable = false;
            children[14].textColor = ColorUtil.fromHex(-52L);
            children[15] = new Sprite();
            children[15].id = "choosebtn_sub_id" + index;
            children[15].textureName = "chooserole_choosebtn";
            children[15].width = 181;
            children[15].height = 70;
            children[15].x = 0;
            children[15].y = -198;
            children[15].offsetX = 0;
            children[15].offsetY = 0;
            // The touchable flag ends up true; the claimed-flag branch below is the only thing
            // that turns it off again.
            children[15].touchable = false;
            children[15].touchable = true;
            children[15].index = index;
            children[15].text = "\u83b7\u53d6";
            children[15].textColor = Color.WHITE;
            children[15].outlineWidth = 3;
            children[15].shadowWidth = 2;
            children[15].outlineColor = ColorUtil.fromHex(-13530608L);
            children[15].fontName = "ty_all30_cn";
            children[15].textSize = 2;
            // Count and cost are looked up by slot from parallel tables, e.g. slot 2 gets count 8
            // and cost 3500.
            children[15].count = new Integer[]{30, 20, 8, 6, 4, 2}[slot];
            children[15].cost = new Integer[]{20000, 11600, 3500, 2500, 1500, 600}[slot];
            // Comma-separated flags per slot: "0" can be claimed, "1" already claimed
            if (claimStatus != null) {
                // Each card reads the flag at its own position in the comma-separated list. A flag
                // other than "0" or "1" leaves the default button text, texture and touchability.
                String claim = claimStatus.split(",")[slot];
                if (claim.equals("0")) {
                    children[15].text = "\u7acb\u5373\u9886\u53d6";
                    children[15].textureName = "chooserole_choosebtn";
                    children[15].outlineWidth = 3;
                    children[15].shadowWidth = 2;
                    children[15].outlineColor = ColorUtil.fromHex(-13530608L);
                } else if (claim.equals("1")) {
                    children[15].text = "\u5df2\u9886\u53d6";
                    children[15].textureName = "chooserole_choosebtn_gray";
                    children[15].touchable = false;
                    children[15].outlineWidth = 3;
                    children[15].shadowWidth = 2;
                    children[15].outlineColor = ColorUtil.fromHex(-10066330L);
                }
            }
            // Each card is registered three times: in roleItems, in the scroll panel for
            // positioning, and in itemGroup, which handleInput hit-tests.
            roleSprite.children = children;
            this.roleItems.add(roleSprite);
            this.layout.addItem(roleSprite);
            this.itemGroup.add(roleSprite);
            index++;
        }
        // The panel's arrows get a shared texture and join itemGroup, so they are cleared and
        // rebuilt together with the cards.
        Sprite leftArrow = this.layout.getLeftArrow();
        Sprite rightArrow = this.layout.getRightArrow();
        leftArrow.textureName = "ty_jt";
        rightArrow.textureName = "ty_jt";
        this.itemGroup.add(leftArrow);
        this.itemGroup.add(rightArrow);
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void handleInput(TouchEvent event) {
        try {
            // Each break out of this labeled block skips straight to the forwarding calls below,
            // so the scroll panel keeps receiving every event.
            label:
            {
                if (event != null && event.up) {
                    // A release after a drag, or one outside the panel, is checked only against
                    // the button group; this keeps a scroll gesture that ends on a card from
                    // opening an info screen.
                    if (this.dragging || !this.layout.isTouchInside()) {
                        itemGroup.findAt(event.x, event.y);
                        ArrayList<Sprite> buttons = this.buttonGroup.findAt(event.x, event.y);
                        Iterator<Sprite> iterator = buttons.iterator();
                        // Scans the button hits for one whose id equals selectedButton's id; if no
                        // hit matches, the block is left without changing state.
                        do {
                            if (!iterator.hasNext()) {
                                break label;
                            }
                        } while (!iterator.next().id.equals(this.selectedButton.id));

                        SoundManager.getInstance().play("sound_btn");
                        // Selection: state becomes 1 and the screen's three groups leave the scene
                        // before any assets are unloaded.
                        state = 1;
                        SceneManager.getInstance().removeGroup(this.backgroundGroup);
                        SceneManager.getInstance().removeGroup(this.itemGroup);
                        SceneManager.getInstance().removeGroup(this.buttonGroup);
                        if (this.clearOnSelect) {
                            AssetManager.getInstance().unloadAtlas("chooserole");
                            AssetManager.getInstance().unloadAtlas("startui");
                            AssetManager.getInstance().unloadAtlas("items");
                        }
                        // Releases every font asset preloaded while building the cards.
                        for (String key : textKeys) {
                            AssetManager.getInstance().unload(key);
                        }

                    } else {
                        try {
                            // A tap inside the panel. Hits are scanned in the order findAt returns
                            // them, and the first one whose id contains a known marker decides the
                            // action. Hits matching no marker are skipped.
                            ArrayList<Sprite> items = this.itemGroup.findAt(event.x, event.y);
                            Iterator<Sprite> iterator = items.iterator();
                            Sprite item;
                            do {
                                if (!iterator.hasNext()) {
                                    break label;
                                }

                                item = iterator.next();
                                // A tap on a claim button only plays the click sound here; nothing
                                // else changes.
                                if (item.id.contains("choosebtn_sub_id")) {
                                    try {
                                        SoundManager.getInstance().play("sound_btn");
                                        break label;
                                    } catch (GameException e) {
                                        e.printStackTrace();
                                    }
                                    break label;
                                }

                                if (item.id.contains("weapondi_sub_id")) {
                                    try {
                                        SoundManager.getInstance().play("sound_btn");
                                    } catch (GameException e) {
                                        e.printStackTrace();
                                    }
                                    WeaponInfoScreen screen = new WeaponInfoScreen();
                                    // The info screen casts item.data to the type matching the
                                    // marker, so a sprite carrying this marker must hold a
                                    // Weapondata.
                                    screen.open((Weapondata) item.data);
                                    break label;
                                }

                                if (item.id.contains("dresseddi_sub_id")) {
                                    try {
                                        SoundManager.getInstance().play("sound_btn");
                                    } catch (GameException e) {
                                        e.printStackTrace();
                                    }
                                    DressedInfoScreen screen = new DressedInfoScreen();
                                    screen.open((Dresseddata) item.data);
                                    break label;
                                }
                            } while (!item.id.contains("jewelrydi_sub_id"));

                            try {
                                SoundManager.getInstance().play("sound_btn");
                            } catch (GameException e) {
                                e.printStackTrace();
                            }
                            JewelryInfoScreen screen = new JewelryInfoScreen();
                            screen.open((Jewelrydata) item.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (event != null && event.down) {
                    // Each down starts a new gesture: the position is stored and the drag flag
                    // cleared.
                    this.touchPos.x = event.x;
                    this.touchPos.y = event.y;
                    this.dragging = false;
                } else if (event != null && event.dragged && Math.abs(this.touchPos.y - event.y) > 8) {
                    // A vertical move beyond the threshold counts as a drag, not a tap
                    this.dragging = true;
                }
            }

            // Runs for every event, including after a selection, so all three receivers see the
            // release too.
            this.buttonGroup.handleTouch(event);
            this.itemGroup.handleTouch(event);
            this.layout.handleTouch(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        // Reset before the groups are added, so a caller polling getState sees 0 from here on.
        this.state = 0;
        try {
            SceneManager.getInstance().addGroup(backgroundGroup);
            SceneManager.getInstance().addGroup(this.buttonGroup);
            SceneManager.getInstance().addGroup(this.itemGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if adding a group threw, since that exception is caught and printed above.
        super.show();
    }

    @Override
    public final void hide() {
        // String concatenation turns a null saved value into the text "null" rather than failing.
        titleLabel.text = "" + SaveManager.readValue("c");
        subtitleLabel.text = "" + SaveManager.readValue("g");
        // The panel and group must be emptied first; buildRoleItems only appends, so skipping this
        // would stack a second set of cards and arrows.
        this.layout.clear();
        this.itemGroup.clear();
        index = 0;
        buildRoleItems();
    }
}
