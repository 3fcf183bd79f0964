/*
 * Copies the stored "c" and "g" values into the coin and gem label texts of the owning PlayLogic.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;

final class ShopPriceUpdate implements Action {
    final PlayLogic owner;

    ShopPriceUpdate(PlayLogic owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // The empty-string concatenation turns whatever readValue returns into the label's text.
        owner.coinLabel.text = "" + SaveManager.readValue("c");
        owner.gemLabel.text = "" + SaveManager.readValue("g");
    }
}
