/*
 * Adapts DressScene to the queued input, building its layout at construction and feeding it one
 * queued touch or null per update; the scene ends once the logic reports an exit request.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.gamelogic.rolechoose.DressScene;

/** The dress shop, also the screen before a run. */
public final class DressedShopScene extends QueuedScene {
    private final DressScene logic = new DressScene();

    public DressedShopScene() throws GameException {
        logic.buildLayout();
    }

    @Override
    void update(TouchEvent event) {
        logic.handleTouch(event);
    }

    /**
     * Pause and resume call static DressScene hooks, not methods of this wrapper's logic instance.
     */
    @Override
    public void pause() {
        DressScene.pauseHook();
    }

    @Override
    public void resume() {
        DressScene.resumeHook();
    }

    @Override
    public boolean isSceneFinished() {
        return logic.isExitRequested();
    }

    /**
     * Textures are released first, then pending touches are dropped, so nothing queued before exit
     * reaches the logic.
     */
    @Override
    public void onExit() {
        logic.releaseTextures();
        pending.clear();
    }
}
