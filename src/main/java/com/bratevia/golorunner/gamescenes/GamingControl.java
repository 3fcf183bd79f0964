/*
 * Runs the game's whole life cycle as a libGDX ApplicationListener. Once the screen is landscape,
 * it sets up the config, scene, asset and sound managers. After that, each render call advances
 * sound, one queued event, dialogs and the current scene. The current scene sits in a static field
 * shared with the static touch handlers, which map raw screen points into scene coordinates before
 * passing them on. When a scene reports it has finished, render picks the next scene from the
 * finished scene's type and the static exitReason, loading or unloading asset groups and switching
 * music on the way. Pause saves inventory data, and dispose releases the four managers before
 * ending the process.
 */
package com.bratevia.golorunner.gamescenes;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.engine.config.ConfigManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.rolechoose.MainMenuScene;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamescenes.input.ChooseGirlScene;
import com.bratevia.golorunner.gamescenes.input.ChooseRoleScene;
import com.bratevia.golorunner.gamescenes.input.ControllerInputQueue;
import com.bratevia.golorunner.gamescenes.input.DressedShopScene;
import com.bratevia.golorunner.gamescenes.input.GamingScene;
import com.bratevia.golorunner.gamescenes.input.HomeInputHandler;
import com.bratevia.golorunner.gamescenes.input.LogoScene;
import com.bratevia.golorunner.gamescenes.input.MenuInputHandler;
import com.bratevia.golorunner.gamescenes.input.RankInputHandler;
import com.bratevia.golorunner.gamescenes.input.RunnerInputQueue;
import com.bratevia.golorunner.gamescenes.input.SettingsInputHandler;
import com.bratevia.golorunner.loading.LoadingScreen;
import com.bratevia.golorunner.purchase.PurchaseHandler;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.DialogManager;
import com.bratevia.golorunner.items.FrameUpdater;
import com.bratevia.golorunner.items.GameUtils;

import java.util.ArrayList;

/**
 * Most state is static, so the static touch handlers and other classes can reach the current scene
 * and the exit reasons without holding this instance. The instance fields track only this
 * listener's own lifecycle: disposal, the post-switch input clear, the landscape wait and the
 * pending resume.
 */
public final class GamingControl implements ApplicationListener
{
     /**
      * Replaced on every constructor call, so a second GamingControl would swap out the updater
      * the first one set. Render skips it only while it is null.
      */
     public static FrameUpdater frameUpdater = null;
     /**
      * Becomes true only when every manager in initialize starts without a GameException. Until
      * then render returns at once on every frame, so no scene is created or updated.
      */
     public static boolean initialized = false;
     /**
      * Lets dispose run its release sequence once, and stops pause from touching managers after
      * they were released.
      */
     private boolean disposed = false;
     /**
      * Set to false at the end of each scene switch. The next frame then calls clearInput on the
      * new scene once and sets this back to true.
      */
     private boolean sceneReady = true;
     // set while the screen is still portrait; setup waits until a landscape size arrives
     private boolean waitingForLandscape = false;
     /**
      * The active scene. It stays null until the first rendered frame after setup creates a
      * LogoScene. While it is null the touch handlers report input as unhandled.
      */
     public static InputSource currentScene = null;
     /**
      * Events consumed first-in first-out by render, one entry per frame. Only certain String
      * values are acted on. Any other entry, including null or a non-String object, is removed and
      * dropped.
      */
     public static ArrayList<Object> pendingEvents = new ArrayList<>();
     /**
      * Why the current scene finished. Render reads it only on a frame where isSceneFinished is
      * true, and combines it with the scene's type to choose the next scene. Nothing in this class
      * resets it, so the value stays in place across the switch.
      */
     public static OverForWhat exitReason = null;
     /**
      * Records which screen the player just left; each switch branch sets it to that screen's
      * constant. The role, girl and three shop scenes skip this while isDirectEntry is set.
      */
     public static OverForWhat lastExitReason = null;
     /**
      * When true, render calls applyPendingResume on a GamingScene on the first frame that scene
      * is not loading, then clears the flag.
      */
     boolean pendingResume = false;
     /**
      * Screen size in pixels, taken in create and, while waiting for landscape, from resize. It
      * sizes the SceneManager and the LogoScene, and the height feeds the touch coordinate
      * conversion.
      */
     public static int screenWidth;
     public static int screenHeight;
     /**
      * Recomputed on every rendered frame after setup: true exactly when the current scene is a
      * GamingScene.
      */
     public static boolean gameSceneActive = true;
     /**
      * When set, leaving ChooseRoleScene or ChooseGirlScene always goes to DressedShopScene. Those
      * two and the three shop scenes also skip recording lastExitReason.
      */
     public static boolean isDirectEntry = false;
     
