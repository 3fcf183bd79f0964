/*
 * Holds the world camera's position, zoom and a decaying shake. SceneManager.update calls update
 * once per frame before drawing; world-space layers then read getX, getY and getShakeOffset. While
 * following the focus, x only ever grows, so the view scrolls forward. lockScroll freezes x in
 * both move and update.
 */
package com.bratevia.game.engine.manager.scene.core;

import com.bratevia.game.core.sprite.Sprite;

/** The world camera in design units: follows the focus sprite, shakes, zooms. */
public final class SceneCamera {
    private static final int SHAKE_CYCLE_FRAMES = 6;

    public float zoom = 1f;
    public float minZoom = 1f;
    private float x;
    private float y;
    private float height = 600f;
    private boolean locked;
    private String targetId;
    Sprite focus;
    private float shakeAmplitude;
    private int shakeFrames;
    private int shakeTotal;
    private float shakeOffset;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void move(float dx, float dy) {
        if (!locked) {
            x += dx;
        }
        // Vertical moves still apply while scroll is locked.
        y += dy;
    }

    /** Distance kept between the camera and the focus sprite. */
    public float getLeftMargin() {
        return 200f;
    }

    public void setTarget(String id) {
        targetId = id;
    }

    public void setHeight(float h) {
        height = h;
    }

    public void lockScroll() {
        locked = true;
    }

    public boolean isShaking() {
        return shakeFrames > 0;
    }

    public void shake(float amplitude, int times) {
        shakeAmplitude = amplitude;
        shakeTotal = shakeFrames = times * SHAKE_CYCLE_FRAMES;
    }

    public void onLand() {
    }

    /** Draw-time offset of the running shake. */
    public float getShakeOffset() {
        return shakeOffset;
    }

    public void reset() {
        x = y = 0;
        zoom = minZoom = 1f;
        locked = false;
        shakeFrames = 0;
        shakeOffset = 0;
        height = 600f;
    }

    public void dispose() {
        reset();
        targetId = null;
        focus = null;
    }

    void update() {
        // Follows only when no target id is set or the focus carries that id. For example, focus.x
        // 500 from x 0 gives x 300, and a later focus.x 400 leaves x at 300.
        if (focus != null && (targetId == null || targetId.equals(focus.id))) {
            if (!locked) {
                x = Math.max(x, focus.x - getLeftMargin());
            }
            y = Math.max(0, focus.y - height);
        }
        if (shakeFrames > 0) {
            // The first three frames of each six-frame cycle push positive and the next three push
            // negative, with the amplitude falling linearly. So shake(10, 2) starts at +10 and at
            // its fourth frame gives -10*9/12 = -7.5.
            int sign = ((shakeTotal - shakeFrames) % SHAKE_CYCLE_FRAMES) < SHAKE_CYCLE_FRAMES / 2 ? 1 : -1;
            shakeOffset = sign * shakeAmplitude * shakeFrames / shakeTotal;
            shakeFrames--;
        } else {
            shakeOffset = 0;
        }
    }
}
