/*
 * Shows an on-screen guide made of a bobbing pointer sprite, an optional dim overlay and up to two
 * text labels, all placed in one sprite layer that is added to the scene. showArrow and
 * showGuideBox each rewrite the static tap rectangle in GuideRegion, reset tipShown and step,
 * clear the layer and fill it again. showHint and showTip2 then add text labels to that same
 * layer. pulseAnim is meant to be called repeatedly and moves the pointer only while
 * GuideRegion.visible is true. hideGuide empties and removes the layer and turns the region off.
 */
package com.bratevia.golorunner.guide;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

/**
 * 单例消息模块, 显示引导动画以及文本提示. GuideManager.getInstance()全局存取.
 */

public final class GuideManager {

    /**
     * guide纹理区,装载引导动画, 添加至引导里
     */
    private SpriteLayer guideGroup = null;

    /**
     * 引导动画Sprite
     */
    private Sprite animSprite = null;

    /**
     * 文本提示1
     */
    private Sprite tip1Sprite = null;

    /**
     * 文本提示2
     */
    private Sprite tip2Sprite = null;

    /**
     * 遮罩Sprite
     */
    private Sprite blackSprite = null;


    /**
     * Set to true by showHint and showTip2, and set back to false whenever showArrow or
     * showGuideBox starts a new guide.
     */
    private boolean tipShown;

    /**
     * Set to 0 when a guide is shown and to 1 by hideGuide.
     */
    private int step;

    private static GuideManager instance = null;

    public static int phase = 1;



    /**
     * 请使用GuideManager.getInstance()获得GuideManager实例
     */
    private GuideManager() {
        // Every sprite is built once here and reused by each later guide. Only positions, text and
        // visibility change afterwards.
        this.animSprite = new Sprite();
        this.animSprite.id = "guideanim_id";
        this.animSprite.textureName = "ty_guide";
        this.animSprite.width = 67.00f;
        this.animSprite.height = 84.00f;
        this.animSprite.visible = false;
        this.animSprite.rotation = 0;
        this.animSprite.skew = 0;

        // Centred at (480,320) at half opacity. Only showGuideBox puts it in the layer.
        this.blackSprite = new Sprite();
        this.blackSprite.id = "guide_id";
        this.blackSprite.textureName = "ty_black";
        this.blackSprite.x = 480.00f;
        this.blackSprite.y = 320.00f;
        this.blackSprite.width = 1140.00f;
        this.blackSprite.height = 640.00f;
        this.blackSprite.alpha = 0.5f;
        this.blackSprite.visible = false;
        this.blackSprite.rotation = 0;
        this.blackSprite.skew = 0;

        this.guideGroup = new SpriteLayer();

        // The tip sprites start with an empty texture name. showHint and showTip2 give them text
        // and a font texture before adding them.
        this.tip1Sprite = new Sprite();
        this.tip1Sprite.id = "tip1_id";
        this.tip1Sprite.textureName = "";
        this.tip1Sprite.x = 0.00f;
        this.tip1Sprite.y = 0.00f;
        this.tip1Sprite.width = 127.00f;
        this.tip1Sprite.height = 127.00f;

        this.tip2Sprite = new Sprite();
        this.tip2Sprite.id = "tip2_id";
        this.tip2Sprite.textureName = "";
        this.tip2Sprite.x = 0.00f;
        this.tip2Sprite.y = 0.00f;
        this.tip2Sprite.width = 127.00f;
        this.tip2Sprite.height = 127.00f;
    }

    /**
     * 获得GuideManager单例
     */
    public static GuideManager getInstance() {
        // Created lazily on the first call, so every caller shares the same sprites and layer.
        if (instance == null)
            instance = new GuideManager();
        return instance;
    }

