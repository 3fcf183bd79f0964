/*
 * Drives one melee enemy built on a Spine skeleton. The constructor loads the skeleton and its
 * animation state. takeHit applies damage and decides whether the hit is ignored, causes a hurt
 * reaction or kills the enemy, and update advances cooldowns, effect-sprite timers, the knockback
 * slide and the leftward walk. takeHit writes knockbackTime and the hurting or dying flag, and
 * update consumes them one step at a time through knockback. AssassinListener writes the attacking
 * and hitActive flags from animation callbacks, and the alert and status effects share the single
 * statusEffect sprite and effectAnimation controller.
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

/**
 * 昵称: 杀手
 * 移动速度: 0.6
 */
public final class AssassinEnemy extends EnemyBase {
    /**
     * Extra multiplier on the skeleton scale; the loader uses scale3 * scale, and scale3 is only
     * ever set to 1.0.
     */
    private float scale3 = 1.0f;
    private boolean walking = false;
    /**
     * Seconds until attack() may start another attack; update counts it down by real frame time
     * and floors it at 0.
     */
    private float attackCooldown;
    /**
     * Blocks a new status sprite; takeHit sets it to 10 and update lowers it by a fixed 0.02, so
     * it lasts about 500 updates.
     */
    private float statusCooldown = 0;
    /**
     * Same scheme for the alert sprite: 10 units, or about 500 updates, before another alert can
     * appear.
     */
    private float enemyStatusCooldown = 0;
    /**
     * Remaining show time of the alert sprite; 5 units is 250 updates at 0.02 each.
     */
    private float enemyStatusDuration = 0;
    /**
     * Holds whichever of the alert or status sprites was created most recently; both timers move
     * and remove it through this one reference.
     */
    private Sprite statusEffect;
    /**
     * Remaining show time of the status sprite; 3 units is 150 updates at 0.02 each.
     */
    private float statusDuration = 0;
    private int hitCount = 0;
    private boolean hurting;
    private boolean dying;
    private boolean dead;
    /**
     * Holds the knockback strength that takeHit derives from the hit, not the damage taken; it
     * seeds knockbackTime.
     */
    private int hitDamage;
    private boolean critical;
    private SpriteLayer effectManager = null;
    private AnimController effectAnimation = null;
    /**
     * Package-private so AssassinListener can clear it when "atk2" completes; while it is true,
     * takeHit returns 0 without any effect.
     */
    boolean attacking;
    /**
     * AssassinListener sets and clears it from "hit" animation events; it is read through
     * isHitting and reset by clearHitting.
     */
    boolean hitActive;
    // Class-local state: knockback countdown, status offset, facing, walk speed, rage
    private float knockbackTime;
    private float statusOffsetY;
    private boolean facingRight;
    /**
     * Leftward step per update while walking; onPlayerPosition sets it to 0.6.
     */
    private float moveSpeed;
    /**
     * Set on the first attack() call made while invulnerable, which also forces the enemy visible;
     * onDestroy clears it.
     */
    private boolean enraged;

    /**
     * Loads the "shashou" atlas and skeleton, scales the skeleton by scale3 * scale, and builds
     * the animation state. Any exception is only printed, which can leave skeleton or animation
     * null for later calls.
     */
    public AssassinEnemy(float scale, SpriteLayer pEffectManager) {
        super();
        try {
            effectManager = pEffectManager;
            this.scale = scale;
            this.scale3 = 1.0f;
            TextureAtlas atlas = AssetManager.getInstance().getAtlas("shashou");
            AssetManager.getInstance().loadAnimation("shashou");
            this.skeletonLoader = new SkeletonJson(atlas);     
            this.skeletonLoader.setScale(scale3 * scale);
            SkeletonData skeletonData = this.skeletonLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile("shashou"));            
            this.skeleton = new Skeleton(skeletonData);
            AnimationStateData stateData = new AnimationStateData(skeletonData);
            animation = new AnimationState(stateData);
        
            animation.clearTracks();
            // Plays every animation of this enemy at 78% speed.
            animation.setTimeScale((float) (0.78));            
            
            // The listener updates attacking, hitActive and visible from animation callbacks.
            animation.addListener(new AssassinListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }   
    }

