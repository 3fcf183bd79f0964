/*
 * Relays Spine animation events to a BossEnemy. Only an event named "hit" changes anything: its
 * integer 1 sets the owner's hitting flag and 0 clears it, while other values and event names are
 * ignored.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

// Toggles the owner's hitting flag on the "hit" animation event
final class HitEventListener extends AnimationState.AnimationStateAdapter {
	final BossEnemy owner;

	HitEventListener(BossEnemy boss) {
		this.owner = boss;
	}

	@Override
	public void complete(TrackEntry entry) {

	}

	@Override
	public void event(TrackEntry entry, Event event) {
		if (event.getData().getName().equals("hit")) {
			if (event.getInt() == 1) {
				owner.hitting = true;
			} else if (event.getInt() == 0) {
				owner.hitting = false;
			}
		}
	}
}
