/*
 * Buys the jewelry selected in a ShopScreen2 with the amount captured at construction, spending
 * under key "c", or opens the coin shop when that amount is below priceButton.value.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.CoinShopScreen;

final class JewelryBuyAction implements Action {
    private final int cost;
    final ShopScreen2 owner;

    JewelryBuyAction(ShopScreen2 owner, int cost) {
        this.owner = owner;
        this.cost = cost;
    }

    @Override
    public final void execute() {
        // An equal amount suffices: 80 against a price of 80 stores "0". The ownership flags
        // change first, then showItemDetail and applyEquip run.
        if (this.cost >= owner.priceButton.value) {
            SaveManager.writeValue("c", "" + (this.cost - owner.priceButton.value));
            GameHud.getInstance().refreshLabels();
            owner.selectedJewelry.NotOwn = false;
            SaveManager.jewelry.add(owner.selectedJewelry);
            ((Jewelrydata) owner.jewelryItems.get(owner.buyButton.value)).NotOwn = false;
            owner.showItemDetail(owner.selectedJewelry);
            owner.applyEquip();
            // The jewelry list is saved under "jewe" only if it is non-null and SaveManager.loaded
            // is true. Unlike the dress purchase, no music flag is touched.
            if (SaveManager.jewelry != null && SaveManager.loaded) {
                SaveManager.writeValue("jewe", SaveManager.jewelryToJson());
            }
        } else {
            CoinShopScreen coinShopScreen = new CoinShopScreen();
            coinShopScreen.setConfirmAction(new JewelryBuyFailAction(this));
            coinShopScreen.show();
        }
    }
}
