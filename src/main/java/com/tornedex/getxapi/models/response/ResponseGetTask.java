package com.tornedex.getxapi.models.response;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxTask;

import java.util.ArrayList;

/**
 * Task list answer: the data array becomes GxTasks, and the list is null when the key is absent.
 */
public class ResponseGetTask extends BaseResponse {

    @SerializedName("data")
    public ArrayList<GxTask> gxTasks;
}
