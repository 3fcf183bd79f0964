package com.bratevia.game.core.engine.config;

/** scripts/configs/config1.json: extra pixel shifts of the design area. */
public final class GameConfig {
    public float offsetX = 0f;
    public float offsetY = 0f;
}
