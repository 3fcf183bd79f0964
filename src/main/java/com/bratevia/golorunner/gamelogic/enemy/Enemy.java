/*
 * Models one melee enemy by driving its Spine skeleton, animation track 0 and sounds from a few
 * entry points. takeHit applies player damage and picks the ignore, hurt or death outcome. update
 * runs the per-frame timers, overlays, knockback and movement. onPlayerPosition arms the ranged
 * special and starts or keeps chasing, and attack starts an attack animation. The status and alert
 * overlays share one Sprite reference and one AnimController, so the timers in update remove
 * whichever overlay was created last. The hitting flag is written by HitEventListener2 from
 * animation events and read through isHitting.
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

public final class Enemy extends EnemyBase {
    private SpriteLayer spriteLayer = null;
    /**
     * Package-private so HitEventListener2 can set it when a "hit" animation event opens or closes
     * the damage window.
     */
    boolean hitting = false;
    /**
     * Counts every hit that got past the ignore checks in takeHit, fatal ones included; exposed
     * through getHitCount.
     */
    private int hitCount = 0;
    /**
     * True while a non-fatal hit's knockback runs; update clears it once decayKnockback(false)
     * reports the recover time spent.
     */
    private boolean hurting = false;
    /**
     * Countdown of the status overlay; while it is above zero, takeHit ignores hits. It drops by
     * 0.02 per update, so 3.0 lasts 150 calls.
     */
    private float statusTimer = 0.0f;
    /**
     * Created lazily in takeHit and shared by the status and alert overlays; it is registered with
     * SceneManager on each show and unregistered on each removal.
     */
    private AnimController effectBatch = null;
    /**
     * These cooldowns drop by a fixed 0.02 per update call and clamp at zero, so 10.0 means 500
     * calls; only attackCooldown uses frame time instead.
     */
    private float statusCooldown = 0.0f;
    private float alertCooldown = 0.0f;
    private float attackCooldown = 0.0f;
    private float specialCooldown = 0.0f;
    /**
     * Set by onPlayerPosition when the player is in special range; the next attack consumes it to
     * play weapon_attack2.
     */
    private boolean specialReady = false;
    private boolean chasing = false;
    /**
     * dead never resets once hp reaches zero; dying only lasts while the death knockback in update
     * runs.
     */
    private boolean dead = false;
    private boolean dying = false;
    /**
     * Critical hits multiply the recover time by 1.3; it is forced true on every fatal hit.
     */
    private boolean critical = false;
    private float effectTimer = 0.0f;
    /**
     * Overlay sprite of whichever status or alert effect was created last; null when neither is
     * shown.
     */
    private Sprite statusActor = null;
    /**
     * Knockback strength of the last hit, used as the base of recoverTime.
     */
    private int hitDamage = 0;
    /**
     * Starts at 0, so the first combo attack is a strong one.
     */
    private int comboCounter = 0;
    private float baseScale;
    // Class-local state: knockback countdown, status overlay height and walk speed
    private float recoverTime;
    private float bodyHeight;
    private float moveSpeed;

    /**
     * Builds the skeleton at the given scale from the jiaoshou atlas and skeleton file, then sets
     * up an empty animation state with the hit-event listener. Any exception is printed and
     * swallowed, leaving the fields assigned after the failing step null.
     */
    public Enemy(float scale, SpriteLayer layer) {
        try {
            this.spriteLayer = layer;
            this.scale = scale;
            this.baseScale = 1.0f;
            TextureAtlas texture = AssetManager.getInstance().getAtlas("jiaoshou");
            AssetManager.getInstance().loadAnimation("jiaoshou");
            this.skeletonLoader = new SkeletonJson(texture);
            // Bone positions are scaled at load time, so baseScale times scale fixes the on-screen
            // size; e.g. scale 1.3 gives a 1.3× skeleton.
            this.skeletonLoader.setScale(this.baseScale * scale);
            SkeletonData skeletonData = this.skeletonLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile("jiaoshou"));
            this.skeleton = new Skeleton(skeletonData);
            com.esotericsoftware.spine.AnimationStateData stateData = new com.esotericsoftware.spine.AnimationStateData(skeletonData);
            this.animation = new AnimationState(stateData);
            // Nothing plays until takeHit or attack sets track 0.
            this.animation.clearTracks();
            // The listener turns the animation's "hit" events into the hitting flag and restores
            // the special's knockback and stun values.
            this.animation.addListener(new HitEventListener2(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pushes the enemy back while the recover time runs down; returns true once it has run out.
    private boolean decayKnockback(boolean isDying) {
        boolean done;
        done = true;
        // Each call removes one unit of recover time and, while some remains, moves x right by a
        // base plus the remainder, so the push fades out. For example, recoverTime 10.4 gives
        // pushes of 12.4 down to 3.4 and returns true on the eleventh call. Dying uses base 5
        // instead of 3.
        if (!isDying) {
            this.recoverTime -= 1.0f;
            if (this.recoverTime <= 0.0f) {
                return done;
            }
            this.x += 3.0f + this.recoverTime;
            return false;
        }
        this.recoverTime -= 1.0f;
        if (this.recoverTime <= 0.0f) {
            return done;
        }
        this.x += 5.0f + this.recoverTime;
        return false;
    }

    // Returns -1 when the enemy is (or gets) killed, 0 when the hit is ignored and 1 when it hurts.
    @Override
    public final int takeHit(int damage, boolean heavy, int combo, int knockback) {
        // Cleared first so callers see true only when this call actually applied damage.
        this.tookHit = false;
        // Hits landing during the special or the strong combo attack are ignored outright, before
        // even the dead check.
        if (this.animation.getCurrent(0) != null && this.animation.getCurrent(0).getAnimation() != null) {
            if (this.animation.getCurrent(0).getAnimation().getName().equals("weapon_attack2")) {
                return 0;
            }
            if (this.animation.getCurrent(0).getAnimation().getName().equals("weapon_attack3")) {
                return 0;
            }
        }
        if (this.dead) {
            return -1;
        } else if (this.statusTimer > 0.0f) {
            return 0;
        } else {
            // Counted before the check below, so while the plain attack plays, a hit that brings
            // the count to 5 is ignored and the counter restarts.
            this.hitsSinceAttack++;
            if (this.animation.getCurrent(0) != null && this.animation.getCurrent(0).getAnimation() != null && this.animation.getCurrent(0).getAnimation().getName().equals("attack") && this.hitsSinceAttack >= 5) {
                this.hitsSinceAttack = 0;
                return 0;
            }
            // Alert overlay: shown at most once per 10.0 of cooldown and kept for effectTimer 5.0,
            // i.e. 250 update calls. It replaces any current statusActor reference.
            if (this.alertEnabled && this.alertCooldown <= 0.0f) {
                this.alertCooldown = 10.0f;
                this.statusActor = new Sprite();
                this.statusActor.id = "enemy_status_id";
                this.statusActor.text = "";
                this.statusActor.width = 291.19998f * this.scale;
                this.statusActor.height = 275.59998f * this.scale;
                this.statusActor.x = this.x - 10.0f;
                this.statusActor.y = this.y + (this.bodyHeight / 2.0f);
                this.spriteLayer.add(this.statusActor);
                this.effectTimer = 5.0f;
                try {
                    if (this.effectBatch == null) {
                        this.effectBatch = new AnimController();
                    }
                    SceneManager.getInstance().addAnimController(this.effectBatch);
                    this.effectBatch.play(this.statusActor.id, "anim_ft");
                    SoundManager.getInstance().play("sound_wd");
                } catch (GameException e) {
                    e.printStackTrace();
                }
            }
            this.tookHit = true;
            this.critical = heavy;
            this.hitCount++;
            // hp may go negative; any value at or below zero kills.
            this.hp -= damage;
            if (this.hp <= 0) {
                this.dead = true;
            }
            if (this.dead) {
                this.hitDamage = knockback + 12;
                // Fatal hits use knockback plus 12, plus another 18 for damage of 999 or more;
                // e.g. knockback 2 and damage 999 give 32.
                if (damage >= 999) {
                    this.hitDamage += 18;
                }
                this.critical = true;
            } else {
                // Non-fatal knockback grows with the share of max hp removed. Knockback 2, damage
                // 30 and maxHp 120 give round(2 + 0.25 × 24) = 8, or recoverTime 10.4 if critical.
                this.hitDamage = Math.round(((float) knockback) + (((float) damage) / ((float) this.maxHp)) * 24.0f);
            }
            // Resets the pose so the new animation does not start from a blend of the interrupted
            // one.
            this.skeleton.setBonesToSetupPose();
            this.skeleton.setSlotsToSetupPose();
            if (this.dead) {
                // Both objects must exist to tear the overlay down; otherwise no overlay was
                // shown.
                if (!(this.effectBatch == null || this.statusActor == null)) {
                    this.spriteLayer.remove(this.statusActor);
                    this.effectBatch.remove(this.statusActor.id);
                    try {
                        SceneManager.getInstance().removeAnimController(this.effectBatch);
                    } catch (GameException e2) {
                        e2.printStackTrace();
                    }
                    this.statusActor = null;
                }
                if (this.critical) {
                    this.recoverTime = ((float) this.hitDamage) * 1.3f;
                } else {
                    this.recoverTime = (float) this.hitDamage;
                }
                // Clearing active while dying lets update keep pushing the body back until
                // recoverTime runs out.
                this.dying = true;
                this.active = false;
                this.animation.setAnimation(0, "die", false);
                try {
                    SoundManager.getInstance().stop("sound_bullatk2");
                    SoundManager.getInstance().stop("sound_skullatk2");
                    SoundManager.getInstance().play("sound_bulldie");
                } catch (GameException e3) {
                    e3.printStackTrace();
                }
                try {
                    // Shake and vibration are skipped if the camera is already shaking, so
                    // overlapping hits do not stack them.
                    if (!SceneManager.getInstance().getCamera().isShaking()) {
                        if (heavy) {
                            SceneManager.getInstance().getCamera().shake(8.0f, 2);
                        } else {
                            SceneManager.getInstance().getCamera().shake(7.0f, 2);
                        }
                        GameUtils.vibrate(30L);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                return -1;
            } else {
                if (this.critical) {
                    this.recoverTime = ((float) this.hitDamage) * 1.3f;
                } else {
                    this.recoverTime = (float) this.hitDamage;
                }
                this.hurting = true;
                // Being hit mid-attack halves the wait before the next attack; immuneToKnockback
                // with any knockback removes the wait entirely.
                if (this.animation.getCurrent(0) != null && this.animation.getCurrent(0).getAnimation() != null && this.animation.getCurrent(0).getAnimation().getName().equals("attack")) {
                    this.attackCooldown = this.attackInterval * 0.5f;
                }
                if (this.immuneToKnockback && knockback > 0) {
                    this.attackCooldown = 0.0f;
                }
                this.animation.setAnimation(0, "hurt", false);
                // Ending the track at its last frame lets the loop queued below take over right
                // after the hurt animation.
                this.animation.getCurrent(0).setTrackEnd(this.animation.getCurrent(0).getAnimationEnd());
                try {
                    SoundManager.getInstance().stop("sound_bullatk2");
                    SoundManager.getInstance().stop("sound_skullatk2");
                    if (heavy) {
                        SoundManager.getInstance().play("sound_bullcrihurt");
                    } else {
                        SoundManager.getInstance().play("sound_bullhurt");
                    }
                } catch (GameException e5) {
                    e5.printStackTrace();
                }
                // behaviorState 1, 2 and 3 map to the breath, walk and attack loops; other values
                // leave the track idle after hurt.
                if (this.behaviorState == 1) {
                    this.animation.addAnimation(0, "breath", true, 0);
                } else if (this.behaviorState == 2) {
                    this.animation.addAnimation(0, "walk", true, 0);
                } else if (this.behaviorState == 3) {
                    this.animation.addAnimation(0, "attack", true, 0);
                }
                try {
                    if (!SceneManager.getInstance().getCamera().isShaking()) {
                        if (heavy) {
                            // Combo values above 1 give a two-step shake and, on light hits, a
                            // longer 20 ms vibration.
                            SceneManager.getInstance().getCamera().shake(8.0f, combo > 1 ? 2 : 1);
                            GameUtils.vibrate(30L);
                        } else {
                            SceneManager.getInstance().getCamera().shake(6.0f, combo > 1 ? 2 : 1);
                            if (combo > 1) {
                                GameUtils.vibrate(20L);
                            } else {
                                GameUtils.vibrate(15L);
                            }
                        }
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                // Status overlay: shown at most once per 10.0 of cooldown, it sets statusTimer to
                // 3.0, during which further hits are ignored.
                if (this.statusEnabled && this.statusCooldown <= 0.0f) {
                    this.statusCooldown = 10.0f;
                    this.statusActor = new Sprite();
                    this.statusActor.id = "status_id";
                    this.statusActor.text = "";
                    this.statusActor.width = 210.0f * this.scale;
                    this.statusActor.height = 210.0f * this.scale;
                    this.statusActor.x = this.x - 10.0f;
                    this.statusActor.y = this.y + (this.bodyHeight / 2.0f);
                    this.spriteLayer.add(this.statusActor);
                    this.statusTimer = 3.0f;
                    try {
                        if (this.effectBatch == null) {
                            this.effectBatch = new AnimController();
                        }
                        SceneManager.getInstance().addAnimController(this.effectBatch);
                        this.effectBatch.play(this.statusActor.id, "anim_fy");
                        SoundManager.getInstance().play("sound_wd");
                    } catch (GameException e7) {
                        e7.printStackTrace();
                    }
                }
                return 1;
            }
        }
    }

    /**
     * Advances timers, overlays, knockback and movement; it must run once per frame, since most
     * timers count calls rather than time.
     */
    @Override
    public final void update() {
        float dt = Gdx.graphics.getDeltaTime();
        // Clamping to 0.05 stops one long frame from wiping out the whole attack cooldown.
        if (dt > 0.05f) {
            dt = 0.05f;
        }
        this.attackCooldown -= dt;
        if (this.attackCooldown <= 0.0f) {
            this.attackCooldown = 0.0f;
        }
        this.statusCooldown -= 0.02f;
        if (this.statusCooldown <= 0.0f) {
            this.statusCooldown = 0.0f;
        }
        this.alertCooldown -= 0.02f;
        if (this.alertCooldown <= 0.0f) {
            this.alertCooldown = 0.0f;
        }
        this.specialCooldown -= 0.02f;
        if (this.specialCooldown <= 0.0f) {
            this.specialCooldown = 0.0f;
        }
        // While the status overlay runs, its animation is replayed whenever the controller no
        // longer holds an entry for the id, and the sprite follows the body. At zero the overlay
        // is removed and unregistered.
        if (this.statusTimer > 0.0f) {
            try {
                this.statusTimer -= 0.02f;
                if (this.statusTimer <= 0.0f) {
                    this.statusTimer = 0.0f;
                    if (!(this.effectBatch == null || this.statusActor == null)) {
                        this.spriteLayer.remove(this.statusActor);
                        this.effectBatch.remove(this.statusActor.id);
                        SceneManager.getInstance().removeAnimController(this.effectBatch);
                        this.statusActor = null;
                    }
                } else if (!(this.effectBatch == null || this.statusActor == null || this.effectBatch.get(this.statusActor.id) != null)) {
                    this.effectBatch.play(this.statusActor.id, "anim_fy");
                }
                if (this.statusActor != null) {
                    this.statusActor.x = this.x - 10.0f;
                    this.statusActor.y = this.y + this.offsetY;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset each frame; it stays true only while the alert timer is still running.
        this.effectActive = false;
        if (this.effectTimer > 0.0f) {
            try {
                this.effectTimer -= 0.02f;
                if (this.effectTimer <= 0.0f) {
                    this.effectTimer = 0.0f;
                    if (!(this.effectBatch == null || this.statusActor == null)) {
                        this.spriteLayer.remove(this.statusActor);
                        this.effectBatch.remove(this.statusActor.id);
                        SceneManager.getInstance().removeAnimController(this.effectBatch);
                        this.statusActor = null;
                        this.effectActive = false;
                    }
                } else {
                    if (!(this.effectBatch == null || this.statusActor == null || this.effectBatch.get(this.statusActor.id) != null)) {
                        this.effectBatch.play(this.statusActor.id, "anim_ft");
                    }
                    this.effectActive = true;
                }
                if (this.statusActor != null) {
                    this.statusActor.x = this.x - 10.0f;
                    this.statusActor.y = this.y + this.offsetY;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (this.effectBatch != null) {
            this.effectBatch.update();
        }
        // Hurt and death knockback run independently; each flag clears when its decay reports the
        // recover time used up.
        if (this.hurting && decayKnockback(false)) {
            this.hurting = false;
        }
        if (this.dying && decayKnockback(true)) {
            this.dying = false;
        }
        // paused freezes walking and drifting but not timers or knockback.
        if (!this.paused) {
            // Chasing in the walk state moves left by moveSpeed per frame, never past 600 left of
            // baseX; airborne enemies drift 0.6 per frame, never past 900 left.
            if (this.behaviorState == 2 && this.chasing && !this.dead && !this.airborne) {
                this.x -= this.moveSpeed;
                if (this.x <= this.baseX - 600.0f) {
                    this.x = this.baseX - 600.0f;
                }
            }
            if (this.airborne && !this.dead) {
                this.x -= 0.6f;
                if (this.x <= this.baseX - 900.0f) {
                    this.x = this.baseX - 900.0f;
                }
            }
        }
    }

    /**
     * A distance inside the special window arms the special once its cooldown ends; a scale above
     * 1.2 widens the window from 500–820 to 575–943. Arming sets stunFrames to 2.5 times the base
     * (base 4 gives 10) and knockbackX to the distance, and the listener restores both when the
     * hit event closes.
     */
    @Override
    public final void onPlayerPosition(boolean chase, float dist) {
        float specialRange;
        if (this.specialEnabled) {
            if (this.scale > 1.2f) {
                specialRange = 1.15f;
            } else {
                specialRange = 1.0f;
            }
            if (dist >= 500.0f * specialRange && dist <= specialRange * 820.0f && this.specialCooldown <= 0.0f) {
                this.specialReady = true;
                this.stunFrames = Math.round(this.baseStunFrames * 2.5f);
                this.knockbackX = dist;
                this.specialCooldown = 7.0f;
            }
        }
        // Repeated chase signals keep the current facing and speed; only a change of state
        // re-rolls them.
        if (this.chasing && chase) {
            return;
        }
        this.chasing = chase;
        if (this.chasing) {
            // Math.round of a value in [0, 1) yields 0 or 1, giving a random facing each time
            // chasing starts.
            this.flipped = Math.round(Math.random()) == 1L;
            this.moveSpeed = 1.0f;
        }
    }

    @Override
    public final int getHitCount() {
        return this.hitCount;
    }

    /**
     * Starts an attack if the enemy is alive and the cooldown is over, then resets the cooldown to
     * attackInterval. An armed special wins over the combo. With comboEnabled the counter counts
     * down, so the first call and every third one after it play weapon_attack3 with strongAttack
     * set, e.g. calls 1, 4 and 7. takeHit ignores hits during both of those animations.
     */
    @Override
    public final void attack() {
        if (!this.dead && this.attackCooldown <= 0.0f) {
            this.skeleton.setBonesToSetupPose();
            this.skeleton.setSlotsToSetupPose();
            if (this.specialReady) {
                this.animation.setAnimation(0, "weapon_attack2", false);
                this.animation.getCurrent(0).setTrackEnd(this.animation.getCurrent(0).getAnimationEnd());
                this.specialReady = false;
            } else if (this.comboEnabled) {
                this.comboCounter--;
                if (this.comboCounter <= 0) {
                    this.comboCounter = 3;
                    this.animation.setAnimation(0, "weapon_attack3", false);
                    this.animation.getCurrent(0).setTrackEnd(this.animation.getCurrent(0).getAnimationEnd());
                    this.strongAttack = true;
                } else {
                    this.animation.setAnimation(0, "attack", false);
                    this.animation.getCurrent(0).setTrackEnd(this.animation.getCurrent(0).getAnimationEnd());
                    this.strongAttack = false;
                }
            } else {
                this.animation.setAnimation(0, "attack", false);
                this.animation.getCurrent(0).setTrackEnd(this.animation.getCurrent(0).getAnimationEnd());
                this.strongAttack = false;
            }
            try {
                SoundManager.getInstance().play("sound_skullatk2");
            } catch (GameException e) {
                e.printStackTrace();
            }
            // Queues the state's loop after the one-shot attack, as in takeHit.
            if (this.behaviorState == 1) {
                this.animation.addAnimation(0, "breath", true, 0);
            } else if (this.behaviorState == 2) {
                this.animation.addAnimation(0, "walk", true, 0);
            } else if (this.behaviorState == 3) {
                this.animation.addAnimation(0, "attack", true, 0);
            }
            this.attackCooldown = this.attackInterval;
        }
    }

    /**
     * True between the 1 and 0 values of the animation's hit event; clearHitting lets the caller
     * reset it before the event does.
     */
    @Override
    public final boolean isHitting() {
        return this.hitting;
    }

    @Override
    public final void clearHitting() {
        this.hitting = false;
    }

    @Override
    public final boolean isDead() {
        return this.dead;
    }

    @Override
    public final void onDestroy() {
    }

    /**
     * Builds the display name from a base title with a prefix chosen by how many state tags
     * GameUtils reports (one to four; other counts keep the base), then appends a boss suffix, a
     * different one from stage 117 on.
     */
    @Override
    public final String getTitle() {
        String title = "\u6559\u6388";
        String[] strArr = GameUtils.getStateTags(this);
        if (strArr != null) {
            int length = strArr.length;
            if (length == 1) {
                title = new StringBuilder("\u6253\u6742").append("\u6559\u6388").toString();
            } else if (length == 2) {
                title = new StringBuilder("\u9ad8\u7ea7").append("\u6559\u6388").toString();
            } else if (length == 3) {
                title = new StringBuilder("\u7763\u519b").append("\u6559\u6388").toString();
            } else if (length == 4) {
                title = new StringBuilder("\u9996\u9886").append("\u6559\u6388").toString();
            }
        }
        if (this.boss && StageController.stageId >= 117) {
            return String.valueOf(title) + " \u8d85\u5f3aBOSS";
        }
        if (this.boss) {
            return String.valueOf(title) + " BOSS";
        }
        return title;
    }
}
