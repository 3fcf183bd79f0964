package com.bratevia.golorunner.gamelogic.battle;

/**
 * Starts not looping with no animation name; x, y and animTime default to zero.
 */
public final class PlayerTrail {
    public boolean loop = false;
    public String animName = null;

    public float x;
    public float y;
    public float animTime;
}
