/*
 * Action with the same effect as CoinGemLabelUpdater: on execute it copies the saved "c" and "g"
 * values, as strings, into the ShopScene's coin and gem label text.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;

final class CoinGemLabelUpdaterAlt implements Action {
    final ShopScene panel;

    CoinGemLabelUpdaterAlt(ShopScene panelRef) {
        this.panel = panelRef;
    }

    @Override
    public final void execute() {
        this.panel.coinLabel.text = "" + SaveManager.readValue("c");
        this.panel.gemLabel.text = "" + SaveManager.readValue("g");
    }
}
