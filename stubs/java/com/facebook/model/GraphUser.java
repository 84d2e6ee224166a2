// Stand-in for the Facebook Android SDK interface GraphUser: a user as a Graph object.
package com.facebook.model;

/**
 * This interface declares no getters, while the SDK's GraphUser has getId, getName, getFirstName
 * and others.
 */
public interface GraphUser extends GraphObject {
}
