/*
 * Orders weapon records by their equipped flag alone. Two records with the same flag compare as
 * equal, so a stable sort keeps their existing relative order.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

/**
 * Puts equipped weapons first; returns -1 when only o1 is equipped.
 */
final class EquipedFirstComparator
  implements Comparator
{
  final ShopView view;
  
  EquipedFirstComparator(ShopView view)
  {
    this.view = view;
  }
  
  @Override
  public final int compare(Object o1, Object o2)
  {
    boolean e1 = ((Weapondata)o1).Equiped;
    boolean e2 = ((Weapondata)o2).Equiped;
    // Both equipped or both unequipped gives 0, and only o2 equipped gives 1.
    return e1 == e2 ? 0 : (e1 ? -1 : 1);
  }
}
