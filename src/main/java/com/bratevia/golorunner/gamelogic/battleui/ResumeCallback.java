/*
 * Cancel action of the buy dialog. With a stage config loaded, it ends the battle the same way as
 * ResultCallback but always records resultCode 1. Without one it does nothing, leaving the panels
 * as ShowPurchaseCallback set them.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.game.core.system.assets.AssetManager;
import com.bratevia.game.core.system.scene.manager.SceneManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.screen.Action;

  final class ResumeCallback implements Action{
	  final BuyDialogCallback parent;
	  
	  ResumeCallback(BuyDialogCallback d){
	    parent=d;
	  }
	  
      @Override
      public final void execute(){
		if(StageConfig.configLoaded){
		// The battle is reached through BuyDialogCallback's parent, the ShowPurchaseCallback that
		// holds it.
		Battle.clearSprites(parent.parent.battle);
		Battle.stopBattleLoop(parent.parent.battle);
		try{
		SceneManager.getInstance().removeFromScene(parent.parent.battle.infoLabel);
	    SceneManager.getInstance().removeFromScene(parent.parent.battle.bloodBarBg);
	    SceneManager.getInstance().removeFromScene(parent.parent.battle.bloodBar);
		}catch(GameException e){
		e.printStackTrace();
		}
		// Set after the try, so a failed removal does not stop the panels from being hidden.
		parent.parent.battle.bloodBarBg.active=false;
	    parent.parent.battle.bloodBar.active=false;
	    parent.parent.battle.playerPanel.visible=false;
	    parent.parent.battle.hudPanel.visible=false;
	    parent.parent.battle.controlsPanel.visible=false;
	    
	    try{
	     AssetManager.getInstance().openScreen("result");
	     }catch(Exception e){
		 e.printStackTrace();
	    }
	    
	   Battle.resultCode=1;
	   }
	  }
	}
