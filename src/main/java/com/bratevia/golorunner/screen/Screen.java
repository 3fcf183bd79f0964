/*
 * Base for screens and dialogs: subclasses report a state through getState and handle touches, and
 * actions registered for confirm (state 1) and cancel (state 2) are looked up by that state.
 * show() pushes the screen onto DialogManager.
 */
package com.bratevia.golorunner.screen;

import com.bratevia.game.input.TouchEvent;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * 屏幕与对话框的抽象类
 */
public abstract class Screen {

	/**
	 * 各状态对应的动作
	 */
	private HashMap<Integer, Action> handlers = null;
	protected ArrayList<String> tags = null;

	public Screen() {
		handlers = new HashMap<Integer, Action>();
		tags = new ArrayList<String>();
	}

	public abstract int getState();

	public final Screen setCancelAction(Action action) {
		this.handlers.put(2, action);
		return this;
	}

	/**
	 * Returns null for any state without a registered action.
	 */
	public final Action getAction(int state) {
		return this.handlers.get(state);
	}

	/**
	 * 处理触屏事件
	 * 
	 * @param touchEvent
	 *            触屏事件
	 */
	public abstract void handleInput(TouchEvent touchEvent);

	public final Screen setConfirmAction(Action action) {
		this.handlers.put(1, action);
		return this;
	}

	public void show() {
		DialogManager.getInstance().push(this);
	}

	public void hide() {

	}

}
