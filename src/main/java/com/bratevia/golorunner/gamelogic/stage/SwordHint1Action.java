/*
 * Records "1" under save key "sw1", then asks the owning StageController to show its stage
 * celebration.
 */
package com.bratevia.golorunner.gamelogic.stage;

import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;

final class SwordHint1Action implements Action {
    final StageController owner;

    SwordHint1Action(StageController owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        SaveManager.writeValue("sw1", "1");
        owner.showStageCelebration();
    }
}
