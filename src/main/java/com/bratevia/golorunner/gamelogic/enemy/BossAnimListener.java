/*
 * Spine listener that drives a BossMonster's attack flags. A "hit" event carrying int 1 or 0 turns
 * the boss's hitFlag on or off. A completed entry while track 0 plays "weapon_attack" clears the
 * boss's paused flag.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

final class BossAnimListener extends AnimationState.AnimationStateAdapter {

	final BossMonster boss;

	BossAnimListener(BossMonster handler) {
		this.boss = handler;
	}

	@Override
	public final void event(TrackEntry entry, Event e) {
		// Any int other than 1 or 0 leaves hitFlag unchanged; isHitting reports this flag.
		if (e.getData().getName().equals("hit")) {// 事件
			if (e.getInt() == 1) {
			boss.	hitFlag = true;
			} else if (e.getInt() == 0) {
				boss.hitFlag = false;
			}
		}
	}

	@Override
	public final void complete(TrackEntry entry) {
		// Checks track 0's current entry, not the entry passed in, and guards against an empty
		// track.
		if (boss.animation.getCurrent(0) != null && boss.animation.getCurrent(0).getAnimation() != null) {
			if (boss.animation.getCurrent(0).getAnimation().getName().equals("weapon_attack")) {
			boss.	paused = false;
			}
		}
	}
}
