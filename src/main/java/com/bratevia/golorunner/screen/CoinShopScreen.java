/*
 * Shows a modal shop where the player trades gems for one of four coin packs. The constructor
 * loads the chooselist textures and builds two groups: a background group, and a UI group that
 * holds the return button, the list frame, four pack cards registered with a scroll panel, and the
 * panel's arrows. show() adds both groups to the scene and pauses the HUD. handleInput hit-tests
 * touch releases against the UI group, either closing the shop and setting the state read by
 * getState, or spending saved gems to add saved coins.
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

import java.util.Iterator;
import java.util.List;

/**
 * 金币商店界面，用宝石兑换游戏金币
 */
public final class CoinShopScreen extends Screen {

	/**
	 * State returned by getState: 0 while open, and 1 once the return button is released; 1 is
	 * also the key under which Screen.setConfirmAction stores its action.
	 */
	private int result;

	/**
	 * 背景层
	 */
	private SpriteGroup backgroundStage;
	/**
	 * 用户交互层
	 */
	private SpriteGroup uiStage;

	/**
	 * 背景精灵
	 */
	private Sprite background;
	/**
	 * 返回按钮
	 */
	private Sprite returnButton;
	/**
	 * 列表界面背景
	 */
	private Sprite listBackground;
	/**
	 * 金币包布局
	 */
	private ScrollPanel coinPackLayout;

	/**
	 * 触点（主要用于在滚动面板滑动时取消点击）
	 */
	private Vector2 touchPoint;
	/**
	 * 标记是否正在拖动
	 */
	private boolean dragging;

	/**
	 * 标记是否按下
	 */
	private boolean touched;

	/**
	 * Running card index used only while the constructor's loop builds the cards; it ends at 4,
	 * and handleInput reads the button sprite's own index instead.
	 */
	private int slot;

