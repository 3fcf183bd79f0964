/*
 * Gem-priced twin of the coin dress purchase: it pays the selected dress out of the held amount
 * under key "g", or opens the gem shop when short.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GemShopScreen;

final class DressBuyAltAction implements Action {
    private final int cost;
    final DressScene owner;

    DressBuyAltAction(DressScene owner, int cost) {
        this.owner = owner;
        this.cost = cost;
    }

    @Override
    public final void execute() {
        // An exact match is accepted: 50 against a price of 50 stores "0" under "g", while 49
        // leads to the gem shop.
        if (this.cost >= owner.priceLabel.value) {
            SaveManager.writeValue("g", "" + (this.cost - owner.priceLabel.value));
            GameHud.getInstance().refreshLabels();
            // The selected dress and the list entry at actionButton.value are both flagged owned
            // before the detail refresh and equip run.
            owner.selectedDress.NotOwn = false;
            SaveManager.dresses.add(owner.selectedDress);
            ((Dresseddata) owner.dressItems.get(owner.actionButton.value)).NotOwn = false;
            owner.showItemDetail(owner.selectedDress);
            owner.equipSelectedDress();
            // Persisting under "dress" happens only when the list is non-null and
            // SaveManager.loaded is set; musicOn is raised alongside it.
            if (SaveManager.dresses != null && SaveManager.loaded) {
                SaveManager.writeValue("dress", SaveManager.dressesToJson());
                MainMenuScene.musicOn = true;
            }
        } else {
            GemShopScreen gemShopScreen = new GemShopScreen();
            gemShopScreen.setConfirmAction(new DressBuyAltFailAction(this));
            gemShopScreen.show();
        }
    }
}
