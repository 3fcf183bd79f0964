/*
 * Confirm action for the coin shop popup; running it only asks the game HUD to refresh its labels.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;

final class ClosePopupAction
  implements Action
{
  final BuyWithCoinAction action;
  
  ClosePopupAction(BuyWithCoinAction action)
  {
    this.action = action;
  }
  
  @Override
  public final void execute()
  {
    GameHud.getInstance().refreshLabels();
  }
}
