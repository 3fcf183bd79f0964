/*
 * Sorts jewelry by Price, highest first.
 */
package com.bratevia.golorunner.gamelogic.stage;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

final class JewelryPriceComparator implements Comparator {
    final StageController outer;

    JewelryPriceComparator(StageController outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // o2 minus o1 yields descending order: prices 5 and 20 compare as 15, putting the
        // 20-priced item ahead.
        return ((Jewelrydata) o2).Price - ((Jewelrydata) o1).Price;
    }
}
