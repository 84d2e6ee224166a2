/*
 * Base for one named device value: subclasses fill mValue and set mReady in loadValue, while
 * getValue reports "Unknown" until then.
 */
package com.lannerex.deviceinfo;

import android.content.Context;

abstract public class AbstractInfo {
	Context mContext;
	boolean mReady;
	String mValue;

	public AbstractInfo (Context context) {
		mContext = context;
		mReady = false;
		mValue = null;
	}
	
	public String getValue() {
		return mReady ? mValue : "Unknown";
	}
	
	public abstract String getName ();
	public abstract void loadValue();
}
