/*
 * Empty common parent that most request classes here extend; it holds no state.
 */
package com.selvalio.http.request;

public class BaseRequest {

	public BaseRequest() {
	}

}
