package com.bratevia.golorunner.items;

import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.input.TouchEvent;

import java.util.ArrayList;

/**
 * A paged grid of stage buttons, ten per page. The caller positions the sprites as on page 0; sprite i belongs to
 * page i / 10 and the grid slides to the current page through the sprites' offsetX. It adds itself to the scene
 * with its first sprite, so it lies above the layers its callers added before.
 */
public class StageGrid extends SpriteGroup {
    private static final int PER_PAGE = 10;
    private static final float SWIPE_DISTANCE = 50f;
    /** Part of the way to the target page covered each frame. */
    private static final float SLIDE = 0.3f;

    private final int pageWidth;
    private final int viewHeight;
    private int page;
    private float scroll;
    private boolean swiping;
    private int swipeStartX;

    public StageGrid(int pageWidth, int viewHeight) {
        this.pageWidth = pageWidth;
        this.viewHeight = viewHeight;
    }

    public void addSprite(Sprite s) {
        add(s);
        SceneManager.getInstance().addLayer(this);
    }

    /** Page membership follows the order of the sprites; the grid joins the scene if it is not there yet. */
    public void layout() {
        SceneManager.getInstance().addLayer(this);
    }

    @Override
    public void dispose() {
        SceneManager.getInstance().removeLayer(this);
        clear();
    }

    public int getPage() {
        return page;
    }

    /** Goes to that page, clamped to the pages that hold sprites. */
    public void setCurrentIndex(int index) {
        int pages = Math.max(1, (getSprites().size() + PER_PAGE - 1) / PER_PAGE);
        page = Math.max(0, Math.min(index, pages - 1));
    }

    public Sprite getSpriteById(String id) {
        for (Sprite s : getSprites()) {
            if (s.id != null && s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    public ArrayList<Sprite> hitTest(TouchEvent e) {
        return findAt(e.x, e.y);
    }

    /** A horizontal swipe of more than 50 units turns the page; then the usual pressed handling. */
    public void onTouch(TouchEvent e) {
        if (e != null && enabled) {
            if (e.down) {
                swiping = true;
                swipeStartX = e.x;
            } else if (e.up && swiping) {
                swiping = false;
                int dx = e.x - swipeStartX;
                if (Math.abs(dx) > SWIPE_DISTANCE) {
                    setCurrentIndex(dx < 0 ? page + 1 : page - 1);
                }
            }
        }
        handleTouch(e);
    }

    @Override
    public void update() {
        super.update();
        float target = page * pageWidth;
        scroll += (target - scroll) * SLIDE;
        if (Math.abs(target - scroll) < 0.5f) {
            scroll = target;
        }
        ArrayList<Sprite> sprites = getSprites();
        for (int i = 0; i < sprites.size(); i++) {
            sprites.get(i).offsetX = (i / PER_PAGE) * pageWidth - scroll;
        }
    }
}
