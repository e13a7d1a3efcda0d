/*
 * Single callback that receives each API call's finished response object, success or failure.
 */
package com.selvalio.http;

import com.selvalio.http.response.BaseResponse;

public interface HTTPHandler {

	void onFinish(BaseResponse result);
}
