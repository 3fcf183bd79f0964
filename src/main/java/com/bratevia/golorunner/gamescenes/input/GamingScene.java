/*
 * Adapts StageController to the queued input: the stage starts in the constructor and may throw
 * GameException, queued touches go to handleInput one per update, and the scene ends when
 * isGameOver reports true.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.gamelogic.stage.StageController;

/** A run: story stage or endless road. */
public final class GamingScene extends QueuedScene {
    private final StageController logic = new StageController();

    public GamingScene() throws GameException {
        logic.startStage();
    }

    @Override
    void update(TouchEvent event) {
        logic.handleInput(event);
    }

    /** Reopens the pause menu. */
    @Override
    public void resume() {
        logic.onResume();
    }

    public boolean isLoading() {
        return logic.isDead();
    }

    public void applyPendingResume() {
        logic.tryJump();
    }

    @Override
    public boolean isSceneFinished() {
        return logic.isGameOver();
    }

    /**
     * onStop runs before the queue is cleared, so touches left over from the run are dropped
     * rather than fed to a stopped controller.
     */
    @Override
    public void onExit() {
        logic.onStop();
        pending.clear();
    }
}
