/*
 * Checks that an AnimController animation stays readable through its last update and reads null
 * afterwards, and that each listed animation gives a current frame right after play.
 */
package com.bratevia.game.core.anim.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bratevia.golorunner.GdxTestSupport;
import org.junit.Test;

public class AnimControllerTest {

    @Test
    public void finishedAnimationReadsNull() {
        AnimController anims = new AnimController();
        anims.play("coin_1", "anim_ft");
        // anim_ft has 5 frames of 2 updates each.
        for (int i = 0; i < 9; i++) {
            anims.update();
        }
        // After 9 of its 10 updates the animation is still playing.
        assertEquals("anim_ft", anims.get("coin_1"));
        // The tenth update ends it.
        anims.update();
        assertNull(anims.get("coin_1"));
    }

    @Test
    public void animationsWithoutATableRowShowTheFramesOfTheirAtlas() {
        GdxTestSupport.init();
        AnimController anims = new AnimController();
        for (String anim : new String[] {"anim_cb", "anim_cbsl", "anim_th", "anim_th2", "effect2", "effect3", "effect4", "effect5"}) {
            // One sprite key is reused, and the assertion message names the animation that failed.
            anims.play("s", anim);
            assertNotNull(anim, anims.currentFrame("s"));
        }
    }
}
