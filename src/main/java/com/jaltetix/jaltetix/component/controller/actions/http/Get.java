package com.jaltetix.jaltetix.component.controller.actions.http;

import com.gani.lib.http.HttpMethod;

/**
 * Execute an Http GET request on the given url
 */
public class Get extends HttpRequest {

	/**
	 * Only the method differs from the HttpRequest base setup.
	 */
	public Get(){
		super();
		this.setMethod(HttpMethod.GET);
	}
}
