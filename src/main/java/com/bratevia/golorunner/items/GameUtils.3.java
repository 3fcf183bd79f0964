package com.bratevia.golorunner.items;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.ab;
import com.esotericsoftware.spine.l;
import com.esotericsoftware.spine.p;
import com.esotericsoftware.spine.v;
import com.esotericsoftware.spine.w;
import com.esotericsoftware.spine.x;
import com.bratevia.game.core.entity.Sprite;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.audio.SoundManager;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.purchase.PurchaseHandler;
import com.bratevia.golorunner.save.SaveManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameUtils {
    private static int comboCount;
    private static int indexOfFour;
    private static HashMap<Integer, String> descriptions = new HashMap<Integer, String>();
    private static int lastCombo;
    private static int lastGem;
    public static boolean enabledFlag;
    private static HashMap<Integer, PurchaseHandler> effectById;
    public static v skeleton;
    
    // Generates the font at a size of at least 32 and remembers the scale to draw it at the requested size.
    public static String preloadFont(final String fontName, final int size) {
        int genSize;
        // Sizes below 50 are always generated at 32 and scaled when drawn, e.g. 40 gives a scale
        // of 1.25 and 20 gives 0.625.
        if (size >= 50) {
            genSize = size;
        }
        else {
            genSize = 32;
        }
        try {
            // A font already cached under this name is kept with its earlier scale, even if a
            // different size is asked for now.
            if (AssetManager.getInstance().getFont(fontName) == null) {
                // The glyph set is the name's own characters plus a fixed set, passed through
                // distinctChars.
                final BitmapFont generateFont = AssetManager.getInstance().getFontGenerator("fzcy").generateFont(ColorUtil.scaledFontSize(genSize), ColorUtil.distinctChars(fontName + ",+-z^e^1%$rtdvh"), false);
                generateFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                ColorUtil.fontScales.put(fontName, (float) size / genSize);
                AssetManager.getInstance().putFont(fontName, generateFont);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return fontName;
    }
    
    /**
     * Returns the first ordered pick of count distinct indices whose values sum to at least
     * minSum, as "index:value," text. Example: values {3, 5}, count 1, minSum 4 gives "1:5,".
     * Returns null when no pick reaches minSum or count exceeds values.length.
     */
    private static String findCombination(final int[] values, final int count, final int minSum) {
        // The number of picks is n! / (n - count)!, which grows fast with the array length.
        final List<String> combinations = new ArrayList<String>();
        collectCombinations(combinations, values, "", new ArrayList<Integer>(), count);
        for (int i = 0; i < combinations.size(); ++i) {
            final String combination = combinations.get(i);
            int sum = 0;
            final String[] parts = combination.split(",");
            for (int length = parts.length, j = 0; j < length; ++j) {
                // The trailing comma leaves no empty last part, because split drops trailing empty
                // strings.
                sum += Integer.parseInt(parts[j].split(":")[1]);
            }
            if (sum >= minSum) {
                return combination;
            }
        }
        return null;
    }
    
    public static void saveEndScore(final int hits, final int distance, final float duration, final int level) {
        // Example: hits 10, distance 100, duration 2, level 2 gives (160 + 250 + 300) / 25 + 8 =
        // 36.4, so 36 points. The duration must be above 0 for the 600 / duration term to stay
        // finite.
        final int points = (int)Math.round((hits * 16 + distance * 2.5f + 1.0f / duration * 600.0f) / 25.0f + Math.pow(level, 3.0));
        try {
            if (SaveManager.jsonStore.has("escore")) {
                // Points are added to the stored total rather than replacing it.
                SaveManager.jsonStore.putInt("escore", points + SaveManager.jsonStore.getInt("escore"));
            }
            else {
                SaveManager.jsonStore.putInt("escore", points);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static void setStageEntry(final int stageId, final int chapter, String value) {
        final String stored = SaveManager.getString("st" + chapter);
        // Stage ids count from 101, so 103 replaces the third entry. An id outside the list
        // replaces nothing, and the string is saved back otherwise unchanged.
        final int selectedIndex = stageId - 101;
        // split drops trailing empty entries, so they are not written back.
        final String[] entries = stored.split(",");
        String joined = "";
        for (int i = 0; i < entries.length; ++i) {
            if (i == selectedIndex) {
                entries[i] = value;
            }
            joined = joined + entries[i] + ",";
        }
        // Drops the comma added after the last entry.
        value = joined.substring(0, joined.length() - 1);
        SaveManager.putString("st" + chapter, value);
    }
    
    public static void vibrate(final long millis) {
        if (GameUtils.enabledFlag) {
            // Narrowed to int; vibration happens only while enabledFlag is set.
            Gdx.input.vibrate((int)millis);
        }
    }
    
    public static void applyJewelrySkin(final v skel, final Jewelrydata jewelrydata, final String skinName) {
        if (skel != null) {
            // All zsp1..zsp6 slots are set to null first, so afterwards only the slot matching Typ
            // holds a name.
            for (int i = 1; i <= 6; ++i) {
                final ab slot = skel.b("zsp" + i);
                if (slot != null) {
                    slot.a().a(null);
                }
            }
            if (jewelrydata == null || !jewelrydata.isShow) {
                if (skinName.equals("Skin5")) {
                    final ab slot2 = skel.b("zsptz");
                    if (slot2 != null) {
                        slot2.a().a("jm");
                    }
                }
                else if (skinName.equals("Skin6")) {
                    final ab slot3 = skel.b("zsptz");
                    if (slot3 != null) {
                        slot3.a().a("nzm");
                    }
                }
            }
            else {
                // Types 2, 4 and 6 set zsptz to null on Skin5 and Skin6. Other types give Skin5
                // "jm" and Skin6 "nzm", the same as having no jewelry shown.
                if (jewelrydata.Typ == 6 || jewelrydata.Typ == 4 || jewelrydata.Typ == 2) {
                    if (skinName.equals("Skin5") || skinName.equals("Skin6")) {
                        final ab slot4 = skel.b("zsptz");
                        if (slot4 != null) {
                            slot4.a().a(null);
                        }
                    }
                }
                else if (skinName.equals("Skin5")) {
                    final ab slot5 = skel.b("zsptz");
                    if (slot5 != null) {
                        slot5.a().a("jm");
                    }
                }
                else if (skinName.equals("Skin6")) {
                    final ab slot6 = skel.b("zsptz");
                    if (slot6 != null) {
                        slot6.a().a("nzm");
                    }
                }
                // A Typ outside 1..6 names a slot that the reset loop above did not touch.
                final ab slot7 = skel.b("zsp" + jewelrydata.Typ);
                if (slot7 != null) {
                    slot7.a().a("zsp" + jewelrydata.Typ);
                }
            }
            skel.c();
        }
    }
    
    public static void applyWeaponSkin(final v skel, final Weapondata weapondata, final int characterId) {
        if (skel != null) {
            for (int i = 1; i <= 6; ++i) {
                final ab slot = skel.b("wq" + i);
                if (slot != null) {
                    slot.a().a(null);
                }
                // Characters 1, 2 and 3 have a second "_2" slot for each weapon, which is reset
                // and set together with the first.
                if (characterId == 1 || characterId == 2 || characterId == 3) {
                    final ab slot2 = skel.b("wq" + i + "_2");
                    if (slot2 != null) {
                        slot2.a().a(null);
                    }
                }
            }
            // With no weapon, every wq slot stays null.
            if (weapondata != null) {
                final ab slot3 = skel.b("wq" + weapondata.Typ);
                if (slot3 != null) {
                    slot3.a().a("wq" + weapondata.Typ);
                }
                if (characterId == 1 || characterId == 2 || characterId == 3) {
                    final ab slot4 = skel.b("wq" + weapondata.Typ + "_2");
                    if (slot4 != null) {
                        slot4.a().a("wq" + weapondata.Typ + "_2");
                    }
                }
            }
            skel.c();
        }
    }
    
    public static void setDressSkin(final v skel, final String skinName, final int jewelryType) {
        // skel must not be null here. Nothing changes when the requested skin name is already the
        // current one.
        if (skel.d() == null || !skel.d().a().equals(skinName)) {
            skel.c(skinName);
            if (skinName != null && skinName.equals("Skin5")) {
                // This zsptz handling matches applyJewelrySkin, so both give the same result for
                // the same skin and jewelry type.
                if (jewelryType == 6 || jewelryType == 4 || jewelryType == 2) {
                    if (skinName != null && (skinName.equals("Skin5") || skinName.equals("Skin6"))) {
                        final ab slot = skel.b("zsptz");
                        if (slot != null) {
                            slot.a().a(null);
                        }
                    }
                }
                else {
                    final ab slot2 = skel.b("zsptz");
                    if (slot2 != null) {
                        slot2.a().a("jm");
                    }
                }
            }
            else if (skinName != null && skinName.equals("Skin6")) {
                if (jewelryType == 6 || jewelryType == 4 || jewelryType == 2) {
                    if (skinName != null && (skinName.equals("Skin5") || skinName.equals("Skin6"))) {
                        final ab slot3 = skel.b("zsptz");
                        if (slot3 != null) {
                            slot3.a().a(null);
                        }
                    }
                }
                else {
                    final ab slot4 = skel.b("zsptz");
                    if (slot4 != null) {
                        slot4.a().a("nzm");
                    }
                }
            }
            else {
                final ab slot5 = skel.b("zsptz");
                if (slot5 != null) {
                    slot5.a().a(null);
                }
            }
            skel.c();
        }
    }
    
    public static void updateBounce(final Sprite sprite) {
        if (sprite != null) {
            if (!sprite.shrinking) {
                // Width moves 1.2 per call between baseWidth - 10 and baseWidth + 10 and reverses
                // at each clamp. Example: base 100 reaches 110 on the ninth call. baseWidth must
                // not be 0, because the height keeps the base aspect ratio.
                sprite.width += 1.2f;
                if (sprite.width >= sprite.baseWidth + 10.0f) {
                    sprite.width = sprite.baseWidth + 10.0f;
                    sprite.shrinking = true;
                }
                sprite.height = sprite.width * sprite.baseHeight / sprite.baseWidth;
            }
            else {
                sprite.width -= 1.2f;
                if (sprite.width <= sprite.baseWidth - 10.0f) {
                    sprite.width = sprite.baseWidth - 10.0f;
                    sprite.shrinking = false;
                }
                sprite.height = sprite.width * sprite.baseHeight / sprite.baseWidth;
            }
        }
    }
    
    /**
     * Same oscillation as updateBounce with a caller-chosen half-range and step. The step must be
     * positive for the width to move toward the bounds.
     */
    public static void updateBounceRange(final Sprite sprite, final float range, final float step) {
        if (sprite != null) {
            if (!sprite.shrinking) {
                sprite.width += step;
                if (sprite.width >= sprite.baseWidth + range) {
                    sprite.width = sprite.baseWidth + range;
                    sprite.shrinking = true;
                }
                sprite.height = sprite.width * sprite.baseHeight / sprite.baseWidth;
            }
            else {
                sprite.width -= step;
                if (sprite.width <= sprite.baseWidth - range) {
                    sprite.width = sprite.baseWidth - range;
                    sprite.shrinking = false;
                }
                sprite.height = sprite.width * sprite.baseHeight / sprite.baseWidth;
            }
        }
    }
    
    public static void loadSpineAnimation(final Sprite sprite, final String atlasName, final String skeletonName, final String animationName) {
        try {
            AssetManager.getInstance().loadAtlas(atlasName);
            AssetManager.getInstance().loadSkeletonData(skeletonName);
            final x json = new x(AssetManager.getInstance().getAtlas(atlasName));
            // This is the same sequence as loadSpineWithScale with fixed values: 1.3 where that
            // method takes scale, 1.2 for timeScale, and the animation always loops.
            json.a(1.3f);
            final w skeletonData = json.a(skeletonName);
            final v spriteSkeleton = new v(skeletonData);
            final l state = new l(new p(skeletonData));
            state.a();
            state.a(animationName, true);
            state.b(1.2f);
            // The sprite is assigned only after every step succeeds. Any exception is swallowed
            // and leaves the sprite unchanged.
            sprite.skeleton = spriteSkeleton;
            sprite.animationState = state;
        }
        catch (Exception ex) {}
    }
    
    public static void loadSpineWithScale(final Sprite sprite, final String name, final String animationName, final boolean loop, final float timeScale, final float scale) {
        try {
            AssetManager.getInstance().loadAtlas(name);
            AssetManager.getInstance().loadSkeleton(name);
            final x json = new x(AssetManager.getInstance().getAtlas(name));
            json.a(scale);
            final w skeletonData = json.a(name);
            final v spriteSkeleton = new v(skeletonData);
            final l state = new l(new p(skeletonData));
            state.a();
            state.a(animationName, loop);
            state.b(timeScale);
            sprite.skeleton = spriteSkeleton;
            sprite.animationState = state;
        }
        catch (Exception ex) {}
    }
    
    // Spans wrapped in $...$ are colored; their positions are stored relative to the text without the markers.
    public static void setColoredText(final Sprite sprite, final String text, final List<Color> colors) {
        final ArrayList<Vector2> ranges = new ArrayList<Vector2>();
        // Each span needs at least one character between the markers, and since "." does not match
        // a line break, a span cannot cross one.
        final Matcher matcher = Pattern.compile("\\$.+?\\$").matcher(text);
        int lastEnd = 0;
        int skipped = 0;
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            final int skippedBefore = countLines(text.substring(lastEnd, start)) + skipped;
            // Each earlier span dropped two $ markers, so ranges.size() * 2 shifts positions onto
            // the stripped text, along with the running countLines total. Example, if countLines
            // adds 0: in "a$bc$d$e$" the first span gives 1..3 ("bc" in "abcde", end exclusive)
            // and the second gives 4..5 ("e").
            final int rangeStart = matcher.start() - ranges.size() * 2 - skippedBefore;
            skipped = skippedBefore + countLines(text.substring(start, end));
            // The extra 2 removes this span's own markers from the end position; skipped already
            // includes the countLines result for the span's inner text.
            final int rangeEnd = matcher.end() - ranges.size() * 2 - 2 - skipped;
            ranges.add(new Vector2(rangeStart, rangeEnd));
            lastEnd = end;
        }
        if (!ranges.isEmpty()) {
            final HashMap<Vector2, Color> colorMap = new HashMap<Vector2, Color>();
            for (int size = ranges.size(), i = 0; i < size; ++i) {
                // Spans beyond the color list reuse its last color, so colors must be non-empty
                // whenever text has a span.
                colorMap.put(ranges.get(i), colors.get((i > colors.size() - 1) ? (colors.size() - 1) : i));
            }
            // Every $ is removed, including an unpaired one left outside any matched span.
            sprite.text = text.replaceAll("\\$", "");
            sprite.colorRanges = colorMap;
        }
        else {
            sprite.text = text;
            sprite.colorRanges = null;
        }
    }
    
    public static void grantCollisionReward(final StageConfig.CollisionType collisionType, final int rewardType) {
        try {
            // Item rewards: types 0 to 2 add 1 coin, 4 adds 5 and 5 adds 10. Drop rewards: 0 adds
            // 1 coin, 1 adds 4, 4 adds 1 gem and 3 adds 2 gems. Other pairs grant nothing.
            if ((rewardType == 0 || rewardType == 1 || rewardType == 2) && collisionType == StageConfig.CollisionType.Item) {
                if (SaveManager.jsonStore.has("coin")) {
                    SaveManager.jsonStore.putInt("coin", SaveManager.jsonStore.getInt("coin") + 1);
                }
                else {
                    // A missing key starts at the reward amount instead of failing.
                    SaveManager.jsonStore.putInt("coin", 1);
                }
                if (rewardType == 2) {
                    SoundManager.getInstance().playSound("sound_coin3");
                }
                else {
                    SoundManager.getInstance().playSound("sound_coin");
                }
            }
            if (rewardType == 4 && collisionType == StageConfig.CollisionType.Item) {
                if (SaveManager.jsonStore.has("coin")) {
                    SaveManager.jsonStore.putInt("coin", SaveManager.jsonStore.getInt("coin") + 5);
                }
                else {
                    SaveManager.jsonStore.putInt("coin", 5);
                }
                SoundManager.getInstance().playSound("sound_coin2");
            }
            if (rewardType == 5 && collisionType == StageConfig.CollisionType.Item) {
                if (SaveManager.jsonStore.has("coin")) {
                    SaveManager.jsonStore.putInt("coin", SaveManager.jsonStore.getInt("coin") + 10);
                }
                else {
                    SaveManager.jsonStore.putInt("coin", 10);
                }
                SoundManager.getInstance().playSound("sound_coin2");
            }
            if (rewardType == 0 && collisionType == StageConfig.CollisionType.Drop) {
                if (SaveManager.jsonStore.has("coin")) {
                    SaveManager.jsonStore.putInt("coin", SaveManager.jsonStore.getInt("coin") + 1);
                }
                else {
                    SaveManager.jsonStore.putInt("coin", 1);
                }
                SoundManager.getInstance().playSound("sound_coin");
            }
            if (rewardType == 1 && collisionType == StageConfig.CollisionType.Drop) {
                if (SaveManager.jsonStore.has("coin")) {
                    SaveManager.jsonStore.putInt("coin", SaveManager.jsonStore.getInt("coin") + 4);
                }
                else {
                    SaveManager.jsonStore.putInt("coin", 4);
                }
                SoundManager.getInstance().playSound("sound_coin2");
            }
            if (rewardType == 2) {
                StageConfig.CollisionType dropType = StageConfig.CollisionType.Drop;
            }
            if (rewardType == 4 && collisionType == StageConfig.CollisionType.Drop) {
                if (SaveManager.jsonStore.has("gem")) {
                    SaveManager.jsonStore.putInt("gem", SaveManager.jsonStore.getInt("gem") + 1);
                }
                else {
                    SaveManager.jsonStore.putInt("gem", 1);
                }
                SoundManager.getInstance().playSound("sound_getgem");
            }
            if (rewardType == 3 && collisionType == StageConfig.CollisionType.Drop) {
                if (SaveManager.jsonStore.has("gem")) {
                    SaveManager.jsonStore.putInt("gem", SaveManager.jsonStore.getInt("gem") + 2);
                }
                else {
                    SaveManager.jsonStore.putInt("gem", 2);
                }
                SoundManager.getInstance().playSound("sound_getgem2");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private static void setDressName(final Dresseddata dresseddata, final int type) {
        switch (type) {
            case 0: {
                break;
            }
            case 1: {
                // category indexes a four-name table, so it must be 0 to 3 for types 1, 2 and 4.
                // Types 3, 5 and 6 ignore it, and other types leave Name unchanged.
                dresseddata.Name = new String[] { "贵族校服", "黑酷夹克", "运动休闲", "紫色礼服" }[dresseddata.category];
                break;
            }
            case 2: {
                dresseddata.Name = new String[] { "击剑背心", "红色游侠", "大魔术师", "少女杀手" }[dresseddata.category];
                break;
            }
            case 3: {
                dresseddata.Name = "运动暖男";
                break;
            }
            case 4: {
                dresseddata.Name = new String[] { "时尚套服", "暖心套服", "红色风暴", "活力套装" }[dresseddata.category];
                break;
            }
            case 5: {
                dresseddata.Name = "帅气军装";
                break;
            }
            case 6: {
                dresseddata.Name = "炫酷牛仔";
                break;
            }
        }
    }
    
    /**
     * Types 0 and any type above 6 leave Name unchanged.
     */
    private static void setJewelryName(final Jewelrydata jewelrydata, final int type) {
        switch (type) {
            case 0: {
                break;
            }
            case 1: {
                jewelrydata.Name = "太阳镜";
                break;
            }
            case 2: {
                jewelrydata.Name = "棒球帽";
                break;
            }
            case 3: {
                jewelrydata.Name = "时尚墨镜";
                break;
            }
            case 4: {
                jewelrydata.Name = "运动鸭舌";
                break;
            }
            case 5: {
                jewelrydata.Name = "炫光墨镜";
                break;
            }
            case 6: {
                jewelrydata.Name = "暖心兜帽";
                break;
            }
        }
    }
    
    public static void showToast(final String message) {
        // Only Android shows a toast; other platforms do nothing. Reflection failures are printed,
        // never thrown.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                final Class appClass = ClassLoaderUtil.loadClass("com.bratevia.sesj.launcher.GameApplication");
                appClass.getMethod("sendToastMsg", String.class).invoke(appClass, message);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static void sendAnalyticsEvent(final String eventId, final HashMap<String, String> params) {
        // Android and iOS load differently named classes; other platforms send nothing.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                final Class appClass = ClassLoaderUtil.loadClass("com.bratevia.sesj.launcher.GameApplication");
                appClass.getMethod("uMGameAgentEvent", String.class, HashMap.class).invoke(appClass, eventId, params);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            try {
                final Class appClass2 = ClassLoaderUtil.loadClass("com.bratevia.sesj.GameApplication");
                appClass2.getMethod("uMGameAgentEvent", String.class, HashMap.class).invoke(appClass2, eventId, params);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
    
    // Builds every ordered pick of "remaining" distinct indices as "index:value," strings.
    private static void collectCombinations(final List<String> results, final int[] values, final String prefix, final List<Integer> used, final int remaining) {
        if (remaining == 0) {
            results.add(prefix);
        }
        else {
            for (int i = 0; i < values.length; ++i) {
                // Each branch copies used, so indices taken in one branch never leak into its
                // siblings.
                final ArrayList list3 = new ArrayList<Integer>();
                list3.addAll(used);
                if (!used.contains(i)) {
                    final String string = prefix + i + ":" + values[i] + ",";
                    list3.add(i);
                    collectCombinations(results, values, string, list3, remaining - 1);
                }
            }
        }
    }
    
    public static void createWeaponItems(final Sprite[] sprites, final Weapondata data) {
        // Writes fixed slots 1 and 2, so the array needs at least three entries. Example: Rak 0
        // gives the frame "items_itemk1".
        sprites[1] = new Sprite();
        sprites[1].id = "weapondi_sub_id" + UUID.randomUUID();
        sprites[1].regionName = "items_itemk" + (data.Rak + 1);
        sprites[1].baseWidth = 152.0f;
        sprites[1].baseHeight = 152.0f;
        sprites[1].marginLeft = 0.0f;
        sprites[1].marginTop = 10.0f;
        sprites[1].itemFrame = true;
        sprites[1].itemData = data;
        sprites[2] = new Sprite();
        sprites[2].id = "w_sub_id";
        // Typ and SubTyp are joined with no separator: category 2, Typ 1 and SubTyp 3 give
        // "items_w2-13".
        sprites[2].regionName = "items_w" + data.category + "-" + data.Typ + data.SubTyp;
        sprites[2].baseWidth = 152.0f;
        sprites[2].baseHeight = 152.0f;
        sprites[2].marginLeft = 0.0f;
        sprites[2].marginTop = 10.0f;
        sprites[1].offsetX = 0.0f;
        sprites[1].offsetY = 0.0f;
        sprites[1].pressed = false;
        sprites[2].offsetX = 0.0f;
        sprites[2].offsetY = 0.0f;
        sprites[2].pressed = false;
    }
    
    public static void createDressItems(final Sprite[] sprites, final int index, final Dresseddata data) {
        sprites[index] = new Sprite();
        // Only the frame sprite gets a unique id; the icon sprite always uses "w_sub_id". The
        // array must have room at index + 1.
        sprites[index].id = "dresseddi_sub_id" + UUID.randomUUID();
        sprites[index].regionName = "items_itemk" + (data.Rak + 1);
        sprites[index].baseWidth = 152.0f;
        sprites[index].baseHeight = 152.0f;
        sprites[index].marginLeft = 0.0f;
        sprites[index].marginTop = 10.0f;
        sprites[index].itemFrame = true;
        sprites[index].itemData = data;
        sprites[index + 1] = new Sprite();
        sprites[index + 1].id = "w_sub_id";
        sprites[index + 1].regionName = "items_dress" + data.Typ;
        sprites[index + 1].baseWidth = 152.0f;
        sprites[index + 1].baseHeight = 152.0f;
        sprites[index + 1].marginLeft = 0.0f;
        sprites[index + 1].marginTop = 10.0f;
        sprites[index].offsetX = 0.0f;
        sprites[index].offsetY = 0.0f;
        sprites[index].pressed = false;
        sprites[index + 1].offsetX = 0.0f;
        sprites[index + 1].offsetY = 0.0f;
        sprites[index + 1].pressed = false;
    }
    
    public static void createJewelryItems(final Sprite[] sprites, final int index, final Jewelrydata data) {
        sprites[index] = new Sprite();
        // Same layout as createDressItems: the frame goes at index and the icon at index + 1.
        sprites[index].id = "jewelrydi_sub_id" + UUID.randomUUID();
        sprites[index].regionName = "items_itemk" + (data.Rak + 1);
        sprites[index].baseWidth = 152.0f;
        sprites[index].baseHeight = 152.0f;
        sprites[index].marginLeft = 0.0f;
        sprites[index].marginTop = 10.0f;
        sprites[index].itemFrame = true;
        sprites[index].itemData = data;
        sprites[index + 1] = new Sprite();
        sprites[index + 1].id = "w_sub_id";
        sprites[index + 1].regionName = "items_jewe" + data.Typ;
        sprites[index + 1].baseWidth = 152.0f;
        sprites[index + 1].baseHeight = 152.0f;
        sprites[index + 1].marginLeft = 0.0f;
        sprites[index + 1].marginTop = 10.0f;
        sprites[index].offsetX = 0.0f;
        sprites[index].offsetY = 0.0f;
        sprites[index].pressed = false;
        sprites[index + 1].offsetX = 0.0f;
        sprites[index + 1].offsetY = 0.0f;
        sprites[index + 1].pressed = false;
    }
    
    // Returns true with roughly the given probability (0..1).
    public static boolean rollChance(final float chance) {
        // The window start is drawn from 1 to 100000 - chance * 100000, so the window of width
        // chance * 100000 always lies inside 1..100000. Example: chance 0.25 puts the start in
        // 1..75000 with a 25000-wide window, about a 1 in 4 hit.
        final int windowStart = (int)Math.round(Math.random() * (99999.0f - chance * 100000.0f) + 1.0);
        final int roll = (int)Math.round(Math.random() * 99999.0 + 1.0);
        // With chance 0 the window has width 0, yet a roll equal to windowStart still returns
        // true; with chance 1 every roll is inside.
        return roll >= windowStart && roll <= windowStart + chance * 100000.0f;
    }
}
