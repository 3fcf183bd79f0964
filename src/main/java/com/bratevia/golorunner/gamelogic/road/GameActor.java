/*
 * Contract for a road-level actor: it attaches its layers, advances by a time step, reports when
 * it is finished, and exposes its sprites as separate road, rock, enemy, item and obstacle lists.
 */
package com.bratevia.golorunner.gamelogic.road;

import com.bratevia.game.core.sprite.Sprite;

import java.util.ArrayList;

public interface GameActor {
    void attachLayers();

    void update(float deltaTime);

    boolean isFinished();

    boolean consumeStageLoop();

    boolean consumeNearEnd();

    ArrayList<Sprite> getRoads();

    ArrayList<Sprite> getRocks();

    ArrayList<Sprite> getEnemies();

    ArrayList<Sprite> getItems();

    ArrayList<Sprite> getObstacles();
}
