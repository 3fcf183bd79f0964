/*
 * Orders weapons by RakScore, largest first.
 */
package com.bratevia.golorunner.gamelogic.stage;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

final class WeaponRakScoreComparator implements Comparator {
    final StageController outer;

    WeaponRakScoreComparator(StageController outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Subtracting o1 from o2 sorts descending: scores 7 and 12 give 5, so the 12-score weapon
        // comes first.
        return ((Weapondata) o2).RakScore - ((Weapondata) o1).RakScore;
    }
}
