/*
 * Wraps a Retrofit Call in a ResultBase, so it can be passed as callback userdata.
 */
package com.tornedex.getxapi.net;

import retrofit2.Call;

public class CallRequest extends ResultBase {

    private Call call;

    public CallRequest() {
    }

    public CallRequest(Call call) {
        this.call = call;
    }
}
