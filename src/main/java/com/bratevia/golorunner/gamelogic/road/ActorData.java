/*
 * A plain mutable data record for a game actor, holding position, motion, size, counters,
 * animation-frame, fade and sound fields, with no behaviour of its own. Each of the seven
 * constructors fills a different subset of fields. Any field a constructor does not assign keeps
 * the Java default (0, false or null), except scale, which starts at 1.0. Because every field is
 * public, callers read and change the state directly after construction.
 */
package com.bratevia.golorunner.gamelogic.road;

public final class ActorData {
    public float height;
    public boolean solid;
    public int state;
    public int variant;
    public float posX;
    public float posY;
    public float dx;
    public float dy;
    public float angle;
    public int coins;
    public boolean grounded;
    /**
     * This initializer runs before every constructor body, so the overloads that never assign
     * scale leave it at 1.0 rather than 0.
     */
    public float scale = 1.0F;
    /**
     * Every constructor sets this to 1, except the two overloads whose first parameter is kind,
     * which copy the caller's value.
     */
    public int kind;
    public int group;
    public float speed;
    public boolean active;
    public int row;
    public int column;
    public float rate;
    public float width;
    public boolean flipped;
    public int ticks;
    public int phase;
    public int timer;
    public int score;
    public int gems;
    public int hits;
    public int kills;
    public float spin;
    public float offset;
    public int frameIndex;
    /**
     * Only the constructor that takes (frames, soundIds) assigns this, so it is null for actors
     * built any other way.
     */
    public int[] frames;
    public int frameCount;
    public float fadeStart;
    public float fadeTime;
    public float radius;
    /**
     * Stays 0 except in the (frames, soundIds) constructor, which sets it to 394.
     */
    public float baseY;
    public float fadeEnd;
    /**
     * Like frames, this is assigned only by the (frames, soundIds) constructor and is otherwise
     * null.
     */
    public int[] soundIds;
    public float volume;

    /**
     * Copies each argument into the field of the same name and fixes kind at 1. It leaves grounded
     * false, the frame and fade fields 0, frames and soundIds null, and scale at 1.0.
     */
    public ActorData(int group, float speed,
                     boolean active, int row, int column,
                     float rate, float width, float height, float radius,
                     boolean solid, int state, int variant,
                     float posX, float posY, boolean flipped,
                     int ticks, int phase, int timer, int score,
                     int coins, int gems, int hits, int kills,
                     float dx, float dy, float angle,
                     float spin, float offset) {
        this.kind = 1;
        this.group = group;
        this.speed = speed;
        this.active = active;
        this.row = row;
        this.column = column;
        this.rate = rate;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.solid = solid;
        this.state = state;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.flipped = flipped;
        this.ticks = ticks;
        this.phase = phase;
        this.timer = timer;
        this.score = score;
        this.coins = coins;
        this.gems = gems;
        this.hits = hits;
        this.kills = kills;
        this.dx = dx;
        this.dy = dy;
        this.angle = angle;
        this.spin = spin;
        this.offset = offset;
    }

    /**
     * Works like the first overload but takes no spin argument, and adds grounded, frameIndex,
     * frameCount and the fade values in the order fadeStart, fadeTime, fadeEnd.
     */
    public ActorData(int group, float speed,
                     boolean active, int row, int column,
                     float rate, float width, float height, float radius,
                     boolean solid, int state, int variant,
                     float posX, float posY, boolean flipped,
                     int ticks, int phase, int timer, int score,
                     int coins, int gems, int hits, int kills,
                     float dx, float dy, float angle, float offset,
                     boolean grounded, int frameIndex, int frameCount,
                     float fadeStart, float fadeTime, float fadeEnd) {
        this.kind = 1;
        this.group = group;
        this.speed = speed;
        this.active = active;
        this.row = row;
        this.column = column;
        this.rate = rate;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.solid = solid;
        this.state = state;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.flipped = flipped;
        this.ticks = ticks;
        this.phase = phase;
        this.timer = timer;
        this.score = score;
        this.coins = coins;
        this.gems = gems;
        this.hits = hits;
        this.kills = kills;
        this.dx = dx;
        this.dy = dy;
        this.angle = angle;
        // With no spin parameter in this overload, spin is pinned to 0 instead of taking a caller
        // value.
        this.spin = 0.0F;
        this.offset = offset;
        this.grounded = grounded;
        this.frameIndex = frameIndex;
        this.frameCount = frameCount;
        this.fadeStart = fadeStart;
        this.fadeTime = fadeTime;
        this.fadeEnd = fadeEnd;
    }

