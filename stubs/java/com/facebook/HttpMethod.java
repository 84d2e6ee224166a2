// Stand-in for the Facebook Android SDK enum HttpMethod: the method of a Graph request.
package com.facebook;

/**
 * Only POST exists here; the SDK's enum also has GET and DELETE.
 */
public enum HttpMethod {
	POST
}
