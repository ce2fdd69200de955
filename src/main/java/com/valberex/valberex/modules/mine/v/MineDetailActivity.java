/*
 * Shows and edits the signed-in user's profile (nickname, gender, district, avatar) and handles
 * logout. On creation it asks the presenter to load the details, and the presenter reports back
 * through the view callbacks (showUserDetail, refreshSaveButton, onAvatarUploaded, hideLoading).
 * Edits made in dialogs or child activities are written into the presenter first and then redrawn
 * through uiHandler messages. The presenter's dirty state decides whether the save button shows
 * and whether leaving or logging out first asks to save. A new avatar passes through camera or
 * gallery, crop, save-to-file and upload steps tied together by request codes 3001 to 3003, and
 * several successes post a SuccessResult on EventBus.
 */
package com.valberex.valberex.modules.mine.v;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.cache.StoragePaths;
import com.valberex.valberex.event.SuccessResult;
import com.valberex.valberex.modules.mine.api.UserAvatarUploader;
import com.valberex.valberex.modules.mine.api.UserDetailPresenter;
import com.valberex.valberex.modules.mine.api.UserSession;
import com.valberex.valberex.modules.mine.m.ResponseNormalUserAvatar;
import com.valberex.valberex.modules.mine.m.UserDetailResponse;
import com.valberex.valberex.prefs.PrefsUtil;
import com.valberex.valberex.util.BitmapSaver;
import com.valberex.valberex.util.GsonUtils;
import com.valberex.valberex.util.StorageUtils;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.CustomCircleImageView;
import com.valberex.valberex.widget.DialogManager;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.apache.http.HttpStatus;

import java.io.File;
import java.lang.ref.WeakReference;

public class MineDetailActivity extends BaseNetActivity implements View.OnClickListener, UserDetailView, MessageView{
	