     /**
      * Only the frame updater is made here. The managers wait for create or resize, because they
      * need the screen size.
      */
     public GamingControl()
     {
          frameUpdater = new FrameUpdater();
     }
     
     /**
      * Order matters here. SceneManager is built from the config offsets and the screen size, and
      * AssetManager takes the scales SceneManager reports afterwards. A GameException at any step
      * skips the later steps and leaves initialized false. The input processor is still installed,
      * so touches reach the handlers even while render stays idle.
      */
     private void initialize()
     {
          try {
               ConfigManager.loadConfig("scripts/configs", "config1");
               SceneManager.init(ConfigManager.getInstance().getConfig().offsetX, ConfigManager.getInstance().getConfig().offsetY, screenWidth, screenHeight);
               AssetManager.init(SceneManager.getInstance().getScaleX(), SceneManager.getInstance().getScaleY());
               SoundManager.init();
               initialized = true;
          }
          catch (GameException localGameException)
          {
               localGameException.printStackTrace();
          }
          Gdx.input.setInputProcessor(new GamingInputProcessor(this));
     }
     
     /**
      * Maps a screen touch into scene coordinates and forwards it as touchDown. The point first
      * passes through toWorldPosition with the screen height. Then the SceneManager offset is
      * subtracted and, when scaling applies, each axis is divided by its own scale; the int cast
      * drops the fraction. For example, world x 500 with offset 20 and scale 2 gives (500 - 20) /
      * 2 = 240. Returns false only when there is no scene; a GameException from the scene still
      * counts as handled.
      */
     public static boolean handleTap(int x , int y)
     {
          try
          {
               if (currentScene != null)
               {
                    Vector2 pos = ColorUtil.toWorldPosition(x, y, GamingControl.screenHeight);
                    // The test looks at the horizontal scale alone. When that scale is exactly 1,
                    // both axes are only shifted by the offsets and never divided.
                    if (SceneManager.getInstance().getScaleX() != 1.0F) {
                         float scaleX = SceneManager.getInstance().getScaleX();

                         float scaleY = SceneManager.getInstance().getScaleY();
                         currentScene.touchDown((int)((pos.x - SceneManager.getInstance().getOffsetX()) / scaleX), 
                                   (int)((pos.y - SceneManager.getInstance().getOffsetY()) / scaleY));
                    }
                    else {
                         currentScene.touchDown((int)(pos.x - SceneManager.getInstance().getOffsetX()), 
                                   (int)(pos.y - SceneManager.getInstance().getOffsetY()));
                    }
               }
               else
               {
                    return false;
               }
          }
          catch (GameException localException)
          {
               // the touch still counts as handled when the scene fails on it
          }
          return true;
     }
     
