/*
 * Checks hit testing with SpriteGroup.findAt on a 960x640 scene. It returns every touchable sprite
 * under a point, with the last added first and a sprite's children ahead of the sprite itself. It
 * passes over null and untouchable children and finds nothing while the group is disabled.
 */
package com.bratevia.golorunner.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.golorunner.GdxTestSupport;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class SpriteGroupTest {

    @Before
    public void scene() {
        GdxTestSupport.init();
        SceneManager.init(0, 0, 960, 640);
    }

    private static Sprite box(String id, float x, float y, float w, float h) {
        Sprite s = new Sprite();
        s.id = id;
        s.x = x;
        s.y = y;
        s.width = w;
        s.height = h;
        return s;
    }

    @Test
    public void hitsAreTopmostFirstWithChildrenBeforeParent() {
        SpriteGroup group = new SpriteGroup();
        Sprite background = box("bg", 480, 320, 600, 400);
        Sprite card = box("card", 480, 320, 200, 200);
        Sprite buy = box("choosebtn_sub_id", 40, 0, 60, 40);
        Sprite label = box("label", 40, 0, 60, 40);
        label.touchable = false;
        card.children = new Sprite[] {buy, null, label};
        group.add(background);
        group.add(card);

        // Child positions are offsets from the card's centre, so buy spans x 490 to 550 and
        // contains 520. label covers the same spot but is untouchable.
        assertEquals(Arrays.asList(buy, card, background), group.findAt(520, 320));
        // x 430 lies outside buy but inside the card (380 to 580) and the background.
        assertEquals(Arrays.asList(card, background), group.findAt(430, 320));

        group.enabled = false;
        assertTrue(group.findAt(520, 320).isEmpty());
    }
}
