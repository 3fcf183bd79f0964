/*
 * Sorts dresses by Price in descending order.
 */
package com.bratevia.golorunner.gamelogic.stage;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

final class DressPriceComparator implements Comparator {
    final StageController outer;

    DressPriceComparator(StageController outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Reversed subtraction: prices 10 and 40 give 40 minus 10, which is 30, so the 40 item
        // sorts before the 10 item.
        return ((Dresseddata) o2).Price - ((Dresseddata) o1).Price;
    }
}
