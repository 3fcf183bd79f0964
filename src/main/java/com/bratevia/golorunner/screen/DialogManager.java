/*
 * Keeps a stack of open dialogs and feeds them touch input, one event per update. offerInput
 * queues touch events and push places a dialog on top. processNext gives the next queued event to
 * the top dialog only. Once that dialog reports a nonzero state, processNext pops it, runs the
 * Action it maps to that state and unloads its tagged assets.
 */
package com.bratevia.golorunner.screen;

import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class DialogManager {
    private static DialogManager instance;
    /**
     * The head of the list is the top of the stack; push uses addFirst, so the dialog pushed last
     * handles input first.
     */
    private LinkedList<Screen> stack = null;
    private List<TouchEvent> inputQueue = null;

    private DialogManager() {
        this.stack = new LinkedList();
        this.inputQueue = Collections.synchronizedList(new LinkedList());
    }

    /**
     * The single instance is created on the first call.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public final void offerInput(TouchEvent event) {
        // A drag is queued only into an empty queue, so a run of drags adds at most one event
        // while releases and other non-drag events are always appended.
        if (event.dragged) {
            if (this.inputQueue.isEmpty()) {
                this.inputQueue.add(event);
            }
        } else {
            this.inputQueue.add(event);
        }
    }

    public final void push(Screen dialog) {
        this.stack.addFirst(dialog);
    }

    public final boolean hasDialogs() {
        return !this.stack.isEmpty();
    }

    /**
     * Calls hide on every stacked dialog without removing any of them from the stack.
     */
    public final void updateAll() {
        if (this.stack != null) {
            for (Screen dialog : this.stack) {
                dialog.hide();
            }
        }
    }

    public final void processNext() {
        TouchEvent event = null;
        // At most one event is taken per call, and it is taken even when the stack is empty, so
        // input that arrives with no dialog open is discarded.
        if (this.inputQueue.size() > 0) {
            event = this.inputQueue.remove(0);
        }
        if (this.stack.isEmpty()) return;
        Screen dialog = this.stack.getFirst();
        int result = dialog.getState();
        if (result == 0) {
            dialog.handleInput(event);
            // Re-read after handleInput so a click or time-out closes the dialog in the same
            // update.
            result = dialog.getState();
            if (result != 0) {
                this.stack.removeFirst();
                Action action = dialog.getAction(result);
                if (action != null) {
                    action.execute();
                }
                for (String tag : dialog.tags) {
                    try {
                        AssetManager.getInstance().unload(tag);
                    }
                    catch (GameException e) {
                    	e.printStackTrace();
					}
                }
            }
        } else {
            // A result that was already set skips input entirely but still pops the dialog, runs
            // its action and unloads its tags.
            this.stack.removeFirst();
            Action action = dialog.getAction(result);
            if (action != null) {
                action.execute();
            }
            for (String tag : dialog.tags) {
                try {
                    AssetManager.getInstance().unload(tag);
                }
                catch (GameException e) {
                	e.printStackTrace();
				}
            }
        }
    }
}
