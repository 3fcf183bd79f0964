/*
 * Confirm callback for the coin shop opened after a failed coin dress purchase; it only refreshes
 * the HUD labels.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;

final class DressBuyFailAction implements Action {
    final DressBuyAction outer;

    DressBuyFailAction(DressBuyAction outer) {
        this.outer = outer;
    }

    @Override
    public final void execute() {
        GameHud.getInstance().refreshLabels();
    }
}
