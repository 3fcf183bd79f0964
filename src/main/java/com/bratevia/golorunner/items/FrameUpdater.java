package com.bratevia.golorunner.items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;

import java.util.ArrayList;

/**
 * Transient texts: rising damage numbers, timed texts, banners and a tip box. Either draws on a layer it is given
 * or on a screen layer of its own that joins the scene when something is shown. update() runs once per frame.
 */
public class FrameUpdater {
    private static final float RISE_PER_FRAME = 1.5f;
    private static final float FLOAT_SECONDS = 0.8f;
    private static final float FADE_SECONDS = 0.3f;
    private static final float ZOOM_SECONDS = 0.2f;
    private static final float OUTLINE_WIDTH = 2f;
    /** The design centre, where centred texts go. */
    private static final float CENTRE_X = 480f;
    private static final float BANNER_Y = 420f;
    private static final float BANNER_SECONDS = 1.5f;
    private static final int BANNER_SIZE = 32;

    private static final class Entry {
        Sprite sprite;
        float time;
        float delay;
        float duration;
        float fadeTime;
        boolean rise;
        boolean zoom;
    }

    private final SpriteLayer layer;
    private final boolean ownLayer;
    private final ArrayList<Entry> entries = new ArrayList<>();

    private String tipFont;
    private String tipText;
    private int tipSize;
    private Color tipFill;
    private Color tipOutline;
    private float tipY;
    private float tipSeconds;
    private Entry tip;

    public FrameUpdater() {
        layer = new SpriteLayer();
        layer.worldSpace = false;
        ownLayer = true;
    }

    public FrameUpdater(SpriteLayer layer) {
        this.layer = layer;
        ownLayer = false;
    }

    /** A number that rises and fades out within 0.8 s; x is its left edge. */
    public void showFloatingText(String text, int size, Color color, float x, float y) {
        Sprite s = textSprite(GameUtils.preloadFont(text, size), text, color, null, x, y);
        Entry e = start(s, 0f, FLOAT_SECONDS, FLOAT_SECONDS);
        e.rise = true;
    }

    /**
     * Shows text for the given seconds. fixed: stays on the screen instead of the world (parallax 0); centred:
     * centred on x instead of starting there; fade: fades out over the second half.
     */
    public void showText(String text, String font, Color fill, Color outline, float x, float y, boolean fixed,
            boolean centred, boolean fade, float seconds) {
        Sprite s = textSprite(font, text, fill, outline, x, y);
        if (fixed) {
            s.parallaxX = 0f;
            s.parallaxY = 0f;
        }
        s.align = centred ? 1 : 0;
        start(s, 0f, seconds, fade ? seconds / 2f : 0f);
    }

    /** A centred, screen-fixed banner that appears after delay seconds, stays for seconds and fades out. */
    public void showBanner(String text, String font, Color fill, Color outline, float x, float y, boolean zoomIn,
            float seconds, float delay) {
        Sprite s = textSprite(font, text, fill, outline, x, y);
        s.parallaxX = 0f;
        s.parallaxY = 0f;
        s.align = 1;
        s.visible = false;
        Entry e = start(s, delay, seconds, FADE_SECONDS);
        e.zoom = zoomIn;
    }

    /** Banner with default placement and timing; the caller passes "" first and the text second. */
    public void showBanner(String unused, String text, Color fill, Color outline) {
        showBanner(text, GameUtils.preloadFont(text, BANNER_SIZE), fill, outline, CENTRE_X, BANNER_Y, true,
                BANNER_SECONDS, 0f);
    }

    /** Sets the tip box that show() displays: text on a box drawn with boxTexture, centred at height y. */
    public void setMessage(String boxTexture, String text, int size, Color fill, Color outline, float y,
            float seconds) {
        tipFont = boxTexture;
        tipText = text;
        tipSize = size;
        tipFill = fill;
        tipOutline = outline;
        tipY = y;
        tipSeconds = seconds;
    }

    /** Shows the tip box set by setMessage, replacing the one on screen. */
    public void show() {
        if (tipText == null) {
            return;
        }
        if (tip != null) {
            layer.remove(tip.sprite);
            entries.remove(tip);
        }
        Sprite s = new Sprite();
        s.textureName = tipFont;
        s.text = tipText;
        s.fontName = GameUtils.preloadFont(tipText, tipSize);
        s.textColor = tipFill;
        s.outlineColor = tipOutline;
        s.outlineWidth = OUTLINE_WIDTH;
        s.align = 1;
        s.x = CENTRE_X;
        s.y = tipY;
        s.width = GameUtils.measureTextWidth(s.fontName, tipText) + 40f;
        s.height = tipSize + 20f;
        s.parallaxX = 0f;
        s.parallaxY = 0f;
        s.touchable = false;
        add(s);
        tip = start(s, 0f, tipSeconds, FADE_SECONDS);
    }

    /** Advances the timers: moves, fades, zooms and removes the texts. */
    public void update() {
        float dt = Gdx.graphics.getDeltaTime();
        for (Entry e : new ArrayList<>(entries)) {
            e.time += dt;
            if (e.time < e.delay) {
                continue;
            }
            float t = e.time - e.delay;
            Sprite s = e.sprite;
            if (t >= e.duration) {
                layer.remove(s);
                entries.remove(e);
                if (e == tip) {
                    tip = null;
                }
                continue;
            }
            s.visible = true;
            if (e.rise) {
                s.y += RISE_PER_FRAME;
            }
            if (e.fadeTime > 0f) {
                s.alpha = Math.min(1f, (e.duration - t) / e.fadeTime);
            }
            if (e.zoom) {
                s.scale = Math.min(1f, 0.3f + 0.7f * t / ZOOM_SECONDS);
            }
        }
    }

    private Sprite textSprite(String font, String text, Color fill, Color outline, float x, float y) {
        Sprite s = new Sprite();
        s.textureName = font;
        s.text = text;
        s.textColor = fill;
        s.outlineColor = outline;
        s.outlineWidth = outline != null ? OUTLINE_WIDTH : 0f;
        s.x = x;
        s.y = y;
        s.touchable = false;
        add(s);
        return s;
    }

    private void add(Sprite s) {
        layer.add(s);
        if (ownLayer) {
            // Re-added on top, so a text shows above the layers added since the last one.
            SceneManager.getInstance().removeLayer(layer);
            SceneManager.getInstance().addLayer(layer);
        }
    }

    private Entry start(Sprite s, float delay, float duration, float fadeTime) {
        Entry e = new Entry();
        e.sprite = s;
        e.delay = delay;
        e.duration = duration;
        e.fadeTime = fadeTime;
        entries.add(e);
        return e;
    }
}
