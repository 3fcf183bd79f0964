package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.n;
import com.esotericsoftware.spine.t;

final class BossAnimListener implements n {

	final BossMonster boss;

	BossAnimListener(BossMonster handler) {
		this.boss = handler;
	}

	@Override
	public final void a(t e) {
		// A "hit" event carrying 1 raises hitFlag and 0 clears it. Any other value leaves it
		// unchanged.
		if (e.b().a().equals("hit")) {// 事件
			if (e.a() == 1) {
			boss.	hitFlag = true;
			} else if (e.a() == 0) {
				boss.hitFlag = false;
			}
		}
	}

	@Override
	public final void a() {
		if (boss.animState.b() != null && boss.animState.b().a() != null) {
			if (boss.animState.b().a().b().equals("weapon_attack")) {
			// Clears the pause that attack() set when weapon_attack is reported.
			boss.	paused = false;
			}
		}
	}
}
