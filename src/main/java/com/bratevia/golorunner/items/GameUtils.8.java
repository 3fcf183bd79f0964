package com.bratevia.golorunner.items;
import com.esotericsoftware.spine.v;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.records.RecordEntry;
import java.util.HashMap;
import java.util.UUID;

/**
 * 程序逻辑工具类
 */
public final class GameUtils {

    /**
     * These counters are static, so one set of values is shared by every caller for as long as the
     * class is loaded.
     */
    private static int atkIndex=0;
    private static int criIndex=0;
    private static int effectAtkIndex=0;
    private static int comboCount=0;
    private static int extraIndex=0;

    /**
     * descriptions is created once when the class loads and is shared by all callers. keyArray and
     * recordMap stay null until something assigns them.
     */
    private static HashMap<Integer,String> descriptions = new HashMap<>();
    private static Integer[] keyArray;
    private static HashMap<Integer, RecordEntry> recordMap;
    public static v skeleton;;


    /**
     * Builds one of three fixed lightning-set weapons chosen by category 0, 1 or 2, each with a
     * new random ID and a price taken from its stats. Any other category matches no branch, so the
     * result has only category set here, with no ID, stats or price.
     */
    public static Weapondata createLightningWeapon(int category){
        Weapondata myweapondata = new Weapondata();
        myweapondata.category = category;
        if(category == 0){
            myweapondata.Atk=12;
            myweapondata.Cri=12;
            myweapondata.ExraEffectRate=36;
            myweapondata.Spd=0.35f;
            // The extra-attack range runs from -2 up to 9, so its lower end is below zero.
            myweapondata.ExraMinAtk=-2;
            myweapondata.ExraMaxAtk=9;
            myweapondata.ExraEffectMinAtk=10;
            myweapondata.ExraEffectMaxAtk=15;
            myweapondata.Rak=2;
            // Every weapon built in this file pairs Rak 2 with RakScore 42 and Rak 1 with RakScore
            // 25. Keep the two in step when changing a weapon's tier.
            myweapondata.RakScore=42;
            myweapondata.ExtraEffectTyp=4;
            myweapondata.Typ=4;
            myweapondata.Rag=90;
            myweapondata.Hitback=5;
            myweapondata.Name="速度的闪电之剑";
            myweapondata.Des="划破长空";
            // UUID.randomUUID gives each call a distinct ID, even for two weapons of the same
            // category. The ID therefore says nothing about which category produced the item.
            myweapondata.ID="weapon_"+ UUID.randomUUID();
            // The price is computed last because calcWeaponScore receives the whole object. Moving
            // this above any stat assignment would price the weapon from incomplete values.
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
            // SubTyp is set only in some weapon branches. Elsewhere it keeps whatever value a new
            // Weapondata starts with.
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

    /**
     * Builds one of three fixed mask or crown armors for category 0, 1 or 2. In the armor and
     * jewelry builders, category 0 items carry the 王子用 label, 1 the 公主用 label and 2 the 游侠用 label.
     * Any other category returns an object with only category set.
     */
    public static Dresseddata createMaskArmor(int category){
        Dresseddata temDress = new Dresseddata();
        temDress.category = category;
        if(category == 0){
            // Armor IDs use the prefix "dress_id", joined straight to the UUID with no separator.
            // Weapons use "weapon_" and jewelry uses "jewelry_id".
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
            // Math.round rounds halves upward before the value is narrowed to int, so a power of
            // 1249.5 becomes a price of 1250.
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

    /**
     * Builds one of three fixed rings for category 0, 1 or 2, each with an elemental-damage bonus
     * and an attack-speed bonus. Other categories get only category set.
     */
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
            // For each category, ElemDamageType here equals ExtraEffectTyp on the lightning weapon
            // of the same category: 4 for categories 0 and 1, 2 for category 2.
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

    /**
     * Builds one of three fixed water-set weapons for category 0, 1 or 2. All three share Spd
     * 0.49f and ExtraEffectTyp 3. Other categories return an object with only category set.
     */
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
            // Priced last, after every stat is in place, for the same reason as the lightning
            // weapons.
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

    /**
     * Builds one of three fixed eyewear or mask armors for category 0, 1 or 2, each with
     * damage-back and hitback-off bonuses. Other categories get only category set.
     */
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

    /**
     * Builds one of three fixed shield or headgear armors for category 0, 1 or 2. Each combines a
     * defense rate with a second bonus. Other categories get only category set.
     */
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

    /**
     * Builds one of three fixed Rak 0 jewelry items for category 0, 1 or 2, each with a single
     * bonus flag. Other categories get only category set.
     */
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

    /**
     * Builds one of three fixed Rak 0 head armors for category 0, 1 or 2, each with one bonus.
     * Other categories get only category set.
     */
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

    /**
     * Builds one of three fixed Rak 0 gems for category 0, 1 or 2. Categories 0 and 2 share Typ 9,
     * while category 1 is a red gem with Typ 10. Other categories get only category set.
     */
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
            // Rounded to the nearest whole number and narrowed to int, after the crit flag and
            // rate are set.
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
