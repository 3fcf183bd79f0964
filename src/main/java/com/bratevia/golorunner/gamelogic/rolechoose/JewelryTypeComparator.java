/*
 * Orders jewelry by Typ from highest to lowest.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

final class JewelryTypeComparator implements Comparator {
    final ShopScreen2 outer;

    JewelryTypeComparator(ShopScreen2 outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Subtracting o1 from o2 reverses natural order: Typ 1 against Typ 3 gives 2, placing the
        // Typ 3 item first.
        return ((Jewelrydata) o2).Typ - ((Jewelrydata) o1).Typ;
    }
}
