package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.input.InputSource;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.golorunner.screen.DialogManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** The input queue of the scene wrappers: touches become events that the logic takes one per frame. */
abstract class QueuedScene implements InputSource {
    /** 处理器的输入队列 */
    final List<TouchEvent> pending = Collections.synchronizedList(new LinkedList<TouchEvent>());

    /** Hands the logic the oldest event, or null when nothing is waiting. */
    abstract void update(TouchEvent event);

    @Override
    public void update() {
        update(pending.size() > 0 ? pending.remove(0) : null);
    }

    private boolean queue(TouchEvent event, int x, int y) {
        event.x = x;
        event.y = y;
        // An open dialog receives the event instead of the scene.
        if (DialogManager.getInstance().hasDialogs()) {
            DialogManager.getInstance().offerInput(event);
        } else {
            pending.add(event);
        }
        return true;
    }

    @Override
    public boolean touchDown(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.down = true;
        return queue(event, x, y);
    }

    @Override
    public boolean touchUp(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.up = true;
        return queue(event, x, y);
    }

    @Override
    public boolean touchDragged(int x, int y) {
        TouchEvent event = new TouchEvent();
        event.dragged = true;
        // Drags are dropped while any event is pending, so they cannot flood the queue.
        return pending.size() > 0 || queue(event, x, y);
    }

    @Override
    public void clearInput() {
        pending.clear();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
