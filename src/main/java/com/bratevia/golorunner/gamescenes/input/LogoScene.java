/*
 * Shows a logo that fades in and pauses, then loads every registered resource and the shared fonts
 * in one update call, fades the logo out and reports the scene as finished. The constructor builds
 * the layer and sprite that update animates, so it runs first; update is then called repeatedly
 * until isSceneFinished returns true. Phases advance through boolean flags, not a timer, so their
 * pace follows the call rate of update. The static helpers load or unload fixed sets of atlases
 * and regions through the shared AssetManager; in each, the first exception it catches ends its
 * remaining calls and is only printed.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.resource.ResourceRegistry;
import com.bratevia.game.core.manager.resource.entry.ResourceEntry;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.Iterator;

/**
 * Phases run in a fixed order: fade-in, a 500 ms pause, one call that passes through the hold
 * flags, the one-time resource load, then the fade-out that sets finished.
 */
public final class LogoScene implements InputSource {
    /**
     * Set once alpha has reached 1 and the pause is over; on the next update it is cleared again
     * as holding takes over.
     */
    private boolean fadeInDone;
    /**
     * Once true it is never reset; with fadeInDone and holding both false it is the state that
     * ends the intro.
     */
    private boolean fadingOut;
    /**
     * True only briefly: it is set and cleared within the same update call, between fadeInDone
     * clearing and fadingOut being set.
     */
    private boolean holding;
    /**
     * Gates the fade-out block at the end of update and keeps the load from running more than once
     * after it succeeds.
     */
    private boolean resourcesLoaded;
    /**
     * Set when the fade-out reaches alpha 0; read by isSceneFinished.
     */
    private boolean finished = false;
    /**
     * While true, update animates the intro; once false, update takes the loading branch instead
     * and never returns to the intro.
     */
    private boolean introPlaying = true;
    private float screenWidth = 0;
    private float screenHeight = 0;
    /**
     * Created by the constructor and registered with SceneManager; cleared once the logo has faded
     * out.
     */
    private SpriteLayer stage = null;
    /**
     * The one sprite on the stage; its alpha is the only value update animates, upward during the
     * intro and downward after loading.
     */
    private Sprite logoView = null;

    /**
     * Stores the screen size, replaces the scene layers with a new stage holding the logo sprite,
     * and loads the atlas that sprite draws from.
     */
    public LogoScene(int width, int height) {
        try {
            this.screenWidth = (float) width;
            this.screenHeight = (float) height;
            this.stage = new SpriteLayer();
            // Runs before addGroup, so clearing the layers cannot drop the stage added next.
            SceneManager.getInstance().clearLayers();
            SceneManager.getInstance().addGroup(this.stage);
            // The atlas is loaded before its region is requested; update unloads this same "logo"
            // atlas once the fade-out reaches alpha 0.
            AssetManager.getInstance().loadAtlas("logo", "data/game/logo.pack");
            AssetManager.getInstance().loadRegion("logo", "logo");
            this.logoView=new Sprite();
            logoView.id="bratevia_id";
            logoView.textureName="logo_logo";
            logoView.width=(float)1140.0f;
            logoView.height=(float)640.0f;
            logoView.x=(float)480.0f;
            logoView.y=(float)320.0f;
            logoView.originX=(float)0.0f;
            logoView.originY=(float)0.0f;
            logoView.flipped=(boolean)false;
            // Starts fully transparent; update raises it by 0.015 per call during the fade-in.
            logoView.alpha=(float)0.0f;
            stage.add(logoView);
        } catch (Exception ex) {
            // A failure in any step skips the steps after it and is only printed; the constructor
            // still returns.
            ex.printStackTrace();
        }
    }

