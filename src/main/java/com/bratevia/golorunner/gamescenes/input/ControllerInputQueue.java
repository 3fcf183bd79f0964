/*
 * Adapts StageSelectScene to the queued input: onEnter runs in the constructor, so its
 * GameException aborts creation; update passes on the oldest touch or null, finishing follows
 * isFinished, and exit releases the logic and clears queued touches.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScene;

/** The level grid of a chapter. */
public final class ControllerInputQueue extends QueuedScene {
    private final StageSelectScene logic = new StageSelectScene();

    public ControllerInputQueue() throws GameException {
        logic.onEnter();
    }

    @Override
    void update(TouchEvent event) {
        logic.update(event);
    }

    @Override
    public boolean isSceneFinished() {
        return logic.isFinished();
    }

    @Override
    public void onExit() {
        logic.release();
        pending.clear();
    }
}
