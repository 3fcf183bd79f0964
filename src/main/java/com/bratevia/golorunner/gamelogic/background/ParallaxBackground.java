/*
 * Builds and scrolls a layered parallax scenery of sky, clouds, mountains, forest, "shuTiao" and
 * an optional front layer, and cross-fades the sky between texture variants. The constructor loads
 * the texture regions, picks the starting sky and seeds each layer's sprite list. start and pause
 * register the layers with the SceneManager, while each resume call advances any sky fade and runs
 * updateLayer on every scrolling layer. updateLayer appends sprites through the matching add*
 * method as the last one nears the screen and drops ones left behind. select and finish both queue
 * a fade by preparing the shared nextSky sprite, which resume then completes.
 */
package com.bratevia.golorunner.gamelogic.background;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;

/**
 * Each scrolling layer pairs a SpriteLayer with the list it is fed from, and the list is pushed
 * back with setSprites after every add or removal so the two stay in step.
 */
public final class ParallaxBackground implements GameStateListener {
    private SpriteLayer skyLayer = null;
    private SpriteLayer mountainLayer = null;
    private SpriteLayer grassLayer = null;
    private SpriteLayer shuTiaoLayer = null;
    private SpriteLayer cloudLayer = null;
    private SpriteLayer frontLayer = null;

    private ArrayList<Sprite> mountains = null;
    private ArrayList<Sprite> grasses = null;
    private ArrayList<Sprite> shuTiaos = null;
    private ArrayList<Sprite> clouds = null;
    private ArrayList<Sprite> fronts = null;

    /**
     * Running counters that only form the id suffix of each new sprite, for example "grass_id3"
     * for the fourth grass sprite.
     */
    private int mountainCount = 0;
    private int grassCount = 0;
    private int shuTiaoCount = 0;
    private int cloudCount = 0;
    private int frontCount = 0;

    /**
     * Static, so it is shared by every instance; it is read only in the constructor, so changing
     * it later does not create front sprites for an existing background.
     */
    public static boolean frontLayerEnabled = false;

    /* Fade Transition */
    private boolean transitioning;
    private Sprite sky = null;
    private Sprite nextSky = null;

    /**
     * skyVariant is the step that finish advances from, while skyIndex records whichever sky was
     * chosen last by any path.
     */
    private int skyVariant = 0;
    private int skyIndex = 0;

