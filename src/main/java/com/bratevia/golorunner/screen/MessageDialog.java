/*
 * Shows a modal message box. The constructor builds a dimmed backdrop, frame and title in one
 * layer, and an OK button in a touchable group. showMessage adds each message to a text layer
 * using a font preloaded for that text and records the font name. show adds the three layers. A
 * non-drag release over OK sets the result to 1, or to 2 over cancel, and removes the layers. Once
 * the result is nonzero, getState unloads every recorded font.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.ui.text.TextLayer;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;
import java.util.UUID;

public final class MessageDialog extends Screen
{
	private int result = 0;
	private SpriteLayer dialogGroup = null;
	private SpriteGroup contentGroup = null;
	/**
	 * Holds the font names returned by GameUtils.preloadFont, one per showMessage call, not the
	 * message texts themselves.
	 */
	private ArrayList<String> messageLines = null;
	private Sprite dimBackground = null;
	private Sprite dialogBg = null;
	private Sprite okButton = null;
	private Sprite cancelButton = null;
	private Sprite dialogTitle = null;
	private TextLayer textRenderer = null;
	
	public MessageDialog()
	{
		super();
		messageLines = new ArrayList<String>();
		dialogGroup = new SpriteLayer();
		dialogGroup.worldSpace = false;
		contentGroup = new SpriteGroup();
		textRenderer = new TextLayer();
		dimBackground = new Sprite();
		dialogBg = new Sprite();
		dialogTitle = new Sprite();
		
		dimBackground.id = "dialog_black";
		dimBackground.textureName = "ty_black";
		dimBackground.width = 1140F;
		dimBackground.height = 640F;
		dimBackground.x = 480F;
		dimBackground.y = 320F;
		dimBackground.alpha = 0.7f;
		dimBackground.originX = 0;
		dimBackground.originY = 0;
		
		dialogBg.id = "dialog_bg";
		dialogBg.textureName = "ty_dialogbg";
		dialogBg.width = 656;
		dialogBg.height = 390;
		dialogBg.x = 480F;
		dialogBg.y = 320F;
		dialogBg.originX = 0;
		dialogBg.originY = 0;
		
		dialogTitle.id = "dialog_title";
		dialogTitle.textureName = "ty_title";
		dialogTitle.width = 438;
		dialogTitle.height = 95;
		dialogTitle.x = 480F;
		dialogTitle.y = 495F;
		dialogTitle.originX = 0;
		dialogTitle.originY = 0;
		
		dialogGroup.add(dimBackground);
		dialogGroup.add(dialogBg);
		dialogGroup.add(dialogTitle);
		
		okButton = new Sprite();
		okButton.id = "dialogok";
		okButton.textureName = "ty_ok";
		okButton.width = 180f;
		okButton.height = 67f;
		okButton.x = 480F;
		okButton.y = 200F;
		okButton.touchable = true;
		okButton.originX = 0;
		okButton.originY = 0;
		
		contentGroup.add(okButton);
	}
	
	@Override
	public final int getState()
	{
		// Each call made after the dialog has closed runs the unload loop over all recorded fonts
		// again.
		if(result != 0)
		{
			try
			{
				for (String message : messageLines)
					AssetManager.getInstance().unloadFont(message);
			}
			catch(GameException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final void handleInput(TouchEvent touchEvent)
	{
		boolean flag = touchEvent != null && touchEvent.down;
		// Only a release that is not flagged as a drag is handled, and only the first sprite that
		// findAt returns is compared with the buttons.
		if(touchEvent != null && !touchEvent.dragged && touchEvent.up)
		{
			ArrayList<Sprite> sprites = contentGroup.findAt(touchEvent.x, touchEvent.y);
			if(sprites != null && sprites.size() > 0)
			{
				if(sprites.get(0).id.equals(okButton.id))
				{
					try
					{
						SoundManager.getInstance().play("sound_btn");
					}
					catch(GameException e)
					{
						e.printStackTrace();
					}
					result = 1;
					try
					{
						SceneManager.getInstance().removeLayer(dialogGroup);
						SceneManager.getInstance().removeLayer(textRenderer);
						SceneManager.getInstance().removeLayer(contentGroup);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else if(sprites.get(0).id.equals(cancelButton.id))
				{
					try
					{
						SoundManager.getInstance().play("sound_btn");
					}
					catch(GameException e)
					{
						e.printStackTrace();
					}
					result = 2;
					try
					{
						SceneManager.getInstance().removeLayer(dialogGroup);
						SceneManager.getInstance().removeLayer(textRenderer);
						SceneManager.getInstance().removeLayer(contentGroup);
					}
					catch(Exception e)
					{
					}
				}
			}
		}
		contentGroup.handleTouch(touchEvent);
	}

	public final void showMessage(String message)
	{
		// The font is preloaded for the message text plus a fixed suffix at size 28. Its name is
		// stored so that getState can unload it once the dialog closes.
		String fontName = GameUtils.preloadFont(message + "%_eyuhnbdx82134", 28);
		messageLines.add(fontName);
		
		try
		{
			// A random UUID gives every message its own id, so repeated showMessage calls do not
			// overwrite each other in the text layer.
			String id = "text_id" + UUID.randomUUID();
			// The text is centred horizontally on x=480 with a wrap width of 520. For example, a
			// measured width of 400 gives x = 480 - 200 = 280.
			textRenderer.addText(id, fontName, message, Color.WHITE, 480F - GameUtils.measureWrappedTextWidth(fontName, message, 520) / 2.0F, 400F, 520F);
			ArrayList<Color> colors = new ArrayList<Color>();
			colors.add(ColorUtil.toColor(0XFFFFFF96));
			// The text is added in white and then recoloured through setColoredText using a
			// one-entry colour list.
			GameUtils.setColoredText(textRenderer.getText(id), message, colors);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final void show()
	{
		// result is reset so that a reused dialog reads as open. The layers are added in the order
		// backdrop, text, then buttons.
		result = 0;
		try
		{
			SceneManager.getInstance().addLayer(dialogGroup);
			SceneManager.getInstance().addLayer(textRenderer);
			SceneManager.getInstance().addLayer(contentGroup);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		super.show();
	}
}