	/**
	 * 创建金币商品界面
	 */
	public CoinShopScreen() {
		super();

		this.backgroundStage = null;
		this.uiStage = null;
		this.background = null;
		this.returnButton = null;
		this.listBackground = null;
		this.coinPackLayout = null;

		this.result = 0;
		// Allocated once and overwritten on each touch down, so drag distance can be measured from
		// the press point.
		this.touchPoint = new Vector2();
		this.dragging = false;
		this.touched = false;
		// If any step below throws, the exception is only printed, and every sprite or group not
		// yet created stays null.
		try {
			
			// These textures are released by unloadAtlas when the return button closes the shop.
			AssetManager.getInstance().load("chooselist", "kuang");
			AssetManager.getInstance().load("chooselist", "coink");
			AssetManager.getInstance().load("chooselist", "zk");
			
			backgroundStage = new SpriteGroup();
			uiStage = new SpriteGroup();

			listBackground = new Sprite();
			background = new Sprite();// 背景
			returnButton = new Sprite();// 返回
			coinPackLayout = new ScrollPanel(760, 500, 480, 276, 500, 240, true,
					1, 0, 0, -8f);

			background.id = "bg_id";
			background.textureName = "main_bg";
			background.width = 1140f;
			background.height = 640f;
			background.x = 480;
			background.y = 320;
			background.originX = 0;
			background.originY = 0;
			background.touchable = false;// 背景精灵不响应触摸

			// Extra screen width divided by the scale; it picks the return button's inset and
			// shifts the button right on wider screens.
			float RATIO = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();

			returnButton.id = "return_id";
			returnButton.textureName = "main_return";
			returnButton.width = 198.05f;
			returnButton.height = 68.85f;
			// Example: with RATIO 40 the button sits at 960 - 135 + 40 = 865; with RATIO 0 it sits
			// at 960 - 110 = 850.
			returnButton.x = 960
					-(RATIO > 0 ? 135 : 110)
					+ (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale());
			returnButton.y = 585;
			returnButton.originX = 0;
			returnButton.originY = 0;
			returnButton.fitToScreen = true;
			backgroundStage.addSprite(background);
			uiStage.addSprite(returnButton);

			listBackground.id = "listbg_id";
			listBackground.textureName = "chooselist_kuang";
			listBackground.width = 861f;
			listBackground.height = 512f;
			listBackground.x = 480;
			listBackground.y = 276;
			listBackground.originX = 0;
			listBackground.originY = 0;
			listBackground.touchable = false;
			uiStage.addSprite(listBackground);

			//金币商品列表，包括说明
			slot = 0;
			// Each per-slot array below has exactly four entries, so slot must stay within 0..3
			// inside this loop.
			for (int i = 0; i < 4; i++) {
				Sprite coinPack = new Sprite();
				coinPack.id = "roleselslotidMT_" + slot;
				coinPack.textureName = "chooselist_coink";
				coinPack.width = 251f;
				coinPack.height = 440f;
				coinPack.baseWidth = 251f;
				coinPack.baseHeight = 440f;
				coinPack.y = 276;
				coinPack.maskName = "mask_masksq";
				// The mask takes the scroll panel's size and centre, which ties each card's mask
				// region to the panel rather than to the card.
				coinPack.maskHeight = coinPackLayout.getHeight();
				coinPack.maskWidth = coinPackLayout.getWidth();
				coinPack.maskX = coinPackLayout.getCenterX();
				coinPack.maskY = coinPackLayout.getCenterY();
				coinPack.touchable = false;
				coinPack.originX = 0;
				coinPack.originY = 0;
				coinPack.index = slot;

				// 商品的布局设置
				Sprite[] coinPackItems = new Sprite[6];
				coinPackItems[0] = new Sprite();
				coinPackItems[0].id = "title_sub_id" + slot;
				coinPackItems[0].textureName = "chooserole_namebg";
				coinPackItems[0].baseWidth = 160f;
				coinPackItems[0].baseHeight = 173f;
				coinPackItems[0].x = 0;
				coinPackItems[0].y = 200;
				coinPackItems[0].originX = 0;
				coinPackItems[0].originY = 0;
				coinPackItems[0].touchable = false;
				coinPackItems[0].text = new String[] { "一些金币", "一堆金币", "一箱金币",
						"一大箱金币" }[slot];
				coinPackItems[0].outlineWidth = 3f;
				coinPackItems[0].shadowWidth = 2f;
				coinPackItems[0].outlineColor = ColorUtil
						.toColor(-16777216L);
				coinPackItems[0].fontName = "ty_all36_cn";
				coinPackItems[0].textColor = ColorUtil.fromHex(-1L);

				coinPackItems[1] = new Sprite();
				coinPackItems[1].id = "renwu_sub_id" + slot;
				coinPackItems[1].textureName = "items_coin" + (slot + 1);
				coinPackItems[1].baseWidth = 160f;
				coinPackItems[1].baseHeight = 173f;
				coinPackItems[1].x = 0;
				coinPackItems[1].y = 53;
				coinPackItems[1].originX = 0;
				coinPackItems[1].originY = 0;
				coinPackItems[1].touchable = false;

				coinPackItems[2] = new Sprite();
				coinPackItems[2].id = "des_sub_id" + slot;
				coinPackItems[2].textureName = "ty_coin";
				coinPackItems[2].baseWidth = 45.6f;
				coinPackItems[2].baseHeight = 50.35f;
				coinPackItems[2].x = -40f;
				coinPackItems[2].y = -93f;
				coinPackItems[2].originX = 0;
				coinPackItems[2].originY = 0;
				coinPackItems[2].touchable = false;
				coinPackItems[2].text = new String[] { "x1000", "x2600",
						"x5500", "x12000" }[slot];
				coinPackItems[2].fontName = "ty_all30_cn";
				coinPackItems[2].lineCount = 1;// 只显示一行
				coinPackItems[2].fontSize = 51f;
				coinPackItems[2].textColor = ColorUtil
						.toColor(-1L);
				coinPackItems[2].outlineColor = ColorUtil.fromHex(-10010098L);
				coinPackItems[2].shadowWidth = 2f;
				coinPackItems[2].outlineWidth = 2f;

				coinPackItems[3] = new Sprite();
				coinPackItems[3].id = "choosebtn_sub_id" + slot;
				coinPackItems[3].textureName = "ty_btnbuy";
				coinPackItems[3].baseWidth = 188;
				coinPackItems[3].baseHeight = 70;
				coinPackItems[3].x = 0;
				coinPackItems[3].y = -163;
				coinPackItems[3].originX = 0;
				coinPackItems[3].originY = 0;
				coinPackItems[3].touchable = false;

				// The buy button is the only touchable child, and handleInput recognises it by its
				// id prefix.
				coinPackItems[3].touchable = true;
				coinPackItems[3].index = slot;
				coinPackItems[3].text = "兑换";
				coinPackItems[3].shadowWidth = 0;
				coinPackItems[3].fontSize = 43f;
				coinPackItems[3].outlineWidth = 2.5f;
				coinPackItems[3].shadowWidth = 2f;
				coinPackItems[3].outlineColor = ColorUtil.fromHex(-13207797L);
				coinPackItems[3].textColor = Color.WHITE;
				coinPackItems[3].fontName = "ty_all32_cn";
				coinPackItems[3].shadowWidth = 2f;

				// The gem price and the coins granted live on the button sprite and are read back
				// in handleInput; slot 2, for example, costs 100 gems for 5500 coins. The texts of
				// children 2 and 4 repeat these numbers separately, so both places must be changed
				// together.
				coinPackItems[3].price = new Integer[] { 20, 50, 100, 200 }[slot];
				coinPackItems[3].coins = new Integer[] { 1000, 2600, 5500,
						12000 }[slot];
				coinPackItems[3].packId = "coinpack_id" + (slot + 1);

				coinPackItems[4] = new Sprite();
				coinPackItems[4].id = "price_sub_id" + slot;
				coinPackItems[4].textureName = "ty_gem";
				coinPackItems[4].baseWidth = 40.8f;
				coinPackItems[4].baseHeight = 35.2f;
				coinPackItems[4].x = -56;
				coinPackItems[4].y = -163;
				coinPackItems[4].originX = 0;
				coinPackItems[4].originY = 0;
				coinPackItems[4].touchable = false;
				coinPackItems[4].text = new String[] { "20", "50", "100", "200" }[slot];
				coinPackItems[4].shadowWidth = 0;
				coinPackItems[4].fontSize = 42f;
				coinPackItems[4].outlineWidth = 2f;
				coinPackItems[4].shadowWidth = 2f;
				coinPackItems[4].outlineColor = ColorUtil.fromHex(-13207797L);
				coinPackItems[4].textColor = Color.WHITE;
				coinPackItems[4].fontName = "ty_all26_cn";
				coinPackItems[4].shadowWidth = 2f;
				coinPackItems[5] = new Sprite();
				coinPackItems[5].id = "song_sub_id" + slot;
				// Slot 0 gets no badge texture and no text; slots 1 to 3 get the badge with 多送5%,
				// 多送10% and 多送20%.
				if (slot > 0) {
					coinPackItems[5].textureName = "chooselist_zk";
				} else {
					coinPackItems[5].textureName = "";// 不显示
				}
				coinPackItems[5].baseWidth = 93.600006f;
				coinPackItems[5].baseHeight = 58.800003f;
				coinPackItems[5].x = -46 + 92;
				coinPackItems[5].y = 135;
				coinPackItems[5].originX = 0;
				coinPackItems[5].originY = 0;
				coinPackItems[5].touchable = false;

				if (slot > 0) {
					coinPackItems[5].text = "多送" + new String[] { "0", "5%", "10%", "20%" }[slot];
				} 
				coinPackItems[5].fontName = "ty_all22_cn";
				coinPackItems[5].shadowWidth = 8;
				coinPackItems[5].shadowWidth = 2f;
				coinPackItems[5].outlineWidth = 2f;
				coinPackItems[5].outlineColor = ColorUtil.fromHex(-13207797L);
				// 将价格、按钮、金币等都添加到滚动面板中，统一管理
				coinPack.children = coinPackItems;

				// The card is registered with the scroll panel and also added to uiStage, whose
				// findAt lookup is how handleInput reaches the buy button.
				coinPackLayout.addItem(coinPack);
				uiStage.addSprite(coinPack);
				slot++;
			}

			// The panel supplies its own arrow sprites; they only get a texture here and join
			// uiStage with the rest of the UI.
			Sprite leftArrow = coinPackLayout.getLeftArrow();
			Sprite rightArrow = coinPackLayout.getRightArrow();
			leftArrow.textureName = "ty_jt";
			rightArrow.textureName = "ty_jt";
			uiStage.addSprite(leftArrow);
			uiStage.addSprite(rightArrow);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final int getState() {
		// Polled by the caller: 0 after show(), and 1 once the return button has closed the shop.
		return this.result;
	}

	@Override
	public final void handleInput(TouchEvent touchEvent) {
		try {
			// Closing and buying happen only on release; down and drag events only update the drag
			// tracking below.
			if (touchEvent != null && touchEvent.up) {
				// A release with dragging set, or outside the panel, goes to the return-button
				// check; any other release goes to the buy-button check.
				if (this.dragging || !coinPackLayout.isTouchInside()) {
					// 点击
					List<Sprite> sprites = uiStage.findAt(touchEvent.x,
							touchEvent.y);

					for (Iterator<Sprite> it = sprites.iterator(); it
							.hasNext();) {
						Sprite s = it.next();

						// 点击返回
						if (s.id.equals(returnButton.id)) {
							SoundManager.getInstance().play("sound_btn");

							this.result = 1;
							SceneManager.getInstance().removeGroup(
									this.backgroundStage);
							SceneManager.getInstance().removeGroup(uiStage);
							// 继续游戏
							GameHud.getInstance().setPaused(false);

							AssetManager.getInstance().unloadAtlas(
									"chooselist");
							break;

						}
					}

				} else {
					// 面板内点击：处理兑换按钮
					try {
						List<Sprite> sprites = uiStage.findAt(touchEvent.x,touchEvent.y);

						for (Iterator<Sprite> it = sprites.iterator(); it.hasNext();) {
							Sprite s = it.next();

							if (s.id.contains("choosebtn_sub_id")) {
								// 按钮按起
								try {
									SoundManager.getInstance().play("sound_btn");
								} catch (GameException e1) {
									e1.printStackTrace();
								}
								
								// The local slot hides the field; price, coins and packId are the
								// values set on this button in the constructor.
								int slot = s.index;
								int price = s.price;
								int coins = s.coins;
								String packId = s.packId;
								
								// 当前宝石数
								int gems = Integer.parseInt(SaveManager.readValue("g"));
								// With too few gems the gem shop opens instead, and no saved value
								// changes.
								if (price > gems){
									//弹出提示可以购买宝石的界面
									new GemShopScreen().show();
									
								}else{
									//获取当前的金币数
									int currentCoin = Integer.parseInt(SaveManager.readValue("c"));

									// 扣掉钻石
									SaveManager.writeValue("g", gems - price + "");
									SaveManager.writeValue("c",
											(currentCoin + coins) + "");

									// The HUD labels are refreshed so the new totals show at once.
									GameHud.getInstance().refreshLabels();
									GameUtils.showToast("成功兑换" + coins + "金币");
									
								}
								// Only the first buy button found under the touch is processed.
								break;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else if (touchEvent != null && touchEvent.down) {
				// A new press records its start point and clears dragging, so each gesture is
				// judged on its own.
				touchPoint.x = touchEvent.x;
				touchPoint.y = touchEvent.y;
				dragging = false;
			} else if (touchEvent != null && touchEvent.dragged) {
				// Movement of more than 8 units on either axis counts as a drag.
				if (Math.abs(touchPoint.y - touchEvent.y) > 8f
						|| Math.abs(touchPoint.x - touchEvent.x) > 8f) {
					dragging = true;
				}
			}

			// Every event, including releases already handled above, is then passed to the UI
			// group and to the scroll panel.
			uiStage.handleTouch(touchEvent);
			coinPackLayout.handleTouch(touchEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void show() {

		// Resetting to 0 lets the same instance be shown again after it was closed.
		this.result = 0;

		try {
			SceneManager.getInstance().addGroup(backgroundStage);
			SceneManager.getInstance().addGroup(uiStage);
			// The HUD stage is reset and stays paused while the shop is open; the return button
			// unpauses it.
			GameHud.getInstance().resetStage();
			GameHud.getInstance().setPaused(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The base class registers the screen with DialogManager, and this runs even if adding the
		// groups failed.
		super.show();
	}

	@Override
	public final void hide() {

	}

}
