package com.bratevia.game.core.ui.text;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.golorunner.items.SpriteLayer;

/** A screen-space layer of text sprites kept by id. */
public class TextLayer extends SpriteLayer {

    public TextLayer() {
        worldSpace = false;
    }

    /** Creates or replaces the text with that id; x is its left edge, y the middle of its first line. */
    public void addText(String id, String font, String text, Color color, float x, float y) {
        addText(id, font, text, color, x, y, 0f);
    }

    /** Same, wrapped at wrapWidth. */
    public void addText(String id, String font, String text, Color color, float x, float y, float wrapWidth) {
        remove(id);
        Sprite s = new Sprite();
        s.id = id;
        s.textureName = font;
        s.text = text;
        s.textColor = color;
        s.x = x;
        s.y = y;
        s.wrapWidth = wrapWidth;
        s.touchable = false;
        add(s);
    }

    public Sprite getText(String id) {
        for (Sprite s : getSprites()) {
            if (s.id != null && s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
