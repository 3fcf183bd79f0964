/*
 * Action that, when run, creates a new RoleChooseScreen and shows it.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.RoleChooseScreen;

final class OpenStoreAction
  implements Action
{
  final ShopScreen screen;
  
  OpenStoreAction(ShopScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final void execute()
  {
    new RoleChooseScreen().show();
  }
}
