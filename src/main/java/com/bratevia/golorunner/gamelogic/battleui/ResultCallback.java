/*
 * Ends the battle and opens the result screen. It clears the battle's sprites, stops its loop,
 * removes the HUD bars and hides the panels. It then records the outcome in the static
 * Battle.resultCode: 2 when lives is exactly zero and 1 otherwise.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.game.core.system.assets.AssetManager;
import com.bratevia.game.core.system.scene.manager.SceneManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.screen.Action;

final class ResultCallback implements Action{
	final Battle battle;
	ResultCallback(Battle battle){
	this.battle=battle;
	}
	
    @Override
    public final void execute(){
	  Battle.clearSprites(battle);
	  Battle.stopBattleLoop(battle);
	  try{
	  SceneManager.getInstance().removeFromScene(battle.infoLabel);
	  SceneManager.getInstance().removeFromScene(battle.bloodBarBg);
	  SceneManager.getInstance().removeFromScene(battle.bloodBar);
	  }catch(GameException e){
		e.printStackTrace();
	  }
	  // These flags are set outside the try, so they apply even if a scene removal fails.
	  battle.bloodBarBg.active=false;
	  battle.bloodBar.active=false;
	  battle.playerPanel.visible=false;
	  battle.hudPanel.visible=false;
	  battle.controlsPanel.visible=false;
	  try{
	    AssetManager.getInstance().openScreen("result");
	  }catch(Exception e){
		e.printStackTrace();
	  }
      if(battle.lives==0){
	    Battle.resultCode=2;
	  }else{
		Battle.resultCode=1;
	  }
    }
}
