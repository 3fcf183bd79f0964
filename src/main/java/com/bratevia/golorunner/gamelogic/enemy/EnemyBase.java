/*
 * Abstract sprite-based enemy contract: it declares the hit, update, chase, attack and status
 * methods that Enemy implements and holds public tuning and state fields read by Enemy and its
 * listener. Apart from hitsSinceAttack and paused, no field is initialised here, so hp, maxHp and
 * attackInterval hold zero until something sets them.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.bratevia.game.core.sprite.Sprite;
import com.esotericsoftware.spine.SkeletonJson;

public abstract class EnemyBase extends Sprite {
    /**
     * In Enemy, returns -1 when killed or already dead, 0 when the hit is ignored and 1 when it
     * hurts.
     */
    public abstract int takeHit(int damage, boolean heavy, int combo, int knockback);

    public abstract void update();

    public abstract void onPlayerPosition(boolean isChasing, float distance);

    public abstract int getHitCount();

    public abstract void attack();

    public abstract boolean isHitting();

    public abstract void clearHitting();

    public abstract boolean isDead();

    public abstract void onDestroy();

    public abstract String getTitle();

    // Fields
    public int tier;
    /**
     * Enemy treats 1, 2 and 3 as the breath, walk and attack loops queued after one-shot
     * animations; only 2 allows walking toward the player.
     */
    public int behaviorState;
    public float attackInterval;
    public int stunFrames;
    public int baseStunFrames;
    public float knockbackX;
    /**
     * Value that knockbackX returns to when the hit event closes, after a special has overwritten
     * it with the player distance.
     */
    public float savedKnockbackX;
    public boolean immuneToKnockback;
    public boolean specialEnabled;
    public boolean statusEnabled;
    public boolean alertEnabled;
    public boolean comboEnabled;
    public boolean invulnerable;
    public boolean tookHit;
    public boolean effectActive;
    public boolean boss;
    public boolean airborne;
    public boolean visible;
    public String label;
    public int level;

    public int hp;
    public int maxHp;
    public boolean strongAttack;

    public int hitsSinceAttack = 0;
    public boolean paused = false;

    /** Reads this enemy's skeleton; built in the constructor. */
    public SkeletonJson skeletonLoader;

    /** Spawn anchor y and the spawn-time pivot, pivot offsets, set by the spawners. */
    public float spawnY;
    public float baseHalfHeight;
    public float pivotX;
    public float pivotY;
    /** Extra launch range of a boss's rare drops (DropManager.rollRareDrop). */
    public float dropOffset;
}
