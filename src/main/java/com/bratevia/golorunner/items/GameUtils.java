/*
 * Builds and describes the game's equipment records (weapons, dresses and jewelry), prices them
 * with internal power formulas, and handles skins, sprite pulse effects, rewards and platform
 * calls. Random weapons come from generateWeapon: shuffleAndRecordIndexes shuffles the attribute
 * caps in keyArray, findCombination and collectCombinations pick attributes, and the rank score is
 * spread over them, rebalanced by rank band and turned into stats, a name and a price from
 * calcWeaponScore. Dress and jewelry generators pick attributes from shuffled or fixed index lists
 * and price them with dresseddataPower or jewelryPower. Several static fields hold shared state:
 * the attribute positions written by each shuffle, the player skeleton used by applySkin, and the
 * number format and vibration flag. Several methods also read and update SaveManager's JSON store
 * and item lists. UI strings mark spans with $...$, and setColoredText turns those spans into
 * colored ranges.
 */
package com.bratevia.golorunner.items;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.buff.ActiveBuffs;
import com.bratevia.golorunner.gamelogic.buff.BuffManager;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.skill.SkillBonus;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.purchase.PurchaseHandler;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.json.JSONException;
import com.bratevia.json.JSONObject;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 程序逻辑工具类
 * Static helpers for item creation, scoring and skins. The state here is shared across all
 * callers.
 */
public final class GameUtils {
    private static int currentValue;
    private static int previousValue;
    private static int targetValue;
    private static int savedValue;
    private static int pendingValue;
    /**
     * getStateTags reads idNames, roundNames and descriptions only for ratings above 1, after
     * clamping each rating to at most 4. Its lookups therefore land on keys 2 to 4, and the empty
     * entry under key 1 is not used there.
     */
    private static HashMap<Integer, String> idNames = new HashMap<>();
    private static HashMap<Integer, String> jewelryNames = new HashMap<>();
    private static HashMap<Integer, String> roundNames = new HashMap<>();
    private static HashMap<Integer, String> descriptions = new HashMap<>();
    private static int referenceWidth;
    private static int dressRank;
    private static int jewelryRank;
    private static int lastCoinIndex;
    private static float minRate;
    private static float halfFactor;
    private static int lastTier;
    private static int lastGemIndex;
    private static float fontSize;
    // 各属性的满分值
    private static Integer[] keyArray;
    public static DecimalFormat oneDecimalFormat;
    public static DecimalFormat twoDecimalFormat;
    public static boolean enabledFlag;
    private static HashMap<Integer, PurchaseHandler> effectById;
    public static Skeleton skeleton;

    // 属性在得分数组中的索引：普通攻击、暴击、属性伤害、属性触发率、攻速
    private static int atkIndex;
    private static int criIndex;
    private static int effectAtkIndex;
    private static int comboCount;
    private static int indexOfFour;
    public static DecimalFormat decimalFormat;
    private static int count;
    private static int lastCombo;
    private static int lastGem;

    static {
        idNames.put(1, "");
        idNames.put(2, "厚实");
        idNames.put(3, "强壮");
        idNames.put(4, "坚硬");

        jewelryNames.put(1, "");
        jewelryNames.put(2, "防护");
        jewelryNames.put(3, "坚韧");
        jewelryNames.put(4, "屹立");

        roundNames.put(1, "");
        roundNames.put(2, "强力");
        roundNames.put(3, "破坏");
        roundNames.put(4, "毁灭");

        descriptions.put(1, "");
        descriptions.put(2, "快速");
        descriptions.put(3, "疾速");
        descriptions.put(4, "疯狂");

        referenceWidth = 440;
        dressRank = 6;
        jewelryRank = 116;
        lastCoinIndex = 5;
        minRate = 1.5f;
        halfFactor = 0.5f;
        lastTier = 200;
        lastGemIndex = 1;
        fontSize = 20.0f;
        // The five caps add up to 100, which is the top of the rank-score range. Their order
        // matches the index fields: normal attack, crit, attribute damage, attribute trigger rate,
        // attack speed. generateWeapon divides the points it allocates by these caps to get a 0..1
        // fraction for each stat.
        keyArray = new Integer[] {
                32,
                17,
                15,
                16,
                20
        };
        oneDecimalFormat = new DecimalFormat("0.0");
        twoDecimalFormat = new DecimalFormat("0.00");
        // decimalFormat points at the same object as oneDecimalFormat. Because it is public and
        // not final, assigning twoDecimalFormat to it changes what formatNumber prints for every
        // caller.
        decimalFormat = oneDecimalFormat;
        // vibrate checks this flag before every vibration, so setting it to false silences them
        // all.
        enabledFlag = true;
        // Seven purchase handlers are built once when the class loads and are keyed 0 to 6.
        effectById = new HashMap<Integer, PurchaseHandler>();
        effectById.put(0, new PurchaseHandler(200, "一些钻石", "立刻获得600钻石，仅需2元"));
        effectById.put(1, new PurchaseHandler(400, "一堆钻石", "立刻获得1500钻石，仅需4元"));
        effectById.put(2, new PurchaseHandler(600, "一包钻石", "立刻获得2500钻石，仅需6元"));
        effectById.put(3, new PurchaseHandler(800, "一箱钻石", "立刻获得3500钻石，仅需8元"));
        effectById.put(4, new PurchaseHandler(200, "一堆金币", "立刻获得1200金币，仅需2元"));
        effectById.put(5, new PurchaseHandler(400, "一包金币", "立刻获得3000金币，仅需4元"));
        effectById.put(6, new PurchaseHandler(600, "一箱金币", "立刻获得5000金币，仅需6元"));
        // skeleton stays null until another class assigns the player's skeleton. applySkin returns
        // immediately while it is null.
        skeleton = null;
    }

    /**
     * Returns a fixed starter jewel for categories 0 to 2; any other category gets a record with
     * only category set. The placeholder price of 900 is replaced by jewelryPower. For example,
     * category 1 (CriDamageRate 0.08, Rak 0) gives a power of about 59.99, so Price is 60.
     */
    public static Jewelrydata createJewelry(int category) {
        Jewelrydata newJewelry = new Jewelrydata();
        newJewelry.category = category;
        if (category == 0) {
            newJewelry.ID = ("jewelry_id" + UUID.randomUUID());
            newJewelry.Typ = 1;
            newJewelry.Rak = 0;
            newJewelry.Name = "发烫的炎火之戒";
            newJewelry.Des = "火精灵(王子用)";
            newJewelry.IsElemDamage = true;
            newJewelry.ElemDamageType = 2;
            newJewelry.ElemDamageRate = 0.12f;
            newJewelry.Price = 900;
            // Worked for category 0: Math.round(1.12f) is 1, so the element adds nothing and
            // damage is 1.2. dps is 2.16 / 0.5 = 4.32, and 4.32 * 90 / 7 ≈ 55.5, so Price becomes
            // 56.
            newJewelry.Price = Math.round(jewelryPower(newJewelry));
        } else if (category == 1) {
            newJewelry.ID = ("jewelry_id" + UUID.randomUUID());
            newJewelry.Typ = 9;
            newJewelry.Rak = 0;
            newJewelry.Name = "伤害的绿宝石";
            newJewelry.Des = "提高暴伤(公主用)";
            newJewelry.IsCriDamage = true;
            newJewelry.CriDamageRate = 0.08f;
            newJewelry.Price = 900;
            newJewelry.Price = Math.round(jewelryPower(newJewelry));
        } else if (category == 2) {
            newJewelry.ID = ("jewelry_id" + UUID.randomUUID());
            newJewelry.Typ = 10;
            newJewelry.Rak = 0;
            newJewelry.Name = "烫手的红宝石";
            newJewelry.Des = "热度很高(游侠用)";
            newJewelry.IsElemDamage = true;
            newJewelry.ElemDamageType = 2;
            newJewelry.ElemDamageRate = 0.12f;
            newJewelry.Price = 900;
            newJewelry.Price = Math.round(jewelryPower(newJewelry));
        }

        return  newJewelry;
    }

    /**
     * index is 1-based: 1 selects the first zone name and 2 the second.
     */
    public static String getZoneName(int index) {
        String[] zoneNames = new String[] { "贵族学院", "新社庄园" };
        return zoneNames[index - 1];
    }

    /**
     * Estimates the digit count as num/10 + 1, then prepends that many zeros to reach two
     * characters. For example, 7 gives digits 1 and padding 1, so "07"; 12 gives digits 2 and
     * padding 0, so "12".
     */
    public static String padToTwoDigits(int num) {
        int digits = (num / 10) + 1;
        String result = "";
        int padding = 2 - digits;
        for (int i = 0; i < padding; i++) {
            result = result + "0";
        }
        return result + num;
    }

    /**
     * The cached font's scale is reset from the per-key scale before measuring, because the same
     * BitmapFont object is shared by every caller of that key. Dividing by the scene scale turns
     * screen pixels into design units.
     */
    public static float measureTextWidth(String fontKey, String text) throws GameException {
        BitmapFont font = AssetManager.getInstance().getFont(fontKey);
        font.getData().setScale(ColorUtil.getFontScale(fontKey));
        return ColorUtil.textWidth(font, text) / SceneManager.getInstance().getScale();
    }

    /**
     * The wrap width arrives in design units, so it is multiplied by the scene scale for the
     * pixel-space measurement. The result is divided by the scene scale again.
     */
    public static float measureWrappedTextWidth(String fontKey, String text, int wrapWidth) throws GameException {
        BitmapFont font = AssetManager.getInstance().getFont(fontKey);
        font.getData().setScale(ColorUtil.getFontScale(fontKey));
        return ColorUtil.wrappedWidth(font, text, wrapWidth * SceneManager.getInstance().getScale()) / SceneManager.getInstance().getScale();
    }

    /**
     * Rarity 0 returns white, and 1 to 5 index the table with rarity - 1. Rarity 6 and above reuse
     * the color of rarity 5.
     */
    public static Color getRarityColor(int rarity) {
        Color defaultColor = Color.WHITE;
        if (rarity == 0) return defaultColor;
        if (rarity >= 6) return ColorUtil.fromArgb(-5241338L);
        Color[] colors = new Color[]{
                ColorUtil.fromArgb(-10027264L),
                ColorUtil.fromArgb(-6617345L),
                ColorUtil.fromArgb(-200955L),
                ColorUtil.fromArgb(-2396928L),
                ColorUtil.fromArgb(-5241338L)
        };
        return colors[rarity - 1];
    }

    /**
     * Builds a two-level sprite: a frame chosen by rank and an icon child from category and Typ.
     * For example, Rak 2 gives frame "items_itemk3", and category 1 with Typ 4 gives icon
     * "items_d1-4". Each root gets a fresh UUID id, while every child shares "w_sub_id".
     */
    public static Sprite createDressedNode(Dresseddata weapon) {
        Sprite root = new Sprite();
        root.id = "dressed_id" + UUID.randomUUID();
        root.textureName = "items_itemk" + (weapon.Rak + 1);
        root.x = 111.0f;
        root.y = 113.0f;
        root.width = 111.0f;
        root.height = 113.0f;
        Sprite child = new Sprite();
        child.id = "w_sub_id";
        child.textureName = "items_d" + weapon.category + "-" + weapon.Typ;
        child.width = 111.0f;
        child.height = 113.0f;
        child.offsetX = 0.0f;
        child.offsetY = 0.0f;
        root.children = new Sprite[] { child };
        return root;
    }

    /**
     * Same layout as the dress node, but the icon name depends only on Typ, for example
     * "items_j7".
     */
    public static Sprite createJewelryNode(Jewelrydata weapon) {
        Sprite root = new Sprite();
        root.id = "weapon_id" + UUID.randomUUID();
        root.textureName = "items_itemk" + (weapon.Rak + 1);
        root.x = 111.0f;
        root.y = 113.0f;
        root.width = 111.0f;
        root.height = 113.0f;
        Sprite child = new Sprite();
        child.id = "w_sub_id";
        child.textureName = "items_j" + weapon.Typ;
        child.width = 111.0f;
        child.height = 113.0f;
        child.offsetX = 0.0f;
        child.offsetY = 0.0f;
        root.children = new Sprite[] { child };
        return root;
    }

    /**
     * The weapon icon also includes SubTyp and copies the flip flags. For example, category 0, Typ
     * 1 and SubTyp "-3" give "items_w0-1-3".
     */
    public static Sprite createWeaponNode(Weapondata weapon) {
        Sprite root = new Sprite();
        root.id = "weapon_id" + UUID.randomUUID();
        root.textureName = "items_itemk" + (weapon.Rak + 1);
        root.x = 111.0f;
        root.y = 113.0f;
        root.width = 111.0f;
        root.height = 113.0f;
        Sprite child = new Sprite();
        child.id = "w_sub_id";
        child.textureName = "items_w" + weapon.category + "-" + weapon.Typ + weapon.SubTyp;
        child.width = 111.0f;
        child.height = 113.0f;
        child.offsetX = 0.0f;
        child.offsetY = 0.0f;
        child.flipped = weapon.IsFlipX;
        child.flipY = weapon.IsFlipY;
        root.children = new Sprite[] { child };
        return root;
    }

