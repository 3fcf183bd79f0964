package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.anim.controller.AnimController;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.core.manager.scene.stage.SceneManager;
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

/**
 * Singleton HUD for the lives, coins and gems counters, their add buttons and a strip of drifting
 * clouds.
 */
public final class GameHud {
  private static GameHud instance = null;
  private SpriteGroup hudGroup = null;
  private SpriteLayer cloudRenderer = null;
  private AnimController animStore = null;
  private ArrayList<Sprite> clouds = null;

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
  private int cloudCount = 0;
  private int cloudIndex = 1;
  private long lastRecoverTime = 0;

  public GameHud()
  {

    try {
      loadTextures();
      // A stored "lovet" of 0 means no life-recovery timer is running. A non-numeric value throws
      // here, before any sprite exists, so the catch leaves every later field unset.
      lastRecoverTime = Long.parseLong(SaveManager.readValue("lovet"));
      float ratio = SceneManager.getInstance().getScreenWidth() / SceneManager.getInstance().getScreenHeight();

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
        bars[i].name = "bar_id" + i;
        bars[i].texture = "ty_bar";
        bars[i].width = 207;
        bars[i].height = 59;
        // Spacing is 250 per bar when ratio is positive, else 235. With ratio 1.5 the bars sit at
        // 153.5, 403.5 and 653.5.
        bars[i].x = 155 +(ratio >0 ? 250 : 235) * i - (SceneManager.getInstance().getScreenWidth() / SceneManager.getInstance().getScreenHeight());
        bars[i].y = 590;
        bars[i].velocityX = 0;
        bars[i].velocityY = 0;
        bars[i].touchable = false;

        addButtons[i] = new Sprite();
        addButtons[i].name = "addbtn_id" + i;
        addButtons[i].texture = "ty_addbtn";
        addButtons[i].width = 71;
        addButtons[i].height = 69;
        // Each add button sits 80 units right of its bar.
        addButtons[i].x = bars[i].x + 80;
        addButtons[i].y = 590;
        // update uses this index to pick the screen: 0 is role choice, 1 is the coin shop, 2 is
        // the gem shop.
        addButtons[i].index = i;
        addButtons[i].enabled = true;
        addButtons[i].velocityX = 0;
        addButtons[i].velocityY = 0;
        addButtons[i].touchable = false;

        hudGroup.add(bars[i]);
        hudGroup.add(addButtons[i]);
      }

      loveIcon.name = "love_id";
      loveIcon.texture = "ty_xing";
      loveIcon.width = 47;
      loveIcon.height = 47;
      // Each counter icon sits 87 units left of its bar.
      loveIcon.x = bars[0].x - 87;
      loveIcon.y = 590;
      loveIcon.velocityX = 0;
      loveIcon.velocityY = 0;
      loveIcon.touchable = false;
      // update parses this string every frame, so it must always hold a decimal integer.
      loveIcon.value = SaveManager.readValue("i");
      loveIcon.text = loveIcon.value + "/10";
      loveIcon.fontName = "ty_all28_cn";
      loveIcon.alignment = 1;
      loveIcon.wrapWidth = 65;
      loveIcon.shadowSize = 2;
      loveIcon.borderWidth = 2;
      loveIcon.borderColor = Color.BLACK;

      timeLabel.name = "time_id";
      timeLabel.texture = "";
      timeLabel.width = 47;
      timeLabel.height = 47;
      timeLabel.x = bars[0].x - 10;
      timeLabel.y = 548;
      timeLabel.velocityX = 0;
      timeLabel.velocityY = 0;
      timeLabel.touchable = false;
      timeLabel.text = "";
      timeLabel.fontName = "ty_all20_cn";
      timeLabel.borderWidth = 2;
      timeLabel.borderColor = Color.BLACK;
      // Stays hidden until update finds fewer than 10 lives.
      timeLabel.showText = false;

      coinIcon.name = "coin_id";
      coinIcon.texture = "ty_jb";
      coinIcon.width = 48;
      coinIcon.height = 53;
      coinIcon.x = bars[1].x - 87;
      coinIcon.y = 590;
      coinIcon.velocityX = 0;
      coinIcon.velocityY = 0;
      coinIcon.touchable = false;
      coinIcon.text = "" + SaveManager.readValue("c");
      coinIcon.fontName = "ty_all28_cn";
      coinIcon.alignment = 1;
      coinIcon.wrapWidth = 65;
      coinIcon.shadowSize = 2;
      coinIcon.borderWidth = 2;
      coinIcon.borderColor = Color.BLACK;

      gemIcon.name = "gem_id";
      gemIcon.texture = "ty_zuanshi";
      gemIcon.width = 46;
      gemIcon.height = 43;
      gemIcon.x = bars[2].x - 87;
      gemIcon.y = 590;
      gemIcon.velocityX = 0;
      gemIcon.velocityY = 0;
      gemIcon.touchable = false;
      gemIcon.text = "" + SaveManager.readValue("g");
      gemIcon.fontName = "ty_all28_cn";
      gemIcon.alignment = 1;
      gemIcon.wrapWidth = 65;
      gemIcon.shadowSize = 2;
      gemIcon.borderWidth = 2;
      gemIcon.borderColor = Color.BLACK;

      hudGroup.add(loveIcon);
      hudGroup.add(coinIcon);
      hudGroup.add(gemIcon);
      hudGroup.add(timeLabel);

      compareIcon = new Sprite();
      compareIcon.name = "zg_id";
      compareIcon.texture = "";
      compareIcon.x = gemIcon.x - 2;
      compareIcon.y = gemIcon.y;
      compareIcon.width = 40;
      compareIcon.height =37;


      hudGroup.add(compareIcon);

      jgIcon = new Sprite();
      jgIcon.name = "jg_id";
      jgIcon.texture = "";
      jgIcon.x = coinIcon.x - 2;
      jgIcon.y = coinIcon.y + 2;
      jgIcon.width = 43;
      jgIcon.height =47;
      hudGroup.add(jgIcon);

      xgIcon = new Sprite();
      xgIcon.name = "xg_id";
      xgIcon.texture = "";
      xgIcon.x = loveIcon.x+9;
      xgIcon.y = loveIcon.y;
      xgIcon.width = 78;
      xgIcon.height =84;
      hudGroup.add(xgIcon);
      // Seeds the strip with four clouds. Each one is placed relative to the previous one, so they
      // must be added in order.
      addCloud();
      addCloud();
      addCloud();
      addCloud();
      cloudRenderer.setClouds(clouds);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Built on the first call. Every later call returns the same HUD.
   */
  public static GameHud getInstance()
  {
    if (instance == null)
    {
      instance = new GameHud();
    }

    return instance;
  }

  /**
   * Appends one cloud. Its type cycles 1, 2, 3, 1, … and sets its texture, height, alpha, speed
   * and gap from the previous cloud.
   */
  private void addCloud()
  {
    try {
      Sprite  cloud = new Sprite();

      cloud.name = "cloud_id" + cloudCount;
      int idx = cloudIndex;
      cloudIndex ++;
      if (cloudIndex >= 4) {
        cloudIndex = 1;
      }
      cloud.texture = "main_cloud" + idx;
      cloud.width = AssetManager.getInstance().getSize(cloud.texture)[0];
      cloud.height = AssetManager.getInstance().getSize(cloud.texture)[1];

      // idx is always 1 to 3, so idx - 1 indexes these three-entry tables.
      cloud.y = new int[] {460, 502, 470} [idx - 1];
      cloud.velocityX = 0;
      cloud.velocityY = 0;
      cloud.touchable = false;
      cloud.alpha = new float[] {0.9f, 0.9f, 0.87f} [idx - 1];
      // timer is used as this cloud's leftward step per update.
      cloud.timer = new float[] {0.5f, 0.4f, 0.45f} [idx - 1];


      if (clouds.size() <= 0) {
        cloud.x = 52;
      } else {
        // For example, a type-2 cloud after a cloud at x 52 lands at 52 + 288 = 340.
        cloud.x = clouds.get(clouds.size() - 1).x + new int[] {580, 288, 520}
                [idx - 1];
      }

      clouds.add(cloud);

      cloudCount ++;
      // Reset on reaching Integer.MAX_VALUE so the next increment cannot overflow.
      if (cloudCount > Integer.MAX_VALUE - 1) {
        cloudCount = 0; }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Frame ranges are zg 1–21, jg 3–21 and xg 1–23. Each catch returns, so a failure stops all
   * later sets from loading.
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

  public final void update(TouchEvent event)
  {
    for (Sprite cloud : clouds) {
      // Movement is per call, not scaled by frame time.
      cloud.x -= cloud.timer;
    }

    SpriteLayer renderer = cloudRenderer;

    ArrayList<Sprite> clouds = this.clouds;
    try {
      if (clouds.size() > 0) {
        // A new cloud is appended once the last one's centre is on stage, so the right edge never
        // runs empty.
        if (clouds.get(clouds.size() - 1).centerX <= SceneManager.getInstance().getStageWidth()) {
          addCloud();
          renderer.setClouds(clouds);
        }

        // The front cloud is dropped only when the second is already past the left edge. At least
        // one cloud always remains for the size check and last-element reads.
        while ((clouds.size() >= 2) && (clouds.get(1).centerX < 0)) {
          clouds.remove(0);
          renderer.setClouds(clouds);
        }
        for (Sprite cloud : clouds) {
          if ((cloud.centerX + cloud.halfWidth < 0) || (cloud.centerX - cloud.halfWidth > SceneManager.getInstance().getStageWidth())) {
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
      // Taps are ignored while paused. Only the first add button hit is handled, because of the
      // break.
      if ((event != null) && (event.down) && (!paused)) {
        Iterator<Sprite> spritesFound = hudGroup.findAt(event.x, event.y).iterator();
        while (spritesFound.hasNext()) {
          Sprite sprite = spritesFound.next();
          if (sprite.name.contains("addbtn_id")) {
            SoundManager.getInstance().playSound("sound_btn");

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

            break;
          }
        }
      }

      hudGroup.onTouch(event);
      // The animations are created once, on the first update, keyed by sprite name.
      if (animStore.getAnim(compareIcon.name) == null) {
        animStore.createAnim(compareIcon.name, "anim_zg");
      }
      if (animStore.getAnim(jgIcon.name) == null) {
        animStore.createAnim(jgIcon.name, "anim_jg");
      }
      if (animStore.getAnim(xgIcon.name) == null) {
        animStore.createAnim(xgIcon.name, "anim_xg");
      }
    }
    catch (GameException ex) {
      ex.printStackTrace();
    }


    animStore.update();

    // one life is recovered every five minutes, up to 10
    int curLove = Integer.parseInt(loveIcon.value);
    if (curLove < 10)
    {
      long timeNow = System.currentTimeMillis();
      // Starting the timer is written to the save straight away, so it survives a restart.
      if (lastRecoverTime == 0) {
        lastRecoverTime = timeNow;
        SaveManager.writeValue("lovet", "" + timeNow);
      }

      long interval = timeNow - lastRecoverTime;

      if (interval >= 300000L)
      {
        // For example, 11 minutes (660000 ms) gives 2 lives. The timer then restarts at timeNow,
        // so the leftover 60 s is dropped.
        int addLove = (int)(interval / 300000L);
        curLove += addLove;
        if (curLove >= 10) { curLove = 10;
        }
        SaveManager.writeValue("i", "" + curLove);
        refreshLabels();

        // At the cap the timer is cleared, so the next drop below 10 starts a fresh five minutes.
        if (curLove >= 10) {
          SaveManager.writeValue("lovet", "0");
          lastRecoverTime = 0L;
        }
        else {
          SaveManager.writeValue("lovet", "" + timeNow);
          lastRecoverTime = timeNow;
        }
      }


      if (curLove < 10) {
        // Seconds left, e.g. 130 s since the last recovery gives 300 - 130 = 170.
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
   * Pausing disables the add buttons, and update also skips tap handling.
   */
  public final void setPaused(boolean paused) {
    this.paused = paused;

    if (this.paused) {
      for (int i = 0; i < addButtons.length; i++) {
        addButtons[i].enabled = false;
      }
    }
    else
    {
      for (int i = 0; i < addButtons.length; i++) {
        addButtons[i].enabled = true;
      }
    }
  }

  public final SpriteLayer getCloudRenderer()
  {
    return cloudRenderer;
  }

  /**
   * Removes the HUD animation controller and group from the scene manager.
   */
  public final void attachGroups() {
    try {
      SceneManager.getInstance().removeAnim(animStore);
      SceneManager.getInstance().removeGroup(hudGroup);
    } catch (GameException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reloads all three counters from the save; "i" must be numeric for update.
   */
  public final void refreshLabels() {
    coinIcon.text = ("" + SaveManager.readValue("c"));
    gemIcon.text = ("" + SaveManager.readValue("g"));
    loveIcon.value = SaveManager.readValue("i");
    loveIcon.text = (loveIcon.value + "/10");
  }

  /**
   * Adds only if absent, so repeated calls never register twice. Labels are refreshed each time.
   */
  public final void attachToStage()
  {
    try {
      if (!SceneManager.getInstance().hasAnim(animStore))
        SceneManager.getInstance().addAnim(animStore);
      if (!SceneManager.getInstance().hasGroup(hudGroup))
        SceneManager.getInstance().addGroup(hudGroup);
      refreshLabels();
    } catch (GameException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Removes and re-adds both, whether or not they were present.
   */
  public final void resetStage() {
    try {
      SceneManager.getInstance().removeAnim(animStore);
      SceneManager.getInstance().addAnim(animStore);

      SceneManager.getInstance().removeGroup(hudGroup);
      SceneManager.getInstance().addGroup(hudGroup);
    } catch (GameException ex) {
      ex.printStackTrace();
    }
  }
}
