/*
 * Writes debug lines to logcat, appends them to the shared AdManager.logList, and can forward them
 * to one global listener. All four levels follow the same steps and differ only in the logcat
 * priority.
 */
package com.drabevia.sdk.mduisdk.util;

import android.util.Log;

import com.drabevia.sdk.mduisdk.AdManager;

/**
 * Logs only when AdManager.logEnabled is set, to logcat and to AdManager.logList (the log viewer);
 * the listener is called only when logCallbackEnabled is also set.
 */
public class Logger
{
	/**
	 * One listener for the whole process; AdManager.onAppExit sets it back to null.
	 */
	public static LogListener listener;

	public static void info(String tag, String msg) {
		if (AdManager.logEnabled) {
			Log.i(tag, msg);
			// Each entry ends with a newline, so the viewer can join the entries as they are. The
			// list keeps growing until onAppExit clears it.
			AdManager.logList.add(tag + ": " + msg + "\n");
			if (listener!=null)
				if (AdManager.logCallbackEnabled) {
					listener.onLog(tag, msg);
				}
		}
	}

	public static void verbose(String tag, String msg) {
		if (AdManager.logEnabled) {
			Log.v(tag, msg);
			AdManager.logList.add(tag + ": " + msg + "\n");
			if (listener!=null)
				if (AdManager.logCallbackEnabled) {
					listener.onLog(tag, msg);
				}
		}
	}

	public static void warn(String tag, String msg) {
		if (AdManager.logEnabled) {
			Log.w(tag, msg);
			AdManager.logList.add(tag + ": " + msg + "\n");
			if (listener!=null)
				if (AdManager.logCallbackEnabled) {
					listener.onLog(tag, msg);
				}
		}
	}

	public static void error(String tag, String msg) {
		if (AdManager.logEnabled) {
			Log.e(tag, msg);
			AdManager.logList.add(tag + ": " + msg + "\n");
			if (listener!=null)
				if (AdManager.logCallbackEnabled) {
					listener.onLog(tag, msg);
				}
		}
	}

	public static interface LogListener
	{
		public void onLog(String tag, String msg);
	}

}
