/*
 * Shared string constants naming the HTTP content-type header and the JSON media type.
 */
package com.nativex.monetization;

public class Constants {
    public static final String HTTP_HEADER_APPLICATION_JSON = "application/json";
    public static final String HTTP_HEADER_CONTENT_TYPE = "content-type";
}
