/*
 * Shows an enemy's health bar, name and feature line near the top of the screen. showMessage fills
 * in the text, sets the health mask from a 0..1 fraction, makes the sprites opaque and adds the
 * layer if absent, while recording the caller's time. update compares later times with that stamp
 * and, once more than 20 units have passed, fades the sprites and removes the layer. Each new
 * showMessage restarts the 20-unit window.
 */
package com.bratevia.golorunner.gamelogic.battleui;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.core.sprite.Sprite;
import com.bratevia.game.engine.manager.scene.core.SceneManager;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.items.GameUtils;
import com.bratevia.golorunner.items.SpriteLayer;

import java.util.ArrayList;

public final class EnemyStatusBar{
    private SpriteLayer layer=null;
    private Sprite bloodBg=null;
    private Sprite bloodBar=null;
    private Sprite nameLabel=null;
    private Sprite featureLabel=null;
    /**
     * The time value passed to the last showMessage; update measures how long the bar has been
     * shown from it.
     */
    private float totalTime;
    private int barWidth=200;
    
    public EnemyStatusBar(){
    try{
      layer=new SpriteLayer();
      bloodBg=new Sprite();
      bloodBar=new Sprite();
      nameLabel=new Sprite();
      featureLabel=new Sprite();
      
      bloodBg.id="enmeypbg_id";
      bloodBg.textureName="ui_bloodprogressbg";
      bloodBg.width=barWidth;
      bloodBg.height=19;
      bloodBg.x=480;
      bloodBg.y=550;
      bloodBg.alpha=0;
      bloodBg.rotation=0;
      bloodBg.skew=0;
      bloodBg.touchable=false;
      
      bloodBar.id="enmeyp_id";
      bloodBar.textureName="ui_bloodprogress";
      bloodBar.width=barWidth;
      bloodBar.height=19;
      bloodBar.x=480;
      bloodBar.y=550;
      bloodBar.maskName="mask_masksq";
      bloodBar.maskWidth=0;
      bloodBar.maskHeight=20;
      bloodBar.maskX=480-barWidth/2.0f;
      bloodBar.maskY=550;
      bloodBar.alpha=0;
      bloodBar.rotation=0;
      bloodBar.skew=0;
      bloodBar.offsetX=0;
      bloodBar.offsetY=0;
      bloodBar.touchable=false;
      
      nameLabel.id="name_id";
      nameLabel.text="name";
      nameLabel.textureName="ty_all26_cn";
      // Places the name above the bar: 550 plus half the bar height (9.5), the font height and a
      // gap of 10.
      nameLabel.y=bloodBg.y+bloodBg.height/2.0f+GameUtils.getFontHeight(nameLabel.textureName,nameLabel.text)+10;
      nameLabel.alpha=0;
      nameLabel.rotation=0;
      nameLabel.skew=0;
      nameLabel.touchable=false;
      
      featureLabel.id="featrue_id";
      featureLabel.text="featrue";
      featureLabel.textureName="ty_all22_cn";
      // The feature line sits 10 below the bar's lower edge, at 550-9.5-10 = 530.5.
      featureLabel.y=bloodBg.y-bloodBg.height/2.0f-10;
      featureLabel.alpha=0;
      featureLabel.rotation=0;
      featureLabel.skew=0;
      featureLabel.touchable=false;
      featureLabel.color=Color.WHITE;
      
      layer.addSprite(bloodBg);
	  layer.addSprite(bloodBar);
	  layer.addSprite(nameLabel);
	  layer.addSprite(featureLabel);
	}catch(Exception ex){
	  ex.printStackTrace();
	}
	}
	
	public final void update(float time){
	try{
     // Example: if the bar was shown at time 100, fading starts with the first update past 120,
     // and each call then takes 0.05 off every alpha.
     if(time-totalTime>20&&SceneManager.getInstance().contains(layer)){
          bloodBar.alpha-=0.05f;
          bloodBg.alpha-=0.05f;
          nameLabel.alpha-=0.05f;
          featureLabel.alpha-=0.05f;
		  
		  if(nameLabel.alpha<=0){
			  nameLabel.alpha=0;
		  }
		  if(featureLabel.alpha<=0){
			  featureLabel.alpha=0;
		  }
		  if(bloodBar.alpha<=0){
			  bloodBar.alpha=0;
		  }
		  // Removal follows the background's alpha. The name colour goes back to white so a rarity
		  // colour does not carry into the next showing.
		  if(bloodBg.alpha<=0){
			  bloodBg.alpha=0;
			  SceneManager.getInstance().removeLayer(layer);
			  nameLabel.color=Color.WHITE;
		  }
		}
		}catch(Exception ex){
		  ex.printStackTrace();
		}
	}
	
	public final void showMessage(float progress,String name,String[] features,int rarity,float time){
	try{
	  totalTime=time;
	  nameLabel.text=name;
	  // Centres the name on x 480 using its measured width, recomputed for every new name.
	  nameLabel.x=480-GameUtils.measureTextWidth(nameLabel.textureName,nameLabel.text)/2.0f;
      bloodBar.alpha=1;
      bloodBg.alpha=1;
      nameLabel.alpha=1;
	  
	  // When features is null, the feature label keeps its previous text, alpha and position, and
	  // the name colour is not set from rarity.
	  if(features!=null){
		featureLabel.alpha=1;
		
		String strFeatures = "";
        for (String row : features) {
            strFeatures += row + "  ";
        }
        // Each entry is followed by two spaces and the last two are cut, so {"A","B"} becomes "A
        // B".
        strFeatures = strFeatures.substring(0, strFeatures.length() - 2);
		featureLabel.text=strFeatures;
		
		ArrayList<Color> coloredList=new ArrayList<Color>();
		// A single colour is passed for the whole feature text.
		coloredList.add(ColorUtil.fromHex(0xffffffffffff3300L));
		GameUtils.setColoredText(featureLabel, featureLabel.text, coloredList);
		// Centred after colouring, using the width of the joined text.
		featureLabel.x=480-GameUtils.measureTextWidth(featureLabel.textureName,featureLabel.text)/2.0f;
		nameLabel.color=GameUtils.getRarityColor(rarity);
      }

	  // Example: progress 0.25 gives maskWidth 50 and maskX 380+25 = 405, keeping the mask's left
	  // edge at 380.
	  bloodBar.maskWidth=barWidth*progress;
	  bloodBar.maskX=480-barWidth/2.0f+bloodBar.maskWidth/2.0f;
	  
	  if(!SceneManager.getInstance().contains(layer)){
	   SceneManager.getInstance().addToScene(layer);
       }
	  }catch(Exception ex){
		ex.printStackTrace();
		}
	}
}
