/*
 * Holds a currency amount, a currency name and a Drawable icon through plain getters and setters,
 * with no validation and no required call order.
 */
package com.nativex.monetization;

import android.graphics.drawable.Drawable;

/**
 * Value object for the currency dialog.
 */
class DialogInputs
{
    public int getCurrencyAmount() {
        return currencyAmount;
    }

    public String getCurrencyName() {
        return currencyName;
    }
    /**
     * Defaults to 0 until setCurrencyAmount is called; negative values are stored as given.
     */
    private int currencyAmount;
    private String currencyName;
    /**
     * Stays null until setIcon is called, so getIcon can return null.
     */
    private Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public void setCurrencyAmount(int currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }
}
