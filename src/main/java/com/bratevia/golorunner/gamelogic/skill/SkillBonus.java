package com.bratevia.golorunner.gamelogic.skill;

/**
 * Skill effects on the hero, read by PlayerCharacter. BuffManager.refresh sets them.
 */
public class SkillBonus {
    /** Adds defenseBoostRate to the dress defense when taking damage. */
    public static boolean defenseBoostEnabled;
    public static float defenseBoostRate;
    /** 25% chance of 5.0 extra block time after a hit. */
    public static boolean hurtShieldEnabled;
    /** 15% chance of a 5.0 dodge timer on attack. */
    public static boolean attackDodgeEnabled;
}
