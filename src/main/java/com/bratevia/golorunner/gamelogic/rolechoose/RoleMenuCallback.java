/*
 * Action that, when executed, refreshes the GameHud labels; it keeps a BuyWithGemAction reference
 * that execute does not read.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;

final class RoleMenuCallback implements Action {
    final BuyWithGemAction owner;

    RoleMenuCallback(BuyWithGemAction ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final void execute() {
        GameHud.getInstance().refreshLabels();
    }
}
