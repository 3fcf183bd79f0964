/*
 * Runs the stage-select screen for the chapter in StageSelectScreen.selectedStage. The constructor
 * resets the scene and fills a grid with ten stage buttons built from the chapter's save string.
 * onEnter then places the fixed buttons and may open a pending screen. update is called each frame
 * with the latest touch: it first plays a grow-then-settle entry animation and ignores input until
 * that ends, then routes touches to the return, page, unlock-all and stage buttons. Leaving is
 * signalled through isFinished together with GamingControl.exitReason, and release tears the scene
 * down.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battleui.Battle;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.gamescenes.input.LogoScene;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.GuideRegion;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.StageGrid;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Dialog;
import com.bratevia.golorunner.screen.FindScreen;
import com.bratevia.golorunner.screen.GiftScreen;

import java.util.Iterator;

/**
 * Stage selection scene.
 * Displays stage buttons on a grid, handles entry animation,
 * guide hints, and navigation to other screens.
 */
public final class StageSelectScene {
    private SpriteGroup backgroundLayer = null;
    private SpriteGroup buttonLayer = null;
    private Sprite backgroundSprite = null;
    private Sprite returnButton = null;
    private Sprite unlockAllButton = null;
    private Sprite nextButton = null;
    private StageGrid stageGrid = null;
    private Sprite headerSprite = null;
    private Sprite footerSprite = null;
    private Sprite hintSprite = null;
    private Sprite titleSprite = null;
    /**
     * True from construction until every grid button has settled; while set, update runs only the
     * animation and returns before any touch handling.
     */
    private boolean entryAnimating = false;
    /**
     * Set when the scene should close; the caller reads it through isFinished, and
     * GamingControl.exitReason tells where to go next.
     */
    private boolean finished;
    /**
     * Unlock-all flags for chapters 1 and 2, loaded from the save values "us1" and "us2", where
     * only the exact string "1" counts as unlocked.
     */
    private boolean chapter1Unlocked = false;
    private boolean chapter2Unlocked = false;
    private boolean guide4Seen = false;
    private boolean guide5Seen = false;
    private boolean guide6Seen = false;
    private Sprite heartSprite = null;
    private boolean heartAnimating = false;
    /**
     * Set once the entry animation ends on a save where chapter 1 progress is 1 or less; from then
     * on stage 101 is bounced every frame.
     */
    private boolean stageOneEntering = false;
    private int cellWidth = 350;
    private int cellHeight = 200;
    private int cellSpacing = 400;
    private Sprite pendingSprite = null;
    private long timeoutMillis = 1500000L;
    private String savedStateA;
    private String savedStateB;
    /**
     * Values returned by SaveManager.countLeadingZeros for each chapter; 10 or more hides the
     * unlock-all button, and chapter 1 at 1 or less triggers the first-stage guide.
     */
    private int chapter1Progress;
    private int chapter2Progress;

