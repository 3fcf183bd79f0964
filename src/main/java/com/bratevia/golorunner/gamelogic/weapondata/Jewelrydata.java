package com.bratevia.golorunner.gamelogic.weapondata;

/**
 * One jewel as saved under "jewe". The field names are the JSON keys of the saved list.
 */
public class Jewelrydata {
    public String ID;
    public String Name;
    public String Des;
    public int Typ;
    public int category;
    public int Rak;
    public int Price;
    public int ElemDamageType;
    public int SuckBlood;
    public float CriRate;
    public float CriDamageRate;
    public float ElemDamageRate;
    public float SuckBloodRate;
    public float AtkSpeedRate;
    public boolean Equiped;
    public boolean NotOwn;
    public boolean isShow;
    public boolean IsCri;
    public boolean IsCriDamage;
    public boolean IsElemDamage;
    public boolean IsSuckBlood;
    public boolean IsAtkSpeed;
}
