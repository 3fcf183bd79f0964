/*
 * Covers saving the hero's gear and reading it back, and the gear a brand-new save starts with.
 * The save file is named by the private savePath plus da.da, found once per class by reflection.
 * setUp snapshots the file bytes, the cache, the loaded flag, the three gear lists, the equipped
 * items and the role fields. tearDown restores each of them, and deletes the file when none
 * existed before, so a test that deletes or rewrites the save leaves no trace.
 */
package com.bratevia.golorunner.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.GdxTestSupport;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.google.gson.JsonParser;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hero's gear through the save file. A restart is what a new process sees: SaveManager's cache
 * and lists empty, nothing equipped, then initialize(). Each test puts the save and that state back.
 */
public class SaveManagerTest {
    private static File file;
    private byte[] saved;
    private String cache;
    private boolean loaded;
    private ArrayList<Weapondata> weapons;
    private ArrayList<Jewelrydata> jewelry;
    private ArrayList<Dresseddata> dresses;
    private Weapondata weapon;
    private Jewelrydata jewel;
    private Dresseddata dress;
    private int role;
    private int variant;

    @BeforeClass
    public static void gdx() throws Exception {
        GdxTestSupport.init();
        // savePath is a private static field, hence get(null). Its value joined with da.da gives
        // the external file that each test backs up.
        file = Gdx.files.external(field("savePath").get(null) + "da.da").file();
    }

    /**
     * Opens SaveManager's private static fields. Renaming savePath or cachedContent makes
     * getDeclaredField throw NoSuchFieldException here.
     */
    private static Field field(String name) throws Exception {
        Field f = SaveManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // null records that no file existed, which tearDown turns into a delete.
        saved = file.exists() ? Files.readAllBytes(file.toPath()) : null;
        cache = (String) field("cachedContent").get(null);
        loaded = SaveManager.loaded;
        weapons = SaveManager.weapons;
        jewelry = SaveManager.jewelry;
        dresses = SaveManager.dresses;
        weapon = PlayerCharacter.equippedWeapon;
        jewel = PlayerCharacter.equippedJewelry;
        dress = PlayerCharacter.equippedDress;
        role = PlayerCharacter.roleType;
        variant = PlayerCharacter.variant;
    }

    @After
    public void tearDown() throws Exception {
        if (saved != null) {
            Files.write(file.toPath(), saved);
        } else {
            file.delete();
        }
        field("cachedContent").set(null, cache);
        SaveManager.loaded = loaded;
        SaveManager.weapons = weapons;
        SaveManager.jewelry = jewelry;
        SaveManager.dresses = dresses;
        PlayerCharacter.equippedWeapon = weapon;
        PlayerCharacter.equippedJewelry = jewel;
        PlayerCharacter.equippedDress = dress;
        PlayerCharacter.roleType = role;
        PlayerCharacter.variant = variant;
    }

    private static void restart() throws Exception {
        field("cachedContent").set(null, null);
        // New lists, not clear(), so the list objects captured in setUp stay intact for tearDown.
        SaveManager.weapons = new ArrayList<>();
        SaveManager.jewelry = new ArrayList<>();
        SaveManager.dresses = new ArrayList<>();
        PlayerCharacter.equippedWeapon = null;
        PlayerCharacter.equippedJewelry = null;
        PlayerCharacter.equippedDress = null;
        SaveManager.initialize();
    }

    /** Every public field set, each to its own value. */
    private static <T> T filled(T item) throws Exception {
        int i = 1;
        for (Field f : item.getClass().getFields()) {
            if (f.getType() == String.class) {
                f.set(item, f.getName() + " 值" + i);
            } else if (f.getType() == int.class) {
                f.setInt(item, 10 + i);
            } else if (f.getType() == float.class) {
                f.setFloat(item, i + 0.25f);
            } else {
                f.setBoolean(item, true);
            }
            i++;
        }
        return item;
    }

