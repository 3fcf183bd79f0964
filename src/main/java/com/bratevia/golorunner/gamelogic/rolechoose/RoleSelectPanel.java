/*
 * Builds and drives the role panel: background, shadow, an animated Spine character, name labels,
 * and three equipment slots with a highlight frame. The constructor makes only the static sprites.
 * setEquipment must run before setPage, handleTouch, previewJewelry, applyWeapon or applySkin,
 * since those read roleSprite and the slot nodes it creates. Static sprites go on layer, while
 * slot nodes, role tags and the highlight frame go on group, which handles touches. Taps are
 * reported to the ShopCallback by string. Skin, weapon and jewelry changes edit attachments on the
 * one shared skeleton.
 */
package com.bratevia.golorunner.gamelogic.rolechoose;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.bratevia.game.core.manager.asset.AssetManager;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.core.manager.sound.SoundManager;
import com.bratevia.game.engine.scene.layer.Layer;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.input.TouchEvent;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.battle.PlayerCharacter;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteGroup;
import com.bratevia.golorunner.items.SpriteLayer;

public final class RoleSelectPanel
{
  /**
   * Holds the non-interactive sprites: background, shadow, character, name label and preview
   * label.
   */
  private SpriteLayer layer;
  /**
   * Holds the sprites that take touches: the three slot nodes, the role tags and the highlight
   * frame. handleTouch forwards every event to it.
   */
  private SpriteGroup group;
  private Sprite panel;
  private Sprite shadow;
  private Sprite weaponNode;
  private Sprite jewelryNode;
  private Sprite dressNode;
  private Sprite roleSprite;
  private Sprite selectFrame;
  /**
   * Receives slot and tag taps. It may stay null, in which case a tap only plays the button sound.
   */
  private ShopCallback listener;
  /**
   * Name of the skin last set by applySkin, null until then. previewJewelry reads it to pick the
   * zsptz attachment.
   */
  private String skinKey;
  /**
   * Typ of the jewelry last passed to previewJewelry, or -1 for none. applySkin reads it so that a
   * skin change keeps zsptz consistent with the worn jewelry.
   */
  private int jewelryType;
  
  /**
   * (x, y) becomes the panel position, and every other sprite is offset from it. Only the
   * background and shadow are added here. The highlight frame stays hidden and unattached until
   * setPage, and the character and slots wait for setEquipment.
   */
  public RoleSelectPanel(float x, float y)
  {
    this.layer = null;
    this.group = null;
    this.panel = null;
    this.shadow = null;
    this.selectFrame = null;
    
    this.roleSprite = null;
    this.weaponNode = null;
    this.jewelryNode = null;
    this.dressNode = null;
    
    this.listener = null;
    this.skinKey = null;
    this.jewelryType = -1;
    

    this.layer = new SpriteLayer();
    this.layer.worldSpace = false;
    this.group = new SpriteGroup();
    
    this.panel = new Sprite();
    this.selectFrame = new Sprite();
    this.panel.id = "dialog_bg";
    this.panel.textureName = "main_kuang";
    this.panel.width = 436.0F;
    this.panel.height = 450.0F;
    this.panel.x = x;
    this.panel.y = y;
    this.panel.originX = 0.0F;
    this.panel.originY = 0.0F;
    this.panel.flipped = false;
    this.layer.add(this.panel);
    

    this.shadow = new Sprite();
    this.shadow.id = "shadow_id";
    this.shadow.textureName = "main_shadow";
    this.shadow.width = 90.0F;
    this.shadow.height = 38.0F;
    this.shadow.scale = 0.5F;
    // Example: a panel at (400, 300) puts the shadow at (345, 200).
    this.shadow.x = (this.panel.x - 55.0F);
    this.shadow.y = (this.panel.y - 100.0F);
    this.shadow.originX = 0.0F;
    this.shadow.originY = 0.0F;
    this.shadow.flipped = false;
    this.layer.add(this.shadow);
    
    this.selectFrame = new Sprite();
    this.selectFrame.id = "select_id";
    this.selectFrame.textureName = "main_xzkuang";
    this.selectFrame.width = 121.0F;
    this.selectFrame.height = 125.0F;
    this.selectFrame.originX = 0.0F;
    this.selectFrame.originY = 0.0F;
    this.selectFrame.flipped = false;
    this.selectFrame.scale = 0.8F;
    this.selectFrame.visible = false;
  }
  
