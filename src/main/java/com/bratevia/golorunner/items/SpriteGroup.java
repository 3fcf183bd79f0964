package com.bratevia.golorunner.items;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneCamera;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.input.TouchEvent;

import java.util.ArrayList;

/** A screen-space sprite layer with touch: hit testing, pressed state and a horizontal shift. */
public class SpriteGroup extends SpriteLayer {
    /** When false the group ignores touches; it is still drawn. */
    public boolean enabled = true;

    public SpriteGroup() {
        worldSpace = false;
    }

    /**
     * Every touchable sprite or child whose rectangle holds the design point, topmost first (a child before its
     * parent); visibility is not required. Empty when the group is disabled.
     */
    public ArrayList<Sprite> findAt(float x, float y) {
        ArrayList<Sprite> hits = new ArrayList<>();
        if (!enabled) {
            return hits;
        }
        SpriteRenderer renderer = SpriteRenderer.get();
        if (worldSpace) {
            SceneCamera camera = SceneManager.getInstance().getCamera();
            renderer.begin(camera.getX(), camera.getY(), camera.zoom);
        } else {
            renderer.begin(0f, 0f, 1f);
        }
        renderer.collectHits(getSprites(), x, y, hits);
        return hits;
    }

    /** Marks the sprites under a finger as pressed and clears them on release; never consumes the event. */
    public void handleTouch(TouchEvent e) {
        if (e == null || !enabled) {
            return;
        }
        if (e.down) {
            for (Sprite s : findAt(e.x, e.y)) {
                s.pressed = true;
            }
        } else if (e.up || e.dragged) {
            for (Sprite s : getSprites()) {
                clearPressed(s);
            }
        }
    }

    private static void clearPressed(Sprite s) {
        s.pressed = false;
        if (s.children != null) {
            for (Sprite child : s.children) {
                if (child != null) {
                    clearPressed(child);
                }
            }
        }
    }

    /** Moves every sprite of the group by dx (children follow their parents). */
    public void shift(float dx) {
        for (Sprite s : getSprites()) {
            s.x += dx;
        }
    }
}
