/*
 * Action that calls GuideManager.showGuideBox with the scene's stageButton: its base width and
 * height, its restX and y, restX again with y plus 80, the button itself and true.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.screen.Action;

final class PopupOpenListener
        implements Action {
    final MainMenuScene scene;

    PopupOpenListener(MainMenuScene paramMainMenuScene) {
        scene = paramMainMenuScene;
    }

    @Override
    public final void execute() {
        GuideManager.getInstance().showGuideBox(scene.stageButton.baseWidth, scene.stageButton.baseHeight, scene.stageButton.restX, scene.stageButton.y, scene.stageButton.restX, scene.stageButton.y + 80.0F, scene.stageButton, true);
    }
}
