package com.bratevia.golorunner.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.esotericsoftware.spine.v;
import com.bratevia.game.core.graphics.Sprite;
import com.bratevia.game.core.engine.display.screen.SceneManager;
import com.bratevia.game.core.engine.assets.AssetManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.purchase.PurchaseHandler;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.UUID;

public final class GameUtils {
    private static int currentValue;
    private static int previousValue;
    private static int targetValue;
    private static int savedValue;
    private static int pendingValue;
    private static HashMap<Integer, String> idNames = new HashMap<>();
    private static HashMap<Integer, String> jewelryNames = new HashMap<>();
    private static HashMap<Integer, String> roundNames = new HashMap<>();
    private static HashMap<Integer, String> descriptions = new HashMap<>();
    private static int referenceWidth;
    private static int dressRank;
    private static int jewelryRank;
    private static int lastCoinIndex;
    private static float effectAtkIndex;
    private static float comboCount;
    private static int lastTier;
    private static int lastGemIndex;
    private static float indexOfFour;
    private static Integer[] keyArray;
    public static DecimalFormat oneDecimalFormat;
    public static DecimalFormat twoDecimalFormat;
    private static boolean enabledFlag;
    private static HashMap<Integer, PurchaseHandler> effectById;
    public static v skeleton;

    static {
        // Keys run 1..4 in each name map, and get returns null for any other key.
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
        effectAtkIndex = 1.5f;
        comboCount = 0.5f;
        lastTier = 200;
        lastGemIndex = 1;
        indexOfFour = 20.0f;
        keyArray = new Integer[] {
                32,
                17,
                15,
                16,
                20
        };
        // DecimalFormat rounds half-even by default, so 0.25 formats as "0.2" here and 3 as "3.0".
        oneDecimalFormat = new DecimalFormat("0.0");
        twoDecimalFormat = new DecimalFormat("0.00");
        enabledFlag = true;
        effectById = new HashMap<Integer, PurchaseHandler>();
        // Keys run 0..6. The first argument is 100 times the yuan price in each description, e.g.
        // 200 for "2元".
        effectById.put(0, new PurchaseHandler(200, "一些钻石", "立刻获得600钻石，仅需2元"));
        effectById.put(1, new PurchaseHandler(400, "一堆钻石", "立刻获得1500钻石，仅需4元"));
        effectById.put(2, new PurchaseHandler(600, "一包钻石", "立刻获得2500钻石，仅需6元"));
        effectById.put(3, new PurchaseHandler(800, "一箱钻石", "立刻获得3500钻石，仅需8元"));
        effectById.put(4, new PurchaseHandler(200, "一堆金币", "立刻获得1200金币，仅需2元"));
        effectById.put(5, new PurchaseHandler(400, "一包金币", "立刻获得3000金币，仅需4元"));
        effectById.put(6, new PurchaseHandler(600, "一箱金币", "立刻获得5000金币，仅需6元"));
        skeleton = null;
    }

    /**
     * Builds one of three fixed jewelry presets with a fresh random ID. A category other than 0, 1
     * or 2 returns an item with only category set and every other field at its default.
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
            // The 900 is overwritten at once by the rounded jewelryPower result, so it holds only
            // while jewelryPower runs.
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

    public static String getZoneName(int index) {
        String[] zoneNames = new String[] { "贵族学院", "新社庄园" };
        // The index is 1-based: only 1 and 2 are valid, and any other value throws
        // ArrayIndexOutOfBoundsException.
        return zoneNames[index - 1];
    }

    public static String padToTwoDigits(int num) {
        // num / 10 + 1 is the digit count only for 0..99, so 0..9 get one leading zero (7 ->
        // "07"). From 100 up the padding is negative, the loop never runs, and the number is
        // returned as is.
        int digits = (num / 10) + 1;
        String result = "";
        int padding = 2 - digits;
        for (int i = 0; i < padding; i++) {
            result = result + "0";
        }
        return result + num;
    }

    public static float measureTextWidth(String fontKey, String text) throws GameException {
        BitmapFont font = AssetManager.getInstance().loadFont(fontKey);
        // Scale is set on every call so the bounds reflect this key's scale, whatever scale the
        // font held before.
        font.setScale(ColorUtil.getFontScale(fontKey));
        // Dividing by the unit scale turns the measured width into scene units.
        return font.getBounds(text).width / SceneManager.getInstance().getUnitScale();
    }

    public static float measureWrappedTextWidth(String fontKey, String text, int wrapWidth) throws GameException {
        BitmapFont font = AssetManager.getInstance().loadFont(fontKey);
        font.setScale(ColorUtil.getFontScale(fontKey));
        // The wrap width comes in scene units, so it is scaled up for measuring and the result
        // scaled back down.
        return font.getWrappedBounds(text, wrapWidth * SceneManager.getInstance().getUnitScale()).width / SceneManager.getInstance().getUnitScale();
    }

    public static Color getRarityColor(int rarity) {
        Color defaultColor = Color.WHITE;
        // Rarity 0 is white, 1..5 index the table below, and 6 or more reuse the rarity-5 color. A
        // negative rarity throws.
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

    public static Sprite createDressedNode(Dresseddata weapon) {
        Sprite root = new Sprite();
        root.spriteId = "dressed_id" + UUID.randomUUID();
        // The frame region follows rank, offset by one: Rak 0 uses "items_itemk1".
        root.regionName = "items_itemk" + (weapon.Rak + 1);
        root.x = 111.0f;
        root.y = 113.0f;
        root.width = 111.0f;
        root.height = 113.0f;
        Sprite child = new Sprite();
        // Every child gets this same fixed ID, and only the root ID is unique.
        child.spriteId = "w_sub_id";
        child.regionName = "items_d" + weapon.category + "-" + weapon.Typ;
        child.width = 111.0f;
        child.height = 113.0f;
        child.offsetX = 0.0f;
        child.offsetY = 0.0f;
        root.children = new Sprite[] { child };
        return root;
    }

    public static Sprite createJewelryNode(Jewelrydata weapon) {
        Sprite root = new Sprite();
        root.spriteId = "weapon_id" + UUID.randomUUID();
        root.regionName = "items_itemk" + (weapon.Rak + 1);
        root.x = 111.0f;
        root.y = 113.0f;
        root.width = 111.0f;
        root.height = 113.0f;
        Sprite child = new Sprite();
        child.spriteId = "w_sub_id";
        child.regionName = "items_j" + weapon.Typ;
        child.width = 111.0f;
        child.height = 113.0f;
        child.offsetX = 0.0f;
        child.offsetY = 0.0f;
        root.children = new Sprite[] { child };
        return root;
    }

    public static Sprite createWeaponNode(Weapondata weapon) {
        Sprite root = new Sprite();
        root.spriteId = "weapon_id" + UUID.randomUUID();
        root.regionName = "items_itemk" + (weapon.Rak + 1);
        root.x = 111.0f;
        root.y = 113.0f;
        root.width = 111.0f;
        root.height = 113.0f;
        Sprite child = new Sprite();
        child.spriteId = "w_sub_id";
        // Typ and SubTyp are joined with no separator: category 1, Typ 2, SubTyp 3 gives
        // "items_w1-23".
        child.regionName = "items_w" + weapon.category + "-" + weapon.Typ + weapon.SubTyp;
        child.width = 111.0f;
        child.height = 113.0f;
        child.offsetX = 0.0f;
        child.offsetY = 0.0f;
        // Only weapon icons copy flip flags onto the child sprite.
        child.flipX = weapon.IsFlipX;
        child.flipY = weapon.IsFlipY;
        root.children = new Sprite[] { child };
        return root;
    }

}
