/*
 * Fills the shared item dialog for one dress: its name as title, GameUtils.dresseddataColors as
 * title colours, GameUtils.describeDress as lines.
 */
package com.bratevia.golorunner.screen;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.items.GameUtils;

/** The detail dialog of one dress. */
public final class DressedInfoScreen extends ItemInfoScreen {
    public final void open(Dresseddata dress) {
        open(dress.Name, GameUtils.dresseddataColors(dress), GameUtils.describeDress(dress));
    }
}
