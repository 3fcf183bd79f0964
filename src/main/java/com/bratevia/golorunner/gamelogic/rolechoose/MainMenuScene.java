/*
 * Builds and runs the main menu, where the player picks a mode, a role, a companion or a shop, and
 * reports the choice through GamingControl.exitReason and a scene-change flag. The constructor
 * allocates most sprites and registers the animator and three sprite groups with the SceneManager.
 * setupScene must run next: it fills in every sprite's size and position, loads the two Spine
 * characters, rolls the drop flags and syncs the stored timestamp. After that, each handleTouch
 * call advances the scene by one step. First it plays the slide-in entrance; then it pulses hints
 * and hit-tests touch releases, and a button match sets the flag that isSceneChangeRequested
 * reports. Static fields carry state across instances and are shared with other scenes.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.gamescenes.input.LogoScene;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.GuideRegion;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.battleui.Battle;
import com.bratevia.golorunner.screen.ChooseRoleScreen;
import com.bratevia.golorunner.screen.LevelSelectScreen;
import com.bratevia.golorunner.screen.FindScreen;
import com.bratevia.golorunner.screen.GiftScreen;
import com.bratevia.golorunner.screen.Dialog;
import com.bratevia.golorunner.screen.GiftDialog;
import com.bratevia.golorunner.screen.MessageDialog;
import java.lang.reflect.Method;

/**
 * Holds one menu instance's sprites and animation state, while the static fields keep flags that
 * outlive any single instance of the scene.
 */
public final class MainMenuScene {

    public static boolean musicOn = false;

    public static boolean vibrateOn = false;

    public static boolean debugMode = false;

    public static boolean isFirstLaunch = false;

    public static boolean isNightMode = false;

    public static boolean isPaused = false;

    // Drop flags, rolled each time the menu is set up
    public static boolean hasWeaponDrop = false;
    public static boolean hasArmorDrop = false;
    public static boolean hasJewelryDrop = false;

    // 存档中的时间戳（毫秒）
    public static long lastTimestamp = System.currentTimeMillis();
    // Last loaded role atlas key
    public static String currentSkinKey = null;

    public static boolean hasNewSave = false;

    /**
     * Static, so it keeps its value across new menu instances. While it is false, a low visit
     * count shows the intro message dialog instead of pulsing the stage button.
     */
    private static boolean introShown = false;
    /**
     * Filled from SaveManager.countLeadingZeros(1) in setupScene. A value of 1 or less triggers
     * the intro or the stage hint, and 2 or more lets an Open exit reopen the gift screen.
     */
    private int visitCount;

    // Scene change flag - set when user triggers navigation
    boolean sceneChangeRequested;

    /**
     * Holds only the background sprite. It is registered before the HUD cloud group and uiGroup.
     */
    private SpriteGroup backgroundGroup = null;
    /**
     * Holds every interactive sprite, the two characters and the heart icon. findAt on this group
     * is the hit test for the button dispatch in handleTouch.
     */
    private SpriteGroup uiGroup = null;

    private Sprite backgroundSprite = null;
    private Sprite returnButton = null;

    private Sprite[] auxSpritesA = null;
    private Sprite[] auxSpritesB = null;

    // ===================== 商店按钮 =====================
    private Sprite weaponShopButton = null;
    private Sprite panelB = null;
    private Sprite dressedShopButton = null;
    private Sprite panelC = null;
    private Sprite jewelryShopButton = null;
    private Sprite panelD = null;
    // ===================== 任务框 =====================
    private Sprite taskFrame = null;
    /**
     * Follows taskFrame at +111 during the entrance. A touch restores its base size before the
     * scene asks to leave for role selection.
     */
    private Sprite chooseRoleButton = null;
    private Sprite chooseGirlButton = null;

    /**
     * Has no texture and is invisible, but it is touchable, so it works only as a large hit area
     * over the role character. Touching it does the same as chooseRoleButton.
     */
    private Sprite chooseRoleButtonA = null;

    /**
     * Invisible hit area over the companion character. Touching it has the same effect as
     * chooseGirlButton.
     */
    private Sprite chooseGirlButtonA = null;

    /**
     * Has no motion of its own: each entrance step copies stageButton.x into it.
     */
    private Sprite endlessButton = null;

    /**
     * Slides in from the right. endlessButton copies its x, and the treasure and activity buttons
     * and their icons are placed from endlessButton.
     */
    Sprite stageButton = null;
    private Sprite treasureButton = null;
    private Sprite activityButton = null;
    /**
     * Created in setupScene rather than in the constructor. It shows an animator clip keyed by its
     * id instead of a texture.
     */
    private Sprite redEnvelopeButton = null;
    /**
     * Also created in setupScene and animated through the animator by its id. It sits next to
     * activityButton.
     */
    private Sprite activityIcon = null;

    // ===================== 礼包按钮 =====================
    private Sprite firstGiftButton = null; // 礼包按钮(右上角)
    private Sprite giftPanel = null;

    // ===================== 角色Sprite =====================
    private Sprite roleSprite = null;
    /**
     * Spine-driven companion sprite. Its atlas and skeleton key comes from
     * PlayerCharacter.variant.
     */
    private Sprite girlSprite = null;

    // ===================== 动画系统 =====================
    private float taskFrameOffset = 600.0F;
    /**
     * How far right of its rest x the stage button starts. Because speed grows by 10 each step,
     * 600 units take 11 steps: after 10 steps it has moved 550, and step 11 overshoots to 660 and
     * is clamped. taskFrameOffset gives the frame the same 11 steps.
     */
    private float stageOffset = 600.0F;
    /**
     * True from setupScene until 0.6 s after the entrance reports completion. While it is true,
     * handleTouch runs only the entrance branch, so touches are not hit-tested.
     */
    private boolean isEntering = false;

    // 动画控制器（Animator）
    private AnimController animator = null;

    private boolean showGiftHint = false;
    private boolean showSkinHint = false;

    private boolean showEventHint = false;

    private String pendingKey = null;

    /**
     * Raw string read from the save under the "tre" key during setupScene.
     */
    private String treasureState = null;

    private ChooseRoleScreen popupDialog = null;

    // ===================== 心形图标动画 =====================
    private Sprite heartIcon = null;
    private String lastMessage = null;
    /**
     * While true, each interactive step shrinks, fades and lifts heartIcon. When the scale reaches
     * 0 the icon is hidden and the scene asks to leave with the Endless reason.
     */
    private boolean heartAnimating = false;

    // ===================== 其他UI组件 =====================
    private int itemSpacing = 150;

    // Entrance animation timer
    private float elapsedTime = 0.0F;

    // ===================== 提示引导状态 =====================
    private boolean showStageHint = false;
    /**
     * When set, each interactive step pulses chooseRoleButton through GameUtils.animateSprite.
     */
    private boolean showRoleHint = false;
    /**
     * When set, endlessButton pulses the same way. setupScene clears all hint flags.
     */
    private boolean showEndlessHint = false;

    private LevelSelectScreen infoDialog = null;

