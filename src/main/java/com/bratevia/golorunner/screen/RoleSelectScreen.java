/*
 * Shows a role preview dialog: a dimmed backdrop and frame, the chosen role as a Spine skeleton
 * looping its run animation, its name, and icons for its weapon and dress, closed by an OK button.
 * The constructor builds the fixed parts. showRole() adds the dialog layer, the soundPlayer layer
 * and the button group to the scene, swaps the loaded role skin assets, builds the skeleton and
 * icons, and sets roleConfirmed. handleInput() closes the dialog on a release over OK, setting
 * state 1 and clearing roleConfirmed. After that, getState() unloads each id in soundIds on every
 * call that sees a non-zero state.
 */
package com.bratevia.golorunner.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.bratevia.game.core.ui.text.TextLayer;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.rolechoose.MainMenuScene;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;

public final class RoleSelectScreen extends Screen {
    // True while the role dialog is shown
    public static boolean roleConfirmed = false;

    /**
     * 0 while the dialog is up, 1 after OK is pressed.
     */
    private int state;
    private TextLayer soundPlayer;

    private SpriteLayer dialogLayer;
    private SpriteGroup buttonGroup;
    private Sprite dialogBlack;
    private Sprite dialogBg;
    private Sprite okButton;
    private Sprite skinLabel;
    private Sprite dialogTitle;
    private Sprite shadowImage;
    /**
     * Asset ids that getState unloads once state is non-zero.
     */
    private ArrayList<String> soundIds;

    private Sprite roleActor;
    private Sprite weaponIcon;
    private Sprite jewelryIcon;
    private Sprite dressedIcon;
    /**
     * Name of the dress skin last applied to the skeleton.
     */
    private String currentSkin;

    public RoleSelectScreen() {
        this.state = 0;
        this.dialogLayer = null;
        this.buttonGroup = null;
        this.soundPlayer = null;
        this.dialogBlack = null;
        this.dialogBg = null;
        this.okButton = null;
        this.skinLabel = null;
        this.dialogTitle = null;
        this.shadowImage = null;
        this.soundIds = null;
        this.roleActor = null;
        this.weaponIcon = null;
        this.jewelryIcon = null;
        this.dressedIcon = null;
        this.currentSkin = null;

        this.soundIds = new ArrayList<>();
        this.dialogLayer = new SpriteLayer();
        this.dialogLayer.worldSpace = false;
        this.buttonGroup = new SpriteGroup();
        this.soundPlayer = new TextLayer();
        this.dialogBlack = new Sprite();
        this.dialogBg = new Sprite();
        this.dialogTitle = new Sprite();

        this.dialogBlack.id = "dialog_black";
        this.dialogBlack.textureName = "ty_black";
        this.dialogBlack.width = 1140.0F;
        this.dialogBlack.height = 640.0F;
        this.dialogBlack.x = 480.0F;
        this.dialogBlack.y = 320.0F;
        this.dialogBlack.alpha = 0.8F;
        this.dialogBlack.offsetX = 0.0F;
        this.dialogBlack.offsetY = 0.0F;
        this.dialogBlack.flipped = false;

        this.dialogBg.id = "dialog_bg";
        this.dialogBg.textureName = "main_kuang";
        this.dialogBg.width = 436.0F;
        this.dialogBg.height = 450.0F;
        this.dialogBg.x = 480.0F;
        this.dialogBg.y = 340.0F;
        this.dialogBg.offsetX = 0.0F;
        this.dialogBg.offsetY = 0.0F;
        this.dialogBg.flipped = false;

        this.dialogTitle.id = "dialog_title";
        this.dialogTitle.textureName = "ty_title";
        this.dialogTitle.width = 396.0F;
        this.dialogTitle.height = 101.0F;
        this.dialogTitle.x = 480.0F;
        this.dialogTitle.y = 495.0F;
        this.dialogTitle.offsetX = 0.0F;
        this.dialogTitle.offsetY = 0.0F;
        this.dialogTitle.flipped = false;

        // The backdrop is added before the frame; the shadow here, and later the role and name
        // from showRole, are added after it.
        this.dialogLayer.add(this.dialogBlack);
        this.dialogLayer.add(this.dialogBg);

        this.shadowImage = new Sprite();
        this.shadowImage.id = "shadow_id";
        this.shadowImage.textureName = "main_shadow";
        this.shadowImage.width = 90.0F;
        this.shadowImage.height = 38.0F;
        this.shadowImage.alpha = 0.5F;
        // The shadow sits left of the frame centre, close to where showRole places the role.
        this.shadowImage.x = 425.0F;
        this.shadowImage.y = 240.0F;
        this.shadowImage.offsetX = 0.0F;
        this.shadowImage.offsetY = 0.0F;
        this.shadowImage.flipped = false;

        this.dialogLayer.add(this.shadowImage);

        this.okButton = new Sprite();
        this.okButton.id = "dialogok";
        this.okButton.textureName = "ty_ok";
        this.okButton.width = 180.0F;
        this.okButton.height = 67.0F;
        this.okButton.x = 480.0F;
        this.okButton.y = 80.0F;
        this.okButton.touchable = true;
        this.okButton.offsetX = 0.0F;
        this.okButton.offsetY = 0.0F;
        this.okButton.flipped = false;

        this.buttonGroup.add(this.okButton);
    }

