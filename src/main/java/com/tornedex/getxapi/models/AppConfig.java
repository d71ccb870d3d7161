/*
 * Gson fills these from JSON keys named a to h, because no field is renamed.
 */
package com.tornedex.getxapi.models;

/**
 * Offer-wall keys, handed to the offer walls as they are.
 */
public class AppConfig extends BaseModel {

    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
}
