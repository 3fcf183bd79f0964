package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GemShopScreen;

/**
 * Confirm action of the revive dialog. With enough gems it pays the revive cost from "g", raises
 * the revive count (next cost 10, 20, 50) and closes the panel with a revive request; otherwise the
 * panel buttons become touchable again and the gem shop opens.
 */
final class ReviveConfirmAction implements Action {
    final Battle battle;
    private final int gems;

    ReviveConfirmAction(Battle battle, int gems) {
        this.battle = battle;
        this.gems = gems;
    }

    @Override
    public final void execute() {
        if (this.gems >= this.battle.reviveCost) {
            SaveManager.writeValue("g", "" + (this.gems - this.battle.reviveCost));
            GameHud.getInstance().refreshLabels();
            this.battle.stageLevel++;
            Battle.markReviveRequested(this.battle);
            Battle.markInactive(this.battle);
            // Closes the panel the way the restart button does.
            SceneManager.getInstance().removeLayer(this.battle.overlayGroup);
            SceneManager.getInstance().removeLayer(this.battle.mainGroup);
            SceneManager.getInstance().removeLayer(this.battle.infoGroup);
            this.battle.restartButton.touchable = false;
            this.battle.returnButton.touchable = false;
            this.battle.revivalButton.touchable = false;
        } else {
            // Gives touch back to the panel, as showReviveDialog does at the revive limit.
            this.battle.restartButton.touchable = !StageConfig.configLoaded;
            this.battle.returnButton.touchable = true;
            this.battle.revivalButton.touchable = true;
            new GemShopScreen(true).show();
        }
    }
}
