/*
 * Shows a modal with weapon totals: the constructor builds a dimming mask, a dialog frame and an
 * OK button, then reads dps, def and des from GameUtils.buildWeaponStats and writes each as a
 * heading line plus a value line. addText preloads a font for every line and remembers its name,
 * so getState can unload those fonts once OK has closed the dialog. show adds the background, text
 * and button layers, and releasing on OK removes all three and sets the state to 1.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.ui.text.TextLayer;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;
import com.bratevia.json.JSONException;
import com.bratevia.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public final class WeaponInfoDialog extends Screen {
	//结果
	private int result = 0;
	
	private SpriteLayer bgLayer = null;
	private SpriteGroup uiLayer = null;
	private TextLayer textLayer = null;
	private Sprite blackMask = null;
	private Sprite dialogBg = null;
	private Sprite okButton = null;
	private Sprite spareSprite = null;
	private Sprite titleSprite = null;
	/**
	 * Font names returned by GameUtils.preloadFont, one per addText call, unloaded in getState.
	 */
	private ArrayList<String> textLines = null;
	public WeaponInfoDialog() {
		this.textLines = new ArrayList<String>();
		this.bgLayer = new SpriteLayer();
		this.bgLayer.worldSpace = false;
		this.uiLayer = new SpriteGroup();
		this.textLayer = new TextLayer();
		this.blackMask = new Sprite();
		this.dialogBg = new Sprite();
		this.titleSprite = new Sprite();		
		//背景
		this.blackMask.id = "dialog_black";
		this.blackMask.textureName = "ty_black";
		// Same 1140 by 640 size and centre as a full-screen background, drawn at alpha 0.8.
		this.blackMask.width = 1140;
		this.blackMask.height = 640;
		this.blackMask.x = 480;
		this.blackMask.y = 320;
		this.blackMask.alpha = 0.8f;
		this.blackMask.originX = 0;
		this.blackMask.originY = 0;
		this.blackMask.touchable = false;
		
		this.dialogBg.id = "dialog_bg";
		this.dialogBg.textureName = "shopui_trykuang";
		this.dialogBg.width = 351;
		this.dialogBg.height = 418;
		this.dialogBg.x = 480;
		this.dialogBg.y = 640 - 300;
		this.dialogBg.originX = 0;
		this.dialogBg.originY = 0;
		this.dialogBg.touchable = false;

		this.titleSprite.id = "dialog_title";
		this.titleSprite.textureName = "ty_title";
		this.titleSprite.width = 396;
		this.titleSprite.height = 101;
		this.titleSprite.x = 480;
		this.titleSprite.y = 495;
		this.titleSprite.originX = 0;
		this.titleSprite.originY = 0;
		this.titleSprite.touchable = false;
		
		
		this.bgLayer.addSprite(this.blackMask);
		this.bgLayer.addSprite(this.dialogBg);
		

		//按钮
		this.okButton = new Sprite();
		this.okButton.id = "dialogok";
		this.okButton.textureName = "ty_ok";
		this.okButton.width = 180;
		this.okButton.height = 67;
		this.okButton.x = 480;
		this.okButton.y = 640 - 550;
		this.okButton.touchable = true;
		this.okButton.originX = 0;
		this.okButton.originY = 0;
		
		this.uiLayer.addSprite(this.okButton);
		 
	// A missing key throws JSONException, which is printed, and lines added before it stay in
	// place.
	JSONObject obj =GameUtils.buildWeaponStats();
	try {
		// Heading and value sit 35 apart, e.g. 470 and 435, with 65 between pairs; values are
		// wrapped in $ before setColoredText gets one highlight colour.
		addText("综合每秒伤害", 470, 28);
		addText("$"+GameUtils.formatNumber(obj.getNumber("dps"))+"$", 435, 24);
		addText("综合佩戴指数", 400, 28);
		addText("$"+GameUtils.formatNumber(obj.getNumber("def"))+"$", 365, 24);
		addText("专用武器", 300, 28);
		addText("$"+obj.getString("des")+"$", 265, 24);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	}

	private void addText(String text,float y,int fontSize)
	{
		String name = GameUtils.preloadFont(text, fontSize);
		this.textLines.add(name);
		try {
			// A random id keeps each line distinct inside textLayer, so getText returns the line
			// just added.
			String textId = "text_id"+UUID.randomUUID();
			// Each line starts at x 380, that is 480 - 100, with width 210.
			this.textLayer.addText(textId, name,text,Color.WHITE,480-100,y,210);
			ArrayList<Color> colors = new ArrayList<Color>();
			colors.add(ColorUtil.fromArgb(0xffffff96));
			GameUtils.setColoredText(this.textLayer.getText(textId), text,colors);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public final int getState() {
		// The unload runs on each call made while result is nonzero.
		if(this.result!=0)
		{
			try {
				for(String str :textLines)
				{
					AssetManager.getInstance().unloadFont(str);
				}
			} catch (GameException e) {
				e.printStackTrace();
			}
		}
		return this.result;
	}

	@Override
	public final void handleInput(TouchEvent input) {
		
		// Only a release without drag counts, and only the first sprite findAt returns is compared
		// with the OK button.
		if(input!=null && !input.dragged && input.up) {
			ArrayList<Sprite> sprites = this.uiLayer.findAt(input.x, input.y);
			if(sprites!=null && sprites.size()>0)
			{
				if(sprites.get(0).id.equals(this.okButton.id))
				{
					try {
						SoundManager.getInstance().play("sound_btn");
					} catch (GameException e) {
						e.printStackTrace();
					}
					result = 1;
					try {
					SceneManager.getInstance().removeLayer(this.bgLayer);
					SceneManager.getInstance().removeLayer(this.textLayer);
					SceneManager.getInstance().removeLayer(this.uiLayer);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		// uiLayer receives every event, including null and the closing release.
		this.uiLayer.handleTouch(input);
	}

	@Override
	public final void show() {
		// Reset so a dialog shown again reports 0 until OK is pressed; the fonts are preloaded
		// only in the constructor.
		this.result = 0;
		try {
			SceneManager.getInstance().addLayer(this.bgLayer);
			SceneManager.getInstance().addLayer(this.textLayer);
			SceneManager.getInstance().addLayer(this.uiLayer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.show();
	}	
}
