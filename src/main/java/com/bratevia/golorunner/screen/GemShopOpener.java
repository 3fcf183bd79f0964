package com.bratevia.golorunner.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.items.GameUtils;

final class GemShopOpener implements Action {
    final GemShopScreen owner;

    GemShopOpener(GemShopScreen gemShopScreen) {
        this.owner = gemShopScreen;
    }

    /**
     * Opens the shop, then immediately starts a fixed purchase: code "3" on iOS, "PAYCODE_04"
     * otherwise.
     */
    @Override
    public final void execute() {
        this.owner.showShop();

        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            GameUtils.startPurchase("3");
        } else {
            GameUtils.startPurchase("PAYCODE_04");
        }
    }
}
