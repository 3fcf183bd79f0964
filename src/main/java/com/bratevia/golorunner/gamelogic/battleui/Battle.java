package com.bratevia.golorunner.gamelogic.battleui;

import com.badlogic.gdx.Gdx;
import com.bratevia.game.core.engine.assets.ResourceLoader;
import com.bratevia.game.core.engine.audio.SoundManager;
import com.bratevia.game.core.engine.render.layer.LayerManager;
import com.bratevia.game.core.sprite.GameSprite;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.FormatUtils;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.dialog.PopupDialog;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.rolechoose.RoleSelectPanel;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.save.SaveManager;

/**
 * End-of-run screen. It owns the overlay, main and info sprite groups, adds them to LayerManager
 * when shown, and removes them when a button closes it. The owner polls isActive,
 * consumeRestartRequest, consumeReviveRequest and isExitRequested.
 */
public final class Battle {
    /**
     * Static result that outlives the screen. This class sets it to 1 for the treasure button and
     * 3 for the gift button. The return and restart buttons leave it unchanged.
     */
    public static int resultCode = 0;
    boolean active;
    int mode;
    // 结算面板正在滑入
    private boolean transitioning;
    private float slideOffset;
    int pendingIndex;
    SpriteGroup mainGroup = null;
    SpriteGroup infoGroup = null;
    SpriteGroup overlayGroup = null;
    private GameSprite overlay = null;
    private GameSprite panel = null;
    GameSprite restartButton = null;
    GameSprite returnButton = null;
    private GameSprite treasureButton = null;
    private GameSprite shareButton = null;
    private GameSprite reserveSprite = null;
    GameSprite revivalButton = null;
    private GameSprite titleLabel = null;
    private GameSprite timeLabel = null;
    private GameSprite distanceLabel = null;
    private GameSprite killLabel = null;
    private GameSprite coinLabel = null;
    private GameSprite gemLabel = null;
    private GameSprite scoreTitle = null;
    private GameSprite scoreLabel = null;
    private GameSprite spareSprite = null;
    private GameSprite starIcon1 = null;
    private GameSprite starIcon2 = null;
    private GameSprite[] stars = null;
    private GameSprite bestRecordLabel = null;
    private PlayerCharacter player = null;
    private int savedValue = 0;
    /**
     * Starting slide speed; update restores 10 after each completed slide.
     */
    private float slideSpeed = 10.0f;
    private boolean slideFinished = false;
    /**
     * How far the groups are displaced at show(0) and then slid back.
     */
    private float slideDistance = 2700.0f;
    // 死亡后显示复活面板前的倒计时
    private float countdown = 0.0f;
    /**
     * showReviveDialog overwrites this from stageLevel before showing it.
     */
    int reviveCost = 10;
    /**
     * Selects the revive cost and feeds the grade. Values other than 1 to 3 mean no revives are
     * left.
     */
    int stageLevel = 1;
    private boolean restartRequested = false;
    boolean exitRequested = false;
    boolean reviveRequested = false;
    private RoleSelectPanel rolePanel = null;
    private GameSprite giftButton = null;

