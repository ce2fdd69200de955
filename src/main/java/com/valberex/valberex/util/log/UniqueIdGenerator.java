/*
 * Encodes the current millisecond time with Md5 and lowercases it, so calls within one millisecond
 * encode the same input.
 */
package com.valberex.valberex.util.log;

import com.valberex.valberex.util.Md5;

public class UniqueIdGenerator {
	
	public static String generate(){
		String currentTimeStr = String.valueOf(System.currentTimeMillis());
		return new Md5().encode(currentTimeStr).toLowerCase();
		
	}

}