    // Swaps the loaded scene atlases for the given scene number
    public static void loadSceneAssets(int scenenum) {
        // Each branch unloads the other two of the three scene atlases "wd", "gj" and "hx" before
        // requesting frames from its own. Any scenenum other than 0, 2 or 3, such as 1, changes
        // nothing.
        try {
            // Scene 0 requests the 13 frames wd0001 to wd0013.
            if (scenenum == 0) {
                AssetManager.getInstance().unloadAtlas("gj");
                AssetManager.getInstance().unloadAtlas("hx");
                AssetManager.getInstance().loadRegion("wd", "wd0001");
                AssetManager.getInstance().loadRegion("wd", "wd0002");
                AssetManager.getInstance().loadRegion("wd", "wd0003");
                AssetManager.getInstance().loadRegion("wd", "wd0004");
                AssetManager.getInstance().loadRegion("wd", "wd0005");
                AssetManager.getInstance().loadRegion("wd", "wd0006");
                AssetManager.getInstance().loadRegion("wd", "wd0007");
                AssetManager.getInstance().loadRegion("wd", "wd0008");
                AssetManager.getInstance().loadRegion("wd", "wd0009");
                AssetManager.getInstance().loadRegion("wd", "wd0010");
                AssetManager.getInstance().loadRegion("wd", "wd0011");
                AssetManager.getInstance().loadRegion("wd", "wd0012");
                AssetManager.getInstance().loadRegion("wd", "wd0013");
            }
            // Scene 2 requests the 25 frames gj0001 to gj0025.
            if (scenenum == 2) {
                AssetManager.getInstance().unloadAtlas("wd");
                AssetManager.getInstance().unloadAtlas("hx");
                AssetManager.getInstance().loadRegion("gj", "gj0001");
                AssetManager.getInstance().loadRegion("gj", "gj0002");
                AssetManager.getInstance().loadRegion("gj", "gj0003");
                AssetManager.getInstance().loadRegion("gj", "gj0004");
                AssetManager.getInstance().loadRegion("gj", "gj0005");
                AssetManager.getInstance().loadRegion("gj", "gj0006");
                AssetManager.getInstance().loadRegion("gj", "gj0007");
                AssetManager.getInstance().loadRegion("gj", "gj0008");
                AssetManager.getInstance().loadRegion("gj", "gj0009");
                AssetManager.getInstance().loadRegion("gj", "gj0010");
                AssetManager.getInstance().loadRegion("gj", "gj0011");
                AssetManager.getInstance().loadRegion("gj", "gj0012");
                AssetManager.getInstance().loadRegion("gj", "gj0013");
                AssetManager.getInstance().loadRegion("gj", "gj0014");
                AssetManager.getInstance().loadRegion("gj", "gj0015");
                AssetManager.getInstance().loadRegion("gj", "gj0016");
                AssetManager.getInstance().loadRegion("gj", "gj0017");
                AssetManager.getInstance().loadRegion("gj", "gj0018");
                AssetManager.getInstance().loadRegion("gj", "gj0019");
                AssetManager.getInstance().loadRegion("gj", "gj0020");
                AssetManager.getInstance().loadRegion("gj", "gj0021");
                AssetManager.getInstance().loadRegion("gj", "gj0022");
                AssetManager.getInstance().loadRegion("gj", "gj0023");
                AssetManager.getInstance().loadRegion("gj", "gj0024");
                AssetManager.getInstance().loadRegion("gj", "gj0025");
            }
            // Scene 3 requests the 20 frames hx0002 to hx0021.
            if (scenenum == 3) {
                AssetManager.getInstance().unloadAtlas("gj");
                AssetManager.getInstance().unloadAtlas("wd");
                AssetManager.getInstance().loadRegion("hx", "hx0002");
                AssetManager.getInstance().loadRegion("hx", "hx0003");
                AssetManager.getInstance().loadRegion("hx", "hx0004");
                AssetManager.getInstance().loadRegion("hx", "hx0005");
                AssetManager.getInstance().loadRegion("hx", "hx0006");
                AssetManager.getInstance().loadRegion("hx", "hx0007");
                AssetManager.getInstance().loadRegion("hx", "hx0008");
                AssetManager.getInstance().loadRegion("hx", "hx0009");
                AssetManager.getInstance().loadRegion("hx", "hx0010");
                AssetManager.getInstance().loadRegion("hx", "hx0011");
                AssetManager.getInstance().loadRegion("hx", "hx0012");
                AssetManager.getInstance().loadRegion("hx", "hx0013");
                AssetManager.getInstance().loadRegion("hx", "hx0014");
                AssetManager.getInstance().loadRegion("hx", "hx0015");
                AssetManager.getInstance().loadRegion("hx", "hx0016");
                AssetManager.getInstance().loadRegion("hx", "hx0017");
                AssetManager.getInstance().loadRegion("hx", "hx0018");
                AssetManager.getInstance().loadRegion("hx", "hx0019");
                AssetManager.getInstance().loadRegion("hx", "hx0020");
                AssetManager.getInstance().loadRegion("hx", "hx0021");

            }
        } catch (Exception ww) {
            ww.printStackTrace();
        }
    }