    /**
     * Loads UI assets, resets the SceneManager and allocates empty sprites, then registers the
     * animator and the background, HUD cloud and UI groups in that order. redEnvelopeButton,
     * activityIcon, both characters and heartIcon are created only in setupScene. handleTouch
     * dereferences them, so setupScene has to run before the first handleTouch.
     */
    public MainMenuScene() {
        try {
            // Preload UI assets for scene
            LogoScene.loadUiAssets();
            // Initialize scene manager
            SceneManager.getInstance().reset();
            SceneManager.getInstance().reset();
            // Create sprite containers
            this.backgroundGroup = new SpriteGroup();
            this.uiGroup = new SpriteGroup();
            // Create sprite entities
            this.backgroundSprite = new Sprite();
            this.returnButton = new Sprite();
            this.weaponShopButton = new Sprite();
            this.panelB = new Sprite();
            this.taskFrame = new Sprite();
            this.chooseRoleButton = new Sprite();
            this.chooseGirlButton = new Sprite();
            this.chooseRoleButtonA = new Sprite();
            this.chooseGirlButtonA = new Sprite();
            this.stageButton = new Sprite();
            this.treasureButton = new Sprite();
            this.activityButton = new Sprite();
            this.panelD = new Sprite();
            this.panelC = new Sprite();
            this.dressedShopButton = new Sprite();
            this.jewelryShopButton = new Sprite();
            this.endlessButton = new Sprite();
            this.giftPanel = new Sprite();
            this.firstGiftButton = new Sprite();
            // Initialize animation controller
            this.animator = new AnimController();
            SceneManager.getInstance().addAnimController(this.animator);
            // The HUD's shared cloud group is inserted between this scene's background group and
            // its UI group.
            SceneManager.getInstance().addGroup(this.backgroundGroup);
            SceneManager.getInstance().addGroup(GameHud.getInstance().getCloudRenderer());
            SceneManager.getInstance().addGroup(this.uiGroup);
        } catch (Exception e) {
            // Failures are only logged. If this happens before the sprites are allocated, later
            // setupScene calls hit null fields.
            e.printStackTrace();
        }
    }

    // ===================== 外部调用 =====================
    static void requestSceneExit(MainMenuScene ac1) {
        // Package-level way to raise the scene-change flag on a given instance from static or
        // outside code. The flag is what isSceneChangeRequested reports.
        ac1.sceneChangeRequested = true;
    }

