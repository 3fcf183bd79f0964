/*
 * A single loading overlay. The constructor builds a layer holding a backdrop, a logo, a tip line
 * and a loading icon. show loads the "loading" atlas textures, picks one of nine tips at random,
 * renders both text lines as font textures and adds the layer once. hide removes the layer,
 * unloads the font textures recorded in tipList and unloads the atlas. loaded is true between a
 * show that completed and the next hide.
 */
package com.bratevia.golorunner.loading;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;

import java.util.ArrayList;

/**
 * 单例类, 用于显示控制加载过程界面元素
 */
public final class LoadingScreen {
    
    /**
     * 加载完毕
     */
    private boolean loaded;

    /**
     * 显示时生成的文字纹理列表, 在loadingscreen隐藏时自动卸载
     */
    private ArrayList<String> tipList = new ArrayList<>();

    /**
     * 加载界面元素所在的图层
     */
    private SpriteGroup layer = null;

    /**
     * 遮罩
     */
    private Sprite blackSprite = null;

    /**
     * 随机提示文字
     */
    private Sprite tipsSprite = null;

    /**
     * 加载图标
     */
    private Sprite iconSprite = null;

    /**
     * 游戏名
     */
    private Sprite logoSprite = null;

    /**
     * Created lazily by getInstance on its first call.
     */
    private static LoadingScreen instance = null;
    public static LoadingScreen getInstance() {
        if(instance == null)
            instance = new LoadingScreen();
        return instance;
    }

    /**
     * Any failure here is only printed, which leaves the sprites partly set up.
     */
    private LoadingScreen() {
        try {
            this.layer = new SpriteGroup();

            this.blackSprite = new Sprite();
            this.tipsSprite = new Sprite();
            this.iconSprite = new Sprite();
            this.logoSprite = new Sprite();

            this.blackSprite.id = "loading_black_id";
            this.blackSprite.textureName = "loading_black";
            this.blackSprite.width = 1140.00f;
            this.blackSprite.height = 640.00f;
            this.blackSprite.x = 480.00f;
            this.blackSprite.y = 320.00f;
            this.blackSprite.rotation = 0;
            this.blackSprite.skew = 0;

            this.logoSprite.id = "loading_pic_id";
            this.logoSprite.textureName = "loading_loadinglogo";
            this.logoSprite.width = 581.00f;
            this.logoSprite.height = 167.00f;
            this.logoSprite.x = 480.00f;
            this.logoSprite.y = 320.00f;
            this.logoSprite.rotation = 0;
            this.logoSprite.skew = 0;

            this.tipsSprite.id = "loading_tips_id";
            this.tipsSprite.y = 180.00f;
            this.tipsSprite.rotation = 0;
            this.tipsSprite.skew = 0;

            this.iconSprite.id = "loading_info_id";
            this.iconSprite.textureName = "loading_loadingicon";
            this.iconSprite.width = 125.45f;
            this.iconSprite.height = 128.04999f;
            // fontName is replaced in show by the texture name that preloadFont returns for this
            // text.
            this.iconSprite.text = "加载中...";
            this.iconSprite.fontName = "";
            this.iconSprite.align = 1;
            this.iconSprite.fontSize = 115.00f;
            // Shifts the icon right by the scene's extra width converted through its scale. For
            // example, extra width 120 at scale 1.5 adds 80, giving x 800.
            this.iconSprite.x = 720.00f + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
            this.iconSprite.y = 60.00f;
            this.iconSprite.rotation = 0;
            this.iconSprite.skew = 0;

            this.layer.add(this.blackSprite);
            this.layer.add(this.logoSprite);
            this.layer.add(this.tipsSprite);
            this.layer.add(this.iconSprite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loading组件显示
     */
    public final void show() {
        String word;
        try {
            // A failure to load these is printed and show goes on to the text steps.
            AssetManager.getInstance().loadTexture("loading", "black");
            AssetManager.getInstance().loadTexture("loading", "loadinglogo");
            AssetManager.getInstance().loadTexture("loading", "loadingicon");
        } 
        catch (GameException e) {
            e.printStackTrace();
        }
        try {
            String[] words;
            words = new String[] { 
                    "每次挥动武器都有冷却时间。攻击速度描述了该属性。",
                    "宝箱往往有较强的怪物镇守。", 
                    "把握攻击节奏能有效避免怪物对你的伤害。",
                    "楼房顶部也可以奔跑。",
                    "有些关卡会有多条线路,等待你去探索。",
                    "剑类武器攻击均衡,杖类武器魔法伤害高,枪类武器射程远。",
                    "装备购买以后别忘了去物品栏佩戴上。",
                    "无敌道具能暂时让你免疫所有伤害。", 
                    "普通关卡通关以后才会结算所得战利品。"
                    };
            // Math.random() * 9 + 1 falls in [1,10), the cast gives 1 to 9, and subtracting 1
            // gives index 0 to 8. For example, 0.5 gives 5.5, then 5, then index 4.
            word = (String) words[(int) (Math.random() * 9 + 1) - 1];
            this.tipsSprite.text = word;
            this.tipsSprite.textureName =
                    GameUtils.preloadFont(this.tipsSprite.text, 30);
            this.iconSprite.fontName =
                    GameUtils.preloadFont(this.iconSprite.text, 32);
            // Both generated texture names are recorded so hide can unload them. Each show call
            // adds two entries.
            tipList.add(this.tipsSprite.textureName);
            tipList.add(this.iconSprite.fontName);
            this.tipsSprite.wrapWidth = 950.00f;
            // Centres the wrapped text on x 480. A measured width of 600 at wrap width 950 gives x
            // 480 - 300 = 180.
            this.tipsSprite.x = 480.00f
                            - GameUtils.measureWrappedTextWidth(this.tipsSprite.textureName,
                                            this.tipsSprite.text, 950) / 2.0f;

                // The contains check stops a repeated show from adding the layer a second time.
                if (!SceneManager.getInstance().contains(this.layer)) {
                    SceneManager.getInstance().addLayer(this.layer);
                }
                // Set only if no GameException occurred. If a text step fails, loaded keeps its
                // old value.
                this.loaded = true;
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已经被加载进界面
     */
    public final boolean isLoaded() {
        return this.loaded;
    }

    /**
     * 隐藏加载界面元素以及纹理
     */
    public final void hide() {
        try {
                // If unloading a font texture throws, the outer catch skips clearing the list and
                // resetting loaded.
                SceneManager.getInstance().removeLayer(this.layer);
                for(String tip: tipList)
                AssetManager.getInstance().unload(tip);
                tipList.clear();
                // Wrapped separately so that a failure to unload the atlas still lets loaded be
                // reset.
                try {
                    AssetManager.getInstance().unloadAtlas("loading");
                } catch (GameException e) {
                    e.printStackTrace();
                }
                this.loaded = false;

        } catch (GameException e) {
            e.printStackTrace();
        }
    }
}
