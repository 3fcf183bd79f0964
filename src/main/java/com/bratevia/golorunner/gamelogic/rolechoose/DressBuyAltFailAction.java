/*
 * Confirm callback for the gem shop opened after a failed gem dress purchase; it only refreshes
 * the HUD labels.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;

final class DressBuyAltFailAction implements Action {
    final DressBuyAltAction outer;

    DressBuyAltFailAction(DressBuyAltAction outer) {
        this.outer = outer;
    }

    @Override
    public final void execute() {
        GameHud.getInstance().refreshLabels();
    }
}
