package com.bratevia.golorunner.gamelogic.buff;

/**
 * The run's active buffs, read by the damage calculation. BuffManager.refresh sets them.
 */
public class ActiveBuffs {
    public static boolean critRateOn;
    public static float critRateBonus;
    public static boolean attackOn;
    public static float attackBonus;
    public static boolean elementOn;
    public static float elementBonus;
    public static boolean critDamageOn;
    public static float critDamageBonus;
    /** +18 element damage and +3 health per hit. */
    public static boolean bloodlustOn;
}
