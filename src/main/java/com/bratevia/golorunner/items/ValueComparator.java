package com.bratevia.golorunner.items;

import java.util.Comparator;

/**
 * Sorts largest first, so generateWeapon counts the fewest full scores that cover its roll.
 */
class ValueComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer a, Integer b) {
        return Integer.compare(b, a);
    }
}
