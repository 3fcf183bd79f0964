/*
 * Runs the dress shop screen for the current role: it lists six preset dresses, shows the chosen
 * one's rarity, description and price, and lets the player buy, equip, go back, switch role or
 * start a run. The constructor resets SceneManager and registers the layers, and buildLayout must
 * run next because it creates scrollView and previewPanel, which handleTouch uses. buildLayout
 * marks each preset as owned or equipped against SaveManager.dresses and restores selections kept
 * in static selectedIndex fields, here and in the two shop screens. handleTouch routes each event
 * to list items or buttons and advances the heart animation. The screen signals its end through
 * exitRequested, and releaseTextures unloads the fonts it preloaded.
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
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.GuideRegion;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 服装选择界面
 */

public final class DressScene {
	/**
	 * Set by the return and role buttons, at the end of the heart animation and by exitScene;
	 * callers poll it through isExitRequested.
	 */
	boolean exitRequested;
    /**
     * Static, so the last tapped list position outlives this instance and is restored by
     * buildLayout; -1 means nothing is selected, and the return and role buttons reset it to -1.
     */
    public static int selectedIndex = -1;
    /**
     * Running position while the list is built; it is stored in each node's value so a tap maps
     * back to an index in dressItems.
     */
    private int listIndex;
    private SpriteGroup backgroundLayer = null;//主背景层级
    private SpriteGroup uiLayer = null;//主界面层 一个层管理一类同层级的UI
    private SpriteGroup overlayLayer = null;
    private SpriteGroup listLayer = null; // 服装列表层级
    private SpriteGroup topLayer = null; // 最上层 飘出的爱心
    /**
     * Its data holds the Dresseddata now shown and its value the list index; its touchable flag is
     * cleared while the shown dress is already equipped.
     */
    Sprite actionButton = null; // 购买/装备按钮
    /**
     * Its value holds the shown dress's price, which the buy dialogs compare with the player's
     * coins or gems.
     */
    Sprite priceLabel = null; // 价格标签文字
    private Sprite backgroundImage = null;
    private Sprite returnButton = null;
    private Sprite shopFrame = null;
    private Sprite shopTitle = null;
    private Sprite roleButton = null;
    private RoleSelectPanel previewPanel = null;
    private ScrollPanel scrollView = null;
    private Sprite heartIcon = null;
    /**
     * True when a selection restored in buildLayout differs from what is equipped; while set,
     * showItemDetail does not hide the preview panel's equip state for an equipped dress.
     */
    private boolean pendingEquip = false;
    private ArrayList<Dresseddata> dressList = new ArrayList<Dresseddata>();
    /**
     * Collects every preloaded font texture name so releaseTextures can unload them;
     * showItemDetail appends on each call, so a name can appear more than once.
     */
    private ArrayList<String> textureNames = new ArrayList<String>();
    private Sprite detailCard = null;
    private Sprite[] detailLines = null;
    /**
     * Set from actionButton.data when the buy/equip button is tapped; equipSelectedDress needs it
     * to be non-null.
     */
    Dresseddata selectedDress = null;
    /**
     * touchStart and dragging together tell a tap from a scroll: a vertical move of more than 8
     * units after touch-down counts as a drag.
     */
    private Vector2 touchStart = new Vector2();
    private boolean dragging = false;
    /**
     * While true, each handleTouch call fades and lifts heartIcon until it disappears, and then
     * the screen exits.
     */
    private boolean heartAnimating = false;

    /**
     * The six presets built in buildLayout; populateDressList sorts this list in place, so list
     * indices refer to the sorted order.
     */
    ArrayList<Dresseddata> dressItems = null;
    private int pendingCount = 0;
    private boolean ready = false;


