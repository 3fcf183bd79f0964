package com.bratevia.game.core.manager.resource.entry;

/** One registry entry; only the field of its kind is set, the others stay null. */
public class ResourceEntry {
    /** Atlas name (a pack). */
    public String name;
    /** A file for AssetManager.loadFile. */
    public String file;
    /** A sound effect name. */
    public String effectName;
    /** A music name. */
    public String musicName;
}
