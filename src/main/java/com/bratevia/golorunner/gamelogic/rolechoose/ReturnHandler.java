/*
 * Action whose execute refreshes the labels of the shared GameHud instance; it keeps the
 * JewelryBuyAltAction given to its constructor in owner.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;

// 返回时刷新公共界面数值
final class ReturnHandler implements Action {

    final JewelryBuyAltAction owner;

    ReturnHandler(final JewelryBuyAltAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {

        GameHud.getInstance().refreshLabels();

    }
}
