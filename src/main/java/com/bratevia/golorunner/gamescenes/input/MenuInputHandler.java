/*
 * Routes touch input to the ShopScreen2 logic. Each touch callback wraps its coordinates in a
 * TouchEvent and sends it to the DialogManager while a dialog is open, or otherwise to the pending
 * queue. update() drains that queue one event per call into logic.onTouch(). The constructor
 * builds and initializes the logic before any input can arrive. pause() and resume() forward to
 * the logic's initEmpty() and releaseEmpty(), and onExit() disposes the logic before clearing the
 * queue.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.rolechoose.ShopScreen2;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** InputSource 接口的实现类 */
public final class MenuInputHandler implements InputSource {
	/** 场景逻辑对象 */
	ShopScreen2 logic = null;
	
	/** 处理器的输入队列 */
	List<TouchEvent> pending = null;
	
	/** 输入缓存 */
	List<Object> buffer = null;

	/** 构造方法 */
	public MenuInputHandler() throws GameException {
		super();
		
		// 初始化输入的等待队列
		pending = Collections.synchronizedList(new LinkedList<TouchEvent>());
		buffer = Collections.synchronizedList(new LinkedList<Object>());
		
		// 实例化逻辑处理类
		this.logic = new ShopScreen2();
		
		// 初始化逻辑类
		this.logic.initScene();
	}

	@Override
	public void update() {
		// Delivers at most one event per call, oldest first; onTouch() still runs when the queue
		// is empty, receiving null.
		TouchEvent event = pending.size() > 0 ? pending.remove(0) : null;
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
        // While a dialog is open, the event goes only to the DialogManager, so the shop logic
        // never sees it.
        if (DialogManager.getInstance().hasDialogs()) {
            DialogManager.getInstance().offerInput(event);
        } else {
            pending.add(event);
        }
        
        return true;
	}

	@Override
	public void pause() {
		logic.initEmpty();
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
		logic.releaseEmpty();
	}

	@Override
	public boolean touchDragged(int x, int y) {
		 TouchEvent event = new TouchEvent();
		 event.down = false;
		 event.up = false;
		 event.dragged = true;
		 event.x = x;
		 event.y = y;
		 
		 // A drag is discarded whenever any event is already queued, even if a dialog is open, so
		 // at most one drag waits at a time.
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
		return logic.isLeaveRequested();
	}

	@Override
	public void onExit() {
		logic.dispose();
		
		// Clears only after dispose() returns, so queued touches are dropped once the logic is
		// released.
		pending.clear();
	}
	
	@Override
	public void clearInput() {
		if (pending != null) {
			pending.clear();
		}
	}
}
