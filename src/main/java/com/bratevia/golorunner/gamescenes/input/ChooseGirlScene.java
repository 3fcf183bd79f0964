/*
 * Adapts RoleSelectScene to the queued input: the layout is built at construction, queued touches
 * reach handleTouch one per update, the scene finishes once a role is chosen, and exit frees
 * textures and queued touches.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.gamelogic.rolechoose.RoleSelectScene;

/** The partner choice. */
public final class ChooseGirlScene extends QueuedScene {
    private final RoleSelectScene logic = new RoleSelectScene();

    public ChooseGirlScene() {
        logic.buildLayout();
    }

    @Override
    void update(TouchEvent event) {
        logic.handleTouch(event);
    }

    @Override
    public boolean isSceneFinished() {
        return logic.isRoleChosen();
    }

    @Override
    public void onExit() {
        logic.releaseTextures();
        pending.clear();
    }
}
