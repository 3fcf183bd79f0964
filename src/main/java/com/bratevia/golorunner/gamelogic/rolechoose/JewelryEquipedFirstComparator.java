package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

/**
 * Puts equipped jewelry first. The result depends only on the first argument.
 */
final class JewelryEquipedFirstComparator implements Comparator {
    final PlayLogic outer;

    JewelryEquipedFirstComparator(PlayLogic outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return ((Jewelrydata) o1).Equiped ? -1 : 0;
    }
}
