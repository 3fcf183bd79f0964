/*
 * Builds a lazily created singleton table mapping each listed sound and music name to an entry
 * with only its effect or music field set, ready for LogoScene to walk in order.
 */
package com.bratevia.game.core.manager.resource;

import com.bratevia.game.core.manager.resource.entry.ResourceEntry;

import java.util.LinkedHashMap;

/**
 * The resources preloaded at startup (LogoScene walks the entries in one pass per kind): a built-in table
 * of the game's sound effects and music tracks, no packs and no files.
 */
public final class ResourceRegistry {
    private static final String[] SOUNDS = {
            "sound_brokenwood", "sound_btn", "sound_bullatk2", "sound_bullcrihurt", "sound_bulldie",
            "sound_bullhurt", "sound_charge", "sound_chesthit", "sound_coin", "sound_coin2", "sound_coin3",
            "sound_ctchit", "sound_electric", "sound_fire", "sound_flyup", "sound_getblood", "sound_getgem",
            "sound_getgem2", "sound_getweapon", "sound_hit", "sound_hit3", "sound_hurt", "sound_jump",
            "sound_jump2", "sound_land", "sound_mummyatk", "sound_mummydie", "sound_skullatk",
            "sound_skullatk2", "sound_skulldead", "sound_speed", "sound_speedfly", "sound_th", "sound_water",
            "sound_wd", "sound_woosh"};
    private static final String[] MUSIC = {
            "music_bg1", "music_bg2", "music_bg3", "music_bg4", "music_mainbg", "music_mainbg2", "music_open"};

    private static ResourceRegistry instance;

    /**
     * LinkedHashMap keeps insertion order, so all sounds come before all music.
     */
    private final LinkedHashMap<String, ResourceEntry> entries = new LinkedHashMap<>();

    private ResourceRegistry() {
    }

    public static ResourceRegistry getInstance() {
        // Created on first call, with no locking.
        if (instance == null) {
            instance = new ResourceRegistry();
        }
        return instance;
    }

    /** Fills the table once; later calls do nothing. */
    public void load() {
        // An empty map serves as the not-yet-loaded flag: 36 sounds plus 7 tracks fill 43 entries,
        // and this class never removes any.
        if (!entries.isEmpty()) {
            return;
        }
        for (String name : SOUNDS) {
            ResourceEntry entry = new ResourceEntry();
            entry.effectName = name;
            entries.put(name, entry);
        }
        for (String name : MUSIC) {
            ResourceEntry entry = new ResourceEntry();
            entry.musicName = name;
            entries.put(name, entry);
        }
    }

    /**
     * Returns the live map, not a copy, so a caller that empties it makes the next load refill it.
     */
    public LinkedHashMap<String, ResourceEntry> getEntries() {
        return entries;
    }
}