    public ParallaxBackground() {
        /* Init Layers. */
        skyLayer       = new SpriteLayer();
        mountainLayer  = new SpriteLayer();
        grassLayer     = new SpriteLayer();
        shuTiaoLayer   = new SpriteLayer();
        cloudLayer     = new SpriteLayer();
        frontLayer     = new SpriteLayer();

        mountains      = new ArrayList<>();
        grasses        = new ArrayList<>();
        shuTiaos       = new ArrayList<>();
        clouds         = new ArrayList<>();
        fronts         = new ArrayList<>();
        sky            = new Sprite();
        nextSky        = new Sprite();

        /* Load Sprites. */
        try {
            // The regions are loaded before any add* call below asks AssetManager for sprite
            // sizes; a failed load is only printed, and construction carries on.
            AssetManager.getInstance().loadRegion("gaming", "forest1");
            AssetManager.getInstance().loadRegion("gaming", "forest2");
            AssetManager.getInstance().loadRegion("gaming", "mountain");
            AssetManager.getInstance().loadRegion("gaming", "mountain2");
            AssetManager.getInstance().loadRegion("gaming", "st1");
            AssetManager.getInstance().loadRegion("gaming", "st2");
            AssetManager.getInstance().loadRegion("gaming", "st3");
            AssetManager.getInstance().loadRegion("gaming", "cloud1");
            AssetManager.getInstance().loadRegion("gaming", "cloud2");
            AssetManager.getInstance().loadRegion("gaming", "cloud3");
            AssetManager.getInstance().loadRegion("gaming", "front1");
            AssetManager.getInstance().loadRegion("gaming", "front2");
            AssetManager.getInstance().loadRegion("gaming", "front3");
            AssetManager.getInstance().loadRegion("gaming", "front4");
        } catch (GameException e) {
            e.printStackTrace();
        }

        sky.id          = "bg_id";
        sky.textureName = "sky_bg";

        // Without a loaded stage config the sky comes from the stage id roll; an index of 0 or
        // less keeps the plain "sky_bg" texture, and skyVariant stays 0 so a later finish moves to
        // variant 1.
        if (StageConfig.configLoaded == false) {
            int index = GameUtils.rollSkillChoice(StageController.stageId);
            if (index > 0)
                sky.textureName = "sky_bg" + index;

            skyIndex = index;
        } else {
            // With a config, there is a 60% chance of a random variant: 1 + random * 5 truncates
            // to 1 through 5, otherwise variant 0 keeps "sky_bg".
            boolean random = GameUtils.rollChance(0.6f);
            if (random) {
                skyVariant = (int)(1 + (Math.random() * 5));
                sky.textureName = "sky_bg" + skyVariant;
            } else {
                skyVariant = 0;
            }

            skyIndex = skyVariant;
        }
    
        // The sky is one fixed, non-repeating sprite with zero parallax, centred at x = 960 / 2 =
        // 480 and y offset 450.
        sky.width       = 1680; sky.height = 900;
        sky.x   = (960 / 2); sky.offsetY = (900 / 2);
        sky.parallaxX   = 0; sky.parallaxY = 0;
        sky.repeat      = false;
        sky.alpha       = 1.0f;
        skyLayer.add(sky);

        // Seeds the lists before the first update: one mountain, five forest sprites, four shuTiao
        // and five clouds, each placed to the right of the previous one.
        addMountain();
        mountainLayer.setSprites(mountains);

        addGrass();
        addGrass();
        addGrass();
        addGrass();
        addGrass();
        grassLayer.setSprites(grasses);

        addShuTiao();
        addShuTiao();
        addShuTiao();
        addShuTiao();
        shuTiaoLayer.setSprites(shuTiaos);

        addCloud();
        addCloud();
        addCloud();
        addCloud();
        addCloud();
        cloudLayer.setSprites(clouds);

        // Front sprites exist only if the flag was set before construction; otherwise the fronts
        // list stays empty and updateLayer skips it.
        if (frontLayerEnabled) {
            addFront();
            frontLayer.setSprites(fronts);
        }
    }

