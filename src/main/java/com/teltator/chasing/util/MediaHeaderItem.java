/*
 * Immutable data for one header row. The type number picks which count the row shows, and the
 * username, the formatted count text and the image URL are all fixed in the constructor.
 */
package com.teltator.chasing.util;

/**
 * Header row data for OfferHeaderBinder. type 0 views, 1 likes, 2 followers, 3 golden followers.
 */
public class MediaHeaderItem {
    private int type;
    private String username;
    private String countText;
    private String imageUrl;

    public MediaHeaderItem(int type, String username, String countText, String imageUrl) {
        this.type = type;
        this.username = username;
        this.countText = countText;
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getCountText() {
        return countText;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
