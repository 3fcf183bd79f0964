/*
 * Builds and updates a HUD held in one SpriteGroup: five blood icons, counter icons with text, a
 * time label, a distance label and an energy bar whose mask width follows the energy ratio. The
 * constructor lays out each sprite once and adds it to the group. attachUi puts the group into the
 * SceneManager scene, and updateStats then rewrites texts, icon alphas and the bar mask in place.
 * Items on the left subtract offsetX divided by scaleX and items on the right add it, so each side
 * stays pinned to its screen edge.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;

public final class HudLayout {
   private SpriteGroup uiGroup = null;
   /**
    * Five icons that together show ten halves of the blood value through their alpha.
    */
   private Sprite[] bloodIcons = null;
   private Sprite killedIcon = null;
   private Sprite coinIcon = null;
   private Sprite gemIcon = null;
   private Sprite clockIcon = null;
   private Sprite distanceText = null;
   private Sprite energyIcon = null;
   /**
    * Its mask, not its width, shows the energy level; the width stays 235 and serves as the
    * full-scale length.
    */
   private Sprite energyBar = null;
   private Sprite energyText = null;

   public HudLayout() {
      // Any exception while building is printed and swallowed, so the object is still returned
      // with whatever sprites were set up before the failure.
      try {
         this.uiGroup = new SpriteGroup();
         this.killedIcon = new Sprite();
         this.coinIcon = new Sprite();
         this.gemIcon = new Sprite();
         this.clockIcon = new Sprite();
         this.distanceText = new Sprite();
         this.energyIcon = new Sprite();
         this.energyBar = new Sprite();
         this.energyText = new Sprite();
         this.bloodIcons = new Sprite[5];

         for (int loop = 0; loop < this.bloodIcons.length; loop++) {
            this.bloodIcons[loop] = new Sprite();
            this.bloodIcons[loop].id = "blood_id" + loop;
            this.bloodIcons[loop].textureName = "ui_blood";
            this.bloodIcons[loop].width = 49.0F;
            this.bloodIcons[loop].height = 45.0F;
            // Icons are 49 wide and spaced 54 apart starting at 41, e.g. icon 2 sits at 149 minus
            // the scene offset, keeping the row pinned to the left edge.
            this.bloodIcons[loop].x = loop * 54 + 41 - SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
            this.bloodIcons[loop].y = 600.0F;
            this.bloodIcons[loop].rotation = 0.0F;
            this.bloodIcons[loop].originY = 0.0F;
            // Hidden until updateStats gives it an alpha from the blood value.
            this.bloodIcons[loop].alpha = 0.0F;
            this.uiGroup.add(this.bloodIcons[loop]);
         }

         this.killedIcon.id = "killed_id";
         this.killedIcon.textureName = "ui_killed";
         this.killedIcon.width = 41.0F;
         this.killedIcon.height = 46.0F;
         // Right-hand items add the offset instead of subtracting it, so they stay pinned to the
         // right edge.
         this.killedIcon.x = 553.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.killedIcon.y = 600.0F;
         this.killedIcon.rotation = 0.0F;
         this.killedIcon.originY = 0.0F;
         this.killedIcon.text = "";
         this.killedIcon.fontSize = 50.0F;
         this.killedIcon.align = 1;
         this.killedIcon.fontName = "ty_all24_cn";
         // Built hidden and nothing here makes it visible, though updateStats keeps its text
         // current.
         this.killedIcon.visible = false;
         this.coinIcon.id = "coin_id";
         this.coinIcon.textureName = "ui_coin";
         this.coinIcon.width = 46.0F;
         this.coinIcon.height = 46.0F;
         this.coinIcon.x = 653.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.coinIcon.y = 600.0F;
         this.coinIcon.rotation = 0.0F;
         this.coinIcon.originY = 0.0F;
         this.coinIcon.text = "";
         this.coinIcon.fontSize = 48.0F;
         this.coinIcon.align = 1;
         this.coinIcon.fontName = "ty_all24_cn";
         this.gemIcon.id = "gem_id";
         this.gemIcon.textureName = "ui_gem";
         this.gemIcon.width = 48.0F;
         this.gemIcon.height = 44.0F;
         this.gemIcon.x = 823.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.gemIcon.y = 600.0F;
         this.gemIcon.rotation = 0.0F;
         this.gemIcon.originY = 0.0F;
         this.gemIcon.text = "";
         this.gemIcon.fontSize = 50.0F;
         this.gemIcon.align = 1;
         this.gemIcon.fontName = "ty_all24_cn";
         this.clockIcon.id = "clock_id";
         this.clockIcon.textureName = "ui_clock";
         this.clockIcon.width = 42.0F;
         this.clockIcon.height = 42.0F;
         this.clockIcon.x = 41.0F - SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.clockIcon.y = 538.0F;
         this.clockIcon.rotation = 0.0F;
         this.clockIcon.originY = 0.0F;
         this.clockIcon.text = ColorUtil.formatTime(0);
         this.clockIcon.fontSize = 50.0F;
         this.clockIcon.align = 1;
         this.clockIcon.fontName = "ty_all24_cn";
         this.distanceText.id = "mDistance_id";
         this.distanceText.textureName = "";
         this.distanceText.width = 42.0F;
         this.distanceText.height = 42.0F;
         this.distanceText.x = 41.0F - SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.distanceText.y = 490.0F;
         this.distanceText.rotation = 0.0F;
         this.distanceText.originY = 0.0F;
         this.distanceText.text = "距离:0米";
         this.distanceText.fontSize = 0.0F;
         this.distanceText.align = 1;
         this.distanceText.fontName = "ty_all24_cn";
         // Visibility copies StageConfig.configLoaded as it is at construction; a later change to
         // the flag does not toggle it here.
         if (StageConfig.configLoaded) {
            this.distanceText.visible = true;
         } else {
            this.distanceText.visible = false;
         }

         this.energyIcon.id = "energy_id";
         this.energyIcon.textureName = "ui_energy";
         this.energyIcon.width = 253.0F;
         this.energyIcon.height = 46.0F;
         this.energyIcon.x = 734.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.energyIcon.y = 538.0F;
         this.energyIcon.alpha = 0.9F;
         this.energyIcon.rotation = 0.0F;
         this.energyIcon.originY = 0.0F;
         this.energyBar.id = "energyp_id";
         this.energyBar.textureName = "ui_energy_p";
         this.energyBar.width = 235.0F;
         this.energyBar.height = 28.0F;
         this.energyBar.x = 734.0F + SceneManager.getInstance().getOffsetX() / SceneManager.getInstance().getScaleX();
         this.energyBar.y = 538.0F;
         this.energyBar.maskName = "mask_masksq";
         this.energyBar.maskWidth = 0.0F;
         this.energyBar.maskHeight = 30.0F;
         // The mask grows rightwards from the bar's left edge
         this.energyBar.maskX = this.energyBar.x - this.energyBar.width / 2.0F + this.energyBar.maskWidth / 2.0F;
         this.energyBar.maskY = 538.0F;
         this.energyBar.maskPivotX = 0.0F;
         this.energyBar.maskPivotY = 0.0F;
         this.energyBar.alpha = 0.9F;
         this.energyBar.rotation = 0.0F;
         this.energyBar.originY = 0.0F;
         this.energyText.id = "energyt_id";
         this.energyText.textureName = "ui_energy_t";
         this.energyText.width = 22.0F;
         this.energyText.height = 45.0F;
         // Places the energy marker at the mask's right edge; with zero mask width that is the
         // bar's left edge, x minus 117.5.
         this.energyText.x = this.energyBar.maskX + this.energyBar.maskWidth / 2.0F;
         this.energyText.y = 538.0F;
         // Hidden while energy is empty; updateStats turns it on once energy is above zero.
         this.energyText.alpha = 0.0F;
         this.energyText.rotation = 0.0F;
         this.energyText.originY = 0.0F;
         this.uiGroup.add(this.killedIcon);
         this.uiGroup.add(this.coinIcon);
         this.uiGroup.add(this.gemIcon);
         this.uiGroup.add(this.clockIcon);
         this.uiGroup.add(this.distanceText);
         this.uiGroup.add(this.energyIcon);
         this.uiGroup.add(this.energyBar);
         this.uiGroup.add(this.energyText);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Adds the group only when the scene does not already contain it, so repeated calls add no
    * duplicate; a GameException from addGroup is printed and ignored.
    */
   public final void attachUi() {
      try {
         if (!SceneManager.getInstance().contains(this.uiGroup)) {
            SceneManager.getInstance().addGroup(this.uiGroup);
         }
      } catch (GameException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Rewrites each HUD value from the arguments; distance is divided by 100 with integer division
    * before display, e.g. 1250 shows as 12.
    */
   public final void updateStats(int distance, int seconds, String coinText, String gemText, int killed, int blood, float energy, float energyMax, int bestDistance) {
      this.distanceText.text = "距离:" + distance / 100 + "米";
      if (StageConfig.configLoaded) {
         // When configLoaded, replaces the plain label with one that also shows bestDistance,
         // which is used as given without dividing by 100.
         this.distanceText.text = "距离:" + distance / 100 + "米(" + bestDistance + "米)";
      }

      this.clockIcon.text = ColorUtil.formatTime(seconds);
      this.coinIcon.text = coinText;
      this.gemIcon.text = gemText;
      this.killedIcon.text = "" + killed;

      // Clears all icons first so a lower blood value leaves no leftover halves from the previous
      // call.
      for (int loop = 0; loop < this.bloodIcons.length; loop++) {
         this.bloodIcons[loop].alpha = 0.0F;
      }

      // Every 25 blood fills half a heart: first half dimmed, second half full
      int number = Math.round(blood / 25.0F);

      for (int loop = 0; loop < number; loop++) {
         if (loop % 2 == 0) {
            this.bloodIcons[loop / 2].alpha = 0.4F;
         } else {
            this.bloodIcons[(loop - 1) / 2].alpha = 1.0F;
         }
      }

      try {
         if (energy <= 0.0F) {
            this.energyText.alpha = 0.0F;
         } else {
            this.energyText.alpha = 1.0F;
         }

         // Mask width is energy's share of the 235 bar: 50 of 100 gives 117.5, so maskX = x -
         // 117.5 + 58.75 keeps the mask's left edge on the bar's left edge and the marker lands at
         // x, the mask's right edge.
         this.energyBar.maskWidth = energy / energyMax * this.energyBar.width;
         this.energyBar.maskX = this.energyBar.x - this.energyBar.width / 2.0F + this.energyBar.maskWidth / 2.0F;
         this.energyText.x = this.energyBar.maskX + this.energyBar.maskWidth / 2.0F;
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
