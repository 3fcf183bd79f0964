/*
 * Drives one boss enemy: builds a Spine skeleton and animation state from the "boss1" assets, then
 * reacts to hits, attack requests and per-frame updates. takeHit applies damage, plays hurt or
 * broken, and sets recoveryTimer, which update spends as rightward knockback through tickRecovery.
 * takeHit may also put a flame or burn status sprite on the effect layer, and update moves it
 * along with the boss and removes it when its timer runs out. attack plays an attack animation and
 * sets paused, which BossAnimListener clears when weapon_attack completes. The same listener sets
 * hitFlag from "hit" events; isHitting reports it and clearHitting resets it.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

//
//   Boss  敌人
//
public final class BossMonster extends EnemyBase {
	/**
	 * 攻击冷却
	 */
	private float attackCooldown;

	/**
	 * 是否死亡
	 */
	private boolean dead;

	/**
	 * 硬直状态
	 */
	private boolean hurting;

	/**
	 * 崩溃状态
	 */
	private boolean broken;

	/**
	 * 是否暴击中
	 */
	private boolean critical;

	/**
	 * 硬直时间
	 */
	private int stunTime;

	/**
	 * 状态 显示信息
	 */
	private Sprite statusLabel;

	/**
	 * 特效层
	 */
	private SpriteLayer effectLayer = null;

	/**
	 * 打击次数
	 */
	private int hitCount = 0;

	/**
	 * 燃烧持续
	 */
	private float burnTimer = 0;

	/**
	 * 状态动画显示
	 */
	private AnimController statusAnim = null;

	/**
	 * 燃烧状态间隔
	 */
	private float burnCooldown = 0;

	/**
	 * 火焰效果间隔
	 */
	private float spawnCooldown = 0;

	/**
	 * 火焰状态持续
	 */
	private float flameTimer = 0;

	/**
	 * 每三次攻击发出一次大招
	 */
	private int skillCounter = 0;

	/**
	 * 骨骼缩放
	 */
	private float baseScale;
	// Class-local state: knockback countdown, status offset, facing and walk speed
	private float recoveryTimer;
	private float statusOffsetY;
	private boolean facingLeft;
	private boolean moving;
	private float moveSpeed;

	/**
	 * 初始化
	 */
	public BossMonster(float scale, SpriteLayer layer) {
		// Skeleton scale is 0.7 times the given scale, e.g. 2.0 gives 1.4; any exception while
		// loading is printed and not rethrown.
		try {
			effectLayer = layer;

			this.scale = scale;
			baseScale = 0.7f;

			TextureAtlas atlas = AssetManager.getInstance().getAtlas("boss1");
			AssetManager.getInstance().loadAnimation("boss1");

			skeletonLoader = new SkeletonJson(atlas);
			skeletonLoader.setScale(baseScale*scale);

			SkeletonData skeletonData = skeletonLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile("boss1"));
			skeleton = new Skeleton(skeletonData);


			AnimationStateData stateData = new AnimationStateData(skeletonData);

			animation = new AnimationState(stateData);
			animation.clearTracks();
			// The listener lets animation events set hitFlag and clear paused.
			animation.addListener(new BossAnimListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 敌人恢复到活动状态
	 */
	private boolean tickRecovery(boolean heavy) {
		// Each call spends one unit of recoveryTimer and returns true once it reaches 0; otherwise
		// it pushes x right by a shrinking step. E.g. a light hit with timer 4 gives x += 6, 5, 4,
		// then true; heavy adds 5 instead of 3.
		if (!heavy) {
			recoveryTimer--;
			if (recoveryTimer <= 0)
				return true;
            x += 3+recoveryTimer;
		} else {
			recoveryTimer--;
			if (recoveryTimer <= 0)
				return true;
			x += 5+recoveryTimer;
		}
		return false;
	}

	/**
	 * 打击状态
	 */
	@Override
	public final int takeHit(int damage, boolean critical, int hits, int hitWait) {

		// 本次是否受到有效打击
		tookHit = false;

		// Returns -1 when dead, 0 when the hit is ignored, 1 when it lands; tookHit stays false
		// unless the hit passes these checks.
		if (dead) {
			return -1;
		}

		// Every hit is ignored while the burn timer runs.
		if (burnTimer > 0) {
			return 0;
		}

		// The counter also grows outside attacks. E.g. at 4, the next hit during weapon_attack
		// makes 5, resets to 0 and returns 0, so that hit does no damage.
		hitsSinceAttack++;
		// 攻击动作中每受击5次忽略一次
		if (animation.getCurrent(0) != null && animation.getCurrent(0).getAnimation() != null &&
				animation.getCurrent(0).getAnimation().getName().equals("weapon_attack")) {
			if (hitsSinceAttack >= 5) {
				hitsSinceAttack = 0;
				return 0;
			}
		}

		// The flame effect starts before damage is applied, so even a killing hit can start it.
		// spawnCooldown 10 allows it again only after 500 update calls, since update lowers it by
		// 0.02 per call.
		if (alertEnabled) {

			// 火焰效果动画
			if (spawnCooldown <= 0) {
				spawnCooldown = 10;

				// 状态动画显示
				statusLabel = new Sprite();
				statusLabel.id = "enemy_status_id";
				statusLabel.text = "";
				statusLabel.width = 224 * scale;
				statusLabel.height = 212 * scale;
				statusLabel.x = x - 10;
				statusLabel.y = y + height / 2;
				effectLayer.add(statusLabel);

				flameTimer = 5;
				try {
					if (statusAnim == null) {
						statusAnim = new AnimController();
					}
					SceneManager.getInstance().addAnimController(statusAnim);
					statusAnim.play(statusLabel.id, "anim_ft");
					SoundManager.getInstance().play("sound_wd");
				} catch (GameException e) {
					e.printStackTrace();
				}
			}

		}

		tookHit = true;

		// 是否暴击伤害
		this.critical = critical;
		hitCount++;


		hp -= damage;

		// 已经死亡状态
		if (hp <= 0) {
			dead = true;
		}

		// 计算硬直时间
		if (dead) {
			// A killing hit stuns for hitWait + 12, plus 18 more for damage of 999 or more, and
			// always counts as critical.
			this.stunTime = hitWait + 12;
			if (damage >= 999) {
				stunTime += 18;
			}
			this.critical = true;
		} else {
			// Stun grows with the damage share of max HP: hitWait 6, damage 50, maxHp 200 gives
			// round(6 + 0.25 * 24) = 12.
			this.stunTime = Math.round(hitWait + (float) damage / maxHp * 24);
		}

		// Resetting to the setup pose keeps the new animation from starting on the previous pose.
		skeleton.setBonesToSetupPose();
		skeleton.setSlotsToSetupPose();

		if (dead) {
			// 移除状态动画
			if (statusAnim != null && statusLabel != null) {
				// On death the status sprite comes off the effect layer, its animation and the
				// scene's controller list.
				effectLayer.remove(statusLabel);
				statusAnim.remove(statusLabel.id);
				try {
					SceneManager.getInstance().removeAnimController(statusAnim);
				} catch (GameException e) {
					e.printStackTrace();
				}
				statusLabel = null;
			}

			// 将倒
			recoveryTimer = (float) (this.critical ? stunTime * 1.3f : stunTime);
			// broken drives heavy knockback in update; critical hits multiply the timer by 1.3,
			// e.g. 12 becomes 15.6.
			broken = true;
			moving = false;
			animation.setAnimation(0, "broken", false);

			// 声音处理
			try {
				SoundManager.getInstance().stop("sound_bullatk2");
				SoundManager.getInstance().stop("sound_skullatk2");
				SoundManager.getInstance().playSound("sound_bulldie");
			} catch (GameException e) {
				e.printStackTrace();
			}

			// 震屏处理
			try {
				// A shake starts only if the camera is not already shaking; strength is 8 for
				// critical and 7 otherwise.
				if (!SceneManager.getInstance().getCamera().isShaking()) {
					if (critical) {
						SceneManager.getInstance().getCamera().shake(8, 2);
					} else {
						SceneManager.getInstance().getCamera().shake(7, 2);
					}
					GameUtils.vibrate(30);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return -1;// 死亡
		} else {

			recoveryTimer = (float) (this.critical ? stunTime * 1.3f : stunTime);
			// hurting makes update apply light knockback until recoveryTimer runs out.
			hurting = true;
			// 攻击中的硬直帧
			if (animation.getCurrent(0) != null && animation.getCurrent(0).getAnimation() != null &&
					animation.getCurrent(0).getAnimation().getName().equals("weapon_attack")) {
				// A hit during weapon_attack sets the attack cooldown to 70% of attackInterval;
				// the check below overrides it to 0 for knockback-immune bosses when hitWait is
				// positive.
				attackCooldown = (float) (attackInterval * 0.7f);
			}

			if (immuneToKnockback && hitWait > 0) {
				attackCooldown = 0;
			}

			animation.setAnimation(0, "hurt", false);
			// Ending the track at the animation end makes hurt play once, so the animation queued
			// below follows it.
			animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());

			try {
				SoundManager.getInstance().stop("sound_bullatk2");
				SoundManager.getInstance().stop("sound_skullatk2");
				if (critical) {
					SoundManager.getInstance().playSound("sound_bullcrihurt");
				} else {
					SoundManager.getInstance().playSound("sound_bullhurt");
				}
			} catch (GameException e) {
				e.printStackTrace();
			}

			// behaviorState 1, 2 or 3 queues breath, walk or a looping weapon_attack after hurt;
			// other values queue nothing.
			if (behaviorState == 1) {// BREATHING
				animation.addAnimation(0, "breath", true, 0);
			} else if (behaviorState == 2) {// WALKING
				animation.addAnimation(0, "walk", true, 0);
			} else if (behaviorState == 3) {// ATTACKED
				animation.addAnimation(0, "weapon_attack", true, 0);
			}

			// 震屏处理
			try {
				if (!SceneManager.getInstance().getCamera().isShaking()) {
					if (critical) {
						// The second shake argument is 2 for multi-hit strikes and 1 otherwise.
						SceneManager.getInstance().getCamera().shake(8, hits > 1 ? 2 : 1);
						GameUtils.vibrate(30);
					} else {
						SceneManager.getInstance().getCamera().shake(6, hits > 1 ? 2 : 1);
						GameUtils.vibrate(hits > 1 ? 20 : 15);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 燃烧状态
			if (statusEnabled) {
				if (burnCooldown <= 0) {
					// Burn can restart only after 350 update calls (7 / 0.02) and lasts 200 calls
					// (4 / 0.02). While it runs, hits and attacks are blocked, and clearing paused
					// lets update drift the boss left.
					burnCooldown = 7;

					// 状态动画显示
					statusLabel = new Sprite();
					statusLabel.id = "enemy_status_id";
					statusLabel.text = "";
					statusLabel.width = 224 * scale;
					statusLabel.height = 212 * scale;
					statusLabel.x = x - 10;
					statusLabel.y = y + height / 2;
					effectLayer.add(statusLabel);

					burnTimer = 4;
					paused = false;
					try {
						if (statusAnim == null) {
							statusAnim = new AnimController();
						}
						SceneManager.getInstance().addAnimController(statusAnim);
						statusAnim.play(statusLabel.id, "anim_fy");
						SoundManager.getInstance().play("sound_wd");
					} catch (GameException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return 1;
	}

	/**
	 * 更新状态
	 */
	@Override
	public final void update() {
		// Only the attack cooldown uses frame time, capped at 0.05 s; the burn, spawn and flame
		// timers below drop a fixed 0.02 per call.
		float dt = Gdx.graphics.getDeltaTime();
		if (dt > 0.05f) {
			dt = 0.05f;
		}

		// 攻击计数器
		attackCooldown -= dt;
		if (attackCooldown <= 0) {
			attackCooldown = 0;
		}

		// 燃烧计数器
		burnCooldown -= 0.02f;
		if (burnCooldown <= 0) {
			burnCooldown = 0;
		}

		// 火焰效果间隔
		spawnCooldown -= 0.02f;
		if (spawnCooldown <= 0) {
			spawnCooldown = 0;
		}

		// 燃烧时间
		if (burnTimer > 0) {
			try {
				burnTimer -= 0.02f;
				// Flame and burn share one status sprite, so either timer expiring removes it,
				// even while the other is still running.
				if (burnTimer <= 0) {
					burnTimer = 0;
					// 移除燃烧动画效果
					if (statusAnim != null && statusLabel != null) {
						effectLayer.remove(statusLabel);
						statusAnim.remove(statusLabel.id);
						SceneManager.getInstance().removeAnimController(statusAnim);
						statusLabel = null;
					}
				} else {
					if (statusAnim != null && statusLabel != null) {
						// The effect animation replays whenever the controller no longer holds one
						// for this id, so it keeps showing for the whole timer.
						if(statusAnim.get(statusLabel.id)==null){
							statusAnim.play(statusLabel.id, "anim_fy");
						}
					}
				}

				if (statusLabel != null) {
					statusLabel.x = x - 10;
					statusLabel.y = y + statusOffsetY;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// effectActive ends each update true only if flameTimer is still above 0 after its
		// decrement.
		effectActive = false;

		// 燃烧火焰
		if (flameTimer > 0) {
			try {
				flameTimer -= 0.02f;
				if (flameTimer <= 0) {
					flameTimer = 0;
					// 移除燃烧动画效果
					if (statusAnim != null && statusLabel != null) {
						effectLayer.remove(statusLabel);
						statusAnim.remove(statusLabel.id);
						SceneManager.getInstance().removeAnimController(statusAnim);
						statusLabel = null;
						effectActive = false;
					}
				} else {
					if (statusAnim != null && statusLabel != null) {
						if(statusAnim.get(statusLabel.id)==null){
							statusAnim.play(statusLabel.id, "anim_ft");
						}
					}
					effectActive = true;
				}

				if (statusLabel != null) {
					statusLabel.x = x - 10;
					statusLabel.y = y + statusOffsetY;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (statusAnim != null) {
			statusAnim.update();
		}

		// hurting and broken share recoveryTimer; broken takes the larger heavy knockback step.
		if (hurting) {
			if (tickRecovery(false))
				hurting = false;
		}
		if (broken) {
			if (tickRecovery(true))
				broken = false;
		}

		// While burning and not paused, the boss drifts 1 unit left per update and stops at baseX
		// - 3000.
		if (!paused) {
			if (burnTimer > 0) {
				// 燃烧中且未攻击时向左移动
				x -= 1;
				if (x <= baseX - 3000) {
					x = baseX - 3000;
				}
			}
		}
	}

	/**
	 * 是否已触发
	 */
	private boolean triggered;

	/**
	 * 玩家位置
	 */
	@Override
	public final void onPlayerPosition(boolean leftOfEnemy, float dist) {
		// triggered stays true while the player stays on the left, and a false report resets it.
		// Each change from false to true picks facingLeft with about even odds and sets moveSpeed
		// to 0.6.
		if (!triggered || !leftOfEnemy) {
			triggered = leftOfEnemy;
			if (triggered) {
				facingLeft = (Math.round(Math.random()) == 1);
				moveSpeed = 0.6f;
			}
		}
	}

	/**
	 * 打击次数
	 */
	@Override
	public final int getHitCount() {
		return hitCount;
	}

	/**
	 * 攻击
	 */
	@Override
	public final void attack() {
		// Attacks are refused while dead, cooling down or burning.
		if (dead || attackCooldown > 0 || burnTimer > 0)
			return;

		skeleton.setBonesToSetupPose();
		skeleton.setSlotsToSetupPose();

		// weapon_attack
		if (comboEnabled) {
			// skillCounter starts at 0, so combo attacks go weapon_attack2, normal, normal, then
			// weapon_attack2 again as the counter runs 0→3, 2, 1, 0→3.
			skillCounter--;
			if (skillCounter <= 0) {
				skillCounter = 3;
				animation.setAnimation(0, "weapon_attack2", false);
				animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
				strongAttack = true;
			} else {
				animation.setAnimation(0, "weapon_attack", false);
				animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
				strongAttack = false;
			}
			paused = true;
		} else {
			animation.setAnimation(0, "weapon_attack", false);
			animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
			strongAttack = false;
			paused = true;
		}

		// 声音处理
		try {
			SoundManager.getInstance().playSound("sound_skullatk2");
		} catch (GameException e) {
			e.printStackTrace();
		}

		// paused stays true until BossAnimListener sees a weapon_attack entry complete on track 0.
		paused = true;

		if (behaviorState == 1) {// BREATHING
			animation.addAnimation(0, "breath", true, 0);
		} else if (behaviorState == 2) { // WALKING
			animation.addAnimation(0, "walk", true, 0);
		} else if (behaviorState == 3) { // ATTACKED
			animation.addAnimation(0, "weapon_attack", true, 0);
		}

		// An attackInterval of exactly 0.5 gives a 0.35 cooldown; any other interval is used as
		// is.
		if (attackInterval == 0.5f) {
			attackCooldown = 0.35F;
		} else {
			attackCooldown = attackInterval;
		}

	}

	/**
	 * 攻击状态
	 */
	boolean hitFlag;
	@Override
	public final boolean isHitting() {
		// BossAnimListener sets and clears hitFlag from "hit" events; clearHitting lets the caller
		// reset it after use.
		return hitFlag;
	}

	/**
	 * 清除攻击
	 */
	@Override
	public final void clearHitting() {
		hitFlag = false;
	}

	/***
	 * 销毁
	 */
	@Override
	public final void onDestroy() {

	}

	/**
	 * 是否死亡
	 */
	@Override
	public final boolean isDead() {
		return dead;
	}

	/**
	 * 标题
	 */
	@Override
	public final String getTitle() {
		// The prefix depends on the number of state tags: 1, 2, 3 or 4 and more pick four ranks,
		// and null or zero tags keep the base. Bosses get a BOSS suffix, the stronger one from
		// stage 117 on; e.g. 2 tags at stage 120 gives "高级变态 超强BOSS".
		String title = "变态";
		String[] tags = GameUtils.getStateTags(this);
		if (tags != null) {
			int length = tags.length;
			if (length == 1) {
				title = "打杂" + "变态";
			} else if (length == 2) {
				title = "高级" + "变态";
			} else if (length == 3) {
				title = "督军" + "变态";
			} else if (length >= 4) {
				title = "首领" + "变态";
			}
		}

		if (boss) {
			if (StageController.stageId >= 117) {
				title = title + " 超强BOSS";
			} else {
				title = title + " BOSS";
			}
		}

		return title;
	}
}
