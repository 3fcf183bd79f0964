/*
 * Runs as the cancel action of the gift screen opened by ShowPurchaseCallback and asks, in a
 * dialog, whether to buy diamonds, with a price text chosen by platform. Confirming goes to
 * OpenPayCallback and cancelling goes to ResumeCallback. Both keep this object as parent, so
 * ResumeCallback can reach the battle through parent.parent.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.screen.Action;
import com.bratevia.golorunner.screen.Dialog;

  final class BuyDialogCallback implements Action{
	  final ShowPurchaseCallback parent;
	  
	  BuyDialogCallback(ShowPurchaseCallback a){
	    parent=a;
	  }
	  
      @Override
      public final void execute(){
        Dialog dialog=new Dialog(2);
	    // iOS gets its own prompt text, and every other application type shares the second one.
	    if(Gdx.app.getType()==Application.ApplicationType.iOS){
	     dialog.addWrappedText("您需要购买30元400钻石吗?",400,32);
	    }else{
         dialog.addWrappedText("您需要购买28元350钻石吗?",400,32);
	    }
	    dialog.getShadow().alpha=0;
	    dialog.getOkButton().imageName="ty_buynow";
	    dialog.getOkButton().width=215;
        dialog.getOkButton().height=85;
		dialog.setConfirmAction(new OpenPayCallback(this));
	    dialog.setCancelAction(new ResumeCallback(this));
        dialog.show();
	  }
	}
