/*
 * Stand-in for Google Analytics' logger (an outside service): keeps its level.
 */
package com.google.android.gms.analytics;

public class Logger {

	private int logLevel;

	public void setLogLevel(int level) {
		this.logLevel = level;
	}
}
