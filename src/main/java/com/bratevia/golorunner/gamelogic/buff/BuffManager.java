package com.bratevia.golorunner.gamelogic.buff;

import com.bratevia.golorunner.gamelogic.skill.SkillBonus;

/**
 * Recomputes ActiveBuffs and SkillBonus once the loadout of a run is final. Nothing in the game
 * grants a buff or skill, so every flag is off and every bonus 0.
 */
public class BuffManager {
    public static void refresh() {
        ActiveBuffs.critRateOn = false;
        ActiveBuffs.critRateBonus = 0f;
        ActiveBuffs.attackOn = false;
        ActiveBuffs.attackBonus = 0f;
        ActiveBuffs.elementOn = false;
        ActiveBuffs.elementBonus = 0f;
        ActiveBuffs.critDamageOn = false;
        ActiveBuffs.critDamageBonus = 0f;
        ActiveBuffs.bloodlustOn = false;
        SkillBonus.defenseBoostEnabled = false;
        SkillBonus.defenseBoostRate = 0f;
        SkillBonus.hurtShieldEnabled = false;
        SkillBonus.attackDodgeEnabled = false;
    }
}
