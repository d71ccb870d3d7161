/*
 * Has no no-argument constructor, so Gson creates it without calling this constructor.
 */
package com.tornedex.instagramprofile.module;

/**
 * A number the profile server sends wrapped in an object, such as {"count": 12}.
 */
public class Count {

    public int count;

    public Count(int count) {
        this.count = count;
    }
}