  /**
   * Hides only the background and shadow; the character, labels and slot nodes keep their current
   * visibility.
   */
  public final void hide()
  {
    this.shadow.visible = false;
    this.panel.visible = false;
  }
  
  /**
   * Moves the highlight frame onto slot 1 weapon, 2 dress or 3 jewelry, makes it visible and adds
   * it to group. Any other value changes nothing. The slot nodes it reads exist only after
   * setEquipment.
   */
  public final void setPage(int type)
  {
    if (type == 1)
    {
      this.selectFrame.x = this.weaponNode.x;
      this.selectFrame.y = this.weaponNode.y;
      this.selectFrame.visible = true;
      this.group.add(this.selectFrame);
    }
    else if (type == 2)
    {
      this.selectFrame.x = this.dressNode.x;
      this.selectFrame.y = this.dressNode.y;
      this.selectFrame.visible = true;
      this.group.add(this.selectFrame);
    }
    else if (type == 3)
    {
      this.selectFrame.x = this.jewelryNode.x;
      this.selectFrame.y = this.jewelryNode.y;
      this.selectFrame.visible = true;
      this.group.add(this.selectFrame);
    }
  }
  
  /**
   * Rebuilds the character and slot nodes for a role, then registers both containers with the
   * scene. The skin, weapon and jewelry drawn on the character come from PlayerCharacter's
   * equipped fields. The three parameters only fill the slot icons, and null gives an empty
   * placeholder.
   */
  public final void setEquipment(int role, Weapondata equipedWeapon, Dresseddata dress, Jewelrydata jewelry)
    throws GameException
  {
    PlayerCharacter.roleSkin = PlayerCharacter.getRoleSkin(role);
    // The first call, with no skin key recorded, unloads all four man asset sets. Later calls
    // unload only the previous key, and only when it differs from the new one.
    if (MainMenuScene.currentSkinKey == null)
    {
      MainMenuScene.currentSkinKey = PlayerCharacter.roleSkin;
      AssetManager.getInstance().unload("man1");
      AssetManager.getInstance().unload("man2");
      AssetManager.getInstance().unload("man3");
      AssetManager.getInstance().unload("man4");
    }
    else if (MainMenuScene.currentSkinKey != PlayerCharacter.roleSkin)
    {
      AssetManager.getInstance().unload(MainMenuScene.currentSkinKey);
      MainMenuScene.currentSkinKey = PlayerCharacter.roleSkin;
    }
    // Loads the atlas and skeleton file for the skin, reads the skeleton at scale 1.1, and starts
    // the run animation looping on track 0.
    AssetManager.getInstance().loadAtlas(PlayerCharacter.roleSkin);
    AssetManager.getInstance().loadSkeleton(PlayerCharacter.roleSkin);
    TextureAtlas atlas = AssetManager.getInstance().getAtlas(PlayerCharacter.roleSkin);
    SkeletonJson json = new SkeletonJson(atlas);
    json.setScale(1.1F);
    SkeletonData skeletondata = json.readSkeletonData(AssetManager.getInstance().getSkeletonFile(PlayerCharacter.roleSkin));
    Skeleton skeleton = new Skeleton(skeletondata);
    AnimationStateData aniStateData = new AnimationStateData(skeletondata);
    AnimationState animState = new AnimationState(aniStateData);
    animState.clearTracks();
    animState.setAnimation(0, "run", true);
    animState.setTimeScale(1.0F);
    
    this.roleSprite = new Sprite();
    this.roleSprite.id = "role_id";
    this.roleSprite.textureName = "";
    // Sets a horizontal offset per role; a role outside 0 to 3 leaves x at the Sprite default.
    // Example: role 1 with panel.x 400 gives x 332.
    if (role == 0) {
      this.roleSprite.x = (this.panel.x - 63.0F);
    } else if (role == 1) {
      this.roleSprite.x = (this.panel.x - 68.0F);
    } else if (role == 2) {
      this.roleSprite.x = (this.panel.x - 66.0F);
    } else if (role == 3) {
      this.roleSprite.x = (this.panel.x - 66.0F);
    }
    this.roleSprite.y = (this.panel.y - 110.0F);
    this.roleSprite.width = 252.0F;
    this.roleSprite.height = 0.0F;
    this.roleSprite.skeleton = skeleton;
    this.roleSprite.animation = animState;
    this.roleSprite.originX = 0.0F;
    this.roleSprite.originY = 0.0F;
    this.roleSprite.flipped = false;
    


    // applySkin must come before previewJewelry because it sets skinKey, which previewJewelry
    // reads. When jewelry is equipped, previewJewelry then sets zsptz again, replacing the choice
    // applySkin made from the older jewelryType.
    applySkin("Skin" + PlayerCharacter.equippedDress.Typ);
    applyWeapon(PlayerCharacter.equippedWeapon, role);
    if (PlayerCharacter.equippedJewelry != null) {
      previewJewelry(PlayerCharacter.equippedJewelry);
    }
    
    // Removes the previous call's character, name label and role tags by id, so repeated calls
    // replace them rather than stack them.
    this.layer.remove("role_id");
    this.layer.remove("rolename_id");
    this.group.remove("nanshen_id");
    this.group.remove("nvshen_id");
    this.layer.add(this.roleSprite);
    // Direct entry puts two touchable tags, the role name and the title, in group. Otherwise a
    // plain name label goes on layer.
    if (GamingControl.isDirectEntry)
    {
      Sprite nanshen = new Sprite();
      nanshen.id = "nanshen_id";
      nanshen.textureName = "main_xr1";
      nanshen.width = 118.0F;
      nanshen.height = 49.0F;
      nanshen.x = (this.panel.x + 11.0F);
      nanshen.y = (this.panel.y - 157.0F);
      nanshen.text = PlayerCharacter.getRoleName(role);
      nanshen.fontName = "ty_all24_cn";
      nanshen.textColor = ColorUtil.toColor(-1L);
      nanshen.outlineColor = ColorUtil.toColor(-14972103L);
      nanshen.outlineWidth = 3.0F;
      nanshen.shadowWidth = 2.0F;
      nanshen.touchable = true;
      this.group.add(nanshen);
      
      Sprite nvshen = new Sprite();
      nvshen.id = "nvshen_id";
      nvshen.textureName = "main_xr2";
      nvshen.width = 118.0F;
      nvshen.height = 49.0F;
      nvshen.x = (this.panel.x - 105.0F);
      nvshen.y = (this.panel.y - 157.0F);
      nvshen.text = PlayerCharacter.getRoleTitle(PlayerCharacter.variant);
      nvshen.fontName = "ty_all24_cn";
      nvshen.textColor = ColorUtil.toColor(-1L);
      nvshen.outlineColor = ColorUtil.toColor(-4843147L);
      nvshen.outlineWidth = 3.0F;
      nvshen.shadowWidth = 2.0F;
      nvshen.touchable = true;
      this.group.add(nvshen);
    }
    else
    {
      Sprite name = new Sprite();
      name.id = "rolename_id";
      name.text = PlayerCharacter.getRoleName(role);
      name.textureName = "ty_all36_cn";
      // textureName carries the font name passed to measureTextWidth, and the label is centred on
      // panel.x - 47. Example: text 80 wide at panel.x 400 gives x 313.
      name.x = (this.panel.x - 47.0F - GameUtils.measureTextWidth(name.textureName, name.text) / 2.0F);
      name.y = (this.panel.y - 146.0F);
      name.textColor = ColorUtil.toColor(-1L);
      name.outlineColor = ColorUtil.toColor(-8170725L);
      name.outlineWidth = 3.0F;
      name.shadowWidth = 2.0F;
      this.layer.add(name);
    }
    

    // Each slot node is removed by id and rebuilt, from its record when one is given or else as an
    // empty placeholder with a fixed id. All three sit in a column at panel.x + 158, with y
    // offsets of +106 for weapon, -12 for dress and -130 for jewelry. Each keeps its record,
    // possibly null, in data.
    if (this.weaponNode != null)
    {
      this.group.remove(this.weaponNode.id);
      this.weaponNode = null;
    }
    if (equipedWeapon != null) {
      this.weaponNode = GameUtils.createWeaponNode(equipedWeapon);
    } else {
      this.weaponNode = new Sprite();
      this.weaponNode.id = "mEquipedWeapon_id";
      this.weaponNode.textureName = "";
    }
    this.weaponNode.width = 96.0F;
    this.weaponNode.height = 97.0F;
    this.weaponNode.x = (this.panel.x + 158.0F);
    this.weaponNode.y = (this.panel.y + 106.0F);
    this.weaponNode.touchable = true;
    this.weaponNode.data = equipedWeapon;
    this.group.add(this.weaponNode);
    
    if (this.jewelryNode != null)
    {
      this.group.remove(this.jewelryNode.id);
      this.jewelryNode = null;
    }
    if (jewelry != null) {
      this.jewelryNode = GameUtils.createJewelryNode(jewelry);
    } else {
      this.jewelryNode = new Sprite();
      this.jewelryNode.id = "mEquipedJewelry_id";
      this.jewelryNode.textureName = "";
    }
    this.jewelryNode.width = 96.0F;
    this.jewelryNode.height = 97.0F;
    this.jewelryNode.x = (this.panel.x + 158.0F);
    this.jewelryNode.y = (this.panel.y - 130.0F);
    this.jewelryNode.touchable = true;
    this.jewelryNode.data = jewelry;
    this.group.add(this.jewelryNode);
    
    if (this.dressNode != null)
    {
      this.group.remove(this.dressNode.id);
      this.dressNode = null;
    }
    if (dress != null) {
      this.dressNode = GameUtils.createDressedNode(dress);
    } else {
      this.dressNode = new Sprite();
      this.dressNode.id = "mEquipedDresswd_id";
      this.dressNode.textureName = "";
    }
    this.dressNode.width = 96.0F;
    this.dressNode.height = 97.0F;
    this.dressNode.x = (this.panel.x + 158.0F);
    this.dressNode.y = (this.panel.y - 12.0F);
    this.dressNode.touchable = true;
    this.dressNode.data = dress;
    this.group.add(this.dressNode);
    

    // layer is registered before group.
    SceneManager.getInstance().addLayer(this.layer);
    SceneManager.getInstance().addLayer(this.group);
  }
  


