package com.bratevia.golorunner.items;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.v;
import com.bratevia.game.graphics.sprite.Sprite;
import com.bratevia.game.util.ColorUtil;
import com.bratevia.golorunner.gamelogic.player.PlayerData;
import com.bratevia.golorunner.gamelogic.talent.TalentManager;
import com.bratevia.golorunner.gamelogic.talent.TalentState;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveManager;
import com.bratevia.json.JSONException;
import com.bratevia.json.JSONObject;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public final class GameUtils {

	public static Jewelrydata createJewelry(int lastindex,int evolve,int Typ){
		Jewelrydata jeweldata = new Jewelrydata();
		// The random UUID gives each jewel its own ID.
		jeweldata.ID = "jewe_id_"+UUID.randomUUID().toString();
		jeweldata.category = lastindex;
		jeweldata.Rak = evolve;
		int[] tmpvalue = null;
		jeweldata.Typ = Typ;
		// Precondition: Typ 1 to 6 and lastindex 0 to 3. Anything else leaves tmpvalue null, and
		// the next write or the loop throws NullPointerException.
		if(Typ==1){
				if(lastindex==0) tmpvalue= new int[1];
				else if(lastindex==1) tmpvalue= new int[1];
				else if(lastindex==2) tmpvalue= new int[1];
				else if(lastindex==3) tmpvalue= new int[1];
		}else if(Typ==2){
				if(lastindex==0) tmpvalue= new int[2];
				else if(lastindex==1) tmpvalue= new int[2];
				else if(lastindex==2) tmpvalue= new int[2];
				else if(lastindex==3) tmpvalue= new int[2];
				tmpvalue[1] = 1;
    	}else if(Typ==3){
				if(lastindex==0) tmpvalue= new int[2];
				else if(lastindex==1) tmpvalue= new int[2];
				else if(lastindex==2) tmpvalue= new int[2];
				else if(lastindex==3) tmpvalue= new int[2];
				tmpvalue[1] = 2;
    	}else if(Typ==4){
				if(lastindex==0) tmpvalue= new int[3];
				else if(lastindex==1) tmpvalue= new int[3];
				else if(lastindex==2) tmpvalue= new int[3];
				else if(lastindex==3) tmpvalue= new int[3];
				tmpvalue[1] = 1;
				tmpvalue[2] = 2;
		}else if(Typ==5){
				if(lastindex==0) tmpvalue= new int[3];
				else if(lastindex==1) tmpvalue= new int[3];
				else if(lastindex==2) tmpvalue= new int[3];
				else if(lastindex==3) tmpvalue= new int[3];
				tmpvalue[1] = 1;
				tmpvalue[2] = 3;
    	}else if(Typ==6){
				if(lastindex==0) tmpvalue= new int[3];
				else if(lastindex==1) tmpvalue= new int[3];
				else if(lastindex==2) tmpvalue= new int[3];
				else if(lastindex==3) tmpvalue= new int[3];
				tmpvalue[1] = 2;
				tmpvalue[2] = 3;
    	}
				// Slot 0 keeps its default value, so every jewel gets crit rate. Typ picks the
				// rest: 2 adds crit damage, 3 attack speed, 4 both, 5 crit damage and lifesteal, 6
				// attack speed and lifesteal.
				for(int intindex=0;intindex<tmpvalue.length;intindex++){
		    		int index = tmpvalue[intindex];
		    		switch(index){
		    		case 0:
		    			jeweldata.IsCri = true;
		    			// Rak must be 0 to 4. Other ranks set the flag but assign no rate here.
		    			if(jeweldata.Rak==0) jeweldata.CriRate=0.03f;
		    			else if(jeweldata.Rak==1) jeweldata.CriRate=0.07f;
		    			else if(jeweldata.Rak==2) jeweldata.CriRate=0.12f;
		    			else if(jeweldata.Rak==3) jeweldata.CriRate=0.18f;
		    			else if(jeweldata.Rak==4) jeweldata.CriRate=0.25f;
		    			break;
		    		case 1:
		    			jeweldata.IsCriDamage = true;
		    			if(jeweldata.Rak==0) jeweldata.CriDamageRate=0.07f;
		    			else if(jeweldata.Rak==1) jeweldata.CriDamageRate=0.15f;
		    			else if(jeweldata.Rak==2) jeweldata.CriDamageRate=0.22f;
		    			else if(jeweldata.Rak==3) jeweldata.CriDamageRate=0.38f;
		    			else if(jeweldata.Rak==4) jeweldata.CriDamageRate=0.50f;
		    			break;
		    		case 2:
		    			jeweldata.IsAtkSpeed = true;
		    			if(jeweldata.Rak==0) jeweldata.AtkSpeedRate=0.05f;
		    			else if(jeweldata.Rak==1) jeweldata.AtkSpeedRate=0.10f;
		    			else if(jeweldata.Rak==2) jeweldata.AtkSpeedRate=0.20f;
		    			else if(jeweldata.Rak==3) jeweldata.AtkSpeedRate=0.30f;
		    			else if(jeweldata.Rak==4) jeweldata.AtkSpeedRate=0.42f;
		    			break;
		    		case 3:
		    			jeweldata.IsSuckBlood = true;
		    			if(jeweldata.Rak==0) {jeweldata.SuckBloodRate=0.04f;jeweldata.SuckBlood = 2;}
		    			else if(jeweldata.Rak==1) {jeweldata.SuckBloodRate=0.08f;jeweldata.SuckBlood = 8;}
		    			else if(jeweldata.Rak==2) {jeweldata.SuckBloodRate=0.12f;jeweldata.SuckBlood = 10;}
		    			else if(jeweldata.Rak==3) {jeweldata.SuckBloodRate=0.20f;jeweldata.SuckBlood = 17;}
		    			else if(jeweldata.Rak==4) {jeweldata.SuckBloodRate=0.30f;jeweldata.SuckBlood = 26;}
		    			break;
		    		}
		    	}
				// Indexed by Typ-1, so Typ 4 costs 80.
				int[] prices={2000,3000,4000,80,120,160};
        		jeweldata.Price = prices[Typ-1];


		jeweldata.Typ = Typ;
		setJewelryName(jeweldata,jeweldata.Typ);

		return jeweldata;
	}


	private static HashMap<Integer,String> idNames = new HashMap<Integer,String>();
	private static HashMap<Integer,String> descriptions = new HashMap<Integer,String>();

        public static v skeleton;


	public static JSONObject buildWeaponStats(){
		// Refresh first so the TalentState flags read below are current.
		TalentManager.refresh();
		Weapondata wdata = PlayerData.equippedWeapon;
		Dresseddata ddata = PlayerData.equippedDress;
		Jewelrydata jdata = PlayerData.equippedJewelry;
		float dps = 1,
		def = 0,
		damage = 0,
		critH = 0, critSpeed = 0, critR = 0, effectRate = 0, atkSpeed = 1;
		JSONObject object = new JSONObject();

		if(wdata!=null){
			// Averages the min and max roll: Atk 10, max bonus 4, min bonus 2 gives (14+12)/2 =
			// 13.
			damage = (wdata.Atk+wdata.ExraMaxAtk+wdata.Atk+wdata.ExraMinAtk)/2f;
               		if(TalentState.attackUp){
               			// Adds (1+rate) times damage, so rate 0.1 turns 13 into 27.3.
               			damage = damage + ((1+TalentState.attackUpRate)*damage);
               		}
			effectRate = wdata.ExraEffectRate/100f;
			if(TalentState.effectRateUp){
				effectRate = effectRate+TalentState.effectRateUpValue;
			}
			critH = (wdata.ExraEffectMaxAtk+wdata.ExraEffectMinAtk)/2f;
			critR = wdata.Cri/100f;
			// 1/(1/Spd) equals Spd. The value is the divisor in dps, not a hit rate.
			atkSpeed = 1f/(1f/wdata.Spd);
			critSpeed = damage*1.8f;
			// x/(1/critR) equals x*critR, so this is expected damage per hit over speed: damage
			// 10, crit 18, critR 0.25 gives 12/Spd. A zero critR makes 1/critR Infinity in float
			// and the crit term 0, not an exception.
			dps = (damage+((critSpeed-damage)/(1/critR)))/atkSpeed;
		}

		if(jdata!=null){
			if(wdata!=null&&jdata!=null&&jdata.IsElemDamage){
				if(wdata.ExtraEffectTyp==jdata.ElemDamageType){
					critH = Math.round(critH*(1+jdata.ElemDamageRate));
				}
			}
               		if(TalentState.effectDamageUp){
               			critH = critH + (critH * (1+TalentState.effectDamageUpRate));
               		}
			// effectRate weights the effect hit the way critR weights crits. A rate of 0 adds
			// nothing.
			damage = damage+(critH/(1/effectRate));
			if(jdata!=null&&jdata.IsSuckBlood){
				damage = damage+(jdata.SuckBlood/(1/jdata.SuckBloodRate));
				def = def+(jdata.SuckBlood*2+jdata.SuckBloodRate*150);
			}
			if(jdata!=null&&jdata.IsCri){
				critR = critR + jdata.CriRate;
			}
               		if(TalentState.critRateUp){
               			critR = critR + TalentState.critRateUpValue;
               		}
               		float tmpdd = 0;
               		float tmpeff = 0;
               		if(jdata!=null&&jdata.IsCriDamage){
               			tmpeff = jdata.CriDamageRate;
               		}
               		if(TalentState.critDamageUp){
               			tmpeff = tmpeff + TalentState.critDamageUpRate;
               		}
               		tmpdd = (critSpeed*(1+tmpeff));
     			float speedRate = 0;
               		if(jdata!=null&&jdata.IsAtkSpeed){
               			speedRate = jdata.AtkSpeedRate;
               		}
     			if(wdata!=null)
     				atkSpeed = 1f/((speedRate+1)*(1f/wdata.Spd));
			// Replaces the weapon-only dps above, now with the boosted crit damage tmpdd.
			dps = (damage+((tmpdd-damage)/(1/critR)))/atkSpeed;
		}

		if(ddata!=null){
			if(ddata.IsDamageback){
				// Damageback raises both dps and def.
				dps = dps+(ddata.Damageback/1f);
				def = def+(ddata.Damageback*4);
			}
			if(ddata!=null&&ddata.IsDefense){
				def = def+(ddata.DefenseRate*90);
			}
               		if(TalentState.defenseUp){
               			def = def + (TalentState.defenseUpRate * 90);
               		}
			if(ddata.IsHitbackoff){
				def = def+(ddata.HitbackoffRate*40);
			}
			if(ddata.IsBloodUp){
				def = def+(ddata.BloodUpRate*45);
			}
			if(ddata.IsUnbeatableUp){
				def = def+(ddata.UnbeatableUpRate*45);
			}
			if(ddata.IsCoinUp){
				def = def+(ddata.CoinUpRate*200);
			}
			if(ddata.IsGemUp){
				def = def+(ddata.GemUpRate*200);
			}
               		// These talents count only when a dress is equipped, since they sit inside
               		// this block.
               		if(TalentState.armorUp){
               			def = def + (1 * 80);
               		}
				if(TalentState.guardUp){
					def = def + 100;
				}
				if(TalentState.shieldUp){
					def = def + 100;
				}
				if(TalentState.barrierUp){
					def = def + 100;
				}
		}

		try {
			object.put("dps", dps);
			object.put("def", def);
			// Any other roleType leaves out "des".
			if(PlayerData.roleType==0){
				object.put("des", "使用剑类武器,强劲的物理攻击");
			}else if(PlayerData.roleType==1){
				object.put("des", "使用杖类武器,强大的魔法伤害");
			}else if(PlayerData.roleType==2){
				object.put("des", "使用枪类武器,致命的远程射击");
			}
		} catch (JSONException e) {
			// On JSONException the partly filled object is still returned.
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * 尺寸脉动动画: 宽度先放大到基准+20, 再缩回; 两轮之后停顿 0.6 秒
	 * @param sprite
	 */
	public static void updatePulse(Sprite sprite){
		// A null sprite is ignored.
		float shrinkMargin = 0;
		if(sprite!=null){
			if(sprite.pulsePaused){
				sprite.pauseTime += Gdx.graphics.getDeltaTime();
				if(sprite.pauseTime>=0.6f){
					sprite.pulsePaused = false;
					sprite.pauseTime = 0;
				}
			}else if(!sprite.shrinking){
				// Width moves 6 per call, not per second, so only the pause follows frame time.
				sprite.width += 6;
				if(sprite.width>=sprite.baseWidth+20){
					sprite.width = sprite.baseWidth+20;
					sprite.shrinking = true;
				}
				// Height follows width to keep the base aspect ratio: base 100x50 at width 120
				// gives 60.
				sprite.height = sprite.width*sprite.baseHeight/sprite.baseWidth;
			}else{
				sprite.width -= 6;
				// The first shrink of a cycle stops 20 below base and the second stops at base.
				// With base 100 the width runs 100, 120, 80, 120, 100, then pauses.
				if(sprite.pulseCount!=1){
					shrinkMargin = 20;
				}
				if(sprite.width<=sprite.baseWidth-shrinkMargin){
					sprite.width = sprite.baseWidth-shrinkMargin;
					sprite.shrinking = false;
					sprite.pulseCount++;
					if(sprite.pulseCount==2){
						sprite.pulseCount = 0;
						sprite.pulsePaused = true;
					}
				}
				sprite.height = sprite.width*sprite.baseHeight/sprite.baseWidth;
			}
		}
	}

    /**
     * 启动
     * @param key
     */
    public static void startPurchase(String key){
		if (Gdx.app.getType() == ApplicationType.iOS) {
			try {
				Class cl = ClassLoaderUtil.loadClass("com.bratevia.sesj.GameApplication");
				Method m = cl.getMethod("purchase",String.class);
				// For a static purchase(String), invoke ignores the receiver. Any reflection
				// failure is only printed, and the message below still shows.
				m.invoke(cl,key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			showMessage("正在准备数据,请稍后...");
		}else if (Gdx.app.getType() == ApplicationType.Android) {
			try {
				Class cl = ClassLoaderUtil.loadClass("com.bratevia.sesj.launcher.GameApplication");
				Method m = cl.getMethod("purchase",String.class);
				m.invoke(cl,key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("code", key);
			int price = 0;
			// Unknown codes send price 0. A null key throws NullPointerException here, after the
			// purchase call.
			if(key.equals("PAYCODE_01")){price = 2;}
			else if(key.equals("PAYCODE_02")){price = 6;}
			else if(key.equals("PAYCODE_03")){price = 18;}
			else if(key.equals("PAYCODE_04")){price = 28;}
			else if(key.equals("PAYCODE_05")){price = 15;}
			else if(key.equals("PAYCODE_06")){price = 18;}
			else if(key.equals("PAYCODE_07")){price = 20;}
			else if(key.equals("PAYCODE_08")){price = 18;}
			map.put("price", ""+price);
			sendAnalyticsEvent("starttobuy",map);
		}else if (Gdx.app.getType() == ApplicationType.Desktop) {
			showMessage("正在准备数据,请稍后...");
		}
    }

    public static boolean containsDresseddata(int bindtype,int last){
		boolean haveSame = false;
		for(Dresseddata ndrs : SaveManager.dresses){
			// Both type and category must match. An empty save list gives false.
			if(ndrs.Typ==bindtype&&ndrs.category==last){
				haveSame = true;
			   break;
			}
		}
		return haveSame;
    }

    /**
     * 打乱数组,返回打乱后的新数组
     * @param max
     * @return
     */
	public static int[] shuffledIndices(int max) {
		int [] aWeaponIndexs = new int[max];
		for (int ai = 0; ai < aWeaponIndexs.length; ai++) {
			aWeaponIndexs[ai] = ai;
		}
		
		int index;
		Random random = new Random();
		// Each position swaps with a random index anywhere in the array, so the result stays a
		// permutation of 0..max-1. A max of 0 gives an empty array, and a negative max throws
		// NegativeArraySizeException.
		for (int i = 0; i < max; i++) {
			index = random.nextInt(max);
			int swap = aWeaponIndexs[i];
			aWeaponIndexs[i] = aWeaponIndexs[index];
			aWeaponIndexs[index] = swap;
		}
		return aWeaponIndexs;
	}

	/**
	 * 以数组形式返回一套颜色
	 * @param value
	 * @return
	 */
	public static Color[] dresseddataColors(Dresseddata value){
		Color[] light = new Color[]{
			ColorUtil.toColor(-1L),
			ColorUtil.toColor(-5177424L),
			ColorUtil.toColor(-5439489L),
			ColorUtil.toColor(-997635L),
			ColorUtil.toColor(-143454L),
		};
		Color[] dark = new Color[]{
			ColorUtil.toColor(-10658467L),
			ColorUtil.toColor(-16750080L),
			ColorUtil.toColor(-12673794L),
			ColorUtil.toColor(-10079335L),
			ColorUtil.toColor(-5881344L),
		};
		// Rak must be 0 to 4 or the lookup throws ArrayIndexOutOfBoundsException. Element 0 is the
		// light color and element 1 the dark one.
		return new Color[]{light[value.Rak], dark[value.Rak]};
	}

	public static Color[] jewelryColors(Jewelrydata value){

		Color[] light = new Color[]{
			ColorUtil.toColor(-1L),
			ColorUtil.toColor(-5177424L),
			ColorUtil.toColor(-5439489L),
			ColorUtil.toColor(-997635L),
			ColorUtil.toColor(-143454L),
		};
		Color[] dark = new Color[]{
			ColorUtil.toColor(-10658467L),
			ColorUtil.toColor(-16750080L),
			ColorUtil.toColor(-12673794L),
			ColorUtil.toColor(-10079335L),
			ColorUtil.toColor(-5881344L),
		};

		// Same tables and Rak range as dresseddataColors.
		return new Color[]{light[value.Rak], dark[value.Rak]};

	}
	public static Color[] weaponColors(Weapondata value){

		Color[] light = new Color[]{
			ColorUtil.toColor(-1L),
			ColorUtil.toColor(-5177424L),
			ColorUtil.toColor(-5439489L),
			ColorUtil.toColor(-997635L),
			ColorUtil.toColor(-143454L),
		};
		Color[] dark = new Color[]{
			ColorUtil.toColor(-10658467L),
			ColorUtil.toColor(-16750080L),
			ColorUtil.toColor(-12673794L),
			ColorUtil.toColor(-10079335L),
			ColorUtil.toColor(-5881344L),
		};

		// Same tables and Rak range as dresseddataColors.
		return new Color[]{light[value.Rak], dark[value.Rak]};
	}



	private static float dresseddataPower(Dresseddata ddata){
		float damage = 0;
    	if(ddata!=null){
			if(ddata.IsDamageback){
				damage = damage+(ddata.Damageback*4);
			}
			if(ddata!=null&&ddata.IsDefense){
				damage = damage+(ddata.DefenseRate*130);
			}
			if(ddata.IsHitbackoff){
				damage = damage+(ddata.HitbackoffRate*70);
			}
			if(ddata.IsBloodUp){
				damage = damage+(ddata.BloodUpRate*45);
			}
			if(ddata.IsUnbeatableUp){
				damage = damage+(ddata.UnbeatableUpRate*45);
			}
			if(ddata.IsCoinUp){
				damage = damage+(ddata.CoinUpRate*200);
			}
			if(ddata.IsGemUp){
				damage = damage+(ddata.GemUpRate*200);
			}
    	}

		int tmp = 45;
		// Tier multiplier is 45, 50, 65, 80, 95 for Rak 0 to 4. A score of 18 at Rak 2 yields
		// 65*18/9 = 130.
		if(ddata.Rak==0){
			
		}else if(ddata.Rak==1){
			tmp = 50;
		}else if(ddata.Rak==2){
			tmp = 65;
		}else if(ddata.Rak==3){
			tmp = 80;
		}else if(ddata.Rak==4){
			tmp = 95;
		}
		return (tmp*damage)/9;

	}

	private static float jewelryPower(Jewelrydata jdata){
		float dps = 0;
		float suckDef = 0;
		float critR = 0, critSpeed=1, damage = 1, atkSpeed = 1;
    	if(jdata!=null){
    		
    		if(jdata!=null&&jdata.IsElemDamage){
               	damage = 1 * (1+jdata.ElemDamageRate);
               	damage = Math.round(damage);
    		}
			// Without elemental damage this gives 1 + 1/5 = 1.2. ElemDamageRate 0.5 rounds to 2
			// and gives 1.4.
			damage = damage / 5f;
			damage = 1 + damage;
			if(jdata!=null&&jdata.IsSuckBlood){
				damage = damage+(jdata.SuckBlood/(1/jdata.SuckBloodRate));
				suckDef = suckDef+(jdata.SuckBlood*2+jdata.SuckBloodRate*120);
			}
			critSpeed = damage*1.8f;
    		if(jdata!=null&&jdata.IsCri){
    			// critR starts at 1 here, not 0, so the crit term is always weighted in full or
    			// more.
    			critR = 1 + jdata.CriRate;
    		}else{
    			critR = 1;
    		}
			float tmpdd = 0;
			float tmpeff = 0;
			if(jdata!=null&&jdata.IsCriDamage){
				tmpeff = jdata.CriDamageRate;
			}
			tmpdd = (critSpeed*(1+tmpeff));
			

     		if(jdata!=null&&jdata.IsAtkSpeed){
     			atkSpeed = jdata.AtkSpeedRate;
     		}else{
     			atkSpeed = 0;
     		}
			// With no speed bonus this is 0.5, so the division below doubles dps.
			atkSpeed = 1/((atkSpeed+1)*(2));
			dps = (damage+((tmpdd-damage)/(1/critR)))/atkSpeed;
    	}else{
    		dps = 1;
    	}
		int tmp = 90;
		if(jdata.Rak==0){
			
		}else if(jdata.Rak==1){
			tmp = 120;
		}else if(jdata.Rak==2){
			tmp = 150;
		}else if(jdata.Rak==3){
			tmp = 150;
		}else if(jdata.Rak==4){
			tmp = 90;
		}else{
			tmp = 90;
		}
		float damage_dress = 0;
		damage_dress += jdata.Rak+1;
		damage_dress = 1 * damage_dress;

		// Rak 0 scales dps by 90*1 and Rak 2 by 150*3 before dividing by 7. Lifesteal defense
		// scales by Rak+1.
		return (suckDef * damage_dress+dps*(tmp*(jdata.Rak+1)))/7;
	}

	// 2 while at most one is left and i is below lastAllNum, 3 when none is left and i has reached it, else 1
	public static int pickVariant(int i,int lastAllNum,int rest) {
		// This check runs first, so two or more left always yields 1 whatever i is.
		if((rest)>=2) return 1;
		if(rest<=1){
    		if(i<lastAllNum){
    			return 2;
    		}
		}
    	if(rest==0){
    		if(i>=lastAllNum){
    			return 3;
    		}
    	}
		return 1;
	}
}
