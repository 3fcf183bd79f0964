/*
 * Starts the in-app purchase confirmed in the buy dialog, passing GameUtils.startPurchase a
 * product code that depends on whether the app runs on iOS.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.screen.Action;

  final class OpenPayCallback implements Action{
	  final BuyDialogCallback parent;
	  
	  OpenPayCallback(BuyDialogCallback d){
	  parent=d;
	  }
	  
      @Override
      public final void execute(){
		if(Gdx.app.getType()==Application.ApplicationType.iOS){
		GameUtils.startPurchase("3");
		}else{
	    GameUtils.startPurchase("YOUR_PAYCODE");
		}
	  }
	}
