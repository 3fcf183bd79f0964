package com.bratevia.golorunner.items;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.v;
import com.bratevia.game.util.ColorUtils;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public final class GameUtils {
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
	    public static v skeleton;
	    
	    /**
	     * Builds a random jewel of the given category and rank, with an ID built from a random
	     * UUID.
	     */
	    public static Jewelrydata generateJewelry(final int category, final int rank) {
	        final Jewelrydata jewelrydata = new Jewelrydata();
	        jewelrydata.ID = "jewe_id_" + UUID.randomUUID().toString();
	        jewelrydata.category = category;
	        jewelrydata.Rak = rank;
	        final int[] shuffledIndices = shuffledIndices(5);
	        // one random attribute per rank step
	        for (int slot = 0; slot < jewelrydata.Rak + 1; ++slot) {
	            switch (shuffledIndices[slot]) {
	                case 0: {
	                    jewelrydata.IsElemDamage = true;
	                    // This yields 2, 3 or 4, because a random value in [0,1) is scaled to
	                    // [2,5) and truncated.
	                    jewelrydata.ElemDamageType = (int)(Math.random() * 3.0 + 2.0);
	                    if (jewelrydata.Rak == 0) {
	                        // Rank 0 gives 5 to 10 percent, stored as 0.05 to 0.10. Ranks 1, 2 and
	                        // 3 give 0.15–0.25, 0.30–0.40 and 0.50–0.60. A rank outside 0..3 sets
	                        // the flag but leaves the rate at its initial value.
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
	                        // Crit chance is 0.02–0.06 at rank 0, 0.05–0.09 at rank 1, 0.12–0.18
	                        // at rank 2 and 0.20–0.25 at rank 3.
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
	                        // Crit damage is 0.05–0.08, 0.10–0.18, 0.25–0.35 and 0.40–0.50 for
	                        // ranks 0 to 3. Attack speed below uses the same ranges.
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
	                        // Rank 0 gives a lifesteal rate of 0.02–0.05 and a flat amount of 2.
	                        // Higher ranks give 0.06–0.10 with 5–8, 0.11–0.16 with 10–15, and
	                        // 0.20–0.30 with 18–25.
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
	        // Price is computed before Typ is chosen, so the rolled Typ plays no part in it.
	        jewelrydata.Price = Math.round(jewelryPower(jewelrydata));
	        // The default Typ is 1 to 13, and the chain below may override it. Branches are tried
	        // in order, so lifesteal outranks element and element outranks crit and attack speed.
	        // Where an inner branch has no final else and every roll fails, the random default is
	        // kept.
	        jewelrydata.Typ = (int)(Math.random() * 13.0 + 1.0);
	        if (jewelrydata.IsSuckBlood) {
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
	        // Typ 1, 2 and 3 are tied to element types 2, 3 and 4. An elemental jewel that ends
	        // with one of these Typs has its element forced to match, even when the element was
	        // rolled otherwise, such as a lifesteal jewel that randomly kept Typ 2.
	        if (jewelrydata.IsElemDamage) {
	            if (jewelrydata.Typ == 1) {
	                jewelrydata.ElemDamageType = 2;
	            }else if (jewelrydata.Typ == 2) {
	                jewelrydata.ElemDamageType = 3;
	            }else if (jewelrydata.Typ == 3) {
	                jewelrydata.ElemDamageType = 4;
	            }
	        }
	        // Naming runs last so it sees the final Typ.
	        setJewelryName(jewelrydata, jewelrydata.Typ);
	        return jewelrydata;
	    }
	    
	    public static boolean isDressOwned(final int type) {
	        boolean owned = false;
	        final Iterator<Dresseddata> iterator = SaveManager.dresses.iterator();
	        while (iterator.hasNext()) {
	            final Dresseddata dresseddata = iterator.next();
	            // Only items of the current PlayerCharacter.roleType match, so the same Typ owned
	            // for another role returns false. SaveManager.dresses must be non-null here,
	            // because this loop makes no null check.
	            if (dresseddata.Typ == type && dresseddata.category == PlayerCharacter.roleType) {
	                owned = true;
	                break;
	            }
	        }
	        return owned;
	    }
	    
	    public static int getSavedRank(final int chapter, final int level) {
	        // The key is "chapter_level", so chapter 2 level 5 reads "2_5". A pair that was never
	        // saved reads 0.
	        return Gdx.app.getPreferences("gamerank").getInteger(chapter + "_" + level, 0);
	    }
	    
	    public static boolean isJewelryOwned(final int type) {
	        boolean owned = false;
	        final Iterator<Jewelrydata> iterator = SaveManager.jewelry.iterator();
	        while (iterator.hasNext()) {
	            final Jewelrydata jewelrydata = iterator.next();
	            // Only items of the current PlayerCharacter.roleType match, so the same Typ owned
	            // for another role returns false. SaveManager.jewelry must be non-null here.
	            if (jewelrydata.Typ == type && jewelrydata.category == PlayerCharacter.roleType) {
	                owned = true;
	                break;
	            }
	        }
	        return owned;
	    }
	    
	    public static Color[] getRarityColors(final int rarity) {
	        // Returns one entry from each of two parallel five-entry palettes. Rarity must be 0 to
	        // 4, or the lookup throws ArrayIndexOutOfBoundsException. New Color objects are built
	        // on every call.
	        return new Color[] { (new Color[] { ColorUtils.fromHex(-1L), ColorUtils.fromHex(-5439489L), ColorUtils.fromHex(-997635L), ColorUtils.fromHex(-143454L), ColorUtils.fromHex(-5177424L) })[rarity], (new Color[] { ColorUtils.fromHex(-10658467L), ColorUtils.fromHex(-12673794L), ColorUtils.fromHex(-10079335L), ColorUtils.fromHex(-5881344L), ColorUtils.fromHex(-16750080L) })[rarity] };
	    }
	    
	    public static int countWeapons(final int category) {
	        // A null weapon list counts as zero rather than failing.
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
	        // A null dress list counts as zero.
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
	        // A null jewelry list counts as zero.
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
	        // Stage 1 yields tier 1 or 2 and stage 2 yields 3 or 4. Any other stage yields 2
	        // regardless of levelId.
	        if (StageSelectScreen.selectedStage == 1) {
	            final int levelTier = levelId == 103 ? 1
	                    : levelId == 105 ? 1
	                    : levelId == 106 ? 1
	                    : levelId == 109 ? 1
	                    : levelId == 110 ? 1
	                    : levelId == 112 ? 1
	                    : levelId == 114 ? 1
	                    : levelId == 115 ? 1 : levelId == 116 ? 1 : levelId == 117 ? 1 : levelId == 118 ? 1 : levelId == 119 ? 1 : levelId == 120 ? 1 : 2;
	            // When stageId minus 100 is below SaveManager.countLeadingZeros for the selected
	            // stage, the per-level table is skipped. For example, stage 105 gives 5. The tier
	            // is then a roll between the stage's two tiers.
	            if (StageController.stageId - 100 < SaveManager.countLeadingZeros(StageSelectScreen.selectedStage)) {
	                return rollChance(0.5f) ? 2 : 1;
	            }
	            tier = levelTier;
	        }
	        else if (StageSelectScreen.selectedStage == 2) {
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
	        // Level 0 and stage 2 always give choice 0.
	        if (levelId != 0 && StageSelectScreen.selectedStage != 2) {
	            int preset = 0;
	            // Only levels 102 to 110 have presets, and every other level falls back to 0.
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
	            // This is the same stageId test as in rollTier. On that path the preset is
	            // ignored, and the result is 0 if the roll fails, otherwise one of 2, 3, 4 or 5.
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
	    
	    public static int getAttackTier(final int levelId) {
	        int tier = 0;
	        // Unlike rollTier and rollSkillChoice, this depends only on stage and levelId and has
	        // no random path. Stage 2 and unlisted levels give 0.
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
	        // Categories 0, 1 and 2 get fixed preset weapons. Any other category returns a
	        // Weapondata with only category set, no ID and no price.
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
	            // Price is derived from the stats, so it must stay after every stat assignment.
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
	        // Categories 0, 1 and 2 get fixed preset dresses. Any other category returns an item
	        // with only category set.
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
	            // Price comes last, from the attributes set above.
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
	            dresseddata.BloodUpRate = 0.6f;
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
	        // Categories 0, 1 and 2 get fixed preset jewels, and other categories get only
	        // category set. Price is computed last from the attributes above.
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
	}