    /**
     * 显示引导动画
     * @param sizeX 点击区域宽度
     * @param centerX 点击区域中心X
     * @param guideX 动画中心X
     * @param guideY 动画中心Y
     */
    public final void showArrow(float sizeX, float centerX, float guideX,float guideY) {
        // Only the width and centre X come from the caller. The height is fixed at 450 around y
        // 225, so the tap area always spans y 0 to 450.
        GuideRegion.width = sizeX;
        GuideRegion.height = 450.0f;
        GuideRegion.centerX = centerX;
        GuideRegion.centerY = 225.0f;
        GuideRegion.tipText = "";
        // Resets the tip state so a hint from an earlier guide is not counted for this one.
        this.tipShown = false;
        this.step = 0;
        try {
                // Clearing first drops the overlay and tips left by a previous guide, so only the
                // pointer stays.
                this.guideGroup.clear(); //清空引导层
                this.animSprite.flipped = false;
                this.animSprite.x = guideX;
                this.animSprite.y = guideY;
                // The rest position is taken after x and y are set, so pulseAnim bobs around the
                // new spot rather than the old one.
                this.animSprite.baseX = this.animSprite.x;
                this.animSprite.baseY = this.animSprite.y;
                this.animSprite.visible = true;
                this.guideGroup.add(this.animSprite); //向引导层添加动画组件
                SceneManager.getInstance().addToScene(this.guideGroup);

                // Reached only when nothing above threw. On an exception the region keeps its old
                // visibility and the error is only printed.
                GuideRegion.visible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示引导遮罩,动画,引导文本提示,可点击区域
     * @param sizeX 可点击区域宽度
     * @param sizeY 可点击区域高度
     * @param centerX 可点击区域中心X
     * @param centerY 可点击区域中心Y
     * @param animX 动画中心X
     * @param animY 动画中心Y
     * @param tip 引导文本提示
     * @param letDown 动画组件最终是否启用
     */
    public final void showGuideBox(float sizeX, float sizeY, float centerX,
                                   float centerY,float animX,float animY,
                                   Sprite tip, boolean letDown) {
        // Unlike showArrow, all four edges of the tap area come from the caller.
        GuideRegion.width = sizeX;
        GuideRegion.height = sizeY;
        GuideRegion.centerX = centerX;
        GuideRegion.centerY = centerY;
        GuideRegion.tipText = "";
        this.tipShown = false;
        this.step = 0;

        try {
                this.guideGroup.clear();
                this.animSprite.flipped = false;
                this.animSprite.x = animX;
                this.animSprite.y = animY;
                this.animSprite.baseX = this.animSprite.x;
                this.animSprite.baseY = this.animSprite.y;
                this.animSprite.visible = true;
                this.guideGroup.add(this.blackSprite);
                // The tip is the caller's own sprite, not tip1Sprite or tip2Sprite.
                this.guideGroup.add(tip);
                this.guideGroup.add(this.animSprite);
                SceneManager.getInstance().addToScene(this.guideGroup);

                GuideRegion.visible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block even if it failed. With letDown false the pointer stays in the
        // layer but is hidden, and pulseAnim still moves it.
        this.animSprite.visible = letDown;
    }

    /**
     * guide tip2显示(偏左)
     */
    public final void showTip2(float x, float y, String word) {
        try {
            this.tip2Sprite.x = x;
            this.tip2Sprite.y = y;
            this.tip2Sprite.text = word;
            // The texture name has to be set before measuring, because the width is measured from
            // that font texture.
            this.tip2Sprite.textureName =
                    GameUtils.preloadFont(this.tip2Sprite.text, 28);
            this.tip2Sprite.color = ColorUtil.toColor(-309595L);
            this.tip2Sprite.outlineWidth = 2.0f;
            this.tip2Sprite.shadowWidth = 2.0f;
            this.tip2Sprite.rotation = 0;
            this.tip2Sprite.skew = 0;
            // Treats x as a right-hand anchor: the label ends 80 units left of it. For example, x
            // 500 with a text width of 200 gives x 500 - (200 + 80) = 220.
            this.tip2Sprite.x  -= (GameUtils.measureTextWidth(this.tip2Sprite.textureName, this.tip2Sprite.text) + 80);
                this.guideGroup.add(this.tip2Sprite);
                SceneManager.getInstance().addToScene(this.guideGroup);
        } catch (GameException e) {
            e.printStackTrace();
        }
        // Set even when preloading the font threw.
        this.tipShown = true;
    }

    /**
     * guide tip1显示(偏右或偏左)
     */
    public final void showHint(float x, float y, String word, boolean showleft) {
        try {
            this.tip1Sprite.x = x;
            this.tip1Sprite.y = y;
            this.tip1Sprite.text = word;
            this.tip1Sprite.textureName =
                    GameUtils.preloadFont(this.tip1Sprite.text, 36);
            this.tip1Sprite.color = ColorUtil.toColor(-16750849L);
            this.tip1Sprite.outlineWidth = 2.0f;
            this.tip1Sprite.shadowWidth = 2.0f;
            this.tip1Sprite.rotation = 0;
            this.tip1Sprite.skew = 0;
            // When showleft is true, placement matches showTip2 (x 500 with width 200 gives 220).
            // When it is false, the label starts 80 units right of x (500 gives 580).
            if(showleft)
            this.tip1Sprite.x  -= (GameUtils.measureTextWidth(this.tip1Sprite.textureName, this.tip1Sprite.text) + 80);
            else 
            this.tip1Sprite.x  += 80;
                this.guideGroup.add(this.tip1Sprite);
                SceneManager.getInstance().addToScene(this.guideGroup);
        } catch (GameException e) {
            e.printStackTrace();
        }

        this.tipShown = true;
    }

    /**
     * 引导动画的弹跳效果
     */
    public final void pulseAnim() {
        // Moves 2 units per call and turns at baseY ± 15. Going up, 8 calls reach baseY - 16,
        // which is clamped to baseY - 15. Going down then takes 15 calls to reach exactly baseY +
        // 15.
        if (GuideRegion.visible) {
            try {
                if (!this.animSprite.bobDown) {
                    this.animSprite.y -= 2.00f;
                    if (this.animSprite.y <= this.animSprite.baseY - 15.0f) {
                        this.animSprite.y = this.animSprite.baseY - 15.0f;
                        this.animSprite.bobDown = true;
                    }
                } else {
                    this.animSprite.y += 2.00f;
                    if (this.animSprite.y >= this.animSprite.baseY + 15.0f) {
                        this.animSprite.y = this.animSprite.baseY + 15.0f;
                        this.animSprite.bobDown = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏guide
     */
    public final void hideGuide() {
        // The layer is emptied before removal so it starts empty when the next guide fills it.
        try {
                this.guideGroup.clear();
                SceneManager.getInstance().removeLayer(this.guideGroup);
                GuideRegion.visible = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even if removing the layer threw.
        this.step = 1;
    }
}
