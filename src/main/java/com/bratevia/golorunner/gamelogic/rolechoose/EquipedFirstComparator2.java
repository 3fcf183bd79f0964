package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

final class EquipedFirstComparator2 implements Comparator {
    final ShopScene owner;

    EquipedFirstComparator2(ShopScene ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Returns -1 only when o1 is equipped; every other pair compares as 0.
        return ((Dresseddata)o1).Equiped ? -1 : 0;
    }
}
