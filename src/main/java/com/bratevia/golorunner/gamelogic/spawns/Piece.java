package com.bratevia.golorunner.gamelogic.spawns;

/**
 * Position lives in x and y with the three-argument constructor and in anchorX and anchorY with
 * the anchor one; the unused pair stays 0.
 */
public final class Piece {

    public int type;
    public float scale;
    public float x;
    public float y;
    public float offsetX;
    public float offsetY;

    public float anchorX; //for anchor planet
    public float anchorY;

    public Piece(int type, float x, float y){
        this.type = type;
        this.scale = 1;
        this.x = x;
        this.y = y;
    }

    // the byte parameter only tells this constructor apart from the positional one
    public Piece(int type, float anchorX, float anchorY, byte anchorMarker){
        this.type = type;
        this.scale = 1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

}