    @Override
    public final int getState() {
        // Unloading happens on every poll that sees a non-zero state, not only the first one.
        if (this.state != 0) {
            try {
                for (String id : this.soundIds) {
                    AssetManager.getInstance().unload(id);
                }
            } catch (GameException ex) {
                ex.printStackTrace();
            }
        }

        return this.state;
    }

    public final void showRole(int roleType, Weapondata weapon, Dresseddata dressed) {
        this.state = 0;
        try {
            SceneManager.getInstance().addLayer(this.dialogLayer);
            SceneManager.getInstance().addLayer(this.soundPlayer);
            SceneManager.getInstance().addLayer(this.buttonGroup);

            // The skin key for this role is stored in the static PlayerCharacter.roleSkin, which
            // the asset calls below use as the asset id.
            PlayerCharacter.roleSkin = PlayerCharacter.getRoleSkin(roleType);
            // If no skin key is recorded yet, all four man assets are unloaded; otherwise the
            // recorded skin is unloaded when it is not the current key. In both cases the new key
            // is recorded.
            if (MainMenuScene.currentSkinKey == null) {
                MainMenuScene.currentSkinKey = PlayerCharacter.roleSkin;
                AssetManager.getInstance().unload("man1");
                AssetManager.getInstance().unload("man2");
                AssetManager.getInstance().unload("man3");
                AssetManager.getInstance().unload("man4");
            } else if (MainMenuScene.currentSkinKey != PlayerCharacter.roleSkin) {
                AssetManager.getInstance().unload(MainMenuScene.currentSkinKey);
                MainMenuScene.currentSkinKey = PlayerCharacter.roleSkin;
            }

            // Atlas and skeleton data are loaded for the current skin, and the skeleton is scaled
            // by 1.1 when it is read.
            AssetManager.getInstance().loadAtlas(PlayerCharacter.roleSkin);
            AssetManager.getInstance().loadSkeleton(PlayerCharacter.roleSkin);
            TextureAtlas atlas = AssetManager.getInstance().getAtlas(PlayerCharacter.roleSkin);
            SkeletonJson skeletonLoader = new SkeletonJson(atlas);
            skeletonLoader.setScale(1.1F);
            SkeletonData skeletonData = skeletonLoader.readSkeletonData(AssetManager.getInstance().getSkeletonFile(PlayerCharacter.roleSkin));

            Skeleton skeletonActor = new Skeleton(skeletonData);
            AnimationStateData skeleton = new AnimationStateData(skeletonData);
            AnimationState animationState = new AnimationState(skeleton);
            // Track 0 loops the run animation at normal speed.
            animationState.clearTracks();
            animationState.setAnimation(0, "run", true);
            animationState.setTimeScale(1.0F);

            this.roleActor = new Sprite();
            this.roleActor.id = "role_id";
            this.roleActor.textureName = "";

            // Each of the four role types gets its own offset left of the frame. With the frame at
            // x 480, type 1 sits at 412; other type values set no x here.
            if (roleType == 0) {
                this.roleActor.x = this.dialogBg.x - 63.0F;
            } else if (roleType == 1) {
                this.roleActor.x = this.dialogBg.x - 68.0F;
            } else if (roleType == 2) {
                this.roleActor.x = this.dialogBg.x - 55.0F;
            } else if (roleType == 3) {
                this.roleActor.x = this.dialogBg.x - 65.0F;
            }

            // y is 110 below the frame (230 with the frame at 340), except for type 2, which is
            // 102 below (238).
            this.roleActor.y = this.dialogBg.y - 110.0F;
            if (roleType == 2) {
                this.roleActor.y = this.dialogBg.y - 102.0F;
            }

            this.roleActor.width = 252.0F;
            this.roleActor.height = 0.0F;
            this.roleActor.skeleton = skeletonActor;
            this.roleActor.animation = animationState;

            if (dressed != null) {
                String skinName = "Skin" + dressed.Typ;
                // The skin is switched only if none is set or its name differs;
                // setSlotsToSetupPose then resets the slots so the new skin's attachments show.
                // Example: dressed.Typ 3 gives Skin3.
                if (this.roleActor.skeleton.getSkin() == null || !this.roleActor.skeleton.getSkin().getName().equals(skinName)) {
                    this.roleActor.skeleton.setSkin(skinName);
                    this.roleActor.skeleton.setSlotsToSetupPose();
                    this.currentSkin = skinName;
                }
            }

            // Weapon attachments for this role type are applied after the dress skin.
            GameUtils.applyWeaponSkin(this.roleActor.skeleton, weapon, roleType);
            this.dialogLayer.add(this.roleActor);

            Sprite roleNameLabel = new Sprite();
            roleNameLabel.id = "rolename_id";
            roleNameLabel.text = PlayerCharacter.getRoleName(roleType);
            roleNameLabel.textureName = "ty_all36_cn";
            // Centres the name on x 433 (frame x minus 47) by subtracting half the measured width
            // of the text in the ty_all36_cn font.
            roleNameLabel.x = this.dialogBg.x - 47.0F - GameUtils.measureTextWidth(roleNameLabel.textureName, roleNameLabel.text) / 2.0F;
            roleNameLabel.y = 194.0F;
            roleNameLabel.textColor = ColorUtil.toColor(-1L);
            roleNameLabel.outlineColor = ColorUtil.toColor(-8170725L);
            roleNameLabel.outlineWidth = 3.0F;
            roleNameLabel.scale = 1.25F;

            this.dialogLayer.add(roleNameLabel);

            // An icon from an earlier showRole call is removed by id first, so repeated calls keep
            // only one weapon icon in the group.
            if (this.weaponIcon != null) {
                this.buttonGroup.remove(this.weaponIcon.id);
                this.weaponIcon = null;
            }

            // Icons sit 158 right of the frame: the weapon at 638,446 and the dress at 638,328
            // when the frame is at 480,340. Each icon's data keeps the item behind it.
            this.weaponIcon = GameUtils.createWeaponNode(weapon);
            this.weaponIcon.width = 96.0F;
            this.weaponIcon.height = 97.0F;
            this.weaponIcon.x = this.dialogBg.x + 158.0F;
            this.weaponIcon.y = this.dialogBg.y + 106.0F;
            this.weaponIcon.touchable = true;
            this.weaponIcon.data = weapon;

            this.buttonGroup.add(this.weaponIcon);

            // Same replacement step as for the weapon icon, applied to the dress icon.
            if (this.dressedIcon != null) {
                this.buttonGroup.remove(this.dressedIcon.id);
                this.dressedIcon = null;
            }

            this.dressedIcon = GameUtils.createDressedNode(dressed);
            this.dressedIcon.width = 96.0F;
            this.dressedIcon.height = 97.0F;
            this.dressedIcon.x = this.dialogBg.x + 158.0F;
            this.dressedIcon.y = this.dialogBg.y - 12.0F;
            this.dressedIcon.touchable = true;
            this.dressedIcon.data = dressed;

            this.buttonGroup.add(this.dressedIcon);

            // Set the roleConfirmed flag when dialog is shown
            roleConfirmed = true;

        } catch (Exception ex) {
            // On failure the dialog still opens through super.show, and roleConfirmed keeps
            // whatever value it had.
            ex.printStackTrace();
        }

        super.show();
    }

    @Override
    public final void handleInput(TouchEvent touchEvent) {
        // Releases flagged as drags are ignored for the OK button.
        if (touchEvent != null && !touchEvent.dragged && touchEvent.up) {
            for (Sprite sprite : this.buttonGroup.findAt(touchEvent.x, touchEvent.y)) {
                if (sprite.id.equals(this.okButton.id)) {
                    try {
                        SoundManager.getInstance().play("sound_btn");
                    } catch (GameException ex) {
                        ex.printStackTrace();
                    }
                    // State is set before the layers are removed, so even if removal throws, the
                    // caller still sees 1.
                    this.state = 1;
                    try {
                        SceneManager.getInstance().removeLayer(this.dialogLayer);
                        SceneManager.getInstance().removeLayer(this.soundPlayer);
                        SceneManager.getInstance().removeLayer(this.buttonGroup);

                        // Reset the roleConfirmed flag when dialog is closed
                        roleConfirmed = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        }

        // Every event, including null, is forwarded to the button group, also after the group has
        // left the scene.
        this.buttonGroup.handleTouch(touchEvent);
    }
}
