/*
 * Mutable holder of two strings, fromTag and toTag, set together.
 */
package com.teltator.moretags.instag;

public class TagPair {
    public TagPair(String fromTag, String toTag) {
        this.fromTag = fromTag;
        this.toTag = toTag;
    }
    public String fromTag;
    public String toTag;
}
