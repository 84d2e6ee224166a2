/*
 * Decides whether this device counts as paid or free. The answer is cached in the "Street_Gps"
 * shared preferences under "Udid_State", and device records are kept in the Parse class
 * DeviceLog_Android, keyed by device ID. checkState answers from the cache when it can and
 * otherwise asks Parse, reporting the outcome as an empty Handler message whose what is STATE_PAID
 * or STATE_FREE. updateState, isPaid and the try-count methods read and write the same
 * preferences, and a trial count of 5 is stored only when checkState grants free.
 */
package com.pelrovio.streetgps.utils.parse;

import android.content.Context;
import android.os.Handler;

import com.evlavan.easydatabase.EasySharedPreference;
import com.evlavan.utils.PhoneUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.List;

public class AccountCheckAgent {
    private static final String TAG = "AccountCheckAgent";
    /**
     * Each STATE_* value serves both as the stored preference value and as the Handler message
     * code; STATE_NONE is the default when nothing is stored.
     */
    public static final int STATE_NONE = 0x1000;
    public static final int STATE_PAID = 0x1001;
    public static final int STATE_FREE = 0x1002;
    private EasySharedPreference sharedPreference;
    private String udid;

    public AccountCheckAgent(Context context) {
        sharedPreference = new EasySharedPreference(context, "Street_Gps");
        udid = PhoneUtils.getDeviceID(context);
    }

    /**
     * A cached PAID or FREE is answered at once, on the calling thread. Only NONE goes to Parse,
     * and then the message is sent later from the query callbacks.
     */
    public void checkState(final Handler callbackHandler) {
        int udidState = sharedPreference.getInt("Udid_State", STATE_NONE);
        if (udidState == STATE_PAID) {
            // paid
            sharedPreference.putInt("Udid_State", STATE_PAID);
            callbackHandler.sendEmptyMessage(STATE_PAID);
            return;
        } else if (udidState == STATE_NONE) {
            // none, check state
            sharedPreference.putInt("Udid_State", STATE_FREE);
            ParseQuery query = new ParseQuery("DeviceLog_Android");
            query.whereMatches("UDID", udid).findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    // An existing record decides: a State of "paid" or "free", in any case, is
                    // cached and reported, and any other value sends no message.
                    if (list.size() > 0) { // udid 已在server端记录
                        String string = ((ParseObject) list.get(0)).getString("State");
                        if (string.equalsIgnoreCase("paid")) {
                            sharedPreference.putInt("Udid_State", STATE_PAID);
                            callbackHandler.sendEmptyMessage(STATE_PAID);
                        } else if (string.equalsIgnoreCase("free")) {
                            sharedPreference.putInt("Udid_State", STATE_FREE);
                            callbackHandler.sendEmptyMessage(STATE_FREE);
                        }
                    } else {
                        // With no record for this device, the EventDate rows for Android decide.
                        new ParseQuery("EventDate").whereMatches("System", "Android").findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> list, ParseException e) {
                                // valid becomes true if now falls inside any row's
                                // StartDate..EndDate, inclusive; a row with no EndDate counts from
                                // its StartDate on. For example, a StartDate of yesterday with no
                                // EndDate makes valid true.
                                boolean valid = false;
                                if (list.size() != 0) {
                                    for (Object obj : list) {
                                        ParseObject p = (ParseObject) obj;
                                        Date start = p.getDate("StartDate");
                                        Date end = p.getDate("EndDate");
                                        long nowTime = new Date().getTime();
                                        if (end == null) {
                                            if (nowTime >= start.getTime()) {
                                                valid = true;
                                            }
                                        } else {
                                            if (nowTime >= start.getTime() && nowTime <= end.getTime()) {
                                                valid = true;
                                            }
                                        }
                                    }
                                }
                                if (!valid) {
                                    // paid
                                    updateState();
                                    callbackHandler.sendEmptyMessage(STATE_PAID);
                                } else {
                                    // free
                                    ParseObject p = new ParseObject("DeviceLog_Android");
                                    p.put("UDID", udid);
                                    p.put("State", "free");
                                    p.saveInBackground();
                                    sharedPreference.putInt("Udid_State", STATE_FREE);
                                    // This is the trial count that getTryNum and decreaseTryNum
                                    // work on.
                                    sharedPreference.putInt("Test_Num", 5);
                                    callbackHandler.sendEmptyMessage(STATE_FREE);
                                }
                            }
                        });
                    }
                }
            });
        } else if (udidState == STATE_FREE) {
            sharedPreference.putInt("Udid_State", STATE_FREE);
            callbackHandler.sendEmptyMessage(STATE_FREE);
        }
    }

    /**
     * Does nothing when PAID is already cached. Otherwise it saves a new DeviceLog_Android row
     * with State "paid" in the background and caches PAID at once, without waiting for the save.
     */
    public void updateState() {
        int udidState = sharedPreference.getInt("Udid_State", STATE_NONE);
        if (udidState != STATE_PAID) {
            ParseObject p = new ParseObject("DeviceLog_Android");
            p.put("UDID", udid);
            p.put("State", "paid");
            p.saveInBackground();
            sharedPreference.putInt("Udid_State", STATE_PAID);
        }
    }

    /**
     * Reads only the local cache; no network call.
     */
    public boolean isPaid() {
        return sharedPreference.getInt("Udid_State", STATE_NONE) == STATE_PAID;
    }

    public int getTryNum() {
        return sharedPreference.getInt("Test_Num", 0);
    }

    public void decreaseTryNum() {
        int num = sharedPreference.getInt("Test_Num", 0);
        // Floors at zero: 1 becomes 0, and 0 stays 0.
        num = Math.max(num - 1, 0);
        sharedPreference.putInt("Test_Num", num);
    }
}
