/*
 * Extends the logcat logger so that each message it prints can also be appended to a file on
 * external storage. Each constructor first runs the parent constructor and then makes sure the
 * file exists. logObject and logException let the parent print and return the text. When
 * Logger.writeToFile is set, writeLine appends that text to the file.
 */
package com.valberex.valberex.util.log;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

public class FileLogger extends LogcatLogger {
	
	//fileName for recording log
	public static String fileName = Logger.logFileName;
	
	private String lineSeparator = "\n";
	
	public FileLogger() {
		super();
		createLogFile();
	}
	
	public FileLogger(AuthorType type, String tag){
		super(type, tag);
		createLogFile();
	}
	
	public FileLogger(AuthorType type){
		super(type);
		createLogFile();
	}
	
	/**
	 * Opens the file in append mode, writes " : ", the text and a newline, and closes it on every
	 * call. Nothing is written when storage is not mounted. An IOException is printed and does not
	 * reach the caller.
	 */
	private void writeLine(String line){
		
		String sdStatus = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			String logFilePath = Environment
					.getExternalStorageDirectory().getPath()
					+ "/" + fileName;

			FileWriter writer = null;
			try {
				writer = new FileWriter(logFilePath,true);
				
				StringBuffer sbuf = new StringBuffer();
				
				sbuf.append(" : ");
				sbuf.append(line);
				sbuf.append(this.lineSeparator);
				
				writer.write(sbuf.toString());
			
			} catch (IOException e) {
				
				e.printStackTrace();
			} finally {
				// Closed also when the write fails, so the file handle is not left open.
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public Object logObject(Object object) {
		
		Object result = super.logObject(object);
		
		// The parent returns null when logging is off or the level filters the message, so the
		// instanceof test skips those cases too.
		if(Logger.writeToFile && result instanceof String){
			writeLine((String)result);
		}
		
		return result;
		
	}
	
	@Override
	public Object logException(Exception exception) {
		
		Object result = super.logException(exception);
		
		if(Logger.writeToFile && result instanceof String){
			writeLine((String)result);
		}
		
		return result;
		
	}
	
	
}
