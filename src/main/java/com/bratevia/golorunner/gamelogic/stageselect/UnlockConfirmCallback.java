/*
 * Confirm action of the unlock-all dialog. If the count passed in covers the chapter's price, 80
 * in chapter 1 and 100 otherwise, it unlocks the chapter through resetProgress, saves the
 * remainder as "g" and refreshes the HUD labels. Otherwise it opens the gem shop.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GemShopScreen;

final class UnlockConfirmCallback implements Action {
    final StageSelectScene outer;
    private final int starCount;

    UnlockConfirmCallback(StageSelectScene outer, int starCount) {
        this.outer = outer;
        this.starCount = starCount;
    }

    @Override
    public final void execute() {
        int requiredStars = (StageSelectScreen.selectedStage == 1 ? 80 : 100);
        if (this.starCount >= requiredStars) {
            this.outer.resetProgress();
            SaveManager.writeValue("g", "" + (this.starCount - requiredStars));
            GameHud.getInstance().refreshLabels();
        } else {
            GemShopScreen gemShopScreen = new GemShopScreen();
            gemShopScreen.show();
        }
    }
}
