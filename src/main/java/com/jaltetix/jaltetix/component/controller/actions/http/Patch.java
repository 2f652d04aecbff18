package com.jaltetix.jaltetix.component.controller.actions.http;

import com.gani.lib.http.HttpMethod;

/**
 * Executes a http PATCH request on the given url
 */
public class Patch extends HttpRequest {
	/**
	 * Only the method differs from the HttpRequest base setup.
	 */
	public Patch() {
		super();
		this.setMethod( HttpMethod.PATCH );
	}
}