    public StageSelectScene() {
        try {
            LogoScene.loadStageUiAssets();
            // Starts from an empty scene; groups are then added in the order background, cloud
            // layer, buttons, with the button group added only after the grid is built.
            SceneManager.getInstance().clearLayers();
            SceneManager.getInstance().reset();
            this.stageGrid = new StageGrid(420, 640);
            this.backgroundLayer = new SpriteGroup();
            this.buttonLayer = new SpriteGroup();
            this.backgroundSprite = new Sprite();
            this.returnButton = new Sprite();
            this.unlockAllButton = new Sprite();
            this.nextButton = new Sprite();
            this.headerSprite = new Sprite();
            this.footerSprite = new Sprite();
            this.hintSprite = new Sprite();
            this.titleSprite = new Sprite();
            this.heartSprite = new Sprite();
            SceneManager.getInstance().addGroup(this.backgroundLayer);
            SceneManager.getInstance().addLayer(GameHud.getInstance().getCloudRenderer());
            this.savedStateA = SaveManager.readValue("st1");
            this.savedStateB = SaveManager.readValue("st2");
            this.chapter1Progress = SaveManager.countLeadingZeros(1);
            this.chapter2Progress = SaveManager.countLeadingZeros(2);
            this.buildStageButtons();
            this.stageGrid.layout();
            SceneManager.getInstance().addGroup(this.buttonLayer);
            // Shrinks every stage button to 1 by 1 so the entry animation in update grows it from
            // almost nothing up to full size.
            for (Sprite sprite : this.stageGrid.getSprites()) {
                sprite.width = 1.0f;
                sprite.height = 1.0f;
            }
            this.entryAnimating = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attaches three star sub-sprites to a stage button, lit up to the rank saved for that stage
     * and chapter; a rank of 2 gives star, star, gray star.
     */
    private static void buildStars(Sprite sprite) {
        int starCount = GameUtils.getSavedRank(sprite.stageId, StageSelectScreen.selectedStage);
        // A locked button shows no stars, whatever rank is stored for it.
        if (sprite.textureName.equals("stageui_slock_lock")) {
            starCount = 0;
        }
        Sprite[] subSprites = new Sprite[3];
        for (int i = 0; i < subSprites.length; ++i) {
            subSprites[i] = new Sprite();
            subSprites[i].id = "stagesub_id" + i;
            // With zero stars all three children get an empty texture name instead of the gray
            // star texture.
            if (starCount == 0) {
                subSprites[i].textureName = "";
            } else {
                subSprites[i].textureName = "stageui_star_gray";
                if (starCount >= i + 1) {
                    subSprites[i].textureName = "stageui_star";
                }
            }
            subSprites[i].baseWidth = 28.0f;
            subSprites[i].baseHeight = 30.0f;
            // Places the three stars at x offsets -30, 0 and 30 from the button, each with a y
            // offset of -40.
            subSprites[i].offsetX = i * 30 - 30;
            subSprites[i].offsetY = -40.0f;
        }
        sprite.children = subSprites;
    }

    /**
     * Rebuilds all ten buttons of the selected chapter from its save string "s1" or "s2": the
     * character '0' at index i marks stage 101+i as open, and any other character marks it locked.
     */
    private void buildStageButtons() {
        try {
            this.stageGrid.clear();
            String data = SaveManager.readValue("s" + StageSelectScreen.selectedStage);
            // Only the first ten characters are read; a shorter string throws inside the loop, and
            // the catch keeps the buttons added so far.
            for (int i = 0; i < 10; i = (byte) (i +  1)) {
                Sprite sprite = new Sprite();
                sprite.id = "stage_id" + (101 + i);
                sprite.textureName = data.charAt(i) == 48 ? "stageui_open" : "stageui_slock_lock";
                sprite.baseTexture = sprite.textureName;
                sprite.width = 120.0f;
                sprite.height = 120.0f;
                sprite.baseWidth = 120.0f;
                sprite.baseHeight = 120.0f;
                // Lays the buttons out in two rows of five, 145 apart horizontally and 170
                // vertically; for i = 7 that is column 2, row 1, giving x = 480 and y = 245.
                sprite.x = i % 5 * 145 + 190;
                sprite.y = 415 - i / 5 * 170;
                sprite.originX = 0.0f;
                sprite.originY = 0.0f;
                sprite.touchable = true;
                sprite.flipped = false;
                sprite.stageId = 101 + i;
                buildStars(sprite);
                if (data.charAt(i) == 48) {
                    // Open buttons are labelled with their 1-based number; the first stage of
                    // chapter 1 is labelled "T" instead.
                    sprite.text = "" + (i + 1);
                    sprite.outlineWidth = 2.0f;
                    sprite.shadowWidth = 2.0f;
                    sprite.fontName = "ty_all40_cn";
                    if (StageSelectScreen.selectedStage == 1 && i == 0) {
                        sprite.text = "T";
                        sprite.outlineWidth = 2.0f;
                        sprite.shadowWidth = 2.0f;
                        sprite.fontName = "ty_all40_cn";
                    }
                }
                this.stageGrid.addSprite(sprite);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads the unlock flags, configures the fixed sprites and adds them to the two groups; it
     * relies on the sprites and groups the constructor created, so it runs after construction.
     */
    public final void onEnter() throws GameException {
        this.chapter1Unlocked = SaveManager.readValue("us1").equals("1");
        this.chapter2Unlocked = SaveManager.readValue("us2").equals("1");
        this.backgroundSprite.id = "bg_id";
        this.backgroundSprite.textureName = "main_bg";
        this.backgroundSprite.width = 1140.0f;
        this.backgroundSprite.height = 640.0f;
        this.backgroundSprite.x = 480.0f;
        this.backgroundSprite.y = 320.0f;
        this.backgroundSprite.originX = 0.0f;
        this.backgroundSprite.originY = 0.0f;
        this.backgroundSprite.flipped = false;
        // aspectRatio holds the extra screen width divided by the scale. The return button moves
        // left by it, and the unlock-all and next buttons move right. For extra width 60 at scale
        // 0.5 the shift is 120, which puts the return button at 145 - 120 = 25 and the unlock-all
        // button at 815 + 120 = 935.
        float aspectRatio = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.returnButton.id = "return_id";
        this.returnButton.textureName = "stageui_return";
        this.returnButton.width = 233.0f;
        this.returnButton.height = 81.0f;
        // A positive shift uses an inset of 145 and otherwise 130; the unlock-all button mirrors
        // the same inset from 960.
        this.returnButton.x = (aspectRatio > 0.0f ? 145 : 130) - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.returnButton.y = 60.0f;
        this.returnButton.originX = 0.0f;
        this.returnButton.originY = 0.0f;
        this.returnButton.touchable = true;
        this.returnButton.flipped = false;
        this.nextButton.id = "next_id";
        this.nextButton.textureName = "stageui_right2";
        this.nextButton.width = 117.0f;
        this.nextButton.height = 113.0f;
        this.nextButton.x = 860.0f + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.nextButton.y = 320.0f;
        this.nextButton.originX = 0.0f;
        this.nextButton.originY = 0.0f;
        this.nextButton.flipped = false;
        this.unlockAllButton.id = "right_id";
        this.unlockAllButton.textureName = "stageui_unlockall";
        this.unlockAllButton.width = 250.0f;
        this.unlockAllButton.height = 86.0f;
        this.unlockAllButton.baseWidth = 250.0f;
        this.unlockAllButton.baseHeight = 86.0f;
        this.unlockAllButton.x = 960 - (aspectRatio > 0.0f ? 145 : 130) + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.unlockAllButton.y = 62.0f;
        this.unlockAllButton.originX = 0.0f;
        this.unlockAllButton.originY = 0.0f;
        this.unlockAllButton.touchable = true;
        this.unlockAllButton.flipped = false;
        this.titleSprite.id = "title_id";
        this.titleSprite.zoneName = GameUtils.getZoneName(StageSelectScreen.selectedStage);
        this.titleSprite.textureName = "ty_all40_cn";
        this.titleSprite.x = 420.0f;
        this.titleSprite.y = 73.0f;
        this.titleSprite.color = ColorUtil.fromArgb(-15838087L);
        this.titleSprite.outlineWidth = 3.0f;
        this.titleSprite.shadowWidth = 2.0f;
        this.titleSprite.originX = 0.0f;
        this.titleSprite.originY = 0.0f;
        this.titleSprite.flipped = false;
        this.heartSprite.id = "aixin_id";
        this.heartSprite.textureName = "ty_xing";
        this.heartSprite.width = 59.0f;
        this.heartSprite.height = 59.0f;
        this.heartSprite.x = 0.0f;
        this.heartSprite.y = 0.0f;
        this.heartSprite.originX = 0.0f;
        this.heartSprite.originY = 0.0f;
        this.heartSprite.flipped = false;
        this.heartSprite.text = "-1";
        this.heartSprite.fontName = "ty_all26_cn";
        this.heartSprite.fontSize = 37.0f;
        this.heartSprite.visible = false;
        this.backgroundLayer.add(this.backgroundSprite);
        this.buttonLayer.add(this.titleSprite);
        this.buttonLayer.add(this.returnButton);
        this.buttonLayer.add(this.unlockAllButton);
        this.buttonLayer.add(this.heartSprite);
        // The unlock-all button is hidden and made untouchable when the selected chapter is
        // flagged unlocked or its progress has reached 10; resetProgress repeats this same test.
        if ((this.chapter1Unlocked && StageSelectScreen.selectedStage == 1) || (this.chapter2Unlocked && StageSelectScreen.selectedStage == 2)) {
            this.unlockAllButton.visible = false;
            this.unlockAllButton.touchable = false;
        } else if ((StageSelectScreen.selectedStage == 1 && this.chapter1Progress >= 10) || (StageSelectScreen.selectedStage == 2 && this.chapter2Progress >= 10)) {
            this.unlockAllButton.visible = false;
            this.unlockAllButton.touchable = false;
        } else {
            this.unlockAllButton.visible = true;
            this.unlockAllButton.touchable = true;
        }
        GameHud.getInstance().attachToStage();
        this.guide4Seen = SaveManager.readValue("guide4").equals("1");
        this.guide5Seen = SaveManager.readValue("guide5").equals("1");
        this.guide6Seen = SaveManager.readValue("guide6").equals("1");
        // Battle.pendingScreen asks for a screen to open on arrival: 1 opens the find screen,
        // whose confirm opens a gift dialog, and 3 opens the gift screen. The value is reset to 0
        // so the screen opens once, and any other value is left untouched.
        if (Battle.pendingScreen == 1) {
            FindScreen findScreen = new FindScreen();
            findScreen.setConfirmAction(new OpenTipCallback(this));
            findScreen.show();
            Battle.pendingScreen = 0;
        } else if (Battle.pendingScreen == 3) {
            GiftScreen giftScreen = new GiftScreen();
            giftScreen.show();
            Battle.pendingScreen = 0;
        }
    }

    /**
     * Called once per frame, and touchEvent may be null. Any exception is printed and ends this
     * frame's update early.
     */
    public final void update(TouchEvent touchEvent) {
        try {
            GameHud.getInstance().update(touchEvent);
            if (this.entryAnimating) {
                // Each button grows with a speed that rises by 15 per frame until it reaches 105%
                // of its base width, then shrinks with a speed rising by 5 until it is back at
                // base width. For a base of 120 starting at 1 the widths run 16, 46, 91, then 126
                // after clamping, then 121, then 120 after clamping.
                for (Sprite sprite : this.stageGrid.getSprites()) {
                    if (!sprite.expanded) {
                        sprite.bounceSpeed += 15.0f;
                        sprite.width += sprite.bounceSpeed;
                        if (sprite.width >= sprite.baseWidth * 1.05f) {
                            sprite.width = sprite.baseWidth * 1.05f;
                            sprite.expanded = true;
                            sprite.bounceSpeed = 0.0f;
                        }
                    } else {
                        sprite.bounceSpeed += 5.0f;
                        sprite.width -= sprite.bounceSpeed;
                        // A shrunk button stays in this branch and is clamped back to its base
                        // width every frame until all buttons have finished.
                        if (sprite.width <= sprite.baseWidth) {
                            sprite.width = sprite.baseWidth;
                            sprite.shrunk = true;
                            sprite.bounceSpeed = 0.0f;
                        }
                    }
                    // Height follows width so that the button keeps the aspect ratio of its base
                    // size.
                    sprite.height = sprite.width * sprite.baseHeight / sprite.baseWidth;
                }
                boolean allShrunk = true;
                Iterator<Sprite> iterator = this.stageGrid.getSprites().iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().shrunk) {
                        allShrunk = false;
                        break;
                    }
                }
                // Ends the animation. If chapter 1 progress is 1 or less, whatever chapter is
                // selected, the guide box is shown over stage 101 and that stage starts bouncing.
                if (allShrunk) {
                    this.entryAnimating = false;
                    if (this.chapter1Progress <= 1) {
                        this.stageOneEntering = true;
                        Sprite sprite = this.stageGrid.getSpriteById("stage_id101");
                        GuideManager.getInstance().showGuideBox(sprite.baseWidth, sprite.baseHeight, sprite.x, sprite.y, sprite.x, sprite.y + 80.0f, sprite, false);
                        return;
                    }
                }
                // No input is processed on animation frames, including the frame that ends the
                // animation.
                return;
            }
            if (this.stageOneEntering) {
                GameUtils.updateBounceRange(this.stageGrid.getSpriteById("stage_id101"), 7.0f, 1.2f);
            }
            // animateSprite keeps running on the unlock-all button while the selected chapter is
            // not flagged unlocked, even when the button was hidden because progress reached 10.
            if ((!this.chapter1Unlocked && StageSelectScreen.selectedStage == 1) || (!this.chapter2Unlocked && StageSelectScreen.selectedStage == 2)) {
                GameUtils.animateSprite(this.unlockAllButton);
            }
            if (this.heartAnimating) {
                this.heartSprite.fillAmount -= 0.05f;
                if (this.heartSprite.fillAmount <= 0.0f) {
                    this.heartSprite.fillAmount = 0.0f;
                }
                this.heartSprite.alpha -= 0.05f;
                if (this.heartSprite.alpha <= 0.0f) {
                    this.heartSprite.alpha = 0.0f;
                }
                this.heartSprite.y += 4.0f;
                boolean faded;
                if (this.heartSprite.fillAmount <= 0.0f) {
                    this.heartSprite.visible = false;
                    faded = true;
                } else {
                    faded = false;
                }
                if (faded) {
                    this.heartAnimating = false;
                    this.finished = true;
                    GamingControl.exitReason = OverForWhat.Forward;
                }
            }
            // Touches are acted on only on the down event; the fixed buttons are checked first,
            // then the stage grid.
            if (touchEvent != null && touchEvent.down) {
                Iterator<Sprite> iterator = this.buttonLayer.findAt(touchEvent.x, touchEvent.y).iterator();
                while (true) {
                    Sprite sprite;
                    if (!iterator.hasNext()) {
                        break;
                    }
                    sprite = iterator.next();
                    // Return closes the scene with exit reason Back.
                    if (sprite.id.contains("return_id")) {
                        SoundManager.getInstance().play("sound_btn");
                        this.finished = true;
                        GamingControl.exitReason = OverForWhat.Back;
                        break;
                    }
                    if (sprite.id.contains("next_id")) {
                        SoundManager.getInstance().play("sound_btn");
                        // Switches the grid index between 0 and 1; the texture set here is
                        // overwritten by the page check at the end of update.
                        if (this.stageGrid.getPage() == 0) {
                            this.stageGrid.setCurrentIndex(1);
                            this.nextButton.textureName = "stageui_right2";
                            break;
                        }
                        if (this.stageGrid.getPage() == 1) {
                            this.stageGrid.setCurrentIndex(0);
                            this.nextButton.textureName = "stageui_left2";
                            break;
                        }
                        break;
                    }
                    if (sprite.id.contains(this.unlockAllButton.id)) {
                        SoundManager.getInstance().play("sound_btn");
                        // The gem count is the save value "g" parsed as an integer; a non-numeric
                        // value throws, and the catch skips the rest of the frame.
                        int gemCount = Integer.parseInt(SaveManager.readValue("g"));
                        Dialog dialog = new Dialog(2);
                        dialog.addLine("是否解锁所有关卡?", 400.0f, 32);
                        // Unlocking costs 80 gems in chapter 1 and 100 otherwise. With fewer gems
                        // the OK button becomes a recharge button. The confirm callback receives
                        // the count read here, not a value read again later.
                        dialog.addRewardAt(2, StageSelectScreen.selectedStage == 1 ? 80 : 100, gemCount, 330.0f);
                        if (gemCount < (StageSelectScreen.selectedStage == 1 ? 80 : 100)) {
                            dialog.setOkText("ty_recharge");
                        }
                        // This branch has no break, so any remaining sprites under the touch are
                        // still checked.
                        dialog.setConfirmAction(new UnlockConfirmCallback(this, gemCount)).show();
                    }
                }
                // only the first stage button hit is handled
                Iterator<Sprite> hits = this.stageGrid.hitTest(touchEvent).iterator();
                if (hits.hasNext()) {
                    Sprite sprite = hits.next();
                    SoundManager.getInstance().play("sound_btn");
                    if (GuideRegion.visible) {
                        GuideManager.getInstance().hideGuide();
                    }
                    boolean chapterUnlocked = false;
                    String data = SaveManager.readValue("s" + StageSelectScreen.selectedStage);
                    // A stage starts only if its character in the chapter's save string is '0' and
                    // the chapter is 1 or 2; touching a locked stage only plays the click sound
                    // and hides the guide.
                    if ((StageSelectScreen.selectedStage == 1 && data.charAt(sprite.stageId - 101) == 48)
                            || (StageSelectScreen.selectedStage == 2 && data.charAt(sprite.stageId - 101) == 48)) {
                        chapterUnlocked = true;
                    }
                    if (chapterUnlocked) {
                        // Prepares the chosen stage for play. Stage 101 also sets the guide phase
                        // to 1. The stage is remembered per chapter in stageLevelMap, and the
                        // scene then finishes with exit reason Gaming.
                        GamingControl.isDirectEntry = true;
                        StageConfig.loadStage(sprite.stageId);
                        StageController.stageId = sprite.stageId;
                        if (StageController.stageId == 101) {
                            GuideManager.phase = 1;
                        }
                        StageController.stageLevelMap.put(StageSelectScreen.selectedStage, StageController.stageId);
                        GamingControl.exitReason = OverForWhat.Gaming;
                        this.finished = true;
                    }
                }
            }
            // These run every frame once the entry animation is over, including frames with a null
            // event or a non-down event.
            this.buttonLayer.handleTouch(touchEvent);
            this.stageGrid.onTouch(touchEvent);
            // The next button's texture always ends the frame matching the page: the right arrow
            // on page 0 or below, the left arrow otherwise.
            if (this.stageGrid.getPage() <= 0) {
                this.nextButton.textureName = "stageui_right2";
            } else {
                this.nextButton.textureName = "stageui_left2";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies a bought unlock-all for the selected chapter. It sets that chapter's flag to "1" and
     * its stage string to twenty '0' characters, so every stage opens. Any chapter other than 1
     * writes chapter 2's keys. UnlockConfirmCallback calls it after checking the gem count.
     */
    public final void resetProgress() {
        if (StageSelectScreen.selectedStage == 1) {
            SaveManager.writeValue("us1", "1");
            SaveManager.writeValue("s1", "00000000000000000000");
        } else {
            SaveManager.writeValue("us2", "1");
            SaveManager.writeValue("s2", "00000000000000000000");
        }
        // Reloading the flags makes the first branch below true, so the unlock-all button ends up
        // hidden.
        this.chapter1Unlocked = SaveManager.readValue("us1").equals("1");
        this.chapter2Unlocked = SaveManager.readValue("us2").equals("1");
        if ((this.chapter1Unlocked && StageSelectScreen.selectedStage == 1) || (this.chapter2Unlocked && StageSelectScreen.selectedStage == 2)) {
            this.unlockAllButton.visible = false;
            this.unlockAllButton.touchable = false;
        } else if ((StageSelectScreen.selectedStage == 1 && this.chapter1Progress >= 10) || (StageSelectScreen.selectedStage == 2 && this.chapter2Progress >= 10)) {
            this.unlockAllButton.visible = false;
            this.unlockAllButton.touchable = false;
        } else {
            this.unlockAllButton.visible = true;
            this.unlockAllButton.touchable = true;
        }
        // Rebuilds the grid from the new string; the rebuilt buttons appear at full size without
        // animation, because only the constructor shrinks them and sets entryAnimating.
        this.buildStageButtons();
    }

    /**
     * Becomes true when return is pressed or a stage is started; GamingControl.exitReason says
     * which.
     */
    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Clears the scene layers, then disposes the grid; a GameException from either call is printed
     * and swallowed.
     */
    public final void release() {
        try {
            SceneManager.getInstance().clearLayers();
            this.stageGrid.dispose();
        } catch (GameException ex) {
            ex.printStackTrace();
        }
    }
}