    // Asks the Android launcher to exit
    public static boolean exitApp() {
        // Only on Android does this load the launcher class by name through ClassLoaderUtil and
        // call its no-argument sendExitMsg by reflection. Method.invoke ignores the receiver
        // argument when the target method is static, so passing the Class object works in that
        // case. Every reflective failure is caught and printed.
        if (Gdx.app.getType() == ApplicationType.Android) {
            try {
                Class clazz = ClassLoaderUtil.loadClass("com.bratevia.sesj.launcher.GameApplication");
                Method method = clazz.getMethod("sendExitMsg");
                method.invoke(clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true on every platform and even when the reflective call failed, so the result
        // does not say whether the message was sent.
        return true;
    }

    // Reset the scene manager
    public static void disposeAssets() {
        // Only resets the SceneManager. A GameException is printed and swallowed.
        try {
            SceneManager.getInstance().reset();
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    // ===================== 主菜单入场动画 =====================
    private boolean updateEntranceAnimation() {
        // One entrance step. The task frame slides right and the stage button slides left, with
        // speed growing by 10 per step and clamped at restX. The characters and buttons are
        // re-placed from those two sprites each step. The three shop buttons and three panels grow
        // in width the same way while keeping their aspect ratio. Returns true once the frame,
        // stage button, weapon shop and panelB have all reached rest.
        try {
            boolean taskFrameReached;
            // 任务框向右移动
            if (!this.taskFrame.reached) {
                // Speed goes 10, 20, 30 and so on, so the distance covered after n steps is
                // 5·n·(n+1). Starting 600 left of restX, the frame overshoots on step 11 and snaps
                // to restX.
                this.taskFrame.speed += 10.0F;
                this.taskFrame.x += this.taskFrame.speed;
                if (this.taskFrame.x >= this.taskFrame.restX) {
                    this.taskFrame.x = this.taskFrame.restX;
                    this.taskFrame.reached = true;
                    this.taskFrame.speed = 0.0F;
                }
            }
            // 关卡按钮向左移动
            if (!this.stageButton.reached) {
                this.stageButton.speed += 10.0F;
                // Mirror of the frame's motion: x decreases, and the clamp checks for going at or
                // below restX.
                this.stageButton.x -= this.stageButton.speed;
                if (this.stageButton.x <= this.stageButton.restX) {
                    this.stageButton.x = this.stageButton.restX;
                    this.stageButton.reached = true;
                    this.stageButton.speed = 0.0F;
                }
            }
            // 角色跟随任务框移动
            if (PlayerCharacter.roleType == 0) {
                this.roleSprite.x = this.taskFrame.x + 82.0F;
            } else if (PlayerCharacter.roleType == 1) {
                this.roleSprite.x = this.taskFrame.x + 82.0F;
            } else if (PlayerCharacter.roleType == 2) {
                this.roleSprite.x = this.taskFrame.x + 82.0F;
            } else if (PlayerCharacter.roleType == 3) {
                this.roleSprite.x = this.taskFrame.x + 82.0F;
            }

            // Keeps the companion 100 units left of the frame on every step. Again only roleType 0
            // to 3 move it.
            if (PlayerCharacter.roleType == 0) {
                this.girlSprite.x = this.taskFrame.x - 100.0F;
            } else if (PlayerCharacter.roleType == 1) {
                this.girlSprite.x = this.taskFrame.x - 100.0F;
            } else if (PlayerCharacter.roleType == 2) {
                this.girlSprite.x = this.taskFrame.x - 100.0F;
            } else if (PlayerCharacter.roleType == 3) {
                this.girlSprite.x = this.taskFrame.x - 100.0F;
            }

            // 按钮跟随任务框和关卡按钮
            this.chooseRoleButton.x = this.taskFrame.x + 111.0F;
            this.chooseGirlButton.x = this.taskFrame.x - 109.0F;

            // After the first step the icons use these offsets (−49 from treasureButton, −46 from
            // activityButton), which replace the −2 offsets set in setupScene.
            this.endlessButton.x = this.stageButton.x;
            this.treasureButton.x = this.endlessButton.x - 150.0F;
            this.activityButton.x = this.endlessButton.x + 10.0F;
            this.redEnvelopeButton.x = this.treasureButton.x - 49.0F;
            this.activityIcon.x = this.activityButton.x - 46.0F;

            // Width starts at 0 and grows by 10, 20, 30 and so on. With baseWidth 120 the widths
            // run 10, 30, 60, 100, then 150 clamped to 120, so the button settles on step 5.
            if (!this.weaponShopButton.reached) {
                this.weaponShopButton.speed += 10.0F;
                this.weaponShopButton.width += this.weaponShopButton.speed;
                if (this.weaponShopButton.width >= this.weaponShopButton.baseWidth) {
                    this.weaponShopButton.width = this.weaponShopButton.baseWidth;
                    this.weaponShopButton.reached = true;
                    this.weaponShopButton.speed = 0.0F;
                }
            }
            // Height is derived from width so the proportions hold: at width 60 the weapon button
            // (127/120) is 63.5 tall.
            this.weaponShopButton.height = this.weaponShopButton.width * this.weaponShopButton.baseHeight / this.weaponShopButton.baseWidth;

            // Grows with the same rule as the shop buttons, using whatever base size the sprite
            // holds.
            if (!this.panelB.reached) {
                this.panelB.speed += 10.0F;
                this.panelB.width += this.panelB.speed;
                if (this.panelB.width >= this.panelB.baseWidth) {
                    this.panelB.width = this.panelB.baseWidth;
                    this.panelB.reached = true;
                    this.panelB.speed = 0.0F;
                }
            }
            this.panelB.height = this.panelB.width * this.panelB.baseHeight / this.panelB.baseWidth;

            if (!this.dressedShopButton.reached) {
                this.dressedShopButton.speed += 10.0F;
                this.dressedShopButton.width += this.dressedShopButton.speed;
                if (this.dressedShopButton.width >= this.dressedShopButton.baseWidth) {
                    this.dressedShopButton.width = this.dressedShopButton.baseWidth;
                    this.dressedShopButton.reached = true;
                    this.dressedShopButton.speed = 0.0F;
                }
            }
            this.dressedShopButton.height = this.dressedShopButton.width * this.dressedShopButton.baseHeight / this.dressedShopButton.baseWidth;

            if (!this.panelC.reached) {
                this.panelC.speed += 10.0F;
                this.panelC.width += this.panelC.speed;
                if (this.panelC.width >= this.panelC.baseWidth) {
                    this.panelC.width = this.panelC.baseWidth;
                    this.panelC.reached = true;
                    this.panelC.speed = 0.0F;
                }
            }
            this.panelC.height = this.panelC.width * this.panelC.baseHeight / this.panelC.baseWidth;

            if (!this.jewelryShopButton.reached) {
                this.jewelryShopButton.speed += 10.0F;
                this.jewelryShopButton.width += this.jewelryShopButton.speed;
                if (this.jewelryShopButton.width >= this.jewelryShopButton.baseWidth) {
                    this.jewelryShopButton.width = this.jewelryShopButton.baseWidth;
                    this.jewelryShopButton.reached = true;
                    this.jewelryShopButton.speed = 0.0F;
                }
            }
            this.jewelryShopButton.height = this.jewelryShopButton.width * this.jewelryShopButton.baseHeight / this.jewelryShopButton.baseWidth;

            if (!this.panelD.reached) {
                this.panelD.speed += 10.0F;
                this.panelD.width += this.panelD.speed;
                if (this.panelD.width >= this.panelD.baseWidth) {
                    this.panelD.width = this.panelD.baseWidth;
                    this.panelD.reached = true;
                    this.panelD.speed = 0.0F;
                }
            }
            this.panelD.height = this.panelD.width * this.panelD.baseHeight / this.panelD.baseWidth;

            // Only these four flags gate completion. Clearing them means every later call runs one
            // more step for these sprites: they overshoot by 10 and snap straight back to rest.
            // The method therefore keeps returning true while handleTouch counts out its 0.6 s
            // delay.
            if (this.taskFrame.reached && this.stageButton.reached && this.weaponShopButton.reached && this.panelB.reached) {
                this.taskFrame.reached = false;
                this.stageButton.reached = false;
                this.weaponShopButton.reached = false;
                this.panelB.reached = false;
                taskFrameReached = true;
            } else {
                taskFrameReached = false;
            }
            return taskFrameReached;
        } catch (Exception e) {
            // Any exception, for example from a sprite that is still null, is logged and reported
            // as not finished, so the entrance tries again on the next step.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks a drop chance from GamingControl.lastExitReason: 0.5 for Open or Gaming, 0.3 for
     * Weapon, Dressed, Jewelry or Stage, 0.2 for the three sell reasons and 0 for anything else.
     * On a successful roll it sets the flags for the first 1 to 3 entries of a shuffled index
     * array.
     */
    private static void rollRewards() {
        // Every branch of the chain below reassigns this value.
        float chance = 0.3f;
        // All three flags are cleared first, so a failed or skipped roll leaves each of them
        // false.
        hasWeaponDrop = false;
        hasArmorDrop = false;
        hasJewelryDrop = false;

        if (GamingControl.lastExitReason == OverForWhat.Open) {
            chance = 0.5f;
        } else if (GamingControl.lastExitReason == OverForWhat.Weapon
                || GamingControl.lastExitReason == OverForWhat.Dressed
                || GamingControl.lastExitReason == OverForWhat.Jewelry) {
            chance = 0.3f;
        } else if (GamingControl.lastExitReason == OverForWhat.WeaponSell) {
            chance = 0.2f;
        } else if (GamingControl.lastExitReason == OverForWhat.DressedSell) {
            chance = 0.2f;
        } else if (GamingControl.lastExitReason == OverForWhat.JewelrySell) {
            chance = 0.2f;
        } else if (GamingControl.lastExitReason == OverForWhat.Stage) {
            chance = 0.3f;
        } else if (GamingControl.lastExitReason == OverForWhat.Gaming) {
            chance = 0.5f;
        } else {
            chance = 0.0f;
        }

        // A zero chance skips GameUtils.rollChance entirely.
        if (chance > 0.0f && GameUtils.rollChance(chance)) {
            // Shuffle types and pick 1-3 to drop
            int[] types = GameUtils.shuffledIndices(3);
            // Math.random() is in [0, 1), so this gives 1, 2 or 3. For example, 0.7 gives 1 + 2.1
            // = 3.1, truncated to 3, which sets all three flags. The array has to hold at least
            // three entries for the loop.
            int count = (int) (1 + Math.random() * 3);
            for (int i = 0; i < count; i++) {
                int t = types[i];
                if (t == 0) hasWeaponDrop = true;
                else if (t == 1) hasArmorDrop = true;
                else if (t == 2) hasJewelryDrop = true;
            }
        }
    }

    /**
     * Configures every sprite for the current screen width, with moving parts at their off-screen
     * start and resting parts at their final spot. It then loads the role and companion Spine
     * skeletons, clears the hint flags, rolls the drops, syncs the stored timestamp and attaches
     * the HUD. GameException from the asset and scene calls propagates to the caller.
     */
    public final void setupScene() throws GameException {
        // Layout offset from the scene manager
        float screenRatio = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.treasureState = SaveManager.readValue("tre");

        SaveManager.readValue("s1");
        SaveManager.readValue("s2");
        // ====== Background sprite ======
        this.backgroundSprite.id = "bg_id";
        this.backgroundSprite.textureName = "main_bg";
        this.backgroundSprite.width = 1140.0F;
        this.backgroundSprite.height = 640.0F;
        this.backgroundSprite.x = 480.0F;
        this.backgroundSprite.y = 320.0F;
        this.backgroundSprite.offsetX = 0.0F;
        this.backgroundSprite.offsetY = 0.0F;

        this.returnButton.id = "return_id";
        this.returnButton.textureName = "main_return";
        this.returnButton.width = 233.0F;
        this.returnButton.height = 81.0F;
        // Adds screenRatio so the button shifts right with the extra width: at screenRatio 80 it
        // sits at 914.
        this.returnButton.x = 834.0F + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.returnButton.y = 590.0F;
        this.returnButton.offsetX = 0.0F;
        this.returnButton.offsetY = 0.0F;
        this.returnButton.touchable = true;
        float panelSpacing;
        // Every positive screenRatio gives 120, and zero or a negative value gives 90.
        if (screenRatio >= 80.0F) {
            panelSpacing = 120.0F;
        } else if (screenRatio >= 53.0F && screenRatio < 80.0F) {
            panelSpacing = 120.0F;
        } else if (screenRatio > 0.0F && screenRatio < 53.0F) {
            panelSpacing = 120.0F;
        } else {
            panelSpacing = 90.0F;
        }
        this.jewelryShopButton.id = "jewelryshop_id";
        this.jewelryShopButton.textureName = "main_ssd";
        // Starts at zero width so the entrance can grow it to baseWidth 120.
        this.jewelryShopButton.width = 0.0F;
        this.jewelryShopButton.height = 130.0F;
        this.jewelryShopButton.baseWidth = 120.0F;
        this.jewelryShopButton.baseHeight = 130.0F;
        // With screenRatio 0 this is 960 − 90 + 0 = 870. With 80 it is 960 − 120 + 80 = 920.
        this.jewelryShopButton.x = 960.0F - panelSpacing + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.jewelryShopButton.y = 90.0F;
        this.jewelryShopButton.offsetX = 0.0F;
        this.jewelryShopButton.offsetY = 0.0F;
        this.jewelryShopButton.touchable = true;

        this.dressedShopButton.id = "dressedshop_id";
        this.dressedShopButton.textureName = "main_fyd";
        this.dressedShopButton.width = 0.0F;
        this.dressedShopButton.height = 126.0F;
        this.dressedShopButton.baseWidth = 120.0F;
        this.dressedShopButton.baseHeight = 126.0F;
        // Each shop button sits 170 left of the next one when screenRatio is positive and 150
        // otherwise. At ratio 0 that gives 870, 720, 570.
        this.dressedShopButton.x = this.jewelryShopButton.x - (float) (screenRatio > 0.0F ? 170 : 150);
        this.dressedShopButton.y = 90.0F;
        this.dressedShopButton.offsetX = 0.0F;
        this.dressedShopButton.offsetY = 0.0F;
        this.dressedShopButton.touchable = true;

        this.weaponShopButton.id = "weaponshop_id";
        this.weaponShopButton.textureName = "main_wqd";
        this.weaponShopButton.width = 0.0F;
        this.weaponShopButton.height = 127.0F;
        this.weaponShopButton.baseWidth = 120.0F;
        this.weaponShopButton.baseHeight = 127.0F;
        this.weaponShopButton.x = this.dressedShopButton.x - (float) (screenRatio > 0.0F ? 170 : 150);
        this.weaponShopButton.y = 90.0F;
        this.weaponShopButton.offsetX = 0.0F;
        this.weaponShopButton.offsetY = 0.0F;
        this.weaponShopButton.touchable = true;

        this.taskFrame.id = "kuang_id";
        this.taskFrame.textureName = "main_renwudi";
        this.taskFrame.width = 415.0F;
        this.taskFrame.height = 105.0F;
        this.taskFrame.baseWidth = 415.0F;
        this.taskFrame.baseHeight = 105.0F;
        float taskFrameBaseX;
        // Four tiers: 80 or more gives 290, 53 up to 80 gives 244, above 0 up to 53 gives 232, and
        // 0 or below gives 255.
        if (screenRatio >= 80.0F) {
            taskFrameBaseX = 290.0F;
        } else if (screenRatio >= 53.0F && screenRatio < 80.0F) {
            taskFrameBaseX = 244.0F;
        } else if (screenRatio > 0.0F && screenRatio < 53.0F) {
            taskFrameBaseX = 232.0F;
        } else {
            taskFrameBaseX = 255.0F;
        }
        // The rest x moves left by screenRatio, and the start point is a further 600 left. At
        // ratio 0, restX is 255 and the frame starts at −345.
        this.taskFrame.x = taskFrameBaseX - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() - this.taskFrameOffset;
        this.taskFrame.restX = taskFrameBaseX - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.taskFrame.y = 228.0F;
        this.taskFrame.offsetX = 0.0F;
        this.taskFrame.offsetY = 0.0F;
        // Two glow children share the same texture at different sizes and offsets. They are
        // attached to the frame rather than added to a group.
        Sprite[] taskFrameChildren = new Sprite[2];
        taskFrameChildren[0] = new Sprite();
        taskFrameChildren[0].id = "kuangsub_id0";
        taskFrameChildren[0].textureName = "main_shanguang";
        taskFrameChildren[0].baseWidth = 265.0F;
        taskFrameChildren[0].baseHeight = 115.0F;
        taskFrameChildren[0].x = 97.0F;
        taskFrameChildren[0].y = 100.0F;

        taskFrameChildren[1] = new Sprite();
        taskFrameChildren[1].id = "kuangsub_id1";
        taskFrameChildren[1].textureName = "main_shanguang";
        taskFrameChildren[1].baseWidth = 239.0F;
        taskFrameChildren[1].baseHeight = 104.0F;
        taskFrameChildren[1].x = -87.0F;
        taskFrameChildren[1].y = 95.0F;

        this.taskFrame.children = taskFrameChildren;
        this.backgroundGroup.addSprite(this.backgroundSprite);
        this.uiGroup.addSprite(this.weaponShopButton);
        this.uiGroup.addSprite(this.panelB);
        this.uiGroup.addSprite(this.dressedShopButton);
        this.uiGroup.addSprite(this.panelC);
        this.uiGroup.addSprite(this.jewelryShopButton);
        this.uiGroup.addSprite(this.panelD);
        this.uiGroup.addSprite(this.taskFrame);
        this.chooseRoleButton.id = "choose_id";
        this.chooseRoleButton.textureName = "main_nanshen";
        this.chooseRoleButton.width = 145.0F;
        this.chooseRoleButton.height = 102.0F;
        this.chooseRoleButton.baseWidth = 145.0F;
        this.chooseRoleButton.baseHeight = 102.0F;
        // Uses the frame's off-screen start x. The entrance re-places it every step, so it still
        // ends at restX + 111.
        this.chooseRoleButton.x = this.taskFrame.x + 111.0F;
        this.chooseRoleButton.y = this.taskFrame.y - 120.0F;
        this.chooseRoleButton.offsetX = 0.0F;
        this.chooseRoleButton.offsetY = 0.0F;
        this.chooseRoleButton.touchable = true;

        this.chooseGirlButton.id = "choosegirl_id";
        this.chooseGirlButton.textureName = "main_ns";
        this.chooseGirlButton.width = 159.0F;
        this.chooseGirlButton.height = 99.0F;
        this.chooseGirlButton.baseWidth = 159.0F;
        this.chooseGirlButton.baseHeight = 99.0F;
        this.chooseGirlButton.x = this.taskFrame.x - 109.0F;
        this.chooseGirlButton.y = this.taskFrame.y - 120.0F;
        this.chooseGirlButton.offsetX = 0.0F;
        this.chooseGirlButton.offsetY = 0.0F;
        this.chooseGirlButton.touchable = true;

        this.chooseRoleButtonA.id = "choosea_id";
        this.chooseRoleButtonA.textureName = "";
        this.chooseRoleButtonA.visible = false;
        this.chooseRoleButtonA.width = 195.0F;
        this.chooseRoleButtonA.height = 297.0F;
        this.chooseRoleButtonA.baseWidth = 195.0F;
        this.chooseRoleButtonA.baseHeight = 297.0F;
        // Placed from restX rather than x, so this hit area is already at its final spot and never
        // slides.
        this.chooseRoleButtonA.x = this.taskFrame.restX + 105.0F;
        this.chooseRoleButtonA.y = this.taskFrame.y + 132.0F;
        this.chooseRoleButtonA.offsetX = 0.0F;
        this.chooseRoleButtonA.offsetY = 0.0F;
        this.chooseRoleButtonA.touchable = true;

        this.chooseGirlButtonA.id = "choosegirla_id";
        this.chooseGirlButtonA.textureName = "";
        this.chooseGirlButtonA.visible = false;
        this.chooseGirlButtonA.width = 195.0F;
        this.chooseGirlButtonA.height = 297.0F;
        this.chooseGirlButtonA.baseWidth = 195.0F;
        this.chooseGirlButtonA.baseHeight = 297.0F;
        // The companion hit area sits 82 left of the frame's rest x.
        this.chooseGirlButtonA.x = this.taskFrame.restX - 82.0F;
        this.chooseGirlButtonA.y = this.taskFrame.y + 132.0F;
        this.chooseGirlButtonA.offsetX = 0.0F;
        this.chooseGirlButtonA.offsetY = 0.0F;
        this.chooseGirlButtonA.touchable = true;

        this.stageButton.id = "stage_id";
        this.stageButton.textureName = "main_cgms";
        this.stageButton.width = 433.0F;
        this.stageButton.height = 112.0F;
        this.stageButton.baseWidth = 433.0F;
        this.stageButton.baseHeight = 112.0F;
        // Starts stageOffset right of its rest x. At ratio 0 the jewelry button is at 870, so
        // restX is 720 and the start is 1320.
        this.stageButton.x = this.jewelryShopButton.x - (float) (screenRatio > 0.0F ? 170 : 150) + this.stageOffset;
        this.stageButton.restX = this.jewelryShopButton.x - (float) (screenRatio > 0.0F ? 170 : 150);
        this.stageButton.y = 233.0F;
        this.stageButton.offsetX = 0.0F;
        this.stageButton.offsetY = 0.0F;
        this.stageButton.touchable = true;

        this.endlessButton.id = "endless_id";
        this.endlessButton.textureName = "main_wjms";
        this.endlessButton.width = 429.0F;
        this.endlessButton.height = 102.0F;
        this.endlessButton.baseWidth = 429.0F;
        this.endlessButton.baseHeight = 102.0F;
        // Copies the stage button's start x. From then on the entrance keeps the two equal.
        this.endlessButton.x = this.stageButton.x;
        this.endlessButton.y = 360.0F;
        this.endlessButton.offsetX = 0.0F;
        this.endlessButton.offsetY = 0.0F;
        this.endlessButton.touchable = true;

        this.uiGroup.addSprite(this.chooseRoleButton);
        this.uiGroup.addSprite(this.chooseGirlButton);
        this.uiGroup.addSprite(this.endlessButton);
        this.uiGroup.addSprite(this.stageButton);

        this.firstGiftButton.id = "firstgift_id";
        this.firstGiftButton.textureName = "main_libao";
        this.firstGiftButton.width = 171.0F;
        this.firstGiftButton.height = 169.0F;
        this.firstGiftButton.baseWidth = 171.0F;
        this.firstGiftButton.baseHeight = 169.0F;
        // The whole sum is cast to float. At ratio 0 this gives 960 − 100 = 860, and at ratio 80
        // it gives 960 − 130 + 80 = 910.
        this.firstGiftButton.x = (float) (960 - (screenRatio > 0.0F ? 130 : 100) + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale());
        this.firstGiftButton.y = 540.0F;
        this.firstGiftButton.offsetX = 0.0F;
        this.firstGiftButton.offsetY = 0.0F;
        this.firstGiftButton.touchable = true;
        // Three decorative layers animated in handleTouch: child 0 spins one way, child 1 the
        // other, and child 2 pulses in size.
        Sprite giftButton = this.firstGiftButton;
        Sprite[] giftChildren = new Sprite[3];
        giftChildren[0] = new Sprite();
        giftChildren[0].id = "sub_gift_id0";
        giftChildren[0].textureName = "main_shanshuo";
        giftChildren[0].baseWidth = 340.0F;
        giftChildren[0].baseHeight = 340.0F;
        giftChildren[0].x = 0.0F;
        giftChildren[0].y = 0.0F;
        giftChildren[0].offsetX = 0.0F;
        giftChildren[0].offsetY = 0.0F;
        giftChildren[0].visible = true;

        giftChildren[1] = new Sprite();
        giftChildren[1].id = "sub_gift_id1";
        giftChildren[1].textureName = "main_guang";
        giftChildren[1].baseWidth = 290.0F;
        giftChildren[1].baseHeight = 290.0F;
        giftChildren[1].x = 0.0F;
        giftChildren[1].y = 0.0F;
        giftChildren[1].offsetX = 0.0F;
        giftChildren[1].offsetY = 0.0F;
        giftChildren[1].visible = true;

        giftChildren[2] = new Sprite();
        giftChildren[2].id = "sub_gift_id2";
        giftChildren[2].textureName = "main_waiguang";
        giftChildren[2].baseWidth = 171.0F;
        giftChildren[2].baseHeight = 169.0F;
        giftChildren[2].x = 0.0F;
        giftChildren[2].y = 0.0F;
        giftChildren[2].offsetX = 0.0F;
        giftChildren[2].offsetY = 0.0F;
        giftChildren[2].visible = true;

        giftButton.children = giftChildren;
        this.treasureButton.id = "find_id";
        this.treasureButton.textureName = "main_xunbao";
        this.treasureButton.width = 150.0F;
        this.treasureButton.height = 70.0F;
        this.treasureButton.baseWidth = 150.0F;
        this.treasureButton.baseHeight = 70.0F;
        // Placed from endlessButton, which at this point still holds the off-screen start x. The
        // entrance moves it into place.
        this.treasureButton.x = this.endlessButton.x - 150.0F;
        this.treasureButton.y = 480.0F;
        this.treasureButton.offsetX = 0.0F;
        this.treasureButton.offsetY = 0.0F;
        this.treasureButton.touchable = true;

        this.activityButton.id = "active_id";
        this.activityButton.textureName = "main_huodong";
        this.activityButton.width = 140.0F;
        this.activityButton.height = 56.0F;
        this.activityButton.baseWidth = 140.0F;
        this.activityButton.baseHeight = 56.0F;
        this.activityButton.x = this.endlessButton.x + 10.0F;
        this.activityButton.y = 475.0F;
        this.activityButton.offsetX = 0.0F;
        this.activityButton.offsetY = 0.0F;
        this.activityButton.touchable = true;
        this.uiGroup.addSprite(this.firstGiftButton);
        this.uiGroup.addSprite(this.treasureButton);
        this.uiGroup.addSprite(this.activityButton);
        // Allocated here rather than in the constructor. Both icon sprites must exist before
        // handleTouch asks the animator about their ids.
        this.redEnvelopeButton = new Sprite();
        this.redEnvelopeButton.id = "hb_id";
        this.redEnvelopeButton.textureName = "";
        this.redEnvelopeButton.x = this.treasureButton.x - 2.0F;
        this.redEnvelopeButton.y = this.treasureButton.y + 8.0F;
        this.redEnvelopeButton.width = 82.0F;
        this.redEnvelopeButton.height = 91.0F;
        this.uiGroup.addSprite(this.redEnvelopeButton);
        this.activityIcon = new Sprite();
        this.activityIcon.id = "hd_id";
        this.activityIcon.textureName = "";
        this.activityIcon.x = this.activityButton.x - 2.0F;
        this.activityIcon.y = this.activityButton.y + 2.0F;
        this.activityIcon.width = 66.0F;
        this.activityIcon.height = 72.0F;
        this.uiGroup.addSprite(this.activityIcon);
        // ====== Spine 2D 角色 (Spine) ======
        PlayerCharacter.roleSkin = PlayerCharacter.getRoleSkin(PlayerCharacter.roleType);
        // The first setup unloads all four role atlases, man0 to man3. Later setups unload the
        // previously loaded skin atlas before switching currentSkinKey.
        if (currentSkinKey == null) {
            currentSkinKey = PlayerCharacter.roleSkin;
            AssetManager.getInstance().unloadAtlas("man0");
            AssetManager.getInstance().unloadAtlas("man1");
            AssetManager.getInstance().unloadAtlas("man2");
            AssetManager.getInstance().unloadAtlas("man3");
        } else if (currentSkinKey != PlayerCharacter.roleSkin) {
            AssetManager.getInstance().unloadAtlas(currentSkinKey);
            currentSkinKey = PlayerCharacter.roleSkin;
        }
        // Loads the current skin's atlas and skeleton file and builds a Spine skeleton at scale 1.
        // Track 0 loops the "run" animation at 1.05 speed.
        AssetManager.getInstance().loadAtlas(PlayerCharacter.roleSkin);
        AssetManager.getInstance().loadSkeleton(PlayerCharacter.roleSkin);
        TextureAtlas roleAtlas = AssetManager.getInstance().getAtlas(PlayerCharacter.roleSkin);
        com.esotericsoftware.spine.SkeletonJson loader = new com.esotericsoftware.spine.SkeletonJson(roleAtlas);
        loader.setScale(1.0F);
        com.esotericsoftware.spine.SkeletonData skelData = loader.readSkeletonData(AssetManager.getInstance().getSkeletonFile(PlayerCharacter.roleSkin));
        com.esotericsoftware.spine.Skeleton skeletonInstance = new com.esotericsoftware.spine.Skeleton(skelData);
        com.esotericsoftware.spine.AnimationStateData animData = new com.esotericsoftware.spine.AnimationStateData(skelData);
        com.esotericsoftware.spine.AnimationState animState = new com.esotericsoftware.spine.AnimationState(animData);
        animState.clearTracks();
        animState.setAnimation(0, "run", true);
        animState.setTimeScale(1.05F);

        this.roleSprite = new Sprite();
        this.roleSprite.id = "role_id";
        this.roleSprite.textureName = "";
        if (PlayerCharacter.roleType == 0) {
            this.roleSprite.x = this.taskFrame.x + 82.0F;
        } else if (PlayerCharacter.roleType == 1) {
            this.roleSprite.x = this.taskFrame.x + 82.0F;
        } else if (PlayerCharacter.roleType == 2) {
            this.roleSprite.x = this.taskFrame.x + 82.0F;
        } else if (PlayerCharacter.roleType == 3) {
            this.roleSprite.x = this.taskFrame.x + 82.0F;
        }
        this.roleSprite.y = 250.0F;
        this.roleSprite.width = 252.0F;
        this.roleSprite.height = 0.0F;
        this.roleSprite.skeleton = skeletonInstance;
        this.roleSprite.animation = animState;
        // Publishes the role skeleton through a static GameUtils field, so each setup replaces it.
        GameUtils.skeleton = this.roleSprite.skeleton;
        // Dress skins are named "Skin" plus the dress type, so type 2 gives "Skin2". equippedDress
        // must be non-null here, and a missing jewelry item is passed as −1.
        GameUtils.setDressSkin(this.roleSprite.skeleton, "Skin" + PlayerCharacter.equippedDress.Typ,
                PlayerCharacter.equippedJewelry != null ? PlayerCharacter.equippedJewelry.Typ : -1);
        GameUtils.applyWeaponSkin(this.roleSprite.skeleton, PlayerCharacter.equippedWeapon, PlayerCharacter.roleType);
        // The jewelry skin is applied only when jewelry is equipped, using the same dress skin
        // name.
        if (PlayerCharacter.equippedJewelry != null) {
            GameUtils.applyJewelrySkin(this.roleSprite.skeleton, PlayerCharacter.equippedJewelry, "Skin" + PlayerCharacter.equippedDress.Typ);
        }
        // Load girl character
        String girlAtlasKey = "girl" + (PlayerCharacter.variant + 1);
        AssetManager.getInstance().loadAtlas(girlAtlasKey);
        AssetManager.getInstance().loadSkeleton(girlAtlasKey);
        TextureAtlas gAtlas = AssetManager.getInstance().getAtlas(girlAtlasKey);
        com.esotericsoftware.spine.SkeletonJson gLoader = new com.esotericsoftware.spine.SkeletonJson(gAtlas);
        gLoader.setScale(0.9f);
        if (PlayerCharacter.variant == 1) gLoader.setScale(0.91f);
        else if (PlayerCharacter.variant == 2) gLoader.setScale(0.92f);
        else if (PlayerCharacter.variant == 3) gLoader.setScale(0.93f);
        com.esotericsoftware.spine.SkeletonData gSkelData = gLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile(girlAtlasKey));
        com.esotericsoftware.spine.Skeleton gSkel = new com.esotericsoftware.spine.Skeleton(gSkelData);
        com.esotericsoftware.spine.AnimationStateData gAnimData = new com.esotericsoftware.spine.AnimationStateData(gSkelData);
        com.esotericsoftware.spine.AnimationState gAnimState = new com.esotericsoftware.spine.AnimationState(gAnimData);
        gAnimState.clearTracks();
        gAnimState.setAnimation(0, "run", true);
        gAnimState.setTimeScale(1.0f);

        this.girlSprite = new Sprite();
        this.girlSprite.id = "girl_id";
        this.girlSprite.textureName = "";
        if (PlayerCharacter.roleType == 0) {
            this.girlSprite.x = this.taskFrame.x - 80.0F;
        } else if (PlayerCharacter.roleType == 1) {
            this.girlSprite.x = this.taskFrame.x - 80.0F;
        } else if (PlayerCharacter.roleType == 2) {
            this.girlSprite.x = this.taskFrame.x - 80.0F;
        } else if (PlayerCharacter.roleType == 3) {
            this.girlSprite.x = this.taskFrame.x - 80.0F;
        }
        this.girlSprite.y = 255.0F;
        this.girlSprite.width = 252.0F;
        this.girlSprite.height = 0.0F;
        this.girlSprite.skeleton = gSkel;
        this.girlSprite.animation = gAnimState;
        // Use Skin1 unless it is already set
        if (this.girlSprite.skeleton.getSkin() == null ||
            !this.girlSprite.skeleton.getSkin().getName().equals("Skin1")) {
            this.girlSprite.skeleton.setSkin("Skin1");
            this.girlSprite.skeleton.setSlotsToSetupPose();
        }
        this.uiGroup.addSprite(this.roleSprite);
        this.uiGroup.addSprite(this.girlSprite);
        this.uiGroup.addSprite(this.chooseRoleButtonA);
        this.uiGroup.addSprite(this.chooseGirlButtonA);
        this.heartIcon = new Sprite();
        this.heartIcon.id = "aixin_id";
        this.heartIcon.textureName = "ty_xing";
        this.heartIcon.width = 59.0F;
        this.heartIcon.height = 59.0F;
        this.heartIcon.x = 0.0F;
        this.heartIcon.y = 0.0F;
        this.heartIcon.offsetX = 0.0F;
        this.heartIcon.offsetY = 0.0F;
        // Hidden until the heart animation runs. The "-1" text is drawn with the given font when
        // the icon is visible.
        this.heartIcon.text = "-1";
        this.heartIcon.fontName = "ty_all26_cn";
        this.heartIcon.fontSize = 37.0F;
        this.heartIcon.visible = false;
        this.uiGroup.addSprite(this.heartIcon);
        // Starts the entrance branch of handleTouch.
        this.isEntering = true;
        this.visitCount = SaveManager.countLeadingZeros(1);
        // All hint flags are cleared, so a repeated setup starts without pulsing buttons.
        this.showStageHint = false;
        this.showRoleHint = false;
        this.showEndlessHint = false;
        this.showGiftHint = false;
        this.showEventHint = false;
        this.showSkinHint = false;
        // Roll rewards based on last session
        rollRewards();
        // Read the stored timestamp, initializing it when it is "0"
        String ts = SaveManager.readValue("trt");
        // A null value leaves lastTimestamp as it was. "0" is replaced by the current time and
        // written back. Any other value is parsed as a long, and text that is not a number throws
        // NumberFormatException out of this method.
        if (ts != null) {
            if (ts.equals("0")) {
                lastTimestamp = System.currentTimeMillis();
                SaveManager.writeValue("trt", "" + lastTimestamp);
            } else {
                lastTimestamp = Long.valueOf(ts).longValue();
            }
        }
        // The HUD is attached and its labels refreshed only after the scene sprites are ready.
        GameHud.getInstance().attachToStage();
        GameHud.getInstance().refreshLabels();
    }

    /**
     * Advances the scene one step and handles an optional touch, which may be null and acts only
     * on release. The decorative gift and icon animations always run. During the entrance only the
     * slide-in, the HUD and the animator run. Afterwards the hints, the heart fade and the button
     * dispatch run. The whole body is wrapped, so an exception is logged and the rest of the step
     * is skipped.
     */
    public final void handleTouch(TouchEvent event) {
        try {
            // ====== Update sprite animations ======
            try {
                // A clip is started only when the animator has none for the id, so repeated steps
                // do not restart it.
                if (this.animator.get(this.redEnvelopeButton.id) == null) {
                    this.animator.play(this.redEnvelopeButton.id, "anim_xb");
                }
                if (this.animator.get(this.activityIcon.id) == null) {
                    this.animator.play(this.activityIcon.id, "anim_hd");
                }
            } catch (GameException e) {
                e.printStackTrace();
            }

            // Pulsing animation for first gift glow
            if (!this.firstGiftButton.children[2].reached) {
                this.firstGiftButton.children[2].baseWidth += 2.0F;
                if (this.firstGiftButton.children[2].baseWidth >= 191.0F) {
                    this.firstGiftButton.children[2].baseWidth = 191.0F;
                    this.firstGiftButton.children[2].reached = true;
                }
                this.firstGiftButton.children[2].baseHeight = this.firstGiftButton.children[2].baseWidth * 0.988F;
            } else {
                this.firstGiftButton.children[2].baseWidth -= 2.0F;
                if (this.firstGiftButton.children[2].baseWidth <= 121.0F) {
                    this.firstGiftButton.children[2].baseWidth = 121.0F;
                    this.firstGiftButton.children[2].reached = false;
                }
                this.firstGiftButton.children[2].baseHeight = this.firstGiftButton.children[2].baseWidth * 0.988F;
            }
            // The two inner layers spin in opposite directions, +1.5 and −2 degrees per step, and
            // wrap back to 0 at ±360.
            this.firstGiftButton.children[0].rotation += 1.5F;
            if (this.firstGiftButton.children[0].rotation >= 360.0F) {
                this.firstGiftButton.children[0].rotation = 0.0F;
            }
            this.firstGiftButton.children[1].rotation -= 2.0F;
            if (this.firstGiftButton.children[1].rotation <= -360.0F) {
                this.firstGiftButton.children[1].rotation = 0.0F;
            }

            // ====== Main scene logic ======
            if (this.isEntering) {
                // Time only accumulates on steps where the entrance reports done. At 60 frames per
                // second, the 0.6 s threshold is about 36 steps.
                if (this.updateEntranceAnimation()) {
                    this.elapsedTime += Gdx.graphics.getDeltaTime();
                    if (this.elapsedTime >= 0.6) {
                        this.isEntering = false;
                        // A first or near-first visit either shows the intro dialog, whose confirm
                        // action gets a listener built with this scene, or, once the intro has
                        // been shown, pulses the stage button.
                        if (this.visitCount <= 1) {
                            if (!introShown) {
                                MessageDialog messageDialog = new MessageDialog();
                                messageDialog.showMessage("天涯,最近校园附近出现了不少黑道混混。\n我和你去查看一下吧！\n\n(点击$确定$之后选择右侧$闯关模式$进入)");
                                messageDialog.setConfirmAction(new PopupOpenListener(this));
                                messageDialog.show();
                            } else {
                                this.showStageHint = true;
                            }
                        }
                        // Open the screen left pending by the battle
                        if (Battle.pendingScreen == 1) {
                            new FindScreen().show();
                            Battle.pendingScreen = 0;
                        } else if (Battle.pendingScreen == 3) {
                            new GiftScreen().show();
                            Battle.pendingScreen = 0;
                        } else if (this.visitCount >= 2 && GamingControl.lastExitReason == OverForWhat.Open) {
                            new GiftScreen().show();
                        }
                        // Reset so a later entrance starts counting from zero.
                        this.elapsedTime = 0.0F;
                    }
                }

                // HUD + Cloud + Animation updates
                GameHud.getInstance().update(event);
                this.animator.update();
            } else {
                // Pulsing guide hints
                if (this.showStageHint) {
                    GameUtils.animateSprite(this.stageButton);
                }
                if (this.showRoleHint) {
                    GameUtils.animateSprite(this.chooseRoleButton);
                }
                if (this.showEndlessHint) {
                    GameUtils.animateSprite(this.endlessButton);
                }

                // Heart icon animation
                if (this.heartAnimating) {
                    this.heartIcon.scale -= 0.05F;
                    if (this.heartIcon.scale <= 0.0F) {
                        this.heartIcon.scale = 0.0F;
                    }
                    this.heartIcon.alpha -= 0.05F;
                    if (this.heartIcon.alpha <= 0.0F) {
                        this.heartIcon.alpha = 0.0F;
                    }
                    this.heartIcon.y += 4.0F;
                    boolean allZero = this.heartIcon.scale <= 0.0F;
                    if (allZero) {
                        this.heartIcon.visible = false;
                    }
                    if (allZero) {
                        this.heartAnimating = false;
                        GamingControl.exitReason = OverForWhat.Endless;
                        this.sceneChangeRequested = true;
                    }
                }

                // ====== Touch handling ======
                // Check for buttons pressed
                if (event != null && event.up) {
                    for (Sprite touched : this.uiGroup.findAt(event.x, event.y)) {
                        if (touched.id.equals("stage_id")) {
                            SoundManager.getInstance().playSound("sound_btn");
                            if (GuideRegion.visible) {
                                GuideManager.getInstance().hideGuide();
                            }
                            // Stage needs free room in each inventory (max 10 items)
                            if (GameUtils.countWeapons(PlayerCharacter.roleType) >= 10) {
                                com.bratevia.golorunner.screen.Dialog warn = new com.bratevia.golorunner.screen.Dialog(2);
                                warn.addLine("武器库已满,请前往武器店出售多余物品", 400, 32);
                                warn.setConfirmAction(new WeaponShopListener(this)).show();
                            } else if (GameUtils.countDresses(PlayerCharacter.roleType) >= 10) {
                                com.bratevia.golorunner.screen.Dialog warn = new com.bratevia.golorunner.screen.Dialog(2);
                                warn.addLine("防具箱已满,请前往防具店出售多余物品", 400, 32);
                                warn.setConfirmAction(new DressedShopListener(this)).show();
                            } else if (GameUtils.countJewelries(PlayerCharacter.roleType) >= 10) {
                                com.bratevia.golorunner.screen.Dialog warn = new com.bratevia.golorunner.screen.Dialog(2);
                                warn.addLine("首饰盒已满,请前往首饰店出售多余物品", 400, 32);
                                warn.setConfirmAction(new JewelryShopListener(this)).show();
                            } else {
                                GamingControl.exitReason = OverForWhat.Stage;
                                this.sceneChangeRequested = true;
                            }
                            // Whichever branch ran, no further sprites are checked after the stage
                            // button.
                            break;
                        }

                        // Endless mode button
                        if (touched.id.equals("endless_id")) {
                            SoundManager.getInstance().playSound("sound_btn");
                            // Only the endless path sets isDirectEntry before leaving.
                            GamingControl.isDirectEntry = true;
                            GamingControl.exitReason = OverForWhat.Endless;
                            this.sceneChangeRequested = true;
                            break;
                        }

                        // Choose role button
                        if (touched.id.equals("choose_id")) {
                            SoundManager.getInstance().playSound("sound_btn");
                            // Restores the button's base size before leaving, in case a hint pulse
                            // had changed it.
                            this.chooseRoleButton.width = this.chooseRoleButton.baseWidth;
                            this.chooseRoleButton.height = this.chooseRoleButton.baseHeight;
                            GamingControl.exitReason = OverForWhat.ChooseRole;
                            this.sceneChangeRequested = true;
                            break;
                        }

                        // Choose girl button
                        if (touched.id.equals("choosegirl_id")) {
                            SoundManager.getInstance().playSound("sound_btn");
                            this.chooseGirlButton.width = this.chooseGirlButton.baseWidth;
                            this.chooseGirlButton.height = this.chooseGirlButton.baseHeight;
                            GamingControl.exitReason = OverForWhat.ChooseGirl;
                            this.sceneChangeRequested = true;
                            break;
                        }

                        // Role area - same as chooseRoleButton
                        if (touched.id.equals("choosea_id")) {
                            SoundManager.getInstance().playSound("sound_btn");
                            this.chooseRoleButton.width = this.chooseRoleButton.baseWidth;
                            this.chooseRoleButton.height = this.chooseRoleButton.baseHeight;
                            GamingControl.exitReason = OverForWhat.ChooseRole;
                            this.sceneChangeRequested = true;
                            break;
                        }

                        // Girl area - same as chooseGirlButton
                        if (touched.id.equals("choosegirla_id")) {
                            SoundManager.getInstance().playSound("sound_btn");
                            this.chooseGirlButton.width = this.chooseGirlButton.baseWidth;
                            this.chooseGirlButton.height = this.chooseGirlButton.baseHeight;
                            GamingControl.exitReason = OverForWhat.ChooseGirl;
                            this.sceneChangeRequested = true;
                            break;
                        }

                        // First gift button click -> open gift popup
                        if (touched.id.equals(this.firstGiftButton.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            GiftDialog giftPopup = new GiftDialog();
                            giftPopup.show();
                            break;
                        }

                        // Panel B click
                        if (touched.id.equals(this.panelB.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            break;
                        }

                        // Weapon shop - exit and navigate to WeaponShopScene
                        if (touched.id.equals(this.weaponShopButton.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            GamingControl.exitReason = OverForWhat.WeaponShop;
                            this.sceneChangeRequested = true;
                            break;
                        }

                        // Panel D click
                        if (touched.id.equals(this.panelD.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            break;
                        }

                        // Jewelry shop - exit and navigate to JewelryShopScene
                        if (touched.id.equals(this.jewelryShopButton.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            GamingControl.exitReason = OverForWhat.JewelryShop;
                            this.sceneChangeRequested = true;
                            continue;
                        }

                        // Panel C click
                        if (touched.id.equals(this.panelC.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            continue;
                        }

                        // Dressed shop - exit and navigate to DressedShopScene
                        if (touched.id.equals(this.dressedShopButton.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            GamingControl.exitReason = OverForWhat.DressedShop;
                            this.sceneChangeRequested = true;
                            break;
                        }

                        // Gift panel click
                        if (this.giftPanel.id.equals(touched.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            break;
                        }

                        // Activity button - open gift screen
                        if (touched.id.equals(this.activityButton.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            new com.bratevia.golorunner.screen.GiftScreen().show();
                            break;
                        }

                        // Treasure button - open treasure screen
                        if (this.treasureButton.id.equals(touched.id)) {
                            SoundManager.getInstance().playSound("sound_btn");
                            new com.bratevia.golorunner.screen.FindScreen().show();
                            break;
                        }
                    }
                }

                // Dispatch touch to all UI sprites
                this.uiGroup.handleTouch(event);

                // HUD + Cloud + Animation updates
                GameHud.getInstance().update(event);
                this.animator.update();
                // Update guide pulse animation
                GuideManager.getInstance().pulseAnim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polled by the owner of this scene. In this class the flag is only ever set to true, so once
     * raised it stays raised for this instance.
     */
    public final boolean isSceneChangeRequested() {
        return this.sceneChangeRequested;
    }
}
