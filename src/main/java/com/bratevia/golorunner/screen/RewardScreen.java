/*
 * Shows one reward over a dimmed backdrop and waits for the claim button. The constructor builds
 * two sprite groups once: a backdrop group, and a content group holding a glow, the item image,
 * the title and the claim button. showReward() sets the item texture and title, adds both groups
 * to the scene, sets state 0 and calls super.show(). handleInput() updates the glow on every call
 * and, on a release over the claim button, sets state 1 and removes both groups; the caller sees
 * this through getState().
 */
package com.bratevia.golorunner.screen;

import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;

public final class RewardScreen extends Screen {
    /**
     * 0 while the reward is shown, 1 after the claim button is released.
     */
    private int state;

    private SpriteGroup backgroundGroup;
    private SpriteGroup contentGroup;

    private Sprite backgroundImage;
    private Sprite titleLabel;
    private Sprite openButton;

    private Sprite hiddenActor;
    private Sprite itemLabel;
    private Sprite glowImage;

    private boolean active;

    public RewardScreen() {
        // Fields start null and are then built inside the try; if any step throws, the error is
        // printed and the remaining setup is skipped.
        this.state = 0;
        this.backgroundGroup = null;
        this.contentGroup = null;
        this.backgroundImage = null;
        this.titleLabel = null;
        this.openButton = null;
        this.hiddenActor = null;
        this.itemLabel = null;
        this.glowImage = null;
        this.active = false;

        try {
            this.backgroundGroup = new SpriteGroup();
            this.contentGroup = new SpriteGroup();
            this.backgroundImage = new Sprite();
            this.titleLabel = new Sprite();
            this.openButton = new Sprite();
            this.hiddenActor = new Sprite();
            this.itemLabel = new Sprite();
            this.glowImage = new Sprite();

            this.backgroundImage.id = "bg_id";
            this.backgroundImage.textureName = "ty_black";
            // The backdrop is centered at 480,320 with alpha 0.8, so the scene underneath stays
            // partly visible.
            this.backgroundImage.width = 1140.0F;
            this.backgroundImage.height = 640.0F;
            this.backgroundImage.x = 480.0F;
            this.backgroundImage.y = 320.0F;
            this.backgroundImage.alpha = 0.8F;
            this.backgroundImage.offsetX = 0.0F;
            this.backgroundImage.offsetY = 0.0F;
            this.backgroundImage.flipped = false;

            this.backgroundGroup.add(this.backgroundImage);

            this.glowImage.id = "bxguang_id";
            this.glowImage.textureName = "find_wpg";
            this.glowImage.width = 560.0F;
            this.glowImage.height = 581.0F;
            this.glowImage.baseWidth = 560.0F;
            this.glowImage.baseHeight = 581.0F;
            this.glowImage.x = 480.0F;
            this.glowImage.y = 315.0F;
            this.glowImage.offsetX = 0.0F;
            this.glowImage.offsetY = 0.0F;
            this.glowImage.flipped = false;

            this.contentGroup.add(this.glowImage);

            // Texture and title are left unset here and filled in by showReward.
            this.itemLabel.id = "item_id";
            this.itemLabel.textureName = "";
            this.itemLabel.width = 200.0F;
            this.itemLabel.height = 200.0F;
            if (this.itemLabel.textureName.contains("_coin")) {
                this.itemLabel.width = 160.0F;
                this.itemLabel.height = 173.0F;
            }

            this.itemLabel.x = 480.0F;
            this.itemLabel.y = 315.0F;
            this.itemLabel.offsetX = 0.0F;
            this.itemLabel.offsetY = 0.0F;
            this.itemLabel.flipped = false;

            this.contentGroup.add(this.itemLabel);

            this.titleLabel.id = "title_id";
            this.titleLabel.textureName = "";
            this.titleLabel.width = 438.0F;
            this.titleLabel.height = 95.0F;
            this.titleLabel.x = 480.0F;
            this.titleLabel.y = 550.0F;
            this.titleLabel.offsetX = 0.0F;
            this.titleLabel.offsetY = 0.0F;
            this.titleLabel.flipped = false;

            this.contentGroup.add(this.titleLabel);

            this.openButton.id = "open_id";
            this.openButton.textureName = "ty_btnshow";
            this.openButton.width = 207.0F;
            this.openButton.height = 77.0F;
            this.openButton.x = 480.0F;
            this.openButton.y = 80.0F;
            this.openButton.text = "领取";
            this.openButton.fontName = "ty_all32_cn";
            this.openButton.outlineWidth = 3.0F;
            this.openButton.outlineColor = ColorUtil.toColor(-4766449L);
            this.openButton.scale = 2.0F;
            this.openButton.offsetX = 0.0F;
            this.openButton.offsetY = 0.0F;
            this.openButton.flipped = false;
            // handleInput finds this button by its open_id id.
            this.openButton.touchable = true;

            this.contentGroup.add(this.openButton);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final int getState() {
        return this.state;
    }

    public final void showReward(String itemImage, String titleText) {
        this.state = 0;
        try {
            // Texture names containing _coin get a 160 by 173 size instead of the 200 by 200 set
            // in the constructor.
            this.itemLabel.textureName = itemImage;
            if (this.itemLabel.textureName.contains("_coin")) {
                this.itemLabel.width = 160.0F;
                this.itemLabel.height = 173.0F;
            }

            this.titleLabel.text = titleText;
            // The font is prepared for this exact title text at size 32, and its name is added to
            // the inherited tags list.
            this.titleLabel.fontName = GameUtils.preloadFont(this.titleLabel.text, 32);
            this.tags.add(this.titleLabel.fontName);

            SceneManager.getInstance().addLayer(this.backgroundGroup);
            SceneManager.getInstance().addLayer(this.contentGroup);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // super.show runs even when the setup above failed and was only printed.
        super.show();
    }

    @Override
    public final void handleInput(TouchEvent touchEvent) {
        try {
            // This runs before the null check, so the glow is updated on every call, not only when
            // a touch arrives.
            GameUtils.updateBounceRange(this.glowImage, 25.0F, 1.6F);

            if (touchEvent != null && touchEvent.up) {
                for (Sprite sprite : this.contentGroup.findAt(touchEvent.x, touchEvent.y)) {
                    // Stop after the first match so the layers are removed only once.
                    if (sprite.id.equals(this.openButton.id)) {
                        SoundManager.getInstance().play("sound_btn");
                        this.state = 1;

                        SceneManager.getInstance().removeLayer(this.backgroundGroup);
                        SceneManager.getInstance().removeLayer(this.contentGroup);
                        break;
                    }
                }
            }

            // Events are still forwarded after the groups have left the scene.
            this.contentGroup.handleTouch(touchEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing to undo here, because the groups leave the scene when the claim button is released.
     */
    @Override
    public final void hide() {
    }
}
