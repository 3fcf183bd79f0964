/*
 * Shows a timed attack-charge bar. start arms a countdown and puts the layer on the scene. update,
 * called once per frame, drains the remaining time and widens the progress mask in step; once the
 * time is out it fades all three sprites and removes the layer. The remaining field is shared by
 * start, update and isReady, so a new countdown can begin only after the previous one has reached
 * zero.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.badlogic.gdx.Gdx;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

public final class AttackGauge{
	private SpriteLayer layer=null;
	private Sprite bgBar=null;
	private Sprite progressBar=null;
	private Sprite infoLabel=null;
	private int barWidth=200;
	/**
	 * Countdown length in seconds from the last accepted start; it is the divisor of the fill
	 * ratio.
	 */
	private float totalSeconds;
	/**
	 * Seconds left; it is zero before the first start, which makes isReady true from the outset.
	 */
	private float remaining;
	private boolean running;
	
	public AttackGauge(){
		try{
		  layer=new SpriteLayer();
		  bgBar=new Sprite();
		  progressBar=new Sprite();
		  infoLabel=new Sprite();
		  
		  bgBar.id="pbg_id";
		  bgBar.textureName="ui_atkprogressbg";
		  bgBar.width=barWidth;
		  bgBar.height=19;
		  bgBar.x=480;
		  bgBar.y=30;
		  bgBar.alpha=0;
		  bgBar.rotation=0;
		  bgBar.skew=0;
		  bgBar.touchable=false;
		  
		  progressBar.id="p_id";
		  progressBar.textureName="ui_atkprogress";
		  progressBar.width=barWidth;
		  progressBar.height=19;
		  progressBar.x=480;
		  progressBar.y=30;
		  progressBar.maskName="mask_masksq";
		  progressBar.maskWidth=0;
		  progressBar.maskHeight=20;
		  // A zero-width mask placed at the bar's left end, 480-200/2 = 380, so the bar begins
		  // empty.
		  progressBar.maskX=480-barWidth/2.0f;
		  progressBar.maskY=30;
		  progressBar.alpha=0;
		  progressBar.rotation=0;
		  progressBar.skew=0;
		  progressBar.offsetX=0;
		  progressBar.offsetY=0;
		  progressBar.touchable=false;
		  
		  infoLabel.id="info_id";
		  infoLabel.text="ATK";
		  infoLabel.textureName="ty_all12";
		  infoLabel.x=480-GameUtils.measureTextWidth(infoLabel.textureName,infoLabel.text)/2.0f;
		  infoLabel.y=bgBar.y+GameUtils.getFontHeight(infoLabel.textureName,infoLabel.text)/2.0f;
		  infoLabel.alpha=0;
		  infoLabel.rotation=0;
		  infoLabel.skew=0;
		  infoLabel.touchable=false;
		  infoLabel.touchable=false;
		  
		  layer.addSprite(bgBar);
		  layer.addSprite(progressBar);
		  layer.addSprite(infoLabel);
		  }catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Ignored unless flag is true and no countdown is left, so a call while the gauge is still
	 * counting keeps the current timing. Resets the mask to empty and restores full alpha, which
	 * also cuts short a fade still in progress.
	 */
	public final void start(float seconds,boolean flag){
		try{
		  if(remaining<=0&&flag){
			progressBar.alpha=1;
			bgBar.alpha=1;
			infoLabel.alpha=1;
			progressBar.maskWidth=0;
			progressBar.maskX=480-barWidth/2.0f;
			running=true;
			totalSeconds=seconds;
			remaining=totalSeconds;
			if(!SceneManager.getInstance().contains(layer)){
				SceneManager.getInstance().addToScene(layer);
			}
		  }
		  }catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public final boolean isReady(){
		return remaining<=0;
	}
	
	public final void update(){
		try{
			if(running){
			  // cap the frame delta so a long frame does not jump the gauge
			  float tmp=Gdx.graphics.getDeltaTime();
		      // Example: a 0.2 s frame removes only 0.05 s.
		      if(tmp>0.05f){
			    tmp=0.05f;
		      }
			  remaining-=tmp;
				
			  // Clamping to zero keeps the fill ratio at most 1 and hands the next update to the
			  // fade branch.
			  if(remaining<=0){
				remaining=0;
				running=false;
			  }
				
			  // Example: totalSeconds 2 and remaining 0.5 give 200*1.5/2 = 150 and maskX 380+75 =
			  // 455, so the mask keeps its left edge at 380 while it widens.
			  progressBar.maskWidth=barWidth*(totalSeconds-remaining)/totalSeconds;
			  progressBar.maskX=480-barWidth/2.0f+progressBar.maskWidth/2.0f;
			 }else if(SceneManager.getInstance().contains(layer)){
			  progressBar.alpha-=0.05f;
			  bgBar.alpha-=0.05f;
			  infoLabel.alpha-=0.05f;
			  
			  if(infoLabel.alpha<=0){
				  infoLabel.alpha=0;
			  }
			  if(progressBar.alpha<=0){
			      progressBar.alpha=0;
			  }
			  // The background bar's alpha decides removal, since all three sprites fall together.
			  if(bgBar.alpha<=0){
			      bgBar.alpha=0;
			      SceneManager.getInstance().removeLayer(layer);
			  }
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
