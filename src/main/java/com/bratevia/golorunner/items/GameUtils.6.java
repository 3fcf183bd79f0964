package com.bratevia.golorunner.items;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.v;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveManager;
import java.util.HashMap;
import java.util.UUID;

/**
 * Static helpers for item creation, scoring and skins. The state here is shared across all
 * callers.
 */
public final class GameUtils {

    public static int comboCount;

    private static HashMap<Integer, String> idNames;
    private static HashMap<Integer, String> descriptions;
    /**
     * applySkin does nothing while this is null.
     */
    public static v skeleton;

    static {
        GameUtils.idNames = new HashMap<Integer, String>();
        GameUtils.descriptions = new HashMap<Integer, String>();
    }

    /**
     * 计算武器的评分
     */
    public static int calcWeaponScore(final Weapondata data) {

        int l = 0;
        // Per-rank weight. Ranks 0 and 1 share 40, and any Rak outside 0..4 keeps 20.
        int l2 = 20;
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
            // Averages the low and high attack: with Atk 10, ExraMaxAtk 4 and ExraMinAtk 2 this
            // gives (14 + 12) / 2 = 13.
            float n2 = (data.Atk + data.ExraMaxAtk + data.Atk + data.ExraMinAtk) / 2.0f;
            final float exraEffectRate = data.ExraEffectRate;
            final float n3 = 100.0f;
            final float n4 = exraEffectRate / n3;
            final float n5 = (data.ExraEffectMaxAtk + data.ExraEffectMinAtk) / 2.0f;
            final float n6 = 1.0f;
            final float n7 = n6 / n4;

            // Dividing by 1 / rate is the same as multiplying by the rate, so this adds the mean
            // extra-effect damage weighted by its chance. With rate 50 and extra-effect min 4 /
            // max 6 it adds 5 * 0.5 = 2.5, giving 15.5. A rate of 0 makes n7 infinite and adds 0.
            final float n8 = n2 + n5 / n7;
            final float cri = data.Cri / n3;
            final float n9 = n6 / cri;
            // A critical hit counts as 1.8x damage weighted by the crit chance. With Cri 10 this
            // gives 15.5 + 0.8 * 15.5 * 0.1 = 16.74. Cri 0 adds nothing.
            final float n10 = n8 + (1.8f * n8 - n8) / n9;
            final float spd = data.Spd;

            // 1 / (1 / spd) equals spd, so the damage is divided by Spd. With Spd 2, f = 8.37.
            // With Spd 0, f becomes infinite, and Math.round(float) then clamps to
            // Integer.MAX_VALUE.
            final float n11 = n6 / (n6 / spd);
            f = n10 / n11;
        }
        n = l2 * (data.Rak + 1);
        // Integer division truncates after rounding. With Rak 2 (l2 = 30, n = 90): round(8.37 *
        // 90) = 753, and 753 / 10 = 75.
        l = Math.round(f * n) / 10;
        return l;
    }

    /**
     * Counts newline characters, not lines. "a\nb" gives 1, and a null string throws.
     */
    private static int countLines(final String s) {
        int n = 0;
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
        // Without a loaded skeleton there is nothing to restyle.
        if (skeleton == null) return;
        // equippedDress must be non-null. The skin name is "Skin" plus its Typ, e.g. Typ 3 gives
        // "Skin3". With no jewelry equipped, -1 is passed.
        setDressSkin(skeleton, "Skin" + PlayerCharacter.equippedDress.Typ,
                PlayerCharacter.equippedJewelry != null ? PlayerCharacter.equippedJewelry.Typ : -1);
        applyWeaponSkin(skeleton, PlayerCharacter.equippedWeapon,
                PlayerCharacter.roleType);
        // The jewelry receives the same dress skin name that was applied first.
        applyJewelrySkin(skeleton,
                PlayerCharacter.equippedJewelry,
                "Skin" + PlayerCharacter.equippedDress.Typ);
    }

    /**
     * 判断是否拥有该项首饰
     */
    public static boolean hasJewelry(final int n, final int n2) {
        for (final Jewelrydata jewelrydata : SaveManager.jewelry) {
            if (jewelrydata.Typ == n && jewelrydata.category == n2) {
                return true;
            }
        }
        return false;
    }

    /**
     * For n == 1 this returns one of four fixed orders of 1..9, and for n == 2 one of 1..7. Any
     * other n returns nine zeros.
     */
    public static int[] randomSlots(final int n) {
        int[] array = new int[9];
        if (n == 1) {
            array = new int[9];
            // (int)(random * 4 + 1) is uniform over 1..4 and picks one of four fixed orders.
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
        // The ID is unique per call because of the random UUID. The "jewe_id_" prefix is shared
        // with other item kinds.
        dresseddata.ID = "jewe_id_" + UUID.randomUUID().toString();
        dresseddata.category = category;
        dresseddata.Rak = rank;
        int[] slots = baseSlots(7);
        if (category == 0) {
            // Category 0 rolls 1..13. A 5 is rerolled into 1..4 and a 6 into 7..13, so 5 and 6
            // never result.
            dresseddata.Typ = (int) (Math.random() * 13.0 + 1.0);
            if (dresseddata.Typ == 5) {
                dresseddata.Typ = (int) (Math.random() * 4.0 + 1.0);
            } else if (dresseddata.Typ == 6) {
                dresseddata.Typ = (int) (Math.random() * 7.0 + 7.0);
            }
        } else if (category == 1) {
            // Category 1 rolls 1..12. A 3 or a 5 is rerolled into 6..12, so neither results.
            dresseddata.Typ = (int) (Math.random() * 12.0 + 1.0);
            if (dresseddata.Typ == 5) {
                dresseddata.Typ = (int) (Math.random() * 7.0 + 6.0);
            } else if (dresseddata.Typ == 3) {
                dresseddata.Typ = (int) (Math.random() * 7.0 + 6.0);
            }
        } else if (category == 2) {
            // Category 2 rolls 1..12 and excludes 3 and 8. The 8 check runs after the 3 reroll, so
            // a reroll that lands on 8 is moved again into 9..12. Any other category leaves Typ as
            // Dresseddata sets it.
            dresseddata.Typ = (int) (Math.random() * 12.0 + 1.0);
            if (dresseddata.Typ == 3) {
                dresseddata.Typ = (int) (Math.random() * 9.0 + 4.0);
            }
            if (dresseddata.Typ == 8) {
                dresseddata.Typ = (int) (Math.random() * 4.0 + 9.0);
            }
        }
        if (dresseddata.Typ == 1) {
            final int n = (int) Math.random() * 4;
            if (n == 0) {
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
            final int n2 = (int) Math.random() * 4;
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
            final int n3 = (int) Math.random() * 4;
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
            final int n4 = (int) Math.random() * 4;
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
            final int n5 = (int) Math.random() * 4;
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
            final int n6 = (int) Math.random() * 4;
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
            final int n7 = (int) Math.random() * 4;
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
            final int n8 = (int) Math.random() * 4;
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
            final int n9 = (int) Math.random() * 4;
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
            final int n10 = (int) Math.random() * 4;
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
            final int n11 = (int) Math.random() * 4;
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
            final int n12 = (int) Math.random() * 4;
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
            final int n13 = (int) Math.random() * 4;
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
        // Applies one bonus per rank step, reading slots[0..Rak]. Rak must be smaller than the
        // slots length or this throws. Entries left unset in a new int[4] are 0, so they select
        // case 0. A code that repeats sets the same flag again and rerolls its value, so the last
        // roll wins. Codes outside 0..6 add nothing.
        for (int i = 0; i < dresseddata.Rak + 1; ++i) {
            switch (slots[i]) {
                case 0: {
                    dresseddata.IsBloodUp = true;
                    if (dresseddata.Rak == 0) {
                        // Rak 0 gives 0.10..0.20, Rak 1 0.20..0.30, Rak 2 0.40..0.50, Rak 3
                        // 0.60..0.80. Any other Rak keeps the existing BloodUpRate.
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
                    // The range widens with rank. Rak 0 rolls [10, 15) and rounds to 0.10..0.15.
                    // Rak 3 rolls 10 + [0, 40) and gives 0.10..0.50.
                    dresseddata.UnbeatableUpRate = Math.round(Math.random() * (5.0f + dresseddata.Rak * 35.0f / 3.0f) + 10.0) / 100.0f;
                    final float unbeatableUpRate = dresseddata.UnbeatableUpRate;
                    break;
                }
                case 2: {
                    dresseddata.IsDamageback = true;
                    // A Rak outside 0..3 keeps this value of 1. Otherwise the ranges are 1..2,
                    // 2..4, 10..15 and 20..30.
                    dresseddata.Damageback = 1;
                    if (dresseddata.Rak == 0) {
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
                        // The ranges are 0.05..0.12, 0.15..0.23, 0.25..0.38 and 0.45..0.65 for Rak
                        // 0..3. Any other Rak keeps the existing DefenseRate.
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
                    // Rak 0 gives 0.15..0.20. Rak 3 rolls 15 + [0, 75) and gives 0.15..0.90.
                    dresseddata.HitbackoffRate = Math.round(Math.random() * (5.0f + dresseddata.Rak * 70.0f / 3.0f) + 15.0) / 100.0f;
                    final float hitbackoffRate = dresseddata.HitbackoffRate;
                    break;
                }
                case 5: {
                    dresseddata.IsCoinUp = true;
                    // Rak 0 gives 0.05..0.07. Rak 3 rolls 5 + [0, 15) and gives 0.05..0.20. The
                    // gem bonus below uses the same formula.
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
        // Price comes from the item's power, so it must be computed after all bonuses are set. The
        // name is set last from the final Typ.
        dresseddata.Price = Math.round(dresseddataPower(dresseddata));
        setDressName(dresseddata, dresseddata.Typ);
        return dresseddata;
    }

    /**
     * 保存排位
     */
    public static void saveRank(int rank, int saveIndex, int mapIndex) {
        // Keys are "saveIndex_mapIndex", e.g. save 1, map 3 gives "1_3". A later call overwrites
        // the rank, and flush writes it at once.
        Preferences prefs = Gdx.app.getPreferences("gamerank");
        prefs.putInteger(saveIndex + "_" + mapIndex, rank).flush();
    }

    /**
     * Does nothing when no frame updater exists. The message is set before show so the new text is
     * displayed.
     */
    private static void showMessage(String message) {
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
    public static boolean hasWeapon(int typ) {
        for (Weapondata weapondata : SaveManager.weapons) {
            if (weapondata.Typ == typ && weapondata.category == PlayerCharacter.roleType) {
                return true;
            }
        }
        return false;
    }

}
