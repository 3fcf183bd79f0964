/*
 * Adapts RoleChooseScene to the queued input: the scene is built at construction, handleTouch
 * receives the oldest queued touch or null on each update, and exit disposes the logic and drops
 * leftover touches.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.gamelogic.rolechoose.RoleChooseScene;

/** The hero choice. */
public final class ChooseRoleScene extends QueuedScene {
    private final RoleChooseScene logic = new RoleChooseScene();

    public ChooseRoleScene() {
        logic.buildScene();
    }

    @Override
    void update(TouchEvent event) {
        logic.handleTouch(event);
    }

    @Override
    public boolean isSceneFinished() {
        return logic.isFinished();
    }

    @Override
    public void onExit() {
        logic.dispose();
        pending.clear();
    }
}
