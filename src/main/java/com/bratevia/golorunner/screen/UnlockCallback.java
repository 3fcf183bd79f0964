/*
 * Confirm action for a stage-entry dialog. With enough gold it writes the reduced g save value,
 * removes the level-select groups, and sets that screen's state to 3 and the static currentStage.
 * Otherwise it opens GemShopScreen with a label refresh as its confirm action.
 */
package com.bratevia.golorunner.screen;

import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.golorunner.save.SaveManager;

final class UnlockCallback implements Action {
    final LevelSelectScreen owner;

    private final int gold;
    private final int cost;
    private final int targetStage;

    UnlockCallback(LevelSelectScreen owner, int gold, int cost, int targetStage) {
        this.owner = owner;
        this.gold = gold;
        this.cost = cost;
        this.targetStage = targetStage;
    }

    @Override
    public final void execute() {
        // Uses the gold read when the dialog was built, not a fresh read; gold equal to the cost
        // is enough and leaves 0.
        if (gold >= cost) {
            SaveManager.writeValue("g", "" + (gold - cost));

            try {
                SceneManager.getInstance().removeLayer(this.owner.buttonGroup);
                SceneManager.getInstance().removeLayer(this.owner.clickGroup);
            } catch (Exception ex) {
            }
            
            this.owner.state = 3;
            LevelSelectScreen.currentStage = targetStage;
        } else {
            GemShopScreen confirm = new GemShopScreen();
            confirm.setConfirmAction(new RefreshCallback(this));
            confirm.show();
        }
    }
}
