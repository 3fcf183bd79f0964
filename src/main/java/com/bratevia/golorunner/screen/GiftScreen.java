/*
 * Shows a gift shop overlay: a dimmed backdrop in one sprite group, and in another the list art, a
 * return button, a button that opens the gift dialog and three buy buttons, one per set numbered 1
 * to 3. The constructor builds every sprite, show() adds both groups to the scene manager, and
 * handleInput() acts on taps released over stage sprites. On iOS and desktop the buttons spend the
 * saved gem count; on any other platform they start a store purchase by pay code. Owned sets are
 * greyed and made untouchable, both at build time and again in hide().
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.rolechoose.GameHud;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.purchase.PurchaseHandler;
import com.bratevia.golorunner.save.SaveManager;

public final class GiftScreen extends Screen {
	/**
	 * Set to 0 by show() and to 2 when the return button is tapped; getState() reports it.
	 */
	private int state;
	private SpriteGroup exitGroup, stage;
	private Sprite dimBg, returnButton, titleButton, openButton, spareButton, placeholders[], buyButtons[], gemIcons[];
	private Sprite listBg;
	private Sprite glow;
	/** Passed on to the gift dialog opened from this screen. */
	private boolean fromGame;
	/**
	 * Where the last touch-down landed, so a later drag can be measured against its y.
	 */
	private Vector2 touchPos = new Vector2();
	private boolean dragging;
	private float scale = 1.0f;
	private boolean pressed;
	private String coinTexture = "items_coin1";
	private boolean ready;
	private float elapsed;
	private float startY;
	private float speed = 3.5f;
	private int selectedIndex;
	private float threshold = 0.1f;
	
	public GiftScreen() {
		this(false);
	}
	
	public GiftScreen(boolean fromRaid) {
		super();
		fromGame = fromRaid;
		// Any exception while building is printed and swallowed, which leaves the screen with only
		// the sprites built before the failure.
		try {
			AssetManager.getInstance().load("rwgift", "bg");
			AssetManager.getInstance().load("rwgift", "giftbtn");
			AssetManager.getInstance().load("rwgift", "buy");
			// The dim backdrop goes in exitGroup; every other shown sprite goes in stage, the only
			// group searched for taps.
			this.exitGroup = new SpriteGroup();
			stage = new SpriteGroup();
			listBg = new Sprite();

			dimBg = new Sprite();
			returnButton = new Sprite();
			titleButton = new Sprite();
			openButton = new Sprite();
			spareButton = new Sprite();
			placeholders = new Sprite[6];
			glow = new Sprite();
			dimBg.id = "bg_id";
			dimBg.textureName = "ty_black";
			dimBg.width = 1140;
			dimBg.height = 640;
			dimBg.x = 480;
			dimBg.y = 320;
			dimBg.offsetX = 0;
			dimBg.offsetY = 0;
			dimBg.alpha = 0.85f;

			returnButton.id = "return_id";
			returnButton.textureName = "ty_cancel";
			returnButton.width = 203.3f;
			returnButton.height = 79.799995f;
			returnButton.x = 250f;
			returnButton.y = 60f;
			returnButton.offsetX = 0;
			returnButton.offsetY = 0;
			returnButton.touchable = true;

			this.exitGroup.add(dimBg);
			this.stage.add(returnButton);

			listBg.id = "listbg_id";
			listBg.textureName = "rwgift_bg";
			listBg.width = 935;
			listBg.height = 518;
			listBg.x = 480;
			listBg.y = 360;
			listBg.offsetX = 0;
			listBg.offsetY = 0;
			this.stage.add(listBg);

			this.openButton.id = "open_id";
			this.openButton.textureName = "rwgift_giftbtn";
			this.openButton.width = 264.04f;
			this.openButton.height = 126.96f;
			this.openButton.x = 680;
			this.openButton.y = 85f;
			this.openButton.outlineWidth = 2;
			this.openButton.outlineColor = ColorUtil.fromArgb(0xff007b00);
			this.openButton.shadowWidth = 2;
			this.openButton.offsetX = 0;
			this.openButton.offsetY = 0;
			this.openButton.touchable = true;

			this.stage.add(this.openButton);
			
			
			buyButtons = new Sprite[3];
			gemIcons = new Sprite[3];
			for (int i = 0; i < this.buyButtons.length; ++i) {
				this.buyButtons[i] = new Sprite();
				this.buyButtons[i].id = "buy_" + i;
				this.buyButtons[i].textureName = "rwgift_buy";
				this.buyButtons[i].width = 180.0F;
				this.buyButtons[i].height = 67.0F;
				// Each button is placed one fixed step further right than the last, the step being
				// the char literal's numeric code.
				this.buyButtons[i].x = (float) (195 + i * '\u0113');
				this.buyButtons[i].y = 203.0F;
				this.buyButtons[i].touchable = true;
				this.buyButtons[i].index = i;
				this.buyButtons[i].offsetX = 0.0F;
				this.buyButtons[i].offsetY = 0.0F;
				// On iOS and desktop the button shows and stores a gem price, so buttons 0, 1 and
				// 2 read "x180", "x220" and "x350".
				if(Gdx.app.getType()== ApplicationType.iOS || Gdx.app.getType() == ApplicationType.Desktop){
					this.buyButtons[i].textureName = "ty_btnbuy";
					this.buyButtons[i].text = "x"+new int[]{180,220,350}[i];
					this.buyButtons[i].price = new int[]{180,220,350}[i];
					this.buyButtons[i].fontName = "ty_all30_cn";
					this.buyButtons[i].fontSize = 24;

				}

				this.stage.add(this.buyButtons[i]);
				if(Gdx.app.getType()== ApplicationType.iOS || Gdx.app.getType() == ApplicationType.Desktop) {
					this.gemIcons[i] = new Sprite();
					this.gemIcons[i].id = "buy_gem" + i;
					this.gemIcons[i].textureName = "ty_gem";
					this.gemIcons[i].width = 41.82F;
					this.gemIcons[i].height = 36.079998F;
					// The gem icon sits 34 units left of its button's x, at the same height.
					this.gemIcons[i].x = this.buyButtons[i].x - 34.0F;
					this.gemIcons[i].y = this.buyButtons[i].y;
					this.gemIcons[i].index = i;
					// Only the price buttons buy; the icon beside one takes no taps.
					this.gemIcons[i].touchable = false;
					this.gemIcons[i].offsetX = 0.0F;
					this.gemIcons[i].offsetY = 0.0F;
					this.stage.add(this.gemIcons[i]);
				}

				// Sets are numbered from 1, so button i checks set i + 1.
				if (isUnlocked(i + 1)) {
					this.buyButtons[i].textureName = "ty_btnbuy_gray";
					this.buyButtons[i].text = "已拥有";
					this.buyButtons[i].fontName = "ty_all32_cn";
					this.buyButtons[i].fontSize = 0;
					this.buyButtons[i].shadowWidth = 2;
					this.buyButtons[i].outlineColor = ColorUtil.fromArgb(0xff666666);
					this.buyButtons[i].outlineWidth = 2;
					this.buyButtons[i].textColor = ColorUtil.fromArgb(0xffffffff);
					this.buyButtons[i].touchable = false;
					if(Gdx.app.getType() == ApplicationType.iOS || Gdx.app.getType() == ApplicationType.Desktop) {
						// Removed by id, so an owned set on these platforms shows no gem icon next
						// to its greyed button.
						stage.remove(gemIcons[i].id);
					}
				}
			}

			this.glow.id = "bxguang_id";
			this.glow.textureName = "giftui_lb";
			this.glow.width = 282.0F;
			this.glow.height = 275.0F;
			this.glow.baseWidth = this.glow.width;
			this.glow.baseHeight = this.glow.height;
			this.glow.x = 170.0F;
			this.glow.y = 500.0F;
			this.glow.offsetX = 0.0F;
			this.glow.offsetY = 0.0F;
			

			this.titleButton.id = "title_id";
			this.titleButton.textureName = "giftui_bt";
			this.titleButton.width = 438.0F;
			this.titleButton.height = 95.0F;
			this.titleButton.x = 480.0F;
			this.titleButton.y = 570.0F;
			this.titleButton.offsetX = 0.0F;
			this.titleButton.offsetY = 0.0F;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Ownership needs the trial flag, weapon 2 and dressed data 2 for the set, plus one jewelry
	 * item per set: 1 for set 1, 3 for set 2, 2 for set 3. Any set number other than 1, 2 or 3
	 * gives false.
	 */
	private static boolean isUnlocked(int raid) {
		boolean flag = SaveManager.isTrialUsed(raid);
		boolean hasRaidWeapon = (flag && GameUtils.hasWeapon(2, raid));

		if (!(hasRaidWeapon && GameUtils.containsDresseddata(2, raid)))
			return false;

		if (raid == 1) {
			return hasRaidWeapon && GameUtils.hasJewelry(1, raid);
		} else if (raid == 2) {
			return hasRaidWeapon && GameUtils.hasJewelry(3, raid);
		} else {
			return hasRaidWeapon && raid == 3 && GameUtils.hasJewelry(2, raid);
		}
	}

	@Override
	public final int getState() {
		return this.state;
	}

	@Override
	public final void handleInput(TouchEvent touchEvent) {
		try {
			if (touchEvent != null && touchEvent.up) {
				// Only a release acts, and each matching sprite under the point is checked in
				// turn. The return and open branches stop the loop, but the buy branch does not.
				for (Sprite sprite : this.stage.findAt(touchEvent.x, touchEvent.y)) {
					if (sprite.id.equals(this.returnButton.id)) {
						SoundManager.getInstance().play("sound_btn");
						// Leaving removes both groups from the scene and unloads the "rwgift"
						// assets loaded in the constructor.
						this.state = 2;
						SceneManager.getInstance().removeGroup(this.exitGroup);
						SceneManager.getInstance().removeGroup(this.stage);
						AssetManager.getInstance().unload("rwgift");
						break;
					}
					if (sprite.id.equals(this.openButton.id)) {
						SoundManager.getInstance().play("sound_btn");
						(new GiftDialog(this.fromGame)).show();
						break;
					}

					// Matched by id prefix, so any sprite whose id holds "buy_" is treated as a
					// buy button and read by its index.
					if (sprite.id.contains("buy_")) {
						SoundManager.getInstance().play("sound_btn");
						int index = sprite.index;

						if (Gdx.app.getType() != ApplicationType.iOS && Gdx.app.getType() != ApplicationType.Desktop) {
							// The pay code is built from the index plus 5: button 0 gives
							// "PAYCODE_05" and button 2 gives "PAYCODE_07".
							GameUtils.startPurchase("PAYCODE_0" + (index + 5));
						} else {
							// Pay with gems on iOS and desktop
							int price = sprite.price;
							// The saved "g" value is parsed as an int. A value that does not parse
							// throws, and the outer catch prints the error, so nothing is bought.
							int gems = Integer.parseInt(SaveManager.readValue("g"));
							if (gems >= price) {
								PurchaseHandler.grantPurchase("PAYCODE_0" + (index + 5));
								// With 200 gems and price 180, the purchase is granted and "20" is
								// written back; the HUD labels are then refreshed to show it.
								SaveManager.writeValue("g", gems - price + "");
								GameHud.getInstance().refreshLabels();
							} else {
								(new GemShopScreen(true)).show();
							}
						}
					}
				}
			} else if (touchEvent != null && touchEvent.down) {
				this.touchPos.x = touchEvent.x;
				this.touchPos.y = touchEvent.y;
				// A new press clears the drag flag; only a later drag moving more than 8 units
				// vertically from this point sets it.
				this.dragging = false;
			} else if (touchEvent != null && touchEvent.dragged
					&& Math.abs(this.touchPos.y - touchEvent.y) > 8.0F) {
				this.dragging = true;
			}

			// Every event, including a null one, is passed on to the stage group after the tap
			// checks.
			this.stage.handleTouch(touchEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void show() {
		// Reset before the groups are added, so a reopened screen no longer reports the left
		// state.
		this.state = 0;

		try {
			SceneManager.getInstance().addGroup(this.exitGroup);
			// The dim group is added as a group but stage as a layer, and then the base show()
			// runs even if adding failed.
			SceneManager.getInstance().addLayer(this.stage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.show();
	}

	/** Greys out the buy buttons of sets that are already owned. */
	@Override
	public final void hide() {

		// Nothing to update if construction failed before the buttons were made.
		if (this.buyButtons == null)
			return;

		for (int i = 0; i < this.buyButtons.length; ++i) {
			if (isUnlocked(i + 1)) {
				if (this.buyButtons[i] != null) {
					this.buyButtons[i].textureName = "ty_btnbuy_gray";
					this.buyButtons[i].text = "已拥有";
					this.buyButtons[i].fontName = "ty_all32_cn";
					this.buyButtons[i].fontSize = 0;
					this.buyButtons[i].shadowWidth = 2;
					this.buyButtons[i].outlineColor = ColorUtil.fromArgb(0xff666666);
					this.buyButtons[i].outlineWidth = 2;
					this.buyButtons[i].textColor = ColorUtil.fromArgb(0xffffffff);
					this.buyButtons[i].touchable = false;
					// gemIcons entries exist only on these platforms, so the id lookup is kept to
					// them as in the constructor.
					if(Gdx.app.getType() == ApplicationType.iOS || Gdx.app.getType() == ApplicationType.Desktop){
						this.stage.remove(this.gemIcons[i].id);
					}
				}
			}
		}
	}
}
