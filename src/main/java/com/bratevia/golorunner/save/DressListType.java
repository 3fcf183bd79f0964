/*
 * Gson TypeToken subclass that keeps the element type of an ArrayList of Dresseddata.
 */
package com.bratevia.golorunner.save;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class DressListType extends TypeToken<ArrayList<Dresseddata>> {
}