    /**
     * Compares every public field with equals on the boxed values, so floats must read back
     * exactly. The field name labels any failure.
     */
    private static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Field f : expected.getClass().getFields()) {
            assertEquals(f.getName(), f.get(expected), f.get(actual));
        }
    }

    /** The JSON keys of the saved list's first entry are the field names. */
    private static void assertKeys(String key, Class<?> type) {
        Set<String> names = new TreeSet<>();
        for (Field f : type.getFields()) {
            names.add(f.getName());
        }
        String json = SaveManager.readValue(key);
        // Comparing sets catches both a missing field and an extra key. Only entry 0 of the stored
        // array is checked.
        assertEquals(names, new TreeSet<>(JsonParser.parseString(json).getAsJsonArray().get(0).getAsJsonObject().keySet()));
    }

    @Test
    public void savedGearReadsBackWithEveryField() throws Exception {
        restart();
        Weapondata w = filled(new Weapondata());
        Dresseddata d = filled(new Dresseddata());
        Jewelrydata j = filled(new Jewelrydata());
        SaveManager.weapons.clear();
        SaveManager.weapons.add(w);
        SaveManager.dresses.clear();
        SaveManager.dresses.add(d);
        SaveManager.jewelry.clear();
        SaveManager.jewelry.add(j);
        // Each list is stored as JSON under its own key, wps, dress and jewe, and the test expects
        // the next restart to rebuild the lists from them.
        SaveManager.writeValue("wps", SaveManager.weaponsToJson());
        SaveManager.writeValue("dress", SaveManager.dressesToJson());
        SaveManager.writeValue("jewe", SaveManager.jewelryToJson());
        assertKeys("wps", Weapondata.class);
        assertKeys("dress", Dresseddata.class);
        assertKeys("jewe", Jewelrydata.class);

        // This restart drops the objects built above, so the asserts below compare rebuilt copies
        // against the originals field by field.
        restart();
        assertEquals(1, SaveManager.weapons.size());
        assertSameFields(w, SaveManager.weapons.get(0));
        assertEquals(1, SaveManager.dresses.size());
        assertSameFields(d, SaveManager.dresses.get(0));
        assertEquals(1, SaveManager.jewelry.size());
        assertSameFields(j, SaveManager.jewelry.get(0));
    }

    @Test
    public void aNewSaveGivesTheFirstHeroItsStarterWeaponAndDress() throws Exception {
        // Deleting the file first makes the restart meet a brand-new save.
        file.delete();
        restart();
        assertTrue(SaveManager.loaded);
        assertEquals("0", SaveManager.readValue("w"));
        assertEquals(1, SaveManager.weapons.size());
        Weapondata w = SaveManager.weapons.get(0);
        // assertSame: the equipped weapon is the very object held in the list.
        assertSame(w, PlayerCharacter.equippedWeapon);
        assertEquals("练习剑", w.Name);
        assertEquals(0, w.category);
        assertEquals(1, w.Typ);
        assertEquals(6, w.Atk);
        assertEquals("", w.SubTyp);
        assertTrue(w.Equiped);
        assertFalse(w.NotOwn);
        assertEquals(1, SaveManager.dresses.size());
        Dresseddata d = SaveManager.dresses.get(0);
        assertSame(d, PlayerCharacter.equippedDress);
        assertEquals(0, d.category);
        assertEquals(1, d.Typ);
        assertEquals(0.11f, d.DefenseRate, 0f);
        assertTrue(d.Equiped);
        assertFalse(d.NotOwn);
        // A new save has no jewel: the list is empty and nothing is equipped in that slot.
        assertTrue(SaveManager.jewelry.isEmpty());
        assertNull(PlayerCharacter.equippedJewelry);

        // Both are saved at once, so the next start reads the same gear back.
        restart();
        // After the restart the gear objects are new instances, so identity no longer holds and ID
        // and Name are compared instead.
        assertEquals(w.ID, PlayerCharacter.equippedWeapon.ID);
        assertEquals(w.Name, PlayerCharacter.equippedWeapon.Name);
        assertEquals(d.ID, PlayerCharacter.equippedDress.ID);
    }
}
