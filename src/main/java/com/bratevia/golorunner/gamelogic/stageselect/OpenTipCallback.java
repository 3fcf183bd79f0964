/*
 * Confirm action of the find screen that onEnter opens when Battle.pendingScreen is 1; executing
 * it shows a new gift dialog.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GiftDialog;

final class OpenTipCallback implements Action {
    final StageSelectScene outer;

    OpenTipCallback(StageSelectScene outer) {
        this.outer = outer;
    }

    @Override
    public final void execute() {
        GiftDialog giftDialog = new GiftDialog();
        giftDialog.show();
    }
}
