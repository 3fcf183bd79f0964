/*
 * Handles shop tab selection by recording which screen to go to in GamingControl.exitReason and
 * setting the owner's leaveRequested flag.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamescenes.GamingControl;

final class ShopTabSwitch implements ShopCallback {
    final ShopScreen2 outer;

    ShopTabSwitch(ShopScreen2 outer) {
        this.outer = outer;
    }

    @Override
    public final void onSelect(String item) {
        // A null item throws NullPointerException here. For "weapon", "dress", "nanshen" and
        // "nvshen", both exitReason and leaveRequested are set, in that order. "jewelry" and any
        // other string change nothing.
        if (item.equals("weapon")) {
            GamingControl.exitReason = GamingControl.OverForWhat.WeaponShop;
            outer.leaveRequested = true;
        } else if (item.equals("dress")) {
            GamingControl.exitReason = GamingControl.OverForWhat.DressedShop;
            outer.leaveRequested = true;
        } else if (item.equals("jewelry")) {
            // nothing to switch for the jewelry tab
        } else if (item.equals("nanshen")) {
            GamingControl.exitReason = GamingControl.OverForWhat.ChooseRole;
            outer.leaveRequested = true;
        } else if (item.equals("nvshen")) {
            GamingControl.exitReason = GamingControl.OverForWhat.ChooseGirl;
            outer.leaveRequested = true;
        }
    }
}
