/*
 * Builds an overlay where love is bought with a stored coin balance: the constructor loads three
 * chooselist regions and lays out a background, a return button, a list frame and four purchase
 * slots inside a ScrollPanel. show adds both layers to the SceneManager and resets and pauses the
 * HUD, then handleInput tracks down, drag and up events. A release that did not drag and lies
 * inside the panel runs a purchase, while any other release is tested against the return button.
 * Leaving removes the layers, unpauses the HUD, unloads the chooselist atlas and makes getState
 * return 1.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.game.scroll.ScrollPanel;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;

import java.util.ArrayList;

/**
 * 角色选择界面类
 */
public final class RoleChooseScreen extends Screen {
	
	// 标记结果 0:未选择 1:选择完毕
	private int result = 0;
	
	// 背景层
	private SpriteGroup bgLayer = null;
	// UI层
	private SpriteGroup buttonLayer = null;
	// 背景精灵
	private Sprite bgSprite = null;
	// 返回按钮
	private Sprite returnButton = null;
	// 滚动列表视图
	private ScrollPanel slotGroup = null;
	
	private Sprite listBg;
	// 触摸位置
	private Vector2 touchPos = new Vector2();
	/**
	 * Set true by a drag that moves more than 8 from the down point; while set, a release skips
	 * the purchase branch and is only checked against the return button.
	 */
	private boolean dragging = false;
	private boolean touchActive = false;
	