    /**
     * Exceptions are printed, not thrown, so a failure leaves some layers unregistered. The layers
     * are added in draw order: background, cloud group, UI, overlay, list; buildLayout adds
     * topLayer last so the heart is drawn above everything.
     */
    public DressScene() {
        try {
            SceneManager.getInstance().clearLayers();
            SceneManager.getInstance().reset();
            backgroundLayer = new SpriteGroup();
            uiLayer = new SpriteGroup();
            overlayLayer = new SpriteGroup();
            listLayer = new SpriteGroup(); // 初始化列表层
            topLayer = new SpriteGroup(); // 初始化顶层
            backgroundImage = new Sprite();
            returnButton = new Sprite();
            priceLabel = new Sprite(); // 价格标签初始化
            shopFrame = new Sprite();
            shopTitle = new Sprite();
            actionButton = new Sprite(); // 购买按钮初始化
            roleButton = new Sprite();
            SceneManager.getInstance().addLayer(backgroundLayer);
            SceneManager.getInstance().addGroup(GameHud.getInstance().getCloudRenderer());
            SceneManager.getInstance().addLayer(uiLayer);
            SceneManager.getInstance().addLayer(overlayLayer);
            SceneManager.getInstance().addLayer(listLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    
    
    /**
     * children[3] is the selection frame set up in populateDressList; every frame is cleared
     * first, so an index outside the list leaves nothing highlighted.
     */
    private void highlightItem(int index) {
        for (int i = 0; i < scrollView.getItems().size(); i++) {
            scrollView.getItems().get(i).children[3].alpha = 0.0f;
            if (index == i) {
                scrollView.getItems().get(i).children[3].alpha = 0.8f;
            }
        }
    }

  
    
    
    /**
     * Rebuilds the detail area for one dress and sets the price label and the buy/equip button
     * from its NotOwn and Equiped flags. A null argument changes nothing. The card reuses the
     * fixed id "wdes_name_id" and is removed before it is added again, so repeated calls replace
     * it instead of stacking.
     */
    void showItemDetail(Dresseddata weapon) {
        if (weapon == null) {
            return;
        }
        ArrayList<String> descriptions = GameUtils.describeDress(weapon);

        // 服装详情卡片，显示稀有度和描述
        detailCard = new Sprite();
        detailCard.id = "wdes_name_id";
        // Indexed by weapon.Rak, so Rak must be 0 to 4; for example Rak 3 shows "稀世物品".
        String[] qualityNames = new String[]{"普通物品", "优良物品", "高级物品", "稀世物品", "传说物品"};
        detailCard.text = qualityNames[weapon.Rak];
        detailCard.textureName = GameUtils.preloadFont(detailCard.text, 22);
        textureNames.add(detailCard.textureName);
        detailCard.x = this.shopFrame.x - 166.0f;
        detailCard.y = this.shopFrame.y - 128.0f;
        Color[] colors = GameUtils.dresseddataColors(weapon);
        detailCard.textColor = colors[0];
        detailCard.outlineWidth = 2.0f;
        detailCard.outlineColor = colors[1];
        detailCard.shadowWidth = 1.0f;
        this.uiLayer.remove(detailCard.id);
        this.uiLayer.add(detailCard);

        // 移除旧的描述行，再按描述生成新行
        for (int i = 0; i < 3; i++) {
            this.uiLayer.remove("wdes_id" + i);
        }
        this.detailLines = new Sprite[descriptions.size()];
        for (int i = 0; i < this.detailLines.length; i++) {
            this.detailLines[i] = new Sprite();
            this.detailLines[i].id = "wdes_id" + i;
            this.detailLines[i].text = descriptions.get(i);
            this.detailLines[i].textureName = GameUtils.preloadFont(this.detailLines[i].text, 18);
            textureNames.add(this.detailLines[i].textureName);
            this.detailLines[i].x = detailCard.x;
            this.detailLines[i].y = (detailCard.y - 28.0f) - (i * 22);
            this.detailLines[i].outlineColor = ColorUtil.fromArgb(-7649016L);
            this.detailLines[i].outlineWidth = 2.0f;
            ArrayList<Color> colors2 = new ArrayList<Color>();
            colors2.add(ColorUtil.fromArgb(-106L));
            GameUtils.setColoredText(this.detailLines[i], this.detailLines[i].text, colors2);
            this.uiLayer.add(this.detailLines[i]);
        }

        // 购买按钮区域
        if (weapon.Typ <= 3) {
            this.priceLabel.textureName = "ty_coin";
        } else {
            this.priceLabel.textureName = "ty_gem2";
        }
        this.priceLabel.value = weapon.Price;
        this.priceLabel.text = "" + this.priceLabel.value;
        this.priceLabel.fontSize = 50.0f;
        this.priceLabel.outlineWidth = 2.0f;
        this.priceLabel.outlineColor = ColorUtil.fromArgb(-16750384L);
        this.priceLabel.shadowWidth = 2.0f;
        this.priceLabel.textColor = ColorUtil.toColor(-4194305L);
        // Applied after the price settings, so for an owned dress the icon and price are
        // overwritten with the "已拥有" text in a smaller font.
        if (!weapon.NotOwn) {
            this.priceLabel.textureName = "";
            this.priceLabel.text = "已拥有";
            this.priceLabel.fontSize = 15.0f;
            this.priceLabel.outlineWidth = 2.0f;
            this.priceLabel.outlineColor = ColorUtil.fromArgb(-10066330L);
            this.priceLabel.shadowWidth = 2.0f;
            this.priceLabel.textColor = ColorUtil.toColor(-1L);
        }
        // An equipped dress gets a button that cannot be tapped. A dress that is not equipped gets
        // a buy texture if it is unowned and an equip texture otherwise.
        if (weapon.Equiped) {
            this.actionButton.textureName = "main_equedbtn";
            this.actionButton.touchable = false;
            if (!this.pendingEquip) {
                this.previewPanel.setEquipVisible(false);
            }
        } else {
            this.previewPanel.setEquipVisible(true);
            this.actionButton.touchable = true;
            if (weapon.NotOwn) {
                this.actionButton.textureName = "main_buybtn";
            } else {
                this.actionButton.textureName = "main_equbtn";
            }
        }
    }

    
    
    
    /**
     * Does nothing.
     */
    public static void pauseHook() {
    }

    
    
    
    /**
     * Does nothing.
     */
    public static void resumeHook() {
    }

    
    
    
    /**
     * Returns at once if buildLayout has not yet set dressItems. It sorts the list with
     * DressedTypeComparator before building nodes, so each node's value and each later index refer
     * to the sorted order. The first dress whose Typ matches PlayerCharacter.equippedDress is
     * shown as selected.
     */
    private void populateDressList() {
        if (this.dressItems == null) {
            return;
        }
        Collections.sort(this.dressItems, new DressedTypeComparator(this));
        this.listLayer.clear();
        Dresseddata firstItem = null;
        this.listIndex = 0;
        this.scrollView.clear();
        for (int i = 0; i < this.dressItems.size(); i++) {
            Dresseddata weapon = this.dressItems.get(i);
            Sprite node = GameUtils.createDressedNode(weapon);
            node.width = 111.0f;
            node.height = 113.0f;
            node.x = this.scrollView.getCenterX() - 115.0f;
            node.maskName = "mask_masksq";
            node.maskHeight = this.scrollView.getHeight();
            node.maskWidth = this.scrollView.getWidth();
            node.maskX = this.scrollView.getCenterX();
            node.maskY = this.scrollView.getCenterY();
            node.autoScale = false;
            node.originX = 0.0f;
            node.originY = 0.0f;
            // The list position after sorting, read back in handleTouch to find the tapped dress.
            node.value = this.listIndex;
            node.touchable = true;
            // Keeps only the first child made by createDressedNode; child 1 is left blank, child 2
            // becomes the name label and child 3 the selection frame used by highlightItem.
            node.children = new Sprite[]{
                    node.children[0],
                    new Sprite(),
                    new Sprite(),
                    new Sprite()
            };

            // 名称标签
            Sprite nameLabel = node.children[2];
            nameLabel.id = "subname_id";
            nameLabel.textureName = "";
            nameLabel.offsetX = 0.0f;
            nameLabel.offsetY = -68.0f;
            nameLabel.baseWidth = 111.0f;
            nameLabel.baseHeight = 30.0f;
            nameLabel.text = weapon.Name;
            nameLabel.fontName = GameUtils.preloadFont(nameLabel.text, 20);
            this.textureNames.add(nameLabel.fontName);

            // 选中框
            Sprite selectFrame = node.children[3];
            selectFrame.id = "subkuang_id";
            selectFrame.textureName = "main_xzkuang";
            selectFrame.offsetX = 0.0f;
            selectFrame.offsetY = 0.0f;
            selectFrame.baseWidth = 121.0f;
            selectFrame.baseHeight = 125.0f;
            selectFrame.alpha = 0.0f;
            this.scrollView.addItem(node);
            this.listLayer.add(node);
            // The firstItem check means only the first match is selected, even if a later entry
            // has the same Typ.
            if (firstItem == null && weapon.Typ == PlayerCharacter.equippedDress.Typ) {
                node.children[3].alpha = 0.8f;
                showItemDetail(weapon);
                this.actionButton.data = weapon;
                this.actionButton.value = this.listIndex;
                firstItem = weapon;
            }
            this.listIndex++;
        }
    }

    
    
    
    /**
     * Clears Equiped on every listed dress and sets it on the one matching selectedDress.Typ. It
     * then does the same for the saved dresses of the current role and points
     * PlayerCharacter.equippedDress at the saved match. The detail area and preview panel are then
     * refreshed from that equipped dress.
     */
    final void equipSelectedDress() {
        for (Dresseddata d : this.dressItems) {
            d.Equiped = false;
            if (d.Typ == this.selectedDress.Typ) {
                d.Equiped = true;
            }
        }
        for (Dresseddata d2 : SaveManager.dresses) {
            if (d2.category == PlayerCharacter.roleType) {
                d2.Equiped = false;
                if (d2.Typ == this.selectedDress.Typ) {
                    d2.Equiped = true;
                    PlayerCharacter.equippedDress = d2;
                }
            }
        }
        // The dress list is written to the save as JSON under "dress" only once save data has been
        // loaded.
        if (SaveManager.dresses != null && SaveManager.loaded) {
            SaveManager.writeValue("dress", SaveManager.dressesToJson());
        }
        showItemDetail(PlayerCharacter.equippedDress);
        this.previewPanel.setEquipment(PlayerCharacter.roleType, PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);
    }

    
    
    
    /**
     * Positions every sprite from the ratio of the scene's horizontal offset to its scale, so
     * wider screens push the side elements apart. It builds the six presets, fills the list,
     * restores any selection from this screen or the two shop screens, and may show the first-time
     * guide.
     */
    public final void buildLayout() throws GameException {
        float offsetX;
        this.backgroundImage.id = "bg_id";
        this.backgroundImage.textureName = "main_bg";
        this.backgroundImage.width = 1140.0f;
        this.backgroundImage.height = 640.0f;
        this.backgroundImage.x = 480.0f;
        this.backgroundImage.y = 320.0f;
        this.backgroundImage.originX = 0.0f;
        this.backgroundImage.originY = 0.0f;
        this.backgroundImage.autoScale = false;
        float ratio = SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale();
        // Picks the margin in bands: ratio 100 gives 75, ratio 60 gives 50, ratio 20 gives 30, and
        // ratio 0 or below gives 10.
        if (ratio >= 80.0f) {
            offsetX = 75.0f;
        } else if (ratio >= 53.0f && ratio < 80.0f) {
            offsetX = 50.0f;
        } else if (ratio > 0.0f && ratio < 53.0f) {
            offsetX = 30.0f;
        } else {
            offsetX = 10.0f;
        }
        this.returnButton.id = "return_id";
        this.returnButton.textureName = "main_return";
        this.returnButton.width = 198.05f;
        this.returnButton.height = 68.85f;
        // With ratio 0 the button sits at 850; with ratio 60 it sits at 960 - 135 + 60 = 885.
        this.returnButton.x = (960 - (ratio > 0.0f ? 135 : 110)) + (SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale());
        this.returnButton.y = 585.0f;
        this.returnButton.originX = 0.0f;
        this.returnButton.originY = 0.0f;
        this.returnButton.touchable = true;
        this.returnButton.autoScale = false;
        this.backgroundLayer.add(this.backgroundImage);
        this.uiLayer.add(this.returnButton);
        // The preview panel moves left as ratio grows while the shop frame moves right; for
        // example ratio 60 with margin 50 puts the panel at 225, the role button at 177 and the
        // shop frame at 735.
        this.previewPanel = new RoleSelectPanel(235.0f + offsetX - ratio, 329.0f);
        this.previewPanel.setEquipment(PlayerCharacter.roleType, PlayerCharacter.equippedWeapon, PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);
        this.previewPanel.setListener(new ShopSelectListener(this));
        this.previewPanel.setPage(2);
        // topLayer is registered after the other layers, so the heart icon is drawn above them.
        SceneManager.getInstance().addLayer(this.topLayer);
        this.roleButton.id = "choose_id";
        this.roleButton.width = 212.0f;
        this.roleButton.height = 84.0f;
        // The texture chosen here also decides behaviour: handleTouch treats the button as role
        // selection only when its texture name contains "main_rolebtn", and otherwise as the start
        // button that spends a heart.
        if (GamingControl.isDirectEntry) {
            this.roleButton.textureName = "ty_start";
            this.roleButton.width = 212.0f;
            this.roleButton.height = 80.0f;
        } else {
            this.roleButton.textureName = "main_rolebtn";
        }
        this.roleButton.x = ((235.0f + offsetX) - ratio) - 48.0f;
        this.roleButton.y = 57.0f;
        this.roleButton.originX = 0.0f;
        this.roleButton.originY = 0.0f;
        this.roleButton.touchable = true;
        this.roleButton.autoScale = false;
        this.uiLayer.add(this.roleButton);
        this.shopFrame.id = "shopkuang_id";
        this.shopFrame.textureName = "main_shop";
        this.shopFrame.width = 449.0f;
        this.shopFrame.height = 525.0f;
        this.shopFrame.x = (725.0f - offsetX) + ratio;
        this.shopFrame.y = 275.0f;
        this.shopFrame.originX = 0.0f;
        this.shopFrame.originY = 0.0f;
        this.shopFrame.autoScale = false;
        this.uiLayer.add(this.shopFrame);
        // The list viewport is placed inside the shop frame, 56 units above its centre.
        this.scrollView = new ScrollPanel(355.0f, 288.0f, this.shopFrame.x, this.shopFrame.y + 56.0f, 144.0f, 266.0f, false, 3, 116.0f, 10.0f, 0.0f);
        this.shopTitle.id = "shoptitle_id";
        this.shopTitle.textureName = "main_stitle2";
        this.shopTitle.width = 259.0f;
        this.shopTitle.height = 72.0f;
        this.shopTitle.x = this.shopFrame.x;
        this.shopTitle.y = 514.0f;
        this.shopTitle.originX = 0.0f;
        this.shopTitle.originY = 0.0f;
        this.shopTitle.autoScale = false;
        this.uiLayer.add(this.shopTitle);
        // Replaces the sprite made in the constructor; only this one is added to uiLayer and read
        // later.
        this.priceLabel = new Sprite();
        this.priceLabel.id = "price_btnid";
        this.priceLabel.textureName = "";
        this.priceLabel.width = 40.0f;
        this.priceLabel.height = 35.0f;
        this.priceLabel.originX = 0.0f;
        this.priceLabel.originY = 0.0f;
        this.priceLabel.autoScale = false;
        this.priceLabel.x = this.shopFrame.x + 38.0f;
        this.priceLabel.y = this.shopFrame.y - 136.0f;
        this.priceLabel.text = "";
        this.priceLabel.fontName = "ty_all30_cn";
        this.priceLabel.align = 1;
        this.priceLabel.fontSize = 50.0f;
        this.priceLabel.scale = 1.0f;
        this.priceLabel.outlineWidth = 2.0f;
        this.priceLabel.outlineColor = ColorUtil.fromArgb(-16750384L);
        this.priceLabel.shadowWidth = 2.0f;
        this.priceLabel.textColor = ColorUtil.toColor(-4194305L);
        this.uiLayer.add(this.priceLabel);
        this.actionButton.textureName = "main_buybtn";
        this.actionButton.width = 180.0f;
        this.actionButton.height = 71.0f;
        this.actionButton.x = this.shopFrame.x + 80.0f;
        this.actionButton.y = this.shopFrame.y - 195.0f;
        this.actionButton.originX = 0.0f;
        this.actionButton.originY = 0.0f;
        this.actionButton.touchable = true;
        this.actionButton.autoScale = false;
        this.uiLayer.add(this.actionButton);
        ArrayList<Dresseddata> items = new ArrayList<Dresseddata>();
        // Entry i pairs rarities[i] with types[i]: the first preset has rarity 4 and type 6, and
        // the last has rarity 0 and type 1.
        int[] rarities = new int[]{4, 3, 3, 2, 1, 0};
        int[] types = new int[]{6, 5, 4, 3, 2, 1};
        for (int i = 0; i < types.length; i++) {
            Dresseddata weapon = GameUtils.createDress(PlayerCharacter.roleType, rarities[i], types[i]);
            weapon.NotOwn = true;
            // A preset counts as owned when any saved dress has the same Typ and belongs to the
            // current role.
            Iterator<Dresseddata> it = SaveManager.dresses.iterator();
            while (true) {
                if (it.hasNext()) {
                    Dresseddata owned = it.next();
                    if (owned.Typ == weapon.Typ && owned.category == PlayerCharacter.roleType) {
                        weapon.NotOwn = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            // The equipped dress of the current role is always marked as owned and equipped,
            // whether or not it appears in the saved list.
            if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Typ == weapon.Typ && PlayerCharacter.equippedDress.category == PlayerCharacter.roleType) {
                weapon.NotOwn = false;
                weapon.Equiped = true;
            }
            items.add(weapon);
        }
        this.dressItems = items;
        populateDressList();
        this.heartIcon = new Sprite();
        this.heartIcon.id = "aixin_id";
        this.heartIcon.textureName = "ty_xing";
        this.heartIcon.width = 59.0f;
        this.heartIcon.height = 59.0f;
        this.heartIcon.x = 0.0f;
        this.heartIcon.y = 0.0f;
        this.heartIcon.originX = 0.0f;
        this.heartIcon.originY = 0.0f;
        this.heartIcon.autoScale = false;
        this.heartIcon.text = "-1";
        this.heartIcon.fontName = "ty_all26_cn";
        this.heartIcon.fontSize = 37.0f;
        this.heartIcon.visible = false;
        this.topLayer.add(this.heartIcon);
        // Restores the last list selection; the list index is bounds-checked, and pendingEquip is
        // set when the preset at that position differs from the equipped dress.
        if (selectedIndex >= 0) {
            if (selectedIndex < this.dressItems.size()) {
                Dresseddata selected = this.dressItems.get(selectedIndex);
                highlightItem(selectedIndex);
                showItemDetail(selected);
                this.actionButton.data = selected;
                this.actionButton.value = selectedIndex;
                this.previewPanel.applySkin("Skin" + selected.Typ);
            }
            int[] types2 = new int[]{4, 3, 3, 2, 1, 0};
            int[] qualities2 = new int[]{6, 5, 4, 3, 2, 1};
            // Uses the same value pairs as the preset arrays above, taken at position
            // selectedIndex.
            Dresseddata preview = GameUtils.createDress(PlayerCharacter.roleType, types2[selectedIndex], qualities2[selectedIndex]);
            if (PlayerCharacter.equippedDress == null || PlayerCharacter.equippedDress.Typ != preview.Typ || PlayerCharacter.equippedDress.category != PlayerCharacter.roleType) {
                this.pendingEquip = true;
            }
        }
        // A weapon picked on the weapon shop screen is previewed on the panel and sets
        // pendingEquip when it differs from the equipped weapon.
        if (ShopScreen.selectedIndex >= 0) {
            int[] wTypes = new int[]{4, 3, 3, 2, 1, 0};
            int[] wQualities = new int[]{6, 5, 4, 3, 2, 1};
            Weapondata preview2 = GameUtils.createPresetWeapon(PlayerCharacter.roleType, wTypes[ShopScreen.selectedIndex], wQualities[ShopScreen.selectedIndex]);
            this.previewPanel.applyWeapon(preview2, PlayerCharacter.roleType);
            if (PlayerCharacter.equippedWeapon == null || PlayerCharacter.equippedWeapon.Typ != preview2.Typ || PlayerCharacter.equippedWeapon.category != PlayerCharacter.roleType) {
                this.pendingEquip = true;
            }
        }
        // The same check for a jewelry pick from the second shop screen.
        if (ShopScreen2.selectedIndex >= 0) {
            int[] jTypes = new int[]{4, 3, 3, 2, 1, 0};
            int[] jQualities = new int[]{6, 5, 4, 3, 2, 1};
            Jewelrydata preview3 = GameUtils.createJewelry(PlayerCharacter.roleType, jTypes[ShopScreen2.selectedIndex], jQualities[ShopScreen2.selectedIndex]);
            RoleSelectPanel panel = this.previewPanel;
            panel.previewJewelry(preview3);
            if (PlayerCharacter.equippedJewelry == null || PlayerCharacter.equippedJewelry.Typ != preview3.Typ || PlayerCharacter.equippedJewelry.category != PlayerCharacter.roleType) {
                this.pendingEquip = true;
            }
        }
        if (this.pendingEquip) {
            this.previewPanel.setEquipVisible(true);
        }
        GameHud.getInstance().attachToStage();
        // When SaveManager.countLeadingZeros(1) is at most 1 and the screen was entered directly,
        // a guide box is placed over the start button, with its second position 80 units above it.
        if (SaveManager.countLeadingZeros(1) <= 1 && GamingControl.isDirectEntry) {
            GuideManager.getInstance().showGuideBox(this.roleButton.width, this.roleButton.height, this.roleButton.x, this.roleButton.y, this.roleButton.x, this.roleButton.y + 80.0f, this.roleButton, true);
        }
    }

    
    
    
    /**
     * Null events are accepted, so calling this each frame also advances the heart animation. All
     * exceptions are printed and swallowed, so a failing step ends the handling of that event.
     */
    public final void handleTouch(TouchEvent event) {
        try {
            GuideManager.getInstance().pulseAnim();
            // 爱心飘出动画，结束后进入游戏
            if (this.heartAnimating) {
                // Alpha drops 0.05 per call and the icon rises 4 units, so from alpha 1 the fade
                // takes about 20 calls and lifts the icon about 80 units.
                this.heartIcon.alpha -= 0.05f;
                if (this.heartIcon.alpha <= 0.0f) {
                    this.heartIcon.alpha = 0.0f;
                }
                this.heartIcon.glow -= 0.05f;
                if (this.heartIcon.glow <= 0.0f) {
                    this.heartIcon.glow = 0.0f;
                }
                this.heartIcon.y += 4.0f;
                boolean done = true;
                if (this.heartIcon.alpha <= 0.0f) {
                    this.heartIcon.visible = false;
                } else {
                    done = false;
                }
                if (done) {
                    this.heartAnimating = false;
                    // Maps the previous exit reason to the next one: Main leads to Endless and
                    // Stage leads to Gaming; any other reason leaves exitReason unchanged.
                    if (GamingControl.lastExitReason == GamingControl.OverForWhat.Main) {
                        GamingControl.exitReason = GamingControl.OverForWhat.Endless;
                    }
                    if (GamingControl.lastExitReason == GamingControl.OverForWhat.Stage) {
                        GamingControl.exitReason = GamingControl.OverForWhat.Gaming;
                    }
                    this.exitRequested = true;
                    GamingControl.isDirectEntry = false;
                }
            }
            GameHud.getInstance().update(event);
            this.scrollView.handleTouch(event);
            this.previewPanel.handleTouch(event);
            // Down and drag events only update the drag state. A release goes to the button path
            // when it followed a drag or fell outside the list, and otherwise selects a list item.
            if (event == null || !event.up) {
                if (event != null && event.down) {
                    this.touchStart.x = event.x;
                    this.touchStart.y = event.y;
                    this.dragging = false;
                } else if (event != null && event.dragged && Math.abs(this.touchStart.y - event.y) > 8.0f) {
                    this.dragging = true;
                }
            } else if (this.dragging || !this.scrollView.isTouchInside()) {
                this.listLayer.findAt(event.x, event.y);
                Iterator<Sprite> it = this.uiLayer.findAt(event.x, event.y).iterator();
                while (it.hasNext()) {
                    Sprite sprite = it.next();
                    // Going back clears all three static selections, so the next visit starts
                    // fresh. It returns to the stage only when the screen was entered directly
                    // from a stage, and to the main screen otherwise.
                    if (sprite.id.equals(this.returnButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        ShopScreen.selectedIndex = -1;
                        ShopScreen2.selectedIndex = -1;
                        selectedIndex = -1;
                        if (GamingControl.isDirectEntry && GamingControl.lastExitReason == GamingControl.OverForWhat.Stage) {
                            GamingControl.exitReason = GamingControl.OverForWhat.Stage;
                        } else {
                            GamingControl.exitReason = GamingControl.OverForWhat.Main;
                        }
                        this.exitRequested = true;
                        GamingControl.isDirectEntry = false;
                        break;
                    }
                    // Clears the saved selections and any guide before acting. With the role
                    // texture it exits to role choice; otherwise it behaves as the start button.
                    if (sprite.id.equals(this.roleButton.id)) {
                        ShopScreen.selectedIndex = -1;
                        ShopScreen2.selectedIndex = -1;
                        selectedIndex = -1;
                        if (GuideRegion.visible) {
                            GuideManager.getInstance().hideGuide();
                        }
                        if (this.roleButton.textureName.contains("main_rolebtn")) {
                            SoundManager.getInstance().playSound("sound_btn");
                            GamingControl.exitReason = GamingControl.OverForWhat.ChooseRole;
                            this.exitRequested = true;
                            break;
                        }
                        // The heart count is stored as text under "i"; a value that does not parse
                        // throws, and the outer handler swallows it.
                        int energy = Integer.parseInt(SaveManager.readValue("i"));
                        if (energy > 0) {
                            // One heart is spent per start, and a second tap during the animation
                            // spends nothing; the exit happens once the heart has faded.
                            if (!this.heartAnimating) {
                                SoundManager.getInstance().playSound("sound_btn");
                                SaveManager.writeValue("i", "" + (energy - 1));
                                GameHud.getInstance().refreshLabels();
                                this.heartIcon.x = sprite.x;
                                this.heartIcon.y = sprite.y + 50.0f;
                                this.heartIcon.alpha = 1.0f;
                                this.heartIcon.glow = 1.0f;
                                this.heartIcon.visible = true;
                                this.heartAnimating = true;
                            }
                            break;
                        }
                        // Reached when no hearts remain (count 0 or below): a dialog explains the
                        // shortage and hands its confirm action to OpenDialogCallback.
                        SoundManager.getInstance().playSound("sound_btn");
                        Dialog dialog3 = new Dialog(1);
                        dialog3.addLine("爱心不足", 390.0f, 36);
                        dialog3.addRewardAt(3, 1, 0, 376.0f);
                        dialog3.addWrappedText("(爱心总数不足10点时10分钟回复1点)", 300.0f, 24);
                        dialog3.setConfirmAction(new OpenDialogCallback(this)).show();
                        break;
                    }
                    // Does nothing until a dress has been selected. An unowned dress opens a buy
                    // dialog in coins (key "c") for Typ 3 or lower, or in gems (key "g")
                    // otherwise. When the balance is below the price, the dialog's OK button shows
                    // the recharge texture. An owned dress is equipped at once.
                    if (sprite.id.equals(this.actionButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        if (this.actionButton.data != null) {
                            this.selectedDress = (Dresseddata) this.actionButton.data;
                            if (this.selectedDress.NotOwn) {
                                if (this.selectedDress.Typ <= 3) {
                                    int coins = Integer.parseInt(SaveManager.readValue("c"));
                                    Dialog dialog = new Dialog(2);
                                    dialog.addLine("是否兑换?", 400.0f, 32);
                                    dialog.addReward(1, this.priceLabel.value, coins);
                                    if (coins < this.priceLabel.value) {
                                        dialog.setOkText("ty_recharge");
                                    }
                                    dialog.setConfirmAction(new DressBuyAction(this, coins)).show();
                                } else {
                                    int gems = Integer.parseInt(SaveManager.readValue("g"));
                                    Dialog dialog2 = new Dialog(2);
                                    dialog2.addLine("是否兑换?", 400.0f, 32);
                                    dialog2.addReward(2, this.priceLabel.value, gems);
                                    if (gems < this.priceLabel.value) {
                                        dialog2.setOkText("ty_recharge");
                                    }
                                    dialog2.setConfirmAction(new DressBuyAltAction(this, gems)).show();
                                }
                            } else {
                                equipSelectedDress();
                            }
                        }
                        break;
                    }
                }
            } else {
                try {
                    Iterator<Sprite> it2 = this.listLayer.findAt(event.x, event.y).iterator();
                    while (it2.hasNext()) {
                        Sprite sprite2 = it2.next();
                        // List nodes are recognised by ids containing "dressed_id"; only the first
                        // match is handled.
                        if (sprite2.id.contains("dressed_id")) {
                            try {
                                SoundManager.getInstance().playSound("sound_btn");
                            } catch (GameException e7) {
                                e7.printStackTrace();
                            }
                            int idx = sprite2.value;
                            // The stored position is checked against the list size before use; a
                            // tap on Typ 4, for example, previews the skin "Skin4".
                            if (idx < this.dressItems.size()) {
                                Dresseddata weapon4 = this.dressItems.get(idx);
                                highlightItem(idx);
                                showItemDetail(weapon4);
                                this.actionButton.data = weapon4;
                                this.actionButton.value = idx;
                                this.previewPanel.applySkin("Skin" + weapon4.Typ);
                                selectedIndex = idx;
                            }
                            break;
                        }
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            // The layers' own touch handling runs for every event, after the routing above.
            this.uiLayer.handleTouch(event);
            this.listLayer.handleTouch(event);
        } catch (Exception e9) {
            e9.printStackTrace();
        }
    }

    
    
    
    public final boolean isExitRequested() {
        return this.exitRequested;
    }

    /**
     * Leaves GamingControl.exitReason as it is, unlike the exits in handleTouch.
     */
    static void exitScene(DressScene d) {
        // The guide over the start button goes with this screen, so a run started elsewhere
        // does not wait for it.
        if (GuideRegion.visible) {
            GuideManager.getInstance().hideGuide();
        }
        d.exitRequested = true;
    }

    
    
    
    /**
     * Clears the scene's layers and then unloads each collected font texture. A GameException
     * stops the loop, so the remaining names stay loaded, and textureNames is not emptied
     * afterwards.
     */
    public final void releaseTextures() {
        try {
            SceneManager.getInstance().clearLayers();
            for (String textureName : this.textureNames) {
                AssetManager.getInstance().unload(textureName);
            }
        } catch (GameException e) {
            e.printStackTrace();
        }
    }
}
