/*
 * Routes taps from the role panel by string. "weapon" returns without acting, while "dress",
 * "jewelry", "nanshen" and "nvshen" each store a matching GamingControl exit reason before calling
 * closeShop. Any other string is ignored.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;

final class ShopClickHandler
  implements ShopCallback
{
  final ShopScreen shop;
  
  ShopClickHandler(ShopScreen shop)
  {
    this.shop = shop;
  }
  
  @Override
  public final void onSelect(String action)
  {
    if (action.equals("weapon"))
    {
      return;
    }
    
    if (action.equals("dress"))
    {
      GamingControl.exitReason = OverForWhat.DressedShop;
      shop.closeShop();
    }
    else if (action.equals("jewelry"))
    {
      GamingControl.exitReason = OverForWhat.JewelryShop;
      shop.closeShop();
    }
    else if (action.equals("nanshen"))
    {
      GamingControl.exitReason = OverForWhat.ChooseRole;
      shop.closeShop();
    }
    else if (action.equals("nvshen"))
    {
      GamingControl.exitReason = OverForWhat.ChooseGirl;
      shop.closeShop();
    }
  }
}
