/*
 * Builds and runs a full-screen gift pack dialog. The constructor loads the "giftui" atlas regions
 * and puts a dimmed backdrop in one sprite group. It puts the title, list frame, six reward slots,
 * price text and the buy and return buttons in a second group. show adds both groups as scene
 * layers, and handleInput hit-tests finger releases against the content group to start a purchase
 * or to close the dialog. Closing sets the result that callers poll through getState to 1. The buy
 * button is greyed out when the saved "gift" flag for the current role type is "1", checked both
 * at construction and in hide.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.input.LogoScene;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.save.SaveManager;

import java.util.Iterator;

//礼包对话框
public final class GiftDialog extends Screen
{
//	对话框结果:
//		0=初始状态
//		1=点击返回按钮
//	屏幕结果
	private int result = 0;

//  背景
    private SpriteGroup returnGroup = null;
//	屏幕页面组
	private SpriteGroup contentGroup  = null;
//	提示对话框背景
	private Sprite bgImage = null;
//	返回按钮图片
	private Sprite returnButton = null;
//  标题图标
    private Sprite titleImage = null;
//  立即购买按钮
    private Sprite buyButton = null;
    private Sprite cancelButton = null;
//	其它变量
//	功能物品图片
	private Sprite[] itemSlots = null;
//	列表背景
	private Sprite listBg = null;
//  箱子特效
    private Sprite glowImage = null;
//	从其它界面调用
	private boolean fromScene = false;

	/**
	 * Touch-down position, kept as the reference point for deciding whether a later drag counts as
	 * a drag.
	 */
	private Vector2 touchPos = new Vector2();
	/**
	 * Becomes true once a drag moves more than 8 units vertically from touchPos, and is cleared on
	 * every touch down.
	 */
	private boolean dragging = false;

	private float scale=1.0f;
	private boolean pressed=false;

    private String coinRegion = "items_coin1";
    private boolean animating = false;
    private float elapsed=0f;
    private float offsetY = 0f;
    private float speed=3.5F;
    private int frame=0;
    private float threshold = 0.1f;
