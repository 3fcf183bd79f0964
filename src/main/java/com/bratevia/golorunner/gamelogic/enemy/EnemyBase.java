package com.bratevia.golorunner.gamelogic.enemy;

import com.bratevia.game.engine.actor.Sprite;

public abstract class EnemyBase extends Sprite {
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
     * behaviorState values 1, 2 and 3 select breath, walk and attack. Only 2 lets a chasing enemy
     * walk.
     */
    public int behaviorState;
    public float attackInterval;
    /**
     * The special attack raises stunFrames and knockbackX. They are reset from baseStunFrames and
     * savedKnockbackX when the hit window closes.
     */
    public int stunFrames;
    public int baseStunFrames;
    public float knockbackX;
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

    public float scale;

    public int hitsSinceAttack = 0;
    public boolean paused = false;
    public float speed;
}
