package com.valberex.valberex.util.log;

import com.valberex.valberex.util.log.Logger.AuthorType;

import java.util.HashMap;

public class LoggerFactory {
	
	public enum LoggerKind {
		
		COMMON_LOGGER, WH_LOGGER, ZHIQI
	}
	
	/**
	 * Cached loggers, keyed first by author type and then by tag.
	 */
	private static HashMap<AuthorType, HashMap<String, Logger>> loggers = new HashMap<AuthorType, HashMap<String,Logger>>();
	
	private static Logger createLogger(LoggerKind kind, AuthorType type, String tag){		

		Logger logger = null;
		
		// WH_LOGGER gives a FileLogger, and every other kind gives a LogcatLogger. A null or empty
		// tag keeps the default tag "Logger".
		switch (kind) {
		
		case COMMON_LOGGER:
			if(tag == null || tag.equals(""))
				logger = new LogcatLogger(type);
			else
				logger = new LogcatLogger(type, tag);
			break;
		case WH_LOGGER:
			if(tag == null || tag.equals(""))
				logger = new FileLogger(type);
			else
				logger = new FileLogger(type, tag);
			break;
		default:
			if(tag == null || tag.equals(""))
				logger = new LogcatLogger(type);
			else
				logger = new LogcatLogger(type, tag);
			break;
			
		}
		
		HashMap<String, Logger> actualLoggers = LoggerFactory.loggers.get(type);
		if(actualLoggers == null){
			actualLoggers = new HashMap<String, Logger>();
			LoggerFactory.loggers.put(type, actualLoggers);
		}
		// Kept under the tag as passed, which is what getLogger looks up.
		actualLoggers.put(tag, logger);
		
		return logger;
		
	}
	
	/**
	 * Returns the logger cached under this author type and tag, creating one when there is none,
	 * or when a file logger is asked for and only a logcat one is cached. The lookup uses the tag
	 * exactly as passed.
	 */
	public static Logger getLogger(LoggerKind kind, AuthorType type, String tag){
		
		
		HashMap<String, Logger> actualLoggers = LoggerFactory.loggers.get(type);
		Logger logger = null;
		
		if(actualLoggers == null){
			logger = createLogger(kind, type, tag);
		}else{
			
			logger = actualLoggers.get(tag);
			if(logger == null || (kind == LoggerKind.WH_LOGGER && !(logger instanceof FileLogger))){
				logger = createLogger(kind, type, tag);
			}
		}
		
		return logger;
		
		
	}

}
