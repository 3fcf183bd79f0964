/*
 * Runs the overlay shown when a run stops: a full result panel with stats, stars and score (mode
 * 0), a restart/return menu (mode 1), or a revive offer that appears after a short delay (modes 2
 * and 3). The constructor builds every sprite once and files it into one of three SpriteGroups.
 * show(mode) then resets the request flags, sets visibility, text and layout for that mode, and
 * registers the groups as scene layers. update(input), called every frame after show, animates the
 * panel, counts down to the revive panel, and turns taps into flags, pendingScreen values or
 * dialogs. The caller polls consumeRestartRequest, consumeReviveRequest, isExitChosen and isShown
 * to act on the result.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.badlogic.gdx.Gdx;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.screen.Dialog;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.rolechoose.RoleSelectPanel;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.save.SaveManager;

public final class Battle {
    /**
     * Static, so it is shared by every instance and outlives this overlay: the treasure button
     * sets it to 1 and the gift button to 3. Nothing here resets it, so the code that reads it
     * must clear it.
     */
    public static int pendingScreen = 0;
    /**
     * True from show() until a restart, return, treasure or gift tap closes the overlay; read
     * through isShown() and also cleared by markInactive().
     */
    boolean active;
    /**
     * Layout chosen by show(): 0, 1, 2 and 3 have branches. Any other value skips every layout
     * branch but still adds the layers and starts a one-frame transition.
     */
    int mode;
    // 结算面板正在滑入
    private boolean transitioning;
    /**
     * Total distance moved during the mode 0 slide-in. It is compared with slideDistance and set
     * back to 0 once the slide has finished.
     */
    private float slideOffset;
    int pendingIndex;
    /**
     * Only this group is hit-tested in update(), so every tappable sprite (buttons and gift) has
     * to live here. infoGroup holds the stars and stats, and overlayGroup holds the dim backdrop.
     */
    SpriteGroup mainGroup = null;
    SpriteGroup infoGroup = null;
    SpriteGroup overlayGroup = null;
    private Sprite overlay = null;
    private Sprite panel = null;
    Sprite restartButton = null;
    Sprite returnButton = null;
    private Sprite treasureButton = null;
    private Sprite shareButton = null;
    private Sprite reserveSprite = null;
    Sprite revivalButton = null;
    private Sprite titleLabel = null;
    private Sprite timeLabel = null;
    private Sprite distanceLabel = null;
    private Sprite killLabel = null;
    private Sprite coinLabel = null;
    private Sprite gemLabel = null;
    private Sprite scoreTitle = null;
    private Sprite scoreLabel = null;
    private Sprite spareSprite = null;
    private Sprite starIcon1 = null;
    private Sprite starIcon2 = null;
    private Sprite[] stars = null;
    private Sprite bestRecordLabel = null;
    /**
     * Its current and maximum health feed the star grade computed in show(0).
     */
    private PlayerCharacter player = null;
    private int savedValue = 0;
    /**
     * Per-frame slide step. It grows by 22 every frame of the slide-in and returns to 10 when the
     * slide ends, so every slide starts from the same speed.
     */
    private float slideSpeed = 10.0f;
    private boolean slideFinished = false;
    /**
     * Used twice: show(0) first pushes the groups out by this amount, and update() moves them back
     * by exactly the same total.
     */
    private float slideDistance = 2700.0f;
    // 死亡后显示复活面板前的倒计时
    private float countdown = 0.0f;
    /**
     * Chosen from stageLevel in showReviveDialog and passed to the dialog as the price shown next
     * to the player's gem count.
     */
    int reviveCost = 10;
    /**
     * Sets the revive cost tier and is passed as stageLevel - 1 to the star grading in show(0).
     */
    int stageLevel = 1;
    /**
     * Set by a paid restart and handed out once through consumeRestartRequest().
     */
    private boolean restartRequested = false;
    boolean exitRequested = false;
    boolean reviveRequested = false;
    /**
     * Created only by show(0). It stays null for other modes, which is why update() checks it
     * before shifting.
     */
    private RoleSelectPanel rolePanel = null;
    /**
     * Created only by show(0), but update() in mode 0 reads its children every frame, so show(0)
     * must run before update().
     */
    private Sprite giftButton = null;

    /**
     * Builds every sprite at fixed scene coordinates. The whole body sits in one try block, so an
     * exception partway through is only printed, and any sprites after that point keep their
     * default fields.
     */
    public Battle(PlayerCharacter player) {
        try {
            this.player = player;
            this.mainGroup = new SpriteGroup();
            this.infoGroup = new SpriteGroup();
            this.overlayGroup = new SpriteGroup();
            this.panel = new Sprite();
            this.restartButton = new Sprite();
            this.returnButton = new Sprite();
            this.treasureButton = new Sprite();
            this.shareButton = new Sprite();
            this.timeLabel = new Sprite();
            this.distanceLabel = new Sprite();
            this.killLabel = new Sprite();
            this.coinLabel = new Sprite();
            this.gemLabel = new Sprite();
            this.spareSprite = new Sprite();
            this.scoreTitle = new Sprite();
            this.scoreLabel = new Sprite();
            this.titleLabel = new Sprite();
            this.bestRecordLabel = new Sprite();
            this.starIcon1 = new Sprite();
            this.starIcon2 = new Sprite();
            this.stars = new Sprite[3];
            this.revivalButton = new Sprite();
            this.reserveSprite = new Sprite();
            // A semi-transparent full-size backdrop. It sits in its own group so it can be layered
            // below the panel and buttons.
            this.overlay = new Sprite();
            this.overlay.id = "dialog_bbg";
            this.overlay.textureName = "ui_black";
            this.overlay.width = 1140.0f;
            this.overlay.height = 640.0f;
            this.overlay.x = 480.0f;
            this.overlay.y = 320.0f;
            this.overlay.originX = 0.0f;
            this.overlay.originY = 0.0f;
            this.overlay.alpha = 0.78f;
            this.overlay.animating = false;
            this.overlayGroup.add(this.overlay);
            this.panel = new Sprite();
            this.panel.id = "panel_id";
            this.panel.textureName = "result_bg";
            this.panel.width = 785.0f;
            this.panel.height = 475.0f;
            this.panel.x = 480.0f;
            this.panel.y = 360.0f;
            this.panel.originX = 0.0f;
            this.panel.originY = 0.0f;
            this.panel.animating = false;
            // Hidden until show(0) reveals it. Modes 1 to 3 never show the panel background.
            this.panel.visible = false;
            this.mainGroup.add(this.panel);
            this.restartButton.id = "restart_id";
            this.restartButton.textureName = "ui_restart";
            this.restartButton.width = 118.0f;
            this.restartButton.height = 97.0f;
            this.restartButton.x = 680.0f;
            this.restartButton.y = 140.0f;
            this.restartButton.originX = 0.0f;
            this.restartButton.originY = 0.0f;
            // Touch stays off here. show() turns it on, so a tap on a sprite that is not yet
            // configured does nothing.
            this.restartButton.touchable = false;
            this.restartButton.animating = false;
            this.restartButton.text = "重新开始";
            this.restartButton.fontName = "ty_all32_cn";
            this.restartButton.align = 1;
            this.restartButton.fontSize = 130.0f;
            this.returnButton.id = "return_id";
            this.returnButton.textureName = "result_return";
            this.returnButton.width = 236.0f;
            this.returnButton.height = 84.0f;
            this.returnButton.x = 330.0f;
            this.returnButton.y = 100.0f;
            this.returnButton.originX = 0.0f;
            this.returnButton.originY = 0.0f;
            this.returnButton.touchable = false;
            this.returnButton.animating = false;
            this.returnButton.fontName = "ty_all32_cn";
            this.treasureButton.id = "xunbao_id";
            this.treasureButton.textureName = "result_xb";
            this.treasureButton.width = 236.0f;
            this.treasureButton.height = 85.0f;
            this.treasureButton.baseWidth = 236.0f;
            this.treasureButton.baseHeight = 85.0f;
            this.treasureButton.x = 680.0f;
            // Placed relative to the panel: 360 - 290 = 70.
            this.treasureButton.y = this.panel.y - 290.0f;
            this.treasureButton.originX = 0.0f;
            this.treasureButton.originY = 0.0f;
            this.treasureButton.touchable = true;
            this.treasureButton.animating = false;
            this.shareButton.id = "share_id";
            this.shareButton.textureName = "ui_share";
            this.shareButton.width = 102.0f;
            this.shareButton.height = 78.0f;
            this.shareButton.x = 300.0f;
            this.shareButton.y = 140.0f;
            this.shareButton.originX = 0.0f;
            this.shareButton.originY = 0.0f;
            this.shareButton.touchable = false;
            this.shareButton.animating = false;
            this.revivalButton.id = "revival_id";
            this.revivalButton.textureName = "ui_continue";
            this.revivalButton.width = 115.0f;
            this.revivalButton.height = 73.0f;
            this.revivalButton.x = 300.0f;
            this.revivalButton.y = 140.0f;
            this.revivalButton.originX = 0.0f;
            this.revivalButton.originY = 0.0f;
            this.revivalButton.touchable = false;
            this.revivalButton.animating = false;
            // Shown only by showRevivePanel(), which also moves it to the top of the button
            // column.
            this.revivalButton.visible = false;
            this.revivalButton.text = "继续游戏";
            this.revivalButton.fontName = "ty_all32_cn";
            this.revivalButton.align = 1;
            this.revivalButton.fontSize = 130.0f;
            this.bestRecordLabel.id = "bestrecord_id";
            this.bestRecordLabel.textureName = "ty_all30_cn";
            this.bestRecordLabel.color = ColorUtil.toColor(-205L);
            // The outline scales with the scene's scale factor, so it keeps the same apparent
            // thickness at any resolution.
            this.bestRecordLabel.outlineWidth = SceneManager.getInstance().getScale() * 2.0f;
            this.bestRecordLabel.shadowWidth = 2.0f;
            this.bestRecordLabel.outlineColor = ColorUtil.toColor(-2402560L);
            this.bestRecordLabel.x = 520.0f;
            this.bestRecordLabel.y = 498.0f;
            this.bestRecordLabel.originX = 0.0f;
            this.bestRecordLabel.originY = 0.0f;
            this.bestRecordLabel.animating = false;
            this.titleLabel.id = "title_id";
            this.titleLabel.text = "";
            this.titleLabel.textureName = "ty_all46_cn";
            this.titleLabel.color = ColorUtil.toColor(-10027111L);
            this.titleLabel.outlineWidth = 4.0f * SceneManager.getInstance().getScale();
            this.titleLabel.shadowWidth = 2.0f;
            this.titleLabel.outlineColor = ColorUtil.toColor(-16738048L);
            // Centers the title on x = 480 by subtracting half the measured text width. With the
            // empty text it starts with, the offset is whatever width that returns.
            this.titleLabel.x = 480.0f - GameUtils.measureTextWidth(this.titleLabel.textureName, this.titleLabel.text) / 2.0f;
            this.titleLabel.y = 515.0f;
            this.titleLabel.originX = 0.0f;
            this.titleLabel.originY = 0.0f;
            this.titleLabel.animating = false;
            this.titleLabel.visible = false;
            this.starIcon1.id = "xing1_id";
            this.starIcon1.textureName = "ui_xing";
            this.starIcon1.width = 38.7f;
            this.starIcon1.height = 35.1f;
            // Both star icons sit 205 above the panel center (y = 565), at x = 480 - 286 = 194 and
            // x = 480 - 140 = 340.
            this.starIcon1.x = this.panel.x - 286.0f;
            this.starIcon1.y = this.panel.y + 205.0f;
            this.starIcon1.originX = 0.0f;
            this.starIcon1.originY = 0.0f;
            this.starIcon1.touchable = false;
            this.starIcon1.animating = false;
            this.starIcon1.visible = false;
            this.starIcon2.id = "xing2_id";
            this.starIcon2.textureName = "ui_xing";
            this.starIcon2.width = 38.7f;
            this.starIcon2.height = 35.1f;
            this.starIcon2.x = this.panel.x - 140.0f;
            this.starIcon2.y = this.panel.y + 205.0f;
            this.starIcon2.originX = 0.0f;
            this.starIcon2.originY = 0.0f;
            this.starIcon2.touchable = false;
            this.starIcon2.animating = false;
            this.starIcon2.visible = false;
            // Three grade stars start grey, spaced 75 apart from x = 194: 194, 269 and 344, all at
            // y = 375. show(0) turns the earned ones gold.
            for (int i = 0; i < this.stars.length; i++) {
                this.stars[i] = new Sprite();
                this.stars[i].id = "xing_id" + i;
                this.stars[i].textureName = "result_xing_gray";
                this.stars[i].width = 62.0f;
                this.stars[i].height = 58.0f;
                this.stars[i].x = this.panel.x - 286.0f + i * 75;
                this.stars[i].y = this.panel.y + 15.0f;
                this.stars[i].originX = 0.0f;
                this.stars[i].originY = 0.0f;
                this.stars[i].animating = false;
                this.infoGroup.add(this.stars[i]);
            }
            this.timeLabel.id = "time_id";
            this.timeLabel.textureName = "";
            this.timeLabel.width = 50.0f;
            this.timeLabel.height = 50.0f;
            this.timeLabel.x = 300.0f;
            this.timeLabel.y = 308.0f;
            this.timeLabel.originX = 0.0f;
            this.timeLabel.originY = 0.0f;
            this.timeLabel.animating = false;
            // Initial texts come straight from the saved values; show(0) rewrites them with units
            // and scaling.
            this.timeLabel.text = ColorUtil.formatTime(SaveManager.jsonStore.getInt("time"));
            this.timeLabel.fontName = "ty_all28_cn";
            this.timeLabel.shadowWidth = 2.0f;
            this.timeLabel.align = 1;
            this.timeLabel.fontSize = 23.0f;
            this.timeLabel.textColor = ColorUtil.toColor(-1180781L);
            this.distanceLabel.id = "distance_id";
            this.distanceLabel.textureName = "";
            this.distanceLabel.width = 50.0f;
            this.distanceLabel.height = 50.0f;
            this.distanceLabel.x = 300.0f;
            this.distanceLabel.y = 268.0f;
            this.distanceLabel.originX = 0.0f;
            this.distanceLabel.originY = 0.0f;
            this.distanceLabel.animating = false;
            this.distanceLabel.text = "" + SaveManager.jsonStore.getInt("distance");
            this.distanceLabel.fontName = "ty_all28_cn";
            this.distanceLabel.shadowWidth = 2.0f;
            this.distanceLabel.align = 1;
            this.distanceLabel.fontSize = 23.0f;
            this.distanceLabel.textColor = ColorUtil.toColor(-1180781L);
            this.killLabel.id = "kill_id";
            this.killLabel.textureName = "";
            this.killLabel.width = 50.0f;
            this.killLabel.height = 50.0f;
            this.killLabel.x = 300.0f;
            this.killLabel.y = 228.0f;
            this.killLabel.originX = 0.0f;
            this.killLabel.originY = 0.0f;
            this.killLabel.animating = false;
            this.killLabel.text = "" + SaveManager.jsonStore.getInt("kill");
            this.killLabel.fontName = "ty_all28_cn";
            this.killLabel.shadowWidth = 2.0f;
            this.killLabel.align = 1;
            this.killLabel.fontSize = 23.0f;
            this.killLabel.textColor = ColorUtil.toColor(-1180781L);
            this.coinLabel.id = "coin_id";
            this.coinLabel.textureName = "result_coin1";
            this.coinLabel.width = 80.0f;
            this.coinLabel.height = 86.5f;
            this.coinLabel.x = 685.0f;
            this.coinLabel.y = 220.0f;
            this.coinLabel.originX = 0.0f;
            this.coinLabel.originY = 0.0f;
            this.coinLabel.animating = false;
            this.coinLabel.text = "" + SaveManager.jsonStore.getInt("coin");
            this.coinLabel.fontName = "ty_all32_cn";
            this.coinLabel.textColor = ColorUtil.toColor(-158L);
            this.coinLabel.shadowWidth = 2.0f;
            this.coinLabel.align = 1;
            this.coinLabel.fontSize = 80.0f;
            this.gemLabel.id = "gem_id";
            this.gemLabel.textureName = "result_gem1";
            this.gemLabel.width = 88.0f;
            this.gemLabel.height = 74.5f;
            this.gemLabel.x = 500.0f;
            this.gemLabel.y = 220.0f;
            this.gemLabel.originX = 0.0f;
            this.gemLabel.originY = 0.0f;
            this.gemLabel.animating = false;
            this.gemLabel.text = "" + SaveManager.jsonStore.getInt("gem");
            this.gemLabel.fontName = "ty_all32_cn";
            this.gemLabel.textColor = ColorUtil.toColor(-15158542L);
            this.gemLabel.shadowWidth = 2.0f;
            this.gemLabel.align = 1;
            this.gemLabel.fontSize = 90.0f;
            this.scoreTitle.id = "fenshu_id";
            this.scoreTitle.textureName = "ty_all32_cn";
            this.scoreTitle.text = "分数";
            this.scoreTitle.x = 232.0f;
            this.scoreTitle.y = 505.0f;
            this.scoreTitle.shadowWidth = 2.0f;
            this.scoreTitle.outlineWidth = 2.0f;
            this.scoreTitle.outlineColor = ColorUtil.toColor(-11982578L);
            this.scoreTitle.originX = 0.0f;
            this.scoreTitle.originY = 0.0f;
            this.scoreTitle.animating = false;
            this.scoreLabel.id = "score_id";
            this.scoreLabel.textureName = "";
            this.scoreLabel.width = 50.0f;
            this.scoreLabel.height = 50.0f;
            this.scoreLabel.x = 270.0f;
            this.scoreLabel.y = 445.0f;
            this.scoreLabel.originX = 0.0f;
            this.scoreLabel.originY = 0.0f;
            this.scoreLabel.animating = false;
            this.scoreLabel.text = "";
            this.scoreLabel.fontName = "ty_all80_cn";
            this.scoreLabel.textColor = ColorUtil.toColor(-2510L);
            this.scoreLabel.shadowWidth = 2.0f;
            this.scoreLabel.outlineWidth = 4.0f;
            this.scoreLabel.outlineColor = ColorUtil.toColor(-6210808L);
            this.scoreLabel.scale = 1.5f;
            // Group membership decides both draw layer and touch. Stats and stars go in infoGroup,
            // which is never hit-tested. Coin, gem and every button go in mainGroup.
            this.infoGroup.add(this.starIcon1);
            this.infoGroup.add(this.starIcon2);
            this.infoGroup.add(this.timeLabel);
            this.infoGroup.add(this.distanceLabel);
            this.infoGroup.add(this.killLabel);
            this.infoGroup.add(this.scoreTitle);
            this.infoGroup.add(this.scoreLabel);
            this.mainGroup.add(this.coinLabel);
            this.mainGroup.add(this.gemLabel);
            this.mainGroup.add(this.restartButton);
            this.mainGroup.add(this.returnButton);
            this.mainGroup.add(this.treasureButton);
            this.mainGroup.add(this.shareButton);
            this.mainGroup.add(this.revivalButton);
            this.savedValue = SaveManager.countLeadingZeros(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static helpers such as this one let other classes in the same package set a flag on a given
     * instance.
     */
    static void markExitRequested(Battle battle) {
        battle.exitRequested = true;
    }

    /**
     * Offers a paid revive whose price depends on stageLevel, or, past the last tier, gives up and
     * re-enables the panel buttons. All three buttons are made untouchable first so they cannot be
     * tapped while a dialog is open.
     */
    private void showReviveDialog(boolean showLimitMessage) {
        this.mainGroup.enabled = true;
        this.infoGroup.enabled = true;
        this.restartButton.touchable = false;
        this.returnButton.touchable = false;
        this.revivalButton.touchable = false;
        // Price table: level 1 costs 10, level 2 costs 20, level 3 costs 50. Any other level takes
        // the limit branch below.
        if (this.stageLevel == 1) {
            this.reviveCost = 10;
        } else if (this.stageLevel == 2) {
            this.reviveCost = 20;
        } else if (this.stageLevel == 3) {
            this.reviveCost = 50;
        } else {
            // The limit message appears only when the player tapped revive (true). The automatic
            // call from showRevivePanel passes false, so in that case it just quietly unlocks the
            // buttons.
            if (showLimitMessage) {
                Dialog dialog = new Dialog(1);
                dialog.getShadow().alpha = 0.0f;
                dialog.addLine("复活次数已达到上限", 400.0f, 32);
                dialog.show();
            }
            this.mainGroup.enabled = true;
            this.infoGroup.enabled = true;
            this.restartButton.touchable = true;
            this.returnButton.touchable = true;
            this.revivalButton.touchable = true;
            // With a loaded stage config the restart button stays hidden and untouchable, the same
            // rule applied in show() and showRevivePanel().
            if (StageConfig.configLoaded) {
                this.restartButton.visible = false;
                this.restartButton.touchable = false;
            }
            return;
        }
        // The gem balance is read as text and parsed. A non-numeric value throws to the caller,
        // whose catch prints it, and no dialog is shown.
        int gemCount = Integer.parseInt(SaveManager.readValue("g"));
        Dialog dialog = new Dialog(2);
        dialog.getShadow().alpha = 0.0f;
        dialog.getOkButton().textureName = "ty_revive";
        dialog.getOkButton().width = 236.5f;
        dialog.getOkButton().height = 93.5f;
        dialog.getOkButton().baseWidth = 236.5f;
        dialog.getOkButton().baseHeight = 93.5f;
        dialog.getOkButton().x = 480.0f;
        dialog.getOkButton().lockAspect = true;
        dialog.getCancelButton().textureName = "ty_blue";
        dialog.getCancelButton().width = 45.0f;
        dialog.getCancelButton().height = 40.0f;
        dialog.getCancelButton().x = 750.0f;
        dialog.getCancelButton().y = 520.0f;
        // Only modes 2 and 3 add the question text. They differ only in the bracketed note.
        if (this.mode == 2) {
            dialog.addText("是否原地复活?");
            dialog.addWrappedText("(获得无敌效果)", 290.0f, 26);
        } else if (this.mode == 3) {
            dialog.addText("是否原地复活?");
            dialog.addWrappedText("(将在安全地点着陆,并获得无敌效果)", 290.0f, 26);
        }
        // The dialog shows the price against the current gem count. The confirm action receives
        // that same count, so both work from the balance read above.
        dialog.addReward(2, this.reviveCost, gemCount);
        dialog.setConfirmAction(new ReviveConfirmAction(this, gemCount)).show();
        dialog.setCancelAction(new ReviveCancelAction(this));
    }

    static void markInactive(Battle battle) {
        battle.active = false;
    }

    /**
     * Switches the overlay to revive layout: all stats and stars are hidden, and revive, restart
     * and return are stacked at x = 480 (y = 420, 300, 180) before the dialog opens. It is called
     * from update() once the death countdown runs out.
     */
    private void showRevivePanel() {
        try {
            this.timeLabel.visible = false;
            this.distanceLabel.visible = false;
            this.killLabel.visible = false;
            this.coinLabel.visible = false;
            this.gemLabel.visible = false;
            this.scoreLabel.visible = false;
            this.scoreTitle.visible = false;
            for (int i = 0; i < this.stars.length; i++) {
                this.stars[i].visible = false;
            }
            this.revivalButton.visible = true;
            this.revivalButton.touchable = true;
            this.restartButton.textureName = "ui_restart";
            this.returnButton.textureName = "ui_return";
            this.restartButton.x = 480.0f;
            this.restartButton.y = 300.0f;
            this.revivalButton.x = 480.0f;
            this.revivalButton.y = 420.0f;
            this.returnButton.x = 480.0f;
            this.returnButton.y = 180.0f;
            this.restartButton.width = 115.0f;
            this.restartButton.height = 73.0f;
            this.returnButton.width = 115.0f;
            this.returnButton.height = 73.0f;
            this.returnButton.text = "返回";
            this.returnButton.fontName = "ty_all32_cn";
            this.returnButton.align = 1;
            this.returnButton.fontSize = 130.0f;
            this.restartButton.text = "重新开始";
            this.restartButton.fontName = "ty_all32_cn";
            this.restartButton.align = 1;
            this.restartButton.fontSize = 130.0f;
            // Each group is added only if missing, so repeated calls do not stack duplicates. The
            // overlay and the panel groups go in before showReviveDialog, so the dialog is on top.
            if (!SceneManager.getInstance().contains(this.overlayGroup)) {
                SceneManager.getInstance().addLayer(this.overlayGroup);
            }
            if (!SceneManager.getInstance().contains(this.mainGroup)) {
                SceneManager.getInstance().addLayer(this.mainGroup);
            }
            if (!SceneManager.getInstance().contains(this.infoGroup)) {
                SceneManager.getInstance().addLayer(this.infoGroup);
            }
            // false suppresses the limit message, because this call is automatic rather than a tap
            // on the revive button.
            showReviveDialog(false);
            if (StageConfig.configLoaded) {
                this.restartButton.visible = false;
                this.restartButton.touchable = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void markReviveRequested(Battle battle) {
        battle.reviveRequested = true;
    }

    /**
     * Returns the mode passed to the last show() call.
     */
    public final int getChoice() {
        return this.mode;
    }

    /**
     * Prepares and displays the overlay for the given mode. The three request flags are cleared
     * first, so a request left over from an earlier showing cannot fire again. Modes 2 and 3 only
     * arm the countdown and return; the revive panel is built later by update().
     */
    public final void show(int mode) {
        try {
            this.mode = mode;
            this.restartRequested = false;
            this.exitRequested = false;
            this.reviveRequested = false;
            this.active = true;
            this.mainGroup.enabled = true;
            this.infoGroup.enabled = true;
            this.restartButton.alpha = 1.0f;
            this.restartButton.touchable = true;
            this.returnButton.touchable = true;
            // The share button is made invisible through alpha and untouchable, in every mode.
            this.shareButton.alpha = 0.0f;
            this.shareButton.touchable = false;
            this.bestRecordLabel.visible = false;
            // Loads the result atlas regions the full panel needs. A load failure is printed and
            // the panel is still built.
            if (mode == 0) {
                try {
                    AssetManager.getInstance().loadRegion("result", "bg");
                    AssetManager.getInstance().loadRegion("result", "xb");
                    AssetManager.getInstance().loadRegion("result", "fh");
                    AssetManager.getInstance().loadRegion("result", "gem1");
                    AssetManager.getInstance().loadRegion("result", "coin1");
                    AssetManager.getInstance().loadRegion("result", "libao");
                    AssetManager.getInstance().loadRegion("result", "guang");
                    AssetManager.getInstance().loadRegion("result", "waiguang");
                    AssetManager.getInstance().loadRegion("result", "xing");
                    AssetManager.getInstance().loadRegion("result", "xing_gray");
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                // In a forced stage mode the treasure button becomes a larger recharge button. It
                // bounces in update() and starts a purchase when tapped.
                if (StageController.forcedStageMode > 0) {
                    this.treasureButton.textureName = "ty_recharge";
                    this.treasureButton.width = 244.95f;
                    this.treasureButton.height = 96.6f;
                    this.treasureButton.baseWidth = 244.95f;
                    this.treasureButton.baseHeight = 96.6f;
                }
                this.starIcon1.visible = true;
                this.starIcon2.visible = true;
                this.bestRecordLabel.visible = true;
                this.revivalButton.visible = false;
                this.panel.visible = true;
                this.titleLabel.visible = true;
                this.timeLabel.visible = true;
                this.distanceLabel.visible = true;
                this.killLabel.visible = true;
                this.coinLabel.visible = true;
                this.gemLabel.visible = true;
                this.scoreLabel.visible = true;
                this.treasureButton.visible = true;
                this.scoreTitle.visible = true;
                for (int i = 0; i < this.stars.length; i++) {
                    this.stars[i].visible = true;
                }
                // The panel's restart button is hidden by alpha 0 and made untouchable, even
                // though its layout is set below.
                this.restartButton.alpha = 0.0f;
                this.restartButton.touchable = false;
                SaveManager.jsonStore.getInt("integral");
                // Caption sprites for the three stat rows, aligned left at x = 160 next to their
                // value labels at x = 300, with the same 40-unit row spacing (320, 280, 240).
                Sprite timeCaption = new Sprite();
                timeCaption.id = "tt_id";
                timeCaption.text = "所用时间";
                timeCaption.textureName = "ty_all30_cn";
                timeCaption.x = 160.0f;
                timeCaption.y = 320.0f;
                timeCaption.originX = 0.0f;
                timeCaption.originY = 0.0f;
                timeCaption.animating = false;
                timeCaption.outlineColor = ColorUtil.toColor(-7649016L);
                timeCaption.outlineWidth = 2.0f;
                timeCaption.shadowWidth = 2.0f;
                Sprite distanceCaption = new Sprite();
                distanceCaption.id = "ttd_id";
                distanceCaption.text = "跑动距离";
                distanceCaption.textureName = "ty_all30_cn";
                distanceCaption.x = 160.0f;
                distanceCaption.y = 280.0f;
                distanceCaption.originX = 0.0f;
                distanceCaption.originY = 0.0f;
                distanceCaption.animating = false;
                distanceCaption.outlineColor = ColorUtil.toColor(-7649016L);
                distanceCaption.outlineWidth = 2.0f;
                distanceCaption.shadowWidth = 2.0f;
                Sprite killCaption = new Sprite();
                killCaption.id = "ttg_id";
                killCaption.text = "击杀怪物";
                killCaption.textureName = "ty_all30_cn";
                killCaption.x = 160.0f;
                killCaption.y = 240.0f;
                killCaption.originX = 0.0f;
                killCaption.originY = 0.0f;
                killCaption.animating = false;
                killCaption.outlineColor = ColorUtil.toColor(-7649016L);
                killCaption.outlineWidth = 2.0f;
                killCaption.shadowWidth = 2.0f;
                this.infoGroup.add(timeCaption);
                this.infoGroup.add(distanceCaption);
                this.infoGroup.add(killCaption);

                // Raw saved values are scaled for display with integer division. For example,
                // distance 12345 shows "123米", coin 25 shows "x2", and gem 12 shows "x2".
                this.timeLabel.text = ColorUtil.formatTime(SaveManager.jsonStore.getInt("time"));
                this.distanceLabel.text = (SaveManager.jsonStore.getInt("distance") / 100) + "米";
                this.killLabel.text = SaveManager.jsonStore.getInt("kill") + "击杀";
                this.coinLabel.text = "x" + SaveManager.jsonStore.getInt("coin") / 10;
                this.gemLabel.text = "x" + SaveManager.jsonStore.getInt("gem") / 5;
                // Score is integral × 50 + coin × 150 + gem × 300, computed on the unscaled
                // values. For example, 10, 20 and 5 give 500 + 3000 + 1500 = 5000.
                this.scoreLabel.text = "" + (SaveManager.jsonStore.getInt("integral") * 50
                        + SaveManager.jsonStore.getInt("coin") * 150 + SaveManager.jsonStore.getInt("gem") * 300);

                this.restartButton.textureName = "ui_restart2";
                this.returnButton.textureName = "result_fh";
                this.returnButton.text = "";
                this.returnButton.fontName = "";
                this.returnButton.align = 1;
                this.returnButton.fontSize = 130.0f;
                this.restartButton.text = "";
                this.restartButton.fontName = "";
                this.restartButton.align = 1;
                this.restartButton.fontSize = 130.0f;
                this.restartButton.x = 546.0f;
                this.restartButton.y = 140.0f;
                this.returnButton.x = 280.0f;
                this.returnButton.y = this.panel.y - 290.0f;
                this.restartButton.width = 104.0f;
                this.restartButton.height = 78.0f;
                this.returnButton.width = 236.0f;
                this.returnButton.height = 84.0f;

                // Writes a stage entry with the current time in milliseconds, but only when no
                // stage config is loaded.
                if (!StageConfig.configLoaded) {
                    GameUtils.setStageEntry(StageController.stageId, StageSelectScreen.selectedStage,
                            "" + System.currentTimeMillis());
                }

                // Grade comes from remaining health, maximum health and stageLevel - 1. It also
                // sets how many grey stars turn gold below, so it must not exceed the three stars.
                int grade = GameUtils.pickVariant((int) this.player.getHealth(), this.player.getMaxHealth(),
                        this.stageLevel - 1);
                // The saved rank only ever rises: a worse run never overwrites a better grade.
                if (grade > GameUtils.getSavedRank(StageController.stageId, StageSelectScreen.selectedStage)) {
                    GameUtils.saveRank(grade, StageController.stageId, StageSelectScreen.selectedStage);
                }

                // With a loaded stage config the stars are hidden instead of colored.
                if (!StageConfig.configLoaded) {
                    for (int i = 0; i < grade; i++) {
                        this.stars[i].textureName = "result_xing";
                    }
                } else {
                    for (int i = 0; i < this.stars.length; i++) {
                        this.stars[i].visible = false;
                    }
                }
            } else if (mode == 1) {
                this.starIcon1.visible = false;
                this.starIcon2.visible = false;
                this.revivalButton.visible = false;
                this.timeLabel.visible = false;
                this.distanceLabel.visible = false;
                this.killLabel.visible = false;
                this.coinLabel.visible = false;
                this.gemLabel.visible = false;
                this.scoreLabel.visible = false;
                this.treasureButton.visible = false;
                this.scoreTitle.visible = false;
                for (int i = 0; i < this.stars.length; i++) {
                    this.stars[i].visible = false;
                }
                this.restartButton.textureName = "ui_restart";
                this.returnButton.textureName = "ui_return";
                this.restartButton.x = 480.0f;
                this.restartButton.y = 382.0f;
                this.returnButton.x = 480.0f;
                this.returnButton.y = 232.0f;
                this.restartButton.width = 115.0f;
                this.restartButton.height = 73.0f;
                this.returnButton.width = 115.0f;
                this.returnButton.height = 73.0f;
                this.returnButton.text = "返回";
                this.returnButton.fontName = "ty_all32_cn";
                this.returnButton.align = 1;
                this.returnButton.fontSize = 130.0f;
                this.restartButton.text = "重新开始";
                this.restartButton.fontName = "ty_all32_cn";
                this.restartButton.align = 1;
                this.restartButton.fontSize = 130.0f;
            } else if (mode == 2 || mode == 3) {
                this.starIcon1.visible = false;
                this.starIcon2.visible = false;
                this.treasureButton.visible = false;
                this.countdown = 1.5f;
                return;
            }

            // Each group is registered only if it is missing. overlayGroup goes first, so the
            // backdrop stays below the panel.
            if (!SceneManager.getInstance().contains(this.overlayGroup)) {
                SceneManager.getInstance().addLayer(this.overlayGroup);
            }
            if (!SceneManager.getInstance().contains(this.mainGroup)) {
                SceneManager.getInstance().addLayer(this.mainGroup);
            }
            if (!SceneManager.getInstance().contains(this.infoGroup)) {
                SceneManager.getInstance().addLayer(this.infoGroup);
            }
            // Starts the slide-in handled by update(). For modes other than 0 the transition
            // simply ends on the next update.
            this.transitioning = true;

            try {
                if (this.mode == 0) {
                    // Animated gift button beside the panel (x = 830). Its three child effects are
                    // driven every frame by update(): children[0] and children[1] rotate, and
                    // children[2] pulses in size.
                    this.giftButton = new Sprite();
                    this.giftButton.id = "firstgift_id";
                    this.giftButton.textureName = "result_libao";
                    this.giftButton.width = 171.0f;
                    this.giftButton.height = 169.0f;
                    this.giftButton.baseWidth = 171.0f;
                    this.giftButton.baseHeight = 169.0f;
                    this.giftButton.x = this.panel.x + 350.0f;
                    this.giftButton.y = 550.0f;
                    this.giftButton.originX = 0.0f;
                    this.giftButton.originY = 0.0f;
                    this.giftButton.animating = false;
                    this.giftButton.touchable = true;
                    Sprite gift = this.giftButton;
                    Sprite[] effects = new Sprite[3];
                    effects[0] = new Sprite();
                    effects[0].id = "sub_gift_id0";
                    effects[0].textureName = "result_shanshuo";
                    effects[0].baseWidth = 340.0f;
                    effects[0].baseHeight = 340.0f;
                    effects[0].x = 0.0f;
                    effects[0].y = 0.0f;
                    effects[0].swayPhase = 0.0f;
                    effects[0].swaySpeed = 0.0f;
                    effects[0].originX = 0.0f;
                    effects[0].originY = 0.0f;
                    effects[0].visible = true;
                    effects[1] = new Sprite();
                    effects[1].id = "sub_gift_id1";
                    effects[1].textureName = "result_guang";
                    effects[1].baseWidth = 290.0f;
                    effects[1].baseHeight = 290.0f;
                    effects[1].x = 0.0f;
                    effects[1].y = 0.0f;
                    effects[1].swayPhase = 0.0f;
                    effects[1].swaySpeed = 0.0f;
                    effects[1].originX = 0.0f;
                    effects[1].originY = 0.0f;
                    effects[1].visible = true;
                    effects[2] = new Sprite();
                    effects[2].id = "sub_gift_id2";
                    effects[2].textureName = "result_waiguang";
                    effects[2].baseWidth = 171.0f;
                    effects[2].baseHeight = 169.0f;
                    effects[2].x = 0.0f;
                    effects[2].y = 0.0f;
                    effects[2].swayPhase = 0.0f;
                    effects[2].swaySpeed = 0.0f;
                    effects[2].originX = 0.0f;
                    effects[2].originY = 0.0f;
                    effects[2].visible = true;
                    gift.children = effects;
                    this.mainGroup.add(this.giftButton);

                    // Role preview placed relative to the panel and filled with the player's
                    // current role and equipment. It is hidden, and its group is shifted along
                    // with the others.
                    this.rolePanel = new RoleSelectPanel(this.panel.x + 200.0f, this.panel.y + 50.0f);
                    this.rolePanel.hide();
                    this.rolePanel.setEquipment(PlayerCharacter.roleType, PlayerCharacter.equippedWeapon,
                            PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);
                    // 先移出屏幕, 之后在 update 中滑入
                    this.rolePanel.getGroup().shift(this.slideDistance);
                    // The +2700 shift here is exactly undone by the negative shifts in update(),
                    // so the groups end at their constructed positions.
                    this.mainGroup.shift(this.slideDistance);
                    this.infoGroup.shift(this.slideDistance);
                } else {
                    // Other modes need no slide, so the groups stay where they are.
                    this.mainGroup.shift(0.0f);
                    this.infoGroup.shift(0.0f);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Kept outside the try blocks so that, with a loaded stage config, restart is hidden even
        // when setup failed partway.
        if (StageConfig.configLoaded) {
            this.restartButton.visible = false;
            this.restartButton.touchable = false;
        }
    }

    // ======================== 更新逻辑 ========================

    public final void update(TouchEvent input) {
        // The whole frame runs in one try block. An exception, for example from parsing a stored
        // value, is printed and skips the rest of that frame, including handleTouch.
        try {
            // Stays true unless an active slide still has distance to cover. This is what ends the
            // transition.
            boolean switchDone = true;
            if (this.mode == 0) {
                // 礼包外圈光效缩放
                if (!this.giftButton.children[2].growing) {
                    // children[2] pulses between 121 and 191 in steps of 2, with height kept at
                    // width × 0.988. It starts at 171 with the flag false, so it grows for 10
                    // frames, shrinks for 35 frames, then cycles every 70 frames.
                    this.giftButton.children[2].baseWidth += 2.0f;
                    if (this.giftButton.children[2].baseWidth >= 191.0f) {
                        this.giftButton.children[2].baseWidth = 191.0f;
                        this.giftButton.children[2].growing = true;
                    }
                    this.giftButton.children[2].baseHeight = this.giftButton.children[2].baseWidth * 0.988f;
                } else {
                    this.giftButton.children[2].baseWidth -= 2.0f;
                    if (this.giftButton.children[2].baseWidth <= 121.0f) {
                        this.giftButton.children[2].baseWidth = 121.0f;
                        this.giftButton.children[2].growing = false;
                    }
                    this.giftButton.children[2].baseHeight = this.giftButton.children[2].baseWidth * 0.988f;
                }
                // The two gift glows turn in opposite directions, 1.5 and 2 degrees per frame.
                // Each wraps to 0 after a full turn, so the angle stays bounded.
                this.giftButton.children[0].rotation += 1.5f;
                if (this.giftButton.children[0].rotation >= 360.0f) {
                    this.giftButton.children[0].rotation = 0.0f;
                }
                this.giftButton.children[1].rotation -= 2.0f;
                if (this.giftButton.children[1].rotation <= -360.0f) {
                    this.giftButton.children[1].rotation = 0.0f;
                }
                // Bounce is applied only when the treasure button has become the recharge button.
                if (StageController.forcedStageMode > 0) {
                    GameUtils.updateBounce(this.treasureButton);
                }
            }

            if (this.transitioning) {
                if (this.mode == 0) {
                    if (!this.slideFinished) {
                        // Speed grows by 22 before each step: 32, 54, 76 and so on. After 14
                        // frames the offset is 2450. Frame 15 would reach 2790, so its step is cut
                        // to 2700 - 2450 = 250, and the total shift lands exactly on 2700.
                        this.slideSpeed += 22.0f;
                        this.slideOffset += this.slideSpeed;
                        if (this.slideOffset >= this.slideDistance) {
                            this.slideSpeed = this.slideDistance - (this.slideOffset - this.slideSpeed);
                            this.mainGroup.shift(-this.slideSpeed);
                            this.infoGroup.shift(-this.slideSpeed);
                            if (this.rolePanel != null) {
                                this.rolePanel.getGroup().shift(-this.slideSpeed);
                            }
                            this.slideFinished = true;
                        } else {
                            this.mainGroup.shift(-this.slideSpeed);
                            this.infoGroup.shift(-this.slideSpeed);
                            if (this.rolePanel != null) {
                                this.rolePanel.getGroup().shift(-this.slideSpeed);
                            }
                        }
                        switchDone = false;
                    } else {
                        this.slideSpeed = 10.0f;
                        this.slideFinished = false;
                        this.slideOffset = 0.0f;
                    }
                }
                if (switchDone) {
                    this.transitioning = false;
                    if (this.mode == 0 && StageController.forcedStageMode > 0) {
                        // forcedStageMode picks matching entries from the name and price arrays,
                        // so only values 1 to 3 select an entry. The label is added only after the
                        // slide, so it is never shifted with the groups.
                        String packName = new String[]{"卓远之套餐", "战野套餐", "宇文寺人套餐"}[StageController.forcedStageMode - 1];
                        String price = new String[]{"15", "18", "20"}[StageController.forcedStageMode - 1];
                        Sprite packLabel = new Sprite();
                        packLabel.id = "taocan_id";
                        packLabel.textureName = "ty_all22_cn";
                        packLabel.text = packName + "\n(仅需" + price + "元)";
                        packLabel.x = 700.0f;
                        packLabel.y = 338.0f;
                        packLabel.originX = 0.0f;
                        packLabel.originY = 0.0f;
                        packLabel.animating = false;
                        this.infoGroup.add(packLabel);
                    }
                }
            } else if (this.mode == 0) {
                // Once the slide is over, the two star icons spin in opposite directions at 5
                // degrees per frame.
                this.starIcon1.rotation += 5.0f;
                if (this.starIcon1.rotation >= 360.0f) {
                    this.starIcon1.rotation = 0.0f;
                }
                this.starIcon2.rotation -= 5.0f;
                if (this.starIcon2.rotation <= 0.0f) {
                    this.starIcon2.rotation = 360.0f;
                }
            }

            // 死亡后倒计时结束再显示复活面板
            if ((this.mode == 2 || this.mode == 3) && this.countdown > 0.0f) {
                // Uses real frame time, so the delay lasts 1.5 seconds whatever the frame rate. It
                // fires only once, because countdown is pinned to 0.
                this.countdown -= Gdx.graphics.getDeltaTime();
                if (this.countdown <= 0.0f) {
                    this.countdown = 0.0f;
                    showRevivePanel();
                }
            }

            // Only a press is handled, and only sprites in mainGroup are hit-tested. The loop acts
            // on the first matching button and then breaks, so one press triggers at most one
            // action.
            if (input != null && input.down) {
                for (Sprite hit : this.mainGroup.findAt(input.x, input.y)) {
                    if (hit.id.equals(this.restartButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        // A restart costs one heart. The balance is read, decremented and written
                        // back, and the HUD is refreshed before the overlay tears down. At 0
                        // hearts nothing is spent and the dialog below is shown instead.
                        int hearts = Integer.parseInt(SaveManager.readValue("i"));
                        if (hearts > 0) {
                            hearts--;
                            SaveManager.writeValue("i", "" + hearts);
                            GameHud.getInstance().refreshLabels();
                            this.restartRequested = true;
                            this.active = false;
                            // Removing the layers, disabling both groups and locking every button
                            // makes sure the overlay neither draws nor reacts after it has closed.
                            SceneManager.getInstance().removeLayer(this.overlayGroup);
                            SceneManager.getInstance().removeLayer(this.mainGroup);
                            SceneManager.getInstance().removeLayer(this.infoGroup);
                            this.mainGroup.enabled = false;
                            this.infoGroup.enabled = false;
                            this.restartButton.touchable = false;
                            this.returnButton.touchable = false;
                            this.revivalButton.touchable = false;
                            break;
                        }
                        // Not enough hearts: the confirm action is handed to a heart-purchase
                        // action bound to this instance, and the overlay stays open.
                        Dialog dialog = new Dialog(1);
                        dialog.addLine("爱心不足", 390.0f, 36);
                        dialog.addRewardAt(3, 1, 0, 376.0f);
                        dialog.addWrappedText("(爱心总数不足10点时10分钟回复1点)", 300.0f, 24);
                        dialog.setConfirmAction(new BuyHeartsAction(this)).show();
                        break;
                    }
                    // Return closes the overlay and raises the exit flag. Unlike restart, it also
                    // unloads the result atlas.
                    if (hit.id.equals(this.returnButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        this.exitRequested = true;
                        this.active = false;
                        SceneManager.getInstance().removeLayer(this.overlayGroup);
                        SceneManager.getInstance().removeLayer(this.mainGroup);
                        SceneManager.getInstance().removeLayer(this.infoGroup);
                        this.mainGroup.enabled = false;
                        this.infoGroup.enabled = false;
                        this.restartButton.touchable = false;
                        this.returnButton.touchable = false;
                        this.revivalButton.touchable = false;
                        try {
                            AssetManager.getInstance().unloadAtlas("result");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        break;
                    }
                    if (hit.id.equals(this.revivalButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        showReviveDialog(true);
                        break;
                    }
                    // With a forced stage mode a purchase is started first; the code passed is
                    // built from the mode, for example mode 1 gives "PAYCODE_05". The overlay then
                    // closes and pendingScreen = 1 is left for the caller.
                    if (hit.id.equals(this.treasureButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        if (StageController.forcedStageMode > 0) {
                            GameUtils.startPurchase("PAYCODE_0" + (StageController.forcedStageMode + 4));
                        }
                        this.exitRequested = true;
                        this.active = false;
                        SceneManager.getInstance().removeLayer(this.overlayGroup);
                        SceneManager.getInstance().removeLayer(this.mainGroup);
                        SceneManager.getInstance().removeLayer(this.infoGroup);
                        this.mainGroup.enabled = false;
                        this.infoGroup.enabled = false;
                        this.restartButton.touchable = false;
                        this.returnButton.touchable = false;
                        this.revivalButton.touchable = false;
                        try {
                            AssetManager.getInstance().unloadAtlas("result");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        pendingScreen = 1;
                        break;
                    }
                    // The gift closes the overlay the same way as return, but leaves pendingScreen
                    // = 3.
                    if (hit.id.equals(this.giftButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        this.exitRequested = true;
                        this.active = false;
                        SceneManager.getInstance().removeLayer(this.overlayGroup);
                        SceneManager.getInstance().removeLayer(this.mainGroup);
                        SceneManager.getInstance().removeLayer(this.infoGroup);
                        this.mainGroup.enabled = false;
                        this.infoGroup.enabled = false;
                        this.restartButton.touchable = false;
                        this.returnButton.touchable = false;
                        this.revivalButton.touchable = false;
                        try {
                            AssetManager.getInstance().unloadAtlas("result");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        pendingScreen = 3;
                        break;
                    }
                    // The share button only plays the click sound, and it is invisible in every
                    // mode.
                    if (hit.id.equals(this.shareButton.id)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        break;
                    }
                }
            }
            // The group's own touch handling runs every frame, even with a null input or after a
            // button above has closed the overlay.
            this.mainGroup.handleTouch(input);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Read-and-clear: returns true once per restart, so polling every frame cannot restart twice.
     */
    public final boolean consumeRestartRequest() {
        boolean requested = this.restartRequested;
        if (requested) {
            this.restartRequested = false;
        }
        return requested;
    }

    /**
     * Not cleared on read. It stays true until the next show() resets it.
     */
    public final boolean isExitChosen() {
        return this.exitRequested;
    }

    /**
     * Whether the overlay is currently showing, as set by show() and cleared when a closing button
     * is tapped.
     */
    public final boolean isShown() {
        return this.active;
    }

    /**
     * Read-and-clear like consumeRestartRequest. The flag is set from outside through
     * markReviveRequested.
     */
    public final boolean consumeReviveRequest() {
        boolean requested = this.reviveRequested;
        if (requested) {
            this.reviveRequested = false;
        }
        return requested;
    }
}