  /**
   * A null event goes straight to group. On touch-up, the first sprite under the point whose id
   * matches a slot node or role tag is reported to the listener, and the button sound plays; a
   * sound failure is only printed. Every event, matched or not, is then passed on to group.
   */
  public final void handleTouch(TouchEvent e)
  {
    if (e == null)
    {
      this.group.handleTouch(e);
      return;
    }
    
    if (e.up) {
      for (Sprite sprite : this.group.findAt(e.x, e.y)) {
        // Compares against the current nodes' ids: those built from records take their id from
        // GameUtils, and placeholders use the fixed ids set in setEquipment.
        if (sprite.id.equals(this.weaponNode.id))
        {
          if (this.listener != null) {
            this.listener.onSelect("weapon");
          }
          try
          {
            SoundManager.getInstance().playSound("sound_btn");
          }
          catch (GameException exception)
          {
            exception.printStackTrace();
          }
          
          break;
        }
        if (sprite.id.equals(this.dressNode.id))
        {
          if (this.listener != null) {
            this.listener.onSelect("dress");
          }
          try
          {
            SoundManager.getInstance().playSound("sound_btn");
          }
          catch (GameException exception)
          {
            exception.printStackTrace();
          }
          
          break;
        }
        if (sprite.id.equals(this.jewelryNode.id))
        {
          if (this.listener != null) {
            this.listener.onSelect("jewelry");
          }
          try
          {
            SoundManager.getInstance().playSound("sound_btn");
          }
          catch (GameException exception)
          {
            exception.printStackTrace();
          }
          
          break;
        }
        if (sprite.id.equals("nanshen_id"))
        {
          if (this.listener != null) {
            this.listener.onSelect("nanshen");
          }
          try
          {
            SoundManager.getInstance().playSound("sound_btn");
          }
          catch (GameException exception)
          {
            exception.printStackTrace();
          }
          
          break;
        }
        if (sprite.id.equals("nvshen_id"))
        {
          if (this.listener != null) {
            this.listener.onSelect("nvshen");
          }
          try
          {
            SoundManager.getInstance().playSound("sound_btn");
          }
          catch (GameException exception)
          {
            exception.printStackTrace();
          }
          
          break;
        }
      }
    }
    this.group.handleTouch(e);
  }
  


