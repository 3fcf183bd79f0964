/*
 * First step of the purchase chain: it disables the HUD bars, shows the battle panels and opens a
 * gift screen whose cancel action leads to the buy dialog.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.GiftScreen;

final class ShowPurchaseCallback implements Action{
	  final Battle battle;
	  
	  ShowPurchaseCallback(Battle b){
	    battle=b;
	  }
	  
	  @Override
	  public final void execute(){
        battle.bloodBarBg.active=false;
	    battle.bloodBar.active=false;
	    battle.playerPanel.visible=true;
		
		// With a stage config loaded, the player panel is disabled and hidden again right after
		// being made visible.
		if(StageConfig.configLoaded){
	      battle.playerPanel.enabled=false;
	      battle.playerPanel.visible=false;
	    }
		
		battle.hudPanel.visible=true;
	    battle.controlsPanel.visible=true;
		
	    GiftScreen giftScreen=new GiftScreen(true);
		giftScreen.setCancelAction(new BuyDialogCallback(this));
        giftScreen.show();
	  }
	}
