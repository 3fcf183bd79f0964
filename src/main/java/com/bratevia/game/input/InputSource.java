package com.bratevia.game.input;

/** A scene as GamingControl drives it; touch coordinates are design units, y up. */
public interface InputSource {
    /** Every frame, before the scene is drawn. */
    void update();

    boolean touchDown(int x, int y);

    boolean touchDragged(int x, int y);

    boolean touchUp(int x, int y);

    boolean isSceneFinished();

    /** On the leaving scene, right before the next one is built. */
    void onExit();

    /** First frame of a new scene: drop queued events. */
    void clearInput();

    /** Application paused. */
    void pause();

    /** Application resumed. */
    void resume();
}
