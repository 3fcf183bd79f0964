/*
 * Action that copies the saved "c" and "g" values into the owner view's coin and gem labels as
 * text. Running it after a balance change makes those labels match the save.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.save.SaveManager;

final class CurrencyLabelRefresher
  implements Action
{
  final ShopView owner;
  
  CurrencyLabelRefresher(ShopView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void execute()
  {
    owner.coinLabel.text = ("" + SaveManager.readValue("c"));
    owner.gemLabel.text = ("" + SaveManager.readValue("g"));
  }
}
