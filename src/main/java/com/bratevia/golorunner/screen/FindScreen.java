/*
 * Runs a treasure-box draw screen: the constructor loads the "find" textures and builds two sprite
 * groups, and show() adds them as scene layers and pauses the HUD. handleInput is the per-call
 * driver. It checks its event for null, so it also advances the spin animation, the delayed reward
 * popup and the return and open buttons. Opening the box spends one free draw ("fdc") or 20 from
 * "g", then rollReward picks both a Reward and the slot (rewardRank) where the highlight must
 * stop. spinItems then steps the highlight round the four slots, slowing down until it lands on
 * that slot. After a one-second wait a RewardScreen is shown, and claimReward writes the reward
 * into SaveManager.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.gamelogic.weapondata.Reward;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;

public final class FindScreen extends Screen {
	/** 当前界面所处状态 */
	private int state = 0;					//0-正在运行	1-已经结束
	
	private SpriteGroup returnGroup = null;
	private SpriteGroup mainGroup = null;
	
	private Sprite background = null;						//整个界面的背景
	Sprite returnButton = null;								//返回按钮
	private Sprite titleImage = null;
	Sprite openButton = null;
	Sprite frameImage = null;
	private Sprite[] itemSlots = null;
	private Sprite listBackground = null;
	Sprite boxGlow = null;
	private Sprite gemCost = null;
	
	/**
	 * Each pool feeds one slot: tier6Items slot 0, tier5Items slot 1 (it holds both the -5 and -4
	 * names), tier3Items slot 2 and tier2Items slot 3. Every rewardItemName chosen in rollReward
	 * lies in the pool of the slot given by its rewardRank.
	 */
	private String[] tier6Items = {"items_w0-6", "items_w1-6", "items_w2-6", "items_w3-6", "items_d0-6", "items_d1-6", "items_d2-6", "items_d3-6", "items_j6", "items_coin4"};
	private String[] tier5Items = {"items_w0-5", "items_w1-5", "items_w2-5", "items_w3-5", "items_d0-5", "items_d1-5", "items_d2-5", "items_d3-5", "items_j5", "items_w0-4", "items_w1-4", "items_w2-4", "items_w3-4", "items_d0-4", "items_d1-4", "items_d2-4", "items_d3-4", "items_j4", "items_coin3"};
	private String[] tier3Items = {"items_w0-3", "items_w1-3", "items_w2-3", "items_w3-3", "items_d0-3", "items_d1-3", "items_d2-3", "items_d3-3", "items_j3", "items_coin2"};
	private String[] tier2Items = {"items_w0-2", "items_w1-2", "items_w2-2", "items_w3-2", "items_d0-2", "items_d1-2", "items_d2-2", "items_d3-2", "items_j2", "items_coin1"};
	/**
	 * Set on touch-down and drag; touching turns true once a drag moves more than 8 units
	 * vertically from the down point.
	 */
	private Vector2 touchPosition = new Vector2();
	private boolean touching = false;
	/**
	 * Seconds to wait after the spin lands before RewardScreen opens; spinItems resets it to 1.0
	 * on each landing.
	 */
	private float rewardTimer = 1.0f;
	private boolean rewardPending = false;
	private String rewardItemName = "items_coin1";
	/**
	 * Index 0-3 of the slot the highlight must stop on; set by rollReward before each spin.
	 */
	private int rewardRank = 3;
	Reward reward = new Reward();
	private int spareCount = 0;
	
	private boolean spinning = false;
	private float spinTimer = 0.0f;
	private float soundTimer = 0.0f;
	/**
	 * Seconds of fast stepping before the step interval starts to grow.
	 */
	private float coinTimer = 3.5f;
	private int slotIndex = 0;
	/**
	 * Seconds between highlight steps: 0.1 while coinTimer runs, then 0.1 more per step, capped at
	 * 0.8.
	 */
	private float spinSpeed = 0.1f;
	/**
	 * Only read when the return button decides whether to unload the "find" atlas.
	 */
	private boolean playSound = true;
	
	public FindScreen() {
		// Loads the "find" texture batches and builds the sprites; show()
		// adds the groups to the screen. An exception is printed and leaves the sprites after it
		// unset.
		try {
			//加载相关资源
			AssetManager.getInstance().loadRegion("find", "bg");
			AssetManager.getInstance().loadRegion("find", "bwk1");
			AssetManager.getInstance().loadRegion("find", "bwk2");
			AssetManager.getInstance().loadRegion("find", "bwk3");
			AssetManager.getInstance().loadRegion("find", "bwk4");
			AssetManager.getInstance().loadRegion("find", "bwkxz");
			AssetManager.getInstance().loadRegion("find", "title");
			AssetManager.getInstance().loadRegion("find", "bxg");
			AssetManager.getInstance().loadRegion("find", "wpg");
			
			//创建精灵组
			returnGroup = new SpriteGroup();		//背景
			mainGroup = new SpriteGroup();			//主要元素
			
			//创建精灵
			listBackground = new Sprite();
			background = new Sprite();
			returnButton = new Sprite();
			titleImage = new Sprite();
			openButton = new Sprite();
			frameImage = new Sprite();
			itemSlots = new Sprite[4];
			boxGlow = new Sprite();
			
			//设置精灵属性
//			背景
			background.id = "bg_id";
			background.textureName = "ty_black";
			background.width = 1140.0f;
			background.height = 640.0f;
			background.x = 480.0f;
			background.y = 320.0f;
			background.originX = 0;
			background.originY = 0;
			background.alpha = 0.7f;
//			返回按钮
			float displayOffset = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
			returnButton.id = "return_id";
			returnButton.textureName = "main_return";
			returnButton.width = 198.05f;
			returnButton.height = 68.85f;
			returnButton.x = 960 - (displayOffset > 0 ? 135 : 110) + SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
			returnButton.y = 585.0f;
			returnButton.originX = 0;
			returnButton.originY = 0;
			returnButton.touchable = true;
			returnGroup.addSprite(background);
			mainGroup.addSprite(returnButton);
//			标题
			titleImage.id = "title_id";
			titleImage.textureName = "find_title";
			titleImage.width = 438.0f;
			titleImage.height = 95.0f;
			titleImage.x = 310.0f;
			titleImage.y = 508.0f;
			titleImage.originX = 0;
			titleImage.originY = 0;
//			列表背景
			listBackground.id = "listbg_id";
			listBackground.textureName = "find_bg";
			listBackground.width = 861.0f;
			listBackground.height = 512.0f;
			listBackground.x = 480.0f;
			listBackground.y = 276.0f;
			listBackground.originX = 0;
			listBackground.originY = 0;
			mainGroup.addSprite(listBackground);
//			开启按钮
            openButton.id = "open_id";
            openButton.textureName = "ty_btnbuy";
            openButton.width = 207.0f;
            openButton.height = 77.0f;
            openButton.x = 708.0f;
            openButton.y = 120.0f;
            openButton.text = "开启宝箱";
            openButton.fontName = "ty_all32_cn";
            openButton.outlineWidth = 2.0f;
            openButton.outlineColor = ColorUtil.toColor(-16745728L);
            openButton.shadowWidth = 2.0f;
            openButton.originX = 0;
            openButton.originY = 0;
            openButton.touchable = true;
            mainGroup.addSprite(openButton);

            // A save value that doesn't parse throws, which the catch below prints, leaving the
            // later sprites (slots, glow, title) unset.
            int freeCount = Integer.parseInt(SaveManager.readValue("fdc"));
            gemCost = new Sprite();
            gemCost.id = "xiaohao_id";
            gemCost.textureName = "ty_gem";
            gemCost.width = 43.35f;
            // 748 * 0.05 = 37.4, so the icon is 43.35 x 37.4.
            gemCost.height = 748*0.05f;
			gemCost.x = openButton.x-30;
			gemCost.y = openButton.y+55;
            // With free draws left, the label shows the count with no gem icon and is aligned to
            // the button. Otherwise it shows the gem icon with "x20", the price handleInput
            // charges.
            if (freeCount > 0) {
                gemCost.text = "剩余免费次数:" + freeCount;
                gemCost.textureName = "";
                gemCost.x = openButton.x;
            } else {
                gemCost.text = "x" + 20;
                gemCost.fontSize = 0x32;
            }
            gemCost.fontName = "ty_all24_cn";
            mainGroup.addSprite(gemCost);

//            物品槽以及物品
            buildItemSlots();
//            宝箱上的光
            boxGlow.id = "bxguang_id";
            boxGlow.textureName = "find_bxg";
            boxGlow.width = 403.0f;
            boxGlow.height = 246.0f;
            boxGlow.baseWidth = 403.0f;
            boxGlow.baseHeight = 246.0f;
            boxGlow.x = 708.0f;
            boxGlow.y = 315.0f;
            boxGlow.originX = 0;
            boxGlow.originY = 0;
            boxGlow.visible = false;
			mainGroup.addSprite(boxGlow);
			mainGroup.addSprite(titleImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called once per handleInput while spinning; returns true only on the call where the
	 * highlight lands on rewardRank, after resetting all spin state for the next draw.
	 */
	private boolean spinItems(int rewardRank, String rewardItemName) {
		boolean status = false;
		
		frameImage.visible = true;
		boxGlow.visible = true;
		// Pulses the glow: width shrinks by 1 and alpha falls by 0.009 until alpha reaches 0.8,
		// then both rise until alpha is 1.0. That takes about 23 calls each way.
		if (!boxGlow.shrinking) {
			boxGlow.width -= 1.0f;
			boxGlow.alpha -= 0.009f;
			if (boxGlow.alpha <= 0.8f) {
				boxGlow.alpha = 0.8f;
				boxGlow.shrinking = true;
			}
		} else {
			boxGlow.width += 1.0f;
			boxGlow.alpha += 0.009f;
			if (boxGlow.alpha >= 1.0f) {
				boxGlow.alpha = 1.0f;
				boxGlow.shrinking = false;
			}
		}
		// Keeps the 403:246 base aspect ratio, e.g. width 393 gives 393 * 246 / 403 ≈ 239.9.
		boxGlow.height = boxGlow.width * boxGlow.baseHeight / boxGlow.baseWidth;
		
		// Clamped to exactly 0 so the equality test further down can tell that the fast phase is
		// over.
		coinTimer -= Gdx.graphics.getDeltaTime();
		if (coinTimer <= 0.0f) {
			coinTimer = 0.0f;
		}
		// spinTimer and soundTimer are set to exactly 0.0f when they reach spinSpeed. The == 0.0f
		// checks below use that to run the step code only on those calls.
		spinTimer += Gdx.graphics.getDeltaTime();
		if (spinTimer >= spinSpeed) {
			spinTimer = 0.0f;
		}
		soundTimer += Gdx.graphics.getDeltaTime();
		if (soundTimer >= spinSpeed) {
			soundTimer = 0.0f;
			
			// Each step after the fast phase lengthens the interval by 0.1s, so the highlight
			// visibly slows down.
			if (coinTimer == 0.0f) {
				spinSpeed += 0.1f;
			}
			
			try {
                SoundManager.getInstance().playSound("sound_coin");
			} catch (GameException e) {
				e.printStackTrace();
			}
		}
		// Moves the highlight frame onto the current slot before testing whether it may stop
		// there.
		if (soundTimer == 0.0f) {
			frameImage.x = itemSlots[slotIndex].x;
			frameImage.y = itemSlots[slotIndex].y;
			
			//这里要判断一下速度 然后判断哪个槽对上了
			if (spinSpeed >= 0.8f) {
				spinSpeed = 0.8f;

				if (slotIndex == rewardRank) {
					itemSlots[slotIndex].textureName = rewardItemName;
					// Coin textures use a smaller 144 x 155.7 box; every other item fills the 210
					// x 210 slot.
					if (itemSlots[slotIndex].textureName.contains("_coin")) {
						itemSlots[slotIndex].width = 144.0f;
						itemSlots[slotIndex].height = 155.7f;
					} else {
						itemSlots[slotIndex].width = 210.0f;
						itemSlots[slotIndex].height = 210.0f;
					}
					
					spinTimer = 0.0f;
					soundTimer = 0.0f;
					coinTimer = 3.5f;
					slotIndex = 0;
					spinSpeed = 0.1f;
					rewardTimer = 1.0f;
					
					status = true;
					
					return status;
				}
			}
			
			// Visits 0 → 1 → 3 → 2 → 0. With slots laid out as a 2x2 grid (0 and 1 on the top row,
			// 2 and 3 below), the frame walks round the edge without crossing a diagonal.
			if (slotIndex == 0) {
				slotIndex = 1;
			} else if (slotIndex == 1) {
				slotIndex = 3;
			} else if (slotIndex == 3) {
				slotIndex = 2;
			} else if (slotIndex == 2) {
				slotIndex = 0;
			}
		}
		
		// On each spin tick every slot shows the next name in its own pool, using frameIndex as
		// the cursor and wrapping to 0 at the pool's end.
		if (spinTimer == 0.0f) {
			for (int i = 0; i < itemSlots.length; i++) {
				if (i == 0) {
					itemSlots[i].textureName = tier6Items[itemSlots[i].frameIndex];
					itemSlots[i].frameIndex++;
					if (itemSlots[i].frameIndex >= tier6Items.length) {
						itemSlots[i].frameIndex = 0;
					}
				} else if (i == 1) {
					itemSlots[i].textureName = tier5Items[itemSlots[i].frameIndex];
					itemSlots[i].frameIndex++;
					if (itemSlots[i].frameIndex >= tier5Items.length) {
						itemSlots[i].frameIndex = 0;
					}
				} else if (i == 2) {
					itemSlots[i].textureName = tier3Items[itemSlots[i].frameIndex];
					itemSlots[i].frameIndex++;
					if (itemSlots[i].frameIndex >= tier3Items.length) {
						itemSlots[i].frameIndex = 0;
					}
				} else if (i == 3) {
					itemSlots[i].textureName = tier2Items[itemSlots[i].frameIndex];
					itemSlots[i].frameIndex++;
					if (itemSlots[i].frameIndex >= tier2Items.length) {
						itemSlots[i].frameIndex = 0;
					}
				}
				
				if (itemSlots[i].textureName.contains("_coin")) {
					itemSlots[i].width = 144.0f;
					itemSlots[i].height = 155.7f;
				} else {
					itemSlots[i].width = 210.0f;
					itemSlots[i].height = 210.0f;
				}
			}
		}
		
		return status;
	}

	/**
	 * Builds the four slot backdrops, the four item sprites on top of them and the hidden
	 * highlight frame, all at the same grid positions.
	 */
	private void buildItemSlots() {
		for (int i = 0; i < 4; i++) {
			Sprite background = new Sprite();
			background.id = "jp_id" + i;
			// The backdrops are not in index order: slot 0 gets bwk1, slot 1 bwk3, slot 2 bwk2,
			// slot 3 bwk4.
			if (i == 0) {
				background.textureName = "find_bwk" + (i + 1);
			}
			if (i == 1) {
				background.textureName = "find_bwk" + (i + 2);
			}
			if (i == 2) {
				background.textureName = "find_bwk" + i;
			}
			if (i == 3) {
				background.textureName = "find_bwk" + (i + 1);
			}
			background.width = 210.0f;
			background.height = 210.0f;
			
			// i % 2 picks the column and i / 2 the row, e.g. i = 3 gives x = 220 + 202 = 422 and y
			// = 354 - 208 + 12 = 158.
			background.x = i % 2 * 220 + 214 - 12;
			background.y = 354 - i / 2 * 208 + 12;
			
			background.originX = 0;
			background.originY = 0;
			
			mainGroup.addSprite(background);
			
			itemSlots[i] = new Sprite();
			itemSlots[i].id = "items_id" + i;	
			if (i == 0) {
				// Starts each slot on a random entry; frameIndex keeps that index so spinItems
				// carries on cycling from it.
				int randomNumber = (int) (Math.random() * tier6Items.length);
				itemSlots[i].textureName = tier6Items[randomNumber];
				itemSlots[i].frameIndex = randomNumber;
			}
			if (i == 1) {
				int randomNumber = (int) (Math.random() * tier5Items.length);
				itemSlots[i].textureName = tier5Items[randomNumber];
				itemSlots[i].frameIndex = randomNumber;
			}
			if (i == 2) {
				int randomNumber = (int) (Math.random() * tier3Items.length);
				itemSlots[i].textureName = tier3Items[randomNumber];
				itemSlots[i].frameIndex = randomNumber;
			}
			if (i == 3) {
				int randomNumber = (int) (Math.random() * tier2Items.length);
				itemSlots[i].textureName = tier2Items[randomNumber];
				itemSlots[i].frameIndex = randomNumber;
			}
			itemSlots[i].width = 210.0f;
			itemSlots[i].height = 210.0f;
			
			if (itemSlots[i].textureName.contains("_coin")) {
				itemSlots[i].width = 144.0f;
				itemSlots[i].height = 155.7f;
			}
			
			itemSlots[i].x = i % 2 * 220 + 214 - 12;
			itemSlots[i].y = 354 - i / 2 * 208 + 12;
			
            itemSlots[i].originX = 0;
            itemSlots[i].originY = 0;
            
			mainGroup.addSprite(itemSlots[i]);
		}
		
		// Starts over slot 0 at (202, 366) and stays hidden until spinItems makes it visible.
		frameImage.id = "kuang_id";
		frameImage.textureName = "find_bwkxz";
		frameImage.width = 210.0f;
		frameImage.height = 210.0f;
		frameImage.x = 214.0f - 12;
		frameImage.y = 354.0f + 12;
        frameImage.originX = 0;
        frameImage.originY = 0;
        frameImage.visible = false;
		
        mainGroup.addSprite(frameImage);
	}

	/**
	 * Chooses the prize and its landing slot through a chain of GameUtils.rollChance calls, each
	 * tried only when every earlier one failed.
	 */
	private void rollReward() {
		// A fresh Reward keeps wd, dd or jd from the previous draw from carrying over.
		reward = new Reward();
		
		// Inside each item tier the order is weapon, then dress, then jewelry, each taken when its
		// hasAll check is false. Coins are the fallback when all three report the tier complete.
		if (GameUtils.rollChance(0.01f)) {
			if (!GameUtils.hasAllWeapons(6)) {
				rewardRank = 0;
				rewardItemName = "items_w" + PlayerCharacter.roleType + "-6";
				// Reward types as claimReward applies them: 0 coins, 2 weapon, 3 dress, 4 jewelry.
				// Type 1 (gems) is never produced here.
				reward.mRewardType = 2;
				reward.wd = GameUtils.createPresetWeapon(PlayerCharacter.roleType, 4, 6);
				reward.mRewardName = reward.wd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllDresses(6)) {
				rewardRank = 0;
				rewardItemName = "items_d" + PlayerCharacter.roleType + "-6";
				reward.mRewardType = 3;
				reward.dd = GameUtils.createDress(PlayerCharacter.roleType, 4, 6);
				reward.mRewardName = reward.dd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllJewelries(6)) {
				rewardRank = 0;
				rewardItemName = "items_j6";
				reward.mRewardType = 4;
				reward.jd = GameUtils.createJewelry(PlayerCharacter.roleType, 4, 6);
				reward.mRewardName = reward.jd.Name;
				reward.count = 1;
			} else {
				rewardItemName  = "items_coin4";
				rewardRank = 0;
				reward.mRewardType = 0;
				reward.mRewardName = "金币x2000";
				reward.count = 2000;
			}
		} else if (GameUtils.rollChance(0.04f)) {
			if (!GameUtils.hasAllWeapons(4)) {
				rewardRank = 1;
				rewardItemName = "items_w" + PlayerCharacter.roleType + "-4";
				reward.mRewardType = 2;
				reward.wd = GameUtils.createPresetWeapon(PlayerCharacter.roleType, 3, 4);
				reward.mRewardName = reward.wd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllDresses(4)) {
				rewardRank = 1;
				rewardItemName = "items_d" + PlayerCharacter.roleType + "-4";
				reward.mRewardType = 3;
				reward.dd = GameUtils.createDress(PlayerCharacter.roleType, 3, 4);
				reward.mRewardName = reward.dd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllJewelries(4)) {
				rewardRank = 1;
				rewardItemName = "items_j4";
				reward.mRewardType = 4;
				reward.jd = GameUtils.createJewelry(PlayerCharacter.roleType, 3, 4);
				reward.mRewardName = reward.jd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllWeapons(5)) {
				rewardRank = 1;
				rewardItemName = "items_w" + PlayerCharacter.roleType + "-5";
				reward.mRewardType = 2;
				reward.wd = GameUtils.createPresetWeapon(PlayerCharacter.roleType, 3, 5);
				reward.mRewardName = reward.wd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllDresses(5)) {
				rewardRank = 1;
				rewardItemName = "items_d" + PlayerCharacter.roleType + "-5";
				reward.mRewardType = 3;
				reward.dd = GameUtils.createDress(PlayerCharacter.roleType, 3, 5);
				reward.mRewardName = reward.dd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllJewelries(5)) {
				rewardRank = 1;
				rewardItemName = "items_j5";
				reward.mRewardType = 4;
				reward.jd = GameUtils.createJewelry(PlayerCharacter.roleType, 3, 5);
				reward.mRewardName = reward.jd.Name;
				reward.count = 1;
			} else {
				rewardItemName = "items_coin3";
				rewardRank = 1;
				reward.mRewardType = 0;
				reward.mRewardName = "金币x1000";
				reward.count = 1000;
			}
		} else if (GameUtils.rollChance(0.07f)) {
			if (!GameUtils.hasAllWeapons(3)) {
				rewardRank = 2;
				rewardItemName = "items_w" + PlayerCharacter.roleType + "-3";
				reward.mRewardType = 2;
				reward.wd = GameUtils.createPresetWeapon(PlayerCharacter.roleType, 2, 3);
				reward.mRewardName = reward.wd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllDresses(3)) {
				rewardRank = 2;
				rewardItemName = "items_d" + PlayerCharacter.roleType + "-3";
				reward.mRewardType = 3;
				reward.dd = GameUtils.createDress(PlayerCharacter.roleType, 2, 3);
				reward.mRewardName = reward.dd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllJewelries(3)) {
				rewardRank = 2;
				rewardItemName = "items_j3";
				reward.mRewardType = 4;
				reward.jd = GameUtils.createJewelry(PlayerCharacter.roleType, 2, 3);
				reward.mRewardName = reward.jd.Name;
				reward.count = 1;
			} else {
				rewardItemName = "items_coin2";
				rewardRank = 2;
				reward.mRewardType = 0;
				reward.mRewardName = "金币x500";
				reward.count = 500;
			}
		} else if (GameUtils.rollChance(0.5f)) {
			rewardItemName = "items_coin1";
			rewardRank = 3;
			reward.mRewardType = 0;
			reward.mRewardName = "金币x300";
			reward.count = 300;
		} else if (GameUtils.rollChance(0.4f)) {
			rewardItemName = "items_coin2";
			rewardRank = 2;
			reward.mRewardType = 0;
			reward.mRewardName = "金币x500";
			reward.count = 500;
		} else if (GameUtils.rollChance(0.3f)) {
			rewardItemName = "items_coin3";
			rewardRank = 1;
			reward.mRewardType = 0;
			reward.mRewardName = "金币x1000";
			reward.count = 1000;
		} else if (GameUtils.rollChance(0.2f)) {
			rewardItemName = "items_coin4";
			rewardRank = 0;
			reward.mRewardType = 0;
			reward.mRewardName = "金币x2000";
			reward.count = 2000;
		} else {
			if (!GameUtils.hasAllWeapons(2)) {
				rewardRank = 3;
				rewardItemName = "items_w" + PlayerCharacter.roleType + "-2";
				reward.mRewardType = 2;
				reward.wd = GameUtils.createPresetWeapon(PlayerCharacter.roleType, 1, 2);
				reward.mRewardName = reward.wd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllDresses(2)) {
				rewardRank = 3;
				rewardItemName = "items_d" + PlayerCharacter.roleType + "-2";
				reward.mRewardType = 3;
				reward.dd = GameUtils.createDress(PlayerCharacter.roleType, 1, 2);
				reward.mRewardName = reward.dd.Name;
				reward.count = 1;
			} else if (!GameUtils.hasAllJewelries(2)) {
				rewardRank = 3;
				rewardItemName = "items_j2";
				reward.mRewardType = 4;
				reward.jd = GameUtils.createJewelry(PlayerCharacter.roleType, 1, 2);
				reward.mRewardName = reward.jd.Name;
				reward.count = 1;
			} else {
				rewardItemName = "items_coin1";
				rewardRank = 3;
				reward = new Reward();
				reward.mRewardType = 0;
				reward.mRewardName = "金币x300";
				reward.count = 300;
			}
		}
	}

	/** 将抽到的奖励发放给玩家并保存 */
	static void claimReward(FindScreen screen) {
		if (screen.reward != null) {
			switch (screen.reward.mRewardType) {
			case 0:
				SaveManager.writeValue("c", "" + (Integer.parseInt(SaveManager.readValue("c")) + screen.reward.count));
				GameHud.getInstance().refreshLabels();
				GameUtils.showToast("领取成功");
				break;
			case 1:
				SaveManager.writeValue("g", "" + (Integer.parseInt(SaveManager.readValue("g")) + screen.reward.count));
				GameHud.getInstance().refreshLabels();
				GameUtils.showToast("领取成功");
				break;
			case 2:
				screen.reward.wd.NotOwn = false;
				SaveManager.weapons.add(screen.reward.wd);
				if (SaveManager.weapons != null && SaveManager.loaded) {
					SaveManager.writeValue("wps", SaveManager.weaponsToJson());
				}
				GameUtils.showToast("领取成功, 请前往武器店查看");
				break;
			case 3:
				screen.reward.dd.NotOwn = false;
				SaveManager.dresses.add(screen.reward.dd);
				if (SaveManager.dresses != null && SaveManager.loaded) {
					SaveManager.writeValue("dress", SaveManager.dressesToJson());
				}
				GameUtils.showToast("领取成功, 请前往防具店查看");
				break;
			case 4:
				screen.reward.jd.NotOwn = false;
				SaveManager.jewelry.add(screen.reward.jd);
				if (SaveManager.jewelry != null && SaveManager.loaded) {
					SaveManager.writeValue("jewe", SaveManager.jewelryToJson());
				}
				GameUtils.showToast("领取成功, 请前往首饰店查看");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public int getState() {
		return state;
	}

	@Override
	public void handleInput(TouchEvent t) {
		try {
			// Hides and disables the return button for the whole spin so the screen can't be
			// closed mid-draw.
			if (spinning) {
                returnButton.touchable = false;
                returnButton.visible = false;
				boolean status = spinItems(rewardRank, rewardItemName);
				if (status) {
					spinning = false;
					rewardPending = true;
				}
			}
			// Counts down the one-second pause after landing, then opens RewardScreen with the
			// drawn texture and display name. Its confirm action wraps this screen.
			if (rewardPending) {
				rewardTimer -= Gdx.graphics.getDeltaTime();
				if (rewardTimer <= 0.0f) {
					RewardScreen rewardScreen = new RewardScreen();
					rewardScreen.showReward(rewardItemName, reward.mRewardName);
                    rewardScreen.setConfirmAction(new RewardCallback(this));
					
					rewardTimer = 0.0f;
					rewardPending = false;
				}
			}
			
			// Buttons act only on release, and the loop stops after the first matching sprite.
			if (t != null && t.up) {
				for (Sprite sprite : mainGroup.findAt(t.x, t.y)) {
					if (sprite.id.equals(returnButton.id)) {
						SoundManager.getInstance().play("sound_btn");
						
						// Marks the screen finished, removes both layers added in show(), and
						// unpauses the HUD.
						state = 1;
						
						SceneManager.getInstance().removeLayer(returnGroup);
						SceneManager.getInstance().removeLayer(mainGroup);
						GameHud.getInstance().setPaused(false);

						if (playSound) {
							AssetManager.getInstance().unloadAtlas("find");
						}
					
						break;
					}
					
					// Free draws are spent first. With none left, 20 is taken from "g", e.g. 25
					// becomes 5. Too little opens the gem shop and no spin starts.
					if (sprite.id.equals(openButton.id)) {
						SoundManager.getInstance().play("sound_btn");

						//修改宝箱剩余开启次数
                        int freeCount = Integer.parseInt(SaveManager.readValue("fdc"));
                        if (freeCount <= 0) {
                            //这里修改宝石消耗并刷新hud
							freeCount = Integer.parseInt(SaveManager.readValue("g"));
							if (freeCount >= 20) {
								freeCount -= 20;
								SaveManager.writeValue("g", "" + freeCount);
								GameHud.getInstance().refreshLabels();
								spinning = true;
								
								rollReward();
								
                                openButton.touchable = false;
							} else {
								new GemShopScreen().show();
                            }
                        } else {
							spinning = true;
							rollReward();
							
							openButton.touchable = false;

                            // When the last free draw is used (1 → 0), the label switches to the
                            // gem icon and "x20" so the next draw shows its price.
                            freeCount--;
                            if (freeCount <= 0) {
								gemCost.textureName = "ty_gem";
								gemCost.x = openButton.x-30;
                                gemCost.text = "x" + 20;
                                gemCost.fontSize = 0x32;
                            } else {
                                gemCost.text = "剩余免费次数:" + freeCount;
                            }
                            SaveManager.writeValue("fdc", "" + freeCount);
						}
						
						break;
					}
				}
			} else if (t != null && t.down) {
				touchPosition.x = t.x;
				touchPosition.y = t.y;
				touching = false;
			} else if (t != null && t.dragged) {
				if (Math.abs(touchPosition.y - t.y) > 8.0f) {
					touching = true;
				}
			}
			
			// Passes every call, including null events, on to the group's own touch handling.
			mainGroup.handleTouch(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		state = 0;
		
		try {
			SceneManager.getInstance().addLayer(returnGroup);
			SceneManager.getInstance().addLayer(mainGroup);
			GameHud.getInstance().setPaused(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.show();
	}

	@Override
	public void hide() {
		
	}

}
