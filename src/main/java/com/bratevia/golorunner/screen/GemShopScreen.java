/*
 * Builds and runs a scrollable shop of gem packs. The constructor loads texture groups and lays
 * out a background, a return button and one card per pack inside a ScrollPanel: five cards on iOS,
 * four elsewhere. Each card carries a title, a gem image, an amount label, a buy button and a
 * bonus badge. show() either opens a dialog whose confirm action calls showShop() and starts a
 * purchase, or calls showShop() at once once openDirectly() has cleared the dialog flag.
 * handleInput() turns a tap on a buy button into a platform-specific purchase code, and a tap on
 * the return button into closing the shop and setting getState() to 1.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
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
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.GamingScene;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;

public final class GemShopScreen extends Screen{
    public GemShopScreen() {
        this(false);
    }
    /**
     * isInGame decides whether the gem regions are loaded here and whether the chooselist and
     * items assets are unloaded when the return button closes the shop.
     */
    public GemShopScreen(boolean isInGame) {
        mIsInGame = isInGame;

        if (mIsInGame) {
            try {
                AssetManager.getInstance().loadRegion("items", "gem1");
                AssetManager.getInstance().loadRegion("items", "gem2");
                AssetManager.getInstance().loadRegion("items", "gem3");
                AssetManager.getInstance().loadRegion("items", "gem4");
                AssetManager.getInstance().loadRegion("items", "gem5");
                AssetManager.getInstance().loadRegion("items", "gem6");
            } catch (GameException e) {
                // A failed region load is only printed, and the layout below still runs.
                e.printStackTrace();
            }
        }
        //chooseGemList
        try {
            // One try block covers the whole layout, so an exception stops the build at that point
            // and is only printed, leaving later fields as they were.
            AssetManager.getInstance().load("chooselist", "kuang");
            AssetManager.getInstance().load("chooselist", "gemk");
            AssetManager.getInstance().load("chooselist", "zk");

            mainLayerGroup = new SpriteGroup();
            listLayerGroup = new SpriteGroup();
            mMainBgMiddleId = new Sprite();
            mMainBgId = new Sprite();
            mRet = new Sprite();
            panelLayout = new ScrollPanel(760,500, 480,276,
                    500,240, true, 1,0,0,-8);
            mMainBgId.id = "bg_id";
            mMainBgId.textureName = "main_bg";
            mMainBgId.width = 1140.0f;
            mMainBgId.height = 640.0f;
            // Centred in a 960 by 640 design space; the background is 1140 wide, wider than that
            // 960 design width.
            mMainBgId.x = 960 / 2.0f;
            mMainBgId.y = 640 / 2.0f;
            mMainBgId.originX = 0;
            mMainBgId.originY = 0;
            mMainBgId.touchable = false;
            // Extra screen width divided by the scale, so it is in design units.
            float screenAspectRatio = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
            mRet.id = "return_id";
            mRet.textureName = "main_return";
            mRet.width = 198.05f;
            mRet.height = 68.85f;
            // With no extra width this gives 960 - 110 + 0 = 850; with extra width 40 at scale 2
            // it gives 960 - 135 + 20 = 845.
            mRet.x = 960 - (screenAspectRatio > 0.0f ? 135 : 110) +
                    SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
            mRet.y = 585;
            mRet.originX = 0;
            mRet.originY = 0;
            mRet.isReturn = true;

            mainLayerGroup.addSprite(mMainBgId);
            listLayerGroup.addSprite(mRet);
            mMainBgMiddleId.id = "listbg_id";
            mMainBgMiddleId.textureName = "chooselist_kuang";
            mMainBgMiddleId.width = 861;
            mMainBgMiddleId.height = 512;
            // Integer division gives 480, the same centre as the background.
            mMainBgMiddleId.x = 960 / 2;
            mMainBgMiddleId.y = 276;
            mMainBgMiddleId.originX = 0;
            mMainBgMiddleId.originY = 0;
            mMainBgMiddleId.touchable = false;
            listLayerGroup.addSprite(mMainBgMiddleId);
            // i and j advance together, so i is the card index from 0 to count - 1. It selects
            // from every per-pack array below and suffixes every id.
            int i = 0;
            // Four cards by default and five on iOS; each per-pack array below is indexed only up
            // to count - 1.
            int count = 4;
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                count = 5;
            }

            for (int j = 0; j < count; ++j) {
                Sprite item = new Sprite();
                item.id = "roleselslotidMT_" + i;
                item.textureName = "chooselist_gemk";
                item.width = 251;
                item.height = 440;
                item.baseWidth = 251;
                item.baseHeight = 440;
                item.y = 276;

                // Each card is masked to the panel's size and centre, so parts scrolled outside
                // the panel are clipped.
                item.maskName="mask_masksq";
                item.maskHeight = panelLayout.getHeight();
                item.maskWidth = panelLayout.getWidth();
                item.maskX = panelLayout.getCenterX();
                item.maskY = panelLayout.getCenterY();

                item.touchable = false;
                item.originX = 0;
                item.originY = 0;
                item.index = i;

                // Children are placed by offsets from the card. The title sits at +200, the gem
                // image at +43, the amount at -95 shifted 35 left, the buy button at -163, and the
                // badge at +135 shifted 46 right.
                Sprite[] subSprites = {new Sprite(), new Sprite(), new Sprite(), new Sprite(), new Sprite()};
                subSprites[0].id = "title_sub_id" + i;
                subSprites[0].textureName = "chooserole_namebg";
                subSprites[0].baseWidth = 160;
                subSprites[0].baseHeight = 173;
                subSprites[0].offsetX = 0;
                subSprites[0].offsetY = 200;
                subSprites[0].originX = 0;
                subSprites[0].originY = 0;
                subSprites[0].touchable = false;
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    subSprites[0].text = new String[]{"一堆钻石", "一大堆钻石", "一包钻石", "一箱钻石", "一大箱钻石"}[i];
                } else {
                    subSprites[0].text = new String[]{"20钻石", "66钻石", "220钻石", "350钻石", "350钻石"}[i];
                }
                subSprites[0].outlineWidth = 3;
                subSprites[0].shadowWidth = 2;
                subSprites[0].shadowColor = ColorUtil.fromArgb(-16777216L);
                subSprites[0].fontName = "ty_all36_cn";
                subSprites[0].textColor = ColorUtil.fromArgb(-1L);

                subSprites[1].id = "renwu_sub_id" + i;
                // Card i shows gem image i + 1, so card 0 uses items_gem1, one of the regions
                // loaded in the in-game branch above.
                subSprites[1].textureName = "items_gem" + (1 + i);
                subSprites[1].baseWidth = 176;
                subSprites[1].baseHeight = 149;
                subSprites[1].offsetX = 0;
                subSprites[1].offsetY = 43;
                subSprites[1].originX = 0;
                subSprites[1].originY = 0;
                subSprites[1].touchable = false;

                subSprites[2].id = "des_sub_id" + i;
                subSprites[2].textureName = "ty_gem";
                subSprites[2].baseWidth = 51;
                subSprites[2].baseHeight = 44;
                subSprites[2].offsetX = -35;
                subSprites[2].offsetY = -95;
                subSprites[2].originX = 0;
                subSprites[2].originY = 0;
                subSprites[2].touchable = false;

                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    subSprites[2].text = new String[]{"x60", "x220", "x400", "x900", "x1880"}[i];
                } else {
                    subSprites[2].text = new String[]{"x20", "x66", "x220", "x350"}[i];
                }
                subSprites[2].fontName = "ty_all30_cn";
                subSprites[2].align = 1;
                subSprites[2].wrapWidth = 50;
                subSprites[2].textColor = ColorUtil.fromArgb(-1L);
                subSprites[2].shadowColor = ColorUtil.fromArgb(-10010098L);
                subSprites[2].shadowWidth = 2;
                subSprites[2].outlineWidth = 2;

                subSprites[3].id = "choosebtn_sub_id" + i;
                subSprites[3].textureName = "ty_btnbuy";
                subSprites[3].baseWidth = 188;
                subSprites[3].baseHeight = 70;
                subSprites[3].offsetX = 0;
                subSprites[3].offsetY = -163;
                subSprites[3].originX = 0;
                subSprites[3].originY = 0;
                subSprites[3].touchable = false;
                // The buy button is the only touchable child of a card; handleInput finds it by
                // the choosebtn_sub_id prefix.
                subSprites[3].touchable = true;
                // This index alone picks the purchase code in handleInput, for example index 2
                // becomes "3" on iOS.
                subSprites[3].index = i;

                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    subSprites[3].text = new String[]{"6元", "18元", "30元", "68元", "128元"}[i];
                } else {
                    subSprites[3].text = new String[]{"2元", "6元", "18元", "28元", "30元"}[i];
                }
                subSprites[3].outlineWidth = 2.5f;
                subSprites[3].shadowWidth = 2;
                subSprites[3].shadowColor = ColorUtil.fromArgb(-13207797L);
                subSprites[3].textColor = Color.WHITE;
                subSprites[3].fontName ="ty_all32_cn";
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    // handleInput reads these values from the tapped button together with its
                    // index.
                    subSprites[3].priceYuan = new Integer[]{6, 18, 30, 68, 128}[i];
                    subSprites[3].gemAmount = new Integer[]{60, 220, 400, 900, 1880}[i];
                } else {
                    subSprites[3].priceYuan = new Integer[]{2, 6, 18, 28}[i];
                    subSprites[3].gemAmount = new Integer[]{20, 66, 220, 350, 500}[i];
                }
                // One-based, so card 0 gets gempack_id1.
                subSprites[3].productId = "gempack_id" + (i + 1);

                subSprites[4].id = "price_sub_id" + i; 
                // Only cards after the first get the badge texture and, below, the bonus text.
                if (i > 0) {
                    subSprites[4].textureName = "chooselist_zk";
                } else {
                    subSprites[4].textureName = "";
                }

                subSprites[4].baseWidth = 93.600006f;
                subSprites[4].baseHeight = 58.800003f;
                subSprites[4].offsetX = 46;
                subSprites[4].offsetY = 135;
                subSprites[4].originX = 0;
                subSprites[4].originY = 0;
                subSprites[4].touchable = false;

                if (i > 0) {
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        // On iOS the array value is appended, e.g. card 2 gets 100; elsewhere a
                        // percentage is appended, e.g. 20% for card 2.
                        subSprites[4].text = "多送" + new Integer[]{0, 40, 100, 220, 600}[i];
                    } else {
                        subSprites[4].text = "多送" + new String[]{"0", "10%", "20%", "30%"}[i];
                    }
                }
                subSprites[4].fontName = "ty_all22_cn";
                subSprites[4].outlineWidth = 8;
                subSprites[4].shadowWidth = 2;
                subSprites[4].outlineWidth = 2;
                subSprites[4].shadowColor = ColorUtil.fromArgb(-13207797L);

                // The card is added both to the panel, which scrolls it, and to the list group,
                // which handleInput searches for touched sprites.
                item.children = subSprites;
                panelLayout.addItem(item);
                listLayerGroup.addSprite(item);

                i += 1;
            }
            // The panel supplies the scroll arrows; both get the same texture and join the list
            // group.
            Sprite leftArrow = panelLayout.getLeftArrow();
            Sprite rightArrow = panelLayout.getRightArrow();
            leftArrow.textureName = "ty_jt";
            rightArrow.textureName = "ty_jt";
            listLayerGroup.addSprite(leftArrow);
            listLayerGroup.addSprite(rightArrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from show() and from GemShopOpener once the dialog is confirmed. The groups are added
     * before the HUD, and the HUD stays paused until the return button unpauses it.
     */
    final void showShop() {
        try {
            SceneManager.getInstance().addGroup(mainLayerGroup);
            SceneManager.getInstance().addGroup(listLayerGroup);
            // A new GameHud is built on every call and replaces the previous reference.
            gameLogic = new GameHud();
            gameLogic.attachToStage();
            gameLogic.setPaused(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    @Override
    public final int getState() {
        // 0 after show() resets it, and 1 once the return button closes the shop.
        return result;
    }

    @Override
    public final void handleInput(TouchEvent event) {
        try {
            // The HUD sees every event before the shop handles it.
            if (gameLogic != null) {
                gameLogic.update(event);
            }
            if (event != null && event.up) {
                // A release counts as a buy tap only with no drag since the last press and the
                // touch inside the panel. Otherwise the return button is checked, so a return tap
                // registers only outside the panel or after a drag.
                if (!this.dragged && panelLayout.isTouchInside()) {
                    try {

                        // The break below stops at the first buy button under the touch, so one
                        // release starts at most one purchase.
                        for (Sprite sprite : listLayerGroup.findAt(event.x, event.y)) {
                            if (sprite.id.contains("choosebtn_sub_id")) {
                                try {
                                    SoundManager.getInstance().play("sound_btn");
                                } catch (GameException e) {
                                    e.printStackTrace();
                                }
                                int gemPackId = sprite.index;
                                int payAmount = sprite.priceYuan;
                                int gemCount = sprite.gemAmount;


                                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                                    // Purchase codes are one-based: pack index 0 sends "1" on iOS
                                    // and "PAYCODE_01" otherwise.
                                    GameUtils.startPurchase("" + (1 + gemPackId));
                                } else {
                                    // For example, index 3 gives PAYCODE_04, the same code
                                    // GemShopOpener starts outside iOS.
                                    GameUtils.startPurchase("PAYCODE_0" + (1 + gemPackId));
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    for (Sprite sprite : listLayerGroup.findAt(event.x, event.y)) {
                        if (sprite.id.equals(mRet.id)) {
                            SoundManager.getInstance().play("sound_btn");
                            // Set before teardown so getState() reports the close.
                            result = 1;

                            SceneManager.getInstance().removeGroup(mainLayerGroup);
                            SceneManager.getInstance().removeGroup(listLayerGroup);

                            if (gameLogic != null) {
                                // Hands the HUD its own groups back once the shop groups are gone.
                                gameLogic.attachGroups();
                            }

                            if (mIsInGame) {
                                // The items group is unloaded only when the current scene is a
                                // GamingScene, while chooselist is unloaded on every in-game
                                // close.
                                if (GamingControl.currentScene != null && GamingControl.currentScene instanceof GamingScene) {
                                    AssetManager.getInstance().unload("items");
                                }
                                AssetManager.getInstance().unload("chooselist");
                            }
                            // This unpauses the GameHud singleton, not the gameLogic reference
                            // created in showShop().
                            GameHud.getInstance().setPaused(false);
                            break;
                        }
                    }
                }
            } else if (event != null && event.down) {
                // A press records where the gesture started and clears the drag flag for the next
                // release.
                touchDown.x = event.x;
                touchDown.y = event.y;
                this.dragged = false;
            } else {
                // vertical movement beyond 8 units counts as scrolling, not a tap
                if (event != null && event.dragged) {
                    if (Math.abs(touchDown.y - event.y) > 8) {
                        dragged = true;
                    }
                    // Either axis counts: a move from x 100 to x 109 exceeds 8 and marks the
                    // gesture as a drag.
                    if (Math.abs(touchDown.x - event.x) > 8) {
                        dragged = true;
                    }
                }
            }
            // Every event, taps included, goes on to the group and the panel, which handles
            // scrolling.
            listLayerGroup.handleTouch(event);
            panelLayout.handleTouch(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {

        // Cleared on each show so a previous close does not leak into getState().
        result = 0;
        if (this.autoShowDialog) {
            // The shop is not displayed until the dialog is confirmed, and then GemShopOpener also
            // starts a purchase straight away.
            Dialog dialog = new Dialog(0);
            dialog.addWrappedText("钻石不足", 360, 36);
            dialog.setConfirmAction(new GemShopOpener(this));
            dialog.show();
        } else {
            showShop();
        }
    }

    @Override
    public final void hide() {
        if (gameLogic != null) {
            // Only has an effect once showShop() has created the HUD.
            gameLogic.refreshLabels();
        }
    }

    private int result = 0;
    private SpriteGroup mainLayerGroup = null;
    private SpriteGroup listLayerGroup = null;
    private boolean mIsInGame;
    private Sprite mMainBgId = null;
    private Sprite mRet = null;
    private Sprite mMainBgMiddleId = null;
    private ScrollPanel panelLayout = null;
    /**
     * Where the current press started; the drag checks in handleInput measure from it.
     */
    private Vector2 touchDown = new Vector2();
    private boolean dragged = false;
    /**
     * True until openDirectly() clears it, and nothing sets it back.
     */
    private boolean autoShowDialog = true;
    private GameHud gameLogic = null;
    /**
     * Skips the dialog for this and every later show() on this instance.
     */
    public void openDirectly() {
        autoShowDialog = false;
        this.show();
    }
}
