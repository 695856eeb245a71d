/*
 * Stand-in for the Facebook SDK's error (sign-in service, not rebuilt here).
 */
package com.velnetra.dataserver.facebook;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
