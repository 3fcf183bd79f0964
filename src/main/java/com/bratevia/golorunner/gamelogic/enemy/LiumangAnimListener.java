package com.bratevia.golorunner.gamelogic.enemy;

/**
 * Spine animation listener for LiumangEnemy; it drives the hit flag that isHitting reports.
 */
final class LiumangAnimListener implements com.esotericsoftware.spine.n {

    final LiumangEnemy liumang;

    LiumangAnimListener(LiumangEnemy liumang) {
        this.liumang = liumang;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(com.esotericsoftware.spine.t t) {
        // A "hit" event with value 1 sets hit and 0 clears it. clearHitting also resets the flag.
        if (t.b().a().equals("hit")) {
            if (t.a() == 1) {
                liumang.hit = true;
            } else if (t.a() == 0) {
                liumang.hit = false;
            }
        }
    }
}
