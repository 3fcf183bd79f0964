/*
 * Feeds touch input to the PlayLogic object, using the TouchEvent type from the game.event
 * package. Touch callbacks build events and route them either to the DialogManager while a dialog
 * is shown or to the pending queue, which update() empties one event per call into logic.update().
 * The logic is created and initialized in the constructor, is queried by isSceneFinished(), and is
 * disposed by onExit() just before the queue is cleared. pause() and resume() do nothing here.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.event.TouchEvent;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.rolechoose.PlayLogic;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** InputSource 接口的实现类 */
public final class PlayInputHandler implements InputSource {
	/** 场景逻辑对象 */
	PlayLogic logic = null;
	

	/** 处理器的输入队列 */
	List<TouchEvent> pending = null;
	
	/** 输入缓存 */
	List<Object> buffer = null;

	/** 构造方法 */
	public PlayInputHandler() throws GameException {
		super();
		
		// 初始化输入的等待队列
		pending = Collections.synchronizedList(new LinkedList<TouchEvent>());
		buffer = Collections.synchronizedList(new LinkedList<Object>());
		
		// 实例化逻辑处理类
		this.logic = new PlayLogic();
		
		// 初始化逻辑类
		this.logic.init();
	}

	@Override
	public void update() {
		// One event per call, oldest first; with an empty queue the logic still updates, receiving
		// null.
		TouchEvent event = pending.size() > 0 ? pending.remove(0) : null;
		logic.update(event);
	}
	
	@Override
	public boolean touchDown(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.down = true;
        event.up = false;
        event.dragged = false;
        event.x = x;
        event.y = y;
        // Open dialogs take the event instead of the queue, so gameplay receives no touches while
        // any dialog is shown.
        if (DialogManager.getInstance().hasDialogs()) {
            DialogManager.getInstance().offerInput(event);
        } else {
            pending.add(event);
        }
        
        return true;
	}

	@Override
	public void pause() {
		// 无需处理
	}

	@Override
	public boolean touchUp(int x, int y) {
		TouchEvent event = new TouchEvent();
		 event.up = true;
		 event.down = false;
		 event.dragged = false;
		 event.x = x;
		 event.y = y;
		 if (DialogManager.getInstance().hasDialogs()) {
			 DialogManager.getInstance().offerInput(event);
		 } else {
			 pending.add(event);
		 }
		 
		 return true;
	}

	@Override
	public void resume() {
		// 无需处理
	}

	@Override
	public boolean touchDragged(int x, int y) {
		 TouchEvent event = new TouchEvent();
		 event.down = false;
		 event.up = false;
		 event.dragged = true;
		 event.x = x;
		 event.y = y;
		 
		 // A drag is dropped whenever the queue already holds an event, before dialogs are even
		 // checked; at most one drag is ever waiting.
		 if (pending.size() > 0) {
		 } else if (DialogManager.getInstance().hasDialogs()) {
		 	DialogManager.getInstance().offerInput(event);
		 } else {
		 	pending.add(event);
		 }
		 
		 return true;
	}

	@Override
	public boolean isSceneFinished() {
		return logic.isFinished();
	}

	@Override
	public void onExit() {
		logic.dispose();
		
		// Clearing after dispose() ensures that events left over in this scene are not replayed.
		pending.clear();
	}
	
	@Override
	public void clearInput() {
		if (pending != null) {
			pending.clear();
		}
	}
}
