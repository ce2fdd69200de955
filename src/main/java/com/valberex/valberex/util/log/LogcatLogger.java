/*
 * Prints objects and exceptions to logcat under the instance tag. Output is gated by the shared
 * level and the Logger.enabled switch. Each print method returns the text it logged, or null when
 * the message was filtered, so subclasses can reuse that text.
 */
package com.valberex.valberex.util.log;

import android.util.Log;

public class LogcatLogger extends Logger {

	public LogcatLogger() {
		super();
	}
	
	public LogcatLogger(AuthorType type, String tag){
		super(type, tag);
	}
	
	public LogcatLogger(AuthorType type){
		super(type);
	}
	
	/**
	 * Builds the caller location and the exception, then one "[ file:line ]" entry per stack
	 * frame, joined by \r\n. This runs only when level is ERROR or lower.
	 */
	public Object printException(Exception exception){
		if (level <= Log.ERROR) {
			StringBuffer sbuf = new StringBuffer();
			String callerInfo = getCallerLocation();
			StackTraceElement[] stes = exception.getStackTrace();
			if (callerInfo != null) {
				sbuf.append(callerInfo + " - " + exception + "\r\n");
			} else {
				sbuf.append(exception + "\r\n");
			}
			if (stes != null && stes.length > 0) {
				for (StackTraceElement ste : stes) {
					if(ste != null)
						sbuf.append("[ " + ste.getFileName() + ":" + ste.getLineNumber() + " ]\r\n");
				}

			}
			String info = sbuf.toString();
			Log.e(tag, info);
			return info;
		}
		return null;
	}
	
	public Object printObject(Object object) {

		// With the default level VERBOSE both this and the ERROR check pass; raising level above
		// DEBUG silences objects but keeps exceptions.
		if (level <= Log.DEBUG) {
			String info = format(object);
			Log.d(tag, info);
			return info;
		}

		return null;

	}
	
	@Override
	public Object logObject(Object object) {
		return Logger.enabled ? printObject(object) : null;
	}

	@Override
	public Object logException(Exception exception) {
		return Logger.enabled ? printException(exception) : null;
	}

}
