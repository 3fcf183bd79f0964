/*
 * Draws and hit-tests sprite trees for the layers through one shared instance whose view fields
 * are set by begin and read by every later call, so begin must run before render or collectHits.
 * render walks a top-level sprite and its children, turning each design position into a screen
 * centre and half size that it writes back into the sprite, then draws it as a Spine skeleton,
 * text, texture region or particle effect. Hit testing reuses the same walk with a null batch, so
 * the stored screen fields are fresh before rectangles are compared. Masks clip a sprite and its
 * children through the scissor stack.
 */
package com.bratevia.golorunner.items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.util.ColorUtil;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Draws and hit-tests sprites for SpriteLayer and its subclasses. Sprite positions are design units; the batch
 * draws in pixels. "Screen" coordinates are design units measured from the physical bottom-left corner, which is
 * what the engine fields screenX/screenY hold.
 */
final class SpriteRenderer {
    /**
     * Default shadow colour for text whose sprite sets neither shadowColor nor outlineColor: black
     * at half opacity.
     */
    private static final Color SHADOW = new Color(0f, 0f, 0f, 0.5f);
    /**
     * Created lazily by get and never replaced, so the view fields below always belong to the most
     * recent begin call from any layer.
     */
    private static SpriteRenderer instance;

    private final SkeletonRenderer skeletonRenderer = new SkeletonRenderer();
    /**
     * Reused for every text; colorRanges edits its colors array after setText, so the two must run
     * in that order on this same layout.
     */
    private final GlyphLayout layout = new GlyphLayout();
    /**
     * savedTransform holds the batch matrix while a skeleton is drawn with the scaled
     * spineTransform, and is put back afterwards.
     */
    private final Matrix4 savedTransform = new Matrix4();
    private final Matrix4 spineTransform = new Matrix4();
    /**
     * Scratch colour shared by the shadow, outline and fill tints; each value is read before the
     * next tint overwrites it.
     */
    private final Color tmp = new Color();

    // View of the current pass
    private float camX;
    private float camY;
    private float zoom;
    /**
     * Pixels per design unit, re-read from the scene manager at each begin.
     */
    private float pixScale;
    /**
     * marginX and marginY are the scene manager's extra width and vertical offset converted from
     * pixels to design units; with scale 2 and an extra width of 100 pixels, marginX is 50.
     */
    private float marginX;
    private float marginY;
    /**
     * Half the screen width the scene manager reports; viewX zooms around it.
     */
    private float centreX;
    // Camera shift and zoom of the top-level sprite being drawn (masks use them)
    private float rootShiftX;
    private float rootShiftY;
    private float rootZoom;

    /**
     * Lazily creates the single instance on first use, without locking.
     */
    static SpriteRenderer get() {
        if (instance == null) {
            instance = new SpriteRenderer();
        }
        return instance;
    }

    /** Starts a pass with the layer's view: camera position and zoom, (0, 0, 1) for screen layers. */
    void begin(float camX, float camY, float zoom) {
        SceneManager sm = SceneManager.getInstance();
        this.camX = camX;
        this.camY = camY;
        this.zoom = zoom;
        // Scale and margins are fetched on every pass, so a changed screen size is picked up at
        // the next begin.
        pixScale = sm.getScale();
        marginX = sm.getExtraWidth() / pixScale;
        marginY = sm.getOffsetY() / pixScale;
        centreX = sm.getScreenWidth() / 2f;
    }

    /** Advances the Spine state of the sprite and its children by the frame time. */
    void updateSpine(Sprite s) {
        // Only sprites with both a skeleton and an animation state advance; children are visited
        // either way, so a plain parent can still carry animated children.
        if (s.skeleton != null && s.animation != null) {
            s.animation.update(Gdx.graphics.getDeltaTime());
            s.animation.apply(s.skeleton);
        }
        if (s.children != null) {
            for (Sprite child : s.children) {
                if (child != null) {
                    updateSpine(child);
                }
            }
        }
    }

