/*
 * Holds the single avatar picture string that comes back after an upload.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

public class UpLoadUserAvatarResponse implements Serializable{

	/**
	 * 用户头像
	 * */
	public String user_pic;
}