     /**
      * Same mapping as handleTap, forwarded as touchDragged, so a drag lands at the same scene
      * coordinates a tap at that point would.
      */
     public static boolean handleTouchDrag(int x, int y)
     {
          try
          {
               if (currentScene != null)
               {
                    Vector2 pos = ColorUtil.toWorldPosition(x, y, GamingControl.screenHeight);
                    if (SceneManager.getInstance().getScaleX() != 1.0F) {
                         float scaleX = SceneManager.getInstance().getScaleX();

                         float scaleY = SceneManager.getInstance().getScaleY();
                         currentScene.touchDragged((int)((pos.x - SceneManager.getInstance().getOffsetX()) / scaleX), 
                                   (int)((pos.y - SceneManager.getInstance().getOffsetY()) / scaleY));
                    }
                    else {
                         currentScene.touchDragged((int)(pos.x - SceneManager.getInstance().getOffsetX()), 
                                   (int)(pos.y - SceneManager.getInstance().getOffsetY()));
                    }
               }
               else
               {
                    return false;
               }
          }
          catch (GameException localException)
          {
               // the touch still counts as handled when the scene fails on it
          }
          return true;
     }
     
     /**
      * Same mapping again, forwarded as touchUp, so a press, drag and release all reach the scene
      * in one coordinate space.
      */
     public static boolean handleTouchUp(int x, int y)
     {
          try {
               if (currentScene != null)
               {
                    Vector2 pos = ColorUtil.toWorldPosition(x, y, GamingControl.screenHeight);
                    if (SceneManager.getInstance().getScaleX() != 1.0F) {
                         float scaleX = SceneManager.getInstance().getScaleX();
                         float scaleY = SceneManager.getInstance().getScaleY();
                         currentScene.touchUp((int)((pos.x - SceneManager.getInstance().getOffsetX()) / scaleX), 
                                   (int)((pos.y - SceneManager.getInstance().getOffsetY()) / scaleY));
                    }
                    else {
                         currentScene.touchUp((int)(pos.x - SceneManager.getInstance().getOffsetX()), 
                                   (int)(pos.y - SceneManager.getInstance().getOffsetY()));
                    }
               }
               else
               {
                    return false;
               }
          }
          catch (GameException localException) {
               // the touch still counts as handled when the scene fails on it
          }
          return true;
     }
     
     /**
      * A portrait size defers setup to resize, because SceneManager is built from the size
      * captured here. A 720 by 1280 start waits, while 1280 by 720 or a square size initialises at
      * once.
      */
     @Override
     public final void create()
     {
          screenWidth = Gdx.graphics.getWidth();
          screenHeight = Gdx.graphics.getHeight();
          
          if (screenWidth < screenHeight) {
               this.waitingForLandscape = true;
          } else {
               this.waitingForLandscape = false;
          }
          
          if (!this.waitingForLandscape) this.initialize();
     }
     
     /**
      * Runs its sequence once: it clears loaded assets, releases the config, scene, asset and
      * sound managers, then ends the libGDX application and the JVM. A GameException from any step
      * skips the steps after it. Because disposed is already true, a later call does not retry
      * them.
      */
     @Override
     public final void dispose()
     {
          try {
               if (!this.disposed) {
                    this.disposed = true;
                    AssetManager.getInstance().clear();
                    
                    ConfigManager.getInstance().release();
                    SceneManager.getInstance().release();
                    AssetManager.getInstance().dispose();
                    SoundManager.getInstance().release();
                    
                    Gdx.app.exit();
                    System.exit(0);
                    return;
               }
          }
          catch (GameException localGameException) {}
     }
     
