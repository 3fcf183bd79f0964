/*
 * Builds and scrolls a multi-layer parallax backdrop made of a sky sprite, a grass strip, three
 * repeating ShuTiao strips, two cloud layers and an optional front layer. The constructor loads
 * the textures, places the sky and seeds each sprite list by calling its spawn method a few times.
 * Each spawn places the new sprite a fixed or random gap to the right of the list's last one.
 * start registers the layers with the SceneManager, pause adds the front layer, and each resume
 * call steps any sky cross-fade and runs updateLayer on every strip to append, cull and show or
 * hide sprites. select and finish begin a cross-fade by adding the shared transitionSprite to the
 * sky layer at alpha 0, and resume completes it.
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

public final class ParallaxScenery implements GameStateListener {
	/**
	 * Set by select and finish and cleared by resume once the sky cross-fade completes; while it
	 * is true, each resume call steps the fade.
	 */
	private boolean transitioning;
	
	/**
	 * Each layer below is paired with the same-named sprite list, and after every change the list
	 * is handed back to the layer through setSprites.
	 */
	private SpriteLayer skyLayer = null;
	private SpriteLayer bgLayer = null;
	private SpriteLayer grassLayer = null;
	private SpriteLayer shuTiao1Layer = null;
	private SpriteLayer shuTiao2Layer = null;
	private SpriteLayer shuTiao3Layer = null;
	private SpriteLayer cloudLayer = null;
	private SpriteLayer cloud2Layer = null;
	private SpriteLayer frontLayer = null;
	
	private ArrayList<Sprite> bgSprites = null;
	private ArrayList<Sprite> grassSprites = null;
	private ArrayList<Sprite> shuTiao1Sprites = null;
	private ArrayList<Sprite> shuTiao2Sprites = null;
	private ArrayList<Sprite> shuTiao3Sprites = null;
	private ArrayList<Sprite> cloudSprites = null;
	private ArrayList<Sprite> cloud2Sprites = null;
	private ArrayList<Sprite> frontSprites = null;
	
	/**
	 * Per-strip counters appended to sprite ids; each spawn increments its counter and resets it
	 * to 0 once it reaches Integer.MAX_VALUE.
	 */
	private int grassCount;
	private int shuTiao1Count;
	private int shuTiao2Count;
	private int shuTiao3Count;
	private int cloudCount;
	private int cloud2Count;
	private int frontCount;
	
	private Sprite skySprite = null;
	/**
	 * Reused for every sky cross-fade: select and finish reconfigure it, and resume removes it
	 * from skyLayer by its id when the fade ends.
	 */
	private Sprite transitionSprite = null;
	
	/**
	 * Background index last chosen: 0 after construction, then set by select or finish, with any
	 * value of 6 or more mapped to 0.
	 */
	private int currentBackground = 0;
	
	public ParallaxScenery () {
		skyLayer = new SpriteLayer();
		bgLayer = new SpriteLayer();
		grassLayer = new SpriteLayer();
		shuTiao1Layer = new SpriteLayer();
		shuTiao2Layer = new SpriteLayer();
		shuTiao3Layer = new SpriteLayer();
		cloudLayer = new SpriteLayer();
		cloud2Layer = new SpriteLayer();
		frontLayer = new SpriteLayer();
		
		bgSprites = new ArrayList<Sprite>();
		grassSprites = new ArrayList<Sprite>();
		shuTiao1Sprites = new ArrayList<Sprite>();
		shuTiao2Sprites = new ArrayList<Sprite>();
		shuTiao3Sprites = new ArrayList<Sprite>();
		cloudSprites = new ArrayList<Sprite>();
		cloud2Sprites = new ArrayList<Sprite>();
		frontSprites = new ArrayList<Sprite>();
		
		skySprite = new Sprite();
		transitionSprite = new Sprite();
		
		// One try covers all the loads, so if one load throws, the loads after it are skipped and
		// construction goes on with whatever was loaded.
		try {
			AssetManager.getInstance().load("gamingsl", "st1");
			AssetManager.getInstance().load("gamingsl", "st2");
			AssetManager.getInstance().load("gamingsl", "st3");
			AssetManager.getInstance().load("gamingsl", "sl1");
			AssetManager.getInstance().load("gamingsl", "sl2");
			AssetManager.getInstance().load("gamingsl", "cloud1");
			AssetManager.getInstance().load("gamingsl", "cloud2");
			AssetManager.getInstance().load("gamingsl", "cloud3");
			AssetManager.getInstance().load("gamingsl", "cloud4");
			AssetManager.getInstance().load("gamingsl", "cloud5");
			AssetManager.getInstance().load("gamingsl", "c1");
			AssetManager.getInstance().load("gamingsl", "c2");
		} catch (GameException e) {
			e.printStackTrace();
		}
		
		// Sky
		skySprite.id = "bg_id";
		skySprite.textureName = "sky_bgsl";
		// Both branches leave currentBackground at 0; only the unconfigured path calls
		// rollSkillChoice with the current stageId, and only the configured path resets
		// backgroundIndex.
		if (!StageConfig.configLoaded) {
			GameUtils.rollSkillChoice(StageController.stageId);
			currentBackground = 0;
		} else {
			backgroundIndex = 0;
			currentBackground = backgroundIndex;
		}
		// The sky is 1140 by 1020 and placed at (480, 510), half its height above y 0.
		skySprite.width = 1140f;
		skySprite.height = 1020f;
		skySprite.x = 480f;
		skySprite.y = 510f;
		skySprite.parallaxX = 0f;
		skySprite.parallaxY = 0.2f;
		skySprite.flipped = false;
		skySprite.alpha = 1f;
		skyLayer.addSprite(skySprite);
		
		// Grass
		spawnGrass();
		spawnGrass();
		spawnGrass();
		grassLayer.setSprites(grassSprites);
		
		// Shu Tiao
		spawnShuTiao1();
		spawnShuTiao1();
		spawnShuTiao1();
		spawnShuTiao2();
		spawnShuTiao2();
		spawnShuTiao2();
		spawnShuTiao3();
		spawnShuTiao3();
		spawnShuTiao3();
		shuTiao1Layer.setSprites(shuTiao1Sprites);
		shuTiao2Layer.setSprites(shuTiao2Sprites);
		shuTiao3Layer.setSprites(shuTiao3Sprites);
		
		// Clouds
		spawnCloud();
		spawnCloud();
		spawnCloud();
		spawnCloud();
		spawnCloud();
		spawnCloud2();
		spawnCloud2();
		spawnCloud2();
		cloudLayer.setSprites(cloudSprites);
		cloud2Layer.setSprites(cloud2Sprites);
		
		// Front layers
		if (hasFrontLayer) {
			spawnFront();
			frontLayer.setSprites(frontSprites);
		}
	}
	
	// Spawns the next sprite once the last one is on screen, drops sprites that scrolled off
	// to the left and marks each remaining sprite visible only while it overlaps the screen.
	private void updateLayer (SpriteLayer layer, ArrayList<Sprite> sprites, LayerType2 layerType) {
		// Any exception in one strip's update is printed and swallowed, so resume still goes on to
		// update the other strips.
		try {
			if (sprites.size() > 0) {
				// When the last sprite's screenX is at or left of the screen width, the strip's
				// right end is in view, so one more sprite is appended beyond it; at most one is
				// added per call.
				if (sprites.get(sprites.size()-1).screenX <= SceneManager.getInstance().getScreenWidth()) {
					if (layerType == LayerType2.Grass) {
						spawnGrass();
					} else if (layerType == LayerType2.ShuTiao1) {
						spawnShuTiao1();
					} else if (layerType == LayerType2.ShuTiao2) {
						spawnShuTiao2();
					} else if (layerType == LayerType2.ShuTiao3) {
						spawnShuTiao3();
					} else if (layerType == LayerType2.Cloud) {
						spawnCloud();
					} else if (layerType == LayerType2.Cloud2) {
						spawnCloud2();
					} else if (layerType == LayerType2.Front) {
						spawnFront();
					}
					layer.setSprites(sprites);
				}
				// Drops the first sprite once the second has passed x 0, always keeping at least
				// one sprite so the next spawn still has a previous x to build on.
				while (sprites.size() >= 2 && sprites.get(1).screenX < 0) {
					sprites.remove(0);
					layer.setSprites(sprites);
				}
				for (Sprite aSprite : sprites) {
					// screenX is treated as the centre: a sprite is visible when its span
					// screenX±halfWidth overlaps 0..screen width, e.g. screenX -50 with halfWidth
					// 60 spans -110..10, so it is visible.
					if (!(aSprite.screenX+aSprite.halfWidth < 0) && !(aSprite.screenX-aSprite.halfWidth > SceneManager.getInstance().getScreenWidth())) {
						aSprite.visible = true;
					} else {
						aSprite.visible = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Cloud
	private void spawnCloud () {
		try {
			Sprite tSprite = new Sprite();
			tSprite.id = "cloud_id" + cloudCount;
			// cloudType starts uniform over 1..5, then with chance 0.6 is rerolled to 1..2, which
			// favours types 1 and 2; types 3..5 get scale 1.1 and y 600..620.
			int cloudType = (int)(Math.random() * 5d + 1d);
			if (GameUtils.rollChance(0.6f)) {
				cloudType = (int)(Math.random() * 2d + 1d);
			}
			tSprite.textureName = "gamingsl_cloud" + cloudType;
			float sizeScale = 1.0f;
			if (cloudType > 2) {
				sizeScale = 1.1f;
			}
			tSprite.width = AssetManager.getInstance().getTextureSize(tSprite.textureName)[0]*sizeScale;
			tSprite.height = AssetManager.getInstance().getTextureSize(tSprite.textureName)[1]*sizeScale;
			if (cloudType <= 2) {
				tSprite.y = 600f;
			} else {
				tSprite.y = 600f + Math.round(Math.random() * 20d);
			}
			tSprite.parallaxX = 0.15f;
			tSprite.parallaxY = 0.2f;
			tSprite.depth = 0.1f;
			// The first cloud starts at x -100; each later one sits 500..700 to the right of the
			// previous, e.g. a previous x of 400 gives 900..1100.
			if (cloudSprites.size() <= 0) {
				tSprite.x = -100f;
			} else {
				float prevX = cloudSprites.get(cloudSprites.size()-1).x;
				tSprite.x = prevX + Math.round(Math.random() * 200d + 500d);
			}
			cloudSprites.add(tSprite);
			cloudCount++;
			// The counter can only exceed MAX_VALUE-1 by equalling MAX_VALUE, and resetting it
			// then stops the next increment from overflowing into a negative id.
			if (cloudCount > Integer.MAX_VALUE-1) {
				cloudCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Second cloud layer
	private void spawnCloud2 () {
		try {
			Sprite tSprite = new Sprite();
			tSprite.id = "cloud2_id" + cloud2Count;
			// Uses only cloud textures 3..5, at 0.8 scale on a fixed y of 235, spaced 400..800
			// apart starting from x -100.
			int cloudType = (int)(Math.random() * 3d + 3d);
			tSprite.textureName = "gamingsl_cloud" + cloudType;
			float sizeScale = 0.8f;
			tSprite.width = AssetManager.getInstance().getTextureSize(tSprite.textureName)[0]*sizeScale;
			tSprite.height = AssetManager.getInstance().getTextureSize(tSprite.textureName)[1]*sizeScale;
			tSprite.y = 235;
			tSprite.parallaxX = 0.15f;
			tSprite.parallaxY = 0.2f;
			tSprite.depth = 0.1f;
			if (cloud2Sprites.size() <= 0) {
				tSprite.x = -100f;
			} else {
				float prevX = cloud2Sprites.get(cloud2Sprites.size()-1).x;
				tSprite.x = prevX + Math.round(Math.random() * 400d + 400d);
			}
			cloud2Sprites.add(tSprite);
			cloud2Count++;
			if (cloud2Count > Integer.MAX_VALUE-1) {
				cloud2Count = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Shu Tiao 1
	private void spawnShuTiao1 () {
		try {
			Sprite tSprite = new Sprite();
			tSprite.id = "shutiao1_id" + shuTiao1Count;
			tSprite.textureName = "gamingsl_st1";
			float sizeScale = 1.12f;
			tSprite.width = AssetManager.getInstance().getTextureSize(tSprite.textureName)[0]*sizeScale;
			tSprite.height = AssetManager.getInstance().getTextureSize(tSprite.textureName)[1]*sizeScale;
			tSprite.y = 110f;
			tSprite.parallaxX = 0.15f;
			tSprite.parallaxY = 0.2f;
			tSprite.depth = 0.1f;
			// ShuTiao strips tile at a fixed step of 1142.4 from x 10, giving 10, 1152.4, 2294.8
			// and so on; the three strips differ only in texture and y (110, 385, 780).
			if (shuTiao1Sprites.size() <= 0) {
				tSprite.x = 10;
			} else {
				float prevX = shuTiao1Sprites.get(shuTiao1Sprites.size()-1).x;
				tSprite.x = prevX + 1142.4f;
			}
			shuTiao1Sprites.add(tSprite);
			shuTiao1Count++;
			if (shuTiao1Count > Integer.MAX_VALUE-1) {
				shuTiao1Count = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Shu Tiao 2
	private void spawnShuTiao2 () {
		try {
			Sprite tSprite = new Sprite();
			tSprite.id = "shutiao2_id" + shuTiao2Count;
			tSprite.textureName = "gamingsl_st2";
			float sizeScale = 1.12f;
			tSprite.width = AssetManager.getInstance().getTextureSize(tSprite.textureName)[0]*sizeScale;
			tSprite.height = AssetManager.getInstance().getTextureSize(tSprite.textureName)[1]*sizeScale;
			tSprite.y = 385f;
			tSprite.parallaxX = 0.15f;
			tSprite.parallaxY = 0.2f;
			tSprite.depth = 0.1f;
			if (shuTiao2Sprites.size() <= 0) {
				tSprite.x = 10;
			} else {
				float prevX = shuTiao2Sprites.get(shuTiao2Sprites.size()-1).x;
				tSprite.x = prevX + 1142.4f;
			}
			shuTiao2Sprites.add(tSprite);
			shuTiao2Count++;
			if (shuTiao2Count > Integer.MAX_VALUE-1) {
				shuTiao2Count = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Shu Tiao 3
	private void spawnShuTiao3 () {
		try {
			Sprite tSprite = new Sprite();
			tSprite.id = "shutiao3_id" + shuTiao3Count;
			tSprite.textureName = "gamingsl_st3";
			float sizeScale = 1.12f;
			tSprite.width = AssetManager.getInstance().getTextureSize(tSprite.textureName)[0]*sizeScale;
			tSprite.height = AssetManager.getInstance().getTextureSize(tSprite.textureName)[1]*sizeScale;
			tSprite.y = 780f;
			tSprite.parallaxX = 0.15f;
			tSprite.parallaxY = 0.2f;
			tSprite.depth = 0.1f;
			if (shuTiao3Sprites.size() <= 0) {
				tSprite.x = 10;
			} else {
				float prevX = shuTiao3Sprites.get(shuTiao3Sprites.size()-1).x;
				tSprite.x = prevX + 1142.4f;
			}
			shuTiao3Sprites.add(tSprite);
			shuTiao3Count++;
			if (shuTiao3Count > Integer.MAX_VALUE-1) {
				shuTiao3Count = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Grass
	private void spawnGrass () {
		try {
			Sprite tSprite = new Sprite();
			tSprite.id = "senglin_id" + grassCount;
			// grassType is 1 or 2; for the first sprite it is forced to 1 with chance 0.7, which
			// makes type 1 about 85% likely there.
			int grassType = (int)(Math.random() * 2d + 1d);
			if (grassSprites.size() <= 0) {
				if (GameUtils.rollChance(0.7f)) {
					grassType = 1;
				}
			}
			tSprite.textureName = "gamingsl_sl" + grassType;
			// Scale is 1.0..1.5 times 1.2, i.e. 1.2..1.8; the first sprite instead gets exactly
			// 1.3 half of the time.
			float sizeScale = (float)(1.0d + (Math.random() * 0.5d));
			sizeScale *= 1.2f;
			if (grassSprites.size() <= 0) {
				if (GameUtils.rollChance(0.5f)) {
					sizeScale = 1.3f;
				}
			}
			tSprite.width = AssetManager.getInstance().getTextureSize(tSprite.textureName)[0]*sizeScale;
			tSprite.height = AssetManager.getInstance().getTextureSize(tSprite.textureName)[1]*sizeScale;
			// y is half the height minus a random 0..10, or minus 0..100 for type 1, so grass
			// sprites sit at slightly varied heights.
			tSprite.y = tSprite.height / 2 - Math.round(Math.random() * 10d);
			if (grassType == 1) {
				tSprite.y = tSprite.height / 2 - Math.round(Math.random() * 100d);
			}
			tSprite.parallaxX = 0.35f;
			tSprite.parallaxY = 0.35f;
			tSprite.depth = 0.35f;
			// The first grass sprite starts at x 1100; later ones follow 800..2150 apart, e.g.
			// 1100 then 1900..3250.
			if (grassSprites.size() <= 0) {
				tSprite.x = 1100f;
			} else {
				float prevX = grassSprites.get(grassSprites.size()-1).x;
				tSprite.x = prevX + Math.round(Math.random() * 1350d + 800d);
			}
			grassSprites.add(tSprite);
			grassCount++;
			if (grassCount > Integer.MAX_VALUE-1) {
				grassCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Front layers
	private void spawnFront () {
		try {
			Sprite tSprite = new Sprite();
			tSprite.id = "front_id" + frontCount;
			// Picks texture c1 or c2 at scale 1.0..1.2 with y at half the height; parallax 1.1 and
			// depth 1.0 are the highest of all the strips.
			int cloudType = (int)(Math.random() * 2d + 1d);
			tSprite.textureName = "gamingsl_c" + cloudType;
			float sizeScale = (float)(1.0d + (Math.random() * 0.2f));
			tSprite.width = AssetManager.getInstance().getTextureSize(tSprite.textureName)[0]*sizeScale;
			tSprite.height = AssetManager.getInstance().getTextureSize(tSprite.textureName)[1]*sizeScale;
			tSprite.y = tSprite.height / 2;
			tSprite.parallaxX = 1.1f;
			tSprite.parallaxY = 1.1f;
			tSprite.depth = 1.0f;
			// The first front sprite lands at x 800..2000 and later ones 500..3000 after the
			// previous, so front sprites are sparse and irregular.
			if (frontSprites.size() <= 0) {
				tSprite.x = Math.round(Math.random() * 1200d + 800d);
			} else {
				float prevX = frontSprites.get(frontSprites.size()-1).x;
				tSprite.x = prevX + Math.round(Math.random() * 2500d + 500d);
			}
			frontSprites.add(tSprite);
			frontCount++;
			if (frontCount > Integer.MAX_VALUE-1) {
				frontCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Read only by the constructor, so it must be set before a ParallaxScenery is built; changing
	 * it later neither adds nor removes front sprites.
	 */
	public static boolean hasFrontLayer = false;
	
	/**
	 * Cycled through 0..5 by finish; the constructor resets it to 0 when the stage config is
	 * loaded.
	 */
	private int backgroundIndex;
	
	/**
	 * Registers every layer except frontLayer, in this order; the hasLayer checks stop a repeated
	 * start from adding a layer twice.
	 */
	@Override
	public final void start () {
		try {
			if (!SceneManager.getInstance().hasLayer(skyLayer)) {
				SceneManager.getInstance().addLayer(skyLayer);
			}
			if (!SceneManager.getInstance().hasLayer(bgLayer)) {
				SceneManager.getInstance().addLayer(bgLayer);
			}
			if (!SceneManager.getInstance().hasLayer(cloudLayer)) {
				SceneManager.getInstance().addLayer(cloudLayer);
			}
			if (!SceneManager.getInstance().hasLayer(cloud2Layer)) {
				SceneManager.getInstance().addLayer(cloud2Layer);
			}
			if (!SceneManager.getInstance().hasLayer(shuTiao1Layer)) {
				SceneManager.getInstance().addLayer(shuTiao1Layer);
			}
			if (!SceneManager.getInstance().hasLayer(shuTiao2Layer)) {
				SceneManager.getInstance().addLayer(shuTiao2Layer);
			}
			if (!SceneManager.getInstance().hasLayer(shuTiao3Layer)) {
				SceneManager.getInstance().addLayer(shuTiao3Layer);
			}
			if (!SceneManager.getInstance().hasLayer(grassLayer)) {
				SceneManager.getInstance().addLayer(grassLayer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a cross-fade: a skillIndex of 6 or more becomes 0 and is stored in currentBackground,
	 * and transitionSprite is reset to alpha 0 and added to the sky layer for resume to fade in.
	 */
	@Override
	public final void select (int skillIndex) {
		transitioning = true;
		
		transitionSprite.id = "gaming_tmpid";
		int newBackgroundIndex = skillIndex;
		if (newBackgroundIndex >= 6) {
			newBackgroundIndex = 0;
		}
		transitionSprite.textureName = "sky_bgsl";
		currentBackground = newBackgroundIndex;
		transitionSprite.width = 1680f;
		transitionSprite.height = 900f;
		transitionSprite.x = 480f;
		transitionSprite.y = 450f;
		transitionSprite.parallaxX = 0f;
		transitionSprite.parallaxY = 0.0f;
		transitionSprite.flipped = false;
		transitionSprite.alpha = 0f;
		
		skyLayer.addSprite(transitionSprite);
	}
	
	/**
	 * Only adds the front layer to the scene, once; it does not stop any updates.
	 */
	@Override
	public final void pause () {
		try {
			if (!SceneManager.getInstance().hasLayer(frontLayer)) {
				SceneManager.getInstance().addLayer(frontLayer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Steps the sky fade if one is running, then updates all seven strips in a fixed order; the
	 * front strip is updated even before pause registers its layer.
	 */
	@Override
	public final void resume () {
		// Cross-fade from the current sky to the transition sprite
		if (transitioning) {
			// Each call moves both alphas by 0.005, so a full fade takes about 200 calls.
			skySprite.alpha -= 0.005f;
			transitionSprite.alpha += 0.005f;
			if (skySprite.alpha <= 0) {
				skySprite.alpha = 0;
			}
			if (transitionSprite.alpha >= 1) {
				transitionSprite.alpha = 1;
			}
			boolean finished = false;
			// The clamps above make these exact comparisons reachable despite float rounding in
			// the steps; on success the sky takes the transition texture, returns to alpha 1 and
			// the transition sprite is removed, leaving one sky sprite.
			if (skySprite.alpha == 0 && transitionSprite.alpha == 1) {
				skySprite.textureName = transitionSprite.textureName;
				skySprite.alpha = 1f;
				skyLayer.remove(transitionSprite.id);
				finished = true;
			}
			if (finished) {
				transitioning = false;
			}
		}
		
		updateLayer(grassLayer, grassSprites, LayerType2.Grass);
		updateLayer(shuTiao1Layer, shuTiao1Sprites, LayerType2.ShuTiao1);
		updateLayer(shuTiao2Layer, shuTiao2Sprites, LayerType2.ShuTiao2);
		updateLayer(shuTiao3Layer, shuTiao3Sprites, LayerType2.ShuTiao3);
		updateLayer(cloudLayer, cloudSprites, LayerType2.Cloud);
		updateLayer(cloud2Layer, cloud2Sprites, LayerType2.Cloud2);
		updateLayer(frontLayer, frontSprites, LayerType2.Front);
	}
	
	/**
	 * Works like select, but advances backgroundIndex by one and wraps 6 to 0, so successive calls
	 * from 0 give 1, 2, 3, 4, 5, 0; currentBackground follows it.
	 */
	@Override
	public final void finish () {
		transitioning = true;
		
		transitionSprite.id = "gaming_tmpid";
		int newBackgroundIndex = backgroundIndex;
		++newBackgroundIndex;
		if (newBackgroundIndex >= 6) {
			newBackgroundIndex = 0;
		}
		transitionSprite.textureName = "sky_bgsl";
		backgroundIndex = newBackgroundIndex;
		currentBackground = backgroundIndex;
		transitionSprite.width = 1680f;
		transitionSprite.height = 900f;
		transitionSprite.x = 480f;
		transitionSprite.y = 450f;
		transitionSprite.parallaxX = 0f;
		transitionSprite.parallaxY = 0.0f;
		transitionSprite.flipped = false;
		transitionSprite.alpha = 0f;

		skyLayer.addSprite(transitionSprite);
	}
}
