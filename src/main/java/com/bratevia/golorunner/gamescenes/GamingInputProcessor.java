package com.bratevia.golorunner.gamescenes;

import com.badlogic.gdx.InputAdapter;

/** Hands every pointer's raw touches to GamingControl, which converts them to design units. */
final class GamingInputProcessor extends InputAdapter {
    GamingInputProcessor(GamingControl owner) {
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return GamingControl.handleTap(x, y);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return GamingControl.handleTouchDrag(x, y);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return GamingControl.handleTouchUp(x, y);
    }
}
