/*
 * Runs one play session of the side-scrolling stage: it loads the stage art, builds the player,
 * road, spawners, background and HUD, then drives them frame by frame from handleInput. The
 * constructor picks the road, spawner, background and building classes from
 * StageSelectScreen.selectedStage and may swap in a trial loadout, which restoreRunState later
 * writes back from a saved snapshot. startStage must run after construction to create the menu and
 * overlay sprites, register layers with SceneManager and reset the per-run counters in
 * SaveManager.jsonStore. Each handleInput call updates the world, resolves contacts through
 * handleEnemyCollisions and updateBreakables, pulls pickups in during speed bursts, and settles
 * death, stage end and exit choices through the Battle panel, setting gameOver and
 * GamingControl.exitReason for the caller. Static fields such as stageId, killCount and the looted
 * item lists are shared with other classes and outlive a single instance.
 */
package com.bratevia.golorunner.gamelogic.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.ui.text.TextLayer;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.GuideRegion;
import com.bratevia.golorunner.items.EffectPlayer;
import com.bratevia.golorunner.items.FrameUpdater;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Dialog;
import com.bratevia.golorunner.screen.DialogManager;
import com.bratevia.golorunner.screen.LevelSelectScreen;
import com.bratevia.golorunner.gamelogic.background.GameStateListener;
import com.bratevia.golorunner.gamelogic.background.ParallaxBackground;
import com.bratevia.golorunner.gamelogic.background.ParallaxScenery;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.battleui.AttackGauge;
import com.bratevia.golorunner.gamelogic.battleui.Battle;
import com.bratevia.golorunner.gamelogic.battleui.EnemyStatusBar;
import com.bratevia.golorunner.gamelogic.battleui.HudLayout;
import com.bratevia.golorunner.gamelogic.battleui.TouchControls;
import com.bratevia.golorunner.gamelogic.buff.ActiveBuffs;
import com.bratevia.golorunner.gamelogic.buff.BuffManager;
import com.bratevia.golorunner.gamelogic.building.BuildingManager;
import com.bratevia.golorunner.gamelogic.building.BuildingProvider;
import com.bratevia.golorunner.gamelogic.building.BuildingStage;
import com.bratevia.golorunner.gamelogic.enemy.AssassinEnemy;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.drop.DropManager;
import com.bratevia.golorunner.gamelogic.drop.Loadout;
import com.bratevia.golorunner.gamelogic.rolechoose.MainMenuScene;
import com.bratevia.golorunner.gamelogic.road.GameActor;
import com.bratevia.golorunner.gamelogic.road.RoadGenerator;
import com.bratevia.golorunner.gamelogic.road.RoadGenerator2;
import com.bratevia.golorunner.gamelogic.sceneview.SpriteLists;
import com.bratevia.golorunner.gamelogic.sceneview.StageSpawner;
import com.bratevia.golorunner.gamelogic.sceneview.StageSpawner2;
import com.bratevia.golorunner.gamelogic.spawns.CoinSpawner;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * One instance per play session; the caller constructs it, calls startStage once, then feeds
 * handleInput every frame until isGameOver reports true, and finally calls onStop.
 */
public final class StageController {
	
	/**
	 * Current stage number as the stage checks use it, e.g. 101 starts the tutorial and 103 to 105
	 * offer trials; the banner shows it minus 100, and the saved progress string is indexed by the
	 * same difference.
	 */
	public static int stageId;
	/**
	 * Stage played by the last startStage call; when it differs from stageId, startStage clears
	 * stageProgress, so retrying the same stage keeps the accumulated value.
	 */
	public static int previousStageId;
	
	/**
	 * Shared hit-effect player, rebuilt by each constructor over that instance's effect layer; it
	 * is static so other classes reach the current one, and it is replaced rather than reused
	 * between sessions.
	 */
	public static EffectPlayer effectPlayer;
	
	// set while a trial-reward dialog is open; reset by the dialog actions
	boolean dialogPending;
	/**
	 * Raised by one for each death outside endless mode and cleared by startStage only when a
	 * different stage begins.
	 */
	private static float stageProgress;
	
	/**
	 * Raised by one on each death while the player still has a revive and zeroed when a stage is
	 * finished; being static, the count carries over between sessions.
	 */
	public static float airTime;
	public static HashMap<Integer, Integer> stageLevelMap;
	/**
	 * Holds -1 for the player's own loadout, or 1 to 3 while one of the three trial loadouts is
	 * active; the constructor and restoreRunState both reset it to -1 before deciding.
	 */
	public static int forcedStageMode;
	/**
	 * Kills in the current run; zeroed in startStage, raised in each kill branch of
	 * handleEnemyCollisions and written into the result store when the run ends.
	 */
	public static int killCount;
	/**
	 * Items looted this run, cleared in startStage; saveSessionResults sorts each list and appends
	 * entries to the saved inventory while the role holds fewer than ten of that kind.
	 */
	public static ArrayList<Weapondata> weaponList;
	public static ArrayList<Dresseddata> dressList;
	public static ArrayList<Jewelrydata> jewelryList;
	/**
	 * Read in startStage from SaveManager.countLeadingZeros for mode 1 and mode 2 respectively.
	 */
	private int unlockedStagesMode1;
	private int unlockedStagesMode2;
	/**
	 * Saved coin and gem totals, read at stage start and again after a revive; the HUD shows them
	 * next to the run's earnings divided by 10 and 5.
	 */
	private int coinCount;
	private int gemCount;
	/**
	 * Checked together with the Battle panel and gestures before death handling and before the
	 * pause panel opens.
	 */
	private boolean suspended;
	/**
	 * Set when the run should leave the stage; handleInput stops updating the sound animation
	 * controller once it is set, and isGameOver exposes it to the caller.
	 */
	private boolean gameOver;
	/**
	 * When set, the next onResume turns it into gameOver.
	 */
	private boolean resumePending;
	/**
	 * Menu and title sprites are built in startStage; they start null and stay null until then, so
	 * nothing may touch them before startStage runs.
	 */
	private Sprite titleSprite;
	private Sprite subtitleSprite;
	private Sprite beginSprite;
	private Sprite menuOptionSprite;
	private Sprite leaderboardSprite;
	private Sprite profileSprite;
	private Sprite helpSprite;
	private Sprite moreSprite;
	private Sprite rateSprite;
	private Sprite menuBackSprite;
	private Sprite menuNextSprite;
	/**
	 * Screen-fixed black overlay whose alpha updateSpeedEffect raises toward 0.7 during bursts and
	 * lowers toward 0 otherwise.
	 */
	private Sprite teachSprite;
	/**
	 * Animation controller shared by the player, coin spawner and effect player; startStage
	 * registers it with SceneManager and handleInput updates it each frame until gameOver.
	 */
	private AnimController soundPlayerBank;
	private float teachFade;
	private PlayerCharacter player;
	/**
	 * Stage-specific world parts, chosen in the constructor from selectedStage; they stay null for
	 * any selected stage other than 1 or 2.
	 */
	private GameStateListener parallaxBackground;
	private BuildingProvider buildingProvider;
	private GameActor roadGenerator;
	private SpriteLists spriteLists;
	private CoinSpawner coinSpawner;
	private DropManager dropManager;
	/**
	 * Battle-screen helpers created in the constructor; attackGauge paces attacks, touchControls
	 * reads taps and swipes, enemyStatusBar shows the last struck enemy, battle is the end-of-run
	 * panel.
	 */
	private AttackGauge attackGauge;
	private TouchControls touchControls;
	private EnemyStatusBar enemyStatusBar;
	private Battle battle;
	private HudLayout hudLayout;
	
	/**
	 * Seconds played, summed from frame delta time in handleInput and floored into the result
	 * store when the run ends.
	 */
	private float playTime;
	/**
	 * Snapshot of PlayerCharacter's static loadout taken before any trial override and written
	 * back by restoreRunState; the ids stay -1 until the constructor copies them.
	 */
	private int savedVariant;
	private int savedRoleType;
	/**
	 * Endless-mode goal compared with distance divided by 100; starts at 200 and grows after each
	 * reward, as traced in handleInput.
	 */
	private int targetDistance;
	/**
	 * Set while a burst or charge drives the overlay, so the return to normal re-shows the attack
	 * and jump buttons only once.
	 */
	private boolean speedBoostActive;
	/**
	 * Next endless goal to pay out; rewardClaimed holds one flag per slot, so at most rewardSlots,
	 * 20, goals pay out per run.
	 */
	private int rewardIndex;
	private int rewardSlots;
	private boolean[] rewardClaimed;
	/**
	 * Advances by a fixed 0.02 per frame rather than by delta time; when it reaches spawnInterval
	 * a flying-coin group spawns and a new interval is drawn.
	 */
	private float spawnTimer;
	private float spawnInterval;
	/**
	 * Passed to spawnDropsScaled; handleInput sets it only around the updateBreakables call for
	 * building obstacles.
	 */
	private boolean dropScaleFlag;
	private boolean placeholderFlag;
	private Weapondata savedWeapon;
	private Dresseddata savedDress;
	private Jewelrydata savedJewelry;
	
	static {
		// Static state is set once at class load; instances reset killCount, effectPlayer and
		// forcedStageMode per run, while stageProgress and airTime persist across runs.
		StageController.effectPlayer = null;
		StageController.killCount = 0;
		StageController.stageProgress = 0.0f;
		StageController.airTime = 0.0f;
		StageController.stageId = 0;
		StageController.previousStageId = 0;
		// The loot lists are created once here and only cleared afterwards, so every session
		// shares the same list objects.
		StageController.stageLevelMap = new HashMap<Integer, Integer>();
		StageController.forcedStageMode = -1;
		StageController.weaponList = new ArrayList<Weapondata>();
		StageController.dressList = new ArrayList<Dresseddata>();
		StageController.jewelryList = new ArrayList<Jewelrydata>();
	}
	
