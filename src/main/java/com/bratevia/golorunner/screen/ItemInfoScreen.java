/*
 * The dialog is built from three layers: a background layer with a dimming mask and a frame, a
 * text layer with the title and description lines, and a group holding the OK button. A subclass
 * calls open, which creates the sprites and text and then calls show; show resets the result and
 * adds the three layers to the scene. A tap released on OK plays a click, sets the result to 1 and
 * removes the layers. The owner polls getState, which unloads the preloaded fonts once the result
 * is nonzero.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.core.ui.text.TextLayer;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;

/**
 * Modal detail dialog for one item: its name in the rarity colours, its description lines and an
 * OK button that closes it with state 1. Laid out like WeaponInfoDialog.
 */
abstract class ItemInfoScreen extends Screen {
    /**
     * 0 while the dialog is showing; handleInput sets it to 1 when OK is released.
     */
    private int result = 0;
    private final SpriteLayer bgLayer = new SpriteLayer();
    private final SpriteGroup uiLayer = new SpriteGroup();
    private final TextLayer textLayer = new TextLayer();
    /**
     * handleInput compares the id of the topmost hit sprite with this button's id.
     */
    private final Sprite okButton = new Sprite();
    /** Fonts preloaded for the lines, unloaded once the dialog has a result. */
    private final ArrayList<String> fonts = new ArrayList<String>();

    final void open(String itemName, Color[] colors, ArrayList<String> lines) {
        this.bgLayer.worldSpace = false;
        Sprite mask = new Sprite();
        mask.id = "dialog_black";
        mask.textureName = "ty_black";
        mask.width = 1140;
        mask.height = 640;
        mask.x = 480;
        mask.y = 320;
        mask.alpha = 0.8f;
        this.bgLayer.add(mask);
        Sprite bg = new Sprite();
        bg.id = "dialog_bg";
        bg.textureName = "shopui_trykuang";
        bg.width = 351;
        bg.height = 418;
        bg.x = 480;
        // Heights are written as 640 minus a distance: the frame sits at y 340, and the OK button
        // below sits at 90.
        bg.y = 640 - 300;
        this.bgLayer.add(bg);
        this.okButton.id = "dialogok";
        this.okButton.textureName = "ty_ok";
        this.okButton.width = 180;
        this.okButton.height = 67;
        this.okButton.x = 480;
        this.okButton.y = 640 - 550;
        this.okButton.touchable = true;
        this.uiLayer.add(this.okButton);
        // The title line sits at y 470 with font size 28 and takes the given colours, which must
        // hold at least two entries because addText reads index 1.
        addText(itemName, 470, 28, colors);
        for (int i = 0; i < lines.size(); i++) {
            addText(lines.get(i), 420 - i * 35, 24, null);
        }
        show();
    }

    /** A null colour pair colours the $...$ spans of the line like WeaponInfoDialog does. */
    private void addText(String text, float y, int fontSize, Color[] colors) {
        // Each line preloads its own font, and its name is stored so getState can unload it.
        String name = GameUtils.preloadFont(text, fontSize);
        this.fonts.add(name);
        // Because fonts grows by one each call, the ids run text_id1 for the title, text_id2 for
        // the first line, and so on, staying distinct within one open.
        String id = "text_id" + this.fonts.size();
        // Every line starts at x 380 (480 - 100) with width 210; lines without their own colours
        // start white.
        this.textLayer.addText(id, name, text, colors != null ? colors[0] : Color.WHITE, 480 - 100, y, 210);
        Sprite line = this.textLayer.getText(id);
        if (colors != null) {
            line.outlineColor = colors[1];
            line.outlineWidth = 2.0f;
        } else {
            ArrayList<Color> spans = new ArrayList<Color>();
            // A single span colour is passed to setColoredText for the marked spans of the line.
            spans.add(ColorUtil.toColor(0xffffff96));
            GameUtils.setColoredText(line, text, spans);
        }
    }

    @Override
    public final int getState() {
        if (this.result != 0) {
            try {
                // Fonts are released only after OK has set the result, so they stay loaded while
                // the text is on screen.
                for (String font : this.fonts) {
                    AssetManager.getInstance().unloadFont(font);
                }
            } catch (GameException e) {
                // A failed unload is printed, and the result is still returned.
                e.printStackTrace();
            }
        }
        return this.result;
    }

    @Override
    public final void handleInput(TouchEvent input) {
        // Only a release that was not a drag counts, so a swipe that ends over OK does not close
        // the dialog.
        if (input != null && !input.dragged && input.up) {
            ArrayList<Sprite> sprites = this.uiLayer.findAt(input.x, input.y);
            // Only the first sprite findAt returns is checked.
            if (sprites.size() > 0 && sprites.get(0).id.equals(this.okButton.id)) {
                try {
                    SoundManager.getInstance().play("sound_btn");
                } catch (GameException e) {
                    e.printStackTrace();
                }
                this.result = 1;
                // The layers leave the scene here, so the dialog disappears before the owner next
                // reads getState.
                SceneManager.getInstance().removeLayer(this.bgLayer);
                SceneManager.getInstance().removeLayer(this.textLayer);
                SceneManager.getInstance().removeLayer(this.uiLayer);
            }
        }
        // Every event, null included, is still passed to uiLayer.handleTouch, the closing one too.
        this.uiLayer.handleTouch(input);
    }

    @Override
    public final void show() {
        // The result is reset so a dialog shown again is open until OK is tapped anew.
        this.result = 0;
        SceneManager.getInstance().addLayer(this.bgLayer);
        SceneManager.getInstance().addLayer(this.textLayer);
        // The text layer and then the button group are added after the background, so they lie
        // above the mask and frame.
        SceneManager.getInstance().addLayer(this.uiLayer);
        super.show();
    }
}
