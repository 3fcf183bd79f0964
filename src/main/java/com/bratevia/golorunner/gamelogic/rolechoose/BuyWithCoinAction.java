/*
 * Buys the shop screen's selected weapon with the coin count given at construction. If that count
 * is below the price button's value, it shows the coin shop popup and stops. Otherwise it stores
 * the reduced balance, marks the weapon owned in both the selected record and its shop list entry,
 * then shows and equips it.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.CoinShopScreen;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.save.SaveManager;

final class BuyWithCoinAction
  implements Action
{
  final ShopScreen screen;
  private final int coins;
  
  BuyWithCoinAction(ShopScreen screen, int coins)
  {
    this.screen = screen;
    this.coins = coins;
  }
  
  @Override
  public final void execute()
  {
    if (!(coins >= screen.priceButton.value))
    {
      CoinShopScreen shop = new CoinShopScreen();
      shop.setConfirmAction(new ClosePopupAction(this));
      shop.show();
      return;
    }
    
    // Example: 500 coins at a price of 300 stores "200" under key "c".
    SaveManager.writeValue("c", "" + (coins - screen.priceButton.value));
    GameHud.getInstance().refreshLabels();
    screen.selectedWeapon.NotOwn = false;
    SaveManager.weapons.add(screen.selectedWeapon);
    ((Weapondata)screen.shopWeapons.get(screen.buyButton.value)).NotOwn = false;
    screen.showWeaponDetail(screen.selectedWeapon);
    screen.equipSelected();
    // The weapon list is written under "wps" only when the list exists and the save is loaded.
    if ((SaveManager.weapons != null) && (SaveManager.loaded))
    {
      SaveManager.writeValue("wps", SaveManager.weaponsToJson());
      MainMenuScene.musicOn = true;
    }
  }
}
