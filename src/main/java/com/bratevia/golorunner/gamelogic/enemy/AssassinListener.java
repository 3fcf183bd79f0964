/*
 * Feeds Spine animation callbacks back into an AssassinEnemy: finishing "atk2" clears its
 * attacking flag, and "hit" events open or close its hit window.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

final class AssassinListener extends AnimationState.AnimationStateAdapter {

	final AssassinEnemy owner;
	
	AssassinListener(AssassinEnemy pOwner) {
		owner = pOwner;
	}

	@Override
	public void complete(TrackEntry entry) {
		if (owner.animation.getCurrent(0) != null) {
			if (owner.animation.getCurrent(0).getAnimation() != null && owner.animation.getCurrent(0).getAnimation().getName().equals("atk2")){
				owner.attacking = false;
			}
        }
	}

	@Override
	public void event(TrackEntry entry, Event pEvent) {
    	// Event value 1 opens the hit window read by isHitting; value 0 closes it and hides the
    	// enemy; other values change nothing.
    	if (pEvent.getData().getName().equals("hit")) {
    		int eventIndex = pEvent.getInt();
    		if (eventIndex == 1) {
    			owner.hitActive = true;
    		} else if (eventIndex == 0) {
    			owner.visible = false;
    			owner.hitActive = false;	            			
    		}
    	}		
	}

}
