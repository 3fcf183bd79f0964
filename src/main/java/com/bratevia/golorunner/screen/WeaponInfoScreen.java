/*
 * Fills the shared item dialog for one weapon: its name as title, GameUtils.weaponColors as title
 * colours, GameUtils.describeWeapon as lines.
 */
package com.bratevia.golorunner.screen;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.items.GameUtils;

/** The detail dialog of one weapon. */
public final class WeaponInfoScreen extends ItemInfoScreen {
    public final void open(Weapondata weapon) {
        open(weapon.Name, GameUtils.weaponColors(weapon), GameUtils.describeWeapon(weapon));
    }
}
