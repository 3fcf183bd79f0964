/*
 * Confirm action that UnlockCallback gives GemShopScreen; it reaches through its owner's
 * LevelSelectScreen to re-read the c and g save values into both labels.
 */
package com.bratevia.golorunner.screen;

import com.bratevia.golorunner.save.SaveManager;

final class RefreshCallback implements Action {
    final UnlockCallback owner;

    RefreshCallback(UnlockCallback unlockCallback) {
        this.owner = unlockCallback;
    }

    @Override
    public final void execute() {
        this.owner.owner.coinLabel.text = "" + SaveManager.readValue("c");
        this.owner.owner.goldLabel.text = "" + SaveManager.readValue("g");
    }
}
