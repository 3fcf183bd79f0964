/*
 * Callbacks for game lifecycle changes: start, pause, resume, finish, and a selection by int.
 */
package com.bratevia.golorunner.gamelogic.background;

public interface GameStateListener {
	public void start();

	public void pause();

	public void resume();

	public void finish();

	public void select(int param);
}
