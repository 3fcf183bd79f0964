/*
 * Keeps the game's save data in one JSON file on external storage, with each value stored
 * scrambled next to its per-character codes. readFile loads and caches the file text, readValue
 * and writeValue decode or encode one key at a time, and writeFile replaces the file through a
 * temporary copy. initialize has to run first: it seeds missing keys with defaults, then restores
 * the role, the variant and the weapon, jewelry and dress lists into the static fields and
 * PlayerCharacter. The helpers that index into digit strings assume their key was already seeded.
 */
package com.bratevia.golorunner.save;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.bratevia.game.crypto.GameStringCipher;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SaveManager {
	/**
	 * Set only after initialize finishes without an exception.
	 */
	public static boolean loaded = false;
	public static ArrayList<Weapondata> weapons = new ArrayList<Weapondata>();
	public static ArrayList<Jewelrydata> jewelry = new ArrayList<Jewelrydata>();
	public static ArrayList<Dresseddata> dresses = new ArrayList<Dresseddata>();
	private static String savePath = "/.cbkjsesj126/";
	/**
	 * Text of the save file as last read or written; once set, readFile returns it instead of
	 * reading the disk again.
	 */
	private static String cachedContent = null;
	private static String encryptionKey = "YOUR_ENCRYPTION_KEY";
	/**
	 * initialize resets the coin, gem, time, kill and distance entries to 0 in memory; nothing in
	 * this class writes them to the file.
	 */
	public static JSONObject jsonStore = new JSONObject();
	/**
	 * Created lazily by the ToJson methods; initialize parses with fresh Gson instances instead.
	 */
	private static Gson gson = null;
	public static String pending = null;

	public static String weaponsToJson() {
		if (gson == null)
			gson = new Gson();
		return gson.toJson(weapons);
	}

	public static boolean isRaidGiftLocked(int index) {
		// Tests one digit of the "rg" string; with the default "011111111111111", index 0 gives
		// true and index 1 gives false.
		return readValue("rg").charAt(index) == '0';
	}

	public static boolean isTrialUsed(int index) {
		return readValue("r").charAt(index) == '0';
	}

	/**
	 * Counts the leading '0' characters of "r"; the default "011111111111111" gives 1, and a
	 * string of only zeros gives its full length.
	 */
	public static int countRaidUnlocked() {
		String value = readValue("r");

		int count;
		for (count = 0; count < value.length(); ++count) {
			if (value.charAt(count) != '0') {
				return count;
			}
		}

		return count;
	}

	public static int countLeadingZeros(int slot) {
		// Same leading-zero count over "s1" or "s2"; the default "01111111111111111111" gives 1.
		String value = readValue("s" + slot);

		int count;
		for (count = 0; count < value.length(); ++count) {
			if (value.charAt(count) != '0') {
				return count;
			}
		}

		return count;
	}

	// Returns the cached save content, loading it from disk or creating an empty save file when missing.
	private static synchronized String readFile() {
		String content = null;

		try {
			// The cache is only consulted when the file exists, so a deleted file is recreated
			// empty even if content was cached.
			File file = Gdx.files.external(savePath + "da.da").file();
			if (file.exists()) {
				if (cachedContent == null) {
					FileInputStream input = new FileInputStream(file);
					byte[] bytes = new byte[input.available()];
					input.read(bytes);
					input.close();
					content = new String(bytes, "UTF-8");
					cachedContent = content;
				} else {
					content = cachedContent;
				}
			} else {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				// A missing file starts as an empty JSON object, written out and cached so later
				// reads see the same text.
				content = (new JSONObject()).toString();
				FileOutputStream output = new FileOutputStream(file);
				output.write(content.getBytes());
				output.close();
				cachedContent = content;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields null, which readValue and writeValue treat as nothing to read or
			// write.
			content = null;
		}

		return content;
	}

	// Writes to a temporary file first, then replaces the save file with it.
	private static synchronized void writeFile(String content) throws IOException {
		File file = Gdx.files.external(savePath + "da.da").file();
		File tempFile = Gdx.files.external(savePath + "da.datmp").file();
		// Clears a leftover temporary file from an earlier write before writing a new one.
		if (tempFile.exists()) {
			tempFile.delete();
		} else if (!tempFile.getParentFile().exists()) {
			tempFile.getParentFile().mkdirs();
		}

		FileOutputStream output = new FileOutputStream(tempFile);
		output.write(content.getBytes());
		output.close();
		// The old file is deleted before the rename so the temporary file can take its name.
		if (file.exists()) {
			file.delete();
		}

		tempFile.renameTo(file);
	}

	// The value is stored under the key and its decoding codes under key + "2".
	public static synchronized String readValue(String key) {
		String result = null;

		try {
			String content = readFile();
			if (content != null) {
				JSONObject json = new JSONObject(content);
				if (json.has(key)) {
					// Both the scrambled text and its code string go to the cipher; a key that was
					// never written returns null rather than throwing.
					result = GameStringCipher.decode(json.getString(key), json.getString(key + "2"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// Each character is XORed with a random code; the codes are stored as letters under key + "2".
	public static synchronized boolean writeValue(String key, String value) {
		boolean success = false;

		try {
			String content = readFile();
			if (content != null) {
				JSONObject json = new JSONObject(content);
				char[] chars = value.toCharArray();
				StringBuffer codes = new StringBuffer();

				for (int index = 0; index < chars.length; ++index) {
					// The code is 1 to 36, so DigestCode - 1 indexes the 36-letter alphabet; for
					// example, code 3 turns 'A' (65) into 'B' (66) and stores the letter 'a'.
					int DigestCode = (int) (Math.random() * 36.0D + 1.0D);
					chars[index] ^= DigestCode;
					char[] CONSTANT_ALPHABET = { 'd', 's', 'a', 'z', 'x', 'c',
							'r', 't', 'y', 'q', 'w', 'e', 'v', 'b', 'n', 'm',
							'f', 'g', 'h', 'u', 'i', 'o', 'p', '3', '6', '8',
							'0', 'j', 'k', 'l', '2', '1', '4', '5', '7', '9' };
					codes.append(CONSTANT_ALPHABET[(DigestCode - 1)]);
				}

				String[] parts = {
						new String(chars),
						codes.toString() };
				json.put(key, parts[0]);
				json.put(key + "2", parts[1]);
				// The cache is updated before the disk write, so later reads in this run see the
				// new value even if writeFile throws, while success stays false.
				cachedContent = json.toString();
				writeFile(json.toString());
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	public static void initialize() {
		try {
			jsonStore.put("coin", 0);
			jsonStore.put("gem", 0);
			jsonStore.put("time", 0);
			jsonStore.put("kill", 0);
			jsonStore.put("distance", 0);
			String content = readFile();
			// saved is a snapshot taken before any default is written, so each has check below
			// tests the file as it was on entry.
			JSONObject saved = new JSONObject(content);
			if (!saved.has("gift0")) {
				writeValue("gift0", "0");
			}

			if (!saved.has("gift1")) {
				writeValue("gift1", "0");
			}

			if (!saved.has("gift2")) {
				writeValue("gift2", "0");
			}

			if (!saved.has("gift3")) {
				writeValue("gift3", "0");
			}

			if (!saved.has("sw1")) {
				writeValue("sw1", "0");
			}

			if (!saved.has("sw2")) {
				writeValue("sw2", "0");
			}

			if (!saved.has("sw3")) {
				writeValue("sw3", "0");
			}

			if (!saved.has("fdc")) {
				writeValue("fdc", "3");
			}

			if (!saved.has("s1")) {
				writeValue("s1", "01111111111111111111");
			}

			if (!saved.has("s2")) {
				writeValue("s2", "01111111111111111111");
			}

			if (!saved.has("c")) {
				writeValue("c", "50");
			}

			if (!saved.has("g")) {
				writeValue("g", "10");
			}

			if (!saved.has("i")) {
				writeValue("i", "10");
			}

			if (!saved.has("w")) {
				writeValue("w", "0");
			}

			if (!saved.has("wg")) {
				writeValue("wg", "0");
			}

			if (!saved.has("r")) {
				writeValue("r", "011111111111111");
			}

			if (!saved.has("rg")) {
				writeValue("rg", "011111111111111");
			}

			if (!saved.has("st1")) {
				writeValue("st1", "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
			}

			if (!saved.has("st2")) {
				writeValue("st2", "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
			}

			if (!saved.has("lovet")) {
				writeValue("lovet", "0");
			}

			if (!saved.has("guide1")) {
				writeValue("guide1", "0");
			}

			if (!saved.has("guide2")) {
				writeValue("guide2", "0");
			}

			if (!saved.has("guide3")) {
				writeValue("guide3", "0");
			}

			if (!saved.has("guide4")) {
				writeValue("guide4", "0");
			}

			if (!saved.has("guide5")) {
				writeValue("guide5", "0");
			}

			if (!saved.has("guide6")) {
				writeValue("guide6", "0");
			}

			if (!saved.has("trt")) {
				writeValue("trt", "0");
			}

			if (!saved.has("tre")) {
				writeValue("tre", "0,0,0,0,0,0,0");
			}

			if (!saved.has("fg")) {
				writeValue("fg", "0,0,0,0,0,0");
			}

			if (!saved.has("fg_1")) {
				writeValue("fg_1", "0,0,0,0,0,0");
			}

			if (!saved.has("fg_2")) {
				writeValue("fg_2", "0,0,0,0,0,0");
			}

			if (!saved.has("us1")) {
				writeValue("us1", "0");
			}

			if (!saved.has("us2")) {
				writeValue("us2", "0");
			}

			if (!saved.has("raid1")) {
				writeValue("raid1", "0");
			}

			if (!saved.has("raid2")) {
				writeValue("raid2", "0");
			}

			if (!saved.has("raid3")) {
				writeValue("raid3", "0");
			}

			Weapondata weapondata;
			// Role and variant are restored before the lists, since equipped items are matched
			// against PlayerCharacter.roleType.
			String value = readValue("w");
			if (value != null) {
				PlayerCharacter.roleType = Integer.parseInt(value);
			}

			value = readValue("wg");
			if (value != null) {
				PlayerCharacter.variant = Integer.parseInt(value);
			}

			value = readValue("wps");
			Iterator iterator;
			if (value == null) {
				// A starter weapon is only created for role 0 with nothing equipped, and it is
				// saved at once so the next launch takes the other branch.
				if (PlayerCharacter.equippedWeapon == null
						&& PlayerCharacter.roleType == 0) {
					weapondata = GameUtils.createPresetWeapon(0, 0, 1);
					weapondata.SubTyp = "";
					weapondata.Equiped = true;
					weapondata.NotOwn = false;
					if (weapons == null) {
						weapons = new ArrayList();
					}

					weapons.add(weapondata);
					PlayerCharacter.equippedWeapon = weapondata;
					writeValue("wps", weaponsToJson());
				}
			} else {
				weapons = (ArrayList) (new Gson()).fromJson(value,
						(new WeaponListType()).getType());
				iterator = weapons.iterator();

				while (iterator.hasNext()) {
					weapondata = (Weapondata) iterator.next();
					// Fills a zero price with a computed score; the loop breaks at the first
					// equipped weapon of the current role, so entries after it keep their stored
					// price.
					if (weapondata.price == 0) {
						weapondata.price = GameUtils.calcWeaponScore(weapondata);
					}

					if (weapondata.Equiped && weapondata.category == PlayerCharacter.roleType) {
						PlayerCharacter.equippedWeapon = weapondata;
						break;
					}
				}
			}

			value = readValue("jewe");
			if (value != null) {
				jewelry = (ArrayList) (new Gson()).fromJson(value,
						(new JewelryListType()).getType());
				iterator = jewelry.iterator();

				while (iterator.hasNext()) {
					Jewelrydata jewelrydata = (Jewelrydata) iterator.next();
					// Only the first equipped jewelry of the current role is taken; no default
					// jewelry is created when "jewe" is absent.
					if (jewelrydata.Equiped
							&& jewelrydata.category == PlayerCharacter.roleType) {
						PlayerCharacter.equippedJewelry = jewelrydata;
						break;
					}
				}
			}

			value = readValue("dress");
			if (value == null) {
				if (PlayerCharacter.equippedDress == null
						&& PlayerCharacter.roleType == 0) {
					// Mirrors the weapon default: role 0 with no equipped dress gets a starter
					// dress, which is persisted under "dress".
					Dresseddata dresseddata = GameUtils.createDress(
							PlayerCharacter.roleType, 0, 1);
					dresseddata.Equiped = true;
					dresseddata.NotOwn = false;
					if (dresses == null) {
						dresses = new ArrayList();
					}

					dresses.add(dresseddata);
					PlayerCharacter.equippedDress = dresseddata;
					writeValue("dress", dressesToJson());
				}
			} else {
				dresses = (ArrayList) (new Gson()).fromJson(value,
						(new DressListType()).getType());
				iterator = dresses.iterator();

				while (iterator.hasNext()) {
					Dresseddata dresseddata = (Dresseddata) iterator.next();
					if (dresseddata.Equiped
							&& dresseddata.category == PlayerCharacter.roleType) {
						PlayerCharacter.equippedDress = dresseddata;
						break;
					}
				}
			}

			loaded = true;
		} catch (Exception e) {
			// An exception anywhere leaves loaded false and keeps whatever fields were already set
			// before it.
			e.printStackTrace();
		}

	}

	/**
	 * Serializes the current dresses list with the shared Gson instance, in the form initialize
	 * reads back from "dress".
	 */
	public static String dressesToJson() {
		if (gson == null) {
			gson = new Gson();
		}

		return gson.toJson(dresses);
	}

	public static String jewelryToJson() {
		if (gson == null) {
			gson = new Gson();
		}

		return gson.toJson(jewelry);
	}
}
