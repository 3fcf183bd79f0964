/*
 * Gson TypeToken subclass that keeps the element type of an ArrayList of Weapondata.
 */
package com.bratevia.golorunner.save;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class WeaponListType extends TypeToken<ArrayList<Weapondata>> {
}
