package com.bratevia.golorunner.gamelogic.rolechoose;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

/**
 * Puts equipped weapons first; returns -1 whenever o1 is equipped.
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
    return ((Weapondata)o1).Equiped ? -1 : 0;
  }
}
