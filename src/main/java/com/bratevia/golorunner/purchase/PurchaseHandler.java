/*
 * Turns a completed store product id into in-game rewards. grantPurchase branches on the platform
 * type: Android and desktop use the PAYCODE_ ids, and iOS uses "1" to "6". Each branch either adds
 * a fixed amount to the integer saved under "g", or grants a gear set (unlockSet) or the gift pack
 * (grantGiftPack). It then refreshes the HUD, queues "dialogupdate", shows a message and finally
 * calls GameUtils.callPlatformPay with the id and a number. Gear lives in SaveManager's weapons,
 * dresses and jewelry lists, and every change is saved by rewriting their JSON under "wps",
 * "dress" and "jewe".
 */
package com.bratevia.golorunner.purchase;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.save.SaveManager;

/**
 * 购买处理器
 */

public final class PurchaseHandler {
    /**
     * 物品种类
     */
    public int kind;

    /**
     * 物品名称
     */
    public String name;

    /**
     * 物品描述
     */
    public String description;

    /**
     * 物品数量
     */
    public int quantity = 0;

    /**
     * 构造器
     */
    public PurchaseHandler(int kind, String name, String description) {
        // quantity stays 0, since the constructor does not set it.
        this.kind = kind;
        this.name = name;
        this.description = description;
    }

