/*
 * Receives either the converted body or an ApiResult, together with the caller's userdata.
 */
package com.tornedex.getxapi.net;

import com.tornedex.getxapi.models.ApiResult;

public interface ResponseCallback<T> {

    void onSuccess(T t, ResultBase userdata);

    void onError(ApiResult err, ResultBase userdata);
}
