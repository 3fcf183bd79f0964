/*
 * Drives the stage-selection screen in three phases. The constructor resets the SceneManager,
 * builds the layers and puts two stage cards into a StageGrid with their sizes zeroed. a() then
 * lays out the background, return button, arrow buttons and title, and adds the background and
 * return button to their layers. Each call to a(TouchEvent) first plays an intro in which card 1
 * and then card 2 pop up while the title slides in; after that it turns touches into page changes
 * or an exit request. The caller polls b() for that request and calls c() to tear down, while
 * selectedStage and GamingControl.exitReason carry the choice out.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.GuideRegion;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.StageGrid;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoScene;
import com.bratevia.golorunner.save.SaveManager;

import java.util.Iterator;

public final class StageSelectScreen {

    /**
     * Static, so it outlives this screen; a() uses it to pick the title texture, e.g. 2 gives
     * "stageui_title2".
     */
    public static int selectedStage = 1;
    /**
     * Static one-shot flag: this class only reads and clears it, and when set at the end of the
     * intro it turns on the bounce cue for card 2.
     */
    public static boolean pendingSecondStage = false;
    private boolean exitRequested;
    private SpriteGroup backgroundLayer = null;
    private SpriteGroup hitTester = null;
    private Sprite bgSprite = null;
    private Sprite returnButton = null;
    private Sprite leftButton = null;
    private Sprite rightButton = null;
    private Sprite titleSprite = null;
    private Sprite spareSprite1 = null;
    private Sprite spareSprite2 = null;
    private Sprite spareSprite3 = null;
    private StageGrid stageGroup = null;
    /**
     * True while the intro animation runs; touches are handled only after it turns false.
     */
    private boolean active = false;
    /**
     * Set when card 1 reaches its peak size, which starts card 2's animation.
     */
    private boolean expanding = false;
    private Sprite stage1Sprite = null;
    private Sprite stage2Sprite = null;
    private boolean showStage1Cue = false;
    private boolean showStage2Cue = false;
    /**
     * Compared against 1 to decide whether to show the guide and against 6 to decide whether card
     * 2 can be chosen.
     */
    private int unlockedLevel;

    public StageSelectScreen() {
        try {
            LogoScene.loadStageUiAssets();
            // Clearing and resetting before adding layers keeps the previous scene's layers out;
            // layers are then added as background, HUD cloud renderer, then hitTester.
            SceneManager.getInstance().clearLayers();
            SceneManager.getInstance().reset();
            this.stageGroup = new StageGrid(320, 500);
            this.backgroundLayer = new SpriteGroup();
            this.hitTester = new SpriteGroup();
            this.bgSprite = new Sprite();
            this.returnButton = new Sprite();
            this.leftButton = new Sprite();
            this.rightButton = new Sprite();
            this.titleSprite = new Sprite();
            this.spareSprite1 = new Sprite();
            this.spareSprite2 = new Sprite();
            this.spareSprite3 = new Sprite();
            this.unlockedLevel = SaveManager.countLeadingZeros(1);
            SceneManager.getInstance().addLayer(this.backgroundLayer);
            SceneManager.getInstance().addLayer(GameHud.getInstance().getCloudRenderer());
            Sprite s1 = new Sprite();
            s1.id = "s1_id";
            s1.textureName = "stageui_scene1";
            s1.width = 340;
            s1.height = 431;
            s1.baseWidth = 340;
            s1.baseHeight = 431;
            s1.x = 273;
            s1.y = 320;
            s1.originX = 0;
            s1.originY = 0;
            s1.centered = true;
            s1.dirty = false;
            // Each card carries one child sprite drawn from the same "stageui_unlock" texture, at
            // a different size and offset for each card.
            s1.children = new Sprite[1];
            s1.children[0] = new Sprite();
            s1.children[0].id = "unlock_id";
            s1.children[0].textureName = "stageui_unlock";
            s1.children[0].baseWidth = 205;
            s1.children[0].baseHeight = 179;
            s1.children[0].x = 155;
            s1.children[0].y = 72;
            Sprite s2 = new Sprite();
            s2.id = "s2_id";
            s2.textureName = "stageui_scene2";
            s2.width = 340;
            s2.height = 431;
            s2.baseWidth = 340;
            s2.baseHeight = 431;
            s2.x = 718;
            s2.y = 320;
            s2.originX = 0;
            s2.originY = 0;
            s2.dirty = false;
            s2.children = new Sprite[1];
            s2.children[0] = new Sprite();
            s2.children[0].id = "lock_id";
            s2.children[0].textureName = "stageui_unlock";
            s2.children[0].baseWidth = 43;
            s2.children[0].baseHeight = 48;
            s2.centered = true;
            s2.children[0].x = 80;
            s2.children[0].y = -130;
            this.stageGroup.addSprite(s1);
            this.stageGroup.addSprite(s2);
            // Both stage cards start collapsed and pop in during the intro animation
            s1.width = 0;
            s1.height = 0;
            this.stage1Sprite = s1;
            s2.width = 0;
            s2.height = 0;
            this.stage2Sprite = s2;
            this.stageGroup.setCurrentIndex(0);
            SceneManager.getInstance().addLayer(this.hitTester);
            this.active = true;
            GameHud.getInstance().attachToStage();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    public static void pause() {
    }

    public static void resume() {
    }

    /**
     * Relies on having run before the first update: it sets titleSprite.x and restX, which the
     * title slide moves between.
     */
    public final void a() throws GameException {
        this.expanding = false;
        this.bgSprite.id = "bg_id";
        this.bgSprite.textureName = "main_bg";
        this.bgSprite.width = 1140;
        this.bgSprite.height = 640;
        this.bgSprite.x = 480;
        this.bgSprite.y = 320;
        this.bgSprite.originX = 0;
        this.bgSprite.originY = 0;
        this.bgSprite.dirty = false;
        this.returnButton.id = "return_id";
        this.returnButton.textureName = "stageui_return";
        this.returnButton.width = 233;
        this.returnButton.height = 81;
        // Offsets by the extra width in scene units; e.g. extra width 60 at scale 2 gives 30 > 0,
        // so x = 145 - 30 = 115, while with no extra width x stays at 130.
        float vsw = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() > 0.0f ? 145 : 130;
        vsw -= SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.returnButton.x = vsw;
        this.returnButton.restX = vsw;
        this.returnButton.y = 60;
        this.returnButton.originX = 0;
        this.returnButton.originY = 0;
        this.returnButton.centered = true;
        this.returnButton.dirty = false;
        this.leftButton.id = "left_id";
        this.leftButton.textureName = "stageui_left";
        this.leftButton.width = 122;
        this.leftButton.height = 119;
        // Arrows are pushed outward by the same amount, e.g. 145 - 30 = 115 on the left and 815 +
        // 30 = 845 on the right.
        this.leftButton.x = 145 - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.leftButton.y = 492;
        this.leftButton.originX = 0;
        this.leftButton.originY = 0;
        this.leftButton.dirty = false;
        this.rightButton.id = "right_id";
        this.rightButton.textureName = "stageui_right";
        this.rightButton.width = 122;
        this.rightButton.height = 119;
        this.rightButton.x = 815 + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.rightButton.y = 492;
        this.rightButton.originX = 0;
        this.rightButton.originY = 0;
        this.rightButton.dirty = false;
        this.titleSprite.id = "title_id";
        this.titleSprite.textureName = "stageui_title" + selectedStage;
        this.titleSprite.width = 265;
        this.titleSprite.height = 60;
        // The title starts 500 units to the right of its rest position and slides in during the
        // intro; e.g. with 30 extra units it rests at 810 and starts at 1310.
        this.titleSprite.x = 780 + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 500;
        this.titleSprite.restX = 780 + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.titleSprite.y = 91;
        this.titleSprite.originX = 0;
        this.titleSprite.originY = 0;
        this.titleSprite.dirty = false;
        // Only the background and return button are added here; the other sprites only get their
        // layout.
        this.backgroundLayer.addSprite(this.bgSprite);
        this.hitTester.addSprite(this.returnButton);
    }

    public final void a(TouchEvent input) {
        try {
            boolean hasTouchedStage2 = false;
            // The HUD receives every input, even during the intro and even when the input is null.
            GameHud.getInstance().update(input);
            if (this.active) {
                boolean hasTouchedStage1 = false;
                // Grow past 130% of the base size, then shrink back to it
                if (!this.stage1Sprite.arrived) {
                    stage1Sprite.velocity += 20;
                    stage1Sprite.width += stage1Sprite.velocity;
                    if (stage1Sprite.width >= stage1Sprite.baseWidth * 1.3f) {
                        stage1Sprite.width = stage1Sprite.baseWidth * 1.3f;
                        stage1Sprite.arrived = true;
                        stage1Sprite.velocity = 0;
                        this.expanding = true;
                    }
                } else {
                    stage1Sprite.velocity += 10;
                    stage1Sprite.width -= stage1Sprite.velocity;
                    if (stage1Sprite.width <= stage1Sprite.baseWidth) {
                        stage1Sprite.width = stage1Sprite.baseWidth;
                        stage1Sprite.settled = true;
                        stage1Sprite.velocity = 0;
                    }
                }
                // Keeps the card's aspect ratio; e.g. width 442 gives height 442 × 431 / 340,
                // about 560.
                stage1Sprite.height = stage1Sprite.width * stage1Sprite.baseHeight / stage1Sprite.baseWidth;
                // Accelerating slide: steps of 10, 20, 30 and so on cover the 500-unit offset on
                // the tenth frame (a total of 550), then x clamps to restX.
                if (!this.titleSprite.arrived) {
                    titleSprite.velocity += 10;
                    titleSprite.x -= titleSprite.velocity;
                    if (titleSprite.x <= titleSprite.restX) {
                        titleSprite.x = titleSprite.restX;
                        titleSprite.arrived = true;
                        titleSprite.velocity = 0;
                    }
                }
                // True only once card 1 has settled and the title is at rest.
                hasTouchedStage1 = stage1Sprite.settled && titleSprite.arrived;
                // Card 2 repeats card 1's pop animation but starts only after card 1 has hit its
                // peak, which staggers them.
                if (this.expanding) {
                    if (!stage2Sprite.arrived) {
                        stage2Sprite.velocity += 20;
                        stage2Sprite.width += stage2Sprite.velocity;
                        if (stage2Sprite.width >= stage2Sprite.baseWidth * 1.3f) {
                            stage2Sprite.width = stage2Sprite.baseWidth * 1.3f;
                            stage2Sprite.arrived = true;
                            stage2Sprite.velocity = 0;
                        }
                    } else {
                        stage2Sprite.velocity += 10;
                        stage2Sprite.width -= stage2Sprite.velocity;
                        if (stage2Sprite.width <= stage2Sprite.baseWidth) {
                            stage2Sprite.width = stage2Sprite.baseWidth;
                            stage2Sprite.settled = true;
                            stage2Sprite.velocity = 0;
                        }
                    }
                    stage2Sprite.height = stage2Sprite.width * stage2Sprite.baseHeight / stage2Sprite.baseWidth;
                    // The title's slide step runs here as well, so while card 2 animates the title
                    // can advance twice in one frame.
                    if (!this.titleSprite.arrived) {
                        titleSprite.velocity += 10;
                        titleSprite.x -= titleSprite.velocity;
                        if (titleSprite.x <= titleSprite.restX) {
                            titleSprite.x = titleSprite.restX;
                            titleSprite.arrived = true;
                            titleSprite.velocity = 0;
                        }
                    }
                    hasTouchedStage2 = stage2Sprite.settled && titleSprite.arrived;
                }
                // The intro ends only when both cards have settled and the title has arrived;
                // clearing active means touches are handled from the next call on.
                if (hasTouchedStage1 && hasTouchedStage2) {
                    if (this.unlockedLevel <= 1) {
                        this.showStage1Cue = true;
                        Sprite s0 = this.stageGroup.getSpriteById("s1_id");
                        // The guide box takes card 1's base size and position, with a second point
                        // offset 80 in y.
                        GuideManager.getInstance().showGuideBox(s0.baseWidth, s0.baseHeight, s0.x, s0.y, s0.x, s0.y + 80, s0, false);
                    }
                    if (pendingSecondStage) {
                        this.showStage2Cue = true;
                        // Cleared as soon as it is read, so the cue is armed once for each time
                        // the flag is set.
                        pendingSecondStage = false;
                    }
                    this.expanding = false;
                    this.active = false;
                }
            } else {
                // Bounce cues run on every frame after the intro, whether or not there is input.
                if (this.showStage1Cue) {
                    GameUtils.updateBounce(this.stageGroup.getSpriteById("s1_id"));
                }
                if (this.showStage2Cue) {
                    GameUtils.updateBounce(this.stageGroup.getSpriteById("s2_id"));
                }
                // Buttons react only to touch-down events, and each loop breaks at the first
                // recognised id, so one touch triggers at most one action from each layer.
                if (input != null && input.down) {
                    Iterator<Sprite> iterator = this.hitTester.findAt(input.x, input.y).iterator();
                    while (iterator.hasNext()) {
                        Sprite buttonHit = iterator.next();
                        if (buttonHit.id.equals("left_id")) {
                            SoundManager.getInstance().play("sound_btn");
                            // Moves one page relative to getPage(); no range check is done here.
                            int stage = this.stageGroup.getPage();
                            this.stageGroup.setCurrentIndex(stage - 1);
                            break;
                        }
                        if (buttonHit.id.equals("right_id")) {
                            SoundManager.getInstance().play("sound_btn");
                            int stage = this.stageGroup.getPage();
                            this.stageGroup.setCurrentIndex(stage + 1);
                            break;
                        }
                        if (buttonHit.id.equals("return_id")) {
                            SoundManager.getInstance().play("sound_btn");
                            this.exitRequested = true;
                            // Back marks leaving to the previous screen, while Forward below marks
                            // entering a stage.
                            GamingControl.exitReason = GamingControl.OverForWhat.Back;
                            break;
                        }
                    }
                    iterator = this.stageGroup.hitTest(input).iterator();
                    while (iterator.hasNext()) {
                        Sprite buttonHit = iterator.next();
                        // Card 1 can always be chosen; any visible guide is hidden before leaving.
                        if (buttonHit.id.equals("s1_id")) {
                            SoundManager.getInstance().play("sound_btn");
                            selectedStage = 1;
                            if (GuideRegion.visible) {
                                GuideManager.getInstance().hideGuide();
                            }
                            this.exitRequested = true;
                            GamingControl.exitReason = GamingControl.OverForWhat.Forward;
                            break;
                        }
                        if (buttonHit.id.equals("s2_id")) {
                            SoundManager.getInstance().play("sound_btn");
                            // Below 6 the screen only shows a message and stays open; at 6 or more
                            // the "guide4" save key goes from "0" to "1" and stage 2 is chosen.
                            if (this.unlockedLevel < 6) {
                                GameUtils.showBlackText("\u901a\u8fc7\u8d35\u65cf\u5b66\u9662\u7b2c5\u5173\u540e\u5f00\u542f");
                            } else {
                                if (SaveManager.readValue("guide4").equals("0")) {
                                    SaveManager.writeValue("guide4", "1");
                                }
                                selectedStage = 2;
                                this.exitRequested = true;
                                GamingControl.exitReason = GamingControl.OverForWhat.Forward;
                            }
                            break;
                        }
                    }
                }
                // Both layers still get every input, including null and non-down events, after the
                // id checks above.
                this.hitTester.handleTouch(input);
                this.stageGroup.onTouch(input);
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * Polled by the caller; it stays true once set, because nothing here resets it.
     */
    public final boolean b() {
        return this.exitRequested;
    }

    /**
     * Clears every scene layer and then disposes the stage grid; a GameException is printed rather
     * than rethrown.
     */
    public final void c() {
        try {
            SceneManager.getInstance().clearLayers();
            this.stageGroup.dispose();
        } catch (GameException ec) {
            ec.printStackTrace();
        }
    }
}
