/*
 * Drives a Spine-animated enemy that patrols around its base point. The constructor loads the
 * skeleton, takeHit turns damage into a hurt or death reaction with knockback, and update advances
 * cooldowns, effect timers, the knockback slide and the patrol. takeHit writes knockbackTime and
 * the hurting or dying flag, and update consumes them through knockback one step at a time. An
 * alert sprite and a status sprite share the statusEffect field and one AnimController, each with
 * its own timer.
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
 * 昵称: 女教练
 * 移动速度: 0.0-0.5
 */
public final class InstructorEnemy extends EnemyBase {

    /**
     * Extra skeleton scale multiplier; the loader uses scale4 * scale.
     */
    private float scale4 = 1.0f;
    /**
     * Whether the patrol in update runs; set by onPlayerPosition.
     */
    private boolean patrolling;
    /**
     * Seconds left before attack() may fire again; counted down by real frame time and floored at
     * 0.
     */
    private float attackCooldown;
    /**
     * Status-sprite cooldown counted in fixed 0.02 steps per update: 10 units is about 500
     * updates.
     */
    private float statusCooldown = 0;
    private float enemyStatusCooldown = 0;
    /**
     * Alert sprite show time: 5 units, or 250 updates.
     */
    private float enemyStatusDuration = 0;
    /**
     * Holds the most recently created alert or status sprite; both timers act on this one
     * reference.
     */
    private Sprite statusEffect;
    private float statusDuration = 0;
    private int hitCount = 0;
    private boolean hurting;
    private boolean dying;
    private boolean dead;
    /**
     * Knockback strength derived in takeHit, not the damage itself.
     */
    private int hitDamage;
    private boolean critical;
    private SpriteLayer effectManager = null;
    private AnimController effectAnimation = null;
    /**
     * Read by isHitting and reset by clearHitting; this class never sets it to true.
     */
    boolean hitActive;
    // Class-local state: knockback countdown, status offset, facing and walk speed
    private float knockbackTime;
    private float statusOffsetY;
    /**
     * Chosen by onPlayerPosition; in update, true moves the enemy left and false moves it right.
     */
    private boolean facingRight;
    /**
     * Patrol step per update, drawn from [0, 0.5) when the patrol starts.
     */
    private float moveSpeed;

