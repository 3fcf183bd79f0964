/*
 * Action that writes the saved coin value (key "c") and gem value (key "g") from SaveManager into
 * the text of the ShopScene's coin and gem labels, each turned into a string.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;

final class CoinGemLabelUpdater implements Action {
    final ShopScene panel;

    CoinGemLabelUpdater(ShopScene panelRef) {
        this.panel = panelRef;
    }

    @Override
    public final void execute() {
        this.panel.coinLabel.text = "" + SaveManager.readValue("c");
        this.panel.gemLabel.text = "" + SaveManager.readValue("g");
    }
}