  /**
   * Null is allowed, since handleTouch checks the listener before each callback.
   */
  public final void setListener(ShopCallback l)
  {
    this.listener = l;
  }
  


  /**
   * Shows one jewelry piece on the character by first clearing zsp1 to zsp6, so only the slot
   * matching Typ gets filled. For a shown piece of type 2, 4 or 6, zsptz is cleared on Skin5 and
   * Skin6. Other shown types, and hidden or null jewelry, set zsptz to jm on Skin5 or nzm on
   * Skin6. Example: a shown Typ 3 on Skin6 gives zsptz nzm and attaches zsp3.
   */
  public final void previewJewelry(Jewelrydata jewelry)
  {
    // Returns early when the sprite has no skeleton; roleSprite itself must already exist.
    if (this.roleSprite.skeleton == null) {
      return;
    }
    for (int i = 1; i <= 6; i++)
    {
      Slot ws = this.roleSprite.skeleton.findSlot("zsp" + i);
      if (ws != null) {
        ws.getData().setAttachmentName(null);
      }
    }
    if ((jewelry != null) && (jewelry.isShow))
    {
      // Skin5、Skin6 的 zsptz 槽在佩戴 2、4、6 类饰品时清空
      if ((jewelry.Typ == 6) || (jewelry.Typ == 4) || (jewelry.Typ == 2))
      {
        if ((this.skinKey != null) && ((this.skinKey.equals("Skin5")) || (this.skinKey.equals("Skin6"))))
        {


          Slot tzs = this.roleSprite.skeleton.findSlot("zsptz");
          if (tzs != null) {
            tzs.getData().setAttachmentName(null);
          }
        }
      }
      else if ((this.skinKey != null) && (this.skinKey.equals("Skin5")))
      {
        Slot tzs = this.roleSprite.skeleton.findSlot("zsptz");
        if (tzs != null) {
          tzs.getData().setAttachmentName("jm");
        }
      }
      else if ((this.skinKey != null) && (this.skinKey.equals("Skin6")))
      {
        Slot tzs = this.roleSprite.skeleton.findSlot("zsptz");
        if (tzs != null) {
          tzs.getData().setAttachmentName("nzm");
        }
      }
      Slot s = this.roleSprite.skeleton.findSlot("zsp" + jewelry.Typ);
      if (s != null) {
        s.getData().setAttachmentName("zsp" + jewelry.Typ);
      }
    }
    else if ((this.skinKey != null) && (this.skinKey.equals("Skin5")))
    {
      Slot tzs = this.roleSprite.skeleton.findSlot("zsptz");
      if (tzs != null) {
        tzs.getData().setAttachmentName("jm");
      }
    }
    else if ((this.skinKey != null) && (this.skinKey.equals("Skin6")))
    {
      Slot tzs = this.roleSprite.skeleton.findSlot("zsptz");
      if (tzs != null) {
        tzs.getData().setAttachmentName("nzm");
      }
    }
    
    // Records Typ even for a hidden piece, since only null maps to -1.
    this.jewelryType = jewelry != null ? jewelry.Typ : -1;
    

    // The edits were made on SlotData, the setup pose, so the slots must be reset to setup pose
    // for them to appear.
    this.roleSprite.skeleton.setSlotsToSetupPose();
  }
  

