/*
 * Plain error record holding a code, a message, an error type and an optional parsed error body,
 * with two negative codes kept for failures that happen before any status.
 */
package com.tornedex.getxapi.models;

/**
 * Error report that ResponseHandler hands to ResponseCallback.onError. code is the HTTP status, or
 * one of the negative codes below when no status was read.
 */
public class ApiResult {

    public static final int CODE_REQUEST_FAILED = -1;

    public static final int CODE_READ_ERROR = -2;

    public int code;

    public String message;

    public String errorType;

    public BaseModel errorData;
}
