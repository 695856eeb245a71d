/*
 * Stand-in for the Facebook SDK's asynchronous runner (sign-in service, not rebuilt here): only
 * the constructor is called.
 */
package com.velnetra.dataserver.facebook;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
