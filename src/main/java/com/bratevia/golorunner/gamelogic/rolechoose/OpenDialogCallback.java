/*
 * Action whose execute builds a new RoleChooseScreen and shows it; the DressScene it holds is not
 * read by execute.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.RoleChooseScreen;

final class OpenDialogCallback implements Action {
    final DressScene owner;

    OpenDialogCallback(DressScene ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final void execute() {
        new RoleChooseScreen().show();
    }
}
