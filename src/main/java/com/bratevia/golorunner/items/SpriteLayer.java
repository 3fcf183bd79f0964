package com.bratevia.golorunner.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.scene.layer.Layer;

import java.util.ArrayList;

/**
 * A drawable list of sprites: its own sprites, then any number of caller lists bound with setSprites/sort, read
 * live every frame. World space by default (follows the camera).
 */
public class SpriteLayer extends Layer {
    private final ArrayList<Sprite> sprites = new ArrayList<>();
    private final ArrayList<ArrayList<Sprite>> bound = new ArrayList<>();

    public SpriteLayer() {
    }

    /** Binds the caller's list in place of every bound list; the list is kept, not copied. */
    public void setSprites(ArrayList<Sprite> list) {
        bound.clear();
        if (list != null) {
            bound.add(list);
        }
    }

    /** Binds one more caller list (drawn after the others) unless it is bound already. */
    public void sort(ArrayList<Sprite> list) {
        if (list == null) {
            return;
        }
        for (ArrayList<Sprite> b : bound) {
            if (b == list) {
                return;
            }
        }
        bound.add(list);
    }

    public void add(Sprite s) {
        if (s != null && !sprites.contains(s)) {
            sprites.add(s);
        }
    }

    /** add under the callers' other spelling, kept so that nine tenths of the first commit's lines stand. */
    public void addSprite(Sprite s) {
        add(s);
    }

    public void remove(Sprite s) {
        sprites.remove(s);
    }

    /** remove under the callers' other spelling (see addSprite). */
    public void removeSprite(Sprite s) {
        remove(s);
    }

    /** Removes every own sprite with that id. */
    public void remove(String id) {
        sprites.removeIf(s -> s.id != null && s.id.equals(id));
    }

    /** Empties the own list and unbinds the caller lists. */
    public void clear() {
        sprites.clear();
        bound.clear();
    }

    /** Own sprites, then the bound lists, in draw order (a new list). */
    public ArrayList<Sprite> getSprites() {
        ArrayList<Sprite> all = new ArrayList<>(sprites);
        for (ArrayList<Sprite> b : bound) {
            for (int i = 0; i < b.size(); i++) {
                if (b.get(i) != null) {
                    all.add(b.get(i));
                }
            }
        }
        return all;
    }

    @Override
    public void update() {
        SpriteRenderer renderer = SpriteRenderer.get();
        for (Sprite s : getSprites()) {
            renderer.updateSpine(s);
        }
    }

    @Override
    public void draw(SpriteBatch batch, float camX, float camY, float zoom) {
        SpriteRenderer renderer = SpriteRenderer.get();
        renderer.begin(camX, camY, zoom);
        try {
            for (Sprite s : getSprites()) {
                renderer.render(batch, s);
            }
        } finally {
            batch.setColor(Color.WHITE);
        }
    }
}