  /**
   * Clears wq1 to wq9, plus the matching _2 slots for roles 1 to 3. It then fills only the slot
   * for the weapon's Typ, and its _2 slot for those roles. A null weapon leaves every one cleared.
   * Example: Typ 5 on role 2 attaches wq5 and wq5_2, while on role 0 only wq5 is attached.
   */
  public final void applyWeapon(Weapondata weapon, int roleNum)
  {
    if (this.roleSprite.skeleton == null) {
      return;
    }
    for (int i = 1; i <= 9; i++)
    {
      Slot ws = this.roleSprite.skeleton.findSlot("wq" + i);
      if (ws != null) {
        ws.getData().setAttachmentName(null);
      }
      if ((roleNum == 1) || (roleNum == 2) || (roleNum == 3)) {
        ws = this.roleSprite.skeleton.findSlot("wq" + i + "_2");
        if (ws != null) {
          ws.getData().setAttachmentName(null);
        }
      }
    }
    if (weapon != null)
    {
      Slot s = this.roleSprite.skeleton.findSlot("wq" + weapon.Typ);
      if (s != null) {
        s.getData().setAttachmentName("wq" + weapon.Typ);
      }
      if ((roleNum == 1) || (roleNum == 2) || (roleNum == 3)) {
        s = this.roleSprite.skeleton.findSlot("wq" + weapon.Typ + "_2");
        if (s != null) {
          s.getData().setAttachmentName("wq" + weapon.Typ + "_2");
        }
      }
    }
    // Applies the SlotData edits to the live slots, as in previewJewelry.
    this.roleSprite.skeleton.setSlotsToSetupPose();
  }
  


