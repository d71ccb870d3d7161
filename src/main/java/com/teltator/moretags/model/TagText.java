/*
 * Mutable wrapper around one text string set at construction.
 */
package com.teltator.moretags.model;

public class TagText {
    public String text;
    public TagText(String text) {
        this.text = text;
    }
}
