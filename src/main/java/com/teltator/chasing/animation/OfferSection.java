/*
 * Holds a section's type and title, both fixed at construction; SubtitleBinder uses the type to
 * choose its layout.
 */
package com.teltator.chasing.animation;

public class OfferSection {
    private  int type;
    private  String title;
    public OfferSection(int type,String title){
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
