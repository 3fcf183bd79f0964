/*
 * A static loader reads dir/name.json with Gson into the one shared instance, whose GameConfig
 * getConfig hands out until release replaces it with fresh defaults.
 */
package com.bratevia.game.core.engine.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;

/** Reads the start-up config; a missing or unreadable file keeps the defaults. */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private GameConfig config = new GameConfig();

    public static void loadConfig(String dir, String name) {
        try {
            FileHandle file = Gdx.files.internal(dir + "/" + name + ".json");
            GameConfig loaded = new Gson().fromJson(file.readString("UTF-8"), GameConfig.class);
            // Gson yields null for empty text, so an empty file leaves the current config in
            // place.
            if (loaded != null) {
                instance.config = loaded;
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as an absent file, is only logged here.
            Gdx.app.error("ConfigManager", "config " + name + " not read, defaults kept", e);
        }
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public GameConfig getConfig() {
        return config;
    }

    public void release() {
        config = new GameConfig();
    }
}
