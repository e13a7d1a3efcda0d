/*
 * Typed callback pair: onSuccess gets a parsed ResponseEntity, onFailure a message.
 */
package com.selvalio.http;

import com.selvalio.entity.ResponseEntity;

public interface RestResult<T> {

	void onSuccess(ResponseEntity<T> responseEntity);
	void onFailure(String msg);

}
