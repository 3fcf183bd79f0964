package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.n;
import com.esotericsoftware.spine.t;

// Toggles the owner's hitting flag on the "hit" animation event
final class HitEventListener implements n {
	final BossEnemy owner;

	HitEventListener(BossEnemy boss) {
		this.owner = boss;
	}

	@Override
	public void a() {

	}

	@Override
	public void a(t event) {
		if (event.b().a().equals("hit")) {
			// Value 1 sets hitting and 0 clears it; any other value leaves it unchanged.
			if (event.a() == 1) {
				owner.hitting = true;
			} else if (event.a() == 0) {
				owner.hitting = false;
			}
		}
	}
}
