package com.bratevia.game.input;

/** One touch in design units (y up); exactly one of down, up, dragged is true. */
public class TouchEvent {
    public int x;
    public int y;
    public boolean down;
    public boolean up;
    public boolean dragged;
}