    /**
     * Keeps one layer's sprite list covering the screen: it appends when the newest sprite is on
     * or left of the right edge, trims from the front, then sets visibility per sprite; an empty
     * list is left untouched, so an unseeded layer never starts scrolling.
     */
    private void updateLayer(final SpriteLayer layer, ArrayList<Sprite> sprites, LayerType type) {
        try {
            if (sprites.size() > 0) {
                // If the last sprite has moved into the screen area, add a new sprite.
                Sprite lastSprite = sprites.get(sprites.size() - 1);

                // move all the clouds
                if (type == LayerType.Cloud) {
                    // Clouds get an extra drift of 0.3 to the left on every call, on top of
                    // whatever the layer's parallax contributes, and only when this call is for
                    // the cloud layer.
                    for (Sprite sprite : clouds) {
                        sprite.x -= 0.3f;
                    }
                }

                // add new sprite to this layer as we scroll
                if (lastSprite.screenX <= SceneManager.getInstance().getScreenWidth()) {
                    // Only one sprite is added per call, so a wide gap catches up over several
                    // calls.
                    if (type == LayerType.Grass) {
                        addGrass();
                    } else if (type == LayerType.Mountain) {
                        addMountain();
                    } else if (type == LayerType.ShuTiao) {
                        addShuTiao();
                    } else if (type == LayerType.Cloud) {
                        addCloud();
                    } else if (type == LayerType.Front) {
                        addFront();
                    }

                    layer.setSprites(sprites);
                }

                // While the second sprite has moved past the left edge, drop the first one.
                while (sprites.size() >= 2 && sprites.get(1).screenX < 0) {
                    sprites.remove(0);

                    layer.setSprites(sprites);
                }

                for (Sprite sprite : sprites) {
                    // A sprite is hidden only when it lies wholly outside the screen, using
                    // halfWidth on both sides; a sprite overlapping either edge stays visible.
                    if (sprite.screenX + sprite.halfWidth < 0 || sprite.screenX - sprite.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        sprite.visible = false;
                    } else {
                        sprite.visible = true;
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one cloud: texture cloud1 to cloud3, scale 0.8 to 1.15, height offset 300 to 700,
     * placed 500 to 1000 units after the previous cloud or at -100 when the list is empty.
     */
    private void addCloud() {
        try {
            Sprite cloudSprite = new Sprite();
            cloudSprite.id = "cloud_id" + cloudCount;

            cloudSprite.textureName = "gaming_cloud" + (int)(1 + (Math.random() * 3));
            float scale = (float)(0.8f + (Math.random() * 0.35f));
            // Any exception from the size lookup is caught below, in which case this cloud is
            // never added and the counter does not advance.
            cloudSprite.width  = AssetManager.getInstance().getSpriteSize(cloudSprite.textureName)[0] * scale;
            cloudSprite.height = AssetManager.getInstance().getSpriteSize(cloudSprite.textureName)[1] * scale;
            cloudSprite.offsetY = Math.round(300 + Math.random() * 400);
            cloudSprite.parallaxX = 0.10f;
            cloudSprite.parallaxY = 0.10f;
            cloudSprite.speed = 0.20f;

            if (clouds.size() <= 0) {
                cloudSprite.x = -100.0f;
            } else {
                Sprite lastSprite = clouds.get(clouds.size() - 1);
                cloudSprite.x = lastSprite.x + Math.round(500 + Math.random() * 500);
            }

            clouds.add(cloudSprite);

            cloudCount++;
            // When the counter reaches Integer.MAX_VALUE it wraps to 0, so ids restart from
            // "cloud_id0".
            if (cloudCount > Integer.MAX_VALUE - 1)
                cloudCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addShuTiao() {
        try {
            Sprite shuTiaoSprite = new Sprite();
            shuTiaoSprite.id = "shutiao_id" + shuTiaoCount;

            // A uniform pick of 1 to 3, after which 80% of the 2s are turned into 1 or 3 evenly:
            // st2 ends up at 1/3 × 0.2 = 1/15, and st1 and st3 at 7/15 each.
            int stIndex = (int)(1 + (Math.random() * 3));
            if (stIndex == 2) {
                if (GameUtils.rollChance(0.8f))
                    if (GameUtils.rollChance(0.5f))
                        stIndex = 1;
                    else
                        stIndex = 3;
            }

            shuTiaoSprite.textureName = "gaming_st" + stIndex;
            // Scale runs from 1.0 to 1.3, and st1 gets a further 1.3 times, giving 1.3 to 1.69.
            float scale = (float)(1.0f + (Math.random() * 0.3f));
            if (stIndex == 1)
                scale *= 1.3f;

            shuTiaoSprite.width = AssetManager.getInstance().getSpriteSize(shuTiaoSprite.textureName)[0]  * scale;
            shuTiaoSprite.height = AssetManager.getInstance().getSpriteSize(shuTiaoSprite.textureName)[1] * scale;
            shuTiaoSprite.offsetY = shuTiaoSprite.height / 2;
            shuTiaoSprite.parallaxX = 0.5f;
            shuTiaoSprite.parallaxY = 0.5f;
            shuTiaoSprite.speed = 0.5f;


            // The first one sits at x = 10; later ones follow 500 to 1000 units after the previous
            // sprite's x.
            if (shuTiaos.size() <= 0) {
                shuTiaoSprite.x = 10.0f;
            } else {
                Sprite lastSprite = shuTiaos.get(shuTiaos.size() - 1);
                shuTiaoSprite.x = lastSprite.x + Math.round(500 + Math.random() * 500);
            }

            shuTiaos.add(shuTiaoSprite);

            shuTiaoCount++;
            if (shuTiaoCount > Integer.MAX_VALUE - 1)
                shuTiaoCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one mountain: 75% chance of "gaming_mountain2", else "gaming_mountain", scaled 1.2
     * to 1.6.
     */
    private void addMountain() {
        try {
            Sprite mtnSprite = new Sprite();
            mtnSprite.id = "mountain_id" + mountainCount;
            mtnSprite.textureName = "gaming_mountain";

            boolean mtnIndex = GameUtils.rollChance(0.75f);
            if (mtnIndex)
                mtnSprite.textureName = "gaming_mountain2";

            float scale = (float)(1.2f + (Math.random() * 0.4f));
            mtnSprite.width = AssetManager.getInstance().getSpriteSize(mtnSprite.textureName)[0] * scale;
            mtnSprite.height = AssetManager.getInstance().getSpriteSize(mtnSprite.textureName)[1] * scale;
            mtnSprite.offsetY = mtnSprite.height / 2.0f;
            mtnSprite.parallaxX = 0.15f;
            mtnSprite.parallaxY = 0.15f;
            mtnSprite.speed = 0.25f;

            // The first mountain is centred at 960 / 2 = 480; each later one sits 700 to 1100
            // units after the previous.
            if (mountains.size() <= 0) {
                mtnSprite.x = 960 / 2;
            } else {
                Sprite lastSprite = mountains.get(mountains.size() - 1);
                mtnSprite.x = lastSprite.x + Math.round(700 + Math.random() * 400);
            }


            mountains.add(mtnSprite);

            mountainCount++;
            if (mountainCount > Integer.MAX_VALUE - 1)
                mountainCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one forest sprite, forest1 or forest2 at scale 0.9 to 1.1, starting at x = 0 and
     * spaced 800 to 1500 units apart.
     */
    private void addGrass() {
        try {
            Sprite grassSprite = new Sprite();
            grassSprite.id = "grass_id" + grassCount;

            grassSprite.textureName = "gaming_forest" + (int)(1 + (Math.random() * 2));
            float scale = (float)(0.9f + (Math.random() * 0.2f));
            grassSprite.width = AssetManager.getInstance().getSpriteSize(grassSprite.textureName)[0] * scale;
            grassSprite.height = AssetManager.getInstance().getSpriteSize(grassSprite.textureName)[1] * scale;
            grassSprite.offsetY = grassSprite.height / 2.0f;
            grassSprite.parallaxX = 0.4f;
            grassSprite.parallaxY = 0.4f;
            grassSprite.speed = 0.4f;

            if (grasses.size() <= 0) {
                grassSprite.x = 0;
            } else {
                Sprite lastSprite = grasses.get(grasses.size() - 1);
                grassSprite.x = lastSprite.x + Math.round(800 + Math.random() * 700);
            }


            grasses.add(grassSprite);

            grassCount++;
            if (grassCount > Integer.MAX_VALUE - 1)
                grassCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one front sprite; 2 + random * 3 truncates to 2, 3 or 4, and its parallax of 1.2 is
     * the only one above 1 among these layers.
     */
    private void addFront() {
        try {
            Sprite frontSprite = new Sprite();
            frontSprite.id = "front_id" + frontCount;

            frontSprite.textureName = "gaming_front" + (int)(2 + (Math.random() * 3));
            float scale = (float)(1.0f + (Math.random() * 0.5f));
            frontSprite.width = AssetManager.getInstance().getSpriteSize(frontSprite.textureName)[0] * scale;
            frontSprite.height = AssetManager.getInstance().getSpriteSize(frontSprite.textureName)[1] * scale;
            frontSprite.offsetY = frontSprite.height / 2.0f;
            frontSprite.parallaxX = 1.2f;
            frontSprite.parallaxY = 1.2f;
            frontSprite.speed = 1.0f;

            // Even the first front sprite is pushed right by 500 to 1000 units; later ones are
            // spaced 600 to 1800 units apart.
            if (fronts.size() <= 0) {
                frontSprite.x = Math.round(500 + Math.random() * 500);
            } else {
                Sprite lastSprite = fronts.get(fronts.size() - 1);
                frontSprite.x = lastSprite.x + Math.round(600 + Math.random() * 1200);
            }

            fronts.add(frontSprite);

            frontCount++;
            if (frontCount > Integer.MAX_VALUE - 1)
                frontCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the sky, cloud, mountain, forest and shuTiao layers in that order; the hasLayer
     * checks keep a repeated start from adding a layer twice, and the front layer is left to
     * pause.
     */
    @Override
    public void start() {
        try {
            // Enable the parallax layers.
            if (SceneManager.getInstance().hasLayer(skyLayer) == false)
                SceneManager.getInstance().addLayer(skyLayer);
            if (SceneManager.getInstance().hasLayer(cloudLayer) == false)
                SceneManager.getInstance().addLayer(cloudLayer);
            if (SceneManager.getInstance().hasLayer(mountainLayer) == false)
                SceneManager.getInstance().addLayer(mountainLayer);
            if (SceneManager.getInstance().hasLayer(grassLayer) == false)
                SceneManager.getInstance().addLayer(grassLayer);
            if (SceneManager.getInstance().hasLayer(shuTiaoLayer) == false)
                SceneManager.getInstance().addLayer(shuTiaoLayer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void select(int index) {
        transitioning = true;

        nextSky.id = "gaming_tmpid";
        if (index >= 6) {
            nextSky.textureName = "sky_bg";
            index = 0;
        } else {
            if (index == 0)
                nextSky.textureName = "sky_bg";
            else
                nextSky.textureName = "sky_bg" + index;
        }

        skyIndex = index;

        nextSky.width       = 1680; nextSky.height = 900;
        nextSky.x   = (960 / 2); nextSky.offsetY = (900 / 2);
        nextSky.parallaxX   = 0; nextSky.parallaxY = 0;
        nextSky.repeat      = false;
        // nextSky is a single reused sprite that starts fully transparent, so calling again
        // mid-fade resets it to alpha 0 and restarts its fade.
        nextSky.alpha       = 0.0f;
        skyLayer.add(nextSky);
    }

    @Override
    public void pause() {
        try {
            // Enable the front layer.
            if (SceneManager.getInstance().hasLayer(frontLayer) == false)
                SceneManager.getInstance().addLayer(frontLayer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        if (transitioning) {
            // Moving 0.005 per call, a fade takes about 200 calls; the clamps pin both alphas
            // exactly at 0 and 1, which the equality test below relies on.
            sky.alpha -= 0.005f;
            nextSky.alpha += 0.005f;
            if (sky.alpha <= 0.0f)
                sky.alpha = 0.0f;
            if (nextSky.alpha >= 1.0f)
                nextSky.alpha = 1.0f;

            boolean transitionFinished = false;
            if (sky.alpha == 0.0f && nextSky.alpha == 1.0f) {
                // On completion, sky adopts nextSky's texture at full opacity and the temporary
                // sprite is removed by its id, leaving one sky sprite again.
                sky.textureName = nextSky.textureName;
                sky.alpha = 1.0f;
                skyLayer.remove(nextSky.id);
                transitionFinished = true;
            }

            if (transitionFinished)
                transitioning = false;
        }

        // Update the parallax layers.
        updateLayer(mountainLayer, mountains, LayerType.Mountain);
        updateLayer(grassLayer, grasses, LayerType.Grass);
        updateLayer(shuTiaoLayer, shuTiaos, LayerType.ShuTiao);
        updateLayer(cloudLayer, clouds, LayerType.Cloud);
        updateLayer(frontLayer, fronts, LayerType.Front);
    }

    @Override
    public void finish() {
        transitioning = true;

        nextSky.id = "gaming_tmpid";
        skyVariant += 1;
        if (skyVariant >= 6) {
            nextSky.textureName = "sky_bg";
            skyVariant = 0;
        } else {
            nextSky.textureName = "sky_bg" + skyVariant;
        }

        skyIndex = skyVariant;

        nextSky.width       = 1680; nextSky.height = 900;
        nextSky.x   = (960 / 2); nextSky.offsetY = (900 / 2);
        nextSky.parallaxX   = 0; nextSky.parallaxY = 0;
        nextSky.repeat      = false;
        nextSky.alpha       = 0.0f;
        skyLayer.add(nextSky);
    }
}