	/**
	 * Sent as the "action" extra to MineDetailEditActivity, which compares it with
	 * editNicknameAction to pick its title and to decide whether to return a result.
	 */
	public static String editNicknameAction = "editNickname";
	public static String editSignatureAction = "editSignature";
	
	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, "MineDetailActivity");
	
	/**
	 * Holds the editable copy of the user details; every edit goes through it, and its isDirty()
	 * drives both the save button and the save prompts on back and logout.
	 */
	public UserDetailPresenter presenter;
	
	private TextView saveButton;
	//左侧头像
	private CustomCircleImageView avatarView;
	//昵称
	private TextView nicknameView;
	//性别
	private TextView genderView;
	
	private TextView districtView;
	
	private UserAvatarUploader avatarHelper;
	
	private DisplayImageOptions avatarOptions;
	
	/**
	 * Set only on the camera path, so the crop result handler can delete the captured file once
	 * the cropped bitmap has been read.
	 */
	private File tempPhotoFile;
	/**
	 * Shared between the capture or pick step and the crop result step, which reads the cropped
	 * bitmap back from this URI; if it is null when the crop returns, nothing is uploaded.
	 */
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_detail);
		
		presenter = new UserDetailPresenter(this);
		avatarHelper = new UserAvatarUploader(this);
		
		// The default head image is shown while loading, for an empty URI and on failure; RGB_565
		// uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.default_mine_head).showImageForEmptyUri(R.mipmap.default_mine_head)
			.showImageOnFail(R.mipmap.default_mine_head)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// Order matters: views must be bound before initListener starts the load whose callbacks
		// write into them, and initData's refreshSaveButton needs saveButton to be bound already.
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		int[] subViewId=new int[]{
				R.id.imgV_title_back,
				R.id.btn_quit,
				R.id.rel_user_photo,
				R.id.rel_user_nickname,
				R.id.rel_user_gender,
				R.id.rel_user_district
				
		};
		// Each of these ids must exist in the layout, or findViewById returns null and this call
		// throws.
		for (int id : subViewId) {
			findViewById(id).setOnClickListener(this);
		}
		TextView title=(TextView) findViewById(R.id.tv_title);
		title.setText("个人资料");
		saveButton = (TextView) findViewById(R.id.imgV_title_save);
		saveButton.setOnClickListener(this);		
		
		avatarView = (CustomCircleImageView) findViewById(R.id.imgV_user_photo);
		nicknameView = (TextView) findViewById(R.id.txt_user_nickname);
		genderView = (TextView)findViewById(R.id.txt_gender);
		districtView = (TextView) findViewById(R.id.txt_district);
	}

	@Override
	protected void initListener() {
		// Despite its name, this starts the profile load behind a progress dialog, which
		// hideLoading later closes.
		progressShow(this, "数据查询中...");
		presenter.loadDetail("MineDetailActivity");
	}

	@Override
	protected void initData() {
		refreshSaveButton();
	}

	@Override
	public void refreshSaveButton() {
		// Does nothing until both the presenter and the button exist; after that the button is
		// visible exactly when the presenter reports unsaved changes.
		if (presenter != null && this.saveButton != null) {
			if (presenter.isDirty()) {
				saveButton.setVisibility(View.VISIBLE);
			} else {
				saveButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onProfileUpdated() {
		postLoginSuccessEvent();
	}
	
	@Override
	public void onClick(View v) {
		// Reports the click to the instrumentation library before it is dispatched by view id.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imgV_title_back:
			confirmBackOrSave();
			break;
		case R.id.imgV_title_save:
			this.saveProfile();
			break;
		case R.id.rel_user_photo:
			this.showAvatarPicker();
			break;
		case R.id.rel_user_nickname:
			editNickname();
			break;
		case R.id.rel_user_gender:
			editGender();
			break;
		case R.id.rel_user_district:
			editDistrict();
			break;
		case R.id.btn_quit:
			confirmLogout();
			break;
		default:
			break;
		}
	}
	
	private void confirmBackOrSave() {
		// Only prompts when there are unsaved edits; "保存" saves and stays on the screen, "不保存"
		// closes the screen and drops the edits.
		if (presenter != null && presenter.isDirty()) {
			DialogManager.getInstance().showConfirmDialog(this, null, "数据已修改，是否保存", "保存", "不保存",
					new SaveDialogListener(), new FinishDialogListener());
		} else {
			this.finishActivity();
		}
	}
	
	private void finishActivity() {
		finish();
	}

	@Override
	public void hideLoading() {
		progressHide();
	}

	@Override
	public void showUserDetail(UserDetailResponse mineDetailResponse) {
		// A null response leaves every field as it is; otherwise each field is filled and a
		// success event is posted so that other screens can refresh.
		if(mineDetailResponse != null){
			showNickname(mineDetailResponse.user_name);
			setGender(mineDetailResponse.user_sex);
			setDistrict(mineDetailResponse.user_province,mineDetailResponse.user_city);
			setAvatar(mineDetailResponse.user_pic);
			this.postLoginSuccessEvent();
		}
	}

	public UserDetailPresenter getPresenter() {
		return presenter;
	}

	//性别
	private void setGender(int gender) {
		// Any value other than the two known constants leaves the previous text in place.
		if (this.genderView != null) {
			switch (gender) {
				case UserDetailResponse.SEX_IS_WOMAN:
					this.genderView.setText("女");
					break;
				case UserDetailResponse.SEX_IS_MAN:
					this.genderView.setText("男");
					break;
				default:
					break;
			}
		}
	}
	
	//昵称
	private void showNickname(String nickname) {
		if (this.nicknameView != null) {
			// An empty nickname keeps the current text instead of blanking the view.
			if (!TextUtils.isEmpty(nickname)) {
				this.nicknameView.setText(nickname);
			}
		}
	}
	
	private void setDistrict(String province , String city) {
		if (this.districtView != null) {
			// Null parts become empty strings: province "A" with city null shows "A ", and both
			// null show a single space.
			this.districtView.setText((province == null ? "" : province) + " " + (city == null ? "" : city));
		}
	}
	
	public void loadCachedAvatar() {
		// Reached through uiHandler message 1103 after an upload has stored the new picture via
		// PrefsUtil.saveUserHead.
		String user_thumbnail = PrefsUtil.getString("is_user_head");
		if (!TextUtils.isEmpty(user_thumbnail)) {
			this.setAvatar(user_thumbnail);
		}
	}
	
	//set用户头像
	public void setAvatar(String avatar) {
		// An empty URL is ignored, so the current or default head image stays.
		if (this.avatarView != null && !TextUtils.isEmpty(avatar)) {
			logger.logObject("setUserAvatarView : " + avatar);
			ImageLoader.getInstance().displayImage(avatar, this.avatarView, avatarOptions);
		}
	}
	
	@Override
	public void hideLoadingAfterUpload() {
		progressHide();
	}

	@Override
	public void onAvatarUploaded(String response) {
		// An empty response is ignored without a message; a parse failure shows a toast and leaves
		// user_msg null, so nothing else happens.
		if (!TextUtils.isEmpty(response)) {
			ResponseNormalUserAvatar user_msg = null;
			try {
				user_msg = GsonUtils.fromJson(response, ResponseNormalUserAvatar.class);
			} catch (Exception e) {
				ToastUtil.showToast(MyApplication.getInstance(), "失败");
			}
			if (user_msg != null) {
				// Only code 200 counts as success. The new picture URL, if present, is cached in
				// prefs and redrawn through the handler. The success event and toast still fire
				// when data or user_pic is missing.
				if (user_msg.code == HttpStatus.SC_OK) {
					if (user_msg.data != null) {
						
						if (!TextUtils.isEmpty(user_msg.data.user_pic)) {
							PrefsUtil.saveUserHead(user_msg.data.user_pic);
							
							if (uiHandler != null) {
								uiHandler.sendMessage(uiHandler.obtainMessage(1103, null));
							}
						}
					}
					
					this.postLoginSuccessEvent();
					ToastUtil.showToast(MyApplication.getInstance(), "图片保存成功");
				} else {
					
					if (TextUtils.isEmpty(user_msg.msg)) {
						// Fallback text so the toast is never blank.
						user_msg.msg = "失败";
					}
					ToastUtil.showToast(MyApplication.getInstance(), user_msg.msg);
				}
			}
		}
	}
	
	private void showAvatarPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("编辑头像");
		// The item index arrives as which: 0 captures to avatarUpdateFile and returns with request
		// 3001, and 1 opens the gallery and returns with 3002; both results then go to cropping.
		builder.setItems(new String[]{"拍照", "从相册选择"
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0://拍照
					UserAvatarUploader.captureImage(MineDetailActivity.this, 3001, StoragePaths.AvatarPaths.avatarUpdateFile);
					break;

				case 1://从相册
					UserAvatarUploader.pickImage(MineDetailActivity.this, 3002);
					break;
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void openEditor(String action, String editValue) {
		Intent intent = new Intent(this, MineDetailEditActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("editValue", editValue);
		// 2003 is shared with editDistrict; onActivityResult tells the two apart by result code,
		// 8001 for a nickname and 8002 for a district.
		startActivityForResult(intent, 2003);
	}
	
	private void editNickname() {
		if (presenter != null) {
			this.openEditor(editNicknameAction, presenter.getUserName());
		}
	}
	
	private void editGender() {
		// Maps the stored sex to a dialog index; any value other than the two constants preselects
		// "女" at index 0.
		int selIndex = 0;

		switch (presenter.getSex()) {
		case UserDetailResponse.SEX_IS_WOMAN:
			selIndex = 0;
			break;
		case UserDetailResponse.SEX_IS_MAN:
			selIndex = 1;
			break;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("性别");
		builder.setIcon(null);
		builder.setSingleChoiceItems(new String[]{"女", "男"}, selIndex, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: //"女"
					if (presenter != null) {
						presenter.setSex(UserDetailResponse.SEX_IS_WOMAN);
					}
					break;
				case 1: //"男"
					if (presenter != null) {
						presenter.setSex(UserDetailResponse.SEX_IS_MAN);
					}
					break;
				}
				
				// Picking an item applies it at once and closes the dialog; message 1100 then
				// redraws the gender and the save button.
				dialog.dismiss();
				uiHandler.sendMessage(uiHandler.obtainMessage(1100, null));
			}
		});
		builder.show();
	}
	
	private void editDistrict() {
		Intent intent = new Intent(this, DistrictActivity.class);
		if (this.presenter != null) {
			// Passes the current values so the district screen starts from them.
			intent.putExtra(DistrictActivity.KEY_PROVINCE, this.presenter.getProvince());
			intent.putExtra(DistrictActivity.KEY_CITY, this.presenter.getCity());
		}
		startActivityForResult(intent, 2003);
	}
	
	//保存资料
	private void saveProfile() {
		if (presenter != null) {
			progressShow(this, "正在保存中...");
			presenter.saveDetail("MineDetailActivity");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (2003 == requestCode) {
			if (resultCode == 8001) {
				
				if (data != null) {
					String nick_name = data.getStringExtra("editValue");
					// A missing or empty nickname leaves the presenter unchanged, but 1101 is
					// still sent so the view and the save button are redrawn.
					if (this.presenter != null && !TextUtils.isEmpty(nick_name)) {
						this.presenter.setUserName(nick_name);
					}
				}
				uiHandler.sendMessage(uiHandler.obtainMessage(1101, null));
			}else if(resultCode == 8002){
				if (data != null) {
					String province = data.getStringExtra(DistrictActivity.KEY_PROVINCE);
					String city = data.getStringExtra(DistrictActivity.KEY_CITY);
					if (this.presenter != null) {
						// Each part is set only when it is non-empty, so one of them can change
						// without the other.
						if (!TextUtils.isEmpty(province)) {
							this.presenter.setProvince(province);
						}
						
						if (!TextUtils.isEmpty(city)) {
							this.presenter.setCity(city);
						}
					}
				}
				uiHandler.sendMessage(uiHandler.obtainMessage(1102, null));
			}
		} else if (3002 == requestCode) {
			// Gallery path: the returned content URI is kept in photoUri and sent to cropping,
			// whose result comes back as 3003.
			if(resultCode == RESULT_OK && data != null){
				photoUri = data.getData();
				UserAvatarUploader.cropImage(this, 3003, photoUri);
			}
			
		} else if (requestCode == 3001 && resultCode == RESULT_OK) {
			// Camera path: the file is rebuilt under the external storage root from the same
			// avatarUpdateFile name that was given to captureImage, then cropped.
			if (StorageUtils.isSdCardAvailable()) {// 获取SD卡
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(), StoragePaths.AvatarPaths.avatarUpdateFile);// 就是你要保存的图片
				photoUri = Uri.fromFile(tempPhotoFile);
				UserAvatarUploader.cropImage(this, 3003, photoUri);

			} else {
				ToastUtil.showToast(MyApplication.getInstance(), "未找到存储卡，无法存储照片！");
			}
		} else if (requestCode == 3003 && resultCode == RESULT_OK) {
			// Crop result: the bitmap is read back from photoUri; a read failure shows a toast and
			// leaves bitmap null.
			Bitmap bitmap = null;
			if (photoUri != null) {
				try {
					bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
				} catch (Exception e) {
					ToastUtil.showToast(MyApplication.getInstance(),"mAvatarUri Exception");
					e.printStackTrace();
				}
				// 删除临时文件
				if (tempPhotoFile != null) {
					// tempPhotoFile is set only on the camera path; the file checks skip the
					// delete when it is already gone.
					if (tempPhotoFile.isFile() && tempPhotoFile.exists()) {
						tempPhotoFile.delete();
					}
				}
				if(bitmap != null){
					// The cropped bitmap is written to avatarCropFile and uploaded only when the
					// save returns true; if the save fails, nothing is shown.
					boolean isSave = BitmapSaver.saveBitmap(bitmap, StoragePaths.AvatarPaths.avatarCropFile);
					if(isSave){//上传图片
						uploadAvatar(StoragePaths.AvatarPaths.avatarCropFile);
					}
				}else {
					ToastUtil.showToast(MyApplication.getInstance(), "头像图片剪切 失败");
				}
			}
		}
		
		
	}
	
	private void confirmLogout() {
		// Same dirty check as the back button; "保存" starts a save and then logs out, and "不保存"
		// logs out directly.
		if (presenter != null && presenter.isDirty()) {
			DialogManager.getInstance().showConfirmDialog(this, null, "数据已修改，是否保存在退出登录", "保存", "不保存",
					new SaveLogoutDialogListener(), new LogoutDialogListener());
		} else {
			logout();
		}
	}
	
	/**
	 * Asks the login SDK to log out, clears the local session, posts the success event so
	 * listeners see the signed-out state, then closes the screen. The SDK callbacks are empty, so
	 * its result is not waited for.
	 */
	private void logout() {
		logoutAccount();
		UserSession.clear();
		postLoginSuccessEvent();
		finish();
	}
	
	//图片上传
	private void uploadAvatar(String fileName) {
		if (avatarHelper != null
				&& !TextUtils.isEmpty(fileName)) {
			// This progress dialog is closed by hideLoadingAfterUpload.
			progressShow(this, "正在上传用户头像");
			avatarHelper.uploadAvatar(fileName, "MineDetailActivity");
		}
	}
	
	private void postLoginSuccessEvent() {
		logger.logObject("onEvent  EventBus >> LoginSuccessEvent >> Send ");
		// The same success event is posted after a load, an update, an upload and a logout.
		SuccessResult event = new SuccessResult();
		event.value = SuccessResult.successCode;
		EventBus.getDefault().post(event);
	}
	
	/**
	 * A static handler with a weak reference keeps queued messages from holding a finished
	 * activity, and it drops messages once the activity is gone. Message 1100 redraws gender, 1101
	 * nickname and 1102 district, each along with the save button; 1103 reloads the cached avatar.
	 */
	private final ActivityHandler uiHandler = new ActivityHandler(this);
	private static class ActivityHandler extends Handler{
		WeakReference<MineDetailActivity> activityRef;
		ActivityHandler(MineDetailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			MineDetailActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 1100:
					if(activity.getPresenter() != null){
						activity.setGender(activity.getPresenter().getSex());
						activity.refreshSaveButton();
					}
					break;

				case 1101:
					if(activity.getPresenter() != null){
						activity.showNickname(activity.getPresenter().getUserName());
						activity.refreshSaveButton();
					}
					break;

				case 1102:
					if(activity.getPresenter() != null){
						activity.setDistrict(activity.getPresenter().getProvince(), activity.getPresenter().getCity());
						activity.refreshSaveButton();
					}
					break;

				case 1103:
					activity.loadCachedAvatar();
					break;
			}
		}
	};
	
	private class LogoutDialogListener implements DialogInterface.OnClickListener { 
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MineDetailActivity.this.logout();
		}
	}
	
	private class SaveLogoutDialogListener implements DialogInterface.OnClickListener {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	// saveProfile only starts the save, and logout runs straight after it and closes the
	    	// screen.
	    	MineDetailActivity.this.saveProfile();
	    	MineDetailActivity.this.logout();
	    }
	}
	
	private class FinishDialogListener implements DialogInterface.OnClickListener {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	MineDetailActivity.this.finishActivity();
	    }
	}
	
	private class SaveDialogListener implements DialogInterface.OnClickListener {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	    	MineDetailActivity.this.saveProfile();
	    }
	}
	
	/**
	 * Asks the login service to end the SDK session; success and failure are both ignored.
	 */
	public void logoutAccount(){
		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		loginService.logout(this, new LogoutCallback() {
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}
	
}
