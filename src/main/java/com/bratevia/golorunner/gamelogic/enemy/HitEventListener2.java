/*
 * Relays Spine animation events from an Enemy's animation state to its fields. A "hit" event with
 * int 1 opens the enemy's damage window, and one with int 0 closes it and restores knockbackX and
 * stunFrames from their saved and base values, undoing a special's boost. Other events and
 * completions are ignored.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

final class HitEventListener2 extends AnimationState.AnimationStateAdapter {
    final Enemy owner;

    HitEventListener2(Enemy enemy) {
        this.owner = enemy;
    }

    @Override
    public final void event(TrackEntry entry, Event event) {
        if (event.getData().getName().equals("hit")) {
            if (event.getInt() == 1) {
                this.owner.hitting = true;
            } else if (event.getInt() == 0) {
                this.owner.hitting = false;
                this.owner.knockbackX = this.owner.savedKnockbackX;
                this.owner.stunFrames = this.owner.baseStunFrames;
            }
        }
    }

    @Override
    public final void complete(TrackEntry entry) {
    }
}
