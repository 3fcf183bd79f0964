/*
 * Sorts weapon records by Typ in descending order.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

final class WeaponTypeComparator
  implements Comparator
{
  final ShopScreen screen;
  
  WeaponTypeComparator(ShopScreen screen)
  {
    this.screen = screen;
  }
  
  @Override
  public final int compare(Object o1, Object o2)
  {
    Weapondata w1 = (Weapondata)o1;
    Weapondata w2 = (Weapondata)o2;
    // Example: Typ 3 against Typ 7 gives 7 - 3 = 4, which is positive, so the Typ 7 weapon sorts
    // first.
    return w2.Typ - w1.Typ;
  }
}
