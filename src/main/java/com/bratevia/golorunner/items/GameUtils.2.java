package com.bratevia.golorunner.items;
import com.esotericsoftware.spine.v;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class GameUtils {

    // 属性在得分数组中的索引：普通攻击、暴击、属性伤害、属性触发率、攻速
    private static int atkIndex;
    private static int criIndex;
    private static int effectAtkIndex;
    /**
     * Holds the trigger-rate points, which are scaled by numArray[3] into ExraEffectRate.
     */
    private static int comboCount;
    /**
     * Holds the speed points, which are scaled by numArray[4] into Spd.
     */
    private static int indexOfFour;
    private static HashMap<Integer, String> descriptions = new HashMap<>();
    private static int count;
    // 各属性的满分值
    private static Integer[] keyArray;
    public static DecimalFormat decimalFormat;
    public static v skeleton;

    /**
     * Rolls a score for rak and splits it among five attributes. The split is then rebalanced per
     * score band and mapped onto the category's stat ranges, before element type, range and a name
     * are picked. Math.random is used, so results cannot be replayed from a seed.
     */
    public static Weapondata generateWeapon(int category, int rak) {
        // category 武器类别（0 单手剑 1 双手杖 2 双枪）
        // rak 品阶（0 普通 1 稀有 2 史诗 3 传说）
        Weapondata weapondata = new Weapondata();
        // These starting values match the default case and are always overwritten by the switch.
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
        switch (rak) {
            case 0:
                // The int cast truncates, so the bands are 10 to 17, 20 to 30, 40 to 56 and 70 to
                // 100. Any other rak gives 0 to 24, which the balancing below treats as common (0
                // to 17) or rare (20 to 24). Scores of 18 or 19 get no balancing.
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
        // numArray is keyArray itself, not a copy. It must be non-null and hold at least five
        // entries, since numArray[4] is read below.
        Integer[] numArray = GameUtils.keyArray;
        //对原始数组（数字数组）进行拷贝
        List<Integer> srcList = Arrays.asList(numArray.clone());
        Collections.sort(srcList, new ValueComparator());
        int minIndex = 0;
        int temp = rakScore;
        // Counts how many of the sorted full scores are used before rakScore is covered. If all
        // are used without covering it, minIndex equals the list size.
        for (int i = 0; i < srcList.size(); i++) {
            int tempValue = srcList.get(i);
            temp -= tempValue;
            minIndex++;
            if (temp <= 0){
                break;
            }
        }
        // The attribute count is rounded from a roll between minIndex and 5, so it is never below
        // the count needed to hold rakScore.
        int totallength = (int) Math.round(minIndex + Math.random() * (5 - minIndex));

        int[] data = shuffleAndRecordIndexes(numArray);
        for (int i = 0; i < data.length; i++) {
            // Prints every shuffled value to standard output on each call.
            System.out.println("" + data[i]);
        }
        String combination = findCombination(data, totallength, rakScore);
        // Each entry is read as "index:value", with entries separated by commas.
        List<String> list = Arrays.asList(combination.split(","));
        //为保证分配得分公平，采取留后得分的方式分配，例如总得分6，共三属性，那前两项得分上限为4 3，
        //这样剩下的得分只会分给后面的属性，随机系数会调整这个分配比例
        int totalAtkLength = list.size();

        int rakIQAllocated = rakScore;
        //因为foreach无法更改数组，我们引入自组合数组
        int[] indexNl = new int[numArray.length];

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
            // The excess above 3 goes half, rounded down, to trigger rate and the rest to crit, so
            // no points are lost. For example, 8 attack points move 2 to rate and 3 to crit.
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
                // Moves one point per pass into attack from the first donor that still has points,
                // in the order effect damage, trigger rate, crit, speed. The loop exits only after
                // tempValue points have moved. The donors together must therefore hold at least
                // that many points, or it never ends.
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
                // Same one-point transfer, this time into speed. Here attack is the last donor, so
                // it gives points only once effect damage, trigger rate and crit are empty. Enough
                // donor points must exist for the loop to end.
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
                // Same transfer for legendary weapons. Attack is topped up first, and the speed
                // step after it takes from attack only as the last donor.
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




        // Points become stats by their share of the full score, mapped linearly onto the
        // category's range. For example, category 0 with 10 of 20 points gives round(0.5*32+6) =
        // 22, and zero points give the minimum 6.
        weapondata.Atk = Math.round(indexNl[atkIndex] / (float) numArray[0] * (maxAtkValue - minAtkValue) + minAtkValue);
        // ExraMinAtk is stored negative. With Atk 22 and a roll of 12%, round(2.64) = 3, so the
        // value is -3. Each bound rolls its own 5 to 20%.
        weapondata.ExraMinAtk = -(int) (Math.round(weapondata.Atk * (5 + Math.random() * 15) / 100));
        weapondata.ExraMaxAtk = (int) (Math.round(weapondata.Atk * (5 + Math.random() * 15) / 100));
        weapondata.Cri = Math.round(indexNl[criIndex] / (float) numArray[1] * (criMax - criMin) + criMin);
        int effectTempAtk = Math.round(indexNl[effectAtkIndex] / (float) numArray[2] * (extraEffectAtkMax - extraEffectAtkMin) + extraEffectAtkMin);
        // Effect damage spreads 5 to 20% on each side of its base, rolled separately for min and
        // max.
        weapondata.ExraEffectMinAtk =  effectTempAtk - (int) Math.round(effectTempAtk * (5 + Math.random() * 15) / 100);
        weapondata.ExraEffectMaxAtk =  effectTempAtk + (int) Math.round(effectTempAtk * (5 + Math.random() * 15) / 100);
        weapondata.ExraEffectRate = Math.round(indexNl[comboCount] / (float) numArray[3] * (extraEffectRateMax - extraEffectRateMin) + extraEffectRateMin);

        // More speed points give a lower Spd: a full score yields spdMin and zero yields spdMax.
        // For example, category 0 with half the full score gives 0.7 - 0.5*0.4 = 0.5. Common
        // weapons are then raised to at least 0.55.
        weapondata.Spd = spdMax - indexNl[indexOfFour] / (float) numArray[4] * (spdMax - spdMin);
        if (rak == 0) {
            weapondata.Spd = weapondata.Spd < 0.55f ? 0.55f : weapondata.Spd;
        }

        weapondata.Rak = rak;
        weapondata.RakScore = rakScore;
        weapondata.category = category;
        // round(random*90+10) gives 10 to 100, with the ends half as likely. Type 2 comes up about
        // 39% of the time, 3 about 28% and 4 about 33%. Later code indexes three-entry arrays with
        // ExtraEffectTyp-2, so only 2, 3 and 4 may be stored.
        weapondata.ExtraEffectTyp = (int)(Math.round(Math.random()*90+10));
        if (weapondata.ExtraEffectTyp >= 10 && weapondata.ExtraEffectTyp <= 45) {
            weapondata.ExtraEffectTyp = 2;
        } else if (weapondata.ExtraEffectTyp> 45 && weapondata.ExtraEffectTyp <= 70) {
            weapondata.ExtraEffectTyp = 3;
        } else {
            weapondata.ExtraEffectTyp = 4;
        }
        // Elemental attack needs trigger rate at 45% or more of its full score and effect damage
        // at 40% or more.
        if (indexNl[comboCount] / (float) numArray[3] >= 0.45f && indexNl[effectAtkIndex] / (float) numArray[2] >= 0.4f) {
            //满足条件，武器可带属性攻击

            if (category == 0) {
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
                // The int cast gives 1 to 600, each about equally likely. 1 to 99 gives an empty
                // suffix and each later hundred gives one suffix. 600 matches no branch, so SubTyp
                // keeps its previous value.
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
                // Math.round here yields 1 to 701, with the end values half as likely. 700 and 701
                // match no branch, leaving SubTyp unchanged.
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
            // Math.round(Math.random()) is 0 or 1, so hitback is 5 or 6.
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
        if (oldEquip >= 0.5) {
            // The element word comes from ExtraEffectTyp even on plain weapons. For elemental
            // weapons, the line below replaces it with the full element title.
            equip = new String[]{"炎火", "激流", "闪电"}[weapondata.ExtraEffectTyp-2];
        } else {
            equip = "";
        }
        if (weapondata.Typ > 1){
            equip = new String[]{"熔岩之怒", "激流之洪", "雷神之击"}[weapondata.Typ-2];
        }

        //取占比最高的属性作为前缀
        String attribue = "";
        // Ties favour crit, then attack. The final else is reached only when a share is NaN, as
        // with 0/0 from a zero full score and zero points.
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
        if (attribue.length() <= 0) {
            attribue = "实用";
        }
        if (equip.length() <= 0) {
            // With no element word, the middle slot takes a second adjective that differs from the
            // prefix, tried in crit, speed, attack order.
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
        // category must be 0, 1 or 2 here, because these lookup arrays have three entries. Any
        // other value throws, even though the stat switch above falls back to sword ranges for it.
        String tempName = new String[]{"单手剑", "双手杖", "双枪"}[category];
        tempName = equip.length() > 0 ? new String[]{"之剑", "之杖", "之枪"}[category] : tempName;
        tempName = weapondata.Typ > 1 ? "" : tempName;
        // For example, prefix 强力 with middle 技巧 in category 0 gives 强力的技巧之剑. With no middle word
        // it is 强力的单手剑, and elemental weapons drop the noun, as in 致命的熔岩之怒.
        weapondata.Name = attribue + "的" + equip + tempName;
        weapondata.ID = "weapon_" + UUID.randomUUID();
        // calcWeaponScore receives the finished object, so keep it after every assignment above.
        weapondata.price = calcWeaponScore(weapondata);
        return  weapondata;
    }

    /**
     * Builds a fixed-stat weapon for tier type 1 to 6; any other type throws. A category outside 0
     * to 3 leaves the stats and Name unset. Here Typ holds the tier rather than the element kind
     * set by generateWeapon.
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
        // Price depends on the tier only, not on category.
        weapondata.price = new int[]{2000, 3000, 4000, 80, 120, 160}[type-1];
        return  weapondata;

    }

    public static String formatNumber(double number) {

        // decimalFormat has no initializer in this class, so it must be assigned before the first
        // call.
        return decimalFormat.format(number);

    }

}
