package com.bratevia.golorunner.gamelogic.weapondata;

/**
 * One weapon as saved under "wps". The field names are the JSON keys of the saved list.
 */
public class Weapondata {
    public String ID;
    public String Name;
    public String Des;
    /** Texture suffix: "" (none) or "-1" to "-8", as in items_w{category}-{Typ}{SubTyp}. */
    public String SubTyp = "";
    public int Typ;
    public int category;
    public int Rak;
    public int RakScore;
    public int price;
    public int Atk;
    public int Cri;
    public int Rag;
    public int Hitback;
    public int ExraMinAtk;
    public int ExraMaxAtk;
    public int ExtraEffectTyp;
    public int ExraEffectRate;
    public int ExraEffectMinAtk;
    public int ExraEffectMaxAtk;
    public float Spd;
    public boolean Equiped;
    public boolean NotOwn;
    public boolean IsFlipX;
    public boolean IsFlipY;
}
