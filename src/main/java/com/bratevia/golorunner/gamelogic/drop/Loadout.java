/*
 * Plain data holder for one equipped slot. It stores the slot index, display and icon names,
 * optional weapon, outfit and jewelry data, rarity, level, and five float modifiers, all in public
 * mutable fields.
 */
package com.bratevia.golorunner.gamelogic.drop;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

//
//   装备数据结构
//
public final class Loadout {

	/**
	 * 槽位序号
	 */
	public int slotIndex;

	/**
	 * 武器名称
	 */
	public String displayName;

	/**
	 * 武器数据
	 */
	public Weapondata weapon = null;

	/**
	 * 服装数据
	 */
	public Dresseddata outfit= null;

	/**
	 * 饰品数据 
	 */
	public Jewelrydata  jewelry = null;

	/**
	 * 武器 图标
	 */
	public String iconName;

	/**
	 * 星级
	 */
	public int rarity;

	/**
	 * 等级
	 */
	public int level;

	/**
	 * 伤害倍率
	 */
	public float damageScale;

	/**
	 * 范围加成
	 */
	public float rangeBonus;

	/**
	 * 攻击加成
	 */
	public float attackBonus;

	/**
	 * 暴击率加成
	 */
	public float critBonus;

	/**
	 * 攻速加成
	 */
	public float speedBonus;

	/***
	 * 初始化
	 */
	public Loadout() {
		// A new loadout starts with damageScale 1.0 and level 1. The other numbers keep Java's
		// default 0, and the three item references stay null until assigned.
		this.damageScale=1.0f;
        this.level = 1;
        this.weapon = null;
        this.outfit = null;
        this.jewelry = null;
	}
}
