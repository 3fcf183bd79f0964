/*
 * Checks that StageGrid.setCurrentIndex clamps the page to the pages its sprites fill.
 */
package com.bratevia.golorunner.items;

import static org.junit.Assert.assertEquals;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.golorunner.GdxTestSupport;
import org.junit.Test;

public class StageGridTest {

    @Test
    public void pagesAreClampedToTheSprites() {
        GdxTestSupport.init();
        SceneManager.init(0, 0, 960, 640);
        StageGrid grid = new StageGrid(420, 640);
        for (int i = 0; i < 15; i++) {
            grid.addSprite(new Sprite());
        }
        // With 15 sprites the grid has pages 0 and 1, so index 2 falls back to 1 and -1 rises to
        // 0.
        grid.setCurrentIndex(1);
        assertEquals(1, grid.getPage());
        grid.setCurrentIndex(2);
        assertEquals(1, grid.getPage());
        grid.setCurrentIndex(-1);
        assertEquals(0, grid.getPage());
    }
}
