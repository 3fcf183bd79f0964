package com.bratevia.golorunner.gamelogic.battle;

/**
 * Starts hidden with no name; posX, posY and scale default to zero.
 */
public final class Placement {
    public boolean visible = false;
    public String name = null;

    public float posX;
    public float posY;
    public float scale;
}
