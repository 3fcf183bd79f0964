/*
 * Plays sounds and updates a PlayerCharacter's state in response to Spine animation events on that
 * character. A "hit" event with int 1 sets hurtPending, plays a whoosh sound, and may play a
 * weapon effect sound. A "hit" event with int 0 clears hurtPending. When a track entry completes
 * while track 0 is showing the "knees" animation, the owner places its monsters and then its
 * traps.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.exception.GameException;

final class AnimationEventListener extends AnimationState.AnimationStateAdapter {

    /**
     * Shared with the owner: this listener writes its hurtPending flag and reads pendingWeapon,
     * stageLevel and mainActor.
     */
    final PlayerCharacter owner;

    AnimationEventListener(PlayerCharacter master) {
        this.owner = master;
    }

    @Override
    public final void event(TrackEntry entry, Event e) {
        if (e.getData().getName().equals("hit")) {
            // The int payload tells start (1) from end (0); any other value leaves hurtPending
            // unchanged.
            if (e.getInt() == 1) {
                // Hit anim start
                this.owner.hurtPending = true;
                // Caught on its own, so a failed whoosh sound still lets the weapon effect sound
                // play.
                try {
                    SoundManager.getInstance().playSound("sound_woosh");
                } catch (GameException e1) {
                    e1.printStackTrace();
                }
                // Any failure here is swallowed silently, so the listener never throws back into
                // the animation state.
                try {
                    if (this.owner.pendingWeapon != null && this.owner.pendingWeapon.ExraEffectRate > 0 && this.owner.stageLevel > 1) {
                        // Effect types other than 2, 3 and 4 play no extra sound.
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
            else if (e.getInt() == 0)
            {
                // Hit anim end
                this.owner.hurtPending = false;
            }
        }
    }

    @Override
    public final void complete(TrackEntry entry) {
        // Checks track 0's current animation rather than the entry that completed; the null checks
        // cover an empty track or a missing animation.
        if (
                this.owner.mainActor.animation.getCurrent(0) != null &&
                this.owner.mainActor.animation.getCurrent(0).getAnimation() != null &&
                this.owner.mainActor.animation.getCurrent(0).getAnimation().getName().equals("knees")) {
            this.owner.placeMonsters();
            this.owner.placeTraps();
        }
    }

}
