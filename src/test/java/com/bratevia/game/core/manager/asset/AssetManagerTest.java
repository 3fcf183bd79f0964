/*
 * Exercises the AssetManager singleton against two test atlases. It covers keys of the form
 * atlas_region, repeated and missing loads, atlases loaded on first lookup, unloading one atlas
 * while the other's regions stay the same objects, and a font shared by two keys that is disposed
 * only when its last key is unloaded.
 */
package com.bratevia.game.core.manager.asset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.bratevia.golorunner.GdxTestSupport;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Test atlases testa and testb (src/test/resources/data/game): regions btn (orig 30x20) and btn_down. */
public class AssetManagerTest {
    @BeforeClass
    public static void gdx() {
        // Gdx is set up once for the class, before any atlas is read.
        GdxTestSupport.init();
    }

    @After
    public void clear() {
        // The singleton keeps its entries between tests, so each test starts from an empty
        // manager.
        AssetManager.getInstance().clear();
    }

    @Test
    public void regionKeysAndLazyLoading() {
        AssetManager assets = AssetManager.getInstance();
        assets.loadRegion("testa", "btn");
        assets.loadRegion("testa", "btn");
        assets.loadRegion("testa", "missing");
        // Loading btn twice still gives its original size, 30 by 20, compared with delta 0.
        assertArrayEquals(new float[] {30, 20}, assets.getTextureSize("testa_btn"), 0);
        // A region absent from its atlas gives null, not an exception.
        assertNull(assets.getRegion("testa_missing"));
        // never registered: split at the first '_' into atlas "testb" and region "btn_down"
        assertNotNull(assets.getRegion("testb_btn_down"));
        // An unknown atlas yields size 0 by 0 instead of throwing.
        assertArrayEquals(new float[] {0, 0}, assets.getTextureSize("nosuchatlas_btn"), 0);
    }

    @Test
    public void unloadAtlasDropsExactlyItsKeys() {
        AssetManager assets = AssetManager.getInstance();
        TextureRegion a = assets.getRegion("testa_btn");
        TextureRegion b = assets.getRegion("testb_btn");
        assets.unloadAtlas("testa");
        // Unloading an atlas or name that was never loaded must not throw.
        assets.unloadAtlas("neverloaded");
        assets.unload("neverloaded");
        // Unloading testa leaves testb's cached region as the same object.
        assertSame(b, assets.getRegion("testb_btn"));
        // the dropped key loads again from a fresh atlas
        assertNotSame(a, assets.getRegion("testa_btn"));
    }

    @Test
    public void sharedFontSurvivesUnloadingOneKey() {
        AssetManager assets = AssetManager.getInstance();
        BitmapFont font = mock(BitmapFont.class);
        assets.putFont("ty_all12", font);
        assets.putFont("ty_all14", font);
        // Dropping one key removes only that key, while the font object is kept for the other key.
        assets.unloadFont("ty_all12");
        assertNull(assets.getFont("ty_all12"));
        assertSame(font, assets.getFont("ty_all14"));
        verify(font, never()).dispose();
        assets.unloadFont("ty_all14");
        // The font is disposed exactly once, when its last key goes.
        verify(font).dispose();
    }
}