    /** Sets the engine fields of a top-level sprite and its children, and draws them when batch is not null. */
    void render(SpriteBatch batch, Sprite s) {
        // The camera offset is scaled per axis by parallax: 1 follows the camera fully, 0 keeps
        // the sprite fixed on screen. With camX 200 and parallaxX 0.5 the sprite shifts left by
        // 100 design units.
        rootShiftX = camX * s.parallaxX;
        rootShiftY = camY * s.parallaxY;
        // Screen-fixed sprites (parallax 0) are not zoomed.
        rootZoom = s.parallaxX == 0f && s.parallaxY == 0f ? 1f : zoom;
        // draw is false for a null batch, so hit testing only refreshes screenX, screenY and the
        // half sizes without drawing.
        render(batch, s, viewX(s.x + s.offsetX - rootShiftX, rootZoom), viewY(s.y + s.offsetY - rootShiftY, rootZoom),
                rootZoom, 1f, batch != null);
    }

    /** Adds the touchable sprites (children first) under the design point (x, y), topmost first. */
    void collectHits(ArrayList<Sprite> sprites, float x, float y, ArrayList<Sprite> hits) {
        // The margins are added because screenX and screenY include them through viewX and viewY;
        // with marginX 40, a touch at design x 100 is compared against screen x 140.
        float tx = x + marginX;
        float ty = y + marginY;
        // Walks from last to first, the reverse of draw order, so the topmost sprite lands first
        // in hits.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            Sprite s = sprites.get(i);
            if (s != null) {
                // Each sprite is laid out again before testing, so its rectangle matches the
                // current view even if it was not drawn since the camera moved.
                render(null, s);
                collectHits(s, tx, ty, hits);
            }
        }
    }

    private void collectHits(Sprite s, float tx, float ty, ArrayList<Sprite> hits) {
        if (s.children != null) {
            // Children are tested before their parent and in reverse order, giving the
            // child-before-parent order that findAt promises.
            for (int i = s.children.length - 1; i >= 0; i--) {
                if (s.children[i] != null) {
                    collectHits(s.children[i], tx, ty, hits);
                }
            }
        }
        // Strict comparisons: a point exactly on an edge misses, and a sprite of zero size can
        // never be hit; visibility is not checked.
        if (s.touchable && Math.abs(tx - s.screenX) < s.halfWidth && Math.abs(ty - s.screenY) < s.halfHeight) {
            hits.add(s);
        }
    }

    /**
     * Example: centreX 480, marginX 0, zoom 2: x 530 maps to 480 + 50 * 2 = 580, while x 480 stays
     * put.
     */
    private float viewX(float x, float z) {
        // Zoom about the bottom centre of the view.
        return centreX + (x + marginX - centreX) * z;
    }

    /**
     * Vertical zoom is about y 0; with marginY 10 and zoom 2, y 100 maps to (100 + 10) * 2 = 220.
     */
    private float viewY(float y, float z) {
        return (y + marginY) * z;
    }

    /** (sx, sy) is the sprite's screen centre, f its scale (zoom times the parents' size factors). */
    private void render(SpriteBatch batch, Sprite s, float sx, float sy, float f, float parentAlpha, boolean draw) {
        AssetManager assets = AssetManager.getInstance();
        TextureRegion region = null;
        BitmapFont textFont = null;
        // A sprite picks one visual: its skeleton, else an animation frame found under its id,
        // else textureName resolved as a font, then a particle effect, then an atlas region;
        // region stays null for fonts and particles.
        if (s.skeleton == null) {
            TextureRegion frame = s.id != null ? SceneManager.getInstance().findAnimFrame(s.id) : null;
            if (frame != null) {
                region = frame;
            } else if (s.textureName != null && !s.textureName.isEmpty()) {
                textFont = assets.getFont(s.textureName);
                // Checking for a particle first keeps a particle name from being looked up as a
                // region.
                if (textFont == null && assets.findParticle(s.textureName) == null) {
                    region = assets.getRegion(s.textureName);
                }
            }
        }
        // Size precedence per axis: explicit width or height, then the base size, then the atlas
        // original size, then the region size, else 0; the result is multiplied by f.
        float w = size(s.width, s.baseWidth, region, true) * f;
        float h = size(s.height, s.baseHeight, region, false) * f;
        // The screen centre and half sizes are stored even when nothing is drawn; collectHits
        // reads them afterwards.
        s.screenX = sx;
        s.screenY = sy;
        s.halfWidth = w / 2f;
        s.halfHeight = h / 2f;

        // shown is passed down as the children's draw flag, so an invisible or off-screen parent
        // hides its whole subtree.
        boolean shown = draw && s.visible && s.onScreen;
        // Alpha multiplies down the tree: a parent at 0.5 and a child at 0.5 draw the child at
        // 0.25.
        float alpha = parentAlpha * s.alpha;
        boolean clipped = shown && s.maskName != null && !s.maskName.isEmpty();
        // When the scissor rectangle cannot be pushed, the sprite and its children are skipped
        // instead of drawn unclipped.
        if (clipped && !pushMask(batch, s)) {
            shown = false;
            clipped = false;
        }
        if (shown) {
            drawSelf(batch, s, region, textFont, sx, sy, w, h, f, alpha);
        }
        if (s.children != null) {
            // A pulsing parent (width around baseWidth) scales its children.
            float k = s.baseWidth > 0f && s.width > 0f ? s.width / s.baseWidth : 1f;
            // Example: baseWidth 100 pulsing to width 110 gives k 1.1, so a child at x 20 sits 22
            // units times f from the centre and is drawn 10% larger.
            float cf = f * k;
            for (Sprite child : s.children) {
                if (child != null) {
                    // Child x and y are offsets from the parent's screen centre scaled by cf, not
                    // world coordinates.
                    render(batch, child, sx + (child.x + child.offsetX) * cf, sy + (child.y + child.offsetY) * cf, cf,
                            alpha, shown);
                }
            }
        }
        // Flushing before the pop makes the batched draws of this sprite and its children clip to
        // its scissor.
        if (clipped) {
            batch.flush();
            ScissorStack.popScissors();
        }
    }

    /**
     * Zero or negative sizes fall through to the next source.
     */
    private static float size(float size, float base, TextureRegion region, boolean horizontal) {
        if (size > 0f) {
            return size;
        }
        if (base > 0f) {
            return base;
        }
        // originalWidth and originalHeight undo the packer's whitespace stripping, so a trimmed
        // region keeps its untrimmed size.
        if (region instanceof AtlasRegion) {
            AtlasRegion a = (AtlasRegion) region;
            return horizontal ? a.originalWidth : a.originalHeight;
        }
        if (region != null) {
            return horizontal ? region.getRegionWidth() : region.getRegionHeight();
        }
        return 0f;
    }

    /**
     * The mask uses the root sprite's camera shift and zoom, not the child's position; maskX and
     * maskY give its centre in design units. Flushing first keeps earlier draws unclipped.
     */
    private boolean pushMask(SpriteBatch batch, Sprite s) {
        float mx = viewX(s.maskX - rootShiftX, rootZoom);
        float my = viewY(s.maskY - rootShiftY, rootZoom);
        float mw = s.maskWidth * rootZoom;
        float mh = s.maskHeight * rootZoom;
        batch.flush();
        // The rectangle is converted to pixels, its bottom-left corner found by subtracting half
        // the size from the centre.
        return ScissorStack.pushScissors(new Rectangle((mx - mw / 2f) * pixScale, (my - mh / 2f) * pixScale,
                mw * pixScale, mh * pixScale));
    }

    private void drawSelf(SpriteBatch batch, Sprite s, TextureRegion region, BitmapFont textFont, float sx, float sy,
            float w, float h, float f, float alpha) {
        // px and py are the centre in pixels, used by text and particles.
        float px = sx * pixScale;
        float py = sy * pixScale;
        // textColor takes precedence for text and labels; the sprite colour is the fallback.
        Color fill = s.textColor != null ? s.textColor : s.color;
        if (s.skeleton != null) {
            drawSkeleton(batch, s, sx, sy, f, alpha);
        } else if (textFont != null) {
            if (s.text != null && !s.text.isEmpty()) {
                drawText(batch, textFont, s.textureName, s.text, px, py, s, f, fill, alpha);
            }
        } else if (region != null) {
            // Region tint uses the sprite colour, not textColor, with its alpha multiplied by the
            // inherited alpha.
            Color c = s.color != null ? s.color : Color.WHITE;
            batch.setColor(c.r, c.g, c.b, c.a * alpha);
            drawRegion(batch, region, s, px, py, w * pixScale, h * pixScale, f);
        } else if (s.textureName != null && !s.textureName.isEmpty()) {
            // A particle effect named by the key; a looping sprite restarts it when it ends.
            ParticleEffect effect = AssetManager.getInstance().findParticle(s.textureName);
            if (effect != null) {
                if (s.looping && effect.isComplete()) {
                    effect.start();
                }
                // The effect is positioned at the centre and advanced by the frame time only here,
                // so it ages only while drawn.
                effect.setPosition(px, py);
                effect.draw(batch, Gdx.graphics.getDeltaTime());
            }
        }
        // Label on an image (or on nothing): fontName at the label offset (fontSize, textSize) from the centre.
        if (textFont == null && s.text != null && !s.text.isEmpty() && s.fontName != null && !s.fontName.isEmpty()) {
            // fontSize and textSize hold the label offset, scaled by f; the label alpha is also
            // multiplied by glow, so glow 0 hides it.
            BitmapFont labelFont = AssetManager.getInstance().getFont(s.fontName);
            if (labelFont != null) {
                drawText(batch, labelFont, s.fontName, s.text, (sx + s.fontSize * f) * pixScale,
                        (sy + s.textSize * f) * pixScale, s, f, fill, alpha * s.glow);
            }
        }
    }

    private void drawRegion(SpriteBatch batch, TextureRegion region, Sprite s, float cx, float cy, float w, float h,
            float f) {
        // left and bottom are the unrotated corner; ox and oy put the rotation origin at the
        // centre moved by originX and originY design units.
        float left = cx - w / 2f;
        float bottom = cy - h / 2f;
        float ox = w / 2f + s.originX * pixScale * f;
        float oy = h / 2f + s.originY * pixScale * f;
        float flipX = s.flipped ? -1f : 1f;
        float flipY = s.flipY ? -1f : 1f;
        if (region instanceof AtlasRegion) {
            AtlasRegion a = (AtlasRegion) region;
            if (a.packedWidth != a.originalWidth || a.packedHeight != a.originalHeight) {
                // Whitespace stripped by the packer: draw the packed part at its place inside the full box.
                float kx = w / a.originalWidth;
                float ky = h / a.originalHeight;
                // Example: original width 100 drawn 200 pixels wide (kx 2), packed width 80 at
                // offsetX 10: drawn 160 wide starting 20 pixels in, with the origin moved back 20
                // so rotation still turns about the full box.
                float dx = a.offsetX * kx;
                float dy = a.offsetY * ky;
                batch.draw(region, left + dx, bottom + dy, ox - dx, oy - dy, a.packedWidth * kx, a.packedHeight * ky,
                        flipX, flipY, s.rotation);
                return;
            }
        }
        batch.draw(region, left, bottom, ox, oy, w, h, flipX, flipY, s.rotation);
    }

    private void drawSkeleton(SpriteBatch batch, Sprite s, float sx, float sy, float f, float alpha) {
        Skeleton skeleton = s.skeleton;
        // Skeletons are in design units: the batch transform scales them to pixels.
        skeleton.setPosition(sx / f, sy / f);
        skeleton.setFlipX(s.flipped);
        skeleton.getColor().a = alpha;
        skeleton.updateWorldTransform();
        // The batch matrix is saved and restored so later sprites in the same batch draw unscaled.
        savedTransform.set(batch.getTransformMatrix());
        // Dividing the position by f and scaling by pixScale * f lands the centre at sx * pixScale
        // while scaling the skeleton's own design units.
        batch.setTransformMatrix(spineTransform.setToScaling(pixScale * f, pixScale * f, 1f));
        skeletonRenderer.draw(batch, skeleton);
        batch.setTransformMatrix(savedTransform);
    }

    /**
     * Draws text with its top line centred vertically on y; x is the left edge, or the centre when align == 1.
     * Shadow, outline (8 offset copies) and fill are drawn in that order.
     */
    private void drawText(SpriteBatch batch, BitmapFont font, String fontKey, String text, float x, float y, Sprite s,
            float f, Color fill, float alpha) {
        // Glyph scale is the font key's scale from ColorUtil times the sprite scale times the tree
        // factor f; a zero or negative result, zero alpha or showText false draws nothing.
        float glyphScale = ColorUtil.getFontScale(fontKey) * s.scale * f;
        if (glyphScale <= 0f || alpha <= 0f || !s.showText) {
            return;
        }
        // setScale changes the shared font data, so later users of this font inherit the scale
        // until it is set again.
        font.getData().setScale(glyphScale);
        boolean centre = s.align == 1;
        // Wrapping needs a wrapWidth and a lineCount other than 1; the target width is in pixels.
        boolean wrap = s.wrapWidth > 0f && s.lineCount != 1;
        float target = wrap ? s.wrapWidth * pixScale * f : 0f;
        int halign = centre ? Align.center : Align.left;
        // Centred wrapped text is laid out inside a box of target width, so the box starts half a
        // width left of x.
        float left = wrap && centre ? x - target / 2f : x;
        float top = y + font.getCapHeight() / 2f;
        BitmapFontCache cache = font.getCache();

        boolean outline = s.outlineColor != null && s.outlineWidth > 0f;
        if (outline || s.shadowWidth > 0f) {
            // The layout is built in white and drawn through the cache so setColors can retint it
            // for the shadow and each outline copy without a rebuild.
            layout.setText(font, text, Color.WHITE, target, halign, wrap);
            cache.clear();
            cache.addText(layout, left, top);
            if (s.shadowWidth > 0f) {
                Color shadow = s.shadowColor != null ? s.shadowColor : s.outlineColor != null ? s.outlineColor : SHADOW;
                cache.setColors(tmp.set(shadow).mul(1f, 1f, 1f, alpha));
                // The shadow copy is offset right and down by shadowWidth pixels.
                cache.setPosition(s.shadowWidth, -s.shadowWidth);
                cache.draw(batch);
            }
            if (outline) {
                cache.setColors(tmp.set(s.outlineColor).mul(1f, 1f, 1f, alpha));
                // Eight copies at every non-zero (dx, dy) in -1..1, times outlineWidth, form the
                // outline.
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        if (dx != 0 || dy != 0) {
                            cache.setPosition(dx * s.outlineWidth, dy * s.outlineWidth);
                            cache.draw(batch);
                        }
                    }
                }
            }
        }
        // The fill layout is rebuilt with the tinted colour; colorRanges must edit layout.colors
        // before addText copies them into the cache.
        Color base = tmp.set(fill != null ? fill : Color.WHITE).mul(1f, 1f, 1f, alpha);
        layout.setText(font, text, base, target, halign, wrap);
        if (s.colorRanges != null && !s.colorRanges.isEmpty()) {
            colorRanges(s.colorRanges, base.toIntBits(), alpha);
        }
        cache.clear();
        cache.addText(layout, left, top);
        cache.draw(batch);
    }

    /** Rewrites the layout's (glyph index, colour) pairs so each range [x, y) takes its colour. */
    private void colorRanges(Map<Vector2, Color> ranges, int base, float alpha) {
        // Ends first, so a range starting where another ends keeps its own colour.
        TreeMap<Integer, Integer> changes = new TreeMap<>();
        // Glyph 0 starts in the base colour.
        changes.put(0, base);
        for (Map.Entry<Vector2, Color> e : ranges.entrySet()) {
            changes.put((int) e.getKey().y, base);
        }
        for (Map.Entry<Vector2, Color> e : ranges.entrySet()) {
            // Each key is a Vector2 whose x is the start and y the end glyph index, truncated to
            // int. Example: base white and range (2, 5) red give the pairs 0 white, 2 red, 5
            // white.
            changes.put((int) e.getKey().x, new Color(e.getValue()).mul(1f, 1f, 1f, alpha).toIntBits());
        }
        // layout.colors is a flat list of glyph index then colour bits, each colour holding until
        // the next index; the TreeMap supplies those indices in ascending order.
        IntArray colors = layout.colors;
        colors.clear();
        for (Map.Entry<Integer, Integer> c : changes.entrySet()) {
            colors.add(c.getKey());
            colors.add(c.getValue());
        }
    }
}
