/*
 * Task-report body: the BaseRequest fields plus the resource, the credential, the finished task's
 * id and act_request_id. Gson nests resource and user as objects.
 */
package com.tornedex.getxapi.models.request;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxResource;
import com.tornedex.getxapi.models.UserCredential;

/**
 * Reports a done task so that its reward is granted.
 */
public class RateRequest extends BaseRequest {

    @SerializedName("resource")
    public GxResource resource;
    @SerializedName("user")
    public UserCredential user;
    @SerializedName("task_id")
    public String taskId;
    @SerializedName("act_request_id")
    public String actRequestId;
}
