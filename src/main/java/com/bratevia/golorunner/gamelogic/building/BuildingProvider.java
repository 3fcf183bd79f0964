package com.bratevia.golorunner.gamelogic.building;

import com.bratevia.game.core.sprite.Sprite;

import java.util.ArrayList;

/**
 * The building row of a stage: rooftops, their items and obstacles.
 */
public interface BuildingProvider {
    void addToScene();

    void update();

    void restart();

    ArrayList<Sprite> getItems();

    ArrayList<Sprite> getObstacles();

    ArrayList<Sprite> getBuildings();
}
