/*
 * Uploads a user avatar and launches the system pick, capture and crop screens that produce the
 * image file. The upload reads a file from external storage, Base64-encodes it, wraps it in a JSON
 * object under a single form field, and posts the bytes on a new thread. The encoded image and a
 * token-masked copy of the request are also written to text files under the avatar directory.
 * Results go back through the MessageView given to the constructor.
 */
package com.valberex.valberex.modules.mine.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valberex.valberex.cache.StoragePaths;
import com.valberex.valberex.modules.mine.v.MessageView;
import com.valberex.valberex.util.Base64Util;
import com.valberex.valberex.util.DateUtils;
import com.valberex.valberex.util.HttpUtils;
import com.valberex.valberex.util.StorageUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Date;

import org.json.simple.JSONObject;

public class UserAvatarUploader {
	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER
			, Logger.AuthorType.ZhiQi, "UserAvatarManager");
	/* 写入log */
	protected void writeLog(String content, String logfile) {

		try {
			// 如果是unmounted状态则直接返回，表示当前没有SD卡
			String state = Environment.getExternalStorageState();
			// Only the unmounted state is skipped; other non-writable states reach the FileWriter
			// and fail inside the try.
			if (state.equals(Environment.MEDIA_UNMOUNTED)) {
				return;
			}
			// 找到LOG文件路径
			File destFile = new File(logfile);
			FileWriter fw = new FileWriter(destFile, false); // 覆盖
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(android.os.Build.MODEL + " | "
					+ DateUtils.formatDate(new Date(System.currentTimeMillis())) + "\n");

			bw.write(content);

			bw.flush();
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 传递错误消息
	private MessageView view;
	public UserAvatarUploader(MessageView view) {
		this.view = view;
	}
	/**
	 * 上传服务器
	 */
	public void uploadAvatar(final String path, String tag){
		// path is resolved relative to the external storage root, not as an absolute path.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		String encodedString = "";
		try {
			 FileInputStream  fis=new FileInputStream(file);
			 // The buffer is sized to the file length and filled with one read call. If opening or
			 // reading throws, encodedString stays empty and the upload still goes ahead with an
			 // empty user_pic.
			 byte[] buffer=new byte[(int)file.length()];
			 fis.read(buffer);
			 fis.close();
			 encodedString=Base64Util.encode(buffer);
			 // The body is sent as p=JSON, where a raw plus sign would decode as a space. Writing
			 // it as %2B keeps the Base64 text intact.
			 encodedString=encodedString.replace("+","%2B");
		}catch (Exception e){
			e.printStackTrace();
		}
		writeLog(encodedString, Environment.getExternalStorageDirectory().getPath()
				+ File.separator + StoragePaths.Dirs.avatarDir
				+ File.separator + "imgBase64_value" + ".txt");
		
		JSONObject obj=new JSONObject();
		obj.put("user_pic", encodedString);
		// UserSession returns 0 when no user id is stored, so the request is still built with
		// user_id 0.
		obj.put("user_id",UserSession.getInstance().getUserId());
		obj.put("s_token", UserSession.getInstance().getToken());
		// 拼接请求参数 p=JSON
		StringBuilder stringBuilder = new StringBuilder();

		// The check always passes here, because obj already holds three keys and its JSON text is
		// never empty.
		if (!TextUtils.isEmpty(obj.toJSONString())) {
			stringBuilder.append("p");
			stringBuilder.append("=");
			stringBuilder.append(obj.toJSONString());
		}
		// 日志中隐去 token
		JSONObject logObj = new JSONObject();
		logObj.putAll(obj);
		// Only the log copy is masked; obj, which is actually sent, keeps the real token.
		logObj.put("s_token", "***");
		String logArg = stringBuilder.length() > 0 ? "p=" + logObj.toJSONString() : "";
		logger.logObject("doUpLoadUserAvatar arg : "
				+ logArg);

		writeLog(logArg, Environment.getExternalStorageDirectory()
				.getPath()
				+ File.separator
				+ StoragePaths.Dirs.avatarDir
				+ File.separator
				+ "request_value"
				+ ".txt");
		// 开辟一个新的线程，提交服务器
		// 发送二进制，编码发送
		final String str = stringBuilder.toString();
		byte[] postBytes = new byte[0];
		try {
			// If UTF-8 encoding fails, postBytes stays a zero-length array and an empty body is
			// posted.
			postBytes = str.getBytes("UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		final byte[] postData = postBytes;
		Thread uploadThread = new Thread() {
			@Override
			public void run() {
				super.run();
				String executedResult = HttpUtils.postData(
						"https://m.shop.example/Api/User/savePic", postData);
				// These view calls run on the upload thread, not the main thread.
				// hideLoadingAfterUpload is called whether or not the post returned text, while
				// onAvatarUploaded receives only a non-empty result.
				if (view != null) {
					view.hideLoadingAfterUpload();
					if (!TextUtils.isEmpty(executedResult)) {
						view.onAvatarUploaded(executedResult);
					}
				}
			}
		};
		uploadThread.start();
	}
	/**
	 * 从相册选择图片
	 */
	public static void pickImage(Context activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity) activity).startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照，有SD卡时保存到指定文件
	 */
	public static void captureImage(Context activity, int requestCode,
                                    String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断SD卡是否存在
		if (StorageUtils.isSdCardAvailable()) {
			// The output file is requested only when an SD card is available; without one the
			// camera is launched with no target file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), fileName)));
		}
		((Activity) activity).startActivityForResult(intent, requestCode);
	}

	/**
	 * 按 1:1 裁剪为 300x300 的 JPEG
	 */
	public static void cropImage(Context activity,
                                 int requestCode, Uri mUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mUri, "image/*");// mUri是已经选择的图片Uri

		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// The cropped JPEG overwrites the input Uri, and return-data false keeps the bitmap out of
		// the result Intent, so the caller reads the file at mUri.
		intent.putExtra("output", mUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		((Activity) activity).startActivityForResult(intent, requestCode);
	}
}
