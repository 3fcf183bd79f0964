/*
 * Builds and drives the character-selection screen. The constructor loads the "chooserole"
 * textures, resets the SceneManager and registers two empty sprite groups; buildLayout must run
 * next to fill them with a background, a close button and four character slots held in a
 * ScrollPanel. handleTouch reads each touch event: a tap on a slot button either picks an owned
 * character, saving "wg" and setting PlayerCharacter.variant, or buys one by spending the "c" coin
 * value and updating "rg", opening the coin shop when coins fall short. Picking or closing sets
 * the flag read by isRoleChosen, and releaseTextures then frees the generated description
 * textures.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.scroll.ScrollPanel;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.CoinShopScreen;
import com.bratevia.golorunner.screen.RoleSelectScreen;

import java.util.ArrayList;
import java.util.HashMap;

public final class RoleSelectScene {

    // 背景
    private SpriteGroup bgGroup = null;

    // 翻页
    private SpriteGroup contentGroup = null;

    // 背景
    private Sprite bgSprite = null;

    // 返回
    private Sprite closeButton = null;

    // 槽位序号
    private int slotIndex;

    // child的背景
    private Sprite listBg = null;

    // 翻页
    private ScrollPanel scroller = null;

    // 标记是否退出选择界面
    private boolean roleChosen;

    // 描述文字生成的纹理名
    private ArrayList<String> textureNames = null;

    // 上次按下的位置
    private Vector2 touchPoint = new Vector2();

    private boolean isDragging = false;

    /**
     * All texture loads share one try, so a GameException from any load is printed and skips only
     * the loads after it; the scene setup below still runs either way.
     */
    public RoleSelectScene() {
        try {

            // 背景
            try {
                // Each name is loaded under the "chooserole" group and referenced later as
                // "chooserole_" plus the name, e.g. "choosebg" becomes "chooserole_choosebg" in
                // buildLayout.
                AssetManager.getInstance().loadTexture("chooserole",
                        "choosebg");

                AssetManager.getInstance().loadTexture("chooserole",
                        "choosebtn");

                AssetManager.getInstance().loadTexture("chooserole",
                        "choosebtn_gray");

                AssetManager.getInstance().loadTexture("chooserole",
                        "choosebtn2");

                AssetManager.getInstance().loadTexture("chooserole",
                        "choosebtn3");

                AssetManager.getInstance().loadTexture("chooserole", "namebg");

                AssetManager.getInstance().loadTexture("chooserole", "rewubg");

                // 人物
                AssetManager.getInstance().loadTexture("chooserole", "g0");

                // buildLayout picks a portrait as "chooserole_g" plus the slot number, so slot 2
                // shows g2.
                AssetManager.getInstance().loadTexture("chooserole", "g1");

                AssetManager.getInstance().loadTexture("chooserole", "g2");

                AssetManager.getInstance().loadTexture("chooserole", "g3");

                AssetManager.getInstance().loadTexture("chooserole", "g4");

                // 返回
                AssetManager.getInstance().loadTexture("chooserole",
                        "close");

            } catch (GameException e2) {
                // Only printed: the scene is still built even if some textures failed to load.
                e2.printStackTrace();
            }

            // The layers are cleared and the manager reset before the new groups are added, so the
            // clear cannot remove them.
            SceneManager.getInstance().clearLayers();

            SceneManager.getInstance().reset();

            // 背景层
            bgGroup = new SpriteGroup();

            // 翻页层
            contentGroup = new SpriteGroup();

            // 背景上层
            listBg = new Sprite();

            // 背景
            bgSprite = new Sprite();

            // 返回
            closeButton = new Sprite();

            // 描述文字生成的纹理名
            textureNames = new ArrayList<String>();

            // 翻页处理
            scroller = new ScrollPanel(740, 500, 475, 300, 400, 228, true);

            // The groups are registered while still empty; buildLayout fills them later, with
            // bgGroup added before contentGroup.
            SceneManager.getInstance().addGroup(bgGroup);

            // 翻页层
            SceneManager.getInstance().addGroup(contentGroup);

        } catch (Exception e) {
            // Any other exception is only printed, so fields assigned after the failing step keep
            // their null initial values and buildLayout will meet them.
            e.printStackTrace();
        }
    }

    /**
     * Must run after the constructor, since it fills the sprites and groups created there. It puts
     * the background into bgGroup, then adds listBg, four slot sprites and finally the close
     * button to contentGroup, registering each slot with the scroller as it goes and attaching the
     * GameHud between the slots and the close button.
     */
    public final void buildLayout() {
        bgSprite.id = "bg_id";
        bgSprite.textureName = "main_bg";

        bgSprite.width = 1140f;
        bgSprite.height = 640f;
        // x and y act as centre points: bgSprite at (480, 320) with size 1140 x 640 is centred,
        // and the close button below is placed from listBg's centre plus half its width.
        bgSprite.x = 480f;
        bgSprite.y = 320f;

        bgSprite.offsetX = 0.0f;
        bgSprite.offsetY = 0.0f;

        bgGroup.add(bgSprite);

        listBg.id = "listbg_id";
        listBg.textureName = "chooserole_choosebg";

        listBg.width = 868f;
        listBg.height = 515f;
        listBg.x = 480f;
        listBg.y = 276f;

        listBg.offsetX = 0.0f;
        listBg.offsetY = 0.0f;

        // 返回按钮
        closeButton.id = "return_id";
        closeButton.textureName = "chooserole_close";

        closeButton.width = 143f;
        closeButton.height = 124f;

        // Worked: x = 480 + 868 / 2 - 60 = 854, which is 60 in from listBg's right edge at 914,
        // and y = 276 + 515 / 2 - 124 / 2 + 28 = 499.5.
        closeButton.x = listBg.x + listBg.width / 2.0f - 60;
        closeButton.y = listBg.y + listBg.height / 2.0f - closeButton.height / 2.0f + 28;

        closeButton.offsetX = 0.0f;
        closeButton.offsetY = 0.0f;

        closeButton.touchable = true;


        // listBg goes into contentGroup, not bgGroup, ahead of the slots and the close button.
        contentGroup.add(listBg);

        // slotIndex advances once per pass, so it always equals the loop counter and indexes the
        // names list, the price table, the portrait texture and every id suffix.
        slotIndex = 0;

        // Four passes match the four entries of the names and price arrays; a fifth pass would
        // throw ArrayIndexOutOfBoundsException at names[slotIndex].
        for (int i = 0; i < 4; i++) {

            Sprite sprite = new Sprite();

            // id
            sprite.id = "roleselslotidMT_" + slotIndex;

            sprite.textureName = "chooserole_rewubg";

            // 容器
            sprite.width = 230;
            sprite.height = 360f;

            // 贴图原始尺寸
            sprite.baseWidth = sprite.width;
            // The base sizes copy the 230 x 360 slot size; the portrait placement below uses this
            // baseHeight of 360.
            sprite.baseHeight = sprite.height;

            // 角色节点
            sprite.y = 307f;

            // Every slot is masked with the scroller's own width, height and centre, so the mask
            // rectangle is the scroller's rectangle rather than the slot's.
            sprite.maskName = "mask_masksq";
            sprite.maskHeight = scroller.getHeight();
            sprite.maskWidth = scroller.getWidth();
            sprite.maskX = scroller.getCenterX();
            sprite.maskY = scroller.getCenterY();

            sprite.offsetX = 0.0f;
            sprite.offsetY = 0.0f;

            // index records the slot's position, matching the order in which slots are added to
            // the scroller.
            sprite.index = slotIndex;

            // Child order is fixed: 0 name plate, 1 portrait, 2 description, 3 action button, 4
            // coin icon. handleTouch rewrites children[3] and children[4] by position after a
            // purchase, so reordering them breaks that code.
            Sprite[] renwuarray = new Sprite[5];

            // 0
            renwuarray[0] = new Sprite();

            renwuarray[0].id = "title_sub_id" + slotIndex;

            renwuarray[0].textureName = "chooserole_namebg";

            renwuarray[0].baseWidth = 235;
            renwuarray[0].baseHeight = 69;

            renwuarray[0].x = 0;
            renwuarray[0].y = 100 + 60;

            renwuarray[0].offsetX = 0;
            renwuarray[0].offsetY = 0;


            // 名称
            String[] names = {"幸之雾", "柯柯", "公主", "车神",};

            // names[slotIndex] gives the label for this slot, e.g. slot 1 shows 柯柯.
            renwuarray[0].text = names[slotIndex];

            renwuarray[0].fontSize = -9f;

            // 描边宽度
            renwuarray[0].outlineWidth = 2f;

            // 阴影宽度
            renwuarray[0].shadowWidth = 2f;

            // 描边颜色
            renwuarray[0].outlineColor = ColorUtil
                    .toColor(0XFF000000);

            renwuarray[0].fontName = "ty_all32_cn";

            // 1
            renwuarray[1] = new Sprite();

            renwuarray[1].id = "renwu_sub_id" + slotIndex;

            renwuarray[1].textureName = "chooserole_g" + slotIndex;

            // Each branch sets only that portrait's size; y = 100 + h / 2 - 360 / 2 keeps y - h /
            // 2 at -80 for every slot. Worked for slot 0: 100 + 103.73 - 180 = 23.73, and 23.73 -
            // 103.73 = -80, so portraits of different heights share one lower edge.
            if (slotIndex == 0) {
                renwuarray[1].baseWidth = 116.44f;
                renwuarray[1].baseHeight = 207.45999f;

                renwuarray[1].x = 0;
                renwuarray[1].y = 100 + renwuarray[1].baseHeight / 2.0f
                        - sprite.baseHeight / 2.0f;
            } else if (slotIndex == 1) {
                renwuarray[1].baseWidth = 94.299995f;
                renwuarray[1].baseHeight = 209.92f;

                renwuarray[1].x = 0;
                renwuarray[1].y = 100 + renwuarray[1].baseHeight / 2.0f
                        - sprite.baseHeight / 2.0f;
            } else if (slotIndex == 2) {
                renwuarray[1].baseWidth = 93.479996f;
                renwuarray[1].baseHeight = 206.64f;

                renwuarray[1].x = 0;
                renwuarray[1].y = 100 + renwuarray[1].baseHeight / 2.0f
                        - sprite.baseHeight / 2.0f;
            } else if (slotIndex == 3) {
                renwuarray[1].baseWidth = 104.96f;
                renwuarray[1].baseHeight = 209.09999f;

                renwuarray[1].x = 0;
                renwuarray[1].y = 100 + renwuarray[1].baseHeight / 2.0f
                        - sprite.baseHeight / 2.0f;
            }

            renwuarray[1].offsetX = 0;
            renwuarray[1].offsetY = 0;


            // 2
            renwuarray[2] = new Sprite();

            renwuarray[2].id = "des_sub_id" + slotIndex;

            // 描述信息
            if (slotIndex == 0) {
                renwuarray[2].text = "连携技:触发男伴吸收金币光环";
            } else if (slotIndex == 1) {
                renwuarray[2].text = "连携技:触发男伴无敌护盾";
            } else if (slotIndex == 2) {
                renwuarray[2].text = "连携技:加速,大幅提升攻击力";
            } else if (slotIndex == 3) {
                renwuarray[2].text = "连携技:触发男伴持续回血效果";
            }

            // preloadFont turns the description text into a texture at size 24 and returns its
            // name; each name is kept in textureNames so releaseTextures can unload all four.
            renwuarray[2].textureName = GameUtils.preloadFont(renwuarray[2].text, 24);
            textureNames.add(renwuarray[2].textureName);

            // 自动换行
            renwuarray[2].wrapWidth = 172f;

            // 阴影颜色
            renwuarray[2].shadowColor = ColorUtil
                    .toColor(0XFFFFFFCC);

            // 描述位置
            renwuarray[2].x = -81f;
            // The description is placed at (-81, -103) and wraps within the 172 width set above.
            renwuarray[2].y = -103f;

            renwuarray[2].offsetX = 0;
            renwuarray[2].offsetY = 0;


            // 3
            renwuarray[3] = new Sprite();

            // handleTouch finds these buttons by the "choosebtn_sub_id" prefix, so the slot number
            // suffix can vary.
            renwuarray[3].id = "choosebtn_sub_id" + slotIndex;

            renwuarray[3].textureName = "ty_btnbuy";

            renwuarray[3].baseWidth = 181;
            renwuarray[3].baseHeight = 70;

            renwuarray[3].x = 0;
            // The button and the coin icon (x = -45) share y = -220, so the icon sits on the
            // button's left side.
            renwuarray[3].y = -220;

            renwuarray[3].offsetX = 0;
            renwuarray[3].offsetY = 0;


            // Touchable by default; only the button of the character currently in use turns this
            // off below.
            renwuarray[3].touchable = true;

            // index lets handleTouch map the pressed button back to its slot, to
            // PlayerCharacter.variant and to scroller.getItems().get(index).
            renwuarray[3].index = slotIndex;

            renwuarray[3].baseWidth = renwuarray[3].baseWidth;
            renwuarray[3].baseHeight = renwuarray[3].baseHeight;

            renwuarray[3].parent = sprite;

            // 4
            renwuarray[4] = new Sprite();

            renwuarray[4].id = "price_sub_id" + slotIndex;

            // The coin icon texture is set to ty_coin only in the unowned branch below; a purchase
            // in handleTouch puts back this same value.
            renwuarray[4].textureName = "";

            renwuarray[4].baseWidth = 38.4f;
            renwuarray[4].baseHeight = 42.4f;

            renwuarray[4].x = -45;
            renwuarray[4].y = -220;

            renwuarray[4].offsetX = 0;
            renwuarray[4].offsetY = 0;


            renwuarray[4].text = "";

            renwuarray[4].fontName = "ty_all30_cn";

            renwuarray[4].align = 1;

            renwuarray[4].textSize = 53;

            // A true result from isRaidGiftLocked takes the owned branch, as the comment inside
            // marks it; false takes the price branch.
            if (SaveManager.isRaidGiftLocked(slotIndex)) {
                // 已拥有
                // 显示选择按钮
                renwuarray[3].textureName = "ty_btnbuy";

                // 文字
                renwuarray[3].text = "选择";
                renwuarray[3].fontName = "ty_all32_cn";
                renwuarray[3].outlineWidth = 2f;
                renwuarray[3].shadowWidth = 2f;
                renwuarray[3].outlineColor = ColorUtil
                        .toColor(0XFF39790F);

                // buttonType 1 makes handleTouch select this character; any other value, such as 2
                // below, sends the tap to the purchase path.
                renwuarray[3].buttonType = 1;

                renwuarray[3].baseWidth = 181;
                renwuarray[3].baseHeight = 70;

                // 当前使用
                if (slotIndex == PlayerCharacter.variant) {

                    renwuarray[3].textureName = "ty_btnbuy_gray";

                    // 文字
                    renwuarray[3].text = "已选择";

                    renwuarray[3].touchable = false;

                    renwuarray[3].outlineColor = ColorUtil
                            .toColor(0XFF666666);
                }

            } else {

                // 未拥有
                // 显示价格和金币图标
                renwuarray[3].textureName = "ty_btnbuy";

                // 文字
                renwuarray[3].text = "x" + new int[]{0, 2000, 4000, 6000}[slotIndex];
                // The same table gives both label and cost, so the two must stay in step; slot 3
                // reads x6000 and costs 6000, and slot 0 costs 0.
                renwuarray[3].cost = new int[]{0, 2000, 4000, 6000}[slotIndex];
                renwuarray[3].fontName = "ty_all32_cn";
                renwuarray[3].textSize = 20;
                renwuarray[3].fontSize = 2f;
                renwuarray[3].outlineWidth = 2f;
                renwuarray[3].shadowWidth = 2f;
                renwuarray[3].outlineColor = ColorUtil
                        .toColor(0XFF39790F);

                renwuarray[3].buttonType = 2;

                // Unowned buttons use 180 x 67 instead of 181 x 70; a purchase restores 181 x 70.
                renwuarray[3].baseWidth = 180;
                renwuarray[3].baseHeight = 67;

                renwuarray[4].textureName = "ty_coin";

            }

            MainMenuScene.hasNewSave = false;

            // The children are attached once all five are set, before the slot is registered.
            sprite.children = renwuarray;

            // Slots are added in order 0 to 3, which is what lets handleTouch fetch a slot with
            // scroller.getItems().get(index).
            scroller.addItem(sprite);

            // Each slot also goes into contentGroup, the group handleTouch searches with findAt.
            contentGroup.add(sprite);

            slotIndex++;

        }

        // The HUD is attached after the four slots are built and before the close button joins
        // contentGroup.
        GameHud.getInstance().attachToStage();

        contentGroup.add(closeButton);

    }

    /**
     * 触摸处理
     *
     * @param event 触摸事件
     */
    public final void handleTouch(final TouchEvent event) {

        // The HUD sees every event first. A release either handles a tap or checks the close
        // button, a move with dragged set may flag a drag, and a press records its origin. After
        // that, contentGroup and the scroller receive the same event whichever branch ran,
        // including null events.
        try {

            // 公共按钮
            GameHud.getInstance().update(event);

            // 接收到点击事件
            if (event != null && event.up) {

                // A release counts as a tap on slot buttons only if no drag was flagged since the
                // press and the scroller reports the touch inside it; otherwise the else branch
                // below reacts only to the close button.
                if (!isDragging && scroller.isTouchInside()) {

                    try {
                        // findAt yields the sprites under the release point; the break statements
                        // stop the loop at the first slot button or close button it handles.
                        for (final Sprite sprite : contentGroup.findAt(
                                event.x, event.y)) {
                            // contains matches the button of any slot, whatever its number suffix.
                            if (sprite.id.contains("choosebtn_sub_id")) {

                                // 选择角色
                                if (sprite.buttonType == 1) {

                                    try {

                                        // 设置音效
                                        SoundManager.getInstance()
                                                .playSound("sound_btn");

                                    } catch (final GameException e) {
                                        e.printStackTrace();
                                    }

                                    // 保存游戏
                                    SaveManager.writeValue("wg", ""
                                            + sprite.index);

                                    // The choice is written to save key "wg" first, then variant
                                    // is set before refreshEquipment is called.
                                    PlayerCharacter.variant = sprite.index;
                                    PlayerCharacter.refreshEquipment();

                                    // Copies lastExitReason into exitReason when it is one of
                                    // these seven values; any other value leaves exitReason as it
                                    // was. The close-button paths below repeat the same chain.
                                    if (GamingControl.lastExitReason == GamingControl.OverForWhat.Main) {
                                        GamingControl.exitReason = GamingControl.OverForWhat.Main;
                                    }else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Weapon) {
                                        GamingControl.exitReason = GamingControl.OverForWhat.Weapon;
                                    }
                                    else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Jewelry) {
                                        GamingControl.exitReason = GamingControl.OverForWhat.Jewelry;
                                    }
                                    else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Dressed) {
                                        GamingControl.exitReason = GamingControl.OverForWhat.Dressed;
                                    }
                                    else if (GamingControl.lastExitReason == GamingControl.OverForWhat.WeaponShop) {
                                        GamingControl.exitReason = GamingControl.OverForWhat.WeaponShop;
                                    }
                                    else if (GamingControl.lastExitReason == GamingControl.OverForWhat.JewelryShop) {
                                        GamingControl.exitReason = GamingControl.OverForWhat.JewelryShop;
                                    }
                                    else if (GamingControl.lastExitReason == GamingControl.OverForWhat.DressedShop) {
                                        GamingControl.exitReason = GamingControl.OverForWhat.DressedShop;
                                    }

                                    MainMenuScene.musicOn = false;

                                    MainMenuScene.debugMode = false;

                                    MainMenuScene.vibrateOn = false;

                                    try {
                                        // The "chooserole" atlas is unloaded before the exit flag
                                        // is set; the generated description textures are freed
                                        // separately by releaseTextures.
                                        AssetManager.getInstance()
                                                .unloadAtlas("chooserole");
                                    } catch (final GameException e) {
                                        e.printStackTrace();
                                    }

                                    // 标记退出
                                    roleChosen = true;

                                } else {

                                    // 购买
                                    if (!RoleSelectScreen.roleConfirmed) {

                                        // The purchase runs only while
                                        // RoleSelectScreen.roleConfirmed is false; otherwise a tap
                                        // on a buy button does nothing here.
                                        try {

                                            // 设置音效
                                            SoundManager.getInstance()
                                                    .playSound("sound_btn");

                                        } catch (final GameException e) {
                                            e.printStackTrace();
                                        }

                                        // 当前角色
                                        final int index = sprite.index;

                                        // 价格
                                        final int price = sprite.cost;

                                        // 得到金币
                                        final String coinString = SaveManager
                                                .readValue("c");

                                        // 转成数字
                                        final int coinNum = Integer.parseInt(coinString);

                                        // If save key "c" does not parse as an int,
                                        // Integer.parseInt throws and the catch further down only
                                        // prints it, so no purchase, analytics event or shop
                                        // follows. Worked purchase: 5000 coins buying slot 2 at
                                        // 4000 writes "1000" to "c"; with "rg" equal to "1111",
                                        // index 2 gives "11" + "0" + "1" = "1101", and a '0'
                                        // already there is left as it is.
                                        HashMap<String, String> params = new HashMap<String, String>();

                                        params.put("girlid", "" + index);

                                        // The analytics event is sent on every attempt, affordable
                                        // or not, with the slot number as girlid.
                                        GameUtils.sendAnalyticsEvent("lookgirl", params);

                                        // 买得起
                                        if (coinNum >= price) {

                                            // 购买之后
                                            // 保存游戏
                                            SaveManager.writeValue(
                                                    "c", ""
                                                            + (coinNum - price));

                                            // rg
                                            final String rgValue = SaveManager
                                                    .readValue("rg");

                                            // 改变购买状态
                                            if (rgValue.charAt(index) == '1') {
                                                // 可用
                                                SaveManager.writeValue(
                                                        "rg",
                                                        rgValue.substring(0,
                                                                index)
                                                                + "0"
                                                                + rgValue
                                                                .substring(index + 1));
                                            }

                                            // 对应角色槽位
                                            final Sprite parent = (Sprite) scroller.getItems().get(index);

                                            // After a purchase the slot's button becomes a select
                                            // button: text 选择, buttonType 1 and size 181 x 70, and
                                            // the coin icon is cleared. The character is not
                                            // chosen yet; a further tap on the button does that.
                                            parent.children[3].text = "选择";
                                            parent.children[3].fontName = "ty_all32_cn";
                                            parent.children[3].outlineWidth = 3f;
                                            parent.children[3].shadowWidth = 2f;
                                            parent.children[3].outlineColor = ColorUtil
                                                    .toColor(0XFF318A10);

                                            parent.children[3].buttonType = 1;

                                            parent.children[3].baseWidth = 181;
                                            parent.children[3].baseHeight = 70;
                                            parent.children[3].textSize = 0f;
                                            parent.children[3].fontSize = 0f;

                                            parent.children[4].textureName = "";

                                            // 显示金币更新
                                            GameHud.getInstance().refreshLabels();

                                        } else {

                                            // 买不起 弹窗

                                            // 弹出金币商城
                                            final CoinShopScreen shopScreen = new CoinShopScreen();

                                            // When coins are short, a new CoinShopScreen is shown
                                            // and nothing is saved.
                                            shopScreen.show();

                                        }

                                    }

                                }

                                // Stops the search once a slot button is handled, so other sprites
                                // under the same point are ignored.
                                break;
                            } else if (sprite.id.equals(

                                    closeButton.id)) {

                                try {

                                    // 设置音效
                                    SoundManager.getInstance().playSound(
                                            "sound_btn");

                                } catch (final GameException e) {
                                    e.printStackTrace();
                                }

                                // Closing from the tap path does the same sound, exit-reason copy,
                                // atlas unload and exit flag as a selection, but writes nothing to
                                // the save.
                                if (GamingControl.lastExitReason == GamingControl.OverForWhat.Main) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.Main;
                                }else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Weapon) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.Weapon;
                                }
                                else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Jewelry) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.Jewelry;
                                }
                                else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Dressed) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.Dressed;
                                }
                                else if (GamingControl.lastExitReason == GamingControl.OverForWhat.WeaponShop) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.WeaponShop;
                                }
                                else if (GamingControl.lastExitReason == GamingControl.OverForWhat.JewelryShop) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.JewelryShop;
                                }
                                else if (GamingControl.lastExitReason == GamingControl.OverForWhat.DressedShop) {
                                    GamingControl.exitReason = GamingControl.OverForWhat.DressedShop;
                                }

                                // 关闭按钮
                                try {
                                    AssetManager.getInstance().unloadAtlas(
                                            "chooserole");
                                } catch (final GameException e) {
                                    e.printStackTrace();
                                }

                                // 标记退出
                                roleChosen = true;

                                break;

                            }

                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();

                    }

                } else {

                    // When a drag was flagged or the touch is outside the scroller, only the close
                    // button reacts. playSound here has no try of its own, so a GameException from
                    // it reaches the outer catch and the exit steps after it are skipped.
                    for (final Sprite sprite : contentGroup.findAt(
                            event.x, event.y)) {

                        if (sprite.id.equals(

                                closeButton.id)) {

                            // 设置音效
                            SoundManager.getInstance().playSound(
                                    "sound_btn");

                            if (GamingControl.lastExitReason == GamingControl.OverForWhat.Main) {
                                GamingControl.exitReason = GamingControl.OverForWhat.Main;
                            }else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Weapon) {
                                GamingControl.exitReason = GamingControl.OverForWhat.Weapon;
                            }
                            else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Jewelry) {
                                GamingControl.exitReason = GamingControl.OverForWhat.Jewelry;
                            }
                            else if (GamingControl.lastExitReason == GamingControl.OverForWhat.Dressed) {
                                GamingControl.exitReason = GamingControl.OverForWhat.Dressed;
                            }
                            else if (GamingControl.lastExitReason == GamingControl.OverForWhat.WeaponShop) {
                                GamingControl.exitReason = GamingControl.OverForWhat.WeaponShop;
                            }
                            else if (GamingControl.lastExitReason == GamingControl.OverForWhat.JewelryShop) {
                                GamingControl.exitReason = GamingControl.OverForWhat.JewelryShop;
                            }
                            else if (GamingControl.lastExitReason == GamingControl.OverForWhat.DressedShop) {
                                GamingControl.exitReason = GamingControl.OverForWhat.DressedShop;
                            }

                            // 关闭按钮
                            try {
                                AssetManager.getInstance().unloadAtlas(
                                        "chooserole");
                            } catch (final GameException e) {
                                e.printStackTrace();
                            }

                            // 标记退出
                            roleChosen = true;

                            break;

                        }

                    }

                }

            } else if (event == null || !event.down) {
                // 按压时
                if (event != null && event.dragged) {
                    // 标记拖动
                    if (Math.abs(touchPoint.y - event.y) > 8) {
                        // Worked: a press at y = 300 and a move to y = 309 give 9 > 8, so it is a
                        // drag.
                        isDragging = true;
                    }
                    // Either axis alone can flag a drag, and the flag stays set until the next
                    // press.
                    if (Math.abs(touchPoint.x - event.x) > 8) {
                        isDragging = true;
                    }
                }
            } else {
                // 按下时
                touchPoint.x = event.x;
                // Reached only for a non-null event with down set and up clear; it stores the
                // press point used by the 8-pixel drag test.
                touchPoint.y = event.y;
                // 拖动标记清空
                isDragging = false;
            }

            // Both receive every event after the branches above, including taps already handled
            // and null events.
            contentGroup.handleTouch(event);

            scroller.handleTouch(event);

        } catch (final Exception e) {
            // The exception is printed, and whatever remained of this pass, such as forwarding to
            // contentGroup and the scroller, is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Becomes true after a selection or the close button; nothing in this class sets it back to
     * false.
     */
    public final boolean isRoleChosen() {

        return roleChosen;

    }

    /**
     * 释放贴图
     */
    public final void releaseTextures() {

        // Clears the scene layers, then unloads each generated description texture; a
        // GameException from one unload stops the remaining ones. The "chooserole" atlas is not
        // unloaded here, because the exit paths in handleTouch already do that.
        try {

            SceneManager.getInstance().clearLayers();

            try {

                for (String name : textureNames) {
                    AssetManager.getInstance().unload(name);
                }


            } catch (final GameException e) {
                e.printStackTrace();
            }

        } catch (final GameException e) {
            e.printStackTrace();
        }

    }
}
