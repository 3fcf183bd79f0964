/*
 * Builds the on-screen attack, jump and pause buttons and routes touches between them and a
 * PauseMenu. onTouch opens the menu when a touch-down lands on the pause button. It then passes
 * every touch to the button group, and after that to the menu while the menu reports open. The
 * remaining query methods read or consume the menu's state for the caller.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.items.SpriteGroup;

import java.util.Iterator;

public final class TouchControls{
	private SpriteGroup touchLayer=null;
	private Sprite leftButton=null;
	private Sprite rightButton=null;
	private Sprite pauseButton=null;
	private PauseMenu gesture=null;
	
	public TouchControls(){
		try{
		touchLayer=new SpriteGroup();
		leftButton=new Sprite();
		rightButton=new Sprite();
		pauseButton=new Sprite();
		
		leftButton.id="left_id";
		leftButton.textureName="ui_atkbtn";
		leftButton.width=140;
		leftButton.height=142;
		// The offset is divided by the scale to get scene units, pushing the side buttons outward:
		// offsetX 40 at scale 2 puts them at 80 and 880.
		leftButton.x=100-SceneManager.getInstance().getOffsetX()/SceneManager.getInstance().getScale();
		leftButton.y=90;
		leftButton.rotation=0;
		leftButton.skew=0;
		leftButton.visible=true;
		leftButton.touchable=false;
		leftButton.alpha=0.75f;
		
		rightButton.id="right_id";
		rightButton.textureName="ui_jumpbtn";
		rightButton.width=140;
		rightButton.height=142;
		rightButton.x=860+SceneManager.getInstance().getOffsetX()/SceneManager.getInstance().getScale();
		rightButton.y=90;
		rightButton.rotation=0;
		rightButton.skew=0;
		rightButton.visible=true;
		rightButton.touchable=false;
		rightButton.alpha=0.75f;
		
		pauseButton.id="pause_id";
		pauseButton.textureName="ui_pause";
		pauseButton.width=56;
		pauseButton.height=57;
		// Uses the same outward shift as the right button, so it stays in the right-hand corner.
		pauseButton.x=914+SceneManager.getInstance().getOffsetX()/SceneManager.getInstance().getScale();
		pauseButton.y=538;
		pauseButton.rotation=0;
		pauseButton.skew=0;
		pauseButton.visible=true;
		
		touchLayer.addSprite(leftButton);
		touchLayer.addSprite(rightButton);
		touchLayer.addSprite(pauseButton);
		
		gesture=new PauseMenu();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public final void show(){
		try{
		if(!SceneManager.getInstance().contains(touchLayer)){
	     SceneManager.getInstance().addToScene(touchLayer);
	  }
	  }catch(GameException ex){
		ex.printStackTrace();
	  }
	}

	public final void onTouch(TouchEvent touch){
		if(touch!=null){
			if(touch.down){
				// Every sprite under the point is checked; the first with the pause id opens the
				// menu and ends the scan.
				Iterator<Sprite> iterator=touchLayer.findAt(touch.x,touch.y).iterator();
				while(iterator.hasNext()){
					if(iterator.next().id.equals(pauseButton.id)){
						try{
						  SoundManager.getInstance().playSound("sound_btn");
						  }catch(GameException ex){
							ex.printStackTrace();
						  }
						gesture.show();
						break;
					}
				}
			}
		}
		
		// Runs for every touch, whether or not the pause button was hit.
		touchLayer.handleTouch(touch);
		if(gesture.isMenuOpen()){
			gesture.onTouch(touch);
		}
	}

	public final void showPause(){
		gesture.show();
	}
	
	public final boolean isGesturing(){
		return gesture.isMenuOpen();
	}
	
	/**
	 * Returns the restart request once and clears it, so later calls report false until the menu
	 * sets it again.
	 */
	public final boolean consumeTap(){
		boolean flag=gesture.isRestartRequested();
		if(flag){
		   gesture.clearRestartRequested();
		}
		return flag;
	}
	
	public final boolean isSwiping(){
		return gesture.consumePendingRevive();
	}

	public final Sprite getAttackButton(){
		return leftButton;
	}

	public final Sprite getJumpButton(){
		return rightButton;
	}

	/**
	 * Returns the sprite with the pause texture and id.
	 */
	public final Sprite getSkillButton(){
		return pauseButton;
	}
}
