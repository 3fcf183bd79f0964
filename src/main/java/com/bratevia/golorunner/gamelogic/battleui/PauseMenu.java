/*
 * Builds a pause overlay as one SpriteGroup: a dimmed backdrop, three stacked action buttons and
 * three toggles for music, sound and vibration. The action buttons are built untouchable; show
 * switches them on, clears the restart flag, reads the gamesetting preferences into the toggles
 * and adds the group to the scene. onTouch handles a down event on the first sprite under it that
 * matches a button id, then forwards each event to the group. Results go out through menuOpen,
 * restartRequested and pendingRevive, which the caller polls; pendingRevive is set by
 * LoveShortageListener and read once through consumePendingRevive.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Dialog;
import com.bratevia.golorunner.screen.GemShopScreen;

import java.util.Iterator;

public final class PauseMenu {
   private SpriteGroup uiGroup = null;
   private Sprite dialogBackground = null;
   private Sprite continueButton = null;
   private Sprite returnButton = null;
   private Sprite restartButton = null;
   private Sprite musicButton = null;
   private Sprite soundButton = null;
   private Sprite vibrateButton = null;
   /**
    * Set only by a successful restart touch; cleared by show and clearRestartRequested, so a
    * request stays visible until the caller clears it.
    */
   private boolean restartRequested = false;
   /**
    * Package-private so LoveShortageListener can close the menu; true from show until continue,
    * restart or the shortage confirm.
    */
   boolean menuOpen = false;
   /**
    * Set by the shortage dialog's confirm action and cleared on read by consumePendingRevive.
    */
   boolean pendingRevive;

   public PauseMenu() {
      try {
         this.uiGroup = new SpriteGroup();
         this.continueButton = new Sprite();
         this.returnButton = new Sprite();
         this.restartButton = new Sprite();
         this.musicButton = new Sprite();
         this.soundButton = new Sprite();
         this.vibrateButton = new Sprite();
         this.dialogBackground = new Sprite();
         this.dialogBackground.id = "dialog_bbg";
         this.dialogBackground.textureName = "ui_black";
         this.dialogBackground.width = 1140.0F;
         this.dialogBackground.height = 640.0F;
         this.dialogBackground.x = 480.0F;
         this.dialogBackground.y = 320.0F;
         this.dialogBackground.rotation = 0.0F;
         this.dialogBackground.originY = 0.0F;
         this.dialogBackground.alpha = 0.8F;
         this.uiGroup.add(this.dialogBackground);
         this.continueButton.id = "continue_id";
         this.continueButton.textureName = "ui_continue";
         this.continueButton.width = 115.0F;
         this.continueButton.height = 73.0F;
         this.continueButton.x = 480.0F;
         this.continueButton.y = 440.0F;
         this.continueButton.rotation = 0.0F;
         this.continueButton.originY = 0.0F;
         // Untouchable until show enables it, as with the other two action buttons.
         this.continueButton.touchable = false;
         this.continueButton.text = "继续游戏";
         this.continueButton.fontName = "ty_all32_cn";
         this.continueButton.align = 1;
         this.continueButton.fontSize = 130.0F;
         this.restartButton.id = "restart_id";
         this.restartButton.textureName = "ui_restart";
         this.restartButton.width = 115.0F;
         this.restartButton.height = 73.0F;
         this.restartButton.x = 480.0F;
         this.restartButton.y = 320.0F;
         this.restartButton.rotation = 0.0F;
         this.restartButton.originY = 0.0F;
         this.restartButton.touchable = false;
         this.restartButton.text = "重新开始";
         this.restartButton.fontName = "ty_all32_cn";
         this.restartButton.align = 1;
         this.restartButton.fontSize = 130.0F;
         if (StageConfig.configLoaded) {
            this.restartButton.touchable = false;
         }

         this.returnButton.id = "return_id";
         // Its touch opens GemShopScreen; see onTouch.
         this.returnButton.textureName = "ui_buygem";
         this.returnButton.width = 117.899994F;
         this.returnButton.height = 76.5F;
         this.returnButton.x = 480.0F;
         this.returnButton.y = 200.0F;
         this.returnButton.rotation = 0.0F;
         this.returnButton.originY = 0.0F;
         this.returnButton.touchable = false;
         this.returnButton.text = "购买钻石";
         this.returnButton.fontName = "ty_all32_cn";
         this.returnButton.align = 1;
         this.returnButton.fontSize = 130.0F;
         this.musicButton.id = "music_id";
         this.musicButton.textureName = "ui_music";
         this.musicButton.width = 100.0F;
         this.musicButton.height = 100.0F;
         // Toggles sit on the right edge: adding offsetX divided by scaleX keeps them the same
         // distance from it, spaced 130 apart.
         this.musicButton.x = 760.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.musicButton.y = 80.0F;
         this.musicButton.rotation = 0.0F;
         this.musicButton.originY = 0.0F;
         // Toggles are touchable from construction, unlike the action buttons.
         this.musicButton.touchable = true;
         this.soundButton.id = "sound_id";
         this.soundButton.textureName = "ui_sound";
         this.soundButton.width = 100.0F;
         this.soundButton.height = 100.0F;
         this.soundButton.x = 890.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.soundButton.y = 80.0F;
         this.soundButton.rotation = 0.0F;
         this.soundButton.originY = 0.0F;
         this.soundButton.touchable = true;
         this.vibrateButton.id = "vibrate_id";
         this.vibrateButton.textureName = "ui_vibrate";
         this.vibrateButton.width = 100.0F;
         this.vibrateButton.height = 100.0F;
         this.vibrateButton.x = 630.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.vibrateButton.y = 80.0F;
         this.vibrateButton.rotation = 0.0F;
         this.vibrateButton.originY = 0.0F;
         this.vibrateButton.touchable = true;
         this.uiGroup.add(this.continueButton);
         this.uiGroup.add(this.restartButton);
         this.uiGroup.add(this.returnButton);
         this.uiGroup.add(this.musicButton);
         this.uiGroup.add(this.soundButton);
         this.uiGroup.add(this.vibrateButton);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public final void show() {
      try {
         // Clears any earlier restart request so reopening does not repeat a restart.
         this.restartRequested = false;
         this.menuOpen = true;
         this.returnButton.touchable = true;
         this.restartButton.alpha = 1.0F;
         this.restartButton.touchable = true;
         this.continueButton.touchable = true;
         // With StageConfig.configLoaded set, restart stays untouchable even though its alpha is
         // reset to 1.
         if (StageConfig.configLoaded) {
            this.restartButton.touchable = false;
            this.restartButton.touchable = false;
         }

         // Missing keys default to true, so with no saved settings all three toggles show as on;
         // each texture follows the stored state.
         Preferences prefs = Gdx.app.getPreferences("gamesetting");
         this.musicButton.selected = prefs.getBoolean("music", true);
         this.soundButton.selected = prefs.getBoolean("sound", true);
         this.vibrateButton.selected = prefs.getBoolean("vibrate", true);
         if (this.musicButton.selected) {
            this.musicButton.textureName = "ui_music";
         } else {
            this.musicButton.textureName = "ui_musicoff";
         }

         if (this.soundButton.selected) {
            this.soundButton.textureName = "ui_sound";
         } else {
            this.soundButton.textureName = "ui_soundoff";
         }

         if (this.vibrateButton.selected) {
            this.vibrateButton.textureName = "ui_vibrate";
         } else {
            this.vibrateButton.textureName = "ui_vibrateoff";
         }

         // Checking contains first lets show be called repeatedly without adding the group twice.
         if (!SceneManager.getInstance().contains(this.uiGroup)) {
            SceneManager.getInstance().addGroup(this.uiGroup);
         }
      } catch (GameException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Only down events trigger buttons; every event, null included, still reaches
    * uiGroup.handleTouch afterwards unless a handler throws.
    */
   public final void onTouch(TouchEvent event) {
      try {
         if (event != null && event.down) {
            // Matching is by id, and each branch breaks, so at most one button acts per touch.
            Iterator<Sprite> iterator = this.uiGroup.findAt(event.x, event.y).iterator();

            while (iterator.hasNext()) {
               Sprite sprite = iterator.next();
               if (sprite.id.equals(this.continueButton.id)) {
                  SoundManager.getInstance().playSound("sound_btn");
                  // Continue removes the overlay and closes the menu; the caller sees menuOpen
                  // false on its next isMenuOpen check.
                  if (SceneManager.getInstance().contains(this.uiGroup)) {
                     SceneManager.getInstance().removeGroup(this.uiGroup);
                  }

                  this.menuOpen = false;
                  break;
               }

               if (sprite.id.equals(this.returnButton.id)) {
                  SoundManager.getInstance().playSound("sound_btn");
                  // Opens the shop without closing this menu, so menuOpen stays true.
                  new GemShopScreen(true).openDirectly();
                  break;
               }

               if (sprite.id.equals(this.restartButton.id)) {
                  SoundManager.getInstance().playSound("sound_btn");
                  // Restarting costs one heart
                  int lifeCount = Integer.parseInt(SaveManager.readValue("i"));
                  // With 1 heart left it writes 0, refreshes the GameHud labels and flags the
                  // restart.
                  if (lifeCount > 0) {
                     --lifeCount;
                     SaveManager.writeValue("i", "" + lifeCount);
                     GameHud.getInstance().refreshLabels();
                     this.restartRequested = true;
                     this.menuOpen = false;
                  } else {
                     // At zero or fewer hearts nothing is spent; the dialog's confirm runs
                     // LoveShortageListener, which sets pendingRevive and closes the menu.
                     Dialog shortageDialog = new Dialog(1);
                     shortageDialog.addLine("爱心不足", 390.0F, 36);
                     shortageDialog.addRewardAt(3, 1, 0, 376.0F);
                     shortageDialog.addWrappedText("(爱心总数不足10点时10分钟回复1点)", 300.0F, 24);
                     shortageDialog.setConfirmAction(new LoveShortageListener(this)).show();
                  }
                  break;
               }

               if (sprite.id.equals(this.musicButton.id)) {
                  // selected holds the current on state; a touch flips it, applies it to
                  // SoundManager, saves it to gamesetting with an immediate flush and swaps the
                  // texture.
                  if (!sprite.selected) {
                     sprite.selected = true;
                     SoundManager.getInstance().setMusicEnabled(true);
                     // Resumes the current track if there is one, otherwise starts music_bg1 in a
                     // loop.
                     if (SoundManager.getInstance().getCurrentMusic() != null) {
                        SoundManager.getInstance().resumeMusic();
                     } else {
                        SoundManager.getInstance().loopMusic("music_bg1");
                     }

                     Gdx.app.getPreferences("gamesetting").putBoolean("music", true).flush();
                     this.musicButton.textureName = "ui_music";
                  } else {
                     sprite.selected = false;
                     SoundManager.getInstance().setMusicEnabled(false);
                     SoundManager.getInstance().pauseMusic();
                     Gdx.app.getPreferences("gamesetting").putBoolean("music", false).flush();
                     this.musicButton.textureName = "ui_musicoff";
                  }

                  // The click sound is played after the new state has been applied.
                  SoundManager.getInstance().playSound("sound_btn");
                  break;
               }

               if (sprite.id.equals(this.soundButton.id)) {
                  if (!sprite.selected) {
                     sprite.selected = true;
                     SoundManager.getInstance().setSoundEnabled(true);
                     Gdx.app.getPreferences("gamesetting").putBoolean("sound", true).flush();
                     this.soundButton.textureName = "ui_sound";
                  } else {
                     sprite.selected = false;
                     SoundManager.getInstance().setSoundEnabled(false);
                     Gdx.app.getPreferences("gamesetting").putBoolean("sound", false).flush();
                     this.soundButton.textureName = "ui_soundoff";
                  }

                  SoundManager.getInstance().playSound("sound_btn");
                  break;
               }

               if (sprite.id.equals(this.vibrateButton.id)) {
                  if (!sprite.selected) {
                     sprite.selected = true;
                     // Vibration is a static flag on GameUtils rather than a SoundManager setting.
                     GameUtils.enabledFlag = true;
                     Gdx.app.getPreferences("gamesetting").putBoolean("vibrate", true).flush();
                     this.vibrateButton.textureName = "ui_vibrate";
                  } else {
                     sprite.selected = false;
                     GameUtils.enabledFlag = false;
                     Gdx.app.getPreferences("gamesetting").putBoolean("vibrate", false).flush();
                     this.vibrateButton.textureName = "ui_vibrateoff";
                  }

                  SoundManager.getInstance().playSound("sound_btn");
                  break;
               }
            }
         }

         this.uiGroup.handleTouch(event);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   public final boolean isMenuOpen() {
      return this.menuOpen;
   }

   /**
    * Returns the flag and clears it, so a revive is reported once per confirm.
    */
   public final boolean consumePendingRevive() {
      boolean value = this.pendingRevive;
      this.pendingRevive = false;
      return value;
   }

   public final boolean isRestartRequested() {
      return this.restartRequested;
   }

   /**
    * Lets the caller acknowledge a restart after acting on isRestartRequested.
    */
   public final void clearRestartRequested() {
      this.restartRequested = false;
   }
}
