package com.bratevia.game.core.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

import java.util.HashMap;

/**
 * A drawable: a bag of public fields read by the layers (SpriteLayer, SpriteGroup, TextLayer, StageGrid).
 * Positions are centres in the 960x640 design space, y up; a child's x/y is its offset from the parent centre.
 */
public class Sprite {
    // Identity and image
    public String id = "";
    /** Atlas region key ("atlas_region"), font key (text sprite), or empty for nothing. */
    public String textureName;

    // Position and size
    public float x;
    public float y;
    public float offsetX;
    public float offsetY;
    /** Draw size; 0 falls back to baseWidth, then to the natural size of the region. */
    public float width;
    public float height;
    /** Reference size of pulse animations; also scales the children (width / baseWidth). */
    public float baseWidth;
    public float baseHeight;
    /** DropManager's own landing width and height (game fields). */
    public float targetWidth;
    public float initialHeight;
    /** Degrees counter-clockwise about (originX, originY), an offset from the centre. */
    public float rotation;
    public float originX;
    public float originY;
    /** Always 0; ignored. */
    public float skew;
    /** Text glyph scale only. */
    public float scale = 1f;
    public boolean flipped;
    public boolean flipY;

    // Colour and visibility
    public float alpha = 1f;
    public Color color = new Color(Color.WHITE);
    public boolean visible = true;
    /** The game's own culling flag: drawn only when visible and onScreen. */
    public boolean onScreen = true;
    public boolean touchable = true;
    /** Set by SpriteGroup.handleTouch while a finger is down on the sprite. */
    public boolean pressed;
    /** Camera factors: 1 scrolls with the world, 0 is fixed to the screen. */
    public float parallaxX = 1f;
    public float parallaxY = 1f;

    // Text
    public String text;
    /** Font key of the label drawn on an image sprite. */
    public String fontName;
    /** Label fill; null uses color. */
    public Color textColor;
    /** Label opacity. */
    public float glow = 1f;
    /** 1 centres the label (or the text of a text sprite) on its anchor; anything else aligns it left. */
    public int align;
    /** Label anchor x relative to the centre (not a font size). */
    public float fontSize;
    /** Label anchor y relative to the centre. */
    public float textSize;
    public Color outlineColor;
    /** Stroke width in pixels. */
    public float outlineWidth;
    /** Drop-shadow offset in pixels. */
    public float shadowWidth;
    public Color shadowColor;
    public float wrapWidth;
    /** Maximum lines; 1 keeps the text on one line, 0 is unlimited. */
    public int lineCount;
    /** Colour per range of text (x = start index, y = end index exclusive). */
    public HashMap<Vector2, Color> colorRanges;

    // Children and mask
    public Sprite[] children;
    /** Clipping is on when set; the rectangle is (maskX, maskY) +- (maskWidth, maskHeight) / 2. */
    public String maskName;
    public float maskX;
    public float maskY;
    public float maskWidth;
    public float maskHeight;
    /** Always 0; ignored. */
    public float maskPivotX;
    public float maskPivotY;

    // Spine
    public Skeleton skeleton;
    public AnimationState animation;

    // Set by the engine every frame: on-screen centre and half size in design units
    public float screenX;
    public float screenY;
    public float halfWidth;
    public float halfHeight;
    /** ScrollPanel item spacing. */
    public float margin;

    // Game fields shared across files (ignored by the engine)
    public float hitWidth;
    public float hitHeight;
    public int type;
    public boolean solid = true; // blocks the runner unless a caller clears it (items, some obstacles)
    public boolean collected;
    public Object data;
    public int value;
    public String valueText;
    public int index;
    public int spinSpeed;
    public float restX;

    // Game fields used inside one file or one parallel pair (ignored by the engine)
    public boolean active;
    public int actionType;
    public boolean animating;
    public boolean animationPlayed;
    public boolean animPlayed;
    public boolean arrived;
    public boolean attracted;
    public boolean autoScale;
    public boolean autoStart;
    public String baseTexture;
    public float baseX;
    public float baseY;
    public boolean blinking;
    public boolean bobDown;
    public boolean bobFlag;
    public float bobRange;
    public float bounceSpeed;
    /** Set when the runner touches the sprite (PlayerCharacter); the spawners then play the pick-up rise. */
    public boolean bouncing;
    public boolean breakable = true; // crates and chests break once (StageController clears it)
    public int buttonType;
    public int category;
    public boolean centered;
    public int coins;
    public boolean collapsed;
    public int cost;
    public int costCoins;
    public int count;
    public int cycleCount;
    public float depth;
    public boolean dirty;
    public String displayName;
    public boolean drawn;
    public float driftSpeed;
    public String dropId;
    public int dropType;
    public float effectOffsetY;
    public boolean effectPlayed;
    public boolean enabled;
    public boolean equipped;
    public boolean expanded;
    public float fadeTimer;
    public float fallSpeed;
    public float fallTimer;
    public float fallVelocity;
    public float fillAmount;
    public boolean fitToScreen;
    public boolean fixedSize;
    public boolean flagA;
    public boolean flagB;
    public boolean flashing;
    public boolean followCamera;
    public int frameIndex;
    public int gemAmount;
    public boolean growing;
    public float hitCooldown;
    public boolean hittable;
    public boolean inFlight;
    public boolean inputLocked;
    public boolean isReturn;
    public boolean itemFrame;
    public boolean landed;
    public boolean lockAspect;
    public float letterSpacing;
    public int level;
    public int levelId;
    public boolean looping;
    public float offset;
    public boolean onTop;
    public String packId;
    public Sprite parent;
    public float pauseTime;
    public float pauseTimer;
    public boolean pausing;
    public boolean pickedUp;
    public boolean playing;
    public int price;
    public int priceYuan;
    public String productId;
    public int pulseCount;
    public boolean pulsePaused;
    public float range;
    public boolean reached;
    public boolean repeat;
    public boolean reversing;
    public int rewardLove;
    public float riseSpeed;
    public int roadVariant;
    public float scaleX;
    public float scaleY;
    public boolean selected;
    public boolean settled;
    public boolean sfxPlayed;
    /** Whether the text is drawn. */
    public boolean showText = true;
    public boolean shown;
    public boolean shrinking;
    public boolean shrunk;
    public boolean sliding;
    public boolean soundPlayed;
    public float spawnDelay;
    public float speed;
    public float speedX;
    public float speedY;
    public int stageId;
    public float swayPhase;
    public float swaySpeed;
    public float targetX;
    public float timer;
    public boolean triggered;
    public float velocity;
    public float velocityX;
    public float velocityY;
    public float verticalVelocity;
    public float weaponSpeed;
    public String zoneName;

    public Sprite() {
    }

    @Override
    public String toString() {
        return "Sprite[" + id + "]";
    }
}
