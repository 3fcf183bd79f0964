package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.n;
import com.esotericsoftware.spine.t;

/**
 * Clears the owner's attacking flag when the animation chain names "atk2".
 */
final class AssassinListener implements n {

	final AssassinEnemy owner;
	
	AssassinListener(AssassinEnemy pOwner) {
		owner = pOwner;
	}

	@Override
	public void a() {
		if (owner.animState.b() != null) {
			if (owner.animState.b().a() != null && owner.animState.b().a().b().equals("atk2")){
				owner.attacking = false;
			}
        }
	}

	@Override
	public void a(t pEvent) {
    	if (pEvent.b().a().equals("hit")) {
    		int eventIndex = pEvent.a();
    		// Index 1 opens the window isHitting() reports until clearHitting(). Index 0 closes it
    		// and hides the owner.
    		if (eventIndex == 1) {
    			owner.hitActive = true;
    		} else if (eventIndex == 0) {
    			owner.visible = false;
    			owner.hitActive = false;	            			
    		}
    	}		
	}

}
