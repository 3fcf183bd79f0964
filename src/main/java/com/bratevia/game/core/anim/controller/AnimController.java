package com.bratevia.game.core.anim.controller;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.bratevia.game.core.manager.asset.AssetManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Frame animations on sprites, keyed by sprite id. The owner calls update() once per frame; while an animation
 * runs, the renderer draws currentFrame(id) instead of the sprite's texture (through SceneManager.findAnimFrame).
 */
public class AnimController {
    /** Updates per animation frame: about 1/15 s at 30 fps. */
    private static final float TICKS_PER_FRAME = 2f;
    private static final String PREFIX = "anim_";

    /** Frame keys of the named animations (resolved through AssetManager.getRegion). */
    private static final HashMap<String, String[]> FRAMES = new HashMap<>();

    static {
        frames("anim_boxbroken", "gaming_woodboxbroken%04d", 1, 8);
        frames("anim_boxbroken2", "gamingsl_wbbroken%d", 1, 7);
        frames("anim_dgh", "dgh_dgh%04d", 1, 6);
        frames("anim_ft", "ft_ft%04d", 1, 5);
        frames("anim_fy", "fy_fy%04d", 1, 25);
        frames("anim_gj", "gj_gj%04d", 1, 25);
        frames("anim_hd", "hd_hd%04d", 1, 23);
        frames("anim_hx", "hx_hx%04d", 2, 21);
        frames("anim_jbgh", "jbgh_jgbh%04d", 1, 16);
        frames("anim_jg", "jg_jg%04d", 3, 21);
        frames("anim_txbg", "txbg_txbg%04d", 9, 21);
        frames("anim_wd", "wd_wd%04d", 1, 13);
        frames("anim_xb", "xb_xb%04d", 1, 23);
        frames("anim_xg", "xg_xg%04d", 1, 23);
        frames("anim_zg", "zg_zg%04d", 1, 21);
    }

    private static void frames(String anim, String keyFormat, int first, int last) {
        String[] keys = new String[last - first + 1];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.format(keyFormat, first + i);
        }
        FRAMES.put(anim, keys);
    }

    private static final class Playback {
        final String anim;
        final String[] keys;
        final Array<TextureAtlas.AtlasRegion> regions;
        final int frameCount;
        final float speed;
        float ticks;

        Playback(String anim, String[] keys, Array<TextureAtlas.AtlasRegion> regions, float speed) {
            this.anim = anim;
            this.keys = keys;
            this.regions = regions;
            this.frameCount = keys != null ? keys.length : regions != null ? regions.size : 0;
            this.speed = speed;
        }

        int frame() {
            return (int) (ticks / TICKS_PER_FRAME);
        }
    }

    private final HashMap<String, Playback> playing = new HashMap<>();

    public AnimController() {
    }

    /** (Re)starts the animation on that sprite id from its first frame. */
    public void play(String spriteId, String anim) {
        play(spriteId, anim, 1f);
    }

    /** Same, at speed times the normal frame rate. */
    public void play(String spriteId, String anim, float speed) {
        if (spriteId == null || anim == null) {
            return;
        }
        String[] keys = FRAMES.get(anim);
        Array<TextureAtlas.AtlasRegion> regions = null;
        if (keys == null) {
            // No table row: the indexed regions named like the animation in the atlas of that name.
            String name = anim.startsWith(PREFIX) ? anim.substring(PREFIX.length()) : anim;
            TextureAtlas atlas = AssetManager.getInstance().getAtlas(name);
            regions = atlas != null ? atlas.findRegions(name) : new Array<>();
        }
        playing.put(spriteId, new Playback(anim, keys, regions, speed));
    }

    /** The running animation on that sprite, or null when none runs or it has finished. */
    public String get(String spriteId) {
        Playback p = playing.get(spriteId);
        return p != null ? p.anim : null;
    }

    /** Drops the playback; the sprite shows its own texture again. */
    public void remove(String spriteId) {
        playing.remove(spriteId);
    }

    /** Advances every playback by one tick and drops those past their last frame. */
    public void update() {
        Iterator<Playback> it = playing.values().iterator();
        while (it.hasNext()) {
            Playback p = it.next();
            p.ticks += p.speed;
            if (p.frame() >= p.frameCount) {
                it.remove();
            }
        }
    }

    /** The region to draw on that sprite now, or null. */
    public TextureRegion currentFrame(String spriteId) {
        Playback p = playing.get(spriteId);
        if (p == null) {
            return null;
        }
        int frame = Math.min(p.frame(), p.frameCount - 1);
        if (frame < 0) {
            return null;
        }
        return p.keys != null ? AssetManager.getInstance().getRegion(p.keys[frame]) : p.regions.get(frame);
    }
}
