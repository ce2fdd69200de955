/*
 * Shows the demo layout and logs the app's memory class once, on creation.
 */
package com.valberex.valberex.modules.demo.v;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valberex.valberex.R;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;

public class DemoActivity extends AppCompatActivity {
	private static final String TAG = "DemoActivity";
	
	/**
	 * Created once per activity instance and tagged with TAG.
	 */
	public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
			Logger.AuthorType.ZhiQi, TAG);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        getMemoryInfo();
    }

    /**
     * 获取程序的内存等级并输出日志
     */
    private void getMemoryInfo() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass gives this device's per-app heap limit in megabytes; here it is only
        // logged.
        int memClass = mActivityManager.getMemoryClass();
        logger.logObject("MemoryInfo >> memClass: " + memClass);
    }
}
