package com.bratevia.golorunner.gamelogic.weapondata;

/**
 * One treasure-hunt reward. mRewardType: 0 coins, 1 gems, 2 weapon, 3 dress, 4 jewelry.
 */
public class Reward {
    public int mRewardType;
    public int count;
    public String mRewardName;
    public Weapondata wd;
    public Dresseddata dd;
    public Jewelrydata jd;
}
