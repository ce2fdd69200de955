/*
 * Activity base built on BaseActivity that offers the same timed progress dialog as
 * BaseFragmentNetActivity, with its own handler and the shared OUT_TIME_DO code. Here progressShow
 * updates the message of a dialog already on screen and restarts the 20 s timeout on each call.
 * Both show and hide do nothing once the activity is finishing. onCreate sets the
 * activity_base_net layout, and the init hooks from BaseActivity are left empty.
 */
package com.valberex.valberex.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valberex.valberex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseNetActivity extends BaseActivity {

    protected Context context;

    protected ProgressDialog progressDialog;

    Timer outTimeTimer = null;
    protected List<TimerTask> timerTaskList = null;

    protected List<TimerTask> getTimerTaskList() {
        if (timerTaskList == null) {
            synchronized (this) {
                if (timerTaskList == null) {
                    timerTaskList = new ArrayList<TimerTask>();
                }
            }
        }
        return timerTaskList;
    }

    protected void initProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The context argument is used only when no dialog exists yet. Example: two calls 15 s apart
     * keep the dialog up, and getOutTimeTimer cancels the first timer, so the timeout fires 20 s
     * after the second call.
     */
    public void progressShow(Context context, String str) {

        if (this == null || this.isFinishing()) {
            return;
        }

        if (progressDialog == null) {
            initProgressDialog(context);
        }

        try {
            if (progressDialog != null) {
                progressDialog.setMessage(str);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                outTimeTimer = getOutTimeTimer();
                TimerTask outTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendMessage(handler.obtainMessage(BaseFragmentNetActivity.OUT_TIME_DO, null));
                    }
                };
                outTimeTimer.schedule(outTimeTask, 20000L);
                getTimerTaskList().add(outTimeTask);

            }
        } catch (Exception e) {
        }

    }

    /**
     * While the activity is finishing, both the dialog and the timer are left untouched; otherwise
     * this dismisses the dialog and cancels the timer.
     */
    public void progressHide() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (this == null || this.isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            cancelTimer();
        }
    }

    /**
     * Cancels the timer first so it stops even when progressHide returns early, then hides the
     * dialog and calls outTimeDo.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case BaseFragmentNetActivity.OUT_TIME_DO:
                    cancelTimer();
                    progressHide();
                    outTimeDo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_net);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finishPageDo();
    }

    /**
     * Subclass hook for the timeout, called after the dialog is hidden; empty here.
     */
    protected void outTimeDo() {
    }

    protected void finishPageDo() {
        progressHide();
    }

    /**
     * Hides before super.finish, because after that isFinishing is true and progressHide would
     * return without dismissing.
     */
    @Override
    public void finish() {
        progressHide();
        super.finish();

    }

    /**
     * Cancels any previous timer so that only one timeout is pending, then returns a new timer.
     */
    protected Timer getOutTimeTimer() {
        if (outTimeTimer != null) {
            outTimeTimer.cancel();
            outTimeTimer = null;
        }

        outTimeTimer = new Timer();
        return outTimeTimer;

    }

    protected void cancelTimer() {
        if (outTimeTimer != null) {
            outTimeTimer.cancel();
            outTimeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // If the activity is finishing, progressHide returns here without dismissing the dialog; the
        // timeout is cancelled below in any case.
        finishPageDo();
        progressDialog = null;
        if (timerTaskList != null) {
            timerTaskList.clear();
            timerTaskList = null;
        }
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
