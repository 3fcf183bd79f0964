/*
 * Contract for a provider of four sprite lists (static, dynamic, hit, overlay) with per-frame
 * update, reset and disposal.
 */
package com.bratevia.golorunner.gamelogic.sceneview;

import java.util.ArrayList;

import com.bratevia.game.core.sprite.Sprite;

public interface SpriteLists {
    ArrayList<Sprite> getStaticSprites();
    ArrayList<Sprite> getDynamicSprites();
    ArrayList<Sprite> getHitSprites();
    ArrayList<Sprite> getOverlaySprites();
    void update(float delta);
    void reset();
    void dispose();
}
