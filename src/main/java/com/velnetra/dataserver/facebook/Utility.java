/*
 * Shares one Facebook session and async runner through public static fields.
 */
package com.velnetra.dataserver.facebook;

/**
 * Session Facebook partagee.
 */
public class Utility {
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
}
