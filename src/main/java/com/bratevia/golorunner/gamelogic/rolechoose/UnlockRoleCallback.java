/*
 * Confirm action for buying a role with gems. If the saved gem balance covers the cost, it saves
 * the remainder, unlocks the role on the owning scene and refreshes the HUD labels; otherwise it
 * opens the gem shop.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GemShopScreen;

final class UnlockRoleCallback implements Action {
    final RoleChooseScene owner;
    private final int cost;
    private final int roleIndex;

    UnlockRoleCallback(RoleChooseScene ownerRef, int costParam, int roleIndexParam) {
        this.owner = ownerRef;
        this.cost = costParam;
        this.roleIndex = roleIndexParam;
    }

    @Override
    public final void execute() {
        // parseInt throws if "g" is not a decimal integer; e.g. 500 gems with cost 360 saves 140,
        // and a balance equal to the cost is enough.
        int gems = Integer.parseInt(SaveManager.readValue("g"));
        if (gems >= this.cost) {
            SaveManager.writeValue("g", "" + (gems - this.cost));
            this.owner.unlockRole(this.roleIndex);
            GameHud.getInstance().refreshLabels();
        } else {
            new GemShopScreen().show();
        }
    }
}
