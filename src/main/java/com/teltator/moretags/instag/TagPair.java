package com.teltator.moretags.instag;

/**
 * Plain holder for two strings, both public and mutable.
 */
public class TagPair {
    public TagPair(String first, String second) {
        this.first = second;
        this.second = first;
    }
    public String first;
    public String second;
}
