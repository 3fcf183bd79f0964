package com.bratevia.golorunner.items;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.esotericsoftware.spine.v;
import com.bratevia.game.core.display.Sprite;
import com.bratevia.game.core.engine.res.AssetManager;
import com.bratevia.game.core.engine.view.screen.SceneManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class GameUtils {
    public static v skeleton;
    private static HashMap<Integer, String> idNames = new HashMap<>();
    private static HashMap<Integer, String> roundNames = new HashMap<>();
    private static HashMap<Integer, String> descriptions = new HashMap<>();
    // 角标
    private static int atkIndex, criIndex, effectAtkIndex, comboCount, indexOfFour;

    public static int[] shuffleInts(int[] data) {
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
        int[] shuffledIndices = shuffledIndices(data.length);
        int[] shuffledData = new int[data.length];
        // Slot i takes the element from shuffledIndices[i], so this assumes that array holds each
        // index 0..n-1 exactly once.
        for (int i = 0; i < shuffledIndices.length; i++) {
            // Unboxing throws on a null element.
            shuffledData[i] = data[shuffledIndices[i]];
            // Records where original elements 0..4 landed. For shuffledIndices [2,0,1], atkIndex
            // becomes 1 and criIndex 2. Elements past index 4 are not tracked. An index whose
            // element is absent keeps its earlier value.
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

    /**
     * Returns new arrays on each call.
     */
    public static Color[] getTextColors() {//标准颜色
        return new Color[]{ColorUtil.toColor(-1L), ColorUtil.toColor(-10066330L)};
    }

    public static String[] getStateTags(EnemyBase e) {

        // 26 stun frames make one recovery point, so 78 frames rate 3. The clamps below keep the
        // rating in 1..4.
        int recoveryNumber = Math.round(e.stunFrames / 26.0f);
        // An interval of 0.95 gives 5 - round(0.46/0.23) = 3. Shorter intervals rate higher, and
        // 0.5 gives 5, which is clamped to 4.
        int speedNumber = 5 - Math.round((e.attackInterval - 0.49f) / 0.23f);
        // Together with the next line, str ends as tier minus 10000 whenever tier exceeds 10000,
        // so 20500 gives 10500.
        int str = e.tier > 20000 ? e.tier - 20000 : e.tier;
        str = e.tier > 10000 ? e.tier - 10000 : str;
        int bloodEvaluate = Math.round(e.maxHp / 100f);
        int strEvaluate = Math.round(str / 45f);
        // The mean of str/45 and maxHp/100: str 90 and maxHp 300 give (2 + 3) / 2 = 2.5, which
        // rounds to 3 before clamping to 1..4.
        int allEvaluate = Math.round(((str / 45f + e.maxHp / 100f) / 2));
        //补正
        recoveryNumber = recoveryNumber >= 4 ? 4 : recoveryNumber;
        speedNumber = speedNumber <= 0 ? 1 : speedNumber;
        speedNumber = speedNumber >= 5 ? 4 : speedNumber;
        allEvaluate = allEvaluate >= 4 ? 4 : allEvaluate;
        recoveryNumber = recoveryNumber <= 0 ? 1 : recoveryNumber;
        allEvaluate = allEvaluate <= 0 ? 1 : allEvaluate;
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
        // Stays null when no tag applies, so callers must handle a null result.
        String[] tags = null;

        // Tags are written in the same order as they were counted above, so the array length
        // matches.
        if (tagCount > 0) {
            tags = new String[tagCount];
            int selector = 0;
            if (allEvaluate > 1) {
                // maxHp of 1000 or more replaces the rating label.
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
                // Any interval of 0.5 or less already rates above 1, so this label always replaces
                // the rating label there.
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

        return tags;
    }

    public static float getFontHeight(String keyOfBFont, String text) throws GameException {
        BitmapFont f = AssetManager.getInstance().getFont(keyOfBFont);
        // This sets the scale on the shared font object, and it stays set after the call. The
        // height is divided by the scene scale to give scene units.
        f.setScale(ColorUtil.getFontScale(keyOfBFont));
        return f.getBounds(text).height / SceneManager.getInstance().getScale();
    }

    public static Color[] getDisabledTextColors() {
        return new Color[]{ColorUtil.toColor(-3355444L), ColorUtil.toColor(-10066330L)};
    }

    public static float getWrappedFontHeight(String keyOfBFont, String text) throws GameException {
        BitmapFont f = AssetManager.getInstance().getFont(keyOfBFont);
        f.setScale(ColorUtil.getFontScale(keyOfBFont));
        // The text wraps at 800 scene units.
        return f.getWrappedBounds(text, 800 * SceneManager.getInstance().getScale()).height / SceneManager.getInstance().getScale();
    }

    public static int calcRank(EnemyBase o) {
        int recoveryNumber = Math.round(o.stunFrames / 26.0f);
        int speedNumber = 5 - Math.round((o.attackInterval - 0.49f) / 0.23f);
        // The rank mirrors the tag ratings, except that an attack interval of 0.5 or less forces
        // speed to 6, maxHp of 1000 or more forces blood to 6, and each special flag adds 6.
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

        // Averages the four parts and returns 0 unless the average exceeds 1. For example 3+2+3+1
        // = 9, 9/4 = 2.25, rank 2. When every part sits at its floor of 1 the average is exactly
        // 1, so the rank is 0.
        int allEvaluate = (bloodEvaluate + recoveryNumber + speedNumber + specialEvaluate) / 4.0f > 1
                ? Math.round((bloodEvaluate + recoveryNumber + speedNumber + specialEvaluate) / 4.0f)
                : 0;
        return allEvaluate;
    }

    public static Dresseddata createDress(int category, int level, int price) {
        Dresseddata dd = new Dresseddata();
        dd.ID = "dress_id_" + UUID.randomUUID().toString();
        dd.category = category;
        dd.Rak = level;
        // price must be 1..6 and category 0..3, or levels stays null and the loop throws. Every
        // combination starts with 3, so defense is always present.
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
                    // Rak 1 gives (8.75 + 15) / 100 = 0.2375. Rak 4 gives 0.5.
                    dd.UnbeatableUpRate = (dd.Rak * 35 / 4.0f + 5 + 10) / 100.0f;
                    f3 = dd.UnbeatableUpRate;
                    break;
                case 2://反射一定伤害
                    dd.IsDamageback = true;
                    // Overwritten for Rak 0..4 and kept only for other ranks.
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
        // Prices 1..3 map to 2000, 3000 and 4000, and prices 4..6 map to 80, 120 and 160.
        int []price_tmps = {2000,3000,4000,80,120,160};
        dd.Price = price_tmps[price-1];
        setDressName(dd, dd.Typ);
        return dd;
    }

    public static Weapondata createWeapon(int category) {
        int level = 2;
        Weapondata wd = new Weapondata();
        wd.Atk = 6;
        wd.Cri = 8;
        wd.ExraEffectRate = 20;
        wd.Spd = 0.5f;
        // Category 0 uses the defaults above. Categories 1 and 2 override them and start equipped.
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
        // The effect attack spans level ± 1, so category 1 gives 6..8.
        wd.ExraEffectMinAtk = level - 1;
        wd.ExraEffectMaxAtk = level + 1;
        wd.Rak = 0;
        wd.RakScore = 16;
        wd.category = category;
        // i lies in 10..100. It is at most 60 when random * 90 < 50.5, so type 2 comes up about
        // 56% of the time.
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
        wd.price = calcWeaponScore(wd);
        return wd;
    }

    public static ArrayList<String> describeDress(Dresseddata d) {
        ArrayList<String> dressDesc = new ArrayList<String>();
        if (d.IsDefense) {
            // The cast truncates, so 0.2375 shows as 23.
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
        // For example Atk 6 with extras -1 and 2 shows 5-8.
        String atk = "攻击力" + " $" + (w.Atk + w.ExraMinAtk) + "$-$" + (w.Atk + w.ExraMaxAtk) + "$";
        descriptions.add(atk);
        String crr = "爆击率" + " $" + w.Cri + "%$";
        descriptions.add(crr);
        String[] speeds = new String[]{"慢速", "中速", "快速", "疾速", "疾速", "闪电"};
        // Typ must be 1..6 or the lookup goes out of bounds. createWeapon sets 1, which shows the
        // first entry.
        String atkspeed = "攻击速度" + " $" + speeds[w.Typ - 1] + "$";
        descriptions.add(atkspeed);
        return descriptions;
    }

    public static void animateSprite(Sprite sprite) {
        if (null != sprite) {
            if (sprite.pausing) {
                sprite.pauseTimer += Gdx.graphics.getDeltaTime();
                if (sprite.pauseTimer >= 0.8F) {
                    sprite.pausing = false;
                    sprite.pauseTimer = 0;
                }
            } else {
                if (!sprite.reversing) {
                    sprite.offset += 2;
                    if (sprite.offset >= sprite.baseOffset + 8) {
                        sprite.offset = sprite.baseOffset + 8;
                        sprite.reversing = true;
                    }

                    // baseOffset must be nonzero.
                    sprite.scaledOffset = ((sprite.offset * sprite.range) / sprite.baseOffset);
                } else {
                    sprite.offset -= 2;
                    // On the first descent the floor is baseOffset - 8. On the second it is
                    // baseOffset, after which a 0.8 s pause starts. The motion is 2 per call, so
                    // its speed follows frame rate, while the pause follows elapsed time.
                    float c = sprite.cycleCount != 1 ? 8f : 0f;
                    if (sprite.offset <= sprite.baseOffset - c) {
                        sprite.offset = sprite.baseOffset - c;
                        sprite.reversing = false;
                        sprite.cycleCount++;
                        if (sprite.cycleCount == 2) {
                            sprite.cycleCount = 0;
                            sprite.pausing = true;
                        }
                    }

                    sprite.scaledOffset = ((sprite.offset * sprite.range) / sprite.baseOffset);
                }
            }
        }

    }

    public static void showBlackText(String s) {
        // Does nothing until the tip box exists.
        if (null != GamingControl.tipBox) {
            GamingControl.tipBox.setText("ty_black", s, 18, Color.WHITE, Color.BLACK, 100, 1);
            GamingControl.tipBox.show();
        }
    }

    public static void callPlatformPay(String orderNum, int money) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> clazz = ClassLoaderUtil
                        .loadClass("com.bratevia.sesj.launcher.GameApplication");
                Method method = clazz.getMethod("uMGameAgentPay",
                        String.class, int.class);
                // uMGameAgentPay is looked up as a static method taking (String, int). Any failure
                // is only printed, so the caller gets no error. Other platforms do nothing.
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
        // Returns false when the save holds no weapons.
        for (Weapondata w : SaveManager.weapons) {
            if (w.Typ == typ
                    && w.category == category) {
                r = true;
                break;
            }
        }
        return r;
    }

}