    /**
     * Builds every sprite once, and nothing reaches LayerManager until show or showRevivePanel. An
     * exception is printed and leaves the remaining sprites unconfigured.
     */
    public Battle(PlayerCharacter player) {
        try {
            this.player = player;
            this.mainGroup = new SpriteGroup();
            this.infoGroup = new SpriteGroup();
            this.overlayGroup = new SpriteGroup();
            this.panel = new GameSprite();
            this.restartButton = new GameSprite();
            this.returnButton = new GameSprite();
            this.treasureButton = new GameSprite();
            this.shareButton = new GameSprite();
            this.timeLabel = new GameSprite();
            this.distanceLabel = new GameSprite();
            this.killLabel = new GameSprite();
            this.coinLabel = new GameSprite();
            this.gemLabel = new GameSprite();
            this.spareSprite = new GameSprite();
            this.scoreTitle = new GameSprite();
            this.scoreLabel = new GameSprite();
            this.titleLabel = new GameSprite();
            this.bestRecordLabel = new GameSprite();
            this.starIcon1 = new GameSprite();
            this.starIcon2 = new GameSprite();
            this.stars = new GameSprite[3];
            this.revivalButton = new GameSprite();
            this.reserveSprite = new GameSprite();
            this.overlay = new GameSprite();
            // Dimming layer at alpha 0.78, kept in its own group so it is added and removed
            // separately from the panel groups.
            this.overlay.name = "dialog_bbg";
            this.overlay.texture = "ui_black";
            this.overlay.width = 1140.0f;
            this.overlay.height = 640.0f;
            this.overlay.posX = 480.0f;
            this.overlay.posY = 320.0f;
            this.overlay.anchorX = 0.0f;
            this.overlay.anchorY = 0.0f;
            this.overlay.alpha = 0.78f;
            this.overlay.animating = false;
            this.overlayGroup.add(this.overlay);
            this.panel = new GameSprite();
            this.panel.name = "panel_id";
            this.panel.texture = "result_bg";
            this.panel.width = 785.0f;
            this.panel.height = 475.0f;
            this.panel.posX = 480.0f;
            this.panel.posY = 360.0f;
            this.panel.anchorX = 0.0f;
            this.panel.anchorY = 0.0f;
            this.panel.animating = false;
            this.panel.visible = false;
            this.mainGroup.add(this.panel);
            this.restartButton.name = "restart_id";
            this.restartButton.texture = "ui_restart";
            this.restartButton.width = 118.0f;
            this.restartButton.height = 97.0f;
            this.restartButton.posX = 680.0f;
            this.restartButton.posY = 140.0f;
            this.restartButton.anchorX = 0.0f;
            this.restartButton.anchorY = 0.0f;
            this.restartButton.touchable = false;
            this.restartButton.animating = false;
            this.restartButton.text = "重新开始";
            this.restartButton.font = "ty_all32_cn";
            this.restartButton.align = 1;
            this.restartButton.textWidth = 130.0f;
            this.returnButton.name = "return_id";
            this.returnButton.texture = "result_return";
            this.returnButton.width = 236.0f;
            this.returnButton.height = 84.0f;
            this.returnButton.posX = 330.0f;
            this.returnButton.posY = 100.0f;
            this.returnButton.anchorX = 0.0f;
            this.returnButton.anchorY = 0.0f;
            this.returnButton.touchable = false;
            this.returnButton.animating = false;
            this.returnButton.font = "ty_all32_cn";
            this.treasureButton.name = "xunbao_id";
            this.treasureButton.texture = "result_xb";
            this.treasureButton.width = 236.0f;
            this.treasureButton.height = 85.0f;
            this.treasureButton.baseWidth = 236.0f;
            this.treasureButton.baseHeight = 85.0f;
            this.treasureButton.posX = 680.0f;
            // Placed relative to the panel, 360 - 290 = 70, so panel.posY must be set before this
            // line.
            this.treasureButton.posY = this.panel.posY - 290.0f;
            this.treasureButton.anchorX = 0.0f;
            this.treasureButton.anchorY = 0.0f;
            this.treasureButton.touchable = true;
            this.treasureButton.animating = false;
            this.shareButton.name = "share_id";
            this.shareButton.texture = "ui_share";
            this.shareButton.width = 102.0f;
            this.shareButton.height = 78.0f;
            this.shareButton.posX = 300.0f;
            this.shareButton.posY = 140.0f;
            this.shareButton.anchorX = 0.0f;
            this.shareButton.anchorY = 0.0f;
            this.shareButton.touchable = false;
            this.shareButton.animating = false;
            this.revivalButton.name = "revival_id";
            this.revivalButton.texture = "ui_continue";
            this.revivalButton.width = 115.0f;
            this.revivalButton.height = 73.0f;
            this.revivalButton.posX = 300.0f;
            this.revivalButton.posY = 140.0f;
            this.revivalButton.anchorX = 0.0f;
            this.revivalButton.anchorY = 0.0f;
            this.revivalButton.touchable = false;
            this.revivalButton.animating = false;
            this.revivalButton.visible = false;
            this.revivalButton.text = "继续游戏";
            this.revivalButton.font = "ty_all32_cn";
            this.revivalButton.align = 1;
            this.revivalButton.textWidth = 130.0f;
            this.bestRecordLabel.name = "bestrecord_id";
            this.bestRecordLabel.texture = "ty_all30_cn";
            this.bestRecordLabel.color = FormatUtils.color(-205L);
            // Outline width follows the LayerManager scale, so it is 2 at scale 1. The title label
            // scales the same way, while the other labels use fixed widths.
            this.bestRecordLabel.outlineWidth = LayerManager.getInstance().getScale() * 2.0f;
            this.bestRecordLabel.shadowWidth = 2.0f;
            this.bestRecordLabel.outlineColor = FormatUtils.color(-2402560L);
            this.bestRecordLabel.posX = 520.0f;
            this.bestRecordLabel.posY = 498.0f;
            this.bestRecordLabel.anchorX = 0.0f;
            this.bestRecordLabel.anchorY = 0.0f;
            this.bestRecordLabel.animating = false;
            this.titleLabel.name = "title_id";
            this.titleLabel.caption = "";
            this.titleLabel.texture = "ty_all46_cn";
            this.titleLabel.color = FormatUtils.color(-10027111L);
            this.titleLabel.outlineWidth = 4.0f * LayerManager.getInstance().getScale();
            this.titleLabel.shadowWidth = 2.0f;
            this.titleLabel.outlineColor = FormatUtils.color(-16738048L);
            // Centres the caption on x 480 using its measured width. This must be recomputed if
            // the caption changes.
            this.titleLabel.posX = 480.0f - GameUtils.measureTextWidth(this.titleLabel.texture, this.titleLabel.caption) / 2.0f;
            this.titleLabel.posY = 515.0f;
            this.titleLabel.anchorX = 0.0f;
            this.titleLabel.anchorY = 0.0f;
            this.titleLabel.animating = false;
            this.titleLabel.visible = false;
            this.starIcon1.name = "xing1_id";
            this.starIcon1.texture = "ui_xing";
            this.starIcon1.width = 38.7f;
            this.starIcon1.height = 35.1f;
            // Star icons sit relative to the panel: x = 480 - 286 = 194 and 480 - 140 = 340, y =
            // 360 + 205 = 565.
            this.starIcon1.posX = this.panel.posX - 286.0f;
            this.starIcon1.posY = this.panel.posY + 205.0f;
            this.starIcon1.anchorX = 0.0f;
            this.starIcon1.anchorY = 0.0f;
            this.starIcon1.touchable = false;
            this.starIcon1.animating = false;
            this.starIcon1.visible = false;
            this.starIcon2.name = "xing2_id";
            this.starIcon2.texture = "ui_xing";
            this.starIcon2.width = 38.7f;
            this.starIcon2.height = 35.1f;
            this.starIcon2.posX = this.panel.posX - 140.0f;
            this.starIcon2.posY = this.panel.posY + 205.0f;
            this.starIcon2.anchorX = 0.0f;
            this.starIcon2.anchorY = 0.0f;
            this.starIcon2.touchable = false;
            this.starIcon2.animating = false;
            this.starIcon2.visible = false;
            for (int i = 0; i < this.stars.length; i++) {
                this.stars[i] = new GameSprite();
                this.stars[i].name = "xing_id" + i;
                this.stars[i].texture = "result_xing_gray";
                this.stars[i].width = 62.0f;
                this.stars[i].height = 58.0f;
                // Three star slots 75 apart from panel.posX - 286, giving x = 194, 269 and 344,
                // with y = 375.
                this.stars[i].posX = this.panel.posX - 286.0f + i * 75;
                this.stars[i].posY = this.panel.posY + 15.0f;
                this.stars[i].anchorX = 0.0f;
                this.stars[i].anchorY = 0.0f;
                this.stars[i].animating = false;
                this.infoGroup.add(this.stars[i]);
            }
            this.timeLabel.name = "time_id";
            this.timeLabel.texture = "";
            this.timeLabel.width = 50.0f;
            this.timeLabel.height = 50.0f;
            this.timeLabel.posX = 300.0f;
            this.timeLabel.posY = 308.0f;
            this.timeLabel.anchorX = 0.0f;
            this.timeLabel.anchorY = 0.0f;
            this.timeLabel.animating = false;
            // Initial texts come from the save store. show(0) overwrites them with formatted
            // values.
            this.timeLabel.text = FormatUtils.formatTimeCompact(SaveManager.jsonStore.getInt("time"));
            this.timeLabel.font = "ty_all28_cn";
            this.timeLabel.shadowWidth = 2.0f;
            this.timeLabel.align = 1;
            this.timeLabel.textWidth = 23.0f;
            this.timeLabel.textColor = FormatUtils.color(-1180781L);
            this.distanceLabel.name = "distance_id";
            this.distanceLabel.texture = "";
            this.distanceLabel.width = 50.0f;
            this.distanceLabel.height = 50.0f;
            this.distanceLabel.posX = 300.0f;
            this.distanceLabel.posY = 268.0f;
            this.distanceLabel.anchorX = 0.0f;
            this.distanceLabel.anchorY = 0.0f;
            this.distanceLabel.animating = false;
            this.distanceLabel.text = "" + SaveManager.jsonStore.getInt("distance");
            this.distanceLabel.font = "ty_all28_cn";
            this.distanceLabel.shadowWidth = 2.0f;
            this.distanceLabel.align = 1;
            this.distanceLabel.textWidth = 23.0f;
            this.distanceLabel.textColor = FormatUtils.color(-1180781L);
            this.killLabel.name = "kill_id";
            this.killLabel.texture = "";
            this.killLabel.width = 50.0f;
            this.killLabel.height = 50.0f;
            this.killLabel.posX = 300.0f;
            this.killLabel.posY = 228.0f;
            this.killLabel.anchorX = 0.0f;
            this.killLabel.anchorY = 0.0f;
            this.killLabel.animating = false;
            this.killLabel.text = "" + SaveManager.jsonStore.getInt("kill");
            this.killLabel.font = "ty_all28_cn";
            this.killLabel.shadowWidth = 2.0f;
            this.killLabel.align = 1;
            this.killLabel.textWidth = 23.0f;
            this.killLabel.textColor = FormatUtils.color(-1180781L);
            this.coinLabel.name = "coin_id";
            this.coinLabel.texture = "result_coin1";
            this.coinLabel.width = 80.0f;
            this.coinLabel.height = 86.5f;
            this.coinLabel.posX = 685.0f;
            this.coinLabel.posY = 220.0f;
            this.coinLabel.anchorX = 0.0f;
            this.coinLabel.anchorY = 0.0f;
            this.coinLabel.animating = false;
            this.coinLabel.text = "" + SaveManager.jsonStore.getInt("coin");
            this.coinLabel.font = "ty_all32_cn";
            this.coinLabel.textColor = FormatUtils.color(-158L);
            this.coinLabel.shadowWidth = 2.0f;
            this.coinLabel.align = 1;
            this.coinLabel.textWidth = 80.0f;
            this.gemLabel.name = "gem_id";
            this.gemLabel.texture = "result_gem1";
            this.gemLabel.width = 88.0f;
            this.gemLabel.height = 74.5f;
            this.gemLabel.posX = 500.0f;
            this.gemLabel.posY = 220.0f;
            this.gemLabel.anchorX = 0.0f;
            this.gemLabel.anchorY = 0.0f;
            this.gemLabel.animating = false;
            this.gemLabel.text = "" + SaveManager.jsonStore.getInt("gem");
            this.gemLabel.font = "ty_all32_cn";
            this.gemLabel.textColor = FormatUtils.color(-15158542L);
            this.gemLabel.shadowWidth = 2.0f;
            this.gemLabel.align = 1;
            this.gemLabel.textWidth = 90.0f;
            this.scoreTitle.name = "fenshu_id";
            this.scoreTitle.texture = "ty_all32_cn";
            this.scoreTitle.caption = "分数";
            this.scoreTitle.posX = 232.0f;
            this.scoreTitle.posY = 505.0f;
            this.scoreTitle.shadowWidth = 2.0f;
            this.scoreTitle.outlineWidth = 2.0f;
            this.scoreTitle.outlineColor = FormatUtils.color(-11982578L);
            this.scoreTitle.anchorX = 0.0f;
            this.scoreTitle.anchorY = 0.0f;
            this.scoreTitle.animating = false;
            this.scoreLabel.name = "score_id";
            this.scoreLabel.texture = "";
            this.scoreLabel.width = 50.0f;
            this.scoreLabel.height = 50.0f;
            this.scoreLabel.posX = 270.0f;
            this.scoreLabel.posY = 445.0f;
            this.scoreLabel.anchorX = 0.0f;
            this.scoreLabel.anchorY = 0.0f;
            this.scoreLabel.animating = false;
            this.scoreLabel.text = "";
            this.scoreLabel.font = "ty_all80_cn";
            this.scoreLabel.textColor = FormatUtils.color(-2510L);
            this.scoreLabel.shadowWidth = 2.0f;
            this.scoreLabel.outlineWidth = 4.0f;
            this.scoreLabel.outlineColor = FormatUtils.color(-6210808L);
            this.scoreLabel.scale = 1.5f;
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
     * Static setter that takes the Battle explicitly, so the dialog action objects given this
     * instance can set its package fields.
     */
    static void markExitRequested(Battle battle) {
        battle.exitRequested = true;
    }

    private void showReviveDialog(boolean showLimitMessage) {
        // While the revive dialog is open the panel buttons are untouchable, so presses reach only
        // the dialog.
        this.mainGroup.enabled = true;
        this.infoGroup.enabled = true;
        this.restartButton.touchable = false;
        this.returnButton.touchable = false;
        this.revivalButton.touchable = false;
        // Cost rises with stageLevel: 10, 20, then 50. Any other stageLevel means the revive limit
        // is reached. That branch skips the purchase dialog and gives touch back to the panel
        // buttons. It shows the limit message only when the revive button was pressed, not on the
        // automatic call from showRevivePanel.
        if (this.stageLevel == 1) {
            this.reviveCost = 10;
        } else if (this.stageLevel == 2) {
            this.reviveCost = 20;
        } else if (this.stageLevel == 3) {
            this.reviveCost = 50;
        } else {
            if (showLimitMessage) {
                PopupDialog dialog = new PopupDialog(1);
                dialog.getShadow().alpha = 0.0f;
                dialog.addLine("复活次数已达到上限", 400.0f, 32);
                dialog.show();
            }
            this.mainGroup.enabled = false;
            this.infoGroup.enabled = false;
            this.restartButton.touchable = true;
            this.returnButton.touchable = true;
            this.revivalButton.touchable = true;
            if (StageConfig.configLoaded) {
                this.restartButton.visible = false;
                this.restartButton.touchable = false;
            }
            return;
        }
        // A stored value under "g" that is not a number throws NumberFormatException. Both callers
        // catch it and print it, and then no dialog opens.
        int gemCount = Integer.parseInt(SaveManager.readValue("g"));
        PopupDialog dialog = new PopupDialog(2);
        dialog.getShadow().alpha = 0.0f;
        dialog.getOkButton().texture = "ty_revive";
        dialog.getOkButton().width = 236.5f;
        dialog.getOkButton().height = 93.5f;
        dialog.getOkButton().baseWidth = 236.5f;
        dialog.getOkButton().baseHeight = 93.5f;
        dialog.getOkButton().posX = 480.0f;
        dialog.getOkButton().lockAspect = true;
        dialog.getCancelButton().texture = "ty_blue";
        dialog.getCancelButton().width = 45.0f;
        dialog.getCancelButton().height = 40.0f;
        dialog.getCancelButton().posX = 750.0f;
        dialog.getCancelButton().posY = 520.0f;
        // Only modes 2 and 3 add a question line. In any other mode the dialog shows just the cost
        // row.
        if (this.mode == 2) {
            dialog.addText("是否原地复活?");
            dialog.addWrappedText("(获得无敌效果)", 290.0f, 26);
        } else if (this.mode == 3) {
            dialog.addText("是否原地复活?");
            dialog.addWrappedText("(将在安全地点着陆,并获得无敌效果)", 290.0f, 26);
        }
        // The dialog and the confirm action both get the count as it was read when the dialog
        // opened.
        dialog.addReward(2, this.reviveCost, gemCount);
        dialog.setConfirmAction(new ReviveConfirmAction(this, gemCount)).show();
        dialog.setCancelAction(new ReviveCancelAction(this));
    }

    static void markInactive(Battle battle) {
        battle.active = false;
    }

    /**
     * Switches to the revive layout. Stats and stars are hidden, and revive, restart and return
     * are stacked at x 480 with y 420, 300 and 180. update calls this when the countdown reaches
     * 0.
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
            this.restartButton.texture = "ui_restart";
            this.returnButton.texture = "ui_return";
            this.restartButton.posX = 480.0f;
            this.restartButton.posY = 300.0f;
            this.revivalButton.posX = 480.0f;
            this.revivalButton.posY = 420.0f;
            this.returnButton.posX = 480.0f;
            this.returnButton.posY = 180.0f;
            this.restartButton.width = 115.0f;
            this.restartButton.height = 73.0f;
            this.returnButton.width = 115.0f;
            this.returnButton.height = 73.0f;
            this.returnButton.text = "返回";
            this.returnButton.font = "ty_all32_cn";
            this.returnButton.align = 1;
            this.returnButton.textWidth = 130.0f;
            this.restartButton.text = "重新开始";
            this.restartButton.font = "ty_all32_cn";
            this.restartButton.align = 1;
            this.restartButton.textWidth = 130.0f;
            // Each group is added only if missing, so repeated calls do not stack duplicates. The
            // overlay goes in before showReviveDialog and the panel groups after it.
            if (!LayerManager.getInstance().contains(this.overlayGroup)) {
                LayerManager.getInstance().addGroup(this.overlayGroup);
            }
            showReviveDialog(false);
            if (!LayerManager.getInstance().contains(this.mainGroup)) {
                LayerManager.getInstance().addGroup(this.mainGroup);
            }
            if (!LayerManager.getInstance().contains(this.infoGroup)) {
                LayerManager.getInstance().addGroup(this.infoGroup);
            }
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

    public final int getMode() {
        return this.mode;
    }

    /**
     * Resets all request flags and activates the screen. Mode 0 shows the result panel with score
     * and stars, and mode 1 a panel with restart and return. Modes 2 and 3 start the revive
     * countdown. Restart is hidden whenever StageConfig.configLoaded is true.
     */
    public final void show(int mode) {
        try {
            this.mode = mode;
            this.restartRequested = false;
            this.exitRequested = false;
            this.reviveRequested = false;
            this.active = true;
            this.restartButton.alpha = 1.0f;
            this.restartButton.touchable = true;
            this.returnButton.touchable = true;
            this.shareButton.alpha = 0.0f;
            this.shareButton.touchable = false;
            this.bestRecordLabel.visible = false;
            // Result textures are loaded on each call. A load failure is printed and the panel is
            // still built. The return, treasure and gift buttons unload the "result" group again.
            if (mode == 0) {
                try {
                    ResourceLoader.getInstance().loadTexture("result", "bg");
                    ResourceLoader.getInstance().loadTexture("result", "xb");
                    ResourceLoader.getInstance().loadTexture("result", "fh");
                    ResourceLoader.getInstance().loadTexture("result", "gem1");
                    ResourceLoader.getInstance().loadTexture("result", "coin1");
                    ResourceLoader.getInstance().loadTexture("result", "libao");
                    ResourceLoader.getInstance().loadTexture("result", "guang");
                    ResourceLoader.getInstance().loadTexture("result", "waiguang");
                    ResourceLoader.getInstance().loadTexture("result", "xing");
                    ResourceLoader.getInstance().loadTexture("result", "xing_gray");
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                if (StageSelectScreen.forcedStageMode > 0) {
                    this.treasureButton.texture = "ty_recharge";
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
                // In mode 0 the restart button is made transparent and untouchable.
                this.restartButton.alpha = 0.0f;
                this.restartButton.touchable = false;
                SaveManager.jsonStore.getInt("integral");
                GameSprite timeCaption = new GameSprite();
                timeCaption.name = "tt_id";
                timeCaption.caption = "所用时间";
                timeCaption.texture = "ty_all30_cn";
                timeCaption.posX = 160.0f;
                timeCaption.posY = 320.0f;
                timeCaption.anchorX = 0.0f;
                timeCaption.anchorY = 0.0f;
                timeCaption.animating = false;
                timeCaption.outlineColor = FormatUtils.color(-7649016L);
                timeCaption.outlineWidth = 2.0f;
                timeCaption.shadowWidth = 2.0f;
                GameSprite distanceCaption = new GameSprite();
                distanceCaption.name = "ttd_id";
                distanceCaption.caption = "跑动距离";
                distanceCaption.texture = "ty_all30_cn";
                distanceCaption.posX = 160.0f;
                distanceCaption.posY = 280.0f;
                distanceCaption.anchorX = 0.0f;
                distanceCaption.anchorY = 0.0f;
                distanceCaption.animating = false;
                distanceCaption.outlineColor = FormatUtils.color(-7649016L);
                distanceCaption.outlineWidth = 2.0f;
                distanceCaption.shadowWidth = 2.0f;
                GameSprite killCaption = new GameSprite();
                killCaption.name = "ttg_id";
                killCaption.caption = "击杀怪物";
                killCaption.texture = "ty_all30_cn";
                killCaption.posX = 160.0f;
                killCaption.posY = 240.0f;
                killCaption.anchorX = 0.0f;
                killCaption.anchorY = 0.0f;
                killCaption.animating = false;
                killCaption.outlineColor = FormatUtils.color(-7649016L);
                killCaption.outlineWidth = 2.0f;
                killCaption.shadowWidth = 2.0f;
                this.infoGroup.add(timeCaption);
                this.infoGroup.add(distanceCaption);
                this.infoGroup.add(killCaption);

                this.timeLabel.text = FormatUtils.formatTime(SaveManager.jsonStore.getInt("time"));
                // Stored distance is divided by 100 with integer division before "米" is appended,
                // so 1234 shows "12米".
                this.distanceLabel.text = (SaveManager.jsonStore.getInt("distance") / 100) + "米";
                this.killLabel.text = SaveManager.jsonStore.getInt("kill") + "击杀";
                // Integer division rounds the displayed counts down: coin is the stored value / 10
                // and gem is / 5. For example, coin 25 shows "x2" and gem 14 shows "x2".
                this.coinLabel.text = "x" + SaveManager.jsonStore.getInt("coin") / 10;
                this.gemLabel.text = "x" + SaveManager.jsonStore.getInt("gem") / 5;
                // Score is integral*50 + coin*150 + gem*300, using the raw stored counts, not the
                // divided display values. For example, integral 10, coin 20 and gem 5 give 500 +
                // 3000 + 1500 = 5000.
                this.scoreLabel.text = "" + (SaveManager.jsonStore.getInt("integral") * 50
                        + SaveManager.jsonStore.getInt("coin") * 150 + SaveManager.jsonStore.getInt("gem") * 300);

                this.restartButton.texture = "ui_restart2";
                this.returnButton.texture = "result_fh";
                this.returnButton.text = "";
                this.returnButton.font = "";
                this.returnButton.align = 1;
                this.returnButton.textWidth = 130.0f;
                this.restartButton.text = "";
                this.restartButton.font = "";
                this.restartButton.align = 1;
                this.restartButton.textWidth = 130.0f;
                this.restartButton.posX = 546.0f;
                this.restartButton.posY = 140.0f;
                this.returnButton.posX = 280.0f;
                // Same row as treasureButton: 360 - 290 = 70.
                this.returnButton.posY = this.panel.posY - 290.0f;
                this.restartButton.width = 104.0f;
                this.restartButton.height = 78.0f;
                this.returnButton.width = 236.0f;
                this.returnButton.height = 84.0f;

                // Stage progress is stamped with the current time in milliseconds only when
                // StageConfig.configLoaded is false. The same flag hides the stars and the restart
                // button.
                if (!StageConfig.configLoaded) {
                    GameUtils.setStageProgress(StageSelectScreen.selectedStage, StageController.stageId,
                            "" + System.currentTimeMillis());
                }

                // grade is derived from current health, max health and stageLevel - 1. It is saved
                // only when it beats the stored rank, so the best result is kept.
                int grade = GameUtils.pickVariant((int) this.player.getHealth(), this.player.getMaxHealth(),
                        this.stageLevel - 1);
                if (grade > GameUtils.getSavedRank(StageController.stageId, StageSelectScreen.selectedStage)) {
                    GameUtils.saveRank(grade, StageController.stageId, StageSelectScreen.selectedStage);
                }

                if (!StageConfig.configLoaded) {
                    // grade is the number of stars lit, so it must lie between 0 and stars.length
                    // (3).
                    for (int i = 0; i < grade; i++) {
                        this.stars[i].texture = "result_xing";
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
                this.restartButton.texture = "ui_restart";
                this.returnButton.texture = "ui_return";
                this.restartButton.posX = 480.0f;
                this.restartButton.posY = 382.0f;
                this.returnButton.posX = 480.0f;
                this.returnButton.posY = 232.0f;
                this.restartButton.width = 115.0f;
                this.restartButton.height = 73.0f;
                this.returnButton.width = 115.0f;
                this.returnButton.height = 73.0f;
                this.returnButton.text = "返回";
                this.returnButton.font = "ty_all32_cn";
                this.returnButton.align = 1;
                this.returnButton.textWidth = 130.0f;
                this.restartButton.text = "重新开始";
                this.restartButton.font = "ty_all32_cn";
                this.restartButton.align = 1;
                this.restartButton.textWidth = 130.0f;
            } else if (mode == 2 || mode == 3) {
                this.starIcon1.visible = false;
                this.starIcon2.visible = false;
                this.treasureButton.visible = false;
                this.countdown = 1.5f;
                // Modes 2 and 3 return here without adding any group or setting transitioning.
                // showRevivePanel builds the panel once the 1.5 second countdown in update runs
                // out. The restart-hiding step at the end of this method is skipped as well, so
                // showRevivePanel repeats it.
                return;
            }

            if (!LayerManager.getInstance().contains(this.overlayGroup)) {
                LayerManager.getInstance().addGroup(this.overlayGroup);
            }
            if (!LayerManager.getInstance().contains(this.mainGroup)) {
                LayerManager.getInstance().addGroup(this.mainGroup);
            }
            if (!LayerManager.getInstance().contains(this.infoGroup)) {
                LayerManager.getInstance().addGroup(this.infoGroup);
            }
            this.transitioning = true;

            try {
                if (this.mode == 0) {
                    // A new gift sprite with three effect layers is built on every show(0). update
                    // animates its sub-sprites, so update must not run in mode 0 before this line
                    // has executed.
                    this.giftButton = new GameSprite();
                    this.giftButton.name = "firstgift_id";
                    this.giftButton.texture = "result_libao";
                    this.giftButton.width = 171.0f;
                    this.giftButton.height = 169.0f;
                    this.giftButton.baseWidth = 171.0f;
                    this.giftButton.baseHeight = 169.0f;
                    this.giftButton.posX = this.panel.posX + 350.0f;
                    this.giftButton.posY = 550.0f;
                    this.giftButton.anchorX = 0.0f;
                    this.giftButton.anchorY = 0.0f;
                    this.giftButton.animating = false;
                    this.giftButton.touchable = true;
                    GameSprite gift = this.giftButton;
                    GameSprite[] effects = new GameSprite[3];
                    effects[0] = new GameSprite();
                    effects[0].name = "sub_gift_id0";
                    effects[0].texture = "result_shanshuo";
                    effects[0].baseWidth = 340.0f;
                    effects[0].baseHeight = 340.0f;
                    effects[0].swayX = 0.0f;
                    effects[0].swayY = 0.0f;
                    effects[0].swayPhase = 0.0f;
                    effects[0].swaySpeed = 0.0f;
                    effects[0].anchorX = 0.0f;
                    effects[0].anchorY = 0.0f;
                    effects[0].visible = true;
                    effects[1] = new GameSprite();
                    effects[1].name = "sub_gift_id1";
                    effects[1].texture = "result_guang";
                    effects[1].baseWidth = 290.0f;
                    effects[1].baseHeight = 290.0f;
                    effects[1].swayX = 0.0f;
                    effects[1].swayY = 0.0f;
                    effects[1].swayPhase = 0.0f;
                    effects[1].swaySpeed = 0.0f;
                    effects[1].anchorX = 0.0f;
                    effects[1].anchorY = 0.0f;
                    effects[1].visible = true;
                    effects[2] = new GameSprite();
                    effects[2].name = "sub_gift_id2";
                    effects[2].texture = "result_waiguang";
                    effects[2].baseWidth = 171.0f;
                    effects[2].baseHeight = 169.0f;
                    effects[2].swayX = 0.0f;
                    effects[2].swayY = 0.0f;
                    effects[2].swayPhase = 0.0f;
                    effects[2].swaySpeed = 0.0f;
                    effects[2].anchorX = 0.0f;
                    effects[2].anchorY = 0.0f;
                    effects[2].visible = true;
                    gift.subSprites = effects;
                    this.mainGroup.add(this.giftButton);

                    this.rolePanel = new RoleSelectPanel(this.panel.posX + 200.0f, this.panel.posY + 50.0f);
                    this.rolePanel.attach();
                    this.rolePanel.showRole(PlayerCharacter.roleType, PlayerCharacter.equippedWeapon,
                            PlayerCharacter.equippedDress, PlayerCharacter.equippedJewelry);
                    // 先移出屏幕, 之后在 update 中滑入
                    this.rolePanel.getGroup().shift(this.slideDistance);
                    this.mainGroup.shift(this.slideDistance);
                    this.infoGroup.shift(this.slideDistance);
                } else {
                    // Other modes do not slide. transitioning is still set, but update clears it
                    // on the first frame because switchDone stays true outside mode 0.
                    this.mainGroup.shift(0.0f);
                    this.infoGroup.shift(0.0f);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (StageConfig.configLoaded) {
            this.restartButton.visible = false;
            this.restartButton.touchable = false;
        }
    }

    // ======================== 更新逻辑 ========================

    public final void update(TouchEvent input) {
        try {
            boolean switchDone = true;
            // Runs every frame in mode 0, both during and after the slide.
            if (this.mode == 0) {
                // 礼包外圈光效缩放
                if (!this.giftButton.subSprites[2].growing) {
                    this.giftButton.subSprites[2].baseWidth += 2.0f;
                    if (this.giftButton.subSprites[2].baseWidth >= 191.0f) {
                        this.giftButton.subSprites[2].baseWidth = 191.0f;
                        this.giftButton.subSprites[2].growing = true;
                    }
                    this.giftButton.subSprites[2].baseHeight = this.giftButton.subSprites[2].baseWidth * 0.988f;
                } else {
                    this.giftButton.subSprites[2].baseWidth -= 2.0f;
                    if (this.giftButton.subSprites[2].baseWidth <= 121.0f) {
                        this.giftButton.subSprites[2].baseWidth = 121.0f;
                        this.giftButton.subSprites[2].growing = false;
                    }
                    this.giftButton.subSprites[2].baseHeight = this.giftButton.subSprites[2].baseWidth * 0.988f;
                }
                // The two inner layers spin in opposite directions at 1.5 and 2 degrees per frame.
                // Each angle wraps to 0 so it stays within one turn.
                this.giftButton.subSprites[0].rotation += 1.5f;
                if (this.giftButton.subSprites[0].rotation >= 360.0f) {
                    this.giftButton.subSprites[0].rotation = 0.0f;
                }
                this.giftButton.subSprites[1].rotation -= 2.0f;
                if (this.giftButton.subSprites[1].rotation <= -360.0f) {
                    this.giftButton.subSprites[1].rotation = 0.0f;
                }
                if (StageSelectScreen.forcedStageMode > 0) {
                    GameUtils.updateBounce(this.treasureButton);
                }
            }

            if (this.transitioning) {
                if (this.mode == 0) {
                    if (!this.slideFinished) {
                        // Speed grows by 22 before it is added, so the slide accelerates. Starting
                        // from 10, the n-th frame moves 10 + 22n.
                        this.slideSpeed += 22.0f;
                        this.slideOffset += this.slideSpeed;
                        if (this.slideOffset >= this.slideDistance) {
                            // On the overshooting frame the step is cut to the distance still
                            // left, so the groups move exactly slideDistance in total. With
                            // slideDistance 2700 the speeds run 32, 54, 76, and so on. After 14
                            // frames the offset is 2450. Frame 15 raises the speed to 340 and the
                            // offset to 2790, so the last step becomes 2700 - 2450 = 250.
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
                        // This runs one frame after the final step. It restores the slide fields
                        // to their starting values so the next show(0) slides the same way.
                        // switchDone stays true, so transitioning ends on this frame.
                        this.slideSpeed = 10.0f;
                        this.slideFinished = false;
                        this.slideOffset = 0.0f;
                    }
                }
                if (switchDone) {
                    this.transitioning = false;
                    if (this.mode == 0 && StageSelectScreen.forcedStageMode > 0) {
                        // forcedStageMode - 1 indexes both arrays, so only 1 to 3 are valid here.
                        // The label is added once, on the frame the slide ends.
                        String packName = new String[]{"卓远之套餐", "战野套餐", "宇文寺人套餐"}[StageSelectScreen.forcedStageMode - 1];
                        String price = new String[]{"15", "18", "20"}[StageSelectScreen.forcedStageMode - 1];
                        GameSprite packLabel = new GameSprite();
                        packLabel.name = "taocan_id";
                        packLabel.texture = "ty_all22_cn";
                        packLabel.caption = packName + "\n(仅需" + price + "元)";
                        packLabel.posX = 700.0f;
                        packLabel.posY = 338.0f;
                        packLabel.anchorX = 0.0f;
                        packLabel.anchorY = 0.0f;
                        packLabel.animating = false;
                        this.infoGroup.add(packLabel);
                    }
                }
            } else if (this.mode == 0) {
                // After the slide the two star icons spin opposite ways at 5 degrees per frame.
                // starIcon2 wraps from 0 up to 360, so starting from 0 its first frame jumps to
                // 360.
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
                // Counts down by frame time in seconds, so the delay does not depend on frame
                // rate. It is clamped to 0, so the panel opens only once.
                this.countdown -= Gdx.graphics.getDeltaTime();
                if (this.countdown <= 0.0f) {
                    this.countdown = 0.0f;
                    showRevivePanel();
                }
            }

            if (input != null && input.pressed) {
                for (GameSprite hit : this.mainGroup.query(input.x, input.y)) {
                    // Every matched branch ends in break, so one press triggers at most one action
                    // even when sprites overlap. Iteration also stops once the groups have been
                    // removed.
                    if (hit.name.equals(this.restartButton.name)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        // Restart costs one heart, stored under "i". The value is parsed,
                        // decremented and written back before the HUD refresh. With no hearts
                        // left, a purchase dialog opens instead and the screen stays active.
                        int hearts = Integer.parseInt(SaveManager.readValue("i"));
                        if (hearts > 0) {
                            hearts--;
                            SaveManager.writeValue("i", "" + hearts);
                            GameHud.getInstance().refreshLabels();
                            this.restartRequested = true;
                            // active false together with the restart flag tells the owner to
                            // restart. The groups leave LayerManager and every button becomes
                            // untouchable, so the panel does nothing further.
                            this.active = false;
                            LayerManager.getInstance().removeGroup(this.overlayGroup);
                            LayerManager.getInstance().removeGroup(this.mainGroup);
                            LayerManager.getInstance().removeGroup(this.infoGroup);
                            this.mainGroup.enabled = false;
                            this.infoGroup.enabled = false;
                            this.restartButton.touchable = false;
                            this.returnButton.touchable = false;
                            this.revivalButton.touchable = false;
                            break;
                        }
                        PopupDialog dialog = new PopupDialog(1);
                        dialog.addLine("爱心不足", 390.0f, 36);
                        dialog.addRewardAt(3, 1, 0, 376.0f);
                        dialog.addWrappedText("(爱心总数不足10点时10分钟回复1点)", 300.0f, 24);
                        dialog.setConfirmAction(new BuyHeartsAction(this)).show();
                        break;
                    }
                    if (hit.name.equals(this.returnButton.name)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        this.exitRequested = true;
                        this.active = false;
                        LayerManager.getInstance().removeGroup(this.overlayGroup);
                        LayerManager.getInstance().removeGroup(this.mainGroup);
                        LayerManager.getInstance().removeGroup(this.infoGroup);
                        this.mainGroup.enabled = false;
                        this.infoGroup.enabled = false;
                        this.restartButton.touchable = false;
                        this.returnButton.touchable = false;
                        this.revivalButton.touchable = false;
                        try {
                            ResourceLoader.getInstance().unloadGroup("result");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        break;
                    }
                    if (hit.name.equals(this.revivalButton.name)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        showReviveDialog(true);
                        break;
                    }
                    if (hit.name.equals(this.treasureButton.name)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        if (StageSelectScreen.forcedStageMode > 0) {
                            // The purchase code ends in forcedStageMode + 4, giving 5, 6 or 7 for
                            // modes 1 to 3. The screen then closes the same way as with the return
                            // button, and resultCode becomes 1.
                            GameUtils.purchaseItem("YOUR_PAY_CODE_PREFIX" + (StageSelectScreen.forcedStageMode + 4));
                        }
                        this.exitRequested = true;
                        this.active = false;
                        LayerManager.getInstance().removeGroup(this.overlayGroup);
                        LayerManager.getInstance().removeGroup(this.mainGroup);
                        LayerManager.getInstance().removeGroup(this.infoGroup);
                        this.mainGroup.enabled = false;
                        this.infoGroup.enabled = false;
                        this.restartButton.touchable = false;
                        this.returnButton.touchable = false;
                        this.revivalButton.touchable = false;
                        try {
                            ResourceLoader.getInstance().unloadGroup("result");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        resultCode = 1;
                        break;
                    }
                    if (hit.name.equals(this.giftButton.name)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        this.exitRequested = true;
                        this.active = false;
                        LayerManager.getInstance().removeGroup(this.overlayGroup);
                        LayerManager.getInstance().removeGroup(this.mainGroup);
                        LayerManager.getInstance().removeGroup(this.infoGroup);
                        this.mainGroup.enabled = false;
                        this.infoGroup.enabled = false;
                        this.restartButton.touchable = false;
                        this.returnButton.touchable = false;
                        this.revivalButton.touchable = false;
                        try {
                            ResourceLoader.getInstance().unloadGroup("result");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        resultCode = 3;
                        break;
                    }
                    if (hit.name.equals(this.shareButton.name)) {
                        SoundManager.getInstance().playSound("sound_btn");
                        break;
                    }
                }
            }
            // Runs every frame, including frames with null input and frames where the groups were
            // just removed.
            this.mainGroup.handleInput(input);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Read-and-clear: returns true once per restart request, so the caller acts on it only once.
     */
    public final boolean consumeRestartRequest() {
        boolean requested = this.restartRequested;
        if (requested) {
            this.restartRequested = false;
        }
        return requested;
    }

    /**
     * Reading this flag does not clear it, unlike the restart and revive flags; only show() resets
     * it.
     */
    public final boolean isExitRequested() {
        return this.exitRequested;
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Read-and-clear, like consumeRestartRequest: each revive request is reported once.
     */
    public final boolean consumeReviveRequest() {
        boolean requested = this.reviveRequested;
        if (requested) {
            this.reviveRequested = false;
        }
        return requested;
    }
}