     /**
      * Unless disposed, pauses the scene manager, the sound and the current scene. Then it writes
      * weapons, dresses and jewelry as JSON under the keys wps, dress and jewe. The writes run
      * even after dispose, but each one needs SaveManager.loaded, so nothing is written before
      * save data has loaded. A GameException anywhere skips every step after it, including the
      * remaining writes.
      */
     @Override
     public final void pause()
     {
          try
          {
               if (!this.disposed)
               {
                    ConfigManager.getInstance();
                    SceneManager.getInstance();
                    SceneManager.pause();
                    
                    SoundManager.getInstance().pause();
                    if (currentScene != null) {
                         currentScene.pause();
                    }
                    System.gc();
               }
               
               if ((SaveManager.weapons != null) && (SaveManager.loaded)) {
                    SaveManager.writeValue("wps", SaveManager.weaponsToJson());
               }
               if ((SaveManager.dresses != null) && (SaveManager.loaded)) {
                    SaveManager.writeValue("dress", SaveManager.dressesToJson());
               }
               if ((SaveManager.weapons != null) && (SaveManager.loaded)) {
                    SaveManager.writeValue("jewe", SaveManager.jewelryToJson());
               }
          }
          catch (GameException localGameException)
          {
          }
     }
     
     /**
      * Runs once per frame, and does nothing until setup has succeeded. It updates sound, handles
      * at most one queued event, advances the frame updater and dialogs, then updates the current
      * scene. While the scene is unfinished, it only updates SceneManager. On the frame the scene
      * finishes, it runs the switch below.
      */
     @Override
     public final void render()
     {
          if (!initialized) {
               return;
          }          
          try
          {
               SoundManager.getInstance().update();
          }
          catch (GameException localGameException1) {
               localGameException1.printStackTrace();
          }
          
          // Only the oldest event is taken per frame, so three queued events need three frames.
          // The dopay check uses contains, and index 1 of the colon split is the text between the
          // first and second colon. So "dopay:gems10" grants "gems10", and "dopay:a:b" grants only
          // "a". A mainexit event is acted on only while the rank screen is current; otherwise it
          // is dropped.
          if (pendingEvents.size() > 0)
          {
               Object event = pendingEvents.remove(0);
               if ((event != null) && ((event instanceof String)) && (((String)event).contains("dopay:"))) {
                    String productID = ((String)event).split(":")[1];
                    PurchaseHandler.grantPurchase(productID);
               }
               else if ((event != null) && ((event instanceof String)) && (((String)event).equals("dialogupdate"))) {
                    DialogManager.getInstance().updateAll();
               }
               else if ((event != null) && ((event instanceof String)) && (((String)event).equals("mainexit")) && 
                         (currentScene != null) && ((currentScene instanceof RankInputHandler))) {
                    ((RankInputHandler)currentScene).isReady();
               }
          }
          
          if (frameUpdater != null) {
               frameUpdater.update();
          }
          
          DialogManager.getInstance().processNext();
          // The logo scene is created lazily here, so scene creation waits until the managers
          // exist.
          if (currentScene == null) currentScene = new LogoScene(screenWidth, screenHeight); 
          if ((currentScene instanceof GamingScene)) {
               gameSceneActive = true;
          } else {
               gameSceneActive = false;
          }
          currentScene.update();
          
          // The resume is held until the GamingScene stops loading, which may take several frames,
          // so it is applied only to a loaded scene.
          if ((currentScene instanceof GamingScene) && (this.pendingResume))
          {
               GamingScene gs = (GamingScene)currentScene;
               if (!gs.isLoading())
               {
                    gs.applyPendingResume();
                    this.pendingResume = false;
               }
          }
          // On the first frame after a switch, the new scene's input is cleared once, after that
          // scene's first update.
          if (!this.sceneReady)
          {
               currentScene.clearInput();
               this.sceneReady = true;
          }
          
          // An unfinished scene ends the frame here. The exception is printed and the frame still
          // ends, so the switch code runs only on frames where the scene reports finished.
          if (!currentScene.isSceneFinished())
          {
               try
               {
                    SceneManager.getInstance().update();
                    return;
               }
               catch (GameException localGameException2)
               {
                    localGameException2.printStackTrace();
                    return;
               }
          }
          
               InputSource currentGame = currentScene;

               // transitions that load heavy assets show the loading screen for one frame first
               boolean readyChoice = false;
               // The loading screen is wanted in these cases: leaving the settings, dressed shop
               // or menu scene with Gaming or Endless; leaving RunnerInputQueue with Back; leaving
               // HomeInputHandler for any reason; leaving ControllerInputQueue with Forward; or
               // leaving GamingScene with any non-null reason.
               if (!((currentScene instanceof SettingsInputHandler)) && 
                         (!(currentScene instanceof DressedShopScene)) && 
                         (!(currentScene instanceof MenuInputHandler))) { if ((currentScene instanceof RunnerInputQueue)) {
                              if ((exitReason != null) && (exitReason == OverForWhat.Back)) readyChoice = true;
                         } else if ((currentScene instanceof HomeInputHandler)) {
                              readyChoice = true;
                         } else if (((currentScene instanceof ControllerInputQueue)) && 
                                   (exitReason != null) && (exitReason == OverForWhat.Forward)) {
                              readyChoice = true;
                         } else if (((currentScene instanceof GamingScene)) && 
                                   (exitReason != null)) {
                              readyChoice = true;
                         } } else if (exitReason != null) {
                              if (exitReason == OverForWhat.Gaming) { readyChoice = true; }
                              else if (exitReason == OverForWhat.Endless) { readyChoice = true; }
                         }
               
               // A wanted loading screen delays the switch. This frame only shows the screen and
               // returns without calling onExit. The scene stays finished, so later frames come
               // back here, and the switch proceeds on the first frame where isLoaded is true.
               if ((readyChoice) && (!LoadingScreen.getInstance().isLoaded()))
               {
                    LoadingScreen.getInstance().show();
                    try
                    {
                         SceneManager.getInstance().update();
                    }
                    catch (GameException localException2)
                    {
                         localException2.printStackTrace();
                    }
                    return;
               }

               // onExit runs on the finished scene before it is replaced. When no branch below
               // matches its exit reason, the same instance stays current.
               currentScene.onExit();
               try
               {
                    // The logo always leads to the home screen, with the opening music looping.
                    if ((currentScene instanceof LogoScene)) {

                         currentScene = new HomeInputHandler();
                         SoundManager.getInstance().loopMusic("music_open");
                    }
                    else if ((currentScene instanceof HomeInputHandler)) {
                         lastExitReason = OverForWhat.Open;
                         SoundManager.getInstance().stopMusic();
                         
                         try {
                              AssetManager.getInstance().unloadAtlas("open");
                         } catch (GameException ex) {
                              ex.printStackTrace();
                         }
                         currentScene = new RankInputHandler();
                         SoundManager.getInstance().loopMusic("music_mainbg2");
                    }
                    else if ((currentScene instanceof RankInputHandler)) {
                         lastExitReason = OverForWhat.Main;
                         if ((exitReason != null) && (exitReason == OverForWhat.Stage)) {
                              StageConfig.configLoaded = false;
                              currentScene = new RunnerInputQueue();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Endless)) {
                              currentScene = new DressedShopScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseRole)) {
                              currentScene = new ChooseRoleScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseGirl)) {
                              currentScene = new ChooseGirlScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.WeaponShop)) {
                              currentScene = new SettingsInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.JewelryShop)) {
                              currentScene = new MenuInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.DressedShop)) {
                              currentScene = new DressedShopScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Back)) {
                              SoundManager.getInstance().stopMusic();
                              currentScene = new HomeInputHandler();
                              SoundManager.getInstance().loopMusic("music_mainbg");
                         }
                                            }
                    else if ((currentScene instanceof ChooseRoleScene)) {
                         if (!isDirectEntry) {
                              lastExitReason = OverForWhat.ChooseRole;
                         }
                         if ((exitReason != null) && (exitReason == OverForWhat.Main)) {
                              currentScene = new RankInputHandler();
                         }
                         if (isDirectEntry)
                         {
                              currentScene = new DressedShopScene();
                         }
                         else
                         {
                              if ((exitReason != null) && (exitReason == OverForWhat.WeaponShop)) {
                                   currentScene = new SettingsInputHandler();
                              }
                              if ((exitReason != null) && (exitReason == OverForWhat.JewelryShop)) {
                                   currentScene = new MenuInputHandler();
                              }
                              if ((exitReason != null) && (exitReason == OverForWhat.DressedShop)) {
                                   currentScene = new DressedShopScene();
                              }
                         }
                    } else if ((currentScene instanceof ChooseGirlScene)) {
                         if (!isDirectEntry) {
                              lastExitReason = OverForWhat.ChooseGirl;
                         }
                         if (isDirectEntry)
                         {
                              currentScene = new DressedShopScene();
                         }
                         else {
                              if ((exitReason != null) && (exitReason == OverForWhat.Main)) {
                                   currentScene = new RankInputHandler();
                              }
                         }
                    }
                    else if ((currentScene instanceof SettingsInputHandler)) {
                         if (!isDirectEntry) {
                              lastExitReason = OverForWhat.WeaponShop;
                         }
                         if ((exitReason != null) && (exitReason == OverForWhat.Main)) {
                              currentScene = new RankInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Stage)) {
                              currentScene = new ControllerInputQueue();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseRole)) {
                              currentScene = new ChooseRoleScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseGirl)) {
                              currentScene = new ChooseGirlScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.DressedShop)) {
                              currentScene = new DressedShopScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.JewelryShop)) {
                              currentScene = new MenuInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Endless)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadMenuAssets();
                              StageConfig.loadStage();
                              StageConfig.configLoaded = true;
                              currentScene = new GamingScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Gaming)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadStageUiAssets();
                              LogoScene.unloadMenuAssets();
                              currentScene = new GamingScene();
                         }
                         
                    }
                    else if ((currentScene instanceof MenuInputHandler)) {
                         if (!isDirectEntry) {
                              lastExitReason = OverForWhat.JewelryShop;
                         }
                         if ((exitReason != null) && (exitReason == OverForWhat.Main)) {
                              currentScene = new RankInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Stage)) {
                              currentScene = new ControllerInputQueue();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseRole)) {
                              currentScene = new ChooseRoleScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseGirl)) {
                              currentScene = new ChooseGirlScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.WeaponShop)) {
                              currentScene = new SettingsInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.DressedShop)) {
                              currentScene = new DressedShopScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Endless)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadMenuAssets();
                              StageConfig.loadStage();
                              StageConfig.configLoaded = true;
                              currentScene = new GamingScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Gaming)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadStageUiAssets();
                              LogoScene.unloadMenuAssets();
                              currentScene = new GamingScene();
                         }
                         
                    }
                    else if ((currentScene instanceof DressedShopScene)) {
                         if (!isDirectEntry) {
                              lastExitReason = OverForWhat.DressedShop;
                         }
                         if ((exitReason != null) && (exitReason == OverForWhat.Main)) {
                              currentScene = new RankInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Stage)) {
                              currentScene = new ControllerInputQueue();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseRole)) {
                              currentScene = new ChooseRoleScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.ChooseGirl)) {
                              currentScene = new ChooseGirlScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.WeaponShop)) {
                              currentScene = new SettingsInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.JewelryShop)) {
                              currentScene = new MenuInputHandler();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Endless)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadMenuAssets();
                              StageConfig.loadStage();
                              StageConfig.configLoaded = true;
                              currentScene = new GamingScene();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Gaming)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadStageUiAssets();
                              LogoScene.unloadMenuAssets();
                              currentScene = new GamingScene();
                         }
                         
                    }
                    else if ((currentScene instanceof RunnerInputQueue)) {
                         lastExitReason = OverForWhat.Stage;
                         if ((exitReason != null) && (exitReason == OverForWhat.Forward))
                         {
                              currentScene = new ControllerInputQueue();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Back))
                         {
                              LogoScene.unloadStageUiAssets();
                              currentScene = new RankInputHandler();
                         }
                    }
                    else if ((currentScene instanceof ControllerInputQueue)) {
                         lastExitReason = OverForWhat.Stage;
                         if ((exitReason != null) && (exitReason == OverForWhat.Back)) {
                              currentScene = new RunnerInputQueue();
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Forward)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadStageUiAssets();
                              LogoScene.unloadMenuAssets();
                              currentScene = new GamingScene();
                         }
                        else if ((exitReason != null) && (exitReason == OverForWhat.Gaming)) {
                              currentScene = new DressedShopScene();
                         }
                    }
                    else if ((currentScene instanceof GamingScene)) {
                         lastExitReason = OverForWhat.Gaming;
                         if ((exitReason != null) && (exitReason == OverForWhat.Restart)) {
                              currentScene = new GamingScene();
                         }
                         else if (((exitReason != null) && (exitReason == OverForWhat.Back)) || 
                                   (exitReason == OverForWhat.WinBack)) {
                              LogoScene.unloadGameAssets();
                              LogoScene.loadItemAssets();
                              currentScene = new ControllerInputQueue();
                              SoundManager.getInstance().loopMusic("music_mainbg2");
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.PauseBack)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadGameAssets();
                              LogoScene.loadItemAssets();
                              currentScene = new ControllerInputQueue();
                              SoundManager.getInstance().loopMusic("music_mainbg2");
                         }
                         else if ((exitReason != null) && (exitReason == OverForWhat.Main)) {
                              SoundManager.getInstance().stopMusic();
                              LogoScene.unloadGameAssets();
                              currentScene = new RankInputHandler();
                              SoundManager.getInstance().loopMusic("music_mainbg2");
                         }
                    }
                    // The loading screen is hidden after any completed switch, whether or not this
                    // switch asked for it.
                    if (LoadingScreen.getInstance().isLoaded()) {
                         LoadingScreen.getInstance().hide();
                    }
                    System.gc();
                    this.sceneReady = false;
               }
               catch (GameException localGameException3)
               {
                    localGameException3.printStackTrace();
               }
               // SceneManager is still updated on a switch frame, after the new scene is in place.
               try
               {
                    SceneManager.getInstance().update();
               }
               catch (GameException localGameException4) {
                    localGameException4.printStackTrace();
               }
          }
     
     /**
      * Acts only while waiting for landscape. Each call records the new size, and the first
      * landscape or square size runs initialize. After that, later resizes change neither the
      * stored size nor the managers.
      */
     @Override
     public final void resize(int width, int height)
     {
          if (this.waitingForLandscape) { screenWidth = width;screenHeight = height;
               if (screenWidth >= screenHeight) {
                    this.waitingForLandscape = false;
                    initialize();
               }
          }
     }
     /**
      * Resumes the scene manager first, then sound only if a scene exists, then the current scene.
      * A GameException returns early and skips the scene's own resume.
      */
     @Override
     public final void resume()
     {
          try {
               ConfigManager.getInstance();
               SceneManager.getInstance();
               SceneManager.resume();
               


               if (currentScene != null) {
                    SoundManager.getInstance().resume();
               }
          }
          catch (GameException localGameException) {
               return;
          }
          if (currentScene != null) {
               currentScene.resume();
          }
     }

     /**
      * The same constants serve two roles: exitReason holds the request a finished scene leaves
      * behind, and lastExitReason records the screen just left. Render reads the first and writes
      * the second during each switch.
      */
     public enum OverForWhat
     {
       Open, Restart, Main, PauseBack, Back, WinBack, Forward, Stage, Raid, ChooseRole, ChooseGirl, Weapon, WeaponShop, Jewelry, JewelryShop, Dressed, DressedShop, Gaming, WeaponSell, JewelrySell, DressedSell, GemSell, Endless;
     }
}