//----------
//  构造函数：
	public GiftDialog()
    {
        this(false);
    }
	/**
	 * When fS is true the item assets are loaded here, and the "items" atlas is unloaded again
	 * when the return button is pressed, so the dialog owns them for its lifetime. Any exception
	 * during setup is printed and swallowed, which leaves the groups only partly filled.
	 */
	public GiftDialog(boolean fS)
	{
	    super();
	    fromScene = fS;
		try
		{
            // These regions must be loaded before the sprites below refer to the "giftui_*"
            // texture names; the whole "giftui" atlas is unloaded on return.
            AssetManager.getInstance().loadRegion("giftui", "kuang");
            AssetManager.getInstance().loadRegion("giftui", "lb");
            AssetManager.getInstance().loadRegion("giftui", "wk");
            AssetManager.getInstance().loadRegion("giftui", "bt");
			//-------------------
			if (fromScene)
				LogoScene.loadItemAssets();
//-----------对话框控件-----------
			returnGroup = new SpriteGroup();
			contentGroup = new SpriteGroup();
			listBg = new Sprite();
			bgImage = new Sprite();
			returnButton = new Sprite();
			titleImage = new Sprite();
			buyButton = new Sprite();
			cancelButton = new Sprite();
			itemSlots = new Sprite[6];
			glowImage = new Sprite();
//  背景
			bgImage.id = "bg_id";
			bgImage.textureName = "ty_black";
			// The backdrop is 1140 by 640 centred at (480, 320), wider than the 960 base width the
			// return button is placed against.
			bgImage.width = 1140F;
			bgImage.height = 640F;
            bgImage.x = 480F;
            bgImage.y = 320F;
			bgImage.originX = 0;
			bgImage.originY = 0;
			bgImage.alpha = 0.9f;
			returnGroup.add(bgImage);
//  返回按钮
			float i = SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale();
			returnButton.id = "return_id";
			returnButton.textureName = "main_return";
			returnButton.width = 198.05F;
			returnButton.height = 68.85F;
            returnButton.x = 960 - (i > 0 ? 135 : 110) + (SceneManager.getInstance().getExtraWidth() / SceneManager.getInstance().getScale());
            returnButton.y = 585F;
			returnButton.originX = 0;
			returnButton.originY = 0;
			returnButton.touchable = true;
            contentGroup.add(returnButton);
//  列表背景
            listBg.id = "listbg_id";
            listBg.textureName = "giftui_kuang";
            listBg.width = 665F;
            listBg.height = 459F;
            listBg.x = 480F;
            listBg.y = 340F;
            listBg.originX = 0;
            listBg.originY = 0;
            contentGroup.add(listBg);
//  立即购买按钮
            buyButton.id = "open_id";
            buyButton.textureName = "ty_btnbuy";
            buyButton.width = 227.7F;
            buyButton.height = 84.7F;
            buyButton.baseWidth = 227.7F;
            buyButton.baseHeight = 84.7F;
            buyButton.x = 480F;
            buyButton.y = 60F;
            buyButton.text = "立即购买";
            buyButton.fontName = "ty_all36_cn";
            buyButton.outlineWidth = 2.0F;
            buyButton.textColor = ColorUtil.toColor(0xFF007B00);
            buyButton.shadowWidth = 2.0F;
            buyButton.originX = 0;
            buyButton.originY = 2;
            buyButton.touchable = true;
            // The flag is saved per role type, and "1" means the pack was already bought for this
            // role, so the button is relabelled, greyed and made untouchable and handleInput can
            // no longer hit it.
            if (SaveManager.readValue("gift"+ PlayerCharacter.roleType).equals("1"))
            {
            	buyButton.text = "已购买";
                buyButton.textureName = "ty_btnbuy_gray";
                buyButton.textColor = ColorUtil.toColor(0xFF666666);
                buyButton.touchable = false;
            }
            contentGroup.add(buyButton);
//刷物品
            addItemSlots();
//  相框的背景特效
            glowImage.id = "bxguang_id";
            glowImage.textureName = "giftui_lb";
            glowImage.width = 282F;
            glowImage.height = 275F;
            glowImage.baseWidth = 282F;
            glowImage.baseHeight = 275F;
            glowImage.x = 170F;
            glowImage.y = 500F;
            glowImage.originX = 0;
            glowImage.originY = 0;
            contentGroup.add(glowImage);
//  标题图标
            titleImage.id = "title_id";
            titleImage.textureName = "giftui_bt";
            titleImage.width = 438F;
            titleImage.height = 95F;
            titleImage.x = 480F;
            titleImage.y = 570F;
            titleImage.originX = 0;
            titleImage.originY = 0;
            contentGroup.add(titleImage);
//  价格提示
            Sprite money = new Sprite();
            money.id = "yuany_id";
            money.textureName = "ty_all30_cn";
            money.text = "仅需";
            money.x = 130F;
            money.y = 525F;
            money.originX = 0;
            money.originY = 0;
            money.outlineWidth = 2;
            money.shadowWidth = 2;
            money.textColor = ColorUtil.toColor(0xFFEF6411);
            contentGroup.add(money);
            money = new Sprite();
            money.id = "yuan_id";
            money.textureName = "ty_all30_cn";
            money.text = "18元";
            money.x = 130F;
            money.y = 492F;
            money.originX = 0;
            money.originY = 0;
            money.outlineWidth = 2;
            money.shadowWidth = 2;
            money.textColor = ColorUtil.toColor(0xFFEF6411);
            contentGroup.add(money);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Lays out six frames in a 3-by-2 grid, with column i % 3 at 192 units apart and row i / 3 at
	 * 194 units apart, and places one item sprite on each frame. With listBg at (480, 340), slot 0
	 * lands at (290, 446) and slot 4 at (482, 252). Slots 0 to 2 show role-specific gear built
	 * through GameUtils, while slots 3 to 5 show fixed currency amounts.
	 */
	private void addItemSlots()
    {
//  物品
        int i;
        for (i = 0; i < 6; ++i)
        {
            //  物品图片框
            Sprite s = new Sprite();
            s.id = "jp_id"+i;
            s.textureName = "giftui_wk";
            s.width = 161F;
            s.height = 161F;
            s.x = listBg.x- 190F + (i % 3) * 192;
            s.y = listBg.y + 106F - (i / 3) * 194;
            s.originX = 0;
            s.originY = 0;
            contentGroup.add(s);
            //  物品图片
            itemSlots[i] = new Sprite();
            itemSlots[i].id = "items_id"+i;
            itemSlots[i].x = s.x;
            itemSlots[i].y = s.y;

            if(i==0)
            {
                // The weapon is created only to get its name and its colours: index 0 of the
                // colour pair becomes the outline colour and index 1 the text colour. The texture
                // name is built separately from roleType.
                Weapondata weapondata = GameUtils.createPresetWeapon(PlayerCharacter.roleType,3,4);
                itemSlots[i].textureName = "items_w" + PlayerCharacter.roleType + "-4";
                itemSlots[i].width = 165.98F;
                itemSlots[i].height = 169.42F;
                itemSlots[i].text = weapondata.Name + "x1";
                itemSlots[i].fontName = GameUtils.preloadFont(itemSlots[i].text,24);
                itemSlots[i].outlineColor =  GameUtils.weaponColors(weapondata)[0];
                itemSlots[i].textColor = GameUtils.weaponColors(weapondata)[1];
                itemSlots[i].outlineWidth = 2;
                itemSlots[i].shadowWidth = 2;
                itemSlots[i].textSize = -95F;
            }
            if(i==1)
            {
                Dresseddata dresseddata = GameUtils.createDress(PlayerCharacter.roleType,3,4);
                itemSlots[i].textureName = "items_d" + PlayerCharacter.roleType + "-4";
                itemSlots[i].width = 165.98F;
                itemSlots[i].height = 169.42F;
                itemSlots[i].text = dresseddata.Name + "x1";
                itemSlots[i].fontName = GameUtils.preloadFont(itemSlots[i].text,24);
                itemSlots[i].outlineColor = GameUtils.dresseddataColors(dresseddata)[0];
                itemSlots[i].textColor = GameUtils.dresseddataColors(dresseddata)[1];
                itemSlots[i].outlineWidth = 2;
                itemSlots[i].shadowWidth = 2;
                itemSlots[i].textSize = -91F;
            }
            if(i==2)
            {
                // Unlike the weapon and dress, the jewellery texture name does not depend on
                // roleType; only the generated name and colours do.
                Jewelrydata jewelrydata = GameUtils.createJewelry(PlayerCharacter.roleType,2,3);
                itemSlots[i].textureName = "items_j3";
                itemSlots[i].width = 165.98F;
                itemSlots[i].height = 169.42F;
                itemSlots[i].text = jewelrydata.Name + "x1";
                itemSlots[i].fontName = GameUtils.preloadFont(itemSlots[i].text,24);
                itemSlots[i].outlineColor = GameUtils.jewelryColors(jewelrydata)[0];
                itemSlots[i].textColor = GameUtils.jewelryColors(jewelrydata)[1];
                itemSlots[i].outlineWidth = 2;
                itemSlots[i].shadowWidth = 2;
                itemSlots[i].textSize = -91F;
            }
            // Slots 3 to 5 have no generated item, so they set no outline or text colour of their
            // own.
            if(i==3)
            {
                itemSlots[i].textureName = "items_love2";
                itemSlots[i].width = 195.05F;
                itemSlots[i].height = 201.69F;
                itemSlots[i].text = "爱心x10";
                itemSlots[i].fontName =GameUtils.preloadFont(itemSlots[i].text,24);
                itemSlots[i].outlineWidth = 2;
                itemSlots[i].shadowWidth = 2;
                itemSlots[i].textSize = -97F;
            }
            if(i==4)
            {
                itemSlots[i].textureName = "items_coin2";
                itemSlots[i].width = 116.80F;
                itemSlots[i].height = 126.29F;
                itemSlots[i].text = "金币x3000";
                itemSlots[i].fontName =GameUtils.preloadFont(itemSlots[i].text,24);
                itemSlots[i].outlineWidth = 2;
                itemSlots[i].shadowWidth = 2;
                itemSlots[i].textSize = -91F;
            }
            if(i==5)
            {
                itemSlots[i].textureName = "items_gem3";
                itemSlots[i].width = 128.48F;
                itemSlots[i].height = 108.77F;
                itemSlots[i].text = "钻石x250";
                itemSlots[i].fontName = GameUtils.preloadFont(itemSlots[i].text,24);
                itemSlots[i].outlineWidth = 2;
                itemSlots[i].shadowWidth = 2;
                itemSlots[i].textSize = -91F;
            }
            itemSlots[i].originX = 0;
            itemSlots[i].originY = 0;
            contentGroup.add(itemSlots[i]);
        }
    }
	/**
	 * Returns 0 while the dialog is open and 1 after the return button is released. show resets
	 * the value to 0.
	 */
	@Override
	public final int getState()
	{
		return result;
	}
	
//	处理触摸事件
	@Override
	public final void handleInput(TouchEvent touch)
	{
		try
		{
//  鬆開手指
			if(touch != null && touch.up)
			{
				// Only the first sprite under the finger that matches a button is acted on; the
				// loop breaks after handling it.
				Iterator<Sprite> iter = contentGroup.findAt(touch.x,touch.y).iterator();
				while(iter.hasNext())
				{
					Sprite sprite = iter.next();
//----------------------返回----------------------
					if(sprite.id.equals(returnButton.id))
					{
						SoundManager.getInstance().play("sound_btn");
						result = 1;
						// Both layers are removed before the atlases are unloaded. "items" is
						// unloaded only when fromScene is true, because only then did the
						// constructor load it.
						SceneManager.getInstance().removeLayer(returnGroup);
						SceneManager.getInstance().removeLayer(contentGroup);
                        AssetManager.getInstance().unloadAtlas("giftui");
						if(fromScene)
                        {
                            AssetManager.getInstance().unloadAtlas("items");
                        }
						break;
					}
					else if(sprite.id.equals(buyButton.id))
                    {
                        SoundManager.getInstance().play("sound_btn");
                        // The purchase identifier depends on the platform. The outcome is not read
                        // here; hide re-reads the saved flag afterwards.
                        if (Gdx.app.getType() == Application.ApplicationType.iOS)
                            GameUtils.startPurchase("6");
                        else
                            GameUtils.startPurchase("PAYCODE_08");
                        break;
                    }
				}
//按住拖动
			}
			else if(touch != null && touch.down)
			{
				// A press records the start point and resets dragging. For example, a press at
				// y=300 followed by a drag to y=310 differs by 10, which is more than 8, so
				// dragging becomes true.
				touchPos.x = touch.x;
				touchPos.y = touch.y;
				dragging = false;
			}
			else if(touch != null && touch.dragged)
			{
				if (Math.abs(touchPos.y - touch.y) > 8f)
					dragging = true;
			}
			// Every event, including null, is still forwarded to the content group after the
			// checks above.
			contentGroup.handleTouch(touch);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final void show()
	{
		// Resetting result lets a reused dialog start open rather than report itself closed. The
		// backdrop group is added before the content group.
		result = 0;
		try
		{
			SceneManager.getInstance().addLayer(returnGroup);
			SceneManager.getInstance().addLayer(contentGroup);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.show();
	}

	@Override
	public final void hide()
    {
        // Re-reading the saved flag here greys out the buy button once a purchase made while the
        // dialog was open has been recorded.
        if (SaveManager.readValue("gift"+PlayerCharacter.roleType).equals("1"))
        {
            buyButton.text = "已购买";
            buyButton.textureName = "ty_btnbuy_gray";
            buyButton.textColor = ColorUtil.toColor(0xFF666666);
            buyButton.touchable = false;
        }
    }
	//----------
}
