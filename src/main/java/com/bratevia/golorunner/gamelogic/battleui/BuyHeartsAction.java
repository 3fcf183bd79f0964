package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.RoleChooseScreen;

/**
 * Confirm action of the result panel's "爱心不足" dialog: opens the heart trade (gems for hearts).
 */
final class BuyHeartsAction implements Action {
    final Battle battle;

    BuyHeartsAction(Battle battle) {
        this.battle = battle;
    }

    @Override
    public final void execute() {
        new RoleChooseScreen().show();
    }
}
