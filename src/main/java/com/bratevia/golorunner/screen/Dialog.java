/*
 * Builds and runs a modal dialog. The constructor lays out a dimming shadow, a background panel
 * and a title image, plus zero, one or two buttons chosen by dialog type. The add methods then
 * append reward icons and text lines before show puts the three layers into the scene. While open,
 * handleInput is called on every update and either counts down a one-second time-out (type 0) or
 * watches for a release over OK or Cancel. Either path sets result and removes the layers again.
 * getState reports 0 while open, 1 for OK or time-out and 2 for Cancel, and frees the text
 * textures once a result exists.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.ui.text.TextLayer;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;
import java.util.UUID;

public final class Dialog
extends Screen {
    /**
     * Outcome code: 0 while open, 1 after OK or auto-close, 2 after Cancel; a nonzero value is
     * what makes DialogManager pop this dialog.
     */
    private int result = 0;
    /**
     * Non-touchable layer for shadow, background and title; it is added to and removed from the
     * scene together with texts and buttons.
     */
    private SpriteLayer root = null;
    /**
     * Holds the buttons and also every reward icon, so findAt on this group decides which button a
     * release landed on.
     */
    private SpriteGroup buttons = null;
    private TextLayer texts = null;
    private Sprite shadow = null;
    private Sprite background = null;
    private Sprite okButton = null;
    private Sprite cancelButton = null;
    private Sprite titleImage = null;
    /**
     * Texture names returned by GameUtils.preloadFont for each added text line, unloaded by
     * getState once a result exists.
     */
    private ArrayList<String> messages = null;
    /**
     * Set only for dialog type 0, which has no buttons and closes itself after one second.
     */
    private boolean autoClose = false;
    /**
     * Seconds accumulated from frame delta time while autoClose is set; reset to 0 when the
     * time-out fires.
     */
    private float elapsed = 0.0f;

    /**
     * dialogType 0 gives no buttons and auto-close, 1 gives one OK button centred at x = 480, and
     * 2 gives OK on the right (x = 600) and Cancel on the left (x = 360); any other value leaves
     * both buttons null and autoClose false.
     */
    public Dialog(int dialogType) {
        this.messages = new ArrayList();
        this.root = new SpriteLayer();
        this.root.worldSpace = false;
        this.buttons = new SpriteGroup();
        this.texts = new TextLayer();
        this.shadow = new Sprite();
        this.background = new Sprite();
        this.titleImage = new Sprite();
        this.shadow.id = "dialog_black";
        this.shadow.textureName = "ty_black";
        // Shadow, background and title all share x = 480, the same centre line the text methods
        // centre their lines on.
        this.shadow.width = 1140.0f;
        this.shadow.height = 640.0f;
        this.shadow.x = 480.0f;
        this.shadow.y = 320.0f;
        // Alpha 0.8 darkens whatever is behind the dialog while leaving it faintly visible.
        this.shadow.alpha = 0.8f;
        this.shadow.rotation = 0.0f;
        this.shadow.originX = 0.0f;
        this.shadow.touchable = false;
        this.background.id = "dialog_bg";
        this.background.textureName = "ty_dialogbg";
        this.background.width = 584.0f;
        this.background.height = 383.0f;
        this.background.x = 480.0f;
        this.background.y = 320.0f;
        this.background.rotation = 0.0f;
        this.background.originX = 0.0f;
        this.background.touchable = false;
        this.titleImage.id = "dialog_title";
        this.titleImage.textureName = "ty_title";
        this.titleImage.width = 438.0f;
        this.titleImage.height = 95.0f;
        this.titleImage.x = 480.0f;
        this.titleImage.y = 495.0f;
        this.titleImage.rotation = 0.0f;
        this.titleImage.originX = 0.0f;
        this.titleImage.touchable = false;
        // Only sprites that never react to touch go into root; anything clickable goes into the
        // buttons group.
        this.root.add(this.shadow);
        this.root.add(this.background);
        this.root.add(this.titleImage);
        if (dialogType == 1) {
            this.okButton = new Sprite();
            this.okButton.id = "dialogok";
            this.okButton.textureName = "ty_ok";
            this.okButton.width = 213.0f;
            this.okButton.height = 84.0f;
            this.okButton.x = 480.0f;
            this.okButton.y = 210.0f;
            this.okButton.touchable = true;
            this.okButton.rotation = 0.0f;
            this.okButton.originX = 0.0f;
            this.buttons.add(this.okButton);
        } else if (dialogType == 2) {
            this.okButton = new Sprite();
            this.okButton.id = "dialogok";
            this.okButton.textureName = "ty_ok";
            this.okButton.width = 213.0f;
            this.okButton.height = 84.0f;
            this.okButton.x = 600.0f;
            this.okButton.y = 210.0f;
            this.okButton.touchable = true;
            this.okButton.rotation = 0.0f;
            this.okButton.originX = 0.0f;
            this.cancelButton = new Sprite();
            this.cancelButton.id = "dialogcancel";
            this.cancelButton.textureName = "ty_cancel";
            this.cancelButton.width = 213.0f;
            this.cancelButton.height = 84.0f;
            this.cancelButton.x = 360.0f;
            this.cancelButton.y = 210.0f;
            this.cancelButton.touchable = true;
            this.cancelButton.rotation = 0.0f;
            this.cancelButton.originX = 0.0f;
            this.buttons.add(this.okButton);
            this.buttons.add(this.cancelButton);
        }
        // Checked separately from the button branches, so type 0 ends up with null okButton and
        // cancelButton.
        if (dialogType == 0) {
            this.autoClose = true;
        }
    }

    @Override
    public final int getState() {
        if (this.result != 0) {
            try {
                for (String msg : this.messages) {
                    AssetManager.getInstance().unload(msg);
                }
            }
            catch (GameException e) {
            	e.printStackTrace();
		}
        }
        return this.result;
    }

    /**
     * Adds a non-touchable icon at (595, 350) labelled with resValue. resType 1 uses ty_coin at
     * 56x60, 2 uses ty_gem at 62x56, and any other value uses ty_xing at 59x59. Label colour
     * compares total with resValue: total 120 for a value of 100 picks the first colour, total 30
     * for a value of 50 the second.
     */
    public final void addReward(int resType, int resValue, int total) {
        Sprite resImg = new Sprite();
        // A random UUID suffix keeps ids distinct, so several rewards can sit in the same group.
        resImg.id = "right_id" + 
        		UUID.randomUUID();
        resImg.textureName = resType == 1 ? "ty_coin" : (resType == 2 ? "ty_gem" : "ty_xing");
        if (resType == 1) {
            resImg.width = 56.0f;
            resImg.height = 60.0f;
        } else if (resType == 2) {
            resImg.width = 62.0f;
            resImg.height = 56.0f;
        } else {
            resImg.width = 59.0f;
            resImg.height = 59.0f;
        }
        resImg.x = 595.0f;
        resImg.y = 350.0f;
        resImg.rotation = 0.0f;
        resImg.originX = 0.0f;
        resImg.touchable = false;
        resImg.text = resValue + "";
        resImg.fontName = "ty_all32_cn";
        resImg.lineCount = 1;
        // Coins get font size 66, every other type 72.
        resImg.fontSize = resType == 1 ? 66 : 72;
        resImg.letterSpacing = 0.0f;
        if (total >= resValue) {
            resImg.color = ColorUtil.toColor(-1960L);
        } else {
            resImg.color = ColorUtil.toColor(-53457L);
        }
        // Placed in the buttons group, so it leaves the scene together with the buttons layer.
        this.buttons.add(resImg);
    }

    /**
     * Same as addReward except that the caller chooses y, which lets several rewards sit at
     * different heights; x stays 595.
     */
    public final void addRewardAt(int resType, int resValue, int total, float yPos) {
        Sprite resImg = new Sprite();
        resImg.id = "right_id" + 
        		UUID.randomUUID();
        resImg.textureName = resType == 1 ? "ty_coin" : (resType == 2 ? "ty_gem" : "ty_xing");
        if (resType == 1) {
            resImg.width = 56.0f;
            resImg.height = 60.0f;
        } else if (resType == 2) {
            resImg.width = 62.0f;
            resImg.height = 56.0f;
        } else {
            resImg.width = 59.0f;
            resImg.height = 59.0f;
        }
        resImg.x = 595.0f;
        resImg.y = yPos;
        resImg.rotation = 0.0f;
        resImg.originX = 0.0f;
        resImg.touchable = false;
        resImg.text = resValue + "";
        resImg.fontName = "ty_all32_cn";
        resImg.lineCount = 1;
        resImg.fontSize = resType == 1 ? 66 : 72;
        resImg.letterSpacing = 0.0f;
        if (total >= resValue) {
            resImg.color = ColorUtil.toColor(-1960L);
        } else {
            resImg.color = ColorUtil.toColor(-53457L);
        }
        this.buttons.add(resImg);
    }

    @Override
    public final void handleInput(TouchEvent touchEvent) {
        if (this.autoClose) {
            // Delta time is in seconds, so at 60 updates per second roughly 60 calls add up to the
            // 1.0 threshold.
            this.elapsed += Gdx.graphics.getDeltaTime();
            if (this.elapsed >= 1.0f) {
                this.elapsed = 0.0f;
                // Auto-close reports the same result as pressing OK.
                this.result = 1;
                try {
                    SceneManager.getInstance().removeLayer(this.root);
                    SceneManager.getInstance().removeLayer(this.texts);
                    SceneManager.getInstance().removeLayer(this.buttons);
                }
                catch (Exception e) {
                	e.printStackTrace();
					
                }
            }
        }
        if (this.okButton != null && this.okButton.bouncing) {
            // Keeps the OK button animating for as long as its bouncing flag is set.
            GameUtils.updateBounceRange(this.okButton, 4.0f, 0.5f);
        }
        if (touchEvent != null && touchEvent.dragged) {
            // move events need no handling
        }
        // Only a non-drag release (up) counts as a click; drag events go straight to handleTouch
        // below.
        if (touchEvent == null || !touchEvent.dragged) {
            if (touchEvent != null && touchEvent.up) {
                // findAt returns the group's sprites under the touch point, and only the first of
                // them is compared with the button ids.
                ArrayList<Sprite> buttons = this.buttons.findAt(touchEvent.x, touchEvent.y);
                if (buttons != null && buttons.size() > 0) {
                    if (buttons.get(0).id.equals(this.okButton.id)) {
                        try {
                            SoundManager.getInstance().play("sound_btn");
                        }
                        catch (GameException e) {
                        	e.printStackTrace();
							
                        }
                        // Result 1 is what DialogManager hands to getAction to pick the OK action.
                        this.result = 1;
                        try {
                            SceneManager.getInstance().removeLayer(this.root);
                            SceneManager.getInstance().removeLayer(this.texts);
                            SceneManager.getInstance().removeLayer(this.buttons);
                        }
                        catch (Exception e) {
                        	e.printStackTrace();
							
                        }
                    } else if (buttons.get(0).id.equals(this.cancelButton.id)) {
                        try {
                            SoundManager.getInstance().play("sound_btn");
                        }
                        catch (GameException e) {
                        	e.printStackTrace();
							
                        }
                        // Result 2 makes DialogManager pass 2 to getAction, selecting the Cancel
                        // action.
                        this.result = 2;
                        try {
                            SceneManager.getInstance().removeLayer(this.root);
                            SceneManager.getInstance().removeLayer(this.texts);
                            SceneManager.getInstance().removeLayer(this.buttons);
                        }
                        catch (Exception e) {
                        	
                        }
                    }
                }
            }
        }
        // Every event, including null, is still passed on to the group's own touch handling after
        // the click checks.
        this.buttons.handleTouch(touchEvent);
    }

    /**
     * Centres the line on x = 480 by subtracting half its measured width, so a 200-wide line
     * starts at x = 380. Always uses id "text_id" and y = 428.
     */
    public final void addText(String text) {
        String textureName = GameUtils.preloadFont(text, 36);
        // Recorded so getState can unload this texture when the dialog closes.
        this.messages.add(textureName);
        try {
            this.texts.addText("text_id", textureName, text, Color.WHITE, 480.0f - GameUtils.measureTextWidth(textureName, text) / 2.0f, 428.0f);
            Sprite textSprite = this.texts.getText("text_id");
            // Outline and shadow are set on the sprite looked up by id after addText has created
            // it.
            textSprite.outlineColor = ColorUtil.toColor(-9683174L);
            textSprite.outlineWidth = 3.0f;
            textSprite.shadowWidth = 2.0f;
        }
        catch (Exception e1) {
        	e1.printStackTrace();
			
        }
    }

    /**
     * Wraps text at 520 px and centres the block on x = 480 using its wrapped width, at y = yPos.
     * maxWidth goes only to preloadFont, not to the wrap width. A UUID-based id lets several
     * blocks coexist, and the text then gets a one-colour list through setColoredText.
     */
    public final void addWrappedText(String text, float yPos, int maxWidth) {
        String textureName = GameUtils.preloadFont(text, maxWidth);
        this.messages.add(textureName);
        try {
            String textId = "text_id" + 
            		UUID.randomUUID();
            this.texts.addText(textId, textureName, text, Color.WHITE, 480.0f - GameUtils.measureWrappedTextWidth(textureName, text, 520) / 2.0f, yPos, 520.0f);
            Sprite textSprite = this.texts.getText(textId);
            textSprite.outlineColor = ColorUtil.toColor(-9683174L);
            textSprite.outlineWidth = 2.0f;
            textSprite.shadowWidth = 2.0f;
            // A one-element array copied into the list form that setColoredText takes.
            Color[] colors = new Color[1];
            colors[0] = ColorUtil.toColor(-106L);
            ArrayList<Color> colorList = new ArrayList<Color>();
            for (Color c : colors) {
                colorList.add(c);
            }
            GameUtils.setColoredText(this.texts.getText(textId), text, colorList);
        }
        catch (Exception e1) {
        	e1.printStackTrace();
        }
    }

    @Override
    public final void show() {
        // Resetting result lets a dialog that is shown again start open; the three layers added
        // here are the same three that every close path removes.
        this.result = 0;
        try {
            SceneManager.getInstance().addLayer(this.root);
            SceneManager.getInstance().addLayer(this.texts);
            SceneManager.getInstance().addLayer(this.buttons);
        }
        catch (Exception e1) {
        	e1.printStackTrace();
        }
        super.show();
    }

    /**
     * okButton exists only for dialog types 1 and 2, so this must not be called for other types.
     */
    public final void setOkText(String bmpName) {
        this.okButton.textureName = bmpName;
    }

    /**
     * Like addText but with the caller's y and preload argument; it also reuses the fixed id
     * "text_id".
     */
    public final void addLine(String text, float yPos, int maxWidth) {
        String textureName = GameUtils.preloadFont(text, maxWidth);
        this.messages.add(textureName);
        try {
            this.texts.addText("text_id", textureName, text, Color.WHITE, 480.0f - GameUtils.measureTextWidth(textureName, text) / 2.0f, yPos);
            Sprite textSprite = this.texts.getText("text_id");
            textSprite.outlineColor = ColorUtil.toColor(-9683174L);
            textSprite.outlineWidth = 3.0f;
            textSprite.shadowWidth = 2.0f;
        }
        catch (Exception e1) {
        	e1.printStackTrace();
			
        }
    }

    public final Sprite getShadow() {
        return this.shadow;
    }

    /**
     * Lets callers adjust the OK sprite after construction, for example its bouncing flag; null
     * unless type 1 or 2.
     */
    public final Sprite getOkButton() {
        return this.okButton;
    }

    /**
     * Null unless the dialog was built with type 2.
     */
    public final Sprite getCancelButton() {
        return this.cancelButton;
    }
}
