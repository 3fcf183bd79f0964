/*
 * Relays Spine animation callbacks to an InstructorEnemy. A "hit" event whose integer value is 1
 * sets the enemy's hitActive flag, and 0 clears it. Any other value leaves the flag unchanged, and
 * completion callbacks change no state.
 */
package com.bratevia.golorunner.gamelogic.enemy;

final class EnemyAnimListener extends com.esotericsoftware.spine.AnimationState.AnimationStateAdapter {

    final InstructorEnemy enemy;

    EnemyAnimListener(InstructorEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public final void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
        if (enemy.animation.getCurrent(0) != null && enemy.animation.getCurrent(0).getAnimation() != null) {
            if (enemy.animation.getCurrent(0).getAnimation().getName().equals("die")) {
            }
        }
    }

    @Override
    public final void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event t) {
        // The event's integer marks the start (1) or end (0) of the damaging window inside the
        // attack animation.
        if (t.getData().getName().equals("hit")) {
            if (t.getInt() == 1) {
                enemy.hitActive = true;
            } else if (t.getInt() == 0) {
                enemy.hitActive = false;
            }
        }
    }
}
