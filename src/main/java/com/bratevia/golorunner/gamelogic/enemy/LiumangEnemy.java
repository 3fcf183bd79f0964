/*
 * Implements one melee enemy driven by a Spine skeleton. takeHit decides whether a hit lands, then
 * applies damage, knockback, sounds, camera shake and a temporary status hint sprite. update is
 * called once per frame: it runs the cooldowns and hint timers, applies the knockback set by
 * takeHit, and moves the enemy left while walking or airborne. attack picks and plays an attack
 * animation, while LiumangAnimListener turns the animation's "hit" events into the flag that
 * isHitting reports. Both hint effects share one sprite reference and one AnimController, so
 * whichever effect starts last owns the hint.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

public final class LiumangEnemy extends EnemyBase {

    /**
     * Written by LiumangAnimListener from animation events, read by isHitting and reset by
     * clearHitting.
     */
    boolean hit;
    private boolean splashing;
    /**
     * Fixed multiplier combined with the caller's scale when the skeleton data is read.
     */
    private float scale5;
    private Sprite statusHint;
    private SpriteLayer effectLayer;
    private int hitCount;

    /**
     * Seconds-like countdown for the FY hint, decremented by 0.02 per update. While it is
     * positive, takeHit returns 0, so 3.0 shields the enemy for 150 updates.
     */
    private float fyTimer;
    private AnimController fyController;
    /**
     * Both cooldowns are set to 10 when their hint fires and drop by 0.02 per update, so each hint
     * can fire again after 500 updates.
     */
    private float fyCooldown;

    private float ftCooldown;
    private float ftTimer;

    private boolean dead;
    private boolean broken;
    private boolean hurt;
    private int damage;
    private boolean critical;
    private boolean walking;
    /**
     * Starts at 0, so the first combo attack is always attack2; after that, every third attack is
     * attack2.
     */
    private int attack2Counter;
    /**
     * Time left before attack may start another swing. It is decremented by real (capped) frame
     * time, unlike the hint timers.
     */
    private float cooldown;
    // Class-local state: knockback countdown, hint offset, walk speed and its mode
    private float knockbackDistance;
    private float hintOffsetY;
    private float moveSpeed;
    private boolean moving;
    /**
     * Only changes how far left a walk may go (200 instead of 240 from baseX), not the speed.
     */
    private boolean fastMove;

    /**
     * Counters and the hint controller are reset before the try block so they are defined even if
     * asset loading fails.
     */
    public LiumangEnemy(float scale, SpriteLayer spriteLayer) {
        effectLayer = null;
        hitCount = 0;
        fyTimer = 0.0F;
        fyController = null;
        fyCooldown = 0.0F;
        ftCooldown = 0.0F;
        ftTimer = 0.0F;
        attack2Counter = 0;
        // Any loading failure is only printed, which leaves skeleton and animation null for later
        // calls.
        try {
            effectLayer = spriteLayer;
            this.scale = scale;
            scale5 = 0.88F;
            TextureAtlas atlas =
                    AssetManager.getInstance().getAtlas("liumang");
            AssetManager.getInstance().loadAnimation("liumang");
            skeletonLoader = new SkeletonJson(atlas);
            // The skeleton is read at 0.88 times the requested scale, for example 0.88 for a scale
            // of 1.0.
            skeletonLoader.setScale(scale5 * scale);
            SkeletonData skeletonData =
                    skeletonLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile("liumang"));
            skeleton = new Skeleton(skeletonData);
            AnimationStateData skeletonBounds =
                    new AnimationStateData(skeletonData);
            // Blends walk into attack over 0.2 seconds; other transitions switch without a mix.
            skeletonBounds.setMix("walk", "attack", 0.2f);
            animation = new com.esotericsoftware.spine.AnimationState(skeletonBounds);
            animation.clearTracks();
            // The listener holds this enemy so animation events can set the hit flag.
            animation.addListener(new LiumangAnimListener(this));
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns true once the budget is used up. Otherwise it pushes x right by a base of 3 (or 5
     * when strong) plus the remaining budget. For a budget of 8 in the weak mode, the pushes are
     * 10, 9, …, 4 over seven updates (49 in total), and the eighth call returns true.
     */
    private boolean tickKnockback(boolean strong) {
        boolean finished = true;
        if (!strong) {
            knockbackDistance -= 1.0F;
            if (knockbackDistance <= 0.0F) {
                return finished;
            }
            x += 3.0F + knockbackDistance;
        } else {

            knockbackDistance -= 1.0F;
            if (knockbackDistance <= 0.0F) {
                return finished;
            }
            x += 5.0F + knockbackDistance;
        }
        return false;
    }

    @Override
    public final int takeHit(int amount, boolean critical, int comboHits, int bonus) {
        // Cleared first so callers see true only when damage was actually applied.
        this.tookHit = false;
        // Result codes: 0 means the hit was ignored, -1 means the enemy is dead (already dead or
        // killed now), and 1 means the enemy was hurt but survived.
        int result;
        // A bonus hit during attack2 is ignored entirely; this check comes before the dead check.
        if (animation.getCurrent(0) != null
                && animation.getCurrent(0).getAnimation() != null
                && animation.getCurrent(0).getAnimation().getName().equals("attack2")
                && bonus > 0) {
            result = 0;
        } else if (dead) {
            result = -1;
        } else if (fyTimer > 0.0F) {
            result = 0;
        } else {
            // Counts every hit that reaches this point, not only hits taken during an attack.
            hitsSinceAttack++;

            // During the attack animation, a hit that brings the counter to 5 or more is ignored
            // and the counter restarts from 0.
            if (animation.getCurrent(0) != null
                    && animation.getCurrent(0).getAnimation() != null
                    && animation.getCurrent(0).getAnimation().getName().equals("attack")
                    && hitsSinceAttack >= 5) {
                hitsSinceAttack = 0;
                result = 0;
            } else {
                // Alert FT effect
                if (alertEnabled && ftCooldown <= 0.0F) {
                    ftCooldown = 10F;
                    statusHint = new Sprite();
                    statusHint.id = "enemy_status_id";
                    statusHint.text = "";
                    statusHint.width = 224F * scale;
                    statusHint.height = 212F * scale;
                    statusHint.x = x - 10F;
                    statusHint.y = y + height / 2.0F;
                    effectLayer.add(statusHint);
                    // Keeps the FT hint for 5 / 0.02 = 250 updates; update also raises
                    // effectActive during that time.
                    ftTimer = 5F;
                    try {
                        if (fyController == null) {
                            fyController = new AnimController();
                        }
                        SceneManager.getInstance().addAnimController(fyController);
                        fyController.play(statusHint.id, "anim_ft");
                        SoundManager.getInstance().play("sound_wd");
                    } catch (GameException gameexception) {
                        gameexception.printStackTrace();
                    }
                }
                this.tookHit = true;
                this.critical = critical;
                hitCount++;
                // Zero or negative hp marks death. hp is not clamped, so it can go below zero.
                hp -= amount;
                if (hp <= 0) {
                    dead = true;
                }
                if (dead) {
                    // A kill uses a fixed base of 12 plus bonus, with 18 more for an amount of 999
                    // or above. For bonus 0 and amount 999, damage is 30.
                    damage = 12 + bonus;
                    if (amount >= 999) {
                        damage += 18;
                    }
                    // Forcing critical here means every kill's knockback is damage × 1.3, so 30
                    // gives 39.
                    this.critical = true;
                } else {
                    // Damage scales with the hit's share of max hp. For bonus 2, amount 50 and
                    // maxHp 200: 2 + 0.25 × 24 = 8.
                    damage = Math.round((float) bonus + ((float) amount / (float) maxHp) * 24F);
                }
                // Resetting the pose stops the interrupted animation from leaving bones or slots
                // in mid-pose for the next one.
                skeleton.setBonesToSetupPose();
                skeleton.setSlotsToSetupPose();
                if (dead) {
                    // Removes any running hint at death. The timers are left as they are, but they
                    // find statusHint null when they expire.
                    if (fyController != null && statusHint != null) {
                        effectLayer.remove(statusHint);
                        fyController.remove(statusHint.id);
                        try {
                            SceneManager.getInstance().removeAnimController(fyController);
                        } catch (GameException gameexception1) {
                            gameexception1.printStackTrace();
                        }
                        statusHint = null;
                    }
                    knockbackDistance = this.critical ? (float) damage * 1.3F : (float) damage;
                    broken = true;
                    moving = false;
                    // The "broken" knockback uses the strong push in update.
                    animation.setAnimation(0, "broken", false);
                    try {
                        SoundManager.getInstance().stop("sound_skullatk");
                        SoundManager.getInstance().stop("sound_skullatk2");
                        SoundManager.getInstance().play("sound_skulldead");
                    } catch (GameException gameexception2) {
                        gameexception2.printStackTrace();
                    }
                    try {
                        if (!SceneManager.getInstance().getCamera().isShaking()) {
                            // The shake strength uses the caller's critical flag, not the forced
                            // one.
                            if (critical) {
                                SceneManager.getInstance().getCamera().shake(8F, 2);
                            } else {
                                SceneManager.getInstance().getCamera().shake(7F, 2);
                            }
                            GameUtils.vibrate(30L);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    result = -1;
                } else {
                    // For damage 8, the knockback is 8, or 10.4 if critical.
                    knockbackDistance = this.critical ? (float) damage * 1.3F : (float) damage;
                    hurt = true;
                    if (animation.getCurrent(0) != null
                            && animation.getCurrent(0).getAnimation() != null
                            && animation.getCurrent(0).getAnimation().getName().equals("attack")) {
                        // Interrupting an attack delays the next swing by 70% of the attack
                        // interval.
                        cooldown = attackInterval * 0.7F;
                    }
                    // Checked after the line above so that, for such enemies, a bonus hit removes
                    // any attack delay.
                    if (immuneToKnockback && bonus > 0) {
                        cooldown = 0.0F;
                    }
                    // Play hurt animation
                    animation.setAnimation(0, "hurt", false);
                    // Ending the track at the animation's end makes hurt play once, so the loop
                    // queued below starts right after it.
                    animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
                    try {
                        SoundManager.getInstance().stop("sound_skullatk");
                        SoundManager.getInstance().stop("sound_skullatk2");
                        if (critical) {
                            SoundManager.getInstance().play("sound_ctchit");
                        } else {
                            SoundManager.getInstance().play("sound_hit");
                        }
                    } catch (GameException gameexception3) {
                        gameexception3.printStackTrace();
                    }
                    // Resumes the loop that matches the behaviour state (1 breath, 2 walk, 3
                    // attack). Other states leave the track empty after hurt.
                    if (behaviorState == 1) {
                        animation.addAnimation(0, "breath", true, 0);
                    } else if (behaviorState == 2) {
                        animation.addAnimation(0, "walk", true, 0);
                    } else if (behaviorState == 3) {
                        animation.addAnimation(0, "attack", true, 0);
                    }
                    try {

                        // An ongoing shake is not restarted. Combo hits (more than one) shake for
                        // 2 cycles instead of 1, and non-critical combo hits vibrate longer.
                        if (!SceneManager.getInstance().getCamera().isShaking()) {
                            if (critical) {
                                SceneManager.getInstance().getCamera().shake(8F, comboHits <= 1 ? 1 : 2);
                                GameUtils.vibrate(30L);
                            } else {
                                SceneManager.getInstance().getCamera().shake(6F, comboHits <= 1 ? 1 : 2);
                                if (comboHits > 1) {
                                    GameUtils.vibrate(20L);
                                } else {
                                    GameUtils.vibrate(15L);
                                }
                            }
                        }
                    } catch (Exception exception1) {
                        exception1.printStackTrace();
                    }
                    // Alert FY effect
                    if (statusEnabled && fyCooldown <= 0.0F) {
                        fyCooldown = 10F;
                        statusHint = new Sprite();
                        statusHint.id = "enemy_status_id";
                        statusHint.text = "";
                        statusHint.width = 210F * scale;
                        statusHint.height = 210F * scale;
                        statusHint.x = x - 10F;
                        statusHint.y = y + height / 2.0F;
                        effectLayer.add(statusHint);
                        fyTimer = 3F;
                        try {
                            if (fyController == null) {
                                fyController = new AnimController();
                            }
                            SceneManager.getInstance().addAnimController(fyController);
                            fyController.play(statusHint.id, "anim_fy");
                            SoundManager.getInstance().play("sound_wd");
                        } catch (GameException gameexception4) {
                            gameexception4.printStackTrace();
                        }
                    }
                    // A surviving hit is reported even if its knockback is zero.
                    result = 1;
                }
            }
        }
        return result;
    }

    @Override
    public final void update() {
        float deltaTime = Gdx.graphics.getDeltaTime();
        float s;
        // Capping the step at 0.05 keeps a long frame from skipping more than 50 ms of attack
        // cooldown.
        if (deltaTime > 0.05F) {
            s = 0.05F;
        } else {
            s = deltaTime;
        }
        cooldown -= s;
        if (cooldown <= 0.0F) {
            cooldown = 0.0F;
        }
        // Hint cooldowns and timers drop by a fixed 0.02 per call, so they count updates rather
        // than elapsed time.
        fyCooldown -= 0.02F;
        if (fyCooldown <= 0.0F) {
            fyCooldown = 0.0F;
        }
        ftCooldown -= 0.02F;
        if (ftCooldown <= 0.0F) {
            ftCooldown = 0.0F;
        }
        if (fyTimer > 0.0F) {
            try {
                fyTimer -= 0.02F;
                if (fyTimer <= 0.0F) {
                    fyTimer = 0.0F;
                    if (fyController != null && statusHint != null) {
                        effectLayer.remove(statusHint);
                        fyController.remove(statusHint.id);
                        SceneManager.getInstance().removeAnimController(fyController);
                        statusHint = null;
                    }
                } else {
                    // Replays the hint animation whenever the controller no longer holds it, so
                    // the hint loops until its timer ends.
                    if (fyController != null && statusHint != null
                            && fyController.get(statusHint.id) == null) {
                        fyController.play(statusHint.id, "anim_fy");
                    }
                }
                // The hint follows the enemy each update, using hintOffsetY rather than the
                // half-height offset used when it was created.
                if (statusHint != null) {
                    statusHint.x = x - 10F;
                    statusHint.y = y + hintOffsetY;
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
        }
        // Cleared every update and set again only while the FT timer is still running.
        effectActive = false;
        if (ftTimer > 0.0F) {
            try {
                ftTimer -= 0.02F;
                if (ftTimer <= 0.0F) {
                    ftTimer = 0.0F;
                    if (fyController != null && statusHint != null) {
                        effectLayer.remove(statusHint);
                        fyController.remove(statusHint.id);
                        SceneManager.getInstance().removeAnimController(fyController);
                        statusHint = null;
                        effectActive = false;
                    }
                } else {
                    if (fyController != null && statusHint != null
                            && fyController.get(statusHint.id) == null) {
                        fyController.play(statusHint.id, "anim_ft");
                    }
                    effectActive = true;
                }
                if (statusHint != null) {
                    statusHint.x = x - 10F;
                    statusHint.y = y + hintOffsetY;
                }
            } catch (Exception exception3) {
                exception3.printStackTrace();
            }
        }
        // The shared controller is advanced even when no hint is showing.
        if (fyController != null) {
            fyController.update();
        }
        // Hurt and broken knockback run independently, and each clears its own flag when its
        // budget is used up.
        if (hurt) {
            if (tickKnockback(false)) {
                hurt = false;
            }
        }
        if (broken) {
            if (tickKnockback(true)) {
                broken = false;
            }
        }
        if (!paused) {
            // Walking only moves the enemy in behaviour state 2, while alive and on the ground.
            // Pausing stops walking and the airborne drift, but not the knockback above.
            if (behaviorState == 2 && walking && !dead && !airborne) {
                if (fastMove) {
                    // Both modes move left at the same moveSpeed and differ only in their clamp:
                    // baseX - 200 or baseX - 240.
                    x -= moveSpeed;
                    if (x <= baseX - 200F) {
                        x = baseX - 200F;
                    }
                } else {
                    x -= moveSpeed;
                    if (x <= baseX - 240F) {
                        x = baseX - 240F;
                    }
                }
            }
            // While airborne, the enemy drifts 0.6 left per update, up to 900 left of baseX.
            if (airborne && !dead) {
                x -= 0.6F;
                if (x <= baseX - 900F) {
                    x = baseX - 900F;
                }
            }
        }
    }

    @Override
    public final void onPlayerPosition(boolean walking, float speed) {
        // A repeated walking=true changes nothing. Any other call stores the flag, and switching
        // walking on also re-rolls the movement mode.
        if (this.walking && walking) {
        } else {
            this.walking = walking;
            if (this.walking) {
                // Math.round of a value in [0, 1) gives 0 or 1, so each mode is picked with
                // roughly even odds.
                fastMove = Math.round(Math.random()) == 1L;
                moveSpeed = 0.6F;
            }
        }
    }

    @Override
    public final int getHitCount() {
        return hitCount;
    }

    @Override
    public final void attack() {
        // A dead enemy, or one with a cooldown still running, ignores the call.
        if (!dead) {
            if (cooldown <= 0.0F) {
                skeleton.setBonesToSetupPose();
                skeleton.setSlotsToSetupPose();
                if (comboEnabled) {
                    attack2Counter--;
                    // Decrementing first and resetting to 3 gives the order attack2, attack,
                    // attack, attack2, …
                    if (attack2Counter <= 0) {
                        attack2Counter = 3;
                        animation.setAnimation(0, "attack2", false);
                        animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
                        strongAttack = true;
                    } else {
                        animation.setAnimation(0, "attack", false);
                        animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
                        strongAttack = false;
                    }
                } else {
                    animation.setAnimation(0, "attack", false);
                    animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
                    strongAttack = false;
                }
                try {
                    SoundManager.getInstance().play("sound_skullatk");
                } catch (GameException gameexception) {
                    gameexception.printStackTrace();
                }
                if (behaviorState == 1) {
                    animation.addAnimation(0, "breath", true, 0);
                } else if (behaviorState == 2) {
                    animation.addAnimation(0, "walk", true, 0);
                } else if (behaviorState == 3) {
                    animation.addAnimation(0, "attack", true, 0);
                }
                // An interval of exactly 0.5 is shortened to a 0.35 cooldown; any other interval
                // is used as it is.
                if (attackInterval == 0.5F) {
                    cooldown = 0.35F;
                } else {
                    cooldown = attackInterval;
                }
            }
        }
    }

    @Override
    public final boolean isHitting() {
        return hit;
    }


    @Override
    public final void clearHitting() {
        hit = false;
    }

    @Override
    public final boolean isDead() {
        return dead;
    }

    @Override
    public final String getTitle() {
        // The base name gets a prefix chosen by the number of state tags (1 to 4). Any other
        // count, or a null array, leaves it bare.
        String s = "\u5C0F\u6DF7\u6DF7";
        String as[] = GameUtils.getStateTags(this);
        if (as != null) {
            int i = as.length;
            if (i == 1) {
                s = (new StringBuilder("\u6253\u6742")).append(s).toString();
            } else if (i == 2) {
                s = (new StringBuilder("\u9AD8\u7EA7")).append(s).toString();
            } else if (i == 3) {
                s = (new StringBuilder("\u7763\u519B")).append(s).toString();
            } else if (i == 4) {
                s = (new StringBuilder("\u9996\u9886")).append(s).toString();
            }
        }
        // Boss enemies get a suffix, and the longer one is used from stage id 117 onward.
        if (boss && StageController.stageId >= 117) {
            s = (new StringBuilder(String.valueOf(s))).append(" \u8D85\u5F3ABOSS").toString();
        } else if (boss) {
            s = (new StringBuilder(String.valueOf(s))).append(" BOSS").toString();
        }
        return s;
    }

    @Override
    public final void onDestroy() {
    }
}
