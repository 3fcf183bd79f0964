/*
 * Drives SceneManager's update with layers that record their draws and a sprite the camera
 * follows. The tests check draw order, which layers get the camera offset, and how the camera
 * tracks its target. Each test starts from a fresh init with a 960 by 640 view.
 */
package com.bratevia.game.engine.manager.scene.core;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.scene.layer.Layer;
import com.bratevia.golorunner.GdxTestSupport;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class SceneManagerTest {
    private final ArrayList<String> drawn = new ArrayList<>();

    /**
     * Appends its name to the shared drawn list on every draw and keeps the camera x it was
     * handed; -1 marks a layer that was never drawn.
     */
    private final class Recorder extends Layer {
        private final String name;
        float camX = -1;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void draw(SpriteBatch batch, float camX, float camY, float zoom) {
            drawn.add(name);
            this.camX = camX;
        }
    }

    @Before
    public void scene() {
        GdxTestSupport.init();
        SceneManager.init(0, 0, 960, 640);
    }

    @Test
    public void layersDrawInInsertionOrderAndScreenLayersIgnoreTheCamera() {
        SceneManager sm = SceneManager.getInstance();
        Recorder world = new Recorder("world");
        Recorder hud = new Recorder("hud");
        Recorder top = new Recorder("top");
        sm.addLayer(world);
        // Added through addToScene rather than addLayer. The asserts below expect it to be drawn
        // in order but with camera x 0 after the camera moved by 300.
        sm.addToScene(hud);
        sm.addLayer(top);
        // Adding world a second time must not draw it twice, since the expected order lists it
        // once.
        sm.addLayer(world);
        sm.getCamera().move(300, 0);

        sm.update();

        assertEquals(Arrays.asList("world", "hud", "top"), drawn);
        assertEquals(300f, world.camX, 0f);
        assertEquals(0f, hud.camX, 0f);
    }

    @Test
    public void theCameraFollowsItsTargetForwardOnly() {
        SceneManager sm = SceneManager.getInstance();
        Sprite player = new Sprite();
        player.id = "player";
        player.x = 1000;
        player.y = 900;
        sm.getCamera().setTarget("player");
        sm.setFocusSprite(player);

        sm.update();
        // With the target at (1000, 900), camera x sits the left margin behind it, and y moves to
        // 300.
        assertEquals(1000 - sm.getCamera().getLeftMargin(), sm.getCamera().getX(), 0f);
        assertEquals(300f, sm.getCamera().getY(), 0f);

        // Moving the player back to x 500 leaves camera x where it was because it only follows
        // forward, while y still follows down to 0.
        player.x = 500;
        player.y = 100;
        sm.update();
        assertEquals(1000 - sm.getCamera().getLeftMargin(), sm.getCamera().getX(), 0f);
        assertEquals(0f, sm.getCamera().getY(), 0f);
    }
}
