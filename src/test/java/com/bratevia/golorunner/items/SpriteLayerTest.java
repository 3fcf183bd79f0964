/*
 * Checks that SpriteLayer keeps the list handed to setSprites by reference. A sprite added to that
 * list afterwards is still laid out on the next draw, with its screen position and half sizes
 * taken from the camera offset.
 */
package com.bratevia.golorunner.items;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.golorunner.GdxTestSupport;
import java.util.ArrayList;
import org.junit.Test;

public class SpriteLayerTest {

    @Test
    public void boundListIsDrawnAsTheCallerChangesIt() {
        GdxTestSupport.init();
        SceneManager.init(0, 0, 960, 640);
        SpriteBatch batch = SceneManager.getInstance().getBatch();
        ArrayList<Sprite> roads = new ArrayList<>();
        SpriteLayer layer = new SpriteLayer();
        layer.setSprites(roads);

        // Added after setSprites, without binding again; the camera is at x = 30.
        Sprite road = new Sprite();
        road.x = 100;
        road.y = 50;
        road.width = 40;
        road.height = 20;
        roads.add(road);
        // draw runs between begin and end on the scene's shared batch.
        batch.begin();
        // With the camera at x 30 and y 0: screenX = 100 - 30 = 70, screenY stays 50, and the half
        // sizes are 40 / 2 = 20 and 20 / 2 = 10.
        layer.draw(batch, 30, 0, 1);
        batch.end();

        assertEquals(70, road.screenX, 0.001f);
        assertEquals(50, road.screenY, 0.001f);
        assertEquals(20, road.halfWidth, 0.001f);
        assertEquals(10, road.halfHeight, 0.001f);
    }
}
