/*
 * Comparator over Dresseddata that sorts items by Typ, highest first; the DressScene it holds
 * plays no part in the comparison.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

final class DressedTypeComparator implements Comparator {
    final DressScene owner;

    DressedTypeComparator(DressScene ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Example: o1.Typ 3 and o2.Typ 1 give 1 - 3 = -2, so the Typ 3 item sorts first; arguments
        // that are not Dresseddata throw ClassCastException.
        return ((Dresseddata)o2).Typ - ((Dresseddata)o1).Typ;
    }
}
