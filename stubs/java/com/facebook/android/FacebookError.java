// Stand-in for the Facebook Android SDK class FacebookError: an error the Graph answered with.
package com.facebook.android;

/**
 * Keeps only a message, while the SDK's FacebookError can also carry an error type and code.
 */
public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
