/*
 * Abstract base holding static switches shared by every logger (level, writeToFile, enabled, log
 * file name) and a per-instance tag and author. format and getCallerLocation build the message
 * text, finding the caller by walking the current thread's stack past this logger's own frames.
 * createLogFile makes the file on external storage when it is mounted. It reports a failure
 * through the subclass's logException, so subclass constructors call it only after the parent
 * constructor has run.
 */
package com.valberex.valberex.util.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public abstract class Logger {
	
	//select which kind of resource should be logged
	public static int level = Log.VERBOSE;
	//whether to write log to file.
	public static boolean writeToFile = false;
	//whether log functionality is enabled
	public static boolean enabled = false;
	//log filename in sdcard
	public static String logFileName = ".valberex.log";
	
	/**
	 * Kept when a constructor is given no tag.
	 */
	protected String tag = "Logger";
	
	/**
	 * Type to indicate who is using this logger.<br>
	 * This helps make log information clear.
	 * 
	 */
	public enum AuthorType {
		Default("Default"), Admin("Admin"), ZhiQi("Developer");

		private String desc = null;

		AuthorType(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return this.desc;
		}
	};

	protected AuthorType author = AuthorType.Default;

	public Logger() {

	}

	public Logger(AuthorType type) {
		this.author = type;
	}

	public Logger(AuthorType type, String tag) {
		this.tag = tag;
		this.author = type;
	}

	public String getTag() {
		return this.tag;
	}

	/**
	 * format log information
	 * 
	 * @return the text of the object, prefixed with the caller location if
	 *         it is known
	 */

	public String format(Object object) {
		// Null becomes "null", a String is used as it is, and any other object gets "Object: "
		// before its toString. For example, "hi" with a caller found gives "Default [ 1 : Foo.java
		// : 12 : run ] - hi".
		String callerInfo = getCallerLocation();
		StringBuffer sbuf = new StringBuffer();

		if(object == null){
			sbuf.append("null");
		}else if(object instanceof String){
			sbuf.append(object);
		}else{
			sbuf.append("Object: ");
			sbuf.append(object.toString());
		}
		if (callerInfo == null) {
			return sbuf.toString();
		} else {

			return callerInfo + " - " + sbuf;
		}
	}

	/**
	 * Takes the first stack frame that is not native, not Thread, not this runtime class and not a
	 * supertype of it, so Logger frames are skipped for a FileLogger too. It formats that frame as
	 * "author [ threadId : file : line : method ]". Returns null when no frame qualifies. A frame
	 * whose class cannot be loaded is printed and then used as the caller.
	 */
	protected String getCallerLocation() {
		StackTraceElement[] stackTraces = Thread.currentThread()
				.getStackTrace();
		String callerInfo = null;

		if (stackTraces != null) {
			for (StackTraceElement ste : stackTraces) {
				if (!ste.isNativeMethod()
						&& !ste.getClassName().equals(
								Thread.class.getName())
						&& !ste.getClassName().equals(
								this.getClass().getName())) {

					try {
						if (Class.forName(ste.getClassName())
								.isAssignableFrom(
										this.getClass())) {

							continue;
						}
					} catch (ClassNotFoundException e) {

						e.printStackTrace();
					}

					StringBuffer location = new StringBuffer();
					location.append(this.author.getDesc())
							.append(" [ ")
							.append(Thread.currentThread().getId())
							.append(" : ").append(ste.getFileName())
							.append(" : ").append(ste.getLineNumber())
							.append(" : ").append(ste.getMethodName())
							.append(" ]");

					callerInfo = location.toString();
					break;

				}
			}

		}
		return callerInfo;
	}
	
	protected void createLogFile(){
		String sdStatus = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			String logFilePath = Environment
					.getExternalStorageDirectory().getPath()
					+ "/" + logFileName;

			try {
				File logFile = new File(logFilePath);
				// An existing file is left untouched.
				if (!logFile.exists()) {
					if (!logFile.createNewFile()) {
						// A false result from createNewFile becomes an exception so it follows the
						// same reporting path as an IOException.
						throw new Exception("文件不存在，创建失败！");
					}

				}

			} catch (Exception e) {
				logException(e);
			}
		}
		
	}

	public abstract Object logObject(Object object);
	public abstract Object logException(Exception exception);

}
