package com.jaltetix.jaltetix.component.controller.actions.http;

import com.gani.lib.http.HttpMethod;

/**
 * Executes a http POST request on the given url
 */
public class Post extends HttpRequest {
	/**
	 * Only the method differs from the HttpRequest base setup.
	 */
	public Post() {
		super();
		this.setMethod( HttpMethod.POST );
	}
}
