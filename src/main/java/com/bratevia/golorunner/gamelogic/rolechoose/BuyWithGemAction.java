/*
 * Buys the shop screen's selected weapon with the gem count given at construction. If that count
 * is below the price button's value, it shows the gem shop popup and stops. Otherwise it stores
 * the reduced balance, marks the weapon owned in both the selected record and its shop list entry,
 * then shows and equips it.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GemShopScreen;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.save.SaveManager;

final class BuyWithGemAction
  implements Action
{
  final ShopScreen screen;
  private final int gems;
  
  BuyWithGemAction(ShopScreen screen, int gems)
  {
    this.screen = screen;
    this.gems = gems;
  }
  
  @Override
  public final void execute()
  {
    if (!(gems >= screen.priceButton.value))
    {
      GemShopScreen shop = new GemShopScreen();
      shop.setConfirmAction(new RoleMenuCallback(this));
      shop.show();
      return;
    }
    
    // Example: 120 gems at a price of 100 stores "20" under key "g".
    SaveManager.writeValue("g", "" + (gems - screen.priceButton.value));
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
