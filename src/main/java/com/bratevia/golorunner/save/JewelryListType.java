/*
 * Gson TypeToken subclass that keeps the element type of an ArrayList of Jewelrydata.
 */
package com.bratevia.golorunner.save;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class JewelryListType extends TypeToken<ArrayList<Jewelrydata>> {
}
