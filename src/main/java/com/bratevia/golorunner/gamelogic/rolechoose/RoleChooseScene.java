/*
 * Runs a role-selection screen with four role slots in a scroll panel. The constructor loads the
 * "chooserole" textures and registers two sprite groups as the only scene layers, and buildScene
 * then fills them. Calls then go: constructor, buildScene, handleTouch for each input event,
 * isFinished polled by the caller, and dispose at the end. A tap on an owned role's button saves
 * it as the current role and finishes the scene. A tap on a locked role's button opens a preview
 * whose confirm action, UnlockRoleCallback, pays gems and calls back into unlockRole. State is
 * shared through statics: PlayerCharacter.roleType, GamingControl exit reasons, and SaveManager
 * keys "r", "w" and "g".
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.game.scroll.ScrollPanel;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.RoleSelectScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class RoleChooseScene {
   /**
    * Index of the slot being built; buildScene resets it to 0 and steps it with the loop, so it
    * ends at 4 and matches each slot's id suffix and index.
    */
   private int slotIndex = 0;
   private SpriteGroup layer0 = null;
   private SpriteGroup layer1 = null;
   private Sprite bg = null;
   private Sprite closeButton = null;
   private Sprite listBg = null;
   private ScrollPanel scrollPanel = null;
   /**
    * Texture names returned by GameUtils.preloadFont for each slot description; dispose unloads
    * every one of them.
    */
   private ArrayList<String> fontTextures = null;
   /**
    * Position of the last press or drag; a release measures its vertical distance from here.
    */
   private Vector2 touchStart = new Vector2();
   /**
    * True after a release lands more than 8 pixels vertically from the last press or drag, and
    * cleared by any drag; while it is true, a press checks only the close button.
    */
   private boolean scrolled = false;
   /**
    * Set when the close or select path finishes, and read by the caller through isFinished.
    */
   private boolean finished;

   public RoleChooseScene() {
      // Any exception during setup is printed and swallowed, so construction itself never throws.
      try {
         // A GameException from one load skips the loads after it in this block, but layer setup
         // still runs.
         try {
            AssetManager.getInstance().load("chooserole", "choosebg");
            AssetManager.getInstance().load("chooserole", "choosebtn");
            AssetManager.getInstance().load("chooserole", "choosebtn_gray");
            AssetManager.getInstance().load("chooserole", "choosebtn2");
            AssetManager.getInstance().load("chooserole", "choosebtn3");
            AssetManager.getInstance().load("chooserole", "namebg");
            AssetManager.getInstance().load("chooserole", "rewubg");
            AssetManager.getInstance().load("chooserole", "role0");
            AssetManager.getInstance().load("chooserole", "role1");
            AssetManager.getInstance().load("chooserole", "role2");
            AssetManager.getInstance().load("chooserole", "role3");
            AssetManager.getInstance().load("chooserole", "girl0");
            AssetManager.getInstance().load("chooserole", "girl1");
            AssetManager.getInstance().load("chooserole", "close");
         } catch (GameException ex) {
            ex.printStackTrace();
         }

         // Clearing and resetting first makes layer0 (background) and layer1 (everything else) the
         // only layers, added in that order.
         SceneManager.getInstance().clearLayers();
         SceneManager.getInstance().reset();
         this.layer0 = new SpriteGroup();
         this.layer1 = new SpriteGroup();
         this.listBg = new Sprite();
         this.bg = new Sprite();
         this.closeButton = new Sprite();
         this.fontTextures = new ArrayList<>();
         // The slot masks below take their size and centre from this panel, so it must exist
         // before buildScene runs.
         this.scrollPanel = new ScrollPanel(740.0F, 500.0F, 475.0F, 300.0F, 400.0F, 228.0F, true);
         SceneManager.getInstance().addLayer(this.layer0);
         SceneManager.getInstance().addLayer(this.layer1);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Must follow the constructor, since it uses the groups, sprites and scroll panel created
    * there.
    */
   public final void buildScene() {
      this.bg.id = "bg_id";
      this.bg.textureName = "main_bg";
      this.bg.width = 1140.0F;
      this.bg.height = 640.0F;
      this.bg.x = 480.0F;
      this.bg.y = 320.0F;
      this.bg.originX = 0.0F;
      this.bg.originY = 0.0F;
      this.layer0.add(this.bg);
      this.listBg.id = "listbg_id";
      this.listBg.textureName = "chooserole_choosebg";
      this.listBg.width = 868.0F;
      this.listBg.height = 515.0F;
      this.listBg.x = 480.0F;
      this.listBg.y = 276.0F;
      this.listBg.originX = 0.0F;
      this.listBg.originY = 0.0F;
      this.closeButton.id = "return_id";
      this.closeButton.textureName = "chooserole_close";
      this.closeButton.width = 143.0F;
      this.closeButton.height = 124.0F;
      // Pins the close button near the list backdrop's upper-right corner: x = 480 + 868/2 - 60 =
      // 854, y = 276 + 515/2 - 34 = 499.5.
      this.closeButton.x = this.listBg.x + this.listBg.width / 2.0F - 60.0F;
      this.closeButton.y = this.listBg.y + this.listBg.height / 2.0F - 34.0F;
      this.closeButton.originX = 0.0F;
      this.closeButton.originY = 0.0F;
      this.closeButton.touchable = true;
      // The close button is only added to layer1 at the end of buildScene, after all the slots.
      this.layer1.add(this.listBg);
      // Reset so slot ids and indices start at 0 on this build.
      this.slotIndex = 0;

      // Slot i uses texture chooserole_role<i>, entry i of the name array and entry i of the price
      // array; each of these has exactly four entries.
      for (int i = 0; i < 4; i++) {
         Sprite slot = new Sprite();
         slot.id = "roleselslotidMT_" + this.slotIndex;
         slot.textureName = "chooserole_rewubg";
         slot.width = 230.0F;
         slot.height = 360.0F;
         slot.baseWidth = 230.0F;
         slot.baseHeight = 360.0F;
         slot.y = 307.0F;
         // Every slot's mask uses the scroll panel's width, height and centre.
         slot.maskName = "mask_masksq";
         slot.maskHeight = this.scrollPanel.getHeight();
         slot.maskWidth = this.scrollPanel.getWidth();
         slot.maskX = this.scrollPanel.getCenterX();
         slot.maskY = this.scrollPanel.getCenterY();
         slot.originX = 0.0F;
         slot.originY = 0.0F;
         slot.index = this.slotIndex;
         // Child order is title, figure, description, button, price tag; unlockRole relies on the
         // button being at index 3 and the price tag at index 4.
         Sprite[] parts = new Sprite[5];
         Sprite title = new Sprite();
         title.id = "title_sub_id" + this.slotIndex;
         title.textureName = "chooserole_namebg";
         title.baseWidth = 235.0F;
         title.baseHeight = 69.0F;
         title.offsetX = 0.0F;
         title.offsetY = 160.0F;
         title.originX = 0.0F;
         title.originY = 0.0F;
         title.text = new String[]{"度天涯", "卓远之", "战野", "宇文寺人"}[this.slotIndex];
         title.textSize = -9.0F;
         title.outlineWidth = 2.0F;
         title.shadowWidth = 2.0F;
         title.outlineColor = ColorUtil.fromHex(-16777216L);
         title.fontName = "ty_all32_cn";
         parts[0] = title;
         Sprite figure = new Sprite();
         figure.id = "renwu_sub_id" + this.slotIndex;
         figure.textureName = "chooserole_role" + this.slotIndex;
         // Each role has its own figure size; offsetY places the figure relative to the slot, e.g.
         // slot 0: 204.8/2 + 100 - 360/2 = 22.4.
         if (this.slotIndex == 0) {
            figure.baseWidth = 188.8F;
            figure.baseHeight = 204.8F;
            figure.offsetX = 40.0F;
            figure.offsetY = figure.baseHeight / 2.0F + 100.0F - slot.baseHeight / 2.0F;
         } else if (this.slotIndex == 1) {
            figure.baseWidth = 94.299995F;
            figure.baseHeight = 209.92F;
            figure.offsetX = 2.0F;
            figure.offsetY = figure.baseHeight / 2.0F + 100.0F - slot.baseHeight / 2.0F;
         } else if (this.slotIndex == 2) {
            figure.baseWidth = 118.08F;
            figure.baseHeight = 210.74F;
            figure.offsetX = 3.0F;
            figure.offsetY = figure.baseHeight / 2.0F + 97.0F - slot.baseHeight / 2.0F;
         } else if (this.slotIndex == 3) {
            figure.baseWidth = 98.4F;
            figure.baseHeight = 209.92F;
            figure.offsetX = 3.0F;
            figure.offsetY = figure.baseHeight / 2.0F + 97.0F - slot.baseHeight / 2.0F;
         }

         figure.originX = 0.0F;
         figure.originY = 0.0F;
         parts[1] = figure;
         Sprite description = new Sprite();
         description.id = "des_sub_id" + this.slotIndex;
         if (this.slotIndex == 0) {
            description.text = "攻击力 ★★\n生命力 ★\n魅力值 ★★";
         }

         if (this.slotIndex == 1) {
            description.text = "攻击力 ★★☆\n生命力 ★☆\n魅力值 ★★★";
         }

         if (this.slotIndex == 2) {
            description.text = "攻击力 ★★☆\n生命力 ★★★\n魅力值 ★★";
         }

         if (this.slotIndex == 3) {
            description.text = "攻击力 ★★★\n生命力 ★★☆\n魅力值 ★★☆";
         }

         // The font texture made for this text is stored so that dispose can unload it.
         description.textureName = GameUtils.preloadFont(description.text, 20);
         this.fontTextures.add(description.textureName);
         description.wrapWidth = 172.0F;
         description.textColor = ColorUtil.toColor(-52L);
         description.offsetX = -70.0F;
         description.offsetY = -97.0F;
         description.originX = 0.0F;
         description.originY = 0.0F;
         parts[2] = description;
         Sprite button = new Sprite();
         button.id = "choosebtn_sub_id" + this.slotIndex;
         button.textureName = "ty_btnbuy";
         button.baseWidth = 181.0F;
         button.baseHeight = 70.0F;
         button.offsetX = 0.0F;
         button.offsetY = -220.0F;
         button.originX = 0.0F;
         button.originY = 0.0F;
         button.touchable = true;
         // The button carries its slot index, so handleTouch knows which role was tapped.
         button.index = this.slotIndex;
         button.baseWidth = button.baseWidth;
         button.baseHeight = button.baseHeight;
         parts[3] = button;
         Sprite priceTag = new Sprite();
         priceTag.id = "price_sub_id" + this.slotIndex;
         // The price icon gets a texture only in the locked branch below, and unlockRole clears it
         // again.
         priceTag.textureName = "";
         priceTag.baseWidth = 40.8F;
         priceTag.baseHeight = 35.2F;
         priceTag.offsetX = -40.0F;
         priceTag.offsetY = -220.0F;
         priceTag.originX = 0.0F;
         priceTag.originY = 0.0F;
         priceTag.text = "";
         priceTag.fontName = "ty_all30_cn";
         priceTag.align = 1;
         priceTag.fontSize = 53.0F;
         parts[4] = priceTag;
         // A role counts as owned when SaveManager.isTrialUsed is true; owned roles get actionType
         // 1 (select), and the rest get actionType 2 (buy).
         if (SaveManager.isTrialUsed(this.slotIndex)) {
            button.textureName = "ty_btnbuy";
            button.text = "选择";
            button.fontName = "ty_all32_cn";
            button.outlineWidth = 2.0F;
            button.shadowWidth = 2.0F;
            button.outlineColor = ColorUtil.fromHex(-13010673L);
            button.actionType = 1;
            button.baseWidth = 181.0F;
            button.baseHeight = 70.0F;
            // The role already in use gets the gray texture and is made untouchable, so it cannot
            // be picked again.
            if (this.slotIndex == PlayerCharacter.roleType) {
               button.textureName = "ty_btnbuy_gray";
               button.text = "已选择";
               button.touchable = false;
               button.outlineColor = ColorUtil.fromHex(-10066330L);
            }
         } else {
            button.textureName = "ty_btnbuy";
            // Price by slot is 0, 300, 360 or 400 gems; e.g. slot 2 shows "x360", and
            // UnlockRoleCallback later checks 360 against the gem balance.
            button.text = "x" + new int[]{0, 300, 360, 400}[this.slotIndex];
            button.price = new int[]{0, 300, 360, 400}[this.slotIndex];
            button.fontName = "ty_all32_cn";
            button.fontSize = 20.0F;
            button.textSize = 2.0F;
            button.outlineWidth = 2.0F;
            button.shadowWidth = 2.0F;
            button.outlineColor = ColorUtil.fromHex(-13010673L);
            button.actionType = 2;
            button.baseWidth = 180.0F;
            button.baseHeight = 67.0F;
            priceTag.textureName = "ty_gem";
         }

         MainMenuScene.hasNewSave = false;
         // Children are attached only after all five parts are built.
         slot.children = parts;
         // Each slot goes into both the scroll panel and layer1; unlockRole later finds a slot by
         // its position in the scroll panel's items, so they must be added in index order.
         this.scrollPanel.addItem(slot);
         this.layer1.add(slot);
         ++this.slotIndex;
      }

      GameHud.getInstance().attachToStage();
      this.layer1.add(this.closeButton);
   }

   /**
    * Key "r" holds one character per role: a '1' at roleIndex starts a one-time grant and is
    * replaced by '0', e.g. "0110" with index 2 becomes "0100", so a second call skips the grant;
    * roleIndex must lie inside the string or charAt throws.
    */
   public final void unlockRole(int roleIndex) {
      String roles = SaveManager.readValue("r");
      Weapondata weapon;
      Dresseddata dress;
      if (roles.charAt(roleIndex) == '1') {
         SaveManager.writeValue("r", roles.substring(0, roleIndex) + "0" + roles.substring(roleIndex + 1));
         weapon = GameUtils.createPresetWeapon(roleIndex, 0, 1);
         weapon.Equiped = true;
         dress = GameUtils.createDress(roleIndex, 0, 1);
         dress.Equiped = true;
         // The equipped preset weapon and dress go into the in-memory lists first, and then both
         // lists are saved as JSON.
         SaveManager.weapons.add(weapon);
         SaveManager.dresses.add(dress);
         SaveManager.writeValue("wps", SaveManager.weaponsToJson());
         SaveManager.writeValue("dress", SaveManager.dressesToJson());
      }

      // The button is restyled whether or not the grant ran.
      Sprite slot = (Sprite)this.scrollPanel.getItems().get(roleIndex);
      slot.children[3].text = "选择";
      slot.children[3].fontName = "ty_all32_cn";
      slot.children[3].outlineWidth = 3.0F;
      slot.children[3].shadowWidth = 2.0F;
      slot.children[3].outlineColor = ColorUtil.fromHex(-13530608L);
      // actionType 1 makes the next tap on this button select the role in handleTouch.
      slot.children[3].actionType = 1;
      slot.children[3].baseWidth = 181.0F;
      slot.children[3].baseHeight = 70.0F;
      slot.children[3].fontSize = 0.0F;
      slot.children[3].textSize = 0.0F;
      slot.children[4].textureName = "";
   }

   public final void handleTouch(TouchEvent event) {
      try {
         // The HUD sees every event before the scene does.
         GameHud.getInstance().update(event);
         // The scroll panel sees each event first, so isTouchInside below is about this press.
         this.scrollPanel.handleTouch(event);
         if (event != null && event.down) {
            // A release with no drag before it is measured from the press.
            this.touchStart.set(event.x, event.y);
            // Right after a scroll, or on a press outside the scroll panel, only the close button
            // responds, so slot buttons ignore that press.
            if (this.scrolled || !this.scrollPanel.isTouchInside()) {
               // Sprites under the point are checked in order, and the loop stops at the first
               // close-button hit.
               Iterator<Sprite> hits = this.layer1.findAt(event.x, event.y).iterator();

               while(hits.hasNext()) {
                  if (hits.next().id.equals(this.closeButton.id)) {
                     // A GameException thrown by this sound call is caught only by the outer
                     // catch, which also skips the layer handling at the end.
                     SoundManager.getInstance().playSound("sound_btn");
                     // go back to the screen this one was opened from
                     if (GamingControl.lastExitReason == OverForWhat.Main) {
                        // Only the seven values listed are copied across; any other lastExitReason
                        // leaves exitReason as it was.
                        GamingControl.exitReason = OverForWhat.Main;
                     } else if (GamingControl.lastExitReason == OverForWhat.Weapon) {
                        GamingControl.exitReason = OverForWhat.Weapon;
                     } else if (GamingControl.lastExitReason == OverForWhat.Jewelry) {
                        GamingControl.exitReason = OverForWhat.Jewelry;
                     } else if (GamingControl.lastExitReason == OverForWhat.Dressed) {
                        GamingControl.exitReason = OverForWhat.Dressed;
                     } else if (GamingControl.lastExitReason == OverForWhat.WeaponShop) {
                        GamingControl.exitReason = OverForWhat.WeaponShop;
                     } else if (GamingControl.lastExitReason == OverForWhat.JewelryShop) {
                        GamingControl.exitReason = OverForWhat.JewelryShop;
                     } else if (GamingControl.lastExitReason == OverForWhat.DressedShop) {
                        GamingControl.exitReason = OverForWhat.DressedShop;
                     }

                     try {
                        // The chooserole atlas loaded in the constructor is released before
                        // finished is set.
                        AssetManager.getInstance().unloadAtlas("chooserole");
                     } catch (GameException ex) {
                        ex.printStackTrace();
                     }

                     this.finished = true;
                     break;
                  }
               }
            } else {
               try {
                  // The first hit that is the close button or a slot button decides the action;
                  // other sprites are passed over.
                  for(Iterator<Sprite> hits = this.layer1.findAt(event.x, event.y).iterator(); hits.hasNext(); ) {
                     Sprite hit = hits.next();
                     if (hit.id.equals(this.closeButton.id)) {
                        try {
                           SoundManager.getInstance().playSound("sound_btn");
                        } catch (GameException ex) {
                           ex.printStackTrace();
                        }

                        if (GamingControl.lastExitReason == OverForWhat.Main) {
                           GamingControl.exitReason = OverForWhat.Main;
                        } else if (GamingControl.lastExitReason == OverForWhat.Weapon) {
                           GamingControl.exitReason = OverForWhat.Weapon;
                        } else if (GamingControl.lastExitReason == OverForWhat.Jewelry) {
                           GamingControl.exitReason = OverForWhat.Jewelry;
                        } else if (GamingControl.lastExitReason == OverForWhat.Dressed) {
                           GamingControl.exitReason = OverForWhat.Dressed;
                        } else if (GamingControl.lastExitReason == OverForWhat.WeaponShop) {
                           GamingControl.exitReason = OverForWhat.WeaponShop;
                        } else if (GamingControl.lastExitReason == OverForWhat.JewelryShop) {
                           GamingControl.exitReason = OverForWhat.JewelryShop;
                        } else if (GamingControl.lastExitReason == OverForWhat.DressedShop) {
                           GamingControl.exitReason = OverForWhat.DressedShop;
                        }

                        try {
                           AssetManager.getInstance().unloadAtlas("chooserole");
                        } catch (GameException ex) {
                           ex.printStackTrace();
                        }

                        this.finished = true;
                        break;
                     }

                     // Matches the button of any of the four slots, choosebtn_sub_id0 to
                     // choosebtn_sub_id3.
                     if (hit.id.contains("choosebtn_sub_id")) {
                        if (hit.actionType == 1) {
                           try {
                              SoundManager.getInstance().playSound("sound_btn");
                           } catch (GameException ex) {
                              ex.printStackTrace();
                           }

                           // The choice is saved under "w" as a decimal index, and roleType is set
                           // before refreshEquipment is called.
                           SaveManager.writeValue("w", "" + hit.index);
                           PlayerCharacter.roleType = hit.index;
                           PlayerCharacter.refreshEquipment();
                           if (GamingControl.lastExitReason == OverForWhat.Main) {
                              GamingControl.exitReason = OverForWhat.Main;
                           } else if (GamingControl.lastExitReason == OverForWhat.Weapon) {
                              GamingControl.exitReason = OverForWhat.Weapon;
                           } else if (GamingControl.lastExitReason == OverForWhat.Jewelry) {
                              GamingControl.exitReason = OverForWhat.Jewelry;
                           } else if (GamingControl.lastExitReason == OverForWhat.Dressed) {
                              GamingControl.exitReason = OverForWhat.Dressed;
                           } else if (GamingControl.lastExitReason == OverForWhat.WeaponShop) {
                              GamingControl.exitReason = OverForWhat.WeaponShop;
                           } else if (GamingControl.lastExitReason == OverForWhat.JewelryShop) {
                              GamingControl.exitReason = OverForWhat.JewelryShop;
                           } else if (GamingControl.lastExitReason == OverForWhat.DressedShop) {
                              GamingControl.exitReason = OverForWhat.DressedShop;
                           }

                           // Picking a role clears these three MainMenuScene flags before the
                           // scene finishes.
                           MainMenuScene.musicOn = false;
                           MainMenuScene.debugMode = false;
                           MainMenuScene.vibrateOn = false;

                           try {
                              AssetManager.getInstance().unloadAtlas("chooserole");
                           } catch (GameException ex) {
                              ex.printStackTrace();
                           }

                           this.finished = true;
                           break;
                        }

                        // A buy button opens the preview only while RoleSelectScreen.roleConfirmed
                        // is false; otherwise the tap only ends the loop.
                        if (!RoleSelectScreen.roleConfirmed) {
                           try {
                              SoundManager.getInstance().playSound("sound_btn");
                           } catch (GameException ex) {
                              ex.printStackTrace();
                           }

                           int roleIndex = hit.index;
                           int price = hit.price;
                           // Logs a "lookman" analytics event with the role index as a string.
                           HashMap params = new HashMap();
                           params.put("manid", "" + roleIndex);
                           GameUtils.sendAnalyticsEvent("lookman", params);
                           RoleSelectScreen roleScreen = new RoleSelectScreen();
                           // These preset items are built only to show in the preview; unlockRole
                           // creates its own copies once the role is paid for.
                           Weapondata weapon = GameUtils.createPresetWeapon(roleIndex, 0, 1);
                           Dresseddata dress = GameUtils.createDress(roleIndex, 0, 1);
                           // Price and index are fixed now, and the gem check happens only when
                           // the preview's confirm action runs.
                           roleScreen.setConfirmAction(new UnlockRoleCallback(this, price, roleIndex));
                           roleScreen.showRole(roleIndex, weapon, dress);
                        }
                        break;
                     }
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
         } else if (event != null && event.dragged) {
            // A drag moves the point the release is measured from; e.g. with the last drag at
            // y=200 and release at y=205, 5 <= 8, so scrolled stays false.
            this.touchStart.x = event.x;
            this.touchStart.y = event.y;
            this.scrolled = false;
         } else if (event != null && event.up && Math.abs(this.touchStart.y - event.y) > 8.0F) {
            // a vertical move of more than 8 pixels counts as scrolling, not a tap
            this.scrolled = true;
         }

         // The layer receives every event, including a down already handled above.
         this.layer1.handleTouch(event);
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Becomes true only through a close or select in handleTouch.
    */
   public final boolean isFinished() {
      return this.finished;
   }

   /**
    * Clears the layers and unloads the description font textures, but not the chooserole atlas; if
    * one unload fails, the textures after it are not unloaded.
    */
   public final void dispose() {
      try {
         SceneManager.getInstance().clearLayers();

         try {
            for (String texture : this.fontTextures) {
               AssetManager.getInstance().unload(texture);
            }
         } catch (GameException ex) {
            ex.printStackTrace();
         }
      } catch (GameException ex) {
         ex.printStackTrace();
      }

   }
}
