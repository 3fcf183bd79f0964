/*
 * Generates random drop lists as Loadout records for a run start, a chest, an enemy kill and a
 * rare roll, then turns each list into falling sprites and animates them every frame. The roll
 * methods are static and share static counters: sinceRareCounter, sinceChestCounter and
 * rareChanceAccum raise later chances until a matching drop resets them, and they carry across
 * instances. An equipped dress with IsCoinUp or IsGemUp widens the random level spans. An instance
 * loads the drop textures for the selected stage set in its constructor, registerUpdater puts its
 * layer into the scene, spawnDrops or spawnDropsScaled turns a rolled list into sprites, and
 * updateDrops then moves, fades, prunes and culls them once per frame.
 */
package com.bratevia.golorunner.gamelogic.drop;

import com.badlogic.gdx.Gdx;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.enemy.Enemy;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.stage.StageController;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;
import com.bratevia.golorunner.save.SaveManager;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One instance owns the drop sprites of a stage, while the static roll methods depend only on
 * their arguments, global game state and the static counters at the end of the class, so their
 * results also depend on rolls made by earlier instances.
 */
public final class DropManager {
    /**
     * Layer that registerUpdater hands to the SceneManager; each sprite list is passed to its sort
     * again after sprites are added or removed.
     */
    private SpriteLayer depthSorter = null;
    /**
     * Sprites created by spawnDropsScaled; updateDrops slides them to the right (x grows by
     * speedX).
     */
    private ArrayList<Sprite> frontDrops = null;
    /**
     * Sprites created by spawnDrops; updateDrops slides them to the left (x shrinks by speedX).
     */
    private ArrayList<Sprite> backDrops = null;

    /**
     * Sets up empty sprite lists, loads the drop textures the spawn methods will measure, and
     * refreshes the per-stage counter and the raid flags from the save.
     */
    public DropManager() {
        this.depthSorter = new SpriteLayer();
        this.frontDrops = new ArrayList<Sprite>();
        this.backDrops = new ArrayList<Sprite>();
        this.depthSorter.sort(this.frontDrops);
        this.depthSorter.sort(this.backDrops);
        try {
            // Textures come from the "gaming" set for selectedStage 1 and the "gamingsl" set for
            // 2, matching the prefixes the spawn methods build texture names from; getTextureSize
            // there needs these loaded first. Any other selectedStage loads nothing here.
            if (StageSelectScreen.selectedStage == 1) {
                AssetManager.getInstance().load("gaming", "drop0");
                AssetManager.getInstance().load("gaming", "drop1");
                AssetManager.getInstance().load("gaming", "drop2");
                AssetManager.getInstance().load("gaming", "drop3");
                AssetManager.getInstance().load("gaming", "drop4");
                AssetManager.getInstance().load("gaming", "drop6");
                AssetManager.getInstance().load("gaming", "drop5-0");
                AssetManager.getInstance().load("gaming", "drop5-1");
                AssetManager.getInstance().load("gaming", "drop5-2");
                AssetManager.getInstance().load("gaming", "drop5-3");
            }
            else if (StageSelectScreen.selectedStage == 2) {
                AssetManager.getInstance().load("gamingsl", "drop0");
                AssetManager.getInstance().load("gamingsl", "drop1");
                AssetManager.getInstance().load("gamingsl", "drop2");
                AssetManager.getInstance().load("gamingsl", "drop3");
                AssetManager.getInstance().load("gamingsl", "drop4");
                AssetManager.getInstance().load("gamingsl", "drop6");
                AssetManager.getInstance().load("gamingsl", "drop5-0");
                AssetManager.getInstance().load("gamingsl", "drop5-1");
                AssetManager.getInstance().load("gamingsl", "drop5-2");
                AssetManager.getInstance().load("gamingsl", "drop5-3");
            }
        }
        catch (GameException ex) {
            ex.printStackTrace();
        }
        // Only sinceRareCounter starts over for a new instance; sinceChestCounter and
        // rareChanceAccum keep whatever earlier stages left in them.
        DropManager.sinceRareCounter = 0;
        // Each raid flag is true exactly when the saved value is the string "0".
        DropManager.raid1Unlocked = SaveManager.readValue("raid1").equals("0");
        DropManager.raid2Unlocked = SaveManager.readValue("raid2").equals("0");
        DropManager.raid3Unlocked = SaveManager.readValue("raid3").equals("0");
    }

