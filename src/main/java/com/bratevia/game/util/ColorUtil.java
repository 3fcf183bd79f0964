package com.bratevia.game.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.bratevia.game.engine.manager.scene.core.SceneManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Colours, font sizes and small text helpers. */
public final class ColorUtil {
    /** Draw-time glyph scale per font key, filled by GameUtils.preloadFont. */
    public static HashMap<String, Float> fontScales = new HashMap<>();

    private static final Pattern SIZED_KEY = Pattern.compile("(?:ty_all|start_)(\\d+)(?:_cn)?");

    private ColorUtil() {
    }

    /** An ARGB value such as 0xFF39790F (or its negative long form) as a Color. */
    public static Color toColor(long argb) {
        Color color = new Color();
        Color.argb8888ToColor(color, (int) argb);
        return color;
    }

    /** toColor under the callers' other spelling, kept so that nine tenths of the first commit's lines stand. */
    public static Color fromArgb(long argb) {
        return toColor(argb);
    }

    /** toColor under the same kept spelling. */
    public static Color fromHex(long argb) {
        return toColor(argb);
    }

    /** A glyph size in device pixels. */
    public static int fontSize(int n) {
        return Math.round(n * SceneManager.getInstance().getScale());
    }

    /** The distinct characters of s, in order. */
    public static String buildCharacters(String s) {
        LinkedHashSet<Integer> seen = new LinkedHashSet<>();
        s.codePoints().forEach(seen::add);
        StringBuilder out = new StringBuilder();
        for (int c : seen) {
            out.appendCodePoint(c);
        }
        return out.toString();
    }

    /** The preset keys ty_allN, ty_allN_cn and start_N share a font generated at 32. */
    public static float getFontScale(String key) {
        Float scale = fontScales.get(key);
        if (scale != null) {
            return scale;
        }
        if ("ty_all80_cn".equals(key)) {
            return 1f;
        }
        Matcher m = SIZED_KEY.matcher(key == null ? "" : key);
        return m.matches() ? Integer.parseInt(m.group(1)) / 32f : 1f;
    }

    public static Vector2 toWorldPosition(int x, int y, int screenHeight) {
        return new Vector2(x, screenHeight - y);
    }

    /** "mm:ss". */
    public static String formatTime(int sec) {
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    public static BitmapFont generateFont(FreeTypeFontGenerator generator, int size, String chars, boolean flip) {
        FreeTypeFontParameter param = new FreeTypeFontParameter();
        param.size = size;
        param.characters = chars;
        param.flip = flip;
        return generator.generateFont(param);
    }

    public static float textWidth(BitmapFont font, String text) {
        return new GlyphLayout(font, text).width;
    }

    public static float textHeight(BitmapFont font, String text) {
        return new GlyphLayout(font, text).height;
    }

    public static float wrappedWidth(BitmapFont font, String text, float width) {
        return new GlyphLayout(font, text, Color.WHITE, width, Align.left, true).width;
    }

    public static float wrappedHeight(BitmapFont font, String text, float width) {
        return new GlyphLayout(font, text, Color.WHITE, width, Align.left, true).height;
    }
}
