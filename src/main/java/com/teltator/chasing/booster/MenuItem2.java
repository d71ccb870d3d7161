/*
 * Row model for a menu list. It holds an icon given either as a drawable resource or as an image
 * URL, two texts, and an int type that MenuItemAdapter maps to a click action.
 */
package com.teltator.chasing.booster;

public class MenuItem2 {
    private int backgroundRes;
    private  int type;

    private String label;
    private String subTitle;

    public MenuItem2(int backgroundRes, String label, String subTitle, int type)
    {
        this.backgroundRes = backgroundRes;
        this.label = label;
        this.subTitle = subTitle;
        this.type = type;
    }

    public MenuItem2(String imageUrl, String label, String subTitle, int type)
    {
        // Sets backgroundRes to 0, which MenuItemAdapter reads as the signal to load imageUrl with
        // Glide. The resource constructor leaves imageUrl null.
        this(0, label, subTitle, type);
        this.imageUrl = imageUrl;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getLabel() {
        return label;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private String imageUrl;


}
