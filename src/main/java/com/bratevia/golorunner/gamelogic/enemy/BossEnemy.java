/*
 * Drives one boss enemy built from a Spine skeleton loaded from the "xiaozhang" atlas. Hits arrive
 * through takeHit, which applies damage, picks a knockback length, switches track 0 to hurt or
 * die, and may open a timed status bubble on the shared sprite layer. Each frame, update counts
 * down the cooldowns and bubble timers, steps the knockback pushback, and walks or drifts the boss
 * leftward within limits measured from baseX. attack starts attack animations once the cooldown
 * allows. HitEventListener sets the hitting flag from animation events, and the caller polls it
 * with isHitting and resets it with clearHitting.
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
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

public final class BossEnemy extends EnemyBase {
  private SpriteLayer stage = null;
  /**
   * dead marks that hp reached zero and is never cleared in this class; hurt and dying each keep
   * the knockback stepping in update until tickKnockback reports it has run out.
   */
  private boolean dead, hurt, dying, moving;
  private int hitCount = 0;
  private int damageAmount;
  private boolean critical;
  /**
   * fyTimer and ftTimer count down by a fixed 0.02 per update rather than by frame time, so
   * fyDuration 4.0 lasts 200 updates and ftDuration 5.0 lasts 250, while the matching 10.0
   * intervals block a new bubble for 500 updates.
   */
  private float fyTimer = 0.0f;
  private static final float fyDuration = 4.0f;
  /**
   * One controller plays the bubble animation for both effects; it is created lazily and added to
   * or removed from the scene together with the bubble.
   */
  private AnimController effectPlayer = null;
  /**
   * Seconds until attack may fire again, reduced in update by the capped frame time.
   */
  private float attackCooldown;
  private Sprite statusBubble;
  private float fyCooldown = 0.0f;
  private float ftCooldown = 0.0f;
  private float ftTimer = 0.0f;
  private static final float ftDuration = 5.0f;
  private static final float fyInterval = 10.0f;
  private static final float ftInterval = 10.0f;
  /**
   * Written by HitEventListener from the animation's hit events; it is package-private so the
   * listener can set it directly.
   */
  boolean hitting;

  /**
   * Counts down to the next strong attack when combos are on; starting at 0 makes the first combo
   * attack the strong one.
   */
  private int attackCounter = 0;
  private static final int strongInterval = 3;

  /**
   * Extra factor multiplied with scale for the skeleton loader; set to 1 in the constructor.
   */
  private float scale2;
  // Class-local state: knockback countdown, status bubble offset, facing and walk speed
  private float knockbackFrames;
  private float bubbleOffsetY;
  private boolean facingLeft;
  private float moveSpeed;

  private static final String animFy = "anim_fy";

  private static final String animFt = "anim_ft";

  private static final String soundAttack1 = "sound_skullatk";
  private static final String soundAttack2 = "sound_skullatk2";
  private static final String soundDead = "sound_skulldead";

  /**
   * bossStage becomes scale, which sizes both the skeleton and the status bubbles. Any exception
   * while loading is printed, and the constructor returns without rethrowing.
   */
  public BossEnemy(float bossStage, SpriteLayer layer) {
    try {

      stage = layer;
      scale = bossStage;
      scale2 = 1;

      TextureAtlas atlas = AssetManager.getInstance().getAtlas("xiaozhang");
      String atlasName = "xiaozhang";

      AssetManager.getInstance().loadSkeleton(atlasName);
      skeletonLoader = new SkeletonJson(atlas);
      skeletonLoader.setScale(scale2 * scale);

      SkeletonData skeletonData = skeletonLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile(atlasName));
      skeleton = new Skeleton(skeletonData);
      AnimationStateData stateData = new AnimationStateData(skeletonData);
      animation = new AnimationState(stateData);
      // Starts with no animation on any track; takeHit and attack later set track 0.
      animation.clearTracks();

      animation.addListener(new HitEventListener(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Advances the knockback by one step; returns true once it has run out
  private boolean tickKnockback(boolean isDeath) {
    if (!isDeath) {
      knockbackFrames -= 1;
      if (knockbackFrames > 0) {
        // 18 / 6 is integer division, so each step pushes x right by 3 plus the frames left; with
        // 4 frames the steps add 6, 5 and 4, and the fourth call returns true.
        x += 18 / 6 + knockbackFrames;
        return false;
      }
      return true;
    } else {
      knockbackFrames -= 1;
      if (knockbackFrames > 0) {
        // The death pushback uses a base of 30 / 6 = 5 per step instead of 3.
        x += 30 / 6 + knockbackFrames;
        return false;
      }
      return true;
    }
  }

  /**
   * Returns -1 when the boss is already dead or dies from this hit, 0 when the hit is ignored, and
   * 1 when it lands. tookHit is cleared first, so it is true only for hits that pass the ignore
   * checks.
   */
  @Override
  public int takeHit(int damage, boolean critical, int recentHitCount, int player_meleeDamage) {
    tookHit = false;
    if (dead) {
      return -1;
    }
    // While the fy bubble timer is running, every hit is ignored.
    if (fyTimer > 0.0f) {
      return 0;
    }
    // During the attack animation, once five hits have been counted the next one is absorbed and
    // the count starts again.
    hitsSinceAttack++;

    if (animation.getCurrent(0) != null && animation.getCurrent(0).getAnimation() != null
        && animation.getCurrent(0).getAnimation().getName().equals("attack") && hitsSinceAttack >= 5) {
      hitsSinceAttack = 0;
      return 0;
    }

    // The ft bubble opens on any hit that gets past the checks above, when alertEnabled is set and
    // its cooldown has run out; both bubbles share statusBubble and effectPlayer.
    if (alertEnabled) {
      if (ftCooldown <= 0.0f) {

        ftCooldown = ftInterval;
        statusBubble = new Sprite();
        statusBubble.id = "enemy_status_id";
        statusBubble.text = "";
        statusBubble.width = 224 * scale;
        statusBubble.height = 212 * scale;
        statusBubble.x = x - 10;
        statusBubble.y = y + height / 2.0f;
        stage.addSprite(statusBubble);

        ftTimer = ftDuration;
        try {
          if (effectPlayer == null) {
            effectPlayer = new AnimController();
          }
          SceneManager.getInstance().addAnimController(effectPlayer);
          effectPlayer.play(statusBubble.id, animFt);
          SoundManager.getInstance().play("sound_wd");
        } catch (GameException e) {
          e.printStackTrace();
        }
      }
    }

    tookHit = true;
    this.critical = critical;
    hitCount++;
    hp -= damage;

    if (hp <= 0) {
      dead = true;
    }

    if (dead) {
      // A killing blow uses meleeDamage plus 12, plus 18 more for damage of 999 or above, and
      // always counts as critical; for example melee 10 with damage 999 gives 40, so
      // knockbackFrames becomes 52.
      damageAmount = player_meleeDamage + 12;
      if (damage >= 999) {
        damageAmount += 18;
      }
      this.critical = true;
    } else {

      // Otherwise the knockback scales with the hit's share of maxHp: melee 10, damage 50 and
      // maxHp 200 give round(10 + 0.25 * 24) = 16 frames, or 20.8 when critical.
      damageAmount = Math.round(player_meleeDamage + (float) damage / this.maxHp * 24.0f);
    }

    // Resetting to the setup pose keeps bones and slots left by the interrupted animation out of
    // the next one.
    skeleton.setBonesToSetupPose();
    skeleton.setSlotsToSetupPose();

    if (dead) {

      // Removes any open bubble so it does not remain after the boss dies.
      if (effectPlayer != null && statusBubble != null) {
        stage.removeSprite(statusBubble);
        effectPlayer.remove(statusBubble.id);
        try {
          SceneManager.getInstance().removeAnimController(effectPlayer);
        } catch (GameException e) {
          e.printStackTrace();
        }
        statusBubble = null;
      }

      knockbackFrames = this.critical ? damageAmount * 1.3f : damageAmount;
      dying = true;

      visible = false; // 隐藏怪物

      animation.setAnimation(0, "die", false);
      try {
        SoundManager.getInstance().stop(soundAttack1);
        SoundManager.getInstance().stop(soundAttack2);
        SoundManager.getInstance().play(soundDead);
      } catch (GameException e) {
        e.printStackTrace();
      }
      try {
        if (!SceneManager.getInstance().getCamera().isShaking()) {
          // This checks the critical parameter, not the forced this.critical, so the shake
          // strength follows the hit itself.
          if (critical) {
            SceneManager.getInstance().getCamera().shake(8f, 2);
          } else {
            SceneManager.getInstance().getCamera().shake(7f, 2);
          }
          GameUtils.vibrate(30L);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      return -1;
    }

    knockbackFrames = this.critical ? damageAmount * 1.3f : damageAmount;
    hurt = true;

    if (animation.getCurrent(0) != null && animation.getCurrent(0).getAnimation() != null) {
      if (animation.getCurrent(0).getAnimation().getName().equals("attack")) { // 攻击动画被击中中断
        // Interrupting attack leaves 70% of the interval before the next attack.
        attackCooldown = attackInterval * 0.7f;
      }
    }

    // Knockback-immune bosses hit by a melee attack have their cooldown cleared, so they can
    // attack again at once.
    if (immuneToKnockback && player_meleeDamage > 0) {
      attackCooldown = 0;
    }

    animation.setAnimation(0, "hurt", false);
    // Ending the entry at the animation's end lets the loop queued below follow after a single
    // pass of hurt.
    animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
    try {
      SoundManager.getInstance().stop(soundAttack1);
      SoundManager.getInstance().stop(soundAttack2);
      if (critical) {
        SoundManager.getInstance().play("sound_ctchit");
      } else {
        SoundManager.getInstance().play("sound_hit");
      }
    } catch (GameException e) {
      e.printStackTrace();
    }
    // Queues the loop that matches behaviorState; any other value queues nothing.
    if (behaviorState == 1) {
      animation.addAnimation(0, "breath", true, 0);
    } else if (behaviorState == 2) {
      animation.addAnimation(0, "walk", true, 0);
    } else if (behaviorState == 3) {
      animation.addAnimation(0, "attack", true, 0);
    }
    try {
      if (!SceneManager.getInstance().getCamera().isShaking()) {
        if (critical) {
          // recentHitCount above 1 selects the second shake argument of 2 instead of 1.
          SceneManager.getInstance().getCamera().shake(8f, recentHitCount > 1 ? 2 : 1);
          GameUtils.vibrate(30L);
        } else {
          SceneManager.getInstance().getCamera().shake(6f, recentHitCount > 1 ? 2 : 1);
          if (recentHitCount > 1) {
            GameUtils.vibrate(20L);
          } else {
            GameUtils.vibrate(15L);
          }

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The fy bubble opens only on a hit the boss survives, and while its timer runs it blocks
    // later hits at the top of takeHit.
    if (statusEnabled) {
      if (fyCooldown <= 0.0f) {

        fyCooldown = fyInterval;
        statusBubble = new Sprite();
        statusBubble.id = "enemy_status_id";
        statusBubble.text = "";
        statusBubble.width = 224 * scale;
        statusBubble.height = 212 * scale;
        statusBubble.x = x - 10;
        statusBubble.y = y + height / 2.0f;
        stage.addSprite(statusBubble);

        fyTimer = fyDuration;
        try {
          if (effectPlayer == null) {
            effectPlayer = new AnimController();
          }
          SceneManager.getInstance().addAnimController(effectPlayer);
          effectPlayer.play(statusBubble.id, animFy);
          SoundManager.getInstance().play("sound_wd");
        } catch (GameException e) {
          e.printStackTrace();
        }
      }
    }

    return 1;
  }

  @Override
  public void update() {

    // Frame time is capped at 0.05 s, so one long stall cannot wipe out the attack cooldown in a
    // single step.
    float dt = Gdx.graphics.getDeltaTime();
    if (dt > 0.05f) {
      dt = 0.05f;
    }
    attackCooldown -= dt;
    if (attackCooldown <= 0.0f) {
      attackCooldown = 0.0f;
    }

    fyCooldown -= 0.02f;
    if (fyCooldown <= 0.0f) {
      fyCooldown = 0.0f;
    }

    ftCooldown -= 0.02f;
    if (ftCooldown <= 0.0f) {
      ftCooldown = 0.0f;
    }

    if (fyTimer > 0.0f) {
      try {
        fyTimer -= 0.02f;
        if (fyTimer <= 0.0f) {
          fyTimer = 0.0f;

          if (effectPlayer != null && statusBubble != null) {
            stage.removeSprite(statusBubble);
            effectPlayer.remove(statusBubble.id);
            SceneManager.getInstance().removeAnimController(effectPlayer);
            statusBubble = null;
          }
        } else {
          // Restarts the bubble animation if it finishes before the timer runs out.
          if (effectPlayer != null && statusBubble != null && effectPlayer.get(statusBubble.id) == null) {
            effectPlayer.play(statusBubble.id, animFy);
          }
        }
        if (statusBubble != null) {
          statusBubble.x = x - 10;
          statusBubble.y = y + bubbleOffsetY;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // effectActive is recomputed on every update and stays true only while the ft timer is still
    // running.
    effectActive = false;
    if (ftTimer > 0.0f) {
      try {
        ftTimer -= 0.02f;
        if (ftTimer <= 0.0f) {
          ftTimer = 0.0f;

          if (effectPlayer != null && statusBubble != null) {
            stage.removeSprite(statusBubble);
            effectPlayer.remove(statusBubble.id);
            SceneManager.getInstance().removeAnimController(effectPlayer);
            statusBubble = null;
            effectActive = false;
          }
        } else {
          if (effectPlayer != null && statusBubble != null && effectPlayer.get(statusBubble.id) == null) {
            effectPlayer.play(statusBubble.id, animFt);
          }
          effectActive = true;
        }
        if (statusBubble != null) {
          statusBubble.x = x - 10;
          statusBubble.y = y + bubbleOffsetY;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (effectPlayer != null) {
      effectPlayer.update();
    }

    // Knockback keeps stepping even while paused, because the paused return comes after it.
    if (hurt) {
      if (tickKnockback(false)) {
        hurt = false;
      }
    }

    if (dying) {
      if (tickKnockback(true)) {
        dying = false;
      }
    }

    if (paused) {
      return;
    }

    // Walking moves x left by moveSpeed on each update and clamps it at baseX minus 500 when
    // facingLeft, or minus 540 otherwise.
    if (behaviorState == 2 && moving && !dead && !airborne) {
      if (this.facingLeft) {
        x -= moveSpeed;
        if (x <= baseX - 500f) {
          x = baseX - 500f;
        }
      } else {
        x -= moveSpeed;
        if (x <= baseX - 540f) {
          x = baseX - 540f;
        }
      }
    }

    // An airborne boss drifts left by 0.6 per update, no further than 900 left of baseX.
    if (airborne && !dead) {
      x -= 0.6f;
      if (x <= baseX - 900f) {
        x = baseX - 900f;
      }
    }
  }

  @Override
  public void onDestroy() {

  }

  @Override
  public void onPlayerPosition(boolean isStartAttack, float player_atkPosX) {
    // A start signal while already moving is ignored, so direction and speed are chosen once per
    // walk; a false signal stops walking.
    if (this.moving && isStartAttack) {
      return;
    }

    this.moving = isStartAttack;
    if (this.moving) {
      // Math.round(Math.random()) gives 0 or 1 with about even odds, so facingLeft is chosen at
      // random.
      if (Math.round(Math.random()) == 1) {
        this.facingLeft = true;
      } else {
        this.facingLeft = false;
      }

      this.moveSpeed = 0.6f;
    }
  }

  @Override
  public int getHitCount() {
    return hitCount;
  }

  @Override
  public void attack() {
    if (dead) {
      return;
    }

    // No attack starts while the cooldown from the last attack or from hit handling is still
    // running.
    if (attackCooldown > 0.0f) {
      return;
    }

    skeleton.setBonesToSetupPose();
    skeleton.setSlotsToSetupPose();
    
    if (this.comboEnabled) {
      // With strongInterval 3 the counter runs -1 (strong, reset to 3), 2, 1, 0 (strong), so after
      // the first one every third combo attack plays weapon_attack2.
      attackCounter--;

      if (attackCounter <= 0) {
        attackCounter = strongInterval;
        animation.setAnimation(0, "weapon_attack2", false);
        animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
        this.strongAttack = true;
      } else {
        animation.setAnimation(0, "attack", false);
        animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
        this.strongAttack = false;
      }
    } else {
      animation.setAnimation(0, "attack", false);
      animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
      this.strongAttack = false;
    }

    try {
      SoundManager.getInstance().play(soundAttack1);
    } catch (GameException e) {
      e.printStackTrace();
    }
    if (behaviorState == 1) {
      animation.addAnimation(0, "breath", true, 0);
    } else if (behaviorState == 2) {
      animation.addAnimation(0, "walk", true, 0);
    } else if (behaviorState == 3) {
      animation.addAnimation(0, "attack", true, 0);
    }
    // An interval of exactly 0.5 gets a shorter 0.35 s cooldown; any other interval is used as is.
    if (this.attackInterval == 0.5f) {
      attackCooldown = 0.35f;
    } else {
      attackCooldown = this.attackInterval;
    }
  }

  @Override
  public boolean isHitting() {
    return hitting;
  }

  @Override
  public void clearHitting() {
    this.hitting = false;    
  }

  @Override
  public boolean isDead() {
    return dead;
  }

  @Override
  public String getTitle() {
    String title = "院长";

    // The prefix depends on how many state tags are reported, with separate titles for one, two,
    // three and four or more; a null or empty array keeps the base title.
    String[] tags = GameUtils.getStateTags(this);
    if (tags != null) {
      switch (tags.length) {
        case 0:
          break;
        case 1:
          title = "打杂" + title;
          break;
        case 2:
          title = "高级" + title;
          break;
        case 3:
          title = "督军" + title;
          break;
        default:
          title = "首领" + title;
          break;
      }
    }

    // Bosses on stageId 117 and later get the stronger suffix.
    if (this.boss && StageController.stageId >= 117) {
      title += " 超强BOSS";
    } else if (this.boss) {
      title += " BOSS";
    }
    return title;
  }
}