	/**
	 * Running slot counter for the constructor loop; it keeps ids, indexes and every per-slot
	 * table lookup in step, so it must stay within 0 to 3 to match the four-entry arrays below.
	 */
	private int slotIndex ;
	/**
	 * 构造函数
	 */
	public RoleChooseScreen() {
		try {
			
			// These regions are loaded before any sprite names a chooselist_ texture; the return
			// button unloads the same atlas, and only this constructor loads it.
			AssetManager.getInstance().loadRegion("chooselist", "kuang");
			AssetManager.getInstance().loadRegion("chooselist", "gemk");
			AssetManager.getInstance().loadRegion("chooselist", "zk");
			
			this.bgLayer = new SpriteGroup();
			this.buttonLayer = new SpriteGroup();
			
			this.listBg = new Sprite();
			
			// 初始化背景精灵
			this.bgSprite = new Sprite();
			
			// 初始化离开按钮
			this.returnButton = new Sprite();

			// The panel's width, height and centre become the mask of every slot, and its two
			// arrows are added after the loop.
			this.slotGroup = new ScrollPanel(760, 500, 480, 276, 500, 240, true, 1, 0, 0, -8);
			// 初始化背景精灵
			bgSprite.id = "bg_id";
			bgSprite.textureName = "main_bg";
			bgSprite.width = 1140f;
			bgSprite.height = 640f;
			bgSprite.x = 480;
			bgSprite.y = 320;
			bgSprite.originX = 0;
			bgSprite.originY = 0;
			bgSprite.touchable = false;
			// 初始化离开按钮
			float oX=SceneManager.getInstance().getOffsetX()/SceneManager.getInstance().getScale();
			returnButton.id = "return_id";
			returnButton.textureName = "main_return";
			returnButton.width = 198.05f;
			returnButton.height = 68.85f;
			// oX is the scene's x offset divided by scale; e.g. oX 0 gives 960 - 110 + 0 = 850,
			// while oX 20 gives 960 - 135 + 20 = 845.
			float offX = 960 -(oX>0?135:110) +SceneManager.getInstance().getOffsetX()/SceneManager.getInstance().getScale();
			returnButton.x = offX;
			returnButton.y = 640 - 55;
			returnButton.originX = 0;
			returnButton.originY = 0;
			returnButton.touchable = true;
			
			
			bgLayer.addSprite(bgSprite);
			buttonLayer.addSprite(returnButton);
			
			
			listBg.id = "listbg_id";
			listBg.textureName = "chooselist_kuang";
			listBg.width = 861f;
			listBg.height = 512f;
			listBg.x = 480;
			listBg.y = 276;
			listBg.originX = 0;
			listBg.originY = 0;
			listBg.touchable = false;
			
			
			buttonLayer.addSprite(listBg);
			slotIndex = 0;
			// 初始化方窗
			for(int i = 0 ; i  < 4 ; ++i)
			{
				Sprite slotSprite = new Sprite();
				slotSprite.id = "roleselslotidMT_" + slotIndex;
				slotSprite.textureName = "chooselist_gemk";
				slotSprite.width = 251f;
				slotSprite.height = 440f;
				slotSprite.baseWidth = 251f;
				slotSprite.baseHeight = 440f;
				// Only y is set on a slot; no x is assigned here before the slot is handed to
				// slotGroup.
				slotSprite.y = 276;
				// Every slot gets the same mask rectangle, taken from the panel's size and centre.
				slotSprite.maskName = "mask_masksq";
				slotSprite.maskHeight = slotGroup.getHeight();
				slotSprite.maskWidth = slotGroup.getWidth();
				slotSprite.maskX = slotGroup.getCenterX();
				slotSprite.maskY = slotGroup.getCenterY();
				slotSprite.touchable = false;
				slotSprite.originX = 0;
				slotSprite.originY = 0;
				slotSprite.index = slotIndex;
				
				// Indexed by slotIndex, so the loop bound of 4 must not exceed this array or any
				// of the price tables below.
				String[] nameStrings = new String[]{"一些爱心","一堆爱心","一蔟爱心","一捧爱心"};
				
				Sprite[] childSprites = new Sprite[6];
				
				//标题精灵
				Sprite title = new Sprite();
				title.id = "title_sub_id" + slotIndex;
				title.textureName = "chooserole_namebg";
				title.baseWidth = 160;
				title.baseHeight = 173;
				title.offsetX = 0;
				title.offsetY = 200;
				title.originX = 0;
				title.originY = 0;
				title.touchable = false;
				title.text = nameStrings[slotIndex];
				title.outlineWidth = 3;
				title.shadowWidth = 2f;
				title.outlineColor = ColorUtil.fromArgb(0xff000000);
				title.fontName = "ty_all36_cn";
				title.textColor = ColorUtil.toColor(0xffffffff);
				childSprites[0] = title;
				
				//精灵抬头
				Sprite renwuHead = new Sprite();
				renwuHead.id = "renwu_sub_id" + slotIndex;
				renwuHead.textureName = "items_love"+(slotIndex+1);
				renwuHead.baseWidth = 235;
				renwuHead.baseHeight = 243;
				renwuHead.offsetX = 5;
				// Slots 0 to 2 use offsetY 53 and slot 3 uses 73.
				renwuHead.offsetY = slotIndex<3?53:73;
				renwuHead.originX = 0;
				renwuHead.originY = 0;
				renwuHead.touchable = false;
				childSprites[1] = renwuHead;
				
				//精灵值x价格
				Sprite renwuPrice = new Sprite();
				renwuPrice.id = "des_sub_id" + slotIndex;
				renwuPrice.textureName = "ty_xing";
				renwuPrice.baseWidth = 49.399998f;
				renwuPrice.baseHeight = 49.399998f;
				renwuPrice.offsetX = -40;
				renwuPrice.offsetY = -93;
				renwuPrice.originX = 0;
				renwuPrice.originY = 0;
				renwuPrice.touchable = false;
				// The shown reward matches button.rewardLove for the same slot, e.g. slot 1 shows
				// x15 and grants 15.
				renwuPrice.text = new String[]{"x5","x15","x35","x80"}[slotIndex];
				renwuPrice.fontName = "ty_all30_cn";
				renwuPrice.align = 1;
				renwuPrice.fontSize = 51;
				renwuPrice.textColor = ColorUtil.toColor(0xffffffff);
				renwuPrice.outlineColor = ColorUtil.fromArgb(0xff67420e);
				renwuPrice.shadowWidth = 2f;
				renwuPrice.outlineWidth = 2f;
				childSprites[2] = renwuPrice;
				
				//按钮
				Sprite button = new Sprite();
				button.id = "choosebtn_sub_id" + slotIndex;
				button.textureName = "ty_btnbuy";
				button.baseWidth = 188;
				button.baseHeight = 70;
				button.offsetX = 0;
				button.offsetY = -163;
				button.originX = 0;
				button.originY = 0;
				button.touchable = false;
				button.touchable = true;
				// handleInput reads index, costCoins and rewardLove from this sprite when it is
				// tapped, and the choosebtn_sub_id prefix of its id is what marks it as a purchase
				// button.
				button.index = slotIndex;
				button.text = "兑换";
				button.shadowWidth = 0f;
				button.fontSize = 43f;
				button.outlineWidth = 2.5f;
				button.shadowWidth = 2f;
				button.outlineColor = ColorUtil.fromArgb(0xff36770b);
				button.textColor = Color.WHITE;
				button.fontName = "ty_all32_cn";
				button.shadowWidth = 2f;
				button.costCoins = (new Integer[]{25,50,100,250})[slotIndex];
				button.rewardLove = (new Integer[]{5,15,35,80})[slotIndex];
				button.packId = "coinpack_id"+(slotIndex+1);
				childSprites[3] = button;
				
				//按钮价格
				Sprite priceText = new Sprite();
				priceText.id = "price_sub_id" + slotIndex;
				priceText.textureName = "ty_gem";
				priceText.baseWidth = 40.8f;
				priceText.baseHeight = 35.2f;
				priceText.offsetX = -56;
				priceText.offsetY = -163;
				priceText.originX = 0;
				priceText.originY = 0;
				priceText.touchable = false;
				// The displayed price repeats button.costCoins; both tables must change together
				// or the label and the charge disagree.
				priceText.text = new String[]{"25","50","100","250"}[slotIndex];
				priceText.shadowWidth = 0f;
				priceText.fontSize = 42f;
				priceText.outlineWidth = 2f;
				priceText.shadowWidth = 2f;
				priceText.outlineColor = ColorUtil.fromArgb(0xff36770b);
				priceText.textColor = Color.WHITE;
				priceText.fontName = "ty_all26_cn";
				priceText.shadowWidth = 2f;
				childSprites[4] = priceText;
				
				
				//赠送减免精灵
				Sprite refundPrice = new Sprite();
				refundPrice.id = "song_sub_id" + slotIndex;

				// Only slots 1 to 3 get the chooselist_zk badge and a 多送 label, e.g. slot 3 reads
				// 多送30; slot 0 gets a blank texture name and no text.
				if(slotIndex>0)
					refundPrice.textureName="chooselist_zk";
				else
					refundPrice.textureName="";
				
				refundPrice.baseWidth = 93.600006f;
				refundPrice.baseHeight = 58.800003f;
				refundPrice.offsetX = 46;
				refundPrice.offsetY = 135;
				refundPrice.originX = 0;
				refundPrice.originY = 0;
				refundPrice.touchable = false;
				if(slotIndex>0)
					refundPrice.text = new StringBuilder("多送").append(new Integer[]{0,5,15,30}[slotIndex]).toString();
				refundPrice.fontName = "ty_all22_cn";
				refundPrice.shadowWidth = 8f;
				refundPrice.outlineWidth = 2f;
				refundPrice.outlineWidth = 2f;
				refundPrice.outlineColor = ColorUtil.fromArgb(0xff36770b);
				childSprites[5] = refundPrice;
				
				slotSprite.children = childSprites;
				// Each slot goes both into slotGroup and into buttonLayer, and purchase buttons
				// are later found through buttonLayer.findAt.
				slotGroup.addItem(slotSprite);
				buttonLayer.addSprite(slotSprite);
				++slotIndex;
				
			}
			// The arrows come from the panel and are added to buttonLayer alongside the slots.
			Sprite leftArrow = slotGroup.getLeftArrow();
			Sprite rightArrow = slotGroup.getRightArrow();
			leftArrow.textureName = "ty_jt";
			rightArrow.textureName = "ty_jt";
			buttonLayer.addSprite(leftArrow);
			buttonLayer.addSprite(rightArrow);
		} catch (Exception ex) {
			// A failure here is only printed, leaving the layers with whatever was added before
			// it.
			ex.printStackTrace();
		}
	}

