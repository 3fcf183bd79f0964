package com.bratevia.game.engine.scene.layer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** What the SceneManager draws: sprite layers, groups, text layers and grids. */
public abstract class Layer {
    /** Skipped by the SceneManager when false. */
    public boolean visible = true;
    /** World layers follow the camera; screen layers (UI) ignore it. */
    public boolean worldSpace = true;

    /** Called once per frame right before draw(). */
    public void update() {
    }

    /** Draws with the batch begun in pixel projection; camX/camY/zoom are (0,0,1) for screen layers. */
    public abstract void draw(SpriteBatch batch, float camX, float camY, float zoom);

    public void dispose() {
    }
}