    /**
     * Requests the five regions of the "open" atlas; update calls it at the end of the resource
     * load, after the fonts are stored.
     */
    public static void loadOpenAssets() {
        try {
            AssetManager.getInstance().loadRegion("open", "renwu");
            AssetManager.getInstance().loadRegion("open", "openbg");
            AssetManager.getInstance().loadRegion("open", "title");
            AssetManager.getInstance().loadRegion("open", "titlelight");
            AssetManager.getInstance().loadRegion("open", "start");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Requests the item regions, then the shared "ty" regions, the "main" regions, two 23-frame
     * sets and the mask region.
     */
    public static void loadUiAssets() {
        try {
            // loadItemAssets catches its own exceptions, so a failure there does not stop the UI
            // regions below.
            loadItemAssets();
            AssetManager.getInstance().loadRegion("ty", "black");
            AssetManager.getInstance().loadRegion("ty", "ok");
            AssetManager.getInstance().loadRegion("ty", "cancel");
            AssetManager.getInstance().loadRegion("ty", "coin");
            AssetManager.getInstance().loadRegion("ty", "gem");
            AssetManager.getInstance().loadRegion("ty", "star");
            AssetManager.getInstance().loadRegion("ty", "title");
            AssetManager.getInstance().loadRegion("ty", "dialogbg");
            AssetManager.getInstance().loadRegion("ty", "recharge");
            AssetManager.getInstance().loadRegion("ty", "coin2");
            AssetManager.getInstance().loadRegion("ty", "gem2");
            AssetManager.getInstance().loadRegion("ty", "jt");
            AssetManager.getInstance().loadRegion("ty", "blue");
            AssetManager.getInstance().loadRegion("ty", "new");
            AssetManager.getInstance().loadRegion("ty", "zhe");
            AssetManager.getInstance().loadRegion("ty", "");
            AssetManager.getInstance().loadRegion("ty", "addbtn");
            AssetManager.getInstance().loadRegion("ty", "bar");
            AssetManager.getInstance().loadRegion("ty", "zuanshi");
            AssetManager.getInstance().loadRegion("ty", "jb");
            AssetManager.getInstance().loadRegion("ty", "xing");
            AssetManager.getInstance().loadRegion("ty", "btnbuy");
            AssetManager.getInstance().loadRegion("ty", "btnbuy_gray");
            AssetManager.getInstance().loadRegion("ty", "btnshow");
            AssetManager.getInstance().loadRegion("ty", "qp");
            AssetManager.getInstance().loadRegion("ty", "retry");
            AssetManager.getInstance().loadRegion("ty", "revive");
            AssetManager.getInstance().loadRegion("ty", "buynow");
            AssetManager.getInstance().loadRegion("ty", "start");
            AssetManager.getInstance().loadRegion("ty", "guide");
            AssetManager.getInstance().loadRegion("ty", "blue");
            // From here regions come from the "main" atlas; some names, such as "addbtn", "bar",
            // "jb", "xing" and "zuanshi", are requested from both "ty" and "main".
            AssetManager.getInstance().loadRegion("main", "addbtn");
            AssetManager.getInstance().loadRegion("main", "shadow");
            AssetManager.getInstance().loadRegion("main", "bar");
            AssetManager.getInstance().loadRegion("main", "bg");
            AssetManager.getInstance().loadRegion("main", "cgms");
            AssetManager.getInstance().loadRegion("main", "fyd");
            AssetManager.getInstance().loadRegion("main", "guang");
            AssetManager.getInstance().loadRegion("main", "huodong");
            AssetManager.getInstance().loadRegion("main", "jb");
            AssetManager.getInstance().loadRegion("main", "libao");
            AssetManager.getInstance().loadRegion("main", "nanshen");
            AssetManager.getInstance().loadRegion("main", "ns");
            AssetManager.getInstance().loadRegion("main", "renwudi");
            AssetManager.getInstance().loadRegion("main", "shanguang");
            AssetManager.getInstance().loadRegion("main", "shanshuo");
            AssetManager.getInstance().loadRegion("main", "ssd");
            AssetManager.getInstance().loadRegion("main", "wjms");
            AssetManager.getInstance().loadRegion("main", "wqd");
            AssetManager.getInstance().loadRegion("main", "xing");
            AssetManager.getInstance().loadRegion("main", "xunbao");
            AssetManager.getInstance().loadRegion("main", "zhuangbei");
            AssetManager.getInstance().loadRegion("main", "zuanshi");
            AssetManager.getInstance().loadRegion("main", "waiguang");
            AssetManager.getInstance().loadRegion("main", "kuang");
            AssetManager.getInstance().loadRegion("main", "return");
            AssetManager.getInstance().loadRegion("main", "rolebtn");
            AssetManager.getInstance().loadRegion("main", "stitle1");
            AssetManager.getInstance().loadRegion("main", "stitle2");
            AssetManager.getInstance().loadRegion("main", "stitle3");
            AssetManager.getInstance().loadRegion("main", "shop");
            AssetManager.getInstance().loadRegion("main", "xzkuang");
            AssetManager.getInstance().loadRegion("main", "buybtn");
            AssetManager.getInstance().loadRegion("main", "equbtn");
            AssetManager.getInstance().loadRegion("main", "equedbtn");
            AssetManager.getInstance().loadRegion("main", "cloud1");
            AssetManager.getInstance().loadRegion("main", "cloud2");
            AssetManager.getInstance().loadRegion("main", "cloud3");
            AssetManager.getInstance().loadRegion("main", "xr1");
            AssetManager.getInstance().loadRegion("main", "xr2");
            // The loop runs i from 1 to 23, so 23 frames are requested; each name is "xb00"
            // followed by GameUtils.padToTwoDigits(i).
            for (int i = 1; i < 24; i++) {
                AssetManager.getInstance().loadRegion("xb", "xb00"
                        + GameUtils.padToTwoDigits(i));
            }
            // The same 23-frame pattern, for the "hd" atlas.
            for (int i = 1; i < 24; i++) {
                AssetManager.getInstance().loadRegion("hd", "hd00"
                        + GameUtils.padToTwoDigits(i));
            }
            // The only region from the "mask" atlas, requested last.
            AssetManager.getInstance().loadRegion("mask", "masksq");

        } catch (Exception pp) {
            pp.printStackTrace();
        }
    }

    /**
     * Unloads five menu atlases and then the items atlas. Only GameException is caught: one failed
     * unload skips the ones after it, including the items atlas, and any other exception leaves
     * the method.
     */
    public static void unloadMenuAssets() {
        try {
            AssetManager.getInstance().unloadAtlas("chooserole");
            AssetManager.getInstance().unloadAtlas("startui");
            AssetManager.getInstance().unloadAtlas("itemui");
            AssetManager.getInstance().unloadAtlas("shopui");
            AssetManager.getInstance().unloadAtlas("raid");
            unloadItemAssets();
        } catch (GameException kk) {
            kk.printStackTrace();
        }
    }

    /**
     * Requests coin1 to coin4, love1 to love4, gem1 to gem6, itemk1 to itemk5, "w-unknow", 48 w
     * and d variants, j1 to j6 and rank0 to rank4, all from the "items" atlas.
     */
    public static void loadItemAssets() {
        try {
            AssetManager.getInstance().loadRegion("items", "coin1");
            AssetManager.getInstance().loadRegion("items", "coin2");
            AssetManager.getInstance().loadRegion("items", "coin3");
            AssetManager.getInstance().loadRegion("items", "coin4");
            AssetManager.getInstance().loadRegion("items", "love1");
            AssetManager.getInstance().loadRegion("items", "love2");
            AssetManager.getInstance().loadRegion("items", "love3");
            AssetManager.getInstance().loadRegion("items", "love4");
            // The six gem entries go through load rather than loadRegion, unlike every other name
            // in this method.
            AssetManager.getInstance().load("items", "gem1");
            AssetManager.getInstance().load("items", "gem2");
            AssetManager.getInstance().load("items", "gem3");
            AssetManager.getInstance().load("items", "gem4");
            AssetManager.getInstance().load("items", "gem5");
            AssetManager.getInstance().load("items", "gem6");
            AssetManager.getInstance().loadRegion("items", "itemk1");
            AssetManager.getInstance().loadRegion("items", "itemk2");
            AssetManager.getInstance().loadRegion("items", "itemk3");
            AssetManager.getInstance().loadRegion("items", "itemk4");
            AssetManager.getInstance().loadRegion("items", "itemk5");
            AssetManager.getInstance().loadRegion("items", "w-unknow");
            // i from 0 to 3 and j from 1 to 6 give 24 pairs, each requesting one w and one d
            // region, from "w0-1" and "d0-1" up to "w3-6" and "d3-6".
            for (int i = 0; i < 4; i++) {
                for (int j = 1; j <= 6; j++) {
                    AssetManager.getInstance()
                            .loadRegion("items", "w" + i + "-" + j);
                    AssetManager.getInstance()
                            .loadRegion("items", "d" + i + "-" + j);
                }
            }
            for (int j = 1; j <= 6; j++) {
                AssetManager.getInstance().loadRegion("items", "j" + j);
            }
            // r from 0 to 4 requests rank0 through rank4.
            for (int r = 0; r < 5; r++) {
                AssetManager.getInstance().loadRegion("items", "rank" + r);
            }
        } catch (Exception ww) {
            ww.printStackTrace();
        }
    }

    /**
     * Releases the whole "items" atlas in one call, undoing loadItemAssets; a GameException is
     * only printed.
     */
    public static void unloadItemAssets() {
        try {
            AssetManager.getInstance().unloadAtlas("items");
        } catch (GameException kk) {
            kk.printStackTrace();
        }
    }

    /**
     * Requests 22 regions from the "stageui" atlas; unloadStageUiAssets releases them all at once
     * by dropping that atlas.
     */
    public static void loadStageUiAssets() {
        try {
            AssetManager.getInstance().loadRegion("stageui", "left");
            AssetManager.getInstance().loadRegion("stageui", "right");
            AssetManager.getInstance().loadRegion("stageui", "left_gray");
            AssetManager.getInstance().loadRegion("stageui", "right_gray");
            AssetManager.getInstance().loadRegion("stageui", "lock");
            AssetManager.getInstance().loadRegion("stageui", "unlock");
            AssetManager.getInstance().loadRegion("stageui", "return");
            AssetManager.getInstance().loadRegion("stageui", "scene1");
            AssetManager.getInstance().loadRegion("stageui", "scene2");
            AssetManager.getInstance().loadRegion("stageui", "title1");
            AssetManager.getInstance().loadRegion("stageui", "title2");
            AssetManager.getInstance().loadRegion("stageui", "left2");
            AssetManager.getInstance().loadRegion("stageui", "right2");
            AssetManager.getInstance().loadRegion("stageui", "bg2");
            AssetManager.getInstance().loadRegion("stageui", "start");
            AssetManager.getInstance().loadRegion("stageui", "unlockall");
            AssetManager.getInstance().loadRegion("stageui", "open");
            AssetManager.getInstance().loadRegion("stageui", "slock");
            AssetManager.getInstance().loadRegion("stageui", "open_lock");
            AssetManager.getInstance().loadRegion("stageui", "slock_lock");

            AssetManager.getInstance().loadRegion("stageui", "star");
            AssetManager.getInstance().loadRegion("stageui", "star_gray");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public static void unloadStageUiAssets() {
        try {
            AssetManager.getInstance().unloadAtlas("stageui");
        } catch (GameException kk) {
            kk.printStackTrace();
        }
    }

    /**
     * Unloads the atlases used while playing, including "wd" from loadSceneAssets; since only
     * GameException is caught, the first failing unload skips every atlas listed after it.
     */
    public static void unloadGameAssets() {
        try {
            AssetManager.getInstance().unloadAtlas("boss1");
            AssetManager.getInstance().unloadAtlas("xiaozhang");
            AssetManager.getInstance().unloadAtlas("liumang");
            AssetManager.getInstance().unloadAtlas("shashou");
            AssetManager.getInstance().unloadAtlas("jiaolian");
            AssetManager.getInstance().unloadAtlas("jiaoshou");
            AssetManager.getInstance().unloadAtlas("wd");
            AssetManager.getInstance().unloadAtlas("ft");
            AssetManager.getInstance().unloadAtlas("ui");
            AssetManager.getInstance().unloadAtlas("gaming");
            AssetManager.getInstance().unloadAtlas("gamingsl");
            AssetManager.getInstance().unloadAtlas("sky");
            AssetManager.getInstance().unloadAtlas("jackrun");
            AssetManager.getInstance().unloadAtlas("katerun");
            AssetManager.getInstance().unloadAtlas("sararun");
            AssetManager.getInstance().unloadAtlas("mummy");
            AssetManager.getInstance().unloadAtlas("kulou");
            AssetManager.getInstance().unloadAtlas("bull");
            AssetManager.getInstance().unloadAtlas("ghost");
            AssetManager.getInstance().unloadAtlas("hiteffact");
            AssetManager.getInstance().unloadAtlas("gjtx");
            AssetManager.getInstance().unloadAtlas("footup");
            AssetManager.getInstance().unloadAtlas("wd");
            AssetManager.getInstance().unloadAtlas("ft");
            AssetManager.getInstance().unloadAtlas("fy");
            AssetManager.getInstance().unloadAtlas("jbgh");
            AssetManager.getInstance().unloadAtlas("dgh");
            AssetManager.getInstance().unloadAtlas("txbg");
        } catch (GameException ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Nothing left to release: the logo clears its layer and unloads "logo" before it finishes.
     */
    public static void dispose() {
    }

    /**
     * Every touch is accepted with true and its coordinates ignored; no flag changes, so input
     * neither speeds up nor skips the logo.
     */
    @Override
    public final boolean touchDown(int x, int y) {
        return true;
    }

    /**
     * pause, onExit, resume and clearInput do nothing; the scene keeps no input or timer state to
     * save or reset.
     */
    @Override
    public final void pause() {
    }

    @Override
    public final boolean touchUp(int x, int y) {
        return true;
    }

    /**
     * Becomes true only after loading succeeded and the logo faded back to alpha 0.
     */
    @Override
    public final boolean isSceneFinished() {
        return this.finished;
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void clearInput() {
    }

    /**
     * Each call advances one step. During the intro it moves the fade-in and the hold flags; after
     * the intro, the first call that finds resources unloaded does the full load, and from then on
     * every call lowers alpha until the scene finishes.
     */
    @Override
    public final void update() {
        // Four guarded steps run in source order within one call, so several of them can fire in a
        // single update.
        if (introPlaying) {
            // After the pause, holding starts and fadeInDone clears, which lets the two checks
            // below fire in this same call, so the intro ends one call after the pause.
            if (fadeInDone && !fadingOut && !holding) {
                holding = true;
                fadeInDone = false;
            }
            if (!fadeInDone && !fadingOut && !holding) {
                // Fade the logo in, then hold it briefly
                if (logoView.alpha < 1) {
                    // At 0.015 per call, alpha reaches 1 after about 67 calls (67 × 0.015 = 1.005,
                    // then clamped).
                    logoView.alpha = (float) (logoView.alpha + 0.015f);
                }
                // Clamping to exactly 1 is what lets the equality test below succeed despite float
                // rounding.
                if (logoView.alpha >= 1) {
                    logoView.alpha = 1;
                }
                if (logoView.alpha == 1) {
                    try {
                        // Blocks the calling thread for 500 ms with the logo fully opaque; an
                        // interrupt ends the pause early and is only printed.
                        Thread.sleep(500L);
                    } catch (InterruptedException wwe) {
                        wwe.printStackTrace();
                    }
                    // In this same call the checks below do not fire, because they need fadeInDone
                    // to be false.
                    fadeInDone = true;
                }
            }
            // Reached in the same call that set holding, so the hold adds no extra frame.
            if (!fadeInDone && !fadingOut && holding) {
                fadingOut = true;
                holding = false;
            }
            // Ends the intro; the loading branch runs on the next call, not this one, because it
            // sits in the else.
            if (!fadeInDone && fadingOut && !holding) {
                introPlaying = false;
            }
            try {

                // Layers are updated on every intro call; after the intro they are updated only
                // from the fade-out block.
                SceneManager.getInstance().update();
            } catch (GameException e) {
                e.printStackTrace();
            }
        } else {
            if (!this.resourcesLoaded) {
                // Load every registered resource, then the fonts
                try {
                    // The registry is loaded first; the four passes that follow each walk its
                    // entries from a fresh iterator: atlases by name, then files, then sound
                    // effects, then music. An empty registry skips all four and still builds the
                    // fonts.
                    ResourceRegistry.getInstance()
                            .load();
                    Iterator iterator = ResourceRegistry
                            .getInstance().getEntries()
                            .values().iterator();
                    while (iterator.hasNext()) {
                        ResourceEntry asset = (ResourceEntry) iterator
                                .next();
                        // All atlases are requested before any file, sound or music, since each
                        // pass completes before the next begins.
                        AssetManager.getInstance().loadAtlas(asset.name);
                    }
                    iterator = ResourceRegistry.getInstance()
                            .getEntries().values().iterator();
                    while (iterator.hasNext()) {
                        ResourceEntry asset = (ResourceEntry) iterator
                                .next();
                        // Each entry's file is loaded in a pass of its own, after all atlases.
                        AssetManager.getInstance().loadFile(asset.file);
                    }
                    iterator = ResourceRegistry.getInstance()
                            .getEntries().values().iterator();
                    while (iterator.hasNext()) {
                        ResourceEntry asset = (ResourceEntry) iterator
                                .next();
                        // effectName and musicName of the same entry reach SoundManager in
                        // separate passes, sounds first.
                        SoundManager.getInstance().loadSound(asset.effectName);
                    }
                    iterator = ResourceRegistry.getInstance()
                            .getEntries().values().iterator();
                    while (iterator.hasNext()) {
                        ResourceEntry asset = (ResourceEntry) iterator
                                .next();
                        SoundManager.getInstance().loadMusic(asset.musicName);
                    }
                    // Only the second generator is kept in AssetManager under "fzcy", so later
                    // code can look it up there. The first is disposed once its font has been
                    // generated.
                    FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("font/fz.ttf"));
                    FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("font/fzcy.jpg"));
                    AssetManager.getInstance().putFontGenerator("fzcy", generator2);
                    // One parameter object serves both fonts: size and flip set here carry over to
                    // font2, and only characters is replaced in between.
                    FreeTypeFontParameter param = new FreeTypeFontParameter();
                    // Both fonts are generated at the size ColorUtil.fontSize(32) returns.
                    param.size = ColorUtil.fontSize(32);
                    // Only glyphs for the characters ColorUtil.buildCharacters returns are
                    // generated for font1.
                    param.characters = ColorUtil.buildCharacters(":,%+-(!)ATK1234567890[]./");
                    param.flip = false;
                    BitmapFont font1 = generator1.generateFont(param);
                    generator1.dispose();
                    // Linear filtering for both minification and magnification smooths the glyph
                    // texture when text is drawn scaled.
                    font1.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // Only the character set changes for font2; size and flip stay as set above.
                    param.characters = ColorUtil.buildCharacters("@#1234567890alphBet.\u70b9\u51fb\u5f00\u59cb\u5b98\u65b9\u6295\u8bc9\u70ed\u7ebf:vI,%+-");
                    BitmapFont font2 = generator2.generateFont(param);
                    font2.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // The three start_* keys map to the same font2 object; the number in a key
                    // does not pick a different size.
                    AssetManager.getInstance().putFont("start_36", font2);
                    AssetManager.getInstance().putFont("start_26", font2);
                    AssetManager.getInstance().putFont("start_24", font2);
                    // All 13 ty_all* keys share font1, generated once at the single size above.
                    AssetManager.getInstance().putFont("ty_all50", font1);
                    AssetManager.getInstance().putFont("ty_all40", font1);
                    AssetManager.getInstance().putFont("ty_all36", font1);
                    AssetManager.getInstance().putFont("ty_all32", font1);
                    AssetManager.getInstance().putFont("ty_all30", font1);
                    AssetManager.getInstance().putFont("ty_all28", font1);
                    AssetManager.getInstance().putFont("ty_all26", font1);
                    AssetManager.getInstance().putFont("ty_all24", font1);
                    AssetManager.getInstance().putFont("ty_all22", font1);
                    AssetManager.getInstance().putFont("ty_all20", font1);
                    AssetManager.getInstance().putFont("ty_all18", font1);
                    AssetManager.getInstance().putFont("ty_all14", font1);
                    AssetManager.getInstance().putFont("ty_all12", font1);
                    // Runs after every font is stored; if anything above throws a GameException,
                    // these regions are not requested.
                    loadOpenAssets();
                    System.gc();
                    // Set only after every step above succeeded; the fade-out block below then
                    // starts in this same call.
                    this.resourcesLoaded = true;
                } catch (GameException e) {
                    // A GameException from any step leaves resourcesLoaded false, so the next
                    // update repeats the registry load, the four passes and the font generation.
                    e.printStackTrace();
                }
            }
        }
        // Placed outside the intro if/else, so it also runs in the call that finished loading.
        if (this.resourcesLoaded) {
            // Fade the logo out, then release it
            try {
                // From 1, alpha falls by 0.02 per call and reaches 0 after about 50 calls (50 ×
                // 0.02 = 1), the clamp absorbing float rounding.
                logoView.alpha = (float) (logoView.alpha - 0.02f);
                if (logoView.alpha <= 0) {
                    logoView.alpha = 0;
                }
                // The equality holds because the line above clamps negative values to exactly 0.
                if (logoView.alpha == 0) {
                    // The stage is emptied before "logo" is unloaded, so the logo sprite is
                    // already off the stage when its atlas goes.
                    this.stage.clear();
                    try {
                        AssetManager.getInstance().unloadAtlas("logo");
                    } catch (GameException e) {
                        e.printStackTrace();
                    }
                    System.gc();
                    // From here isSceneFinished returns true.
                    finished = true;
                }
                // Any exception from this block, including one from this update, is dropped
                // without being printed.
                SceneManager.getInstance().update();
            } catch (Exception pp) {
            }
        }
    }

    /**
     * Drags are accepted like taps and have no effect on the scene.
     */
    @Override
    public final boolean touchDragged(int x, int y) {
        return true;
    }
}
