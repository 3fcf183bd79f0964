package com.bratevia.game.core.anim.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        assertEquals("anim_ft", anims.get("coin_1"));
        anims.update();
        assertNull(anims.get("coin_1"));
    }
}
