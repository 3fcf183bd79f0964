/*
 * Turns a shop tab name from onSelect into a GamingControl exit reason and then calls
 * DressScene.exitScene on the owning scene. The weapon, jewelry, nanshen and nvshen names each set
 * their own reason, and exitReason is always set before exitScene is called. "dress" and any
 * unknown name change nothing and do not leave the scene, and a null type throws on equals.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;

final class ShopSelectListener implements ShopCallback {
    final DressScene owner;

    ShopSelectListener(DressScene ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final void onSelect(String type) {
        if (type.equals("weapon")) {
            GamingControl.exitReason = OverForWhat.WeaponShop;
            DressScene.exitScene(this.owner);
        } else if (type.equals("dress")) {
            // nothing to do for the dress tab
        } else if (type.equals("jewelry")) {
            GamingControl.exitReason = OverForWhat.JewelryShop;
            DressScene.exitScene(this.owner);
        } else if (type.equals("nanshen")) {
            GamingControl.exitReason = OverForWhat.ChooseRole;
            DressScene.exitScene(this.owner);
        } else if (type.equals("nvshen")) {
            GamingControl.exitReason = OverForWhat.ChooseGirl;
            DressScene.exitScene(this.owner);
        }
    }
}
