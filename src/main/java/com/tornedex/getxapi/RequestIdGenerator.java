/*
 * Makes random UUID strings in upper case, used as request ids.
 */
package com.tornedex.getxapi;

import java.util.Locale;
import java.util.UUID;

public class RequestIdGenerator {

    public static String generateRequestId() {
        return UUID.randomUUID().toString().toUpperCase(Locale.US);
    }
}
