/*
 * Confirm action for PauseMenu's heart-shortage dialog: it marks the menu as having a pending
 * revive and closes it, for consumePendingRevive to report.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.screen.Action;

final class LoveShortageListener implements Action {
   final PauseMenu menu;

   LoveShortageListener(PauseMenu menu) {
      this.menu = menu;
   }

   @Override
   public final void execute() {
      boolean loaded = StageConfig.configLoaded;
      this.menu.pendingRevive = true;
      this.menu.menuOpen = false;
   }
}
