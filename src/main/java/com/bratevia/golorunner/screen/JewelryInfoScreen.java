/*
 * Fills the shared item dialog for one jewel: its name as title, GameUtils.jewelryColors as title
 * colours, and GameUtils.describeJewelry as the lines.
 */
package com.bratevia.golorunner.screen;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.items.GameUtils;

/** The detail dialog of one jewel. */
public final class JewelryInfoScreen extends ItemInfoScreen {
    public final void open(Jewelrydata jewelry) {
        open(jewelry.Name, GameUtils.jewelryColors(jewelry), GameUtils.describeJewelry(jewelry));
    }
}
