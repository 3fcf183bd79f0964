package com.bratevia.golorunner.gamescenes;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.input.InputSource;
import com.bratevia.golorunner.GdxTestSupport;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A touch in pixels (y down) reaches the scene in design units (960x640, y up) through GamingControl.handleTap. */
public class TouchMappingTest {
    private static int width;
    private static int height;

    @BeforeClass
    public static void gdx() {
        GdxTestSupport.init();
        width = GamingControl.screenWidth;
        height = GamingControl.screenHeight;
    }

    @After
    public void tearDown() {
        GamingControl.currentScene = null;
        GamingControl.screenWidth = width;
        GamingControl.screenHeight = height;
    }

    /** The screen as create() and initialize() set it up, with a scene that records its touches. */
    private static InputSource screen(int w, int h) {
        GamingControl.screenWidth = w;
        GamingControl.screenHeight = h;
        SceneManager.init(0, 0, w, h);
        InputSource scene = mock(InputSource.class);
        GamingControl.currentScene = scene;
        return scene;
    }

    @Test
    public void aTapArrivesAtItsDesignPointOnA16by9AndA3by2Screen() {
        // 1920x1080: scale 1080/640 = 1.6875, the design area 1620 pixels wide with 150 on each side.
        InputSource scene = screen(1920, 1080);
        GamingControl.handleTap(150 + 810, 1080 - 540);
        verify(scene).touchDown(480, 320);
        GamingControl.handleTap(150 + 270, 1080 - 108);
        verify(scene).touchDown(160, 64);

        // 1440x960: scale 1.5, the design area fills the screen.
        scene = screen(1440, 960);
        GamingControl.handleTap(720, 960 - 480);
        verify(scene).touchDown(480, 320);
        GamingControl.handleTap(240, 960 - 96);
        verify(scene).touchDown(160, 64);
    }
}
