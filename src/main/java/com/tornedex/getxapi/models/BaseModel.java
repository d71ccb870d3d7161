package com.tornedex.getxapi.models;

/**
 * Common base of the Gson models, and the type of ApiResult.errorData.
 */
public class BaseModel {
}
