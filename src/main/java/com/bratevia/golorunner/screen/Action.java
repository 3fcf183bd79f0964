/*
 * Defines a single no-argument callback that a dialog runs once it closes.
 */
package com.bratevia.golorunner.screen;

public interface Action {
	public abstract void execute();
}
