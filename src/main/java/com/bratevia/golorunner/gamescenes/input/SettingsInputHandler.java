/*
 * Drives the ShopScreen logic from touch input. Each touch callback builds a TouchEvent and hands
 * it to the DialogManager while a dialog is shown, or otherwise appends it to the pending queue.
 * update() forwards one queued event per call to logic.onTouch(). The constructor loads the screen
 * before input starts, pause() and resume() forward to the logic, and onExit() releases its
 * textures before clearing the queue.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.rolechoose.ShopScreen;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** InputSource 接口的实现类 */
public final class SettingsInputHandler implements InputSource {
	/** 场景逻辑对象 */
	ShopScreen logic = null;
	
	/** 处理器的输入队列 */
	List<TouchEvent> pending = null;
	
	/** 输入缓存 */
	List<Object> buffer = null;

	/** 构造方法 */
	public SettingsInputHandler() throws GameException {
		super();
		
		// 初始化输入的等待队列
		pending = Collections.synchronizedList(new LinkedList<TouchEvent>());
		buffer = Collections.synchronizedList(new LinkedList<Object>());
		
		// 实例化逻辑处理类
		this.logic = new ShopScreen();
		
		// 初始化逻辑类
		this.logic.loadScreen();
	}

	@Override
	public void update() {
		TouchEvent event = pending.size() > 0 ? pending.remove(0) : null;
		// Passes the oldest queued event, or null when the queue is empty, so onTouch() runs on
		// every update() call.
		logic.onTouch(event);
	}
	
	@Override
	public boolean touchDown(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.down = true;
        event.up = false;
        event.dragged = false;
        event.x = x;
        event.y = y;
        // Dialogs take priority: while any is open, no touch from this path reaches the queue.
        if (DialogManager.getInstance().hasDialogs()) {
            DialogManager.getInstance().offerInput(event);
        } else {
            pending.add(event);
        }
        
        return true;
	}

	@Override
	public void pause() {
		logic.onPause();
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
		logic.onResume();
	}

	@Override
	public boolean touchDragged(int x, int y) {
		 TouchEvent event = new TouchEvent();
		 event.down = false;
		 event.up = false;
		 event.dragged = true;
		 event.x = x;
		 event.y = y;
		 
		 // A drag is ignored when any event is already waiting, regardless of dialogs, so at most
		 // one drag sits in the queue.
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
		logic.releaseTextures();
		
		// Emptied after the textures are released, so no leftover touch is delivered later.
		pending.clear();
	}
	
	@Override
	public void clearInput() {
		if (pending != null) {
			pending.clear();
		}
	}
}
