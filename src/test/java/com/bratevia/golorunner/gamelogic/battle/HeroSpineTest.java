package com.bratevia.golorunner.gamelogic.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.golorunner.GdxTestSupport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hero's Spine wiring on 3.6 (test skeleton data/game/testhero.json, atlas testa): "hit" events reach
 * AnimationEventListener, and non-looping animations leave track 0 empty when they end.
 */
public class HeroSpineTest {
    @BeforeClass
    public static void gdx() {
        GdxTestSupport.init();
    }

    /** A hero without its constructor: the main actor is wired as PlayerCharacter wires it. */
    private static PlayerCharacter hero() {
        PlayerCharacter hero = mock(PlayerCharacter.class);
        SkeletonJson json = new SkeletonJson(AssetManager.getInstance().getAtlas("testa"));
        SkeletonData data = json.readSkeletonData(AssetManager.getInstance().getSkeletonFile("testhero"));
        hero.mainActor = new Sprite();
        hero.mainActor.skeleton = new Skeleton(data);
        hero.mainActor.animation = new AnimationState(new AnimationStateData(data));
        hero.mainActor.animation.addListener(new AnimationEventListener(hero));
        return hero;
    }

    /** The game's own setter (private, real code on the mock). */
    private static void play(PlayerCharacter hero, String name, boolean loop, String... keep) throws Exception {
        Method m = PlayerCharacter.class.getDeclaredMethod("playAnimList", String.class, ArrayList.class, boolean.class);
        m.setAccessible(true);
        m.invoke(hero, name, new ArrayList<>(Arrays.asList(keep)), loop);
    }

    private static void step(PlayerCharacter hero, int frames) {
        for (int i = 0; i < frames; i++) {
            hero.mainActor.animation.update(0.05f);
            hero.mainActor.animation.apply(hero.mainActor.skeleton);
        }
    }

    private static String current(PlayerCharacter hero) {
        AnimationState.TrackEntry entry = hero.mainActor.animation.getCurrent(0);
        return entry == null ? null : entry.getAnimation().getName();
    }

    @Test
    public void attackOpensAndClosesTheHitWindow() throws Exception {
        PlayerCharacter hero = hero();
        play(hero, "attack", false);
        step(hero, 1);
        assertFalse(hero.hurtPending);
        step(hero, 2); // 0.15 s: past "hit" int 1 at 0.1
        assertTrue(hero.hurtPending);
        step(hero, 4); // 0.35 s: past "hit" int 0 at 0.3
        assertFalse(hero.hurtPending);
    }

    @Test
    public void nonLoopingAnimationEmptiesTheTrack() throws Exception {
        PlayerCharacter hero = hero();
        play(hero, "knees", false);
        step(hero, 7); // 0.35 s: "knees" (0.33 s) has completed and is still current
        assertEquals("knees", current(hero));
        verify(hero).placeMonsters();
        step(hero, 1);
        assertNull(current(hero));
        play(hero, "run", true, "run", "attack");
        assertEquals("run", current(hero));
    }
}
