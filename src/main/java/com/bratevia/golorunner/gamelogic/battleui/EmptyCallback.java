/*
 * Supplies a do-nothing confirm action for the gem shop that CheckpointCallback opens, so
 * confirming it triggers no further step.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.bratevia.golorunner.screen.Action;

final class EmptyCallback implements Action{
		  final CheckpointCallback parent;
		  
		  EmptyCallback(CheckpointCallback callback){
		   parent=callback;
		  }
		  
          @Override
          public final void execute(){}
}
