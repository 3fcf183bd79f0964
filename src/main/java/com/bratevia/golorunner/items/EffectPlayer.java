package com.bratevia.golorunner.items;

import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Short frame-animation effects on a layer. One-shot effects get an id of their own; attached effects are kept
 * under the caller's id (an enemy or the player) so they can be moved and replaced. The owner updates the
 * AnimController; update() here removes the effects whose animation has finished.
 */
public class EffectPlayer {
    /** Attached effect sprites use their own ids, so their frames never land on the sprite they follow. */
    private static final String ATTACHED = "fx_";

    private final SpriteLayer layer;
    private final AnimController anims;
    private final ArrayList<Sprite> effects = new ArrayList<>();
    private final HashMap<String, Sprite> attached = new HashMap<>();
    private int counter;

    public EffectPlayer(SpriteLayer effectLayer, AnimController anims) {
        this.layer = effectLayer;
        this.anims = anims;
    }

    /** One-shot effect at a world point. */
    public void play(String anim, float x, float y) {
        play(anim, x, y, 1f, 1f);
    }

    /** One-shot effect with parallax factors (0, 0 = fixed to the screen). */
    public void play(String anim, float x, float y, float parallaxX, float parallaxY) {
        Sprite s = spawn(anim + "_" + counter++, anim, 1f, x, y);
        s.parallaxX = parallaxX;
        s.parallaxY = parallaxY;
    }

    /** Effect kept under id, replacing the one there; speed multiplies the frame rate (0 or less plays at 1). */
    public void play(String id, String anim, float speed, float x, float y) {
        Sprite old = attached.remove(id);
        if (old != null) {
            discard(old);
        }
        attached.put(id, spawn(ATTACHED + id, anim, speed > 0f ? speed : 1f, x, y));
    }

    public void moveTo(String id, float x, float y) {
        Sprite s = attached.get(id);
        if (s != null) {
            s.x = x;
            s.y = y;
        }
    }

    /** Removes the effects whose animation has finished. */
    public void update() {
        for (Sprite s : new ArrayList<>(effects)) {
            if (anims.get(s.id) == null) {
                attached.values().remove(s);
                discard(s);
            }
        }
    }

    private Sprite spawn(String spriteId, String anim, float speed, float x, float y) {
        Sprite s = new Sprite();
        s.id = spriteId;
        s.x = x;
        s.y = y;
        s.touchable = false;
        anims.play(spriteId, anim, speed);
        layer.add(s);
        effects.add(s);
        return s;
    }

    private void discard(Sprite s) {
        anims.remove(s.id);
        layer.remove(s);
        effects.remove(s);
    }
}
