/*
 * Action that opens a fresh RoleChooseScreen each time it runs.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.RoleChooseScreen;

final class ShopDialogOpen implements Action {
    final ShopScreen2 outer;

    ShopDialogOpen(ShopScreen2 outer) {
        this.outer = outer;
    }

    @Override
    public final void execute() {
        new RoleChooseScreen().show();
    }
}
