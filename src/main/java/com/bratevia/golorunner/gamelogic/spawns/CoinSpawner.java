/*
 * Builds and animates three sets of coin sprites: stage coins laid out from the formations in
 * StageConfig.spawns, bonus coins that slide from one start point toward per-piece anchors, and
 * flying coins that drift and bob. Each set is kept in its own ArrayList, and that list is handed
 * to a matching SpriteLayer after each change. registerBatches puts the three layers into the
 * SceneManager. update is meant to run once per frame. It appends more stage formations as the
 * last coin nears the screen, trims old coins, sets onScreen, plays the shrink-and-fade sequence
 * of coins flagged as bouncing, and moves bonus and flying coins. The getters return the live
 * lists, so callers share this state.
 */
package com.bratevia.golorunner.gamelogic.spawns;

import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.golorunner.gamelogic.road.RoadGenerator;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;
import java.util.UUID;

public final class CoinSpawner {
    /**
     * Index into StageConfig.spawns of the next formation to lay out. It advances by one for each
     * formation added.
     */
    private int stageIndex;
    /**
     * True only while respawnStage runs, so that spawnStageCoins starts again from formation 0.
     */
    private boolean resetStage;
    private SpriteLayer stageCoinBatch;
    private SpriteLayer bonusCoinBatch;
    private SpriteLayer flyingCoinBatch;
    private ArrayList<Sprite> stageCoins;
    private ArrayList<Sprite> bonusCoins;
    private ArrayList<Sprite> flyingCoins;
    /**
     * Keyed by sprite id. It starts the looping coin animation for each flying coin the first time
     * update sees it.
     */
    private AnimController animationPlayer;
    /**
     * Number of frames the bonus slide lasts. It is also the divisor that turns the total distance
     * into a per-frame step.
     */
    private int bonusFrames;
    /**
     * Frames of the bonus slide done so far. spawnBonusCoins resets it to 0, which restarts the
     * slide.
     */
    private int bonusFrameCount;

    public CoinSpawner(final AnimController animationPlayer) {
        this.stageCoinBatch = null;
        this.bonusCoinBatch = null;
        this.flyingCoinBatch = null;
        this.stageCoins = null;
        this.bonusCoins = null;
        this.flyingCoins = null;
        this.animationPlayer = null;
        this.bonusFrames = 35;
        this.bonusFrameCount = 0;
        this.animationPlayer = animationPlayer;
        this.stageCoinBatch = new SpriteLayer();
        this.bonusCoinBatch = new SpriteLayer();
        this.flyingCoinBatch = new SpriteLayer();
        this.stageCoins = new ArrayList<Sprite>();
        this.bonusCoins = new ArrayList<Sprite>();
        this.flyingCoins = new ArrayList<Sprite>();
        // Three formations are laid out up front, so the first three entries of StageConfig.spawns
        // are used, or fewer if the list is shorter. The bonus and flying layers get no sprites
        // until their spawn methods run.
        this.spawnStageCoins();
        this.spawnStageCoins();
        this.spawnStageCoins();
        this.stageCoinBatch.setSprites(this.stageCoins);
    }

