package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.golorunner.screen.Action;

/**
 * Cancel action of the revive dialog: ends the run. StageController then leaves the stage, or in
 * endless mode records the results and shows the result panel.
 */
final class ReviveCancelAction implements Action {
    final Battle battle;

    ReviveCancelAction(Battle battle) {
        this.battle = battle;
    }

    @Override
    public final void execute() {
        Battle.markExitRequested(this.battle);
        Battle.markInactive(this.battle);
    }
}