    /**
     * This overload has no active, flipped, radius, spin, offset or fadeTime parameters. It forces
     * those to false or 0, and radius stays 0 because it is never assigned. Mind the float order
     * at the end: after fadeStart comes fadeEnd, then scale. A call written for the previous
     * overload's fadeStart, fadeTime, fadeEnd order would put fadeTime into fadeEnd and fadeEnd
     * into scale.
     */
    public ActorData(int group, float speed, int row, int column,
                     float rate, float width, float height, boolean solid,
                     int state, int variant, float posX, float posY,
                     int ticks, int phase, int timer, int score,
                     int coins, int gems, int hits, int kills,
                     float dx, float dy, float angle, boolean grounded,
                     int frameIndex, int frameCount,
                     float fadeStart, float fadeEnd, float scale) {
        this.kind = 1;
        this.group = group;
        this.speed = speed;
        // Forced to false regardless of caller, since this signature has no active argument.
        this.active = false;
        this.row = row;
        this.column = column;
        this.rate = rate;
        this.width = width;
        this.height = height;
        this.solid = solid;
        this.state = state;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.flipped = false;
        this.ticks = ticks;
        this.phase = phase;
        this.timer = timer;
        this.score = score;
        this.coins = coins;
        this.gems = gems;
        this.hits = hits;
        this.kills = kills;
        this.dx = dx;
        this.dy = dy;
        this.angle = angle;
        this.spin = 0.0F;
        this.offset = 0.0F;
        this.grounded = grounded;
        this.frameIndex = frameIndex;
        this.frameCount = frameCount;
        this.fadeStart = fadeStart;
        this.fadeTime = 0.0F;
        this.fadeEnd = fadeEnd;
        this.scale = scale;
    }

    /**
     * Same field set as the first overload, but the caller supplies kind, and radius is never
     * assigned, so it stays 0.
     */
    public ActorData(int kind, int group, float speed,
                     boolean active, int row, int column,
                     float rate, float width, float height,
                     boolean solid, int state, int variant,
                     float posX, float posY, boolean flipped,
                     int ticks, int phase, int timer, int score,
                     int coins, int gems, int hits, int kills,
                     float dx, float dy, float angle,
                     float spin, float offset) {
        this.kind = kind;
        this.group = group;
        this.speed = speed;
        this.active = active;
        this.row = row;
        this.column = column;
        this.rate = rate;
        this.width = width;
        this.height = height;
        this.solid = solid;
        this.state = state;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.flipped = flipped;
        this.ticks = ticks;
        this.phase = phase;
        this.timer = timer;
        this.score = score;
        this.coins = coins;
        this.gems = gems;
        this.hits = hits;
        this.kills = kills;
        this.dx = dx;
        this.dy = dy;
        this.angle = angle;
        this.spin = spin;
        this.offset = offset;
    }

