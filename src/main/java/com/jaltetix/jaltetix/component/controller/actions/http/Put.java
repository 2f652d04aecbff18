package com.jaltetix.jaltetix.component.controller.actions.http;

import com.gani.lib.http.HttpMethod;

/**
 * Executes a http PUT request on the given url
 */
public class Put extends HttpRequest {

	/**
	 * Only the method differs from the HttpRequest base setup.
	 */
	public Put(){
		super();
		this.setMethod(HttpMethod.PUT);
	}
}
