/*
 * Runs a shop scene that lists six preset weapons for the current role and lets the player
 * preview, buy and equip them. The constructor resets the SceneManager and registers the sprite
 * groups, and loadScreen then lays out the sprites, builds shopWeapons from presets checked
 * against SaveManager.weapons, and restores selections kept in static selectedIndex fields here,
 * in DressScene and in ShopScreen2. onTouch advances the heart animation on each call, forwards
 * the event to the HUD, scroll list and panel, and then handles list taps, buy or equip, return
 * and start. isFinished reports when the scene should end, and releaseTextures unloads every font
 * texture recorded in textureNames.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.scroll.ScrollPanel;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ShopScreen {
    /**
     * Set by the return and choose buttons, at the end of the heart animation, and by closeShop;
     * isFinished reports it.
     */
    boolean finished;
    /**
     * Running counter used only while refreshItemList builds sprites, and stored in each list
     * sprite's value so a tap can be mapped back to a shopWeapons index.
     */
    private int itemIndex;
    /**
     * The constructor adds these groups to the SceneManager in this order: background, cloud
     * renderer, buttons, overlay, items. effectStage is added later, in loadScreen.
     */
    private SpriteGroup backgroundStage = null;
    private SpriteGroup buttonStage = null;
    private SpriteGroup overlayStage = null;
    private SpriteGroup itemStage = null;
    private SpriteGroup effectStage = null;
    private Sprite background = null;
    private Sprite returnButton = null;
    /**
     * Its data holds the Weapondata of the current selection and its value holds that weapon's
     * list index; the buy branch of onTouch reads data.
     */
    Sprite buyButton = null;
    /**
     * Its value holds the displayed price, which onTouch compares with the coin or gem balance.
     * loadScreen replaces this sprite with a new one.
     */
    Sprite priceButton = null;
    private Sprite shopFrame = null;
    private Sprite shopTitle = null;
    private Sprite chooseRoleButton = null;
    private RoleSelectPanel weaponPanel = null;
    /**
     * Static, so it outlives this screen; -1 means no selection. loadScreen also uses it to index
     * six-entry preset tables, so any value other than -1 must stay below 6. The return and choose
     * buttons reset it.
     */
    public static int selectedIndex = -1;
    private ScrollPanel itemList = null;
    private Sprite heartIcon = null;
    /**
     * Becomes true in loadScreen when a restored weapon, dress or jewelry selection differs from
     * what is equipped. While it is true, showWeaponDetail leaves the panel's equip control
     * visible.
     */
    private boolean needsSave = false;
    private ArrayList<Weapondata> weapons = new ArrayList<Weapondata>();

    public ShopScreen() {
        try {
            SceneManager.getInstance().clearLayers();
            SceneManager.getInstance().reset();
            this.backgroundStage = new SpriteGroup();
            this.buttonStage = new SpriteGroup();
            this.overlayStage = new SpriteGroup();
            this.itemStage = new SpriteGroup();
            this.effectStage = new SpriteGroup();
            this.background = new Sprite();
            this.returnButton = new Sprite();
            this.priceButton = new Sprite();
            this.shopFrame = new Sprite();
            this.shopTitle = new Sprite();
            this.buyButton = new Sprite();
            this.chooseRoleButton = new Sprite();
            SceneManager.getInstance().addGroup(this.backgroundStage);
            SceneManager.getInstance().addGroup(GameHud.getInstance().getCloudRenderer());
            SceneManager.getInstance().addGroup(this.buttonStage);
            SceneManager.getInstance().addGroup(this.overlayStage);
            SceneManager.getInstance().addGroup(this.itemStage);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Expects every list sprite to have the four children built by refreshItemList, where child 3
     * is the selection frame. All frames are hidden and only the one at index is shown, at 0.8
     * alpha. An index outside the list, such as -1, leaves every frame hidden.
     */
    private void highlightItem(int index) {
        for (int i = 0; i < ShopScreen.this.itemList.getItems().size(); ++i) {
            ((Sprite) ShopScreen.this.itemList.getItems().get(i)).children[3].alpha = 0.0f;
            if (index == i) {
                ((Sprite) ShopScreen.this.itemList.getItems().get(i)).children[3].alpha = 0.8f;
            }
        }
    }

    /**
     * Every name returned by preloadFont is added here so releaseTextures can unload it.
     * showWeaponDetail adds names again on each call, so entries can repeat.
     */
    private ArrayList<String> textureNames = new ArrayList<String>();
    private Sprite detailSprite = null;
    private Sprite[] detailLines = null;
    /**
     * Taken from buyButton.data when the buy button is tapped; equipSelected matches on its Typ.
     */
    Weapondata selectedWeapon = null;
    /**
     * Position of the last down event, used to measure vertical drag distance.
     */
    private Vector2 touchPoint = new Vector2();
    /**
     * Once true, the next up event is not treated as a tap on a list item.
     */
    private boolean dragging = false;
    /**
     * True from the moment a heart is spent until its sprite has faded out in onTouch.
     */
    private boolean heartAnimating = false;
    /**
     * Built in loadScreen and re-sorted by refreshItemList. The list sprites' values and every
     * selectedIndex refer to positions in this sorted order.
     */
    ArrayList<Weapondata> shopWeapons = null;
    private int slotIndex = 0;
    private boolean ready = false;

    /**
     * Does nothing for null. Otherwise it rebuilds the rank label and three description lines
     * under the shop frame, then sets the price sprite and the buy button from the weapon's
     * ownership and equip flags. Old detail sprites are removed by id first, so repeated calls
     * replace the text instead of stacking it.
     */
    void showWeaponDetail(Weapondata weapondata) {
        if (weapondata != null) {
            ArrayList<String> descriptions = GameUtils.describeWeapon(weapondata);
            ShopScreen.this.detailSprite = new Sprite();
            ShopScreen.this.detailSprite.id = "wdes_name_id";
            // Rak indexes a five-entry label array, so it must be between 0 and 4.
            ShopScreen.this.detailSprite.text = new String[]{"\u666e\u901a\u7269\u54c1", "\u4f18\u826f\u7269\u54c1", "\u9ad8\u7ea7\u7269\u54c1", "\u7a00\u4e16\u7269\u54c1", "\u4f20\u8bf4\u7269\u54c1"}[weapondata.Rak];
            ShopScreen.this.detailSprite.textureName = GameUtils.preloadFont(ShopScreen.this.detailSprite.text, 22);
            ShopScreen.this.textureNames.add(ShopScreen.this.detailSprite.textureName);
            // Positioned from shopFrame, so loadScreen must have placed the frame before this
            // runs.
            ShopScreen.this.detailSprite.x = ShopScreen.this.shopFrame.x - 166.0f;
            ShopScreen.this.detailSprite.y = ShopScreen.this.shopFrame.y - 128.0f;
            // Entry 0 is used as the fill colour and entry 1 as the outline colour.
            Color[] colors = GameUtils.weaponColors(weapondata);
            ShopScreen.this.detailSprite.color = colors[0];
            ShopScreen.this.detailSprite.outlineWidth = 2.0f;
            ShopScreen.this.detailSprite.outlineColor = colors[1];
            ShopScreen.this.detailSprite.shadowWidth = 1.0f;
            // Removing by id before adding keeps exactly one label in the stage.
            ShopScreen.this.buttonStage.remove(ShopScreen.this.detailSprite.id);
            ShopScreen.this.buttonStage.add(ShopScreen.this.detailSprite);
            // Clears the previous lines, whose ids run from wdes_id0 to wdes_id2.
            for (int i = 0; i < 3; ++i) {
                ShopScreen.this.buttonStage.remove("wdes_id" + i);
            }
            // describeWeapon must return at least three strings, because each of the three lines
            // reads one of them.
            ShopScreen.this.detailLines = new Sprite[3];
            for (int i = 0; i < ShopScreen.this.detailLines.length; ++i) {
                ShopScreen.this.detailLines[i] = new Sprite();
                ShopScreen.this.detailLines[i].id = "wdes_id" + i;
                ShopScreen.this.detailLines[i].text = descriptions.get(i);
                ShopScreen.this.detailLines[i].textureName = GameUtils.preloadFont(ShopScreen.this.detailLines[i].text, 18);
                ShopScreen.this.textureNames.add(ShopScreen.this.detailLines[i].textureName);
                ShopScreen.this.detailLines[i].x = ShopScreen.this.detailSprite.x;
                ShopScreen.this.detailLines[i].y = ShopScreen.this.detailSprite.y - 28.0f - (float) (i * 22);
                ShopScreen.this.detailLines[i].outlineColor = ColorUtil.fromHex(-7649016L);
                ShopScreen.this.detailLines[i].outlineWidth = 2.0f;
                ArrayList<Color> highlightColors = new ArrayList<Color>();
                highlightColors.add(ColorUtil.fromHex(-106L));
                GameUtils.setColoredText(ShopScreen.this.detailLines[i], ShopScreen.this.detailLines[i].text, highlightColors);
                ShopScreen.this.buttonStage.add(ShopScreen.this.detailLines[i]);
            }
            // A Typ of 3 or less is priced in coins and anything higher in gems. onTouch uses the
            // same split to choose which balance to check.
            if (weapondata.Typ <= 3) {
                ShopScreen.this.priceButton.textureName = "ty_coin";
            } else {
                ShopScreen.this.priceButton.textureName = "ty_gem2";
            }
            // The numeric price is kept in value for the balance comparison, and the text is built
            // from it.
            ShopScreen.this.priceButton.value = weapondata.price;
            ShopScreen.this.priceButton.text = "" + ShopScreen.this.priceButton.value;
            ShopScreen.this.priceButton.fontSize = 50.0f;
            ShopScreen.this.priceButton.outlineWidth = 2.0f;
            ShopScreen.this.priceButton.outlineColor = ColorUtil.fromHex(-16750384L);
            ShopScreen.this.priceButton.shadowWidth = 2.0f;
            ShopScreen.this.priceButton.shadowColor = ColorUtil.fromHex(-4194305L);
            // For an owned weapon the currency icon is cleared and a fixed label in smaller text
            // replaces the price.
            if (!weapondata.NotOwn) {
                ShopScreen.this.priceButton.textureName = "";
                ShopScreen.this.priceButton.text = "\u5df2\u62e5\u6709";
                ShopScreen.this.priceButton.fontSize = 15.0f;
                ShopScreen.this.priceButton.outlineWidth = 2.0f;
                ShopScreen.this.priceButton.outlineColor = ColorUtil.fromHex(-10066330L);
                ShopScreen.this.priceButton.shadowWidth = 2.0f;
                ShopScreen.this.priceButton.shadowColor = ColorUtil.fromHex(-1L);
            }
            // An equipped weapon hides the buy button. The panel's equip control is hidden too,
            // unless needsSave shows that a restored selection still differs from the equipment.
            if (weapondata.Equiped) {
                ShopScreen.this.buyButton.textureName = "main_equedbtn";
                ShopScreen.this.buyButton.visible = false;
                if (this.needsSave) return;
                weaponPanel.setEquipVisible(false);
                return;
            }
            // Otherwise the same button shows the buy texture for unowned weapons or the equip
            // texture for owned ones, and the equip control is shown.
            ShopScreen.this.buyButton.visible = true;
            if (weapondata.NotOwn) {
                ShopScreen.this.buyButton.textureName = "main_buybtn";
            } else {
                ShopScreen.this.buyButton.textureName = "main_equbtn";
            }
            weaponPanel.setEquipVisible(true);
            return;
        }
    }

    /**
     * Empty; calling it has no effect.
     */
    public static void onPause() {
    }

    /**
     * Empty; calling it has no effect.
     */
    public static void onResume() {
    }

    /**
     * Does nothing while shopWeapons is null, and itemList must already exist. Sorts the weapons,
     * empties the stage and the scroll list, and builds one sprite per weapon whose four children
     * are the node's own child 0, a blank sprite, the name text and a hidden selection frame. The
     * first weapon whose Typ matches the equipped weapon is highlighted and shown in the detail
     * area.
     */
    private void refreshItemList() {
        if (this.shopWeapons != null) {
            // Sorting before building keeps each sprite's value equal to its position in the
            // sorted list, which tap handling relies on.
            Collections.sort(this.shopWeapons, new WeaponTypeComparator(this));
            this.itemStage.clear();
            Weapondata weapondata = null;
            this.itemIndex = 0;
            this.itemList.clear();
            for (int i = 0; i < this.shopWeapons.size(); ++i) {
                Weapondata item = this.shopWeapons.get(i);
                Sprite sprite = GameUtils.createWeaponNode(item);
                sprite.width = 111.0f;
                sprite.height = 113.0f;
                sprite.x = this.itemList.getCenterX() - 115.0f;
                // Masks each item to the list's centre and size, so items scrolled outside the
                // panel are clipped.
                sprite.maskName = "mask_masksq";
                sprite.maskHeight = this.itemList.getHeight();
                sprite.maskWidth = this.itemList.getWidth();
                sprite.maskX = this.itemList.getCenterX();
                sprite.maskY = this.itemList.getCenterY();
                sprite.originX = 0.0f;
                sprite.originY = 0.0f;
                // onTouch reads this index back to find the tapped weapon.
                sprite.value = this.itemIndex;
                sprite.visible = true;
                Sprite[] children = new Sprite[4];
                // Keeps child 0 from the node built by createWeaponNode, so that node must have at
                // least one child.
                children[0] = sprite.children[0];
                children[1] = new Sprite();
                children[2] = new Sprite();
                children[2].id = "subname_id";
                children[2].textureName = "";
                children[2].offsetX = 0.0f;
                children[2].offsetY = -68.0f;
                children[2].baseWidth = 111.0f;
                children[2].baseHeight = 30.0f;
                children[2].text = item.Name;
                // Records the font texture so releaseTextures can unload it.
                children[2].fontName = GameUtils.preloadFont(children[2].text, 20);
                this.textureNames.add(children[2].fontName);
                children[3] = new Sprite();
                children[3].id = "subkuang_id";
                children[3].textureName = "main_xzkuang";
                children[3].offsetX = 0.0f;
                children[3].offsetY = 0.0f;
                children[3].baseWidth = 121.0f;
                children[3].baseHeight = 125.0f;
                // The frame starts invisible; highlightItem and the equipped-weapon match below
                // change its alpha.
                children[3].alpha = 0.0f;
                sprite.children = children;
                this.itemList.addItem(sprite);
                this.itemStage.add(sprite);
                // Only the first entry matching the equipped weapon gets selected
                if (weapondata == null && item.Typ == PlayerCharacter.equippedWeapon.Typ) {
                    sprite.children[3].alpha = 0.8f;
                    ShopScreen.this.showWeaponDetail(item);
                    // Points the buy button at the equipped weapon, so tapping it works before any
                    // list item has been tapped.
                    ShopScreen.this.buyButton.data = item;
                    ShopScreen.this.buyButton.value = this.itemIndex;
                    weapondata = item;
                }
                ++this.itemIndex;
            }
        }
    }

    /**
     * Needs selectedWeapon to be set. Moves the Equiped flag to weapons whose Typ matches, first
     * among shop entries and then among saved weapons of the current role, and makes the matching
     * saved weapon the equipped one. It then persists the list and refreshes the detail view and
     * the panel.
     */
    final void equipSelected() {
        for (Weapondata weapondata : this.shopWeapons) {
            weapondata.Equiped = false;
            if (weapondata.Typ != this.selectedWeapon.Typ) continue;
            weapondata.Equiped = true;
        }
        for (Weapondata weapondata : SaveManager.weapons) {
            // Saved weapons of other roles are skipped, so their equip flags stay unchanged.
            if (weapondata.category != PlayerCharacter.roleType) continue;
            weapondata.Equiped = false;
            if (weapondata.Typ != this.selectedWeapon.Typ) continue;
            weapondata.Equiped = true;
            // The equipped reference points at the saved instance, not the shop preset. If no
            // saved weapon matches, the previous reference stays.
            PlayerCharacter.equippedWeapon = weapondata;
        }
        // The list is written under "wps" only when a save has been loaded; otherwise the flags
        // change in memory only.
        if (SaveManager.weapons != null && SaveManager.loaded) {
            SaveManager.writeValue("wps", SaveManager.weaponsToJson());
        }
        ShopScreen.this.showWeaponDetail(PlayerCharacter.equippedWeapon);
        weaponPanel.refreshEquips(PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);
    }

    /**
     * Must run after the constructor and before onTouch, which uses itemList and weaponPanel.
     * Sizes and places every sprite, shifting the side panels by the screen's extra width. It then
     * builds the six presets with their ownership and equip flags and restores selections from
     * earlier visits, setting needsSave when any of them differs from the equipment.
     */
    public final void loadScreen() throws GameException {
        int i;
        this.background.id = "bg_id";
        this.background.textureName = "main_bg";
        this.background.width = 1140.0f;
        this.background.height = 640.0f;
        this.background.x = 480.0f;
        this.background.y = 320.0f;
        this.background.originX = 0.0f;
        this.background.originY = 0.0f;
        this.background.touchable = false;
        // Extra screen width converted to layout units by dividing by the scene scale.
        float background_dx = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        float background_dy;
        // Buckets the extra width into an offset: 60 gives 50, 30 gives 30, and 0 or any negative
        // value gives 10.
        if (background_dx >= 80.0f) {
            background_dy = 75.0f;
        } else if (background_dx >= 53.0f && background_dx < 80.0f) {
            background_dy = 50.0f;
        } else if (background_dx > 0.0f && background_dx < 53.0f) {
            background_dy = 30.0f;
        } else {
            background_dy = 10.0f;
        }
        this.returnButton.id = "return_id";
        this.returnButton.textureName = "main_return";
        this.returnButton.width = 198.05f;
        this.returnButton.height = 68.85f;
        // With 60 extra units the button is at 960 - 135 + 60 = 885; with none it is at 960 - 110
        // = 850.
        this.returnButton.x = 960 - (background_dx > 0.0f ? 135 : 110) + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.returnButton.y = 585.0f;
        this.returnButton.originX = 0.0f;
        this.returnButton.originY = 0.0f;
        this.returnButton.visible = true;
        this.backgroundStage.add(this.background);
        this.buttonStage.add(this.returnButton);
        // The panel's x is 235 + dy - dx: 225 when dx is 60 and dy is 50, and 245 when both the
        // extra width and the offset take their smallest values, 0 and 10.
        this.weaponPanel = new RoleSelectPanel(235.0f + background_dy - background_dx, 329.0f);
        this.weaponPanel.setEquipment(PlayerCharacter.roleType, PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);
        this.weaponPanel.setListener(new ShopClickHandler(this));
        this.weaponPanel.setPage(1);
        // Added after the groups registered in the constructor, so the heart sprite is in the last
        // group.
        SceneManager.getInstance().addGroup(this.effectStage);
        this.chooseRoleButton.id = "choose_id";
        this.chooseRoleButton.width = 212.0f;
        this.chooseRoleButton.height = 84.0f;
        // The texture name decides what this button does later, because onTouch checks for
        // "main_rolebtn" to tell the role button from the start button.
        if (GamingControl.isDirectEntry) {
            this.chooseRoleButton.textureName = "ty_start";
            this.chooseRoleButton.width = 212.0f;
            this.chooseRoleButton.height = 80.0f;
        } else {
            this.chooseRoleButton.textureName = "main_rolebtn";
        }
        // Placed 48 left of the panel's x, so it moves together with the panel.
        this.chooseRoleButton.x = 235.0f + background_dy - background_dx - 48.0f;
        this.chooseRoleButton.y = 57.0f;
        this.chooseRoleButton.originX = 0.0f;
        this.chooseRoleButton.originY = 0.0f;
        this.chooseRoleButton.visible = true;
        this.buttonStage.add(this.chooseRoleButton);
        this.shopFrame.id = "shopkuang_id";
        this.shopFrame.textureName = "main_shop";
        this.shopFrame.width = 449.0f;
        this.shopFrame.height = 525.0f;
        // Moves the opposite way to the panel, 725 - dy + dx: 735 when dx is 60 and dy is 50. The
        // list, title, price, buy button and detail text are all placed from this frame.
        this.shopFrame.x = 725.0f - background_dy + background_dx;
        this.shopFrame.y = 275.0f;
        this.shopFrame.originX = 0.0f;
        this.shopFrame.originY = 0.0f;
        this.shopFrame.touchable = false;
        this.buttonStage.add(this.shopFrame);
        // Created before refreshItemList, which reads its centre and size to place and mask the
        // items.
        this.itemList = new ScrollPanel(355.0f, 288.0f, this.shopFrame.x, this.shopFrame.y + 56.0f, 144.0f, 266.0f, false, 3, 116.0f, 10.0f, 0.0f);
        this.shopTitle.id = "shoptitle_id";
        this.shopTitle.textureName = "main_stitle1";
        this.shopTitle.width = 259.0f;
        this.shopTitle.height = 72.0f;
        this.shopTitle.x = this.shopFrame.x;
        this.shopTitle.y = 514.0f;
        this.shopTitle.originX = 0.0f;
        this.shopTitle.originY = 0.0f;
        this.shopTitle.touchable = false;
        this.buttonStage.add(this.shopTitle);
        // Replaces the sprite made in the constructor; only this instance is added to the stage.
        this.priceButton = new Sprite();
        this.priceButton.id = "price_btnid";
        this.priceButton.textureName = "";
        this.priceButton.width = 40.0f;
        this.priceButton.height = 35.0f;
        this.priceButton.originX = 0.0f;
        this.priceButton.originY = 0.0f;
        this.priceButton.touchable = false;
        // With shopFrame.y at 275, the price sits at y 139 and the buy button at y 80.
        this.priceButton.x = this.shopFrame.x + 38.0f;
        this.priceButton.y = this.shopFrame.y - 136.0f;
        this.priceButton.text = "";
        this.priceButton.fontName = "ty_all30_cn";
        this.priceButton.align = 1;
        this.priceButton.fontSize = 50.0f;
        this.priceButton.scale = 1.0f;
        this.priceButton.outlineWidth = 2.0f;
        this.priceButton.outlineColor = ColorUtil.fromHex(-16750384L);
        this.priceButton.shadowWidth = 2.0f;
        this.priceButton.shadowColor = ColorUtil.fromHex(-4194305L);
        this.buttonStage.add(this.priceButton);
        this.buyButton.textureName = "main_buybtn";
        this.buyButton.width = 180.0f;
        this.buyButton.height = 71.0f;
        this.buyButton.x = this.shopFrame.x + 80.0f;
        this.buyButton.y = this.shopFrame.y - 195.0f;
        this.buyButton.originX = 0.0f;
        this.buyButton.originY = 0.0f;
        this.buyButton.visible = true;
        this.buttonStage.add(this.buyButton);
        this.shopWeapons = new ArrayList<Weapondata>();
        // The two tables are read in pairs: slot 0 is rank 4 with type 6, and slot 5 is rank 0
        // with type 1.
        int[] presetRanks = new int[]{4, 3, 3, 2, 1, 0};
        int[] presetTypes = new int[]{6, 5, 4, 3, 2, 1};
        for (i = 0; i < 6; ++i) {
            int rank = presetRanks[i];
            Weapondata weapondata = GameUtils.createPresetWeapon(PlayerCharacter.roleType, rank, presetTypes[i]);
            // Starts as unowned and becomes owned if any saved weapon of the current role has the
            // same Typ.
            weapondata.NotOwn = true;
            for (Weapondata owned : SaveManager.weapons) {
                if (owned.Typ != weapondata.Typ || owned.category != PlayerCharacter.roleType) continue;
                weapondata.NotOwn = false;
            }
            // The equipped weapon counts as owned and equipped even when no saved entry matches
            // it.
            if (PlayerCharacter.equippedWeapon != null && PlayerCharacter.equippedWeapon.Typ == weapondata.Typ && PlayerCharacter.equippedWeapon.category == PlayerCharacter.roleType) {
                weapondata.NotOwn = false;
                weapondata.Equiped = true;
            }
            this.shopWeapons.add(weapondata);
        }
        // Builds the list and pre-selects the equipped weapon.
        this.refreshItemList();
        this.heartIcon = new Sprite();
        this.heartIcon.id = "aixin_id";
        this.heartIcon.textureName = "ty_xing";
        this.heartIcon.width = 59.0f;
        this.heartIcon.height = 59.0f;
        this.heartIcon.x = 0.0f;
        this.heartIcon.y = 0.0f;
        this.heartIcon.originX = 0.0f;
        this.heartIcon.originY = 0.0f;
        this.heartIcon.touchable = false;
        // The text shown while the spent heart floats away.
        this.heartIcon.text = "-1";
        this.heartIcon.fontName = "ty_all26_cn";
        this.heartIcon.fontSize = 37.0f;
        this.heartIcon.visible = false;
        this.effectStage.add(this.heartIcon);
        // Restores the selection from an earlier visit when it is within the list; this overrides
        // the pre-selection of the equipped weapon.
        if (selectedIndex >= 0 && selectedIndex < ShopScreen.this.shopWeapons.size()) {
            Weapondata weapondata = ShopScreen.this.shopWeapons.get(selectedIndex);
            this.highlightItem(selectedIndex);
            this.showWeaponDetail(weapondata);
            this.buyButton.data = weapondata;
            this.buyButton.value = selectedIndex;
            this.weaponPanel.applyWeapon(weapondata, PlayerCharacter.roleType);
        }
        // A selection that differs from the current equipment still has to be saved
        if (selectedIndex >= 0) {
            // Uses the same rank and type tables as the preset loop and compares only Typ and role
            // with the equipped weapon.
            int[] ranks = new int[]{4, 3, 3, 2, 1, 0};
            int rank = ranks[selectedIndex];
            int index = selectedIndex;
            int[] types = new int[]{6, 5, 4, 3, 2, 1};
            Weapondata preset = GameUtils.createPresetWeapon(PlayerCharacter.roleType, rank, types[index]);
            if (!(PlayerCharacter.equippedWeapon != null && PlayerCharacter.equippedWeapon.Typ == preset.Typ && PlayerCharacter.equippedWeapon.category == PlayerCharacter.roleType)) {
                this.needsSave = true;
            }
        }
        // Previews the dress chosen in DressScene by skin name, built from "Skin" and its Typ, and
        // marks a difference from the equipped dress.
        if (DressScene.selectedIndex >= 0) {
            int[] ranks = new int[]{4, 3, 3, 2, 1, 0};
            int rank = ranks[DressScene.selectedIndex];
            int index = DressScene.selectedIndex;
            int[] types = new int[]{6, 5, 4, 3, 2, 1};
            Dresseddata dresseddata = GameUtils.createDress(PlayerCharacter.roleType, rank, types[index]);
            this.weaponPanel.applySkin("Skin" + dresseddata.Typ);
            if (!(PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Typ == dresseddata.Typ && PlayerCharacter.equippedDress.category == PlayerCharacter.roleType)) {
                this.needsSave = true;
            }
        }
        // Previews the jewelry chosen in ShopScreen2 and marks a difference from the equipped
        // jewelry.
        if (ShopScreen2.selectedIndex >= 0) {
            int[] ranks = new int[]{4, 3, 3, 2, 1, 0};
            int rank = ranks[ShopScreen2.selectedIndex];
            int index = ShopScreen2.selectedIndex;
            int[] types = new int[]{6, 5, 4, 3, 2, 1};
            Jewelrydata jewelrydata = GameUtils.createJewelry(PlayerCharacter.roleType, rank, types[index]);
            this.weaponPanel.previewJewelry(jewelrydata);
            if (!(PlayerCharacter.equippedJewelry != null && PlayerCharacter.equippedJewelry.Typ == jewelrydata.Typ && PlayerCharacter.equippedJewelry.category == PlayerCharacter.roleType)) {
                this.needsSave = true;
            }
        }
        // Any pending difference shows the equip control. showWeaponDetail checks needsSave, so it
        // will not hide the control again.
        if (this.needsSave) {
            this.weaponPanel.setEquipVisible(true);
        }
        GameHud.getInstance().attachToStage();
    }

    /**
     * The null checks allow calls with no event, and the heart animation advances once per call
     * whatever the event. Up events either select a list item or go to the buttons. Down and drag
     * events only track whether the finger has scrolled.
     */
    public final void onTouch(TouchEvent touchEvent) {
        try {
            boolean heartDone = true;
            // The spent heart floats up and fades out before the game starts
            if (this.heartAnimating) {
                // Each call lowers alpha and glow by 0.05 and raises the heart by 4, so starting
                // at 1.0 it fades in about 20 calls while rising about 80 units.
                this.heartIcon.alpha = this.heartIcon.alpha - 0.05f;
                if (this.heartIcon.alpha <= 0.0f) {
                    this.heartIcon.alpha = 0.0f;
                }
                this.heartIcon.glow = this.heartIcon.glow - 0.05f;
                if (this.heartIcon.glow <= 0.0f) {
                    this.heartIcon.glow = 0.0f;
                }
                this.heartIcon.y = this.heartIcon.y + 4.0f;
                if (this.heartIcon.alpha <= 0.0f) {
                    this.heartIcon.visible = false;
                } else {
                    heartDone = false;
                }
                // After the fade, a previous Main exit becomes Endless and a Stage exit becomes
                // Gaming, and the scene ends.
                if (heartDone) {
                    this.heartAnimating = false;
                    if (GamingControl.lastExitReason == GamingControl.OverForWhat.Main) {
                        GamingControl.exitReason = GamingControl.OverForWhat.Endless;
                    }
                    if (GamingControl.lastExitReason == GamingControl.OverForWhat.Stage) {
                        GamingControl.exitReason = GamingControl.OverForWhat.Gaming;
                    }
                    this.finished = true;
                    GamingControl.isDirectEntry = false;
                }
            }
            // The HUD, the scroll list and the panel get every event before any hit test.
            GameHud.getInstance().update(touchEvent);
            this.itemList.handleTouch(touchEvent);
            this.weaponPanel.handleTouch(touchEvent);
            touchHandling:
            {
                // After a drag, or on a release outside the list, the buttons are hit-tested;
                // otherwise the release counts as a tap on a list item.
                if (touchEvent != null && touchEvent.up) {
                    if (this.dragging || !this.itemList.isTouchInside()) {
                        this.itemStage.findAt(touchEvent.x, touchEvent.y);
                        for (Sprite sprite : this.buttonStage.findAt(touchEvent.x, touchEvent.y)) {
                            // Returning clears the weapon, jewelry and dress selections so the
                            // next visit starts fresh. The exit reason is Stage only for a direct
                            // entry that came from a stage, and Main otherwise.
                            if (sprite.id.equals(this.returnButton.id)) {
                                SoundManager.getInstance().playSound("sound_btn");
                                selectedIndex = -1;
                                ShopScreen2.selectedIndex = -1;
                                DressScene.selectedIndex = -1;
                                if (GamingControl.isDirectEntry && GamingControl.lastExitReason == GamingControl.OverForWhat.Stage) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.Stage;
                                } else {
                                    GamingControl.exitReason = GamingControl.OverForWhat.Main;
                                }
                                this.finished = true;
                                GamingControl.isDirectEntry = false;
                                break touchHandling;
                            }
                            // This button also clears all three selections. With the role texture
                            // it exits to role choice; otherwise it acts as start and costs one
                            // heart.
                            if (sprite.id.equals(this.chooseRoleButton.id)) {
                                selectedIndex = -1;
                                ShopScreen2.selectedIndex = -1;
                                DressScene.selectedIndex = -1;
                                if (this.chooseRoleButton.textureName.contains("main_rolebtn")) {
                                    SoundManager.getInstance().playSound("sound_btn");
                                    GamingControl.exitReason = GamingControl.OverForWhat.ChooseRole;
                                    this.finished = true;
                                    break touchHandling;
                                }
                                // Hearts are stored as a string under "i". A non-numeric value
                                // throws from parseInt, and the outer catch drops the event.
                                int hearts = Integer.parseInt(SaveManager.readValue("i"));
                                if (hearts > 0) {
                                    // While a heart is already animating, further taps are
                                    // consumed without spending another heart.
                                    if (!this.heartAnimating) {
                                        SoundManager.getInstance().playSound("sound_btn");
                                        hearts--;
                                        SaveManager.writeValue("i", "" + hearts);
                                        GameHud.getInstance().refreshLabels();
                                        // The spent heart appears 50 units above the tapped
                                        // button.
                                        this.heartIcon.x = sprite.x;
                                        this.heartIcon.y = sprite.y + 50.0f;
                                        this.heartIcon.alpha = 1.0f;
                                        this.heartIcon.glow = 1.0f;
                                        this.heartIcon.visible = true;
                                        this.heartAnimating = true;
                                    }
                                    break touchHandling;
                                }
                                // With no hearts left, a dialog opens whose confirm action is
                                // OpenStoreAction.
                                SoundManager.getInstance().playSound("sound_btn");
                                Dialog dialog = new Dialog(1);
                                dialog.addLine("\u7231\u5fc3\u4e0d\u8db3", 390.0f, 36);
                                dialog.addRewardAt(3, 1, 0, 376.0f);
                                dialog.addWrappedText("(\u7231\u5fc3\u603b\u6570\u4e0d\u8db310\u70b9\u65f610\u5206\u949f\u56de\u590d1\u70b9)", 300.0f, 24);
                                dialog.setConfirmAction(new OpenStoreAction(this)).show();
                                break touchHandling;
                            }
                            // Every other sprite under the finger is skipped; only the buy button
                            // is handled below.
                            if (!sprite.id.equals(this.buyButton.id)) continue;
                            SoundManager.getInstance().play("sound_btn");
                            if (this.buyButton.data != null) {
                                this.selectedWeapon = (Weapondata) this.buyButton.data;
                                // An unowned weapon opens a purchase dialog. Typ 3 or lower checks
                                // coins stored under "c", higher values check gems under "g". When
                                // the balance is below the price, the OK button shows the recharge
                                // texture, and the confirm action gets the balance read at tap
                                // time.
                                if (this.selectedWeapon.NotOwn) {
                                    if (this.selectedWeapon.Typ <= 3) {
                                        int coins = Integer.parseInt(SaveManager.readValue("c"));
                                        Dialog dialog = new Dialog(2);
                                        dialog.addLine("\u662f\u5426\u5151\u6362?", 400.0f, 32);
                                        dialog.addReward(1, this.priceButton.value, coins);
                                        if (coins < this.priceButton.value) {
                                            dialog.setOkText("ty_recharge");
                                        }
                                        dialog.setConfirmAction(new BuyWithCoinAction(this, coins)).show();
                                    } else {
                                        int gems = Integer.parseInt(SaveManager.readValue("g"));
                                        Dialog dialog = new Dialog(2);
                                        dialog.addLine("\u662f\u5426\u5151\u6362?", 400.0f, 32);
                                        dialog.addReward(2, this.priceButton.value, gems);
                                        if (gems < this.priceButton.value) {
                                            dialog.setOkText("ty_recharge");
                                        }
                                        dialog.setConfirmAction(new BuyWithGemAction(this, gems)).show();
                                    }
                                } else {
                                    // An owned weapon is equipped right away, without a dialog.
                                    ShopScreen.this.equipSelected();
                                }
                            }
                            break touchHandling;
                        }
                    } else {
                        try {
                            // Only the first sprite whose id contains "weapon_id" is handled. Its
                            // stored value is the index into the sorted shopWeapons, and saving it
                            // in the static selectedIndex lets the next visit restore it.
                            Iterator<Sprite> iterator = this.itemStage.findAt(touchEvent.x, touchEvent.y).iterator();
                            while (iterator.hasNext()) {
                                Sprite sprite = iterator.next();
                                if (!sprite.id.contains("weapon_id")) continue;
                                try {
                                    SoundManager.getInstance().play("sound_btn");
                                }
                                catch (GameException gameException) {
                                    gameException.printStackTrace();
                                }
                                int index = sprite.value;
                                // The bounds check stops a stale sprite value from reading past
                                // the list.
                                if (index < ShopScreen.this.shopWeapons.size()) {
                                    Weapondata weapondata = ShopScreen.this.shopWeapons.get(index);
                                    this.highlightItem(index);
                                    this.showWeaponDetail(weapondata);
                                    ShopScreen.this.buyButton.data = weapondata;
                                    ShopScreen.this.buyButton.value = index;
                                    this.weaponPanel.applyWeapon(weapondata, PlayerCharacter.roleType);
                                    selectedIndex = index;
                                }
                                break;
                            }
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } else if (touchEvent != null && touchEvent.down) {
                    // Records the start of a gesture and clears the drag flag, so every gesture is
                    // judged on its own.
                    this.touchPoint.x = touchEvent.x;
                    this.touchPoint.y = touchEvent.y;
                    this.dragging = false;
                } else if (touchEvent != null && touchEvent.dragged && Math.abs(this.touchPoint.y - touchEvent.y) > 8.0f) {
                    this.dragging = true;
                }
            }
            // Runs for every event, including after the labelled block is left early.
            this.buttonStage.handleTouch(touchEvent);
            this.itemStage.handleTouch(touchEvent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Ends the scene the same way the buttons do.
     */
    final void closeShop() {
        this.finished = true;
    }

    /**
     * Clears the scene layers and then unloads each recorded font texture. A GameException stops
     * the loop, so names after the failing one stay loaded. A name recorded more than once is
     * unloaded once per entry.
     */
    public final void releaseTextures() {
        try {
            SceneManager.getInstance().clearLayers();
            for (String name : this.textureNames) {
                AssetManager.getInstance().unload(name);
            }
            return;
        }
        catch (GameException gameException) {
            gameException.printStackTrace();
            return;
        }
    }
}
