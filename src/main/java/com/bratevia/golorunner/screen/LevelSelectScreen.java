/*
 * Drives the level-select screen: show() sets state 0 and adds the button and click sprite groups
 * to the scene, handleInput() sorts each touch into tap or drag and acts on it, and the caller
 * polls getState() for the result. A release on the confirm button sets state 1, removes both
 * groups and unloads this screen's assets. A tap on an entry inside the scroll panel either opens
 * an info screen for its weapon, dress or jewelry data, or opens a dialog for entering a stage.
 * That dialog's UnlockCallback writes the reduced g save value, sets state 3 and sets the static
 * currentStage. hide() and RefreshCallback re-read the c and g save values into the two labels.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.scroll.ScrollPanel;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class LevelSelectScreen extends Screen {
    public static HashMap<String, Object> sharedStateMap = new HashMap<>();
    public static HashMap<String, Object> sharedValueMap = new HashMap<>();
    public static HashMap<String, Object> sharedDataMap = new HashMap<>();

    /**
     * Stage chosen by the last successful UnlockCallback; it starts at 1 and is static, so it
     * outlives this screen instance.
     */
    public static int currentStage = 1;

    private ScrollPanel inputController;

    /**
     * Result polled through getState: 0 after show, 1 after the confirm button, 3 after a paid
     * stage entry; package-private so UnlockCallback can set it.
     */
    int state;

    /**
     * Both groups are package-private because UnlockCallback removes them from the scene when a
     * stage is entered.
     */
    SpriteGroup buttonGroup;
    SpriteGroup clickGroup;

    /**
     * Also read by RefreshCallback through its UnlockCallback owner after a shop visit.
     */
    Sprite coinLabel;
    Sprite goldLabel;

    /**
     * While this is below 5, entry buttons show a notice instead of a dialog.
     */
    private int levelsCleared;
    /**
     * Asset ids unloaded one by one when the confirm button is pressed.
     */
    private ArrayList<String> removableIds;
    private Sprite confirmButton;
    /**
     * When true, leaving also unloads the chooserole, startui and items assets.
     */
    private boolean menuVisible;
    /**
     * Position of the last down event; only its y is compared when deciding whether a move is a
     * drag.
     */
    private Vector2 touchPosition = new Vector2();
    /**
     * Set once vertical movement passes 8 units and cleared on the next down, so a release that
     * ends a scroll is not taken as a tap on a panel entry.
     */
    private boolean dragging;

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final void handleInput(TouchEvent touchEvent) {
        try {
            if (touchEvent != null && touchEvent.up) {
                // After a drag, or for a touch outside the scroll panel, only the confirm button is checked
                if (dragging || !inputController.isTouchInside()) {
                    for (Sprite sprite : this.clickGroup.findAt(touchEvent.x, touchEvent.y)) {
                        if (sprite.id.equals(confirmButton.id)) {
                            SoundManager.getInstance().play("sound_btn");

                            this.state = 1;

                            SceneManager.getInstance().removeLayer(this.buttonGroup);
                            SceneManager.getInstance().removeLayer(this.clickGroup);

                            if (this.menuVisible) {
                                AssetManager.getInstance().unload("chooserole");
                                AssetManager.getInstance().unload("startui");
                                AssetManager.getInstance().unload("items");
                            }
                            for (String id : this.removableIds) {
                                AssetManager.getInstance().unload(id);
                            }
                            // Unloading raid has its own catch, so a failure there is only logged;
                            // a failure in the loops above goes to the outer catch and skips the
                            // remaining steps.
                            try {
                                AssetManager.getInstance().unload("raid");
                            } catch (GameException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                    }
                } else {
                    try {
                        for (Sprite sprite : this.clickGroup.findAt(touchEvent.x, touchEvent.y)) {
                            if (sprite.id.contains("choosebtn_sub_id")) {
                                try {
                                    SoundManager.getInstance().play("sound_btn");
                                } catch (GameException ex) {
                                    ex.printStackTrace();
                                }
                                // With fewer than 5 levels cleared, the tap shows the notice and
                                // no dialog.
                                if (this.levelsCleared < 5) {
                                    GameUtils.showBlackText("闯关模式通过第四关后开启");
                                } else {
                                    // The gold count is parsed from the g save value; a
                                    // non-numeric value throws and is printed by the catch below.
                                    int goldAmount = Integer.parseInt(SaveManager.readValue("g"));
                                    int cost = sprite.price;
                                    int stageId = sprite.levelId;

                                    Dialog prompt = new Dialog(2);
                                    prompt.addWrappedText("是否进入" + sprite.displayName + "?", 400.0F, 32);
                                    // The UnlockCallback keeps the gold amount read here, so
                                    // confirming later works with this value. Example: gold 500,
                                    // cost 300, stageId 4 writes g as 200 and sets currentStage to
                                    // 4.
                                    if (cost != -1) {
                                        prompt.addReward(2, cost, goldAmount);
                                        prompt.setConfirmAction(new UnlockCallback(this, goldAmount, cost, stageId)).show();
                                    }
                                }
                                // Stop at the first matching sprite so one tap opens at most one
                                // dialog or screen.
                                break;
                            } else if (sprite.id.contains("weapondi_sub_id")) {
                                try {
                                    SoundManager.getInstance().play("sound_btn");
                                } catch (GameException ex) {
                                    ex.printStackTrace();
                                }
                                // For ids containing weapondi_sub_id, sprite.data must hold a
                                // Weapondata; any other type throws ClassCastException, which the
                                // catch below prints.
                                new WeaponInfoScreen().open((Weapondata) sprite.data);
                                break;
                            } else if (sprite.id.contains("dresseddi_sub_id")) {
                                try {
                                    SoundManager.getInstance().play("sound_btn");
                                } catch (GameException ex) {
                                    ex.printStackTrace();
                                }
                                new DressedInfoScreen().open((Dresseddata) sprite.data);
                                break;
                            } else if (sprite.id.contains("jewelrydi_sub_id")) {
                                try {
                                    SoundManager.getInstance().play("sound_btn");
                                } catch (GameException ex) {
                                    ex.printStackTrace();
                                }
                                new JewelryInfoScreen().open((Jewelrydata) sprite.data);
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (touchEvent != null && touchEvent.down) {
                // A new press records its position and clears the drag flag.
                this.touchPosition.x = touchEvent.x;
                this.touchPosition.y = touchEvent.y;
                this.dragging = false;
            } else if (touchEvent != null && touchEvent.dragged) {
                // Example: a down at y 300 followed by a drag to y 309 differs by 9, which is over
                // 8, so the following release skips panel entries.
                if (Math.abs(this.touchPosition.y - touchEvent.y) > 8.0F) {
                    this.dragging = true;
                }
            }

            // Every event, including null ones and those already handled above, is forwarded to
            // the click group and then to the scroll panel.
            this.clickGroup.handleTouch(touchEvent);
            this.inputController.handleTouch(touchEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        // Reset to 0 before the layers are added so a previous result is not read again.
        this.state = 0;
        try {
            SceneManager.getInstance().addLayer(this.buttonGroup);
            SceneManager.getInstance().addLayer(this.clickGroup);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.show();
    }

    @Override
    public final void hide() {
        // Refreshes both labels from the c and g save values.
        this.coinLabel.text = "" + SaveManager.readValue("c");
        this.goldLabel.text = "" + SaveManager.readValue("g");
    }
}
