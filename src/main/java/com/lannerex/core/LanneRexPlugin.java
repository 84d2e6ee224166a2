/*
 * Declares a plugin contract: setup from a context and a site id, and teardown.
 */
package com.lannerex.core;

import android.content.Context;

public interface LanneRexPlugin
{
	public void Init(Context context, String siteId);
	
	public void DeInit();
}