    /**
     * Returns -1 when the enemy is already dead or dies from this hit, 0 when the hit is ignored,
     * and 1 when it survives in the hurt state. tookHit is cleared first and set only for counted
     * hits, so callers can tell an ignored hit.
     */
    @Override
    public int takeHit(int hitDamage, boolean isCritical, int totalStacks, int hitCombo) {
        tookHit = false;
        if (dead) {
            return -1;
        }

        if (this.statusDuration > 0) {
            // hits are ignored while the status effect is shown
            return 0;
        }
        
        // Hits that land while attacking is set are dropped before any counter changes; onDestroy
        // sets attacking while the enemy is invulnerable.
        if (attacking) {    	
        	return 0;
        }
        
        // The counter grows on every hit that gets this far, in any animation. Once it reaches 5,
        // the next hit arriving while track 0 plays "attack" is dropped and the count restarts at
        // 0.
        this.hitsSinceAttack++;
        if (this.animation.getCurrent(0) != null) {
	        if (this.animation.getCurrent(0).getAnimation() != null) {
	        	if (this.animation.getCurrent(0).getAnimation().getName().equals("attack") && this.hitsSinceAttack >= 5) {
	        		this.hitsSinceAttack = 0;
	        		return 0;
	        	}
	        }
        }        
        
        // The alert sprite appears on a counted hit when alerts are enabled and the cooldown has
        // run out. It sits half the enemy height plus 45 scaled units above y, and that offset is
        // kept in statusOffsetY so update can follow the enemy.
        if (this.alertEnabled && this.enemyStatusCooldown <= 0) {
            this.enemyStatusCooldown = 10;
            statusEffect = new Sprite();
            statusEffect.id = "enemy_status_id";
            statusEffect.text = "";
            statusEffect.width = 224 * scale;
            statusEffect.height = 212 * scale;
            statusEffect.x = x - 10;
            statusOffsetY = (height / 2.0f) + (45 * scale);
            statusEffect.y = y + (height / 2.0f) + (45 * scale);
            effectManager.addSprite(statusEffect);
            enemyStatusDuration = 5;
            try {
                if (effectAnimation == null) {
                    effectAnimation = new AnimController();
                }
                // The shared controller is registered with the scene each time an effect starts,
                // and removed when one ends or the enemy dies.
                SceneManager.getInstance().addAnimController(effectAnimation);
                effectAnimation.play(statusEffect.id, "anim_ft");
                SoundManager.getInstance().play("sound_wd");
            } catch (GameException e) {
                e.printStackTrace();
            }
        }
        this.tookHit = true;
        this.critical = isCritical;
        hitCount++;

        // hp is not clamped; any value at or below 0 marks the enemy dead, and later calls return
        // -1 at once.
        hp -= hitDamage;
        if (hp <= 0) {
            dead = true;            
        }

        if (dead) {
            // On death the damage size matters only through the 999 threshold. With hitCombo 0
            // this gives 12, or 30 for a hit of 999 or more.
            this.hitDamage = hitCombo + 12;
            if (hitDamage >= 999) {
                this.hitDamage += 18;
            }

            // 直系死亡的击退更多。
            this.critical = true;
        } else {
            // Surviving hits scale with the share of max HP removed: hitCombo 2 and 50 damage
            // against maxHp 200 give round(2 + 6) = 8.
            this.hitDamage = Math.round((float) hitCombo + (float) hitDamage / (float) maxHp * 24);
        }
        // Resets bones and slots to the setup pose so leftovers from the interrupted animation do
        // not carry into die or hurt.
        skeleton.setBonesToSetupPose();
        skeleton.setSlotsToSetupPose();
        if (dead) {
            // Removes the effect sprite showing at death and unregisters the controller; the
            // timers in update then find statusEffect null.
            if (effectAnimation != null) {
                if (statusEffect != null) {
                    effectManager.removeSprite(statusEffect);
                    effectAnimation.remove(statusEffect.id);
                    try {
                        SceneManager.getInstance().removeAnimController(effectAnimation);
                    } catch (GameException e) {
                        e.printStackTrace();
                    }
                    statusEffect = null;
                }
            }
            // critical is always true here, so the death slide length is hitDamage * 1.3, for
            // example 12 becomes 15.6.
            this.knockbackTime = this.critical ? this.hitDamage * 1.3f : this.hitDamage;
            dying = true;
            // A dying enemy stops being solid while the die animation and heavy knockback play
            // out.
            solid = false;
            animation.setAnimation(0, "die", false);            
            try {
                SoundManager.getInstance().stop("sound_skullatk");
                SoundManager.getInstance().play("sound_mummydie");
            } catch (GameException e) {
                e.printStackTrace();
            }
            try {
                // Shake and vibration start only when the camera is not already shaking, so
                // overlapping kills do not stack them.
                if (!SceneManager.getInstance().getCamera().isShaking()) {
                    if (isCritical) {
                        SceneManager.getInstance().getCamera().shake(8.0f, 2);
                    } else {
                        SceneManager.getInstance().getCamera().shake(7.0f, 2);
                    }
                    GameUtils.vibrate(30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        } else {
            // A hit strength of 8 gives 8 as the light knockback length, or 10.4 when the hit is
            // critical.
            this.knockbackTime = this.critical ? this.hitDamage * 1.3f : this.hitDamage;
            hurting = true;
            if (animation.getCurrent(0) != null) {
    	        if (animation.getCurrent(0).getAnimation() != null) {
    	        	// A hit during an attack pushes the next attack back to 80% of attackInterval.
    	        	if (animation.getCurrent(0).getAnimation().getName().equals("attack")) {
    	        		this.attackCooldown = this.attackInterval * 0.8f;
    	        	}
    	        }
            }            
            // This runs after the delay above, so for knockback-immune enemies any combo hit
            // clears the cooldown and the next attack() can start at once.
            if (this.immuneToKnockback && hitCombo > 0) {
                this.attackCooldown = 0;
            }
            // Hurt plays once, and its track end is set to its animation end so the animation
            // queued below follows it.
            animation.setAnimation(0, "hurt", false);            
            animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
            try {
                SoundManager.getInstance().stop("sound_skullatk");
                if (isCritical) {
                    SoundManager.getInstance().play("sound_ctchit");
                } else {
                    SoundManager.getInstance().play("sound_hit3");
                }
            } catch (GameException e) {
                e.printStackTrace();
            }        
            
    		// Queues the looping animation for the current behaviour state: 1 breath, 2 walk, 3
    		// attack. Any other state leaves nothing queued after hurt.
    		if (behaviorState == 1) {
    			animation.addAnimation(0, "breath", true, 0);
    		} else if (behaviorState == 2) {
    			animation.addAnimation(0, "walk", true, 0);
    		} else if (behaviorState == 3) {
    			animation.addAnimation(0, "attack", true, 0);
    		}            
            
            try {
                if (!SceneManager.getInstance().getCamera().isShaking()) {
                    if (isCritical) {
                        // When more than one stack is present, the second shake argument rises
                        // from 1 to 2 and non-critical hits vibrate at 20 instead of 15.
                        SceneManager.getInstance().getCamera().shake(8.0f, totalStacks > 1 ? 2 : 1);
                        GameUtils.vibrate(30);
                    } else {
                        SceneManager.getInstance().getCamera().shake(6.0f, totalStacks > 1 ? 2 : 1);
                        if (totalStacks > 1) {
                            GameUtils.vibrate(20);
                        } else {
                            GameUtils.vibrate(15);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The status sprite is a second effect with its own cooldown. It reuses statusEffect,
            // and while its 3-unit timer runs every hit returns 0.
            if (statusEnabled && statusCooldown <= 0) {
                statusCooldown = 10;
                statusEffect = new Sprite();
                statusEffect.id = "status_id";
                statusEffect.text = "";
                statusEffect.width = 210 * scale;
                statusEffect.height = 210 * scale;
                statusEffect.x = x - 10;
                statusOffsetY = (height / 2.0f) + (45 * scale);
                statusEffect.y = y + (height / 2.0f) + (45 * scale);
                effectManager.addSprite(statusEffect);
                statusDuration = 3;
                try {
                    if (effectAnimation == null) {
                        effectAnimation = new AnimController();
                    }
                    SceneManager.getInstance().addAnimController(effectAnimation);
                    effectAnimation.play(statusEffect.id, "anim_fy");
                    SoundManager.getInstance().play("sound_wd");
                } catch (GameException e) {
                    e.printStackTrace();
                }
            }
            return 1;
        }

    }

    /**
     * Advances the enemy by one step in this order: real-time attack cooldown, fixed-step effect
     * timers, effect sprites, knockback, then movement. paused only stops the movement part, so
     * knockback and timers still run.
     */
    @Override
    public void update() {
        float delta = Gdx.graphics.getDeltaTime();
        // Capping delta at 0.05 s keeps one long frame from wiping out a large part of the attack
        // cooldown.
        if (delta > 0.05f) {
            delta = 0.05f;
        }
        this.attackCooldown -= delta;
        if (this.attackCooldown <= 0) {
            this.attackCooldown = 0;
        }

        // Effect timers drop by a fixed 0.02 per update regardless of frame time, so their length
        // is counted in updates.
        statusCooldown -= 0.02f;
        if (statusCooldown <= 0) {
            statusCooldown = 0;
        }

        enemyStatusCooldown -= 0.02f;
        if (enemyStatusCooldown <= 0) {
            enemyStatusCooldown = 0;
        }
        // While the status timer runs, anim_fy is replayed if the controller no longer holds it.
        // When the timer reaches 0, the sprite and controller are removed.
        if (this.statusDuration > 0) {
            try {
                if (this.statusDuration > 0) {
                    statusDuration -= 0.02f;
                }
                if (this.statusDuration <= 0) {
                    statusDuration = 0;
                    if (effectAnimation != null) {
                        if (statusEffect != null) {
                            effectManager.removeSprite(statusEffect);
                            effectAnimation.remove(statusEffect.id);
                            SceneManager.getInstance().removeAnimController(effectAnimation);
                            statusEffect = null;
                        }
                    }
                } else {
                    if (effectAnimation != null) {
                        if (statusEffect != null) {
                            if (effectAnimation.get(statusEffect.id) == null) {
                                effectAnimation.play(statusEffect.id, "anim_fy");
                            }
                        }
                    }
                }
                // The sprite follows the enemy each update at the offset it was created with.
                if (statusEffect != null) {
                    statusEffect.x = x - 10;
                    statusEffect.y = y + statusOffsetY;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // effectActive is true only in updates where the alert timer is still running.
        effectActive = false;
        if (this.enemyStatusDuration > 0) {
            try {
                if (this.enemyStatusDuration > 0) {
                    enemyStatusDuration -= 0.02f;
                }
                if (this.enemyStatusDuration <= 0) {
                    enemyStatusDuration = 0;
                    if (effectAnimation != null) {
                        if (statusEffect != null) {
                            effectManager.removeSprite(statusEffect);
                            effectAnimation.remove(statusEffect.id);
                            SceneManager.getInstance().removeAnimController(effectAnimation);
                            statusEffect = null;
                            effectActive = false;
                        }
                    }
                } else {
                    if (effectAnimation != null) {
                        if (statusEffect != null) {
                            if (effectAnimation.get(statusEffect.id) == null) {
                                effectAnimation.play(statusEffect.id, "anim_ft");
                            }
                        }
                    }
                    effectActive = true;
                }
                if (statusEffect != null) {
                    statusEffect.x = x - 10;
                    statusEffect.y = y + statusOffsetY;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The controller keeps being updated after its sprite is removed, as long as it was ever
        // created.
        if (effectAnimation != null) {
            effectAnimation.update();
        }

        // knockback moves one step per update and returns true when the slide ends, which clears
        // hurting or dying.
        if (this.hurting) {
            if (this.knockback(false)) {
                hurting = false;
            }
        }
        if (this.dying) {
            if (this.knockback(true)) {
                dying = false;
            }
        }

        if (!paused) {
	        // Walking only moves the enemy left, by moveSpeed per update, and stops 300 units left
	        // of baseX.
	        if (behaviorState == 2) {
	            if (walking) {
					if (!dead && !airborne) {
						x -= moveSpeed;
						if (x <= (baseX - 300)) {
							x = baseX - 300;
						}
					}
	            }
	        }
	        
    		// An airborne enemy drifts left 0.6 per update down to 900 units left of baseX, in any
    		// behaviour state.
    		if (airborne) {
    			if (!dead) {
    				x -= 0.6f;
    				if (x <= (baseX - 900)) {
    					x = baseX - 900;
    				}
    			}			
    		}        
        }
    }

    /**
     * Decrements knockbackTime and pushes the enemy right by a base of 3 (light) or 5 (heavy) plus
     * what remains, returning true once it reaches 0 or below. A light slide starting at 8 moves
     * 10, 9, ... 4 over seven updates (49 units) and reports finished on the eighth.
     */
    private boolean knockback(boolean heavy) {
        boolean finished = true;
        if (!heavy) {
            this.knockbackTime -= 1;
            if (this.knockbackTime > 0) {
                x += (3.0f + (float) this.knockbackTime);
                finished = false;
            }
        } else {
            this.knockbackTime -= 1;
            if (this.knockbackTime > 0) {
                x += (5.0f + (float) this.knockbackTime);
                finished = false;
            }
        }
        return finished;
    }

    /**
     * A repeated walking signal while already walking returns early, so moveSpeed is not reset;
     * any other call stores the new walking state.
     */
    @Override
    public void onPlayerPosition(boolean pWalking, float pPlayerPosition) {
    	if (walking) {
    		if (pWalking) {
    			return;
    		}
    	}
        walking = pWalking;
        if (walking) {
            facingRight = (Math.round(Math.random()) == 1);
            moveSpeed = 0.6f;
        }
    }

    @Override
    public int getHitCount() {
        return this.hitCount;
    }

    /**
     * Starts an attack when the enemy is alive and off cooldown, then restarts the cooldown at
     * attackInterval. The first call while invulnerable also enrages the enemy and forces it
     * visible, undoing the hide caused by a "hit" event with value 0.
     */
    @Override
    public void attack() {
        if (invulnerable) {
            if (!enraged) {
                enraged = true;
                visible = true;
            }
        }
        if (!dead) {
            if (this.attackCooldown <= 0) {
                skeleton.setBonesToSetupPose();
                skeleton.setSlotsToSetupPose();
                if (visible) {
                    animation.setAnimation(0, "attack", false);
                    animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
                } else {
                    animation.setAnimation(0, "attack", false);
                    animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
                }
                try {
                    SoundManager.getInstance().play("sound_skullatk");
                } catch (GameException e) {
                    e.printStackTrace();
                }
        		// After the one-shot attack, the same behaviour-state loop as in takeHit is
        		// queued.
        		if (behaviorState == 1) {
        			animation.addAnimation(0, "breath", true, 0);
        		} else if (behaviorState == 2) {
        			animation.addAnimation(0, "walk", true, 0);
        		} else if (behaviorState == 3) {
        			animation.addAnimation(0, "attack", true, 0);
        		}                
                this.attackCooldown = this.attackInterval;
            }
        }
    }
    
    @Override
    public boolean isHitting() {
        return hitActive;
    }    
    
    @Override
    public void clearHitting() {
        this.hitActive = false;
    }      

    @Override
    public boolean isDead() {
        return this.dead;
    }

    /**
     * Builds the display name: a rank prefix chosen by the number of state tags (1 to 4; any other
     * count or null keeps the bare name), then a boss suffix, the stronger one from stage 117 on.
     */
    @Override
    public String getTitle() {
    	String s = "杀手";
    	
        String[] tags = GameUtils.getStateTags(this);
        int l;
        if (tags != null) {
        	l = tags.length;
        	if (l == 1) {
        		s = "打杂" + s;
        	} else if (l == 2) {
        		s = "高级" + s;
        	} else if (l == 3) {
        		s = "督军" + s;
        	} else if (l == 4) {
        		s = "首领" + s;
        	}
        }        
        if (boss && StageController.stageId >= 117) {
        	s = s + " 超强BOSS";
        } else if (boss) {
        	s = s + " BOSS";
        }
        
        return s;
    }

	/**
	 * When invulnerable, sets attacking so every later takeHit returns 0 until the listener sees
	 * "atk2" complete, and clears enraged so a later attack() enrages again.
	 */
	@Override
	public void onDestroy() {
		if (invulnerable) {
			attacking = true;
			enraged = false;
		}
	}

}
