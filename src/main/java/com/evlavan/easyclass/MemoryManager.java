/*
 * Reports heap use through LogUtils and can end the app's own process.
 */
package com.evlavan.easyclass;

import android.os.Process;

import com.evlavan.utils.LogUtils;

/**
 * Heap use and process exit.
 */
public class MemoryManager {

	/** Logs and returns the bytes of heap in use. */
	public static long getUsedMemory(String tag) {
		Runtime runtime = Runtime.getRuntime();
		// Allocated heap minus its free part gives the bytes in use; the log shows this in whole
		// KB.
		long used = runtime.totalMemory() - runtime.freeMemory();
		LogUtils.v(tag, "used memory: " + used / 1024 + " KB");
		return used;
	}

	public static void killProcess() {
		Process.killProcess(Process.myPid());
	}
}
