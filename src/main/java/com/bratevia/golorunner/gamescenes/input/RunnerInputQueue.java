/*
 * Feeds touches to a StageSelectScreen built and initialised with a() in the constructor, one
 * event per frame. Each touch becomes a TouchEvent with exactly one of down, up or dragged set.
 * The event goes to DialogManager while a dialog is open, otherwise to the end of the synchronized
 * pending list. update() removes the oldest pending event and passes it to logic.a.
 * isSceneFinished asks logic.b, and onExit calls logic.c and then empties the queue.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelectScreen;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** InputSource 接口的实现类 */
public final class RunnerInputQueue implements InputSource {
	/** 场景逻辑对象 */
	StageSelectScreen logic = null;
	
	/** 处理器的输入队列 */
	List<TouchEvent> pending = null;
	
	/** 输入缓存 */
	List<Object> buffer = null;

	/** 构造方法 */
	public RunnerInputQueue() throws GameException {
		super();
		
		// 初始化输入的等待队列
		pending = Collections.synchronizedList(new LinkedList<TouchEvent>());
		buffer = Collections.synchronizedList(new LinkedList<Object>());
		
		// 实例化逻辑处理类
		this.logic = new StageSelectScreen();
		
		// 初始化逻辑类
		this.logic.a();
	}

	@Override
	public void update() {
		// Passes null when nothing is queued, so logic.a still runs every frame.
		TouchEvent event = pending.size() > 0 ? pending.remove(0) : null;
		logic.a(event);
	}
	
	@Override
	public boolean touchDown(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.down = true;
        event.up = false;
        event.dragged = false;
        event.x = x;
        event.y = y;
        // While a dialog is open, the touch goes only to the dialog; the scene's queue never
        // receives it.
        if (DialogManager.getInstance().hasDialogs()) {
            DialogManager.getInstance().offerInput(event);
        } else {
            pending.add(event);
        }
        
        return true;
	}

	@Override
	public void pause() {
		logic.pause();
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
		logic.resume();
	}

	@Override
	public boolean touchDragged(int x, int y) {
		 TouchEvent event = new TouchEvent();
		 event.down = false;
		 event.up = false;
		 event.dragged = true;
		 event.x = x;
		 event.y = y;
		 
		 // A drag is dropped while any event is pending, before the dialog check, so dialogs miss
		 // those drags too and a fast drag cannot flood the queue.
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
		return logic.b();
	}

	@Override
	public void onExit() {
		logic.c();
		
		pending.clear();
	}
	
	@Override
	public void clearInput() {
		if (pending != null) {
			pending.clear();
		}
	}
}
