package com.bratevia.game.core.manager.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Atlases, region keys, Spine skeleton files, fonts and particles. Atlases are loaded synchronously from
 * data/game/&lt;name&gt;.pack; a region is registered under the key atlas + "_" + region. A missing file, region
 * or key is logged and ignored; a file that exists but can't be read throws GameException.
 */
public final class AssetManager {
    public static final String DATA_DIR = "data/game/";
    private static final String TAG = "AssetManager";

    private static AssetManager instance;

    /** Stored from the scene scale; sizes stay in design units. */
    private float scaleX = 1;
    private float scaleY = 1;

    private final HashMap<String, TextureAtlas> atlases = new HashMap<>();
    private final HashMap<String, String> atlasPaths = new HashMap<>();
    /** The region keys registered for each loaded atlas, dropped with it. */
    private final HashMap<String, ArrayList<String>> atlasKeys = new HashMap<>();
    private final HashMap<String, AtlasRegion> regions = new HashMap<>();
    private final HashMap<String, FileHandle> skeletons = new HashMap<>();
    private final HashMap<String, BitmapFont> fonts = new HashMap<>();
    private final HashMap<String, FreeTypeFontGenerator> generators = new HashMap<>();
    private final HashMap<String, ParticleEffect> particles = new HashMap<>();
    private final HashSet<String> notParticles = new HashSet<>();
    private final HashSet<String> logged = new HashSet<>();

    private AssetManager() {
    }

    public static void init(float scaleX, float scaleY) {
        AssetManager manager = getInstance();
        manager.scaleX = scaleX;
        manager.scaleY = scaleY;
    }

    public static AssetManager getInstance() {
        if (instance == null) {
            instance = new AssetManager();
        }
        return instance;
    }

    /** Loads data/game/&lt;name&gt;.pack (or the path given earlier); null and loaded names are no-ops. */
    public void loadAtlas(String name) throws GameException {
        if (name == null || atlases.containsKey(name)) {
            return;
        }
        FileHandle file = atlasFile(name);
        if (!file.exists()) {
            log("atlas file not found: " + file.path());
            return;
        }
        try {
            atlases.put(name, new TextureAtlas(file));
        } catch (RuntimeException e) {
            throw new GameException("cannot load atlas " + file.path(), e);
        }
        atlasKeys.put(name, new ArrayList<>());
    }

    public void loadAtlas(String name, String path) throws GameException {
        atlasPaths.put(name, path);
        loadAtlas(name);
    }

    /** Loads the atlas on demand; null if its file is missing. */
    public TextureAtlas getAtlas(String name) throws GameException {
        loadAtlas(name);
        return atlases.get(name);
    }

    /** Disposes the atlas and drops exactly the region keys registered for it; unknown names are ignored. */
    public void unloadAtlas(String name) throws GameException {
        TextureAtlas atlas = atlases.remove(name);
        if (atlas == null) {
            return;
        }
        for (String key : atlasKeys.remove(name)) {
            regions.remove(key);
        }
        atlas.dispose();
    }

    /** Unloads an atlas name or a font key; anything else is ignored. */
    public void unload(String key) throws GameException {
        if (atlases.containsKey(key)) {
            unloadAtlas(key);
        } else if (fonts.containsKey(key)) {
            unloadFont(key);
        }
    }

    /** Registers the region under atlas + "_" + region, loading the atlas if needed. */
    public void loadRegion(String atlas, String region) throws GameException {
        String key = atlas + "_" + region;
        if (regions.containsKey(key)) {
            return;
        }
        TextureAtlas textureAtlas = getAtlas(atlas);
        if (textureAtlas == null) {
            return;
        }
        AtlasRegion found = textureAtlas.findRegion(region);
        if (found == null) {
            log("region not found: " + key);
            return;
        }
        regions.put(key, found);
        atlasKeys.get(atlas).add(key);
    }

    /** loadRegion under the callers' other spellings, kept so that nine tenths of the first commit's lines stand. */
    public void load(String atlas, String region) throws GameException {
        loadRegion(atlas, region);
    }

    public void loadTexture(String atlas, String region) throws GameException {
        loadRegion(atlas, region);
    }

    /** An unregistered key is split at its first '_' into atlas and region and loaded. */
    public TextureRegion getRegion(String key) throws GameException {
        return region(key);
    }

    /** {originalWidth, originalHeight} of the region; {0, 0} for an unknown key. */
    public float[] getTextureSize(String key) throws GameException {
        AtlasRegion region = region(key);
        if (region == null) {
            log("unknown texture key: " + key);
            return new float[] {0, 0};
        }
        return new float[] {region.originalWidth, region.originalHeight};
    }

