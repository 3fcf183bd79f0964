/*
 * Connects touch input to the MainMenuScene logic. Touch callbacks wrap coordinates in TouchEvent
 * objects and send them to the DialogManager while any dialog is open, or otherwise to the pending
 * queue. update() passes that queue to logic.handleTouch() one event per call. pause() and
 * resume() forward to the logic's own hooks, isSceneFinished() asks whether a scene change was
 * requested, and the extra isReady() reports the logic's exitApp() result. onExit() disposes the
 * logic's assets and then empties the queue.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.input.InputSource;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.rolechoose.MainMenuScene;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** InputSource 接口的实现类 */
public final class RankInputHandler implements InputSource {
	/** 场景逻辑对象 */
	MainMenuScene logic = null;
	
	/** 处理器的输入队列 */
	List<TouchEvent> pending = null;
	
	/** 输入缓存 */
	List<Object> buffer = null;

	/** 构造方法 */
	public RankInputHandler() throws GameException {
		super();
		
		// 初始化输入的等待队列
		pending = Collections.synchronizedList(new LinkedList<TouchEvent>());
		buffer = Collections.synchronizedList(new LinkedList<Object>());
		
		// 实例化逻辑处理类
		this.logic = new MainMenuScene();
		
		// 初始化逻辑类
		this.logic.setupScene();
	}

	@Override
	public void update() {
		// At most one event per call, oldest first; handleTouch() receives null when nothing is
		// queued.
		TouchEvent event = pending.size() > 0 ? pending.remove(0) : null;
		logic.handleTouch(event);
	}
	
	@Override
	public boolean touchDown(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.down = true;
        event.up = false;
        event.dragged = false;
        event.x = x;
        event.y = y;
        // While a dialog is open, the event bypasses the queue, so the menu logic does not receive
        // it.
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
		 
		 // An empty branch drops the drag whenever any event is already queued, so drags never
		 // pile up behind a pending tap.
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
		return logic.isSceneChangeRequested();
	}

	@Override
	public void onExit() {
		logic.disposeAssets();
		
		pending.clear();
	}
	
	@Override
	public void clearInput() {
		if (pending != null) {
			pending.clear();
		}
	}

	public boolean isReady() {
		// Returns the logic's exitApp() result, which is separate from the scene-change flag that
		// isSceneFinished() reports.
		return logic.exitApp();
	}
}
