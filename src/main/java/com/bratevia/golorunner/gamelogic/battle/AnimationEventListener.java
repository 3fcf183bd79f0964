package com.bratevia.golorunner.gamelogic.battle;

import com.esotericsoftware.spine.n;
import com.esotericsoftware.spine.t;
import com.bratevia.game.core.manager.audio.SoundManager;
import com.bratevia.game.exception.GameException;

final class AnimationEventListener implements n {

    final PlayerCharacter owner;

    AnimationEventListener(PlayerCharacter master) {
        this.owner = master;
    }

    @Override
    public final void a(t e) {
        // Only events named "hit" count: a value of 1 opens the hurt window and 0 closes it.
        if (e.b().a().equals("hit")) {
            if (e.a() == 1) {
                // Hit anim start
                this.owner.hurtPending = true;
                // Each sound has its own try, so a failed woosh does not skip the element sound.
                try {
                    SoundManager.getInstance().playSound("sound_woosh");
                } catch (GameException e1) {
                    e1.printStackTrace();
                }
                try {
                    // The element sound needs a weapon with a positive extra rate and stage level
                    // above 1; types other than 2, 3 and 4 stay silent.
                    if (this.owner.pendingWeapon != null && this.owner.pendingWeapon.ExraEffectRate > 0 && this.owner.stageLevel > 1) {
                        if (this.owner.pendingWeapon.ExtraEffectTyp == 2) {
                            SoundManager.getInstance().playSound("sound_fire");
                        } else if (this.owner.pendingWeapon.ExtraEffectTyp == 4) {
                            SoundManager.getInstance().playSound("sound_electric");
                        } else if (this.owner.pendingWeapon.ExtraEffectTyp == 3) {
                            SoundManager.getInstance().playSound("sound_water");
                        }
                    }
                } catch (Exception ec) {
                }
            }
            else if (e.a() == 0)
            {
                // Hit anim end
                this.owner.hurtPending = false;
            }
        }
    }

    @Override
    public final void a() {
        // Monsters and traps are placed only when this chain ends in "knees"; each step is
        // null-checked first.
        if (
                this.owner.mainActor.animationState.b() != null &&
                this.owner.mainActor.animationState.b().a() != null &&
                this.owner.mainActor.animationState.b().a().b().equals("knees")) {
            this.owner.placeMonsters();
            this.owner.placeTraps();
        }
    }

}
