/*
 * A one-field text editor opened by MineDetailActivity with "action" and "editValue" extras. For
 * the nickname action, leaving through the back arrow or the hardware back key trims the input. An
 * empty result shows a toast and keeps the screen open; otherwise the text is returned as
 * "editValue" with result code 8001, which the caller applies. Any other action finishes without
 * setting a result.
 */
package com.valberex.valberex.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MineDetailEditActivity extends BaseNetActivity implements View.OnClickListener{
	
	private EditText inputView;
	private String action;
	private String editValue;
	
	public static int maxNicknameLength = 12;
	public static int maxSignatureLength = 50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_detail_edit);
		Intent intent=getIntent();
		this.action = intent.getStringExtra("action");
		this.editValue = intent.getStringExtra("editValue");
		
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		int[] subViewId=new int[]{
				R.id.imgV_title_back
		};
		for (int id : subViewId) {
			findViewById(id).setOnClickListener(this);
		}
		TextView title=(TextView) findViewById(R.id.tv_title);
		// Expects the "action" extra to be present, since equals is called on it directly.
		if (action.equals(MineDetailActivity.editNicknameAction)) {
			title.setText("更改昵称");
		}
		inputView = (EditText) findViewById(R.id.edit_user_info_nickname);
		// Prefills the current value; an empty one leaves the field as the layout defines it.
		if (!TextUtils.isEmpty(this.editValue)) {
			this.inputView.setText(editValue);
		}
		this.inputView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imgV_title_back:
			this.saveAndFinish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		 // Only the first back press is handled (repeat count 0); returning true consumes it, so
		 // saveAndFinish alone decides whether the screen closes. Held-key repeats and other keys
		 // get the default handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK
				 && event.getRepeatCount() == 0) {
			 this.saveAndFinish();
			 flag = true;
		 } else {
			 flag = super.onKeyDown(keyCode, event);
		 }
		return flag;
	}
	//保存昵称
	private void saveAndFinish() {
		if (action != null && action.equals(MineDetailActivity.editNicknameAction)) {
			// Trimmed input: "  Tom " returns "Tom", while "   " becomes empty and blocks
			// finishing.
			String value = this.inputView.getText().toString().trim();
			
			if (TextUtils.isEmpty(value)) {
				ToastUtil.showToast(MyApplication.getInstance(), "昵称不能为空");
				return;
			}
			
			Intent intent = new Intent();
			intent.putExtra("editValue", value);
			setResult(8001, intent);
		}
		// Without setResult the caller gets RESULT_CANCELED, which MineDetailActivity ignores
		// because it only acts on 8001 and 8002.
		finish();
	}

}
