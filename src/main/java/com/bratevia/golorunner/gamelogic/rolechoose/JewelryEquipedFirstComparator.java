package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

/**
 * Puts equipped jewelry first. Items with the same equipped state compare as equal.
 */
final class JewelryEquipedFirstComparator implements Comparator {
    final PlayLogic outer;

    JewelryEquipedFirstComparator(PlayLogic outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        boolean e1 = ((Jewelrydata) o1).Equiped;
        boolean e2 = ((Jewelrydata) o2).Equiped;
        return e1 == e2 ? 0 : (e1 ? -1 : 1);
    }
}
