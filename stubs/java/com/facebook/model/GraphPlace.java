// Stand-in for the Facebook Android SDK interface GraphPlace: a place as a Graph object.
package com.facebook.model;

/**
 * This interface declares no getters, while the SDK's GraphPlace has getName, getLocation and
 * others.
 */
public interface GraphPlace extends GraphObject {
}
