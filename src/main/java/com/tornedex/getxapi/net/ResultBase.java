/*
 * Abstract base for values handed back to callbacks as userdata.
 */
package com.tornedex.getxapi.net;

public abstract class ResultBase {

    private String text = "";
}