    /**
     * Loads the "jiaolian" atlas and skeleton at scale4 * scale and builds the animation state
     * with an EnemyAnimListener; exceptions are only printed.
     */
    public InstructorEnemy(float scale, SpriteLayer pEffectManager) {
        super();
        try {
            effectManager = pEffectManager;
            this.scale = scale;
            this.scale4 = 1.0f;
            TextureAtlas atlas = AssetManager.getInstance().getAtlas("jiaolian");
            AssetManager.getInstance().loadAnimation("jiaolian");
            this.skeletonLoader = new SkeletonJson(atlas);     
            this.skeletonLoader.setScale(scale4 * scale);
            SkeletonData skeletonData = this.skeletonLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile("jiaolian"));            
            this.skeleton = new Skeleton(skeletonData);
            AnimationStateData stateData = new AnimationStateData(skeletonData);
            animation = new AnimationState(stateData);       
            animation.addListener(new EnemyAnimListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the enemy is dead or killed by this hit, 0 when the hit is ignored, and 1
     * when it survives and plays hurt; tookHit is true only for counted hits.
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
        
        // While the animation chain names "attack", the fifth counted hit is dropped and the count
        // restarts.
        this.hitsSinceAttack++;
        if (this.animation.getCurrent(0) != null) {
	        if (this.animation.getCurrent(0).getAnimation() != null) {
	        	if (this.animation.getCurrent(0).getAnimation().getName().equals("attack") && this.hitsSinceAttack >= 5) {
	        		this.hitsSinceAttack = 0;
	        		return 0;
	        	}
	        }
        }        
        
        // Shows the alert sprite on a counted hit when alerts are enabled and the 10-unit cooldown
        // has run out, placed half the enemy height above y.
        if (this.alertEnabled && this.enemyStatusCooldown <= 0) {
            this.enemyStatusCooldown = 10;
            statusEffect = new Sprite();
            statusEffect.id = "enemy_status_id";
            statusEffect.text = "";
            statusEffect.width = 224 * scale;
            statusEffect.height = 212 * scale;
            statusEffect.x = x - 10;
            statusEffect.y = y + (height / 2.0f);
            effectManager.addSprite(statusEffect);
            enemyStatusDuration = 5;
            try {
                if (effectAnimation == null) {
                    effectAnimation = new AnimController();
                }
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
        // Damage is applied without clamping; hp at or below 0 means death.
        hp -= hitDamage;
        if (hp <= 0) {
            dead = true;            
        }

        if (dead) {
            // On death, hitCombo 1 with an ordinary hit gives 13; a hit of 999 or more adds 18,
            // giving 31.
            this.hitDamage = hitCombo + 12;
            if (hitDamage >= 999) {
                this.hitDamage += 18;
            }

            // 直系死亡的击退更多。
            this.critical = true;
        } else {
            // Surviving hit: hitCombo 0 and 30 damage on maxHp 120 give round(0 + 6) = 6.
            this.hitDamage = Math.round((float) hitCombo + (float) hitDamage / (float) maxHp * 24);
        }
        // Clears leftover pose from the interrupted animation before die or hurt starts.
        skeleton.setBonesToSetupPose();
        skeleton.setSlotsToSetupPose();
        if (dead) {
            // Death removes the visible effect sprite and its controller at once instead of
            // waiting for the timers.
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
            // critical was forced true above, so a strength of 13 becomes knockbackTime 16.9.
            this.knockbackTime = this.critical ? this.hitDamage * 1.3f : this.hitDamage;
            dying = true;
            solid = false;
            animation.setAnimation(0, "die", false);            
            try {
                SoundManager.getInstance().stop("sound_mummyatk");
                SoundManager.getInstance().play("sound_mummydie");
            } catch (GameException e) {
                e.printStackTrace();
            }
            try {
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
            this.knockbackTime = this.critical ? this.hitDamage * 1.3f : this.hitDamage;
            hurting = true;
            // Combo hits on a knockback-immune enemy reset the attack cooldown so it can strike
            // back immediately.
            if (this.immuneToKnockback && hitCombo > 0) {
                this.attackCooldown = 0;
            }
            // Hurt plays once and ends at its last frame so the queued loop below takes over.
            animation.setAnimation(0, "hurt", false);            
            animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
            try {
                SoundManager.getInstance().stop("sound_mummyatk");
                if (isCritical) {
                    SoundManager.getInstance().play("sound_ctchit");
                } else {
                    SoundManager.getInstance().play("sound_hit3");
                }
            } catch (GameException e) {
                e.printStackTrace();
            }        
            
    		// Queues breath for state 1, walk for state 2 or attack for state 3 to follow hurt;
    		// other states queue nothing.
    		if (behaviorState == 1) {
    			animation.addAnimation(0, "breath", true, 0);
    		} else if (behaviorState == 2) {
    			animation.addAnimation(0, "walk", true, 0);
    		} else if (behaviorState == 3) {
    			animation.addAnimation(0, "attack", true, 0);
    		}            
            
            try {
                // Shake and vibration start only when the camera is not already shaking; more than
                // one stack raises the shake argument to 2 and the non-critical vibration to 20.
                if (!SceneManager.getInstance().getCamera().isShaking()) {
                    if (isCritical) {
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
            // Shows the status sprite on its own 10-unit cooldown; for its 3 units (150 updates)
            // every hit returns 0.
            if (statusEnabled && statusCooldown <= 0) {
                statusCooldown = 10;
                statusEffect = new Sprite();
                statusEffect.id = "status_id";
                statusEffect.text = "";
                statusEffect.width = 210 * scale;
                statusEffect.height = 210 * scale;
                statusEffect.x = x - 10;
                statusEffect.y = y + (height / 2.0f);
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
     * Runs in this order: attack cooldown by clamped real time, effect timers by fixed 0.02 steps,
     * effect sprite following, knockback, then patrol and airborne drift. paused only stops the
     * movement part.
     */
    @Override
    public void update() {
        float delta = Gdx.graphics.getDeltaTime();
        // Capping delta at 0.05 s keeps a slow frame from clearing much of the cooldown at once.
        if (delta > 0.05f) {
            delta = 0.05f;
        }
        this.attackCooldown -= delta;
        if (this.attackCooldown <= 0) {
            this.attackCooldown = 0;
        }

        statusCooldown -= 0.02f;
        if (statusCooldown <= 0) {
            statusCooldown = 0;
        }

        enemyStatusCooldown -= 0.02f;
        if (enemyStatusCooldown <= 0) {
            enemyStatusCooldown = 0;
        }
        // Counts down the status sprite, replays anim_fy if the controller dropped it, and removes
        // the sprite and controller at 0.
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
                if (statusEffect != null) {
                    statusEffect.x = x - 10;
                    statusEffect.y = y + statusOffsetY;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // effectActive is reset every update and set again only while the alert timer is running.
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

        if (effectAnimation != null) {
            effectAnimation.update();
        }

        // Each update moves one knockback step; the flag clears once knockback reports the slide
        // is over.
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
	        // Patrol with facingRight true steps left down to baseX - 200. Otherwise it steps
	        // right while x is below baseX + 200, so the last step can pass that edge by less than
	        // moveSpeed.
	        if (behaviorState == 2) {
	            if (patrolling) {
					if (!dead && !airborne) {
						if (facingRight) {
							x -= moveSpeed;
							if (x <= (baseX - 200)) {
								x = baseX - 200;
							}
						} else {
							if (x < (baseX + 200)) {
								x += moveSpeed;
							}
						}
					}
	            }
	        }

    		// Airborne drift is 0.6 left per update, down to baseX - 400.
    		if (airborne) {
    			if (!dead) {
    				x -= 0.6f;
    				if (x <= (baseX - 400)) {
    					x = baseX - 400;
    				}
    			}			
    		}	        
        }
    }

    /**
     * Counts knockbackTime down by 1 and shifts x right by 3 (light) or 5 (heavy) plus the
     * remainder. A heavy slide from 16.9 moves 20.9, 19.9, ... 5.9 over 16 updates and reports
     * finished on the 17th.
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
     * A second start while patrolling returns early. On start, facingRight comes from a roll of 1
     * to 100 being at least 30 (about 71%), and the speed is drawn from below 0.5.
     */
    @Override
    public void onPlayerPosition(boolean player, float playerPosition) {
    	if (patrolling) {
    		if (player) {
    			return;
    		}
    	}
        patrolling = player;
        if (patrolling) {
            facingRight = (Math.round(Math.random() * 99 + 1) >= 30L);
            moveSpeed = (float)(Math.random() * 0.5f);
        }
    }

    @Override
    public int getHitCount() {
        return this.hitCount;
    }

    /**
     * Starts a one-shot attack if the enemy is alive and the cooldown is 0, queues the
     * behaviour-state loop after it, and restarts the cooldown at attackInterval.
     */
    @Override
    public void attack() {
        if (!dead) {
            if (this.attackCooldown <= 0) {
                skeleton.setBonesToSetupPose();
                skeleton.setSlotsToSetupPose();
                animation.setAnimation(0, "attack", false);
                animation.getCurrent(0).setTrackEnd(animation.getCurrent(0).getAnimationEnd());
                try {
                    SoundManager.getInstance().play("sound_mummyatk");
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
     * Builds the name with a rank prefix chosen by the state-tag count (1 to 4), plus a boss
     * suffix that is stronger from stage 117 on.
     */
    @Override
    public String getTitle() {
    	String s = "女教练";
    	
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
	 * Nothing is released or reset on destroy.
	 */
	@Override
	public void onDestroy() {}

}
