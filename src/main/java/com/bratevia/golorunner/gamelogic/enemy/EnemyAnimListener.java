package com.bratevia.golorunner.gamelogic.enemy;

/**
 * Spine animation listener for InstructorEnemy; it keeps the enemy's hitActive flag in step with
 * "hit" events.
 */
final class EnemyAnimListener implements com.esotericsoftware.spine.n {

    final InstructorEnemy enemy;

    EnemyAnimListener(InstructorEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public final void a() {
        if (enemy.animState.b() != null && enemy.animState.b().a() != null) {
            if (enemy.animState.b().a().b().equals("die")) {
            }
        }
    }

    @Override
    public final void a(com.esotericsoftware.spine.t t) {
        // Only "hit" events count. A value of 1 sets hitActive and 0 clears it; any other value
        // leaves it unchanged.
        if (t.b().a().equals("hit")) {
            if (t.a() == 1) {
                enemy.hitActive = true;
            } else if (t.a() == 0) {
                enemy.hitActive = false;
            }
        }
    }
}