	/**
	 * Builds the session: clears SceneManager, creates layers, loads assets, snapshots the
	 * loadout, applies any trial loadout and creates the world objects. Asset failures are printed
	 * and not rethrown, so construction carries on with whatever loaded.
	 */
	public StageController() throws GameException {
		this.dialogPending = false;
		this.gameOver = false;
		this.resumePending = false;
		this.titleSprite = null;
		this.subtitleSprite = null;
		this.beginSprite = null;
		this.menuOptionSprite = null;
		this.leaderboardSprite = null;
		this.profileSprite = null;
		this.helpSprite = null;
		this.moreSprite = null;
		this.rateSprite = null;
		this.menuBackSprite = null;
		this.menuNextSprite = null;
		this.teachSprite = null;
		this.soundPlayerBank = null;
		this.teachFade = 0.0f;
		this.player = null;
		this.parallaxBackground = null;
		this.buildingProvider = null;
		this.roadGenerator = null;
		this.spriteLists = null;
		this.coinSpawner = null;
		this.dropManager = null;
		this.attackGauge = null;
		this.touchControls = null;
		this.enemyStatusBar = null;
		this.battle = null;
		this.hudLayout = null;
		this.playTime = 0.0f;
		// The -1 ids mark the snapshot as not yet taken; they are overwritten a few steps later
		// from PlayerCharacter.
		this.savedVariant = -1;
		this.savedRoleType = -1;
		// Starting endless goal; the banner in startStage shows this value, and each reward raises
		// it.
		this.targetDistance = 200;
		this.speedBoostActive = false;
		this.rewardIndex = 0;
		this.rewardSlots = 20;
		// One claimed flag per reward slot, all false at start.
		this.rewardClaimed = new boolean[this.rewardSlots];
		this.spawnTimer = 0.0f;
		// First coin-burst interval is drawn between 4 and 14 timer units; later ones in
		// handleInput use 8 to 20.
		this.spawnInterval = (float) (Math.random() * 10.0 + 4.0);
		this.dropScaleFlag = false;
		this.placeholderFlag = false;
		// Layers and state from an earlier screen are dropped before this session adds its own
		// layers in startStage.
		SceneManager.getInstance().clearLayers();
		SceneManager.getInstance().reset();
		// Layers are created here but only registered with SceneManager in startStage, which fixes
		// their draw order.
		this.uiSprites = new SpriteGroup();
		this.hudLayer = new SpriteLayer();
		this.teachLayer = new SpriteLayer();
		this.effectLayer = new SpriteLayer();
		this.overlayLayer = new SpriteLayer();
		this.textLayer = new TextLayer();
		// All asset loads share one try block, so the first failure skips every later load in the
		// block, including the variant-specific frames.
		try {
			AssetManager.getInstance().loadSkeleton("boss1");
			AssetManager.getInstance().loadSkeleton("boss1");
			AssetManager.getInstance().loadAnimation("xiaozhang");
			AssetManager.getInstance().loadSkeleton("xiaozhang");
			AssetManager.getInstance().loadSkeleton("liumang");
			AssetManager.getInstance().loadSkeleton("liumang");
			AssetManager.getInstance().loadSkeleton("shashou");
			AssetManager.getInstance().loadSkeleton("shashou");
			AssetManager.getInstance().loadSkeleton("jiaolian");
			AssetManager.getInstance().loadSkeleton("jiaolian");
			AssetManager.getInstance().loadSkeleton("jiaoshou");
			AssetManager.getInstance().loadSkeleton("jiaoshou");
			AssetManager.getInstance().loadSkeleton(PlayerCharacter.roleSkin);
			AssetManager.getInstance().loadSkeleton(PlayerCharacter.roleSkin);
			AssetManager.getInstance().loadAnimation("hiteffact");
			AssetManager.getInstance().loadSkeleton("hiteffact");
			AssetManager.getInstance().loadAnimation("gjtx");
			AssetManager.getInstance().loadSkeleton("gjtx");
			AssetManager.getInstance().loadAnimation("footup");
			AssetManager.getInstance().loadSkeleton("footup");
			// Background regions for the sky layer are loaded for every variant; the parallax
			// background classes draw from these names.
			AssetManager.getInstance().loadRegion("sky", "bg");
			AssetManager.getInstance().loadRegion("sky", "bg1");
			AssetManager.getInstance().loadRegion("sky", "bg2");
			AssetManager.getInstance().loadRegion("sky", "bg3");
			AssetManager.getInstance().loadRegion("sky", "bg4");
			AssetManager.getInstance().loadRegion("sky", "bg5");
			AssetManager.getInstance().loadRegion("sky", "bgsl");
			// HUD and control regions, including the pressed states of the attack and jump buttons
			// used by TouchControls.
			AssetManager.getInstance().loadRegion("ui", "buygem");
			AssetManager.getInstance().loadRegion("ui", "xing");
			AssetManager.getInstance().loadRegion("ui", "pause");
			AssetManager.getInstance().loadRegion("ui", "black");
			AssetManager.getInstance().loadRegion("ui", "atkbtn");
			AssetManager.getInstance().loadRegion("ui", "jumpbtn");
			AssetManager.getInstance().loadRegion("ui", "atkbtn@down");
			AssetManager.getInstance().loadRegion("ui", "jumpbtn@down");
			AssetManager.getInstance().loadRegion("ui", "guide");
			AssetManager.getInstance().loadRegion("ui", "atkprogressbg");
			AssetManager.getInstance().loadRegion("ui", "atkprogress");
			AssetManager.getInstance().loadRegion("ui", "bloodprogressbg");
			AssetManager.getInstance().loadRegion("ui", "bloodprogress");
			AssetManager.getInstance().loadRegion("ui", "blood");
			AssetManager.getInstance().loadRegion("ui", "clock");
			AssetManager.getInstance().loadRegion("ui", "coin");
			AssetManager.getInstance().loadRegion("ui", "gem");
			AssetManager.getInstance().loadRegion("ui", "killed");
			AssetManager.getInstance().loadRegion("ui", "guide");
			AssetManager.getInstance().loadRegion("ui", "continue");
			AssetManager.getInstance().loadRegion("ui", "return");
			AssetManager.getInstance().loadRegion("ui", "restart");
			AssetManager.getInstance().loadRegion("ui", "return2");
			AssetManager.getInstance().loadRegion("ui", "restart2");
			AssetManager.getInstance().loadRegion("ui", "lootpanel");
			AssetManager.getInstance().loadRegion("ui", "share");
			AssetManager.getInstance().loadRegion("ui", "music");
			AssetManager.getInstance().loadRegion("ui", "sound");
			AssetManager.getInstance().loadRegion("ui", "musicoff");
			AssetManager.getInstance().loadRegion("ui", "soundoff");
			AssetManager.getInstance().loadRegion("ui", "vibrate");
			AssetManager.getInstance().loadRegion("ui", "vibrateoff");
			AssetManager.getInstance().loadRegion("ui", "energy");
			AssetManager.getInstance().loadRegion("ui", "energy_p");
			AssetManager.getInstance().loadRegion("ui", "energy_t");
			// Only the frame set for the player's current variant is loaded; variant 1 has no set
			// here, and the trial branches below load assets through LogoScene.loadSceneAssets
			// after changing the variant.
			if (PlayerCharacter.variant == 0) {
				AssetManager.getInstance().loadRegion("wd", "wd0001");
				AssetManager.getInstance().loadRegion("wd", "wd0002");
				AssetManager.getInstance().loadRegion("wd", "wd0003");
				AssetManager.getInstance().loadRegion("wd", "wd0004");
				AssetManager.getInstance().loadRegion("wd", "wd0005");
				AssetManager.getInstance().loadRegion("wd", "wd0006");
				AssetManager.getInstance().loadRegion("wd", "wd0007");
				AssetManager.getInstance().loadRegion("wd", "wd0008");
				AssetManager.getInstance().loadRegion("wd", "wd0009");
				AssetManager.getInstance().loadRegion("wd", "wd0010");
				AssetManager.getInstance().loadRegion("wd", "wd0011");
				AssetManager.getInstance().loadRegion("wd", "wd0012");
				AssetManager.getInstance().loadRegion("wd", "wd0013");
			}
			if (PlayerCharacter.variant == 2) {
				AssetManager.getInstance().loadRegion("gj", "gj0001");
				AssetManager.getInstance().loadRegion("gj", "gj0002");
				AssetManager.getInstance().loadRegion("gj", "gj0003");
				AssetManager.getInstance().loadRegion("gj", "gj0004");
				AssetManager.getInstance().loadRegion("gj", "gj0005");
				AssetManager.getInstance().loadRegion("gj", "gj0006");
				AssetManager.getInstance().loadRegion("gj", "gj0007");
				AssetManager.getInstance().loadRegion("gj", "gj0008");
				AssetManager.getInstance().loadRegion("gj", "gj0009");
				AssetManager.getInstance().loadRegion("gj", "gj0010");
				AssetManager.getInstance().loadRegion("gj", "gj0011");
				AssetManager.getInstance().loadRegion("gj", "gj0012");
				AssetManager.getInstance().loadRegion("gj", "gj0013");
				AssetManager.getInstance().loadRegion("gj", "gj0014");
				AssetManager.getInstance().loadRegion("gj", "gj0015");
				AssetManager.getInstance().loadRegion("gj", "gj0016");
				AssetManager.getInstance().loadRegion("gj", "gj0017");
				AssetManager.getInstance().loadRegion("gj", "gj0018");
				AssetManager.getInstance().loadRegion("gj", "gj0019");
				AssetManager.getInstance().loadRegion("gj", "gj0020");
				AssetManager.getInstance().loadRegion("gj", "gj0021");
				AssetManager.getInstance().loadRegion("gj", "gj0022");
				AssetManager.getInstance().loadRegion("gj", "gj0023");
				AssetManager.getInstance().loadRegion("gj", "gj0024");
				AssetManager.getInstance().loadRegion("gj", "gj0025");
			}
			if (PlayerCharacter.variant == 3) {
				AssetManager.getInstance().loadRegion("hx", "hx0002");
				AssetManager.getInstance().loadRegion("hx", "hx0003");
				AssetManager.getInstance().loadRegion("hx", "hx0004");
				AssetManager.getInstance().loadRegion("hx", "hx0005");
				AssetManager.getInstance().loadRegion("hx", "hx0006");
				AssetManager.getInstance().loadRegion("hx", "hx0007");
				AssetManager.getInstance().loadRegion("hx", "hx0008");
				AssetManager.getInstance().loadRegion("hx", "hx0009");
				AssetManager.getInstance().loadRegion("hx", "hx0010");
				AssetManager.getInstance().loadRegion("hx", "hx0011");
				AssetManager.getInstance().loadRegion("hx", "hx0012");
				AssetManager.getInstance().loadRegion("hx", "hx0013");
				AssetManager.getInstance().loadRegion("hx", "hx0014");
				AssetManager.getInstance().loadRegion("hx", "hx0015");
				AssetManager.getInstance().loadRegion("hx", "hx0016");
				AssetManager.getInstance().loadRegion("hx", "hx0017");
				AssetManager.getInstance().loadRegion("hx", "hx0018");
				AssetManager.getInstance().loadRegion("hx", "hx0019");
				AssetManager.getInstance().loadRegion("hx", "hx0020");
				AssetManager.getInstance().loadRegion("hx", "hx0021");
			}
			// These frame sets load regardless of variant.
			AssetManager.getInstance().loadRegion("fy", "fy0001");
			AssetManager.getInstance().loadRegion("fy", "fy0002");
			AssetManager.getInstance().loadRegion("fy", "fy0003");
			AssetManager.getInstance().loadRegion("fy", "fy0004");
			AssetManager.getInstance().loadRegion("fy", "fy0005");
			AssetManager.getInstance().loadRegion("fy", "fy0006");
			AssetManager.getInstance().loadRegion("fy", "fy0007");
			AssetManager.getInstance().loadRegion("fy", "fy0008");
			AssetManager.getInstance().loadRegion("fy", "fy0009");
			AssetManager.getInstance().loadRegion("fy", "fy0010");
			AssetManager.getInstance().loadRegion("fy", "fy0011");
			AssetManager.getInstance().loadRegion("fy", "fy0012");
			AssetManager.getInstance().loadRegion("fy", "fy0013");
			AssetManager.getInstance().loadRegion("fy", "fy0014");
			AssetManager.getInstance().loadRegion("fy", "fy0015");
			AssetManager.getInstance().loadRegion("fy", "fy0016");
			AssetManager.getInstance().loadRegion("fy", "fy0017");
			AssetManager.getInstance().loadRegion("fy", "fy0018");
			AssetManager.getInstance().loadRegion("fy", "fy0019");
			AssetManager.getInstance().loadRegion("fy", "fy0020");
			AssetManager.getInstance().loadRegion("fy", "fy0021");
			AssetManager.getInstance().loadRegion("fy", "fy0022");
			AssetManager.getInstance().loadRegion("fy", "fy0023");
			AssetManager.getInstance().loadRegion("fy", "fy0024");
			AssetManager.getInstance().loadRegion("fy", "fy0025");
			AssetManager.getInstance().loadRegion("ft", "ft0001");
			AssetManager.getInstance().loadRegion("ft", "ft0002");
			AssetManager.getInstance().loadRegion("ft", "ft0003");
			AssetManager.getInstance().loadRegion("ft", "ft0004");
			AssetManager.getInstance().loadRegion("ft", "ft0005");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0001");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0002");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0003");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0004");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0005");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0006");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0007");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0008");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0009");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0010");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0011");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0012");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0013");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0014");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0015");
			AssetManager.getInstance().loadRegion("jbgh", "jgbh0016");
			AssetManager.getInstance().loadRegion("dgh", "dgh0001");
			AssetManager.getInstance().loadRegion("dgh", "dgh0002");
			AssetManager.getInstance().loadRegion("dgh", "dgh0003");
			AssetManager.getInstance().loadRegion("dgh", "dgh0004");
			AssetManager.getInstance().loadRegion("dgh", "dgh0005");
			AssetManager.getInstance().loadRegion("dgh", "dgh0006");
			AssetManager.getInstance().loadRegion("txbg", "txbg0009");
			AssetManager.getInstance().loadRegion("txbg", "txbg0010");
			AssetManager.getInstance().loadRegion("txbg", "txbg0011");
			AssetManager.getInstance().loadRegion("txbg", "txbg0012");
			AssetManager.getInstance().loadRegion("txbg", "txbg0013");
			AssetManager.getInstance().loadRegion("txbg", "txbg0014");
			AssetManager.getInstance().loadRegion("txbg", "txbg0015");
			AssetManager.getInstance().loadRegion("txbg", "txbg0016");
			AssetManager.getInstance().loadRegion("txbg", "txbg0017");
			AssetManager.getInstance().loadRegion("txbg", "txbg0018");
			AssetManager.getInstance().loadRegion("txbg", "txbg0019");
			AssetManager.getInstance().loadRegion("txbg", "txbg0020");
			AssetManager.getInstance().loadRegion("txbg", "txbg0021");
		}
		catch (Exception ex) {
			// A failed load is printed and construction continues, so missing regions surface
			// later when drawn.
			ex.printStackTrace();
		}
		// The animation controller must exist before the frame updater, effect player, player and
		// coin spawner, which take it or the HUD layer as arguments.
		this.soundPlayerBank = new AnimController();
		this.frameUpdater = new FrameUpdater(this.hudLayer);
		// The static effect player is cleared and rebuilt so it draws into this session's effect
		// layer instead of the previous one.
		StageController.effectPlayer = null;
		StageController.effectPlayer = new EffectPlayer(this.effectLayer, this.soundPlayerBank);
		// The loadout snapshot is taken before the trial check rewrites PlayerCharacter's static
		// fields; restoreRunState relies on this order to hand back the player's own gear.
		this.savedVariant = PlayerCharacter.variant;
		this.savedRoleType = PlayerCharacter.roleType;
		this.savedWeapon = PlayerCharacter.equippedWeapon;
		this.savedDress = PlayerCharacter.equippedDress;
		this.savedJewelry = PlayerCharacter.equippedJewelry;
		StageController.forcedStageMode = -1;
		// Trial offers apply only outside endless mode, in selected stage 1, on stages 103, 104
		// and 105, when the matching sw key reads "0" and the trial is unused. Example: stageId
		// 104 with sw2 at "0" gives variant 1, role type 2 and mode 2.
		if (!StageConfig.configLoaded && StageSelectScreen.selectedStage == 1 && StageController.stageId == 103
            && SaveManager.readValue("sw1").equals("0") && !SaveManager.isTrialUsed(1)) {
			PlayerCharacter.variant = 3;
			PlayerCharacter.roleType = 1;
			PlayerCharacter.equippedWeapon = GameUtils.createPresetWeapon(1, 1, 2);
			PlayerCharacter.equippedDress = GameUtils.createDress(1, 1, 2);
			PlayerCharacter.equippedJewelry = GameUtils.createJewelry(1, 0, 1);
			// dialogPending stays false here; startStage sets it when it shows the matching offer
			// dialog, whose conditions repeat this check.
			this.dialogPending = false;
			StageController.forcedStageMode = 1;
			// Assets for the trial variant are loaded here because the variant switch comes after
			// the variant-based region loads above.
			LogoScene.loadSceneAssets(PlayerCharacter.variant);
		}
		else if (!StageConfig.configLoaded && StageSelectScreen.selectedStage == 1 && StageController.stageId == 104
            && SaveManager.readValue("sw2").equals("0") && !SaveManager.isTrialUsed(2)) {
			PlayerCharacter.variant = 1;
			PlayerCharacter.roleType = 2;
			PlayerCharacter.equippedWeapon = GameUtils.createPresetWeapon(2, 1, 2);
			PlayerCharacter.equippedDress = GameUtils.createDress(2, 1, 2);
			PlayerCharacter.equippedJewelry = GameUtils.createJewelry(2, 2, 3);
			this.dialogPending = false;
			StageController.forcedStageMode = 2;
			LogoScene.loadSceneAssets(PlayerCharacter.variant);
		}
		else if (!StageConfig.configLoaded && StageSelectScreen.selectedStage == 1 && StageController.stageId == 105
            && SaveManager.readValue("sw3").equals("0") && !SaveManager.isTrialUsed(3)) {
			PlayerCharacter.variant = 2;
			PlayerCharacter.roleType = 3;
			PlayerCharacter.equippedWeapon = GameUtils.createPresetWeapon(3, 1, 2);
			PlayerCharacter.equippedDress = GameUtils.createDress(3, 1, 2);
			PlayerCharacter.equippedJewelry = GameUtils.createJewelry(3, 1, 2);
			this.dialogPending = false;
			StageController.forcedStageMode = 3;
			LogoScene.loadSceneAssets(PlayerCharacter.variant);
		}
		// The player is created after any trial override, so it is built with the effective
		// loadout.
		this.player = new PlayerCharacter(this.soundPlayerBank, this.frameUpdater);
		// Mode 1 and mode 2 use different road, spawner, background and building classes behind
		// the same types used everywhere else in this class.
		if (StageSelectScreen.selectedStage == 1) {
			this.roadGenerator = new RoadGenerator();
			this.spriteLists = new StageSpawner();
			this.parallaxBackground = new ParallaxBackground();
			this.buildingProvider = new BuildingStage();
		}
		else if (StageSelectScreen.selectedStage == 2) {
			this.roadGenerator = new RoadGenerator2();
			this.spriteLists = new StageSpawner2();
			this.parallaxBackground = new ParallaxScenery();
			this.buildingProvider = new BuildingManager();
		}
		// These helpers do not depend on the selected stage; Battle takes the player so its panel
		// can act on it.
		this.coinSpawner = new CoinSpawner(this.soundPlayerBank);
		this.dropManager = new DropManager();
		this.attackGauge = new AttackGauge();
		this.touchControls = new TouchControls();
		this.enemyStatusBar = new EnemyStatusBar();
		this.battle = new Battle(this.player);
		this.hudLayout = new HudLayout();
	}
	
	/**
	 * Resolves contact between the player and each EnemyBase in the list once per frame: enemy
	 * attacks with optional damage reflection, player weapon hits with damage, crits and drops,
	 * and body contact. Non-enemy sprites are skipped; any exception is printed and ends the pass
	 * for this frame, skipping the final effect moves.
	 */
	private void handleEnemyCollisions(final ArrayList<Sprite> enemies) {
		try {
			// Player hit box in world space: centre (n, n2), width t and height u, shared by every
			// test in the loop.
			final float n = this.player.getMainActor().x + this.player.getMainActor().offsetX;
			final float n2 = this.player.getMainActor().y + this.player.getMainActor().offsetY;
			final float t = this.player.getMainActor().hitWidth;
			final float u = this.player.getMainActor().hitHeight;
			for (final Sprite sprite : enemies) {
				if (sprite instanceof EnemyBase) {
					final EnemyBase enemyBase = (EnemyBase) sprite;
					// Once the player is dying, every enemy the loop reaches is paused.
					if (this.player.isDying()) {
						enemyBase.paused = true;
					}
					// A bouncing enemy applies fall damage only when its timer has run down; it
					// then rearms for 1.5 s, so repeated bounces inside that window only clear the
					// flag.
					if (sprite.bouncing) {
						if (sprite.timer <= 0.0f) {
							this.player.takeFallDamage();
							enemyBase.hitsSinceAttack = 0;
							if (!this.player.isAirborne()) {
								this.frameUpdater.showFloatingText("-50", 28, Color.RED, n - 20.0f, u / 2.0f + n2 + 30.0f);
							}
						}
						sprite.bouncing = false;
						sprite.timer = 1.5f;
					}
					// Enemy x and y are shifted by the camera position times one minus the
					// sprite's parallax factor, so parallax-layer enemies are compared in the
					// player's space; parallax 1 adds nothing, parallax 0.5 with camera x 1000
					// adds 500.
					final float n3 = enemyBase.x + enemyBase.offsetX
                    + SceneManager.getInstance().getCamera().getX() * (1.0f - enemyBase.parallaxX);
					final float n5 = enemyBase.y + enemyBase.offsetY
                    + SceneManager.getInstance().getCamera().getY() * (1.0f - enemyBase.parallaxY);
					// n4 uses the effect offset instead of the body offset; it is where the
					// enemy's hit effect is moved at the end of each iteration.
					final float n4 = enemyBase.y + enemyBase.effectOffsetY
                    + SceneManager.getInstance().getCamera().getY() * (1.0f - enemyBase.parallaxY);
					// Enemy hit box size; t2 is its width and u2 its height.
					final float t2 = enemyBase.hitWidth;
					final float u2 = enemyBase.hitHeight;
					// Contact test: the player's right edge reaches the enemy's left edge minus
					// its knockbackX, the player's left edge is still before the enemy centre, and
					// the vertical gap is under half the player height plus the full enemy height.
					// Skipped while the player is hurt-locked.
					if (t / 2.0f + n >= n3 - t2 / 2.0f - enemyBase.knockbackX && n - t / 2.0f < n3
                        && Math.abs(n2 - n5) < u / 2.0f + u2 && !this.player.isHurtLocked()) {
						// Damage lands only while the enemy is in its hitting state, and
						// clearHitting is called first so one swing deals damage once.
						if (enemyBase.isHitting()) {
							enemyBase.clearHitting();
							// Example with stunFrames 40: a strong attack gives 60; if the enemy
							// is visible the value is recomputed from 40 to 68, so that factor
							// replaces the strong one when both hold.
							int stunFrames = enemyBase.stunFrames;
							if (enemyBase.strongAttack) {
								stunFrames = Math.round(enemyBase.stunFrames * 1.5f);
							}
							if (enemyBase.visible) {
								stunFrames = Math.round(enemyBase.stunFrames * 1.7f);
							}
							// takeDamage returns the amount applied, which the floating text
							// shows; the text is skipped while airborne.
							final int takeDamage = this.player.takeDamage(stunFrames, true);
							enemyBase.hitsSinceAttack = 0;
							if (!this.player.isAirborne()) {
								this.frameUpdater.showFloatingText("-" + takeDamage, 28, Color.RED, n - 20.0f, u / 2.0f + n2 + 30.0f);
							}
							// While dodging, the player reflects 22 damage, plus the dress
							// Damageback when an equipped dress has IsDamageback; a Damageback of
							// 8 gives 30.
							if (this.player.isDodging()) {
								int damageback = 22;
								if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped
                                    && PlayerCharacter.equippedDress.IsDamageback) {
									damageback = PlayerCharacter.equippedDress.Damageback + 22;
								}
								int takeHit = enemyBase.takeHit(damageback, false, 4, 0);
								// A -1 result is handled as a kill: drops rolled from the player's
								// health ratio, end score saved, killCount raised, rare chance
								// reset, coins spawned and the collect gauge raised by 5. A result
								// of 1 rolls a rare drop instead.
								if (takeHit == -1) {
									final float n6 = this.player.getHealth() / this.player.getMaxHealth();
									final float n7 = sprite.y;
									final float n8 = sprite.offsetY + n7;
									// Drop spawn height starts half the enemy's hit height below
									// its body and is raised by 20 for assassins and 10 for other
									// enemies.
									final float n9 = sprite.y + sprite.offsetY - u2 / 2.0f;
									int n10 = 0;
									if (enemyBase instanceof AssassinEnemy) {
										n10 = 20;
									}
									else {
										n10 = 10;
									}
									// dropScaleFlag is false during enemy passes, so these kill
									// drops are spawned unscaled.
									this.dropManager.spawnDropsScaled(DropManager.rollEnemyDrops(n6, enemyBase, n3, n8, n10 + n9), this.dropScaleFlag);
                                    GameUtils.saveEndScore(enemyBase.stunFrames, enemyBase.maxHp, enemyBase.attackInterval,
                                                           GameUtils.calcRank(enemyBase));
                                    ++StageController.killCount;
                                    // Clearing the accumulated rare chance after a kill restarts
                                    // the rare-drop build-up from zero.
                                    DropManager.rareChanceAccum = 0.0f;
                                    this.coinSpawner.spawnDropCoins(80.0f + n3, enemyBase.y + enemyBase.effectOffsetY + 15.0f);
									this.player.addCollectGauge(5);
								}
								else if (takeHit == 1) {
									// Rare drops pass the reflected damage as the damage argument;
									// an empty or null result spawns nothing.
									final ArrayList<Loadout> rollRareDrop = DropManager.rollRareDrop(enemyBase,
                                    this.player.getHealth() / this.player.getMaxHealth(), damageback, n3,
                                    sprite.y + sprite.offsetY, sprite.y + sprite.offsetY - u2 / 2.0f
                                    + ((enemyBase instanceof AssassinEnemy) ? 20 : 10));
									if (rollRareDrop != null && rollRareDrop.size() > 0) {
										this.dropManager.spawnDrops(rollRareDrop);
									}
								}
								SoundManager.getInstance().playSound("sound_electric");
								// The electric effect and sound mark reflected damage whether or
								// not the enemy died.
								StageController.effectPlayer.play(enemyBase.id, "effect4", enemyBase.speed,
                                enemyBase.x + enemyBase.offsetX, enemyBase.y + enemyBase.effectOffsetY);
                                // The status bar shows the enemy's remaining HP fraction, e.g. 30
                                // of 120 gives 0.25, along with its title, tags and rank.
                                this.enemyStatusBar.showMessage((float) enemyBase.hp / enemyBase.maxHp,
                                                     enemyBase.getTitle(), GameUtils.getStateTags(enemyBase), GameUtils.calcRank(enemyBase), n3);
								// Reflected-damage text appears only if the enemy reports it took
								// the hit.
								if (enemyBase.tookHit) {
									this.frameUpdater.showFloatingText("-" + damageback, 28, ColorUtil.fromArgb(-6376L),
                                             enemyBase.x + 20.0f, enemyBase.y + enemyBase.hitHeight + 5.0f);
								}
							}
							else if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped
                                     && PlayerCharacter.equippedDress.IsDamageback) {
								int takeHit = enemyBase.takeHit(PlayerCharacter.equippedDress.Damageback, false, 4, 0);
								if (takeHit == -1) {
									final float n11 = this.player.getHealth() / this.player.getMaxHealth();
									final float n12 = sprite.y;
									final float n13 = sprite.offsetY + n12;
									final float n14 = sprite.y + sprite.offsetY - u2 / 2.0f;
									int n15 = 0;
									if (enemyBase instanceof AssassinEnemy) {
										n15 = 20;
									}
									else {
										n15 = 10;
									}
									this.dropManager.spawnDropsScaled(DropManager.rollEnemyDrops(n11, enemyBase, n3, n13, n15 + n14),
                                                                      this.dropScaleFlag);
                                    GameUtils.saveEndScore(enemyBase.stunFrames, enemyBase.maxHp, enemyBase.attackInterval, GameUtils.calcRank(enemyBase));
                                    ++StageController.killCount;
                                    DropManager.rareChanceAccum = 0.0f;
                                    this.coinSpawner.spawnDropCoins(80.0f + n3, enemyBase.y + enemyBase.effectOffsetY + 15.0f);
									this.player.addCollectGauge(5);
								}
								else if (takeHit == 1) {
									final ArrayList<Loadout> rollRareDrop2 = DropManager.rollRareDrop(enemyBase,
                                    this.player.getHealth() / this.player.getMaxHealth(), PlayerCharacter.equippedDress.Damageback, n3,
                                    sprite.y + sprite.offsetY, sprite.y + sprite.offsetY - u2 / 2.0f
                                    + ((enemyBase instanceof AssassinEnemy) ? 20 : 10));
									if (rollRareDrop2 != null && rollRareDrop2.size() > 0) {
										this.dropManager.spawnDrops(rollRareDrop2);
									}
								}
								SoundManager.getInstance().playSound("sound_electric");
								StageController.effectPlayer.play(enemyBase.id, "effect4", enemyBase.speed,
                                enemyBase.x + enemyBase.offsetX, enemyBase.y + enemyBase.effectOffsetY);
                                this.enemyStatusBar.showMessage((float) enemyBase.hp / enemyBase.maxHp,
                                                     enemyBase.getTitle(), GameUtils.getStateTags(enemyBase), GameUtils.calcRank(enemyBase), n3);
								if (enemyBase.tookHit) {
									this.frameUpdater.showFloatingText("-" + PlayerCharacter.equippedDress.Damageback, 28, ColorUtil.fromArgb(-6376L),
                                             enemyBase.x + 20.0f, enemyBase.y + enemyBase.hitHeight + 5.0f);
								}
							}
							// Vibration scales with stun size: 27 to 52 gives 15 ms, 53 to 78
							// gives 22 ms, above 78 gives 30 ms, 26 or less none; nothing while
							// airborne.
							if (!this.player.isAirborne()) {
								if (stunFrames > 26 && stunFrames <= 52) {
									GameUtils.vibrate(15L);
								}
								else if (stunFrames > 52 && stunFrames <= 78) {
									GameUtils.vibrate(22L);
								}
								else if (stunFrames > 78) {
									GameUtils.vibrate(30L);
								}
							}
						}
                        // attack is called for every overlapping enemy in each frame of contact,
                        // whether or not it was hitting.
                        enemyBase.attack();
					}
					// Weapon checks need an equipped weapon and a live enemy; the reach test
					// extends the player's right edge by the weapon's Rag and uses half of both
					// heights vertically.
					if (PlayerCharacter.getEquippedWeapon() != null && !enemyBase.isDead()) {
						if (n3 - t2 / 2.0f <= t / 2.0f + n + PlayerCharacter.getEquippedWeapon().Rag
                            && t2 / 2.0f + n3 > n && Math.abs(n2 - n5) < u / 2.0f + u2 / 2.0f) {
							// While the player is hurt-locked the weapon hit lands;
							// clearHurtPending runs first, so one attack is applied once. The else
							// branch below handles body contact instead.
							if (this.player.isHurtLocked()) {
								this.player.clearHurtPending();
								// A stage level above 1 adds an element part to the damage and
								// picks the effect named "effect" plus the level.
								final int stageLevel = this.player.getStageLevel();
								float n16 = 0.0f;
								if (PlayerCharacter.equippedJewelry != null && PlayerCharacter.equippedJewelry.Equiped
                                    && PlayerCharacter.equippedJewelry.IsCri) {
									n16 = PlayerCharacter.equippedJewelry.CriRate;
								}
								if (ActiveBuffs.critRateOn) {
									n16 += ActiveBuffs.critRateBonus;
								}
								// Crit chance is the jewelry CriRate plus the crit buff plus the
								// weapon Cri percent, scaled by a tier factor from 1.0 at tier 0
								// down to 0.55 at tier 200; a total of 0.2 against tier 100 gives
								// 0.2 × 0.775 = 0.155.
								boolean critical = GameUtils
                                .rollChance((n16 + PlayerCharacter.getEquippedWeapon().Cri / 100.0f)
                                * ((200 - enemyBase.tier) / 200.0f * 0.45f + 0.55f));
								// A pending attacking flag forces a crit and is consumed here.
								if (this.player.attacking) {
									critical = true;
									this.player.attacking = false;
								}
								// Base damage is a whole number drawn evenly from Atk + ExraMinAtk
								// to Atk + ExraMaxAtk inclusive; Atk 20, ExraMinAtk 0 and
								// ExraMaxAtk 5 give 20 to 25.
								final int n17 = PlayerCharacter.getEquippedWeapon().Atk
                                + PlayerCharacter.getEquippedWeapon().ExraMinAtk;
								int n18 = (int) ((PlayerCharacter.getEquippedWeapon().Atk
                                                  + PlayerCharacter.getEquippedWeapon().ExraMaxAtk - n17 + 1)
													   * Math.random() + n17);
								// With the attack buff, n18 becomes itself plus itself times one
								// plus the bonus: 20 with bonus 0.1 gives 42.
								if (ActiveBuffs.attackOn) {
									n18 = (int) (n18 + n18 * (1.0f + ActiveBuffs.attackBonus));
								}
								// Element part: a draw between the weapon's ExraEffectMinAtk and
								// ExraEffectMaxAtk, raised by ElemDamageRate when the jewelry's
								// ElemDamageType equals the stage level, then by the element buff,
								// then by a flat 18 under bloodlust, and finally added to the
								// base.
								if (stageLevel > 1) {
									int n19 = (int) (Math.random()
                                                     * (PlayerCharacter.getEquippedWeapon().ExraEffectMaxAtk
                                                        - PlayerCharacter.getEquippedWeapon().ExraEffectMinAtk + 1)
                                                     + PlayerCharacter.getEquippedWeapon().ExraEffectMinAtk);
									if (PlayerCharacter.equippedJewelry != null
                                        && PlayerCharacter.equippedJewelry.Equiped
                                        && PlayerCharacter.equippedJewelry.IsElemDamage
                                        && stageLevel == PlayerCharacter.equippedJewelry.ElemDamageType) {
										n19 = Math
                                        .round(n19 * (1.0f + PlayerCharacter.equippedJewelry.ElemDamageRate));
									}
									if (ActiveBuffs.elementOn) {
										n19 = Math.round(n19 * (1.0f + ActiveBuffs.elementBonus));
									}
									if (ActiveBuffs.bloodlustOn) {
										n19 += 18;
									}
									n18 = n19 + n18;
								}
								float criDamageRate = 0.0f;
								if (PlayerCharacter.equippedJewelry != null && PlayerCharacter.equippedJewelry.Equiped
                                    && PlayerCharacter.equippedJewelry.IsCriDamage) {
									criDamageRate = PlayerCharacter.equippedJewelry.CriDamageRate;
								}
								if (ActiveBuffs.critDamageOn) {
									criDamageRate += ActiveBuffs.critDamageBonus;
								}
								// Crits multiply by 1.8 times one plus the crit damage rate; a
								// rate of 0.5 gives 2.7, so 40 becomes 108. Super jumping then
								// multiplies by 4, and charging overrides all of it with a forced
								// crit of 999.
								int round = Math.round((critical ? ((criDamageRate + 1.0f) * 1.8f) : 1.0f) * n18);
								if (this.player.isSuperJumping()) {
									round = Math.round(round * 4.0f);
								}
								if (this.player.isCharging()) {
									critical = true;
									round = 999;
								}
								// The combo counter rises before the bonus is read, so the first
								// hit already counts; applyComboBonus is a percent, so 20 turns
								// 100 into 120.
								this.player.incrementCombo();
								final int n20 = Math.round(round * (this.player.applyComboBonus() / 100.0f + 1.0f));
								int takeHit = enemyBase.takeHit(n20, critical, stageLevel, PlayerCharacter.getEquippedWeapon().Hitback);
								// If the enemy's effect is active, striking it shocks the player
								// for stunFrames × 4 / 6, capped at 150: 60 gives 40, 300 gives
								// 150.
								if (enemyBase.effectActive) {
									int n21 = Math.round(enemyBase.stunFrames / 6.0f * 4.0f);
									if (n21 >= 150) {
										n21 = 150;
									}
									final int takeDamage2 = this.player.takeDamage(n21, true);
									enemyBase.hitsSinceAttack = 0;
									if (!this.player.isAirborne()) {
										this.frameUpdater.showFloatingText("-" + takeDamage2, 28, Color.RED, n - 20.0f,
                                                 u / 2.0f + n2 + 30.0f);
									}
									SoundManager.getInstance().playSound("sound_electric");
									// The shock effect uses the player id with a "_db" suffix,
									// which the end of this method keeps positioned over the
									// player.
									StageController.effectPlayer.play(this.player.getMainActor().id + "_db", "effect4", 1.0f,
                                                                   10.0f + n, u / 2.0f + n2 - 50.0f);
								}
								// onKill runs before the drop and score handling below, which also
								// keys on -1.
								if (takeHit == -1) {
									this.player.onKill(enemyBase.getHitCount());
								}
								// The status bar is refreshed after the hit so it shows the
								// enemy's new HP fraction.
								this.enemyStatusBar.showMessage((float) enemyBase.hp / enemyBase.maxHp,
                                                     enemyBase.getTitle(), GameUtils.getStateTags(enemyBase), GameUtils.calcRank(enemyBase), n3);
								// The hit effect depends on element level first, then on role type
								// 0 to 3; role types 2 and 3 share the water sound.
								if (stageLevel > 1) {
									StageController.effectPlayer.play(enemyBase.id, "effect" + stageLevel, enemyBase.speed,
                                    enemyBase.x + enemyBase.offsetX, enemyBase.y + enemyBase.effectOffsetY);
								}
								else if (PlayerCharacter.roleType == 0) {
									StageController.effectPlayer.play(enemyBase.id, "effect4", enemyBase.speed,
                                    enemyBase.x + enemyBase.offsetX, enemyBase.y + enemyBase.effectOffsetY);
									SoundManager.getInstance().playSound("sound_electric");
								}
								else if (PlayerCharacter.roleType == 1) {
									StageController.effectPlayer.play(enemyBase.id, "effect2", enemyBase.speed,
                                    enemyBase.x + enemyBase.offsetX, enemyBase.y + enemyBase.effectOffsetY);
									SoundManager.getInstance().playSound("sound_fire");
								}
								else if (PlayerCharacter.roleType == 2) {
									StageController.effectPlayer.play(enemyBase.id, "gjtx", enemyBase.speed,
                                    enemyBase.x + enemyBase.offsetX, enemyBase.y + enemyBase.effectOffsetY);
									SoundManager.getInstance().playSound("sound_water");
								}
								else if (PlayerCharacter.roleType == 3) {
									StageController.effectPlayer.play(enemyBase.id, "effect3", enemyBase.speed,
                                    enemyBase.x + enemyBase.offsetX, enemyBase.y + enemyBase.effectOffsetY);
									SoundManager.getInstance().playSound("sound_water");
								}
								// Life steal: with suck-blood jewelry, a chance roll at
								// SuckBloodRate heals SuckBlood; bloodlust heals 3 more on every
								// hit. Each has its own effect and floating text.
								if (PlayerCharacter.equippedJewelry != null && PlayerCharacter.equippedJewelry.Equiped
                                    && PlayerCharacter.equippedJewelry.IsSuckBlood && GameUtils
                                    .rollChance(PlayerCharacter.equippedJewelry.SuckBloodRate)) {
									StageController.effectPlayer.play(this.player.getMainActor().id, "effect5", 1.0f,
                                                                   10.0f + n, u / 2.0f + n2 - 50.0f);
									this.frameUpdater.showFloatingText("+" + PlayerCharacter.equippedJewelry.SuckBlood, 28,
                                             ColorUtil.fromArgb(-16711936L), 20.0f + n, u / 2.0f + n2 + 30.0f);
									this.player.heal((float) PlayerCharacter.equippedJewelry.SuckBlood);
								}
								if (ActiveBuffs.bloodlustOn) {
									StageController.effectPlayer.play(this.player.getMainActor().id, "effect5", 1.0f,
                                                                   10.0f + n, u / 2.0f + n2 - 50.0f);
									this.frameUpdater.showFloatingText("+3", 28, ColorUtil.fromArgb(-16711936L), 20.0f + n,
                                             u / 2.0f + n2 + 30.0f);
									this.player.heal(3.0f);
								}
								// Kill handling matches the reflection branches except the collect
								// gauge rises by 10 instead of 5.
								if (takeHit == -1) {
									final float n22 = this.player.getHealth() / this.player.getMaxHealth();
									final float n23 = sprite.y;
									final float n24 = sprite.offsetY + n23;
									final float n25 = sprite.y + sprite.offsetY - u2 / 2.0f;
									int n26 = 0;
									if (enemyBase instanceof AssassinEnemy) {
										n26 = 20;
									}
									else {
										n26 = 10;
									}
									this.dropManager.spawnDropsScaled(DropManager.rollEnemyDrops(n22, enemyBase, n3, n24, n26 + n25),
                                                                      this.dropScaleFlag);
                                    GameUtils.saveEndScore(enemyBase.stunFrames, enemyBase.maxHp, enemyBase.attackInterval, GameUtils.calcRank(enemyBase));
                                    ++StageController.killCount;
                                    DropManager.rareChanceAccum = 0.0f;
                                    this.coinSpawner.spawnDropCoins(80.0f + n3, enemyBase.y + enemyBase.effectOffsetY + 15.0f);
									this.player.addCollectGauge(10);
								}
								else if (takeHit == 1) {
									// Rare drops here pass the final damage n20 as the damage
									// argument.
									final ArrayList<Loadout> rollRareDrop3 = DropManager.rollRareDrop(enemyBase,
                                    this.player.getHealth() / this.player.getMaxHealth(), n20, n3,
                                    sprite.y + sprite.offsetY, sprite.y + sprite.offsetY - u2 / 2.0f
                                    + ((enemyBase instanceof AssassinEnemy) ? 20 : 10));
									if (rollRareDrop3 != null && rollRareDrop3.size() > 0) {
										this.dropManager.spawnDrops(rollRareDrop3);
									}
                                }
                                // Damage text: plain hits in white at size 28; element hits at
                                // size 30 with a colour picked by level 2, 3 or 4 and a suffix;
                                // crits switch to size 36, red and a double suffix.
                                String string = "";
                                int n27 = 28;
                                Color color = Color.WHITE;
                                if (stageLevel > 1) {
                                    switch (stageLevel) {
                                        case 2: {
                                            string = " !";
                                            color = ColorUtil.fromArgb(-40188L);
                                            break;
                                        }
                                        case 3: {
                                            string = " !";
                                            color = ColorUtil.fromArgb(-15035649L);
                                            break;
                                        }
                                        case 4: {
                                            string = " !";
                                            color = ColorUtil.fromArgb(268027648L);
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    n27 = 30;
                                }

                                if (critical) {
                                    n27 = 36;
                                    string = " !!";
                                }
                                if (enemyBase.tookHit) {
                                    this.frameUpdater.showFloatingText("-" + n20 + string, n27, (critical ? Color.RED : color),
                                             enemyBase.x + 40.0f, enemyBase.y + enemyBase.hitHeight + 5.0f);
                                }
                            }
							else if (!enemyBase.invulnerable && !enemyBase.isDead() && n3 <= t / 2.0f + n
                                     && t2 / 2.0f + n3 > n
                                     && Math.abs(n2 - n5) < u / 2.0f + u2 / 2.0f) {
                                int min = (int) (enemyBase.maxHp * 3.0f);
                                if (min <= 50) {
                                    min = 50;
                                }
                                if (min >= 130) {
                                    min = 130;
                                }
                                this.player.takeHit((float) min);
                                enemyBase.takeHit(enemyBase.maxHp, false, 2, 9);
                            }
                        }
                    }
                    // Enemies 1 to 480 units ahead of the player are told it is in range, with the
                    // signed distance; those behind or further away get false.
                    if (enemyBase.x - this.player.getMainActor().x > 0.0f
                        && enemyBase.x - this.player.getMainActor().x <= 480.0f) {
                        enemyBase.onPlayerPosition(true,
                                                   enemyBase.x - this.player.getMainActor().x);
                    }
                    else {
                        enemyBase.onPlayerPosition(false,
                                                   enemyBase.x - this.player.getMainActor().x);
                    }
                    // Each enemy updates here, then its effect follows the camera-adjusted
                    // position and its bounce timer counts down in seconds, clamped at 0.
                    enemyBase.update();
                    StageController.effectPlayer.moveTo(enemyBase.id, n3, n4);
                    sprite.timer -= Gdx.graphics.getDeltaTime();
                    if (sprite.timer <= 0.0f) {
                        sprite.timer = 0.0f;
                    }
                }
            }
            // After the loop the player's own effects, including the shock effect under the "_db"
            // suffix, are moved to a point above the player.
            StageController.effectPlayer.moveTo(this.player.getMainActor().id, 10.0f + n, u / 2.0f + n2 - 50.0f);
            StageController.effectPlayer.moveTo(this.player.getMainActor().id + "_db", 10.0f + n, u / 2.0f + n2 - 50.0f);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Sends a touch-down event to handleTapAttack; touch-up events and null do nothing. In the
	 * tutorial stage (101, mode 1, not endless) taps count only inside the guide region while it
	 * is shown, or freely once GuideManager.phase reaches 16.
	 */
	private void handleTouchInput(final TouchEvent touchEvent) {
		if (touchEvent == null || !touchEvent.up) {
			if (touchEvent != null && touchEvent.down) {
				if (StageController.stageId == 101 && StageSelectScreen.selectedStage == 1
                    && !StageConfig.configLoaded) {
					if (GuideRegion.visible) {
						if (GuideRegion.containsPoint(touchEvent.x, touchEvent.y)) {
							this.handleTapAttack(touchEvent);
							// After a guided tap the attack and jump buttons are hidden; the
							// tutorial steps in handleInput show them again.
							this.touchControls.getAttackButton().shown = false;
							this.touchControls.getJumpButton().shown = false;
						}
					}
					else if (GuideManager.phase >= 16) {
						this.handleTapAttack(touchEvent);
					}
				}
				else {
					this.handleTapAttack(touchEvent);
				}
			}
			else if (touchEvent != null) {
                final boolean dragged = touchEvent.dragged;
            }
		}
	}
	
	/**
	 * Per-frame handling of obstacle sprites: knock-away sliding for broken crates, bounce contact
	 * by type, and weapon hits that break type 10 and 11 sprites and roll drops. Exceptions are
	 * printed and end the pass.
	 */
	private void updateBreakables(final ArrayList<Sprite> breakables) {
		try {
			for (final Sprite sprite : breakables) {
				// A broken type-10 sprite slides forward by a shrinking step: the timer drops by 1
				// each frame and is added to x, so a start of 12 moves 11+10+…+0 = 66 units and a
				// start of 35 moves 595.
				if (sprite.type == 10 && sprite.sliding) {
					sprite.timer -= 1.0f;
					sprite.x += sprite.timer;
					if (sprite.timer <= 0.0f) {
						sprite.sliding = false;
					}
				}
				// Bounce contact by type: 0 applies fall damage, 1 deals 100 damage, 2 with one of
				// two named textures triggers a backflip, an animation and one coin. Each is gated
				// by hitCooldown, rearmed to 1.5 s; the flag is cleared even when the cooldown
				// blocks the effect.
				if (sprite.bouncing) {
					if (sprite.type == 0 && sprite.hitCooldown <= 0.0f) {
						this.player.takeFallDamage();
						if (!this.player.isAirborne()) {
							GameUtils.vibrate(15L);
						}
					}
					else if (sprite.type == 1 && sprite.hitCooldown <= 0.0f) {
						this.player.takeDamage(100.0f, false);
						if (!this.player.isAirborne()) {
							GameUtils.vibrate(25L);
						}
					}
					else if (sprite.type == 2 && sprite.hitCooldown <= 0.0f) {
						if (sprite.textureName.equals("gaming_zhangai2")) {
							this.player.tryBackflip();
							this.soundPlayerBank.play(sprite.id, "anim_th");
                            GameUtils.vibrate(10L);
                            this.coinSpawner.spawnCoins(this.player.getMainActor().x + 100.0f,
                                               this.player.getMainActor().y + 40.0f, 1, true);
                        }
                        else if (sprite.textureName.equals("gamingsl_zhangai2")) {
                            this.player.tryBackflip();
                            this.soundPlayerBank.play(sprite.id, "anim_th2");
                            GameUtils.vibrate(10L);
                            this.coinSpawner.spawnCoins(this.player.getMainActor().x + 100.0f,
                                               this.player.getMainActor().y + 40.0f, 1, true);
                        }
                    }
                    sprite.bouncing = false;
                    sprite.hitCooldown = 1.5f;
                }
                // Only types 10 and 11 can be struck, and only with a weapon equipped; the reach
                // test matches the weapon test in handleEnemyCollisions.
                if ((sprite.type == 10 || sprite.type == 11) && PlayerCharacter.getEquippedWeapon() != null) {
                    final float n = this.player.getMainActor().x + this.player.getMainActor().offsetX;
                    final float n2 = this.player.getMainActor().y + this.player.getMainActor().offsetY;
                    final float t = this.player.getMainActor().hitWidth;
                    final float u = this.player.getMainActor().hitHeight;
                    // Positions get the same camera-times-parallax shift as enemies; n6 is the
                    // effect anchor height.
                    final float n3 = sprite.x + sprite.offsetX + SceneManager.getInstance().getCamera().getX() * (1.0f - sprite.parallaxX);
                    final float n4 = sprite.y + sprite.offsetY;
                    final float n5 = SceneManager.getInstance().getCamera().getY() * (1.0f - sprite.parallaxY) + n4;
                    final float n6 = sprite.y + sprite.effectOffsetY + SceneManager.getInstance().getCamera().getY() * (1.0f - sprite.parallaxY);
                    final float t2 = sprite.hitWidth;
                    final float u2 = sprite.hitHeight;
                    // breakable is cleared after the first hit below, so each sprite breaks once.
                    if (sprite.breakable
                        && n3 - t2 / 2.0f <= t / 2.0f + n + PlayerCharacter.getEquippedWeapon().Rag
                        && t2 / 2.0f + n3 > n && Math.abs(n2 - n5) < u / 2.0f + u2 / 2.0f
                        && this.player.isHurtLocked()) {
                        this.player.clearHurtPending();
                        final int stageLevel = this.player.getStageLevel();
                        // Break effects follow the same level and role-type choice as enemy hits;
                        // role types 2 and 3 place the effect 30 units further right.
                        if (stageLevel > 1) {
                            StageController.effectPlayer.play(sprite.id, "effect" + stageLevel, 1.0f, n3 + 70.0f,
                                                           n6);
                        }
                        else if (PlayerCharacter.roleType == 0) {
                            StageController.effectPlayer.play(sprite.id, "effect4", 1.0f, n3 + 70.0f, n6);
                            SoundManager.getInstance().playSound("sound_electric");
                        }
                        else if (PlayerCharacter.roleType == 1) {
                            StageController.effectPlayer.play(sprite.id, "effect2", 1.0f, n3 + 70.0f, n6);
                            SoundManager.getInstance().playSound("sound_fire");
                        }
                        else if (PlayerCharacter.roleType == 2) {
                            StageController.effectPlayer.play(sprite.id, "gjtx", 1.0f, n3 + 100.0f, n6);
                            SoundManager.getInstance().playSound("sound_water");
                        }
                        else if (PlayerCharacter.roleType == 3) {
                            StageController.effectPlayer.play(sprite.id, "effect3", 1.0f, n3 + 100.0f, n6);
                            SoundManager.getInstance().playSound("sound_water");
                        }
                        // Type 10 rolls chest drops with a flag set for scale 1.2 or above; type
                        // 11 rolls the start drops. Drops spawn 10 units right of the sprite, near
                        // its lower half.
                        ArrayList<Loadout> rollStartDrops = null;
                        if (sprite.type == 10) {
                            boolean b = false;
                            if (sprite.scale >= 1.2f) {
                                b = true;
                            }
                            rollStartDrops = DropManager.rollChestDrops(sprite.x + sprite.offsetX + 10.0f, sprite.y + sprite.offsetY, sprite.y + sprite.offsetY - u2 / 2.0f + 5.0f, b);
                        }
                        else if (sprite.type == 11) {
                            rollStartDrops = DropManager.rollStartDrops(sprite.x + sprite.offsetX + 10.0f, sprite.y + sprite.offsetY, sprite.y + sprite.offsetY - u2 / 2.0f + 5.0f);
                        }
                        if (rollStartDrops != null) {
                            this.dropManager.spawnDropsScaled(rollStartDrops, this.dropScaleFlag);
                        }
                        sprite.breakable = false;
                        // A broken type-10 sprite stops being solid and is resized and shifted to
                        // its broken form for the current mode; in mode 1 at scale 1 it becomes
                        // 282 by 214 and moves 9 left and 20 up. A 30% roll adds coins.
                        if (sprite.type == 10) {
                            sprite.solid = false;
                            if (StageSelectScreen.selectedStage == 1) {
                                sprite.width = 282.0f * sprite.scale;
                                sprite.height = 214.0f * sprite.scale;
                                sprite.x += -9.0f * sprite.scale;
                                sprite.y += 20.0f * sprite.scale;
                                this.soundPlayerBank.play(sprite.id, "anim_boxbroken");
                                if (GameUtils.rollChance(0.3f)) {
                                    this.coinSpawner.spawnDropCoins(sprite.x + 80.0f, sprite.y + 25.0f);
                                }
                            }
                            if (StageSelectScreen.selectedStage == 2) {
                                sprite.width = 415.0f * sprite.scale;
                                sprite.height = 157.0f * sprite.scale;
                                sprite.x += 46.0f * sprite.scale;
                                sprite.y += 28.0f * sprite.scale;
                                this.soundPlayerBank.play(sprite.id, "anim_boxbroken2");
                                if (GameUtils.rollChance(0.3f)) {
                                    this.coinSpawner.spawnDropCoins(sprite.x + 80.0f, sprite.y + 25.0f);
                                }
                            }
                            // A charging hit sends the debris further: timer 35 instead of 12.
                            if (this.player.isCharging()) {
                                sprite.sliding = true;
                                sprite.timer = 35.0f;
                            }
                            else {
                                sprite.sliding = true;
                                sprite.timer = 12.0f;
                            }
                            SoundManager.getInstance().playSound("sound_brokenwood");
                            SceneManager.getInstance().getCamera().shake(3.0f, 2);
                            GameUtils.vibrate(15L);
                        }
                        else if (sprite.type == 11) {
                            sprite.textureName = sprite.textureName + "-2";
                            if (StageSelectScreen.selectedStage == 1) {
                                sprite.width = 184.0f;
                                sprite.height = 155.0f;
                                sprite.y += 17.5f;
                                sprite.x += 27.5f;
                            }
                            else if (StageSelectScreen.selectedStage == 2) {
                                sprite.width = 167.0f;
                                sprite.height = 109.0f;
                                sprite.y += 13.0f;
                                sprite.x += 24.0f;
                            }
                            this.player.resetRunSpeed();
                            SoundManager.getInstance().playSound("sound_chesthit");
                            SceneManager.getInstance().getCamera().shake(6.0f, 2);
                            GameUtils.vibrate(25L);
                        }
                    }
                }
                // The cooldown counts down in seconds for every sprite in the list, struck or not,
                // and is clamped at 0.
                sprite.hitCooldown -= Gdx.graphics.getDeltaTime();
                if (sprite.hitCooldown <= 0.0f) {
                    sprite.hitCooldown = 0.0f;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Created in the constructor and registered with SceneManager in startStage; frameUpdater
	 * draws floating text and banners on the HUD layer.
	 */
	private FrameUpdater frameUpdater;
	private SpriteGroup uiSprites;
	private SpriteLayer hudLayer;
	private SpriteLayer effectLayer;
	private SpriteLayer overlayLayer;
	private SpriteLayer teachLayer;
	private TextLayer textLayer;
	
	/**
	 * Turns a tap into a jump or an attack. Taps are ignored while the Battle panel is up or when
	 * y is outside 1..450.
	 */
	private void handleTapAttack(final TouchEvent touchEvent) {
		if (!this.battle.isShown() && touchEvent.y > 0 && touchEvent.y <= 450) {
			// right half of the screen jumps, left half attacks
			if (touchEvent.x >= 480) {
				this.player.tryDoubleJump();
                if (GuideRegion.visible) {
                    GuideManager.getInstance().hideGuide();
                }
            }
			else if (PlayerCharacter.getEquippedWeapon() != null && !this.player.isHurtLocked() && this.attackGauge.isReady()) {
				final float atkSpeedRate = PlayerCharacter.equippedJewelry != null && PlayerCharacter.equippedJewelry.Equiped
                    && PlayerCharacter.equippedJewelry.IsAtkSpeed
                    ? PlayerCharacter.equippedJewelry.AtkSpeedRate : 0.0f;
                // Gauge speed is the weapon Spd divided by one plus the jewelry AtkSpeedRate: Spd
                // 0.5 with rate 0.25 gives 0.4, and without that jewelry Spd is used unchanged.
                final float n = 1.0f / ((atkSpeedRate + 1.0f) * (1.0f / PlayerCharacter.getEquippedWeapon().Spd));
                this.attackGauge.start(n, this.player.canAttack());
                this.player.tryAttack();
                if (GuideRegion.visible) {
                    GuideManager.getInstance().hideGuide();
                }
			}
		}
	}
	
	/**
	 * Writes back the loadout snapshot from the constructor, ends trial mode and reloads assets
	 * for the restored variant. Every path in handleInput that sets gameOver calls it, so trial
	 * gear does not outlive the session.
	 */
	private void restoreRunState() {
		PlayerCharacter.variant = this.savedVariant;
		PlayerCharacter.roleType = this.savedRoleType;
		PlayerCharacter.equippedWeapon = this.savedWeapon;
		PlayerCharacter.equippedDress = this.savedDress;
		PlayerCharacter.equippedJewelry = this.savedJewelry;
		StageController.forcedStageMode = -1;
        LogoScene.loadSceneAssets(PlayerCharacter.variant);
    }
	
	public static void placeholder() {
	}
	
	/**
	 * While charging, speed-bursting or heat-bursting, fades in the dark overlay and pulls road
	 * items, hit sprites, coins and gems toward a point near the player; heat burst also pulls
	 * uncollected pickups. Otherwise the overlay fades out unless super jumping, airborne or
	 * shielded hold it in.
	 */
	private void updateSpeedEffect() {
		if ((this.player.isCharging() || this.player.getSpeedBurst() > 0.0f || this.player.isHeatBurst()) && !this.player.isDying()) {
			// Burst mode (speed or heat) aims at offset (40, -40) from the player with a step of
			// 22; charging alone aims at (100, 5) with a step of 15. Sprites are pulled when at
			// most n5 past the target x (300, or 400 in heat burst) and no more than 100 behind
			// the player.
			int n = !(this.player.getSpeedBurst() > 0.0f) && !this.player.isHeatBurst() ? 0 : 1;
			int n5 = 300;
			int n2;
			int n3;
			float n4;
			if (n != 0) {
				n2 = 40; n3 = -40; n4 = 22.0f;
			}
			else {
				n2 = 100; n3 = 5; n4 = 15.0f;
			}
			if (this.player.isHeatBurst()) {
				n5 = 400;
			}
			this.speedBoostActive = true;
			this.teachSprite.shown = true;
			// Alpha rises by 0.01 per frame up to 0.7, so a fade from zero takes 70 frames.
			this.teachSprite.alpha += 0.01f;
			if (this.teachSprite.alpha >= 0.7f) {
				this.teachSprite.alpha = 0.7f;
			}
			
			// pull nearby pickups towards the player
			for (final Sprite sprite : this.roadGenerator.getItems()) {
				if (!(sprite.x - this.player.getMainActor().x - n2 > n5) && !(sprite.x - this.player.getMainActor().x < -100.0f)) {
					// atan of dy over dx gives an angle in (-90°, 90°); the sign of dx then picks
					// the step direction, so each sprite moves n4 units along the line toward the
					// target. With dx 300 and dy 0 in burst mode it moves 22 units toward the
					// player.
					final double atan = Math.atan((sprite.y - this.player.getMainActor().y - n3) / (sprite.x - this.player.getMainActor().x - n2));
					final float n6 = (float) Math.sin(atan) * n4;
					final float n7 = (float) Math.cos(atan) * n4;
					if (sprite.x - this.player.getMainActor().x - n2 >= 0.0f) {
						sprite.x -= n7; sprite.y -= n6;
					}
					else {
						sprite.x = n7 + sprite.x; sprite.y += n6;
					}
					// Pulled sprites spin 5° per frame, and the angle wraps back to 0 at -360.
					sprite.rotation -= 5.0f;
					if (sprite.rotation <= -360.0f) {
						sprite.rotation = 0.0f;
					}
				}
			}
			// Hit sprites get the same pull, with the angle bounded to ±90° before use.
			for (final Sprite sprite3 : this.spriteLists.getHitSprites()) {
				if (!(sprite3.x - this.player.getMainActor().x - n2 > n5) && !(sprite3.x - this.player.getMainActor().x < -100.0f)) {
					double atan2 = Math.atan((sprite3.y - this.player.getMainActor().y - n3) / (sprite3.x - this.player.getMainActor().x - n2));
					if (Math.toDegrees(atan2) > 90.0) {
						atan2 = Math.toRadians(90.0);
					}
					if (Math.toDegrees(atan2) < -90.0) {
						atan2 = Math.toRadians(-90.0);
					}
					final float n8 = (float) Math.sin(atan2) * n4;
					final float n9 = (float) Math.cos(atan2) * n4;
					if (sprite3.x - this.player.getMainActor().x - n2 >= 0.0f) {
						sprite3.x -= n9; sprite3.y -= n8;
					}
					else {
						sprite3.x = n9 + sprite3.x; sprite3.y += n8;
					}
					sprite3.rotation -= 5.0f;
					if (sprite3.rotation <= -360.0f) {
						sprite3.rotation = 0.0f;
					}
				}
			}
			for (final Sprite sprite5 : this.coinSpawner.getCoins()) {
				if (!(sprite5.x - this.player.getMainActor().x - n2 > n5) && !(sprite5.x - this.player.getMainActor().x < -100.0f)) {
					final double atan3 = Math.atan((sprite5.y - this.player.getMainActor().y - n3) / (sprite5.x - this.player.getMainActor().x - n2));
					final float n10 = (float) Math.sin(atan3) * n4;
					final float n11 = (float) Math.cos(atan3) * n4;
					if (sprite5.x - this.player.getMainActor().x - n2 >= 0.0f) {
						sprite5.x -= n11; sprite5.y -= n10;
					}
					else {
						sprite5.x = n11 + sprite5.x; sprite5.y += n10;
					}
					sprite5.rotation -= 5.0f;
					if (sprite5.rotation <= -360.0f) {
						sprite5.rotation = 0.0f;
					}
				}
			}
			for (final Sprite sprite7 : this.coinSpawner.getGems()) {
				if (!(sprite7.x - this.player.getMainActor().x - n2 > n5) && !(sprite7.x - this.player.getMainActor().x < -100.0f)) {
					final double atan4 = Math.atan((sprite7.y - this.player.getMainActor().y - n3) / (sprite7.x - this.player.getMainActor().x - n2));
					final float n12 = (float) Math.sin(atan4) * n4;
					final float n13 = (float) Math.cos(atan4) * n4;
					if (sprite7.x - this.player.getMainActor().x - n2 >= 0.0f) {
						sprite7.x -= n13; sprite7.y -= n12;
					}
					else {
						sprite7.x = n13 + sprite7.x; sprite7.y += n12;
					}
					sprite7.rotation -= 5.0f;
					if (sprite7.rotation <= -360.0f) {
						sprite7.rotation = 0.0f;
					}
				}
			}
			// Pickups are pulled only in heat burst and only before they are collected, and they
			// spin faster at 8° per frame.
			for (final Sprite sprite9 : this.coinSpawner.getPickups()) {
				if (this.player.isHeatBurst() && !sprite9.collected && !(sprite9.x - this.player.getMainActor().x - n2 > n5)
                    && !(sprite9.x - this.player.getMainActor().x < -100.0f)) {
					final double atan5 = Math.atan((sprite9.y - this.player.getMainActor().y - n3) / (sprite9.x - this.player.getMainActor().x - n2));
					final float n14 = (float) Math.sin(atan5) * n4;
					final float n15 = (float) Math.cos(atan5) * n4;
					if (sprite9.x - this.player.getMainActor().x - n2 >= 0.0f) {
						sprite9.x -= n15; sprite9.y -= n14;
					}
					else {
						sprite9.x = n15 + sprite9.x; sprite9.y += n14;
					}
					sprite9.rotation -= 8.0f;
					if (sprite9.rotation <= -360.0f) {
						sprite9.rotation = 0.0f;
					}
				}
			}
			return;
		}
		// Outside bursts the overlay fades out unless super jumping, airborne or shielded keep it;
		// dying fades it regardless. At 0 drawn is cleared, and if speedBoostActive was set the
		// buttons are shown once and the flag cleared.
		if ((!this.player.isSuperJumping() && !this.player.isAirborne() && !this.player.isShielded()) || this.player.isDying()) {
			this.teachSprite.alpha -= 0.01f;
			if (this.teachSprite.alpha <= 0.0f) {
				this.teachSprite.alpha = 0.0f;
				this.teachSprite.drawn = false;
			}
			if (this.speedBoostActive) {
				this.touchControls.getAttackButton().shown = true;
				this.touchControls.getJumpButton().shown = true;
				this.speedBoostActive = false;
			}
		}
		else {
			// Jumping states keep the overlay fading in at the same rate and cap as a burst,
			// without pulling anything.
			this.teachSprite.shown = true;
			this.teachSprite.alpha += 0.01f;
			if (this.teachSprite.alpha >= 0.7f) {
				this.teachSprite.alpha = 0.7f;
			}
		}
	}
	
	/**
	 * Adds the run's earnings to the saved totals and merges looted items into the saved
	 * inventory. Coins count a tenth and gems a fifth of the run values: 235 coins add 23, 12 gems
	 * add 2. Any exception prints and shows a toast; writes already made stay.
	 */
	private void saveSessionResults() {
		try {
			final int int1 = Integer.parseInt(SaveManager.readValue("c"));
			final int int2 = Integer.parseInt(SaveManager.readValue("g"));
			Integer.parseInt(SaveManager.readValue("i"));
			SaveManager.writeValue("c", "" + (int1 + SaveManager.jsonStore.getInt("coin") / 10));
			SaveManager.writeValue("g", "" + (int2 + SaveManager.jsonStore.getInt("gem") / 5));
			// In endless mode a raid key flips to "1" the first time a run on currentStage 1, 2 or
			// 3 ends here.
			if (StageConfig.configLoaded) {
				final boolean equals = SaveManager.readValue("raid1").equals("0");
				final boolean equals2 = SaveManager.readValue("raid2").equals("0");
				final boolean equals3 = SaveManager.readValue("raid3").equals("0");
				if (equals && LevelSelectScreen.currentStage == 1) {
					SaveManager.writeValue("raid1", "1");
				}
				if (equals2 && LevelSelectScreen.currentStage == 2) {
					SaveManager.writeValue("raid2", "1");
				}
				if (equals3 && LevelSelectScreen.currentStage == 3) {
					SaveManager.writeValue("raid3", "1");
				}
			}
			if (StageController.weaponList.size() > 0) {
				// Lists are sorted by their comparator before adding, so when the ten-per-role
				// limit cuts the list short, the earlier sorted entries are the ones kept; the
				// limit is checked again for each item.
				Collections.sort(StageController.weaponList, new WeaponRakScoreComparator(this));
			}
			boolean b = false;
			for (int i = 0; i < StageController.weaponList.size(); ++i) {
				if (SaveManager.weapons != null && GameUtils.countWeapons(PlayerCharacter.roleType) < 10) {
					SaveManager.weapons.add(StageController.weaponList.get(i));
					b = true;
				}
			}
			// The weapon inventory is written back only if something was added and the save is
			// loaded; a MainMenuScene flag is then set.
			if (b && SaveManager.weapons != null && SaveManager.loaded) {
				SaveManager.writeValue("wps", SaveManager.weaponsToJson());
				if (b) {
					MainMenuScene.musicOn = true;
				}
			}
			if (StageController.dressList.size() > 0) {
				// Dresses and jewelry follow the same sort, limit and write-back pattern, each
				// under its own save key and flag.
				Collections.sort(StageController.dressList, new DressPriceComparator(this));
			}
			boolean b2 = false;
			for (int j = 0; j < StageController.dressList.size(); ++j) {
				if (SaveManager.dresses != null && GameUtils.countDresses(PlayerCharacter.roleType) < 10) {
					SaveManager.dresses.add(StageController.dressList.get(j));
					b2 = true;
				}
			}
			if (b2 && SaveManager.dresses != null && SaveManager.loaded) {
				SaveManager.writeValue("dress", SaveManager.dressesToJson());
				if (b2) {
					MainMenuScene.debugMode = true;
				}
			}
			if (StageController.jewelryList.size() > 0) {
				Collections.sort(StageController.jewelryList, new JewelryPriceComparator(this));
			}
			boolean b3 = false;
			for (int k = 0; k < StageController.jewelryList.size(); ++k) {
				if (SaveManager.jewelry != null && GameUtils.countJewelries(PlayerCharacter.roleType) < 10) {
					SaveManager.jewelry.add(StageController.jewelryList.get(k));
					b3 = true;
				}
			}
			if (b3 && SaveManager.jewelry != null && SaveManager.loaded) {
				SaveManager.writeValue("jewe", SaveManager.jewelryToJson());
				if (b3) {
					MainMenuScene.vibrateOn = true;
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			GameUtils.showToast("存档失败");
		}
	}
	
	/**
	 * Second half of setup, to call once after construction: builds menu sprites and the overlay,
	 * starts music, registers layers and the animation controller with SceneManager, points the
	 * camera at the player, resets per-run counters and shows the stage banner and any trial
	 * dialog.
	 */
	public final void startStage() throws GameException
    {
        // Retrying the same stage keeps stageProgress; moving to another stage clears it.
        if (StageController.previousStageId != StageController.stageId) {
            StageController.stageProgress = 0.0f;
        }
        StageController.previousStageId = StageController.stageId;
        // Title and begin sprites start fully transparent; their alpha is raised elsewhere if they
        // are shown.
        this.titleSprite = new Sprite();
        this.titleSprite.id = "title";
        this.titleSprite.textureName = "game4_1024_title";
        this.titleSprite.width = 500.0f;
        this.titleSprite.height = 95.0f;
        this.titleSprite.x = 360.0f;
        this.titleSprite.y = 350.0f;
        this.titleSprite.alpha = 0.0f;
        this.subtitleSprite = new Sprite();
        this.subtitleSprite.id = "subtitle";
        this.subtitleSprite.textureName = "game4_1024_subtitle";
        this.subtitleSprite.width = 340.0f;
        this.subtitleSprite.height = 37.0f;
        this.subtitleSprite.x = 360.0f;
        this.subtitleSprite.y = 270.0f;
        this.subtitleSprite.alpha = 0.0f;
        this.menuOptionSprite = new Sprite();
        this.menuOptionSprite.id = "menuoption";
        this.menuOptionSprite.textureName = "main1_1024_option";
        this.menuOptionSprite.width = 217.0f;
        this.menuOptionSprite.height = 86.0f;
        this.menuOptionSprite.x = 360.0f;
        this.menuOptionSprite.y = 370.0f;
        this.leaderboardSprite = new Sprite();
        this.leaderboardSprite.id = "leaderboardid";
        this.leaderboardSprite.textureName = "tui_ldicon";
        this.leaderboardSprite.width = 70.0f;
        this.leaderboardSprite.height = 70.0f;
        // Side icons shift by extra width divided by scale so they stay at the screen edges on
        // wider displays: right-side icons add the shift, left-side ones subtract it.
        this.leaderboardSprite.x = 685.0f + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.leaderboardSprite.y = 105.0f;
        this.leaderboardSprite.alpha = 0.0f;
        this.profileSprite = new Sprite();
        this.profileSprite.id = "profileid";
        this.profileSprite.textureName = "tui_pficon";
        this.profileSprite.width = 70.0f;
        this.profileSprite.height = 70.0f;
        this.profileSprite.x = this.leaderboardSprite.x;
        this.profileSprite.y = 35.0f;
        this.profileSprite.alpha = 0.0f;
        this.helpSprite = new Sprite();
        this.helpSprite.id = "helpid";
        this.helpSprite.textureName = "tui_helpicon";
        this.helpSprite.width = 70.0f;
        this.helpSprite.height = 70.0f;
        this.helpSprite.x = 35.0f - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.helpSprite.y = 35.0f;
        this.helpSprite.alpha = 0.0f;
        this.rateSprite = new Sprite();
        this.rateSprite.id = "rateid";
        this.rateSprite.textureName = "tui_rateicon";
        this.rateSprite.width = 70.0f;
        this.rateSprite.height = 70.0f;
        this.rateSprite.x = 35.0f - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.rateSprite.y = 175.0f;
        this.rateSprite.alpha = 0.0f;
        this.moreSprite = new Sprite();
        this.moreSprite.id = "moreid";
        this.moreSprite.textureName = "tui_moreicon";
        this.moreSprite.width = 70.0f;
        this.moreSprite.height = 70.0f;
        this.moreSprite.x = 35.0f - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.moreSprite.y = 105.0f;
        this.moreSprite.alpha = 0.0f;
        this.menuBackSprite = new Sprite();
        this.menuBackSprite.id = "menuback";
        this.menuBackSprite.textureName = "main1_1024_back";
        this.menuBackSprite.width = 210.0f;
        this.menuBackSprite.height = 79.0f;
        this.menuBackSprite.x = 135.0f - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.menuBackSprite.y = 61.0f;
        // Only the back and next menu sprites accept touches among these.
        this.menuBackSprite.touchable = true;
        this.menuNextSprite = new Sprite();
        this.menuNextSprite.id = "menunext";
        this.menuNextSprite.textureName = "main1_1024_next";
        this.menuNextSprite.width = 210.0f;
        this.menuNextSprite.height = 79.0f;
        this.menuNextSprite.x = 585.0f + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
        this.menuNextSprite.y = 61.0f;
        this.menuNextSprite.touchable = true;
        this.beginSprite = new Sprite();
        this.beginSprite.id = "beginbtn";
        this.beginSprite.textureName = "game4_1024_begin";
        this.beginSprite.width = 100.0f;
        this.beginSprite.height = 100.0f;
        this.beginSprite.x = 360.0f;
        this.beginSprite.y = 200.0f;
        this.beginSprite.alpha = 0.0f;
        // Of the menu sprites, only these seven join the UI group; the option, back, next and
        // begin sprites are created but not added.
        this.uiSprites.add(this.titleSprite);
        this.uiSprites.add(this.subtitleSprite);
        this.uiSprites.add(this.helpSprite);
        this.uiSprites.add(this.moreSprite);
        this.uiSprites.add(this.rateSprite);
        this.uiSprites.add(this.leaderboardSprite);
        this.uiSprites.add(this.profileSprite);
        // The overlay is 1140 by 640, centred at (480, 320), with parallax 0 so it stays fixed
        // while the camera moves; it starts hidden and transparent.
        this.teachSprite = new Sprite();
        this.teachSprite.id = "teachid";
        this.teachSprite.textureName = "ty_black";
        this.teachSprite.width = 1140.0f;
        this.teachSprite.height = 640.0f;
        this.teachSprite.x = 480.0f;
        this.teachSprite.y = 320.0f;
        this.teachSprite.alpha = 0.0f;
        this.teachSprite.parallaxX = 0.0f;
        this.teachSprite.parallaxY = 0.0f;
        this.teachSprite.touchable = false;
        this.teachSprite.shown = false;
        this.teachLayer.add(this.teachSprite);
        this.teachFade = 0.0f;
        SoundManager.getInstance().stopMusic();
        // The background music track is chosen by rollTier from the stage id.
        SoundManager.getInstance().loopMusic("music_bg" + GameUtils.rollTier(StageController.stageId));
        // Layer registration order: background, buildings, overlay, road, spawners, coins, drops,
        // effects and player, then after camera setup the overlay, HUD and text layers.
        this.parallaxBackground.start();
        this.buildingProvider.addToScene();
        SceneManager.getInstance().addLayer(this.teachLayer);
        this.roadGenerator.attachLayers();
        this.spriteLists.reset();
        this.coinSpawner.registerBatches();
        this.dropManager.registerUpdater();
        SceneManager.getInstance().addLayer(this.effectLayer);
        this.player.addRenderLayers();
        // The background is paused right after starting and resumed by the first full handleInput
        // frame.
        this.parallaxBackground.pause();
        // The camera follows the player's main actor, which must exist, so the player is built in
        // the constructor before this call.
        SceneManager.getInstance().getCamera().setTarget(this.player.getMainActor().id);
        SceneManager.getInstance().getCamera().reset();
        // Camera height defaults to 600; listed stages use 500 or 400. Outside endless mode the
        // stage id decides, in endless mode StageConfig.levelData at the current index, using the
        // same values as the stage-loop handler in handleInput.
        SceneManager.getInstance().getCamera().setHeight(600.0f);
        if (!StageConfig.configLoaded) {
            if (StageSelectScreen.selectedStage == 1 && StageController.stageId == 105) {
                SceneManager.getInstance().getCamera().setHeight(500.0f);
            }
            if (StageSelectScreen.selectedStage == 1 && StageController.stageId == 109) {
                SceneManager.getInstance().getCamera().setHeight(400.0f);
            }
            if (StageSelectScreen.selectedStage == 2 && StageController.stageId == 106) {
                SceneManager.getInstance().getCamera().setHeight(400.0f);
            }
        }
        else {
            final int n = StageConfig.levelData[StageConfig.index];
            if (StageSelectScreen.selectedStage == 1 && n == 5) {
                SceneManager.getInstance().getCamera().setHeight(500.0f);
            }
            else if (StageSelectScreen.selectedStage == 1 && n == 9) {
                SceneManager.getInstance().getCamera().setHeight(400.0f);
            }
            else if (StageSelectScreen.selectedStage == 2 && n == 6) {
                SceneManager.getInstance().getCamera().setHeight(400.0f);
            }
        }
        // The shared animation controller is registered here; handleInput then updates it each
        // frame.
        SceneManager.getInstance().addAnimController(this.soundPlayerBank);
        SceneManager.getInstance().addLayer(this.overlayLayer);
        SceneManager.getInstance().addLayer(this.hudLayer);
        SceneManager.getInstance().addLayer(this.textLayer);
        // HUD and touch controls are attached after all world layers so they sit above them.
        this.hudLayout.attachUi();
        this.touchControls.show();
        try {
            // Per-run result values in the shared store are zeroed so the HUD and
            // saveSessionResults count only this run.
            SaveManager.jsonStore.put("coin", 0);
            SaveManager.jsonStore.put("gem", 0);
            SaveManager.jsonStore.put("time", 0);
            SaveManager.jsonStore.put("kill", 0);
            SaveManager.jsonStore.put("distance", 0);
            SaveManager.jsonStore.put("escore", 0);
            SaveManager.jsonStore.put("integral", 0);
            // Saved totals are parsed as integers; a non-numeric value throws, is printed, and
            // skips the rest of this block.
            this.coinCount = Integer.parseInt(SaveManager.readValue("c"));
            this.gemCount = Integer.parseInt(SaveManager.readValue("g"));
            this.unlockedStagesMode1 = SaveManager.countLeadingZeros(1);
            this.unlockedStagesMode2 = SaveManager.countLeadingZeros(2);
            // The loot lists are static, so they are cleared here to drop items from a previous
            // run.
            StageController.weaponList.clear();
            StageController.dressList.clear();
            StageController.jewelryList.clear();
            // The analytics event carries the mode and stage, e.g. "1_103", only outside endless
            // mode, plus the endless flag as text.
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            if (!StageConfig.configLoaded) {
                hashMap.put("stageid", StageSelectScreen.selectedStage + "_" + StageController.stageId);
            }
            hashMap.put("isendless", "" + StageConfig.configLoaded);
            GameUtils.sendAnalyticsEvent("enter_play", hashMap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The tutorial stage starts at phase 1 with both buttons hidden.
        if (StageController.stageId == 101 && StageSelectScreen.selectedStage == 1 && !StageConfig.configLoaded) {
            GuideManager.phase = 1;
            this.touchControls.getAttackButton().shown = false;
            this.touchControls.getJumpButton().shown = false;
        }
        StageController.killCount = 0;
        if (StageController.stageId < (StageSelectScreen.selectedStage == 1 ? this.unlockedStagesMode1 : this.unlockedStagesMode2)) {
            if (StageSelectScreen.selectedStage != 1 && StageSelectScreen.selectedStage == 2) {
            }
        }
        else {
            int selectedStage = StageSelectScreen.selectedStage;
        }
        // Buff state is refreshed before play so the ActiveBuffs flags read during combat match
        // this run.
        BuffManager.refresh();
        // Marks this mode and stage as played in the "stagenew" preferences, e.g. key "2_106" set
        // to 1, and flushes at once.
        Gdx.app.getPreferences("stagenew")
        .putInteger(StageSelectScreen.selectedStage + "_" + StageController.stageId, 1)
        .flush();
        if (!StageConfig.configLoaded) {
            // Normal stages show the stage number, stageId minus 100 (103 shows 3); endless shows
            // the target distance, 200 at start.
            this.frameUpdater.showBanner("关卡-" + (StageController.stageId - 100), "ty_all32_cn", Color.WHITE,
                                 Color.BLACK, 480.0f, 500.0f, true, 0.6f, 0.0f);
        }
        else {
            this.frameUpdater.showBanner("目标" + this.targetDistance + "米", "ty_all28_cn", Color.WHITE,
                                 ColorUtil.fromArgb(-376808L), 420.0f, 520.0f, true, 5.0f, 1.0f);
        }
        // The offer dialogs use the same conditions as the constructor's trial override;
        // dialogPending then locks player input until the confirm action clears it.
        if (!StageConfig.configLoaded && StageSelectScreen.selectedStage == 1 && StageController.stageId == 103
            && SaveManager.readValue("sw1").equals("0") && !SaveManager.isTrialUsed(1)) {
            final Dialog dialog = new Dialog(1);
            dialog.addLine("恭喜！\n\n获得免费试用$卓远之$套餐一次！\n获得免费试用女伴$车神$一次！", 410.0f, 32);
            dialog.setConfirmAction(new SwordHint1Action(this));
            dialog.show();
            this.dialogPending = true;
        }
        else if (!StageConfig.configLoaded && StageSelectScreen.selectedStage == 1 && StageController.stageId == 104
                 && SaveManager.readValue("sw2").equals("0") && !SaveManager.isTrialUsed(2)) {
            final Dialog dialog2 = new Dialog(1);
            dialog2.addLine("恭喜！\n\n获得免费试用$战野$套餐一次！\n获得免费试用女伴$柯柯$一次！", 410.0f, 32);
            dialog2.setConfirmAction(new SwordHint2Action(this));
            dialog2.show();
            this.dialogPending = true;
        }
        else if (!StageConfig.configLoaded && StageSelectScreen.selectedStage == 1 && StageController.stageId == 105
                 && SaveManager.readValue("sw3").equals("0") && !SaveManager.isTrialUsed(3)) {
            final Dialog dialog3 = new Dialog(1);
            dialog3.addLine("恭喜！\n\n获得免费试用$宇文寺人$套餐一次！\n获得免费试用女伴$公主$一次！", 410.0f, 32);
            dialog3.setConfirmAction(new SwordHint3Action(this));
            dialog3.show();
            this.dialogPending = true;
        }
    }

	// Close action of the free-trial dialog (SwordHint1-3Action): ends the input lock.
	final void showStageCelebration() {
		this.dialogPending = false;
	}
	
	/**
	 * Called once per frame with the current touch event, possibly null, and acts as both input
	 * handler and game update. A chain of checks decides the frame: a gesture or open dialog locks
	 * input, a tap restarts, a swipe leaves, a visible guide only passes taps on, and otherwise
	 * the full update runs. Exceptions are printed and end the frame.
	 */
	public final void handleInput(final TouchEvent touchEvent) {
		try {
			if (!this.battle.isShown()) {
				// Touch controls read the event before the chain below asks for gestures, taps and
				// swipes.
				this.touchControls.onTouch(touchEvent);
			}
			// While a gesture or pending dialog is active, the player's input lock is set and
			// nothing else in the world updates this frame.
			if (this.touchControls.isGesturing()) {
				this.player.getMainActor().inputLocked = true;
			}
			else if (this.dialogPending) {
				this.player.getMainActor().inputLocked = true;
			}
			else if (this.touchControls.consumeTap()) {
				GamingControl.exitReason = GamingControl.OverForWhat.Restart;
				this.restoreRunState();
				this.gameOver = true;
			}
			else if (this.touchControls.isSwiping()) {
				// A swipe leaves to the main screen in endless mode and to the pause-back target
				// otherwise.
				if (StageConfig.configLoaded) {
					GamingControl.exitReason = GamingControl.OverForWhat.Main;
				}
				else {
					GamingControl.exitReason = GamingControl.OverForWhat.PauseBack;
				}
				this.restoreRunState();
				this.gameOver = true;
			}
			else if (GuideRegion.visible) {
				if (!this.battle.isShown()) {
					this.handleTouchInput(touchEvent);
				}
				GuideManager.getInstance().pulseAnim();
			}
			else {
				// A revive request resumes music, rereads the saved coin and gem totals, and
				// starts a super jump.
				if (this.battle.consumeReviveRequest()) {
					SoundManager.getInstance().resumeMusic();
					this.coinCount = Integer.parseInt(SaveManager.readValue("c"));
					this.gemCount = Integer.parseInt(SaveManager.readValue("g"));
					this.player.startSuperJump();
				}
				// Death is handled once: the panel shown here blocks this branch on later frames.
				// Coins scatter behind the player, higher when the camera is raised above 5. A
				// death with a revive left raises airTime; outside endless mode stageProgress
				// rises too. The panel opens in mode 2 with a revive, 3 without.
				if (this.player.isDying() && !this.battle.isShown() && !this.battle.isExitChosen() && !this.gameOver && !this.suspended) {
					SoundManager.getInstance().pauseMusic();
					if (SceneManager.getInstance().getCamera().getY() > 5.0f) {
						this.coinSpawner.spawnCoins(this.player.getMainActor().x - 1300.0f, this.player.getMainActor().y, 12, true);
					}
					else {
						this.coinSpawner.spawnBonusCoins(this.player.getMainActor().x);
						this.coinSpawner.spawnCoins(this.player.getMainActor().x - 900.0f, 320.0f, 8, false);
					}
					if (this.player.hasRevive()) {
						StageController.airTime += 1.0f;
					}
					if (!StageConfig.configLoaded) {
						StageController.stageProgress += 1.0f;
						this.battle.show(this.player.hasRevive() ? 2 : 3);
						this.player.hasRevive();
					}
					else {
						this.battle.show(this.player.hasRevive() ? 2 : 3);
					}
				}
				else if (this.player.getMainActor().screenX > SceneManager.getInstance().getScreenHeight() + 300.0f && !this.battle.isShown() && !this.gameOver) {
					// the player reached the end of the stage
					SoundManager.getInstance().pauseMusic();
					// Finishing the stage zeroes airTime, the counter that deaths with a revive
					// raise.
					StageController.airTime = 0.0f;
					if (StageConfig.configLoaded) {
						SaveManager.jsonStore.put("kill", StageController.killCount);
						SaveManager.jsonStore.put("time", (int) Math.floor(this.playTime));
						SaveManager.jsonStore.put("distance", this.player.getDistance());
						int time = SaveManager.jsonStore.getInt("time");
						int distance = SaveManager.jsonStore.getInt("distance");
						// Score is distance / time / 600 × 4 × distance / 1000 plus escore: 6000
						// units in 60 s gives 100 / 600 × 4 × 6 = 4, plus escore.
						int integral = Math.round((float) distance / time / 600.0f * 4.0f * (distance / 1000.0f))
                            + SaveManager.jsonStore.getInt("escore");
						SaveManager.jsonStore.put("integral", integral);
						this.saveSessionResults();
					}
					else {
						SaveManager.jsonStore.put("kill", StageController.killCount);
						SaveManager.jsonStore.put("time", (int) Math.floor(this.playTime));
						SaveManager.jsonStore.put("distance", this.player.getDistance());
						int time = SaveManager.jsonStore.getInt("time");
						int distance = SaveManager.jsonStore.getInt("distance");
						int integral = Math.round((float) distance / time / 600.0f * 4.0f * (distance / 1000.0f))
                            + SaveManager.jsonStore.getInt("escore");
						SaveManager.jsonStore.put("integral", integral);
						this.saveSessionResults();
						// The progress string for the mode has one character per stage, indexed by
						// stageId minus 100; finishing writes "0" there if it is not already "0",
						// so stageId 103 changes index 3. Indexes 10 and above are left alone in
						// modes 1 and 2.
						String s = SaveManager.readValue("s" + StageSelectScreen.selectedStage);
						if ((StageSelectScreen.selectedStage == 2 ? StageController.stageId - 100 < 10
                            : StageSelectScreen.selectedStage != 1 || StageController.stageId - 100 < 10)
                            && s.charAt(StageController.stageId - 100) != '0') {
							String s1 = s.substring(0, StageController.stageId - 100) + "0"
                                + s.substring(StageController.stageId - 100 + 1);
							SaveManager.writeValue("s" + StageSelectScreen.selectedStage, s1);
						}
					}
					// Mode 0 is the results panel in both the endless and the normal path.
					this.battle.show(0);
				}
				// The panel reads the touch while shown, and its restart and exit results are
				// checked in this same frame.
				if (this.battle.isShown()) {
					this.battle.update(touchEvent);
				}
				if (this.battle.consumeRestartRequest()) {
					this.gameOver = true;
					this.restoreRunState();
					GamingControl.exitReason = GamingControl.OverForWhat.Restart;
				}
				// Exit choices: in endless mode choice 0 goes to the main screen and other choices
				// save results and reopen the panel in mode 0; in normal stages choice 0 exits
				// with WinBack and others with Back.
				if (this.battle.isExitChosen()) {
					if (StageConfig.configLoaded) {
						if (this.battle.getChoice() == 0) {
							GamingControl.exitReason = GamingControl.OverForWhat.Main;
							this.restoreRunState();
							this.gameOver = true;
						}
						else {
							SoundManager.getInstance().pauseMusic();
							SaveManager.jsonStore.put("kill", StageController.killCount);
							SaveManager.jsonStore.put("time", (int) Math.floor(this.playTime));
							SaveManager.jsonStore.put("distance", this.player.getDistance());
							int time = SaveManager.jsonStore.getInt("time");
							int distance = SaveManager.jsonStore.getInt("distance");
							int integral = Math.round((float) distance / time / 600.0f * 4.0f * (distance / 1000.0f))
                                + SaveManager.jsonStore.getInt("escore");
							SaveManager.jsonStore.put("integral", integral);
							this.saveSessionResults();
							this.battle.show(0);
						}
					}
					else if (this.battle.getChoice() == 0) {
						GamingControl.exitReason = GamingControl.OverForWhat.WinBack;
						this.restoreRunState();
						this.gameOver = true;
					}
					else {
						GamingControl.exitReason = GamingControl.OverForWhat.Back;
						this.restoreRunState();
						this.gameOver = true;
					}
				}
				// tutorial hints for the first stage
				if (StageController.stageId == 101 && StageSelectScreen.selectedStage == 1 && !StageConfig.configLoaded) {
					if (this.player.getMainActor().x >= 1810.0f && GuideManager.phase == 1) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "越过坑道", true);
						GuideManager.getInstance()
                            .showTip2(this.touchControls.getSkillButton().x + 40.0f, this.touchControls.getSkillButton().y - 40.0f,
                            "连携技:魅力值影响蓄能速度");
						GuideManager.phase = 2;
						this.player.showShout("加油!", 0.2f);
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 2260.0f && GuideManager.phase == 2) {
						GuideManager.phase = 3;
						this.player.showShout("真棒!", 1.0f);
					}
					if (this.player.getMainActor().x >= 3000.0f && GuideManager.phase == 3) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance()
                            .showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "跳上高台阶", true);
						GuideManager.phase = 4;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 4095.0f && GuideManager.phase == 4) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "跳上障碍", true);
						GuideManager.phase = 5;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					// This step and the phase-11 step also wait for a ready attack gauge and point
					// at the attack button, mirroring the arrow's x to the left side.
					if (this.player.getMainActor().x >= 5140.0f && GuideManager.phase == 5 && this.attackGauge.isReady()) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            480.0f - (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f)
                            / 2.0f, this.touchControls.getAttackButton().x, this.touchControls.getAttackButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getAttackButton().x, this.touchControls.getAttackButton().y + 13.0f, "击碎木箱", false);
						GuideManager.phase = 6;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 6656.0f && GuideManager.phase == 6) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "越过尖刺", true);
						GuideManager.phase = 7;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 7240.0f && GuideManager.phase == 7) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "翻越花坛", true);
						GuideManager.phase = 8;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 7420.0f && GuideManager.phase == 8) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "空中翻滚", true);
						GuideManager.phase = 9;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 8004.0f && GuideManager.phase == 9) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "起跳", true);
						GuideManager.phase = 10;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 8104.0f && GuideManager.phase == 10) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "空中翻滚", true);
						GuideManager.phase = 11;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 13400.0f && GuideManager.phase == 11 && this.attackGauge.isReady()) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            480.0f - (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f)
                            / 2.0f, this.touchControls.getAttackButton().x, this.touchControls.getAttackButton().y + 100.0f);
						GuideManager.getInstance()
                            .showHint(this.touchControls.getAttackButton().x, this.touchControls.getAttackButton().y + 13.0f, "教训黑手党", false);
						GuideManager.phase = 12;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 14744.0f && GuideManager.phase == 12) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "起跳", true);
						GuideManager.phase = 13;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 14844.0f && GuideManager.phase == 13) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "跳上高台", true);
						GuideManager.phase = 14;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					if (this.player.getMainActor().x >= 23550.0f && GuideManager.phase == 14) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "跳跃", true);
						GuideManager.phase = 15;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
					// Phase 16 is the last step; from then on handleTouchInput passes taps freely.
					if (this.player.getMainActor().x >= 26700.0f && GuideManager.phase == 15) {
						GuideManager.getInstance()
                            .showArrow(SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f,
                            (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale() + 480.0f) / 2.0f
                            + 480.0f, this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 100.0f);
						GuideManager.getInstance().showHint(this.touchControls.getJumpButton().x, this.touchControls.getJumpButton().y + 13.0f, "跳跃", true);
						GuideManager.phase = 16;
						this.touchControls.getAttackButton().shown = true;
						this.touchControls.getJumpButton().shown = true;
					}
				}
				// From here the world advances one frame; the input lock is released, so locks set
				// earlier last only for frames that skip this part.
				this.playTime += Gdx.graphics.getDeltaTime();
				this.player.getMainActor().inputLocked = false;
				// When the road generator reports it is finished, the camera scroll is locked.
				if (this.roadGenerator.isFinished()) {
					SceneManager.getInstance().getCamera().lockScroll();
				}
				// The player actor is set as focus sprite and the background resumed every frame,
				// which also undoes the pause from startStage.
				SceneManager.getInstance().setFocusSprite(this.player.getMainActor());
				this.parallaxBackground.resume();
				this.buildingProvider.update();
				Gdx.graphics.getDeltaTime();
				// The player moves first, then spawners, coins and road update from its new
				// distance, so the collision checks below use this frame's positions.
				this.player.updateFrame();
				this.spriteLists.update(this.player.getDistance());
				this.player.getDistance();
				this.coinSpawner.update();
				this.roadGenerator.update(this.player.getDistance());
				this.dropManager.updateDrops();
				// A stage loop rebuilds buildings, spawns and coins, finishes the background and
				// resets the camera height from the level data, falling back to 600.
				if (this.roadGenerator.consumeStageLoop()) {
					this.buildingProvider.restart();
					this.spriteLists.dispose();
					this.coinSpawner.respawnStage();
					this.parallaxBackground.finish();
					int n = StageConfig.levelData[StageConfig.index];
					if (StageSelectScreen.selectedStage == 1 && n == 5) {
						SceneManager.getInstance().getCamera().setHeight(500.0f);
					}
					else if (StageSelectScreen.selectedStage == 1 && n == 9) {
						SceneManager.getInstance().getCamera().setHeight(400.0f);
					}
					else if (StageSelectScreen.selectedStage == 2 && n == 6) {
						SceneManager.getInstance().getCamera().setHeight(400.0f);
					}
					else {
						SceneManager.getInstance().getCamera().setHeight(600.0f);
					}
				}
				// Near the end of a stage the background switches when the next stage id maps to a
				// different scene index.
				if (this.roadGenerator.consumeNearEnd()) {
					int scene = GameUtils.getSceneIndex(StageController.stageId);
					int nextScene = GameUtils.getSceneIndex(StageController.stageId + 1);
					if (nextScene != scene) {
						this.parallaxBackground.select(nextScene);
						if (StageController.stageId != 102) {
							int currentStage = StageController.stageId;
						}
					}
				}
				// Generic collisions run before the custom enemy and breakable passes; each list
				// is checked with the collision type that decides how PlayerCharacter reacts.
				this.player.checkCollisions(this.player.getMainActor(), this.coinSpawner.getCoins(), StageConfig.CollisionType.Item);
				this.player.checkCollisions(this.player.getMainActor(), this.coinSpawner.getGems(), StageConfig.CollisionType.Item);
				this.player.checkCollisions(this.player.getMainActor(), this.coinSpawner.getPickups(), StageConfig.CollisionType.Item);
				this.player.checkCollisions(this.player.getMainActor(), this.roadGenerator.getEnemies(), StageConfig.CollisionType.Enemy);
				this.player.checkCollisions(this.player.getMainActor(), this.roadGenerator.getItems(), StageConfig.CollisionType.Item);
				this.player.checkCollisions(this.player.getMainActor(), this.roadGenerator.getObstacles(), StageConfig.CollisionType.Obstacle);
				this.player.checkCollisions(this.player.getMainActor(), this.roadGenerator.getRoads(), StageConfig.CollisionType.Road);
				this.player.checkCollisions(this.player.getMainActor(), this.roadGenerator.getRocks(), StageConfig.CollisionType.Rock);
				this.player.checkCollisions(this.player.getMainActor(), this.spriteLists.getDynamicSprites(), StageConfig.CollisionType.Enemy);
				this.player.checkCollisions(this.player.getMainActor(), this.spriteLists.getHitSprites(), StageConfig.CollisionType.Item);
				this.player.checkCollisions(this.player.getMainActor(), this.spriteLists.getOverlaySprites(), StageConfig.CollisionType.Obstacle);
				this.player.checkCollisions(this.player.getMainActor(), this.spriteLists.getStaticSprites(), StageConfig.CollisionType.RockRoad);
				this.player.checkCollisions(this.player.getMainActor(), this.buildingProvider.getItems(), StageConfig.CollisionType.Item);
				this.player.checkCollisions(this.player.getMainActor(), this.buildingProvider.getObstacles(), StageConfig.CollisionType.Obstacle);
				this.player.checkCollisions(this.player.getMainActor(), this.dropManager.getFrontDrops(), StageConfig.CollisionType.Drop);
				this.player.checkCollisions(this.player.getMainActor(), this.dropManager.getBackDrops(), StageConfig.CollisionType.Drop);
				// Ground contact against buildings is resolved after all item and obstacle checks.
				this.player.resolveGroundCollisions(this.player.getMainActor(), this.buildingProvider.getBuildings());
				// Both enemy sources go through the same combat pass: road enemies and the
				// spawner's dynamic sprites.
				this.handleEnemyCollisions(this.roadGenerator.getEnemies());
				this.handleEnemyCollisions(this.spriteLists.getDynamicSprites());
				this.updateBreakables(this.roadGenerator.getObstacles());
				this.updateBreakables(this.spriteLists.getOverlaySprites());
				// dropScaleFlag is true only while building obstacles are processed, so only their
				// drops spawn scaled.
				this.dropScaleFlag = true;
				this.updateBreakables(this.buildingProvider.getObstacles());
				this.dropScaleFlag = false;
				// The pull effect runs after collisions, so pulled items are collected on the next
				// frame's checks.
				this.updateSpeedEffect();
				if (!this.battle.isShown()) {
					this.handleTouchInput(touchEvent);
				}
				// HUD helpers update last, after combat has set their messages for this frame.
				this.attackGauge.update();
				this.enemyStatusBar.update(this.player.getMainActor().x);
				this.frameUpdater.update();
				StageController.effectPlayer.update();
				// The HUD shows saved totals with this run's share in brackets, coins divided by
				// 10 and gems by 5: 1200 saved and 235 run coins read "1200(23)".
				this.hudLayout.updateStats((int) this.player.getDistance(), (int) Math.floor(this.playTime),
                    this.coinCount + "(" + SaveManager.jsonStore.getInt("coin") / 10 + ")",
                    this.gemCount + "(" + SaveManager.jsonStore.getInt("gem") / 5 + ")", StageController.killCount, (int) this.player.getHealth(),
                    this.player.getCollectGauge(), this.player.getCollectMax(), this.targetDistance);
				// A fixed step of 0.02 per frame means an interval of 8 is reached after 400
				// frames; new intervals are drawn between 8 and 20.
				this.spawnTimer += 0.02f;
				if (this.spawnTimer >= this.spawnInterval) {
					this.spawnTimer = 0.0f;
					this.spawnInterval = (float) (Math.random() * 12.0 + 8.0);
					this.coinSpawner.spawnFlyingCoins(this.player.getMainActor().x, this.player.getMainActor().y);
				}
				// endless mode distance goals reward gems
				if (StageConfig.configLoaded && (int) this.player.getDistance() / 100 >= this.targetDistance && this.rewardIndex < this.rewardSlots
                    && !this.rewardClaimed[this.rewardIndex]) {
					this.targetDistance += (this.rewardIndex + 1) * 20 + 200;
					this.frameUpdater.showBanner("目标达成,奖励+" + (this.rewardIndex + 1) + "钻石!", "ty_all28_cn",
                        Color.WHITE, ColorUtil.fromArgb(-376808L), 420.0f, 520.0f, false, 5.0f, 0.0f);
					this.frameUpdater.showBanner("下一目标" + this.targetDistance + "米", "ty_all28_cn", Color.WHITE,
                        ColorUtil.fromArgb(-376808L), 420.0f, 520.0f, false, 5.0f, 6.0f);
					// The slot is marked before the gem update so the same goal cannot pay twice
					// even if the store write throws.
					this.rewardClaimed[this.rewardIndex] = true;
					// A missing "gem" entry is created with the reward alone instead of being
					// added to.
					if (SaveManager.jsonStore.has("gem")) {
						SaveManager.jsonStore.put("gem", SaveManager.jsonStore.getInt("gem") + (this.rewardIndex + 1) * 5);
					}
					else {
						SaveManager.jsonStore.put("gem", (this.rewardIndex + 1) * 5);
					}
					SoundManager.getInstance().playSound("sound_getgem");
					this.rewardIndex++;
				}
				// Sound-linked animations stop updating once the run is over.
				if (!this.gameOver) {
					this.soundPlayerBank.update();
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns whether TouchControls reports a gesture in progress.
	 */
	public final boolean isDead() {
		return this.touchControls.isGesturing();
	}
	
	/**
	 * True when no Battle panel, gesture or suspension is active.
	 */
	public final boolean isRunning() {
		return !this.battle.isShown() && !this.touchControls.isGesturing() && !this.suspended;
	}
	
	/**
	 * Opens the pause panel through TouchControls when play is running, using the same checks as
	 * isRunning.
	 */
	public final void tryJump() {
		if (!this.battle.isShown() && !this.touchControls.isGesturing() && !this.suspended) {
			this.touchControls.showPause();
		}
	}
	
	public final boolean isGameOver() {
		return this.gameOver;
	}
	
	/**
	 * Tears down the session: clears layers, disposes the camera, stops music, releases player
	 * sounds, hides any guide and writes the weapon inventory back when the save is loaded. A
	 * GameException is printed and skips the remaining steps.
	 */
	public final void onStop() {
		try {
			SceneManager.getInstance().clearLayers();
			SceneManager.getInstance().getCamera().dispose();
			SoundManager.getInstance().stopMusic();
            if (this.player != null) {
                this.player.releaseSounds();
            }
            if (GuideRegion.visible) {
                GuideManager.getInstance().hideGuide();
            }
            if (SaveManager.weapons != null && SaveManager.loaded) {
                SaveManager.writeValue("wps", SaveManager.weaponsToJson());
            }
        }
		catch (GameException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A pending resume turns into gameOver; then, if play is running and no dialog is open, the
	 * pause panel is shown instead of play continuing at once.
	 */
	public final void onResume() {
		if (this.resumePending) {
			this.resumePending = false;
			this.gameOver = true;
		}
		if (!this.battle.isShown() && !this.touchControls.isGesturing() && !this.suspended
            && !DialogManager.getInstance().hasDialogs()) {
            this.touchControls.showPause();
        }
    }
}
