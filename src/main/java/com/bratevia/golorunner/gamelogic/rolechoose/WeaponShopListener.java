/*
 * Action that sets GamingControl.exitReason to WeaponShop and then calls
 * MainMenuScene.requestSceneExit on its scene, so the reason is already set when that call runs.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.screen.Action;

final class WeaponShopListener
        implements Action {
    final MainMenuScene scene;

    WeaponShopListener(MainMenuScene paramMainMenuScene) {
        scene = paramMainMenuScene;
    }

    @Override
    public final void execute() {
        GamingControl.exitReason = GamingControl.OverForWhat.WeaponShop;
        MainMenuScene.requestSceneExit(scene);
    }
}
