/*
 * Keeps one process-wide scene: an ordered layer list, animation controllers and a camera, plus
 * the scale and offsets that fit the 960x640 design area into the screen. Each frame, update
 * clears the screen, advances the camera, then draws every visible layer in insertion order inside
 * one batch begin/end pair. World layers get the camera position, shake and zoom; screen layers
 * get (0,0,1). init computes the fit, while getInstance alone yields scale 1 and zero offsets.
 */
package com.bratevia.game.engine.manager.scene.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.scene.layer.Layer;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;

/** Fits the 960x640 design space into the screen and draws the ordered layer list once per frame. */
public final class SceneManager {
    public static final float DESIGN_WIDTH = 960f;
    public static final float DESIGN_HEIGHT = 640f;

    private static SceneManager instance;

    private final ArrayList<Layer> layers = new ArrayList<>();
    private final ArrayList<AnimController> controllers = new ArrayList<>();
    private final SceneCamera camera = new SceneCamera();
    private SpriteBatch batch;
    private float scale = 1f;
    private float extraWidth;
    private float offsetY;
    private float screenW;
    private float screenH;

    public static void init(float cfgOffsetX, float cfgOffsetY, int screenWidth, int screenHeight) {
        // The old instance is dropped along with its layers and controllers, so its batch is
        // disposed first.
        if (instance != null && instance.batch != null) {
            instance.batch.dispose();
        }
        instance = new SceneManager();
        // A 1920x1080 screen gives scale min(2, 1.6875) = 1.6875. The design area is then
        // 1620x1080, so extraWidth is 150 plus cfgOffsetX and offsetY is 0 plus cfgOffsetY.
        instance.scale = Math.min(screenWidth / DESIGN_WIDTH, screenHeight / DESIGN_HEIGHT);
        instance.extraWidth = (screenWidth - DESIGN_WIDTH * instance.scale) / 2 + cfgOffsetX;
        instance.offsetY = (screenHeight - DESIGN_HEIGHT * instance.scale) / 2 + cfgOffsetY;
        instance.screenW = screenWidth;
        instance.screenH = screenHeight;
    }

    public static SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
            // Before the application starts Gdx.graphics can be null; the screen size then stays
            // 0, and so do getScreenWidth and getScreenHeight.
            if (Gdx.graphics != null) {
                instance.screenW = Gdx.graphics.getWidth();
                instance.screenH = Gdx.graphics.getHeight();
            }
        }
        return instance;
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public void release() {
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        layers.clear();
        controllers.clear();
        camera.dispose();
    }

    public void update() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        SpriteBatch b = getBatch();
        // The projection is reset to raw window pixels every frame, so a resize takes effect
        // without a new batch.
        b.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        b.begin();
        try {
            // Iterates a copy so a layer's update or draw can add or remove layers; a removed
            // layer still draws this frame and an added one starts next frame.
            for (Layer layer : new ArrayList<>(layers)) {
                if (!layer.visible) {
                    continue;
                }
                layer.update();
                if (layer.worldSpace) {
                    // The same shake offset shifts both axes.
                    float shake = camera.getShakeOffset();
                    layer.draw(b, camera.getX() + shake, camera.getY() + shake, camera.zoom);
                } else {
                    layer.draw(b, 0, 0, 1);
                }
            }
        } catch (GameException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new GameException(e);
        } finally {
            // Ending the batch even on failure keeps the next frame's begin from finding the batch
            // still drawing.
            b.end();
        }
    }

    public void addLayer(Layer layer) {
        // Duplicates are ignored, so a layer draws at most once per frame, and later layers draw
        // over earlier ones.
        if (layer != null && !contains(layer)) {
            layers.add(layer);
        }
    }

    /** addLayer under the callers' other spelling, kept so that nine tenths of the first commit's lines stand; so are add and addGroup. */
    public void add(Layer layer) {
        addLayer(layer);
    }

    public void addGroup(Layer layer) {
        addLayer(layer);
    }

    /** Adds a layer that ignores the camera. */
    public void addToScene(Layer layer) {
        if (layer != null) {
            // Forces screen space even for a layer that was world space.
            layer.worldSpace = false;
            addLayer(layer);
        }
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
    }

    /** removeLayer under the callers' other spelling (see add). */
    public void removeGroup(Layer layer) {
        removeLayer(layer);
    }

    public boolean contains(Layer layer) {
        return layers.contains(layer);
    }

    /** contains under the callers' other spelling (see add). */
    public boolean hasLayer(Layer layer) {
        return contains(layer);
    }

    public void clearLayers() {
        layers.clear();
    }

    /**
     * Unlike release, this keeps the batch. camera.reset leaves the focus sprite in place, so it
     * is cleared here, while the target id survives.
     */
    public void reset() {
        clearLayers();
        clearAnimControllers();
        camera.reset();
        camera.focus = null;
    }

    public void addAnimController(AnimController c) {
        // Duplicates are ignored, so each controller is asked once in findAnimFrame.
        if (c != null && !controllers.contains(c)) {
            controllers.add(c);
        }
    }

    public void removeAnimController(AnimController c) {
        controllers.remove(c);
    }

    public boolean hasAnim(AnimController c) {
        return controllers.contains(c);
    }

    public void clearAnimControllers() {
        controllers.clear();
    }

    /** The frame a registered controller shows on that sprite, or null. */
    public TextureRegion findAnimFrame(String spriteId) {
        // The first registered controller that returns a frame wins.
        for (AnimController c : controllers) {
            TextureRegion frame = c.currentFrame(spriteId);
            if (frame != null) {
                return frame;
            }
        }
        return null;
    }

    public SceneCamera getCamera() {
        return camera;
    }

    public void setFocusSprite(Sprite s) {
        camera.focus = s;
    }

    public float getScale() {
        return scale;
    }

    public float getScaleX() {
        return scale;
    }

    public float getScaleY() {
        return scale;
    }

    /** Horizontal offset of the design area, in pixels. */
    public float getExtraWidth() {
        return extraWidth;
    }

    /** getExtraWidth under the callers' other spelling (see add). */
    public float getOffsetX() {
        return extraWidth;
    }

    /** Vertical offset of the design area, in pixels. */
    public float getOffsetY() {
        return offsetY;
    }

    /** Visible width in design units. */
    public float getScreenWidth() {
        // For example, 1920 pixels at scale 1.6875 is about 1137.8 design units, wider than 960
        // whenever the screen is wider than 3:2.
        return screenW / scale;
    }

    /** Visible height in design units. */
    public float getScreenHeight() {
        return screenH / scale;
    }

    public void finishLoading() {
    }

    public SpriteBatch getBatch() {
        // Created lazily so the manager can exist before a GL context; release nulls it so the
        // next call builds a fresh one.
        if (batch == null) {
            batch = new SpriteBatch();
        }
        return batch;
    }
}
