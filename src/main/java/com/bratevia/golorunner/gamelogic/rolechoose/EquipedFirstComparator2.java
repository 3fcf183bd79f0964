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
        // Equipped items order before unequipped ones; pairs with the same state compare as 0.
        return Boolean.compare(((Dresseddata)o2).Equiped, ((Dresseddata)o1).Equiped);
    }
}
