package com.bratevia.golorunner.gamelogic.rolechoose;

/**
 * 角色面板中点击装备槽或角色标签时的回调
 */
public interface ShopCallback
{
    /**
     * @param s 被点击项的标识，如 "weapon"、"dress"、"jewelry"、"nanshen"、"nvshen"
     */
  void onSelect(String s);
}