	@Override
	public final int getState() {
		// 0 while the overlay is open, 1 once the return button has been released on.
		return this.result;
	}

	@Override
	public final void handleInput(TouchEvent input) {
		
		try {
			if (input != null && input.up) {
				if(!dragging && slotGroup.isTouchInside())
				{
					try {
						ArrayList<Sprite> sprites = buttonLayer.findAt(input.x, input.y);
						for (Sprite item : sprites) {
							// Children are matched by id prefix, and the loop stops at the first
							// purchase button under the point.
							if (item.id.contains("choosebtn_sub_id")) {
								try {
									SoundManager.getInstance().play("sound_btn");
								} catch (GameException e) {
									e.printStackTrace();
								}
								int slotIndex = item.index;
								int costCoins = item.costCoins;
								int rewardLove = item.rewardLove;
								String packId = item.packId;
								// The value under key g is the spendable balance; a parse failure
								// falls to the enclosing catch and nothing is charged.
								int userCoins = Integer.parseInt(SaveManager.readValue("g"));
								// Too few coins opens GemShopScreen instead of buying; e.g. with
								// 40 stored, slot 1 at cost 50 opens the shop.
								if (costCoins>userCoins) {
									new GemShopScreen().show();
								} else {
									int userLove = Integer.parseInt(SaveManager.readValue("i"));
									// E.g. 60 coins and 3 love buying slot 1 leave 10 coins and 18
									// love; both writes happen before the HUD labels are
									// refreshed, so the labels show the new values.
									SaveManager.writeValue("g", ""+(userCoins-costCoins));
									SaveManager.writeValue("i", ""+(userLove+rewardLove));
									GameHud.getInstance().refreshLabels();
									GameUtils.showBlackText("成功兑换"+rewardLove+"爱心");
								}
								break;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				else
				{
					ArrayList<Sprite> sprites = buttonLayer.findAt(input.x, input.y);
					for (Sprite item : sprites) {
						if (item.id.equals(returnButton.id)) {
							SoundManager.getInstance().play("sound_btn");
							// Setting result to 1 is what getState reports to the caller as the
							// overlay being closed.
							this.result = 1;
							SceneManager.getInstance().removeLayer(this.bgLayer);
							SceneManager.getInstance().removeLayer(this.buttonLayer);
							GameHud.getInstance().setPaused(false);
							AssetManager.getInstance().unloadAtlas("chooselist");
							break;
						}
					}
				}
				
			}else if(input!=null && input.down)
			{
				// A down records the start point and clears dragging, so each gesture is judged on
				// its own.
				touchPos.x = input.x;
				touchPos.y = input.y;
				dragging = false;
			}
			else if(input!=null && input.dragged)
			{
				// A move of more than 8 on either axis sets dragging.
				if(Math.abs(touchPos.y - input.y) > 8)
				{
					dragging = true;
				}
				if(Math.abs(touchPos.x - input.x) > 8)
				{
					dragging = true;
				}
			}
			
			// Every event, including the release that closed the overlay, is still passed to
			// buttonLayer and then to slotGroup.
			this.buttonLayer.handleTouch(input);
			this.slotGroup.handleTouch(input);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void hide() {
		
	}

	@Override
	public final void show() {
		// result is reset so a reused instance reports 0 again; the HUD stays paused until the
		// return button unpauses it.
		this.result = 0;
		try {
			SceneManager.getInstance().addLayer(this.bgLayer);
			SceneManager.getInstance().addLayer(this.buttonLayer);
			GameHud.getInstance().resetStage();
			GameHud.getInstance().setPaused(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// super.show runs after the layers are added, even if adding them failed.
		super.show();
	}
}
