/*
 * Runs the jewelry page of the role equipment shop. It builds a fixed scene with a background,
 * return, choose, price and buy buttons, a scrolling list of six preset jewelry items and a role
 * panel, then turns touches into selecting, buying, equipping or toggling the display of an item.
 * initScene must run after the constructor, because the constructor only creates and registers the
 * empty groups and sprites that initScene fills and places. The static selectedIndex, together
 * with the ones on the weapon and dress pages, carries each page's last pick between visits so
 * previews can be restored. Leaving is signalled through leaveRequested and
 * GamingControl.exitReason, and dispose resets the scene and unloads every recorded font texture.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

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
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Dialog;

import java.util.ArrayList;
import java.util.Collections;

public final class ShopScreen2 {
    private SpriteGroup backgroundGroup = null;
    private SpriteGroup uiGroup = null;
    private SpriteGroup overlayGroup = null;
    private SpriteGroup itemGroup = null; // 商品列表
    private SpriteGroup effectGroup = null; // 特效

    private Sprite backgroundImage = null;
    private Sprite returnButton = null;
    /**
     * Holds the item currently shown in the detail area: data is its Jewelrydata, value is its
     * index in jewelryItems, and equipped and shown mirror its equip and display state for the buy
     * branch of onTouch.
     */
    Sprite buyButton = null;
    /**
     * value holds the displayed item's price, which the buy dialogs compare against the player's
     * coin or gem balance.
     */
    Sprite priceButton = null;

    private Sprite shopFrame = null;
    private Sprite shopTitle = null;
    private Sprite chooseButton = null;
    private RoleSelectPanel weaponPanel = null;

    private ScrollPanel itemList = null;

    private Sprite heartActor = null;

    /**
     * Set in initScene when a restored weapon, dress or jewelry preview differs from what is
     * equipped. While it is set, showItemDetail keeps the panel's equip control visible even for
     * an equipped item.
     */
    private boolean needsRefresh = false;
    /**
     * Set by the return button, by the role button, and when the heart animation ends; the owner
     * polls it through isLeaveRequested and nothing here clears it.
     */
    boolean leaveRequested;

    private ArrayList<Jewelrydata> jewelryList = new ArrayList<Jewelrydata>();

    /**
     * Names returned by preloadFont. Every showItemDetail and refreshItemList call appends to this
     * list, repeats included, and dispose unloads each entry.
     */
    private ArrayList<String> loadedTextures = new ArrayList<String>();
    private Sprite detailCard = null;
    private Sprite[] detailLines = null;
    Jewelrydata selectedJewelry = null;
    /**
     * Index in the sorted jewelryItems of the last tapped item, or -1 for none. It is static so it
     * survives to the next instance's initScene, and return and choose reset it to -1.
     */
    public static int selectedIndex = -1;
    /**
     * Running index written into each list sprite's value during refreshItemList, so a tapped
     * sprite maps back to its jewelryItems entry.
     */
    private int itemCounter;

    /**
     * Press position kept so a later drag can be measured against it; dragging then tells a scroll
     * apart from a tap on release.
     */
    private Vector2 touchDownPos = new Vector2();
    private boolean dragging = false;

    /**
     * True while the heart sprite rises and fades after a run has been paid for; onTouch advances
     * it and requests leaving when it ends.
     */
    private boolean heartAnimating = false;

    private int reservedCount = 0;
    private boolean reservedFlag = false;

    /**
     * Creates the empty groups and blank sprites and registers the background group, the cloud
     * layer, the ui, overlay and item groups in that order; the effect group is registered later
     * in initScene. Any exception is printed and swallowed, so fields may stay null.
     */
    public ShopScreen2() {
        try {
            SceneManager.getInstance().reset();
            SceneManager.getInstance().reset();

            backgroundGroup = new SpriteGroup();
            uiGroup = new SpriteGroup();
            overlayGroup = new SpriteGroup();
            itemGroup = new SpriteGroup();
            effectGroup = new SpriteGroup();

            backgroundImage = new Sprite();
            returnButton = new Sprite();
            priceButton = new Sprite();
            shopFrame = new Sprite();
            shopTitle = new Sprite();
            buyButton = new Sprite();
            chooseButton = new Sprite();

            SceneManager.getInstance().addGroup(backgroundGroup);
            SceneManager.getInstance().addLayer(GameHud.getInstance().getCloudRenderer());
            SceneManager.getInstance().addGroup(uiGroup);
            SceneManager.getInstance().addGroup(overlayGroup);
            SceneManager.getInstance().add(itemGroup);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the selection frame (child 3, built in refreshItemList) of every list entry and shows
     * only the one at selectedIdx at alpha 0.8. For example, selectedIdx 2 among six items leaves
     * only the third frame visible; an index outside the list leaves all frames hidden.
     */
    private void highlightItem(final int selectedIdx) {
        for (int idx = 0; idx < this.itemList.getItems().size(); ++idx) {
            ((Sprite)this.itemList.getItems().get(idx)).children[3].alpha = 0.0f;
            if (selectedIdx == idx) {
                ((Sprite)this.itemList.getItems().get(idx)).children[3].alpha = 0.8f;
            }
        }
    }

    /**
     * Rebuilds the detail area for one item: a rank title, one text line per description entry,
     * and the price and buy buttons set from its ownership and equip state. A null item changes
     * nothing.
     */
    void showItemDetail(final Jewelrydata jewelry) {
        if (jewelry != null) {
            final ArrayList<String> desc;
            desc = GameUtils.describeJewelry(jewelry);
            this.detailCard = new Sprite();
            this.detailCard.id = "wdes_name_id";
            // The title is picked from a five-entry array by jewelry.Rak, so Rak must lie between
            // 0 and 4 or this line throws.
            this.detailCard.text = new String[] { "\u666e\u901a\u7269\u54c1", "\u4f18\u826f\u7269\u54c1", "\u9ad8\u7ea7\u7269\u54c1", "\u7a00\u4e16\u7269\u54c1", "\u4f20\u8bf4\u7269\u54c1" }[jewelry.Rak];
            this.detailCard.textureName = GameUtils.preloadFont(this.detailCard.text, 22);
            // Each call records fresh textures, so selecting the same item again adds more names
            // for dispose to unload.
            this.loadedTextures.add(this.detailCard.textureName);
            this.detailCard.x = this.shopFrame.x - 166.0f;
            this.detailCard.y = this.shopFrame.y - 128.0f;
            final Color[] colors = GameUtils.jewelryColors(jewelry);
            this.detailCard.textColor = colors[0];
            this.detailCard.outlineWidth = 2.0f;
            this.detailCard.color = colors[1];
            this.detailCard.shadowWidth = 1.0f;
            // Removing by id before adding keeps a single title sprite in the ui group however
            // often this runs.
            this.uiGroup.remove(this.detailCard.id);
            this.uiGroup.add(this.detailCard);
            // Clears the description lines with ids wdes_id0 to wdes_id2 left by a previously
            // shown item before the new lines are added.
            for (int k = 0; k < 3; ++k) {
                this.uiGroup.remove("wdes_id" + k);
            }
            this.detailLines = new Sprite[desc.size()];
            for (int l = 0; l < this.detailLines.length; ++l) {
                this.detailLines[l] = new Sprite();
                this.detailLines[l].id = "wdes_id" + l;
                this.detailLines[l].text = desc.get(l);
                this.detailLines[l].textureName = GameUtils.preloadFont(this.detailLines[l].text, 18);
                this.loadedTextures.add(this.detailLines[l].textureName);
                this.detailLines[l].x = this.detailCard.x;
                this.detailLines[l].y = this.detailCard.y - 28.0f - l * 22;
                this.detailLines[l].color = ColorUtil.fromHex(-7649016L);
                this.detailLines[l].outlineWidth = 2.0f;
                final ArrayList<Color> lineColors = new ArrayList<Color>();
                lineColors.add(ColorUtil.fromHex(-106L));
                GameUtils.setColoredText(this.detailLines[l], this.detailLines[l].text, lineColors);
                this.uiGroup.remove(this.detailLines[l].id);
                this.uiGroup.add(this.detailLines[l]);
            }
            // Typ 0 to 3 is priced with the coin icon and higher Typ with the gem icon. onTouch
            // splits the same way when it reads the "c" or "g" balance.
            if (jewelry.Typ <= 3) {
                this.priceButton.textureName = "ty_coin";
            } else {
                this.priceButton.textureName = "ty_gem2";
            }
            // value keeps the numeric price even when the owned branch below replaces the visible
            // text.
            this.priceButton.value = jewelry.Price;
            priceButton.text = priceButton.value + "";

            priceButton.fontSize = 50f;
            priceButton.outlineWidth = 2.0f;
            priceButton.color = ColorUtil.fromHex(-16750384L);
            priceButton.shadowWidth = 2.0f;
            priceButton.shadowColor = ColorUtil.fromHex(-4194305L);
            // For an owned item the icon is dropped and the price gives way to a fixed label in
            // smaller grey text.
            if (!jewelry.NotOwn) {
                priceButton.textureName = "";
                priceButton.text = "已拥有";
                priceButton.fontSize = 15f;
                priceButton.outlineWidth = 2.0f;
                priceButton.color = ColorUtil.fromHex(-10066330L);
                priceButton.shadowWidth = 2.0f;
                priceButton.shadowColor = ColorUtil.fromHex(-1L);
            }


            // For an equipped item the buy button becomes a show or hide toggle whose text follows
            // isShow. shown mirrors isShow so the next tap in onTouch flips it the right way.
            if (jewelry.Equiped) {
                this.buyButton.equipped = true;
                if (jewelry.isShow) {
                    this.buyButton.shown = true;
                    buyButton.textureName = "ty_btnshow";
                    buyButton.visible = true;
                    buyButton.text = "不显示";
                    buyButton.fontName = "ty_all32_cn";
                } else {
                    this.buyButton.shown = false;
                    buyButton.textureName = "ty_btnshow";
                    buyButton.visible = true;
                    buyButton.text = "显示";
                    buyButton.fontName = "ty_all32_cn";
                }
                // The panel's equip control is hidden for the equipped item, unless needsRefresh
                // says a preview differs from the equipped gear.
                if (!this.needsRefresh) {
                    weaponPanel.setEquipVisible(false);
                }
            }
            else {
                // For an item that is not equipped, the button shows the buy image when it is
                // unowned and the equip image when it is owned, with no text, and the panel's
                // equip control is shown.
                this.buyButton.equipped = false;
                buyButton.text = "";
                weaponPanel.setEquipVisible(true);
                buyButton.visible = true;
                if (jewelry.NotOwn) {
                    buyButton.textureName = "main_buybtn";
                }
                else {
                    buyButton.textureName = "main_equbtn";
                }
            }
        }
    }

    public static void releaseEmpty() {
    }

    public static void initEmpty() {
    }

    /**
     * Rebuilds the scroll list from jewelryItems: it sorts them, clears both the item group and
     * the scroll panel, and creates one sprite per item with its index in value. It then
     * preselects an entry and shows its details.
     */
    private void refreshItemList() {
        // jewelryItems stays null until initScene fills it, so an earlier call does nothing.
        if (this.jewelryItems == null) {
            return;
        }
        // Sorting happens before indexes are assigned, so every index here and in selectedIndex
        // refers to the sorted order.
        Collections.sort(this.jewelryItems, new JewelryTypeComparator(this));
        this.itemGroup.clear();
        Sprite first = null;
        this.itemCounter = 0;
        this.itemList.clear();
        for (int idx = 0; idx < this.jewelryItems.size(); ++idx) {
            final Jewelrydata current = this.jewelryItems.get(idx);
            final Sprite weaponSprite = GameUtils.createJewelryNode(current);
            weaponSprite.width = 111f;
            weaponSprite.height = 113f;
            // Each item sits 115 units left of the list centre and is masked to the scroll panel's
            // rectangle, which clips entries scrolled outside it.
            weaponSprite.x = this.itemList.getCenterX() - 115.0f;
            weaponSprite.maskName = "mask_masksq";
            weaponSprite.maskHeight = this.itemList.getHeight();
            weaponSprite.maskWidth = this.itemList.getWidth();
            weaponSprite.maskX = this.itemList.getCenterX();
            weaponSprite.maskY = this.itemList.getCenterY();
            weaponSprite.offsetX = 0.0f;
            weaponSprite.offsetY = 0.0f;
            weaponSprite.value = this.itemCounter;
            weaponSprite.visible = true;
            // Replaces the node's children with four slots: only child 0 comes from
            // createJewelryNode, child 1 is blank, child 2 is the name label and child 3 is the
            // selection frame that highlightItem toggles.
            final Sprite[] childs = new Sprite[4];
            childs[0] = weaponSprite.children[0];
            childs[1] = new Sprite();
            childs[2] = new Sprite();
            childs[2].id = "subname_id";
            childs[2].textureName = "";
            childs[2].originX = 0.0f;
            childs[2].originY = -68.0f;
            childs[2].baseWidth = 111.0f;
            childs[2].baseHeight = 30.0f;
            childs[2].text = current.Name;
            childs[2].fontName = GameUtils.preloadFont(childs[2].text, 20);
            // The name label's texture is recorded for unloading in dispose.
            this.loadedTextures.add(childs[2].fontName);
            childs[3] = new Sprite();
            childs[3].id = "subkuang_id";
            childs[3].textureName = "main_xzkuang";
            childs[3].originX = 0.0f;
            childs[3].originY = 0.0f;
            childs[3].baseWidth = 121.0f;
            childs[3].baseHeight = 125.0f;
            childs[3].alpha = 0.0f;
            weaponSprite.children = childs;
            this.itemList.addItem(weaponSprite);
            this.itemGroup.add(weaponSprite);
            // Preselect the equipped jewelry, or the first item when nothing is equipped
            if (PlayerCharacter.equippedJewelry != null) {
                // Only Typ is compared, and the check on first means that only the first matching
                // entry in sorted order is preselected.
                if (first == null && current.Typ == PlayerCharacter.equippedJewelry.Typ) {
                    first = weaponSprite;
                    weaponSprite.children[3].alpha = 0.8f;
                    this.showItemDetail(current);
                    this.buyButton.data = current;
                    this.buyButton.value = this.itemCounter;
                }
            }
            else if (first == null) {
                first = weaponSprite;
                weaponSprite.children[3].alpha = 0.8f;
                this.showItemDetail(current);
                this.buyButton.data = current;
                this.buyButton.value = this.itemCounter;
            }
            // Incremented for every item, so each sprite's value equals its position in
            // jewelryItems.
            ++this.itemCounter;
        }
    }

    /**
     * The six preset items built in initScene, sorted by refreshItemList; list sprites and
     * selectedIndex index into this list.
     */
    ArrayList<Jewelrydata> jewelryItems = null;

    /**
     * Equips selectedJewelry, which must be non-null: the buy branch of onTouch sets it first. It
     * moves the Equiped flag to the matching Typ in the shown list and in the saved list, and it
     * changes saved entries only for the current role's category. It then saves and redraws the
     * detail area and the panel. If no saved entry matches, PlayerCharacter.equippedJewelry keeps
     * its old value.
     */
    final void applyEquip() {
        for (Jewelrydata data : this.jewelryItems) {
            data.Equiped = false;
            if (data.Typ == this.selectedJewelry.Typ) {
                data.Equiped = true;
            }
        }

        for (Jewelrydata data : SaveManager.jewelry) {
            if (data.category == PlayerCharacter.roleType) {
                data.Equiped = false;
                if (data.Typ == this.selectedJewelry.Typ) {
                    data.Equiped = true;
                    PlayerCharacter.equippedJewelry = data;
                }
            }
        }

        // The saved list is written back under "jewe" only when it exists and the save has
        // finished loading.
        if (SaveManager.jewelry != null && SaveManager.loaded) {
            SaveManager.writeValue("jewe", SaveManager.jewelryToJson());
        }

        // Redrawing from the now equipped item turns the buy button into the show or hide toggle.
        this.showItemDetail(PlayerCharacter.equippedJewelry);
        weaponPanel.refreshEquips(PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);
    }

    /**
     * Lays out the page in 960 by 640 design units, shifted by the screen's extra width, builds
     * the six preset items, and restores any weapon, dress or jewelry preview picked on earlier
     * visits.
     */
    public final void initScene() throws GameException {
        this.backgroundImage.id = "bg_id";
        this.backgroundImage.textureName = "main_bg";
        this.backgroundImage.width = 1140.0f;
        this.backgroundImage.height = 640.0f;
        this.backgroundImage.x = 480.0f;
        this.backgroundImage.y = 320.0f;
        this.backgroundImage.offsetX = 0.0f;
        this.backgroundImage.offsetY = 0.0f;
        this.backgroundImage.touchable = false;

        // Extra screen width converted to design units. For example, extraWidth 120 at scale 2
        // gives 60, which lands in the middle band below and sets rightDelta to 50.
        final float aspect = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();

        // Stays 10 when there is no extra width, that is when aspect is 0 or less.
        float rightDelta = 10.0f;
        if (aspect >= 80.0f) {
            rightDelta = 75.0f;
        }
        else if (aspect >= 53.0f && aspect < 80.0f) {
            rightDelta = 50.0f;
        }
        else if (aspect > 0.0f && aspect < 53.0f) {
            rightDelta = 30.0f;
        }

        this.returnButton.id = "return_id";
        this.returnButton.textureName = "main_return";
        this.returnButton.width = 198.05f;
        this.returnButton.height = 68.85f;
        // The return button is placed from the right edge. With aspect 0, x is 960 - 110 = 850;
        // with aspect 60, x is 960 - 135 + 60 = 885.
        final float buttonDelta = (aspect > 0.0f) ? 135 : 110;
        this.returnButton.x = 960 - buttonDelta + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.returnButton.y = 640 - 55.0f;
        this.returnButton.offsetX = 0.0f;
        this.returnButton.offsetY = 0.0f;
        this.returnButton.visible = true;

        this.backgroundGroup.add(this.backgroundImage);
        this.uiGroup.add(this.returnButton);

        // Panel x is 235 + rightDelta - aspect, so with aspect 60 it is 235 + 50 - 60 = 225 and
        // moves left as the screen widens.
        this.weaponPanel = new RoleSelectPanel(235.0f + rightDelta - aspect, 329.0f);
        weaponPanel.setEquipment(PlayerCharacter.roleType, PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);

        weaponPanel.setListener(new ShopTabSwitch(this));
        weaponPanel.setPage(3);

        // The effect group holding the heart sprite is registered only now, after the groups
        // registered in the constructor.
        SceneManager.getInstance().addGroup(this.effectGroup);



        this.chooseButton.id = "choose_id";
        this.chooseButton.width = 212f;
        this.chooseButton.height = 84f;
        // On direct entry the choose button shows the start image, and a tap spends stamina to
        // start a run. onTouch picks the behaviour from this texture name.
        if (GamingControl.isDirectEntry) {
            this.chooseButton.textureName = "ty_start";
            this.chooseButton.width = 212f;
            this.chooseButton.height = 80f;
        }
        else {
            this.chooseButton.textureName = "main_rolebtn";
        }
        this.chooseButton.x = 235.0f + rightDelta - aspect - 48f;
        this.chooseButton.y = 57f;
        this.chooseButton.offsetX = 0.0f;
        this.chooseButton.offsetY = 0.0f;
        this.chooseButton.visible = true;
        this.uiGroup.add(this.chooseButton);


        this.shopFrame.id = "shopkuang_id";
        this.shopFrame.textureName = "main_shop";
        this.shopFrame.width = 449f;
        this.shopFrame.height = 525f;
        // The frame mirrors the panel: x = 725 - rightDelta + aspect, so with aspect 60 it is 725
        // - 50 + 60 = 735.
        this.shopFrame.x = 640 + 85.0f - rightDelta + aspect;
        this.shopFrame.y = 275.0f;
        this.shopFrame.offsetX = 0.0f;
        this.shopFrame.offsetY = 0.0f;
        this.shopFrame.touchable = false;
        this.uiGroup.add(this.shopFrame);
        // The scroll list is centred on the frame's x and placed 56 units above the frame's
        // centre.
        this.itemList = new ScrollPanel(355.0f, 288.0f, this.shopFrame.x, this.shopFrame.y + 56.0f, 144.0f, 266.0f, false, 3, 116.0f, 10.0f, 0.0f);

        this.shopTitle.id = "shoptitle_id";
        this.shopTitle.textureName = "main_stitle3";
        this.shopTitle.width = 259f;
        this.shopTitle.height = 72f;
        this.shopTitle.x = this.shopFrame.x;
        this.shopTitle.y = 514.0f;
        this.shopTitle.offsetX = 0.0f;
        this.shopTitle.offsetY = 0.0f;
        this.shopTitle.touchable = false;
        this.uiGroup.add(this.shopTitle);

        // A new sprite replaces the one from the constructor, and showItemDetail later fills its
        // icon, text and value.
        this.priceButton = new Sprite();
        this.priceButton.id = "price_btnid";
        this.priceButton.textureName = "";
        this.priceButton.width = 40f;
        this.priceButton.height = 35f;
        this.priceButton.offsetX = 0.0f;
        this.priceButton.offsetY = 0.0f;
        this.priceButton.touchable = false;
        this.priceButton.x = this.shopFrame.x + 38.0f;
        this.priceButton.y = this.shopFrame.y - 136.0f;
        priceButton.text = "";
        priceButton.fontName = "ty_all30_cn";
        priceButton.align = 1;
        priceButton.fontSize = 50f;
        priceButton.scale = 1f;
        priceButton.outlineWidth = 2.0f;
        priceButton.color = ColorUtil.fromHex(-16750384L);
        priceButton.shadowWidth = 2.0f;
        priceButton.shadowColor = ColorUtil.fromHex(-4194305L);
        uiGroup.add(priceButton);

        this.buyButton.textureName = "main_buybtn";
        this.buyButton.width = 180f;
        this.buyButton.height = 71f;
        this.buyButton.x = this.shopFrame.x + 80.0f;
        this.buyButton.y = this.shopFrame.y - 195.0f;
        this.buyButton.offsetX = 0.0f;
        this.buyButton.offsetY = 0.0f;
        this.buyButton.visible = true;
        this.uiGroup.add(this.buyButton);

        // Sprite carrying a "-1" label that floats up from the choose button when a run is paid
        // for; it stays hidden until then.
        this.heartActor = new Sprite();
        this.heartActor.id = "aixin_id";
        this.heartActor.textureName = "ty_xing";
        this.heartActor.width = 59f;
        this.heartActor.height = 59f;
        this.heartActor.x = 0.0f;
        this.heartActor.y = 0.0f;
        this.heartActor.offsetX = 0.0f;
        this.heartActor.offsetY = 0.0f;
        this.heartActor.touchable = false;
        this.heartActor.text = "-1";
        this.heartActor.fontName = "ty_all26_cn";
        this.heartActor.fontSize = 37f;
        this.heartActor.visible = false;
        this.effectGroup.add(this.heartActor);

        // Builds six presets from parallel tier and quality arrays, where tier 3 appears twice
        // with qualities 5 and 4. Each is unowned unless the save holds the same Typ for the
        // current role, and the equipped one also takes the equipped flag and its isShow.
        final ArrayList<Jewelrydata> list = new ArrayList<Jewelrydata>();
        final int[] tiers = new int[] { 4, 3, 3, 2, 1, 0 };
        final int[] qualities = new int[] { 6, 5, 4, 3, 2, 1 };
        for (int t = 0; t < 6; ++t) {
            final int tier = tiers[t];
            final Jewelrydata data = GameUtils.createJewelry(PlayerCharacter.roleType, tier, qualities[t]);
            data.NotOwn = true;
            for (final Jewelrydata owned : SaveManager.jewelry) {
                if (owned.Typ == data.Typ && owned.category == PlayerCharacter.roleType) {
                    data.NotOwn = false;
                }
            }
            // Equipped state is copied only when the equipped jewelry belongs to the current role.
            if (PlayerCharacter.equippedJewelry != null && PlayerCharacter.equippedJewelry.Typ == data.Typ && PlayerCharacter.equippedJewelry.category == PlayerCharacter.roleType) {
                data.NotOwn = false;
                data.Equiped = true;
                data.isShow = PlayerCharacter.equippedJewelry.isShow;
            }
            list.add(data);
        }
        this.jewelryItems = list;
        this.refreshItemList();


        // Restores the weapon picked on the weapon page by indexing the same six-entry tier and
        // quality table, so that index must lie between 0 and 5. A preview differing from the
        // equipped weapon sets needsRefresh.
        if (ShopScreen.selectedIndex >= 0) {
            final int[] tier2 = { 4, 3, 3, 2, 1, 0 };
            final int[] tiers2 = { 6, 5, 4, 3, 2, 1 };
            final int tier3 = tier2[ShopScreen.selectedIndex];
            final int quality = tiers2[ShopScreen.selectedIndex];
            final Weapondata weapon = GameUtils.createPresetWeapon(PlayerCharacter.roleType, tier3, quality);
            this.weaponPanel.applyWeapon(weapon, PlayerCharacter.roleType);
            if (PlayerCharacter.equippedWeapon == null || PlayerCharacter.equippedWeapon.Typ != weapon.Typ || PlayerCharacter.equippedWeapon.category != PlayerCharacter.roleType) {
                this.needsRefresh = true;
            }
        }

        // Same restore for the dress page, applied to the panel as a skin named "Skin" plus the
        // dress Typ.
        if (DressScene.selectedIndex >= 0) {
            final int[] tier2 = { 4, 3, 3, 2, 1, 0 };
            final int[] tiers3 = { 6, 5, 4, 3, 2, 1 };
            final int tier3 = tier2[DressScene.selectedIndex];
            final int quality = tiers3[DressScene.selectedIndex];
            final Dresseddata dress = GameUtils.createDress(PlayerCharacter.roleType, tier3, quality);
            this.weaponPanel.applySkin("Skin" + dress.Typ);
            if (PlayerCharacter.equippedDress == null || PlayerCharacter.equippedDress.Typ != dress.Typ || PlayerCharacter.equippedDress.category != PlayerCharacter.roleType) {
                this.needsRefresh = true;
            }
        }

        // Restores this page's pick; the size check guards only the list access, and the table
        // lookup below still needs the index to be 5 or less.
        if (selectedIndex >= 0) {
            if (selectedIndex < jewelryItems.size()) {
                final Jewelrydata current = this.jewelryItems.get(selectedIndex);
                highlightItem(selectedIndex);
                this.showItemDetail(current);
                this.buyButton.data = current;
                this.buyButton.value = selectedIndex;
                weaponPanel.previewJewelry(current);
            }

            final int[] tiers2 = { 4, 3, 3, 2, 1, 0 };
            final int[] tierValues = { 6, 5, 4, 3, 2, 1 };
            final int tier4 = tiers2[selectedIndex];
            final int quality = tierValues[selectedIndex];
            final Jewelrydata jewelry = GameUtils.createJewelry(PlayerCharacter.roleType, tier4, quality);
            if (PlayerCharacter.equippedJewelry == null || PlayerCharacter.equippedJewelry.Typ != jewelry.Typ || PlayerCharacter.equippedJewelry.category != PlayerCharacter.roleType) {
                needsRefresh = true;
            }
        }

        // Shows the panel's equip control whenever any restored preview differs from the equipped
        // gear, undoing a hide done earlier by showItemDetail.
        if (needsRefresh) {
            weaponPanel.setEquipVisible(true);
        }

        GameHud.getInstance().attachToStage();
    }

    /**
     * Handles one event, which may be null. It advances the heart animation and passes the event
     * to the HUD, scroll list and panel. On release it dispatches button or item taps; on press it
     * records the position and on drag it flags scrolling. Exceptions are printed and swallowed.
     */
    public final void onTouch(final TouchEvent event) {
        try {
            // Heart rises and fades out; once it is gone the game is started
            if (this.heartAnimating) {
                // Each call lowers alpha and glow by 0.05 and raises the heart 4 units, so
                // starting from 1.0 it vanishes after about 20 calls, roughly 80 units higher.
                this.heartActor.alpha -= 0.05f;
                if (this.heartActor.alpha <= 0.0f) {
                    this.heartActor.alpha = 0.0f;
                }
                this.heartActor.glow -= 0.05f;
                if (this.heartActor.glow <= 0.0f) {
                    this.heartActor.glow = 0.0f;
                }
                this.heartActor.y += 4.0f;
                boolean done = false;
                if (this.heartActor.alpha <= 0.0f) {
                    this.heartActor.visible = false;
                    done = true;
                }
                if (done) {
                    this.heartAnimating = false;
                    // A run started after Main exit becomes Endless and after Stage becomes
                    // Gaming; any other last reason leaves exitReason unchanged.
                    if (GamingControl.lastExitReason == GamingControl.OverForWhat.Main) {
                        GamingControl.exitReason = GamingControl.OverForWhat.Endless;
                    }
                    if (GamingControl.lastExitReason == GamingControl.OverForWhat.Stage) {
                        GamingControl.exitReason = GamingControl.OverForWhat.Gaming;
                    }
                    this.leaveRequested = true;
                    GamingControl.isDirectEntry = false;
                }
            }


            GameHud.getInstance().update(event);

            itemList.handleTouch(event);
            this.weaponPanel.handleTouch(event);
            if (event != null && event.up) {
                // After a drag, or on a release outside the scroll list, only buttons are checked.
                // A release inside the list without dragging picks an item in the else branch.
                if (this.dragging || !this.itemList.isTouchInside()) {
                    this.itemGroup.findAt(event.x, event.y);
                    final ArrayList<Sprite> hits = this.uiGroup.findAt(event.x, event.y);
                    for (final Sprite hit : hits) {
                        // Return clears all three pages' picks and goes back to Stage only when
                        // entered directly from a stage, otherwise to Main.
                        if (hit.id.equals(this.returnButton.id)) {
                            SoundManager.getInstance().play("sound_btn");
                            ShopScreen.selectedIndex = -1;
                            DressScene.selectedIndex = -1;
                            ShopScreen2.selectedIndex=-1;
                            if (GamingControl.isDirectEntry && GamingControl.lastExitReason == GamingControl.OverForWhat.Stage) {
                                GamingControl.exitReason = GamingControl.OverForWhat.Stage;
                            }
                            else {
                                GamingControl.exitReason = GamingControl.OverForWhat.Main;
                            }
                            this.leaveRequested = true;
                            GamingControl.isDirectEntry = false;
                            break;
                        }
                        else if (hit.id.equals(this.chooseButton.id)) {
                            ShopScreen.selectedIndex = -1;
                            DressScene.selectedIndex = -1;
                            ShopScreen2.selectedIndex=-1;
                            // With the role image, the button leaves for role choice without
                            // spending stamina.
                            if (this.chooseButton.textureName.contains("main_rolebtn")) {
                                SoundManager.getInstance().play("sound_btn");
                                GamingControl.exitReason = GamingControl.OverForWhat.ChooseRole;
                                this.leaveRequested = true;
                                break;
                            }
                            // Stamina is stored as a decimal string under "i"; a value that does
                            // not parse throws and is caught by the outer handler.
                            int stamina = Integer.parseInt(SaveManager.readValue("i"));
                            // At zero or below a shortage dialog opens instead of starting, with
                            // ShopDialogOpen as its confirm action.
                            if (stamina <= 0) {
                                SoundManager.getInstance().play("sound_btn");
                                final Dialog dlg = new Dialog(1);
                                dlg.addLine("爱心不足", 390.0f, 36);
                                dlg.addRewardAt(3, 1, 0, 376.0f);
                                dlg.addWrappedText("(爱心总数不足10点时10分钟回复1点)", 300.0f, 24);
                                dlg.setConfirmAction(new ShopDialogOpen(this)).show();
                                break;
                            }
                            // A tap during the animation spends nothing more. The check comes
                            // after the stamina test, so the shortage dialog can still appear.
                            if (this.heartAnimating) {
                                break;
                            }
                            SoundManager.getInstance().play("sound_btn");
                            // Stamina is spent and saved at once, and leaving happens only when
                            // the animation finishes.
                            --stamina;
                            SaveManager.writeValue("i", "" + stamina);
                            GameHud.getInstance().refreshLabels();
                            // The heart starts 50 units above the tapped button.
                            this.heartActor.x = hit.x;
                            this.heartActor.y = hit.y + 50.0f;
                            this.heartActor.alpha = 1.0f;
                            this.heartActor.glow = 1.0f;
                            this.heartActor.visible = true;
                            this.heartAnimating = true;
                            break;
                        }
                        else if (hit.id.equals(this.buyButton.id)) {
                            SoundManager.getInstance().play("sound_btn");
                            if (this.buyButton.data != null) {
                                this.selectedJewelry = (Jewelrydata)this.buyButton.data;
                                // An unowned item opens a purchase dialog in coins for Typ up to 3
                                // and in gems otherwise. A balance below priceButton.value swaps
                                // the OK button to recharge, and the confirm action receives the
                                // balance read here.
                                if (this.selectedJewelry.NotOwn) {
                                    if (this.selectedJewelry.Typ <= 3) {
                                        final int coins = Integer.parseInt(SaveManager.readValue("c"));
                                        final Dialog buyDlg = new Dialog(2);
                                        buyDlg.addLine("是否兑换?", 400.0f, 32);
                                        buyDlg.addReward(1, priceButton.value, coins);
                                        if (coins < priceButton.value) {
                                            buyDlg.setOkText("ty_recharge");
                                        }
                                        buyDlg.setConfirmAction(new JewelryBuyAction(this, coins)).show();
                                    }
                                    else {
                                        final int gems = Integer.parseInt(SaveManager.readValue("g"));
                                        final Dialog buyDlg2 = new Dialog(2);
                                        buyDlg2.addLine("是否兑换?", 400.0f, 32);
                                        buyDlg2.addReward(2, priceButton.value, gems);
                                        if (gems < priceButton.value) {
                                            buyDlg2.setOkText("ty_recharge");
                                        }
                                        buyDlg2.setConfirmAction(new JewelryBuyAltAction(this, gems)).show();
                                    }
                                }
                                else if (this.buyButton.equipped) {
                                    if (this.buyButton.shown) {
                                        this.buyButton.text = "显示";
                                        this.buyButton.fontName = "ty_all32_cn";
                                        PlayerCharacter.equippedJewelry.isShow = false;
                                        this.selectedJewelry.isShow = false;
                                        weaponPanel.previewJewelry(PlayerCharacter.equippedJewelry);
                                        this.buyButton.shown = false;
                                    }
                                    else {
                                        this.buyButton.text = "不显示";
                                        this.buyButton.fontName = "ty_all32_cn";
                                        PlayerCharacter.equippedJewelry.isShow = true;
                                        this.selectedJewelry.isShow = true;
                                        weaponPanel.previewJewelry(PlayerCharacter.equippedJewelry);
                                        this.buyButton.shown = true;
                                    }
                                }
                                else {
                                    // An owned item that is not equipped gets equipped.
                                    applyEquip();
                                }
                            }
                            break;
                        }

                    }
                }
                else {
                    try {
                        // An item tap uses the sprite's value as its index in jewelryItems; an
                        // index outside the list is ignored, otherwise the item is highlighted,
                        // shown, previewed and stored in selectedIndex.
                        for (final Sprite hit : this.itemGroup.findAt(event.x, event.y)) {
                            // Hits whose id contains "weapon_id" are treated as list entries, and
                            // the first one ends the search.
                            if (hit.id.contains("weapon_id")) {
                                try {
                                    SoundManager.getInstance().play("sound_btn");
                                }
                                catch (GameException ex2) {
                                    ex2.printStackTrace();
                                }
                                final int hitIdx = hit.value;
                                if (hitIdx < this.jewelryItems.size()) {
                                    final Jewelrydata hitJewelry = this.jewelryItems.get(hitIdx);
                                    highlightItem(hitIdx);
                                    this.showItemDetail(hitJewelry);
                                    this.buyButton.data = hitJewelry;
                                    this.buyButton.value = hitIdx;
                                    weaponPanel.previewJewelry(hitJewelry);
                                    selectedIndex = hitIdx;
                                }

                                break;
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            else if (event != null && event.down) {
                // Each press resets dragging so that a new gesture starts as a tap.
                this.touchDownPos.x = event.x;
                this.touchDownPos.y = event.y;
                this.dragging = false;
            }
            else if (event != null && event.dragged) {
                // Vertical movement beyond a few pixels counts as scrolling, not a tap
                final float deltaY = Math.abs(this.touchDownPos.y - event.y);
                // More than 8 units of vertical travel marks a scroll; a press at y 300 dragged to
                // y 309 moves 9 units and counts.
                if (deltaY > 8.0f) {
                    this.dragging = true;
                }
            }
            // Both groups receive every event after the dispatch above.
            this.uiGroup.handleTouch(event);
            this.itemGroup.handleTouch(event);
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }

    /**
     * Polled by the owner to learn that the page should close; exitReason tells it where to go.
     */
    public final boolean isLeaveRequested() {
        return this.leaveRequested;
    }

    /**
     * Resets the scene and then unloads every recorded texture name, repeats included; a
     * GameException stops the remaining unloads.
     */
    public final void dispose() {
        try {
            SceneManager.getInstance().reset();
            for (final String name : this.loadedTextures) {
                AssetManager.getInstance().unload(name);
            }
        }
        catch (GameException ex) {
            ex.printStackTrace();
        }
    }
}
