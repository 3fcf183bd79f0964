/*
 * Decides what follows a checkpoint result. When the reached value meets the battle's required
 * checkpoint, it saves the surplus, updates counters, stops and advances the battle and clears its
 * HUD. Otherwise it restores the battle panels and opens the gem shop.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.game.core.system.scene.manager.SceneManager;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GemShopScreen;

final class CheckpointCallback implements Action{
 private final int checkpoint;
 final Battle battle;
 
 CheckpointCallback(Battle battle,int value){
  this.battle=battle;
  checkpoint=value;
 }
 
 @Override
 public final void execute(){
 // Example: checkpoint 12 with requiredCheckpoint 10 stores "2" under key "g".
 if(checkpoint>=battle.requiredCheckpoint){
	SaveManager.writeValue("g",""+(checkpoint-battle.requiredCheckpoint));
	battle.clearedCount+=1;
	Battle.stopBattleLoop(battle);
	Battle.advanceCheckpoint(battle);
	battle.retryCount+=1;
	
	// The active and visible flags are set inside the same try, so a failed removal also skips
	// them.
	try{
	  SceneManager.getInstance().removeFromScene(battle.infoLabel);
	  SceneManager.getInstance().removeFromScene(battle.bloodBarBg);
	  SceneManager.getInstance().removeFromScene(battle.bloodBar);
	  
	  battle.bloodBarBg.active=false;
	  battle.bloodBar.active=false;
	  battle.playerPanel.visible=false;
	  battle.hudPanel.visible=false;
	  battle.controlsPanel.visible=false;
	}catch(Exception ex){
	ex.printStackTrace();
	}
	}else{
	  battle.bloodBarBg.active=false;
	  battle.bloodBar.active=false;
	  battle.playerPanel.visible=true;
	  
	  // playerPanel is first made visible, then hidden and disabled again when a stage config is
	  // loaded.
	  if(StageConfig.configLoaded){
	   battle.playerPanel.enabled=false;
	   battle.playerPanel.visible=false;
	  }
	  
	  battle.hudPanel.visible=true;
	  battle.controlsPanel.visible=true;
	  
	  GemShopScreen shop=new GemShopScreen(true);
	  // Confirming the shop runs a callback whose execute does nothing.
	  shop.setConfirmAction(new EmptyCallback(this));
	  shop.show();
	}
    }
}
