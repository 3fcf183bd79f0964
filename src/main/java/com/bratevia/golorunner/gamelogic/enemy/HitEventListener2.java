package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.n;
import com.esotericsoftware.spine.t;

/**
 * This listens for "hit" events. An a() of 1 opens the hit window, and 0 closes it and restores
 * the special-attack overrides.
 */
final class HitEventListener2 implements n {
    final Enemy owner;

    HitEventListener2(Enemy enemy) {
        this.owner = enemy;
    }

    @Override
    public final void a(t event) {
        if (event.b().a().equals("hit")) {
            if (event.a() == 1) {
                this.owner.hitting = true;
            } else if (event.a() == 0) {
                this.owner.hitting = false;
                this.owner.knockbackX = this.owner.savedKnockbackX;
                this.owner.stunFrames = this.owner.baseStunFrames;
            }
        }
    }

    @Override
    public final void a() {
    }
}