    public static Weapondata generateWeapon(int category, int rak) {
        // category 武器类别（0 单手剑 1 双手杖 2 双枪）
        // rak 品阶（0 普通 1 稀有 2 史诗 3 传说）
        Weapondata weapondata = new Weapondata();
        // These defaults equal the default branch below, so category 0 and any unknown category
        // share the same stat ranges.
        int extraEffectRateMin = 1, extraEffectRateMax = 60, extraEffectAtkMin = 8, extraEffectAtkMax = 20, criMin = 0, criMax = 40, minAtkValue = 6, maxAtkValue = 38;
        float spdMin = 0.3f, spdMax = 0.7f;
        switch (category) {
            case 1:
                extraEffectRateMin = 10;
                extraEffectRateMax = 90;
                extraEffectAtkMin = 12;
                extraEffectAtkMax = 40;
                criMin = 0;
                criMax = 40;
                minAtkValue = 6;
                maxAtkValue = 28;
                spdMin = 0.28f;
                spdMax = 0.68f;
                break;
            case 2:
                extraEffectRateMin = 1;
                extraEffectRateMax = 50;
                extraEffectAtkMin = 8;
                extraEffectAtkMax = 18;
                criMin = 5;
                criMax = 58;
                minAtkValue = 6;
                maxAtkValue = 24;
                spdMin = 0.29f;
                spdMax = 0.7f;
                break;
            default:
                extraEffectRateMin = 1;
                extraEffectRateMax = 60;
                extraEffectAtkMin = 8;
                extraEffectAtkMax = 20;
                criMin = 0;
                criMax = 40;
                minAtkValue = 6;
                maxAtkValue = 38;
                spdMin = 0.3f;
                spdMax = 0.7f;
                break;
        }
        //0 普通品阶 10-17   1 稀有品阶 20-30  2 史诗品阶 40-57  3 传说品阶 70-100
        int rakScore = 0;
        // The (int) cast truncates each draw. Rak 0 gives 10..17, Rak 1 gives 20..30, Rak 2 gives
        // 40..56, Rak 3 gives 70..100, and any other value gives 0..24. A score of 18, 19 or
        // 31..39 matches none of the balancing bands further down.
        switch (rak) {
            case 0:
                rakScore = (int) (Math.random() * 8 + 10);
                break;
            case 1:
                rakScore = (int) (Math.random() * 11 + 20);
                break;
            case 2:
                rakScore = (int) (Math.random() * 17 + 40);
                break;
            case 3:
                rakScore = (int) (Math.random() * 31 + 70);
                break;
            default:
                rakScore = (int) (Math.random() * 25);
                break;
        }
        // numArray is keyArray itself and is never modified here. The sort works on a clone, and
        // the shuffle builds a new array, so numArray[k] always stays the cap of attribute k in
        // fixed order.
        Integer[] numArray = GameUtils.keyArray;
        //对原始数组（数字数组）进行拷贝
        List<Integer> srcList = Arrays.asList(numArray.clone());
        // The comparator decides the order, and minIndex below depends on it.
        Collections.sort(srcList, new ValueComparator());
        int minIndex = 0;
        int temp = rakScore;
        // Counts how many sorted caps the running sum needs to reach rakScore. For example, with
        // rakScore 45 and a sorted order starting 32, 20, the loop computes 45 - 32 = 13, then 13
        // - 20 = -7, so minIndex is 2.
        for (int i = 0; i < srcList.size(); i++) {
            int tempValue = srcList.get(i);
            temp -= tempValue;
            minIndex++;
            if (temp <= 0){
                break;
            }
        }
        // Chooses how many attributes get points, from minIndex up to 5. With minIndex 2 this is
        // round(2 + r*3), so 2..5, and the end values come up about half as often as the middle
        // ones because of rounding.
        int totallength = (int) Math.round(minIndex + Math.random() * (5 - minIndex));

        // This call rewrites atkIndex, criIndex, effectAtkIndex, comboCount and indexOfFour. Every
        // later indexNl access through those fields depends on it coming first. data holds the
        // caps in shuffled order.
        int[] data = shuffleAndRecordIndexes(numArray);
        // Each shuffled cap is printed to standard output.
        for (int i = 0; i < data.length; i++) {
            System.out.println("" + data[i]);
        }
        // Returns the first ordered pick of totallength distinct shuffled positions whose caps add
        // up to at least rakScore, as "position:cap," entries.
        String combination = findCombination(data, totallength, rakScore);
        List<String> list = Arrays.asList(combination.split(","));
        //为保证分配得分公平，采取留后得分的方式分配，例如总得分6，共三属性，那前两项得分上限为4 3，
        //这样剩下的得分只会分给后面的属性，随机系数会调整这个分配比例
        int totalAtkLength = list.size();

        // Running budget for the loop below. It starts at rakScore, and each attribute's share is
        // subtracted as it is assigned.
        int rakIQAllocated = rakScore;
        //因为foreach无法更改数组，我们引入自组合数组
        int[] indexNl = new int[numArray.length];

        // Worked example with rakScore 15 and entries "2:17" and "4:20". For i=0, max is 15-1=14,
        // so the cap 17 is cut to 14; later caps sum to 20, so min is -5, raised to 1; a draw of 9
        // leaves 6. For i=1, max is 6 and min is 6, so position 4 gets 6. The points add up to 15.
        for (int i = 0; i < list.size(); i++) {
            //设置自组合数组最大值，留后属性得分
            int max = rakIQAllocated - (totalAtkLength - 1 - i);
            int totalAtk = Integer.parseInt(list.get(i).split(":")[1]);
            int tempIndex = Integer.parseInt(list.get(i).split(":")[0]);
            if (totalAtk >= max) {
                totalAtk = max;
            }
            //计算当前尚未分配得分的属性剩余得分之和
            int sum = 0;
            for (int j = i + 1; j < list.size(); j++) {
                sum += Integer.parseInt(list.get(j).split(":")[1]);
            }
            //留后最小得分
            int min = rakIQAllocated - sum;
            if (min <= 0) {
                min = 1;
            }
            //随机分配
            int everateAllocated = (int) Math.round(min + Math.random() * (totalAtk - min));
            rakIQAllocated -= everateAllocated;
            // indexNl is indexed by shuffled position, not attribute number. This is why the
            // balancing below reads it through the recorded index fields.
            indexNl[tempIndex] = everateAllocated;
        }
        //属性触发率为0而属性伤害有得分时，把属性伤害的一半分给触发率
        if (indexNl[comboCount] == 0 && indexNl[effectAtkIndex] > 0) {
            int tempSwitch = indexNl[effectAtkIndex] / 2;
            indexNl[comboCount] = indexNl[comboCount] + tempSwitch;
            indexNl[effectAtkIndex] = indexNl[effectAtkIndex] - tempSwitch;
        }
        //根据不同品阶分配  品阶得分线 普通品阶 10-17      稀有品阶 20-30        史诗品阶 40-57     传说品阶 70-100

        // 普通品阶平衡 ✔
        if (rakScore <= 17){
            if (indexNl[atkIndex] > 3){
                int tempValue = (indexNl[atkIndex] - 3);
                indexNl[comboCount] += tempValue/2;
                tempValue -= tempValue/2;
                indexNl[criIndex] += tempValue;
                indexNl[atkIndex] = 3;
            }
        }
        // 稀有品阶平衡 ✔
        else if (rakScore >= 20 && rakScore <= 30){
            //普通攻击属性不能超过12
            if (indexNl[atkIndex] > 12){
                // 超过12的攻点
                int tempValue = (indexNl[atkIndex] - 12);
                // 设置普通攻击属性是12
                indexNl[atkIndex] = 12;
                //超出的攻点随机分给暴击、触发率和属性伤害
                int criPart = (int) (Math.random() * (tempValue + 1));
                indexNl[criIndex] += criPart;
                int ratePart = (int) (Math.random() * (tempValue - criPart + 1));
                indexNl[comboCount] += ratePart;

                int effectPart = (int) ((tempValue - criPart - ratePart + 1) * Math.random());
                indexNl[effectAtkIndex] += effectPart;
            }
            //普通攻击属性不能少于4
            if (indexNl[atkIndex] < 4){
                int tempValue = 4 - indexNl[atkIndex];
                int tempValue2 = 0;
                // Each pass moves one point into normal attack from the first non-empty donor, in
                // the order attribute damage, trigger rate, crit, attack speed. It stops once the
                // deficit is covered.
                while(true){
                    if (indexNl[effectAtkIndex] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[effectAtkIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[comboCount] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[comboCount] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[criIndex] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[criIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[indexOfFour] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[indexOfFour] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                }
            }

        }
        // 史诗品阶平衡 ✔
        else if (rakScore >= 40 && rakScore <= 57){
            // Normal attack is capped at 23 in this band. The overflow is split the same way as in
            // the rare band.
            if (indexNl[atkIndex] > 23){
                // 超过23的攻点
                int tempValue = (indexNl[atkIndex] - 23);
                //设置普通属性最大23属性
                indexNl[atkIndex] = 23;
                //超出的攻点随机分给暴击、触发率和属性伤害
                int criPart = (int) (Math.random() * (tempValue + 1));
                indexNl[criIndex] += criPart;
                int ratePart = (int) (Math.random() * (tempValue - criPart + 1));
                indexNl[comboCount] += ratePart;

                int effectPart = (int) ((tempValue - criPart - ratePart + 1) * Math.random());
                indexNl[effectAtkIndex] += effectPart;
            }
            //平衡攻速属性到 10以上
            if (indexNl[indexOfFour] < 10){
                int tempValue = 10 - indexNl[indexOfFour];
                int tempValue2 = 0;
                while(true){
                    if (indexNl[effectAtkIndex] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[effectAtkIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[comboCount] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[comboCount] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[criIndex] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[criIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[atkIndex] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[atkIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                }
            }
            //平衡普通攻击属性到 11以上
            if (indexNl[atkIndex] < 11){
                int tempValue = 11 - indexNl[atkIndex];
                int tempValue2 = 0;
                while(true){
                    if (indexNl[effectAtkIndex] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[effectAtkIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[comboCount] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[comboCount] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[criIndex] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[criIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[indexOfFour] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[indexOfFour] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                }

            }
        }
        // 传说品阶平衡 ✔
        else if (rakScore >= 70){
            //平衡最少普攻属性到 28以上
            if (indexNl[atkIndex] < 28){
                int tempValue = 28 - indexNl[atkIndex];
                int tempValue2 = 0;
                while(true){
                    if (indexNl[effectAtkIndex] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[effectAtkIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[comboCount] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[comboCount] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[criIndex] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[criIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[indexOfFour] > 0){
                        indexNl[atkIndex] += 1;
                        indexNl[indexOfFour] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                }

            }
            //平衡攻速属性到 13以上
            if (indexNl[indexOfFour] < 13){
                int tempValue = 13 - indexNl[indexOfFour];
                int tempValue2 = 0;
                while(true){
                    if (indexNl[effectAtkIndex] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[effectAtkIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[comboCount] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[comboCount] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[criIndex] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[criIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                    if (indexNl[atkIndex] > 0){
                        indexNl[indexOfFour] += 1;
                        indexNl[atkIndex] -= 1;
                        tempValue2++;
                        if (tempValue2 >= tempValue){
                            break;
                        }
                        continue;
                    }
                }

            }

        }




        // Maps attack points onto the category's attack range. For example, in category 0, 12 of
        // 32 points give 12/32 * 32 + 6 = 18.
        weapondata.Atk = Math.round(indexNl[atkIndex] / (float) numArray[0] * (maxAtkValue - minAtkValue) + minAtkValue);
        // The minimum offset is minus 5 to 20 percent of Atk, rounded. For Atk 18 this ranges from
        // -1 to -4, and the maximum offset below is drawn independently from the same range.
        weapondata.ExraMinAtk = -(int) (Math.round(weapondata.Atk * (5 + Math.random() * 15) / 100));
        weapondata.ExraMaxAtk = (int) (Math.round(weapondata.Atk * (5 + Math.random() * 15) / 100));
        // For example, 8 of 17 crit points in category 0 give 8/17 * 40 ≈ 18.8, so Cri is 19.
        weapondata.Cri = Math.round(indexNl[criIndex] / (float) numArray[1] * (criMax - criMin) + criMin);
        // Example: 6 of 15 attribute-damage points in category 0 give 6/15 * 12 + 8 = 12.8,
        // rounded to 13. The min and max then move 5 to 20 percent away from 13, so min is 10..12
        // and max is 14..16.
        int effectTempAtk = Math.round(indexNl[effectAtkIndex] / (float) numArray[2] * (extraEffectAtkMax - extraEffectAtkMin) + extraEffectAtkMin);
        weapondata.ExraEffectMinAtk =  effectTempAtk - (int) Math.round(effectTempAtk * (5 + Math.random() * 15) / 100);
        weapondata.ExraEffectMaxAtk =  effectTempAtk + (int) Math.round(effectTempAtk * (5 + Math.random() * 15) / 100);
        // For example, 8 of 16 trigger-rate points in category 0 give 8/16 * 59 + 1 = 30.5, which
        // rounds to 31.
        weapondata.ExraEffectRate = Math.round(indexNl[comboCount] / (float) numArray[3] * (extraEffectRateMax - extraEffectRateMin) + extraEffectRateMin);

        // More speed points give a smaller Spd. buildWeaponStats and calcWeaponScore divide by
        // Spd, so a smaller value raises dps and price. For example, 10 of 20 points in category 0
        // give 0.7 - 0.5 * 0.4 = 0.5.
        weapondata.Spd = spdMax - indexNl[indexOfFour] / (float) numArray[4] * (spdMax - spdMin);
        if (rak == 0) {
            // Normal-rank weapons never get a Spd below 0.55.
            weapondata.Spd = weapondata.Spd < 0.55f ? 0.55f : weapondata.Spd;
        }

        weapondata.Rak = rak;
        weapondata.RakScore = rakScore;
        weapondata.category = category;
        // The rounded draw is 10..100. Values 10–45 (about 39%) become type 2, 46–70 (about 28%)
        // type 3, and the rest (about 33%) type 4.
        weapondata.ExtraEffectTyp = (int)(Math.round(Math.random()*90+10));
        if (weapondata.ExtraEffectTyp >= 10 && weapondata.ExtraEffectTyp <= 45) {
            weapondata.ExtraEffectTyp = 2;
        } else if (weapondata.ExtraEffectTyp> 45 && weapondata.ExtraEffectTyp <= 70) {
            weapondata.ExtraEffectTyp = 3;
        } else {
            weapondata.ExtraEffectTyp = 4;
        }
        // In the fixed cap order, this needs at least 8 of 16 trigger-rate points (0.45 * 16 =
        // 7.2) and at least 6 of 15 attribute-damage points.
        if (indexNl[comboCount] / (float) numArray[3] >= 0.45f && indexNl[effectAtkIndex] / (float) numArray[2] >= 0.4f) {
            //满足条件，武器可带属性攻击

            if (category == 0) {
                // For category 0, about 70% of qualifying weapons take the element as their Typ.
                // The others stay Typ 1 with a SubTyp picked from the element.
                if (rollChance(0.7f)) {
                    weapondata.Typ = weapondata.ExtraEffectTyp;
                } else {
                    //分配普通攻击
                    if (weapondata.ExtraEffectTyp == 2) {
                        weapondata.Typ = 1;
                        weapondata.SubTyp = "-6";
                    } else if (weapondata.ExtraEffectTyp == 3) {
                        weapondata.Typ = 1;
                        weapondata.SubTyp = "-4";
                    } else if (weapondata.ExtraEffectTyp == 4) {
                        weapondata.Typ = 1;
                        weapondata.SubTyp = "-5";
                    }
                }
            } else {
                weapondata.Typ = weapondata.ExtraEffectTyp;
            }
        } else {
            weapondata.Typ = 1;
            //开启二级属性
            if (category == 0) {
                // The draw is 1..600 after truncation, and each band of 100 picks one SubTyp. A
                // draw of exactly 600 matches no branch and leaves SubTyp as it was.
                int subTyp = (int) (Math.random() * 600 + 1);
                if (subTyp < 100) {
                    weapondata.SubTyp = "";
                } else if (subTyp >= 100 && subTyp < 200) {
                    weapondata.SubTyp = "-1";
                } else if (subTyp >= 200 && subTyp < 300) {
                    weapondata.SubTyp = "-2";
                } else if (subTyp >= 300 && subTyp < 400) {
                    weapondata.SubTyp = "-3";
                } else if (subTyp >= 400 && subTyp < 500) {
                    weapondata.SubTyp = "-7";
                } else if (subTyp >= 500 && subTyp < 600) {
                    weapondata.SubTyp = "-8";
                }
            } else {
                // This draw is rounded, so it covers 1..701. Draws of 700 and 701 match no branch
                // and leave SubTyp unchanged.
                int subTyp = (int) Math.round(Math.random() * 700 + 1);
                if (subTyp < 100) {
                    weapondata.SubTyp = "";
                } else if (subTyp >= 100 && subTyp < 200) {
                    weapondata.SubTyp = "-1";
                } else if (subTyp >= 200 && subTyp < 300) {
                    weapondata.SubTyp = "-2";
                } else if (subTyp >= 300 && subTyp < 400) {
                    weapondata.SubTyp = "-3";
                } else if (subTyp >= 400 && subTyp < 500) {
                    weapondata.SubTyp = "-4";
                } else if (subTyp >= 500 && subTyp < 600) {
                    weapondata.SubTyp = "-5";
                } else if (subTyp >= 600 && subTyp < 700) {
                    weapondata.SubTyp = "-6";
                }
            }

        }
        //根据类别设置Rag和击退
        if (category == 0) {
            if (weapondata.Typ == 1) {
                //普通
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 80;
            } else {
                //属性
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 90;
            }
            weapondata.Hitback = 5 ;
        } else if (category == 1) {
            if (weapondata.Typ == 1) {
                //普通
                weapondata.Rag = (int) Math.round(Math.random() * 20 - 10) + 130;
            } else {
                //属性
                weapondata.Rag = (int) Math.round(Math.random() * 20 - 10) + 150;
            }
            weapondata.Hitback = (int) (Math.round(Math.random())) + 5 ;
        } else if (category == 2){
            if (weapondata.Typ == 1) {
                //普通
                weapondata.Rag = (int) Math.round(Math.random() * 40 - 20) + 180;
            } else {
                //属性
                weapondata.Rag = (int) Math.round(Math.random() * 40 - 20) + 200;
            }
            weapondata.Hitback = (int) (Math.round(Math.random())) + 5 ;
        }
        //根据属性命名
        float oldAtk = indexNl[atkIndex] / (float) numArray[0];
        float  oldCri = indexNl[criIndex] / (float) numArray[1];
        float  oldSpd =  indexNl[indexOfFour] / (float) numArray[4];
        float  oldEquip = indexNl[comboCount] / (float) numArray[3];


        String atkS = "";
        // In whole points of 32, attack fractions of 0.4 to 0.8 cover 13 to 25 points, and above
        // 0.8 covers 26 or more.
        if (oldAtk >= 0.4 && oldAtk <= 0.8) {
            atkS= "伤害";
        } else if (oldAtk > 0.8) {
            atkS = "强力";
        } else {
            atkS = "";
        }

        String criS = "";
        if (oldCri >= 0.4 && oldCri <= 0.8) {
            criS = "技巧";
        } else if (oldCri > 0.8) {
            criS = "致命";
        } else {
            criS = "";
        }


        String spdS = "";
        if (oldSpd >= 0.5 && oldSpd <= 0.82) {
            spdS = "灵敏";
        } else if (oldSpd > 0.82) {
            spdS = "疾速";
        } else {
            spdS = "";
        }

        String equip = "";
        // ExtraEffectTyp is 2..4 here, so subtracting 2 selects one of the three element words.
        if (oldEquip >= 0.5) {
            equip = new String[]{"炎火", "激流", "闪电"}[weapondata.ExtraEffectTyp-2];
        } else {
            equip = "";
        }
        // An elemental Typ replaces the word with the matching longer phrase, also indexed by Typ
        // - 2.
        if (weapondata.Typ > 1){
            equip = new String[]{"熔岩之怒", "激流之洪", "雷神之击"}[weapondata.Typ-2];
        }

        //取占比最高的属性作为前缀
        String attribue = "";
        // Picks the word of the largest of crit, attack and speed. Ties favor crit first, then
        // attack.
        if (oldCri >= oldAtk && oldCri >= oldSpd) {
            attribue = criS;
        } else if (oldAtk >= oldCri && oldAtk >= oldSpd) {
            attribue = atkS;
        } else if (oldSpd >= oldCri && oldSpd >= oldAtk) {
            attribue = spdS;
        } else {
            if (criS.length() > 0) {
                attribue = criS;
            } else if (spdS.length() > 0) {
                attribue = spdS;
            } else if (atkS.length() > 0) {
                attribue = atkS;
            }
        }
        // If the chosen stat's fraction was too low to earn a word, a fixed fallback word is used
        // instead.
        if (attribue.length() <= 0) {
            attribue = "实用";
        }
        // Without an element word, the second slot takes another stat's word, checking crit, then
        // speed, then attack. It skips the one already used as the prefix.
        if (equip.length() <= 0) {
            if (criS.length() > 0 && attribue.equals(criS) == false) {
                equip = criS;
            } else if (spdS.length() > 0 && attribue.equals(spdS) == false) {
                equip = spdS;
            }  else if (atkS.length() > 0 && attribue.equals(atkS) == false) {
                equip = atkS;
            } else {
                equip = "";
            }
        }
        // The base noun comes from category 0..2. It switches to the short suffix form when a
        // middle word exists, and elemental Typs drop the noun entirely.
        String tempName = new String[]{"单手剑", "双手杖", "双枪"}[category];
        tempName = equip.length() > 0 ? new String[]{"之剑", "之杖", "之枪"}[category] : tempName;
        tempName = weapondata.Typ > 1 ? "" : tempName;
        weapondata.Name = attribue + "的" + equip + tempName;
        weapondata.ID = "weapon_" + UUID.randomUUID();
        // Price comes from calcWeaponScore, so it depends on the final stats, not on rakScore
        // directly.
        weapondata.price = calcWeaponScore(weapondata);
        return  weapondata;
    }

    /**
     * type must be 1..6 because every table is indexed by type - 1. Categories 0 to 3 have tables;
     * any other category gets only the common fields and no Name. Typ is set to the tier number.
     */
    public static Weapondata createPresetWeapon(int category, int rak, int type) {
        // type 为1-6的档位

        Weapondata weapondata = new Weapondata();

        if (category == 0){
            //剑
            weapondata.Atk = new int[]{6, 11, 15, 23, 38, 45}[type-1];
            weapondata.ExraMinAtk = -new int[]{2, 3, 2, 3, 2, 3}[type-1];
            weapondata.ExraMaxAtk = new int[]{1, 1, 2, 3, 6, 9}[type-1];
            weapondata.Cri = new int[]{3, 8, 12, 20, 32, 48}[type-1];
            weapondata.Spd = new float[]{0.45f, 0.42f, 0.4f, 0.37f, 0.34f, 0.3f}[type-1];
            weapondata.Rag = 120;
        } else if(category == 1){
            //拳
            weapondata.Atk = new int[]{10, 15, 19, 27, 42, 50}[type-1];
            weapondata.ExraMinAtk = -new int[]{2, 3, 2, 3, 2, 3}[type-1];
            weapondata.ExraMaxAtk = new int[]{2, 2, 3, 4, 6, 8}[type-1];
            weapondata.Cri = new int[]{8, 12, 20, 32, 48, 60}[type-1];
            weapondata.Spd = new float[]{0.4f, 0.38f, 0.36f, 0.34f, 0.32f, 0.3f}[type-1];
            weapondata.Rag = 150;
        } else if(category == 2){
            //纸牌
            weapondata.Atk = new int[]{10, 15, 19, 27, 42, 50}[type-1];
            weapondata.ExraMinAtk = -new int[]{2, 3, 2, 3, 2, 3}[type-1];
            weapondata.ExraMaxAtk = new int[]{2, 2, 3, 4, 6, 8}[type-1];
            weapondata.Cri = new int[]{8, 12, 20, 32, 48, 60}[type-1];
            weapondata.Spd = new float[]{0.4f, 0.38f, 0.36f, 0.34f, 0.32f, 0.3f}[type-1];
            weapondata.Rag = 280;
        } else if(category == 3){
            //鞭
            weapondata.Atk = new int[]{15, 20, 24, 32, 47, 55}[type-1];
            weapondata.ExraMinAtk = -new int[]{2, 3, 2, 3, 2, 3}[type-1];
            weapondata.ExraMaxAtk = new int[]{1, 1, 2, 3, 6, 9}[type-1];
            weapondata.Cri = new int[]{11, 15, 23, 35, 51, 63}[type-1];
            weapondata.Spd = new float[]{0.4f, 0.38f, 0.36f, 0.34f, 0.32f, 0.3f}[type-1];
            weapondata.Rag = 200;
        }

        //通用
        weapondata.Rak = rak;
        weapondata.category = category;
        weapondata.Typ = type;
        weapondata.Hitback = 5;

        if (category == 0){
            //剑
            weapondata.Name = new String[]{"练习剑", "金属剑", "贵族剑", "恶魔之刺", "破冰巨剑", "王家圣剑"}[type-1];
        } else if(category == 1){
            //拳
            weapondata.Name = new String[]{"护手拳套", "猛击拳套", "尖刺拳套", "龙牙拳套", "恶魔拳套", "黄金拳套"}[type-1];
        } else if(category == 2){
            //纸牌
            weapondata.Name = new String[]{"练习纸牌", "魔术扑克", "绿地接龙", "梦幻沙龙", "寒冰流星", "万王之王"}[type-1];
        } else if(category == 3){
            //鞭
            weapondata.Name = new String[]{"实用皮鞭", "坚固马鞭", "贵族之鞭", "皇家佩鞭", "女妖之鞭", "火龙之鞭"}[type-1];
        }

        weapondata.ID = "weapon_" + UUID.randomUUID();
        // Price comes from the same six-entry table that createDress and the three-argument
        // createJewelry use, not from calcWeaponScore.
        weapondata.price = new int[]{2000, 3000, 4000, 80, 120, 160}[type-1];
        return  weapondata;

    }

    public static String formatNumber(double number) {

        // decimalFormat is oneDecimalFormat (set in the static block above): one decimal place,
        // e.g. 2.5.
        return decimalFormat.format(number);

    }

    // Generates the font at a size of at least 32 and remembers the scale to draw it at the requested size.
    public static String preloadFont(final String fontName, final int size) {
        // Font sizes below 50 are all generated at 32. For example, size 20 stores a scale of
        // 20/32 = 0.625 and size 40 stores 1.25, while size 60 is generated at 60 with scale 1.
        int genSize;
        if (size >= 50) {
            genSize = size;
        }
        else {
            genSize = 32;
        }
        try {
            // A font already cached under this key is left as it is, and its stored scale is not
            // updated.
            if (AssetManager.getInstance().getFont(fontName) == null) {
                final BitmapFont generateFont = ColorUtil.generateFont(AssetManager.getInstance().getFontGenerator("fzcy"), ColorUtil.fontSize(genSize), ColorUtil.buildCharacters(fontName + ",+-z^e^1%$rtdvh"), false);
                // Linear filtering keeps the glyphs smooth when the stored scale stretches or
                // shrinks them.
                generateFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Other helpers read this per-key scale through ColorUtil.getFontScale before
                // measuring or drawing.
                ColorUtil.fontScales.put(fontName, (float) size / genSize);
                AssetManager.getInstance().putFont(fontName, generateFont);
            }
        }
        catch (Exception ex) {
            // Failures are printed, and the key is still returned.
            ex.printStackTrace();
        }
        return fontName;
    }
    
    /**
     * Walks the picks in the order collectCombinations made them, lowest positions first, and
     * returns the first one whose caps reach minSum. For example, with values {17,32,20,15,16},
     * count 2 and minSum 40, it returns "0:17,1:32," because 49 ≥ 40.
     */
    private static String findCombination(final int[] values, final int count, final int minSum) {
        final List<String> combinations = new ArrayList<String>();
        collectCombinations(combinations, values, "", new ArrayList<Integer>(), count);
        for (int i = 0; i < combinations.size(); ++i) {
            final String combination = combinations.get(i);
            int sum = 0;
            final String[] parts = combination.split(",");
            for (int length = parts.length, j = 0; j < length; ++j) {
                sum += Integer.parseInt(parts[j].split(":")[1]);
            }
            if (sum >= minSum) {
                return combination;
            }
        }
        // Returns null when no pick of that size reaches minSum.
        return null;
    }
    
    public static void saveEndScore(final int hits, final int distance, final float duration, final int level) {
        // Example: 10 hits, distance 100, duration 2 and level 2 give (160 + 250 + 300) / 25 =
        // 28.4. Adding 2³ = 8 gives 36.4, which rounds to 36.
        final int points = (int)Math.round((hits * 16 + distance * 2.5f + 1.0f / duration * 600.0f) / 25.0f + Math.pow(level, 3.0));
        try {
            // Points add to any running "escore" total. The key is created on the first save.
            if (SaveManager.jsonStore.has("escore")) {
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
    
    /**
     * The stored value is a comma list with one entry per stage, starting at stage id 101. For
     * example, stageId 103 replaces entry 2.
     */
    public static void setStageEntry(final int stageId, final int chapter, String value) {
        final String stored = SaveManager.readValue("st" + chapter);
        final int selectedIndex = stageId - 101;
        final String[] entries = stored.split(",");
        String joined = "";
        for (int i = 0; i < entries.length; ++i) {
            // If the index falls outside the list, the list is written back unchanged.
            if (i == selectedIndex) {
                entries[i] = value;
            }
            joined = joined + entries[i] + ",";
        }
        // Drops the trailing comma added by the loop.
        value = joined.substring(0, joined.length() - 1);
        SaveManager.writeValue("st" + chapter, value);
    }
    
    public static void vibrate(final long millis) {
        if (GameUtils.enabledFlag) {
            // The duration is cast to int for the libGDX vibrate call.
            Gdx.input.vibrate((int)millis);
        }
    }
    
    public static void applyJewelrySkin(final Skeleton skel, final Jewelrydata jewelrydata, final String skinName) {
        if (skel != null) {
            for (int i = 1; i <= 6; ++i) {
                final Slot slot = skel.findSlot("zsp" + i);
                if (slot != null) {
                    // getData() returns the SlotData shared by every Skeleton built from the same
                    // SkeletonData. Clearing it here changes the setup attachment for all of them.
                    slot.getData().setAttachmentName(null);
                }
            }
            // With no jewelry shown, Skin5 and Skin6 show their head-covering attachment in the
            // "zsptz" slot. Other skins leave that slot as it is.
            if (jewelrydata == null || !jewelrydata.isShow) {
                if (skinName.equals("Skin5")) {
                    final Slot slot2 = skel.findSlot("zsptz");
                    if (slot2 != null) {
                        slot2.getData().setAttachmentName("jm");
                    }
                }
                else if (skinName.equals("Skin6")) {
                    final Slot slot3 = skel.findSlot("zsptz");
                    if (slot3 != null) {
                        slot3.getData().setAttachmentName("nzm");
                    }
                }
            }
            else {
                // Jewelry types 2, 4 and 6 hide the head covering on Skin5 and Skin6. Other types
                // keep it.
                if (jewelrydata.Typ == 6 || jewelrydata.Typ == 4 || jewelrydata.Typ == 2) {
                    if (skinName.equals("Skin5") || skinName.equals("Skin6")) {
                        final Slot slot4 = skel.findSlot("zsptz");
                        if (slot4 != null) {
                            slot4.getData().setAttachmentName(null);
                        }
                    }
                }
                else if (skinName.equals("Skin5")) {
                    final Slot slot5 = skel.findSlot("zsptz");
                    if (slot5 != null) {
                        slot5.getData().setAttachmentName("jm");
                    }
                }
                else if (skinName.equals("Skin6")) {
                    final Slot slot6 = skel.findSlot("zsptz");
                    if (slot6 != null) {
                        slot6.getData().setAttachmentName("nzm");
                    }
                }
                // Only the slot whose number matches Typ gets an attachment. A Typ with no such
                // slot finds null and changes nothing.
                final Slot slot7 = skel.findSlot("zsp" + jewelrydata.Typ);
                if (slot7 != null) {
                    slot7.getData().setAttachmentName("zsp" + jewelrydata.Typ);
                }
            }
            // Copies the edited setup attachments onto the live slots so the change shows
            // immediately.
            skel.setSlotsToSetupPose();
        }
    }
    
    public static void applyWeaponSkin(final Skeleton skel, final Weapondata weapondata, final int characterId) {
        if (skel != null) {
            for (int i = 1; i <= 6; ++i) {
                final Slot slot = skel.findSlot("wq" + i);
                if (slot != null) {
                    slot.getData().setAttachmentName(null);
                }
                // Characters 1 to 3 also have a second weapon slot with the "_2" suffix, which is
                // cleared and set together with the first.
                if (characterId == 1 || characterId == 2 || characterId == 3) {
                    final Slot slot2 = skel.findSlot("wq" + i + "_2");
                    if (slot2 != null) {
                        slot2.getData().setAttachmentName(null);
                    }
                }
            }
            if (weapondata != null) {
                final Slot slot3 = skel.findSlot("wq" + weapondata.Typ);
                if (slot3 != null) {
                    slot3.getData().setAttachmentName("wq" + weapondata.Typ);
                }
                if (characterId == 1 || characterId == 2 || characterId == 3) {
                    final Slot slot4 = skel.findSlot("wq" + weapondata.Typ + "_2");
                    if (slot4 != null) {
                        slot4.getData().setAttachmentName("wq" + weapondata.Typ + "_2");
                    }
                }
            }
            skel.setSlotsToSetupPose();
        }
    }
    
    public static void setDressSkin(final Skeleton skel, final String skinName, final int jewelryType) {
        // Does nothing when the skeleton already wears this skin. A new skin therefore reapplies
        // the head-covering rule only on a change, and applyJewelrySkin must run afterwards to
        // reset it per jewelry.
        if (skel.getSkin() == null || !skel.getSkin().getName().equals(skinName)) {
            skel.setSkin(skinName);
            if (skinName != null && skinName.equals("Skin5")) {
                // This mirrors applyJewelrySkin: jewelry types 2, 4 and 6 hide the head covering.
                // Any other value, including -1 for no jewelry, shows the skin's own attachment.
                if (jewelryType == 6 || jewelryType == 4 || jewelryType == 2) {
                    if (skinName != null && (skinName.equals("Skin5") || skinName.equals("Skin6"))) {
                        final Slot slot = skel.findSlot("zsptz");
                        if (slot != null) {
                            slot.getData().setAttachmentName(null);
                        }
                    }
                }
                else {
                    final Slot slot2 = skel.findSlot("zsptz");
                    if (slot2 != null) {
                        slot2.getData().setAttachmentName("jm");
                    }
                }
            }
            else if (skinName != null && skinName.equals("Skin6")) {
                if (jewelryType == 6 || jewelryType == 4 || jewelryType == 2) {
                    if (skinName != null && (skinName.equals("Skin5") || skinName.equals("Skin6"))) {
                        final Slot slot3 = skel.findSlot("zsptz");
                        if (slot3 != null) {
                            slot3.getData().setAttachmentName(null);
                        }
                    }
                }
                else {
                    final Slot slot4 = skel.findSlot("zsptz");
                    if (slot4 != null) {
                        slot4.getData().setAttachmentName("nzm");
                    }
                }
            }
            else {
                // Skins other than Skin5 and Skin6 always clear the head-covering slot.
                final Slot slot5 = skel.findSlot("zsptz");
                if (slot5 != null) {
                    slot5.getData().setAttachmentName(null);
                }
            }
            skel.setSlotsToSetupPose();
        }
    }
    
    public static void updateBounce(final Sprite sprite) {
        if (sprite != null) {
            // Each call moves the width 1.2 toward base + 10 or base - 10 and reverses at each
            // end. Height follows to keep the base aspect ratio. For example, base 100 reaches 110
            // after 9 calls, because the tenth step is clamped.
            if (!sprite.shrinking) {
                // Steps are per call, not per second, so the pulse runs faster at higher frame
                // rates.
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
    
    public static void updateBounceRange(final Sprite sprite, final float range, final float step) {
        if (sprite != null) {
            if (!sprite.shrinking) {
                // Same oscillation with caller-chosen amplitude and step. A step bigger than twice
                // the range jumps from end to end on every call.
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
            AssetManager.getInstance().loadSkeleton(skeletonName);
            // The atlas and skeleton file must be loaded before the JSON reader can resolve
            // attachments. The 1.3 scale is applied to the data as it is read.
            final SkeletonJson json = new SkeletonJson(AssetManager.getInstance().getAtlas(atlasName));
            json.setScale(1.3f);
            final SkeletonData skeletonData = json.readSkeletonData(AssetManager.getInstance().getSkeletonFile(skeletonName));
            final Skeleton spriteSkeleton = new Skeleton(skeletonData);
            final AnimationState state = new AnimationState(new AnimationStateData(skeletonData));
            // Track 0 loops the named animation at 1.2 times speed.
            state.clearTracks();
            state.setAnimation(0, animationName, true);
            state.setTimeScale(1.2f);
            sprite.skeleton = spriteSkeleton;
            sprite.animation = state;
        }
        catch (Exception ex) {}
    }
    
    public static void loadSpineWithScale(final Sprite sprite, final String name, final String animationName, final boolean loop, final float timeScale, final float scale) {
        try {
            AssetManager.getInstance().loadAtlas(name);
            AssetManager.getInstance().loadSkeleton(name);
            final SkeletonJson json = new SkeletonJson(AssetManager.getInstance().getAtlas(name));
            json.setScale(scale);
            final SkeletonData skeletonData = json.readSkeletonData(AssetManager.getInstance().getSkeletonFile(name));
            final Skeleton spriteSkeleton = new Skeleton(skeletonData);
            final AnimationState state = new AnimationState(new AnimationStateData(skeletonData));
            state.clearTracks();
            state.setAnimation(0, animationName, loop);
            if (!loop) {
                // For a one-shot play, the track end is set to the animation's end so the entry
                // finishes after one pass instead of holding the last frame indefinitely.
                state.getCurrent(0).setTrackEnd(state.getCurrent(0).getAnimationEnd());
            }
            state.setTimeScale(timeScale);
            sprite.skeleton = spriteSkeleton;
            sprite.animation = state;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // Spans wrapped in $...$ are colored; their positions are stored relative to the text without the markers.
    public static void setColoredText(final Sprite sprite, final String text, final List<Color> colors) {
        final ArrayList<Vector2> ranges = new ArrayList<Vector2>();
        // Java's '.' does not match line breaks, so a colored span must sit on one line. Spans are
        // matched non-greedily, pairing markers in order.
        final Matcher matcher = Pattern.compile("\\$.+?\\$").matcher(text);
        int lastEnd = 0;
        int skipped = 0;
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            // skipped counts newline characters before the span, so the stored positions also
            // leave out newlines.
            final int skippedBefore = countLines(text.substring(lastEnd, start)) + skipped;
            // Each earlier span removed two '$' characters, so subtracting 2 per stored range
            // shifts positions into the stripped text. For example, "ab$cd$ef$g$" gives (2,4) and
            // (6,7) on "abcdefg", covering "cd" and "g".
            final int rangeStart = matcher.start() - ranges.size() * 2 - skippedBefore;
            skipped = skippedBefore + countLines(text.substring(start, end));
            // The extra -2 removes this span's own two markers, so the end is exclusive. For
            // example, "a\n$b$" gives (1,2) on "ab".
            final int rangeEnd = matcher.end() - ranges.size() * 2 - 2 - skipped;
            ranges.add(new Vector2(rangeStart, rangeEnd));
            lastEnd = end;
        }
        if (!ranges.isEmpty()) {
            final HashMap<Vector2, Color> colorMap = new HashMap<Vector2, Color>();
            for (int size = ranges.size(), i = 0; i < size; ++i) {
                // Spans beyond the color list reuse its last color.
                colorMap.put(ranges.get(i), colors.get((i > colors.size() - 1) ? (colors.size() - 1) : i));
            }
            // Every '$' is removed, including any unpaired one.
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
            // Item pickups of type 0, 1 or 2 add one coin. Type 2 plays a different sound, and the
            // "coin" key is created on the first coin.
            if ((rewardType == 0 || rewardType == 1 || rewardType == 2) && collisionType == StageConfig.CollisionType.Item) {
                if (SaveManager.jsonStore.has("coin")) {
                    SaveManager.jsonStore.putInt("coin", SaveManager.jsonStore.getInt("coin") + 1);
                }
                else {
                    SaveManager.jsonStore.putInt("coin", 1);
                }
                if (rewardType == 2) {
                    SoundManager.getInstance().playSound("sound_coin3");
                }
                else {
                    SoundManager.getInstance().playSound("sound_coin");
                }
            }
            // Item type 4 adds 5 coins and item type 5 adds 10. Item type 3 grants nothing.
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
            // Drops use their own table: type 0 gives 1 coin, type 1 gives 4 coins, type 4 gives 1
            // gem and type 3 gives 2 gems. Drop type 2 grants nothing.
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
            // Store or sound errors are printed, and grants already written before the error stay
            // in place.
            ex.printStackTrace();
        }
    }
    
    private static void setDressName(final Dresseddata dresseddata, final int type) {
        // Types 1, 2 and 4 take the name from category 0..3, and types 3, 5 and 6 use one fixed
        // name. Type 0 and any other value leave Name untouched.
        switch (type) {
            case 0: {
                break;
            }
            case 1: {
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
    
    private static void setJewelryName(final Jewelrydata jewelrydata, final int type) {
        // Types 1 to 6 map to fixed names. Type 0 and higher types, which generateJewelry can
        // produce up to 13, keep their existing Name.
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
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                // The launcher class is found by reflection, so the core module has no
                // compile-time link to it. invoke ignores the receiver for a static method, so
                // passing the Class object is enough.
                final Class appClass = ClassLoaderUtil.loadClass("com.bratevia.sesj.launcher.GameApplication");
                appClass.getMethod("sendToastMsg", String.class).invoke(appClass, message);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public static void sendAnalyticsEvent(final String eventId, final HashMap<String, String> params) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                // Android and iOS use different launcher classes that share the same method
                // signature. Other platforms send nothing.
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
        // For n values and r remaining picks this yields n!/(n-r)! strings. For example, 5 values
        // with r = 3 give 60, starting "0:v0,1:v1,2:v2,".
        if (remaining == 0) {
            results.add(prefix);
        }
        else {
            for (int i = 0; i < values.length; ++i) {
                // Each branch gets its own copy of the used list, so positions picked in one
                // branch do not leak into its siblings.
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
        // Fills slots 1 and 2 only, with the frame first and the icon second, and leaves slot 0 to
        // the caller. Only the frame holds the data reference, and sizes are set through the base
        // values used by the pulse helpers.
        sprites[1] = new Sprite();
        sprites[1].id = "weapondi_sub_id" + UUID.randomUUID();
        sprites[1].textureName = "items_itemk" + (data.Rak + 1);
        sprites[1].baseWidth = 152.0f;
        sprites[1].baseHeight = 152.0f;
        sprites[1].x = 0.0f;
        sprites[1].y = 10.0f;
        sprites[1].itemFrame = true;
        sprites[1].data = data;
        sprites[2] = new Sprite();
        sprites[2].id = "w_sub_id";
        sprites[2].textureName = "items_w" + data.category + "-" + data.Typ + data.SubTyp;
        sprites[2].baseWidth = 152.0f;
        sprites[2].baseHeight = 152.0f;
        sprites[2].x = 0.0f;
        sprites[2].y = 10.0f;
        sprites[1].offsetX = 0.0f;
        sprites[1].offsetY = 0.0f;
        sprites[1].pressed = false;
        sprites[2].offsetX = 0.0f;
        sprites[2].offsetY = 0.0f;
        sprites[2].pressed = false;
    }
    
    public static void createDressItems(final Sprite[] sprites, final int index, final Dresseddata data) {
        // Fills sprites[index] with the frame and sprites[index + 1] with the icon. The array must
        // have room for both.
        sprites[index] = new Sprite();
        sprites[index].id = "dresseddi_sub_id" + UUID.randomUUID();
        sprites[index].textureName = "items_itemk" + (data.Rak + 1);
        sprites[index].baseWidth = 152.0f;
        sprites[index].baseHeight = 152.0f;
        sprites[index].x = 0.0f;
        sprites[index].y = 10.0f;
        sprites[index].itemFrame = true;
        sprites[index].data = data;
        sprites[index + 1] = new Sprite();
        sprites[index + 1].id = "w_sub_id";
        sprites[index + 1].textureName = "items_dress" + data.Typ;
        sprites[index + 1].baseWidth = 152.0f;
        sprites[index + 1].baseHeight = 152.0f;
        sprites[index + 1].x = 0.0f;
        sprites[index + 1].y = 10.0f;
        sprites[index].offsetX = 0.0f;
        sprites[index].offsetY = 0.0f;
        sprites[index].pressed = false;
        sprites[index + 1].offsetX = 0.0f;
        sprites[index + 1].offsetY = 0.0f;
        sprites[index + 1].pressed = false;
    }
    
    public static void createJewelryItems(final Sprite[] sprites, final int index, final Jewelrydata data) {
        sprites[index] = new Sprite();
        sprites[index].id = "jewelrydi_sub_id" + UUID.randomUUID();
        sprites[index].textureName = "items_itemk" + (data.Rak + 1);
        sprites[index].baseWidth = 152.0f;
        sprites[index].baseHeight = 152.0f;
        sprites[index].x = 0.0f;
        sprites[index].y = 10.0f;
        sprites[index].itemFrame = true;
        sprites[index].data = data;
        sprites[index + 1] = new Sprite();
        sprites[index + 1].id = "w_sub_id";
        sprites[index + 1].textureName = "items_jewe" + data.Typ;
        sprites[index + 1].baseWidth = 152.0f;
        sprites[index + 1].baseHeight = 152.0f;
        sprites[index + 1].x = 0.0f;
        sprites[index + 1].y = 10.0f;
        sprites[index].offsetX = 0.0f;
        sprites[index].offsetY = 0.0f;
        sprites[index].pressed = false;
        sprites[index + 1].offsetX = 0.0f;
        sprites[index + 1].offsetY = 0.0f;
        sprites[index + 1].pressed = false;
    }
    
    // Returns true with roughly the given probability (0..1).
    public static boolean rollChance(final float chance) {
        // The window of width chance * 100000 is placed at a random start, and the roll is uniform
        // over 1..100000. For example, with 0.7 the window starts at 1..30000 and is 70000 wide,
        // so the chance of a hit is about 70%.
        final int windowStart = (int)Math.round(Math.random() * (99999.0f - chance * 100000.0f) + 1.0);
        final int roll = (int)Math.round(Math.random() * 99999.0 + 1.0);
        return roll >= windowStart && roll <= windowStart + chance * 100000.0f;
    }

    public static int[] shuffleInts(int[] data) {
        // Returns a new array, leaving data unchanged, ordered by a shuffled index list of the
        // same length.
        int[] shuffledIndices = shuffledIndices(data.length);
        int[] shuffledData = new int[data.length];
        for (int i = 0; i < shuffledIndices.length; i++) {
            shuffledData[i] = data[shuffledIndices[i]];
        }
        return shuffledData;
    }

    /**
     * 乱序赋值，并记索引下标
     */
    public static int[] shuffleAndRecordIndexes(Integer[] data) {
        // Example: shuffled indices {3,0,4,1,2} give data {16,32,20,17,15}. This sets
        // comboCount=0, atkIndex=1, indexOfFour=2, criIndex=3 and effectAtkIndex=4.
        int[] shuffledIndices = shuffledIndices(data.length);
        int[] shuffledData = new int[data.length];
        for (int i = 0; i < shuffledIndices.length; i++) {
            shuffledData[i] = data[shuffledIndices[i]];
            if (shuffledIndices[i] == 0) {
                atkIndex = i;
            } else if (shuffledIndices[i] == 1) {
                criIndex = i;
            } else if (shuffledIndices[i] == 2) {
                effectAtkIndex = i;
            } else if (shuffledIndices[i] == 3) {
                comboCount = i;
            } else if (shuffledIndices[i] == 4) {
                indexOfFour = i;
            }
        }
        return shuffledData;
    }

    public static Color[] getTextColors() {//标准颜色
        // Returns a pair of colors: the first for the text and the second for its companion color.
        return new Color[]{ColorUtil.toColor(-1L), ColorUtil.toColor(-10066330L)};
    }

    public static String[] getStateTags(EnemyBase e) {

        // 26 stun frames count as one rating step, clamped to 1..4 below. For example, 52 frames
        // give 2.
        int recoveryNumber = Math.round(e.stunFrames / 26.0f);
        // Each 0.23 of attack interval above 0.49 lowers the speed rating by one, clamped to 1..4.
        // For example, 0.72 gives 5 - 1 = 4, and 0.95 gives 3.
        int speedNumber = 5 - Math.round((e.attackInterval - 0.49f) / 0.23f);
        int str = e.tier > 20000 ? e.tier - 20000 : e.tier;
        // A tier above 10000 is reduced by 10000 before rating. For example, 10090 gives 90.
        str = e.tier > 10000 ? e.tier - 10000 : str;
        int bloodEvaluate = Math.round(e.maxHp / 100f);
        int strEvaluate = Math.round(str / 45f);
        // Averages tier/45 and maxHp/100, clamped to 1..4. For example, tier 90 and 300 HP give (2
        // + 3) / 2 = 2.5, which rounds to 3.
        int allEvaluate = Math.round(((str / 45f + e.maxHp / 100f) / 2));
        //补正
        recoveryNumber = recoveryNumber >= 4 ? 4 : recoveryNumber;
        speedNumber = speedNumber <= 0 ? 1 : speedNumber;
        speedNumber = speedNumber >= 5 ? 4 : speedNumber;
        allEvaluate = allEvaluate >= 4 ? 4 : allEvaluate;
        recoveryNumber = recoveryNumber <= 0 ? 1 : recoveryNumber;
        allEvaluate = allEvaluate <= 0 ? 1 : allEvaluate;
        // The array is sized from a first pass over the same conditions, then filled in the same
        // order in the second pass.
        int tagCount = 0;
        // 评级大于1时才显示对应标签

        if (allEvaluate > 1) {
            tagCount++;
        }
        if (recoveryNumber > 1) {
            tagCount++;
        }
        if (speedNumber > 1)
        {
            tagCount++;
        }
        if (e.statusEnabled) {
            tagCount++;
        }
        if (e.specialEnabled) {
            tagCount++;
        }
        if (e.immuneToKnockback) {
            tagCount++;
        }
        if (e.alertEnabled) {
            tagCount++;
        }
        if (e.comboEnabled) {
            tagCount++;
        }
        if (e.invulnerable) {
            tagCount++;
        }
        String[] tags = null;

        if (tagCount > 0) {
            tags = new String[tagCount];
            int selector = 0;
            if (allEvaluate > 1) {
                // Enemies with 1000 or more HP get a special $-marked tag instead of the rated
                // word. The $ markers are for setColoredText.
                if (e.maxHp >= 1000) {
                    tags[selector] = "$强命$";
                } else {
                    tags[selector] = idNames.get(allEvaluate);
                }
                selector++;
            }
            if (recoveryNumber > 1) {
                tags[selector] = roundNames.get(recoveryNumber);
                selector++;
            }
            if (speedNumber > 1) {
                tags[selector] = descriptions.get(speedNumber);
                // An attack interval of 0.5 or less replaces the speed word with a $-marked tag.
                if (e.attackInterval <= 0.5f) {
                    tags[selector] = "$狂热$";
                }
                selector++;
            }
            if (e.statusEnabled) {
                tags[selector] = "$无敌$";
                selector++;
            }
            if (e.specialEnabled) {
                tags[selector] = "$必杀$";
                selector++;
            }
            if (e.immuneToKnockback) {
                tags[selector] = "$反击$";
                selector++;
            }
            if (e.alertEnabled) {
                tags[selector] = "$反弹$";
                selector++;
            }
            if (e.comboEnabled) {
                tags[selector] = "$重击$";
            }
            if (e.invulnerable) {
                tags[selector] = "$潜伏$";
            }

        }

        // Returns null when no rating is above 1 and no flag is set.
        return tags;
    }

    public static float getFontHeight(String keyOfBFont, String text) throws GameException {
        BitmapFont f = AssetManager.getInstance().getFont(keyOfBFont);
        f.getData().setScale(ColorUtil.getFontScale(keyOfBFont));
        return ColorUtil.textHeight(f, text) / SceneManager.getInstance().getScale();
    }

    public static Color[] getDisabledTextColors() {
        return new Color[]{ColorUtil.toColor(-3355444L), ColorUtil.toColor(-10066330L)};
    }

    public static float getWrappedFontHeight(String keyOfBFont, String text) throws GameException {
        BitmapFont f = AssetManager.getInstance().getFont(keyOfBFont);
        f.getData().setScale(ColorUtil.getFontScale(keyOfBFont));
        // The wrap width is fixed at 800 design units and scaled into pixels before measuring.
        return ColorUtil.wrappedHeight(f, text, 800 * SceneManager.getInstance().getScale()) / SceneManager.getInstance().getScale();
    }

    /**
     * Rates an enemy with the same formulas as getStateTags. Fast attackers (interval 0.5 or less)
     * and enemies with 1000 or more HP are raised to 6, and each special flag adds 6. Example:
     * blood 3, recovery 2, speed 4 and no flags (special 1) average 2.5, which rounds to 3.
     */
    public static int calcRank(EnemyBase o) {
        int recoveryNumber = Math.round(o.stunFrames / 26.0f);
        int speedNumber = 5 - Math.round((o.attackInterval - 0.49f) / 0.23f);
        int str = o.tier > 20000 ? o.tier - 20000 : o.tier;
        str = o.tier > 10000 ? o.tier - 10000 : str;
        int strEvaluate = Math.round(o.maxHp / 100f);
        int tierEvaluate = Math.round(str / 45f);
        int specialEvaluate = 0;
        int bloodEvaluate = Math.round((str / 45f + o.maxHp / 100f) / 2.0f);
        recoveryNumber = recoveryNumber >= 4 ? 4 : recoveryNumber;
        speedNumber = speedNumber <= 0 ? 1 : speedNumber;
        speedNumber = speedNumber >= 5 ? 4 : speedNumber;
        bloodEvaluate = bloodEvaluate >= 4 ? 4 : bloodEvaluate;
        recoveryNumber = recoveryNumber <= 0 ? 1 : recoveryNumber;
        bloodEvaluate = bloodEvaluate <= 0 ? 1 : bloodEvaluate;
        if (o.attackInterval <= 0.5f) {
            speedNumber = 6;
        }
        if (o.maxHp >= 1000) {
            bloodEvaluate = 6;
        }
        if (o.statusEnabled) {
            specialEvaluate += 6;
        }
        if (o.immuneToKnockback) {
            specialEvaluate += 6;
        }

        if (o.specialEnabled) {
            specialEvaluate += 6;
        }
        if (o.alertEnabled) {
            specialEvaluate += 6;
        }
        if (o.comboEnabled) {
            specialEvaluate += 6;
        }
        if (o.invulnerable) {
            specialEvaluate += 6;
        }
        specialEvaluate = specialEvaluate > 0 ? specialEvaluate : 1;

        // An average of exactly 1, when every rating is at its minimum, returns 0 instead of 1.
        int allEvaluate = (bloodEvaluate + recoveryNumber + speedNumber + specialEvaluate) / 4.0f > 1
                ? Math.round((bloodEvaluate + recoveryNumber + speedNumber + specialEvaluate) / 4.0f)
                : 0;
        return allEvaluate;
    }

    /**
     * price is a tier from 1 to 6: it picks the attribute list and the final price, and is also
     * stored as Typ. level is the rank used by the rate tables (0..4). For example, price 4 in
     * category 1 gives Defense, Unbeatable and BloodUp.
     */
    public static Dresseddata createDress(int category, int level, int price) {
        Dresseddata dd = new Dresseddata();
        dd.ID = "dress_id_" + UUID.randomUUID().toString();
        dd.category = category;
        dd.Rak = level;
        int[] levels = null;
        dd.Typ = price;
        if (price == 1) {
            if (category == 0) {
                levels = new int[]{3};
            } else if (category == 1) {
                levels = new int[]{3};
            } else if (category == 2) {
                levels = new int[]{3};
            } else if (category == 3) {
                levels = new int[]{3};
            }
        } else if (price == 2) {
            if (category == 0) {
                levels = new int[]{3, 0};
            } else if (category == 1) {
                levels = new int[]{3, 1};
            } else if (category == 2) {
                levels = new int[]{3, 0};
            } else if (category == 3) {
                levels = new int[]{3, 1};
            }
        } else if (price == 3) {

            if (category == 0) {
                levels = new int[]{3, 1};
            } else if (category == 1) {
                levels = new int[]{3, 0};
            } else if (category == 2) {
                levels = new int[]{3, 1};
            } else if (category == 3) {
                levels = new int[]{3, 0};
            }

        } else if (price == 4) {
            if (category == 0) {
                levels = new int[]{3, 0, 1};
            } else if (category == 1) {
                levels = new int[]{3, 1, 0};
            } else if (category == 2) {
                levels = new int[]{3, 0, 1};
            } else if (category == 3) {
                levels = new int[]{3, 1, 0};
            }

        } else if (price == 5) {
            if (category == 0) {
                levels = new int[]{3, 0, 2};
            } else if (category == 1) {
                levels = new int[]{3, 1, 2};
            } else if (category == 2) {
                levels = new int[]{3, 0, 2};
            } else if (category == 3) {
                levels = new int[]{3, 1, 2};
            }

        } else if (price == 6) {
            if (category == 0) {
                levels = new int[]{3, 2, 0};
            } else if (category == 1) {
                levels = new int[]{3, 2, 1};
            } else if (category == 2) {
                levels = new int[]{3, 2, 0};
            } else if (category == 3) {
                levels = new int[]{3, 2, 1};
            }
        }
        int idx = 0;
        // Each listed attribute sets its flag and a fixed rate for the current rank. Attribute 3
        // (defense) is first in every list.
        for (int i = 0; i < levels.length; i++) {
            idx = i;
            switch (levels[idx]) {
                case 0://血瓶恢复增加
                    dd.IsBloodUp = true;
                    if (dd.Rak == 0)
                        dd.BloodUpRate = 0.1f;
                    else if (dd.Rak == 1)
                        dd.BloodUpRate = 0.25f;
                    else if (dd.Rak == 2)
                        dd.BloodUpRate = 0.45f;
                    else if (dd.Rak == 3)
                        dd.BloodUpRate = 0.65f;
                    else if (dd.Rak == 4)
                        dd.BloodUpRate = 0.99f;

                    float f3 = dd.BloodUpRate;
                    break;
                case 1://无敌时间延长
                    dd.IsUnbeatableUp = true;
                    // Example: Rak 2 gives (2 * 35 / 4 + 15) / 100 = 0.325.
                    dd.UnbeatableUpRate = (dd.Rak * 35 / 4.0f + 5 + 10) / 100.0f;
                    f3 = dd.UnbeatableUpRate;
                    break;
                case 2://反射一定伤害
                    dd.IsDamageback = true;
                    dd.Damageback = 1;
                    if (dd.Rak == 0)
                        dd.Damageback = 2;
                    else if (dd.Rak == 1)
                        dd.Damageback = 7;
                    else if (dd.Rak == 2)
                        dd.Damageback = 12;
                    else if (dd.Rak == 3)
                        dd.Damageback = 28;
                    else if (dd.Rak == 4)
                        dd.Damageback = 39;

                    int damageback = dd.Damageback;
                    break;
                case 3://受到伤害减免
                    dd.IsDefense = true;
                    if (dd.Rak == 0)
                        dd.DefenseRate = 0.11f;
                    else if (dd.Rak == 1)
                        dd.DefenseRate = 0.25f;
                    else if (dd.Rak == 2)
                        dd.DefenseRate = 0.38f;
                    else if (dd.Rak == 3)
                        dd.DefenseRate = 0.55f;
                    else if (dd.Rak == 4)
                        dd.DefenseRate = 0.75f;

                    f3 = dd.DefenseRate;
                    break;
            }
        }
        // The same six-entry price table as createPresetWeapon, indexed by tier - 1.
        int []price_tmps = {2000,3000,4000,80,120,160};
        dd.Price = price_tmps[price-1];
        // The name comes from the tier, because Typ was set to it.
        setDressName(dd, dd.Typ);
        return dd;
    }

    /**
     * Starter weapon with fixed stats. level only sets the attribute-damage spread to level - 1 ..
     * level + 1, so category 1 gets 6..8.
     */
    public static Weapondata createWeapon(int category) {
        int level = 2;
        Weapondata wd = new Weapondata();
        wd.Atk = 6;
        wd.Cri = 8;
        wd.ExraEffectRate = 20;
        wd.Spd = 0.5f;
        if (category == 1) {
            wd.Atk = 5;
            wd.Cri = 6;
            level = 7;
            wd.ExraEffectRate = 35;
            wd.Spd = 0.55f;
            wd.Equiped = true;
        } else if (category == 2) {
            wd.Atk = 5;
            wd.Cri = 15;
            level = 2;
            wd.ExraEffectRate = 15;
            wd.Spd = 0.5f;
            wd.Equiped = true;
        }
        wd.ExraMinAtk = -1;
        wd.ExraMaxAtk = 2;
        wd.ExraEffectMinAtk = level - 1;
        wd.ExraEffectMaxAtk = level + 1;
        wd.Rak = 0;
        wd.RakScore = 16;
        wd.category = category;
        // The rounded draw is 10..100. About 56% of draws give fire-type effect 2, and the rest
        // give 4.
        int i = (int) Math.round(Math.random() * 90.0 + 10.0);
        if (i >= 10 && i <= 60)
            wd.ExtraEffectTyp = 2;
        else
            wd.ExtraEffectTyp = 4;

        wd.Typ = 1;
        wd.SubTyp = "";
        if (category == 0) {
            wd.Rag = 80;
            wd.Hitback = 5;
        } else if (category == 1) {
            wd.Rag = 135;
            wd.Hitback = 5;
        } else if (category == 2) {
            wd.Rag = 190;
            wd.Hitback = 6;
        }
        if (category == 0)
            wd.Name = "实用的新手剑";
        else if (category == 1)
            wd.Name = "实用的新手杖";
        else if (category == 2)
            wd.Name = "实用的新手枪";
        wd.ID = "weapon_" + UUID.randomUUID();
        // Worked for category 0: average attack 6.5, plus 2 * 0.2 = 6.9, plus crit 0.8 * 6.9 *
        // 0.08 gives about 7.34. Dividing by Spd 0.5 gives about 14.68, and times 40 that is about
        // 587, so price = 587 / 10 = 58.
        wd.price = calcWeaponScore(wd);
        return wd;
    }

    public static ArrayList<String> describeDress(Dresseddata d) {
        ArrayList<String> dressDesc = new ArrayList<String>();
        if (d.IsDefense) {
            // The percentage is truncated after scaling by 100. The $ markers color the number
            // when the line goes through setColoredText.
            dressDesc.add("伤害减免$" + (int) (d.DefenseRate * 100) + "%$");
        }
        if (d.IsBloodUp) {
            dressDesc.add("血瓶恢复增加$" + (int) (d.BloodUpRate * 100) + "%$");
        }

        if (d.IsUnbeatableUp) {
            dressDesc.add("无敌时间延长$" + (int) (d.UnbeatableUpRate * 100) + "%$");
        }
        if (d.IsDamageback) {
            dressDesc.add("造成$" + d.Damageback + "$点伤害反弹");
        }
        return dressDesc;
    }

    public static ArrayList<String> describeJewelry(Jewelrydata j) {
        ArrayList<String> jewelryDesc = new ArrayList<String>();
        int[] indexes = shuffledIndices(5);

        if (j.IsCri) {
            jewelryDesc.add("暴率+$" + (int) (j.CriRate * 100) + "%$");
        }
        if (j.IsCriDamage)
            jewelryDesc.add("暴伤+$" + (int) (j.CriDamageRate * 100) + "%$");
        if (j.IsAtkSpeed)
            jewelryDesc.add("攻速+$" + (int) (j.AtkSpeedRate * 100) + "%$");
        if (j.IsSuckBlood)
            jewelryDesc.add("$" + (int) (j.SuckBloodRate * 100) + "%$造成$" + j.SuckBlood + "$点吸血");
        return jewelryDesc;
    }

    public static ArrayList<String> describeWeapon(Weapondata w) {
        ArrayList<String> descriptions = new ArrayList<String>();
        // Shows the attack range as Atk plus each offset. For example, Atk 18 with -2 and +3 gives
        // "16-21".
        String atk = "攻击力" + " $" + (w.Atk + w.ExraMinAtk) + "$-$" + (w.Atk + w.ExraMaxAtk) + "$";
        descriptions.add(atk);
        String crr = "爆击率" + " $" + w.Cri + "%$";
        descriptions.add(crr);
        String[] speeds = new String[]{"慢速", "中速", "快速", "疾速", "疾速", "闪电"};
        // The speed label is chosen by Typ - 1, not by Spd, so Typ must be 1..6.
        String atkspeed = "攻击速度" + " $" + speeds[w.Typ - 1] + "$";
        descriptions.add(atkspeed);
        return descriptions;
    }

    public static void animateSprite(Sprite sprite) {
        if (null != sprite) {
            // While pausing, the timer advances by real frame time, and pulsing resumes after 0.8
            // seconds.
            if (sprite.pausing) {
                sprite.pauseTimer += Gdx.graphics.getDeltaTime();
                if (sprite.pauseTimer >= 0.8F) {
                    sprite.pausing = false;
                    sprite.pauseTimer = 0;
                }
            } else {
                if (!sprite.reversing) {
                    sprite.width += 2;
                    if (sprite.width >= sprite.baseWidth + 8) {
                        sprite.width = sprite.baseWidth + 8;
                        sprite.reversing = true;
                    }

                    sprite.height = ((sprite.width * sprite.baseHeight) / sprite.baseWidth);
                } else {
                    sprite.width -= 2;
                    // The first shrink goes down to base - 8. The second goes back only to base,
                    // so the sprite rests at its base size during each pause.
                    float c = sprite.cycleCount != 1 ? 8f : 0f;
                    if (sprite.width <= sprite.baseWidth - c) {
                        sprite.width = sprite.baseWidth - c;
                        sprite.reversing = false;
                        sprite.cycleCount++;
                        if (sprite.cycleCount == 2) {
                            sprite.cycleCount = 0;
                            sprite.pausing = true;
                        }
                    }

                    sprite.height = ((sprite.width * sprite.baseHeight) / sprite.baseWidth);
                }
            }
        }

    }

    public static void showBlackText(String s) {
        if (null != GamingControl.frameUpdater) {
            // The fixed arguments give an 18-point black banner with white text. Nothing shows
            // while frameUpdater is null.
            GamingControl.frameUpdater.setMessage("ty_black", s, 18, Color.WHITE, Color.BLACK, 100, 1);
            GamingControl.frameUpdater.show();
        }
    }

    public static void callPlatformPay(String orderNum, int money) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Passes the order number and amount to the launcher's static payment-reporting
            // method. Android and iOS differ only in class name, and other platforms do nothing.
            try {
                Class<?> clazz = ClassLoaderUtil
                        .loadClass("com.bratevia.sesj.launcher.GameApplication");
                Method method = clazz.getMethod("uMGameAgentPay",
                        String.class, int.class);
                method.invoke(clazz, orderNum, money);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            try {
                Class<?> clazz = ClassLoaderUtil
                        .loadClass("com.bratevia.sesj.GameApplication");
                Method method = clazz.getMethod("uMGameAgentPay",
                        String.class, int.class);
                method.invoke(clazz, orderNum, money);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean hasWeapon(int typ, int category) {
        boolean r = false;
        // Matches on both Typ and category, ignoring rank, and stops at the first hit.
        for (Weapondata w : SaveManager.weapons) {
            if (w.Typ == typ
                    && w.category == category) {
                r = true;
                break;
            }
        }
        return r;
    }

	public static Jewelrydata createJewelry(int lastindex,int evolve,int Typ){
		Jewelrydata jeweldata = new Jewelrydata();
		jeweldata.ID = "jewe_id_"+UUID.randomUUID().toString();
		jeweldata.category = lastindex;
		jeweldata.Rak = evolve;
		// A new int array is zero-filled, and index 0 is the crit attribute. So every Typ from 1
		// to 6 includes crit, and Typ 4 adds crit damage and attack speed.
		int[] tmpvalue = null;
		jeweldata.Typ = Typ;
		if(Typ==1){
				if(lastindex==0) tmpvalue= new int[1];
				else if(lastindex==1) tmpvalue= new int[1];
				else if(lastindex==2) tmpvalue= new int[1];
				else if(lastindex==3) tmpvalue= new int[1];
		}else if(Typ==2){
				if(lastindex==0) tmpvalue= new int[2];
				else if(lastindex==1) tmpvalue= new int[2];
				else if(lastindex==2) tmpvalue= new int[2];
				else if(lastindex==3) tmpvalue= new int[2];
				tmpvalue[1] = 1;
    	}else if(Typ==3){
				if(lastindex==0) tmpvalue= new int[2];
				else if(lastindex==1) tmpvalue= new int[2];
				else if(lastindex==2) tmpvalue= new int[2];
				else if(lastindex==3) tmpvalue= new int[2];
				tmpvalue[1] = 2;
    	}else if(Typ==4){
				if(lastindex==0) tmpvalue= new int[3];
				else if(lastindex==1) tmpvalue= new int[3];
				else if(lastindex==2) tmpvalue= new int[3];
				else if(lastindex==3) tmpvalue= new int[3];
				tmpvalue[1] = 1;
				tmpvalue[2] = 2;
		}else if(Typ==5){
				if(lastindex==0) tmpvalue= new int[3];
				else if(lastindex==1) tmpvalue= new int[3];
				else if(lastindex==2) tmpvalue= new int[3];
				else if(lastindex==3) tmpvalue= new int[3];
				tmpvalue[1] = 1;
				tmpvalue[2] = 3;
    	}else if(Typ==6){
				if(lastindex==0) tmpvalue= new int[3];
				else if(lastindex==1) tmpvalue= new int[3];
				else if(lastindex==2) tmpvalue= new int[3];
				else if(lastindex==3) tmpvalue= new int[3];
				tmpvalue[1] = 2;
				tmpvalue[2] = 3;
    	}
				// Rates come from fixed per-rank tables for Rak 0 to 4. For example, Typ 5 at Rak
				// 1 gives crit 0.07, crit damage 0.15, and life steal 0.08 for 8.
				for(int intindex=0;intindex<tmpvalue.length;intindex++){
		    		int index = tmpvalue[intindex];
		    		switch(index){
		    		case 0:
		    			jeweldata.IsCri = true;
		    			if(jeweldata.Rak==0) jeweldata.CriRate=0.03f;
		    			else if(jeweldata.Rak==1) jeweldata.CriRate=0.07f;
		    			else if(jeweldata.Rak==2) jeweldata.CriRate=0.12f;
		    			else if(jeweldata.Rak==3) jeweldata.CriRate=0.18f;
		    			else if(jeweldata.Rak==4) jeweldata.CriRate=0.25f;
		    			break;
		    		case 1:
		    			jeweldata.IsCriDamage = true;
		    			if(jeweldata.Rak==0) jeweldata.CriDamageRate=0.07f;
		    			else if(jeweldata.Rak==1) jeweldata.CriDamageRate=0.15f;
		    			else if(jeweldata.Rak==2) jeweldata.CriDamageRate=0.22f;
		    			else if(jeweldata.Rak==3) jeweldata.CriDamageRate=0.38f;
		    			else if(jeweldata.Rak==4) jeweldata.CriDamageRate=0.50f;
		    			break;
		    		case 2:
		    			jeweldata.IsAtkSpeed = true;
		    			if(jeweldata.Rak==0) jeweldata.AtkSpeedRate=0.05f;
		    			else if(jeweldata.Rak==1) jeweldata.AtkSpeedRate=0.10f;
		    			else if(jeweldata.Rak==2) jeweldata.AtkSpeedRate=0.20f;
		    			else if(jeweldata.Rak==3) jeweldata.AtkSpeedRate=0.30f;
		    			else if(jeweldata.Rak==4) jeweldata.AtkSpeedRate=0.42f;
		    			break;
		    		case 3:
		    			jeweldata.IsSuckBlood = true;
		    			if(jeweldata.Rak==0) {jeweldata.SuckBloodRate=0.04f;jeweldata.SuckBlood = 2;}
		    			else if(jeweldata.Rak==1) {jeweldata.SuckBloodRate=0.08f;jeweldata.SuckBlood = 8;}
		    			else if(jeweldata.Rak==2) {jeweldata.SuckBloodRate=0.12f;jeweldata.SuckBlood = 10;}
		    			else if(jeweldata.Rak==3) {jeweldata.SuckBloodRate=0.20f;jeweldata.SuckBlood = 17;}
		    			else if(jeweldata.Rak==4) {jeweldata.SuckBloodRate=0.30f;jeweldata.SuckBlood = 26;}
		    			break;
		    		}
		    	}
				int[] prices={2000,3000,4000,80,120,160};
        		// Typ must be 1..6 to index the same price table used by createDress.
        		jeweldata.Price = prices[Typ-1];


		jeweldata.Typ = Typ;
		setJewelryName(jeweldata,jeweldata.Typ);

		return jeweldata;
	}

	public static JSONObject buildWeaponStats(){
		// Refresh first so the ActiveBuffs and SkillBonus values read below are current.
		BuffManager.refresh();
		Weapondata wdata = PlayerCharacter.equippedWeapon;
		Dresseddata ddata = PlayerCharacter.equippedDress;
		Jewelrydata jdata = PlayerCharacter.equippedJewelry;
		float dps = 1,
		def = 0,
		damage = 0,
		critH = 0, critSpeed = 0, critR = 0, effectRate = 0, atkSpeed = 1;
		JSONObject object = new JSONObject();

		if(wdata!=null){
			// Average hit is Atk plus the mean of the two offsets. For example, Atk 18 with -2 and
			// +4 gives 19.
			damage = (wdata.Atk+wdata.ExraMaxAtk+wdata.Atk+wdata.ExraMinAtk)/2f;
               		if(ActiveBuffs.attackOn){
               			// The buff adds (1 + bonus) times the base. For example, a bonus of 0.2
               			// turns 19 into 19 + 22.8 = 41.8.
               			damage = damage + ((1+ActiveBuffs.attackBonus)*damage);
               		}
			effectRate = wdata.ExraEffectRate/100f;
			critH = (wdata.ExraEffectMaxAtk+wdata.ExraEffectMinAtk)/2f;
			critR = wdata.Cri/100f;
			// 1 / (1 / Spd) is just Spd, the value dps is divided by.
			atkSpeed = 1f/(1f/wdata.Spd);
			critSpeed = damage*1.8f;
			// Dividing by 1/critR multiplies by the crit rate. Example: damage 19, Cri 20 and Spd
			// 0.4 give (19 + 15.2 * 0.2) / 0.4 = 55.1.
			dps = (damage+((critSpeed-damage)/(1/critR)))/atkSpeed;
		}

		if(jdata!=null){
			if(wdata!=null&&jdata!=null&&jdata.IsElemDamage){
				if(wdata.ExtraEffectTyp==jdata.ElemDamageType){
					// The jewel's element bonus applies only when its element type matches the
					// weapon's effect type.
					critH = Math.round(critH*(1+jdata.ElemDamageRate));
				}
			}
               		if(ActiveBuffs.elementOn){
               			critH = critH + (critH * (1+ActiveBuffs.elementBonus));
               		}
			// Adds the expected element damage per hit, which is effect damage times trigger rate.
			damage = damage+(critH/(1/effectRate));
			if(jdata!=null&&jdata.IsSuckBlood){
				damage = damage+(jdata.SuckBlood/(1/jdata.SuckBloodRate));
				// Life steal raises both the damage estimate and def. For example, 10 at 0.15 adds
				// 1.5 damage and 20 + 22.5 def.
				def = def+(jdata.SuckBlood*2+jdata.SuckBloodRate*150);
			}
			if(jdata!=null&&jdata.IsCri){
				critR = critR + jdata.CriRate;
			}
               		if(ActiveBuffs.critRateOn){
               			critR = critR + ActiveBuffs.critRateBonus;
               		}
               		float tmpdd = 0;
               		float tmpeff = 0;
               		if(jdata!=null&&jdata.IsCriDamage){
               			tmpeff = jdata.CriDamageRate;
               		}
               		if(ActiveBuffs.critDamageOn){
               			tmpeff = tmpeff + ActiveBuffs.critDamageBonus;
               		}
               		// The crit hit is raised by the jewel's crit-damage rate plus any crit-damage
               		// buff.
               		tmpdd = (critSpeed*(1+tmpeff));
     			float speedRate = 0;
               		if(jdata!=null&&jdata.IsAtkSpeed){
               			speedRate = jdata.AtkSpeedRate;
               		}
     			if(wdata!=null)
     				atkSpeed = 1f/((speedRate+1)*(1f/wdata.Spd));
			// With jewelry equipped, dps is recomputed from scratch with the updated damage, crit
			// rate, crit hit and speed, replacing the weapon-only value.
			dps = (damage+((tmpdd-damage)/(1/critR)))/atkSpeed;
		}

		if(ddata!=null){
			if(ddata.IsDamageback){
				// Reflected damage adds its value straight to dps and adds four times its value to
				// def.
				dps = dps+(ddata.Damageback/1f);
				def = def+(ddata.Damageback*4);
			}
			if(ddata!=null&&ddata.IsDefense){
				// Each dress rate adds to def with its own weight: defense and the defense skill
				// count 90, knockback resistance 40, healing and invulnerability 45, and coin or
				// gem gain 200.
				def = def+(ddata.DefenseRate*90);
			}
               		if(SkillBonus.defenseBoostEnabled){
               			def = def + (SkillBonus.defenseBoostRate * 90);
               		}
			if(ddata.IsHitbackoff){
				def = def+(ddata.HitbackoffRate*40);
			}
			if(ddata.IsBloodUp){
				def = def+(ddata.BloodUpRate*45);
			}
			if(ddata.IsUnbeatableUp){
				def = def+(ddata.UnbeatableUpRate*45);
			}
			if(ddata.IsCoinUp){
				def = def+(ddata.CoinUpRate*200);
			}
			if(ddata.IsGemUp){
				def = def+(ddata.GemUpRate*200);
			}
		}

		try {
			object.put("dps", dps);
			object.put("def", def);
			// Only role types 0 to 2 get a "des" text; other values leave it out.
			if(PlayerCharacter.roleType==0){
				object.put("des", "使用剑类武器,强劲的物理攻击");
			}else if(PlayerCharacter.roleType==1){
				object.put("des", "使用杖类武器,强大的魔法伤害");
			}else if(PlayerCharacter.roleType==2){
				object.put("des", "使用枪类武器,致命的远程射击");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * 尺寸脉动动画: 宽度先放大到基准+20, 再缩回; 两轮之后停顿 0.6 秒
	 * @param sprite
	 */
	public static void updatePulse(Sprite sprite){
		float shrinkMargin = 0;
		if(sprite!=null){
			if(sprite.pulsePaused){
				sprite.pauseTime += Gdx.graphics.getDeltaTime();
				if(sprite.pauseTime>=0.6f){
					sprite.pulsePaused = false;
					sprite.pauseTime = 0;
				}
			}else if(!sprite.shrinking){
				sprite.width += 6;
				if(sprite.width>=sprite.baseWidth+20){
					sprite.width = sprite.baseWidth+20;
					sprite.shrinking = true;
				}
				sprite.height = sprite.width*sprite.baseHeight/sprite.baseWidth;
			}else{
				sprite.width -= 6;
				// The first shrink returns to base - 20, and the second stops at base. Then a 0.6
				// second pause follows, timed with frame delta.
				if(sprite.pulseCount!=1){
					shrinkMargin = 20;
				}
				if(sprite.width<=sprite.baseWidth-shrinkMargin){
					sprite.width = sprite.baseWidth-shrinkMargin;
					sprite.shrinking = false;
					sprite.pulseCount++;
					if(sprite.pulseCount==2){
						sprite.pulseCount = 0;
						sprite.pulsePaused = true;
					}
				}
				sprite.height = sprite.width*sprite.baseHeight/sprite.baseWidth;
			}
		}
	}

    /**
     * 启动
     * @param key
     */
    public static void startPurchase(String key){
		// On iOS the purchase call is followed by a waiting message. Reflection failures are
		// printed and the message still shows.
		if (Gdx.app.getType() == ApplicationType.iOS) {
			try {
				Class cl = ClassLoaderUtil.loadClass("com.bratevia.sesj.GameApplication");
				Method m = cl.getMethod("purchase",String.class);
				m.invoke(cl,key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			showMessage("正在准备数据,请稍后...");
		}else if (Gdx.app.getType() == ApplicationType.Android) {
			try {
				Class cl = ClassLoaderUtil.loadClass("com.bratevia.sesj.launcher.GameApplication");
				Method m = cl.getMethod("purchase",String.class);
				m.invoke(cl,key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On Android the purchase call is made first, then a "starttobuy" event is sent with
			// the code and a fixed price per code. An unknown code reports price 0.
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("code", key);
			int price = 0;
			if(key.equals("PAYCODE_01")){price = 2;}
			else if(key.equals("PAYCODE_02")){price = 6;}
			else if(key.equals("PAYCODE_03")){price = 18;}
			else if(key.equals("PAYCODE_04")){price = 28;}
			else if(key.equals("PAYCODE_05")){price = 15;}
			else if(key.equals("PAYCODE_06")){price = 18;}
			else if(key.equals("PAYCODE_07")){price = 20;}
			else if(key.equals("PAYCODE_08")){price = 18;}
			map.put("price", ""+price);
			sendAnalyticsEvent("starttobuy",map);
		}else if (Gdx.app.getType() == ApplicationType.Desktop) {
			// Desktop only shows the waiting message and makes no purchase call.
			showMessage("正在准备数据,请稍后...");
		}
    }

    public static boolean containsDresseddata(int bindtype,int last){
		boolean haveSame = false;
		for(Dresseddata ndrs : SaveManager.dresses){
			// Compares Typ and category only, and returns true on the first match.
			if(ndrs.Typ==bindtype&&ndrs.category==last){
				haveSame = true;
			   break;
			}
		}
		return haveSame;
    }

    /**
     * 打乱数组,返回打乱后的新数组
     * @param max
     * @return
     */
	public static int[] shuffledIndices(int max) {
		int [] aWeaponIndexs = new int[max];
		for (int ai = 0; ai < aWeaponIndexs.length; ai++) {
			aWeaponIndexs[ai] = ai;
		}
		
		int index;
		Random random = new Random();
		// Each position is swapped with a random position anywhere in the array. The result is
		// always a permutation of 0..max-1.
		for (int i = 0; i < max; i++) {
			index = random.nextInt(max);
			int swap = aWeaponIndexs[i];
			aWeaponIndexs[i] = aWeaponIndexs[index];
			aWeaponIndexs[index] = swap;
		}
		return aWeaponIndexs;
	}

	/**
	 * 以数组形式返回一套颜色
	 * @param value
	 * @return
	 */
	public static Color[] dresseddataColors(Dresseddata value){
		Color[] light = new Color[]{
			ColorUtil.toColor(-1L),
			ColorUtil.toColor(-5177424L),
			ColorUtil.toColor(-5439489L),
			ColorUtil.toColor(-997635L),
			ColorUtil.toColor(-143454L),
		};
		Color[] dark = new Color[]{
			ColorUtil.toColor(-10658467L),
			ColorUtil.toColor(-16750080L),
			ColorUtil.toColor(-12673794L),
			ColorUtil.toColor(-10079335L),
			ColorUtil.toColor(-5881344L),
		};
		// The light and dark pair is picked by Rak, so Rak must be 0..4.
		return new Color[]{light[value.Rak], dark[value.Rak]};
	}

	public static Color[] jewelryColors(Jewelrydata value){

		Color[] light = new Color[]{
			ColorUtil.toColor(-1L),
			ColorUtil.toColor(-5177424L),
			ColorUtil.toColor(-5439489L),
			ColorUtil.toColor(-997635L),
			ColorUtil.toColor(-143454L),
		};
		Color[] dark = new Color[]{
			ColorUtil.toColor(-10658467L),
			ColorUtil.toColor(-16750080L),
			ColorUtil.toColor(-12673794L),
			ColorUtil.toColor(-10079335L),
			ColorUtil.toColor(-5881344L),
		};

		return new Color[]{light[value.Rak], dark[value.Rak]};

	}
	public static Color[] weaponColors(Weapondata value){

		Color[] light = new Color[]{
			ColorUtil.toColor(-1L),
			ColorUtil.toColor(-5177424L),
			ColorUtil.toColor(-5439489L),
			ColorUtil.toColor(-997635L),
			ColorUtil.toColor(-143454L),
		};
		Color[] dark = new Color[]{
			ColorUtil.toColor(-10658467L),
			ColorUtil.toColor(-16750080L),
			ColorUtil.toColor(-12673794L),
			ColorUtil.toColor(-10079335L),
			ColorUtil.toColor(-5881344L),
		};

		return new Color[]{light[value.Rak], dark[value.Rak]};
	}



	private static float dresseddataPower(Dresseddata ddata){
		float damage = 0;
    	if(ddata!=null){
			// Each dress attribute adds with its own weight before the rank factor. For example,
			// DefenseRate 0.2 adds 26 and BloodUpRate 0.22 adds 9.9.
			if(ddata.IsDamageback){
				damage = damage+(ddata.Damageback*4);
			}
			if(ddata!=null&&ddata.IsDefense){
				damage = damage+(ddata.DefenseRate*130);
			}
			if(ddata.IsHitbackoff){
				damage = damage+(ddata.HitbackoffRate*70);
			}
			if(ddata.IsBloodUp){
				damage = damage+(ddata.BloodUpRate*45);
			}
			if(ddata.IsUnbeatableUp){
				damage = damage+(ddata.UnbeatableUpRate*45);
			}
			if(ddata.IsCoinUp){
				damage = damage+(ddata.CoinUpRate*200);
			}
			if(ddata.IsGemUp){
				damage = damage+(ddata.GemUpRate*200);
			}
    	}

		// The rank factor is 45, 50, 65, 80 and 95 for Rak 0 to 4, and 45 for any other rank.
		int tmp = 45;
		if(ddata.Rak==0){
			
		}else if(ddata.Rak==1){
			tmp = 50;
		}else if(ddata.Rak==2){
			tmp = 65;
		}else if(ddata.Rak==3){
			tmp = 80;
		}else if(ddata.Rak==4){
			tmp = 95;
		}
		// Example: 35.9 at Rak 1 gives 50 * 35.9 / 9 ≈ 199.4.
		return (tmp*damage)/9;

	}

	private static float jewelryPower(Jewelrydata jdata){
		float dps = 0;
		float suckDef = 0;
		float critR = 0, critSpeed=1, damage = 1, atkSpeed = 1;
    	if(jdata!=null){
    		
    		if(jdata!=null&&jdata.IsElemDamage){
               	// Math.round makes any element rate below 0.5 count the same as no element. For
               	// example, 0.12 and 0.42 both give 1, while 0.5 or more gives 2.
               	damage = 1 * (1+jdata.ElemDamageRate);
               	damage = Math.round(damage);
    		}
			// Base damage becomes 1 + damage/5, which is 1.2 in most cases and 1.4 for a strong
			// element.
			damage = damage / 5f;
			damage = 1 + damage;
			if(jdata!=null&&jdata.IsSuckBlood){
				damage = damage+(jdata.SuckBlood/(1/jdata.SuckBloodRate));
				suckDef = suckDef+(jdata.SuckBlood*2+jdata.SuckBloodRate*120);
			}
			critSpeed = damage*1.8f;
    		if(jdata!=null&&jdata.IsCri){
    			// Crit and speed start from 1 and 0 here, unlike buildWeaponStats, so a jewel
    			// without them still has a crit multiplier of 1.
    			critR = 1 + jdata.CriRate;
    		}else{
    			critR = 1;
    		}
			float tmpdd = 0;
			float tmpeff = 0;
			if(jdata!=null&&jdata.IsCriDamage){
				tmpeff = jdata.CriDamageRate;
			}
			tmpdd = (critSpeed*(1+tmpeff));
			

     		if(jdata!=null&&jdata.IsAtkSpeed){
     			atkSpeed = jdata.AtkSpeedRate;
     		}else{
     			atkSpeed = 0;
     		}
			// The base speed is 2 divided by (1 + speed rate). For example, 0.09 gives a divisor
			// of 1/2.18.
			atkSpeed = 1/((atkSpeed+1)*(2));
			// Example with only a crit rate of 0.05: (1.2 + 0.96 * 1.05) / 0.5 = 4.416.
			dps = (damage+((tmpdd-damage)/(1/critR)))/atkSpeed;
    	}else{
    		dps = 1;
    	}
		// The rank factor is 90 for Rak 0, 120 for Rak 1, 150 for Rak 2 and 3, and 90 for Rak 4 or
		// any other value.
		int tmp = 90;
		if(jdata.Rak==0){
			
		}else if(jdata.Rak==1){
			tmp = 120;
		}else if(jdata.Rak==2){
			tmp = 150;
		}else if(jdata.Rak==3){
			tmp = 150;
		}else if(jdata.Rak==4){
			tmp = 90;
		}else{
			tmp = 90;
		}
		float damage_dress = 0;
		damage_dress += jdata.Rak+1;
		damage_dress = 1 * damage_dress;

		// Example: dps 4.416 at Rak 0 gives 4.416 * 90 / 7 ≈ 56.8. Life-steal def is weighted by
		// Rak + 1.
		return (suckDef * damage_dress+dps*(tmp*(jdata.Rak+1)))/7;
	}

	// 2 while at most one is left and i is below lastAllNum, 3 when none is left and i has reached it, else 1
	public static int pickVariant(int i,int lastAllNum,int rest) {
		// Examples: rest 2 gives 1; rest 1 with i 3 and lastAllNum 5 gives 2; rest 0 with i 5 and
		// lastAllNum 5 gives 3; rest 1 with i 5 gives 1.
		if((rest)>=2) return 1;
		if(rest<=1){
    		if(i<lastAllNum){
    			return 2;
    		}
		}
    	if(rest==0){
    		if(i>=lastAllNum){
    			return 3;
    		}
    	}
		return 1;
	}

    /**
     * 计算武器的评分
     */
    public static int calcWeaponScore(final Weapondata data) {

        int l = 0;
        int l2 = 20;
        // The per-rank weight is 40 for Rak 0 and 1, 30 for Rak 2, 25 for Rak 3 and 20 for Rak 4.
        // It is multiplied by Rak + 1, so the multipliers are 40, 80, 90, 100 and 100.
        if (data.Rak == 0) {
            l2 = 40;
        } else if (data.Rak == 1) {
            l2 = 40;
        } else if (data.Rak == 2) {
            l2 = 30;
        } else if (data.Rak == 3) {
            l2 = 25;
        } else if (data.Rak == 4) {
            l2 = 20;
        }
        float f = 0.0f;
        float n = 0.0f;
        if (data != null) {
            float n2 = (data.Atk + data.ExraMaxAtk + data.Atk + data.ExraMinAtk) / 2.0f;
            final float exraEffectRate = data.ExraEffectRate;
            final float n3 = 100.0f;
            final float n4 = exraEffectRate / n3;
            final float n5 = (data.ExraEffectMaxAtk + data.ExraEffectMinAtk) / 2.0f;
            final float n6 = 1.0f;
            final float n7 = n6 / n4;

            // Average hit plus effect damage times trigger rate, as in buildWeaponStats.
            final float n8 = n2 + n5 / n7;
            final float cri = data.Cri / n3;
            final float n9 = n6 / cri;
            // Adds the expected extra from crits at 1.8 times damage. For example, 6.9 at 8% crit
            // gives 6.9 + 0.8 * 6.9 * 0.08 ≈ 7.34.
            final float n10 = n8 + (1.8f * n8 - n8) / n9;
            final float spd = data.Spd;

            final float n11 = n6 / (n6 / spd);
            f = n10 / n11;
        }
        n = l2 * (data.Rak + 1);
        // Integer division by 10 truncates the rounded product. For example, 587 becomes 58.
        l = Math.round(f * n) / 10;
        return l;
    }

    private static int countLines(final String s) {
        int n = 0;
        // Counts only '\n', so a "\r\n" pair counts once.
        for (int length = s.length(), i = 0; i < length; ++i) {
            if (s.charAt(i) == '\n') {
                ++n;
            }
        }
        return n;
    }

    /**
     * 更换皮肤
     */
    public static void applySkin() {
        if (skeleton == null) return;
        // equippedDress must be set, because its Typ names the skin. With no jewelry, -1 is
        // passed, which shows the head covering.
        setDressSkin(skeleton, "Skin" + PlayerCharacter.equippedDress.Typ,
                PlayerCharacter.equippedJewelry != null ? PlayerCharacter.equippedJewelry.Typ : -1);
        applyWeaponSkin(skeleton, PlayerCharacter.equippedWeapon,
                PlayerCharacter.roleType);
        // Jewelry runs last because it rewrites the head-covering slot that setDressSkin set, so
        // its rule wins.
        applyJewelrySkin(skeleton,
                PlayerCharacter.equippedJewelry,
                "Skin" + PlayerCharacter.equippedDress.Typ);
    }

    /**
     * 判断是否拥有该项首饰
     */
    public static boolean hasJewelry(final int n, final int n2) {
        // Returns true on the first item matching both Typ and category.
        for (final Jewelrydata jewelrydata : SaveManager.jewelry) {
            if (jewelrydata.Typ == n && jewelrydata.category == n2) {
                return true;
            }
        }
        return false;
    }

    public static int[] randomSlots(final int n) {
        int[] array = new int[9];
        // Each mode has four fixed orders chosen with equal chance: 9 entries for mode 1 and 7 for
        // mode 2. Any other mode returns nine zeros.
        if (n == 1) {
            array = new int[9];
            final int n2 = (int) (Math.random() * 4.0 + 1.0);
            if (n2 == 1) {
                final int[] array2 = {
                        3, 1, 2, 4, 7, 6, 5, 9, 8
                };
                array = array2;
            } else if (n2 == 2) {
                final int[] array3 = {
                        4, 6, 2, 1, 3, 7, 8, 5, 9
                };
                array = array3;
            } else if (n2 == 3) {
                final int[] array4 = {
                        2, 4, 3, 1, 5, 7, 8, 6, 9
                };
                array = array4;
            } else if (n2 == 4) {
                final int[] array5 = {
                        6, 1, 3, 7, 5, 2, 4, 8, 9
                };
                array = array5;
            }
        } else if (n == 2) {
            array = new int[7];
            final int n3 = (int) (Math.random() * 4.0 + 1.0);
            if (n3 == 1) {
                final int[] array6 = {
                        1, 3, 2, 4, 7, 6, 5
                };
                array = array6;
            } else if (n3 == 2) {
                final int[] array7 = {
                        4, 2, 1, 5, 3, 7, 6
                };
                array = array7;
            } else if (n3 == 3) {
                final int[] array8 = {
                        3, 1, 5, 2, 4, 6, 7
                };
                array = array8;
            } else if (n3 == 4) {
                final int[] array9 = {
                        2, 5, 1, 7, 4, 3, 6
                };
                array = array9;
            }
        }
        return array;
    }

    /**
     * 创建一件服装
     */
    public static Dresseddata createDressed(final int category ,final int rank) {
        final Dresseddata dresseddata = new Dresseddata();
        dresseddata.ID = "jewe_id_" + UUID.randomUUID().toString();
        dresseddata.category = category;
        dresseddata.Rak = rank;
        // This seven-way shuffle is the fallback order. It stays in use when no fixed list
        // replaces it.
        int[] slots = shuffledIndices(7);
        // Rerolls change which Typs can come out. Category 0 never ends with 5 or 6, category 1
        // never with 3 or 5, and category 2 never with 3 or 8. Any other category keeps the
        // record's initial Typ.
        if (category == 0) {
            dresseddata.Typ = (int) (Math.random() * 13.0 + 1.0);
            if (dresseddata.Typ == 5) {
                dresseddata.Typ = (int) (Math.random() * 4.0 + 1.0);
            } else if (dresseddata.Typ == 6) {
                dresseddata.Typ = (int) (Math.random() * 7.0 + 7.0);
            }
        } else if (category == 1) {
            dresseddata.Typ = (int) (Math.random() * 12.0 + 1.0);
            if (dresseddata.Typ == 5) {
                dresseddata.Typ = (int) (Math.random() * 7.0 + 6.0);
            } else if (dresseddata.Typ == 3) {
                dresseddata.Typ = (int) (Math.random() * 7.0 + 6.0);
            }
        } else if (category == 2) {
            dresseddata.Typ = (int) (Math.random() * 12.0 + 1.0);
            if (dresseddata.Typ == 3) {
                dresseddata.Typ = (int) (Math.random() * 9.0 + 4.0);
            }
            if (dresseddata.Typ == 8) {
                dresseddata.Typ = (int) (Math.random() * 4.0 + 9.0);
            }
        }
        if (dresseddata.Typ == 1) {
            // The draw is 0..3, and only 0, 2 and 3 replace the order. A draw of 1 keeps the
            // shuffled seven-way order, where any of the seven attributes can appear.
            final int n = (int) (Math.random() * 4);
            if (n == 0) {
                // Unset entries are zero, which is the healing-boost attribute. So {1,3,0,4} gives
                // invulnerability, defense and then healing.
                final int[] slots2 = new int[4];
                slots2[0] = 1;
                slots2[1] = 3;
                slots2[3] = 4;
                slots = slots2;
            } else if (n == 2) {
                final int[] slots3 = new int[4];
                slots3[0] = 3;
                slots3[1] = 1;
                slots3[3] = 4;
                slots = slots3;
            } else if (n == 3) {
                final int[] slots4 = new int[4];
                slots4[0] = 1;
                slots4[2] = 3;
                slots4[3] = 4;
                slots = slots4;
            } else if (n == 4) {
                final int[] slots5 = new int[4];
                slots5[1] = 1;
                slots5[2] = 3;
                slots5[3] = 4;
                slots = slots5;
            }
        } else if (dresseddata.Typ == 2) {
            final int n2 = (int) (Math.random() * 4);
            if (n2 == 0) {
                final int[] slots6 = new int[4];
                slots6[0] = 2;
                slots6[1] = 1;
                slots6[3] = 4;
                slots = slots6;
            } else if (n2 == 2) {
                final int[] slots7 = new int[4];
                slots7[0] = 1;
                slots7[1] = 2;
                slots7[3] = 4;
                slots = slots7;
            } else if (n2 == 3) {
                final int[] slots8 = new int[4];
                slots8[1] = 2;
                slots8[2] = 3;
                slots8[3] = 1;
                slots = slots8;
            } else if (n2 == 4) {
                final int[] slots9 = new int[4];
                slots9[0] = 1;
                slots9[1] = 2;
                slots9[3] = 3;
                slots = slots9;
            }
        } else if (dresseddata.Typ == 3) {
            final int n3 = (int) (Math.random() * 4);
            if (n3 == 0) {
                final int[] slots10 = new int[4];
                slots10[0] = 3;
                slots10[2] = 5;
                slots10[3] = 6;
                slots = slots10;
            } else if (n3 == 2) {
                final int[] slots11 = new int[4];
                slots11[1] = 3;
                slots11[2] = 6;
                slots11[3] = 5;
                slots = slots11;
            } else if (n3 == 3) {
                final int[] slots12 = {
                        1, 3, 5, 6
                };
                slots = slots12;
            } else if (n3 == 4) {
                final int[] slots13 = {
                        3, 1, 6, 5
                };
                slots = slots13;
            }
        } else if (dresseddata.Typ == 4) {
            final int n4 = (int) (Math.random() * 4);
            if (n4 == 0) {
                final int[] slots14 = new int[4];
                slots14[1] = 1;
                slots14[2] = 4;
                slots14[3] = 3;
                slots = slots14;
            } else if (n4 == 2) {
                final int[] slots15 = new int[4];
                slots15[1] = 1;
                slots15[2] = 3;
                slots15[3] = 4;
                slots = slots15;
            } else if (n4 == 3) {
                final int[] slots16 = new int[4];
                slots16[0] = 1;
                slots16[2] = 4;
                slots16[3] = 3;
                slots = slots16;
            } else if (n4 == 4) {
                final int[] slots17 = new int[4];
                slots17[0] = 1;
                slots17[1] = 3;
                slots17[3] = 4;
                slots = slots17;
            }
        } else if (dresseddata.Typ == 5) {
            final int n5 = (int) (Math.random() * 4);
            if (n5 == 0) {
                final int[] slots18 = new int[4];
                slots18[0] = 1;
                slots18[1] = 3;
                slots18[2] = 4;
                slots = slots18;
            } else if (n5 == 2) {
                final int[] slots19 = new int[4];
                slots19[0] = 1;
                slots19[1] = 4;
                slots19[2] = 3;
                slots = slots19;
            } else if (n5 == 3) {
                final int[] slots20 = new int[4];
                slots20[0] = 1;
                slots20[1] = 3;
                slots20[3] = 4;
                slots = slots20;
            } else if (n5 == 4) {
                final int[] slots21 = new int[4];
                slots21[0] = 1;
                slots21[1] = 4;
                slots21[3] = 3;
                slots = slots21;
            }
        } else if (dresseddata.Typ == 6) {
            final int n6 = (int) (Math.random() * 4);
            if (n6 == 0) {
                final int[] slots22 = {
                        1, 3, 5, 6
                };
                slots = slots22;
            } else if (n6 == 2) {
                final int[] slots23 = {
                        3, 1, 5, 6
                };
                slots = slots23;
            } else if (n6 == 3) {
                final int[] slots24 = new int[4];
                slots24[0] = 3;
                slots24[2] = 6;
                slots24[3] = 5;
                slots = slots24;
            } else if (n6 == 4) {
                final int[] slots25 = new int[4];
                slots25[1] = 3;
                slots25[2] = 6;
                slots25[3] = 5;
                slots = slots25;
            }
        } else if (dresseddata.Typ == 7) {
            final int n7 = (int) (Math.random() * 4);
            if (n7 == 0) {
                final int[] slots26 = new int[4];
                slots26[0] = 1;
                slots26[2] = 4;
                slots26[3] = 2;
                slots = slots26;
            } else if (n7 == 2) {
                final int[] slots27 = new int[4];
                slots27[0] = 1;
                slots27[2] = 2;
                slots27[3] = 4;
                slots = slots27;
            } else if (n7 == 3) {
                final int[] slots28 = new int[4];
                slots28[0] = 1;
                slots28[1] = 3;
                slots28[3] = 2;
                slots = slots28;
            } else if (n7 == 4) {
                final int[] slots29 = new int[4];
                slots29[0] = 1;
                slots29[1] = 3;
                slots29[2] = 2;
                slots = slots29;
            }
        } else if (dresseddata.Typ == 8) {
            final int n8 = (int) (Math.random() * 4);
            if (n8 == 0) {
                final int[] slots30 = new int[4];
                slots30[0] = 3;
                slots30[1] = 4;
                slots30[2] = 1;
                slots = slots30;
            } else if (n8 == 2) {
                final int[] slots31 = {
                        3, 4, 1, 2
                };
                slots = slots31;
            } else if (n8 == 3) {
                final int[] slots32 = new int[4];
                slots32[0] = 4;
                slots32[1] = 3;
                slots32[3] = 1;
                slots = slots32;
            } else if (n8 == 4) {
                final int[] slots33 = new int[4];
                slots33[0] = 4;
                slots33[1] = 3;
                slots33[3] = 2;
                slots = slots33;
            }
        } else if (dresseddata.Typ == 9) {
            final int n9 = (int) (Math.random() * 4);
            if (n9 == 0) {
                final int[] slots34 = new int[4];
                slots34[0] = 3;
                slots34[2] = 4;
                slots34[3] = 1;
                slots = slots34;
            } else if (n9 == 2) {
                final int[] slots35 = new int[4];
                slots35[0] = 3;
                slots35[2] = 1;
                slots35[3] = 4;
                slots = slots35;
            } else if (n9 == 3) {
                final int[] slots36 = new int[4];
                slots36[1] = 3;
                slots36[2] = 1;
                slots36[3] = 4;
                slots = slots36;
            } else if (n9 == 4) {
                final int[] slots37 = new int[4];
                slots37[1] = 3;
                slots37[2] = 4;
                slots37[3] = 1;
                slots = slots37;
            }
        } else if (dresseddata.Typ == 10) {
            final int n10 = (int) (Math.random() * 4);
            if (n10 == 0) {
                final int[] slots38 = new int[4];
                slots38[0] = 2;
                slots38[1] = 3;
                slots38[3] = 1;
                slots = slots38;
            } else if (n10 == 2) {
                final int[] slots39 = new int[4];
                slots39[0] = 2;
                slots39[1] = 1;
                slots39[2] = 3;
                slots = slots39;
            } else if (n10 == 3) {
                final int[] slots40 = new int[4];
                slots40[1] = 4;
                slots40[2] = 2;
                slots40[3] = 1;
                slots = slots40;
            } else if (n10 == 4) {
                final int[] slots41 = new int[4];
                slots41[0] = 4;
                slots41[2] = 2;
                slots41[3] = 1;
                slots = slots41;
            }
        } else if (dresseddata.Typ == 11) {
            final int n11 = (int) (Math.random() * 4);
            if (n11 == 0) {
                final int[] slots42 = new int[4];
                slots42[1] = 3;
                slots42[2] = 1;
                slots42[3] = 2;
                slots = slots42;
            } else if (n11 == 2) {
                final int[] slots43 = new int[4];
                slots43[0] = 1;
                slots43[1] = 3;
                slots43[3] = 2;
                slots = slots43;
            } else if (n11 == 3) {
                final int[] slots44 = new int[4];
                slots44[1] = 1;
                slots44[2] = 3;
                slots44[3] = 2;
                slots = slots44;
            } else if (n11 == 4) {
                final int[] slots45 = new int[4];
                slots45[0] = 4;
                slots45[2] = 1;
                slots45[3] = 2;
                slots = slots45;
            }
        } else if (dresseddata.Typ == 12) {
            final int n12 = (int) (Math.random() * 4);
            if (n12 == 0) {
                final int[] slots46 = new int[4];
                slots46[1] = 3;
                slots46[2] = 5;
                slots46[3] = 6;
                slots = slots46;
            } else if (n12 == 2) {
                final int[] slots47 = new int[4];
                slots47[1] = 1;
                slots47[2] = 6;
                slots47[3] = 5;
                slots = slots47;
            } else if (n12 == 3) {
                final int[] slots48 = new int[4];
                slots48[0] = 3;
                slots48[2] = 5;
                slots48[3] = 6;
                slots = slots48;
            } else if (n12 == 4) {
                final int[] slots49 = {
                        1, 3, 6, 5
                };
                slots = slots49;
            }
        } else if (dresseddata.Typ == 13) {
            final int n13 = (int) (Math.random() * 4);
            if (n13 == 0) {
                final int[] slots50 = {
                        3, 4, 2, 1
                };
                slots = slots50;
            } else if (n13 == 2) {
                final int[] slots51 = {
                        3, 4, 1, 2
                };
                slots = slots51;
            } else if (n13 == 3) {
                final int[] slots52 = new int[4];
                slots52[0] = 4;
                slots52[1] = 3;
                slots52[2] = 2;
                slots = slots52;
            } else if (n13 == 4) {
                final int[] slots53 = new int[4];
                slots53[0] = 4;
                slots53[1] = 3;
                slots53[3] = 2;
                slots = slots53;
            }
        }
        // Rank r reads r + 1 entries. A repeated index sets the same attribute again with a fresh
        // roll.
        for (int i = 0; i < dresseddata.Rak + 1; ++i) {
            switch (slots[i]) {
                case 0: {
                    dresseddata.IsBloodUp = true;
                    if (dresseddata.Rak == 0) {
                        // The healing rate is 0.10–0.20 at Rak 0, 0.20–0.30 at Rak 1, 0.40–0.50 at
                        // Rak 2 and 0.60–0.80 at Rak 3.
                        dresseddata.BloodUpRate = (int) (Math.random() * 11.0 + 10.0) / 100.0f;
                    } else if (dresseddata.Rak == 1) {
                        dresseddata.BloodUpRate = (int) (Math.random() * 11.0 + 20.0) / 100.0f;
                    } else if (dresseddata.Rak == 2) {
                        dresseddata.BloodUpRate = (int) (Math.random() * 11.0 + 40.0) / 100.0f;
                    } else if (dresseddata.Rak == 3) {
                        dresseddata.BloodUpRate = (int) (Math.random() * 21.0 + 60.0) / 100.0f;
                    }
                    final float bloodUpRate = dresseddata.BloodUpRate;
                    break;
                }
                case 1: {
                    dresseddata.IsUnbeatableUp = true;
                    // Ranges 0.10–0.15 at Rak 0 up to 0.10–0.50 at Rak 3, because the spread grows
                    // by 35/3 per rank.
                    dresseddata.UnbeatableUpRate = Math.round(Math.random() * (5.0f + dresseddata.Rak * 35.0f / 3.0f) + 10.0) / 100.0f;
                    final float unbeatableUpRate = dresseddata.UnbeatableUpRate;
                    break;
                }
                case 2: {
                    dresseddata.IsDamageback = true;
                    dresseddata.Damageback = 1;
                    if (dresseddata.Rak == 0) {
                        // Reflected damage is 1–2 at Rak 0, 2–4 at Rak 1, 10–15 at Rak 2 and 20–30
                        // at Rak 3.
                        dresseddata.Damageback = (int) (Math.random() * 2.0 + 1.0);
                    } else if (dresseddata.Rak == 1) {
                        dresseddata.Damageback = (int) (Math.random() * 3.0 + 2.0);
                    } else if (dresseddata.Rak == 2) {
                        dresseddata.Damageback = (int) (Math.random() * 6.0 + 10.0);
                    } else if (dresseddata.Rak == 3) {
                        dresseddata.Damageback = (int) (Math.random() * 11.0 + 20.0);
                    }
                    final int damageback = dresseddata.Damageback;
                    break;
                }
                case 3: {
                    dresseddata.IsDefense = true;
                    if (dresseddata.Rak == 0) {
                        // The defense rate is 0.05–0.12, 0.15–0.23, 0.25–0.38 and 0.45–0.65 for
                        // Rak 0 to 3.
                        dresseddata.DefenseRate = (int) (Math.random() * 8.0 + 5.0) / 100.0f;
                    } else if (dresseddata.Rak == 1) {
                        dresseddata.DefenseRate = (int) (Math.random() * 9.0 + 15.0) / 100.0f;
                    } else if (dresseddata.Rak == 2) {
                        dresseddata.DefenseRate = (int) (Math.random() * 14.0 + 25.0) / 100.0f;
                    } else if (dresseddata.Rak == 3) {
                        dresseddata.DefenseRate = (int) (Math.random() * 21.0 + 45.0) / 100.0f;
                    }
                    final float defenseRate = dresseddata.DefenseRate;
                    break;
                }
                case 4: {
                    dresseddata.IsHitbackoff = true;
                    // Ranges 0.15–0.20 at Rak 0 up to 0.15–0.90 at Rak 3.
                    dresseddata.HitbackoffRate = Math.round(Math.random() * (5.0f + dresseddata.Rak * 70.0f / 3.0f) + 15.0) / 100.0f;
                    final float hitbackoffRate = dresseddata.HitbackoffRate;
                    break;
                }
                case 5: {
                    dresseddata.IsCoinUp = true;
                    // Coin and gem boosts range 0.05–0.07 at Rak 0 up to 0.05–0.20 at Rak 3.
                    dresseddata.CoinUpRate = Math.round(Math.random() * (2.0f + dresseddata.Rak * 13.0f / 3.0f) + 5.0) / 100.0f;
                    break;
                }
                case 6: {
                    dresseddata.IsGemUp = true;
                    dresseddata.GemUpRate = Math.round(Math.random() * (2.0f + dresseddata.Rak * 13.0f / 3.0f) + 5.0) / 100.0f;
                    break;
                }
            }
        }
        // Price is the rounded dresseddataPower of the attributes just rolled.
        dresseddata.Price = Math.round(dresseddataPower(dresseddata));
        setDressName(dresseddata, dresseddata.Typ);
        return dresseddata;
    }

    /**
     * 保存排位
     */
    public static void saveRank(int rank, int saveIndex, int mapIndex) {
        Preferences prefs = Gdx.app.getPreferences("gamerank");
        // The key joins save and map index with "_". getSavedRank reads the same key shape, and
        // flush writes it to storage right away.
        prefs.putInteger(saveIndex + "_" + mapIndex, rank).flush();
    }

    private static void showMessage(String message) {
        // A larger 24-point banner than showBlackText's. Nothing shows while frameUpdater is null.
        if (GamingControl.frameUpdater != null) {
            GamingControl.frameUpdater.setMessage(
                    "ty_black",
                    message,
                    24,
                    Color.WHITE,
                    Color.BLACK,
                    320.0F,
                    4.0F);
            GamingControl.frameUpdater.show();
        }
    }

    /**
     * 判断是否拥有这个武器
     */
    public static boolean hasAllWeapons(int typ) {
        for (Weapondata weapondata : SaveManager.weapons) {
            // Only items of the current role's category count.
            if (weapondata.Typ == typ && weapondata.category == PlayerCharacter.roleType) {
                return true;
            }
        }
        return false;
    }

	    public static Jewelrydata generateJewelry(final int category, final int rank) {
	        final Jewelrydata jewelrydata = new Jewelrydata();
	        jewelrydata.ID = "jewe_id_" + UUID.randomUUID().toString();
	        jewelrydata.category = category;
	        jewelrydata.Rak = rank;
	        // A permutation of 0..4, so each rank step adds a different attribute.
	        final int[] shuffledIndices = shuffledIndices(5);
	        // one random attribute per rank step
	        for (int slot = 0; slot < jewelrydata.Rak + 1; ++slot) {
	            switch (shuffledIndices[slot]) {
	                case 0: {
	                    jewelrydata.IsElemDamage = true;
	                    // The element type is 2, 3 or 4, each about equally likely.
	                    jewelrydata.ElemDamageType = (int)(Math.random() * 3.0 + 2.0);
	                    if (jewelrydata.Rak == 0) {
	                        // The element rate is 0.05–0.10 at Rak 0, 0.15–0.25 at Rak 1,
	                        // 0.30–0.40 at Rak 2 and 0.50–0.60 at Rak 3.
	                        jewelrydata.ElemDamageRate = (int)(Math.random() * 6.0 + 5.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 1) {
	                        jewelrydata.ElemDamageRate = (int)(Math.random() * 11.0 + 15.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 2) {
	                        jewelrydata.ElemDamageRate = (int)(Math.random() * 11.0 + 30.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 3) {
	                        jewelrydata.ElemDamageRate = (int)(Math.random() * 11.0 + 50.0) / 100.0f;
	                    }
	                    final float elemDamageRate = jewelrydata.ElemDamageRate;
	                    break;
	                }
	                case 1: {
	                    jewelrydata.IsCri = true;
	                    if (jewelrydata.Rak == 0) {
	                        // The crit rate is 0.02–0.06, 0.05–0.09, 0.12–0.18 and 0.20–0.25 for
	                        // Rak 0 to 3.
	                        jewelrydata.CriRate = (int)(Math.random() * 5.0 + 2.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 1) {
	                        jewelrydata.CriRate = (int)(Math.random() * 5.0 + 5.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 2) {
	                        jewelrydata.CriRate = (int)(Math.random() * 7.0 + 12.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 3) {
	                        jewelrydata.CriRate = (int)(Math.random() * 6.0 + 20.0) / 100.0f;
	                    }
	                    final float criRate = jewelrydata.CriRate;
	                    break;
	                }
	                case 2: {
	                    jewelrydata.IsCriDamage = true;
	                    if (jewelrydata.Rak == 0) {
	                        jewelrydata.CriDamageRate = (int)(Math.random() * 4.0 + 5.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 1) {
	                        jewelrydata.CriDamageRate = (int)(Math.random() * 9.0 + 10.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 2) {
	                        jewelrydata.CriDamageRate = (int)(Math.random() * 11.0 + 25.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 3) {
	                        jewelrydata.CriDamageRate = (int)(Math.random() * 11.0 + 40.0) / 100.0f;
	                    }
	                    final float criDamageRate = jewelrydata.CriDamageRate;
	                    break;
	                }
	                case 3: {
	                    jewelrydata.IsAtkSpeed = true;
	                    if (jewelrydata.Rak == 0) {
	                        jewelrydata.AtkSpeedRate = (int)(Math.random() * 4.0 + 5.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 1) {
	                        jewelrydata.AtkSpeedRate = (int)(Math.random() * 9.0 + 10.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 2) {
	                        jewelrydata.AtkSpeedRate = (int)(Math.random() * 11.0 + 25.0) / 100.0f;
	                    }
	                    else if (jewelrydata.Rak == 3) {
	                        jewelrydata.AtkSpeedRate = (int)(Math.random() * 11.0 + 40.0) / 100.0f;
	                    }
	                    final float atkSpeedRate = jewelrydata.AtkSpeedRate;
	                    break;
	                }
	                case 4: {
	                    jewelrydata.IsSuckBlood = true;
	                    if (jewelrydata.Rak == 0) {
	                        // Life steal pairs a rate with an amount. For example, Rak 2 gives
	                        // 0.11–0.16 with 10–15 points.
	                        jewelrydata.SuckBloodRate = (int)(Math.random() * 4.0 + 2.0) / 100.0f;
	                        jewelrydata.SuckBlood = 2;
	                    }
	                    else if (jewelrydata.Rak == 1) {
	                        jewelrydata.SuckBloodRate = (int)(Math.random() * 5.0 + 6.0) / 100.0f;
	                        jewelrydata.SuckBlood = (int)(Math.random() * 4.0 + 5.0);
	                    }
	                    else if (jewelrydata.Rak == 2) {
	                        jewelrydata.SuckBloodRate = (int)(Math.random() * 6.0 + 11.0) / 100.0f;
	                        jewelrydata.SuckBlood = (int)(Math.random() * 6.0 + 10.0);
	                    }
	                    else if (jewelrydata.Rak == 3) {
	                        jewelrydata.SuckBloodRate = (int)(Math.random() * 11.0 + 20.0) / 100.0f;
	                        jewelrydata.SuckBlood = (int)(Math.random() * 8.0 + 18.0);
	                    }
	                    final float suckBloodRate = jewelrydata.SuckBloodRate;
	                    final int suckBlood = jewelrydata.SuckBlood;
	                    break;
	                }
	                default:
	                    break;
	            }
	        }
	        // Price is computed before Typ is chosen. jewelryPower does not read Typ, so the order
	        // does not change the result.
	        jewelrydata.Price = Math.round(jewelryPower(jewelrydata));
	        // Starts from a random Typ of 1..13. The rules below replace it based on the first
	        // matching attribute, checked in this order: life steal, each element, crit with crit
	        // damage, crit, crit damage, attack speed.
	        jewelrydata.Typ = (int)(Math.random() * 13.0 + 1.0);
	        if (jewelrydata.IsSuckBlood) {
	            // A 60% chance gives 10, then a 50% chance of the rest gives 5. Otherwise the
	            // random Typ stays.
	            if (rollChance(0.6f)) {
	                jewelrydata.Typ = 10;
	            }else if (rollChance(0.5f)) {
	                jewelrydata.Typ = 5;
	            }
	        }else if (jewelrydata.IsElemDamage && jewelrydata.ElemDamageType == 2) {
	            if (rollChance(0.6f)) {
	                jewelrydata.Typ = 1;
	            }else {
					jewelrydata.Typ = 5;
				}
	        }else if (jewelrydata.IsElemDamage && jewelrydata.ElemDamageType == 3) {
	            if (rollChance(0.7f)) {
	                jewelrydata.Typ = 2;
	            }else {
					jewelrydata.Typ = 4;
				}
	        }else if (jewelrydata.IsElemDamage && jewelrydata.ElemDamageType == 4) {
	            if (rollChance(0.8f)) {
	                jewelrydata.Typ = 3;
	            }else {
					jewelrydata.Typ = 12;
				}
	        }else if (jewelrydata.IsCri && jewelrydata.IsCriDamage) {
	            if (rollChance(0.8f)) {
	                jewelrydata.Typ = 13;
	            }else {
					jewelrydata.Typ = 9;
				}
	        }else if (jewelrydata.IsCri) {
	            if (rollChance(0.6f)) {
	                jewelrydata.Typ = 6;
	            }else if (rollChance(0.6f)) {
	                jewelrydata.Typ = 7;
	            }else {
				    jewelrydata.Typ = 8;
				}
	        }else if (jewelrydata.IsCriDamage) {
	            if (rollChance(0.6f)) {
	                jewelrydata.Typ = 9;
	            }else if (rollChance(0.6f)) {
	                jewelrydata.Typ = 7;
	            }
	        }else if (jewelrydata.IsAtkSpeed) {
	            if (rollChance(0.5f)) {
	                jewelrydata.Typ = 11;
	            }else if (rollChance(0.6f)) {
	                jewelrydata.Typ = 8;
	            }
	        }
	        // Typ 1, 2 and 3 force the element to 2, 3 and 4, so the icon and element agree. For
	        // example, life steal plus element 4 with a leftover random Typ of 2 ends with element
	        // 3.
	        if (jewelrydata.IsElemDamage) {
	            if (jewelrydata.Typ == 1) {
	                jewelrydata.ElemDamageType = 2;
	            }else if (jewelrydata.Typ == 2) {
	                jewelrydata.ElemDamageType = 3;
	            }else if (jewelrydata.Typ == 3) {
	                jewelrydata.ElemDamageType = 4;
	            }
	        }
	        setJewelryName(jewelrydata, jewelrydata.Typ);
	        return jewelrydata;
	    }
	    
	    public static boolean hasAllDresses(final int type) {
	        boolean owned = false;
	        final Iterator<Dresseddata> iterator = SaveManager.dresses.iterator();
	        while (iterator.hasNext()) {
	            final Dresseddata dresseddata = iterator.next();
	            if (dresseddata.Typ == type && dresseddata.category == PlayerCharacter.roleType) {
	                owned = true;
	                break;
	            }
	        }
	        return owned;
	    }
	    
	    public static int getSavedRank(final int chapter, final int level) {
	        // Returns 0 when no rank was saved for that chapter and level.
	        return Gdx.app.getPreferences("gamerank").getInteger(chapter + "_" + level, 0);
	    }
	    
	    public static boolean hasAllJewelries(final int type) {
	        boolean owned = false;
	        final Iterator<Jewelrydata> iterator = SaveManager.jewelry.iterator();
	        while (iterator.hasNext()) {
	            final Jewelrydata jewelrydata = iterator.next();
	            if (jewelrydata.Typ == type && jewelrydata.category == PlayerCharacter.roleType) {
	                owned = true;
	                break;
	            }
	        }
	        return owned;
	    }
	    
	    public static Color[] getRarityColors(final int rarity) {
	        // Uses a different order from weaponColors. Rarity 1 to 3 return the pair that rank 2
	        // to 4 get there, and rarity 4 returns rank 1's pair.
	        return new Color[] { (new Color[] { ColorUtil.toColor(-1L), ColorUtil.toColor(-5439489L), ColorUtil.toColor(-997635L), ColorUtil.toColor(-143454L), ColorUtil.toColor(-5177424L) })[rarity], (new Color[] { ColorUtil.toColor(-10658467L), ColorUtil.toColor(-12673794L), ColorUtil.toColor(-10079335L), ColorUtil.toColor(-5881344L), ColorUtil.toColor(-16750080L) })[rarity] };
	    }
	    
	    public static int countWeapons(final int category) {
	        // Returns 0 when the saved list is null.
	        if (SaveManager.weapons != null) {
	            int count = 0;
	            final Iterator<Weapondata> iterator = SaveManager.weapons.iterator();
	            while (iterator.hasNext()) {
	                if (iterator.next().category == category) {
	                    ++count;
	                }
	            }
	            return count;
	        }
	        return 0;
	    }
	    
	    public static int countDresses(final int category) {
	        if (SaveManager.dresses != null) {
	            int count = 0;
	            final Iterator<Dresseddata> iterator = SaveManager.dresses.iterator();
	            while (iterator.hasNext()) {
	                if (iterator.next().category == category) {
	                    ++count;
	                }
	            }
	            return count;
	        }
	        return 0;
	    }
	    
	    public static int countJewelries(final int category) {
	        if (SaveManager.jewelry != null) {
	            int count = 0;
	            final Iterator<Jewelrydata> iterator = SaveManager.jewelry.iterator();
	            while (iterator.hasNext()) {
	                if (iterator.next().category == category) {
	                    ++count;
	                }
	            }
	            return count;
	        }
	        return 0;
	    }
	    
	    public static int rollTier(final int levelId) {
	        int tier = 2;
	        if (StageSelectScreen.selectedStage == 1) {
	            // In stage 1 the listed level ids get tier 1 and all others tier 2.
	            final int levelTier = levelId == 103 ? 1
	                    : levelId == 105 ? 1
	                    : levelId == 106 ? 1
	                    : levelId == 109 ? 1
	                    : levelId == 110 ? 1
	                    : levelId == 112 ? 1
	                    : levelId == 114 ? 1
	                    : levelId == 115 ? 1 : levelId == 116 ? 1 : levelId == 117 ? 1 : levelId == 118 ? 1 : levelId == 119 ? 1 : levelId == 120 ? 1 : 2;
	            // When stageId - 100 is below the value SaveManager.countLeadingZeros gives for
	            // the selected stage, the fixed table is skipped and a coin flip picks between the
	            // two tiers.
	            if (StageController.stageId - 100 < SaveManager.countLeadingZeros(StageSelectScreen.selectedStage)) {
	                return rollChance(0.5f) ? 2 : 1;
	            }
	            tier = levelTier;
	        }
	        else if (StageSelectScreen.selectedStage == 2) {
	            // Stage 2 uses its own id list with tiers 3 and 4. Any other stage returns 2.
	            final int levelTier = levelId == 103 ? 3
	                    : levelId == 105 ? 3
	                    : levelId == 107 ? 3
	                    : levelId == 109 ? 3
	                    : levelId == 110 ? 3
	                    : levelId == 111 ? 3
	                    : levelId == 112 ? 3
	                    : levelId == 114 ? 3 : levelId == 116 ? 3 : levelId == 117 ? 3 : levelId == 118 ? 3 : levelId == 119 ? 3 : levelId == 120 ? 3 : 4;
	            if (StageController.stageId - 100 < SaveManager.countLeadingZeros(StageSelectScreen.selectedStage)) {
	                return rollChance(0.5f) ? 4 : 3;
	            }
	            tier = levelTier;
	        }
	        return tier;
	    }
	    
	    public static int rollSkillChoice(final int levelId) {
	        int choice = 0;
	        // Level 0 and stage 2 always return 0.
	        if (levelId != 0 && StageSelectScreen.selectedStage != 2) {
	            int preset = 0;
	            if (levelId == 102) {
	                preset = 0;
	            }
	            else if (levelId == 103) {
	                preset = 0;
	            }
	            else if (levelId == 104) {
	                preset = 2;
	            }
	            else if (levelId == 105) {
	                preset = 4;
	            }
	            else if (levelId == 106) {
	                preset = 5;
	            }
	            else if (levelId == 107) {
	                preset = 0;
	            }
	            else if (levelId == 108) {
	                preset = 3;
	            }
	            else if (levelId == 109) {
	                preset = 0;
	            }
	            else if (levelId == 110) {
	                preset = 2;
	            }
	            // Under the same condition as rollTier, there is a 50% chance of a random choice
	            // from 2 to 5 and otherwise 0. In all other cases the preset for the level is
	            // used.
	            if (StageController.stageId - 100 < SaveManager.countLeadingZeros(StageSelectScreen.selectedStage)) {
	                if (rollChance(0.5f)) {
	                    choice = shuffleInts(new int[] { 2, 3, 4, 5 })[0];
	                }
	            }
	            else {
	                choice = preset;
	            }
	        }
	        return choice;
	    }
	    
	    public static int getSceneIndex(final int levelId) {
	        int tier = 0;
	        // Stage 2 always returns 0. Elsewhere, unlisted levels also give 0.
	        if (StageSelectScreen.selectedStage != 2) {
	            int levelTier = 0;
	            if (levelId == 103) {
	                levelTier = 1;
	            }
	            else if (levelId == 105) {
	                levelTier = 2;
	            }
	            else if (levelId == 107) {
	                levelTier = 5;
	            }
	            else if (levelId == 109) {
	                levelTier = 1;
	            }
	            else if (levelId == 110) {
	                levelTier = 5;
	            }
	            else if (levelId == 111) {
	                levelTier = 2;
	            }
	            else if (levelId == 112) {
	                levelTier = 1;
	            }
	            else if (levelId == 114) {
	                levelTier = 2;
	            }
	            else if (levelId == 116) {
	                levelTier = 5;
	            }
	            tier = levelTier;
	        }
	        return tier;
	    }
	    
	    public static Weapondata createWeapon2(final int category) {
	        final Weapondata weapondata = new Weapondata();
	        weapondata.category = category;
	        if (category == 0) {
	            weapondata.Atk = 20;
	            weapondata.Cri = 16;
	            weapondata.ExraEffectRate = 18;
	            weapondata.Spd = 0.42f;
	            weapondata.ExraMinAtk = -4;
	            weapondata.ExraMaxAtk = 13;
	            weapondata.ExraEffectMinAtk = 10;
	            weapondata.ExraEffectMaxAtk = 19;
	            weapondata.Rak = 2;
	            weapondata.RakScore = 42;
	            weapondata.ExtraEffectTyp = 2;
	            weapondata.Typ = 2;
	            weapondata.Rag = 93;
	            weapondata.Hitback = 5;
	            weapondata.Name = "燃烧的火焰之剑";
	            weapondata.Des = "熊熊烈火";
	            weapondata.ID = "weapon_" + UUID.randomUUID();
	            // Worked for category 0: average hit 24.5 plus 14.5 * 0.18 gives 27.11, plus crits
	            // gives about 30.58. Dividing by 0.42 gives about 72.8, and times 90 that is about
	            // 6553, so price = 655.
	            weapondata.price = calcWeaponScore(weapondata);
	        }
	        else if (category == 1) {
	            weapondata.Atk = 12;
	            weapondata.Cri = 10;
	            weapondata.ExraEffectRate = 42;
	            weapondata.Spd = 0.44f;
	            weapondata.ExraMinAtk = -2;
	            weapondata.ExraMaxAtk = 5;
	            weapondata.ExraEffectMinAtk = 15;
	            weapondata.ExraEffectMaxAtk = 24;
	            weapondata.Rak = 2;
	            weapondata.RakScore = 42;
	            weapondata.ExtraEffectTyp = 2;
	            weapondata.Typ = 2;
	            weapondata.Rag = 150;
	            weapondata.Hitback = 5;
	            weapondata.Name = "燃烧的火焰之杖";
	            weapondata.Des = "烈焰高涨";
	            weapondata.ID = "weapon_" + UUID.randomUUID();
	            weapondata.price = calcWeaponScore(weapondata);
	        }
	        else if (category == 2) {
	            weapondata.Atk = 14;
	            weapondata.Cri = 23;
	            weapondata.ExraEffectRate = 11;
	            weapondata.Spd = 0.4f;
	            weapondata.ExraMinAtk = -4;
	            weapondata.ExraMaxAtk = 6;
	            weapondata.ExraEffectMinAtk = 8;
	            weapondata.ExraEffectMaxAtk = 15;
	            weapondata.Rak = 2;
	            weapondata.RakScore = 42;
	            weapondata.ExtraEffectTyp = 4;
	            weapondata.Typ = 4;
	            weapondata.Rag = 210;
	            weapondata.Hitback = 5;
	            weapondata.Name = "致命的电击双枪";
	            weapondata.Des = "充能武器";
	            weapondata.ID = "weapon_" + UUID.randomUUID();
	            weapondata.price = calcWeaponScore(weapondata);
	        }
	        return weapondata;
	    }
	    
	    public static Dresseddata createDress(final int category) {
	        final Dresseddata dresseddata = new Dresseddata();
	        dresseddata.category = category;
	        if (category == 0) {
	            dresseddata.ID = "dress_id" + UUID.randomUUID();
	            dresseddata.Typ = 8;
	            dresseddata.Rak = 2;
	            dresseddata.Name = "守护的君王头盔";
	            dresseddata.Des = "古代遗留(王子用)";
	            dresseddata.IsDefense = true;
	            dresseddata.DefenseRate = 0.31f;
	            dresseddata.IsBloodUp = true;
	            dresseddata.BloodUpRate = 0.4f;
	            dresseddata.IsHitbackoff = true;
	            dresseddata.HitbackoffRate = 0.5f;
	            dresseddata.NotOwn = false;
	            // Worked: 0.31 * 130 + 0.4 * 45 + 0.5 * 70 = 93.3, and 65 * 93.3 / 9 ≈ 673.8, so
	            // Price is 674.
	            dresseddata.Price = Math.round(dresseddataPower(dresseddata));
	        }
	        else if (category == 1) {
	            dresseddata.ID = "dress_id" + UUID.randomUUID();
	            dresseddata.Typ = 11;
	            dresseddata.Rak = 2;
	            dresseddata.Name = "守护的萌兔宝宝";
	            dresseddata.Des = "梦幻头套(公主用)";
	            dresseddata.IsDefense = true;
	            dresseddata.DefenseRate = 0.29f;
	            dresseddata.IsBloodUp = true;
	            dresseddata.BloodUpRate = 0.5f;
	            dresseddata.IsHitbackoff = true;
	            dresseddata.HitbackoffRate = 0.4f;
	            dresseddata.NotOwn = false;
	            dresseddata.Price = Math.round(dresseddataPower(dresseddata));
	        }
	        else if (category == 2) {
	            dresseddata.ID = "dress_id" + UUID.randomUUID();
	            dresseddata.Typ = 7;
	            dresseddata.Rak = 2;
	            dresseddata.Name = "无敌的护目眼镜";
	            dresseddata.Des = "无视一切(游侠用)";
	            dresseddata.IsDefense = true;
	            dresseddata.DefenseRate = 0.28f;
	            dresseddata.IsUnbeatableUp = true;
	            dresseddata.UnbeatableUpRate = 0.6f;
	            dresseddata.IsHitbackoff = true;
	            dresseddata.HitbackoffRate = 0.4f;
	            dresseddata.NotOwn = false;
	            dresseddata.Price = Math.round(dresseddataPower(dresseddata));
	        }
	        return dresseddata;
	    }
	    
	    public static Jewelrydata createJewelry2(final int category) {
	        final Jewelrydata jewelrydata = new Jewelrydata();
	        jewelrydata.category = category;
	        if (category == 0) {
	            jewelrydata.ID = "jewelry_id" + UUID.randomUUID();
	            jewelrydata.Typ = 5;
	            jewelrydata.Rak = 2;
	            jewelrydata.Name = "能量的赤红宝戒";
	            jewelrydata.Des = "贵族象征(王子用)";
	            jewelrydata.IsElemDamage = true;
	            jewelrydata.ElemDamageType = 2;
	            jewelrydata.ElemDamageRate = 0.38f;
	            jewelrydata.IsCri = true;
	            jewelrydata.CriRate = 0.15f;
	            jewelrydata.IsCriDamage = true;
	            jewelrydata.CriDamageRate = 0.25f;
	            jewelrydata.NotOwn = false;
	            jewelrydata.Price = Math.round(jewelryPower(jewelrydata));
	        }
	        else if (category == 1) {
	            jewelrydata.ID = "jewelry_id" + UUID.randomUUID();
	            jewelrydata.Typ = 13;
	            jewelrydata.Rak = 2;
	            jewelrydata.Name = "虹吸的君主魔戒";
	            jewelrydata.Des = "随身佩戴(公主用)";
	            jewelrydata.IsElemDamage = true;
	            jewelrydata.ElemDamageType = 2;
	            jewelrydata.ElemDamageRate = 0.42f;
	            jewelrydata.IsSuckBlood = true;
	            jewelrydata.SuckBloodRate = 0.15f;
	            jewelrydata.SuckBlood = 10;
	            jewelrydata.IsCri = true;
	            jewelrydata.CriRate = 0.15f;
	            jewelrydata.NotOwn = false;
	            // Worked: life steal lifts damage to 2.7 and def to 38, and dps is (2.7 + 2.16 *
	            // 1.15) / 0.5 ≈ 10.37. That gives (38 * 3 + 10.37 * 450) / 7 ≈ 683.
	            jewelrydata.Price = Math.round(jewelryPower(jewelrydata));
	        }
	        else if (category == 2) {
	            jewelrydata.ID = "jewelry_id" + UUID.randomUUID();
	            jewelrydata.Typ = 3;
	            jewelrydata.Rak = 2;
	            jewelrydata.Name = "致命的充能指环";
	            jewelrydata.Des = "强力杀伤(游侠用)";
	            jewelrydata.IsElemDamage = true;
	            jewelrydata.ElemDamageType = 4;
	            jewelrydata.ElemDamageRate = 0.28f;
	            jewelrydata.IsCri = true;
	            jewelrydata.CriRate = 0.2f;
	            jewelrydata.IsCriDamage = true;
	            jewelrydata.CriDamageRate = 0.33f;
	            jewelrydata.NotOwn = false;
	            jewelrydata.Price = Math.round(jewelryPower(jewelrydata));
	        }
	        return jewelrydata;
	    }

    public static Weapondata createLightningWeapon(int category){
        Weapondata myweapondata = new Weapondata();
        myweapondata.category = category;
        if(category == 0){
            myweapondata.Atk=12;
            myweapondata.Cri=12;
            myweapondata.ExraEffectRate=36;
            myweapondata.Spd=0.35f;
            myweapondata.ExraMinAtk=-2;
            myweapondata.ExraMaxAtk=9;
            myweapondata.ExraEffectMinAtk=10;
            myweapondata.ExraEffectMaxAtk=15;
            myweapondata.Rak=2;
            myweapondata.RakScore=42;
            myweapondata.ExtraEffectTyp=4;
            myweapondata.Typ=4;
            myweapondata.Rag=90;
            myweapondata.Hitback=5;
            myweapondata.Name="速度的闪电之剑";
            myweapondata.Des="划破长空";
            myweapondata.ID="weapon_"+ UUID.randomUUID();
            // Like the other fixed weapons, the price comes from calcWeaponScore with Rak 2, so
            // the multiplier is 30 * 3 = 90.
            myweapondata.price=calcWeaponScore(myweapondata);
        }else if(category == 1){
            myweapondata.Atk=8;
            myweapondata.Cri=11;
            myweapondata.ExraEffectRate=55;
            myweapondata.Spd=0.36f;
            myweapondata.ExraMinAtk=-2;
            myweapondata.ExraMaxAtk=7;
            myweapondata.ExraEffectMinAtk=15;
            myweapondata.ExraEffectMaxAtk=20;
            myweapondata.Rak=2;
            myweapondata.RakScore=42;
            myweapondata.ExtraEffectTyp=4;
            myweapondata.Typ=4;
            myweapondata.Rag=135;
            myweapondata.Hitback=5;
            myweapondata.Name="快速的电击之杖";
            myweapondata.Des="光芒闪耀";
            myweapondata.ID="weapon_"+ UUID.randomUUID();
            myweapondata.price=calcWeaponScore(myweapondata);
        }else if(category == 2){
            myweapondata.Atk=10;
            myweapondata.Cri=17;
            myweapondata.ExraEffectRate=33;
            myweapondata.Spd=0.33f;
            myweapondata.ExraMinAtk=-2;
            myweapondata.ExraMaxAtk=8;
            myweapondata.ExraEffectMinAtk=9;
            myweapondata.ExraEffectMaxAtk=14;
            myweapondata.Rak=2;
            myweapondata.RakScore=42;
            myweapondata.ExtraEffectTyp=2;
            myweapondata.Typ=1;
            myweapondata.SubTyp="-1";
            myweapondata.Rag=200;
            myweapondata.Hitback=5;
            myweapondata.Name="速度的灼热双枪";
            myweapondata.Des="深度灼伤";
            myweapondata.ID="weapon_"+ UUID.randomUUID();
            myweapondata.price=calcWeaponScore(myweapondata);
        }

        return myweapondata;
    }

    public static Dresseddata createMaskArmor(int category){
        Dresseddata temDress = new Dresseddata();
        temDress.category = category;
        if(category == 0){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 2;
            temDress.Rak = 2;
            temDress.Name= "充能的恶魔面具";
            temDress.Des= "远古遗迹(王子用)";
            temDress.IsDefense = true;
            temDress.DefenseRate = 0.13f;
            temDress.IsBloodUp = true;
            temDress.BloodUpRate = 0.40f;
            temDress.IsDamageback = true;
            temDress.Damageback = 12;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = 2500;
            // The placeholder price of 2500 is replaced. Worked: 16.9 + 18 + 48 = 82.9, and 65 *
            // 82.9 / 9 ≈ 598.7, so Price is 599.
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 1){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 2;
            temDress.Rak = 2;
            temDress.Name= "充能的魔鬼面具";
            temDress.Des= "来自深渊(公主用)";
            temDress.IsDefense = true;
            temDress.DefenseRate = 0.14f;
            temDress.IsUnbeatableUp = true;
            temDress.UnbeatableUpRate = 0.40f;
            temDress.IsDamageback = true;
            temDress.Damageback = 11;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = 2500;
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 2){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 6;
            temDress.Rak = 2;
            temDress.Name= "反弹的闪耀头冠";
            temDress.Des= "盗墓宝藏(游侠用)";
            temDress.IsDefense = true;
            temDress.DefenseRate = 0.12f;
            temDress.IsCoinUp = true;
            temDress.CoinUpRate = 0.15f;
            temDress.IsDamageback = true;
            temDress.Damageback = 10;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = 2500;
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }
        return temDress;
    }

    public static Jewelrydata createLightningJewelry(int category){
        Jewelrydata tempjewelrydata = new Jewelrydata();
        tempjewelrydata.category = category;
        if(category == 0){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=3;
            tempjewelrydata.Rak=1;
            tempjewelrydata.Name="速度的闪电之戒";
            tempjewelrydata.Des="强力电能(王子用)";
            tempjewelrydata.IsElemDamage=true;
            tempjewelrydata.ElemDamageType=4;
            tempjewelrydata.ElemDamageRate=0.20f;
            tempjewelrydata.IsAtkSpeed=true;
            tempjewelrydata.AtkSpeedRate=0.18f;
            tempjewelrydata.NotOwn=false;
            //价格公式计算
            tempjewelrydata.Price=(int) Math.round((jewelryPower(tempjewelrydata)));

        }
        else if(category == 1){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=12;
            tempjewelrydata.Rak=1;
            tempjewelrydata.Name="敏捷的电击指环";
            tempjewelrydata.Des="快速充能(公主用)";
            tempjewelrydata.IsElemDamage=true;
            tempjewelrydata.ElemDamageType=4;
            tempjewelrydata.ElemDamageRate=0.26f;
            tempjewelrydata.IsAtkSpeed=true;
            tempjewelrydata.AtkSpeedRate=0.20f;
            tempjewelrydata.NotOwn=false;
            //价格公式计算
            tempjewelrydata.Price=(int) Math.round((jewelryPower(tempjewelrydata)));
        }
        else if(category == 2){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=5;
            tempjewelrydata.Rak=1;
            tempjewelrydata.Name="迅捷的赤红宝戒";
            tempjewelrydata.Des="快速加热(游侠用)";
            tempjewelrydata.IsElemDamage=true;
            tempjewelrydata.ElemDamageType=2;
            tempjewelrydata.ElemDamageRate=0.20f;
            tempjewelrydata.IsAtkSpeed=true;
            tempjewelrydata.AtkSpeedRate=0.18f;
            tempjewelrydata.NotOwn=false;
            //价格公式计算
            tempjewelrydata.Price=(int) Math.round((jewelryPower(tempjewelrydata)));
        }
        return tempjewelrydata;
    }

    public static Weapondata createWaterWeapon(int category){
        Weapondata tempweapondata = new Weapondata();
        tempweapondata.category = category;
        if(category == 0){
            tempweapondata.Atk=12;
            tempweapondata.Cri=9;
            tempweapondata.ExraEffectRate=12;
            tempweapondata.Spd=0.49f;
            tempweapondata.ExraMinAtk=-2;
            tempweapondata.ExraMaxAtk=6;
            tempweapondata.ExraEffectMinAtk=8;
            tempweapondata.ExraEffectMaxAtk=16;
            tempweapondata.Rak=1;
            tempweapondata.RakScore=25;
            tempweapondata.ExtraEffectTyp=3;
            tempweapondata.Typ=1;
            tempweapondata.SubTyp="-1";
            tempweapondata.Rag=87;
            tempweapondata.Hitback=5;
            tempweapondata.Name="技巧的激流之剑";
            tempweapondata.Des="水流震击";
            tempweapondata.ID="weapon_" + UUID.randomUUID();
            // These fixed Rak 1 weapons are priced by calcWeaponScore with multiplier 40 * 2 = 80.
            tempweapondata.price=GameUtils.calcWeaponScore(tempweapondata);
        }
        else if(category == 1){
            tempweapondata.Atk=8;
            tempweapondata.Cri=9;
            tempweapondata.ExraEffectRate=22;
            tempweapondata.Spd=0.49f;
            tempweapondata.ExraMinAtk=-2;
            tempweapondata.ExraMaxAtk=4;
            tempweapondata.ExraEffectMinAtk=10;
            tempweapondata.ExraEffectMaxAtk=20;
            tempweapondata.Rak=1;
            tempweapondata.RakScore=25;
            tempweapondata.ExtraEffectTyp=3;
            tempweapondata.Typ=1;
            tempweapondata.SubTyp="-6";
            tempweapondata.Rag=130;
            tempweapondata.Hitback=5;
            tempweapondata.Name="技巧的激流之杖";
            tempweapondata.Des="水流冲击";
            tempweapondata.ID="weapon_" + UUID.randomUUID();
            tempweapondata.price=GameUtils.calcWeaponScore(tempweapondata);
        }
        else if(category == 2){
            tempweapondata.Atk=10;
            tempweapondata.Cri=12;
            tempweapondata.ExraEffectRate=11;
            tempweapondata.Spd=0.49f;
            tempweapondata.ExraMinAtk=-2;
            tempweapondata.ExraMaxAtk=6;
            tempweapondata.ExraEffectMinAtk=7;
            tempweapondata.ExraEffectMaxAtk=15;
            tempweapondata.Rak=1;
            tempweapondata.RakScore=25;
            tempweapondata.ExtraEffectTyp=3;
            tempweapondata.Typ=3;
            tempweapondata.Rag=190;
            tempweapondata.Hitback=5;
            tempweapondata.Name="技巧的激流双枪";
            tempweapondata.Des="水流之击";
            tempweapondata.ID="weapon_" + UUID.randomUUID();
            tempweapondata.price=GameUtils.calcWeaponScore(tempweapondata);
        }
        return tempweapondata;
    }

    public static Dresseddata createGogglesArmor(int category){
        Dresseddata temDress = new Dresseddata();
        temDress.category = category;
        if(category == 0){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 7;
            temDress.Rak = 1;
            temDress.Name= "无敌的洞察眼镜";
            temDress.Des= "炫酷造型(王子用)";
            temDress.IsDamageback = true;
            temDress.Damageback = 5;
            temDress.IsHitbackoff = true;
            temDress.HitbackoffRate =0.40f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = 900;
            // The placeholder of 900 is replaced. Worked: 5 * 4 + 0.4 * 70 = 48, and 50 * 48 / 9 ≈
            // 266.7, so Price is 267.
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 1){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 7;
            temDress.Rak = 1;
            temDress.Name= "酷炫的时尚镜框";
            temDress.Des= "回头率高(公主用)";
            temDress.IsDamageback = true;
            temDress.Damageback = 5;
            temDress.IsHitbackoff = true;
            temDress.HitbackoffRate =0.4f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = 900;
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 2){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 2;
            temDress.Rak = 1;
            temDress.Name= "带刺的牛角面具";
            temDress.Des= "别靠近我(游侠用)";
            temDress.IsDamageback = true;
            temDress.Damageback = 6;
            temDress.IsHitbackoff = true;
            temDress.HitbackoffRate =0.22f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = 900;
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }
        return temDress;
    }

    public static Dresseddata createShieldArmor(int category){
        Dresseddata temDress = new Dresseddata();
        temDress.category = category;
        if(category == 0){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 9;
            temDress.Rak = 1;
            temDress.Name= "防御的铁质锅盖";
            temDress.Des= "安全第一(王子用)";
            temDress.IsDefense = true;
            temDress.DefenseRate = 0.2f;
            temDress.IsBloodUp = true;
            temDress.BloodUpRate = 0.22f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 1){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 10;
            temDress.Rak = 1;
            temDress.Name= "无敌的傻头熊熊";
            temDress.Des= "我很强大(公主用)";
            temDress.IsDefense = true;
            temDress.DefenseRate = 0.22f;
            temDress.IsUnbeatableUp = true;
            temDress.UnbeatableUpRate =0.22f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 2){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 5;
            temDress.Rak = 1;
            temDress.Name= "防御的棉质头巾";
            temDress.Des= "可以遮沙(游侠用)";
            temDress.IsDefense = true;
            temDress.DefenseRate = 0.2f;
            temDress.IsUnbeatableUp = true;
            temDress.UnbeatableUpRate =0.22f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }
        return temDress;
    }

    public static Jewelrydata createGemJewelry(int category){
        Jewelrydata tempjewelrydata = new Jewelrydata();
        tempjewelrydata.category = category;
        if(category == 0){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=10;
            tempjewelrydata.Rak=0;
            tempjewelrydata.Name="速度的红宝石";
            tempjewelrydata.Des="提速灵巧(王子用)";
            tempjewelrydata.IsAtkSpeed=true;
            tempjewelrydata.AtkSpeedRate=0.09f;
            tempjewelrydata.NotOwn=false;
            //价格公式计算
            tempjewelrydata.Price=(int) Math.round((jewelryPower(tempjewelrydata)));
        }
        else if(category == 1){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=3;
            tempjewelrydata.Rak=0;
            tempjewelrydata.Name="发麻的电磁魔戒";
            tempjewelrydata.Des="电精灵(公主用)";
            tempjewelrydata.IsElemDamage=true;
            tempjewelrydata.ElemDamageType=4;
            tempjewelrydata.ElemDamageRate=0.15f;
            tempjewelrydata.NotOwn=false;
            //价格公式计算
            tempjewelrydata.Price=(int) Math.round((jewelryPower(tempjewelrydata)));
        }
        else if(category == 2){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=6;
            tempjewelrydata.Rak=0;
            tempjewelrydata.Name="致伤的丛林之戒";
            tempjewelrydata.Des="绿精灵(游侠用)";
            tempjewelrydata.IsCriDamage=true;
            tempjewelrydata.CriDamageRate=0.08f;
            tempjewelrydata.NotOwn=false;
            //价格公式计算
            tempjewelrydata.Price=(int) Math.round((GameUtils.jewelryPower(tempjewelrydata)));
        }
        return tempjewelrydata;
    }

    public static Dresseddata createHeadArmor(int category){
        Dresseddata temDress = new Dresseddata();
        temDress.category = category;
        if(category == 0){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 10;
            temDress.Rak = 0;
            temDress.Name= "可爱的傻头熊熊";
            temDress.Des= "效果出众(王子用)";
            temDress.IsUnbeatableUp = true;
            temDress.UnbeatableUpRate = 0.12f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 1){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 8;
            temDress.Rak = 0;
            temDress.Name= "防御的铁质头盔";
            temDress.Des= "安全第一(公主用)";
            temDress.IsDefense = true;
            temDress.DefenseRate = 0.12f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }else if(category == 2){
            temDress.ID = "dress_id" + UUID.randomUUID();
            temDress.Typ = 1;
            temDress.Rak = 0;
            temDress.Name= "无敌的奋进头带";
            temDress.Des= "神奇少年(游侠用)";
            temDress.IsUnbeatableUp = true;
            temDress.UnbeatableUpRate = 0.12f;
            temDress.NotOwn = false;
            //价格公式计算
            temDress.Price = (int) Math.round(dresseddataPower(temDress));
        }
        return temDress;
    }

    public static Jewelrydata createGreenGemJewelry(int category){
        Jewelrydata tempjewelrydata = new Jewelrydata();
        tempjewelrydata.category = category;
        if(category == 0){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=9;
            tempjewelrydata.Rak=0;
            tempjewelrydata.Name="技巧的绿玛瑙";
            tempjewelrydata.Des="深绿色(王子用)";
            tempjewelrydata.IsCri=true;
            tempjewelrydata.CriRate=0.05f;
            //价格公式计算
            tempjewelrydata.Price=500;
            // The placeholder of 500 is replaced. Worked: dps (1.2 + 0.96 * 1.05) / 0.5 = 4.416,
            // and 4.416 * 90 / 7 ≈ 56.8, so Price is 57.
            tempjewelrydata.Price=(int) Math.round((GameUtils.jewelryPower(tempjewelrydata)));

        }
        else if(category == 1){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=10;
            tempjewelrydata.Rak=0;
            tempjewelrydata.Name="技巧的红宝石";
            tempjewelrydata.Des="深红色(公主用)";
            tempjewelrydata.IsCri=true;
            tempjewelrydata.CriRate=0.05f;
            //价格公式计算
            tempjewelrydata.Price=500;
            tempjewelrydata.Price=(int) Math.round((GameUtils.jewelryPower(tempjewelrydata)));
        }
        else if(category == 2){
            tempjewelrydata.ID="jewelry_id" + UUID.randomUUID();
            tempjewelrydata.Typ=9;
            tempjewelrydata.Rak=0;
            tempjewelrydata.Name="速度的绿玛瑙";
            tempjewelrydata.Des="深绿色(游侠用)";
            tempjewelrydata.IsAtkSpeed=true;
            tempjewelrydata.AtkSpeedRate=0.09f;
            //价格公式计算
            tempjewelrydata.Price=500;
            tempjewelrydata.Price=(int) Math.round((GameUtils.jewelryPower(tempjewelrydata)));
        }
        return tempjewelrydata;
    }

}