    /**
     * Always returns a rarity 1 entry and adds rarity 4 and rarity 3 entries behind separate rolls
     * of 0.9. wX and wY become the sprite start x and y in the spawn methods, and wZ becomes
     * speedBonus, which updateDrops uses as the ground line the sprite lands on.
     */
    public static ArrayList<Loadout> rollStartDrops(float wX, float wY, float wZ) {
        ArrayList<Loadout> rolledDrops = new ArrayList<Loadout>();
        int coinBonus = 0;
        // The coin bonus counts only while a dress is equipped with IsCoinUp set; it widens the
        // random span of coin-type levels by one.
        if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped && PlayerCharacter.equippedDress.IsCoinUp) {
            coinBonus = 1;
        }
        int gemBonus = 0;
        if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped && PlayerCharacter.equippedDress.IsGemUp) {
            gemBonus = 1;
        }
        Loadout cInfo1 = new Loadout();
        cInfo1.displayName = "drops_" + UUID.randomUUID();
        cInfo1.rarity = 1;
        cInfo1.damageScale = 0.87f;
        float coinFactor = (float)coinBonus;
        // Math.random lies in [0,1), so random*2+2 lies in [2,4) and rounds to 2, 3 or 4, with 4
        // only from 3.5 up; the coin bonus makes it [2,5), up to 5. The level is how many sprites
        // the spawn methods create, and it is at least 2 here, so the check below always passes.
        cInfo1.level = (int)Math.round(Math.random() * (2.0f + coinFactor) + 2.0);
        cInfo1.attackBonus = wX;
        cInfo1.critBonus = wY;
        cInfo1.speedBonus = wZ;
        if (cInfo1.level > 0) {
            rolledDrops.add(cInfo1);
        }
        if (GameUtils.rollChance(0.9f)) {
            Loadout cInfo2 = new Loadout();
            cInfo2.displayName = "drops_" + UUID.randomUUID();
            cInfo2.rarity = 4;
            cInfo2.damageScale = 0.6f;
            float gemFactor = (float)gemBonus;
            // random*1+2 lies in [2,3) and rounds to 2 or 3; the gem bonus stretches the span to
            // [2,4), giving up to 4.
            cInfo2.level = (int)Math.round(Math.random() * (1.0f + gemFactor) + 2.0);
            cInfo2.attackBonus = wX;
            cInfo2.critBonus = wY;
            cInfo2.speedBonus = wZ;
            if (cInfo2.level > 0) {
                rolledDrops.add(cInfo2);
            }
        }
        if (GameUtils.rollChance(0.9f)) {
            Loadout cInfo3 = new Loadout();
            cInfo3.displayName = "drops_" + UUID.randomUUID();
            cInfo3.rarity = 3;
            cInfo3.damageScale = 0.6f;
            float gemFactor = (float)gemBonus;
            // random*3+1 lies in [1,4) and rounds to 1 through 4, or 1 through 5 with the gem
            // bonus.
            cInfo3.level = (int)Math.round(Math.random() * (3.0f + gemFactor) + 1.0);
            cInfo3.attackBonus = wX;
            cInfo3.critBonus = wY;
            cInfo3.speedBonus = wZ;
            if (cInfo3.level > 0) {
                rolledDrops.add(cInfo3);
            }
        }
        return rolledDrops;
    }

    /**
     * Rolls the contents of a chest: either nothing, or a set of rarity 0 and rarity 1 entries
     * with a chance of rarity 4, 3, 2 and 6 entries. Unlike the start drops, these level spans
     * begin at 0, and entries that round to 0 are left out.
     */
    public static ArrayList<Loadout> rollChestDrops(float wX, float wY, float wZ, boolean giffUp) {
        ArrayList<Loadout> rolledDrops = new ArrayList<Loadout>();
        // giffUp lowers the value passed to this first roll from 0.6 to 0.3; when the roll
        // succeeds, the whole body is skipped and the returned list is empty.
        boolean rollGold = giffUp ? GameUtils.rollChance(0.3f) : GameUtils.rollChance(0.6f);
        if (!rollGold) {
            int coinBonus = 0;
            if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped && PlayerCharacter.equippedDress.IsCoinUp) {
                coinBonus = 1;
            }
            int gemBonus = 0;
            if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped && PlayerCharacter.equippedDress.IsGemUp) {
                gemBonus = 1;
            }
            Loadout cInfo1 = new Loadout();
            cInfo1.displayName = "drops_" + UUID.randomUUID();
            cInfo1.rarity = 0;
            cInfo1.damageScale = 0.35f;
            float coinFactorFirst = (float)coinBonus;
            // random*3 lies in [0,3) and rounds to 0 through 3, so roughly one call in six gets no
            // rarity 0 entry; with the coin bonus it is 0 through 4.
            cInfo1.level = (int)Math.round(Math.random() * (3.0f + coinFactorFirst));
            cInfo1.attackBonus = wX;
            cInfo1.critBonus = wY;
            cInfo1.speedBonus = wZ;
            if (cInfo1.level > 0) {
                rolledDrops.add(cInfo1);
            }
            Loadout cInfo2 = new Loadout();
            cInfo2.displayName = "drops_" + UUID.randomUUID();
            cInfo2.rarity = 1;
            cInfo2.damageScale = 0.87f;
            float coinFactorSecond = (float)coinBonus;
            // random*1 rounds to 0 or 1, so this entry appears about half the time; the coin bonus
            // gives 0 through 2.
            cInfo2.level = (int)Math.round(Math.random() * (1.0f + coinFactorSecond));
            cInfo2.attackBonus = wX;
            cInfo2.critBonus = wY;
            cInfo2.speedBonus = wZ;
            if (cInfo2.level > 0) {
                rolledDrops.add(cInfo2);
            }
            // The rarity 4 and rarity 3 entries each have their own 0.1 roll, and each level is 0
            // through 2 (0 through 3 with the gem bonus), where a 0 drops the entry.
            if (GameUtils.rollChance(0.1f)) {
                Loadout cInfo3 = new Loadout();
                cInfo3.displayName = "drops_" + UUID.randomUUID();
                cInfo3.rarity = 4;
                cInfo3.damageScale = 0.6f;
                float gemFactor = (float)gemBonus;
                cInfo3.level = (int)Math.round(Math.random() * (2.0f + gemFactor));
                cInfo3.attackBonus = wX;
                cInfo3.critBonus = wY;
                cInfo3.speedBonus = wZ;
                if (cInfo3.level > 0) {
                    rolledDrops.add(cInfo3);
                }
            }
            if (GameUtils.rollChance(0.1f)) {
                Loadout cInfo4 = new Loadout();
                cInfo4.displayName = "drops_" + UUID.randomUUID();
                cInfo4.rarity = 3;
                cInfo4.damageScale = 0.6f;
                float gemFactor = (float)gemBonus;
                cInfo4.level = (int)Math.round(Math.random() * (2.0f + gemFactor));
                cInfo4.attackBonus = wX;
                cInfo4.critBonus = wY;
                cInfo4.speedBonus = wZ;
                if (cInfo4.level > 0) {
                    rolledDrops.add(cInfo4);
                }
            }
            if (GameUtils.rollChance(0.1f)) {
                // A rarity 2 drop from a chest also resets sinceRareCounter, so the pity term in
                // rollEnemyDrops starts again from 0.
                DropManager.sinceRareCounter = 0;
                Loadout cInfo5 = new Loadout();
                cInfo5.displayName = "drops_" + UUID.randomUUID();
                cInfo5.rarity = 2;
                cInfo5.damageScale = 0.6f;
                cInfo5.level = 1;
                cInfo5.attackBonus = wX;
                cInfo5.critBonus = wY;
                cInfo5.speedBonus = wZ;
                rolledDrops.add(cInfo5);
            }
            // Stage 101 never gives a rarity 6 entry from a chest; when one drops,
            // sinceChestCounter is reset for the rarity 6 pity term in rollEnemyDrops.
            if (StageController.stageId != 101 && GameUtils.rollChance(0.075f)) {
                DropManager.sinceChestCounter = 0;
                Loadout cInfo6 = new Loadout();
                cInfo6.displayName = "drops_" + UUID.randomUUID();
                cInfo6.rarity = 6;
                cInfo6.damageScale = 0.556f;
                cInfo6.level = 1;
                cInfo6.attackBonus = wX;
                cInfo6.critBonus = wY;
                cInfo6.speedBonus = wZ;
                rolledDrops.add(cInfo6);
            }
        }
        return rolledDrops;
    }

    /**
     * Rolls the drops of a defeated enemy. It always adds one base entry, rarity 0 for enemies
     * under 100 max hp and rarity 1 otherwise, then rolls rarity 4 and rarity 3 entries from the
     * enemy's stats and rarity 2 and rarity 6 entries with pity counters. Bosses at stage 117 or
     * later also roll for one piece of equipment. enemyHealth is treated as a fraction, since the
     * pity chances use 1 - enemyHealth.
     */
    public static ArrayList<Loadout> rollEnemyDrops(float enemyHealth, EnemyBase me, float wX, float wY, float wZ) {
        ArrayList<Loadout> rolledDrops = new ArrayList<Loadout>();
        // Both counters go up before any roll, so every kill adds 1/100 to the pity terms below
        // until the matching drop resets them.
        ++DropManager.sinceRareCounter;
        ++DropManager.sinceChestCounter;
        int coinBonus = 0;
        if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped && PlayerCharacter.equippedDress.IsCoinUp) {
            coinBonus = 1;
        }
        int gemBonus = 0;
        if (PlayerCharacter.equippedDress != null && PlayerCharacter.equippedDress.Equiped && PlayerCharacter.equippedDress.IsGemUp) {
            gemBonus = 1;
        }
        if (me.maxHp < 100) {
            Loadout cInfo1 = new Loadout();
            cInfo1.displayName = "drops_" + UUID.randomUUID();
            cInfo1.rarity = 0;
            cInfo1.damageScale = 0.35f;
            double random = Math.random();
            float coinFactor = (float)coinBonus;
            // random*2+1 lies in [1,3) and rounds to 1, 2 or 3, or up to 4 with the coin bonus, so
            // this entry always spawns at least one sprite.
            cInfo1.level = (int)Math.round(random * (2.0f + coinFactor) + 1.0);
            cInfo1.attackBonus = wX;
            cInfo1.critBonus = wY;
            cInfo1.speedBonus = wZ;
            // Enemy instances get 8 added to rangeBonus, which the spawn methods add to the
            // starting horizontal speed, so their drops land farther away.
            if (me instanceof Enemy) {
                cInfo1.rangeBonus += 8.0f;
            }
            rolledDrops.add(cInfo1);
        }
        else {
            Loadout cInfo2 = new Loadout();
            cInfo2.displayName = "drops_" + UUID.randomUUID();
            cInfo2.rarity = 1;
            cInfo2.damageScale = 0.87f;
            // Example: maxHp 200 gives 200/75 = 2.67, which rounds up to 3; maxHp 400 gives 5.33,
            // rounds up to 6, and is capped to 4 (5 with the coin bonus).
            cInfo2.level = (int)Math.ceil(me.maxHp / 75.0f);
            if (cInfo2.level >= 4 + coinBonus) {
                cInfo2.level = 4 + coinBonus;
            }
            // Ranks below 3 keep the hp-based level. Rank 3 adds 1 to 3, rank 4 adds 2 to 5, and
            // rank 5 or more adds 3 to 6; the coin bonus raises each upper end by one. These
            // additions come after the cap, so they can exceed it.
            int rank = GameUtils.calcRank(me);
            if (rank == 3) {
                int originLv = cInfo2.level;
                double random = Math.random();
                float coinFactor = (float)coinBonus;
                cInfo2.level = (int)Math.round(random * (2.0f + coinFactor) + 1.0) + originLv;
            }
            else if (rank == 4) {
                int originLv = cInfo2.level;
                double random = Math.random();
                float coinFactor = (float)coinBonus;
                cInfo2.level = (int)Math.round(random * (3.0f + coinFactor) + 2.0) + originLv;
            }
            else if (rank >= 5) {
                int originLv = cInfo2.level;
                double random = Math.random();
                float coinFactor = (float)coinBonus;
                cInfo2.level = (int)Math.round(random * (3.0f + coinFactor) + 3.0) + originLv;
            }
            // Level 2 enemies lose 0 or 1 from the level, with a floor of 0; the entry is still
            // added, and a level of 0 spawns no sprite.
            if (me.level == 2) {
                cInfo2.level -= (int)Math.round(Math.random() * 1.0);
                if (cInfo2.level <= 0) {
                    cInfo2.level = 0;
                }
            }
            cInfo2.attackBonus = wX;
            cInfo2.critBonus = wY;
            cInfo2.speedBonus = wZ;
            if (me instanceof Enemy) {
                cInfo2.rangeBonus += 8.0f;
            }
            rolledDrops.add(cInfo2);
        }
        // The rarity 4 chance sums four stat terms and caps them at 1. Example: attackInterval 1,
        // knockbackX 0, stunFrames 0 and maxHp 600 give 0.08 + 0.5 = 0.58. A zero attackInterval
        // gives an infinite first term, which the cap turns into 1.
        int doubleStunType4 = me.stunFrames * 2;
        float intervalTermType4 = 0.08f / me.attackInterval;
        float knockbackTermType4 = me.knockbackX / 800.0f;
        float stunTermType4 = me.stunFrames / 400.0f;
        float hpTermType4 = me.maxHp / 1200.0f;
        float rolldouble1 = intervalTermType4 + knockbackTermType4 + stunTermType4 + hpTermType4;
        if (rolldouble1 >= 1.0f) {
            rolldouble1 = 1.0f;
        }
        boolean hasDrop1 = GameUtils.rollChance(rolldouble1);
        // The roll above has already been made either way; bosses get this entry whatever it
        // returned.
        if (me.boss | hasDrop1) {
            Loadout cInfo3 = new Loadout();
            cInfo3.displayName = "drops_" + UUID.randomUUID();
            cInfo3.rarity = 4;
            cInfo3.damageScale = 0.6f;
            // Example: stunFrames 10 and maxHp 150 give (20 + 150) / 100 = 1.7, rounded up to 2;
            // the level is then capped at 2, or 3 with the gem bonus.
            cInfo3.level = (int)Math.ceil((doubleStunType4 + me.maxHp) / 100.0f);
            if (cInfo3.level >= 2 + gemBonus) {
                cInfo3.level = 2 + gemBonus;
            }
            int rank2 = GameUtils.calcRank(me);
            // Rank 3 adds 1 or 2 (up to 3 with the gem bonus) and 1 more for a boss; ranks 4 and
            // above add 2 or 3 (up to 4), with 2 more for a rank 4 boss and 3 more for a
            // higher-ranked one.
            if (rank2 == 3) {
                float gemFactor = (float)gemBonus;
                cInfo3.level += (int)Math.round(Math.random() * (1.0f + gemFactor) + 1.0);
                if (me.boss) {
                    ++cInfo3.level;
                }
            }
            else if (rank2 == 4) {
                float gemFactor = (float)gemBonus;
                cInfo3.level += (int)Math.round(Math.random() * (1.0f + gemFactor) + 2.0);
                if (me.boss) {
                    cInfo3.level += 2;
                }
            }
            else if (rank2 >= 5) {
                float gemFactor = (float)gemBonus;
                cInfo3.level += (int)Math.round(Math.random() * (1.0f + gemFactor) + 2.0);
                if (me.boss) {
                    cInfo3.level += 3;
                }
            }
            // Level 2 enemies add 0 to 2 more, or up to 3 with the gem bonus.
            if (me.level == 2) {
                float gemFactor = (float)gemBonus;
                cInfo3.level += (int)Math.round(Math.random() * (2.0f + gemFactor));
            }
            // Bosses with at least 4000 max hp get 15 more on top of every earlier step, far above
            // the cap.
            if (me.boss && me.maxHp >= 4000) {
                cInfo3.level += 15;
            }
            cInfo3.attackBonus = wX;
            cInfo3.critBonus = wY;
            cInfo3.speedBonus = wZ;
            if (me instanceof Enemy) {
                cInfo3.rangeBonus += 8.0f;
            }
            rolledDrops.add(cInfo3);
        }
        // The rarity 3 chance uses the same stats with heavier weights; the example enemy above
        // (interval 1, maxHp 600) gives 0.1 + 0.6 = 0.7.
        int doubleStunType3 = me.stunFrames * 2;
        float intervalTermType3 = 0.1f / me.attackInterval;
        float knockbackTermType3 = me.knockbackX / 500.0f;
        float stunTermType3 = me.stunFrames / 300.0f;
        float hpTermType3 = me.maxHp / 1000.0f;
        float rolldouble2 = intervalTermType3 + knockbackTermType3 + stunTermType3 + hpTermType3;
        if (rolldouble2 >= 1.0f) {
            rolldouble2 = 1.0f;
        }
        boolean hasDrop2 = GameUtils.rollChance(rolldouble2);
        if (me.boss | hasDrop2) {
            Loadout cInfo4 = new Loadout();
            cInfo4.displayName = "drops_" + UUID.randomUUID();
            cInfo4.rarity = 3;
            cInfo4.damageScale = 0.6f;
            cInfo4.level = (int)Math.ceil((doubleStunType3 + me.maxHp) / 100.0f);
            // The base level is capped at 3, or 4 with the gem bonus, before the rank and boss
            // additions.
            if (cInfo4.level >= 3 + gemBonus) {
                cInfo4.level = 3 + gemBonus;
            }
            int rank3 = GameUtils.calcRank(me);
            // Rank 3 adds 0 or 1 (up to 2 with the gem bonus) and 3 more for a boss; ranks 4 and
            // above add 1 or 2 (up to 3), with 5 more for a rank 4 boss and 6 more for a
            // higher-ranked one.
            if (rank3 == 3) {
                float gemFactor = (float)gemBonus;
                cInfo4.level += (int)Math.round(Math.random() * (1.0f + gemFactor) + 0.0);
                if (me.boss) {
                    cInfo4.level += 3;
                }
            }
            else if (rank3 == 4) {
                float gemFactor = (float) gemBonus;
                cInfo4.level += (int)Math.round(Math.random() * (1.0f + gemFactor) + 1.0);
                if (me.boss) {
                    cInfo4.level += 5;
                }
            }
            else if (rank3 >= 5) {
                float gemFactor = (float)gemBonus;
                cInfo4.level += (int)Math.round(Math.random() * (1.0f + gemFactor) + 1.0);
                if (me.boss) {
                    cInfo4.level += 6;
                }
            }
            // Bosses with at least 4000 max hp get 25 more, after all caps.
            if (me.boss && me.maxHp >= 4000) {
                cInfo4.level += 25;
            }
            if (me.level == 2) {
                // Level 2 enemies add 0 or 1 more, or up to 2 with the gem bonus.
                int originLv2 = cInfo4.level;
                double random = Math.random();
                float gemFactor = (float)gemBonus;
                cInfo4.level = (int)Math.round(random * (1.0f + gemFactor)) + originLv2;
            }
            cInfo4.attackBonus = wX;
            cInfo4.critBonus = wY;
            cInfo4.speedBonus = wZ;
            if (me instanceof Enemy) {
                cInfo4.rangeBonus += 8.0f;
            }
            rolledDrops.add(cInfo4);
        }
        // the counters since the last drop of this kind raise the chance
        if (enemyHealth < 0.7f) {
            float missingHealth = 1.0f - enemyHealth;
            float stunTermType2 = me.stunFrames / 400.0f;
            float hpTermType2 = me.maxHp / 1200.0f;
            float pityTermType2 = DropManager.sinceRareCounter / 100.0f;
            float rolldouble3 = missingHealth / 4.0f + stunTermType2 + hpTermType2 + pityTermType2;
            if (rolldouble3 >= 1.0f) {
                rolldouble3 = 1.0f;
            }
            boolean hasDrop3 = GameUtils.rollChance(rolldouble3);
            if (hasDrop3) {
                // A rarity 2 drop resets the counter, so the next kills start without the pity
                // term.
                DropManager.sinceRareCounter = 0;
                Loadout cInfo5 = new Loadout();
                cInfo5.displayName = "drops_" + UUID.randomUUID();
                cInfo5.rarity = 2;
                cInfo5.damageScale = 0.6f;
                cInfo5.level = 1;
                cInfo5.attackBonus = wX;
                cInfo5.critBonus = wY;
                cInfo5.speedBonus = wZ;
                if (me instanceof Enemy) {
                    cInfo5.rangeBonus += 8.0f;
                }
                rolledDrops.add(cInfo5);
            }
        }
        // Only enemies below 50% health roll for rarity 6. Example: enemyHealth 0.1, stunFrames 0,
        // maxHp 400 and sinceChestCounter 20 give 0.9/9 + 0.5 + 0.2 = 0.8.
        if (enemyHealth < 0.5f) {
            float missingHealth = 1.0f - enemyHealth;
            float stunTermType6 = me.stunFrames / 300.0f;
            float hpTermType6 = me.maxHp / 800.0f;
            float pityTermType6 = DropManager.sinceChestCounter / 100.0f;
            float rolldouble4 = missingHealth / 9.0f + stunTermType6 + hpTermType6 + pityTermType6;
            if (rolldouble4 >= 1.0f) {
                rolldouble4 = 1.0f;
            }
            boolean hasDrop4 = GameUtils.rollChance(rolldouble4);
            if (hasDrop4) {
                DropManager.sinceChestCounter = 0;
                Loadout cInfo6 = new Loadout();
                cInfo6.displayName = "drops_" + UUID.randomUUID();
                cInfo6.rarity = 6;
                cInfo6.damageScale = 0.556f;
                cInfo6.level = 1;
                cInfo6.attackBonus = wX;
                cInfo6.critBonus = wY;
                cInfo6.speedBonus = wZ;
                if (me instanceof Enemy) {
                    cInfo6.rangeBonus += 8.0f;
                }
                rolledDrops.add(cInfo6);
            }
        }
        // bosses of stage 117 and later may drop equipment of grade 3, 2 or 1
        if (me.boss && StageController.stageId >= 117) {
            // These default rates hold for stage 121 and later, and for any selectedStage other
            // than 1 or 2; each of the stages 117 to 120 has its own set per selectedStage.
            float rate0 = 0.01f;
            float rate1 = 0.05f;
            float rate2 = 0.25f;
            if (StageSelectScreen.selectedStage == 1) {
                if (StageController.stageId == 117) {
                    rate0 = 0.008f;
                    rate1 = 0.04f;
                    rate2 = 0.2f;
                }
                else if (StageController.stageId == 118) {
                    rate0 = 0.01f;
                    rate1 = 0.05f;
                    rate2 = 0.25f;
                }
                else if (StageController.stageId == 119) {
                    rate0 = 0.012f;
                    rate1 = 0.052f;
                    rate2 = 0.28f;
                }
                else if (StageController.stageId == 120) {
                    rate0 = 0.02f;
                    rate1 = 0.061f;
                    rate2 = 0.35f;
                }
            }
            else if (StageSelectScreen.selectedStage == 2) {
                if (StageController.stageId == 117) {
                    rate0 = 0.012f;
                    rate1 = 0.05f;
                    rate2 = 0.22f;
                }
                else if (StageController.stageId == 118) {
                    rate0 = 0.015f;
                    rate1 = 0.052f;
                    rate2 = 0.25f;
                }
                else if (StageController.stageId == 119) {
                    rate0 = 0.02f;
                    rate1 = 0.058f;
                    rate2 = 0.3f;
                }
                else if (StageController.stageId == 120) {
                    rate0 = 0.035f;
                    rate1 = 0.08f;
                    rate2 = 0.5f;
                }
            }
            // The three rolls are chained, so rate1 is rolled only when rate0 fails and rate2 only
            // when both fail, which gives at most one piece per kill. The grade passed to the
            // generators is 3, 2 or 1.
            if (GameUtils.rollChance(rate0)) {
                // random*3+1 lies in [1,4), and the cast truncates it to 1, 2 or 3 with equal
                // chances, which picks a weapon, a dress or jewelry.
                int selection0 = (int)(Math.random() * 3.0 + 1.0);
                if (selection0 == 1) {
                    Weapondata w = GameUtils.generateWeapon(PlayerCharacter.roleType, 3);
                    Loadout cInfo7 = new Loadout();
                    cInfo7.displayName = "drops_" + UUID.randomUUID();
                    cInfo7.damageScale = 0.8f;
                    cInfo7.level = 1;
                    cInfo7.attackBonus = wX;
                    cInfo7.critBonus = wY;
                    cInfo7.speedBonus = wZ - 5.0f;
                    cInfo7.rarity = 105;
                    cInfo7.iconName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
                    cInfo7.weapon = w;
                    cInfo7.slotIndex = w.Rak;
                    rolledDrops.add(cInfo7);
                }
                else if (selection0 == 2) {
                    Dresseddata dress = GameUtils.createDressed(PlayerCharacter.roleType, 3);
                    Loadout cInfo8 = new Loadout();
                    cInfo8.displayName = "drops_" + UUID.randomUUID();
                    cInfo8.damageScale = 0.8f;
                    cInfo8.level = 1;
                    cInfo8.attackBonus = wX;
                    cInfo8.critBonus = wY;
                    cInfo8.speedBonus = wZ - 5.0f;
                    cInfo8.rarity = 106;
                    cInfo8.iconName = "items_dress" + dress.Typ;
                    cInfo8.outfit = dress;
                    cInfo8.slotIndex = dress.Rak;
                    rolledDrops.add(cInfo8);
                }
                else if (selection0 == 3) {
                    Jewelrydata jewel = GameUtils.generateJewelry(PlayerCharacter.roleType, 3);
                    Loadout cInfo9 = new Loadout();
                    cInfo9.displayName = "drops_" + UUID.randomUUID();
                    cInfo9.damageScale = 0.8f;
                    cInfo9.level = 1;
                    cInfo9.attackBonus = wX;
                    cInfo9.critBonus = wY;
                    cInfo9.speedBonus = wZ - 5.0f;
                    cInfo9.rarity = 107;
                    cInfo9.iconName = "items_jewe" + jewel.Typ;
                    cInfo9.jewelry = jewel;
                    cInfo9.slotIndex = jewel.Rak;
                    rolledDrops.add(cInfo9);
                }
            }
            else if (GameUtils.rollChance(rate1)) {
                int selection0 = (int)(Math.random() * 3.0 + 1.0);
                if (selection0 == 1) {
                    Weapondata w = GameUtils.generateWeapon(PlayerCharacter.roleType, 2);
                    Loadout cInfo7 = new Loadout();
                    cInfo7.displayName = "drops_" + UUID.randomUUID();
                    cInfo7.damageScale = 0.8f;
                    cInfo7.level = 1;
                    cInfo7.attackBonus = wX;
                    cInfo7.critBonus = wY;
                    cInfo7.speedBonus = wZ - 5.0f;
                    cInfo7.rarity = 105;
                    cInfo7.iconName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
                    cInfo7.weapon = w;
                    cInfo7.slotIndex = w.Rak;
                    rolledDrops.add(cInfo7);
                }
                else if (selection0 == 2) {
                    Dresseddata dress = GameUtils.createDressed(PlayerCharacter.roleType, 2);
                    Loadout cInfo8 = new Loadout();
                    cInfo8.displayName = "drops_" + UUID.randomUUID();
                    cInfo8.damageScale = 0.8f;
                    cInfo8.level = 1;
                    cInfo8.attackBonus = wX;
                    cInfo8.critBonus = wY;
                    cInfo8.speedBonus = wZ - 5.0f;
                    cInfo8.rarity = 106;
                    cInfo8.iconName = "items_dress" + dress.Typ;
                    cInfo8.outfit = dress;
                    cInfo8.slotIndex = dress.Rak;
                    rolledDrops.add(cInfo8);
                }
                else if (selection0 == 3) {
                    Jewelrydata jewel = GameUtils.generateJewelry(PlayerCharacter.roleType, 2);
                    Loadout cInfo9 = new Loadout();
                    cInfo9.displayName = "drops_" + UUID.randomUUID();
                    cInfo9.damageScale = 0.8f;
                    cInfo9.level = 1;
                    cInfo9.attackBonus = wX;
                    cInfo9.critBonus = wY;
                    cInfo9.speedBonus = wZ - 5.0f;
                    cInfo9.rarity = 107;
                    cInfo9.iconName = "items_jewe" + jewel.Typ;
                    cInfo9.jewelry = jewel;
                    cInfo9.slotIndex = jewel.Rak;
                    rolledDrops.add(cInfo9);
                }
            }
            else if (GameUtils.rollChance(rate2)) {
                int selection0 = (int)(Math.random() * 3.0 + 1.0);
                if (selection0 == 1) {
                    Weapondata w = GameUtils.generateWeapon(PlayerCharacter.roleType, 1);
                    Loadout cInfo7 = new Loadout();
                    cInfo7.displayName = "drops_" + UUID.randomUUID();
                    cInfo7.damageScale = 0.8f;
                    cInfo7.level = 1;
                    cInfo7.attackBonus = wX;
                    cInfo7.critBonus = wY;
                    cInfo7.speedBonus = wZ - 5.0f;
                    cInfo7.rarity = 105;
                    cInfo7.iconName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
                    cInfo7.weapon = w;
                    cInfo7.slotIndex = w.Rak;
                    rolledDrops.add(cInfo7);
                }
                else if (selection0 == 2) {
                    Dresseddata dress = GameUtils.createDressed(PlayerCharacter.roleType, 1);
                    Loadout cInfo8 = new Loadout();
                    cInfo8.displayName = "drops_" + UUID.randomUUID();
                    cInfo8.damageScale = 0.8f;
                    cInfo8.level = 1;
                    cInfo8.attackBonus = wX;
                    cInfo8.critBonus = wY;
                    cInfo8.speedBonus = wZ - 5.0f;
                    cInfo8.rarity = 106;
                    cInfo8.iconName = "items_dress" + dress.Typ;
                    cInfo8.outfit = dress;
                    cInfo8.slotIndex = dress.Rak;
                    rolledDrops.add(cInfo8);
                }
                else if (selection0 == 3) {
                    Jewelrydata jewel = GameUtils.generateJewelry(PlayerCharacter.roleType, 1);
                    Loadout cInfo9 = new Loadout();
                    cInfo9.displayName = "drops_" + UUID.randomUUID();
                    cInfo9.damageScale = 0.8f;
                    cInfo9.level = 1;
                    cInfo9.attackBonus = wX;
                    cInfo9.critBonus = wY;
                    cInfo9.speedBonus = wZ - 5.0f;
                    cInfo9.rarity = 107;
                    cInfo9.iconName = "items_jewe" + jewel.Typ;
                    cInfo9.jewelry = jewel;
                    cInfo9.slotIndex = jewel.Rak;
                    rolledDrops.add(cInfo9);
                }
            }
        }
        return rolledDrops;
    }

    /**
     * Returns null rather than an empty list whenever nothing drops, so callers must check for
     * null. When the first roll, 0.8 * mupipiLv, succeeds, it also returns null and leaves the
     * accumulator unchanged. Only a failed first roll adds to rareChanceAccum and rolls a rarity 2
     * entry and a rarity 6 entry against it.
     */
    public static ArrayList<Loadout> rollRareDrop(EnemyBase boss, float mupipiLv, int livingRole, float wX, float wY, float wZ) {
        ArrayList<Loadout> rolledDrops = null;

        boolean hasRareDrop = GameUtils.rollChance(0.8f * mupipiLv);
        if (!hasRareDrop) {
            // the chance accumulates over failed rolls and resets once something drops
            if (boss.boss) {
                float step = 0.003f * livingRole;
                DropManager.rareChanceAccum += step;
            }
            else {
                float step = 0.0015f * livingRole;
                DropManager.rareChanceAccum += step;
            }
            boolean hasRare = GameUtils.rollChance(DropManager.rareChanceAccum);
            if (hasRare) {
                rolledDrops = new ArrayList<Loadout>();
                Loadout cInfo0 = new Loadout();
                cInfo0.displayName = "drops_" + UUID.randomUUID();
                cInfo0.rarity = 2;
                cInfo0.damageScale = 0.6f;
                
                // A level of 2 spawns two sprites for this entry; its chance is 0.001 per
                // livingRole, e.g. 0.002 for livingRole 2.
                float doubleRareChance = 0.001f * livingRole;
                boolean dropDoubleGem = GameUtils.rollChance(doubleRareChance);
                if (dropDoubleGem) {
                    cInfo0.level = 2;
                }
                else {
                    cInfo0.level = 1;
                }
                cInfo0.attackBonus = wX;
                cInfo0.critBonus = wY;
                cInfo0.speedBonus = wZ;
                // rangeBonus is set here, not added to, from dropOffset/120; e.g. a dropOffset of
                // 240 adds 2 to the starting horizontal speed.
                cInfo0.rangeBonus = boss.dropOffset / 120.0f;
                rolledDrops.add(cInfo0);
            }
            // The rarity 6 roll is independent of the rarity 2 roll and uses 12% of the
            // accumulator; e.g. an accumulator of 0.15 gives 0.018.
            float topRate = DropManager.rareChanceAccum * 0.12f;
            boolean dropTopRare = GameUtils.rollChance(topRate);
            if (dropTopRare) {
                if (rolledDrops == null) {
                    rolledDrops = new ArrayList<Loadout>();
                }
                Loadout cInfo9 = new Loadout();
                cInfo9.displayName = "drops_" + UUID.randomUUID();
                cInfo9.rarity = 6;
                cInfo9.damageScale = 0.556f;
                cInfo9.level = 1;
                cInfo9.attackBonus = wX;
                cInfo9.critBonus = wY;
                cInfo9.speedBonus = wZ;
                cInfo9.rangeBonus = boss.dropOffset / 120.0f;
                rolledDrops.add(cInfo9);
            }
            // The accumulator starts over only when at least one entry dropped; otherwise it keeps
            // growing on later calls.
            if (rolledDrops != null && rolledDrops.size() > 0) {
                DropManager.rareChanceAccum = 0.0f;
            }
        }
        return rolledDrops;
    }

    /**
     * Called once per frame. Flight, fade and bounce steps are fixed amounts per frame, while only
     * spawnDelay counts down in real seconds. Each list is handled in four passes: flight, pruning
     * of old sprites, screen culling, and the bounce fade-out of landed sprites.
     */
    public final void updateDrops() {
        try {
            if (this.frontDrops.size() > 0) {
                for (int i = 0; i < this.frontDrops.size(); ++i) {
                    Sprite dropSprite = this.frontDrops.get(i);
                    if (dropSprite.inFlight) {
                        Loadout cInfo = (Loadout)dropSprite.data;
                        // The delay shrinks by the frame time and is clamped to exactly 0, which
                        // is what the equality test below waits for.
                        dropSprite.spawnDelay -= Gdx.graphics.getDeltaTime();
                        if (dropSprite.spawnDelay <= 0.0f) {
                            dropSprite.spawnDelay = 0.0f;
                        }
                        // after the delay the drop falls to its ground line while sliding and fading in
                        if (dropSprite.spawnDelay == 0.0f) {
                            // The ground line is speedBonus plus half the sprite height, where
                            // speedBonus holds the wZ given to the roll. From the starting speedY
                            // of 18, the steps are 16, 14, 12 and so on, so the sprite rises for 8
                            // frames and then falls until the clamp stops it.
                            dropSprite.speedY += -2.0f;
                            dropSprite.y += dropSprite.speedY;
                            if (dropSprite.y <= cInfo.speedBonus + dropSprite.height / 2.0f) {
                                dropSprite.y = cInfo.speedBonus + dropSprite.height / 2.0f;
                            }
                            // From the usual starting speedX of 23, the speed drops by 1 per frame
                            // and reaches 0 on the 23rd frame, so the sprite travels 22 + 21 + ...
                            // + 1 = 253 units sideways.
                            dropSprite.speedX += -1.0f;
                            if (dropSprite.speedX <= 0.0f) {
                                dropSprite.speedX = 0.0f;
                            }
                            dropSprite.x += dropSprite.speedX;
                            // Alpha gains 0.2 per frame, so the sprite is opaque after 5 frames;
                            // the backdrop child of equipment drops fades in alongside it.
                            dropSprite.alpha += 0.2f;
                            if (dropSprite.alpha >= 1.0f) {
                                dropSprite.alpha = 1.0f;
                            }
                            if (dropSprite.children != null) {
                                dropSprite.children[0].alpha += 0.2f;
                                if (dropSprite.children[0].alpha >= 1.0f) {
                                    dropSprite.children[0].alpha = 1.0f;
                                }
                            }
                            // The exact float comparison works because the clamp assigns this same
                            // expression to y. targetX is computed from the old targetWidth before
                            // it is set to 1000; e.g. a width of 80 gives a targetX of 460.
                            if (dropSprite.y == cInfo.speedBonus + dropSprite.height / 2.0f && dropSprite.speedX == 0.0f) {
                                dropSprite.inFlight = false;
                                dropSprite.targetX = 500.0f - dropSprite.targetWidth / 2.0f;
                                dropSprite.targetWidth = 1000.0f;
                            }
                        }
                    }
                }
                // With 8 or more sprites and the second one off the left edge, the oldest sprite
                // is removed and the list is sorted again. At most one sprite goes per frame.
                if (this.frontDrops.size() >= 8 && this.frontDrops.get(1).screenX < 0.0f) {
                    this.frontDrops.remove(0);
                    this.depthSorter.sort(this.frontDrops);
                }
                // only drops on the screen stay visible
                for (Sprite dropSprite : this.frontDrops) {
                    if (dropSprite.screenX + dropSprite.halfWidth < 0.0f || dropSprite.screenX - dropSprite.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        dropSprite.visible = false;
                    }
                    else if (dropSprite.screenY + dropSprite.halfHeight < 0.0f || dropSprite.screenY - dropSprite.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        dropSprite.visible = false;
                    }
                    else {
                        dropSprite.visible = true;
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (this.backDrops.size() > 0) {
                for (int i = 0; i < this.backDrops.size(); ++i) {
                    Sprite dropSprite = this.backDrops.get(i);
                    if (dropSprite.inFlight) {
                        Loadout cInfo = (Loadout)dropSprite.data;
                        dropSprite.spawnDelay -= Gdx.graphics.getDeltaTime();
                        if (dropSprite.spawnDelay <= 0.0f) {
                            dropSprite.spawnDelay = 0.0f;
                        }
                        if (dropSprite.spawnDelay == 0.0f) {
                            dropSprite.speedY += -2.0f;
                            dropSprite.y += dropSprite.speedY;
                            if (dropSprite.y <= cInfo.speedBonus + dropSprite.height / 2.0f) {
                                dropSprite.y = cInfo.speedBonus + dropSprite.height / 2.0f;
                            }
                            dropSprite.speedX += -1.0f;
                            if (dropSprite.speedX <= 0.0f) {
                                dropSprite.speedX = 0.0f;
                            }
                            // Back drops move left by the same amounts that front drops move
                            // right.
                            dropSprite.x -= dropSprite.speedX;
                            dropSprite.alpha += 0.2f;
                            if (dropSprite.alpha >= 1.0f) {
                                dropSprite.alpha = 1.0f;
                            }
                            if (dropSprite.children != null) {
                                dropSprite.children[0].alpha += 0.2f;
                                if (dropSprite.children[0].alpha >= 1.0f) {
                                    dropSprite.children[0].alpha = 1.0f;
                                }
                            }
                            if (dropSprite.y == cInfo.speedBonus + dropSprite.height / 2.0f && dropSprite.speedX == 0.0f) {
                                dropSprite.inFlight = false;
                                dropSprite.targetX = 500.0f - dropSprite.targetWidth / 2.0f;
                                dropSprite.targetWidth = 1000.0f;
                            }
                        }
                    }
                }
                if (this.backDrops.size() >= 8 && this.backDrops.get(1).screenX < 0.0f) {
                    this.backDrops.remove(0);
                    this.depthSorter.sort(this.backDrops);
                }
                for (Sprite dropSprite : this.backDrops) {
                    if (dropSprite.screenX + dropSprite.halfWidth < 0.0f || dropSprite.screenX - dropSprite.halfWidth > SceneManager.getInstance().getScreenWidth()) {
                        dropSprite.visible = false;
                    }
                    else if (dropSprite.screenY + dropSprite.halfHeight < 0.0f || dropSprite.screenY - dropSprite.halfHeight > SceneManager.getInstance().getScreenHeight()) {
                        dropSprite.visible = false;
                    }
                    else {
                        dropSprite.visible = true;
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // landed drops that bounce rise, shrink and fade out
        for (Sprite dropSprite2 : this.frontDrops) {
            if (!dropSprite2.inFlight && dropSprite2.bouncing) {
                dropSprite2.bounceSpeed += -0.8f;
                dropSprite2.y += 13.0f + dropSprite2.bounceSpeed;
                dropSprite2.alpha -= 0.05f;
                dropSprite2.width -= 1.0f;
                if (dropSprite2.width <= dropSprite2.baseWidth - 5.0f) {
                    dropSprite2.width = dropSprite2.baseWidth - 5.0f;
                }
                dropSprite2.height = dropSprite2.baseHeight / dropSprite2.baseWidth * dropSprite2.width;
                // Once fully faded, the bounce and landed flags are cleared, but the sprite stays
                // in its list and is pruned only by the size rule above.
                if (dropSprite2.alpha <= 0.0f) {
                    dropSprite2.alpha = 0.0f;
                    dropSprite2.bounceSpeed = 0.0f;
                    dropSprite2.bouncing = false;
                    dropSprite2.landed = false;
                }
            }
        }
        for (Sprite dropSprite2 : this.backDrops) {
            if (!dropSprite2.inFlight && dropSprite2.bouncing) {
                dropSprite2.bounceSpeed += -0.8f;
                dropSprite2.y += 13.0f + dropSprite2.bounceSpeed;
                dropSprite2.alpha -= 0.05f;
                dropSprite2.width -= 1.0f;
                if (dropSprite2.width <= dropSprite2.baseWidth - 5.0f) {
                    dropSprite2.width = dropSprite2.baseWidth - 5.0f;
                }
                dropSprite2.height = dropSprite2.baseHeight / dropSprite2.baseWidth * dropSprite2.width;
                if (dropSprite2.alpha <= 0.0f) {
                    dropSprite2.alpha = 0.0f;
                    dropSprite2.bounceSpeed = 0.0f;
                    dropSprite2.bouncing = false;
                    dropSprite2.landed = false;
                }
            }
        }
    }

    /**
     * Creates one sprite per unit of each entry's level, so a level of 0 creates none. The running
     * count spans all entries, which staggers launch delay and speed across the whole batch.
     * Sprites go into backDrops, and the texture name is always built from the rarity, with no
     * icon or backdrop handling for rarities 105 to 107.
     */
    public final void spawnDrops(ArrayList<Loadout> drops) {
        try {
            int count = 0;
            for (Loadout cInfo : drops) {
                for (int i = 0; i < cInfo.level; ++i) {
                    Sprite s_drop = new Sprite();
                    s_drop.dropId = cInfo.displayName;
                    if (StageSelectScreen.selectedStage == 1) {
                        s_drop.textureName = "gaming_drop" + cInfo.rarity;
                    }
                    else if (StageSelectScreen.selectedStage == 2) {
                        s_drop.textureName = "gamingsl_drop" + cInfo.rarity;
                    }
                    // The size is the texture size scaled by damageScale; e.g. a 100 px texture at
                    // 0.6 gives 60. The base sizes are kept for the bounce shrink in updateDrops.
                    s_drop.width = AssetManager.getInstance().getTextureSize(s_drop.textureName)[0] * cInfo.damageScale;
                    s_drop.height = AssetManager.getInstance().getTextureSize(s_drop.textureName)[1] * cInfo.damageScale;
                    s_drop.targetWidth = s_drop.width;
                    s_drop.initialHeight = s_drop.height;
                    s_drop.baseWidth = s_drop.width;
                    s_drop.baseHeight = s_drop.height;
                    // The start position comes from the wX and wY stored in attackBonus and
                    // critBonus by the roll methods.
                    s_drop.y = cInfo.critBonus;
                    s_drop.x = cInfo.attackBonus;
                    s_drop.data = cInfo;
                    s_drop.speedY = 18.0f;
                    // Example: the third sprite of a batch (count 2) launches at 23 + 3 = 26, or
                    // 34 with the Enemy range bonus, after a delay of 0.2 s.
                    s_drop.speedX = 23.0f + count * 1.5f + cInfo.rangeBonus;
                    s_drop.inFlight = true;
                    s_drop.spawnDelay = count * 0.1f;
                    s_drop.alpha = 0.0f;
                    s_drop.dropType = cInfo.rarity;
                    s_drop.pickedUp = false;
                    s_drop.solid = false;
                    s_drop.initialHeight = 1280.0f;
                    backDrops.add(s_drop);
                    ++count;
                }
            }
            // Sorted once after the whole batch is added, not per sprite.
            this.depthSorter.sort(backDrops);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like spawnDrops but fills frontDrops, draws equipment entries with their item icon
     * over a backdrop child, and can apply the 0.6 outline and shadow widths when shrink is set.
     */
    public final void spawnDropsScaled(ArrayList<Loadout> drops, boolean shrink) {
        try {
            int count = 0;
            for (Loadout cInfo : drops) {
                for (int i = 0; i < cInfo.level; ++i) {
                    Sprite s_drop = new Sprite();
                    s_drop.dropId = cInfo.displayName;
                    if (StageSelectScreen.selectedStage == 1) {
                        s_drop.textureName = "gaming_drop" + cInfo.rarity;
                    }
                    else if (StageSelectScreen.selectedStage == 2) {
                        s_drop.textureName = "gamingsl_drop" + cInfo.rarity;
                    }
                    // equipment drops show their item icon over a rank backdrop
                    if (cInfo.rarity == 105 || cInfo.rarity == 106 || cInfo.rarity == 107) {
                        s_drop.textureName = cInfo.iconName;
                        Sprite subSprite = new Sprite();
                        subSprite.dropId = "backsub_id";
                        subSprite.textureName = "items_rank" + cInfo.slotIndex;
                        subSprite.baseWidth = 120.0f;
                        subSprite.baseHeight = 120.0f;
                        subSprite.offsetX = 0.0f;
                        subSprite.offsetY = 0.0f;
                        subSprite.alpha = 0.0f;
                        Sprite[] subSprites = { subSprite };
                        s_drop.children = subSprites;
                    }
                    s_drop.width = AssetManager.getInstance().getTextureSize(s_drop.textureName)[0] * cInfo.damageScale;
                    s_drop.height = AssetManager.getInstance().getTextureSize(s_drop.textureName)[1] * cInfo.damageScale;
                    s_drop.targetWidth = s_drop.width;
                    s_drop.initialHeight = s_drop.height;
                    s_drop.baseWidth = s_drop.width;
                    s_drop.baseHeight = s_drop.height;
                    s_drop.y = cInfo.critBonus;
                    s_drop.x = cInfo.attackBonus;
                    if (shrink) {
                        s_drop.outlineWidth = 0.6f;
                        s_drop.shadowWidth = 0.6f;
                    }
                    s_drop.data = cInfo;
                    s_drop.speedY = 18.0f;
                    s_drop.speedX = 23.0f + count * 1.5f + cInfo.rangeBonus;
                    // Rarity 2 and equipment sprites launch 2 units faster than other drops in the
                    // same position of the batch.
                    if (cInfo.rarity == 2 || cInfo.rarity == 105 || cInfo.rarity == 106 || cInfo.rarity == 107) {
                        s_drop.speedX = 23.0f + count * 1.5f + 2.0f + cInfo.rangeBonus;
                    }
                    s_drop.inFlight = true;
                    s_drop.spawnDelay = count * 0.1f;
                    s_drop.alpha = 0.0f;
                    s_drop.dropType = cInfo.rarity;
                    s_drop.pickedUp = false;
                    s_drop.solid = false;
                    s_drop.initialHeight = 1280.0f;
                    frontDrops.add(s_drop);
                    ++count;
                }
            }
            this.depthSorter.sort(frontDrops);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The contains check keeps repeated calls from adding the layer to the scene twice; failures
     * are only printed.
     */
    public final void registerUpdater() {
        try {
            if (!SceneManager.getInstance().contains(this.depthSorter)) {
                SceneManager.getInstance().add(this.depthSorter);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in the next
     * updateDrops.
     */
    public final ArrayList<Sprite> getFrontDrops() {
        return this.frontDrops;
    }

    /**
     * Returns the live list of back drops, the one spawnDrops fills.
     */
    public final ArrayList<Sprite> getBackDrops() {
        return this.backDrops;
    }

    /**
     * The three raid flags are read from the save by the constructor; before the first instance
     * they hold the false set in the static block.
     */
    public static boolean raid1Unlocked;

    public static boolean raid2Unlocked;

    public static boolean raid3Unlocked;

    /**
     * Kills since the last rarity 2 drop; each rollEnemyDrops call raises it, and rarity 2 drops
     * in the chest and enemy rolls, as well as the constructor, reset it.
     */
    private static int sinceRareCounter;

    /**
     * Kills since the last rarity 6 drop; it is reset by rarity 6 drops in the chest and enemy
     * rolls but not by the constructor.
     */
    private static int sinceChestCounter;

    private static int rollSeed;

    /**
     * Grows on each failed first roll in rollRareDrop and returns to 0 only when that method drops
     * something; being public and static, it persists across instances.
     */
    public static float rareChanceAccum;

    static {
        // Start values for the static state before any instance exists; the constructor later
        // overwrites the raid flags and sinceRareCounter.
        DropManager.raid1Unlocked = false;
        DropManager.raid2Unlocked = false;
        DropManager.raid3Unlocked = false;
        DropManager.sinceRareCounter = 0;
        DropManager.sinceChestCounter = 0;
        DropManager.rollSeed = 1;
        DropManager.rareChanceAccum = 0.0f;
    }
}