  /**
   * Rebuilds only the slot nodes whose record is non-null, with the same size and positions as
   * setEquipment. A null argument keeps the current node, and no placeholder is made.
   */
  public final void refreshEquips(Weapondata equipedWeapon, Dresseddata equipedDress, Jewelrydata equipedJewery)
  {
    if (equipedWeapon != null)
    {
      if (this.weaponNode != null)
      {
        this.group.remove(this.weaponNode.id);
        this.weaponNode = null;
      }
      this.weaponNode = GameUtils.createWeaponNode(equipedWeapon);
      this.weaponNode.width = 96.0F;
      this.weaponNode.height = 97.0F;
      this.weaponNode.x = (this.panel.x + 158.0F);
      this.weaponNode.y = (this.panel.y + 106.0F);
      this.weaponNode.touchable = true;
      this.weaponNode.data = equipedWeapon;
      this.group.add(this.weaponNode);
    }
    if (equipedJewery != null)
    {
      if (this.jewelryNode != null)
      {
        this.group.remove(this.jewelryNode.id);
        this.jewelryNode = null;
      }
      this.jewelryNode = GameUtils.createJewelryNode(equipedJewery);
      this.jewelryNode.width = 96.0F;
      this.jewelryNode.height = 97.0F;
      this.jewelryNode.x = (this.panel.x + 158.0F);
      this.jewelryNode.y = (this.panel.y - 130.0F);
      this.jewelryNode.touchable = true;
      this.jewelryNode.data = equipedJewery;
      this.group.add(this.jewelryNode);
    }
    if (equipedDress != null)
    {
      if (this.dressNode != null)
      {
        this.group.remove(this.dressNode.id);
        this.dressNode = null;
      }
      this.dressNode = GameUtils.createDressedNode(equipedDress);
      this.dressNode.width = 96.0F;
      this.dressNode.height = 97.0F;
      this.dressNode.x = (this.panel.x + 158.0F);
      this.dressNode.y = (this.panel.y - 12.0F);
      this.dressNode.touchable = true;
      this.dressNode.data = equipedDress;
      this.group.add(this.dressNode);
    }
    // Removing and re-adding the highlight frame makes it the last sprite added to group, after
    // any new slot nodes.
    this.group.remove(this.selectFrame.id);
    this.group.add(this.selectFrame);
  }
  


