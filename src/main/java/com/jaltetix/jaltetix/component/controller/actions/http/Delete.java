package com.jaltetix.jaltetix.component.controller.actions.http;

import com.gani.lib.http.HttpMethod;

/**
 * Executes a http DELETE request on the given url
 */
public class Delete extends HttpRequest {

	/**
	 * Only the method differs from the HttpRequest base setup.
	 */
	public Delete(){
		super();
		this.setMethod(HttpMethod.DELETE);
	}
}
