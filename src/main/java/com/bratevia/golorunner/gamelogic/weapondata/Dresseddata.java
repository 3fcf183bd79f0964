package com.bratevia.golorunner.gamelogic.weapondata;

/**
 * One dress as saved under "dress". The field names are the JSON keys of the saved list.
 */
public class Dresseddata {
    public String ID;
    public String Name;
    public String Des;
    public int Typ;
    public int category;
    public int Rak;
    public int Price;
    public int Damageback;
    public float DefenseRate;
    public float BloodUpRate;
    public float UnbeatableUpRate;
    public float HitbackoffRate;
    public float CoinUpRate;
    public float GemUpRate;
    public boolean Equiped;
    public boolean NotOwn;
    public boolean IsDefense;
    public boolean IsBloodUp;
    public boolean IsUnbeatableUp;
    public boolean IsHitbackoff;
    public boolean IsDamageback;
    public boolean IsCoinUp;
    public boolean IsGemUp;
}
