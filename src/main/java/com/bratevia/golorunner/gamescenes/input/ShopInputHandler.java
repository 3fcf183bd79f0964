/*
 * Passes touch input to the ShopLogic object, using the TouchEvent type from the game.event
 * package. Touch callbacks create events and give them to the DialogManager while any dialog is
 * open, or otherwise queue them. update() hands the queued events to logic.update() one per call.
 * The constructor creates and initializes the logic, and isSceneFinished() reports its finished
 * flag. pause() and resume() do nothing.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.event.TouchEvent;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.shop.ShopLogic;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** InputSource 接口的实现类 */
public final class ShopInputHandler implements InputSource {
	/** 场景逻辑对象 */
	ShopLogic logic = null;
	
	/** 处理器的输入队列 */
	List<TouchEvent> pending = null;
	
	/** 输入缓存 */
	List<Object> buffer = null;

	/** 构造方法 */
	public ShopInputHandler() throws GameException {
		super();
		
		// 初始化输入的等待队列
		pending = Collections.synchronizedList(new LinkedList<TouchEvent>());
		buffer = Collections.synchronizedList(new LinkedList<Object>());
		
		// 实例化逻辑处理类
		this.logic = new ShopLogic();
		
		// 初始化逻辑类
		this.logic.init();
	}

	@Override
	public void update() {
		// One event per call, oldest first; with nothing queued, logic.update() receives null.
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
        // Any open dialog receives the event instead of the shop logic.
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
		 
		 // A drag is dropped whenever an event is already waiting, before the dialog check, so
		 // drags cannot accumulate.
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
		// Unlike the other handlers, onExit() here does not clear the queue, so queued events
		// remain until clearInput() is called.
		logic.dispose();
	}
	
	@Override
	public void clearInput() {
		if (pending != null) {
			pending.clear();
		}
	}
}
