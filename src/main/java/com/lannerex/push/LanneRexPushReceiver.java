/*
 * Handles a push broadcast by storing its extras as a pending notification, and shows that
 * notification at once unless the "trigger_method" extra asks otherwise.
 */
package com.lannerex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LanneRexPushReceiver extends BroadcastReceiver 
{
	final int TRIGGER_NOW = 0;
	final int TRIGGER_NEXT_OPEN = 1;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String trigger_method_str = intent.getStringExtra("trigger_method");
		// A missing extra counts as 0 (trigger now), and any other number leaves the notification
		// pending.
		int trigger_method = (trigger_method_str == null) ? TRIGGER_NOW : Integer.parseInt(trigger_method_str);
		LanneRexPushNotification.addPendingNotification(context, intent.getExtras());
	    
		// trigger notification now
	    if (trigger_method == TRIGGER_NOW)
	    	LanneRexPushNotification.sendNotification(context);	
	}
}
