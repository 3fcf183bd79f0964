/*
 * Builds and drives one shared heads-up display: three bars with add buttons, life, coin and gem
 * counters read from SaveManager, a life-recovery countdown, three animated overlay sprites and a
 * band of scrolling clouds. The constructor lays everything out and getInstance keeps one copy.
 * update must run every frame to move and recycle clouds, send add-button taps to a shop or the
 * role-choose screen, keep the overlay animations playing and regenerate lives from the saved
 * "lovet" time. The other public methods register the group and animation controller with the
 * SceneManager or remove them, and expose the cloud layer.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.CoinShopScreen;
import com.bratevia.golorunner.screen.GemShopScreen;
import com.bratevia.golorunner.screen.RoleChooseScreen;

import java.util.ArrayList;
import java.util.Iterator;

public final class GameHud {
  /**
   * Created by the first getInstance call and reused afterwards.
   */
  private static GameHud instance = null;
  private SpriteGroup hudGroup = null;
  private SpriteLayer cloudRenderer = null;
  /**
   * Plays anim_zg, anim_jg and anim_xg on the three overlay sprites; update ticks it once per
   * call.
   */
  private AnimController animStore = null;
  /**
   * Kept in left-to-right order; update treats the last cloud as the rightmost and the first as
   * the leftmost.
   */
  private ArrayList<Sprite> clouds = null;

  /**
   * The same index in bars and addButtons is one slot: 0 lives, 1 coins, 2 gems.
   */
  private Sprite[] bars = null;
  private Sprite[] addButtons = null;

  private Sprite loveIcon = null;
  private Sprite compareIcon = null;
  private Sprite coinIcon = null;


  private Sprite gemIcon = null;
  private Sprite xgIcon = null;
  private Sprite jgIcon = null;
  private Sprite timeLabel = null;


  private boolean paused = false;
  /**
   * Suffix for cloud ids, so each added cloud gets a distinct id.
   */
  private int cloudCount = 0;
  /**
   * Next cloud style, cycling 1, 2, 3; it picks texture main_cloud1 to main_cloud3 and the y,
   * alpha, speed and gap tables in addCloud.
   */
  private int cloudIndex = 1;
  /**
   * Time in milliseconds from which the current five-minute life interval is counted; 0 means no
   * countdown is running.
   */
  private long lastRecoverTime = 0;

  public GameHud()
  {

    // Any exception is printed and construction stops at that step, leaving the fields set after
    // it null; a non-numeric saved "lovet" value stops it at the first line.
    try {
      loadTextures();
      lastRecoverTime = Long.parseLong(SaveManager.readValue("lovet"));
      // Extra screen width in scene units; it shifts the bars left and, when positive, widens
      // their spacing from 235 to 250.
      float ratio = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();

      hudGroup = new SpriteGroup();
      cloudRenderer = new SpriteLayer();
      animStore = new AnimController();
      clouds = new ArrayList<Sprite>();

      loveIcon = new Sprite();
      coinIcon = new Sprite();
      gemIcon = new Sprite();
      timeLabel = new Sprite();
      bars = new Sprite[3];
      addButtons = new Sprite[3];
      for (int i = 0; i < bars.length; i ++) {
        bars[i] = new Sprite();
        bars[i].id = "bar_id" + i;
        bars[i].textureName = "ty_bar";
        bars[i].width = 207;
        bars[i].height = 59;
        // With ratio 0 the bars sit at x 155, 390 and 625; with ratio 20 at 135, 385 and 635.
        bars[i].x = 155 +(ratio >0 ? 250 : 235) * i - (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale());
        bars[i].y = 590;
        bars[i].velocityX = 0;
        bars[i].velocityY = 0;
        bars[i].touchable = false;

        addButtons[i] = new Sprite();
        addButtons[i].id = "addbtn_id" + i;
        addButtons[i].textureName = "ty_addbtn";
        addButtons[i].width = 71;
        addButtons[i].height = 69;
        // Each add button sits 80 units right of its bar and keeps its slot in index, which update
        // reads to pick the screen.
        addButtons[i].x = bars[i].x + 80;
        addButtons[i].y = 590;
        addButtons[i].index = i;
        addButtons[i].touchable = true;
        addButtons[i].velocityX = 0;
        addButtons[i].velocityY = 0;

        hudGroup.add(bars[i]);
        hudGroup.add(addButtons[i]);
      }

      loveIcon.id = "love_id";
      loveIcon.textureName = "ty_xing";
      loveIcon.width = 47;
      loveIcon.height = 47;
      // Each counter icon sits 87 units left of its bar.
      loveIcon.x = bars[0].x - 87;
      loveIcon.y = 590;
      loveIcon.velocityX = 0;
      loveIcon.velocityY = 0;
      loveIcon.touchable = false;
      // valueText keeps the bare life count that update parses; text adds "/10" for display.
      loveIcon.valueText = SaveManager.readValue("i");
      loveIcon.text = loveIcon.valueText + "/10";
      loveIcon.fontName = "ty_all28_cn";
      loveIcon.align = 1;
      loveIcon.wrapWidth = 65;
      loveIcon.shadowWidth = 2;
      loveIcon.outlineWidth = 2;
      loveIcon.outlineColor = Color.BLACK;

      timeLabel.id = "time_id";
      timeLabel.textureName = "";
      timeLabel.width = 47;
      timeLabel.height = 47;
      // The countdown sits under the life bar and stays hidden until update finds fewer than 10
      // lives.
      timeLabel.x = bars[0].x - 10;
      timeLabel.y = 548;
      timeLabel.velocityX = 0;
      timeLabel.velocityY = 0;
      timeLabel.touchable = false;
      timeLabel.text = "";
      timeLabel.fontName = "ty_all20_cn";
      timeLabel.outlineWidth = 2;
      timeLabel.outlineColor = Color.BLACK;
      timeLabel.showText = false;

      coinIcon.id = "coin_id";
      coinIcon.textureName = "ty_jb";
      coinIcon.width = 48;
      coinIcon.height = 53;
      coinIcon.x = bars[1].x - 87;
      coinIcon.y = 590;
      coinIcon.velocityX = 0;
      coinIcon.velocityY = 0;
      coinIcon.touchable = false;
      coinIcon.text = "" + SaveManager.readValue("c");
      coinIcon.fontName = "ty_all28_cn";
      coinIcon.align = 1;
      coinIcon.wrapWidth = 65;
      coinIcon.shadowWidth = 2;
      coinIcon.outlineWidth = 2;
      coinIcon.outlineColor = Color.BLACK;

      gemIcon.id = "gem_id";
      gemIcon.textureName = "ty_zuanshi";
      gemIcon.width = 46;
      gemIcon.height = 43;
      gemIcon.x = bars[2].x - 87;
      gemIcon.y = 590;
      gemIcon.velocityX = 0;
      gemIcon.velocityY = 0;
      gemIcon.touchable = false;
      gemIcon.text = "" + SaveManager.readValue("g");
      gemIcon.fontName = "ty_all28_cn";
      gemIcon.align = 1;
      gemIcon.wrapWidth = 65;
      gemIcon.shadowWidth = 2;
      gemIcon.outlineWidth = 2;
      gemIcon.outlineColor = Color.BLACK;

      hudGroup.add(loveIcon);
      hudGroup.add(coinIcon);
      hudGroup.add(gemIcon);
      hudGroup.add(timeLabel);

      // The three overlay sprites have no texture of their own and are shown through the
      // animations update plays on their ids.
      compareIcon = new Sprite();
      compareIcon.id = "zg_id";
      compareIcon.textureName = "";
      compareIcon.x = gemIcon.x - 2;
      compareIcon.y = gemIcon.y;
      compareIcon.width = 40;
      compareIcon.height =37;


      hudGroup.add(compareIcon);

      jgIcon = new Sprite();
      jgIcon.id = "jg_id";
      jgIcon.textureName = "";
      jgIcon.x = coinIcon.x - 2;
      jgIcon.y = coinIcon.y + 2;
      jgIcon.width = 43;
      jgIcon.height =47;
      hudGroup.add(jgIcon);

      xgIcon = new Sprite();
      xgIcon.id = "xg_id";
      xgIcon.textureName = "";
      xgIcon.x = loveIcon.x+9;
      xgIcon.y = loveIcon.y;
      xgIcon.width = 78;
      xgIcon.height =84;
      hudGroup.add(xgIcon);
      // Four clouds seed the band; with styles 1, 2, 3, 1 they land at x 52, 340, 860 and 1440.
      addCloud();
      addCloud();
      addCloud();
      addCloud();
      cloudRenderer.setSprites(clouds);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static GameHud getInstance()
  {
    if (instance == null)
    {
      instance = new GameHud();
    }

    return instance;
  }

  /**
   * Appends one cloud right of the current last one, the style choosing its texture, height,
   * opacity, per-update speed and gap from the previous cloud.
   */
  private void addCloud()
  {
    try {
      Sprite  cloud = new Sprite();

      cloud.id = "cloud_id" + cloudCount;
      // Reads the style before advancing it, so the tables below use idx, not the next style.
      int idx = cloudIndex;
      cloudIndex ++;
      if (cloudIndex >= 4) {
        cloudIndex = 1;
      }
      cloud.textureName = "main_cloud" + idx;
      cloud.width = AssetManager.getInstance().getTextureSize(cloud.textureName)[0];
      cloud.height = AssetManager.getInstance().getTextureSize(cloud.textureName)[1];

      // Tables are indexed by style minus one; timer is what update subtracts from x on each call.
      cloud.y = new int[] {460, 502, 470} [idx - 1];
      cloud.velocityX = 0;
      cloud.velocityY = 0;
      cloud.touchable = false;
      cloud.alpha = new float[] {0.9f, 0.9f, 0.87f} [idx - 1];
      cloud.timer = new float[] {0.5f, 0.4f, 0.45f} [idx - 1];


      // The first cloud starts at x 52; later ones are spaced from the last cloud by the gap of
      // the new cloud's style.
      if (clouds.size() <= 0) {
        cloud.x = 52;
      } else {
        cloud.x = clouds.get(clouds.size() - 1).x + new int[] {580, 288, 520}
                [idx - 1];
      }

      clouds.add(cloud);

      cloudCount ++;
      // Resets once the counter reaches Integer.MAX_VALUE so the next increment cannot wrap to a
      // negative id.
      if (cloudCount > Integer.MAX_VALUE - 1) {
        cloudCount = 0; }

    } catch (Exception ex) {
      // clouds.add runs last, so after an exception no cloud is added.
      ex.printStackTrace();
    }
  }

  /**
   * Loads frames in groups zg (1 to 21), jg (3 to 21) and xg (1 to 23), naming each from its
   * prefix and GameUtils.padToTwoDigits; the first group that throws returns at once, skipping any
   * group after it.
   */
  private static void loadTextures()
  {
    try {
      for (int i = 1; i < 22; i++) {
        AssetManager.getInstance().loadTexture("zg", "zg00" +GameUtils.padToTwoDigits(i));
      }
    }
    catch (Exception e)
    {
      return;
    }

    try
    {
      for (int i = 3; i < 22; i++) {
        AssetManager.getInstance().loadTexture("jg", "jg00" +GameUtils.padToTwoDigits(i));
      }
    }
    catch (Exception e)
    {
      return;
    }

    try {
      for (int i = 1; i < 24; i++) {
        AssetManager.getInstance().loadTexture("xg", "xg00" +GameUtils.padToTwoDigits(i));
      }
    }
    catch (Exception e)
    {
      return;
    }

  }

  /**
   * Takes the current touch or null; handles clouds, then taps, then overlay animations, then life
   * regeneration.
   */
  public final void update(TouchEvent event)
  {
    // Movement is per call, not per second, so cloud speed follows the frame rate.
    for (Sprite cloud : clouds) {
      cloud.x -= cloud.timer;
    }

    SpriteLayer renderer = cloudRenderer;

    ArrayList<Sprite> clouds = this.clouds;
    try {
      if (clouds.size() > 0) {
        // When the rightmost cloud's screen x is within the screen width a new one is appended to
        // its right, so the band never empties.
        if (clouds.get(clouds.size() - 1).screenX <= SceneManager.getInstance().getScreenWidth()) {
          addCloud();
          renderer.setSprites(clouds);
        }

        // The first cloud is dropped only once the second has passed x 0, so at least two clouds
        // always remain.
        while ((clouds.size() >= 2) && (clouds.get(1).screenX < 0)) {
          clouds.remove(0);
          renderer.setSprites(clouds);
        }
        for (Sprite cloud : clouds) {
          // onScreen is false when the cloud's half-width extent lies wholly left of 0 or wholly
          // right of the screen width.
          if ((cloud.screenX + cloud.halfWidth < 0) || (cloud.screenX - cloud.halfWidth > SceneManager.getInstance().getScreenWidth())) {
            cloud.onScreen = false;
          } else {
            cloud.onScreen = true;
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    try {
      // Tap handling runs only on a press and only while not paused.
      if ((event != null) && (event.down) && (!paused)) {
        Iterator<Sprite> spritesFound = hudGroup.findAt(event.x, event.y).iterator();
        while (spritesFound.hasNext()) {
          Sprite sprite = spritesFound.next();
          if (sprite.id.contains("addbtn_id")) {
            SoundManager.getInstance().playSound("sound_btn");

            // Slot 1 opens the coin shop, slot 2 the gem shop and slot 0 the role-choose screen.
            if (sprite.index == 1) {
              CoinShopScreen shop = new CoinShopScreen();
              shop.show();
            }
            else if (sprite.index == 2) {
              GemShopScreen shop = new GemShopScreen();
              shop.openDirectly();
            }
            else if (sprite.index == 0) {
              RoleChooseScreen roleScreen = new RoleChooseScreen();
              roleScreen.show();
            }

            // Stops at the first add button hit, so one press opens at most one screen.
            break;
          }
        }
      }

      // The group still gets every event, including null and paused ones.
      hudGroup.handleTouch(event);
      // Each animation starts whenever the controller has none under the sprite's id, which also
      // starts all three on the first update.
      if (animStore.get(compareIcon.id) == null) {
        animStore.play(compareIcon.id, "anim_zg");
      }
      if (animStore.get(jgIcon.id) == null) {
        animStore.play(jgIcon.id, "anim_jg");
      }
      if (animStore.get(xgIcon.id) == null) {
        animStore.play(xgIcon.id, "anim_xg");
      }
    }
    catch (GameException ex) {
      ex.printStackTrace();
    }


    animStore.update();

    // one life is recovered every five minutes, up to 10
    int curLove = Integer.parseInt(loveIcon.valueText);
    // The count is parsed from the label's valueText, which refreshLabels reloads from the saved
    // "i" value.
    if (curLove < 10)
    {
      long timeNow = System.currentTimeMillis();
      // With no countdown running, the first update that finds fewer than 10 lives starts one now
      // and saves it.
      if (lastRecoverTime == 0) {
        lastRecoverTime = timeNow;
        SaveManager.writeValue("lovet", "" + timeNow);
      }

      long interval = timeNow - lastRecoverTime;

      if (interval >= 300000L)
      {
        // For example, 11 minutes (660000 ms) gives 2 lives. The timer then advances by 10 minutes,
        // so the leftover 60 s is kept.
        int addLove = (int)(interval / 300000L);
        curLove += addLove;
        if (curLove >= 10) { curLove = 10;
        }
        SaveManager.writeValue("i", "" + curLove);
        refreshLabels();

        // At the cap the countdown is cleared, so the next drop below 10 starts a fresh five
        // minutes.
        if (curLove >= 10) {
          SaveManager.writeValue("lovet", "0");
          lastRecoverTime = 0L;
        }
        else {
          lastRecoverTime += addLove * 300000L;
          SaveManager.writeValue("lovet", "" + lastRecoverTime);
        }
      }


      if (curLove < 10) {
        // Seconds left in the current interval, from 300 down to 1; with 75 s elapsed, cd is 225.
        long cd = 300L - (timeNow - lastRecoverTime) / 1000L;
        timeLabel.text = "恢复时间 " + ColorUtil.formatTime((int)cd);
        timeLabel.showText = true;
      }
      else {
        timeLabel.showText = false; }
    }
    else {
      timeLabel.showText = false; }
  }

  /**
   * Makes the three add buttons untouchable while paused and touchable again on resume.
   */
  public final void setPaused(boolean paused) {
    this.paused = paused;

    if (this.paused) {
      for (int i = 0; i < addButtons.length; i++) {
        addButtons[i].touchable = false;
      }
    }
    else
    {
      for (int i = 0; i < addButtons.length; i++) {
        addButtons[i].touchable = true;
      }
    }
  }

  /**
   * Clouds live in this layer, not in the HUD group, so registering the group does not include
   * them.
   */
  public final SpriteLayer getCloudRenderer()
  {
    return cloudRenderer;
  }

  /**
   * Takes the animation controller and HUD group off the SceneManager; attachToStage adds them
   * back.
   */
  public final void attachGroups() {
    try {
      SceneManager.getInstance().removeAnimController(animStore);
      SceneManager.getInstance().removeGroup(hudGroup);
    } catch (GameException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reloads the coin, gem and life texts from SaveManager; update calls it after granting lives.
   */
  public final void refreshLabels() {
    coinIcon.text = ("" + SaveManager.readValue("c"));
    gemIcon.text = ("" + SaveManager.readValue("g"));
    loveIcon.valueText = SaveManager.readValue("i");
    loveIcon.text = (loveIcon.valueText + "/10");
  }

  /**
   * Checks each registration first, so repeated calls skip what is already present, then refreshes
   * the counters.
   */
  public final void attachToStage()
  {
    try {
      if (!SceneManager.getInstance().hasAnim(animStore))
        SceneManager.getInstance().addAnimController(animStore);
      if (!SceneManager.getInstance().contains(hudGroup))
        SceneManager.getInstance().addGroup(hudGroup);
      refreshLabels();
    } catch (GameException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Removes and re-adds both, without the presence checks or label refresh of attachToStage.
   */
  public final void resetStage() {
    try {
      SceneManager.getInstance().removeAnimController(animStore);
      SceneManager.getInstance().addAnimController(animStore);

      SceneManager.getInstance().removeGroup(hudGroup);
      SceneManager.getInstance().addGroup(hudGroup);
    } catch (GameException ex) {
      ex.printStackTrace();
    }
  }
}