    /**
     * The broadest overload: the caller supplies kind and spin as well as grounded, the frame
     * fields and all three fade values. Only radius, scale, frames, baseY, soundIds and volume are
     * left at their defaults.
     */
    public ActorData(int kind, int group, float speed,
                     boolean active, int row, int column,
                     float rate, float width, float height,
                     boolean solid, int state, int variant,
                     float posX, float posY, boolean flipped,
                     int ticks, int phase, int timer, int score,
                     int coins, int gems, int hits, int kills,
                     float dx, float dy, float angle,
                     float spin, float offset, boolean grounded,
                     int frameIndex, int frameCount,
                     float fadeStart, float fadeTime, float fadeEnd) {
        this.kind = kind;
        this.group = group;
        this.speed = speed;
        this.active = active;
        this.row = row;
        this.column = column;
        this.rate = rate;
        this.width = width;
        this.height = height;
        this.solid = solid;
        this.state = state;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.flipped = flipped;
        this.ticks = ticks;
        this.phase = phase;
        this.timer = timer;
        this.score = score;
        this.coins = coins;
        this.gems = gems;
        this.hits = hits;
        this.kills = kills;
        this.dx = dx;
        this.dy = dy;
        this.angle = angle;
        this.spin = spin;
        this.offset = offset;
        this.grounded = grounded;
        this.frameIndex = frameIndex;
        this.frameCount = frameCount;
        this.fadeStart = fadeStart;
        this.fadeTime = fadeTime;
        this.fadeEnd = fadeEnd;
    }

    /**
     * A reduced overload that takes position, motion, counters, size and frame data but hard-codes
     * the rest. It sets group 1, speed, height, angle, spin, offset and all fade values to 0,
     * solid false, state and phase 0, and grounded true, while keeping the caller's radius and
     * scale.
     */
    public ActorData(boolean active, int row, int column, float rate,
                     float width, float radius, int variant, float posX,
                     float posY, int ticks, int timer, int score,
                     int coins, int gems, int hits, int kills,
                     float dx, float dy, int frameIndex, int frameCount,
                     float scale) {
        this.kind = 1;
        this.group = 1;
        this.speed = 0.0F;
        this.active = active;
        this.row = row;
        this.column = column;
        this.rate = rate;
        this.width = width;
        this.height = 0.0F;
        this.radius = radius;
        this.solid = false;
        this.state = 0;
        this.variant = variant;
        this.posX = posX;
        this.posY = posY;
        this.flipped = false;
        this.ticks = ticks;
        this.phase = 0;
        this.timer = timer;
        this.score = score;
        this.coins = coins;
        this.gems = gems;
        this.hits = hits;
        this.kills = kills;
        this.dx = dx;
        this.dy = dy;
        this.angle = 0.0F;
        this.spin = 0.0F;
        this.offset = 0.0F;
        this.grounded = true;
        this.frameIndex = frameIndex;
        this.frameCount = frameCount;
        this.fadeStart = 0.0F;
        this.fadeTime = 0.0F;
        this.fadeEnd = 0.0F;
        this.scale = scale;
    }

    /**
     * A fixed preset: apart from the two arrays, every field is a literal, so all actors built
     * this way start identical. The arrays are stored as references, not copied, so later changes
     * to the caller's arrays show through this actor.
     */
    public ActorData(int[] frames, int[] soundIds) {
        this.kind = 1;
        this.group = 2;
        this.speed = 0.0F;
        this.active = true;
        this.row = 2;
        this.column = 10;
        this.rate = 1.0F;
        this.width = 400.0F;
        this.height = 300.0F;
        this.radius = 50.0F;
        this.solid = true;
        this.state = 0;
        this.variant = 2;
        this.posX = 560.0F;
        this.posY = 300.0F;
        this.frames = frames;
        this.baseY = 394.0F;
        this.flipped = false;
        this.ticks = 0;
        this.phase = 0;
        this.timer = 0;
        this.score = 0;
        this.coins = 0;
        this.gems = 0;
        this.hits = 0;
        this.kills = 0;
        this.dx = 0.0F;
        this.dy = 0.0F;
        this.angle = 0.0F;
        this.spin = 0.0F;
        this.offset = 0.0F;
        this.grounded = true;
        this.frameIndex = 0;
        // frameCount is fixed at 1 and is not derived from frames.length, so it does not follow
        // the size of the array passed in.
        this.frameCount = 1;
        this.fadeStart = 3946.0F;
        this.fadeTime = 130.0F;
        this.fadeEnd = 0.0F;
        this.scale = 1.0F;
        this.soundIds = soundIds;
        this.volume = 0.0F;
    }
}