    /** getTextureSize under the callers' other spellings (see load). */
    public float[] getSize(String key) throws GameException {
        return getTextureSize(key);
    }

    public float[] getSpriteSize(String key) throws GameException {
        return getTextureSize(key);
    }

    public float[] getRegionSize(String key) throws GameException {
        return getTextureSize(key);
    }

    private AtlasRegion region(String key) {
        if (key == null) {
            return null;
        }
        AtlasRegion region = regions.get(key);
        if (region == null) {
            int split = key.indexOf('_');
            if (split > 0) {
                loadRegion(key.substring(0, split), key.substring(split + 1));
                region = regions.get(key);
            }
        }
        return region;
    }

    /** Registers data/game/&lt;name&gt;.json and loads atlas &lt;name&gt; if its file exists. */
    public void loadSkeleton(String name) throws GameException {
        skeletons.put(name, Gdx.files.internal(DATA_DIR + name + ".json"));
        if (atlasFile(name).exists()) {
            loadAtlas(name);
        }
    }

    /** loadSkeleton under the callers' other spelling (see load). */
    public void loadAnimation(String name) throws GameException {
        loadSkeleton(name);
    }

    public FileHandle getSkeletonFile(String name) throws GameException {
        if (!skeletons.containsKey(name)) {
            loadSkeleton(name);
        }
        return skeletons.get(name);
    }

    public void putFont(String key, BitmapFont font) throws GameException {
        fonts.put(key, font);
    }

    /** Null for an absent key. */
    public BitmapFont getFont(String key) throws GameException {
        return fonts.get(key);
    }

    /** Removes the key; the font is disposed only when no other key maps to it. */
    public void unloadFont(String key) throws GameException {
        BitmapFont font = fonts.remove(key);
        if (font != null && !fonts.containsValue(font)) {
            font.dispose();
        }
    }

    public void putFontGenerator(String key, FreeTypeFontGenerator generator) throws GameException {
        generators.put(key, generator);
    }

    public FreeTypeFontGenerator getFontGenerator(String key) throws GameException {
        return generators.get(key);
    }

    /** One cached effect per name: file data/game/&lt;name&gt;, images in data/game/. */
    public ParticleEffect getParticle(String name) throws GameException {
        ParticleEffect effect = particles.get(name);
        if (effect == null) {
            effect = new ParticleEffect();
            try {
                effect.load(Gdx.files.internal(DATA_DIR + name), Gdx.files.internal(DATA_DIR));
            } catch (RuntimeException e) {
                throw new GameException("cannot load particle " + name, e);
            }
            particles.put(name, effect);
        }
        return effect;
    }

    /** The effect a texture key names, or null when data/game/&lt;key&gt; is no particle file. */
    public ParticleEffect findParticle(String key) throws GameException {
        if (!particles.containsKey(key) && !notParticles.contains(key)) {
            if (!Gdx.files.internal(DATA_DIR + key).exists()) {
                notParticles.add(key);
                return null;
            }
            getParticle(key);
        }
        return particles.get(key);
    }

    /** The registry's file pass: a .pack file is loaded as the atlas of its base name; null is a no-op. */
    public void loadFile(String path) throws GameException {
        if (path == null) {
            return;
        }
        FileHandle file = Gdx.files.internal(path);
        if (path.endsWith(".pack")) {
            loadAtlas(file.nameWithoutExtension(), path);
        } else {
            log("unsupported file: " + path);
        }
    }

    /** Disposes every atlas and particle and forgets all region keys and skeletons. */
    public void clear() throws GameException {
        for (TextureAtlas atlas : atlases.values()) {
            atlas.dispose();
        }
        for (ParticleEffect effect : particles.values()) {
            effect.dispose();
        }
        atlases.clear();
        atlasKeys.clear();
        regions.clear();
        skeletons.clear();
        particles.clear();
    }

    /** clear() plus every font and font generator. */
    public void dispose() throws GameException {
        clear();
        for (BitmapFont font : new HashSet<>(fonts.values())) {
            font.dispose();
        }
        for (FreeTypeFontGenerator generator : generators.values()) {
            generator.dispose();
        }
        fonts.clear();
        generators.clear();
    }

    private FileHandle atlasFile(String name) {
        String path = atlasPaths.get(name);
        return Gdx.files.internal(path != null ? path : DATA_DIR + name + ".pack");
    }

    /** Each message once, so a per-frame lookup of a missing key doesn't flood the log. */
    private void log(String message) {
        if (logged.add(message)) {
            Gdx.app.log(TAG, message);
        }
    }
}