    /**
     * 发放购买物品
     *
     * @param num 商品编号
     */
    public static void grantPurchase(String num) {

        // Any other platform type, or any id not listed in the chosen branch, grants nothing.
        if ((Gdx.app.getType() == Application.ApplicationType.Android)
                || (Gdx.app.getType() == Application.ApplicationType.Desktop)) {
                if (num.equals("PAYCODE_01")) {
                // Read, add, write back as a string. A stored "g" of 100 becomes "120". A
                // non-numeric stored value makes parseInt throw, and nothing after it runs.
                int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 20;
                SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入20钻石!");
                    // Called last, after the reward has been saved and shown.
                    GameUtils.callPlatformPay("PAYCODE_01", 2);
                } else if (num.equals("PAYCODE_02")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 66;
                    SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入66钻石!");
                    GameUtils.callPlatformPay("PAYCODE_02", 6);
                } else if (num.equals("PAYCODE_03")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 220;
                    SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入220钻石!");
                    GameUtils.callPlatformPay("PAYCODE_03", 18);
                } else if (num.equals("PAYCODE_04")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 350;
                    SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入350钻石!");
                    GameUtils.callPlatformPay("PAYCODE_04", 28);
                } else if (num.equals("PAYCODE_05")) {
                    // PAYCODE_05, 06 and 07 map to set categories 1, 2 and 3. unlockSet refreshes
                    // the HUD itself.
                    PurchaseHandler.unlockSet(1);
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功获取卓远之套装礼包!");
                    GameUtils.callPlatformPay("PAYCODE_05", 15);
                } else if (num.equals("PAYCODE_06")) {
                    PurchaseHandler.unlockSet(2);
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功获取战野套装礼包!");
                    GameUtils.callPlatformPay("PAYCODE_06", 18);
                } else if (num.equals("PAYCODE_07")) {
                    PurchaseHandler.unlockSet(3);
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功获取宇文寺人套装礼包!");
                    GameUtils.callPlatformPay("PAYCODE_07", 20);
                } else if (num.equals("PAYCODE_08")) {
                    // The gift pack goes to whichever role type is current at the time of the
                    // call.
                    PurchaseHandler.grantGiftPack(PlayerCharacter.roleType);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功获取超值大礼包!");
                    GameUtils.callPlatformPay("PAYCODE_08", 18);
                }

            } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                // The iOS ids grant different "g" amounts from the Android and desktop ids.
                if (num.equals("1")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                g += 60;
                SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入60钻石!");
                    GameUtils.callPlatformPay("1", 6);
                } else if (num.equals("2")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 220;
                    SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入220钻石!");
                    GameUtils.callPlatformPay("2", 18);
                } else if (num.equals("3")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 400;
                    SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入400钻石!");
                    GameUtils.callPlatformPay("3", 30);
                } else if (num.equals("4")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 900;
                    SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入900钻石!");
                    GameUtils.callPlatformPay("4", 68);
                } else if (num.equals("5")) {
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += 1880;
                    SaveManager.writeValue("g", "" + g);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功充入1880钻石!");
                    GameUtils.callPlatformPay("5", 128);
                } else if (num.equals("6")) {
                    PurchaseHandler.grantGiftPack(PlayerCharacter.roleType);
                    GameHud.getInstance().refreshLabels();
                    GamingControl.pendingEvents.add("dialogupdate");
                    GameUtils.showBlackText("成功获取超值大礼包!");
                    GameUtils.callPlatformPay("6", 18);
                }
            }
    }

    /**
     * 当前角色装备Typ为2的武器并存档
     */
    private static void equipWeapon() {
        // Only the current role's weapons are touched. Each one is unequipped, then every Typ 2
        // weapon is marked equipped. equippedWeapon ends on the last Typ 2 weapon in list order,
        // and stays unchanged if there is none.
        for (Weapondata guns : SaveManager.weapons) {
            if (guns.category == PlayerCharacter.roleType) {
                guns.Equiped = false;
                if (guns.Typ == 2) {
                    guns.Equiped = true;
                    PlayerCharacter.equippedWeapon = guns;
                }
            }
        }
        // The whole list is saved, including other roles' weapons.
        String newWeapons = SaveManager.weaponsToJson();
        SaveManager.writeValue("wps", newWeapons);
    }

    /**
     * 当前角色装备指定Typ的饰品并存档
     */
   private static void equipJewelry(int type) {
        // Works like equipWeapon, but matches the Typ given by the caller.
        for (Jewelrydata jewels : SaveManager.jewelry) {
            if (jewels.category == PlayerCharacter.roleType) {
                jewels.Equiped = false;
                if (jewels.Typ == type) {
                    jewels.Equiped = true;
                    PlayerCharacter.equippedJewelry = jewels;
                }
            }
        }
        String newJewels = SaveManager.jewelryToJson();
        SaveManager.writeValue("jewe", newJewels);
    }

    /**
     * 当前角色装备Typ为2的服装并存档
     */
   private static void equipDress() {
        // Works like equipWeapon, for dresses of Typ 2.
        for (Dresseddata dresses : SaveManager.dresses) {
            if (dresses.category == PlayerCharacter.roleType) {
                dresses.Equiped = false;
                if (dresses.Typ == 2) {
                    dresses.Equiped = true;
                    PlayerCharacter.equippedDress = dresses;
                }
            }
        }
        String newDresses = SaveManager.dressesToJson();
        SaveManager.writeValue("dress", newDresses);
    }

    /**
     * 发放套装礼包. 存档"r"中对应位为'1'时发放基础装备及已装备的套装, 否则只补发未拥有的套装部件.
     */
    private static void unlockSet(int category) {
        // "r" holds one flag character per category, indexed by the category number. A category at
        // or beyond its length makes charAt throw.
        String r = SaveManager.readValue("r");
        // '1' marks the first grant. The flag is set to '0' first, so any later purchase of the
        // same set takes the else branch. For example, r "0111" with category 2 becomes "0101".
        if (r.charAt(category) == '1') {
            String newR = r.substring(0, category) + "0"
                    + r.substring(category + 1);
            SaveManager.writeValue("r", newR);
            // 基础武器和服装
            Weapondata guns = GameUtils.createPresetWeapon(category, 0, 1);

            Dresseddata iwearS = GameUtils.createDress(category, 0, 1);

            SaveManager.weapons.add(guns);
            SaveManager.dresses.add(iwearS);
            // 套装武器和服装, 直接装备
            Weapondata set = GameUtils.createPresetWeapon(category, 1, 2);
            // The set weapon and dress are marked equipped directly, without going through
            // equipWeapon or equipDress.
            set.Equiped = true;
            Dresseddata dress = GameUtils.createDress(category, 1, 2);
            dress.Equiped = true;
            // 饰品
            Jewelrydata defence= GameUtils.createJewelry(category, 0, 1);
            if(category == 1){
                 defence= GameUtils.createJewelry(category, 0, 1);
            }
            else if(category ==2) defence= GameUtils.createJewelry(category, 2, 3);
            else if(category==3) defence = GameUtils.createJewelry(category, 1,2);                                                                         
            defence.Equiped = true;                                                                              
            SaveManager.weapons.add(set);
            SaveManager.dresses.add(dress);
            SaveManager.jewelry.add(defence);
            // All three lists are saved once, after every item has been added.
            String newWeapons = SaveManager.weaponsToJson();
            SaveManager.writeValue("wps", newWeapons);
            String newDresses = SaveManager.dressesToJson();
            SaveManager.writeValue("dress", newDresses);
            String newJewels = SaveManager.jewelryToJson();                                                                          
            SaveManager.writeValue("jewe", newJewels);
        } else {
                // 只补发尚未拥有的套装部件
                if (!GameUtils.hasWeapon(2,category)) {
                    // Only missing set pieces are added. If the category is the current role's,
                    // equipWeapon equips and saves. Otherwise the list is only saved.
                    Weapondata setted = GameUtils.createPresetWeapon(category, 1, 2);
                    SaveManager.weapons.add(setted);
                    if (category == PlayerCharacter.roleType)
                    PurchaseHandler.equipWeapon();                                                                  
                    else{
                String newWeapons = SaveManager.weaponsToJson();
                SaveManager.writeValue("wps", newWeapons);
                    }
                }
            // The same rule applies to dresses, with equipDress saving the list for the current
            // role.
            if(!GameUtils.containsDresseddata(2, category)){
                        Dresseddata setedDress = GameUtils.createDress(category, 1, 2);
                        SaveManager.dresses.add(setedDress);
                        if (category == PlayerCharacter.roleType)
                            PurchaseHandler.equipDress();
                        else{
                            String newDresses = SaveManager.dressesToJson();
                            SaveManager.writeValue("dress", newDresses);
                        }
            }               
            // The jewel check uses the same pairing as the first grant: category 1 checks 1,
            // category 2 checks 3, and category 3 checks 2, each matching the last argument passed
            // to createJewelry.
            if(category ==1 && !GameUtils.hasJewelry(1,category)){
                            Jewelrydata setedJewel = GameUtils.createJewelry(category, 0, 1);
                            SaveManager.jewelry.add(setedJewel);                                                                      
                            if (category == PlayerCharacter.roleType) 
                                PurchaseHandler.equipJewelry(1);                                                                                
                            else{
                    String newJewels = SaveManager.jewelryToJson();                                                                               
                    SaveManager.writeValue("jewe", newJewels);
                        }
            }
            if(category ==2 && !GameUtils.hasJewelry(3,category)){
                            Jewelrydata setedJewel = GameUtils.createJewelry(category, 2, 3);
                            SaveManager.jewelry.add(setedJewel);
                            if (category == PlayerCharacter.roleType) 
                                PurchaseHandler.equipJewelry(3);
                            else{
                String newJewels = SaveManager.jewelryToJson();                                                                              
                SaveManager.writeValue("jewe", newJewels);
                            }
            }
            if(category ==3 && !GameUtils.hasJewelry(2,category)){
                            Jewelrydata setedJewel = GameUtils.createJewelry(category,1,2);
                            SaveManager.jewelry.add(setedJewel);                                                                      
                            if (category == PlayerCharacter.roleType) 
                            PurchaseHandler.equipJewelry(2);
                            else{
                String newJewels = SaveManager.jewelryToJson();                                                                               
                SaveManager.writeValue("jewe", newJewels);
                         }
            }
        }
            // Runs on both paths, so the current role's look and the HUD labels reflect the new
            // gear.
            GameUtils.applySkin();
            GameHud.getInstance().refreshLabels();              
    }

    /**
     * 发放大礼包: 武器, 服装, 饰品各一件及货币奖励. 已拥有的物品按其价格折算为货币.
     */
    private static void grantGiftPack(int category) {
        // 武器
        if (!GameUtils.hasWeapon(4,category)) {
                // A missing weapon is added and the list saved. The gift pack does not equip
                // anything.
                Weapondata demagicked = GameUtils.createPresetWeapon(category, 3, 4);
                SaveManager.weapons.add(demagicked);
                String newWeapons = SaveManager.weaponsToJson();
                SaveManager.writeValue("wps", newWeapons);
        } else {
                // An already-owned weapon is paid out instead. A fresh copy is built only to read
                // its price, which is added to "g". For example, "g" 100 with a price of 50
                // becomes 150.
                Weapondata demagicked = GameUtils.createPresetWeapon(category, 3, 4);
                int g = Integer.parseInt(SaveManager.readValue("g"));
                g += demagicked.price;
                SaveManager.writeValue("g", "" + g);
        }
        // 服装
        if(!GameUtils.containsDresseddata(4, category)){
                    Dresseddata demagicked = GameUtils.createDress(category, 3, 4);
                    SaveManager.dresses.add(demagicked);
                    String newDresses = SaveManager.dressesToJson();
                    SaveManager.writeValue("dress", newDresses);
        }
        else{
                    // An already-owned dress is also paid out into "g", using its Price.
                    Dresseddata demagicked = GameUtils.createDress(category, 3, 4);
                    int g = Integer.parseInt(SaveManager.readValue("g"));
                    g += demagicked.Price;
                    SaveManager.writeValue("g", "" + g);
               }
        // 饰品
        if(!GameUtils.hasJewelry(3,category)){
                    Jewelrydata demagicked = GameUtils.createJewelry(category, 2, 3);
                    SaveManager.jewelry.add(demagicked);
                    String newJewels = SaveManager.jewelryToJson();
                    SaveManager.writeValue("jewe", newJewels);
        }
        else{
                                    // An already-owned jewel is paid out into "c" instead of "g".
                                    Jewelrydata demagicked = GameUtils.createJewelry(category, 2, 3);
                int c = Integer.parseInt(SaveManager.readValue("c"));
                                    c  += demagicked.Price;
                SaveManager.writeValue("c", "" + c);
        }
        // 货币奖励
        int g = Integer.parseInt(SaveManager.readValue("g"));
        g += 250;
        SaveManager.writeValue("g", "" + g);
        int c = Integer.parseInt(SaveManager.readValue("c"));
        c += 3000;
        SaveManager.writeValue("c", "" + c);
        int i = Integer.parseInt(SaveManager.readValue("i"));
        i += 10;
        SaveManager.writeValue("i", "" + i);

        // The key joins "gift" with the category, so category 2 writes "gift2". It is written even
        // when every item was already owned.
        SaveManager.writeValue("gift" + category, "1"); // 标记该礼包已购买
    }

}