    /**
     * Appends every piece of the current formation as a coin. Once stageIndex is past the last
     * formation, nothing is added and the index stops moving. Later calls then add nothing until
     * respawnStage resets it.
     */
    private void spawnStageCoins() {
        try {
            if (this.resetStage) {
                this.stageIndex = 0;
            }
            // With an empty spawns list, size() - 1 is -1, so no coins are made.
            if (this.stageIndex <= StageConfig.spawns.size() - 1) {
                final Formation formation = StageConfig.spawns.get(this.stageIndex);
                for (final Piece piece : formation.pieces) {
                    final Sprite coin = new Sprite();
                    coin.id = "coin_id" + UUID.randomUUID();
                    // The texture prefix follows the selected stage. For any value other than 1 or
                    // 2, neither branch sets a texture name before the size lookup.
                    if (StageSelectScreen.selectedStage == 1) {
                        coin.textureName = "gaming_item" + piece.type;
                    } else if (StageSelectScreen.selectedStage == 2) {
                        coin.textureName = "gamingsl_item" + piece.type;
                    }
                    // Size is the atlas region size times the piece scale. For example, a 60x40
                    // region at scale 1.5 gives 90x60, with a hit box of 88x56.
                    coin.width = AssetManager.getInstance().getRegionSize(coin.textureName)[0] * piece.scale;
                    coin.height = AssetManager.getInstance().getRegionSize(coin.textureName)[1] * piece.scale;
                    coin.baseWidth = coin.width;
                    coin.baseHeight = coin.height;
                    coin.hitWidth = coin.width - 2.0f;
                    coin.hitHeight = coin.height - 4.0f;
                    coin.y = formation.originY + piece.y;
                    // When the config is loaded and a pending road exists, the formation is placed
                    // relative to that road's x plus 304. Otherwise the formation's own origin is
                    // used as an absolute x.
                    if (StageConfig.configLoaded && RoadGenerator.pendingRoad != null) {
                        coin.x = RoadGenerator.pendingRoad.x + 304.0f + formation.originX + piece.x;
                    } else {
                        coin.x = formation.originX + piece.x;
                    }
                    coin.collected = false;
                    coin.solid = false;
                    coin.type = piece.type;
                    this.stageCoins.add(coin);
                }
                ++this.stageIndex;
                // Wraps back to 0 instead of letting the int pass Integer.MAX_VALUE.
                if (this.stageIndex > 2147483646) {
                    this.stageIndex = 0;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends formation 0 again after the existing coins. Nothing already in the list is cleared.
     */
    public final void respawnStage() {
        this.resetStage = true;
        this.spawnStageCoins();
        this.resetStage = false;
    }

    /**
     * Replaces all bonus coins with the pieces of new Formation(100, 0, 0). Every coin starts
     * stacked at (anchorX, 20), and update then spreads them toward each piece's anchor.
     */
    public final void spawnBonusCoins(final float anchorX) {
        this.bonusFrameCount = 0;
        // Clearing the list (rather than making a new one) keeps the same instance that the layer
        // and getGems callers hold.
        this.bonusCoins.clear();
        try {
            final Formation formation = new Formation(100, 0.0f, 0.0f);
            for (final Piece piece : formation.pieces) {
                final Sprite coin = new Sprite();
                coin.id = "coin_id" + UUID.randomUUID();
                // Pieces of type 3 and 4 use the fixed gem or coin textures and are drawn 1.3
                // times larger. Types up to 2 use the stage texture at their plain scaled size.
                if (piece.type > 2) {
                    if (piece.type == 3) {
                        coin.textureName = "ty_gem";
                    } else if (piece.type == 4) {
                        coin.textureName = "ty_coin";
                    }
                } else if (StageSelectScreen.selectedStage == 1) {
                    coin.textureName = "gaming_item" + piece.type;
                } else if (StageSelectScreen.selectedStage == 2) {
                    coin.textureName = "gamingsl_item" + piece.type;
                }
                if (piece.type > 2) {
                    coin.width = 1.3f * (AssetManager.getInstance().getRegionSize(coin.textureName)[0] * piece.scale);
                    coin.height = 1.3f * (AssetManager.getInstance().getRegionSize(coin.textureName)[1] * piece.scale);
                } else {
                    coin.width = AssetManager.getInstance().getRegionSize(coin.textureName)[0] * piece.scale;
                    coin.height = AssetManager.getInstance().getRegionSize(coin.textureName)[1] * piece.scale;
                }
                coin.baseWidth = coin.width;
                coin.baseHeight = coin.height;
                coin.hitWidth = coin.width - 2.0f;
                coin.hitHeight = coin.height - 4.0f;
                coin.y = 20.0f;
                coin.x = anchorX;
                // The start point is stored on the piece. update divides the distance from this
                // fixed start to the target by bonusFrames, which keeps every step the same size.
                piece.offsetY = 20.0f;
                piece.offsetX = anchorX;
                coin.data = piece;
                coin.collected = false;
                coin.solid = false;
                // The sprite type is always 0 here, whatever the piece type. In update, type 0
                // bonus coins take the anim_jbgh branch.
                coin.type = 0;
                this.bonusCoins.add(coin);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The list is handed to the layer even if an exception cut the loop short.
        this.bonusCoinBatch.setSprites(this.bonusCoins);
    }

    /**
     * Adds coins only while fewer than 30 are held. The check is made before the batch, so 29
     * coins can grow to 33.
     */
    public final void spawnFlyingCoins(final float baseX, final float baseY) {
        if (this.flyingCoins.size() < 30) {
            try {
                // The count is (int)(random * 3 + 2), which gives 2, 3 or 4 coins.
                for (int count = (int) (Math.random() * 3.0 + 2.0), i = 0; i < count; ++i) {
                    final Sprite coin = new Sprite();
                    coin.id = "flycoin_id" + UUID.randomUUID();
                    coin.width = 123.76f;
                    coin.height = 60.52f;
                    coin.baseWidth = coin.width;
                    coin.baseHeight = coin.height;
                    coin.hitWidth = coin.width - 2.0f;
                    coin.hitHeight = coin.height - 4.0f;
                    // Vertical offset is an int from -50 to 184 added to baseY.
                    coin.y = (float) ((int) (Math.random() * 235.0 - 50.0) + (double) baseY);
                    // Each coin sits i times a freshly drawn gap of 100 to 399 beyond baseX +
                    // 1000. For example, i = 2 with a gap of 150 gives baseX + 1300, so spacing is
                    // not cumulative.
                    coin.x = (float) (baseX + 1000.0f + (int) (Math.random() * 300.0 + 100.0) * i);
                    coin.baseY = coin.y;
                    coin.baseX = coin.x;
                    coin.collected = false;
                    coin.solid = false;
                    // Picks the starting bob direction. When false, update first lowers y by
                    // speed.
                    coin.bobFlag = ((int) (Math.random() * 2.0) == 1);
                    // Bob speed is 3 to 5 per frame, and bobRange is 50 to 100. driftSpeed is 0 to
                    // 5 per frame along x.
                    coin.speed = (float) (Math.random() * 2.0 + 3.0);
                    coin.bobRange = (float) (Math.random() * 50.0 + 50.0);
                    coin.driftSpeed = (float) (Math.random() * 5.0);
                    // Type 5 sends these coins down the anim_dgh branch of the bouncing sequence.
                    coin.type = 5;
                    this.flyingCoins.add(coin);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.flyingCoinBatch.setSprites(this.flyingCoins);
        }
    }

    /**
     * Same coin setup as spawnFlyingCoins, but with no cap on list size and a caller-given count.
     * There is no 1000 offset, and the coin starts with the given attracted flag.
     */
    public final void spawnCoins(final float baseX, final float baseY, final int count, final boolean attracted) {
        try {
            for (int i = 0; i < count; ++i) {
                final Sprite coin = new Sprite();
                coin.id = "flycoin_id" + UUID.randomUUID();
                coin.width = 123.76f;
                coin.height = 60.52f;
                coin.baseWidth = coin.width;
                coin.baseHeight = coin.height;
                coin.hitWidth = coin.width - 2.0f;
                coin.hitHeight = coin.height - 4.0f;
                // Vertical offset is an int from -100 to 99 added to baseY.
                coin.y = (float) ((int) (Math.random() * 200.0 - 100.0) + (double) baseY);
                coin.x = (float) ((int) (Math.random() * 300.0 + 100.0) * i + baseX);
                coin.baseY = coin.y;
                coin.baseX = coin.x;
                coin.collected = false;
                coin.solid = false;
                coin.bobFlag = ((int) (Math.random() * 2.0) == 1);
                coin.speed = (float) (Math.random() * 2.0 + 3.0);
                coin.bobRange = (float) (Math.random() * 50.0 + 50.0);
                coin.driftSpeed = (float) (Math.random() * 5.0);
                coin.type = 5;
                coin.attracted = attracted;
                this.flyingCoins.add(coin);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.flyingCoinBatch.setSprites(this.flyingCoins);
    }

    public final void update() {
        try {
            if (this.stageCoins.size() > 0) {
                // When the newest stage coin's screenX falls within the screen width plus 300, the
                // next formation is appended, so coins exist before they scroll in.
                if (this.stageCoins.get(this.stageCoins.size() - 1).screenX <= SceneManager.getInstance().getScreenWidth() + 300.0f) {
                    this.spawnStageCoins();
                    this.stageCoinBatch.setSprites(this.stageCoins);
                }
                // Only trims once 50 or more coins are held. It tests the second coin, so the
                // first is dropped only after the one behind it has also passed x 0. This relies
                // on the list being ordered by x.
                while (this.stageCoins.size() >= 50 && this.stageCoins.get(1).screenX < 0.0f) {
                    this.stageCoins.remove(0);
                    this.stageCoinBatch.setSprites(this.stageCoins);
                }
                for (final Sprite sprite : this.stageCoins) {
                    // A coin is marked off-screen when its box, measured with half extents from
                    // screen position, lies wholly outside the screen horizontally or vertically.
                    if (sprite.screenX + sprite.halfWidth < 0.0f || sprite.screenX - sprite.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        sprite.onScreen = false;
                    } else if (sprite.screenY + sprite.halfHeight < 0.0f || sprite.screenY - sprite.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        sprite.onScreen = false;
                    } else {
                        sprite.onScreen = true;
                    }
                }
            }
            // Flying coins are trimmed the same way, but from a threshold of 12.
            while (this.flyingCoins.size() >= 12 && this.flyingCoins.get(1).screenX < 0.0f) {
                this.flyingCoins.remove(0);
                this.flyingCoinBatch.setSprites(this.flyingCoins);
            }
            for (final Sprite sprite : this.flyingCoins) {
                if (sprite.screenX + sprite.halfWidth < 0.0f || sprite.screenX - sprite.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                    sprite.onScreen = false;
                } else if (sprite.screenY + sprite.halfHeight < 0.0f || sprite.screenY - sprite.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                    sprite.onScreen = false;
                } else {
                    sprite.onScreen = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // For a bouncing coin, speed drops by 0.8 each frame, so each rise of 13 + speed shrinks.
        // From speed 0 the rises go 12.2, 11.4 and so on. The width shrinks by 1 per frame down to
        // baseWidth - 5, and the height keeps the base aspect ratio. At 0.05 per frame, a
        // fadeTimer of 1.0 lasts 20 frames before the coin is hidden.
        for (final Sprite sprite : this.stageCoins) {
            if (!sprite.bouncing) {
                continue;
            }
            sprite.speed -= 0.8f;
            sprite.y += 13.0f + sprite.speed;
            sprite.fadeTimer -= 0.05f;
            sprite.width -= 1.0f;
            if (sprite.width <= sprite.baseWidth - 5.0f) {
                sprite.width = sprite.baseWidth - 5.0f;
            }
            sprite.height = sprite.baseHeight / sprite.baseWidth * sprite.width;
            if (sprite.fadeTimer <= 0.0f) {
                sprite.fadeTimer = 0.0f;
                sprite.speed = 0.0f;
                sprite.bouncing = false;
                sprite.visible = false;
            }
            // The one-time effect depends on type. Types 1 and 2 play anim_jbgh 20 left of the
            // coin with a y jitter of up to 5 either way. Types 4 and 5 play anim_dgh, and other
            // types play nothing. For stage and bonus coins, bobFlag serves as the played-once
            // marker.
            if (sprite.type == 1 || sprite.type == 2) {
                if (sprite.bobFlag) {
                    continue;
                }
                StageController.effectPlayer.play("anim_jbgh", sprite.x - 20.0f, sprite.y + (float) (Math.random() * 10.0 - 5.0));
                sprite.bobFlag = true;
            }
            else {
                if (sprite.type != 4) {
                    if (sprite.type != 5) {
                        continue;
                    }
                }
                if (sprite.bobFlag) {
                    continue;
                }
                StageController.effectPlayer.play("anim_dgh", sprite.x, sprite.y);
                sprite.bobFlag = true;
            }
        }
        for (final Sprite sprite : this.bonusCoins) {
            if (!sprite.bouncing) {
                continue;
            }
            sprite.speed -= 0.8f;
            sprite.y += 13.0f + sprite.speed;
            sprite.fadeTimer -= 0.05f;
            sprite.width -= 1.0f;
            if (sprite.width <= sprite.baseWidth - 5.0f) {
                sprite.width = sprite.baseWidth - 5.0f;
            }
            sprite.height = sprite.baseHeight / sprite.baseWidth * sprite.width;
            if (sprite.fadeTimer <= 0.0f) {
                sprite.fadeTimer = 0.0f;
                sprite.speed = 0.0f;
                sprite.bouncing = false;
                sprite.visible = false;
            }
            // Type 0 is included because spawnBonusCoins gives every bonus coin type 0.
            if (sprite.type == 0 || sprite.type == 1 || sprite.type == 2) {
                if (sprite.bobFlag) {
                    continue;
                }
                StageController.effectPlayer.play("anim_jbgh", sprite.x - 20.0f, sprite.y + (float) (Math.random() * 10.0 - 5.0));
                sprite.bobFlag = true;
            }
            else {
                if (sprite.type != 4) {
                    if (sprite.type != 5) {
                        continue;
                    }
                }
                if (sprite.bobFlag) {
                    continue;
                }
                StageController.effectPlayer.play("anim_dgh", sprite.x, sprite.y);
                sprite.bobFlag = true;
            }
        }
        for (final Sprite sprite : this.flyingCoins) {
            if (!sprite.bouncing) {
                continue;
            }
            sprite.speed -= 0.8f;
            // Flying coins rise by 5 + speed per frame instead of 13 + speed.
            sprite.y += 5.0f + sprite.speed;
            sprite.fadeTimer -= 0.05f;
            sprite.width -= 1.0f;
            if (sprite.width <= sprite.baseWidth - 5.0f) {
                sprite.width = sprite.baseWidth - 5.0f;
            }
            sprite.height = sprite.baseHeight / sprite.baseWidth * sprite.width;
            if (sprite.fadeTimer <= 0.0f) {
                sprite.fadeTimer = 0.0f;
                sprite.speed = 0.0f;
                sprite.bouncing = false;
                sprite.visible = false;
            }
            if (sprite.type == 1 || sprite.type == 2) {
                // animPlayed marks the effect instead of bobFlag, because flying coins use bobFlag
                // for their bob direction.
                if (sprite.animPlayed) {
                    continue;
                }
                StageController.effectPlayer.play("anim_jbgh", sprite.x - 20.0f, sprite.y + (float) (Math.random() * 10.0 - 5.0));
                sprite.animPlayed = true;
            }
            else {
                if (sprite.type != 4) {
                    if (sprite.type != 5) {
                        continue;
                    }
                }
                if (sprite.animPlayed) {
                    continue;
                }
                StageController.effectPlayer.play("anim_dgh", sprite.x, sprite.y);
                sprite.animPlayed = true;
            }
        }
        // Move bonus coins toward their target in equal steps over bonusFrames frames
        if (this.bonusFrameCount < this.bonusFrames) {
            try {
                if (this.bonusCoins.size() > 0) {
                    for (final Sprite sprite : this.bonusCoins) {
                        final Piece piece = (Piece) sprite.data;
                        // The target x follows the camera, and the target y is anchorY mirrored
                        // against 640. For example, moving from x 20 to a target of 200 over 35
                        // frames adds about 5.14 per frame. The camera x is read every frame, so
                        // steps change while the camera moves.
                        final float targetX = piece.anchorX - 90.0f + SceneManager.getInstance().getCamera().getX();
                        final float targetY = 640.0f - piece.anchorY - 40.0f;
                        sprite.x = (targetX - piece.offsetX) / this.bonusFrames + sprite.x;
                        sprite.y = (targetY - piece.offsetY) / this.bonusFrames + sprite.y;
                    }
                    // The frame counter advances only when bonus coins exist.
                    ++this.bonusFrameCount;
                }
            } catch (Exception ex) {}
        }
        try {
            if (this.flyingCoins.size() > 0) {
                for (final Sprite sprite : this.flyingCoins) {
                    // Starts each flying coin's animation once, keyed by its id. Stage 1 uses
                    // anim_cb, and any other stage uses anim_cbsl.
                    if (this.animationPlayer.get(sprite.id) == null) {
                        this.animationPlayer.play(sprite.id, (StageSelectScreen.selectedStage == 1) ? "anim_cb" : "anim_cbsl");
                    }
                    // Attracted coins sweep 30 per frame to the right until they are 500 past
                    // baseX. After that they drift at their own driftSpeed.
                    if (sprite.attracted) {
                        sprite.x += 30.0f;
                        if (sprite.x >= sprite.baseX + 500.0f) {
                            sprite.attracted = false;
                        }
                    } else {
                        sprite.x += sprite.driftSpeed;
                    }
                    // Bobs between baseY - bobRange and baseY + bobRange. At each limit the coin
                    // is clamped and the direction flips.
                    if (!sprite.bobFlag) {
                        sprite.y -= sprite.speed;
                        if (sprite.y <= sprite.baseY - sprite.bobRange) {
                            sprite.y = sprite.baseY - sprite.bobRange;
                            sprite.bobFlag = true;
                        }
                    } else {
                        sprite.y += sprite.speed;
                        if (sprite.y >= sprite.baseY + sprite.bobRange) {
                            sprite.y = sprite.baseY + sprite.bobRange;
                            sprite.bobFlag = false;
                        }
                    }
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Drops 1 or 2 coins at height maxY, spaced like spawnCoins. They start attracted, so each
     * first sweeps 500 to the right.
     */
    public final void spawnDropCoins(final float baseX, final float maxY) {
        try {
            for (int count = (int) (Math.random() * 2.0 + 1.0), i = 0; i < count; ++i) {
                final Sprite coin = new Sprite();
                coin.id = "flycoin_id" + UUID.randomUUID();
                coin.width = 123.76f;
                coin.height = 60.52f;
                coin.baseWidth = coin.width;
                coin.baseHeight = coin.height;
                coin.hitWidth = coin.width - 2.0f;
                coin.hitHeight = coin.height - 4.0f;
                coin.y = maxY;
                coin.x = (float) (baseX + (int) (Math.random() * 300.0 + 100.0) * i);
                coin.baseY = coin.y;
                coin.baseX = coin.x;
                coin.collected = false;
                coin.solid = false;
                coin.bobFlag = ((int) (Math.random() * 2.0) == 1);
                coin.speed = (float) (Math.random() * 2.0 + 3.0);
                coin.bobRange = (float) (Math.random() * 50.0 + 50.0);
                coin.driftSpeed = (float) (Math.random() * 5.0);
                coin.type = 5;
                coin.attracted = true;
                this.flyingCoins.add(coin);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.flyingCoinBatch.setSprites(this.flyingCoins);
    }

    /**
     * Adds each layer only if the SceneManager does not already hold it, so repeated calls add
     * nothing new.
     */
    public final void registerBatches() {
        try {
            if (!SceneManager.getInstance().contains(this.stageCoinBatch)) {
                SceneManager.getInstance().add(this.stageCoinBatch);
            }
            if (!SceneManager.getInstance().contains(this.bonusCoinBatch)) {
                SceneManager.getInstance().add(this.bonusCoinBatch);
            }
            if (!SceneManager.getInstance().contains(this.flyingCoinBatch)) {
                SceneManager.getInstance().add(this.flyingCoinBatch);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the live stage list that update trims and extends.
     */
    public final ArrayList<Sprite> getCoins() {
        return this.stageCoins;
    }

    /**
     * Returns the live bonus list, the same instance that spawnBonusCoins clears and refills.
     */
    public final ArrayList<Sprite> getGems() {
        return this.bonusCoins;
    }

    /**
     * Returns the live flying list that all three flying spawn methods append to.
     */
    public final ArrayList<Sprite> getPickups() {
        return this.flyingCoins;
    }
}
