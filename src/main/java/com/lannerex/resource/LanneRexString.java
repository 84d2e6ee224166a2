/*
 * Holds the UI texts as two-entry arrays indexed by the Language ordinal, English first and
 * Chinese second, and picks one entry by the shared static language. getDiffTimeStr turns an
 * elapsed time into a coarse text made of a number and a unit from these arrays.
 */
package com.lannerex.resource;

public abstract class LanneRexString {
	public enum Language{
		ENGLISH,
		CHINESE,
		NOT_SET,
	}

	public static Language language = Language.NOT_SET;
	public static final String[] edittext_hint= { "Input", "在這裡輸入文字" };
	public static final String[] next_question = { "Next", "下一題" };
	public static final String[] prev_question = { "Prev", "上一題" };
	public static final String[] required_title = { "Notice", "小提醒" };
	public static final String[] date_placeholder = { "Select date", "選擇日期" };
	public static final String[] clock_placeholder = { "Select time", "選擇時間" };
	public static final String[] required_msg= { "This question is required!", "此題為必答喔！" };
	public static final String[] required_ok = { "Got it!", "知道了" };
	public static final String[] other_hint= { "Others", "其他" };
	public static final String[] loading = { "Processing", "處理中" };
	public static final String[] please_wait= { "Please wait", "請稍等" };
	public static final String[] submit = { "Submit", "提交問卷" };
	public static final String[] send = { "Send", "送出" };
	public static final String[] back_title = { "Are you sure to exit?", "您要離開問卷了嗎？" };
	public static final String[] back_ok = { "Exit", "離開" };
	public static final String[] cancel = { "Cancel", "取消" };
	public static final String[] ok = { "OK", "確定" };
	public static final String[] network_title = { "Network issue", "無法連線" };
	public static final String[] network_msg = { "Please check your network settings, and send it again!", "請檢查網路設定後再試一次" };
	public static final String[] sec = { "secs", "秒" };
	public static final String[] minute = { "mins", "分" };
	public static final String[] hour = { "hours", "小時" };
	public static final String[] several_day = { "several days", "幾天" };
	/**
	 * Format strings with one %s slot: the English text places it before "ago" and the Chinese
	 * text at its start.
	 */
	public static final String[] unfinish_msg = { "Do you want to complete your survey you fill %s ago?",
					"%s前，你有一份未完成的問卷你要繼續把他完成嗎？" };
	
	/**
	 * Truncates to whole units, so 90500 ms gives 90 s, which falls in the minute branch as 1 plus
	 * the minute text ("1mins" in English, with no space). A day or more gives the several-days
	 * text with no number.
	 */
	public static String getDiffTimeStr(long diffMSec) {
		int diffSec = (int) (diffMSec / 1000);
		if (diffSec < 60)
			return diffSec + getString(sec);
		else if (diffSec < 3600)
			return (diffSec / 60) + getString(minute);	
		else if (diffSec < 86400)
			return (diffSec / 60 / 60) + getString(hour);
		else
			return getString(several_day);
	}
	
	/**
	 * Each array has one entry per real language, so language must be ENGLISH or CHINESE before
	 * this is called.
	 */
	public static String getString(String[] texts) {
		return texts[language.ordinal()];
	}
}
