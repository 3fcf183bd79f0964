/*
 * Runs the title screen: an intro where the character art grows, overshoots and settles while the
 * title slides in from the left, then an idle loop that pulses the title, fades a glow, blinks the
 * start prompt and waits for a press. The constructor clears the scene manager and registers two
 * empty sprite groups. initLayout fills them and applies the saved music, sound and vibration
 * settings. update then runs each frame until isFinished returns true.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamescenes.input.LogoScene;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;

import java.util.Iterator;

public final class TitleScreen
{
  /**
   * Set by a press during the idle loop and never cleared.
   */
  private boolean finished;
  private SpriteGroup bgGroup = null;
  private SpriteGroup uiGroup = null;
  private Sprite bgSprite = null;
  private Sprite titleSprite = null;
  private Sprite characterSprite = null;
  private Sprite lightSprite = null;
  private Sprite startButton = null;
  private Sprite versionLabel = null;
  private Sprite hotlineLabel = null;
  /**
   * The idle loop and touch handling begin only when both intro flags are true.
   */
  private boolean titleDone = false;
  private boolean characterDone = false;
  /**
   * Seconds of idle time before the title pulse starts.
   */
  private float blinkTimer = 0.6F;

  public TitleScreen()
  {
    try
    {
      // Disposes the logo scene and clears the scene manager before the new groups are added; any
      // exception is printed and leaves the fields set after it null.
      LogoScene.dispose();
      SceneManager.getInstance().clearLayers();
      SceneManager.getInstance().reset();

      bgGroup = new SpriteGroup();
      uiGroup = new SpriteGroup();
      bgSprite = new Sprite();
      titleSprite = new Sprite();
      lightSprite = new Sprite();
      startButton = new Sprite();
      versionLabel = new Sprite();
      hotlineLabel = new Sprite();
      characterSprite = new Sprite();


      // bgGroup is registered before uiGroup; both stay empty until initLayout runs.
      SceneManager.getInstance().addGroup(bgGroup);
      SceneManager.getInstance().addGroup(uiGroup);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sets up every sprite and adds them to the groups, then reads the "gamesetting" preferences,
   * where music, sound and vibration each default to on.
   */
  public final void initLayout() throws GameException {
    bgSprite.id = "bg_id";
    bgSprite.textureName = "open_openbg";
    bgSprite.width = 1140.0F;
    bgSprite.height = 640.0F;
    bgSprite.x = 480.0F;
    bgSprite.y = 320.0F;
    bgSprite.velocityX = 0.0F;
    bgSprite.velocityY = 0.0F;
    bgSprite.touchable = false;

    titleSprite.id = "title_id";
    titleSprite.textureName = "open_title";
    titleSprite.width = 763.0F;
    titleSprite.height = 232.0F;
    // Reference size of the idle pulse (GameUtils.updatePulse).
    titleSprite.baseWidth = titleSprite.width;
    titleSprite.baseHeight = titleSprite.height;
    titleSprite.originX = 767.0F;
    titleSprite.originY = 232.0F;
    // Starts left of the screen; update slides it to x 483.
    titleSprite.x = -467.0F;
    titleSprite.y = 175.0F;
    titleSprite.velocityX = 0.0F;
    titleSprite.velocityY = 0.0F;
    titleSprite.touchable = false;


    characterSprite.id = "renwu_id";
    characterSprite.textureName = "open_renwu";
    // Starting size of the character art, from which update grows it.
    characterSprite.width = 162.6F;
    characterSprite.height = 98.0F;
    characterSprite.x = 459.0F;
    characterSprite.y = 334.0F;
    characterSprite.velocityX = 0.0F;
    characterSprite.velocityY = 0.0F;
    characterSprite.touchable = false;

    lightSprite.id = "light_id";
    lightSprite.textureName = "open_titlelight";
    lightSprite.width = 86.24F;
    lightSprite.height = 90.72F;
    lightSprite.x = 598.0F;
    lightSprite.y = 465.0F;
    lightSprite.velocityX = 0.0F;
    lightSprite.velocityY = 0.0F;
    lightSprite.touchable = false;
    // Starts invisible; the idle loop drives its alpha.
    lightSprite.alpha = 0.0F;

    startButton.id = "tap_id";
    startButton.textureName = "open_start";
    startButton.width = 148.0F;
    startButton.height = 40.0F;
    startButton.x = 480.0F;
    startButton.y = 35.0F;
    startButton.velocityX = 0.0F;
    startButton.velocityY = 0.0F;
    startButton.touchable = false;
    startButton.alpha = 0.0F;

    versionLabel.id = "ver_id";
    versionLabel.textureName = "start_26";
    versionLabel.text = "v1.2.6";
    // Right-aligned: text width plus a 15-unit margin is taken off 960, then shifted right by the
    // extra screen width in scene units.
    versionLabel.x = 960.0F - GameUtils.measureTextWidth(versionLabel.textureName, versionLabel.text) - 15.0F + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
    versionLabel.y = 625.0F;
    versionLabel.velocityX = 0.0F;
    versionLabel.velocityY = 0.0F;
    versionLabel.color = ColorUtil.toColor(-1L);
    versionLabel.touchable = false;
    versionLabel.blinking = false;

    hotlineLabel.id = "pk_id";
    hotlineLabel.text = "官方投诉热线:4000000000";
    hotlineLabel.textureName = "start_26";
    // Left-aligned 16 units in, shifted left by the same extra width.
    hotlineLabel.x = (16.0F - SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale());
    hotlineLabel.y = 625.0F;
    hotlineLabel.velocityX = 0.0F;
    hotlineLabel.velocityY = 0.0F;
    hotlineLabel.touchable = false;

    bgGroup.add(bgSprite);
    uiGroup.add(characterSprite);


    Sprite rain = new Sprite();
    rain.id = "rainp_id";
    rain.textureName = "hua_p";
    rain.looping = true;
    rain.x = 530.0F;
    rain.y = 320.0F;
    rain.velocityX = 0.0F;
    rain.velocityY = 0.0F;
    rain.touchable = false;

    uiGroup.add(rain);
    uiGroup.add(titleSprite);
    uiGroup.add(lightSprite);
    uiGroup.add(startButton);
    uiGroup.add(versionLabel);
    uiGroup.add(hotlineLabel);

    Preferences prefs = Gdx.app.getPreferences("gamesetting");
    boolean musicOn = prefs.getBoolean("music", true);
    boolean soundOn = prefs.getBoolean("sound", true);
    boolean vibrateOn = prefs.getBoolean("vibrate", true);

    // The vibrate setting is stored in GameUtils.enabledFlag.
    GameUtils.enabledFlag = vibrateOn;
    SoundManager.getInstance().setMusicEnabled(musicOn);
    SoundManager.getInstance().setSoundEnabled(soundOn);
  }

  public final void update(TouchEvent event) {
    try
    {
      // Grow phase: velocity rises by 10 each frame and is added to the width, so from 162.6 it
      // reaches 942.6 on frame 12 and is clamped to 880.
      if (!characterDone) {
        boolean isFinished = false;
        if (!characterSprite.reversing) {
          characterSprite.velocity += 10.0F;
          characterSprite.width += characterSprite.velocity;
          if (characterSprite.width >= 880.0F) {
            characterSprite.width = 880.0F;
            characterSprite.velocity = 0.0F;
            characterSprite.reversing = true;
          }
          // Height follows width at a fixed ratio to keep the art's proportions.
          characterSprite.height = (characterSprite.width * 0.602706F);
        }
        else {
          characterSprite.velocity += 10.0F;
          characterSprite.width -= characterSprite.velocity;
          characterSprite.height = (characterSprite.width * 0.602706F);
          if (characterSprite.width <= 813.0F) {
            characterSprite.width = 813.0F;
            characterSprite.reversing = false;
            characterSprite.height = (characterSprite.width * 0.602706F);
            isFinished = true;
          }
        }
        characterDone = isFinished;
      }
      if (!titleDone) {
        boolean isFinished = false;
        // Accelerating slide: after n frames x is -467 + 15n(n+1), so on frame 8 it would reach
        // 613 and is clamped to 483.
        titleSprite.velocity += 30.0F;
        titleSprite.x += titleSprite.velocity;
        if (titleSprite.x >= 483.0F) {
          titleSprite.x = 483.0F;
          isFinished = true;
        }
        titleDone = isFinished;
      }
      if ((characterDone) && (titleDone))
      {
        // Counts down with real frame time; once it reaches 0 it is held there, so the pulse runs
        // on every later frame.
        blinkTimer -= Gdx.graphics.getDeltaTime();

        if (blinkTimer <= 0.0F) {
          GameUtils.updatePulse(titleSprite);
          blinkTimer = 0.0F;
        }
        // Glow: the first frame clamps alpha from 0 to 0.5, then it rises 0.016 per frame to 1,
        // holds 0.2 s and falls 0.008 per frame to 0.5; the equality tests work because the clamps
        // assign the exact limits.
        if (!lightSprite.reversing) {
          lightSprite.alpha -= 0.008F;
          if (lightSprite.alpha <= 0.5F) {
            lightSprite.alpha = 0.5F;
          }
          if (lightSprite.alpha == 0.5F) {
            lightSprite.reversing = true;
          }
        } else {
          lightSprite.alpha += 0.016F;
          if (lightSprite.alpha >= 1.0F) {
            lightSprite.alpha = 1.0F;
          }
          if (lightSprite.alpha == 1.0F) {
            lightSprite.timer += Gdx.graphics.getDeltaTime();
            if (lightSprite.timer >= 0.2F) {
              lightSprite.timer = 0.0F;
              lightSprite.reversing = false;
            }
          }
        }
        // The start prompt blinks between alpha 0 and 1 in steps of 0.04 per frame, about 25
        // frames each way.
        if (!startButton.reversing) {
          startButton.alpha -= 0.04F;
          if (startButton.alpha <= 0.0F) {
            startButton.alpha = 0.0F;
          }
          if (startButton.alpha == 0.0F) {
            startButton.reversing = true;
          }
        } else {
          startButton.alpha += 0.04F;
          if (startButton.alpha >= 1.0F) {
            startButton.alpha = 1.0F;
          }
          if (startButton.alpha == 1.0F) {
            startButton.reversing = false;
          }
        }
        if ((event != null) && (event.down)) {
          // Only a press with x above 100 ends the screen.
          if (event.x > 100) {
            finished = true;
          }
          else {
            Iterator<Sprite> spritesFound = uiGroup.findAt(event.x, event.y).iterator();

            while (spritesFound.hasNext()) {
              if (spritesFound.next().id.equals(hotlineLabel.id)) {
                break;
              }
            }
          }
        }
        // The group receives touches only after the intro has finished.
        uiGroup.handleTouch(event);
      }
    } catch (Exception ex) {
      // An exception is printed and the rest of that frame's steps are skipped.
      ex.printStackTrace();
    }
  }

  /**
   * Stays true once set.
   */
  public final boolean isFinished() {
    return finished;
  }
}
