/*
 * Relays Spine "hit" events to a LiumangEnemy. An integer value of 1 sets its hit flag and 0
 * clears it; completion callbacks are ignored.
 */
package com.bratevia.golorunner.gamelogic.enemy;

final class LiumangAnimListener extends com.esotericsoftware.spine.AnimationState.AnimationStateAdapter {

    final LiumangEnemy liumang;

    LiumangAnimListener(LiumangEnemy liumang) {
        this.liumang = liumang;
    }

    @Override
    public final void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
    }

    @Override
    public final void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event t) {
        // The hit flag this sets is what LiumangEnemy.isHitting reports until clearHitting resets
        // it.
        if (t.getData().getName().equals("hit")) {
            if (t.getInt() == 1) {
                liumang.hit = true;
            } else if (t.getInt() == 0) {
                liumang.hit = false;
            }
        }
    }
}