  /**
   * Does nothing when the skeleton already wears a skin named key, so zsptz is then not
   * re-evaluated. Otherwise it sets the skin, records skinKey and picks zsptz from jewelryType.
   * Types 2, 4 and 6 clear zsptz on Skin5 and Skin6, other types give jm on Skin5 and nzm on
   * Skin6, and any other skin clears it.
   */
  public final void applySkin(String key)
  {
    if ((this.roleSprite.skeleton.getSkin() == null) || (!this.roleSprite.skeleton.getSkin().getName().equals(key)))
    {

      this.roleSprite.skeleton.setSkin(key);
      this.skinKey = key;
      

      if ((this.skinKey != null) && (this.skinKey.equals("Skin5")))
      {
        if ((this.jewelryType == 6) || (this.jewelryType == 4) || (this.jewelryType == 2))
        {
          if ((this.skinKey != null) && ((this.skinKey.equals("Skin5")) || (this.skinKey.equals("Skin6"))))
          {


            Slot ts = this.roleSprite.skeleton.findSlot("zsptz");
            if (ts != null) {
              ts.getData().setAttachmentName(null);
            }
          }
        }
        else
        {
          Slot ts = this.roleSprite.skeleton.findSlot("zsptz");
          if (ts != null) {
            ts.getData().setAttachmentName("jm");
          }
        }
      }
      else if ((this.skinKey != null) && (this.skinKey.equals("Skin6")))
      {
        if ((this.jewelryType == 6) || (this.jewelryType == 4) || (this.jewelryType == 2))
        {
          if ((this.skinKey != null) && ((this.skinKey.equals("Skin5")) || (this.skinKey.equals("Skin6"))))
          {


            Slot ts = this.roleSprite.skeleton.findSlot("zsptz");
            if (ts != null) {
              ts.getData().setAttachmentName(null);
            }
          }
        }
        else
        {
          Slot ts = this.roleSprite.skeleton.findSlot("zsptz");
          if (ts != null) {
            ts.getData().setAttachmentName("nzm");
          }
        }
      }
      else
      {
        Slot ts = this.roleSprite.skeleton.findSlot("zsptz");
        if (ts != null) {
          ts.getData().setAttachmentName(null);
        }
      }
      this.roleSprite.skeleton.setSlotsToSetupPose();
    }
  }
  

  /**
   * Always removes the old preview label and builds a new one, but adds it only when show is true,
   * so passing false hides it.
   */
  public final void setEquipVisible(boolean show)
  {
    this.layer.remove("yl_id");
    Sprite yl = new Sprite();
    yl.id = "yl_id";
    yl.text = "预览";
    yl.textureName = "ty_all22_cn";
    yl.x = (this.panel.x - 150.0F);
    yl.y = (this.panel.y + 150.0F);
    yl.textColor = ColorUtil.toColor(-1L);
    yl.outlineColor = ColorUtil.toColor(-8170725L);
    yl.outlineWidth = 2.0F;
    yl.shadowWidth = 2.0F;
    if (show) {
      this.layer.add(yl);
    }
  }
  
  public final Layer getLayer() {
    return this.layer;
  }

  public final SpriteGroup getGroup() {
    return this.group;
  }
}
