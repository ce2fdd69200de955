/*
 * Response envelope for the avatar upload, holding a numeric code, a message and the avatar data
 * object.
 */
package com.valberex.valberex.modules.mine.m;

import java.io.Serializable;

/**
 * 上传头像返回的对象
 * */
public class ResponseNormalUserAvatar implements Serializable{
	public int code;
	public String msg;
	public UpLoadUserAvatarResponse data;
}
