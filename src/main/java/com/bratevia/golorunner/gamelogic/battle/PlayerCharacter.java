/*
 * Runs the player hero of a side-scrolling runner together with a partner sprite that trails it,
 * loading Spine skeletons per role and moving both through the stage each frame. Static fields
 * hold the chosen role, variant and equipped items. The constructor reads equippedDress, so
 * refreshEquipment must have set it first. The collision methods set onGround, hitWall and
 * landings and compare positions against lastX and lastY. updateFrame records lastX and lastY,
 * moves the hero, counts down timed states (block, dodge, shield, attack, heat, speed-up, charge)
 * and clears onGround and hitWall again. Damage, healing, pickups and jumps change the same
 * fields, and each animation change is queued in pendingAnim so the partner can replay it later.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.drop.Loadout;
import com.bratevia.golorunner.gamelogic.skill.SkillBonus;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig.CollisionType;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.items.FrameUpdater;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;
import com.bratevia.golorunner.save.SaveManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlayerCharacter {
	/**
	 * Partner index 0 to 3. It picks the partner skeleton ("girl" + (variant + 1)), every quote
	 * array and which power fires when the collect gauge is full.
	 */
	public static int variant = 0;
	
	/**
	 * Role index 0 to 3. It selects health, base defense, gauge rate, skeleton scale and charge
	 * hitbox, and it filters equipment by category in refreshEquipment.
	 */
	public static int roleType = 0;
	/**
	 * Asset key for the role skeleton. The constructor overwrites it from getRoleSkin(roleType).
	 */
	public static String roleSkin = "";
	
	/**
	 * Set by refreshEquipment. Picking up a type-10 item also replaces equippedWeapon, and
	 * canAttack refuses while it is null.
	 */
	public static Weapondata equippedWeapon = null;
	public static Jewelrydata equippedJewelry = null;
	public static Dresseddata equippedDress = null;
	
	private float screenScale;
	/**
	 * Alternate form loaded from the "hs" assets. A type-14 item swaps it onto mainActor, and
	 * resetChargeState puts mainSkeleton and mainAnimation back.
	 */
	private Skeleton skinSkeleton;
	private AnimationState skinAnimation;
	private Skeleton mainSkeleton;
	private AnimationState mainAnimation;
	/**
	 * Hero position at the point in updateFrame before this frame's movement. The collision
	 * methods subtract it to get the direction of motion for the frame.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Set in checkCollisions when a living hero is pushed back from terrain. updateFrame reads it
	 * to detect being scrolled off the left edge and clears it at the end of every frame.
	 */
	private boolean hitWall = false;
	/**
	 * FIFO of per-frame snapshots. Once trailCounter reaches trailLimit, each frame adds one and
	 * removes one, so the partner replays the hero 16 frames late.
	 */
	private ArrayList<PlayerTrail> trailList = new ArrayList<PlayerTrail>();
	private int trailCounter = 0;
	private int trailLimit = 16;
	/**
	 * Cap for runSpeed, which regains 10 per frame after a jump or knockback resets it.
	 */
	private float maxSpeed = 650;
	/**
	 * Set in updateFrame to mainActor.x + 100 while alive. For example, x = 900 gives 1000.
	 */
	private float distance = 0;
	/**
	 * Hero position at its last landing on a Road or Rock sprite, stored with groundActor.
	 */
	private float groundX;
	private float groundY;
	/**
	 * Default values for role 0. The constructor overwrites both per roleType.
	 */
	private float health = 150;
	private int maxHealth = 150;
	/**
	 * Current horizontal speed before speedScale. Jumps set it to 0, and knockback in takeDamage
	 * cuts it to 60%.
	 */
	private float runSpeed = maxSpeed;
	/**
	 * Multiplier on the horizontal step and the animation rate. It is normally 1.0, up to 1.5 with
	 * speedUp and 2.2 while charging, and it decays back to 1. Falling into a pit also drains it
	 * toward 0.
	 */
	private float speedScale = 1.0f;
	/**
	 * Base animation time scale, multiplied by the speed ratio in updateFrame.
	 */
	private float animRate = 1.15f;
	/**
	 * Upward velocity. updateFrame adds gravity to it each frame and moves the hero by
	 * verticalSpeed * 0.02.
	 */
	private float verticalSpeed = 0;
	/**
	 * Added to verticalSpeed each frame while not flying. It is set to 0 while hovering after a
	 * super jump and restored to -60 when the hover or charge ends.
	 */
	private float gravity = -60;
	/**
	 * Chooses the branch in startSuperJump and is reported by isSuperJumping.
	 */
	boolean superJumped;
	private float flyLimit = 0;
	/**
	 * Set by a type-11 item. While true, gravity is not applied, and landings only clear it when
	 * trickLock is false.
	 */
	private boolean flying = false;
	/**
	 * Set together with flying by a type-11 item, and keeps flying true through landings.
	 */
	private boolean trickLock = false;
	private boolean throwLock = false;
	/**
	 * Speed boost from a type-12 item or the variant-2 power. speedUpTimer only counts down once
	 * speedScale has reached 1.5.
	 */
	private boolean speedUp = false;
	private float speedUpTimer = 0;
	/**
	 * Charge form from a type-14 item. chargeTimer counts down 0.017 per frame once speedScale
	 * reaches 2.2, and damage is ignored while it is positive.
	 */
	private boolean charging = false;
	private float chargeTimer = 0;
	Sprite mainActor = null;
	/**
	 * The partner sprite that follows the hero through trailList, or sits on the hero while
	 * charging.
	 */
	private Sprite partnerActor = null;
	/**
	 * Shows the current status animation ("anim_fy", "anim_wd", "anim_gj", "anim_hx", "anim_ft")
	 * through animator under its id.
	 */
	private Sprite statusActor = null;
	/**
	 * Plays the "hsyw" effect at the hero when a charge starts or ends.
	 */
	private Sprite effectActor = null;
	/**
	 * Effect shown only during a charge. updateFrame hides it whenever charging is false.
	 */
	private Sprite hsEffectActor = null;
	/**
	 * Cleared by hurts and jumps. isHurtLocked reads it.
	 */
	boolean hurtPending;
	/**
	 * Makes the knees animation, camera shake and vibration happen only once per death.
	 * startSuperJump resets it.
	 */
	private boolean kneeDone;
	private boolean dead;
	/**
	 * Set by the collision methods and cleared at the end of every updateFrame, so it means
	 * "touched ground since the last frame".
	 */
	private boolean onGround = false;
	private boolean faceRight = true;
	private boolean stepDone = false;
	private boolean trickDone = false;
	private int trickCount = 0;
	private int missCount = 0;
	private int planeWidth = 1250;
	private int planeHeight = 1500;
	private int planeLimit = 756;
	/**
	 * Jumps used since the last landing. tryDoubleJump allows at most two, and landings or
	 * tryBackflip reset it to 0.
	 */
	private int airJumps = 0;
	private float step = 0;
	private float slideTimer = 0;
	private float stageWidth = 1250;
	private float stageHeight = 900;
	private float landRecovery = 0;
	private SpriteLayer actorLayer = null;
	private SpriteLayer dustLayer = null;
	/**
	 * Plays and removes named animations on sprites by id. The status sprite is driven through it.
	 */
	private AnimController animator = null;
	/**
	 * HUD text, floating text and banner display for combos, pickups and heals.
	 */
	private FrameUpdater hudOverlay = null;
	/**
	 * Weapon granted by a type-10 item. While it is non-null, further type-10 pickups grant
	 * nothing.
	 */
	Weapondata pendingWeapon = null;
	/**
	 * Role damage reduction fraction, subtracted in every damage formula together with any dress
	 * defense.
	 */
	private float defenseBase = 0;
	/**
	 * Multiplier on every collect-gauge gain.
	 */
	private float gaugeRate = 0;
	private int jumpLevel = 1;
	/**
	 * Set when the death is final: pushed off screen, speed drained in a pit, or placeMonsters.
	 * isDying reports it and heal refuses while it is set.
	 */
	boolean gameOverPending = false;
	/**
	 * Font keys preloaded for quotes and pickup texts. releaseSounds unloads each one.
	 */
	private ArrayList<String> sayings = null;
	/**
	 * Loader reused for each skeleton. Its scale applies to the next readSkeletonData call.
	 */
	private SkeletonJson skeletonRenderer = null;
	private TextureAtlas atlas = null;
	/**
	 * Block time in seconds set by startBlock and addBlockTime. It cancels all damage while
	 * positive. It counts down 0.02 per frame, but not while flyReady is true.
	 */
	private float flyTimer = 0.0f;
	/**
	 * All four timers count down 0.02 per frame in updateFrame. heatPulse runs from 1.0 to 0
	 * between heals.
	 */
	private float dodgeTimer = 0.0f;
	private float shieldTimer = 0.0f;
	private float attackTimer = 0.0f;
	private float heatTimer = 0.0f;
	private float heatPulse = 1.0f;
	/**
	 * Set by the first super jump. It freezes the flyTimer countdown and blocks tryDoubleJump, and
	 * it is cleared on landing.
	 */
	private boolean flyReady = false;
	/**
	 * Hover state after a super jump found nothing to land on. Gravity is 0 and the hero creeps
	 * forward until hasBlockingAhead succeeds.
	 */
	private boolean flyUp = false;
	/**
	 * Set by the first super jump. While true, resolveGroundCollisions and every non-Item,
	 * non-Drop collision are skipped.
	 */
	private boolean dropping = false;
	/**
	 * Set to 4 by startSuperJump and lowered by 0.02 per frame, so it reaches 0 after 200 frames.
	 */
	private float speedBurst = 0;
	/**
	 * Set when the hero is pushed off screen. The next startSuperJump with superJumped set uses
	 * the 1600 launch.
	 */
	private boolean superJumpAgain = false;
	/**
	 * Mirrors attackTimer: set while the attack status is active and cleared when it runs out.
	 */
	public boolean attacking = false;
	/**
	 * One-slot mailbox. Every hero animation change writes its name here, and updateFrame copies
	 * it into the next trail snapshot and then empties it.
	 */
	private PlayerTrail pendingAnim = new PlayerTrail();
	/**
	 * Set when the hero starts falling. The next landing uses it once for dust, camera and sound,
	 * then clears it.
	 */
	private boolean landing = false;
	private boolean speedUpWarned = false;
	private float dustTimer = 0.0f;
	private Sprite groundActor = null;
	/**
	 * The Road and RockRoad lists last passed to checkCollisions, kept for hasBlockingAhead during
	 * super-jump drops.
	 */
	private ArrayList<Sprite> roadActors = null;
	private ArrayList<Sprite> rockRoadActors = null;
	/**
	 * Runs from 0 to collectMax. When it is full and the partner replays "run", the variant power
	 * fires and the gauge resets to 0.
	 */
	private float collectGauge = 0;
	private float collectMax = 100.0f;
	private boolean pendingReward = false;
	/**
	 * Raised by incrementCombo and reset to 0 by every hurt. comboBonus is the percentage shown in
	 * the HUD, capped at 500 by applyComboBonus.
	 */
	private int comboCount = 0;
	/**
	 * Scratch list handed to playAnimList as the names that must not be interrupted. It is shared,
	 * so every caller clears it first.
	 */
	private ArrayList<String> animQueue = new ArrayList<String>();
	private String skinName = null;
	int stageLevel = 1;
	private int comboBonus = 0;
	/**
	 * Set while a combo of 5 or more is showing. onKill then draws its texts 80 lower so they do
	 * not overlap.
	 */
	private boolean comboActive = false;
	private Sprite quoteActor = null;
	/**
	 * Seconds left for the quote bubble, counted with real frame time in updateFrame.
	 */
	private float quoteTimer = 0;

	/**
	 * Builds the hero, partner and effect sprites from the static role, variant and equipment. Any
	 * exception is printed and leaves the remaining fields as initialised, so a failure part-way
	 * gives a partly built player.
	 */
	public PlayerCharacter(AnimController animController, FrameUpdater frameUpdater) {
		try {
			// Screen offset converted to scene units.
			this.screenScale = SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale();
			// Health per role: 150, 175, 250 and 225 for roles 0 to 3.
			if (roleType == 0) {
				this.health = 150;
				this.maxHealth = 150;
			} else if (roleType == 1) {
				this.health = 175;
				this.maxHealth = 175;
			} else if (roleType == 2) {
				this.health = 250;
				this.maxHealth = 250;
			} else if (roleType == 3) {
				this.health = 225;
				this.maxHealth = 225;
			}

			this.trailCounter = 0;
			roleSkin = getRoleSkin(roleType);
			// Both arrays are indexed by roleType. For example, role 2 gets 20% base defense and a
			// gauge rate of 0.9.
			this.defenseBase = new float[] { 0.0f, 0.1f, 0.2f, 0.15f }[roleType];
			this.gaugeRate = new float[] { 0.9f, 1.5f, 0.9f, 1.2f }[roleType];
			this.animator = animController;
			this.hudOverlay = frameUpdater;
			this.sayings = new ArrayList<String>();
			this.comboCount = 0;
			this.comboBonus = 0;
			this.actorLayer = new SpriteLayer();
			this.dustLayer = new SpriteLayer();

			// Charge-form asset key. For example, roleType 2 gives "hs3".
			String jewelryCategory = "hs" + (roleType + 1);
			try {
				// All four charge sets are unloaded first, so only the current role's set stays
				// loaded. A failure in this block is swallowed and only the charge form is lost.
				AssetManager.getInstance().unload("hs1");
				AssetManager.getInstance().unload("hs2");
				AssetManager.getInstance().unload("hs3");
				AssetManager.getInstance().unload("hs4");
				AssetManager.getInstance().loadAtlas(jewelryCategory);
				AssetManager.getInstance().loadSkeleton(jewelryCategory);
				this.atlas = AssetManager.getInstance().getAtlas(jewelryCategory);
				this.skeletonRenderer = new SkeletonJson(this.atlas);
				this.skeletonRenderer.setScale(1.2f);

				SkeletonData jewelrySkeletonData = this.skeletonRenderer.readSkeletonData(AssetManager.getInstance().getSkeletonFile(jewelryCategory));
				this.skinSkeleton = new Skeleton(jewelrySkeletonData);
				AnimationStateData jewelryAnimationStateData = new AnimationStateData(jewelrySkeletonData);
				this.skinAnimation = new AnimationState(jewelryAnimationStateData);
				this.skinAnimation.clearTracks();
				this.skinAnimation.setAnimation(0, "run", true);
				this.skinAnimation.setTimeScale(1.0f);
				// The "hs3" set keeps its default skin, and every other set switches to "skin1".
				if (!jewelryCategory.equals("hs3")) {
					this.skinSkeleton.setSkin("skin1");
				}
			} catch (Exception e) {
			}

			// Role skeleton, read with a per-role scale that is set before readSkeletonData
			// because the scale is applied while parsing.
			AssetManager.getInstance().loadAtlas(roleSkin);
			AssetManager.getInstance().loadSkeleton(roleSkin);
			this.atlas = AssetManager.getInstance().getAtlas(roleSkin);
			this.skeletonRenderer = new SkeletonJson(this.atlas);
			if (roleType == 0) {
				this.skeletonRenderer.setScale(0.52F);
			}

			if (roleType == 1) {
				this.skeletonRenderer.setScale(0.57F);
			}

			if (roleType == 2) {
				this.skeletonRenderer.setScale(0.573F);
			}

			if (roleType == 3) {
				this.skeletonRenderer.setScale(0.573F);
			}

			SkeletonData mainSkeletonData = this.skeletonRenderer.readSkeletonData(AssetManager.getInstance().getSkeletonFile(roleSkin));
			this.mainSkeleton = new Skeleton(mainSkeletonData);
			// Partner skeleton, chosen by variant. The last setScale before reading is the one
			// that applies.
			String gfName = "girl" + (variant + 1);
			AssetManager.getInstance().loadAtlas(gfName);
			AssetManager.getInstance().loadSkeleton(gfName);
			this.atlas = AssetManager.getInstance().getAtlas(gfName);
			this.skeletonRenderer = new SkeletonJson(this.atlas);
			this.skeletonRenderer.setScale(0.52F);
			this.skeletonRenderer.setScale(0.53F);
			SkeletonData gfSkeletonData = this.skeletonRenderer.readSkeletonData(AssetManager.getInstance().getSkeletonFile(gfName));
			Skeleton gfSkeleton = new Skeleton(gfSkeletonData);
			AnimationStateData gfAnimationStateData = new AnimationStateData(gfSkeletonData);
			AnimationState gfAnimation = new AnimationState(gfAnimationStateData);
			// Partner and hero both start looping "run" at animRate. Only the hero's state gets
			// the event listener.
			gfAnimation.clearTracks();
			gfAnimation.setAnimation(0, "run", true);
			gfAnimation.setTimeScale(this.animRate);
			AnimationStateData mainAnimationStateData = new AnimationStateData(mainSkeletonData);
			this.mainAnimation = new AnimationState(mainAnimationStateData);
			this.mainAnimation.clearTracks();
			this.mainAnimation.setAnimation(0, "run", true);
			this.mainAnimation.setTimeScale(this.animRate);
			this.mainAnimation.addListener(new AnimationEventListener(this));
			// The partner starts at the hero's x and slightly lower per role. From the 17th frame
			// its position comes from trailList.
			this.partnerActor = new Sprite();
			this.partnerActor.id = "object_role2";
			this.partnerActor.textureName = "";
			this.partnerActor.x = -180.0f;
			if (roleType == 0) {
				this.partnerActor.y = 317.0f;
			} else if (roleType == 1) {
				this.partnerActor.y = 313.0f;
			} else if (roleType == 2) {
				this.partnerActor.y = 303.0f;
			} else if (roleType == 3) {
				this.partnerActor.y = 303.0f;
			}

			this.partnerActor.width = 252.0f;
			this.partnerActor.height = 224.0f;
			this.partnerActor.baseWidth = 252.0f;
			this.partnerActor.baseHeight = 224.0f;
			this.partnerActor.offsetX = 0.0f;
			this.partnerActor.offsetY = -56.0f;
			this.partnerActor.hitWidth = 91.0f;
			this.partnerActor.hitHeight = 116.0f;
			this.partnerActor.skeleton = gfSkeleton;
			this.partnerActor.animation = gfAnimation;
			// Hero hitbox 91 x 116 with its centre 56 below the sprite origin. resetChargeState
			// restores exactly these values.
			this.mainActor = new Sprite();
			this.mainActor.id = "object_role";
			this.mainActor.textureName = "jack_run1";
			this.mainActor.x = -180.0f;
			if (roleType == 0) {
				this.mainActor.y = 337.0f;
			} else if (roleType == 1) {
				this.mainActor.y = 337.0f;
			} else if (roleType == 2) {
				this.mainActor.y = 337.0f;
			} else if (roleType == 3) {
				this.mainActor.y = 337.0f;
			}

			this.mainActor.width = 252.0f;
			this.mainActor.height = 224.0f;
			this.mainActor.baseWidth = 252.0f;
			this.mainActor.baseHeight = 224.0f;
			this.mainActor.offsetX = 0.0f;
			this.mainActor.offsetY = -56.0f;
			this.mainActor.hitWidth = 91.0f;
			this.mainActor.hitHeight = 116.0f;
			this.mainActor.skeleton = mainSkeleton;
			this.mainActor.animation = mainAnimation;
			this.actorLayer.add(this.mainActor);
			this.actorLayer.add(this.partnerActor);
			// Seeds lastX and lastY so the first collision deltas are measured from the start
			// position.
			this.lastX = this.mainActor.x;
			this.lastY = this.mainActor.y;
			GameUtils.skeleton = this.mainActor.skeleton;
			// Dress skin name is "Skin" + dress type. A jewelry type of -1 is passed when no
			// jewelry is equipped.
			GameUtils.setDressSkin(this.mainActor.skeleton, "Skin" + PlayerCharacter.equippedDress.Typ, PlayerCharacter.equippedJewelry != null ? PlayerCharacter.equippedJewelry.Typ : -1);
			GameUtils.applyWeaponSkin(this.mainActor.skeleton, PlayerCharacter.equippedWeapon, roleType);
			GameUtils.applyJewelrySkin(this.mainActor.skeleton, equippedJewelry, "Skin" + PlayerCharacter.equippedDress.Typ);
			// The partner is forced onto "Skin1", and its slots are reset so attachments match the
			// new skin.
			if (partnerActor.skeleton.getSkin() == null
					|| !partnerActor.skeleton.getSkin().getName().equals("Skin1")) {
				partnerActor.skeleton.setSkin("Skin1");
				partnerActor.skeleton.setSlotsToSetupPose();
			}
			this.hsEffectActor = new Sprite();
			this.hsEffectActor.id = "role_hseffect_id";
			this.hsEffectActor.visible = false;
			this.actorLayer.add(this.hsEffectActor);
			this.statusActor = new Sprite();
			this.statusActor.id = "role_status_id";
			this.statusActor.textureName = "";
			this.statusActor.width = 236.55f;
			this.statusActor.height = 224.2f;
			this.statusActor.visible = false;
			this.statusActor.fixedSize = true;
			this.actorLayer.add(this.statusActor);
			this.effectActor = new Sprite();
			this.effectActor.id = "role_effect_id";
			this.effectActor.visible = false;
			this.actorLayer.add(this.effectActor);
			// The quote bubble does not follow the camera. updateFrame positions it beside the
			// partner while it is visible.
			this.quoteActor = new Sprite();
			this.quoteActor.id = "qp_id";
			this.quoteActor.textureName = "ty_qp";
			this.quoteActor.x = this.partnerActor.x;
			this.quoteActor.y = this.partnerActor.y;
			this.quoteActor.followCamera = false;
			this.quoteActor.width = 200;
			this.quoteActor.height = 153;
			this.quoteActor.visible = false;
			this.actorLayer.add(this.quoteActor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps a single dust sprite by removing any earlier "dust_id" before adding a new one. The
	 * dust sits at the bottom-left of the hero hitbox. For example, x = -180, offsetX 0 and
	 * hitWidth 91 give -180 - 45.5 - 10 = -235.5, and y = 337 - 56 - 58 = 223. Resetting dustTimer
	 * restarts the running-dust interval.
	 */
	private void spawnDust() {
		try {
			this.dustLayer.remove("dust_id");

			Sprite dustEffect = new Sprite();
			dustEffect.id = "dust_id";
			dustEffect.textureName = "dust_p";
			dustEffect.autoStart = true;
			float hitboxX = this.mainActor.x + this.mainActor.offsetX;
			float hitboxY = this.mainActor.y + this.mainActor.offsetY;

			dustEffect.x = hitboxX - this.mainActor.hitWidth / 2.0f - 10;
			dustEffect.y = hitboxY - this.mainActor.hitHeight / 2.0f;
			this.dustLayer.add(dustEffect);

			AssetManager.getInstance().getParticle(dustEffect.textureName).start();
			this.dustTimer = 0.0f;
		} catch (Exception e) {
		}
	}

	/**
	 * Ends the charge form. It restores the normal skeleton, hitbox and opacity, shows the
	 * partner, plays the "hsyw" burst at the hero, and zeroes the rise and fall bob speeds.
	 * Gravity is not touched here; the timeout path in updateFrame restores it itself.
	 */
	private void resetChargeState() {
		try {
			this.mainActor.alpha = 1.0f;
			this.mainActor.skeleton = this.mainSkeleton;
			this.mainActor.animation = this.mainAnimation;
			this.mainActor.hitWidth = 91.0f;
			this.mainActor.hitHeight = 116.0f;
			this.mainActor.offsetX = 0.0f;
			this.mainActor.offsetY = -56.0f;
			this.partnerActor.visible = true;
			this.effectActor.visible = true;
			GameUtils.loadSpineWithScale(this.effectActor, "hsyw", "yw", false, 1.0f, 2.6f);
			this.effectActor.x = this.mainActor.x;
			this.effectActor.y = this.mainActor.y;
			this.hsEffectActor.visible = false;
			this.mainActor.fallSpeed = 0;
			this.mainActor.riseSpeed = 0;
			this.charging = false;
			this.chargeTimer = 0;
		} catch (Exception e) {
		}
	}

	/**
	 * Maps role 0 to 3 to "man1" to "man4". Any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static String getRoleSkin(int roleIndex) {
		String[] roleSkins = new String[] { "man1", "man2", "man3", "man4" };
		return roleSkins[roleIndex];
	}

	/**
	 * For weapon, jewelry and dress in turn, takes the first saved entry marked Equiped whose
	 * category equals the current roleType. The field becomes null when the list is null or
	 * nothing matches, so call it again after changing roleType.
	 */
	public static void refreshEquipment() {
		boolean hasEquippedWeapon = false;
		if (SaveManager.weapons != null) {
			Iterator<Weapondata> iterator = SaveManager.weapons.iterator();

			while (iterator.hasNext()) {
				Weapondata weapon = iterator.next();
				if (weapon.Equiped && weapon.category == roleType) {
					equippedWeapon = weapon;
					hasEquippedWeapon = true;
					break;
				}
			}
		}

		if (!hasEquippedWeapon) {
			equippedWeapon = null;
		}

		boolean hasEquippedJewelry = false;
		if (SaveManager.jewelry != null) {
			Iterator<Jewelrydata> iterator2 = SaveManager.jewelry.iterator();

			while (iterator2.hasNext()) {
				Jewelrydata jewelry = iterator2.next();
				if (jewelry.Equiped && jewelry.category == roleType) {
					equippedJewelry = jewelry;
					hasEquippedJewelry = true;
					break;
				}
			}
		}

		if (!hasEquippedJewelry) {
			equippedJewelry = null;
		}

		boolean hasEquippedDress = false;
		if (SaveManager.dresses != null) {
			Iterator<Dresseddata> dresseddataIterator = SaveManager.dresses.iterator();

			while (dresseddataIterator.hasNext()) {
				Dresseddata dress = dresseddataIterator.next();
				if (dress.Equiped && dress.category == roleType) {
					equippedDress = dress;
					hasEquippedDress = true;
					break;
				}
			}
		}

		if (!hasEquippedDress) {
			equippedDress = null;
		}
	}

	/**
	 * Only Item collisions fill the gauge. Types 0 to 2 add 1 x gaugeRate, type 4 adds 2 x and
	 * type 5 adds 3 x, each scaled by 0.7 while shielded and clamped at collectMax. For example,
	 * role 1 (rate 1.5) taking a type-5 item gives 4.5, or 3.15 with a shield. Other types add
	 * nothing.
	 */
	private void applyCollectible(CollisionType collisionType, int itemType) {
		if ((itemType == 0 || itemType == 1 || itemType == 2) && collisionType == CollisionType.Item) {
			this.collectGauge += 1.0f * this.gaugeRate * (isShielded() ? 0.7F : 1.0F);
			if (this.collectGauge >= this.collectMax) {
				this.collectGauge = this.collectMax;
			}
		}

		if (itemType == 4 && collisionType == CollisionType.Item) {
			this.collectGauge += 2.0f * this.gaugeRate * (isShielded() ? 0.7F : 1.0F);
			if (this.collectGauge >= this.collectMax) {
				this.collectGauge = this.collectMax;
			}
		}

		if (itemType == 5 && collisionType == CollisionType.Item) {
			this.collectGauge += 3.0f * this.gaugeRate * (!isShielded() ? 1.0F : 0.7F);
			if (this.collectGauge >= this.collectMax) {
				this.collectGauge = this.collectMax;
			}
		}

	}

	/**
	 * Shows the quote bubble for 1.5 seconds. Each call preloads a font and records its key in
	 * sayings so releaseSounds can unload it.
	 */
	private void showQuote(String quoteText) {
		this.quoteActor.text = quoteText;
		this.quoteActor.fontName = GameUtils.preloadFont(this.quoteActor.text, 20);
		this.quoteActor.fontSize = 0.0f;
		this.quoteActor.textSize = 20.0f;
		this.sayings.add(this.quoteActor.fontName);
		this.quoteActor.visible = true;
		this.quoteTimer = 1.5f;
	}

	/**
	 * Switches track 0 to animName unless the current animation's name is in animNameList, which
	 * lets callers protect animations such as "attack" from being cut off. An empty list or an
	 * empty track always switches. The skeleton is reset to setup pose first so keys from the
	 * previous animation do not linger. Non-looping animations get trackEnd set to their own end.
	 */
	private void playAnimList(String animName, ArrayList<String> animNameList, boolean loop) {
		if (this.mainActor.animation.getCurrent(0) == null
		|| this.mainActor.animation.getCurrent(0).getAnimation() == null) {
			this.mainActor.skeleton.setBonesToSetupPose();
			this.mainActor.skeleton.setSlotsToSetupPose();
			this.mainActor.animation.setAnimation(0, animName, loop);
			if (!loop) {
				this.mainActor.animation.getCurrent(0).setTrackEnd(this.mainActor.animation.getCurrent(0).getAnimationEnd());
			}
			return;
		}

		Iterator<String> animNameIterator = animNameList.iterator();

		while (animNameIterator.hasNext()) {
			String predefinedAnimName = animNameIterator.next();
			if (this.mainActor.animation.getCurrent(0).getAnimation().getName().equals(predefinedAnimName)) {
				return;
			}
		}

		this.mainActor.skeleton.setBonesToSetupPose();
		this.mainActor.skeleton.setSlotsToSetupPose();
		this.mainActor.animation.setAnimation(0, animName, loop);
		if (!loop) {
			this.mainActor.animation.getCurrent(0).setTrackEnd(this.mainActor.animation.getCurrent(0).getAnimationEnd());
		}
	}

	// Checks whether the platforms ahead of the player form a continuous row to land on.
	private boolean hasBlockingAhead(ArrayList<Sprite> roads, ArrayList<Sprite> rockRoads) {
		// Only returns false early when both lists are null. Any exception while scanning is
		// swallowed and also gives false.
		if (roads == null && rockRoads == null) {
			return false;
		} else {
			try {
				// A road sprite qualifies when the hero's hitbox lies between 170 left of the
				// sprite's left edge and 80 left of its centre, and the hero's bottom is at least
				// 50 above the sprite's top.
				Iterator<Sprite> spriteIterator = roads.iterator();

				Sprite sprite;
				float playerX;
				float playerY;
				float spriteX;
				float spriteScreenX;
				float spriteY;
				while (spriteIterator.hasNext()) {
					sprite = spriteIterator.next();
					playerX = this.mainActor.x + this.mainActor.offsetX;
					playerY = this.mainActor.y + this.mainActor.offsetY;
					spriteX = sprite.x + sprite.offsetX;
					// Converts to the same camera-shifted space used by the collision methods:
					// camera x scaled by (1 - parallax). A sprite with parallax 1 is not shifted.
					spriteScreenX = spriteX + SceneManager.getInstance().getCamera().getX() * (1.0f - sprite.parallaxX);
					spriteY = sprite.y + sprite.offsetY;
					float spriteScreenY = spriteY + SceneManager.getInstance().getCamera().getY() * (1.0f - sprite.parallaxY);
					float reachX = spriteScreenX - sprite.hitWidth / 2.0f - 170.0f;
					if (playerX - this.mainActor.hitWidth / 2.0f >= reachX && playerX + this.mainActor.hitWidth / 2.0f <= spriteScreenX - 80.0f
					&& playerY - this.mainActor.hitHeight / 2.0f >= spriteScreenY + sprite.hitHeight / 2.0f + 50.0f) {
						int index = roads.indexOf(sprite);
						// A qualifying road also needs two following sprites in the list. Each
						// must be within the first sprite's hitHeight vertically and within
						// (hitWidth + 10) times 2 and 3 horizontally. For example, width 100
						// allows 220 and 330.
						if (roads.size() > index + 2) {
							boolean aligned = true;

							for (int nextIndex = index + 1; nextIndex < index + 3; ++nextIndex) {
								Sprite next = roads.get(nextIndex);
								float nextX = next.x + next.offsetX + SceneManager.getInstance().getCamera().getX() * (1.0f - next.parallaxX);
								float nextY = next.y + next.offsetY;
								float cameraY = SceneManager.getInstance().getCamera().getY();
								float nextScreenY = nextY + cameraY * (1.0f - next.parallaxY);
								if (Math.abs(nextScreenY - spriteScreenY) > sprite.hitHeight || Math.abs(nextX - spriteScreenX) > (sprite.hitWidth + 10.0f) * (nextIndex + 1 - index)) {
									aligned = false;
								}
							}

							if (aligned) {
								return true;
							}
						}
					}
				}

				// Rock roads use the same window. A single rock at least 2.5 times the hero's
				// hitbox width (227.5 at 91) is enough on its own.
				spriteIterator = rockRoads.iterator();

				while (spriteIterator.hasNext()) {
					sprite = spriteIterator.next();
					playerX = this.mainActor.x + this.mainActor.offsetX;
					playerY = this.mainActor.y + this.mainActor.offsetY;
					spriteX = sprite.x + sprite.offsetX;
					spriteScreenX = spriteX + SceneManager.getInstance().getCamera().getX() * (1.0f - sprite.parallaxX);
					spriteY = sprite.y + sprite.offsetY;
					float spriteScreenY = spriteY + SceneManager.getInstance().getCamera().getY() * (1.0f - sprite.parallaxY);
					float reachX = spriteScreenX - sprite.hitWidth / 2.0f - 170.0f;
					if (playerX - this.mainActor.hitWidth / 2.0f >= reachX && playerX + this.mainActor.hitWidth / 2.0f <= spriteScreenX - 80.0f
					&& playerY - this.mainActor.hitHeight / 2.0f >= spriteScreenY + sprite.hitHeight / 2.0f + 50.0f) {
						if (sprite.hitWidth >= this.mainActor.hitWidth * 2.5f) {
							return true;
						}

						// A narrower rock needs four following sprites, within hitWidth times 2,
						// 3, 4 and 5 horizontally.
						int index = rockRoads.indexOf(sprite);
						if (rockRoads.size() > index + 4) {
							boolean aligned = true;

							for (int nextIndex = index + 1; nextIndex < index + 5; ++nextIndex) {
								Sprite next = rockRoads.get(nextIndex);
								float nextX = next.x + next.offsetX + SceneManager.getInstance().getCamera().getX() * (1.0f - next.parallaxX);
								float nextY = next.y + next.offsetY;
								float cameraY = SceneManager.getInstance().getCamera().getY();
								float nextScreenY = nextY + cameraY * (1.0f - next.parallaxY);
								if (Math.abs(nextScreenY - spriteScreenY) > sprite.hitHeight || Math.abs(nextX - spriteScreenX) > sprite.hitWidth * (nextIndex + 1 - index)) {
									aligned = false;
								}
							}

							if (aligned) {
								return true;
							}
						}
					}
				}
			} catch (Exception e) {
			}

			return false;
		}
	}

	/**
	 * Display name for role 0 to 3. Any other index throws.
	 */
	public static String getRoleName(int index) {
		String[] names = new String[]{"度天涯", "卓远之", "战野", "宇文寺人"};
		return names[index];
	}

	/**
	 * Same switching and protection rules as playAnimList, applied to the partner's animation.
	 */
	private void playSkinAnimList(String animName, ArrayList<String> animNameList, boolean loop) {

		if (this.partnerActor.animation.getCurrent(0) == null
				|| this.partnerActor.animation.getCurrent(0).getAnimation() == null) {
			this.partnerActor.skeleton.setBonesToSetupPose();
			this.partnerActor.skeleton.setSlotsToSetupPose();
			this.partnerActor.animation.setAnimation(0, animName, loop);
			if (!loop) {
				this.partnerActor.animation.getCurrent(0).setTrackEnd(this.partnerActor.animation.getCurrent(0).getAnimationEnd());
			}
			return;
		}

		Iterator<String> animNameIterator = animNameList.iterator();

		while (animNameIterator.hasNext()) {
			String predefinedAnimName = animNameIterator.next();
			if (this.partnerActor.animation.getCurrent(0).getAnimation().getName().equals(predefinedAnimName)) {
				return;
			}
		}

		this.partnerActor.skeleton.setBonesToSetupPose();
		this.partnerActor.skeleton.setSlotsToSetupPose();
		this.partnerActor.animation.setAnimation(0, animName, loop);
		if (!loop) {
			this.partnerActor.animation.getCurrent(0).setTrackEnd(this.partnerActor.animation.getCurrent(0).getAnimationEnd());
		}
	}

	/**
	 * Display title for index 0 to 3. Any other index throws.
	 */
	public static String getRoleTitle(int index) {
		String[] titles = new String[]{"幸之雾", "柯柯", "公主", "车神"};
		return titles[index];
	}

	/**
	 * Replaces the block time with duration, clears any dodge and restarts the block status
	 * animation and sound. A zero or negative duration only removes the status. While charging,
	 * the timer is still set but nothing is shown, since the charge form hides the status sprite.
	 */
	private void startBlock(float duration) {
		this.dodgeTimer = 0.0f;
		this.flyTimer = duration;
		this.animator.remove(this.statusActor.id);
		if (this.flyTimer > 0.0f && !charging) {
			try {
				this.animator.play(this.statusActor.id, "anim_fy");
				this.statusActor.visible = true;
				SoundManager.getInstance().playSound("sound_wd");
			} catch (GameException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds to the block time instead of replacing it. For example, 2 seconds left plus 5 gives 7.
	 */
	private void addBlockTime(float extraDuration) {
		this.dodgeTimer = 0.0f;
		this.animator.remove(this.statusActor.id);
		this.flyTimer += extraDuration;
		if (this.flyTimer > 0.0f && !charging) {
			try {
				this.animator.play(this.statusActor.id, "anim_fy");
				this.statusActor.visible = true;
				SoundManager.getInstance().playSound("sound_wd");
			} catch (GameException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used by the super-jump relaunches. The empty protect list means "jumpup2" always restarts,
	 * and zeroing runSpeed makes the hero ramp back up at 10 per frame.
	 */
	private void startJump(float jumpSpeed) {
		this.animQueue.clear();
		this.playAnimList("jumpup2", this.animQueue, false);
		if (this.pendingAnim != null) {
			this.pendingAnim.animName = "jumpup2";
			this.pendingAnim.loop = false;
		}

		this.verticalSpeed = jumpSpeed;
		this.runSpeed = 0.0f;
		this.onGround = false;

		try {
			SoundManager.getInstance().play("sound_jump");
		} catch (GameException e) {
			e.printStackTrace();
		}
	}

	public static Weapondata getEquippedWeapon() {
		return equippedWeapon;
	}

	/**
	 * True throughout a charge. Otherwise true only when hurtPending is set and the hero is no
	 * longer playing "hurt".
	 */
	public final boolean isHurtLocked() {
		if (this.chargeTimer > 0.0f) {
			return true;
		} else if (!this.hurtPending) {
			return false;
		} else {
			return this.mainActor.animation.getCurrent(0) == null || this.mainActor.animation.getCurrent(0).getAnimation() == null
						|| !this.mainActor.animation.getCurrent(0).getAnimation().getName().equals("hurt");
		}
	}

	public final void clearHurtPending() {
		this.hurtPending = false;
	}

	public final void resetRunSpeed() {
		this.runSpeed = 0.0f;
	}

	/**
	 * At a combo of 5 or more, each call adds 5 to the bonus percentage, up to 500. For example,
	 * 495 becomes 500 and stays there. It then shows the combo and bonus texts and marks the combo
	 * active. Below 5 it only clears comboActive. Either way it returns the current bonus.
	 */
	public final int applyComboBonus() {
		try {
			if (this.comboCount >= 5) {
				this.comboBonus += 5;
				if (this.comboBonus >= 500) {
					this.comboBonus = 500;
				}

				this.hudOverlay
						.showText(this.comboCount + "连击!",
								"ty_all24_cn",
								ColorUtil.toColor(-2605294L),
								ColorUtil.toColor(-13421773L),
								SceneManager.getInstance().getOffsetX()
										/ SceneManager.getInstance().getScale() + 760.0f,
								430.0f, true, false, true, 1.0f);
				this.hudOverlay
						.showText("累计" + this.comboBonus + "%伤害奖励",
								"ty_all18_cn", ColorUtil.toColor(-1L),
								ColorUtil.toColor(-13421773L),
								SceneManager.getInstance().getOffsetX()
										/ SceneManager.getInstance().getScale() + 760.0f,
								390.0f, true, false, false, 1.0f);
				this.comboActive = true;
				return this.comboBonus;
			} else {
				this.comboActive = false;
				return this.comboBonus;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return this.comboBonus;
		}
	}

	public final int getStageLevel() {
		return this.stageLevel;
	}

	public final boolean isCharging() {
		return this.charging;
	}

	/**
	 * Unloads every font key recorded in sayings by the quote and pickup texts.
	 */
	public final void releaseSounds() {
		try {
			Iterator<String> iterator = this.sayings.iterator();

			while (iterator.hasNext()) {
				String temp = iterator.next();
				AssetManager.getInstance().unloadFont(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 and changes nothing while a block or charge is active. Otherwise the lift factor
	 * is (damage - 9) / 22.5, clamped to 1 to 4.2, and the upward speed is 400 x factor, capped at
	 * 900. For example, 40 damage gives 1.378 and 551, while 60 damage gives 2.267 and 906.7,
	 * capped to 900. Returns the health actually removed.
	 */
	public final int takeDamage(float incomingDamage, boolean applyKnockback) {
		if (this.flyTimer > 0.0f) {
			return 0;
		} else if (this.chargeTimer > 0.0f) {
			return 0;
		} else {
			float damageFactor = (incomingDamage - 9) / 22.5F;
			if (damageFactor < 1.0f) {
				damageFactor = 1.0f;
			}

			if (damageFactor > 4.2 ) {
				damageFactor = 4.2f;
			}

			this.animQueue.clear();
			this.playAnimList("hurt", this.animQueue, false);
			this.hurtPending = false;
			this.verticalSpeed = 400.0f * damageFactor;
			if (this.verticalSpeed >= 900.0f) {
				this.verticalSpeed = 900.0f;
			}

			if (equippedDress != null && equippedDress.Equiped && equippedDress.IsHitbackoff && applyKnockback) {
				float hitbackoffRate = equippedDress.HitbackoffRate;
			}

			// Knockback keeps 60% of the run speed. For example, 650 becomes 390.
			if (applyKnockback) {
				this.runSpeed *= 0.6F;
			}

			this.onGround = false;
			float costumeDefense = 0.0f;
			float glowDefense = 0.0f;
			if (equippedDress != null && equippedDress.Equiped && equippedDress.IsDefense) {
				costumeDefense = equippedDress.DefenseRate;
			}

			if (SkillBonus.defenseBoostEnabled) {
				glowDefense = SkillBonus.defenseBoostRate;
			}

			// Dress, skill and role defenses add up. For example, 40 damage with 0.1 + 0.05 + 0.2
			// takes Math.round(40 x 0.65) = 26.
			float totalDefense = costumeDefense + glowDefense;
			float finalDamage = incomingDamage * (1.0f - totalDefense - this.defenseBase);
			int roundedDamage = Math.round(finalDamage);
			this.health -= roundedDamage;
			// At 0 health the hero dies and stops being solid, so checkCollisions then only
			// handles terrain for it.
			if (this.health <= 0.0F) {
				this.health = 0.0f;
				this.dead = true;
				this.mainActor.solid = false;
			}

			final String[] quotes = new String[]{"小心!", "注意!", "注意!", "小心!"};
			this.showQuote(quotes[variant]);
			// Hurt-shield skill: a 25% chance of 5 extra block seconds, only while still alive.
			if (SkillBonus.hurtShieldEnabled && !this.dead && GameUtils.rollChance(0.25F)) {
				this.addBlockTime(5.0f);
			}

			try {
				SoundManager.getInstance().play("sound_hurt");
			} catch (GameException e) {
				e.printStackTrace();
			}

			// Any hit breaks the combo. The "bonus interrupted" text is shown only when a bonus
			// was running.
			try {
				if (this.comboBonus > 0) {
					this.hudOverlay
							.showText("伤害奖励中断",
									"ty_all24_cn",
									ColorUtil.toColor(-2605294L),
									ColorUtil.toColor(-13421773L),
									760.0f + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale(), 430.0F, true, false, true, 1.0F);
				}

				this.comboCount = 0;
				this.comboBonus = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return roundedDamage;
		}
	}

	/**
	 * Lighter variant of takeDamage. It uses a fixed 400 lift, ignores skill defense, keeps run
	 * speed and returns nothing. For example, 30 damage for role 2 (0.2 defense) removes 24.
	 */
	public final void takeHit(float baseDamage) {
		if (this.flyTimer > 0.0f) {
			return;
		}

		if (this.chargeTimer > 0.0f) {
			return;
		}

		this.animQueue.clear();
		this.playAnimList("hurt", this.animQueue, false);
		this.hurtPending = false;
		this.verticalSpeed = 400.0f;
		this.onGround = false;

		float costumeDefense = 0.0f;

		if (equippedDress != null && equippedDress.Equiped && equippedDress.IsDefense) {
			costumeDefense = equippedDress.DefenseRate;
		}

		int finalDamage = Math.round(baseDamage * (1.0f - costumeDefense - this.defenseBase));

		this.health -= finalDamage;

		if (this.health <= 0.0F) {
			this.health = 0.0f;
			this.dead = true;
			this.mainActor.solid = false;
		}

		String[] quotes = new String[]{"小心!", "注意!", "注意!", "小心!"};
		this.showQuote(quotes[variant]);

		if (SkillBonus.hurtShieldEnabled && !this.dead && GameUtils.rollChance(0.25F)) {
			this.addBlockTime(5.0f);
		}

		try {
			SoundManager.getInstance().play("sound_hurt");
		} catch (GameException e) {
			e.printStackTrace();
		}

		try {
			if (this.comboBonus > 0) {
				this.hudOverlay.showText("伤害奖励中断", "ty_all24_cn",
						ColorUtil.toColor(-2605294L), ColorUtil.toColor(-13421773L),
						760.0f + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale(),
						430.0F, true, false, true, 1.0F);
			}
			this.comboCount = 0;
			this.comboBonus = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the collider on top of solid ground sprites it sinks into while falling or level. It
	 * is skipped while dropping or charging. verticalDelta compares against lastY, so only
	 * downward or zero motion since the last frame can land.
	 */
	public final void resolveGroundCollisions(Sprite colliderSprite, ArrayList<Sprite> groundSpriteList) throws GameException {
		if (this.dropping || this.charging) {
			return;
		}

		float verticalDelta = colliderSprite.y - this.lastY;
		if (groundSpriteList == null) {
			return;
		}

		Iterator<Sprite> groundIterator = groundSpriteList.iterator();

		while (groundIterator.hasNext()) {
			Sprite groundSprite = groundIterator.next();
			if (!groundSprite.solid) {
				continue;
			}

			float colliderCenterX = colliderSprite.x + colliderSprite.offsetX;
			float colliderCenterY = colliderSprite.y + colliderSprite.offsetY;
			float groundXWithParallax = groundSprite.x + groundSprite.offsetX + SceneManager.getInstance().getCamera().getX() * (1.0f - groundSprite.parallaxX);
			float groundYWithParallax = groundSprite.y + groundSprite.offsetY + SceneManager.getInstance().getCamera().getY() * (1.0f - groundSprite.parallaxY);

			// Edge gaps measured in half-sizes of the collider. leftOverlap is how far the
			// collider's right edge is past the ground's left edge. bottomOverlap is how far its
			// bottom is below the ground's top. topOverlap is the gap between its left edge and
			// the ground's right edge.
			float leftOverlap = Math.abs(colliderSprite.hitWidth / 2.0f + colliderCenterX - (groundXWithParallax - groundSprite.hitWidth / 2.0f)) / (colliderSprite.hitWidth / 2.0f);
			float bottomOverlap = Math.abs(colliderCenterY - colliderSprite.hitHeight / 2.0f - (groundSprite.hitHeight / 2.0f + groundYWithParallax)) / (colliderSprite.hitHeight / 2.0f);
			float topOverlap = Math.abs(colliderCenterX - colliderSprite.hitWidth / 2.0f - (groundSprite.hitWidth / 2.0f + groundXWithParallax)) / (colliderSprite.hitWidth / 2.0f);
			float topOverlapVertical = Math.abs(colliderSprite.hitHeight / 2.0f + colliderCenterY - (groundYWithParallax - groundSprite.hitHeight / 2.0f));

			float colliderHeight = colliderSprite.hitHeight;

			// onTop latches when the collider's bottom is above the ground's top and its centre is
			// past the ground's left edge. It unlatches once the collider's left edge passes the
			// ground's right edge, so only ground first seen from above can be landed on.
			if (colliderCenterY - colliderSprite.hitHeight / 2.0f
					> groundSprite.hitHeight / 2.0f + groundYWithParallax
					&& colliderCenterX > groundXWithParallax - groundSprite.hitWidth / 2.0f) {
				groundSprite.onTop = true;
			}

			if (groundSprite.onTop
					&& colliderCenterX - colliderSprite.hitWidth / 2.0f
					> groundSprite.hitWidth / 2.0f + groundXWithParallax) {
				groundSprite.onTop = false;
			}

			// Overlap test on the two hitboxes. Touching edges (equal to the sum of half sizes) do
			// not count.
			if (Math.abs(colliderCenterX - groundXWithParallax) >= colliderSprite.hitWidth / 2.0f + groundSprite.hitWidth / 2.0f || Math.abs(colliderCenterY - groundYWithParallax) >= colliderSprite.hitHeight / 2.0f + groundSprite.hitHeight / 2.0f) {
				continue;
			}

			// Collider in the left half of the ground. Landing needs the horizontal gap to be no
			// smaller than the vertical one. For example, a right edge 40 past the ground's left
			// edge gives 40 / 45.5 = 0.88, and a bottom 10 below the top gives 10 / 58 = 0.17, so
			// the collider lands. The loop moves on to the next sprite either way.
			if (colliderCenterX < groundXWithParallax && colliderCenterY > groundYWithParallax && verticalDelta <= 0.0f) {
				if (leftOverlap >= bottomOverlap && groundSprite.onTop) {
					// Lifts by the vertical overlap. For example, half heights 58 + 40 = 98 with
					// centres 90 apart gives +8.
					colliderSprite.y += colliderSprite.hitHeight / 2.0F
					+ groundSprite.hitHeight / 2.0F
							- Math.abs(colliderCenterY - groundYWithParallax);
					if (this.landing) {
						this.spawnDust();
						this.landing = false;
						SceneManager.getInstance().getCamera().onLand();
						SoundManager.getInstance().play("sound_land");
					}

					this.onGround = true;
					this.verticalSpeed = 0.0f;
					// Landing restores both air jumps. A landing ends flying unless trickLock is
					// set.
					this.airJumps = 0;
					if (!this.trickLock) {
						this.flying = false;
					}

					// "run" is protected by [run, attack], so an attack in progress is not cut off
					// by landing. A dead hero plays "knees" once, then shakes the camera if it is
					// not already shaking and vibrates for 30 ms.
					if (!this.dead) {
						this.animQueue.clear();
						this.animQueue.add("run");
						this.animQueue.add("attack");
						this.playAnimList("run", this.animQueue, true);
						if (this.pendingAnim != null) {
							this.pendingAnim.animName = "run";
							this.pendingAnim.loop = true;
						}
					} else if (!this.kneeDone) {
						this.animQueue.clear();
						this.animQueue.add("knees");
						this.playAnimList("knees", this.animQueue, false);
						this.kneeDone = true;
						if (!SceneManager.getInstance().getCamera().isShaking()) {
							SceneManager.getInstance().getCamera().shake(5.0f, 2);
						}

						GameUtils.vibrate(30L);
					}
				}
				continue;
			}

			// Collider in the right half of the ground, compared against the gap from the ground's
			// right edge instead.
			if (colliderCenterX >= groundXWithParallax && colliderCenterY > groundYWithParallax && verticalDelta <= 0.0f
					&& topOverlap >= bottomOverlap && groundSprite.onTop) {
				colliderSprite.y += colliderSprite.hitHeight / 2.0F
						+ groundSprite.hitHeight / 2.0F
								- Math.abs(colliderCenterY - groundYWithParallax);
				if (this.landing) {
					this.spawnDust();
					this.landing = false;
					SceneManager.getInstance().getCamera().onLand();
					SoundManager.getInstance().play("sound_land");
				}

				this.onGround = true;
				this.verticalSpeed = 0.0f;
				this.airJumps = 0;
				if (!this.trickLock) {
					this.flying = false;
				}

				if (!this.dead) {
					this.animQueue.clear();
					this.animQueue.add("run");
					this.animQueue.add("attack");
					this.playAnimList("run", this.animQueue, true);
					if (this.pendingAnim != null) {
						this.pendingAnim.animName = "run";
						this.pendingAnim.loop = true;
					}
				} else if (!this.kneeDone) {
					this.animQueue.clear();
					this.animQueue.add("knees");
					this.playAnimList("knees", this.animQueue, false);
					this.kneeDone = true;
					if (!SceneManager.getInstance().getCamera().isShaking()) {
						SceneManager.getInstance().getCamera().shake(5.0f, 2);
					}

					GameUtils.vibrate(30L);
				}
			}
		}

	}

	/**
	 * General collision pass for one sprite list of a given type. While dropping, only Item and
	 * Drop lists are handled. A non-solid (dead) player still hits Road, Rock, RockRoad and Build
	 * so the body can land. Road and RockRoad lists are remembered for hasBlockingAhead even when
	 * null.
	 */
	public final void checkCollisions(Sprite playerSprite, ArrayList<Sprite> collisionSpriteList, CollisionType collisionType) throws GameException {
		if (this.dropping && collisionType != CollisionType.Item && collisionType != CollisionType.Drop) {
			return;
		}

		if (!playerSprite.solid && collisionType != CollisionType.Road
				&& collisionType != CollisionType.Rock
				&& collisionType != CollisionType.RockRoad
				&& collisionType != CollisionType.Build) {
			return;
		}

		if (collisionType == CollisionType.Road) {
			this.roadActors = collisionSpriteList;
		}

		if (collisionType == CollisionType.RockRoad) {
			this.rockRoadActors = collisionSpriteList;
		}

		// Motion since lastX and lastY. Its sign decides which face the hero may be pushed out of.
		float horizontalDelta = playerSprite.x - this.lastX;
		float verticalDelta = playerSprite.y - this.lastY;
		if (collisionSpriteList == null) {
			return;
		}

		Iterator<Sprite> collisionSpriteIterator = collisionSpriteList.iterator();

		while (collisionSpriteIterator.hasNext()) {
			Sprite collisionSprite = collisionSpriteIterator.next();
			if (!collisionSprite.visible) {
				continue;
			}

			float playerCenterX = playerSprite.x + playerSprite.offsetX;
			float playerCenterY = playerSprite.y + playerSprite.offsetY;
			float collisionCenterX = collisionSprite.x + collisionSprite.offsetX + SceneManager.getInstance().getCamera().getX() * (1.0f - collisionSprite.parallaxX);
			float collisionCenterY = collisionSprite.y + collisionSprite.offsetY + SceneManager.getInstance().getCamera().getY() * (1.0f - collisionSprite.parallaxY);
			// Four edge gaps in half-sizes of the player: right edge to sprite's left, bottom to
			// sprite's top, left edge to sprite's right, and top to sprite's bottom. The smaller
			// gap of a pair marks the face crossed least, which decides horizontal or vertical
			// push-out.
			float horizontalDistance = Math.abs(playerSprite.hitWidth / 2.0f + playerCenterX - (collisionCenterX - collisionSprite.hitWidth / 2.0f)) / (playerSprite.hitWidth / 2.0f);
			float heightDistance = Math.abs(playerCenterY - playerSprite.hitHeight / 2.0f - (collisionSprite.hitHeight / 2.0f + collisionCenterY)) / (playerSprite.hitHeight / 2.0f);
			float horizontalDistanceRight = Math.abs(playerCenterX - playerSprite.hitWidth / 2.0f - (collisionSprite.hitWidth / 2.0f + collisionCenterX)) / (playerSprite.hitWidth / 2.0f);
			float heightDistanceLeft = Math.abs(playerSprite.hitHeight / 2.0f + playerCenterY - (collisionCenterY - collisionSprite.hitHeight / 2.0f)) / (playerSprite.hitHeight / 2.0f);
			if (Math.abs(playerCenterX - collisionCenterX) >= playerSprite.hitWidth / 2.0f + collisionSprite.hitWidth / 2.0f
					|| Math.abs(playerCenterY - collisionCenterY) >= playerSprite.hitHeight / 2.0f + collisionSprite.hitHeight / 2.0f) {
				continue;
			}

			// Items are ignored after death. The collected flag makes each item grant its reward
			// and gauge only once. Types 5 and 4 also show "+10" and "+5" at the item.
			if (collisionType == CollisionType.Item) {
				if (this.dead) {
					continue;
				}

				if (collisionSprite.visible && !collisionSprite.collected) {
					GameUtils.grantCollisionReward(collisionType, collisionSprite.type);
					this.applyCollectible(collisionType, collisionSprite.type);
					if (collisionSprite.type == 5) {
						this.hudOverlay.showText("+10", "ty_all28_cn", Color.WHITE, Color.BLACK, collisionCenterX, collisionCenterY, false, false, false, 0.2F);
					}

					if (collisionSprite.type == 4) {
						this.hudOverlay.showText("+5", "ty_all28_cn", Color.WHITE, Color.BLACK, collisionCenterX, collisionCenterY, false, false, false, 0.2F);
					}

					collisionSprite.collected = true;
					collisionSprite.bouncing = true;
					if (collisionSprite.type == 10 && collisionType == CollisionType.Item) {
						// Grants at most one weapon per run. The new weapon is created for the
						// current role, saved (creating the save list if needed) and equipped. The
						// hero skin becomes "skin_sword" + Typ + SubTyp + "_atk1", so Typ 3 with
						// an empty SubTyp gives "skin_sword3_atk1".
						if (this.pendingWeapon == null) {
							Weapondata newWeapon = GameUtils.createWeapon(roleType);
							newWeapon.SubTyp = "";
							newWeapon.Equiped = true;
							if (SaveManager.weapons == null) {
								SaveManager.weapons = new ArrayList<Weapondata>();
							}

							SaveManager.weapons.add(newWeapon);
							SoundManager.getInstance().play("sound_getweapon");
							this.pendingWeapon = newWeapon;
							equippedWeapon = this.pendingWeapon;
							String changeSkin = "skin_sword" + this.pendingWeapon.Typ + equippedWeapon.SubTyp + "_atk1";
							if (this.mainActor.skeleton.getSkin() == null
							|| !this.mainActor.skeleton.getSkin().getName().equals(changeSkin)) {
								this.mainActor.skeleton.setSkin(changeSkin);
								this.mainActor.skeleton.setSlotsToSetupPose();
								this.skinName = changeSkin;
							}

							String saying = "获得 " + equippedWeapon.Name;
							String wrapped = GameUtils.preloadFont(saying, 20);
							this.sayings.add(wrapped);
							this.hudOverlay.showText(saying, wrapped, GameUtils.weaponColors(equippedWeapon)[0], GameUtils.weaponColors(equippedWeapon)[1], 480.0F, 80.0F, true, true, true, 0.7F);
						}
					} else if (collisionSprite.type == 11 && collisionType == CollisionType.Item) {
						// Flight item, ignored if already flying. It cancels the super-jump hover
						// flags and dropping, stops vertical motion, and sets flying with
						// trickLock so landings keep it.
						if (!this.flying) {
							if (this.flyReady) {
								this.flyReady = false;
							}

							if (this.flyUp) {
								this.flyUp = false;
							}

							this.dropping = false;
							this.flyLimit = 815.0F;
							if (this.flyLimit > 0.0f) {
								this.verticalSpeed = 0.0f;
								this.trickLock = true;
								this.flying = true;
								this.landRecovery = 0.0f;
								this.mainActor.flagA = false;
								this.mainActor.flagB = false;
								this.mainActor.triggered = false;
							} else {
								this.trickLock = false;
							}

							SoundManager.getInstance().play("sound_speedfly");
						}
					} else if (collisionSprite.type == 12 && collisionType == CollisionType.Item) {
						// Speed boost for 5 seconds, counted only once speedScale reaches 1.5.
						this.speedUp = true;
						this.speedUpTimer = 5.0f;
						SoundManager.getInstance().play("sound_speed");
					} else if (collisionSprite.type == 13 && collisionType == CollisionType.Item) {
						// Block time is 4 x (1 + dress bonus). For example, a 0.25 bonus gives 5
						// seconds.
						float unbeatableUpRate = 0.0f;
						if (equippedDress != null && equippedDress.Equiped
						&& equippedDress.IsUnbeatableUp) {
							unbeatableUpRate = equippedDress.UnbeatableUpRate;
						}

						this.addBlockTime((1.0f + unbeatableUpRate) * 4.0f);
					} else if (collisionSprite.type == 14 && collisionType == CollisionType.Item) {
						// Charge item. It swaps in the charge skeleton at 60% opacity (faded back
						// by updateFrame), enlarges the hitbox per role, shows the effects, parks
						// the partner on the hero and hides the status sprite. An exception is
						// swallowed, so the swap may stop part-way, but the sound still plays.
						try {
							this.mainActor.alpha = 0.6f;
							this.mainActor.skeleton = this.skinSkeleton;
							this.mainActor.animation = this.skinAnimation;
							if (roleType == 0) {
								this.mainActor.hitWidth = 200.0f;
								this.mainActor.hitHeight = 191.0f;
								this.mainActor.offsetX = -50.0f;
								this.mainActor.offsetY = -30.0f;
							}

							if (roleType == 1) {
								this.mainActor.hitWidth = 200.0f;
								this.mainActor.hitHeight = 191.0f;
								this.mainActor.offsetX = 0.0f;
								this.mainActor.offsetY = -30.0f;
							}

							if (roleType == 2) {
								this.mainActor.hitWidth = 240.0f;
								this.mainActor.hitHeight = 191.0f;
								this.mainActor.offsetX = 0.0f;
								this.mainActor.offsetY = -100.0f;
							}

							if (roleType == 3) {
								this.mainActor.hitWidth = 240.0f;
								this.mainActor.hitHeight = 191.0f;
								this.mainActor.offsetX = 0.0f;
								this.mainActor.offsetY = -100.0f;
							}

							this.hsEffectActor.visible = true;
							if (roleType == 1) {
								GameUtils.loadSpineAnimation(this.hsEffectActor, "tx", "tx2", "tx");
							} else if (roleType == 2) {
								GameUtils.loadSpineWithScale(this.hsEffectActor, "tx3", "tx", true, 1.2f, 1.3f);
							} else if (roleType == 3) {
								GameUtils.loadSpineWithScale(this.hsEffectActor, "tx4", "tx", true, 1.2f, 1.3f);
							} else {
								GameUtils.loadSpineWithScale(this.hsEffectActor, "tx", "tx", true, 1.2f, 1.3f);
							}

							this.hsEffectActor.x = this.mainActor.x + 10;
							this.hsEffectActor.y = this.mainActor.y - 95;
							if (roleType == 2) {
								this.hsEffectActor.y = this.mainActor.y - 115;
							}

							this.animQueue.clear();
							this.playSkinAnimList("qixing", this.animQueue, true);
							this.effectActor.visible = true;
							GameUtils.loadSpineWithScale(this.effectActor, "hsyw", "yw", false, 1.0f, 2.6f);
							this.effectActor.x = this.mainActor.x;
							this.effectActor.y = this.mainActor.y;
							this.charging = true;
							// Ten seconds of charge, counted only once speedScale has ramped to
							// 2.2.
							this.chargeTimer = 10.0f;
							if (roleType == 0 || roleType == 1) {
								this.partnerActor.x = this.mainActor.x;
								this.partnerActor.y = this.mainActor.y + 88;
							}

							if (roleType == 2) {
								this.partnerActor.x = this.mainActor.x + 40;
								this.partnerActor.y = this.mainActor.y + 30;
							}

							if (roleType == 3) {
								this.partnerActor.x = this.mainActor.x;
								this.partnerActor.y = this.mainActor.y + 110;
							}

							this.animator.remove(this.statusActor.id);
							this.statusActor.visible = false;
						} catch (Exception e) {
						}

						SoundManager.getInstance().play("sound_speed");
					}
				}
			}

			// Drops count only when not latched onTop by resolveGroundCollisions, and only once
			// through the collected flag.
			if (collisionType == CollisionType.Drop && !collisionSprite.onTop
			&& collisionSprite.visible && !collisionSprite.collected) {
				GameUtils.grantCollisionReward(collisionType, collisionSprite.type);
				this.applyCollectible(collisionType, collisionSprite.type);
				collisionSprite.collected = true;
				collisionSprite.bouncing = true;
				float maxHealthFactor;
				if (collisionSprite.type == 2) {
					maxHealthFactor = 0.0f;
					if (equippedDress != null && equippedDress.Equiped && equippedDress.IsBloodUp) {
						maxHealthFactor = equippedDress.BloodUpRate;
					}

					// Heals 60 x (1 + dress bonus), rounded and capped at max health. For example,
					// a 0.5 bonus heals 90. This path does not check for death.
					this.health += (float) Math.round((1.0f + maxHealthFactor) * 60.0f);
					if (this.health >= (float) this.maxHealth) {
						this.health = (float) this.maxHealth;
					}

					SoundManager.getInstance().play("sound_getblood");
				}

				if (collisionSprite.type == 6) {
					maxHealthFactor = 0.0f;
					if (equippedDress != null && equippedDress.Equiped && equippedDress.IsUnbeatableUp) {
						maxHealthFactor = equippedDress.UnbeatableUpRate;
					}

					this.addBlockTime((1.0f + maxHealthFactor) * 4.0f);
				}

				// Types 105 to 107 carry a Loadout in data. The matching weapon, outfit or jewelry
				// is announced and added to the stage's loot list, only when that list exists.
				if (collisionSprite.type == 105 && StageController.weaponList != null) {
					Weapondata newWeapon;
					String saying = "获得 " + ((Loadout) collisionSprite.data).weapon.Name;
					String wrapped;
					newWeapon = ((Loadout) collisionSprite.data).weapon;
					wrapped = GameUtils.preloadFont(saying, 26);
					this.sayings.add(wrapped);
					this.hudOverlay.showText(saying, wrapped, GameUtils.weaponColors(newWeapon)[0], GameUtils.weaponColors(newWeapon)[1], 480.0F, 80.0F, true, true, true, 1.0F);
					StageController.weaponList.add(newWeapon);
					SoundManager.getInstance().play("sound_getweapon");
				}

				if (collisionSprite.type == 106 && StageController.dressList != null) {
					Dresseddata newCostume;
					String saying = "获得 " + ((Loadout) collisionSprite.data).outfit.Name;
					String wrapped;
					newCostume = ((Loadout) collisionSprite.data).outfit;
					wrapped = GameUtils.preloadFont(saying, 26);
					this.sayings.add(wrapped);
					this.hudOverlay.showText(saying, wrapped, GameUtils.dresseddataColors(newCostume)[0], GameUtils.dresseddataColors(newCostume)[1], 480.0F, 80.0F, true, true, true, 1.0F);
					StageController.dressList.add(newCostume);
					SoundManager.getInstance().play("sound_getweapon");
				}

				if (collisionSprite.type == 107 && StageController.jewelryList != null) {
					Jewelrydata newJewelry;
					String necklaceName = "获得 " + ((Loadout) collisionSprite.data).jewelry.Name;
					String wrapped;
					newJewelry = ((Loadout) collisionSprite.data).jewelry;
					wrapped = GameUtils.preloadFont(necklaceName, 26);
					this.sayings.add(wrapped);
					this.hudOverlay.showText(necklaceName, wrapped, GameUtils.jewelryColors(newJewelry)[0], GameUtils.jewelryColors(newJewelry)[1], 480.0F, 80.0F, true, true, true, 1.0F);
					StageController.jewelryList.add(newJewelry);
					SoundManager.getInstance().play("sound_getweapon");
				}
			}

			// Touching an obstacle makes it bounce, except type 2, which only bounces when landed
			// on from above.
			if (collisionType == CollisionType.Obstacle
			&& collisionSprite.visible && collisionSprite.type != 2) {
				collisionSprite.bouncing = true;
			}

			// Solid sprites push the player out. The quadrant is chosen by comparing centres, then
			// the smaller normalised gap and the motion sign choose the axis.
			if (collisionSprite.solid) {
				if (playerCenterX < collisionCenterX && playerCenterY > collisionCenterY) {
					// Player left of and above the sprite's centre. When moving right and the side
					// gap is smaller, it is pushed back left by the horizontal overlap.
					if (horizontalDistance < heightDistance && horizontalDelta >= 0.0f) {
						playerSprite.x -= playerSprite.hitWidth / 2.0f + collisionSprite.hitWidth / 2.0f - Math.abs(playerCenterX - collisionCenterX);
						// Hitting terrain, or obstacle type 2 or 10, while alive nudges the camera
						// by 10 x speedScale and sets hitWall, which updateFrame uses to detect
						// being crushed off screen.
						if (!this.dead && (collisionType == CollisionType.Road || collisionType == CollisionType.RockRoad || collisionType == CollisionType.Rock || collisionType == CollisionType.Obstacle && collisionSprite.type == 2 || collisionType == CollisionType.Obstacle && collisionSprite.type == 10)) {
							SceneManager.getInstance().getCamera().move(10.0f * this.speedScale, 0.0f);
							this.hitWall = true;
						} else {
							this.hitWall = false;
						}
					} else if (horizontalDistance >= heightDistance && verticalDelta < 0.0f) {
						playerSprite.y += playerSprite.hitHeight / 2.0f + collisionSprite.hitHeight / 2.0f - Math.abs(playerCenterY - collisionCenterY);
						// Only Road and Rock landings record the ground position; RockRoad
						// landings do not.
						if (collisionType == CollisionType.Road || collisionType == CollisionType.Rock) {
							this.groundX = playerSprite.x;
							this.groundY = playerSprite.y;
							this.groundActor = collisionSprite;
						}

						if (!this.dead && collisionType == CollisionType.Obstacle && collisionSprite.type == 2) {
							collisionSprite.bouncing = true;
						}

						if (this.landing) {
							this.spawnDust();
							this.landing = false;
							SceneManager.getInstance().getCamera().onLand();
							SoundManager.getInstance().play("sound_land");
						}

						this.onGround = true;
						if (this.flyReady) {
							this.flyReady = false;
						}

						if (this.flyUp) {
							this.flyUp = false;
						}

						this.verticalSpeed = 0.0f;
						this.airJumps = 0;
						if (!this.trickLock) {
							this.flying = false;
						}

						if (!this.dead) {
							this.animQueue.clear();
							this.animQueue.add("run");
							this.animQueue.add("attack");
							this.playAnimList("run", this.animQueue, true);
							if (this.pendingAnim != null) {
								this.pendingAnim.animName = "run";
								this.pendingAnim.loop = true;
							}
						} else if (!this.kneeDone) {
							this.animQueue.clear();
							this.animQueue.add("knees");
							this.playAnimList("knees", this.animQueue, false);
							this.kneeDone = true;
							if (!SceneManager.getInstance().getCamera().isShaking()) {
								SceneManager.getInstance().getCamera().shake(5.0f, 2);
							}

							GameUtils.vibrate(30L);
						}

						if (collisionType == CollisionType.Enemy) {
							collisionSprite.bouncing = true;
						}
					}
				} else if (playerCenterX < collisionCenterX && playerCenterY <= collisionCenterY) {
					if (horizontalDistance < heightDistanceLeft && horizontalDelta >= 0.0f) {
						playerSprite.x -= playerSprite.hitWidth / 2.0f + collisionSprite.hitWidth / 2.0f - Math.abs(playerCenterX - collisionCenterX);
						if (!this.dead && (collisionType == CollisionType.Road || collisionType == CollisionType.RockRoad || collisionType == CollisionType.Rock || collisionType == CollisionType.Obstacle && collisionSprite.type == 2 || collisionType == CollisionType.Obstacle && collisionSprite.type == 10)) {
							SceneManager.getInstance().getCamera().move(10.0f * this.speedScale, 0.0f);
							this.hitWall = true;
						} else {
							this.hitWall = false;
						}
					} else if (horizontalDistance >= heightDistanceLeft && horizontalDelta >= 0.0f && collisionType == CollisionType.Enemy) {
						playerSprite.x -= playerSprite.hitWidth / 2.0f + collisionSprite.hitWidth / 2.0f - Math.abs(playerCenterX - collisionCenterX);
					} else if (horizontalDistance >= heightDistanceLeft && verticalDelta >= 0.0f) {
						playerSprite.y -= playerSprite.hitHeight / 2.0f + collisionSprite.hitHeight / 2.0f - Math.abs(playerCenterY - collisionCenterY);
						this.verticalSpeed = 0.0f;
					}
				} else if (playerCenterX >= collisionCenterX && playerCenterY > collisionCenterY) {
					if (horizontalDistanceRight < heightDistance && horizontalDelta < 0.0f) {
						playerSprite.x += playerSprite.hitWidth / 2.0f + collisionSprite.hitWidth / 2.0f - Math.abs(playerCenterX - collisionCenterX);
					} else if (horizontalDistanceRight >= heightDistance && verticalDelta < 0.0f) {
						playerSprite.y += playerSprite.hitHeight / 2.0f + collisionSprite.hitHeight / 2.0f - Math.abs(playerCenterY - collisionCenterY);
						if (collisionType == CollisionType.Road || collisionType == CollisionType.Rock) {
							this.groundX = playerSprite.x;
							this.groundY = playerSprite.y;
							this.groundActor = collisionSprite;
						}

						if (!this.dead && collisionType == CollisionType.Obstacle && collisionSprite.type == 2) {
							collisionSprite.bouncing = true;
						}

						if (this.landing) {
							this.spawnDust();
							this.landing = false;
							SceneManager.getInstance().getCamera().onLand();
							SoundManager.getInstance().play("sound_land");
						}

						this.onGround = true;
						if (this.flyReady) {
							this.flyReady = false;
						}

						if (this.flyUp) {
							this.flyUp = false;
						}

						if (this.flyReady) {
							this.flyReady = false;
						}

						this.verticalSpeed = 0.0f;
						this.airJumps = 0;
						if (!this.trickLock) {
							this.flying = false;
						}

						if (!this.dead) {
							this.animQueue.clear();
							this.animQueue.add("run");
							this.animQueue.add("attack");
							this.playAnimList("run", this.animQueue, true);
							if (this.pendingAnim != null) {
								this.pendingAnim.animName = "run";
								this.pendingAnim.loop = true;
							}
						} else if (!this.kneeDone) {
							this.animQueue.clear();
							this.animQueue.add("knees");
							this.playAnimList("knees", this.animQueue, false);
							this.kneeDone = true;
							if (!SceneManager.getInstance().getCamera().isShaking()) {
								SceneManager.getInstance().getCamera().shake(5.0f, 2);
							}

							GameUtils.vibrate(30L);
						}

						if (collisionType == CollisionType.Enemy) {
							collisionSprite.bouncing = true;
						}
					}
				} else if (playerCenterX >= collisionCenterX && playerCenterY <= collisionCenterY) {
					if (horizontalDistanceRight < heightDistanceLeft && horizontalDelta < 0.0f) {
						playerSprite.x += playerSprite.hitWidth / 2.0f + collisionSprite.hitWidth / 2.0f - Math.abs(playerCenterX - collisionCenterX);
					} else if (horizontalDistanceRight >= heightDistanceLeft && verticalDelta >= 0.0f) {
						playerSprite.y -= playerSprite.hitHeight / 2.0f + collisionSprite.hitHeight / 2.0f - Math.abs(playerCenterY - collisionCenterY);
						this.verticalSpeed = 0.0f;
					}
				}
			}
		}
	}

	/**
	 * Same as showQuote with a caller-chosen duration.
	 */
	public final void showShout(String quoteText, float duration) {
		this.quoteActor.text = quoteText;
		this.quoteActor.fontName = GameUtils.preloadFont(this.quoteActor.text, 20);
		this.quoteActor.fontSize = 0.0f;
		this.quoteActor.textSize = 20.0f;
		this.sayings.add(this.quoteActor.fontName);
		this.quoteActor.visible = true;
		this.quoteTimer = duration;
	}

	/**
	 * Ignored once dead or game over. Health is clamped to 0 to max, and the amount floats up 150
	 * right of the hitbox centre and 60 above its top. A float amount prints with a decimal, so 18
	 * shows as "+18.0".
	 */
	public final void heal(float amount) {
		if (!this.gameOverPending && !this.dead) {
			this.health += amount;
			if (this.health >= (float) this.maxHealth) {
				this.health = (float) this.maxHealth;
			}

			if (this.health <= 0.0f) {
				this.health = 0.0f;
			}

			float healX = this.mainActor.x + this.mainActor.offsetX;
			float healY = this.mainActor.y + this.mainActor.offsetY;
			this.hudOverlay.showFloatingText("+" + amount, 24,
					ColorUtil.toColor(-16711936L), healX + 150.0f,
					healY + this.mainActor.hitHeight / 2.0f + 60.0f);
			try {
				SoundManager.getInstance().play("sound_getblood");
			} catch (GameException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True while either timer that cancels damage in takeDamage, takeHit and takeFallDamage is
	 * running.
	 */
	public final boolean isAirborne() {
		boolean airborneState = this.flyTimer > 0.0f || this.chargeTimer > 0.0f;
		return airborneState;
	}

	public final boolean isDodging() {
		boolean dodgeState = this.dodgeTimer > 0.0f;
		return dodgeState;
	}

	/**
	 * Scaled by gaugeRate but, unlike applyCollectible, not by the shield factor. For example, 10
	 * at rate 1.2 adds 12.
	 */
	public final void addCollectGauge(int i) {
		this.collectGauge = this.collectGauge + (float) i * this.gaugeRate;
		if (this.collectGauge >= this.collectMax) {
			this.collectGauge = this.collectMax;
		}

	}

	public final boolean isShielded() {
		return this.shieldTimer > 0.0f;
	}

	/**
	 * One kill adds 10 to the bonus and two add 5. Zero or negative counts still show the texts
	 * and quote without adding anything. Counts above 2, or an exception, return 0 and show
	 * nothing. Otherwise it returns the running bonus.
	 */
	public final int onKill(int enemyCount) {
		try {
			if (enemyCount <= 2) {
				if (enemyCount == 1) {
					this.comboBonus += 10;
				} else if (enemyCount == 2) {
					this.comboBonus += 5;
				}

				this.hudOverlay.showText(enemyCount + "击击杀!!", "ty_all24_cn", ColorUtil.toColor(-2605294L), ColorUtil.toColor(-13421773L), SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale() + 760.0f, 430 - (this.comboActive ? 80 : 0), true, false, false, 1.0F);
				this.hudOverlay.showText("累计" + this.comboBonus + "%伤害奖励", "ty_all18_cn", ColorUtil.toColor(-1L), ColorUtil.toColor(-13421773L), SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale() + 760.0f, 390 - (this.comboActive ? 80 : 0), true, false, false, 1.0F);
				String[] quotes = new String[] { "哥哥真棒!", "厉害!!", "真棒!!", "厉害!!" };
				this.showQuote(quotes[variant]);
				return this.comboBonus;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public final boolean isAttacking() {
		boolean attackState = this.attackTimer > 0.0f;
		return attackState;
	}

	public final boolean isHeatBurst() {
		boolean heatBurstState = this.heatTimer > 0.0f;
		return heatBurstState;
	}

	public final float getSpeedBurst() {
		return this.speedBurst;
	}

	/**
	 * Relaunches the hero. Every branch restores full health, revives, makes the hero solid again
	 * and grants 4 block seconds.
	 */
	public final void startSuperJump() {
		this.speedBurst = 4.0f;

		// First branch: a 2200 launch (4000 on the stages matched below), with flyReady and
		// dropping set so updateFrame can hover or drop at the apex. flyReady freezes the block
		// countdown until landing.
		if (!this.superJumped) {
			this.animQueue.clear();
			this.playAnimList("jumpup2", this.animQueue, false);
			if (this.pendingAnim != null) {
				this.pendingAnim.animName = "jumpup2";
				this.pendingAnim.loop = false;
			}
			this.verticalSpeed = 2200.0f;
			// Uses StageController.stageId when the stage config is not loaded, otherwise the
			// level id at the current config index.
			if (!StageConfig.configLoaded) {
				if (StageSelectScreen.selectedStage == 1
				&& StageController.stageId == 109
				|| StageSelectScreen.selectedStage == 2
				&& StageController.stageId == 106) {
					this.verticalSpeed = 4000.0f;
				}
			} else {
				int levelId = StageConfig.levelData[StageConfig.index];
				if (StageSelectScreen.selectedStage == 1
				&& levelId == 9
				|| StageSelectScreen.selectedStage == 2
				&& levelId == 6) {
					this.verticalSpeed = 4000.0f;
				}
			}

			this.runSpeed = 0.0f;
			this.onGround = false;
			try {
				SoundManager.getInstance().play("sound_jump");
			} catch (GameException e) {
				e.printStackTrace();
			}

			this.runSpeed = 0.0f;
			this.health = (float) this.maxHealth;
			this.dead = false;
			this.gameOverPending = false;
			this.superJumped = false;
			this.kneeDone = false;
			this.flyReady = true;
			this.dropping = true;
			this.speedScale = 1.0f;
			this.mainActor.solid = true;
			this.startBlock(4.0f);
		} else {
			// Later branches use an ordinary jump. It is 1600 when the last death was being pushed
			// off screen (superJumpAgain), otherwise 1000.
			if (this.superJumpAgain) {
				this.startJump(1600.0f);
				this.superJumpAgain = false;
				this.runSpeed = 0.0f;
				this.health = (float) this.maxHealth;
				this.dead = false;
				this.gameOverPending = false;
				this.superJumped = false;
				this.kneeDone = false;
				this.mainActor.solid = true;
				this.startBlock(4.0f);
			} else {
				this.startJump(1000.0f);
				this.runSpeed = 0.0f;
				this.health = (float) this.maxHealth;
				this.dead = false;
				this.gameOverPending = false;
				this.superJumped = false;
				this.kneeDone = false;
				this.mainActor.solid = true;
				this.startBlock(4.0f);
			}
		}

	}

	public final Sprite getMainActor() {
		return this.mainActor;
	}

	/**
	 * Registers the actor layer first and then the dust layer with the scene.
	 */
	public final void addRenderLayers() {
		try {
			SceneManager.getInstance().addLayer(this.actorLayer);
			SceneManager.getInstance().addLayer(this.dustLayer);
		} catch (GameException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Per-frame step. Most timers use fixed steps (0.02 or 0.017) rather than frame time, so their
	 * durations are in frames. The partner trail update runs after the try block, even if an
	 * exception interrupted the movement.
	 */
	public final void updateFrame() {
		try {
			this.speedBurst -= 0.02F;
			if (this.speedBurst <= 0.0f) {
				this.speedBurst = 0.0f;
			}

			// The bubble counts down with real frame time and keeps following the partner at +110,
			// +70.
			if (this.quoteActor.visible) {
				this.quoteTimer -= Gdx.graphics.getDeltaTime();
				if (this.quoteTimer <= 0.0f) {
					this.quoteTimer = 0.0f;
					this.quoteActor.visible = false;
				}

				this.quoteActor.x = this.partnerActor.x + 110.0F;
				this.quoteActor.y = this.partnerActor.y + 70.0F;
				this.quoteActor.showText = true;
			}

			// During a charge the hero fades back to full opacity at 0.04 per frame.
			if (this.charging) {
				this.mainActor.alpha += 0.04F;
				if (this.mainActor.alpha >= 1.0f) {
					this.mainActor.alpha = 1.0f;
				}

				// While hovering with no gravity, the hero first rises with riseSpeed growing by
				// 0.1 per frame until it passes 4. One quote then plays while fallSpeed is still
				// 0, and the hero sinks with fallSpeed growing until it passes 2.
				if (this.gravity == 0.0f) {
					if (this.mainActor.riseSpeed <= 4.0f) {
						this.mainActor.riseSpeed += 0.1F;
						this.mainActor.y += this.mainActor.riseSpeed;
					} else {
						String[] quotes;
						if (this.mainActor.fallSpeed == 0.0f) {
							quotes = new String[] { "真威风!", "帅气!!", "真爽!!", "帅呆了!!" };
							this.showQuote(quotes[variant]);
						}

						if (this.mainActor.fallSpeed <= 2.0f) {
							this.mainActor.fallSpeed += 0.05F;
							this.mainActor.y -= this.mainActor.fallSpeed;
						}
					}
				}

				if (roleType == 0 || roleType == 1) {
					this.partnerActor.x = this.mainActor.x;
					this.partnerActor.y = this.mainActor.y + 88.0F;
				}

				if (roleType == 2) {
					this.partnerActor.x = this.mainActor.x + 40.0F;
					this.partnerActor.y = this.mainActor.y + 30.0F;
				}

				if (roleType == 3) {
					this.partnerActor.x = this.mainActor.x;
					this.partnerActor.y = this.mainActor.y + 110.0F;
				}

				this.hsEffectActor.x = this.mainActor.x + 10.0F;
				this.hsEffectActor.y = this.mainActor.y - 95.0F;
				if (roleType == 2) {
					this.hsEffectActor.y = this.mainActor.y - 115.0F;
				}
			} else {
				this.hsEffectActor.visible = false;
				this.mainActor.fallSpeed = 0;
				this.mainActor.riseSpeed = 0;
			}

			// When not against a wall, a hero left of the camera margin pulls the camera back 8
			// per frame, or 16 when dead, while camera x exceeds 10.
			if (!this.hitWall) {
				if (this.mainActor.x - SceneManager.getInstance().getCamera().getX() < SceneManager.getInstance().getCamera().getLeftMargin()
				&& SceneManager.getInstance().getCamera().getX() > 10.0f) {
					SceneManager.getInstance().getCamera().move(this.dead ? -16.0F : -8.0F, 0.0F);
				}
			} else if (this.mainActor.screenX < -50.0f) {
				this.dead = true;
				this.gameOverPending = true;
				this.superJumpAgain = true;
				if (this.charging) {
					this.resetChargeState();
				}
			}

			// The block countdown pauses during a super jump.
			if (!this.flyReady) {
				this.flyTimer -= 0.02F;
				if (this.flyTimer <= 0.0f) {
					this.flyTimer = 0.0f;
				}
			}

			this.dodgeTimer -= 0.02F;
			if (this.dodgeTimer <= 0.0f) {
				this.dodgeTimer = 0.0f;
			}

			this.shieldTimer -= 0.02F;
			if (this.shieldTimer <= 0.0f) {
				this.shieldTimer = 0.0f;
			}

			this.attackTimer -= 0.02F;
			if (this.attackTimer <= 0.0f) {
				this.attackTimer = 0.0f;
			}

			this.heatTimer -= 0.02F;
			if (this.heatTimer <= 0.0f) {
				this.heatTimer = 0.0f;
				this.heatPulse = 1.0f;
			}

			// The status sprite shows one state by priority: block, then shield, attack and heat.
			// A state's animation is only started when none is playing for the id, and the sprite
			// is removed when all four timers are zero.
			if (this.flyTimer <= 0.0f && this.attackTimer <= 0.0f
					&& this.shieldTimer <= 0.0f && this.heatTimer <= 0.0f) {
				this.attackTimer = 0.0f;
				this.animator.remove(this.statusActor.id);
				this.statusActor.visible = false;
			} else if (this.flyTimer > 0.0f) {
				if (this.animator.get(this.statusActor.id) == null) {
					this.animator.play(this.statusActor.id, "anim_fy");
				}
			} else if (this.shieldTimer > 0.0f) {
				if (this.animator.get(this.statusActor.id) == null) {
					this.animator.play(this.statusActor.id, "anim_wd");
				}
			} else if (this.attackTimer > 0.0f) {
				if (this.animator.get(this.statusActor.id) == null) {
					this.animator.play(this.statusActor.id, "anim_gj");
				}

				this.attacking = true;
			} else if (this.heatTimer > 0.0f) {
				if (this.animator.get(this.statusActor.id) == null) {
					this.animator.play(this.statusActor.id, "anim_hx");
				}

				// Heat heals 18 each time heatPulse runs out, every 50 frames while below max
				// health, so a 6-second heat gives about six heals.
				this.heatPulse -= 0.02F;
				if (this.heatPulse <= 0.0f) {
					this.heatPulse = 1.0f;
					if (this.health < (float) this.maxHealth) {
						this.heal(18.0F);
					}
				}
			}

			if (this.attackTimer <= 0.0f) {
				this.attacking = false;
			}

			if (this.shieldTimer > 0.0f) {
				this.statusActor.x = this.mainActor.x + this.mainActor.offsetX + 30.0F;
				this.statusActor.y = this.mainActor.y + this.mainActor.offsetY + 10.0F;
			} else if (this.heatTimer > 0.0f) {
				this.statusActor.x = this.mainActor.x + this.mainActor.offsetX + 30.0F;
				this.statusActor.y = this.mainActor.y + this.mainActor.offsetY + 35.0F;
			} else {
				this.statusActor.x = this.mainActor.x + this.mainActor.offsetX + 15.0F;
				this.statusActor.y = this.mainActor.y + this.mainActor.offsetY + 10.0F;
			}

			// Zoom the camera out gradually while the player is high above the ground.
			SceneManager.getInstance().getCamera().minZoom = 0.8F;
			// Zoom falls linearly from 1.0 at y = 800 to minZoom at y = 1800. With minZoom 0.8 the
			// step is 0.0002, so y = 1300 gives 0.9.
			if (this.mainActor.y >= 800.0F && this.mainActor.y <= 1800.0F) {
				float zoomStep = (1.0F - SceneManager.getInstance().getCamera().minZoom) / 1000.0F;
				SceneManager.getInstance().getCamera().zoom = 1.0F - zoomStep * (this.mainActor.y - 800.0F);
				if (SceneManager.getInstance().getCamera().zoom <= SceneManager.getInstance().getCamera().minZoom) {
					SceneManager.getInstance().getCamera().zoom = SceneManager.getInstance().getCamera().minZoom;
				}

				if (SceneManager.getInstance().getCamera().zoom >= 1.0F) {
					SceneManager.getInstance().getCamera().zoom = 1.0F;
				}
			} else if (this.mainActor.y < 800.0F) {
				SceneManager.getInstance().getCamera().zoom = 1.0F;
			} else {
				SceneManager.getInstance().getCamera().zoom = SceneManager.getInstance().getCamera().minZoom;
			}

			// Recorded before this frame's movement, so the next collision pass sees exactly this
			// frame's motion as its delta.
			this.lastX = this.mainActor.x;
			this.lastY = this.mainActor.y;
			// Animation speed follows speedScale (capped at 1.8), or the run-speed ratio floored
			// at 0.65 while accelerating. For example, runSpeed 325 gives 0.5, raised to 0.65,
			// times 1.15 is 0.7475.
			float animScale = this.speedScale;
			if (animScale >= 1.8F) {
				animScale = 1.8F;
			}

			if (this.runSpeed < this.maxSpeed) {
				animScale = this.runSpeed / this.maxSpeed;
				if (animScale <= 0.65F) {
					animScale = 0.65F;
				}
			}

			// Charging uses a fixed 1.55 rate unless the hero is attacking.
			if (this.mainActor.animation.getCurrent(0) != null
					&& this.mainActor.animation.getCurrent(0).getAnimation() != null
					&& this.mainActor.animation.getCurrent(0).getAnimation().getName().equals("attack")
					|| !this.charging) {
				this.mainActor.animation.setTimeScale(animScale * this.animRate);
			} else {
				this.mainActor.animation.setTimeScale(1.55F);
			}

			if (!this.dead) {
				if (!this.kneeDone) {
					if (this.slideTimer > 0.0f) {
						this.slideTimer -= 0.017F;
					} else {
						this.slideTimer = 0.0f;
					}

					// Run speed regains 10 per frame, so it reaches 650 from 0 in 65 frames. The
					// step is runSpeed x 0.017 x speedScale: 11.05 per frame at full speed, or
					// 24.31 at 2.2.
					this.runSpeed += 10.0F;
					if (this.runSpeed >= this.maxSpeed) {
						this.runSpeed = this.maxSpeed;
					}

					this.step = this.runSpeed * 0.017F * this.speedScale;
					this.mainActor.x += this.step;
					if (!this.dead) {
						this.distance = this.mainActor.x - -100.0F;
					}

					// On the ground, dust repeats every 0.9 / speedScale seconds. For example, 1.5
					// gives 0.6 seconds.
					if (this.onGround) {
						this.dustTimer += Gdx.graphics.getDeltaTime();
						float dustInterval = 0.9F / this.speedScale;
						if (this.dustTimer >= dustInterval) {
							this.spawnDust();
						}
					}
				}
			}

			// The first frame of falling picks the fall animation. After a double jump the partner
			// is sent "jumpdown3". Setting landing stops this from repeating until the next
			// landing.
			if (!this.onGround && this.verticalSpeed < 0.0f && !this.landing) {
				if (!this.flyUp) {
					if (!this.flying) {
						if (this.airJumps >= 2) {
							if (!this.charging) {
								this.animQueue.clear();
								this.animQueue.add("attack");
								this.animQueue.add("jumpdown2");
								this.playAnimList("jumpdown2", this.animQueue, false);
							} else {
								this.animQueue.clear();
								this.animQueue.add("attack");
								this.animQueue.add("jumpdown");
								this.playAnimList("jumpdown", this.animQueue, false);
							}

							if (this.pendingAnim != null) {
								this.pendingAnim.animName = "jumpdown3";
								this.pendingAnim.loop = false;
							}
						} else {
							this.animQueue.clear();
							this.animQueue.add("attack");
							this.animQueue.add("jumpdown");
							this.playAnimList("jumpdown", this.animQueue, false);
							if (this.pendingAnim != null) {
								this.pendingAnim.animName = "jumpdown";
								this.pendingAnim.loop = false;
							}
						}
					} else {
						this.animQueue.clear();
						this.animQueue.add("flydown");
						this.playAnimList("flydown", this.animQueue, false);
						if (this.pendingAnim != null) {
							this.pendingAnim.animName = "flydown";
							this.pendingAnim.loop = false;
						}
					}
				}

				this.landing = true;
			}

			if (!this.flying) {
				// Without a speed boost or charge, speedScale eases back to 1 by 0.02 per frame.
				if (!this.speedUp && !this.charging && this.speedScale > 1.0f) {
					this.speedScale -= 0.02F;
					if (this.speedScale <= 1.0f) {
						this.speedScale = 1.0f;
					}
				}

				this.verticalSpeed += this.gravity;
				// At the top of a super jump: a landable row ahead ends dropping so the hero falls
				// normally. Otherwise the hero hovers with gravity off.
				if (this.verticalSpeed <= 0.0f && this.flyReady &&
						!this.flyUp && this.dropping) {
					if (this.hasBlockingAhead(this.roadActors, this.rockRoadActors)) {
						this.dropping = false;
					} else {
						this.flyUp = true;
						this.gravity = 0.0f;
						this.verticalSpeed = 0.0f;
						this.animQueue.clear();
						this.animQueue.add("fly");
						this.playAnimList("fly", this.animQueue, true);
						if (this.pendingAnim != null) {
							this.pendingAnim.animName = "fly";
							this.pendingAnim.loop = true;
						}

						SoundManager.getInstance().play("sound_flyup");
					}
				}
			}

			// The boost ramps by 0.08 per frame and only counts down at 1.5. One warning quote
			// plays once under 4 seconds left, and 5 seconds lasts about 294 capped frames.
			if (this.speedUp) {
				this.speedScale += 0.08F;
				if (this.speedScale >= 1.5F) {
					this.speedScale = 1.5F;
					this.speedUpTimer -= 0.017F;
					if (!this.speedUpWarned && this.speedUpTimer < 4.0f) {
						String[] quotes = new String[] { "啊,等等我~", "嘿,超速了~",
								"喂,慢点~", "跟上你~" };
						this.showQuote(quotes[variant]);
						this.speedUpWarned = true;
					}

					if (this.speedUpTimer <= 0.0f) {
						this.speedUpTimer = 0.0f;
						this.speedUp = false;
						this.speedUpWarned = false;
					}
				}
			}

			// The charge ramps by 0.05 per frame to 2.2, then counts down. When it runs out,
			// gravity is restored before resetChargeState.
			if (this.charging) {
				this.speedScale += 0.05F;
				if (this.speedScale >= 2.2F) {
					this.speedScale = 2.2F;
					this.chargeTimer -= 0.017F;
					if (this.chargeTimer <= 0.0f) {
						this.chargeTimer = 0.0f;
						this.charging = false;
						this.gravity = -60.0F;
						this.resetChargeState();
					}
				}
			}

			// Vertical motion is verticalSpeed x 0.02 per frame. For example, a 1020 jump moves
			// 20.4 on the first frame and, losing 60 a frame, stops rising after 17 frames.
			this.mainActor.y += this.verticalSpeed * 0.02F;
			// Below -150, outside a super-jump ascent, the hero counts as dead. speedScale drains
			// by 0.1 per frame, and the game over is raised when it reaches 0, 10 frames from 1.0.
			if (this.mainActor.y <= -150.0f && (
					!this.flyReady || this.flyUp)) {
				this.dead = true;
				this.speedScale -= 0.1F;
				if (this.speedScale <= 0.0f) {
					this.speedScale = 0.0f;
					this.gameOverPending = true;
					if (this.charging) {
						this.resetChargeState();
					}
				}
			}

			if (this.mainActor.y <= -200.0f && (
					!this.flyReady || this.flyUp)) {
				this.mainActor.y = -200.0f;
			}

			// While hovering, the hero creeps 10 forward per frame until a landable row appears.
			// Then gravity returns and it falls.
			if (this.flyUp && this.dropping) {
				this.mainActor.x += 10.0F;
				if (this.hasBlockingAhead(this.roadActors, this.rockRoadActors)) {
					this.dropping = false;
					this.gravity = -60.0F;
					this.animQueue.clear();
					this.animQueue.add("jumpdown");
					this.playAnimList("jumpdown", this.animQueue, false);
					if (this.pendingAnim != null) {
						this.pendingAnim.animName = "jumpdown";
						this.pendingAnim.loop = false;
					}
				}
			}

			// Cleared every frame so only collisions since this point can mark the hero as
			// grounded.
			this.onGround = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The partner replays the player's recorded positions and animations with a delay of trailLimit frames.
		PlayerTrail trail = new PlayerTrail();
		trail.x = this.mainActor.x;
		trail.y = this.mainActor.y;
		trail.animTime = this.mainActor.animation.getTimeScale();
		if (this.pendingAnim.animName != null) {
			// A super-jump launch is replayed by the partner as "jumpup4" or "jumpup2" at random.
			if (this.pendingAnim.animName.equals("jumpup2")) {
				if (GameUtils.rollChance(0.5F)) {
					trail.animName = "jumpup4";
				} else {
					trail.animName = "jumpup2";
				}
			} else {
				trail.animName = this.pendingAnim.animName;
			}

			trail.loop = this.pendingAnim.loop;
			this.pendingAnim.animName = null;
			this.pendingAnim.loop = false;
		}

		this.trailList.add(trail);
		// For the first 16 frames the list only grows. After that each frame removes the oldest
		// snapshot, so the partner shows the hero's state from 16 frames earlier.
		if (this.trailCounter >= this.trailLimit) {
			PlayerTrail oldest = this.trailList.remove(0);
			if (!this.charging) {
				this.partnerActor.x = oldest.x;
				this.partnerActor.y = oldest.y;
				// The partner is kept at least 110 behind the hero.
				if (this.partnerActor.x >= this.mainActor.x - 110.0F) {
					this.partnerActor.x = this.mainActor.x - 110.0F;
				}

				this.partnerActor.animation.setTimeScale(oldest.animTime);
			} else {
				this.partnerActor.animation.setTimeScale(1.35F);
			}

			if (oldest.animName != null && !this.charging) {
				if (oldest.animName.equals("run")) {
					// A full gauge fires when the partner replays "run". Variant 0 gets 6 seconds
					// of shield, 1 gets 5 of block, 2 gets 7 of attack plus a 4-second boost, and
					// 3 gets 6 of heat. Variants 0, 2 and 3 are skipped while a block runs, but
					// the gauge is emptied in every case.
					if (this.collectGauge >= this.collectMax) {
						StageController.effectPlayer.play("anim_txbg", 480.0F, 420.0F, 0.0F, 0.0F);
						String bannerText = "!";
						if (variant == 0) {
							bannerText = "强力磁场!!";
						} else if (variant == 1) {
							bannerText = "无敌护盾!!";
						} else if (variant == 2) {
							bannerText = "嗜血狂热!!";
						} else if (variant == 3) {
							bannerText = "热血治疗!!";
						}

						this.hudOverlay.showBanner("", bannerText, ColorUtil.toColor(-52L), ColorUtil.toColor(-39424L));

						try {
							SoundManager.getInstance().play("sound_charge");
						} catch (GameException e) {
							e.printStackTrace();
						}

						this.animQueue.clear();
						this.animQueue.add("run2");
						this.playSkinAnimList("run2", this.animQueue, false);
						String[] cheers = new String[] { "哥哥加油!!", "大哥加油!!", "加油!!", "加油吧!!" };
						this.showQuote(cheers[variant]);
						if (variant == 0) {
							if (!(this.flyTimer > 0.0f)) {
								this.shieldTimer = 6.0f;
								if (this.shieldTimer > 0.0f) {
									try {
										this.animator.play(this.statusActor.id, "anim_wd");
										this.statusActor.visible = true;
										SoundManager.getInstance().play("sound_wd");
									} catch (GameException e) {
										e.printStackTrace();
									}
								}
							}
						} else if (variant == 3) {
							if (!(this.flyTimer > 0.0f)) {
								this.heatTimer = 6.0f;
								if (this.heatTimer > 0.0f) {
									try {
										this.animator.play(this.statusActor.id, "anim_hx");
										this.statusActor.visible = true;
										this.heatPulse = 1.0f;
										SoundManager.getInstance().play("sound_wd");
									} catch (GameException e) {
										e.printStackTrace();
									}
								}
							}
						} else if (variant == 2) {
							if (!(this.flyTimer > 0.0f)) {
								this.attackTimer = 7.0f;
								if (this.attackTimer > 0.0f) {
									this.speedUp = true;
									this.speedUpTimer = 4.0f;
									try {
										this.animator.play(this.statusActor.id, "anim_gj");
										this.statusActor.visible = true;
										SoundManager.getInstance().play("sound_wd");
									} catch (GameException e) {
										e.printStackTrace();
									}
								}
							}
						} else if (variant == 1) {
							this.startBlock(5.0f);
						}

						this.collectGauge = 0.0f;
					} else {
						// Protecting "run2" and "run" keeps a playing one of them from being
						// restarted every frame.
						this.animQueue.clear();
						this.animQueue.add("run2");
						this.animQueue.add("run");
						this.playSkinAnimList("run", this.animQueue, oldest.loop);
					}
				} else {
					this.animQueue.clear();
					this.animQueue.add(oldest.animName);
					this.playSkinAnimList(oldest.animName, this.animQueue, oldest.loop);
				}
			}
		} else {
			++this.trailCounter;
		}

		// Cleared each frame so hitWall only reflects the latest collision pass.
		this.hitWall = false;
	}

	/**
	 * Allowed when alive, not in a super jump, not hurt and not flying. Walking off a ledge while
	 * falling sets airJumps to 1 first, so only the second jump remains. Returns true only when a
	 * jump was made.
	 */
	public final boolean tryDoubleJump() {
		boolean jumped = false;

		if (!this.dead && !this.flyReady && (
			this.mainActor.animation.getCurrent(0) == null || this.mainActor.animation.getCurrent(0).getAnimation() == null || !this.mainActor.animation.getCurrent(0).getAnimation().getName().equals("hurt")) && !this.flying) {
			if (this.airJumps == 0 && this.landing) {
				this.airJumps = 1;
			}

			this.landing = false;
			++this.airJumps;
			if (this.airJumps <= 2) {
				// Jump speed is 1020. While charging it is 1000, or 1100 for the second jump.
				this.verticalSpeed = 1020.0F;
				if (this.charging) {
					this.verticalSpeed = 1000.0F;
					if (this.airJumps >= 2) {
						this.verticalSpeed = 1100.0F;
					}
				}

				this.onGround = false;
				// Clearing the track makes playAnimList take its empty-track path, so the jump
				// animation always restarts.
				this.mainActor.animation.clearTracks();
				if (this.airJumps < 2) {
					this.animQueue.clear();
					this.playAnimList("jumpup", this.animQueue, false);
					if (this.pendingAnim != null) {
						this.pendingAnim.animName = "jumpup";
						this.pendingAnim.loop = false;
					}

					// The kick-off effect goes at the hitbox's bottom-left plus (60, 40). For
					// example, a hero at (-180, 337) gives (-165.5, 263).
					float jumpStartX = this.mainActor.x + this.mainActor.offsetX;
					float jumpStartY = this.mainActor.y + this.mainActor.offsetY;
					jumpStartX -= this.mainActor.hitWidth / 2.0F;
					jumpStartX += 60.0F;
					jumpStartY -= this.mainActor.hitHeight / 2.0F;
					jumpStartY += 40.0F;
					StageController.effectPlayer.play("footup_id", "footup", 1f, jumpStartX, jumpStartY);
					this.spawnDust();

					try {
						SoundManager.getInstance().play("sound_jump");
					} catch (GameException e) {
						e.printStackTrace();
					}
				} else {
					if (this.charging) {
						this.animQueue.clear();
						this.playAnimList("jumpup", this.animQueue, false);
						if (this.pendingAnim != null) {
							this.pendingAnim.animName = "jumpup";
							this.pendingAnim.loop = false;
						}
					} else {
						this.animQueue.clear();
						this.playAnimList("jumpup2", this.animQueue, false);
						if (this.pendingAnim != null) {
							this.pendingAnim.animName = "jumpup2";
							this.pendingAnim.loop = false;
						}
					}

					this.spawnDust();

					try {
						SoundManager.getInstance().play("sound_jump2");
					} catch (GameException e) {
						e.printStackTrace();
					}
				}

				this.hurtPending = false;
				jumped = true;
			}
		}

		return jumped;
	}

	/**
	 * Fixed 50 base damage with a 728.89 lift, which stays under the 900 cap. Only dress and role
	 * defense apply. For example, role 1 (0.1) loses 45.
	 */
	public final void takeFallDamage() {
		if (this.flyTimer > 0.0f) {
			return;
		}

		if (this.chargeTimer > 0.0f) {
			return;
		}

		int incomingDamage = 50;
		this.animQueue.clear();
		this.playAnimList("hurt", this.animQueue, false);
		this.hurtPending = false;
		this.verticalSpeed = 728.8889F;
		if (this.verticalSpeed >= 900.0f) {
			this.verticalSpeed = 900.0f;
		}

		this.onGround = false;
		float costumeDefense = 0.0f;
		if (equippedDress != null && equippedDress.Equiped && equippedDress.IsDefense) {
			costumeDefense = equippedDress.DefenseRate;
		}

		float finalDamage = (float) incomingDamage * (1.0f - costumeDefense - this.defenseBase);
		int roundedDamage = Math.round(finalDamage);
		this.health -= roundedDamage;
		if (this.health <= 0.0F) {
			this.health = 0.0f;
			this.dead = true;
			this.mainActor.solid = false;
		}

		String[] quotes = new String[]{"小心!", "注意!", "注意!", "小心!"};
		this.showQuote(quotes[variant]);
		if (SkillBonus.hurtShieldEnabled && !this.dead && GameUtils.rollChance(0.25F)) {
			this.addBlockTime(5.0f);
		}

		try {
			SoundManager.getInstance().play("sound_hurt");
		} catch (GameException e) {
			e.printStackTrace();
		}

		try {
			if (this.comboBonus > 0) {
				this.hudOverlay
						.showText("伤害奖励中断",
								"ty_all24_cn",
								ColorUtil.toColor(-2605294L),
								ColorUtil.toColor(-13421773L),
								760.0f + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScale(), 430.0F, true, false, true, 1.0F);
			}

			this.comboCount = 0;
			this.comboBonus = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Allowed even when grounded or hurt, only not when dead or flying. It resets airJumps to 0,
	 * so both air jumps remain after it.
	 */
	public final boolean tryBackflip() {
		boolean jumped = false;

		if (!this.dead && !this.flying) {
			this.airJumps = 0;
			this.verticalSpeed = 620.0F;
			this.onGround = false;
			this.landing = false;
			this.mainActor.animation.clearTracks();
			this.animQueue.clear();
			this.playAnimList("jumpup", this.animQueue, false);
			if (this.pendingAnim != null) {
				this.pendingAnim.animName = "jumpup";
				this.pendingAnim.loop = false;
			}

			try {
				SoundManager.getInstance().play("sound_th");
			} catch (GameException e) {
				e.printStackTrace();
			}

			this.hurtPending = false;
			jumped = true;
		}

		return jumped;
	}

	public final float getDistance() {
		float runDistance = this.distance;
		return runDistance;
	}

	public final float getHealth() {
		float currentHealth = this.health;
		return currentHealth;
	}

	public final int getMaxHealth() {
		int maxHealth = this.maxHealth;
		return maxHealth;
	}

	public final boolean isDead() {
		boolean dead = this.dead;
		return dead;
	}

	public final boolean isDying() {
		boolean gameOverPending = this.gameOverPending;
		return gameOverPending;
	}

	/**
	 * True when the death was not a fall out of the level (the hero is above the -150 pit line),
	 * so the revive panel offers a revive in place (Battle mode 2) rather than a safe landing (3).
	 */
	public final boolean hasRevive() {
		return this.mainActor.y > -150.0f;
	}

	// The two steps that end a death on the ground once the "knees" animation completes, as the
	// other death paths in updateFrame do: the game over is raised and a charge form is undone.
	final void placeMonsters() {
		this.gameOverPending = true;
	}

	final void placeTraps() {
		if (this.charging) {
			this.resetChargeState();
		}
	}

	public final boolean isSuperJumping() {
		boolean superJumped = this.superJumped;
		return superJumped;
	}

	public final float getCollectGauge() {
		float collectGauge = this.collectGauge;
		return collectGauge;
	}

	public final float getCollectMax() {
		float collectMax = this.collectMax;
		return collectMax;
	}

	/**
	 * Not while charging, dead, hovering or playing "hurt", and only when canAttack passes.
	 * "attack" is not protected, so each call restarts it, and canAttack guarantees equippedWeapon
	 * is non-null for the speed read.
	 */
	public final void tryAttack() {
		if (!this.charging && !this.dead && !this.flyUp) {
			try {
				if (this.mainActor.animation.getCurrent(0) == null
						|| this.mainActor.animation.getCurrent(0).getAnimation() == null
						|| !this.mainActor.animation.getCurrent(0).getAnimation().getName().equals("hurt")) {
					if (this.canAttack()) {
						this.animQueue.clear();
						this.animQueue.add("hurt");
						this.playAnimList("attack", this.animQueue, false);
						this.spawnDust();
						this.mainActor.weaponSpeed = equippedWeapon.Spd;
						// Attack-dodge skill: a 15% chance of a 5-second dodge, not while a block
						// is active.
						if (SkillBonus.attackDodgeEnabled && GameUtils.rollChance(0.15F)
						&& !(this.flyTimer > 0.0f)) {
							this.dodgeTimer = 5.0f;
							if (this.dodgeTimer > 0.0f) {
								try {
									this.animator.play(this.statusActor.id, "anim_ft");
									this.statusActor.visible = true;
									SoundManager.getInstance().play("sound_wd");
								} catch (GameException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns the count before the increment, so the first call returns 0.
	 */
	public final int incrementCombo() {
		int current = this.comboCount++;
		return current;
	}

	/**
	 * Needs a weapon. While flying, it also needs trickLock, a speedScale below 3 and a living
	 * hero.
	 */
	public final boolean canAttack() {
		if (equippedWeapon == null) {
			return false;
		} else if (this.flying && (!this.trickLock
		|| this.speedScale >= 3.0f
		|| this.dead)) {
			return false;
		}

		return true;
	}
}
